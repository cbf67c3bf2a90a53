/*
 * Builds a SessionImpl from a decoded session response map, taking the session id, the nested user
 * and the image compression rate.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.Session;
import gallerio.User;
import gallerio.service.SessionImpl;

public class SessionHelper {
	private static final String USER_RESPONSE = "user";
	private static final String SESSID_RESPONSE = "sessid";
	private static final String ICR_RESPONSE ="icr";
	
	public static Session generateSession(Object response, ResponseHelper responseHelper) {
		Map result =(Map)response;
		SessionImpl ses = new SessionImpl();
		Object key;
		Object value;
		Object [] keys = responseHelper.getKeys(result);
		for (int i=0;i < keys.length;i ++) {
			key = keys[i];
			value = responseHelper.getValue(result, key.toString());
			// Each key can match only one of these separate ifs. The user value is a nested
			// response handed to UserHelper.generateUser, and icr must parse as a Float.
			if (key.equals(SESSID_RESPONSE)) {
				ses.setId(value.toString());
			} 
			if (key.equals(USER_RESPONSE)) {
				User user = UserHelper.generateUser(value, responseHelper);
				ses.setUser(user);
			} 
			if (key.equals(ICR_RESPONSE)) {
				ses.setImageCompressionRate(Float.valueOf(value.toString()));
			}
		}
		return ses;
	}
	
}
