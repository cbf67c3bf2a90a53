// Stand-in for the Facebook SDK (com.facebook.Session): no Facebook here; opening the active
// session succeeds at once, without network, with a stand-in access token.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {

    static final String ACCESS_TOKEN = "standin-fb-token";

    private static Session sActiveSession = null;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static Session getActiveSession() {
        return sActiveSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI,
            StatusCallback callback) {
        sActiveSession = new Session();
        // Opening always succeeds here and calls back synchronously with OPENED, with no login
        // screen or network; the real SDK opens asynchronously and may show its login activity.
        callback.call(sActiveSession, SessionState.OPENED, null);
        return sActiveSession;
    }

    // No login screen is started, so no result is ever ours.
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode,
            Intent data) {
        return false;
    }

    public String getAccessToken() {
        // Always the same fixed token; the real session returns the token granted at login.
        return ACCESS_TOKEN;
    }
}
