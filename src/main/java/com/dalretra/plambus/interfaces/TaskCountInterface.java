/*
 * Parses a reply whose "data" is a single integer into a TaskCount, copying retCode, retMsg and
 * that number without checking retCode first. The result is null when the text is not JSON or when
 * any of the three keys is missing or of the wrong type.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.TaskCount;
import com.dalretra.plambus.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCountInterface extends CachedBaseInterface
{
	private static final String TAG = "TaskCountInterface";
	public TaskCountInterface(Context context, Handler handler)
	{
		super(context, handler);
	}

	@Override
	public Object parseJSONXML(String jsonOrXmlStr)
	{
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonobj = null;
		TaskCount task = new TaskCount();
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
			// All three are read whatever retCode is, so a code other than 1 with integer data
			// still yields a filled TaskCount, while non-integer data yields null.
			task.retCode = jsonobj.getInt("retCode");
			task.retMsg = jsonobj.getString("retMsg");
			task.count = jsonobj.getInt("data");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + e.getMessage());
			task = null;
		}
		return task;
	}

}
