/*
 * Acts as a loading screen: it shows a spinner, listens on a local broadcast for the init action,
 * then starts ProductService with that same action and waits for the result. On success it opens
 * one activity, chosen from the PARAM_ACTIVITY extra. On failure it shows a dialog that cannot be
 * cancelled and then closes itself. The receiver is registered in onCreate and removed in
 * onDestroy, so it covers the whole lifetime of the activity.
 */
package gallerio.app.haigou.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import gallerio.app.haigou.R;
import gallerio.app.haigou.service.HaigouSystem;
import gallerio.app.haigou.service.ProductService;

public class HomeActivity extends Activity {
	/**
	 * Key of the extra read in onCreate; its value is a fully qualified activity class name that
	 * startActivity() maps to a target screen.
	 */
	public static final String PARAM_ACTIVITY = "param_activity";
	private ProgressBar spinner;
	private String launchActivity;

	/**
	 * Handles the init result; the "ret" extra defaults to false, so a broadcast without it is
	 * treated as a failure.
	 */
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ProductService.ACTION_INIT_HAIGOU_SYSTEM)) {
				boolean b = intent.getBooleanExtra("ret", false);
				if (b) {
					// A disabled location service only triggers a warning toast; navigation goes
					// ahead anyway.
					boolean check = HaigouSystem.checkLocationService(getApplication());
					if (!check) {
						Toast.makeText(HomeActivity.this, "您的定位服务没有打开。", Toast.LENGTH_SHORT).show();
					}
					startActivity();
				} else {
					// Connectivity picks the message: with a connection the service itself is
					// blamed, without one the network is. The only button dismisses the dialog and
					// finishes the activity.
					boolean check = HaigouSystem.checkNetworkConnection(getApplication());
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);
					alertDialogBuilder.setTitle("温馨提示").setMessage((check)?"对不起，海狗出了问题，请稍侯再试。":"您的网络环境不佳，请稍侯再试。").setCancelable(false).setPositiveButton("知道了",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									finish();
								}
							}).show();
				}
			}
		}
	};
	
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.home);
	    
	    launchActivity = (String) getIntent().getSerializableExtra(PARAM_ACTIVITY);
	    
		spinner = (ProgressBar) findViewById(R.id.home_progress);
		spinner.setVisibility(View.VISIBLE);

		IntentFilter f = new IntentFilter(ProductService.ACTION_INIT_HAIGOU_SYSTEM);
		// Registered before the service is started, so the result broadcast cannot arrive before a
		// receiver exists.
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, f);
		
	    startHaigouSystemService();
	}
	
	private void startHaigouSystemService() {
		Intent i = new Intent(getBaseContext(), ProductService.class);
		i.setAction(ProductService.ACTION_INIT_HAIGOU_SYSTEM);
		startService(i);
	}
	
	private void startActivity() {
		// The default target is DealsActivity; for example a MallDetailActivity name routes to
		// MallsActivity, and an unknown or empty name falls through to DealsActivity.
		Class<?> cls = DealsActivity.class;
		if ((launchActivity != null) && (launchActivity.length() > 0)) {
			if (launchActivity.equals(MallsActivity.class.getName()) || launchActivity.equals(MallDetailActivity.class.getName())) {
				cls = MallsActivity.class;
			} else if (launchActivity.equals(SearchActivity.class.getName()) || launchActivity.equals(SearchResultActivity.class.getName())) {
				cls = SearchActivity.class;
			} else if (launchActivity.equals(SettingsActivity.class.getName())) {
				cls = SettingsActivity.class;
			}
		}
		Intent i = new Intent(getBaseContext(), cls);
		// Calls the framework's startActivity(Intent), not the no-argument private method above.
		startActivity(i);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is swallowed so that destruction always completes.
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		} catch (Exception e) {
		}
	}
}
