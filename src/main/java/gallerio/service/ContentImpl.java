/*
 * Base record for all content kinds. It holds the id, owner id, author, creation and update times,
 * title and location, each with a plain setter. Subclasses add their own fields and inherit these
 * getters to satisfy Content.
 */
package gallerio.service;

import gallerio.Content;
import gallerio.Location;
import gallerio.User;

/**
 * The fields every content type shares. Fields stay null or 0 until set; author and location must
 * be Serializable implementations (UserImpl, LocationImpl) for the content to serialize.
 */
public abstract class ContentImpl implements Content {

	private static final long serialVersionUID = 1L;

	private String id = null;
	private String uid = null;
	private User author = null;
	/**
	 * 0 doubles as "not set", so a real value of 0 cannot be told apart from a missing one; the
	 * same holds for updated.
	 */
	private int created = 0;
	private int updated = 0;
	private String title = null;
	private Location location = null;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public User getAuthor() {
		return author;
	}

	public void setAuthor(User author) {
		this.author = author;
	}

	@Override
	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	@Override
	public int getUpdated() {
		return updated;
	}

	public void setUpdated(int updated) {
		this.updated = updated;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
