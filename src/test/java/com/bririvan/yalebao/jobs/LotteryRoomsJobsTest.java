package com.bririvan.yalebao.jobs;

import static com.bririvan.yalebao.AppDriver.WAIT;
import static com.bririvan.yalebao.Screens.launchToMain;
import static com.bririvan.yalebao.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririvan.yalebao.AppDriver;
import com.bririvan.yalebao.Screens;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.car.CardView;
import com.bririvan.yalebao.tabIndex.CustomServiceActivity;
import com.bririvan.yalebao.tabIndex.FeitingDaTingActivity;
import com.bririvan.yalebao.tabIndex.FeitingRoomListActivity;
import com.bririvan.yalebao.tabIndex.FeitingRoomPrimaryActivity;
import com.bririvan.yalebao.tabIndex.PktenzoushiresultActivity;
import com.bririvan.yalebao.tabIndex.SscDaTingActivity;
import com.bririvan.yalebao.tabIndex.SscRoomListActivity;
import com.bririvan.yalebao.tabIndex.SscRoomPrimaryActivity2;
import com.bririvan.yalebao.tabIndex.SscZoushituActivity2;
import com.bririvan.yalebao.tabIndex.pktenDaTingActivity;
import com.bririvan.yalebao.tabIndex.pktenRoomListActivity;
import com.bririvan.yalebao.tabIndex.pktenRoomPrimaryActivity;
import com.bririvan.yalebao.tabMine.JiResultActivity;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.weight.WheelView;
import com.daili.cqssc.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Lottery;
import standin.Order;
import standin.Room;
import standin.Rule;
import standin.StandInServer;
import standin.User;

/** The SSC, PK10 and 飞艇 rooms from the program's start, against a stand-in server that draws every 40 s. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LotteryRoomsJobsTest {
    /**
     * One server serves all tests; every test adds users with its own names, while the lotteries
     * and their issues keep running across tests.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The property is present only while the server is built, and the finally clears it even
        // if building fails, so servers built later by other classes do not see the 40 000 ms
        // period.
        System.setProperty("standin.period.ms", "40000");
        try {
            server = AppDriver.server();
        } finally {
            System.clearProperty("standin.period.ms");
        }
        // The shift is the gap from now to the same minute and second at hour 15 in Shanghai. At
        // 10:30:20 it is 5 h, or 18 000 000 ms; at 18:10 it is −10 800 000 ms.
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Asia/Shanghai"));
        for (int lottery : new int[]{4, 6, 7}) {
            server.lottery(lottery).clockShift = Duration.between(now, now.withHour(15)).toMillis();
        }
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    /**
     * Creates the user with nickname 玩家 plus the name, so no nickname prompt appears. It then
     * credits balance as a change of type "1" marked 充值, so the room shows it as the starting
     * balance, such as "1000.00元宝".
     */
    private static User player(String name, double balance) {
        User user = server.addUser(name, "pass123", "玩家" + name, "0");
        user.change(balance, "1", "充值");
        return user;
    }

    private static MainActivity logIn(String name) throws Exception {
        return Screens.logIn(launchToMain(), name, "pass123");
    }

    /** Does the action, then waits for from to start an activity of that type; its intent. */
    private static Intent started(Activity from, Runnable action, Class<? extends Activity> type) {
        action.run();
        Intent next = AppDriver.started(from, type, WAIT);
        assertNotNull(type.getSimpleName() + " started", next);
        return next;
    }

    /**
     * Taps the view with the given id on from and builds the activity it starts.
     */
    private static Activity open(Activity from, int view, Class<? extends Activity> type) throws Exception {
        return AppDriver.start(started(from, () -> from.findViewById(view).performClick(), type));
    }

    /** Home → lobby → the first room of the 初级 list, on a fresh issue. */
    private <T extends Activity> ActivityController<T> enterFromHome(String user, int home, int lottery,
            Class<? extends Activity> lobbyType, Class<? extends Activity> listType, Class<T> roomType) throws Exception {
        MainActivity main = logIn(user);
        Activity lobby = open(main, home, lobbyType);
        // The 初级 description is the content of the room whose id is one above the lottery's
        // parentId, in brackets; waiting for it shows the lobby has loaded.
        String level = "(" + server.room(server.lottery(lottery).parentId + 1).content + ")";
        assertTrue(AppDriver.until(() -> text(lobby, R.id.chuji_des).equals(level), WAIT));
        Activity list = open(lobby, R.id.rel_primary, listType);
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.gv_home)).getRefreshableView();
        assertTrue(AppDriver.until(() -> grid.getChildCount() > 0, WAIT));
        // Closing the issue on sale just before entering means the room opens at the start of a
        // fresh issue, leaving the whole period for bets.
        server.closeNow(lottery);
        Intent intent = started(list, () -> grid.performItemClick(grid.getChildAt(0), 0, 0), roomType);
        ActivityController<T> room = AppDriver.build(roomType, intent);
        String issue = server.lottery(lottery).current().issue;
        // The room is handed back only once its header names the issue now on sale.
        assertTrue(AppDriver.until(() -> text(room.get(), R.id.txt_current_issue).contains(issue), WAIT));
        return room;
    }

    private static String dialogText() {
        return AppDriver.dialog() == null ? "" : AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).toString();
    }

    /**
     * Unlike the lobby test's helper, this one asserts the popup exists and is still showing
     * before returning its content.
     */
    private static View popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop != null && pop.isShowing());
        return pop.getContentView();
    }

    /**
     * Waits until the grid is inside root and its adapter has more than position items, then taps
     * the child at that same index, passing position as both position and id.
     */
    private static void pick(View root, int grid, int position) {
        assertTrue(AppDriver.until(() -> root.findViewById(grid) != null
                && ((GridView) root.findViewById(grid)).getAdapter().getCount() > position, WAIT));
        GridView view = (GridView) root.findViewById(grid);
        view.performItemClick(view.getChildAt(position), position, position);
    }

    /** A bet in the SSC popup: the page, the cell, the amount, then 确定投注. */
    private static void sscBet(Activity room, int page, int grid, int position, String money) {
        room.findViewById(R.id.img_touzhu).performClick();
        View pop = popup();
        ((ViewPager) pop.findViewById(R.id.view_pager_touzhu)).setCurrentItem(page);
        pick(pop, grid, position);
        ((EditText) pop.findViewById(R.id.edit_jine)).setText(money);
        // as a person would, tap 确定投注 once the room shows the chosen rule (it keeps its name in roleName)
        assertTrue(AppDriver.until(() -> ruleChosen(room), WAIT));
        pop.findViewById(R.id.btn_touzhu1).performClick();
    }

    /**
     * Looks the field up on the room's own runtime class. getDeclaredField sees only fields
     * declared on that class, and a missing field fails the test as an AssertionError; null or
     * empty means no rule chosen yet.
     */
    private static boolean ruleChosen(Activity room) {
        try {
            Field field = room.getClass().getDeclaredField("roleName");
            field.setAccessible(true);
            Object name = field.get(room);
            return name != null && !name.toString().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void sscBetsOnTheThreePlaysAreSettledOnTheFiveDigitDraw() throws Exception {
        User user = player("sscroom01", 1000);
        ActivityController<SscRoomPrimaryActivity2> controller = enterFromHome("sscroom01", R.id.lin_ssc, 6,
                SscDaTingActivity.class, SscRoomListActivity.class, SscRoomPrimaryActivity2.class);
        SscRoomPrimaryActivity2 room = controller.get();
        assertEquals("1000.00元宝", text(room, R.id.txt_money_left));

        // Three bets of 20, 30 and 10 on 大, 单 and 22. Each must be accepted before the next, so
        // the balance reads 980, then 950, then 940.
        sscBet(room, 0, R.id.gv_caidaxiao, 2, "20");
        assertTrue(AppDriver.until(() -> text(room, R.id.txt_money_left).equals("980.00元宝"), WAIT));
        sscBet(room, 1, R.id.gv_caidanshuang, 0, "30");
        assertTrue(AppDriver.until(() -> text(room, R.id.txt_money_left).equals("950.00元宝"), WAIT));
        sscBet(room, 2, R.id.gv_caihezhi, 22, "10");
        assertTrue(AppDriver.until(() -> text(room, R.id.txt_money_left).equals("940.00元宝"), WAIT));
        assertEquals(Arrays.asList("大", "单", "22"), Arrays.asList(user.orders.get(0).lines.get(0).pick,
                user.orders.get(1).lines.get(0).pick, user.orders.get(2).lines.get(0).pick));

        // closeNow draws the issue on sale and returns it. A bet tried right after must get that
        // issue's sealed message and add no order.
        Lottery.Issue drawn = server.closeNow(6);
        int[] n = drawn.numbers();
        int s = n[0] + n[1] + n[2] + n[3] + n[4];
        sscBet(room, 0, R.id.gv_caidaxiao, 0, "10");
        assertTrue(AppDriver.until(() -> dialogText().contains("第" + drawn.issue + "期已封盘，停止下注"), WAIT));
        assertEquals(3, user.orders.size());
        AppDriver.dialog().findViewById(R.id.btn_confirm).performClick();

        // 大 wins at a five-digit sum of 25 or more, 单 on an odd sum, and 22 only on exactly 22.
        // Digits 3 9 4 8 1 sum to 25, so 大 and 单 win and 22 loses.
        boolean[] won = {s >= 25, s % 2 == 1, s == 22};
        double gain = 0;
        for (int i = 0; i < 3; i++) {
            Order order = user.orders.get(i);
            assertEquals(Order.SETTLED, order.status());
            assertEquals(won[i], order.won());
            // Net gain across the three orders: bonus minus stake, summed.
            gain += order.bonus() - order.money();
        }
        // Pausing and resuming the room comes before the checks below, which expect it to show the
        // drawn issue, its digits and the settled balance.
        controller.pause().resume();
        assertTrue(AppDriver.until(() -> text(room, R.id.txt_pre_issue).equals(drawn.issue), WAIT));
        String digits = n[0] + " " + n[1] + " " + n[2] + " " + n[3] + " " + n[4];
        // Digits are separated by single spaces, then two spaces and the sum, as in "3 9 4 8 1
        // (和:25)".
        assertTrue(AppDriver.until(() -> text(room, R.id.txt_pre_issue_no).equals(digits + "  (和:" + s + ")"), WAIT));
        String balance = StandInServer.money(user.balance()) + "元宝";
        assertTrue(AppDriver.until(() -> text(room, R.id.txt_money_left).equals(balance), WAIT));
        // The label is 上期赢 only for a positive gain, so a zero gain shows 上期亏. The amount is the
        // absolute gain with two decimals; a gain of −60 shows "60.00".
        String profit = gain > 0 ? "上期赢" : "上期亏";
        String amount = String.format("%.2f", Math.abs(gain));
        assertTrue(AppDriver.until(() -> text(room, R.id.tv_earn_money).equals(profit)
                && text(room, R.id.iv_arrow).equals(amount), WAIT));
    }

    /** Adds a pending row on the current page of the PK10/飞艇 bet popup: the cell(s), the amount, then 确定. */
    private static void addRow(View pop, int grid, String money, int... cells) {
        for (int cell : cells) {
            pick(pop, grid, cell);
        }
        ((EditText) pop.findViewById(R.id.touzhu_money_tv)).setText(money);
        pop.findViewById(R.id.sure_but).performClick();
    }

    /** Picks a place on the page's 名次 wheel (0 = 冠军). */
    private static void place(View pop, int place) {
        pop.findViewById(R.id.order_tv).performClick();
        Dialog wheel = AppDriver.dialog();
        WheelView view = wheel.findViewById(R.id.wheel_view_wv);
        AppDriver.until(() -> view.getHeight() > 0, WAIT);
        view.setSeletion(place);
        view.startScrollerTask();
        AppDriver.pump(200);
        wheel.findViewById(R.id.select_sure_but).performClick();
    }

    /** 去投注, then 确定 in the list of pending rows; returns the list's texts. */
    private static String submit(View pop) {
        pop.findViewById(R.id.go_touzhu_but).performClick();
        String rows = dialogText();
        AppDriver.dialog().findViewById(R.id.btn_confirm).performClick();
        return rows;
    }

    /**
     * The ten number views in order from tv_num1 to tv_num10, the order the tests compare with the
     * drawn numbers.
     */
    private static List<String> strip(Activity room) {
        List<String> numbers = new ArrayList<String>();
        int[] ids = {R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num4, R.id.tv_num5, R.id.tv_num6, R.id.tv_num7,
                R.id.tv_num8, R.id.tv_num9, R.id.tv_num10};
        for (int id : ids) {
            numbers.add(text(room, id));
        }
        return numbers;
    }

    private static List<String> strings(int[] numbers) {
        List<String> list = new ArrayList<String>();
        for (int n : numbers) {
            list.add(String.valueOf(n));
        }
        return list;
    }

    /** The page of the bet popup's pager that holds the view with that id. */
    private static View page(View pop, int id) {
        assertTrue(AppDriver.until(() -> pop.findViewById(id) != null, WAIT));
        View view = pop.findViewById(id);
        while (!(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The IsWon entry of that line of the order's details, as a string; the tests expect "1" for a
     * win and "0" otherwise.
     */
    private static String won(Order order, int line) {
        return String.valueOf(order.details().get(line).get("IsWon"));
    }

    /** Waits for the seal and the draw of the issue on sale, then opens the recent draws (J13); the drawn numbers. */
    private static int[] raceThrough(Activity room, String issue, Runnable whileRacing) {
        assertTrue(AppDriver.until(() -> text(room, R.id.txt_time_left).equals("封盘中"), WAIT));
        whileRacing.run();
        assertTrue(AppDriver.until(() -> !text(room, R.id.txt_current_issue).contains(issue)
                && !text(room, R.id.txt_time_left).equals("封盘中"), WAIT));
        int[] n = server.lottery(Integer.parseInt(room.getIntent().getStringExtra("lotteryid"))).find(issue).numbers();
        room.findViewById(R.id.txt_pre_issue_no).performClick();
        // The recent draws popup must list the issue just drawn.
        View list = popup();
        assertTrue(AppDriver.until(() -> AppDriver.texts(list).contains(issue), WAIT));
        return n;
    }

    @Test
    public void pk10MultiPickBetsAreSettledRowByRowAndTheRaceEndsInTheDrawnOrder() throws Exception {
        User user = player("pkroom01", 1000);
        pktenRoomPrimaryActivity room = enterFromHome("pkroom01", R.id.rl_pkten, 4,
                pktenDaTingActivity.class, pktenRoomListActivity.class, pktenRoomPrimaryActivity.class).get();
        String issue = server.lottery(4).current().issue;
        String last = server.lottery(4).last().issue;
        // The room must show the server's last drawn issue before any bet, so later changes are
        // known to come from this issue's draw.
        assertTrue(AppDriver.until(() -> text(room, R.id.txt_pre_issue).equals(last), WAIT));

        room.findViewById(R.id.img_touzhu).performClick();
        View pop = popup();
        // The first row is 大, cell 0, for 冠军 on the default place, at 20. The wheel then moves to
        // place 2, 第三名, for 单, cell 2, at 30, giving two rows and 50 in all.
        addRow(pop, R.id.dxds_girdview, "20", 0);
        place(pop, 2);
        addRow(pop, R.id.dxds_girdview, "30", 2);
        assertEquals("[确认投注, 【冠军/大】*1.96x20, 【第三名/单】*1.96x30, 共, 2, 注，合计, 50, 元, 取消, 确定]", submit(pop));
        assertTrue(AppDriver.until(() -> text(room, R.id.txt_money_left).equals("950.00"), WAIT));
        room.findViewById(R.id.img_touzhu).performClick();
        pop = popup();
        ((ListView) pop.findViewById(R.id.pk10_list_play)).performItemClick(null, 4, 4);
        addRow(pop, R.id.caiguan_zuhe_girdview, "10", 2, 6);
        assertEquals("[确认投注, 【冠亚/3-7】*44.10x10, 共, 1, 注，合计, 10, 元, 取消, 确定]", submit(pop));
        assertTrue(AppDriver.until(() -> text(room, R.id.txt_money_left).equals("940.00"), WAIT));
        assertEquals(2, user.orders.size());
        Order places = user.orders.get(0);
        // The first order's betStr holds its two rows joined by "|", in the order they were added.
        assertEquals("1,大,4101,1.96,20$41|3,单,4103,1.96,30$41", places.betStr);

        ViewGroup cars = (ViewGroup) room.findViewById(R.id.fllayout);
        // The race is checked to be moving during the seal: the last car's left position must
        // change from what it was.
        int[] n = raceThrough(room, issue, () -> {
            CardView car = (CardView) cars.getChildAt(cars.getChildCount() - 1);
            int at = car.getLeftNum();
            assertTrue(AppDriver.until(() -> car.getLeftNum() != at, WAIT));
        });
        assertTrue(AppDriver.until(() -> strip(room).equals(strings(n)), WAIT));
        for (int i = 0; i < cars.getChildCount(); i++) {
            if (cars.getChildAt(i) instanceof CardView) {
                Map<?, ?> car = (Map<?, ?>) cars.getChildAt(i).getTag();
                // Each car's tag map has a carNum and an order. The order must equal that number's
                // index in the draw, so with 7 drawn first, car 7 has order 0.
                assertEquals(strings(n).indexOf(String.valueOf(car.get("carNum"))), Integer.parseInt(String.valueOf(car.get("order"))));
            }
        }
        // From the first two numbers: their sum, 大 from 12 up else 小, and 单 when odd. 龙 when the
        // first beats the tenth. For 7 and 3 that is "10", 小, 双.
        int sum = n[0] + n[1];
        assertEquals(Arrays.asList(String.valueOf(sum), sum >= 12 ? "大" : "小", sum % 2 == 1 ? "单" : "双"),
                Arrays.asList(text(room, R.id.pk_result_tv1), text(room, R.id.pk_result_tv2), text(room, R.id.pk_result_tv3)));
        assertEquals(n[0] > n[9] ? "龙" : "虎", text(room, R.id.pk_tiger_tv1));

        assertEquals(Order.SETTLED, places.status());
        // 冠军大 wins when the first number is 6 or more, and 第三名单 when the third is odd. 冠亚 3-7 wins
        // only when the first two sum to 10 and the first is 3 or 7.
        assertEquals(Arrays.asList(n[0] >= 6 ? "1" : "0", n[2] % 2 == 1 ? "1" : "0"), Arrays.asList(won(places, 0), won(places, 1)));
        assertEquals(sum == 10 && (n[0] == 3 || n[0] == 7) ? "1" : "0", won(user.orders.get(1), 0));
        // Tapping the balance area must bring the shown balance to the server's settled balance.
        room.findViewById(R.id.lin_user_amount).performClick();
        String balance = StandInServer.money(user.balance());
        assertTrue(AppDriver.until(() -> text(room, R.id.txt_money_left).equals(balance), WAIT));

        // Closing hides the top animation area; showing brings it back and hides the show button.
        room.findViewById(R.id.close_anim_view).performClick();
        assertEquals(View.GONE, room.findViewById(R.id.anim_top_lay).getVisibility());
        room.findViewById(R.id.show_anim_view).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.anim_top_lay).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.show_anim_view).getVisibility());
    }

    @Test
    public void feitingBetsAreSettledOnTheDrawnOrderAndTheBoatRaceEndsInIt() throws Exception {
        User user = player("ftroom01", 1000);
        FeitingRoomPrimaryActivity room = enterFromHome("ftroom01", R.id.lin_feiting, 7,
                FeitingDaTingActivity.class, FeitingRoomListActivity.class, FeitingRoomPrimaryActivity.class).get();
        String issue = server.lottery(7).current().issue;
        String last = server.lottery(7).last().issue;
        assertTrue(AppDriver.until(() -> text(room, R.id.txt_current_issue).equals("距离" + issue + "期截止")
                && text(room, R.id.txt_pre_issue).equals(last), WAIT));
        // Only the issue within the countdown text carries a colour span; the first
        // ForegroundColorSpan's range must cover exactly the issue.
        Spanned countdown = (Spanned) ((TextView) room.findViewById(R.id.txt_current_issue)).getText();
        ForegroundColorSpan coloured = countdown.getSpans(0, countdown.length(), ForegroundColorSpan.class)[0];
        assertEquals(issue, countdown.subSequence(countdown.getSpanStart(coloured), countdown.getSpanEnd(coloured)).toString());
        ShipGameView ship = (ShipGameView) room.findViewById(R.id.ship_gameview);
        ship.surfaceCreated(ship.getHolder());

        room.findViewById(R.id.img_touzhu).performClick();
        View pop = popup();
        ((ListView) pop.findViewById(R.id.pk10_list_play)).performItemClick(null, 2, 2);
        View tiger = page(pop, R.id.cai_tiger_girdview);
        place(tiger, 1);
        addRow(pop, R.id.cai_tiger_girdview, "20", 0);
        assertEquals("[确认投注, 【亚军/龙】*1.96x20, 共, 1, 注，合计, 20, 元, 取消, 确定]", submit(pop));
        assertTrue(AppDriver.until(() -> text(room, R.id.txt_money_left).equals("980.00"), WAIT));
        room.findViewById(R.id.img_touzhu).performClick();
        pop = popup();
        ((ListView) pop.findViewById(R.id.pk10_list_play)).performItemClick(null, 5, 5);
        pick(pop, R.id.he_value_girdview1, 8);
        addRow(pop, R.id.he_value_girdview2, "10", 0);
        assertEquals("[确认投注, 【和/11】*8.82x10, 【和/大】*2.21x10, 共, 2, 注，合计, 20, 元, 取消, 确定]", submit(pop));
        assertTrue(AppDriver.until(() -> text(room, R.id.txt_money_left).equals("960.00"), WAIT));
        assertEquals("11,7609,8.82,10$76|大,7618,2.21,10$76", user.orders.get(1).betStr);

        // The strip as it was before the draw, so the check during the seal can see the numbers
        // changing.
        List<String> before = strip(room);
        int[] n = raceThrough(room, issue, () -> assertTrue(AppDriver.until(() -> !strip(room).equals(before), WAIT)));
        assertTrue(AppDriver.until(() -> strip(room).equals(strings(n)), WAIT));
        // After another 2.5 s the strip must still show the drawn order, so the race must stay
        // ended in it.
        AppDriver.pump(2500);
        assertEquals(strings(n), strip(room));
        int sum = n[0] + n[1];
        assertEquals(String.valueOf(sum), text(room, R.id.pk_result_tv1));
        // 亚军 龙 wins when the second number beats the ninth. The sum of the first two wins 11 only
        // at exactly 11, and wins 大 from 12 up.
        assertEquals(n[1] > n[8] ? "1" : "0", won(user.orders.get(0), 0));
        assertEquals(Arrays.asList(sum == 11 ? "1" : "0", sum >= 12 ? "1" : "0"),
                Arrays.asList(won(user.orders.get(1), 0), won(user.orders.get(1), 1)));
        room.findViewById(R.id.lin_user_amount).performClick();
        String balance = StandInServer.money(user.balance());
        assertTrue(AppDriver.until(() -> text(room, R.id.txt_money_left).equals(balance), WAIT));
    }

    /** Starts a room as its list does. */
    /**
     * The player other bets 50 on 大 (the first play of lottery) in room; the test's user taps that bet's bubble in the
     * chat, checks the follow dialog and confirms it. Gives the rule followed.
     */
    private static Rule followABetInTheChat(Activity room, int roomId, int lottery, String issue, String other)
            throws Exception {
        // The other player bets 50 on 大 through the API with buytype 3. betstr is built as the
        // pick, rule id, odds and 50, URL-encoded, and the reply's flag must be 1.
        String session = AppDriver.session(server, other, "pass123");
        Rule big = server.lottery(lottery).plays.get(0).rule("大");
        assertEquals(1, AppDriver.api(server, "/Betting/BettingOrder?lotteryid=" + lottery + "&playid=" + big.PlayId
                + "&ruleid=" + big.Id + "&roomid=" + roomId + "&issue=" + issue + "&Odds=" + big.Odds
                + "&buytype=3&betstr=" + URLEncoder.encode("大," + big.Id + "," + big.Odds + ",50", "UTF-8")
                + "&money=50&rolename=" + URLEncoder.encode("大", "UTF-8"), session).get("flag").getAsInt());
        ListView chat = (ListView) room.findViewById(R.id.list_touzhu);
        // A one-element array lets the polling lambda keep the bubble. The visible chat rows are
        // rescanned each poll, and the last row naming the other player wins.
        View[] bubble = new View[1];
        assertTrue(AppDriver.until(() -> {
            for (int i = 0; i < chat.getChildCount(); i++) {
                if (AppDriver.texts(chat.getChildAt(i)).contains("玩家" + other)) {
                    bubble[0] = chat.getChildAt(i).findViewById(R.id.ll_touzhu);
                }
            }
            return bubble[0] != null;
        }, WAIT));
        bubble[0].performClick();
        assertTrue(AppDriver.until(() -> AppDriver.dialog() != null, WAIT));
        View follow = AppDriver.dialog().getWindow().getDecorView();
        // The follow dialog must show the issue, 大, 50 and the other player's nickname before it
        // is confirmed.
        assertEquals(Arrays.asList(issue, "大", "50", "玩家" + other), Arrays.asList(text(follow, R.id.tv_qishu),
                text(follow, R.id.tv_type), text(follow, R.id.tv_money), text(follow, R.id.tv_user_name)));
        follow.findViewById(R.id.btn_confirm).performClick();
        return big;
    }

    /**
     * Builds a room straight from an intent holding the extras a room list would pass, taken from
     * the server's room, so tests can skip the lobby walk.
     */
    private Activity room(Class<? extends Activity> type, int roomId) {
        Room room = server.room(roomId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("roomId", String.valueOf(roomId));
        intent.putExtra("roomName", room.allname);
        intent.putExtra("parentid", String.valueOf(room.parent()));
        intent.putExtra("lotteryid", String.valueOf(room.lottery_id));
        intent.putExtra("room_level", room.room_level);
        intent.putExtra("sumbet", room.sumbet());
        intent.putExtra("singlebet", room.singlebet());
        intent.putExtra("minsinglebe", room.minsinglebe());
        return AppDriver.build(type, intent).get();
    }

    @Test
    public void sscFollowsABetShownInTheChat() throws Exception {
        User user = player("sscgen01", 1000);
        player("sscgen02", 1000);
        logIn("sscgen01");
        // A fresh issue is opened first, so the followed bet and the user's own order fall in the
        // same issue.
        server.closeNow(6);
        String issue = server.lottery(6).current().issue;
        Activity room = room(SscRoomPrimaryActivity2.class, 86);
        // Waiting for someone online in room 86 in the chat, as well as the issue in the header,
        // means the other player's bet will be pushed into this room's chat.
        assertTrue(AppDriver.until(() -> server.chat().online("86") > 0
                && text(room, R.id.txt_current_issue).equals(issue), WAIT));

        Rule big = followABetInTheChat(room, 86, 6, issue, "sscgen02");
        // Following must place exactly one order on the same rule, with the same 50 and in the
        // same issue.
        assertTrue(AppDriver.until(() -> user.orders.size() == 1, WAIT));
        assertEquals(big, user.orders.get(0).lines.get(0).rule);
        assertEquals(50, user.orders.get(0).money(), 0);
        assertEquals(issue, user.orders.get(0).issue);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void raceRoomsFollowABetShownInTheChatBeforeTheBetPopupWasOpened() throws Exception {
        User user = player("pkgen01", 1000);
        player("pkgen02", 1000);
        logIn("pkgen01");
        // Each row is the room class, the room id and the lottery id.
        Object[][] rooms = {{pktenRoomPrimaryActivity.class, 54, 4}, {FeitingRoomPrimaryActivity.class, 102, 7}};
        for (Object[] r : rooms) {
            int roomId = (Integer) r[1];
            int lottery = (Integer) r[2];
            server.closeNow(lottery);
            String issue = server.lottery(lottery).current().issue;
            Activity room = room((Class<? extends Activity>) r[0], roomId);
            assertTrue(AppDriver.until(() -> server.chat().online(String.valueOf(roomId)) > 0
                    && text(room, R.id.txt_current_issue).contains(issue), WAIT));

            // The same user bets in both rooms, so its orders are counted first and only the new
            // one is checked.
            int orders = user.orders.size();
            Rule big = followABetInTheChat(room, roomId, lottery, issue, "pkgen02");
            ListView chat = (ListView) room.findViewById(R.id.list_touzhu);
            // the reply is handled without the bet popup ever built, and the user's own bet joins the chat
            List<String> mine = Arrays.asList("玩家pkgen01", issue + "期", "大", "合计：50注");
            assertTrue(AppDriver.until(() -> chat.getChildCount() > 0
                    && AppDriver.texts(chat.getChildAt(chat.getChildCount() - 1)).containsAll(mine), WAIT));
            assertEquals(orders + 1, user.orders.size());
            assertEquals(big, user.orders.get(orders).lines.get(0).rule);
            assertEquals(issue, user.orders.get(orders).issue);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theRoomMenusOpenResultsRulesAndTrendCharts() throws Exception {
        player("menu0001", 10);
        logIn("menu0001");
        // Each row is the room class, the room id, the lottery id as a string and the trend chart
        // class its third menu item opens.
        Object[][] rooms = {{SscRoomPrimaryActivity2.class, 86, "6", SscZoushituActivity2.class},
                {pktenRoomPrimaryActivity.class, 54, "4", PktenzoushiresultActivity.class},
                {FeitingRoomPrimaryActivity.class, 102, "7", PktenzoushiresultActivity.class}};
        for (Object[] r : rooms) {
            Activity room = room((Class<? extends Activity>) r[0], (Integer) r[1]);
            String lottery = (String) r[2];
            Intent[] menu = new Intent[3];
            int[] items = {R.id.tv_menu01, R.id.tv_menu02, R.id.tv_menu03};
            for (int i = 0; i < 3; i++) {
                // The menu is reopened for each item, since tapping an item starts another
                // activity. Its fourth entry must stay hidden every time.
                room.findViewById(R.id.iv_title_right).performClick();
                View pop = popup();
                assertEquals(View.GONE, pop.findViewById(R.id.layout_menu04).getVisibility());
                int item = items[i];
                menu[i] = started(room, () -> pop.findViewById(item).performClick(), i == 0 ? JiResultActivity.class
                        : i == 1 ? WanfaHtmlActivity.class : (Class<? extends Activity>) r[3]);
            }
            // The results item must carry the lottery and type "touzhu"; the rules and trend items
            // carry the lottery under instructionType and lotteryid.
            assertEquals(lottery + "/touzhu", menu[0].getStringExtra("lotteryid") + "/" + menu[0].getStringExtra("type"));
            assertEquals(lottery, menu[1].getStringExtra("instructionType"));
            assertEquals(lottery, menu[2].getStringExtra("lotteryid"));
            // Only the race rooms, that is not lottery 6, also have the shortcut rows. These open
            // the trend, rules, record and customer service screens, each of which is checked.
            if (!"6".equals(lottery)) {
                Intent trend = started(room, () -> room.findViewById(R.id.ll_before_result).performClick(), PktenzoushiresultActivity.class);
                assertEquals(lottery, trend.getStringExtra("lotteryid"));
                assertEquals(lottery, started(room, () -> room.findViewById(R.id.ll_guess_rule).performClick(),
                        WanfaHtmlActivity.class).getStringExtra("instructionType"));
                assertEquals(lottery, started(room, () -> room.findViewById(R.id.ll_game_record).performClick(),
                        JiResultActivity.class).getStringExtra("lotteryid"));
                started(room, () -> room.findViewById(R.id.ll_contact_service).performClick(), CustomServiceActivity.class);
            }
        }
    }
}
