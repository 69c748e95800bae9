/*
 * Holds a flag plus title, intro, ctype and date strings for one message.
 */
package com.bririvan.yalebao.model;

public class GetTopMessageBean {

	public int flag;
	public String title;
	public String intro;
	public String ctype;
	/**
	 * A plain string, so ordering or comparing dates needs parsing first.
	 */
	public String date;

	public int getFlag() {
		return flag;
	}

	public String getTitle() {
		return title;
	}

	public String getIntro() {
		return intro;
	}

	public String getCtype() {
		return ctype;
	}

	public String getDate() {
		return date;
	}

}
