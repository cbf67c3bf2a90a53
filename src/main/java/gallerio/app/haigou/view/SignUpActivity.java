/*
 * Registration screen: it checks the email and password fields, starts the GalleRio service with a
 * "signup" UserIntent and shows a progress dialog. A local "signup" broadcast ends the wait. On
 * success it saves the credentials into the "haigou_setting" preferences and finishes with
 * RESULT_OK; on failure it shows an alert built once in init. The receiver is registered only
 * between onResume and onPause, so a result that arrives while the activity is paused is not seen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import gallerio.app.haigou.R;
import gallerio.app.intent.UserIntent;
import gallerio.app.service.GalleRio;
import gallerio.app.util.MiscUtils;

public class SignUpActivity extends Activity {

	/**
	 * Created on each successful submit and dismissed when any broadcast arrives.
	 */
	private ProgressDialog pdLogin = null;

	/**
	 * Built once in init and reused for every failed signup.
	 */
	private AlertDialog alert = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
		setTitle("注册新帐号");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		init();
    }

    /**
     * Returns true only when the service was started; the editor listener returns this value as
     * its "handled" flag.
     */
    private boolean processRegister(View v) {
    	boolean calledService = false;
        EditText txtUser = (EditText)findViewById(R.id.txtUser);
        EditText txtPass = (EditText)findViewById(R.id.txtPass);

        // The user name is trimmed before it is checked and sent.
        String user = txtUser.getText().toString().trim();
        if (user == null || user.length() == 0) {
			MiscUtils.showToastGravity(this,
					"请输入电子邮件地址。", Toast.LENGTH_SHORT,
					Gravity.CENTER);
			return calledService;
        }
        if (! MiscUtils.validEmailAddress(user)) {
			MiscUtils.showToastGravity(this,
					"请输入有效的电子邮件地址。", Toast.LENGTH_SHORT, 
					Gravity.CENTER);
			return calledService;
        }
		// The password is not trimmed, so leading or trailing spaces are sent as typed.
		String pass = txtPass.getText().toString();
        if (pass == null || pass.length() == 0) {
			MiscUtils.showToastGravity(this,
					"请输入密码。", Toast.LENGTH_SHORT,
					Gravity.CENTER);
			return calledService;
        }
        
		// call signup service
		UserIntent intent = new UserIntent(this, GalleRio.class, "signup");
		intent.putExtra("name", user);
		intent.putExtra("pass", pass);
		startService(intent);

		// Cancelable, so Back closes the dialog, but the started service is not stopped and a
		// later result is still handled while the activity is resumed.
		pdLogin = new ProgressDialog(v.getContext());
		pdLogin.setCancelable(true);
		pdLogin.setMessage("注册 ...");
		pdLogin.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdLogin.setProgress(0);
		pdLogin.setMax(100);
		pdLogin.show();
		calledService = true;
		return calledService;
    }
	private void init() {		
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
        builder.setTitle("注册失败"); 
        builder.setMessage("电子邮件地址有错误。");  
        builder.setCancelable(false);  
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
        alert = builder.create();
		
       	EditText editText = (EditText) findViewById(R.id.txtPass);
       	editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            	// A key UP event is consumed without submitting, so one Enter press registers once
            	// (on DOWN). A null event, as from a soft-keyboard action, always submits.
            	if (event != null && event.getAction() == KeyEvent.ACTION_UP)
            		return true;
            	return processRegister(v);
		    }
        });
	
        Button loginBtn = (Button)findViewById(R.id.register_button);
        loginBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
			public void onClick(View v) {
				processRegister(v);
			}
		});
	}
	
	private void showError() {
		alert.show();
	}

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dismissed first so the spinner closes whether signup succeeded or failed.
            if(pdLogin != null)
                pdLogin.dismiss();
 
            String action = intent.getAction();

            // Signup
            if (action.equals("signup")) {
            	// A missing "ret" extra defaults to false and is treated as a failure.
            	Boolean ret = intent.getBooleanExtra("ret", false);
            	if (ret) {
            		SharedPreferences settings = getSharedPreferences("haigou_setting", Context.MODE_PRIVATE);
            		SharedPreferences.Editor editor = settings.edit();

            		EditText txtUser = (EditText)findViewById(R.id.txtUser);
            		EditText txtPass = (EditText)findViewById(R.id.txtPass);
            		String user = txtUser.getText().toString();
            		String pass = txtPass.getText().toString();
            		// The password login replaces any saved "fb" login by resetting both of those
            		// keys.
            		editor.putBoolean("fblogin", false);
            		editor.putString("fbpasscode", "");
            		editor.putString("username", user);
            		editor.putString("password", pass);
					// commit writes synchronously, so the values are stored before onSignedup
					// finishes the activity.
					editor.commit();
            		
            		onSignedup(context);
            	} else {
            		showError();
            	}
            }
        }
    };

	@Override
    public void onResume(){
        super.onResume();
        // Registered on every resume, and removed in onPause.
        IntentFilter f = new IntentFilter("signup");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, f);
    }

    @Override
    public void onPause(){  
       	LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);  
		super.onPause();  
    }
	
	protected void onSignedup(Context context) {
		Toast.makeText(this, "注册成功，欢迎您加入海狗。",
				Toast.LENGTH_LONG).show();
		Intent retIntent = new Intent();
		// The returned intent carries no extras; the caller only sees RESULT_OK.
		setResult(RESULT_OK, retIntent);
		finish();
	}

	@Override   
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId()) 
	    {
		    case android.R.id.home:
	        	finish();
	            return true;
	        default :
	        {
	            return super.onOptionsItemSelected(item);
	        }
	    }
	}
}
