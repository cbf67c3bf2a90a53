package mproduct.request.productreservation;

import java.util.List;

import gallerio.request.ContentRequest;

/**
 * Reservation payload for the RPC manager. Store ID and products are optional, and each is left
 * out of the sent parameters while it is null.
 */
public class ProductReservationRequest extends ContentRequest {

    /**
     * ProductReservationRequest constructor
     * @param id Reservation ID
     * @param title Reservation title
     * @param description Reservation description
     */
    public ProductReservationRequest(String id, String title, String description) {
        // Latitude and longitude are passed to the superclass as null, so this reservation has no
        // location.
        super(id, title, description, null, null);
    }

    /**
     * ProductReservationRequest constructor
     * @param id Reservation ID
     * @param title Reservation title
     * @param description Reservation description
     * @param latitude Reservation latitude
     * @param longitude Reservation longitude
     */
    public ProductReservationRequest(String id, String title, String description, Double latitude, Double longitude) {
        super(id, title, description, latitude, longitude);
    }

    private String sid;
    /**
     * Stays null until set. A null list sends no "products" key, while an empty list sends an
     * empty products array.
     */
    private List<ReservationProductRequest> products = null;

    /**
     * ProductReservationRequest constructor
     * @param id Reservation ID
     * @param title Reservation title
     * @param description Reservation description
     * @param products Products list of the Reservation
     */
    public ProductReservationRequest(String id, String title, String description, List<ReservationProductRequest> products) {
        super(id, title, description, null, null);
        // The caller's list is kept by reference, so later changes to it show up in this request.
        this.products = products;
    }

    /**
     * Set the Reservation products list
     * @param products Reservation products to set
     */
    public void setProducts(List<ReservationProductRequest> products) {
        this.products = products;
    }

    /**
     * Get the Products list
     * @return Reservation products
     */
    public List<ReservationProductRequest> getProducts() {
        return products;
    }

    /**
     * Set the Store Id
     * @param sid Store Id to set
     */
    public void setStoreId(String sid) {
        this.sid = sid;
    }

    /**
     * Get the Store Id
     * @return Reservation Store Id
     */
    public String getStoreId() {
        return sid;
    }
}
