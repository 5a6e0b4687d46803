package com.dalretra.plambus.bean;

/** One step of a transfer plan, as GenericLineActivity builds it and AllStepAdapter shows it. */
public class StationBean {
	public enum StationType {
		WALK, BUS, SUBWAY
	}

	public StationType stationType;
	public int resourceId;
	public String stationName;
	public String title;
	public int sitecount;
	public String duration;
	public int distance;
	public String start_site;
	public String end_site;

	public static <T extends Enum<T>> T getEnum(Class<T> type, int ordinal) {
		return type.getEnumConstants()[ordinal];
	}
}
