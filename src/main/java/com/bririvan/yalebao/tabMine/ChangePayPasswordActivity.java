/*
 * Collects the old password, a new password and its confirmation, checks them locally, then posts
 * them with the member id to the URL in AppConstants.URL_GET_SETPAYPASSWORD. The save button
 * triggers changepayPsw, which disables that button for the duration of the request. Both network
 * callbacks re-enable the button. The response's flag then picks a toast, one of the BaseActivity
 * dialogs, a return to MainActivity, or the success dialog that closes this screen.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

public class ChangePayPasswordActivity extends BaseActivity {
	private  String TAG = "ChangePayPasswordActivity";
	private Context context;
	private View view_title;
	private ImageView iv_title_right;
	
	private EditText edit_old_psw;
	private EditText edit_new_psw;
	private EditText et_sure_psw;
	private ImageView img_change;				// 保存修改

	private MyDialog1 myDialog1;				// 修改密码成功提示对话框
	
	/**
	 * Read from the application's user bean just before each request; if that bean is null it
	 * keeps its last value, starting at 0, so "0" would be sent.
	 */
	private int memberid; //会员ID
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_paypwd);
		CustomApplication.app.addActivity(this);
		context = this;
		edit_old_psw = (EditText) findViewById(R.id.edit_old_psw);
		edit_new_psw = (EditText) findViewById(R.id.edit_new_psw);
		et_sure_psw = (EditText) findViewById(R.id.et_sure_psw);
		
		img_change = (ImageView)findViewById(R.id.img_change);
		img_change.setOnClickListener(onClickListener);
		
		// Shows the title bar with only the left image visible, which acts as back through
		// onClickListener; the right text and image are hidden, and the right image gets drawable
		// id 0.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "\u63d0\u73b0\u5bc6\u7801", 0, View.GONE, View.GONE, 0, true);

		// Built once and reused on every success; its confirm button gets a new click listener
		// each time success is shown.
		myDialog1 = new MyDialog1(context);	// 修改密码结果提示框
	}


	/**
	 * Looks the title views up inside a local view_title that shadows the field of the same name,
	 * and applies each visibility argument as given, so callers pass View constants. The right
	 * text and right image share onClickListener, but their clicks hit the default case and do
	 * nothing.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable, int textRight,
			int imgRight, int imgRightDrawable, boolean isShow) {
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
	

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_title_left:
				// Hides the keyboard for each field before finishing, the same steps onPause and
				// the success path take.
				closeWindowSoftInput(edit_old_psw);
				closeWindowSoftInput(edit_new_psw);
				closeWindowSoftInput(et_sure_psw);
				CustomApplication.app.finishActivity(ChangePayPasswordActivity.this);
				break;
			case R.id.img_change:
				changepayPsw();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 设置修改按钮是否有效
	 * @param isEnable
	 */
	private void setChangeBtnIsEnable(boolean isEnable) {
		// Swaps the background drawable and the enabled state together, so a greyed button is also
		// unclickable.
		if (isEnable) {
			img_change.setBackgroundResource(R.drawable.xg_bg_selector);
		} else {
			img_change.setBackgroundResource(R.drawable.img_xgzl_xiugai_hui);
		}
		img_change.setEnabled(isEnable);
	}
	
	// 修改密码
	public void changepayPsw() {
		// The checks run in order, and only the first one that fails shows a toast. For example, a
		// valid old password plus a new password equal to the saved login password stops at the
		// fourth check, before the confirmation is read. If no login password is saved, the
		// default "" never matches, because the new password is non-empty by then. The new
		// password's format is checked last, after the confirmation match.
		String userPsw = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_PWD, "");
		String password = edit_old_psw.getText().toString();
		String newpassword = edit_new_psw.getText().toString();
		String surepassword = et_sure_psw.getText().toString();
		if ("".equals(password)) {
			UiUtil.showToast(context, "\u8bf7\u8f93\u5165\u60a8\u7684\u539f\u5bc6\u7801");
		} else if (!UiUtil.isValidUserName(password)) {
			UiUtil.showToast(context, "\u5bc6\u7801\u9700\u89816~12\u4f4d\u5b57\u7b26\u6216\u6570\u5b57");
		} else if ("".equals(newpassword)) {
			UiUtil.showToast(context, "\u8bf7\u8f93\u5165\u60a8\u7684\u65b0\u5bc6\u7801");
		} else if(newpassword.equals(userPsw)){
			UiUtil.showToast(context, "\u63d0\u73b0\u5bc6\u7801\u548c\u767b\u9646\u5bc6\u7801\u4e0d\u80fd\u4e00\u81f4");
		} else if ("".equals(surepassword)) {
			UiUtil.showToast(context, "\u8bf7\u8f93\u5165\u60a8\u7684\u786e\u8ba4\u5bc6\u7801");
		} else if (!surepassword.equals(newpassword)) {
			UiUtil.showToast(context, "\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4");
		} else if (!UiUtil.isValidUserName(newpassword)) {
			UiUtil.showToast(context, "\u5bc6\u7801\u9700\u89816~12\u4f4d\u5b57\u7b26\u6216\u6570\u5b57");
		} else {
			
			if(CustomApplication.app.userBaseBean != null){
				memberid = CustomApplication.app.userBaseBean.getMemberid();
			}
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("memberid", memberid + "");
			map.put("password", password);
			map.put("newpassword", newpassword);
			
			LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_SETPAYPASSWORD); // 设置支付密码地址
			// Disabled before posting so repeated taps cannot send duplicate requests while one is
			// pending.
			setChangeBtnIsEnable(false);

			RequestNet.post(context,AppConstants.URL_GET_SETPAYPASSWORD, map, new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {
					setChangeBtnIsEnable(true);
					Log.e(TAG, "\u4fee\u6539\u652f\u4ed8\u5bc6\u7801\u5931\u8d25,changePsw-result:" + e);
					UiUtil.showToast(context, "\u4fee\u6539\u652f\u4ed8\u5bc6\u7801\u5931\u8d25");
				}
				@Override
				public void onResponse(String result) {
					setChangeBtnIsEnable(true);
					LogUtils.d(TAG, "result:" + result);
					// If parsing throws, the exception is only printed and bean stays null, so
					// nothing is shown. A flag other than 1, 0, -2, -3 or -4 is likewise ignored.
					Gson gson = new Gson();
					BaseDataObject bean = null;
					try {
						bean = gson.fromJson(result, BaseDataObject.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (bean != null) {
						if (bean.getFlag() == 0) {
							UiUtil.showToast(context, "" + bean.getMsg());
						} else if (bean.getFlag() == -2) {
							showDownWireDialog();
						} else if (bean.getFlag() == -3) {// 封禁
							ShowFengjinDialog();
						} else if (bean.getFlag() == -4) {// 直接退到首页
							activityStack.backToMain(MainActivity.class,context);
						}  else if (bean.getFlag() == 1){
							
							// On flag 1 the server's message goes into the shared dialog, whose
							// confirm button dismisses it and finishes this activity; meanwhile
							// the three fields are cleared and the keyboard is hidden.
							myDialog1.setMessage("" + bean.getMsg());
							myDialog1.show();
							myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									myDialog1.dismiss();
									CustomApplication.app.finishActivity(ChangePayPasswordActivity.this);
								}
							});
							edit_old_psw.setText("");
							edit_new_psw.setText("");
							et_sure_psw.setText("");
							closeWindowSoftInput(edit_old_psw);
							closeWindowSoftInput(edit_new_psw);
							closeWindowSoftInput(et_sure_psw);
						}
					}
				}
			});
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard for all three fields whenever the activity is paused, whether or not
		// one of them has focus.
		closeWindowSoftInput(edit_old_psw);
		closeWindowSoftInput(edit_new_psw);
		closeWindowSoftInput(et_sure_psw);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
