/*
 * Drives the malls screens. It covers malls near the chosen shopping city with distances, paging
 * by scroll, mall pages with their stores, and a city picker that stores the choice in
 * preferences. Map directions go out as an intent only once a dialog is confirmed. The second test
 * sets a phone position and picks the local entry, so the route has no start point. The third test
 * checks that a page asked for before a city change is dropped, and that pages arriving while
 * paused still show. text() builds a fresh row to read one field.
 */
package gallerio.app.haigou.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import gallerio.TestServer;
import gallerio.app.haigou.Phone;
import gallerio.app.haigou.R;
import gallerio.app.haigou.service.HaigouSystem;

@RunWith(RobolectricTestRunner.class)
public class MallsActivityTest {

	@Test
	public void mallsNearTheShoppingCityPageAndOpenTheirStores() {
		TestServer.useXmlRpc();
		Phone phone = new Phone();
		phone.launch();
		phone.settle();
		phone.run("tap button_malls");
		Activity malls = phone.top();
		assertEquals("逛MALL - 旧金山", malls.getTitle());
		AdapterView<?> list = (AdapterView<?>) malls.findViewById(R.id.malls_list);
		// The first page holds 20 malls, and one scroll adds a single row, so this city's list
		// ends at 21.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("250 Stockton St, San Francisco", text(list, 0, R.id.mall_addr));
		assertEquals("0.8 公里", text(list, 0, R.id.mall_dist));
		phone.run("scroll malls_list");
		assertEquals(21, list.getAdapter().getCount());
		assertEquals("150 S 1st St, San Jose", text(list, 20, R.id.mall_addr)); // the farthest: Gilroy, 110 km off, is left out

		phone.run("row malls_list 1");
		AdapterView<?> stores = (AdapterView<?>) phone.top().findViewById(R.id.stores_list);
		assertEquals("市场街购物中心", phone.top().getTitle());
		assertEquals(20, stores.getAdapter().getCount());
		phone.run("scroll stores_list");
		assertEquals(21, stores.getAdapter().getCount());
		phone.run("up");

		phone.run("menu select_location");
		phone.run("pick 3");
		assertEquals("洛杉矶", HaigouSystem.getShoppingCity());
		// The pick must land both in HaigouSystem's current value and in the preference file under
		// the SHOPPING_CITY key.
		assertEquals("洛杉矶", RuntimeEnvironment.getApplication().getSharedPreferences(HaigouSystem.SETTING_NAME, 0)
				.getString(HaigouSystem.SHOPPING_CITY, null));
		assertEquals("逛MALL - 洛杉矶", malls.getTitle());
		assertEquals(4, list.getAdapter().getCount());
		// The picker popup must be gone from the screen dump once a choice is made.
		assertFalse(phone.screen().contains("[popup]"));

		phone.run("row malls_list 3");
		assertEquals("峡湾圣莫尼卡店", phone.top().getTitle());
		stores = (AdapterView<?>) phone.top().findViewById(R.id.stores_list);
		assertEquals(1, stores.getAdapter().getCount());
		assertEquals("Fjord Santa Monica", text(stores, 0, R.id.store_title2));
		phone.run("menu mall_navigate");
		// The navigate menu only opens a dialog, so no intent leaves the app until it is
		// confirmed.
		assertTrue(phone.outside.isEmpty());
		phone.run("dialog ok");
		// With a city picked, the URL carries both saddr and daddr, each as latitude,longitude
		// with six decimals.
		assertEquals("http://maps.google.com/maps?saddr=34.041127,-118.256894&daddr=34.016800,-118.496900",
				phone.outside.get(0).getDataString());
	}

	@Test
	public void mallsNearThePhonesPositionAndTheRouteFromThere() {
		TestServer.useXmlRpc();
		Phone phone = new Phone();
		phone.launch();
		phone.settle();
		phone.run("location 34.0522,-118.2437");
		phone.run("tap button_malls");
		phone.run("menu select_location");
		phone.run("pick 0");
		Activity malls = phone.top();
		assertEquals("逛MALL - 当地", malls.getTitle());
		AdapterView<?> list = (AdapterView<?>) malls.findViewById(R.id.malls_list);
		assertEquals("700 W 7th St, Los Angeles", text(list, 0, R.id.mall_addr));
		assertEquals("1.2 公里", text(list, 0, R.id.mall_dist));
		phone.run("row malls_list 0");
		phone.run("menu mall_navigate");
		phone.run("dialog ok");
		// With the local position chosen, the URL has f=d and a daddr, but no saddr.
		assertEquals("http://maps.google.com/maps?f=d&daddr=34.049000,-118.256000", phone.outside.get(0).getDataString());
	}

	@Test
	public void aPageAskedForBeforeACityChangeIsDroppedAndOnesThatComeWhilePausedAreShown() {
		TestServer.useXmlRpc();
		Phone phone = new Phone();
		phone.launch();
		phone.settle();
		phone.run("tap button_malls");
		Activity malls = phone.top();
		AdapterView<?> list = (AdapterView<?>) malls.findViewById(R.id.malls_list);
		phone.run("menu select_location");
		phone.scrollUnsettled("malls_list"); // the second page of 旧金山 is on its way
		phone.run("pick 3");
		// Only the new city's four malls are listed, so the late page for the previous city was
		// not appended.
		assertEquals(4, list.getAdapter().getCount());

		phone.run("menu select_location");
		phone.run("pick 1");
		phone.scrollUnsettled("malls_list");
		// The page asked for by the scroll above lands while malls is paused, and after one more
		// scroll the list holds 21 rows.
		phone.settlePaused(malls);
		phone.run("scroll malls_list");
		assertEquals(21, list.getAdapter().getCount());

		phone.run("row malls_list 1");
		Activity mall = phone.top();
		phone.scrollUnsettled("stores_list");
		phone.settlePaused(mall);
		// The same holds on a mall page: a stores page that arrives while it is paused still
		// shows, giving 21 rows.
		assertEquals(21, ((AdapterView<?>) mall.findViewById(R.id.stores_list)).getAdapter().getCount());
	}

	static String text(AdapterView<?> list, int n, int id) {
		// getView with a null convertView builds a new row for position n, whatever is currently
		// on screen.
		View row = list.getAdapter().getView(n, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
