// Stand-in for UnionPay's payment screen. Billing can't be had here: every payment ends unpaid, and
// the result intent says so (pay_result "fail").
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("pay_result", "fail");
		setResult(RESULT_OK, result);
		finish();
	}
}
