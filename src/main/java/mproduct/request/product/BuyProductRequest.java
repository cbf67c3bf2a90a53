/*
 * ContentRequest subtype that adds no fields; its constructor passes locale, title, description
 * and coordinates unchanged to the superclass.
 */
package mproduct.request.product;

import gallerio.request.ContentRequest;

public class BuyProductRequest extends ContentRequest {

	public BuyProductRequest(String locale, String title, String description, Double latitude, Double longitude) {
		super(locale, title, description, latitude, longitude);
	}
}
