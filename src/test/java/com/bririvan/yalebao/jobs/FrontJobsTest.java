package com.bririvan.yalebao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvan.yalebao.AppDriver;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.db.DatabaseHelper;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.newui.NewDetailMessageActivity;
import com.bririvan.yalebao.newui.NewDongTaiFragment;
import com.bririvan.yalebao.newui.NewGonglueActivity;
import com.bririvan.yalebao.newui.NewMainActivity;
import com.bririvan.yalebao.newui.NewZhaopinDetailActivity;
import com.bririvan.yalebao.newui.NewZhaopinFragment;
import com.bririvan.yalebao.newui.NewuiMineFragment;
import com.bririvan.yalebao.newui.UpNewDongTaiActivity;
import com.bririvan.yalebao.newui.UpNewZoushituActivity;
import com.bririvan.yalebao.newui.UpNewactivity;
import com.bririvan.yalebao.tabMine.AboutActivity;
import com.bririvan.yalebao.tabMine.MineFragment;
import com.bririvan.yalebao.tabMine.SetActivity;
import com.daili.cqssc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import standin.StandInServer;

/** The other fronts and the screens around them: about, settings, the state-1 results front, the new-UI front. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FrontJobsTest {
    private static final long WAIT = 10000;
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.server();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        AppDriver.until(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        }, WAIT);
        assertNotNull(type.getSimpleName() + " started", next[0]);
        return type.cast(AppDriver.start(next[0]));
    }

    private static MineFragment logInToMine(String name) throws Exception {
        server.addUser(name, "pass123", "", "0");
        MainActivity main = (MainActivity) AppDriver.follow(AppDriver.launch(), WAIT);
        main.findViewById(R.id.iv_title_left).performClick();
        main.edit_login_username.setText(name);
        main.edit_login_psw.setText("pass123");
        main.window_login.getContentView().findViewById(R.id.img_login).performClick();
        assertTrue(AppDriver.until(() -> CustomApplication.app.isLogin, WAIT));
        main.findViewById(R.id.lin_3).performClick();
        assertTrue(AppDriver.until(() -> MineFragment.fragment != null && MineFragment.fragment.getView() != null, WAIT));
        return MineFragment.fragment;
    }

    private static ListView rows(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void stateOneOpensTheResultsFrontFedByTheServersDraws() throws Exception {
        server.checkState = 1;
        UpNewactivity front;
        try {
            front = (UpNewactivity) AppDriver.follow(AppDriver.launch(), WAIT);
        } finally {
            server.checkState = 0;
        }
        ListView list = rows(front, R.id.pull_refresh_list);
        Lottery bj28 = server.lottery(1);
        assertTrue(AppDriver.until(() -> AppDriver.texts(list).contains(bj28.last().issue), WAIT));
        assertTrue(text(front, R.id.tv_daojishi).startsWith("第" + bj28.current().issue + "期"));

        front.findViewById(R.id.rb_title2).performClick();
        Lottery canada = server.lottery(3);
        assertTrue(AppDriver.until(() -> AppDriver.texts(list).contains(canada.last().issue), WAIT));

        front.findViewById(R.id.img_guanfang_chaxun).performClick();
        String official = shadowOf(front).getNextStartedActivity().getStringExtra("url");
        assertTrue(official.startsWith("http://127.0.0.1:"));
        try (InputStream in = new URL(official).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(canada.last().issue));
        }

        front.findViewById(R.id.img_kaijiang_zoushi).performClick();
        UpNewZoushituActivity chart = next(front, UpNewZoushituActivity.class);
        front.findViewById(R.id.img_xiangguan_zixun).performClick();
        UpNewDongTaiActivity news = next(front, UpNewDongTaiActivity.class);
        ListView articles = rows(news, R.id.pull_refresh_list);
        assertTrue(AppDriver.until(() -> articles.getChildCount() > 1, WAIT));
        articles.performItemClick(articles.getChildAt(1), 1, 0);
        NewGonglueActivity article = next(news, NewGonglueActivity.class);
        assertEquals(news.getString(R.string.new_title0), text(article, R.id.tv_title));
    }

    @Test
    public void aboutShowsTheContactsAndSavesTheQrCode() throws Exception {
        MineFragment mine = logInToMine("frontjob01");
        mine.getView().findViewById(R.id.ll_about).performClick();
        AboutActivity about = next(mine.getActivity(), AboutActivity.class);
        View down = about.findViewById(R.id.iv_down);
        ImageView qr = (ImageView) about.findViewById(R.id.iv_qrcode);
        assertTrue(AppDriver.until(() -> down.getVisibility() == View.VISIBLE && qr.getDrawable() instanceof BitmapDrawable, WAIT));
        assertEquals("V1.0", text(about, R.id.tv_version));
        assertTrue(text(about, R.id.tv_domain).startsWith("http://127.0.0.1:"));
        assertTrue(text(about, R.id.tv_qq).length() > 0 && text(about, R.id.tv_weixin).length() > 0);

        down.performClick();
        AppDriver.dialog().findViewById(R.id.tv_save_erweima).performClick();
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
            file.setLength(3 * 1024 * 1024 / 2);
        }
        double megabytes = cacheBytes() / 1048576.0;
        assertTrue(megabytes >= 1.5);
        mine.getView().findViewById(R.id.ll_set).performClick();
        SetActivity set = next(mine.getActivity(), SetActivity.class);
        set.findViewById(R.id.ll_05).performClick();
        assertEquals(0, cacheBytes());
        assertTrue(cached.getParentFile().isDirectory());
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView())
                .contains(String.format("已清除缓存%.2fM", megabytes)));
    }

    private static long cacheBytes() throws Exception {
        try (Stream<Path> files = Files.walk(Paths.get(DatabaseHelper.CACHE_DIR))) {
            return files.filter(Files::isRegularFile).mapToLong(path -> path.toFile().length()).sum();
        }
    }

    @Test
    public void theNewFrontShowsItsTabsAndOffersANewerVersion() throws Exception {
        NewMainActivity front = (NewMainActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
        TextView people = (TextView) front.findViewById(R.id.tv_register_people_count);
        assertTrue(AppDriver.until(() -> people.getText().toString().endsWith("人"), WAIT));
        front.findViewById(R.id.one_layview).performClick();
        NewDetailMessageActivity article = next(front, NewDetailMessageActivity.class);
        System.out.println("ART " + AppDriver.texts(article.getWindow().getDecorView()));

        front.findViewById(R.id.lin_1).performClick();
        assertTrue(AppDriver.until(() -> NewZhaopinFragment.fragment != null && NewZhaopinFragment.fragment.getView() != null, WAIT));
        ListView jobs = rows(front, R.id.pull_refresh_list);
        System.out.println("JOBS " + jobs.getChildCount() + " " + AppDriver.texts(jobs));
        jobs.performItemClick(jobs.getChildAt(1), 1, 0);
        NewZhaopinDetailActivity job = next(front, NewZhaopinDetailActivity.class);
        System.out.println("JOB " + AppDriver.texts(job.getWindow().getDecorView()));

        front.findViewById(R.id.lin_2).performClick();
        AppDriver.pump(2000);
        System.out.println("DT " + AppDriver.texts(front.findViewById(R.id.container3)));

        front.findViewById(R.id.lin_3).performClick();
        AppDriver.pump(500);
        front.findViewById(R.id.ll_update).performClick();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        front.findViewById(R.id.ll_clean_cache).performClick();
        System.out.println("DLG " + AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()));

        System.setProperty("standin.appversion", "1.1");
        try {
            NewMainActivity again = (NewMainActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class));
            assertTrue(AppDriver.until(() -> AppDriver.dialog() != null && AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).toString().contains("更新"), WAIT));
            System.out.println("UPD " + AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()));
            AppDriver.dialog().findViewById(R.id.btn_confirm).performClick();
            AppDriver.pump(3000);
            System.out.println("AFTER " + (AppDriver.dialog() == null ? null : AppDriver.texts(AppDriver.dialog().getWindow().getDecorView())));
        } finally {
            System.clearProperty("standin.appversion");
        }
    }
}
