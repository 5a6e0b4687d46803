package com.dalretra.plambus.library;

import android.support.v4.app.FragmentActivity;

import com.dalretra.plambus.base.CachedBaseInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The weather of a city, from the back-end; null when it can't be had. */
public class HttpService {
	public static String getWeather(FragmentActivity activity, String city) {
		try {
			URL url = new URL(CachedBaseInterface.serverUrl("http://203.0.113.10:90/busInterface/weather?city="
					+ URLEncoder.encode(city == null ? "" : city, "UTF-8")));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			}
		} catch (Exception e) {
			return null;
		}
	}
}
