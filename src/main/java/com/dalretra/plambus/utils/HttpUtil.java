package com.dalretra.plambus.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    public static String readContentFromGet(String cordInfo) throws IOException {  
    	//对应一对经纬度或多对经纬度（批量），被转换的源坐标。
		//当值为字符串时，每组坐标的格式为：lng,lat；当值为数字时，每组坐标的格式为：lat；lng。;
    	// 需要转换的源坐标类型：
    	//1	GPS坐标
    	//2	搜狗坐标(只输入)
    	//3	火星坐标(只输入)
    	//4	3中列表地图坐标(only for Android)(只输入)
    	//5	百度米坐标
    	//6	百度经纬度坐标
    	//7	mapbar地图坐标;
    	//8	51地图坐标
        String getURL = "http://api.map.baidu.com/geoconv/v1/?coords="+cordInfo+"&from=1&to=5&ak=YOUR_BAIDU_AK"; 
        URL getUrl = new URL(getURL);  
        HttpURLConnection connection = (HttpURLConnection) getUrl.openConnection();  
        connection.connect();  

        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));  
        String lines="";  
        lines = reader.readLine();  
        reader.close();  
        // 断开连接  
        connection.disconnect();  

        return lines;  
    }
    /**
     * 解析百度经纬度数据
     * @param json
     * @return
     */
    public static Map<String,String> getBaiduPosition(String json){
    	Map<String,String> map = new HashMap<String,String>();
    	JSONObject dataJson;
		try {
			dataJson = new JSONObject(json);
			int result = Integer.valueOf(dataJson.get("status").toString());
	    	if( result == 0 ){
	    		JSONArray list = dataJson.getJSONArray("result");
				map.put("x", list.getJSONObject(0).getString("x"));
				map.put("y", list.getJSONObject(0).getString("y"));
	    	}    	
		} catch (JSONException e) {
			System.out.println("json=" + json);
			e.printStackTrace();
		}
    	return map;
    }
    
    /**
     * 解析百度经纬度数据批量
     * @param json
     * @return
     */
    public static List<Map<String,String>> getBaiduPositionList(String json){
    	List<Map<String,String>> listX = new ArrayList<Map<String,String>>();
    	JSONObject dataJson;
		try {
			dataJson = new JSONObject(json);
			int result = Integer.valueOf(dataJson.get("status").toString());
	    	if( result == 0 ){
	    		JSONArray list = dataJson.getJSONArray("result");
	    		for( int k=0; k < list.length(); k++ ){
		    		Map<String,String> map = new HashMap<String,String>();
		    		map.put("x", list.getJSONObject(k).getString("x"));
					map.put("y", list.getJSONObject(k).getString("y"));
					listX.add(map);
	    		}
	    	}   
		} catch (JSONException e) {
			System.out.println("json=" + json);
			e.printStackTrace();
		}
    	return listX;
    }
    
    public static void main(String[] args) throws IOException {
    	String coords = "114.21892734521,29.575429778924"; 
    	String json = HttpUtil.readContentFromGet(coords);
    	System.out.println(HttpUtil.getBaiduPosition(json));
    }
}
