package mproduct;

/**
 * Checked failure type for CouponManager.
 */
public class CouponException extends Exception {

    private static final long serialVersionUID = 1L;

    public CouponException() {
        super();
    }

    public CouponException(String arg0, Throwable arg1) {
        super(arg0, arg1);
    }

    public CouponException(String arg0) {
        super(arg0);
    }

    public CouponException(Throwable arg0) {
        super(arg0);
    }
}
