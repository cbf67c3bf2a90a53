/*
 * Robolectric tests that drive the shopping app through Phone against the XML-RPC test server. The
 * first test opens the first deal and its first product, then checks the product page, the store
 * list, the map intent sent outside the app, the web purchase page and the toast from the
 * shopping-list button. The second test builds the product page directly from a product and lets
 * the store lookup finish while the page is paused.
 */
package gallerio.app.haigou.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import gallerio.TestServer;
import gallerio.app.haigou.Phone;
import gallerio.app.haigou.R;
import mproduct.Product;

@RunWith(RobolectricTestRunner.class)
public class ShoppingItemActivityTest {

	@Test
	public void productPageShowsPricesAndNearbyChainStoresAndOpensItsWebPage() {
		// Picks the XML-RPC backend before the app makes any request.
		TestServer.useXmlRpc();
		Phone phone = new Phone();
		phone.launch();
		phone.settle();
		phone.run("row deals_list 0");
		phone.run("row result_list 0");
		Activity item = phone.top();
		assertEquals("Acorn Wrap Dress", item.getTitle());
		TextView price = (TextView) item.findViewById(R.id.item_price);
		assertEquals("$89.00", price.getText().toString());
		// The mask test only needs the strike-through bit set; other paint flags may be set as
		// well.
		assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("$59.00", ((TextView) item.findViewById(R.id.item_sale_price)).getText().toString());
		assertTrue(((TextView) item.findViewById(R.id.item_desc)).getText().toString().startsWith("A soft jersey wrap dress"));
		assertNotNull(DealsActivityTest.drawable(() -> item.findViewById(R.id.item_image)));

		ViewGroup stores = (ViewGroup) item.findViewById(R.id.store_list);
		// Exactly two stores come back for this product; the checks below read the second row, at
		// index 1.
		assertEquals(2, stores.getChildCount());
		assertEquals("橡果服饰瓦伦西亚店", ((TextView) stores.getChildAt(1).findViewById(R.id.store_title)).getText().toString());
		assertEquals("3.9 公里", ((TextView) stores.getChildAt(1).findViewById(R.id.store_dist)).getText().toString());
		phone.run("tap 导航 1"); // the second store's row takes the touch
		// Confirming the dialog sends the maps intent out of the app, where Phone records it in
		// outside; it goes from the phone's position to the second store.
		phone.run("dialog ok");
		assertEquals("http://maps.google.com/maps?saddr=37.788026,-122.397260&daddr=37.758500,-122.421400",
				phone.outside.get(0).getDataString());

		phone.run("tap shopping_online");
		// assertWeb checks the web screen's title and its URL under the test server's base.
		DealsActivityTest.assertWeb(phone, "网上购买: Acorn Wrap Dress", TestServer.base() + "/web/products/1001");
		// Returns to the product page so that the next tap reaches its button.
		phone.run("up");
		phone.run("tap 加入购物清单");
		assertEquals("尚未实现：加入购物清单。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storesFoundWhileThePageIsPausedAreShown() {
		TestServer.useXmlRpc();
		Phone phone = new Phone();
		phone.launch();
		phone.settle();
		phone.run("row deals_list 0");
		// Reads the product straight from row 0 of the result list instead of tapping it, so that
		// the page can be built by hand.
		Product product = (Product) ((AdapterView<?>) phone.find("result_list")).getItemAtPosition(0);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ShoppingItemActivity.class)
				.putExtra(ShoppingItemActivity.PARAM_PRODUCT, product);
		// setup() takes the activity through create, start and resume before the pause below.
		Activity item = Robolectric.buildActivity(ShoppingItemActivity.class, open).setup().get();
		phone.settlePaused(item); // the user switches away while the stores are looked up
		// The page must still become visible, and both stores must be listed, even though the
		// lookup results arrived while it was paused.
		assertEquals(View.VISIBLE, item.findViewById(R.id.item_view).getVisibility());
		assertEquals(2, ((ViewGroup) item.findViewById(R.id.store_list)).getChildCount());
	}
}
