// Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesUtil): these
// machines have no Play services, so the check always answers SUCCESS.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here, with no check of the device; the real check reports missing or
        // outdated Play services.
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        // Always false here; the real method is true for recoverable codes such as
        // SERVICE_MISSING.
        return false;
    }

    // No dialog to offer: callers skip a null dialog.
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}
