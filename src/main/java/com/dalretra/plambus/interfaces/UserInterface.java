/*
 * Parses a server response into a User bean using the same steps as the other response parsers. It
 * unwraps an optional "(...)" pair, parses the JSON and always reads retCode and retMsg. It copies
 * the profile fields from the data object only when retCode is 1. Unparsable text returns null,
 * and so does a missing or mistyped field.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.User;
import com.dalretra.plambus.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInterface extends CachedBaseInterface
{
	private static final String TAG = "UserInterface";

	public UserInterface(Context context, Handler handler)
	{
		super(context, handler);
	}

	@Override
	public Object parseJSONXML(String jsonOrXmlStr)
	{
		LogUtil.e(TAG, "---qrt---jsonOrXmlStr:" + jsonOrXmlStr);
		// 判断返回结果是否是标准的json数据
		JSONObject json = null;
		User item = new User();
		try
		{
			// "({...})" is stripped to "{...}" only when the text both starts and ends with a
			// parenthesis.
			if (jsonOrXmlStr.startsWith("(") && jsonOrXmlStr.endsWith(")"))
			{
				json = new JSONObject(jsonOrXmlStr.substring(1, jsonOrXmlStr.length() - 1));
			} else
			{
				json = new JSONObject(jsonOrXmlStr);
			}
		} catch (JSONException ex)
		{

			LogUtil.e(TAG, "json exception");
			return null;
		}

		try
		{
			item.retCode = json.getInt("retCode");
			item.retMsg = json.getString("retMsg");
			// For any other retCode only the status fields are filled.
			if (json.getInt("retCode") == 1)
			{
				JSONObject data = json.getJSONObject("data");
				item.avatarUrl = data.getString("avatarUrl");
				item.birthday = data.getString("birthday");
				item.deviceToken = data.getString("deviceToken");
				item.lastUpdate = data.getString("lastUpdate");
				item.name = data.getString("name");
				item.nickName = data.getString("nickName");
				item.phoneNumber = data.getString("phoneNumber");
				item.lastUpdate = data.getString("lastUpdate");
				item.sex = data.getString("sex");
				item.source = data.getString("source");
				item.userId = data.getString("userId");
				item.points = data.getString("points");
				// sign is read as an int while the other profile fields are read as strings, so a
				// sign value that cannot be read as a number fails the whole parse.
				item.sign = data.getInt("sign");
				item.registerTime = data.getString("registerTime");
			}
		} catch (JSONException ex)
		{
			ex.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + ex.getMessage());
			// Returning null here drops every field copied so far, the status fields included.
			item = null;
		}
		return item;
	}
}
