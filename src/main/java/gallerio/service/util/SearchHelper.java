/*
 * Writes a search Criteria into a map the caller supplies. Word lists, terms and uid go in at the
 * top level, while location and proximity filters are nested as inner maps under location and
 * proximity. Nothing is returned; the passed map is changed in place.
 */
package gallerio.service.util;

import java.util.HashMap;

import gallerio.request.search.Criteria;
import gallerio.request.search.LocationCriteria;

public final class SearchHelper {
	public static final String INCLUDED = "included";
	public static final String EXCLUDED = "excluded";
	public static final String TERMS = "terms";
	public static final String ANY = "any";
	public static final String UID = "uid";
	public static final String LOCATION = "location";
	public static final String COUNTRY = "country";
	public static final String STATE = "state";
	public static final String COUNTY = "county";
	public static final String CITY = "city";
	public static final String PROXIMITY = "proximity";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String RADIUS = "radius";

	public static final void populateCriteria(HashMap parameters, Criteria criteria) {
		// Included words are added only when the list is non-empty, while excluded, terms, any and
		// uid are added whenever they are non-null.
		if ((criteria.getIncludedWords()!= null) && (criteria.getIncludedWords().size() > 0)){
			parameters.put(INCLUDED, criteria.getIncludedWords());
		}
		if (criteria.getExcludedWords() != null) {
			parameters.put(EXCLUDED, criteria.getExcludedWords());
		}
		if (criteria.getTerms() != null) {
			parameters.put(TERMS, criteria.getTerms());
		}
		if (criteria.getAnyWords() != null) {
			parameters.put(ANY, criteria.getAnyWords());
		}
		if (criteria.getUid() != null) {
			parameters.put(UID, criteria.getUid());
		}
		LocationCriteria.ProximityFilter pf;
		LocationCriteria lf;
		if (criteria.getLocationFilter() != null) {
			HashMap lp = new HashMap();
			lf = criteria.getLocationFilter();
			if (lf.getCountry() != null) {
				lp.put(COUNTRY, lf.getCountry());
			}
			if (lf.getState() != null) {
				lp.put(STATE, lf.getState());
			}
			if ((lf.getCounty()!=null) && (lf.getCounty() != null)) {
				lp.put(COUNTY, lf.getCounty());
			}
			// Latitude and longitude always go into the proximity map, and that map is stored
			// inside the location map, not at the top level.
			if (lf.getProximityFilter() != null) {
				HashMap pp = new HashMap();
				pf = lf.getProximityFilter();
				pp.put(LATITUDE, pf.getLatitude());
				pp.put(LONGITUDE, pf.getLongitude());
				// Radius is sent as two comma-joined values. When the second radius is zero it is
				// written first, followed by the first radius; otherwise the first radius comes
				// first, then the second.
				if (pf.getRadius2() == 0.0) {
					pp.put(RADIUS, pf.getRadius2() + "," + pf.getRadius());
				} else {
					pp.put(RADIUS, pf.getRadius() + "," + pf.getRadius2());
				}
				lp.put(PROXIMITY,pp);
			}
			parameters.put(LOCATION, lp);
		}
		
	}
}
