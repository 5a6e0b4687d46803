/*
 * Response wrapper holding a NearbySite list with retCode and retMsg.
 */
package com.dalretra.plambus.bean;

import java.util.ArrayList;

public class NearbySiteMain {
	public ArrayList<NearbySite> list;
	public int retCode;
	public String retMsg;

}
