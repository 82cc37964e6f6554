package vending.billing.remote.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface of the store's in-app billing service, written the way AIDL would generate it: the
 * store implements Stub, the app talks to it through Stub.asInterface (a Proxy over the binder when
 * the service lives in another process).
 */
public interface RemoteBillingService extends IInterface {

	/**
	 * Answers RESPONSE_CODE 0 when the store sells items of this type to this package.
	 */
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	/**
	 * Asks the store to sell sku. The answer holds RESPONSE_CODE and, when the item was paid for,
	 * INAPP_PURCHASE_DATA (the purchase as JSON).
	 */
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) throws RemoteException;

	/**
	 * Uses up a bought item so it can be bought again. Answers a response code.
	 */
	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	public static abstract class Stub extends Binder implements RemoteBillingService {
		private static final String DESCRIPTOR = "vending.billing.remote.aidl.RemoteBillingService";
		static final int TRANSACTION_isBillingSupported = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_consumePurchase = IBinder.FIRST_CALL_TRANSACTION + 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The service object itself when it is in this process, else a Proxy; null for null.
		 */
		public static RemoteBillingService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof RemoteBillingService) {
				return (RemoteBillingService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_isBillingSupported: {
				data.enforceInterface(DESCRIPTOR);
				int result = isBillingSupported(data.readInt(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_getBuyIntent: {
				data.enforceInterface(DESCRIPTOR);
				Bundle result = getBuyIntent(data.readInt(), data.readString(), data.readString(),
						data.readString(), data.readString());
				reply.writeNoException();
				if (result != null) {
					reply.writeInt(1);
					result.writeToParcel(reply, WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_consumePurchase: {
				data.enforceInterface(DESCRIPTOR);
				int result = consumePurchase(data.readInt(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static final int WRITE_RETURN_VALUE = android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE;

		private static class Proxy implements RemoteBillingService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(apiVersion);
					data.writeString(packageName);
					data.writeString(type);
					remote.transact(TRANSACTION_isBillingSupported, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
					String developerPayload) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(apiVersion);
					data.writeString(packageName);
					data.writeString(sku);
					data.writeString(type);
					data.writeString(developerPayload);
					remote.transact(TRANSACTION_getBuyIntent, data, reply, 0);
					reply.readException();
					if (reply.readInt() != 0) {
						return Bundle.CREATOR.createFromParcel(reply);
					}
					return null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(apiVersion);
					data.writeString(packageName);
					data.writeString(purchaseToken);
					remote.transact(TRANSACTION_consumePurchase, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
