/*
 * Holds one issue: its id, issue text, and start, end, open, result and add times. It also keeps
 * result strings, status, two money totals, reviewer data, a sum value and the lottery id. Fields
 * are public and the accessors only read or write them, so a parser that sets values through
 * either path gives the same result.
 */
package com.bririvan.yalebao.model;

public class IssueBaseBean {
	/**
	 * Evaluates to "IssueBaseBean", for use as a log tag.
	 */
	public static final String TAG = IssueBaseBean.class.getSimpleName();
	/**
	 * Id, Status, Bonus_Money, Sale_Money and LotteryId are ints that read 0 until set, so a
	 * stored 0 cannot be told apart from a value never set.
	 */
	public int Id;
	public String Issue;
	/**
	 * All times are kept as strings; no format is parsed or checked here.
	 */
	public String Start_Time;
	public String End_Time;

	public String Open_Time;
	public String Result_Time;
	public String Add_Time;
	public String Result;
	/**
	 * Result and RealResult are stored separately, and nothing ties one to the other.
	 */
	public String RealResult;
	public int Status;// 期号状态

	/**
	 * Both money totals are int, so only whole values fit. IssueListBaseBean keeps the same names
	 * as double, so copying 12.5 from there into here gives 12.
	 */
	public int Bonus_Money;// 奖池当前总量

	public int Sale_Money;// 记录在售资金

	public String Result_User;// 手动开奖用户（系统开奖时，为空）
	public String Audit_User;// 开奖审核员
	public String Audit_Time;// 审核开奖时间
	public String SumValue;

	// 彩种Id
	public int LotteryId;

	/**
	 * RYRealWin and TigerRealWin are null until set, like every String field in this class.
	 */
	public String RYRealWin;
	public String TigerRealWin;

	public String getRYRealWin() {
		return RYRealWin;
	}

	public String getTigerRealWin() {
		return TigerRealWin;
	}

	public void setRYRealWin(String rYRealWin) {
		RYRealWin = rYRealWin;
	}

	public void setTigerRealWin(String tigerRealWin) {
		TigerRealWin = tigerRealWin;
	}

	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	public String getIssue() {
		return Issue;
	}

	public void setIssue(String Issue) {
		this.Issue = Issue;
	}

	public String getStart_Time() {
		return Start_Time;
	}

	public void setStart_Time(String Start_Time) {
		this.Start_Time = Start_Time;
	}

	public String getEnd_Time() {
		return End_Time;
	}

	public void setEnd_Time(String End_Time) {
		this.End_Time = End_Time;
	}

	public String getOpen_Time() {
		return Open_Time;
	}

	public void setOpen_Time(String Open_Time) {
		this.Open_Time = Open_Time;
	}

	public String getResult_Time() {
		return Result_Time;
	}

	public void setResult_Time(String Result_Time) {
		this.Result_Time = Result_Time;
	}

	public String getAdd_Time() {
		return Add_Time;
	}

	public void setAdd_Time(String Add_Time) {
		this.Add_Time = Add_Time;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String Result) {
		this.Result = Result;
	}

	public String getRealResult() {
		return RealResult;
	}

	public void setRealResult(String RealResult) {
		this.RealResult = RealResult;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public int getBonus_Money() {
		return Bonus_Money;
	}

	public void setBonus_Money(int Bonus_Money) {
		this.Bonus_Money = Bonus_Money;
	}

	public int getSale_Money() {
		return Sale_Money;
	}

	public void setSale_Money(int Sale_Money) {
		this.Sale_Money = Sale_Money;
	}

	public String getResult_User() {
		return Result_User;
	}

	public void setResult_User(String Result_User) {
		this.Result_User = Result_User;
	}

	public String getAudit_User() {
		return Audit_User;
	}

	public void setAudit_User(String Audit_User) {
		this.Audit_User = Audit_User;
	}

	public String getAudit_Time() {
		return Audit_Time;
	}

	public void setAudit_Time(String Audit_Time) {
		this.Audit_Time = Audit_Time;
	}

	public String getSumValue() {
		return SumValue;
	}

	public void setSumValue(String SumValue) {
		this.SumValue = SumValue;

	}

	public int getLotteryId() {
		return LotteryId;
	}

	public void setLotteryId(int LotteryId) {
		this.LotteryId = LotteryId;
	}

}
