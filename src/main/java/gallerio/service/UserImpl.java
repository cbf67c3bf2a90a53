/*
 * Holds a user's ids, names, contact fields, image uri, created, updated and last activity values,
 * and the user's locations. Every setter stores its argument as given and every getter returns it,
 * with no checks or copies. The locations list and Location objects are kept by reference, so
 * later changes to them show through this user.
 */
package gallerio.service;

import java.util.List;

import gallerio.Location;
import gallerio.User;

/**
 * Holder for user data, filled by UserHelper. The home, billing and mailing addresses and the
 * password are never received, so their getters return null. Users travel in Intent extras, so
 * the locations list must be serializable (UserHelper gives an ArrayList of LocationImpl).
 */
public class UserImpl implements User {

	/**
	 * Stream version checked by Java serialization; changing it makes previously serialized users
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String email;
	private String phone;
	private String fullName;
	private String qqId;
	private String wechatId;
	private String weiboId;
	private String imageUri;
	/**
	 * These values are stored as int exactly as set, with no conversion to a date.
	 */
	private int updated;
	private int created;
	private int lastActivityTimestamp;
	private String lastActivityId;
	/**
	 * setLocations keeps the caller's list itself, so a list type that is not serializable breaks
	 * serializing the user.
	 */
	private List<Location> locations;
	/**
	 * A single Location held apart from the list; nothing ties it to an element of locations.
	 */
	private Location location;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	@Override
	public String getQQId() {
		return qqId;
	}

	public void setQQId(String qqId) {
		this.qqId = qqId;
	}

	@Override
	public String getWechatId() {
		return wechatId;
	}

	public void setWechatId(String wechatId) {
		this.wechatId = wechatId;
	}

	@Override
	public String getWeiboId() {
		return weiboId;
	}

	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}

	@Override
	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	@Override
	public int getUpdated() {
		return updated;
	}

	public void setUpdated(int updated) {
		this.updated = updated;
	}

	@Override
	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	@Override
	public int getLastActivityTimestamp() {
		return lastActivityTimestamp;
	}

	public void setLastActivityTimestamp(int lastActivityTimestamp) {
		this.lastActivityTimestamp = lastActivityTimestamp;
	}

	@Override
	public String getLastActivityId() {
		return lastActivityId;
	}

	public void setLastActivityId(String lastActivityId) {
		this.lastActivityId = lastActivityId;
	}

	@Override
	public List<Location> getLocations() {
		return locations;
	}

	public void setLocations(List<Location> locations) {
		this.locations = locations;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * No field backs these four getters, so no setter can change what they return.
	 */
	@Override
	public Location getHomeAddress() {
		return null;
	}

	@Override
	public Location getBillingAddress() {
		return null;
	}

	@Override
	public Location getMailingAddress() {
		return null;
	}

	@Override
	public String getPassword() {
		return null;
	}
}
