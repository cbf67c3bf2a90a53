/*
 * Intent for user account requests. It carries one of the short action names below and an explicit
 * target class, and uses the parent's three-argument constructor to set both.
 */
package gallerio.app.intent;

import android.content.Context;

public class UserIntent extends ServiceIntent {
	public final static String ACTION_USER_SIGNUP = "signup";
	public final static String ACTION_USER_LOGIN = "login";
	public final static String ACTION_USER_FBLOGIN = "fblogin";
	public final static String ACTION_USER_RETRIEVEPASSWORD = "retrievepassword";
	public final static String ACTION_USER_UPADATE = "update";
	public UserIntent(Context packageContext, Class<?> cls, String action) {
		super(packageContext, cls, action);
	}
}
