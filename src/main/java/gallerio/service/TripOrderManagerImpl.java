/*
 * Client side of the trip order calls, which share TripException with the trip calls: each public
 * method sends one TripOrderMethod through call and shapes the reply with toTripOrder or
 * toTripOrders. Requests that carry an order body are turned into a map by TripOrderHelper; the
 * others send plain ids and, for suggest, a person count. Only delete discards the reply.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import gallerio.TripException;
import gallerio.TripOrder;
import gallerio.TripOrderManager;
import gallerio.request.trip.TripOrderRequest;
import gallerio.service.util.TripOrderHelper;

/**
 * Runs m-trip_order.* calls: the arguments follow the default params in the order given, and
 * every RpcException is wrapped in a TripException.
 */
public class TripOrderManagerImpl extends AbstractManager implements TripOrderManager {

	//Service's Method
	enum TripOrderMethod {
		/**
		 * The constructor adds the m-trip_order. prefix, so Submit goes out as
		 * m-trip_order.submit.
		 */
		Accept("accept"), Cancel("cancel"), Create("create"), Delete("delete"), Deny("deny"),
		Retrieve("retrieve"), RetrieveByTourGuide("retrieveByTourGuide"),
		RetrieveByTripId("retrieveByTripId"), RetrieveByTripInstanceId("retrieveByTripInstanceId"),
		RetrieveMine("retrieveMine"), Submit("submit"), Suggest("suggest"), Update("update");

		final String method;

		private TripOrderMethod(String method) {
			this.method = "m-trip_order." + method;
		}
	}

	private Logger log = Logger.getLogger(TripOrderManagerImpl.class.getName());

	public TripOrderManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	private Object call(TripOrderMethod method, Object... args) throws TripException {
		try {
			return invoke(method.method, args);
		} catch (RpcException e) {
			throw new TripException(e);
		}
	}

	private TripOrder toTripOrder(Object result) {
		TripOrder order = null;
		// Only a HashMap reply is parsed; any other reply, null included, gives null.
		if (result instanceof HashMap)
			order = TripOrderHelper.generateTripOrder(result, getService().getResponseHelper());
		return order;
	}

	private ArrayList<TripOrder> toTripOrders(Object result) {
		ArrayList<TripOrder> orders = new ArrayList<TripOrder>();
		// A non-array reply gives an empty list; array items are handed to TripOrderHelper without
		// a type check, in reply order.
		if (result instanceof Object[]) {
			for (Object obj : (Object[]) result)
				orders.add(TripOrderHelper.generateTripOrder(obj, getService().getResponseHelper()));
		}
		return orders;
	}

	@Override
	public TripOrder accept(String orderId, String userId) throws TripException {
		// accept and deny send the order id, then the user id, and return the order parsed from
		// the reply.
		return toTripOrder(call(TripOrderMethod.Accept, orderId, userId));
	}

	@Override
	public TripOrder cancel(String orderId) throws TripException {
		return toTripOrder(call(TripOrderMethod.Cancel, orderId));
	}

	@Override
	public TripOrder create(TripOrderRequest request) throws TripException {
		// create, submit and update build their argument with the same TripOrderHelper call, so
		// one request shape serves all three.
		return toTripOrder(call(TripOrderMethod.Create, TripOrderHelper.generateTripOrderRequestParameter(request)));
	}

	@Override
	public void delete(String orderId) throws TripException {
		// The reply is ignored; only a failure reaches the caller.
		call(TripOrderMethod.Delete, orderId);
	}

	@Override
	public TripOrder deny(String orderId, String userId) throws TripException {
		return toTripOrder(call(TripOrderMethod.Deny, orderId, userId));
	}

	@Override
	public TripOrder retrieve(String orderId) throws TripException {
		return toTripOrder(call(TripOrderMethod.Retrieve, orderId));
	}

	@Override
	public List<TripOrder> retrieveByTourGuide(String tourGuideId, String userId) throws TripException {
		// Argument order follows the parameter list: the tour guide id, then the user id.
		return toTripOrders(call(TripOrderMethod.RetrieveByTourGuide, tourGuideId, userId));
	}

	@Override
	public List<TripOrder> retrieveByTripId(String tripId, String userId) throws TripException {
		return toTripOrders(call(TripOrderMethod.RetrieveByTripId, tripId, userId));
	}

	@Override
	public List<TripOrder> retrieveByTripInstanceId(String instanceId, String userId) throws TripException {
		return toTripOrders(call(TripOrderMethod.RetrieveByTripInstanceId, instanceId, userId));
	}

	@Override
	public List<TripOrder> retrieveMine(String userId, String tourGuideId) throws TripException {
		// Here the user id comes first and the tour guide id second, the reverse of
		// retrieveByTourGuide.
		return toTripOrders(call(TripOrderMethod.RetrieveMine, userId, tourGuideId));
	}

	@Override
	public TripOrder submit(TripOrderRequest request) throws TripException {
		return toTripOrder(call(TripOrderMethod.Submit, TripOrderHelper.generateTripOrderRequestParameter(request)));
	}

	@Override
	public TripOrder suggest(String orderId, String userId, int numberOfPerson) throws TripException {
		// The person count is passed as an int and boxed by the varargs call; there is no range
		// check here, so zero or negative values are sent as given.
		return toTripOrder(call(TripOrderMethod.Suggest, orderId, userId, numberOfPerson));
	}

	@Override
	public TripOrder update(TripOrderRequest request) throws TripException {
		return toTripOrder(call(TripOrderMethod.Update, TripOrderHelper.generateTripOrderRequestParameter(request)));
	}
}
