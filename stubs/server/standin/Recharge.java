/*
 * Stand-in server: one online recharge order, under the JSON names the app's ChargeResultBaseBean
 * reads. status is "0" while unpaid (充值中), "1" once paid, "-1" once failed.
 */
package standin;

public class Recharge {

    public static final String UNPAID = "0";
    public static final String PAID = "1";
    public static final String FAILED = "-1";

    public final String amount;
    public final String add_time;
    public volatile String status = UNPAID;
    public final transient String orderid;
    public final transient String payment_id;
    public final transient double value;
    public final transient long time;

    Recharge(String orderid, String paymentId, double value) {
        this.orderid = orderid;
        this.payment_id = paymentId;
        this.value = value;
        this.time = System.currentTimeMillis();
        this.amount = StandInServer.money(value);
        this.add_time = Lottery.time(time);
    }
}
