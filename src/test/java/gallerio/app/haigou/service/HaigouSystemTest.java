/*
 * Checks HaigouSystem after init against the XML-RPC test server. It covers which vocabulary terms
 * become top categories, sub-categories and brands, and how a parent's sub-category ids are looked
 * up. It also checks that a bitmap written to the image cache reads back. Both tests call init
 * first and require it to return true, since the lists and the cache are queried only after that.
 */
package gallerio.app.haigou.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;
import gallerio.TestServer;
import gallerio.Term;

@RunWith(RobolectricTestRunner.class)
public class HaigouSystemTest {

	/**
	 * Keeps the terms' order when mapping them to ids, so the list asserts check order as well as
	 * membership.
	 */
	private static List<String> ids(List<Term> terms) {
		List<String> ids = new ArrayList<String>();
		for (Term t : terms) {
			ids.add(t.getId());
		}
		return ids;
	}

	@Test
	public void termListsFollowTheVocabulariesAndTheProductMatrix() {
		TestServer.useXmlRpc();
		assertTrue(HaigouSystem.init(RuntimeEnvironment.getApplication()));
		// top: parentless terms with an image; sub: terms with products (43 has none)
		assertEquals(Arrays.asList("10", "20", "30", "40"), ids(HaigouSystem.getTopCategoryTerms()));
		assertEquals(Arrays.asList("11", "12", "13", "21", "22", "31", "32", "41", "42"), ids(HaigouSystem.getSubCategoryTerms()));
		// brands need a logo and products: not 107 (neither), 108 (no products) or 109 (no logo)
		assertEquals(Arrays.asList("101", "102", "103", "104", "105", "106"), ids(HaigouSystem.getTopBrandTerms()));

		assertEquals(Arrays.asList("11", "12", "13"), HaigouSystem.getSubCategoryIds("10"));
		assertEquals(Arrays.asList("41", "42"), HaigouSystem.getSubCategoryIds("40"));
		// A sub-category has no children of its own, so the lookup gives an empty list rather than
		// null.
		assertEquals(new ArrayList<String>(), HaigouSystem.getSubCategoryIds("11"));
	}

	@Test
	public void imagesWrittenToTheCacheAfterInitReadBack() {
		TestServer.useXmlRpc();
		assertTrue(HaigouSystem.init(RuntimeEnvironment.getApplication()));
		// A 4 by 3 ARGB bitmap is enough to exercise the write, and the same key term_10 is then
		// used for the read.
		assertTrue(HaigouSystem.writeImageToCache(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), "term_10"));
		assertNotNull(HaigouSystem.readImageFromCache("term_10"));
	}
}
