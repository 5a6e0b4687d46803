// Part of the stand-in back-end (see StandInServer): the bus lines of data.json, their sites and
// the buses that run along them, placed by the clock: each line's buses are spread evenly along it
// and move at busSpeed metres a second, starting over at the first site when they pass the last.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BusModel {
	/** A bus within this many metres of a site is at it. */
	static final int ARRIVED = 30;

	private final JSONObject data;
	private final long start = System.currentTimeMillis();
	private long advanced;

	BusModel(JSONObject data) {
		this.data = data;
	}

	/** Moves the clock on, as time passing would. */
	synchronized void advance(long millis) {
		advanced += millis;
	}

	private synchronized double seconds() {
		return (System.currentTimeMillis() - start + advanced) / 1000.0;
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	JSONArray lines() throws JSONException {
		return data.getJSONArray("lines");
	}

	JSONObject line(long lineId) throws JSONException {
		for (int i = 0; i < lines().length(); i++) {
			if (lines().getJSONObject(i).getLong("lineId") == lineId) {
				return lines().getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * A site's id names its platform: the station, and the side of the road a line's direction
	 * stops on, so lines that share a platform share the id.
	 */
	long siteId(JSONObject line, int index) throws JSONException {
		String name = line.getJSONArray("stations").getString(index);
		JSONArray names = data.getJSONObject("stations").names();
		int station = 0;
		for (int i = 0; i < names.length(); i++) {
			if (names.getString(i).equals(name)) {
				station = i;
			}
		}
		return 1000 + station * 2 + line.getInt("lineDirection");
	}

	double[] station(String name) throws JSONException {
		JSONArray p = data.getJSONObject("stations").getJSONArray(name);
		return new double[] { p.getDouble(0), p.getDouble(1) };
	}

	/** The line's sites: name, place, and the metres from the first site along the line. */
	List<Site> sites(JSONObject line) throws JSONException {
		List<Site> sites = new ArrayList<Site>();
		JSONArray names = line.getJSONArray("stations");
		double along = 0;
		for (int i = 0; i < names.length(); i++) {
			double[] p = station(names.getString(i));
			int gap = 0;
			if (i > 0) {
				Site before = sites.get(i - 1);
				gap = (int) Math.round(distance(before.lat, before.lng, p[0], p[1]));
				along += gap;
			}
			sites.add(new Site(siteId(line, i), names.getString(i), p[0], p[1], gap, along, i + 1));
		}
		return sites;
	}

	static class Site {
		final long id;
		final String name;
		final double lat;
		final double lng;
		/** metres from the site before */
		final int gap;
		/** metres from the first site */
		final double along;
		final int order;

		Site(long id, String name, double lat, double lng, int gap, double along, int order) {
			this.id = id;
			this.name = name;
			this.lat = lat;
			this.lng = lng;
			this.gap = gap;
			this.along = along;
			this.order = order;
		}
	}

	Site site(JSONObject line, long siteId) throws JSONException {
		for (Site s : sites(line)) {
			if (s.id == siteId) {
				return s;
			}
		}
		return null;
	}

	/** The point at the given metres along the line, with the index of the site before it. */
	static double[] at(List<Site> sites, double along) {
		for (int i = 1; i < sites.size(); i++) {
			Site a = sites.get(i - 1), b = sites.get(i);
			if (along <= b.along) {
				double f = b.gap == 0 ? 0 : (along - a.along) / b.gap;
				return new double[] { a.lat + (b.lat - a.lat) * f, a.lng + (b.lng - a.lng) * f, i - 1 };
			}
		}
		Site last = sites.get(sites.size() - 1);
		return new double[] { last.lat, last.lng, sites.size() - 1 };
	}

	/** Where each bus of the line is now, in metres from the first site. */
	double[] buses(JSONObject line) throws JSONException {
		List<Site> sites = sites(line);
		double length = sites.get(sites.size() - 1).along;
		int n = line.getJSONArray("buses").length();
		double[] at = new double[n];
		for (int b = 0; b < n; b++) {
			at[b] = (seconds() * data.getDouble("busSpeed") + b * length / n) % length;
		}
		return at;
	}

	JSONObject lineInfo(JSONObject line) throws JSONException {
		List<Site> sites = sites(line);
		double length = sites.get(sites.size() - 1).along;
		return new JSONObject().put("lineId", String.valueOf(line.getLong("lineId")))
				.put("lineName", line.getString("lineName")).put("lineType", "1").put("isGps", "1")
				.put("isRecommend", "0").put("remarks", "").put("startSite", sites.get(0).name)
				.put("endSite", sites.get(sites.size() - 1).name).put("summerBeginTime", "06:00")
				.put("summerEndTime", "21:00").put("winterBeginTime", "06:30").put("winterEndTime", "20:00")
				.put("distance", (int) Math.round(length / 1000))
				.put("duration", (int) Math.ceil(length / data.getDouble("busSpeed") / 60))
				.put("intervalTime", 10).put("lineDirection", line.getInt("lineDirection"))
				.put("linePrice", "1元").put("lineSpeed", (int) (data.getDouble("busSpeed") * 3.6))
				.put("siteCount", sites.size()).put("total", sites.size());
	}

	/** getLineDetail: the line and its sites in order. */
	JSONObject lineDetail(long lineId) throws JSONException {
		JSONObject line = line(lineId);
		if (line == null) {
			return null;
		}
		JSONArray list = new JSONArray();
		for (Site s : sites(line)) {
			list.put(new JSONObject().put("bUse", "1").put("isRecommend", "0").put("siteName", s.name)
					.put("siteType", "1").put("siteAlias", s.name).put("orderNumber", s.order).put("bsDistance", s.gap)
					.put("siteId", s.id).put("amapLatitude", s.lat).put("amapLongitude", s.lng)
					.put("siteLatitude", s.lat).put("siteLongitude", s.lng));
		}
		return lineInfo(line).put("list", list);
	}

	/** getNegativeLine: the other direction, at the site of the same name as the given one. */
	JSONObject negativeLine(long lineId, long siteId) throws JSONException {
		JSONObject line = line(lineId);
		if (line == null) {
			return null;
		}
		JSONObject other = line(line.getLong("reverseId"));
		Site here = site(line, siteId);
		List<Site> sites = sites(other);
		JSONObject info = lineInfo(other).put("lineId", other.getLong("lineId")).put("siteId", 0).put("siteName", "")
				.put("siteAlias", "").put("nextStation", "");
		for (int i = 0; here != null && i < sites.size(); i++) {
			if (sites.get(i).name.equals(here.name)) {
				info.put("siteId", sites.get(i).id).put("siteName", here.name).put("siteAlias", here.name)
						.put("nextStation", i + 1 < sites.size() ? sites.get(i + 1).name : "");
			}
		}
		return info;
	}

	/**
	 * getBusLineModel: points along the line, four a segment and the last site, each with the
	 * metres to the next site.
	 */
	JSONArray model(long lineId) throws JSONException {
		JSONObject line = line(lineId);
		JSONArray list = new JSONArray();
		if (line == null) {
			return list;
		}
		List<Site> sites = sites(line);
		int seq = 0;
		for (int i = 1; i < sites.size(); i++) {
			for (int k = 0; k < 4; k++) {
				list.put(modelPoint(sites.get(i - 1), sites.get(i), k / 4.0, ++seq, lineId));
			}
		}
		list.put(modelPoint(sites.get(sites.size() - 2), sites.get(sites.size() - 1), 1, ++seq, lineId));
		return list;
	}

	/** The model point the fraction f of the way from site a to site b. */
	private static JSONObject modelPoint(Site a, Site b, double f, int seq, long lineId) throws JSONException {
		double lat = a.lat * (1 - f) + b.lat * f, lng = a.lng * (1 - f) + b.lng * f;
		return new JSONObject().put("amapLatitude", lat).put("amapLongitude", lng).put("siteLatitude", lat)
				.put("siteLongitude", lng).put("beforeSite", a.id).put("nextSite", b.id)
				.put("bsDistance", (int) Math.round(b.gap * (1 - f))).put("seq", seq).put("lineId", lineId);
	}

	/** The seq of the model point that a bus this far along the line has passed last. */
	static int modelId(List<Site> sites, double along) {
		int before = (int) at(sites, along)[2];
		Site next = sites.get(before + 1);
		double f = next.gap == 0 ? 0 : (along - sites.get(before).along) / next.gap;
		return before * 4 + Math.min(3, (int) (f * 4)) + 1;
	}

	/** getComingBus: the buses still before the site, nearest first, and the line at the site. */
	JSONObject comingBus(long lineId, long siteId) throws JSONException {
		JSONObject line = line(lineId);
		Site target = line == null ? null : site(line, siteId);
		if (target == null) {
			return null;
		}
		List<Site> sites = sites(line);
		double speed = data.getDouble("busSpeed");
		double[] at = buses(line);
		List<JSONObject> coming = new ArrayList<JSONObject>();
		for (int b = 0; b < at.length; b++) {
			double gap = target.along - at[b];
			if (gap < -ARRIVED) {
				continue;
			}
			double[] p = at(sites, at[b]);
			Site before = sites.get((int) p[2]);
			Site next = sites.get(Math.min((int) p[2] + 1, sites.size() - 1));
			int count = 0;
			for (Site s : sites) {
				if (s.along > at[b] && s.along <= target.along) {
					count++;
				}
			}
			boolean arrived = Math.abs(gap) <= ARRIVED;
			String plate = line.getJSONArray("buses").getString(b);
			coming.add(new JSONObject().put("countApart", arrived ? 0 : count).put("modelIndex", (int) p[2])
					.put("beforeId", before.id).put("nextId", next.id).put("lineId", lineId).put("modelId", modelId(sites, at[b]))
					.put("beforeName", before.name).put("nextName", next.name).put("carNo", plate)
					.put("tureCarNo", plate).put("createTime", "").put("direction", String.valueOf(line.getInt("lineDirection")))
					.put("distance", String.valueOf((int) Math.max(0, gap))).put("lineName", line.getString("lineName"))
					.put("speed", String.valueOf((int) (speed * 3.6)))
					.put("arrivedTime", String.valueOf((int) Math.ceil(Math.max(0, gap) / speed / 60)))
					.put("latitude", p[0]).put("longitude", p[1]).put("amapLatitude", p[0]).put("amapLongitude", p[1])
					.put("isArrived", arrived ? "1" : "0"));
		}
		coming.sort((x, y) -> Integer.compare(Integer.parseInt(x.optString("distance")), Integer.parseInt(y.optString("distance"))));
		JSONArray busList = new JSONArray(coming);
		int index = target.order - 1;
		JSONObject here = new JSONObject().put("bsdistance", target.gap).put("lineDirection", line.getInt("lineDirection"))
				.put("orderNumber", target.order).put("lineId", lineId)
				.put("nextId", index + 1 < sites.size() ? sites.get(index + 1).id : 0)
				.put("endSite", sites.get(sites.size() - 1).name).put("lineName", line.getString("lineName"))
				.put("nextStation", index + 1 < sites.size() ? sites.get(index + 1).name : "").put("remarks", "")
				.put("siteAlias", target.name).put("startSite", sites.get(0).name);
		return new JSONObject().put("lineData", new JSONObject().put("lineList", new JSONArray().put(here)))
				.put("busData", new JSONObject().put("total", busList.length()).put("busList", busList));
	}

	/** The lines (in either direction) that stop at the named station, each with its site there. */
	List<Object[]> linesAt(String station) throws JSONException {
		List<Object[]> at = new ArrayList<Object[]>();
		for (int i = 0; i < lines().length(); i++) {
			JSONObject line = lines().getJSONObject(i);
			for (Site s : sites(line)) {
				if (s.name.equals(station)) {
					at.add(new Object[] { line, s });
				}
			}
		}
		return at;
	}

	/** The names of the lines stopping at any of the stations, each once, in the order met. */
	List<String> lineNames(List<String> stations) throws JSONException {
		List<String> names = new ArrayList<String>();
		for (String station : stations) {
			for (Object[] at : linesAt(station)) {
				String name = ((JSONObject) at[0]).getString("lineName");
				if (!names.contains(name)) {
					names.add(name);
				}
			}
		}
		return names;
	}

	private String lineNames(String station) throws JSONException {
		return String.join(",", lineNames(Collections.singletonList(station)));
	}

	/** searchLineAndSiteV3_1: sites (type "site") or lines whose name holds the keyword. */
	JSONObject search(String keyword, String type, int rows) throws JSONException {
		JSONArray list = new JSONArray();
		String key = keyword == null ? "" : keyword.trim();
		if ("site".equals(type)) {
			JSONArray names = data.getJSONObject("stations").names();
			for (int i = 0; i < names.length() && !key.isEmpty(); i++) {
				String name = names.getString(i);
				if (name.contains(key)) {
					list.put(new JSONObject().put("lsid", name).put("name", name).put("info", lineNames(name))
							.put("type", "2").put("gps", "1"));
				}
			}
		} else {
			for (int i = 0; i < lines().length() && !key.isEmpty(); i++) {
				JSONObject line = lines().getJSONObject(i);
				List<Site> sites = sites(line);
				if (line.getInt("lineDirection") == 0 && line.getString("lineName").contains(key)) {
					list.put(new JSONObject().put("lsid", String.valueOf(line.getLong("lineId")))
							.put("name", line.getString("lineName"))
							.put("info", sites.get(0).name + "-" + sites.get(sites.size() - 1).name).put("type", "1")
							.put("gps", "1"));
				}
			}
		}
		int total = list.length();
		while (rows > 0 && list.length() > rows) {
			list.remove(list.length() - 1);
		}
		return new JSONObject().put("total", total).put("list", list);
	}

	/** getSiteDetail: the lines through a station, with their site there. */
	JSONObject siteDetail(String station) throws JSONException {
		JSONArray lines = new JSONArray();
		String linesName = lineNames(station);
		for (Object[] at : linesAt(station)) {
			JSONObject line = (JSONObject) at[0];
			Site s = (Site) at[1];
			List<Site> sites = sites(line);
			Site next = s.order < sites.size() ? sites.get(s.order) : null;
			lines.put(new JSONObject().put("startSite", sites.get(0).name)
					.put("endSite", sites.get(sites.size() - 1).name).put("lineName", line.getString("lineName"))
					.put("remarks", "").put("isGps", "1").put("nextStation", next == null ? "" : next.name)
					.put("siteAlias", s.name).put("bsdistance", s.gap).put("lineDirection", line.getInt("lineDirection"))
					.put("lineId", line.getLong("lineId")).put("nextId", next == null ? 0 : next.id)
					.put("amapLatitude", s.lat).put("amapLongitude", s.lng).put("siteLatitude", s.lat)
					.put("siteLongitude", s.lng).put("siteName", s.name).put("linesName", linesName)
					.put("bUse", "1").put("siteId", s.id).put("siteType", 1));
		}
		return lines.length() == 0 ? null
				: new JSONObject().put("siteName", station).put("linesName", linesName).put("lines", lines);
	}

	/** getPositionList: the station, and its platforms (one a side) with their lines and distance. */
	JSONArray positionList(String station, double lat, double lng) throws JSONException {
		JSONArray list = new JSONArray();
		if (!data.getJSONObject("stations").has(station)) {
			return list;
		}
		double[] p = station(station);
		JSONArray platforms = new JSONArray();
		for (int side = 0; side < 2; side++) {
			JSONArray lines = new JSONArray();
			List<String> names = new ArrayList<String>();
			long id = 0;
			for (Object[] at : linesAt(station)) {
				JSONObject line = (JSONObject) at[0];
				if (line.getInt("lineDirection") == side) {
					List<Site> sites = sites(line);
					id = ((Site) at[1]).id;
					names.add(line.getString("lineName"));
					lines.put(new JSONObject().put("id", line.getLong("lineId")).put("lineName", line.getString("lineName"))
							.put("endSite", sites.get(sites.size() - 1).name).put("isGps", "1"));
				}
			}
			if (lines.length() > 0) {
				platforms.put(new JSONObject().put("id", String.valueOf(id)).put("amapLatitude", p[0])
						.put("amapLongitude", p[1]).put("lineNames", String.join(",", names))
						.put("nearDistance", lat == 0 && lng == 0 ? 0 : (int) distance(lat, lng, p[0], p[1]))
						.put("siteStationName", side == 0 ? "A" : "B").put("lines", lines));
			}
		}
		list.put(new JSONObject().put("id", station).put("siteName", station).put("amapCenterLatitude", p[0])
				.put("amapCenterLongtitude", p[1]).put("sameSiteList", platforms));
		return list;
	}

	/** The stations within the radius of a point, nearest first. */
	List<String> stationsNear(double lat, double lng, double radius) throws JSONException {
		List<String> near = new ArrayList<String>();
		JSONArray names = data.getJSONObject("stations").names();
		for (int i = 0; i < names.length(); i++) {
			double[] p = station(names.getString(i));
			if (distance(lat, lng, p[0], p[1]) <= radius) {
				near.add(names.getString(i));
			}
		}
		near.sort((a, b) -> {
			try {
				double[] pa = station(a), pb = station(b);
				return Double.compare(distance(lat, lng, pa[0], pa[1]), distance(lat, lng, pb[0], pb[1]));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		});
		return near;
	}

	/** searchNearByLine: the lines stopping near a point, by name, with both directions. */
	JSONArray nearLines(double lat, double lng, double radius) throws JSONException {
		JSONArray list = new JSONArray();
		for (String name : lineNames(stationsNear(lat, lng, radius))) {
			JSONArray both = new JSONArray();
			for (int i = 0; i < lines().length(); i++) {
				JSONObject line = lines().getJSONObject(i);
				if (line.getString("lineName").equals(name)) {
					List<Site> sites = sites(line);
					both.put(new JSONObject().put("id", line.getLong("lineId")).put("lineName", name)
							.put("endSite", sites.get(sites.size() - 1).name).put("isGps", "1")
							.put("lineDirection", line.getInt("lineDirection")));
				}
			}
			list.put(new JSONObject().put("lineName", name).put("lines", both));
		}
		return list;
	}
}
