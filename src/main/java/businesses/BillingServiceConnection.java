/*
 * Binds the remote billing service to the purchase screen. When the service connects, its binder
 * is wrapped in the RemoteBillingService interface and stored on the activity; disconnection sets
 * that field back to null.
 */
package businesses;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import vending.billing.remote.aidl.RemoteBillingService;

class BillingServiceConnection implements ServiceConnection {
	final BuyCoinActivity activity;

	BillingServiceConnection(BuyCoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.billingService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.billingService = RemoteBillingService.Stub.asInterface(service);
	}
}
