/*
 * Reply with a flag, message, result and payurl, and implements Serializable so it can be passed
 * whole.
 */
package com.bririvan.yalebao.model;

import java.io.Serializable;

public class ReChargeBaseData implements Serializable {

	public int flag;
	public String msg;
	public String result;
	/**
	 * A string, so it must be checked for null before use.
	 */
	public String payurl;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public String getResult() {
		return result;
	}

	public String getPayurl() {
		return payurl;
	}

}
