/*
 * Reply with a flag, a message and an int result.
 */
package com.bririvan.yalebao.model;

public class IssueTimeBean {

	public int flag;
	public String msg;
	/**
	 * An int here, unlike the string or list results elsewhere; 0 when unassigned.
	 */
	public int result;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public int getResult() {
		return result;
	}

}
