package com.bririvan.yalebao.tabIndex;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.car.AutoPlayView;
import com.bririvan.yalebao.car.AutoPlayViewBg;
import com.bririvan.yalebao.car.CardView;
import com.bririvan.yalebao.car.DynamicWeatherCloudyView;
import com.bririvan.yalebao.car.LocationListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;

/**
 * Race room screen that animates ten CardView cars and, once the leading cars report in, drives
 * them off and shows the top three numbers.
 */
public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener,
		LocationListener {
	private RelativeLayout mResultLayout;
	// 第一名的号码
	private ImageView mNum1ImageView;
	// 第二名的号码
	private ImageView mNum2ImageView;
	// 第三名的号码
	private ImageView mNum3ImageView;

	DynamicWeatherCloudyView view3;

	private int i = 0;

	/**
	 * These arrays are sized to match their id arrays, one bitmap per id.
	 */
	private Bitmap[] mfireBitmaps = new Bitmap[fireIds.length];
	private Bitmap[] mBitmap1 = new Bitmap[id1.length];

	private CardView mCardView;
	private CardView mCardView2;
	private CardView mCardView3;
	private CardView mCardView4;
	private CardView mCardView5;
	private CardView mCardView6;
	private CardView mCardView7;
	private CardView mCardView8;
	private CardView mCardView9;
	private CardView mCardView10;
	private AutoPlayView mChangjinView;

	private ImageView mQiPaoView;

	private RelativeLayout flLayout;

	private List<Map<String, Object>> paixunList = new ArrayList<Map<String, Object>>();

	/**
	 * Number images for the results, where entry n - 1 belongs to car n.
	 */
	private int[] mingci = { R.drawable.carracin_b_01,
			R.drawable.carracin_b_02, R.drawable.carracin_b_03,
			R.drawable.carracin_b_04, R.drawable.carracin_b_05,
			R.drawable.carracin_b_06, R.drawable.carracin_b_07,
			R.drawable.carracin_b_08, R.drawable.carracin_b_09,
			R.drawable.carracin_b_10, };

	/**
	 * This handler stops both background animations together.
	 */
	private Handler mStopBgHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mChangjinView.stopPlay();
			mPaoDaoView.stopPlay();
		};
	};

	private AutoPlayViewBg mPaoDaoView;

	// 标记汽车是否正在移动
	private boolean isMove = false;

	/**
	 * This handler resets the race. It stops every car and both backgrounds, hides the result,
	 * clears leftover animations and views, and only then calls initCarAnim() to start a new run.
	 */
	private Handler mAnimHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			mCardView.cancleAll();
			mCardView2.cancleAll();
			mCardView3.cancleAll();
			mCardView4.cancleAll();
			mCardView5.cancleAll();
			mCardView6.cancleAll();
			mCardView7.cancleAll();
			mCardView8.cancleAll();
			mCardView9.cancleAll();
			mCardView10.cancleAll();

			mChangjinView.stopPlay();
			mPaoDaoView.stopPlay();

			mResultLayout.setVisibility(View.GONE);
			// The tag records GONE alongside the visibility.
			mResultLayout.setTag(View.GONE);

			isMove = false;
			flLayout.removeAllViews();
			mQiPaoView.clearAnimation();
			mNum1ImageView.clearAnimation();
			mNum2ImageView.clearAnimation();
			mNum3ImageView.clearAnimation();

			initCarAnim();
		};
	};

	private Handler mAnimationHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// paixunList is read in finishing order and needs at least three entries, each map
			// holding a CardView under "view" and a car number under "carNum".
			CardView cardView = (CardView) paixunList.get(0).get("view");
			CardView cardView2 = (CardView) paixunList.get(1).get("view");
			CardView cardView3 = (CardView) paixunList.get(2).get("view");

			CardView mSix = (CardView) paixunList.get(0).get("view");
			CardView mSeven = (CardView) paixunList.get(1).get("view");
			// The cars only drive off once the leading list entries have set isUse. Until then
			// this handler polls itself again every 2000 ms (see the else branch).
			if (cardView.isUse && cardView2.isUse && cardView3.isUse
					&& mSix.isUse && mSeven.isUse) {

				System.out.println("####################################"
						+ paixunList);

				mCardView.cancleLocation();
				mCardView2.cancleLocation();
				mCardView3.cancleLocation();
				mCardView4.cancleLocation();
				mCardView5.cancleLocation();
				mCardView6.cancleLocation();
				mCardView7.cancleLocation();
				mCardView8.cancleLocation();
				mCardView9.cancleLocation();
				mCardView10.cancleLocation();

				mCardView.isUse = false;
				mCardView2.isUse = false;
				mCardView3.isUse = false;
				mCardView4.isUse = false;
				mCardView5.isUse = false;
				mCardView6.isUse = false;
				mCardView7.isUse = false;
				mCardView8.isUse = false;
				mCardView9.isUse = false;
				mCardView10.isUse = false;

				// obtainMessage() carries what 0, the same as the polling messages. This drops any
				// poll still queued so the exit sequence runs only once.
				mAnimationHandler.removeMessages(mAnimationHandler
						.obtainMessage().what);
				for (int i = 0; i < paixunList.size(); i++) {
					final CardView cc = (CardView) paixunList.get(i)
							.get("view");

					// Drive each car off to the left past its own start position
					TranslateAnimation animation = new TranslateAnimation(0,
							(-(cc.getLeftNum() + mBitmap1[0].getWidth() + mfireBitmaps[0]
									.getWidth())), 0, 0);
					// Durations are staggered by list position: entry 0 takes 1000 ms and entry 9
					// takes 1900 ms. The last entry therefore ends last, which is why only its
					// listener shows the result.
					animation.setDuration((i * 100) + 1000);
					animation.setInterpolator(new AccelerateInterpolator());
					animation.setRepeatCount(0);
					animation.setFillAfter(true);
					// Only the first five entries in finishing order get type 1.
					if (i < 5) {
						cc.setType(1);
					}
					cc.startAnimation(animation);

					if (i == paixunList.size() - 1) {
						animation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								isMove = false;
								cc.cancleDraw();
								mResultLayout.setVisibility(View.VISIBLE);
								// carNum is 1-based and indexes mingci as carNum - 1, so it must
								// be 1 to 10. A missing value becomes the text "null" and fails to
								// parse.
								int carNum1 = Integer.valueOf(""
										+ paixunList.get(0).get("carNum"));

								int carNum2 = Integer.valueOf(""
										+ paixunList.get(1).get("carNum"));

								int carNum3 = Integer.valueOf(""
										+ paixunList.get(2).get("carNum"));

								mNum1ImageView
										.setImageResource(mingci[carNum1 - 1]);
								mNum2ImageView
										.setImageResource(mingci[carNum2 - 1]);
								mNum3ImageView
										.setImageResource(mingci[carNum3 - 1]);

								AnimationSet animationSet = new AnimationSet(
										false);
								Animation animation = new ScaleAnimation(1f,
										1.3f, 1f, 1.3f,
										Animation.RELATIVE_TO_SELF, 0.5f,
										Animation.RELATIVE_TO_SELF, 0.5f);
								animation.setDuration(2000);
								animation.setFillAfter(true);

								Animation weiyiAnimation = new TranslateAnimation(
										0, 0, 0, 30);
								weiyiAnimation.setDuration(2000);
								weiyiAnimation.setRepeatCount(0);
								weiyiAnimation.setFillAfter(true);
								animationSet.addAnimation(animation);
								animationSet.addAnimation(weiyiAnimation);
								animationSet.setFillAfter(true);
								animationSet.setRepeatCount(0);
								// One AnimationSet is shared by all three images, so they grow to
								// 1.3x and drop 30 px in step over 2000 ms.
								mNum1ImageView.startAnimation(animationSet);
								mNum2ImageView.startAnimation(animationSet);
								mNum3ImageView.startAnimation(animationSet);

								// The result stays up for 5000 ms before mAnimHandler resets the
								// race.
								mAnimHandler.sendEmptyMessageDelayed(1, 5000);

							}
						});

					} else {
						animation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								cc.cancleDraw();
							}
						});
						cc.setmLastaAnimation(animation);
					}
				}

				mCardView.cancleHandler();
				mCardView2.cancleHandler();
				mCardView3.cancleHandler();
				mCardView4.cancleHandler();
				mCardView5.cancleHandler();
				mCardView6.cancleHandler();
				mCardView7.cancleHandler();
				mCardView8.cancleHandler();
				mCardView9.cancleHandler();
				mCardView10.cancleHandler();

				view3.setRunning(true);
				view3.move();

			} else {
				mAnimationHandler.sendMessageDelayed(
						mAnimationHandler.obtainMessage(), 2000);
			}
		}
	};

	int[] color = { R.color.no1, R.color.no2, R.color.no3, R.color.no4,
			R.color.no5, R.color.no6, R.color.no7, R.color.no8, R.color.no9,
			R.color.no10 };

	float mCurPosX = 1000.0f;
	float mCurPosY = 1000.0f;
	private boolean isKeyboardShowing = false;
	private boolean isTopTen = false;
	private final int XMPP_MAX_CONN_COUNT;
	ConnectionListener connectionListener;
	private Handler mHandler;
	boolean isRepeatMsg;
	Handler delayHandler;
	Runnable refeshRunnable;
	PacketListener packetListener;
	int thirtySecond;
	int twoMinutes;
	private Handler handlerTest;
	private Handler getsystemmsg;
	private Handler handler150Second;
	private boolean isKaijianging;
	private Handler handler30Second;
	private Handler handlerCurrentIssue;
	private ArrayList<View> views;
	private int currentItem;
	private int touzhuStyle;
	private int daxiaoDSPosition;
	private int caishuziPosition;
	private int teshuWFPosition;
	View.OnClickListener onClickListener;
	AbsListView.OnScrollListener onScrollListener;
	private boolean mIsGenTou;
	private boolean mIsNormalTou;
	AdapterView.OnItemClickListener onItemClickListenerDaxiaoSD;
	AdapterView.OnItemClickListener onItemClickListenerCaishuzi;
	AdapterView.OnItemClickListener onItemClickListenerTeShuWF;
	private boolean touzhuisShowing;
	private boolean tingshouisShowing;
	private boolean fengpanisShowing;
	private boolean jianadatouzhuisShowing;
	int playStyleId;
	String roleId;
	String roleName;
	String roomId;
	String roomName;
	String currentIssue;
	String Odds;
	String touzhuJine;
	int page;
	private int mCurrentPager;
	View.OnFocusChangeListener onFocusChangeListener;
	View.OnKeyListener onKey;
	private String bodyStr;
	String banForbidReason;
	private String myGrade;
	private int mConnectTime;
	private boolean mIsRunXmpp;
	final Handler mXmppHandler;
	Runnable mXmppThread;
	private Handler mDataHandler;
	private List<Map<String, Object>> mCateList;
	boolean animb;
	private ArrayList<View> list;

}
