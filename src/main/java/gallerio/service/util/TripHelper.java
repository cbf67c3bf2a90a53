/*
 * Translates trip data in both directions. The two generate...Parameter methods turn request
 * objects into string-keyed maps holding only the fields that are set, with one nested map per
 * trip entry. generateTrip walks a response map key by key and fills a TripImpl, passing nested
 * entries to generateTripEntry and locations, images and users to the other helpers. Every key on
 * both sides comes from TripField, so a field is sent and read under the same name.
 */
package gallerio.service.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.Trip;
import gallerio.TripEntry;
import gallerio.User;
import gallerio.request.trip.TripEntryRequest;
import gallerio.request.trip.TripRequest;
import gallerio.service.TripEntryImpl;
import gallerio.service.TripImpl;

/**
 * Converts trip requests into parameter maps and responses into trips.
 */
public final class TripHelper
{
	/**
	 * Wire-level key names for trip and trip entry maps. Each constant's value is the exact string
	 * put into request maps and compared against response keys, so changing one changes both what
	 * is sent and what is recognised.
	 */
	static enum TripField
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
		TripField(String value)
		{
			this.value = value;
		}
	}
	/**
	 * Builds the map for one trip entry and is also called for each nested entry of a trip
	 * request. Strings are skipped when null and numbers when zero or negative, so an order of 0
	 * is never sent.
	 */
	public static Object generateEntryRequestParameter(TripEntryRequest req)
	{
		HashMap<String, Object> param = new HashMap<String, Object>();
		if (req.getTid() != null)
		{			
			param.put(TripField.TID.value, req.getTid());
		}
		if (req.getPid() != null)
		{
			param.put(TripField.PID.value, req.getPid());
		}
		if (req.getOrder() > 0)
		{
			param.put(TripField.ORDER.value, req.getOrder());
		}
		if (req.getDay() > 0)
		{
			param.put(TripField.DAY.value, req.getDay());
		}
		if (req.getTimestamp() > 0)
		{
			param.put(TripField.TIMESTAMP.value, req.getTimestamp());
		}
		// Unlike the other fields, remind is always present, as "1" for true and "0" for false,
		// which matches how generateTripEntry reads it back.
		if (req.getRemind())
		{
			param.put(TripField.REMIND.value, "1");
		}
		else
		{
			param.put(TripField.REMIND.value, "0");
		}
		if (req.getNote() != null)
		{
			param.put(TripField.NOTE.value, req.getNote());
		}
		return param;
	}
	/**
	 * Start, end, days and maximum tourist are sent as decimal strings and only when not zero, so
	 * a negative value such as -1 is still sent as "-1".
	 */
	public static Object generateTripRequestParameter(TripRequest req)
	{	
		HashMap<String, Object> param = new HashMap<String, Object>();
		if (req.getId() != null)
		{		
			param.put(TripField.ID.value, req.getId());
		}
		if (req.getTitle() != null)
		{
			param.put(TripField.TITLE.value, req.getTitle());
		}
		if (req.getDescription() != null)
		{
			param.put(TripField.DESCRIPTION.value, req.getDescription());
		}
		if (req.getStart() != 0)
		{
			param.put(TripField.START.value, Integer.toString(req.getStart()));
		}
		if (req.getEnd() != 0)
		{
			param.put(TripField.END.value, Integer.toString(req.getEnd()));
		}
		if (req.getDays() != 0)
		{
			param.put(TripField.DAYS.value, Integer.toString(req.getDays()));
		}

		if (req.getEntriesRequest() != null)
		{
			ArrayList<Object> entriesParameter = new ArrayList<Object>();
			for (TripEntryRequest entryReq : req.getEntriesRequest())
			{
				entriesParameter.add(TripHelper.generateEntryRequestParameter(entryReq));
			}
			// A non-null but empty entry list adds no entries key at all, so the receiver sees the
			// same map as for a null list.
			if (entriesParameter.size() > 0)
			{
				param.put(TripField.ENTRIES.value, entriesParameter);
			}
		}
		
		if (req.getTourGuideId() != null)
		{
			param.put(TripField.TOURIST_GUIDE.value, req.getTourGuideId());
		}
		
		if (req.getTouristIds() != null)
		{
			param.put(TripField.TOURIST.value, req.getTouristIds());
		}
		
		if (req.getPrice() != null)
		{
			param.put(TripField.PRICE.value, req.getPrice());
		}
		
		if (req.getSalePrice() != null)
		{
			param.put(TripField.SALE_PRICE.value, req.getSalePrice());
		}
		
		if (req.getMaximumTourist() != 0)
		{
			param.put(TripField.MAXIMUM_TOURIST.value, Integer.toString(req.getMaximumTourist()));
		}
		
		return param;
	}
	/**
	 * Keys that match no branch are ignored, and each value is read through the helper rather than
	 * straight from the map.
	 */
	@SuppressWarnings("unchecked")
	public static Trip generateTrip(Object resp, ResponseHelper helper)
	{
		Map<Object, Object> response = (Map<Object, Object>)resp;

		TripImpl trip = new TripImpl();
		
		for (Object keyobj : helper.getKeys(response))
		{
			Object val = helper.getValue(response, keyobj.toString());
			if(keyobj.equals(TripField.ID.value))
			{
				trip.setId(val.toString());
			}
			else if (keyobj.equals(TripField.UID.value))
			{
				trip.setUid(val.toString());
			}
			else if(keyobj.equals(TripField.TITLE.value))
			{
				trip.setTitle(val.toString());
			}
			else if(keyobj.equals(TripField.DESCRIPTION.value))
			{
				trip.setDescription(val.toString());
			}
			else if (keyobj.equals(TripField.SUMMARY.value))
			{
				trip.setSummary(val.toString());
			}
			else if (keyobj.equals(TripField.START.value))
			{
				// Start and end must be integer text; a value such as "3.0" makes parseInt throw
				// NumberFormatException.
				trip.setStart(Integer.parseInt(val.toString()));
			}
			else if(keyobj.equals(TripField.END.value))
			{
				trip.setEnd(Integer.parseInt(val.toString()));
			}
			else if (keyobj.equals(TripField.DAYS.value))
			{
				// Days goes through Double, so decimal text is accepted and truncated toward zero:
				// "3.0" gives 3 and "2.7" gives 2.
				trip.setDays((int) Double.parseDouble(val.toString()));
			}
			else if( keyobj.equals(TripField.ENTRIES.value))
			{
				// Entries, like tourist below, must arrive as an Object[] of maps; each element is
				// converted in array order and appended to the trip.
				Object[] entries = (Object[]) val;
				for (Object entry : entries)
				{
					trip.addEntry(generateTripEntry(entry, helper));					
				}
			}
			else if (keyobj.equals(TripField.LOCATION.value))
			{
			    trip.setLocation(LocationHelper.generateLocation(val, helper));
			}
			else if (keyobj.equals(TripField.DEFAULT_IMAGE.value))
            {			    
                trip.setDefaultImage(ImageHelper.generateImage(val, helper));
            }
            else if (keyobj.equals(TripField.TOURIST_GUIDE.value))
            {
                User u = UserHelper.generateUser(val, helper);
                trip.setTourGuide(u);
            }
            else if (keyobj.equals(TripField.TOURIST.value))
            {
                List<User> tourUsers = new ArrayList<User>();
                Object[] touristObjects = (Object[]) val;
                for (Object touristObject : touristObjects)
                {
                    User u = UserHelper.generateUser(touristObject, helper);
                    tourUsers.add(u);
                }
                
                trip.setTourist(tourUsers);
            }
            else if (keyobj.equals(TripField.PRICE.value))
            {
                trip.setPrice(val.toString());
            }
            else if (keyobj.equals(TripField.SALE_PRICE.value))
            {
                trip.setSalePrice(val.toString());
            }
            else if (keyobj.equals(TripField.MAXIMUM_TOURIST.value))
            {
                trip.setMaximumTourist(Integer.valueOf(val.toString()));
            }
		}
		return trip;
	}
	/**
	 * The checks are separate ifs rather than else-if, but because the key strings all differ,
	 * each key still sets at most one field.
	 */
	@SuppressWarnings("unchecked")
	private static TripEntry generateTripEntry(Object response, ResponseHelper helper)
	{
		Map<Object, Object> entry = (Map<Object, Object>)response;
		TripEntryImpl tripEntry = new TripEntryImpl();
		
		for (Object keyobj : helper.getKeys(entry))
		{
			Object val = helper.getValue(entry, keyobj.toString());
			if(keyobj.equals(TripField.TID.value))
			{
				tripEntry.setTid(val.toString());
			}
			if(keyobj.equals(TripField.PID.value))
			{
				tripEntry.setPid(val.toString());
			}
			if(keyobj.equals(TripField.ORDER.value))
			{
				tripEntry.setOrder(Integer.parseInt(val.toString()));
			}
			if(keyobj.equals(TripField.DAY.value))
			{
				tripEntry.setDay(Integer.parseInt(val.toString()));
			}
			if(keyobj.equals(TripField.TIMESTAMP.value))
			{
				tripEntry.setTimestamp(Integer.parseInt(val.toString()));
			}
			if(keyobj.equals(TripField.REMIND.value))
			{
				// Remind is true only for integer text equal to 1; "0" or "2" give false and
				// non-integer text throws.
				tripEntry.setRemind(Integer.parseInt(val.toString()) == 1);
			}
			if(keyobj.equals(TripField.NOTE.value))
			{
				tripEntry.setNote(val.toString());
			}
			if(keyobj.equals(TripField.POI.value))
			{
				// The poi value is a nested map that becomes the entry's attraction.
				tripEntry.setAttraction(AttractionHelper.generateAttraction(val, helper));
			}
		}


		return tripEntry;
	}

}
