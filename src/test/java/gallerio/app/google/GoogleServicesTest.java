/*
 * Robolectric tests for the app's Google services: push messages turned into notifications, the
 * error dialog fragment across recreation, and sharing an attraction through the Plus service.
 * Each test drives activities through a Phone, whose settle runs looper tasks, started intent
 * services and started activities, so the assertions read the notification manager's and
 * activities' shadows only after settling.
 */
package gallerio.app.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import gallerio.Attraction;
import gallerio.TestServer;
import gallerio.app.ServiceProxy;
import gallerio.app.google.gcm.GcmIntentService;
import gallerio.app.google.plus.PlusService;
import gallerio.app.haigou.Phone;
import gallerio.app.view.AboutActivity;

@RunWith(RobolectricTestRunner.class)
public class GoogleServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Phone phone = new Phone();

	@Test
	public void pushMessageNotifiesAndOpensTheGcmServicesActivity() {
		phone.run("start " + AboutActivity.class.getName());
		Activity about = phone.top();
		// Requesting the GCM service for the about activity first is what makes the notification
		// below open that activity, unlike the next test where no service exists.
		GoogleServiceFactory.getGcmService(about);

		// The broadcast carries the RECEIVE action with the app's package as category; in the JSON
		// message the alert becomes the notification title, the body's detail its text and the
		// subject its big text, as asserted below.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("message", "{\"aps\":{\"alert\":\"Lily\"},\"type\":\"chat\",\"sender\":{\"uid\":\"2\"},"
						+ "\"body\":{\"subject\":\"Sale\",\"detail\":\"Sale at Acorn this weekend!\"}}");
		app.sendBroadcast(push);
		Phone.idle();
		// peek leaves the service intent queued, so the settle that follows still runs
		// GcmIntentService, which posts the notification.
		Intent started = shadowOf(app).peekNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		phone.settle();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID);
		assertEquals("Lily", shadowOf(n).getContentTitle().toString());
		assertEquals("Sale at Acorn this weekend!", shadowOf(n).getContentText().toString());
		assertEquals("Sale", shadowOf(n).getBigText().toString());
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(AboutActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void pushMessageWithNoGcmServiceOpensTheStartScreen() throws Exception {
		// Reflection clears the factory's static gcmService, so the service handles the message as
		// if no activity had asked for GCM in this process.
		Field shared = GoogleServiceFactory.class.getDeclaredField("gcmService");
		shared.setAccessible(true);
		shared.set(null, null); // as after the process started for the message
		app.startService(new Intent(app, GcmIntentService.class).putExtra("message", "{}"));
		phone.settle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent opens = shadowOf(shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID).contentIntent).getSavedIntent();
		// With no GCM service the notification must open the component of the package's launch
		// intent.
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), opens.getComponent());
	}

	@Test
	public void errorDialogFragmentSurvivesRecreation() {
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		GoogleService.ErrorDialogFragment error = new GoogleService.ErrorDialogFragment();
		// The dialog is set on the fragment before it is shown and pending transactions run, so
		// recreate rebuilds the activity with the fragment attached; the activity must not be
		// finishing after it.
		error.setDialog(new AlertDialog.Builder(about.get()).setMessage("Update Play services").create());
		error.show(about.get().getFragmentManager(), "mSpot");
		about.get().getFragmentManager().executePendingTransactions();
		about.recreate();
		assertFalse(about.get().isFinishing());
	}

	@Test
	public void plusServiceSharesAnAttractionOncePlayServicesPass() throws Exception {
		// Points the app at the test server's XML-RPC endpoint before the attraction is read
		// through ServiceProxy.
		TestServer.useXmlRpc();
		phone.run("start " + AboutActivity.class.getName());
		Activity about = phone.top();
		PlusService plus = GoogleServiceFactory.getPlusService(about);
		assertTrue(plus.checkPlayServices());
		assertFalse(about.isFinishing());

		Attraction park = ServiceProxy.getService().getAttractionManager().read("1");
		plus.publish(about, park);
		// publish must start a send intent for result from the activity; its stream extra is the
		// full URL of the attraction's image and its text the title followed by the attraction
		// URL.
		Intent share = shadowOf(about).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(ServiceProxy.getFullUrl("/files/green.png"), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertEquals(park.getTitle() + " " + ServiceProxy.getAttractionUrl("1"), share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
