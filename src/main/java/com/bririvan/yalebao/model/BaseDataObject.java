/*
 * Generic reply holding a flag, a message and a single string result.
 */
package com.bririvan.yalebao.model;

public class BaseDataObject {

	public int flag;
	public String msg;
	/**
	 * A plain String here, unlike the list results in sibling wrappers.
	 */
	public String result;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public String getResult() {
		return result;
	}

}
