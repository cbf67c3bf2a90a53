/*
 * Passes id, title, description and coordinates straight to ContentRequest and adds nothing of its
 * own.
 */
package gallerio.request.image;

import gallerio.request.ContentRequest;

public class NearbyImageRequest extends ContentRequest {

	public NearbyImageRequest(String id, String title, String description, Double latitude, Double longitude) {
		super(id, title, description, latitude, longitude);
	}
}
