/*
 * Checked exception for product-reservation failures; its four constructors mirror those of
 * Exception, the no-argument one leaving message and cause null.
 */
package mproduct;

public class ProductReservationException extends Exception {

    public ProductReservationException() {
    }

    public ProductReservationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProductReservationException(String message) {
        super(message);
    }

    public ProductReservationException(Throwable cause) {
        super(cause);
    }
}
