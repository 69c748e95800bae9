package com.bririvan.yalebao;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs the stand-in server, then the app from its launcher activity under Robolectric, follows each
 * activity it starts, and prints each screen's class and the texts it shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver.server();
        Activity screen = AppDriver.launch();
        for (int step = 0; screen != null && step < 8; step++) {
            AppDriver.pump(Long.getLong("start.settle.ms", 4000L));
            System.out.println("== screen: " + screen.getClass().getName());
            System.out.println("   texts: " + AppDriver.texts(screen.getWindow().getDecorView()));
            Dialog dialog = AppDriver.dialog();
            if (dialog != null) {
                System.out.println("   dialog: " + AppDriver.texts(dialog.getWindow().getDecorView()));
            }
            screen = AppDriver.follow(screen, Long.getLong("start.wait.ms", 6000L));
        }
    }
}
