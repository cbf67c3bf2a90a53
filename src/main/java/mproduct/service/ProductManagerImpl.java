/*
 * Client for the product remote methods. Each public method sends its arguments through call,
 * which adds the method's default params through the inherited invoke and turns an RpcException
 * into a ProductException. The reply is then reshaped in one of four ways: a single product
 * through toProduct, lists through toProducts, a count through integer parsing, or product
 * matrices through ProductHelper.generateProductMatrix. Create and update first flatten their
 * ProductRequest with ProductHelper. Methods that return void drop the reply and report only
 * failure.
 */
package mproduct.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mproduct.Product;
import mproduct.ProductException;
import mproduct.ProductManager;
import mproduct.ProductMatrix;
import mproduct.request.product.ProductRequest;
import mproduct.service.util.ProductHelper;

import gallerio.service.AbstractManager;
import gallerio.service.GalleRioRpcService;
import gallerio.service.RpcException;

/**
 * Runs m-product.* calls. The arguments are sent in the order given, after the default params;
 * every RpcException is wrapped in a ProductException.
 */
public class ProductManagerImpl extends AbstractManager implements ProductManager {

    /**
     * Each constant is sent as the XML-RPC method name, so it must match the server's name
     * exactly.
     */
    private static final String MethodRetrieve = "m-product.retrieve";
    private static final String MethodCreate = "m-product.create";
    private static final String MethodUpdate = "m-product.update";
    private static final String MethodDelete = "m-product.delete";
    private static final String MethodRetrieveAds = "m-product.retrieveAds";
    private static final String MethodDeleteByTerms = "m-product.deleteByTerms";
    private static final String MethodSearch = "m-product.search";
    private static final String MethodSearchByImageUrl = "m-product.searchByImageUrl";
    private static final String MethodSearchByImageId = "m-product.searchByImageId";
    private static final String MethodSearchByTerms = "m-product.searchByTerms";
    private static final String MethodDownloadHotProducts = "m-product.downloadHotProducts";
    private static final String MethodRetrieveHotProducts = "m-product.retrieveHotProducts";
    private static final String MethodRetrieveProductMatrix = "m-product.retrieveProductMatrix";

    public ProductManagerImpl(GalleRioRpcService service) {
        super(service);
    }

    /**
     * Default params of the method, then the arguments in order; returns the reply.
     */
    private Object call(String method, Object... args) throws ProductException {
        try {
            // The varargs array goes to invoke as it is; a call with no arguments sends only the
            // default params.
            return invoke(method, args);
        } catch (RpcException e) {
            throw new ProductException(e);
        }
    }

    /**
     * Only a map reply becomes a Product; anything else, null included, throws.
     */
    private Product toProduct(Object response) throws ProductException {
        if (!(response instanceof HashMap)) {
            throw new ProductException();
        }
        // The response helper comes from the service on each call and is not cached.
        return ProductHelper.generateProduct(response, getService().getResponseHelper());
    }

    /**
     * An array reply becomes an ArrayList in the same order; any other reply gives an empty list.
     */
    private ArrayList<Product> toProducts(Object response) {
        ArrayList<Product> products = new ArrayList<Product>();
        // A null or map reply fails this test and gives an empty list rather than an exception.
        if (response instanceof Object[]) {
            for (Object object : (Object[]) response) {
                products.add(ProductHelper.generateProduct(object, getService().getResponseHelper()));
            }
        }
        return products;
    }

    @Override
    public Product retrieve(String productId) throws ProductException {
        return toProduct(call(MethodRetrieve, productId));
    }

    @Override
    public Product create(ProductRequest productRequest) throws ProductException {
        // The request is flattened before call runs, so any exception from building the parameters
        // happens before anything is sent.
        return toProduct(call(MethodCreate,
                ProductHelper.generateProductRequestParameters(productRequest)));
    }

    @Override
    public Product update(ProductRequest productRequest) throws ProductException {
        return toProduct(call(MethodUpdate,
                ProductHelper.generateProductRequestParameters(productRequest)));
    }

    @Override
    public void delete(String productId) throws ProductException {
        // The reply is not read; only a failed call is reported.
        call(MethodDelete, productId);
    }

    @Override
    public void retrieveAds(String uid) throws ProductException {
        // The reply is dropped and nothing is returned; the caller learns only whether the call
        // failed.
        call(MethodRetrieveAds, uid);
    }

    /**
     * The reply must be an int or integer text.
     */
    @Override
    public int deleteByTerms(String terms) throws ProductException {
        Object response = call(MethodDeleteByTerms, terms);
        try {
            // String.valueOf lets an Integer or a numeric String through: a reply of 3 becomes "3"
            // and then 3. A null reply becomes "null" and a Double 3.0 becomes "3.0"; both make
            // parseInt throw.
            return Integer.parseInt(String.valueOf(response));
        } catch (NumberFormatException e) {
            // A reply that is not integer text surfaces as a ProductException carrying the
            // NumberFormatException.
            throw new ProductException(e);
        }
    }

    @Override
    public List<Product> search(String terms, String field, String language)
            throws ProductException {
        return toProducts(call(MethodSearch, terms, field, language));
    }

    @Override
    public List<Product> searchByImageUrl(String imageURL, String terms, String language)
            throws ProductException {
        return toProducts(call(MethodSearchByImageUrl, imageURL, terms, language));
    }

    @Override
    public List<Product> searchByImageId(String imageId, String terms, String color)
            throws ProductException {
        return toProducts(call(MethodSearchByImageId, imageId, terms, color));
    }

    /**
     * The app passes (filter, page, fields) here.
     */
    @Override
    public List<Product> searchByTerms(String terms, String field, String language)
            throws ProductException {
        return toProducts(call(MethodSearchByTerms, terms, field, language));
    }

    @Override
    public void downloadHotProducts() throws ProductException {
        // Sends only the default params; the reply is discarded.
        call(MethodDownloadHotProducts);
    }

    /**
     * The app passes (filter, page, fields) here.
     */
    @Override
    public List<Product> retrieveHotProducts(String storeId, String rid, String field)
            throws ProductException {
        return toProducts(call(MethodRetrieveHotProducts, storeId, rid, field));
    }

    /**
     * Never null: the app reads the size of the list right away.
     */
    @Override
    public List<ProductMatrix> retrieveProductMatrix(String rid, String field)
            throws ProductException {
        Object response = call(MethodRetrieveProductMatrix, rid, field);
        // Built before the type test, so a null or map reply still yields an empty list.
        ArrayList<ProductMatrix> matrix = new ArrayList<ProductMatrix>();
        if (response instanceof Object[]) {
            for (Object object : (Object[]) response) {
                // Same element handling as toProducts, but each element goes through
                // generateProductMatrix and keeps the reply's order.
                matrix.add(ProductHelper.generateProductMatrix(object, getService().getResponseHelper()));
            }
        }
        return matrix;
    }
}
