package com.dalretra.plambus.bean;

public class Jifen_info {
	private String createtime;
	private String point;
	private String pointmarks;
	private String ruleName;
	private String flag;
	private int id;
	private String userid;

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getPointmarks() {
		return pointmarks;
	}

	public void setPointmarks(String pointmarks) {
		this.pointmarks = pointmarks;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
