/*
 * Converts a response made of maps and arrays into Activity objects. generateActivities takes the
 * array stored under the activity entry and passes each element to generateActivity.
 * generateActivity walks that element's keys through the ResponseHelper and copies the scalar
 * fields. It builds nested actors, content objects and the image through UserHelper, ContentHelper
 * and ImageHelper.
 */
package gallerio.service.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.Activity;
import gallerio.Content;
import gallerio.Image;
import gallerio.User;
import gallerio.service.ActivityImpl;

public class ActivityHelper {
	
	private static final String TYPE_RESPONSE = "type";
	private static final String UID_RESPONSE = "uid";
	private static final String ACTORS_RESPONSE = "actors";
	private static final String OBJECTS_RESPONSE = "objects";
	private static final String ACTIVITY_RESPONSE = "activity";
	private static final String ID_RESPONSE = "id";
	private static final String MESSAGE_RESPONSE = "message";
	private static final String IMAGE_RESPONSE = "image";
	private static final String TIMESTAMP_RESPONSE = "timestamp";
	
	/**
	 * Returns null, not an empty list, when the response is not a HashMap or when its activity
	 * array has no elements. Otherwise the list is sized to the array length and keeps the array's
	 * order.
	 */
	public static List<Activity> generateActivities(Object response, ResponseHelper responseHelper){
		ArrayList< Activity> activities = null;
		if( response instanceof HashMap){
			// The activity entry is cast straight to Object[], so a HashMap response is expected
			// to carry an array under that key.
			Object [] objects = (Object [])((HashMap)response).get(ACTIVITY_RESPONSE);
			if(objects.length > 0)
				activities = new ArrayList< Activity>(objects.length);
			for( Object obj : objects){
				Activity activity = generateActivity(obj, responseHelper);
				activities.add(activity);
			}
		}
		return activities;
	}
	
	public static Activity generateActivity(Object response, ResponseHelper responseHelper){
		Map result = (Map)response;
		ActivityImpl activity = new ActivityImpl();
		// Each key returned by getKeys is matched against the known names. Keys that match nothing
		// are skipped, so any extra fields in the response do no harm.
		for(Object key : responseHelper.getKeys(result)){
			Object value = responseHelper.getValue(result, key.toString());
			if(key.equals(ID_RESPONSE)){
				activity.setId(value.toString());
			} else if(key.equals(MESSAGE_RESPONSE) ) {
				activity.setMessage(value.toString());
			} else if( key.equals(UID_RESPONSE)){
				activity.setUid(value.toString());
			} else if( key.equals(TYPE_RESPONSE) ){
				activity.setType(value.toString());
			} else if( key.equals(TIMESTAMP_RESPONSE) ) {
				// The timestamp goes through toString before Integer.valueOf, so a String
				// "1300000000" or an Integer 1300000000 gives the same value. Non-numeric text
				// throws NumberFormatException.
				activity.setActivityTime(Integer.valueOf(value.toString()));
			} else if( key.equals(ACTORS_RESPONSE)) {
				// Actors are set only when the value is an Object[]. Any other shape leaves the
				// activity's actors unset.
				if( value instanceof Object[]){
					ArrayList< User> users = new ArrayList<User>();
					for(Object obj : (Object[])value){
						User user = UserHelper.generateUser(obj, responseHelper);
						users.add(user);
					}
					activity.setActors(users);
				}
			} else if( key.equals(OBJECTS_RESPONSE)){
				if( value instanceof Object[]){
					ArrayList<Object> objects = new ArrayList<Object>();
					for(Object obj : (Object[])value){
						// ContentHelper picks the concrete type from each object's type entry. An
						// object whose type it does not handle is added to the list as null.
						Content content = ContentHelper.generateContent(obj, responseHelper);
						objects.add(content);
					}
					activity.setObjects(objects);
				}
			} else if( key.equals(IMAGE_RESPONSE)) {
				Image image = ImageHelper.generateImage(value, responseHelper);
				activity.setDefaultImage(image);
			}
		}
		// The location is built from the whole activity map, not from a nested entry, and only
		// after all keys have been read.
		activity.setLocation(LocationHelper.generateLocation(response, responseHelper));
		return activity;
	}

}
