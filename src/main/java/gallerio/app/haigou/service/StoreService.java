/*
 * Runs store searches and store listings off the main thread through the vendor manager and sends
 * results back as local broadcasts. Like the product service, it rebroadcasts the incoming intent
 * with the list under RETURN_DATA. It also has static helpers that classify malls, stamp each
 * store's location with its distance from a "lat,lon" point, and pick an image link.
 */
package gallerio.app.haigou.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import mproduct.Store;
import mproduct.StoreException;

import gallerio.Image;
import gallerio.app.ServiceProxy;
import gallerio.app.util.Logger;
import gallerio.service.LocationImpl;

public class StoreService extends IntentService {
	
	private static final String CLASS_NAME = StoreService.class.getName();
	
	/**
	 * Both actions take a PARAMETERS list: filter at index 0, optional page (default "0,20") and
	 * fields.
	 */
	public static final String ACTION_SEARCH = CLASS_NAME + ".search";
	public static final String ACTION_RETRIEVE_STORES = CLASS_NAME + ".retrieveStores";
	
	public static final String RETURN_DATA = "ret";
	public static final String PARAMETERS = "parameters";
	
	public static final String STORE_TYPE_MALL = "Mall";
	public static final String STORE_TYPE_OUTLETMALL = "Outlet Mall";
	
	public StoreService() {
		super("Store Service");
	}

	public StoreService(String name) {
		super(name);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent intent) {
		// parameters.get(0) is read for either action, so the list must be present and non-empty.
		ArrayList<String> parameters = (ArrayList<String>) 
				intent.getSerializableExtra(PARAMETERS);
		
		String action = intent.getAction();
		if (action.equals(ACTION_SEARCH)) {
			String filter = parameters.get(0);
			String page = "0,20";
			if (parameters.size() > 1) {
				page = parameters.get(1);
			}
			
			String fields = "";
			if (parameters.size() > 2) {
				fields = parameters.get(2);
			}
			
			intent.putExtra(RETURN_DATA, (ArrayList<Store>)search(filter, page, fields));
			
		} else if (action.equals(ACTION_RETRIEVE_STORES)) {
			String filter = parameters.get(0);
			String page = "0,20";
			if (parameters.size() > 1) {
				page = parameters.get(1);
			}
			
			String fields = "";
			if (parameters.size() > 2) {
				fields = parameters.get(2);
			}
			
			intent.putExtra(RETURN_DATA, (ArrayList<Store>)retrieveStores(filter, page, fields));
			
		}
		
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	/**
	 * Returns null when the vendor manager throws StoreException. Receivers must allow for a null
	 * list.
	 */
	private List<Store> search(String filter, String page, String fields) {
		List<Store> stores = null;
		try {
			stores = ServiceProxy.getService().getVendorManager().search(filter, page, fields);
			
			Logger.d(CLASS_NAME, "search", 
					"search returned "
					+ (stores == null ? 0 : stores.size())
					+ ". filter:" + filter + " page:" + page + " fields:" + fields);
		} catch (StoreException e) {
			e.printStackTrace();
		}
		
		return stores;
	}
	
	private List<Store> retrieveStores(String filter, String page, String fields) {
		List<Store> stores = null;
		try {
			stores = ServiceProxy.getService().getVendorManager().retrieveStores(filter, page, fields);
			
			Logger.d(CLASS_NAME, "retrieveStores", 
					"retrieveStores returned "
					+ (stores == null ? 0 : stores.size())
					+ ". filter:" + filter + " page:" + page + " fields:" + fields);
		} catch (StoreException e) {
			e.printStackTrace();
		}
		
		return stores;
	}
	
	/**
	 * Case-sensitive exact match against the two type names; a null store or type gives false.
	 */
	public static boolean isMall(Store store) {
		return ((store != null) 
				&& (store.getStoreType() != null) 
				&& ((store.getStoreType().equals(STORE_TYPE_MALL) 
						|| store.getStoreType().equals(STORE_TYPE_OUTLETMALL))));
	}
	
	/**
	 * gps must be "latitude,longitude" in decimal degrees. It mutates each store's location in
	 * place and skips stores without one.
	 */
	public static void processStores(List<Store> stores, String gps) {
		String[] words = gps.split(",");
		double latBase = Double.parseDouble(words[0]);
		double lonBase = Double.parseDouble(words[1]);
		
		// One reused output array; distanceBetween writes the distance in metres to index 0.
		float[] results = new float[1];

		for (Store st : stores) {
			// Assumes every location is a LocationImpl, since only that type has setDistance.
			LocationImpl loc = (LocationImpl) st.getLocation();
			if (loc != null) {
				Location.distanceBetween(latBase, lonBase,
						loc.getLatitude(), loc.getLongitude(), results);
				loc.setDistance(results[0]);
			}
		}
	}
	
	/**
	 * Tries the image URL, then the default image, then the first listed image. For the chosen
	 * image it uses the thumbnail, or the preview if the thumbnail is null. Returns null if none
	 * of these exist.
	 */
	public static String getStoreImageUri(Store store) {
		String uri = null;
		
		if (store != null) {
			uri = store.getImageUrl();
			if ((uri == null) || (uri.length() == 0)) {
				Image img = store.getDefaultImage();
				if (img == null) {
					List<Image> imgs = store.getImages();
					if ((imgs != null) && (imgs.size() > 0)) {
						img = imgs.get(0);
					}
				}

				if (img != null) {
					uri = img.getThumbnail();
					if (uri == null) {
						uri = img.getPreview();
					}
				}
			}
		}
		
		return uri;

	}
}
