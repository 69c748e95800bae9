/*
 * Shows a full-screen prompt with a message and the remaining number of draws, both taken from the
 * launching Intent's extras. The confirm button opens ZhuanPanActivity and closes this screen. The
 * cancel button and the back key only close it. Every exit uses a fade transition.
 */
package com.bririvan.yalebao.zhuanpan;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.BaseActivity;

public class DialogActivity extends BaseActivity {


	/**
	 * Fallback message, kept only when the Intent carries no extras bundle at all.
	 */
	private String mDeStr="恭喜发财";
	private int mNum=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choujiang_dialog_view2);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		if(bundle!=null){
			mDeStr=bundle.getString("content");
			// Bundle.getInt returns 0 when the "num" key is absent, so the count line then reads
			// zero draws.
			mNum=bundle.getInt("num");
		}
		TextView mDesTv=(TextView) findViewById(R.id.des_tv);
		ImageView mBgView=(ImageView) findViewById(R.id.bg_view);
		ImageView mOkBut=(ImageView) findViewById(R.id.choujiang_ok_but);
		ImageView mNoBut=(ImageView) findViewById(R.id.choujiang_no_but);
		TextView mNumTv=(TextView) findViewById(R.id.chou_num);
		mDesTv.setText(mDeStr);
		mNumTv.setText("★您可以抽奖 "+mNum+" 次★");
		DisplayMetrics dm=new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// The background image is resized to the full screen width and two thirds of the screen
		// height. For example, 1080x1920 pixels gives 1080x1280.
		RelativeLayout.LayoutParams mParams=new RelativeLayout.LayoutParams(width,height*2/3);
		mBgView.setLayoutParams(mParams);
		mOkBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// The wheel screen is started before this one finishes, so the user lands on it
				// rather than on the screen below.
				Intent intent=new Intent(DialogActivity.this,ZhuanPanActivity.class);
				startActivity(intent);
				finish();
				// This must run right after finish() or startActivity to replace the default
				// window animation with a fade.
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		mNoBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

			}
		});


	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=true;
		// Back is handled here so the screen closes with the same fade as the buttons. Every other
		// key goes to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			flag=false;
			System.out.println("按下了back键   onKeyDown()");
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
