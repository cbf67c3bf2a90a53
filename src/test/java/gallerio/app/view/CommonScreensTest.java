/*
 * Drives the shared login, sign-up, profile and about screens through Phone's scripted steps
 * (start, type, ime, tap, dialog, up) against the XML-RPC test server. run performs its steps in
 * order and returns the activity left on top. The tests cover a failed and a successful password
 * login, logins saved in preferences, Facebook login, password recovery by local broadcast, and an
 * app subclass that supplies its own sign-up screen.
 */
package gallerio.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import gallerio.TestServer;
import gallerio.app.haigou.Phone;

@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own Phone.
	 */
	private final Phone phone = new Phone();

	/** An app's login screen: hands its sign-up screen to LogInActivity. */
	public static class AppLogIn extends LogInActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The class passed here is the one that the register link opens, as the sign-up test
			// checks.
			super.onCreate(savedInstanceState, 0, SignUpActivity.class);
		}
	}

	@Before
	public void server() {
		TestServer.useXmlRpc();
	}

	private Activity run(String... steps) {
		for (String step : steps) {
			phone.run(step);
		}
		return phone.top();
	}

	/**
	 * The view id is looked up by its resource name through phone.id.
	 */
	private String shown(Activity a, String id) {
		return ((TextView) a.findViewById(phone.id(id))).getText().toString();
	}

	@Test
	public void logInWithNameAndPasswordOpensTheProfile() {
		Activity a = run("start " + LogInActivity.class.getName(), "ime txtPass 2");
		// With no user name, submitting only shows this toast, and the login screen stays on top.
		assertEquals("User Name or Email is required!", ShadowToast.getTextOfLatestToast());
		assertTrue(a instanceof LogInActivity);

		run("type txtUser demo@haigou.example", "type txtPass wrong", "ime txtPass 2");
		// A wrong password shows an alert, and the login screen stays.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(phone.top() instanceof LogInActivity);

		// The user name is still filled in, so only the password is retyped after the alert is
		// dismissed.
		Activity profile = run("dialog ok", "type txtPass demo123", "ime txtPass 2");
		assertTrue(profile instanceof ProfileActivity);
		assertEquals("demo@haigou.example", shown(profile, "tvDisplayName"));
		// Waits so that the profile picture has time to load before its drawable is checked.
		Phone.pause(500);
		assertNotNull(((ImageView) profile.findViewById(phone.id("ivProfile"))).getDrawable());
	}

	@Test
	public void savedLogInsSignInOnStartAndStaySaved() {
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences(LogInActivity.MYLOGIN, Context.MODE_PRIVATE);
		// With credentials saved under these keys, starting the login screen signs in without
		// typing, and the saved password is kept afterwards.
		saved.edit().putString(LogInActivity.USERNAME, "tom@haigou.example").putString(LogInActivity.PASSWORD, "tom123").commit();
		Activity profile = run("start " + LogInActivity.class.getName());
		assertEquals("tom@haigou.example", shown(profile, "tvDisplayName"));
		assertEquals("tom123", saved.getString(LogInActivity.PASSWORD, ""));

		// With the fblogin flag set, the saved token is used in place of the name and password.
		saved.edit().putBoolean("fblogin", true).putString(LogInActivity.FBPASSCODE, "fb-token-mia").commit();
		profile = run("start " + LogInActivity.class.getName());
		assertEquals("mia@haigou.example", shown(profile, "tvDisplayName"));
		assertEquals("fb-token-mia", saved.getString(LogInActivity.FBPASSCODE, ""));
	}

	@Test
	public void facebookLogInOpensTheProfileOfTheTokensUser() {
		// The Facebook session opens at once, so the tap goes straight to the profile of the user
		// that owns the session's token.
		Activity profile = run("start " + LogInActivity.class.getName(), "tap link_to_fb_register");
		assertTrue(profile instanceof ProfileActivity);
		assertTrue(shown(profile, "tvDisplayName").startsWith("fb-user-"));
	}

	@Test
	public void forgotPasswordAsksTheServer() {
		final Intent[] reply = new Intent[1];
		// The receiver is registered before the tap so that it catches the "retrievepassword"
		// reply; it is never unregistered.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reply[0] = intent;
			}
		}, new IntentFilter("retrievepassword"));
		Activity a = run("start " + LogInActivity.class.getName(), "tap link_to_forget_password");
		// Forgot-password mode hides the password field; it becomes visible again once the request
		// has been answered.
		assertEquals(View.GONE, a.findViewById(phone.id("txtPass")).getVisibility());
		run("type txtUser lily@haigou.example", "ime txtUser 6");
		assertTrue(reply[0].getBooleanExtra("ret", false));
		assertEquals("lily@haigou.example", reply[0].getStringExtra("user"));
		assertEquals(View.VISIBLE, a.findViewById(phone.id("txtPass")).getVisibility());
	}

	@Test
	public void registerLinkOpensTheAppsSignUpWhichRegistersAndOpensTheProfile() {
		Activity signUp = run("start " + AppLogIn.class.getName(), "tap link_to_register");
		assertTrue(signUp instanceof SignUpActivity);
		// The name of an existing user makes sign-up show an alert instead of opening the profile.
		run("type txtUser demo@haigou.example", "type txtPass secret", "ime txtPass 2");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		String name = "new-" + System.nanoTime() + "@haigou.example";
		// After the alert, the password field keeps its text, so only the name is replaced.
		Activity profile = run("dialog ok", "type txtUser " + name, "ime txtPass 2");
		assertTrue(profile instanceof ProfileActivity);
		assertEquals(name, shown(profile, "tvDisplayName"));
		assertEquals("Successfully registered: " + name, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsItsScreenAndUpCloses() {
		Activity about = run("start " + AboutActivity.class.getName());
		assertEquals("关于GalleRio", about.getTitle().toString());
		run("up");
		assertTrue(about.isFinishing());
	}
}
