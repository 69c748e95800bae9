/*
 * Stand-in server: one withdrawal to the bound bank card, under the JSON names the app's
 * WithdrawResultBaseBean reads. status is "1" while under review, "2" once paid out, "3" when refused.
 */
package standin;

public class Withdrawal {

    public static final String REVIEW = "1";

    public final String drawmonery;
    public final String add_time;
    public volatile String status = REVIEW;
    public final transient double amount;
    public final transient long time;
    public final transient String bankname;
    public final transient String bankcardid;

    Withdrawal(double amount, String bankname, String bankcardid) {
        this.amount = amount;
        this.time = System.currentTimeMillis();
        this.drawmonery = StandInServer.money(amount);
        this.add_time = Lottery.time(time);
        this.bankname = bankname;
        this.bankcardid = bankcardid;
    }
}
