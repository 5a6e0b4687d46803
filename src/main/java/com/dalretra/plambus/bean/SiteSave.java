package com.dalretra.plambus.bean;

/**走过的站*/
public class SiteSave {
	/**站名*/
	public String siteName;
	/**站id*/
	public String siteId;
}
