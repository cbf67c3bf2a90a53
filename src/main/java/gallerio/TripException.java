/*
 * Checked exception shared by the trip, trip instance and trip order managers; its four
 * constructors pass message and cause to Exception.
 */
package gallerio;

public class TripException extends Exception {

    public TripException() {
    }

    public TripException(String detailMessage) {
        super(detailMessage);
    }

    public TripException(Throwable throwable) {
        super(throwable);
    }

    public TripException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
