/*
 * Carries a total and a message with a BusCurrent list and a LineCurrent list.
 */
package com.dalretra.plambus.bean;

import java.util.ArrayList;

public class ComingBus {
	public int total;
	public String msg;
	public ArrayList<BusCurrent> mList;
	public ArrayList<LineCurrent> list;
}
