/*
 * Implements ShoppingListProduct with no fields: each String getter returns null and each int
 * getter returns 0, so an instance reports every product attribute as unset.
 */
package mproduct.service;

import mproduct.ShoppingListProduct;

public class ShoppingListProductImpl implements ShoppingListProduct {

	/**
	 * Fixed serialization identifier; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -5936537683679417701L;

	@Override
	public String getSlid() {
		return null;
	}

	@Override
	public String getPid() {
		return null;
	}

	@Override
	public String getSid() {
		return null;
	}

	@Override
	public String getIid() {
		return null;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public int getTimestamp() {
		return 0;
	}

	@Override
	public String getNote() {
		return null;
	}

	@Override
	public String getSidPurchased() {
		return null;
	}

	@Override
	public String getForWhom() {
		return null;
	}

	@Override
	public String getPricePurchased() {
		return null;
	}

	@Override
	public int getTimePurchased() {
		return 0;
	}

}
