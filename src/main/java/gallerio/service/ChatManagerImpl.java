/*
 * Maps each chat operation onto one remote method. The enum builds the full method name, and
 * call() sends it with positional arguments through the inherited invoke and converts failures.
 * Operations that return lists turn the reply array into ChatMessage or ChatSummary objects via
 * ChatHelper, while void operations send and discard the reply. Location shares first flatten the
 * LocationRequest with LocationHelper. Parsing reaches the response helper through getService() on
 * each item.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import gallerio.ChatException;
import gallerio.ChatManager;
import gallerio.ChatMessage;
import gallerio.ChatSummary;
import gallerio.request.LocationRequest;
import gallerio.service.util.ChatHelper;
import gallerio.service.util.LocationHelper;

/**
 * Runs m-message.* calls: the arguments follow the default params in the order given, and every
 * RpcException is wrapped in a ChatException.
 */
public class ChatManagerImpl extends AbstractManager implements ChatManager {

	//Service's Method
	enum MessageMethod {
		/**
		 * Each constant holds only the bare server name and the constructor adds the prefix, so
		 * Send maps to "m-message.send". A new operation needs only a constant with its bare name.
		 */
		Send("send"), SendGroup("sendGroup"), RetrieveGroupConversation("retrieveGroupConversation"),
		RetrieveMessages("retrieveMessages"), RetrieveSummaries("retrieveSummaries"),
		RetrieveConversation("retrieveConversation"),
		RetrieveUserConversation("retrieveUserConversation"), RequestLocation("requestLocation"),
		RequestLocationGroup("requestLocationGroup"), ShareLocation("shareLocation"),
		ShareLocationGroup("shareLocationGroup"), ShareCoupons("shareCoupons"),
		ShareCouponsGroup("shareCouponsGroup"), ShareTrips("shareTrips"),
		ShareTripsGroup("shareTripsGroup"), SharePOIs("sharePOIs"), SharePOIsGroup("sharePOIsGroup"),
		DeleteMessage("deleteMessage");

		/**
		 * The full prefixed name, set once in the constructor and read directly by call().
		 */
		final String method;

		private MessageMethod(String method) {
			this.method = "m-message." + method;
		}
	}

	private Logger log = Logger.getLogger(ChatManagerImpl.class.getName());

	public ChatManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/**
	 * All public operations funnel through here, so the RpcException-to-ChatException conversion
	 * lives in one place. The varargs array is handed to invoke as is.
	 */
	private Object call(MessageMethod method, Object... args) throws ChatException {
		try {
			return invoke(method.method, args);
		} catch (RpcException e) {
			throw new ChatException(e);
		}
	}

	/**
	 * An array reply becomes a list of messages in server order; anything else an empty list.
	 */
	private ArrayList<ChatMessage> toMessages(Object result) {
		// A fresh list is built for every reply, so callers always get a modifiable list and never
		// null, even when the reply is null or a single map.
		ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
		// Elements are neither filtered nor type-checked here; ChatHelper receives each one as a
		// raw Object.
		if (result instanceof Object[]) {
			for (Object obj : (Object[]) result)
				messages.add(ChatHelper.generateMessage(obj, getService().getResponseHelper()));
		}
		return messages;
	}

	@Override
	public void send(String id, String type, String message) throws ChatException {
		// The reply is discarded, as in every void operation here, so success is signalled only by
		// the absence of a ChatException.
		call(MessageMethod.Send, id, type, message);
	}

	@Override
	public void sendGroup(String gid, String group, String message) throws ChatException {
		call(MessageMethod.SendGroup, gid, group, message);
	}

	@Override
	public List<ChatMessage> retrieveGroupConversation(String gid) throws ChatException {
		return toMessages(call(MessageMethod.RetrieveGroupConversation, gid));
	}

	@Override
	public List<ChatMessage> retrieveMessages(String threadId) throws ChatException {
		return toMessages(call(MessageMethod.RetrieveMessages, threadId));
	}

	@Override
	public List<ChatSummary> retrieveSummaries() throws ChatException {
		// Same array-to-list handling as toMessages, but each element becomes a ChatSummary; a
		// reply that is not an array gives an empty list.
		Object result = call(MessageMethod.RetrieveSummaries);
		ArrayList<ChatSummary> summaries = new ArrayList<ChatSummary>();
		if (result instanceof Object[]) {
			for (Object obj : (Object[]) result)
				summaries.add(ChatHelper.generateChatSummary(obj, getService().getResponseHelper()));
		}
		return summaries;
	}

	@Override
	public List<ChatMessage> retrieveConversation(String uid) throws ChatException {
		return toMessages(call(MessageMethod.RetrieveConversation, uid));
	}

	@Override
	public List<ChatMessage> retrieveUserConversation(String uid) throws ChatException {
		return toMessages(call(MessageMethod.RetrieveUserConversation, uid));
	}

	@Override
	public void requestLocation(String uid) throws ChatException {
		call(MessageMethod.RequestLocation, uid);
	}

	@Override
	public void requestLocationGroup(String gid) throws ChatException {
		call(MessageMethod.RequestLocationGroup, gid);
	}

	@Override
	public void shareLocation(String uid, LocationRequest locationRequest) throws ChatException {
		// The location parameters are built before the call is made, so anything LocationHelper
		// throws for the request surfaces before invoke runs.
		call(MessageMethod.ShareLocation, uid, LocationHelper.generateLocationParameters(locationRequest));
	}

	@Override
	public void shareLocationGroup(String gid, LocationRequest locationRequest) throws ChatException {
		call(MessageMethod.ShareLocationGroup, gid, LocationHelper.generateLocationParameters(locationRequest));
	}

	@Override
	public void shareCoupons(String uid, String coupon) throws ChatException {
		call(MessageMethod.ShareCoupons, uid, coupon);
	}

	@Override
	public void shareCouponsGroup(String gid, String coupon) throws ChatException {
		call(MessageMethod.ShareCouponsGroup, gid, coupon);
	}

	@Override
	public void shareTrips(String uid, String trip) throws ChatException {
		call(MessageMethod.ShareTrips, uid, trip);
	}

	@Override
	public void shareTripsGroup(String gid, String trip) throws ChatException {
		call(MessageMethod.ShareTripsGroup, gid, trip);
	}

	@Override
	public void sharePOIs(String uid, String poi) throws ChatException {
		call(MessageMethod.SharePOIs, uid, poi);
	}

	@Override
	public void sharePOIsGroup(String gid, String poi) throws ChatException {
		call(MessageMethod.SharePOIsGroup, gid, poi);
	}

	@Override
	public void deleteMessage(String cid) throws ChatException {
		call(MessageMethod.DeleteMessage, cid);
	}
}
