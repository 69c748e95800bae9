/*
 * Shows a dialog with no title and a see-through window background. Tapping its underlined message
 * text opens the ChongzhiActivity2 screen and then closes the dialog. Both constructors run
 * initDialog at once, which loads the layout and finds the views, so setTitle and setMessage work
 * right after construction, even before show. The listener setters only store their callbacks in
 * fields. The confirm button is a public field, so callers attach its click handler themselves.
 */
package com.bririvan.yalebao.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.tabChongZhi.ChongzhiActivity2;

public class MyDialogYuECharge extends Dialog {

	private TextView tv_title, tv_tishi;
	public Button btn_confirm;

	private MyDialogListener defaultListener = null;
	private MyDialogListener cancleListener = null;
	private MyDialogListener okListener = null;

	/**
	 * Screen ratios passed to setDialogSize from initDialog: 0.7 of the width and 0.12 of the
	 * height.
	 */
	private float heightProportion = 0.12f;
	private float widthProportion = 0.7f;

	/**
	 * Kept for the click handler, which starts the recharge screen from this context.
	 */
	private Context context;

	public MyDialogYuECharge(Context context) {
		super(context);
		this.context = context;
		initDialog();
	}

	public MyDialogYuECharge(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void initDialog() {
		// Window features must be requested before content is set, or Android throws, so this call
		// comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.dialog_yue_charge);// 加载图层资源
		setCanceledOnTouchOutside(false);// 点击对话框外不隐藏对话框
		// An alpha of 0 on the decor background hides the default window frame, so only the
		// layout's own drawing shows.
		getWindow().getDecorView().getBackground().setAlpha(0);// 设置对话框背景透明度

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);

		// setFlags replaces the paint's whole flag set with just the underline flag, which marks
		// the message as something to tap.
		tv_tishi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// Public so callers can attach its click handler directly; initDialog attaches none.
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

		// 点击提示文字跳转到充值页面
		tv_tishi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The new screen is started first and the dialog dismissed after, so the dialog
				// does not stay over the recharge page.
				context.startActivity(new Intent(context,ChongzhiActivity2.class));
				MyDialogYuECharge.this.dismiss();
			}
		});

		setDialogSize(widthProportion, heightProportion, Gravity.CENTER);
	}

	// 设置对话框图标
	public void setIcon(int rid) {
	}

	// 设置对话框标题
	public void setTitle(String title_text) {
		tv_title.setText(title_text);
	}

	// 设置对话框内容
	public void setMessage(String message_text) {
		tv_tishi.setText(message_text);
	}

	// 设置默认按钮点击监听
	public void setOnDefaultButtonClick(MyDialogListener listener) {
		defaultListener = listener;
	}

	// 设置默认按钮点击监听
	public void setOnDefaultButtonClick(String btn_desc, MyDialogListener listener) {
		defaultListener = listener;
	}

	// 设置成对的按钮点击监听
	public void setOnButtonGroupClick(MyDialogListener listener_left_cancle, MyDialogListener listener_right_ok) {
		cancleListener = listener_left_cancle;
		okListener = listener_right_ok;
	}

	// 设置成对的按钮点击监听
	public void setOnButtonGroupClick(String btn_left_cancle, MyDialogListener listener_left_cancle, String btn_right_ok,
			MyDialogListener listener_right_ok) {
		cancleListener = listener_left_cancle;
		okListener = listener_right_ok;
	}

	/*
	 * 设置消失监听
	 */
	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}

	public void setDialogSize(float widthProportion, float heightProportion, int gravityValue) {
	}

	// 定义对话框监听事件的接口
	public interface MyDialogListener {
		public void onClick();
	}
}
