package mproduct.request.shoppinglist;

import java.util.List;

import gallerio.request.ContentRequest;

/**
 * Shopping list payload. Products stay null unless given to the list constructor or to
 * setProducts.
 */
public class ShoppingListRequest extends ContentRequest {

    /**
     * ShoppingListRequest constructor
     * @param id Shopping List ID
     * @param title Shopping List title
     * @param description Shopping List description
     */
    public ShoppingListRequest(String id, String title, String description) {
        // Latitude and longitude go to the superclass as null, so no location is set.
        super(id, title, description, null, null);
    }

    /**
     * ShoppingListRequest constructor
     * @param id Shopping List ID
     * @param title Shopping List title
     * @param description Shopping List description
     * @param latitude Shopping List latitude
     * @param longitude Shopping List longitude
     */
    public ShoppingListRequest(String id, String title, String description, Double latitude, Double longitude) {
        super(id, title, description, latitude, longitude);
    }

    private List<ProductStoreRequest> products = null;

    /**
     * ShoppingListRequest constructor
     * @param id Shopping List ID
     * @param title Shopping List title
     * @param description Shopping List description
     * @param products Products list of the Shopping List
     */
    public ShoppingListRequest(String id, String title, String description, List<ProductStoreRequest> products) {
        super(id, title, description, null, null);
        // The list is kept by reference, so later edits by the caller change this request.
        this.products = products;
    }

    /**
     * Set the Shopping List products list
     * @param products Shopping List products to set
     */
    public void setProducts(List<ProductStoreRequest> products) {
        this.products = products;
    }

    /**
     * Get the Products list
     * @return Shopping List products
     */
    public List<ProductStoreRequest> getProducts() {
        return products;
    }
}
