/*
 * Holds the brand, category and gender ids of a product as immutable values.
 */
package mproduct.service;

import mproduct.ProductMatrix;

public class ProductMatrixImpl implements ProductMatrix {

	private final String cid;
	private final String bid;
	private final String gid;
	/**
	 * The argument order is brand, category, gender; callers must match it, because all three are
	 * Strings and a swap would not be caught.
	 */
	public ProductMatrixImpl(final String brandId, final String categoryId, final String genderId) {
		this.cid = categoryId;
		this.bid = brandId;
		this.gid = genderId;
	}
	@Override
	public String getCategoryId() {
		return cid;
	}

	@Override
	public String getBrandId() {
		return bid;
	}
	@Override
	public String getGenderId() {
		return gid;
	}
}
