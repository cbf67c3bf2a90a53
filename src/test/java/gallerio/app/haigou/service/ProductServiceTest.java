/*
 * Unit checks for two static helpers in ProductService. One turns price text into an amount led by
 * a dollar sign. The other decides whether a product's chain store calls for a nearby-store
 * lookup. No server is involved, and products are plain ProductImpl objects built by product().
 */
package gallerio.app.haigou.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mproduct.service.ProductImpl;

@RunWith(RobolectricTestRunner.class)
public class ProductServiceTest {

	@Test
	public void priceTextDropsTheCurrencyWordAndLeadsWithADollarSign() {
		assertEquals("$89.00", ProductService.processPrice("USD 89.00"));
		assertEquals("$89.00", ProductService.processPrice(" $89.00 "));
		assertEquals("$7", ProductService.processPrice("7"));
		// Blank and null input both give an empty string, never a lone dollar sign.
		assertEquals("", ProductService.processPrice(" "));
		assertEquals("", ProductService.processPrice(null));
	}

	@Test
	public void nearbyStoresAreSoughtOnlyForAChainOtherThanTheOnlineOne() {
		assertTrue(ProductService.checkChainStore(product("Ember")));
		assertTrue(ProductService.checkChainStore(product("Gilt")));
		// The match is exact: Ember and Gilt pass, but a padded lowercase name fails. A blank
		// name, a null name and a null product all give false rather than throwing.
		assertFalse(ProductService.checkChainStore(product(" gilt ")));
		assertFalse(ProductService.checkChainStore(product(" ")));
		assertFalse(ProductService.checkChainStore(product(null)));
		assertFalse(ProductService.checkChainStore(null));
	}

	private static ProductImpl product(String chainStore) {
		ProductImpl p = new ProductImpl();
		p.setChainStore(chainStore);
		return p;
	}
}
