/*
 * Keeps a synchronized, process-wide list of live activities, which push and remove keep current.
 * The other methods finish pages by class, all at once, or all but one class. Each loop walks a
 * copy, so entries can be removed mid-loop without a ConcurrentModificationException.
 */
package com.bririvan.yalebao.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的页面，按打开顺序排列
 */
public class ActivityStack {

	private static ActivityStack instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityStack() {
	}

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public synchronized void push(Activity activity) {
		// Pushing the same activity twice is ignored, so each one appears once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public synchronized void remove(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭该类的所有页面
	 */
	public synchronized void finish(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Classes must match exactly, so a subclass of cls is not closed.
			if (activity.getClass() == cls) {
				activities.remove(activity);
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	/**
	 * 关闭所有页面
	 */
	public synchronized void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	/**
	 * 关闭cls以外的所有页面，回到cls
	 * @return 是否还有cls的页面
	 */
	public synchronized boolean backTo(Class<?> cls) {
		boolean found = false;
		// With [Main, Detail] and cls Main, Detail is finished and dropped and the result is true.
		// A Main that is already finishing is dropped and does not count.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass() == cls && !activity.isFinishing()) {
				found = true;
			} else {
				activities.remove(activity);
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
		return found;
	}

	/**
	 * 登录失效：回到主界面，需重新登录
	 */
	public void backToMain(Class<?> cls, Context context) {
		CustomApplication.app.isLogin = false;
		// The login flag is cleared first. If no live cls page is left, a new one is started, and
		// NEW_TASK lets a non-activity context start it.
		if (!backTo(cls)) {
			Intent intent = new Intent(context, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}
}
