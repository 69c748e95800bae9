/*
 * Shows an update dialog that cannot be cancelled, which first asks the user to confirm and then
 * shows download progress. Callers set the title and message and attach a click handler with
 * setConfirmButtonOnClickListener, then call startLoad and progress. progress posts each
 * percentage to a Handler, which updates the bar and the text only when the value goes up.
 */
package com.bririvan.yalebao.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daili.cqssc.R;

public class MyUpdateDialog extends Dialog {

	private TextView tv_title, tv_tishi;
	public Button btn_confirm;
	/**
	 * Shown by startLoad and progress, both of which also hide the confirm button.
	 */
	ProgressBar pb_progress;

	private MyDialogListener defaultListener = null;
	private MyDialogListener cancleListener = null;
	private MyDialogListener okListener = null;

	private float heightProportion = 0.12f;
	private float widthProportion = 0.7f;

	private Context context;

	public MyUpdateDialog(Context context) {
		super(context);
		this.context = context;
		initDialog();
	}

	public MyUpdateDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void initDialog() {
		// Blocks closing with the back key; with the outside-touch setting below, only code can
		// close the dialog.
		setCancelable(false);
		// Must come before setContentView, because Android requires window features to be
		// requested before content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.dialog_uqdate);// 加载图层资源
		setCanceledOnTouchOutside(false);// 点击对话框外不隐藏对话框
		getWindow().getDecorView().getBackground().setAlpha(0);// 设置对话框背景透明度

		pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);

		btn_confirm = (Button) findViewById(R.id.btn_confirm);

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

	/**
	 * Replaces any earlier click handler on the confirm button.
	 */
	public void setConfirmButtonOnClickListener(View.OnClickListener l) {
		btn_confirm.setOnClickListener(l);
	}

	public void setDialogSize(float widthProportion, float heightProportion, int gravityValue) {
	}

	// 隐藏确认按钮，显示进度条
	public void startLoad() {
		btn_confirm.setVisibility(View.GONE);
		pb_progress.setVisibility(View.VISIBLE);
		// Sets the text to 1% but leaves the bar's own value unchanged.
		tv_tishi.setText("正在更新中...(" + 1 + "%)");
	}

	// 更新下载进度
	public void progress(int progres) {
		btn_confirm.setVisibility(View.GONE);
		pb_progress.setVisibility(View.VISIBLE);
		// The percentage travels in Message.what, so handleMessage runs on the thread whose Looper
		// the Handler is bound to.
		progressHandler.sendEmptyMessage(progres);
		LogUtils.d("progress", new StringBuilder().append(progres).toString());
	}

	// 进度只增不减
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int i = msg.what;
			// Example: with the bar at 40, a message of 35 is dropped and a message of 41 sets the
			// bar and the text to 41%. Repeated or lower values never change anything.
			if (i > pb_progress.getProgress()) {
				pb_progress.setProgress(msg.what);
				tv_tishi.setText("正在更新中...(" + msg.what + "%)");
			}
		};
	};

	// 定义对话框监听事件的接口
	public interface MyDialogListener {
		public void onClick();
	}
}
