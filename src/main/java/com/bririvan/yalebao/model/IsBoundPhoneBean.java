/*
 * Reply with a flag, a message, an int state and a url string.
 */
package com.bririvan.yalebao.model;

public class IsBoundPhoneBean {

	public int flag;
	public String msg;
	/**
	 * 0 when unassigned.
	 */
	public int state;
	public String url;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public int getState() {
		return state;
	}

	public String getUrl() {
		return url;
	}

}
