/*
 * Sends shopping-list create, retrieve, update, delete and listing calls through the
 * GalleRioRpcService passed to AbstractManager. Each method that calls the service first asks it
 * for the default parameter Vector for the method name, appends its own arguments after those
 * defaults, then executes the same method name. For create and update, the argument is a single
 * map built from the ShoppingListRequest, and a HashMap response is turned into a ShoppingList by
 * ShoppingListHelper. Every RpcException from either step is wrapped in ShoppingListException.
 */
package mproduct.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import mproduct.ShoppingList;
import mproduct.ShoppingListException;
import mproduct.ShoppingListManager;
import mproduct.request.shoppinglist.ProductStoreRequest;
import mproduct.request.shoppinglist.ShoppingListRequest;
import mproduct.service.util.ShoppingListHelper;

import gallerio.service.AbstractManager;
import gallerio.service.GalleRioRpcService;
import gallerio.service.RpcException;

public class ShoppingListManagerImpl extends AbstractManager implements
		ShoppingListManager {

	/**
	 * Hands the RPC service to AbstractManager; every method below reaches it only through the
	 * inherited getService().
	 */
	public ShoppingListManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/**
	 * Builds the single map that create and update append to the RPC parameters, keyed by
	 * ShoppingListRequestProperty strings. A request field is sent only when it is set, so the
	 * server never sees explicit nulls; a null request throws NullPointerException at getId().
	 */
	private HashMap<String, Serializable> generateShoppingListRequestParameters(
			ShoppingListRequest request) {
		HashMap<String, Serializable> parameters = new HashMap<String, Serializable>();
		if (request.getId() != null) {
			parameters.put(ShoppingListRequestProperty.ID.property,
					request.getId());
		}
		if (request.getTitle() != null) {
			parameters.put(ShoppingListRequestProperty.TITLE.property,
					request.getTitle());
		}
		if (request.getDescription() != null) {
			parameters.put(ShoppingListRequestProperty.DESCRIPTION.property,
					request.getDescription());
		}
		// A null products list leaves out the "products" key entirely; an empty list still sends
		// the key, with an empty ArrayList as its value.
		if (request.getProducts() != null) {
			ArrayList<HashMap<String, Object>> productsParameter = new ArrayList<HashMap<String, Object>>();
			// Each product becomes its own HashMap, in request order; a null element in the list
			// throws NullPointerException at getSlid().
			for (ProductStoreRequest product : request.getProducts()) {
				HashMap<String, Object> productParameter = new HashMap<String, Object>();
				if (product.getSlid() != null) {
					productParameter.put(ShoppingListRequestProperty.SLID.property, product.getSlid());
				}
				if (product.getPid() != null) {
					productParameter.put(ShoppingListRequestProperty.PID.property, product.getPid());
				}
				if (product.getSid() != null) {
					productParameter.put(ShoppingListRequestProperty.SID.property, product.getSid());
				}
				if (product.getIid() != null) {
					productParameter.put(ShoppingListRequestProperty.IID.property, product.getIid());
				}
				// Numeric fields use 0 as "unset": a product with count 0 sends no "count" key,
				// whereas count 3 sends "count" mapped to 3. The same holds for timestamp and
				// time_purchased.
				if (product.getTimestamp() != 0) {
					productParameter.put(ShoppingListRequestProperty.TIMESTAMP.property, product.getTimestamp());
				}
				if (product.getCount() != 0) {
					productParameter.put(ShoppingListRequestProperty.COUNT.property, product.getCount());
				}
				if (product.getNote() != null) {
					productParameter.put(ShoppingListRequestProperty.NOTE.property, product.getNote());
				}
				if (product.getSidPurchased() != null) {
					productParameter.put(ShoppingListRequestProperty.SID_PURCHASED.property, product.getSidPurchased());
				}
				if (product.getForWhom() != null) {
					productParameter.put(ShoppingListRequestProperty.FOR_WHOM.property, product.getForWhom());
				}
				if (product.getPricePurchased() != null) {
					productParameter.put(ShoppingListRequestProperty.PRICE_PURCHASED.property, product.getPricePurchased());
				}
				if (product.getTimePurchased() != 0) {
					productParameter.put(ShoppingListRequestProperty.TIME_PURCHASED.property, product.getTimePurchased());
				}
				// A product with every field unset is still added, as an empty map, so the list
				// keeps one entry per requested product.
				productsParameter.add(productParameter);
			}
			parameters.put(ShoppingListRequestProperty.PRODUCTS.property, productsParameter);
		}
		return parameters;
	}

	@Override
	public ShoppingList create(ShoppingListRequest request)
			throws ShoppingListException {
		Vector<Object> params;
		try {
			// The default parameters come first and the request map is appended after them, so the
			// map's position depends on how many defaults the service supplies.
			params = getService().generateDefaultParams(ShoppingListMethod.Create.method);
		} catch (RpcException e) {
			throw new ShoppingListException(e);
		}
		params.add(generateShoppingListRequestParameters(request));

		Object response;
		try {
			response = getService().execute(ShoppingListMethod.Create.method, params);
		} catch (RpcException e) {
			throw new ShoppingListException(e);
		}
		// Only a HashMap response is converted; any other result, including null, ends in a
		// ShoppingListException with no cause.
		if (response instanceof HashMap<?, ?>) {
			return ShoppingListHelper.generateShoppingList(response,
					getService().getResponseHelper());
		}
		throw new ShoppingListException();
	}

	@Override
	public ShoppingList retrieve(String id) throws ShoppingListException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(ShoppingListMethod.Retrieve.method);
		} catch (RpcException e) {
			throw new ShoppingListException(e);
		}
		params.add(id);

		try {
			getService().execute(ShoppingListMethod.Retrieve.method, params);
		} catch (RpcException e) {
			throw new ShoppingListException(e);
		}
		return null;
	}

	/**
	 * Same flow as create, under the update method name; the request's id is sent only if it is
	 * non-null, as with every other field.
	 */
	@Override
	public ShoppingList update(ShoppingListRequest request)
			throws ShoppingListException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(ShoppingListMethod.Update.method);
		} catch (RpcException e) {
			throw new ShoppingListException(e);
		}
		params.add(generateShoppingListRequestParameters(request));
		
		Object response;
		try {
			response = getService().execute(ShoppingListMethod.Update.method, params);
		} catch (RpcException e) {
			throw new ShoppingListException(e);
		}
		if (response instanceof HashMap<?, ?>) {
			return ShoppingListHelper.generateShoppingList(response, getService().getResponseHelper());
		}
		throw new ShoppingListException();
	}

	/**
	 * Sends the id after the default parameters and ignores the response; success means only that
	 * execute did not throw.
	 */
	@Override
	public void delete(String id) throws ShoppingListException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(ShoppingListMethod.Delete.method);
		} catch (RpcException e) {
			throw new ShoppingListException(e);
		}
		params.add(id);

		try {
			getService().execute(ShoppingListMethod.Delete.method, params);
		} catch (RpcException e) {
			throw new ShoppingListException(e);
		}
	}

	@Override
	public ShoppingList setProducts(String slid,
			List<ProductStoreRequest> products) throws ShoppingListException {
		return null;
	}

	@Override
	public ShoppingList addProducts(String slid,
			List<ProductStoreRequest> products) throws ShoppingListException {
		return null;
	}

	@Override
	public ShoppingList removeProducts(String slid,
			List<ProductStoreRequest> products) throws ShoppingListException {
		return null;
	}

	@Override
	public List<ShoppingList> retrieveByUid(String uid, String pagination)
			throws ShoppingListException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(ShoppingListMethod.RetrieveByOwner.method);
		} catch (RpcException e) {
			throw new ShoppingListException(e);
		}
		// Positional arguments: uid is appended before pagination, both after the default
		// parameters.
		params.add(uid);
		params.add(pagination);

		try {
			getService().execute(ShoppingListMethod.RetrieveByOwner.method, params);
		} catch (RpcException e) {
			throw new ShoppingListException(e);
		}
		return null;
	}

	@Override
	public List<ShoppingList> retrieveAll(String pagination)
			throws ShoppingListException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(ShoppingListMethod.RetrieveAll.method);
		} catch (RpcException e) {
			throw new ShoppingListException(e);
		}
		params.add(pagination);

		try {
			getService().execute(ShoppingListMethod.RetrieveAll.method, params);
		} catch (RpcException e) {
			throw new ShoppingListException(e);
		}
		return null;
	}

}
