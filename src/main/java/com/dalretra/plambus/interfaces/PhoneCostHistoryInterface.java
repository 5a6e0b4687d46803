/*
 * Reads an order history reply, whose entries carry a phone number and a fare channel, into
 * PayCostOrder records, the same type the payment history parser produces. Parsing follows the
 * same steps. Parentheses are stripped, retCode must be 1, and an optional sysdate is copied to
 * every order. The result is null on unreadable text or a missing entry field, and an empty list
 * on any other retCode or an absent or empty list.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.PayCostOrder;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCostHistoryInterface  extends CachedBaseInterface{
	private static final String TAG = "PayCostHistoryInterface";
	public PhoneCostHistoryInterface(Context context, Handler handler) {
        super(context, handler);
    }
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) { 
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:"+jsonOrXmlStr);
		JSONObject jsonObj;
		ArrayList<PayCostOrder> mList = new ArrayList<PayCostOrder>();
		String mSysdate="";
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
			if (jsonObj.getInt("retCode") == 1){
				jsonObj = jsonObj.getJSONObject("data");
				if(jsonObj.has("sysdate")){
					mSysdate=jsonObj.getString("sysdate");
				}
				if(!jsonObj.isNull("list")){
					JSONArray jArray=jsonObj.getJSONArray("list");
					if (jArray == null || jArray == JSONObject.NULL
							|| jArray.length() <= 0) {
						return mList;
					}
					PayCostOrder item = null;
					JSONObject subJsonObj;
					for (int i = 0; i < jArray.length(); i++) {
						subJsonObj = (JSONObject)jArray.get(i);
						item = new PayCostOrder();
						item.setOrder_time(subJsonObj.getString("orderTimeFormat"));
						item.setUpdate_time(subJsonObj.getString("updateTime"));
						item.setId(subJsonObj.getInt("id"));
						item.setState(subJsonObj.getString("state"));
						item.setMoney(subJsonObj.getString("money"));
						item.setSerial_no(subJsonObj.getString("serialNo"));
						// PayCostOrder has no fields of these names, so fareChannel is stored as
						// the address and phone as the name. Readers of these orders find the two
						// values under those properties.
						item.setAddress(subJsonObj.getString("fareChannel"));
						item.setAreaId(subJsonObj.getString("areaId"));
						item.setAreaName(subJsonObj.getString("areaName"));
						item.setName(subJsonObj.getString("phone"));
						// Card, payment type, company and payment mode are not read from these
						// entries and keep whatever values a new PayCostOrder starts with.
						item.setUser_id(subJsonObj.getString("userId"));
						item.setSysdate(mSysdate);
						mList.add(item);
					}
					return mList;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + e.getMessage());
			mList=null;
		}
		return mList;
	}
}
