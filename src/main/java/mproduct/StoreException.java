/*
 * Checked exception with a message, a cause, both or neither; StoreManagerImpl wraps each
 * RpcException and ImageException in it and throws bare ones for wrong reply types.
 */
package mproduct;

/**
 * Checked failure type for StoreManager.
 */
public class StoreException extends Exception {

    private static final long serialVersionUID = 1L;

    public StoreException() {
        super();
    }

    public StoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public StoreException(String message) {
        super(message);
    }

    public StoreException(Throwable cause) {
        super(cause);
    }
}
