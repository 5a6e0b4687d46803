package com.dalretra.plambus.utils;

import android.util.Log;

/**
 * @classname：LogUtil.java
 * @Description:log打印类
 */

public class LogUtil {
	public static void e(String tag,String msg){
		if(msg==null){
			Log.e(tag,"msg is null.");
		}else{
			Log.e(tag,msg);	
		}
	}
	public static void e(String tag,String methodName,String msg){
		if(msg==null||methodName==null){
			Log.e(tag,"msg is null.");
		}else{
			Log.e(tag,methodName+" "+msg);
		}
	}
	public static void v(String tag,String msg){
		if(msg==null){
			Log.e(tag,"msg is null.");
		}else{
			Log.v(tag,msg);	
		}
	}
	public static void v(String tag,String methodName,String msg){
		if(msg==null||methodName==null){
			Log.e(tag,"msg is null.");
		}else{
			Log.e(tag,methodName+" "+msg);
		}
	}
	public static void d(String tag,String msg){
		if(msg==null){
			Log.e(tag,"msg is null.");
		}else{
			Log.d(tag,msg);	
		}
	}
	public static void d(String tag,String methodName,String msg){
		if(msg==null||methodName==null){
			Log.e(tag,"msg is null.");
		}else{
			Log.e(tag,methodName+" "+msg);
		}
	}
	public static void i(String tag,String msg){
		if(msg==null){
			Log.e(tag,"msg is null.");
		}else{
			Log.i(tag,msg);	
		}
	}
	public static void i(String tag,String methodName,String msg){
		if(msg==null||methodName==null){
			Log.e(tag,"msg is null.");
		}else{
			Log.e(tag,methodName+" "+msg);
		}
	}
	public static void w(String tag,String msg){
		if(msg==null){
			Log.e(tag,"msg is null.");
		}else{
			Log.w(tag,msg);	
		}
	}
	public static void w(String tag,String methodName,String msg){
		if(msg==null||methodName==null){
			Log.e(tag,"msg is null.");
		}else{
			Log.e(tag,methodName+" "+msg);
		}
	}
}
