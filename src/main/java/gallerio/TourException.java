/*
 * Checked exception for tour calls; its constructors forward message and cause to Exception
 * unchanged, and serialVersionUID is fixed at 1.
 */
package gallerio;

public class TourException extends Exception {

    public TourException() {
        super();
    }

    public TourException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TourException(String detailMessage) {
        super(detailMessage);
    }

    public TourException(Throwable throwable) {
        super(throwable);
    }

    private static final long serialVersionUID = 1L;
}
