package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.CaishuziGridViewAdapter;
import com.bririvan.yalebao.adapter.DaxiaodanSGridViewAdapter;
import com.bririvan.yalebao.adapter.TeshuWanFGridViewAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.AlwaysMarqueeTextView;
import com.bririvan.yalebao.weight.LogUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

public class RoomPrimaryActivity extends BaseActivity implements View.OnClickListener {
	/** log打印 */
	private String TAG = "-RoomPrimaryActivity-";
	private Context context;

	/**
	 * 输入框
	 */
	private FaceEditText edit_shuru;

	/** 定时器 */
	private Timer timer = new Timer();

	private String nickName = "";
	private int i = 0;
	private int memberId;
	private String lotteryid;

	private CaishuziGridViewAdapter caishuziGridViewAdapter;
	private DaxiaodanSGridViewAdapter daxiaodanSGridViewAdapter;
	private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;

	private TextView tv_introduce_cai;
	private TextView tv_introduce_daxiao;
	private TextView tv_introduce_teshu;

	class ThirtySecondTimerTask extends TimerTask {

		@Override
		public void run() {
			// This runs on the Timer thread. Posting to a Handler created with the activity moves
			// the UI work to the main thread.
			handler30Second.sendEmptyMessage(0);
		}

	}

	class TwoMinutesTimerTask extends TimerTask {

		@Override
		public void run() {
			handler120Second.sendEmptyMessage(0);
		}

	}


	private TimerTask twoMinutesTimerTask;
	private TimerTask currentIssueTimerTask;
	private TimerTask thirtySecondTimerTask;


	/** 消息处理 */
	private ArrayList<ChatMsgEntity> groupData;

	private String systemmag;

	private AlwaysMarqueeTextView tv_jinji_tongzhi;

	/** 聊天连接实体对象 */
	private XMPPConnection connection;
	/** 尝试一个房间连接的次数 */
	int xmppConnCount;
	private final int XMPP_MAX_CONN_COUNT = 3;

	/** XMPP的连接监听器 */
	ConnectionListener connectionListener = new ConnectionListener() {

		@Override
		public void reconnectionSuccessful() {
			xmppConnCount = 0;
			dismissLoadingDialog();
			LogUtils.i("connection" , "reconnectionSuccessful");
		}

		@Override
		public void reconnectionFailed(Exception e) {
			// Reconnects are capped at XMPP_MAX_CONN_COUNT attempts. Here the counter goes back to
			// 0 only in reconnectionSuccessful.
			if (xmppConnCount < XMPP_MAX_CONN_COUNT) {
				connectToXmpp();
				xmppConnCount++;
			}
			LogUtils.e("connection" , "reconnectionFailed");
		}

		@Override
		public void reconnectingIn(int seconds) {
			LogUtils.i("connection" , "reconnectingIn");
		}

		@Override
		// 连接异常关闭时重连
		public void connectionClosedOnError(Exception excep) {
			LogUtils.e("connection", "connectionClosedOnError聊天连接断开");
			if (xmppConnCount < XMPP_MAX_CONN_COUNT) {
				connectToXmpp();
				xmppConnCount++;
			}
			if (excep.getMessage().contains("Connection timed out")) {
				// 超时断开
			}
		}

		@Override
		public void connectionClosed() {
			LogUtils.e("connection" , "connectionClosed()");
			try {
				// 正常断开
				if (null != connection) {
					// Setting this to null makes the packet listener, the keep-alive runnable and
					// the 60-second check treat the link as gone and reconnect.
					connection = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/** 定时发送消息 */
	private Handler handlerTest = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sendMsg();
				break;

			default:
				break;
			}
			// This re-posts itself every 500 ms whatever the message was, so once started it keeps
			// sending until its callbacks are removed.
			handlerTest.sendEmptyMessageDelayed(0, 500);
		}
	};

	/** 显示系统消息 */
	private Handler getsystemmsg = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tv_jinji_tongzhi.setVisibility(View.VISIBLE);
				// Notices shorter than 22 characters are shown three times, five spaces apart. A
				// 10-character notice becomes 40 characters.
				if (systemmag.length() < 22) {
					tv_jinji_tongzhi.setText(systemmag + "     " + systemmag
							+ "     " + systemmag);
				} else {
					tv_jinji_tongzhi.setText(systemmag);
				}
				delayed();
				break;

			default:
				break;
			}
		}
	};

	int twoMinutes = 120; // 两分钟
	private Handler handler120Second = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Starting from 120, each 5-second tick takes off 5. Ticks 1 to 24 fetch the
				// previous issue, ending at 0. Tick 25 reaches -5, which is clamped to 0, and the
				// task is cancelled, so there are about two minutes of polling.
				twoMinutes = twoMinutes - 5;
				LogUtils.i(TAG, "twoMinutes剩余时间:" + twoMinutes);
				if (twoMinutes < 0) {
					twoMinutes = 0;
					if (twoMinutesTimerTask != null) {
						twoMinutesTimerTask.cancel();
						LogUtils.e(TAG, "取消两分钟任务：剩余时间" + twoMinutes);
						twoMinutesTimerTask = null;
					}
				} else {
					getPreIssue();
					LogUtils.i(TAG, "获取上一期");
				}
				break;

			default:
				break;
			}
		}
	};
	private boolean isKaijianging = false;
	int thirtySecond = 30; // 30秒
	private Handler handler30Second = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Counting starts from 30. At 0 neither branch runs, and the 31st tick (-1) ends
				// the wait. The flags are then cleared and the current and previous issues are
				// fetched.
				thirtySecond--;
				if (thirtySecond % 15 == 0) {
					LogUtils.i(TAG, "三十秒任务执行，剩余时间====" + thirtySecond);
				}
				if (thirtySecond < 0) {
					thirtySecond = 0;
					if (thirtySecondTimerTask != null) {
						thirtySecondTimerTask.cancel();
						thirtySecondTimerTask = null;
						LogUtils.e(TAG, "时间到：取消30秒任务====剩余时间"
								+ thirtySecond);
					}
					LogUtils.i(TAG, "thirtySecond = 0,获取当前期");
					jianadatouzhuisShowing = false;
					touzhuisShowing = false;
					getCurrentIssue();
					shangqijieguoisShowing = true;
					getPreIssue();
				} else if (thirtySecond > 0) {
					txt_time_left.setText("封盘中");
					isKaijianging = true;
				}
				break;

			default:
				break;
			}
		}
	};

	private TextView txt_time_left; // 倒计时
	private LinearLayout lin_face;
	int timeLeft;
	private Handler handlerCurrentIssue = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				timeLeft--;
				if (timeLeft % 100 == 0) {
					LogUtils.i(TAG, "每秒钟定时任务:剩余时间" + timeLeft);
				}
				// Zero or below means betting is closed for this issue. Only lotteries "1" and "3"
				// post the closing notice, and fengpanisShowing limits it to once per round. The
				// else branch clears the flag while time is still left.
				if (timeLeft == 0 || timeLeft < 0) {// 已封盘
					timeLeft = 0;
					shangqijieguoisShowing = true;
					String body = "【" + currentIssue
							+ "期】 已封盘,下注结果以系统开奖为标准，如有异议，请及时联系客服。";
					if ("1".equals(lotteryid) || "3".equals(lotteryid)) {
						if(!fengpanisShowing)
							sendTouzhuRemindMsg(body);
						fengpanisShowing = true;
					}
					// Any running 30-second task is cancelled before a new one is made, so only
					// one ticks at a time. The new one starts at once and runs every second.
					if (thirtySecondTimerTask != null) {
						LogUtils.e(TAG, "时间到：取消30秒定时====剩余时间" + thirtySecond);
						thirtySecondTimerTask.cancel();
						thirtySecondTimerTask = null;
					}
					LogUtils.e(TAG, "创建30秒定时任务：剩余时间" + thirtySecond);
					thirtySecondTimerTask = new ThirtySecondTimerTask();
					if (timer != null) {
						LogUtils.e(TAG, "执行30秒定时任务：剩余时间" + thirtySecond);
						timer.scheduleAtFixedRate(thirtySecondTimerTask, 0, 1000);
					}

					// Cancelling the per-second issue task lets this closing branch run only once
					// per issue.
					if (currentIssueTimerTask != null) {
						currentIssueTimerTask.cancel();
						LogUtils.e(TAG, "取消获取当前期任务：剩余时间" + timeLeft);
						currentIssueTimerTask = null;
					}
				} else {
					String timeStr = DateUtil.getStringfromInt(timeLeft);
					txt_time_left.setText(timeStr);
					isKaijianging = false;
					fengpanisShowing = false;
					if ("1".equals(lotteryid) || "2".equals(lotteryid)) {
						// Only lotteries "1" and "2" use 255 (20 + 35 + 200) as the start point;
						// the others use 190. The test is an exact match, so it fires on the one
						// tick that lands there. The null check keeps a second two-minute task
						// from being scheduled.
						if (timeLeft == (20 + 35 + 200) && twoMinutesTimerTask == null) {
							twoMinutesTimerTask = new TwoMinutesTimerTask();
							LogUtils.e(TAG, "创建一个两分半的任务");
							twoMinutes = 120;
							if (timer != null) {
								LogUtils.e(TAG, "执行两分半任务");
								timer.scheduleAtFixedRate(twoMinutesTimerTask, 0,
										5000);
							}
						}
					} else {
						if (timeLeft == 190 && twoMinutesTimerTask == null) {
							twoMinutesTimerTask = new TwoMinutesTimerTask();
							LogUtils.e(TAG, "创建一个两分半的任务");
							twoMinutes = 120;
							if (timer != null) {
								LogUtils.e(TAG, "执行两分半任务");
								timer.scheduleAtFixedRate(twoMinutesTimerTask, 0,
										5000);
							}
						}
					}

					// At 60 seconds left, the chat connection is restored if missing or dropped,
					// so the reminder and later messages can be delivered.
					if (timeLeft == 60) {
						if (null == connection) {
							connectToXmpp();
						} else {
							if (!connection.isConnected()) {
								connectToXmpp(); // XMPP连接
							}
						}
						String body = "【" + currentIssue
								+ "期】 距封盘还有60秒，请抓紧时间下注。";
						sendTouzhuRemindMsg(body);
					}

				}
				break;

			default:
				break;
			}
		}
	};

	private ImageView iv_title_right;

	private ArrayList<View> views = new ArrayList<View>();
	private int currentItem = 0;

	boolean isRepeatMsg = false;

	Handler delayHandler = new Handler();
	Runnable refeshRunnable = new Runnable() {
		@Override
		public void run() {
			setAdapterDatas();
		}
	};

	/**
	 * 聊天消息监听器
	 */
	PacketListener packetListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			// A null connection starts a reconnect but still handles the packet. A disconnected
			// one starts a reconnect and drops the packet.
			if (connection == null) {
				connectToXmpp();
			} else {
				if (!connection.isConnected()) {
					// 掉线重连
					connectToXmpp(); // XMPP连接
					return;
				}
			}
			// The cast assumes every packet delivered here is a chat Message.
			org.jivesoftware.smack.packet.Message msg = (org.jivesoftware.smack.packet.Message) packet;
			String body = msg.getBody();
			String fromName = StringUtils.parseBareAddress(msg.getFrom());
			// 房间号
			String msgRoomId = msg.getRoomid();
			LogUtils.i(RoomPrimaryActivity.this.TAG, "Text Recieved " + body
					+ " from " + fromName);

			String messageDirect = msg.getMessagedirect();
			LogUtils.e(TAG, "messageDirect(1群聊 2客服):" + messageDirect);
			// Messages for other rooms are only logged.
			if(roomId.equals(msgRoomId)){


				// memberId
				String memberIdX = msg.getMemberid();
				// Stays -1 when the member id is not a number.
				int memberidX = -1;
				try {
					memberidX = Integer.parseInt(memberIdX);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// 用户名称
				String userName = msg.getUsername();
				// 昵称
				String nickName = msg.getNickname();
				// 头像
				String picUrl = msg.getPicurl();
				// 发送时间
				String sendTime = msg.getSendtime();
				// 用户等级
				String dengji = msg.getUsergrade();
				// Only messageDirect "1" (group chat) reaches the list; other values are only
				// logged.
				if ("1".equals(messageDirect)) {// 群聊
					LogUtils.i(RoomPrimaryActivity.this.TAG, "收到消息body："
							+ body);
					LogUtils.i(RoomPrimaryActivity.this.TAG, "收到消息memberIdX："
							+ memberIdX);
					LogUtils.i(RoomPrimaryActivity.this.TAG, "当前用户memberId："
							+ memberId);
					LogUtils.i(RoomPrimaryActivity.this.TAG, "收到消息nickName："
							+ nickName);
					LogUtils.i(RoomPrimaryActivity.this.TAG, "收到消息userName："
							+ userName);
					LogUtils.i(RoomPrimaryActivity.this.TAG, "收到消息等级："
							+ dengji);

					ChatMsgEntity model = new ChatMsgEntity();
					model.setBody(body);
					model.setMemberid(memberidX);
					model.setNickname(nickName);
					model.setUser_name(userName);
					model.setPicurl(picUrl);
					model.setSendtime(sendTime);
					model.setComMsg(0);
					model.setUsergrade(dengji);

					String messageType = msg.getMessagetype();
					LogUtils.e(TAG, "messageType:" + messageType);
					if ("1".equals(messageType)) {
						LogUtils.i(TAG, " 聊天消息----------------------------");
						model.setMessagetype("1");
					} else if ("2".equals(messageType)) {
						LogUtils.e(TAG, " 投注的消息");
						model.setMessagetype("2");
					} else if ("3".equals(messageType)) {
						LogUtils.e(TAG, "gif消息");
						model.setMessagetype("3");
					} else if ("5".equals(messageType)) {// 禁言消息
						LogUtils.i(TAG, " 系统消息");
						model.setMessagetype("5");

						// Only a mute notice aimed at the current member applies. The "banuser"
						// user name also opens the ban dialog. Both cases show the toast and set
						// userNoBibiState to 1 on the UI thread.
						if (memberidX == memberId) {
							if ("banuser".equals(userName)) {// 封禁
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ShowFengjinDialog();
									}
								});
							}
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									UiUtil.showToast(context, "您已被禁言");
									userNoBibiState = 1;
								}
							});
						}

					} else if ("9".equals(messageType)) {// 用户公告
						model.setMessagetype("9");
						LogUtils.i(TAG, " 公告---------" + model.getBody());

						// Type 9 also updates the scrolling notice bar, and the model is still
						// added to the chat list.
						systemmag = model.getBody();
						getsystemmsg.sendEmptyMessageDelayed(0, 0);
					} else if ("10".equals(messageType)) {
						model.setMessagetype("10");
					} else if ("11".equals(messageType)) {
						model.setMessagetype("11");
					}
					// Types outside the listed ones are added without a message type set.
					groupData.add(model);
					isRepeatMsg = false;
					refeshChatListView();
				} else {// 非群聊
					LogUtils.e(RoomPrimaryActivity.this.TAG, "非群聊");
				}
			}else{
				LogUtils.e(TAG, "不是本房间的消息");
			}
		}
	};

	private boolean shangqijieguoisShowing;

	private int userNoBibiState; //用户禁言状态 1表示禁言
	private boolean jianadatouzhuisShowing; // 加入当期投注内容
	private boolean touzhuisShowing; // 选择投注页面
	private boolean tingshouisShowing;
	private boolean fengpanisShowing;
	private int daxiaoDSPosition = 0;
	private int caishuziPosition = 0;
	private int teshuWFPosition = 0;
	private int touzhuStyle = 0; // 当期投注方式

	/** 标题栏点击 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(RoomPrimaryActivity.this);
				break;
			case R.id.tv_title_right:
				// The room's chat connection is closed before opening customer service.
				disConnectionToXmpp();
				startActivity(new Intent(RoomPrimaryActivity.this,
						CustomServiceActivity.class));
				break;
			case R.id.iv_title_right:
				showPopupWindowMenu();
				iv_title_right.setImageResource(R.drawable.img_add_an);
				break;
			default:
				break;
			}
		}
	};

	/** 聊天列表滚动监听 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				LogUtils.d(TAG, "listView不滚动时");
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					LogUtils.i(TAG, "listView 滚动到了底部");
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// 滑动时收起键盘和表情面板
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit_shuru.getWindowToken(), 0);
					lin_face.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// This is true only when the last row is visible and the list is not empty.
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
				isScrollLastRoll = true;
			} else {
				isScrollLastRoll = false;
			}
		}
	};

	private boolean mIsGenTou = false;
	private boolean mIsNormalTou = false;

	/** 大小单双选择 */
	AdapterView.OnItemClickListener onItemClickListenerDaxiaoSD = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// The tapped position is stored and highlighted, and the rule's winning sums are
				// shown.
				daxiaoDSPosition = position;
				daxiaodanSGridViewAdapter.setSelection(position);
				daxiaodanSGridViewAdapter.notifyDataSetChanged();
				RuleBaseBean model = (RuleBaseBean) parent.getAdapter().getItem(position);
				if (model != null) {
					tv_introduce_daxiao.setText("中奖和值：" + model.getWinNumber());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/** 猜数字选择 */
	AdapterView.OnItemClickListener onItemClickListenerCaishuzi = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				caishuziPosition = position;
				caishuziGridViewAdapter.setSelection(position);
				caishuziGridViewAdapter.notifyDataSetChanged();
				RuleBaseBean model = (RuleBaseBean) parent.getAdapter().getItem(position);
				if (model != null) {
					String winNumberCai = model.getWinNumber();
					tv_introduce_cai.setText("中奖号码：" + winNumberCai);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/** 特殊玩法选择 */
	AdapterView.OnItemClickListener onItemClickListenerTeShuWF = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				teshuWFPosition = position;
				teshuWanFGridViewAdapter.setSelection(position);
				teshuWanFGridViewAdapter.notifyDataSetChanged();
				RuleBaseBean model = (RuleBaseBean) parent.getAdapter().getItem(position);
				if (model != null) {
					roleName = model.getName();
					String winNumber = model.getWinNumber();
					// Red, green and blue show the winning sums. "豹子" shows fixed text. Other
					// names leave the previous text in place.
					if ("红".equals(roleName)) {
						tv_introduce_teshu.setText("中奖和值：" + winNumber);
					} else if ("绿".equals(roleName)) {
						tv_introduce_teshu.setText("中奖和值：" + winNumber);
					} else if ("蓝".equals(roleName)) {
						tv_introduce_teshu.setText("中奖和值：" + winNumber);
					} else if ("豹子".equals(roleName)) {
						tv_introduce_teshu.setText("三个数字一致即为中奖");
						System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@"
								+ roleName);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

		/** 玩法id */
		int playStyleId = -1;
		/** 角色id */
		String roleId = "";
		/** 角色名称 */
		String roleName = "";
		/** 投注房间号 */
		String roomId = "";
		/** 房间名称 */
		String roomName = "";
		/** 当期投注 */
		String currentIssue = "";
		/** 赔率 */
		String Odds = "";
		/** 投注金额 */
		String touzhuJine = "";

		/** 分页 */
		int page = 1;

		private int mCurrentPager = 0;

		private boolean isScrollLastRoll;

		/** 输入框失去焦点时收起键盘和表情面板 */
		View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus hides the keyboard and the face panel.
				if (!hasFocus) {
					closeWindowSoftInput(v);
					lin_face.setVisibility(View.GONE);
				}
			}
		};

		/** 回车键发送消息 */
		View.OnKeyListener onKey = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter is consumed, so Enter sends instead of adding a line
				// break.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					sendMsg();
					return true;
				}
				return false;
			}
		};

		private String bodyStr = "";
		String banForbidReason = "";//被禁原因

		private String myGrade = "1"; //用户等级

		/** 处理数据结果的 */
		private Handler mDataHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// what 1 carries the response JSON under "data" and the request parameters in
				// msg.obj.
				Bundle bundle = msg.getData();
				if(bundle != null){
					switch (msg.what) {
						case 1:
							String jsonLogin = bundle.getString("data");
							@SuppressWarnings("unchecked")
							Map<String, String> params = (Map<String, String>) msg.obj;
							dealData(jsonLogin, params);
							break;
						default:
							break;
					}
				}
				super.handleMessage(msg);
			};
		};

		// 保持socket连接使用
		private int mConnectTime = 60000;
		private boolean mIsRunXmpp = true;
		final Handler mXmppHandler = new Handler();
		Runnable mXmppThread = new Runnable() {

			@Override
			public void run() {
				// The runnable re-posts itself first, removing any queued copy, so exactly one
				// check is pending every mConnectTime ms. It only reconnects while mIsRunXmpp is
				// true.
				mXmppHandler.removeCallbacks(mXmppThread);
				mXmppHandler.postDelayed(mXmppThread, mConnectTime);

				if(mIsRunXmpp){
					if (connection == null) {
						connectToXmpp();
					} else {
						if (!connection.isConnected()) {
							connectToXmpp();
						}
					}
				}
			}
		};
}
