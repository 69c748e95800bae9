package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

public class StandInServerTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(60000, 0, 0, 0);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JsonObject call(StandInServer on, String path, String form, String session) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + on.ports()[0] + "/Api" + path).openConnection();
        if (session != null) {
            connection.setRequestProperty("Session-Token", session);
        }
        // A non-null form makes setDoOutput turn the request into a POST with a URL-encoded body;
        // otherwise it is a GET with any parameters in the path.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an HTTP error status, so every call here expects a successful
        // reply whose body is one JSON object.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static JsonObject login(String name, String password) throws Exception {
        return call(server, "/User/login", "user_name=" + name + "&password=" + password + "&client_type=1", null);
    }

    private static String session(JsonObject login) {
        JsonObject user = login.getAsJsonObject("result");
        // The session string is the memberid and the sessionToken joined by |, which is the form
        // the Session-Token header takes.
        return user.get("memberid").getAsInt() + "|" + user.get("sessionToken").getAsString();
    }

    @Test
    public void loginIsRefusedUnlessNameAndPasswordMatch() throws Exception {
        assertEquals(1, call(server, "/User/Register?user_name=player01&password=secret1&pid=19036", null, null)
                .get("flag").getAsInt());
        JsonObject wrong = login("player01", "secret2");
        assertEquals(0, wrong.get("flag").getAsInt());
        assertEquals("账号或密码错误", wrong.get("msg").getAsString());
        // An unknown name also gets flag 0.
        assertEquals(0, login("nobody01", "secret1").get("flag").getAsInt());
        JsonObject right = login("player01", "secret1");
        assertEquals(1, right.get("flag").getAsInt());
        assertEquals("player01", right.getAsJsonObject("result").get("user_name").getAsString());
    }

    @Test
    public void aNewLoginTakesTheSessionOver() throws Exception {
        call(server, "/User/Register?user_name=player02&password=secret2", null, null);
        String first = session(login("player02", "secret2"));
        // Lower-case and mixed-case paths both answer, and a new user's balance reads 0.00.
        JsonObject amount = call(server, "/user/getuseramount?guid=x", null, first);
        assertEquals(1, amount.get("flag").getAsInt());
        assertEquals("0.00", amount.get("result").getAsString());
        String second = session(login("player02", "secret2"));
        // After a second login the first token gets -4, the same as sending no token, while the
        // new token works.
        assertEquals(-4, call(server, "/User/GetUserAmount", null, first).get("flag").getAsInt());
        assertEquals(-4, call(server, "/User/GetUserAmount", null, null).get("flag").getAsInt());
        assertEquals(1, call(server, "/User/GetUserAmount", null, second).get("flag").getAsInt());
    }

    private static Map<String, Object> closeAndRead(int lotteryId) throws Exception {
        Lottery lottery = server.lottery(lotteryId);
        Lottery.Issue before = lottery.current();
        Lottery.Issue drawn = server.closeNow(lotteryId);
        // closeNow must close the very issue that was current and open the next number, one
        // higher.
        assertEquals(before.issue, drawn.issue);
        assertEquals(Long.parseLong(drawn.issue) + 1, Long.parseLong(lottery.current().issue));
        // bean gives the display map whose RealResult, SumValue, RealWin and Status the tests
        // read.
        return lottery.bean(drawn, true, System.currentTimeMillis());
    }

    private static int[] numbers(Map<String, Object> bean) {
        return Arrays.stream(((String) bean.get("RealResult")).split(",")).mapToInt(Integer::parseInt).toArray();
    }

    @Test
    public void a28DrawIsTypedByItsRules() throws Exception {
        // Lotteries 1 and 3 draw three digits from 0 to 9. A sum of 14 or more is 大, so 13 is 小.
        // RealWin lists size, parity and both together; for example, a sum of 15 gives 大,单,大单.
        for (int lotteryId : new int[]{1, 3}) {
            Map<String, Object> bean = closeAndRead(lotteryId);
            int[] n = numbers(bean);
            assertEquals(3, n.length);
            int sum = n[0] + n[1] + n[2];
            assertTrue(Arrays.stream(n).allMatch(d -> d >= 0 && d <= 9));
            assertEquals(String.valueOf(sum), bean.get("SumValue"));
            assertEquals(Lottery.DRAWN, bean.get("Status"));
            String size = sum >= 14 ? "大" : "小";
            String parity = sum % 2 == 1 ? "单" : "双";
            assertEquals(size + "," + parity + "," + size + parity, bean.get("RealWin"));
        }
        Lottery pc28 = server.lottery(1);
        // Three nines (sum 27) win 大单, the number 27 and 豹子, but not 红. 9,9,3 wins 红, while 9,9,8
        // is not 豹子.
        int[] leopard = {9, 9, 9};
        assertTrue(pc28.plays.get(0).rule("大单").wins(leopard));
        assertFalse(pc28.plays.get(0).rule("小").wins(leopard));
        assertTrue(pc28.plays.get(1).rule("27").wins(leopard));
        assertTrue(pc28.plays.get(2).rule("豹子").wins(leopard));
        assertFalse(pc28.plays.get(2).rule("豹子").wins(new int[]{9, 9, 8}));
        assertTrue(pc28.plays.get(2).rule("红").wins(new int[]{9, 9, 3}));
        assertFalse(pc28.plays.get(2).rule("红").wins(leopard));
    }

    @Test
    public void anSscDrawIsTypedByItsRules() throws Exception {
        // An SSC draw has five numbers. RealWin is size, parity and the sum itself, with 20 and
        // under 小, 21 to 24 中, and above that 大; for example, a sum of 21 gives 中,单,21.
        Map<String, Object> bean = closeAndRead(6);
        int[] n = numbers(bean);
        assertEquals(5, n.length);
        int sum = Arrays.stream(n).sum();
        assertEquals(String.valueOf(sum), bean.get("SumValue"));
        String size = sum <= 20 ? "小" : sum <= 24 ? "中" : "大";
        assertEquals(size + "," + (sum % 2 == 1 ? "单" : "双") + "," + sum, bean.get("RealWin"));
        Lottery ssc = server.lottery(6);
        assertTrue(ssc.plays.get(0).rule("中").wins(new int[]{9, 9, 3, 0, 0}));
        assertFalse(ssc.plays.get(0).rule("大").wins(new int[]{9, 9, 3, 0, 0}));
    }

    @Test
    public void aRaceDrawIsTypedByItsRules() throws Exception {
        // A race draw is a permutation of 1 to 10. SumValue and RealWin use only the first two
        // numbers, with 12 or more 大.
        for (int lotteryId : new int[]{4, 7}) {
            Map<String, Object> bean = closeAndRead(lotteryId);
            int[] n = numbers(bean);
            assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", Arrays.toString(Arrays.stream(n).sorted().toArray()));
            int sum = n[0] + n[1];
            String size = sum >= 12 ? "大" : "小";
            String parity = sum % 2 == 1 ? "单" : "双";
            assertEquals(String.valueOf(sum), bean.get("SumValue"));
            assertEquals(size + "," + parity, bean.get("RealWin"));
            String range = sum <= 9 ? "小段" : sum <= 13 ? "中段" : "大段";
            // RYRealWin is space-separated: sum, size, parity, 庄 when the first number beats the
            // second (else 闲), then the band (小段 up to 9, 中段 up to 13, 大段 above). For a draw
            // starting 3,7 it reads 10 小 双 闲 中段.
            assertEquals(sum + " " + size + " " + parity + " " + (n[0] > n[1] ? "庄" : "闲") + " " + range,
                    bean.get("RYRealWin"));
            StringBuilder tigers = new StringBuilder();
            // TigerRealWin compares n[i] with n[9-i] for the first five places, giving 龙 when the
            // front number is larger.
            for (int i = 0; i < 5; i++) {
                tigers.append(i == 0 ? "" : " ").append(n[i] > n[9 - i] ? "龙" : "虎");
            }
            assertEquals(tigers.toString(), bean.get("TigerRealWin"));
        }
        Lottery race = server.lottery(4);
        // With 3,7 in front: position 2 (7) is 大 and position 1 (3) is not, and 3 against the last
        // number 10 is 虎. The one-argument wins of play 5 matches the sum 10.
        int[] order = {3, 7, 1, 2, 4, 5, 6, 8, 9, 10};
        assertTrue(race.plays.get(0).rule("大").wins(order, 2, "大"));
        assertFalse(race.plays.get(0).rule("大").wins(order, 1, "大"));
        assertTrue(race.plays.get(1).OddsList.get(0).wins(order, 1, "3"));
        assertFalse(race.plays.get(1).OddsList.get(0).wins(order, 2, "3"));
        assertTrue(race.plays.get(2).OddsList.get(0).wins(order, 1, "虎"));
        assertTrue(race.plays.get(3).OddsList.get(0).wins(order, 0, "闲"));
        assertTrue(race.plays.get(4).OddsList.get(0).wins(order, 0, "7-3"));
        assertFalse(race.plays.get(4).OddsList.get(0).wins(order, 0, "3-8"));
        assertTrue(race.plays.get(5).rule("10").wins(order));
    }

    @Test
    public void issuesCloseInSequenceOnTheSchedule() throws Exception {
        // A first argument of 300, against 60000 or more elsewhere, lets issues close within the
        // one-second sleep below. This server is separate from the shared one and is stopped in
        // finally.
        StandInServer fast = new StandInServer(300, 0, 0, 0);
        fast.start();
        try {
            Lottery lottery = fast.lottery(3);
            long first = Long.parseLong(lottery.current().issue);
            Thread.sleep(1000);
            Lottery.Issue last;
            Lottery.Issue current;
            // last and current are read together in one block synchronized on the lottery, because
            // the +1 check below needs them to come from the same moment.
            synchronized (lottery) {
                last = lottery.last();
                current = lottery.current();
            }
            // At least one issue closed during the second, and the closed issue carries three
            // numbers.
            assertTrue(Long.parseLong(last.issue) >= first + 1);
            assertEquals(3, last.numbers().length);
            assertEquals(Long.parseLong(last.issue) + 1, Long.parseLong(current.issue));
            assertEquals(1, fast.lottery(3).currentBean(System.currentTimeMillis()).get("flag"));
        } finally {
            fast.stop();
        }
    }
}
