/*
 * Carries an update for the image with the given id, and all of its fields live in ContentRequest.
 */
package gallerio.request.image;

import gallerio.request.ContentRequest;

public class UpdateImageRequest extends ContentRequest {

	public UpdateImageRequest(String id, String title, String description, Double latitude, Double longitude) {
		super(id, title, description, latitude, longitude);
	}
}
