package mproduct;

/**
 * Checked failure type; serialVersionUID is computed, not declared.
 */
public class SaleItemException extends Exception {

    public SaleItemException() {
        super();
    }

    public SaleItemException(String arg0, Throwable arg1) {
        super(arg0, arg1);
    }

    public SaleItemException(String arg0) {
        super(arg0);
    }

    public SaleItemException(Throwable arg0) {
        super(arg0);
    }
}
