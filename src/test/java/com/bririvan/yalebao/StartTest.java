/*
 * Checks the app's start against the local server. With the server up, the splash screen hands
 * over to MainActivity, whose views come to show 北京28; with it down, the splash screen shows a
 * reconnect dialog and starts nothing. settle runs after each test, and the server is stopped once
 * after the class.
 */
package com.bririvan.yalebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.base.SplashActivity;
import com.bririvan.yalebao.http.AppConstants;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher opens SplashActivity, which gets a token and the check state, then opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void settle() {
        AppDriver.settle();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void launcherOpensMainWhenTheServerAnswers() throws Exception {
        AppDriver.server();
        Activity splash = AppDriver.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        // The splash request goes to BASE_URL, so this pins it to the local address before the
        // hand-over is checked.
        assertEquals("http://127.0.0.1:5566/Api", AppConstants.BASE_URL);

        Activity main = AppDriver.follow(splash, AppDriver.WAIT);
        assertNotNull("SplashActivity opened nothing", main);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(AppDriver.until(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("北京28"), AppDriver.WAIT));
    }

    @Test
    public void launcherOffersToReconnectWhenTheServerIsDown() throws Exception {
        // Stopping first makes the splash request fail whether or not an earlier test left the
        // server running.
        AppDriver.stopServer();
        Activity splash = AppDriver.launch();
        assertTrue("no reconnect dialog", AppDriver.until(() -> AppDriver.dialog() != null
                && AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("服务器连接失败，请重新连接"), AppDriver.WAIT));
        // The splash screen must stay where it is while its dialog offers the reconnect.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
