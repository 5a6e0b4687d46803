package com.dalretra.plambus;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.model.LatLng;
import com.dalretra.plambus.bean.ChangeHistory;
import com.dalretra.plambus.utils.SHDatabaseHelper;
import com.dalretra.plambus.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.talrera.baishan.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransferTest extends ServerTest {
	private static SelectStationActivity select(String action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectStationActivity.class).setAction(action);
		return Robolectric.buildActivity(SelectStationActivity.class, intent).setup().get();
	}

	@Test
	public void plansFromAPlaceFoundByNameToAPointPickedOnTheMap() {
		SelectStationActivity from = select("from");
		type(from, R.id.select_search, "火车");
		ListView found = (ListView) from.findViewById(R.id.search_listview);
		idleUntil(() -> rows(found) == 1);
		found.performItemClick(null, 0, 0);
		Intent picked = shadowOf(from).getResultIntent();
		assertEquals(200, shadowOf(from).getResultCode());
		assertEquals("火车站", picked.getAction());

		SelectStationActivity to = select("to");
		to.findViewById(R.id.map_choose_address).performClick();
		Intent request = shadowOf(to).peekNextStartedActivityForResult().intent;
		MapActivity1 map = next(to, MapActivity1.class);
		((MapView) map.findViewById(R.id.baidu_map)).getMap()
				.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(41.9561, 126.4459)));
		ListView near = (ListView) map.findViewById(R.id.map1_listview);
		idleUntil(() -> rows(near) > 0 && "体育馆".equals(text(row(near, 0), R.id.address_name)));
		near.getAdapter().getView(0, null, near).performClick();
		idleUntil(map::isFinishing);
		shadowOf(to).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals(21, shadowOf(to).getResultCode());

		// What the main screen does with the two answers.
		Utils.fromLat = picked.getDoubleExtra("fromLat", 0);
		Utils.fromLng = picked.getDoubleExtra("fromLng", 0);
		Utils.from_address = picked.getAction();
		Utils.to_address = shadowOf(to).getResultIntent().getAction();
		Utils.step = 0;
		ChangeLineMainActivity plans = Robolectric.setupActivity(ChangeLineMainActivity.class);
		ListView list = (ListView) plans.findViewById(R.id.change_line_list);
		idleUntil(() -> rows(list) == 1);
		// The stand-in's plan walks the straight line between the two points.
		int metres = (int) Math.round(LatLng.distance(new LatLng(41.9370, 126.4180), new LatLng(41.9560, 126.4460)));
		assertEquals(metres, Utils.list.get(0).getDistance());

		list.performItemClick(null, 0, 0);
		GenericLineMapActivity route = next(plans, GenericLineMapActivity.class);
		assertTrue(((MapView) route.findViewById(R.id.baidu_map)).getMap().getOverlays().size() > 0);
		route.findViewById(R.id.result_item_info).performClick();
		GenericLineActivity steps = next(route, GenericLineActivity.class);
		ListView stepList = (ListView) steps.findViewById(R.id.all_step_list);
		assertEquals(1, rows(stepList));
		assertEquals(String.format("%.1f公里", metres / 1000.0),
				text(steps, R.id.result_item_time2));

		SHDatabaseHelper.init(plans);
		ArrayList<ChangeHistory> history = SHDatabaseHelper.getInstance().findChangeHistoryList();
		assertEquals(1, history.size());
		assertEquals("火车站", history.get(0).start_station);
		assertEquals("体育馆", history.get(0).end_station);
	}

	@Test
	public void anEmptyKeywordHidesTheSearchList() {
		SelectStationActivity from = select("from");
		ListView found = (ListView) from.findViewById(R.id.search_listview);
		type(from, R.id.select_search, "火车");
		assertEquals(View.VISIBLE, found.getVisibility());
		type(from, R.id.select_search, "");
		assertEquals(View.GONE, found.getVisibility());
	}

	@Test
	public void theOfflineMapsListHasNothingDownloaded() {
		OfflineMapManagerActivity offline = Robolectric.setupActivity(OfflineMapManagerActivity.class);
		ListView cities = (ListView) offline.findViewById(R.id.offline_map_list);
		assertTrue(rows(cities) > 0);
		for (int i = 0; i < rows(cities); i++) {
			assertEquals(101, ((MKOLUpdateElement) cities.getAdapter().getItem(i)).status);
		}
	}
}
