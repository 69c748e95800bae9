/*
 * Shows a dialog for choosing one of four forbid types and typing a reason for a chat user, along
 * with that user's avatar, nickname and user name. Tapping option tv_0 to tv_3 stores its index in
 * forbidBibiType and highlights only that option. The three buttons report to one
 * MyDialogListener, which receives the clicked view, and the caller reads the choice back through
 * getForbidBibiType and getForbidBibiReason. The reason field is emptied on every dismiss, and the
 * window width is set from the application's screen metrics.
 */
package com.bririvan.yalebao.weight;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.tools.UiUtil;

 /**
  * The class is its own click listener, so a single onClick handles the four options and the three
  * buttons.
  */
 @SuppressLint("NewApi")
public class MyDialogForbidBibi extends Dialog implements android.view.View.OnClickListener{
	
	private String TAG = "-MyDialogForbidBibi-";
	
    private LinearLayout layout_body; 
    private RoundImageView img_photo;
    private TextView text_nick_name,text_user_name;
    private TextView tv_0,tv_1,tv_2,tv_3;
    private EditText edit_forbid_reason;
	public  Button btn_confirm;
	private Button btn_cancle,btn_fengjin;
	
	//点击事件
	private MyDialogListener onClicklistener = null;

	private float heightProportion = 1;
    private float widthProportion = .98f;
	private Context context;
	private ChatMsgEntity model;
	//禁言类型
	private int forbidBibiType = 0;
	//禁言理由
	private String forbidBibiReason = "";

	public MyDialogForbidBibi(Context context) {
		super(context);
		this.context = context;
		initDialog();
	}

	public MyDialogForbidBibi(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initDialog();
	}
	/**
	 * A null model leaves the views untouched. Otherwise the avatar is loaded from picUrl, or the
	 * default image is used when picUrl is empty.
	 */
	public void setUserData(ChatMsgEntity model){
		this.model = model;
		if (this.model!=null) {
			String picUrl = this.model.getPicurl();
			text_nick_name = (TextView) findViewById(R.id.text_nick_name);
			text_user_name = (TextView) findViewById(R.id.text_user_name);
			img_photo = (RoundImageView) findViewById(R.id.img_photo);
			if(!UiUtil.isEmpty(picUrl)) {
                // 加载并显示图片
                UiUtil.loadAndSetPhoto(img_photo, picUrl);
            }else{
                LogUtils.e(TAG, "picUrl为空");
                img_photo.setImageResource(R.drawable.img_touxiang_moren);
            }
			String nickName = this.model.getNickname();
			String userName = this.model.getUser_name();
			// Concatenating with an empty string shows a null nickname or user name as the text
			// "null" instead of throwing.
			text_nick_name.setText(""+nickName);
			text_user_name.setText(""+userName);
		
			LogUtils.i(TAG, "picUrl:" + picUrl);
			LogUtils.i(TAG, "nickName:" + nickName);
			LogUtils.i(TAG, "userName:" + userName);
		}
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
	
	protected void initDialog() {
		
		// This internal dismiss listener clears the reason so the next showing starts empty. A
		// Dialog keeps only one dismiss listener, so a caller's later setOnDismissListener
		// replaces it.
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// edit_forbid_reason is assigned later in initDialog, but the dialog cannot be
				// dismissed before initDialog finishes.
				edit_forbid_reason.setText("");
			}
		});
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setContentView(R.layout.dialog_forbid_bibi);
		this.setCanceledOnTouchOutside(false);
		this.getWindow().getDecorView().getBackground().setAlpha(0);
		
		layout_body = (LinearLayout) findViewById(R.id.layout_body);
		text_nick_name = (TextView) findViewById(R.id.text_nick_name);
		text_user_name = (TextView) findViewById(R.id.text_user_name);
		img_photo = (RoundImageView) findViewById(R.id.img_photo);
		
		tv_0 = (TextView) findViewById(R.id.tv_0);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_0.setOnClickListener(this);
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		// tv_0 gets the yellow border to match the default type 0; the others get the grey border.
		tv_0.setBackgroundResource(R.drawable.bg_border_yellow_inner);
		tv_1.setBackgroundResource(R.drawable.bg_border_grey);
		tv_2.setBackgroundResource(R.drawable.bg_border_grey);
		tv_3.setBackgroundResource(R.drawable.bg_border_grey);
		
		edit_forbid_reason = (EditText) findViewById(R.id.edit_forbid_reason);
		
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_fengjin = (Button) findViewById(R.id.btn_fengjin);
		
		btn_confirm.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		btn_fengjin.setOnClickListener(this);
			
		setDialogSize(widthProportion, heightProportion,Gravity.CENTER);
	}
	
	/**
	 * When the field exists, this reads its live text, which overrides any value stored by
	 * setForbidBibiReason. For example, after setForbidBibiReason("x") with an empty field, it
	 * returns an empty string.
	 */
	public String getForbidBibiReason() {
		if(edit_forbid_reason!=null){
			forbidBibiReason = edit_forbid_reason.getText().toString();
		}
		return forbidBibiReason;
	}

	public void setForbidBibiReason(String forbidBibiReason) {
		this.forbidBibiReason = forbidBibiReason;
	}

	public int getForbidBibiType() {
		return forbidBibiType;
	}

	/**
	 * This only stores the value. The highlighted option is changed only by a click in onClick.
	 */
	public void setForbidBibiType(int forbidBibiType) {
		this.forbidBibiType = forbidBibiType;
	}

	@SuppressLint("NewApi") 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each option sets the type to its own index and gives the yellow border to itself alone,
		// so exactly one option looks selected.
		case R.id.tv_0:
			forbidBibiType = 0;
			tv_0.setBackgroundResource(R.drawable.bg_border_yellow_inner);
			tv_1.setBackgroundResource(R.drawable.bg_border_grey);
			tv_2.setBackgroundResource(R.drawable.bg_border_grey);
			tv_3.setBackgroundResource(R.drawable.bg_border_grey);
			break;
		case R.id.tv_1:
			forbidBibiType = 1;
			tv_0.setBackgroundResource(R.drawable.bg_border_grey);
			tv_1.setBackgroundResource(R.drawable.bg_border_yellow_inner);
			tv_2.setBackgroundResource(R.drawable.bg_border_grey);
			tv_3.setBackgroundResource(R.drawable.bg_border_grey);
			break;
		case R.id.tv_2:
			forbidBibiType = 2;
			tv_0.setBackgroundResource(R.drawable.bg_border_grey);
			tv_1.setBackgroundResource(R.drawable.bg_border_grey);
			tv_2.setBackgroundResource(R.drawable.bg_border_yellow_inner);
			tv_3.setBackgroundResource(R.drawable.bg_border_grey);
			break;
		case R.id.tv_3:
			forbidBibiType = 3;
			tv_0.setBackgroundResource(R.drawable.bg_border_grey);
			tv_1.setBackgroundResource(R.drawable.bg_border_grey);
			tv_2.setBackgroundResource(R.drawable.bg_border_grey);
			tv_3.setBackgroundResource(R.drawable.bg_border_yellow_inner);
			break;
		case R.id.btn_confirm:
			// Confirm only notifies the listener and leaves the dialog open, so the listener
			// decides when to dismiss.
			if(onClicklistener!=null){
				onClicklistener.onClick(btn_confirm);
			}
			break;
		case R.id.btn_cancle:
			if(onClicklistener!=null){
				onClicklistener.onClick(btn_cancle);
			}
			// Cancel notifies the listener first, then dismisses, which also clears the reason
			// field through the internal dismiss listener.
			this.dismiss();
			break;
		case R.id.btn_fengjin:
			if(onClicklistener!=null){
				// Like confirm, this button leaves the dialog open, and the listener tells the
				// buttons apart by the view it receives.
				onClicklistener.onClick(btn_fengjin);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 点击Dialog中的按钮回调
	 */
	public interface MyDialogListener{
		/**
		 * The clicked Button is passed in, so one listener can serve the confirm, cancel and
		 * btn_fengjin buttons.
		 */
		public void onClick(View v);
	}
	
	public void setOnButtonGroupClick(MyDialogListener listener){
		this.onClicklistener = listener;
	}
	
	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}
	
	public void setDialogSize(float widthProportion,float heightProportion,int gravityValue){
		// The screen size comes from the shared CustomApplication.app.displayMetrics rather than
		// from this dialog's own context.
		int heightPixels = CustomApplication.app.displayMetrics.heightPixels;
		int widthPixels = CustomApplication.app.displayMetrics.widthPixels;
		
		WindowManager.LayoutParams lp = this.getWindow().getAttributes(); 
		// Only the width is applied: on a screen 1080 px wide, (int)(1080 * 0.98) gives 1058 px.
		// The height and gravity arguments do not change the window.
		lp.width = (int) (widthPixels*widthProportion);
		this.getWindow().setAttributes(lp); 
		
	}
}
