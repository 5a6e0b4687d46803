// Stand-in for UnionPay's payment starter. Billing can't be had here: it opens the stand-in
// PayActivity, which always answers unpaid, for the caller's request code 10.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		return startPayByJAR(activity, PayActivity.class, spId, sysProvider, tn, mode);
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
