/*
 * Runs one betting chat room: it joins the room over XMPP, shows room messages and local notices
 * in a ListView backed by groupData, and places bets from a popup whose three pages hold rule
 * lists fetched over HTTP. One shared Timer drives issue timing; its tasks only post to
 * main-thread Handlers that count down timeLeft each second, then thirtySecond while betting is
 * sealed, and poll the previous result every 5 seconds. HTTP answers share one flag scheme: 1 is
 * success, 0 carries a message, and -4, -2 and -3 go to the main screen, showDownWireDialog and
 * ShowFengjinDialog. onCreate reads the room extras before init builds views; onResume refetches
 * state and restarts the reconnect loop, which onPause, onStop and onDestroy stop.
 */
package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bririvan.yalebao.adapter.CaihezhiGridViewAdapter;
import com.bririvan.yalebao.adapter.GroupChatMsgViewAdpater;
import com.bririvan.yalebao.adapter.KaijiangListAdapter;
import com.bririvan.yalebao.adapter.TeshuWanFGridViewAdapter;
import com.bririvan.yalebao.adapter.TouzhuViewPagerAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.face.EmojiFragment;
import com.bririvan.yalebao.face.FaceBean;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.face.FaceFragment;
import com.bririvan.yalebao.face.FaceUtil;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.ChatMsgModel;
import com.bririvan.yalebao.model.GetTotalInfoBean;
import com.bririvan.yalebao.model.IssueBaseBean;
import com.bririvan.yalebao.model.IssueBean;
import com.bririvan.yalebao.model.IssueListBaseBean;
import com.bririvan.yalebao.model.IssueListBean;
import com.bririvan.yalebao.model.IssueTimeBean;
import com.bririvan.yalebao.model.NobibiBaseModel;
import com.bririvan.yalebao.model.NobibiBean;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.PlayStyleBean;
import com.bririvan.yalebao.model.PreProfitAndLossMoneyBean;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.model.RuleBean;
import com.bririvan.yalebao.model.TouzhuBean;
import com.bririvan.yalebao.tabChongZhi.ChongzhiActivity2;
import com.bririvan.yalebao.tabMine.JiResultActivity;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.SystemHelper;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.tools.Utility;
import com.bririvan.yalebao.volley.ApiClientVolley;
import com.bririvan.yalebao.weight.AlwaysMarqueeTextView;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogCancelAndOk;
import com.bririvan.yalebao.weight.MyDialogForbidBibi;
import com.bririvan.yalebao.weight.MyDialogYuECharge;
import com.bririvan.yalebao.weight.MyOddsPopuWindow;
import com.bririvan.yalebao.weight.NewMyOddsPopuWindow;
import com.bririvan.yalebao.weight.OkAndCanleDialog;
import com.bririvan.yalebao.weight.RollView;
import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import okhttp3.Call;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

public class RoomPrimaryActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "-RoomPrimaryActivity-";
    /**
     * Host of the chat server. It is used for the Smack connection and as the domain part of every
     * room address and sender address that the send methods build, such as roomId + "@" + HOST.
     */
    public static final String HOST = AppConstants.IMIP;// 服务器IP地址

    public static final int PORT = 5222;// 服务器聊天端口号

    public static final String SERVICE = "gmail.com";// 服务器资源

    /**
     * The "what" codes handled by mItemClickHandler, which init passes to the chat adapter. For
     * each of these codes msg.obj must be a boxed Integer holding the row index in groupData,
     * because the handler unboxes it with an int cast.
     */
    public static final int MSG_TOUZHU_CLICK = 1;
    public static final int MSG_TOUXIANG_CLICK = 2;
    public static final int MSG_SENDREPEAT_CLICK = 3;
    /**
     * Upper bound on the reconnect attempts started from connectionListener callbacks. Starting
     * from 0, attempts are made while the counter is 0, 1 and 2, so at most three run before
     * reconnectionSuccessful resets the counter.
     */
    private final int XMPP_MAX_CONN_COUNT = 3;
    /** xmpp自动重连总次数 */
    int xmppConnCount = 0;
    private XMPPConnection connection;
    /** XMPP的连接监听器 */
    ConnectionListener connectionListener = new ConnectionListener() {

		@Override
		public void reconnectionSuccessful() {
			// Resetting here gives a later drop the full three attempts again. No other code in
			// this class sets the counter back to zero.
			xmppConnCount = 0;
			dismissLoadingDialog();
			LogUtils.i("connection" , "reconnectionSuccessful");
		}

		@Override
		public void reconnectionFailed(Exception e) {
			// connectToXmpp returns as soon as its worker thread starts, so the counter counts
			// attempts started, not attempts finished.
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
			// The same capped retry as reconnectionFailed. Because xmppConnCount is shared,
			// failures reported by both callbacks use up one budget of three.
			if (xmppConnCount < XMPP_MAX_CONN_COUNT) {
				connectToXmpp();
				xmppConnCount++;
			}
			if (excep.getMessage() != null && excep.getMessage().contains("Connection timed out")) {
				// 超时断开
			}
		}

		@Override
		public void connectionClosed() {
			LogUtils.e("connection" , "connectionClosed()");
			// Clearing the field makes the null checks in mXmppThread, packetListener, the
			// 60-second tick and onResume start a fresh connectToXmpp on their next run.
			try {
				// 正常断开
				if (null != connection) {
					connection = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
    /**
     * 聊天消息监听器
     */
    PacketListener packetListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			// With a null connection a reconnect is started but the packet is still handled below.
			// A connection that exists but is not connected starts a reconnect and drops the
			// packet.
			if (connection == null) {
				connectToXmpp();
			} else {
				if (!connection.isConnected()) {
					// 掉线重连
					connectToXmpp(); // XMPP连接
					return;
				}
			}
			// The cast holds because setConnection registers this listener with a
			// MessageTypeFilter, which only passes message packets.
			org.jivesoftware.smack.packet.Message msg = (org.jivesoftware.smack.packet.Message) packet;
			String body = msg.getBody();
			String fromName = StringUtils.parseBareAddress(msg.getFrom());
			// 房间号
			String msgRoomId = msg.getRoomid();
			LogUtils.i(RoomPrimaryActivity.this.TAG, "Text Recieved " + body
					+ " from " + fromName);

			String messageDirect = msg.getMessagedirect();
			LogUtils.e(TAG, "messageDirect(1群聊 2客服):" + messageDirect);
			// roomId comes from the Intent extras. Messages from other rooms that share the
			// connection are only logged.
			if(roomId.equals(msgRoomId)){


				// memberId
				String memberIdX = msg.getMemberid();
				int memberidX = -1;
				try {
					// If the member id does not parse, memberidX stays -1. The ban check further
					// down then compares -1 with this user's memberId.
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

					// comMsg 0 marks the row as received from someone else. setAdapterDatas uses
					// this value to decide whether to scroll to the new row.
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
					// Known types 1, 2, 3, 5, 9, 10 and 11 are copied onto the row unchanged. Any
					// other type leaves the row's messagetype as ChatMsgEntity created it, but the
					// row is still added below.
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

						// A type 5 message names its target by memberid. Only the targeted user
						// reacts. A username of "banuser" also opens the ban dialog, and in every
						// targeted case userNoBibiState becomes 1, which blocks all three send
						// paths until the server state is read again.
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

						// The announcement text is stored in systemmag before getsystemmsg is
						// triggered. That handler runs on the main thread and reads the field
						// there, so the text must be written first.
						systemmag = model.getBody();
						getsystemmsg.sendEmptyMessageDelayed(0, 0);
					} else if ("10".equals(messageType)) {
						model.setMessagetype("10");
					} else if ("11".equals(messageType)) {
						model.setMessagetype("11");
					}
					// Every group message, including mute notices and announcements, is added on
					// the UI thread. isRepeatMsg is cleared so setAdapterDatas may scroll down to
					// the new row.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							groupData.add(model);
							isRepeatMsg = false;
							refeshChatListView();
						}
					});
				} else {// 非群聊
					LogUtils.e(RoomPrimaryActivity.this.TAG, "非群聊");
				}
			}else{
				LogUtils.e(TAG, "不是本房间的消息");
			}
		}
	};
    /**
     * Read from stored preferences in onCreate. They are used for the XMPP login (unless the
     * account's source type is "1") and as the local part of the sender address.
     */
    public String USERNAME = "";
    public String PASSWORD = "";
    // 保持socket连接使用
    private int mConnectTime = 60000;
    /**
     * Gate for the reconnect check in mXmppThread. onCreate and onResume set it, and onPause,
     * onStop and onDestroy clear it. While it is false the runnable still reschedules itself and
     * only skips the check.
     */
    private boolean mIsRunXmpp = true;
    final Handler mXmppHandler = new Handler();
    /**
     * Runs on the main thread, because mXmppHandler was created when the Activity was constructed.
     * It first removes every queued copy of itself and then posts one, so after any run at most
     * one copy is pending. This matters because onCreate and onResume both post it.
     */
    Runnable mXmppThread = new Runnable() {

			@Override
			public void run() {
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
    private Context context;
    /**
     * When true, sendMsg builds its text from the adapter's row count instead of the input field,
     * and onResume starts handlerTest, which sends a message every 500 ms.
     */
    private boolean isDebug = false;


    private WindowManager windowManager;
    private CaihezhiGridViewAdapter daxiaodanSGridViewAdapter;
    private CaihezhiGridViewAdapter caishuziGridViewAdapter;
    private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;
    private TouzhuViewPagerAdapter pagerAdapter;
    private GroupChatMsgViewAdpater groupchatMsgViewAdpater;
    //[[[聊天室内容
    private int keyHeight;
    private int screenWidth;
    private int screenHeight;
    private ImageView img;
    private ImageView img_emoji;
    private ImageView img_face;
    private FaceEditText edit_shuru;
    private EditText edit_jine;
    private ImageView img_fasong;
    private ImageView img_biaoqing;
    private ImageView img_touzhu;
    private ImageView img_xiala;
    private ImageView iv_title_right;
    private LinearLayout lin_face;
    private ViewPager vp_emoji;

    private ViewPager viewPagerFace;
    private RadioGroup layoutDotsFace;
    private List<FaceFragment> fragments;
    private List<EmojiFragment> emojifragments;
    private Button btn_min_touzhu, btn_touzhu1, btn_max_touzhu;

    private int memberId;
    private boolean isKeyboardShowing = false;
    private boolean shangqijieguoisShowing = false;
    private boolean touzhuisShowing = false;
    private boolean tingshouisShowing = false;
    private boolean fengpanisShowing = false;
    private boolean jianadatouzhuisShowing = false;
    /**
     * Set when the first top-ten chat request finishes, whether it succeeded or failed. onResume
     * reconnects only after this, so the first connection is opened from getTopTenChats.
     */
    private boolean isTopTen = false;

    /**
     * Updated by onScroll: true when the last row of the list is on screen. setAdapterDatas
     * scrolls received messages into view only when it is true.
     */
    private boolean isScrollLastRoll;//是否在滚动到最后一条，
    //第二版
    private ApiClientVolley mApiClientVolley;

    //第二版 视图
    private ListView list_group_chat;
    /**
     * Issue number and formatted result of the first row of the last recent-results response.
     * getPreIssue shows both again when a previous-issue response fails to parse.
     */
    private String diyitiaoqihao;
    private String diyitiaojieguo;
    private AlwaysMarqueeTextView tv_jinji_tongzhi;
    private TextView tv_introduce_cai;
    private TextView tv_introduce_daxiao;
    private TextView tv_introduce_teshu;
    private ListView list_kaijiang;
    private TextView iv_arrow;
    private RelativeLayout rel_content;
    private LinearLayout ll_jiezhi;
    private View viewTouzhu;
    private View view_title;
    private View viewNearlyTen;
    View viewCaiShuZ;
    View viewDaXiaoDanS;
    View viewTeShuWanF;
    private PopupWindow popupWindowTouzhu;
    /**
     * Replaced by each successful recent-results response and handed to kaijiangListAdapter.
     * showPopwindow gives the adapter whatever list this field holds when the adapter is first
     * created.
     */
    private ArrayList<IssueListBaseBean> issueListBaseBeanList = new ArrayList<>();
    private PopupWindow popupWindowKaijiang;
    private View contentView;
    /**
     * The only Timer in the class. All three task types are scheduled on it, and their run methods
     * just post to Handlers, so the counters change on the main thread. onDestroy cancels and
     * clears it, which is why every schedule call first checks for null.
     */
    private Timer timer = new Timer();
    private Calendar calendar;
    private TextView tv_game_time;

    /**
     * Per-second tick of the open period, posted by CurrentIssueTimerTask. At 60 it makes sure
     * XMPP is up and posts a one-minute notice. At 0 or below it seals betting, starts the sealed
     * countdown, and cancels its own task, so timeLeft stays at 0 until the next issue is fetched.
     */
    private Handler handlerCurrentIssue = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				timeLeft--;
				// Logs only on every hundredth tick to keep the log short. Example: 300 and 200
				// are logged, 299 is not.
				if (timeLeft % 100 == 0) {
					LogUtils.i(TAG, "每秒钟定时任务:剩余时间" + timeLeft);
				}
				// shangqijieguoisShowing is set so that the next dealPreDate that sees a result
				// posts it to the chat. For lotteries "1" and "3" the seal notice is sent once per
				// period: fengpanisShowing blocks repeats and is cleared again on every tick while
				// timeLeft is above 0.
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
					// Any earlier sealed task is cancelled first, so only one task decrements
					// thirtySecond. thirtySecond itself is not reset here; getCurrentIssue or
					// dealNowPreData set it when the period's timing arrives.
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

					if (currentIssueTimerTask != null) {
						currentIssueTimerTask.cancel();
						LogUtils.e(TAG, "取消获取当前期任务：剩余时间" + timeLeft);
						currentIssueTimerTask = null;
					}
				} else {
					// A positive tick means betting is open. Clearing isKaijianging here is what
					// lets the bet button and follow bets through again after a sealed period.
					String timeStr = DateUtil.getStringfromInt(timeLeft);
					txt_time_left.setText(timeStr);
					isKaijianging = false;
					fengpanisShowing = false;
					// The previous-result poll starts once per period. For lotteries "1" and "2"
					// it starts when timeLeft equals 20 + 35 + 200 = 255, and for others at 190,
					// and only if no poll task already exists. It runs every 5 seconds with
					// twoMinutes reset to 120.
					if ("1".equals(lotteryid) || "2".equals(lotteryid)) {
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

					// The connection check runs once per period, at one minute before sealing. The
					// notice is local only: sendTouzhuRemindMsg adds a row and sends nothing over
					// XMPP.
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
    /**
     * Play styles indexed the same way as the bet pager pages: page 0, 1 and 2 use entries 0, 1
     * and 2. dealpeilv fills the list. getPlayStyleId requests it when empty and returns -1
     * meanwhile.
     */
    private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<>();
    private PopupWindow popupWindow;
    private KaijiangListAdapter kaijiangListAdapter;
    private View emptyView;
    private TextView tv_earn_money;
    private View popViewRight;
    private RelativeLayout rel_root;
    private TextView tv_begin_time;
    private LinearLayout lin_0;
    private String systemmag;
    private TextView tv_tishi;
    private LinearLayout ll_paoma;
    private double minsinglebe;
    RollView tv_title;
    private TextView txt_current_issue;
    private TextView txt_time_left;
    private TextView txt_pre_issue;
    private TextView txt_pre_issue_no;
    private GridView gv_daxiaodans;
    private GridView gv_caishuzi;
    private GridView gv_teshuwanf;
    private RelativeLayout lin_user_amount;
    private LinearLayout lin_nearly_ten;
    private TextView txt_money_left;
    private String guid = "";
    private String nickName = "";
    private String userLogo = "";
    /**
     * 1 blocks sendMsg, sendMsgRePeat and sendMsg(String). It is set from the server state in
     * getUserNobibiState, from the comparison in setNobibiStateByServerTime, or by a type 5
     * message aimed at this user.
     */
    private int userNoBibiState;
    private String userNoBibiEndTime;
    private String userNoBibireason;
    private int itemPosition = -1;
    /**
     * The one list behind the chat adapter. Received messages, own messages, bet rows, local
     * notices and top-ten history are all appended to it, and refeshChatListView hands it to the
     * adapter again.
     */
    private ArrayList<ChatMsgEntity> groupData;
    OkAndCanleDialog gentouDialog;
    protected int start_X;
    protected int start_Y;
    private float arr_x;
    private float arr_y;
    int timeLeft;
    /**
     * Starts at 2 because onCreate gives titles 0 and 1 to initText. Each roll then shows
     * mTitles[mNumber++ % length]; with three titles the order is 2, 0, 1, 2.
     */
    int mNumber = 2;
    String[] mTitles = {"VIP房间1", "VIP房间2", "VIP房间3"};

    // 表情面板点击：删除键删掉一个表情或字符，否则把表情插入到光标处
    private Handler faceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String key = (String) msg.obj;
            if (key.equals("[DELETE_ICON]")) {
                deleOneString();
            } else {
                int edittextCursor = edit_shuru.getSelectionStart();
                Editable editable = edit_shuru.getText();
                editable.insert(edittextCursor, key);
                int newCursor = edittextCursor + key.length();
                edit_shuru.setText(editable);
                edit_shuru.setSelection(newCursor);
            }
        }
    };
    // emoji 点击后直接发送
    private Handler emojiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String key = (String) msg.obj;
            sendMsg(key);
        }
    };
    /**
     * Tap callbacks from chat rows. MSG_TOUZHU_CLICK tries a follow bet on that row.
     * MSG_TOUXIANG_CLICK opens the mute and ban dialog for that row's user. MSG_SENDREPEAT_CLICK
     * resends that row. Each case stores the index in itemPosition.
     */
    private Handler mItemClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOUZHU_CLICK:
                    itemPosition = (int) msg.obj;
                    gentou(itemPosition);
                    break;
                case MSG_TOUXIANG_CLICK:
                    itemPosition = (int) msg.obj;

                    myDialogForbidBibi.show();
                    if (groupData != null && groupData.size() != 0) {
                        // itemChatMsgEntity is the shared target that the dialog's ban and mute
                        // buttons read later in init's listener. It has to be set here, before
                        // either button can be pressed.
                        itemChatMsgEntity = ((ChatMsgEntity) (groupData.get(itemPosition)));
                        if (myDialogForbidBibi != null){
                            myDialogForbidBibi.setUserData(itemChatMsgEntity);
                        }else {
                            LogUtils.e(TAG,"myDialogForbidBibi == null");
                        }
                    } else {
                        LogUtils.e(TAG,"mItemClickHandler,点击的用户是:"+itemChatMsgEntity.getNickname());
                    }

                    break;
                case MSG_SENDREPEAT_CLICK:
                    itemPosition = (int) msg.obj;
                    if (groupData != null && groupData.size() != 0) {
                        itemChatMsgEntity = ((ChatMsgEntity) (groupData.get(itemPosition)));
                        sendMsgRePeat(itemChatMsgEntity);
                    }
                    break;

            }
        }
    };
    private int i = 0;
    /** 显示系统消息 */
    private Handler getsystemmsg = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tv_jinji_tongzhi.setVisibility(View.VISIBLE);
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
    private ChatMsgEntity itemChatMsgEntity;
    /**
     * Sealed-period countdown, one message per second. Each tick above 0 shows the sealed label
     * and sets isKaijianging. At exactly 0 nothing happens. Below 0 it stops, resets the
     * opening-notice flags, and fetches the next issue and the previous result. Example: from 30
     * the ticks are 29 down to 0, and the 31st tick reaches -1 and ends it.
     */
    private Handler handler30Second = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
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
					// getCurrentIssue restarts the per-second task. shangqijieguoisShowing is
					// raised so that the result from getPreIssue is announced once.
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
    private MyDialog1 myDialog1;
    private String parentid;
    private MyDialogCancelAndOk myDialogCancelAndOk = null;

    private Date serverDate;
    private TimerTask currentIssueTimerTask;
    private TimerTask thirtySecondTimerTask;
    private TimerTask twoMinutesTimerTask;
    int thirtySecond = 30; // 30秒
    int twoMinutes = 120; // 两分钟
    /**
     * Whether server time is inside the sale window. It is computed in getCurrentIssue and
     * dealNowPreData. The bet button and follow bets check it before anything else.
     */
    private boolean isInDate = true;
    /**
     * Set by the animation listener on start and cleared 300 ms after it ends. startAnmi ignores
     * calls while it is true.
     */
    boolean isAnimRunning;
    /**
     * True right after a resend. setAdapterDatas then leaves the scroll position alone for own
     * rows; every other path that adds a row clears it.
     */
    boolean isRepeatMsg = false;
    Handler delayHandler = new Handler();
    /**
     * One shared runnable, so refeshChatListView does not allocate a new one on each call. It runs
     * setAdapterDatas.
     */
    Runnable refeshRunnable = new Runnable() {
		@Override
		public void run() {
			setAdapterDatas();
		}
	};

    private PreProfitAndLossMoneyBean mPreProfitAndLossMoneyBean;
    private MyDialogForbidBibi myDialogForbidBibi;
    private String lotteryid;
    private String mOdds;
    private int mPlayStyleId;
    private String mRoleId;
    private String mRoleName;
    private String mTouzhuJine;
    private MyOddsPopuWindow myOddsPopuWindow;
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
			handlerTest.sendEmptyMessageDelayed(0, 500);
		}
	};
    private MyDialogYuECharge dialogyuECharge;
    /**
     * Balance kept as the server's string. It is parsed with Double.parseDouble wherever it is
     * compared or shown, so a value that does not parse skips those checks through their catch
     * blocks.
     */
    private String userAmount = "0";
    private ArrayList<RuleBaseBean> ruleBaseBeansDa;
    public ArrayList<RuleBaseBean> ruleBaseBeansCai;
    public ArrayList<RuleBaseBean> ruleBaseBeansTe;
    /**
     * True while betting is sealed. handler30Second sets it on each tick above 0, and
     * handlerCurrentIssue clears it on each tick with time left.
     */
    private boolean isKaijianging = false;
    /**
     * Previous-result poll. It subtracts 5 per tick and calls getPreIssue while twoMinutes is 0 or
     * more. Example: from 120 the values are 115 down to 0, which is 24 polls, and the 25th tick
     * reaches -5 and cancels the task. dealPreDate cancels it earlier once the result status
     * reaches 4.
     */
    private Handler handler120Second = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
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
    private NewMyOddsPopuWindow newMyOddsPopuWindow;
    /** 投注房间号 */
    String roomId = "";
    /** 房间名称 */
    String roomName = "";

    private int room_level;

    /** 玩法id */
    int playStyleId = -1;
    /** 角色id */
    String roleId = "";
    /** 角色名称 */
    String roleName = "";
    /** 当期投注 */
    String currentIssue = "";

    private String bodyStr = "";

    /**
     * Single-bet maximum. Together with sumbet and minsinglebe it is read from the extras only
     * when room_level is present. If any of the three truncates to 0, currentIssue is not set and
     * no countdown starts.
     */
    private double singlebet;
    private double sumbet;
    /** 赔率 */
    String Odds = "";
    /** 投注金额 */
    String touzhuJine = "";

    /** 分页 */
    int page = 1;


    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Pager index moved by the arrow buttons. onPageSelected copies the real page back into it
     * after each change.
     */
    private int currentItem = 0;
    /**
     * Last selected bet page, 0 to 2. It chooses which rule list and which stored grid position a
     * bet uses.
     */
    private int mCurrentPager = 0;
    private int touzhuStyle = 0; // 当期投注方式
    private int daxiaoDSPosition = 0;
    private int caishuziPosition = 0;
    private int teshuWFPosition = 0;
    /**
     * Marks which button started the bet in flight. setTouzhuBut re-enables the matching button
     * and clears the flag.
     */
    private boolean mIsGenTou = false;
    private boolean mIsNormalTou = false;
    private String preIssue;
    String banForbidReason = "";//被禁原因
    /**
     * Created by registerNetReceiver from init. onDestroy unregisters it only if it exists.
     */
    private RoomPrimaryActivity.MyReceiver receiverNet = null;//网络广播接收器
    private String myGrade = "1"; //用户等级

    /** 标题栏点击 */
    View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(RoomPrimaryActivity.this);
				break;
			case R.id.tv_title_right:
				// The chat connection is dropped before leaving for the support screen. onResume
				// or mXmppThread reconnect it later.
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
			// Example: with the first visible row at 5, 6 rows visible and 11 rows in total, 5 + 6
			// = 11, so the last row is on screen.
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
				isScrollLastRoll = true;
			} else {
				isScrollLastRoll = false;
			}
		}
	};
    /** 大小单双选择 */
    AdapterView.OnItemClickListener onItemClickListenerDaxiaoSD = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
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
					// The three color rules show the sum text. The last rule shows a fixed
					// sentence instead, and any other name leaves the text unchanged.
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
    /** 输入框失去焦点时收起键盘和表情面板 */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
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
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					sendMsg();
					return true;
				}
				return false;
			}
		};

    /** 处理数据结果的 */
    private Handler mDataHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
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

	/**
	 * Runs on the Timer thread and only posts to handler30Second, so thirtySecond is read and
	 * written on the main thread.
	 */
	class ThirtySecondTimerTask extends TimerTask {

		@Override
		public void run() {
			handler30Second.sendEmptyMessage(0);
		}

	}

    /**
     * 两分钟定时任务
     */
    class TwoMinutesTimerTask extends TimerTask {

        @Override
        public void run() {
            handler120Second.sendEmptyMessage(0);
        }
    }

    /**
     * Needs onCreate to have read the extras first, because the odds popups take parentid,
     * room_level and lotteryid, and the adapter takes lotteryid. initTouzhuView must come first so
     * that btn_touzhu1 can be found in viewTouzhu. groupData must exist before the chat adapter is
     * created. setTitle must run before onCreate uses tv_title. getTopTenChats starts the first
     * XMPP connection.
     */
    private void init() {

        initTouzhuView();

        tv_earn_money = (TextView) contentView.findViewById(R.id.tv_earn_money);
        iv_arrow = (TextView) contentView.findViewById(R.id.iv_arrow);


        tv_earn_money.setVisibility(View.INVISIBLE);
        iv_arrow.setVisibility(View.INVISIBLE);

        btn_touzhu1 = (Button) viewTouzhu.findViewById(R.id.btn_touzhu1);
        screenHeight = CustomApplication.app.displayMetrics.heightPixels;
        keyHeight = screenHeight / 3;

        myDialog1 = new MyDialog1(context);
        myDialogCancelAndOk = new MyDialogCancelAndOk(context);
        groupData = new ArrayList<>();
        gentouDialog = new OkAndCanleDialog(context);
        // 个人账号充钱余额界面
        dialogyuECharge = new MyDialogYuECharge(context);
        myOddsPopuWindow = new MyOddsPopuWindow(context, parentid);
        newMyOddsPopuWindow = new NewMyOddsPopuWindow(context, parentid, room_level, lotteryid);
        myDialogForbidBibi = new MyDialogForbidBibi(context);
        // The ban button asks for confirmation and its confirm button calls fengJinUserCount. The
        // dialog's own confirm calls setUserNobibiState. Both read itemChatMsgEntity as stored by
        // mItemClickHandler. The confirmation listeners are set again on every ban press.
        myDialogForbidBibi.setOnButtonGroupClick(new MyDialogForbidBibi.MyDialogListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_fengjin:
                        final String nickname2 = itemChatMsgEntity.getNickname();
                        myDialogCancelAndOk.show();
                        myDialogCancelAndOk.setMessage("确定要封禁" + nickname2 + "用户吗？");
                        myDialogCancelAndOk.btn_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                myDialogCancelAndOk.dismiss();
                            }
                        });
                        myDialogCancelAndOk.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                fengJinUserCount(itemChatMsgEntity);
                                myDialogCancelAndOk.dismiss();
                                myDialogForbidBibi.dismiss();
                            }
                        });
                        break;
                    case R.id.btn_confirm:
                        setUserNobibiState(itemChatMsgEntity);
                        myDialogForbidBibi.dismiss();
                        break;
                    case R.id.btn_cancle:
                        myDialogForbidBibi.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        edit_shuru = (FaceEditText) contentView.findViewById(R.id.edit_shuru);

        edit_shuru.setOnKeyListener(onKey);
        edit_shuru.setOnFocusChangeListener(onFocusChangeListener);

        lin_0 = (LinearLayout) contentView.findViewById(R.id.lin_0);
        lin_0.setVisibility(View.GONE);

        tv_game_time = (TextView) contentView.findViewById(R.id.tv_game_time);
        tv_game_time.setVisibility(View.GONE);

        txt_current_issue = (TextView) contentView.findViewById(R.id.txt_current_issue);
        txt_current_issue.setText("?");
        txt_time_left = (TextView) contentView.findViewById(R.id.txt_time_left);
        txt_money_left = (TextView) contentView.findViewById(R.id.txt_money_left);

        // findViewById on the Activity works here because onCreate calls setContentView before
        // init.
        findViewById(R.id.ll_bg).setVisibility(View.GONE);
        // 前一期
        txt_pre_issue = (TextView) contentView.findViewById(R.id.txt_pre_issue);
        txt_pre_issue.setText("?");
        txt_pre_issue_no = (TextView) contentView.findViewById(R.id.txt_pre_issue_no);
        // This placeholder is what onResume compares against to decide whether to request the
        // recent results again, so the two strings must stay the same.
        txt_pre_issue_no.setText("? + ? + ? = ?  (类型)");
        
        txt_pre_issue_no.setOnClickListener(this);

        lin_nearly_ten = (LinearLayout) contentView.findViewById(R.id.lin_nearly_ten);
        lin_nearly_ten.setOnClickListener(this);
        lin_user_amount = (RelativeLayout) contentView.findViewById(R.id.lin_user_amount);
        lin_user_amount.setOnClickListener(this);
        list_group_chat = (ListView) contentView.findViewById(R.id.list_touzhu);
        list_group_chat.setOnScrollListener(onScrollListener);
        img_xiala = (ImageView) contentView.findViewById(R.id.img_xiala);
        img_xiala.setOnClickListener(this);
        img_touzhu = (ImageView) contentView.findViewById(R.id.img_touzhu);
        img_touzhu.setOnClickListener(this);
        img_biaoqing = (ImageView) contentView.findViewById(R.id.img_biaoqing);
        img_biaoqing.setOnClickListener(this);
        img_fasong = (ImageView) contentView.findViewById(R.id.img_fasong_face);
        img_fasong.setOnClickListener(this);
        img_face = (ImageView) contentView.findViewById(R.id.img_face);
        img_face.setOnClickListener(this);
        img_emoji = (ImageView) contentView.findViewById(R.id.img_emoji);
        img_emoji.setOnClickListener(this);

        tv_jinji_tongzhi = (AlwaysMarqueeTextView) contentView.findViewById(R.id.tv_jinji_tongzhi);
        tv_jinji_tongzhi.setVisibility(View.GONE);

        // Created only once with the groupData list. Later updates go through setData and setCount
        // in setAdapterDatas.
        if (groupchatMsgViewAdpater == null) {
            groupchatMsgViewAdpater = new GroupChatMsgViewAdpater(context, groupData, mItemClickHandler, lotteryid);
            list_group_chat.setAdapter(groupchatMsgViewAdpater);
        }
        
        // The visibility arguments are View constants, where 8 is GONE and 0 is VISIBLE. So the
        // left and right images are shown and the left and right texts are hidden.
        setTitle(8, 0, R.drawable.img_fj_fanhui, "", 0, 8, 0, R.drawable.img_add, true);
        

        rel_root = (RelativeLayout) contentView.findViewById(R.id.rel_root);
        // 表情工具条
        initEmojiBar();

        initUserDatas();
        getTopTenChats();

        registerNetReceiver();
    }

    /**
     * 实例化投注选择View及初始化投注相关View
     */
    private void initTouzhuView() {
        viewTouzhu = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_popwxindow, null);
        rel_content = (RelativeLayout) viewTouzhu.findViewById(R.id.rel_content);
        viewDaXiaoDanS = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_daxiao_danshuang, null);
        viewCaiShuZ = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_caishuzi, null);
        viewTeShuWanF = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_teshuwanfa, null);

        tv_introduce_daxiao = (TextView) viewDaXiaoDanS.findViewById(R.id.tv_introduce_daxiao);
        gv_daxiaodans = (GridView) viewDaXiaoDanS.findViewById(R.id.gv_daxiaodans);
        gv_daxiaodans.setOnItemClickListener(onItemClickListenerDaxiaoSD);

        tv_introduce_cai = (TextView) viewCaiShuZ.findViewById(R.id.tv_introduce_cai);
        gv_caishuzi = (GridView) viewCaiShuZ.findViewById(R.id.gv_caishuzi);
        gv_caishuzi.setOnItemClickListener(onItemClickListenerCaishuzi);

        tv_introduce_teshu = (TextView) viewTeShuWanF.findViewById(R.id.tv_introduce_teshu);
        gv_teshuwanf = (GridView) viewTeShuWanF.findViewById(R.id.gv_teshuwanf);
        gv_teshuwanf.setOnItemClickListener(onItemClickListenerTeShuWF);

        // The lists start empty and are given to the adapters. getPlaytListRule later replaces
        // these fields and passes the new lists in through setData.
        ruleBaseBeansCai = new ArrayList<>();
        ruleBaseBeansDa = new ArrayList<>();
        ruleBaseBeansTe = new ArrayList<>();

        // Clearing first keeps a repeated call from adding the three pages a second time.
        if (views.size() != 0) {
            views.clear();
        }
        // 添加页卡
        views.add(viewDaXiaoDanS);
        views.add(viewCaiShuZ);
        views.add(viewTeShuWanF);

        // 实例化适配器
        if (daxiaodanSGridViewAdapter == null) {
            daxiaodanSGridViewAdapter = new CaihezhiGridViewAdapter(context, ruleBaseBeansDa, "");
            gv_daxiaodans.setAdapter(daxiaodanSGridViewAdapter);
        }

        if (caishuziGridViewAdapter == null) {
            caishuziGridViewAdapter = new CaihezhiGridViewAdapter(context, ruleBaseBeansCai, "");
            gv_caishuzi.setAdapter(caishuziGridViewAdapter);
        }

        if (teshuWanFGridViewAdapter == null) {
            teshuWanFGridViewAdapter = new TeshuWanFGridViewAdapter(context, ruleBaseBeansTe, "");
            gv_teshuwanf.setAdapter(teshuWanFGridViewAdapter);
        }
    }

    /**
     * contentView is inflated before setContentView so that views can be looked up in it early.
     * tingshouisShowing starts true so that one stop-sale notice may be posted per visit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mApiClientVolley = new ApiClientVolley(this);
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_room_primary, null);
        isFirst();
        tingshouisShowing = true;
        tv_begin_time = (TextView) contentView.findViewById(R.id.tv_begin_time);
        ll_jiezhi = (LinearLayout) contentView.findViewById(R.id.ll_jiezhi);
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
        tv_tishi.setText("获取中...");
        viewNearlyTen = LayoutInflater.from(context).inflate(R.layout.layout_kaijiang_popwxindow, null);
        list_kaijiang = (ListView) viewNearlyTen.findViewById(R.id.list_kaijiang);
        list_kaijiang.setEmptyView(emptyView);


        setContentView(contentView);
        CustomApplication.app.addActivity(this);

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("roomId")) {
                roomId = bundle.getString("roomId");
            }
            if (bundle.containsKey("roomName")) {
                roomName = bundle.getString("roomName");
            }
            if (bundle.containsKey("parentid")) {
                parentid = bundle.getString("parentid");
            }
            if (bundle.containsKey("lotteryid")) {
                lotteryid = bundle.getString("lotteryid");
            }
            // The bet limits are read only together with room_level. Without that key they stay 0,
            // which blocks the countdown start in getCurrentIssue and dealNowPreData.
            if (bundle.containsKey("room_level")) {
                room_level = bundle.getInt("room_level");
                sumbet = bundle.getDouble("sumbet");
                singlebet = bundle.getDouble("singlebet");
                minsinglebe = bundle.getDouble("minsinglebe");
            }
        }

        // 用户名与密码
        USERNAME = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_USERNAME, "");
        PASSWORD = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_PWD, "");
        LogUtils.i(TAG, "onCreate()-roomId:" + roomId);
        LogUtils.i(TAG, "onCreate()-roomName:" + roomName);
        LogUtils.i(TAG, "onCreate()-parentid:" + parentid);
        LogUtils.i(TAG, "onCreate()-lotteryid:" + lotteryid);
        LogUtils.i(TAG, "onCreate()-room_level:" + room_level);

        init();
        
        // 初始化表情
        initFace();

        // Room name parts are separated by commas. The roll view gets initial text only when there
        // are at least two parts. With one part the listener shows index mNumber % 1, which is 0,
        // each time.
        if (roomName != null) {

            // 标题提示语
            mTitles = roomName.split(",");

            if (mTitles.length > 1) {
                tv_title.initText(mTitles[0], mTitles[1]);
            }
            tv_title.setOnPreTextChangeListener(new RollView.OnPreTextChangeListener() {

                @Override
                public void SetOnPreTextChangeListener(TextView tv) {
                    tv.setText(mTitles[mNumber++ % mTitles.length]);

                }
            });
        }

        // xmpp连接
        mIsRunXmpp = true;
        // The first reconnect check runs after mConnectTime. The earlier connection comes from
        // getTopTenChats.
        mXmppHandler.postDelayed(mXmppThread, mConnectTime);


    }

    /**
     * 每天第一次启动时显示提示
     */
    public void isFirst() {
        calendar = Calendar.getInstance();

        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        SharedPreferences sharedPreferences =
                getSharedPreferences(MainActivity.getAppVersionCode(this), MODE_PRIVATE);
        boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
        int today = sharedPreferences.getInt("today", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            if (isFirstRun) {
                LogUtils.d("debug", "第一次运行");
                editor.putInt("today", day);
                editor.putBoolean("isFirstRun", false);
                editor.commit();
                showtishi("tishi");
            } else {
                if (day != today) {
                    int curday = day + 1;
                    editor.putInt("today", day);
                    editor.commit();
                    showtishi("tishi");
                    return;
                }
                LogUtils.d("debug", "不是第一次运行");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 第一次点击投注按钮
     */
    public void isFirstclicktouzhu() {
        calendar = Calendar.getInstance();

        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        SharedPreferences sharedPreferences =
                getSharedPreferences("touzhu", Context.MODE_PRIVATE);
        boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
        int today = sharedPreferences.getInt("today", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            if (isFirstRun) {
                LogUtils.d("debug", "第一次运行");
                editor.putInt("today", day);
                editor.putBoolean("isFirstRun", false);
                editor.commit();
                showtishi("touzhu");
            } else {
                if (day - 1 == today) {
                    int curday = day + 1;
                    editor.putInt("today", day);
                    editor.commit();
                    showtishi("touzhu");
                    return;
                }
                LogUtils.d("debug", "不是第一次运行");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 第一次提示说明
     */
    public void showtishi(String msg) {
        windowManager = getWindowManager();
        img = new ImageView(this);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        if ("touzhu".equals(msg)) {
            img.setImageResource(R.drawable.img_peilv_shuoming);
        } else {
            img.setImageResource(R.drawable.img_cjf_jrtishi);
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // LAST_APPLICATION_WINDOW keeps the overlay inside the application window range, so it is
        // drawn above this Activity.
        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = Utility.getScreenWidth(this);
        params.height = Utility.getScreenWidthHeight(this);

        windowManager.addView(img, params);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                windowManager.removeView(img);
            }
        });
    }

	/**
	 * 连接XMPP
	 */
	public void connectToXmpp() {
		LogUtils.d(TAG, "xmpp第" + (xmppConnCount + 1) + "次重连");
		LogUtils.d(TAG, "连接Xmpp服务器");
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				disConnectionToXmpp();
				ConnectionConfiguration connConfig = new ConnectionConfiguration(HOST, 5222, "gmail.com");
				connConfig.setReconnectionAllowed(true);
				XMPPConnection connection = new XMPPConnection(connConfig);
				connection.addConnectionListener(connectionListener);
				// Connect to the server
				try {
					connection.connect();
					LogUtils.i(TAG, "Connected to " + connection.getHost());
				} catch (XMPPException ex) {
					LogUtils.e(TAG, "Failed to connect to " + connection.getHost());
					LogUtils.e(TAG, ex.toString());
					// After a failed connect, the code below still runs. setConnection then
					// installs the same object, and the failing login sets the field back to null.
					setConnection(null);
				}
				try {
					setConnection(connection);
					String sourceType = CustomApplication.app.userBaseBean.getSource_type();
					String openidStr = CustomApplication.app.preferencesUtil.getValue(AppConstants.WX_OPID, "");
					if(sourceType!=null){
						// Accounts with source type "1" log in as "wx|" plus the stored open id
						// with a fixed password. All other accounts, and a null source type, use
						// USERNAME and PASSWORD.
						if(sourceType.equals("1")){
								connection.login("wx|"+openidStr, "123456", roomId);
						}else {
							connection.login(USERNAME, PASSWORD, roomId);
						}
					}else {
						connection.login(USERNAME, PASSWORD, roomId);
					}
					LogUtils.i(TAG, "Logged in as " + connection.getUser());
					dismissLoadingDialog();
					// Set the status to available
					Presence presence = new Presence(Presence.Type.available);
					connection.sendPacket(presence);
					Roster roster = connection.getRoster();
					Collection<RosterEntry> entries = roster.getEntries();
					LogUtils.d(TAG, "--------------------------------------");
					for (RosterEntry entry : entries) {
						LogUtils.d(TAG, "RosterEntry " + entry);
						LogUtils.d(TAG, "User: " + entry.getUser());
						LogUtils.d(TAG, "Name: " + entry.getName());
						LogUtils.d(TAG, "Status: " + entry.getStatus());
						LogUtils.d(TAG, "Type: " + entry.getType());
						Presence entryPresence = roster.getPresence(entry.getUser());
						LogUtils.d(TAG, "Presence Status: " + entryPresence.getStatus());
						LogUtils.d(TAG, "Presence Type: " + entryPresence.getType());
						Presence.Type type = entryPresence.getType();
						if (type == Presence.Type.available)
							LogUtils.d(TAG, "Presence AVIALABLE");
						LogUtils.d(TAG, "Presence : " + entryPresence);
					}
				} catch (XMPPException ex) {
					LogUtils.e(TAG, "Failed to log in as " + USERNAME);
					LogUtils.e(TAG, ex.toString());
					setConnection(null);
				} catch (Exception ex) {
					ex.printStackTrace();
					setConnection(null);
				}
			}
		});
		t.start();
	}

	/**
	 * screenHeight must already be set by init. Both pagers receive the same LayoutParams object,
	 * so both get one third of the screen height.
	 */
	private void initEmojiBar() {
		viewPagerFace = (ViewPager) findViewById(R.id.viewpagerFace);
		vp_emoji = (ViewPager) findViewById(R.id.vp_emoji);
		ViewGroup.LayoutParams layoutParams = viewPagerFace.getLayoutParams();
		layoutParams.height = screenHeight * 1 / 3;
		viewPagerFace.setLayoutParams(layoutParams);
		vp_emoji.setLayoutParams(layoutParams);
		lin_face = (LinearLayout) findViewById(R.id.lin_face);
		lin_face.setVisibility(View.GONE);
		layoutDotsFace = (RadioGroup) findViewById(R.id.layout_dots);
		layoutDotsFace.setVisibility(View.VISIBLE);

	}

	/**
	 * 从userBaseBean转到类中
	 */
	private void initUserDatas() {
		if (CustomApplication.app.userBaseBean != null) {
			nickName = CustomApplication.app.userBaseBean.getNick_name();
			CustomApplication.app.userBaseBean.getSignature();
			userLogo = CustomApplication.app.userBaseBean.getUser_logo();
			memberId =CustomApplication. app.userBaseBean.getMemberid();
			guid = CustomApplication.app.userBaseBean.getGuid();
		}

	}

	/**
	 * 6秒后关闭加载对话框
	 */
	private void Set6sdismiss() {
		try {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// 延迟后dismiss掉progressBar
					dismissLoadingDialog();
				}
			}, 6000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送禁言消息/封禁账号消息
	 */
	private void sendNobibiMsg(ChatMsgEntity itemChatMsgEntity) {
		LogUtils.d(TAG, "发送禁言消息/封禁账号消息");
		String banMemberId = "";
		if (itemChatMsgEntity != null) {
			banMemberId = itemChatMsgEntity.getMemberid() + "";
			itemChatMsgEntity.getNickname();
		} else {
			LogUtils.e(TAG, "itemChatMsgEntity == null");
		}
		org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);
		msg.setMessagetype("5");
		msg.setMemberid(banMemberId + "");
		msg.setRoomid(roomId);
		msg.setMessagedirect("1");
		msg.setBody(bodyStr);
		msg.setFrom(USERNAME + "@" + HOST);
		try {
			connection.sendPacket(msg);
			LogUtils.i(TAG, "发送禁言消息成功:" + bodyStr);
		} catch (Exception e) {
			LogUtils.e(TAG, "发送禁言消息失败");
			e.printStackTrace();
		}
	}

	/**
	 * The row is added to the chat whether or not sending worked. isSendMsg 1 or 0 records the
	 * outcome, and comMsg 1 marks the row as the user's own. When the connection is missing or
	 * down, a reconnect starts and the message is not queued. Fields set after add still reach the
	 * list, because the row is the same object.
	 */
	private void sendMsg() {
		if (!CustomApplication.app.isNetConnect) {
			UiUtil.showToast(context, "请检查您的网络");
		} else {
			String text;
			if (!isDebug) {
				text = edit_shuru.getText().toString();
			} else {
				text = (groupchatMsgViewAdpater.data.size() + "[哭笑]");
			}
			LogUtils.e(TAG, "发送聊天消息text:" + text);
			// Text made only of spaces counts as empty, and the field is cleared.
			if (TextUtils.isEmpty(text.trim())) {
				UiUtil.showToast(context, "消息不能为空哟");
				edit_shuru.setText("");
			} else if (1 == this.userNoBibiState) {
				UiUtil.showToast(context, "您已被禁言");
			} else {
				ChatMsgEntity model = new ChatMsgEntity();
				model.setBody(text);
				model.setMessagetype("1");
				model.setComMsg(1);
				model.setPicurl(userLogo);
				model.setNickname(nickName);
				model.setUser_name(USERNAME);
				model.setSendtime(DateUtil.getNowTime() + "");

				org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);

				msg.setMessagetype("1");

				msg.setMemberid(memberId + "");
				msg.setRoomid(roomId);
				msg.setMessagedirect("1");
				msg.setBody(text);
				msg.setFrom(USERNAME + "@" + HOST);
				try {
					if (connection != null) {
						if (connection.isConnected()) {
							connection.sendPacket(msg);
							model.setIsSendMsg(1);
							LogUtils.e(TAG, "发送XMPP消息成功：" + text);
						} else {
							connectToXmpp();
							model.setIsSendMsg(0);
							LogUtils.e(TAG, "not connected to server!");
						}
					} else {
						connectToXmpp();
						model.setIsSendMsg(0);
					}
				} catch (Exception e) {
					LogUtils.e(TAG, "发送失败");
					e.printStackTrace();
					model.setIsSendMsg(0);
				}
				groupData.add(model);
				edit_shuru.setText("");
				isRepeatMsg = false;
				model.setIsSendMsgRepeat(1);
				model.setUsergrade(myGrade);
				refeshChatListView();

			}
		}
	}

	/**
	 * 重发聊天消息
	 */
	private void sendMsgRePeat(ChatMsgEntity model) {
		if (!CustomApplication.app.isNetConnect) {
			UiUtil.showToast(context, "请检查您的网络");
		} else {
			if (model == null) {
				LogUtils.e(TAG, "重发聊天消息model==null");
			} else {
				String body = model.getBody();
				LogUtils.e(TAG, "重发聊天消息text:" + body);
				if (1 == this.userNoBibiState) {
					UiUtil.showToast(context, "您已被禁言");
				} else {

					org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);

					msg.setMessagetype("1");

					msg.setMemberid(memberId + "");
					msg.setRoomid(roomId);
					msg.setMessagedirect("1");
					msg.setBody(body);
					msg.setFrom(USERNAME + "@" + HOST);
					try {
						if (connection == null) {
							connectToXmpp();
						}
						if (connection != null) {
							connection.sendPacket(msg);
							model.setIsSendMsg(1);
							LogUtils.d(TAG, "发送XMPP消息成功：" + body);
						}
					} catch (Exception e) {
						LogUtils.e(TAG, "发送失败");
						e.printStackTrace();
						model.setIsSendMsg(0);
					}
					isRepeatMsg = true;
					model.setIsSendMsgRepeat(0);
					// Rows are matched by identity. The model is already that row, so set only
					// writes back the same object before the refresh.
					for (int i = 0; i < groupData.size(); i++) {
						ChatMsgEntity ce = groupData.get(i);
						if (ce != null && model == ce) {
							groupData.set(i, model);
							break;
						}
					}
					refeshChatListView();
					delay(model);
				}
			}
		}
	}

	/** 1.5秒后进行延迟操作 */
	private void delay(final ChatMsgEntity model) {
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				model.setIsSendMsgRepeatSucceed(1);// 重发成功-在转圈
				for (int i = 0; i < groupData.size(); i++) {
					ChatMsgEntity ce = groupData.get(i);
					if (ce != null && model == ce) {
						groupData.set(i, model);
						break;
					}
				}
				refeshChatListView();// 刷新
			}
		}, 1500);
	}

	/**
	 * 聊天消息设置适配器数据
	 */
	private void setAdapterDatas() {
		if (groupchatMsgViewAdpater != null) {

			groupchatMsgViewAdpater.setData(groupData);
			groupchatMsgViewAdpater.setCount(groupData.size());
			list_group_chat.requestLayout();
			groupchatMsgViewAdpater.notifyDataSetChanged();
			int adapterCount = groupchatMsgViewAdpater.getCount();
			if (groupData != null && groupData.size() != 0) {
				ChatMsgEntity obj = groupData.get(groupData.size() - 1);
				if (obj != null) {
					int comMsg = obj.isComMsg();
					if (comMsg == 0) {
						if (isScrollLastRoll) {
							list_group_chat.post(new Runnable() {
								// mListView.SetSelection()的简单实现
								@Override
								public void run() {
									list_group_chat.setSelection(adapterCount - 1);
								}
							});
							list_group_chat.setSelection(list_group_chat.getBottom());
						}
					} else {
						if (!isRepeatMsg) {
							if (!isScrollLastRoll) {// 不是向下滚动
								// 投注提示消息不跳转到最后一条
								String messagetype = obj.getMessagetype();
								if (messagetype.equals("4")) {
									return;
								}
							}
							list_group_chat.post(new Runnable() {
								// mListView.SetSelection()的简单实现
								@Override
								public void run() {
									list_group_chat.setSelection(adapterCount - 1);
								}
							});
							list_group_chat.setSelection(list_group_chat.getBottom());
						}
						LogUtils.d(TAG, "isRepeatMsg：" + isRepeatMsg);
					}
				}
			}
		}
	}

	/**
	 * 刷新聊天消息ListView
	 */
	private void refeshChatListView() {
		runOnUiThread(refeshRunnable);
	}

	/**
	 * 60秒后隐藏紧急通知
	 */
	private void delayed() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (!"".equals(tv_jinji_tongzhi)) {
					tv_jinji_tongzhi.setVisibility(View.GONE);
				}
			}
		}, 60 * 1000);
	}

	/**
	 * Called from the connect thread. The listener is added with a chat-type filter on each new
	 * connection object, so a replaced connection does not carry a registration over.
	 */
	public void setConnection(XMPPConnection connection) {
		this.connection = connection;
		if (connection != null) {
			// Add a packet listener to get messages sent to us
			PacketFilter filter = new MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.chat);
			connection.addPacketListener(packetListener, filter);
		}
	}

	/**
	 * 设置发送投注提示信息
	 */
	private void sendTouzhuRemindMsg(String msgBody) {
		ChatMsgEntity model = new ChatMsgEntity();
		model.setBody(msgBody);
		model.setMessagetype("4");
		model.setComMsg(4);
		model.setPicurl("");
		model.setNickname("系统提示");
		model.setSendtime(DateUtil.getNowTime() + "");
		groupData.add(model);
		isRepeatMsg = false;
		model.setIsSendMsgRepeat(1);
		refeshChatListView();
	}

	private void getDatasFromServer() {
		get4();
		getCurrentIssue();
		getPreIssue();
		getNearlyIssueResultList();
		getPreProfitAndLoseMoney();
		getUserAmount();
		getUserNobibiState();
	}

	/**
	 * 设置标题头
	 * 
	 * @param isShow
	 *            是否显示标题头
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable, int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
		View view_title = (View) findViewById(R.id.view_title);
		tv_title = (RollView) view_title.findViewById(R.id.tv_title);
		if (isShow) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}
		TextView btnTitle = (TextView) view_title.findViewById(R.id.btn_title);
		btnTitle.setText(title);
		TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(textLeft);
		ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftDrawable);
		TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
		tv_title_right.setOnClickListener(onClickListener);
		ImageView iv_title_right0 = (ImageView) view_title.findViewById(R.id.iv_title_right0);
		iv_title_right0.setVisibility(View.GONE);
		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.txt_pre_issue_no:
		case R.id.lin_nearly_ten:
		case R.id.img_xiala://最近十期
			showPopwindow();
			img_xiala.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_shangjiantou));
			break;
			
		case R.id.lin_user_amount:
			getUserAmount();
			break;
			
		case R.id.img_touzhu://投注
			closeWindowSoftInput(edit_shuru);
			// The checks run in order: sale window, then sealed, then the popup and the once-a-day
			// bet tip. Each check that fails shows myDialog1 and stops.
			if(!isInDate){
				myDialog1.setMessage("还未到投注时间哦");
				myDialog1.show();
				myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(myDialog1.isShowing() && myDialog1 != null){
							myDialog1.dismiss();
						}
					}
				});
				return;
			}
			if(isKaijianging){
				myDialog1.setMessage("已封盘，停止下注");
				myDialog1.show();
				myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(myDialog1.isShowing() && myDialog1 != null){
							myDialog1.dismiss();
						}
					}
				});
				return;
			}
			showPopwindowTouzhu();//常用投注窗口
			isFirstclicktouzhu();
			break;
			
		case R.id.img_biaoqing://开启表情窗口
			closeWindowSoftInput(edit_shuru);//关闭键盘
			setLinFaceIsVisible();
			break;
			
		case R.id.img_face://切换到表情
			initFace();
			break;
			
		case R.id.img_emoji://切换到emoji
			initEmoji();
			break;
			
		case R.id.img_fasong_face: //发送消息
			sendMsg();
			break;
		default:
			break;
		}

	}

	/** 设置表情窗口是否显示
	 */
	private void setLinFaceIsVisible(){
		if(lin_face.getVisibility() == LinearLayout.VISIBLE){
			lin_face.setVisibility(LinearLayout.GONE);
		}else{
			lin_face.setVisibility(LinearLayout.VISIBLE);
		}
		
	}

	@SuppressLint("NewApi") 
	public void showPopupWindowMenu(){
		popViewRight = LayoutInflater.from(this).inflate(R.layout.layout_pop_touzhu, null); //右上角汇总
		
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popViewRight, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		}
		
		TextView tv_menu01 = (TextView) popViewRight.findViewById(R.id.tv_menu01);//开奖结果
		TextView tv_menu02 = (TextView) popViewRight.findViewById(R.id.tv_menu02);//玩法
		TextView tv_menu03 = (TextView) popViewRight.findViewById(R.id.tv_menu03);//走势图
		TextView tv_menu04 = (TextView) popViewRight.findViewById(R.id.tv_menu04);//移除无币用户
		View view_split_04 = (View) popViewRight.findViewById(R.id.view_split_04);
		LinearLayout layout_menu04 = (LinearLayout) popViewRight.findViewById(R.id.layout_menu04);
		
		if(null!=CustomApplication.app.userBaseBean&&"0".equals(CustomApplication.app.userBaseBean.getIsRoomOwner())){
			view_split_04.setVisibility(View.GONE);
			layout_menu04.setVisibility(View.GONE);
		}
		else{
			view_split_04.setVisibility(View.VISIBLE);
			layout_menu04.setVisibility(View.VISIBLE);
		}
		
		tv_menu01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Calendar.MONTH counts from 0, so startdate uses the month index as is and
				// enddate adds one. Example: in the fourth month on day 7, MONTH is 3, so
				// startdate ends in -03-07 and enddate in -04-07.
				Intent intent = new Intent(RoomPrimaryActivity.this, JiResultActivity.class);
				Calendar calendar = Calendar.getInstance();

				intent.putExtra("lotteryid", lotteryid);
				intent.putExtra("type", "touzhu");

				int nowYear = calendar.get(Calendar.YEAR);
				int Shangyue = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);

				String month;
				String start_day;
				if (new StringBuilder(String.valueOf(Shangyue)).toString().length() < 2) {
					month = "0" + Shangyue;
				} else {
					month = new StringBuilder(String.valueOf(Shangyue)).toString();
				}
				if (new StringBuilder(String.valueOf(day)).toString().length() < 2) {
					start_day = "0" + day;
				} else {
					start_day = new StringBuilder(String.valueOf(day)).toString();
				}

				intent.putExtra("startdate", new StringBuilder(String.valueOf(nowYear)).append("-").append(month).append("-").append(start_day).toString());

				int end_month = Shangyue + 1;
				if (new StringBuilder(String.valueOf(end_month)).toString().length() < 2) {
					month = "0" + end_month;
				} else {
					month = new StringBuilder(String.valueOf(end_month)).toString();
				}
				intent.putExtra("enddate", new StringBuilder(String.valueOf(nowYear)).append("-").append(month).append("-").append(start_day).toString());
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		
		tv_menu02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RoomPrimaryActivity.this, WanfaHtmlActivity.class);
				// Only lotteries "3" and "1" pass an instruction type. For other ids the extra is
				// not set.
				if("3".equals(lotteryid)){
					intent.putExtra("instructionType", "3");
				}else if("1".equals(lotteryid)){
					intent.putExtra("instructionType", "1");
				}
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		
		tv_menu03.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RoomPrimaryActivity.this, ZoushituActivity.class);
				intent.putExtra("lotteryid", lotteryid);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		
		tv_menu04.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RoomPrimaryActivity.this, RemoveNobibiActivity.class);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogUtils.i("mengdd", "onTouch : ");
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_touming));

		popupWindow.showAsDropDown(iv_title_right, 0, 0);

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				iv_title_right.setImageResource(R.drawable.img_add);
			}
		});
	}

	/** 最近十期开奖结果
	 */
	private void showPopwindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int width = CustomApplication.app.displayMetrics.widthPixels;
		
		if(popupWindowKaijiang == null){
			popupWindowKaijiang = new PopupWindow(viewNearlyTen, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		}
		
		LinearLayout lin_content = (LinearLayout) viewNearlyTen.findViewById(R.id.lin_content);
		ViewGroup.LayoutParams ly = lin_content.getLayoutParams();
		ly.width = width;
		lin_content.setLayoutParams(ly);
		
		list_kaijiang = (ListView) viewNearlyTen.findViewById(R.id.list_kaijiang);
		if (null == kaijiangListAdapter) {
			kaijiangListAdapter = new KaijiangListAdapter(context, issueListBaseBeanList,"");
			list_kaijiang.setAdapter(kaijiangListAdapter);
			kaijiangListAdapter.notifyDataSetChanged();
		}
		
		getNearlyIssueResultList();
		
		
		LinearLayout lin_aa = (LinearLayout) viewNearlyTen.findViewById(R.id.lin_aa);
		lin_aa.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				popupWindowKaijiang.dismiss();
			}
		});
		
		popupWindowKaijiang.setFocusable(true);
        popupWindowKaijiang.setOutsideTouchable(true);
        
		popupWindowKaijiang.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_touming));
		popupWindowKaijiang.showAsDropDown(img_xiala, 0, 0);
		popupWindowKaijiang.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				LogUtils.d(TAG, "popWindow消失");
				img_xiala.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_xiajiantou));
			}
		});
	}

	/**
	 * 功能描述: 弹出投注窗口
	 */
	private void showPopwindowTouzhu() {
		if (popupWindowTouzhu == null) {
			rel_content = (RelativeLayout) viewTouzhu
					.findViewById(R.id.rel_content);
			screenWidth = CustomApplication.app.displayMetrics.widthPixels;
			screenHeight = CustomApplication.app.displayMetrics.heightPixels;
			if (popupWindowTouzhu == null) {
				popupWindowTouzhu = new PopupWindow(viewTouzhu,
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
						true);
			}
			popupWindowTouzhu.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindowTouzhu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			edit_jine = (EditText) viewTouzhu.findViewById(R.id.edit_jine);
			Button btn_chongzhi = (Button) viewTouzhu
					.findViewById(R.id.btn_chongzhi);
			Button btn_peilv = (Button) viewTouzhu.findViewById(R.id.btn_peilv);
			btn_min_touzhu = (Button) viewTouzhu
					.findViewById(R.id.btn_min_touzhu);
			btn_max_touzhu = (Button) viewTouzhu
					.findViewById(R.id.btn_max_touzhu);
			btn_touzhu1 = (Button) viewTouzhu.findViewById(R.id.btn_touzhu1);
			// 跳转到充值页面
			btn_chongzhi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(
							RoomPrimaryActivity.this,
							ChongzhiActivity2.class), 0);
				}
			});

			// 赔率设置
			btn_peilv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeWindowSoftInput(edit_jine);
					newMyOddsPopuWindow.show(contentView);
				}
			});

			// 投注按钮
			btn_touzhu1.setOnClickListener(new OnClickListener() { 
				@Override 
				public void onClick(View v) {
					// The button is disabled before any check, so a second tap cannot start
					// another bet. Every exit path of touzhuAction and dealData re-enables it
					// through setTouzhuBut. Disabling also calls RequestNet.cancelTag with this
					// context.
					setGoTouzhuBtnIsEnable(false);
					if (isKaijianging) {
						myDialog1.setMessage("已封盘，停止下注");
						myDialog1.show();
						myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								if (myDialog1.isShowing() && null != myDialog1) {
									myDialog1.dismiss();
								}
							}
						});
						setGoTouzhuBtnIsEnable(true);
					} else {
						mTouzhuJine = edit_jine.getText().toString();
						// If a page's rule list is empty, the m-prefixed fields keep the values
						// from the last bet and are sent again.
						switch (mCurrentPager) {
						case 0:
					        mPlayStyleId = getPlayStyleId(mCurrentPager);
							if (ruleBaseBeansDa == null || ruleBaseBeansDa.size() == 0) {
							} else {
								RuleBaseBean modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
								mRoleId = modelDa.getId()+"";
								mOdds = modelDa.getOdds()+"";
								mRoleName = modelDa.getName();
							}

							break;
						case 1:
					        mPlayStyleId = getPlayStyleId(mCurrentPager);
							if (ruleBaseBeansCai == null || ruleBaseBeansCai.size() == 0) {
							} else {
								RuleBaseBean modelCai = ruleBaseBeansCai.get(caishuziPosition);
								mRoleId = modelCai.getId() + "";
								mOdds = modelCai.getOdds()+"";
								mRoleName = modelCai.getName();
							}

							break;
						case 2:
					        mPlayStyleId = getPlayStyleId(mCurrentPager);
							if (ruleBaseBeansTe == null || ruleBaseBeansTe.size() == 0) {
							} else {
								RuleBaseBean modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
								mRoleId = modelTeshu.getId()+"";
								mOdds = modelTeshu.getOdds()+"";
								mRoleName = modelTeshu.getName();
							}

							break;
						default:
							break;
						}
						mIsNormalTou = true;
						touzhuAction(mRoleId, mOdds, mRoleName, mTouzhuJine, mPlayStyleId);
					}
				}
			});

			// 最小投注
			btn_min_touzhu.setOnClickListener(new OnClickListener() { 
				// A balance of 0 puts "0" in the field. A balance below the minimum puts the
				// balance truncated to an int. Otherwise the field gets the minimum truncated.
				// Example: minimum 10.0 and balance 7.8 give "7".
				public void onClick(View v) {
					try {
						double userAmountD = Double.parseDouble(userAmount);
						LogUtils.e(TAG, "userAmount:"+userAmount+"");
						if (userAmountD == 0) {
							UiUtil.showToast(context, "余额不足,请充值");
							edit_jine.setText("0");
						} else if (userAmountD < minsinglebe){
							int MuserAmount = (int) userAmountD;
							UiUtil.showToast(context, "余额不足");
							edit_jine.setText(MuserAmount + "");
						}else{
							
							int min_betmoney_int = (int) minsinglebe;
							edit_jine.setText(min_betmoney_int + "");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// 最大投注：金额翻倍，超过单笔上限时取上限与余额中较小者，超过余额时取余额
			btn_max_touzhu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					touzhuJine = edit_jine.getText().toString().trim();
					// 判断文本框内容是否为空
					if ("".equals(touzhuJine)
							|| "0".equals(touzhuJine)) {
						UiUtil.showToast(context, "请填写投注金额");
					} else {
						try {
							double userAmountD = Double.parseDouble(userAmount);
							// Example: entry 60 with a single-bet cap of 100 and balance 500 gives
							// 120, which is over the cap, so the field becomes 100. Entry 30 gives
							// 60 within both limits, so 60. Entry 30.5 passes both checks, but
							// Integer.parseInt throws, and the catch leaves the field unchanged.
							double touzhuJineDouble = Double.parseDouble(touzhuJine)*2;
							
							if (touzhuJineDouble > singlebet) {
								UiUtil.showToast(context, "单笔投注金额不能大于"+(int)singlebet+"元宝");
								if (userAmountD > singlebet) {
									edit_jine.setText((int)singlebet+"");
								} else {
									edit_jine.setText((int)userAmountD+"");
								}
							} else if (touzhuJineDouble > userAmountD) {
								LogUtils.e(TAG, "用户余额(整型):"+ ((int)userAmountD));
								edit_jine.setText((int)userAmountD+"");
							} else {
								int touzhuJineInt = Integer.parseInt(touzhuJine) * 2;
								edit_jine.setText(touzhuJineInt+"");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			final ViewPager  view_pager_touzhu = (ViewPager) viewTouzhu
					.findViewById(R.id.view_pager_touzhu);
			final TextView tv_wanfa = (TextView) viewTouzhu
					.findViewById(R.id.tv_wanfa);
			tv_wanfa.setText("大小单双");
			final ImageView iv_wanfa_icon = (ImageView) viewTouzhu
					.findViewById(R.id.iv_wanfa_icon);
			iv_wanfa_icon.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.img_cjf_danshuang_tb));

			// 向左滑
			ImageView img_zuohua = (ImageView) viewTouzhu
					.findViewById(R.id.img_zuohua);
			// ViewPager limits setCurrentItem to the pages that exist. Going left from page 0 asks
			// for page 3 and stays on the last page; onPageSelected then writes the real page back
			// into currentItem.
			img_zuohua.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentItem = currentItem-1;
					if (currentItem <0) {
						currentItem = views.size();
					}
					view_pager_touzhu.setCurrentItem(currentItem);
				}
			});

			// 向右滑
			ImageView img_youhua = (ImageView) viewTouzhu
					.findViewById(R.id.img_youhua);
			img_youhua.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentItem = currentItem+1;
					if (currentItem >views.size()) {
						currentItem = 0;
					}
					view_pager_touzhu.setCurrentItem(currentItem);
				}
			});

			pagerAdapter = new TouzhuViewPagerAdapter(views, context);
			view_pager_touzhu.setAdapter(pagerAdapter);
			view_pager_touzhu.setCurrentItem(currentItem);
			// On each page change the play style id is looked up again, and the page's rules are
			// loaded if its list is still empty. Title, icon and background are set, and the
			// selection fields are taken from the stored grid position for that page.
			view_pager_touzhu.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					mCurrentPager = position;
					switch (position) {
					case 0:
				        playStyleId = getPlayStyleId(position);
						if (ruleBaseBeansDa.size() == 0) {
							getPlaytListRule(position, playStyleId);
						}
						tv_wanfa.setText("大小单双");
						iv_wanfa_icon
								.setImageResource(R.drawable.img_cjf_danshuang_tb);
						rel_content
								.setBackgroundResource(R.drawable.img_fj_daxiaodanshuang_di);
						if (ruleBaseBeansDa == null || ruleBaseBeansDa.size() == 0) {
						} else {
							RuleBaseBean modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
							String winNumber = modelDa.getWinNumber();
							roleId = modelDa.getId()+"";
							Odds = modelDa.getOdds()+"";
							roleName = modelDa.getName();
							tv_introduce_daxiao.setText("中奖和值："+winNumber);
							LogUtils.i(TAG, "modelDa.getPlayId:" + modelDa.getPlayId());
						}

						break;
					case 1:
				        playStyleId = getPlayStyleId(position);
						if (ruleBaseBeansCai.size() == 0) {
							getPlaytListRule(position, playStyleId);
						}
						tv_wanfa.setText("猜数字");
						iv_wanfa_icon
								.setImageResource(R.drawable.img_cjf_caishuzi_tb);
						rel_content
								.setBackgroundResource(R.drawable.img_fj_caishuzi_di);
						if (ruleBaseBeansCai == null || ruleBaseBeansCai.size() == 0) {
						} else {
							RuleBaseBean modelCai = ruleBaseBeansCai.get(caishuziPosition);
							roleId = modelCai.getId()+"";
							Odds = modelCai.getOdds()+"";
							roleName = modelCai.getName();
							String winNumberCai = modelCai.getWinNumber();
							tv_introduce_cai.setText("中奖号码："+winNumberCai);
							LogUtils.i(TAG, "modelCai.getPlayId:" + modelCai.getPlayId());
						}

						break;
					case 2:
				        playStyleId = getPlayStyleId(position);
						if (ruleBaseBeansTe.size() == 0) {
							getPlaytListRule(position, playStyleId);
						}
						tv_wanfa.setText("特殊玩法");
						iv_wanfa_icon
								.setImageResource(R.drawable.img_cjf_teshuwanfai_tb);
						rel_content
								.setBackgroundResource(R.drawable.img_fj_teshuwanfai_di);
						if (ruleBaseBeansTe == null || ruleBaseBeansTe.size() == 0) {
						} else {
							RuleBaseBean modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
							roleId = modelTeshu.getId()+"";
							Odds = modelTeshu.getOdds()+"";
							roleName = modelTeshu.getName();
							String winNumberTeshu = modelTeshu.getWinNumber();
							if ("红".equals(roleName)) {
								tv_introduce_teshu.setText("中奖和值："+winNumberTeshu);
							} else if ("绿".equals(roleName)) {
								tv_introduce_teshu.setText("中奖和值："+winNumberTeshu);
							} else if ("蓝".equals(roleName)) {
								tv_introduce_teshu.setText("中奖和值："+winNumberTeshu);
							} else if ("豹子".equals(roleName)) {
								tv_introduce_teshu.setText("三个数字一致即为中奖");
							}
							LogUtils.i(TAG, "modelTeshu.getPlayId:" + modelTeshu.getPlayId());
						}

						break;

					default:
						break;
					}
					currentItem = position;
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) { 
				}
			});
			LinearLayout lin_touzhu_cheng = (LinearLayout) viewTouzhu
					.findViewById(R.id.lin_touzhu_cheng);
			ViewGroup.LayoutParams ly2 = rel_content.getLayoutParams();
			// Integer division comes first. Example: a height of 1920 gives 1920 / 10 * 4 = 768
			// pixels.
			ly2.height = screenHeight / 10 * 4;
			rel_content.setLayoutParams(ly2);
			LinearLayout layout = (LinearLayout) viewTouzhu
					.findViewById(R.id.lin_aa);
			lin_touzhu_cheng.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindowTouzhu.dismiss();
				}
			});

			popupWindowTouzhu.setFocusable(true);
			popupWindowTouzhu.setOutsideTouchable(true);
			popupWindowTouzhu.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.bg_touming));
			popupWindowTouzhu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
		}
		// Runs on every show, so a page whose rules arrived since the last show gets its selection
		// here.
		playStyleId = getPlayStyleId(mCurrentPager);
		switch (mCurrentPager) {
		case 0:
			if (ruleBaseBeansDa == null || ruleBaseBeansDa.size() == 0) {
			} else {
				RuleBaseBean modelDa = null;
				if (ruleBaseBeansDa.size() > daxiaoDSPosition) {
					modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
				}else{
					modelDa = ruleBaseBeansDa.get(0);
					daxiaodanSGridViewAdapter.setSelection(0);
				}
				roleId = modelDa.getId()+"";
				Odds = modelDa.getOdds()+"";
				roleName = modelDa.getName();
			}

			break;
		case 1:
			if (ruleBaseBeansCai == null || ruleBaseBeansCai.size() == 0) {
			} else {
				RuleBaseBean modelCai = null;
				if (ruleBaseBeansCai.size() > caishuziPosition) {
					modelCai = ruleBaseBeansCai.get(caishuziPosition);
				} else {
					modelCai = ruleBaseBeansCai.get(0);
					caishuziGridViewAdapter.setSelection(0);
				}
				roleId = modelCai.getId()+"";
				Odds = modelCai.getOdds()+"";
				roleName = modelCai.getName();
			}

			break;
		case 2:
			if (ruleBaseBeansTe == null || ruleBaseBeansTe.size() == 0) {
			} else {
				RuleBaseBean modelTeshu = null;
				if (ruleBaseBeansTe.size() > teshuWFPosition) {
					modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
				} else {
					modelTeshu = ruleBaseBeansTe.get(0);
					teshuWanFGridViewAdapter.setSelection(0);
				}
				roleId = modelTeshu.getId()+"";
				Odds = modelTeshu.getOdds()+"";
				roleName = modelTeshu.getName();
			}

			break;
		default:
			break;
		}
		popupWindowTouzhu.showAtLocation(contentView, Gravity.CENTER, 0, 0);// 在屏幕居中弹出
	}

    /**
     * 点击跟投事件
     */

    private void gentou(int position) {
        if (groupData == null || groupData.size() == 0) {
            return;
        }
        ChatMsgEntity model = groupData.get(position);
        if (model == null) {
            return;
        }

        if (!"2".equals(model.getMessagetype())) {
            return;
        }

        String nickN = model.getNickname();

        String body = model.getBody();//@分割

        if (body == null) {
            LogUtils.e(TAG, "body == null");
            return;
        }
        String[] bodyList = body.split("@");//必须分割成6份

        if (bodyList.length < 6) {
            LogUtils.e(TAG, "bodyList.length < 6");
            return;
        }

        String qihao = bodyList[0];//期号

        if (isInDate == false) {
            myDialog1.setMessage("还未到投注时间哦");
            myDialog1.show();
            myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog1.isShowing() && myDialog1 != null) {
                        myDialog1.dismiss();
                    }
                }
            });
            return;
        }
        if (isKaijianging == true) {//已封盘，停止下注
            myDialog1.setMessage("已封盘，停止下注");
            myDialog1.show();
            myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog1.isShowing() && myDialog1 != null) {
                        myDialog1.dismiss();
                    }
                }
            });
            return;
        }

        if (!qihao.equals(currentIssue)) {
            myDialog1.setMessage("只能跟投当前期");
            myDialog1.show();
            myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog1.isShowing() && myDialog1 != null) {
                        myDialog1.dismiss();
                    }
                }
            });
            return;
        }

        final String type = bodyList[1];

        final String jine = bodyList[2];

        final String playId = bodyList[3];

        final String odds = bodyList[4];

        final String roleIdS = bodyList[5];

        gentouDialog.show();

        gentouDialog.tv_money.setText(jine);
        gentouDialog.tv_qishu.setText(qihao);
        gentouDialog.tv_type.setText(type);
        gentouDialog.tv_user_name.setText("" + nickN);

        gentouDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setgentouSureBtnIsEnable(false);

                int mPlayId = 0;

                try {
                    // A play id that does not parse is sent as 0.
                    mPlayId = Integer.parseInt(playId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                mIsGenTou = true;
                touzhuAction(roleIdS, odds, type, jine, mPlayId);
            }
        });
    }

    /**
     * Called on every exit of the bet flow. Both flags are checked, so whichever button started
     * the request is enabled again.
     */
    private void setTouzhuBut() {
        if (mIsGenTou) {
            mIsGenTou = false;
            setgentouSureBtnIsEnable(true);
        }

        if (mIsNormalTou) {
            mIsNormalTou = false;
            setGoTouzhuBtnIsEnable(true);
        }
    }

    private void setgentouSureBtnIsEnable(boolean isEnable) {
        if (isEnable) {
            gentouDialog.btn_confirm.setBackgroundResource(R.drawable.tc_queding_bg_selector);
        } else {
            gentouDialog.btn_confirm.setBackgroundResource(R.drawable.img_tc_queding_duan_hui);
        }
        gentouDialog.btn_confirm.setEnabled(isEnable);
    }

    /**
     * 获取下期
     */
    private void getNextIssue() {
        HashMap<String, String> getParam = new HashMap<String, String>();
        getParam.put("lotteryid", lotteryid);
        LogUtils.d(TAG, "getNextIssue()-lotteryid:" + lotteryid);
        LogUtils.d(TAG, "getNextIssue()-URL:" + AppConstants.URL_GET_NEXT_ISSUE);

        RequestNet.get(context, AppConstants.URL_GET_NEXT_ISSUE, getParam, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getNextIssue-result:" + e);
            }

            @Override
            public void onResponse(String result) {
                if (result == null || "".equals(result)) {
                    LogUtils.e(TAG, "result:" + result);
                    return;
                }

                Gson gson = new Gson();
                IssueBean issueBean = null;

                try {
                    issueBean = gson.fromJson(result, IssueBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (issueBean == null) {
                    UiUtil.showToast(context, "获取失败");
                    return;
                } else if (issueBean.getFlag() == -4) {
                    activityStack.backToMain(MainActivity.class, context);
                } else if (issueBean.getFlag() == 0) {

                    if (issueBean.getMsg() != null) {

                        UiUtil.showToast(context, "" + issueBean.getMsg());

                        LogUtils.e(TAG, "getNextIssue():" + issueBean.getMsg());

                    }
                } else if (issueBean.getFlag() == -2) {
                    showDownWireDialog();
                } else if (issueBean.getFlag() == -3) {
                    ShowFengjinDialog();
                } else {

                    IssueBaseBean issueBaseBean = issueBean.getResult();

                    if (issueBean.getFlag() == 1 && issueBaseBean != null) {

                        issueBaseBean.getResult();

                    }
                }
            }
        });
    }

	/**
	 * Runs on the Timer thread and only posts to handlerCurrentIssue, so timeLeft changes on the
	 * main thread.
	 */
	class CurrentIssueTimerTask extends TimerTask {
		@Override
		public void run() {
			handlerCurrentIssue.sendEmptyMessage(0);
		}
	}

	/** 获取当期期号*/
	private void getCurrentIssue() {
		if (!"".equals(iv_arrow.getText())) {
			iv_arrow.setVisibility(View.INVISIBLE);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid);

		LogUtils.i(TAG, "getCurrentIssue()-lotteryid:" + lotteryid);
		LogUtils.i(TAG, "URL:" + AppConstants.URL_GET_CURRENT_ISSUE);

		RequestNet.get(context, AppConstants.URL_GET_CURRENT_ISSUE, map,
				new StringCallback() {

					@Override
					public void onResponse(String response) {
						LogUtils.e(TAG, "---------:"+response);
						if (response != null && !"".equals(response)) {
							Gson gson = new Gson();
							IssueBean issueBean = null;
							try {
								issueBean = gson.fromJson(response,
										IssueBean.class);
							} catch (Exception e) {
								e.printStackTrace();

							}
							if (issueBean == null) {
								UiUtil.showToast(context, "获取失败");
							} else {
								if (issueBean.getFlag() == -4) {
									activityStack.backToMain(MainActivity.class,
											context);
								} else {
									IssueBaseBean baseIssuebean = issueBean
											.getResult();
									// The server time is parsed as yyyy-MM-dd HH:mm:ss. Its first
									// 11 characters are the date plus the space, so appending a
									// time such as "09:00:00" gives a full timestamp in the same
									// format.
									String currentServerTime = issueBean
											.getCurtime();// 根据当前服务器的时间来判断游戏销售时间
									LogUtils.i(TAG, "currentServerTime:"
											+ currentServerTime);
									serverDate = DateUtil
											.getDateFromTimeString(
													currentServerTime,
													"yyyy-MM-dd HH:mm:ss");
									setNobibiStateByServerTime();
									String currentDate = currentServerTime
											.substring(0, 11);

									// Lottery "1" is in its sale window from 09:00 to 23:55 server
									// time, and lottery "2" from 00:00 to 23:59:59. Lottery "3"
									// counts as in the window here and is checked again below when
									// the flag is 0.
									if ("1".equals(lotteryid)) {
										tv_game_time
												.setText("本游戏开售时间为09：00-23：55");
										Date dateMin = DateUtil
												.getDateFromTimeString(currentDate
														+ "09:00:00",
														"yyyy-MM-dd HH:mm:ss");
										Date dateMax = DateUtil
												.getDateFromTimeString(currentDate
														+ "23:55:00",
														"yyyy-MM-dd HH:mm:ss");
										isInDate = DateUtil.isInDate(serverDate,
												dateMin, dateMax);
										LogUtils.e(TAG, "lotteryid=1,isInDate:"
												+ isInDate);
									} else if ("2".equals(lotteryid)) {

										tv_game_time
												.setText("本游戏开售时间为00：00-09：00");
										Date dateMin = DateUtil
												.getDateFromTimeString(currentDate
														+ "00:00:00",
														"yyyy-MM-dd HH:mm:ss");
										Date dateMax = DateUtil
												.getDateFromTimeString(currentDate
														+ "23:59:59",
														"yyyy-MM-dd HH:mm:ss");
										isInDate = DateUtil.isInDate(serverDate,
												dateMin, dateMax);
										LogUtils.e(TAG, "lotteryid=2,isInDate:"
												+ isInDate);
									} else if ("3".equals(lotteryid)) {
										isInDate = true;
										LogUtils.e(TAG, "lotteryid=3,isInDate:"
												+ isInDate);
									}
									if (isInDate) {
										tv_game_time.setVisibility(View.GONE);
										lin_0.setVisibility(View.VISIBLE);
									} else {
										tv_game_time.setVisibility(View.VISIBLE);
										lin_0.setVisibility(View.GONE);
										// The stop-sale notice is posted at most once per visit.
										// tingshouisShowing starts true in onCreate and is cleared
										// here.
										if ("1".equals(lotteryid)
												&& tingshouisShowing) {
											String body = "各位老板，本游戏现处于停售时间段，想要继续娱乐的老板请到隔壁加拿大28房间娱乐！！！";
											yanshi1sSend(body);

											tingshouisShowing = false;
										}

									}

									if (issueBean.getFlag() == 0) {
										// For lottery "3" with flag 0, a server time inside
										// opentime to endtime switches the screen to the stopped
										// state and posts the maintenance notice once.
										if ("3".equals(lotteryid)) {

											Date datestart = DateUtil
													.getDateFromTimeString(
															currentDate
																	+ issueBean
																			.getOpentime(),
															"yyyy-MM-dd HH:mm:ss");
											Date dateend = DateUtil
													.getDateFromTimeString(
															currentDate
																	+ issueBean
																			.getEndtime(),
															"yyyy-MM-dd HH:mm:ss");
											isInDate = DateUtil.isInDate(
													serverDate, datestart,
													dateend);
											LogUtils.e(TAG, "isInDate:"
													+ isInDate);
											if (isInDate) {
												tv_begin_time.setText("开售时间"
														+ issueBean
																.getDescription());
												tv_begin_time
														.setVisibility(View.VISIBLE);
												txt_current_issue.setText("?");

												ll_jiezhi
														.setVisibility(View.GONE);
												txt_time_left.setText("已停售...");

												if (tingshouisShowing) {

													String body = "各位老板，本游戏每天在本时间段内需要进行服务器维护，暂停销售，再次开售时间"
															+ issueBean
																	.getDescription()
															+ "，想继续娱乐的老板请耐心等待或到隔壁的北京 28 房间娱乐！！！";
													yanshi1sSend(body);

													tingshouisShowing = false;

												}
											}
										}
									} else if (issueBean.getFlag() == -2) {
										showDownWireDialog();
									} else if (issueBean.getFlag() == -3) {
										ShowFengjinDialog();
									} else if (issueBean.getFlag() == 1) {
										LogUtils.e(TAG, "issueBean.getFlag() == 1");
										if (issueBean.getIssale() == 1) {
											LogUtils.e(TAG, "issueBean.getIssale() == 1");
											if ("-1".equals(issueBean
													.getStatus())) {
												LogUtils.e(TAG, "-1.equals(issueBean.getStatus())");
												txt_time_left.setText("已停售...");
											} else if (baseIssuebean != null) {

												// currentIssue is taken only when all three limits
												// came from the extras. Otherwise no countdown
												// starts and the bet keeps the previous issue
												// string.
												if ((int) minsinglebe != 0
														&& (int) singlebet != 0
														&& (int) sumbet != 0) {
													currentIssue = baseIssuebean
															.getIssue();
													txt_current_issue
															.setText(currentIssue);

														if ("1".equals(lotteryid)
																|| "2".equals(lotteryid)) {
															// timeLeft is the server's remaining seconds plus 2,
															// minus 30 for the sealed period, and thirtySecond
															// is at most 30. Example: 100 gives timeLeft 72 and
															// thirtySecond 30. Example: 20 gives timeLeft -8 and
															// thirtySecond 20, so the first tick seals at once
															// and the sealed countdown runs 20.
															timeLeft = issueBean
																	.getSecond() + 2
																	- 30;
	
															thirtySecond = 30;
															if (issueBean
																	.getSecond() <= 30) {
																thirtySecond = issueBean
																		.getSecond();
															}
															if (timer != null) {
																if (currentIssueTimerTask != null) {

																	currentIssueTimerTask
																			.cancel();
																	LogUtils.e(
																			TAG,
																			"取消获取当前期任务：剩余时间"
																					+ timeLeft);
																	currentIssueTimerTask = null;
																}
																currentIssueTimerTask = new CurrentIssueTimerTask();
	
																// The per-second task restarts with no delay, after
																// any earlier task was cancelled, so only one task
																// decrements timeLeft.
																timer.scheduleAtFixedRate(
																		currentIssueTimerTask,
																		0L, 1000L);
																LogUtils.e(
																		TAG,
																		"执行获取当前期任务：剩余时间"
																				+ timeLeft);
	
																if (isInDate
																		&& timeLeft > 0) {
	
																	String body = "【"
																			+ currentIssue
																			+ "期】单注"
																			+ (int) minsinglebe
																			+ "起， "
																			+ (int) singlebet
																			+ "封顶，总注"
																			+ (int) sumbet
																			+ "封顶"
																			+ "<br>"
																			+ "★★现在可以开始下注★★";
	
																	// The opening notice is posted once per period.
																	// handler30Second clears touzhuisShowing when the
																	// period ends.
																	if (!touzhuisShowing) {// 显示30秒娱乐室消息
																		yanshi1sSend(body);
																		touzhuisShowing = true;
																	}
	
																} else {
																	LogUtils.d(TAG, "已停售");
																}
	
															}
														} else if ("3"
																.equals(lotteryid)) {
	
															// Lottery "3" uses a 15-second sealed period.
															// Example: 100 gives timeLeft 87 and thirtySecond
															// 15.
															timeLeft = issueBean
																	.getSecond() + 2
																	- 15;
	
															thirtySecond = 15;
															if (issueBean
																	.getSecond() <= 15) {
																thirtySecond = issueBean
																		.getSecond();
															}
															if (timer != null) {
																if (currentIssueTimerTask != null) {
	
																	currentIssueTimerTask
																			.cancel();
																	LogUtils.e(
																			TAG,
																			"取消获取当前期任务：剩余时间"
																					+ timeLeft);
																	currentIssueTimerTask = null;
																}
																currentIssueTimerTask = new CurrentIssueTimerTask();
	
																timer.scheduleAtFixedRate(
																		currentIssueTimerTask,
																		0L, 1000L);
																LogUtils.e(
																		TAG,
																		"执行获取当前期任务：剩余时间"
																				+ timeLeft);
	
																if (isInDate
																		&& timeLeft > 0) {
	
																	String body = "【"
																			+ currentIssue
																			+ "期】单注"
																			+ (int) minsinglebe
																			+ "起， "
																			+ (int) singlebet
																			+ "封顶，总注"
																			+ (int) sumbet
																			+ "封顶"
																			+ "<br>"
																			+ "★★现在可以开始下注★★";
	
																	if (!jianadatouzhuisShowing) {// 显示15秒娱乐室消息
																		yanshi1sSend(body);
																		jianadatouzhuisShowing = true;
																	}
																}
															}
	
														}

													Log.d(TAG,
															"the issue last time:"
																	+ timeLeft);
												} else {
													LogUtils.e(
															TAG,
															"获取房间投注限制 暂未获取到数据 getRoomRule()");
												}
											}
										} else if (issueBean.getIssale() == 0) {// 维护中
											txt_time_left.setText("维护中...");
										}
									}

								}
							}
						}

					}

					@Override
					public void onError(Call call, Exception e) {
						ShowDialog1("网络不给力");
						LogUtils.e(TAG, "获取失败,getCurrentIssue-result:" + e);

					}

				});
	}

	/**
	 * 延时0.5秒发送投注提醒
	 */
	private void yanshi1sSend(final String body) {
		try {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					sendTouzhuRemindMsg(body);
				}
			}, 500L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dealPreDate receives only beans that parsed. Empty answers and failures are logged and
	 * nothing is shown.
	 */
	private void getPreIssue() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid);

		LogUtils.d(TAG, "getPreIssue()-lotteryid:" + lotteryid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_PRE_ISSUE);

		RequestNet.get(context, AppConstants.URL_GET_PRE_ISSUE, map,
				new StringCallback() {

					@Override
					public void onResponse(String response) {
						if (response != null && !"".equals(response)) {
							Gson gson = new Gson();
							IssueBean issueBean = null;
							try {
								issueBean = gson.fromJson(response,
										IssueBean.class);
							} catch (Exception e) {
								LogUtils.e(TAG, "Exception:" + e.getMessage()
										+ "s:" + response);
								// On a parse failure the cached first row is shown again.
								// dealPreDate is not called for a null bean.
								txt_pre_issue.setText(diyitiaoqihao);
								txt_pre_issue_no.setText(diyitiaojieguo);
							}
							if (issueBean != null) {
								dealPreDate(issueBean);
							}
						} else {
							LogUtils.e(TAG, "result:" + response);
						}

					}

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getPreIssue-result:" + e);
					}
				});
	}

	/**
	 * 获取上期盈亏情况
	 */
	protected void getPreProfitAndLoseMoney() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberid", ""+memberId);
        params.put("lotteryid", ""+lotteryid);
        LogUtils.d(TAG, "URL:"+AppConstants.URL_GET_PREPROFIT_AND_LOSSMONEY);
        RequestNet.get(context,AppConstants.URL_GET_PREPROFIT_AND_LOSSMONEY, params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getUserAmount-result:"+e);
            }

            @Override
            public void onResponse(String result) {
                LogUtils.d(TAG, "返奖信息result:"+result);
                Gson gson = new Gson();
                try {
                    mPreProfitAndLossMoneyBean = gson.fromJson(result, PreProfitAndLossMoneyBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mPreProfitAndLossMoneyBean != null) {
                    if (mPreProfitAndLossMoneyBean.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);
                    } else if (mPreProfitAndLossMoneyBean.getFlag() == -2) {
                        showDownWireDialog();
                    } else if (mPreProfitAndLossMoneyBean.getFlag() == -3) {
                        // 封禁dialog
                        ShowFengjinDialog();
                    } else if (mPreProfitAndLossMoneyBean.getFlag() == 1) {
						//如果收到上期期次为0，直接不显示动画了
						if("0".equals(mPreProfitAndLossMoneyBean.getIssue())){
							iv_arrow.setVisibility(View.INVISIBLE);
						}else
                        if (mPreProfitAndLossMoneyBean.getBonus() != 0) {
                            if (mPreProfitAndLossMoneyBean.getBonus() > 0) {// 赚了
                                iv_arrow.setEnabled(false);
                                iv_arrow.setText(""+ UiUtil.savePoint(mPreProfitAndLossMoneyBean.bonus,2) + "");
                                tv_earn_money.setText("上期赢");
                                tv_earn_money.setTextColor(Color.RED);
                                iv_arrow.setTextColor(Color.RED);
                                LogUtils.e(TAG, "上期赢" + mPreProfitAndLossMoneyBean.bonus);
                            } else if (mPreProfitAndLossMoneyBean.getBonus() < 0) {// 亏了
                                iv_arrow.setEnabled(true);
                                iv_arrow.setText(""+ UiUtil.savePoint(Math.abs(mPreProfitAndLossMoneyBean.bonus),2) + "");
                                tv_earn_money.setText("上期亏");
                                tv_earn_money.setTextColor(-13060313);
                                iv_arrow.setTextColor(-13060313);
								LogUtils.e(TAG, "上期亏" + Math.abs(mPreProfitAndLossMoneyBean.bonus));
                            }

                            // The 2-second delay gives dealPreDate time to set preIssue from get4
                            // or getPreIssue before the comparison.
                            iv_arrow.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (preIssue != null && preIssue.equals(""+mPreProfitAndLossMoneyBean.issue)) {
                                        LogUtils.e(TAG, "当上一期和返回盈亏期数一样才执行动画 ");
                                        int location[] = getLocation(iv_arrow);
                                        arr_x = location[0];
                                        arr_y = location[1];
                                        int location1[] = getLocation(tv_earn_money);
                                        start_X = location1[0];
                                        start_Y = location1[1];
                                        startAnmi(tv_earn_money);
                                    } else {
                                        iv_arrow.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }, 2000);
                        }
                    }
                }
            }
        });

    }

    /**
	 * 获取控件位置
	 *
	 * @param iv
	 */
	protected int[] getLocation(View iv) {
		int[] location = new int[2];
		iv.getLocationOnScreen(location);// 获取控件的位置
		LogUtils.d(TAG, iv.getClass().getSimpleName() + "-X:" + location[0]);
		LogUtils.d(TAG, iv.getClass().getSimpleName() + "-Y:" + location[1]);
		return location;
	}

	/**
	 * 开始对textview做动画，在preissue和返回期号一样的情况下
	 *
	 * @param tv_earn
	 */
	protected void startAnmi(TextView tv_earn) {
		if (!isAnimRunning) {
			float disX = arr_x - start_X;
			float dixY = arr_y - start_Y;
			LogUtils.d(TAG, "位移距离:from x=" + start_X + "to" + disX + ",from y=" + start_Y + "to" + dixY);
			TranslateAnimation ta = new TranslateAnimation
					(TranslateAnimation.RELATIVE_TO_SELF, -0.5f,
					 		TranslateAnimation.ABSOLUTE, disX - 10f,
					  		TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation
                                    .ABSOLUTE, dixY - 10f);
			ta.setDuration(2000);
			ta.setRepeatMode(Animation.RESTART);
			AlphaAnimation aa = new AlphaAnimation(1.0f, 0);
			aa.setDuration(2000);
			aa.setRepeatMode(Animation.RESTART);
			ScaleAnimation sa = new ScaleAnimation(2.5f, 0.2f, 2.5f, 0.2f);
			sa.setDuration(2000);
			sa.setRepeatMode(Animation.RESTART);
			AnimationSet as = new AnimationSet(false);
			as.addAnimation(sa);
			as.addAnimation(aa);
			as.addAnimation(ta);
			as.setFillEnabled(true);
			as.setFillAfter(true);
			as.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					isAnimRunning = true;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					iv_arrow.postDelayed(new Runnable() {

						@Override
						public void run() {
							iv_arrow.setVisibility(View.VISIBLE);
							isAnimRunning = false;
						}
					}, 300);
				}
			});
			tv_earn.startAnimation(as);
		}

	}

	private void getCurrSecond() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lotteryid", lotteryid);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_CURRENT_SECOND);
        RequestNet.get(context,AppConstants.URL_GET_CURRENT_SECOND, params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getCurrSecond-result:" + e);
            }

            @Override
            public void onResponse(String result) {
                if (result != null && !"".equals(result)) {
                    Gson gson = new Gson();
                    IssueTimeBean issueTimeBean = null;
                    try {
                        issueTimeBean = gson.fromJson(result, IssueTimeBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (issueTimeBean == null) {
                        LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
                    } else {
                        if (issueTimeBean.getFlag() == -4) {
                            activityStack.backToMain(MainActivity.class, context);
                        } else if (issueTimeBean.getFlag() == 1) {

                            int issueLastTime = issueTimeBean.getResult();
                            timeLeft = issueLastTime;
                            LogUtils.d(TAG, "the issue last time:" + issueLastTime);
                        } else if (issueTimeBean.getFlag() == -2) {
                            showDownWireDialog();
                        } else {
                            UiUtil.showToast(context, "" + issueTimeBean.getMsg());
                            LogUtils.e(TAG, "getCurrSecond()" + ":" + issueTimeBean.getMsg());
                        }
                    }
                } else {
                    LogUtils.e(TAG, "result:" + result);
                }
            }
        });
    }

	/**
	 * Requests the latest 10 results. On success it updates the popup adapter, caches the first
	 * row as a fallback, and then calls getPreIssue. Example: result "3,5,7", sum "15" and win "W"
	 * give "3 + 5 + 7 = 15  (W)".
	 */
	private void getNearlyIssueResultList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lotteryid", lotteryid);
		params.put("page", "1");// 根据接口进行均写1
        params.put("Pagesize", "10");
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSUE_RESULT_LIST);
        RequestNet.get(context,AppConstants.URL_GET_ISSUE_RESULT_LIST, params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getNearlyIssueResultList-result:" + e);
                list_kaijiang.setEmptyView(emptyView);
				tv_tishi.setText("获取失败");
            }

            @Override
            public void onResponse(String result) {
                if (result != null && !"".equals(result)) {
                    Gson gson = new Gson();
					IssueListBean issueListBean = null;
                    try {
						issueListBean = gson.fromJson(result, IssueListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
					if (issueListBean == null) {
                        LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
						tv_tishi.setText("获取失败");
					} else {
						if (issueListBean.getFlag() == -4) {
                            activityStack.backToMain(MainActivity.class, context);
						} else if (issueListBean.getFlag() == -2) {
                            showDownWireDialog();
						} else if (issueListBean.getFlag() == 1) {
							issueListBaseBeanList = issueListBean.getResult();
                            if (kaijiangListAdapter != null) {
                                kaijiangListAdapter.setData(issueListBaseBeanList);
                                kaijiangListAdapter.notifyDataSetChanged();
                            }
							if (issueListBaseBeanList.size() > 0) {
								IssueListBaseBean issueListBaseBean = issueListBaseBeanList.get(0);
                                if (issueListBaseBean != null) {
									diyitiaoqihao = issueListBaseBean.getIssue();
									String realResult = issueListBaseBean.getRealResult();
									realResult = realResult.replace(",", " + ");
									String sumValue = issueListBaseBean.getSumValue();
									String realWin = issueListBaseBean.getRealWin();
                                    if (sumValue != null && !"".equals(sumValue)) {
                                        diyitiaojieguo = realResult + " = " + sumValue + "  (" + realWin
                                                + ")";
                                    } else {
                                        LogUtils.e(TAG, "上期期号没有获取到");
                                    }
                                }
                            }
							// 获取上期开奖结果
                            getPreIssue();
                        } else {
							UiUtil.showToast(context, "" + issueListBean.getMsg());
							LogUtils.e(TAG, "获取最近10期开奖结果getNearlyIssueResultList():" + issueListBean
									.getMsg());
							tv_tishi.setText("获取失败");
                        }
                    }
                } else {
                    LogUtils.e(TAG, "result:" + result);
                    tv_tishi.setText("获取失败");
                }
            }
        });
    }

	/**
	 * 获取彩种的所有玩法
	 */
	public void getPlaytList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lotteryid", lotteryid);
        LogUtils.i(TAG, "获取彩种的所有玩法getPlaytList()" + "-lotteryid:" + lotteryid);
        LogUtils.i(TAG, "URL:" + AppConstants.URL_GET_PLAYLIST);
        RequestNet.get(context,AppConstants.URL_GET_PLAYLIST, params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);
            }

            @Override
            public void onResponse(String result) {
                LogUtils.d(TAG, "彩种所有玩法result:" + result);
                if (result != null && !"".equals(result)) {
                    Gson gson = new Gson();
                    PlayStyleBean playStyleBean = null;
                    try {
                        playStyleBean = gson.fromJson(result, PlayStyleBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
					dealpeilv(playStyleBean);
                } else {
                    LogUtils.e(TAG, "result:" + result);
                }
            }
        });
    }

	/**
	 * 获取玩法
	 *
	 * @param ii
	 * @return
	 */
	private int getPlayStyleId(int ii) {

		int playid = -1;// 在这个方法外包一层判断是否玩法为空
		if (playStyleBaseBeans != null && playStyleBaseBeans.size() != 0) {
			if (playStyleBaseBeans != null && playStyleBaseBeans.size() != 0) {
				if (ii > playStyleBaseBeans.size() - 1) {
					LogUtils.e(TAG, "getPlayStyleId()-下标越界！");
					return playid;
				} else {
					PlayStyleBaseBean model = playStyleBaseBeans.get(ii);
					if (model == null) {
						LogUtils.e(TAG, "getPlayStyleId()-model == null");
						return playid;
					} else {
						playid = model.getId();
						LogUtils.e(TAG, "getPlayStyleId()-获取到了playId=" + playid);
					}
				}

			}

			LogUtils.e(TAG, "getPlayStyleId()-playId=" + playid);
		} else {// 玩法为空，执行一次请求玩法
			getPlaytList();
			LogUtils.e(TAG, "getPlayStyleId()-playStyleBaseBeans == null || playStyleBaseBeans.size() == 0");
		}
		return playid;
	}

    /**
     * 获取玩法规则
     * @param position 了解当前属于那一项
     * @param playID 玩法 id
     */
    private void getPlaytListRule(final int position,final int playID) {
        String url = AppConstants.URL_GET_RULELIST;

        HashMap<String, String> params = new HashMap<>();
        params.put("playid", playID + "");
        params.put("roomid", parentid + "");
        LogUtils.i(TAG, "playid:" + playID);
        LogUtils.i(TAG, "roomid:" + parentid);
        LogUtils.i(TAG, "获取投注类型玩法URL:" + AppConstants.URL_GET_RULELIST);

        RequestNet.get(context, url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);

            }

            @Override
            public void onResponse(String result)  {
                LogUtils.d(TAG, "result:" + result);
                if (result == null || "".equals(result)) {
                    LogUtils.e(TAG, "result:" + result);
                    return;
                }

                // 解析json可能会报异常
                Gson gson = new Gson();
                RuleBean ruleBean = null;
                try {
                    ruleBean = gson.fromJson(result, RuleBean.class);
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                if (ruleBean == null) {
                    LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
                    return;
                }

                if (ruleBean.getFlag() == -4) {
                    activityStack.backToMain(MainActivity.class,context);   //返回到主界面
                } else if (ruleBean.getFlag() == 0) {
                    UiUtil.showToast(context, "" + ruleBean.getMsg());
                } else if (ruleBean.getFlag() == -2) {
                    showDownWireDialog();
                } else if (ruleBean.getFlag() == -3) {
                    ShowFengjinDialog();
                } else if ( ruleBean.getFlag() == 1 ) {

                    switch (position){
                        case 0://点击大小单双
                            ruleBaseBeansDa = ruleBean.getResult();
                            if (daxiaodanSGridViewAdapter != null) {
                                daxiaodanSGridViewAdapter.setData(ruleBaseBeansDa);
                                daxiaodanSGridViewAdapter.notifyDataSetChanged();
                            }
                            if (ruleBaseBeansDa != null  && mCurrentPager==position) {
                                RuleBaseBean model = null;
                                if (ruleBaseBeansDa.size() > daxiaoDSPosition){
                                    model = ruleBaseBeansDa.get(daxiaoDSPosition);
                                }else{
                                    model  = ruleBaseBeansDa.get(0);
                                    daxiaodanSGridViewAdapter.setSelection(0);
                                }
                                String description = model.getWinNumber();
                                roleId = model.getId()+"";
                                Odds = model.getOdds()+"";
                                roleName = model.getName();
                                tv_introduce_daxiao.setText("中奖和值：" + description);
                                playStyleId = model.getPlayId();

                            }
                            break;
                        case 1://点击猜数字
                        	 ruleBaseBeansCai = ruleBean.getResult();
                        	 if (caishuziGridViewAdapter != null) {
                        	 	caishuziGridViewAdapter.setData(ruleBaseBeansCai);
                        	 	caishuziGridViewAdapter.notifyDataSetChanged();

                                if (ruleBaseBeansCai != null && mCurrentPager==position) {
                                    RuleBaseBean model = null;
                                    if (ruleBaseBeansCai.size() > caishuziPosition){
                                        model = ruleBaseBeansCai.get(caishuziPosition);
                                    }else{
                                        model = ruleBaseBeansCai.get(0);
                                        caishuziGridViewAdapter.setSelection(0);
                                    }
                                    String description = model.getWinNumber();
                                    roleId = model.getId()+"";
                                    Odds = model.getOdds()+"";
                                    roleName = model.getName();
                                    tv_introduce_daxiao.setText("中奖和值：" + description);
                                    playStyleId = model.getPlayId();
                                }
                        	 }
                             break;
                      case 2:
                          ruleBaseBeansTe = ruleBean.getResult();
                          if (teshuWanFGridViewAdapter != null) {
                              teshuWanFGridViewAdapter.setData(ruleBaseBeansTe);
                              teshuWanFGridViewAdapter.notifyDataSetChanged();

                              if (ruleBaseBeansTe != null && mCurrentPager==position) {
                                  RuleBaseBean model = null;
                                  if (ruleBaseBeansTe.size() > teshuWFPosition){
                                      model = ruleBaseBeansTe.get(teshuWFPosition);
                                  }else{
                                      model = ruleBaseBeansTe.get(0);
                                      teshuWanFGridViewAdapter.setSelection(0);
                                  }
                                  String description = model.getWinNumber();
                                  roleId = model.getId()+"";
                                  Odds = model.getOdds()+"";
                                  roleName = model.getName();
                                  tv_introduce_daxiao.setText("中奖和值：" + description);
                                  playStyleId = model.getPlayId();
                              }
                          }
                            break;
                    }
                }
            }
        });
    }

    //设置投注按钮是否可用
    private void setGoTouzhuBtnIsEnable(boolean enable){
        if (enable){
            btn_touzhu1.setBackgroundResource(R.drawable.btn_bg_touzhu1);
        }else{
            btn_touzhu1.setBackgroundResource(R.drawable.img_cjf_tk_touzhu_hui);
            RequestNet.cancelTag(context);
        }
        btn_touzhu1.setEnabled(enable);
    }

	/********************************************/

	private void goTouzhu(String roleId, String Odds, String roleName,
			String touzhuJine, int playStyleId) {
		if (edit_jine != null) {
			edit_jine.setText("");
		}

		if (isKaijianging) {
			myDialog1.setMessage("已封盘，停止下注");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}
				}
			});

			setTouzhuBut();

		} else {

			if ("".equals(touzhuJine)) {
				myDialog1.setMessage("请填写投注金额");
				myDialog1.show();
				myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (myDialog1.isShowing() && myDialog1 != null) {
							myDialog1.dismiss();
						}
					}
				});
				setTouzhuBut();
				return;
			}

			try {
				double jine = Double.parseDouble(touzhuJine);

				LogUtils.e(TAG, "userAmount:" + userAmount);

				if (jine < minsinglebe) {

					myDialog1
							.setMessage("单笔投注金额不能小于" + (int) minsinglebe + "元宝");
					myDialog1.show();
					myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (myDialog1.isShowing() && myDialog1 != null) {
								myDialog1.dismiss();
							}
						}
					});
					setTouzhuBut();
					return;
				} else if ((int) jine > (int) singlebet) {

					myDialog1
							.setMessage("单笔投注金额不能大于" + (int) singlebet + "元宝");
					myDialog1.show();
					myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (myDialog1.isShowing() && myDialog1 != null) {
								myDialog1.dismiss();
							}
						}
					});
					setTouzhuBut();
					return;
				}

			} catch (Exception e2) {
				setTouzhuBut();
				e2.printStackTrace();
			}

			/*
			 * 判断投注金额是否大于用户余额
			 */
			double jine;
			double yuE;
			try {
				jine = Double.parseDouble(touzhuJine);
				yuE = Double.parseDouble(userAmount);
				if (jine > yuE) {

					LogUtils.e("" + TAG, "投注金额" + jine);
					LogUtils.e("" + TAG, "用户余额" + yuE);
					// 金额不足对话框
					dialogyuECharge.show();

					if (gentouDialog != null && gentouDialog.isShowing()) {
						gentouDialog.dismiss();
					}

					dialogyuECharge.btn_confirm
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialogyuECharge.dismiss();
								}
							});

					setTouzhuBut();
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				setTouzhuBut();
			}

			String url = AppConstants.URL_BETTING_ORDER;

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("lotteryid", lotteryid);
			params.put("memberid", "" + memberId);
			params.put("playid", "" + playStyleId);
			params.put("ruleid", "" + roleId);
			params.put("roomid", "" + roomId);
			params.put("issue", "" + currentIssue);
			params.put("Odds", "" + Odds);
			params.put("buytype", "3");
			params.put("betstr", roleName + "," + roleId + "," + Odds + ","
					+ touzhuJine);
			params.put("money", "" + touzhuJine);

			RequestNet.get(context, url, params, new StringCallback() {

				@Override
				public void onResponse(String result) {
					gentouDialog.dismiss();
					setTouzhuBut();
					if (popupWindowTouzhu != null
							&& popupWindowTouzhu.isShowing()) {
						popupWindowTouzhu.dismiss();
					}
					closeWindowSoftInput(edit_jine);
					LogUtils.d(TAG, "result:" + result);
					if (result != null && !"".equals(result)) {
						Gson gson = new Gson();
						TouzhuBean touzhuBean = null;
						try {
							touzhuBean = gson
									.fromJson(result, TouzhuBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (touzhuBean == null) {
							LogUtils.e(TAG, "getCurrSecond-touzhuBean == null，获取失败");
						} else {
							if (touzhuBean.getFlag() == -4) {

								activityStack.backToMain(MainActivity.class,
										context);
								return;
							}

							if (touzhuBean.getFlag() == 0) {
								if (touzhuBean.getLeftmoney() != null) {
									String leftMoney = touzhuBean
											.getLeftmoney();
									LogUtils.d("获取成功", "投注接口返回的余额"
											+ leftMoney);
									userAmount = leftMoney;
								}
								try {
									double jine = Double
											.parseDouble(userAmount);
									txt_money_left.setText(UiUtil.savePoint(
											jine, 2) + "元宝");
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}

								myDialog1.setMessage(touzhuBean.getMsg());
								myDialog1.show();
								myDialog1.btn_confirm
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												if (myDialog1.isShowing()
														&& myDialog1 != null) {
													myDialog1.dismiss();
												}
											}
										});

								return;
							} else if (touzhuBean.getFlag() == -2) {

								showDownWireDialog();
								return;
							} else if (touzhuBean.getFlag() == -3) {
								ShowFengjinDialog();
								return;
							} else if (touzhuBean.getFlag() == 1) {

								LogUtils.d(TAG, "投注成功");

								if (touzhuBean.getLeftmoney() != null) {
									String leftMoney = touzhuBean
											.getLeftmoney();
									LogUtils.d("获取成功", "投注接口返回的余额"
											+ leftMoney);
									userAmount = leftMoney;
								}
								try {
									double jine = Double
											.parseDouble(userAmount);
									txt_money_left.setText(UiUtil.savePoint(
											jine, 2) + "元宝");
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								// 消息结构：期号@玩法@金额@玩法id@赔率@规则id@用户名
								String xmppMessage = currentIssue
										+ "@"
										+ roleName
										+ "@"
										+ touzhuJine
										+ "@"
										+ playStyleId
										+ "@"
										+ Odds
										+ "@"
										+ roleId
										+ "@"
										+ USERNAME;
								LogUtils.i(TAG,
										"sendTouzhuToXmpp()-body:"
												+ xmppMessage);
								ChatMsgEntity entity = new ChatMsgEntity();
								entity.setBody(xmppMessage);
								entity.setMessagetype("2");
								entity.setMemberid(memberId);
								entity.setComMsg(1);
								entity.setNickname(nickName);
								entity.setPicurl(userLogo);
								entity.setSendtime(""
										+ DateUtil.getNowTime());

								entity.setComMsg(1);


								groupData.add(entity);
								isRepeatMsg = false;
								entity.setIsSendMsgRepeat(1);

								refeshChatListView();
							}
						}
					} else {
						LogUtils.e(TAG, "result:" + result);
					}
				}

				@Override
				public void onError(Call call, Exception e) {
					setTouzhuBut();
					gentouDialog.dismiss();
					if (popupWindowTouzhu != null
							&& popupWindowTouzhu.isShowing()) {
						popupWindowTouzhu.dismiss();
					}
					closeWindowSoftInput(edit_jine);
					LogUtils.e(TAG, "获取失败,touzhu-result:" + e);
				}
			});

		}
	}

	/**
	 * Loads the last 10 chat rows and then makes sure the XMPP connection is up, whatever the
	 * result. Rows whose nickname equals this user's nickname are marked as own and sent.
	 * Selecting the index equal to the row count scrolls to the end.
	 */
	private void getTopTenChats() {
		
		String url = AppConstants.URL_GET_ROOM_TOP_TEN_CHATS;
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pagesize", "10");// 每页显示的十条数数量
		params.put("page", "" + page);// 页码
		params.put("roomid", "" + roomId);
		
		LogUtils.d(TAG, "URL:" + url);
		RequestNet.get(context, url, params, new StringCallback() {

			@Override
			public void onResponse(String result) {
				isTopTen = true;
				if (connection == null) {// 是否已经初始回话，换句话说，就是是否已经登陆完成
					connectToXmpp();
				} else {// 登陆回话已经完成
					if (!connection.isConnected()) {// 是否连接
						connectToXmpp();
					}
				}
				if (result != null && !"".equals(result)) {
					String nickNameStr;
					Gson gson = new Gson();
					ChatMsgModel chatMsgModel = null;
					try {
						chatMsgModel = gson.fromJson(result, ChatMsgModel.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (chatMsgModel == null) {
						UiUtil.showToast(context, "获取失败");
						return;
					} else {
						if (chatMsgModel.getFlag() == 0) {
							UiUtil.showToast(context, "" + chatMsgModel.getMsg());
							return;
						} else if (chatMsgModel.getFlag() == -4) {

							activityStack
									.backToMain(MainActivity.class, context);
							return;
						} else if (chatMsgModel.getFlag() == -2) {

							showDownWireDialog();
							return;
						} else if (chatMsgModel.getFlag() == -3) {
							ShowFengjinDialog();
							return;
						} else if (chatMsgModel.getFlag() == 1) {
							ArrayList<ChatMsgEntity> topTenList = chatMsgModel
									.getResult();
							for (int i = 0; i < topTenList.size(); i++) {
								ChatMsgEntity model = topTenList.get(i);
								if (model == null) {
									continue;
								} else {
									nickNameStr = model.getNickname();
									LogUtils.d(TAG, "nickNameStr:"
											+ nickNameStr);
									if (nickNameStr.equals(nickName)) {
										// 是本人发送的消息
										model.setComMsg(1);
										model.setIsSendMsg(1);
									} else {
										model.setComMsg(0);
									}
									groupData.add(model);
								}
							}
							if (groupchatMsgViewAdpater != null) {
								groupchatMsgViewAdpater.setData(groupData);
								groupchatMsgViewAdpater.setCount(groupData
										.size());
								groupchatMsgViewAdpater.notifyDataSetChanged();
								
								int adapterCount = groupchatMsgViewAdpater.getCount() ;
								

								list_group_chat.setSelection(adapterCount);
								LogUtils.i(TAG,
										"getTopTenChats()-groupData.size():"
												+ groupData.size());
								LogUtils.i(TAG,
										"getTopTenChats()-adapterCount:"
												+ adapterCount);
								return;
							}

						}
					}
				} else {
					LogUtils.e(TAG, "result:" + result);
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,getNextIssue-result:" + e);
				isTopTen = true;
				if (connection == null) {// 是否已经初始回话，换句话说，就是是否已经登陆完成
					connectToXmpp();
				} else {// 登陆回话已经完成
					if (!connection.isConnected()) {// 是否连接
						connectToXmpp();
					}
				}
			}
		});

	}

	/**
	 * The balance label shows a loading text until dealUserAmount writes the parsed amount. If the
	 * request fails the loading text stays.
	 */
	private void getUserAmount() {
		txt_money_left.setText("获取中...");
		String url = AppConstants.URL_GET_USER_AMOUNT;

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("guid", "" + guid);
		LogUtils.d(TAG, "URL:" + url);

		RequestNet.get(context, url, params, new StringCallback() {

			@Override
			public void onResponse(String result) {
				LogUtils.d(TAG, "result:" + result);
				Gson gson = new Gson();
				BaseDataObject dataObject = null;
				try {
					dataObject = gson.fromJson(result, BaseDataObject.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dealUserAmount(dataObject);
			}

			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,getUserAmount-result:" + e);
			}
		});
	}

	/**
	 * Serves the face pages built by initFace. The fragments field is replaced on each initFace
	 * call.
	 */
	private class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}
	}

	/**
	 * Splits the faces into pages of 27 plus a delete key, so 28 cells each. Example: 60 faces
	 * give 3 pages holding 27, 27 and 6. A page whose slice has one face or fewer gets no fragment
	 * but still gets a dot. The first dot is checked at the end, which needs at least one page.
	 */
	private void initFace() {
		img_face.setBackgroundColor(0xffd3d3d3);
		img_emoji.setBackgroundColor(0);
		vp_emoji.setVisibility(View.GONE);
		viewPagerFace.setVisibility(View.VISIBLE);

		layoutDotsFace.removeAllViews();
		fragments = new ArrayList<FaceFragment>();

		List<FaceBean> alist = FaceUtil.getFaceList(context,
				"face_default_string");

		// 每页27个表情
		int allSize = 0;
		if (alist != null) {
			if (alist.size() % 27 == 0) {
				allSize = alist.size() / 27;
			} else {
				allSize = (alist.size() / 27 + 1);
			}
		}

		for (int i = 0; i < allSize; i++) {
			ArrayList<FaceBean> pageFaceBeans = new ArrayList<FaceBean>();
			int end = 27 * (i + 1);
			if (i == allSize - 1) {
				end = alist.size();
			}
			List<FaceBean> tempList = alist.subList(
					i * 27, end);
			pageFaceBeans.addAll(tempList);
			FaceBean f = new FaceBean();
			f.setKey("[DELETE_ICON]");
			f.setImageName("face_delete");
			pageFaceBeans.add(f);
			if (tempList != null && tempList.size() > 1) {
				FaceFragment faceFragment = new FaceFragment();
				faceFragment.setFaces(pageFaceBeans);
				faceFragment.setHandler(faceHandler);
				fragments.add(faceFragment);

			}

			layoutDotsFace.addView(createRadioButton());
		}

		// 设置ViewPager的适配器和监听
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(
				getSupportFragmentManager());

		viewPagerFace.setAdapter(pagerAdapter);

		viewPagerFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				((RadioButton) layoutDotsFace.getChildAt(arg0)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		RadioButton childAt = (RadioButton) layoutDotsFace.getChildAt(0);
		childAt.setChecked(true);
	}

	/**
	 * 动态表情fragment适配器
	 */
	private class EmojiPagerAdapter extends FragmentPagerAdapter {

		public EmojiPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return emojifragments.get(position);
		}

		@Override
		public int getCount() {
			return emojifragments == null ? 0 : emojifragments.size();
		}

		/**
		 * POSITION_NONE tells ViewPager to drop and recreate every page when the data set changes,
		 * so a new fragments list replaces the old pages.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}

	/**
	 * 初始化动态表情
	 */
	private void initEmoji() {
		img_face.setBackgroundColor(0);
		img_emoji.setBackgroundColor(0xFFD3D3D3);
		viewPagerFace.setVisibility(View.GONE);
		vp_emoji.setVisibility(View.VISIBLE);
		layoutDotsFace.removeAllViews();

		emojifragments = new ArrayList<EmojiFragment>();
		List<FaceBean> allFaces = FaceUtil.getFaceList(context,
				"xiaozhu_default_string");
		int allSize = allFaces.size();
		LogUtils.i(TAG, "allSize" + allSize);
		List<FaceBean> tempList = new ArrayList<FaceBean>();
		for (int i = 0; i < allFaces.size(); i++) {
			tempList.add(allFaces.get(i));
			if (tempList.size() == 8 || i == allFaces.size() - 1) {// 满8个或到最后一个则初始化一个fragment
				EmojiFragment fragment = new EmojiFragment();
				fragment.setFaces(tempList);
				fragment.setHandler(emojiHandler);
				emojifragments.add(fragment);
				LogUtils.i(TAG, "创建一个图片gradview=" + tempList.size());
				tempList = new ArrayList<FaceBean>();
			}
		}

		EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(
				getSupportFragmentManager());
		vp_emoji.setAdapter(pagerAdapter);
		LogUtils.i(TAG, "更新adapter" + pagerAdapter.getCount());
		vp_emoji.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
     * 发送动态表情
     */
    private void sendMsg(String msg){
		LogUtils.d(TAG, "发送动态表情");

    	if (!CustomApplication.app.isNetConnect) {
			UiUtil.showToast(context, "请检查您的网络");
		}else if(1 == userNoBibiState){ //userNoBibiState：1封言，0允许聊天
			UiUtil.showToast(context, "您已被禁言");
		}else {
			org.jivesoftware.smack.packet.Message msgXmppMsg = new org.jivesoftware.smack.packet.Message(roomId+"@"+HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);
			
			msgXmppMsg.setMessagetype("3");
			msgXmppMsg.setMemberid(memberId+"");
			msgXmppMsg.setRoomid(roomId);
			msgXmppMsg.setMessagedirect("1");
			
			msgXmppMsg.setBody(msg);
			msgXmppMsg.setFrom(USERNAME + "@" + HOST);
			msgXmppMsg.addBody("messagetype", "3");// 自定义属性messagetype

			try{
				if (connection == null) {
					LogUtils.e(TAG,"connection = null");
					myDialogCancelAndOk.setMessage("聊天连接失败，确认是否重连");
					myDialogCancelAndOk.show();
					myDialogCancelAndOk.btn_confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialogCancelAndOk.dismiss();
							connectToXmpp();
						}
					});
				}else {
					connection.sendPacket(msgXmppMsg);
					LogUtils.d(TAG,"发送XMPP动态表情消息成功："+msg);
					ChatMsgEntity model = new ChatMsgEntity();
					model.setBody(msg);
					model.setMessagetype("3");
					model.setComMsg(1);
					model.setUser_name(USERNAME);
					model.setPicurl(userLogo);
					model.setNickname(nickName);
					model.setSendtime(DateUtil.getNowTime() + "");
					model.setUsergrade(myGrade);
					groupData.add(model);
					edit_shuru.setText("");
					closeWindowSoftInput(edit_shuru);

					isRepeatMsg = false;
					model.setIsSendMsgRepeat(1);// 发送成功
					refeshChatListView();
				}
			}catch(Exception e){
				LogUtils.e(TAG,"发送失败");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 创建一个小圆点
	 * 
	 * @return
	 */
	private RadioButton createRadioButton() {
		RadioButton btn = new RadioButton(this);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(20, 20);
		params.rightMargin = 5;
		btn.setLayoutParams(params);
		btn.setButtonDrawable(new BitmapDrawable());// 去掉原始的 小圆点
		btn.setBackgroundResource(R.drawable.selector_radiobuton);
		return btn;
	}

	/**
	 * 删除一个字符，光标前是 [..] 形式的表情时整体删除
	 */
	private void deleOneString() {
		int edittextCursor = edit_shuru.getSelectionStart();

		Editable editable = edit_shuru.getText();
		String tempString = edit_shuru.getText().toString()
				.substring(0, edittextCursor);
		int end = tempString.lastIndexOf("]");

		if (end == edittextCursor - 1) {
			int start = tempString.lastIndexOf("[");
			if (start != -1) {
				editable.delete(start, edittextCursor);
			} else if (edittextCursor != 0)
				editable.delete(edittextCursor - 1, edittextCursor);
		} else if (edittextCursor != 0)
			editable.delete(edittextCursor - 1, edittextCursor);
	}

	/**
	 * The first Back press closes an open face panel and consumes the event. Otherwise the app's
	 * finishActivity is called and the event is still passed to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if (lin_face.getVisibility() == View.VISIBLE) {
					lin_face.setVisibility(View.GONE);
					return true;
				}
				CustomApplication.app.finishActivity(this);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Clears the field even when disconnect throws. Callers then see null and connect again.
	 */
	private void disConnectionToXmpp() {
		try {
			if (connection != null) {
				connection.disconnect();
			}
			connection = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户的禁言状态
	 */
	private void getUserNobibiState() {
		HashMap<String, String> map = new HashMap<>();
		map.put("memberid", memberId + "");
		LogUtils.d(TAG, "获取用户禁言状态URL:" + AppConstants.URL_GET_NOWORD_USER_STATE);
		RequestNet.get(context, AppConstants.URL_GET_NOWORD_USER_STATE, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取禁言状态失败,getUserNobibiState-result:"+e);
			}

			@Override
			public void onResponse(String result) {
				LogUtils.d(TAG, "result:" + result);
				Gson gson = new Gson();
				NobibiBean nobibiBean = null;
				try {
					nobibiBean = gson.fromJson(result, NobibiBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (nobibiBean != null) {
					if (nobibiBean.getFlag() == -4) { //登录失效
						activityStack.backToMain(MainActivity.class, context);
					}else if(nobibiBean.getFlag() == 0){ //操作失败
						UiUtil.showToast(context, nobibiBean.getMsg()+"");
					}else if (nobibiBean.getFlag() == -2) { //换线
						showDownWireDialog();
					}else if (nobibiBean.getFlag() == -3) { //封号
						ShowFengjinDialog();
					}else if(nobibiBean.getFlag() == 1){ //成功
						LogUtils.i(TAG,"获取禁言状态成功");
						NobibiBaseModel model = nobibiBean.getResult();
						if(null == model){
							LogUtils.e(TAG,"获取禁言状态model==null");
						}else{
							userNoBibiState = model.getState();
							userNoBibireason = model.getReason();
							userNoBibiEndTime = model.getEndtime();
						}
						LogUtils.i(TAG,"userNoBibiState:"+userNoBibiState);
						LogUtils.i(TAG,"reason:"+userNoBibireason);
						LogUtils.i(TAG,"userNoBibiEndTime:"+userNoBibiEndTime);
						
					}
				}
			}
		});
	}

	/**
	 * 封号请求
	 *
	 * @param itemChatMsgEntity
	 */
	private void fengJinUserCount(final ChatMsgEntity itemChatMsgEntity){
		int banMemberid = -1;
		String banUserNickName = "";
		if (null != itemChatMsgEntity) {
			banMemberid = itemChatMsgEntity.getMemberid();
			banUserNickName = itemChatMsgEntity.getNickname();
		}else{
			LogUtils.e(TAG,"封禁账号itemChatMsgEntity == null");
		}
		bodyStr = banUserNickName+",已被房间管理员封禁账号";
		HashMap<String, String> map = new HashMap<>();
		map.put("memberid",memberId+"");
		map.put("banMemberid", banMemberid+"");
		map.put("banType", "");
		map.put("state", "3"); //3封号
		LogUtils.d(TAG, "封禁账号URL:" + AppConstants.URL_ROOM_SETROOMNOWORD);
		RequestNet.get(context, AppConstants.URL_ROOM_SETROOMNOWORD , map, new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1) {
				LogUtils.e(TAG, "封禁账号失败,setUserNobibiState-result:"+arg1);
			}

			@Override
			public void onResponse(String result) {
				LogUtils.d(TAG, "result:" + result);
				Gson gson = new Gson();
				BaseDataObject baseModel = null;
				try {
					baseModel = gson.fromJson(result, BaseDataObject.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (baseModel != null) {
					if (baseModel.getFlag() == -4) { //登录失效
						activityStack.backToMain(MainActivity.class, context);
					}else if(baseModel.getFlag() == 0){ //操作失败
						UiUtil.showToast(context, baseModel.getMsg()+"");
					}else if (baseModel.getFlag() == -2) { //换线
						showDownWireDialog();
					}else if (baseModel.getFlag() == -3) { //封号
						ShowFengjinDialog();
					}else if(baseModel.getFlag() == 1){ //成功
						LogUtils.i(TAG,"封禁账号成功");
                        UiUtil.showToast(context,"封禁账号成功");
						sendNobibiMsg(itemChatMsgEntity);
						if(null != myDialogForbidBibi){
							myDialogForbidBibi.dismiss();
						}
					}
				}
			}
		});
	}

	/**
	 * 禁言接口
	 *
	 * @param itemChatMsgEntity
	 */
	private void setUserNobibiState(final ChatMsgEntity itemChatMsgEntity){
		String banMemberid = "";
		int banForbidBibiType = -1;
		String banUserNickName = "";
		if (null != itemChatMsgEntity) {
			banMemberid = itemChatMsgEntity.getMemberid()+"";
			banUserNickName = itemChatMsgEntity.getNickname();
		}else{
			LogUtils.e(TAG,"itemChatMsgEntity == null");
		}
		if (null != myDialogForbidBibi) {
			banForbidBibiType = myDialogForbidBibi.getForbidBibiType();
			banForbidReason = myDialogForbidBibi.getForbidBibiReason();
			LogUtils.i(TAG,"forbidBibiType:"+banForbidBibiType);
			LogUtils.i(TAG,"forbidReason:"+banForbidReason);
		}else{
			LogUtils.e(TAG,"myDialogForbidBibi == null");
		}
		String jinyanTime = "";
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
		if("".equals(banForbidReason)){
			banForbidReason = "无";
		}
		bodyStr = banUserNickName+"，已被房间管理员禁言，时长"+jinyanTime+"，禁言理由："+banForbidReason;
		HashMap<String, String> map = new HashMap<>();
		map.put("memberid",memberId+"");
		map.put("banMemberid", banMemberid);
		map.put("banType", banForbidBibiType+"");
		map.put("reason", banForbidReason+"");
		map.put("state", "1"); //1禁言
		LogUtils.d(TAG, "URL:" + AppConstants.URL_ROOM_SETROOMNOWORD);
		RequestNet.get(context, AppConstants.URL_ROOM_SETROOMNOWORD , map, new StringCallback() {
			@Override
			public void onError(Call arg0, Exception arg1) {
				LogUtils.e(TAG, "禁言失败,setUserNobibiState-result:"+arg1);
			}

			@Override
			public void onResponse(String result) {
				LogUtils.d(TAG, "result:" + result);
				if(!result.isEmpty()){
					Gson gson = new Gson();
					BaseDataObject nobibiBean = null;
					try {
						nobibiBean = gson.fromJson(result, BaseDataObject.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (null != nobibiBean) {
						if (nobibiBean.getFlag() == -4) { //登录失效
							activityStack.backToMain(MainActivity.class, context);
						}else if(nobibiBean.getFlag() == 0){ //操作失败
							UiUtil.showToast(context, nobibiBean.getMsg()+"");
						}else if (nobibiBean.getFlag() == -2) { //换线
							showDownWireDialog();
						}else if (nobibiBean.getFlag() == -3) { //封号
							ShowFengjinDialog();
						}else if(nobibiBean.getFlag() == 1){ //成功
							LogUtils.i(TAG,"禁言成功");
							UiUtil.showToast(context,"禁言成功");
							sendNobibiMsg(itemChatMsgEntity);
							if(null != myDialogForbidBibi){
								myDialogForbidBibi.dismiss();
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Posts the reconnect loop again and refetches combined state, recent results, last profit and
	 * mute state. The direct reconnect waits until getTopTenChats has finished. The recent results
	 * are requested a second time if the header still shows the placeholder from init.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		LogUtils.i(TAG, "onResume()");
		
		//进入界面刷新
		mIsRunXmpp = true;
		if (mXmppHandler != null) {
			mXmppHandler.postDelayed(this.mXmppThread, mConnectTime); //xmpp登录线程
		}
		get4();
		getNearlyIssueResultList();
		getPreProfitAndLoseMoney();
		getUserNobibiState();
		if(isTopTen){
			if (connection == null) {
				connectToXmpp();
			}else{
				//已经连接过，检测是否断开连接
				if (!connection.isConnected()) {
					connectToXmpp();
				} 
			}
		}

		if(isDebug){
			handlerTest.sendEmptyMessageDelayed(0, 1000);
		}
		
		/*刚进来页面结果仍为默认值时，重新请求*/
		String jieguo = txt_pre_issue_no.getText().toString().trim(); //页面上方结果展示
		String moren = "? + ? + ? = ?  (类型)";
		if(moren.equals(jieguo)){
			getNearlyIssueResultList();
		}
	}

	/**
	 * Only the per-second task is cancelled here. Sealed and polling tasks keep running. Coming
	 * back, get4 reaches dealNowPreData, which schedules the per-second task again.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// 停掉任务

		mIsRunXmpp = false;

		if (currentIssueTimerTask != null) {
			currentIssueTimerTask.cancel();
			LogUtils.e(TAG, "onPause  取消获取当前期任务：剩余时间" + timeLeft);
			currentIssueTimerTask = null;

		}
		

		closeWindowSoftInput(edit_shuru);

	}

    /**
     * Cancelling the Timer stops every task scheduled on it. Nulling it makes later schedule calls
     * skip. The reconnect loop is removed from the handler and the receiver is unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disConnectionToXmpp();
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
     * The end time is compared as seconds. Example: an end time of 1000 against a server time of
     * 900 gives muted, and 1100 gives unmuted. Callers set serverDate just before calling. A
     * missing or non-numeric end time leaves the state unchanged.
     */
    private void setNobibiStateByServerTime() {
        if (userNoBibiEndTime != null) {
            try {
                long serverTime = serverDate.getTime() / 1000L;
                long nobibiEndTime = Long.parseLong(userNoBibiEndTime);
                LogUtils.i(TAG, "serverTime:" + serverTime);
                LogUtils.i(TAG, "nobibiEndTime:" + nobibiEndTime);
                if (serverTime < nobibiEndTime) {
                    userNoBibiState = 1;
                } else {
                    userNoBibiState = 0;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断网络状态的广播
     */
    private void registerNetReceiver() {
        receiverNet = new RoomPrimaryActivity.MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.setPriority(1000);
        registerReceiver(receiverNet, intentFilter);
        LogUtils.d(TAG, "【聊天室-网络监听】广播已经注册");
    }

    // 加载"聊天室列表"图标
    public void updateChatListIcon() {
        if (list_group_chat != null && groupchatMsgViewAdpater != null) {
            list_group_chat.post(new Runnable() {
                @Override
                public void run() {
                    groupchatMsgViewAdpater.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * One request returns the current issue, previous issue, balance, user grade and play types
     * together. They are passed to the same handlers that the separate requests use, in this
     * order: current issue, then previous issue, then balance, then play types.
     */
    private void get4() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("guid", "" + guid);
        params.put("roomid", "" + roomId);
        params.put("lotteryid", "" + lotteryid);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GETTOTALINFO);
        RequestNet.get(context, AppConstants.URL_GETTOTALINFO, params, new StringCallback() {

            @Override
            public void onResponse(String result) {
                LogUtils.e("---", "result:" + result);
                Gson gson = new Gson();
                GetTotalInfoBean getTotalInfoBean = null;
                try {
                    getTotalInfoBean = gson.fromJson(result, GetTotalInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getTotalInfoBean != null) {
                    if (getTotalInfoBean.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);

                    } else if (getTotalInfoBean.getFlag() == -2) {
                        showDownWireDialog();
                    } else if (getTotalInfoBean.getFlag() == -3) {
                        ShowFengjinDialog();
                    } else if (getTotalInfoBean.getFlag() == 1) {
                        LogUtils.e(TAG, "getTotalInfoBean.getFlag() == 1");
                        myGrade = getTotalInfoBean.getUsergrade();
                        IssueBean getnowPreIssue = getTotalInfoBean.getGetCurrentIssue();
                        dealNowPreData(getnowPreIssue);
                        IssueBean getPreIssue = getTotalInfoBean.getGetPreIssue();
                        dealPreDate(getPreIssue);
                        BaseDataObject getUserAmount = getTotalInfoBean.getGetUserAmount();
                        dealUserAmount(getUserAmount);
                        PlayStyleBean playtypelist = getTotalInfoBean.getPlaytypelist();
                        dealpeilv(playtypelist);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,get4-result:" + e);
            }
        });
    }

    /**
     * 获取并加载【最后一条期号和开奖结果信息】、【当前期号】
     */
    public void dealNowPreData(IssueBean issueResult) {
        if (issueResult == null) {
            UiUtil.showToast(context, "获取失败");
        } else if (issueResult.getFlag() == -4) {
            activityStack.backToMain(MainActivity.class, context);
        } else {
            IssueBaseBean issueBaseBean = issueResult.getResult();
            String currentServerTime = issueResult.getCurtime();
            LogUtils.i(TAG, "currentServerTime:" + currentServerTime);
            serverDate = DateUtil.getDateFromTimeString(currentServerTime, "yyyy-MM-dd HH:mm:ss");
            setNobibiStateByServerTime();
            // The first 11 characters are the date and the space. A null current time from the
            // server would fail here.
            String startDateStr = currentServerTime.substring(0, 11);
            if ("1".equals(lotteryid)) {
                tv_game_time.setText("本游戏开售时间为09：00-23：55");
                Date startDate = DateUtil.getDateFromTimeString(startDateStr + "09:00:00", "yyyy-MM-dd HH:mm:ss");
                Date endDate = DateUtil.getDateFromTimeString(startDateStr + "23:55:00", "yyyy-MM-dd HH:mm:ss");
                isInDate = DateUtil.isInDate(serverDate, startDate, endDate);
                LogUtils.e(TAG, "lotteryid=1,isInDate:" + isInDate);

            } else if ("2".equals(lotteryid)) {
                tv_game_time.setText("本游戏开售时间为00：00-09：00");
                Date startDate = DateUtil.getDateFromTimeString(startDateStr + "00:00:00", "yyyy-MM-dd HH:mm:ss");
                Date endDate = DateUtil.getDateFromTimeString(startDateStr + "23:59:59", "yyyy-MM-dd HH:mm:ss");
                isInDate = DateUtil.isInDate(serverDate, startDate, endDate);
                LogUtils.e(TAG, "lotteryid=2,isInDate:" + isInDate);
            } else if ("3".equals(lotteryid)) {
                isInDate = true;
                LogUtils.e(TAG, "lotteryid=3,isInDate:" + isInDate);
            }
            if (isInDate) {
                tv_game_time.setVisibility(View.GONE);
                lin_0.setVisibility(View.VISIBLE);
            } else {
                tv_game_time.setVisibility(View.VISIBLE);
                lin_0.setVisibility(View.GONE);
                if ("1".equals(lotteryid) && tingshouisShowing) {
                    String body = "各位老板，本游戏现处于停售时间段，想要继续娱乐的老板请到隔壁加拿大28房间娱乐！！！";
                    yanshi1sSend(body);
                    tingshouisShowing = false;
                }
            }

            if (issueResult.getFlag() == 0) {
                if ("3".equals(lotteryid)) {
                    Date startDate = DateUtil.getDateFromTimeString(startDateStr + issueResult.getOpentime(), "yyyy-MM-dd HH:mm:ss");
                    Date endDate = DateUtil.getDateFromTimeString(startDateStr + issueResult.getEndtime(), "yyyy-MM-dd HH:mm:ss");
                    isInDate = DateUtil.isInDate(serverDate, startDate, endDate);
                    LogUtils.e(TAG, "isInDate:" + isInDate);
                    if (isInDate) {
                        tv_begin_time.setText("开售时间" + issueResult.getDescription());
                        tv_begin_time.setVisibility(View.VISIBLE);
                        txt_current_issue.setText("?");
                        ll_jiezhi.setVisibility(View.GONE);
                        txt_time_left.setText("已停售...");
                        if (tingshouisShowing) {
                            String body = "各位老板，本游戏每天在本时间段内需要进行服务器维护，暂停销售，再次开售时间"
                                    + issueResult.getDescription() + "，想继续娱乐的老板请耐心等待或到隔壁的北京 28 房间娱乐！！！";
                            yanshi1sSend(body);
                            tingshouisShowing = false;
                        }
                    }
                }
            } else if (issueResult.getFlag() == -2) {
                showDownWireDialog();
            } else if (issueResult.getFlag() == -3) {
                ShowFengjinDialog();
            } else if (issueResult.getFlag() == 1) {// 请求后台正常返回
                LogUtils.e(TAG, "issueBean.getFlag() == 1");
                if (issueResult.getIssale() == 1) {// 1.在线销售期间 处理
                    LogUtils.e(TAG, "issueBean.getIssale() == 1");
                    // 已停盘
                    if ("-1".equals(issueResult.getStatus())) {
                        LogUtils.e(TAG, "-1.equals(issueBean.getStatus())");
                        txt_time_left.setText("已停售...");
                    } else {
                        if (issueBaseBean != null) {
                            if ((int) minsinglebe != 0 && (int) singlebet != 0 && (int) sumbet != 0) {
                                String issue = issueBaseBean.getIssue();
                                currentIssue = issue;
                                txt_current_issue.setText(issue);
                                if ("1".equals(lotteryid) || "2".equals(lotteryid)) {
                                    // 获取剩余时间
                                    timeLeft = issueResult.getSecond() + 2 - 30;
                                    if (issueResult.getSecond() > 30) {
                                        thirtySecond = 30;
                                    } else {
                                        thirtySecond = issueResult.getSecond();
                                    }
                                    if (timer != null) {
                                        if (currentIssueTimerTask != null) {
                                            currentIssueTimerTask.cancel();
                                            LogUtils.e(TAG, "取消获取当前期任务：剩余时间" + timeLeft);
                                            currentIssueTimerTask = null;
                                        }
                                        currentIssueTimerTask = new CurrentIssueTimerTask();
                                        timer.scheduleAtFixedRate(currentIssueTimerTask, 0, 1000L);
                                        LogUtils.e(TAG, "执行获取当前期任务：剩余时间" + timeLeft);
                                        if (isInDate && timeLeft > 0) {
                                            String body = "【" + currentIssue + "期】单注" + (int) minsinglebe + "起， "
                                                    + (int) singlebet + "封顶，总注" + (int) sumbet + "封顶<br>★★现在可以开始下注★★";
                                            if (!touzhuisShowing) {
                                                yanshi1sSend(body);
                                                touzhuisShowing = true;
                                            }
                                        } else {
                                            LogUtils.d(TAG, "已停售");
                                        }


                                    }

                                } else if ("3".equals(lotteryid)) {
                                    timeLeft = issueResult.getSecond() + 2 - 15;
                                    if (issueResult.getSecond() > 15) {
                                        thirtySecond = 15;
                                    } else {
                                        thirtySecond = issueResult.getSecond();
                                    }
                                    if (timer != null) {

                                        if (currentIssueTimerTask != null) {
                                            currentIssueTimerTask.cancel();
                                            LogUtils.e(TAG, "取消获取当前期任务：剩余时间" + timeLeft);
                                            currentIssueTimerTask = null;
                                        }
                                        currentIssueTimerTask = new CurrentIssueTimerTask();
                                        timer.scheduleAtFixedRate(currentIssueTimerTask, 0, 1000L);
                                        LogUtils.e(TAG, "执行获取当前期任务：剩余时间" + timeLeft);
                                        //加拿大时间
                                        if (isInDate && timeLeft > 0) {
                                            String body = "【" + currentIssue + "期】单注" + (int) minsinglebe + "起， "
                                                    + (int) singlebet + "封顶，总注" + (int) sumbet + "封顶<br>★★现在可以开始下注★★";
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
                } else if (issueResult.getIssale() == 0) {// 0:服务器维护
                    txt_time_left.setText("维护中...");
                }

            }
        }

    }

    /**
     * 加载【之前期号】
     */
    private void dealPreDate(IssueBean preData) {
        if (preData == null) {
            getPreIssue();
            LogUtils.e(TAG, "获取失败");
        } else if (preData.getFlag() == -4) {
            activityStack.backToMain(MainActivity.class, context);
        } else if (preData.getFlag() != 0) {
            if (preData.getFlag() == -2) {
                showDownWireDialog();
            } else if (preData.getFlag() == -3) {
                ShowFengjinDialog();
            } else {
                IssueBaseBean preIssueBaseBean = preData.getResult();
                String resultTIME = "";
                if (preData.getFlag() == 1) {// 请求后台正常返回
                    if (preIssueBaseBean != null) {
                        String realWin = preData.getRealWin();
                        preIssue = preIssueBaseBean.getIssue();
                        String resultTime = preIssueBaseBean.getResult_Time();
                        LogUtils.i(TAG, "resultTime:" + resultTime);
                        if (resultTime != null && !"".equals(resultTime)) {
                            // Characters 11 to 16 of a yyyy-MM-dd HH:mm:ss value are the HH:mm
                            // part.
                            resultTIME = resultTime.substring(11, 16);
                            LogUtils.i(TAG, "resultTIME:" + resultTIME);
                        }

                        String realResult = preIssueBaseBean.getRealResult().replace(",", " + ");
                        String sumValue = preIssueBaseBean.getSumValue();
                        int status = preIssueBaseBean.getStatus();

                        //*****************【上期期号】*********************
                        String nowxianshi = txt_pre_issue.getText().toString();
                        // A new issue number resets the result text to the placeholder until a sum
                        // arrives for it.
                        if (!preIssue.equals(nowxianshi)) {
                            txt_pre_issue.setText("" + preIssue);
                            txt_pre_issue_no.setText("? + ? + ? = ?  (类型)");
                        }
                        //*****************【开奖结果】*********************
                        if (sumValue != null && !"".equals(sumValue)) {

                            String Shangqijieguo = txt_pre_issue_no.getText().toString();

                            String popShangqijieguo = realResult + " = " + sumValue;
                            if (!popShangqijieguo.equals(Shangqijieguo)) {
                                txt_pre_issue_no.setText(popShangqijieguo + "  (" + realWin + ")");
                            }
                            if (shangqijieguoisShowing && timeLeft > 0) {
                                String body = "【" + preIssue + "期】开奖[" + resultTIME + "]:" + realResult.replaceAll(" ", "") + "=" + sumValue;
                                sendTouzhuRemindMsg(body);
                                shangqijieguoisShowing = false;
                            }
                        } else {
                            LogUtils.e(TAG, "sumValue==null");
                        }
                        if (status >= 4 && twoMinutesTimerTask != null) {
                            LogUtils.i(TAG, "自动获取到了上期开奖结果，关闭2分钟定时任务！");
                            twoMinutesTimerTask.cancel();
                            twoMinutesTimerTask = null;
                            getUserAmount();
                            getPreProfitAndLoseMoney();
                        }
                    }
                }
            }
        }
    }

    /**
     * 广播接收者
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                // 判断手机当前网络状态
                if (SystemHelper.isConnected(context)
                        && SystemHelper.getNetworkType(context) != -1) {
                    CustomApplication.app.isNetConnect = true;
                    SystemHelper.getNetworkType(getApplicationContext());
                    SystemHelper.getNetworkType(getApplicationContext());
                    LogUtils.i(TAG, "网络连接正常");
                    if (connection != null && !connection.isConnected()) {
                        connectToXmpp();
                    }
                } else {
                    CustomApplication.app.isNetConnect = false;
                }
            }
        }
    }

    /**
     * 处理用户余额
     *
     * @Title: dealUserAmount
     * @param baseDataObject
     * @return: void
     */
    private void dealUserAmount(BaseDataObject baseDataObject) {
        if (baseDataObject == null) {

        } else {
            int flag = baseDataObject.getFlag();
            // 未登陆
            if (flag == -4) {
                activityStack.backToMain(MainActivity.class, context);
            } else if (baseDataObject.getFlag() == -2) // 下线
            {
                showDownWireDialog();
            } else if (baseDataObject.getFlag() == -3) // 封禁
            {
                ShowFengjinDialog();
            } else if (baseDataObject.getFlag() == 1) {
                String result = baseDataObject.getResult();
                LogUtils.d("获取成功", "getUserAmount()-result:" + result);
                userAmount = result;
                try {
                    double userAmountD = Double.parseDouble(userAmount);
                    txt_money_left
                            .setText(UiUtil.savePoint(userAmountD, 2) + "元宝");
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    /**
     * 处理玩法
     *
     * @Title: dealpeilv
     * @param playStyleBean
     */
    private void dealpeilv(PlayStyleBean playStyleBean) {
        if (playStyleBean == null) {
            LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
        } else {
            // 未登陆
            if (playStyleBean.getFlag() == -4) {
                activityStack.backToMain(MainActivity.class, context);
            } else if (playStyleBean.getFlag() == 0) // 显示消息
            {
                UiUtil.showToast(context, playStyleBean.getMsg() + "");
            } else if (playStyleBean.getFlag() == -2) // 下线
            {
                showDownWireDialog();
            } else if (playStyleBean.getFlag() == -3) // 封禁
            {
                ShowFengjinDialog();
            } else if (playStyleBean.getFlag() == 1) // 正常接口返回
            {
                playStyleBaseBeans = playStyleBean.getResult();
                if (myOddsPopuWindow != null) {
                    myOddsPopuWindow.setPlayStyleData(playStyleBaseBeans);
                    if (playStyleBaseBeans.size() == 0) {

                    } else {
                        for (int i = 0; i < playStyleBaseBeans.size(); i++) {
                            // 根据赛事Id和玩法Id取赔率
                            getPlaytListRule(i, getPlayStyleId(i));
                        }
                    }

                } else {
                    LogUtils.e(TAG, "playStyleBaseBeans==null");
                }
            }
        }
    }

    /**
     * 投注
     *
     * @Title: touzhuAction
     * @param roleId
     * @param Odds
     * @param roleName
     * @param touzhuJine
     */
    private void touzhuAction(String roleId, String Odds, String roleName,
                              String touzhuJine, int playStyleId) {
        // The amount field is cleared before validation. The amount itself arrives as an argument,
        // so a failed check does not lose the value being checked.
        if (edit_jine != null) {
            edit_jine.setText("");
        }
        // 已经开奖
        if (isKaijianging == true) {
            myDialog1.setMessage("已封盘，停止下注");
            myDialog1.show();
            myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (myDialog1.isShowing() && myDialog1 != null) {
                        myDialog1.dismiss();
                    }
                }
            });
            setTouzhuBut();
        } else {
            // 字符串为空串
            if ("".equals(touzhuJine)) {
                myDialog1.setMessage("请填写投注金额");
                myDialog1.show();
                myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (myDialog1.isShowing() && myDialog1 != null) {
                            myDialog1.dismiss();
                        }
                    }
                });
                setTouzhuBut();
            } else {
                // 先判断单笔投注最低金额
                try {
                    double touzhuJineD = Double.parseDouble(touzhuJine);
                    LogUtils.e(TAG, "userAmount:" + userAmount);
                    if (touzhuJineD < minsinglebe) {
                        myDialog1.setMessage("单笔投注金额不能小于"
                                + (int) minsinglebe + "元宝");
                        myDialog1.show();
                        myDialog1.btn_confirm
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        if (myDialog1.isShowing()
                                                && myDialog1 != null) {
                                            myDialog1.dismiss();
                                        }
                                    }
                                });
                        setTouzhuBut();
                        return;
                    } else if ((int) touzhuJineD > (int) singlebet) {
                        myDialog1.setMessage("单笔投注金额不能大于"
                                + (int) singlebet + "元宝");
                        myDialog1.show();
                        myDialog1.btn_confirm
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        if (myDialog1.isShowing()
                                                && myDialog1 != null) {
                                            myDialog1.dismiss();
                                        }
                                    }
                                });
                        setTouzhuBut();
                        return;
                    }
                } catch (Exception e) {
                    setTouzhuBut();
                    e.printStackTrace();
                }

                // 再判断余额不足
                try {
                    double touzhuJineD = Double.parseDouble(touzhuJine);
                    double userAmountD = Double.parseDouble(userAmount);
                    if (touzhuJineD > userAmountD) {
                        LogUtils.e("" + TAG, "投注金额" + touzhuJineD);
                        LogUtils.e("" + TAG, "用户余额" + userAmountD);

                        // 余额不足
                        dialogyuECharge.show();
                        if (gentouDialog != null && gentouDialog.isShowing()) {
                            gentouDialog.dismiss();
                        }
                        dialogyuECharge.btn_confirm
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        dialogyuECharge.dismiss();
                                    }
                                });
                        setTouzhuBut();
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    setTouzhuBut();
                }

                HashMap<String, String> map = new HashMap<String, String>();

                map.put("lotteryid", lotteryid);// 彩种唯一标识
                map.put("memberid", memberId + "");// 用户Id
                map.put("playid", playStyleId + "");// 玩法Id
                map.put("ruleid", roleId + "");// 规则Id
                map.put("roomid", roomId + "");// 房间Id
                map.put("issue", currentIssue + "");// 期次号
                map.put("Odds", Odds + "");// 赔率
                map.put("buytype", "3");// 投注类型
                map.put("betstr", roleName + "," + roleId + ","
                        + Odds + "," + touzhuJine); // 投注字符串
                map.put("money", touzhuJine + "");// 投注金额
                // dealData reads "rolename" from this map to rebuild the local bet row, so the key
                // must stay in step with dealData.
                map.put("rolename", roleName);
                mApiClientVolley.send(mDataHandler, "list_address_tag",
                        1, map, this,
                        AppConstants.URL_BETTING_ORDER);

            }
        }

    }

    /**
     * 处理投注数据
     *
     * @Title: dealData
     * @param result
     * @return: void
     */
    private void dealData(String result, Map<String, String> map) {
        // 隐藏提示框
        gentouDialog.dismiss();
        setTouzhuBut();
        if (popupWindowTouzhu != null && popupWindowTouzhu.isShowing()) {
            popupWindowTouzhu.dismiss();
        }
        closeWindowSoftInput(edit_jine);
        LogUtils.d(TAG, "result:" + result);
        if (result == null || "".equals(result)) {
            LogUtils.e(TAG, "result:" + result);
        } else {

            Gson gson = new Gson();
            TouzhuBean touzhuBean = null;
            try {
                touzhuBean = gson.fromJson(result, TouzhuBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (touzhuBean == null) {
                LogUtils.e(TAG, "getCurrSecond-touzhuBean == null，获取失败");
            } else {
                switch (touzhuBean.getFlag()) {
                    // 未登陆
                    case -4:
                        activityStack.backToMain(MainActivity.class, context);
                        break;
                    case -3:// 封禁
                        ShowFengjinDialog();
                        break;
                    case -2:
                        // 下线
                        showDownWireDialog();
                        break;
                    case 1:// 投注成功
                        LogUtils.d(TAG, "投注成功");
                        if (touzhuBean.getLeftmoney() != null) {
                            String result1 = touzhuBean.getLeftmoney();
                            LogUtils.d("获取成功", "投注接口返回的余额" + result1);
                            userAmount = result1;
                        }
                        try {
                            double userAmountD = Double
                                    .parseDouble(userAmount);
                            txt_money_left.setText(UiUtil.savePoint(
                                    userAmountD, 2)
                                    + "元宝");
                        } catch (NumberFormatException e1) {
                            e1.printStackTrace();
                        }

                        // 将投注信息显示到本地(将投注时间和投注赔率类型显示)
                        // 格式:期号@玩法@金额@玩法Id@赔率@规则Id@userName
                        String touzhuQihao = map.get("issue");
                        // Every value comes from the sent parameter map rather than the fields, so
                        // the row shows what was actually submitted even if the selection changed
                        // since.
                        String touzhuType = map.get("rolename");
                        // 投注金额
                        String touzhujine = map.get("money");
                        // 玩法Id
                        String touzhuPlayId = map.get("playid");
                        // 赔率
                        String touzhuOdds = map.get("Odds");
                        // 规则Id
                        String touzhuRoleId = map.get("ruleid");
                        String body = touzhuQihao + "@" + touzhuType + "@"
                                + touzhujine + "@" + touzhuPlayId + "@"
                                + touzhuOdds + "@" + touzhuRoleId + "@"
                                + USERNAME;
                        LogUtils.i(TAG, "sendTouzhuToXmpp()-body:" + body);

                        final ChatMsgEntity entity = new ChatMsgEntity();
                        entity.setBody(body);// 投注内容
                        entity.setMessagetype("2");// 投注消息
                        entity.setMemberid(memberId);// 用户Id
                        entity.setComMsg(1);
                        entity.setNickname(nickName);// 昵称
                        entity.setUsergrade(myGrade);// 用户等级
                        entity.setPicurl(userLogo);// 会员头像
                        entity.setSendtime(DateUtil.getNowTime() + "");// 投注时间
                        entity.setComMsg(1);
                        groupData.add(entity);
                        isRepeatMsg = false;
                        entity.setIsSendMsgRepeat(1);
                        refeshChatListView();

                        break;
                case 0:
                    if (touzhuBean.getLeftmoney() != null) {
                        String result1 = touzhuBean.getLeftmoney();
                        LogUtils.d("获取成功", "投注接口返回的余额" + result1);
                        userAmount = result1;
                    }
                    try {
                        double userAmountD = Double.parseDouble(userAmount);
                        txt_money_left.setText(UiUtil.savePoint(
                                userAmountD, 2)
                                + "元宝");
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                    myDialog1.setMessage(touzhuBean.getMsg());
                    myDialog1.show();
                    myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (myDialog1.isShowing() && myDialog1 != null) {
                                myDialog1.dismiss();
                            }
                        }
                    });
                    break;
                case 100:
                    myDialog1.setMessage(touzhuBean.getMsg());
                    myDialog1.show();
                    myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (myDialog1.isShowing() && myDialog1 != null) {
                                myDialog1.dismiss();
                            }
                        }
                    });
                    break;
                default:
                    break;
                }
            }
        }

    }

    /**
     * onStop()方法中中止Xmpp更新线程
     */
    @Override
    public void onStop() {
        mIsRunXmpp = false;
        super.onStop();

    }
}
