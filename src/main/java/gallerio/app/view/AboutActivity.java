/*
 * Shows the about screen with its title and an action bar up button, and closes itself when that
 * button is pressed.
 */
package gallerio.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import gallerio.app.common.R;
import gallerio.app.util.Logger;

/**
 * Activity of about.
 * 
 */
public class AboutActivity extends Activity {
	private final String CLASS_NAME = AboutActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.enter(CLASS_NAME, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_gallerio);
		setTitle(getResources().getString(R.string.about_gallerio_title));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Logger.exit(CLASS_NAME, "onCreate");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		// The up button arrives as android.R.id.home; finishing returns to the previous screen in
		// the back stack instead of starting a new one.
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
}
