/*
 * Parses a stop detail reply into a SiteDetail holding the stop name, its lines name and a list of
 * MainLine entries. There is one entry per serving line, with direction, next stop, distance and
 * both coordinate pairs. Calling setFlag first limits that list to its first three entries. The
 * flag is an instance field that is never cleared, so it applies to every later parse on the same
 * object. The result is null on unparseable text or any missing or mistyped field, and a
 * SiteDetail with nothing filled when retCode is not 1.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.MainLine;
import com.dalretra.plambus.bean.SiteDetail;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteDetailInterface extends CachedBaseInterface
{
	private static final String TAG = "SiteDetailInterface";

	/**
	 * Defaults to false, so every line is kept unless setFlag is called.
	 */
	private boolean flag = false;
	public SiteDetailInterface(Context context, Handler handler)
	{
		super(context, handler);
	}

	/**
	 * Must run before parseJSONXML for the cap to apply; nothing here resets it.
	 */
	public void setFlag(){
		this.flag = true;
	}
	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonobj = null;
		SiteDetail sitedetail = new SiteDetail();
		ArrayList<MainLine> mList = new ArrayList<MainLine>();
		try {
			if (jsonOrXmlStr.startsWith("(") && jsonOrXmlStr.endsWith(")")) {
				jsonOrXmlStr = jsonOrXmlStr.substring(1,
						jsonOrXmlStr.length() - 1);
				jsonobj = new JSONObject(jsonOrXmlStr);
			} else {
				jsonobj = new JSONObject(jsonOrXmlStr);
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, "json exception");
			return null;
		}

		try {
			int retCode = jsonobj.getInt("retCode");
			if (retCode == 1) {
				// retCode and the other fields are assigned only on this branch, so the object
				// returned for other codes keeps SiteDetail's own defaults.
				sitedetail.retCode =  1;
				sitedetail.retMsg = jsonobj.getString("retMsg");
				JSONObject dataObj = jsonobj.getJSONObject("data");
				sitedetail.linesName = dataObj.getString("linesName");
				sitedetail.siteName =  dataObj.getString("siteName");
				if (!dataObj.isNull("lines")) {
					JSONArray dataArray = dataObj.getJSONArray("lines");
					if (dataArray != null && dataArray != JSONObject.NULL
							&& dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							// with flag set, only the first three lines are taken
							if(flag && i > 2){
								break;
							}
							JSONObject mainline = (JSONObject) dataArray.get(i);
								MainLine siteline = new MainLine();
								siteline.setStartSite(mainline.getString("startSite"));
								siteline.setEndSite(mainline.getString("endSite"));
								siteline.setLineName(mainline.getString("lineName"));
								siteline.setRemarks(mainline.getString("remarks"));
								// isGps is read as a string and converted with Integer.valueOf, so
								// "1" becomes 1.
								siteline.setIsGps(Integer.valueOf(mainline.getString("isGps")));
								siteline.setNextStation(mainline.getString("nextStation"));
								siteline.setSiteAlias(mainline.getString("siteAlias"));
								siteline.setBsdistance(mainline.getInt("bsdistance"));
								siteline.setLineDirection(mainline.getInt("lineDirection"));
								siteline.setLineId(mainline.getLong("lineId"));
								siteline.setNextId(mainline.getLong("nextId"));
								siteline.setAmapLatitude(mainline.getDouble("amapLatitude"));
								siteline.setAmapLongitude(mainline.getDouble("amapLongitude"));
								siteline.setSiteLatitude(mainline.getDouble("siteLatitude"));
								siteline.setSiteLongitude(mainline.getDouble("siteLongitude"));
								siteline.setSiteName(mainline.getString("siteName"));
								siteline.setLinesName(mainline.getString("linesName"));
								siteline.setbUse(mainline.getString("bUse"));
								siteline.setSiteId(mainline.getLong("siteId"));
								siteline.setSiteType(mainline.getInt("siteType"));
								mList.add(siteline);
							}
						} 
					}
					// Assigned whenever retCode is 1, so a null or empty "lines" array still gives
					// an empty list.
					sitedetail.lines = mList;
				}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + e.getMessage());
			sitedetail = null;
		}
		return sitedetail;
	}

}
