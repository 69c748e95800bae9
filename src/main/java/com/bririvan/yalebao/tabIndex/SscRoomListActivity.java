/*
 * Shows the rooms for one parent id and lottery id in a pull-to-refresh grid, and runs a tapped
 * room through an entry check before opening SscRoomPrimaryActivity2. onCreate reads both ids from
 * the intent extras, and init loads the list; a pull down reloads it. A tap stores the room in
 * roomListBaseBean, and getIsEnterRoom asks the server whether entry is allowed, keeping the
 * parsed reply in mInfoBean. If the cached nickname is blank, a popup collects one; postData saves
 * it and, on success, uses that same stored room and reply to open the room activity. Each server
 * reply is parsed with Gson and branched on its flag value.
 */
package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.bririvan.yalebao.adapter.SscRoomListAdapter;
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

public class SscRoomListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private String TAG = "SscRoomListActivity";
	/**
	 * Last entry-check reply from getIsEnterRoom. postData reads its rules after a nickname is
	 * saved, so it must be set before the nickname popup can lead to a room launch.
	 */
	private GetRoomRuleBean mInfoBean;
	private MyDialog1 myDialog1;
	private MyDialogCancelAndOk okandCanleDialog;
	private PullToRefreshGridView gv_home;
	private View emptyView;
	private View view_title;

	private Context context;
	/**
	 * Backs the grid: the same list reference is handed to the adapter, and onItemClick indexes
	 * into it by tap position. A successful list fetch replaces it with the server's list.
	 */
	private ArrayList<RoomListBaseBean> result;
	/**
	 * Room picked by the most recent tap or imageAction call. getIsEnterRoom, intentToChatRoom and
	 * postData all read the room id, name and level from it.
	 */
	RoomListBaseBean roomListBaseBean;
	private SscRoomListAdapter homeListAdapter;

	private PopupWindow setnicknamepop;
	private View viewsetnickname;
	private EditText edit_pop_nickname;
	private ImageView img_queding;
	/**
	 * Copied from the application's user object in initUserData on each onResume. An empty or null
	 * value makes the entry check ask for a nickname first.
	 */
	private String nickName="";
	private String guid = "";
	private int memberId;
	
	
	/**
	 * Both ids come from the launching intent. They stay null when the extra is absent, and they
	 * are forwarded unchanged in every room launch intent.
	 */
	private String parentid;
	private String lotteryid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_list);
		CustomApplication.app.addActivity(this);
		this.context = this;
		// getExtras returns null when the intent carries no extras, hence the guard before reading
		// either key.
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
		
		// Called before init, so the title bar is configured before the grid and its first request
		// exist.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui
				, "房间列表", 0
				, View.GONE, View.GONE, 0, true);
		
		init();

	}

	/**
	 * Builds the dialogs, inflates the empty view and the nickname popup content once, wires the
	 * grid, then starts the first list request. The popup view is inflated here so
	 * ShowSetNickNamepopwindow can reuse the same EditText and confirm button.
	 */
	private void init() {
		myDialog1 = new MyDialog1(context);
		okandCanleDialog = new MyDialogCancelAndOk(context);
		emptyView = LayoutInflater.from(context).inflate(
				R.layout.layout_empty_view, null);

		viewsetnickname = LayoutInflater.from(context).inflate(
				R.layout.layout_pop_set_nickname, null);
		edit_pop_nickname = (EditText) viewsetnickname.findViewById(R.id.edit_pop_nickname);
		img_queding = (ImageView) viewsetnickname
				.findViewById(R.id.img_queding);
		
		
		gv_home = (PullToRefreshGridView) findViewById(R.id.gv_home);
		// Only pull-from-start is enabled, so onPullUpToRefresh below is not triggered by this
		// mode.
		gv_home.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		gv_home.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				LogUtils.d(TAG, "下拉");
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// The label shows the time of the current pull, formatted as abbreviated date plus
				// time, before the list is reloaded.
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
		// Always null on the first run of init, so the adapter starts with the empty list and is
		// filled when the response arrives.
		if (homeListAdapter == null) {
			homeListAdapter = new SscRoomListAdapter(context, result,"");
			gv_home.setAdapter(homeListAdapter);
		}
		getParent2RoomListInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again each time the activity returns, so nickName picks up a
		// name saved through the popup before the next room tap.
		initUserData();

	}

	private void initUserData() {

		// When there is no user object, the previous values stay: initially an empty nickName,
		// empty guid and memberId 0.
		if (CustomApplication.app.userBaseBean != null) {
			nickName = CustomApplication.app.userBaseBean.getNick_name();

			memberId = CustomApplication.app.userBaseBean.getMemberid();

			guid = CustomApplication.app.userBaseBean.getGuid();
		}

	}
	
	/**
	 * Requests the room list for parentid and lotteryid. Both callbacks dismiss the loading dialog
	 * and end the refresh animation, so a failed pull does not leave the spinner running.
	 */
	private void getParent2RoomListInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("parentID", parentid);
		map.put("lottery_id", lotteryid);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_ROOMBYPARENTID, map,
				new StringCallback() {
					@Override
					public void onError(Call arg0, Exception e) {
						dismissLoadingDialog();
						LogUtils.e(TAG, "获取失败,getParent2RoomListInfo-result:"
								+ e);
						gv_home.onRefreshComplete();

					}

					@Override
					public void onResponse(String s) {
						dismissLoadingDialog();
						gv_home.onRefreshComplete();
						LogUtils.d(TAG, "result:" + s);

						// An empty body is not parsed; it only shows the empty-view placeholder.
						if (s.isEmpty()) {
							LogUtils.d(TAG, "s.isEmpty");
							gv_home.setEmptyView(emptyView);
						} else {
							Gson gson = new Gson();
							RoomListBean model = null;
							// Malformed JSON is caught and leaves model null, which falls into the
							// same empty-view branch as a missing reply.
							try {
								model = gson.fromJson(s,
										RoomListBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (model == null) {
								LogUtils.e(TAG, "获取失败");
								gv_home.setEmptyView(emptyView);
							} else if (model.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class,
										context);
							} else if (model.getFlag() == -2) {
								// 下线了
								showDownWireDialog();
							} else if (model.getFlag() == -3) {
								ShowFengjinDialog();
							} else if (model.getFlag() == 0) {
								UiUtil.showToast(context,
										"" + model.getMsg());
								gv_home.setEmptyView(emptyView);
							} else if (model.getFlag() == 1) {
								result = model.getResult();

								if (result.size() == 0) {
									gv_home.setEmptyView(emptyView);
								}
								// The adapter receives the new list, and result now points at the
								// same list, so tap positions match what the grid shows.
								homeListAdapter.setData(result);
								homeListAdapter.notifyDataSetChanged();
								
							}

						}
					}
				});

	}

	/**
	 * 判断是否进入
	 */
	private void getIsEnterRoom() {
		// Sends memberId from the last onResume, the selected room id and the app's stored client
		// IP. Returns early with only a log when no room has been selected.
		HashMap<String, String> map = new HashMap<String, String>();
		if (roomListBaseBean == null) {
			LogUtils.e(TAG, "model==null:");
			return;
		}else {
			int roomId = roomListBaseBean.getId();
			map.put("memberid", "" + memberId);
			map.put("roomid", "" + roomId);
			map.put("client_Ip", CustomApplication.app.NetIP);
			LogUtils.i(TAG, "memberId:" + memberId);
			LogUtils.i(TAG, "roomId:" + roomId);
			
			showLoadingDialog();
			LogUtils.i(TAG, "getIsEnterRoom()-URL:" + AppConstants.URL_GET_ISENTERROOM);
			RequestNet.get(context, AppConstants.URL_GET_ISENTERROOM, map,
					new StringCallback() {
						@Override
						public void onError(Call arg0, Exception e) {
							dismissLoadingDialog();
							LogUtils.e(TAG, "获取失败,getParent2RoomListInfo-result:"
									+ e);

						}
	
						@Override
						public void onResponse(String result) {
							dismissLoadingDialog();
							gv_home.onRefreshComplete();
							LogUtils.d(TAG, "result:" + result);
	
							if (result.isEmpty()) {
								LogUtils.d(TAG, "s.isEmpty");
								gv_home.setEmptyView(emptyView);
							} else {
								Gson gson = new Gson();
								mInfoBean = null;
								try {
									mInfoBean = gson.fromJson(result,
											GetRoomRuleBean.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								// Unlike the list request, this branch chain has no flag == 1
								// test. Any flag other than -4, 0, -2 or -3 falls through to the
								// nickname check and then to the launch.
								if (mInfoBean == null) {
									LogUtils.e(TAG, "获取失败");
								}else if (mInfoBean.getFlag() == -4) {
									activityStack.backToMain(MainActivity.class,
											context);
								}  
								
								else if (mInfoBean.getFlag() == 0) {
									ShowDialog1("" + mInfoBean.getMsg());
								} else if (mInfoBean.getFlag() == -2) {
									// 下线了
									showDownWireDialog();
								} else if (mInfoBean.getFlag() == -3) {
									ShowFengjinDialog();
								} else if (nickName==null||"".equals(nickName)) {
									okandCanleDialog.show();
									okandCanleDialog.setMessage("请先设置你的昵称");
									okandCanleDialog.btn_cancle
									.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											okandCanleDialog.dismiss();
										}
									});
									okandCanleDialog.btn_confirm
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(
														View arg0) {
													ShowSetNickNamepopwindow();
													okandCanleDialog
															.dismiss();
												}
											});
								} else {
									// The room's limits come from the reply's result object. When
									// that object is null, nothing is launched and only a log line
									// is written.
									GetRoomRuleBaseBean rulemodel = mInfoBean.getResult();
									if (rulemodel != null) {
										
										int roomId = roomListBaseBean.getId();
										roomListBaseBean.getMin_betmoney();
										String roomName = roomListBaseBean.allname;
										int room_level = roomListBaseBean.getRoom_level();
										Intent intent = new Intent(
												SscRoomListActivity.this,
												SscRoomPrimaryActivity2.class);
										// roomId and roomName are sent as strings built by
										// concatenation, while room_level is sent as an int, so
										// the receiving side must use the matching getter types. A
										// null allname would arrive as the text "null".
										intent.putExtra("roomId", "" + roomId);
										intent.putExtra("roomName", "" + roomName);
										intent.putExtra("parentid", parentid);
										intent.putExtra("lotteryid", lotteryid);
										intent.putExtra("room_level", room_level);
										
										intent.putExtra("sumbet", rulemodel.getSumbet());
										intent.putExtra("singlebet", rulemodel.getSinglebet());
										intent.putExtra("minsinglebe", rulemodel.getMinsinglebe());
										startActivity(intent);
										
									}else {
										LogUtils.e(TAG, "getRoomRule()-result != null");
									}
									
								}
								
								
	
							}
						}
					});
		}
	}
	
	/**
	 * 
	 * 点击进入该房间
	 */
	private void intentToChatRoom() {

		if (roomListBaseBean == null) {
			LogUtils.e(TAG, "model==null:");
			return;
		}else {
			// Room values are captured before the request, so the launch uses the room that was
			// selected when the call was made, even if another tap changes roomListBaseBean while
			// the request is running.
			int roomId = roomListBaseBean.getId();
			roomListBaseBean.getMin_betmoney();
			String roomName = roomListBaseBean.allname;
			int room_level = roomListBaseBean.getRoom_level();
				
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("room_level", "" + room_level);
			LogUtils.i(TAG, "getRoomRule()-room_level:" + room_level);
			
			RequestNet.get(context, AppConstants.URL_GET_GETROOMRULE, map,
					new StringCallback() {
						@Override
						public void onError(Call arg0, Exception e) {
							dismissLoadingDialog();
							LogUtils.e(TAG, "获取失败,getRoomRule-result:"
									+ e);

						}

						@Override
						public void onResponse(String result) {
							dismissLoadingDialog();
							LogUtils.d(TAG, "result:" + result);
							
							// An empty reply ends silently, with no toast or placeholder.
							if (result.isEmpty()) {
								return;
							} 
							
							Gson gson = new Gson();
							GetRoomRuleBean model = null;
							try {
								model = gson.fromJson(result,
										GetRoomRuleBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							if (model == null) {
								LogUtils.e(TAG, "获取失败");
							}else if (model.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class,
										context);
							} else if (model.getFlag() == -2) {
								showDownWireDialog();
							} else if (model.getFlag() == -3) {
								ShowFengjinDialog();
							} else if (model.getFlag() == 0) {
								UiUtil.showToast(context,
										"" + model.getMsg());
							} else if (model.getFlag() == 1) {
								GetRoomRuleBaseBean rulemodel = model.getResult();
								if (rulemodel != null) {
									Intent intent = new Intent(
											SscRoomListActivity.this,
											SscRoomPrimaryActivity2.class);
									intent.putExtra("roomId", "" + roomId);
									intent.putExtra("roomName", "" + roomName);
									intent.putExtra("parentid", parentid);
									intent.putExtra("lotteryid", lotteryid);
									intent.putExtra("room_level", room_level);
									
									intent.putExtra("sumbet", rulemodel.getSumbet());
									intent.putExtra("singlebet", rulemodel.getSinglebet());
									intent.putExtra("minsinglebe", rulemodel.getMinsinglebe());
									startActivity(intent);
									
								}else {
									LogUtils.e(TAG, "getRoomRule()-result != null");
								}
							}
						}
					});
		}

	
	}

	private void ShowSetNickNamepopwindow() {
		// Dividing by 10 and multiplying back drops the last digit: a width of 1085 gives 1080,
		// and popWidth becomes 1080 / 10 * 9 = 972.
		int width = CustomApplication.app.displayMetrics.widthPixels / 10 * 10;
		int popWidth = width / 10 * 9;

		// A new PopupWindow is built on each call around the same inflated view, so listeners set
		// below replace the ones from earlier calls.
		setnicknamepop = new PopupWindow(viewsetnickname, -1, -1);
		// Focusable lets the EditText inside the popup receive keyboard input.
		setnicknamepop.setFocusable(true);
		ImageView iv_close = (ImageView)viewsetnickname.findViewById(R.id.img_close);
		iv_close.bringToFront();
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setnicknamepop.dismiss();
				
			}
		});
		// Resize mode lets the popup content shrink when the keyboard opens, instead of staying
		// hidden behind it.
		setnicknamepop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		img_queding.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			
			public void onClick(View arg0) {
				closeWindowSoftInput(edit_pop_nickname);
				// The text is trimmed before validation, so input made only of spaces counts as
				// empty.
				String userNickName = edit_pop_nickname.getText().toString().trim();
				postData(userNickName);
			}
		});

		setnicknamepop.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.bg_half_touming_no_corners));
		setnicknamepop.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
		setnicknamepop.showAtLocation(gv_home, 17, 0, 60);
		setnicknamepop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * Validation order matters. Empty input is rejected first, then input with no Chinese
	 * character, then input longer than 7 characters. For example, "abcdefgh" gets the
	 * Chinese-character message rather than the length message, while a 2-character Chinese name
	 * passes on to the request.
	 */
	private void postData(final String userNickName) {
		if ("".equals(userNickName)) {
			ShowDialog1("昵称不能为空");
		} else if(!UiUtil.isContainsChinese(userNickName)){
			ShowDialog1("昵称需要包含中文");
		} else if (userNickName.length() > 7) {
			ShowDialog1("请输入7位以下包含中文的昵称");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("nick_name", "" + userNickName);
			map.put("signature", "");
			// guid identifies the current user for the update request. It comes from the last
			// initUserData call.
			map.put("guid", "" + guid);
			RequestNet.post(
					context,
					AppConstants.URL_CHANGE_USER_INFO,
					map,
					new StringCallback() {
						@Override
						public void onError(Call arg0, Exception e) {
							LogUtils.e(TAG,
									"result:"
											+ e);

						}

						@Override
						public void onResponse(String result) {
							LogUtils.d(TAG,
									"result:"
											+ result);
							Gson gson = new Gson();
							UserBean model = null;
							try {
								model = gson.fromJson(result,
										UserBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (model == null) {
								ShowDialog1("设置失败");
							} else if (model.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class,
										context);
							} else if (model.getFlag() == 1) {
// 设置成功，进入房间
								UserBaseBean item = model
										.getResult();
								// The server's returned nickname is applied first and then
								// overwritten with the typed value, so the local user object
								// always ends up holding what the user entered.
								if (item != null) {
									if (CustomApplication.app.userBaseBean != null) {
										CustomApplication.app.userBaseBean
												.setNick_name(item
														.getNick_name());
									}
								}
								if (CustomApplication.app.userBaseBean != null) {
									CustomApplication.app.userBaseBean
									.setNick_name(userNickName);
								}
								
								// The keyboard is hidden and the popup dismissed before the
								// launch, so neither remains over this activity when the user
								// comes back.
								closeWindowSoftInput(edit_pop_nickname);
								setnicknamepop.dismiss();
								
								// Reuses the reply stored by the entry check, so this launch
								// depends on getIsEnterRoom having completed for the same room.
								GetRoomRuleBaseBean rulemodel = mInfoBean.getResult();
								if (rulemodel != null) {
									
									int roomId = roomListBaseBean.getId();
									roomListBaseBean.getMin_betmoney();
									String roomName = roomListBaseBean.allname;
									int room_level = roomListBaseBean.getRoom_level();
									Intent intent = new Intent(
											SscRoomListActivity.this,
											SscRoomPrimaryActivity2.class);
									intent.putExtra("roomId", "" + roomId);
									intent.putExtra("roomName", "" + roomName);
									intent.putExtra("parentid", parentid);
									intent.putExtra("lotteryid", lotteryid);
									intent.putExtra("room_level", room_level);
									
									intent.putExtra("sumbet", rulemodel.getSumbet());
									intent.putExtra("singlebet", rulemodel.getSinglebet());
									intent.putExtra("minsinglebe", rulemodel.getMinsinglebe());
									startActivity(intent);
									
								}else {
									LogUtils.e(TAG, "getRoomRule()-result != null");
								}
								
							}	else if (model.getFlag() == -2) {
								// 下线了
								showDownWireDialog();
							}  else {
								UiUtil.showToast(context,
										"" + model.getMsg());
							}
						}
					});
		}
	}

	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
			String title, int imgTitleDrawable, int textRight, int imgRight,
			int imgRightDrawable, boolean isShow) {
		// This local view_title is the one configured below. The field of the same name is not
		// assigned here.
		View view_title = this.findViewById(R.id.view_title);
		if (isShow) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}

		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(title);
		TextView tv_title_left = (TextView) view_title
				.findViewById(R.id.tv_title_left);
		// Visibility arguments are passed straight through, so callers supply View.VISIBLE or
		// View.GONE for each title element.
		tv_title_left.setVisibility(textLeft);
		ImageView iv_title_left = (ImageView) view_title
				.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		// The shared listener is already non-null here, because field initializers run when the
		// activity is constructed, before onCreate.
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftDrawable);

		TextView tv_title_right = (TextView) view_title
				.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);
		tv_title_right.setOnClickListener(onClickListener);
		iv_title_right = (ImageView) view_title
				.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
	}

	private ImageView iv_title_right;

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Only the left back image finishes this activity through the application's activity
			// tracking. Clicks on the right-hand views match no case and do nothing.
			switch (arg0.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(SscRoomListActivity.this);
				break;
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// An out-of-range position throws inside the try and is only printed, so no room is
		// selected and no request is sent.
		try {
			roomListBaseBean = result.get(arg2);
			getIsEnterRoom();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 进入某个房间
	 * @param bean
	 */
	public void imageAction(RoomListBaseBean bean) {
		// Same entry path as a grid tap, but the room bean is given directly instead of being
		// looked up by position.
		roomListBaseBean = bean;
		getIsEnterRoom();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard opened for the nickname field whenever the activity leaves the
		// foreground, including when the popup is still showing.
		closeWindowSoftInput(edit_pop_nickname);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
}
