// Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesClient): only
// the listener interfaces that clients report to.
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * No methods here; the real interface also declares connect, disconnect and isConnected.
 */
public interface GooglePlayServicesClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
