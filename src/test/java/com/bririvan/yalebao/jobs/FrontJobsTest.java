/*
 * Drives the screens outside room chat under Robolectric against the shared server: the results
 * front that launch opens when the check state is 1, the news path to the new-UI front, About and
 * Settings from the Mine tab, and screens started with no Intent extras. Tests change shared
 * server fields (checkState, notices, users' messages) and system properties only inside try
 * blocks, and their finally blocks reset them, so later tests see the defaults. Waits poll through
 * AppDriver.until, and next follows the activity a click starts.
 */
package com.bririvan.yalebao.jobs;

import static com.bririvan.yalebao.AppDriver.WAIT;
import static com.bririvan.yalebao.Screens.dialogSaying;
import static com.bririvan.yalebao.Screens.launchToMain;
import static com.bririvan.yalebao.Screens.logIn;
import static com.bririvan.yalebao.Screens.next;
import static com.bririvan.yalebao.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvan.yalebao.AppDriver;
import com.bririvan.yalebao.Screens;
import com.bririvan.yalebao.base.ActivityStack;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.db.DatabaseHelper;
import com.bririvan.yalebao.newui.NewDetailMessageActivity;
import com.bririvan.yalebao.newui.NewGonglueActivity;
import com.bririvan.yalebao.newui.NewMainActivity;
import com.bririvan.yalebao.newui.NewZhaopinDetailActivity;
import com.bririvan.yalebao.newui.UpNewDongTaiActivity;
import com.bririvan.yalebao.newui.UpNewZixunActivity;
import com.bririvan.yalebao.newui.UpNewZoushituActivity;
import com.bririvan.yalebao.newui.UpNewactivity;
import com.bririvan.yalebao.tabChongZhi.ChongzhiActivity;
import com.bririvan.yalebao.tabIndex.RoomInfoActivity;
import com.bririvan.yalebao.tabMine.AboutActivity;
import com.bririvan.yalebao.tabMine.MineFragment;
import com.bririvan.yalebao.tabMine.SetActivity;
import com.daili.cqssc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import standin.Lottery;
import standin.Message;
import standin.StandInServer;

/** The other fronts and the screens around them: about, settings, the state-1 results front, the new-UI front. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FrontJobsTest {
    /**
     * Shared by every test; set once in startServer.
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

    private static MineFragment logInToMine(String name) throws Exception {
        // Empty nickname and the shared password; the last argument is passed as in ChatJobsTest.
        server.addUser(name, "pass123", "", "0");
        MainActivity main = logIn(launchToMain(), name, "pass123");
        // Switches to the lin_3 tab and waits for the static MineFragment.fragment to be set.
        return Screens.tab(main, R.id.lin_3, () -> MineFragment.fragment);
    }

    private static ListView rows(Activity activity, int id) {
        // The rows live in the refreshable view that PullToRefreshListView wraps, not in the
        // wrapper itself.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The rules page that the view with the id on from opens. */
    private static String rules(Activity from, int id) throws Exception {
        // Clicks, waits for WanfaHtmlActivity, then waits for its WebView to load data. Returns
        // the HTML passed to loadDataWithBaseURL, not a URL.
        from.findViewById(id).performClick();
        WebView page = (WebView) next(from, WanfaHtmlActivity.class).findViewById(R.id.cotent_webView);
        assertTrue(AppDriver.until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, WAIT));
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    /** The front that the launcher's screen opens when GetCheckState answers state 1. */
    private static UpNewactivity stateOneFront() throws Exception {
        // checkState is 1 only while launch runs; finally restores 0 even when follow fails or the
        // cast throws.
        server.checkState = 1;
        try {
            // The screen that launch leads to must be an UpNewactivity, or the cast fails the
            // test.
            return (UpNewactivity) AppDriver.follow(AppDriver.launch(), WAIT);
        } finally {
            server.checkState = 0;
        }
    }

    @Test
    public void stateOneOpensTheResultsFrontFedByTheServersDraws() throws Exception {
        UpNewactivity front = stateOneFront();
        ListView list = rows(front, R.id.pull_refresh_list);
        Lottery bj28 = server.lottery(1);
        // The list shows the last issue of lottery 1, and the countdown names the current issue.
        assertTrue(AppDriver.until(() -> AppDriver.texts(list).contains(bj28.last().issue)
                && text(front, R.id.tv_daojishi).startsWith("第" + bj28.current().issue + "期"), WAIT));

        // rb_title2 switches the list to lottery 3.
        front.findViewById(R.id.rb_title2).performClick();
        Lottery canada = server.lottery(3);
        assertTrue(AppDriver.until(() -> AppDriver.texts(list).contains(canada.last().issue), WAIT));

        front.findViewById(R.id.img_guanfang_chaxun).performClick();
        // The official query opens WanfaHtml with a URL on the local server. Fetching it directly
        // must return a page with the latest issue.
        String official = next(front, WanfaHtmlActivity.class).getIntent().getStringExtra("url");
        assertTrue(official.startsWith("http://127.0.0.1:"));
        try (InputStream in = new URL(official).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(canada.last().issue));
        }

        front.findViewById(R.id.img_kaijiang_zoushi).performClick();
        UpNewZoushituActivity chart = next(front, UpNewZoushituActivity.class);
        ListView chartRows = rows(chart, R.id.lv_zoushitu);
        // The texts list is turned into one string, so the issue may sit inside a longer text,
        // unlike the exact match at 609.
        assertTrue(AppDriver.until(() -> AppDriver.texts(chartRows).toString().contains(canada.last().issue), WAIT));

        front.findViewById(R.id.img_xiangguan_zixun).performClick();
        UpNewDongTaiActivity news = next(front, UpNewDongTaiActivity.class);
        ListView articles = rows(news, R.id.pull_refresh_list);
        assertTrue(AppDriver.until(() -> articles.getChildCount() > 1, WAIT));
        // The child at index 1 is clicked as position 1, which must open the article titled
        // new_title0.
        articles.performItemClick(articles.getChildAt(1), 1, 0);
        NewGonglueActivity article = next(news, NewGonglueActivity.class);
        assertEquals(news.getString(R.string.new_title0), text(article, R.id.tv_title));
        assertEquals("我的消息", text(news, R.id.tv_mymsg));
    }

    /** State 1's results front → 相关资讯 → 我的消息 with no account: the server's -4 leads to the new-UI front. */
    private static UpNewDongTaiActivity myMessagesWithNoAccount() throws Exception {
        // Finishes any NewMainActivity left on ActivityStack by an earlier test, so the next()
        // that follows finds one started by this path.
        ActivityStack.getInstance().finish(NewMainActivity.class);
        UpNewactivity front = stateOneFront();
        front.findViewById(R.id.img_xiangguan_zixun).performClick();
        UpNewDongTaiActivity news = next(front, UpNewDongTaiActivity.class);
        news.findViewById(R.id.ll_mymsg).performClick();
        return news;
    }

    @Test
    public void myMessagesWithALapsedLogInGoBackToTheNewFront() throws Exception {
        UpNewDongTaiActivity news = myMessagesWithNoAccount();
        next(news, NewMainActivity.class);
        // The news screen finishes itself when it hands over to the new front.
        assertTrue(news.isFinishing());
    }

    @Test
    public void aboutShowsTheContactsAndSavesTheQrCode() throws Exception {
        MineFragment mine = logInToMine("frontjob01");
        mine.getView().findViewById(R.id.ll_about).performClick();
        AboutActivity about = next(mine.getActivity(), AboutActivity.class);
        View down = about.findViewById(R.id.iv_down);
        ImageView qr = (ImageView) about.findViewById(R.id.iv_qrcode);
        // Waits for both the download icon and the QR bitmap before checking the texts.
        assertTrue(AppDriver.until(() -> down.getVisibility() == View.VISIBLE && qr.getDrawable() instanceof BitmapDrawable, WAIT));
        assertEquals("V1.0", text(about, R.id.tv_version));
        assertTrue(text(about, R.id.tv_domain).startsWith("http://127.0.0.1:"));
        assertTrue(text(about, R.id.tv_qq).length() > 0 && text(about, R.id.tv_weixin).length() > 0);
        about.findViewById(R.id.img_copy_qq).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts exactly the shown tv_qq text on the clipboard.
        assertEquals(text(about, R.id.tv_qq), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        down.performClick();
        AppDriver.dialog().findViewById(R.id.tv_save_erweima).performClick();
        // Saving writes pic/qrcode7.jpg under external storage and then closes the dialog.
        File saved = new File(Environment.getExternalStorageDirectory(), "pic/qrcode7.jpg");
        assertTrue(saved.length() > 0);
        assertTrue(AppDriver.dialog() == null);
    }

    @Test
    public void settingsClearTheCacheAndTellHowMuch() throws Exception {
        MineFragment mine = logInToMine("frontjob02");
        File cached = new File(DatabaseHelper.CACHE_DIR, "img/cached.jpg");
        cached.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // 3 * 1024 * 1024 / 2 = 1572864 bytes, exactly 1.5 MiB in integer arithmetic.
            file.setLength(3 * 1024 * 1024 / 2);
        }
        // Divides by 1048576 (2^20) for the megabytes the dialog reports. It may be over 1.5 if
        // other cached files exist, hence the >= check.
        double megabytes = cacheBytes() / 1048576.0;
        assertTrue(megabytes >= 1.5);
        mine.getView().findViewById(R.id.ll_set).performClick();
        SetActivity set = next(mine.getActivity(), SetActivity.class);
        set.findViewById(R.id.ll_05).performClick();
        assertEquals(0, cacheBytes());
        // Clearing deletes the files but keeps the directories.
        assertTrue(cached.getParentFile().isDirectory());
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView())
                .contains(String.format("已清除缓存%.2fM", megabytes)));
    }

    private static long cacheBytes() throws Exception {
        // Walks the cache tree recursively and adds up the sizes of regular files; directories add
        // nothing.
        try (Stream<Path> files = Files.walk(Paths.get(DatabaseHelper.CACHE_DIR))) {
            return files.filter(Files::isRegularFile).mapToLong(path -> path.toFile().length()).sum();
        }
    }

    /**
     * Covers the update offer and a failed download, login from the popup, the front's figures and
     * rules pages, the job and news tabs, and the version check when no update is offered.
     */
    @Test
    public void theNewFrontLogsInShowsItsTabsAndOffersANewerVersion() throws Exception {
        server.addUser("frontjob04", "pass123", "", "0");
        // The file's content is not an installable package.
        Path apk = Files.write(Files.createTempFile("yalebao", ".apk"), "not a signed package".getBytes(StandardCharsets.UTF_8));
        // Set only while the front starts and the update dialog appears; finally clears both and
        // deletes the file even if the dialog never shows.
        System.setProperty("standin.appversion", "1.1");
        System.setProperty("standin.apk", apk.toString());
        NewMainActivity front;
        try {
            front = next(myMessagesWithNoAccount(), NewMainActivity.class);
            assertTrue(AppDriver.until(() -> AppDriver.dialog() != null
                    && AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("发现新版本，点击确定下载更新"), WAIT));
        } finally {
            System.clearProperty("standin.appversion");
            System.clearProperty("standin.apk");
            Files.delete(apk);
        }
        // By the time download is confirmed the file is gone, and the test expects the failure
        // dialog.
        AppDriver.dialog().findViewById(R.id.btn_confirm).performClick();
        Dialog failed = dialogSaying("下载失败");
        failed.findViewById(R.id.btn_confirm).performClick();
        // Dismissing the failure leaves the front open.
        assertTrue(!failed.isShowing() && !front.isFinishing());

        front.findViewById(R.id.iv_title_left).performClick();
        front.edit_login_username.setText("frontjob04");
        front.edit_login_psw.setText("pass123");
        // Login goes through the popup window's own content view, not the activity's layout.
        front.window_login.getContentView().findViewById(R.id.img_login).performClick();
        assertTrue(AppDriver.until(() -> CustomApplication.app.isLogin, WAIT));
        TextView people = (TextView) front.findViewById(R.id.tv_register_people_count);
        // The registered count must equal the server's user count followed by the fixed suffix.
        assertTrue(AppDriver.until(() -> people.getText().toString().equals(server.users().size() + "人"), WAIT));
        assertTrue(text(front, R.id.tv_earn_money_index).endsWith("元宝") && text(front, R.id.tv_earn_money).equals("今日赚取"));
        front.findViewById(R.id.lin_paking_28).performClick();
        // lin_paking_28 opens the rules screen with instructionType "1".
        assertEquals("1", next(front, WanfaHtmlActivity.class).getIntent().getStringExtra("instructionType"));
        // Each rules page starts with an h3 heading built from its lottery's name.
        assertTrue(rules(front, R.id.img_wanfa_paking).startsWith("<h3>" + server.lottery(1).name + "玩法说明</h3>"));
        assertTrue(rules(front, R.id.img_wanfa_canada).startsWith("<h3>" + server.lottery(3).name + "玩法说明</h3>"));
        front.findViewById(R.id.one_layview).performClick();
        NewDetailMessageActivity article = next(front, NewDetailMessageActivity.class);
        assertTrue(text(article, R.id.tv_content).length() > 0);

        front.findViewById(R.id.lin_1).performClick();
        View tab = front.findViewById(R.id.container2);
        // The tab's list is added to container2 after the click, so the test waits for it before
        // reading.
        assertTrue(AppDriver.until(() -> tab.findViewById(R.id.pull_refresh_list) != null, WAIT));
        ListView jobs = ((PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(AppDriver.until(() -> jobs.getChildCount() > 1, WAIT));
        // Position 1 must open the job titled zhiwei0.
        jobs.performItemClick(jobs.getChildAt(1), 1, 0);
        NewZhaopinDetailActivity job = next(front, NewZhaopinDetailActivity.class);
        assertEquals(front.getString(R.string.zhiwei0), text(job, R.id.zhiwei_tv));

        front.findViewById(R.id.lin_2).performClick();
        assertTrue(AppDriver.until(() -> AppDriver.texts(front.findViewById(R.id.container3))
                .contains(front.getString(R.string.new_title0)), WAIT));
        // A personal message goes on the user and an announcement on the server's shared notices;
        // the notice is removed in finally.
        server.user("frontjob04").messages.add(new Message(Message.PERSONAL, "提现到账", "您的提现已到账"));
        Message notice = new Message(Message.ANNOUNCEMENT, "开奖公告", "北京28今日正常开奖");
        server.notices.add(notice);
        try {
            View news = front.findViewById(R.id.container3);
            news.findViewById(R.id.ll_mymsg).performClick();
            assertTrue(AppDriver.until(() -> AppDriver.texts(news).contains("提现到账"), WAIT));
            news.findViewById(R.id.ll_tongzhi).performClick();
            // The notices tab shows the announcement and hides the personal message; its label
            // then takes the popwindow_jine color.
            assertTrue(AppDriver.until(() -> AppDriver.texts(news).contains("开奖公告")
                    && !AppDriver.texts(news).contains("提现到账"), WAIT));
            assertEquals(front.getResources().getColor(R.color.popwindow_jine),
                    ((TextView) news.findViewById(R.id.tv_tongzhi)).getCurrentTextColor());
        } finally {
            server.notices.remove(notice);
        }

        front.findViewById(R.id.lin_3).performClick();
        assertTrue(AppDriver.until(() -> front.findViewById(R.id.ll_update) != null, WAIT));
        front.findViewById(R.id.ll_update).performClick();
        // With the properties cleared, the version check reports that the app is up to date.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Starts screens with no Intent extras and checks that they still load and respond.
     */
    @Test
    public void theScreensNoCodeStartsRunAsTheHostStartsThem() throws Exception {
        Activity news = AppDriver.start(UpNewZixunActivity.class);
        ListView jobs = rows(news, R.id.pull_refresh_list);
        assertTrue(AppDriver.until(() -> jobs.getChildCount() > 2, WAIT));
        // Position 2 must open the job titled zhiwei1.
        jobs.performItemClick(jobs.getChildAt(2), 2, 0);
        assertEquals(news.getString(R.string.zhiwei1), text(next(news, NewZhaopinDetailActivity.class), R.id.zhiwei_tv));

        Activity room = AppDriver.start(RoomInfoActivity.class);
        TextView members = (TextView) room.findViewById(R.id.tv_qunchengyuan);
        TextView admins = (TextView) room.findViewById(R.id.tv_guanliyuan);
        room.findViewById(R.id.lin_guanliyuan).performClick();
        // The admins label takes ylb_room_text_color1 once tapped, and the members label must not
        // share it.
        int selected = room.getResources().getColor(R.color.ylb_room_text_color1);
        assertEquals(selected, admins.getCurrentTextColor());
        assertTrue(members.getCurrentTextColor() != selected);

        // Logs in first so the recharge screen, started afterwards, loads with a user.
        logInToMine("frontjob03");
        Activity pay = AppDriver.start(ChongzhiActivity.class);
        View loading = pay.findViewById(R.id.loading_tv);
        // Done once loading_tv is gone; the bottom bar must then be visible.
        assertTrue(AppDriver.until(() -> loading.getVisibility() == View.GONE, WAIT));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.bottom_lay).getVisibility());
    }
}
