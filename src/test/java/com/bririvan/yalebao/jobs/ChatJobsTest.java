package com.bririvan.yalebao.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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
public class ChatJobsTest {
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

    private static void logIn(String name) throws Exception {
        server.addUser(name, "pass123", "昵称" + name, "0");
        MainActivity main = (MainActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.iv_title_left).performClick();
        main.edit_login_username.setText(name);
        main.edit_login_psw.setText("pass123");
        main.window_login.getContentView().findViewById(R.id.img_login).performClick();
        assertTrue(AppDriver.until(() -> CustomApplication.app.isLogin, WAIT));
    }

    @Test
    public void explore() throws Exception {
        logIn("chatuser01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomPrimaryActivity.class);
        intent.putExtra("roomId", "5");
        intent.putExtra("roomName", "北京28初级房1号房");
        intent.putExtra("parentid", "2");
        intent.putExtra("lotteryid", "1");
        intent.putExtra("room_level", 1);
        intent.putExtra("sumbet", 20000d);
        intent.putExtra("singlebet", 5000d);
        intent.putExtra("minsinglebe", 10d);
        Activity room = AppDriver.start(intent);
        AppDriver.until(() -> server.chat().online("5") > 0, WAIT);
        System.out.println("online " + server.chat().online("5"));
        AppDriver.pump(2000);
        System.out.println("texts " + AppDriver.texts(room.getWindow().getDecorView()));
    }
}
