/*
 * Parses a real-time reply into one ComingBus that carries the reply message, a bus total,
 * LineCurrent entries from data.lineData.lineList and BusCurrent entries from
 * data.busData.busList. Both lists are filled in the same try block and attached only at its end.
 * A read error in either list therefore discards the whole result and returns null. A retCode
 * other than 1 still returns a ComingBus, with empty lists and with msg and total not set.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.BusCurrent;
import com.dalretra.plambus.bean.ComingBus;
import com.dalretra.plambus.bean.LineCurrent;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComingBusInterface extends CachedBaseInterface {
	private static final  String TAG="ComingBusInterface";

	public ComingBusInterface(Context context, Handler handler) {
		super(context, handler);
	}
	
	public Object parseJSONXML(String jsonOrXmlStr){
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:"+jsonOrXmlStr);
		ComingBus temp=new ComingBus();
		ArrayList<LineCurrent> list=new ArrayList<LineCurrent>();
		ArrayList<BusCurrent> mList=new ArrayList<BusCurrent>();
		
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
				
				// retMsg is copied into msg before data is read, but a later read error still
				// nulls temp, so the message is lost with it.
				temp.msg=obj.getString("retMsg");
				
				JSONObject data=obj.getJSONObject("data");
				
				// On success both lineData and busData are required; getJSONObject throws if
				// either is absent, which sends control to the catch.
				JSONObject lineData=data.getJSONObject("lineData");
				if(!lineData.isNull("lineList")){
					JSONArray lineList = lineData.getJSONArray("lineList");
					if (lineList != null && lineList != JSONObject.NULL && lineList.length()>0){
						for (int i = 0; i < lineList.length(); i++) {
							JSONObject elem = (JSONObject) lineList.get(i);
							LineCurrent lineCurrent=new LineCurrent();
							// The ids are read with getLong, so values beyond the int range are
							// kept; the distance and order fields are read as int.
							lineCurrent.bsdistance=elem.getInt("bsdistance");
							lineCurrent.lineDirection=elem.getInt("lineDirection");
							lineCurrent.orderNumber=elem.getInt("orderNumber");
							lineCurrent.lineId=elem.getLong("lineId");
							lineCurrent.nextId=elem.getLong("nextId");
							
							lineCurrent.endSite=elem.getString("endSite");
							lineCurrent.lineName=elem.getString("lineName");
							lineCurrent.nextStation=elem.getString("nextStation");
							lineCurrent.remarks=elem.getString("remarks");
							lineCurrent.siteAlias=elem.getString("siteAlias");
							lineCurrent.startSite=elem.getString("startSite");
							
							list.add(lineCurrent);
						}
					}
				}
				
                JSONObject busData=data.getJSONObject("busData");
                // total is read from busData itself, independent of busList, so it can differ from
                // mList.size(). A missing total aborts the parse before any bus is read.
                temp.total=busData.getInt("total");
				if(!busData.isNull("busList")){
					JSONArray busList = busData.getJSONArray("busList");
					if (busList != null && busList != JSONObject.NULL && busList.length()>0){
						for (int i = 0; i < busList.length(); i++) {
							JSONObject elem = (JSONObject) busList.get(i);
							BusCurrent busCurrent=new BusCurrent();
							
							busCurrent.countApart=elem.getInt("countApart");
							busCurrent.modelIndex=elem.getInt("modelIndex");
							busCurrent.beforeId=elem.getLong("beforeId");
							busCurrent.lineId=elem.getLong("lineId");
							busCurrent.nextId=elem.getLong("nextId");
							
							busCurrent.modelId=elem.getInt("modelId");
							busCurrent.beforeName=elem.getString("beforeName");
							busCurrent.carNo=elem.getString("carNo");
							busCurrent.tureCarNo=elem.getString("tureCarNo");
							busCurrent.createTime=elem.getString("createTime");
							busCurrent.direction=elem.getString("direction");
							busCurrent.distance=elem.getString("distance");
							busCurrent.lineName=elem.getString("lineName");
							busCurrent.nextName=elem.getString("nextName");
							busCurrent.speed=elem.getString("speed");
							busCurrent.arrivedTime=elem.getString("arrivedTime");
							
							// Coordinates come in two pairs, latitude/longitude and
							// amapLatitude/amapLongitude, each read as double. A non-numeric value
							// throws and voids the whole result.
							busCurrent.latitude=elem.getDouble("latitude");
							busCurrent.longitude=elem.getDouble("longitude");
							busCurrent.amapLatitude=elem.getDouble("amapLatitude");
							busCurrent.amapLongitude=elem.getDouble("amapLongitude");
							
							busCurrent.isArrived=elem.getString("isArrived");
							
							mList.add(busCurrent);
						}
					}
				}
			}
			// These assignments sit outside the retCode check, so a non-1 reply still carries two
			// empty, non-null lists.
			temp.list=list;
			temp.mList=mList;
			
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:"+e.getMessage());
			temp=null;
		}
		return temp;
	}
}
