/*
 * Background worker that runs attraction requests through the attraction and favorite managers
 * from ServiceProxy and reports results by local broadcast. A caller starts it with an intent
 * whose action picks the operation and whose PARAMETERS extra holds an ArrayList of positional
 * arguments. onHandleIntent unpacks them, calls one private helper, stores the result under
 * RETURN_DATA in that same intent and broadcasts it back. Each helper catches its manager's
 * checked exception, prints it and returns null or false, so listeners see a failure as a missing
 * result. As an IntentService it handles queued intents one at a time on a worker thread.
 */
package gallerio.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import gallerio.Attraction;
import gallerio.AttractionException;
import gallerio.FavoriteException;
import gallerio.User;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.util.Logger;
import gallerio.request.PaginationRequest;
import gallerio.request.attraction.CreateAttractionRequest;
import gallerio.request.search.Criteria;
import gallerio.request.search.LocationCriteria;
import gallerio.widget.PagerListView;

public class AttractionService extends IntentService {
	/**
	 * Extra key under which each branch stores its result before the intent is broadcast back.
	 */
	public final static String RETURN_DATA = "ret";
	/**
	 * Extra key for the positional argument list. Its layout depends on the action, as decoded in
	 * onHandleIntent.
	 */
	public final static String PARAMETERS = "parameters";
	private static final String CLASS_NAME = AttractionService.class.getName();
	/**
	 * Action strings are the full class name plus a suffix, so receivers must filter on these
	 * exact constants, not on the short suffixes.
	 */
	public final static String ACTOIN_RETRIEVE_ALL = CLASS_NAME + ".retrieveAll";
	public final static String ACTION_RETRIEVE_USER = CLASS_NAME + ".retrieveUser";
	public final static String ACTION_RETRIEVE_FAVORITE = CLASS_NAME + ".retrieveFavorite";
	public final static String ACTION_SEARCH = CLASS_NAME + "search";
	public final static String ACTION_SEARCHBYLOCATION = CLASS_NAME + ".searchByLocation";
	public final static String ACTION_RETRIEVE = CLASS_NAME + ".retrieve";
	public final static String ACTION_CHECKIN = CLASS_NAME + ".checkin";
	public final static String ACTION_CREATE = CLASS_NAME + ".create";
	
	/**
	 * No-argument constructor the platform uses to create the service. IntentService uses the
	 * string to name its worker thread.
	 */
	public AttractionService() {
		super("Attraction Service");
	}

	public AttractionService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.enter(CLASS_NAME, "onHandleIntent");
		String action = intent.getAction();
		// Unchecked cast that gives null when the caller set no PARAMETERS extra. That is
		// acceptable only for ACTOIN_RETRIEVE_ALL or an unmatched action, because every other
		// branch reads from the list.
		ArrayList<Object> parameters = (ArrayList<Object>)intent.getSerializableExtra(PARAMETERS);
		
		// The action must be set, since equals is called on it. An action that matches no branch
		// is still broadcast back, without RETURN_DATA.
		if (action.equals(ACTOIN_RETRIEVE_ALL) ) {
			List<Attraction> attractions = retrieveAll();
			// The cast needs the manager to return an ArrayList or null; a null list is stored as
			// a null extra.
			intent.putExtra(RETURN_DATA, (ArrayList<Attraction>)attractions);
		}
		else if (action.equals(ACTION_RETRIEVE_USER) ) {
			// The page arrives as a String, and the helper turns it into a PaginationRequest
			// through PagerListView.
			String page = (String)parameters.get(0);
			List<Attraction> attractions = retrieveUser(page);
			intent.putExtra(RETURN_DATA, (ArrayList<Attraction>)attractions);
		}
		else if (action.equals(ACTION_RETRIEVE_FAVORITE) ) {
			String page = (String)parameters.get(0);
			List<Attraction> attractions = retrieveFavorite(page);
			intent.putExtra(RETURN_DATA, (ArrayList<Attraction>)attractions);
		}
		else if (action.equals(ACTION_SEARCH) ) {
			// Search expects the Criteria first and the page String second; the page is handed to
			// the manager as the raw string.
			Criteria criteria = (Criteria)parameters.get(0);
			String page = (String)parameters.get(1);
			List<Attraction> attractions = search(criteria, page);
			intent.putExtra(RETURN_DATA, (ArrayList<Attraction>)attractions);
		}
		else if (action.equals(ACTION_SEARCHBYLOCATION) ) {
			// Location search reads only the criteria; the helper passes null for every other
			// manager argument.
			LocationCriteria lc = (LocationCriteria)parameters.get(0);
			List<Attraction> attractions = searchLocation(lc);
			intent.putExtra(RETURN_DATA, (ArrayList<Attraction>)attractions);
		}
		else if (action.equals(ACTION_RETRIEVE) ) {
			// toString lets the caller send the id as any object; for example, a Long 42 becomes
			// "42".
			String id = parameters.get(0).toString();
			Attraction attraction = retrieve(id);
			intent.putExtra(RETURN_DATA, attraction);
		}
		else if (action.equals(ACTION_CHECKIN) ) {
			String id = parameters.get(0).toString();
			// Check-in sends no text; RETURN_DATA tells whether it went through.
			intent.putExtra(RETURN_DATA, checkin(id, null));
		}
		else if (action.equals(ACTION_CREATE) ) {
			// Listeners receive the created attraction, or null if the manager threw.
			CreateAttractionRequest req = (CreateAttractionRequest)parameters.get(0);
			Attraction attraction = createSpot(req);
			intent.putExtra(RETURN_DATA, attraction);
		}
		// Broadcasting the incoming intent keeps its action, so the starter's receiver for that
		// action gets the reply, with PARAMETERS still attached.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		Logger.exit(CLASS_NAME, "onHandleIntent");
	}

	/**
	 * Asks the manager for all attractions with both of its arguments null, and returns null if
	 * the manager throws.
	 */
	private List<Attraction> retrieveAll() {
		Logger.enter(CLASS_NAME, "retrieveAll");
		List<Attraction> attractions = null;
		try {
			Logger.d(CLASS_NAME, "retrieveAll", "Retrieving attractions...");
			attractions = ServiceProxy.getService().getAttractionManager().retrieveAll(null, null);
			Logger.d(CLASS_NAME, "retrieveAll", "Got " + attractions.size() + " attractions");
		} catch (AttractionException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "retrieveAll", attractions);
		return attractions;
	}
	
	/**
	 * Reads the signed-in user from UserSession, so a session must exist. It then requests that
	 * user's attractions for the given page, with an empty third argument.
	 */
	private List<Attraction> retrieveUser(String page) {
		Logger.enter(CLASS_NAME, "retrieveUser", page);
		List<Attraction> attractions = null;
		try {
			User user = UserSession.getInstance().getSession().getUser();
			PaginationRequest preq = PagerListView.getPaginationRequest(page);
			Logger.d(CLASS_NAME, "retrieveUser", "Retrieving attractions for user " + user.getName() + " ...");
			attractions = ServiceProxy.getService().getAttractionManager().searchByUsers(user.getId(), preq, "");
			Logger.d(CLASS_NAME, "retrieveUser", "Got " + attractions.size() + " attractions");
		} catch (AttractionException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "retrieveUser", attractions);
		return attractions;
	}
	
	/**
	 * The favorite manager takes no user id, so the session user read here only feeds the log
	 * line.
	 */
	private List<Attraction> retrieveFavorite(String page) {
		Logger.enter(CLASS_NAME, "retrieveUser");
		List<Attraction> attractions = null;
		try {
			User user = UserSession.getInstance().getSession().getUser();
			PaginationRequest preq = PagerListView.getPaginationRequest(page);
			Logger.d(CLASS_NAME, "retrieveUser", "Retrieving favorite attractions for user " + user.getName() + " ...");
			attractions = ServiceProxy.getService().getFavoriteManager().retrieveAttractions(preq, "");
			Logger.d(CLASS_NAME, "retrieveUser", "Got " + attractions.size() + " attractions");
		} catch (FavoriteException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "retrieveUser", attractions);
		return attractions;
	}	
	
	private List<Attraction> search(Criteria criteria, String page) {
		Logger.enter(CLASS_NAME, "search", criteria, page);
		List<Attraction> attractions = null;
		try {
			Logger.d(CLASS_NAME, "search", "Retrieving attractions...");
			attractions = ServiceProxy.getService().getAttractionManager()
					.search(criteria, page);
			Logger.d(CLASS_NAME, "search", "Got " + (attractions!=null ? attractions.size():0) + " attractions");
		} catch (AttractionException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "search", attractions);
		return attractions;
	}
	
	/**
	 * Forwards only the location criteria; the three trailing manager arguments are null, so no
	 * paging is applied here.
	 */
	private List<Attraction> searchLocation(LocationCriteria criteria) {
		Logger.enter(CLASS_NAME, "searchByLocation", criteria);
		List<Attraction> attractions = null;
		try {
			Logger.d(CLASS_NAME, "searchByLocation", "Retrieving attractions...");
			attractions = ServiceProxy.getService().getAttractionManager()
					.searchByLocation(criteria, null, null, null);
			Logger.d(CLASS_NAME, "searchByLocation", "Got " + attractions.size() + " attractions");
		} catch (AttractionException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "searchByLocation", attractions);
		return attractions;
	}
	
	/**
	 * Reads one attraction by id through the manager; the result stays null when an
	 * AttractionException is caught.
	 */
	private Attraction retrieve(String id) {
		Logger.enter(CLASS_NAME, "retrieve", id);
		Attraction attraction = null;
		try {
			Logger.d(CLASS_NAME, "retrieve", "Retrieving attraction...");
			attraction = ServiceProxy.getService().getAttractionManager()
					.read(id);
		} catch (AttractionException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "retrieve", attraction);
		return attraction;
	}

	/**
	 * text may be null; the dispatcher always passes null. Returns false when the manager throws.
	 */
	private boolean checkin(String id, String text) {
		Logger.enter(CLASS_NAME, "checkin", id);
		boolean checkedIn = false;
		try {
			Logger.d(CLASS_NAME, "checkin", "checkin attraction...");
			ServiceProxy.getService().getAttractionManager()
					.checkin(id, text);
			checkedIn = true;
		} catch (AttractionException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "checkin", checkedIn);
		return checkedIn;
	}
	
	/**
	 * Sends the request to the manager's create call and returns the new attraction, or null when
	 * it throws.
	 */
	private Attraction createSpot(CreateAttractionRequest request) {
		Logger.enter(CLASS_NAME, "checkin"); 
		Attraction attraction = null;
		try {
			Logger.d(CLASS_NAME, "checkin", "checkin attraction...");
			attraction = ServiceProxy.getService().getAttractionManager()
					.create(request);
		} catch (AttractionException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "checkin");
		return attraction;
	}
}
