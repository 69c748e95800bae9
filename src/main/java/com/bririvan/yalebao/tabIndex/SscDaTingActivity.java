/*
 * Shows a lobby of three room tiers for one lottery, fills it from the server each time the screen
 * resumes, and opens a tier's room list once a second server check allows entry. onCreate reads
 * parentid and lotteryid from the launching intent, then init binds the views and sizes the three
 * tier rows. onResume calls getParent1RoomListInfo, which stores each tier's room id, lottery id
 * and minimum amount and writes its title, description and online count. Tapping a tier row calls
 * getIsEnterRoom with that stored room id, and each odds icon opens a popup for the same id. The
 * room id fields stay null until the first list response fills them.
 */
package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.GetRoomRuleBean;
import com.bririvan.yalebao.model.RoomListBaseBean;
import com.bririvan.yalebao.model.RoomListBean;
import com.bririvan.yalebao.tools.SystemHelper;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.NewMyOddsPopuWindow;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

@SuppressLint("NewApi")
public class SscDaTingActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "SscDaTingActivity";
	private LinearLayout lin_rooms;
	private Context context;
	/**
	 * The three tier rows. All three are given the layout params object taken from rel_primary in
	 * init.
	 */
	private RelativeLayout rel_primary, rel_middle, rel_high; // 初级场，中级场，高级场
	private TextView tv_primary_people_count, tv_middle_people_count, tv_high_people_count;
	private MyDialog1 myDialog1;
	private View contentView, view_title;
	private int screenHeight = 0;
	private ImageView iv_title_right;
	private TextView mChujiTv;
	private TextView mChujiDesTv;
	private TextView mZhongjiTv;
	private TextView mZhongjiDesTv;
	private TextView mGaojiTv;
	private TextView mGaojiDesTv;
	/**
	 * Minimum amounts per tier, copied from getMin_money of the entries with room_level 1, 2 and
	 * 3.
	 */
	private double chujimin;
	private double zhongjimin;
	private double gaojimin;
	private ImageView mChujiPeilvView;

	private ImageView mZhongjiPeilvView;

	private ImageView mGaojiPeilvView;
	/**
	 * Per-tier ids, stored as strings by concatenating the ints from the list response. Later they
	 * become the parentid and lotteryid extras of SscRoomListActivity.
	 */
	String primaryRoomId;
	String primaryLotteryId;
	String middleRoomId;
	String middleLotteryId;
	String highRoomId;
	String highLotteryId;
	/**
	 * Taken from the intent extras and sent as request parameters. Each one stays null if its key
	 * is absent.
	 */
	private String parentid;
	private String lotteryid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// Inflated once and kept, so lookups in init can go through it and the odds popup has a
		// view to anchor to.
		contentView = LayoutInflater.from(context).inflate(R.layout.activity_ssc_dating, null);
		screenHeight = CustomApplication.app.displayMetrics.heightPixels;
		setContentView(contentView);
		CustomApplication.app.addActivity(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("parentid")) {
				parentid = bundle.getString("parentid");
			}
			if (bundle.containsKey("lotteryid")) {
				lotteryid = bundle.getString("lotteryid");
			}
		}
		LogUtils.i(TAG, "parentid:" + parentid);
		LogUtils.i(TAG, "lotteryid:" + lotteryid);
		// init must run after setContentView, because its findViewById calls resolve against the
		// layout set there.
		init();
	}

	private void init() {
		mChujiPeilvView = (ImageView) findViewById(R.id.chuji_peilv_view);
		mZhongjiPeilvView = (ImageView) findViewById(R.id.zhongji_peilv_view);
		mGaojiPeilvView = (ImageView) findViewById(R.id.gaoji_peilv_view);
		mChujiPeilvView.setOnClickListener(this);
		mZhongjiPeilvView.setOnClickListener(this);
		mGaojiPeilvView.setOnClickListener(this);

		myDialog1 = new MyDialog1(context);
		String title = "重庆时时彩";
		// The visibility arguments are View constants: 8 is GONE and 0 is VISIBLE. So the left
		// text, right text and right image are hidden, the back image is shown with its drawable,
		// and the bar itself is shown.
		setTitle(8, 0, R.drawable.img_fj_fanhui, title, 0, 8, 8, 0, true);
		lin_rooms = (LinearLayout) contentView.findViewById(R.id.lin_rooms);
		rel_primary = (RelativeLayout) contentView.findViewById(R.id.rel_primary);
		rel_middle = (RelativeLayout) contentView.findViewById(R.id.rel_middle);
		rel_high = (RelativeLayout) contentView.findViewById(R.id.rel_high);
		// The background image is decoded only to read its pixel size, which sets the row height.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = getResources().openRawResource(R.drawable.img_sy_chujifang_di); // 应用自带图片
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		int bwidth = bitmap.getWidth();
		int bHeight = bitmap.getHeight();
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		// 按背景图的宽高比计算房间条目的高度
		int height = width * bHeight / bwidth;
		// For example, a 1080 pixel wide screen and a 750x300 image give 1080 * 300 / 750 = 432.
		// Multiplying before dividing keeps integer precision.
		ViewGroup.LayoutParams para = rel_primary.getLayoutParams();
		para.height = height;
		rel_primary.setLayoutParams(para);
		// The same params object, already holding the computed height, goes to all three rows, so
		// they get identical heights.
		rel_middle.setLayoutParams(para);
		rel_high.setLayoutParams(para);

		rel_primary.setOnClickListener(this);
		rel_middle.setOnClickListener(this);
		rel_high.setOnClickListener(this);

		tv_primary_people_count = (TextView) contentView.findViewById(R.id.tv_primary_people_count);
		tv_middle_people_count = (TextView) contentView.findViewById(R.id.tv_middle_people_count);
		tv_high_people_count = (TextView) contentView.findViewById(R.id.tv_high_people_count);
		mChujiTv = (TextView) contentView.findViewById(R.id.chuji_title);
		mChujiDesTv = (TextView) contentView.findViewById(R.id.chuji_des);
		mZhongjiTv = (TextView) contentView.findViewById(R.id.zhongji_title);
		mZhongjiDesTv = (TextView) contentView.findViewById(R.id.zhongji_des);
		mGaojiTv = (TextView) contentView.findViewById(R.id.gaoji_title);
		mGaojiDesTv = (TextView) contentView.findViewById(R.id.gaoji_des);

	}

	/**
	 * Each visibility argument goes straight to setVisibility, so callers must pass View
	 * visibility values. The left image and both right-side views share onClickListener.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable,
			int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
		View view_title = findViewById(R.id.view_title);
		if (isShow) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(title);
		btn_title.setText(title);
		TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(textLeft);

		ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftDrawable);

		TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);
		tv_title_right.setOnClickListener(onClickListener);

		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);

	}

	/**
	 * Only the back image does anything: it ends this screen through the application's
	 * finishActivity. Taps on the right-side views reach default and are ignored.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(SscDaTingActivity.this);

				break;

			default:
				break;
			}

		}
	};

	/**
	 * The list is requested on every resume, not only in onCreate, so online counts and tier data
	 * refresh when the user comes back from a room list.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getParent1RoomListInfo();
	}

	/**
	 * Replaced on each odds icon tap. It is built with the tier's room id, 0, and the lotteryid
	 * from the intent rather than the tier's own lottery id.
	 */
	private NewMyOddsPopuWindow newMyOddsPopuWindow;;

	@Override
	public void onClick(View v) {
		// Row taps check connectivity before any request and show a toast when offline. The odds
		// icons open their popup without that check.
		switch (v.getId()) {
		case R.id.rel_primary:
			if (SystemHelper.isConnected(context)) {
				getIsEnterRoom(v.getId(), primaryRoomId);
			} else {
				UiUtil.showToast(context, "请检查您的网络");
			}
			break;
		case R.id.chuji_peilv_view:// 初级场
			newMyOddsPopuWindow = new NewMyOddsPopuWindow(context, primaryRoomId, 0, lotteryid);
			newMyOddsPopuWindow.show(contentView);
			break;
		case R.id.rel_middle:
			if (SystemHelper.isConnected(context)) {
				getIsEnterRoom(v.getId(), middleRoomId);
			} else {
				UiUtil.showToast(context, "请检查您的网络");
			}
			break;
		case R.id.zhongji_peilv_view:
			newMyOddsPopuWindow = new NewMyOddsPopuWindow(context, middleRoomId, 0, lotteryid);
			newMyOddsPopuWindow.show(contentView);
			break;
		case R.id.rel_high:
			if (SystemHelper.isConnected(context)) {
				getIsEnterRoom(v.getId(), highRoomId);
			} else {
				UiUtil.showToast(context, "请检查您的网络");
			}
			break;
		case R.id.gaoji_peilv_view:
			newMyOddsPopuWindow = new NewMyOddsPopuWindow(context, highRoomId, 0, lotteryid);
			newMyOddsPopuWindow.show(contentView);
			break;
		default:
			break;
		}
	}

	/**
	 * 获得大厅一级房间列表信息,包含各类房间
	 */
	private void getParent1RoomListInfo() {
		HashMap<String, String> map = new HashMap<>();
		map.put("parentID", parentid);
		map.put("lottery_id", lotteryid);
		LogUtils.i(TAG, "getParent1RoomListInfo()()-lotteryid:" + lotteryid);
		// The loading dialog shown here is dismissed in both onError and onResponse, so it closes
		// whether or not the request succeeds.
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_ROOMBYPARENTID, map, new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				dismissLoadingDialog();
				LogUtils.e(TAG, "获取失败,getParent1RoomListInfo-result:" + e);

			}

			@Override
			public void onResponse(String result) {
				LogUtils.d(TAG, "result:" + result);
				dismissLoadingDialog();
				// An empty body is ignored. A body Gson cannot parse leaves roomListBean null, and
				// that is only logged.
				if (!result.isEmpty()) {
					Gson gson = new Gson();
					RoomListBean roomListBean = null;
					try {
						roomListBean = gson.fromJson(result, RoomListBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (roomListBean == null) {
						LogUtils.e(TAG, "获取失败");
					} else {
						// Flag meanings as handled here: -4 returns to MainActivity, -2 and -3
						// show their dialogs, 0 toasts the server message, and 1 fills the tiers.
						// Any other flag does nothing.
						if (roomListBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (roomListBean.getFlag() == -2) {
							showDownWireDialog();
						} else if (roomListBean.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (roomListBean.getFlag() == 0) {
							UiUtil.showToast(context, "" + roomListBean.getMsg());
						} else if (roomListBean.getFlag() == 1) {
							// 得到信息数据成功
							ArrayList<RoomListBaseBean> roomlistsbase = roomListBean.getResult();
							if (roomlistsbase != null && roomlistsbase.size() > 0) {
								// Entries are placed by room_level 1, 2 or 3, and other levels are
								// skipped. A second entry with the same level overwrites the
								// first. A level missing from the response keeps the values from
								// an earlier load.
								for (int i = 0; i < roomlistsbase.size(); i++) {
									RoomListBaseBean roomListBaseBean = roomlistsbase.get(i);
									if (roomListBaseBean != null) {
										String titile = roomListBaseBean.getTitle();
										String content = roomListBaseBean.getContent();
										int online_num = roomListBaseBean.getOnline_num();
										int roomid = roomListBaseBean.getId();
										int room_level = roomListBaseBean.getRoom_level();
										// This local shadows the lotteryid field, so the intent
										// value stays unchanged and each tier gets its own lottery
										// id from its entry.
										int lotteryid = roomListBaseBean.getLottery_id();
										if (room_level == 1) {
											tv_primary_people_count.setText(online_num + "人");
											primaryRoomId = roomid + "";
											primaryLotteryId = lotteryid + "";
											chujimin = roomListBaseBean.getMin_money();
											mChujiTv.setText(titile);
											mChujiDesTv.setText("(" + content + ")");
										} else if (room_level == 2) {

											tv_middle_people_count.setText(online_num + "人");
											middleRoomId = roomid + "";
											middleLotteryId = lotteryid + "";
											zhongjimin = roomListBaseBean.getMin_money();
											mZhongjiTv.setText(titile);
											mZhongjiDesTv.setText("(" + content + ")");
										} else if (room_level == 3) {

											tv_high_people_count.setText(online_num + "人");
											highRoomId = roomid + "";
											highLotteryId = lotteryid + "";
											gaojimin = roomListBaseBean.getMin_money();
											mGaojiTv.setText(titile);
											mGaojiDesTv.setText("(" + content + ")");
										}
									}

								}
							}
						}

					}
				}
			}
		});

	}

	/**
	 * 判断是否可以进入房间，可以则打开对应的房间列表
	 */
	private void getIsEnterRoom(final int id, String roomId) {
		// Stays 0 when the user is not logged in or no user data is held, and 0 is what gets sent.
		int memberId = 0;
		HashMap<String, String> map = new HashMap<>();
		if (CustomApplication.app.isLogin && CustomApplication.app.userBaseBean != null) {
			memberId = CustomApplication.app.userBaseBean.getMemberid();
		}
		map.put("memberid", memberId + "");
		// Concatenating a null roomId yields the text "null", which is what is sent if a row is
		// tapped before the list has loaded.
		map.put("roomid", roomId + "");
		map.put("client_Ip", CustomApplication.app.NetIP);// 客户端地址
		LogUtils.i(TAG, "memberId:" + memberId);
		LogUtils.i(TAG, "roomId:" + roomId);
		showLoadingDialog();
		LogUtils.i(TAG, "getIsEnterRoom()-URL:" + AppConstants.URL_GET_ISENTERROOM);
		RequestNet.get(context, AppConstants.URL_GET_ISENTERROOM, map, new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				dismissLoadingDialog();
				LogUtils.e(TAG, "获取失败,getParent2RoomListInfo-result:" + e);

			}

			@Override
			public void onResponse(String result) {
				dismissLoadingDialog();
				LogUtils.d(TAG, "result:" + result);
				// An empty body is only logged. A parse failure leaves baseDataObject null, and
				// that is only logged too.
				if (result.isEmpty()) {
					LogUtils.d(TAG, "s.isEmpty");
				} else {
					Gson gson = new Gson();
					GetRoomRuleBean baseDataObject = null;
					try {
						baseDataObject = gson.fromJson(result, GetRoomRuleBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (baseDataObject == null) {
						LogUtils.e(TAG, "获取失败");
					} else {
						// Only -4, 0, -2 and -3 stop here. Every other flag, 1 included, falls
						// through and opens the room list.
						if (baseDataObject.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (baseDataObject.getFlag() == 0) {
							ShowDialog1("" + baseDataObject.getMsg());
						} else if (baseDataObject.getFlag() == -2) {
							showDownWireDialog();
						} else if (baseDataObject.getFlag() == -3) {
							ShowFengjinDialog();
						} else {
							Intent intentPrimary;
							Intent intentMiddle;
							Intent intentHigh;

							// id is final so this callback can tell which row was tapped. The tier
							// fields are read when the response arrives, not at tap time, so a
							// list refresh in between would change the extras sent.
							switch (id) {
							case R.id.rel_primary:// 初级场
								intentPrimary = new Intent(SscDaTingActivity.this, SscRoomListActivity.class);
								intentPrimary.putExtra("parentid", primaryRoomId);
								intentPrimary.putExtra("lotteryid", primaryLotteryId);
								LogUtils.i(TAG, "primaryRoomId:" + primaryRoomId);
								LogUtils.i(TAG, "primaryLotteryId:" + primaryLotteryId);
								startActivity(intentPrimary);
								break;
							case R.id.rel_middle:// 中级场
								intentMiddle = new Intent(SscDaTingActivity.this, SscRoomListActivity.class);
								intentMiddle.putExtra("parentid", middleRoomId);
								intentMiddle.putExtra("lotteryid", middleLotteryId);
								LogUtils.i(TAG, "middleRoomId:" + middleRoomId);
								LogUtils.i(TAG, "middleLotteryId:" + middleLotteryId);
								startActivity(intentMiddle);
								break;
							case R.id.rel_high:// 高级场
								intentHigh = new Intent(SscDaTingActivity.this, SscRoomListActivity.class);
								intentHigh.putExtra("parentid", highRoomId);
								intentHigh.putExtra("lotteryid", highLotteryId);
								LogUtils.i(TAG, "highRoomId:" + highRoomId);
								LogUtils.i(TAG, "highLotteryId:" + highLotteryId);
								startActivity(intentHigh);
								break;
							default:
								break;
							}
						}

					}
				}
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}
