/*
 * A position given as latitude and longitude, both as doubles.
 */
package gallerio;

public interface Point {
    double getLatitude();

    double getLongitude();
}
