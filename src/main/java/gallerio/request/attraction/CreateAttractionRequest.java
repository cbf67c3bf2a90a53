/*
 * Collects what is needed to create an attraction: the inherited title, description and
 * coordinates, plus an optional rating, images, schedules, permission, term IDs and a foreign
 * type, id and reference. Only the image list starts non-null, and it is filled one item at a time
 * through add. Every other part stays null until its setter is called.
 */
package gallerio.request.attraction;

import java.util.ArrayList;
import java.util.List;

import gallerio.request.ContentRequest;
import gallerio.request.PermissionRequest;
import gallerio.request.ScheduleRequest;
import gallerio.request.image.CreateImageRequest;
import gallerio.request.rating.PostRatingRequest;

public class CreateAttractionRequest extends ContentRequest {
	private PostRatingRequest ratingRequest;
	/**
	 * Both constructors replace this with an empty list, and it is never reassigned, so add can
	 * append without a null check.
	 */
	private List<CreateImageRequest> imagesRequest = null;
	private List<ScheduleRequest> schedulesRequest = null;
	private PermissionRequest permissionRequest = null;

	private String foreignType = null;
	private String foreignId = null;
	private String foreignReference = null;
	/**
	 * term IDs
	 */
	private List<String> termIds = null;

	/**
	 * Passes a null id to ContentRequest, because the attraction does not exist yet.
	 */
	public CreateAttractionRequest(String title, String description, Double latitude, Double longitude) {
		super(null, title, description, latitude, longitude);
		this.imagesRequest = new ArrayList<CreateImageRequest>();
	}

	/**
	 * Delegates with a null description and null coordinates, so the image list is still
	 * initialised.
	 */
	public CreateAttractionRequest(String title) {
		this(title, null, null, null);
	}

	public List<ScheduleRequest> getSchedulesRequest() {
		return schedulesRequest;
	}

	public void setSchedulesRequest(List<ScheduleRequest> request) {
		this.schedulesRequest = request;
	}

	public void add(CreateImageRequest imageRequest) {
		this.imagesRequest.add(imageRequest);
	}

	/**
	 * Returns the internal list itself rather than a copy, so changes the caller makes show up in
	 * this request.
	 */
	public List<CreateImageRequest> getImagesRequest() {
		return this.imagesRequest;
	}

	public void setTermIds(List<String> ids) {
		this.termIds = ids;
	}

	public List<String> getTermIds() {
		return this.termIds;
	}

	public void setPostRatingRequest(PostRatingRequest ratingRequest) {
		this.ratingRequest = ratingRequest;
	}

	public PostRatingRequest getPostRatingRequest() {
		return this.ratingRequest;
	}

	public void setForeignType(String type) {
		this.foreignType = type;
	}

	public String getForeignType() {
		return this.foreignType;
	}

	public void setForeignId(String fid) {
		this.foreignId = fid;
	}

	public String getForeignId() {
		return this.foreignId;
	}

	public void setForeignReference(String reference) {
		this.foreignReference = reference;
	}

	public String getForeignReference() {
		return this.foreignReference;
	}

	public void setPermissionRequest(PermissionRequest permissionRequest) {
		this.permissionRequest = permissionRequest;
	}

	public PermissionRequest getPermissionRequest() {
		return this.permissionRequest;
	}
}
