package com.dalretra.plambus;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dalretra.plambus.bean.NearbySite;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import cn.talrera.baishan.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {
	/** The screen StartActivity goes on to by itself. */
	private static Intent afterSplash() {
		StartActivity splash = Robolectric.setupActivity(StartActivity.class);
		idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	static MainActivity mainScreen() {
		Intent next = afterSplash();
		if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
			GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
			((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
			idleUntil(() -> guide.findViewById(R.id.startBtn) != null);
			guide.findViewById(R.id.startBtn).performClick();
			next = shadowOf(guide).getNextStartedActivity();
		}
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	@Test
	public void theFirstStartShowsTheGuideThenTheSitesNearTheUser() {
		assertEquals(GuideActivity.class.getName(), afterSplash().getComponent().getClassName());
		MainActivity main = mainScreen();
		ListView sites = (ListView) main.findViewById(R.id.expendlist);
		idleUntil(() -> rows(sites) > 0 && sites.getAdapter().getItem(sites.getHeaderViewsCount()) != null
				&& ((NearbySite) sites.getAdapter().getItem(sites.getHeaderViewsCount())).sitename != null);
		NearbySite first = (NearbySite) sites.getAdapter().getItem(sites.getHeaderViewsCount());
		assertEquals("市政府", first.sitename);
		assertEquals("1路,2路", first.lines);
	}

	@Test
	public void aSecondStartSkipsTheGuide() {
		MainActivity main = mainScreen();
		// The main screen's first-use cover, whose button marks the app as started.
		idleUntil(() -> main.findViewById(R.id.change_layout).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.startBtn).performClick();
		assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	@Test
	public void registerThenTheNextStartLogsInAsTheNewUser() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.register).performClick();
		Intent request = shadowOf(login).peekNextStartedActivityForResult().intent;
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.register_phone, "13900000009");
		type(register, R.id.register_password, "secret9");
		register.findViewById(R.id.register_btn).performClick();
		idleUntil(register::isFinishing);
		shadowOf(login).receiveResult(request, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		idleUntil(login::isFinishing);
		assertEquals("13900000009", PublicUtils.getStringByKey(login, "phoneNumber"));

		// The app starts again: it logs in with what the login kept.
		Utils.LOGIN = 0;
		MainActivity main = mainScreen();
		idleUntil(() -> Utils.LOGIN == 1);
		((RadioButton) main.findViewById(R.id.my_radio_btn)).setChecked(true);
		idleUntil(() -> text(main, R.id.my_name_).length() > 0);
		assertEquals(PublicUtils.getStringByKey(main, "nickName"), text(main, R.id.my_name_));
	}

	@Test
	public void theMyTabShowsTheUserAndTheAppGridOpensAnEntry() {
		signIn("13800000001", "123456");
		MainActivity main = mainScreen();
		((RadioButton) main.findViewById(R.id.my_radio_btn)).setChecked(true);
		ListView panel = (ListView) main.findViewById(R.id.my_listview);
		// Its rows: the user's counts, the notices, the app grid.
		idleUntil(() -> "乘客".equals(text(main, R.id.my_name_))
				&& "20".equals(text(row(panel, 0), R.id.jifen_num))
				&& "生活缴费".equals(text(row(panel, 2), R.id.text2)));
		row(panel, 2).findViewById(R.id.layout2).performClick();
		assertEquals(LifePayCostMainActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	private static String opened(MainActivity main, View entry) {
		entry.performClick();
		String name = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
		return name.substring(name.lastIndexOf('.'));
	}

	@Test
	public void theMainScreensEntriesOpenTheirScreens() {
		signIn("13800000001", "123456");
		MainActivity main = mainScreen();
		idleUntil(() -> main.findViewById(R.id.main_save) != null);
		assertEquals(".SearchActivity", opened(main, main.findViewById(R.id.main_search)));
		assertEquals(".SaveActivity", opened(main, main.findViewById(R.id.main_save)));
		assertEquals(".MessageActivity", opened(main, main.findViewById(R.id.main_message)));
		assertEquals(".NoticeActivity", opened(main, main.findViewById(R.id.main_notice_layout)));
		assertEquals(".NearLineActivity", opened(main, main.findViewById(R.id.tixing_radio_btn)));

		((RadioButton) main.findViewById(R.id.exchange_radio_btn)).setChecked(true);
		assertEquals(".MapActivity", opened(main, main.findViewById(R.id.from_choose)));

		((RadioButton) main.findViewById(R.id.my_radio_btn)).setChecked(true);
		ListView panel = (ListView) main.findViewById(R.id.my_listview);
		idleUntil(() -> "20".equals(text(row(panel, 0), R.id.jifen_num)));
		assertEquals(".JifenActivity", opened(main, row(panel, 0).findViewById(R.id.jifen_layouts)));
		assertEquals(".JifenTaskActivity", opened(main, row(panel, 1).findViewById(R.id.task_layout)));
		assertEquals(".UserNameActivity", opened(main, main.findViewById(R.id.header_logo)));
	}

	@Test
	public void theVersionCheckOffersTheStandInsUpdateAndDownloadsIt() {
		signIn("13800000001", "123456");
		MainActivity main = mainScreen();
		((RadioButton) main.findViewById(R.id.my_radio_btn)).setChecked(true);
		idleUntil(() -> main.findViewById(R.id.my_setting) != null);
		main.findViewById(R.id.my_setting).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.update_text).performClick();
		// The check's own progress dialog shows first; wait for the offer itself.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "发现新版本，确认升级".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		File apk = new File(Environment.getExternalStorageDirectory(), "download/update.apk");
		idleUntil(apk::exists);
		idleUntil(() -> apk.length() > 0);
	}
}
