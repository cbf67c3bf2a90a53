/*
 * Implements ShoppingList with fixed returns: each getter gives null, and the created and updated
 * times give 0, so no list data is held.
 */
package mproduct.service;

import java.util.List;

import mproduct.ShoppingList;
import mproduct.ShoppingListProduct;

import gallerio.Location;
import gallerio.User;

public class ShoppingListImpl implements ShoppingList {

	@Override
	public String getId() {
		return null;
	}
	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public int getCreated() {
		return 0;
	}

	@Override
	public int getUpdated() {
		return 0;
	}

	@Override
	public Location getLocation() {
		return null;
	}

	@Override
	public String getUid() {
		return null;
	}

	@Override
	public User getAuthor() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public String getSummary() {
		return null;
	}

	/**
	 * The products list is null, not empty, so callers must check before iterating.
	 */
	@Override
	public List<ShoppingListProduct> getProducts() {
		return null;
	}

}
