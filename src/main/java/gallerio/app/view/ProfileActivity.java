/*
 * Shows a user's profile from the serialized User in the "user" extra. The name goes into a text
 * view, and the picture is fetched through ImageThreadLoader from the full URL that ServiceProxy
 * builds. A cached picture is set at once; otherwise the loader's callback sets it later. Both
 * back routes finish the activity.
 */
package gallerio.app.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.MalformedURLException;

import gallerio.User;
import gallerio.app.ServiceProxy;
import gallerio.app.common.R;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;

public class ProfileActivity extends Activity {

	private final String CLASS_NAME = ProfileActivity.class.getName();

	private User _user = null;
	private ImageThreadLoader imageLoader = new ImageThreadLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		User user = (User) getIntent().getSerializableExtra("user");
		if (_user == null) {
			_user = user;
		} else {
			if (user.getId() != _user.getId()) {
				_user = user;
			}
		}

		getProfileImage(user);
		TextView tvDisplayName = (TextView) findViewById(R.id.tvDisplayName);
		tvDisplayName.setText(user.getName());
	}

	private void getProfileImage(User user) {
		final ImageView ivProfile = (ImageView) findViewById(R.id.ivProfile);
		Bitmap cachedImage = null;
		try {			
			 Logger.d(CLASS_NAME, "getProfileImage", "load image for: " +
			 user.getName());
			 
			// A malformed URL skips the load and logs the raw image URI, leaving the image view as
			// the layout set it.
			final String imgUrl = ServiceProxy.getFullUrl(user.getImageUri());
			cachedImage = imageLoader.loadImage(imgUrl,
					new ImageThreadLoader.ImageLoadedListener() {
						// The view is captured as final so this callback can set the downloaded
						// bitmap on it.
						public void imageLoaded(Bitmap imageBitmap) {
							ivProfile.setImageBitmap(imageBitmap);
							Logger.d(CLASS_NAME, "getProfileImage", "Image loaded: " + imgUrl);
						}
					});
		} catch (MalformedURLException e) {
			Logger.e(CLASS_NAME, "getProfileImage",
					"Bad remote image URL: " + user.getImageUri(), e);
		}
		
		// If image exists in cache, just set it.
		if (cachedImage != null) {
			ivProfile.setImageBitmap(cachedImage);
		}
	}

	@Override
	public void onBackPressed() {
		Logger.i(CLASS_NAME, "onBackPressed", "BACK ---------------------------------");
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.i(CLASS_NAME, "onKeyDown", "BACK ---------------------------------");
		boolean ret = false;
		// Back finishes the activity here and returns true, consuming the key; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
