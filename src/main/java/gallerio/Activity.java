/*
 * Read-only view of one activity: its id, owning uid, type, int time, actors, message, attached
 * objects, location and default image.
 */
package gallerio;

import java.util.List;

public interface Activity
{
    public String getId();
    
    public String getUid();
    
    public String getType();
    
    public int getActivityTime();

    public List<User> getActors();
    
    public String getMessage();
    
    public List<Object> getObjects();
    
    public Location getLocation();
    
    public Image getDefaultImage();
}
