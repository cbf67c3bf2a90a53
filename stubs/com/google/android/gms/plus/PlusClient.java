// Stand-in for Google Play services (com.google.android.gms.plus.PlusClient): a Google+ client
// that connects at once, without network, to a stand-in account.
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

public class PlusClient {

    private static final String ACCOUNT_NAME = "standin@localhost";

    private final ConnectionCallbacks callbacks;

    PlusClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void connect() {
        // Calls back at once with a null bundle, where the real client connects asynchronously and
        // reports later.
        callbacks.onConnected(null);
    }

    public void disconnect() {
    }

    public String getAccountName() {
        return ACCOUNT_NAME;
    }

    // The caller only prints the person.
    public Object getCurrentPerson() {
        return "Person{" + ACCOUNT_NAME + "}";
    }

    public static class Builder {
        private final ConnectionCallbacks callbacks;

        public Builder(Context context, ConnectionCallbacks callbacks,
                OnConnectionFailedListener failedListener) {
            this.callbacks = callbacks;
        }

        public Builder setActions(String... actions) {
            return this;
        }

        public PlusClient build() {
            return new PlusClient(callbacks);
        }
    }
}
