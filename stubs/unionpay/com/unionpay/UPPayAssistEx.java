// Stand-in for UnionPay's payment starter. Billing can't be had here: the payment screen it opens
// (startPayByJAR) is the stand-in PayActivity, which always answers unpaid, for the caller's request
// code 10; there is no UnionPay plug-in app to start or install.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	public static final int PLUGIN_NOT_INSTALLED = -1;

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		return PLUGIN_NOT_INSTALLED;
	}

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}

	/** There is no plug-in to install here. */
	public static boolean installUPPayPlugin(Activity activity) {
		return false;
	}
}
