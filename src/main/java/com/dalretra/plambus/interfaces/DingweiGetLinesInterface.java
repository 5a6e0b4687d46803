/*
 * Maps each element of a reply's data.lines into a SearchHistory and returns them as a list. It
 * takes lineId as id, lineName as search_name and endSite as info. Text that is not JSON, or a
 * JSONException in any element, gives null. A non-1 retCode or an absent or JSON-null lines array
 * gives an empty list.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.SearchHistory;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingweiGetLinesInterface extends CachedBaseInterface {
	private static final String TAG="DingweiGetLinesInterface";

	public DingweiGetLinesInterface(Context context, Handler handler) {
		super(context, handler);
	}
	
	public Object parseJSONXML(String jsonOrXmlStr){
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:"+jsonOrXmlStr);
		ArrayList<SearchHistory> mList=new ArrayList<SearchHistory>();
		JSONObject obj=null;
		try{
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
			int retCode=obj.getInt("retCode");
			if(retCode==1){				
				JSONObject data=obj.getJSONObject("data");
				// isNull covers both a missing lines key and an explicit JSON null, so neither
				// reaches getJSONArray.
				if(!data.isNull("lines")){
					JSONArray lines = data.getJSONArray("lines");
					if (lines != null && lines != JSONObject.NULL && lines.length()>0){
						for (int i = 0; i < lines.length(); i++) {
							JSONObject linesObj = (JSONObject) lines.get(i);									
								SearchHistory tm = new SearchHistory();
								tm.id = linesObj.getString("lineId");
								tm.search_name = linesObj.getString("lineName");
								tm.info = linesObj.getString("endSite");
								// isGps arrives as a string. An empty one leaves gps unset;
								// otherwise it is converted, so "1" becomes gps 1.
								if(!"".equals(linesObj.getString("isGps"))){
									tm.gps = Integer.valueOf(linesObj.getString("isGps"));
								}
								
								mList.add(tm);								
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:"+e.getMessage());
			mList=null;
		}
		return mList;
	}
}
