/*
 * Unit checks for StoreService's static helpers. isMall accepts only the exact store types Mall
 * and Outlet Mall. processStores sets each located store's distance from a latitude,longitude
 * string. The store() helper builds a store with a type and an optional location.
 */
package gallerio.app.haigou.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gallerio.service.LocationImpl;
import mproduct.service.StoreImpl;

@RunWith(RobolectricTestRunner.class)
public class StoreServiceTest {

	@Test
	public void mallsAreExactlyTheMallAndOutletMallTypes() {
		assertTrue(StoreService.isMall(store("Mall", null)));
		assertTrue(StoreService.isMall(store("Outlet Mall", null)));
		assertFalse(StoreService.isMall(store("Store", null)));
		// Case matters, so lowercase mall is refused; a null type and a null store also give false
		// instead of throwing.
		assertFalse(StoreService.isMall(store("mall", null)));
		assertFalse(StoreService.isMall(store(null, null)));
		assertFalse(StoreService.isMall(null));
	}

	@Test
	public void distanceInMetresFromTheCityIsSetOnStoresThatHaveALocation() {
		LocationImpl at = new LocationImpl();
		at.setLatitude(37.7585);
		at.setLongitude(-122.4214);
		StoreImpl near = store("Store", at), nowhere = store("Store", null);
		StoreService.processStores(Arrays.asList(near, nowhere), "37.788026,-122.397260");
		// The point lies about 3.9 km from the given coordinates, and the delta allows 5 metres
		// either way.
		assertEquals(3907, near.getLocation().getDistance(), 5);
		// A store with no location is skipped and keeps its null location.
		assertNull(nowhere.getLocation());
	}

	private static StoreImpl store(String type, LocationImpl at) {
		StoreImpl s = new StoreImpl();
		s.setStoreType(type);
		s.setLocation(at);
		return s;
	}
}
