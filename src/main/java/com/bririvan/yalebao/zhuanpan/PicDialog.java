/*
 * Builds a non-cancellable dialog whose content is inflated from loading_view and sized from the
 * screen height. Its child views are stored in public fields so callers can fill the texts and
 * drive the two AnimationImageView instances. Those fields stay null until onCreateView has run.
 * The open view is placed so that it straddles the bottom edge of the lower image.
 */
package com.bririvan.yalebao.zhuanpan;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class PicDialog extends BaseDialog {

	public int bgColor;
	public Context mContext;
	public ImageView mHeadImageView;
	public AnimationImageView mOpenImageView;
	public ImageView mOneImageView;
	public ImageView mTwoImageView;
	public AnimationImageView mImageView;
	public TextView mNameTv;
	public TextView mStarTv;
	public TextView mContentTv;

	public PicDialog(Context context) {
		super(context);
		mContext = context;
	}

	public View onCreateView() {
		DisplayMetrics dm=new DisplayMetrics();
		dm = mContext.getResources().getDisplayMetrics();
		int height=dm.heightPixels;
		// The layout is inflated without a parent, so the LayoutParams set just below decide its
		// size.
		View inflate = getLayoutInflater().inflate(R.layout.loading_view, null); 

		// The content height is 65% of the screen height, for example 1248 px on a 1920 px screen.
		ViewGroup.LayoutParams lparams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height*0.65));
		inflate.setLayoutParams(lparams);
		mHeadImageView=(ImageView) inflate.findViewById(R.id.head_view);
		mNameTv=(TextView) inflate.findViewById(R.id.name_tv);
		mStarTv=(TextView) inflate.findViewById(R.id.star_tv);
		mContentTv=(TextView) inflate.findViewById(R.id.content_tv);
		mImageView=(AnimationImageView) inflate.findViewById(R.id.load_imageview);

		mOpenImageView=(AnimationImageView) inflate.findViewById(R.id.open_view);
		mOneImageView=(ImageView) inflate.findViewById(R.id.one_view);
		mTwoImageView=(ImageView) inflate.findViewById(R.id.two_view);
		// The lower image takes 75% of the content height, which is 0.65 × 0.75 of the screen. On
		// a 1920 px screen that is 936 px.
		RelativeLayout.LayoutParams twoLParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (height*0.65*0.75));
		mTwoImageView.setLayoutParams(twoLParams);
		// This copies the open view's XML params. The margin below subtracts half of its width
		// from the lower image's height to centre it on that image's bottom edge. This needs a
		// fixed pixel width, because MATCH_PARENT and WRAP_CONTENT are stored as negative
		// constants.
		RelativeLayout.LayoutParams lParams=new RelativeLayout.LayoutParams(mOpenImageView.getLayoutParams());
		lParams.setMargins(0, (int) (height*0.65*0.75)-lParams.width/2, 0, 0);//4个参数按顺序分别是左上右下  
		lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);//这一句如果不写，则左上位置有用
		mOpenImageView.setLayoutParams(lParams);
		Window dialogWindow = getWindow();
		// Side padding is one twelfth of the screen width on each side, for example 90 px each on
		// a 1080 px wide screen.
		inflate.setPadding(dm.widthPixels/12, 0, dm.widthPixels/12, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(false);
		// Together with the line above, neither a touch outside the dialog nor the back key
		// dismisses it, so only code can close it.
		setCancelable(false);

		mHeadImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {


			}
		});
		return inflate;
	}


	@Override
	public boolean setUiBeforShow() {
		return false;
	}


	/**
	 * This fluent setter returns the dialog so calls can be chained. It only stores the value.
	 */
	public PicDialog bgColor(int bgColor) {
		this.bgColor = bgColor;

		return this;
	}
	public AnimationImageView getmOpenImageView() {
		return mOpenImageView;
	}
	public void setmOpenImageView(AnimationImageView mOpenImageView) {
		this.mOpenImageView = mOpenImageView;
	}



}
