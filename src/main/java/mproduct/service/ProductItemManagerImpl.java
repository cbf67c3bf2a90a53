/*
 * Sends product item calls over the GalleRio RPC service and turns the replies into ProductItem
 * objects. Each public method asks the service for default parameters under a method name and
 * appends its own argument or parameter map. It then executes the call under the same name and
 * requires a HashMap reply, which it hands to ProductItemHelper with the service's response
 * helper. Every RpcException is wrapped in a ProductItemException, and a reply of any other type
 * raises a ProductItemException with no cause.
 */
package mproduct.service;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import mproduct.ProductItem;
import mproduct.ProductItemException;
import mproduct.ProductItemManager;
import mproduct.request.product.BuyProductRequest;
import mproduct.request.product.UpdateProductItemRequest;
import mproduct.service.util.ProductItemHelper;

import gallerio.request.PaginationRequest;
import gallerio.service.AbstractManager;
import gallerio.service.GalleRioRpcService;
import gallerio.service.RpcException;
import gallerio.service.util.LocationHelper;
import gallerio.service.util.PaginationHelper;

public class ProductItemManagerImpl extends AbstractManager implements ProductItemManager {

 
    /**
     * RPC method names; each is used both to build the default parameters and to execute, so the
     * two calls must use the same string.
     */
    private static final String MethodPIRetrieve = "m-pi.retrieve";
 
    private static final String MethodPICheck = "m-pi.check"; 
 
    private static final String MethodPIRetrieveChecklist = "m-pi.retrieveChecklist"; 
 
    private static final String MethodPIUpdate = "m-pi.update"; 
 
    /**
     * Keys of the parameter maps sent to the service.
     */
    private static final String ID_REQUEST = "id"; 
 
    private static final String TITLE_REQUEST = "title"; 
 
    private static final String DESCRIPTION_REQUEST = "description"; 
 
    private static final String LOCATION_REQUEST = "location"; 
 
    public ProductItemManagerImpl(GalleRioRpcService service) { 
        super(service); 
    } 

    /**
     * Generate buy product from vendor request parameter
     * @param request Buy product from vendor request
     * @return Buy product from vendor parameters
     */
    private HashMap generateBuyProductRequestParameters(BuyProductRequest request) {
        // Only non-null fields are put, so a missing id or title leaves its key out rather than
        // sending null; the description is not read here.
        HashMap parameters = new HashMap();

        if(request.getId() != null){
            parameters.put(ID_REQUEST, request.getId());
        }

        if(request.getTitle() != null) {
            parameters.put(TITLE_REQUEST, request.getTitle());
        }

        HashMap<String, Object> locParam = LocationHelper.generateLocationParameters(request);

        // The location sub-map is attached only when the helper returned entries, so no empty
        // location key is sent.
        if(!locParam.isEmpty()) {
            parameters.put(LOCATION_REQUEST, locParam);
        }

        return parameters;
    }

    /**
     * Generate update product from vendor request parameter
     * @param request Update product from vendor request
     * @return Update product from vendor parameters
     */
    private HashMap generateUpdateProductRequestParameters(UpdateProductItemRequest request) {
        // Same scheme as the buy builder plus the description: for example, id x with a null title
        // and description gives {id: x}, with location added only when non-empty.
        HashMap parameters = new HashMap();

        if(request.getId() != null){
            parameters.put(ID_REQUEST, request.getId());
        }

        if(request.getTitle() != null) {
            parameters.put(TITLE_REQUEST, request.getTitle());
        }

        if(request.getDescription() != null){
            parameters.put(DESCRIPTION_REQUEST, request.getDescription());
        }

        HashMap<String, Object> locParam = LocationHelper.generateLocationParameters(request);

        if(!locParam.isEmpty()) {
            parameters.put(LOCATION_REQUEST, locParam);
        }

        return parameters;
    }


 
    @Override 
    public ProductItem retrieve(String id) throws ProductItemException {
        Vector<Object> params;
 
        try { 
            params = getService().generateDefaultParams(MethodPIRetrieve);
        } catch (RpcException e) { 
            throw new ProductItemException(e); 
        }
 
        // The id is appended after the defaults, so it follows them in the call.
        params.add(id); 
 
        Object response; 
       	try {
 	       	response = getService().execute(MethodPIRetrieve, params);
        } catch (RpcException e) { 
        	throw new ProductItemException(e); 
        }
	    	 
        // A reply that is not a map, including null, fails with a causeless exception, unlike a
        // wrapped transport error.
        if(!(response instanceof HashMap)){ 
            throw new ProductItemException();
        }
 
        return ProductItemHelper.generateProductItem(response, getService().getResponseHelper()); 
    } 

	@Override
	public void check(String qrCode) throws ProductItemException {
		
		Vector<Object> params;
		 
        try { 
            params = getService().generateDefaultParams(MethodPICheck);
        } catch (RpcException e) { 
            throw new ProductItemException(e); 
        }
 
        params.add(qrCode); 
 
        Object response; 
       	try {
 	       	response = getService().execute(MethodPICheck, params);
        } catch (RpcException e) { 
        	throw new ProductItemException(e); 
        }
	    	 
        // The reply is only checked for its type and then dropped; returning normally means the
        // service gave a map.
        if(!(response instanceof HashMap)){ 
            throw new ProductItemException();
        }
	}    
	
    @Override 
    public List<ProductItem> retrieveChecklist(PaginationRequest request) throws ProductItemException {
        Vector<Object> params;
 
        try { 
            params = getService().generateDefaultParams(MethodPIRetrieveChecklist);
        } catch (RpcException e) { 
            throw new ProductItemException(e); 
        }
 
        // With a null request no pagination entry is added, and the call carries only the default
        // parameters.
        if (request != null) {
            params.add(PaginationHelper.generatePaginationParameter(request));
        }
 
        Object response; 
       	try {
 	       	response = getService().execute(MethodPIRetrieveChecklist, params);
        } catch (RpcException e) { 
        	throw new ProductItemException(e); 
        }
	    	 
        if(!(response instanceof HashMap)){ 
            throw new ProductItemException();
        }
 
        // Unlike retrieve, the map is converted through generateProductItems into a list.
        return ProductItemHelper.generateProductItems(response, getService().getResponseHelper()); 
    } 

   
    @Override
    public ProductItem update(UpdateProductItemRequest request) throws ProductItemException {
        Vector<Object> params;
 
        try { 
            params = getService().generateDefaultParams(MethodPIUpdate);
        } catch (RpcException e) { 
            throw new ProductItemException(e); 
        }
 
        // The builder dereferences the request at once, so it must not be null.
        params.add(generateUpdateProductRequestParameters(request)); 
 
        Object response; 
       	try {
 	       	response = getService().execute(MethodPIUpdate, params);
        } catch (RpcException e) { 
        	throw new ProductItemException(e); 
        }
	    	 
        if(!(response instanceof HashMap)){ 
            throw new ProductItemException();
        }
 
        return ProductItemHelper.generateProductItem(response, getService().getResponseHelper()); 				 
	}

   
 
}
