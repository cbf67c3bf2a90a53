/*
 * ContentRequest subtype with no added state, passed to ProductItemManager.update; its constructor
 * forwards all five arguments to the superclass.
 */
package mproduct.request.product;

import gallerio.request.ContentRequest;

public class UpdateProductItemRequest extends ContentRequest {

    public UpdateProductItemRequest(String locale, String title, String description,
            Double latitude, Double longitude) {
        super(locale, title, description, latitude, longitude);
    }

}
