package com.bririvan.yalebao.jobs;

import static com.bririvan.yalebao.AppDriver.WAIT;
import static com.bririvan.yalebao.Screens.launchToMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririvan.yalebao.AppDriver;
import com.bririvan.yalebao.Screens;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.tabIndex.DaTingActivity;
import com.bririvan.yalebao.tabIndex.FeitingDaTingActivity;
import com.bririvan.yalebao.tabIndex.FeitingRoomListActivity;
import com.bririvan.yalebao.tabIndex.FeitingRoomPrimaryActivity;
import com.bririvan.yalebao.tabIndex.RoomListActivity;
import com.bririvan.yalebao.tabIndex.RoomPrimaryActivity;
import com.bririvan.yalebao.tabIndex.SscDaTingActivity;
import com.bririvan.yalebao.tabIndex.SscRoomListActivity;
import com.bririvan.yalebao.tabIndex.SscRoomPrimaryActivity2;
import com.bririvan.yalebao.tabIndex.pktenDaTingActivity;
import com.bririvan.yalebao.tabIndex.pktenRoomListActivity;
import com.bririvan.yalebao.tabIndex.pktenRoomPrimaryActivity;
import com.daili.cqssc.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.StandInServer;

/**
 * Each test adds a user with its own name, so state left on the shared server by one test does not
 * change another's expectations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LobbyJobsTest {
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

    /**
     * All users in this class are created with the password used here.
     */
    static MainActivity logIn(String name) throws Exception {
        return Screens.logIn(launchToMain(), name, "pass123");
    }

    /** The next activity of the given type that from starts, as an intent; null when none is started in time. */
    static Intent started(Activity from, Class<? extends Activity> type) {
        return AppDriver.started(from, type, WAIT);
    }

    /**
     * Taps the view, waits up to WAIT for from to start an activity of the given type, then starts
     * that activity from the recorded intent and returns it cast to the type.
     */
    static <T extends Activity> T open(Activity from, View view, Class<T> type) throws Exception {
        view.performClick();
        Intent next = started(from, type);
        // On failure the message carries any dialog text and every text on from's screen, so a
        // refusal dialog shown instead of the expected screen can be read in the report.
        assertNotNull(type.getSimpleName() + " started " + dialogText() + AppDriver.texts(from.getWindow().getDecorView()), next);
        return type.cast(AppDriver.start(next));
    }

    /**
     * Gives an empty string when no dialog is up, so callers' contains checks just fail or keep
     * waiting instead of throwing.
     */
    static String dialogText() {
        return AppDriver.dialog() == null ? "" : AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).toString();
    }

    /**
     * The most recently shown popup window recorded by Robolectric for the application; unlike the
     * same helper in the rooms test, it does not check that the popup is still showing.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the first room of a room list once its rooms are shown. */
    static void tapFirstRoom(Activity list) {
        // Rooms load asynchronously, so the grid is polled until it has at least one child before
        // child 0 is tapped at position 0 with id 0.
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.gv_home)).getRefreshableView();
        assertTrue(AppDriver.until(() -> grid.getChildCount() > 0, WAIT));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
    }

    @Test
    public void homeShowsTheSiteFiguresAndBannersThatOpenTheRules() throws Exception {
        // The user is added before the count is read, so the expected figure, for example "12人"
        // when the server holds 12 users, includes this one.
        server.addUser("lobby0001", "pass123", "", "0");
        MainActivity main = launchToMain();
        String users = server.users().size() + "人";
        assertTrue(AppDriver.until(() -> users.equals(
                ((TextView) main.findViewById(R.id.tv_register_people_count)).getText().toString()), WAIT));
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        AppDriver.until(() -> pager.getAdapter().getCount() == 5 && pager.getChildCount() > 0, WAIT);
        System.out.println("pager " + pager.getAdapter().getCount() + " " + pager.getChildCount() + " " + pager.getWidth() + " " + pager.isShown());
        HttpURLConnection image = (HttpURLConnection) new URL("http://127.0.0.1:" + server.ports()[1]
                + "/upload/ad/1.png").openConnection();
        assertEquals("image/png", image.getContentType());

        // instantiateItem at position 0 gives the first banner's view. Tapping it must open the
        // rules page with instructionType "1", whose HTML begins with the 北京28 heading.
        WanfaHtmlActivity rules = open(main, (View) pager.getAdapter().instantiateItem(pager, 0), WanfaHtmlActivity.class);
        assertEquals("1", rules.getIntent().getStringExtra("instructionType"));
        WebView page = (WebView) rules.findViewById(R.id.cotent_webView);
        // The page reaches its WebView through loadDataWithBaseURL at some later point; the shadow
        // records the last such call, so the test waits for it before reading its data.
        assertTrue(AppDriver.until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, WAIT));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("<h3>北京28玩法说明</h3>"));

        rules = open(main, main.findViewById(R.id.img_wanfa_canada), WanfaHtmlActivity.class);
        WebView canada = (WebView) rules.findViewById(R.id.cotent_webView);
        assertTrue(AppDriver.until(() -> shadowOf(canada).getLastLoadDataWithBaseURL() != null, WAIT));
        // The Canada tile's rules page must contain the table row listing the sums counted as 大单.
        assertTrue(shadowOf(canada).getLastLoadDataWithBaseURL().data.contains("<td>大单</td><td>[15,17,19,21,23,25,27]</td>"));
    }

    @Test
    public void aRoomIsRefusedUnderItsMinimumAndEnteredOnceANicknameIsSet() throws Exception {
        server.addUser("lobby0002", "pass123", "", "0");
        MainActivity main = logIn("lobby0002");
        DaTingActivity lobby = open(main, main.findViewById(R.id.lin_canda_28), DaTingActivity.class);
        // "(50元起投)" appears only once the lobby's level data has loaded, so every lobby check
        // waits for it first.
        assertTrue(AppDriver.until(() -> AppDriver.texts(lobby.getWindow().getDecorView()).contains("(50元起投)"), WAIT));
        lobby.findViewById(R.id.rel_middle).performClick();
        // The fresh user holds no money, so the 中级 level must be refused with the balance message
        // for that level instead of opening a list.
        assertTrue(AppDriver.until(() -> dialogText().contains("余额不足100元宝，不能进入加拿大28中级房"), WAIT));
        AppDriver.dialog().dismiss();

        RoomListActivity list = open(lobby, lobby.findViewById(R.id.rel_primary), RoomListActivity.class);
        tapFirstRoom(list);
        // The user has no nickname, so tapping a room asks for one first; confirming that dialog
        // opens the nickname popup.
        assertTrue(AppDriver.until(() -> dialogText().contains("请先设置你的昵称"), WAIT));
        AppDriver.dialog().findViewById(R.id.btn_confirm).performClick();
        View pop = popup().getContentView();
        // Each pair is an input and the error it must raise: empty, with no Chinese, and eight
        // Chinese characters where fewer than seven are allowed.
        String[][] checks = {{"", "昵称不能为空"}, {"player", "昵称需要包含中文"}, {"玩家的昵称太长了", "请输入7位以下包含中文的昵称"}};
        for (String[] check : checks) {
            ((EditText) pop.findViewById(R.id.edit_pop_nickname)).setText(check[0]);
            pop.findViewById(R.id.img_queding).performClick();
            assertTrue(check[0], dialogText().contains(check[1]));
            // Dismissing after each check means the next dialogText call reads the new error and
            // not the previous one.
            AppDriver.dialog().dismiss();
        }
        ((EditText) pop.findViewById(R.id.edit_pop_nickname)).setText("玩家乙");
        pop.findViewById(R.id.img_queding).performClick();
        Intent room = started(list, RoomPrimaryActivity.class);
        assertNotNull(room);
        assertEquals("玩家乙", server.user("lobby0002").nick_name);
        assertEquals("38", room.getStringExtra("roomId"));
        assertEquals("3", room.getStringExtra("lotteryid"));
        assertEquals(10, room.getDoubleExtra("minsinglebe", 0), 0);
        assertEquals(5000, room.getDoubleExtra("singlebet", 0), 0);
        assertEquals(20000, room.getDoubleExtra("sumbet", 0), 0);
    }

    @Test
    public void eachGameLeadsFromItsTileThroughALevelToARoom() throws Exception {
        // This user is created with a nickname, so no nickname prompt interrupts the walk from
        // tile to room.
        server.addUser("lobby0003", "pass123", "玩家丙", "0");
        MainActivity main = logIn("lobby0003");
        // Each row holds the home tile's id, then the lobby, list and room classes, then the room
        // id the first 初级 room must carry.
        Object[][] games = {
                {R.id.lin_paking_28, DaTingActivity.class, RoomListActivity.class, RoomPrimaryActivity.class, "5"},
                {R.id.rl_pkten, pktenDaTingActivity.class, pktenRoomListActivity.class, pktenRoomPrimaryActivity.class, "54"},
                {R.id.lin_feiting, FeitingDaTingActivity.class, FeitingRoomListActivity.class,
                        FeitingRoomPrimaryActivity.class, "102"},
                {R.id.lin_ssc, SscDaTingActivity.class, SscRoomListActivity.class, SscRoomPrimaryActivity2.class, "86"}};
        for (Object[] game : games) {
            // The rows are Object[][], so the class entries need unchecked casts back to
            // Class<Activity>.
            @SuppressWarnings("unchecked")
            Activity lobby = open(main, main.findViewById((Integer) game[0]), (Class<Activity>) game[1]);
            assertTrue(AppDriver.until(() -> AppDriver.texts(lobby.getWindow().getDecorView()).contains("(50元起投)"), WAIT));
            @SuppressWarnings("unchecked")
            Activity list = open(lobby, lobby.findViewById(R.id.rel_primary), (Class<Activity>) game[2]);
            tapFirstRoom(list);
            @SuppressWarnings("unchecked")
            Intent room = started(list, (Class<Activity>) game[3]);
            assertNotNull(game[3].toString(), room);
            assertEquals(game[4], room.getStringExtra("roomId"));
            // The first room of every game is expected to allow single bets up to 5000.
            assertEquals(5000, room.getDoubleExtra("singlebet", 0), 0);
        }
    }

    @Test
    public void aLevelsOddsAndLimitsShowInItsPopup() throws Exception {
        server.addUser("lobby0004", "pass123", "玩家丁", "0");
        MainActivity main = logIn("lobby0004");
        DaTingActivity lobby = open(main, main.findViewById(R.id.lin_paking_28), DaTingActivity.class);
        assertTrue(AppDriver.until(() -> AppDriver.texts(lobby.getWindow().getDecorView()).contains("(50元起投)"), WAIT));
        // The high-level odds view opens a popup whose list must fill to 40 rows, with a fixed
        // description of the 高级 limits and entry balance.
        lobby.findViewById(R.id.gaoji_peilv_view).performClick();
        View odds = popup().getContentView();
        ListView rows = (ListView) odds.findViewById(R.id.lv_teshu);
        assertTrue(AppDriver.until(() -> rows.getAdapter().getCount() == 40, WAIT));
        assertEquals("北京28高级房：单注100元宝起，单注最高50000元宝，每期总注200000元宝封顶；进入房间需余额1000元宝以上。",
                ((TextView) odds.findViewById(R.id.tv_shuoming)).getText().toString());
        // The expected odds are read from the first play of lottery 1 on the server, so row 4 must
        // follow whatever 大单 odds the server holds.
        double bigOdd = server.lottery(1).plays.get(0).rule("大单").Odds;
        assertEquals("[大小单双：大单, " + bigOdd + "]", AppDriver.texts(rows.getAdapter().getView(4, null, rows)).toString());
    }

    @Test
    public void aBannedUserIsToldSoAtEachLobbysLevelAndNoRoomListOpens() throws Exception {
        server.addUser("lobby0005", "pass123", "玩家戊", "0");
        MainActivity main = logIn("lobby0005");
        // The ban is set after login, so login succeeds and the refusal has to come from each
        // lobby's level tap.
        server.user("lobby0005").banned = true;
        Object[][] lobbies = {{R.id.lin_paking_28, DaTingActivity.class, RoomListActivity.class},
                {R.id.rl_pkten, pktenDaTingActivity.class, pktenRoomListActivity.class},
                {R.id.lin_feiting, FeitingDaTingActivity.class, FeitingRoomListActivity.class},
                {R.id.lin_ssc, SscDaTingActivity.class, SscRoomListActivity.class}};
        for (Object[] each : lobbies) {
            @SuppressWarnings("unchecked")
            Activity lobby = open(main, main.findViewById((Integer) each[0]), (Class<Activity>) each[1]);
            assertTrue(AppDriver.until(() -> AppDriver.texts(lobby.getWindow().getDecorView()).contains("(50元起投)"), WAIT));
            lobby.findViewById(R.id.rel_primary).performClick();
            @SuppressWarnings("unchecked")
            Class<Activity> listType = (Class<Activity>) each[2];
            // A one-element array lets the lambda record an intent. The wait ends on either the
            // ban dialog or the list starting, each started check waiting 0 ms, and the asserts
            // then require that it was the dialog and no list.
            Intent[] list = new Intent[1];
            assertTrue(AppDriver.until(() -> dialogText().contains("您的账号已被封禁，请联系客服")
                    || (list[0] = AppDriver.started(lobby, listType, 0)) != null, WAIT));
            assertNull(each[1] + " opened", list[0]);
            assertTrue(dialogText(), dialogText().contains("您的账号已被封禁，请联系客服"));
            AppDriver.dialog().dismiss();
        }
    }
}
