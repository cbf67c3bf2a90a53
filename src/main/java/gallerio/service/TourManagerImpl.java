/*
 * Client side of the tour calls: each public method sends one TourMethod through call, which
 * passes the enum's full name to the inherited invoke, and then shapes the reply. Create and
 * update build their argument map from the request with generateTourRequestParameter. Single tours
 * are parsed only from a HashMap reply through toTour, and lists only from an Object[] reply, so
 * any other reply shape gives null or an empty list.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import gallerio.Tour;
import gallerio.TourException;
import gallerio.TourManager;
import gallerio.request.ContentRequest;
import gallerio.request.tour.CreateTourRequest;
import gallerio.request.tour.RetrieveTourRequest;
import gallerio.request.tour.UpdateTourRequest;
import gallerio.service.util.LocationHelper;
import gallerio.service.util.TourHelper;

/**
 * Runs m-tour.* calls: the arguments follow the default params in the order given, and every
 * RpcException is wrapped in a TourException.
 */
public class TourManagerImpl extends AbstractManager implements TourManager {

	//Service's Method
	enum TourMethod {
		/**
		 * The constructor prefixes each suffix; for example, Retrieve is sent as m-tour.retrieve.
		 */
		AddPOIs("addPOIs"), Create("create"), Delete("delete"), Retrieve("retrieve"),
		RemovePOIs("removePOIs"), RetrieveAll("retrieveAll"), Update("update"), Vote("vote");

		final String method;

		private TourMethod(String method) {
			this.method = "m-tour." + method;
		}
	}

	//request parameters, named as TourHelper reads them back
	private static final String ID = "id";
	private static final String TITLE = "title";
	private static final String DESCRIPTION = "description";
	private static final String PRIVACY = "privacy";
	private static final String LOCATION = "location";
	private static final String TYPE = "type";

	private Logger log = Logger.getLogger(TourManagerImpl.class.getName());

	public TourManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/**
	 * Only set fields are sent; an empty location is left out.
	 */
	private HashMap generateTourRequestParameter(ContentRequest request) {
		HashMap params = new HashMap();
		if (request.getId() != null)
			params.put(ID, request.getId());
		if (request.getTitle() != null)
			params.put(TITLE, request.getTitle());
		if (request.getDescription() != null)
			params.put(DESCRIPTION, request.getDescription());
		if (request.getPrivacy() != null)
			params.put(PRIVACY, request.getPrivacy());
		// LocationHelper builds the location sub-map from the request; it is nested under one key
		// rather than merged into the top level.
		HashMap<String, Object> locParam = LocationHelper.generateLocationParameters(request);
		if (!locParam.isEmpty())
			params.put(LOCATION, locParam);
		return params;
	}

	private Object call(TourMethod method, Object... args) throws TourException {
		try {
			return invoke(method.method, args);
		} catch (RpcException e) {
			throw new TourException(e);
		}
	}

	/**
	 * Only a map reply is parsed; null or any other shape yields null.
	 */
	private Tour toTour(Object result) {
		Tour tour = null;
		if (result instanceof HashMap)
			tour = TourHelper.generateTour(result, getService().getResponseHelper());
		return tour;
	}

	@Override
	public List<String> addPOIs(String tid, List<String> attractionIds) throws TourException {
		Object result = call(TourMethod.AddPOIs, tid, attractionIds);
		ArrayList<String> ids = new ArrayList<String>();
		// Each id is converted with toString, so an Integer 7 becomes "7"; a non-array reply gives
		// an empty list.
		if (result instanceof Object[]) {
			for (Object obj : (Object[]) result)
				ids.add(obj.toString());
		}
		return ids;
	}

	@Override
	public String create(CreateTourRequest request) throws TourException {
		Object result = call(TourMethod.Create, generateTourRequestParameter(request));
		// A non-null reply is returned as its text, so 15 becomes "15"; null stays null.
		return result != null ? result.toString() : null;
	}

	@Override
	public void delete(String tourId) throws TourException {
		call(TourMethod.Delete, tourId);
	}

	@Override
	public Tour read(String tourId) throws TourException {
		return toTour(call(TourMethod.Retrieve, tourId));
	}

	@Override
	public void removePOIs(String tid, List<String> nids) throws TourException {
		call(TourMethod.RemovePOIs, tid, nids);
	}

	@Override
	public List<Tour> retrieve(RetrieveTourRequest request) throws TourException {
		// read(id) already takes m-tour.retrieve, so the list goes by m-tour.retrieveAll
		HashMap params = new HashMap();
		if (request.getType() != null)
			params.put(TYPE, request.getType());
		Object result = call(TourMethod.RetrieveAll, params);
		ArrayList<Tour> tours = new ArrayList<Tour>();
		if (result instanceof Object[]) {
			// Items go to TourHelper without a type check, unlike read and update, which parse
			// only map replies.
			for (Object obj : (Object[]) result)
				tours.add(TourHelper.generateTour(obj, getService().getResponseHelper()));
		}
		return tours;
	}

	@Override
	public Tour update(UpdateTourRequest request) throws TourException {
		// Sends the same map shape as create; generateTourRequestParameter includes the id only
		// when the request has one.
		return toTour(call(TourMethod.Update, generateTourRequestParameter(request)));
	}

	@Override
	public int vote(String tid) throws TourException {
		Object result = call(TourMethod.Vote, tid);
		// The reply is parsed from its text, so 12 or "12" gives 12, and a null reply gives 0;
		// text that is not an int makes parseInt throw NumberFormatException, which is not turned
		// into a TourException.
		return result != null ? Integer.parseInt(result.toString()) : 0;
	}
}
