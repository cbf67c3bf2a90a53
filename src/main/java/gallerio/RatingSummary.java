/*
 * Unlike Rating, holds the average as a float and the own rating as an int.
 */
package gallerio;

public interface RatingSummary {
    float getAverage();

    int getMine();

    String getOid();

    int getTotal();
}
