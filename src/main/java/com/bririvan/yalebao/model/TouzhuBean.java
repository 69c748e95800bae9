/*
 * Reply with a flag, a message and a leftmoney string.
 */
package com.bririvan.yalebao.model;

public class TouzhuBean {

	public int flag;
	public String msg;
	/**
	 * Text; parse before any arithmetic.
	 */
	public String leftmoney;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public String getLeftmoney() {
		return leftmoney;
	}

}
