package gallerio.app.google.gcm;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import gallerio.app.common.R;
import gallerio.app.google.GoogleServiceFactory;
import gallerio.app.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a partial wake lock for this service
 * while the service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService {
    private static final String CLASS_NAME = GcmIntentService.class.getName();
    
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    
    NotificationCompat.Builder builder;
    
    Activity activity = null;

    public GcmIntentService() {
        super(CLASS_NAME);
    }
    
    public GcmIntentService(String name) {
        super(name);
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        Logger.i(CLASS_NAME, "onHandleIntent", messageType);

        // With empty extras nothing is posted, but the wake lock is still released below.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type. Since it is likely that
             * GCM will be extended in the future with new message types, just
             * ignore any message types you're not interested in, or that you
             * don't recognize.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // Bundle text is not JSON, so sendNotification falls back to its default title,
                // subject and details.
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString());
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Five 100 ms sleeps, about half a second in all; interruptions are ignored and
                // the loop carries on.
                for (int i=0; i<5; i++) {
                    Logger.d(CLASS_NAME, "onHandleIntent", "Working... " + (i + 1) + "/5 @ " + SystemClock.elapsedRealtime());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
                Logger.i(CLASS_NAME, "onHandleIntent", "Completed work @ " + SystemClock.elapsedRealtime());
                // Post notification of received message.
                sendNotification(extras.getString("message"));
                Logger.i(CLASS_NAME, "onHandleIntent", "Received: " + extras.toString());
            }
        }
        
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
    
    // Put the message into a notification and post it.
    private void sendNotification(String msg) {
        // Defaults stay for any field not reached before a JSONException. Fields already read keep
        // their parsed values.
        String title = "NO_TITLE";
        String subject = "NO_SUBJECT";
        String details = "NO_DETAILS";
        try {
            // Expected shape: {"aps":{"alert"},"type","sender":{},"body":{"subject","detail"}}.
            // "type" and "sender" are read but not used; if either is missing, all three texts
            // stay at their defaults.
            JSONObject jO = new JSONObject(msg);
            JSONObject aps = jO.getJSONObject("aps");
            String type = jO.getString("type");
            JSONObject sender = jO.getJSONObject("sender");
            title = aps.getString("alert");
            JSONObject body = jO.getJSONObject("body");
            subject = body.getString("subject");
            details = body.getString("detail");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Creates an explicit intent for an Activity in your app
        Activity activity = null;
        // Tapping the notification opens the class of the activity last bound to the shared
        // GcmService. getGcmService() returns null if that service was never created (say the
        // process started for this message); the app's start screen opens then.
        if (GoogleServiceFactory.getGcmService() != null) {
            activity = GoogleServiceFactory.getGcmService().getActivity();
        }
        Intent resultIntent = activity != null ? new Intent(this, activity.getClass())
                : getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Request code 0 with no flags, so the same intent yields the same PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.spots)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(subject))
                .setContentText(details);
         
        mBuilder.setContentIntent(contentIntent);
        Notification noti = mBuilder.build();
        // Play the default notification sound
        noti.defaults |= Notification.DEFAULT_SOUND;
        // Fixed ID 1, so each new notification replaces the previous one.
        mNotificationManager.notify(NOTIFICATION_ID, noti);
    }
}
