/*
 * A Content tied to one Trip, with an int date and a tourist count.
 */
package gallerio;

public interface TripInstance extends Content {
    
    int getDate();
    
    String getMeetingPlace();
    
    int getNumberOfTourist();
    
    Trip getTrip();

}
