/*
 * Parses a search reply into SearchHistory entries, each with an id, name and info and optional
 * numeric type and gps values. After stripping enclosing parentheses and checking for retCode 1,
 * it stores the reply's total in the shared Utils.COUNT before reading the list. That count is
 * therefore updated even when the list is empty or absent.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.SearchHistory;
import com.dalretra.plambus.utils.LogUtil;
import com.dalretra.plambus.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现搜索接口
 *
 */
public class SearchLineAndSiteInterface extends CachedBaseInterface {
	private static final String TAG = "SearchLineAndSiteInterface";
	public SearchLineAndSiteInterface(Context context, Handler handler){
		super(context, handler);
	}
	
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonObj;
		ArrayList<SearchHistory> mList = new ArrayList<SearchHistory>();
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
				// A missing total aborts the parse with null. The count written here stays in
				// Utils.COUNT even if a later entry fails.
				Utils.COUNT=jsonObj.getInt("total");
				if (!jsonObj.isNull("list")) {
					JSONArray jArray = jsonObj.getJSONArray("list");
					if (jArray == null || jArray == JSONObject.NULL
							|| jArray.length() <= 0) {
						return mList;
					}
					SearchHistory item = null;
					JSONObject subJsonObj;
					for (int i = 0; i < jArray.length(); i++) {
						subJsonObj = (JSONObject) jArray.get(i);
						item = new SearchHistory();
						item.id=subJsonObj.getString("lsid");
						item.search_name=subJsonObj.getString("name");
						item.info=subJsonObj.getString("info");
						// An empty type or gps string leaves the item's field at its default.
						// Otherwise the string is converted with Integer.valueOf, so "2" becomes
						// 2.
						if(!"".equals(subJsonObj.getString("type")))
							item.type=Integer.valueOf(subJsonObj.getString("type"));
						if(!"".equals(subJsonObj.getString("gps")))
							item.gps=Integer.valueOf(subJsonObj.getString("gps"));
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
