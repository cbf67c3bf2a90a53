/*
 * Holds a coupon as read back from the service. ContentImpl supplies the shared content fields.
 * This class adds the coupon's text fields, its image list, a decimal discount and the start and
 * end ints. Every setter stores its value as given, with no check, copy or conversion, and every
 * getter returns that same value. That is why one generator, CouponHelper.generateCoupon, can fill
 * it field by field.
 */
package mproduct.service;

import java.math.BigDecimal;
import java.util.List;

import mproduct.Coupon;

import gallerio.Image;
import gallerio.service.ContentImpl;

/**
 * Filled by CouponHelper.generateCoupon; id, title and location come from ContentImpl.
 */
public class CouponImpl extends ContentImpl implements Coupon {

    /**
     * Fixed version id for Java serialization; changing it makes coupons serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * pid and productId are separate fields with separate setters; nothing here keeps them in
     * step.
     */
    private String detail, storeId, productId, pid, code, qrCode, chainStore, imageUrl, webUrl,
            landUrl;

    /**
     * The list is shared with whoever called setImages, so changes to that list show through
     * getImages, and its type decides whether the coupon can be serialized.
     */
    private List<Image> images;

    /**
     * An exact decimal; the value is never rounded through double.
     */
    private BigDecimal discount;

    /**
     * Plain ints are 0 until set, so a 0 here cannot be told apart from an explicit 0.
     */
    private int start, end;

    @Override
    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getQRCode() {
        return qrCode;
    }

    /**
     * The pair is spelled QRCode to match the Coupon interface, while the field is qrCode.
     */
    public void setQRCode(String qrCode) {
        this.qrCode = qrCode;
    }

    @Override
    public String getChainStore() {
        return chainStore;
    }

    public void setChainStore(String chainStore) {
        this.chainStore = chainStore;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String getLandUrl() {
        return landUrl;
    }

    public void setLandUrl(String landUrl) {
        this.landUrl = landUrl;
    }

    @Override
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    @Override
    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    @Override
    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
