/*
 * Holds one image upload for the item with the given id, together with a timestamp. All three
 * values are set only by the constructor, and there are no setters.
 */
package gallerio.request.attraction;

import gallerio.request.image.CreateImageRequest;

@SuppressWarnings("serial")
public class UploadImageRequest {
	private String id = null;
	private Long timestamp = null;
	private CreateImageRequest imageRequest = null;

	public UploadImageRequest(String id, CreateImageRequest imageRequest, Long timestamp) {
		this.id = id;
		this.imageRequest =imageRequest;
		this.timestamp = timestamp;
	}

	public String getId() {
		return this.id;
	}

	public CreateImageRequest getImageRequest() {
		return this.imageRequest;
	}

	public Long getTimestamp() {
		return this.timestamp;
	}
}
