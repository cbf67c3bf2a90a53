/*
 * Read-only view of a coupon as Content: text, images and links, an exact BigDecimal discount,
 * store and product references, a redemption code and an int start and end.
 */
package mproduct;

import java.math.BigDecimal;
import java.util.List;

import gallerio.Content;
import gallerio.Image;

public interface Coupon extends Content {
	
    public String getDetail();

    public String getImageUrl();

    public List<Image> getImages();

    public String getLandUrl();

    public BigDecimal getDiscount();

    public String getStoreId();

    public String getChainStore();

    public String getPid();

    String getProductId();

    public String getCode();

    /**
     * a url which leads to a QR code image.
     */
    public String getQRCode();

    public String getWebUrl();

    /**
     * Start and end are plain ints, like the int transactionTime that CouponManager.redeem takes.
     */
    public int getEnd();

    public int getStart();
}
