/*
 * Turns a server reply string into a Register holding only its retCode and retMsg. It returns null
 * when the text is not a JSON object, or when either field is missing or has the wrong type.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.Register;
import com.dalretra.plambus.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserDeviceInfoInterface extends CachedBaseInterface {
	private static final String TAG="AddUserDeviceInfoInterface";

	public AddUserDeviceInfoInterface(Context context, Handler handler) {
		super(context, handler);
	}
	
	public Object parseJSONXML(String jsonOrXmlStr){
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:"+jsonOrXmlStr);
		Register temp=new Register();
		JSONObject obj=null;
		try{
			// A reply wrapped in parentheses, such as ({"retCode":1}), has its first and last
			// character cut off before parsing.
			if(jsonOrXmlStr.startsWith("(") && jsonOrXmlStr.endsWith(")")){
				obj=new JSONObject(jsonOrXmlStr.substring(1, jsonOrXmlStr.length() - 1));
			}else{
				obj=new JSONObject(jsonOrXmlStr);
			}
		}catch (JSONException e) {
			LogUtil.e(TAG, "json exception");
			return null;
		}
		try {
			
			temp.retCode = obj.getInt("retCode");
			temp.retMsg = obj.getString("retMsg");
			
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:"+e.getMessage());
			temp=null;
		}
		return temp;
	}

}
