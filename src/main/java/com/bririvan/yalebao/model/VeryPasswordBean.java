/*
 * Holds a response's flag code and its message text, read through getters.
 */
package com.bririvan.yalebao.model;

public class VeryPasswordBean {

	public int flag;
	public String msg;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

}
