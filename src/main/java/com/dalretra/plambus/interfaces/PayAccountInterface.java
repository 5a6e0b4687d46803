/*
 * Converts a server reply into a list of PayAccount records, one per entry under data.list. The
 * steps are to strip enclosing parentheses, check that retCode is 1, then walk the list and copy
 * each field by name. Text that cannot be parsed, or any missing key, yields null. A retCode other
 * than 1, or a list that is absent, null or empty, yields an empty list.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.PayAccount;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayAccountInterface  extends CachedBaseInterface{
	private static final String TAG = "PayAccountInterface";
	public PayAccountInterface(Context context, Handler handler) {
        super(context, handler);
    }
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) { 
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:"+jsonOrXmlStr);
		JSONObject jsonObj;
		ArrayList<PayAccount> mList = new ArrayList<PayAccount>();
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
			// Only a retCode of exactly 1 is read further. Any other code leaves the list empty
			// rather than null, so a refusal and a user with no accounts both come back as an
			// empty list.
			if (jsonObj.getInt("retCode") == 1){
				jsonObj = jsonObj.getJSONObject("data");
				if(!jsonObj.isNull("list")){
					JSONArray jArray=jsonObj.getJSONArray("list");
					if (jArray == null || jArray == JSONObject.NULL
							|| jArray.length() <= 0) {
						return mList;
					}
					PayAccount item = null;
					JSONObject subJsonObj;
					for (int i = 0; i < jArray.length(); i++) {
						subJsonObj = (JSONObject)jArray.get(i);
						item = new PayAccount();
						// id is read as an int, so a non-numeric id raises JSONException and
						// discards the whole list. The other fields are read as strings.
						item.setId(subJsonObj.getInt("id"));
						item.setAddress(subJsonObj.getString("address"));
						item.setAreaId(subJsonObj.getString("areaId"));
						item.setAreaName(subJsonObj.getString("areaName"));
						item.setCardId(subJsonObj.getString("cardId"));
						item.setName(subJsonObj.getString("name"));
						item.setPaymentCompanyId(subJsonObj.getString("paymentCompanyId"));
						item.setPaymentCompanyName(subJsonObj.getString("paymentCompanyName"));
						item.setPaymentType(subJsonObj.getString("paymentType"));
						item.setUserId(subJsonObj.getString("userId"));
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
