/*
 * One odds entry: play id, sort position, lock value, winning number text, bonus, odds, name,
 * type, id and lottery id. Each accessor only reads or writes its field, so ordering by SortId or
 * grouping by PlayId is left to callers.
 */
package com.bririvan.yalebao.model;

public class RuleBaseBean {

	public int PlayId;
	public int SortId;
	public int IsLock;
	public String WinNumber;
	public int Bonus;
	// 赔率
	public double Odds;
	public String Name;
	public int Ctype;
	public int Id;

	public int LotteryId;

	public int getCtype() {
		return Ctype;
	}

	public void setCtype(int ctype) {
		Ctype = ctype;
	}

	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public int getLotteryId() {
		return LotteryId;
	}

	public void setLotteryId(int LotteryId) {
		this.LotteryId = LotteryId;
	}

	public double getOdds() {
		return Odds;
	}

	public void setOdds(double Odds) {
		this.Odds = Odds;
	}

	public String getWinNumber() {
		return WinNumber;
	}

	public void setWinNumber(String WinNumber) {
		this.WinNumber = WinNumber;
	}

	public int getBonus() {
		return Bonus;
	}

	public void setBonus(int Bonus) {
		this.Bonus = Bonus;
	}

	public int getIsLock() {
		return IsLock;
	}

	public void setIsLock(int IsLock) {
		this.IsLock = IsLock;
	}

	public int getSortId() {
		return SortId;
	}

	public void setSortId(int SortId) {
		this.SortId = SortId;
	}

	public int getPlayId() {
		return PlayId;
	}

	public void setPlayId(int PlayId) {
		this.PlayId = PlayId;
	}
}
