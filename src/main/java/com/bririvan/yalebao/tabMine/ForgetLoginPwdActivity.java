/*
 * Runs the forgot-password screen, where the user enters a user name, an 11-digit phone number, an
 * SMS code and a new password, and the password is reset through two server calls. The get-code
 * button sends a GET to the code endpoint. On flag 1 it starts a 120-second countdown, driven by a
 * Timer whose ticks reach the button through a Handler. Confirming validates the fields, then
 * posts the reset using the shared no-login token. When no token is held, it first fetches one in
 * getToken and resumes from that callback through mAction. A registered SMS receiver fills the
 * code field when a message arrives.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.FindPasswordBean;
import com.bririvan.yalebao.model.TokenModel;
import com.bririvan.yalebao.model.VeryPasswordBean;
import com.bririvan.yalebao.tools.SMSBroadcastReceiver;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 忘记登录密码
 */
public class ForgetLoginPwdActivity extends BaseActivity {

	private EditText user_name;
	private EditText edit_user_phone_no, edit_user_veriy_code,
			edit_new_loginpwd;
	private Button get_veriycode;
	private ImageView img_sure;
	private MyDialog1 myDialog1;

	private String TAG = "ForgetLoginPwdActivity";
	private Context context;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_login_pwd);
		CustomApplication.app.addActivity(this);
		context = this;
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "找回密码",
				0, View.GONE, View.GONE, 0, true);
		// A token is fetched up front only when the shared no-login token is empty.
		if (AppConstants.NO_LOGIN_TOKEN.equals("")) {
			getToken();
		}
		edit_user_phone_no = (EditText) findViewById(R.id.edit_user_phone_no);
		edit_user_phone_no.addTextChangedListener(textWatcher);
		edit_user_veriy_code = (EditText) findViewById(R.id.edit_user_veriy_code);
		user_name = (EditText) findViewById(R.id.edit_user_name);
		edit_new_loginpwd = (EditText) findViewById(R.id.edit_new_loginpwd);
		img_sure = (ImageView) findViewById(R.id.img_sure);
		img_sure.setOnClickListener(onClickListener);
		get_veriycode = (Button) findViewById(R.id.get_veriycode);
		get_veriycode.setOnClickListener(onClickListener);
		get_veriycode.setBackgroundResource(R.drawable.img_sjbd_huoquyanzhengma_an);
		// The get-code button starts disabled; textWatcher enables it once the phone field holds
		// 11 characters.
		get_veriycode.setEnabled(false);
		myDialog1 = new MyDialog1(context);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 注册广播
		registerSMSReceiver();
		// The listener is attached after registerSMSReceiver, so mSMSBroadcastReceiver is non-null
		// here; each received message replaces the code field's text.
		mSMSBroadcastReceiver
				.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {

					@Override
					public void onReceived(String message) {
						edit_user_veriy_code.setText(message);
					}
				});
	}

	/**
	 * The SMS-received action; registerSMSReceiver adds the connectivity-change action to the same
	 * filter, so both broadcasts reach the one receiver.
	 */
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

	private SMSBroadcastReceiver mSMSBroadcastReceiver;

	/**
	 * 注册广播接收者
	 */
	public void registerSMSReceiver() {
		// The receiver is reused across onStart calls, so onDestroy unregisters the same instance
		// that was registered.
		if (mSMSBroadcastReceiver == null) {
			mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		}
		// 实例化过滤器并设置要过滤的广播
		IntentFilter intentFilter = new IntentFilter(ACTION);
		// 连接广播的过滤器
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.setPriority(1000); // 设置优先级，在广播接收中设置优先级最大为1000
		registerReceiver(mSMSBroadcastReceiver, intentFilter);

	}

	/**
	 * True while no countdown runs; Daojishi schedules a task only while it is true, the handler
	 * sets it false on a tick and true again when the countdown finishes.
	 */
	private boolean isPause = true;// 来判断是否显示计时
	/**
	 * Seconds left in the countdown; each tick decrements before sending, so the first value shown
	 * is 119, and case 1 of the handler restores it to 120.
	 */
	private int timerRecord = 120;
	/**
	 * Cancelled and set to null when the countdown reaches zero, so Daojishi creates a new Timer
	 * for the next round.
	 */
	private Timer timer = new Timer();
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only the length is checked here, and exactly 11 characters enables the button; the
			// number's format is checked by UiUtil.isMobileNO on click.
			if (edit_user_phone_no.getText().toString().length() != 11) {
				get_veriycode.setBackgroundResource(R.drawable.img_sjbd_huoquyanzhengma_an);
				get_veriycode.setEnabled(false);
			} else {
				get_veriycode.setBackgroundResource(R.drawable.btn_getyanzhengma_selector);
				get_veriycode.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * 更新获取验证码按钮的倒计时状态
	 */
	private Handler handler = new Handler() {
		// Created on the main thread as a field, so messages sent from the Timer thread update the
		// button on the main thread. A what of 0 carries the seconds left in arg1; a what of 1
		// ends the countdown.
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int arg = msg.arg1;
			switch (msg.what) {
			case 0:// 倒计时中
				isPause = false;
				int num = msg.arg1;
				get_veriycode.setText(num + "s");
				get_veriycode.setBackgroundResource(R.drawable.img_sjbd_huoquyanzhengma_an);
				get_veriycode.setEnabled(false);
				break;
			case 1:// 倒计时结束
				isPause = true;
				timerRecord = 120;
				get_veriycode.setText("重新获取");
				get_veriycode.setBackgroundResource(R.drawable.img_sjbd_huoquyanzhengma);
				get_veriycode.setEnabled(true);
				break;
			}
		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.get_veriycode:// 获取验证码

				String userPhone = edit_user_phone_no.getText().toString()
						.trim();
				String username = user_name.getText().toString();
				if ("".equals(username)) {
					UiUtil.showToast(context, "请输入您的用户名");
				}
				if (userPhone.isEmpty()) {
					UiUtil.showToast(context, "手机号不能为空");
				}
				if (!UiUtil.isMobileNO(userPhone)) {
					UiUtil.showToast(context, "请检查您的手机号");
				} else {
					// The countdown is not started here; it starts only when the server answers
					// with flag 1.
					getveriycode(userPhone, username);
					UiUtil.showToast(context, "请稍等");
				}
				break;
			case R.id.img_sure:
				// Clearing the token makes ChangeMobile fetch a fresh one. The path is
				// checkoutdata → ChangeMobile → getToken, whose response stores the token and,
				// since mAction is "1", calls checkoutdata again, which this time reaches the
				// POST.
				AppConstants.NO_LOGIN_TOKEN="";
				checkoutdata();
				break;
			// The keyboard is hidden for all four fields before the activity is finished through
			// the application's activity list.
			case R.id.iv_title_left:// 返回
				closeWindowSoftInput(user_name);
				closeWindowSoftInput(edit_user_phone_no);
				closeWindowSoftInput(edit_user_veriy_code);
				closeWindowSoftInput(edit_new_loginpwd);
				CustomApplication.app.finishActivity(ForgetLoginPwdActivity.this);
				break;
			}
		}
	};

	/**
	 * ChangeMobile sets this to "1"; getToken's success callback re-runs checkoutdata only when it
	 * holds "1", so a token fetched from onCreate alone does not submit the form.
	 */
	private String mAction = "";

	/**
	 * Schedules a task that first fires after one second and then every second on the Timer's own
	 * thread. Trace: timerRecord 120 → tick 1 sends 119 … tick 119 sends 1, then tick 120 reaches
	 * 0, cancels the timer and sends message 1.
	 */
	public void Daojishi() {
		if (isPause) {
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					timerRecord--;
					if (timerRecord <= 0) {
						timer.cancel();
						timer = null;
						handler.sendEmptyMessage(1);

					} else {
						Message msg = handler.obtainMessage();
						msg.what = 0;
						msg.arg1 = timerRecord;
						msg.sendToTarget();
					}
				}
			};
			// Needed after a finished countdown, because the task sets timer to null when it
			// reaches zero.
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(timerTask, 1000, 1000);
		}
	}

	/* 验证数据,判断数据是否输入 */
	private void checkoutdata() {
		// Checks the fields in a fixed order and shows only the first failure: user name, phone
		// present, phone format, code present, code exactly 6 characters, password present, then
		// password format via isValidUserName. ChangeMobile runs only when every check passes.
		String code = edit_user_veriy_code.getText().toString();
		String newpwd = edit_new_loginpwd.getText().toString();
		String userPhone = edit_user_phone_no.getText().toString().trim();
		String username = user_name.getText().toString();
		if ("".equals(username)) {
			UiUtil.showToast(context, "请输入您的用户名");
		} else if (userPhone.isEmpty()) {
			UiUtil.showToast(context, "手机号不能为空");
		} else if (!UiUtil.isMobileNO(userPhone)) {
			UiUtil.showToast(context, "请检查您的手机号");
		} else if ("".equals(code)) {
			UiUtil.showToast(context, "请输入您的验证码");
		} else if (code.length() != 6) {
			UiUtil.showToast(context, "请检查您的验证码");
		} else if ("".equals(newpwd)) {
			UiUtil.showToast(context, "请输入您的新密码");
		} else if (!UiUtil.isValidUserName(newpwd)) {
			/* 检验密码 */
			UiUtil.showToast(context, "密码需要6~12位字符或数字");
		} else {
			ChangeMobile(username, newpwd, userPhone, code);
		}
	}

	/**
	 * 获取验证码
	 */
	private void getveriycode(String number, final String username) {
		// Sends mobile and user_name. The response flag decides the outcome: 0 shows the server
		// message, -2 and -3 open the base-class dialogs, -4 returns to MainActivity, and 1 starts
		// the countdown. Any other flag, an empty body or an unparseable body is only logged.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", number);
		map.put("user_name", username);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_VERYPASSWORD);
		RequestNet.get(context, AppConstants.URL_GET_VERYPASSWORD, map,
				new StringCallback() {

					@Override
					public void onResponse(String result) {
						LogUtils.d(TAG, "VeryPasswordBean数据" + result);
						// 防止服务器未返回值引起解析失败
						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "VeryPasswordBean为空时:" + result);
						} else {
							Gson gson = new Gson();
							VeryPasswordBean veryPasswordBean = null;
							try {
								// A malformed body leaves the bean null, which the next branch
								// logs instead of dereferencing.
								veryPasswordBean = gson.fromJson(result,
										VeryPasswordBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (veryPasswordBean == null) {
								LogUtils.e(TAG, "veryPasswordBean == null，获取失败");
							} else if (veryPasswordBean.getFlag() == 0) {
								UiUtil.showToast(context,
										veryPasswordBean.getMsg());
							} else if (veryPasswordBean.getFlag() == -2) {// 掉线
								showDownWireDialog();
							} else if (veryPasswordBean.getFlag() == -3) {// 封禁
								ShowFengjinDialog();
							} else if (veryPasswordBean.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class,context);
							} else if (veryPasswordBean.getFlag() == 1) {
								Daojishi();
								UiUtil.showToast(context,
										veryPasswordBean.getMsg());
							}
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						UiUtil.showToast(context, "找回失败");
						LogUtils.e(TAG, "请求失败,:" + e);
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeWindowSoftInput(user_name);
		closeWindowSoftInput(edit_user_phone_no);
		closeWindowSoftInput(edit_user_veriy_code);
		closeWindowSoftInput(edit_new_loginpwd);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is created in onStart; the check skips unregistering when none was ever
		// created.
		if (null != mSMSBroadcastReceiver) {
			unregisterReceiver(mSMSBroadcastReceiver);
		}
	}

	/**
	 * Ties the confirm button's background to its enabled state, so the grey image marks it
	 * disabled while a reset request is in flight.
	 */
	private void setSureBtnIsEnable(boolean enable){
		if (enable) {
			img_sure.setBackgroundResource(R.drawable.queding_button_selector);
		} else {
			img_sure.setBackgroundResource(R.drawable.img_xgzl_queding_hui);
		}
		img_sure.setEnabled(enable);
	}
	/**
	 * 通过手机验证码找回密码
	 */
	private void ChangeMobile(String username, String newpassword,
			final String mobile, String code) {
		// Disables confirm and shows the loading dialog before choosing the path. The response and
		// error callbacks below, and getToken's failure paths, re-enable it. With no token held,
		// this returns after starting getToken, and the reset is retried from getToken's callback
		// through checkoutdata.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_name", username);
		map.put("newpassword", newpassword);
		map.put("mobile", mobile);
		map.put("code", code);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_FINDPASSWORD);
		setSureBtnIsEnable(false);
		showLoadingDialog();
		mAction = "1";
		if (AppConstants.NO_LOGIN_TOKEN.equals("")) {
			getToken();
		} else {
			RequestNet.post(context, AppConstants.URL_GET_FINDPASSWORD, map,
					new StringCallback() {

						@Override
						public void onResponse(String result) {
							LogUtils.d(TAG, "findPasswordBean数据" + result);
							// Re-enabled before parsing, so the button recovers even when the body
							// is empty or unparseable.
							setSureBtnIsEnable(true);
							dismissLoadingDialog();
							// 防止服务器未返回值引起解析失败
							if (UiUtil.IsValueEmpty(result)) {
								LogUtils.d(TAG, "findPasswordBean:" + result);
							} else {
								Gson gson = new Gson();
								FindPasswordBean findPasswordBean = null;
								try {
									findPasswordBean = gson.fromJson(result,
											FindPasswordBean.class);
								} catch (Exception e) {
									e.printStackTrace();
								}

								if (findPasswordBean == null) {
									LogUtils.e(TAG, "getVeriyCodeBean == null，绑定失败");
								} else if (findPasswordBean.getFlag() == 0) {
									// Unlike the get-code call, flag 0 here shows the server
									// message in a dialog rather than a toast.
									ShowDialog1(findPasswordBean.getMsg());
								} else if (findPasswordBean.getFlag() == -2) {// 掉线
									showDownWireDialog();
								} else if (findPasswordBean.getFlag() == -3) {// 封禁
									ShowFengjinDialog();
								} else if (findPasswordBean.getFlag() == -4) {
									activityStack.backToMain(MainActivity.class,context);
								} else if (findPasswordBean.getFlag() == 1) {
									// On success, the dialog's confirm button clears all four
									// fields and finishes the activity; its listener is attached
									// to the dialog's btn_confirm after show.
									myDialog1.setMessage(findPasswordBean
											.getMsg());
									myDialog1.show();
									myDialog1.btn_confirm
											.setOnClickListener(new View.OnClickListener() {
												public void onClick(View v) {
													myDialog1.dismiss();
													edit_user_phone_no
															.setText("");
													edit_user_veriy_code
															.setText("");
													edit_new_loginpwd
															.setText("");
													user_name.setText("");
													CustomApplication.app.finishActivity(ForgetLoginPwdActivity.this);
												}
											});

								}
							}

						}

						@Override
						public void onError(Call call, Exception e) {
							dismissLoadingDialog();

							setSureBtnIsEnable(true);
							LogUtils.e(TAG, "请求失败,:" + e);
						}
					});
		}
	}

	/**
	 * Requests a client-credentials token from URL_GETTOKEN and stores it in the shared
	 * AppConstants.NO_LOGIN_TOKEN, which ChangeMobile reads. A failed request, or a missing or
	 * unparseable token, shows the failure toast, dismisses the loading dialog and re-enables
	 * confirm.
	 */
	private void getToken() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("grant_type", "client_credentials");
		RequestNet.postToken(context, AppConstants.URL_GETTOKEN, map,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {

						LogUtils.e(TAG, "获取失败,getParent2RoomListInfo-result:" + e);
						setSureBtnIsEnable(true);
						dismissLoadingDialog();
						UiUtil.showToast(context, "找回失败");
					}

					@Override
					public void onResponse(String result) {
						Gson gson = new Gson();
						TokenModel tokenModel = null;
						try {
							tokenModel = gson.fromJson(result, TokenModel.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (tokenModel == null || tokenModel.getAccess_token() == null) {
							LogUtils.e(TAG, "获取失败");
							dismissLoadingDialog();
							setSureBtnIsEnable(true);
							UiUtil.showToast(context, "找回失败");
						} else if (tokenModel != null) {
							AppConstants.NO_LOGIN_TOKEN = tokenModel
									.getAccess_token();
							if (mAction.equals("1")) {
								checkoutdata();
							}
						}
					}

				});
	}

	private ImageView iv_title_right;
	private View view_title;

	/**
	 * @param textLeft
	 *            左边文字visible
	 * @param imgLeft
	 *            左边图片visible
	 * @param imgLeftDrawable
	 *            左边图标
	 * @param title
	 *            文字内容
	 * @param imgTitleDrawable
	 *            标题图标
	 * @param textRight
	 *            右边文字visible
	 * @param imgRight
	 *            右边图标可见性
	 * @param imgRightDrawable
	 *            右边图标
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
			String title, int imgTitleDrawable, int textRight, int imgRight,
			int imgRightDrawable, boolean isShow) {
		// Each visibility argument goes straight to setVisibility, so callers pass View constants,
		// and isShow shows or hides the whole bar. The left icon, right text and right icon share
		// onClickListener, whose switch reacts only to iv_title_left among them. onCreate passes a
		// visible left back icon and hides the other side views.
		view_title = findViewById(R.id.view_title);
		if (isShow) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(title);

		TextView tv_title_left = (TextView) view_title
				.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(textLeft);
		ImageView iv_title_left = (ImageView) view_title
				.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftDrawable);

		TextView tv_title_right = (TextView) view_title
				.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);
		tv_title_right.setOnClickListener(onClickListener);
		iv_title_right = (ImageView) view_title
				.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
	}
}
