/*
 * Wraps a BusCurrent list, which is null until setList assigns one.
 */
package com.dalretra.plambus.bean;

import java.util.ArrayList;

public class MapBusCurrent {
	private ArrayList<BusCurrent> list;

	public ArrayList<BusCurrent> getList() {
		return list;
	}

	public void setList(ArrayList<BusCurrent> list) {
		this.list = list;
	}
	
}
