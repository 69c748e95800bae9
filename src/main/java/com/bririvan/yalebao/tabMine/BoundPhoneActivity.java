/*
 * Lets a user bind a mobile number. onCreate reads the cached user profile and shows either the
 * bound number with a confirm button or an entry form. Typing an 11-character number enables the
 * code button. Pressing it starts a 120-second countdown and requests a code: a Timer thread
 * lowers timerRecord and posts ticks to the main-thread handler, which updates the button.
 * Submitting runs local checks and then a change-mobile request whose returned flag picks the
 * follow-up. The countdown task and the handler share timer, isPause and timerRecord.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.ChangeMobileBean;
import com.bririvan.yalebao.model.GetVeriyCodeBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 手机绑定页面
 * 
 */

public class BoundPhoneActivity extends BaseActivity {
	private String TAG = "BoundPhoneActivity";
	private Context context;
	private LinearLayout ll_weibangding, ll_yijingbangding, ll_yanzhengma;
	private TextView tv_phone;
	private EditText edit_user_phone_no;
	private EditText edit_user_veriy_code;
	private ImageView img_commit, img_sure;
	private Button get_veriycode;
	private MyDialog1 myDialog1;
	private View view_title;// 标题布局
	private ImageView iv_title_right;
	private int memberid;
	/**
	 * True while no countdown is running; Daojishi schedules a task only in this state, the
	 * handler clears it on the first tick and sets it again when the count ends.
	 */
	private boolean isPause = true;// 定时器状态,暂停还是继续
	/**
	 * Seconds left in the countdown; the task lowers it before posting, so the first value shown
	 * is 119, and the handler resets it to 120 when the count reaches 0.
	 */
	private int timerRecord = 120;// 定时器的时间参数
	/**
	 * The task cancels this timer and sets it to null at the end of a countdown, so Daojishi
	 * creates a new one before scheduling again; a cancelled Timer cannot accept new tasks.
	 */
	private Timer timer = new Timer();// 定时器的计时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bound_phone);
		CustomApplication.app.addActivity(this);
		context = this;
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "手机绑定",
				0, View.GONE, View.GONE, 0, true);
		edit_user_phone_no = (EditText) findViewById(R.id.edit_user_phone_no);
		edit_user_phone_no.addTextChangedListener(textWatcher);
		ll_weibangding = (LinearLayout) findViewById(R.id.ll_weibangding);
		ll_yijingbangding = (LinearLayout) findViewById(R.id.ll_yijingbangding);
		ll_yanzhengma = (LinearLayout) findViewById(R.id.ll_yanzhengma);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		edit_user_veriy_code = (EditText) findViewById(R.id.edit_user_veriy_code);
		img_commit = (ImageView) findViewById(R.id.img_commit);
		img_sure = (ImageView) findViewById(R.id.img_sure);
		img_commit.setOnClickListener(onClickListener);
		img_sure.setOnClickListener(onClickListener);
		get_veriycode = (Button) findViewById(R.id.get_veriycode);
		get_veriycode.setOnClickListener(onClickListener);

		// When there is no profile or its phone is null, neither branch runs: the layout keeps its
		// default visibility and memberid stays 0, which is later sent with the change-mobile
		// request.
		if (CustomApplication.app.userBaseBean != null) {
			String phone = CustomApplication.app.userBaseBean.getPhone();
			memberid = CustomApplication.app.userBaseBean.getMemberid();
			if (phone != null) {
				// An empty phone means no number is bound yet, so the code entry and bind button
				// are shown; otherwise the bound number and the confirm button are shown.
				if (phone.isEmpty()) {
					ll_yijingbangding.setVisibility(View.GONE);
					img_sure.setVisibility(View.GONE);
					ll_yanzhengma.setVisibility(View.VISIBLE);
					img_commit.setVisibility(View.VISIBLE);
					ll_weibangding.setVisibility(View.VISIBLE);
				} else {
					ll_yijingbangding.setVisibility(View.VISIBLE);
					img_sure.setVisibility(View.VISIBLE);
					ll_yanzhengma.setVisibility(View.GONE);
					img_commit.setVisibility(View.GONE);
					ll_weibangding.setVisibility(View.INVISIBLE);
					tv_phone.setText(phone);
				}
			}
		}
		// The code button starts disabled and stays so until the text watcher sees exactly 11
		// characters.
		get_veriycode.setBackgroundResource(R.drawable.img_sjbd_huoquyanzhengma_an);
		get_veriycode.setEnabled(false);
		myDialog1 = new MyDialog1(context);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 设置标题的样式
	 * 
	 * @param isShow 是否显示标题栏
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
			String title, int imgTitleDrawable, int textRight, int imgRight,
			int imgRightDrawable, boolean isShow) {
		// Each visibility argument is applied directly to its title view; the onCreate call shows
		// only the back icon and the title text.
		View view_title = findViewById(R.id.view_title);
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

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The back icon and the confirm button both hide the keyboard for both fields before
			// the page is closed.
			case R.id.iv_title_left:
			case R.id.img_sure:
				closeWindowSoftInput(edit_user_phone_no);
				closeWindowSoftInput(edit_user_veriy_code);
				CustomApplication.app.finishActivity(BoundPhoneActivity.this);
				break;
			case R.id.img_commit:
				checkoutdata();
				break;
			case R.id.get_veriycode:// 获取验证码
				String userPhone = edit_user_phone_no.getText().toString()
						.trim();
				if (userPhone.isEmpty()) {
					ShowDialog1("手机号不能为空");
				}
				// An invalid number stops here, so no countdown starts and no request is sent.
				if (!UiUtil.isMobileNO(userPhone)) {// 手机号码非法
					ShowDialog1("请检查您的手机号");
					break;
				}
				// The countdown starts before the request result is known, so the button is locked
				// even if the request fails.
				Daojishi();
				getveriycode(userPhone);
				ShowDialog1("请稍等");
				break;
			default:
				break;
			}
		}

	};

	public void Daojishi() {
		if (isPause) {
			// Runs on the Timer's background thread, so it only changes the counter and posts
			// messages; all view updates happen in the handler. Example: after 1 s timerRecord is
			// 119 and a what=0, arg1=119 message shows "119s"; on the 120th tick it reaches 0, the
			// timer is cancelled and what=1 is sent.
			TimerTask timerTask = new TimerTask() {
				public void run() {
					timerRecord--;
					if (timerRecord <= 0) {// 倒计时结束
						timer.cancel();// 停止定时器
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
			if (timer == null) {
				timer = new Timer();
			}
			// 安排指定的任务在指定的时间开始进行重复的固定延迟执行。
			timer.schedule(timerTask, 1000, 1000);
		}
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int arg = msg.arg1;
			switch (msg.what) {
			case 0:
				// Clearing isPause on each tick keeps further clicks from scheduling a second task
				// while the count runs.
				isPause = false;
				int timerParam = msg.arg1;// 取得定时器的计时
				get_veriycode.setText(timerParam + "s");
				get_veriycode.setBackgroundResource(R.drawable.img_sjbd_huoquyanzhengma_an);
				get_veriycode.setEnabled(false);
				break;

			case 1:
				// Restores the initial state so the next click can start a fresh 120-second
				// countdown.
				isPause = true;
				timerRecord = 120;
				get_veriycode.setText("重新获取");
				get_veriycode
						.setBackgroundResource(R.drawable.img_sjbd_huoquyanzhengma);
				get_veriycode.setEnabled(true);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Checks run in order and stop at the first failure: phone empty, phone invalid, code empty,
	 * then code length not exactly 6. Unlike the get-code path, the phone is not trimmed here.
	 */
	private void checkoutdata() {
		String code = edit_user_veriy_code.getText().toString();
		String phone = edit_user_phone_no.getText().toString();
		if ("".equals(phone)) {
			ShowDialog1("请输入您的手机号");
		} else if (!UiUtil.isMobileNO(phone)) {
			ShowDialog1("请检查您的手机号");

		} else if ("".equals(code)) {
			ShowDialog1("请输入您的验证码");
		} else if (code.length() != 6) {
			ShowDialog1("请检查您的验证码");

		} else {
			ChangeMobile(phone, code);
		}
	}

	// 设置绑定按钮为有效和无效状态
	private void setBoundBtnIsEnable(boolean isTrue) {
		if (isTrue) {
			img_commit.setBackgroundResource(R.drawable.bd_phone_selector);
		} else {
			img_commit.setBackgroundResource(R.drawable.img_xgzl_bangding_hui);
		}
		img_commit.setEnabled(isTrue);
	}

	private void getveriycode(final String number) {
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("userphone", number);
		Log.d(TAG, "URL:" + AppConstants.URL_GET_VERIYCODE);
		// 请求期间禁用绑定按钮
		setBoundBtnIsEnable(false);
		RequestNet.get(context, AppConstants.URL_GET_VERIYCODE, map,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						setBoundBtnIsEnable(true);
						LogUtils.e(TAG, "请求失败,:" + e);
					}

					@Override
					public void onResponse(String response) {
						setBoundBtnIsEnable(true);
						LogUtils.d(TAG, "getVeriyCodeBean数据" + response);
						if (UiUtil.IsValueEmpty(response)) {// 返回结果是否为空
							LogUtils.d(TAG, "getVeriyCodeBean为空时:" + response);
						} else {
							Gson gson = new Gson();
							GetVeriyCodeBean getVeriyCodeBean = null;
							try {
								// A response Gson cannot parse leaves the bean null, so that case
								// is only logged.
								getVeriyCodeBean = gson.fromJson(response,
										GetVeriyCodeBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (getVeriyCodeBean == null) {
								LogUtils.e(TAG, "getVeriyCodeBean == null，获"
										+ "取失败");
							} else if (getVeriyCodeBean.getFlag() == 0) {
								ShowDialog1(getVeriyCodeBean.getMsg());
							} else if (getVeriyCodeBean.getFlag() == -2) {
								showDownWireDialog();
							}

							else if (getVeriyCodeBean.getFlag() == -3) {
								ShowFengjinDialog();
							} else if (getVeriyCodeBean.getFlag() == -4) {
								activityStack.backToMain(
										MainActivity.class, context);
							} else {
								LogUtils.i(TAG, "getVeriyCodeBean，获取成功");
							}
						}

					}
				});
	}

	private void ChangeMobile(final String number, String code) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", number);
		map.put("code", code);
		// memberid comes from the cached profile in onCreate.
		map.put("memberid", memberid + "");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_CHANGEMOBILE);
		RequestNet.get(context, AppConstants.URL_GET_CHANGEMOBILE, map,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "请求失败,:" + e);

					}

					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "changeMobileBean数据" + response);
						if (UiUtil.IsValueEmpty(response)) {// 返回结果是否为空
							LogUtils.d(TAG, "changeMobileBean:" + response);
						} else {
							Gson gson = new Gson();
							ChangeMobileBean changeMobileBean = null;
							try {
								changeMobileBean = gson.fromJson(response,
										ChangeMobileBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// As in getveriycode, a null bean after parsing is only logged, and
							// nothing is shown to the user.
							if (changeMobileBean == null) {
								LogUtils.e(TAG, "getVeriyCodeBean == null，绑"
										+ "定失败");
							} else if (changeMobileBean.getFlag() == 0) {

								myDialog1.setMessage(changeMobileBean.getMsg());
								myDialog1.show();
								myDialog1.btn_confirm
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												edit_user_phone_no.setText("");
												edit_user_veriy_code
														.setText("");
												myDialog1.dismiss();
											}
										});
							} else if (changeMobileBean.getFlag() == -2) {
								showDownWireDialog();
							}

							else if (changeMobileBean.getFlag() == -3) {
								ShowFengjinDialog();
							}

							else if (changeMobileBean.getFlag() == -4) {
								activityStack.backToMain(
										MainActivity.class, context);
							} else if (changeMobileBean.getFlag() == 1) {
								myDialog1.setMessage(changeMobileBean.getMsg());
								myDialog1.show();
								myDialog1.btn_confirm
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												myDialog1.dismiss();
												edit_user_veriy_code
														.setText("");
												edit_user_phone_no
														.setText("");
												CustomApplication.app.userBaseBean
														.setPhone(number);
												CustomApplication.app
														.finishActivity(BoundPhoneActivity.this);

											}
										});
							}

						}

					}
				});
	}

	/**
	 * Only the phone field has this watcher, and it reads the field itself rather than the
	 * CharSequence argument.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// An empty field disables the code button.
			if (edit_user_phone_no.getText().toString().equals("")) {
				get_veriycode
						.setBackgroundResource(R.drawable.img_sjbd_huoquyanzhengma_an);
				get_veriycode.setEnabled(false);
			}

			// Exactly 11 characters enables it. Lengths from 1 to 10, or above 11, leave the
			// previous state; for example, typing a 12th character keeps the button enabled, and
			// deleting back to 10 keeps it enabled too.
			if (edit_user_phone_no.getText().toString().length() == 11) {

				get_veriycode
						.setBackgroundResource(R.drawable.btn_getyanzhengma_selector);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is read once into a local because the countdown task may set the field to null
		// on its own thread between the null check and cancel.
		Timer t = timer;
		if (t != null) {
			t.cancel();
		}
		// Dropping queued tick messages keeps the handler from updating views after the activity
		// is destroyed.
		handler.removeCallbacksAndMessages(null);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The keyboard is hidden for both fields whenever the page leaves the foreground.
		closeWindowSoftInput(edit_user_phone_no);
		closeWindowSoftInput(edit_user_veriy_code);
	}

}
