/*
 * Exercises the client library's managers against the test server and against an in-process
 * recorder. Every test gets its service through the service helper, which clears the factory's
 * cached instance so that the service class and URL passed in take effect. The recorder replaces
 * the RPC transport: manager calls build their parameters as usual, but execute returns an empty
 * map and keeps the last parameter vector for the test to read. The checks cover login state
 * reaching later calls, a refused connection surfacing as each manager's own exception, request
 * fields reaching their parameter maps, and checkins refused when an image file cannot be read.
 */
package gallerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import gallerio.request.PaginationRequest;
import gallerio.request.attraction.CreateAttractionRequest;
import gallerio.request.image.CreateImageRequest;
import gallerio.request.image.UpdateImageRequest;
import gallerio.request.session.LoginRequest;
import gallerio.request.social.CheckinRequest;
import gallerio.service.GalleRioRpcService;
import gallerio.service.ImageManagerImpl;
import gallerio.service.util.ResponseHelper;
import gallerio.service.util.UserHelper;
import gallerio.xmlrpc.ResponseHelperImpl;
import mproduct.CouponException;
import mproduct.ProductException;
import mproduct.StoreException;

public class LibraryTest {

	/**
	 * Clearing the static sService first is needed because the factory otherwise returns whatever
	 * service an earlier test built; the URL goes last in the three constructor arguments.
	 */
	private static GalleRioService service(String serviceClass, String url) throws Exception {
		GalleRioFactory.sService = null;
		return GalleRioFactory.getInstance().getGalleRioService(serviceClass, new Object[] {"haigou", "haigou", url});
	}

	@Test
	public void managerCallsCarryTheSessionOfTheLogin() throws Exception {
		GalleRioService s = service("gallerio.xmlrpc.GalleRioXmlRpcService", TestServer.base() + "/xmlrpc");
		// Before login the connection list is empty and after it the same manager returns friends,
		// so the session from login has to reach the connection manager's later calls.
		assertTrue(s.getConnectionManager().retrieveConnections().isEmpty());
		Session session = s.getSessionManager().login(new LoginRequest("demo@haigou.example", "demo123"));
		assertEquals("demo@haigou.example", session.getUser().getName());
		List<User> friends = s.getConnectionManager().retrieveConnections();
		assertFalse(friends.isEmpty());
		// A second login with a wrong password must throw SessionException; reaching fail means it
		// signed in.
		try {
			s.getSessionManager().login(new LoginRequest("demo@haigou.example", "wrong"));
			fail("a wrong password signs in");
		} catch (SessionException e) {
			// refused
		}
	}

	@Test
	public void aCallThatReachesNoServerEndsInItsManagersException() throws Exception {
		// Binding a ServerSocket to port 0 lets the system pick a free port, and closing it at
		// once leaves a port with no listener, so every call below meets a refused connection.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		GalleRioService s = service("gallerio.xmlrpc.GalleRioXmlRpcService", "http://127.0.0.1:" + port + "/xmlrpc");
		try {
			s.getProductManager().retrieveProductMatrix("", "");
			fail();
		} catch (ProductException e) {
		}
		try {
			s.getVendorManager().search("mid:null from:37.7,-122.4,100,km", "0,20", "");
			fail();
		} catch (StoreException e) {
		}
		try {
			s.getCouponManager().search("", "");
			fail();
		} catch (CouponException e) {
		}
		try {
			s.getTaxonomyManager().retrieveVocabulary("6");
			fail();
		} catch (TaxonomyException e) {
		}
		// Only the connection manager is also checked for a cause, so the transport failure must
		// be kept as the cause when it is wrapped.
		try {
			s.getConnectionManager().retrieveConnections();
			fail();
		} catch (ConnectionException e) {
			assertNotNull(e.getCause());
		}
	}

	/** Answers every call with an empty map and keeps the parameters of the last one. */
	static class Recorder extends GalleRioRpcService {
		/**
		 * Replaced on every call, so after a manager call it holds that call's parameters; it is
		 * null until the first call.
		 */
		Vector<Object> sent;

		public Object execute(String method, Vector<Object> params) {
			sent = params;
			return new HashMap<Object, Object>();
		}

		/**
		 * The array form is copied into a Vector and sent through the Vector form, so calls
		 * through either overload are recorded.
		 */
		public Object execute(String method, Object[] params) {
			return execute(method, new Vector<Object>(Arrays.asList(params)));
		}

		public ResponseHelper getResponseHelper() {
			return new ResponseHelperImpl();
		}

		/**
		 * An empty default vector means the recorded parameters hold only what the manager itself
		 * added.
		 */
		public Vector<Object> generateDefaultParams(String method) {
			return new Vector<Object>();
		}

		public void setSession(String key, String val) {
		}
	}

	@Test
	public void requestsCarryWhatTheCallerSet() throws Exception {
		// A privacy value set after construction must appear under the "privacy" key of the first
		// parameter map built from the list; the update request is checked the same way.
		CreateImageRequest create = new CreateImageRequest("t", null, null, null, null, null);
		create.setPrivacy("private");
		assertEquals("private", ImageManagerImpl.generateCreateImageRequestsParameter(Arrays.asList(create)).get(0).get("privacy"));
		UpdateImageRequest update = new UpdateImageRequest("3", "t", null, null, null);
		update.setPrivacy("private");
		assertEquals("private", ImageManagerImpl.generateUpdateImageRequestsParameter(Arrays.asList(update)).get(0).get("privacy"));

		Recorder r = new Recorder();
		// A pagination of index 2 and size 5 must reach the transport as the first parameter, a
		// map with "index" 2 and "size" 5.
		r.getProductItemManager().retrieveChecklist(new PaginationRequest(2, 5));
		Map<?, ?> page = (Map<?, ?>) r.sent.get(0);
		assertEquals(2, page.get("index"));
		assertEquals(5, page.get("size"));

		// A response whose "location" is a nested map must give a user whose location city is read
		// from that nested map.
		HashMap<Object, Object> response = new HashMap<Object, Object>();
		response.put("id", "7");
		response.put("location", new HashMap<Object, Object>(Map.of("city", "Los Angeles")));
		assertEquals("Los Angeles", UserHelper.generateUser(response, new ResponseHelperImpl()).getLocation().getCity());
	}

	@Test
	public void aCheckinWithAnUnreadableImageIsNotSent() throws Exception {
		// One request points at a file path that does not exist, the other at an http link.
		CreateImageRequest missing = new CreateImageRequest("t", null, null, null, "/no/such/photo.png", null);
		CreateImageRequest link = new CreateImageRequest("t", null, null, null, "http://example.com/a.png", null);
		// Runs the checkin once with only the missing file and once with the link before it, so an
		// earlier image in the list does not let the request through.
		for (List<CreateImageRequest> images : Arrays.asList(Arrays.asList(missing), Arrays.asList(link, missing))) {
			CheckinRequest request = new CheckinRequest("here", null, 37.7, -122.4);
			request.setCreateImageRequestList(images);
			Recorder r = new Recorder();
			try {
				r.getCheckinManager().checkin(request);
				fail("sent without its image");
			} catch (CheckinException e) {
			}
		}
		// The same missing file attached to a new attraction inside the checkin must also end in
		// CheckinException.
		CheckinRequest atANewPlace = new CheckinRequest("here", null, 37.7, -122.4);
		CreateAttractionRequest place = new CreateAttractionRequest("Cafe", null, 37.7, -122.4);
		place.add(missing);
		atANewPlace.setCreateAttractionRequest(place);
		try {
			new Recorder().getCheckinManager().checkin(atANewPlace);
			fail("sent without the place's image");
		} catch (CheckinException e) {
		}
	}

	@Test
	public void theStartUpCallsWorkOverJsonRpc() throws Exception {
		GalleRioService s = service("gallerio.jsonrpc.GalleRioJsonRpcService", TestServer.base() + "/jsonrpc");
		// connect runs first, before the product matrix and vocabulary calls are made over
		// JSON-RPC.
		s.getSessionManager().connect(null);
		assertFalse(s.getProductManager().retrieveProductMatrix("", "").isEmpty());
		Vocabulary categories = s.getTaxonomyManager().retrieveVocabulary("6");
		assertTrue(categories.getTerms().size() > 1);
	}
}
