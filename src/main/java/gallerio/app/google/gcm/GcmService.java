/*
 * Adds no behaviour of its own; the constructor just passes the activity up to GoogleService.
 */
package gallerio.app.google.gcm;

import android.app.Activity;

import gallerio.app.google.GoogleService;

/**
 * Holds the activity that a GCM notification opens (see GcmIntentService).
 */
public class GcmService extends GoogleService {

    public GcmService(Activity activity) {
        super(activity);
    }
}
