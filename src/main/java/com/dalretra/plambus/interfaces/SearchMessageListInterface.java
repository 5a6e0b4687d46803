/*
 * Parses a message list reply into Messages objects. Once enclosing parentheses are stripped and
 * retCode is 1, data.total is written to the shared Utils.COUNT, the same static the search parser
 * sets, so whichever of the two ran last decides its value. Each entry of data.list is then copied
 * field by field. Unreadable text or any missing field gives null, and a retCode other than 1, or
 * a list that is absent or empty, gives an empty list.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.Messages;
import com.dalretra.plambus.utils.LogUtil;
import com.dalretra.plambus.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现消息列表接口
 *
 */
public class SearchMessageListInterface extends CachedBaseInterface {
	private static final String TAG = "SearchMessageListInterface";
	public SearchMessageListInterface(Context context, Handler handler){
		super(context, handler);
	}
	
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonObj;
		ArrayList<Messages> mList = new ArrayList<Messages>();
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
				// The total is stored before the list is checked, so it holds the server's count
				// even when this reply's list is empty.
				Utils.COUNT=jsonObj.getInt("total");
				if (!jsonObj.isNull("list")) {
					JSONArray jArray = jsonObj.getJSONArray("list");
					if (jArray == null || jArray == JSONObject.NULL
							|| jArray.length() <= 0) {
						return mList;
					}
					Messages item = null;
					JSONObject subJsonObj;
					for (int i = 0; i < jArray.length(); i++) {
						subJsonObj = (JSONObject) jArray.get(i);
						item=new Messages();
						item.setContent(subJsonObj.getString("content"));
						item.setCreateDate(subJsonObj.getString("createDate"));
						item.setIcon(subJsonObj.getString("icon"));
						// isRead and seq are read as ints and the rest as strings. A numeric
						// string such as "1" is still accepted, but a non-numeric one fails the
						// whole parse.
						item.setIsRead(subJsonObj.getInt("isRead"));
						item.setOperType(subJsonObj.getString("operType"));
						item.setSeq(subJsonObj.getInt("seq"));
						item.setTypeId(subJsonObj.getString("typeId"));
						item.setTypeName(subJsonObj.getString("typeName"));
						item.setUrl(subJsonObj.getString("url"));
						item.setTitle(subJsonObj.getString("title"));
						item.setUrlName(subJsonObj.getString("urlName"));
						item.setUrlUse(subJsonObj.getString("urlUse"));
						item.setUserId(subJsonObj.getString("userId"));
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
