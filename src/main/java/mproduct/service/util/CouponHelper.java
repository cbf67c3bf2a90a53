/*
 * Converts coupons both ways for the RPC layer: a CouponRequest becomes a parameter map keyed by
 * CouponField strings, and a response map becomes a CouponImpl. Outbound, only set fields are
 * included, the image request is delegated to ImageManagerImpl and the location fields to
 * LocationHelper. Inbound, each key reported by the ResponseHelper is matched against CouponField
 * values and its value is converted to the setter's type, while unmatched keys are ignored.
 */
package mproduct.service.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mproduct.Coupon;
import mproduct.CouponException;
import mproduct.request.product.CouponRequest;
import mproduct.service.CouponImpl;

import gallerio.Image;
import gallerio.ImageException;
import gallerio.service.ImageManagerImpl;
import gallerio.service.util.ImageHelper;
import gallerio.service.util.LocationHelper;
import gallerio.service.util.ResponseHelper;

public final class CouponHelper {
    /**
     * Wire names shared by request building and response parsing; some, such as IMAGE and IMAGES,
     * are used in only one direction.
     */
    enum CouponField{
	ID("id"),
	TITLE("title"),
	DETAIL("detail"),
	CODE("code"),
	QR_CODE("qr_code"),
	STORE_ID("store_id"),
	PRODUCT_ID("product_id"),
	POI_ID("poi_id"),
	IMAGE("image"),
	IMAGES("images"),
	CHAIN_STORE("chain_store"),
	IMAGE_URL("image_url"),
	WEB_URL("web_url"),
	LAND_URL("land_url"),
	DISCOUNT("discount"),
	START("start"),
	END("end"),
	LOCATION("location")
	;
	
	final String value;
	
	CouponField(String value) {
	    this.value = value;
	}
    }
    
    /**
     * A null request throws NullPointerException at getId(); the map holds only keys whose request
     * value is non-null or non-zero, plus the location map when it is nonempty.
     */
    public static HashMap<String, Serializable> generateCouponRequestParameters(CouponRequest request) throws CouponException {
	HashMap<String, Serializable> parameters = new HashMap<String, Serializable>();
	
	if (request.getId() != null) {
	    parameters.put(CouponField.ID.value, request.getId());
	}
	if (request.getTitle() != null) {
	    parameters.put(CouponField.TITLE.value, request.getTitle());
	}
	if (request.getDescription() != null) {
	    parameters.put(CouponField.DETAIL.value, request.getDescription());
	}
	// Chain store and discount are sent as their toString() text, not as the objects themselves.
	if (request.getChainStore() != null) {
	    parameters.put(CouponField.CHAIN_STORE.value, request.getChainStore().toString());
	}
	if (request.getStoreId() != null) {
	    parameters.put(CouponField.STORE_ID.value, request.getStoreId());
	}
	if (request.getProductId() != null) {
	    parameters.put(CouponField.PRODUCT_ID.value, request.getProductId());
	}
	if (request.getPoiId() != null) {
	    parameters.put(CouponField.POI_ID.value, request.getPoiId());
	}
	if (request.getCode() != null) {
	    parameters.put(CouponField.CODE.value, request.getCode());
	}
	if (request.getQrCode() != null) {
	    parameters.put(CouponField.QR_CODE.value, request.getQrCode());
	}
	if (request.getImageUrl() != null) {
	    parameters.put(CouponField.IMAGE_URL.value, request.getImageUrl());
	}
	if (request.getWebUrl() != null) {
	    parameters.put(CouponField.WEB_URL.value, request.getWebUrl());
	}
	if (request.getDiscount() != null) {
	    parameters.put(CouponField.DISCOUNT.value, request.getDiscount().toString());
	}
	// Start and end are left out when 0, so 0 cannot be sent as a real value.
	if (request.getStart() != 0) {
	    parameters.put(CouponField.START.value, request.getStart());
	}
	if (request.getEnd() != 0) {
	    parameters.put(CouponField.END.value, request.getEnd());
	}
	// If building the image map throws ImageException, the whole request fails with CouponException.
	if (request.getImageRequest() != null) {
	    try {
		parameters.put(CouponField.IMAGE.value, ImageManagerImpl.generateCreateImageRequestParameter(request.getImageRequest()));
	    } catch (ImageException e) {
		throw new CouponException(e);
	    }
	    if (request.getEnd() != 0) {
		parameters.put(CouponField.END.value, request.getEnd());
	    }
	}
	// Location keys are collected into a nested map; an empty result leaves the "location" key
	// out.
	HashMap<?, ?> locParam = LocationHelper.generateLocationParameters(request);
	if ( !locParam.isEmpty()) {
	    parameters.put(CouponField.LOCATION.value, locParam);
	}
	
	return parameters;
    }
    
    /**
     * Casts the response to Map, so a non-map response throws ClassCastException; for a matched
     * key, a null value throws NullPointerException at toString().
     */
    public static Coupon generateCoupon(Object response, ResponseHelper responseHelper) {
	Map result = (Map<?,?>) response;
	CouponImpl coupon = new CouponImpl();
	for(Object key : responseHelper.getKeys(result)){
	    Object value = responseHelper.getValue(result, key.toString());
	    if(key.equals(CouponField.ID.value)){
		coupon.setId(value.toString());
	    }else if(key.equals(CouponField.TITLE.value)){
		coupon.setTitle(value.toString());
	    }else if(key.equals(CouponField.DETAIL.value)){
		coupon.setDetail(value.toString());
	    }else if(key.equals(CouponField.STORE_ID.value)){
		coupon.setStoreId(value.toString());
	    }else if(key.equals(CouponField.PRODUCT_ID.value)){
		coupon.setProductId(value.toString());
	    }else if(key.equals(CouponField.POI_ID.value)){
		coupon.setPid(value.toString());
	    }else if(key.equals(CouponField.CODE.value)){
		coupon.setCode(value.toString());
	    }else if(key.equals(CouponField.QR_CODE.value)){
		coupon.setQRCode(value.toString());
	    }else if(key.equals(CouponField.CHAIN_STORE.value)){
		coupon.setChainStore(value.toString());
	    }else if(key.equals(CouponField.IMAGE_URL.value)){
		coupon.setImageUrl(value.toString());
	    }else if(key.equals(CouponField.IMAGES.value)){
		ArrayList<Image> images = new ArrayList<Image>(); 
		// The images value must be an Object[]; each element is converted by ImageHelper, in array
		// order.
		Object[] values = (Object[])value;
		for(Object obj : values){
		    Image image = ImageHelper.generateImage(obj ,responseHelper);
		    images.add(image);
		}
		coupon.setImages(images);
	    }else if(key.equals(CouponField.WEB_URL.value)){
		coupon.setWebUrl(value.toString());
	    }else if(key.equals(CouponField.LAND_URL.value)){
		coupon.setLandUrl(value.toString());
	    }else if(key.equals(CouponField.DISCOUNT.value)){
		// BigDecimal keeps the exact decimal text, e.g. "12.50" stays 12.50; non-numeric text
		// throws NumberFormatException.
		coupon.setDiscount(new BigDecimal(value.toString()));
	    }else if(key.equals(CouponField.START.value)){
		// Start and end must be whole-number text: "1700" gives 1700, while "17.5" throws
		// NumberFormatException.
		coupon.setStart(Integer.valueOf(value.toString()));
	    }else if(key.equals(CouponField.END.value)){
		coupon.setEnd(Integer.valueOf(value.toString()));
	    }else if(key.equals(CouponField.LOCATION.value)){
		// The location value is handed to LocationHelper together with the same ResponseHelper.
		coupon.setLocation(LocationHelper.generateLocation(value, responseHelper));
	    }
	}
	return coupon;
    }
}
