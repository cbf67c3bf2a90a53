/*
 * Keeps one process-wide session in a volatile field, so a login on one thread is seen by readers
 * on others. Both login paths store whatever the session manager returns, and a SessionException
 * sets the field to null, so they return true only when a session came back. Logout clears the
 * field only after the manager succeeded, so a failed logout leaves the user signed in.
 */
package gallerio.app;

import gallerio.Session;
import gallerio.SessionException;
import gallerio.request.DeviceRequest;
import gallerio.request.session.FBLoginRequest;
import gallerio.request.session.LoginRequest;
import gallerio.service.SessionImpl;
import gallerio.app.util.Logger;

/**
 * The signed-in session of the app. Set by the logins and by sign-up; a failed login or a logout
 * clears it.
 */
public class UserSession {
	private static final String CLASS_NAME = UserSession.class.getName();

	/**
	 * Created eagerly at class load, so getInstance needs no locking.
	 */
	private static final UserSession sInstance = new UserSession();

	private volatile Session session = null;

	public static UserSession getInstance() {
		return sInstance;
	}

	/**
	 * Never null: when nobody is signed in, an empty session whose user is null.
	 */
	public Session getSession() {
		// The field is read once so the null test and the return see the same value even if
		// another thread changes it.
		Session s = session;
		return (s == null) ? new SessionImpl() : s;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public boolean login(String name, String pass) {
		return login(name, pass, null);
	}

	public boolean login(String name, String pass, DeviceRequest device) {
		LoginRequest request = new LoginRequest(name, pass);
		request.setDeviceRequest(device);
		try {
			// An IllegalStateException from getService is not caught here and reaches the caller
			// with the old session still in place.
			session = ServiceProxy.getService().getSessionManager().login(request);
		} catch (SessionException e) {
			Logger.e(CLASS_NAME, "login", "Failed to login: " + name, e);
			session = null;
		}
		return session != null;
	}

	public boolean fblogin(String accessToken) {
		try {
			session = ServiceProxy.getService().getSessionManager().login(new FBLoginRequest(accessToken));
		} catch (SessionException e) {
			Logger.e(CLASS_NAME, "fblogin", "Failed to login with access token", e);
			session = null;
		}
		return session != null;
	}

	public boolean logout() {
		try {
			ServiceProxy.getService().getSessionManager().logout();
		} catch (SessionException e) {
			Logger.e(CLASS_NAME, "logout", "Failed to logout", e);
			return false;
		}
		session = null;
		return true;
	}
}
