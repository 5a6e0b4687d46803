/*
 * Reads the retCode and retMsg of a collection-status response into a Registers bean whatever the
 * code value is, so the caller decides what a code means. Text that is not JSON, or that lacks
 * either key, yields null instead of a bean.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.Registers;
import com.dalretra.plambus.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IsCollectionInterface extends CachedBaseInterface {
	private static final String TAG = "IsCollectionInterface";
	
	public IsCollectionInterface(Context context, Handler hand) {
		super(context, hand);
	}
	
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonObj;
		Registers ret = new Registers();
		
		try {
			// A single outer pair of parentheses is removed before parsing; the input must be
			// non-null since startsWith is called on it.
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
			ret.setRetCode(jsonObj.getInt("retCode"));
			ret.setRetMsg(jsonObj.getString("retMsg"));
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + e.getMessage());
			ret = null;
		}
		return ret;
	}
}
