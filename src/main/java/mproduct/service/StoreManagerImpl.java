/*
 * Client for the vendor remote methods, whose results are Stores and product matrices. Create and
 * update first build a parameter map from a VendorRequest with generateVendorRequestParameters.
 * Every call goes through call, which adds the default params via the inherited invoke and turns
 * an RpcException into a StoreException. Replies are then reshaped: toStore for one store,
 * toStores for lists, a Boolean check for delete, and ProductHelper for matrices.
 */
package mproduct.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mproduct.ProductMatrix;
import mproduct.Store;
import mproduct.StoreException;
import mproduct.StoreManager;
import mproduct.request.vendor.VendorRequest;
import mproduct.service.util.ProductHelper;
import mproduct.service.util.VendorHelper;

import gallerio.ImageException;
import gallerio.service.AbstractManager;
import gallerio.service.GalleRioRpcService;
import gallerio.service.ImageManagerImpl;
import gallerio.service.RpcException;
import gallerio.service.util.LocationHelper;

/**
 * Runs m-vendor.* calls. The arguments are sent in the order given, after the default params;
 * every RpcException is wrapped in a StoreException.
 */
public class StoreManagerImpl extends AbstractManager implements StoreManager {

    /**
     * Each constant is sent as the XML-RPC method name, so it must match the server's name
     * exactly.
     */
    private static final String MethodCreate = "m-vendor.create";
    private static final String MethodRetrieve = "m-vendor.retrieve";
    private static final String MethodUpdate = "m-vendor.update";
    private static final String MethodDelete = "m-vendor.delete";
    private static final String MethodDownload = "m-vendor.download";
    private static final String MethodRetrieveStores = "m-vendor.retrieveStores";
    private static final String MethodRetrieveProductMatrix = "m-vendor.retrieveProductMatrix";
    private static final String MethodRetrieveByProductMatrix = "m-vendor.retrieveByProductMatrix";
    private static final String MethodSearch = "m-vendor.search";
    private static final String MethodRetrieveByName = "m-vendor.retrieveByName";
    private static final String MethodSearchByTerms = "m-vendor.searchByTerms";

    /**
     * Keys of the request map, the same as the keys VendorHelper reads from a reply.
     */
    private static final String ID_REQUEST = "id";
    private static final String TITLE_REQUEST = "title";
    private static final String DESCRIPTION_REQUEST = "description";
    private static final String PHONE_REQUEST = "phone";
    private static final String FAX_REQUEST = "fax";
    private static final String WEB_URL_REQUEST = "web_url";
    private static final String IMAGE_REQUEST = "image";
    private static final String LOCATION_REQUEST = "location";

    public StoreManagerImpl(GalleRioRpcService service) {
        super(service);
    }

    /**
     * Only set fields are sent; images go as a list under "image", location as a map.
     */
    private HashMap<String, Object> generateVendorRequestParameters(VendorRequest request)
            throws StoreException {
        // A fresh map per request; nothing carries over between calls.
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        // Null fields are left out rather than sent as nil. For example, a request with only title
        // "Cafe", no images and no location produces just {"title": "Cafe"}.
        if (request.getId() != null) {
            parameters.put(ID_REQUEST, request.getId());
        }
        if (request.getTitle() != null) {
            parameters.put(TITLE_REQUEST, request.getTitle());
        }
        if (request.getDescription() != null) {
            parameters.put(DESCRIPTION_REQUEST, request.getDescription());
        }
        if (request.getPhone() != null) {
            parameters.put(PHONE_REQUEST, request.getPhone());
        }
        if (request.getFax() != null) {
            parameters.put(FAX_REQUEST, request.getFax());
        }
        if (request.getWebUrl() != null) {
            parameters.put(WEB_URL_REQUEST, request.getWebUrl());
        }
        // getImagesRequest is expected to return a list; an empty one adds no "image" key.
        if (!request.getImagesRequest().isEmpty()) {
            try {
                // The helper's result is copied into an ArrayList of maps before it goes under
                // "image".
                parameters.put(IMAGE_REQUEST, new ArrayList<HashMap>(
                        ImageManagerImpl.generateCreateImageRequestsParameter(request.getImagesRequest())));
            } catch (ImageException e) {
                // An image request that cannot be turned into parameters aborts the whole request
                // before anything is sent.
                throw new StoreException(e);
            }
        }
        // LocationHelper reads the position from the request itself; an empty result means no
        // location key.
        HashMap<String, Object> locParam = LocationHelper.generateLocationParameters(request);
        if (!locParam.isEmpty()) {
            parameters.put(LOCATION_REQUEST, locParam);
        }
        return parameters;
    }

    /**
     * Default params of the method, then the arguments in order; returns the reply.
     */
    private Object call(String method, Object... args) throws StoreException {
        try {
            // The varargs array goes to invoke as it is.
            return invoke(method, args);
        } catch (RpcException e) {
            throw new StoreException(e);
        }
    }

    /**
     * Only a map reply becomes a Store; anything else, null included, throws.
     */
    private Store toStore(Object response) throws StoreException {
        if (!(response instanceof HashMap)) {
            throw new StoreException();
        }
        // The response helper is fetched from the service on each call.
        return VendorHelper.generateVendor(response, getService().getResponseHelper());
    }

    /**
     * An array reply becomes an ArrayList in the same order; any other reply gives an empty list.
     */
    private ArrayList<Store> toStores(Object response) {
        ArrayList<Store> stores = new ArrayList<Store>();
        // A null or map reply fails this test and gives an empty list rather than an exception.
        if (response instanceof Object[]) {
            for (Object object : (Object[]) response) {
                // Elements go to VendorHelper as received and keep the reply's order.
                stores.add(VendorHelper.generateVendor(object, getService().getResponseHelper()));
            }
        }
        return stores;
    }

    @Override
    public Store create(VendorRequest storeRequest) throws StoreException {
        // Parameters are built before call runs, so an ImageException stops the create before
        // anything is sent.
        return toStore(call(MethodCreate, generateVendorRequestParameters(storeRequest)));
    }

    @Override
    public Store retrieve(String ogdId) throws StoreException {
        return toStore(call(MethodRetrieve, ogdId));
    }

    @Override
    public Store update(VendorRequest storeRequest) throws StoreException {
        // Update sends the same map shape as create; a field left null is simply absent from the
        // map.
        return toStore(call(MethodUpdate, generateVendorRequestParameters(storeRequest)));
    }

    /**
     * The reply must be a Boolean.
     */
    @Override
    public boolean delete(String vid) throws StoreException {
        Object response = call(MethodDelete, vid);
        // Only a real Boolean passes: a reply of "true" as text, or of 1, throws a StoreException.
        if (!(response instanceof Boolean)) {
            throw new StoreException();
        }
        // true or false is passed on exactly as the server sent it.
        return ((Boolean) response).booleanValue();
    }

    @Override
    public List<Store> download(String uid, String terms) throws StoreException {
        return toStores(call(MethodDownload, uid, terms));
    }

    /**
     * The app passes (mall id, page, fields) here.
     */
    @Override
    public List<Store> retrieveStores(String filter, String rid, String terms)
            throws StoreException {
        return toStores(call(MethodRetrieveStores, filter, rid, terms));
    }

    @Override
    public List<ProductMatrix> retrieveProductMatrix(String vid) throws StoreException {
        Object response = call(MethodRetrieveProductMatrix, vid);
        // Built before the type test, so a null or map reply gives an empty list.
        ArrayList<ProductMatrix> matrix = new ArrayList<ProductMatrix>();
        if (response instanceof Object[]) {
            for (Object object : (Object[]) response) {
                // Elements become ProductMatrix objects through ProductHelper, the same path
                // ProductManagerImpl uses.
                matrix.add(ProductHelper.generateProductMatrix(object, getService().getResponseHelper()));
            }
        }
        return matrix;
    }

    @Override
    public List<Store> retrieveByProductMatrix(String brandId, String categoryId, String genderId)
            throws StoreException {
        return toStores(call(MethodRetrieveByProductMatrix, brandId, categoryId, genderId));
    }

    /**
     * The app passes (filter, page, fields) here.
     */
    @Override
    public List<Store> search(String keywords, String rid, String field) throws StoreException {
        return toStores(call(MethodSearch, keywords, rid, field));
    }

    @Override
    public List<Store> retrieveByName(String filter) throws StoreException {
        return toStores(call(MethodRetrieveByName, filter));
    }

    @Override
    public List<Store> searchByTerms(String terms, String locale, String field, String chain)
            throws StoreException {
        // Four arguments are sent in this order: terms, locale, field, chain.
        return toStores(call(MethodSearchByTerms, terms, locale, field, chain));
    }
}
