package mproduct;

import java.util.List;

import mproduct.request.shoppinglist.ProductStoreRequest;
import mproduct.request.shoppinglist.ShoppingListRequest;

/**
 * Product edits take ProductStoreRequest entries, unlike ProductReservationManager, which uses
 * ReservationProductRequest.
 */
public interface ShoppingListManager {

    /**
     * @param slid
     * @return the ShoppingList tied to the id
     */
    public ShoppingList retrieve(String slid) throws ShoppingListException;

    /**
     * @param shoppingListId
     * @param lang
     * @return the matching ShoppingLists
     * @throws ShoppingListException
     */
    public List<ShoppingList> retrieveByUid(String shoppingListId, String lang)
            throws ShoppingListException;

    /**
     * create and return a new ShoppingList
     * 
     * @param shoppingListData
     * @return a new ShoppingList object
     * @throws ShoppingListException
     */
    public ShoppingList create(ShoppingListRequest shoppingListData) throws ShoppingListException;

    /**
     * @param shoppingListData
     * @return the updated ShoppingList
     * @throws ShoppingListException
     */
    public ShoppingList update(ShoppingListRequest shoppingListData) throws ShoppingListException;

    /**
     * @param shoppingListId
     * @throws ShoppingListException
     */
    public void delete(String shoppingListId) throws ShoppingListException;

    /**
     * Takes only a uid, while retrieveByUid takes two Strings.
     */
    public List<ShoppingList> retrieveAll(String uid) throws ShoppingListException;

    /**
     * setProducts, addProducts and removeProducts all return the resulting ShoppingList after the
     * change.
     */
    public ShoppingList setProducts(String shoppingListId, List<ProductStoreRequest> productsData)
            throws ShoppingListException;

    public ShoppingList addProducts(String shoppingListId, List<ProductStoreRequest> productsData)
            throws ShoppingListException;

    /**
     * Removal takes the same request type used to add.
     */
    public ShoppingList removeProducts(String shoppingListId, List<ProductStoreRequest> productsData)
            throws ShoppingListException;
}
