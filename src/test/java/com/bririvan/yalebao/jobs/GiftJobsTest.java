package com.bririvan.yalebao.jobs;

import static com.bririvan.yalebao.AppDriver.WAIT;
import static com.bririvan.yalebao.Screens.launchToMain;
import static com.bririvan.yalebao.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvan.yalebao.AppDriver;
import com.bririvan.yalebao.Screens;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.tabMine.MineFragment;
import com.bririvan.yalebao.zhuanpan.DialogActivity;
import com.bririvan.yalebao.zhuanpan.PrizeHistoryActivity;
import com.bririvan.yalebao.zhuanpan.PrizeListActivity;
import com.bririvan.yalebao.zhuanpan.ZhuanPanActivity;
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
import java.nio.charset.StandardCharsets;

import standin.StandInServer;
import standin.User;

/** The login gift: the wheel, the red packet, the prize and the history, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftJobsTest {
    /**
     * Shared by both tests; each test adds its own uniquely named user, so the users never meet on
     * the server.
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
     * Every user in this class is created with the password used here.
     */
    private static MainActivity logIn(String name) throws Exception {
        return Screens.logIn(launchToMain(), name, "pass123");
    }

    private static String get(String path, String session) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + StandInServer.API_PORT + "/Api" + path).openConnection();
        connection.setRequestProperty("Session-Token", session);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theLoginGiftIsSpunOpenedAndPaid() throws Exception {
        // The user starts with no money, which the balance check made before the packet is opened
        // relies on.
        User user = server.addUser("giftjob01", "pass123", "", "0");
        MainActivity main = logIn("giftjob01");

        // The main screen starts the offer dialog on its own after login, and its count text must
        // show exactly one draw.
        DialogActivity offer = next(main, DialogActivity.class);
        assertEquals("★您可以抽奖 1 次★", ((TextView) offer.findViewById(R.id.chou_num)).getText().toString());
        offer.findViewById(R.id.choujiang_ok_but).performClick();
        ZhuanPanActivity wheel = next(offer, ZhuanPanActivity.class);
        View start = wheel.findViewById(R.id.start_btn);
        // The start button is polled rather than tapped at once, because it only becomes enabled
        // some time after the wheel opens.
        assertTrue(AppDriver.until(start::isEnabled, WAIT));
        assertTrue(((TextView) wheel.findViewById(R.id.choujiang_des)).getText().toString().contains("红包金额随机"));

        start.performClick();
        // The spin ends in a dialog holding the packet. The balance must still be 0 here, so the
        // payment is tied to tapping open_view.
        assertTrue(AppDriver.until(() -> AppDriver.dialog() != null, WAIT));
        View packet = AppDriver.dialog().findViewById(R.id.open_view);
        assertEquals(0, user.balance(), 0);
        packet.performClick();
        PrizeListActivity prize = next(wheel, PrizeListActivity.class);
        assertTrue(((TextView) prize.findViewById(R.id.prize_tv)).getText().toString().startsWith("恭喜您拆开"));
        assertTrue(user.balance() > 0);
        // The user's first recorded balance change must carry type "5"; the test only pins that
        // value.
        assertEquals("5", user.changes.get(0).type);
        // With the single draw used, the start button must be left disabled.
        assertTrue(!start.isEnabled());

        wheel.findViewById(R.id.prize_his_tv).performClick();
        PrizeHistoryActivity history = next(wheel, PrizeHistoryActivity.class);
        ListView rows = ((PullToRefreshListView) history.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // History rows arrive asynchronously. Since the gift is the only credit, one row must show
        // the whole balance as "+" plus StandInServer.money of it.
        assertTrue(AppDriver.until(() -> AppDriver.texts(rows).contains("+" + StandInServer.money(user.balance())), WAIT));
    }

    @Test
    public void noGiftLeftShowsNoWheel() throws Exception {
        User user = server.addUser("giftjob02", "pass123", "", "0");
        // The login body is JSON; the regex keeps only the sessionToken value. The session header
        // is memberid, a "|", then that token.
        String login = get("/User/login?user_name=giftjob02&password=pass123", null);
        String session = user.memberid + "|" + login.replaceAll(".*\"sessionToken\":\"([^\"]+)\".*", "$1");
        // GetGift returns a giftid, and PullGiftCallback claims it, so the user reaches the app
        // with the gift already spent; paid records what it paid.
        String gift = get("/User/GetGift?memberid=" + user.memberid, session)
                .replaceAll(".*\"giftid\":\"([^\"]+)\".*", "$1");
        get("/User/PullGiftCallback?giftid=" + gift, session);
        double paid = user.balance();

        MainActivity main = logIn("giftjob02");
        // After the main screen reports mEnable "1", another 500 ms is pumped so that any offer
        // dialog would already have been started before the check.
        assertTrue(AppDriver.until(() -> "1".equals(main.getmEnable()), WAIT));
        AppDriver.pump(500);
        // Drains every activity started from the main screen; none of them may be the offer
        // dialog.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(!DialogActivity.class.getName().equals(i.getComponent().getClassName()));
        }

        View row = Screens.tab(main, R.id.lin_3, () -> MineFragment.fragment).getView().findViewById(R.id.ll_luckcz);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        ZhuanPanActivity wheel = next(main, ZhuanPanActivity.class);
        // Only once the description is visible and a further second has passed is the start button
        // checked, so a late enabling would still be caught; the balance must equal what the
        // direct claim paid.
        assertTrue(AppDriver.until(() -> wheel.findViewById(R.id.choujiang_des).getVisibility() == View.VISIBLE, WAIT));
        AppDriver.pump(1000);
        assertTrue(!wheel.findViewById(R.id.start_btn).isEnabled());
        assertEquals(paid, user.balance(), 0);
    }
}
