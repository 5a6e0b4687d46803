/*
 * Turns a task-list response into MyTask entries and also stores the response's "total" count in
 * the static field Utils.TASK3, which is written before the list is read. The result is null for
 * text that is not JSON or a missing or mistyped key. It is the filled list when "list" has
 * entries, and an empty list otherwise.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.MyTask;
import com.dalretra.plambus.utils.LogUtil;
import com.dalretra.plambus.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskInterface extends CachedBaseInterface {
	private static final String TAG = "MyTaskInterface";

	public MyTaskInterface(Context context, Handler hand) {
		super(context, hand);
	}

	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonObj;
		ArrayList<MyTask> mList = new ArrayList<MyTask>();
		try {
			if (jsonOrXmlStr.startsWith("(") && jsonOrXmlStr.endsWith(")")) {
				jsonObj = new JSONObject(jsonOrXmlStr.substring(1, jsonOrXmlStr.length() - 1));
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
				// Because TASK3 is assigned first, a later failure on a task entry still leaves
				// the new total in place; for example total 5 with a broken entry yields null, yet
				// TASK3 equals 5.
				Utils.TASK3 = jsonObj.getInt("total");
				if (!(jsonObj.isNull("list"))) 
				{
					JSONArray tmplist = jsonObj.getJSONArray("list");
					if (tmplist == null || tmplist.equals(JSONObject.NULL) || tmplist.length() <= 0) 
					{
					} 
					else {
						for (int index = 0; index < tmplist.length(); ++index) 
						{
							JSONObject obj = (JSONObject) tmplist.get(index);
							MyTask cl = new MyTask();
							cl.setSiteName(obj.getString("siteName"));//名称
							cl.setUpdateTime(obj.getString("updateTime"));//上次签到时间
							// points is read with getString, so a numeric value such as 10 is
							// stored as "10".
							cl.setJifen(obj.getString("points"));//获得积分
							cl.setDescription(obj.getString("description"));
							cl.setIsCheck(obj.getString("isCheck"));
							mList.add(cl);
						}
						return mList;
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
