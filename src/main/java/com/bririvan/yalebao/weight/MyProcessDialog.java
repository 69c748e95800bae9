/*
 * Shows a progress dialog in the MyProgressDialog style with a waiting text. setMsg changes that
 * text, and does nothing if the text view was not found in the layout.
 */
package com.bririvan.yalebao.weight;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.daili.cqssc.R;

public class MyProcessDialog extends Dialog {

	private TextView txt_info;

	public MyProcessDialog(Context context) {
		super(context, R.style.MyProgressDialog);
		setContentView(R.layout.progress_dialog);
		txt_info = (TextView) findViewById(R.id.txt_wait);
	}

	public void setMsg(final String msg) {
		if (txt_info != null) {
			txt_info.setText(msg);
		}
	}
}
