/*
 * Builds a ProductReservation from a backend response: the response is cast to Map, so a non-map
 * value throws ClassCastException, and a new ProductReservationImpl is returned. The nested enum
 * names the response keys id, description and products.
 */
package mproduct.service.util;

import java.util.Map;

import mproduct.ProductReservation;
import mproduct.service.ProductReservationImpl;

import gallerio.service.util.ResponseHelper;

public final class ProductReservationHelper {

	enum ProductReservationResponseProperty {
		ID("id"),
		DESCRIPTION("description"),
		PRODUCTS("products");
		
		final String property;
		
		ProductReservationResponseProperty(String property) {
			this.property = property;
		}
	}
	
	public static ProductReservation generateProductReservation(Object response, ResponseHelper responseHelper) {
		Map result = (Map<?,?>) response;
		ProductReservationImpl reservation = new ProductReservationImpl();
		for(Object key : responseHelper.getKeys(result)){
			responseHelper.getValue(result, key.toString());
		}
		return reservation;
	}
}
