/*
 * Holds app-wide state in public fields reached through the static app and prepares it in
 * onCreate: preferences, screen metrics, server settings via SystemHelper, the network flag and
 * Fresco. It also makes one Volley queue lazily and forwards page closing to ActivityStack.
 */
package com.bririvan.yalebao.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bririvan.yalebao.model.UserBaseBean;
import com.bririvan.yalebao.tools.SystemHelper;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 应用全局状态：登录用户、偏好设置、屏幕尺寸和打开的页面
 */
public class CustomApplication extends Application {

	public static CustomApplication app;

	public PreferencesUtil preferencesUtil;
	public UserBaseBean userBaseBean;
	public boolean isLogin = false;
	public boolean isNetConnect = false;
	public DisplayMetrics displayMetrics;
	public String NetIP = "";
	public String IMEI = "";
	public double userAmount;

	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		// app stays null until this line, so getInstance and DatabaseHelper's static block need
		// onCreate to have passed it.
		app = this;
		preferencesUtil = new PreferencesUtil(this);
		displayMetrics = getResources().getDisplayMetrics();
		SystemHelper.getServer(this);
		isNetConnect = SystemHelper.isConnected(this);
		Fresco.initialize(this);
	}

	public static CustomApplication getInstance() {
		return app;
	}

	public RequestQueue getRequestQueue() {
		// The queue is made on first call and then reused, so all requests share one queue.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}

	public DisplayMetrics getScreenSize() {
		return displayMetrics;
	}

	public void addActivity(Activity activity) {
		ActivityStack.getInstance().push(activity);
	}

	/**
	 * 关闭页面
	 */
	public void finishActivity(Activity activity) {
		ActivityStack.getInstance().remove(activity);
		// The activity is dropped from the stack before finishing, so it is gone from the list
		// even before onDestroy runs.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 关闭该类的所有页面
	 */
	public void finishActivity(Class<?> cls) {
		ActivityStack.getInstance().finish(cls);
	}

	/**
	 * 关闭所有页面
	 */
	public void finishAllActivity() {
		ActivityStack.getInstance().finishAll();
	}

	/**
	 * 偏好设置的读写
	 */
	public static class PreferencesUtil {
		private static final String NAME = "yalebao";
		private SharedPreferences sp;

		public PreferencesUtil(Context context) {
			sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		}

		public String getValue(String key, String defValue) {
			return sp.getString(key, defValue);
		}

		public void setValue(String key, Object value) {
			// Values are stored as their toString text, so 5 becomes "5", and commit writes them
			// at once. A null value removes the key, so getValue then returns the default.
			sp.edit().putString(key, value == null ? null : value.toString()).commit();
		}
	}
}
