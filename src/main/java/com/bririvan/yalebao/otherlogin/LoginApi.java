/*
 * Starts a ShareSDK sign-in by the platform name set beforehand and listens for the platform's
 * callbacks. Each result is posted to a Handler on the main looper, and handleMessage turns it
 * into OnLoginListener calls. A completed user-info request leads to onLogin, then onRegister with
 * a UserInfo if onLogin returns true. A cancel, or a platform name that finds no platform, leads
 * to a toast and cancle(). setPlatform and setOnLoginListener must be called before login.
 */
package com.bririvan.yalebao.otherlogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Signs in through a ShareSDK platform: asks it for the user's info and hands the answer to the
 * OnLoginListener on the main thread; a cancelled authorisation is shown as a toast.
 */
public class LoginApi implements PlatformActionListener, Handler.Callback {

	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_COMPLETE = 2;

	private String platform;
	private OnLoginListener loginListener;
	private Context context;
	/**
	 * Bound to the main looper, so handleMessage, the toast and the listener calls run on the UI
	 * thread whichever thread ShareSDK calls back on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), this);

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void login(Context context) {
		// Kept only for the toast shown in handleMessage on cancel.
		this.context = context;
		ShareSDK.initSDK(context);
		Platform plat = ShareSDK.getPlatform(platform);
		if (plat == null) {
			// When no platform matches the stored name, this takes the same cancel path as a user
			// cancel: a toast, then cancle().
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
			return;
		}
		plat.setPlatformActionListener(this);
		// Asks for the signed-in user's own info; the answer arrives in onComplete with
		// ACTION_USER_INFOR.
		plat.showUser(null);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Results from other actions are dropped. The platform name and the raw map are packed
			// as [name, map] and unpacked in that order in handleMessage.
			handler.obtainMessage(MSG_AUTH_COMPLETE, new Object[]{plat.getName(), res}).sendToTarget();
		}
	}

	@Override
	public void onCancel(Platform plat, int action) {
		handler.sendEmptyMessage(MSG_AUTH_CANCEL);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean handleMessage(Message msg) {
		// With no listener set, every message is consumed silently, and a cancel then shows no
		// toast either.
		if (loginListener == null) {
			return true;
		}
		if (msg.what == MSG_AUTH_COMPLETE) {
			Object[] objs = (Object[]) msg.obj;
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			// UserInfo is built from the same map onLogin received, and only when onLogin returns
			// true.
			if (loginListener.onLogin((String) objs[0], res)) {
				loginListener.onRegister(new UserInfo(res));
			}
		} else {
			// Every message other than MSG_AUTH_COMPLETE is handled as a cancel.
			Toast.makeText(context, "授权已取消", Toast.LENGTH_SHORT).show();
			loginListener.cancle();
		}
		return true;
	}
}
