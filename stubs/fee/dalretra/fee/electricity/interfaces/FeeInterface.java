// Stand-in for the maker's fee library (not served anywhere): a working replacement with the members the
// app calls. It sends its callers' requests to the fee gateway's paths on the back-end (through the
// app's server setting) and reads the JSON replies into its beans.
package dalretra.fee.electricity.interfaces;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request to the fee gateway, answered on the caller's handler under its message code. */
public abstract class FeeInterface {
	private static final String GATEWAY = "http://203.0.113.10:90/fee";

	protected final Context context;
	private final Handler handler;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private String resPath;
	private boolean showProgress = true;
	private ProgressDialog progress;

	protected FeeInterface(Context context, Handler handler, String resPath) {
		this.context = context;
		this.handler = handler;
		this.resPath = resPath;
	}

	public void setResPath(String resPath) {
		this.resPath = resPath;
	}

	public void putParam(String key, String value) {
		params.put(key, value);
	}

	public void disableProgressDialog() {
		showProgress = false;
	}

	public void enableProgressDialog() {
		showProgress = true;
	}

	/** Closes a progress dialog still showing from an earlier request. */
	public void resetProgressDialog() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		progress = null;
	}

	/** What the reply's body stands for, or null when it can't be read. */
	protected abstract Object parse(byte[] body) throws Exception;

	public void sendGetRequest(int msgCode, boolean isCached) {
		send(msgCode, null, 0);
	}

	public void sendPostRequest(int msgCode, String json, boolean isCached) {
		send(msgCode, json, 0);
	}

	public void sendPostRequestDelay(int msgCode, String json, boolean isCached, int delay) {
		send(msgCode, json, delay);
	}

	private void send(final int msgCode, final String json, final int delay) {
		StringBuilder url = new StringBuilder(GATEWAY).append(resPath);
		char join = '?';
		try {
			for (Map.Entry<String, String> p : params.entrySet()) {
				url.append(join).append(p.getKey()).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
				join = '&';
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		final String address = CachedBaseInterface.serverUrl(url.toString());
		if (showProgress && progress == null) {
			progress = ProgressDialog.show(context, null, "请稍候...");
		}
		new Thread() {
			@Override
			public void run() {
				Object answer = null;
				try {
					if (delay > 0) {
						Thread.sleep(delay);
					}
					answer = parse(fetch(address, json));
				} catch (Exception e) {
					answer = null;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						resetProgressDialog();
					}
				});
				handler.sendMessage(handler.obtainMessage(msgCode, answer));
			}
		}.start();
	}

	private static byte[] fetch(String address, String json) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(15000);
		if (json != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		}
	}
}
