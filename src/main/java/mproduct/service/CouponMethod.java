/*
 * Names the coupon manager's RPC methods; each constant stores its complete method string.
 */
package mproduct.service;

/**
 * Coupon manager RPC method
 */
enum CouponMethod {
    Create("create"),
    Retrieve("retrieve"),
    Update("update"),
    Delete("delete"),
    Redeem("redeem"),
    DownloadCoupons("downloadCoupons"),
    RetrieveMine("retrieveMine"),
    RetrieveBanners("retrieveBanners"),
    RetrieveCoupons("retrieveCoupons"),
    Search("search");

    final String method;

    private CouponMethod(String method) {
        // The prefix is added here, so Search holds m-coupon.search.
        this.method = "m-coupon." + method;
    }
}
