/*
 * Turns a server response into a token string. It removes one pair of wrapping parentheses if
 * present, parses the rest as JSON, and reads data.token only when retCode is 1.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenInterface extends CachedBaseInterface
{
	private static final String TAG = "TokenInterface";

	public TokenInterface(Context context, Handler handler)
	{
		super(context, handler);
	}

	@Override
	public Object parseJSONXML(String jsonOrXmlStr)
	{
		LogUtil.e(TAG, "---qrt---jsonOrXmlStr received");
		// 判断返回结果是否是标准的json数据 取token
		JSONObject json = null;
		String token = "";
		try
		{
			// Both the leading and the trailing parenthesis must be present before unwrapping, so
			// "({...})" is parsed as "{...}".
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
			// Any other retCode returns the empty string. Null means the text was not JSON or a
			// field was missing or of the wrong type.
			if (json.getInt("retCode") == 1)
			{
				JSONObject data = json.getJSONObject("data");
				token = data.getString("token");
			}

		} catch (JSONException ex)
		{
			ex.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + ex.getMessage());
			return null;
		}

		return token;
	}
}
