/*
 * Callback invoked with the registration id string once registration completes.
 */
package gallerio.app.google.gcm;

public interface GcmListener {
    public void onRegistered(String registration_id);
}
