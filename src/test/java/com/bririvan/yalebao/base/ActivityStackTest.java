/*
 * Checks the app's activity stack. backToMain finishes every recorded screen but the main one and
 * clears the login flag, starting main from the given screen only when main is not recorded.
 * finishActivity and finishAllActivity close screens by class or all at once. Home is passed as
 * the main class and Page stands for every other screen, and open records each built activity
 * through addActivity, the list these calls act on.
 */
package com.bririvan.yalebao.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class ActivityStackTest {

	public static class Home extends Activity {
	}

	public static class Page extends Activity {
	}

	@Before
	public void emptyStack() {
		// Finishing everything first gives each test an empty record before it opens its own
		// screens.
		CustomApplication.app.finishAllActivity();
	}

	private static <T extends Activity> T open(Class<T> cls) {
		T activity = Robolectric.buildActivity(cls).setup().get();
		CustomApplication.app.addActivity(activity);
		return activity;
	}

	@Test
	public void backToMainClosesEveryOtherScreenAndAsksForLoginAgain() {
		Home home = open(Home.class);
		Page room = open(Page.class);
		Page pay = open(Page.class);
		// Set to true so the test can see backToMain clear it.
		CustomApplication.app.isLogin = true;

		ActivityStack.getInstance().backToMain(Home.class, pay);

		assertTrue(room.isFinishing());
		assertTrue(pay.isFinishing());
		assertFalse(home.isFinishing());
		assertFalse(CustomApplication.app.isLogin);
		// Home is still recorded, so nothing new is started.
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void backToMainOpensMainWhenItIsNotOpen() {
		Page page = open(Page.class);

		ActivityStack.getInstance().backToMain(Home.class, page);

		assertTrue(page.isFinishing());
		Intent started = shadowOf(page).getNextStartedActivity();
		// With only page recorded, Home is started from page, the activity passed in.
		assertEquals(Home.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void screensCloseByClassOrAllTogether() {
		Home home = open(Home.class);
		Page page = open(Page.class);

		CustomApplication.app.finishActivity(Page.class);
		assertTrue(page.isFinishing());
		assertFalse(home.isFinishing());

		CustomApplication.app.finishAllActivity();
		assertTrue(home.isFinishing());
	}
}
