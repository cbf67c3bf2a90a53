// Stand-in for the Haigou/GalleRio backend server: the HTTP side (XML-RPC at /xmlrpc, JSON-RPC 2.0 at
// /jsonrpc, files at /files/<name>, the geo-IP answer at /json, tiny pages at /web/... and /poi/...),
// listening on 127.0.0.1 only. The remote methods and their data live in Backend.
package gallerio.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.common.ServerStreamConnection;
import org.apache.xmlrpc.common.XmlRpcHttpRequestConfigImpl;
import org.apache.xmlrpc.server.XmlRpcErrorLogger;
import org.apache.xmlrpc.server.XmlRpcNoSuchHandlerException;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.server.XmlRpcStreamServer;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {

	private static final ObjectMapper JSON = new ObjectMapper();

	private final HttpServer http;
	private final ExecutorService executor;
	private final Backend backend;
	private final XmlRpcStreamServer xmlrpc;
	/** The session of the XML-RPC call being handled on this thread (from its Cookie header). */
	private final ThreadLocal<Backend.Session> current = new ThreadLocal<Backend.Session>();

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		backend = new Backend("http://127.0.0.1:" + http.getAddress().getPort());
		xmlrpc = new XmlRpcStreamServer() {};
		XmlRpcServerConfigImpl config = new XmlRpcServerConfigImpl();
		config.setEnabledForExtensions(true);
		config.setEncoding("UTF-8");
		xmlrpc.setConfig(config);
		xmlrpc.setHandlerMapping(name -> {
			if (!backend.has(name)) {
				throw new XmlRpcNoSuchHandlerException("No such method: " + name);
			}
			return (XmlRpcRequest request) -> {
				Object[] params = new Object[request.getParameterCount()];
				for (int i = 0; i < params.length; i++) {
					params[i] = request.getParameter(i);
				}
				try {
					return backend.call(name, params, current.get());
				} catch (Backend.Fault f) {
					throw new XmlRpcException(f.code, f.getMessage());
				}
			};
		});
		// a fault is an answer, not a server error: one line instead of a stack trace
		xmlrpc.setErrorLogger(new XmlRpcErrorLogger() {
			@Override
			public void log(String msg, Throwable t) {
				System.err.println("StubServer: fault: " + t);
			}
		});
		http.createContext("/xmlrpc", this::handleXmlRpc);
		http.createContext("/jsonrpc", this::handleJsonRpc);
		http.createContext("/", this::handleGet);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port). */
	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(port);
		server.http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		String base = "http://127.0.0.1:" + server.getPort();
		System.out.println("Stand-in server running (Ctrl-C stops it):");
		System.out.println("  XML-RPC:  " + base + "/xmlrpc");
		System.out.println("  JSON-RPC: " + base + "/jsonrpc");
		System.out.println("  geo-IP:   " + base + "/json");
		System.out.println("  files:    " + base + "/files/<name>");
		Thread.currentThread().join();
	}

	private void handleXmlRpc(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
			return;
		}
		final InputStream in = ex.getRequestBody();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		XmlRpcHttpRequestConfigImpl config = new XmlRpcHttpRequestConfigImpl();
		config.setEnabledForExtensions(true);
		config.setEncoding("UTF-8");
		current.set(backend.session(cookie(ex.getRequestHeaders().getFirst("Cookie"))));
		try {
			xmlrpc.execute(config, new ServerStreamConnection() {
				public InputStream newInputStream() {
					return in;
				}

				public OutputStream newOutputStream() {
					return out;
				}

				public void close() {
				}
			});
		} catch (XmlRpcException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			return;
		} finally {
			current.remove();
		}
		send(ex, 200, "text/xml; charset=UTF-8", out.toByteArray());
	}

	private String cookie(String header) {
		if (header != null) {
			for (String part : header.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(backend.sessionName())) {
					return kv[1];
				}
			}
		}
		return null;
	}

	private void handleJsonRpc(HttpExchange ex) throws IOException {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("jsonrpc", "2.0");
		try {
			Map<?, ?> request = JSON.readValue(ex.getRequestBody(), Map.class);
			// Every request gets a reply here, even one with no id, which JSON-RPC 2.0 treats as a
			// notification that the server must not answer.
			reply.put("id", request.get("id"));
			String method = String.valueOf(request.get("method"));
			Object p = request.get("params");
			// A params value that is not an array, such as the by-name object JSON-RPC 2.0 also
			// allows, is read here as no arguments at all.
			List<?> list = (p instanceof List) ? (List<?>) p : new ArrayList<Object>();
			Object[] params = new Object[list.size()];
			for (int i = 0; i < params.length; i++) {
				params[i] = Backend.wire(list.get(i));
			}
			if (!backend.has(method)) {
				throw new Backend.Fault(-32601, "No such method: " + method);
			}
			reply.put("result", backend.call(method, params, null));
		} catch (Backend.Fault f) {
			reply.put("error", error(f.code, f.getMessage()));
		} catch (IOException e) {
			reply.put("error", error(-32700, String.valueOf(e)));
		}
		send(ex, 200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(reply));
	}

	private static Map<String, Object> error(int code, String message) {
		Map<String, Object> error = new LinkedHashMap<String, Object>();
		error.put("code", code);
		error.put("message", message);
		return error;
	}

	private void handleGet(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.equals("/json")) {
			send(ex, 200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(backend.geo()));
		} else if (path.startsWith("/files/")) {
			byte[] data = backend.file(path.substring("/files/".length()));
			if (data == null) {
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, contentType(data), data);
			}
		} else if (path.startsWith("/web/") || path.startsWith("/poi/")) {
			String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Haigou " + path
					+ "</title></head><body><h1>Haigou stand-in page</h1><p>" + path + "</p></body></html>";
			send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String contentType(byte[] data) {
		if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P') {
			return "image/png";
		} else if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
