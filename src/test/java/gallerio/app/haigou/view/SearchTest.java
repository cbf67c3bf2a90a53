/*
 * Drives product search. A category opens SearchResultActivity, whose results page on scroll. A
 * sub-category menu and two filters narrow the results, and the brand view opens products by
 * brand. Expected counts come from calling searchByTerms directly through ServiceProxy, so the
 * screen is checked against the server's own answer. The second test checks that a page asked for
 * before a filter change is dropped, and that one arriving while paused is shown.
 */
package gallerio.app.haigou.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.AdapterView;
import android.widget.TextView;
import gallerio.TestServer;
import gallerio.app.ServiceProxy;
import gallerio.app.haigou.Phone;
import mproduct.Product;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private static AdapterView<?> list(Phone phone, String id) {
		return (AdapterView<?>) phone.find(id);
	}

	private static String text(Phone phone, String id) {
		return ((TextView) phone.find(id)).getText().toString();
	}

	/** Each row's product title starts with the brand's name. */
	private static void assertAllOf(String brand, AdapterView<?> results) {
		assertTrue(results.getCount() > 0);
		for (int i = 0; i < results.getCount(); i++) {
			String title = ((Product) results.getItemAtPosition(i)).getTitle();
			assertTrue(title, title.startsWith(brand));
		}
	}

	@Test
	public void categoriesAndBrandsOpenTheirProductsThatTheFiltersNarrow() throws Exception {
		TestServer.useXmlRpc();
		Phone phone = new Phone();
		phone.launch();
		phone.settle();
		phone.run("tap button_search");
		assertEquals(4, list(phone, "category_list").getCount());

		phone.run("row category_list 0");
		assertTrue(phone.top() instanceof SearchResultActivity);
		assertEquals("寻宝贝 - 服装", phone.top().getTitle().toString());
		// Three scrolls load every further page the category has before the rows are counted.
		for (int i = 0; i < 3; i++) {
			phone.run("scroll result_list"); // the next pages, if any
		}
		// This call returns the whole unpaged set for the category, which the fully scrolled list
		// must match row for row in count.
		int all = ServiceProxy.getService().getProductManager().searchByTerms("10,,", "", "").size();
		assertTrue(all > 1);
		assertEquals(all, list(phone, "result_list").getCount());

		phone.run("menu select_sub_category");
		phone.run("pick 2");
		assertEquals("寻宝贝 - 夹克", phone.top().getTitle().toString());
		int jackets = list(phone, "result_list").getCount();
		assertEquals(ServiceProxy.getService().getProductManager().searchByTerms("12,,", "", "").size(), jackets);
		// The sub-category picked from the menu must give fewer rows than the whole category.
		assertTrue(jackets < all);
		phone.run("tap main_filter");
		phone.run("pick 1");
		assertEquals("海湾", text(phone, "main_text"));
		assertAllOf("Bayside", list(phone, "result_list"));
		int bayside = list(phone, "result_list").getCount();
		phone.run("tap second_filter");
		phone.run("pick 1");
		assertEquals("女士", text(phone, "second_text"));
		assertAllOf("Bayside", list(phone, "result_list"));
		// The second filter narrows the brand-filtered rows further, and every row keeps that
		// brand.
		assertTrue(list(phone, "result_list").getCount() < bayside);
		phone.run("tap second_filter");
		phone.run("pick 0"); // the gender stays for later searches: back to all

		phone.run("up");
		phone.run("menu search_type");
		// The brand view lists six brands, the same count as HaigouSystem's top brand terms.
		assertEquals(6, list(phone, "brand_list2").getCount());
		phone.run("row brand_list2 3");
		assertEquals("寻宝贝 - 德尔塔", phone.top().getTitle().toString());
		assertAllOf("Delta", list(phone, "result_list"));
		Product first = (Product) list(phone, "result_list").getItemAtPosition(0);
		phone.run("row result_list 0");
		assertTrue(phone.top() instanceof ShoppingItemActivity);
		assertEquals(first.getTitle(), phone.top().getTitle().toString());
	}

	@Test
	public void aPageAskedForBeforeAFilterChangeIsDroppedAndOneThatComesWhilePausedIsShown() throws Exception {
		TestServer.useXmlRpc();
		Phone phone = new Phone();
		phone.launch();
		phone.settle();
		phone.run("tap button_search");
		phone.run("row category_list 0");
		SearchResultActivity results = (SearchResultActivity) phone.top();
		// The first page holds ten rows.
		assertEquals(10, list(phone, "result_list").getCount());

		// women's wear is picked while the second page of all genders is on its way
		phone.run("tap second_filter");
		phone.scrollUnsettled("result_list");
		phone.run("pick 1");
		// The count must equal the filtered server answer, so no row from the stale unfiltered
		// page got in.
		assertEquals(ServiceProxy.getService().getProductManager().searchByTerms("10,201,", "", "").size(),
				list(phone, "result_list").getCount());

		// back to all genders, and the screen goes off while the second page loads
		phone.run("tap second_filter");
		phone.run("pick 0");
		phone.scrollUnsettled("result_list");
		phone.settlePaused(results);
		// After settling while paused, the list must hold the whole unfiltered set, so the page
		// that came while paused was kept.
		assertEquals(ServiceProxy.getService().getProductManager().searchByTerms("10,,", "", "").size(),
				list(phone, "result_list").getCount());
	}
}
