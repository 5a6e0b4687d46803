package com.dalretra.plambus.bean;

public class LineTaskInfo {
	private String endSite;
	private String lineDirection;
	private long lineId;

	public String getEndSite() {
		return endSite;
	}

	public void setEndSite(String endSite) {
		this.endSite = endSite;
	}

	public String getLineDirection() {
		return lineDirection;
	}

	public void setLineDirection(String lineDirection) {
		this.lineDirection = lineDirection;
	}

	public long getLineId() {
		return lineId;
	}

	public void setLineId(long lineId) {
		this.lineId = lineId;
	}
}
