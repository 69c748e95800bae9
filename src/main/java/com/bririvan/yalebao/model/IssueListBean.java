/*
 * Wraps a flag, a message and a list of IssueListBaseBean entries.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class IssueListBean {

	public int flag;
	public String msg;
	/**
	 * Null until assigned; guard before iterating.
	 */
	public ArrayList<IssueListBaseBean> result;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<IssueListBaseBean> getResult() {
		return result;
	}

}
