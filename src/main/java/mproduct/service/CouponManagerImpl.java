/*
 * Client side of the coupon remote calls. Each public method sends its arguments through call and
 * then reshapes the reply. The result is a Coupon via toCoupon, a list via toCoupons, text via
 * redeem, or nothing at all. call adds the default params through the inherited invoke and turns
 * any RpcException into a CouponException. The reshaping helpers read through CouponHelper and the
 * service's response helper. Create and update first flatten their CouponRequest with
 * CouponHelper.generateCouponRequestParameters, so the wire form of a coupon is decided there.
 */
package mproduct.service;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mproduct.Coupon;
import mproduct.CouponException;
import mproduct.CouponManager;
import mproduct.request.product.CouponRequest;
import mproduct.service.util.CouponHelper;

import gallerio.service.AbstractManager;
import gallerio.service.GalleRioRpcService;
import gallerio.service.RpcException;

/**
 * Runs the CouponMethod calls (m-coupon.*). The arguments are sent in the order given, after the
 * default params; every RpcException is wrapped in a CouponException.
 */
public class CouponManagerImpl extends AbstractManager implements CouponManager {

    public CouponManagerImpl(GalleRioRpcService service) {
        super(service);
    }

    /**
     * Default params of the method, then the arguments in order; returns the reply.
     */
    private Object call(CouponMethod method, Object... args) throws CouponException {
        try {
            // method.method is the remote name held by the enum constant; the varargs array goes
            // to invoke as it is.
            return invoke(method.method, args);
        } catch (RpcException e) {
            // Keeping the RpcException as the cause preserves its message and stack trace.
            throw new CouponException(e);
        }
    }

    /**
     * Only a map reply becomes a Coupon; anything else, null included, throws.
     */
    private Coupon toCoupon(Object response) throws CouponException {
        if (!(response instanceof HashMap)) {
            throw new CouponException();
        }
        // The response helper is fetched from the service on every call rather than kept in a
        // field.
        return CouponHelper.generateCoupon(response, getService().getResponseHelper());
    }

    /**
     * An array reply becomes an ArrayList in the same order; any other reply gives an empty list.
     */
    private ArrayList<Coupon> toCoupons(Object response) {
        ArrayList<Coupon> coupons = new ArrayList<Coupon>();
        // A null reply and a map reply both fail this test and give an empty list, so a caller
        // cannot tell an empty result from an unexpected reply.
        if (response instanceof Object[]) {
            for (Object object : (Object[]) response) {
                // Elements are not type-checked here; each is handed to CouponHelper as received,
                // and the list keeps the reply's order.
                coupons.add(CouponHelper.generateCoupon(object, getService().getResponseHelper()));
            }
        }
        return coupons;
    }

    @Override
    public Coupon create(CouponRequest request) throws CouponException {
        return toCoupon(call(CouponMethod.Create, CouponHelper.generateCouponRequestParameters(request)));
    }

    @Override
    public Coupon update(CouponRequest request) throws CouponException {
        return toCoupon(call(CouponMethod.Update, CouponHelper.generateCouponRequestParameters(request)));
    }

    @Override
    public Coupon retrieve(String couponId) throws CouponException {
        return toCoupon(call(CouponMethod.Retrieve, couponId));
    }

    /**
     * The amount is sent as its text, as CouponHelper sends a discount; the reply is returned as
     * text.
     */
    @Override
    public String redeem(String encryptedBarcode, BigDecimal transactionAmount,
            int transactionTime, String tid, String vid) throws CouponException {
        // Arguments go in a fixed order: barcode, amount text, time, tid, vid. For example new
        // BigDecimal("12.50") is sent as "12.50", keeping its scale, while a null amount is sent
        // as null.
        Object response = call(CouponMethod.Redeem, encryptedBarcode,
                transactionAmount == null ? null : transactionAmount.toString(), transactionTime,
                tid, vid);
        // A null reply gives null; any other reply gives its toString, so a Boolean true becomes
        // "true".
        return response == null ? null : response.toString();
    }

    @Override
    public void delete(String iid) throws CouponException {
        // The reply is dropped; the caller learns only of a failure, as a CouponException.
        call(CouponMethod.Delete, iid);
    }

    @Override
    public List<Coupon> retrieveCoupons(String storeId, String locale) throws CouponException {
        // Always returns a list, possibly empty; the same holds for the other list methods below.
        return toCoupons(call(CouponMethod.RetrieveCoupons, storeId, locale));
    }

    @Override
    public List<Coupon> retrieveBanners(String storeId, String locale) throws CouponException {
        return toCoupons(call(CouponMethod.RetrieveBanners, storeId, locale));
    }

    @Override
    public List<Coupon> downloadCoupons(String uid) throws CouponException {
        return toCoupons(call(CouponMethod.DownloadCoupons, uid));
    }

    @Override
    public List<Coupon> retrieveMine(String uid) throws CouponException {
        return toCoupons(call(CouponMethod.RetrieveMine, uid));
    }

    /**
     * The app passes (filter, order) here.
     */
    @Override
    public List<Coupon> search(String terms, String locale) throws CouponException {
        return toCoupons(call(CouponMethod.Search, terms, locale));
    }
}
