/*
 * Reply with a flag, a message and an int state.
 */
package com.bririvan.yalebao.model;

public class GetOauthUserStateBase {

	public int flag;
	public String msg;
	/**
	 * 0 when unassigned, indistinguishable from a real state of 0.
	 */
	public int state;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public int getState() {
		return state;
	}

}
