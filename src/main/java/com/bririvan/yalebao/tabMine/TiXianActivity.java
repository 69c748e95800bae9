/*
 * Runs a withdrawal screen that sends an in-app balance to the bank card whose holder, number and
 * bank name arrive as Intent extras. onCreate starts two independent asynchronous GETs:
 * getUserAmount stores the balance string in the shared field result, and GetDrawTimes fills in
 * the remaining and total daily withdrawal counts and the fee rate. While the user types, the text
 * watcher caps the amount at the loaded balance. On the confirm button, checkoutdata validates the
 * input and then withdrawrequest posts it. Each response handler branches on the same server flag
 * values -2, -3, -4 and 1; a successful withdrawal re-runs both GETs once its dialog is confirmed.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.DrawmoneyBean;
import com.bririvan.yalebao.model.GetDrawTimesBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 提现
 */
public class TiXianActivity extends BaseActivity {
	private String TAG = "TiXianActivity";

	private View view_title;

	private ImageView iv_title_right;

	private EditText withdraw_money;

	private EditText withdraw_password;

	private ImageView btn_tixian;

	private TextView tv_add_car;

	private Context context;

	private MyDialog1 myDialog1;

	private TextView et_leave_money;

	private TextView bank_number;

	private TextView user_name;

	private TextView bank_name;

	/**
	 * Balance as returned by getUserAmount. It stays empty until that request succeeds, so parsing
	 * it throws and both the text watcher and checkoutdata skip the balance update until then.
	 */
	private String result = "";

	/**
	 * Filled from the logged-in user before each balance request; stays empty when there is no
	 * user bean.
	 */
	private String guid = "";

	private String withdrawmoney;

	private String withdrawpassword;

	/**
	 * Shared by withdrawrequest and GetDrawTimes, each refreshing it from the user bean first;
	 * remains 0 if no user is logged in.
	 */
	private int memberid;

	private TextView tv_one_day_time;

	private TextView tv_now_have_time;

	private TextView tv_shouxu;

	// 转换为浮点型数据后的用户金额
	private double usermoeney;

	// 用户输入的提现金额的整型
	private int shurujine;

	private int zhanghuyue;

	private String paypass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any findViewById call below, or those lookups would
		// return null.
		setContentView(R.layout.activity_ti_xian);

		btn_tixian = (ImageView) findViewById(R.id.btn_tixian);
		btn_tixian.setOnClickListener(onClickListener);
		et_leave_money = (TextView) findViewById(R.id.et_leave_money);

		tv_one_day_time = (TextView) findViewById(R.id.tv_one_day_time);
		tv_now_have_time = (TextView) findViewById(R.id.tv_now_have_time);
		tv_shouxu = (TextView) findViewById(R.id.tv_shouxu);

		bank_number = (TextView) findViewById(R.id.bank_number);
		user_name = (TextView) findViewById(R.id.user_name);
		bank_name = (TextView) findViewById(R.id.bank_name);

		Intent intent = getIntent();
		String accountholder = intent.getStringExtra("accountholder");//持卡人
		String bankcardid = intent.getStringExtra("bankcardid");//银行卡号
		String bankname = intent.getStringExtra("bankname");//银行名称
		paypass= intent.getStringExtra("paypass");
		// The card number is shown wrapped in parentheses next to the holder and bank name.
		bank_number.setText("(" + bankcardid + ")");
		user_name.setText(accountholder);
		bank_name.setText(bankname);

		withdraw_money = (EditText) findViewById(R.id.withdraw_money);
		withdraw_money.addTextChangedListener(textWatcher);
		withdraw_password = (EditText) findViewById(R.id.withdraw_password);
		// 将activity压入自定义的堆栈
		CustomApplication.app.addActivity(TiXianActivity.this);
		context = TiXianActivity.this;
		// Shows only the back image and the "提现" title; the left text and the right text and image
		// are hidden, and the bar itself is made visible.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "提现", 0, View.GONE, View.GONE, 0, true);
		// Both requests are asynchronous, so the balance and the draw counts can arrive in either
		// order.
		getUserAmount();
		// Must exist before GetDrawTimes runs, because that callback and a successful withdrawal
		// both show this shared dialog.
		myDialog1 = new MyDialog1(context);

		GetDrawTimes();
	}

	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable,
						 int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
		// The visibility arguments are passed straight to setVisibility, so callers use
		// View.VISIBLE or View.GONE. The right-hand views also get the shared click listener, but
		// it acts only on the back image and the withdraw button.
		View view_title = findViewById(R.id.view_title);
		if (isShow) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(title);
		TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(textLeft);
		ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftDrawable);

		TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);
		tv_title_right.setOnClickListener(onClickListener);

		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);

	}

	/**
	 * 控件的点击事件
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {

				case R.id.iv_title_left:
					// Hides the keyboard for both inputs before finishing, so it does not stay on
					// screen over the previous activity.
					closeWindowSoftInput(withdraw_money);
					closeWindowSoftInput(withdraw_password);
					CustomApplication.app.finishActivity(TiXianActivity.this);
					break;

				case R.id.btn_tixian:
					checkoutdata();
					break;

				default:
					break;

			}
		}
	};
	/**
	 * Caps the typed amount at the integer part of the balance. Example: with balance "250.5",
	 * typing "300" is not longer than "250", but 300 > 250, so a toast appears and the text is
	 * reset to "250". Input that is empty or not an integer makes parseInt throw, and the check is
	 * then skipped.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			String inputM=withdraw_money.getText().toString();
			try {
				// Parsed again on every change because result is replaced whenever getUserAmount
				// succeeds.
				usermoeney = Double.valueOf(result);
				int inputMLength = inputM.length()+3;

				int resultlength = (""+(int)usermoeney).length()+3;
				int inputMInt = Integer.parseInt(inputM);
				int usermoeney1 = (int) usermoeney;
				if (inputMLength > resultlength||inputMInt > usermoeney1) {
					UiUtil.showToast(context, "提现金额已超过您的账户余额");
					// Calling setText fires onTextChanged again; with "250" neither condition
					// holds, so the recursion stops after one pass.
					withdraw_money.setText(""+(int)usermoeney);
				}
			} catch(NumberFormatException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {


		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 点击确定提款后的检验
	 */
	private void checkoutdata() {
		withdrawmoney = withdraw_money.getText().toString();
		withdrawpassword = withdraw_password.getText().toString();

		// A failure in either parse leaves usermoeney and shurujine at their previous values.
		// Before any success both are 0, so a non-empty amount then gets the minimum-amount
		// message.
		try {
			usermoeney = Double.valueOf(result);
			shurujine=Integer.parseInt(withdrawmoney);
		} catch (Exception  e) {
			e.printStackTrace();
		}
		// Checks run in a fixed order (empty amount, below 100, above balance, empty password),
		// and only the first failing one is reported.
		if (withdrawmoney.isEmpty()) {
			ShowDialog1("请输入您的提现金额");
		}else if (shurujine < 100) {
			ShowDialog1("最低请提现100元宝");
		}else if(shurujine > usermoeney){
			ShowDialog1("提现金额已超过您的账户余额");
		}else if ("".equals(withdrawpassword)) {
			ShowDialog1("请输入您的提现密码");
		}else {
			withdrawrequest();
		}

	}

	/**
	 *  设置提现按钮是否可用，并设置相应的背景图片（避免连续多次提交请求）
	 * @param isEnable
	 */
	private void setTiXianBtnIsEnable(boolean isEnable){
		// Disabling the button and swapping its image stops a second submission while a request is
		// in flight.
		if (isEnable) {
			btn_tixian.setBackgroundResource(R.drawable.tx_queding_button_selector);
		}else{
			btn_tixian.setBackgroundResource(R.drawable.img_tx_querentixian_hui);
		}
		btn_tixian.setEnabled(isEnable);
	}

	/**
	 * 提交提现请求
	 */
	private void withdrawrequest() {
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", "" + memberid);
		map.put("Password", withdrawpassword);
		map.put("drawmoney", withdrawmoney);

		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_DRAWMONEY);

		// Disabled here and re-enabled in both onResponse and onError, so the button never stays
		// locked after a reply or a failure.
		setTiXianBtnIsEnable(false);
		RequestNet.post(context, AppConstants.URL_GET_DRAWMONEY, map, new StringCallback() {

			@Override
			public void onResponse(String result) {

				// 设置提现按钮可用
				setTiXianBtnIsEnable(true);

				// An empty reply is only logged; no dialog is shown and the inputs are kept.
				if (UiUtil.IsValueEmpty(result)) {
					LogUtils.d(TAG, "为空时result:" + result);
				} else {
					Gson gson = new Gson();
					DrawmoneyBean drawmoneyBean = null;
					try {
						drawmoneyBean = gson.fromJson(result, DrawmoneyBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (drawmoneyBean == null) {
						LogUtils.e(TAG, "drawmoneyBean，获取失败");
					} else {
						// Flag 0 shows the server message, -2 and -3 show the base-class dialogs,
						// -4 returns to MainActivity, and 1 means success.
						if (drawmoneyBean.getFlag() == 0) {
							ShowDialog1(drawmoneyBean.getMsg());
						} else if (drawmoneyBean.getFlag() == -2) {
							showDownWireDialog();
						} else if (drawmoneyBean.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (drawmoneyBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class,context);
						} else if (drawmoneyBean.getFlag() == 1) {
							// On success both inputs are cleared. The confirm listener is set
							// again on each use because myDialog1 is shared with GetDrawTimes,
							// which gives it a different action.
							myDialog1.setMessage(drawmoneyBean.getMsg());
							withdraw_money.setText("");
							withdraw_password.setText("");
							myDialog1.show();
							myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									myDialog1.dismiss();
									// Reloads the balance and the draw counts so the screen
									// reflects the completed withdrawal.
									getUserAmount();
									GetDrawTimes();
								}
							});

						}
					}



				}
			}
			@Override
			public void onError(Call call, Exception e) {
				// A network failure is only logged; the inputs are kept so the user can try again.
				LogUtils.e(TAG, "获取失败,获取提现记录:" + e);

				setTiXianBtnIsEnable(true);
			}
		});

	}

	public void getUserAmount() {

		HashMap<String, String> map = new HashMap<String, String>();
		if(CustomApplication.app.userBaseBean!=null){
			guid = CustomApplication.app.userBaseBean.getGuid();
		}
		map.put("guid", guid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_USER_AMOUNT);

		RequestNet.get(context, AppConstants.URL_GET_USER_AMOUNT, map, new StringCallback() {

			@Override
			public void onError(Call arg0, Exception e) {
				LogUtils.e(TAG, "获取失败,getUserAmount-result:" + e);

			}

			@Override
			public void onResponse(String result) {

				LogUtils.d(TAG, "result:" + result);
				Gson gson = new Gson();
				BaseDataObject baseDataObject = null;
				try {
					baseDataObject = gson.fromJson(result, BaseDataObject.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (baseDataObject != null) {
					if (baseDataObject.getFlag() == 0) {
						UiUtil.showToast(context, "" + baseDataObject.getMsg());
					} else if (baseDataObject.getFlag() == -2) {
						showDownWireDialog();
					} else if (baseDataObject.getFlag() == -3) {
						ShowFengjinDialog();
					} else if (baseDataObject.getFlag() == -4) {
						activityStack.backToMain(MainActivity.class,context);
					} else if (baseDataObject.getFlag() == 1) {
						// The callback parameter is also named result, so the outer field must be
						// qualified to store the balance.
						TiXianActivity.this.result = baseDataObject.getResult();

						try {
							if (TiXianActivity.this.result != null) {
								// Also copied into the application-wide userAmount when it parses
								// as a number; a parse failure leaves that value unchanged but
								// still displays the string.
								CustomApplication.app.userAmount = Double.parseDouble(TiXianActivity.this.result);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						LogUtils.d("获取成功", "getUserAmount()-result:" + TiXianActivity.this.result);

						et_leave_money.setText("您的余额为" + TiXianActivity.this.result + "元宝");

					}
				}


			}
		});

	}

	/**
	 * 获取提现的次数
	 */
	public void GetDrawTimes() {

		// Uses the current user's memberid; it stays at its last value, or 0, if no user bean is
		// present.
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", "" + memberid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_GETDRAWTIMES);

		RequestNet.get(context, AppConstants.URL_GET_GETDRAWTIMES, map, new StringCallback() {


			@Override
			public void onError(Call arg0, Exception e) {
				LogUtils.e(TAG, "获取用户提现次数失败:" + e);
			}

			@Override
			public void onResponse(String result) {
				Gson gson = new Gson();
				GetDrawTimesBean getDrawTimesBean = null;
				try {
					getDrawTimesBean = gson.fromJson(result,GetDrawTimesBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (getDrawTimesBean != null) {
					// Flag 0 here blocks the screen: confirming the dialog hides the keyboard and
					// closes this activity.
					if (getDrawTimesBean.getFlag() == 0) {
						myDialog1.setMessage(getDrawTimesBean.getMsg());
						myDialog1.show();
						myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								myDialog1.dismiss();
								closeWindowSoftInput(withdraw_money);
								closeWindowSoftInput(withdraw_password);
								CustomApplication.app.finishActivity(TiXianActivity.this);
							}
						});
					} else if (getDrawTimesBean.getFlag() == -2) {
						showDownWireDialog();
					} else if (getDrawTimesBean.getFlag() == -3) {
						ShowFengjinDialog();
					} else if (getDrawTimesBean.getFlag() == -4) {
						activityStack.backToMain(MainActivity.class,context);
					} else if (getDrawTimesBean.getFlag() == 1) {
						LogUtils.d("获取成功", "getDrawTimesBean-result:" + TiXianActivity.this.result);

						// 剩余提现次数
						String lefttimes = getDrawTimesBean.getLefttimes();
						// 每日提现总次数
						String totaltimes = getDrawTimesBean.getTotaltimes();

						// Both counts are shown exactly as the server sends them, without parsing.
						tv_now_have_time.setText(lefttimes);
						tv_one_day_time.setText(totaltimes);

						//获取手续费率
						try {
							//换算为百分数并取整，即手续费率(包括百分号%)
							double d= Double.parseDouble(getDrawTimesBean.getRate())*100;
							// Pattern "0" rounds half-even to a whole number with no grouping, so
							// parseInt accepts the result. Examples: rate "0.375" gives 37.5,
							// which becomes "38" and shows "38%"; rate "0.125" gives 12.5, which
							// becomes "12".
							DecimalFormat decimalFormat = new DecimalFormat("0");
							int i =Integer.parseInt(decimalFormat.format(d));
							tv_shouxu.setText(i+"%");
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					}
				}



			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen loses focus, for example when another activity
		// covers it.
		closeWindowSoftInput(withdraw_money);
		closeWindowSoftInput(withdraw_password);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
