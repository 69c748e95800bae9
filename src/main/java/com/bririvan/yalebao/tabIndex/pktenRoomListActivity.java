/*
 * Shows the child rooms of one parent as a pull-to-refresh grid, and checks with the server
 * whether the current member may enter a room before opening it in pktenRoomPrimaryActivity.
 * onCreate reads the parent and lottery ids from the intent, and init loads the list through
 * getParent2RoomListInfo; pulling down loads it again. A tap, or a call to imageAction, stores the
 * chosen room in roomListBaseBean and runs getIsEnterRoom, which keeps the server reply in
 * mInfoBean. If the member has no nickname, a popup collects one and postData saves it. After a
 * successful save, postData opens the room using the stored room and mInfoBean, so it depends on
 * getIsEnterRoom having run first.
 */
package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bririvan.yalebao.adapter.pktenRoomListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.GetRoomRuleBaseBean;
import com.bririvan.yalebao.model.GetRoomRuleBean;
import com.bririvan.yalebao.model.RoomListBaseBean;
import com.bririvan.yalebao.model.RoomListBean;
import com.bririvan.yalebao.model.UserBaseBean;
import com.bririvan.yalebao.model.UserBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogCancelAndOk;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 房间列表
 */
public class pktenRoomListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private String TAG = "pktenRoomListActivity";

	private Context context;

	private View view_title;
	private PullToRefreshGridView gv_home;
	private View emptyView;
	private pktenRoomListAdapter homeListAdapter;

	/**
	 * Both ids come from the intent extras and stay null if the extras are missing; they are sent
	 * with every list request and passed on to the room screen.
	 */
	private String parentid;// 父id
	private String lotteryid;// 彩种id
	private ImageView iv_title_right;

	/**
	 * Backs the grid adapter and is also where onItemClick looks up a tapped room, so it is
	 * replaced with the server list on every successful load to keep the two in step.
	 */
	private ArrayList<RoomListBaseBean> result;

	private MyDialog1 myDialog1;
	/**
	 * The room most recently chosen by onItemClick or imageAction; getIsEnterRoom and the success
	 * path of postData both read it.
	 */
	RoomListBaseBean roomListBaseBean;
	/**
	 * The three user fields are copied from the application's user object in onResume; nickName
	 * decides whether entering a room asks for a nickname first.
	 */
	private String nickName = "";
	private String guid = "";
	private int memberId;

	/**
	 * Cleared before each parse in getIsEnterRoom; postData later reads its result to get the bet
	 * limits for the room it opens.
	 */
	private GetRoomRuleBean mInfoBean;// 进房间时的请求结果

	// ===============昵称弹窗================
	private View viewsetnickname;
	private EditText edit_pop_nickname;
	/**
	 * A new window is built on every ShowSetNickNamepopwindow call, but all of them wrap the same
	 * viewsetnickname inflated once in init.
	 */
	private PopupWindow setnicknamepop;

	private ImageView img_queding;
	private MyDialogCancelAndOk okandCanleDialog;

	// ===================================

	// 点击事件处理
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// setTitle attaches this listener to the back icon and to both right-hand title views,
			// but only the back icon has a case here; the others reach default and do nothing.
			switch (arg0.getId()) {
			case R.id.iv_title_left:
				// 返回
				CustomApplication.app.finishActivity(pktenRoomListActivity.this);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_list);
		// Registered with the application's activity list, which is also the list the back button
		// uses to finish this screen.
		CustomApplication.app.addActivity(this);
		context = this;

		// 参数获取
		Bundle b = getIntent().getExtras();
		if (null != b) {
			if (b.containsKey("parentid")) {
				parentid = b.getString("parentid");
			}
			if (b.containsKey("lotteryid")) {
				lotteryid = b.getString("lotteryid");
			}
		}
		LogUtils.i(TAG, "parentid:" + parentid);
		LogUtils.i(TAG, "lotteryid:" + lotteryid);

		// The left text and both right-hand items are hidden; only the back icon and the title are
		// visible.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui,
				"房间列表", 0,
				View.GONE, View.GONE, 0, true);

		init();

	}

	/**
	 * 初始化
	 */
	private void init() {

		myDialog1 = new MyDialog1(context);
		okandCanleDialog = new MyDialogCancelAndOk(context);

		emptyView = LayoutInflater.from(context).inflate(
				R.layout.layout_empty_view, null);

		viewsetnickname = LayoutInflater.from(context).inflate(
				R.layout.layout_pop_set_nickname, null);
		edit_pop_nickname = (EditText) viewsetnickname
				.findViewById(R.id.edit_pop_nickname);
		img_queding = (ImageView) viewsetnickname
				.findViewById(R.id.img_queding);

		gv_home = (PullToRefreshGridView) findViewById(R.id.gv_home);
		// Only the pull-down gesture is enabled, so onPullDownToRefresh is the only handler that
		// reloads; the pull-up handler just logs.
		gv_home.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 设置刷新模型
		gv_home.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// 下拉加载
				LogUtils.d(TAG, "下拉");
				// The current time, with the date and abbreviated names, becomes the pull header's
				// "last updated" label before the reload starts.
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				getParent2RoomListInfo();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// 上拉加载
				LogUtils.d(TAG, "上拉");

			}
		});
		gv_home.setOnItemClickListener(this);

		result = new ArrayList<>();
		if (homeListAdapter == null) {
			homeListAdapter = new pktenRoomListAdapter(context, result, "");
			gv_home.setAdapter(homeListAdapter);
		}

		// First load; later loads come only from pull-down refreshes.
		getParent2RoomListInfo();

	}

	@Override
	protected void onResume() {
		// Runs each time the screen comes back to the front, so a nickname changed on another
		// screen is picked up before the next room tap.
		super.onResume();
		// 获取本地用户数据
		initUserData();
	}

	/**
	 * 初始化本地用户数据
	 */
	private void initUserData() {
		if (CustomApplication.app.userBaseBean != null) {
			nickName = CustomApplication.app.userBaseBean.getNick_name();
			memberId = CustomApplication.app.userBaseBean.getMemberid();
			guid = CustomApplication.app.userBaseBean.getGuid();
		}
	}

	/**
	 * 获取父级下的房间列表
	 */
	private void getParent2RoomListInfo() {

		// 网络请求
		HashMap<String, String> map = new HashMap<>();
		map.put("parentID", parentid);
		map.put("lottery_id", lotteryid);
		// The loading dialog is dismissed in both callbacks, so it stays up until the request
		// either fails or answers.
		showLoadingDialog();

		RequestNet.get(context, AppConstants.URL_GET_ROOMBYPARENTID,
				map, new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						dismissLoadingDialog();
						LogUtils.e(TAG, "获取失败,getParent2RoomListInfo-result:"
								+ e);
						// The refresh spinner is stopped on failure as well, or a failed pull
						// would leave the header spinning.
						gv_home.onRefreshComplete();
					}

					@Override
					public void onResponse(String s) {
						dismissLoadingDialog();
						gv_home.onRefreshComplete();
						LogUtils.d(TAG, "result:" + s);
						// An empty body is treated like an empty list: the grid shows the empty
						// layout.
						if (s.isEmpty()) {
							LogUtils.d(TAG, "s.isEmpty");
							gv_home.setEmptyView(emptyView);
						} else {
							// JSON解析出错处理
							Gson gson = new Gson();
							RoomListBean roomListBean = null;
							try {
								roomListBean = gson.fromJson(s,
										RoomListBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The flag picks the branch: a JSON parse failure leaves null and
							// shows the empty view, -4 returns to MainActivity, -2 and -3 open
							// their dialogs, 0 shows the server message, 1 loads the list, and any
							// other flag leaves the grid as it was.
							if (null == roomListBean) {
								LogUtils.e(TAG, "获取失败");
								gv_home.setEmptyView(emptyView);
							} else if (roomListBean.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class,
										context);
							} else if (roomListBean.getFlag() == -2) {
								showDownWireDialog();
							} else if (roomListBean.getFlag() == -3) {
								// 封禁用户弹窗
								ShowFengjinDialog();
							} else if (roomListBean.getFlag() == 0) {
								UiUtil.showToast(context,
										"" + roomListBean.getMsg());
								gv_home.setEmptyView(emptyView);
							} else if (roomListBean.getFlag() == 1) {
								// 成功
								result = roomListBean.getResult();
								if (result.size() == 0) {
									gv_home.setEmptyView(emptyView);
								}
								homeListAdapter.setData(result);
								homeListAdapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	/**
	 * 获取当前用户是否能进房间
	 */
	private void getIsEnterRoom() {

		// 网络请求
		HashMap<String, String> map = new HashMap<>();

		// With no selected room nothing is sent and only an error is logged, so the loading dialog
		// is never shown.
		if (roomListBaseBean == null) {
			LogUtils.e(TAG, "model==null:333333333333333333333333333333333");
		} else {
			int roomId = roomListBaseBean.getId();
			// The member id is whatever onResume copied last; it stays 0 if no user object was
			// present.
			map.put("memberid", "" + memberId);
			map.put("roomid", "" + roomId);
			map.put("client_Ip",
					CustomApplication.app.NetIP);
			LogUtils.i(TAG,"memberId:"+memberId);
			LogUtils.i(TAG,"roomId:"+roomId);
			showLoadingDialog();
			LogUtils.i(TAG, "getIsEnterRoom()-URL:" + AppConstants.URL_GET_ISENTERROOM);
			RequestNet.get(context, AppConstants.URL_GET_ISENTERROOM, map,
					new StringCallback() {

						@Override
						public void onError(Call call, Exception e) {
							// Only the dialog is dismissed here; the refresh header and grid are
							// left untouched.
							dismissLoadingDialog();
							LogUtils.e(TAG, "获取失败,getParent2RoomListInfo-result:"
									+ e);
						}

						@Override
						public void onResponse(String s) {
							dismissLoadingDialog();
							gv_home.onRefreshComplete();
							LogUtils.d(TAG, "result:" + s);
							if (s.isEmpty()) {
								LogUtils.d(TAG, "s.isEmpty");
								gv_home.setEmptyView(emptyView);
							} else {
								// JSON解析出错处理
								Gson gson = new Gson();
								// Reset first so that a failed parse cannot leave an earlier
								// room's rules in place for postData.
								mInfoBean = null;
								try {
									mInfoBean = gson
											.fromJson(s,
													GetRoomRuleBean.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Any flag other than null, -4, 0, -2 or -3, including 1, counts
								// as permission to enter; the room then opens at once when
								// nickName is non-empty, otherwise the nickname prompt appears.
								if (null == mInfoBean) {
									LogUtils.e(TAG, "获取失败");
								} else if (mInfoBean.getFlag() == -4) {
									activityStack.backToMain(
											MainActivity.class,
											context);
								} else if (mInfoBean.getFlag() == 0) {
									// 0
									ShowDialog1("" + mInfoBean.getMsg());
								} else if (mInfoBean.getFlag() == -2) {
									showDownWireDialog();
								} else if (mInfoBean.getFlag() == -3) {
									// 封禁用户弹窗
									ShowFengjinDialog();
								} else {

									// 昵称为空时给出昵称弹窗
									if ((null != nickName)
											&& (!"".equals(nickName))) {
										// 不为空
										// 成功

										GetRoomRuleBaseBean result = mInfoBean
												.getResult();

										if (result != null) {
											int roomId = roomListBaseBean
													.getId();
											roomListBaseBean
													.getMin_betmoney();
											String roomName = roomListBaseBean.allname;
											int room_level = roomListBaseBean
													.getRoom_level();

											// 进入子房间
											Intent intent = new Intent(
													pktenRoomListActivity.this,
													pktenRoomPrimaryActivity.class);
											// roomId and roomName are sent as strings and
											// room_level as an int; the three bet values come from
											// the rule result, not from the list item.
											intent.putExtra("roomId", "" + roomId);
											intent.putExtra("roomName", "" + roomName);
											intent.putExtra("parentid", parentid);
											intent.putExtra("lotteryid",
													lotteryid);
											intent.putExtra("room_level",
													room_level);
											intent.putExtra("sumbet",
													result.getSumbet());
											intent.putExtra("singlebet",
													result.getSinglebet());
											intent.putExtra("minsinglebe",
													result.getMinsinglebe());
											// 当前房间可下注的最小金额

											startActivity(intent);

										} else {
											LogUtils.e(TAG,
													"getRoomRule()-result != null");
										}

									} else {
										// 为空
										// 进房间为空时进行弹窗
										okandCanleDialog.show();
										// This branch is reached only when nickName is null or "",
										// as read in the last onResume.
										okandCanleDialog.setMessage("请先设置你的昵称");
										okandCanleDialog.btn_cancle
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														okandCanleDialog
																.dismiss();
													}
												});
										okandCanleDialog.btn_confirm
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														// 开启昵称设置弹窗
														ShowSetNickNamepopwindow();
														// The nickname popup is opened before the dialog is
														// dismissed; cancel only dismisses the dialog, so
														// the room is not entered.
														okandCanleDialog
																.dismiss();
													}
												});
									}
								}
							}
						}
					});
		}

	}

	/**
	 * 显示昵称设置弹窗
	 */
	private void ShowSetNickNamepopwindow() {

		// For example, a width of 1085 px gives left = 1085 / 10 * 10 = 1080 through integer
		// division and width = 1080 / 10 * 9 = 972.
		int defaultDisplayWidthpix = CustomApplication.app.displayMetrics.widthPixels;
		int left = defaultDisplayWidthpix / 10 * 10;
		int width = left / 10 * 9;

		// The window fills the screen; the half-transparent background set below covers the room
		// list behind the dialog content.
		setnicknamepop = new PopupWindow(viewsetnickname,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Focus is needed so the EditText inside the popup can take keyboard input.
		setnicknamepop.setFocusable(true);
		ImageView iv_close = (ImageView) viewsetnickname
				.findViewById(R.id.img_close);
		iv_close.bringToFront();
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setnicknamepop.dismiss();
			}
		});

		// The window resizes when the keyboard opens, so the input and confirm button stay
		// visible.
		setnicknamepop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		img_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The keyboard is hidden before validation, and the text is trimmed, so input made
				// only of spaces reaches postData as "".
				closeWindowSoftInput(edit_pop_nickname);
				final String userNickName = edit_pop_nickname.getText()
						.toString().trim();
				postData(userNickName);


			}
		});
		setnicknamepop
				.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.bg_half_touming_no_corners));
		setnicknamepop.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
		// Centered over the grid and moved 60 px down from the center.
		setnicknamepop.showAtLocation(gv_home,
				Gravity.CENTER, 0, 60);

		setnicknamepop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * 用户提交修改昵称数据POST
	 *
	 * @param userNickName 新昵称
	 */
	private void postData(final String userNickName) {

		// The checks run in order: empty first, then no Chinese characters, then length; only
		// input that passes all three is sent.
		if ("".equals(userNickName)) {
			ShowDialog1("昵称不能为空");
		}else if(!UiUtil.isContainsChinese(userNickName)){
			ShowDialog1("昵称需要包含中文");
		} else {
			// length() counts UTF-16 chars, so up to 7 passes and an 8-character name is rejected.
			if (userNickName.length() > 7) {
				ShowDialog1("请输入7位以下包含中文的昵称");
			} else {
				//网络请求
				HashMap<String, String> map = new HashMap<>();
				map.put("nick_name", "" + userNickName);
				map.put("signature", "");
				map.put("guid", "" + guid);

				// The signature is sent as an empty string along with the new nickname, and the
				// user is identified by the guid copied in onResume.
				RequestNet.post(context, AppConstants.URL_CHANGE_USER_INFO, map, new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						// 请求失败
						LogUtils.e(TAG, "result:" + e);

					}

					@Override
					public void onResponse(String s) {
						LogUtils.d(TAG, "result:" + s);
						UserBean userBean = null;
						Gson gson = new Gson();
						try {
							userBean = gson.fromJson(s, UserBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reading the flag: a parse failure shows "设置失败", -4 returns to
						// MainActivity, 1 saves the nickname and enters the room, -2 opens its
						// dialog, and any other value shows the server message.
						if (null == userBean) {
							ShowDialog1("设置失败");
						} else if (userBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (userBean.getFlag() == 1) {

							// 将用户信息保存在本地
							UserBaseBean model = userBean.getResult();
							// Both writes go to the same object; the second one always wins when
							// the object exists, so the stored nickname ends up as the typed text,
							// not the server's copy.
							if (model != null&&CustomApplication.app.userBaseBean!=null) {
								CustomApplication.app.userBaseBean.setNick_name(model.getNick_name());
							}
							if(CustomApplication.app.userBaseBean!=null){
								CustomApplication.app.userBaseBean.setNick_name(userNickName);
							}
							//关闭键盘
							closeWindowSoftInput(edit_pop_nickname);
							//收起弹窗
							setnicknamepop.dismiss();

							// 进入子房间
							GetRoomRuleBaseBean result = mInfoBean.getResult();
							// This reuses mInfoBean and roomListBaseBean from the getIsEnterRoom
							// call that led to the nickname prompt, and builds the same intent as
							// that method's success branch.
							if (result != null) {
								int roomId = roomListBaseBean.getId();
								roomListBaseBean.getMin_betmoney();
								String roomName = roomListBaseBean.allname;
								int room_level = roomListBaseBean.getRoom_level();

								// 进入子房间
								Intent intent = new Intent(
										pktenRoomListActivity.this,
										pktenRoomPrimaryActivity.class);
								intent.putExtra("roomId", "" + roomId);
								intent.putExtra("roomName", "" + roomName);
								intent.putExtra("parentid", parentid);
								intent.putExtra("lotteryid",
										lotteryid);
								intent.putExtra("room_level",
										room_level);
								intent.putExtra("sumbet",
										result.getSumbet());
								intent.putExtra("singlebet",
										result.getSinglebet());
								intent.putExtra("minsinglebe",
										result.getMinsinglebe());

								startActivity(intent);

							} else {
								LogUtils.e(TAG,
										"getRoomRule()-result != null");
							}
						} else if (userBean.getFlag() == -2) {
							showDownWireDialog();
						} else {
							UiUtil.showToast(context, "" + userBean.getMsg());
						}


					}
				});

			}
		}
	}


	/**
	 * 统一设置标题栏的文字和样式
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft,
	                     int imgLeftDrawable, String title,
	                     int imgTitleDrawable, int textRight,
	                     int imgRight, int imgRightDrawable, boolean isShow) {
		// This local view shadows the view_title field, which is left unassigned.
		View view_title = findViewById(R.id.view_title);
		if (isShow) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}
		TextView mbtn_title = (TextView) view_title
				.findViewById(R.id.btn_title);
		mbtn_title.setText(title);
		TextView mtv_title_left = (TextView) view_title
				.findViewById(R.id.tv_title_left);
		mtv_title_left.setVisibility(textLeft);
		ImageView miv_title_left = (ImageView) view_title
				.findViewById(R.id.iv_title_left);
		miv_title_left.setVisibility(imgLeft);
		miv_title_left.setOnClickListener(onClickListener);
		miv_title_left.setImageResource(imgLeftDrawable);

		TextView mtv_title_right = (TextView) view_title
				.findViewById(R.id.tv_title_right);
		mtv_title_right.setVisibility(textRight);
		mtv_title_right.setOnClickListener(onClickListener);
		iv_title_right = (ImageView) view_title
				.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
	                        long l) {
		// Any exception, such as an index that is not in result, is caught and printed, so the tap
		// is ignored and the screen does not crash.
		try {
			// 进房间
			roomListBaseBean = result.get(i);
			getIsEnterRoom();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Hides any keyboard the nickname popup left open when the screen goes to the background.
		closeWindowSoftInput(edit_pop_nickname);


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 进入指定房间
	 */
	public void imageAction(RoomListBaseBean roomListBaseBean) {
		// Replaces the current selection, then runs the same entry check as a tap on the grid.
		this.roomListBaseBean = roomListBaseBean;
		// 进房间
		getIsEnterRoom();
	}
}
