/*
 * Turns a server reply into a list of Notice items, one per entry under data.list. Parentheses
 * that wrap the whole reply are stripped before parsing, and text that is not a JSON object gives
 * null. A retCode other than 1, or a list that is absent or JSON null, gives an empty list, while
 * any missing field gives null.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.Notice;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeInterface  extends CachedBaseInterface{
	private static final String TAG = "NoticeInterface";
	public NoticeInterface(Context context, Handler handler) {
        super(context, handler);
    }
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) { 
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:"+jsonOrXmlStr);
		JSONObject jsonObj;
		ArrayList<Notice> mList = new ArrayList<Notice>();
		try {
			// Strips one enclosing pair of parentheses: "({\"retCode\":1})" has length 15, so
			// substring(1, 14) keeps just the braces and what lies between them.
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
			if (jsonObj.getInt("retCode") == 1){
				jsonObj = jsonObj.getJSONObject("data");
				// A list that is absent or JSON null skips the loop and falls through to the empty
				// list returned at the end.
				if(!jsonObj.isNull("list")){
					JSONArray jArray=jsonObj.getJSONArray("list");
					if (jArray == null || jArray == JSONObject.NULL
							|| jArray.length() <= 0) {
						return mList;
					}
					Notice item = null;
					JSONObject subJsonObj;
					for (int i = 0; i < jArray.length(); i++) {
						subJsonObj = (JSONObject)jArray.get(i);
						item = new Notice();
						item.articleId = subJsonObj.getString("articleId");
						item.categoryId = subJsonObj.getString("categoryId");
						item.title= subJsonObj.getString("title");
						item.createDate= subJsonObj.getString("createDate");
						item.description= subJsonObj.getString("description");
						mList.add(item);
					}
				return mList;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + e.getMessage());
			// A field missing from any entry throws away the items already read, so the caller
			// gets null rather than a partial list.
			mList=null;
		}
		return mList;
	}
}
