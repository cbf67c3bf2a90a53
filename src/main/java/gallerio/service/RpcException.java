package gallerio.service;

/**
 * Checked failure from GalleRioRpcService calls. Managers rethrow it as their own exception
 * types.
 */
public class RpcException extends Exception {
	private final static long serialVersionUID = 1L;

	public RpcException() {
		super();
	}
	
	public RpcException(String message, Throwable cause) {
		super(message, cause);
	}

	public RpcException(String message) {
		super(message);
	}

	public RpcException(Throwable cause) {
		super(cause);
	}
}
