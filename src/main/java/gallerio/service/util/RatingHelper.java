/*
 * Copies a decoded rating response map into a RatingSummaryImpl, reading each key through the
 * ResponseHelper and ignoring keys it does not recognise.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.RatingSummary;
import gallerio.service.RatingSummaryImpl;

public final class RatingHelper {
	private static final String MINE_RESPONSE = "mine";
	private static final String AVERAGE_RESPONSE = "average";
	private static final String TOTAL_RESPONSE = "total";
	private static final String OID_RESPONSE = "oid";

	public static RatingSummary generateRatingSummary(Object response, ResponseHelper responseHelper) {
		Map result = (Map)response;
		RatingSummaryImpl rs = new RatingSummaryImpl();
		Object key;
		Object value;
		Object [] keys = responseHelper.getKeys(result);
		for (int i=0;i < keys.length;i ++) {
			key = keys[i];
			value = responseHelper.getValue(result, key.toString());
			// Numeric fields are parsed from their string form, average as Float and total and
			// mine as Integer, so a non-numeric or empty value throws NumberFormatException; oid
			// stays text.
			if (key.equals(OID_RESPONSE)) {
				rs.setOid(value.toString());
			} else if (key.equals(AVERAGE_RESPONSE)) {
				rs.setAverage(Float.valueOf(value.toString()));
			} else if (key.equals(TOTAL_RESPONSE)) {
				rs.setTotal(Integer.valueOf(value.toString()));
			} else if (key.equals(MINE_RESPONSE)) {
				rs.setMine(Integer.valueOf(value.toString()));
			}
		}
		return rs;
	}
}
