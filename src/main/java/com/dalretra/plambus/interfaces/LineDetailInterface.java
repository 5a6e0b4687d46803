/*
 * Parses a line-detail response into a LineDetail bean whose list holds one LineSite per stop, in
 * the order the server sends them. Line-level fields come from "data" and the stops from its
 * "list" array. bsDistance is the only optional key, so any other missing or mistyped key, at line
 * or stop level, returns null for the whole response. When retCode is not 1 nothing past the code
 * is read, and the bean keeps the values LineDetail starts with, including retCode and list.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.LineDetail;
import com.dalretra.plambus.bean.LineSite;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取线路详情
 */
public class LineDetailInterface extends CachedBaseInterface {
	private static final String TAG = "LineDetailInterface";

	public LineDetailInterface(Context context, Handler hand) {
		super(context, hand);
	}
	
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonObj;
		LineDetail result = new LineDetail();
		ArrayList<LineSite> mList = new ArrayList<LineSite>();
		
		try {
			// A non-null input is required; one pair of enclosing parentheses is stripped first.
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
				
				result.endSite = jsonObj.getString("endSite");
				result.isRecommend = jsonObj.getString("isRecommend");
				result.remarks = jsonObj.getString("remarks");
				result.isGps = jsonObj.getString("isGps");
				
				// lineId is kept as a String here, and getString turns a number such as 101 into
				// "101"; a JSON null becomes the text "null" rather than failing.
				result.lineId = jsonObj.getString("lineId");
				result.lineName = jsonObj.getString("lineName");
				result.lineType = jsonObj.getString("lineType");
				result.startSite = jsonObj.getString("startSite");
				
				result.summerBeginTime = jsonObj.getString("summerBeginTime");
				result.summerEndTime = jsonObj.getString("summerEndTime");
				result.winterBeginTime = jsonObj.getString("winterBeginTime");
				result.winterEndTime = jsonObj.getString("winterEndTime");
				
				result.distance = jsonObj.getInt("distance");
				result.duration= jsonObj.getInt("duration");
				result.intervalTime = jsonObj.getInt("intervalTime");
				result.lineDirection = jsonObj.getInt("lineDirection");
				
				result.linePrice = jsonObj.getString("linePrice");
				result.lineSpeed = jsonObj.getInt("lineSpeed");
				result.siteCount = jsonObj.getInt("siteCount");
				result.total = jsonObj.getInt("total");
				
				// A missing, null or empty "list" still leaves result.list set to an empty
				// ArrayList on success, so callers get a non-null list whenever retCode is 1.
				if (!(jsonObj.isNull("list"))) 
				{
					JSONArray tmplist = jsonObj.getJSONArray("list");
					if (tmplist == null || tmplist.equals(JSONObject.NULL)
							|| tmplist.length() <= 0) {
					} 
					else 
					{
						for (int index = 0; index < tmplist.length(); ++index) 
						{
							JSONObject obj = (JSONObject) tmplist.get(index);
							LineSite ls = new LineSite();
							ls.bUse = obj.getString("bUse");
							ls.isRecommend = obj.getString("isRecommend");
							ls.siteName = obj.getString("siteName");
							ls.siteType = obj.getString("siteType");
							
							ls.siteAlias = obj.getString("siteAlias");
							ls.orderNumber = obj.getInt("orderNumber");
							
							if(obj.has("bsDistance")) {
								//有可能返回不了
								ls.bsDistance = obj.getInt("bsDistance");
							}
							
							ls.siteId = obj.getLong("siteId");
							// Both the amap coordinate pair and the site coordinate pair must be
							// present as numbers or numeric strings; getDouble throws otherwise
							// and the whole result becomes null.
							ls.amapLatitude = obj.getDouble("amapLatitude");
							ls.amapLongitude = obj.getDouble("amapLongitude");
							ls.siteLatitude = obj.getDouble("siteLatitude");
							ls.siteLongitude = obj.getDouble("siteLongitude");
							
							mList.add(ls);
						}
					}
				}
				result.list = mList;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + e.getMessage());
			result = null;
		}
		return result;
	}
}
