// Stand-in for Google Play services (com.google.android.gms.gcm.GoogleCloudMessaging): no push
// service here; the message type is read from the intent's "message_type" extra.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final GoogleCloudMessaging sInstance = new GoogleCloudMessaging();

    /**
     * The context is ignored here; the real class keeps it for registering.
     */
    public static GoogleCloudMessaging getInstance(Context context) {
        return sInstance;
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return (type == null) ? MESSAGE_TYPE_MESSAGE : type;
    }
}
