/*
 * Wraps a flag and a list of GetAgentUserListBeanModel rows.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class GetAgentUserListBean {

	public int flag;
	/**
	 * Null until assigned; guard before iterating.
	 */
	public ArrayList<GetAgentUserListBeanModel> result;

	public int getFlag() {
		return flag;
	}

	public ArrayList<GetAgentUserListBeanModel> getResult() {
		return result;
	}

}
