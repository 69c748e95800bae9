/*
 * Carries a flag and four string values, each read back through a getter that returns the public
 * field as is.
 */
package com.bririvan.yalebao.model;

public class AboutBean {

	/**
	 * Left unassigned, this is 0 and the four strings are null.
	 */
	public int flag;
	public String qq;
	public String weinxin;
	public String url;
	public String shareqrcode;

	public int getFlag() {
		return flag;
	}

	public String getQq() {
		return qq;
	}

	public String getWeinxin() {
		return weinxin;
	}

	public String getUrl() {
		return url;
	}

	public String getShareqrcode() {
		return shareqrcode;
	}

}
