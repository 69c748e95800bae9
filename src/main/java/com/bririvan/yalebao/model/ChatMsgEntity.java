/*
 * Holds one chat message with its sender details and four int markers; unlike most models here,
 * every field has a setter, so it can be built and edited on the client side.
 */
package com.bririvan.yalebao.model;

public class ChatMsgEntity {

	public String body;
	public String messagetype;
	public String nickname;
	public String picurl;
	public String sendtime;
	/**
	 * An int here, while NobibiBaseModel keeps memberid as a String, so matching the two needs a
	 * conversion.
	 */
	public int memberid;
	public String user_name;
	public String usergrade;
	/**
	 * comMsg and the three isSendMsg fields are ints, not booleans, and start at 0 when
	 * unassigned; callers test them against numbers.
	 */
	public int comMsg;
	public int isSendMsg;
	public int isSendMsgRepeat;
	public int isSendMsgRepeatSucceed;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getMessagetype() {
		return messagetype;
	}

	public void setMessagetype(String messagetype) {
		this.messagetype = messagetype;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public int getMemberid() {
		return memberid;
	}

	public void setMemberid(int memberid) {
		this.memberid = memberid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUsergrade() {
		return usergrade;
	}

	public void setUsergrade(String usergrade) {
		this.usergrade = usergrade;
	}

	/**
	 * Named like a boolean test but returns the raw int, so callers must compare it to a value
	 * instead of using it as a condition.
	 */
	public int isComMsg() {
		return comMsg;
	}

	public void setComMsg(int comMsg) {
		this.comMsg = comMsg;
	}

	public int getIsSendMsg() {
		return isSendMsg;
	}

	public void setIsSendMsg(int isSendMsg) {
		this.isSendMsg = isSendMsg;
	}

	/**
	 * Read together with isSendMsgRepeatSucceed; both are independent ints and nothing here keeps
	 * them consistent.
	 */
	public int getIsSendMsgRepeat() {
		return isSendMsgRepeat;
	}

	public void setIsSendMsgRepeat(int isSendMsgRepeat) {
		this.isSendMsgRepeat = isSendMsgRepeat;
	}

	public int getIsSendMsgRepeatSucceed() {
		return isSendMsgRepeatSucceed;
	}

	public void setIsSendMsgRepeatSucceed(int isSendMsgRepeatSucceed) {
		this.isSendMsgRepeatSucceed = isSendMsgRepeatSucceed;
	}

}
