/*
 * Wraps a flag, a message and a list of ChargeResultBaseBean entries.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class ChargeResultModel {

	public int flag;
	public String msg;
	/**
	 * Null until assigned, so an empty response and a missing list look different.
	 */
	public ArrayList<ChargeResultBaseBean> result;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<ChargeResultBaseBean> getResult() {
		return result;
	}

}
