package mproduct.request.shoppinglist;

/**
 * One product entry of a shopping list. Constructor fields are final. Purchase details (store,
 * price, time, recipient) are set later through setters and stay null or 0 until then.
 */
public class ProductStoreRequest {
    /**
     * ShoppingList Id
     */
    private final String slid;
    /**
     * Product ID
     */
    private final String pid;

    /**
     * Store ID
     */
    private final String sid;

    /**
     * Product item ID
     */
    private final String iid;

    /**
     * Bookmarking product count
     */
    private final int count;

    /**
     * Timestamp
     */
    private final int timestamp;
    
    /**
     * Note
     */
    private final String note;

    /**
     * Store ID that purchased product
     */
    private String sid_purchased;

    /**
     * Price that user purchase the product
     */
    private String price_purchased;

    /**
     * Purchase time
     */
    private int time_purchased;

    /**
     * User for whom to purchase
     */
    private String forwhom;

    /**
     * ProductStoreRequest constructor
     * @param slid ShoppingList ID
     * @param pid Product ID
     * @param sid Store ID
     * @param iid Item ID
     * @param count Product count
     * @param timestamp Timestamp
     * @param note Note
     */
    public ProductStoreRequest(String slid, String pid, String sid, String iid, int count, int timestamp, String note) {
        this.slid = slid;
        this.pid = pid;
        this.sid = sid;
        this.iid = iid;
        // Stored as given, with no check for zero or negative counts.
        this.count = count;
        // An int holds at most 2,147,483,647, so a millisecond epoch value would overflow. The
        // value is stored as given.
        this.timestamp = timestamp;
        this.note = note;
    }

    /**
     * Get the ShoppingList ID
     * @return ShoppingList ID
     */
    public String getSlid() {
        return this.slid;
    }

    /**
     * Get the product ID
     * @return Product ID
     */
    public String getPid() {
        return this.pid;
    }

    /**
     * Get the Store ID
     * @return Store ID
     */
    public String getSid() {
        return this.sid;
    }

    /**
     * Get the item ID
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
     * Get the timestamp
     * @return Timestamp
     */
    public int getTimestamp() {
        return timestamp;
    }
 
    /**
     * Get the note content
     * @return Note
     */
    public String getNote() {
        return note;
    }

    /**
     * Set the purchased Store ID
     * @param sid Purchased Store ID
     */
    public void setSidPurchased(String sid) {
        sid_purchased = sid;
    }

    /**
     * Get the purchased Store ID
     * @return Purchased Store ID
     */
    public String getSidPurchased() {
        return sid_purchased;
    }       

    /**
     * Set the purchased price
     * @param price Purchased Price
     */
    public void setPricePurchased(String price) {
        // Kept as a string and never parsed here.
        price_purchased = price;
    }

    /**
     * Get the purchased price
     * @return Purchased Price
     */
    public String getPricePurchased() {
        return price_purchased;
    }       

    /**
     * Set the user to whom to purchase
     * @param whom User for whom to purchase
     */
    public void setForWhom(String whom) {
        forwhom = whom;
    }

    /**
     * Get the user to whom to purchase
     * @return User for whom to purchase
     */
    public String getForWhom() {
        return forwhom;
    }       

    /**
     * Set the purchase time
     * @param time Purchase time
     */
    public void setTimePurchased(int time) {
        // Also an int with the same range limit as timestamp. It reads 0 until this setter is
        // called.
        time_purchased = time;
    }

    /**
     * Get the purchase time
     * @return Purchase time
     */
    public int getTimePurchased() {
        return time_purchased;
    }       

}
