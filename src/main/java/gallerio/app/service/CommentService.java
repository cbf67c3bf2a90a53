/*
 * Background worker that loads comments for one object and broadcasts them back within the app.
 * For ACTOIN_RETRIEVE_ALL it reads an object id and an optional page and fields from the
 * PARAMETERS list, calls the comment manager and stores the list under RETURN_DATA. Errors are
 * printed and produce a null result.
 */
package gallerio.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import gallerio.Comment;
import gallerio.CommentException;
import gallerio.app.ServiceProxy;
import gallerio.app.util.Logger;

public class CommentService extends IntentService {
	public final static String RETURN_DATA = "ret";
	public final static String PARAMETERS = "parameters";
	private static final String CLASS_NAME = CommentService.class.getName();
	public final static String ACTOIN_RETRIEVE_ALL = CLASS_NAME + ".retrieveAll";

	public CommentService() {
		super("Comment Service");
	}

	public CommentService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.enter(CLASS_NAME, "onHandleIntent");
		// The list must be present for ACTOIN_RETRIEVE_ALL, because its first element is always
		// read.
		ArrayList<Object> parameters = (ArrayList<Object>)intent.getSerializableExtra(PARAMETERS);
		if (intent.getAction().equals(ACTOIN_RETRIEVE_ALL) ) {
			// Only the first element is required. A list of size 2 sets page and leaves fields
			// null, and size 3 sets both, each through toString.
			String oid = parameters.get(0).toString();
			String page = null;
			if (parameters.size() > 1)
				page = parameters.get(1).toString();
			String fields = null;
			if (parameters.size() > 2)
				fields = parameters.get(2).toString();
			List<Comment> comments = retrieveAll(oid, page, fields);
			// The cast needs the manager to return an ArrayList or null.
			intent.putExtra(RETURN_DATA, (ArrayList<Comment>) comments);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		Logger.exit(CLASS_NAME, "onHandleIntent");
	}

	/**
	 * Page and fields reach the manager as null when the caller left them out of the list.
	 */
	private List<Comment> retrieveAll(String oid, String page, String fields) {
		Logger.enter(CLASS_NAME, "retrieveAll");
		List<Comment> comments = null;
		try {
			Logger.d(CLASS_NAME, "retrieveAll", "Retrieving vocabulary 1 ...");
			comments = ServiceProxy.getService().getCommentManager().retrieveAll(oid, page, fields);
			Logger.d(CLASS_NAME, "retrieveAll", "Got " + comments + " " + comments.size() + " comments.");
		} catch (CommentException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "retrieveAll", comments);
		return comments;
	}
}
