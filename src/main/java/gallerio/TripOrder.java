/*
 * A Content linking a user and a tourist count to a TripInstance.
 */
package gallerio;

public interface TripOrder extends Content{

    int getNumberOfTourist();

    TripInstance getTripInstance();
    
    @Override
    String getUid();

    User getUser();

}
