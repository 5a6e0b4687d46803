package com.dalretra.plambus;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalretra.plambus.bean.PayCostOrder;
import com.dalretra.plambus.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.talrera.baishan.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillTest extends ServerTest {
	@Before
	public void inTheCity() {
		Utils.CITY = "白山市"; // as the main screen finds it
		signIn("13800000001", "123456");
	}

	private static LifePayCostActivity openQuery() {
		LifePayCostMainActivity accounts = Robolectric.setupActivity(LifePayCostMainActivity.class);
		accounts.findViewById(R.id.add_account_layout).performClick();
		return next(accounts, LifePayCostActivity.class);
	}

	/** A new account's query screen, once its company's form and verify code have come. */
	private LifePayCostActivity newAccount() {
		LifePayCostActivity query = openQuery();
		idleUntil(() -> "白山供电公司".equals(text(query, R.id.elec_dep)) && server.verifyCode() != null);
		// The company's bill form, which shows nowhere on the screen.
		idleUntil(() -> ReflectionHelpers.getField(query, "bizBean") != null);
		return query;
	}

	@Test
	public void queryABillPayItUnpaidThenFindAndDeleteItInTheHistory() {
		LifePayCostActivity query = newAccount();
		query.findViewById(R.id.elec_city).performClick();
		Intent ask = shadowOf(query).peekNextStartedActivityForResult().intent;
		CostCityActivity cities = next(query, CostCityActivity.class);
		ListView cityList = (ListView) cities.findViewById(R.id.cost_pick_list);
		cityList.performItemClick(null, 0, 0);
		shadowOf(query).receiveResult(ask, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("白山", text(query, R.id.elec_city));
		idleUntil(() -> "白山供电公司".equals(text(query, R.id.elec_dep)));
		query.findViewById(R.id.elec_type).performClick();
		ask = shadowOf(query).peekNextStartedActivityForResult().intent;
		CostUnitActivity units = next(query, CostUnitActivity.class);
		((ListView) units.findViewById(R.id.cost_pick_list)).performItemClick(null, 0, 0);
		shadowOf(query).receiveResult(ask, shadowOf(units).getResultCode(), shadowOf(units).getResultIntent());

		type(query, R.id.elec_card_no, "1001001");
		type(query, R.id.valid_code, server.verifyCode());
		query.findViewById(R.id.next_btn).performClick();
		idleUntil(() -> shadowOf(query).peekNextStartedActivity() != null);
		LifePayCostResultActivity bill = next(query, LifePayCostResultActivity.class);
		assertEquals("张三", text(bill, R.id.elec_usr_name));
		assertEquals("-56.80", text(bill, R.id.elec_left));
		assertEquals("56.80", text(bill, R.id.elec_min));

		type(bill, R.id.pay_value, "56.80");
		bill.findViewById(R.id.start_pay_btn).performClick();
		// The pickers' requests above stay in the for-result list: wait for the payment's start itself.
		idleUntil(() -> shadowOf(bill).peekNextStartedActivity() != null);
		Intent pay = shadowOf(bill).peekNextStartedActivity();
		com.unionpay.uppay.PayActivity union = next(bill, com.unionpay.uppay.PayActivity.class);
		shadowOf(bill).receiveResult(pay, shadowOf(union).getResultCode(), shadowOf(union).getResultIntent());
		OrderInfomationActivity order = next(bill, OrderInfomationActivity.class);
		assertEquals("2", ((PayCostOrder) order.getIntent().getSerializableExtra("order")).getState());

		PayCostHistoryActivity history = Robolectric.setupActivity(PayCostHistoryActivity.class);
		ListView records = (ListView) history.findViewById(R.id.pay_cost_history_list);
		idleUntil(() -> rows(records) == 1 && "2".equals(((PayCostOrder) records.getAdapter().getItem(0)).getState()));
		assertEquals("1001001", ((PayCostOrder) records.getAdapter().getItem(0)).getCard_id());
		// Made today: the day reads 今天.
		assertEquals("今天", text(row(records, 0), R.id.history_week));
		records.getAdapter().getView(0, null, records).findViewById(R.id.pay_list_delete).performClick();
		idleUntil(() -> rows(records) == 0);
	}

	@Test
	public void anEmptyAccountNumberOrAWrongCodeIsRefused() {
		LifePayCostActivity query = newAccount();
		query.findViewById(R.id.next_btn).performClick();
		assertEquals("用电卡号不能为空", ShadowToast.getTextOfLatestToast());
		type(query, R.id.elec_card_no, "1001001");
		type(query, R.id.valid_code, "0000".equals(server.verifyCode()) ? "1111" : "0000");
		query.findViewById(R.id.next_btn).performClick();
		// The screen asks for the result even then, and says 查询失败 soon after.
		idleUntil(() -> ShadowToast.showedToast("验证码错误"));
		assertEquals(View.VISIBLE, query.findViewById(R.id.next_btn).getVisibility());

		// Before the company's bill form has come, nothing is queried. With the back-end gone it
		// never comes, however fast the screen opens.
		server.stop();
		LifePayCostActivity early = openQuery();
		type(early, R.id.elec_card_no, "1001001");
		early.findViewById(R.id.next_btn).performClick();
		assertEquals("获取业务要素失败", ShadowToast.getTextOfLatestToast());
	}
}
