package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bririvan.yalebao.AppDriver;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WalletApiTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(600000, 0, 0, 0);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JsonObject get(String path, String session) throws Exception {
        return AppDriver.api(server, path, session);
    }

    private static String session(String name) throws Exception {
        server.addUser(name, "secret1", "", "0");
        return AppDriver.session(server, name, "secret1");
    }

    private static String msg(JsonObject reply) {
        return reply.get("flag").getAsInt() + " " + reply.get("msg").getAsString();
    }

    @Test
    public void rechargeKeepsTheChannelLimitsAndCreditsAPaidOrderOnce() throws Exception {
        String session = session("walletr01");
        User user = server.user("walletr01");
        // payment_id picks the channel: 12 takes 10 to 3000, 1 is closed, and 14 accepts 10.
        String order = "/User/ReCharge?guid=" + user.guid + "&client_Ip=127.0.0.1&payment_id=";
        assertEquals("0 充值金额最低10元", msg(get(order + "12&amount=9", session)));
        assertEquals("0 充值金额最高3000元", msg(get(order + "12&amount=3001", session)));
        assertEquals("0 此充值方式已关闭,请返回选择其他充值方式", msg(get(order + "1&amount=100", session)));

        // A successful ReCharge returns the order id in result, which GetRechargeStatus and
        // settleRecharge take.
        String paid = get(order + "12&amount=3000", session).get("result").getAsString();
        String failed = get(order + "14&amount=10", session).get("result").getAsString();
        String status = "/User/GetRechargeStatus?memberid=" + user.memberid + "&orderid=";
        // An unsettled order reports flag 0 with 充值中 and credits nothing yet.
        assertTrue(msg(get(status + paid, session)).startsWith("0 充值中"));
        assertEquals(0, user.balance(), 0);

        // settleRecharge returns true only the first time an order is settled. A repeat with
        // either outcome returns false and changes nothing, so the 3000 is credited once.
        assertTrue(server.settleRecharge(paid, true));
        assertFalse(server.settleRecharge(paid, true));
        assertFalse(server.settleRecharge(paid, false));
        assertTrue(server.settleRecharge(failed, false));
        assertFalse(server.settleRecharge(failed, true));
        assertTrue(msg(get(status + paid, session)).startsWith("1 "));
        // A failed order reports 充值失败. Status is 1 for the paid order and -1 for the failed one,
        // and only the paid one adds a type "1" change.
        assertTrue(msg(get(status + failed, session)).startsWith("0 充值失败"));
        assertEquals(3000, user.balance(), 0);
        assertEquals(1, user.changes.size());
        assertEquals("1", user.changes.get(0).type);
        assertEquals("1", user.recharges.get(0).status);
        assertEquals("-1", user.recharges.get(1).status);
    }

    @Test
    public void withdrawNeedsThePasswordAtLeast100TheBalanceAndTimesLeft() throws Exception {
        String session = session("walletw01");
        User user = server.user("walletw01");
        user.change(1000, "1", "充值");
        String draw = "/user/drawmoney?memberid=" + user.memberid + "&Password=";
        // The refusals come in this order as the user is set up: no bank card, then no pay
        // password, then wrong password, under 100 and over the balance. None of them touches the
        // balance or the withdrawals.
        assertEquals("0 请先绑定银行卡", msg(get(draw + "pay12345&drawmoney=100", session)));
        // Bank details and payPassword are set directly on the User; there is no API step for them
        // here.
        user.accountholder = "张三";
        user.bankname = "中国银行";
        user.bankcardid = "6216600000000000000";
        assertEquals("0 请先设置提现密码", msg(get(draw + "pay12345&drawmoney=100", session)));
        user.payPassword = "pay12345";

        assertEquals("0 提现密码错误", msg(get(draw + "pay00000&drawmoney=100", session)));
        // 99.99 and 1000.01 sit just past the minimum and the balance, so both limits are tested
        // at their edges.
        assertEquals("0 最低请提现100元宝", msg(get(draw + "pay12345&drawmoney=99.99", session)));
        assertEquals("0 提现金额已超过您的账户余额", msg(get(draw + "pay12345&drawmoney=1000.01", session)));
        assertEquals(1000, user.balance(), 0);
        assertTrue(user.withdrawals.isEmpty());

        // DRAW_TIMES withdrawals of 100 all pass. After that lefttimes reads 0 and the next
        // request is refused.
        for (int i = 0; i < WalletApi.DRAW_TIMES; i++) {
            assertEquals(1, get(draw + "pay12345&drawmoney=100", session).get("flag").getAsInt());
        }
        assertEquals("0", get("/user/GetDrawTimes?memberid=" + user.memberid, session).get("lefttimes").getAsString());
        assertEquals("0 今日提现次数已用完，请明天再来", msg(get(draw + "pay12345&drawmoney=100", session)));
        // 700 left from a start of 1000 means the loop ran three times at 100 each, so DRAW_TIMES
        // is 3.
        assertEquals(700, user.balance(), 0);
        assertEquals(WalletApi.DRAW_TIMES, user.withdrawals.size());
        // The withdrawal record holds a two-decimal amount and status "1". Its account change is
        // -100.00 of type "6", after the credit at index 0.
        assertEquals("100.00", user.withdrawals.get(0).drawmonery);
        assertEquals("1", user.withdrawals.get(0).status);
        assertEquals("-100.00", user.changes.get(1).value);
        assertEquals("6", user.changes.get(1).type);
    }
}
