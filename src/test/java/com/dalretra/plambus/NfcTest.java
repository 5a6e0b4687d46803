package com.dalretra.plambus;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalretra.plambus.nfc.NfcHistoryActicity;
import com.dalretra.plambus.nfc.NfcMainActicity;
import com.dalretra.plambus.nfc.NfcValueActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.talrera.baishan.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NfcTest {
	@Test
	public void theCardPanelReplacesTheNoticeThenAnAmountIsChosenAndTheHistoryShown() {
		NfcMainActicity card = Robolectric.setupActivity(NfcMainActicity.class);
		assertEquals(View.GONE, card.findViewById(R.id.recharge_btn).getVisibility());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, card.findViewById(R.id.nfc_text_notice).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.recharge_btn).getVisibility());

		card.findViewById(R.id.recharge_btn).performClick();
		NfcValueActicity amounts = ServerTest.next(card, NfcValueActicity.class);
		amounts.findViewById(R.id.value_3).performClick();
		int[] ids = { R.id.value_1, R.id.value_2, R.id.value_3, R.id.value_4, R.id.value_5, R.id.value_6 };
		for (int id : ids) {
			int color = ((TextView) amounts.findViewById(id)).getCurrentTextColor();
			if (id == R.id.value_3) {
				assertEquals(Color.WHITE, color);
			} else {
				assertNotEquals(Color.WHITE, color);
			}
		}
		Dialog pay = ShadowDialog.getLatestDialog();
		assertTrue(pay.isShowing());
		pay.findViewById(R.id.cencel).performClick();
		assertFalse(pay.isShowing());

		card.findViewById(R.id.account_history).performClick();
		NfcHistoryActicity history = ServerTest.next(card, NfcHistoryActicity.class);
		assertEquals(5, ((ListView) history.findViewById(R.id.nfc_history_list)).getAdapter().getCount());
	}
}
