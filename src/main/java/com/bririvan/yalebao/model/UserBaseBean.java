/*
 * Describes one user's identity, tokens, profile and grouping; all fields are public, and only
 * nick_name, signature, user_name and phone also have setters.
 */
package com.bririvan.yalebao.model;

public class UserBaseBean {

	/**
	 * memberid, group_Id and depth are ints, 0 when unassigned, the same as a real 0.
	 */
	public int memberid;
	public String nick_name;
	public String IsRoomOwner;
	public String user_logo;
	public String guid;
	/**
	 * accessToken and sessionToken are separate strings, and the getters return them unchanged.
	 */
	public String accessToken;
	public String sessionToken;
	public String signature;
	public String user_name;
	public String source_type;
	public String payId;
	public String phone;
	public int group_Id;
	public int depth;

	public int getMemberid() {
		return memberid;
	}

	public String getNick_name() {
		return nick_name;
	}

	/**
	 * Edits the local copy only; nothing here sends it anywhere.
	 */
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getIsRoomOwner() {
		return IsRoomOwner;
	}

	public String getUser_logo() {
		return user_logo;
	}

	public String getGuid() {
		return guid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getSource_type() {
		return source_type;
	}

	public String getPayId() {
		return payId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getGroup_Id() {
		return group_Id;
	}

	public int getDepth() {
		return depth;
	}

}
