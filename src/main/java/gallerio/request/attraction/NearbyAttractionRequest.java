/*
 * Only the coordinate constructor is exposed, so country, address and the other parts always stay
 * null.
 */
package gallerio.request.attraction;

import gallerio.request.LocationRequest;

/**
 * Attractions near a point; the location is all it carries.
 */
public class NearbyAttractionRequest extends LocationRequest {
	private static final long serialVersionUID = 1L;

	public NearbyAttractionRequest(Double latitude, Double longitude) {
		super(latitude, longitude);
	}
}
