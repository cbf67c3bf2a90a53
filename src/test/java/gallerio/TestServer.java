/*
 * Starts one test server lazily on a free port and points the app's settings at it. base starts it
 * on first use under the class lock and returns its loopback URL; use sets the service class,
 * service URL and geoip URL properties.
 */
package gallerio;

import java.io.IOException;

import gallerio.stub.StubServer;

/**
 * The stand-in server for the tests, one per class loader on a free port, and the app's settings
 * pointed at it.
 */
public class TestServer {
	private static StubServer server;

	public static synchronized String base() {
		try {
			if (server == null) server = StubServer.start(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return "http://127.0.0.1:" + server.getPort();
	}

	/** Points the settings at url and drops the service that GalleRioFactory built for earlier ones. */
	public static void use(String serviceClass, String url) {
		System.setProperty("haigou.service.class", serviceClass);
		System.setProperty("haigou.service.url", url);
		System.setProperty("haigou.geoip.url", base() + "/json");
		// Cleared after the properties are set, so the factory's next lookup builds a service from
		// the new settings.
		GalleRioFactory.sService = null;
	}

	public static void useXmlRpc() {
		use("gallerio.xmlrpc.GalleRioXmlRpcService", base() + "/xmlrpc");
	}
}
