/*
 * Shows a pull-to-refresh grid of rooms loaded from the server for the parentid and lotteryid
 * passed in the launching intent, and lets the user enter one. A tap, or a call to imageAction,
 * stores the chosen room in roomListBaseBean and runs getIsEnterRoom, which asks the server
 * whether this member may enter. On a passing answer with a nickname present it starts
 * FeitingRoomPrimaryActivity with the room and bet-limit extras. Without a nickname it opens a
 * popup whose submit path, postData, saves the nickname and then launches the room from the stored
 * roomListBaseBean and mInfoBean. Each server reply is dispatched on its flag: -4 returns to the
 * main screen, and -2 or -3 open dialogs.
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
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bririvan.yalebao.adapter.FeitingRoomListAdapter;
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
 * 飞挺房间列表
 * 
 */
public class FeitingRoomListActivity extends BaseActivity implements OnItemClickListener {

	private String TAG = "FeitingRoomListActivity";
	private Context context;

	private MyDialog1 myDialog1;// 提示框
	private MyDialogCancelAndOk okandCanleDialog;// 提示框
	private PullToRefreshGridView gv_home;
	private FeitingRoomListAdapter homeListAdapter;
	/**
	 * List backing the grid; it is replaced on each successful load and also handed to the
	 * adapter, so onItemClick positions index the same rooms the grid shows.
	 */
	private ArrayList<RoomListBaseBean> result;

	/**
	 * Last entry-check reply; postData reads its result, which is safe only because the nickname
	 * popup can be reached solely from getIsEnterRoom after this is set.
	 */
	private GetRoomRuleBean mInfoBean;
	private View emptyView;// 数据为空时的界面
	private View view_title;
	private ImageView iv_title_right;
	private String parentid;
	private String lotteryid;
	/**
	 * nickName, memberId and guid are copied from the application's user bean in onResume; an
	 * empty nickName makes the entry check prompt for one.
	 */
	private String nickName = "";//昵称
	private int memberId;//用户的id;
	private String guid = "";//guid;
	/**
	 * Room currently being entered, set by onItemClick or imageAction and read by both
	 * getIsEnterRoom and postData.
	 */
	RoomListBaseBean roomListBaseBean;
	//昵称编辑框
	private EditText edit_pop_nickname; // 编辑框
	private View viewsetnickname;
	private ImageView img_queding;
	/**
	 * A new PopupWindow is built each time the popup is shown, but it always wraps the single view
	 * inflated in init.
	 */
	private PopupWindow setnicknamepop; // 设置昵称弹窗
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_list);
		CustomApplication.app.addActivity(this);
		context = this;
		// Both extras are optional; a missing key leaves the field null and that null is still put
		// into the room-list request map.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("parentid")) {
				parentid = b.getString("parentid");
			}
			if (b.containsKey("lotteryid")) {
				lotteryid = b.getString("lotteryid");
			}
		}
		LogUtils.i(TAG, "parentid:" + parentid);
		LogUtils.i(TAG, "lotteryid:" + lotteryid);
		// Hides the left text and both right views, shows the back image and the "房间列表" title, and
		// makes the bar visible.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "房间列表", 0, View.GONE, View.GONE, 0, true);
		init();
	}

	/**
	 * Runs once from onCreate: builds the dialogs, inflates the empty view and nickname popup
	 * once, wires pull-down to reload, binds an adapter over an empty list and starts the first
	 * load.
	 */
	private void init() {
		myDialog1 = new MyDialog1(context);
		okandCanleDialog = new MyDialogCancelAndOk(context);
		emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);

		// 设置昵称
		viewsetnickname = LayoutInflater.from(context).inflate(R.layout.layout_pop_set_nickname, null);
	    edit_pop_nickname = (EditText) viewsetnickname.findViewById(R.id.edit_pop_nickname);
		img_queding = (ImageView) viewsetnickname.findViewById(R.id.img_queding);
		gv_home = (PullToRefreshGridView) findViewById(R.id.gv_home);

		// 点击刷新时读取
		gv_home.setMode(Mode.PULL_FROM_START);
		gv_home.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				LogUtils.d(TAG, "下拉");
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getParent2RoomListInfo();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				LogUtils.d(TAG, "上拉");
			}
		});
		gv_home.setOnItemClickListener(this);

		result = new ArrayList<RoomListBaseBean>();
		if (homeListAdapter == null) {
			homeListAdapter = new FeitingRoomListAdapter(context, result, "");
			gv_home.setAdapter(homeListAdapter);
		}
		getParent2RoomListInfo();

	}

	@Override
	protected void onResume() {
		super.onResume();
		initUserData();
	}

	private void initUserData() {
		if (CustomApplication.app.userBaseBean != null) {// 赋值昵称
			nickName = CustomApplication.app.userBaseBean.getNick_name();
		    memberId = CustomApplication.app.userBaseBean.getMemberid();
		    guid = CustomApplication.app.userBaseBean.getGuid();
		}
	}
	
	/**
	 * 根据玩法获取房间列表
	 * 
	 */
	private void getParent2RoomListInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("parentID", parentid);
		map.put("lottery_id", lotteryid);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_ROOMBYPARENTID, map, new StringCallback() {
			@Override
			public void onError(Call arg0, Exception result) {
				dismissLoadingDialog();
				LogUtils.e(TAG, "获取失败,getParent2RoomListInfo-result:" + result);
				gv_home.onRefreshComplete();
			}

			@Override
			public void onResponse(String s) {
				dismissLoadingDialog();
				gv_home.onRefreshComplete();
				LogUtils.d(TAG, "result:" + s);
				// An empty body only shows the empty view; rooms already loaded stay in the
				// adapter.
				if (s.isEmpty()) {
					LogUtils.d(TAG, "s.isEmpty");
					gv_home.setEmptyView(emptyView);
				} else {
					Gson gson = new Gson();
					RoomListBean model = null;
					try {
						// A parse exception is caught and leaves model null, which is handled the
						// same as a failed fetch.
						model = gson.fromJson(s, RoomListBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (model == null) {
						LogUtils.e(TAG, "获取失败");
						gv_home.setEmptyView(emptyView);
					} else {
						// Flags not matched here (anything besides -4, -2, -3, 0 and 1) leave the
						// grid unchanged.
						if (model.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (model.getFlag() == -2) {
							showDownWireDialog();
						} else if (model.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (model.getFlag() == 0) {
							UiUtil.showToast(context, "" + model.getMsg());
							gv_home.setEmptyView(emptyView);
						} else if (model.getFlag() == 1) {
							// Replacing result and passing it to setData keeps tap positions
							// aligned with the grid; an empty list also shows the empty view.
							result = model.getResult();
							if (result.size() == 0) {
								gv_home.setEmptyView(emptyView);
							}
							homeListAdapter.setData(result);
							homeListAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}

	/**
	 * 玩家是否可以进入房间，可以则进入房间
	 * 
	 */
	private void getIsEnterRoom() {
		HashMap<String, String> map = new HashMap<String, String>();
		if(roomListBaseBean == null){
			 LogUtils.e(TAG, "model==null:333333333333333333333333333333333");
			 return;
		}
		int roomId = roomListBaseBean.getId();
		map.put("memberid", "" + memberId);
		map.put("roomid", "" + roomId);
		map.put("client_Ip", CustomApplication.app.NetIP);
		LogUtils.i(TAG, "memberId:" + memberId);
		LogUtils.i(TAG, "roomId:" + roomId);
		showLoadingDialog();
		LogUtils.i(TAG, "getIsEnterRoom()-URL:" + AppConstants.URL_GET_ISENTERROOM);
		RequestNet.get(context, AppConstants.URL_GET_ISENTERROOM, map, new StringCallback() {
			@Override
			public void onError(Call arg0, Exception result) {
				dismissLoadingDialog();
				LogUtils.e(TAG, "获取失败,getParent2RoomListInfo-result:" + result);
			}

			@Override
			public void onResponse(String s) {
				dismissLoadingDialog();
				gv_home.onRefreshComplete();
				LogUtils.d(TAG, "result:" + s);
				if (s.isEmpty()) {
					LogUtils.d(TAG, "s.isEmpty");
					// An empty reply here shows the grid's empty view even though the room list
					// itself did not change.
					gv_home.setEmptyView(emptyView);
				} else {
					Gson gson = new Gson();
					mInfoBean = null;
					try {
						mInfoBean = gson.fromJson(s, GetRoomRuleBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (mInfoBean == null) {
						LogUtils.e(TAG, "获取失败");
					} else {
						// Flag checks come first, so the nickname test applies to every other
						// flag, including 1; for example flag 1 with nickName "" shows the prompt,
						// while flag 1 with a set nickname goes on to launch.
						if (mInfoBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (mInfoBean.getFlag() == 0) {
							ShowDialog1("" + mInfoBean.getMsg());
						} else if (mInfoBean.getFlag() == -2) {
							showDownWireDialog();
						} else if (mInfoBean.getFlag() == -3) {
							ShowFengjinDialog();
						} else if(nickName == null || "".equals(nickName)){
							 // Confirm opens the nickname popup and closes this dialog; cancel
							 // only closes it, leaving the user on the list.
							 okandCanleDialog.show();
		        			 okandCanleDialog.setMessage("请先设置你的昵称");
		        			 okandCanleDialog.btn_cancle.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									okandCanleDialog.dismiss();
								}
							});
		        			 okandCanleDialog.btn_confirm.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									 ShowSetNickNamepopwindow();
		        					 okandCanleDialog.dismiss();
								}
							});
						} else {
							// The reply's result carries the bet limits forwarded as sumbet,
							// singlebet and minsinglebe; roomId and roomName are sent as strings,
							// room_level as an int.
							GetRoomRuleBaseBean result = mInfoBean.getResult();
							if (result != null) {
								int roomId = roomListBaseBean.getId();
								roomListBaseBean.getMin_betmoney();
								String roomName = roomListBaseBean.allname;
								int room_level = roomListBaseBean.getRoom_level();

									Intent intent = new Intent(FeitingRoomListActivity.this, FeitingRoomPrimaryActivity.class);
									intent.putExtra("roomId", "" + roomId);
									intent.putExtra("roomName", "" + roomName);
									intent.putExtra("parentid", parentid);
									intent.putExtra("lotteryid", lotteryid);
									intent.putExtra("room_level", room_level);
									intent.putExtra("sumbet", result.getSumbet());
									intent.putExtra("singlebet", result.getSinglebet());
									intent.putExtra("minsinglebe", result.getMinsinglebe());
									startActivity(intent);
							} else {
								LogUtils.e(TAG, "getRoomRule()-result != null");
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * 显示设置昵称的弹窗
	 * 
	 */
	private void ShowSetNickNamepopwindow() {
		int width = CustomApplication.app.displayMetrics.widthPixels / 10 * 10;
		int mWidth = width / 10 * 9;
		setnicknamepop = new PopupWindow(viewsetnickname, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Focusable so the EditText inside the popup can take keyboard input.
		setnicknamepop.setFocusable(true);
		
		ImageView iv_close = (ImageView) viewsetnickname.findViewById(R.id.img_close);
		iv_close.bringToFront();
		iv_close.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	setnicknamepop.dismiss();
		    }
		});
		// 软键盘不会挡着popupwindow
		setnicknamepop.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		img_queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 输入是否有误
				closeWindowSoftInput(edit_pop_nickname);
				String nickname = edit_pop_nickname.getText().toString().trim();
				postData(nickname);
			}
		});

		setnicknamepop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_half_touming_no_corners));
		setnicknamepop.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
		// Centred over the grid and shifted 60 pixels down.
		setnicknamepop.showAtLocation(gv_home, Gravity.CENTER, 0, 60);
		setnicknamepop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * 提交用户昵称设置
	 * 
	 */
	private void postData(final String userNickName) {

		if ("".equals(userNickName)) {
			ShowDialog1("昵称不能为空");
			return;
		} else if (!UiUtil.isContainsChinese(userNickName)) {
			ShowDialog1("昵称需要包含中文");
			return;
		} else if (userNickName.length() > 7) {
			ShowDialog1("请输入7位以下包含中文的昵称");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("nick_name", "" + userNickName);
		map.put("signature", "");
		map.put("guid", "" + guid);
		RequestNet.post(context, AppConstants.URL_CHANGE_USER_INFO, map, new StringCallback() {
			@Override
			public void onError(Call arg0, Exception result) {
				LogUtils.e(TAG, "result:" + result);
			}

			@Override
			public void onResponse(String s) {
				LogUtils.d(TAG, "result:" + s);
				Gson gson = new Gson();
				UserBean model = null;
				try {
					model = gson.fromJson(s, UserBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (model == null) {
					ShowDialog1("设置失败");
				} else {
					if (model.getFlag() == -4) {
						activityStack.backToMain(MainActivity.class, context);
					} else if (model.getFlag() == 1) {
						UserBaseBean mModel = model.getResult();
						if(mModel != null && CustomApplication.app.userBaseBean != null){
							CustomApplication.app.userBaseBean.setNick_name(mModel.getNick_name());
						}
						if(CustomApplication.app.userBaseBean != null){
							CustomApplication.app.userBaseBean.setNick_name(userNickName);
						}
						closeWindowSoftInput(edit_pop_nickname);
						setnicknamepop.dismiss();
						// Launches the room from the earlier entry-check reply without asking the
						// server again.
						GetRoomRuleBaseBean result = mInfoBean.getResult();
						if (result != null) {
							int roomId = roomListBaseBean.getId();
							roomListBaseBean.getMin_betmoney();
							String roomName = roomListBaseBean.allname;
							int room_level = roomListBaseBean.getRoom_level();
							Intent intent = new Intent(FeitingRoomListActivity.this, FeitingRoomPrimaryActivity.class);
							intent.putExtra("roomId", "" + roomId);
							intent.putExtra("roomName", "" + roomName);
							intent.putExtra("parentid", parentid);
							intent.putExtra("lotteryid", lotteryid);
							intent.putExtra("room_level", room_level);
							intent.putExtra("sumbet", result.getSumbet());
							intent.putExtra("singlebet", result.getSinglebet());
							intent.putExtra("minsinglebe", result.getMinsinglebe());
							startActivity(intent);
						} else {
							LogUtils.e(TAG, "getRoomRule()-result != null");
						}
					} else if (model.getFlag() == -2) {
						showDownWireDialog();
					} else {
						UiUtil.showToast(context, "" + model.getMsg());
					}
				}
			}
		});
	}
	
	/**
	 * Each visibility argument is a View constant; the back image and both right views share
	 * onClickListener, and isShow hides or shows the whole bar.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable, int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
		View view_title = findViewById(R.id.view_title);
		if (isShow) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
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
	 * Only the back image is handled; clicks on the right-side views fall to default and do
	 * nothing.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_left: // 返回
				CustomApplication.app.finishActivity(FeitingRoomListActivity.this);
				break;
			
			default:
				break;
			}
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			roomListBaseBean = result.get(position);
			getIsEnterRoom();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard that the nickname field may have opened when leaving the screen.
		closeWindowSoftInput(edit_pop_nickname);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * Lets a caller choose a room directly and runs the same entry check as a grid tap.
	 */
	public void imageAction(RoomListBaseBean model){
		roomListBaseBean = model;
	    getIsEnterRoom();
	}

}
