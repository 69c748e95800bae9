/*
 * Test helper that runs the app under Robolectric with the main looper kept in step with real
 * time, so that network replies arriving on other threads and delayed messages behave as on a
 * device. One StandInServer serves the whole JVM: server() starts it and stopServer ends it. Every
 * activity started through build is recorded in STARTED. settle waits for OkHttpUtils and Volley
 * requests to finish, then destroys those activities in reverse. A test starts the server,
 * launches or starts screens, follows the intents they fire, optionally calls the server directly
 * with api and session, and calls settle afterwards.
 */
package com.bririvan.yalebao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bririvan.yalebao.base.CustomApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import standin.StandInServer;

/** Runs the app as its host does: the stand-in server, the launcher activity, the activities it starts, in real time. */
public final class AppDriver {
    /** How long a test waits for an outcome before it fails: long enough for a slow, shared machine. */
    public static final long WAIT = 60000;

    /**
     * Null until the first server() call, and null again after stopServer.
     */
    private static StandInServer server;
    /**
     * Kept in start order so that settle can destroy them newest first.
     */
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<ActivityController<? extends Activity>>();

    private AppDriver() {
    }

    /** The stand-in server of this test JVM, started on first use. */
    public static synchronized StandInServer server() throws Exception {
        // synchronized, so concurrent first calls share one server. The period comes from the
        // system property standin.period.ms and defaults to 0.
        if (server == null) {
            server = new StandInServer(Long.getLong("standin.period.ms", 0L));
            server.start();
        }
        return server;
    }

    /** Stops the stand-in server; each test class that started it calls this in its @AfterClass. */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Ends a test as the next one needs: waits until none of the app's HTTP requests is in flight and their replies have
     * run, then destroys the screens the test started (their timers stop), so that nothing of this test reaches the
     * main looper while Robolectric sets up the next one; the test classes that start the app call it after each test.
     */
    public static void settle() {
        // Drains replies before destroying anything, so no reply lands in a destroyed screen.
        awaitReplies();
        // Newest first, the same order in which a back stack unwinds.
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            STARTED.get(i).pause().stop().destroy();
        }
        STARTED.clear();
        // Runs again because the lifecycle callbacks can start new requests.
        awaitReplies();
    }

    private static void awaitReplies() {
        // The looper is idled only once nothing is in flight, so the reply callbacks run. The
        // count is then taken again, because those callbacks may issue further requests. The
        // assertion fails after WAIT.
        assertTrue("the app's requests ended", until(() -> {
            if (requestsInFlight() > 0) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return requestsInFlight() == 0;
        }, WAIT));
    }

    /** The requests of OkHttpUtils and of the application's Volley queue that have not yet handed on their reply. */
    private static int requestsInFlight() {
        // Counts OkHttpUtils calls that are running or still queued.
        Dispatcher okhttp = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        int count = okhttp.runningCallsCount() + okhttp.queuedCallsCount();
        try {
            // Volley's current requests are reached through the private requestQueue and
            // mCurrentRequests fields. Before the application exists there is no queue, so nothing
            // is counted for it.
            Object queue = CustomApplication.app == null ? null
                    : field(CustomApplication.class, "requestQueue").get(CustomApplication.app);
            if (queue != null) {
                Set<?> current = (Set<?>) field(RequestQueue.class, "mCurrentRequests").get(queue);
                // Volley threads add to and remove from this set, so it is locked while its size
                // is read.
                synchronized (current) {
                    count += current.size();
                }
            }
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the test outright rather than counting as zero.
            throw new AssertionError(e);
        }
        return count;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        // Needed because both fields read here are private.
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper in real time for millis, as network replies arrive on other threads. */
    public static void pump(long millis) {
        // The condition never holds, so this runs the looper for the full millis.
        until(() -> false, millis);
    }

    /**
     * Runs the main looper until the condition holds or millis pass; returns whether it held. The looper's clock
     * moves with real time, so delayed messages come due as they would on a device.
     */
    public static boolean until(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            // Advances the looper by exactly the wall time since the last pass: after a 20 ms
            // sleep, messages due within those 20 ms run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            // Checked before the deadline, so a condition that holds on the final pass still
            // counts as true.
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                // Yields for 20 ms so that network threads can deliver their replies between
                // passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up, reporting the condition as unmet.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Starts the activity that the manifest names MAIN/LAUNCHER, as the launcher does. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the launch intent from the manifest's MAIN/LAUNCHER entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, because the activity class is loaded from its class
        // name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return build(type, intent).get();
    }

    /** Creates, starts and resumes an activity of type for the intent; its controller, for a test that drives it further. */
    public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and the remaining steps up to visible. Recording the
        // controller lets settle tear the activity down later.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller;
    }

    /** Creates, starts and resumes an activity of type, as an explicit intent starts it. */
    public static <T extends Activity> T start(Class<T> type) throws ClassNotFoundException {
        return type.cast(start(new Intent(RuntimeEnvironment.getApplication(), type)));
    }

    /** Waits for from to start another activity, then starts it; null when none is started in millis. */
    public static Activity follow(Activity from, long millis) throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept in a one-element array, which
        // the lambda can assign. On timeout the array stays null.
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        return next[0] == null ? null : start(next[0]);
    }

    /**
     * Waits for from to start an activity of type, passing over the others it starts, then starts it; null when none
     * is started in millis.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type, long millis) throws ClassNotFoundException {
        Intent next = started(from, type, millis);
        return next == null ? null : type.cast(start(next));
    }

    /** Waits for from to start an activity of type, passing over the others; its intent, or null when none in millis. */
    public static Intent started(Activity from, Class<? extends Activity> type, long millis) {
        Intent[] next = new Intent[1];
        until(() -> {
            // Intents of other types are consumed and dropped, so a later call never sees them.
            for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        }, millis);
        return next[0];
    }

    /** The JSON reply of on's /Api + pathAndQuery, called in the session (memberid|token) unless it is null. */
    public static JsonObject api(StandInServer on, String pathAndQuery, String session) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + on.ports()[0] + "/Api" + pathAndQuery).openConnection();
        if (session != null) {
            connection.setRequestProperty("Session-Token", session);
        }
        // HttpURLConnection throws IOException on an error status here. A reply whose body is not
        // a JSON object fails in the parser.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Logs name in on on's /User/login, as another device does: the session (memberid|token) its reply gives. */
    public static String session(StandInServer on, String name, String password) throws IOException {
        JsonObject user = api(on, "/User/login?user_name=" + name + "&password=" + password, null).getAsJsonObject("result");
        // memberid 7 and sessionToken "t" give "7|t", the form api sends in its Session-Token
        // header.
        return user.get("memberid").getAsInt() + "|" + user.get("sessionToken").getAsString();
    }

    /** The latest dialog shown, if it is still showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that has been dismissed gives null, even though it was the last one shown.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a person sees under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their labels and contents are collected too.
        // Blank texts are dropped and the others are trimmed.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so the list follows the order of the layout tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
