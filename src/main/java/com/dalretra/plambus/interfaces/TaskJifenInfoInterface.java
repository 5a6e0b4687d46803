/*
 * Parses a reply listing the lines tied to a task into an ArrayList of LineTaskInfo. It maps the
 * snake_case keys end_site and line_direction, plus id, onto the bean. Unlike most of the list
 * parsers here, it reads no total and writes no shared Utils field. The result is null on
 * unparseable text or a missing or mistyped key. It is an empty list when retCode is not 1 or when
 * data.list is null or empty.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.LineTaskInfo;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskJifenInfoInterface extends CachedBaseInterface {

	private static final String TAG = "TaskJifenInfoInterface";
	public TaskJifenInfoInterface(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonobj = null;
		ArrayList<LineTaskInfo> mList = new ArrayList<LineTaskInfo>();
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
							LineTaskInfo siteline = new LineTaskInfo();
							siteline.setEndSite(mainline.getString("end_site"));
							// line_direction is kept as a string here, whereas the stop detail
							// parser reads lineDirection as an int.
							siteline.setLineDirection(mainline.getString("line_direction"));
							// The entry's "id" becomes the line id and must be readable as a long.
							siteline.setLineId(mainline.getLong("id"));
							mList.add(siteline);
						}
					}
					
			   }
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:"
					+ e.getMessage());
			// One failing entry drops every LineTaskInfo already collected.
			mList = null;
		}
		return mList;
	}

}
