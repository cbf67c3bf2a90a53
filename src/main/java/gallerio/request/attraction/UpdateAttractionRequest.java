/*
 * Carries changes to an existing attraction, identified by the id passed to ContentRequest,
 * together with an optional single image, an optional list of images and an optional permission
 * request.
 */
package gallerio.request.attraction;

import java.util.List;

import gallerio.request.ContentRequest;
import gallerio.request.PermissionRequest;
import gallerio.request.image.CreateImageRequest;

public class UpdateAttractionRequest extends ContentRequest {
	/**
	 * The source to save image
	 */
	private CreateImageRequest imageRequest;
	
	/**
	 * The sources to save images
	 */
	private List<CreateImageRequest> imageRequests = null;
	
	private PermissionRequest permissionRequest = null;
	
	/**
	 * Unlike the create request, no list is allocated here, so getImageRequests returns null until
	 * setImageRequests is called.
	 */
	public UpdateAttractionRequest(String id, String title, String description, Double latitude, Double longitude){
		super(id, title, description, latitude, longitude);
	}
	
	/**
	 * The single image and the list are stored independently, and setting one leaves the other as
	 * it was.
	 */
	public void setImageRequest(CreateImageRequest imageRequest){
		this.imageRequest = imageRequest;
	}
	
	public CreateImageRequest getImageRequest(){
		return this.imageRequest;
	}
	
	public void setImageRequests(List<CreateImageRequest> imageRequests){
		this.imageRequests = imageRequests;
	}
	
	public List<CreateImageRequest> getImageRequests(){
		return this.imageRequests;
	}
	
	public void setPermissionRequest(PermissionRequest permissionRequest) {
		this.permissionRequest = permissionRequest;
	}
	
	public PermissionRequest getPermissionRequest() {
		return this.permissionRequest;
	}
}
