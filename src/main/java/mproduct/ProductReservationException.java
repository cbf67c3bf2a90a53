package mproduct;

/**
 * Checked failure type; no serialVersionUID is declared, so Java computes one.
 */
public class ProductReservationException extends Exception {

    public ProductReservationException() {
    }

    public ProductReservationException(String arg0, Throwable arg1) {
        super(arg0, arg1);
    }

    public ProductReservationException(String arg0) {
        super(arg0);
    }

    public ProductReservationException(Throwable arg0) {
        super(arg0);
    }
}
