/*
 * Converts user data both ways. Three request builders put each set field of a register, update or
 * password recovery request into a string-keyed map, adding nested location maps from
 * LocationHelper and a comma-joined device string. generateUser fills a UserImpl from a response
 * map. createUser builds a user from an id alone, without any response. Key names come from
 * UserField.
 */
package gallerio.service.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import gallerio.Location;
import gallerio.User;
import gallerio.request.DeviceRequest;
import gallerio.request.LocationRequest;
import gallerio.request.user.RecoverPasswordRequest;
import gallerio.request.user.RegisterRequest;
import gallerio.request.user.UpdateUserRequest;
import gallerio.service.UserImpl;

/**
 * Converts user requests into parameter maps and responses into users.
 */
public class UserHelper
{
	/**
	 * Public key names for user maps; IMAGEURI and IMAGE share the string "image", so both name
	 * the same key.
	 */
	public enum UserField
	{
		ID("id"),
		UID("uid"),
		NAME("name"),
		EMAIL("email"),
		PICTURE("picture"),
		IMAGEURI("image"),
		UPDATED("updated"),
		CREATED("created"),
		LAST_ACTIVITY_TIMESTAMP("last_activity_timestamp"),
		LAST_ACTIVITY_ID_RESPONSE("last_activity_id"),
		PHONE("phone"),
		FULLNAME("fullname"),
		WECHAT_ID("wechat_id"),
		QQ_ID("qq_id"),
		WEIBO_ID("weibo_id"),
		PASSWORD("password"),
		IMAGE("image"),
		REFERRED_BY("referred_by"),
		DEVICE("device"),
		LOCATION("location"),
		LOCATIONS("locations");
		
		public final String value;
		UserField(String value)
		{
			this.value = value;
		}
	}
	
	public static HashMap<String, Object> generateRegisterRequestParameters(
			RegisterRequest req)
	{
		HashMap<String, Object> param = new HashMap<String, Object>();
		
		if (req.getName() != null)
		{
			param.put(UserField.NAME.value, req.getName());
		}
		if (req.getEmail() != null)
		{
			param.put(UserField.EMAIL.value, req.getEmail());
		}
		if (req.getPassword() != null)
		{
			param.put(UserField.PASSWORD.value, req.getPassword());
		}
		if (req.getImage() != null)
		{
			param.put(UserField.IMAGE.value, req.getImage());
		}
		
		if (req.getReferredBy() != null)
		{
			param.put(UserField.REFERRED_BY.value, req.getReferredBy());
		}
		
		// LocationHelper reads the location fields from the request itself; the nested map is
		// added only when it holds at least one entry.
		HashMap<String, Object> locParam = LocationHelper.generateLocationParameters(req);		
		if (!locParam.isEmpty())
		{
			param.put(UserField.LOCATION.value, locParam);
		}
		
		if (req.getDeviceRequest() != null)
		{
			DeviceRequest devReqeust = req.getDeviceRequest();
			// Device id and type are sent as one string joined by a comma, such as "d1,phone" for
			// id d1 and type phone.
			String devParam = devReqeust.getId() + "," + devReqeust.getType();		
			param.put(UserField.DEVICE.value, devParam);
		}
		
		// Extra attributes are copied last, so one whose key matches a field already set, such as
		// name, replaces that value.
		if(req.getAttributes() != null)
		{
			for (Map.Entry<String, Object> keyvalue : req.getAttributes().entrySet())
			{
				param.put(keyvalue.getKey(), keyvalue.getValue());
			}
		}		
		return param;
	}
	
	/**
	 * The user id is sent under the uid key. A non-null locations list is always sent, even when
	 * empty, with one map per location in list order.
	 */
	public static HashMap<String, Object> generateUpdateUserRequestParameters(
			UpdateUserRequest req)
	{
		HashMap<String, Object> param = new HashMap<String, Object>();
		
		if (req.getUserId() != null)
		{
			param.put(UserField.UID.value, req.getUserId());
		}
		if (req.getPassword() != null)
		{
			param.put(UserField.PASSWORD.value, req.getPassword());
		}
		if (req.getImage() != null)
		{
			param.put(UserField.IMAGE.value, req.getImage());
		}
		if (req.getPhone() != null)
		{
			param.put(UserField.PHONE.value, req.getPhone());
		}
		
		if (req.getFullName() != null)
		{
			param.put(UserField.FULLNAME.value, req.getFullName());
		}
		
		if (req.getWechatId() != null)
		{
			param.put(UserField.WECHAT_ID.value, req.getWechatId());
		}
		
		if(req.getQQId() != null)
		{
			param.put(UserField.QQ_ID.value, req.getQQId());
		}
		
		if(req.getWeiboId() != null)
		{
			param.put(UserField.WEIBO_ID.value, req.getWeiboId());
		}
		
		if(req.getDeviceRequest() != null)
		{
			DeviceRequest devReqeust = req.getDeviceRequest();
			String devParam = devReqeust.getId() + "," + devReqeust.getType();
			param.put(UserField.DEVICE.value, devParam);
		}
		
		if(req.getLocations() != null)
		{
			ArrayList<HashMap<String, Object>> locationsParameter = new ArrayList<HashMap<String, Object>>();
			for(LocationRequest lr : req.getLocations())
			{
				locationsParameter.add(LocationHelper.generateLocationParameters(lr));
			}
			param.put(UserField.LOCATIONS.value, locationsParameter);
		}
		return param;
	}
	
	/**
	 * The user can be identified by id (sent as uid), name or email, and every one of these that
	 * is set is included.
	 */
	public static HashMap<String, Object> generateRecoverPasswordRequestParameters(
			RecoverPasswordRequest req)
	{
		HashMap<String, Object> param = new HashMap<String, Object>();
		
		if (req.getId() != null)
		{
			param.put(UserField.UID.value, req.getId());
		}
		if (req.getName() != null)
		{
			param.put(UserField.NAME.value, req.getName());
		}
		if (req.getEmail() != null)
		{
			param.put(UserField.EMAIL.value, req.getEmail());
		}
		
		return param;
	}
	/**
	 * Keys that match no branch are ignored, and string fields take the value's toString.
	 */
	@SuppressWarnings("unchecked")
	public static User generateUser(Object resp, ResponseHelper helper)
	{
		Map<Object, Object> response = (Map<Object, Object>)resp;

		UserImpl user = new UserImpl();
		
		for (Object keyobj : helper.getKeys(response))
		{
			Object val = helper.getValue(response, keyobj.toString());
			if(keyobj.equals(UserField.ID.value))
			{
				user.setId(val.toString());
			}
			else if (keyobj.equals(UserField.NAME.value))
			{
				user.setName(val.toString());									
			}
			else if (keyobj.equals(UserField.EMAIL.value))
			{
				user.setEmail(val.toString());
			}
			else if (keyobj.equals(UserField.PHONE.value))
			{
				user.setPhone(val.toString());
			}
			else if (keyobj.equals(UserField.FULLNAME.value))
			{
				user.setFullName(val.toString());
			}
			else if (keyobj.equals(UserField.QQ_ID.value))
			{
				user.setQQId(val.toString());
			}
			else if (keyobj.equals(UserField.WECHAT_ID.value))
			{
				user.setWechatId(val.toString());
			}
			else if(keyobj.equals(UserField.WEIBO_ID.value))
			{
				user.setWeiboId(val.toString());
			}
			else if (keyobj.equals(UserField.IMAGEURI.value) || keyobj.equals(UserField.PICTURE.value))
			{
				user.setImageUri(val.toString());
			}
			else if (keyobj.equals(UserField.UPDATED.value))
			{
				// Updated, created and last activity timestamp must be integer text, or
				// Integer.valueOf throws NumberFormatException.
				user.setUpdated(Integer.valueOf(val.toString()));
			}
			
			else if (keyobj.equals(UserField.CREATED.value))
			{
				user.setCreated(Integer.valueOf(val.toString()));
			}
			
			else if (keyobj.equals(UserField.LAST_ACTIVITY_TIMESTAMP.value))
			{
				user.setLastActivityTimestamp(Integer.valueOf(val.toString()));
			}
			
			else if (keyobj.equals(UserField.LAST_ACTIVITY_ID_RESPONSE.value))
			{
				user.setLastActivityId(val.toString());
			}
			
			else if(keyobj.equals(UserField.LOCATIONS.value))
			{
				ArrayList<Location> locations = new ArrayList<Location>();
				// The locations value must be an Object[]; each element becomes a Location in
				// array order.
				Object[] locationObjects = (Object []) val;
				for (Object lObj : locationObjects)
				{
					Location l = LocationHelper.generateLocation(lObj, helper);
					locations.add(l);					
				}
				user.setLocations(locations);
			}
			else if(keyobj.equals(UserField.LOCATION.value))
			{
				user.setLocation(LocationHelper.generateLocation(val, helper));
			}
		}
		return user;
	}
	/**
	 * Builds a user without a response. The id is copied and also used in the name and email, so
	 * id "7" gives name "User 7" and an email starting with user7@. The created value and image
	 * URI are fixed.
	 */
	public static User createUser(String id)
	{
		UserImpl user = new UserImpl();
		user.setCreated(7876534);
		user.setEmail("user" + id + "@users.example");
		user.setId(id);
		user.setImageUri("http://images.example/avatar_1.jpg");
		user.setName("User " + id);
		return user;
	}
}
