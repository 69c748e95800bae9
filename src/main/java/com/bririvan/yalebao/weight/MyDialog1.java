/*
 * Shows a centered, title-less dialog with a title, a message and a public confirm button. The
 * dialog attaches no click handler to that button, so callers wire it themselves. The constructor
 * builds the views through initDialog, so setTitle, setMessage and getMessage work before show().
 * A private helper checks whether a given context's class is the top activity of the most recent
 * task.
 */
package com.bririvan.yalebao.weight;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daili.cqssc.R;

import java.util.List;

public class MyDialog1 extends Dialog{

	public TextView tv_title;
	public TextView tv_tishi;
	/**
	 * This button is public because initDialog gives it no click handler, so the caller attaches
	 * one and decides when to dismiss.
	 */
	public Button btn_confirm;
	
	private MyDialogListener defaultListener = null;
	private MyDialogListener cancleListener = null;
	private MyDialogListener okListener = null;

	private float heightProportion = 0.12f;
    private float widthProportion = .7f;
	private Context context;

	public MyDialog1(Context context) {
		super(context);
		this.context = context;
		initDialog();
	}

	public MyDialog1(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initDialog();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    /**
     * 判断是否处于前台
     * @param context 上下文
     * @return true 处于前台，否则 false
     */
    private boolean isForeground(Context context) {
    	// A null context returns false before any system service is looked up.
    	if (null == context) {
    		return false;
    	}
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	// Asking for one task returns at most the most recent one. Since Android 5.0 this call
    	// only reports the caller's own tasks.
    	List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
    	if (null != list && list.size() > 0) {
    	ComponentName cpn = list.get(0).topActivity;
    	// The check compares full class names, so it is true only when the context's own class is
    	// the activity at the top of that task.
    	if (context.getClass().getName().equals(cpn.getClassName())) {
    	return true;
    	     }
    	}
    	return false;
    	}
	
	@Override
	public void show() {
		super.show();
	}
	protected void initDialog() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setContentView(R.layout.dialog1);
		this.setCanceledOnTouchOutside(false);
		// A zero alpha on the decor background hides the default window frame, so only the layout
		// draws.
		this.getWindow().getDecorView().getBackground().setAlpha(0);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_tishi = (TextView) this.findViewById(R.id.tv_tishi);
		
		btn_confirm = (Button) this.findViewById(R.id.btn_confirm);
	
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
	/**
	 * This returns whatever tv_tishi currently shows, including text from the layout if setMessage
	 * was never called.
	 */
	public String getMessage(){
		return tv_tishi.getText().toString();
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
