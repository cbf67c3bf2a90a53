/*
 * Serializable read-only entry of a shopping list: ids, a count, purchase price and sid,
 * recipient, note and int times. It has the same getters as ReservationProduct.
 */
package mproduct;

import java.io.Serializable;

public interface ShoppingListProduct extends Serializable {

    public String getPricePurchased();

    public String getSidPurchased();

    public String getSid();

    public String getIid();

    public String getPid();

    public String getSlid();

    public int getCount();

    /**
     * @return for whom the product is bought
     */
    public String getForWhom();

    public String getNote();

    public int getTimePurchased();

    public int getTimestamp();
}
