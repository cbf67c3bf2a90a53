/*
 * One Serializable entry of a trip, placed by an int day and order, with an attraction.
 */
package gallerio;

import java.io.Serializable;

public interface TripEntry extends Serializable {

    Attraction getAttraction();

    int getDay();
    
    String getNote();

    int getOrder();
    
    String getPid();

    boolean getRemind();

    String getTid();

    int getTimestamp();
}
