package mproduct;

/**
 * Checked failure type for ProductManager.
 */
public class ProductException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProductException() {
        super();
    }

    public ProductException(String arg0, Throwable arg1) {
        super(arg0, arg1);
    }

    public ProductException(String arg0) {
        super(arg0);
    }

    public ProductException(Throwable arg0) {
        super(arg0);
    }
}
