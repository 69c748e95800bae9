/*
 * A settings screen that connects six rows to actions. Two rows first ask the server about phone
 * binding and then about the pay password, and the answers decide which security or bank-card
 * screen opens. Other rows open the password and phone screens directly, clear a cache directory
 * while reporting its size, or log out. The requests are chained: the phone-state request calls
 * the pay-password request only when its flag is 1 and its state is 0. memberid is read once at
 * creation and sent with every request. The single myDialog1 is reused by all server callbacks.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.db.DatabaseHelper;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.IsBoundPhoneBean;
import com.bririvan.yalebao.model.IsSetPayPasswordBean;
import com.bririvan.yalebao.tools.IOHelper;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

import okhttp3.Call;

public class SetActivity extends BaseActivity {
	protected static final String TAG = "SetActivity";
	/**
	 * Six clickable rows; each gets its own MyOnClickListener instance, and all of them dispatch
	 * on the clicked view's id.
	 */
	private LinearLayout ll_01, ll_02, ll_03, ll_04, ll_05, ll_06;
	private Context context;
	
	private View view_title;
	private ImageView iv_title_right;
	/**
	 * Directory measured by totalCacheSize and emptied by the clear-cache row; set from
	 * DatabaseHelper.CACHE_DIR in onCreate.
	 */
	private File cacheDir;
	/**
	 * Megabyte figure formatted by totalCacheSize; it stays empty until onCreate has measured the
	 * directory.
	 */
	private String cacheSize = "";
	/**
	 * Shared by every callback below; each use replaces its message and its confirm-button
	 * listener, so the most recent caller decides what confirm does.
	 */
	private MyDialog1 myDialog1;
	/**
	 * Stays 0 when no user data exists at creation, in which case every request sends "0" as
	 * memberid.
	 */
	private int memberid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		// Registers the screen so that CustomApplication.app.finishActivity can close it later
		// from the callbacks and the back button.
		CustomApplication.app.addActivity(this);
		context = this;

		// Shows the back image on the left and the title text, and hides both right-side controls;
		// see setTitle for the argument order.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "设置",
				0, View.GONE, View.GONE,0, true);

		ll_01 = (LinearLayout) findViewById(R.id.ll_01);
		ll_05 = (LinearLayout) findViewById(R.id.ll_05);
		ll_02 = (LinearLayout) findViewById(R.id.ll_02);
		ll_03 = (LinearLayout) findViewById(R.id.ll_03);
		ll_04 = (LinearLayout) findViewById(R.id.ll_04);
		ll_06 = (LinearLayout) findViewById(R.id.ll_06);
		ll_01.setOnClickListener(new MyOnClickListener());
		ll_02.setOnClickListener(new MyOnClickListener());
		ll_03.setOnClickListener(new MyOnClickListener());
		ll_04.setOnClickListener(new MyOnClickListener());
		ll_05.setOnClickListener(new MyOnClickListener());
		ll_06.setOnClickListener(new MyOnClickListener());
		// cacheDir must be set before totalCacheSize runs and before any clear-cache click reaches
		// IOHelper.
		cacheDir = new File(DatabaseHelper.CACHE_DIR);
		totalCacheSize();
		
		
		myDialog1 = new MyDialog1(context);
		
		// userBaseBean can be null, for example after Logout clears it, so memberid keeps its
		// default of 0.
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
	}

	/**
	 * Sums the directory's bytes and converts them to megabytes with grouping and two decimals.
	 * For example, 3,670,016 bytes / 1,048,576 = 3.5 gives "3.50", and 0 bytes gives "0.00".
	 */
	private void totalCacheSize() {
		long size = IOHelper.totalFileSize(cacheDir);
		NumberFormat nf = new DecimalFormat("#,##0.00");
		cacheSize = nf.format((double) size / (1024 * 1024)); // 字节数换算为 M
	}

	class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Ids that are not listed fall through and do nothing.
			switch (v.getId()) {
			case R.id.ll_01:// 账户安全
				// Account-security row; on success this chain ends at BoundBankCardActivity via
				// Isboundphone1 and Issetpaypassword1.
				Isboundphone1();
				
				break;
			case R.id.ll_02:// 登录密码
				Intent intent1 = new Intent(SetActivity.this,
						PassWordActivity.class);
				startActivity(intent1);
				break;
			case R.id.ll_03:// 支付安全
				// Pay-security row; on success this chain ends at SafeCodeActivity or
				// ChangePayPasswordActivity via Issetpaypassword.
				Isboundphone();
				break;
			case R.id.ll_04:// 绑定手机号
				Intent intent2= new Intent(SetActivity.this,
						BoundPhoneActivity.class);
				startActivity(intent2);
				break;
			case R.id.ll_05:// 清除缓存
				IOHelper.deleteAllFiles(cacheDir);
				// The message uses cacheSize measured before the deletion, which is the amount
				// just cleared. The line after re-measures the directory, so the next click
				// reports what remained.
				ShowDialog1("已清除缓存"+cacheSize+"M");
				
				totalCacheSize();
				break;
			case R.id.ll_06:// 退出登录
				Logout();
				break;
			}
		}
	}
	
	/**
	 * Clears local login state before contacting the server, so the user is logged out locally
	 * even if the request fails. memberid goes into params first, because userBaseBean is nulled
	 * below.
	 */
	public void Logout() {
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("memberid", memberid + "");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_LOGOUT);
		
		// 本地处理
			CustomApplication.app.isLogin = false;
			CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_PWD, "");
			CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_TYPE, "0");
			// Switches the main screen to tab 0; MainActivity.mainActivity is dereferenced here
			// and must already exist.
			MainActivity.mainActivity.performClickBtn(0);
			CustomApplication.app.userBaseBean = null;

		// 通知服务器
		RequestNet.get(context, AppConstants.URL_LOGOUT, params1,
				new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1) {
						dismissLoadingDialog();
						LogUtils.e(TAG, "获取失败,getUserAmount-result:" + arg1);
						CustomApplication.app.finishActivity(SetActivity.this);
						
						
						
					}

					@Override
					public void onResponse(String result) {
						dismissLoadingDialog();

						LogUtils.d(TAG, "result:" + result);
						Gson gson = new Gson();
						BaseDataObject baseDataObject = null;
						try {
							baseDataObject = gson.fromJson(result, BaseDataObject.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (baseDataObject != null) {
							if (baseDataObject.getFlag() != 1) {

								ShowDialog1(baseDataObject.getMsg());

							}
							CustomApplication.app.finishActivity(SetActivity.this);
						}

					}
				});
		// Runs right after RequestNet.get returns, without waiting for either callback.
		MainActivity.mainActivity.setAlias("");
	}
	
	
	/**
	 * 判断是否绑定手机号
	 */
	public void Isboundphone() {
		// The first step of the pay-security chain asks the server whether the member's phone is
		// bound.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberid", "" + memberid);

		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_TELEPHONESTATE);
		RequestNet.get(context, AppConstants.URL_GET_TELEPHONESTATE, params,
				new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1) {
						LogUtils.e(TAG, "获取失败,获取提现记录:" + arg1);
					}

					@Override
					public void onResponse(String result) {

						// An empty body is only logged; the user sees nothing.
						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "为空时result:" + result);

						} else {
							Gson gson = new Gson();
							IsBoundPhoneBean isBoundPhoneBean = null;
							try {
								isBoundPhoneBean = gson.fromJson(result, IsBoundPhoneBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// A parse failure is only logged. Flag 0 shows the server's message,
							// and its confirm just dismisses the dialog.
							if (isBoundPhoneBean == null) {
								LogUtils.e(TAG, "IsSetPayPasswordBean，获取失败");

							} else if (isBoundPhoneBean.getFlag() == 0) {
								myDialog1.setMessage(isBoundPhoneBean.getMsg());
								myDialog1.show();
								myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										myDialog1.dismiss();
									}
								});

							} else if (isBoundPhoneBean.getFlag() == -2) {// 下线
																			// 停用
																			// 暂停服务
								showDownWireDialog();
							} else if (isBoundPhoneBean.getFlag() == -3) {// 封禁
								// Flags -2 and -3 use dialogs inherited from BaseActivity. Flag -4
								// goes back to MainActivity through activityStack. Flags outside
								// 1, 0, -2, -3 and -4 are ignored.
								ShowFengjinDialog();
							} else if (isBoundPhoneBean.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class,
										context);
							} else if (isBoundPhoneBean.getFlag() == 1) {
								// State 0 continues to the pay-password check. Any other state
								// asks the user to bind a phone, and confirm opens
								// BoundPhoneActivity.
								int boundphonestate = isBoundPhoneBean.getState();
								if (boundphonestate==0) {
									Issetpaypassword();
								}else {
									myDialog1.setMessage("为了您的资金安全，请绑定手机号");
									myDialog1.show();
									
									myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											startActivity(new Intent(SetActivity.this, BoundPhoneActivity.class));
											myDialog1.dismiss();
										}
									});
									
									
								}
								
							}
						}
					}
				});

	}
	
	/**
	 * Same request and flag handling as Isboundphone, except that state 0 continues to
	 * Issetpaypassword1 and therefore ends at the bank-card screen.
	 */
	public void Isboundphone1() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberid", "" + memberid);

		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_TELEPHONESTATE);
		RequestNet.get(context, AppConstants.URL_GET_TELEPHONESTATE, params,
				new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1) {
						LogUtils.e(TAG, "获取失败,获取提现记录:" + arg1);
					}

					@Override
					public void onResponse(String result) {

						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "为空时result:" + result);

						} else {
							Gson gson = new Gson();
							IsBoundPhoneBean isBoundPhoneBean = null;
							try {
								isBoundPhoneBean = gson.fromJson(result, IsBoundPhoneBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (isBoundPhoneBean == null) {
								LogUtils.e(TAG, "IsSetPayPasswordBean，获取失败");

							} else if (isBoundPhoneBean.getFlag() == 0) {
								myDialog1.setMessage(isBoundPhoneBean.getMsg());
								myDialog1.show();
								myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										myDialog1.dismiss();
									}
								});

							} else if (isBoundPhoneBean.getFlag() == -2) {// 下线
																			// 停用
																			// 暂停服务
								showDownWireDialog();
							} else if (isBoundPhoneBean.getFlag() == -3) {// 封禁
								ShowFengjinDialog();
							} else if (isBoundPhoneBean.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class,
										context);
							} else if (isBoundPhoneBean.getFlag() == 1) {
								int boundphonestate = isBoundPhoneBean.getState();
								if (boundphonestate==0) {
									Issetpaypassword1();
								}else {
									myDialog1.setMessage("为了您的资金安全，请绑定手机号");
									myDialog1.show();
									
									myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											startActivity(new Intent(SetActivity.this, BoundPhoneActivity.class));
											myDialog1.dismiss();
										}
									});
									
									
								}
								
							}
						}
					}
				});

	}
	
	/**
	 * Unlike Issetpaypassword1, this shows no loading dialog and no prompt. Flag 0 opens
	 * SafeCodeActivity straight away, and flag 1 opens ChangePayPasswordActivity.
	 */
	public void Issetpaypassword() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberid", "" + memberid);

		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSETPAYPASSWORD);
		RequestNet.get(context, AppConstants.URL_GET_ISSETPAYPASSWORD, params,
				new StringCallback() {
					@Override
					public void onError(Call arg0, Exception arg1) {
						LogUtils.e(TAG, "获取失败,获取提现记录:" + arg1);
					}

					@Override
					public void onResponse(String result) {

						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "为空时result:" + result);

						} else {
							Gson gson = new Gson();
							IsSetPayPasswordBean isSetPayPasswordBean = null;
							try {
								isSetPayPasswordBean = gson.fromJson(result, IsSetPayPasswordBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (isSetPayPasswordBean == null) {
								LogUtils.e(TAG, "IsSetPayPasswordBean，获取失败");

							} else if (isSetPayPasswordBean.getFlag() == 0) {
								// Flag 0 leads here to SafeCodeActivity without a dialog.
								startActivity(new Intent(SetActivity.this, SafeCodeActivity.class));

							} else if (isSetPayPasswordBean.getFlag() == -2) {// 下线
																			// 停用
																			// 暂停服务
								showDownWireDialog();
							} else if (isSetPayPasswordBean.getFlag() == -3) {// 封禁
								ShowFengjinDialog();
							} else if (isSetPayPasswordBean.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class,
										context);
							} else if (isSetPayPasswordBean.getFlag() == 1) {// 修改安全码
								Intent intent = new Intent(SetActivity.this, ChangePayPasswordActivity.class);
								startActivity(intent);
								
							}
						}
					}
				});

	}
	
	/**
	 * Shows the loading dialog before the request; both callbacks dismiss it before doing anything
	 * else, so it cannot stay on screen after a reply or an error.
	 */
	public void Issetpaypassword1() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberid", "" + memberid);

		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSETPAYPASSWORD);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_ISSETPAYPASSWORD, params,
				new StringCallback() {
					@Override
					public void onError(Call arg0, Exception arg1) {
						dismissLoadingDialog();
						LogUtils.e(TAG, "获取失败,获取提现记录:" + arg1);
					}

					@Override
					public void onResponse(String result) {
						dismissLoadingDialog();

						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "为空时result:" + result);

						} else {
							Gson gson = new Gson();
							IsSetPayPasswordBean isSetPayPasswordBean = null;
							try {
								isSetPayPasswordBean = gson.fromJson(result, IsSetPayPasswordBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (isSetPayPasswordBean == null) {
								LogUtils.e(TAG, "IsSetPayPasswordBean，获取失败");

							} else if (isSetPayPasswordBean.getFlag() == 0) {
								
								// Flag 0 means setting up the withdrawal password must come first,
								// and only confirm opens SafeCodeActivity.
								myDialog1.setMessage("请先设置您的提现密码");
								myDialog1.show();
								
								myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
							
										startActivity(new Intent(SetActivity.this, SafeCodeActivity.class)); 
										myDialog1.dismiss();
										
									}
								});
								
								

							} else if (isSetPayPasswordBean.getFlag() == -2) {// 下线
																			// 停用
																			// 暂停服务
								showDownWireDialog();
							} else if (isSetPayPasswordBean.getFlag() == -3) {// 封禁
								ShowFengjinDialog();
							} else if (isSetPayPasswordBean.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class,
										context);
							} else if (isSetPayPasswordBean.getFlag() == 1) {
								// Flag 1 opens BoundBankCardActivity, which ends the
								// account-security chain.
								Intent intent = new Intent(SetActivity.this, BoundBankCardActivity.class);
								startActivity(intent);
								
							}
						}
					}
				});

	}

	/**
	 * Looks up the title views under R.id.view_title on every call and stores the right image in
	 * iv_title_right. All three clickable title views share onClickListener, which reacts only to
	 * the left image.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int tvLeftVisiblity, int ivLeftVisiblity,
			int drawableLeftId, String btnTitle, int drawableTitleId,
			int tvRightVisiblity, int ivRightVisiblity, int drawableRightId,
			boolean visible) {
		View view_title = (View) findViewById(R.id.view_title);
		// When visible is false the whole bar is hidden, but its children are still configured
		// below.
		if (visible) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}

		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(btnTitle);

		TextView tv_title_left = (TextView) view_title
				.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(tvLeftVisiblity);
		ImageView iv_title_left = (ImageView) view_title
				.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(ivLeftVisiblity);
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(drawableLeftId);

		TextView tv_title_right = (TextView) view_title
				.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(tvRightVisiblity);
		tv_title_right.setOnClickListener(onClickListener);

		iv_title_right = (ImageView) view_title
				.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(ivRightVisiblity);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(drawableRightId);
	}

	/**
	 * This field initializer runs at construction, before onCreate, so setTitle never attaches a
	 * null listener. Clicks on the right-side views match no case and are ignored.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(SetActivity.this);
				break;
			
			}
		}
	};

	
}
