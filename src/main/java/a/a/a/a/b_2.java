package a.a.a.a;

import android.os.IBinder;

import vending.billing.remote.aidl.RemoteBillingService;

/**
 * Turns the binder handed to a ServiceConnection into the billing service interface.
 */
public class b_2 {
	public static RemoteBillingService a(IBinder service) {
		return RemoteBillingService.Stub.asInterface(service);
	}
}
