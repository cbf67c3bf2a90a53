/*
 * Converts sale items in both directions. One method turns a SaleItemRequest into a parameter map
 * keyed by SaleItemField strings. The other reads a response map through ResponseHelper and fills
 * a new SaleItemImpl. Both share SaleItemField as their table of wire keys. Response keys with no
 * branch, including order, are ignored when reading.
 */
package mproduct.service.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mproduct.SaleItem;
import mproduct.request.product.SaleItemRequest;
import mproduct.service.SaleItemImpl;

import gallerio.service.util.ResponseHelper;

public final class SaleItemHelper 
{
	/**
	 * Adds only the fields that are set: null strings and a zero sticky are left out, so the map
	 * holds zero to four entries. Example: id "7", no title or description, and sticky 2 give
	 * {id=7, sticky=2}.
	 */
	public static HashMap<String, Serializable> generateSaleItemRequestParameters(
			final SaleItemRequest saleItemRequest) 
	{
		final HashMap<String, Serializable> parameters = new HashMap<String, Serializable>();

		if (saleItemRequest.getId() != null)
		{
			parameters.put(SaleItemField.ID.value, saleItemRequest.getId());
		}

		if (saleItemRequest.getTitle() != null)
		{
			parameters.put(SaleItemField.TITLE.value, saleItemRequest.getTitle());
		}

		if (saleItemRequest.getDescription() != null)
		{
			parameters.put(SaleItemField.DESCRIPTION.value,	saleItemRequest.getDescription());
		}
		
		// Zero counts as unset, so a sticky of 0 is never sent through this map.
		if (saleItemRequest.getSticky() != 0)
		{
			parameters.put(SaleItemField.STICKY.value, saleItemRequest.getSticky());
		}

		return parameters;
	}

	/**
	 * The unchecked cast makes any non-map response throw ClassCastException. Matched values are
	 * read through toString, so a matched key whose value is null throws NullPointerException. The
	 * sticky, begin and end fields parse with Integer.valueOf, so non-integer text throws
	 * NumberFormatException.
	 */
	public static SaleItem generateSaleItem(final Object response,
			ResponseHelper responseHelper) 
	{
		@SuppressWarnings("unchecked")
		final Map<Object, Object> result = (Map<Object, Object>) response;
		final SaleItemImpl saleItem = new SaleItemImpl();

		// Iterates whatever keys ResponseHelper reports; each key sets at most one field, and
		// fields missing from the response are left as SaleItemImpl has them.
		for (Object key : responseHelper.getKeys(result)) 
		{
			Object value = responseHelper.getValue(result, key.toString());
			if (key.equals(SaleItemField.ID.value))
			{
				saleItem.setId(value.toString());
			}
			else if (key.equals(SaleItemField.TITLE.value))
			{
				saleItem.setTitle(value.toString());
			}
			else if (key.equals(SaleItemField.DESCRIPTION.value))
			{
				saleItem.setDescription(value.toString());
			}
			else if (key.equals(SaleItemField.STICKY.value))
			{
				// Parsing the text form accepts both numbers and numeric strings: 3 and "3" both
				// give 3, but 3.0 becomes "3.0" and throws NumberFormatException.
				saleItem.setSticky(Integer.valueOf(value.toString()));
			}
			else if (key.equals(SaleItemField.SALE_KEY.value))
			{
				saleItem.setSaleKey(value.toString());
			}
			else if (key.equals(SaleItemField.IMAGE_URL.value))
			{
				final List<String> urls = new ArrayList<String>();
				// image_url must arrive as an Object array, or ClassCastException is thrown. Each
				// element's toString becomes one URL in the same order, so an empty array sets an
				// empty list.
				Object[] object = (Object[]) value;
				for (Object url : object) 
				{
					urls.add(url.toString());
				}
				saleItem.setImageUrls(urls);
			}
			else if (key.equals(SaleItemField.CATEGORY.value))
			{
				saleItem.setCategory(value.toString());
			}
			else if (key.equals(SaleItemField.WEB_URL.value))
			{
				saleItem.setWebUrl(value.toString());
			}
			else if (key.equals(SaleItemField.BEGIN.value))
			{
				saleItem.setBegin(Integer.valueOf(value.toString()));
			}
			else if (key.equals(SaleItemField.END.value))
			{
				saleItem.setEnd(Integer.valueOf(value.toString()));
			}
		}
		return saleItem;
	}

	/**
	 * Pairs each field with its wire key; value has package access, so both methods compare
	 * against it directly.
	 */
	enum SaleItemField
	{
		ID("id"), 
		TITLE("title"), 
		DESCRIPTION("description"), 
		SALE_KEY("sale_key"),
		CATEGORY("category"),
		ORDER("order"),
		IMAGE_URL("image_url"),
		WEB_URL("web_url"),
		STICKY("sticky"), 
		BEGIN("begin"),
		END("end");

		final String value;

		private SaleItemField(String value) {
			this.value = value;
		}
	}
}
