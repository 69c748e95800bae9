/*
 * Places bets through the BettingOrder endpoint of a StandInServer and checks refusals, balances
 * and settlement. Each player is added straight on the server, credited with a change, then logged
 * in over HTTP for a session. bet() looks the rule up in the first play of lottery 3 and builds
 * the query and betstr the client sends. The shared server is built with 600000; the sealing test
 * starts its own with 10000, under which the current issue is already sealed. closeNow forces the
 * draw so the winning order can be worked out from its numbers.
 */
package standin;

import static com.bririvan.yalebao.AppDriver.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririvan.yalebao.AppDriver;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URLEncoder;

public class BettingApiTest {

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

    /**
     * The recharge is recorded as a balance change of type "1" before the login, so the session
     * starts with the money in place.
     */
    private static String player(StandInServer on, String name, double balance) throws Exception {
        on.addUser(name, "secret1", "", "");
        on.user(name).change(balance, "1", "充值");
        return AppDriver.session(on, name, "secret1");
    }

    /** A bet in a 加拿大28 room at the level of room 38 (初级: 10 to 5000, 20000 an issue), as the PC28 room sends it. */
    private static JsonObject bet(StandInServer on, String session, String issue, String rule, int money) throws Exception {
        // The rule supplies its id, play id and odds, which go into both the query and betstr;
        // betstr and the rule name are URL-encoded because they hold commas and Chinese text.
        Rule r = on.lottery(3).plays.get(0).rule(rule);
        String betstr = URLEncoder.encode(rule + "," + r.Id + "," + r.Odds + "," + money, "UTF-8");
        return api(on, "/Betting/BettingOrder?lotteryid=3&playid=" + r.PlayId + "&ruleid=" + r.Id + "&roomid=38&issue="
                + issue + "&Odds=" + r.Odds + "&buytype=3&betstr=" + betstr + "&money=" + money + "&rolename="
                + URLEncoder.encode(rule, "UTF-8"), session);
    }

    @Test
    public void aBetIsRefusedUnderOrOverTheLimitsOverTheBalanceOrForAnotherIssue() throws Exception {
        // 20100 covers four bets of 5000 with 100 left, which the over-cap reply later reports as
        // leftmoney "100.00".
        String session = player(server, "limits01", 20100);
        String issue = server.lottery(3).current().issue;
        // 5 is under the minimum of 10 and 5001 is over the maximum of 5000; neither is charged,
        // as the later leftmoney of 100.00 shows.
        assertEquals("单笔投注金额不能小于10元宝", bet(server, session, issue, "大", 5).get("msg").getAsString());
        assertEquals("单笔投注金额不能大于5000元宝", bet(server, session, issue, "大", 5001).get("msg").getAsString());
        for (int i = 0; i < 4; i++) {
            assertEquals(1, bet(server, session, issue, "单", 5000).get("flag").getAsInt());
        }
        // Once 20000 is staked on this issue, even 10 more breaks the per-issue cap.
        JsonObject over = bet(server, session, issue, "双", 10);
        assertEquals("本期总注不能大于20000元宝", over.get("msg").getAsString());
        assertEquals("100.00", over.get("leftmoney").getAsString());
        // The previous issue number is refused with flag 0.
        assertEquals(0, bet(server, session, String.valueOf(Long.parseLong(issue) - 1), "大", 10).get("flag").getAsInt());

        // With 30, a bet of 20 leaves 10, so a second bet of 20 fails for balance and the reply
        // reports leftmoney "10.00".
        String poor = player(server, "limits02", 30);
        assertEquals(1, bet(server, poor, issue, "大", 20).get("flag").getAsInt());
        JsonObject refused = bet(server, poor, issue, "小", 20);
        assertEquals("余额不足，请充值", refused.get("msg").getAsString());
        assertEquals("10.00", refused.get("leftmoney").getAsString());
    }

    @Test
    public void aBetIsRefusedOnceTheIssueIsSealed() throws Exception {
        StandInServer sealed = new StandInServer(10000, 0, 0, 0);
        sealed.start();
        try {
            String session = player(sealed, "sealed01", 100);
            JsonObject refused = bet(sealed, session, sealed.lottery(3).current().issue, "大", 10);
            assertEquals(0, refused.get("flag").getAsInt());
            assertTrue(refused.get("msg").getAsString().endsWith("期已封盘，停止下注"));
            // The refused bet leaves the balance untouched at 100.
            assertEquals(100, sealed.user("sealed01").balance(), 0);
        } finally {
            // Runs even when an assertion fails, so the extra server never outlives the test.
            sealed.stop();
        }
    }

    @Test
    public void theDrawSettlesAWinAndALoss() throws Exception {
        String session = player(server, "settle01", 1000);
        User user = server.user("settle01");
        String issue = server.lottery(3).current().issue;
        // Opposite bets of 100 on 大 and 50 on 小 take 150 from 1000, leaving 850, and the first
        // order is pending with status "1".
        assertEquals("投注成功", bet(server, session, issue, "大", 100).get("msg").getAsString());
        JsonObject placed = bet(server, session, issue, "小", 50);
        assertEquals("850.00", placed.get("leftmoney").getAsString());
        assertEquals("1", user.orders.get(0).bean().get("Order_Status"));

        // A sum of 14 or more makes the 大 order (index 0) the winner, otherwise the 小 order; for
        // example 5+6+4 = 15 picks order 0.
        int[] numbers = server.closeNow(3).numbers();
        int sum = numbers[0] + numbers[1] + numbers[2];
        Order win = user.orders.get(sum >= 14 ? 0 : 1);
        Order loss = user.orders.get(sum >= 14 ? 1 : 0);
        double odds = win.lines.get(0).rule.Odds;
        // The payout is stake times odds rounded to cents; at odds 2, a stake of 100 pays 200.00.
        // The balance becomes 850 plus the payout, and the last change is a type "3" credit of
        // that amount.
        double paid = Math.round(win.money() * odds * 100) / 100.0;
        assertEquals("3", win.bean().get("Order_Status"));
        assertEquals("1", win.bean().get("IsWon"));
        assertEquals(StandInServer.money(paid), win.bean().get("Bonus"));
        assertEquals("0", loss.bean().get("IsWon"));
        assertEquals("0.00", loss.bean().get("Bonus"));
        assertEquals(850 + paid, user.balance(), 0.001);
        Change credit = user.changes.get(user.changes.size() - 1);
        assertEquals("3", credit.type);
        assertEquals(StandInServer.money(paid), credit.value);

        JsonObject profit = api(server, "/user/GetPreProfitAndLossMoney?memberid=" + user.memberid + "&lotteryid=3",
                session);
        assertEquals(issue, profit.get("issue").getAsString());
        // The previous-issue result is the payout minus the full 150 staked on both orders.
        assertEquals(paid - 150, profit.get("bonus").getAsDouble(), 0.001);
    }
}
