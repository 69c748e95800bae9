/*
 * Wraps a flag and a list of GetAgentProfitListBeanModel rows.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class GetAgentProfitListBean {

	public int flag;
	/**
	 * Null until assigned; there is no msg field on this wrapper.
	 */
	public ArrayList<GetAgentProfitListBeanModel> result;

	public int getFlag() {
		return flag;
	}

	public ArrayList<GetAgentProfitListBeanModel> getResult() {
		return result;
	}

}
