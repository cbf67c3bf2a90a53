/*
 * Checked exception with a message, a cause, both or neither; ProductManagerImpl wraps each
 * RpcException and NumberFormatException in it and throws a bare one for a non-map reply.
 */
package mproduct;

/**
 * Checked failure type for ProductManager.
 */
public class ProductException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProductException() {
        super();
    }

    public ProductException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProductException(String message) {
        super(message);
    }

    public ProductException(Throwable cause) {
        super(cause);
    }
}
