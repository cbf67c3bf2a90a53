/*
 * Converts trip orders both ways. generateTripOrderRequestParameter builds a map from the request
 * fields that are set. generateTripOrder fills a TripOrderImpl from a response map, handing the
 * nested user to UserHelper and the nested trip instance to TripInstanceHelper. Key names on both
 * sides come from TripOrderField.
 */
package gallerio.service.util;

import java.util.HashMap;
import java.util.Map;

import gallerio.TripOrder;
import gallerio.request.trip.TripOrderRequest;
import gallerio.service.TripOrderImpl;

/**
 * Converts trip order requests into parameter maps and responses into trip orders.
 */
public final class TripOrderHelper
{
	static enum TripOrderField
	{
		ID("id"),
		TITLE("title"),
		DESCRIPTION("description"),
		SUMMARY("summary"),
		TRIP("trip"),
		TRIP_INSTANCE("trip_instance"),
		TRIP_DATE("trip_date"),
		TOURIST_NUMBER("tourist_number"),
		USER("user"),
		LOCATION("location");
		final String value;
		TripOrderField(String value)
		{
			this.value = value;
		}
	}
	/**
	 * The order refers to its trip by id under the trip key. Trip date and tourist count are sent
	 * as decimal strings and only when not zero, so 3 tourists becomes "3".
	 */
	public static Object generateTripOrderRequestParameter(TripOrderRequest req)
	{	
		HashMap<String, Object> param = new HashMap<String, Object>();
		if (req.getId() != null)
		{		
			param.put(TripOrderField.ID.value, req.getId());
		}
		if (req.getTitle() != null)
		{
			param.put(TripOrderField.TITLE.value, req.getTitle());
		}
		if (req.getDescription() != null)
		{
			param.put(TripOrderField.DESCRIPTION.value, req.getDescription());
		}
		if (req.getTripId() != null)
		{
			param.put(TripOrderField.TRIP.value, req.getTripId());
		}
		if (req.getTripDate() != 0)
		{
			param.put(TripOrderField.TRIP_DATE.value, Integer.toString(req.getTripDate()));
		}

		if (req.getNumberOfTourist() != 0)
		{			
			param.put(TripOrderField.TOURIST_NUMBER.value, Integer.toString(req.getNumberOfTourist()));
		}

		return param;
	}
	/**
	 * Reads id, user, title, trip_instance and tourist_number and ignores every other key. The
	 * tourist number must be integer text, or Integer.valueOf throws NumberFormatException.
	 */
	@SuppressWarnings("unchecked")
    public static TripOrder generateTripOrder(Object resp, ResponseHelper helper)
	{
		Map<Object, Object> response = (Map<Object, Object>)resp;

		TripOrderImpl tripOrder = new TripOrderImpl();
		
		for (Object keyobj : helper.getKeys(response))
		{
			Object val = helper.getValue(response, keyobj.toString());
			if(keyobj.equals(TripOrderField.ID.value))
			{
				tripOrder.setId(val.toString());
			}
			else if(keyobj.equals(TripOrderField.USER.value))
			{
				tripOrder.setUser(UserHelper.generateUser(val, helper));
			}
			else if(keyobj.equals(TripOrderField.TITLE.value))
			{
				tripOrder.setTitle(val.toString());
			}
			else if (keyobj.equals(TripOrderField.TRIP_INSTANCE.value))
			{
				tripOrder.setTripInstance(TripInstanceHelper.generateTripInstance(val, helper));
			}
			else if( keyobj.equals(TripOrderField.TOURIST_NUMBER.value))
			{
				tripOrder.setNumberOfTourist(Integer.valueOf(val.toString()));
			}
		}
		return tripOrder;
	}
	
}
