// Stand-in for the org.alexd android-json-rpc client: the checked exception JSONRPCClient.call
// throws for a JSON-RPC error reply or an HTTP failure.
package org.alexd.jsonrpc;

public class JSONRPCException extends Exception {
	private static final long serialVersionUID = 1L;

	public JSONRPCException(String message) {
		super(message);
	}

	public JSONRPCException(String message, Throwable cause) {
		super(message, cause);
	}
}
