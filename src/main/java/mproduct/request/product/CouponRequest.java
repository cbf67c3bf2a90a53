/*
 * Carries a coupon to be created or updated. The constructor passes id, title, description and
 * position to ContentRequest and sets nothing else. As a result, the coupon strings, discount and
 * image request start as null, and start and end start as 0, until they are given values.
 */
package mproduct.request.product;

import java.math.BigDecimal;

import gallerio.request.ContentRequest;
import gallerio.request.image.CreateImageRequest;

/**
 * Coupon payload for CouponManager.create and update; CouponHelper reads it.
 */
public class CouponRequest extends ContentRequest {

    private String chainStore, storeId, productId, poiId, code, qrCode, imageUrl, webUrl;

    /**
     * A BigDecimal keeps the exact decimal and its scale; for example 0.15 stays 0.15, where a
     * double would hold only a binary approximation.
     */
    private BigDecimal discount;

    /**
     * 0 means not set; CouponHelper leaves start and end out then.
     */
    private int start, end;

    private CreateImageRequest imageRequest;

    /**
     * Latitude and longitude are boxed Doubles, so either may be null.
     */
    public CouponRequest(String id, String title, String description, Double latitude,
            Double longitude) {
        super(id, title, description, latitude, longitude);
    }

    public String getChainStore() {
        return chainStore;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getCode() {
        return code;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public CreateImageRequest getImageRequest() {
        return imageRequest;
    }
}
