/*
 * Runs one lottery room screen that combines a group chat over an XMPP connection with a betting
 * panel timed by the server's issue countdown. onCreate and init build the views and dialogs, and
 * the chat history request then starts the first XMPP login. onResume calls get4, whose combined
 * response feeds dealNowPreData, dealPreDate, dealUserAmount and dealpeilv. One Timer runs three
 * kinds of TimerTask that post to main-thread handlers: a per-second countdown for the open issue,
 * a per-second sealed period that then requests the next issue, and a five-second poll for the
 * previous draw. Bets go through touzhuAction and return in dealData, which appends a bet entry
 * whose '@'-separated body gentou splits to copy the bet. Most server responses share flag codes:
 * 1 carries the result, -4 calls activityStack.backToMain with MainActivity, -2 calls
 * showDownWireDialog and -3 calls ShowFengjinDialog.
 */
package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bririvan.yalebao.adapter.CaidanshuangAdapter;
import com.bririvan.yalebao.adapter.CaihezhiGridViewAdapter;
import com.bririvan.yalebao.adapter.GroupChatMsgViewAdpater;
import com.bririvan.yalebao.adapter.SscCaidaxiaoAdapter;
import com.bririvan.yalebao.adapter.SscKaijiangListAdapter;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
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

/**
 * 时时彩房间
 */
public class SscRoomPrimaryActivity2 extends BaseActivity implements View.OnClickListener {
    private String TAG = "SscRoomPrimaryActivity2";
    private ImageView iv_title_right;
    private TextView txt_current_issue;
    private TextView txt_pre_issue;
    private TextView txt_time_left;
    RollView tv_title;
    private TextView tv_introduce_teshu;
    private TextView tv_introduce_cai;
    private TextView tv_introduce_daxiao;
    private GridView gv_caishuzi;
    private GridView gv_teshuwanf;
    private GridView gv_daxiaodans;
    /**
     * Set to this activity in onCreate before anything else; it is the Context given to every
     * dialog, adapter, toast and RequestNet call in this screen, so nothing that uses it may run
     * before onCreate.
     */
    private Context context;

    private ApiClientVolley mApiClientVolley;
    private String mOdds;
    private String mTouzhuJine;
    /**
     * Read only from the launching intent and compared as a string against "1", "2", "3" and "6"
     * to choose when previous-draw polling starts, whether the sealed notice is posted, and
     * whether a sale window and countdown are computed in dealNowPreData.
     */
    private String lotteryid;// 彩种ID
    /**
     * Issue number of the last draw as stored by dealPreDate; getPreProfitAndLoseMoney plays its
     * win or loss animation only when the issue in its response equals this value.
     */
    private String preIssue;
    private int mPlayStyleId;

    private PopupWindow popupWindowTouzhu;
    private PopupWindow popupWindowKaijiang;

    View viewCaiShuZ, viewTeShuWanF, viewDaXiaoDanS;
    private ViewPager viewPagerFace;
    /**
     * 添加点布局
     */
    private RadioGroup layoutDotsFace;
    private List<FaceFragment> fragments;
    /**
     * These three room limits are read from the intent only when it also carries room_level.
     * dealNowPreData refuses to set the current issue while any of them truncates to 0 as an int,
     * and touzhuAction checks each bet against the minimum and singlebet.
     */
    private double minsinglebe;//单期下注最小投注金额
    private double sumbet;//当期投注金额
    private double singlebet;//单期可下注余量
    private EditText edit_jine;//投注金额
    private TextView txt_money_left;//可用余额
    private TextView txt_pre_issue_no;
    private TextView txt_pre_issue_no_more;
    private LinearLayout lin_nearly_ten;
    private TextView tv_tishi;
    /**
     * 第一条游戏的结果
     */
    private String diyitiaojieguo;
    /**
     * Issue number of the first entry from getNearlyIssueResultList; together with the result text
     * above it, getPreIssue shows these values when its own response can't be parsed.
     */
    private String diyitiaoqihao;
    private TextView iv_arrow;
    /**
     * The balance is kept as the server's string and parsed with Double.parseDouble wherever it is
     * used; until dealUserAmount or dealData replaces it, "0" makes the minimum button report an
     * empty balance.
     */
    private String userAmount = "0";
    private ArrayList<IssueListBaseBean> issueListBaseBeanList = new ArrayList<>();
    private String parentid;
    /**
     * The single Timer for every TimerTask here. onDestroy cancels it and sets it to null, and
     * each scheduling call checks for null, so a handler message that arrives after onDestroy
     * skips scheduling instead of using the cancelled Timer.
     */
    private Timer timer = new Timer();
    /**
     * Play styles stored by dealpeilv. getPlayStyleId uses a betting page index directly as an
     * index into this list, so its order has to match the page order 0, 1, 2 of the betting pager.
     */
    private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<>();

    private Calendar calendar;
    private Date serverDate;
    private TextView tv_game_time;
    private TextView tv_begin_time;

    private RelativeLayout rel_content;//整个游戏内容的布局
    private TextView tv_earn_money;//可赚金额

    private XMPPConnection connection;
    public String USERNAME = "";// 用户名
    public String PASSWORD = "";// 密码
    public static final String SERVICE = "gmail.com";
    public static final int PORT = 5222;
    public static final String HOST = AppConstants.IMIP;// 服务器ip
    /**
     * Whether the server time lies inside the sale window. It starts true and is recomputed only
     * for lottery id 6 in dealNowPreData; while false, opening the betting panel and following
     * another user's bet are both refused.
     */
    private boolean isInDate = true;
    private CaihezhiGridViewAdapter teshuWanFGridViewAdapter;
    private CaidanshuangAdapter caishuziGridViewAdapter;
    private SscCaidaxiaoAdapter daxiaodanSGridViewAdapter;
    private SscRoomPrimaryActivity2.MyReceiver receiverNet = null;//广播接收器

    private ListView list_group_chat;//聊天列表
    private GroupChatMsgViewAdpater groupchatMsgViewAdpater;
    private FaceEditText edit_shuru;//输入区域文本框
    private ImageView img_face;
    private ImageView img_emoji;//表情
    private ImageView img_biaoqing;
    private ImageView img_touzhu;//投注
    private ImageView img_xiala;//下拉
    private ImageView img_fasong;//发送

    /**
     * The list behind the chat adapter. Entries from the XMPP thread are appended through
     * runOnUiThread, and setAdapterDatas hands this same list and its size to the adapter on each
     * refresh.
     */
    private ArrayList<ChatMsgEntity> groupData;
    /**
     * Cap on reconnects started from connectionListener. xmppConnCount goes back to 0 only in
     * reconnectionSuccessful, so after three failure callbacks those callbacks stop reconnecting
     * and retries come from mXmppThread, the network receiver and the send paths.
     */
    private final int XMPP_MAX_CONN_COUNT = 3;
    /**
     * Gate for the periodic check in mXmppThread: set true in onCreate and onResume, false in
     * onPause, onStop and onDestroy.
     */
    private boolean mIsRunXmpp = true;

    private String mRoleId;
    private int memberId;
    private LinearLayout lin_0;

    private String mRoleName;

    private View view_title;
    private boolean isDebug = false;
    private ImageView img;
    private boolean isScrollLastRoll;

    /**
     * 群聊信息bean
     */
    private ChatMsgEntity itemChatMsgEntity;
    /**
     * 表情面板点击：删除一个字符或在光标处插入表情
     */
    private Handler faceHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            // msg.obj is the key of the tapped face cell from a FaceFragment; the key
            // [DELETE_ICON] belongs to the extra cell initFace appends to every page.
            String key = (String) msg.obj;
            if (key.equals("[DELETE_ICON]")) {
                deleOneString();
            } else {
                int edittextCursor = edit_shuru.getSelectionStart();
                Editable editable = edit_shuru.getText();
                editable.insert(edittextCursor, key);
                // setText below resets the selection, so the cursor is put back just past the
                // inserted key; a cursor at 3 and a 4-character key put it at 7.
                int newCursor = edittextCursor + key.length();
                edit_shuru.setText(editable);
                edit_shuru.setSelection(newCursor);
            }

        };
    };
    private List<EmojiFragment> emojifragments;
    private ViewPager vp_emoji;
    /**
     * 发送点击的表情
     */
    private Handler emojiHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            String key = (String) msg.obj;
            // The sticker key is sent at once as its own type "3" message; on success
            // sendMsg(String) also clears the text box and hides the keyboard.
            sendMsg(key);
        };
    };

    /**
     * Index of the next title for the rolling header. It starts at 2 because onCreate shows titles
     * 0 and 1 first, and the listener wraps with a modulo: with two titles it shows 2 % 2 = 0,
     * then 1, then 0 again.
     */
    int mNumber = 2;
    String[] mTitles = {"VIP房间1", "VIP房间2", "VIP房间3"};

    private ArrayList<RuleBaseBean> ruleBaseBeansDa;
    private RelativeLayout lin_user_amount;

    private LinearLayout lin_face;
    private PopupWindow popupWindow;
    private int keyHeight;
    private int screenWidth;
    private ListView list_kaijiang;

    /**
     * Period in milliseconds of the connection check in mXmppThread, used for both its first post
     * and each repost.
     */
    private int mConnectTime = 60000;
    private View viewTouzhu;
    private Button btn_min_touzhu;
    private Button btn_max_touzhu;
    private Button btn_touzhu1;
    private LinearLayout ll_jiezhi;
    private LinearLayout ll_pre_issue_result;
    private TimerTask thirtySecondTimerTask ;
    private TimerTask currentIssueTimerTask;
    private TimerTask twoMinutesTimerTask;
    /**
     * Seconds left before the open issue seals, reduced by one on each CurrentIssueTimerTask tick;
     * dealNowPreData sets it from the server's second plus 2 minus 30.
     */
    int timeLeft;
    /**
     * thirtySecond counts the sealed period down one per second. twoMinutes is a budget for
     * previous-draw polling, cut by 5 on each five-second tick, so a budget of 120 allows 24
     * requests before the task cancels itself.
     */
    int thirtySecond = 30, twoMinutes = 120;
    /**
     * Keeps the sealed notice to once per issue: the countdown handler clears it on each tick
     * while time remains and sets it once the notice has been posted.
     */
    private boolean fengpanisShowing;//封盘
    /**
     * Set when the open-for-betting notice is queued in dealNowPreData; handler30Second clears it
     * when the sealed period ends, so the next issue gets its own notice.
     */
    private boolean jianadatouzhuisShowing;
    /**
     * Set when an issue seals and again when the sealed period ends; dealPreDate posts the draw
     * result to the chat only while this is set and timeLeft is positive, then clears it.
     */
    private boolean shangqijieguoisShowing = false;//上期结果
    private boolean touzhuisShowing;//投注
    private View viewNearlyTen;
    private View contentView;//弹出窗口
    private PreProfitAndLossMoneyBean mPreProfitAndLossMoneyBean;
    private boolean tingshouisShowing;

    private AlwaysMarqueeTextView tv_jinji_tongzhi;
    private int room_level;
    private String nickName = "";
    private String guid = "";
    private String userLogo = "";

    /**
     * 点击投注区域按钮
     */
    public static final int MSG_TOUZHU_CLICK = 1;
    /**
     * 点击列表头像按钮
     */
    public static final int MSG_TOUXIANG_CLICK = 2;
    /**
     * 重复发送按钮
     */
    public static final int MSG_SENDREPEAT_CLICK = 3;
    /**
     * Last row position received from the chat adapter; msg.obj carries it as an Integer index
     * into groupData.
     */
    private int itemPosition = -1;
    private Handler mItemClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The adapter was given this handler in init, and each what code above selects one
            // action for the tapped row: follow a bet, open the moderation dialog for its sender,
            // or resend one of this user's own messages.
            switch (msg.what) {
                case MSG_TOUZHU_CLICK://点击投注区域按钮
                    itemPosition = (int) msg.obj;
                    gentou(itemPosition);
                    break;

                case MSG_TOUXIANG_CLICK://点击列表头像按钮
                    itemPosition = (int) msg.obj;
                    // The dialog is shown before its user data is set; with an empty chat list
                    // only a log line is written and itemChatMsgEntity keeps whatever entry was
                    // tapped before, which the dialog's buttons then act on.
                    myDialogForbidBibi.show();
                    if (groupData == null || groupData.size() == 0) {
                        LogUtils.e(TAG, "mItemClickHandler,点击的用户是:" + itemChatMsgEntity.getNickname());
                    } else {
                        itemChatMsgEntity = groupData.get(itemPosition);
                        if (myDialogForbidBibi != null) {
                            myDialogForbidBibi.setUserData(itemChatMsgEntity);
                        } else {
                            LogUtils.e(TAG, "myDialogForbidBibi == null");
                        }
                    }
                    break;

                case MSG_SENDREPEAT_CLICK://点击重复发送按钮
                    itemPosition = (int) msg.obj;
                    if (groupData != null && groupData.size() != 0) {
                        itemChatMsgEntity = groupData.get(itemPosition);
                        sendMsgRePeat(itemChatMsgEntity);
                    }

                    break;

                default:
                    break;
            }
        }

        ;
    };
    private int i = 0;
    boolean isAnimRunning;
    private boolean isTopTen = false;

    ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void reconnectionSuccessful() {
            // A successful automatic reconnection is the one place that resets the retry counter
            // shared with the two failure callbacks below.
            xmppConnCount = 0;
            dismissLoadingDialog();
            LogUtils.i("connection", "reconnectionSuccessful");
        }

        @Override
        public void reconnectionFailed(Exception e) {
            // Each failure starts a fresh connectToXmpp, which drops and replaces the whole
            // connection, until XMPP_MAX_CONN_COUNT attempts have been made since the last
            // successful reconnection.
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
            if (errMsg != null && errMsg.contains("Connection timed out")) {// XMPP服务器连接超时
            }
        }

        @Override
        public void connectionClosed() {
            LogUtils.e("connection", "connectionClosed()");
            try {
                // Clearing the field makes the null checks in mXmppThread, the 60-second countdown
                // point and the send methods treat the chat as disconnected.
                if (connection != null) {
                    connection = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 消息的事件监听
     */
    PacketListener packetListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            // Smack delivers packets off the main thread, which is why every UI change below goes
            // through runOnUiThread or a main-thread Handler. A null connection starts a reconnect
            // but the packet is still handled; a connection that exists but is down starts a
            // reconnect and the packet is dropped.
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

            // Only packets whose custom room id equals this screen's roomId are shown; roomId is
            // "" until onCreate reads it from the intent.
            if (!roomId.equals(msgRoomId)) {
                LogUtils.e(TAG, "不是本房间的消息");
                return;
            }
            // memberid arrives as text; when it isn't a number memberidX stays -1 and the entry is
            // stored with -1, which the ban check below compares against this user's memberId.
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
            // Only messagedirect "1", the group chat, is turned into an entry; other values are
            // logged and the packet is dropped.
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


                // messagetype is copied onto the entity for the adapter: "1" chat text, "2" a bet
                // that gentou can follow, "3" a sticker key, "5" a moderation notice, "9" an
                // announcement, "10" and "11" pass through, and any other value leaves the type
                // unset.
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
                    // A type "5" message whose memberid is this user, which is how sendNobibiMsg
                    // addresses the banned member, mutes the user locally; a username of "banuser"
                    // also opens the ban dialog first.
                    if (memberidX == memberId) {
                        if ("banuser".equals(userName)) {// 禁用状态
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
                    // The text is stored in systemmag and shown by getsystemmsg, a Handler created
                    // on the main thread with the activity, so the marquee is changed on that
                    // thread and not on this one.
                    systemmag = cme.getBody();
                    getsystemmsg.sendEmptyMessageDelayed(0, 0); /* 滚动的紧急公告*/
                } else if ("10".equals(messageType)) {
                    cme.setMessagetype("10");
                } else if ("11".equals(messageType)) {
                    cme.setMessagetype("11");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appended on the main thread. isRepeatMsg is cleared so setAdapterDatas
                        // may scroll, which for a message from someone else happens only when the
                        // list already shows its last row.
                        groupData.add(cme);
                        isRepeatMsg = false;
                        refeshChatListView();
                    }
                });
            } else {
                LogUtils.e(TAG, "非群聊");
            }
        }
    };
    private String systemmag;
    private RelativeLayout rel_root;
    private int screenHeight;
    /**
     * Grade put on this user's own entries; "1" until get4 succeeds and stores the server's
     * usergrade.
     */
    private String myGrade="1";
    private MyDialogYuECharge dialogyuECharge;
    /**
     * Set by a resend so setAdapterDatas leaves the scroll position alone; every other path that
     * appends to groupData clears it first.
     */
    boolean isRepeatMsg = false;
    /**
     * These two flags record which button started the bet in flight, so setTouzhuBut re-enables
     * just that button when the request finishes or is rejected.
     */
    private boolean mIsNormalTou;//普通投注
    private boolean mIsGenTou;//跟投按钮
    OkAndCanleDialog gentouDialog;
    /**
     * refeshChatListView posts this single runnable; each run redraws from the whole groupData
     * list through setAdapterDatas.
     */
    Handler delayHandler = new Handler();
    Runnable refeshRunnable = new Runnable() {
        @Override
        public void run() {
            setAdapterDatas();
        }
    };
    private String userNoBibiEndTime;//禁闭结束时间
    /**
     * 1 means muted. It is set by getUserNobibiState from the server, by
     * setNobibiStateByServerTime from the end time, and by a type "5" chat message; each of the
     * three user send paths checks it before building a packet.
     */
    private int userNoBibiState;//禁闭状态
    private String userNoBibireason;//禁闭原因
    /* 每500毫秒发送一次消息 */
    private Handler handlerTest = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Debug loop: onResume starts it only when isDebug is true, and each message
                    // reschedules itself 500 ms later, sending generated text through sendMsg
                    // every time.
                    sendMsg();
                    break;
                default:
                    break;
            }
            handlerTest.sendEmptyMessageDelayed(0, 500);
        }
    };
    private MyDialog1 myDialog1;
    private Handler getsystemmsg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tv_jinji_tongzhi.setVisibility(View.VISIBLE);
                    // 公告较短时重复三遍以便滚动
                    if (systemmag.length() < 22) {
                        // A 10-character notice becomes 40 characters here: three copies joined by
                        // two runs of five spaces.
                        tv_jinji_tongzhi.setText(systemmag + "     " + systemmag + "     " + systemmag);
                    } else {
                        tv_jinji_tongzhi.setText(systemmag);
                    }
                    // Each announcement schedules its own hide through delayed(), 60 seconds after
                    // it is shown.
                    delayed();
                    break;
                default:
                    break;
            }
        }
    };
    private MyDialogForbidBibi myDialogForbidBibi;
    private MyDialogCancelAndOk myDialogCancelAndOk;
    private MyOddsPopuWindow myOddsPopuWindow;
    private NewMyOddsPopuWindow newMyOddsPopuWindow;
    private TouzhuViewPagerAdapter pagerAdapter;
    private View popViewRight;
    private View emptyView;
    private WindowManager windowManager;
    private float arr_x;
    private float arr_y;
    protected int start_X;
    protected int start_Y;
    private Handler mDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // touzhuAction hands this handler and what 1 to mApiClientVolley.send; the response
            // text is in the bundle under "data" and msg.obj holds the request parameter map,
            // which dealData reads back to compose the bet entry.
            Bundle b = msg.getData();
            if (b != null) {
                switch (msg.what) {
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
    /**
     * roomId addresses outgoing chat packets and filters incoming ones; currentIssue is the open
     * issue from dealNowPreData, used in bets and notice texts. Odds, roleId and roleName follow
     * the selected rule of the visible betting page.
     */
    String roomId = "", roomName = "", currentIssue = "", Odds = "", touzhuJine = "";//房间id
    String roleId = "", roleName = "";
    int playStyleId = -1;
    int page = 1;
    /**
     * Visible betting page: 0 big/small, 1 odd/even, 2 sum, in the order initTouzhuView adds the
     * views; the same number indexes playStyleBaseBeans through getPlayStyleId.
     */
    private int mCurrentPager = 0;
    public ArrayList<RuleBaseBean> ruleBaseBeansCai;
    private SscKaijiangListAdapter kaijiangListAdapter;
    public ArrayList<RuleBaseBean> ruleBaseBeansTe;

    private ArrayList<View> views = new ArrayList<>();
    private int currentItem;
    /**
     * Selected grid cell on each betting page. They outlive reloads of the rule lists, so
     * showPopwindowTouzhu and getPlaytListRule fall back to cell 0 when a reloaded list is
     * shorter.
     */
    private int daxiaoDSPosition;
    private int caishuziPosition;
    private int teshuWFPosition;
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_title_left:
                    CustomApplication.app.finishActivity(SscRoomPrimaryActivity2.this);
                    break;
                case R.id.tv_title_right:
                    // The chat connection is closed before customer service opens; onResume
                    // reconnects on return once isTopTen is set.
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
                        // A finger drag on the list hides both the keyboard and the face panel;
                        // failures are only logged.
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
    AdapterView.OnItemClickListener onItemClickListenerDaxiaoSD = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            try {
                // The position is kept for the bet button and the grid is redrawn with the new
                // highlight; the label then shows the chosen rule's winning values.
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
                    // Only this page's listener stores roleName on a tap; the bet button reads id,
                    // odds and name again from the selected rule of the visible page when the bet
                    // is placed.
                    roleName = model.getName();
                    String winNumber = model.getWinNumber();
                    tv_introduce_teshu.setText("中奖和值：" + winNumber);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                closeWindowSoftInput(v);

                lin_face.setVisibility(View.GONE);

            }
        }
    };
    View.OnKeyListener onKey = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returning true only for ENTER key-down consumes that event after sending; key-up and
            // every other key go on to the EditText.
            boolean isEnter = false;
            //按下回车键时发送消息
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendMsg();
                isEnter = true;
            }
            return isEnter;
        }
    };

    private Handler handler30Second = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // One tick per second from ThirtySecondTimerTask. While thirtySecond is
                    // positive the display reads sealed and isKaijianging blocks betting; at 0
                    // nothing happens, and on the tick that takes it below 0 the task stops and
                    // the next issue and the previous result are requested. From 30 that is the
                    // 31st tick, about 30 seconds after sealing since the first tick runs at once.
                    thirtySecond--;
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
                        // Clearing the two notice flags lets dealNowPreData announce the next
                        // issue, and setting shangqijieguoisShowing lets dealPreDate post the
                        // coming draw result to the chat.
                        LogUtils.i(TAG, "thirtySecond = 0,获取当前期");
                        jianadatouzhuisShowing = false;
                        touzhuisShowing = false;
                        getCurrentIssue();
                        shangqijieguoisShowing = true;
                        getPreIssue();
                        break;
                    }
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
    private Handler handler120Second = new Handler() { /* 时时彩调用上一期*/
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each tick stands for 5 seconds. From 120 the budget reads 115, 110 and down
                    // to 0, a previous-issue request on each of those 24 ticks, and the 25th tick
                    // takes it to -5, cancels the task and clears the field so a later issue can
                    // start a new one.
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

    private Handler handlerCurrentIssue = new Handler() { /* 当前期倒计时*/
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // One tick per second from CurrentIssueTimerTask. While time remains it shows
                    // the formatted countdown and reopens betting; when it runs out it seals the
                    // issue, starts the 30-second task and stops its own task.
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
                            // Polling starts on the tick where exactly 255 seconds remain; the
                            // null check stops a running poll from being started twice, and
                            // twoMinutes is reset to a full budget of 120.
                            if (timeLeft == 255 && twoMinutesTimerTask == null) {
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
                            // Uses the device clock, not serverDate: from hour 9 through hour 21
                            // polling starts at 555 seconds left, at other hours at 255.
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
                        // At 60 seconds left the chat connection is checked and a reminder is
                        // appended to the local chat list; sendTouzhuRemindMsg does not send it
                        // over XMPP.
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
                    // From here timeLeft stays at 0, so dealPreDate won't post a draw notice until
                    // the next issue's countdown is positive again; lottery ids 1, 3 and 6 also
                    // get the sealed notice, once per issue.
                    shangqijieguoisShowing = true;
                    String body = "【" + currentIssue + "期】 已封盘,下注结果以系统开奖为标准，如有异议，请及时联系客服。";
                    if ("1".equals(lotteryid) || "3".equals(lotteryid) || "6".equals(lotteryid)) {
                        if (!fengpanisShowing) {
                            sendTouzhuRemindMsg(body);
                        }
                        fengpanisShowing = true;
                    }
                    // Any earlier sealed-period task is cancelled before a new one is scheduled,
                    // so two per-second tasks don't both decrement thirtySecond.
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
                    // Cancelling its own task ends the per-second countdown until getCurrentIssue,
                    // through dealNowPreData, schedules a new one.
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

    private boolean isKaijianging;

    private String bodyStr = "";
    String banForbidReason = "";

    /* 定时检查聊天连接，断开时重连 */
    Runnable mXmppThread = new Runnable() {
        @Override
        public void run() {
            // Removing before reposting means that after its first run at most one copy is
            // pending, even though onCreate and onResume each post it. It reposts before reading
            // mIsRunXmpp, so the loop keeps going while paused and only onDestroy removes it.
            mXmppHandler.removeCallbacks(mXmppThread);
            mXmppHandler.postDelayed(mXmppThread, mConnectTime);
            if (mIsRunXmpp) {
                if (connection == null) {
                    connectToXmpp();
                } else if (!connection.isConnected()) {
                    connectToXmpp();
                }
            }
        }
    };
    final Handler mXmppHandler = new Handler();

    int xmppConnCount;//连接次数

    /* 封盘后的倒计时任务，每秒触发一次 */
    class ThirtySecondTimerTask extends TimerTask {
        @Override
        public void run() {
            // Timer threads must not touch views, so the task only posts to a handler created on
            // the main thread; the other two task classes work the same way.
            handler30Second.sendEmptyMessage(0);
        }
    }

    /* 获取上一期结果的任务，每5秒触发一次 */
    class TwoMinutesTimerTask extends TimerTask {
        @Override
        public void run() {
            handler120Second.sendEmptyMessage(0);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mApiClientVolley = new ApiClientVolley(this);
		// The layout is inflated by hand so views can be looked up through contentView; isFirst
		// may already add its overlay window at this point.
		contentView = LayoutInflater.from(context).inflate(R.layout.activity_room_primary_ssc, null);
		isFirst();
		tingshouisShowing = true;
		tv_begin_time = (TextView) contentView.findViewById(R.id.tv_begin_time);
		ll_jiezhi = (LinearLayout) contentView.findViewById(R.id.ll_jiezhi);
		ll_pre_issue_result = (LinearLayout) contentView.findViewById(R.id.ll_pre_issue_result);
		emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
		tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("获取中...");
		// The recent-results popup content is inflated once and reused by showPopwindow; its empty
		// view shows a loading text until getNearlyIssueResultList replaces it with a result or a
		// failure text.
		viewNearlyTen = LayoutInflater.from(context).inflate(R.layout.layout_kaijiang_popwxindow, null);
		list_kaijiang = (ListView) viewNearlyTen.findViewById(R.id.list_kaijiang);
		list_kaijiang.setEmptyView(emptyView);
		// setTitle, initEmojiBar and init itself call the activity's findViewById, so init has to
		// run after setContentView.
		setContentView(contentView);
		CustomApplication.app.addActivity(this);
		Bundle bundle = getIntent().getExtras();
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
			// The three bet limits are read only when the intent also carries room_level;
			// otherwise they stay 0 and dealNowPreData never sets the current issue.
			if (bundle.containsKey("room_level")) {
				room_level = bundle.getInt("room_level");
				sumbet = bundle.getDouble("sumbet");
				singlebet = bundle.getDouble("singlebet");
				minsinglebe = bundle.getDouble("minsinglebe");
			}
		}
		// Stored login name and password, used by connectToXmpp for the XMPP login and as the
		// sender address of every outgoing packet.
		USERNAME = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_USERNAME, "");
		PASSWORD = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_PWD, "");
		LogUtils.i(TAG, "onCreate()-roomId:" + roomId);
		LogUtils.i(TAG, "onCreate()-roomName:" + roomName);
		LogUtils.i(TAG, "onCreate()-parentid:" + parentid);
		LogUtils.i(TAG, "onCreate()-lotteryid:" + lotteryid);
		LogUtils.i(TAG, "onCreate()-room_level:" + room_level);
		// init must come before initFace, which uses the face buttons, pagers and dots found by
		// init and initEmojiBar.
		init();
		initFace();
		if (null != roomName) {
			// roomName holds comma-separated titles. With two or more, the rolling title starts on
			// the first two and the listener cycles through all of them; with one, initText isn't
			// called and the listener keeps showing that single title.
			mTitles = roomName.split(",");
			if (mTitles.length > 1) {
				tv_title.initText(mTitles[0], mTitles[1]);
			}
			tv_title.setOnPreTextChangeListener(new RollView.OnPreTextChangeListener() {
				// 字体切换
				@Override
				public void SetOnPreTextChangeListener(TextView tv) {
					tv.setText(mTitles[mNumber % mTitles.length]);
					mNumber++;

				}
			});
		}
		mIsRunXmpp = true;
		// First connection check after 60 seconds; the first login is normally started earlier by
		// the response to getTopTenChats.
		mXmppHandler.postDelayed(mXmppThread, mConnectTime);
	}

	/*判断第一次打开**/
	public void isFirst() {
		// Shows the room tip overlay on first run and whenever the stored day-of-month differs
		// from today's, storing today. Only the day-of-month is compared: stored 15 and opened
		// again on the 15th of a later month shows nothing. The preferences file is named by
		// MainActivity.getAppVersionCode(this).
		calendar = Calendar.getInstance();
		int mDay;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);//取得日
		SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.getAppVersionCode(this), MODE_PRIVATE);
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		int today = sharedPreferences.getInt("today", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		try {
			if (isFirstRun) {
				LogUtils.d("debug", "第一次运行");
				editor.putInt("today", mDay);
				editor.putBoolean("isFirstRun", false);
				editor.commit();
				showtishi("tishi");
			} else {

				if (mDay != today) {
					int nextDay = mDay + 1;

					editor.putInt("today", mDay);
					editor.commit();
					showtishi("tishi");

				} else {
					LogUtils.d("debug", "不是第一次运行");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*投注**/
	public void isFirstclicktouzhu() {
		// Shows the betting tip on first use, then only when the stored day is exactly one less
		// than today's day-of-month: stored 14 on the 15th shows it and stores 15, stored 13 on
		// the 15th shows nothing and leaves 13 stored. On the 1st, mDay - 1 is 0, which no stored
		// day matches.
		calendar = Calendar.getInstance();
		int mDay;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);//取得日
		SharedPreferences sharedPreferences = getSharedPreferences("touzhu", MODE_PRIVATE);
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		int today = sharedPreferences.getInt("today", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		try {
			if (isFirstRun) {
				LogUtils.d("debug", "第一次运行");
				editor.putInt("today", mDay);
				editor.putBoolean("isFirstRun", false);
				editor.commit();
				showtishi("touzhu");
			} else {
				if (mDay - 1 == today) {
					int nextDay = mDay + 1;

					editor.putInt("today", mDay);
					editor.commit();
					showtishi("touzhu");

				} else {
					LogUtils.d("debug", "不是第一次运行");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a full-screen ImageView straight to the window manager, sized to the screen, as an
	 * overlay above the activity; a tap on it removes it. "touzhu" picks the betting image, any
	 * other tag the room tip.
	 */
	public void showtishi(String tag) {
		windowManager = getWindowManager();
		img = new ImageView(this);
		ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		img.setLayoutParams(params1);
		img.setScaleType(ImageView.ScaleType.FIT_XY);

		if ("touzhu".equals(tag)) {
			img.setImageResource(R.drawable.new_ssc_touzhumengban);
		} else {
			img.setImageResource(R.drawable.img_cjf_jrtishi);
		}

		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
		params.format = 1;
		params.gravity = Gravity.LEFT | Gravity.TOP;

		params.width = Utility.getScreenWidth(SscRoomPrimaryActivity2.this);
		params.height = Utility.getScreenWidthHeight(SscRoomPrimaryActivity2.this);
		windowManager.addView(img, params);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				windowManager.removeView(img);

			}
		});
	}

	private void init() {
		// Runs first because btn_touzhu1 and the three rule grids come from the betting layout it
		// inflates.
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
		groupData = new ArrayList<ChatMsgEntity>();
		gentouDialog = new OkAndCanleDialog(context);
		dialogyuECharge = new MyDialogYuECharge(context);
		myOddsPopuWindow = new MyOddsPopuWindow(context, parentid);
		newMyOddsPopuWindow = new NewMyOddsPopuWindow(context, parentid, room_level, lotteryid);
		myDialogForbidBibi = new MyDialogForbidBibi(context);
		// The dialog's buttons act on itemChatMsgEntity, which mItemClickHandler sets when an
		// avatar is tapped; a ban asks for confirmation in a second dialog, a mute is sent
		// straight from the confirm button.
		myDialogForbidBibi.setOnButtonGroupClick(new MyDialogForbidBibi.MyDialogListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_fengjin:
					// 封禁用户
					final String nickname = itemChatMsgEntity.getNickname();
					myDialogCancelAndOk.show();
					myDialogCancelAndOk.setMessage("确定要封禁" + nickname + "用户吗？");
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
				case R.id.btn_cancle:
					// 取消
					myDialogForbidBibi.dismiss();
					break;
				case R.id.btn_confirm:
					setUserNobibiState(itemChatMsgEntity);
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
		findViewById(R.id.ll_bg).setVisibility(View.GONE);
		txt_pre_issue = (TextView) contentView.findViewById(R.id.txt_pre_issue);
		txt_pre_issue.setText("?");
		txt_pre_issue_no = (TextView) contentView.findViewById(R.id.txt_pre_issue_no);
		txt_pre_issue_no_more = (TextView) contentView.findViewById(R.id.txt_pre_issue_no_more);
		ll_pre_issue_result.setOnClickListener(this);
		lin_nearly_ten = (LinearLayout) contentView.findViewById(R.id.lin_nearly_ten);
		lin_user_amount = (RelativeLayout) contentView.findViewById(R.id.lin_user_amount);
		lin_user_amount.setOnClickListener(this);
		list_group_chat = (ListView) contentView.findViewById(R.id.list_touzhu);
		list_group_chat.setOnScrollListener(onScrollListener);
		img_xiala = (ImageView) contentView.findViewById(R.id.img_xiala);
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
		if (groupchatMsgViewAdpater == null) {
			// The adapter gets mItemClickHandler, so taps inside rows come back as the
			// MSG_TOUZHU_CLICK, MSG_TOUXIANG_CLICK and MSG_SENDREPEAT_CLICK codes declared above.
			groupchatMsgViewAdpater = new GroupChatMsgViewAdpater(context, groupData, mItemClickHandler, lotteryid);
			list_group_chat.setAdapter(groupchatMsgViewAdpater);
		}
		this.setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "", 0, View.GONE,
				View.VISIBLE, R.drawable.img_add, true);
		rel_root = (RelativeLayout) contentView.findViewById(R.id.rel_root);
		initEmojiBar();
		// initUserDatas sets nickName, which the getTopTenChats response compares against each
		// history entry to mark this user's own messages; getTopTenChats also starts the first
		// XMPP login.
		initUserDatas();
		getTopTenChats();
		registerNetReceiver();
	}

	private void initTouzhuView() {
		viewTouzhu = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_ssc, null);
		rel_content = (RelativeLayout) viewTouzhu.findViewById(R.id.rel_content);
		viewDaXiaoDanS = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_ssc_caidaxiao, null);
		viewCaiShuZ = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_ssc_caidanshuang, null);
		viewTeShuWanF = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_ssc_caihezhi, null);
		tv_introduce_daxiao = (TextView) viewDaXiaoDanS.findViewById(R.id.tv_caidaxiao);
		gv_daxiaodans = (GridView) viewDaXiaoDanS.findViewById(R.id.gv_caidaxiao);
		gv_daxiaodans.setOnItemClickListener(onItemClickListenerDaxiaoSD);
		tv_introduce_cai = (TextView) viewCaiShuZ.findViewById(R.id.tv_caidanshuang);
		gv_caishuzi = (GridView) viewCaiShuZ.findViewById(R.id.gv_caidanshuang);
		gv_caishuzi.setOnItemClickListener(onItemClickListenerCaishuzi);
		tv_introduce_teshu = (TextView) viewTeShuWanF.findViewById(R.id.tv_caihezhi);
		gv_teshuwanf = (GridView) viewTeShuWanF.findViewById(R.id.gv_caihezhi);
		gv_teshuwanf.setOnItemClickListener(onItemClickListenerTeShuWF);
		ruleBaseBeansCai = new ArrayList<RuleBaseBean>();
		ruleBaseBeansDa = new ArrayList<RuleBaseBean>();
		ruleBaseBeansTe = new ArrayList<RuleBaseBean>();
		// The views list fixes page order 0, 1, 2 for the betting pager, which mCurrentPager and
		// the play style index follow; clearing first keeps it at three entries if this runs
		// again.
		if (views.size() != 0) {
			views.clear();
		}
		views.add(viewDaXiaoDanS);
		views.add(viewCaiShuZ);
		views.add(viewTeShuWanF);
		// Adapters are created once on empty lists; getPlaytListRule later gives them the loaded
		// rules through setData.
		if (daxiaodanSGridViewAdapter == null) {
			daxiaodanSGridViewAdapter = new SscCaidaxiaoAdapter(context, ruleBaseBeansDa, "");
			gv_daxiaodans.setAdapter(daxiaodanSGridViewAdapter);
		}
		if (caishuziGridViewAdapter == null) {
			caishuziGridViewAdapter = new CaidanshuangAdapter(context, ruleBaseBeansCai, "");
			gv_caishuzi.setAdapter(caishuziGridViewAdapter);
		}
		if (teshuWanFGridViewAdapter == null) {
			teshuWanFGridViewAdapter = new CaihezhiGridViewAdapter(context, ruleBaseBeansTe, "");
			gv_teshuwanf.setAdapter(teshuWanFGridViewAdapter);
		}
	}

	private void initEmojiBar() {
		viewPagerFace = (ViewPager) findViewById(R.id.viewpagerFace);
		vp_emoji = (ViewPager) findViewById(R.id.vp_emoji);
		ViewGroup.LayoutParams layoutParams1 = viewPagerFace.getLayoutParams();
		// Both sticker pagers get a third of the screen height; screenHeight is set earlier in
		// init, so this must run after that line.
		layoutParams1.height = screenHeight * 1 / 3;
		viewPagerFace.setLayoutParams(layoutParams1);
		vp_emoji.setLayoutParams(layoutParams1);
		lin_face = (LinearLayout) findViewById(R.id.lin_face);
		lin_face.setVisibility(View.GONE);
		layoutDotsFace = (RadioGroup) findViewById(R.id.layout_dots);
		layoutDotsFace.setVisibility(View.VISIBLE);
	}

	private void initUserDatas() {
		// Without a user bean, nickname, logo, guid and memberId keep their defaults, so history
		// entries aren't matched to this user and requests carry an empty guid and member id 0.
		if(CustomApplication.app.userBaseBean!=null){
			nickName = CustomApplication.app.userBaseBean.getNick_name();
			CustomApplication.app.userBaseBean.getSignature();
			userLogo = CustomApplication.app.userBaseBean.getUser_logo();
			memberId = CustomApplication.app.userBaseBean.getMemberid();
			guid = CustomApplication.app.userBaseBean.getGuid();
		}
	}

	public void connectToXmpp() {
		LogUtils.d(TAG, "xmpp第" + (xmppConnCount+1) +"次重连");
		LogUtils.d(TAG, "连接Xmpp服务器");
		// Connecting and logging in block, so they run on a new thread each call; the connection
		// callbacks also run off the main thread.
		Thread t = new Thread(new Runnable() {
			
			
			public void run() {
				// Any current connection is dropped first, so each call replaces the connection
				// rather than adding a second one.
				disConnectionToXmpp();
				ConnectionConfiguration connConfig = new ConnectionConfiguration(HOST, 5222, "gmail.com");
				connConfig.setReconnectionAllowed(true);//重连机制
				// This local connection shadows the field; setConnection publishes it to the field
				// and registers packetListener on it.
				XMPPConnection connection = new XMPPConnection(connConfig);
				connection.addConnectionListener(connectionListener);
				try {
					connection.connect();
					LogUtils.i(TAG, "Connected to " + connection.getHost());
				} catch (XMPPException ex) {
					// A failed connect is logged and the field cleared; the login below still
					// runs, fails on the unconnected connection, and the catches clear the field
					// again.
					LogUtils.e(TAG, "Failed to connect to " + connection.getHost());
					LogUtils.e(TAG, ex.toString());
					setConnection(null);
				}
                try {
                	setConnection(connection);

                	// Source type "1" logs in with an id built from the stored open id and a fixed
                	// password; any other type, including null, uses the stored name and password.
                	// roomId is passed as the resource.
                	String sourceType = CustomApplication.app.userBaseBean.getSource_type();
					String openidStr = CustomApplication.app.preferencesUtil.getValue(AppConstants.WX_OPID, "");
					if(sourceType!=null){
						if(sourceType.equals("1")) {
							connection.login("wx|"+openidStr, "123456", roomId);
						}else{
							connection.login(USERNAME, PASSWORD,roomId);
						}
					}else{
						connection.login(USERNAME, PASSWORD,roomId);
					}

					LogUtils.i(TAG, "Logged in as " + connection.getUser());
					dismissLoadingDialog();
                    //更改在线状态  
                    Presence presence = new Presence(Presence.Type.available);  
                    connection.sendPacket(presence);

                    // The roster is read only for logging each entry and its presence.
                    Roster roster = connection.getRoster();
                    Collection<RosterEntry> entries = roster.getEntries();
                   for(RosterEntry entry : entries){
					   LogUtils.d(TAG,"RosterEntry "+entry);
					   LogUtils.d(TAG,"User: " +entry.getUser());
					   LogUtils.d(TAG,"Name: " +entry.getName());
					   LogUtils.d(TAG,"Status: " +entry.getStatus());
					   LogUtils.d(TAG,"Type: " +entry.getType());
						  Presence entryPresence = roster.getPresence(entry.getUser());
						  LogUtils.d(TAG,"Presence Status: " +entryPresence.getStatus());
						  LogUtils.d(TAG,"Presence Type: " +entryPresence.getType());
						  Presence.Type type = entryPresence.getType();
						  if(type==Presence.Type.available) {
							  LogUtils.d(TAG,"Presence AVIALABLE");
						  }
						  LogUtils.d(TAG,"Presence : " +entryPresence);
					   }
				} catch (XMPPException ex) {
					LogUtils.e(TAG, "Failed to log in as " + USERNAME);
					LogUtils.e(TAG, ex.toString());
					setConnection(null);
				}  catch (Exception ex) {
					ex.printStackTrace();
					setConnection(null);
				}
			}

		});
		t.start();
	}

	private void sendNobibiMsg(ChatMsgEntity itemChatMsgEntity) {
		
		LogUtils.d(TAG, "发送禁言消息/封禁账号消息");
		// Broadcasts the text in bodyStr as a type "5" group message whose memberid is the banned
		// member, the value packetListener on that member's client compares with its own id.
		String banMemberId = "";
		if(itemChatMsgEntity!=null){
			banMemberId = itemChatMsgEntity.getMemberid() +"";
			itemChatMsgEntity.getNickname();
		}else{
			LogUtils.e(TAG, "itemChatMsgEntity == null");
		}
		org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId+"@"+ HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);
		msg.setMessagetype("5");
		msg.setMemberid(banMemberId+"");//banmember_id
		msg.setRoomid(roomId);
		msg.setMessagedirect("1");
		msg.setBody(bodyStr);
		msg.setFrom(USERNAME+"@"+ HOST);
		try {
			// The connection may be null or down here; any exception from sending is caught and
			// logged, and nothing is added to the chat list.
			connection.sendPacket(msg);
			LogUtils.i(TAG, "发送禁言消息成功:"+bodyStr);
		} catch (Exception e) {
			LogUtils.e(TAG, "发送禁言消息失败");
			e.printStackTrace();
		}
	}

	private void sendMsg() {
		// The flag is kept by MyReceiver; without a network nothing is sent or appended.
		if(!CustomApplication.app.isNetConnect){
			UiUtil.showToast(context, "请检查您的网络");
			return;
		}
		final String text;
		// In debug mode the text is generated from the adapter's current data size, so each
		// automatic send differs from the last.
		if(!isDebug){
			text = edit_shuru.getText().toString();	
		}else{
			text = groupchatMsgViewAdpater.data.size()+"[哭笑]";
		}
		LogUtils.e(TAG, "发送聊天消息text:"+ text );
		if(TextUtils.isEmpty(text.trim())){
			UiUtil.showToast(context, "消息不能为空哟");
			edit_shuru.setText("");
		}else{
			if (userNoBibiState==1) {
				UiUtil.showToast(context, "您已被禁言");
			}else {
				// The local entry is built first so it can be appended whether or not the send
				// works; isSendMsg 1 records a sent message, 0 one that wasn't sent.
				final ChatMsgEntity model = new ChatMsgEntity();
				model.setBody(text);
				model.setMessagetype("1");
				model.setComMsg(1);
				model.setPicurl(userLogo);
				model.setNickname(nickName);
				model.setUser_name(USERNAME);
				model.setSendtime(DateUtil.getNowTime()+"");
				// The packet goes to roomId@HOST as groupchat with the custom fields
				// packetListener reads on other clients: messagetype "1", memberid, roomid and
				// messagedirect "1".
				org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId+"@"+ HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);
				msg.setMessagetype("1");
				msg.setMemberid(memberId+"");
				msg.setRoomid(roomId);
				msg.setMessagedirect("1");
				msg.setBody(text);
				msg.setFrom(USERNAME+"@"+ HOST);
				try {
					if(connection!=null){
						if(connection.isConnected()){
							connection.sendPacket(msg);
							model.setIsSendMsg(1);
							LogUtils.e(TAG, "发送XMPP消息成功："+ text );
						}else{
							// A missing or dropped connection starts an asynchronous reconnect;
							// the message isn't queued for it, so the entry stays marked unsent.
							connectToXmpp();
							model.setIsSendMsg(0);
							LogUtils.e(TAG, "not connected to server!");
						}
					}else{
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
	 * 重发消息，单条Model
	 * @param model
	 */
	private void sendMsgRePeat(ChatMsgEntity model) {
		if(!CustomApplication.app.isNetConnect){
			UiUtil.showToast(context, "请检查您的网络");
			return;
		}
		if(model == null){
			LogUtils.e(TAG, "重发聊天消息model==null");
			return;
		}
		String body = model.getBody();
		LogUtils.e(TAG, "重发聊天消息text:"+ body );
		if (1==userNoBibiState) {
			UiUtil.showToast(context, "您已被禁言");
		}else {
			// Same packet shape as in sendMsg, rebuilt from the stored body of the tapped entry.
			org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId+"@"+ HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);
			msg.setMessagetype("1");
			msg.setMemberid(memberId+"");
			msg.setRoomid(roomId);
			msg.setMessagedirect("1");
			msg.setBody(body);
			msg.setFrom(USERNAME+"@"+ HOST);
			try {
				// connectToXmpp works on a new thread, so the check that follows sees whatever the
				// field holds at that moment; when no connection exists yet, the packet isn't sent
				// and isSendMsg keeps its old value.
				if(connection == null){
					connectToXmpp();
				}
				if(connection!=null){
					connection.sendPacket(msg);
					model.setIsSendMsg(1);
					LogUtils.d(TAG, "发送XMPP消息成功："+ body );
				}
			} catch (Exception e) {
				LogUtils.e(TAG, "发送失败");
				e.printStackTrace();
				model.setIsSendMsg(0);
			}
			// isRepeatMsg keeps setAdapterDatas from scrolling for a resend, and
			// setIsSendMsgRepeat(0) marks the row as resending until delay marks it done.
			isRepeatMsg = true;
			model.setIsSendMsgRepeat(0);
			//更新本条消息数据
			for (int i = 0; i < groupData.size(); i++) {
				ChatMsgEntity chatMsgEntity = groupData.get(i);
				if(chatMsgEntity!=null){
					// Matching is by reference, so only the very object from the tapped row is
					// stored back; other entries with the same text are left alone.
					if(model == chatMsgEntity){
						groupData.set(i, model);//更新本条消息数据
						break;
					}
				}
			}

			refeshChatListView();
			//延时标记重发完成
			delay(model);
		}
	}

	private void delay(final ChatMsgEntity model) {

		// After 1.5 seconds the entry is marked as resent and the list redrawn; the model is the
		// same object held in groupData, so the flag is already visible there before the loop
		// stores it back.
		delayHandler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				model.setIsSendMsgRepeatSucceed(1);
				//找到刷新的消息，刷新page
				for (int i = 0; i < groupData.size(); i++) {
					ChatMsgEntity chatMsgEntity = groupData.get(i);
					if(chatMsgEntity!=null){
						if(model == chatMsgEntity){
							groupData.set(i, model);
							break;
						}
					}
				}
				refeshChatListView();
			}
		}, 1500);
	}	

	private void setAdapterDatas() {
		if(groupchatMsgViewAdpater!=null){
			// The full list and its size go to the adapter before it is notified; adapterCount is
			// read afterwards, so the scroll target is the new last row.
			groupchatMsgViewAdpater.setData(groupData);
			groupchatMsgViewAdpater.setCount(groupData.size());
			list_group_chat.requestLayout();
			groupchatMsgViewAdpater.notifyDataSetChanged();
			final int adapterCount = groupchatMsgViewAdpater.getCount();
			if (groupData != null && groupData.size() != 0) {
				ChatMsgEntity model = groupData.get(groupData.size() - 1);
				if (model != null) {
					// comMsg 0 marks messages from others, 1 this user's own, and 4 local notices;
					// only the last entry in the list decides whether to scroll.
					int comMsg = model.isComMsg();
					if (comMsg == 0) {//接收到消息，并且当前listview处于滚动到最后一条的状态
						if(isScrollLastRoll){//如果listView滚动到底了，则重新刷新到下面
							list_group_chat.post(new Runnable() {						
								@Override
								public void run() {
									list_group_chat.setSelection(adapterCount-1);
								}
							});
							// An immediate setSelection is followed by a posted
							// setSelection(adapterCount - 1), which runs after the list has
							// processed the new data.
							list_group_chat.setSelection(list_group_chat.getBottom());
						}
					}else {
						if(!isRepeatMsg){//设置是重发的消息的时候，不滚动
							// Own entries and notices scroll even from mid-list, except a type "4"
							// notice, which leaves a list that isn't at its end where it is.
							if(!isScrollLastRoll && model.getMessagetype().equals("4")){//如果listView没有滚动到底部，则不再滚动到下面
								return;
							}
							list_group_chat.post(new Runnable() {				
								@Override
								public void run() {
									list_group_chat.setSelection(adapterCount-1);
								}
							});
							list_group_chat.setSelection(list_group_chat.getBottom());
						}
						LogUtils.d(TAG, "isRepeatMsg："+isRepeatMsg);
					}
				}
			}
		}
	}

	private void refeshChatListView() {
		// Runs setAdapterDatas on the main thread, so it may be called from the XMPP thread as
		// well as from delayed runnables.
		runOnUiThread(refeshRunnable);
	}

	private void delayed() {
		//60秒后隐藏紧急通知
		new Handler().postDelayed(new Runnable(){
			public void run() {
				if(!"".equals(tv_jinji_tongzhi)){
					tv_jinji_tongzhi.setVisibility(View.GONE);
				}
			}
		}, 60*1000);
	}

	public void setConnection(XMPPConnection connectionTemp) {
		this.connection = connectionTemp;
		if (connection != null) {

			// Packet 拦截器
			PacketFilter filter = new MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.chat);
			// Only packets of Smack message type chat reach packetListener; connectToXmpp builds a
			// new connection each time, and each one gets the listener here.
			connection.addPacketListener(packetListener, filter);
		}
	}

	/**
	 * 在聊天列表中添加系统提示消息
	 */
	private void sendTouzhuRemindMsg(String body) {

		final ChatMsgEntity model = new ChatMsgEntity();
		model.setBody(body);
		// Type "4" with comMsg 4 marks a local notice for setAdapterDatas; nothing goes over XMPP,
		// so each client composes these notices from its own timers.
		model.setMessagetype("4");
		model.setComMsg(4);
		model.setPicurl("");
		model.setNickname("系统提示");
		model.setSendtime(DateUtil.getNowTime()+"");
		groupData.add(model);

		isRepeatMsg = false;
		model.setIsSendMsgRepeat(1);
		refeshChatListView();

	}

	@SuppressLint("NewApi") 
	public void setTitle(int textLeft,int imgLeft,int imgLeftDrawable,
			String title,int imgTitleDrawable,
			int textRight,int imgRight,int imgRightDrawable,boolean isShow){
		View view_title = findViewById(R.id.view_title);
		// tv_title is assigned here, so the rolling-title setup in onCreate depends on init having
		// called this first.
		tv_title = (RollView) view_title.findViewById(R.id.tv_title);
		if(isShow){
			view_title.setVisibility(View.VISIBLE);
		}else{
			view_title.setVisibility(View.GONE);
		}
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(title);

		TextView tv_title_left_ = (TextView) view_title.findViewById(R.id.tv_title_left);
		tv_title_left_.setVisibility(textLeft);
		
		ImageView iv_title_left_ = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title_left_.setVisibility(imgLeft);

		iv_title_left_.setOnClickListener(onClickListener);
		iv_title_left_.setImageResource(imgLeftDrawable);

		TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
		tv_title_right.setOnClickListener(onClickListener);
		
		ImageView iv_title_center_ = (ImageView) view_title.findViewById(R.id.iv_title_right0);
		// The middle image is hidden; the right text and right image both use onClickListener,
		// which opens customer service or the menu.
		iv_title_center_.setVisibility(View.GONE);

		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.lin_user_amount:
			// Tapping the balance area reloads it from the server and shows a loading text
			// meanwhile.
			getUserAmount();
			
			break;
		case R.id.ll_pre_issue_result:
			showPopwindow();
			img_xiala.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_shangjiantou));
			break;
		case R.id.img_touzhu:
			closeWindowSoftInput(edit_shuru);
			// The betting panel is refused outside the sale window and during the sealed period;
			// gentou repeats both checks, and touzhuAction repeats the sealed one.
			if (!isInDate) {
				myDialog1.setMessage("还未到投注时间哦");
				myDialog1.show();
				myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(myDialog1.isShowing()&&myDialog1!=null){
							myDialog1.dismiss();
						}
					}
				});
				return;
			}
			if(isKaijianging){
				myDialog1.setMessage("已封盘，停止下注");
				myDialog1.show();
				myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(myDialog1.isShowing()&&myDialog1!=null){
							myDialog1.dismiss();
						}
					}
				});
				return;
			}
			showPopwindowTouzhu();
			isFirstclicktouzhu();
			
			break;
		case R.id.img_biaoqing:
			closeWindowSoftInput(edit_shuru);
			setLinFaceIsVisible();
			break;

		case R.id.img_face:
			// Each tap rebuilds the face pages from scratch; the sticker button likewise rebuilds
			// the sticker pages.
			initFace();
			break;

		case R.id.img_emoji:
			initEmoji();
			break;

		case R.id.img_fasong_face:
			sendMsg();
			break;

		default:
			break;
		}
	}

	private void setLinFaceIsVisible() {
		if (lin_face.getVisibility()==View.VISIBLE){
			lin_face.setVisibility(View.GONE);
		}else{
			lin_face.setVisibility(View.VISIBLE);
		}
	}

	/*** 弹出选择菜单*/
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void showPopupWindowMenu() {
		popViewRight = LayoutInflater.from(this).inflate(R.layout.layout_pop_touzhu, null);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popViewRight, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); 
		}
		TextView tv_menu01 = (TextView) popViewRight.findViewById(R.id.tv_menu01);
		TextView tv_menu02 = (TextView) popViewRight.findViewById(R.id.tv_menu02);
		TextView tv_menu03 = (TextView) popViewRight.findViewById(R.id.tv_menu03);
		TextView tv_menu04 = (TextView) popViewRight.findViewById(R.id.tv_menu04);
		View view_split_04 = popViewRight.findViewById(R.id.view_split_04);
		// Menu item 4 opens RemoveNobibiActivity; it is hidden when the user bean says isRoomOwner
		// "0", and shown when there is no user bean.
		LinearLayout layout_menu04 = (LinearLayout) popViewRight.findViewById(R.id.layout_menu04);

		//判断是否是房主  
		if(CustomApplication.app.userBaseBean != null
				&& "0".equals(CustomApplication.app.userBaseBean.getIsRoomOwner())){
			view_split_04.setVisibility(View.GONE);
			layout_menu04.setVisibility(View.GONE);
		}else{
			view_split_04.setVisibility(View.VISIBLE);
			layout_menu04.setVisibility(View.VISIBLE);
		}
		tv_menu01.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SscRoomPrimaryActivity2.this, JiResultActivity.class);
				Calendar calendar = Calendar.getInstance(); 
				intent.putExtra("lotteryid", lotteryid);
				intent.putExtra("type", "touzhu");
				int y = calendar.get(Calendar.YEAR); 
				int m = calendar.get(Calendar.MONTH); 
				int d = calendar.get(Calendar.DAY_OF_MONTH); 
				String ch_m = "";
				String ch_d = "";
				if(new StringBuilder().append(m ).toString().length()<2){
					ch_m = "0"+m;
				}else{
					ch_m = new StringBuilder().append(m ).toString();
				}
				if(new StringBuilder().append(d ).toString().length()<2){
					ch_d = "0"+d;
				}else{
					ch_d = new StringBuilder().append(d ).toString();
				}
				intent.putExtra("startdate", new StringBuilder().append(y).append("-").append(ch_m).append("-").append(ch_d).toString());		
				m = m + 1;
				String ch_m1 = "";
				if(new StringBuilder().append(m ).toString().length()<2){
					ch_m1 = "0"+m;
				}else{
					ch_m1 = new StringBuilder().append(m ).toString();
				}
				intent.putExtra("enddate", new StringBuilder().append(y).append("-").append(ch_m1).append("-").append(ch_d).toString());
				// The startdate and enddate put above are replaced by these two: the last day of
				// the previous month, since setting DATE to 0 steps back one day from the 1st, and
				// the last day of this month from getActualMaximum.
				SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
				Calendar lastDate = Calendar.getInstance();
				lastDate.set(Calendar.DATE, 0);//上月最后一天
				String day_first = dft.format(lastDate.getTime());
				System.out.println("-----2------lastDay:"+day_first);
				Calendar ca = Calendar.getInstance();
				//获取这个月的最后一天
				ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
				String day_last = dft.format(ca.getTime());

				System.out.println("===============last:"+day_last);
				intent.putExtra("startdate", day_first);
				intent.putExtra("enddate", day_last);
				startActivity(intent);
				popupWindow.dismiss();				
			}
		});
		tv_menu02.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SscRoomPrimaryActivity2.this, WanfaHtmlActivity.class);
				intent.putExtra("instructionType", "6");
				startActivity(intent);
				popupWindow.dismiss();			
			}
		});
		tv_menu03.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				Intent intent2 = new Intent(SscRoomPrimaryActivity2.this,SscZoushituActivity2.class);
				intent2.putExtra("lotteryid",lotteryid );
				startActivity(intent2);
				popupWindow.dismiss();
			}
		});
		tv_menu04.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SscRoomPrimaryActivity2.this, RemoveNobibiActivity.class);
				startActivity(intent);
				popupWindow.dismiss();			
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				LogUtils.i("mengdd", "onTouch : "); 
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_touming));  
		// Anchored under the plus icon; the dismiss listener restores its normal image.
		popupWindow.showAsDropDown(iv_title_right, 0, 0);   
		popupWindow.setOnDismissListener( new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				iv_title_right.setImageResource(R.drawable.img_add);
			}
		} );
	}

	private void showPopwindow(){
		int width = CustomApplication.app.displayMetrics.widthPixels;
		if(popupWindowKaijiang == null){
			popupWindowKaijiang = new PopupWindow(viewNearlyTen, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		LinearLayout lin_content = (LinearLayout) viewNearlyTen.findViewById(R.id.lin_content);
		ViewGroup.LayoutParams ly = lin_content.getLayoutParams();
		// The content is forced to the full screen width even though the window itself wraps its
		// content.
		ly.width = width;
		lin_content.setLayoutParams(ly);	
		list_kaijiang = (ListView) viewNearlyTen.findViewById(R.id.list_kaijiang);
		if(kaijiangListAdapter == null){
			kaijiangListAdapter = new SscKaijiangListAdapter(context,issueListBaseBeanList,"");
			list_kaijiang.setAdapter(kaijiangListAdapter);
			kaijiangListAdapter.notifyDataSetChanged();
		}
		// Each opening reloads the ten most recent results, which also refreshes the
		// previous-result labels through getPreIssue.
		getNearlyIssueResultList();
		LinearLayout lin_aa = (LinearLayout) viewNearlyTen.findViewById(R.id.lin_aa);
		lin_aa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {		
				popupWindowKaijiang.dismiss();
			}
		});
		popupWindowKaijiang.setFocusable(true);
		popupWindowKaijiang.setOutsideTouchable(true);		
		popupWindowKaijiang.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_touming));
		popupWindowKaijiang.showAsDropDown(img_xiala, 0, 0);		
		popupWindowKaijiang.setOnDismissListener( new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				LogUtils.d(TAG, "popWindow消失");
				img_xiala.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_xiajiantou));	
			}
		} ); 
		
	}

	/**
	 * 投注框部分
	 */
	private void showPopwindowTouzhu() {

		// The popup and all its listeners are built on the first call only; later calls skip to
		// refreshing the selected rule and showing the popup.
		if (popupWindowTouzhu == null) {
			rel_content = (RelativeLayout) viewTouzhu.findViewById(R.id.rel_content);
			screenWidth = CustomApplication.app.displayMetrics.widthPixels;
			screenHeight = CustomApplication.app.displayMetrics.heightPixels;
			
			if (popupWindowTouzhu == null) {
				popupWindowTouzhu = new PopupWindow(viewTouzhu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			}

			popupWindowTouzhu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			// The second call replaces the first mode, so only the resize mode takes effect and
			// the popup shrinks when the keyboard opens.
			popupWindowTouzhu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 设置挤压 popupWindow
																										// 高度

			edit_jine = (EditText) viewTouzhu.findViewById(R.id.edit_jine);
			Button btn_chongzhi = (Button) viewTouzhu.findViewById(R.id.btn_chongzhi);
			Button btn_peilv = (Button) viewTouzhu.findViewById(R.id.btn_peilv);

			btn_min_touzhu = (Button) viewTouzhu.findViewById(R.id.btn_min_touzhu);
			btn_max_touzhu = (Button) viewTouzhu.findViewById(R.id.btn_max_touzhu);
			btn_touzhu1 = (Button) viewTouzhu.findViewById(R.id.btn_touzhu1);

			btn_chongzhi.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 充值
					Intent intent = new Intent(SscRoomPrimaryActivity2.this, ChongzhiActivity2.class);
					startActivityForResult(intent, 0);
				}
			});

			btn_peilv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {// 赔率
					closeWindowSoftInput(edit_jine);
					newMyOddsPopuWindow.show(contentView);
				}
			});
			btn_touzhu1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {// 投注按钮

					// The button stays disabled until setTouzhuBut re-enables it after the request
					// or a rejection; a sealed period re-enables it at once.
					setGoTouzhuBtnIsEnable(false);
					if (isKaijianging) {
						myDialog1.setMessage("已封盘，停止下注");
						myDialog1.show();
						myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (myDialog1.isShowing() && myDialog1 != null) {
									myDialog1.dismiss();
								}
							}
						});
						setGoTouzhuBtnIsEnable(true);
					} else {
						mTouzhuJine = edit_jine.getText().toString();
						// Reads the selected rule of the visible page from that page's list;
						// mPlayStyleId is -1 while play styles aren't loaded, and an empty rule
						// list leaves the previous id, odds and name in place.
						switch (mCurrentPager) {
						case 0: // 大小
							mPlayStyleId = getPlayStyleId(mCurrentPager);
							if ((ruleBaseBeansDa != null) && (ruleBaseBeansDa.size() != 0)) {
								RuleBaseBean modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
								mRoleId = (modelDa.getId() + "");
								mOdds = (modelDa.getOdds() + "");
								mRoleName = (modelDa.getName());
							}
							break;
						case 1:// 彩色单
							mPlayStyleId = getPlayStyleId(mCurrentPager);
							if ((ruleBaseBeansCai != null) && (ruleBaseBeansCai.size() != 0)) {
								RuleBaseBean modelCai = ruleBaseBeansCai.get(caishuziPosition);
								mRoleId = (modelCai.getId() + "");
								mOdds = (modelCai.getOdds() + "");
								mRoleName = (modelCai.getName());
							}
							break;
						case 2:// 特殊玩法
							mPlayStyleId = getPlayStyleId(mCurrentPager);
							if ((ruleBaseBeansTe != null) && (ruleBaseBeansTe.size() != 0)) {
								RuleBaseBean modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
								mRoleId = (modelTeshu.getId() + "");
								mOdds = (modelTeshu.getOdds() + "");
								mRoleName = (modelTeshu.getName());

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
			btn_min_touzhu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Fills the minimum bet, capped by the balance: "0" gives "0" with a
						// top-up hint, "7.5" with a minimum of 10 gives "7", and "35.8" gives
						// "10".
						double userAmountD = Double.parseDouble(userAmount);// 用户余额
						LogUtils.e(TAG, "userAmount:" + userAmount);
						if (userAmountD == 0d) {
							UiUtil.showToast(context, "余额不足,请充值");
							edit_jine.setText("0");
						} else {
							if (userAmountD < minsinglebe) {
								int MuserAmount = (int) userAmountD;
								UiUtil.showToast(context, "余额不足");
								edit_jine.setText(MuserAmount + "");
							} else {// minsinglebe
								int min_betmoney_int = (int) minsinglebe;
								edit_jine.setText(min_betmoney_int + "");
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			btn_max_touzhu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					touzhuJine = edit_jine.getText().toString().trim();
					if ("".equals(touzhuJine) || "0".equals(touzhuJine)) {
						UiUtil.showToast(context, "请填写投注金额");
					} else {
						try {
							double userAmountD = Double.parseDouble(userAmount);
							// Doubles the entered amount within both caps: 50 with a balance of 80
							// gives 80, 300 with a cap of 500 gives 500 or the whole balance if
							// that is lower, and 40 with a balance of 100 gives 80.
							double touzhuJineDouble = Double.parseDouble(touzhuJine) * 2;
							if (touzhuJineDouble > singlebet) {
								UiUtil.showToast(context, "单笔投注金额不能大于" + (int) singlebet + "元宝");
								if (userAmountD > singlebet) {
									edit_jine.setText((int) singlebet + "");
								} else {
									edit_jine.setText((int) userAmountD + "");
								}
							} else if (touzhuJineDouble > userAmountD) {
								LogUtils.e(TAG, "用户余额(整型):" + (int) userAmountD);
								edit_jine.setText((int) userAmountD + "");
							} else {
								// Integer.parseInt rejects decimals, so an amount such as 12.5
								// that passes both caps ends in the catch and the field keeps its
								// text.
								int touzhuJineInt = Integer.parseInt(touzhuJine) * 2;
								edit_jine.setText(touzhuJineInt + "");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			
			final ViewPager view_pager_touzhu = (ViewPager) viewTouzhu.findViewById(R.id.view_pager_touzhu);
			final TextView tv_wanfa = (TextView) viewTouzhu.findViewById(R.id.tv_wanfa);
			tv_wanfa.setText("猜大小");
			final ImageView iv_wanfa_icon = (ImageView) viewTouzhu.findViewById(R.id.iv_wanfa_icon);
			iv_wanfa_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_danshuang_tb));
		
			ImageView img_zuohua=(ImageView) viewTouzhu.findViewById(R.id.img_zuohua);
			img_zuohua.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					currentItem--;
					if (currentItem < 0) {
						currentItem = views.size();
					}
					view_pager_touzhu.setCurrentItem(currentItem);
				}
			});
			ImageView img_youhua=(ImageView) viewTouzhu.findViewById(R.id.img_youhua);
			img_youhua.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					currentItem++;
					// 越过最后一页时回到第一页
					if (currentItem >= views.size()) {
						currentItem = 0;
					}
					view_pager_touzhu.setCurrentItem(currentItem);
				}
			});
			pagerAdapter = new TouzhuViewPagerAdapter(views, context);
			view_pager_touzhu.setAdapter(pagerAdapter);
			view_pager_touzhu.setCurrentItem(currentItem);

			view_pager_touzhu.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int position) {
					// Opening a page whose rules aren't loaded yet requests them; the label, icon
					// and background switch to that play, and roleId, Odds and roleName follow the
					// page's selected rule when its list is loaded.
					mCurrentPager = position;
					switch (position) {
					case 0:// 大小
						playStyleId = getPlayStyleId(position);// 获取当前滑动页的的id
						if (ruleBaseBeansDa.size() == 0) {
							getPlaytListRule(position, playStyleId);
						}
						tv_wanfa.setText("猜大小");
						iv_wanfa_icon.setImageResource(R.drawable.img_fj_bt_cdx);
						rel_content.setBackgroundResource(R.drawable.img_bg_di_cdx);
						if ((ruleBaseBeansDa != null) && (ruleBaseBeansDa.size() != 0)) {
							RuleBaseBean modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
							String winNumber = modelDa.getWinNumber();
							roleId = modelDa.getId() + "";
							Odds = modelDa.getOdds() + "";
							roleName = modelDa.getName();
							tv_introduce_daxiao.setText("中奖和值："+ winNumber);
							LogUtils.i(TAG, "modelDa.getPlayId:"+modelDa.getPlayId());
						}
						break;
					case 1:// 彩色单
						playStyleId = getPlayStyleId(position);// 获取当前滑动页的的id
						if (ruleBaseBeansCai.size() == 0) {
							getPlaytListRule(position, playStyleId);
						}
						tv_wanfa.setText("猜单双");
						iv_wanfa_icon.setImageResource(R.drawable.img_fj_bt_cds);
						rel_content.setBackgroundResource(R.drawable.img_bg_di_cds);
						if ((ruleBaseBeansCai != null) && (ruleBaseBeansCai.size() != 0)) {
							RuleBaseBean modelCai = ruleBaseBeansCai.get(caishuziPosition);
							roleId = modelCai.getId() + "";
							Odds = modelCai.getOdds() + "";
							roleName = modelCai.getName();
							String winNumberCai=modelCai.getWinNumber();
							tv_introduce_cai.setText("中奖号码："+ winNumberCai);
							LogUtils.i(TAG, "modelCai.getPlayId:"+modelCai.getPlayId());
						}
						break;
					case 2:// 特殊玩法
						playStyleId = getPlayStyleId(position);// 获取当前滑动页的的id
						if (ruleBaseBeansTe.size() == 0) {
							getPlaytListRule(position, playStyleId);
						}
						tv_wanfa.setText("猜和值");
						iv_wanfa_icon.setImageResource(R.drawable.img_fj_bt_chz);
						rel_content.setBackgroundResource(R.drawable.img_bg_di_chz);
						if ((ruleBaseBeansTe != null) && (ruleBaseBeansTe.size() != 0)) {
							RuleBaseBean modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
							roleId = modelTeshu.getId() + "";
							Odds = modelTeshu.getOdds() + "";
							roleName = modelTeshu.getName();
							String winNumberTeshu=modelTeshu.getWinNumber();
							tv_introduce_teshu.setText("中奖和值："+ winNumberTeshu);
							LogUtils.i(TAG, "modelTeshu.getPlayId:"+modelTeshu.getPlayId());
						}
						break;
					default:
						break;
					}
					currentItem = position;
				}
			});
			LinearLayout lin_touzhu_cheng = (LinearLayout) viewTouzhu.findViewById(R.id.lin_touzhu_cheng);
			ViewGroup.LayoutParams ly2 = rel_content.getLayoutParams();
			// Panel height is four tenths of the screen in integer steps: 1920 / 10 * 4 = 768
			// pixels.
			ly2.height = screenHeight / 10 * 4;
			rel_content.setLayoutParams(ly2);
			lin_touzhu_cheng.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindowTouzhu.dismiss();
				}
			});

			// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
			popupWindowTouzhu.setFocusable(true);
			popupWindowTouzhu.setOutsideTouchable(true);
			popupWindowTouzhu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_touming));

			popupWindowTouzhu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
		}
		
		// Runs on every opening. When a reloaded list is shorter than the stored position, the
		// first rule is used and highlighted instead.
		playStyleId = getPlayStyleId(mCurrentPager);
		switch (mCurrentPager) {
		case 0:// 大小
			if ((ruleBaseBeansDa != null) && (ruleBaseBeansDa.size() != 0)) {
				RuleBaseBean modelDa;
				if (ruleBaseBeansDa.size() > daxiaoDSPosition) {
					modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
				} else {
					modelDa = ruleBaseBeansDa.get(0);
					daxiaodanSGridViewAdapter.setSelection(0);
				}
				roleId = modelDa.getId() + "";
				Odds = modelDa.getOdds() + "";
				roleName = modelDa.getName();
			}
			break;
		case 1:// 彩色单
			if ((ruleBaseBeansCai != null) && (ruleBaseBeansCai.size() != 0)) {
				RuleBaseBean modelCai;
				if (ruleBaseBeansCai.size() > caishuziPosition) {
					modelCai = ruleBaseBeansCai.get(caishuziPosition);
				} else {
					modelCai = ruleBaseBeansCai.get(0);
					caishuziGridViewAdapter.setSelection(0);
				}
				roleId = modelCai.getId() + "";
				Odds = modelCai.getOdds() + "";
				roleName = modelCai.getName();
			}
			break;
		case 2:// 特殊玩法
			if ((ruleBaseBeansTe != null) && (ruleBaseBeansTe.size() != 0)) {
				RuleBaseBean modelTeshu;
				if (ruleBaseBeansTe.size() > teshuWFPosition) {
					modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
				} else {
					modelTeshu = ruleBaseBeansTe.get(0);
					teshuWanFGridViewAdapter.setSelection(0);
				}
				roleId = modelTeshu.getId() + "";
				Odds = modelTeshu.getOdds() + "";
				roleName = modelTeshu.getName();
			}
			break;
			
		default:
			break;
		}
		popupWindowTouzhu.showAtLocation(contentView, Gravity.CENTER, 0, 0);
	}

	private void gentou(int position) {
		if(groupData == null || groupData.size() == 0){
			return ;
		}
		// position comes from the adapter's click message and indexes groupData directly.
		final ChatMsgEntity model = groupData.get(position);
		if (model != null) {
			if ("2".equals(model.getMessagetype())) {
				// 跟投消息
				final String nickN = model.getNickname();
				String body = model.getBody();
				if(body == null){
					LogUtils.e(TAG, "body == null");
					return ;
				}
				String[] bodyList = body.split("@");
				if(bodyList.length < 6){
					LogUtils.e(TAG, "bodyList.length < 6");
					return;
				}
				final String qihao = bodyList[0];
				if (!isInDate) {
					// 不在投注时间内，取消跟投
					myDialog1.setMessage("还未到投注时间哦");
					myDialog1.show();
					myDialog1.btn_confirm
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if (myDialog1.isShowing()
											&& myDialog1 != null) {
										myDialog1.dismiss();
									}
								}
							});
				} else if (isKaijianging) {
					myDialog1.setMessage("已封盘，停止下注");
					myDialog1.show();
					myDialog1.btn_confirm
							.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									if (myDialog1.isShowing()
											&& myDialog1 != null) {
										myDialog1.dismiss();
									}
								}
							});
				}else if (!qihao.equals(currentIssue)) {
					// 非当前投注期，取消跟投
					myDialog1.setMessage("只能跟投当前期");
					myDialog1.show();
					myDialog1.btn_confirm
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if (myDialog1.isShowing()
											&& myDialog1 != null) {
										myDialog1.dismiss();
									}
								}
							});
				}else{
					// 弹框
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
					gentouDialog.btn_confirm
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// The confirm button is greyed until setTouzhuBut runs; a play
									// id that isn't a number becomes 0 and is sent that way.
									setgentouSureBtnIsEnable(false);
									int mPlayId = 0;
									try {
										mPlayId = Integer.parseInt(playId);
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									mIsGenTou = true;
									touzhuAction(roleIdS, odds, type, jine,mPlayId);
								}
							});
				}
			}
		}
	}

	private void setTouzhuBut() {
		// Called on every rejection in touzhuAction and at the start of dealData; each flag is
		// cleared as its button is re-enabled, so a second call changes nothing.
		if (mIsGenTou) {
			mIsGenTou = false;
			setgentouSureBtnIsEnable(true);
		}
		if (mIsNormalTou ) {
			mIsNormalTou = false;
			setGoTouzhuBtnIsEnable(true);
		}
	}

	private void setgentouSureBtnIsEnable(boolean enable) {
		if (enable) {
			gentouDialog.btn_confirm
					.setBackgroundResource(R.drawable.tc_queding_bg_selector);
		} else {
			gentouDialog.btn_confirm
					.setBackgroundResource(R.drawable.img_tc_queding_duan_hui);
		}
		gentouDialog.btn_confirm.setEnabled(enable);
	}

	/**
	 * 获取当前在售期号
	 */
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
					public void onError(Call call, Exception e) {
						ShowDialog1("网络不给力");
						LogUtils.e(TAG, "获取失败,getCurrentIssue-result:" + e);
					}

					@Override
					public void onResponse(String s) {
						LogUtils.e(TAG, "---------:" + s);
						if (null != s && !"".equals(s)) {
							Gson gson = new Gson();
							IssueBean issueBean = null;
							try {
								issueBean = gson.fromJson(s,IssueBean.class);
							} catch (Exception e1) {
								e1.printStackTrace();
							}

							if (null == issueBean) {
								UiUtil.showToast(context, "获取失败");
							} else {
								if (issueBean.getFlag() == -4) {
									activityStack.backToMain(MainActivity.class,
											context);
									return;
								}
								// The response has the same shape as the current-issue part of
								// get4, so dealNowPreData handles it and restarts the countdown
								// for lottery id 6.
								dealNowPreData(issueBean);
							}
						}
					}
				});
	}

	private void yanshi1sSend(final String body){
		try {
			Handler handler = new Handler();
			// Posts the notice 500 ms later through a Handler bound to the calling thread;
			// dealNowPreData calls this on the main thread.
			handler.postDelayed(new Runnable() {
				public void run() {
					sendTouzhuRemindMsg(body);
				}
			}, 500);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取上一期的期号与开奖结果
	 */
	private void getPreIssue() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid);
		LogUtils.d(TAG, "getPreIssue()-lotteryid:" + lotteryid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_PRE_ISSUE);
		RequestNet.get(context, AppConstants.URL_GET_PRE_ISSUE, map,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getPreIssue-result:" + e);
					}

					@Override
					public void onResponse(String s) {
						if (null != s && !"".equals(s)) {
							Gson gson = new Gson();
							IssueBean issueBean = null;
							try {
								issueBean = gson.fromJson(s,IssueBean.class);
							} catch (Exception e2) {
								// When the response can't be parsed, the labels fall back to the
								// first entry of the recent-results list, which is still null
								// until that list has loaded.
								LogUtils.e(TAG, "Exception:"+ e2.getMessage()+ "s:"+ s);
								LogUtils.e(TAG, "-----获取当前在售期上一期开奖结果" + diyitiaojieguo);
								txt_pre_issue.setText(diyitiaoqihao);
								txt_pre_issue_no.setText(diyitiaojieguo);
								return;
							}
							// dealPreDate updates the labels, may post the draw notice, and ends
							// previous-draw polling once the issue's status reaches 4.
							dealPreDate(issueBean);
						} else {
							LogUtils.e(TAG, "result:" + s);
						}
					}
				});
	}

	/**
	 * 获取参与用户的返奖和盈亏信息 */

	protected void getPreProfitAndLoseMoney() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", "" + memberId);
		map.put("lotteryid", "" + lotteryid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_PREPROFIT_AND_LOSSMONEY);
		RequestNet.get(context, AppConstants.URL_GET_PREPROFIT_AND_LOSSMONEY,
				map, new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getUserAmount-result:" + e);
					}

					@Override
					public void onResponse(String s) {
						LogUtils.d(TAG, "返奖信息result:" + s);
						Gson gson = new Gson();
						try {
							mPreProfitAndLossMoneyBean = gson.fromJson(s,PreProfitAndLossMoneyBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// With flag 1, issue "0" hides the amount; a positive bonus shows as a win
						// in red, a negative one as its absolute value in green, and a bonus of 0
						// changes nothing.
						if (null != mPreProfitAndLossMoneyBean) {
							if (mPreProfitAndLossMoneyBean.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class,context);
								return;
							} else if (mPreProfitAndLossMoneyBean.getFlag() == -2) {// 下线用户处理
								showDownWireDialog();
							} else if (mPreProfitAndLossMoneyBean.getFlag() == -3) {// -3显示封禁弹框
								ShowFengjinDialog();
							} else if (mPreProfitAndLossMoneyBean.getFlag() == 1) {

								if ("0".equals(mPreProfitAndLossMoneyBean.getIssue())) {
									iv_arrow.setVisibility(View.INVISIBLE);
								} else if (mPreProfitAndLossMoneyBean.getBonus() != 0){

									if(mPreProfitAndLossMoneyBean.getBonus() > 0){
										iv_arrow.setEnabled(false);
										iv_arrow.setText(UiUtil.savePoint(mPreProfitAndLossMoneyBean.bonus, 2)+ "");
										tv_earn_money.setText("上期赢");
										tv_earn_money.setTextColor(Color.RED);
										iv_arrow.setTextColor(Color.RED);
										LogUtils.e(TAG, "上期赢"+ mPreProfitAndLossMoneyBean.bonus);
									}else if(mPreProfitAndLossMoneyBean.getBonus() < 0){
										iv_arrow.setEnabled(true);

										iv_arrow.setText(UiUtil.savePoint(Math.abs(mPreProfitAndLossMoneyBean.bonus), 2)+ "");
										tv_earn_money.setText("上期亏");
										tv_earn_money.setTextColor(0xFF38B727);
										iv_arrow.setTextColor(0xFF38B727);
										LogUtils.e(TAG, "上期亏"+Math.abs(mPreProfitAndLossMoneyBean.bonus));
									}

									// After 2 seconds, when layout is done and screen positions
									// are valid, the animation runs only if this result belongs to
									// the issue dealPreDate last showed; otherwise the amount
									// stays hidden.
									iv_arrow.postDelayed(new Runnable() {
										@Override
										public void run() {
											if(preIssue != null&&preIssue.equals(String.valueOf(mPreProfitAndLossMoneyBean.issue))){
												LogUtils.e(TAG, "当上一期和返回盈亏期数一样才执行动画 ");
												int[] location =  getLocation(iv_arrow);
												arr_x = location[0];
												arr_y = location[1];
												int[] location2 =  getLocation(tv_earn_money);
												start_X = location2[0];
												start_Y = location2[1];
												startAnmi(tv_earn_money);
											}else {
												iv_arrow.setVisibility(View.INVISIBLE);
											}
										}
									}	, 2000);

								}
							}
						}
						
					}
				});

	}

	protected int[] getLocation(View iv) {
		int[] location = new int[2];
		iv.getLocationOnScreen(location);
		LogUtils.d(TAG, iv.getClass().getSimpleName() + "-X:" + location[0]);
		LogUtils.d(TAG, iv.getClass().getSimpleName() + "-Y:" + location[1]);
		return location;
	}

	protected void startAnmi(TextView view) {// 从当前视图移向箭头位置的动画
		// isAnimRunning keeps a second call from starting while one runs; it is cleared 300 ms
		// after the end, when the amount itself becomes visible.
		if (!isAnimRunning) {
			float disX = arr_x - start_X;
			float dixY = arr_y - start_Y;
			LogUtils.d(TAG, "位移距离:"
					+ "from x=" + start_X + "to" + disX + ""
					+ ",from y=" + start_Y + "to" + dixY);
			// 移动
			Animation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					-0.5f, Animation.ABSOLUTE, disX - 10,
					Animation.RELATIVE_TO_SELF, 0,Animation.ABSOLUTE, dixY - 10);
			// Over 2 seconds the label moves from half its width to the left toward 10 pixels
			// short of the amount's screen position, shrinks from 2.5 to 0.2 times and fades out;
			// with the amount at x 600 and the label at 400, it ends 190 pixels right. fillAfter
			// keeps it faded at the end.
			ta.setDuration(2000);
			ta.setRepeatMode(Animation.RESTART);
			// 渐变
			Animation aa = new AlphaAnimation(1.0f, 0.00f);
			aa.setDuration(2000);
			aa.setRepeatMode(Animation.RESTART);
			// 缩放
			Animation sa = new ScaleAnimation(2.5f, 0.2f, 2.5f, 0.2f);
			sa.setDuration(2000);
			sa.setRepeatMode(Animation.RESTART);
			// 组合动画
			AnimationSet set = new AnimationSet(false);
			set.addAnimation(sa);
			set.addAnimation(aa);
			set.addAnimation(ta);
			set.setFillEnabled(true);
			set.setFillAfter(true);

			set.setAnimationListener(new AnimationListener() {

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

			view.startAnimation(set);
		}
	}

	private void getNearlyIssueResultList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid);
		map.put("page", "1");
		map.put("Pagesize", "10");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSUE_RESULT_LIST);
		RequestNet.get(context, AppConstants.URL_GET_ISSUE_RESULT_LIST, map,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getNearlyIssueResultList-result:" + e);
						// Errors and unusable responses leave the popup's empty view showing a
						// failure text.
						list_kaijiang.setEmptyView(emptyView);
						tv_tishi.setText("获取失败");
					}

					@Override
					public void onResponse(String result) {
						LogUtils.e(TAG, "result:" + result);
						if (result != null && !"".equals(result)) {
							Gson gson = new Gson();
							IssueListBean issueListBean = null;
							try {
								issueListBean = gson.fromJson(result,
										IssueListBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (issueListBean == null) {
								LogUtils.e(TAG,
										"getCurrSecond-issueTimeBean == null，获取失败");
								tv_tishi.setText("获取失败");
							} else {
								if (issueListBean.getFlag() == -4) {
									activityStack.backToMain(
											MainActivity.class, context);
								} else if (issueListBean.getFlag() == -2) {
									showDownWireDialog();
								} else if (issueListBean.getFlag() == 1) {
									// The first entry becomes the fallback text for getPreIssue:
									// result "1,2,3,4,5" with sum "15" gives "1 2 3 4 5  (和:15)".
									// The previous issue is then requested.
									issueListBaseBeanList = issueListBean.getResult();
									if (kaijiangListAdapter != null) {
										kaijiangListAdapter
												.setData(issueListBaseBeanList);
										kaijiangListAdapter.notifyDataSetChanged();
									}

									if (issueListBaseBeanList.size() > 0) {
										IssueListBaseBean model = issueListBaseBeanList.get(0);
										if (model != null) {
											diyitiaoqihao = model.getIssue();
											String realResult = model
													.getRealResult().replace(
															",", " ");
											String sumValue = model
													.getSumValue();

											if (sumValue != null
													&& !("".equals(sumValue))) {
												diyitiaojieguo = realResult
														+ "  (和:" + sumValue
														+ ")";

											} else {
												LogUtils.e(TAG, "上期期号没有获取到");
											}
										}
									}
									getPreIssue();
								} else {
									UiUtil.showToast(context, "获取最近10期开奖结" + issueListBean.getMsg());
									LogUtils.e(TAG, "获取最近10期开奖结果getNearlyIssueResultList():" + issueListBean.getMsg());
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
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid);
		LogUtils.i(TAG, "获取彩种的所有玩法getPlaytList()-lotteryid:" + lotteryid);
		LogUtils.i(TAG, "URL:" + AppConstants.URL_GET_PLAYLIST);
		RequestNet.get(context, AppConstants.URL_GET_PLAYLIST, map,
				new StringCallback() {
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
								playStyleBean = gson.fromJson(result,
										PlayStyleBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// dealpeilv handles a null bean, so a response that can't be parsed is
							// only logged there.
							dealpeilv(playStyleBean);
						} else {
							LogUtils.e(TAG, "result:" + result);
						}

					}

				});
	}

	private int getPlayStyleId(int index) {

		int playId = -1;
		// With no play styles yet, a fetch is started and -1 is returned at once; the fetch's
		// dealpeilv then loads every page's rules itself.
		if (playStyleBaseBeans == null || playStyleBaseBeans.size() == 0) {
			getPlaytList();
			LogUtils.e(TAG,
					"getPlayStyleId()-playStyleBaseBeans == null || playStyleBaseBeans.size() == 0");
		} else {// 以前已经获取过彩种玩法了
			if (playStyleBaseBeans != null && playStyleBaseBeans.size() != 0) {

				// An index past the list, such as page 2 with two play styles, returns -1.
				if (index > playStyleBaseBeans.size() - 1) {
					LogUtils.e(TAG, "getPlayStyleId()-下标越界！");
					return playId;
				}

				PlayStyleBaseBean model = playStyleBaseBeans.get(index);
				if (model == null) {
					LogUtils.e(TAG, "getPlayStyleId()-model == null");
					return playId;
				}
				playId = model.getId();
				LogUtils.e(TAG, "getPlayStyleId()-获取到了playId=" + playId);
			}
			LogUtils.e(TAG, "getPlayStyleId()-playId=" + playId);

		}
		return playId;

	}

	/**
	 * 获取投注类型的玩法
	 */
	private void getPlaytListRule(final int index, final int playStyleID) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("playid", "" + playStyleID);
		map.put("roomid", "" + parentid);
		LogUtils.i(TAG, "playid:" + playStyleID);
		LogUtils.i(TAG, "roomid:" + parentid);
		LogUtils.i(TAG, "获取投注类型玩法URL:" + AppConstants.URL_GET_RULELIST);
		RequestNet.get(context, AppConstants.URL_GET_RULELIST, map,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);
					}

					@Override
					public void onResponse(String result) {
						LogUtils.d(TAG, "result:" + result);
						if (result != null && !"".equals(result)) {
							Gson gson = new Gson();
							RuleBean ruleBean = null;
							try {
								ruleBean = gson
										.fromJson(result, RuleBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (ruleBean == null) {
								LogUtils.e(TAG,
										"getCurrSecond-issueTimeBean == null，获取失败");
							} else {
								if (ruleBean.getFlag() == -4) {
									activityStack.backToMain(
											MainActivity.class, context);
								} else if (ruleBean.getFlag() == 0) {
									UiUtil.showToast(context, ""
											+ ruleBean.getMsg());
								} else if (ruleBean.getFlag() == -2) {
									showDownWireDialog();
								} else if (ruleBean.getFlag() == -3) {
									ShowFengjinDialog();
								} else if (ruleBean.getFlag() == 1) {
									RuleBaseBean modelDa = null;
									// index picks which list and adapter receive the rules;
									// roleId, Odds, roleName and playStyleId follow only when that
									// page is the one showing.
									switch (index) {
									case 0:// 大小
										// 加载大小+单双数据
										ruleBaseBeansDa = ruleBean.getResult();
										if (daxiaodanSGridViewAdapter != null) {
											daxiaodanSGridViewAdapter
													.setData(ruleBaseBeansDa);
											daxiaodanSGridViewAdapter
													.notifyDataSetChanged();
										}
										if (ruleBaseBeansDa != null
												&& mCurrentPager == index) {
											// A stored position past the new list's end falls back
											// to the first rule and moves the highlight there.
											if (ruleBaseBeansDa.size() > daxiaoDSPosition) {
												modelDa = ruleBaseBeansDa
														.get(daxiaoDSPosition);

											} else {
												modelDa = ruleBaseBeansDa
														.get(0);
												daxiaodanSGridViewAdapter
														.setSelection(0);
											}

											String winNumber = modelDa
													.getWinNumber();
											roleId = "" + modelDa.getId();
											Odds = "" + modelDa.getOdds();
											roleName = modelDa.getName();
											tv_introduce_daxiao
													.setText("中奖和值：" + winNumber);// 中奖号码或赔率
											playStyleId = modelDa.getPlayId();
										}
										break;

									case 1:// 彩数字
										ruleBaseBeansCai = ruleBean
												.getResult();
										if (caishuziGridViewAdapter != null) {
											caishuziGridViewAdapter
													.setData(ruleBaseBeansCai);
											caishuziGridViewAdapter
													.notifyDataSetChanged();

											if (ruleBaseBeansCai != null
													&& mCurrentPager == index) {
												if (ruleBaseBeansCai.size() > caishuziPosition) {
													modelDa = ruleBaseBeansCai
															.get(caishuziPosition);
												} else {
													modelDa = ruleBaseBeansCai
															.get(0);
													caishuziGridViewAdapter
															.setSelection(0);
												}
												String winNumber = modelDa
														.getWinNumber();
												roleId = "" + modelDa.getId();
												Odds = "" + modelDa.getOdds();
												roleName = modelDa.getName();
												tv_introduce_daxiao
														.setText("中奖和值：" + winNumber);// 中奖号码或赔率
												playStyleId = modelDa.getPlayId();
											}
										}
										break;

									case 2:// 特殊玩法
										ruleBaseBeansTe = ruleBean.getResult();
										if (teshuWanFGridViewAdapter != null) {
											teshuWanFGridViewAdapter
													.setData(ruleBaseBeansTe);
											teshuWanFGridViewAdapter
													.notifyDataSetChanged();

											if (ruleBaseBeansTe != null
													&& mCurrentPager == index) {
												if (ruleBaseBeansTe.size() > teshuWFPosition) {
													modelDa = ruleBaseBeansTe
															.get(teshuWFPosition);
												} else {
													modelDa = ruleBaseBeansTe
															.get(0);
													teshuWanFGridViewAdapter
															.setSelection(0);
												}
												String winNumber = modelDa
														.getWinNumber();
												roleId = "" + modelDa.getId();
												Odds = "" + modelDa.getOdds();
												roleName = modelDa.getName();
												tv_introduce_daxiao
														.setText("中奖和值：" + winNumber);// 中奖号码或赔率
												playStyleId = modelDa.getPlayId();
											}
										}
										break;

									default:
										break;
									}
								}
							}
						} else {
							LogUtils.e(TAG, "result:" + result);
						}

					}

				});
	}

	private void setGoTouzhuBtnIsEnable(boolean can) {
		// Disabling also calls RequestNet.cancelTag with this context, so that call happens at the
		// start of every normal bet.
		if (can) {
			btn_touzhu1.setBackgroundResource(R.drawable.btn_bg_touzhu1);
		} else {
			btn_touzhu1.setBackgroundResource(R.drawable.img_cjf_tk_touzhu_hui);
			RequestNet.cancelTag(context);
		}
		btn_touzhu1.setEnabled(can);
	}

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

	private class EmojiPagerAdapter extends FragmentPagerAdapter {

		public EmojiPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return emojifragments.get(position);

		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate its pages whenever the adapter is
			// notified, so a rebuilt sticker list is shown at once.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return emojifragments == null ? 0 : emojifragments.size();
		}

	}

	/**
	 * 获取房间内的前十条聊天记录
	 */
	private void getTopTenChats() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pagesize", "10");
		params.put("page", page + "");
		params.put("roomid", roomId + "");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ROOM_TOP_TEN_CHATS);
		RequestNet.get(context,
				AppConstants.URL_GET_ROOM_TOP_TEN_CHATS, params,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getNextIssue-result:" + e);
						// Success or failure, this response sets isTopTen and starts the first
						// XMPP login; onResume reconnects only after isTopTen is set.
						isTopTen = true;
						if (connection == null) {
							connectToXmpp();
						} else {
							if (!connection.isConnected()) {
								connectToXmpp();
							}
						}
					}

					@Override
					public void onResponse(String result) {
						LogUtils.e(TAG, "getNextIssue-result:" + result);
						isTopTen = true;
						if (connection == null) {
							connectToXmpp();
						} else {
							if (!connection.isConnected()) {
								connectToXmpp();
							}
						}

						if (result != null && !"".equals(result)) {
							Gson gson = new Gson();
							ChatMsgModel model = null;
							try {
								model = gson.fromJson(result,
										ChatMsgModel.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (model == null) {
								UiUtil.showToast(context, "获取失败");
							} else {
								if (model.getFlag() == 0) {
									UiUtil.showToast(context,
											"" + model.getMsg());
								} else if (model.getFlag() == -4) {
									activityStack.backToMain(MainActivity.class, context);
								} else if (model.getFlag() == -2) {
									showDownWireDialog();
								} else if (model.getFlag() == -3) {
									ShowFengjinDialog();
								} else if (model.getFlag() == 1) {
									ArrayList<ChatMsgEntity> data = model
											.getResult();
									// History entries whose nickname equals this user's are marked
									// as own and sent, others as incoming; the match is by
									// nickname, not member id.
									for (int i = 0; i < data.size(); i++) {
										ChatMsgEntity chatMsgEntity = data
												.get(i);
										if (chatMsgEntity != null) {
											String nickNameStr = chatMsgEntity
													.getNickname();
											LogUtils.d(TAG, "nickNameStr:"
													+ nickNameStr);
											if (nickNameStr.equals(nickName)) {
												chatMsgEntity.setComMsg(1);
												chatMsgEntity
														.setIsSendMsg(1);
											} else {
												chatMsgEntity.setComMsg(0);
											}
											groupData.add(chatMsgEntity);

										}
									}

									if (groupchatMsgViewAdpater != null) {
										groupchatMsgViewAdpater
												.setData(groupData);
										groupchatMsgViewAdpater
												.setCount(groupData.size());
										groupchatMsgViewAdpater
												.notifyDataSetChanged();

										// 保证listview跳到最后一条
										int adapterCount = groupchatMsgViewAdpater
												.getCount();
										// Selecting adapterCount, one past the last index, puts
										// the list at its end once the history is shown.
										list_group_chat
												.setSelection(adapterCount);
										LogUtils.i(
												TAG,
												"getTopTenChats()-groupData.size():"
														+ groupData.size());
										LogUtils.i(TAG,
												"getTopTenChats()-adapterCount:"
														+ adapterCount);
									}

								}
							}

						} else {
							LogUtils.e(TAG, "result:" + result);
						}
					}
				});

	}

	/**
	 * 获取用户身上的钱额
	 */
	private void getUserAmount() {
		// The label shows a loading text until dealUserAmount writes the balance; a failed request
		// leaves that text in place.
		txt_money_left.setText("获取中...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("guid", guid + "");

		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_USER_AMOUNT);
		RequestNet.get(context,
				AppConstants.URL_GET_USER_AMOUNT, params,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {

						LogUtils.e(TAG, "获取失败,getUserAmount-result:" + e);
					}

					@Override
					public void onResponse(String result) {

						LogUtils.d(TAG, "result:" + result);
						Gson gson = new Gson();
						BaseDataObject baseDataObject = null;

						try {
							baseDataObject = gson.fromJson(result,
									BaseDataObject.class);
						} catch (Exception e) {
							e.printStackTrace();
						}

						dealUserAmount(baseDataObject);
					}
				});
	}

	private void initFace() {

		img_face.setBackgroundColor(0xFFD3D3D3);
		img_emoji.setBackgroundColor(0);
		vp_emoji.setVisibility(View.GONE);
		viewPagerFace.setVisibility(View.VISIBLE);
		layoutDotsFace.removeAllViews();
		fragments = new ArrayList<FaceFragment>();
		List<FaceBean> allFaces = FaceUtil.getFaceList(context,
				"face_default_string");
		int allSize = 0;// 表情包要分成的页数
		if (allFaces != null) {
			// 27 faces per page plus a delete cell; the page count rounds up, so 60 faces give 3
			// pages cut at 0-27, 27-54 and 54-60.
			if (allFaces.size() % 27 == 0) {
				allSize = allFaces.size() / 27;
			} else {
				allSize = (allFaces.size() / 27) + 1;
			}
		}
		for (int i = 0; i < allSize; i++) {
			List<FaceBean> tempGridFaces = new ArrayList<FaceBean>();
			int pagerCount = 27 * (i + 1);// 每页27个表情
			if (i == allSize - 1) {
				pagerCount = allFaces.size();
			}
			List<FaceBean> tempList = allFaces.subList(i * 27, pagerCount);
			tempGridFaces.addAll(tempList);
			FaceBean lastBean = new FaceBean();
			lastBean.setKey("[DELETE_ICON]");
			lastBean.setImageName("face_delete");
			tempGridFaces.add(lastBean);
			// A page whose slice holds a single face gets no fragment, though its dot is still
			// added.
			if (tempList != null && tempList.size() > 1) {
				FaceFragment fragment = new FaceFragment();

				fragment.setFaces(tempGridFaces);
				fragment.setHandler(faceHandler);
				fragments.add(fragment);
			}
			layoutDotsFace.addView(createRadioButton());
		}
		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(
				getSupportFragmentManager());
		viewPagerFace.setAdapter(viewPagerAdapter);
		viewPagerFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) layoutDotsFace.getChildAt(position))
						.setChecked(true);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Checks the first dot, so at least one face is required for that dot to exist.
		RadioButton radioButton = (RadioButton) layoutDotsFace.getChildAt(0);
		radioButton.setChecked(true);
	}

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
		// 每8个表情分成一页
		List<FaceBean> tempList = new ArrayList<FaceBean>();
		for (int i = 0; i < allFaces.size(); i++) {
			tempList.add(allFaces.get(i));
			// A page closes every 8 stickers or at the last one, so 20 stickers give pages of 8, 8
			// and 4; each page gets emojiHandler, so a tap sends immediately.
			if (tempList.size() == 8 || i == allFaces.size() - 1) {
				EmojiFragment fragment2 = new EmojiFragment();
				fragment2.setFaces(tempList);
				fragment2.setHandler(emojiHandler);
				emojifragments.add(fragment2);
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
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	private void sendMsg(String key) {
		LogUtils.d(TAG, "发送动态表情");
		if (!CustomApplication.app.isNetConnect) {
			UiUtil.showToast(context, "请检查您的网络");
		} else {
			// 判断是否被禁言
			if (1 == userNoBibiState) {
				UiUtil.showToast(context, "您已被禁言");
			} else {
				// Stickers go out as type "3", set through setMessagetype and also through addBody
				// with "messagetype"; the body is the sticker key.
				org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(
						roomId + "@" + HOST,
						org.jivesoftware.smack.packet.Message.Type.groupchat);
				msg.setMessagetype("3");
				msg.setMemberid(memberId + "");
				msg.setRoomid(roomId);
				msg.setMessagedirect("1");
				msg.setBody(key);
				msg.setFrom(USERNAME + "@" + HOST);
				msg.addBody("messagetype", "3");
				try {
					// Unlike sendMsg, a null connection asks the user to confirm a reconnect and
					// nothing is appended; only a successful send adds the sticker to the list.
					if (connection == null) {
						LogUtils.e(TAG, "connection = null");
						myDialogCancelAndOk.setMessage("聊天连接失败，确认是否重连");
						myDialogCancelAndOk.show();
						myDialogCancelAndOk.btn_confirm
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										myDialogCancelAndOk.dismiss();
										connectToXmpp();
									}
								});
					} else {
						connection.sendPacket(msg);
						LogUtils.d(TAG, "发送XMPP动态表情消息成功：" + key);
						ChatMsgEntity model = new ChatMsgEntity();
						model.setBody(key);
						model.setMessagetype("3");
						model.setComMsg(1);
						model.setUser_name(USERNAME);
						model.setPicurl(userLogo);
						model.setNickname(nickName);
						model.setSendtime(DateUtil.getNowTime() + "");
						model.setUsergrade(myGrade);

						groupData.add(model);
						// 发送内容清空，文本框失去焦点
						edit_shuru.setText("");
						closeWindowSoftInput(edit_shuru);
						isRepeatMsg = false;
						model.setIsSendMsgRepeat(1);
						refeshChatListView();
					}

				} catch (Exception e) {
					LogUtils.e(TAG, "发送失败");
					e.printStackTrace();
				}
			}

		}
	}

	@SuppressWarnings("deprecation")
	private RadioButton createRadioButton() {
		// A 20 by 20 pixel dot with a 5-pixel right margin; the empty BitmapDrawable removes the
		// radio circle so the selector background alone shows the checked state.
		RadioButton radioButton = new RadioButton(this);
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(20,
				20);
		layoutParams.rightMargin = 5;
		radioButton.setLayoutParams(layoutParams);
		radioButton.setButtonDrawable(new BitmapDrawable());
		radioButton
				.setBackgroundResource(R.drawable.selector_radiobuton);
		return radioButton;
	}

	private void deleOneString() {
		int edittextCursor = edit_shuru.getSelectionStart();
		Editable beforeTextEditable = edit_shuru.getText();
		String beforeTextString = edit_shuru.getText().toString();
		// A ']' just before the cursor deletes back to the last '[' as one face key: "hi[ab]" with
		// the cursor at 6 becomes "hi". Otherwise one character goes, and nothing at position 0.
		String tempString = beforeTextString.substring(0, edittextCursor);
		int start = tempString.lastIndexOf("]");
		int end = tempString.lastIndexOf("[");
		if (start == edittextCursor - 1) {
			if (end != -1) {
				beforeTextEditable.delete(end, edittextCursor);
			} else {
				if (edittextCursor != 0)
					beforeTextEditable.delete(edittextCursor - 1,
							edittextCursor);
			}
		} else {
			if (edittextCursor != 0)
				beforeTextEditable.delete(edittextCursor - 1, edittextCursor);
		}
	}

	/** 当手机有返回键按下时在自己的界面上写处理事件 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// Back first closes the face panel and consumes the key; otherwise the activity is
			// finished through CustomApplication and the event still goes to super.
			if (lin_face.getVisibility() == View.VISIBLE) {
				lin_face.setVisibility(View.GONE);
				return true;
			}
			CustomApplication.app.finishActivity(this);

		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * 断开连接
	 */
	private void disConnectionToXmpp() {
		try {
			// connectionClosed in connectionListener also clears the field when Smack reports a
			// close.
			if (connection != null) {
				connection.disconnect();
			}
			connection = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户禁言状态
	 */
	private void getUserNobibiState() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberid", memberId + "");
		LogUtils.d(TAG, "获取用户禁言状态URL:" + AppConstants.URL_GET_NOWORD_USER_STATE);
		RequestNet.get(context,
				AppConstants.URL_GET_NOWORD_USER_STATE, params,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {

						LogUtils.e(TAG, "获取禁言状态失败,getUserNobibiState-result:"
								+ e);
					}

					@Override
					public void onResponse(String result) {
						LogUtils.d(TAG, "result:" + result);
						Gson gson = new Gson();
						NobibiBean nobibiBean = null;
						try {
							nobibiBean = gson.fromJson(result,
									NobibiBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (nobibiBean != null) {
							if (nobibiBean.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class, context);
							} else if (nobibiBean.getFlag() == 0) {
								UiUtil.showToast(context,
										"" + nobibiBean.getMsg());
							} else if (nobibiBean.getFlag() == -2) {
								showDownWireDialog();
							} else if (nobibiBean.getFlag() == -3) {
								ShowFengjinDialog();
							} else if (nobibiBean.getFlag() == 1) {
								LogUtils.i(TAG, "获取禁言状态成功");
								NobibiBaseModel model = nobibiBean
										.getResult();
								if (model == null) {
									LogUtils.e(TAG, "获取禁言状态model==null");
								} else {
									// Stores the state, reason and end time;
									// setNobibiStateByServerTime recomputes the state from the end
									// time each time dealNowPreData runs.
									userNoBibiState = model.getState();
									userNoBibireason = model.getReason();
									userNoBibiEndTime = model.getEndtime();
								}
								LogUtils.i(TAG, "userNoBibiState:"
										+ userNoBibiState);
								LogUtils.i(TAG, "reason:" + userNoBibireason);
								LogUtils.i(TAG, "userNoBibiEndTime:"
										+ userNoBibiEndTime);
							}

						}
					}
				});

	}

	class CurrentIssueTimerTask extends TimerTask {
		@Override
		public void run() {
			// Posts each tick to handlerCurrentIssue; dealNowPreData schedules it at a fixed
			// one-second rate.
			handlerCurrentIssue.sendEmptyMessage(0);
		}

	}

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

		// bodyStr is a shared field: it is composed now and read by sendNobibiMsg only when the
		// server answers flag 1, so the broadcast text is that of the latest ban or mute action.
		// State 3 is sent with an empty ban type.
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
		// Types 0 to 3 from the dialog map to one hour, day, month or year in the text and are
		// sent as banType; an empty reason becomes "无", so type 1 with no reason reads
		// "…时长一天，禁言理由：无".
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
		// Restarts the connection check; get4 then loads the issue, previous draw, balance and
		// play data in one request, while recent results, last issue's profit and the mute state
		// are fetched separately.
		mIsRunXmpp = true;
		if (mXmppHandler != null) {
			mXmppHandler.postDelayed(mXmppThread, mConnectTime);
		}
		get4();
		// 获取最新开奖结果
		getNearlyIssueResultList();
		getPreProfitAndLoseMoney();
		// 获取当前房间的用户的禁言状态
		getUserNobibiState();
		// Reconnects only after the history load has finished once, so the first login still waits
		// for getTopTenChats.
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

		// When the previous result still shows the placeholder, the recent-results list is
		// requested a second time.
		String jieguo = txt_pre_issue_no.getText().toString().trim();
		String moren = "?  ?  ?  ?  ?  (和:?)";
		if (moren.equals(jieguo)) {
			getNearlyIssueResultList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsRunXmpp = false;
		// Only the open-issue countdown stops; the sealed-period and polling tasks keep running,
		// and for lottery id 6 get4 in onResume restarts the countdown from the server's remaining
		// seconds.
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
		// Teardown runs chat, Timer, tasks, network receiver and connection check in turn; the
		// Timer is set to null so late handler messages skip scheduling.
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
			// Both sides are in seconds: server milliseconds divided by 1000 against the end time
			// string. 1000 against an end of 1600 keeps the user muted, against 900 unmutes; a
			// non-numeric end time leaves the state as it was. serverDate is set by dealNowPreData
			// just before this call.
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
		// The same connectivity action MyReceiver checks; the receiver stays registered until
		// onDestroy.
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
			// Posts to the list's message queue, so this may be called from any thread.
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
				dismissLoadingDialog();
				LogUtils.e(TAG, "获取失败,get4-result:" + result);
			}

			@Override
			public void onResponse(String result) {
				LogUtils.e(TAG, "get4-result:" + result);
				// The loading dialog is dismissed on any response; connectToXmpp also dismisses it
				// after a login.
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
							myGrade = getTotalInfoBean.getUsergrade();
							// Each part goes through the handler its separate request uses:
							// dealNowPreData, dealPreDate, dealUserAmount and dealpeilv, in that
							// order.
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
			if (issueBean.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else {
				IssueBaseBean issueBaseBean = issueBean.getResult();
				// 服务器当前时间
				String currentServerTime = issueBean.getCurtime();
				LogUtils.i(TAG, "currentServerTime:" + currentServerTime);
				// The server time must read "yyyy-MM-dd HH:mm:ss"; its first 11 characters, the
				// date and a space, are joined with fixed times below to build the sale window.
				serverDate = DateUtil.getDateFromTimeString(currentServerTime, "yyyy-MM-dd HH:mm:ss");
				// 根据服务器时间和用户禁言的结束时间设置禁言状态
				setNobibiStateByServerTime();
				String startDateStr = currentServerTime.substring(0, 11);
				if ("6".equals(lotteryid)) { // 开售时间 09:50-01:55(次日)
					tv_game_time.setText("本游戏开售时间为09：50-01：55(次日)");
					Date startDate = DateUtil.getDateFromTimeString(startDateStr + "09:50:00", "yyyy-MM-dd HH:mm:ss");
					Date endDate = DateUtil.getDateFromTimeString(startDateStr + "01:55:00", "yyyy-MM-dd HH:mm:ss");
					Calendar calendar = new GregorianCalendar();
					calendar.setTime(endDate);
					// calendar.add(5, …) moves by whole days, 5 being Calendar.DATE. The first
					// window runs from today 09:50 to tomorrow 01:55; if the server time misses
					// it, the second runs from yesterday 09:50 to today 01:55, which covers the
					// hours after midnight.
					calendar.add(5, 1);// 把日期往后增加一天.整数往后推,负数往前移动
					endDate = calendar.getTime(); // 这个时间就是日期往后推一天的结果
					isInDate = DateUtil.isInDate(serverDate, startDate, endDate);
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
								// The issue is set only while all three room limits are nonzero as
								// ints; a minimum of 0.5 truncates to 0 and leaves the issue
								// unset.
								if ((int) minsinglebe != 0 && (int) singlebet != 0 && (int) sumbet != 0) {
									currentIssue = issueBaseBean.getIssue();
									txt_current_issue.setText(currentIssue);
									// Only lottery id 6 starts the countdown here.
									if ("6".equals(lotteryid)) {
										// The countdown ends 30 seconds before the server's
										// deadline, plus 2: a server second of 150 gives timeLeft
										// 122 and a sealed period of 30. With 20 seconds left,
										// timeLeft is -8 and thirtySecond 20, so the first tick
										// seals at once for the remaining 20 seconds.
										timeLeft = issueBean.getSecond() + 2 - 30;
										thirtySecond = 30;
										if (issueBean.getSecond() <= 30) {
											thirtySecond = issueBean.getSecond();
										}
										if (timer != null) {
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

	private void dealPreDate(IssueBean preDateIssueNum) {
		if (preDateIssueNum == null) {
			// A null bean, as from a get4 response without a previous-issue part, triggers a
			// separate getPreIssue.
			getPreIssue();
			LogUtils.e(TAG, "获取失败");
		} else {
			if (preDateIssueNum.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else if (preDateIssueNum.getFlag() == 0) {

			} else if (preDateIssueNum.getFlag() == -2) {
				showDownWireDialog();
			} else if (preDateIssueNum.getFlag() == -3) {
				ShowFengjinDialog();
			} else {
				IssueBaseBean issueBaseBean = preDateIssueNum.getResult();

				String resultTIME = "";
				if (preDateIssueNum.getFlag() == 1 && issueBaseBean != null) {
					preIssue = issueBaseBean.getIssue();
					String resultTime = issueBaseBean.getResult_Time();
					LogUtils.i(TAG, "resultTime:" + resultTime);
					if (resultTime == null || "".equals(resultTime)) {
					} else {
						// Characters 11 to 16 of a "yyyy-MM-dd HH:mm:ss" time are its "HH:mm"
						// part.
						resultTIME = resultTime.substring(11, 16);
						LogUtils.i(TAG, "resultTIME:" + resultTIME);
					}
					String realResult = issueBaseBean.getRealResult().replace(
							",", " ");
					String sumValue = issueBaseBean.getSumValue();
					int status = issueBaseBean.getStatus();

					String nowxianshi = txt_pre_issue.getText().toString();
					// A new issue first resets the result to the placeholder; the red spans 9-13
					// and 18-19 cover its fourth and fifth '?' and the sum '?'.
					if (!preIssue.equals(nowxianshi)) {
						txt_pre_issue.setText("" + preIssue);
						SpannableStringBuilder style1 = new SpannableStringBuilder(
								"?  ?  ?  ?  ?  (和:?)");

						style1.setSpan(
								new ForegroundColorSpan(Color.RED),
								9,
								13,
								android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 值
						style1.setSpan(
								new ForegroundColorSpan(Color.RED),
								18,
								19,
								android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 和
						txt_pre_issue_no.setText(style1);
					}

					SpannableStringBuilder style;
					if (sumValue != null && !"".equals(sumValue)) {
						String Shangqijieguo = txt_pre_issue_no.getText()
								.toString();

						String popShangqijieguo = realResult;

						// For "1 2 3 4 5" with sum "15" the text is "1 2 3 4 5  (和:15)": span 6-9
						// colors "4 5", and 14-16 the two sum digits, or 14-15 for a one-digit
						// sum. These offsets hold for one-digit numbers.
						if (!popShangqijieguo.equals(Shangqijieguo)) {
							style = new SpannableStringBuilder(
									popShangqijieguo + "  (和:" + sumValue + ")");

							// 设置指定位置文字的颜色
							if (sumValue.length() == 1) {
								style.setSpan(
										new ForegroundColorSpan(Color.RED),
										6,
										9,
										android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 值
								style.setSpan(
										new ForegroundColorSpan(Color.RED),
										14,
										15,
										android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 和

							} else {
								style.setSpan(
										new ForegroundColorSpan(Color.RED),
										6,
										9,
										android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 值
								style.setSpan(
										new ForegroundColorSpan(Color.RED),
										14,
										16,
										android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 和
							}

							txt_pre_issue_no.setText(style);
						}

						// The draw notice is posted only when an issue sealing asked for it and
						// the new issue's countdown is already positive.
						if (shangqijieguoisShowing) {
							if (timeLeft > 0) {
								// 发送群通知该期号投注
								String body = "【" + preIssue + "期】" + "开奖"
										+ "[" + resultTIME + "]:" + realResult
										+ "(和:" + sumValue + ")";
								sendTouzhuRemindMsg(body);
								shangqijieguoisShowing = false;
							}
						}
					} else {
						LogUtils.e(TAG, "sumValue==null");
					}

					// Status 4 or above ends polling early and only then refreshes the balance and
					// last issue's profit; without a running poll nothing extra is fetched.
					if (status >= 4) {
						if (twoMinutesTimerTask != null) {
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

	private void dealUserAmount(BaseDataObject baseDataObject) {
		if (baseDataObject != null) {
			if (baseDataObject.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else {
				baseDataObject.getFlag();
				if (baseDataObject.getFlag() == -2) {
					showDownWireDialog();
				} else if (baseDataObject.getFlag() == -3) {
					ShowFengjinDialog();
				} else if (baseDataObject.getFlag() == 1) {
					String result = baseDataObject.getResult();
					LogUtils.d("获取成功", "getUserAmount()-result:" + result);
					// The raw string is kept for the bet checks, and the label shows
					// UiUtil.savePoint(…, 2) with the unit; a non-numeric value keeps the string
					// but leaves the label unchanged.
					userAmount = result;
					try {
						double userAmountD = Double.parseDouble(userAmount);
						txt_money_left.setText(UiUtil.savePoint(userAmountD, 2)
								+ "元宝");
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void dealpeilv(PlayStyleBean playStyleBean) {
		if (playStyleBean == null) {
			LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
		} else {
			if (playStyleBean.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else if (playStyleBean.getFlag() == 0) {
				UiUtil.showToast(context, " 解析赔率" + playStyleBean.getMsg());
			} else if (playStyleBean.getFlag() == -2) {
				showDownWireDialog();
			} else if (playStyleBean.getFlag() == -3) {
				ShowFengjinDialog();
			} else if (playStyleBean.getFlag() == 1) {

				// Stores the play styles and requests each one's rules by index; getPlayStyleId(i)
				// now finds the list filled and returns the style's id. Nothing is loaded while
				// myOddsPopuWindow is null.
				playStyleBaseBeans = playStyleBean.getResult();
				if (myOddsPopuWindow != null) {
					myOddsPopuWindow.setPlayStyleData(playStyleBaseBeans);
					if (playStyleBaseBeans.size() != 0) {
						int playStyleID;
						for (int i = 0; i < playStyleBaseBeans.size(); i++) {
							playStyleID = getPlayStyleId(i);
							getPlaytListRule(i, playStyleID);
						}
					}
				} else {
					LogUtils.e(TAG, "playStyleBaseBeans==null");
				}
			}
		}
	}

	private void touzhuAction(final String roleId,final  String Odds,final  String roleName,final  String touzhuJine,final int playStyleId) {
		// Both bet paths end here. The amount field is cleared first, and every rejection calls
		// setTouzhuBut so the button that started the bet is enabled again.
		if (edit_jine != null) {
			edit_jine.setText("");
		}

		// 封盘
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
			return;
		}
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
		} else {
			try {
				double touzhuJineD = Double.parseDouble(touzhuJine);
				LogUtils.e(TAG, "userAmount:" + userAmount);
				// Checks run in order: at least minsinglebe, at most singlebet compared as ints,
				// then at most the balance. With a minimum of 10 and a cap of 500, "5" is refused,
				// "500.9" passes as 500, and "501" is refused.
				if (touzhuJineD < minsinglebe) {
					myDialog1.setMessage("单笔投注金额不能小于"
							+ (int) minsinglebe + "元宝");
					myDialog1.show();
					myDialog1
							.btn_confirm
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
					myDialog1
							.btn_confirm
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
			try {
				double touzhuJineD = Double.parseDouble(touzhuJine);
				double userAmountD = Double.parseDouble(userAmount);
				// An amount above the balance opens the top-up dialog and closes any open follow
				// dialog.
				if (touzhuJineD > userAmountD) {
					LogUtils.e("" + TAG, "投注金额" + touzhuJineD);
					LogUtils.e("" + TAG, "用户余额" + userAmountD);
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

			// The rule goes out as betstr "name,rule id,odds,amount" with buytype 3; mDataHandler
			// expects the response with what 1 and this map as msg.obj.
			Map<String, String> map = new HashMap<String, String>();

			map.put("lotteryid", lotteryid);
			map.put("memberid", memberId + "");
			map.put("playid", playStyleId + "");
			map.put("ruleid", roleId + "");
			map.put("roomid", roomId + "");
			map.put("issue", currentIssue + "");
			map.put("Odds", Odds + "");
			map.put("buytype", 3 + "");
			map.put("betstr", roleName + "," + roleId + "," + Odds + ","
					+ touzhuJine);
			map.put("money", touzhuJine + "");
			map.put("rolename", roleName);
			mApiClientVolley.send(mDataHandler, "list_address_tag", 1,
					map, this, AppConstants.URL_BETTING_ORDER);

		}


	}

	private void dealData(final String s , Map<String, String> map) {
		// Runs for every bet response: closes the follow dialog and the betting panel, re-enables
		// the button that started the bet, and hides the keyboard before reading the flag.
		gentouDialog.dismiss();
		setTouzhuBut();

		if (popupWindowTouzhu != null && popupWindowTouzhu.isShowing()) {
			popupWindowTouzhu.dismiss();
		}
		closeWindowSoftInput(edit_jine);
		LogUtils.d(TAG, "result:" + s);
		if (s != null && !"".equals(s)) {
			Gson gson = new Gson();
			TouzhuBean touzhuBean = null;
			try {
				touzhuBean = gson.fromJson(s, TouzhuBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (touzhuBean == null) {
				LogUtils.e(TAG, "getCurrSecond-touzhuBean == null，获取失败");
			} else {
				int code = touzhuBean.getFlag();
				switch (code) {
				case -4:
					activityStack.backToMain(MainActivity.class, context);
					break;
				case -2:
					showDownWireDialog();

					break;
				case -3:
					ShowFengjinDialog();
					break;
				case 1:// 投注成功
					LogUtils.d(TAG, "投注成功");
				{
					// Flag 1 takes the new balance from leftmoney when present; otherwise the
					// stored balance is reformatted as it is.
					if (touzhuBean.getLeftmoney() != null) {// 将投注接口
															// 返回的余额直接显示在屏幕上
						String result = touzhuBean.getLeftmoney();
						LogUtils.d("获取成功", "投注接口返回的余额" + result);
						userAmount = result;
					}
					try {
						double userAmountD = Double.parseDouble(userAmount);
						txt_money_left.setText(UiUtil.savePoint(userAmountD, 2)
								+ "元宝");
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					String touzhuQihao = map.get("issue");
					String touzhuType = map.get("rolename");
					String touzhujine = map.get("money");
					String touzhuPlayId = map.get("playid");
					String touzhuOdds = map.get("Odds");
					String touzhuRoleId = map.get("ruleid");
					// The body joins the request's issue, rule name, amount, play id, odds and
					// rule id with "@", then the username, which is the layout gentou splits; it
					// is appended locally as this user's type "2" entry.
					String body = touzhuQihao + "@" + touzhuType + "@"
							+ touzhujine + "@" + touzhuPlayId + "@"
							+ touzhuOdds + "@" + touzhuRoleId + "@"+USERNAME;

					LogUtils.i(TAG, "sendTouzhuToXmpp()-body:" + body);
					ChatMsgEntity coMsg = new ChatMsgEntity();
					coMsg.setBody(body);
					coMsg.setMessagetype("2");
					coMsg.setMemberid(memberId);
					coMsg.setComMsg(1);
					coMsg.setNickname(nickName);
					coMsg.setUsergrade(myGrade);
					coMsg.setPicurl(userLogo);
					coMsg.setSendtime(DateUtil.getNowTime() + "");
					coMsg.setComMsg(1);

					groupData.add(coMsg);
					isRepeatMsg = false;
					coMsg.setIsSendMsgRepeat(1);

					refeshChatListView();
				}

					break;
				// Flag 0 also updates the balance but shows the server message; flag 100 only
				// shows the message.
				case 0:
					if (touzhuBean.getLeftmoney() != null) { // 将投注接口
																// 返回的余额直接显示在屏幕上
						String result = touzhuBean.getLeftmoney();
						LogUtils.d("获取成功",
								"投注接口返回的余额"
										+ result);
						userAmount = result;
					}
						try {
							double userAmountD = Double.parseDouble(userAmount);
							txt_money_left.setText(UiUtil
									.savePoint(userAmountD, 2)
									+ "元宝");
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

					break;
				case 100:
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
					break;
				default:
					break;
				}
			}
			} else

			{
				LogUtils.e(TAG, "result:" + s);
			}

	}

	@Override
	public void onStop() {
		// Stops the periodic reconnect check while the screen isn't visible; onResume sets the
		// flag again.
		mIsRunXmpp = false;
		super.onStop();
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Keeps CustomApplication.app.isNetConnect in step with the network for the three user
			// send paths; a network type of -1 counts as no network. Only a connection that exists
			// but is down is reconnected here; a null one is left to mXmppThread.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (SystemHelper.isConnected(context)) {
					if (SystemHelper.getNetworkType(context) != -1) {// 有网络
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

				} else {
					CustomApplication.app.isNetConnect = false;
				}
			}
		}
	}
}
