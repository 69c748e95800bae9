package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.GroupChatMsgViewAdpater;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.GetTotalInfoBean;
import com.bririvan.yalebao.model.IssueBaseBean;
import com.bririvan.yalebao.model.IssueBean;
import com.bririvan.yalebao.model.PlayStyleBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialogForbidBibi;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Chat-room screen for the lottery game.
 */
public class SscRoomPrimaryActivity2 extends BaseActivity implements View.OnClickListener {
	private String TAG = "SscRoomPrimaryActivity2";
	private XMPPConnection connection;
	private boolean isTopTen = false;
	private GroupChatMsgViewAdpater groupchatMsgViewAdpater;// 群聊消息列表适配器
	private ListView list_group_chat;
	private FaceEditText edit_shuru;
	private boolean jianadatouzhuisShowing;
	// 当前期剩余时间
	int timeLeft;
	int thirtySecond;
	private Handler handlerTest;
	private int i = 0;
	private String parentid;
	private int memberId;
	private Context context;
	private String guid = "";
	private boolean isDebug = false;
	private boolean isInDate = true;
	private Calendar calendar;
	private Timer timer = new Timer();
	private TimerTask currentIssueTimerTask;// 当前期TimerTask
	private TimerTask thirtySecondTimerTask;
	private TimerTask twoMinutesTimerTask;
	private MyDialogForbidBibi myDialogForbidBibi;
	private String lotteryid;
	private int userNoBibiState;
	private String userNoBibiEndTime;
	private Date serverDate;
	String currentIssue;
	private double singlebet;// 单注最高投注
	private double sumbet;// 总的最高投注
	private double minsinglebe;// 最低注额
	private String bodyStr;
	String banForbidReason;
	private String myGrade;
	private LinearLayout lin_0;
	private TextView tv_game_time;
	private TextView txt_current_issue;
	private TextView txt_pre_issue_no;
	private TextView txt_time_left;
	private SscRoomPrimaryActivity2.MyReceiver receiverNet = null;
	private int mConnectTime;
	private boolean mIsRunXmpp;
	final Handler mXmppHandler;
	Runnable mXmppThread;

	class CurrentIssueTimerTask extends TimerTask {
		@Override
		public void run() {
			// This runs on the Timer's background thread. The work is handed to
			// handlerCurrentIssue as message 0 rather than done here.
			handlerCurrentIssue.sendEmptyMessage(0);
		}

	}

	/**
	 * If the entity is null, the request still goes out with banMemberid -1 and an empty nickname.
	 * state 3 marks a ban, while setUserNobibiState sends state 1 for a mute.
	 */
	private void fengJinUserCount(ChatMsgEntity itemChatMsgEntity) {
		int banMemberid = -1;
		String banUserNickName = "";
		// 对象非空判断
		if (itemChatMsgEntity != null) {
			banMemberid = itemChatMsgEntity.getMemberid();
			banUserNickName = itemChatMsgEntity.getNickname();
		} else {
			LogUtils.e(TAG, "封禁账号itemChatMsgEntity == null");
		}

		// bodyStr is assigned before the request, so it already holds this text when the success
		// branch runs.
		bodyStr = banUserNickName + ",已被房间管理员封禁账号";

		// 将参数放入Map
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("memberid", "" + memberId);
		paramsMap.put("banMemberid", "" + banMemberid);
		paramsMap.put("banType", "");
		paramsMap.put("state", "3");// 封禁为3
		// 访问网络获取返回结果
		LogUtils.d(TAG, "封禁账号URL:" + AppConstants.URL_ROOM_SETROOMNOWORD);
		RequestNet.get(context, AppConstants.URL_ROOM_SETROOMNOWORD, paramsMap, new StringCallback() {

			@Override
			public void onError(Call call, Exception result) {
				LogUtils.e(TAG, "封禁账号失败,setUserNobibiState-result:" + result);
			}

			@Override
			public void onResponse(String result) {
				LogUtils.d(TAG, "result:" + result);
				Gson gson = new Gson();
				BaseDataObject baseDataObject = null;
				try {
					baseDataObject = gson.fromJson(result, BaseDataObject.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 对象非空判断
				if (baseDataObject != null) {
					// 如果flag==-4就跳回到登录界面
					if (baseDataObject.getFlag() == -4) {
						activityStack.backToMain(MainActivity.class, context);
					} else {
						if (baseDataObject.getFlag() == 0) {
							UiUtil.showToast(context, "封禁账号" + baseDataObject.getMsg());
						} else {
							if (baseDataObject.getFlag() == -2) {
								showDownWireDialog();
							} else if (baseDataObject.getFlag() == -3) {
								ShowFengjinDialog();
							} else if (baseDataObject.getFlag() == 1) {
								LogUtils.i(TAG, "封禁账号成功");
								UiUtil.showToast(context, "封禁账号成功");
								// 封禁用户后发送消息
								sendNobibiMsg(itemChatMsgEntity);
								if (myDialogForbidBibi != null) {
									myDialogForbidBibi.dismiss();
								}
							}
						}
					}
				}
			}

		});
	}

	private void setUserNobibiState(ChatMsgEntity itemChatMsgEntity) {
		String banMemberid = "";
		int banForbidBibiType = -1;
		String banUserNickName = "";
		// 对象非空判断
		if (itemChatMsgEntity != null) {
			banMemberid = "" + itemChatMsgEntity.getMemberid();
			banUserNickName = itemChatMsgEntity.getNickname();
		} else {
			LogUtils.e(TAG, "itemChatMsgEntity == null");
		}
		// 对象非空判断
		if (myDialogForbidBibi != null) {
			banForbidBibiType = myDialogForbidBibi.getForbidBibiType();
			banForbidReason = myDialogForbidBibi.getForbidBibiReason();
			LogUtils.i(TAG, "forbidBibiType:" + banForbidBibiType);
			LogUtils.i(TAG, "forbidReason:" + banForbidReason);
		} else {
			LogUtils.e(TAG, "myDialogForbidBibi == null");
		}

		String jinyanTime = "";
		// Types 0 to 3 map to one hour, one day, one month and one year. Any other value,
		// including -1 when no dialog exists, leaves the duration text empty.
		switch (banForbidBibiType) {
		case 0:
			jinyanTime = "一小时";
			break;
		case 1:
			jinyanTime = "一天";
			break;
		case 2:
			jinyanTime = "一个月";
			break;
		case 3:
			jinyanTime = "一年";
			break;

		default:
			break;
		}
		// An empty reason is replaced with "无" both in the announcement and in the request
		// parameter.
		if ("".equals(banForbidReason)) {
			banForbidReason = "无";
		}
		bodyStr = banUserNickName + "，已被房间管理员禁言，时长" + jinyanTime + "，禁言理由：" + banForbidReason;

		// 将参数放入Map
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("memberid", "" + memberId);
		paramsMap.put("banMemberid", "" + banMemberid);
		paramsMap.put("banType", "" + banForbidBibiType);
		paramsMap.put("reason", "" + banForbidReason);
		paramsMap.put("state", "1");// 禁言为1 封禁为3
		// 访问网络获取返回结果
		LogUtils.d(TAG, "URL:" + AppConstants.URL_ROOM_SETROOMNOWORD);
		RequestNet.get(context, AppConstants.URL_ROOM_SETROOMNOWORD, paramsMap, new StringCallback() {

			@Override
			public void onError(Call call, Exception result) {
				LogUtils.e(TAG, "禁言失败,setUserNobibiState-result:" + result);
			}

			@Override
			public void onResponse(String result) {
				LogUtils.d(TAG, "result:" + result);
				// An empty body is dropped before parsing. The ban request above has no such
				// check.
				if (result.isEmpty()) {
					return;
				}
				Gson gson = new Gson();
				BaseDataObject baseDataObject = null;
				try {
					baseDataObject = gson.fromJson(result, BaseDataObject.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 对象非空判断
				if (baseDataObject != null) {
					if (baseDataObject.getFlag() == -4) {
						activityStack.backToMain(MainActivity.class, context);
					} else {
						if (baseDataObject.getFlag() == 0) {
							UiUtil.showToast(context, " 设置用户禁言状态" + baseDataObject.getMsg());
						} else {
							if (baseDataObject.getFlag() == -2) {
								showDownWireDialog();
							} else if (baseDataObject.getFlag() == -3) {
								ShowFengjinDialog();
							} else if (baseDataObject.getFlag() == 1) {
								LogUtils.i(TAG, "禁言成功");
								UiUtil.showToast(context, "禁言成功");
								// 禁言用户后发送消息
								sendNobibiMsg(itemChatMsgEntity);
								if (myDialogForbidBibi != null) {
									myDialogForbidBibi.dismiss();
								}
							}
						}
					}
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.i(TAG, "onResume()");
		mIsRunXmpp = true;
		if (mXmppHandler != null) {
			// The XMPP runnable is posted after mConnectTime ms. onPause clears mIsRunXmpp and
			// onDestroy removes the callback.
			mXmppHandler.postDelayed(mXmppThread, mConnectTime);
		}
		get4();
		// 获取最新开奖结果
		getNearlyIssueResultList();
		getPreProfitAndLoseMoney();
		// 获取当前房间的用户的禁言状态
		getUserNobibiState();
		if (isTopTen) {
			if (connection == null) {
				// 聊天室登录
				connectToXmpp();
			} else {
				if (!connection.isConnected()) {
					connectToXmpp();
				}
			}
		}

		// 如果是DEBUG模式 则再次post一个delay;
		if (isDebug) {
			handlerTest.sendEmptyMessageDelayed(0, 1000L);
		}

		String jieguo = txt_pre_issue_no.getText().toString().trim();
		String moren = "?  ?  ?  ?  ?  (和:?)";
		// The placeholder text means no draw result has been shown yet, so the result list is
		// requested again.
		if (moren.equals(jieguo)) {
			getNearlyIssueResultList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsRunXmpp = false;
		// The per-second task stops while paused. onResume calls get4, which reschedules it
		// through dealNowPreData.
		if (currentIssueTimerTask != null) {
			currentIssueTimerTask.cancel();
			LogUtils.e(TAG, "onPause  取消获取当前期任务：剩余时间" + timeLeft);
			currentIssueTimerTask = null;
		}
		closeWindowSoftInput(edit_shuru);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The XMPP connection is closed and every timer task is cancelled, so no tick reaches the
		// handler after destruction.
		disConnectionToXmpp();
		// 定时器销毁
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (currentIssueTimerTask != null) {
			currentIssueTimerTask.cancel();
			currentIssueTimerTask = null;
		}
		if (thirtySecondTimerTask != null) {
			thirtySecondTimerTask.cancel();
			thirtySecondTimerTask = null;
		}
		if (twoMinutesTimerTask != null) {
			twoMinutesTimerTask.cancel();
			twoMinutesTimerTask = null;
		}
		if (receiverNet != null) {
			unregisterReceiver(receiverNet);
		} else {
			LogUtils.e(TAG, "onDestroy(),网络监听注销失败");
		}

		if (mXmppHandler != null) {
			mXmppHandler.removeCallbacks(mXmppThread);
		}
		mIsRunXmpp = false;
	}

	/**
	 * 根据服务器时间和用户禁言的结束时间设置禁言状态
	 */
	private void setNobibiStateByServerTime() {
		// 用户禁言状态
		if (userNoBibiEndTime != null) {
			try {
				// 服务器时间
				// 单位秒
				long serverTime = serverDate.getTime() / 1000;

				// 禁言结束时间
				long nobibiEndTime = Long.parseLong(userNoBibiEndTime);

				LogUtils.i(TAG, "serverTime:" + serverTime);
				LogUtils.i(TAG, "nobibiEndTime:" + nobibiEndTime);

				if (serverTime < nobibiEndTime) {
					// 未解禁
					userNoBibiState = 1;
				} else {
					// 已解禁
					userNoBibiState = 0;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
	}

	private void registerNetReceiver() {
		// 注册网络状态监听广播
		receiverNet = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.setPriority(1000);
		registerReceiver(receiverNet, filter);
		LogUtils.d(TAG, "【聊天室-网络监听】广播已经注册");
	}

	/**
	 * 刷新聊天列表（消息发送者的头像）
	 */
	public void updateChatListIcon() {
		if (list_group_chat != null && groupchatMsgViewAdpater != null) {
			// Posting to the list view runs notifyDataSetChanged on the UI thread, so this method
			// can be called from other threads.
			list_group_chat.post(new Runnable() {

				@Override
				public void run() {
					groupchatMsgViewAdpater.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * 获取大厅数据接口
	 */
	private void get4() {
		// 启动提示框
		showLoadingDialog();
		// 将参数放入Map
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("guid", "" + guid);
		paramsMap.put("roomid", "" + parentid);
		paramsMap.put("lotteryid", "" + lotteryid);
		// 访问网络获取返回结果
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GETTOTALINFO);
		RequestNet.get(context, AppConstants.URL_GETTOTALINFO, paramsMap, new StringCallback() {
			@Override
			public void onError(Call call, Exception result) {
				// The loading dialog is dismissed on both the error path and the response path.
				dismissLoadingDialog();
				LogUtils.e(TAG, "获取失败,get4-result:" + result);
			}

			@Override
			public void onResponse(String result) {
				LogUtils.e(TAG, "get4-result:" + result);
				dismissLoadingDialog();
				Gson gson = new Gson();
				GetTotalInfoBean getTotalInfoBean = null;
				try {
					getTotalInfoBean = gson.fromJson(result, GetTotalInfoBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 对象非空判断
				if (getTotalInfoBean != null) {
					// 如果flag==-4就跳回到登录界面
					if (getTotalInfoBean.getFlag() == -4) {
						activityStack.backToMain(MainActivity.class, context);
					} else {
						getTotalInfoBean.getFlag();
						if (getTotalInfoBean.getFlag() == -2) {
							showDownWireDialog();
						} else if (getTotalInfoBean.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (getTotalInfoBean.getFlag() == 1) { // 1. 最新开奖结果和当前期信息
							// Order within the response is current issue first, then previous
							// issue, balance and odds.
							myGrade = getTotalInfoBean.getUsergrade();
							IssueBean getnowPreIssue = getTotalInfoBean.getGetCurrentIssue();
							dealNowPreData(getnowPreIssue);
							IssueBean getPreIssue = getTotalInfoBean.getGetPreIssue();
							dealPreDate(getPreIssue); // 2.上期输赢金额
							BaseDataObject getUserAmount = getTotalInfoBean.getGetUserAmount();
							dealUserAmount(getUserAmount); // 3.用户余额
							PlayStyleBean playtypelist = getTotalInfoBean.getPlaytypelist();
							dealpeilv(playtypelist); // 4.赔率

						}
					}
				}
			}
		});
	}

	public void dealNowPreData(IssueBean issueBean) {
		if (issueBean == null) {
			UiUtil.showToast(context, "获取失败");
		} else {
			// A -4 flag returns to the main screen before any field of the issue is read.
			if (issueBean.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else {
				IssueBaseBean issueBaseBean = issueBean.getResult();
				// 服务器当前时间
				String currentServerTime = issueBean.getCurtime();
				LogUtils.i(TAG, "currentServerTime:" + currentServerTime);
				serverDate = DateUtil.getDateFromTimeString(currentServerTime, "yyyy-MM-dd HH:mm:ss");
				// 根据服务器时间和用户禁言的结束时间设置禁言状态
				setNobibiStateByServerTime();
				// The first 11 characters are "yyyy-MM-dd " with the trailing space, so appending
				// "09:50:00" yields a full timestamp in the same pattern. A curtime shorter than
				// 11 characters throws here.
				String startDateStr = currentServerTime.substring(0, 11);
				if ("6".equals(lotteryid)) { // 开售时间 09:50-01:55(次日)
					tv_game_time.setText("本游戏开售时间为09：50-01：55(次日)");
					Date startDate = DateUtil.getDateFromTimeString(startDateStr + "09:50:00", "yyyy-MM-dd HH:mm:ss");
					Date endDate = DateUtil.getDateFromTimeString(startDateStr + "01:55:00", "yyyy-MM-dd HH:mm:ss");
					Calendar calendar = new GregorianCalendar();
					calendar.setTime(endDate);
					// Field 5 is Calendar.DATE, so this moves the 01:55 close to the next day. The
					// first window is therefore today 09:50 to tomorrow 01:55.
					calendar.add(5, 1);// 把日期往后增加一天.整数往后推,负数往前移动
					endDate = calendar.getTime(); // 这个时间就是日期往后推一天的结果
					isInDate = DateUtil.isInDate(serverDate, startDate, endDate);
					// A server time after midnight, such as 00:30 on day D, falls outside D 09:50
					// to D+1 01:55. It is then checked against the previous window, D-1 09:50 to D
					// 01:55, which contains it.
					if (!isInDate) {
						startDate = DateUtil.getDateFromTimeString(startDateStr + "09:50:00", "yyyy-MM-dd HH:mm:ss");
						endDate = DateUtil.getDateFromTimeString(startDateStr + "01:55:00", "yyyy-MM-dd HH:mm:ss");
						calendar.setTime(startDate);
						calendar.add(5, -1);// 把日期往前移动一天
						startDate = calendar.getTime(); // 这个时间就是日期往前移一天的结果
						isInDate = DateUtil.isInDate(serverDate, startDate, endDate);
					}
					LogUtils.e(TAG, "lotteryid=1,isInDate:" + isInDate);
				}
				// 如果isInDate为true表示，当前时间在销售时间内
				if (isInDate) {
					// 隐藏开售时间提示
					// 显示销售布局
					tv_game_time.setVisibility(View.GONE);
					lin_0.setVisibility(View.VISIBLE);
				} else {
					// 显示开售时间提示
					// 隐藏销售布局
					tv_game_time.setVisibility(View.VISIBLE);
					lin_0.setVisibility(View.GONE);
				}

				// The sales-window visibility above is applied before these flag checks, so it
				// also takes effect when the flag is -2 or -3.
				if (issueBean.getFlag() == -2) {
					showDownWireDialog();
				} else if (issueBean.getFlag() == -3) {
					ShowFengjinDialog();
				} else if (issueBean.getFlag() == 1) {
					LogUtils.e(TAG, "issueBean.getFlag() == 1");

					// 0：维修 1：销售中
					if (issueBean.getIssale() == 1) {
						LogUtils.e(TAG, "issueBean.getIssale() == 1");

						// -1代表已经停售 不可投注
						if ("-1".equals(issueBean.getStatus())) {
							LogUtils.e(TAG, "-1.equals(issueBean.getStatus())");
							txt_time_left.setText("已停售...");
						} else {
							// 当前期数
							if (issueBaseBean != null) {
								// The casts truncate, so any limit below 1 counts as not yet
								// loaded. The issue number and countdown are not shown until all
								// three room limits are known.
								if ((int) minsinglebe != 0 && (int) singlebet != 0 && (int) sumbet != 0) {
									currentIssue = issueBaseBean.getIssue();
									txt_current_issue.setText(currentIssue);
									if ("6".equals(lotteryid)) {
										// The countdown runs 30 seconds short of the server's
										// figure, plus 2 seconds of slack. For example,
										// getSecond() = 90 gives timeLeft = 62, and thirtySecond
										// becomes 30. If getSecond() is 20, thirtySecond is 20 and
										// timeLeft is -8, so the betting announcement below is
										// skipped.
										timeLeft = issueBean.getSecond() + 2 - 30;
										thirtySecond = 30;
										if (issueBean.getSecond() <= 30) {
											thirtySecond = issueBean.getSecond();
										}
										// timer is nulled in onDestroy, so a response that arrives
										// after destruction schedules nothing.
										if (timer != null) {
											// Any earlier per-second task is cancelled before a
											// new one is scheduled, so repeated refreshes from
											// onResume never leave two tasks ticking.
											if (currentIssueTimerTask != null) {
												currentIssueTimerTask.cancel();
												LogUtils.e(TAG, "取消获取当前期任务：剩余时间" + timeLeft);
												currentIssueTimerTask = null;
											}
											currentIssueTimerTask = new CurrentIssueTimerTask();
											timer.scheduleAtFixedRate(currentIssueTimerTask, 0, 1000);
											LogUtils.e(TAG, "执行获取当前期任务：剩余时间" + timeLeft);
											// 如果在销售时间的内 并且 秒数大于0
											if (isInDate && timeLeft > 0) {
												// 发送消息
												String body = "【" + currentIssue + "期】单注" + (int) minsinglebe + "起， "
														+ (int) singlebet + "封顶，总注" + (int) sumbet
														+ "封顶<br>★★现在可以开始下注★★";
												// 只发送一次
												if (!jianadatouzhuisShowing) {
													yanshi1sSend(body);
													jianadatouzhuisShowing = true;
												}
											}
										}
									}

									Log.d(TAG, "the issue last time:" + timeLeft);
								} else {
									LogUtils.e(TAG, "获取房间投注限制 暂未获取到数据 getRoomRule()");
								}

							}
						}
					} else if (issueBean.getIssale() == 0) {
						// 维护中
						txt_time_left.setText("维护中...");
					}
				}
			}
		}
	}

}
