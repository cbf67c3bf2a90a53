// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult): the result
// of a connection attempt; the stand-in clients never fail, so there is never a resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    public boolean hasResolution() {
        // Always false here; the real result is true when it carries a resolution intent.
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        // Always throws here; the real method starts the resolution activity.
        throw new IntentSender.SendIntentException("No resolution in the Play services stand-in");
    }
}
