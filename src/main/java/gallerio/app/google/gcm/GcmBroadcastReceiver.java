/*
 * Retargets the incoming intent, extras and all, at GcmIntentService and starts it while holding a
 * wake lock.
 */
package gallerio.app.google.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives a GCM message and hands it to GcmIntentService, holding a wake lock until the service
 * calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, intent.setClass(context, GcmIntentService.class));
        // Reports success back to the sender of an ordered broadcast.
        setResultCode(Activity.RESULT_OK);
    }
}
