/*
 * Hands out one shared Plus, GCM and location service, each held in a static field. A getter that
 * takes an activity creates its service on the first call and on later calls rebinds the existing
 * one to that activity.
 */
package gallerio.app.google;

import android.app.Activity;

import gallerio.app.google.gcm.GcmService;
import gallerio.app.google.location.LocationService;
import gallerio.app.google.plus.PlusService;

public class GoogleServiceFactory {
    
    private static PlusService plusService = null;
    private static GcmService gcmService = null;
    private static LocationService locationService = null;
    
    public static final PlusService getPlusService(Activity activity) {
        if (plusService == null) {
            plusService = new PlusService(activity);
        } else {
            // Every earlier holder of this shared object now sees the new activity too.
            plusService.setActivity(activity);
        }
        return plusService;
    }
    
    /**
     * Reads the field only, so it returns null until getGcmService(Activity) has run in this
     * process.
     */
    public static final GcmService getGcmService() {
        return gcmService;
    }
    
    public static final GcmService getGcmService(Activity activity) {
        if (gcmService == null) {
            gcmService = new GcmService(activity);
        } else {
            gcmService.setActivity(activity);
        }
        
        return gcmService;
    }
    
    public static final LocationService getLocationService(Activity activity) {
        if (locationService == null) {
            locationService = new LocationService(activity);
        } else {
            locationService.setActivity(activity);
        }
        
        return locationService;
    }
}
