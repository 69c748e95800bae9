/*
 * Wraps a flag, a message and a list of IssueRecordListBaseBean records.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class IssueRecordListBean {

	public int flag;
	public String msg;
	/**
	 * Null until assigned; check before iterating.
	 */
	public ArrayList<IssueRecordListBaseBean> result;

	public int getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<IssueRecordListBaseBean> getResult() {
		return result;
	}

}
