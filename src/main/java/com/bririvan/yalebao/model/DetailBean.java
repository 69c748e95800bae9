/*
 * Holds one record of a play's betting content, money, won state, prize time and bonus, with every
 * value kept as a String. Public fields and getter/setter pairs read and write the same storage,
 * so code may use either.
 */
package com.bririvan.yalebao.model;

public class DetailBean {
	public String ID;
	public String PlayId;
	public String PlayName;
	public String BettingContent;
	public String Money;
	/**
	 * IsWon is text, so any won test must compare strings; it is null until set.
	 */
	public String IsWon;
	public String PrizeTime;
	public String Bonus;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getPlayId() {
		return PlayId;
	}

	public void setPlayId(String playId) {
		PlayId = playId;
	}

	public String getPlayName() {
		return PlayName;
	}

	public void setPlayName(String playName) {
		PlayName = playName;
	}

	public String getBettingContent() {
		return BettingContent;
	}

	public void setBettingContent(String bettingContent) {
		BettingContent = bettingContent;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getIsWon() {
		return IsWon;
	}

	public void setIsWon(String isWon) {
		IsWon = isWon;
	}

	public String getPrizeTime() {
		return PrizeTime;
	}

	public void setPrizeTime(String prizeTime) {
		PrizeTime = prizeTime;
	}

	public String getBonus() {
		return Bonus;
	}

	public void setBonus(String bonus) {
		Bonus = bonus;
	}

}
