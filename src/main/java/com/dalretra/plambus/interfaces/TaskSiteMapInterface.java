/*
 * Parses a reply of task stops into an ArrayList of TaskSiteMap, each carrying only a stop name
 * and its amapLatitude and amapLongitude. The reply may be wrapped in one pair of parentheses,
 * which are stripped before parsing. No total is read and no shared field is written. The result
 * is null on unparseable text or any missing or mistyped key. It is an empty list when retCode is
 * not 1 or when data.list is null or empty.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.TaskSiteMap;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSiteMapInterface extends CachedBaseInterface {

	private static final String TAG = "TaskSiteMapInterface";
	public TaskSiteMapInterface(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonobj = null;
		ArrayList<TaskSiteMap> mList = new ArrayList<TaskSiteMap>();
		
		try {
			if (jsonOrXmlStr.startsWith("(") && jsonOrXmlStr.endsWith(")")) {
				jsonOrXmlStr = jsonOrXmlStr.substring(1,
						jsonOrXmlStr.length() - 1);
				jsonobj = new JSONObject(jsonOrXmlStr);
			} else {
				jsonobj = new JSONObject(jsonOrXmlStr);
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, "json exception");
			return null;
		}

		try {
			int retCode = jsonobj.getInt("retCode");
			if (retCode == 1)
			{

				JSONObject dataObj = jsonobj.getJSONObject("data");
				if (!dataObj.isNull("list")) {
					JSONArray dataArray = dataObj.getJSONArray("list");
					if (dataArray != null && dataArray != JSONObject.NULL
							&& dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject mainline = (JSONObject) dataArray.get(i);
							TaskSiteMap site = new TaskSiteMap();
							// A missing or non-numeric coordinate makes the method return null
							// rather than skipping that stop.
							site.setAmapLatitude(mainline.getDouble("amapLatitude"));
							site.setAmapLongitude(mainline.getDouble("amapLongitude"));
							site.setSiteName(mainline.getString("siteName"));
							mList.add(site);
						}
					}
					
			   }
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:"
					+ e.getMessage());
			// Any stops already added are discarded along with the rest of the list.
			mList = null;
		}
		return mList;
	}

}
