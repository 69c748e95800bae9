package standin;

import static org.junit.Assert.assertEquals;

import com.bririvan.yalebao.AppDriver;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URLEncoder;
import java.time.LocalDate;

public class RecordApiTest {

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

    private static JsonObject call(String pathAndQuery, String session) throws Exception {
        return AppDriver.api(server, pathAndQuery, session);
    }

    private static String player(String name) throws Exception {
        server.addUser(name, "secret1", "", "");
        return AppDriver.session(server, name, "secret1");
    }

    private static void bet(String session, int lotteryId, int roomId, String betstr) throws Exception {
        Lottery lottery = server.lottery(lotteryId);
        // The issue is read at call time so the bet goes to the open issue. The betstr is
        // URL-encoded because it holds commas and Chinese names.
        assertEquals(1, call("/Betting/BettingOrder?lotteryid=" + lotteryId + "&roomid=" + roomId + "&issue="
                + lottery.current().issue + "&betstr=" + URLEncoder.encode(betstr, "UTF-8"), session)
                .get("flag").getAsInt());
    }

    private static int rows(String pathAndQuery, String session) throws Exception {
        return call(pathAndQuery, session).getAsJsonArray("result").size();
    }

    @Test
    public void betRecordsAreFoundByGameAndDaysAndAccountChangesByDays() throws Exception {
        String session = player("records01");
        // Credits 1000 with type "1". This is one account change before the two bets.
        server.user("records01").change(1000, "1", "充值");
        Rule big = server.lottery(3).plays.get(0).rule("大");
        // Room 38 of lottery 3 takes a betstr of name, rule id, odds and amount; here 20 on 大.
        bet(session, 3, 38, "大," + big.Id + "," + big.Odds + ",20");
        Rule first = server.lottery(4).plays.get(0).rule("小");
        // Lottery 4's betstr carries a leading field "1" before the name; this bet is 30.
        bet(session, 4, 54, "1,小," + first.Id + "," + first.Odds + ",30");

        // Dates are computed in Lottery.ZONE rather than the system zone, which the date filters
        // below rely on.
        LocalDate today = LocalDate.now(Lottery.ZONE);
        String list = "/Betting/GetBettingRecordList?Iswon=-1&Status=0&page=1&Pagesize=10";
        // lotteryid=0 matches every game, so both of today's bets come back.
        assertEquals(2, rows(list + "&lotteryid=0&startdate=" + today + "&enddate=" + today, session));
        // Empty startdate and enddate leave the range open. Only the lottery 4 bet matches, and
        // its Money is a two-decimal string.
        JsonObject pk10 = call(list + "&lotteryid=4&startdate=&enddate=", session);
        assertEquals(1, pk10.getAsJsonArray("result").size());
        assertEquals("30.00", pk10.getAsJsonArray("result").get(0).getAsJsonObject().get("Money").getAsString());
        assertEquals(0, rows(list + "&lotteryid=1&startdate=&enddate=", session));
        // A range that ends yesterday, or one that starts tomorrow with no end, excludes today's
        // bets.
        assertEquals(0, rows(list + "&lotteryid=0&startdate=" + today.minusDays(7) + "&enddate=" + today.minusDays(1),
                session));
        assertEquals(0, rows(list + "&lotteryid=0&startdate=" + today.plusDays(1) + "&enddate=", session));

        String changes = "/user/GetAmountRecordList?page=1&pagesize=10";
        // The 1000 credit plus one change per bet make three changes today.
        assertEquals(3, rows(changes + "&startdate=" + today + "&enddate=" + today, session));
        assertEquals(0, rows(changes + "&startdate=&enddate=" + today.minusDays(1), session));
    }

    @Test
    public void aReadMessageIsNoLongerUnreadAndOnlyItsOwnerMarksIt() throws Exception {
        String session = player("records02");
        String other = player("records03");
        // The credit is expected to post one unread message of type 2; its Id is taken from the
        // list.
        server.user("records02").change(500, "1", "银行转账充值");
        String unread = "/user/GetMessageList?type=2&page=1&pagesize=10&isread=0";
        JsonObject before = call(unread, session);
        assertEquals(1, before.get("total").getAsInt());
        String id = before.getAsJsonArray("result").get(0).getAsJsonObject().get("Id").getAsString();

        // Another user's session gets 消息不存在 for the same id. The message stays unread for its
        // owner.
        assertEquals("消息不存在", call("/user/UpdateIsRead?messageid=" + id, other).get("msg").getAsString());
        assertEquals(1, call(unread, session).get("total").getAsInt());
        assertEquals(1, call("/user/UpdateIsRead?messageid=" + id, session).get("flag").getAsInt());
        assertEquals(0, call(unread, session).get("total").getAsInt());
        // After its owner marks it, the message moves from the isread=0 list to the isread=1 list.
        assertEquals(1, call("/user/GetMessageList?type=2&page=1&pagesize=10&isread=1", session).get("total").getAsInt());
    }
}
