/*
 * Checked exception for sale-item failures, offering the four usual Exception constructors, each
 * passing its arguments straight to the superclass.
 */
package mproduct;

public class SaleItemException extends Exception {

    public SaleItemException() {
        super();
    }

    public SaleItemException(String message, Throwable cause) {
        super(message, cause);
    }

    public SaleItemException(String message) {
        super(message);
    }

    public SaleItemException(Throwable cause) {
        super(cause);
    }
}
