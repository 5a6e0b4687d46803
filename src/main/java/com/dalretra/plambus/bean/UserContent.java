package com.dalretra.plambus.bean;

import java.util.ArrayList;

public class UserContent {
	private int collections;
	private int coupons;
	private ArrayList<Notice> list;
	private int messages;
	private int points;

	public int getCollections() {
		return collections;
	}

	public void setCollections(int collections) {
		this.collections = collections;
	}

	public int getCoupons() {
		return coupons;
	}

	public void setCoupons(int coupons) {
		this.coupons = coupons;
	}

	public ArrayList<Notice> getList() {
		return list;
	}

	public void setList(ArrayList<Notice> list) {
		this.list = list;
	}

	public int getMessages() {
		return messages;
	}

	public void setMessages(int messages) {
		this.messages = messages;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}
}
