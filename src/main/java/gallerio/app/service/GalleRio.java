/*
 * Runs account operations (password login, token login, signup, password recovery and profile
 * update) on the IntentService worker thread and reports each outcome by local broadcast. The
 * caller's Intent action names the operation, and its extras carry the inputs. onHandleIntent
 * matches the action, calls UserSession or the user manager from ServiceProxy, and sends back an
 * Intent with a boolean "ret" extra. Callers see results only through a LocalBroadcastManager
 * receiver registered for the reply action.
 */
package gallerio.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import gallerio.UserException;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.Logger;
import gallerio.request.DeviceRequest;
import gallerio.request.user.RecoverPasswordRequest;
import gallerio.request.user.RegisterRequest;
import gallerio.request.user.UpdateUserRequest;

public class GalleRio extends IntentService {
	private final String CLASS_NAME = GalleRio.class.getName();
	
	public GalleRio() {
		super("GalleRio");
	}

	/**
	 * Only delegates: IntentService queues the intent and passes it to onHandleIntent on a worker
	 * thread, one at a time.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The action checks are separate ifs rather than else-ifs, and an action that matches none
		// of them gets no reply.
		if (intent.getAction().equals("login")) {
			UserSession us = UserSession.getInstance();
			String userName = intent.getStringExtra("name");
			Logger.d(CLASS_NAME, "onHandleIntent", "User "+userName+" login... = ");
			Intent retIntent = new Intent("login");
			// "ret" carries what UserSession.login returns for the "name" and "pass" extras.
			if (us.login(userName, intent.getStringExtra("pass"))) {
				retIntent.putExtra("ret", true);
			}
			else { retIntent.putExtra("ret", false); }
			LocalBroadcastManager.getInstance(this).sendBroadcast(retIntent);
		}
			
		if (intent.getAction().equals("fblogin")) {
			UserSession us = UserSession.getInstance();
			String access_token = intent.getStringExtra("access_token");
			Logger.d(CLASS_NAME, "onHandleIntent", "access token login... ");
			// Facebook login answers with the same action as the regular login
			Intent retIntent = new Intent("login");
			if (us.fblogin(access_token)) {
				retIntent.putExtra("ret", true);
			}
			else { retIntent.putExtra("ret", false); }
			LocalBroadcastManager.getInstance(this).sendBroadcast(retIntent);
		}
			
		if (intent.getAction().equals("signup")) {
			String userName = intent.getStringExtra("name");
			Intent retIntent = new Intent("signup");
			// The name extra fills both of the first two request fields, and the request also
			// carries this device's ID and the platform string.
			RegisterRequest request = new RegisterRequest(userName, userName, intent.getStringExtra("pass"));
			request.setDeviceRequest(new DeviceRequest(DeviceUtil.getDeviceID(this.getApplication()), "android"));
			UserSession us = UserSession.getInstance();
			boolean signedup = false;
			try {
				Logger.d(CLASS_NAME, "onHandleIntent", "Signup User "+userName);
				// The session is set from the register result before signedup turns true, so a
				// UserException skips both and "ret" is false.
				us.setSession(ServiceProxy.getService().getUserManager().register(request));
				signedup = true;
			} catch (UserException e) {
				e.printStackTrace();
			}
			retIntent.putExtra("ret", signedup);
			retIntent.putExtra("user", userName);
			LocalBroadcastManager.getInstance(this).sendBroadcast(retIntent);
		}
		
		
		if (intent.getAction().equals("retrievepassword")) {
			String userName = intent.getStringExtra("name");
			Intent retIntent = new Intent("retrievepassword");
			// The name extra is passed as both the first and third request fields, with null
			// between them.
			RecoverPasswordRequest request = new RecoverPasswordRequest(userName, null, userName);
			boolean recover = false;
			try {
				Logger.d(CLASS_NAME, "onHandleIntent", "Retrieve User Password "+userName);
				// recover stays false when the call throws, so "ret" is false both when recovery
				// is refused and when it fails.
				recover = ServiceProxy.getService().getUserManager().recoverPassword(request);
			} catch (UserException e) {
				e.printStackTrace();
			}
			retIntent.putExtra("ret", recover);
			retIntent.putExtra("user", userName);
			LocalBroadcastManager.getInstance(this).sendBroadcast(retIntent);
		}
		
		if (intent.getAction().equals("update")) {
			Intent retIntent = new Intent("update");
			// The request arrives as a serializable extra under "user". Only whether update throws
			// matters; its return value is discarded.
			UpdateUserRequest user = (UpdateUserRequest)intent.getSerializableExtra("user");
			boolean updated = false;
			try {
				ServiceProxy.getService().getUserManager().update(user);
				updated = true;
			} catch (UserException e) {
				e.printStackTrace();
			}
			
			// Like the other replies, "ret" tells whether update returned without throwing.
			retIntent.putExtra("ret", updated);
			LocalBroadcastManager.getInstance(this).sendBroadcast(retIntent);
		}
		

	}
	
}
