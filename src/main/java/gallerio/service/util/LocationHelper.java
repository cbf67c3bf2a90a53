/*
 * Converts locations between request form and the service's key-value maps. On the way out, a
 * LocationRequest becomes either a map or a comma-separated key:value string, and both hold only
 * its non-null fields. On the way in, a decoded response map is walked key by key through a
 * ResponseHelper and copied into a LocationImpl. A second factory builds a location that carries
 * only a distance. The class holds no state, so its methods can be called in any order.
 */
package gallerio.service.util;

import java.util.HashMap;
import java.util.Map;

import gallerio.Location;
import gallerio.request.LocationRequest;
import gallerio.service.LocationImpl;

public final class LocationHelper {
	/**
	 * Keys written into outgoing parameters; the private constants below hold the same strings for
	 * matching keys in responses.
	 */
	public static final String NAME = "name";
	public static final String COUNTRY = "country";
	public static final String STATE = "state";	
	public static final String POSTAL_CODE = "postal_code";
	public static final String CITY = "city";
	public static final String COUNTY = "county";
	public static final String ADDRESS = "address";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";

	private static final String NAME_RESPONSE = "name";
	private static final String COUNTRY_RESPONSE = "country";
	private static final String COUNTY_RESPONSE = "county";
	private static final String LATITUDE_RESPONSE = "latitude";
	private static final String LONGITUDE_RESPONSE = "longitude";
	private static final String STATE_RESPONSE = "state";
	private static final String POSTAL_CODE_RESPONSE = "postal_code";
	private static final String CITY_RESPONSE = "city";
	private static final String ADDRESS_RESPONSE = "address";

	/**
	 * Only non-null fields get an entry, so an absent key means the field was not set. Latitude
	 * and longitude are stored as their toString text, while the other fields go in as the request
	 * returns them.
	 */
	public static final HashMap<String, Object> generateLocationParameters(LocationRequest request) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		if (request.getName() != null) {
			parameters.put(NAME, request.getName());
		}
		if (request.getCountry() != null) {
			parameters.put(COUNTRY, request.getCountry());
		}
		if (request.getState() != null) {
			parameters.put(STATE, request.getState());
		}
		if (request.getPostalCode() != null) {
			parameters.put(POSTAL_CODE, request.getPostalCode());
		}
		if (request.getCity() != null) {
			parameters.put(CITY, request.getCity());
		}
		if (request.getCounty() != null) {
			parameters.put(COUNTY, request.getCounty());
		}
		if (request.getAddress() != null) {
			parameters.put(ADDRESS, request.getAddress());
		}
		if (request.getLatitude() != null) {
			parameters.put(LATITUDE, request.getLatitude().toString());
		}
		if (request.getLongitude() != null) {
			parameters.put(LONGITUDE, request.getLongitude().toString());
		}
		return parameters;
	}

	/**
	 * Writes entries in a fixed order, each followed by a comma, then drops the last character to
	 * remove the trailing comma; name Park with latitude 1.5 gives "name:Park,latitude:1.5".
	 */
	public static final String generateLocationParametersString(LocationRequest request) {
		StringBuffer parameters = new StringBuffer();
		if (request.getName() != null) {
			parameters.append(NAME).append(":").append(request.getName()).append(",");
		}
		if (request.getCountry() != null) {
			parameters.append(COUNTRY).append(":").append(request.getCountry()).append(",");
		}
		if (request.getState() != null) {
			parameters.append(STATE).append(":").append(request.getState()).append(",");
		}
		if (request.getPostalCode() != null) {
			parameters.append(POSTAL_CODE).append(":").append(request.getPostalCode()).append(",");
		}
		if (request.getCity() != null) {
			parameters.append(CITY).append(":").append(request.getCity()).append(",");
		}
		if (request.getCounty() != null) {
			parameters.append(COUNTY).append(":").append(request.getCounty()).append(",");
		}
		if (request.getAddress() != null) {
			parameters.append(ADDRESS).append(":").append(request.getAddress()).append(",");
		}
		if (request.getLatitude() != null) {
			parameters.append(LATITUDE).append(":").append(request.getLatitude()).append(",");
		}
		if (request.getLongitude() != null) {
			parameters.append(LONGITUDE).append(":").append(request.getLongitude()).append(",");
		}
		parameters.deleteCharAt(parameters.length() - 1);
		return parameters.toString();
	}

	/**
	 * Casts the response to a Map and fills a new LocationImpl from each recognised key. A key
	 * matches only when it equals one of the response constants, and unknown keys are ignored.
	 */
	public static Location generateLocation(Object response, ResponseHelper responseHelper) {
		Map result = (Map)response;
		LocationImpl location = new LocationImpl();
		Object key;
		Object value;
		Object[] keys = responseHelper.getKeys(result);
		for (int i=0;i < keys.length;i ++) {
			key = keys[i];
			value = responseHelper.getValue(result, key.toString());
			// An empty latitude or longitude string leaves that coordinate unset instead of
			// reaching Double.valueOf; a non-numeric value still throws NumberFormatException.
			// Text fields are copied even when empty.
			if (key.equals(LATITUDE_RESPONSE) && !value.toString().isEmpty()) {
				location.setLatitude(Double.valueOf(value.toString()));
			} else if (key.equals(NAME_RESPONSE)) {
				location.setName(value.toString());
			} else if (key.equals(LONGITUDE_RESPONSE) && !value.toString().isEmpty()) {
				location.setLongitude(Double.valueOf(value.toString()));
			} else if (key.equals(COUNTRY_RESPONSE)) {
				location.setCountry(value.toString());
			} else if (key.equals(COUNTY_RESPONSE)) {
				location.setCounty(value.toString());
			} else if (key.equals(STATE_RESPONSE)) {
				location.setState(value.toString());
			} else if (key.equals(POSTAL_CODE_RESPONSE)) {
				location.setPostalCode(value.toString());
			} else if (key.equals(CITY_RESPONSE)) {
				location.setCity(value.toString());
			} else if (key.equals(ADDRESS_RESPONSE)) {
				location.setAddress(value.toString());
			}
		}
		return location;
	}

	/**
	 * Builds a location whose only set field is the distance; no address or coordinates are
	 * filled.
	 */
	public static Location generateLocation(double distance) {
		LocationImpl loc =new LocationImpl();
		loc.setDistance(distance);
		return loc;
		
	}
}
