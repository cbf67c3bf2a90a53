/*
 * Client side of the trip calls: each public method sends one TripMethod through call and converts
 * the reply with toTrip or toTrips. Entry lists are first turned into parameter maps by
 * generateEntriesParameter and trip requests by TripHelper, so this class only chooses the method
 * and the argument order. Most writes return the trip parsed from the reply, while delete and
 * publish discard the reply.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import gallerio.Trip;
import gallerio.TripException;
import gallerio.TripManager;
import gallerio.request.trip.TripEntryRequest;
import gallerio.request.trip.TripRequest;
import gallerio.service.util.TripHelper;

/**
 * Runs m-trip.* calls: the arguments follow the default params in the order given, and every
 * RpcException is wrapped in a TripException.
 */
public class TripManagerImpl extends AbstractManager implements TripManager {

	//Service's Method
	enum TripMethod {
		/**
		 * Each suffix is prefixed in the constructor; for example, SetEntries is sent as
		 * m-trip.setEntries.
		 */
		AddEntries("addEntries"), AddTourist("addTourist"), Copy("copy"), Create("create"),
		Delete("delete"), Publish("publish"), RemoveEntries("removeEntries"),
		RemoveTourist("removeTourist"), Retrieve("retrieve"), RetrieveAll("retrieveAll"),
		RetrieveByOwner("retrieveByOwner"), RetrieveMine("retrieveMine"),
		RetrieveRecommandations("retrieveRecommandations"), Search("search"),
		SetEntries("setEntries"), SetTourist("setTourist"), Update("update");

		final String method;

		private TripMethod(String method) {
			this.method = "m-trip." + method;
		}
	}

	private Logger log = Logger.getLogger(TripManagerImpl.class.getName());

	public TripManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	private Object call(TripMethod method, Object... args) throws TripException {
		try {
			return invoke(method.method, args);
		} catch (RpcException e) {
			throw new TripException(e);
		}
	}

	/**
	 * One entry map per request, in order; a null list gives an empty list.
	 */
	private static ArrayList<Object> generateEntriesParameter(List<TripEntryRequest> entries) {
		// The call still goes out with an empty list; requests A then B give a list holding A's
		// map then B's map.
		ArrayList<Object> params = new ArrayList<Object>();
		if (entries != null) {
			for (TripEntryRequest entry : entries)
				params.add(TripHelper.generateEntryRequestParameter(entry));
		}
		return params;
	}

	private Trip toTrip(Object result) {
		Trip trip = null;
		// Only a HashMap reply is parsed; null or any other shape returns null to the caller.
		if (result instanceof HashMap)
			trip = TripHelper.generateTrip(result, getService().getResponseHelper());
		return trip;
	}

	private ArrayList<Trip> toTrips(Object result) {
		ArrayList<Trip> trips = new ArrayList<Trip>();
		// A non-array reply, null included, gives an empty list; array items are passed to
		// TripHelper without a type check.
		if (result instanceof Object[]) {
			for (Object obj : (Object[]) result)
				trips.add(TripHelper.generateTrip(obj, getService().getResponseHelper()));
		}
		return trips;
	}

	@Override
	public Trip addEntries(String tripId, List<TripEntryRequest> entries) throws TripException {
		// addEntries, removeEntries and setEntries share one argument shape: the trip id, then the
		// list of entry maps.
		return toTrip(call(TripMethod.AddEntries, tripId, generateEntriesParameter(entries)));
	}

	@Override
	public Trip addTourist(String tripId, String touristId) throws TripException {
		// addTourist, removeTourist and setTourist send the trip id, then the tourist id, in that
		// order.
		return toTrip(call(TripMethod.AddTourist, tripId, touristId));
	}

	@Override
	public Trip copy(String tripId) throws TripException {
		return toTrip(call(TripMethod.Copy, tripId));
	}

	@Override
	public Trip create(TripRequest request) throws TripException {
		// create and update build their map through the same TripHelper call, so a change there
		// affects both.
		return toTrip(call(TripMethod.Create, TripHelper.generateTripRequestParameter(request)));
	}

	@Override
	public void delete(String tripId) throws TripException {
		// The reply is discarded; success means only that no TripException was thrown.
		call(TripMethod.Delete, tripId);
	}

	@Override
	public void publish(String tripId) throws TripException {
		call(TripMethod.Publish, tripId);
	}

	@Override
	public Trip removeEntries(String tripId, List<TripEntryRequest> entries) throws TripException {
		return toTrip(call(TripMethod.RemoveEntries, tripId, generateEntriesParameter(entries)));
	}

	@Override
	public Trip removeTourist(String tripId, String touristId) throws TripException {
		return toTrip(call(TripMethod.RemoveTourist, tripId, touristId));
	}

	@Override
	public Trip retrieve(String tripId) throws TripException {
		return toTrip(call(TripMethod.Retrieve, tripId));
	}

	@Override
	public List<Trip> retrieveAll(String userId) throws TripException {
		return toTrips(call(TripMethod.RetrieveAll, userId));
	}

	@Override
	public List<Trip> retrieveByOwner(String userId, String ownerId) throws TripException {
		// Argument order matters: user id first, then owner id.
		return toTrips(call(TripMethod.RetrieveByOwner, userId, ownerId));
	}

	@Override
	public List<Trip> retrieveMine(String userId) throws TripException {
		return toTrips(call(TripMethod.RetrieveMine, userId));
	}

	@Override
	public List<Trip> retrieveRecommandations(String userId) throws TripException {
		return toTrips(call(TripMethod.RetrieveRecommandations, userId));
	}

	@Override
	public List<Trip> search(String userId, String query) throws TripException {
		// Argument order: the user id, then the query text.
		return toTrips(call(TripMethod.Search, userId, query));
	}

	@Override
	public Trip setEntries(String tripId, List<TripEntryRequest> entries) throws TripException {
		return toTrip(call(TripMethod.SetEntries, tripId, generateEntriesParameter(entries)));
	}

	@Override
	public Trip setTourist(String tripId, String touristId) throws TripException {
		return toTrip(call(TripMethod.SetTourist, tripId, touristId));
	}

	@Override
	public Trip update(TripRequest request) throws TripException {
		return toTrip(call(TripMethod.Update, TripHelper.generateTripRequestParameter(request)));
	}
}
