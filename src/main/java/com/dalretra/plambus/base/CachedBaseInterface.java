/*
 * Sends HTTP GET and POST requests on worker threads and hands each parsed result to a Handler as
 * a Message whose what is the caller's msgCode. A subclass sets a base URL and resource path, adds
 * key/value pairs, then calls a send method, which builds the URL or body from that shared state.
 * The send method optionally shows a dialog and starts a GetThread or PostThread. The thread
 * downloads the text through doGetData or doPostData, turns it into a model with the subclass's
 * parseJSONXML, and posts it. When isCached is set, an empty response falls back to a file cache
 * keyed by the URL's SHA-1, and a fresh non-empty response rewrites that file.
 */
package com.dalretra.plambus.base;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dalretra.plambus.utils.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class CachedBaseInterface {
	// Const Patch For Cached Strategy When Failed Get Remote Data
	public static final boolean CACHE = true;
	/**
	 * Pass CACHE or NOT_CACHE as the isCached argument of the send methods; only with CACHE does a
	 * worker read the file cache on an empty response or write a fresh response to it.
	 */
	public static final boolean NOT_CACHE = false;

	public interface OnRequestCompleteListener {
		void onComplete();
	}

	public interface OnRequestCanceledListener {
		void onCanceled();
	}

	private static final String TAG = "CachedBaseInterface";
	/**
	 * Static, so every instance shares one Timer thread for the 30-second dialog dismissal tasks.
	 */
	private static Timer timer = new Timer();
	/**
	 * Set by cancelRequest and read by the worker thread while it reads the response; cleared by
	 * reset and at the start of every getModelFromGET or getModelFromPOST.
	 */
	private boolean isCancel = false;

	protected Handler handler;
	protected Context context;
	private OnRequestCompleteListener onRequestCompleteListener = null;
	private OnRequestCanceledListener onRequestCanceledListener = null;
	/**
	 * Decides whether getModelFromGET and getModelFromPOST show a dialog; reset turns it back on.
	 */
	private boolean isShowingProgressDialog;

	/** Constructor **/
	public CachedBaseInterface(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		isShowingProgressDialog = true;
	}

	/**
	 * This constructor leaves isShowingProgressDialog at the boolean default false, so requests
	 * run without a dialog until enableProgressDialog or reset is called.
	 */
	public CachedBaseInterface(Context context, Handler handler, String pipe) {
		this.context = context;
		this.handler = handler;
	}

	public void setOnRequestCompleteListener(
			OnRequestCompleteListener onRequestCompleteListener) {
		this.onRequestCompleteListener = onRequestCompleteListener;
	}

	public void setOnRequestCanceledListener(
			OnRequestCanceledListener onRequestCanceledListener) {
		this.onRequestCanceledListener = onRequestCanceledListener;
	}

	public void cancelRequest() {
		isCancel = true;
	}

	/**
	 * Does nothing unless cancelRequest has been called; callers check isCancel again afterwards
	 * to stop reading. The listener runs on the worker thread that called this.
	 */
	private void cancelRequestIfNecessary(HttpURLConnection httpConn) {
		if (isCancel) {
			if (httpConn != null) {
				httpConn.disconnect();
			}
			if (onRequestCanceledListener != null) {
				onRequestCanceledListener.onCanceled();
			}
		}

	}

	/**
	 * Only the values are cleared: isBaseUrlSet and isResPathSet stay as they were, so the
	 * no-argument send methods still pass their check afterwards.
	 */
	public void reset() {
		this.params.clear();
		this.baseUrl = "";
		this.resPath = "";
		this.isCancel = false;
		this.isShowingProgressDialog = true;
	}

	/** Progress Dialog State Control **/
	public final void disableProgressDialog() {
		this.isShowingProgressDialog = false;
	}

	public final void enableProgressDialog() {
		this.isShowingProgressDialog = true;
	}

	public final void closeProgressDialog() {

	}

	/** Cache Management **/
	private File getExternalCacheDir(Context context) {
		// Resolves to <external storage>/Android/data/<package name>/cache; returns null only when
		// that directory is missing and cannot be created.
		File dataDir = new File(
				new File(Environment.getExternalStorageDirectory(), "Android"),
				"data");
		File appCacheDir = new File(
				new File(dataDir, context.getPackageName()), "cache");
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				Log.w(TAG, "Unable to create external cache directory");
				return null;
			}
			// The marker file is made only when the directory is first created; failing to make it
			// is logged and the directory is still returned.
			try {
				new File(appCacheDir, ".interface").createNewFile();
			} catch (IOException e) {
				Log.i(TAG,
						"Can't create \".interface\" file in application external cache directory");
			}
		}
		return appCacheDir;
	}

	public abstract class BaseBean {
		public int recode;
		public String result;
	}

	/** System property that, when set, stands for the back-end's address (e.g. http://127.0.0.1:8080). */
	public static final String SERVER_PROPERTY = "plambus.server";
	/**
	 * Prefixes that serverUrl replaces; the loop stops at the first one the URL starts with.
	 */
	private static final String[] SERVER_ADDRESSES = { "http://203.0.113.10:90", "http://203.0.113.1:90" };

	/**
	 * The URL with the code's fixed back-end address swapped for the one the setting gives, and
	 * with the characters a URL can't carry (the Chinese names the screens put in it) percent-encoded
	 * as UTF-8, as Android's HTTP stack does and a plain JVM's does not.
	 */
	public static String serverUrl(String url) {
		if (url == null) {
			return null;
		}
		// With the property unset, the URL keeps its address and only goes through the encoding
		// below; with it set to S and url equal to a listed address followed by "/x?a=1", the
		// result is S + "/x?a=1".
		String server = System.getProperty(SERVER_PROPERTY);
		if (server != null) {
			for (String address : SERVER_ADDRESSES) {
				if (url.startsWith(address)) {
					url = server + url.substring(address.length());
					break;
				}
			}
		}
		StringBuilder encoded = new StringBuilder();
		// A space becomes %20 and 'é' (UTF-8 bytes C3 A9) becomes %C3%A9; ASCII such as '%', '?'
		// and '&' passes unchanged, so existing %XX sequences are not encoded twice. The & 0xff
		// keeps negative bytes from printing sign-extended.
		for (char c : url.toCharArray()) {
			if (c > 0x7e || c == ' ') {
				for (byte b : String.valueOf(c).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
					encoded.append(String.format("%%%02X", b & 0xff));
				}
			} else {
				encoded.append(c);
			}
		}
		return encoded.toString();
	}

	/**
	 * Returns the whole body as one string with line breaks removed, or "" on any exception or
	 * cancel; a "" result is what makes the worker try the cache.
	 */
	public final String doGetData(String url) {
		url = serverUrl(url);
		String result = "";
		BufferedReader in = null;
		LogUtil.e(TAG, "GET Request url " + url);
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
			// 设置连接超时时间
			connection.setConnectTimeout(1000 * 10);
			// 设置读取数据超时时间
			connection.setReadTimeout(1000 * 15);
			// 设置请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// 建立实际的连接
			connection.connect();

			// If cancelRequest came before this point, the connection is disconnected here, before
			// the response is read.
			cancelRequestIfNecessary(connection);
			// 定义 BufferedReader输入流来读取URL的响应
			
			in = new BufferedReader(new InputStreamReader(connection.getInputStream(),"utf-8"));
			String line;
			while ((line = in.readLine()) != null) {
				// Checked once per line, so a cancel during a long body stops reading at the next
				// line and returns "" without calling the completion listener.
				cancelRequestIfNecessary(connection);
				if (isCancel) {
					Log.e(TAG, "get request is canceled ");
					return "";
				}
				result += line;
			}
		} catch (Exception e) {
			Log.e(TAG, "e " + e.toString());
			if (context == null) {
				return "";
			}
			// The toast is made on the worker thread, which is why GetThread and PostThread call
			// Looper.prepare first.
			Toast.makeText(context, "网络异常请检查网络",
					Toast.LENGTH_SHORT).show();
			return "";
		} finally {
			// 使用finally块来关闭输入流
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				// A return inside finally replaces any earlier return, so a failed close turns
				// even a fully read response into "".
				if (context == null) {
					return "";
				}
				Toast.makeText(context, "网络传输数据异常",
						Toast.LENGTH_SHORT).show();
				return "";
			}
		}
		// Reached only when reading finished without exception or cancel.
		if (onRequestCompleteListener != null) {
			onRequestCompleteListener.onComplete();
		}

		return result;
	}

	/**
	 * Same flow as doGetData, but the param string is written as the request body before the
	 * response is read.
	 */
	public final String doPostData(String url, String param) {
		url = serverUrl(url);
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		LogUtil.e(TAG, "GET Request url " + url);
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			HttpURLConnection connection = (HttpURLConnection) realUrl
					.openConnection();
			// 设置通用的请求属性
			connection.setConnectTimeout(1000 * 10);
			// 设置读取数据超时时间
			connection.setReadTimeout(1000 * 15);
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// 发送POST请求必须设置如下两行
			connection.setDoOutput(true);
			connection.setDoInput(true);
			// 获取URLConnection对象对应的输出流

			out = new PrintWriter(connection.getOutputStream());
			// 发送请求参数
			out.print(param);
			// flush输出流的缓冲
			out.flush();
			// The body must be written and the stream closed before getInputStream, which sends
			// the request and waits for the reply; the second close in finally does nothing more.
			out.close();
			// A cancel is seen only after the body has been sent.
			cancelRequestIfNecessary(connection);
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				cancelRequestIfNecessary(connection);
				if (isCancel) {
					Log.e(TAG, "post request is canceled ");
					return "";
				}
				result += line;
			}
		} catch (Exception e) {
			// Unlike doGetData, the exception is not logged; the caller only sees "".
			if (context == null) {
				return "";
			}
			Toast.makeText(context, "网络异常请检查网络",
					Toast.LENGTH_SHORT).show();
			return "";
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				if (context == null) {
					return "";
				}
				Toast.makeText(context, "网络传输数据异常",
						Toast.LENGTH_SHORT).show();
				return "";
			}
		}
		// As in doGetData, the listener is called only when the whole response was read.
		if (onRequestCompleteListener != null) {
			onRequestCompleteListener.onComplete();
		}
		return result;
	}

	/** Params Control **/
	private String baseUrl = ""; // baseUrl
	private String resPath = ""; // url path after baseUrl
	/**
	 * Set once by the setters; only the no-argument sendGetRequest and sendPostRequest check them.
	 */
	private boolean isBaseUrlSet = false;
	private boolean isResPathSet = false;
	/**
	 * A HashMap, so pairs come out in no set order, not in the order they were put.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	public interface BaseParam {
	}

	public CachedBaseInterface setBaseURL(String baseUrl) {
		this.baseUrl = baseUrl;
		isBaseUrlSet = true;
		return this;
	}

	public CachedBaseInterface setResPath(String resPath) {
		this.resPath = resPath;
		isResPathSet = true;
		return this;
	}

	/**
	 * A null value is stored as "" so it still appears as "key="; an existing key is overwritten.
	 * The live map is returned, not a copy.
	 */
	public Map<String, String> putParam(String key, String value) {
		if (value != null)
			this.params.put(key, value);
		else
			this.params.put(key, "");
		return params;
	}

	/**
	 * Behaves exactly as putParam.
	 */
	public Map<String, String> alterParam(String key, String value) {
		if (value != null)
			this.params.put(key, value);
		else
			this.params.put(key, "");
		return params;
	}

	public String getResURL() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(baseUrl).append(resPath);
		return sBuilder.toString();
	}

	/**
	 * With {a=1, b=2} the loop builds "a=1&b=2&" and the last '&' is cut, giving "a=1&b=2" in map
	 * order; with no pairs it returns "". Keys and values are not encoded.
	 */
	public String getParamsUrl() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("");
		if (!params.keySet().isEmpty()) {
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				sBuilder.append(key).append("=").append(params.get(key))
						.append("&");
			}
			String paramUrl = sBuilder.toString();
			return paramUrl.substring(0, paramUrl.length() - 1);
		}
		return sBuilder.toString();
	}

	/**
	 * Pairs are appended with no separator, so {a=1} gives "a=1"; with no pairs the result is "".
	 */
	public String getParamsUrl1() {
		StringBuilder sBuilder = new StringBuilder();
		if (!params.keySet().isEmpty()) {
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				sBuilder.append(key).append("=").append(params.get(key));
			}
			return sBuilder.toString();
		}
		return sBuilder.toString();
	}

	/**
	 * Base "B", path "/p" and {a=1} give "B/p?a=1"; with no pairs the result is just "B/p" without
	 * '?'.
	 */
	public String getFullGetURL() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(baseUrl).append(resPath);
		if (!params.keySet().isEmpty()) {
			sBuilder.append("?");
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				sBuilder.append(key).append("=").append(params.get(key))
						.append("&");
			}
			String paramUrl = sBuilder.toString();
			return paramUrl.substring(0, paramUrl.length() - 1);
		}
		return sBuilder.toString();
	}

	public String getFixedGetURL() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(baseUrl).append(resPath);
		String paramUrl = sBuilder.toString();
		return paramUrl;
	}

	/**
	 * Starts with '&', so it suits a URL that already has a query: {a=1} builds "&a=1&" and
	 * returns "&a=1"; with no pairs it returns "".
	 */
	public String getFlexibleParamURL() {
		StringBuilder sBuilder = new StringBuilder();
		if (!params.keySet().isEmpty()) {
			sBuilder.append("&");
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				sBuilder.append(key).append("=").append(params.get(key))
						.append("&");
			}
			String paramUrl = sBuilder.toString();
			return paramUrl.substring(0, paramUrl.length() - 1);
		}
		return sBuilder.toString();
	}

	/** GET POST API **/
	public void sendGetRequest(int msgCode, boolean isCached) {
		// Both setBaseURL and setResPath must have been called; otherwise nothing is sent and no
		// message ever reaches the handler.
		if (isBaseUrlSet && isResPathSet) {
			String url = getFullGetURL();
			getModelFromGET(url, msgCode, isCached);
		} else {
			Log.e(TAG,
					"setBaseURL(String) and setResPath(String) should be called by the subclass of BaseInterface !");
		}
	}

	/**
	 * With a null url the base and path are used without '?', so the '&'-prefixed pairs fit only a
	 * base or path that already holds a query.
	 */
	public void sendGetRequest(int msgCode, String url, boolean isCached) {
		if (url != null) {
			String partParamUrl = getFlexibleParamURL();
			getModelFromGET(url + partParamUrl, msgCode, isCached);
		} else {
			String partParamUrl = getFlexibleParamURL();
			getModelFromGET(getFixedGetURL() + partParamUrl, msgCode, isCached);
		}
	}

	/**
	 * Runs on the worker thread, only with non-blank text, either fresh or from the cache; its
	 * return value becomes message.obj.
	 */
	public abstract Object parseJSONXML(String jsonStr);

	/**
	 * Posts the stored pairs as the body to base plus path, which carries no query.
	 */
	public void sendPostRequest(int msgCode, boolean isCached) {
		if (isBaseUrlSet && isResPathSet) {
			String url = getResURL();
			String param = getParamsUrl();
			getModelFromPOST(url, param, msgCode, isCached);
		} else {
			Log.e(TAG,
					"setBaseURL(String) and setResPath(String) should be called by the subclass of BaseInterface !");
		}
	}

	public void sendPostRequest(int msgCode, String url, String param,
			boolean isCached) {
		// With an explicit url, the passed param, when given, is posted joined by "&" with the
		// stored params.
		if (url != null) {
			String partParamUrl = getParamsUrl();
			getModelFromPOST(url, joinParams(param, partParamUrl), msgCode, isCached);
		} else {
			String partParamUrl = getParamsUrl();
			// With a null url, the body is the given param joined by "&" with the stored params,
			// and the target URL also carries them as a query.
			getModelFromPOST(getFullGetURL(), joinParams(param, partParamUrl), msgCode,
					isCached);
		}
	}

	/**
	 * param "x=1" with stored "a=2" gives "x=1&a=2"; a null or empty param gives stored alone, and
	 * empty stored gives param alone.
	 */
	private static String joinParams(String param, String stored) {
		if (param == null || param.length() == 0) {
			return stored;
		}
		if (stored.length() == 0) {
			return param;
		}
		return param + "&" + stored;
	}

	/**
	 * With a url only the stored pairs (as from getParamsUrl1) are posted; with a null url the
	 * param is placed directly before them with no separator, and the target carries the pairs as
	 * a query.
	 */
	public void sendPostRequest1(int msgCode, String url, String param,
			boolean isCached) {
		if (url != null) {
			String partParamUrl = getParamsUrl1();
			getModelFromPOST(url, partParamUrl, msgCode, isCached);
		} else {
			String partParamUrl = getParamsUrl1();
			getModelFromPOST(getFullGetURL(), param + partParamUrl, msgCode,
					isCached);
		}
	}

	/**
	 * The dialog is passed to the thread so the thread can dismiss it as soon as the message is
	 * sent.
	 */
	private final void getModelFromGET(String url, int msgCode, boolean isCached) {
		// Clears any earlier cancel so that a new request is not aborted at once; getModelFromPOST
		// does the same.
		this.isCancel = false; // 默认为不强行退出所有网络请求

		if (isShowingProgressDialog) {
			final DalretraDialog1 progressDialog = new DalretraDialog1(context, true);
			progressDialog.show();
			// A fallback dismissal 30000 ms later, whether or not the request has ended; any
			// exception from dismissing is ignored.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					} catch (java.lang.Exception e) {
					}
				}
			}, 30000);
			new GetThread(url, msgCode, isCached, progressDialog).start();
		} else {
			new GetThread(url, msgCode, isCached, null).start();
		}
	}

	private final void getModelFromPOST(String url, String param, int msgCode,
			boolean isCached) {
		this.isCancel = false;
		if (isShowingProgressDialog) {
			final DalretraDialog1 progressDialog = new DalretraDialog1(context, true);
			progressDialog.show();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					} catch (java.lang.Exception e) {
					}
				}
			}, 30000);
			new PostThread(url, param, msgCode, isCached, progressDialog)
					.start();
		} else {
			new PostThread(url, param, msgCode, isCached, null).start();
		}
	}

	/**
	 * Reads and writes the cache file for one link; the json is the response text.
	 */
	class CacheOperation {
		private String link;
		private String json;

		public CacheOperation(String link, String json) {
			this.link = link;
			this.json = json;
		}

		public void writeCache() {
			// Locks on the class, so reads and writes from all instances and threads never
			// overlap.
			synchronized (CacheOperation.class) {
				if (link == null || json == null || "".equals(link)
						|| "".equals(json)) {
					return;
				}
				// The file name is the link's SHA-1, so two URLs share one cache file only if they
				// are equal. getExternalCacheDir can return null, in which case the name resolves
				// against the working directory.
				File cacheNode = new File(
						getExternalCacheDir(context),
						cacheName(link));
				// A missing or empty link or json returns before this, so the file is only
				// replaced by non-empty content.
				if (cacheNode.exists())
					cacheNode.delete();
				BufferedWriter out = null;
				try {
					// Written and read back with the platform default charset, so both sides match
					// on one device.
					out = new BufferedWriter(new OutputStreamWriter(
							new FileOutputStream(cacheNode)));
					out.write(json.toCharArray());
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e2) {
						}
					}
				}
			}
		}

		/** The url's SHA-1 in hex. */
		private String cacheName(String url) {
			try {
				// SHA-1 gives 160 bits, and BigInteger with signum 1 reads the digest as positive;
				// %040x pads to 40 hex digits so leading zeros are kept in the name.
				return String.format("%040x", new BigInteger(1,
						MessageDigest.getInstance("SHA-1").digest(url.getBytes("UTF-8"))));
			} catch (Exception e) {
				// Wrapped unchecked because SHA-1 and UTF-8 are always present on the platform.
				throw new IllegalStateException(e);
			}
		}

		// 获取缓存
		public synchronized String readCache() {
			synchronized (CacheOperation.class) {
				// Returns "" for an empty link, a missing file or a read error.
				String node = "";
				if (link == null || "".equals(link)) {
					return node;
				}
				BufferedReader in = null;
				try {
					File cacheNode = new File(
							getExternalCacheDir(context), cacheName(link));
					in = new BufferedReader(new InputStreamReader(
							new FileInputStream(cacheNode)));
					String line = "";
					// Lines are joined without breaks; stored responses already have none, so
					// nothing is lost.
					while ((line = in.readLine()) != null) {
						node += line;
					}
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e2) {
						}
					}
				}
				return node == null ? "" : node;
			}
		}
	}

	/**
	 * Sends the request, falls back to the cache and parses the text off the UI thread, then hands
	 * the result to the handler.
	 */
	class GetThread extends Thread {
		private String url;
		private int msgCode;
		private DalretraDialog1 progressDialog;
		private boolean isCached = true;

		public GetThread(String url, int msgCode, boolean isCached,
				DalretraDialog1 progressDialog) {
			this.url = url;
			this.msgCode = msgCode;
			this.isCached = isCached;
			this.progressDialog = progressDialog;
		}

		public void run() {
			// Prepares a Looper so that Toast calls in doGetData can be made on this thread.
			Looper.prepare();
			String jsonStr = doGetData(url);
			CacheOperation op = new CacheOperation(url, jsonStr);
			// 控制逻辑
			int errorFlag = 0;// -1代表异常
			// Cache Related Operation
			if (jsonStr == null || "".equals(jsonStr.trim())) {
				if (isCached) {
					// -1 marks text that came from the cache, so the cache is not written back
					// with its own contents.
					errorFlag = -1;
					jsonStr = op.readCache();
				}
				if (jsonStr == null || "".equals(jsonStr.trim())) {
					// obj is null when neither the network nor, if allowed, the cache gave
					// non-blank text; handlers must treat null as no data.
					Message message = new Message();
					message.what = msgCode;
					message.obj = null;
					handler.sendMessageDelayed(message, 0);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					return;
				}
			}

			// Parse Data From The Given String
			Object model = parseJSONXML(jsonStr);
			// Notice The Handler
			Message message = new Message();
			message.what = msgCode;
			message.obj = model;
			handler.sendMessageDelayed(message, 0);
			// After this, only a non-blank response from the network is written to the cache, and
			// only when isCached is set.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Cache Related Operation
			if (errorFlag >= 0 && isCached)
				op.writeCache();
		}
	}

	/**
	 * Like GetThread, but the cache key is the URL alone, so posts to one URL with different
	 * bodies share one cache file.
	 */
	class PostThread extends Thread {
		private String url;
		private String param;
		private int msgCode;
		private boolean isCached = true;
		private DalretraDialog1 progressDialog;

		public PostThread(String url, String param, int msgCode,
				boolean isCached, DalretraDialog1 progressDialog) {
			this.url = url;
			this.param = param;
			this.msgCode = msgCode;
			this.isCached = isCached;
			this.progressDialog = progressDialog;
		}

		public void run() {
			// Needed for the same reason as in GetThread: doPostData may make a Toast on this
			// thread.
			Looper.prepare();
			// Get JsonStr
			String jsonStr = doPostData(url, param);

			CacheOperation op = new CacheOperation(url, jsonStr);
			// 控制逻辑
			int errorFlag = 0;// -1代表异常
			// Cache Related Operation
			if (jsonStr == null || "".equals(jsonStr.trim())) {
				if (isCached) {
					errorFlag = -1;
					jsonStr = op.readCache();
				}
				if (jsonStr == null || "".equals(jsonStr.trim())) {
					Message message = new Message();
					message.what = msgCode;
					message.obj = null;
					handler.sendMessageDelayed(message, 0);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					return;
				}
			}

			// Parse Data From The Given String
			Object model = parseJSONXML(jsonStr);
			// Notice The Handler
			Message message = new Message();
			message.what = msgCode;
			message.obj = model;
			handler.sendMessageDelayed(message, 0);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Cache Related Operation
			if (errorFlag >= 0 && isCached)
				op.writeCache();
		}
	}

}
