/*
 * Exercises the deals screen against the XML-RPC test server. It covers six rows mixing sale items
 * and coupons, images loaded off the main thread, and a refresh that swaps the adapter. It also
 * covers coupon and sale pages with their web detail, a sale's products paging on scroll, and
 * replies that land while an activity is paused. drawable() polls because images come from a
 * loader thread. assertWeb checks the WebView screen that the coupon_detail menu opens.
 */
package gallerio.app.haigou.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import gallerio.TestServer;
import gallerio.app.haigou.Phone;
import gallerio.app.haigou.R;
import mproduct.Coupon;
import mproduct.Product;
import mproduct.SaleItem;

@RunWith(RobolectricTestRunner.class)
public class DealsActivityTest {

	@Test
	public void dealsOpenCouponsAndSaleItemsWhoseProductsPageAsTheListScrolls() {
		TestServer.useXmlRpc();
		Phone phone = new Phone();
		phone.launch();
		Activity deals = phone.settle();
		AdapterView<?> list = (AdapterView<?>) deals.findViewById(R.id.deals_list);
		ListAdapter rows = (ListAdapter) list.getAdapter();
		assertEquals(6, rows.getCount());
		assertTrue(rows.getItem(2) instanceof SaleItem && rows.getItem(3) instanceof Coupon);
		// A fresh row view is built on each poll, so a bitmap the loader finishes later is picked
		// up on a later try.
		assertNotNull(drawable(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.item_image)));
		assertNotNull(drawable(() -> list.getAdapter().getView(5, null, list).findViewById(R.id.item_image)));
		phone.run("menu refresh");
		// Refresh installs a new adapter object rather than changing the old one, and the count
		// stays at six.
		assertNotSame(rows, list.getAdapter());
		assertEquals(6, list.getAdapter().getCount());

		phone.run("row deals_list 3");
		Activity coupon = phone.top();
		assertEquals("优惠 - Acorn Outfitters 20% off - 八折优惠", coupon.getTitle());
		assertNotNull(drawable(() -> coupon.findViewById(R.id.item_image)));
		phone.run("menu coupon_detail");
		assertWeb(phone, "海狗特选", TestServer.base() + "/web/coupons/1/land");
		// Two ups leave the web page and then the coupon page, back to the deals list.
		phone.run("up");
		phone.run("up");

		phone.run("row deals_list 2");
		Activity sale = phone.top();
		assertEquals("特选 - Winter Outerwear - 冬季外套", sale.getTitle());
		AdapterView<?> products = (AdapterView<?>) sale.findViewById(R.id.result_list);
		// The first page holds ten products, and one scroll fetches a second page that adds an
		// eleventh.
		assertEquals(10, products.getAdapter().getCount());
		phone.run("scroll result_list");
		assertEquals(11, products.getAdapter().getCount());
		phone.run("menu coupon_detail");
		assertWeb(phone, "海狗特选", TestServer.base() + "/web/sales/winter-outerwear");
		phone.run("up");
		// Row 10 came from the second page, so this also checks that rows added by paging open
		// their product.
		phone.run("row result_list 10");
		assertTrue(phone.top() instanceof ShoppingItemActivity);
		assertEquals(((Product) products.getAdapter().getItem(10)).getTitle(), phone.top().getTitle());
	}

	@Test
	public void dealsAndASalesPageThatComeWhileTheScreenIsPausedAreShown() {
		TestServer.useXmlRpc();
		Phone phone = new Phone();
		phone.launch();
		DealsActivity deals = (DealsActivity) phone.settle();
		// The refresh handler is called directly and left to finish while deals is paused, so the
		// list must still be visible and filled.
		deals.onRefreshDeals(null);
		phone.settlePaused(deals);
		assertEquals(View.VISIBLE, deals.findViewById(R.id.deals_list).getVisibility());
		assertEquals(6, ((AdapterView<?>) deals.findViewById(R.id.deals_list)).getAdapter().getCount());

		phone.run("row deals_list 2");
		Activity sale = phone.top();
		phone.scrollUnsettled("result_list"); // the second page is asked for
		phone.settlePaused(sale);
		assertEquals(11, ((AdapterView<?>) sale.findViewById(R.id.result_list)).getAdapter().getCount());
	}

	static void assertWeb(Phone phone, String title, String url) {
		assertTrue(phone.top() instanceof WebViewActivity);
		assertEquals(title, phone.top().getTitle());
		// The shadow records the last URL given to the WebView, so no real page load is needed.
		assertEquals(url, shadowOf((WebView) phone.top().findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	/** The bitmap that view shows once the loader (on its own thread) has it, or null. */
	static Object drawable(Supplier<View> view) {
		// Up to 50 tries 100 ms apart, about five seconds in all, before null is returned.
		for (int i = 0; i < 50; i++) {
			if (((ImageView) view.get()).getDrawable() instanceof BitmapDrawable) return ((ImageView) view.get()).getDrawable();
			Phone.pause(100);
		}
		return null;
	}
}
