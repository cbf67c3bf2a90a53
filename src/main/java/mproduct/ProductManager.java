/*
 * Contract for product operations: create, update, retrieve and delete by id or ProductRequest,
 * search by terms, image URL or image id, hot-product download and retrieval, and product matrices
 * per rid. Failures are thrown as the checked ProductException.
 */
package mproduct;

import java.util.List;

import mproduct.request.product.ProductRequest;

public interface ProductManager {

    public Product retrieve(String productId) throws ProductException;

    public Product create(ProductRequest productRequest) throws ProductException;

    public Product update(ProductRequest productRequest) throws ProductException;

    public void delete(String productId) throws ProductException;

    /**
     * Returns void, so callers get no result from this call.
     */
    void retrieveAds(String uid) throws ProductException;

    /**
     * Returns an int, unlike delete, which returns void.
     */
    public int deleteByTerms(String terms) throws ProductException;

    public List<Product> search(String terms, String field, String language) throws ProductException;

    public List<Product> searchByImageUrl(String imageURL, String terms, String language)
            throws ProductException;

    public List<Product> searchByImageId(String imageId, String terms, String color)
            throws ProductException;

    public List<Product> searchByTerms(String terms, String field, String language)
            throws ProductException;

    /**
     * Takes no arguments and returns nothing; retrieveHotProducts then reads by storeId, rid and
     * field.
     */
    public void downloadHotProducts() throws ProductException;

    public List<Product> retrieveHotProducts(String storeId, String rid, String field) throws ProductException;

    List<ProductMatrix> retrieveProductMatrix(String rid, String field) throws ProductException;
}
