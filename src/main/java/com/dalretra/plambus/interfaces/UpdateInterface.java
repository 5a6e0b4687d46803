/*
 * Parses a server response into an Update bean. After the optional parenthesis unwrapping, retCode
 * and retMsg are copied whenever parsing succeeds. Release, type, url, version, content and size
 * details come from the data object only when retCode is 1. Null is returned when the text is not
 * JSON or a field read here is missing or of the wrong type.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.Update;
import com.dalretra.plambus.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInterface extends CachedBaseInterface
{
	private static final String TAG = "UpdateInterface";

	public UpdateInterface(Context context, Handler handler)
	{
		super(context, handler);
	}

	@Override
	public Object parseJSONXML(String jsonOrXmlStr)
	{
		LogUtil.e(TAG, "---qrt---jsonOrXmlStr:" + jsonOrXmlStr);
		// 判断返回结果是否是标准的json数据
		JSONObject json = null;
		Update item = new Update();
		try
		{
			// A response such as "({...})" is parsed as "{...}". Both ends must carry the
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
			// With any other retCode the bean comes back holding only retCode and retMsg, because
			// this method sets none of its other fields.
			if (json.getInt("retCode") == 1)
			{
				JSONObject data = json.getJSONObject("data");
				item.id = data.getInt("id");
				item.releaseTime = data.getString("releaseTime");
				item.type = data.getInt("type");
				item.url = data.getString("url");
				item.version = data.getString("version");
				item.versionNo = data.getString("versionNo");
				item.content = data.getString("content");
				item.psize = data.getString("psize");
			}
		} catch (JSONException ex)
		{
			ex.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + ex.getMessage());
			// A single bad field discards the whole bean, including the status already copied into
			// it.
			item = null;
		}
		return item;
	}
}
