/*
 * Shows a sign-up screen that takes an email and password, hands them to a background service as a
 * "signup" intent, and waits for a local broadcast with the same action to report the outcome.
 * Pressing the editor action on the password field checks the inputs, starts the service and opens
 * a spinner dialog. The receiver closes that dialog, then either shows a toast and opens the
 * profile screen or shows the prepared error dialog. The receiver is registered only between
 * onResume and onPause, so a result broadcast sent while the activity is paused is not received.
 */
package gallerio.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gallerio.app.UserSession;
import gallerio.app.common.R;
import gallerio.app.intent.UserIntent;
import gallerio.app.service.GalleRio;
import gallerio.app.util.Logger;

public class SignUpActivity extends Activity {
	private final String CLASS_NAME = SignUpActivity.class.getName();
	private ProgressDialog pdLogin = null;
	private AlertDialog alert = null;
	/**
	 * Handles the result broadcast, reading a boolean "ret" (false when absent) and the "user"
	 * name; it expects pdLogin to have been created by the editor action before any result
	 * arrives.
	 */
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {			
			if (intent.getAction().equals("signup")) {
				pdLogin.dismiss();			
				Boolean ret = intent.getBooleanExtra("ret", false);
				String user = intent.getStringExtra("user");
				Logger.i(CLASS_NAME, "BroadcastReceiver.onReceive", "Signup return " + ret + ", user: " + user);
				if (ret) {
					// success. 
					Toast.makeText(SignUpActivity.this, "Successfully registered: " + user, Toast.LENGTH_LONG).show();
					// On success the profile screen is started on top of this one, and this
					// activity is not finished here.
					onSignedup(context);					
				} else {
					// Failed
					showError();
				}				
			}			
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        
        init();
    }
	
	protected void onCreate(Bundle savedInstanceState, int appIconId) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        
        init();
	}

    /**
     * Builds the error dialog once per creation so showError only has to show it, then wires the
     * login link and the password field's editor action.
     */
    private void init() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Faled to Signup");
        alertDialogBuilder.setMessage("Email is not valid. Please enter a valid email address.");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alert = alertDialogBuilder.create();		        

        // Link to Login Screen
        TextView loginScreen = (TextView) findViewById(R.id.link_to_login);
        // Finishing returns to whichever activity launched this one.
        loginScreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });		
        
        EditText editText =  (EditText) findViewById(R.id.txtPass);
        // Fires only on the keyboard action of the password field; returning false after a failed
        // check leaves the event to default handling, and true marks it consumed.
        editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    	Logger.d(CLASS_NAME, "onEditorAction", "actionId = " + actionId);
		    	boolean handled = false;
		    	
				EditText txtUser = (EditText) findViewById(R.id.txtUser);
				EditText txtPass = (EditText) findViewById(R.id.txtPass);	

				// Check the inputs.
				String user = txtUser.getText().toString().trim();
				if (user == null || user.length() == 0) {
					Toast.makeText(SignUpActivity.this, "Email is not valid.", Toast.LENGTH_LONG).show(); 
					return handled;
				}				
				String pass = txtPass.getText().toString();
				if (pass == null || pass.length() == 0) {
					Toast.makeText(SignUpActivity.this, "Password is not valid.", Toast.LENGTH_LONG).show(); 
					return handled;
				}				
				
				// Start the signup service            	
            	UserIntent intent = new UserIntent(SignUpActivity.this, GalleRio.class, "signup");
				intent.putExtra("name", user);
				intent.putExtra("pass", pass);
				Logger.i(CLASS_NAME, "onClick", "signup " + user);
                startService(intent);

                // Show the dialog.
                pdLogin = new ProgressDialog(v.getContext());
                pdLogin.setCancelable(true);
                pdLogin.setMessage("Register user " + user + " ...");
                pdLogin.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdLogin.setProgress(0);
                pdLogin.setMax(100);
                pdLogin.show();		        
				
		        handled = true;
		        return handled;
		    }
		});
	}    

	private void showError() {
		alert.show();
	}
	
	private void setApplicationIcon(int iconId) {
        final ImageView ivApp=(ImageView)findViewById(R.id.ivApp);
        ivApp.setImageResource(iconId);		
	}

	@Override
	public void onResume() {
		super.onResume();

		// Set the filter to filter the intents.
		IntentFilter f = new IntentFilter("signup");
		// Registration goes through the local broadcast manager, so only broadcasts sent within
		// this app's process reach the receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, f);
	}

	@Override
	public void onPause() {
		// Unregistering before super.onPause pairs each registration in onResume with exactly one
		// removal.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		super.onPause();
	}
	
	/**
	 * Takes the user from the shared UserSession singleton rather than from the broadcast's "user"
	 * extra, so the session has to be filled by the time the success broadcast arrives.
	 */
	protected void onSignedup(Context context) {
		Intent i = new Intent(context, ProfileActivity.class);
		i.putExtra("user", UserSession.getInstance().getSession().getUser());
		startActivity(i);
	}
}
