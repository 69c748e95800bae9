/*
 * Bundles several replies into one object: a flag, a usergrade string, two IssueBean values, a
 * BaseDataObject and a PlayStyleBean.
 */
package com.bririvan.yalebao.model;

public class GetTotalInfoBean {

	public int flag;
	public String usergrade;
	/**
	 * The field names start with "get", which is why the getters below read getGetCurrentIssue and
	 * so on.
	 */
	public IssueBean getCurrentIssue;
	public IssueBean getPreIssue;
	/**
	 * Each nested object is null until assigned, so callers must check it before reaching into its
	 * own flag or result.
	 */
	public BaseDataObject getUserAmount;
	public PlayStyleBean playtypelist;

	public int getFlag() {
		return flag;
	}

	public String getUsergrade() {
		return usergrade;
	}

	public IssueBean getGetCurrentIssue() {
		return getCurrentIssue;
	}

	public IssueBean getGetPreIssue() {
		return getPreIssue;
	}

	public BaseDataObject getGetUserAmount() {
		return getUserAmount;
	}

	public PlayStyleBean getPlaytypelist() {
		return playtypelist;
	}

}
