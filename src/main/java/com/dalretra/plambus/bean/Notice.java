package com.dalretra.plambus.bean;

public class Notice {
	/**标题*/
	public String title;
	/**详情*/
	public String description;
	/**创建时间*/
	public String createDate;
	/**图片*/
	public String image;
	/**图片url*/
	public String href;
	/**文章id*/
	public String articleId;
	/**分类目录*/
	public String categoryId;
	/**是否阅读*/
	public int isRead;
	/**分类目录名*/
	public String name;

}
