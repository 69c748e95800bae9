/*
 * Wraps a flag and a list of GiftHistoryModel entries.
 */
package com.bririvan.yalebao.model;

import java.util.ArrayList;

public class GiftHistoryListModel {

	public int flag;
	/**
	 * Named results, plural, unlike the result field in sibling wrappers.
	 */
	public ArrayList<GiftHistoryModel> results;

	public int getFlag() {
		return flag;
	}

	public ArrayList<GiftHistoryModel> getResults() {
		return results;
	}

}
