/*
 * Stand-in for the Play store's billing service interface, which this machine does not have. The
 * service side (Stub) takes no payments: it answers unpaid, with no BUY_INTENT. The host binds it
 * for the com.android.vending.billing.InAppBillingService.BIND intent.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) throws RemoteException;

	class Stub extends Binder implements IInAppBillingService {
		static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

		public static IInAppBillingService asInterface(IBinder obj) {
			return obj instanceof IInAppBillingService ? (IInAppBillingService) obj : null;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
			return bundle;
		}
	}
}
