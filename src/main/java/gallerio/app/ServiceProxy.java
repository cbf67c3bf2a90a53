/*
 * Reads four system properties, each with its own default, and turns relative server paths into
 * absolute links on the scheme, host and port of the service URL. getService hands a class name
 * and a domain, key and URL array to the factory. getFullUrl and getAttractionUrl both go through
 * getServerBase, which reads the URL property afresh on every call.
 */
package gallerio.app;

import gallerio.GalleRioFactory;
import gallerio.GalleRioService;
import gallerio.app.util.Logger;

/**
 * Gives the app the GalleRioService of the process, built through GalleRioFactory from settings
 * (Java system properties): haigou.service.class, haigou.service.domain, haigou.service.key and
 * haigou.service.url.
 */
public class ServiceProxy {
	private static final String CLASS_NAME = ServiceProxy.class.getName();

	public static final String SERVICE_CLASS = "haigou.service.class";
	public static final String SERVICE_DOMAIN = "haigou.service.domain";
	public static final String SERVICE_KEY = "haigou.service.key";
	public static final String SERVICE_URL = "haigou.service.url";

	private static String s_userCountry = null;

	/**
	 * GalleRioFactory keeps the first service it builds, so the settings count until then.
	 */
	public static GalleRioService getService() {
		// Each property falls back on its own, so setting only the URL keeps the default class,
		// domain and key.
		String className = System.getProperty(SERVICE_CLASS, "gallerio.xmlrpc.GalleRioXmlRpcService");
		Object[] params = new Object[] {
				System.getProperty(SERVICE_DOMAIN, "haigou"),
				System.getProperty(SERVICE_KEY, "haigou"),
				getServiceUrl()};
		try {
			return GalleRioFactory.getInstance().getGalleRioService(className, params);
		} catch (Exception e) {
			Logger.e(CLASS_NAME, "getService", "Failed to create " + className + " for " + params[2], e);
			// The failure is logged with the URL, then rethrown unchecked, so getService declares
			// no checked exception.
			throw new IllegalStateException(e);
		}
	}

	static String getServiceUrl() {
		return System.getProperty(SERVICE_URL, "http://127.0.0.1:8080/xmlrpc");
	}

	// scheme://host:port of the service URL
	static String getServerBase() {
		String url = getServiceUrl();
		int end = url.indexOf('/', url.indexOf("://") + 3);
		return (end < 0) ? url : url.substring(0, end);
	}

	/**
	 * A path that starts with "http" is already absolute; a null path stays null.
	 */
	public static String getFullUrl(String path) {
		if (path == null || path.startsWith("http")) {
			return path;
		}
		// A slash is inserted only when the path lacks one, so "img/a.jpg" and "/img/a.jpg" both
		// give the base followed by "/img/a.jpg".
		return getServerBase() + (path.startsWith("/") ? "" : "/") + path;
	}

	public static String getAttractionUrl(String aid) {
		return getServerBase() + "/poi/" + aid;
	}

	public static void setUserCountry(String countryCode) {
		s_userCountry = countryCode;
	}
}
