/*
 * Runs social operations (activity feed, friends, user search, invitations, logout and profile
 * update) off the main thread and returns results by local broadcast. The caller's Intent action
 * is one of the public constants, and its "parameters" extra is an ArrayList of inputs in a fixed
 * order. onHandleIntent dispatches on the action to a private helper that calls a ServiceProxy
 * manager. It writes the result into that same Intent under RETURN_DATA, plus RETURN_DATA2 for
 * invitations, and rebroadcasts it. Helpers catch their manager's exception and return null or
 * false, so receivers must treat those values as failure.
 */
package gallerio.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.Activity;
import gallerio.ActivityException;
import gallerio.ConnectionException;
import gallerio.Invitation;
import gallerio.User;
import gallerio.UserException;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.util.Logger;
import gallerio.app.util.MiscUtils;
import gallerio.request.social.RetrieveActivityRequest;
import gallerio.request.social.connection.InviteRequest;
import gallerio.request.user.UpdateUserRequest;

public class SocialService extends IntentService {
	/**
	 * Extra key for the ArrayList of inputs. Each action reads its own positions from it.
	 */
	public static final String PARAMETERS = "parameters";
	
	public static final String RETURN_DATA = "ret";
	public static final String RETURN_DATA2 = "ret2";
	
	private static final String CLASS_NAME = SocialService.class.getName();
	
	/**
	 * Each action is prefixed with the full class name. Because the incoming Intent is
	 * rebroadcast, these same strings are the actions that receivers filter on.
	 */
	public static final String RETRIEVE_ACTIVITIES = CLASS_NAME+".RetrieveActivities";
	public static final String RETRIEVE_FRIENDS = CLASS_NAME + ".RetrieveFriends";
	public static final String SEARCH_USERS = CLASS_NAME + ".SearchUsers";
	public static final String INVITE_USER = CLASS_NAME + ".InviteUser";
	public static final String LOGOUT = CLASS_NAME + ".Logout";
	public static final String UPDATE_MY_PROFILE = CLASS_NAME + ".UpdateMyProfile";

	public SocialService() {
		super("Social Service");
	}
	
	public SocialService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.enter(CLASS_NAME, "onHandleIntent");
		@SuppressWarnings("unchecked")
		ArrayList<Object> parameters = (ArrayList<Object>)intent.getSerializableExtra(PARAMETERS);
		String action = intent.getAction();
		if (action.equals(RETRIEVE_ACTIVITIES)) {
			// Expected order is perDay Boolean, user id String, start Integer, end Integer. Java
			// assertions run only when enabled, so this check does not stop a shorter list.
			assert parameters.size() == 4;
			RetrieveActivityRequest req = new RetrieveActivityRequest(null, null);
			Boolean perDay =(Boolean) parameters.get(0);
			req.setUid((String) parameters.get(1));
			req.setStart((Integer) parameters.get(2));
			req.setEnd((Integer) parameters.get(3));
			// A null perDay counts as false, which selects retrieve over retrievePerDay.
			intent.putExtra(RETURN_DATA, (ArrayList<Activity>)retrieveActivities(req, perDay != null && perDay));
		} else if (action.equals(RETRIEVE_FRIENDS)) {
			intent.putExtra(RETURN_DATA, (ArrayList<User>)retrieveFriends());
		} else if (action.equals(SEARCH_USERS)) {
			String keyword = (String) parameters.get(0);
			intent.putExtra(RETURN_DATA, (ArrayList<User>) searchUsers(keyword));
		} else if (action.equals(INVITE_USER)) {
			User user = (User) parameters.get(0);
			boolean ret = inviteUser(user);
			intent.putExtra(RETURN_DATA, ret);
			// The invited User is returned under RETURN_DATA2 so receivers know which invitation
			// the boolean refers to.
			intent.putExtra(RETURN_DATA2, user);
		} else if (action.equals(LOGOUT)) {
			boolean ret = logout();
			intent.putExtra(RETURN_DATA, ret);
		} else if (action.equals(UPDATE_MY_PROFILE)) {
			UpdateUserRequest request = (UpdateUserRequest) parameters.get(0);
			User ret = updateUser(request);
			intent.putExtra(RETURN_DATA, ret);
		}
		// The broadcast Intent is the incoming one, so it keeps its original action and parameters
		// alongside the results.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		Logger.exit(CLASS_NAME, "onHandleIntent");
	}
	
	private List<Activity> retrieveActivities(RetrieveActivityRequest req,
			boolean perDay) {
		Logger.enter(CLASS_NAME, "retrieveActivities");
		// Stays null if the manager throws, and onHandleIntent then broadcasts a null list.
		List<Activity> activities= null;
		try {
			Logger.d(CLASS_NAME, "retrieveActivities", "Retrieving activities...");
			if (perDay) 
				activities = ServiceProxy.getService().getActivityManager().retrievePerDay(req);
			else 
				activities = ServiceProxy.getService().getActivityManager().retrieve(req);
			Logger.d(CLASS_NAME, "retrieveActivities", "Got " + (activities == null ? 0 : activities.size()) + " activities");
		} catch (ActivityException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "retrieveActivities", activities);
		return activities;
	}

	private List<User> retrieveFriends() {
		Logger.enter(CLASS_NAME, "retrieveFriends");
		List<User> friends= null;
		try {
			Logger.d(CLASS_NAME, "retrieveFriends", "Retrieving friends...");
			friends = ServiceProxy.getService().getConnectionManager().retrieveConnections();
			Logger.d(CLASS_NAME, "retrieveFriends", "Got " + (friends == null ? 0 : friends.size()) + " friends");
		} catch (ConnectionException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "retrieveFriends", friends);
		return friends;
	}
	
	private List<User> searchUsers(String keyword) {
		Logger.enter(CLASS_NAME, "searchUsers");
		List<User> users= null;
		try {
			Logger.d(CLASS_NAME, "searchUsers", "Searching users...");
			users = ServiceProxy.getService().getUserManager().search(keyword);
			Logger.d(CLASS_NAME, "searchUsers", "Got " + (users == null ? 0 : users.size()) + " friends");
		} catch (UserException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "searchUsers", users);
		return users;
	}
	
	private boolean inviteUser(User user) {
		Logger.enter(CLASS_NAME, "searchUsers");
		// Starts true and becomes false only on ConnectionException. The returned Invitation is
		// only logged.
		boolean ret = true;
		try {
			InviteRequest req = new InviteRequest();
			req.setUid(user.getId());
			req.setName(user.getName());
			req.setMail(user.getEmail());
			Logger.d(CLASS_NAME, "searchUsers", "Invite user: " + req);
			Invitation invite = ServiceProxy.getService().getConnectionManager().invite(req);
			Logger.d(CLASS_NAME, "searchUsers", "Got " + invite);
		} catch (ConnectionException e) {
			e.printStackTrace();
			ret = false;
		}
		Logger.exit(CLASS_NAME, "searchUsers");
		return ret;
	}
	
	private boolean logout() {
		// Uses the shared UserSession singleton, the same one GalleRio uses for login and signup.
		return UserSession.getInstance().logout();
	}
	
	private User updateUser(UpdateUserRequest request) {
		Logger.enter(CLASS_NAME, "updateUser");
		// Stays null on UserException. Otherwise it holds the user returned by the manager.
		User ret = null;
		try {
			Logger.d(CLASS_NAME, "updateUser", "Update user: " + request);
			ret = ServiceProxy.getService().getUserManager().update(request);
			Logger.d(CLASS_NAME, "updateUser", "Got " + ret);
		} catch (UserException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "updateUser");
		return ret;
	}
	
	// Reads the whole file and returns its Base64 content with a generated file path
	public static Object generateImageParam(File file) {

		DataInputStream in = null;

		// Returns null for a null file, a missing path or a directory, and also when any exception
		// is thrown while reading.
		if (file == null)
			return null;
		else {
			try {
				byte[] content = null;
				if (file != null && file.exists() && file.isFile()) {
					// The file length is cast to int, and a buffer of that size is allocated to
					// hold the whole file in one array.
					int len = (int)file.length();
					content = new byte[len];
					in = new DataInputStream(new FileInputStream(file));
					int read = 0;
					// A single read may return fewer bytes than requested, so the loop keeps
					// advancing the offset until the buffer is full. If the stream ends first,
					// read returns a negative value and the loop stops, leaving the unread tail as
					// zeros. For example, a 10-byte file read as 6 bytes and then 4 bytes ends
					// with read = 10.
					while (read < content.length) {
						int newread = in.read(content, read, content.length - read);
						if (newread < 0) {
							break;
						}
						read += newread;
					}
					// Base64.DEFAULT breaks the output into lines.
					String data = Base64.encodeToString(content, Base64.DEFAULT);
					Map<String, Object> result = new HashMap<String, Object>();
					result.put("file", data);
					// The path is "user" followed by the current time in milliseconds, so a call
					// at 1000 ms yields "user1000". Two calls in the same millisecond produce the
					// same path.
					result.put("filepath", "user"+ new Date().getTime());
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every path through the try, including when the file check failed and in
				// is still null.
				MiscUtils.closeResource(in);
			}
		}

		return null;
	}
}
