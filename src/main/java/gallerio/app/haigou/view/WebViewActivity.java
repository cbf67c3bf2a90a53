/*
 * In onCreate, reads both extras from the launching intent, sets the title, enables JavaScript and
 * loads the URL; the action bar's up button closes the activity.
 */
package gallerio.app.haigou.view;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gallerio.app.haigou.R;

/**
 * Shows the page of "param_url" under the title "param_title" inside the app.
 */
public class WebViewActivity extends Activity {

	/**
	 * Intent extra keys; whoever starts this activity must put the title and URL under exactly
	 * these names.
	 */
	static final String PARAM_TITLE = "param_title";
	static final String PARAM_URL = "param_url";

	/**
	 * True: web pages open in this activity rather than in an outside browser.
	 */
	public static boolean embedded() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);
		this.setTitle(getIntent().getStringExtra(PARAM_TITLE));
	    ActionBar bar = this.getActionBar();
	    // Shows the up arrow, whose press arrives in onOptionsItemSelected as android.R.id.home.
	    bar.setDisplayHomeAsUpEnabled(true);

		WebView webView = (WebView)findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links followed on the page stay in this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(PARAM_URL));
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // Finishing returns to the activity below in the back stack.
	            this.finish();
	            break;
	        default:
	        	// Any other item gets the default handling, and its result is returned.
	        	ret = super.onOptionsItemSelected(item);
	            break;
	    }
	    return ret;
	}
}
