/*
 * Describes an image to be created: content fields go to ContentRequest with a null id, plus a
 * file reference and a created value, both fixed at construction.
 */
package gallerio.request.image;

import gallerio.request.ContentRequest;

//post an image
public class CreateImageRequest extends ContentRequest {

	private String file = null;
	private Long created = null;

	public CreateImageRequest(String title, String description, Double latitude, Double longitude, String file, Long created) {
		super(null, title, description, latitude, longitude);

		this.file = file;
		this.created = created;
	}

	public String getFile() {
		return file;
	}

	public Long getCreated() {
		return created;
	}
}
