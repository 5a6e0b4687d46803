/*
 * Parses a reply into a list of LineMode points, one per element of data.list. Each point holds
 * two coordinate pairs (amapLatitude/amapLongitude and siteLatitude/siteLongitude), the beforeSite
 * and nextSite ids, bsDistance, seq and lineId. Text that is not JSON, or any read error, gives
 * null. A non-1 retCode or an absent list gives an empty list.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.LineMode;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取公交线路轨迹点信息接口
 *
 */
public class GetBusLineModeInterface extends CachedBaseInterface {
	private static final String TAG = "GetBusLineModeInterface";

	public GetBusLineModeInterface(Context context, Handler handler) {
		super(context, handler);
	}

	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		ArrayList<LineMode> mList = new ArrayList<LineMode>();

		JSONObject obj = null;
		try {
			if (jsonOrXmlStr.startsWith("(") && jsonOrXmlStr.endsWith(")")) {
				obj = new JSONObject(jsonOrXmlStr.substring(1,
						jsonOrXmlStr.length() - 1));
			} else {
				obj = new JSONObject(jsonOrXmlStr);
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, "json exception");
			return null;
		}
		try {
			int retCode = obj.getInt("retCode");
			if (retCode == 1) {
				JSONObject data = obj.getJSONObject("data");
				// Unlike the isNull checks in the other parsers here, has() is true for a list
				// that is present but JSON null. Such a value reaches getJSONArray, which throws,
				// and the result becomes null instead of an empty list.
				if (data.has("list")) {
					JSONArray list = data.getJSONArray("list");
					if (list != null && list != JSONObject.NULL && list.length() > 0) {
						for (int i = 0; i < list.length(); i++) {
							JSONObject busElem = (JSONObject) list.get(i);
							LineMode busLineMode=new LineMode();
							
							busLineMode.setAmapLatitude(busElem.getDouble("amapLatitude"));
							busLineMode.setAmapLongitude(busElem.getDouble("amapLongitude"));
							busLineMode.setSiteLatitude(busElem.getDouble("siteLatitude"));
							busLineMode.setSiteLongitude(busElem.getDouble("siteLongitude"));
							busLineMode.setBeforeSite(busElem.getLong("beforeSite"));
							busLineMode.setNextSite(busElem.getLong("nextSite"));
							busLineMode.setBsDistance(busElem.getInt("bsDistance"));
							busLineMode.setSeq(busElem.getLong("seq"));
							busLineMode.setLineId(busElem.getLong("lineId"));
							
							// Points are appended in reply order. No sorting by seq happens here,
							// so any ordering by seq has to come from the server.
							mList.add(busLineMode);
						}
					}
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
