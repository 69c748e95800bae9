/*
 * Shows a centered, title-less message with a single confirm button whose click ends the signed-in
 * session and returns the user to MainActivity. The constructor wires the views and the handler
 * through initDialog, so setTitle and setMessage work before show(). The handler changes shared
 * static state in CustomApplication.app, MainActivity.mainActivity and RequestNet, so its effects
 * reach the whole app.
 */
package com.bririvan.yalebao.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;

public class DownwireDialog extends Dialog{

	private TextView tv_title;
	private TextView tv_tishi;
	public Button btn_confirm;
	private TextView click_here;
	/**
	 * 改变密码
	 */
	private TextView tv_change_pwd;
	private MyDialogListener defaultListener = null;
	private MyDialogListener cancleListener = null;
	private MyDialogListener okListener = null;

	/**
	 * These two proportions, 0.7 for width and 0.12 for height, are what initDialog passes to
	 * setDialogSize.
	 */
	private float heightProportion = 0.12f;
    private float widthProportion = .7f;
	private Context context;

	public DownwireDialog(Context context) {
		super(context);
		this.context = context;
		initDialog();
	}

	public DownwireDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initDialog();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
	
	protected void initDialog() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setContentView(R.layout.down_wire_dialog);
		this.setCanceledOnTouchOutside(false);
		// A zero alpha on the decor background hides the default window frame behind the layout.
		this.getWindow().getDecorView().getBackground().setAlpha(0);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_tishi = (TextView) this.findViewById(R.id.tv_tishi);
		
		// The confirm button is public, so a caller can read it. Its click handler is set right
		// below.
		btn_confirm = (Button) this.findViewById(R.id.btn_confirm);
			
		// The order is: dismiss, finish all activities, select the first tab, close both popups,
		// start MainActivity, then clear the session. The context must be an Activity because it
		// is cast for startActivity.
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Closing the dialog first keeps its window from staying attached to an
					// activity that finishAllActivity is about to finish.
					DownwireDialog.this.dismiss();
					// 1.退出所有页面
					CustomApplication.app.finishAllActivity();
					
					//2.跳到主页
					Intent intent1 = new Intent(context, MainActivity.class);
					// Selecting tab 0 on the existing main instance, where one runs, puts it on its first page
					// before the new launch.
					if (MainActivity.mainActivity != null) {
						// Both popup checks test for null and isShowing, so dismiss is only called
						// on popups that exist and are currently on screen.
						MainActivity.mainActivity.performClickBtn(0);
						if (MainActivity.mainActivity.popWindowLeft != null && MainActivity.mainActivity.popWindowLeft.isShowing()) {
							MainActivity.mainActivity.popWindowLeft.dismiss();
						}
						if ( MainActivity.mainActivity.popupWindowRight != null && MainActivity.mainActivity.popupWindowRight.isShowing()) {
							MainActivity.mainActivity.popupWindowRight.dismiss();
						}
					}
					((Activity) context).startActivity(intent1);

					//3.设置应用未登录
					CustomApplication.app.isLogin = false;
					// The session is cleared after the launch: the login flag, the cached user,
					// the saved password (overwritten with an empty string) and the static access
					// token.
					CustomApplication.app.userBaseBean = null;
					CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_PWD, "");
					RequestNet.accessToken = "";
			}
		});
	
		// The dialog is sized to 70% width and 12% height, centered.
		setDialogSize(widthProportion, heightProportion,Gravity.CENTER);
	}
	
	
	
	public void setIcon(int rid){
		
	}
	public void setTitle(String title_text){
		tv_title.setText(title_text);
	}
	public void setMessage(String message_text){
		tv_tishi.setText(message_text);
	}
	public void setOnDefaultButtonClick(MyDialogListener listener){
		defaultListener = listener;
	}
	public void setOnDefaultButtonClick(String btn_desc,MyDialogListener listener){
		defaultListener = listener;
	}
	public void setOnButtonGroupClick(MyDialogListener listener_left_cancle,MyDialogListener listener_right_ok){
		cancleListener = listener_left_cancle;
		okListener = listener_right_ok;
	}
	public void setOnButtonGroupClick(String btn_left_cancle,MyDialogListener listener_left_cancle,String btn_right_ok,MyDialogListener listener_right_ok){
		cancleListener = listener_left_cancle;
		okListener = listener_right_ok;
	}
	
	/**
	 * This callback takes no arguments, so a single listener cannot tell which button fired it.
	 */
	public interface MyDialogListener{
		public void onClick();
	}
	
	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}
	
	public void setDialogSize(float widthProportion,float heightProportion,int gravityValue){
	}
	
}
