/*
 * Parses a reverse-direction line-detail response into one LineDetail1 bean, reading line data
 * flat from the "data" object together with a single siteId and nextStation. Only when retCode is
 * 1 are retMsg and the data fields filled; otherwise the bean comes back holding just the server
 * code. Every data key is read with a throwing getter, so one missing or mistyped key discards the
 * whole bean and null is returned, as does text that is not JSON.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.LineDetail1;
import com.dalretra.plambus.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取线路详情(返向)
 */
public class LineDetailFanxiangInterface extends CachedBaseInterface {
	private static final String TAG = "SiteDetailFanxiangInterface";

	public LineDetailFanxiangInterface(Context context, Handler hand) {
		super(context, hand);
	}
	
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonObj;
		LineDetail1 result = new LineDetail1();
		
		try {
			// The input must be non-null; a surrounding "(" and ")" pair is removed before
			// parsing.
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
		try 
		{
			int i = jsonObj.getInt("retCode");
			
			if(1 == i)
			{
				result.retCode = 1;
				result.retMsg = jsonObj.getString("retMsg");
				
				jsonObj = jsonObj.getJSONObject("data");
				
				// getString coerces non-string values, so a numeric endSite such as 12 is stored
				// as "12" rather than failing.
				result.endSite = jsonObj.getString("endSite");
				result.siteName = jsonObj.getString("siteName");
				result.siteAlias = jsonObj.getString("siteAlias");
				result.isGps = jsonObj.getString("isGps");
				
				result.isRecommend = jsonObj.getString("isRecommend");
				result.lineName = jsonObj.getString("lineName");
				result.lineType = jsonObj.getString("lineType");
				result.remarks = jsonObj.getString("remarks");
				
				result.startSite = jsonObj.getString("startSite");
				result.summerBeginTime = jsonObj.getString("summerBeginTime");
				
				result.summerEndTime = jsonObj.getString("summerEndTime");
				result.winterBeginTime = jsonObj.getString("winterBeginTime");
				
				result.winterEndTime = jsonObj.getString("winterEndTime");
				result.linePrice = jsonObj.getString("linePrice");
				result.lineId = jsonObj.getLong("lineId");
				result.siteId = jsonObj.getLong("siteId");
				
				// getInt accepts numbers and numeric strings, so "distance":"1500" becomes 1500,
				// while a non-numeric value throws and nulls the result.
				result.distance = jsonObj.getInt("distance");
				result.duration = jsonObj.getInt("duration");
				
				result.intervalTime = jsonObj.getInt("intervalTime");
				result.lineDirection = jsonObj.getInt("lineDirection");
				result.lineSpeed = jsonObj.getInt("lineSpeed");
				result.siteCount = jsonObj.getInt("siteCount");
				result.nextStation = jsonObj.getString("nextStation");				
			}
			
			// retCode carries the server code, so callers can tell failure from success by retCode;
			// retMsg and the data fields stay unset when it is not 1.
			result.retCode = i;
			
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + e.getMessage());
			result = null;
		}
		return result;
	}
}
