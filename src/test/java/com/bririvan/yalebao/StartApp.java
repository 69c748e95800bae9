/*
 * Walks the app from its launcher through at most eight screens. At each step it lets the screen
 * settle, prints its class and texts, optionally saves a PNG of it, prints any dialog that is
 * showing, and then waits for the next activity the screen starts. The settle and wait times come
 * from the start.settle.ms and start.wait.ms system properties, 4000 and 6000 ms by default.
 */
package com.bririvan.yalebao;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: runs the stand-in server, then the app from its launcher activity under Robolectric, follows each
 * activity it starts, and prints each screen's class and the texts it shows. Run it with the README's start command.
 * With -Dstart.shots=DIR (and, where Robolectric draws natively, -Drobolectric.graphicsMode=NATIVE) it also writes
 * a PNG of each screen there.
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
            String shots = System.getProperty("start.shots");
            if (shots != null) {
                shoot(screen.getWindow().getDecorView(), new File(shots, step + "-" + screen.getClass().getSimpleName() + ".png"));
            }
            Dialog dialog = AppDriver.dialog();
            if (dialog != null) {
                System.out.println("   dialog: " + AppDriver.texts(dialog.getWindow().getDecorView()));
            }
            // A null ends the loop, so a screen that starts nothing within start.wait.ms is the
            // last one printed.
            screen = AppDriver.follow(screen, Long.getLong("start.wait.ms", 6000L));
        }
    }

    private static void shoot(View view, File file) throws Exception {
        file.getParentFile().mkdirs();
        // The bitmap takes the decor view's laid-out size, which the class's qualifiers fix to one
        // 360 by 640 dp xhdpi screen for every run. PNG is lossless, so the quality of 100 does
        // not change the file.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   shot: " + file);
    }
}
