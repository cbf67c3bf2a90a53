/*
 * Plain holders: one constructor sets every value and there are no setters, here and in the nested
 * ProximityFilter. The serial warning is suppressed for both classes, so each uses the default
 * serialVersionUID computed from the class, and editing the class can make older serialized forms
 * unreadable.
 */
package gallerio.request.search;

import java.io.Serializable;

/**
 * Location part of search Criteria: country, state, county and an optional proximity filter.
 * Serializable, as Criteria is.
 */
@SuppressWarnings("serial")
public class LocationCriteria implements Serializable {
	private String country;
	private String state;
	private String county;
	private ProximityFilter proximityFilter;

	public LocationCriteria(String country, String state, String county, ProximityFilter proximityFilter) {
		this.country = country;
		this.state = state;
		this.county = county;
		this.proximityFilter = proximityFilter;
	}

	public String getCountry() {
		return this.country;
	}

	public String getState() {
		return this.state;
	}

	public String getCounty() {
		return this.county;
	}

	public ProximityFilter getProximityFilter() {
		return this.proximityFilter;
	}

	/**
	 * Around a point: radius, and radius2 (0.0 when unused), as SearchHelper sends them.
	 */
	public static class ProximityFilter implements Serializable {
		/**
		 * Primitive doubles, so unlike LocationRequest a coordinate cannot be null and must always
		 * be supplied.
		 */
		private double latitude;
		private double longitude;
		private double radius;
		private double radius2;

		/**
		 * Arguments go in the order latitude, longitude, radius, radius2; all four are doubles, so
		 * a swap still compiles.
		 */
		public ProximityFilter(double latitude, double longitude, double radius, double radius2) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.radius = radius;
			this.radius2 = radius2;
		}

		public double getLatitude() {
			return this.latitude;
		}

		public double getLongitude() {
			return this.longitude;
		}

		public double getRadius() {
			return this.radius;
		}

		public double getRadius2() {
			return this.radius2;
		}
	}
}
