/*
 * Serializable read-only entry of a reservation: ids, a count, purchase price and sid, a
 * recipient, a note and int times. Its getters match ShoppingListProduct one for one.
 */
package mproduct;

import java.io.Serializable;

public interface ReservationProduct extends Serializable {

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
