/*
 * Holds the shopping app's process-wide state in static fields and fills it at startup. init
 * stores the Application, prepares an image cache, looks up the user's country, connects or logs
 * in to the server with a device ID, then loads the product matrix followed by category, brand and
 * gender vocabularies, keeping only terms that pass filters checked against that matrix. A
 * location section guarded by s_locLock tracks the chosen shopping city, keeps a location listener
 * only while that city is the current-location marker, and turns cities into coordinates for map
 * navigation. checkAndRestart relaunches the app when s_app is null, and the remaining helpers
 * check the network and read or write PNG files in the cache directory.
 */
package gallerio.app.haigou.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mproduct.ProductException;
import mproduct.ProductMatrix;

import gallerio.TaxonomyException;
import gallerio.Term;
import gallerio.Vocabulary;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.haigou.view.MallsActivity;
import gallerio.app.haigou.view.WebViewActivity;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.Logger;
import gallerio.request.DeviceRequest;
import gallerio.request.session.ConnectRequest;
import gallerio.service.TermImpl;

import org.json.JSONObject;

public class HaigouSystem {

	public static final String CLASS_NAME = HaigouSystem.class.getName();
	
	/* Settings */
	public static final String SETTING_NAME = "haigou_setting";
	/**
	 * Keys in the SETTING_NAME preferences file: the stored username and password let
	 * connectOrLoginServer log in, and SHOPPING_CITY is written by setShoppingCity and read back
	 * by init.
	 */
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String SHOPPING_CITY = "shopping_city";
	
	/* Vocabularies */
	public static final String PRODUCT_BRANDS_VOCAB_ID = "5";
	/**
	 * Vocabulary IDs passed to retrieveVocabulary in init.
	 */
	public static final String PRODUCT_CATEGORIES_VOCAB_ID = "6";
	public static final String GENDER_VOCAB_ID = "7";
	
	/**
	 * Filled by init and then served by the getters. Each list stays null until init reaches it,
	 * so a failed init leaves the later ones unset.
	 */
	private static List<ProductMatrix>  s_allMatrix;
	private static Vocabulary         	s_categoriesVocab;
	private static List<Term>			s_topCategoryTerms;
	private static List<Term>			s_subCategoryTerms;
	private static Vocabulary           s_allBrandsVocab;
	private static List<Term>			s_topBrandTerms;
	private static List<Term>			s_genderTerms;
	
	/**
	 * A top-level category is a term with no parent and a non-null image URL; init tests this
	 * before the sub-category check, so a term that passes here is never also a sub-category.
	 */
	private static boolean validTopCategory(Term term) {
		return term != null &&
				term.getParent() == null &&
				term.getImageUrl() != null;
	}
	
	// Invoke categoryHasProduct method. Only call this after all matrix are loaded!
	private static boolean validSubCategory(Term term) {
		// Anything that is not a top category counts as a sub-category only when at least one
		// product uses it, so categories with no products are dropped.
		return term != null && categoryHasProduct(term);
	}
	
	// If CategoryId is not blank and one of product matrix's category Id is
	// equal to it, then true, otherwise false
	private static boolean categoryHasProduct(Term term) {
		boolean result = false;
		// A null or empty ID never matches, so the loop is skipped.
		if (term.getId() == null || term.getId().length() == 0) {
			return result;
		}

		// Linear scan that stops at the first hit. For example, a term with ID "12" is kept once
		// any matrix entry has category ID "12".
		for (ProductMatrix pm : s_allMatrix) {
			if (term.getId().equals(pm.getCategoryId())) {
				result = true;
				break;
			}
		}

		return result;
	}
	
	// Invoke brandHasProduct method. Only call this after all matrix are loaded!
	private static boolean validBrand(Term term) {
		// Brands need an image URL and at least one product. There is no parent test, so nested
		// brand terms can qualify too.
		return term != null &&
				term.getImageUrl() != null && brandHasProduct(term);
	}
	
	// If BrandId is not blank and one of product matrix's brand Id is
	// equal, then true, otherwise false
	private static boolean brandHasProduct(Term term) {
		boolean result = false;
		if (term.getId() == null || term.getId().length() == 0) {
			return result;
		}

		for (ProductMatrix pm : s_allMatrix) {
			if (term.getId().equals(pm.getBrandId())) {
				result = true;
				break;
			}
		}

		return result;
	}
	
	/**
	 * Set first thing in init and read by the preference and location code. A null value means the
	 * static state is gone, which checkAndRestart detects.
	 */
	private static Application s_app;
	private static String      s_deviceId;
	private static File        s_imagesDir;
	
	// re-launching the app if it's main context was lost
	public static synchronized boolean checkAndRestart(Activity act) {
		boolean restarted = false;

		// Only a non-null Activity can start the relaunch. When s_app is set, nothing happens and
		// false is returned.
		if (s_app == null && act != null) {
			Logger.e(CLASS_NAME, "checkAndRestart", "Haigou system data was lost. Restart Haigou.");
			
			// Starts the package's launcher intent with CLEAR_TOP and records the calling
			// activity's class name under "param_activity", so the launch path can receive which
			// screen was showing.
			Intent i = act.getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(
							act.getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("param_activity", act.getClass().getName());
			act.startActivity(i);
			restarted = true;
		}

		return restarted;
	}
	
	// initializes the system data and connects to server
	public static synchronized boolean init(Application app) {

		// s_app must be set before anything below, because the shopping-city and location code
		// reads it.
		s_app = app;
		initCache(app);
		
		// Cookie setup only runs when WebViewActivity reports embedded mode, and a failure here is
		// logged without stopping init.
		if (WebViewActivity.embedded()) {
			try {
				Logger.i(CLASS_NAME, "init", "To enable webview cookies.");
				CookieSyncManager.createInstance(app.getApplicationContext());
				CookieManager.getInstance().setAcceptCookie(true);
				Logger.i(CLASS_NAME, "init", "Webview cookies enabled.");
			} catch (Exception e) {
				Logger.i(CLASS_NAME, "init", "Failed to enable webview cookies.");
				e.printStackTrace();
			}
		}
		
		// Runs before the server calls and swallows its own errors, so a failed country lookup
		// never blocks startup.
		checkUserCountry();
		
		// connect to server
		if (!connectOrLoginServer(app)) {
			return false;
		}
		
		// load shopping city from SharedPreferences
		SharedPreferences settings = app.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
		// With no saved city, the default is the same San Francisco value that s_city starts with.
		String city = settings.getString(SHOPPING_CITY, "旧金山");
		initShoppingCity(city);
		
		// fetch product matrix
		try {
			// The matrix has to be loaded before the vocabularies, because validSubCategory and
			// validBrand scan s_allMatrix. Every fetch failure makes init return false with the
			// later fields left unset.
			s_allMatrix = ServiceProxy.getService()
							.getProductManager()
							.retrieveProductMatrix("", "");
			Logger.i(CLASS_NAME, "init", "Loaded product matrix. Total: " + s_allMatrix.size());
		} catch (ProductException e) {
			e.printStackTrace();
			return false;
		}
				
		// fetch product categories
		try {
			s_categoriesVocab = ServiceProxy.getService()
					.getTaxonomyManager()
					.retrieveVocabulary(PRODUCT_CATEGORIES_VOCAB_ID);
		} catch (TaxonomyException e) {
			e.printStackTrace();
			return false;
		}
		
		// Both lists are rebuilt on each init, so calling it again replaces rather than appends.
		s_topCategoryTerms = new ArrayList<Term>();
		s_subCategoryTerms = new ArrayList<Term>();
		
		Vocabulary pcVocab = s_categoriesVocab;
		if (pcVocab != null && pcVocab.getTerms() != null) {
			for (Term term : pcVocab.getTerms()) {
				if (validTopCategory(term)) {
					s_topCategoryTerms.add(term);
				} else if (validSubCategory(term)) {
					s_subCategoryTerms.add(term);
				}
			}
			
			Logger.i(CLASS_NAME, "init", "Loaded product categories. Total: " + pcVocab.getTerms().size()
					+ ", Top: " + s_topCategoryTerms.size());
		}
		
        /* fetch Brands */
		try {
			s_allBrandsVocab = ServiceProxy.getService()
					.getTaxonomyManager()
					.retrieveVocabulary(PRODUCT_BRANDS_VOCAB_ID);
		} catch (TaxonomyException e) {
			e.printStackTrace();
			return false;
		}
		
		s_topBrandTerms = new ArrayList<Term>();
		Vocabulary tbVocab = s_allBrandsVocab;
		if (tbVocab != null && tbVocab.getTerms() != null) {
			for (Term term : tbVocab.getTerms()) {
				if (validBrand(term)) {
					s_topBrandTerms.add(term);
				}
			}
			
			Logger.i(CLASS_NAME, "init", "Loaded brands. Total: " + tbVocab.getTerms().size()
					+ ", Top: " + s_topBrandTerms.size());
		}
		
		/* fetch Gender */
		Vocabulary gVocab;
		try {
			gVocab = ServiceProxy.getService()
					.getTaxonomyManager()
					.retrieveVocabulary(GENDER_VOCAB_ID);
		} catch (TaxonomyException e) {
			e.printStackTrace();
			return false;
		}
		
		s_genderTerms = new ArrayList<Term>();
		// Slot 0 holds the women term and slot 1 the men term, so the list keeps that order
		// whatever order the server sends. A neutral term is renamed but not added.
		Term terms[] = new Term[2]; // Women and Men
		if (gVocab != null && gVocab.getTerms() != null) {
			for (Term term : gVocab.getTerms()) {
				if (term == null || term.getName() == null) {
					continue;
				}
				
				// Renaming needs the TermImpl setter, so this cast assumes the taxonomy service
				// returns TermImpl instances.
				TermImpl aGender = (TermImpl) (term);
				if (aGender.getName().equalsIgnoreCase("women")) {
					aGender.setName("女士");
					terms[0] = term;
				} else if (aGender.getName().equalsIgnoreCase("men")) {
					aGender.setName("男士");
					terms[1] = term;
				} else if (aGender.getName().equalsIgnoreCase("neutral")) {
					aGender.setName("其它");
				}
			}
			
			s_genderTerms.add(terms[0]);
			s_genderTerms.add(terms[1]);
		}
		
		Logger.i(CLASS_NAME, "init", "Haigou System is initialized.");
		return true;
	}
	
	public static List<Term> getTopCategoryTerms() {
		return s_topCategoryTerms;
	}
	
	public static List<Term> getSubCategoryTerms() {
		return s_subCategoryTerms;
	}
	
	public static List<Term> getTopBrandTerms() {
		return s_topBrandTerms;
	}
	
	public static List<Term> getGenderTerms() {
		return s_genderTerms;
	}
	
	public static Vocabulary getCategoriesVocabulary() {
		return s_categoriesVocab;
	}
	
	public static Vocabulary getAllBrandsVocabulary() {
		return s_allBrandsVocab;
	}
	
	public static List<ProductMatrix> getAllProductMatrix() {
		return s_allMatrix;
	}
	
	/**
	 * Returns the IDs of the filtered sub-categories whose parent equals catId. Requires a
	 * successful init, since it iterates s_subCategoryTerms directly.
	 */
	public static List<String> getSubCategoryIds(String catId) {
		List<String> ids = new ArrayList<String>();
		
		for (Term term : s_subCategoryTerms) {
			if (term.getParent() != null &&
					term.getParent().equals(catId)) {
				ids.add(term.getId());
			}
		}
		
		return ids;
	}
	
	///////////////////////////////////////////////////////////////
	//           All LOCATION related code is here                //
	
	private static MyLocationListener s_locationListener;
	/**
	 * s_city and s_curLocation are read and written only while holding s_locLock.
	 */
	private static String s_city = "旧金山"; // SF
	private static Location s_curLocation;
	/**
	 * The listener asks for updates at most every 30 minutes or every 500 metres, whichever limit
	 * the provider applies.
	 */
	private static final long LOCATION_UPDATE_MIN_TIME = 30 * 60 * 1000; // 30
																			// mins
	private static final long LOCATION_UPDATE_MIN_DIST = 500; // 500 meters
	/**
	 * Left false, so every GPS branch below is skipped and only the network provider is used.
	 */
	private static boolean USE_GPS = false;
	private static Object s_locLock = new Object();
	/**
	 * Marker city meaning "use the device's own position". isShoppingLocal compares s_city against
	 * it.
	 */
	public static final String CURRENT_LOCATION = "当地";
	
	public static String getShoppingGPS() {
		return city2gps(getShoppingCity());
	}
	
	public static boolean isShoppingLocal() {
		return CURRENT_LOCATION.equals(getShoppingCity());
	}
	
	public static String getShoppingCity() {
		synchronized (s_locLock) {
			return s_city;
		}
	}
	
	/**
	 * Stores the city, saves it to preferences and then registers or removes the location
	 * listener, all under the lock so the listener state matches the new city.
	 */
	public static void setShoppingCity(String city) {
		synchronized (s_locLock) {
			s_city = city;
			// save to settings
			SharedPreferences settings = s_app.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE); 
			SharedPreferences.Editor editor = settings.edit(); 
			editor.putString(HaigouSystem.SHOPPING_CITY, city); 
			editor.commit();
			
			initLocationListener();
		}
	}
	
	public static String loc2gps(double latitude, double longitude) {
		// Locale.US forces a dot decimal separator, and six decimals are kept; for example
		// 37.7880261 and -122.3972604 become "37.788026,-122.397260".
		return String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
	}
	
	public static boolean checkLocationService(Application app) {
		LocationManager lm =
				(LocationManager) s_app.getSystemService(Context.LOCATION_SERVICE);
		
		// Network provider enabled is enough. GPS counts only when USE_GPS is true, because &&
		// binds tighter than ||.
		return (lm != null && (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || USE_GPS
				&& lm.isProviderEnabled(LocationManager.GPS_PROVIDER)));
	}
	
	public static void startNavigationService(Activity act, gallerio.Location toLoc) {
		String navUrl = null;
		
		synchronized (s_locLock) {
			// When the city is local, only a destination is given, so the map app plans from the
			// device's position. Otherwise the start point is the shopping city's coordinates.
			if (isShoppingLocal()) {
				navUrl =
						String.format(Locale.US, "http://maps.google.com/maps?f=d&daddr=%s",
								loc2gps(toLoc.getLatitude(), toLoc.getLongitude()));
			} else {
				String shoppingGps = getShoppingGPS();
				navUrl =
						String.format(Locale.US,
								"http://maps.google.com/maps?saddr=%s&daddr=%s", shoppingGps,
								loc2gps(toLoc.getLatitude(), toLoc.getLongitude()));
			}
		}
		
		Logger.i(CLASS_NAME, "startNavigationService", "Start navigation: " + navUrl);
		
		Intent navIntent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(navUrl));
		act.startActivity(navIntent);
	}
	
	private static void initShoppingCity(String city) {
		synchronized (s_locLock) {
			s_city = city;
			initLocationListener();
		}
	}
	
	// initShoppingCity and setShoppingCity set s_city, then call this function
	private static void initLocationListener() {
		// Called with s_locLock held. When local, the listener is created once and a second call
		// does nothing. When not local, an existing listener is unregistered and cleared.
		if (isShoppingLocal()) {
			if (s_locationListener == null) {
				s_locationListener = new MyLocationListener();
				LocationManager lm =
						(LocationManager) s_app
								.getSystemService(Context.LOCATION_SERVICE);
				
				// The network provider is tried first, and GPS only when USE_GPS is on and the
				// network registration did not happen, so at most one provider is registered.
				boolean registered = false;
				if (lm != null) {
					if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
						lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
								LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DIST,
								s_locationListener);
						registered = true;
						Logger.i(CLASS_NAME, "initLocationListener", "Registered location listener to NETWORK_PROVIDER");
					}
					
					if (USE_GPS) {
						if (!registered &&
								lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
							lm.requestLocationUpdates(LocationManager.GPS_PROVIDER,
									LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DIST,
									s_locationListener);
							registered = true;
							Logger.i(CLASS_NAME, "initLocationListener", "Registered location listener to GPS_PROVIDER");
						}
					}
				}
				
				if (!registered) {
					Logger.i(CLASS_NAME, "initLocationListener", "Can't register location listener");
				}
				
				// Seeds s_curLocation from the last fix right away, so city2gps does not have to
				// wait up to 30 minutes for the first update.
				Location loc = getLastKnownLocation();
				setCurrentLocation(loc);
				Logger.i(CLASS_NAME, "initLocationListener", "Last known location: " + loc);
			}
		} else {
			if (s_locationListener != null) {
				LocationManager lm =
						(LocationManager) s_app
								.getSystemService(Context.LOCATION_SERVICE);
				lm.removeUpdates(s_locationListener);
				s_locationListener = null;
				Logger.i(CLASS_NAME, "initLocationListener", "Unregistered location listener.");
			}
		}
	}
	
	/**
	 * Uses the network provider's cached fix first, then falls back to GPS when enabled. The
	 * result is null when neither has one.
	 */
	private static Location getLastKnownLocation() {
		LocationManager lm =
				(LocationManager) s_app.getSystemService(Context.LOCATION_SERVICE);
		Location l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (l == null) {
			if (USE_GPS) {
				l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
		}
		return l;
	}
	
	private static Location getCurrentLocation() {
		synchronized (s_locLock) {
			return s_curLocation;
		}
	}
	
	private static void setCurrentLocation(Location loc) {
		synchronized (s_locLock) {
			s_curLocation = loc;
			
			// The malls screen is flagged for refresh only while shopping locally, where results
			// depend on the device's position.
			if (isShoppingLocal()) {
				MallsActivity.setNeedRefresh();
				Logger.i(CLASS_NAME, "setCurrentLocation", "Location changed. Set flag to refresh MallsActivity.");
			}
		}
	}
	
	/**
	 * Only location changes matter. Status and provider toggles are ignored, so disabling a
	 * provider does not clear the last location.
	 */
	private static class MyLocationListener implements LocationListener {
		
		@Override
		public void onLocationChanged(Location location) {
			setCurrentLocation(location);
		}
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
		@Override
		public void onProviderEnabled(String provider) {
		}
		
		@Override
		public void onProviderDisabled(String provider) {
		}
	}
	
	// returns "latitude,longitude" of the city, or of the current location
	private static String city2gps(String city) {
		String gps = null;
		// Each known city matches by its English or Chinese name, ignoring case, and maps to fixed
		// coordinates. Any other value, including the CURRENT_LOCATION marker, falls through to
		// the device location.
		if (city.equalsIgnoreCase("San Francisco") ||
				city.equalsIgnoreCase("旧金山")) { // San Francisco
			gps = "37.788026,-122.397260";
		} else if (city.equalsIgnoreCase("Seattle") ||
					city.equalsIgnoreCase("西雅图")) { // Seattle
			gps = "47.608900,-122.337000";
		} else if (city.equalsIgnoreCase("Los Angeles") ||
					city.equalsIgnoreCase("洛杉矶")) { // Los Angeles
			gps = "34.041127,-118.256894";
		} else if (city.equalsIgnoreCase("Las Vegas") ||
					city.equalsIgnoreCase("啦斯维加斯")) { // Las Vegas
			gps = "36.173619,-115.142985";
		} else if (city.equalsIgnoreCase("New York") ||
					city.equalsIgnoreCase("纽约")) { // New York
			gps = "40.712616,-74.006289";
		} else if (city.equalsIgnoreCase("Boston") ||
					city.equalsIgnoreCase("波士顿")) { // Boston
			gps = "42.359559,-71.056395";
		} else if (city.equalsIgnoreCase("Washington DC") ||
					city.equalsIgnoreCase("华盛顿")) { // Washington DC
			gps = "38.893384,-77.027174";
		} else { // Current Location
			Location l = getCurrentLocation();
			// No fix yet means gps stays null, and callers then get a null coordinate string.
			if (l == null) {
				Logger.i(CLASS_NAME, "city2gps", "Can't find current location.");
			} else {
				Logger.i(CLASS_NAME, "city2gps", "Find current location.");
				gps = loc2gps(l.getLatitude(), l.getLongitude());
			}
		}
		return gps;
	}
	
	///////////////////////////////////////////////////////////
	
	/////////////////////
	//// Connection Routines
	
	// find user country and set user country
	private static void checkUserCountry() {
		HttpURLConnection urlConnection = null;

		try {
			// The lookup URL can be overridden with the "haigou.geoip.url" system property. The
			// whole body is read, parsed as JSON, and its "countryCode" field is passed to
			// ServiceProxy.
			URL url = new URL(System.getProperty("haigou.geoip.url", "http://ip-api.com/json"));
			urlConnection = (HttpURLConnection) url.openConnection();
			InputStream in = new BufferedInputStream(urlConnection.getInputStream());

			BufferedReader streamReader = new BufferedReader(
					new InputStreamReader(in, "UTF-8"));
			StringBuilder responseStrBuilder = new StringBuilder();

			String inputStr;
			while ((inputStr = streamReader.readLine()) != null) {
				responseStrBuilder.append(inputStr);
			}

			JSONObject jsonObject = new JSONObject(responseStrBuilder.toString());
			String userCountryCode = jsonObject.getString("countryCode");
			
			// save user country code
			Logger.i(CLASS_NAME, "checkUserCountry", "Set the user country code: " + userCountryCode);
			ServiceProxy.setUserCountry(userCountryCode);
		} catch (Exception e) {
			Logger.e(CLASS_NAME, "checkUserCountry", "Failed to get the user country code.");
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}
	
	private static boolean connectOrLoginServer(Application app) {

		// The device ID has to exist before either request, since both login and connect send
		// s_deviceId.
		fetchDeviceID(app);

		SharedPreferences settings = app.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
		String usrname = settings.getString(USERNAME, "");
		String passwd = settings.getString(PASSWORD, "");
		// Saved credentials get one login attempt. When they are empty or the login fails, an
		// anonymous device connect is used instead.
		if (!usrname.isEmpty() && !passwd.isEmpty()) {
			// Return true if the sign in is successfull.
			if (loginServer(usrname, passwd)) {
				return true;
			}
		}

		return connectServer();
	}
	
	private static void fetchDeviceID(Application app) {
		
		// Telephony device ID is the fallback when DeviceUtil gives none.
		s_deviceId = DeviceUtil.getDeviceID(app);
		// When the telephony service is missing, s_deviceId keeps whatever DeviceUtil returned,
		// which may be null or empty.
		if (s_deviceId == null || s_deviceId.length() == 0) {
			TelephonyManager telephonyManager =
					(TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				s_deviceId = telephonyManager.getDeviceId();
				Logger.i(CLASS_NAME, "fetchDeviceID", "Find android device ID (Telephony Device ID): " + s_deviceId);
				return;
			}
		}

		Logger.i(CLASS_NAME, "fetchDeviceID", "Find android device ID (DeviceUtil.getDeviceID): " + s_deviceId);
	}
	
	private static boolean connectServer() {
    	// Starts as true and becomes false only when the connect call throws.
    	boolean connected = true;
    	
        try {
    		ConnectRequest  request = new ConnectRequest();
            request.setDeviceRequest(new DeviceRequest(s_deviceId, "android"));
            ServiceProxy.getService().getSessionManager().connect(request);
            Logger.i(CLASS_NAME, "connectServer", "Connected to server.");
		} catch (Exception e) {
			connected = false;
			Logger.e(CLASS_NAME, "connectServer", "Failed to connect to server.");
			e.printStackTrace();
		}
        
    	return connected;
    }
	
	private static boolean loginServer(String user, String pass) {
    	boolean logined = true;
    	
		try {
			DeviceRequest request = new DeviceRequest(s_deviceId, "android");
            // The result is whatever login returns, and any exception is turned into false.
            logined = UserSession.getInstance().login(user, pass, request);
            Logger.i(CLASS_NAME, "loginServer", "Logged in as: " + user);
		} catch (Exception e) {
			logined = false;
			Logger.e(CLASS_NAME, "loginServer", "Failed to login in: " + user);
			e.printStackTrace();
		}
        
    	return logined;
    }
	
	public static boolean checkNetworkConnection(Application app) {
		ConnectivityManager cm =
	            (ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    Logger.i(CLASS_NAME, "checkNetworkConnection", 
	    		"NetworkInfo: " + (ni == null ? "null" : (ni.getTypeName() + ", " + ni.getState())));
	    
	    // A null active network counts as disconnected, and any state other than CONNECTED, such
	    // as CONNECTING, also gives false.
	    return ni != null && ni.getState() == android.net.NetworkInfo.State.CONNECTED;
	}
	
	///////////////////////////////////////////
	//// Image loading
	
	public static final String IMAGE_CACHE = "myimgs";
	
	private static String TERM_IMAGE_PREFIX =  "term_";
	
	private static void initCache(Application app) {
		
		// create images dir if not existing
		s_imagesDir = new File(app.getFilesDir(), IMAGE_CACHE);
		String path = s_imagesDir.getAbsolutePath();
		
		// mkdir returns false when the directory already exists, so isDirectory separates reuse
		// from a real failure. A failure is only logged, and the read and write methods then
		// return null or false.
		if (s_imagesDir.mkdir()) {
			Logger.i(CLASS_NAME, "init", "Created image dir: " + path);
		} else if (s_imagesDir.isDirectory()) {
			Logger.i(CLASS_NAME, "init", "Reuse image dir: " + path);
		} else {
			Logger.e(CLASS_NAME, "init", "Can not create image dir: " + path);
		}
	}
	
	
	/**
	 * Builds a cache key from the prefix and the term ID, for example ID "42" gives "term_42",
	 * stored as "term_42.png".
	 */
	public static String getTermImageName(Term term) {
		return TERM_IMAGE_PREFIX + term.getId();
	}
	
	public static Bitmap readImageFromCache(String filename) {
		Bitmap bmp = null;
		
		// Returns null when the cache directory is missing, the name is null, or no file exists.
		// Otherwise the result is whatever BitmapFactory decodes.
		if (!s_imagesDir.isDirectory() || (filename == null)) {
			return bmp;
		}
		
		File imageFile = new File(s_imagesDir, filename + ".png");
		if (imageFile.exists()) {
			bmp = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
		}
			
		return bmp;
	}
	
	public static boolean writeImageToCache(Bitmap bmp, String filename) {
		if (!s_imagesDir.isDirectory() || (bmp == null) || (filename == null)) {
			return false;
		}
		
		File imageFile = new File(s_imagesDir, filename + ".png");
		// Any older file is removed before the new one is written.
		if (imageFile.exists()) { // delete first
			imageFile.delete();
			imageFile = new File(s_imagesDir, filename + ".png");
		}
		
		boolean saved = true;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imageFile);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// Clearing fos after a successful close stops the finally block from closing it again.
			// After an exception, finally closes the half-written stream and ignores any error
			// from that close.
			fos = null;
		}
		catch (Exception e)
		{
		   e.printStackTrace();
		   saved = false;
		}
		finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		
		return saved;
	}
}
