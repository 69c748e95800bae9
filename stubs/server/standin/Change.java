/*
 * Stand-in server: one change of a user's balance, under the JSON names the app's
 * AmountRecordBaseModel reads. type is the code the account-change list labels: 1 recharge,
 * 2 bet, 3 win, 4 rebate, 5 gift, 6 withdrawal, 7 agent rebate, 8 withdrawal refused, ...
 */
package standin;

public class Change {

    public final String add_time;
    public final String value;
    public final String remark;
    public final String type;
    public final transient long time;
    public final transient double amount;

    Change(double amount, String type, String remark) {
        this.time = System.currentTimeMillis();
        this.amount = amount;
        this.add_time = Lottery.time(time);
        this.value = StandInServer.money(amount);
        this.remark = remark;
        this.type = type;
    }
}
