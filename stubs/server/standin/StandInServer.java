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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
	private static final File HOME = new File("stubs/server/standin");

	private final HttpServer http;
	private final JSONObject data;
	/** deviceToken -> the token last given to that device */
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final BusModel buses;
	private final FeeGateway gateway;
	/** The error reports received, as sent. */
	private final JSONArray reports = new JSONArray();

	private StandInServer(HttpServer http, JSONObject data) {
		this.http = http;
		this.data = data;
		this.buses = new BusModel(data);
		try {
			this.gateway = new FeeGateway(data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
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

	/** Moves the stand-in's clock on, so that its buses move as if that time had passed. */
	public void advance(long millis) {
		buses.advance(millis);
	}

	/** The code that the last verify code picture shows, as a user would read it off the screen. */
	public String verifyCode() {
		return gateway.lastCode();
	}

	/** The error reports the stand-in has received. */
	public synchronized JSONArray reports() {
		return reports;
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
			} else if (path.startsWith("/files/")) {
				body = ("update of the app, " + path).getBytes(StandardCharsets.UTF_8);
				type = "application/octet-stream";
			} else if (path.contains("/page/")) {
				body = webPage(path.substring(path.lastIndexOf('/') + 1), params(exchange, "")).getBytes(StandardCharsets.UTF_8);
				type = "text/html;charset=utf-8";
			} else {
				String sent;
				try (InputStream in = exchange.getRequestBody()) {
					sent = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				Map<String, String> params = params(exchange, sent);
				if (path.startsWith("/fee/")) {
					Object answer = gateway.answer(path, params, sent);
					body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
					type = answer instanceof byte[] ? "image/png" : type;
				} else {
					String name = path.substring(path.lastIndexOf('/') + 1);
					body = answer(name, params).toString().getBytes(StandardCharsets.UTF_8);
				}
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

	/**
	 * The query's and the form body's parameters together. The app puts form values in the body
	 * as they are, not URL-encoded (a picture's base64 keeps its '+'), so only the query is decoded.
	 */
	private static Map<String, String> params(HttpExchange exchange, String form) {
		Map<String, String> params = new HashMap<String, String>();
		split(exchange.getRequestURI().getRawQuery(), true, params);
		split(form, false, params);
		return params;
	}

	private static void split(String pairs, boolean encoded, Map<String, String> into) {
		for (String part : (pairs == null ? "" : pairs).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				into.put(part.substring(0, eq), encoded ? decode(part.substring(eq + 1)) : part.substring(eq + 1));
			}
		}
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
		case "getRegisterToken":
			String token = java.util.UUID.randomUUID().toString();
			tokens.put(p.get("deviceToken"), token);
			return ok(new JSONObject().put("token", token));
		case "userRegister":
			return register(p);
		case "userLogin":
			return login(p);
		case "searchUserInfo":
		case "modifyUserInfo":
		case "modifyUserPwd":
			return user(name, p);
		case "getLineDetail":
			return orFail(buses.lineDetail(number(p, "lineId")), "线路不存在");
		case "getNegativeLine":
			return orFail(buses.negativeLine(number(p, "lineId"), number(p, "siteId")), "线路不存在");
		case "getBusLineModel":
			return ok(new JSONObject().put("list", buses.model(number(p, "lineId"))));
		case "getComingBus":
			return orFail(buses.comingBus(number(p, "lineId"), number(p, "siteId")), "站点不存在");
		case "searchLineAndSiteV3_1":
			return ok(buses.search(p.get("keywords"), p.get("type"), (int) number(p, "rownum")));
		case "getSiteDetail":
			return orFail(buses.siteDetail(p.get("siteName")), "站点不存在");
		case "getPositionList":
		case "getPositionListV3_1":
			return ok(new JSONObject().put("list", buses.positionList(p.get("siteName"), degrees(p, "latitude"),
					degrees(p, "longitude"))));
		case "searchNearByLine":
			return ok(new JSONObject().put("list", buses.nearLines(degrees(p, "latitude"), degrees(p, "longitude"), NEAR)));
		case "isCollection":
		case "addCollection":
		case "deleteCollection":
		case "getCollectionList":
			return collections(name, p);
		case "searchUserPointLogList":
		case "modifyUserPoint":
			return points(name, p);
		case "searchLineTask":
		case "getTaskLineList":
		case "getIscheckedTaskLineList":
		case "myTask":
		case "uploadUserLineTask":
			return tasks(name, p);
		case "addUserDeviceInfo":
			return ok(new JSONObject());
		case "getNearbySite":
			return ok(new JSONObject().put("list", nearbySites(degrees(p, "latitude"), degrees(p, "longitude"))));
		case "searchAppInfo":
			JSONArray apps = new JSONArray();
			for (int i = 0; i < data.getJSONArray("apps").length(); i++) {
				JSONObject app = new JSONObject(data.getJSONArray("apps").getJSONObject(i).toString());
				if (app.getString("url").startsWith("/")) {
					app.put("url", url() + app.getString("url"));
				}
				for (String key : new String[] { "appType", "createDate", "description", "header", "largeImage",
						"largeImageIos", "status", "midImage", "remarks", "smallImage", "smallImageIos", "tag",
						"updateDate", "systemType" }) {
					app.put(key, app.optString(key, ""));
				}
				apps.put(app);
			}
			return ok(new JSONObject().put("list", apps));
		case "getVesion":
			JSONObject version = new JSONObject(data.getJSONObject("version").toString());
			return ok(version.put("url", url() + version.getString("url")));
		case "getUserPointRule":
			return ok(new JSONObject().put("point", data.getJSONObject("pointRules").optInt(p.getOrDefault("flag", ""), 0)));
		case "saveUserSign":
			return sign(p);
		case "searchUserContent":
			return userContent(p);
		case "batchAddCollection":
			return batchCollect(p);
		case "weather":
			return new JSONObject().put("status", 1000).put("data", data.getJSONObject("weather"));
		case "lifeUserList":
		case "addCardInfo":
		case "deleteCardId":
			return lifeUsers(name, p);
		case "addRecords":
		case "modifyState":
		case "lifePaymentRecordsList":
		case "deleteRecords":
		case "addPhoneFareOrder":
		case "modifyPhoneFareState":
		case "phoneOrderList":
		case "deleteOrder":
			return orders(name, p);
		case "addOwingHistoryLog":
		case "addPhoneFareHistoryLog":
			return userBy("userId", p.getOrDefault("user_id", "")) == null ? fail("请先登录") : ok(new JSONObject());
		case "saveBaseFault":
		case "saveDetailFault":
			if ("saveDetailFault".equals(name) && (p.get("carNo") == null || p.get("carNo").isEmpty())) {
				return fail("车牌号不能为空");
			}
			synchronized (this) {
				reports.put(new JSONObject(p).put("path", name));
			}
			return ok(new JSONObject());
		case "searchArticleList":
			return page(data.getJSONArray("notices"), p, this::shownNotice);
		case "searchMessageList":
		case "modifyContentReadStatus":
		case "delUserMessage":
			return messages(name, p);
		case "resetUserPwd":
			JSONObject owner = userBy("phoneNumber", p.get("phoneNumber"));
			if (owner == null) {
				return fail("该手机号未注册");
			}
			owner.put("password", p.get("userPwd"));
			return ok(new JSONObject());
		default:
			return fail("unknown path " + name);
		}
	}

	private JSONObject userBy(String key, String value) throws JSONException {
		return find(data.getJSONArray("users"), key, value);
	}

	/** The first item of the list whose key holds the value, or null. */
	private static JSONObject find(JSONArray all, String key, String value) throws JSONException {
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString(key).equals(value)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** What the app reads of a user: all but the password. */
	private static JSONObject profile(JSONObject user) throws JSONException {
		JSONObject copy = new JSONObject(user.toString());
		copy.remove("password");
		return copy;
	}

	private synchronized JSONObject register(Map<String, String> p) throws JSONException {
		String phone = p.get("phoneNumber");
		if (phone == null || !phone.matches("1\\d{10}") || p.get("password") == null || p.get("password").isEmpty()) {
			return fail("手机号或密码无效");
		}
		if (userBy("phoneNumber", phone) != null) {
			return fail("该手机号已注册");
		}
		JSONArray users = data.getJSONArray("users");
		String now = now();
		JSONObject user = new JSONObject().put("userId", String.valueOf(users.length() + 1)).put("phoneNumber", phone)
				.put("password", p.get("password")).put("nickName", phone).put("name", "").put("sex", "")
				.put("birthday", "").put("avatarUrl", "").put("source", "android").put("registerTime", now).put("deviceToken", "")
				.put("lastUpdate", now).put("points", 0);
		users.put(user);
		return ok(new JSONObject().put("userId", user.getString("userId")));
	}

	private JSONObject login(Map<String, String> p) throws JSONException {
		String token = tokens.get(p.get("deviceToken"));
		if (token == null || !token.equals(p.get("token"))) {
			return fail("令牌无效");
		}
		JSONObject user = userBy("phoneNumber", p.get("phoneNumber"));
		if (user == null) {
			return fail("用户不存在");
		}
		if (!user.getString("password").equals(p.get("password"))) {
			return fail("密码错误");
		}
		user.put("deviceToken", p.get("deviceToken"));
		return ok(profile(user));
	}

	private JSONObject user(String name, Map<String, String> p) throws JSONException {
		JSONObject user = userBy("userId", p.get("userId"));
		if (user == null) {
			return fail("用户不存在");
		}
		switch (name) {
		case "modifyUserInfo":
			for (String key : new String[] { "nickName", "name" }) {
				if (p.containsKey(key)) {
					user.put(key, p.get(key));
				}
			}
			user.put("lastUpdate", now());
			return ok(new JSONObject());
		case "modifyUserPwd":
			if (p.get("userPwd") == null || p.get("userPwd").isEmpty()) {
				return fail("新密码不能为空");
			}
			user.put("password", p.get("userPwd"));
			return ok(new JSONObject());
		default:
			String today = now().substring(0, 10);
			return ok(profile(user).put("points", String.valueOf(user.getInt("points")))
					.put("sign", today.equals(user.optString("signDate")) ? 1 : 0));
		}
	}

	/** One page (pageNo from 1, pageSize) of a list, each item as the reply shows it, with the total. */
	private static JSONObject page(JSONArray all, Map<String, String> p, Shown shown) throws JSONException {
		int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
		int from = (Integer.parseInt(p.getOrDefault("pageNo", "1")) - 1) * size;
		JSONArray list = new JSONArray();
		for (int i = Math.max(0, from); i < Math.min(all.length(), from + size); i++) {
			list.put(shown.of(all.getJSONObject(i)));
		}
		return ok(new JSONObject().put("total", all.length()).put("list", list));
	}

	interface Shown {
		JSONObject of(JSONObject item) throws JSONException;
	}

	/** The user whose device the request names: the one last logged in on it. */
	private JSONObject deviceUser(Map<String, String> p) throws JSONException {
		String device = p.get("deviceToken");
		return device == null || device.isEmpty() ? null : userBy("deviceToken", device);
	}

	private synchronized JSONObject messages(String name, Map<String, String> p) throws JSONException {
		JSONObject user = deviceUser(p);
		if (user == null) {
			return fail("请先登录");
		}
		JSONArray all = data.getJSONArray("messages");
		JSONArray mine = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.getJSONObject(i);
			if (m.getString("userId").equals(user.getString("userId"))) {
				String seq = String.valueOf(m.getInt("seq"));
				if ("modifyContentReadStatus".equals(name) && seq.equals(p.get("itemId"))) {
					m.put("isRead", 1);
					return ok(new JSONObject());
				}
				if ("delUserMessage".equals(name) && seq.equals(p.get("messageId"))) {
					all.remove(i);
					return ok(new JSONObject());
				}
				mine.put(m);
			}
		}
		if (!"searchMessageList".equals(name)) {
			return fail("消息不存在");
		}
		return page(mine, p, m -> m);
	}

	/** A notice as the lists show it: unread, with its page on this server. */
	private JSONObject shownNotice(JSONObject notice) throws JSONException {
		return new JSONObject(notice.toString()).put("href", url() + "/busInterface/page/" + notice.getString("articleId") + ".html")
				.put("isRead", 0);
	}

	/** The back-end's web pages: a notice, an advert, the ticket page. */
	private String webPage(String file, Map<String, String> p) throws JSONException {
		String id = file.replace(".html", "");
		String title = "页面", body = "";
		JSONArray notices = data.getJSONArray("notices");
		for (int i = 0; i < notices.length(); i++) {
			if (notices.getJSONObject(i).getString("articleId").equals(id)) {
				title = notices.getJSONObject(i).getString("title");
				body = notices.getJSONObject(i).getString("description");
			}
		}
		if ("ticket".equals(id)) {
			JSONObject user = userBy("userId", p.getOrDefault("userId", ""));
			title = "客运售票";
			body = user == null ? "请先登录" : user.getString("nickName") + "，请选择车次";
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + body + "</p></body></html>";
	}

	private static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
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

	/** A change to a user's points, written in their log. */
	private static void addPoints(JSONObject user, int points, String rule, String flag) throws JSONException {
		user.put("points", user.getInt("points") + points);
		JSONArray log = listOf(user, "pointLog");
		log.put(new JSONObject().put("id", log.length() + 1).put("ruleName", rule).put("point", String.valueOf(Math.abs(points)))
				.put("pointmarks", points >= 0 ? "累加" : "消耗").put("flag", flag).put("createtime", now()));
	}

	private synchronized JSONObject points(String name, Map<String, String> p) throws JSONException {
		JSONObject user = p.containsKey("userId") ? userBy("userId", p.get("userId")) : deviceUser(p);
		if (user == null) {
			return fail("请先登录");
		}
		if ("modifyUserPoint".equals(name)) {
			int point = (int) number(p, "point");
			if (point <= 0) {
				return fail("积分无效");
			}
			String flag = p.getOrDefault("flag", "");
			addPoints(user, "sub".equals(p.get("pointMarks")) ? -point : point,
					data.getJSONObject("pointRuleNames").optString(flag, flag), flag);
			return ok(new JSONObject());
		}
		JSONArray log = user.optJSONArray("pointLog");
		JSONArray newest = new JSONArray();
		for (int i = log == null ? -1 : log.length() - 1; i >= 0; i--) {
			newest.put(new JSONObject(log.getJSONObject(i).toString()).put("userid", user.getString("userId")));
		}
		return paged(newest, p);
	}

	/** Paging by pageNumber (from 1) and pageCount, as the task and points screens ask. */
	private static JSONObject paged(JSONArray all, Map<String, String> p) throws JSONException {
		Map<String, String> q = new HashMap<String, String>();
		q.put("pageNo", p.getOrDefault("pageNumber", "1"));
		q.put("pageSize", p.getOrDefault("pageCount", "10"));
		return page(all, q, item -> item);
	}

	/** The line tasks: photograph a line's sites, for points; each site done is checked. */
	private synchronized JSONObject tasks(String name, Map<String, String> p) throws JSONException {
		JSONArray work = listOf(data, "taskWork");
		JSONObject task = find(data.getJSONArray("tasks"), "id", p.get("taskId"));
		switch (name) {
		case "getTaskLineList":
		case "getIscheckedTaskLineList":
			if (task == null) {
				return fail("任务不存在");
			}
			JSONArray list = new JSONArray();
			if ("getTaskLineList".equals(name)) {
				for (int i = 0; i < task.getJSONArray("lineIds").length(); i++) {
					JSONObject line = buses.line(task.getJSONArray("lineIds").getLong(i));
					JSONArray st = line.getJSONArray("stations");
					list.put(new JSONObject().put("id", line.getLong("lineId")).put("end_site", st.getString(st.length() - 1))
							.put("line_direction", String.valueOf(line.getInt("lineDirection"))));
				}
			} else {
				for (int i = 0; i < work.length(); i++) {
					JSONObject w = work.getJSONObject(i);
					if (w.getString("taskId").equals(task.getString("id"))) {
						list.put(new JSONObject().put("siteName", w.getString("siteName"))
								.put("amapLatitude", Double.parseDouble(w.getString("amapLatitude")))
								.put("amapLongitude", Double.parseDouble(w.getString("amapLongitude"))));
					}
				}
			}
			return ok(new JSONObject().put("list", list));
		case "searchLineTask":
			List<JSONObject> found = new ArrayList<JSONObject>();
			JSONArray tasks = data.getJSONArray("tasks");
			List<String> near = buses.lineNames(buses.stationsNear(degrees(p, "latitude"), degrees(p, "longitude"), NEAR));
			String key = p.getOrDefault("keywords", "");
			for (int i = 0; i < tasks.length(); i++) {
				JSONObject t = tasks.getJSONObject(i);
				if (t.getString("lineName").contains(key) && ("all".equals(p.get("flag")) || near.contains(t.getString("lineName")))) {
					int done = 0;
					String last = "";
					for (int j = 0; j < work.length(); j++) {
						if (work.getJSONObject(j).getString("taskId").equals(t.getString("id"))) {
							done++;
							last = work.getJSONObject(j).getString("siteName");
						}
					}
					found.add(new JSONObject().put("id", t.getString("id")).put("name", t.getString("lineName"))
							.put("siteName", last).put("taskTotal", String.valueOf(done))
							.put("publishedTime", t.getString("publishedTime")).put("avatarUrl", t.getString("avatarUrl"))
							.put("nickName", t.getString("nickName")));
				}
			}
			if ("all".equals(p.get("flag"))) {
				found.sort((a, b) -> Integer.compare(Integer.parseInt(b.optString("taskTotal")),
						Integer.parseInt(a.optString("taskTotal"))));
			}
			return paged(new JSONArray(found), p);
		case "myTask":
			JSONObject user = deviceUser(p);
			if (user == null) {
				return fail("请先登录");
			}
			JSONArray mine = new JSONArray();
			for (int i = work.length() - 1; i >= 0; i--) {
				JSONObject w = work.getJSONObject(i);
				if (w.getString("user_id").equals(user.getString("userId"))) {
					mine.put(new JSONObject().put("siteName", w.getString("siteName")).put("updateTime", w.getString("updateTime"))
							.put("points", String.valueOf(data.getInt("taskPoints"))).put("description", "审核通过")
							.put("isCheck", "1"));
				}
			}
			return paged(mine, p);
		default:
			if (p.containsKey("lastReadTime")) {
				int fresh = 0;
				for (int i = 0; i < data.getJSONArray("tasks").length(); i++) {
					if (data.getJSONArray("tasks").getJSONObject(i).getString("publishedTime").compareTo(p.get("lastReadTime")) > 0) {
						fresh++;
					}
				}
				return new JSONObject().put("retCode", 1).put("retMsg", "").put("data", fresh);
			}
			JSONObject doer = userBy("userId", p.getOrDefault("user_id", ""));
			if (doer == null || task == null) {
				return fail(doer == null ? "请先登录" : "任务不存在");
			}
			if (p.getOrDefault("siteName", "").isEmpty() || new JSONArray(p.getOrDefault("signImg", "[]")).length() == 0) {
				return fail("请选择图片");
			}
			work.put(new JSONObject(p).put("updateTime", now()));
			addPoints(doer, data.getInt("taskPoints"), "线路任务", "TASK");
			return ok(new JSONObject());
		}
	}

	/** getNearbySite: the stations near a point, nearest first, with their lines. */
	private JSONArray nearbySites(double lat, double lng) throws JSONException {
		JSONArray list = new JSONArray();
		for (String station : buses.stationsNear(lat, lng, NEAR)) {
			JSONObject detail = buses.siteDetail(station);
			JSONArray p = buses.positionList(station, lat, lng).getJSONObject(0).getJSONArray("sameSiteList");
			list.put(new JSONObject().put("sitename", station).put("areacode", data.getString("areacode"))
					.put("lines", detail == null ? "" : detail.getString("linesName"))
					.put("minDistance", String.valueOf(p.getJSONObject(0).getInt("nearDistance"))));
		}
		return list;
	}

	private synchronized JSONObject sign(Map<String, String> p) throws JSONException {
		JSONObject user = userBy("userId", p.getOrDefault("userId", ""));
		if (user == null) {
			return fail("请先登录");
		}
		String today = now().substring(0, 10);
		if (today.equals(user.optString("signDate"))) {
			return fail("今日已签到");
		}
		user.put("signDate", today);
		return ok(new JSONObject());
	}

	/** searchUserContent: what is new for the user since they last looked, and their counts. */
	private synchronized JSONObject userContent(Map<String, String> p) throws JSONException {
		JSONObject user = deviceUser(p);
		String since = p.getOrDefault("contentLastReadTime", "");
		JSONArray fresh = new JSONArray();
		JSONArray notices = data.getJSONArray("notices");
		for (int i = 0; i < notices.length(); i++) {
			JSONObject notice = notices.getJSONObject(i);
			if (notice.getString("createDate").compareTo(since) > 0) {
				fresh.put(shownNotice(notice));
			}
		}
		int unread = 0;
		JSONArray messages = data.getJSONArray("messages");
		for (int i = 0; user != null && i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			if (m.getString("userId").equals(user.getString("userId")) && m.getInt("isRead") == 0) {
				unread++;
			}
		}
		JSONArray saved = user == null ? null : user.optJSONArray("collections");
		return ok(new JSONObject().put("announcement", new JSONObject().put("code", 1).put("list", fresh))
				.put("userPoints", new JSONObject().put("code", 1).put("points", user == null ? 0 : user.getInt("points")))
				.put("userCollections", new JSONObject().put("code", 1).put("collections", saved == null ? 0 : saved.length()))
				.put("userMeassge", new JSONObject().put("code", 1).put("messages", unread))
				.put("userCoupon", new JSONObject().put("code", 1).put("coupons", 0)));
	}

	/** batchAddCollection: the favourites kept on the phone, added to the user's. */
	private synchronized JSONObject batchCollect(Map<String, String> p) throws JSONException {
		JSONObject user = userBy("userId", p.getOrDefault("user_id", ""));
		if (user == null) {
			return fail("请先登录");
		}
		JSONArray given = new JSONArray(p.getOrDefault("collectionJson", "[]"));
		for (int i = 0; i < given.length(); i++) {
			Map<String, String> one = new HashMap<String, String>();
			one.put("userId", user.getString("userId"));
			one.put("lineId", String.valueOf(given.getJSONObject(i).getLong("lineId")));
			one.put("siteId", String.valueOf(given.getJSONObject(i).getLong("siteId")));
			collections("addCollection", one);
		}
		return ok(new JSONObject());
	}

	/** The list kept under a key, begun empty the first time. */
	private static JSONArray listOf(JSONObject holder, String key) throws JSONException {
		if (!holder.has(key)) {
			holder.put(key, new JSONArray());
		}
		return holder.getJSONArray(key);
	}

	private static final String[] ACCOUNT = { "cardId", "paymentType", "paymentCompanyId", "paymentCompanyName", "name",
			"address", "areaId", "areaName" };

	/** A user's bill accounts: the card of a company each. */
	private synchronized JSONObject lifeUsers(String name, Map<String, String> p) throws JSONException {
		JSONObject user = userBy("userId", p.getOrDefault("user_id", ""));
		if (user == null) {
			return fail("请先登录");
		}
		JSONArray accounts = listOf(user, "accounts");
		if ("lifeUserList".equals(name)) {
			return ok(new JSONObject().put("list", accounts));
		}
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.getJSONObject(i);
			boolean same = "deleteCardId".equals(name) ? String.valueOf(a.getInt("id")).equals(p.get("id"))
					: a.getString("cardId").equals(p.get("cardId")) && a.getString("paymentCompanyId").equals(p.get("paymentCompanyId"));
			if (same) {
				if ("deleteCardId".equals(name)) {
					accounts.remove(i);
				}
				return ok(new JSONObject());
			}
		}
		if ("deleteCardId".equals(name)) {
			return fail("账户不存在");
		}
		JSONObject account = new JSONObject().put("id", data.optInt("lastId") + 1).put("userId", user.getString("userId"));
		data.put("lastId", account.getInt("id"));
		for (String key : ACCOUNT) {
			account.put(key, p.getOrDefault(key, ""));
		}
		accounts.put(account);
		return ok(new JSONObject());
	}

	/** Bill payments and phone top-ups, each kept with its state: 0 sent, 1 paid, 2 failed, 3 cancelled. */
	private synchronized JSONObject orders(String name, Map<String, String> p) throws JSONException {
		boolean phone = name.contains("Phone") || name.equals("phoneOrderList") || name.equals("deleteOrder");
		String key = phone ? "phoneOrders" : "payments";
		if (name.startsWith("modify")) {
			JSONArray users = data.getJSONArray("users");
			for (int u = 0; u < users.length(); u++) {
				JSONArray orders = listOf(users.getJSONObject(u), key);
				for (int i = 0; i < orders.length(); i++) {
					if (orders.getJSONObject(i).getString("serialNo").equals(p.get("serialNo"))) {
						orders.getJSONObject(i).put("state", p.get("state")).put("updateTime", now());
						return ok(new JSONObject());
					}
				}
			}
			return fail("订单不存在");
		}
		JSONObject user = userBy("userId", p.getOrDefault("user_id", ""));
		if (user == null) {
			return fail("请先登录");
		}
		JSONArray orders = listOf(user, key);
		switch (name) {
		case "lifePaymentRecordsList":
		case "phoneOrderList":
			JSONArray newest = new JSONArray();
			for (int i = orders.length() - 1; i >= 0; i--) {
				newest.put(orders.getJSONObject(i));
			}
			return ok(new JSONObject().put("sysdate", now().substring(0, 10)).put("list", newest));
		case "deleteRecords":
		case "deleteOrder":
			for (int i = 0; i < orders.length(); i++) {
				if (String.valueOf(orders.getJSONObject(i).getInt("id")).equals(p.get("id"))) {
					orders.remove(i);
					return ok(new JSONObject());
				}
			}
			return fail("订单不存在");
		default:
			if (p.getOrDefault("serialNo", "").isEmpty() || p.getOrDefault("money", "").isEmpty()) {
				return fail("订单信息不全");
			}
			JSONObject order = new JSONObject().put("id", data.optInt("lastId") + 1).put("userId", user.getString("userId"))
					.put("state", "0").put("orderTimeFormat", now()).put("updateTime", now());
			data.put("lastId", order.getInt("id"));
			String[] fields = phone ? new String[] { "serialNo", "money", "phone", "fareChannel", "areaId", "areaName" }
					: new String[] { "serialNo", "money", "paymentMode", "cardId", "paymentType", "paymentCompanyId",
							"paymentCompanyName", "name", "address", "areaId", "areaName" };
			for (String f : fields) {
				order.put(f, p.getOrDefault(f, ""));
			}
			orders.put(order);
			return ok(new JSONObject());
		}
	}

	/** Metres around the user that count as near. */
	private static final double NEAR = 800;

	private static double degrees(Map<String, String> p, String key) {
		try {
			return Double.parseDouble(p.get(key));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A user's favourites: a line at a site each. */
	private synchronized JSONObject collections(String name, Map<String, String> p) throws JSONException {
		JSONObject user = p.containsKey("userId") ? userBy("userId", p.get("userId")) : deviceUser(p);
		if (user == null) {
			return fail("请先登录");
		}
		JSONArray saved = listOf(user, "collections");
		int at = -1;
		for (int i = 0; i < saved.length(); i++) {
			if (saved.getJSONObject(i).getLong("lineId") == number(p, "lineId")
					&& saved.getJSONObject(i).getLong("siteId") == number(p, "siteId")) {
				at = i;
			}
		}
		switch (name) {
		case "isCollection":
			return new JSONObject().put("retCode", 1).put("retMsg", at >= 0 ? "此条已收藏" : "此条未收藏");
		case "addCollection":
			if (at >= 0) {
				return fail("此条已收藏");
			}
			saved.put(new JSONObject().put("lineId", number(p, "lineId")).put("siteId", number(p, "siteId")));
			return ok(new JSONObject());
		case "deleteCollection":
			if (at < 0) {
				return fail("此条未收藏");
			}
			saved.remove(at);
			return ok(new JSONObject());
		default:
			return ok(new JSONObject().put("list", saved));
		}
	}

	private static long number(Map<String, String> p, String key) {
		try {
			return Long.parseLong(p.get(key));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static JSONObject orFail(JSONObject data, String message) throws JSONException {
		return data == null ? fail(message) : ok(data);
	}

	private static JSONObject ok(Object data) throws JSONException {
		return new JSONObject().put("retCode", 1).put("retMsg", "成功").put("data", data);
	}

	private static JSONObject fail(String message) throws JSONException {
		return new JSONObject().put("retCode", 0).put("retMsg", message);
	}
}
