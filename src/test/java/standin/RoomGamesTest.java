/*
 * Calls Rule.wins directly on hand-made draws for the SSC lottery 6 and the race lotteries 4 and
 * 7. It then sends multi-pick BettingOrder requests to room 54 to check that a bet is refused
 * whole, with no money taken and no order stored, when any row is wrong. rule(lottery, play, name)
 * looks up a rule by name within one play. The shared server is started once for the class.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bririvan.yalebao.AppDriver;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URLEncoder;

/** The winning rules of the SSC and race games, and the refusal of a multi-pick bet. */
public class RoomGamesTest {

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

    private static Rule rule(int lottery, int play, String name) {
        return server.lottery(lottery).plays.get(play).rule(name);
    }

    @Test
    public void sscPlaysAreJudgedOnTheSumOfTheFiveDigits() {
        // These five-digit draws sum to 20, 21, 24 and 25, the edges of the bands: 20 is 小, 21 to
        // 24 is 中, and 25 is 大.
        int[] twenty = {9, 9, 2, 0, 0};
        int[] twentyOne = {9, 9, 3, 0, 0};
        int[] twentyFour = {9, 9, 6, 0, 0};
        int[] twentyFive = {9, 9, 7, 0, 0};
        assertTrue(rule(6, 0, "小").wins(twenty));
        assertFalse(rule(6, 0, "中").wins(twenty));
        assertTrue(rule(6, 0, "中").wins(twentyOne));
        assertTrue(rule(6, 0, "中").wins(twentyFour));
        assertFalse(rule(6, 0, "大").wins(twentyFour));
        assertTrue(rule(6, 0, "大").wins(twentyFive));
        // Play 1 judges the parity of the sum (21 is 单, 20 is 双), and play 2 wins only on the
        // exact sum named.
        assertTrue(rule(6, 1, "单").wins(twentyOne));
        assertFalse(rule(6, 1, "单").wins(twenty));
        assertTrue(rule(6, 1, "双").wins(twenty));
        assertTrue(rule(6, 2, "20").wins(twenty));
        assertFalse(rule(6, 2, "20").wins(twentyOne));
    }

    @Test
    public void racePlaysAreJudgedOnTheDrawnOrder() {
        for (int lottery : new int[]{4, 7}) {
            // Positions given to wins count from 1 for the per-car plays: position 1 is n[0]=3,
            // position 2 is n[1]=7 and position 4 is n[3]=10. The whole-draw plays 3 to 5 are
            // asked at position 0.
            int[] n = {3, 7, 1, 10, 2, 9, 5, 4, 8, 6};
            Rule big = rule(lottery, 0, "大");
            assertTrue(big.wins(n, 4, "大"));
            assertFalse(big.wins(n, 1, "大"));
            assertTrue(rule(lottery, 0, "单").wins(n, 1, "单"));
            assertFalse(rule(lottery, 0, "双").wins(n, 0, "双"));
            Rule number = server.lottery(lottery).plays.get(1).OddsList.get(0);
            assertTrue(number.wins(n, 2, "7"));
            assertFalse(number.wins(n, 1, "7"));
            // Tiger compares position p with position 11-p. At 1, 3 against 6 is 虎; at 4, 10
            // against 5 is 龙; position 6 wins for neither name.
            Rule tiger = server.lottery(lottery).plays.get(2).OddsList.get(0);
            assertTrue(tiger.wins(n, 1, "虎"));
            assertFalse(tiger.wins(n, 1, "龙"));
            assertTrue(tiger.wins(n, 4, "龙"));
            assertFalse(tiger.wins(n, 6, "龙") || tiger.wins(n, 6, "虎"));
            // Banker and the play 5 rules look only at the first two cars. 3 below 7 gives 闲, and
            // 3 + 7 = 10 is 小, 双 and 中段.
            Rule banker = server.lottery(lottery).plays.get(3).OddsList.get(0);
            assertTrue(banker.wins(n, 0, "闲"));
            assertFalse(banker.wins(n, 0, "庄"));
            Rule pair = server.lottery(lottery).plays.get(4).OddsList.get(0);
            // A pair bet names the first two cars in either order; 3-1 and 3-3 lose.
            assertTrue(pair.wins(n, 0, "3-7") && pair.wins(n, 0, "7-3"));
            assertFalse(pair.wins(n, 0, "3-1") || pair.wins(n, 0, "3-3"));
            assertTrue(rule(lottery, 5, "10").wins(n, 0, "10"));
            assertTrue(rule(lottery, 5, "小").wins(n, 0, "小") && rule(lottery, 5, "双").wins(n, 0, "双"));
            assertFalse(rule(lottery, 5, "大").wins(n, 0, "大") || rule(lottery, 5, "单").wins(n, 0, "单"));
            assertTrue(rule(lottery, 5, "中段").wins(n, 0, "中段"));
        }
    }

    private static JsonObject call(String pathAndQuery, String session) throws Exception {
        return AppDriver.api(server, pathAndQuery, session);
    }

    /** A PK10 multi-pick bet in room 54 (初级: 10 to 5000 a row), as the room's sureAction sends it. */
    private static JsonObject bet(String session, String betstr, int money) throws Exception {
        // Fixed fields (playid 41, ruleid 250, buytype 3) are sent with every request. The rows
        // travel in betstr, joined by | and each built as field, name, rule id, odds, amount, then
        // $ and a play id. money is the intended total.
        return call("/Betting/BettingOrder?lotteryid=4&memberid=0&playid=41&ruleid=250&roomid=54&issue="
                + server.lottery(4).current().issue + "&Odds=1&buytype=3&betstr=" + URLEncoder.encode(betstr, "UTF-8")
                + "&money=" + money, session);
    }

    @Test
    public void aMultiPickBetIsRefusedWholeWhenOneRowIsWrong() throws Exception {
        User user = server.addUser("games001", "secret1", "", "");
        user.change(1000, "1", "充值");
        String session = AppDriver.session(server, "games001", "secret1");

        // These requests differ from the accepted one only in the second row's rule id (6101) or
        // play id (42), and each is refused with 投注内容有误.
        assertEquals("投注内容有误", bet(session, "1,大,4101,1.96,20$41|3,单,6101,1.96,20$41", 40).get("msg").getAsString());
        assertEquals("投注内容有误", bet(session, "1,大,4101,1.96,20$41|3,单,4103,1.96,20$42", 40).get("msg").getAsString());
        // One row of 5 falls under the room's minimum of 10, so the whole bet fails. The balance
        // stays 1000.00 and no order is stored.
        JsonObject small = bet(session, "1,大,4101,1.96,20$41|3,单,4103,1.96,5$41", 25);
        assertEquals("单笔投注金额不能小于10元宝", small.get("msg").getAsString());
        assertEquals("1000.00", small.get("leftmoney").getAsString());
        assertTrue(user.orders.isEmpty());

        // Rows of 20 and 30 pass as one order with two lines, leaving 1000 - 50 = 950.
        assertEquals(1, bet(session, "1,大,4101,1.96,20$41|3,单,4103,1.96,30$41", 50).get("flag").getAsInt());
        assertEquals(2, user.orders.get(0).lines.size());
        assertEquals(950, user.balance(), 0);
    }
}
