/*
 * Shows the wallet screen: it refreshes the balance on every resume and sends taps on its five
 * rows to top-up, withdrawal, bank-card and record screens. The bank-card and withdrawal rows each
 * run three server checks in a chain, and each check starts from the previous one's success
 * callback: first the phone is verified, then the withdrawal password is set, then a bank card is
 * bound. The bank-card row goes through Isboundphone1, Issetpaypassword1 and Issetbankcard, ending
 * at BankCardActivity. The withdrawal row goes through Isboundphone, Issetpaypassword and
 * Issetbankcard1, ending at TiXianActivity. Every reply carries a flag: 1 continues, 0 shows a
 * message, and -2, -3 and -4 go to handlers inherited from BaseActivity.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.IsBoundPhoneBean;
import com.bririvan.yalebao.model.IsSetBankCardBean;
import com.bririvan.yalebao.model.IsSetBankCardModel;
import com.bririvan.yalebao.model.IsSetPayPasswordBean;
import com.bririvan.yalebao.tabChongZhi.ChongzhiActivity2;
import com.bririvan.yalebao.tools.NoDoubleClickUtils;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Serves as the click listener for the five wallet rows, while the title bar uses the separate
 * onClickListener field below.
 */
public class QianBaoActivity extends BaseActivity implements OnClickListener {
	private String TAG = "QianBaoActivity";
	private Context context;
	private View view_title;
	private ImageView iv_title_right;
	private LinearLayout ll_bc, ll_cz, ll_tx, ll_cz_record, ll_tx_record;
	/**
	 * Read once in onCreate from the logged-in user; when no user bean exists it stays 0, and
	 * every check then sends memberid 0.
	 */
	private int memberid;
	/**
	 * One dialog shared by every check; each branch sets the message and replaces the confirm
	 * listener, so only the most recent listener is active.
	 */
	private MyDialog1 myDialog1;
	/**
	 * Assigned only by Issetpaypassword on flag 1 and sent as an extra by both bank-card methods;
	 * the bank-card row's chain never assigns it, so there it carries the value from an earlier
	 * withdrawal check on this screen, or null.
	 */
	private String paypass;
	/**
	 * Starts as an empty string so the balance request sends an empty guid, not null, when no user
	 * bean exists.
	 */
	private String guid = "";
	private TextView txt_money_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qian_bao);
		// Registers this screen with CustomApplication's activity list; the back button later
		// closes it through the same object's finishActivity.
		CustomApplication.app.addActivity(this);
		context = this;
		// Shows only the back image and the title; the left text and both right-side controls are
		// hidden, and 0 is passed as the drawable for hidden views.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "钱包",
				0, View.GONE, View.GONE, 0, true);
		ll_bc = (LinearLayout) findViewById(R.id.ll_bc);
		ll_cz = (LinearLayout) findViewById(R.id.ll_cz);
		ll_tx = (LinearLayout) findViewById(R.id.ll_tx);
		ll_cz_record = (LinearLayout) findViewById(R.id.ll_cz_record);
		ll_tx_record = (LinearLayout) findViewById(R.id.ll_tx_record);

		txt_money_left = (TextView) findViewById(R.id.txt_money_left);
		ll_bc.setOnClickListener(this);
		ll_cz.setOnClickListener(this);
		ll_tx.setOnClickListener(this);
		ll_cz_record.setOnClickListener(this);
		ll_tx_record.setOnClickListener(this);
		// Built here, before any request can be sent, because every callback below uses it.
		myDialog1 = new MyDialog1(context);
		// This guard keeps onCreate from failing when no user is logged in; memberid and guid then
		// keep their defaults.
		if (CustomApplication.app.userBaseBean!=null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
			guid=CustomApplication.app.userBaseBean.getGuid();
		}
	}
@Override
    protected void onResume() {
	super.onResume();
	// The balance is fetched on every resume rather than once in onCreate, so it is refreshed
	// after the user returns from top-up or withdrawal screens.
	getUserAmount();
}
	/**
	 * Configures the title bar: each int except the three drawables is passed straight to
	 * setVisibility, so callers must pass View.VISIBLE, INVISIBLE or GONE.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
			String title, int imgTitleDrawable, int textRight, int imgRight,
			int imgRightDrawable, boolean isShow) {
		// This local variable, not the view_title field, holds the bar; isShow decides whether the
		// whole bar appears.
		View view_title = findViewById(R.id.view_title);
		if (isShow == true) {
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
		// All three title controls share onClickListener, but it reacts only to the left image;
		// taps on the right text or image fall to its default branch and do nothing.
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftDrawable);
		TextView tv_title_right = (TextView) view_title
				.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);
		tv_title_right.setOnClickListener(onClickListener);
		// Only the right image is kept in a field; the other title views stay local to this call.
		iv_title_right = (ImageView) view_title
				.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
	}

	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_left:
				// Closes this screen through CustomApplication rather than calling finish()
				// directly.
				CustomApplication.app.finishActivity(QianBaoActivity.this);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Bank-card row: starts the chain Isboundphone1, then Issetpaypassword1, then
		// Issetbankcard, which ends at BankCardActivity.
		case R.id.ll_bc:
			Isboundphone1();
			break;
		case R.id.ll_cz:
			// Only the top-up row is guarded against rapid repeat taps; the other rows start their
			// request or screen on every tap.
			if (!NoDoubleClickUtils.isDoubleClick()) {
				startActivity(new Intent(this, ChongzhiActivity2.class));
			}

			break;
		// Withdrawal row: starts Isboundphone, which leads through Issetpaypassword and
		// Issetbankcard1 to TiXianActivity.
		case R.id.ll_tx:
			Isboundphone();
			break;
		case R.id.ll_cz_record:
			startActivity(new Intent(this, ChargeRecordListActivity.class));
			break;
		case R.id.ll_tx_record:
			startActivity(new Intent(this, WithdrawRecordListActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * First withdrawal step: asks the server for this member's phone state and continues to
	 * Issetpaypassword only when the flag is 1 and the state is 0.
	 */
	public void Isboundphone() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", "" + memberid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_TELEPHONESTATE);
		RequestNet.get(context, AppConstants.URL_GET_TELEPHONESTATE, map,
				new StringCallback() {

					// 通过该接口，判断该用户当前的绑定手机是否通过了验证
					@Override
					public void onResponse(String result) {
						// An empty reply ends the chain here without any dialog, so to the user
						// the tap seems to do nothing.
						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "为空时result:" + result);
							return;
						}
						Gson gson = new Gson();
						IsBoundPhoneBean isBoundPhoneBean = null;
						// A malformed reply is caught here and leaves the bean null, which the
						// next check turns into a logged early return.
						try {
							isBoundPhoneBean = gson.fromJson(result,
									IsBoundPhoneBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (isBoundPhoneBean == null) {
							LogUtils.e(TAG, "IsSetPayPasswordBean，获取失败");
							return;
						}

						// With flag 0 the server's message is shown and confirm only closes the
						// dialog; flags -2, -3 and -4 go to the BaseActivity handlers, and any
						// flag not listed is ignored.
						if (isBoundPhoneBean.getFlag() == 0) {
							myDialog1.setMessage(isBoundPhoneBean.getMsg());
							myDialog1.show();
							myDialog1.btn_confirm
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											myDialog1.dismiss();
										}
									});
						} else
						if (isBoundPhoneBean.getFlag() == -2) {
							showDownWireDialog();
						} else
						if (isBoundPhoneBean.getFlag() == -3) {
							ShowFengjinDialog();
						} else
						if (isBoundPhoneBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						}
						// 获取详细信息
						else if (isBoundPhoneBean.getFlag() == 1) {
							int state = isBoundPhoneBean.getState();
							// State 0 is the only value that advances; any other state, for
							// example 1, shows the bind-phone prompt, whose confirm opens
							// BoundPhoneActivity.
							if (state == 0) {
								Issetpaypassword();
							} else {
								myDialog1.setMessage("为了您的资金安全，请绑定手机号");
								myDialog1.show();
								myDialog1.btn_confirm
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												startActivity(new Intent(
														QianBaoActivity.this,
														BoundPhoneActivity.class));
												myDialog1.dismiss();
											}
										});
							}
						}

					}

					// A network failure is only logged; the chain stops and the user sees nothing.
					@Override
					public void onError(Call arg0, Exception arg1) {
						LogUtils.e(TAG, "获取失败,获取提现记录:" + arg1);
					}
				});
	}

	/**
	 * 获取该用户当前的绑定手机是否通过了验证
	 */
	public void Isboundphone1() {
		// Makes the same request with the same branches as Isboundphone, except that state 0
		// continues to Issetpaypassword1, which puts this call on the bank-card path.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", "" + memberid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_TELEPHONESTATE);
		RequestNet.get(context, AppConstants.URL_GET_TELEPHONESTATE, map,
				new StringCallback() {

					// 通过该接口，判断该用户当前的绑定手机是否通过了验证
					@Override
					public void onResponse(String result) {
						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "为空时result:" + result);
							return;
						}
						Gson gson = new Gson();
						IsBoundPhoneBean isBoundPhoneBean = null;
						try {
							isBoundPhoneBean = gson.fromJson(result,
									IsBoundPhoneBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (isBoundPhoneBean == null) {
							LogUtils.e(TAG, "IsSetPayPasswordBean，获取失败");
							return;
						}

						if (isBoundPhoneBean.getFlag() == 0) {
							myDialog1.setMessage(isBoundPhoneBean.getMsg());
							myDialog1.show();
							myDialog1.btn_confirm
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											myDialog1.dismiss();
										}
									});
						} else if (isBoundPhoneBean.getFlag() == -2) {
							showDownWireDialog();
						} else if (isBoundPhoneBean.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (isBoundPhoneBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						}
						// 获取详细信息
						else if (isBoundPhoneBean.getFlag() == 1) {
							int state = isBoundPhoneBean.getState();
							if (state == 0) {
								Issetpaypassword1();
							} else {
								myDialog1.setMessage("为了您的资金安全，请绑定手机号");
								myDialog1.show();
								myDialog1.btn_confirm
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												startActivity(new Intent(
														QianBaoActivity.this,
														BoundPhoneActivity.class));
												myDialog1.dismiss();
											}
										});
							}
						}

					}

					@Override
					public void onError(Call arg0, Exception arg1) {
						LogUtils.e(TAG, "获取失败,获取提现记录:" + arg1);
					}
				});

	}

	/**
	 * Second withdrawal step: checks whether a withdrawal password exists. Flag 0 offers
	 * SafeCodeActivity, and flag 1 stores the returned paypass before calling Issetbankcard1.
	 */
	public void Issetpaypassword() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", "" + memberid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSETPAYPASSWORD);
		RequestNet.get(context, AppConstants.URL_GET_ISSETPAYPASSWORD, map,
				new StringCallback() {
					// 根据memberid查询密码设置情况
					@Override
					public void onResponse(String result) {
						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "为空时result:" + result);
							return;
						}
						Gson gson = new Gson();
						IsSetPayPasswordBean isSetPayPasswordBean = null;
						try {
							isSetPayPasswordBean = gson.fromJson(result,
									IsSetPayPasswordBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (isSetPayPasswordBean == null) {
							LogUtils.e(TAG, "IsSetPayPasswordBean，获取失败");
							return;
						}

						if (isSetPayPasswordBean.getFlag() == 0) {
							myDialog1.setMessage("请先设置您的提现密码");
							myDialog1.show();
							myDialog1.btn_confirm
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											startActivity(new Intent(
													QianBaoActivity.this,
													SafeCodeActivity.class));
											myDialog1.dismiss();
										}
									});
						} else
						if (isSetPayPasswordBean.getFlag() == -2) {
							showDownWireDialog();
						} else
						if (isSetPayPasswordBean.getFlag() == -3) {
							ShowFengjinDialog();
						} else
						if (isSetPayPasswordBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						}
						// 获取详细信息
						else if (isSetPayPasswordBean.getFlag() == 1) {
							// This must be assigned before Issetbankcard1 runs, because that
							// method reads the field when it builds its Intent.
							paypass = isSetPayPasswordBean.getPaypass();
							Issetbankcard1();
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1) {
						LogUtils.e(TAG, "获取失败,获取提现记录:" + arg1);
					}
				});
	}

	/**
	 * Bank-card counterpart of Issetpaypassword: it has the same branches, but flag 1 goes to
	 * Issetbankcard and leaves paypass unchanged.
	 */
	public void Issetpaypassword1() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", "" + memberid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSETPAYPASSWORD);
		RequestNet.get(context, AppConstants.URL_GET_ISSETPAYPASSWORD, map,
				new StringCallback() {
					// 根据memberid查询密码设置情况

					@Override
					public void onResponse(String result) {
						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "为空时result:" + result);
							return;
						}
						Gson gson = new Gson();
						IsSetPayPasswordBean isSetPayPasswordBean = null;
						try {
							isSetPayPasswordBean = gson.fromJson(result,
									IsSetPayPasswordBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (isSetPayPasswordBean == null) {
							LogUtils.e(TAG, "IsSetPayPasswordBean，获取失败");
							return;
						}

						if (isSetPayPasswordBean.getFlag() == 0) {
							myDialog1.setMessage("请先设置您的提现密码");
							myDialog1.show();
							myDialog1.btn_confirm
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											startActivity(new Intent(
													QianBaoActivity.this,
													SafeCodeActivity.class));
											myDialog1.dismiss();
										}
									});
						} else
						if (isSetPayPasswordBean.getFlag() == -2) {
							showDownWireDialog();
						} else
						if (isSetPayPasswordBean.getFlag() == -3) {
							ShowFengjinDialog();
						} else
						if (isSetPayPasswordBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class,
									context);
						}
						// 获取详细信息
						else if (isSetPayPasswordBean.getFlag() == 1) {
							Issetbankcard();
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1) {
						LogUtils.e(TAG, "获取失败,获取提现记录:" + arg1);
					}
				});

	}

	/**
	 * Last bank-card step: checks whether a card is bound. Flag 0 offers BoundBankCardActivity,
	 * and flag 1 opens BankCardActivity with the holder, card number and bank name from the reply
	 * plus the paypass field.
	 */
	public void Issetbankcard() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", "" + memberid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSETBANKCARD);
		// Only the two bank-card queries show a loading dialog; both callbacks dismiss it first,
		// so it closes on every outcome, including empty or unparsable replies.
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_ISSETBANKCARD, map,
				new StringCallback() {
					// 查询是否绑定银行卡
					@Override
					public void onResponse(String result) {
						dismissLoadingDialog();
						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "为空时result:" + result);
							return;
						}
						Gson gson = new Gson();
						IsSetBankCardModel isSetBankCardModel = null;
						try {
							isSetBankCardModel = gson.fromJson(result,
									IsSetBankCardModel.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (isSetBankCardModel == null) {
							LogUtils.e(TAG, "isSetBankCardModel，获取失败");
							return;
						}

						if (isSetBankCardModel.getFlag() == 0) {
							myDialog1.setMessage("您尚未绑定银行卡，请绑定");
							myDialog1.show();
							// This background change stays on the shared dialog's confirm button,
							// so later dialogs from this screen keep it.
							myDialog1.btn_confirm
									.setBackgroundResource(R.drawable.img_cz_bd_chang);
							myDialog1.btn_confirm
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											startActivity(new Intent(
													QianBaoActivity.this,
													BoundBankCardActivity.class));
											myDialog1.dismiss();
										}
									});
						} else
						if (isSetBankCardModel.getFlag() == -2) {
							showDownWireDialog();
						} else
						if (isSetBankCardModel.getFlag() == -3) {
							ShowFengjinDialog();
						} else
						if (isSetBankCardModel.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else // 获取详细信息
						if (isSetBankCardModel.getFlag() == 1) {
							IsSetBankCardBean result1 = isSetBankCardModel
									.getBankinfo();
							// When flag 1 arrives without a bankinfo object, the error is only
							// logged and no screen opens.
							if (result1 == null) {
								LogUtils.e(TAG, "isSetBankCardModel-result=null");
							} else {
								String accountholder = result1
										.getAccountholder();
								String bankcardid = result1.getBankcardid();
								String bankname = result1.getBankname();
								Intent intent = new Intent();
								intent.putExtra("accountholder", accountholder);
								intent.putExtra("bankcardid", bankcardid);
								intent.putExtra("bankname", bankname);
								// Sends whatever the paypass field holds at this moment; on this
								// path it is not refreshed by the preceding password check.
								intent.putExtra("paypass", paypass);
								intent.setClass(QianBaoActivity.this,
										BankCardActivity.class);
								startActivity(intent);
							}
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1) {
						dismissLoadingDialog();
						LogUtils.e(TAG, "获取失败,获取提现记录:" + arg1);
					}
				});
	}

	/**
	 * Last withdrawal step; it matches Issetbankcard except that success opens TiXianActivity.
	 */
	public void Issetbankcard1() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", "" + memberid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSETBANKCARD);
		// The loading dialog covers only this request; the two earlier checks in the chain run
		// without it.
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_ISSETBANKCARD, map,
				new StringCallback() {

					// 查询是否绑定银行卡
					@Override
					public void onResponse(String result) {
						dismissLoadingDialog();
						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "为空时result:" + result);
							return;
						}
						Gson gson = new Gson();
						IsSetBankCardModel isSetBankCardModel = null;
						try {
							isSetBankCardModel = gson.fromJson(result,
									IsSetBankCardModel.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (isSetBankCardModel == null) {
							LogUtils.e(TAG, "isSetBankCardModel，获取失败");
							return;
						}

						if (isSetBankCardModel.getFlag() == 0) {
							myDialog1.setMessage("您尚未绑定银行卡，请绑定");
							myDialog1.show();
							myDialog1.btn_confirm
									.setBackgroundResource(R.drawable.img_cz_bd_chang);
							myDialog1.btn_confirm
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											startActivity(new Intent(
													QianBaoActivity.this,
													BoundBankCardActivity.class));
											myDialog1.dismiss();
										}
									});
						} else
						if (isSetBankCardModel.getFlag() == -2) {
							showDownWireDialog();
						} else
						if (isSetBankCardModel.getFlag() == -3) {
							ShowFengjinDialog();
						} else
						if (isSetBankCardModel.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						}
						// 获取详细信息
						else if (isSetBankCardModel.getFlag() == 1) {
							IsSetBankCardBean result1 = isSetBankCardModel
									.getBankinfo();
							if (result1 == null) {
								LogUtils.e(TAG, "isSetBankCardModel-result=null");
							} else {
								String accountholder = result1
										.getAccountholder();
								String bankcardid = result1.getBankcardid();
								String bankname = result1.getBankname();
								Intent intent = new Intent();
								intent.putExtra("accountholder", accountholder);
								intent.putExtra("bankcardid", bankcardid);
								intent.putExtra("bankname", bankname);
								// Reads the paypass that Issetpaypassword stored just before it
								// called this method.
								intent.putExtra("paypass", paypass);
								intent.setClass(QianBaoActivity.this,
										TiXianActivity.class);
								startActivity(intent);
							}
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1) {
						dismissLoadingDialog();
						LogUtils.e(TAG, "获取失败,获取提现记录:" + arg1);
					}
				});

	}

	/**
	 * 获取余额
	 */
	public void getUserAmount() {
		// Placeholder shown until a reply arrives; after an error or a flag other than 1 it is
		// left on screen.
		txt_money_left.setText("获取中..");
		HashMap<String, String> map = new HashMap<String, String>();
		// Unlike the other queries, this one identifies the user by guid rather than by memberid.
		map.put("guid", guid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_USER_AMOUNT);
		RequestNet.get(context, AppConstants.URL_GET_USER_AMOUNT, map,
				new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1) {
						LogUtils.e(TAG, "获取失败,getUserAmount-result:" + arg1);

					}

					@Override
					public void onResponse(String result) {
						LogUtils.d(TAG, "result:" + result);
						// There is no empty check here: Gson returns null for empty input, so the
						// null test below covers both that case and parse failures.
						Gson gson = new Gson();
						BaseDataObject amountEntity = null;
						try {
							amountEntity = gson.fromJson(result,
									BaseDataObject.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (amountEntity == null) {
							return;
						}
						// Flag 0 shows the server message as a toast instead of through the shared
						// dialog.
						if (amountEntity.getFlag() == 0) {
							UiUtil.showToast(
									context,
									""
											+ amountEntity
													.getMsg());
						} else if (amountEntity.getFlag() == -2) {
							showDownWireDialog();
						} else if (amountEntity.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (amountEntity.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (amountEntity.getFlag() == 1) {
							String result1 = amountEntity.getResult();
							if (result1 != null) {
								try {
									// Caches the balance on the application object; if the value
									// cannot be parsed, the previous cached amount is kept while
									// the raw text is still displayed below.
									CustomApplication.app.userAmount = Double
											.parseDouble(result1);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							LogUtils.d("获取成功", "getUserAmount()-result:" + result1);
							// Displays the server string unformatted, so "12.5" becomes "12.5 元宝".
							txt_money_left.setText(result1 + " 元宝");
						}
					}
				});
	}

}
