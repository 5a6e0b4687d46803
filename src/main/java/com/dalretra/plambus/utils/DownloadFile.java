package com.dalretra.plambus.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载执行任务
 */

public class DownloadFile {

	private static final String TAG = "DownloadFile";

	private final String mPath = Utils.getRootFilePath()+"/download/";
	private String PACKAGE_NAME = "hori.call";
			
	private String downLoadUrl;
	private ProgressDialog mDialog;
	private Context mContext;
	private boolean isKnow = false;
	private String zipFileName;
	private String sessionid;
	private int progress = 0;
	private String apkFileName;
	private String startTime;
	private String completeTime;
	public DownloadFile(Context mContext, String url, boolean isKnow) {
		this.mContext = mContext;
		this.downLoadUrl = url;
		this.isKnow = isKnow; 
	}

	public void startTask() {
		try {
			new DownloadTask(mContext).execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class DownloadTask extends AsyncTask<String, String, Integer> {

		Context context;

		public DownloadTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			Log.e(TAG , "---xdy-------- onPreExecute: ");
			NitifierManager.getInstance(mContext).notifiDownloadFile();
			startTime = String.valueOf(System.currentTimeMillis());
		}

		@Override
		protected Integer doInBackground(String... params) {
			Log.e(TAG , "---xdy-------- doInBackground: ");
			FileOutputStream fos = null;
			InputStream is = null;

			try {
				if (downLoadUrl == null) {
					return null;
				}

				File _file = new File(mPath);
				if (!_file.exists()) {
					_file.mkdirs();
				}
				Log.e(TAG , "---xdy-------- url:   " + downLoadUrl);
				URL myURL = new URL(downLoadUrl);
				HttpURLConnection httpConn = (HttpURLConnection) myURL.openConnection();
				HttpURLConnection.setFollowRedirects(false);
				httpConn.setRequestProperty("Accept-Charset", "utf-8");
				httpConn.setRequestProperty("User-Agent", "systempatch");

				httpConn.setConnectTimeout(30000);
				httpConn.setReadTimeout(30000);
				httpConn.setInstanceFollowRedirects(false);
				is = httpConn.getInputStream();
				int lenghtOfFile = httpConn.getContentLength();
				byte[] buf = new byte[1024];
				String[] split = downLoadUrl.split("/");
				zipFileName = split[split.length - 1];

				Log.e(TAG , "---xdy-------- fileName:   " + zipFileName);
				Log.e(TAG , "---xdy-------- path fileName:   " + mPath + zipFileName);

				long total = 0;
				fos = new FileOutputStream(mPath + zipFileName);
				httpConn.connect();
				switch (httpConn.getResponseCode()) {
				case 200:
					String cookieval = httpConn.getHeaderField("set-cookie");
					Log.e(TAG, "------xdy----- cookieval: " + cookieval);
					if (cookieval != null) {
						int end = cookieval.indexOf(";");
						sessionid = end >= 0 ? cookieval.substring(0, end) : cookieval;
					}
					for (int size = -1; (size = is.read(buf)) != -1;) {
						total += size;
						publishProgress(((int)(total * 100 / lenghtOfFile)) +"");
						fos.write(buf, 0, size);
					}
					break;
				case 404:
					return 404;
				case 400:
					return 400;
				case 500:
					return 500;
				}
				// any other response code is also treated as a finished download
				httpConn.disconnect();
				fos.close();
				is.close();
				return 2222;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				Log.e(TAG , "-xdy------- 服务器文件不存在:" + e.getMessage());
				e.printStackTrace();
				return -1;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// 进度百分比
			if (progress != Integer.parseInt(values[0])){					
				NitifierManager.getInstance(mContext).notifiProgress(Integer.parseInt(values[0]));
				progress = Integer.parseInt(values[0]);	
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			Log.e(TAG , "---xdy-------- onPostExecute: ");
			NitifierManager.getInstance(mContext).cancelNotifiProgress();
			completeTime = String.valueOf(System.currentTimeMillis());
			
			if (result != null) {
				switch (result) {
				case 2222:
					downComplete(context);
					break;
				case -1:
					Log.e(TAG , "---xdy-------- 下载有误     -1");
					break;
				case 400:
					Log.e(TAG , "---xdy-------- 下载有误     400");
					Toast.makeText(mContext, "下载有误400", Toast.LENGTH_SHORT).show();
					break;
				case 404:
					Log.e(TAG , "---xdy-------- 下载有误     404");
					Toast.makeText(mContext, "下载有误404", Toast.LENGTH_SHORT).show();
					break;
				case 500:
					Log.e(TAG , "---xdy-------- 下载有误     500");
					Toast.makeText(mContext, "下载有误500", Toast.LENGTH_SHORT).show();
					break;
				case 3333:
					Log.e(TAG , "---xdy-------- 下载有误     ");
					Toast.makeText(mContext, "下载有误", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}

			}
		}
	}

	private void downComplete(final Context ctx) {

		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				installApk(ctx);
			}
		});
	}

	private void installApk(Context context) {
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setDataAndType(Uri.fromFile(new File(mPath + zipFileName)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public void uninstallApk(Context context){   
	    try{   
	    	Uri pkgURI = Uri.parse("package:"+ PACKAGE_NAME);      
	    	Intent unistall = new Intent(Intent.ACTION_DELETE, pkgURI); 
	        context.startActivity(unistall);   
	    }catch(Exception e)  
	    {   
	        e.printStackTrace();   
	    }   
	}
}
