/*
 * A mutable bean: the implicit no-argument constructor and one setter per field let ActivityHelper
 * fill it step by step. Each getter returns exactly what was set, or null (0 for activityTime)
 * before that. Setters store the list references they are given, so a caller that changes a list
 * after setActors or setObjects also changes what this activity returns.
 */
package gallerio.service;

import java.io.Serializable;
import java.util.List;

import gallerio.Activity;
import gallerio.Image;
import gallerio.Location;
import gallerio.User;

/**
 * Activity data filled by ActivityHelper. Serializable, as activity lists travel in Intent extras;
 * the objects are Content items, which are Serializable.
 */
public class ActivityImpl implements Activity, Serializable {

	/**
	 * Serialization throws NotSerializableException if the actors list, the default image or the
	 * location is of a class that is not Serializable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String message;
	private String uid;
	private String type;
	private int activityTime;
	private List<User> actors;
	/**
	 * Declared as Object, so the element types are not checked here.
	 */
	private List<Object> objects;
	private Image defaultImage;
	private Location location;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int getActivityTime() {
		return activityTime;
	}

	public void setActivityTime(int activityTime) {
		this.activityTime = activityTime;
	}

	@Override
	public List<User> getActors() {
		return actors;
	}

	public void setActors(List<User> actors) {
		this.actors = actors;
	}

	@Override
	public List<Object> getObjects() {
		return objects;
	}

	public void setObjects(List<Object> objects) {
		this.objects = objects;
	}

	@Override
	public Image getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(Image defaultImage) {
		this.defaultImage = defaultImage;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
