/*
 * Holds one rating value for the object identified by oid, fixed at construction.
 */
package gallerio.request.rating;

/**
 * Rating the attraction
 */
public class PostRatingRequest {

	private String oid = null;
	private int value = 0;

	public PostRatingRequest(String oid, int value) {
		// A value of zero or below throws, so 1 passes and 0 fails. No upper bound is checked.
		if (oid == null || value <= 0)
			throw new IllegalArgumentException("Invalid oid or value.");

		this.oid = oid;
		this.value = value;
	}

	public String getOid() {
		return oid;
	}

	public int getValue() {
		return value;
	}
}
