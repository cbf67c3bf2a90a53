/*
 * Checked exception for rating calls; its four constructors pass message and cause straight to
 * Exception, and the serialVersionUID is fixed.
 */
package gallerio;

public class RatingException extends Exception {

    public RatingException() {
    }

    public RatingException(String message) {
        super(message);
    }

    public RatingException(Throwable cause) {
        super(cause);
    }

    public RatingException(String message, Throwable cause) {
        super(message, cause);
    }

    private static final long serialVersionUID = 5363714572195821093L;

}
