/*
 * Background worker for messaging requests: sending to a user or a group, deleting a message and
 * listing chat summaries through the message manager from ServiceProxy. The caller's intent
 * carries the action and an ArrayList of positional arguments under PARAMETERS. onHandleIntent
 * unpacks them, runs one helper and returns the same intent by local broadcast, with the result
 * under RETURN_DATA. Helpers catch ChatException and return false or null instead of throwing.
 * Requests are handled one at a time on the IntentService worker thread.
 */
package gallerio.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import gallerio.ChatException;
import gallerio.ChatSummary;
import gallerio.app.ServiceProxy;
import gallerio.app.util.Logger;

public class ChatService extends IntentService {
	/**
	 * Same result key string as the other services, so receivers tell replies apart by action, not
	 * by extra key.
	 */
	public final static String RETURN_DATA = "ret";
	public final static String PARAMETERS = "parameters";
	private static final String CLASS_NAME = ChatService.class.getName();
	/**
	 * Each action is the class name plus a dotted suffix, which keeps these distinct from other
	 * services' actions.
	 */
	public final static String ACTION_SEND = CLASS_NAME + ".send";
	public final static String ACTION_SENDGROUP = CLASS_NAME + ".sendGroup";
	public final static String ACTION_DELETEMESSAGE = CLASS_NAME + ".deleteMessage";
	public final static String ACTION_RETRIEVESUMMARIES = CLASS_NAME + ".retrieveSummaries";
	public final static String ACTION_RETRIEVECONVERSATION = CLASS_NAME + ".retrieveConversation";
	public final static String ACTION_RETRIEVEUSERCONVERSATION = CLASS_NAME + ".retrieveUserConversation";
	public final static String ACTION_RETRIEVEGROUPCONVERSATION = CLASS_NAME + ".retrieveGroupConversation";
	public final static String ACTION_DELETEUSERCONVERSATION = CLASS_NAME + ".deleteUserConversation";
	public final static String ACTION_RETRIEVEMESSAGES = CLASS_NAME + ".retrieveMessages";
	public final static String ACTION_REQUESTLOCATION = CLASS_NAME + ".requestLocation";
	public final static String ACTION_REQUESTLOCATIONGROUP = CLASS_NAME + ".requestLocationGroup";
	public final static String ACTION_SHARELOCATION = CLASS_NAME + ".shareLocation";
	public final static String ACTION_SHARELOCATIONGROUP = CLASS_NAME + ".shareLocationGroup";
	public final static String ACTION_SHAREPOIS = CLASS_NAME + ".sharePOIs";
	public final static String ACTION_SHAREPOISGROUP = CLASS_NAME + ".sharePOIsGroup";
	public final static String ACTION_SHARETRIPS = CLASS_NAME + ".shareTrips";
	public final static String ACTION_SHARETRIPSGROUP = CLASS_NAME + ".shareTripsGroup";
	
	public ChatService() {
		super("Chat Service");
	}

	public ChatService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.enter(CLASS_NAME, "onHandleIntent");
		String action = intent.getAction();
		// Null when no PARAMETERS extra was set. Send, group send and delete read from it; the
		// summaries action does not.
		ArrayList<Object> parameters = (ArrayList<Object>)intent.getSerializableExtra(PARAMETERS);
		
		if (action.equals(ACTION_SEND) ) {
			// Send expects the user id, subject and detail as Strings in that order; an element of
			// another type throws ClassCastException.
			String uid = (String)parameters.get(0);
			String subject = (String)parameters.get(1);
			String detail = (String)parameters.get(2);
			intent.putExtra(RETURN_DATA, send(uid, subject, detail));
		}
		else if (action.equals(ACTION_SENDGROUP) ) {
			// Same layout as send, but with a group id first.
			String gid = (String)parameters.get(0);
			String subject = (String)parameters.get(1);
			String detail = (String)parameters.get(2);
			intent.putExtra(RETURN_DATA, sendGroup(gid, subject, detail));
		}
		else if (action.equals(ACTION_DELETEMESSAGE) ) {
			// Only the message id is read; any further elements are ignored.
			String mid = (String)parameters.get(0);
			intent.putExtra(RETURN_DATA, deleteMessage(mid));
		}
		else if (action.equals(ACTION_RETRIEVESUMMARIES) ) {
			List<ChatSummary> summaries = retrieveSummaries();
			// The cast needs the manager to return an ArrayList or null.
			intent.putExtra(RETURN_DATA, (ArrayList<ChatSummary>)summaries);
		}
		else if (action.equals(ACTION_RETRIEVECONVERSATION) ) {
		}
		else if (action.equals(ACTION_RETRIEVEUSERCONVERSATION) ) {
		}
		else if (action.equals(ACTION_RETRIEVEGROUPCONVERSATION) ) {
		}
		else if (action.equals(ACTION_DELETEUSERCONVERSATION) ) {
		}
		else if (action.equals(ACTION_RETRIEVEMESSAGES) ) {
		}
		else if (action.equals(ACTION_REQUESTLOCATION) ) {
		}
		else if (action.equals(ACTION_REQUESTLOCATIONGROUP) ) {
		}
		else if (action.equals(ACTION_SHARELOCATION) ) {
		}
		else if (action.equals(ACTION_SHARELOCATIONGROUP) ) {
		}
		else if (action.equals(ACTION_SHAREPOIS) ) {
		}
		else if (action.equals(ACTION_SHAREPOISGROUP) ) {
		}
		else if (action.equals(ACTION_SHARETRIPS) ) {
		}
		else if (action.equals(ACTION_SHARETRIPSGROUP) ) {
		}
		// Sent for every action. Send, send-group and delete set RETURN_DATA to whether the manager
		// call went through; summaries set it to the list.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		Logger.exit(CLASS_NAME, "onHandleIntent");
	}
	
	/**
	 * Returns false when the manager throws; the exception is printed.
	 */
	private boolean send(String uid, String subject, String detail) {
		Logger.enter(CLASS_NAME, "send", uid, subject, detail);
		boolean done = false;
		try {
			ServiceProxy.getService().getMessageManager().send(uid, subject, detail);
			done = true;
		} catch (ChatException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "send", done);
		return done;
	}
	
	/**
	 * Works like send but for a group id: it returns true only if sendGroup returned without a
	 * ChatException.
	 */
	private boolean sendGroup(String gid, String subject, String detail) {
		Logger.enter(CLASS_NAME, "sendGroup", gid, subject, detail);
		boolean done = false;
		try {
			ServiceProxy.getService().getMessageManager().sendGroup(gid, subject, detail);
			done = true;
		} catch (ChatException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "sendGroup", done);
		return done;
	}
	
	/**
	 * Returns true once the manager's delete returns without a ChatException; the id itself is not
	 * checked here.
	 */
	private boolean deleteMessage(String mid) {
		Logger.enter(CLASS_NAME, "deleteMessage", mid);
		boolean done = false;
		try {
			ServiceProxy.getService().getMessageManager().deleteMessage(mid);
			done = true;
		} catch (ChatException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "deleteMessage", done);
		return done;
	}
	
	/**
	 * Fetches all summaries with no arguments, and returns null when the manager throws, which
	 * listeners receive as a null extra.
	 */
	private List<ChatSummary> retrieveSummaries() {
		Logger.enter(CLASS_NAME, "deleteMessage");
		List<ChatSummary> summaries = null;
		try {
			summaries = ServiceProxy.getService().getMessageManager().retrieveSummaries();
		} catch (ChatException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "deleteMessage", summaries);
		return summaries;
	}
}
