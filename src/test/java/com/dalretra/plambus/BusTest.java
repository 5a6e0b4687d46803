package com.dalretra.plambus;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.dalretra.plambus.bean.NearLine;
import com.dalretra.plambus.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.talrera.baishan.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusTest extends ServerTest {
	/** 市政府 on line 1 going up: the station's platform on that side. */
	private static final long CITY_HALL_UP = 1004;

	private static String row(ListView list, int position, int id) {
		return text(row(list, position), id);
	}

	private JSONObject get(String path) throws Exception {
		try (InputStream in = new URL(server.url() + path).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private LineDetailActivity line(long lineId, long siteId, String siteName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineDetailActivity.class);
		intent.putExtra("lineId", lineId).putExtra("siteId", siteId).putExtra("siteName", siteName)
				.putExtra("lineName", "1路");
		return Robolectric.buildActivity(LineDetailActivity.class, intent).setup().get();
	}

	@Test
	public void aKeywordFindsTheLinesAndSitesThatHoldIt() {
		SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
		type(search, R.id.search_edit, "路");
		ListView sites = (ListView) search.findViewById(R.id.search_list);
		ListView lines = (ListView) search.findViewById(R.id.search_list1);
		idleUntil(() -> rows(sites) == 1 && rows(lines) == 3);
		assertEquals("光明路", row(sites, 0, R.id.search_text));
		assertEquals("1路", row(lines, 0, R.id.search_text));
		// Places through the map stand-in, by name or address, the first three shown.
		ListView places = (ListView) search.findViewById(R.id.search_list2);
		idleUntil(() -> rows(places) == 3);
		assertEquals("人民医院", row(places, 0, R.id.search_text));

		search.findViewById(R.id.more2).performClick();
		SearchActivity1 more = next(search, SearchActivity1.class);
		ListView all = (ListView) more.findViewById(R.id.search_list);
		idleUntil(() -> rows(all) == 3);
		lines.performItemClick(null, 0, 0);
		LineDetailActivity detail = next(search, LineDetailActivity.class);
		ListView sitesOfLine = (ListView) detail.findViewById(R.id.line_detail_list);
		idleUntil(() -> rows(sitesOfLine) == 6);

		// A site but no line, then nothing: a block with no hits hides, with its last rows.
		type(search, R.id.search_edit, "医院");
		idleUntil(() -> lines.getVisibility() == View.GONE && "人民医院".equals(row(sites, 0, R.id.search_text)));
		type(search, R.id.search_edit, "无此站");
		idleUntil(() -> sites.getVisibility() == View.GONE);
	}

	@Test
	public void aLineShowsItsSitesInOrderTheComingBusesAndTheOtherDirection() throws Exception {
		LineDetailActivity detail = line(1, CITY_HALL_UP, "市政府");
		ListView sites = (ListView) detail.findViewById(R.id.line_detail_list);
		idleUntil(() -> rows(sites) == 6 && text(detail.getWindow().getDecorView(), R.id.line_chepai1).startsWith("吉F"));
		assertEquals("火车站", row(sites, 0, R.id.line_site_name));
		assertEquals("体育馆", row(sites, 5, R.id.line_site_name));
		JSONArray buses = get("/busInterface/client/bus/getComingBus?lineId=1&siteId=" + CITY_HALL_UP)
				.getJSONObject("data").getJSONObject("busData").getJSONArray("busList");
		assertEquals(buses.getJSONObject(0).getString("carNo"), text(detail.getWindow().getDecorView(), R.id.line_chepai1));
		// The line's length, in kilometres.
		assertEquals("全程3公里  票价：1元", text(detail, R.id.line_distance));

		detail.findViewById(R.id.line_map).performClick();
		ActivityController<LineDetailMapActivity> opening = Robolectric.buildActivity(LineDetailMapActivity.class,
				shadowOf(detail).getNextStartedActivity()).create();
		// A second of the screen's time before any answer: the buses still wait for the line's model.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		LineDetailMapActivity map = opening.start().resume().visible().get();
		BaiduMap drawn = ((MapView) map.findViewById(R.id.baidu_map)).getMap();
		idleUntil(() -> drawn.getOverlays().stream()
				.anyMatch(o -> o.getExtraInfo() != null && o.getExtraInfo().getInt("bus") == 1));

		detail.findViewById(R.id.line_fanxiang).performClick();
		idleUntil(() -> "体育馆".equals(row(sites, 0, R.id.line_site_name)));
		assertEquals("火车站", row(sites, 5, R.id.line_site_name));
	}

	@Test
	public void collectALineAtASiteSeeItInTheFavouritesAndRemoveIt() throws Exception {
		signIn("13800000001", "123456");
		LineDetailActivity detail = line(1, CITY_HALL_UP, "市政府");
		ListView sites = (ListView) detail.findViewById(R.id.line_detail_list);
		idleUntil(() -> rows(sites) == 6);
		detail.findViewById(R.id.line_save).performClick();
		idleUntil(() -> {
			try {
				return get("/busInterface/client/bus/getCollectionList?userId=1").getJSONObject("data")
						.getJSONArray("list").length() == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		SaveActivity favourites = Robolectric.setupActivity(SaveActivity.class);
		ListView saved = (ListView) favourites.findViewById(R.id.save_list);
		idleUntil(() -> rows(saved) == 2 && "1路".equals(row(saved, 1, R.id.lineName)));
		assertEquals("市政府", row(saved, 0, R.id.site_name));
		// The site's locate button: its platforms on the map.
		saved.getAdapter().getView(0, null, saved).findViewById(R.id.dingwei).performClick();
		idleUntil(() -> shadowOf(favourites).peekNextStartedActivity() != null);
		DingweiMapActivity map = next(favourites, DingweiMapActivity.class);
		assertEquals("B站台", row((ListView) map.findViewById(R.id.same_site_list), 0, R.id.same_site_name));
		saved.getAdapter().getView(1, null, saved).findViewById(R.id.cencel_save_layout).performClick();
		idleUntil(() -> rows(saved) == 0);
		assertEquals(0, get("/busInterface/client/bus/getCollectionList?userId=1").getJSONObject("data")
				.getJSONArray("list").length());
	}

	@Test
	public void aSiteShowsTheLinesThroughIt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteInfoActivity.class);
		intent.putExtra("siteName", "市政府").putExtra("flag", "search");
		SiteInfoActivity site = Robolectric.buildActivity(SiteInfoActivity.class, intent).setup().get();
		ListView lines = (ListView) site.findViewById(R.id.site_item_listview);
		idleUntil(() -> rows(lines) == 4);
		assertEquals("途径线路  1路,2路", text(site, R.id.site_lines));

		// The site on the map at its platform A, with the other platform, across the road, listed.
		site.findViewById(R.id.site_dingwei).performClick();
		idleUntil(() -> shadowOf(site).peekNextStartedActivity() != null);
		DingweiMapActivity map = next(site, DingweiMapActivity.class);
		ListView platforms = (ListView) map.findViewById(R.id.same_site_list);
		assertEquals(1, rows(platforms));
		assertEquals("B站台", row(platforms, 0, R.id.same_site_name));
		assertEquals("1路,2路", row(platforms, 0, R.id.same_site_lines));
		assertTrue(((MapView) map.findViewById(R.id.baidu_map)).getMap().getOverlays().size() > 0);
	}

	@Test
	public void theLinesNearTheUser() {
		Utils.lat = "41.9430";
		Utils.lng = "126.4270";
		NearLineActivity near = Robolectric.setupActivity(NearLineActivity.class);
		ListView lines = (ListView) near.findViewById(R.id.near_line_list);
		// Each line near by, then its two directions.
		idleUntil(() -> rows(lines) == 9);
		assertEquals("1路", ((NearLine) lines.getAdapter().getItem(0)).getLineName());
		assertEquals("3路", ((NearLine) lines.getAdapter().getItem(6)).getLineName());
	}
}
