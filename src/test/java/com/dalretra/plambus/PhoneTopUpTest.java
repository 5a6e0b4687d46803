package com.dalretra.plambus;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalretra.plambus.bean.PayCostOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talrera.baishan.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneTopUpTest extends ServerTest {
	@Test
	public void aTopUpEndsUnpaidAndItsOrderIsListedOpenedAndDeleted() {
		signIn("13800000001", "123456");
		PhoneCostMainActivity phone = Robolectric.setupActivity(PhoneCostMainActivity.class);
		type(phone, R.id.phone_num, "13912345678");
		idleUntil(() -> dialogShows(R.id.vc_text));
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vc_text)).setText(server.verifyCode());
		idleUntil(() -> "吉林白山移动".equals(text(phone, R.id.phone_from)));
		assertEquals("50元", text(phone, R.id.fifty));

		phone.findViewById(R.id.fifty_layout).performClick();
		idleUntil(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);
		Intent pay = shadowOf(phone).peekNextStartedActivityForResult().intent;
		com.unionpay.uppay.PayActivity union = next(phone, com.unionpay.uppay.PayActivity.class);
		shadowOf(phone).receiveResult(pay, shadowOf(union).getResultCode(), shadowOf(union).getResultIntent());
		PhoneCostInfoActivity paid = next(phone, PhoneCostInfoActivity.class);
		assertEquals("2", ((PayCostOrder) paid.getIntent().getSerializableExtra("order")).getState());

		((RadioButton) phone.findViewById(R.id.phone_history_radio)).setChecked(true);
		ListView orders = (ListView) phone.findViewById(R.id.phone_cost_history_list);
		idleUntil(() -> rows(orders) == 1 && "2".equals(((PayCostOrder) orders.getAdapter().getItem(0)).getState()));
		assertEquals("50", ((PayCostOrder) orders.getAdapter().getItem(0)).getMoney());
		// Made today: the day reads 今天.
		assertEquals("今天", text(row(orders, 0), R.id.history_week));
		orders.performItemClick(null, 0, 0);
		next(phone, PhoneCostInfoActivity.class);
		orders.getAdapter().getView(0, null, orders).findViewById(R.id.pay_list_delete).performClick();
		idleUntil(() -> rows(orders) == 0);
	}

	@Test
	public void aNumberThatIsNotAMobileIsNotQueried() {
		signIn("13800000001", "123456");
		PhoneCostMainActivity phone = Robolectric.setupActivity(PhoneCostMainActivity.class);
		type(phone, R.id.phone_num, "12345678901");
		settle();
		// No verify code was asked for, so no query can follow.
		assertNull(server.verifyCode());
	}
}
