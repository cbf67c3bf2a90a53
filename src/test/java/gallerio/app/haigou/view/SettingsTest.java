/*
 * Covers the account flows on the settings screen against the test server. These are log in with a
 * forgotten-password request, a photo upload and log out, then a refused log in and a sign-up
 * whose saved credentials log in on the next start. The last is a log out that finishes while
 * paused. start() clears UserSession before launching, so each Phone begins signed out, and any
 * sign-in comes only from the haigou_setting preferences. me() reads the current session's user,
 * which is null after a log out.
 */
package gallerio.app.haigou.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;
import gallerio.TestServer;
import gallerio.User;
import gallerio.app.UserSession;
import gallerio.app.haigou.Phone;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static SharedPreferences prefs() {
		// The saved credentials are read straight from this private preferences file, under the
		// username and password keys.
		return RuntimeEnvironment.getApplication().getSharedPreferences("haigou_setting", Context.MODE_PRIVATE);
	}

	private static Phone start() {
		TestServer.useXmlRpc();
		UserSession.getInstance().setSession(null); // a new process: nobody signed in yet
		Phone phone = new Phone();
		phone.launch();
		phone.settle();
		phone.run("tap button_setting");
		return phone;
	}

	private static User me() {
		return UserSession.getInstance().getSession().getUser();
	}

	@Test
	public void logInUploadsAPhotoAndLogsOut() throws Exception {
		Phone phone = start();
		assertEquals(View.VISIBLE, phone.find("login_container").getVisibility());
		List<Intent> replies = new ArrayList<Intent>();
		// A local receiver collects replies sent under the retrievepassword action, so the
		// forgot-password request can be checked directly.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				replies.add(intent);
			}
		}, new IntentFilter("retrievepassword"));

		phone.run("tap 登录");
		phone.run("type txtUser demo@haigou.example");
		phone.run("tap link_to_forget_password");
		// The first reply's ret extra must be true; the default of false makes a missing extra
		// fail.
		assertTrue(replies.get(0).getBooleanExtra("ret", false));
		phone.run("type txtPass demo123");
		phone.run("tap login_button");
		assertTrue(phone.top() instanceof SettingsActivity);
		assertEquals("demo@haigou.example", ((TextView) phone.find("user_name")).getText().toString());
		assertEquals("demo@haigou.example", prefs().getString("username", ""));
		// After a log in, both the email and the password are stored, and these are what start()
		// later signs in with.
		assertEquals("demo123", prefs().getString("password", ""));

		// a gallery picture big enough to be compressed before the upload
		File picture = File.createTempFile("photo", ".png");
		// Random pixels from a fixed seed of 1 give a 200 by 200 PNG that compresses poorly and is
		// the same on every run.
		java.awt.image.BufferedImage noise = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
		Random random = new Random(1);
		for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) noise.setRGB(x, y, random.nextInt());
		javax.imageio.ImageIO.write(noise, "png", picture);
		// The Phone returns this file as the picked picture, and option 1 of the photo dialog is
		// chosen.
		phone.picture = picture;
		phone.run("tap user_image");
		phone.run("dialog 1");
		String uploaded = me().getImageUri();
		assertTrue(uploaded, uploaded.startsWith("/files/upload-"));
		try (InputStream in = new URL(TestServer.base() + uploaded).openStream()) {
			// The stored upload must be smaller than the source file, so it was compressed before
			// sending.
			assertTrue(in.readAllBytes().length < picture.length());
		}

		phone.run("tap 退出");
		assertNull(me());
		assertEquals(View.VISIBLE, phone.find("login_container").getVisibility());
		assertEquals(View.GONE, phone.find("user_container").getVisibility());
		// Log out writes empty strings rather than removing the keys, since the default x would
		// come back if they were gone.
		assertEquals("", prefs().getString("username", "x"));
		assertEquals("", prefs().getString("password", "x"));
	}

	@Test
	public void logInRefusesAWrongPasswordAndAnEmptyEmail() {
		Phone phone = start();
		phone.run("tap 登录");
		phone.run("type txtUser demo@haigou.example");
		phone.run("type txtPass wrong");
		phone.run("tap login_button");
		// A wrong password shows an alert and stays on LogInActivity, with nobody signed in and
		// nothing saved.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(phone.top() instanceof LogInActivity);
		assertNull(me());
		assertEquals("", prefs().getString("username", ""));

		phone.run("dialog ok");
		// With the email field left empty, the tap is refused on the device with a toast.
		phone.run("type txtUser");
		phone.run("tap login_button");
		assertEquals("请输入电子邮件地址。", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no login was sent
		assertTrue(phone.top() instanceof LogInActivity);
	}

	@Test
	public void signUpSavesTheCredentialsThatLogInOnTheNextStart() {
		// A nanoTime-based address keeps each run's sign-up from clashing with an account made
		// earlier on the same server.
		String email = "new" + System.nanoTime() + "@haigou.example";
		Phone phone = start();
		phone.run("tap 注册");
		phone.run("type txtUser " + email);
		phone.run("type txtPass secret1");
		phone.run("tap register_button");
		assertTrue(phone.top() instanceof SettingsActivity);
		assertEquals(email, ((TextView) phone.find("user_name")).getText().toString());

		// The second start() clears the session first, so the user found here came from the saved
		// credentials.
		Phone next = start();
		assertEquals(email, me().getName());
		assertEquals(email, ((TextView) next.find("user_name")).getText().toString());
		// The session is cleared so the signed-in user does not carry over into other tests.
		UserSession.getInstance().setSession(null);
	}

	@Test
	public void aLogOutThatEndsWhileTheScreenIsPausedStillForgetsTheUser() {
		Phone phone = start();
		phone.run("tap 登录");
		phone.run("type txtUser demo@haigou.example");
		phone.run("type txtPass demo123");
		phone.run("tap login_button");
		SettingsActivity settings = (SettingsActivity) phone.top();
		// The logout handler is called directly and its reply settles while settings is paused,
		// yet the stored name and the login panel must still be reset.
		settings.onClickLogout(phone.find("退出"));
		phone.settlePaused(settings);
		assertEquals("", prefs().getString("username", "x"));
		assertEquals(View.VISIBLE, phone.find("login_container").getVisibility());
	}
}
