/*
 * Wraps a flag, a message and one UserBaseBean.
 */
package com.bririvan.yalebao.model;

public class UserBean {

	public int flag;
	public String msg;
	/**
	 * Null until assigned; check before reading user details.
	 */
	public UserBaseBean result;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public UserBaseBean getResult() {
		return result;
	}

}
