package com.bririvan.yalebao;

import static com.bririvan.yalebao.AppDriver.WAIT;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.daili.cqssc.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Supplier;

/** The steps the job tests share on the app's screens; each waits up to AppDriver.WAIT, then fails. */
public final class Screens {

    private Screens() {
    }

    /** The screen the splash screen starts. */
    public static MainActivity launchToMain() throws ClassNotFoundException {
        return (MainActivity) AppDriver.follow(AppDriver.launch(), WAIT);
    }

    /** Fills in and sends the login popup of main's title icon. */
    public static void submitLogin(MainActivity main, String name, String password) {
        main.findViewById(R.id.iv_title_left).performClick();
        main.edit_login_username.setText(name);
        main.edit_login_psw.setText(password);
        main.window_login.getContentView().findViewById(R.id.img_login).performClick();
    }

    /** Logs in through main's login popup. */
    public static MainActivity logIn(MainActivity main, String name, String password) {
        submitLogin(main, name, password);
        assertTrue(AppDriver.until(() -> CustomApplication.app.isLogin, WAIT));
        return main;
    }

    /**
     * Taps main's tab and waits until the tab's fragment, as its class's static field gives it, is main's own (the
     * field may still hold an earlier test's) and has its view; that fragment.
     */
    public static <T extends Fragment> T tab(MainActivity main, int tab, Supplier<T> fragment) {
        main.findViewById(tab).performClick();
        assertTrue(AppDriver.until(() -> fragment.get() != null && fragment.get().getActivity() == main
                && fragment.get().getView() != null, WAIT));
        return fragment.get();
    }

    /** Starts the activity of type that from starts (other starts, such as the gift screen, are passed over). */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws ClassNotFoundException {
        T next = AppDriver.follow(from, type, WAIT);
        assertNotNull(type.getSimpleName() + " started", next);
        return next;
    }

    /** Clicks view and starts the activity of type that from starts. */
    public static <T extends Activity> T open(Activity from, View view, Class<T> type) throws ClassNotFoundException {
        view.performClick();
        return next(from, type);
    }

    public static Dialog dialogSaying(String text) {
        Dialog[] found = new Dialog[1];
        AppDriver.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && AppDriver.texts(d.getWindow().getDecorView()).toString().contains(text)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        }, WAIT);
        assertNotNull("a dialog saying " + text, found[0]);
        return found[0];
    }

    /** The shown view with the id in any window, popups included. */
    public static View shown(int id) {
        View[] found = new View[1];
        AppDriver.until(() -> {
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                View view = WindowManagerGlobal.getInstance().getRootView(name).findViewById(id);
                if (view != null && view.isShown()) {
                    found[0] = view;
                    return true;
                }
            }
            return false;
        }, WAIT);
        assertNotNull("a shown view " + id, found[0]);
        return found[0];
    }

    /** Puts a finger on view at height y, moves it by step thirty times over half a second and lifts it, as a pull. */
    public static void drag(View view, float y, float step) {
        float x = view.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + 30 * step, 0));
    }

    /** Waits until the list has count rows laid out; returns the texts of the shown rows. */
    public static List<String> rows(PullToRefreshListView list, int count) {
        ListView rows = list.getRefreshableView();
        assertTrue(AppDriver.until(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == count
                && rows.getChildCount() > 1, WAIT));
        return AppDriver.texts(rows);
    }

    public static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
