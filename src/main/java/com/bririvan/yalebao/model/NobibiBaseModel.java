/*
 * Describes one member's state with a reason, end time, member id, names and a picture url, all
 * strings except the int state.
 */
package com.bririvan.yalebao.model;

public class NobibiBaseModel {

	public int state;
	public String reason;
	/**
	 * endtime is a string; comparing it with the clock needs parsing first.
	 */
	public String endtime;
	/**
	 * A String here, while ChatMsgEntity and UserBaseBean keep memberid as an int, so matching
	 * them needs a conversion.
	 */
	public String memberid;
	public String nick_name;
	public String user_name;
	public String picurl;

	public int getState() {
		return state;
	}

	public String getReason() {
		return reason;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getMemberid() {
		return memberid;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getPicurl() {
		return picurl;
	}

}
