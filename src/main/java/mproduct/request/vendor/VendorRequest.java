package mproduct.request.vendor;

import java.util.ArrayList;
import java.util.List;

import gallerio.request.ContentRequest;
import gallerio.request.image.CreateImageRequest;

/**
 * Vendor payload with contact details and the images to create with it.
 */
public class VendorRequest extends ContentRequest {

    /**
     * VendorRequest constructor
     * @param id Vendor ID
     * @param title Vendor title
     * @param description Vendor description
     * @param latitude Vendor latitude
     * @param longitude Vendor longitude
     */
    public VendorRequest(String id, String title, String description, Double latitude, Double longitude) {
        super(id, title, description, latitude, longitude);

        // Field initializers run right after super() and before this line, including the null at
        // the declaration below. This assignment is what leaves the list non-null, so add() can
        // append.
        imagesRequest = new ArrayList<CreateImageRequest>();
    }

    /**
     * Add a createImageRequest to the VendorRequest
     * @param imageRequest Request to add
     */
    public void add(CreateImageRequest imageRequest) {
        // Appends with no null or duplicate check; images keep insertion order.
        imagesRequest.add(imageRequest);
    }

    /**
     * Get the list of createImageRequests for the VendorRequest
     * @return List of requests
     */
    public List<CreateImageRequest> getImagesRequest() {
        // Returns the live list, so changes made through it alter this request.
        return imagesRequest;
    }

    /**
     * Get the vendor phone
     * @return Vendor phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Set the vendor phone
     * @param phone Vendor phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Get the vendor fax
     * @return Vendor fax
     */
    public String getFax() {
        return fax;
    }

    /**
     * Set the vendor fax
     * @param fax Vendor fax
     */
    public void setFax(String fax) {
        this.fax = fax;
    }


    /**
     * Get the vendor web url
     * @return Vendor web url
     */
    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Set the vendor web url
     * @param url Vendor web url
     */
    public void setWebUrl(String url) {
        this.webUrl = url;
    }

    /**
     * Phone, fax and URL are null until their setters are called.
     */
    private String phone, fax, webUrl;
    private List<CreateImageRequest> imagesRequest = null;
}
