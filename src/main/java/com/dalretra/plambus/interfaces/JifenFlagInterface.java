/*
 * Extracts the "point" integer from a points response. The result is the point value when retCode
 * is 1 and 0 when retCode is anything else. It is null when the text is not JSON or retCode, data
 * or point is missing or not numeric.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JifenFlagInterface extends CachedBaseInterface {
	private static final String TAG = "JifenFlagInterface";

	public JifenFlagInterface(Context context, Handler hand) {
		super(context, hand);
	}
	
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonObj;
		// Starting at 0 means {"retCode":0} returns 0, the same value as a successful response
		// whose point is 0.
		Integer n = 0;
		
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
				n = jsonObj.getInt("point");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + e.getMessage());
			n = null;
		}
		return n;
	}
}
