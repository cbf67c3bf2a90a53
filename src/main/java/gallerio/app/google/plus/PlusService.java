/*
 * Shares an attraction to Google+ by building a PlusShare intent and starting it from the activity
 * passed to publish, not from the one held by the base class. The attached stream is the full URL
 * of the default image's preview, the text is the attraction's title, and the content link is the
 * attraction's URL built from its id.
 */
package gallerio.app.google.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.plus.PlusShare;

import gallerio.Attraction;
import gallerio.app.ServiceProxy;
import gallerio.app.google.GoogleService;
import gallerio.app.util.Logger;

public class PlusService extends GoogleService {
    
    private final String CLASS_NAME = PlusService.class.getName();
    
    public PlusService(Activity activity) {
        super(activity);
    }
    
    public void publish(Activity activity, Attraction attraction) {
        // The default image is dereferenced here, so an attraction without one fails before any
        // intent is built.
        Logger.d(CLASS_NAME, "publish", "thumbnail=" + attraction.getDefaultImage().getThumbnail()
                + ", preview=" + attraction.getDefaultImage().getPreview()
                + ", original=" + attraction.getDefaultImage().getOriginal());
        Uri imageUri = Uri.parse(ServiceProxy.getFullUrl(attraction.getDefaultImage().getPreview()));
        if (imageUri != null) {
            Intent shareIntent = new PlusShare.Builder(activity)
                    .setType("image/jpg")
                    .setStream(imageUri)
                    .setText(attraction.getTitle())
                    .setContentUrl(Uri.parse(ServiceProxy.getAttractionUrl(
                            attraction.getId())))
                            .getIntent();
             
            // Request code 0 is returned to that activity's onActivityResult when the share screen
            // closes.
            activity.startActivityForResult(shareIntent, 0);
        } else {
            Intent shareIntent = new PlusShare.Builder(activity)
                                .setType("text/plain")
                                .setText(attraction.getTitle())
                                .setContentUrl(Uri.parse(ServiceProxy.getAttractionUrl(
                                        attraction.getId())))
                                        .getIntent();
            activity.startActivityForResult(shareIntent, 0);
        }
    }
}
