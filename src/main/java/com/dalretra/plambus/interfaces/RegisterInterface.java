/*
 * Reads a registration reply into a Register that holds the server's retCode and retMsg, plus the
 * new userId when registration succeeded. Enclosing parentheses are stripped first, and text that
 * is not a JSON object gives null.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.Register;
import com.dalretra.plambus.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterInterface  extends CachedBaseInterface{
	private static final String TAG = "RegisterInterface";
	public RegisterInterface(Context context, Handler handler) {
        super(context, handler);
    }
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) { 
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:"+jsonOrXmlStr);
		JSONObject jsonObj;
		Register register = new Register();
		try {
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
			register.retCode=jsonObj.getInt("retCode");
			register.retMsg=jsonObj.getString("retMsg");
			// userId is read only when retCode is 1. In that case a missing data object or userId
			// turns the whole result into null, discarding the code and message already read.
			if(register.retCode==1){
				JSONObject subJsonObj=jsonObj.getJSONObject("data");
				register.userId=subJsonObj.getString("userId");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + e.getMessage());
			register=null;
		}
		return register;
	}
}
