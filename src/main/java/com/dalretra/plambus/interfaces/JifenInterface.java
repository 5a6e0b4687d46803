/*
 * Copies retCode and retMsg from a points-related response into a Register bean for any code
 * value, leaving the meaning of the code to the caller. Input that is not JSON yields null from
 * the first try block, and a missing or mistyped retCode or retMsg yields null from the second.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.Register;
import com.dalretra.plambus.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JifenInterface extends CachedBaseInterface {
	private static final String TAG = "JifenInterface";

	public JifenInterface(Context context, Handler hand) {
		super(context, hand);
	}

	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonObj;
		Register ret = new Register();
		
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
			// retCode is read first, so when only retMsg is missing the partly filled bean is
			// still dropped and null returned.
			ret.retCode = jsonObj.getInt("retCode");
			ret.retMsg = jsonObj.getString("retMsg");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + e.getMessage());
			ret = null;
		}
		return ret;
	}
}
