/*
 * Wraps a supplied view in a title-less dialog whose window is sized from the application's stored
 * display metrics and pinned to the bottom. Call create before show.
 */
package com.bririvan.yalebao.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bririvan.yalebao.base.CustomApplication;

/**
 * Dialog around a given view, sized as a share of the screen and shown at the bottom.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * @param cancelable whether back and a touch outside close it
	 * @param widthProportion share of the screen width
	 * @param heightProportion share of the screen height
	 * @param alpha opacity of the dialog window
	 */
	public CustomDialog create(View view, boolean cancelable, float widthProportion, float heightProportion, float alpha) {
		// The window feature must be requested before setContentView, because Android refuses
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width 0.9 on a 1080 px wide screen gives 972 px. CustomApplication.app and its
		// displayMetrics must already be set.
		lp.width = (int) (CustomApplication.app.displayMetrics.widthPixels * widthProportion);
		lp.height = (int) (CustomApplication.app.displayMetrics.heightPixels * heightProportion);
		lp.alpha = alpha;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		// Returns this so that show() can be chained onto the call.
		return this;
	}
}
