package mproduct.request.productreservation;

/**
 * One product line of a reservation. Identity, count and note are final; only the two prices can
 * change after construction.
 */
public class ReservationProductRequest {
    /**
     * Reservation product ID
     */
    private final String id;
    /**
     * Product ID
     */
    private final String pid;

    /**
     * Item ID
     */
    private final String iid;

    /**
     * Reservating product count
     */
    private final int count;

    /**
     * Reservation note
     */
    private final String note;

    /**
     * Estimate price for the reservation product
     */
    private String estimate_price;

    /**
     * Purchase price for the reservation product
     */
    private String purchase_price;

    /**
     * ReservationProductRequest constructor
     * @param id Reservation product ID
     * @param pid Product ID
     * @param iid Item ID
     * @param count Reservation product count
     * @param note Reservation note
     * @param estimate_price Estimate price
     * @param purchase_price Purchase price
     */
    public ReservationProductRequest(String id, String pid, String iid, int count, String note, String estimate_price, String purchase_price) {
        this.id = id;
        this.pid = pid;
        this.iid = iid;
        // No range check is done here. A count of 0 is treated as unset by the request builder and
        // is not sent.
        this.count = count;
        this.note = note;
        // Prices are kept as strings and passed on unchanged; nothing here parses them or checks
        // their format.
        this.estimate_price = estimate_price;
        this.purchase_price = purchase_price;
    }

    /**
     * Get the Reservation product ID
     * @return Reservation product ID
     */
    public String getId() {
        return this.id;
    }

    /**
     * Get the Product ID
     * @return Product ID
     */
    public String getPid() {
        return this.pid;
    }

    /**
     * Get the Reservation product ID
     * @return Reservation product ID
     */
    public String getid() {
        // Returns the same field as getId(); both names give the reservation product ID.
        return this.id;
    }

    /**
     * Get the Item ID
     * @return Item ID
     */
    public String getIid() {
        return this.iid;
    }

    /**
     * Get the product count
     * @return Product count
     */
    public int getCount() {
        return count;
    }

    /**
     * Get the note content
     * @return Note content
     */
    public String getNote() {
        return note;
    }

    /**
     * Set the estimate price of user setup
     * @param price Estimate price
     */
    public void setEstimatePrice(String price) {
        estimate_price = price;
    }

    /**
     * Get the estimate price of user setup
     * @return Estimate price
     */
    public String getEstimatePrice() {
        return estimate_price;
    }

    /**
     * Set the purchase price
     * @param price Purchase price
     */
    public void setPurchasePrice(String price) {
        purchase_price = price;
    }

    /**
     * Get the purchase price
     * @return Purchase price
     */
    public String getPurchasePrice() {
        return purchase_price;
    }
}
