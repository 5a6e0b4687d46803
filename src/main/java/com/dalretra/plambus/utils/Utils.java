package com.dalretra.plambus.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.dalretra.plambus.base.DalretraDialog1;
import com.dalretra.plambus.bean.Dingwei;
import com.dalretra.plambus.bean.LineMode;
import com.dalretra.plambus.bean.LineSave;
import com.dalretra.plambus.bean.LineSite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** The app's shared state between screens, and small helpers. */
public class Utils {
	/** 城市区号 */
	public static String AREACODE = "100001";
	public static String CITY = "";
	public static String ADDRESS = "";
	/** 分页列表的总数 */
	public static int COUNT = 10;
	public static int TASK1 = 10;
	public static int TASK2 = 10;
	public static int TASK3 = 10;
	public static int W;
	public static int H;
	/** 1 已登录 */
	public static int LOGIN = 0;
	public static int JIFEN = 0;
	public static String JIFEN_NAME = "";
	public static String area_code = "";
	public static String area_name = "";
	/** 当前位置 */
	public static String lat = "0";
	public static String lng = "0";
	public static LatLng latlng;
	/** 换乘的起点和终点 */
	public static double fromLat;
	public static double fromLng;
	public static double destLat;
	public static double destLng;
	public static String from_address = "";
	public static String to_address = "";
	/** 0 换乘, 1 步行 */
	public static int step = 0;
	public static List<TransitRouteLine> list = new ArrayList<TransitRouteLine>();
	public static List<WalkingRouteLine> list_walk;
	public static ArrayList<LineSite> lstDate;
	public static ArrayList<LineMode> modleList;
	public static ArrayList<Dingwei> site_dingwi_list = new ArrayList<Dingwei>();
	public static ArrayList<String> mSelectedImage = new ArrayList<String>();

	private static DalretraDialog1 progressDialog;

	public static String getRootFilePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	public static void deleteFile(String name) {
		new File(getRootFilePath() + name).delete();
	}

	public static Bitmap getDiskBitmap(String path) {
		return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
	}

	public static Bitmap getDiskBitmap1(String path) {
		return getDiskBitmap(path);
	}

	public static void saveImage(String name, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(getRootFilePath() + name);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			LogUtil.e("Utils", "saveImage " + e.getMessage());
		}
	}

	/** Scales the bitmap to the given width and height. */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** A picture over 800 px on either side scaled to 800x400 if landscape, otherwise to 400x800. */
	public static Bitmap resizeOver800(Bitmap bitmap) {
		if (bitmap.getWidth() <= 800 && bitmap.getHeight() <= 800) {
			return bitmap;
		}
		return bitmap.getWidth() > bitmap.getHeight() ? resizeImage(bitmap, 800, 400) : resizeImage(bitmap, 400, 800);
	}

	public static String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static String changeArrayDateToJson(ArrayList<String> list) {
		return new JSONArray(list).toString();
	}

	public static String changeListToJson(ArrayList<LineSave> list) {
		JSONArray array = new JSONArray();
		try {
			for (LineSave save : list) {
				JSONObject obj = new JSONObject();
				obj.put("lineId", save.lineId);
				obj.put("siteId", save.siteId);
				obj.put("type", save.type);
				array.put(obj);
			}
		} catch (JSONException e) {
			LogUtil.e("Utils", "changeListToJson " + e.getMessage());
		}
		return array.toString();
	}

	/** Draws a view that is not on screen, at its own measured size. */
	public static Bitmap convertViewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** "12.3KB", or "1.2MB" from a megabyte on. */
	public static String bytes2kb(int bytes) {
		return bytes >= 1024 * 1024 ? String.format("%.1fMB", bytes / 1048576f) : String.format("%.1fKB", bytes / 1024f);
	}

	/** Takes one location fix into latlng. */
	public static void initLocation(Context context) {
		final LocationClient client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				client.stop();
				latlng = new LatLng(location.getLatitude(), location.getLongitude());
			}
		});
		client.start();
	}

	public static int convertDpToPixel(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** 手机号: 1 开头的 11 位数字 */
	public static boolean isMobile(String number) {
		return number != null && Pattern.matches("^1[3-9]\\d{9}$", number);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Tells the user when there is no network. */
	public static boolean isWifiOrNet(Context context) {
		boolean connected = isNetworkConnected(context);
		if (!connected) {
			ToastUtil.ToastShort(context, "网络异常请检查网络");
		}
		return connected;
	}

	/** Shows or closes the one shared progress dialog. */
	public static void proDialog(Context context, boolean show) {
		if (show) {
			if (progressDialog != null && progressDialog.isShowing()) {
				return;
			}
			progressDialog = new DalretraDialog1(context, true);
			progressDialog.show();
		} else if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
