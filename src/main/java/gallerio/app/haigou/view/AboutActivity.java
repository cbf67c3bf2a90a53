/*
 * Shows a fixed about screen: onCreate applies the layout and a set title and turns on the action
 * bar's up arrow, and selecting that arrow finishes the activity.
 */
package gallerio.app.haigou.view;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import gallerio.app.haigou.R;
import gallerio.app.util.Logger;

public class AboutActivity extends Activity {

	private final String CLASS_NAME = AboutActivity.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.enter(CLASS_NAME, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		
	    this.setTitle("关于mTraveler");
	    
	    ActionBar bar = this.getActionBar();
	    bar.setDisplayHomeAsUpEnabled(true);
	    
		Logger.exit(CLASS_NAME, "onCreate");		
	}

	/**
	 * Only the home (up) item is handled and reported as consumed; any other item goes to the
	 * framework default, whose result is returned.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            this.finish();
	            break;
	        default:
	        	ret = super.onOptionsItemSelected(item);
	            break;
	    }
	    return ret;
	}
}
