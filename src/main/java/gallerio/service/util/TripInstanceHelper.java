/*
 * Reads a trip instance response map into a TripInstanceImpl, using LocationHelper for the nested
 * location and the caller's ResponseHelper for every value.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.TripInstance;
import gallerio.service.TripInstanceImpl;

/**
 * Converts trip instance responses into trip instances.
 */
public final class TripInstanceHelper
{
	/**
	 * Key names for trip instance maps; the strings match TripField's one for one.
	 */
	static enum TripInstanceField
	{
		ID("id"),
		TITLE("title"),
		DESCRIPTION("description"),
		SUMMARY("summary"),
		TID("tid"),
		PID("pid"),
		POI("poi"),
		ORDER("order"),
		DAYS("days"),
		DAY("day"),
		UID("uid"),
		TIMESTAMP("timestamp"),
		REMIND("remind"),
		NOTE("note"),
		DEFAULT_IMAGE("default_image"),
		START("start"),
		END("end"),
		ENTRIES("entries"),
		TOURIST("tourist"),
		TOURIST_GUIDE("tourist_guide"),
		PRICE("price"),
		SALE_PRICE("sale_price"),
		MAXIMUM_TOURIST("maximum_tourist"),
		LOCATION("location");
		final String value;
		TripInstanceField(String value)
		{
			this.value = value;
		}
	}
	/**
	 * Only id, uid, title and location are copied. Any other key in the response, such as entries
	 * or price, is passed over without error.
	 */
	@SuppressWarnings("unchecked")
	public static TripInstance generateTripInstance(Object resp, ResponseHelper helper)
	{
		Map<Object, Object> response = (Map<Object, Object>)resp;

		TripInstanceImpl trip = new TripInstanceImpl();
		
		for (Object keyobj : helper.getKeys(response))
		{
			Object val = helper.getValue(response, keyobj.toString());
			if(keyobj.equals(TripInstanceField.ID.value))
			{
				trip.setId(val.toString());
			}
			else if (keyobj.equals(TripInstanceField.UID.value))
			{
				trip.setUid(val.toString());
			}
			else if(keyobj.equals(TripInstanceField.TITLE.value))
			{
				trip.setTitle(val.toString());
			}
			else if (keyobj.equals(TripInstanceField.LOCATION.value))
			{
			    trip.setLocation(LocationHelper.generateLocation(val, helper));
			}
			
		}
		return trip;
	}
}
