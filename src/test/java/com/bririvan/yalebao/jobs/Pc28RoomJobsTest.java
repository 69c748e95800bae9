package com.bririvan.yalebao.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.bririvan.yalebao.AppDriver;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.tabIndex.RoomPrimaryActivity;
import com.daili.cqssc.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Pc28RoomJobsTest {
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

    private static MainActivity logIn(String name) throws Exception {
        MainActivity main = (MainActivity) AppDriver.follow(AppDriver.launch(), WAIT);
        main.findViewById(R.id.iv_title_left).performClick();
        main.edit_login_username.setText(name);
        main.edit_login_psw.setText("pass123");
        main.window_login.getContentView().findViewById(R.id.img_login).performClick();
        assertTrue(AppDriver.until(() -> CustomApplication.app.isLogin, WAIT));
        return main;
    }

    private static String texts(Activity a) {
        return AppDriver.texts(a.getWindow().getDecorView()).toString();
    }

    private static String dialog() {
        return AppDriver.dialog() == null ? null : AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).toString();
    }

    @Test
    public void explore() throws Exception {
        server.addUser("pc28room01", "pass123", "玩家甲", "0").change(500, "1", "充值");
        server.closeNow(3);
        logIn("pc28room01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomPrimaryActivity.class);
        intent.putExtra("roomId", "38");
        intent.putExtra("roomName", "加拿大28初级房1号房");
        intent.putExtra("parentid", "35");
        intent.putExtra("lotteryid", "3");
        intent.putExtra("room_level", 1);
        intent.putExtra("sumbet", 20000d);
        intent.putExtra("singlebet", 5000d);
        intent.putExtra("minsinglebe", 10d);
        Activity room = AppDriver.start(intent);
        AppDriver.pump(4000);
        System.out.println("room texts " + texts(room));
        System.out.println("dialog " + dialog());
        room.findViewById(R.id.img_touzhu).performClick();
        AppDriver.pump(2000);
        System.out.println("dialog " + dialog());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("pop " + AppDriver.texts(pop.getContentView()));
        ((EditText) pop.getContentView().findViewById(R.id.edit_jine)).setText("20");
        pop.getContentView().findViewById(R.id.btn_touzhu1).performClick();
        AppDriver.pump(2000);
        System.out.println("dialog " + dialog());
        System.out.println("room texts " + texts(room));
        System.out.println("orders " + server.user("pc28room01").orders.size());
    }
}
