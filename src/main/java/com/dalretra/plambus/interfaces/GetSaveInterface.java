/*
 * Turns a saved-lines response string into a list of LineSave entries, each holding a lineId and
 * siteId pair, by overriding parseJSONXML from CachedBaseInterface. The result is null when the
 * text is not JSON or a key is missing or mistyped, even in a single entry. It is the filled list
 * on success. It is an empty list when retCode is not 1 or "list" is missing, null or empty.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.LineSave;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @描述： 用户获取收藏线路ID数组
 */
public class GetSaveInterface extends CachedBaseInterface {
	private static final String TAG = "GetSaveInterface";
	
	public GetSaveInterface(Context context, Handler hand) {
		super(context, hand);
	}
	
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonObj;
		ArrayList<LineSave> mList = new ArrayList<LineSave>();
		
		try {
			// One pair of wrapping parentheses is stripped before parsing, so "({\"retCode\":1})"
			// parses the same as the bare object; jsonOrXmlStr must be non-null because startsWith
			// is called on it.
			if (jsonOrXmlStr.startsWith("(") && jsonOrXmlStr.endsWith(")")) {
				jsonObj = new JSONObject(jsonOrXmlStr.substring(1, jsonOrXmlStr.length()-1));
			} else {
				jsonObj = new JSONObject(jsonOrXmlStr);
			}
		} 
		catch (JSONException e) {
			LogUtil.e(TAG, "json exception");
			return null;
		}
		try {
			int i = jsonObj.getInt("retCode");
			
			if(1 == i)
			{
				jsonObj = jsonObj.getJSONObject("data");
				if (!(jsonObj.isNull("list"))) 
				{
					JSONArray tmplist = jsonObj.getJSONArray("list");
					if (tmplist == null || tmplist.equals(JSONObject.NULL)
							|| tmplist.length() <= 0) {
					} 
					else 
					{
						for (int index = 0; index < tmplist.length(); ++index) 
						{
							JSONObject obj = (JSONObject) tmplist.get(index);
							LineSave ls = new LineSave();
							ls.lineId = obj.getLong("lineId");
							ls.siteId = obj.getLong("siteId");
							
							mList.add(ls);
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
