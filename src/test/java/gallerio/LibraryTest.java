package gallerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;

import gallerio.request.session.LoginRequest;
import mproduct.CouponException;
import mproduct.ProductException;
import mproduct.StoreException;

public class LibraryTest {

	private static GalleRioService service(String serviceClass, String url) throws Exception {
		GalleRioFactory.sService = null;
		return GalleRioFactory.getInstance().getGalleRioService(serviceClass, new Object[] {"haigou", "haigou", url});
	}

	@Test
	public void managerCallsCarryTheSessionOfTheLogin() throws Exception {
		GalleRioService s = service("gallerio.xmlrpc.GalleRioXmlRpcService", TestServer.base() + "/xmlrpc");
		assertTrue(s.getConnectionManager().retrieveConnections().isEmpty());
		Session session = s.getSessionManager().login(new LoginRequest("demo@haigou.example", "demo123"));
		assertEquals("demo@haigou.example", session.getUser().getName());
		List<User> friends = s.getConnectionManager().retrieveConnections();
		assertFalse(friends.isEmpty());
		try {
			s.getSessionManager().login(new LoginRequest("demo@haigou.example", "wrong"));
			fail("a wrong password signs in");
		} catch (SessionException e) {
			// refused
		}
	}

	@Test
	public void aCallThatReachesNoServerEndsInItsManagersException() throws Exception {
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
	}

	@Test
	public void theStartUpCallsWorkOverJsonRpc() throws Exception {
		GalleRioService s = service("gallerio.jsonrpc.GalleRioJsonRpcService", TestServer.base() + "/jsonrpc");
		s.getSessionManager().connect(null);
		assertFalse(s.getProductManager().retrieveProductMatrix("", "").isEmpty());
		Vocabulary categories = s.getTaxonomyManager().retrieveVocabulary("6");
		assertTrue(categories.getTerms().size() > 1);
	}
}
