/*
 * Parses a server reply into a list of App entries, one per element of data.list, copying eighteen
 * string fields from each element. Parentheses around the whole reply are stripped before parsing.
 * Text that is not JSON gives null. A retCode other than 1, or an absent or JSON-null list, gives
 * an empty list. A missing field or wrong type anywhere in the read gives null rather than a
 * partial list.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.App;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 便民服务接口
 *
 */
public class AppInterface extends CachedBaseInterface{
	private static final String TAG="AppInterface";

	public AppInterface(Context context, Handler handler) {
		super(context, handler);
	}
	
	public Object parseJSONXML(String jsonOrXmlStr){
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:"+jsonOrXmlStr);
		ArrayList<App> mList=new ArrayList<App>();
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
			// Only retCode 1 is read further, so a failure code and a reply with no entries both
			// come back as the same empty list.
			if(retCode==1){
				JSONObject data=obj.getJSONObject("data");
				// isNull is true both when list is absent and when it holds JSON null, and either
				// case skips the loop.
				if(!data.isNull("list")){
					JSONArray list = data.getJSONArray("list");
					if (list != null && list != JSONObject.NULL && list.length()>0){
						for (int i = 0; i < list.length(); i++) {
							JSONObject elem = (JSONObject) list.get(i);
							App temp=new App();
							// getString throws when a key is missing, so one element lacking any
							// of these fields makes the catch below discard the whole list.
							temp.setAppName(elem.getString("appName"));
							temp.setAppType(elem.getString("appType"));
							temp.setCreateDate(elem.getString("createDate"));
							temp.setId(elem.getString("id"));
							temp.setDescription(elem.getString("description"));
							temp.setHeader(elem.getString("header"));
							temp.setLargeImage(elem.getString("largeImage"));
							temp.setLargeImageIos(elem.getString("largeImageIos"));
							temp.setStatus(elem.getString("status"));
							temp.setMidImage(elem.getString("midImage"));
							temp.setRemarks(elem.getString("remarks"));
							temp.setUrl(elem.getString("url"));
							temp.setSmallImage(elem.getString("smallImage"));
							temp.setSmallImageIos(elem.getString("smallImageIos"));
							temp.setSort(elem.getString("sort"));
							temp.setTag(elem.getString("tag"));
							temp.setUpdateDate(elem.getString("updateDate"));
							temp.setSystemType(elem.getString("systemType"));
							mList.add(temp);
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
