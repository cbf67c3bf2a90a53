/*
 * Holds several image uploads for the item with the given id. The list is kept exactly as passed,
 * without a copy, and has no setter.
 */
package gallerio.request.attraction;

import java.util.List;

import gallerio.request.image.CreateImageRequest;

@SuppressWarnings("serial")
public class UploadImagesRequest {
	private String id;
	private List<CreateImageRequest> imageRequests = null;

	public UploadImagesRequest(String id , List<CreateImageRequest> imageRequests) {
		this.id = id;
		this.imageRequests = imageRequests;
	}

	public String getId() {
		return this.id;
	}

	public List<CreateImageRequest> getImageRequests() {
		return this.imageRequests;
	}
}
