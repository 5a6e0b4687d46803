/*
 * Counts the buses in data.busData.busList of a reply and returns that count as an Integer. A
 * well-formed reply that is not a success, or that has a missing, null or empty bus list, gives 0.
 * Null comes from text that is not JSON, or from a JSONException while reading retCode, data,
 * busData or busList.
 */
package com.dalretra.plambus.interfaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路查询的时候到站即将到站的总个数
 *
 */
public class ComingBusLineCountInterface extends CachedBaseInterface {
	private static final  String TAG="ComingBusLineCountInterface";

	public ComingBusLineCountInterface(Context context, Handler handler) {
		super(context, handler);
	}
	
	@SuppressLint("NewApi")
	public Object parseJSONXML(String jsonOrXmlStr){
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:"+jsonOrXmlStr);
		Integer temp=null;
		JSONObject obj=null;
		try{
			if(jsonOrXmlStr.startsWith("(") && jsonOrXmlStr.endsWith(")")){
				obj=new JSONObject(jsonOrXmlStr.substring(1, jsonOrXmlStr.length() - 1));
			}else{
				obj=new JSONObject(jsonOrXmlStr);
			}
		}catch (JSONException e) {
			LogUtil.e(TAG, "json exception");
			return temp;
		}
		try {
			int retCode=obj.getInt("retCode");
			if(retCode==1){
				JSONObject data=obj.getJSONObject("data");
                JSONObject busData=data.getJSONObject("busData");
				if(!busData.isNull("busList")){
					JSONArray busList = busData.getJSONArray("busList");
					if (busList != null && busList != JSONObject.NULL && busList.length()>0){
						// Only the array length is used and the elements are never read, so
						// malformed entries still count; for example, three entries of any shape
						// give 3.
						temp=busList.length();
					}else{
						temp=0;
					}
				}else{
					temp=0;
				}
			}else{
				temp=0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:"+e.getMessage());
			temp=null;
		}
		return temp;
	}
}
