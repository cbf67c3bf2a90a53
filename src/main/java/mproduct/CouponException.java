/*
 * Checked exception with a message, a cause, both or neither; CouponManagerImpl wraps each
 * RpcException in it and throws a bare one when a reply is not a map.
 */
package mproduct;

/**
 * Checked failure type for CouponManager.
 */
public class CouponException extends Exception {

    private static final long serialVersionUID = 1L;

    public CouponException() {
        super();
    }

    public CouponException(String message, Throwable cause) {
        super(message, cause);
    }

    public CouponException(String message) {
        super(message);
    }

    public CouponException(Throwable cause) {
        super(cause);
    }
}
