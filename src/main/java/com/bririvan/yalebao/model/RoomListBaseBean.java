/*
 * Describes one room with ids, text, a level, money limits and an online count; all fields are
 * public and have getters except allname.
 */
package com.bririvan.yalebao.model;

public class RoomListBaseBean {

	public int id;
	public int lottery_id;
	public String title;
	public String content;
	public int room_level;
	/**
	 * A double, while min_betmoney below is an int, so comparing them mixes types.
	 */
	public double min_money;
	public int min_betmoney;
	/**
	 * 0 when unassigned.
	 */
	public int online_num;
	/**
	 * Has no getter, so it is read only through the public field.
	 */
	public String allname;

	public int getId() {
		return id;
	}

	public int getLottery_id() {
		return lottery_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getRoom_level() {
		return room_level;
	}

	public double getMin_money() {
		return min_money;
	}

	public int getMin_betmoney() {
		return min_betmoney;
	}

	public int getOnline_num() {
		return online_num;
	}

}
