/*
 * A Content holding a list of attractions, a default image and a type.
 */
package gallerio;

import java.util.List;

public interface Tour extends Content {

    List<Attraction> getAttractions();

    Image getDefaultImage();

    String getDescription();

    String getTourId();

    String getType();
}
