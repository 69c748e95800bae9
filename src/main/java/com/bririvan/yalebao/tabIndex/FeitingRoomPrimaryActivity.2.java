package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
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
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tabMine.JiResultActivity;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.weight.AlwaysMarqueeTextView;
import com.bririvan.yalebao.weight.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

public class FeitingRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, ShipGameView.ShipCallBack {
	// 标题栏控件
	private ImageView iv_title_right;
	private LinearLayout ll_guess_rule, ll_contact_service, ll_game_record, ll_before_result;
	private TextView mTimeTv;
	private ArrayList<ChatMsgEntity> groupData;
	private Context context;
	private int memberId;
	private Calendar calendar;
	private XMPPConnection connection;
	private TimerTask currentIssueTimerTask;
	private TimerTask thirtySecondTimerTask;
	private Timer timer = new Timer();
	private String nickName = "";
	private ShipGameView ship_gameview;
	private String TAG = "FeitingRoomPrimaryActivity";
	private TextView txt_time_left, tv_introduce_teshu, tv_introduce_cai, tv_introduce_daxiao;
	private LinearLayout lin_face, lin_face2;
	private FaceEditText edit_shuru;
	// 用于判断滑动文件停止状态标识
	private boolean isScrollLastRoll;
	private Animation textAnimation;
	private boolean isMove = false;
	private final int XMPP_MAX_CONN_COUNT = 3;
	int xmppConnCount;
	ConnectionListener connectionListener = new ConnectionListener() {
		// 重新连接成功的时候
		public void reconnectionSuccessful() {
			xmppConnCount = 0;
			dismissLoadingDialog();
			LogUtils.i("connection", "reconnectionSuccessful");
		}

		// 重新连接失败的时候
		public void reconnectionFailed(Exception e) {
			// Reconnects triggered by failure or error are capped at XMPP_MAX_CONN_COUNT (3). The
			// count returns to 0 only after a successful reconnection.
			if (xmppConnCount < XMPP_MAX_CONN_COUNT) {
				connectToXmpp();
				xmppConnCount++;
			}
			LogUtils.e("connection", "reconnectionFailed");
		}

		// 重新连接时一定时间值 有间隔性。
		public void reconnectingIn(int seconds) {
			LogUtils.i("connection", "reconnectingIn");
		}

		// 当发生任何错误的时候。 例如网络断开。
		public void connectionClosedOnError(Exception e) {
			LogUtils.e("connection", "connectionClosedOnError聊天连接断开");
			if (xmppConnCount < XMPP_MAX_CONN_COUNT) {
				connectToXmpp();
				xmppConnCount++;
			}
			if (e.getMessage().contains("Connection timed out")) {

			}
		}

		// 连接关闭的时候.
		public void connectionClosed() {
			LogUtils.e("connection", "connectionClosed()");
			try {
				if (connection != null) {
					// Dropping the reference makes the periodic check and the packet listener see
					// null and reconnect.
					connection = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	boolean isRepeatMsg = false;
	Handler delayHandler = new Handler();
	Runnable refeshRunnable = new Runnable() {

		@Override
		public void run() {
			setAdapterDatas();
		}
	};
	/*
	 * 监听服务器返回的消息，然后处理消息
	 */
	PacketListener packetListener = new PacketListener() {

		public void processPacket(Packet packet) {
			// A null connection triggers a reconnect, but the packet is still processed. A
			// connection that exists but is disconnected triggers a reconnect, and the packet is
			// dropped.
			if (connection == null) {
				connectToXmpp();
			} else {
				if (!connection.isConnected()) {
					connectToXmpp();
					return;
				}
			}
			// 1.注意，这里返回的Packet对象，需要转换成Message，才能取到相关值。
			final org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
			// 3.则拿到body
			final String body = message.getBody();
			// 4.可以通过Message得到这些消息发送者的用户名
			final String fromName = StringUtils.parseBareAddress(message.getFrom());
			// 判断是否是本房间的消息
			final String msgRoomId = message.getRoomid();
			LogUtils.i(TAG, "Text Recieved " + body + " from " + fromName);
			String messageDirect = message.getMessagedirect();
			LogUtils.e(TAG, "messageDirect(1群聊 2客服):" + messageDirect);
			// Messages are kept only when their room id equals roomId. A null room id never
			// matches, and nothing matches while roomId is still "".
			if (!roomId.equals(msgRoomId)) {
				LogUtils.e(TAG, "不是本房间的消息");
			} else {
				// This stays -1 when the member id is missing or not numeric, because
				// Integer.parseInt throws NumberFormatException for both.
				int memberidX = -1;
				// 获取消息
				String memberIdX = message.getMemberid();
				try {
					memberidX = Integer.parseInt(memberIdX);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				String userName = message.getUsername();
				String nickName = message.getNickname();
				String picUrl = message.getPicurl();
				String sendTime = message.getSendtime();
				String dengji = message.getUsergrade();
				// Only messageDirect "1" is turned into a chat entry. Every other value is just
				// logged.
				if ("1".equals(messageDirect)) {
					LogUtils.i(TAG, "收到消息body：" + body);
					LogUtils.i(TAG, "收到消息memberIdX：" + memberIdX);
					LogUtils.i(TAG, "当前用户memberId：" + memberId);
					LogUtils.i(TAG, "收到消息nickName：" + nickName);
					LogUtils.i(TAG, "收到消息userName：" + userName);
					LogUtils.i(TAG, "收到消息等级：" + dengji);
					ChatMsgEntity model = new ChatMsgEntity();
					model.setBody(body);
					model.setMemberid(memberidX);
					model.setNickname(nickName);
					model.setUser_name(userName);
					model.setPicurl(picUrl);
					model.setSendtime(sendTime);
					model.setComMsg(0);
					model.setUsergrade(dengji);
					String messageType = message.getMessagetype();
					LogUtils.e(TAG, "messageType:" + messageType);
					// Unlisted message types still reach groupData, but with no message type set
					// on the model.
					if ("1".equals(messageType)) {
						// 聊天消息
						LogUtils.i(TAG, " 聊天消息----------------------------");
						model.setMessagetype("1");
					} else if ("2".equals(messageType)) {
						// 投注后的消息
						LogUtils.e(TAG, " 投注的消息");
						model.setMessagetype("2");
					} else if ("3".equals(messageType)) {
						// gif消息
						LogUtils.e(TAG, "gif消息");
						model.setMessagetype("3");
					} else if ("5".equals(messageType)) {
						// 系统消息
						LogUtils.i(TAG, " 系统消息");
						model.setMessagetype("5");
						// 判断是否是我的点名
						if (memberidX == memberId) {
							if ("banuser".equals(userName)) {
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
					} else if ("9".equals(messageType)) {
						// 公告消息
						model.setMessagetype("9");
						LogUtils.i(TAG, " 公告---------" + model.getBody());
						systemmag = model.getBody();
						// The announcement is handed to a Handler built in the activity's field
						// initializer, so the marquee is updated on that handler's thread. It is
						// also still added to groupData below.
						getsystemmsg.sendEmptyMessageDelayed(0, 0);
					} else if ("10".equals(messageType)) {
						model.setMessagetype("10");
					} else if ("11".equals(messageType)) {
						model.setMessagetype("11");
					}
					groupData.add(model);
					isRepeatMsg = false;
					refeshChatListView();

				} else {
					LogUtils.e(TAG, "非群聊");
				}
			}

		}

	};
	private ArrayList<View> views = new ArrayList<View>();
	private String systemmag;
	private AlwaysMarqueeTextView tv_jinji_tongzhi;
	int thirtySecond = 30;
	int twoMinutes = 150;
	String roomId = "";
	private Handler getsystemmsg = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tv_jinji_tongzhi.setVisibility(View.VISIBLE);
				// Announcements shorter than 22 characters are repeated three times, separated by
				// five spaces, so the marquee has enough text to scroll. For example, "abc"
				// becomes "abc     abc     abc".
				if (systemmag.length() < 22) {
					tv_jinji_tongzhi.setText(systemmag + "     " + systemmag + "     " + systemmag);
				} else {
					tv_jinji_tongzhi.setText(systemmag);
				}
				delayed();
				break;
			}
		}
	};
	// 150秒（两分半）定时任务
	private Handler handler150Second = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Ticks arrive every 5 s and start at 150. Ticks 1–30 take the value from 145 down
				// to 0 and each one calls getPreIssue. Tick 31 drops it to -5, clamps it to 0 and
				// cancels the task, which gives about 150 s of polling in all.
				twoMinutes -= 5;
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
					LogUtils.i("获取上一期", "获取上一期");
				}
				break;
			}
		}
	};
	private TimerTask twoMinutesTimerTask;
	private boolean isKaijianging = false;
	// 30秒定时任务Handler
	private Handler handler30Second = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// This runs once per second. While time is still above zero it shows "封盘中" and
				// starts the ship animation only once, guarded by isMove. When the count falls
				// below zero, the current and previous issues are fetched.
				thirtySecond--;
				// The 30-second countdown logs only every 15 ticks, and the issue countdown only
				// every 100, to keep the log small.
				if (thirtySecond % 15 == 0) {
					LogUtils.i(TAG, "三十秒任务执行，剩余时间====" + thirtySecond);
				}
				if (thirtySecond < 0) {
					thirtySecond = 0;
					if (thirtySecondTimerTask != null) {
						thirtySecondTimerTask.cancel();
						thirtySecondTimerTask = null;
						LogUtils.e(TAG, "时间到：取消30秒任务====剩余时间" + thirtySecond);
					}
					LogUtils.i(TAG, "thirtySecond = 0,获取当前期");
					jianadatouzhuisShowing = false;
					touzhuisShowing = false;
					getCurrentIssue();
					shangqijieguoisShowing = true;
					getPreIssue();
				} else {
					if (thirtySecond > 0) {
						txt_time_left.setText("封盘中");
						// 即将开奖
						isKaijianging = true;
						if (!isMove) {
							ship_gameview.start();
						}
						isMove = true;
					}
				}
				break;
			}
		}
	};
	int timeLeft;
	private boolean shangqijieguoisShowing;
	private Handler handlerCurrentIssue = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// This is the per-second issue countdown. At zero or below it hands over to the
				// 30-second task and then cancels itself.
				timeLeft--;
				if (timeLeft % 100 == 0) {
					LogUtils.i(TAG, "每秒钟定时任务:剩余时间" + timeLeft);
				}
				if (timeLeft == 0 || timeLeft < 0) {
					mTimeTv.setText("");
					timeLeft = 0;
					shangqijieguoisShowing = true;
					// 封盘提示
					String body = "【" + currentIssue + "期】 已封盘,下注结果以系统开奖为标准，如有异议，请及时联系客服。";
					if ("1".equals(lotteryid) || "3".equals(lotteryid) || "7".equals(lotteryid)) {
						// fengpanisShowing lets the close notice go out once per issue. It is
						// cleared again on every tick that still has time left.
						if (!fengpanisShowing) {
							sendTouzhuRemindMsg(body);
						}
						fengpanisShowing = true;
					}
					// 取消30秒定时任务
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
					// 取消获取当前期
					if (currentIssueTimerTask != null) {
						currentIssueTimerTask.cancel();
						LogUtils.e(TAG, "取消获取当前期任务：剩余时间" + timeLeft);
						currentIssueTimerTask = null;
					}
				} else {
					String timeStr = DateUtil.getStringfromInt(timeLeft);
					txt_time_left.setText(timeStr);
					// Once the ship is moving, the large countdown stays hidden.
					if (isMove) {
						mTimeTv.setVisibility(View.GONE);
					} else {
						mTimeTv.setText(timeLeft + "");
						textAnimation.reset();
						mTimeTv.startAnimation(textAnimation);
						// Every tick with the ship idle restarts the animation and posts another
						// 6000 ms visibility change on a new Handler.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								mTimeTv.setVisibility(View.VISIBLE);
							}
						}, 6000);
					}
					isKaijianging = false;
					fengpanisShowing = false;
					if (("1".equals(lotteryid) || "7".equals(lotteryid))) {
						// The 5-second previous-issue poll starts only for lotteries "1" and "7".
						// It starts only on the tick where timeLeft is exactly 255, and only if no
						// such task already exists, so a countdown that skips 255 never starts it.
						if (timeLeft == 255) {
							if (twoMinutesTimerTask == null) {
								// 创建两个半任务
								twoMinutesTimerTask = new TwoMinutesTimerTask();
								LogUtils.e(TAG, "创建一个两分半的任务");
								twoMinutes = 150;
								if (timer != null) {
									LogUtils.e(TAG, "执行两分半任务");
									timer.scheduleAtFixedRate(twoMinutesTimerTask, 0, 5 * 1000);
								}
							}
						}
					}
					// At exactly 60 seconds left, the connection is checked and reopened if needed
					// before the reminder is sent.
					if (timeLeft == 60) {
						if (connection == null) {
							connectToXmpp();
						} else {
							if (!connection.isConnected()) {
								connectToXmpp();
							}
						}
						String body = "【" + currentIssue + "期】 距封盘还有60秒，请抓紧时间下注。";
						sendTouzhuRemindMsg(body);
					}

				}
				break;
			}
		}
	};
	private ArrayList<View> list = new ArrayList<View>();

	class ThirtySecondTimerTask extends TimerTask {
		@Override
		public void run() {
			handler30Second.sendEmptyMessage(0);
		}
	}

	class TwoMinutesTimerTask extends TimerTask {
		@Override
		public void run() {
			handler150Second.sendEmptyMessage(0);
		}
	}

	private int userNoBibiState;

	private int currentItem;

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(FeitingRoomPrimaryActivity.this);
				break;
			case R.id.tv_title_right:
				// The chat connection is closed before customer service opens from the title bar.
				// The ll_contact_service entry leaves it open.
				disConnectionToXmpp();
				startActivity(new Intent(FeitingRoomPrimaryActivity.this, CustomServiceActivity.class));
				break;
			case R.id.iv_title_right:
				showPopupWindowMenu();
				iv_title_right.setImageResource(R.drawable.img_add_an);
				break;
			case R.id.ll_contact_service:
				Intent intent = new Intent(FeitingRoomPrimaryActivity.this, CustomServiceActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_guess_rule:
				Intent intent5 = new Intent(FeitingRoomPrimaryActivity.this, WanfaHtmlActivity.class);
				intent5.putExtra("instructionType", "7");
				startActivity(intent5);
				break;
			case R.id.ll_game_record:
				Intent intent3 = new Intent(FeitingRoomPrimaryActivity.this, JiResultActivity.class);
				final Calendar calendar = Calendar.getInstance();
				intent3.putExtra("lotteryid", lotteryid);
				intent3.putExtra("type", "touzhu");
				int nowYear = calendar.get(Calendar.YEAR);
				int Shangyue = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				String month;
				String dayStr;
				// Calendar.MONTH is zero-based, so this first value is one less than the calendar
				// month. It is then padded to two digits.
				if (new StringBuilder(String.valueOf(Shangyue)).toString().length() < 2) {
					month = "0" + Shangyue;
				} else {
					month = new StringBuilder(String.valueOf(Shangyue)).toString();
				}
				if (new StringBuilder(String.valueOf(day)).toString().length() < 2) {
					dayStr = "0" + day;
				} else {
					dayStr = new StringBuilder(String.valueOf(day)).toString();
				}

				intent3.putExtra("startdate", new StringBuilder(String.valueOf(nowYear)).append("-").append(month)
						.append("-").append(dayStr).toString());
				Shangyue = Shangyue + 1;
				if (new StringBuilder(String.valueOf(Shangyue)).toString().length() < 2) {
					month = "0" + Shangyue;
				} else {
					month = new StringBuilder(String.valueOf(Shangyue)).toString();
				}
				intent3.putExtra("enddate", new StringBuilder(String.valueOf(nowYear)).append("-").append(month)
						.append("-").append(dayStr).toString());
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Calendar cale = Calendar.getInstance();
				cale.set(Calendar.DAY_OF_MONTH, 0);
				String lastDay = format.format(cale.getTime());
				System.out.println("-----2------lastDay:" + lastDay);
				Calendar ca = Calendar.getInstance();
				ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
				String last = format.format(ca.getTime());
				System.out.println("===============last:" + last);
				// These two calls reuse the keys set above and so replace them. JiResultActivity
				// receives only lastDay and last. Setting DAY_OF_MONTH to 0 rolls back to the
				// previous month's final day. If today is in April, lastDay is 31 March and last
				// is 30 April.
				intent3.putExtra("startdate", lastDay);
				intent3.putExtra("enddate", last);

				startActivity(intent3);
				break;
			case R.id.ll_before_result: // 走势
				Intent intent1 = new Intent(FeitingRoomPrimaryActivity.this, PktenzoushiresultActivity.class);
				intent1.putExtra("lotteryid", lotteryid);
				startActivity(intent1);
				break;
			}
		}
	};
	private int mCurrentPager;
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 没有滚动状态
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				LogUtils.d(TAG, "listView不滚动时");
				// 判断滚动到底部
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					LogUtils.i(TAG, "listView 滚动到了底部");
				}
				break;
			// 正在滚动状态
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// Starting a touch scroll hides the keyboard and both face panels. Any failure,
				// such as views not yet bound, is only printed.
				try {
					// 隐藏输入法
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit_shuru.getWindowToken(), 0);
					lin_face.setVisibility(View.GONE);
					lin_face2.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The flag is true only when the list is non-empty and its last row is visible.
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
				isScrollLastRoll = true;
			} else {
				isScrollLastRoll = false;
			}
		}
	};
	private boolean mIsGenTou = false;
	private boolean mIsNormalTou = false;
	private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;
	private CaishuziGridViewAdapter caishuziGridViewAdapter;
	private DaxiaodanSGridViewAdapter daxiaodanSGridViewAdapter;
	private int touzhuStyle = 0;
	private int daxiaoDSPosition = 0;
	private int caishuziPosition = 0;
	private int teshuWFPosition = 0;
	AdapterView.OnItemClickListener onItemClickListenerDaxiaoSD = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			try {
				daxiaoDSPosition = arg2;
				daxiaodanSGridViewAdapter.setSelection(arg2);
				daxiaodanSGridViewAdapter.notifyDataSetChanged();
				RuleBaseBean model = (RuleBaseBean) arg0.getAdapter().getItem(arg2);
				if (model != null) {
					String winNumber = model.getWinNumber();
					tv_introduce_daxiao.setText("中奖和值：" + winNumber);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	AdapterView.OnItemClickListener onItemClickListenerCaishuzi = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			try {
				caishuziPosition = arg2;
				caishuziGridViewAdapter.setSelection(arg2);
				caishuziGridViewAdapter.notifyDataSetChanged();
				RuleBaseBean model = (RuleBaseBean) arg0.getAdapter().getItem(arg2);
				if (model != null) {
					String winNumberCai = model.getWinNumber();
					tv_introduce_cai.setText("中奖号码：" + winNumberCai);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	AdapterView.OnItemClickListener onItemClickListenerTeShuWF = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			try {
				teshuWFPosition = arg2;
				teshuWanFGridViewAdapter.setSelection(arg2);
				teshuWanFGridViewAdapter.notifyDataSetChanged();
				RuleBaseBean model = (RuleBaseBean) arg0.getAdapter().getItem(arg2);
				if (model != null) {
					roleName = model.getName();
					String winNumber = model.getWinNumber();
					// "豹子" shows a fixed rule instead of the win number. Any other name leaves the
					// text unchanged, although roleName is still updated.
					if ("红".equals(roleName)) {
						tv_introduce_teshu.setText("中奖和值：" + winNumber);
					} else if ("绿".equals(roleName)) {
						tv_introduce_teshu.setText("中奖和值：" + winNumber);
					} else if ("蓝".equals(roleName)) {
						tv_introduce_teshu.setText("中奖和值：" + winNumber);
					} else if ("豹子".equals(roleName)) {
						tv_introduce_teshu.setText("三个数字一致即为中奖");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	private boolean touzhuisShowing = false;
	private boolean tingshouisShowing = false;
	private boolean fengpanisShowing = false;
	private boolean jianadatouzhuisShowing = false;
	int playStyleId = -1;
	String roleId = "";
	String roleName = "";
	String roomName = "";
	String currentIssue = "";
	String Odds = "";
	String touzhuJine = "";
	int page = 1;

	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			// Losing focus hides the keyboard and both face panels. Gaining focus does nothing.
			if (!arg1) {
				closeWindowSoftInput(arg0);
				lin_face.setVisibility(View.GONE);
				lin_face2.setVisibility(View.GONE);
			}
		}
	};
	View.OnKeyListener onKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View arg0, int keyCode, KeyEvent event) {
			// 先判断当前的event是不是回车事件，以及是否是按下按键
			// 如果你只判断是否是回车事件，可能会多次触发该事件，因为当前点击一次回车，按下和抬起都是一次回车事件
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				sendMsg();
				return true;
			}
			return false;
		}
	};
	private String bodyStr = "";
	private String lotteryid;
	String banForbidReason = "";

	private String myGrade = "1";

	boolean animb = false;

	private int mConnectTime = 60 * 1000;
	private boolean mIsRunXmpp = true;
	final Handler mXmppHandler = new Handler();
	Runnable mXmppThread = new Runnable() {

		@Override
		public void run() {
			// The runnable re-posts itself before doing any work, so the check keeps running every
			// mConnectTime (60 000 ms) even if the connect attempt below throws. Removing pending
			// copies first keeps only one copy queued, however often it is started.
			mXmppHandler.removeCallbacks(mXmppThread);
			mXmppHandler.postDelayed(mXmppThread, mConnectTime);

			if (mIsRunXmpp) {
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

	// 接收请求结果并交给dealData处理
	private Handler mDataHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				switch (msg.what) {
				// Only what 1 is handled. msg.obj must be a Map<String, String>, because the cast
				// is unchecked and fails when the map is read.
				case 1:
					String response = bundle.getString("data");
					Map<String, String> paramMap = (Map<String, String>) msg.obj;
					dealData(response, paramMap);
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	private List<Map<String, Object>> mCateList = new ArrayList<Map<String, Object>>();

	private String numString = "";

}
