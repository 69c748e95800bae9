/*
 * Base activity that stays in the shared ActivityStack while alive. It owns three dialogs, each
 * made on first use and then reused: a loading spinner, a one-button message box and a notice that
 * cannot be cancelled. Later calls only change a dialog's message or show it again.
 */
package com.bririvan.yalebao.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bririvan.yalebao.weight.DownwireDialog;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyLoadingDialog;

/**
 * 所有页面的基类：加载框、提示框、下线和封禁提示
 */
public class BaseActivity extends FragmentActivity {

	protected static ActivityStack activityStack = ActivityStack.getInstance();

	private MyLoadingDialog loadingDialog;
	private MyDialog1 dialog1;
	private DownwireDialog downwireDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityStack.push(this);
	}

	@Override
	protected void onDestroy() {
		// The spinner is dismissed here because a dialog still showing when its activity is
		// destroyed leaks its window.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		activityStack.remove(this);
		super.onDestroy();
	}

	public void showLoadingDialog() {
		// The work is posted to the UI thread, so callbacks on other threads may call this; the
		// finishing check keeps the spinner off a closing activity.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (loadingDialog == null) {
					loadingDialog = new MyLoadingDialog(BaseActivity.this);
				}
				// Repeated calls share one dialog, so a single dismiss hides it.
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
		});
	}

	public void dismissLoadingDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 提示框
	 */
	public void ShowDialog1(String msg) {
		// Unlike the spinner, this runs on the calling thread, so callers must already be on the
		// UI thread.
		if (isFinishing()) {
			return;
		}
		if (dialog1 == null) {
			dialog1 = new MyDialog1(this);
			dialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
				}
			});
		}
		dialog1.setMessage(msg);
		if (!dialog1.isShowing()) {
			dialog1.show();
		}
	}

	/**
	 * 下线提示：确定后退出登录回到主页
	 */
	public void showDownWireDialog() {
		showDownwire("您的账号已下线或被停用，请重新登录");
	}

	/**
	 * 封禁提示：确定后退出登录回到主页
	 */
	public void ShowFengjinDialog() {
		showDownwire("您的账号已被封禁，请联系客服");
	}

	private void showDownwire(String msg) {
		if (isFinishing()) {
			return;
		}
		if (downwireDialog == null) {
			downwireDialog = new DownwireDialog(this);
			// The notice is not cancelable, so the back key cannot close it.
			downwireDialog.setCancelable(false);
		}
		downwireDialog.setMessage(msg);
		if (!downwireDialog.isShowing()) {
			downwireDialog.show();
		}
	}

	/**
	 * 关闭软键盘
	 */
	protected void closeWindowSoftInput(View v) {
		if (v == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void navigateToNoAnimWithId(Fragment fragment, int resId) {
		// replace drops the fragment already in resId. commitAllowingStateLoss avoids an exception
		// after state is saved, but the change may be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(resId, fragment)
				.commitAllowingStateLoss();
	}
}
