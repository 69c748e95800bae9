/*
 * Shows a full-screen, title-less prompt with four tappable rows. Tapping row n forwards a click
 * to the view at index n of the static MainActivity.mLinList and then closes the dialog. The
 * constructor builds and wires everything through initDialog, so the text setters work before
 * show(). A touch that reaches the outer container, rather than being consumed by a row, also
 * closes the dialog.
 */
package com.bririvan.yalebao.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.MainActivity;

/**
 * The class is its own click listener, so one onClick serves all four rows and tells them apart by
 * view id.
 */
public class ChongzhitishiDialog extends Dialog implements android.view.View.OnClickListener{

	public Button btn_confirm;
	public TextView tv_title;
	public TextView tv_tishi;
	
	private LinearLayout ll_chongzhi_tishi;
	
	private MyDialogListener defaultListener = null;
	private MyDialogListener cancleListener = null;
	private MyDialogListener okListener = null;

	private Context context;
	
	private LinearLayout lin_0;
	private LinearLayout lin_1;
	private LinearLayout lin_2;
	private LinearLayout lin_3;

	/**
	 * initDialog runs inside the constructor, so the views are looked up before any caller can
	 * reach setTitle, setMessage or show().
	 */
	public ChongzhitishiDialog(Context context) {
		super(context);
		this.context = context;
		initDialog();
	}

	public ChongzhitishiDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initDialog();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
	
	protected void initDialog() {
		// The no-title feature has to be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setContentView(R.layout.chongzhi_tishi);
		this.setCanceledOnTouchOutside(false);
		// A zero alpha on the decor background hides the window's default frame, so only the
		// layout's own drawing is visible.
		this.getWindow().getDecorView().getBackground().setAlpha(0);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_tishi = (TextView) this.findViewById(R.id.tv_tishi);
		
		ll_chongzhi_tishi=(LinearLayout) this.findViewById(R.id.ll_chongzhi_tishi);
		// The handler closes the dialog on the first touch event that reaches the container. It
		// returns false, so the event is not consumed.
		ll_chongzhi_tishi.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ChongzhitishiDialog.this.dismiss();
				return false;
			}
		});
		
		lin_0 = (LinearLayout) this.findViewById(R.id.lin_0);
		lin_1 = (LinearLayout) this.findViewById(R.id.lin_1);
		lin_2 = (LinearLayout) this.findViewById(R.id.lin_2);
		lin_3 = (LinearLayout) this.findViewById(R.id.lin_3);
		lin_0.setOnClickListener(this);
		lin_1.setOnClickListener(this);
		lin_2.setOnClickListener(this);
		lin_3.setOnClickListener(this);
	
	    //获取Dialog所在的窗体
        Window dialogWindow = this.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Together with the padding reset below, this makes the window cover the whole screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;   //高度
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        
        // Clearing the decor padding lets the content reach the screen edges instead of sitting
        // inside the theme's inset.
        this.getWindow().getDecorView().setPadding(0,0,0,0);  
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
	//单击监听事件
	@Override
	public void onClick(View view) {
		// Each row id maps to the mLinList entry with the same index, for example lin_2 maps to
		// mLinList[2].
		switch (view.getId()) {
			case R.id.lin_0:
				// A row click needs mLinList to hold a view at each index from 0 to 3. The
				// forwarded click runs before the dialog closes.
				MainActivity.mLinList[0].performClick();
				dismiss();
				break;
			case R.id.lin_1:
				MainActivity.mLinList[1].performClick();
				dismiss();
				break;
			case R.id.lin_2:
				MainActivity.mLinList[2].performClick();
				dismiss();
				break;
			case R.id.lin_3:
				MainActivity.mLinList[3].performClick();
				dismiss();
				break;
	
			default:
				break;
		}
	}
}
