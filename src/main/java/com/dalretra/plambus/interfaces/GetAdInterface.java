/*
 * Parses an advertisement reply into a list of Adbean, one per element of data.list, copying
 * string fields such as title, image, url, urlType and shareImage. remarks is the only optional
 * field: when present it fills the description, and when absent description is left unset. Any
 * other missing field throws, and the catch turns the whole result into null, as does text that is
 * not JSON. A non-1 retCode or a missing or null list gives an empty list.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.Adbean;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告接口
 *
 */
public class GetAdInterface extends CachedBaseInterface {
	private static final  String TAG="GetAdInterface";

	public GetAdInterface(Context context, Handler handler) {
		super(context, handler);

	}
	
	public Object parseJSONXML(String jsonOrXmlStr){
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:"+jsonOrXmlStr);
		ArrayList<Adbean> mList =new ArrayList<Adbean>();
		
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
				JSONObject data = obj.getJSONObject("data");
				if(!data.isNull("list")){
					JSONArray list = data.getJSONArray("list");
					if (list != null && list != JSONObject.NULL && list.length()>0){
						for (int i = 0; i < list.length(); i++) {
							JSONObject carUser = (JSONObject) list.get(i);
							Adbean ad=new Adbean();
							// begintime, endtime and invalidDate are kept as the raw strings from
							// the reply; no date parsing happens here.
							ad.setBegintime(carUser.getString("begintime"));
							ad.setEndtime(carUser.getString("endtime"));
							ad.setHits(carUser.getString("hits"));
							ad.setId(carUser.getString("id"));
							ad.setImage(carUser.getString("image"));
							ad.setInvalidDate(carUser.getString("invalidDate"));
							ad.setMerchantId(carUser.getString("merchantId"));
							ad.setPrice(carUser.getString("price"));
							ad.setStatus(carUser.getString("status"));						
							ad.setTitle(carUser.getString("title"));
							ad.setType(carUser.getString("type"));
							ad.setUrl(carUser.getString("url"));
							// has() lets an ad without remarks still be accepted. The reply key
							// remarks is stored through setDescription.
							if(carUser.has("remarks")){
								ad.setDescription(carUser.getString("remarks"));
							}							
							ad.setUrlType(carUser.getString("urlType"));
							ad.setShareImage(carUser.getString("shareImage"));
							mList.add(ad);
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
