/*
 * Wraps a flag, a message and a list of RuleBaseBean entries.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class RuleBean {

	public int flag;
	public String msg;
	/**
	 * Null until assigned.
	 */
	public ArrayList<RuleBaseBean> result;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<RuleBaseBean> getResult() {
		return result;
	}

}
