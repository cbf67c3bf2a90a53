/*
 * Base class for requests that carry a place; NearbyAttractionRequest and RegisterRequest extend
 * it. The three constructors chain: the full one sets the coordinates through the two-value one,
 * then the address parts. Since there are no setters, no value can change afterwards.
 */
package gallerio.request;

import java.io.Serializable;

/**
 * Location part of a request. Every value may be null; LocationHelper sends only the non-null
 * ones. Serializable, so requests holding it can travel in Intent extras.
 */
public class LocationRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String country = null;
	private String state = null;
	private String postalCode = null;
	private String county = null;
	private String city = null;
	private String address = null;
	/**
	 * Boxed so an unknown coordinate is null rather than 0.0, which is a real position.
	 */
	private Double latitude = null;
	private Double longitude = null;

	public LocationRequest() {
	}

	/**
	 * Only the coordinates are set; every address part stays null.
	 */
	public LocationRequest(Double latitude, Double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public LocationRequest(String country, String state, String postalCode, String county,
			String city, String address, Double latitude, Double longitude) {
		this(latitude, longitude);
		this.country = country;
		this.state = state;
		this.postalCode = postalCode;
		this.county = county;
		this.city = city;
		this.address = address;
	}

	/**
	 * No constructor takes a location name, so this is null here; subclasses that carry a name
	 * override it, and that name is then sent as the location name too.
	 */
	public String getName() {
		return null;
	}

	public String getCountry() {
		return country;
	}

	public String getState() {
		return state;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getCounty() {
		return county;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}
}
