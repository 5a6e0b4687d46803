/*
 * Parses a nearby-stop response into a NearbySiteMain bean whose list holds one NearbySite per
 * stop, with area code, lines text, stop name and an optional minDistance. When retCode is 1 the
 * bean gets code 1, retMsg and a list that may be empty; otherwise it keeps the values
 * NearbySiteMain starts with. Text that is not JSON, or any missing or mistyped required key,
 * returns null.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.NearbySite;
import com.dalretra.plambus.bean.NearbySiteMain;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbySiteInterface extends CachedBaseInterface {
	private static final String TAG = "NearbySiteInterface";
	
	public NearbySiteInterface(Context context, Handler hand) {
		super(context, hand);
	}
	
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonObj;
		NearbySiteMain main = new NearbySiteMain();
		ArrayList<NearbySite> mList = new ArrayList<NearbySite>();
		
		try {
			// Input must be non-null; one outer pair of parentheses is stripped before parsing.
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
				main.retCode = 1;
				main.retMsg= jsonObj.getString("retMsg");
				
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
							NearbySite cl = new NearbySite();
							
							cl.areacode = obj.getString("areacode");
							// lines is read with getString, so a JSON array value would arrive as
							// its text form rather than as separate entries.
							cl.lines = obj.getString("lines");
							// minDistance is optional; when absent it keeps the value NearbySite
							// starts with instead of failing the parse.
							if(obj.has("minDistance")) {
								cl.minDistance = obj.getString("minDistance");
							}
							cl.sitename = obj.getString("sitename");
							
							mList.add(cl);
						}
					}
				}
				
				main.list = mList;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + e.getMessage());
			main = null;
		}
		
		return main;
	}

}
