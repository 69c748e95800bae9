/*
 * Wraps a flag, a message and a list of PlayStyleBaseBean entries.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class PlayStyleBean {

	public int flag;
	public String msg;
	/**
	 * Null until assigned.
	 */
	public ArrayList<PlayStyleBaseBean> result;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<PlayStyleBaseBean> getResult() {
		return result;
	}

}
