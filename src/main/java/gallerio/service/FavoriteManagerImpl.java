/*
 * Adds, lists and removes favorite places through remote calls, each routed through call() so that
 * remote failures become FavoriteException. Paged lookups flatten the PaginationRequest with
 * PaginationHelper into one argument placed before the target. Only retrieveAttractions reads its
 * reply, turning an array into Attraction objects via AttractionHelper.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import gallerio.Attraction;
import gallerio.FavoriteException;
import gallerio.FavoriteManager;
import gallerio.request.PaginationRequest;
import gallerio.service.util.AttractionHelper;
import gallerio.service.util.PaginationHelper;

/**
 * Runs m-favorite.* calls: the arguments follow the default params in the order given, and every
 * RpcException is wrapped in a FavoriteException.
 */
public class FavoriteManagerImpl extends AbstractManager implements FavoriteManager {

	//JSON-RPC method
	private static final String MethodFavoriteAdd = "m-favorite.add";
	private static final String MethodFavoriteRetrieveAttractions = "m-favorite.retrieveAttractions";
	private static final String MethodFavoriteRetrieveAll = "m-favorite.retrieveAll";
	private static final String MethodFavoriteRemove = "m-favorite.remove";

	private Logger log = Logger.getLogger(FavoriteManagerImpl.class.getName());

	public FavoriteManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	private Object call(String method, Object... args) throws FavoriteException {
		try {
			return invoke(method, args);
		} catch (RpcException e) {
			throw new FavoriteException(e);
		}
	}

	@Override
	public void add(String placeId) throws FavoriteException {
		// The reply is ignored; success means only that no exception was thrown.
		call(MethodFavoriteAdd, placeId);
	}

	@Override
	public List<Attraction> retrieveAttractions(PaginationRequest pagination, String target) throws FavoriteException {
		// The pagination parameter is built before the call, so any failure converting it surfaces
		// before invoke runs.
		Object result = call(MethodFavoriteRetrieveAttractions,
				PaginationHelper.generatePaginationParameter(pagination), target);
		ArrayList<Attraction> attractions = new ArrayList<Attraction>();
		// Any reply other than an array, null included, yields an empty modifiable list rather
		// than null.
		if (result instanceof Object[]) {
			for (Object obj : (Object[]) result)
				attractions.add(AttractionHelper.generateAttraction(obj, getService().getResponseHelper()));
		}
		return attractions;
	}

	@Override
	public void retrieveAll(String placeId, PaginationRequest pagination, String target) throws FavoriteException {
		// the interface returns nothing, so the reply is not read
		call(MethodFavoriteRetrieveAll, placeId, PaginationHelper.generatePaginationParameter(pagination), target);
	}

	@Override
	public void remove(String placeId) throws FavoriteException {
		// As with add, the reply is discarded.
		call(MethodFavoriteRemove, placeId);
	}
}
