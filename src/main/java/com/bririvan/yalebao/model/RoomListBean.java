/*
 * Wraps a flag, a message and a list of RoomListBaseBean rooms.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class RoomListBean {

	public int flag;
	public String msg;
	/**
	 * Null until assigned.
	 */
	public ArrayList<RoomListBaseBean> result;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<RoomListBaseBean> getResult() {
		return result;
	}

}
