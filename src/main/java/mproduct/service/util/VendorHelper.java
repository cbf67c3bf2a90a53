/*
 * Builds a Store from a response map. It casts the response, walks the keys ResponseHelper
 * reports, and compares each one with the key constants, copying the matching value into a new
 * StoreImpl. Nested values are handed on: default_image and each image element go through
 * ImageHelper, and location goes through LocationHelper, all sharing the same ResponseHelper. Keys
 * that match no constant are ignored, and fields the response lacks stay unset.
 */
package mproduct.service.util;

import java.util.ArrayList;
import java.util.Map;

import mproduct.Store;
import mproduct.service.StoreImpl;

import gallerio.Image;
import gallerio.Location;
import gallerio.service.util.ImageHelper;
import gallerio.service.util.LocationHelper;
import gallerio.service.util.ResponseHelper;

public final class VendorHelper 
{
	/**
	 * Wire keys of the response; they are compared with equals against the map keys, so spelling
	 * and case must match exactly.
	 */
	private static final String ID_RESPONSE = "id"; 
	private static final String TITLE_RESPONSE = "title"; 
	private static final String DESCRIPTION_RESPONSE = "description"; 
	private static final String LOCATION_RESPONSE = "location";
	private static final String FAX_RESPONSE = "fax";
	private static final String PHONE_RESPONSE = "phone";
	private static final String IMAGE_RESPONSE = "image";
	private static final String IMAGE_URL_RESPONSE = "image_url";
	private static final String WEB_URL_RESPONSE = "web_url";
	private static final String STORE_TYPE_RESPONSE = "store_type";
	private static final String CHAIN_STORE_RESPONSE = "chain_store";
	private static final String HOURS_RESPONSE = "hours";
	private static final String CHINESE_RESPONSE = "chinese";
	private static final String CHINESE_DESCRIPTION_RESPONSE = "chinese_description";
	private static final String STICKY_RESPONSE = "sticky"; 
	private static final String DEFAULT_IMAGE_RESPONSE = "default_image";

	/**
	 * Most fields are copied through toString, so a matched key whose value is null throws
	 * NullPointerException, and a response that is not a Map throws ClassCastException at the
	 * cast.
	 */
	public static Store generateVendor(final Object response,
			ResponseHelper responseHelper) 
	{
		@SuppressWarnings("unchecked")
		final Map<Object, Object> result = (Map<Object, Object>) response;
		
		final StoreImpl vendor = new StoreImpl();
		// Every branch calls a different setter, so each key sets at most one field, and the order
		// in which keys arrive does not change the result.
		for (Object key : responseHelper.getKeys(result)) 
		{
			Object value = responseHelper.getValue(result, key.toString());
			
			if (key.equals(ID_RESPONSE))
			{
				vendor.setId(value.toString());
			}
			else if (key.equals(TITLE_RESPONSE))
			{
				vendor.setTitle(value.toString());
			}
			else if (key.equals(DESCRIPTION_RESPONSE))
			{
				vendor.setDescription(value.toString());
			}
			else if (key.equals(DEFAULT_IMAGE_RESPONSE))
			{
				// The raw nested value goes to ImageHelper unchanged, and ImageHelper reads it
				// with the same responseHelper.
				final Image defaultImage = ImageHelper.generateImage(value, responseHelper);
				vendor.setDefaultImage(defaultImage);
			}
			else if (key.equals(IMAGE_RESPONSE))
			{
				final ArrayList<Image> images = new ArrayList<Image>();
				// image must be an Object array, or ClassCastException is thrown. Each element
				// becomes one Image in the same order, so an empty array sets an empty list.
				Object[] objects = (Object[]) value;
				for (Object object : objects) 
				{
					final Image image = ImageHelper.generateImage(object, responseHelper);
					images.add(image);
				}
				vendor.setImages(images);
			}
			else if (key.equals(IMAGE_URL_RESPONSE))
			{
				vendor.setImageUrl(value.toString());
			}
			else if (key.equals(LOCATION_RESPONSE))
			{
				// Location is parsed into a Location object by LocationHelper rather than copied
				// as text like the other fields.
				final Location location = LocationHelper.generateLocation(value, responseHelper);
				vendor.setLocation(location);
			}
			else if (key.equals(PHONE_RESPONSE))
			{
				vendor.setPhone(value.toString());
			}
			else if (key.equals(FAX_RESPONSE))
			{
				vendor.setFax(value.toString());
			}
			else if (key.equals(WEB_URL_RESPONSE))
			{
				vendor.setWebUrl(value.toString());
			}
			else if (key.equals(STORE_TYPE_RESPONSE))
			{
				vendor.setStoreType(value.toString());
			}
			else if (key.equals(HOURS_RESPONSE))
			{
				vendor.setHours(value.toString());
			}
			else if (key.equals(CHAIN_STORE_RESPONSE))
			{
				vendor.setChainStore(value.toString());
			}
			else if (key.equals(CHINESE_DESCRIPTION_RESPONSE))
			{
				vendor.setChineseDescription(value.toString());
			}
			else if (key.equals(CHINESE_RESPONSE))
			{
				vendor.setChinese(value.toString());
			}
			else if (key.equals(STICKY_RESPONSE))
			{
				// Parsing the text form accepts 5 or "5", both giving 5, while "5.0" throws
				// NumberFormatException.
				vendor.setSticky(Integer.valueOf(value.toString()));
			}
		}
		return vendor;
	}
}
