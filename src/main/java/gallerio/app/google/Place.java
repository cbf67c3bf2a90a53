/*
 * Holds a place's fields in a HashMap under the string keys below. Each getter returns the mapped
 * value's toString text, or null if the key is missing or mapped to null.
 */
package gallerio.app.google;

import java.util.HashMap;

public class Place extends HashMap<String, Object> {

    protected static final String CITY = "city";
    protected static final String STATE = "state";
    protected static final String COUNTRY = "country";
    protected static final String LATITUDE = "latitude";
    
    protected final String LONGITUDE = "longitude";
    protected static final String DESCRIPTION = "description";

    private static final long serialVersionUID = 1L;

    public Place() {

    }
    
    public String getCity() {
        // A value that is not a string, such as a number stored under this key, comes back as its
        // text form.
        return get(CITY) != null ? get(CITY).toString() : null;
    }
    
    public String getState() {
        return get(STATE) != null ? get(STATE).toString() : null;
    }
    
    public String getCountry() {
        return get(COUNTRY) != null ? get(COUNTRY).toString() : null;
    }
    
    public String getDescription() {
        return get(DESCRIPTION) != null ? get(DESCRIPTION).toString() : null;
    }
}
