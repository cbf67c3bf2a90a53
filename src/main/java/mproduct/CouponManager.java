/*
 * Contract for coupon operations: create and update from a CouponRequest, lookup and delete by id,
 * lists per store and locale, per-uid lists, search and redemption. Every failure surfaces as the
 * checked CouponException.
 */
package mproduct;

import java.math.BigDecimal;
import java.util.List;

import mproduct.request.product.CouponRequest;

public interface CouponManager {

    public Coupon create(CouponRequest request) throws CouponException;
    
    public Coupon update(CouponRequest request) throws CouponException;

    public Coupon retrieve(String couponId) throws CouponException;

    /**
     * Takes an encrypted barcode plus the transaction's amount, int time, tid and vid, and returns
     * a String rather than a Coupon.
     */
    public String redeem(String encryptedBarcode, BigDecimal transactionAmount, int transactionTime, String tid,
            String vid) throws CouponException;

    public void delete(String iid) throws CouponException;

    public List<Coupon> retrieveCoupons(String storeId, String locale) throws CouponException;

    /**
     * retrieve banners.
     * 
     * @param storeId
     * @param locale
     * @return the list of banners
     * @throws CouponException
     */
    public List<Coupon> retrieveBanners(String storeId, String locale) throws CouponException;
    
    /**
     * Both this and retrieveMine take only a uid.
     */
    public List<Coupon> downloadCoupons(String uid) throws CouponException;
    
    public List<Coupon> retrieveMine(String uid) throws CouponException;
    
    List<Coupon> search(String terms, String locale) throws CouponException;
}
