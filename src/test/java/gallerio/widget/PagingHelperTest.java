/*
 * Tests PagingHelper's page counter and its load gate, and how PagerListView parses page text. The
 * page text is "index,size": the index advances after each full page, and anything other than a
 * full page ends paging until reset. canLoad allows a load only when the last row is fully on
 * screen, no page is loading and paging has not ended.
 */
package gallerio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import gallerio.request.PaginationRequest;

@RunWith(RobolectricTestRunner.class)
public class PagingHelperTest {

	@Test
	public void pageTextAdvancesWhenRowsArriveAndAnyOtherThanAFullPageEndsPaging() {
		PagingHelper paging = new PagingHelper(10);
		assertEquals("0,10", paging.getPageParam());
		paging.onPageLoaded(10);
		assertEquals("1,10", paging.getPageParam());
		assertTrue(paging.hasMore());
		// Zero rows leave the index where it is and end paging.
		paging.onPageLoaded(0);
		assertEquals("1,10", paging.getPageParam());
		assertFalse(paging.hasMore());
		paging.reset();
		assertEquals("0,10", paging.getPageParam());
		// Twelve rows, more than a full page, still advance the index but end paging, so only
		// exactly 10 rows keep hasMore true.
		paging.onPageLoaded(12);
		assertEquals("1,10", paging.getPageParam());
		assertFalse(paging.hasMore());
	}

	@Test
	public void loadsOnlyWhenTheLastRowIsFullyShownAndNoPageIsLoadingOrEnded() {
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
				new String[] {"a", "b", "c"}));
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		PagingHelper paging = new PagingHelper(3);
		// The three rows fit in 800 pixels, so all of them are visible; with only 2 of the 3
		// counted as visible, the last row is not shown and loading is refused.
		assertTrue(paging.canLoad(list, 0, 3, 3));
		assertFalse(paging.canLoad(list, 0, 2, 3));
		paging.onPageStartLoading();
		assertFalse(paging.canLoad(list, 0, 3, 3));
		paging.onPageLoaded(2);
		// The short page of 2 rows ended paging, so no further load is allowed.
		assertFalse(paging.canLoad(list, 0, 3, 3));
		paging.reset();
		// The height stops one pixel short of the last row's bottom, so that row is cut by 1 pixel
		// and the load is refused after reset.
		list.layout(0, 0, 480, list.getChildAt(2).getBottom() - 1);
		assertFalse(paging.canLoad(list, 0, 3, 3));
	}

	@Test
	public void pageTextBecomesAPaginationRequest() {
		// A missing or unreadable size becomes 10 and an unreadable index becomes 0; surrounding
		// spaces are ignored, so " 3" gives index 3.
		assertPage(3, 5, PagerListView.getPaginationRequest("3,5"));
		assertPage(3, 10, PagerListView.getPaginationRequest(" 3"));
		assertPage(0, 10, PagerListView.getPaginationRequest((String) null));
		assertPage(0, 10, PagerListView.getPaginationRequest("x,5"));
		assertPage(3, 10, PagerListView.getPaginationRequest("3,x"));
		assertEquals("0,10", PagerListView.getPage());
	}

	private static void assertPage(int index, int size, PaginationRequest page) {
		// Both values are compared as a single string, so a failure shows the index and the size
		// together.
		assertEquals(index + "," + size, page.getIndex() + "," + page.getSize());
	}
}
