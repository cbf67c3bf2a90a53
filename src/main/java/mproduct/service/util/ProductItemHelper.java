package mproduct.service.util;

import java.util.List;

import mproduct.ProductItem;

import gallerio.service.util.ResponseHelper;

/**
 * Helper for handling ProductItem responses from the mProduct backend.
 */
public class ProductItemHelper {

	/**
	 * Returns null for every response, so callers must handle a null item.
	 */
	public static ProductItem generateProductItem(Object response, ResponseHelper responseHelper) {
		return null;
	}
	
	/**
	 * Returns null rather than an empty list.
	 */
	public static List<ProductItem> generateProductItems(Object response, ResponseHelper responseHelper) {
		return null;
	}
}
