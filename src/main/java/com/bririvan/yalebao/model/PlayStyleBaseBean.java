/*
 * One play style: its id, name, lottery id, lock value and its odds entries as a list of
 * RuleBaseBean. The list is stored as passed and is null until set. Nothing checks that an entry's
 * PlayId or LotteryId matches this play's.
 */
package com.bririvan.yalebao.model;

import java.util.List;

public class PlayStyleBaseBean {

	public int Id;
	public String PlayName;
	public int LotteryId;
	public int IsLock;
	public List<RuleBaseBean> OddsList;

	public List<RuleBaseBean> getOddsList() {
		return OddsList;
	}

	public void setOddsList(List<RuleBaseBean> oddsList) {
		OddsList = oddsList;
	}

	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	public String getPlayName() {
		return PlayName;
	}

	public void setPlayName(String PlayName) {
		this.PlayName = PlayName;
	}

	public int getLotteryId() {
		return LotteryId;
	}

	public void setLotteryId(int LotteryId) {
		this.LotteryId = LotteryId;
	}

	public int getIsLock() {
		return IsLock;
	}

	public void setIsLock(int IsLock) {
		this.IsLock = IsLock;
	}

}
