/*
 * Shows a lobby of three room levels for one lottery id, fills each level's row from a server room
 * list, and asks the server before opening a level's room list. onCreate reads parentid and
 * lotteryid from the intent extras, init binds the views and sizes the rows, and each onResume
 * fetches the rooms again. The room response stores each level's room id and lottery id in fields;
 * a row click passes its level's room id to the entry check, and on success those fields go to
 * RoomListActivity. Small icons on each row open an odds popup for that level. Both requests share
 * the loading dialog and the same handling of flags -4, -2 and -3.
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
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.RoomListBaseBean;
import com.bririvan.yalebao.model.RoomListBean;
import com.bririvan.yalebao.tools.SystemHelper;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.NewMyOddsPopuWindow;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

@SuppressLint("NewApi")
public class DaTingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field because the anonymous callbacks, dialogs and popups below all need a
		// Context.
		context = this;
		// Inflated by hand so contentView can serve both for view lookups and as the anchor the
		// odds popup is shown against.
		contentView = LayoutInflater.from(context).inflate(R.layout.activity_da_ting, null);
		screenHeight = CustomApplication.app.displayMetrics.heightPixels;
		setContentView(contentView);

		// Registers with the application object; the back icon later closes this activity through
		// the same object's finishActivity.
		CustomApplication.app.addActivity(this);
		Bundle bundle = getIntent().getExtras();
		// Both extras are optional; a missing key leaves its field null, and that null is then put
		// into the room-list request map.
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
		// Must run after setContentView, since init looks up views in the inflated layout.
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

		String title = "游戏级别";
		// Comparing on the constant keeps a null lotteryid safe: only "1" and "3" get a fixed game
		// name, any other value keeps the generic level title.
		if ("1".equals(lotteryid)) {
			title = "北京28";
		} else if ("3".equals(lotteryid)) {
			title = "加拿大28";
		}
		// Hides the left text and both right views, shows the left icon with the back drawable,
		// and shows the bar itself.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, title, 0, View.GONE, View.GONE, 0, true);

		lin_rooms = (LinearLayout) contentView.findViewById(R.id.lin_rooms);

		rel_primary = (RelativeLayout) contentView.findViewById(R.id.rel_primary);
		rel_middle = (RelativeLayout) contentView.findViewById(R.id.rel_middle);
		rel_high = (RelativeLayout) contentView.findViewById(R.id.rel_high);

		// 按背景图的宽高比设置房间条目的高度
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_sy_chujifang_di);
		int bwidth = bitmap.getWidth();
		int bHeight = bitmap.getHeight();
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		// Keeps the background image's aspect ratio at full screen width, with integer division: a
		// 750x200 image on a 1080-pixel-wide screen gives 1080 * 200 / 750 = 288 pixels.
		int height = width * bHeight / bwidth;
		// One LayoutParams object taken from rel_primary is set on all three rows, so they all get
		// the same computed height.
		ViewGroup.LayoutParams para = rel_primary.getLayoutParams();
		para.height = height;
		rel_primary.setLayoutParams(para);
		rel_middle.setLayoutParams(para);
		rel_high.setLayoutParams(para);

		// Rows and odds icons all share this activity's onClick, which tells them apart by view
		// id.
		rel_primary.setOnClickListener(this);
		rel_middle.setOnClickListener(this);
		rel_high.setOnClickListener(this);

		// 显示 房间人数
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

	// 基础 标题title
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftdrawable, String title, int imgTitielDrawable,
			int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
		// A local lookup from the activity root; the field of the same name is not set here.
		View view_title = (View) findViewById(R.id.view_title);
		// isShow hides or shows the whole bar; the other visibility arguments only matter while it
		// is shown.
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
		// Left and right views share onClickListener, which reacts only to iv_title_left, so
		// right-side clicks fall into its default branch.
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftdrawable);

		TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);
		tv_title_right.setOnClickListener(onClickListener);

		// Unlike the other title views, the right icon is kept in a field.
		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(DaTingActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Refetching on every resume updates online counts and titles after returning from a room
		// list, not just on first start.
		getParent1RoomListInfo();
	}

	private void getParent1RoomListInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("parentID", parentid);
		map.put("lottery_id", lotteryid);
		LogUtils.i(TAG, "getParent1RoomListInfo()()-lotteryid:" + lotteryid);
		// The loading dialog is dismissed in both onError and onResponse.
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

				// An empty body skips parsing; the dialog has already been dismissed above.
				if (!result.isEmpty()) {
					Gson gson = new Gson();
					RoomListBean bean = null;
					try {
						// A parse failure is caught and leaves bean null, which is logged just
						// below.
						bean = gson.fromJson(result, RoomListBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (bean == null) {
						LogUtils.e(TAG, "获取失败");
					} else {
						// -4 returns to MainActivity, -2 and -3 show their dialogs, 0 shows the
						// server message as a toast, 1 fills the rows; any other flag does
						// nothing.
						if (bean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (bean.getFlag() == -2) {
							showDownWireDialog();
						} else if (bean.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (bean.getFlag() == 0) {
							UiUtil.showToast(context, "" + bean.getMsg());
						} else if (bean.getFlag() == 1) {
							ArrayList<RoomListBaseBean> roomsList = bean.getResult();

							if (roomsList != null && roomsList.size() > 0) {
								// Each room fills the row for its room_level; levels other than 1,
								// 2 and 3 are skipped, a later room with the same level overwrites
								// an earlier one, and rows missing from the list keep their
								// previous text and ids.
								for (int i = 0; i < roomsList.size(); i++) {
									RoomListBaseBean room = roomsList.get(i);
									if (room != null) {
										String titile = room.getTitle();
										String content = room.getContent();

										int online_num = room.getOnline_num();
										int roomid = room.getId();
										int room_level = room.getRoom_level();
										// This local shadows the lotteryid field, so the id read
										// from the intent stays unchanged.
										int lotteryid = room.getLottery_id();

										if (room_level == 1) {
											tv_primary_people_count.setText(online_num + "人");
											// Stored as text because these ids are later sent as
											// intent extras and request values, for example id 12
											// becomes "12".
											primaryRoomId = "" + roomid;
											primaryLotteryId = "" + lotteryid;

											chujimin = room.getMin_money();
											mChujiTv.setText(titile);
											mChujiDesTv.setText("(" + content + ")");
										} else if (room_level == 2) {
											tv_middle_people_count.setText(online_num + "人");
											middleRoomId = "" + roomid;
											middleLotteryId = "" + lotteryid;

											zhongjimin = room.getMin_money();
											mZhongjiTv.setText(titile);
											mZhongjiDesTv.setText("(" + content + ")");
										} else if (room_level == 3) {
											tv_high_people_count.setText(online_num + "人");
											highRoomId = "" + roomid;
											highLotteryId = "" + lotteryid;

											gaojimin = room.getMin_money();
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
	 * Set to this activity in onCreate.
	 */
	private Context context;
	private View contentView;

	/**
	 * Both come from intent extras and may stay null; lotteryid also picks the title and goes to
	 * every odds popup.
	 */
	private String lotteryid;
	private String parentid;

	private MyDialog1 myDialog1;

	/**
	 * Log tag used by every LogUtils call in this activity.
	 */
	private String TAG = "DaTingActivity";

	private LinearLayout lin_rooms;
	private ImageView iv_title_right;
	private int screenHeight = 0;
	private NewMyOddsPopuWindow newMyOddsPopuWindow;

	private View view_title;
	private RelativeLayout rel_primary;
	private RelativeLayout rel_middle;
	private RelativeLayout rel_high;

	private TextView tv_primary_people_count;
	private TextView tv_middle_people_count;
	private TextView tv_high_people_count;

	/**
	 * Each holds the min_money of its level's room, set from the room-list response.
	 */
	private double chujimin;
	private double zhongjimin;
	private double gaojimin;
	/**
	 * Null until a room-list response with flag 1 contains a room of that level; row clicks read
	 * them.
	 */
	String primaryRoomId;
	String middleRoomId;
	String highRoomId;

	String primaryLotteryId;
	String middleLotteryId;
	String highLotteryId;

	private TextView mChujiTv;
	private TextView mChujiDesTv;
	private TextView mZhongjiTv;
	private TextView mZhongjiDesTv;
	private TextView mGaojiTv;
	private TextView mGaojiDesTv;
	private ImageView mChujiPeilvView;
	private ImageView mZhongjiPeilvView;
	private ImageView mGaojiPeilvView;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rel_primary: // 初级
			// Only the row clicks check connectivity first; the odds icons open their popup
			// without it.
			if (!SystemHelper.isConnected(context)) {
				UiUtil.showToast(context, "请检查您的网络");
				return;
			}
			getIsEnterRoom(R.id.rel_primary, primaryRoomId);
			break;
		case R.id.chuji_peilv_view:
			// The popup gets the level's room id but the lotteryid from the intent, not the
			// per-room lottery id.
			newMyOddsPopuWindow = new NewMyOddsPopuWindow(context, primaryRoomId, 0, lotteryid);
			newMyOddsPopuWindow.show(contentView);
			break;

		case R.id.rel_middle: // 中级
			if (!SystemHelper.isConnected(context)) {
				UiUtil.showToast(context, "请检查您的网络");
				return;
			}
			getIsEnterRoom(R.id.rel_middle, middleRoomId);
			break;
		case R.id.zhongji_peilv_view:
			newMyOddsPopuWindow = new NewMyOddsPopuWindow(context, middleRoomId, 0, lotteryid);
			newMyOddsPopuWindow.show(contentView);
			break;

		case R.id.rel_high: // 高级
			if (!SystemHelper.isConnected(context)) {
				UiUtil.showToast(context, "请检查您的网络");
				return;
			}
			getIsEnterRoom(R.id.rel_high, highRoomId);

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
	 * id only picks which level's fields go into the intent on success; roomId is what the server
	 * checks.
	 */
	private void getIsEnterRoom(final int id, final String roomId) {
		// Stays 0 when the user is not logged in or no user bean is loaded, and is then sent as
		// "0".
		int memberId = 0;
		HashMap<String, String> map = new HashMap<>();
		if (CustomApplication.app.isLogin && CustomApplication.app.userBaseBean != null) {
			memberId = CustomApplication.app.userBaseBean.getMemberid();
		}
		map.put("memberid", "" + memberId);
		map.put("roomid", "" + roomId);
		map.put("client_Ip", "" + CustomApplication.app.NetIP);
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
				// An empty body is only logged; no navigation happens.
				if (result.isEmpty()) {
					LogUtils.d(TAG, "s.isEmpty");
				} else {
					Gson mGson = new Gson();
					BaseDataObject baseDataObject = null;
					try {
						baseDataObject = mGson.fromJson(result, BaseDataObject.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (baseDataObject == null) {
						LogUtils.e(TAG, "获取失败");
					} else {
						// Only -4, 0, -2 and -3 block entry. Every other flag opens the room list.
						if (baseDataObject.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (baseDataObject.getFlag() == 0) {
							// Here a flag-0 message is shown in a dialog rather than as a toast as
							// in the room-list request.
							ShowDialog1("" + baseDataObject.getMsg());
						} else if (baseDataObject.getFlag() == -2) {
							showDownWireDialog();
						} else if (baseDataObject.getFlag() == -3) {
							ShowFengjinDialog();
						} else {
							// The extras are read from the fields when the response arrives, so a
							// room-list refresh that finishes before then changes what is sent.
							Intent intent;
							switch (id) {
							case R.id.rel_primary:
								intent = new Intent(DaTingActivity.this, RoomListActivity.class);
								intent.putExtra("parentid", primaryRoomId);
								intent.putExtra("lotteryid", primaryLotteryId);
								LogUtils.i(TAG, "primaryRoomId:" + primaryRoomId);
								LogUtils.i(TAG, "primaryLotteryId:" + primaryLotteryId);
								startActivity(intent);
								break;

							case R.id.rel_middle:
								intent = new Intent(DaTingActivity.this, RoomListActivity.class);
								intent.putExtra("parentid", middleRoomId);
								intent.putExtra("lotteryid", middleLotteryId);
								LogUtils.i(TAG, "middleRoomId:" + middleRoomId);
								LogUtils.i(TAG, "middleLotteryId:" + middleLotteryId);
								startActivity(intent);
								break;

							case R.id.rel_high:
								intent = new Intent(DaTingActivity.this, RoomListActivity.class);
								intent.putExtra("parentid", highRoomId);
								intent.putExtra("lotteryid", highLotteryId);
								LogUtils.i(TAG, "highRoomId:" + highRoomId);
								LogUtils.i(TAG, "highLotteryId:" + highLotteryId);
								startActivity(intent);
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
		// Only defers to the base class; the activity keeps no extra resources of its own to
		// release.
		super.onDestroy();
	}
}
