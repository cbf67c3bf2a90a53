package mproduct;

/**
 * Checked failure type for ProductItemManager.
 */
public class ProductItemException extends Exception {

    /**
     * Fixed version keeps serialized instances readable after the class changes.
     */
    private static final long serialVersionUID = 1L;

    public ProductItemException() {
        super();
    }

    public ProductItemException(String arg0, Throwable arg1) {
        super(arg0, arg1);
    }

    public ProductItemException(String arg0) {
        super(arg0);
    }

    public ProductItemException(Throwable arg0) {
        super(arg0);
    }
}
