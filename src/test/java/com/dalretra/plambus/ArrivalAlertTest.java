package com.dalretra.plambus;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dalretra.plambus.service.ArriveService;
import com.dalretra.plambus.utils.PublicUtils;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.talrera.baishan.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArrivalAlertTest extends ServerTest {
	private ServiceController<ArriveService> service;

	@Before
	public void aTone() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	@After
	public void nowhere() {
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

	private static void standAt(String latLng) {
		System.setProperty(LocationClient.LOCATION_PROPERTY, latLng);
	}

	/** Hands the intents started for ArriveService to the one service, as Android would. */
	private void runService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(ArriveService.class, intent).create();
			}
			service.withIntent(intent).startCommand(0, 1);
		}
	}

	private AriveNoticeActivity alertScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AriveNoticeActivity.class);
		intent.putExtra("action", "line").putExtra("lineId", 1L).putExtra("lineName", "1路");
		AriveNoticeActivity screen = Robolectric.buildActivity(AriveNoticeActivity.class, intent).setup().get();
		TextView siteDialog = (TextView) screen.findViewById(R.id.site_dialog);
		idleUntil(() -> {
			runService();
			siteDialog.performClick();
			return dialogShows(R.id.dialog_site_list);
		});
		return screen;
	}

	private static void pick(int position) {
		ListView sites = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_site_list);
		sites.performItemClick(null, position, position);
	}

	@Test
	public void anAlertCountsDownToItsSiteThenFiresAndStops() {
		standAt("41.9395,126.4220"); // at 站前街, the second site of line 1
		AriveNoticeActivity screen = alertScreen();
		pick(4); // 长白山广场
		assertEquals("长白山广场", PublicUtils.getStringByKey(screen, "arrive_site_name"));
		idleUntil(() -> {
			runService();
			return service != null && !"".equals(text(screen, R.id.number1));
		});
		// Two stops from the next site (市政府) on, and the metres along the line from here.
		assertEquals("2", text(screen, R.id.number1));
		assertEquals("1.8", text(screen, R.id.distance1));

		standAt("41.9459,126.4403"); // a few metres before 长白山广场
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(opened);
		assertEquals("distance", opened.getStringExtra("action"));
		AriveNoticeActivity alert = Robolectric.buildActivity(AriveNoticeActivity.class, opened).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("前方即将到站长白山广场,请准备下车", SpeechSynthesizer.getLastSpoken());
		assertEquals("即将到站长白山广场,请准备下车!",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_layout)).getText().toString());

		ShadowDialog.getLatestDialog().findViewById(R.id.date_sure).performClick();
		runService();
		assertEquals(0L, PublicUtils.getLongByKey(alert, "arrive_site_id"));
		assertEquals("", text(screen, R.id.number1));
	}

	@Test
	public void aSiteAlreadyPassedOrTheNearestCannotBeChosen() {
		standAt("41.9430,126.4270"); // at 市政府
		alertScreen();
		pick(1);
		assertEquals("已过站，不能选择", ShadowToast.getTextOfLatestToast());
		alertScreen();
		pick(2);
		assertEquals("距离目标站太近，不能选择", ShadowToast.getTextOfLatestToast());
	}
}
