/*
 * ContentRequest describing a sale item, with an int order, a sale key and an image list the
 * constructor starts out empty.
 */
package mproduct.request.product;

import java.util.ArrayList;
import java.util.List;

import gallerio.request.ContentRequest;
import gallerio.request.image.CreateImageRequest;

public class SaleItemRequest extends ContentRequest {

    /**
     * Defaults to 0 until setOrder is called.
     */
    private int order;

    /**
     * Null until setSaleKey is called.
     */
    private String saleKey;

    private List<CreateImageRequest> imagesRequest;

    public SaleItemRequest(String locale, String title, String description, Double latitude,
            Double longitude) {
        super(locale, title, description, latitude, longitude);
        imagesRequest = new ArrayList<CreateImageRequest>();
    }

    public void setSaleKey(String saleKey) {
        this.saleKey = saleKey;
    }

    public String getSaleKey() {
        return this.saleKey;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return this.order;
    }

}
