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
import com.bririvan.yalebao.adapter.CaidanshuangAdapter;
import com.bririvan.yalebao.adapter.CaihezhiGridViewAdapter;
import com.bririvan.yalebao.adapter.SscCaidaxiaoAdapter;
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
import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 初级房
 */
public class SscRoomPrimaryActivity2 extends BaseActivity implements View.OnClickListener {
	private String TAG = "SscRoomPrimaryActivity2";
    private XMPPConnection connection;
    /**
     * One Timer thread runs all three countdown tasks. They only send handler messages, so UI
     * changes happen on the handler's thread.
     */
    private Timer timer = new Timer();
    private String nickName = "";

    /* 封盘后的倒计时任务，每秒触发一次 */
    class ThirtySecondTimerTask extends TimerTask {
        @Override
        public void run() {
            // This runs on the Timer thread, so it only posts to the handler, where the UI work
            // happens.
            handler30Second.sendEmptyMessage(0);
        }
    }

    private TimerTask twoMinutesTimerTask;
    private TimerTask currentIssueTimerTask;
    private TimerTask thirtySecondTimerTask;

    /* 获取上一期结果的任务，每5秒触发一次 */
    class TwoMinutesTimerTask extends TimerTask {
        @Override
        public void run() {
            handler120Second.sendEmptyMessage(0);
        }
    }

    private Context context;

    private int i = 0;
    private final int XMPP_MAX_CONN_COUNT = 3;
    int xmppConnCount;
    ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void reconnectionSuccessful() {
            // The count is reset so the three-attempt limit applies afresh to the next run of
            // failures.
            xmppConnCount = 0;
            dismissLoadingDialog();
            LogUtils.i("connection", "reconnectionSuccessful");
        }

        @Override
        public void reconnectionFailed(Exception e) {
            // Reconnect attempts are capped at XMPP_MAX_CONN_COUNT (3). The count is reset only in
            // reconnectionSuccessful, so after three failures this listener makes no more
            // attempts.
            if (xmppConnCount < XMPP_MAX_CONN_COUNT) {
                connectToXmpp();
                xmppConnCount++;
            }
            LogUtils.e("connection", "reconnectionFailed");
        }

        @Override
        public void reconnectingIn(int seconds) {
            LogUtils.i("connection", "reconnectingIn");
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            LogUtils.e("connection", "connectionClosedOnError聊天连接断开");
            if (xmppConnCount < XMPP_MAX_CONN_COUNT) {
                connectToXmpp();
                xmppConnCount++;
            }
            String errMsg = e.getMessage();
            if (errMsg.contains("Connection timed out")) {// XMPP服务器连接超时
            }
        }

        @Override
        public void connectionClosed() {
            LogUtils.e("connection", "connectionClosed()");
            try {
                if (connection != null) {
                    // Dropping the reference makes the null checks in packetListener, mXmppThread
                    // and the 60-second reminder call connectToXmpp again.
                    connection = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private ArrayList<ChatMsgEntity> groupData;
    private AlwaysMarqueeTextView tv_jinji_tongzhi;/* 滚动的紧急通知 */
    private ImageView iv_title_right;
    private CaidanshuangAdapter caishuziGridViewAdapter;
    private SscCaidaxiaoAdapter daxiaodanSGridViewAdapter;
    private CaihezhiGridViewAdapter teshuWanFGridViewAdapter;

    private TextView txt_time_left, tv_introduce_daxiao, tv_introduce_cai, tv_introduce_teshu;// 时时彩房间倒计时、大小单双、彩号、特殊玩法

    private LinearLayout lin_face;

    private boolean shangqijieguoisShowing; /* 上期结果的标志 */

    /* 每500毫秒发送一次消息 */
    private Handler handlerTest = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    sendMsg();
                    break;
                default:
                    break;
            }
            // The handler re-posts itself after every message with what 0, so one message starts a
            // loop that calls sendMsg every 500 ms. Nothing in this handler stops it.
            handlerTest.sendEmptyMessageDelayed(0, 500);
        }
    };

    private Handler getsystemmsg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tv_jinji_tongzhi.setVisibility(View.VISIBLE);
                    // 公告较短时重复三遍以便滚动
                    if (systemmag.length() < 22) {
                        tv_jinji_tongzhi.setText(systemmag + "     " + systemmag + "     " + systemmag);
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
    private String systemmag; /* 顶部消息滚动*/

    private Handler handler120Second = new Handler() { /* 时时彩调用上一期*/
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each tick takes 5 off the 120 set at scheduling. The values 115, 110 … 0
                    // each call getPreIssue, which makes 24 calls over about two minutes. The 25th
                    // tick, at -5, cancels the task.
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
                        LogUtils.i(TAG, "获取上一期");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    int timeLeft; /* 时时彩开奖剩余时间*/

    private boolean isKaijianging; /* 开奖中的标志*/

    private Handler handler30Second = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Counting from 30, the tick that reaches 0 does nothing, and the next one, at
                    // -1, ends the closed period. The period therefore lasts about 31 ticks.
                    thirtySecond--;
                    if (thirtySecond % 15 == 0) {
                        LogUtils.i(TAG, "三十秒任务执行，剩余时间====" + thirtySecond);
                    }
                    // On expiry the task is stopped first and the bet-panel flags are cleared.
                    // Then the next issue and the last result are fetched.
                    if (thirtySecond < 0) {
                        thirtySecond = 0;
                        if (thirtySecondTimerTask != null) {
                            thirtySecondTimerTask.cancel();
                            thirtySecondTimerTask = null;
                            LogUtils.e(TAG, "时间到：取消30秒任务====剩余时间" + thirtySecond);
                        }
                        LogUtils.i(TAG, "thirtySecond = 0,获取当前期");
                        // The bet panel flags are cleared before the new issue is requested.
                        jianadatouzhuisShowing = false;
                        touzhuisShowing = false;
                        getCurrentIssue();
                        shangqijieguoisShowing = true;
                        getPreIssue();
                        break;
                    }
                    // thirtySecond is 0 only on the tick just before expiry, and that tick leaves
                    // the label and flag unchanged.
                    if (thirtySecond > 0) {
                        txt_time_left.setText("封盘中");
                        isKaijianging = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handlerCurrentIssue = new Handler() { /* 当前期倒计时*/
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    timeLeft--;
                    if (timeLeft % 100 == 0) {
                        LogUtils.i(TAG, "每秒钟定时任务:剩余时间" + timeLeft);
                    }
                    if (timeLeft > 0) {
                        String timeStr = DateUtil.getStringfromInt(timeLeft);
                        txt_time_left.setText(timeStr);
                        isKaijianging = false;
                        fengpanisShowing = false;
                        // 按彩种在不同的剩余时间开始获取上一期结果
                        if ("1".equals(lotteryid) || "2".equals(lotteryid)) {
                            // This tests equality on a counter that drops by one per tick, so it
                            // fires at most once per countdown, and never if the countdown starts
                            // below 255. The null check stops a second task from being scheduled
                            // while one is live.
                            if (timeLeft == 255 && twoMinutesTimerTask == null) {
                                // A TimerTask can be scheduled only once, so each round needs a
                                // new instance. Scheduling a used or cancelled one makes Timer
                                // throw IllegalStateException.
                                twoMinutesTimerTask = new TwoMinutesTimerTask();
                                LogUtils.e(TAG, "创建一个两分半的任务");
                                twoMinutes = 120;
                                if (timer != null) {
                                    LogUtils.e(TAG, "执行两分半任务");
                                    timer.scheduleAtFixedRate(twoMinutesTimerTask, 0, 5000);
                                }
                            }
                        } else if ("3".equals(lotteryid)) {
                            if (timeLeft == 190 && twoMinutesTimerTask == null) {
                                twoMinutesTimerTask = new TwoMinutesTimerTask();
                                LogUtils.e(TAG, "创建一个两分半的任务");
                                twoMinutes = 120;
                                if (timer != null) {
                                    LogUtils.e(TAG, "执行两分半任务");
                                    timer.scheduleAtFixedRate(twoMinutesTimerTask, 0, 5000);
                                }
                            }
                        } else if ("6".equals(lotteryid)) {
                            // For lottery id "6" the start point depends on the local hour. From
                            // 9:00 up to 21:59 fetching starts at 555 seconds left, otherwise at
                            // 255.
                            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                            if (hour < 22 && hour >= 9) {
                                if (timeLeft == 555 && twoMinutesTimerTask == null) {
                                    twoMinutesTimerTask = new TwoMinutesTimerTask();
                                    LogUtils.e(TAG, "创建一个两分半的任务");
                                    twoMinutes = 120;
                                    if (timer != null) {
                                        LogUtils.e(TAG, "执行两分半任务");
                                        timer.scheduleAtFixedRate(twoMinutesTimerTask, 0, 5000);
                                    }
                                }
                            } else if (timeLeft == 255 && twoMinutesTimerTask == null) {
                                twoMinutesTimerTask = new TwoMinutesTimerTask();
                                LogUtils.e(TAG, "创建一个两分半的任务");
                                twoMinutes = 120;
                                if (timer != null) {
                                    LogUtils.e(TAG, "执行两分半任务");
                                    timer.scheduleAtFixedRate(twoMinutesTimerTask, 0, 5000);
                                }
                            }
                        }
                        // One minute before closing, the chat link is restored if it is missing or
                        // down, and then the reminder is posted to the room.
                        if (timeLeft == 60) {
                            if (connection == null) {
                                connectToXmpp();
                            } else if (!connection.isConnected()) {
                                connectToXmpp();
                            }
                            String body = "【" + currentIssue + "期】 距封盘还有60秒，请抓紧时间下注。";
                            sendTouzhuRemindMsg(body);
                        }
                        break;
                    }
                    // 倒计时结束：封盘
                    timeLeft = 0;
                    shangqijieguoisShowing = true;
                    String body = "【" + currentIssue + "期】 已封盘,下注结果以系统开奖为标准，如有异议，请及时联系客服。";
                    // The closing notice goes out only for ids 1, 3 and 6, and only once per
                    // countdown. fengpanisShowing is cleared again on every tick while timeLeft is
                    // above 0.
                    if ("1".equals(lotteryid) || "3".equals(lotteryid) || "6".equals(lotteryid)) {
                        if (!fengpanisShowing) {
                            sendTouzhuRemindMsg(body);
                        }
                        fengpanisShowing = true;
                    }
                    // Any running closed-period task is cancelled before a new one is made, so two
                    // tasks never decrement thirtySecond at once.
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
                    // This stops the per-second issue ticks. TimerTask.cancel does not remove a
                    // message already queued for this handler.
                    if (currentIssueTimerTask != null) {
                        currentIssueTimerTask.cancel();
                        LogUtils.e(TAG, "取消获取当前期任务：剩余时间" + timeLeft);
                        currentIssueTimerTask = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private ArrayList<View> views = new ArrayList<>();

    private int userNoBibiState; /*被禁言的标志符.*/

    private int currentItem;

    private int daxiaoDSPosition;/* 大小单双上一次点击的位置 */
    private int caishuziPosition;/* 大数字上一次点击的位置 */
    private int teshuWFPosition;/* 特殊玩法上一次点击的位置 */


    private int memberId;/* 当前人的id号*/

    private FaceEditText edit_shuru;/* 聊天界面输入View*/


    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_title_left:
                    CustomApplication.app.finishActivity(SscRoomPrimaryActivity2.this);
                    break;
                case R.id.tv_title_right:
                    // The room's chat connection is closed before customer service is opened.
                    disConnectionToXmpp();
                    startActivity(new Intent(SscRoomPrimaryActivity2.this, CustomServiceActivity.class));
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

    /**
     * 聊天列表的滚动监听
     */
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //根据不同的状态做不同的处理
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://当listview不滚动的时候
                    LogUtils.d(TAG, "listView不滚动时");
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        LogUtils.i(TAG, "listView 滚动到了底部");
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    //隐藏输入法和表情面板
                    try {
                        // Exceptions are caught, so a failure while hiding the keyboard or face
                        // panel does not interrupt scrolling.
                        InputMethodManager manager1 = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                        manager1.hideSoftInputFromWindow(edit_shuru.getWindowToken(), 0);
                        lin_face.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            //当滚动到最后一行
            if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0) {
                isScrollLastRoll = true;
            } else {
                isScrollLastRoll = false;
            }
        }
    };

    private boolean isScrollLastRoll;


    private boolean mIsGenTou, mIsNormalTou;

    AdapterView.OnItemClickListener onItemClickListenerDaxiaoSD = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            try {
                // The clicked position is kept as the last pick, and the adapter highlights it
                // after notifyDataSetChanged.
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

    AdapterView.OnItemClickListener onItemClickListenerCaishuzi = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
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

    AdapterView.OnItemClickListener onItemClickListenerTeShuWF = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            try {
                teshuWFPosition = position;
                teshuWanFGridViewAdapter.setSelection(position);
                teshuWanFGridViewAdapter.notifyDataSetChanged();

                RuleBaseBean model = (RuleBaseBean) parent.getAdapter().getItem(position);
                if (model != null) {
                    // Only the special-play grid records the chosen rule name.
                    roleName = model.getName();
                    String winNumber = model.getWinNumber();
                    tv_introduce_teshu.setText("中奖和值：" + winNumber);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private boolean touzhuisShowing;
    private boolean tingshouisShowing;
    private boolean fengpanisShowing;
    private boolean jianadatouzhuisShowing;

    int playStyleId = -1;
    String roleId = "", roleName = "";
    String roomId = "", roomName = "", currentIssue = "", Odds = "", touzhuJine = "";

    int page = 1;

    private String lotteryid;


    private int mCurrentPager = 0;


    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus hides the keyboard and the face panel together.
            if (!hasFocus) {
                closeWindowSoftInput(v);

                lin_face.setVisibility(View.GONE);

            }
        }
    };


    View.OnKeyListener onKey = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isEnter = false;
            //按下回车键时发送消息
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendMsg();
                isEnter = true;
            }
            return isEnter;
        }
    };

    /**
     * These are the starting values: a 30-tick closed period and a 120-second window for fetching
     * the last result.
     */
    int thirtySecond = 30, twoMinutes = 120;

    Runnable refeshRunnable = new Runnable() {
        @Override
        public void run() {
            setAdapterDatas();
        }
    };
    /**
     * 消息的事件监听
     */
    PacketListener packetListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            // A missing connection triggers a reconnect and the packet is still processed. A
            // disconnected one triggers a reconnect and the packet is dropped.
            if (connection == null) {
                connectToXmpp();
            } else if (!connection.isConnected()) {
                connectToXmpp();
                return;
            }
            org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
            String body = message.getBody();
            String from = message.getFrom();
            from = StringUtils.parseBareAddress(from);
            String msgRoomId = message.getRoomid();//服务器推过来的的房间号

            LogUtils.i(TAG, "Text Recieved " + body + " from " + from);

            String messageDirect = message.getMessagedirect();
            LogUtils.e(TAG, "messageDirect(1群聊 2客服):" + messageDirect);

            // Packets for other rooms are dropped. A null room id never equals roomId, so those
            // packets are dropped too.
            if (!roomId.equals(msgRoomId)) {
                LogUtils.e(TAG, "不是本房间的消息");
                return;
            }
            // This stays -1 when the member id is absent or not a number. Such a message matches
            // the ban check only if memberId is also -1.
            int memberidX = -1;
            String memberIdX = message.getMemberid();
            try {
                memberidX = Integer.parseInt(memberIdX);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            String userName = message.getUsername();
            String nickName = message.getNickname();
            String picUrl = message.getPicurl();
            String sendTime = message.getSendtime();//服务器推过来的的系统时间
            String dengji = message.getUsergrade();
            // Only group chat (messagedirect "1") reaches the list. Other directions are only
            // logged.
            if ("1".equals(messageDirect)) {// 群聊
                LogUtils.i(TAG, "收到消息body：" + body);
                LogUtils.i(TAG, "收到消息memberIdX：" + memberIdX);
                LogUtils.i(TAG, "当前用户memberId：" + memberId);
                LogUtils.i(TAG, "收到消息nickName：" + nickName);
                LogUtils.i(TAG, "收到消息userName：" + userName);
                LogUtils.i(TAG, "收到消息等级：" + dengji);

                ChatMsgEntity cme = new ChatMsgEntity();
                cme.setBody(body);
                cme.setMemberid(memberidX);
                cme.setNickname(nickName);
                cme.setUser_name(userName);
                cme.setPicurl(picUrl);
                cme.setSendtime(sendTime);
                cme.setComMsg(0);
                cme.setUsergrade(dengji);
                String messageType = message.getMessagetype();
                LogUtils.e(TAG, "messageType:" + messageType);


                if ("1".equals(messageType)) { // 聊天内容
                    LogUtils.i(TAG, " 聊天消息----------------------------");
                    cme.setMessagetype("1");

                } else if ("2".equals(messageType)) {// 投注的消息
                    LogUtils.e(TAG, " 投注的消息");
                    cme.setMessagetype("2");

                } else if ("3".equals(messageType)) {// gif消息
                    LogUtils.e(TAG, "gif消息");
                    cme.setMessagetype("3");

                } else if ("5".equals(messageType)) {//用户被禁言
                    LogUtils.i(TAG, " 系统消息");
                    cme.setMessagetype("5");
                    // The ban applies only when the notice names this member. The toast and
                    // userNoBibiState = 1 follow in every such case, and the "banuser" name also
                    // opens the ban dialog.
                    if (memberidX == memberId) {
                        if ("banuser".equals(userName)) {// 禁用状态
                            // processPacket may run off the UI thread, so dialogs, toasts and
                            // state read by the UI are posted through runOnUiThread.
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
                                UiUtil.showToast(context,"您已被禁言");
                                userNoBibiState = 1; // 禁言状态
                            }
                        });
                    }
                } else if ("9".equals(messageType)) {// 公告
                    cme.setMessagetype("9");
                    LogUtils.i(TAG, " 公告---------" + cme.getBody());
                    // The text is stored before the message is sent, so getsystemmsg reads the new
                    // announcement.
                    systemmag = cme.getBody();
                    getsystemmsg.sendEmptyMessageDelayed(0, 0); /* 滚动的紧急公告*/
                } else if ("10".equals(messageType)) {
                    cme.setMessagetype("10");
                } else if ("11".equals(messageType)) {
                    cme.setMessagetype("11");
                }
                // Every group message is appended, including ban notices and announcements.
                // Unknown types are added with no message type set.
                groupData.add(cme);
                isRepeatMsg = false;
                refeshChatListView();
            } else {
                LogUtils.e(TAG, "非群聊");
            }
        }
    };
    boolean isRepeatMsg = false;
    Handler delayHandler = new Handler();

    String banForbidReason = "";
    private String bodyStr = "";

    private String myGrade="1";

    private Handler mDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            if (b != null) {
                switch (msg.what) {
                    // Only what 1 is handled. msg.obj must be a Map<String, String>, passed to
                    // dealData with the "data" string, or the unchecked cast fails at runtime.
                    case 1:
                        String strdata = b.getString("data");
                        Map<String, String> params = (Map<String, String>) msg.obj;
                        dealData(strdata, params);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    private int mConnectTime = 60000;
    private boolean mIsRunXmpp = true;
    final Handler mXmppHandler = new Handler();
    /* 定时检查聊天连接，断开时重连 */
    Runnable mXmppThread = new Runnable() {
        @Override
        public void run() {
            // Removing pending copies first keeps only one check queued. Re-posting before the
            // check keeps the 60-second cycle (mConnectTime) running even if the reconnect throws.
            mXmppHandler.removeCallbacks(mXmppThread);
            mXmppHandler.postDelayed(mXmppThread, mConnectTime);
            // When mIsRunXmpp is false the cycle keeps running but makes no connection attempts.
            if (mIsRunXmpp) {
                if (connection == null) {
                    connectToXmpp();
                } else if (!connection.isConnected()) {
                    connectToXmpp();
                }
            }
        }
    };
}
