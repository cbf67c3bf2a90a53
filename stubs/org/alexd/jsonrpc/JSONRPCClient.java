// Stand-in for the org.alexd android-json-rpc client: a JSON-RPC 2.0 call over HTTP POST with
// Jackson. Maps and lists go out as JSON objects and arrays; the result comes back with objects as
// HashMap (null entries dropped), arrays as Object[], whole numbers as Integer (Long if too big).
package org.alexd.jsonrpc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JSONRPCClient {
	private static final ObjectMapper MAPPER = new ObjectMapper();
	private final AtomicInteger nextId = new AtomicInteger();
	private final String url;

	private JSONRPCClient(String url) {
		this.url = url;
	}

	/** The URL is checked on the first call, where a bad one gives a JSONRPCException. */
	public static JSONRPCClient create(String url) {
		return new JSONRPCClient(url);
	}

	public Object call(String method, Object... params) throws JSONRPCException {
		Map<String, Object> request = new LinkedHashMap<String, Object>();
		request.put("jsonrpc", "2.0");
		request.put("id", nextId.incrementAndGet());
		request.put("method", method);
		request.put("params", params != null ? params : new Object[0]);
		JsonNode reply = null;
		int code;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(MAPPER.writeValueAsBytes(request));
			}
			code = c.getResponseCode();
			InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
			try {
				reply = in != null ? MAPPER.readTree(in) : null;
			} catch (IOException e) {
				if (code < 400) throw e; // an HTTP failure without a JSON body is reported below
			}
		} catch (IOException e) {
			throw new JSONRPCException(method + ": " + e.getMessage(), e);
		}
		JsonNode error = reply != null ? reply.get("error") : null;
		if (error != null && !error.isNull())
			throw new JSONRPCException(error.has("message") ? error.get("message").asText() : error.toString());
		if (code >= 400 || reply == null || !reply.isObject())
			throw new JSONRPCException(method + ": HTTP " + code + " without a JSON-RPC reply");
		return toJava(reply.get("result"));
	}

	private static Object toJava(JsonNode node) {
		if (node == null || node.isNull() || node.isMissingNode()) return null;
		if (node.isObject()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Map.Entry<String, JsonNode> e : node.properties())
				if (!e.getValue().isNull()) map.put(e.getKey(), toJava(e.getValue()));
			return map;
		}
		if (node.isArray()) {
			Object[] array = new Object[node.size()];
			for (int i = 0; i < array.length; i++) array[i] = toJava(node.get(i));
			return array;
		}
		if (node.isIntegralNumber()) return node.canConvertToInt() ? (Object) node.intValue() : (Object) node.longValue();
		if (node.isNumber()) return node.doubleValue();
		if (node.isBoolean()) return node.booleanValue();
		return node.asText();
	}
}
