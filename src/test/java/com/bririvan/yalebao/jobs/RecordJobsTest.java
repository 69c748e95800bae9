/*
 * Drives the app under Robolectric from launch through its records and messages screens. Each test
 * logs in a fresh account on the shared server, then uses get to place recharges, bets and
 * withdrawals straight over HTTP in that account's session. It then opens the matching screen from
 * the mine tab or the title popup and compares the rows with the server's own records. The server
 * is fetched once for the class and stopped after it, and AppDriver.settle runs after every test.
 * get reads the session from the application's logged-in user bean, so every helper that calls it
 * must come after logIn.
 */
package com.bririvan.yalebao.jobs;

import static com.bririvan.yalebao.AppDriver.WAIT;
import static com.bririvan.yalebao.Screens.launchToMain;
import static com.bririvan.yalebao.Screens.open;
import static com.bririvan.yalebao.Screens.rows;
import static com.bririvan.yalebao.Screens.shown;
import static com.bririvan.yalebao.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvan.yalebao.AppDriver;
import com.bririvan.yalebao.Screens;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.tabDongTai.DongTaiFragment2;
import com.bririvan.yalebao.tabMine.AccountChangeActivity;
import com.bririvan.yalebao.tabMine.ChargeRecordListActivity;
import com.bririvan.yalebao.tabMine.DetailMessageActivity;
import com.bririvan.yalebao.tabMine.DetailsActivity;
import com.bririvan.yalebao.tabMine.JiLuActivity;
import com.bririvan.yalebao.tabMine.JiResultActivity;
import com.bririvan.yalebao.tabMine.MyMessageActivity;
import com.bririvan.yalebao.tabMine.QianBaoActivity;
import com.bririvan.yalebao.tabMine.WithdrawRecordListActivity;
import com.bririvan.yalebao.weight.NumberPicker;
import com.daili.cqssc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.Lottery;
import standin.Message;
import standin.Rule;
import standin.StandInServer;
import standin.User;

/**
 * The records and messages jobs, from the program's start against the stand-in server: the bet records by game
 * with an order's detail, the recharge and withdraw records, the account changes pulled for more, and the
 * messages and announcements read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordJobsTest {
    /**
     * Shared by every test in the class and set once in startServer; each test uses its own user
     * name, so their orders, changes and messages stay apart.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.server();
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    /** A new account, logged in through the title icon's popup of the screen the splash screen starts. */
    private static MainActivity logIn(String name) throws Exception {
        // The password given here is the one Screens.logIn types into the login popup on the next
        // line.
        server.addUser(name, "pass123", "", "0");
        return Screens.logIn(launchToMain(), name, "pass123");
    }

    /** A call to the server in the logged-in app's session. */
    private static String get(String pathAndQuery) throws Exception {
        // The request goes to the loopback address on the server's API port, and every path is put
        // under "/Api".
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + StandInServer.API_PORT + "/Api" + pathAndQuery).openConnection();
        // The header value is "memberid|sessionToken", taken from the app's logged-in user, so a
        // call only carries a session once logIn has stored one.
        connection.setRequestProperty("Session-Token", CustomApplication.app.userBaseBean.getMemberid() + "|"
                + CustomApplication.app.userBaseBean.getSessionToken());
        // The whole reply is read as UTF-8, and try-with-resources closes the stream even when the
        // read fails.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** An online recharge order, paid or left unpaid. */
    private static void recharge(int amount, boolean paid) throws Exception {
        // The regex keeps only the value of the reply's "result" field as the order id; for
        // example {"flag":1,"result":"R7"} gives "R7". The greedy leading .* means the last
        // "result" field wins. If nothing matches, replaceAll returns the body unchanged.
        String orderid = get("/User/ReCharge?payment_id=12&amount=" + amount)
                .replaceAll(".*\"result\":\"([^\"]+)\".*", "$1");
        // An unpaid order is left as the server created it; a paid one is settled as a success,
        // and the assertion checks that the server accepted the settlement.
        if (paid) {
            assertTrue(server.settleRecharge(orderid, true));
        }
    }

    /** A bet on the first play's rule pick (at place order of a race, else 0) in the room, on a freshly opened issue. */
    private static void bet(int lotteryId, int roomId, int order, String pick, int money) throws Exception {
        // The current issue is closed first so that lottery.current() is a freshly opened issue
        // that still takes bets.
        server.closeNow(lotteryId);
        Lottery lottery = server.lottery(lotteryId);
        Rule rule = lottery.plays.get(0).rule(pick);
        // The bet string is an optional "order," followed by pick, rule id, odds and money. bet(4,
        // 54, 1, "大", 30) gives "1,大,<id>,<odds>,30", while order 0 leaves the prefix off. It is
        // URL-encoded because the pick is not ASCII.
        String betstr = (order > 0 ? order + "," : "") + pick + "," + rule.Id + "," + rule.Odds + "," + money;
        assertTrue(get("/Betting/BettingOrder?lotteryid=" + lotteryId + "&roomid=" + roomId + "&issue="
                + lottery.current().issue + "&betstr=" + URLEncoder.encode(betstr, "UTF-8")).contains("投注成功"));
    }

    private static void withdraw(User user, int amount) throws Exception {
        // The withdraw password and bank details are written straight onto the server's user, so
        // the drawmoney call below passes its checks without going through the app's screens.
        user.payPassword = "draw123";
        user.bankname = "中国银行";
        user.accountholder = "张三";
        user.bankcardid = "6217000011112222333";
        assertTrue(get("/user/drawmoney?drawmoney=" + amount + "&Password=draw123").contains("\"flag\":1"));
    }

    private static View mineTab(MainActivity main, int id) {
        // Taps the mine tab, then waits for the wanted entry to exist and be shown, because the
        // tab's views are not ready the moment it is clicked.
        main.findViewById(R.id.lin_3).performClick();
        assertTrue(AppDriver.until(() -> main.findViewById(id) != null && main.findViewById(id).isShown(), WAIT));
        return main.findViewById(id);
    }

    private static PullToRefreshListView list(Activity activity) {
        return (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
    }

    /** Taps the list's row at position (the pull header is at 0), a second after the last tap, which the lists ignore sooner. */
    private static View tap(PullToRefreshListView list, int position) {
        // Pumps a full second first, because the lists ignore a tap that comes too soon after the
        // last one.
        AppDriver.pump(1000);
        ListView rows = list.getRefreshableView();
        // A ListView only holds children for the rows on screen, so the child index is the adapter
        // position minus the first visible position; position 1 with position 0 first on screen is
        // child 1.
        View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
        rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
        return row;
    }

    /** Drags the list up to its end, then again from there, as a finger pulls it for more. */
    private static void pullUp(PullToRefreshListView list) {
        // The first drag brings the list to its end and the second, starting from there, is the
        // pull that asks for the next page; each drag is followed by a 100 ms pump.
        for (int drag = 0; drag < 2; drag++) {
            // The drag starts 20 px above the list's bottom edge and moves 30 px up.
            Screens.drag(list, list.getHeight() - 20, -30);
            AppDriver.pump(100);
        }
    }

    /** Taps the picker's own button (android's "increment" or "decrement") until it shows value. */
    private static void turn(NumberPicker picker, String button, int value) {
        View tap = picker.findViewById(Resources.getSystem().getIdentifier(button, "id", "android"));
        // Capped at 31 taps, so a value the picker never reaches ends in the assertion below
        // instead of looping forever.
        for (int i = 0; i < 31 && picker.getValue() != value; i++) {
            tap.performClick();
        }
        assertEquals(value, picker.getValue());
    }

    /** Closes the popup that holds view by a touch outside it. */
    private static void touchOutside(View view) {
        long t = SystemClock.uptimeMillis();
        // An ACTION_OUTSIDE event at 0,0, sent to the root of the popup's window, is what closes
        // the popup; the popup's pickers are read after it has closed.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
    }

    @Test
    public void betRecordsOfOneGameAndAnOrdersDetail() throws Exception {
        // The bet on lottery 3 goes without a place order, and the bet on lottery 4 at place 1;
        // lottery 4 is then closed once more, so that bet's issue is no longer the open one.
        MainActivity main = logIn("recbet01");
        recharge(500, true);
        bet(3, 38, 0, "大", 20);
        bet(4, 54, 1, "大", 30);
        server.closeNow(4);

        JiLuActivity query = open(main, mineTab(main, R.id.ll_jl), JiLuActivity.class);
        query.findViewById(R.id.rl_game_type).performClick();
        shown(R.id.tv_menu04).performClick();
        assertEquals("北京赛车PK10", ((TextView) query.findViewById(R.id.et_game_type)).getText().toString());
        JiResultActivity found = open(query, query.findViewById(R.id.img_qd), JiResultActivity.class);
        // orders.get(1) is the second bet placed, the one on the lottery this test filters for.
        String issue = server.user("recbet01").orders.get(1).issue;
        assertTrue(rows(list(found), 1).contains("北京赛车PK10 -- " + issue + "期"));

        // The order's row is found by its layout id inside the result list, and tapping it opens
        // that order's detail.
        View row = list(found).getRefreshableView().findViewById(R.id.ll_pk_all);
        DetailsActivity detail = open(found, row, DetailsActivity.class);
        assertTrue(rows(list(detail), 1).toString().contains("第1名 大"));
    }

    @Test
    public void aStartDateOnAMonthsLastDayKeepsWithinTheMonthPickedNext() throws Exception {
        MainActivity main = logIn("recdate01");
        JiLuActivity query = open(main, mineTab(main, R.id.ll_jl), JiLuActivity.class);
        // The first five characters of the default end date are the year and its dash, which both
        // expected start dates share.
        String year = text(query, R.id.et_end_tiem).substring(0, 5);
        query.findViewById(R.id.et_begin_time).performClick();
        NumberPicker month = (NumberPicker) shown(R.id.month_numberpicker);
        NumberPicker day = (NumberPicker) shown(R.id.day_numberpicker);
        turn(month, "decrement", 1);
        // January first, then day 31: the start date becomes that month's last day.
        turn(day, "increment", 31);
        touchOutside(day);
        assertEquals(year + "01-31", text(query, R.id.et_begin_time));

        query.findViewById(R.id.rl_end_time).performClick(); // the end date's popup, then the start's again
        touchOutside(shown(R.id.day_numberpicker));
        query.findViewById(R.id.et_begin_time).performClick();
        // With the day left at 31, picking April must clamp it to 30, April's last day, instead of
        // rolling over into May.
        turn(month, "decrement", 4);
        touchOutside(day);
        assertEquals(year + "04-30", text(query, R.id.et_begin_time));
    }

    @Test
    public void rechargeRecordsShowEachOrderAndItsState() throws Exception {
        MainActivity main = logIn("recpay01");
        recharge(50, true);
        recharge(20, false);
        QianBaoActivity wallet = open(main, mineTab(main, R.id.ll_qb), QianBaoActivity.class);
        ChargeRecordListActivity records = open(wallet, wallet.findViewById(R.id.ll_cz_record),
                ChargeRecordListActivity.class);
        String shown = rows(list(records), 2).toString();
        // The unpaid 20 order must show as still charging, and it must come before the paid 50
        // order, so the newer order is listed first.
        assertTrue(shown, shown.indexOf("20.00元, 充值中") >= 0 && shown.indexOf("20.00元") < shown.indexOf("50.00元, 成功"));
    }

    @Test
    public void withdrawRecordsShowEachWithdrawalUnderReview() throws Exception {
        MainActivity main = logIn("recdraw01");
        recharge(1000, true);
        withdraw(server.user("recdraw01"), 300);
        QianBaoActivity wallet = open(main, mineTab(main, R.id.ll_qb), QianBaoActivity.class);
        WithdrawRecordListActivity records = open(wallet, wallet.findViewById(R.id.ll_tx_record),
                WithdrawRecordListActivity.class);
        List<String> shown = rows(list(records), 1);
        assertTrue(shown.toString(), shown.toString().contains("300.00") && shown.contains("审核中"));
    }

    @Test
    public void accountChangesListEveryKindAndPullForMore() throws Exception {
        MainActivity main = logIn("recchg01");
        // Four recharges, six bets and one withdrawal give the server more account changes than
        // the ten rows of the first page.
        for (int i = 0; i < 4; i++) {
            recharge(100, true);
        }
        for (int i = 0; i < 6; i++) {
            bet(3, 38, 0, "单", 10);
        }
        withdraw(server.user("recchg01"), 100);
        AccountChangeActivity changes = open(main, mineTab(main, R.id.ll_zb), AccountChangeActivity.class);
        List<String> first = rows(list(changes), 10);
        // The first page must already hold the newest kinds, the withdrawal and the bets; the
        // recharges are older.
        assertTrue(first.toString(), first.contains("提现") && first.contains("投注"));
        pullUp(list(changes));
        // The server's own count of changes is the number of rows the list must reach after the
        // pull.
        int all = server.user("recchg01").changes.size();
        rows(list(changes), all);
        // Scrolling to the end lays out the oldest rows, so the recharge rows' text can be found
        // among the views.
        list(changes).getRefreshableView().setSelection(all);
        assertTrue(AppDriver.until(() -> AppDriver.texts(list(changes)).contains("微信扫码支付充值"), WAIT));
    }

    @Test
    public void aPullUpPastTheLastMessageStillBringsTheNextPageLater() throws Exception {
        MainActivity main = logIn("recmsg02");
        User user = server.user("recmsg02");
        for (int i = 1; i <= 10; i++) {
            // Ten messages fill exactly the first page, which leaves the second page empty for the
            // first pull.
            user.messages.add(new Message(Message.PERSONAL, "消息" + i, "内容" + i));
        }
        main.findViewById(R.id.iv_title_left).performClick();
        MyMessageActivity mine = open(main, shown(R.id.lin_message), MyMessageActivity.class);
        rows(list(mine), 10);
        pullUp(list(mine)); // page 2 is empty
        // The refresh must end on the empty page; otherwise the second pull would not start a new
        // load.
        assertTrue(AppDriver.until(() -> !list(mine).isRefreshing(), WAIT));
        user.messages.add(new Message(Message.PERSONAL, "消息11", "内容11"));
        pullUp(list(mine)); // page 2 now holds the oldest
        rows(list(mine), 11);
    }

    @Test
    public void aMessageIsReadAndNoLongerUnreadAndAnAnnouncementOpens() throws Exception {
        // The announcement goes into the server's shared notices, so the finally block removes it
        // whatever the test's outcome, keeping other tests from seeing it.
        Message notice = new Message(Message.ANNOUNCEMENT, "春节开奖安排", "春节期间北京28暂停开奖");
        server.notices.add(notice);
        try {
            MainActivity main = logIn("recmsg01");
            User user = server.user("recmsg01");
            recharge(500, true);
            withdraw(user, 200);
            main.findViewById(R.id.iv_title_left).performClick();
            MyMessageActivity mine = open(main, shown(R.id.lin_message), MyMessageActivity.class);
            // The recharge and the withdrawal each leave a message, so two rows are expected.
            assertTrue(rows(list(mine), 2).contains("提现"));
            // Position 1 is the first row after the pull header, the newest message, which is the
            // withdrawal's.
            DetailMessageActivity detail = open(mine, tap(list(mine), 1), DetailMessageActivity.class);
            // 500 recharged minus the 200 withdrawn leaves the balance of 300 that the message
            // states.
            assertEquals("提现：-200.00元宝，当前余额300.00元宝",
                    ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
            // The server's list keeps the order in which messages were added, so index 1 is the
            // withdrawal message read here, while index 0, the recharge's, must stay unread.
            assertTrue(AppDriver.until(() -> user.messages.get(1).read, WAIT));
            assertTrue(!user.messages.get(0).read);

            // Switches to the lin_2 tab and takes that fragment's list, where announcements are
            // shown.
            PullToRefreshListView notices = (PullToRefreshListView) Screens.tab(main, R.id.lin_2, () -> DongTaiFragment2.fragment)
                    .getView().findViewById(R.id.pull_refresh_list);
            assertTrue(rows(notices, 1).contains("春节开奖安排"));
            DetailMessageActivity read = open(main, tap(notices, 1), DetailMessageActivity.class);
            assertTrue(AppDriver.texts(read.getWindow().getDecorView()).containsAll(
                    List.of("公告详情", "春节期间北京28暂停开奖")));
        } finally {
            server.notices.remove(notice);
        }
    }
}
