/*
 * Adds no behaviour to GoogleService and only passes the activity to the base constructor.
 */
package gallerio.app.google.location;

import android.app.Activity;

import gallerio.app.google.GoogleService;

/**
 * The Class LocationService.
 */
public class LocationService extends GoogleService {
    
    public LocationService(Activity activity) {
        super(activity);
    }
}
