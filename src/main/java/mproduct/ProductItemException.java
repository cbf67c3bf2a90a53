/*
 * Checked exception for product-item failures, with the four usual Exception constructors
 * delegating straight to the superclass.
 */
package mproduct;

public class ProductItemException extends Exception {

    /**
     * Fixed serialization version, needed because Exception is Serializable.
     */
    private static final long serialVersionUID = 1L;

    public ProductItemException() {
        super();
    }

    public ProductItemException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProductItemException(String message) {
        super(message);
    }

    public ProductItemException(Throwable cause) {
        super(cause);
    }
}
