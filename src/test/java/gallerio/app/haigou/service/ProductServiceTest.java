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
		assertEquals("", ProductService.processPrice(" "));
		assertEquals("", ProductService.processPrice(null));
	}

	@Test
	public void nearbyStoresAreSoughtOnlyForAChainOtherThanTheOnlineOne() {
		assertTrue(ProductService.checkChianStore(product("Ember")));
		assertTrue(ProductService.checkChianStore(product("Gilt")));
		assertFalse(ProductService.checkChianStore(product(" gilt ")));
		assertFalse(ProductService.checkChianStore(product(" ")));
		assertFalse(ProductService.checkChianStore(product(null)));
		assertFalse(ProductService.checkChianStore(null));
	}

	private static ProductImpl product(String chainStore) {
		ProductImpl p = new ProductImpl();
		p.setChainStore(chainStore);
		return p;
	}
}
