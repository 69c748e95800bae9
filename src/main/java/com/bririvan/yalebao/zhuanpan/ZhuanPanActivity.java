/*
 * Runs a prize wheel screen. On create it sizes the banner and wheel, then loads rule and caption
 * text from the server, then loads the member's pending gifts, and only after that enables the
 * start button. A start tap reads the first pending gift's level and spins the wheel image to a
 * random slot for that level while telling the server which gift is being drawn. When the spin
 * ends it shows a red-envelope dialog. Tapping the dialog's open image reports the gift, removes
 * it from the list and opens the prize list screen. mDataList, mGiftId, mLevel, dialog and mIsUse
 * are shared across these steps, and mIsUse blocks both the title back image and the back key
 * while a draw is running.
 */
package com.bririvan.yalebao.zhuanpan;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.ZoomExit.ZoomOutTopExit;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.GiftCallBack;
import com.bririvan.yalebao.model.GiftContentModel;
import com.bririvan.yalebao.model.GiftModel;
import com.bririvan.yalebao.model.GiftMoreModel;
import com.bririvan.yalebao.model.GiftRuleContentModel;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

/**
 * 转盘抽奖
 */
public class ZhuanPanActivity extends BaseActivity implements LunPanListener {
	private ImageView iv_title_left, iv_title_right;

	private ImageView mTopImageView;
	private ImageView mStartBut;
	private ImageView mLunPanView;
	private ImageView mRightTv;
	private Animation anim;
	private RelativeLayout mYuanPanLayout;
	private TextView mRuleTv, mTishiTextView;

	/**
	 * Wheel slot numbers, counted from the image's zero rotation, that each prize level can land
	 * on. Together the five arrays hold each slot 0 to 11 once, and onCreate derives the slot
	 * count and slot angle from their combined length.
	 */
	private int[] mLevel1 = { 1, 3, 6, 8, 11 };
	private int[] mLevel2 = { 0, 5, 9 };

	private int[] mLevel3 = { 2, 10 };
	private int[] mLevel4 = { 7 };
	private int[] mLevel5 = { 4 };

	/**
	 * Degrees per slot. onCreate recomputes it as 360 / mCount with integer division, so 12 slots
	 * give 30.
	 */
	private int mDu = 360 / 12;
	private int mCount = 12;
	int i = 1;

	private PicDialog dialog;
	private BaseAnimatorSet bas_in, bas_out;

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(ZhuanPanActivity.this);
				break;
			case R.id.prize_his_tv:
				Intent intent = new Intent(ZhuanPanActivity.this, PrizeHistoryActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created with the field on the thread that builds the activity, so endLunPan can queue UI
	 * work on that thread.
	 */
	private Handler mHandler = new Handler();
	private MediaPlayer mediaPlayer = null;

	/**
	 * Pending gifts from the server. Every reader uses index 0 as the gift being drawn or opened,
	 * and giftCallBack removes that entry after a successful open.
	 */
	private List<GiftModel> mDataList = new ArrayList<GiftModel>();
	private GiftModel mGiftModel;
	/**
	 * Set by getLevel and sent by getWillOpenPrize and giftCallBack, so getLevel has to run before
	 * either request.
	 */
	private String mGiftId = "";

	private int mLevel = -1;
	private String mRule = "";
	private String mDes = "恭喜发财";

	/**
	 * False while a draw is running. layEnable and onKeyDown read it to stop the user from leaving
	 * the screen mid-spin.
	 */
	private boolean mIsUse = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanpan);
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "大转盘", 0, View.GONE, View.GONE, 0, true);
		mStartBut = (ImageView) findViewById(R.id.start_btn);
		mRightTv = (ImageView) findViewById(R.id.prize_his_tv);
		mRightTv.setOnClickListener(onClickListener);
		mLunPanView = (ImageView) findViewById(R.id.image_view);
		mTopImageView = (ImageView) findViewById(R.id.top_image);
		mYuanPanLayout = (RelativeLayout) findViewById(R.id.yuanpan_lay);
		mRuleTv = (TextView) findViewById(R.id.choujiang_des);
		mTishiTextView = (TextView) findViewById(R.id.tishi_des);

		mRuleTv.setVisibility(View.GONE);
		mTishiTextView.setVisibility(View.VISIBLE);
		/*
		 * 转盘大小设置
		 */
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.choujiang_biaoti);
		int bwidth = bitmap.getWidth();
		int bHeight = bitmap.getHeight();
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		// Keeps the banner's aspect ratio at full screen width. For example, a 750x300 bitmap on a
		// 1080-pixel screen gives 1080 * 300 / 750 = 432.
		int height = width * bHeight / bwidth;

		ViewGroup.LayoutParams para = mTopImageView.getLayoutParams();
		para.height = height;
		mTopImageView.setLayoutParams(para);

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		// The wheel is a centred square six sevenths of the screen width. On a 1080-pixel screen
		// that is 6480 / 7, truncated to 925.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dm.widthPixels * 6 / 7, dm.widthPixels * 6 / 7);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mLunPanView.setLayoutParams(lp);

		// With the current arrays this is 5 + 3 + 2 + 1 + 1 = 12, so mDu becomes 30.
		mCount = mLevel1.length + mLevel2.length + mLevel3.length + mLevel4.length + mLevel5.length;
		mDu = 360 / mCount;

		mStartBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled before the list check so a second tap can't start another
				// draw while this one is running.
				mStartBut.setEnabled(false);
				mIsUse = false;
				layEnable();
				// With no pending gift the tap ends here and the button stays disabled.
				if (mDataList == null || mDataList.size() <= 0) {
					return;
				}
				GiftModel giftModel = mDataList.get(0);
				// Type 2 is an unopened envelope, so the wheel is skipped and the open dialog is
				// shown at once.
				if (giftModel.getType() == 2) {
					getLevel();
					NormalDialogStyleTwo();

					mIsUse = true;
					layEnable();
				} else {
					mStartBut.setEnabled(false);
					getLevel();
					// Only a positive level spins the wheel. startPropertyAnim's end listener
					// re-enables the button and mIsUse.
					if (mLevel > 0) {
						startPropertyAnim(mLevel);
					} else {
						mStartBut.setEnabled(false);
						mIsUse = true;
						layEnable();
					}
				}
			}
		});

		// Stays disabled until getGift, called from getGiftContent's callbacks, finds a gift that
		// can be drawn.
		mStartBut.setEnabled(false);
		getGiftContent();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sets up the shared title bar. It stores the back image in iv_title_left, which layEnable
	 * later toggles, so this has to run before the first start tap.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable,
			int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
		TextView btn_title = (TextView) findViewById(R.id.btn_title);
		btn_title.setText(title);
		TextView tv_title_left = (TextView) findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(textLeft);

		iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftDrawable);

		TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);

		ImageView iv_title_img_tow = (ImageView) findViewById(R.id.iv_title_right0);
		// The second right image is hidden whatever arguments are passed.
		iv_title_img_tow.setVisibility(View.GONE);

		iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setImageResource(imgRightDrawable);

	}

	/**
	 * 计算每一个块的起始和结束度数
	 * 
	 * @param index
	 */
	private void initNum(int[] index, List<Map<String, Object>> mLevelList) {
		for (int i = 0; i < index.length; i++) {
			// Slot i spans mDu * i plus or minus mDu / 2. With mDu 30, slot 2 spans 45 to 75.
			int start = mDu * i - (mDu / 2);
			int end = mDu * i + (mDu / 2);
		}
	}

	/**
	 * 执行转盘动画
	 * 
	 * @param level
	 *            : 奖项等级
	 */
	@SuppressLint("NewApi")
	private void startPropertyAnim(int level) {

		Random rand = new Random();
		int index = 0;
		int value = 0;
		// Picks one of the level's slots at random. A level outside 1 to 5 leaves value at 0, so
		// slot 0 is used.
		switch (level) {
		case 1:
			index = rand.nextInt(mLevel1.length);
			value = mLevel1[index];
			break;
		case 2:
			index = rand.nextInt(mLevel2.length);
			value = mLevel2[index];
			break;
		case 3:
			index = rand.nextInt(mLevel3.length);
			value = mLevel3[index];
			break;
		case 4:
			index = rand.nextInt(mLevel4.length);
			value = mLevel4[index];
			break;
		case 5:
			index = rand.nextInt(mLevel5.length);
			value = mLevel5[index];
			break;
		default:
			break;
		}

		int min = mDu * value + 5;
		// Narrows the target to the slot's 30-degree band minus 5 degrees at each edge. For slot
		// 3, min is 95 and max is 115.
		int max = mDu * value + mDu - 5;
		System.out.println(min + "              " + max + "              " + index);
		Random random = new Random();
		// nextInt(max) gives 0 to max - 1. Taking that modulo the band width and adding min keeps
		// s within min to max. For min 95 and max 115, nextInt(115) % 21 gives 0 to 20, so s is 95
		// to 115.
		int s = random.nextInt(max) % (max - min + 1) + min;

		// 设置属性动画
		ObjectAnimator anim = ObjectAnimator.ofFloat(mLunPanView, "rotation", 0F, 360F * 5 + s);
		anim.setDuration(3000); // 3秒
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setRepeatMode(ValueAnimator.RESTART);

		// 给动画添加监听器
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				NormalDialogStyleTwo();
				mStartBut.setEnabled(true);

				mIsUse = true;
				layEnable();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		// 另外也可以给动画添加更新监听器
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {
				float value = (Float) arg0.getAnimatedValue();
				Log.d("zhangphil", value + "");
			}
		});

		// The server is told the gift id before the spin starts. Its reply is only checked for
		// session and account flags.
		getWillOpenPrize();

		// 启动动画
		anim.start();

	}

	/*
	 * 执行转盘动画
	 */
	public void rotateAnim(int level) {
		Random rand = new Random();
		int index = 0;
		int value = 0;
		switch (level) {
		case 1:
			index = rand.nextInt(mLevel1.length);
			value = mLevel1[index];
			break;
		case 2:
			index = rand.nextInt(mLevel2.length);
			value = mLevel2[index];
			break;
		case 3:
			index = rand.nextInt(mLevel3.length);
			value = mLevel3[index];
			break;
		case 4:
			index = rand.nextInt(mLevel4.length);
			value = mLevel4[index];
			break;
		case 5:
			index = rand.nextInt(mLevel5.length);
			value = mLevel5[index];
			break;
		default:
			break;
		}

		int min = mDu * value - mDu / 2 + 5;
		int max = mDu * value + mDu / 2 - 5;
		System.out.println(min + "              " + max + "              " + index);
		Random random = new Random();
		int s = random.nextInt(max) % (max - min + 1) + min;

		// Pivots at the view's centre. fillAfter keeps the final frame on screen, because a view
		// animation does not change the view's rotation property.
		anim = new RotateAnimation(0, 360f * 4 + s, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setFillAfter(true);
		anim.setDuration(3000);// 设置执行时间
		anim.setInterpolator(new AccelerateDecelerateInterpolator());// 设置动画加速度,加速到顶点后慢慢减速

		anim.setFillBefore(true);// 对起始位置使用
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		mLunPanView.startAnimation(anim);// 启动动画

		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				NormalDialogStyleTwo();
				mStartBut.setEnabled(true);
			}
		});
	}

	/**
	 * 播放声音
	 */
	private void playTone() {
		// Creates a new player on each call. MediaPlayer.create returns null on failure, and the
		// NullPointerException that start() then throws is caught and logged.
		try {
			mediaPlayer = MediaPlayer.create(this, R.raw.cashrecivedrevised);
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e("DynamicImage", "playTone error:\r\n" + e.getMessage());
		}
	}

	public void stopRotation() {
	}

	/**
	 * Stops playback if it is running, releases the player and clears the field, so a second call
	 * does nothing.
	 */
	public void stopAnim() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void endLunPan() {
		stopRotation();
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				NormalDialogStyleTwo();
			}
		});
	}

	/**
	 * Builds the dialog only while the field is null. giftCallBack clears the field after each
	 * server reply, so the next call rebuilds the dialog with the current head gift. The list must
	 * not be empty, because this method reads mDataList.get(0).
	 */
	public void NormalDialogStyleTwo() {
		if (dialog == null) {
			dialog = new PicDialog(this);
			bas_in = new BounceEnter();
			bas_in.duration(800);
			bas_out = new ZoomOutTopExit();
			bas_out.duration(1000);
			dialog.showAnim(bas_in).dismissAnim(bas_out).show();
			// The dialog can't be cancelled, so it closes only through the open tap and
			// giftCallBack's reply.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.getmOpenImageView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					giftCallBack();
					// Disabled so repeated taps can't send more requests. giftCallBack's reply
					// enables it again.
					dialog.getmOpenImageView().setEnabled(false);
					dialog.getmOpenImageView().loadAnimation(R.anim.loading2, new AnimationImageView.OnFrameAnimationListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onEnd() {
						}
					});
				}
			});

			// Name and avatar are filled only when a logged-in user bean exists. An empty nickname
			// shows the placeholder text and an empty logo path shows the default avatar.
			if (CustomApplication.app.userBaseBean != null) {
				String userNickName = CustomApplication.app.userBaseBean.getNick_name();
				CustomApplication.app.userBaseBean.getSignature();
				if (userNickName != null && !"".equals(userNickName)) {
					dialog.mNameTv.setText(userNickName);
				} else {
					dialog.mNameTv.setText("暂无昵称");
				}

				String imgPartUrl = CustomApplication.app.userBaseBean.getUser_logo();
				if (imgPartUrl != null && !"".equals(imgPartUrl)) {
					String imgFullRul = AppConstants.BASE_URL_IMG + imgPartUrl;
					UiUtil.loadImage(imgFullRul, this, dialog.mHeadImageView);
				} else {
					dialog.mHeadImageView.setImageResource(R.drawable.img_touxiang_moren);
				}
			}

			GiftModel giftModel = mDataList.get(0);
			int type = giftModel.getType();
			int level = giftModel.getLevel();
			String daxieStr = "一";
			// Maps levels 1 to 5 to Chinese numerals. Any other level keeps the initial "一".
			switch (level) {
			case 1:
				daxieStr = "一";
				break;
			case 2:
				daxieStr = "二";
				break;
			case 3:
				daxieStr = "三";
				break;
			case 4:
				daxieStr = "四";
				break;
			case 5:
				daxieStr = "五";
				break;
			default:
				break;
			}
			dialog.mStarTv.setText(daxieStr + "星红包，金额随机");

			String desStr = "";
			// Types 0 and 1 show the caption loaded by getGiftContent, type 2 shows fixed text,
			// and any other type shows empty text.
			switch (type) {
			case 0:
			case 1:
				desStr = mDes;
				break;
			case 2:
				desStr = "未拆开的红包";
				break;
			default:
				break;
			}
			dialog.mContentTv.setText(desStr);
		} else {
			// An existing dialog is shown again with its earlier text. Clearing the animation
			// stops any leftover loading frames on the open image.
			dialog.getmOpenImageView().clearAnimation();
			dialog.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Runs only with a logged-in user bean. Otherwise nothing is requested and the start button
	 * stays disabled.
	 */
	private void getGift() {
		if (CustomApplication.app.userBaseBean != null) {
			showLoadingDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("memberid", CustomApplication.app.userBaseBean.getMemberid() + "");
			LogUtils.d("zhaugnpan", "URL:" + AppConstants.URL_GETGIFT);
			RequestNet.get(ZhuanPanActivity.this, AppConstants.URL_GETGIFT, map, new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {
					LogUtils.e("zhaugnpan", "获取失败,GetGiftCount-result:" + e);
					dismissLoadingDialog();
				}

				@Override
				public void onResponse(final String s) {
					dismissLoadingDialog();
					LogUtils.d("zhaugnpan", "-------GetGiftCount:" + s);
					Gson gson = new Gson();
					GiftMoreModel giftMoreModel = null;
					try {
						giftMoreModel = gson.fromJson(s, GiftMoreModel.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (giftMoreModel != null) {
						// The same flag handling is used by all four requests: -4 returns to
						// MainActivity, 0 does nothing, -2 and -3 show their dialogs, and 1 is
						// success.
						if (giftMoreModel.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, ZhuanPanActivity.this);
						} else if (giftMoreModel.getFlag() == 0) {

						} else if (giftMoreModel.getFlag() == -2) {// 账号异常
							showDownWireDialog();
						} else if (giftMoreModel.getFlag() == -3) {// 封禁处理
							ShowFengjinDialog();
						} else if (giftMoreModel.getFlag() == 1) {
							// Replaces the whole list with the server's list. A missing or empty
							// list leaves the start button disabled.
							mDataList = giftMoreModel.getGifts();
							if (mDataList == null || mDataList.size() <= 0) {
								mStartBut.setEnabled(false);
								// 没有可抽奖或拆红包
							} else {
								GiftModel giftModel = mDataList.get(0);
								// An unopened envelope found on load opens the dialog straight
								// away, without waiting for a tap.
								if (giftModel.getType() == 2) {// 未拆开的红包
									mStartBut.setEnabled(false);
									getLevel();
									NormalDialogStyleTwo();
								} else {
									mStartBut.setEnabled(true);
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Sends mGiftId, so getLevel must have run first. startPropertyAnim calls this just before
	 * starting the spin.
	 */
	private void getWillOpenPrize() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("giftid", mGiftId);
		LogUtils.d("zhaugnpan", "URL:" + AppConstants.URL_BEFOREOPENGIFT);
		RequestNet.get(ZhuanPanActivity.this, AppConstants.URL_BEFOREOPENGIFT, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e("zhaugnpan", "获取失败,getWillOpenPrize-result:" + e);
				dismissLoadingDialog();
			}

			@Override
			public void onResponse(final String s) {
				dismissLoadingDialog();
				LogUtils.d("zhaugnpan", "-------getWillOpenPrize:" + s);
				Gson gson = new Gson();
				BaseDataObject model = null;
				try {
					model = gson.fromJson(s, BaseDataObject.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (model != null) {
					if (model.getFlag() == -4) {
						activityStack.backToMain(MainActivity.class, ZhuanPanActivity.this);
					} else if (model.getFlag() == 0) {

					} else if (model.getFlag() == -2) {// 账号异常
						showDownWireDialog();
					} else if (model.getFlag() == -3) {// 封禁处理
						ShowFengjinDialog();
					}
				}
			}
		});
	}

	/**
	 * Copies the head gift's level and id into fields. On an empty list it returns early, leaving
	 * the earlier values in place.
	 */
	private void getLevel() {
		if (mDataList == null || mDataList.size() <= 0) {
			return;
		}
		mGiftModel = mDataList.get(0);
		mLevel = mGiftModel.getLevel();
		mGiftId = mGiftModel.getGiftid();
	}

	/**
	 * Reports the opened gift. Both callbacks dismiss the dialog, re-enable its open image and
	 * clear the field before parsing, so the dialog closes even on failure or an unreadable reply.
	 */
	private void giftCallBack() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("giftid", mGiftId);
		LogUtils.d("zhaugnpan", "URL:" + AppConstants.URL_GIFTCALLBACK + "       " + mGiftId);
		RequestNet.get(ZhuanPanActivity.this, AppConstants.URL_GIFTCALLBACK, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e("zhaugnpan", "获取失败,GetGiftCount-result:" + e);
				dialog.dismiss();
				dialog.getmOpenImageView().clearAnimation();
				dialog.getmOpenImageView().setEnabled(true);
				dialog = null;
			}

			@Override
			public void onResponse(final String s) {
				dialog.dismiss();
				dialog.getmOpenImageView().clearAnimation();
				dialog.getmOpenImageView().setEnabled(true);
				dialog = null;
				LogUtils.d("zhaugnpan", "-------GetGiftCount:" + s);
				Gson gson = new Gson();
				GiftCallBack giftCallBack = null;
				try {
					giftCallBack = gson.fromJson(s, GiftCallBack.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (giftCallBack != null) {
					if (giftCallBack.getFlag() == -4) {
						activityStack.backToMain(MainActivity.class, ZhuanPanActivity.this);
					} else if (giftCallBack.getFlag() == 0) {

					} else if (giftCallBack.getFlag() == -2) {// 账号异常
						showDownWireDialog();
					} else if (giftCallBack.getFlag() == -3) {// 封禁处理
						ShowFengjinDialog();
					} else if (giftCallBack.getFlag() == 1) {
						mStartBut.setEnabled(true);
						playTone();
						// Taken before removal so the intent carries the gift that was just
						// opened.
						GiftModel giftModel = mDataList.get(0);

						if (mDataList != null && mDataList.size() > 0) {
							mDataList.remove(0);
						}

						// With no gifts left, the button stays disabled and mLevel is reset to -1.
						// The start handler spins only for a positive level.
						if (mDataList == null || mDataList.size() <= 0) {
							mStartBut.setEnabled(false);
							mLevel = -1;
						}

						Intent intent = new Intent(ZhuanPanActivity.this, PrizeListActivity.class);
						intent.putExtra("data", giftModel);
						startActivity(intent);
						overridePendingTransition(R.anim.fade, R.anim.hold);
					}
				}
			}
		});
	}

	/**
	 * Asks for rule types 1 and 2 in one request. Both callbacks call getGift, and onResponse
	 * calls it before parsing, so gifts load even when this request fails.
	 */
	private void getGiftContent() {
		showLoadingDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("rule_type", "1,2");
		LogUtils.d("zhaugnpan", "getGiftContent:" + AppConstants.URL_GETRULECONTENT);
		RequestNet.get(ZhuanPanActivity.this, AppConstants.URL_GETRULECONTENT, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e("zhaugnpan", "获取失败,getGiftContent-result:" + e);
				dismissLoadingDialog();
				getGift();
			}

			@Override
			public void onResponse(final String s) {
				dismissLoadingDialog();
				getGift();
				LogUtils.d("zhaugnpan", "-------getGiftContent:" + s);
				Gson gson = new Gson();
				GiftRuleContentModel giftContentList = null;
				try {
					giftContentList = gson.fromJson(s, GiftRuleContentModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (giftContentList != null) {
					if (giftContentList.getFlag() == -4) {
						activityStack.backToMain(MainActivity.class, ZhuanPanActivity.this);
					} else if (giftContentList.getFlag() == 0) {

					} else if (giftContentList.getFlag() == -2) {// 账号异常
						showDownWireDialog();
					} else if (giftContentList.getFlag() == -3) {// 封禁处理
						ShowFengjinDialog();
					} else if (giftContentList.getFlag() == 1) {
						List<GiftContentModel> list = giftContentList.getDatas();
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								GiftContentModel giftContentModel = list.get(i);
								String type1 = giftContentModel.getType();
								// Type "1" is the rule text. It replaces the hint view, which
								// onCreate shows by default.
								if (type1.equals("1")) {// 规则
									mRule = giftContentModel.getContent();
									mRuleTv.setText(mRule);
									mRuleTv.setVisibility(View.VISIBLE);
									mTishiTextView.setVisibility(View.GONE);
								} else if (type1.equals("2")) {// 文案内容
									// Type "2" is the caption that NormalDialogStyleTwo shows for
									// gift types 0 and 1. It is also pushed into a dialog that is
									// already open.
									mDes = giftContentModel.getContent();
									if (dialog != null)
										dialog.mContentTv.setText(mDes);
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Mirrors mIsUse onto the title back image so it can't close the screen mid-draw.
	 */
	private void layEnable() {
		iv_title_left.setEnabled(mIsUse);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key super is never called, so the screen closes only through finish() here,
		// and only when mIsUse is true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("按下了back键   onKeyDown()" + mIsUse);
			if (mIsUse) {
				finish();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
