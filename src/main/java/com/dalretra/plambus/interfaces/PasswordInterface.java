/*
 * Reads the reply to a password update into an UpdatePassword that holds the server's retCode and
 * retMsg. Enclosing parentheses are stripped first, and text that is not a JSON object gives null.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.UpdatePassword;
import com.dalretra.plambus.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordInterface  extends CachedBaseInterface{
	private static final String TAG = "PasswordInterface";
	public PasswordInterface(Context context, Handler handler) {
        super(context, handler);
    }
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) { 
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:"+jsonOrXmlStr);
		JSONObject jsonObj;
		UpdatePassword updatePassword = new UpdatePassword();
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

		// Both fields are read whatever the code's value, so a failure reply still carries its
		// message. If either key is missing, the whole result becomes null.
		try {
			updatePassword.retCode=jsonObj.getInt("retCode");
			updatePassword.retMsg=jsonObj.getString("retMsg");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + e.getMessage());
			updatePassword=null;
		}
		return updatePassword;
	}
}
