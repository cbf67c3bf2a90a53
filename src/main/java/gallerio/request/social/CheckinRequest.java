/*
 * Describes a check-in. The title, description and coordinates go to ContentRequest with a null
 * id, and an optional attraction to create and an optional list of images can be attached.
 */
package gallerio.request.social;

import java.util.List;

import gallerio.request.ContentRequest;
import gallerio.request.attraction.CreateAttractionRequest;
import gallerio.request.image.CreateImageRequest;

/**
 * A check-in action
 */
public class CheckinRequest extends ContentRequest {

	/**
	 * Both attachments stay null unless their setters are called, so callers must check before
	 * using them.
	 */
	private CreateAttractionRequest attractionRequest = null;
	private List<CreateImageRequest> imageRequestList = null;

	public CheckinRequest(String title, String description, Double latitude, Double longitude) {
		super(null, title, description, latitude, longitude);
	}

	public void setCreateAttractionRequest(CreateAttractionRequest request) {
		this.attractionRequest = request;
	}

	public CreateAttractionRequest getCreateAttractionRequest() {
		return this.attractionRequest;
	}

	public void setCreateImageRequestList(List<CreateImageRequest> requestList) {
		this.imageRequestList = requestList;
	}

	public List<CreateImageRequest> getCreateImageRequestList() {
		return this.imageRequestList;
	}
}
