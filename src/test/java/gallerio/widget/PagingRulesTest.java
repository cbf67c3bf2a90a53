package gallerio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gallerio.request.PaginationRequest;

@RunWith(RobolectricTestRunner.class)
public class PagingRulesTest {

	@Test
	public void pagingHelperAdvancesOnRowsAndStopsAtAShortPage() {
		PagingHelper paging = new PagingHelper(10);
		assertEquals("0,10", paging.getPageParam());
		paging.onPageLoaded(10);
		assertEquals("1,10", paging.getPageParam());
		assertTrue(paging.hasMore());
		paging.onPageLoaded(0);
		assertEquals("1,10", paging.getPageParam());
		assertFalse(paging.hasMore());
		paging.reset();
		assertEquals("0,10", paging.getPageParam());
		assertTrue(paging.hasMore());
		paging.onPageLoaded(4);
		assertEquals("1,10", paging.getPageParam());
		assertFalse(paging.hasMore());
	}

	@Test
	public void pageTextBecomesAPaginationRequest() {
		assertPage(3, 5, PagerListView.getPaginationRequest("3,5"));
		assertPage(3, 10, PagerListView.getPaginationRequest(" 3"));
		assertPage(0, 10, PagerListView.getPaginationRequest((String) null));
		assertPage(0, 10, PagerListView.getPaginationRequest("x,5"));
		assertPage(3, 10, PagerListView.getPaginationRequest("3,x"));
		assertEquals("0,10", PagerListView.getPage());
	}

	private static void assertPage(int index, int size, PaginationRequest page) {
		assertEquals(index + "," + size, page.getIndex() + "," + page.getSize());
	}
}
