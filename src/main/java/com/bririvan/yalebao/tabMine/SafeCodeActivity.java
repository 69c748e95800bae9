/*
 * Lets the user set a withdrawal password. onCreate wires the confirm image and the title bar's
 * back icon to one shared click listener. Confirm runs setSafePsw, which checks the two fields in
 * a fixed order and then posts the user's guid and the new password. The response's flag decides
 * what is shown. The confirm button is disabled while a request is in flight and re-enabled by
 * either callback.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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

public class SafeCodeActivity extends BaseActivity {

	private String TAG = "SafeCodeActivity";
	private Context context;
	private View view_title;
	private EditText edit_safe_psw;
	private EditText edit_safe_psw2;
	private ImageView img_modify;
	/**
	 * Sent as "guid". It stays empty unless CustomApplication.app.userBaseBean is non-null when
	 * confirm is pressed.
	 */
	private String guid = "";
	private ImageView iv_title_right;
	private MyDialog1 myDialog1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_code);
		CustomApplication.app.addActivity(this);
		context = this;
		edit_safe_psw = (EditText) findViewById(R.id.edit_safe_psw);
		edit_safe_psw2 = (EditText) findViewById(R.id.edit_safe_psw2);
		img_modify = (ImageView) findViewById(R.id.img_modify);
		img_modify.setOnClickListener(onClickListener);
		// Hides the left text and both right-side views, shows the back icon, and forces the title
		// bar visible through isShow = true.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "提现密码",
				0, View.GONE, View.GONE, 0, true);
		myDialog1 = new MyDialog1(context);
	}

	/**
	 * Routes by view id. Back closes the keyboard for both fields and finishes the activity
	 * through the application's activity list. Confirm starts setSafePsw. Title-bar views that
	 * also use this listener, such as iv_title_right, fall into default and do nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			switch (arg0.getId()) {

			case R.id.iv_title_left:
				closeWindowSoftInput(edit_safe_psw);
				closeWindowSoftInput(edit_safe_psw2);
				CustomApplication.app.finishActivity(SafeCodeActivity.this);
				break;

			case R.id.img_modify:
				setSafePsw();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Each visibility argument is passed straight to setVisibility, so callers must supply
	 * View.VISIBLE, INVISIBLE or GONE. Passing 0 as a drawable id clears the image.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
			String title, int imgTitleDrawable, int textRight, int imgRight,
			int imgRightDrawable, boolean isShow) {
		View view_title = findViewById(R.id.view_title);
		if (isShow)
			view_title.setVisibility(View.VISIBLE);
		else
			view_title.setVisibility(View.GONE);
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

	/**
	 * Swaps the background to the grey asset when disabled. This gives the user a visual cue that
	 * a request is pending, not just a touch block.
	 */
	private void setSureBtnIsEnable(boolean enable) {
		if (enable) {
			img_modify.setBackgroundResource(R.drawable.queding_button_selector);
		} else {
			img_modify.setBackgroundResource(R.drawable.img_xgzl_queding_hui);
		}
		img_modify.setEnabled(enable);
	}

	public void setSafePsw() {
		String userPsw = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_PWD, "");
		final String password = edit_safe_psw.getText().toString();
		String password2 = edit_safe_psw2.getText().toString();
		// Checks run in order and the first failure shows its dialog and stops. Example: "abc12"
		// with matching confirmation fails isValidUserName, which the message ties to 6 to 12
		// characters, before the confirmation is even read.
		if ("".equals(password)) {
			ShowDialog1("请输入您的密码");
		} else if (!UiUtil.isValidUserName(password)) {
			ShowDialog1("提现密码需要6~12位字符或数字");
		} else if(password.equals(userPsw)) {
			ShowDialog1("提现密码和登陆密码不能一致");
		}else if ("".equals(password2)) {
			ShowDialog1("请输入您的确认密码");
		} else if (!password.equals(password2)) {
			ShowDialog1("两次密码输入不一致");
		} else {
			
			if(CustomApplication.app.userBaseBean != null ){
				
				guid = CustomApplication.app.userBaseBean.getGuid();
			}
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("guid", guid);
			map.put("password", password);
			LogUtils.d(TAG, "URL:" + AppConstants.URL_CHANGE_PAY_PSW);
			// Prevents a second tap from sending a duplicate request before a callback arrives.
			setSureBtnIsEnable(false);
			RequestNet.post(context, AppConstants.URL_CHANGE_PAY_PSW, map,
					new StringCallback() {

						@Override
						public void onError(Call call, Exception arg1) {
							setSureBtnIsEnable(true);
							LogUtils.e(TAG, "修改体现密码失败,setSafePsw-result:"
									+ arg1);
						}

						@Override
						public void onResponse(String arg0) {
							setSureBtnIsEnable(true);
							LogUtils.d(TAG, "result:" + arg0);
							Gson gson = new Gson();
							BaseDataObject baseDataObject = null;
							// A body Gson cannot parse leaves baseDataObject null, so nothing is
							// shown beyond the re-enabled button.
							try {
								baseDataObject = gson.fromJson(arg0,
										BaseDataObject.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Flags 0, -2, -3, -4 and 1 each have a branch. Any other flag is
							// ignored silently.
							if (baseDataObject != null) {
								if (baseDataObject.getFlag() == 0) {
									UiUtil.showToast(context,
											"" + baseDataObject.getMsg());
								} else if (baseDataObject.getFlag() == -2) { // 下线的时候跳出的对话框
									showDownWireDialog();
								} else if (baseDataObject.getFlag() == -3) { // 封禁账户
									ShowFengjinDialog();
								} else if (baseDataObject.getFlag() == -4) { // 返回登陆
									activityStack.backToMain(MainActivity.class,
											context);
								} else if (baseDataObject.getFlag() == 1) {
									myDialog1.setMessage("设置成功");
									myDialog1.show();
									// The activity is finished only when the user taps the
									// dialog's confirm button, not when the dialog is shown.
									myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											CustomApplication.app.finishActivity(SafeCodeActivity.this);
											myDialog1.dismiss();
										}
									});
									
									// Clears both fields so the entered password does not remain
									// on screen behind the success dialog.
									edit_safe_psw.setText("");
									edit_safe_psw2.setText("");
									closeWindowSoftInput(edit_safe_psw);
									closeWindowSoftInput(edit_safe_psw2);
								}
							}

						}
					});
		}
	}

	@Override
	protected void onPause() {
		// Closes the keyboard for both fields whenever the activity leaves the foreground.
		super.onPause();
		closeWindowSoftInput(edit_safe_psw);
		closeWindowSoftInput(edit_safe_psw2);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
