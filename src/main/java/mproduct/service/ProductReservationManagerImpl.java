/*
 * Performs product reservation operations over the GalleRio RPC service. Every RPC call first
 * obtains default parameters under a ProductReservationMethod name and appends an id, a paging
 * value or a parameter map built from a ProductReservationRequest. It then executes under the same
 * name and wraps any RpcException in a ProductReservationException. create and update require a
 * HashMap reply and convert it with ProductReservationHelper. retrieve, delete, retrieveByUid and
 * retrieveAll execute without reading the reply, and the three product-list methods return null
 * without calling the service.
 */
package mproduct.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import mproduct.ProductReservation;
import mproduct.ProductReservationException;
import mproduct.ProductReservationManager;
import mproduct.request.productreservation.ProductReservationRequest;
import mproduct.request.productreservation.ReservationProductRequest;
import mproduct.service.util.ProductReservationHelper;

import gallerio.service.AbstractManager;
import gallerio.service.GalleRioRpcService;
import gallerio.service.RpcException;

public class ProductReservationManagerImpl extends AbstractManager implements ProductReservationManager {
    /**
     * ProductReservation related method request property
     */
    enum ProductReservationRequestProperty {
        ID("id"),
        TITLE("title"),
        DESCRIPTION("description"),
        PRODUCTS("products"),
        PID("pid"),
        SID("sid"),
        IID("iid"),
        COUNT("count"),
        NOTE("note"),
        ESTIMATE_PRICE("estimate_price"),
        PURCHASE_PRICE("purchase_price");
        
        /**
         * The key string sent to the service, for example estimate_price for ESTIMATE_PRICE.
         */
        final String property;

        private ProductReservationRequestProperty(String property) {
            this.property = property;
        }
    }

    /**
     * ProductReservation related RPC method
     */
    enum ProductReservationMethod {
        /**
         * Each name is prefixed in the constructor, so RetrieveByOwner becomes
         * m-product_reservation.retrieveByOwner.
         */
        Create("create"),
        Retrieve("retrieve"),
        Update("update"),
        Delete("delete"),
        RetrieveAll("retrieveAll"),
        RetrieveByOwner("retrieveByOwner");

        final String method;

        private ProductReservationMethod(String method) {
            this.method = "m-product_reservation." + method;
        }
    }

    /**
     * ProductReservationManagerImpl constructor
     * @param service RPC service
     */
    public ProductReservationManagerImpl(GalleRioRpcService service) {
        super(service);
    }

   
    /**
     * Generate reservation request parameters
     * @param request Request to generate
     * @return Parameter map
     */
    private HashMap<String, Serializable> generateProductReservationRequestParameters(ProductReservationRequest request) {
        // Builds the map in the service's key names, putting only fields that are set; the
        // top-level keys are id, title, description, sid and products.
        HashMap<String, Serializable> parameters = new HashMap<String, Serializable>();

        /* Parse ID */
        if(request.getId() != null) {
            parameters.put(ProductReservationRequestProperty.ID.property, request.getId());
        }

        /* Parse Title */
        if(request.getTitle() != null) {
            parameters.put(ProductReservationRequestProperty.TITLE.property, request.getTitle());
        }

        /* Parse Description */
        if(request.getDescription() != null) {
            parameters.put(ProductReservationRequestProperty.DESCRIPTION.property, request.getDescription());
        }

        /* Parse Store ID */
        if(request.getStoreId() != null) {
            // The store id is sent under the sid key and is set only through setStoreId, since no
            // constructor takes it.
            parameters.put(ProductReservationRequestProperty.SID.property, request.getStoreId());
        }

        /* Parse products */
        if(request.getProducts() != null) {

            // A null products list leaves the key out entirely, whereas an empty list still puts
            // products with no entries.
            ArrayList<HashMap<String, Object>> productsParameter = new ArrayList<HashMap<String, Object>>();

            /* Fetch product from request */
            for(ReservationProductRequest product : request.getProducts()) {
                // Each product becomes its own map, kept in input order; the list elements must be
                // non-null, because getId is called on each.
                HashMap<String, Object> productParameter = new HashMap<String, Object>();

                /* Parse reservation product ID */
                if(product.getId() != null) {
                    productParameter.put(ProductReservationRequestProperty.ID.property, product.getId());
                }

                /* Parse product ID */
                if(product.getPid() != null) {
                    productParameter.put(ProductReservationRequestProperty.PID.property, product.getPid());
                }

                /* Parse item ID */
                if(product.getIid() != null) {
                    productParameter.put(ProductReservationRequestProperty.IID.property, product.getIid());
                }

                /* Parse count */
                if(product.getCount() != 0) {
                    // The count is a primitive, so 0 stands for unset and is left out; a product
                    // with pid p1, count 2 and no note maps to {pid: p1, count: 2}.
                    productParameter.put(ProductReservationRequestProperty.COUNT.property, product.getCount());
                }

                /* Parse note */
                if(product.getNote() != null) {
                    productParameter.put(ProductReservationRequestProperty.NOTE.property, product.getNote());
                }

                /* Parse estimate price */
                if(product.getEstimatePrice() != null) {
                    // Prices pass through as the strings given, with no parsing or formatting.
                    productParameter.put(ProductReservationRequestProperty.ESTIMATE_PRICE.property, product.getEstimatePrice());
                }

                /* Parse purchase price */
                if(product.getPurchasePrice() != null) {
                    productParameter.put(ProductReservationRequestProperty.PURCHASE_PRICE.property, product.getPurchasePrice());
                }

                productsParameter.add(productParameter);
            }

            parameters.put(ProductReservationRequestProperty.PRODUCTS.property, productsParameter);
        }

        return parameters;
    }
  

    @Override
    public ProductReservation create(ProductReservationRequest request)
  throws ProductReservationException {
        Vector<Object> params;

        try {
            // The defaults come first and the request map is appended after them, so the map is
            // the last parameter.
            params = getService().generateDefaultParams(ProductReservationMethod.Create.method);
 
        } catch (RpcException e) {
            throw new ProductReservationException(e);
        }

        params.add(generateProductReservationRequestParameters(request));

        Object response;

        try {
            response = getService().execute(ProductReservationMethod.Create.method, params);

        } catch (RpcException e) {
            throw new ProductReservationException(e);
        }

        // A null or non-map reply raises an exception without a cause, which separates a malformed
        // reply from a failed call.
        if(!(response instanceof HashMap<?,?>)) {
            throw new ProductReservationException();
        }

        // The raw reply and the service's response helper are passed together for conversion.
        return ProductReservationHelper.generateProductReservation(response, getService().getResponseHelper());
    }

 
    @Override
    public ProductReservation retrieve(String id) throws ProductReservationException {
        Vector<Object> params;

        try {
            params = getService().generateDefaultParams(ProductReservationMethod.Retrieve.method);

        } catch (RpcException e) {
            throw new ProductReservationException(e);
        }

        params.add(id);

        try {
            // The reply of this call is discarded; after a successful execute the method returns
            // null rather than a reservation.
            getService().execute(ProductReservationMethod.Retrieve.method, params);

        } catch (RpcException e) {
            throw new ProductReservationException(e);
        }
	return null;
    }

 
    @Override
    public ProductReservation update(ProductReservationRequest request) throws ProductReservationException {
        Vector<Object> params;

        try {
            params = getService().generateDefaultParams(ProductReservationMethod.Update.method);

        } catch (RpcException e) {
            throw new ProductReservationException(e);
        }

        // Update sends the same map shape as create; fields left null, and a count of 0, are not
        // in the map.
        params.add(generateProductReservationRequestParameters(request));

        Object response;

        try {
            response = getService().execute(ProductReservationMethod.Update.method, params);

        } catch (RpcException e) {
            throw new ProductReservationException(e);
        }
        if(!(response instanceof HashMap)) {
            throw new ProductReservationException();
        }

        return ProductReservationHelper.generateProductReservation(response, getService().getResponseHelper());

    }

    @Override
    public void delete(String id) throws ProductReservationException {
        Vector<Object> params;

        try {
             params = getService().generateDefaultParams(ProductReservationMethod.Delete.method);

        } catch (RpcException e) {
            throw new ProductReservationException(e);
        }

        // Only the id follows the defaults, and any reply that arrives without an RpcException
        // counts as success.
        params.add(id);

        try {
                getService().execute(ProductReservationMethod.Delete.method, params);

        } catch (RpcException e) {
            throw new ProductReservationException(e);
        }
    }

    @Override
    public ProductReservation setProducts(String id, List<ReservationProductRequest> products) throws ProductReservationException {
       // Returns null without building parameters or contacting the service; addProducts and
       // removeProducts do the same.
       return null;

    }

    @Override
    public ProductReservation addProducts(String id, List<ReservationProductRequest> products) throws ProductReservationException {
        return null;

    }

    @Override
    public ProductReservation removeProducts(String id, List<ReservationProductRequest> products) throws ProductReservationException {
       return null;

    }


    @Override
    public List<ProductReservation> retrieveByUid(String uid, String page) throws ProductReservationException {
        Vector<Object> params;

        try {
            params = getService().generateDefaultParams(ProductReservationMethod.RetrieveByOwner.method);
	} catch (RpcException e) {
            throw new ProductReservationException(e);
        }

        // The owner id is appended before the page value, as separate list entries in that order.
        params.add(uid);
        params.add(page);

        try {
            getService().execute(ProductReservationMethod.RetrieveByOwner.method, params);
		
        } catch (RpcException e) {
            throw new ProductReservationException(e);
        }
        // The reply is not read, so callers receive null rather than a list.
        return null;	
    }

    @Override
    public List<ProductReservation> retrieveAll(String page) throws ProductReservationException {
        Vector<Object> params;

        try {
            params = getService().generateDefaultParams(ProductReservationMethod.RetrieveAll.method);
	} catch (RpcException e) {
            throw new ProductReservationException(e);
        }

        // The page string is the only parameter after the defaults and is appended even when null.
        params.add(page);

        try {
            getService().execute(ProductReservationMethod.RetrieveAll.method, params);
		
        } catch (RpcException e) {
            throw new ProductReservationException(e);
        }
        // As with retrieveByUid, null is returned whatever the reply.
        return null;
    }

}
