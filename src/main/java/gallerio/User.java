/*
 * A Serializable user record with contact data, several Location values (billing, home, mailing, a
 * single location and a list), int created and updated stamps, and last activity details.
 */
package gallerio;

import java.io.Serializable;
import java.util.List;

public interface User extends Serializable {

    Location getBillingAddress();

    /**
     * Times here, like getLastActivityTimestamp, are ints rather than date objects.
     */
    int getCreated();

    String getEmail();

    String getFullName();

    Location getHomeAddress();

    String getId();

    String getImageUri();

    Location getLocation();

    List<Location> getLocations();

    String getName();

    String getPassword();

    String getPhone();
    
    String getWeiboId();

    String getWechatId();
    
    String getQQId();

    /**
     * Returns last activity's id.
     */
    String getLastActivityId();

    /**
     * Returns last activity's timestamp.
     */
    int getLastActivityTimestamp();

    Location getMailingAddress();

    int getUpdated();
}
