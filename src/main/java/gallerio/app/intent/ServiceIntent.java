/*
 * Intent used to start the app's services. The three-argument constructor sets the target class
 * and the action in one step.
 */
package gallerio.app.intent;

import android.content.Context;
import android.content.Intent;

public class ServiceIntent extends Intent {
	public ServiceIntent(Context packageContext, Class<?> cls, String action) {
		super(packageContext, cls);
		this.setAction(action);
	}

	public ServiceIntent(String action) {
		super(action);
	}

	public ServiceIntent(Context packageContext, Class<?> cls) {
		super(packageContext, cls);
	}
}
