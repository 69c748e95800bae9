/*
 * Stand-in server: one offline transfer a user reports, under the JSON names the app's
 * XianXiaResultBean.ResultBean reads. status is "0" while under review, "1" approved, "2" refused.
 */
package standin;

/**
 * The constructor copies the receiving account's fields and formats amount and add_time once, from
 * value and the creation moment.
 */
public class Transfer {

    public final String payment_id;
    public volatile String status = "0";
    public final String sys_bank_name;
    public final String sy_real_name;
    public final String sys_bank_card;
    public final String real_name;
    public final String bank_card;
    public final String address;
    public final String amount;
    public final String add_time;
    public final transient String bank_name;
    public final transient String paytype;
    public final transient double value;
    public final transient long time;

    Transfer(String paymentId, WalletApi.Account to, String realName, String bankCard, String bankName,
            String paytype, double value) {
        this.payment_id = paymentId;
        this.sys_bank_name = to.bankname;
        this.sy_real_name = to.accountholder;
        this.sys_bank_card = to.bankcardid;
        this.address = to.bankaddress;
        this.real_name = realName;
        this.bank_card = bankCard;
        this.bank_name = bankName;
        this.paytype = paytype;
        this.value = value;
        this.time = System.currentTimeMillis();
        this.amount = StandInServer.money(value);
        this.add_time = Lottery.time(time);
    }
}
