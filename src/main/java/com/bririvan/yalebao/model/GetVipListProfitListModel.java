/*
 * Wraps a flag and a list of GetVipListProfitListBaseBean entries.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class GetVipListProfitListModel {

	public int flag;
	/**
	 * Null until assigned; guard before iterating.
	 */
	public ArrayList<GetVipListProfitListBaseBean> result;

	public int getFlag() {
		return flag;
	}

	public ArrayList<GetVipListProfitListBaseBean> getResult() {
		return result;
	}

}
