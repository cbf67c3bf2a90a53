/*
 * Plain value holder for a place: latitude, longitude, a distance and a set of name and address
 * strings, each read through a getter that Location requires and written through a public setter.
 * Nothing is checked or derived; every setter stores its argument as given, nulls included, and
 * every getter returns the stored value.
 */
package gallerio.service;

import gallerio.Location;

/**
 * Location data filled by LocationHelper. Coordinates and distance are 0 until set; the distance
 * is in metres.
 */
public class LocationImpl implements Location {

	/**
	 * Stream version checked by Java serialization; changing it makes copies serialized under the
	 * old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No range is enforced on either coordinate; any double, including out-of-range values, is
	 * kept as set.
	 */
	private double latitude;
	private double longitude;
	private double distance;
	/**
	 * The text fields below start null and stay null unless their setter is called.
	 */
	private String name;
	private String country;
	private String county;
	private String state;
	private String postalCode;
	private String city;
	private String address;

	@Override
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	@Override
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	@Override
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
