/*
 * Builds a Distance from data.busData.busList by collecting up to three arrival entries and
 * formatting them into two display strings. distance1 holds the first entry, and distance2 joins
 * the next two with 分 suffixes. A bus with isArrived "1" and countApart 1 is shown as 已到站 instead
 * of its time. Buses with an empty arrivedTime are skipped, so the slots go to the first three
 * that have one. Text that is not JSON, or any JSON read error, gives null. A non-success or empty
 * reply gives a Distance with neither field set.
 */
package com.dalretra.plambus.interfaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.Distance;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站查询的时候下拉列表中出现的车辆距离该站时间
 *
 */
@SuppressLint("NewApi")
public class ComingBusMainInterface extends CachedBaseInterface {
	private static final  String TAG="ComingBusMainInterface";

	public ComingBusMainInterface(Context context, Handler handler) {
		super(context, handler);
	}
	
	public Object parseJSONXML(String jsonOrXmlStr){
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:"+jsonOrXmlStr);
		Distance temp=new Distance();
		ArrayList<String> mList=new ArrayList<String>();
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
                JSONObject busData=data.getJSONObject("busData");
				if(!busData.isNull("busList")){
					JSONArray busList = busData.getJSONArray("busList");
					if (busList != null && busList != JSONObject.NULL && busList.length()>0){
						for(int i=0;i<busList.length();i++){
							// Once three entries are collected, the remaining elements are still
							// iterated but not read.
							if(mList.size()<3){
								JSONObject busCurrent=(JSONObject)busList.get(i);
								if(!busCurrent.getString("arrivedTime").isEmpty()){
									if(busCurrent.getString("isArrived").equals("1")&&busCurrent.getInt("countApart")==1){
										mList.add("已到站");
									}else{
										mList.add(busCurrent.getString("arrivedTime"));
									}
								}
							}
						}
						
						// Example: entries [5, 已到站, 12] give distance1 "5" and distance2
						// "已到站；12分". distance1 never gets the 分 suffix.
						if(mList.size()==3){
							temp.distance1=mList.get(0);
							if(mList.get(1).equals("已到站")&&mList.get(2).equals("已到站")){
								temp.distance2="已到站";
							}else if(mList.get(1).equals("已到站")&&!mList.get(2).equals("已到站")){
								temp.distance2="已到站；"+mList.get(2)+"分";
							}else if(!mList.get(1).equals("已到站")&&mList.get(2).equals("已到站")){
								temp.distance2=mList.get(1)+"分；"+"已到站";
							}else{
								temp.distance2=mList.get(1)+"分；"+mList.get(2)+"分";
							}
						}else if(mList.size()==2){
							temp.distance1=mList.get(0);
							if(mList.get(1).equals("已到站")){
								temp.distance2="已到站";
							}else{
								temp.distance2=mList.get(1)+"分";
							}
						}else if(mList.size()==1){
							// With a single entry, distance2 is set to an empty string rather than
							// left unset.
							temp.distance1=mList.get(0);
							temp.distance2="";
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:"+e.getMessage());
			temp=null;
		}
		return temp;
	}
}
