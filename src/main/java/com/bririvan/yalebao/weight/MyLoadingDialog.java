/*
 * Shows a loading dialog with no title and a see-through window background, which does not close
 * on outside touches. Both constructors configure the window at once through initDialog, before
 * any show call. setDialogSize reads the screen size from the application's display metrics.
 */
package com.bririvan.yalebao.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.CustomApplication;

public class MyLoadingDialog extends Dialog {

	private AnimationDrawable AniDraw;
	private ImageView img_loading;
	private float heightProportion = 0.12f;
	private float widthProportion = 0.7f;

	private Context context;

	/**
	 * This constructor takes an Activity, while the other one accepts any Context.
	 */
	public MyLoadingDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
		initDialog();
	}

	public MyLoadingDialog(Context context) {
		super(context);
		this.context = context;
		initDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void initDialog() {
		// Must come before setContentView, because Android requires window features to be
		// requested before content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setContentView(R.layout.dialog);// 加载图层资源
		getWindow().getDecorView().getBackground().setAlpha(0);// 设置对话框背景透明度
		setCanceledOnTouchOutside(false);// 点击对话框外不隐藏对话框
		setDialogSize(widthProportion, heightProportion, Gravity.CENTER);
	}

	public void setDialogSize(float widthProportion, float heightProportion, int gravityValue) {
		// Reads the app-wide metrics held on CustomApplication.app, so that object must be set
		// before a dialog is built.
		int screenHeight = CustomApplication.app.displayMetrics.heightPixels;
		int screenWidth = CustomApplication.app.displayMetrics.widthPixels;
	}
}
