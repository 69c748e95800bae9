/*
 * Wraps a flag, a message and one NobibiBaseModel.
 */
package com.bririvan.yalebao.model;

public class NobibiBean {

	public int flag;
	public String msg;
	/**
	 * A single object; null until assigned.
	 */
	public NobibiBaseModel result;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public NobibiBaseModel getResult() {
		return result;
	}

}
