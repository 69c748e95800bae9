/*
 * Wraps a flag, a message and one GetRoomRuleBaseBean.
 */
package com.bririvan.yalebao.model;

public class GetRoomRuleBean {

	public int flag;
	public String msg;
	/**
	 * A single object rather than a list; null until assigned.
	 */
	public GetRoomRuleBaseBean result;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public GetRoomRuleBaseBean getResult() {
		return result;
	}

}
