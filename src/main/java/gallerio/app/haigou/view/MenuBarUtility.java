/*
 * Drives the shared bottom menu bar: selectMenu paints the current screen's button gray and the
 * other three white, and onClickMenubar opens the screen of a clicked button with
 * FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance of that screen is brought to the front
 * instead of stacked again. A click on the current screen's button does nothing.
 */
package gallerio.app.haigou.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import gallerio.app.haigou.R;
import gallerio.app.util.MiscUtils;

class MenuBarUtility {
	static void selectMenu(Activity act, int id) {
		highlightMenu(act, id, R.id.button_malls);
		highlightMenu(act, id, R.id.button_search);
		highlightMenu(act, id, R.id.button_deals);
		highlightMenu(act, id, R.id.button_setting);
	}
	
	static void onClickMenubar(Activity act, int curId, int clickId) {
		if (curId != clickId) {
			String action = "";
			switch (clickId) {
			case R.id.button_malls:
				Intent intent = new Intent(act.getBaseContext(), MallsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				act.startActivity(intent);
				break;
			case R.id.button_search:
				intent = new Intent(act.getBaseContext(), SearchActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				act.startActivity(intent);
				break;
			case R.id.button_deals:
				intent = new Intent(act.getBaseContext(), DealsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				act.startActivity(intent);
				break;
			case R.id.button_setting:
				intent = new Intent(act.getBaseContext(), SettingsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				act.startActivity(intent);
				break;
			default:
				break;
			}
			
			if (action.length() > 0) {
				MiscUtils.showNotImplemented(act, action);
			}
		}
	}
	
	private static void highlightMenu(Activity act, int highlightId, int id) {
		int color = id == highlightId ? Color.GRAY : Color.WHITE;
		View v = act.findViewById(id);
		// Each of the four ids must be in the activity's layout, since the view is used without a
		// null check.
		v.setBackgroundColor(color);
	}
}
