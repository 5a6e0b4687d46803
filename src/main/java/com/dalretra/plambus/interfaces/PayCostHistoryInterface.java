/*
 * Builds a list of PayCostOrder records from a payment history reply. After the enclosing
 * parentheses are stripped and retCode is checked to be 1, an optional server date is read from
 * data. Each entry of data.list is then copied field by field, with that date stamped onto every
 * order. Unreadable text or any missing entry field yields null, while a retCode other than 1, or
 * a list that is absent or empty, yields an empty list.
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

public class PayCostHistoryInterface  extends CachedBaseInterface{
	private static final String TAG = "PayCostHistoryInterface";
	public PayCostHistoryInterface(Context context, Handler handler) {
        super(context, handler);
    }
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) { 
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:"+jsonOrXmlStr);
		JSONObject jsonObj;
		ArrayList<PayCostOrder> mList = new ArrayList<PayCostOrder>();
		// Stays empty when the reply has no sysdate, so the orders then carry an empty date rather
		// than null.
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
				// sysdate is optional, unlike the entry fields below, whose absence aborts the
				// whole parse.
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
						// The order time comes from the server's preformatted orderTimeFormat
						// field, while updateTime is copied as sent.
						item.setOrder_time(subJsonObj.getString("orderTimeFormat"));
						item.setUpdate_time(subJsonObj.getString("updateTime"));
						item.setId(subJsonObj.getInt("id"));
						item.setState(subJsonObj.getString("state"));
						item.setMoney(subJsonObj.getString("money"));
						item.setSerial_no(subJsonObj.getString("serialNo"));
						item.setPayment_type(subJsonObj.getString("paymentType"));
						item.setAddress(subJsonObj.getString("address"));
						item.setAreaId(subJsonObj.getString("areaId"));
						item.setAreaName(subJsonObj.getString("areaName"));
						item.setCard_id(subJsonObj.getString("cardId"));
						item.setName(subJsonObj.getString("name"));
						item.setPaymentCompanyId(subJsonObj.getString("paymentCompanyId"));
						item.setPaymentCompanyName(subJsonObj.getString("paymentCompanyName"));
						item.setPayment_mode(subJsonObj.getString("paymentMode"));
						item.setUser_id(subJsonObj.getString("userId"));
						// Every order in one reply gets the same server date, which is read once
						// above the loop.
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
