/*
 * Email/password login screen. processLogin checks the user field, then starts the login service
 * with a UserIntent carrying "name" and "pass", and shows a progress dialog. The receiver listens
 * on the local "login" broadcast: on success it stores the credentials in "haigou_setting" and
 * finishes with RESULT_OK, and on failure it shows the alert that init built. onStart runs init
 * (listeners, alert, receiver registration) and then logs in automatically when stored credentials
 * exist. onStop unregisters, so the receiver is active only between start and stop.
 */
package gallerio.app.haigou.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import gallerio.app.haigou.R;
import gallerio.app.intent.UserIntent;
import gallerio.app.service.GalleRio;
import gallerio.app.util.MiscUtils;

public class LogInActivity extends Activity {
	/**
	 * Created only by processLogin; the automatic login in onStart creates none, hence the null
	 * check in the receiver.
	 */
	ProgressDialog pdLogin = null;
	
	/**
	 * Rebuilt by init on every onStart; showError relies on init having run first.
	 */
	private AlertDialog alert = null;
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
			public void onReceive(Context context, Intent intent) {
				// The dialog is dismissed before the outcome is checked, so it closes on both
				// success and failure.
				if (pdLogin != null) {
					pdLogin.dismiss();
				}
				String action = intent.getAction();
				if (action.equals("login")) {
					// A missing "ret" extra counts as failure and leads to the error alert.
					Boolean ret = intent.getBooleanExtra("ret", false);
					if (ret) {
						SharedPreferences settings = getSharedPreferences("haigou_setting", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						
						// Credentials are read back from the fields, not from the broadcast;
						// during automatic login onStart has already filled the fields with the
						// stored values, so the same values are written again.
						EditText txtUser = (EditText) findViewById(R.id.txtUser);
						String user =   txtUser.getText().toString();
						
						EditText txtPass = (EditText) findViewById(R.id.txtPass);
						String pass = txtPass.getText().toString();
	        			
						// Writes fblogin as false and an empty fbpasscode together with the
						// email/password pair; commit writes synchronously.
						editor.putBoolean("fblogin", false);
						editor.putString("fbpasscode", "");
						editor.putString("username", user);
						editor.putString("password", pass);

						editor.commit();
						
						onLogedIn(context);

					} else {
	        			showError();
	        		}
				}
			}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.login_layout);
		setTitle("登录帐户");

		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

    /**
     * Returns true only when a login request was sent, which the IME listener uses as its handled
     * flag; a blank or whitespace-only user field shows a toast and returns false.
     */
    private boolean processLogin(View v) {
    	boolean started = false;
    	EditText txtUser = (EditText) findViewById(R.id.txtUser);
    	EditText txtPass = (EditText) findViewById(R.id.txtPass);
    	
    	if (txtUser.getText().toString().trim().equals("")) {
    		MiscUtils.showToastGravity(LogInActivity.this, "请输入电子邮件地址。", Toast.LENGTH_SHORT, Gravity.CENTER);
    	} else {
    		UserIntent intent = new UserIntent(LogInActivity.this, GalleRio.class, "login");
    		String user =   txtUser.getText().toString();
    		String pass = txtPass.getText().toString();
    		intent.putExtra("name", user);
    		intent.putExtra("pass", pass);
            startService(intent);
            
            // The dialog uses the clicked view's context and can be cancelled with back.
            pdLogin = new ProgressDialog(v.getContext());
        	pdLogin.setCancelable(true);
        	pdLogin.setMessage("登录 ...");
        	pdLogin.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        	pdLogin.setProgress(0);
        	pdLogin.setMax(100);
        	pdLogin.show();
            started = true;
    	}
    	return started;
    }

	/**
	 * Runs on every onStart, so listeners and the alert are set up again each time, and the
	 * registration at the end pairs with the unregistration in onStop.
	 */
	private void init() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("登录失败");
		alertDialogBuilder.setMessage("电子邮件地址或密码有错误。");
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		alert = alertDialogBuilder.create();		
		
        EditText pswdBtn = (EditText)findViewById(R.id.txtPass);
        pswdBtn.setOnEditorActionListener( 
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
                	boolean handled = false;
                    // Only the GO action submits; other editor actions are left to default
                    // handling.
                    if(actionId==EditorInfo.IME_ACTION_GO){
                    	handled = processLogin(v);
                    }
                    return handled;
                }
            });  
        
        EditText userBtn = (EditText)findViewById(R.id.txtUser);
        userBtn.setOnEditorActionListener( 
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
                    // Returning false lets the system's default editor action run for the user
                    // field.
                    return false;
                }
            });  
        
		Button loginBtn = (Button) findViewById(R.id.login_button);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        processLogin(v);
			}
		});

		TextView forgetbtn = (TextView) findViewById(R.id.link_to_forget_password);
		forgetbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
		        EditText txtUser = (EditText) findViewById(R.id.txtUser);
	    		String user =   txtUser.getText().toString().trim();
		        // Password retrieval requires a non-empty and valid email address, a stricter
		        // check than login, which only rejects blank input.
		        if (user.equals("")) {
		    		MiscUtils.showToastGravity(LogInActivity.this, "请输入电子邮件地址。", Toast.LENGTH_SHORT, Gravity.CENTER);
		    	} else if (!MiscUtils.validEmailAddress(user)) {
		    		MiscUtils.showToastGravity(LogInActivity.this, "请输入有效的电子邮件地址。", Toast.LENGTH_SHORT, Gravity.CENTER);
		        } else {
						// Sends the "retrievepassword" action with the trimmed address; no result
						// broadcast is awaited for it.
						UserIntent intent = new UserIntent(LogInActivity.this, GalleRio.class, "retrievepassword");
						intent.putExtra("name", user);
						startService(intent);
						MiscUtils.showToastGravity(LogInActivity.this, "您将收到一封电子邮件，重置密码。请按照指示输入新密码。", Toast.LENGTH_LONG, Gravity.CENTER);
		        }
			}
		});
		
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("login"));
	}

    protected void onLogedIn(Context context) {
		Toast.makeText(this, "登入成功。", Toast.LENGTH_SHORT).show();
		
		Intent retIntent = new Intent();
		// Only the result code matters to the caller; the intent carries no extras.
		setResult(Activity.RESULT_OK, retIntent);
		finish();
	}

	private void showError() {
		alert.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		init();
		
		SharedPreferences settings = getSharedPreferences("haigou_setting", Context.MODE_PRIVATE);
		String usrname = settings.getString("username", "");
        String passwd = settings.getString("password", "");

		// When both stored values are non-empty, login is sent without a progress dialog; the
		// receiver still handles the result.
		if ((!usrname.isEmpty()) && (!passwd.isEmpty())) {
			((EditText) findViewById(R.id.txtUser)).setText(usrname);
			((EditText) findViewById(R.id.txtPass)).setText(passwd);
			UserIntent intent = new UserIntent(LogInActivity.this, GalleRio.class, "login");
			intent.putExtra("name", usrname);
			intent.putExtra("pass", passwd);
            startService(intent);
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
	}
	
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    // The up arrow, enabled in onCreate, simply finishes the screen like back.
	    case android.R.id.home:
            finish();
            return true;
            
	     default:
	    	 return super.onOptionsItemSelected(item);
	    }
	 }
}
