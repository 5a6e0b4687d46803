package com.dalretra.plambus;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.dalretra.plambus.bean.ChangeHistory;
import com.dalretra.plambus.utils.SHDatabaseHelper;
import com.dalretra.plambus.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import cn.talrera.baishan.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
		// The next page, asked for at once, is empty but no "not found".
		assertNull(ShadowToast.getTextOfLatestToast());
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
		// 1路 and 3路 both stop at the station and the stadium; 1路 is the quicker ride.
		idleUntil(() -> rows(list) == 2);
		assertEquals("1路(3站)", text(row(list, 0), R.id.line_result_item_lu));
		assertEquals("3路(3站)", text(row(list, 1), R.id.line_result_item_lu));

		list.performItemClick(null, 0, 0);
		GenericLineMapActivity route = next(plans, GenericLineMapActivity.class);
		assertEquals("1路", text(route, R.id.result_item_lu));
		assertTrue(((MapView) route.findViewById(R.id.baidu_map)).getMap().getOverlays().size() > 0);
		route.findViewById(R.id.result_item_info).performClick();
		GenericLineActivity steps = next(route, GenericLineActivity.class);
		ListView stepList = (ListView) steps.findViewById(R.id.all_step_list);
		// Walk to the station's stop, ride three stops, walk to the picked point.
		assertEquals(3, rows(stepList));
		assertEquals("3站 ", text(steps, R.id.result_item_time1));
		TransitRouteLine.TransitStep ride = Utils.list.get(0).getAllStep().get(1);
		assertEquals("乘坐1路,经过3站,到达体育馆", ride.getInstructions());
		assertEquals(4, ride.getWayPoints().size());

		SHDatabaseHelper.init(plans);
		ArrayList<ChangeHistory> history = SHDatabaseHelper.getInstance().findChangeHistoryList();
		assertEquals(1, history.size());
		assertEquals("火车站", history.get(0).start_station);
		assertEquals("体育馆", history.get(0).end_station);
	}

	@Test
	public void anEmptyEndOpensNoPlanAndTheSwitchSwapsTheEnds() {
		MainActivity main = StartTest.mainScreen();
		((RadioButton) main.findViewById(R.id.exchange_radio_btn)).setChecked(true);
		TextView from = (TextView) main.findViewById(R.id.from_edit);
		TextView to = (TextView) main.findViewById(R.id.to_edit);
		from.performClick();
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		SelectStationActivity select = next(main, SelectStationActivity.class);
		type(select, R.id.select_search, "火车");
		ListView found = (ListView) select.findViewById(R.id.search_listview);
		idleUntil(() -> rows(found) == 1);
		found.performItemClick(null, 0, 0);
		shadowOf(main).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("火车站", from.getText().toString());
		assertEquals("", to.getText().toString());
		SHDatabaseHelper.init(main);
		int saved = SHDatabaseHelper.getInstance().findChangeHistoryList().size();
		main.findViewById(R.id.start_search).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(saved, SHDatabaseHelper.getInstance().findChangeHistoryList().size());

		main.findViewById(R.id.right_switch_from_to).performClick();
		idleUntil(() -> "火车站".equals(to.getText().toString()));
		assertEquals("", from.getText().toString());
		assertEquals("输入起点", from.getHint().toString());
		assertEquals("输入终点", to.getHint().toString());
		assertEquals(41.9370, Utils.destLat, 1e-6);
	}

	@Test
	public void theTabbedMapShowsThePlacesAroundAndPicksOneBySearch() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity2.class).putExtra("type", 2);
		MapActivity2 map = Robolectric.buildActivity(MapActivity2.class, intent).setup().get();
		ViewGroup pages = (ViewGroup) map.findViewById(R.id.id_view_pager);
		idleUntil(() -> pages.getChildCount() > 0
				&& rows((ListView) pages.getChildAt(0).findViewById(R.id.map1_listview)) > 0);
		map.findViewById(R.id.map1_search).requestFocus();
		type(map, R.id.map1_search, "火车");
		ListView found = ReflectionHelpers.getField(map, "map_listview");
		idleUntil(() -> rows(found) == 1);
		found.performItemClick(null, 0, 0);
		assertEquals(601, shadowOf(map).getResultCode());
		assertEquals("火车站", shadowOf(map).getResultIntent().getAction());
		assertEquals(41.9370, Utils.destLat, 1e-6);
	}

	@Test
	public void theSearchListShowsTheLastKeywordOnlyAndHidesWhenEmpty() {
		SelectStationActivity from = select("from");
		ListView found = (ListView) from.findViewById(R.id.search_listview);
		// Typed fast: the first keyword's page comes in after the second keyword was asked for.
		type(from, R.id.select_search, "火");
		type(from, R.id.select_search, "火车");
		assertEquals(View.VISIBLE, found.getVisibility());
		settle();
		assertEquals(1, rows(found));
		type(from, R.id.select_search, "");
		assertEquals(View.GONE, found.getVisibility());
		// The keyboard's done key sends no key event.
		((EditText) from.findViewById(R.id.select_search)).onEditorAction(EditorInfo.IME_ACTION_DONE);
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
