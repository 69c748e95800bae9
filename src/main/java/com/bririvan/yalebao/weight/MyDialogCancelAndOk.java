/*
 * Shows a centered, title-less confirmation dialog with cancel and confirm buttons. The
 * constructor builds it through initDialog. The cancel button closes the dialog itself, while the
 * public confirm button has no handler, so the caller adds one and handles its own dismissal.
 */
package com.bririvan.yalebao.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daili.cqssc.R;

public class MyDialogCancelAndOk extends Dialog{

	private TextView tv_title;
	private TextView tv_tishi;
	/**
	 * The confirm button is public because the dialog never sets its click handler; the caller's
	 * listener must also close the dialog if needed.
	 */
	public Button btn_confirm;
	/**
	 * The cancel button is public too, but its dismiss handler is set in initDialog. Setting
	 * another click listener on it replaces that handler.
	 */
	public Button btn_cancle;
	
	private MyDialogListener defaultListener = null;
	private MyDialogListener cancleListener = null;
	private MyDialogListener okListener = null;

	private float heightProportion = 0.12f;
    private float widthProportion = .7f;
	private Context context;

	public MyDialogCancelAndOk(Context context) {
		super(context);
		this.context = context;
		initDialog();
	}

	public MyDialogCancelAndOk(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initDialog();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
	
	protected void initDialog() {
		// The no-title feature must be requested before setContentView, or Android rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setContentView(R.layout.dialog_cancel_ok);
		this.setCanceledOnTouchOutside(false);
		this.getWindow().getDecorView().getBackground().setAlpha(0);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_tishi = (TextView) this.findViewById(R.id.tv_tishi);
		
		btn_confirm = (Button) this.findViewById(R.id.btn_confirm);
		btn_cancle = (Button) this.findViewById(R.id.btn_cancle);

			
		
		// Cancel only closes the dialog and notifies no listener, so any dismiss listener the
		// caller set is the only signal it gets.
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyDialogCancelAndOk.this.dismiss();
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
