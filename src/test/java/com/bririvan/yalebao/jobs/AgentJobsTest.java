package com.bririvan.yalebao.jobs;

import static com.bririvan.yalebao.AppDriver.WAIT;
import static com.bririvan.yalebao.Screens.dialogSaying;
import static com.bririvan.yalebao.Screens.launchToMain;
import static com.bririvan.yalebao.Screens.open;
import static com.bririvan.yalebao.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bririvan.yalebao.AppDriver;
import com.bririvan.yalebao.Screens;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.tabMine.BackRuleActivity;
import com.bririvan.yalebao.tabMine.DaiLiActivity;
import com.bririvan.yalebao.tabMine.DaiLiHoutaiActivity;
import com.bririvan.yalebao.tabMine.HuiShuiActivity;
import com.bririvan.yalebao.tabMine.LookDownDailiActivity;
import com.bririvan.yalebao.tabMine.LookDownUserActivity;
import com.bririvan.yalebao.tabMine.MineFragment;
import com.bririvan.yalebao.tabMine.MygetActivity;
import com.bririvan.yalebao.tabMine.MygetguizeActivity;
import com.bririvan.yalebao.tabMine.ShareActivity;
import com.bririvan.yalebao.tabMine.ShouYiFenXiActivity;
import com.bririvan.yalebao.tabMine.VipshareActivity;
import com.daili.cqssc.R;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import standin.Lottery;
import standin.Play;
import standin.Room;
import standin.StandInServer;
import standin.User;

/** Sharing, the VIP and agent pages and the rebates, from the program's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AgentJobsTest {
    /**
     * Every account here uses this password, both for logging in through the screens and for the
     * betting session.
     */
    private static final String PASSWORD = "pass123";
    /**
     * Set once for the class. Users added to it stay for the class's later tests, so each test
     * uses its own names.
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

    /**
     * pid goes in as text through String.valueOf, so both a plain number and another user's
     * memberid fit. The group is set on the record after it is created.
     */
    private static User account(String name, int group, Object pid) {
        User user = server.addUser(name, PASSWORD, "", String.valueOf(pid));
        user.group_Id = group;
        return user;
    }

    private static MainActivity logIn(String name) throws Exception {
        return Screens.logIn(AppDriver.start(MainActivity.class), name, PASSWORD);
    }

    /** The Mine tab, once it shows the rows of the group (as rows() names them). */
    private static View mineTab(MainActivity main, String rows) {
        View mine = Screens.tab(main, R.id.lin_3, () -> MineFragment.fragment).getView();
        // until can time out without failing, so the assert that follows reports the rows that
        // were actually shown.
        AppDriver.until(() -> rows.equals(rows(mine)), WAIT);
        assertEquals(rows, rows(mine));
        return mine;
    }

    private static String rows(View mine) {
        // ids and names match by position. The result lists the visible rows in this order, joined
        // by commas; for example, share, open and office visible gives share,open,office.
        int[] ids = {R.id.ll_fx, R.id.ll_vip_fx, R.id.ll_myget, R.id.ll_daili_kaihu, R.id.ll_daili_houtai};
        String[] names = {"share", "vip", "myget", "open", "office"};
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (mine.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                shown.append(shown.length() == 0 ? "" : ",").append(names[i]);
            }
        }
        return shown.toString();
    }

    private static void shows(Activity activity, String... texts) {
        View root = activity.getWindow().getDecorView();
        // Waits until every text appears somewhere in the window's texts. It then asserts each
        // text on its own, so a failure names the missing text next to what was shown.
        AppDriver.until(() -> {
            String all = AppDriver.texts(root).toString();
            for (String text : texts) {
                if (!all.contains(text)) {
                    return false;
                }
            }
            return true;
        }, WAIT);
        for (String text : texts) {
            assertTrue(text + " in " + AppDriver.texts(root), AppDriver.texts(root).toString().contains(text));
        }
    }

    /** Fills the direct-opening form and sends it. */
    private static void openAccount(Activity screen, String name) {
        ((EditText) screen.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_user_psw)).setText(PASSWORD);
        ((EditText) screen.findViewById(R.id.et_sure_psw)).setText(PASSWORD);
        // Sends the form; the success dialog must appear, and the register request must not carry
        // the password as typed.
        screen.findViewById(R.id.img_queding).performClick();
        dialogSaying("注册成功");
        assertFalse(server.lastUri(AppConstants.URL_REGISTER).contains(PASSWORD));
    }

    private static JsonObject api(String pathAndQuery, String session) throws Exception {
        // session may be null for calls that need no login, such as the share test's GetAbout and
        // Register calls.
        return AppDriver.api(server, pathAndQuery, session);
    }

    /**
     * The member bets stake on both 大 and 小 of 北京28 in a primary room on each of issues draws: one of the two
     * wins at 1.96, so each issue loses 4% of the two stakes.
     */
    private static void betBothSides(User member, int issues, int stake) throws Exception {
        // Funds exactly what the bets use, two stakes per issue: three issues at 1000 come to
        // 6000. Because one side pays 1.96 times its stake, a stake of 100 gets back 196 of 200
        // per issue, a loss of 4.
        member.change(2 * stake * issues);
        String session = AppDriver.session(server, member.user_name, PASSWORD);
        Lottery lottery = server.lottery(1);
        // Bets go to the first room listed under the first room group of the lottery's parent id.
        Room room = server.rooms(server.rooms(lottery.parentId).get(0).id).get(0);
        Play play = lottery.plays.get(0);
        // Each entry is a name, a rule Id, the odds and the stake, separated by commas, and the
        // entries are joined by |. The string is URL-encoded below because it holds Chinese text
        // and |.
        String betstr = "大," + play.rule("大").Id + ",1.96," + stake + "|小," + play.rule("小").Id + ",1.96," + stake;
        for (int i = 0; i < issues; i++) {
            server.closeNow(1);
            // Each order must come back with flag 1, so a refused bet fails the test at once.
            assertEquals(1, api("/Betting/BettingOrder?lotteryid=1&roomid=" + room.id + "&issue="
                    + lottery.current().issue + "&betstr=" + URLEncoder.encode(betstr, "UTF-8"), session)
                    .get("flag").getAsInt());
        }
        server.closeNow(1);
    }

    private static String decodeQr(String url) throws Exception {
        // Reads the QR image over HTTP and passes its ARGB pixels to ZXing, which returns the text
        // the code holds.
        BufferedImage image = ImageIO.read(new URL(url));
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void mineShowsTheRowsOfTheUsersGroup() throws Exception {
        User user = account("agj49aaa", 0, 19036);
        MainActivity main = Screens.logIn(launchToMain(), "agj49aaa", PASSWORD);
        mineTab(main, "share");
        // Group 0 shows only share, group 3 adds open and office, and groups 2 and 5 show vip and
        // myget instead. Each change is made on the server and is then picked up when mineTab taps
        // the tab again.
        user.group_Id = 3;
        mineTab(main, "share,open,office");
        user.group_Id = 2;
        mineTab(main, "vip,myget");
        user.group_Id = 5;
        mineTab(main, "vip,myget");
    }

    @Test
    public void shareShowsTheQrCodeOfMyInvitation() throws Exception {
        User user = account("agj46aaa", 0, 19036);
        MainActivity main = logIn("agj46aaa");
        ShareActivity share = open(main, mineTab(main, "share").findViewById(R.id.ll_fx), ShareActivity.class);
        ImageView qr = (ImageView) share.findViewById(R.id.iv_qrcode);
        // The QR code is shown once iv_down is visible and the ImageView holds a bitmap.
        assertTrue(AppDriver.until(() -> share.findViewById(R.id.iv_down).getVisibility() == View.VISIBLE
                && qr.getDrawable() instanceof BitmapDrawable, WAIT));

        String image = api("/user/GetAbout?memberid=" + user.memberid, null).get("shareqrcode").getAsString();
        String link = decodeQr("http://127.0.0.1:" + StandInServer.FILE_PORT + image);
        // The linked page carries the sharer's memberid as its pid field, and registering with
        // that pid makes the new user the sharer's subordinate.
        assertTrue(fetch(link).contains("name=\"pid\" value=\"" + user.memberid + "\""));
        api("/User/Register?nick_name=&user_name=agj46sub&password=" + PASSWORD + "&pid=" + user.memberid, null);
        assertEquals(String.valueOf(user.memberid), server.user("agj46sub").pid);
    }

    @Test
    public void vipShareGivesALinkAndOpensASubordinate() throws Exception {
        User vip = account("agj47aaa", 2, 19036);
        MainActivity main = logIn("agj47aaa");
        VipshareActivity share = open(main, mineTab(main, "vip,myget").findViewById(R.id.ll_vip_fx),
                VipshareActivity.class);
        shows(share, "每天投注满3 次", "0~1000", "1%", "10000~100000000", "3%");
        // The short URL lies under /s/ on port 8888 and must lead to a page that holds the VIP's
        // memberid.
        assertTrue(AppDriver.until(() -> text(share, R.id.tv_short_url).startsWith("http://127.0.0.1:8888/s/")
                && share.findViewById(R.id.iv_down).getVisibility() == View.VISIBLE, WAIT));
        assertTrue(fetch(text(share, R.id.tv_short_url)).contains("value=\"" + vip.memberid + "\""));

        openAccount(share, "agj47sub");
        assertEquals(String.valueOf(vip.memberid), server.user("agj47sub").pid);
    }

    @Test
    public void anAgentOpensAnAccountOneLevelDown() throws Exception {
        User agent = account("agj48aaa", 3, 19036);
        MainActivity main = logIn("agj48aaa");
        DaiLiActivity open = open(main, mineTab(main, "share,open,office").findViewById(R.id.ll_daili_kaihu),
                DaiLiActivity.class);
        // The opening screen shows the agent's own memberid, which becomes the new account's pid.
        assertEquals(String.valueOf(agent.memberid), text(open, R.id.tv_id));
        openAccount(open, "agj48sub");
        User member = server.user("agj48sub");
        assertEquals(String.valueOf(agent.memberid), member.pid);
        // The new account sits exactly one level below the agent.
        assertEquals(agent.depth + 1, member.depth);
    }

    @Test
    public void theBackOfficeCountsTheTeamAndItsLosses() throws Exception {
        User agent = account("agj50aaa", 3, 19036);
        // Builds the chain agent, member, low, so the agent's team counts two. Only the member
        // bets, once at 100, which loses 4.
        User member = account("agj50sub", 0, agent.memberid);
        account("agj50low", 0, member.memberid);
        betBothSides(member, 1, 100);
        MainActivity main = logIn("agj50aaa");
        DaiLiHoutaiActivity office = open(main, mineTab(main, "share,open,office").findViewById(R.id.ll_daili_houtai),
                DaiLiHoutaiActivity.class);
        // Both team members were created today, so the team count and today's additions must both
        // read 2.
        assertTrue(AppDriver.until(() -> "2".equals(text(office, R.id.tv_vip_count)), WAIT));
        assertEquals("2", text(office, R.id.tv_today_add));

        ShouYiFenXiActivity profit = open(office, office.findViewById(R.id.ll_syfx), ShouYiFenXiActivity.class);
        shows(profit, "1", "1.20", "+4.00");
        profit.findViewById(R.id.rl_year).performClick();
        ((ListView) Screens.shown(R.id.list)).performItemClick(null, 0, 0); // last year, before the account
        shows(profit, "暂无数据");
        profit.findViewById(R.id.rl_year).performClick();
        ((ListView) Screens.shown(R.id.list)).performItemClick(null, 1, 1); // this year
        Screens.rows((PullToRefreshListView) profit.findViewById(R.id.pull_refresh_list), 1);
        shows(profit, "+4.00");
        shows(open(office, office.findViewById(R.id.ll_look_down_user), LookDownUserActivity.class), "agj50sub");
        LookDownDailiActivity agents = open(office, office.findViewById(R.id.ll_look_down_daili), LookDownDailiActivity.class);
        shows(agents, "agj50sub", "agj50low", "+4.00");
        account("agj50new", 0, agent.memberid);
        PullToRefreshListView list = (PullToRefreshListView) agents.findViewById(R.id.pull_refresh_list);
        // Thirty moves of 30 pixels, starting at y = 20, pull the list 900 pixels down. The
        // refresh this starts must bring in agj50new, which was created after the list first
        // loaded.
        Screens.drag(list, 20, 30); // pulled down from the top to refresh
        shows(agents, "agj50new", "agj50sub", "agj50low");
        // The refresh must also come to an end.
        assertTrue(AppDriver.until(() -> !list.isRefreshing(), WAIT));
    }

    @Test
    public void rebateRecordsAndTheirRules() throws Exception {
        User user = account("agj51aaa", 0, 19036);
        // Three issues at 1000 lose 40 each, 120 in all, and the rebate page's 6.00元 is 5% of
        // that.
        betBothSides(user, 3, 1000);
        MainActivity main = logIn("agj51aaa");
        HuiShuiActivity rebates = open(main, mineTab(main, "share").findViewById(R.id.ll_huishui), HuiShuiActivity.class);
        shows(rebates, "初级房", "中级房", "高级房", "回水5%", "6.00元", "满足");

        BackRuleActivity rules = open(rebates, rebates.findViewById(R.id.tv_guize), BackRuleActivity.class);
        shows(rules, "当天下注满  3 期", "100~1000", "5%", "500~5000", "8%", "1000~10000", "10%");
    }

    @Test
    public void vipEarningsFromTheSubordinatesBets() throws Exception {
        User vip = account("agj53aaa", 2, 19036);
        // The subordinate bets three issues at 100; the VIP's earnings page must show +6.00
        // against that subordinate's name.
        betBothSides(account("agj53sub", 0, vip.memberid), 3, 100);
        MainActivity main = logIn("agj53aaa");
        MygetActivity earnings = open(main, mineTab(main, "vip,myget").findViewById(R.id.ll_myget), MygetActivity.class);
        shows(earnings, "agj53sub", "+6.00");

        shows(open(earnings, earnings.findViewById(R.id.tv_guize), MygetguizeActivity.class),
                "每天投注满3 次", "1000~10000", "2%");
    }
}
