/*
 * Triple of brand, category and gender ids, whose three values match the arguments of
 * StoreManager.retrieveByProductMatrix.
 */
package mproduct;

public interface ProductMatrix {

    public String getBrandId();

    public String getCategoryId();

    public String getGenderId();
}
