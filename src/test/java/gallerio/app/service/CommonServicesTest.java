/*
 * Tests the app's background services by starting each one with an intent and catching the single
 * local broadcast that answers. Service calls put the action and a "parameters" list into the
 * intent; user calls go to GalleRio as a UserIntent with string extras; ret reads the "ret" extra
 * from the reply. The login held by the UserSession singleton carries over from one call to the
 * next, so tests that need a user log in first. Server data persists across tests, so names are
 * made unique and chat counts are compared against a baseline taken first.
 */
package gallerio.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import gallerio.Activity;
import gallerio.Attraction;
import gallerio.ChatSummary;
import gallerio.Comment;
import gallerio.TestServer;
import gallerio.User;
import gallerio.Vocabulary;
import gallerio.app.UserSession;
import gallerio.app.haigou.Phone;
import gallerio.app.intent.UserIntent;
import gallerio.request.attraction.CreateAttractionRequest;
import gallerio.request.search.Criteria;
import gallerio.request.search.LocationCriteria;
import gallerio.request.user.UpdateUserRequest;

/** Each service started as a component of the app starts it; its answer is the local broadcast. */
@RunWith(RobolectricTestRunner.class)
public class CommonServicesTest {
	/**
	 * This one application both starts the services and owns the LocalBroadcastManager that
	 * carries their answers.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final Phone phone = new Phone();

	@Before
	public void server() {
		TestServer.useXmlRpc();
	}

	/** Starts the intent and returns the broadcast that answers under replyAction. */
	private Intent send(Intent request, String replyAction) {
		// The replies go into a list rather than a single field, so that the size check can catch
		// both a missing answer and a duplicate one.
		final List<Intent> replies = new ArrayList<Intent>();
		BroadcastReceiver r = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				replies.add(intent);
			}
		};
		// The receiver is registered before the service starts, so that an answer sent while
		// settling is not lost. It filters on the action alone, so any local broadcast with that
		// action counts as the reply.
		LocalBroadcastManager.getInstance(app).registerReceiver(r, new IntentFilter(replyAction));
		app.startService(request);
		phone.settle();
		// The receiver is unregistered before the assertion, so a failing call never leaves it
		// listening in later sends.
		LocalBroadcastManager.getInstance(app).unregisterReceiver(r);
		assertEquals(1, replies.size());
		return replies.get(0);
	}

	/**
	 * The reply action is the same as the request action. "parameters" is added only when there
	 * are arguments, and it is copied into a java.util.ArrayList so that putExtra takes it as a
	 * Serializable list.
	 */
	private Intent send(Class<?> service, String action, Object... parameters) {
		Intent i = new Intent(app, service).setAction(action);
		if (parameters.length > 0) {
			i.putExtra("parameters", new ArrayList<Object>(Arrays.asList(parameters)));
		}
		return send(i, action);
	}

	/**
	 * Extras come in name and value pairs: ("name", "a", "pass", "b") gives two extras. An odd
	 * count throws at extras[k + 1].
	 */
	private Intent user(String action, String... extras) {
		UserIntent i = new UserIntent(app, GalleRio.class, action);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	/**
	 * The cast is unchecked, so a wrong T fails with a ClassCastException only where the caller
	 * assigns the result.
	 */
	private static <T> T ret(Intent reply) {
		@SuppressWarnings("unchecked")
		T t = (T) reply.getSerializableExtra("ret");
		return t;
	}

	private void logIn(String name, String pass) {
		assertTrue(send(user("login", "name", name, "pass", pass), "login").getBooleanExtra("ret", false));
	}

	/**
	 * Cuts each title at its first " - ", so "Golden Gate Park - SF" becomes "Golden Gate Park".
	 */
	private static List<String> titles(List<? extends Attraction> list) {
		List<String> titles = new ArrayList<String>();
		for (Attraction a : list) {
			titles.add(a.getTitle().replaceAll(" - .*", ""));
		}
		return titles;
	}

	@Test
	public void galleRioLogsInSignsUpAndUpdates() {
		// The default is true here, so a reply without "ret" also fails the assertion; the success
		// checks use false for the same reason.
		assertFalse(send(user("login", "name", "demo@haigou.example", "pass", "wrong"), "login").getBooleanExtra("ret", true));
		logIn("demo@haigou.example", "demo123");
		assertEquals("1", UserSession.getInstance().getSession().getUser().getId());

		// Logging in with a token replaces the session user with the user that the token belongs
		// to.
		assertTrue(send(user("fblogin", "access_token", "fb-token-mia"), "login").getBooleanExtra("ret", false));
		assertEquals("mia@haigou.example", UserSession.getInstance().getSession().getUser().getName());

		// nanoTime keeps the name new on a server that keeps earlier sign-ups; reusing it a second
		// time below must fail.
		String name = "signup-" + System.nanoTime() + "@haigou.example";
		Intent signedUp = send(user("signup", "name", name, "pass", "pw"), "signup");
		assertTrue(signedUp.getBooleanExtra("ret", false));
		assertEquals(name, signedUp.getStringExtra("user"));
		User me = UserSession.getInstance().getSession().getUser();
		assertEquals(name, me.getName());
		assertFalse(send(user("signup", "name", name, "pass", "pw"), "signup").getBooleanExtra("ret", true));

		assertFalse(send(user("retrievepassword", "name", "nobody@haigou.example"), "retrievepassword").getBooleanExtra("ret", true));

		// The signed-up user changes its own password; the next request targets user "1" and is
		// refused; logging in with "pw2" at the end proves that the change took effect.
		UpdateUserRequest update = new UpdateUserRequest(me.getId(), "pw2", null);
		assertTrue(send(user("update").putExtra("user", update), "update").getBooleanExtra("ret", false));
		UpdateUserRequest notMine = new UpdateUserRequest("1", "pw3", null);
		assertFalse(send(user("update").putExtra("user", notMine), "update").getBooleanExtra("ret", true));
		logIn(name, "pw2");
	}

	@Test
	public void socialServiceRetrievesActivitiesPerDayAndAll() {
		// The arguments go in order: the per-day flag, the user id (null for all users), then a
		// start and an end in epoch seconds, the same slots the check-in test fills with since and
		// Integer.MAX_VALUE.
		List<Activity> lily = ret(send(SocialService.class, SocialService.RETRIEVE_ACTIVITIES, false, "2", 0, 1717200000));
		assertEquals(Arrays.asList("4", "1"), Arrays.asList(lily.get(0).getId(), lily.get(1).getId()));
		assertEquals(2, lily.size());
		List<Activity> all = ret(send(SocialService.class, SocialService.RETRIEVE_ACTIVITIES, false, null, 0, 1717200000));
		List<Activity> perDay = ret(send(SocialService.class, SocialService.RETRIEVE_ACTIVITIES, true, null, 0, 1717200000));
		assertEquals(4, all.size());
		// With the per-day flag the same window gives 3 entries instead of 4, so grouping by day
		// merges some activities.
		assertEquals(3, perDay.size());
	}

	@Test
	public void socialServiceFindsInvitesAndLogsOut() {
		logIn("demo@haigou.example", "demo123");
		List<User> friends = ret(send(SocialService.class, SocialService.RETRIEVE_FRIENDS));
		assertEquals(2, friends.size());
		List<User> found = ret(send(SocialService.class, SocialService.SEARCH_USERS, "mia"));
		assertEquals("4", found.get(0).getId());

		// The found User object itself is the argument; the reply carries success in "ret" and the
		// invited user in "ret2".
		Intent invited = send(SocialService.class, SocialService.INVITE_USER, found.get(0));
		assertTrue(invited.getBooleanExtra("ret", false));
		assertEquals("4", ((User) invited.getSerializableExtra("ret2")).getId());

		// After logout the session user is null, and fetching friends gives an empty list instead
		// of failing.
		assertTrue(send(SocialService.class, SocialService.LOGOUT).getBooleanExtra("ret", false));
		assertNull(UserSession.getInstance().getSession().getUser());
		assertTrue(((List<?>) ret(send(SocialService.class, SocialService.RETRIEVE_FRIENDS))).isEmpty());
	}

	@Test
	public void socialServiceUpdatesMyProfilePhoto() throws Exception {
		String name = "profile-" + System.nanoTime() + "@haigou.example";
		assertTrue(send(user("signup", "name", name, "pass", "pw"), "signup").getBooleanExtra("ret", false));
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10});
		String uid = UserSession.getInstance().getSession().getUser().getId();
		UpdateUserRequest update = new UpdateUserRequest(uid, SocialService.generateImageParam(photo));
		User me = ret(send(SocialService.class, SocialService.UPDATE_MY_PROFILE, update));
		assertEquals(name, me.getName());
		// The expected name ends in .png although the temp file is .jpg, so the stored name comes
		// from the server. The message argument shows the actual URI on failure.
		assertTrue(me.getImageUri(), me.getImageUri().matches("/files/upload-.*user\\d+\\.png"));
	}

	@Test
	public void attractionServiceListsAndSearches() {
		logIn("demo@haigou.example", "demo123");
		// containsAll allows extra attractions, such as ones created by other tests.
		List<Attraction> all = ret(send(AttractionService.class, AttractionService.ACTOIN_RETRIEVE_ALL));
		assertTrue(titles(all).containsAll(Arrays.asList("Golden Gate Park", "Bay Art Museum", "Ferry Market Hall")));
		// "0,1" is page index 0 with size 1, so only one of the user's attractions comes back.
		List<Attraction> mine = ret(send(AttractionService.class, AttractionService.ACTION_RETRIEVE_USER, "0,1"));
		assertEquals(Arrays.asList("Bay Art Museum"), titles(mine));
		List<Attraction> favorites = ret(send(AttractionService.class, AttractionService.ACTION_RETRIEVE_FAVORITE, "0,10"));
		assertEquals(Arrays.asList("Golden Gate Park", "Ferry Market Hall"), titles(favorites));

		Criteria criteria = new Criteria();
		criteria.setIncludedWords(Arrays.asList("museum"));
		criteria.setExcludedWords(Arrays.asList("gardens"));
		List<Attraction> museums = ret(send(AttractionService.class, AttractionService.ACTION_SEARCH, criteria, "0,10"));
		assertEquals(Arrays.asList("Bay Art Museum"), titles(museums));

		// Per the request rules, this filter's radius goes out as "0.0,1.0"; only Golden Gate Park
		// lies inside it.
		LocationCriteria near = new LocationCriteria(null, null, null,
				new LocationCriteria.ProximityFilter(37.7694, -122.4862, 1, 0));
		List<Attraction> nearby = ret(send(AttractionService.class, AttractionService.ACTION_SEARCHBYLOCATION, near));
		assertEquals(Arrays.asList("Golden Gate Park"), titles(nearby));
	}

	@Test
	public void attractionServiceReadsChecksInAndCreates() {
		logIn("demo@haigou.example", "demo123");
		Attraction hall = ret(send(AttractionService.class, AttractionService.ACTION_RETRIEVE, 3));
		assertEquals("Ferry Market Hall", titles(Arrays.asList(hall)).get(0));

		// A minute before now in epoch seconds, so the new check-in falls inside the window even
		// with a small clock difference.
		int since = (int) (System.currentTimeMillis() / 1000) - 60;
		assertTrue(send(AttractionService.class, AttractionService.ACTION_CHECKIN, "3").getBooleanExtra("ret", false));
		// Checking in at an attraction id that does not exist fails.
		assertFalse(send(AttractionService.class, AttractionService.ACTION_CHECKIN, "99").getBooleanExtra("ret", true));
		List<Activity> checkins = ret(send(SocialService.class, SocialService.RETRIEVE_ACTIVITIES, false, "1", since, Integer.MAX_VALUE));
		assertEquals("checkin", checkins.get(0).getType());

		CreateAttractionRequest create = new CreateAttractionRequest("Corner Cafe", "Coffee", 37.79, -122.40);
		Attraction cafe = ret(send(AttractionService.class, AttractionService.ACTION_CREATE, (Serializable) create));
		// The new attraction's author is the logged-in demo user, id "1".
		assertEquals("1", cafe.getAuthor().getId());
		Attraction read = ret(send(AttractionService.class, AttractionService.ACTION_RETRIEVE, cafe.getId()));
		assertEquals("Corner Cafe", read.getTitle());
	}

	@Test
	public void categoryAndCommentServicesAnswerWithTheirData() {
		Vocabulary categories = ret(send(CategoryService.class, CategoryService.ACTOIN_RETRIEVE_ALL));
		assertEquals("Categories", categories.getName());
		assertEquals(6, categories.getTerms().size());

		List<Comment> comments = ret(send(CommentService.class, CommentService.ACTOIN_RETRIEVE_ALL, 1));
		assertEquals(Arrays.asList("Lovely on a Sunday", "Tea garden"),
				Arrays.asList(comments.get(0).getSubject(), comments.get(1).getSubject()));
		// Page "1,1" is index 1 with size 1, so it skips the first comment and returns only the
		// second.
		List<Comment> second = ret(send(CommentService.class, CommentService.ACTOIN_RETRIEVE_ALL, 1, "1,1"));
		assertEquals(Arrays.asList("Tea garden"), Arrays.asList(second.get(0).getSubject()));
		assertEquals(1, second.size());
	}

	/**
	 * Sums getCountTotal over every summary whose recipient matches, since one recipient may
	 * appear in several summaries.
	 */
	private int total(String recipient) {
		int n = 0;
		List<ChatSummary> summaries = ret(send(ChatService.class, ChatService.ACTION_RETRIEVESUMMARIES));
		for (ChatSummary s : summaries) {
			if (s.getRecipient().equals(recipient)) {
				n += s.getCountTotal();
			}
		}
		return n;
	}

	@Test
	public void chatServiceSendsDeletesAndSummarises() {
		logIn("demo@haigou.example", "demo123");
		// Baselines are read first because messages from earlier runs stay on the server; the
		// checks below compare differences only.
		int withLily = total("2"), inGroup = total("1");
		assertTrue(send(ChatService.class, ChatService.ACTION_SEND, "2", "chat", "Coffee?").getBooleanExtra("ret", false));
		assertEquals(withLily + 1, total("2"));
		assertTrue(send(ChatService.class, ChatService.ACTION_SENDGROUP, "1", "chat", "Outlet on Sunday").getBooleanExtra("ret", false));
		assertEquals(inGroup + 1, total("1"));
		assertTrue(send(ChatService.class, ChatService.ACTION_DELETEMESSAGE, "2").getBooleanExtra("ret", false));
		// Deleting message "2" brings Lily's total back to the baseline; the same delete later
		// fails because the message is already gone.
		assertEquals(withLily, total("2"));

		// An unknown recipient or group, id "99", makes the send fail.
		assertFalse(send(ChatService.class, ChatService.ACTION_SEND, "99", "chat", "Hello?").getBooleanExtra("ret", true));
		assertFalse(send(ChatService.class, ChatService.ACTION_SENDGROUP, "99", "chat", "Hello?").getBooleanExtra("ret", true));
		assertFalse(send(ChatService.class, ChatService.ACTION_DELETEMESSAGE, "2").getBooleanExtra("ret", true));
	}
}
