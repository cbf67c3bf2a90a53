/*
 * Background worker that loads the category vocabulary and broadcasts it back within the app. An
 * intent with ACTOIN_RETRIEVE_ALL gets the Vocabulary stored under RETURN_DATA, and any other
 * action is rebroadcast unchanged. Taxonomy manager failures are printed and reach listeners as a
 * null result.
 */
package gallerio.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import gallerio.TaxonomyException;
import gallerio.Vocabulary;
import gallerio.app.ServiceProxy;
import gallerio.app.util.Logger;

public class CategoryService extends IntentService {
	public final static String RETURN_DATA = "ret";
	private static final String CLASS_NAME = CategoryService.class.getName();
	public final static String ACTOIN_RETRIEVE_ALL = CLASS_NAME + ".retrieveAll";

	public CategoryService() {
		super("Category Service");
	}

	public CategoryService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.enter(CLASS_NAME, "onHandleIntent");
		// The intent must carry an action, and no PARAMETERS are read for this service.
		if (intent.getAction().equals(ACTOIN_RETRIEVE_ALL) ) {
			Vocabulary vocabulary = retrieveAll();
			intent.putExtra(RETURN_DATA, vocabulary);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		Logger.exit(CLASS_NAME, "onHandleIntent");
	}

	/**
	 * Always requests the vocabulary with id "1" from the taxonomy manager; the value stays null
	 * if a TaxonomyException is caught.
	 */
	private Vocabulary retrieveAll() {
		Logger.enter(CLASS_NAME, "retrieveAll");
		Vocabulary vocabulary = null;
		try {
			Logger.d(CLASS_NAME, "retrieveAll", "Retrieving vocabulary 1 ...");
			vocabulary = ServiceProxy.getService().getTaxonomyManager().retrieveVocabulary("1");
			Logger.d(CLASS_NAME, "retrieveAll", "Got " + vocabulary + "with " + vocabulary.getTerms().size() + " terms.");
		} catch (TaxonomyException e) {
			e.printStackTrace();
		}
		Logger.exit(CLASS_NAME, "retrieveAll", vocabulary);
		return vocabulary;
	}
}
