/*
 * Flattens a nearby-lines response into one ordered list of NearLine rows. Each outer entry
 * becomes a type 0 row holding only its lineName. It is immediately followed by one type 1 row per
 * element of its "lines" array, carrying end site, GPS flag, direction and an "id" stored as
 * lineId. The return is null for text that is not JSON or a missing or mistyped key, the flat list
 * when "list" has entries, and an empty list otherwise.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.NearLine;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取附近线路
 */
public class NearLineInterface extends CachedBaseInterface {
	private static final String TAG = "NearLineInterface";

	public NearLineInterface(Context context, Handler hand) {
		super(context, hand);
	}
	
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonObj;
		ArrayList<NearLine> mList = new ArrayList<NearLine>();
		
		try {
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
				// has is used here rather than isNull, so a "list" key present with JSON null
				// reaches getJSONArray, which throws and makes the result null.
				if (jsonObj.has("list")) 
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
							NearLine nl = new NearLine();
							nl.setLineName(obj.getString("lineName"));
							
							// Example: [{"lineName":"A","lines":[x,y]}] produces A as type 0, then
							// x and y as type 1, in that order.
							nl.setType(0);
							
							mList.add(nl);
							
							if (obj.has("lines")) 
							{
								JSONArray tmplist2 = obj.getJSONArray("lines");
								if (tmplist2 == null || tmplist2.equals(JSONObject.NULL) || tmplist2.length() <= 0) {
								} 
								else 
								{
									for (int index2 = 0; index2 < tmplist2.length(); ++index2) 
									{
										JSONObject obj2 = (JSONObject) tmplist2.get(index2);
										NearLine nl2 = new NearLine();
										nl2.setLineName(obj2.getString("lineName"));//名称
										
										nl2.setType(1);
										
										nl2.setEndSite(obj2.getString("endSite"));
										nl2.setIsGps(obj2.getString("isGps"));
										nl2.setLineDirection(obj2.getInt("lineDirection"));
										nl2.setLineId(obj2.getLong("id"));
										
										mList.add(nl2);
									}
								}
							}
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
