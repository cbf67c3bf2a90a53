package gallerio.app.google;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import gallerio.app.google.gcm.GcmService;
import gallerio.app.util.Logger;

/**
 * Base for the Play services wrappers. It holds the Activity used for error dialogs, for finishing
 * and for the application context; setActivity lets one shared instance follow the current screen.
 */
public class GoogleService {

    public static final String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
    public static final String API_KEY = "YOUR_GOOGLE_API_KEY";

    private Activity activity;

    // The request code must be 0 or greater.
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String CLASS_NAME = GcmService.class.getName();
    
    public GoogleService(Activity activity) {
        this.activity = activity;
    }
    
    protected void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
    
    protected Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If it
     * doesn't, display a dialog that allows users to download the APK from the
     * Google Play Store or enable it in the device's system settings.
     */
    public boolean checkPlayServices() {
        // Returns true only when Play services report SUCCESS. A recoverable error shows the
        // resolution dialog; any other error logs and finishes the activity. Both cases return
        // false, so callers should stop setup.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // The user's choice comes back to the activity's onActivityResult with request
                // code 9000.
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST);
                // Ensure we have a dialog
                if (dialog != null) {
                    ErrorDialogFragment errorFragment = new ErrorDialogFragment();
                    errorFragment.setDialog(dialog);
                    // Shown through the activity's fragment manager under the tag "mSpot";
                    // showErrorDialog uses the same path.
                    errorFragment.show(activity.getFragmentManager(), "mSpot");
                }
            } else {
                Logger.i(CLASS_NAME, "checkPlayServices", "This device is not supported.");
                activity.finish();
            }
            return false;
        }
        return true;
    }

    private void showErrorDialog(int code) {
        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(code, activity, PLAY_SERVICES_RESOLUTION_REQUEST);
        // Ensure we have a dialog
        if (dialog != null) {
            ErrorDialogFragment errorFragment = new ErrorDialogFragment();
            errorFragment.setDialog(dialog);
            errorFragment.show(activity.getFragmentManager(), "mSpot");
        }
    }

    // A fragment to display an error dialog
    public static class ErrorDialogFragment extends DialogFragment {

        private Dialog mDialog = null;

        // Set the dialog to display
        public void setDialog(Dialog dialog) {
            mDialog = dialog;
        }

        // Return a Dialog to the DialogFragment.
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Returns whatever setDialog stored, so setDialog has to be called before show. A
            // fragment the system rebuilt (say on rotation) has none, so it shows no dialog.
            if (mDialog == null) {
                setShowsDialog(false);
            }
            return mDialog;
        }
    }
}
