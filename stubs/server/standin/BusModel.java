// Part of the stand-in back-end (see StandInServer): the bus lines of data.json, their sites and
// the buses that run along them, placed by the clock: each line's buses are spread evenly along it
// and move at busSpeed metres a second, starting over at the first site when they pass the last.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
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

	static long siteId(JSONObject line, int index) throws JSONException {
		return line.getLong("lineId") * 100 + index + 1;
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
				.put("distance", (int) length)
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
					.put("siteType", "1").put("siteAlias", "").put("orderNumber", s.order).put("bsDistance", s.gap)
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
				info.put("siteId", sites.get(i).id).put("siteName", here.name)
						.put("nextStation", i + 1 < sites.size() ? sites.get(i + 1).name : "");
			}
		}
		return info;
	}

	/** getBusLineModel: points along the line, four a segment, each with the metres to the next site. */
	JSONArray model(long lineId) throws JSONException {
		JSONObject line = line(lineId);
		JSONArray list = new JSONArray();
		if (line == null) {
			return list;
		}
		List<Site> sites = sites(line);
		int seq = 0;
		for (int i = 1; i < sites.size(); i++) {
			Site a = sites.get(i - 1), b = sites.get(i);
			for (int k = 0; k < 4; k++) {
				double f = k / 4.0;
				double lat = a.lat + (b.lat - a.lat) * f, lng = a.lng + (b.lng - a.lng) * f;
				list.put(new JSONObject().put("amapLatitude", lat).put("amapLongitude", lng).put("siteLatitude", lat)
						.put("siteLongitude", lng).put("beforeSite", a.id).put("nextSite", b.id)
						.put("bsDistance", (int) Math.round(b.gap * (1 - f))).put("seq", ++seq)
						.put("lineId", lineId));
			}
		}
		return list;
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
					.put("beforeId", before.id).put("nextId", next.id).put("lineId", lineId).put("modelId", b)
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
				.put("siteAlias", "").put("startSite", sites.get(0).name);
		return new JSONObject().put("lineData", new JSONObject().put("lineList", new JSONArray().put(here)))
				.put("busData", new JSONObject().put("total", busList.length()).put("busList", busList));
	}
}
