/*
 * Exercises the 加拿大28 room screens under Robolectric against the server from AppDriver.server(),
 * with the draw period set to 30 s for the whole class. Each test adds its own user, logs in
 * through LobbyJobsTest's helpers, opens a RoomPrimaryActivity (through the lobby or straight from
 * roomIntent) and polls the UI with AppDriver.until while the server moves from issue to issue.
 * The server and the lottery handle are shared by all tests: startServer runs first, settle after
 * every test, and stopServer last. The private helpers unwrap list adapters, search the chat and
 * fill the bet popup, so each test reads as a series of user steps.
 */
package com.bririvan.yalebao.jobs;

import static com.bririvan.yalebao.AppDriver.WAIT;
import static com.bririvan.yalebao.Screens.text;
import static com.bririvan.yalebao.jobs.LobbyJobsTest.dialogText;
import static com.bririvan.yalebao.jobs.LobbyJobsTest.logIn;
import static com.bririvan.yalebao.jobs.LobbyJobsTest.open;
import static com.bririvan.yalebao.jobs.LobbyJobsTest.popup;
import static com.bririvan.yalebao.jobs.LobbyJobsTest.started;
import static com.bririvan.yalebao.jobs.LobbyJobsTest.tapFirstRoom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bririvan.yalebao.AppDriver;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.IssueListBaseBean;
import com.bririvan.yalebao.tabChongZhi.ChongzhiActivity2;
import com.bririvan.yalebao.tabIndex.DaTingActivity;
import com.bririvan.yalebao.tabIndex.RoomListActivity;
import com.bririvan.yalebao.tabIndex.RoomPrimaryActivity;
import com.bririvan.yalebao.tabIndex.ZoushituActivity;
import com.bririvan.yalebao.tabMine.JiResultActivity;
import com.daili.cqssc.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

import standin.Lottery;
import standin.Order;
import standin.Rule;
import standin.StandInServer;
import standin.User;

/** 加拿大28 (lottery 3, sealed 15 s before each draw) with a draw every 30 s, so that a test sees the seal and the draw. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Pc28RoomJobsTest {
    /**
     * Shared by every test in the class; canada is lottery 3, fetched once after the server is
     * obtained.
     */
    private static StandInServer server;
    private static Lottery canada;

    @BeforeClass
    public static void startServer() throws Exception {
        // Set before AppDriver.server() is called and cleared in stopServer, so the 30 s period
        // spans exactly this class's run.
        System.setProperty("standin.period.ms", "30000");
        server = AppDriver.server();
        canada = server.lottery(3);
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
        // System properties are JVM-wide, so clearing this keeps the 30 s period from reaching
        // test classes that run later.
        System.clearProperty("standin.period.ms");
    }

    /**
     * Every user gets the password pass123, which the chat test relies on when it opens a second
     * session. The balance is credited as a separate change with type "1", so a zero balance still
     * works.
     */
    private static User player(String name, String nickname, double balance) {
        User user = server.addUser(name, "pass123", nickname, "0");
        user.change(balance, "1", "充值");
        return user;
    }

    /** Room 1 of 加拿大28's first level, as its room list opens it. */
    private static Intent roomIntent() {
        // The limits here (single bet 10 to 5000, total 20000) are the ones the room's notice and
        // its bet refusals are checked against in the tests below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomPrimaryActivity.class);
        intent.putExtra("roomId", "38");
        intent.putExtra("roomName", "加拿大28初级房1号房");
        intent.putExtra("parentid", "35");
        intent.putExtra("lotteryid", "3");
        intent.putExtra("room_level", 1);
        intent.putExtra("sumbet", 20000d);
        intent.putExtra("singlebet", 5000d);
        intent.putExtra("minsinglebe", 10d);
        return intent;
    }

    /**
     * Builds the text the room shows for a drawn issue. For example, numbers 3, 5 and 9 give "3 +
     * 5 + 9 = 17  (" followed by canada.realWin and ")", with two spaces before the bracket.
     */
    private static String result(Lottery.Issue issue) {
        int[] n = issue.numbers();
        return n[0] + " + " + n[1] + " + " + n[2] + " = " + (n[0] + n[1] + n[2]) + "  ("
                + canada.realWin(n) + ")";
    }

    private static Adapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with headers or footers wraps its adapter, and the wrapper's positions count
        // those rows. Unwrapping makes position 0 the first data item, which is what getItem(0)
        // checks and chatLine returns rely on.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The position of the first chat line of the given type whose body contains part, or -1. */
    private static int chatLine(Activity room, String type, String part) {
        Adapter chat = adapter((ListView) room.findViewById(R.id.list_touzhu));
        for (int i = 0; i < chat.getCount(); i++) {
            ChatMsgEntity line = (ChatMsgEntity) chat.getItem(i);
            // In these tests type "4" is the room's limit notice and type "2" a bet line, whose
            // body holds issue@rule@money@.
            if (type.equals(line.getMessagetype()) && line.getBody().contains(part)) {
                return i;
            }
        }
        // Returned both when nothing matches and when the chat is still empty, so callers poll
        // until the result is >= 0.
        return -1;
    }

    /** Types an amount into the open bet popup and taps 确定投注. */
    private static void bet(View popup, String money) {
        ((EditText) popup.findViewById(R.id.edit_jine)).setText(money);
        // The popup stays open after a refusal, so one popup view serves several bet calls in a
        // row.
        popup.findViewById(R.id.btn_touzhu1).performClick();
    }

    private static JsonObject call(String pathAndQuery, String session) throws Exception {
        return AppDriver.api(server, pathAndQuery, session);
    }

    @Test
    public void theRoomFollowsTheIssueThroughTheSealToTheDraw() throws Exception {
        User user = player("pc28room01", "玩家甲", 500);
        MainActivity main = logIn("pc28room01");
        // Draws lottery 3 at once, so the test starts on a fresh issue and has time to check the
        // open state before the 15 s seal.
        server.closeNow(3);
        DaTingActivity lobby = open(main, main.findViewById(R.id.lin_canda_28), DaTingActivity.class);
        // The lobby has loaded once its "(50元起投)" text appears; the room list is opened only after
        // that.
        assertTrue(AppDriver.until(() -> AppDriver.texts(lobby.getWindow().getDecorView()).contains("(50元起投)"), WAIT));
        RoomListActivity list = open(lobby, lobby.findViewById(R.id.rel_primary), RoomListActivity.class);
        tapFirstRoom(list);
        Intent entered = started(list, RoomPrimaryActivity.class);
        assertNotNull(entered);
        // Starts the exact intent the room list fired, so the list's own extras are what the room
        // uses.
        Activity room = AppDriver.start(entered);

        String issue = canada.current().issue;
        Lottery.Issue before = canada.last();
        assertTrue(AppDriver.until(() -> issue.equals(text(room, R.id.txt_current_issue)), WAIT));
        assertTrue(AppDriver.until(() -> before.issue.equals(text(room, R.id.txt_pre_issue)), WAIT));
        assertEquals(result(before), text(room, R.id.txt_pre_issue_no));
        assertTrue(AppDriver.until(() -> "500.00元宝".equals(text(room, R.id.txt_money_left)), WAIT));
        // With a 30 s period the countdown never reaches a minute, so it always has the form
        // 00:ss.
        assertTrue(text(room, R.id.txt_time_left).matches("00:\\d\\d"));
        assertTrue(AppDriver.until(() -> chatLine(room, "4", "【" + issue + "期】单注10起， 5000封顶，总注20000封顶") >= 0, WAIT));
        // The balance is changed on the server only. Tapping the amount must fetch it again, which
        // turns 500 into 600.
        user.change(100, "1", "充值");
        room.findViewById(R.id.lin_user_amount).performClick();
        assertTrue(AppDriver.until(() -> "600.00元宝".equals(text(room, R.id.txt_money_left)), WAIT));

        // Can take up to 15 s, until the seal that falls 15 s before the draw.
        assertTrue(AppDriver.until(() -> "封盘中".equals(text(room, R.id.txt_time_left)), WAIT));
        room.findViewById(R.id.img_touzhu).performClick();
        assertTrue(dialogText().contains("已封盘，停止下注"));
        AppDriver.dialog().dismiss();

        // Issue numbers are consecutive; parsing as long keeps long issue strings exact, e.g.
        // 2345678 gives 2345679.
        String next = String.valueOf(Long.parseLong(issue) + 1);
        assertTrue(AppDriver.until(() -> next.equals(text(room, R.id.txt_current_issue)), WAIT));
        // Once the room shows the next issue, the server's last drawn issue must be the one the
        // test started on.
        Lottery.Issue drawn = canada.last();
        assertEquals(issue, drawn.issue);
        assertTrue(AppDriver.until(() -> result(drawn).equals(text(room, R.id.txt_pre_issue_no)), WAIT));
        assertEquals(issue, text(room, R.id.txt_pre_issue));

        room.findViewById(R.id.lin_nearly_ten).performClick();
        ListView draws = (ListView) popup().getContentView().findViewById(R.id.list_kaijiang);
        // The 近十期 popup lists ten draws with the newest first, so item 0 is the issue just drawn.
        assertTrue(AppDriver.until(() -> adapter(draws).getCount() == 10
                && issue.equals(((IssueListBaseBean) adapter(draws).getItem(0)).getIssue()), WAIT));
    }

    @Test
    public void aBetIsCheckedPlacedAndSettledByTheDraw() throws Exception {
        User user = player("pc28room02", "玩家乙", 1000);
        logIn("pc28room02");
        server.closeNow(3);
        String issue = canada.current().issue;
        // A controller is kept rather than a started activity so that the lifecycle can be cycled
        // after the draw.
        ActivityController<RoomPrimaryActivity> controller = AppDriver.build(RoomPrimaryActivity.class, roomIntent());
        RoomPrimaryActivity room = controller.get();
        assertTrue(AppDriver.until(() -> issue.equals(text(room, R.id.txt_current_issue))
                && "1000.00元宝".equals(text(room, R.id.txt_money_left)), WAIT));

        room.findViewById(R.id.img_touzhu).performClick();
        View popup = popup().getContentView();
        GridView[] grid = new GridView[1];
        // The lambda cannot assign a local, so the one-slot array carries the found grid out. The
        // popup's grids may appear after a delay, hence the polling. The first grid holds the 8
        // size cells.
        assertTrue(AppDriver.until(() -> (grid[0] = (GridView) popup.findViewById(R.id.gv_daxiaodans)) != null
                && grid[0].getAdapter().getCount() == 8, WAIT));
        GridView sizes = grid[0];
        // Two swipes right reach the 4-cell special-play grid, and the 28-cell number grid must
        // also exist. The two swipes left that follow return to the size grid for the bets below.
        popup.findViewById(R.id.img_youhua).performClick();
        popup.findViewById(R.id.img_youhua).performClick();
        assertTrue(AppDriver.until(() -> (grid[0] = (GridView) popup.findViewById(R.id.gv_teshuwanf)) != null
                && grid[0].getAdapter().getCount() == 4, WAIT));
        assertEquals(28, ((GridView) popup.findViewById(R.id.gv_caishuzi)).getAdapter().getCount());
        popup.findViewById(R.id.img_zuohua).performClick();
        popup.findViewById(R.id.img_zuohua).performClick();
        // 5 is under the 10 minimum and 6000 over the 5000 single cap; each pair holds an amount
        // and the refusal it must cause.
        String[][] refused = {{"5", "单笔投注金额不能小于10元宝"}, {"6000", "单笔投注金额不能大于5000元宝"}};
        for (String[] check : refused) {
            bet(popup, check[0]);
            assertTrue(check[0], dialogText().contains(check[1]));
            AppDriver.dialog().dismiss();
        }
        // 2000 passes both limits but exceeds the 1000 balance. The dialog's tv_tishi link must
        // open the recharge screen.
        bet(popup, "2000");
        assertTrue(dialogText().contains("余额不足"));
        AppDriver.dialog().findViewById(R.id.tv_tishi).performClick();
        assertNotNull(started(room, ChongzhiActivity2.class));

        // No cell is tapped, so the default selection applies; the chat line and the first order
        // show it is 大.
        bet(popup, "100");
        assertTrue(AppDriver.until(() -> "900.00元宝".equals(text(room, R.id.txt_money_left)), WAIT));
        assertTrue(chatLine(room, "2", issue + "@大@100@") >= 0);
        room.findViewById(R.id.img_touzhu).performClick();
        // Cell 1 of the size grid is 小, as the RuleName check below confirms.
        sizes.performItemClick(null, 1, 1);
        bet(popup, "50");
        assertTrue(AppDriver.until(() -> "850.00元宝".equals(text(room, R.id.txt_money_left)), WAIT));
        assertEquals("大,小", user.orders.get(0).bean().get("RuleName") + "," + user.orders.get(1).bean().get("RuleName"));

        // Draws this issue at once. Its numbers decide the outcome, and the popup still targets
        // the now-sealed issue, so the next bet is refused with that issue's number.
        int[] n = server.closeNow(3).numbers();
        room.findViewById(R.id.img_touzhu).performClick();
        bet(popup, "20");
        assertTrue(AppDriver.until(() -> dialogText().contains("第" + issue + "期已封盘，停止下注"), WAIT));
        AppDriver.dialog().dismiss();

        // A sum of 14 or more settles 大 (order 0), otherwise 小 (order 1). For example, 4+6+5=15
        // makes the 100 bet win.
        boolean big = n[0] + n[1] + n[2] >= 14;
        Order win = user.orders.get(big ? 0 : 1);
        // Net result of the issue across both stakes of 100 and 50. For example, a bonus of 200
        // gives +50, shown as 上期赢 and 50.00.
        double gain = win.bonus() - 150;
        assertEquals(850 + win.bonus(), user.balance(), 0.001);
        // A full pause-to-resume cycle, after which the room must show the settled balance and the
        // last issue's net result.
        controller.pause().stop().restart().start().resume();
        String balance = StandInServer.money(850 + win.bonus()) + "元宝";
        assertTrue(AppDriver.until(() -> balance.equals(text(room, R.id.txt_money_left)), WAIT));
        assertTrue(AppDriver.until(() -> (gain > 0 ? "上期赢" : "上期亏").equals(text(room, R.id.tv_earn_money)), WAIT));
        assertEquals(StandInServer.money(Math.abs(gain)), text(room, R.id.iv_arrow));
    }

    @Test
    public void aBetShownInTheChatIsFollowed() throws Exception {
        User follower = player("pc28room03", "玩家丙", 500);
        player("pc28room04", "玩家丁", 500);
        logIn("pc28room03");
        server.closeNow(3);
        Activity room = AppDriver.start(roomIntent());
        String issue = canada.current().issue;
        // Also waits until the room has joined chat room 38, so the other player's bet is
        // broadcast to it.
        assertTrue(AppDriver.until(() -> issue.equals(text(room, R.id.txt_current_issue))
                && server.chat().online("38") > 0, WAIT));

        String other = AppDriver.session(server, "pc28room04", "pass123");
        Rule big = canada.plays.get(0).rule("大");
        // The second user bets 30 on 大 through the API, not the UI. betstr is rule name, rule id,
        // odds and money, URL-encoded, and flag 1 means accepted.
        assertEquals(1, call("/Betting/BettingOrder?lotteryid=3&playid=" + big.PlayId + "&ruleid=" + big.Id
                + "&roomid=38&issue=" + issue + "&Odds=" + big.Odds + "&buytype=3&betstr="
                + URLEncoder.encode("大," + big.Id + "," + big.Odds + ",30", "UTF-8") + "&money=30&rolename="
                + URLEncoder.encode("大", "UTF-8"), other).get("flag").getAsInt());

        int[] line = new int[1];
        assertTrue(AppDriver.until(() -> (line[0] = chatLine(room, "2", issue + "@大@30@")) >= 0, WAIT));
        ListView chat = (ListView) room.findViewById(R.id.list_touzhu);
        // Builds the row view for that chat line and taps its bet area, which opens the follow
        // dialog.
        adapter(chat).getView(line[0], null, chat).findViewById(R.id.ll_touzhu).performClick();
        assertTrue(AppDriver.until(() -> dialogText().contains("玩家丁"), WAIT));
        assertTrue(dialogText().contains(issue) && dialogText().contains("30"));
        AppDriver.dialog().findViewById(R.id.btn_confirm).performClick();
        // The follower places the same bet: rule 大, money 30.00, leaving 500 - 30 = 470.
        assertTrue(AppDriver.until(() -> follower.orders.size() == 1, WAIT));
        assertEquals("大", follower.orders.get(0).bean().get("RuleName"));
        assertEquals("30.00", follower.orders.get(0).bean().get("Money"));
        assertTrue(AppDriver.until(() -> "470.00元宝".equals(text(room, R.id.txt_money_left)), WAIT));
    }

    @Test
    public void theRoomMenuOpensTheRecordsTheRulesAndTheTrendChart() throws Exception {
        // A zero balance is enough here, because the menu places no bets.
        player("pc28room05", "玩家戊", 0);
        logIn("pc28room05");
        Activity room = AppDriver.start(roomIntent());
        room.findViewById(R.id.iv_title_right).performClick();
        View menu = popup().getContentView();
        // The fourth menu entry is hidden in this room.
        assertEquals(View.GONE, menu.findViewById(R.id.layout_menu04).getVisibility());

        menu.findViewById(R.id.tv_menu01).performClick();
        Intent records = started(room, JiResultActivity.class);
        assertEquals("touzhu", records.getStringExtra("type"));
        assertEquals("3", records.getStringExtra("lotteryid"));

        room.findViewById(R.id.iv_title_right).performClick();
        popup().getContentView().findViewById(R.id.tv_menu02).performClick();
        assertEquals("3", started(room, WanfaHtmlActivity.class).getStringExtra("instructionType"));

        room.findViewById(R.id.iv_title_right).performClick();
        ZoushituActivity chart = open(room, popup().getContentView().findViewById(R.id.tv_menu03), ZoushituActivity.class);
        // The trend chart uses a pull-to-refresh wrapper, so its rows live in the inner ListView.
        ListView rows = ((PullToRefreshListView) chart.findViewById(R.id.lv_zoushitu)).getRefreshableView();
        String last = canada.last().issue;
        // The chart lists 15 draws with the newest first, so item 0 must be the last drawn issue.
        assertTrue(AppDriver.until(() -> rows.getAdapter() != null && adapter(rows).getCount() == 15
                && last.equals(((IssueListBaseBean) adapter(rows).getItem(0)).Issue), WAIT));
    }
}
