/*
 * Provides a ShoppingList factory that casts a response to a Map, walks its keys through
 * ResponseHelper and returns a new ShoppingListImpl, alongside an enum of three response property
 * names.
 */
package mproduct.service.util;

import java.util.Map;

import mproduct.ShoppingList;
import mproduct.service.ShoppingListImpl;

import gallerio.service.util.ResponseHelper;

public final class ShoppingListHelper 
{
	public static ShoppingList generateShoppingList(final Object responseMap,
			ResponseHelper responseHelper) 
	{
		// Any object that is not a Map throws ClassCastException here, before a single key is
		// read.
		@SuppressWarnings("unchecked")
		final Map<Object, Object> result = (Map<Object, Object>) responseMap;
		
		final ShoppingListImpl vendor = new ShoppingListImpl();
		for (Object key : responseHelper.getKeys(result)) 
		{
			responseHelper.getValue(result, key.toString());
		}
		return vendor;
	}
	
	enum ShoppingListResponseProperty
	{
		ID("id"), 
		DESCRIPTION("description"),
		PRODUCTS("products");
		
		final String property;

		private ShoppingListResponseProperty(String property) 
		{
			this.property = property;
		}
	}
}
