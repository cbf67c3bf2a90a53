/*
 * Query for activity records near the given coordinates, narrowed by user id, start and end
 * values, object type and activity type, with a detail flag that defaults to false.
 */
package gallerio.request.social;

import gallerio.request.LocationRequest;

public class RetrieveActivityRequest extends LocationRequest {

	private String uid;
	/**
	 * Boxed so that null means not set. setStart and setEnd take an int and autobox it, so once a
	 * value is set it can never go back to null.
	 */
	private Integer start;
	private Integer end;
	private String objectType;
	private boolean detail;
	private String activityType;

	public RetrieveActivityRequest(Double latitude, Double longitude) {
		super(latitude, longitude);
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public Integer getStart() {
		return start;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public Integer getEnd() {
		return end;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setDetail(boolean detail) {
		this.detail = detail;
	}

	public boolean isDetail() {
		return detail;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getActivityType() {
		return activityType;
	}
}
