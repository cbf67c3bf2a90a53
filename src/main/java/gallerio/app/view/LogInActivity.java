/*
 * Runs the login screen: user name and password login, Facebook login through the SDK session,
 * password retrieval and a Google+ client connection. Each request starts the GalleRio service
 * with a UserIntent naming it. The outcome comes back as a local broadcast with action "login",
 * whose "ret" extra chooses between saving the login and opening ProfileActivity or showing an
 * error dialog. onStart builds everything through init, connects the Plus client and logs in at
 * once with any stored login. onStop disconnects the client and unregisters the receiver.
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
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;

import gallerio.app.UserSession;
import gallerio.app.common.R;
import gallerio.app.intent.UserIntent;
import gallerio.app.service.GalleRio;
import gallerio.app.util.Logger;

/**
 * Use this class for login screen. 
 */
public class LogInActivity extends Activity implements
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

	private final String CLASS_NAME = LogInActivity.class.getName();
	/**
	 * True in retrieval mode, set by the forgot-password link: the password field is hidden and
	 * the user field's Done action sends a retrieval request.
	 */
	private boolean request_password = false;
	/**
	 * Kind of login last started; the receiver reads it on success to choose what to store, so it
	 * is set before the service is started.
	 */
	private boolean m_FBlogin = false;
	private String m_FBaccesstoken = "";
		
	/**
	 * Name of the private preferences file holding the saved login; the next three constants are
	 * keys in it, beside the "fblogin" flag.
	 */
	public static final String MYLOGIN = "mylogin";
	public static final String FBPASSCODE = "fbpasscode";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	/**
	 * Request code passed to startResolutionForResult and matched in onActivityResult.
	 */
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	
	ProgressDialog pdLogin = null;

	/**
	 * Activity opened by the register link; only the three-argument onCreate sets it, so with the
	 * standard onCreate it stays null.
	 */
	private Class<?> registerClass = null;

	private AlertDialog alert = null;

	// The client. Used to interact with Google+.
	private PlusClient mPlusClient;	

	// Stores errors that occur when trying to sign in.
	private ConnectionResult mConnectionResult;

	// A progress dialog to display when the user is connecting in
	// case there is a delay in any of the dialogs being ready.
	private ProgressDialog mConnectionProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
	}

	protected void onCreate(Bundle savedInstanceState, int appIconId,
			Class<?> registerClass) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);			
		this.registerClass = registerClass;		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the active Facebook session so it can finish an open login, and the
		// Plus client reconnects after a successful resolution.
		Logger.enter(CLASS_NAME, "onActivityResult", requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(this, requestCode, resultCode, data);
		}

		if (requestCode == REQUEST_CODE_RESOLVE_ERR && resultCode == RESULT_OK) {
			mConnectionResult = null;
			mPlusClient.connect();
		}
		Logger.exit(CLASS_NAME, "onActivityResult");
	}

	/**
	 * Called on every onStart, so dialogs, listeners and the Plus client are rebuilt each time,
	 * and the receiver is registered again after onStop removed it.
	 */
	private void init() {
		request_password = false;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Faled to login");
        alertDialogBuilder.setMessage("Invalid user or password");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
            }
          });
        alert = alertDialogBuilder.create();
        
		TextView registerFb = (TextView) findViewById(R.id.link_to_fb_register);
		registerFb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback can run on each session state change; only OPENED starts a login.
				Session.openActiveSession(LogInActivity.this, true,
						new Session.StatusCallback() {

							@Override
							public void call(Session session,
									SessionState state, Exception exception) {
								Logger.enter(CLASS_NAME,
										"StatusCallback.call", session, state, exception);
								if (SessionState.OPENED == state) {
									String access_token = session
											.getAccessToken();
									UserIntent intent = new UserIntent (
											LogInActivity.this, GalleRio.class,
											"fblogin");
									intent.putExtra("access_token",
											access_token);
									Logger.i(CLASS_NAME, "StatusCallback.call", "access_token received");
									
									// Set before the service starts so a success stores this token
									// rather than the text fields.
									m_FBaccesstoken = access_token;
									m_FBlogin = true;
									
									startService(intent);
									// Cancelable spinner, dismissed by the receiver when any
									// "login" broadcast arrives.
									pdLogin = new ProgressDialog(LogInActivity.this);
									pdLogin.setCancelable(true);
									pdLogin.setMessage("Login ...");
									pdLogin.setProgressStyle(ProgressDialog.STYLE_SPINNER);
									pdLogin.setProgress(0);
									pdLogin.setMax(100);
									pdLogin.show();
								}
								Logger.exit(CLASS_NAME, "StatusCallback.call");
							}
						});
			}
		});

		EditText pswdbtn = (EditText) findViewById(R.id.txtPass);			
		
		pswdbtn.setOnEditorActionListener( new TextView.OnEditorActionListener() {
		     @Override
		     public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		         boolean handled = false;
		         Logger.d(CLASS_NAME, "onEditorAction", "actionId = " + actionId); 
		         // Only Go on the password field starts a login. A name that is blank after
		         // trimming gets a toast and no request; otherwise the untrimmed name is sent.
		         if (actionId == EditorInfo.IME_ACTION_GO) {
		        	 	EditText txtUser = (EditText) findViewById(R.id.txtUser);
		        	 	EditText txtPass = (EditText) findViewById(R.id.txtPass);
		        	 	if (txtUser.getText().toString().trim().equals(""))	{      					
		        	 		Toast alert = Toast.makeText(LogInActivity.this, "User Name or Email is required!",   
		        	 				Toast.LENGTH_SHORT);   
		        	 		alert.setGravity(Gravity.CENTER, 0, 0);   
		        	 		alert.show();   
		        	 	} else {		           
		        	 		UserIntent intent = new UserIntent(
		        	 				LogInActivity.this, GalleRio.class, "login");
		        	 		String  user= txtUser.getText().toString();
		        	 		String  pass= txtPass.getText().toString();
		        	 		intent.putExtra("name", user);
		        	 		intent.putExtra("pass", pass);
		        	 		Logger.i(CLASS_NAME, "onClick",
							"name=" + user);
							m_FBlogin = false;
							startService(intent);
							pdLogin = new ProgressDialog(v.getContext());
							pdLogin.setCancelable(true);
							pdLogin.setMessage("Login ...");
							pdLogin.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pdLogin.setProgress(0);
							pdLogin.setMax(100);
							pdLogin.show();  
		        	 	}
		         }
		         return handled;
		     }
		});
		
		EditText userbtn = (EditText) findViewById(R.id.txtUser);				
		
		userbtn.setOnEditorActionListener( new TextView.OnEditorActionListener() {
		     @Override
		     public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		         boolean handled = false;
		         Logger.d(CLASS_NAME, "userbtn onEditorAction", "actionId = " + actionId); 
		         // Acts only in retrieval mode and on Done, which the forgot-password link set;
		         // afterwards the field goes back to Next and the password field reappears,
		         // leaving retrieval mode.
		         if (actionId == EditorInfo.IME_ACTION_DONE && request_password) {
		           
		        		UserIntent intent = new UserIntent(
		        				LogInActivity.this, GalleRio.class, "retrievepassword");
		        		EditText txtUser = (EditText) findViewById(R.id.txtUser);      		 			        	 				        	 	
		        	 	String name = txtUser.getText().toString();      			
		        	 	intent.putExtra("name", name);
		        	 	Logger.i(CLASS_NAME, "PASSWORD_RETRIEVE",
		        	 			"name=" + name);
		        	 	startService(intent);
		        	 	// Shown as soon as the request is started, without waiting for any reply.
		        	 	Toast alert = Toast.makeText(LogInActivity.this, "You will receive an email to reset password. Please follow the instruction to enter the new password",   
	        	 				Toast.LENGTH_SHORT);   
		        	 	alert.setGravity(Gravity.CENTER, 0, 0);   
		        	 	alert.show();
		        	 	request_password = false;
		        	 	EditText pswdbtn = (EditText) findViewById(R.id.txtPass);
		        	 	pswdbtn.setVisibility(View.VISIBLE);
		        	 	EditText userbtn = (EditText) findViewById(R.id.txtUser);      		 			        	 				        	 	
		        	 	userbtn.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		        	 	handled = true;		        	 	
		         }
		         return handled;
		     }
		});
		
        // The client reports to this activity through both callback interfaces; onStart connects
        // it and onStop disconnects it.
        mPlusClient = new PlusClient.Builder(this, this, this)
        .setActions("http://schemas.google.com/AddActivity", "http://schemas.google.com/BuyActivity")
        .build();

     // Initialize the progress dialog.
	     mConnectionProgressDialog = new ProgressDialog(this);
	     mConnectionProgressDialog.setMessage("Signing in...");		
		
		TextView registerScreen = (TextView) findViewById(R.id.link_to_register);
		registerScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), registerClass);
				startActivity(i);
			}
		});
		
		TextView forgetbtn = (TextView) findViewById(R.id.link_to_forget_password);
		forgetbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the password field and sets Done on the user field, so that field's editor
				// action sends a retrieval request.
				request_password = true;
				EditText pswdbtn = (EditText) findViewById(R.id.txtPass);
				pswdbtn.setVisibility(View.GONE);
			 	EditText userbtn = (EditText) findViewById(R.id.txtUser);      		 			        	 				        	 	
			 	userbtn.setImeOptions(EditorInfo.IME_ACTION_DONE);
			 	
			}
		});		

        // Listen for login results
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
           new IntentFilter("login"));		
	}

	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without "ret" counts as a failure.
			Boolean ret = intent.getBooleanExtra("ret",false);
			Logger.d(CLASS_NAME, "onReceive", "ret = "
					+ ret);
			if (pdLogin != null) {
				pdLogin.dismiss();
			}		
			
			// A Facebook success keeps the token and blanks the name and password. A password
			// success keeps the name and password read back from the fields and blanks the token.
			// onStart reads these values on the next start.
			if(ret == true){
				SharedPreferences settings = getSharedPreferences(MYLOGIN,Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("fblogin", m_FBlogin);
				
				if (m_FBlogin) {
					editor.putString(FBPASSCODE, m_FBaccesstoken);
					editor.putString(USERNAME, ""); 
					editor.putString(PASSWORD, "");
				} else {
										
					EditText txtUser = (EditText) findViewById(R.id.txtUser);
        			EditText txtPass = (EditText) findViewById(R.id.txtPass);      		 			        	 				        	 	
        			String name = txtUser.getText().toString();
        			String pass = txtPass.getText().toString();
					editor.putString(FBPASSCODE, "");
					editor.putString(USERNAME, name); 
					editor.putString(PASSWORD, pass);
				}
				
				// Commit the edits!
				editor.commit();		
				
				onLogedIn(context);
			}else{
				showError();	
			}			
		}
	};

	protected void onLogedIn(Context context) {
		Intent i = new Intent(context, ProfileActivity.class);
		// Expects UserSession to hold a session by the time a success arrives.
		i.putExtra("user", UserSession.getInstance().getSession().getUser());
		startActivity(i);
	}

	private void showError() {
		alert.show();
	}

	private void setApplicationIcon(int iconId) {
		ImageView ivApp = (ImageView) findViewById(R.id.ivApp);
		ivApp.setImageResource(iconId);
	}	
	
	@Override
	protected void onStart() {
		 super.onStart();	
		
		// init must come first because it creates mPlusClient.
		init();
         mPlusClient.connect();
		
		SharedPreferences settings = getSharedPreferences(MYLOGIN,Context.MODE_PRIVATE);
		boolean fblogin =settings.getBoolean("fblogin", false);     //2nd parameter is defaultValue
		
		// A stored Facebook flag with a non-empty token repeats the Facebook login. Otherwise a
		// stored name and password are put back in the fields and sent, and nothing is sent if
		// either is empty. No spinner is shown, but the receiver still handles the result.
		if(fblogin){
			String access_token = settings.getString(FBPASSCODE, "");         
	        if(!access_token.isEmpty()){
	        	m_FBlogin = true;
	        	m_FBaccesstoken = access_token;
	        	UserIntent intent = new UserIntent (
						this, GalleRio.class,
						"fblogin");
				intent.putExtra("access_token",
						access_token);
				startService(intent);
	        }
		}else{		
				
			String usrname = settings.getString(USERNAME, "");    //2nd parameter is defaultValue
			String passwd = settings.getString(PASSWORD, "");
			if(!usrname.isEmpty() && !passwd.isEmpty()){
				((EditText) findViewById(R.id.txtUser)).setText(usrname);
				((EditText) findViewById(R.id.txtPass)).setText(passwd);
				UserIntent intent = new UserIntent(
						this, GalleRio.class,
						"login");
				intent.putExtra("name", usrname);
				intent.putExtra("pass", passwd);				
				startService(intent);
			}
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		mPlusClient.disconnect();
		// Pairs with the registration in init, so results arriving while stopped do not reach this
		// activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
	}

    // This function is called when Google Play services encounters an error.
    @Override
    public void onConnectionFailed(ConnectionResult result) {
		Logger.enter(CLASS_NAME, "onConnectionFailed", result);
      // If the resolution intent cannot be sent, the client simply connects again; the result is
      // kept either way.
      if (mConnectionProgressDialog.isShowing()) {
          // Resolve the connection error while the sign-in dialog is showing.
          if (result.hasResolution()) {
              try {
                  result.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
              } catch (IntentSender.SendIntentException e) {
                  mPlusClient.connect();
              }
          }
      }
      // Save the result.
      mConnectionResult = result;
		Logger.exit(CLASS_NAME, "onConnectionFailed");

    }

	@Override
    public void onConnected(Bundle bundle) {
		Logger.enter(CLASS_NAME, "onConnected", bundle);
		Logger.d(CLASS_NAME, "onConnected", mPlusClient.getAccountName());
		Logger.d(CLASS_NAME, "onConnected", mPlusClient.getCurrentPerson().toString());

    	mConnectionProgressDialog.dismiss();

		Logger.exit(CLASS_NAME, "onConnected");
     }
	
	@Override
	public void onDisconnected() {
		Logger.enter(CLASS_NAME, "onConnected");

		Logger.exit(CLASS_NAME, "onConnected");
	}

}
