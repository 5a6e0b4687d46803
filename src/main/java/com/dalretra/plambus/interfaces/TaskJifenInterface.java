/*
 * Parses a reply of point tasks into an ArrayList of JifenTask. Each entry holds the task total,
 * line name, stop name, publish time, the poster's avatar URL and nickname, and the task id.
 * data.total goes into the static Utils.TASK1. TaskJifenInterface1 parses the same shape but
 * writes Utils.TASK2, so the two keep separate counts. The result is null on unparseable text or
 * any missing key, and an empty list when retCode is not 1.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.JifenTask;
import com.dalretra.plambus.utils.LogUtil;
import com.dalretra.plambus.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskJifenInterface extends CachedBaseInterface {

	private static final String TAG = "TaskJifenInterface";
	public TaskJifenInterface(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonobj = null;

		ArrayList<JifenTask> mList = new ArrayList<JifenTask>();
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
				// Assigned before the list is read, so TASK1 keeps the new total even when a later
				// entry fails and null is returned.
				Utils.TASK1 = dataObj.getInt("total");
				if (!dataObj.isNull("list")) {
					JSONArray dataArray = dataObj.getJSONArray("list");
					if (dataArray != null && dataArray != JSONObject.NULL
							&& dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject mainline = (JSONObject) dataArray.get(i);
							JifenTask jifen = new JifenTask();
							// Server keys differ from the setter names: taskTotal goes to count,
							// name to line name, publishedTime to update time, avatarUrl to user
							// image and nickName to user name.
							jifen.setCount(mainline.getString("taskTotal"));
							jifen.setLine_name(mainline.getString("name"));
							jifen.setSite_name(mainline.getString("siteName"));
							jifen.setUpdate_time(mainline.getString("publishedTime"));
							jifen.setUser_image(mainline.getString("avatarUrl"));
							jifen.setUser_name(mainline.getString("nickName"));
							jifen.setTaskId(mainline.getString("id"));
							mList.add(jifen);
						}
					}
					
			   }
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:"
					+ e.getMessage());
			// A failure on any entry replaces the whole list with null, not just that entry.
			mList = null;
		}
		return mList;
	}

}
