/*
 * ContentRequest for creating or updating a product. The constructor forwards the common fields
 * and starts an empty image list, which add appends to; price, sale price and brand are set
 * afterwards through setters.
 */
package mproduct.request.product;

import java.util.ArrayList;
import java.util.List;

import gallerio.request.ContentRequest;
import gallerio.request.image.CreateImageRequest;

public class ProductRequest extends ContentRequest {

    /**
     * The original price of this product
     */
    private String price = null;

    /**
     * Stays null unless setSalePrice is called; both prices are kept as Strings.
     */
    private String salePrice = null;

    /**
     * Never null after construction, so add needs no null check. getImagesRequest returns this
     * same list, so callers' changes to it show up here.
     */
    private List<CreateImageRequest> imagesRequest = null;

    /**
     * Has no explicit initializer but defaults to null like the price fields.
     */
    private String brand;

    public ProductRequest(String locale, String title, String description, Double latitude,
            Double longitude) {
        super(locale, title, description, latitude, longitude);
        imagesRequest = new ArrayList<CreateImageRequest>();
    }

    public void add(CreateImageRequest createImageRequest) {
        this.imagesRequest.add(createImageRequest);
    }

    public List<CreateImageRequest> getImagesRequest() {
        return this.imagesRequest;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
