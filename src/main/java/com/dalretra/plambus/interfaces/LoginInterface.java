/*
 * Parses a login response into a Login bean holding the user profile. retCode and retMsg are
 * stored for every code, so a rejected login still carries its message, while the profile fields
 * are read only when retCode is 1. Any missing or mistyped key, including a profile field, turns
 * the result into null, as does text that is not JSON.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.Login;
import com.dalretra.plambus.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginInterface extends CachedBaseInterface {
	private static final String TAG = "LoginInterface";

	public LoginInterface(Context context, Handler hand) {
		super(context, hand);
	}

	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonObj;
		Login ret = new Login();
		
		try {
			// Input must be non-null; a single outer parenthesis pair is removed before parsing.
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
			ret.retCode = jsonObj.getInt("retCode");
			ret.retMsg = jsonObj.getString("retMsg");
			
			if(jsonObj.getInt("retCode") == 1)
			{
				jsonObj = jsonObj.getJSONObject("data");
				
				ret.avatarUrl = jsonObj.getString("avatarUrl");
				ret.birthday = jsonObj.getString("birthday");
				ret.deviceToken = jsonObj.getString("deviceToken");
				ret.lastUpdate = jsonObj.getString("lastUpdate");
				ret.name = jsonObj.getString("name");
				ret.nickName = jsonObj.getString("nickName");
				ret.phoneNumber = jsonObj.getString("phoneNumber");
				ret.registerTime = jsonObj.getString("registerTime");
				ret.sex = jsonObj.getString("sex");
				ret.source = jsonObj.getString("source");
				ret.userId = jsonObj.getString("userId");
				// points is the one numeric profile field; getInt accepts "30" given as text and
				// truncates a fractional 30.5 to 30.
				ret.points = jsonObj.getInt("points");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + e.getMessage());
			ret = null;
		}
		
		return ret;
	}

}
