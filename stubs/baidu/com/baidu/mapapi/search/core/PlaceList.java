// Stand-in for the Baidu map SDK's search service: the small place list that its searches answer
// from, and the posting of answers to the main thread as the SDK does.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PlaceList {
	/** name, district, street, number, latitude, longitude: places of one small city. */
	private static final String[][] PLACES = {
			{ "火车站", "浑江区", "站前街", "1号", "41.9370", "126.4180" },
			{ "市政府", "浑江区", "浑江大街", "20号", "41.9430", "126.4270" },
			{ "人民医院", "浑江区", "光明路", "8号", "41.9480", "126.4350" },
			{ "长白山广场", "浑江区", "浑江大街", "56号", "41.9460", "126.4410" },
			{ "第一中学", "浑江区", "学府路", "3号", "41.9520", "126.4200" },
			{ "汽车客运站", "浑江区", "通江路", "15号", "41.9350", "126.4320" },
			{ "体育馆", "八道江区", "体育路", "2号", "41.9560", "126.4460" } };
	/** Bus lines, each its name and then its stops in order: the back-end's lines at the places above. */
	public static final String[][] LINES = {
			{ "1路", "火车站", "市政府", "长白山广场", "体育馆" },
			{ "2路", "第一中学", "市政府", "人民医院", "长白山广场" },
			{ "3路", "火车站", "汽车客运站", "人民医院", "体育馆" } };
	public static final String CITY = "白山市";
	public static final String PROVINCE = "吉林省";

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static List<PoiInfo> all() {
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		for (String[] p : PLACES) {
			PoiInfo info = new PoiInfo();
			info.name = p[0];
			info.district = p[1];
			info.street = p[2];
			info.address = CITY + p[1] + p[2] + p[3];
			info.city = CITY;
			info.location = new LatLng(Double.parseDouble(p[4]), Double.parseDouble(p[5]));
			list.add(info);
		}
		return list;
	}

	/** Places whose name or address holds the keyword. */
	public static ArrayList<PoiInfo> find(String keyword) {
		ArrayList<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo info : all()) {
			if (keyword != null && !keyword.isEmpty()
					&& (info.name.contains(keyword) || info.address.contains(keyword))) {
				found.add(info);
			}
		}
		return found;
	}

	/** Places within the radius, nearest first. */
	public static ArrayList<PoiInfo> near(LatLng point, double radius) {
		ArrayList<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo info : all()) {
			if (LatLng.distance(point, info.location) <= radius) {
				found.add(info);
			}
		}
		found.sort((a, b) -> Double.compare(LatLng.distance(point, a.location), LatLng.distance(point, b.location)));
		return found;
	}

	public static PoiInfo named(String name) {
		for (PoiInfo info : all()) {
			if (info.name.equals(name)) {
				return info;
			}
		}
		return null;
	}

	public static PoiInfo nearest(LatLng point) {
		return near(point, Double.MAX_VALUE).get(0);
	}

	public static void post(Runnable answer) {
		MAIN.post(answer);
	}
}
