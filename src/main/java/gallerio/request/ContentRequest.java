/*
 * Holds the fields shared by content requests: an identifier, title and description, plus optional
 * privacy and sticky settings, on top of the location data kept by LocationRequest.
 */
package gallerio.request;

public abstract class ContentRequest extends LocationRequest {
	private String id = null;
	private String title = null;
	private String description = null;
	
	// optional
	private String privacy = null;
	/**
	 * Defaults to 0, and privacy to null, until the setters are called.
	 */
	private int sticky = 0;
	
	/**
	 * Leaves title and description null and uses LocationRequest's no-argument constructor, since
	 * no location is passed in.
	 */
	public ContentRequest(String id) {
		this.id = id;
	}

	// To create content with geo location
	public ContentRequest(String id, String title, String description, 
			Double latitude, Double longitude) {
		super(latitude, longitude);
		this.id = id;
		this.title = title;
		this.description = description;
	}
	
	// To create content with address
	public ContentRequest(String id, String title, String description, 
			String country, String state, String postalCode, String county, String city, String address,
			Double latitude, Double longitude) {
		super(country, state, postalCode, county, city, address, latitude, longitude);
		this.id = id;
		this.title = title;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPrivacy() {
		return privacy;
	}

	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}

	public int getSticky() {
		return sticky;
	}

	public void setSticky(int sticky) {
		this.sticky = sticky;
	}
}
