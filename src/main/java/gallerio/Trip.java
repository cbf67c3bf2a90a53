/*
 * A Content with int start, end and day count, String prices, a list of TripEntry values, a tour
 * guide and tourists.
 */
package gallerio;

import java.util.List;

public interface Trip extends Content {

    int getDays();
    
    int getEnd();

    List<TripEntry> getEntries();
    
    int getMaximumTourist();
    
    String getMeetingPlace();

    Image getDefaultImage();

    String getDescription();
    
    String getPrice();

    String getSalePrice();
    
    String getSummary();

    int getStart();

    User getTourGuide();

    List<User> getTourist();
}
