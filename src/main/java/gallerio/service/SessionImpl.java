/*
 * Holds a session's id, its user and an image compression rate; values are stored and returned
 * unchanged, and the user is held by reference, so changes made to that object show through this
 * session.
 */
package gallerio.service;

import gallerio.Session;
import gallerio.User;

/**
 * Session data filled by SessionHelper. The compression rate is 0 until set.
 */
public class SessionImpl implements Session {

	private String id;
	private User user;
	private float imageCompressionRate;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public float getImageCompressionRate() {
		return imageCompressionRate;
	}

	public void setImageCompressionRate(float imageCompressionRate) {
		this.imageCompressionRate = imageCompressionRate;
	}
}
