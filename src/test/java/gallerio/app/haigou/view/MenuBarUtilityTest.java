/*
 * Taps through the four footer tabs. Each tap must open its own screen, and only the current tab's
 * background may be grey, the rest white. Going back to deals must give the very same activity
 * instance that the launch settled on.
 */
package gallerio.app.haigou.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import gallerio.TestServer;
import gallerio.app.haigou.Phone;
import gallerio.app.haigou.R;

@RunWith(RobolectricTestRunner.class)
public class MenuBarUtilityTest {

	@Test
	public void footerSwitchesBetweenTheFourTabsHighlightingTheCurrentOne() {
		TestServer.useXmlRpc();
		Phone phone = new Phone();
		phone.launch();
		Activity deals = phone.settle();
		assertHighlighted(deals, R.id.button_deals);
		phone.run("tap button_malls");
		assertTrue(phone.top() instanceof MallsActivity);
		assertHighlighted(phone.top(), R.id.button_malls);
		phone.run("tap button_search");
		assertTrue(phone.top() instanceof SearchActivity);
		assertHighlighted(phone.top(), R.id.button_search);
		phone.run("tap button_setting");
		assertTrue(phone.top() instanceof SettingsActivity);
		assertHighlighted(phone.top(), R.id.button_setting);
		phone.run("tap button_deals");
		assertSame(deals, phone.top());
		assertHighlighted(deals, R.id.button_deals);
	}

	private static void assertHighlighted(Activity a, int current) {
		for (int id : new int[] {R.id.button_deals, R.id.button_malls, R.id.button_search, R.id.button_setting}) {
			// Each tab background must be a plain ColorDrawable, since any other drawable fails
			// the cast.
			assertEquals(id == current ? Color.GRAY : Color.WHITE, ((ColorDrawable) a.findViewById(id).getBackground()).getColor());
		}
	}
}
