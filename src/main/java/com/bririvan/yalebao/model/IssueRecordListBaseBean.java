/*
 * Describes one bet record whose seventeen fields are all strings with capitalised names; each
 * getter returns its field unchanged, and nothing converts or checks values.
 */
package com.bririvan.yalebao.model;

public class IssueRecordListBaseBean {

	public String LotteryId;
	public String Order_Status;
	public String LotteryName;
	public String Bet_Time;
	public String Issue;
	public String Bet_str;
	/**
	 * Money, Bonus, Odds and RealWin are text, so any sum or payout figure must be parsed by the
	 * caller, and null fields need guarding first.
	 */
	public String Money;
	public String Bonus;
	public String OrderId;
	public String PlayId;
	public String PlayName;
	public String Odds;
	public String RealResult;
	public String SumValue;
	/**
	 * A string rather than a boolean, so callers compare text to decide a win.
	 */
	public String IsWon;
	public String RuleName;
	/**
	 * Null when unassigned, like every field in this class.
	 */
	public String RealWin;

	public String getLotteryId() {
		return LotteryId;
	}

	public String getOrder_Status() {
		return Order_Status;
	}

	public String getLotteryName() {
		return LotteryName;
	}

	public String getBet_Time() {
		return Bet_Time;
	}

	public String getIssue() {
		return Issue;
	}

	public String getBet_str() {
		return Bet_str;
	}

	public String getMoney() {
		return Money;
	}

	public String getBonus() {
		return Bonus;
	}

	public String getOrderId() {
		return OrderId;
	}

	public String getPlayId() {
		return PlayId;
	}

	public String getPlayName() {
		return PlayName;
	}

	public String getOdds() {
		return Odds;
	}

	public String getRealResult() {
		return RealResult;
	}

	public String getSumValue() {
		return SumValue;
	}

	public String getIsWon() {
		return IsWon;
	}

	public String getRuleName() {
		return RuleName;
	}

	public String getRealWin() {
		return RealWin;
	}

}
