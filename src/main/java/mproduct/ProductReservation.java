package mproduct;

import java.util.List;

import gallerio.Content;

/**
 * Same shape as ShoppingList, with ReservationProduct entries instead of ShoppingListProduct.
 */
public interface ProductReservation extends Content {

    /**
     * @return a summary description of products in this reservation
     */
    public String getSummary();

    /**
     * @return the reservation's description
     */
    public String getDescription();

    /**
     * @return products such as pid and sid
     */
    public List<ReservationProduct> getProducts();
}
