/*
 * Parses a nearby-position reply into a three-level tree. Each entry of data.list becomes a
 * Dingwei with a name, map centre and id. Its sameSiteList becomes Site_site stops with
 * coordinates, distance and line names, and each stop's lines become SiteLine records. After the
 * parentheses are stripped and retCode is checked to be 1, three nested loops build the tree from
 * the inside out and attach a child list only when it has entries. Any missing or mistyped field
 * at any depth makes the whole result null.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.Dingwei;
import com.dalretra.plambus.bean.SiteLine;
import com.dalretra.plambus.bean.Site_site;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionListInterface extends CachedBaseInterface {
	private static final String TAG = "PositionListInterface";

	public PositionListInterface(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonObj;
		ArrayList<Dingwei> mList = new ArrayList<Dingwei>();
		try {
			if (jsonOrXmlStr.startsWith("(")
					&& jsonOrXmlStr.endsWith(")")) {
				jsonObj = new JSONObject(jsonOrXmlStr.substring(1,
						jsonOrXmlStr.length() - 1));
			} else {
				jsonObj = new JSONObject(jsonOrXmlStr);
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, "json exception");
			return null;
		}

		try {
			if (jsonObj.getInt("retCode") == 1) {
				jsonObj = jsonObj.getJSONObject("data");
				// This tests only that the key exists, so a list that is JSON null makes
				// getJSONArray throw and the result becomes null rather than an empty list.
				if (jsonObj.has("list")) {
					JSONArray jArray = jsonObj.getJSONArray("list");
					if (jArray == null || jArray == JSONObject.NULL
							|| jArray.length() <= 0) {
						return mList;
					}
					Dingwei item = null;
					JSONObject subJsonObj;
					for (int i = 0; i < jArray.length(); i++) {
						subJsonObj = (JSONObject) jArray.get(i);
						item = new Dingwei();
						item.setSiteName(subJsonObj.getString("siteName"));
						item.setAmapCenterLatitude(subJsonObj
								.getDouble("amapCenterLatitude"));
						item.setAmapCenterLongtitude(subJsonObj
								.getDouble("amapCenterLongtitude"));
						item.setId(subJsonObj.getString("id"));
						// A position without sameSiteList is added with no sites set.
						if (subJsonObj.has("sameSiteList")) {
							JSONArray jArray1 = subJsonObj
									.getJSONArray("sameSiteList");
							// An empty site array adds the position without sites and moves on to
							// the next entry.
							if (jArray1 == null || jArray1 == JSONObject.NULL
									|| jArray1.length() <= 0) {
								mList.add(item);
								continue;
							}
							ArrayList<Site_site> site_list = new ArrayList<Site_site>();
							Site_site siteSite = null;
							JSONObject subJsonObj1;
							for (int j = 0; j < jArray1.length(); j++) {
								subJsonObj1 = (JSONObject) jArray1.get(j);
								siteSite = new Site_site();
								siteSite.setAmapLatitude(subJsonObj1
										.getDouble("amapLatitude"));
								siteSite.setAmapLongitude(subJsonObj1
										.getDouble("amapLongitude"));
								siteSite.setId(subJsonObj1.getString("id"));
								siteSite.setLineNames(subJsonObj1
										.getString("lineNames"));
								siteSite.setNearDistance(subJsonObj1
										.getInt("nearDistance"));
								siteSite.setSiteStationName(subJsonObj1
										.getString("siteStationName"));
								if (subJsonObj1.has("lines")) {
									JSONArray jArray2 = subJsonObj1
											.getJSONArray("lines");
									// A stop whose lines array is empty is still added, with no
									// lines set, and the loop goes on to the next stop.
									if (jArray2 == null
											|| jArray2 == JSONObject.NULL
											|| jArray2.length() <= 0) {
										site_list.add(siteSite);
										continue;
									}
									ArrayList<SiteLine> line_list = new ArrayList<SiteLine>();
									SiteLine siteLine = null;
									JSONObject subJsonObj2;
									for (int k = 0; k < jArray2.length(); k++) {
										subJsonObj2 = (JSONObject) jArray2.get(k);
										siteLine = new SiteLine();
										siteLine.setCount(0);
										siteLine.setEndSite(subJsonObj2
												.getString("endSite"));
										// Line ids are read as long, while position and stop ids
										// are kept as strings.
										siteLine.setLineId(subJsonObj2
												.getLong("id"));
										siteLine.setLineName(subJsonObj2
												.getString("lineName"));
										siteLine.setIsGps(subJsonObj2
												.getString("isGps"));
										// The line's siteId is taken from the enclosing stop's id,
										// not from the line entry, so each SiteLine records the
										// stop it was listed under.
										siteLine.setSiteId(subJsonObj1
												.getString("id"));
										line_list.add(siteLine);
									}
									siteSite.setLines(line_list);
								}
								site_list.add(siteSite);
							}
							item.setSites(site_list);
						}
						mList.add(item);
					}
					return mList;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + e.getMessage());
			mList = null;
		}
		return mList;
	}
}
