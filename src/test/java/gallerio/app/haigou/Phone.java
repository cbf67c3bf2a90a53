/*
 * Plays the Android system around the app under Robolectric with its own stack of activity
 * controllers. open builds and sets up an activity, or brings one already in the stack to the
 * front for reorder or clear-top flags; finishTop pops the top and hands its result to the one
 * below; settle loops over the main looper, started services, finishing tops and started
 * activities until nothing is pending. run turns one command line into what a person does on the
 * top activity and then settles, and screen renders the top activity, a showing popup, the latest
 * dialog and new toasts as text.
 */
package gallerio.app.haigou;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the system's part for the app under Robolectric: hands each started service its intent,
 * brings up each activity that the app starts (and hands results back), and tells what a screen
 * shows. The launcher (README's start command) and the tests drive the app through it.
 */
public class Phone {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The last element is the top activity; open, settle and finishTop keep the controllers'
	 * lifecycles in step with this order.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * The request code each activity was opened with, -1 when none; finishTop delivers a result to
	 * the activity below only for codes of 0 or more.
	 */
	private final Map<Activity, Integer> requestCodes = new HashMap<>();
	/** Intents the app handed to other apps (browser, maps, mail, camera, gallery). */
	public final List<Intent> outside = new ArrayList<>();
	/** What a gallery or camera app hands back when the app asks for a picture. */
	public java.io.File picture;
	/**
	 * How many toasts screen has already printed, so each toast is printed once.
	 */
	private int toastsSeen;
	/**
	 * Set while an "away" command runs its inner command, so that inner run skips its settle and
	 * settlePaused does the settling instead.
	 */
	private boolean away;

	{
		// Every Phone registers its own Media provider under the media store authority, so the
		// provider's answers use this phone's picture.
		android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
		info.authority = android.provider.MediaStore.AUTHORITY;
		Media media = new Media();
		media.attachInfo(app, info);
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(info.authority, media);
	}

	/** The media store, as far as a camera request (file scan) and a gallery pick (the picture's path) need it. */
	private class Media extends android.content.ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
			// The scanned path is handed back as a file URI under EXTRA_STREAM.
			android.os.Bundle out = new android.os.Bundle(); // MediaStore.scanFile: the file is its own URI here
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(path)));
			return out;
		}
		/**
		 * Whatever the URI, the answer is one row whose DATA column is the picture's path, so a
		 * gallery pick resolves to that file; picture must be set by then.
		 */
		@Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {android.provider.MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {picture.getPath()});
			return c;
		}
		@Override public String getType(android.net.Uri uri) { return "image/*"; }
		@Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
		@Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
	}

	public Activity launch() {
		// Opened with request code -1, so the launcher activity returns no result when it
		// finishes.
		Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return open(i, -1);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs what is pending until the app waits for a person. */
	public Activity settle() {
		// Each round idles the looper, then handles the first pending item in this order: a
		// started service, a finishing top, an activity started for result, a plain started
		// activity. With none pending it waits 150 ms at a time, always until 450 ms have passed
		// and up to 1050 ms while the next delayed post falls within what is left; e.g. after 600
		// ms a post due in 300 ms gets another pause, one due in 500 ms ends the settle. The round
		// limit of 500 stops a loop that never quiets.
		long waited = 0;
		for (int round = 0; round < 500; round++) {
			idle();
			Intent s = shadowOf(app).getNextStartedService();
			Activity top = top();
			ShadowActivity.IntentForResult r = top == null ? null : shadowOf(top).peekNextStartedActivityForResult();
			Intent a = shadowOf(app).peekNextStartedActivity();
			if (s != null) {
				runService(s);
			} else if (top != null && top.isFinishing()) {
				finishTop();
			} else if (r != null) {
				shadowOf(top).getNextStartedActivityForResult();
				// An activity started for result can also sit on the application's
				// started-activity queue; when that same intent is next there it is taken off, so
				// it is not opened a second time.
				if (shadowOf(app).peekNextStartedActivity() == r.intent) shadowOf(app).getNextStartedActivity();
				open(r.intent, r.requestCode);
			} else if (a != null) {
				shadowOf(app).getNextStartedActivity();
				open(a, -1);
			} else if (waited < 450 || waited < 1050 && nextPost() <= 1050 - waited) {
				pause(150); // image loads and other background work, then what the app posts with a short delay
				waited += 150;
			} else {
				return top();
			}
		}
		return top();
	}

	@SuppressWarnings("unchecked")
	private void runService(Intent s) {
		try {
			// The service class is loaded by the intent's component name and run through a full
			// create, handleIntent and destroy.
			Class<? extends IntentService> c = (Class<? extends IntentService>) Class.forName(s.getComponent().getClassName());
			Robolectric.buildIntentService(c, s).create().handleIntent().destroy();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent, int requestCode) {
		// An intent with no component goes to another app: it is recorded in outside and printed,
		// and for a request for result with a picture set the camera or gallery answer is
		// delivered at once.
		if (intent.getComponent() == null) {
			outside.add(intent);
			System.out.println("-> handed to another app: " + intent.toUri(0));
			if (requestCode >= 0 && picture != null && top() != null) answerPicture(intent, requestCode);
			return top();
		}
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// With reorder-to-front or clear-top, an activity of the same class already in the stack
		// moves to the top and receives the intent, after pausing and stopping the current top if
		// that is another activity; if the found activity is finishing the loop breaks and a new
		// instance is built below.
		if ((intent.getFlags() & (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0) {
			for (int i = 0; i < stack.size(); i++) {
				ActivityController<? extends Activity> c = stack.get(i);
				if (c.get().getClass() == cls) {
					if (top() != c.get()) stack.get(stack.size() - 1).pause().stop();
					stack.remove(i);
					stack.add(c);
					if (c.get().isFinishing()) break;
					c.newIntent(intent).restart().start().resume().visible();
					return c.get();
				}
			}
		}
		// The previous top is paused and stopped before the new activity goes through setup.
		if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		stack.add(c);
		requestCodes.put(c.get(), requestCode);
		return c.get();
	}

	/**
	 * For a camera capture the picture is copied over the file at EXTRA_OUTPUT's path and the
	 * result data stays empty; for anything else the data holds a media URI that the Media
	 * provider's query resolves to the picture. Either way the top activity receives RESULT_OK
	 * with that data.
	 */
	private void answerPicture(Intent intent, int requestCode) {
		Intent data = new Intent();
		if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
			android.net.Uri out = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
			try {
				java.nio.file.Files.copy(picture.toPath(), new java.io.File(out.getPath()).toPath(),
						java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		} else {
			data.setData(android.net.Uri.parse("content://media/external/images/media/1")); // a gallery hands back a media URI
		}
		shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, data);
	}

	/**
	 * The child is paused before the parent gets its result and resumes, and is stopped and
	 * destroyed only after that; a missing or negative request code delivers no result, and with
	 * an empty stack the child is only stopped and destroyed.
	 */
	private void finishTop() {
		ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
		Activity child = c.get();
		c.pause();
		Integer code = requestCodes.remove(child);
		if (!stack.isEmpty()) {
			ActivityController<? extends Activity> parent = stack.get(stack.size() - 1);
			if (code != null && code >= 0) {
				shadowOf(parent.get()).callOnActivityResult(code, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
			}
			parent.restart().start().resume();
		}
		c.stop().destroy();
	}

	/**
	 * Runs the main looper's tasks that are due now; pause also moves its clock on.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Milliseconds until the main thread's next delayed post, if there is one. */
	private static long nextPost() {
		java.time.Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
		return next.isZero() ? Long.MAX_VALUE : next.toMillis() - android.os.SystemClock.uptimeMillis();
	}

	/**
	 * Sleeping gives background threads real time to finish, then the looper's clock moves on by
	 * the same amount.
	 */
	public static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(ms, java.util.concurrent.TimeUnit.MILLISECONDS); // delayed posts too
	}

	// ---- what a person does ----

	/** Runs one command (see README) and settles; returns false for an unknown command. */
	public boolean run(String line) {
		// At most four words: the command and its arguments, the fourth taking the rest of the
		// line; e.g. "row list 2 title" gives the list id, row 2 and the child id.
		String[] w = line.trim().split("\\s+", 4);
		Activity a = top();
		switch (w[0]) {
		case "tap":
			// The optional third word picks the n-th matching view, 0 by default.
			View v = find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
			while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent(); // a touch reaches the nearest clickable view
			v.performClick();
			break;
		case "location":
			locate(w[1]);
			break;
		case "row":
			row(w[1], Integer.parseInt(w[2]), w.length > 3 ? w[3] : null);
			break;
		case "menu":
			Menu m = shadowOf(a).getOptionsMenu();
			m.performIdentifierAction(id(w[1]), 0);
			break;
		case "up":
			shadowOf(a).clickMenuItem(android.R.id.home);
			break;
		case "type":
			((EditText) find(w[1])).setText(line.trim().split("\\s+", 3).length > 2 ? line.trim().split("\\s+", 3)[2] : "");
			break;
		case "ime":
			((TextView) find(w[1])).onEditorAction(Integer.parseInt(w[2]));
			break;
		case "back":
			a.onBackPressed();
			break;
		case "start":
			open(new Intent().setClassName(app, w[1]), -1); // an explicit intent, as another component sends it
			break;
		case "dialog":
			dialogClick(w[1]);
			break;
		case "pick":
			// The list is the first adapter view inside the showing popup; the click uses the
			// child at n minus the first visible position, which is why the list must be laid out
			// after setSelection.
			AdapterView<?> list = firstList(popup().getContentView());
			int n = Integer.parseInt(w[1]);
			list.setSelection(n); // scrolled into view, as a person does
			pause(20); // the list lays out its rows
			list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, 0); // attached: its posts run
			break;
		case "scroll":
			scrollUnsettled(w[1]);
			break;
		case "show":
			break;
		case "away": // the rest of the line, then the screen goes off while what it asked for runs
			away = true;
			// The inner command runs with away set so it does not settle; settlePaused then works
			// on the activity that was on top before it, and the inner command's known flag is
			// returned.
			boolean known = run(line.trim().split("\\s+", 2)[1]);
			away = false;
			settlePaused(a);
			return known;
		default:
			return false;
		}
		// Every known command settles here except the inner command of an "away".
		if (!away) settle();
		return true;
	}

	/** Scrolls a list or grid to its last row, which loads its next page; the reply waits for a settle. */
	public void scrollUnsettled(String listId) {
		// listId must name an AbsListView; with an empty list the selection goes to -1.
		android.widget.AbsListView lv = (android.widget.AbsListView) find(listId);
		lv.setSelection(lv.getCount() - 1); // to the last row; the list tells its scroll listener
		idle();
	}

	/** The screen goes off while what the app asked for runs, then comes on again; settles. */
	public void settlePaused(Activity a) {
		// Instrumentation drives only the activity's pause and resume, leaving the Phone's stack
		// as it is.
		android.app.Instrumentation screen = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
		screen.callActivityOnPause(a);
		settle();
		screen.callActivityOnResume(a);
		settle();
	}

	/** The phone's network location provider switched on, at "latitude,longitude": its last known fix, told to listeners. */
	private void locate(String position) {
		// "latitude,longitude", e.g. "37.7,-122.4" gives latitude 37.7 and longitude -122.4; the
		// fix is stamped with the current time and the provider is enabled before it is sent.
		String[] p = position.split(",");
		android.location.Location l = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
		l.setLatitude(Double.parseDouble(p[0]));
		l.setLongitude(Double.parseDouble(p[1]));
		l.setTime(System.currentTimeMillis());
		org.robolectric.shadows.ShadowLocationManager lm = shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE));
		lm.setProviderEnabled(l.getProvider(), true);
		lm.simulateLocation(l);
	}

	/**
	 * A spinner only gets its selection set. For other lists the row view is built fresh from the
	 * adapter, and the click goes to the named child when that has a click listener, otherwise to
	 * the list's item click with the adapter's item id.
	 */
	private void row(String listId, int n, String childId) {
		AdapterView<?> list = (AdapterView<?>) find(listId);
		if (list instanceof android.widget.AbsSpinner) {
			list.setSelection(n); // a spinner's row is picked from its drop-down
			return;
		}
		View row = list.getAdapter().getView(n, null, list);
		View target = childId == null ? row : row.findViewById(id(childId));
		if (target.hasOnClickListeners()) {
			target.performClick();
		} else {
			list.performItemClick(row, n, list.getAdapter().getItemId(n));
		}
	}

	private void dialogClick(String which) {
		Dialog d = ShadowDialog.getLatestDialog();
		// All digits clicks that list item; otherwise "ok" presses the positive button and any
		// other word the negative one.
		if (which.matches("\\d+")) {
			org.robolectric.shadows.ShadowAlertDialog sd = shadowOf((AlertDialog) d);
			sd.clickOnItem(Integer.parseInt(which));
		} else {
			((AlertDialog) d).getButton(which.equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		}
	}

	/**
	 * Null unless the latest popup is showing; find and screen treat null as no popup.
	 */
	private PopupWindow popup() {
		PopupWindow p = shadowOf(app).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	public int id(String name) {
		// An "android:" prefix looks up a framework id after those 8 characters; getIdentifier
		// gives 0 for an unknown name, which find treats as having no id.
		if (name.startsWith("android:")) return app.getResources().getIdentifier(name.substring(8), "id", "android");
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	public View find(String name) {
		return find(name, 0);
	}

	/** The n-th view (from 0) with that id: in the showing popup, then in the top activity; else with that text. */
	public View find(String name, int n) {
		// Popup matches are collected before the top activity's, so n counts across both in that
		// order; the text search runs only when no view matched by id and covers only the activity
		// window. An n past the matches throws, naming the view and the top activity.
		List<View> found = new ArrayList<>();
		PopupWindow p = popup();
		int id = id(name);
		if (p != null && id != 0) collect(p.getContentView(), id, null, found);
		if (id != 0) collect(top().getWindow().getDecorView(), id, null, found);
		if (found.isEmpty()) collect(top().getWindow().getDecorView(), 0, name, found); // a view with no id, by its text
		if (found.size() <= n) throw new IllegalArgumentException("no view " + name + (n > 0 ? " " + n : "") + " on " + top());
		return found.get(n);
	}

	private static void collect(View v, int id, String text, List<View> found) {
		// Depth-first, parent before children; with id 0 a view matches only as a TextView whose
		// text equals text exactly.
		if (id != 0 ? v.getId() == id : v instanceof TextView && text.equals(((TextView) v).getText().toString())) found.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, text, found);
	}

	/**
	 * Depth-first, returning the first adapter view found, or null when there is none.
	 */
	private static AdapterView<?> firstList(View v) {
		if (v instanceof AdapterView) return (AdapterView<?>) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> l = firstList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	// ---- what the screen shows ----

	public String screen() {
		StringBuilder b = new StringBuilder();
		Activity a = top();
		if (a == null) return "(no screen)\n";
		// The header names the top activity's simple class name and its title.
		b.append("== ").append(a.getClass().getSimpleName()).append(": ").append(a.getTitle()).append('\n');
		dump(a.getWindow().getDecorView(), b, "  ");
		PopupWindow p = popup();
		if (p != null) {
			b.append("  [popup]\n");
			dump(p.getContentView(), b, "    ");
		}
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			b.append("  [dialog] ").append(text(shadowOf(d).getTitle()));
			if (d instanceof AlertDialog) {
				b.append(" ").append(text(shadowOf((AlertDialog) d).getMessage()));
				// Items are printed with their indexes only when the alert dialog has a list view;
				// those indexes are what the "dialog" command takes.
				CharSequence[] items = ((AlertDialog) d).getListView() == null ? null : shadowOf((AlertDialog) d).getItems();
				if (items != null) for (int i = 0; i < items.length; i++) b.append(" [").append(i).append("] ").append(items[i]);
			}
			b.append('\n');
		}
		List<Toast> toasts = shadowOf(app).getShownToasts();
		// toastsSeen ends at the number of toasts shown, so a later screen prints only toasts
		// shown after this one.
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			b.append("  [toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return b.toString();
	}

	private static String text(CharSequence s) {
		return s == null ? "" : s.toString();
	}

	/**
	 * The resource entry name for a positive id, otherwise empty; ids with no resource entry make
	 * the lookup throw, which also gives empty.
	 */
	private String name(View v) {
		try {
			return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		} catch (RuntimeException e) {
			return "";
		}
	}

	/**
	 * Hidden views and their children are skipped. An adapter view prints its row count and each
	 * row's texts from a fresh getView, without walking its own children; a TextView with text
	 * prints its name, an edit marker, the text (between ~~ when struck through) and a solid
	 * background as eight hex digits; a WebView prints its last loaded URL, and an ImageView with
	 * a drawable and an id prints an image marker.
	 */
	private void dump(View v, StringBuilder b, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof AdapterView) {
			Adapter ad = ((AdapterView<?>) v).getAdapter();
			int n = ad == null ? 0 : ad.getCount();
			b.append(indent).append('[').append(name(v)).append(": ").append(n).append(" rows]\n");
			for (int i = 0; i < n; i++) {
				StringBuilder row = new StringBuilder();
				texts(ad.getView(i, null, (ViewGroup) v), row);
				b.append(indent).append("  ").append(i).append(":").append(row).append('\n');
			}
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			boolean struck = (((TextView) v).getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0;
			b.append(indent).append(name(v)).append(v instanceof EditText ? " [edit]" : "").append(": ")
					.append(struck ? "~~" + ((TextView) v).getText() + "~~" : ((TextView) v).getText())
					.append(v.getBackground() instanceof android.graphics.drawable.ColorDrawable
							? String.format(" [bg #%08x]", ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor()) : "")
					.append('\n');
		} else if (v instanceof android.webkit.WebView) {
			b.append(indent).append(name(v)).append(": ").append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl()).append('\n');
		} else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null && v.getId() > 0) {
			b.append(indent).append(name(v)).append(": [image]\n");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), b, indent);
		}
	}

	/**
	 * Flattens one row into " | "-separated texts and image markers, depth first, skipping hidden
	 * views.
	 */
	private static void texts(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(" | ").append(((TextView) v).getText());
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) b.append(" | [image]");
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
		}
	}
}
