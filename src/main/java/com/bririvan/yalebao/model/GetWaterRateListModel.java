/*
 * Wraps a flag and a list of GetWaterRateListBaseBean bands.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class GetWaterRateListModel {

	public int flag;
	/**
	 * Null until assigned; nothing here sorts the bands.
	 */
	public ArrayList<GetWaterRateListBaseBean> result;

	public int getFlag() {
		return flag;
	}

	public ArrayList<GetWaterRateListBaseBean> getResult() {
		return result;
	}

}
