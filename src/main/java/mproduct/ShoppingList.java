package mproduct;

import java.util.List;

import gallerio.Content;

/**
 * Content whose entries are ShoppingListProduct items; ProductReservation has the same shape.
 */
public interface ShoppingList extends Content {

    /**
     * @return a summary description of products in this shopping list
     */
    public String getSummary();

    /**
     * @return the shopping list's description
     */
    public String getDescription();

    /**
     * @return products such as pid and sid
     */
    public List<ShoppingListProduct> getProducts();
}
