// Stand-in for the app's own back-end, which can't be had here: a small working replacement on the
// JDK's HTTP server. State lives in memory, seeded from data.json beside this file; every answer is
// computed from the request and that data, in the JSON the app's parsers read (retCode, retMsg, data).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {
	private static final File HOME = new File("stubs/server/standin");

	private final HttpServer http;
	private final JSONObject data;

	private StandInServer(HttpServer http, JSONObject data) {
		this.http = http;
		this.data = data;
	}

	/** Starts the server on a free port of the loopback address. */
	public static StandInServer start() throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(HOME, "data.json").toPath()),
				StandardCharsets.UTF_8));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		StandInServer server = new StandInServer(http, data);
		http.createContext("/", server::handle);
		http.start();
		return server;
	}

	/** The address that the app's server setting takes. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json;charset=utf-8";
		try {
			if (path.startsWith("/img/")) {
				body = Files.readAllBytes(new File(HOME, "ad.png").toPath());
				type = "image/png";
			} else {
				Map<String, String> params = params(exchange);
				String name = path.substring(path.lastIndexOf('/') + 1);
				body = answer(name, params).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			body = ("{\"retCode\":0,\"retMsg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The query's and the form body's parameters together. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		try (InputStream in = exchange.getRequestBody()) {
			String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
				int eq = part.indexOf('=');
				if (eq > 0) {
					params.put(part.substring(0, eq), decode(part.substring(eq + 1)));
				}
			}
		}
		return params;
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	private JSONObject answer(String name, Map<String, String> p) throws JSONException {
		switch (name) {
		case "searchAdvert":
			return ok(new JSONObject().put("list", adverts(p.get("type"))));
		default:
			return fail("unknown path " + name);
		}
	}

	private JSONArray adverts(String type) throws JSONException {
		JSONArray all = data.getJSONArray("adverts");
		JSONArray list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject ad = all.getJSONObject(i);
			if (type == null || type.equals(ad.getString("type"))) {
				JSONObject copy = new JSONObject(ad.toString());
				copy.put("image", url() + ad.getString("image"));
				copy.put("shareImage", url() + ad.getString("shareImage"));
				copy.put("url", url() + ad.getString("url"));
				list.put(copy);
			}
		}
		return list;
	}

	private static JSONObject ok(Object data) throws JSONException {
		return new JSONObject().put("retCode", 1).put("retMsg", "成功").put("data", data);
	}

	private static JSONObject fail(String message) throws JSONException {
		return new JSONObject().put("retCode", 0).put("retMsg", message);
	}
}
