/*
 * Reads screen size and density from the system display metrics, converts between dp and px, and
 * caches the device's ANDROID_ID.
 */
package gallerio.app.util;

import android.app.Application;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class DeviceUtil {
	private static String ANDROID_ID = null;
	
	public static int getWidthPX() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		
		return dm.widthPixels;
	}
	
	public static int getHeightPX() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		
		return dm.heightPixels;
	}
	
	public static float dp2px(float dp) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

		// densityDpi / 160 is the scale factor, so at 320 dpi 10 dp gives 20 px.
		float px = dp * (dm.densityDpi / 160f);

		return px;
	}
	
	public static float px2dp(float px) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		float dp = px / (dm.densityDpi / 160f);

		return dp;
	}
	
	public static String getDeviceID(Application app) {
		// Fetched once per process, so later calls ignore their app argument.
		if (ANDROID_ID == null) {
			ANDROID_ID = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		
		return ANDROID_ID;
	}
}
