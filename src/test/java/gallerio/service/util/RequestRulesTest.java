/*
 * Checks how request helpers turn search criteria, pages and files into the maps and strings sent
 * to the server. Unset criteria are left out of the map, the location is nested with its proximity
 * inside it, a page becomes "index,size" or a map, and a file point carries a local file's bytes
 * in Base64 or passes a link on.
 */
package gallerio.service.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gallerio.request.PaginationRequest;
import gallerio.request.search.Criteria;
import gallerio.request.search.LocationCriteria;

@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

	@Test
	public void criteriaMapCarriesOnlySetCriteriaAndNestsTheLocation() {
		Criteria c = new Criteria();
		// An empty word list counts as unset, so no "included" key is written.
		c.setIncludedWords(Arrays.<String>asList());
		c.setExcludedWords(Arrays.asList("gardens"));
		c.setTerms("4,5");
		// One map is reused across the calls below, and each call replaces its "location" entry.
		HashMap<?, ?> map = new HashMap<Object, Object>();
		SearchHelper.populateCriteria(map, c);
		assertFalse(map.containsKey("included"));
		assertEquals(Arrays.asList("gardens"), map.get("excluded"));
		assertEquals("4,5", map.get("terms"));
		assertFalse(map.containsKey("any") || map.containsKey("uid") || map.containsKey("location"));

		// A null state is left out, while the proximity is nested inside the location map.
		c.setLocationFilter(new LocationCriteria("US", null, "SF", new LocationCriteria.ProximityFilter(37.7, -122.4, 5, 0)));
		SearchHelper.populateCriteria(map, c);
		Map<?, ?> location = (Map<?, ?>) map.get("location");
		assertEquals("US", location.get("country"));
		assertEquals("SF", location.get("county"));
		assertFalse(location.containsKey("state"));
		Map<?, ?> proximity = (Map<?, ?>) location.get("proximity");
		assertEquals(37.7, proximity.get("latitude"));
		// The radius is written as the fourth argument and then the third, as doubles: (37.7,
		// -122.4, 5, 0) gives "0.0,5.0", and (0, 0, 5, 8) gives "5.0,8.0".
		assertEquals("0.0,5.0", proximity.get("radius"));

		c.setLocationFilter(new LocationCriteria(null, null, null, new LocationCriteria.ProximityFilter(0, 0, 5, 8)));
		SearchHelper.populateCriteria(map, c);
		assertEquals("5.0,8.0", ((Map<?, ?>) ((Map<?, ?>) map.get("location")).get("proximity")).get("radius"));
	}

	@Test
	public void pageGoesAsIndexAndSizeOrTheIndexAlone() {
		assertEquals("20,10", PaginationHelper.generatePaginationParameterString(new PaginationRequest(20, 10)));
		// A size of 0 drops the size, leaving the index alone; a null request gives null in both
		// forms.
		assertEquals("20", PaginationHelper.generatePaginationParameterString(new PaginationRequest(20, 0)));
		assertNull(PaginationHelper.generatePaginationParameterString(null));
		Map<?, ?> page = PaginationHelper.generatePaginationParameter(new PaginationRequest(2, 5));
		// The map form keeps the index and size as Integers, not text.
		assertEquals(2, page.get("index"));
		assertEquals(5, page.get("size"));
		assertNull(PaginationHelper.generatePaginationParameter(null));
	}

	@Test
	public void filePointSendsALocalFilesBytesAndPassesALinkOn() throws Exception {
		File f = File.createTempFile("photo", ".png");
		byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3};
		Files.write(f.toPath(), bytes);
		Map<?, ?> point = RequestHelper.generateFilePoint(f.getPath());
		// Only the file name is sent as filepath, not the full path; the MIME decoder accepts
		// Base64 that is broken into lines.
		assertEquals(f.getName(), point.get("filepath"));
		assertArrayEquals(bytes, Base64.getMimeDecoder().decode((String) point.get("file")));
		// /proc/self/fd lists this process's open descriptors, so none may still point at the file
		// after it is read; this check works only where /proc exists.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertFalse("the file is left open", fd.getCanonicalPath().equals(f.getCanonicalPath()));
		}

		// An upper-case HTTP scheme is still treated as a link: it is marked "internet", the path
		// is kept as given, and no bytes are read.
		Map<?, ?> link = RequestHelper.generateFilePoint("HTTP://example.com/a.png");
		assertEquals("internet", link.get("source"));
		assertEquals("HTTP://example.com/a.png", link.get("filepath"));
		assertFalse(link.containsKey("file"));
	}
}
