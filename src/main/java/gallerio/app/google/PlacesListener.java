/*
 * Callback that receives a list of Place maps once they are ready.
 */
package gallerio.app.google;

import java.util.List;

public interface PlacesListener {
    public void onPlacesReady(List<Place> places);
}
