/*
 * Wraps a flag and a list of GetchildUserListBeanModel rows.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class GetchildUserListBean {

	public int flag;
	/**
	 * Null until assigned; check before iterating.
	 */
	public ArrayList<GetchildUserListBeanModel> result;

	public int getFlag() {
		return flag;
	}

	public ArrayList<GetchildUserListBeanModel> getResult() {
		return result;
	}

}
