package com.dalretra.plambus.bean;

public class App {
	private String appName;
	private String appType;
	private String createDate;
	private String description;
	private String header;
	private String id;
	private String largeImage;
	private String largeImageIos;
	private String midImage;
	private String remarks;
	private String sd_url;
	private String smallImage;
	private String smallImageIos;
	private String sort;
	private String status;
	private String systemType;
	private String tag;
	private String updateDate;
	private String url;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLargeImage() {
		return largeImage;
	}

	public void setLargeImage(String largeImage) {
		this.largeImage = largeImage;
	}

	public String getLargeImageIos() {
		return largeImageIos;
	}

	public void setLargeImageIos(String largeImageIos) {
		this.largeImageIos = largeImageIos;
	}

	public String getMidImage() {
		return midImage;
	}

	public void setMidImage(String midImage) {
		this.midImage = midImage;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getSd_url() {
		return sd_url;
	}

	public void setSd_url(String sd_url) {
		this.sd_url = sd_url;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public String getSmallImageIos() {
		return smallImageIos;
	}

	public void setSmallImageIos(String smallImageIos) {
		this.smallImageIos = smallImageIos;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSystemType() {
		return systemType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
