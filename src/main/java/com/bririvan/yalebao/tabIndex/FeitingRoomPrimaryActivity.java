/*
 * Runs a betting chat room screen: a group chat carried over XMPP through Smack, a countdown for
 * the current lottery issue, the latest draw with a ship race animation, and a popup for placing
 * bets on six play pages. HTTP callbacks (get4, getCurrentIssue, getPreIssue and others) feed
 * dealNowPreData, dealPreDate, dealUserAmount and dealPkPeiLv. Those set the shared fields
 * currentIssue, timeLeft, userAmount and playStyleBaseBeans that the rest of the screen reads. One
 * Timer drives three tasks that only post to main-thread Handlers: a one-second countdown, a
 * closed phase that then refetches both issues, and a five-second poll for the previous result.
 * Bets are checked locally, sent to the betting endpoint and, on success, appended to groupData as
 * type-2 chat entries whose @-separated body is the shape gentou parses when such a row is tapped.
 */
package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.CaihezhiGridViewAdapter;
import com.bririvan.yalebao.adapter.CateListAdapter;
import com.bririvan.yalebao.adapter.KaijiangListAdapter;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter;
import com.bririvan.yalebao.adapter.PkCaiNumGridViewAdapter;
import com.bririvan.yalebao.adapter.PkCaiZuheGridViewAdapter;
import com.bririvan.yalebao.adapter.PkGroupChatMsgViewAdpater;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter2;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter3;
import com.bririvan.yalebao.adapter.TouzhuViewPagerAdapter;
import com.bririvan.yalebao.adapter.TeshuWanFGridViewAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.car.DynamicWeatherCloudyView;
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
import com.bririvan.yalebao.tabMine.JiResultActivity;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.SystemHelper;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.tools.Utility;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.volley.ApiClientVolley;
import com.bririvan.yalebao.weight.AlwaysMarqueeTextView;
import com.bririvan.yalebao.weight.KeyboardLayout;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogCancelAndOk;
import com.bririvan.yalebao.weight.MyDialogForbidBibi;
import com.bririvan.yalebao.weight.MyDialogYuECharge;
import com.bririvan.yalebao.weight.MyOddsPopuWindow;
import com.bririvan.yalebao.weight.NewMyOddsPopuWindow;
import com.bririvan.yalebao.weight.OkAndCanleDialog;
import com.bririvan.yalebao.weight.RollView;
import com.bririvan.yalebao.weight.WheelView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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

public class FeitingRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, ShipGameView.ShipCallBack {
    /**
     * XMPP host from AppConstants.IMIP. It also forms the domain part of the room address
     * (roomId@HOST) and of the sender address (USERNAME@HOST) on every packet this screen builds,
     * so changing it moves both the server and the addressing at once.
     */
    public  static final String HOST = AppConstants.IMIP;
    public  static final String SERVICE =  "gmail.com";

    /**
     * The usual XMPP client port. connectToXmpp passes its own literal 5222 rather than this
     * constant, so editing one of the two does not change the other.
     */
    public  static final int PORT = 5222;
    public static int h;
	/**
	 * Limit on the reconnects that connectionListener starts by itself. xmppConnCount is compared
	 * against it and is reset to 0 only in reconnectionSuccessful, so after three counted failures
	 * the listener stops retrying. The other callers of connectToXmpp (mXmppThread,
	 * packetListener, the sends, the sixty-second mark of the countdown and MyReceiver) still
	 * reconnect.
	 */
	private final int XMPP_MAX_CONN_COUNT = 3;
    private Context context;
    private RadioGroup layoutDotsFace;
    /**
     * One Timer thread shared by the two-minute, thirty-second and current-issue tasks. Each task
     * only posts a message to a Handler built on the main thread, so all view work stays there.
     * onDestroy cancels it and sets it to null, which is why every schedule call checks for null
     * first: scheduling on a cancelled Timer throws IllegalStateException.
     */
    private Timer timer = new Timer();

    /**
     * The three wheel dialogs are built lazily by showSelectOrderView, showSelectOrderView2 and
     * showSelectOrderView3 and are then reused, so their wheels wva1 to wva3 also stay null until
     * first opened.
     */
    private AlertDialog mSelectOrderWindow;
    private AlertDialog mSelectOrderWindow2;
    private AlertDialog mSelectOrderWindow3;
    /**
     * Confirmation dialog for the pending rows, built once by showWillBuyList. dealData dismisses
     * it after a successful bet, and touzhuAction2 dismisses it when betting turns out to be
     * closed.
     */
    private Dialog mPk10WillBuyDialog;
    /**
     * Full-screen betting popup, null until the first initPkTouzhuView call builds it. dealData
     * checks it for null before dismissing because a bet can also come from gentou before the
     * popup was ever opened.
     */
    private PopupWindow mPk10Dialog;
    public static float mScrW = 0;
    private ApiClientVolley mApiClientVolley;
    private LinearLayout ll_contact_service;
    private LinearLayout lin_face, lin_face2;

    /**
     * Each field holds its running task so that it can be cancelled and so that a second copy is
     * not scheduled. They are nulled after cancel because a cancelled TimerTask throws if it is
     * scheduled again, so a new instance has to be made every time.
     */
    private TimerTask twoMinutesTimerTask;
    private TimerTask thirtySecondTimerTask;
    private TimerTask currentIssueTimerTask;

    private ImageView img_emoji;
    /**
     * Backing list of the chat ListView, shared with groupchatMsgViewAdpater. It grows from the
     * XMPP listener (through runOnUiThread), from local sends, from bet results, from local
     * reminders and from the history fetch, and mItemClickHandler indexes into it by row position.
     */
    private ArrayList<ChatMsgEntity> groupData;
    private PkGroupChatMsgViewAdpater groupchatMsgViewAdpater;

    private RelativeLayout rel_content;
    private ListView list_group_chat;

    private ImageView img_xiala, img_biaoqing, img_touzhu, img_face, img_fasong, img;
    private ImageView iv_title_right;
    private Animation textAnimation;
    private TextView iv_arrow;
    /**
     * Assigned inside setTitle, which init() calls, so onCreate may use it only after init() has
     * run.
     */
    RollView tv_title;
    DynamicWeatherCloudyView view4;
    private TextView tv_tishi;
    private TextView tv_earn_money;
    private ScrollView mScrollView;
    private FaceEditText edit_shuru;

    private MyDialogForbidBibi myDialogForbidBibi;

    private KeyboardLayout rel_root;
    private KeyboardLayout mPkLayout;
    private LinearLayout ll_game_record;
    private LinearLayout ll_before_result;
    private LinearLayout ll_guess_rule;
    private AlwaysMarqueeTextView tv_jinji_tongzhi;
    private int keyHeight;

    private EditText edit_jine; //投注金额
    private EditText mTouzhuEditText;
    /**
     * Guard for startAnmi. It becomes true when the animation starts and false 300 ms after it
     * ends, so a second call in between does nothing.
     */
    boolean isAnimRunning = false;
    private ViewPager mViewPager;
    private ViewPager viewPagerFace;

    private RelativeLayout lin_user_amount;
    private RelativeLayout mAnimLayout;
    /**
     * Own member id from the application's user bean. It is sent with every packet and bet, and
     * packetListener compares incoming type-5 notices against it.
     */
    private int memberId;
    /**
     * Body of the latest notice packet (type 9). packetListener writes it on the Smack thread and
     * getsystemmsg reads it on the main thread.
     */
    private String systemmag;
    /**
     * Read from preferences in onCreate. They are the XMPP login credentials in the default case
     * and the local part of the sender address on outgoing packets.
     */
    public String USERNAME = "";
    public String PASSWORD = "";
    /**
     * A value of 1 blocks sendMsg, sendMsgRePeat and the emoji send. It is set from
     * getUserNobibiState, from setNobibiStateByServerTime and from an incoming type-5 packet aimed
     * at this memberId.
     */
    private int userNoBibiState;
    /**
     * A number of seconds held as text. setNobibiStateByServerTime parses it and compares it with
     * the server time in seconds.
     */
    private String userNoBibiEndTime;
    private String userNoBibireason;
    private LinearLayout lin_0;

    private TextView txt_time_left;
    private TextView txt_money_left;
    private TextView txt_pre_issue;
    private TextView txt_current_issue;
    private TextView txt_pre_issue_no;

    WheelView wva1;
    WheelView wva2;
    WheelView wva3;
    OkAndCanleDialog gentouDialog;

    private Calendar calendar;
    /**
     * Server time parsed from the current-issue response in dealNowPreData.
     * setNobibiStateByServerTime reads it right afterwards.
     */
    private Date serverDate;

    /**
     * Whether the server time lies inside the lottery's sale window, recomputed in dealNowPreData.
     * It starts true, so the bet buttons are usable before the first response; onClick and gentou
     * refuse bets while it is false.
     */
    private boolean isInDate = true;
    /**
     * Lottery id from the intent. It picks the sale window and the countdown offsets in
     * dealNowPreData and which timed notices are posted.
     */
    private String lotteryid;
    private LinearLayout lin_nearly_ten;
    private View viewNearlyTen;

    private TextView tv_introduce_daxiao;
    private TextView tv_introduce_cai;
    private TextView tv_introduce_teshu;
    /**
     * Play styles with their odds lists, filled only by dealPkPeiLv from the get4 response. The PK
     * popup builds one pager page from each of indexes 0 to 5, and onClick refuses to open the
     * popup while the list is empty.
     */
    private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<>();
    /**
     * Rule lists behind the three grids of viewTouzhu; getPlaytListRule replaces them and hands
     * them to their adapters with setData.
     */
    public ArrayList<RuleBaseBean> ruleBaseBeansCai;
    private ArrayList<RuleBaseBean> ruleBaseBeansDa;
    public ArrayList<RuleBaseBean> ruleBaseBeansTe;
	/**
	 * Current single-rule selection, written by getPlaytListRule and, for roleName, also by the
	 * special-play grid listener.
	 */
	int playStyleId = -1;
	String roleId = "";
	String roleName = "";
	String roomId = "";
	String roomName = "";
    private int mPlayStyleId;
    private String mRoleId;
    private String mRoleName;
    private View view_title;
    private PopupWindow popupWindow;
    private View popViewRight;
    /**
     * shangqijieguoisShowing is armed when a countdown ends and cleared once dealPreDate posts the
     * previous result, so each draw is announced once. tingshouisShowing starts true in onCreate
     * and is cleared after the stopped-sale message is queued. fengpanisShowing keeps the closing
     * notice to one per countdown end and is reset on each tick with time left.
     * jianadatouzhuisShowing guards the open-betting message for lotteries 3 and 4.
     */
    private boolean shangqijieguoisShowing = false;//上期结果框 是否栖在
	private boolean tingshouisShowing = false;
	private boolean fengpanisShowing = false;
	private boolean jianadatouzhuisShowing = false;
    private ViewPager vp_emoji;
    private ImageView mShowView, mCloseView;
    private MyDialog1 myDialog1;


    private List<FaceFragment> fragments;
    private List<EmojiFragment> emojifragments;
    private TouzhuViewPagerAdapter pagerAdapter;


    /**
     * Latest draws shown in the recent-draws popup. getNearlyIssueResultList replaces the
     * reference and passes the new list to kaijiangListAdapter.
     */
    private ArrayList<IssueListBaseBean> issueListBaseBeanList = new ArrayList<>();
    private View viewTouzhu;
    private View contentView;
    private View emptyView;
    private PopupWindow popupWindowTouzhu;
    private PopupWindow popupWindowKaijiang;
    private TextView tv_begin_time;
	/**
	 * True while the ship race runs. It is set when the closed phase starts or when dealPreDate
	 * finds no result yet, and cleared when dealPreDate gets a result. It keeps
	 * ship_gameview.start from running twice and hides the big countdown digit.
	 */
	private boolean isMove = false;
	/**
	 * Keeps the open-betting message for lotteries 1 and 7 to one per issue; handler30Second
	 * clears it when the closed phase ends.
	 */
	private boolean touzhuisShowing = false;
    private GridView gv_daxiaodans;
    private GridView gv_caishuzi;
    private GridView gv_teshuwanf;
    View viewDaXiaoDanS;
    View viewCaiShuZ;
    View viewTeShuWanF;

    private CaihezhiGridViewAdapter daxiaodanSGridViewAdapter;
    private CaihezhiGridViewAdapter caishuziGridViewAdapter;

    private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;

    /**
     * One adapter per page of the PK popup, created by the page builders that initFragment calls.
     * clearSelect and the addWillBuyLay methods assume they exist, so they run only after the
     * popup was built.
     */
    PkHeValueGridViewAdapter mAdapter1;
    PkCaiNumGridViewAdapter mAdapter2;
    PkHeValueGridViewAdapter mAdapter3;
    PkHeValueGridViewAdapter mAdapter4;
    PkCaiZuheGridViewAdapter mAdapter5;
    PkHeValueGridViewAdapter mAdapter61;
    PkHeValueGridViewAdapter2 mAdapter62;
    PkHeValueGridViewAdapter3 mAdapter63;

    private MyDialogCancelAndOk myDialogCancelAndOk;

    private ListView list_kaijiang;
    private KaijiangListAdapter kaijiangListAdapter;

    /**
     * Target point for startAnmi; the flight distance is this minus start_X and start_Y.
     */
    private float arr_x;
    private float arr_y;

    private ShipGameView ship_gameview;
    private TextView tv_game_time;
    private MyDialogYuECharge dialogyuECharge;
    float mPosX, mPosY;
    /**
     * Swipe coordinates for setGestureListener. ACTION_DOWN overwrites the 1000 starting values
     * before ACTION_UP reads them.
     */
    float mCurPosX = 1000.0F;
    float mCurPosY = 1000.0F;

    protected int start_X;
    protected int start_Y;
    /**
     * Ten position labels indexed by tag - 1, so a tag of 1, as set by celarMingci and the page
     * builders, selects the first label.
     */
    private static final String[] PLANETS = new String[]{"冠军", "亚军", "第三名", "第四名", "第五名", "第六名",
            "第七名", "第八名", "第九名", "第十名"};
    private WindowManager windowManager;
    private int screenHeight;
    private int screenWidth;
    private String preIssue;

    /**
     * Seconds left before betting closes. dealNowPreData derives it from the server's second value
     * and handlerCurrentIssue subtracts one per tick.
     */
    int timeLeft;

    private Button btn_max_touzhu;
    private Button btn_min_touzhu;
    private Button btn_touzhu1;
    private Button mCancleBut;
    private Button mGoTouZhuBut;
    private Button mResetBut;
    private Button mSureBut;
    private LinearLayout mPkBottomOneLay, mPkBottomTwoLay, mPkNumLayout;
    private TextView mPkNumTv, mTouzhuNumTv, mTimeTv, mPkMoneyTv, mPkPreQiTv, mPkNextQiTv, mPkNextTimeTv;
    private TextView mNumTv1, mNumTv2, mNumTv3;
    private TextView mtv1, mtv2, mtv3, mtv4, mtv5, mtv6, mtv7, mtv8, mtv9, mtv10;
    private ScrollView mPkScrollView1, mPkScrollView2, mPkScrollView3, mPkScrollView4, mPkScrollView5, mPkScrollView6;
    private TextView mPkResultTv1, mPkResultTv2, mPkResultTv3;
    private TextView mPkTigerTv1, mPkTigerTv2, mPkTigerTv3, mPkTigerTv4, mPkTigerTv5;
    private LinearLayout mTopLayout, mBuyListLayout;
    private View mPkView1, mPkView2, mPkView3, mPkView4, mPkView5, mPkView6;
    /**
     * Each layout holds one row view per pending bet on its page. Every row's tag is a Map with
     * bean and money, plus order and orderStr on pages 0 to 2, and showWillBuyList and sureAction
     * read those keys back.
     */
    private LinearLayout mWillBuyLay1, mWillBuyLay2, mWillBuyLay3, mWillBuyLay4, mWillBuyLay5, mWillBuyLay6;
    private ListView mCateListView;
    private CateListAdapter mCateListAdapter;
	private List<Map<String, Object>> mCateList = new ArrayList<Map<String, Object>>();

    /**
     * What values that the chat adapter sends to mItemClickHandler; in all three cases msg.obj
     * must be the Integer row position.
     */
    public static final int MSG_TOUZHU_CLICK = 1;
    public static final int MSG_TOUXIANG_CLICK = 2;
    public static final int MSG_SENDREPEAT_CLICK = 3;
    private String guid = "";
    private String nickName = "";
    private String userLogo = "";

    /**
     * The chat row last tapped. The mute and ban buttons of myDialogForbidBibi act on
     * itemChatMsgEntity after the tap.
     */
    private int itemPosition = -1;
    private ChatMsgEntity itemChatMsgEntity;

    private ImageView mSureImageView, mCancleImageView;
    private MyOddsPopuWindow myOddsPopuWindow;
    private NewMyOddsPopuWindow newMyOddsPopuWindow;


    private int room_level;

    private final static String[] PLANETS2 = new String[]{"冠军", "亚军", "第三名", "第四名", "第五名", "第六名",
            "第七名", "第八名", "第九名", "第十名"};

    /**
     * Only five labels, used by the third wheel. addWillBuyLay3 still maps the tag through
     * PLANETS, so the tag stays in 1 to 5 and the first five labels agree.
     */
    private final static String[] PLANETS3 = new String[]{"冠军", "亚军", "第三名", "第四名", "第五名"};
	/**
	 * True from the first closed-phase tick of handler30Second until the next tick with time left
	 * in handlerCurrentIssue. Every bet entry point refuses while it is set, and dealPreDate
	 * leaves the numbers alone during it.
	 */
	private boolean isKaijianging = false;


	/**
	 * Label and index from the last wheel onSelected call; num is declared further down. All three
	 * wheels share them, and each Sure button copies whatever was written last.
	 */
	private String numString = "";

	/**
	 * Issue of the running countdown. dealNowPreData sets it only when the room limits are known;
	 * every bet sends it, and gentou accepts only bodies for this issue.
	 */
	String currentIssue = "";

	String touzhuJine = "";
	String Odds = "";  //赔率
    private String mTouzhuJine;
    /**
     * Chat body built by sureAction for the last combined submit. dealData shows it when the
     * request carries no rolename key.
     */
    private String mTouzhuStr;
    private String mOdds;

	/**
	 * Page number sent by getTopTenChats; nothing in this screen changes it, so only the first
	 * page is fetched.
	 */
	int page = 1;
    private int mCurrentPager;

    /**
     * Room limits from the intent extras, read only when room_level is present. Zero means
     * unknown: dealNowPreData starts no countdown unless all three are nonzero after int
     * truncation, and a limit of 0.5 truncates to 0 and blocks it.
     */
    private double singlebet;
    private double sumbet;
    private double minsinglebe;

    private String parentid;
	private int touzhuStyle = 0;
	private int daxiaoDSPosition = 0;
	private int caishuziPosition = 0;
	private int teshuWFPosition = 0;

    private PreProfitAndLossMoneyBean mPreProfitAndLossMoneyBean;
    /**
     * Current Smack connection. setConnection writes it from the connection thread, and
     * disConnectionToXmpp and connectionClosed set it to null, so every user checks it for null
     * before each use.
     */
    private XMPPConnection connection;
	/**
	 * Smack connection callbacks. Both failure callbacks start a fresh connectToXmpp and count it
	 * in xmppConnCount up to XMPP_MAX_CONN_COUNT, and a successful automatic reconnect resets the
	 * count.
	 */
	ConnectionListener connectionListener = new ConnectionListener() {
		// 重新连接成功的时候
		public void reconnectionSuccessful() {
			// Resetting the count gives later failures a fresh budget of three attempts. The
			// loading dialog is closed here as well as after a manual login.
			xmppConnCount = 0;
			dismissLoadingDialog();
			LogUtils.i("connection", "reconnectionSuccessful");
		}

		// 重新连接失败的时候
		public void reconnectionFailed(Exception e) {
			// connectToXmpp returns at once and works on its own thread, so the count rises before
			// the attempt's outcome is known. With xmppConnCount at 2, one more attempt starts and
			// the count becomes 3; after that, failures are only logged.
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
			// Same bounded retry as reconnectionFailed, for a connection that dropped with an
			// error.
			if (xmppConnCount < XMPP_MAX_CONN_COUNT) {
				connectToXmpp();
				xmppConnCount++;
			}
			if (e.getMessage() != null && e.getMessage().contains("Connection timed out")) {

			}
		}

		// 连接关闭的时候.
		public void connectionClosed() {
			LogUtils.e("connection", "connectionClosed()");
			try {
				// Only the reference is dropped. The next watchdog tick, send or incoming packet
				// sees null and reconnects.
				if (connection != null) {
					connection = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	/*
	 * 监听服务器返回的消息，然后处理消息
	 */
	PacketListener packetListener = new PacketListener() {

		public void processPacket(Packet packet) {
			// A null connection starts a reconnect and the packet is still processed. A connection
			// that exists but is down starts a reconnect and the packet is dropped.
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
			// Packets for another room are only logged; roomId comes from the intent extras.
			if (!roomId.equals(msgRoomId)) {
				LogUtils.e(TAG, "不是本房间的消息");
			} else {
				int memberidX = -1;
				// 获取消息
				String memberIdX = message.getMemberid();
				// A missing or non-numeric memberid leaves memberidX at -1, and the entry is still
				// shown with that id.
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
				// Only direction "1" packets become chat entries; others are logged and dropped.
				// comMsg 0 marks the entry as incoming, which lets setAdapterDatas scroll only
				// when the list is already at its bottom.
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
					// The packet type is copied onto the entry for the adapter. A type outside the
					// listed ones leaves messagetype unset on the entry, but the entry is still
					// added.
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
						// systemmag is written here on the packet thread; sending message 0 with
						// no delay moves the banner update onto the main thread, where
						// getsystemmsg reads it.
						systemmag = model.getBody();
						getsystemmsg.sendEmptyMessageDelayed(0, 0);
					} else if ("10".equals(messageType)) {
						model.setMessagetype("10");
					} else if ("11".equals(messageType)) {
						model.setMessagetype("11");
					}
					// Appending on the main thread keeps every groupData change on the thread the
					// adapter uses. isRepeatMsg is cleared so setAdapterDatas may scroll for this
					// entry.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							groupData.add(model);
							isRepeatMsg = false;
							refeshChatListView();
						}
					});

				} else {
					LogUtils.e(TAG, "非群聊");
				}
			}

		}

	};
    /**
     * Reconnects started by connectionListener since the last successful reconnect; compared with
     * XMPP_MAX_CONN_COUNT.
     */
    int xmppConnCount;
	/**
	 * Watchdog period of 60 000 ms, also the delay before its first run.
	 */
	private int mConnectTime = 60 * 1000;
	/**
	 * Turned off in onPause and onStop and on in onCreate and onResume. While it is off the
	 * watchdog keeps rescheduling itself but does not reconnect.
	 */
	private boolean mIsRunXmpp = true;
	final Handler mXmppHandler = new Handler();
	/**
	 * Watchdog that reconnects when the connection is null or down. It removes pending copies of
	 * itself and posts again before checking, so if onCreate and onResume have both posted it, the
	 * first run collapses them into one copy that then fires every 60 s.
	 */
	Runnable mXmppThread = new Runnable() {

		@Override
		public void run() {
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

    private String TAG = "FeitingRoomPrimaryActivity";
    /**
     * Balance as text. It stays "0" until dealUserAmount or a bet reply stores the server value,
     * and bets are compared with it, so before the first balance arrives any positive amount opens
     * the recharge dialog.
     */
    private String userAmount = "0";
    /**
     * First row of the latest-draws list, cached by getNearlyIssueResultList; getPreIssue shows it
     * when its own reply cannot be parsed.
     */
    private String diyitiaojieguo;
    private String diyitiaoqihao;
    /**
     * True while the chat list shows its last row; onScroll updates it and setAdapterDatas reads
     * it.
     */
    private boolean isScrollLastRoll;
    private int num;
    private FeitingRoomPrimaryActivity.MyReceiver receiverNet = null;
    /**
     * When true, sendMsg sends the row count followed by a face key instead of the input text.
     */
    private boolean isDebug = false;
    /**
     * mNumber starts at 2 because initText already shows titles 0 and 1. Each roll then shows
     * mTitles[mNumber % length], so with three titles the next ones are index 2, 0, 1, 2 and so
     * on.
     */
    int mNumber = 2;
    String[] mTitles = {"VIP房间1", "VIP房间2", "VIP房间3"};
    private List<Map<String, Object>> paixunList = new ArrayList<>();
    /**
     * Ten colours for draw numbers 1 to 10. A number n is painted with color[n - 1], so any value
     * outside 1 to 10 throws ArrayIndexOutOfBoundsException.
     */
    int[] color = {R.color.no1, R.color.no2, R.color.no3, R.color.no4, R.color.no5, R.color.no6, R.color.no7,
            R.color.no8, R.color.no9, R.color.no10};
    /**
     * Set once getTopTenChats has answered, on success or error. onResume reconnects only after
     * this, so a return to the screen does not race the first history load.
     */
    private boolean isTopTen = false;
	/**
	 * True right after a resend so that setAdapterDatas keeps the list where it is; every new
	 * entry clears it.
	 */
	boolean isRepeatMsg = false;
	Handler delayHandler = new Handler();
	/**
	 * The single runnable that refeshChatListView posts; setAdapterDatas does the actual refresh.
	 */
	Runnable refeshRunnable = new Runnable() {

		@Override
		public void run() {
			setAdapterDatas();
		}
	};
	/**
	 * Counters of the closed phase and the previous-issue poll. dealNowPreData resets thirtySecond
	 * to 30, 15 or a lower server value, and twoMinutes goes back to 150 whenever a new poll
	 * starts.
	 */
	int thirtySecond = 30;
	int twoMinutes = 150;
	// 150秒（两分半）定时任务
	private Handler handler150Second = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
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
	// 30秒定时任务Handler
	private Handler handler30Second = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				thirtySecond--;
				// Logs only when the counter is a multiple of 15, such as 15 and 0, to keep the
				// log short.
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
					// Arming the flag before getPreIssue lets dealPreDate post the previous draw
					// into the chat once that reply arrives.
					shangqijieguoisShowing = true;
					getPreIssue();
				} else {
					if (thirtySecond > 0) {
						txt_time_left.setText("封盘中");
						// 即将开奖
						isKaijianging = true;
						// This branch runs every second of the closed phase; the isMove check
						// keeps ship_gameview.start to once per phase.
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
	/**
	 * Ticked once a second by CurrentIssueTimerTask. While timeLeft stays positive it paints the
	 * countdown and fires one-off events at 255 and 60 seconds. Once timeLeft reaches 0 it posts
	 * the closing notice, hands over to the thirty-second task and cancels itself.
	 */
	private Handler handlerCurrentIssue = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				timeLeft--;
				// Logs only at multiples of 100 seconds.
				if (timeLeft % 100 == 0) {
					LogUtils.i(TAG, "每秒钟定时任务:剩余时间" + timeLeft);
				}
				// timeLeft can already be negative on the first tick: a server second value of 20
				// gives 20 + 2 - 30 = -8 in dealNowPreData. This branch covers that case too and
				// clamps to 0.
				if (timeLeft == 0 || timeLeft < 0) {
					mTimeTv.setText("");
					timeLeft = 0;
					shangqijieguoisShowing = true;
					// 封盘提示
					String body = "【" + currentIssue + "期】 已封盘,下注结果以系统开奖为标准，如有异议，请及时联系客服。";
					// Only lotteries 1, 3 and 7 post the closing notice, and fengpanisShowing
					// keeps it to one per countdown end.
					if ("1".equals(lotteryid) || "3".equals(lotteryid) || "7".equals(lotteryid)) {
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
					// Any earlier thirty-second task is cancelled first, so only one closed-phase
					// counter runs. thirtySecond is not reset here; it keeps the value
					// dealNowPreData chose.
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
					// While the ship race runs the big digit is hidden. Otherwise it is rewritten
					// and its animation restarted on every tick, and a delayed post makes it
					// visible again after 6 s.
					if (isMove) {
						mTimeTv.setVisibility(View.GONE);
					} else {
						mTimeTv.setText(timeLeft + "");
						textAnimation.reset();
						mTimeTv.startAnimation(textAnimation);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								mTimeTv.setVisibility(View.VISIBLE);
							}
						}, 6000);
					}
					// Any tick with time left reopens betting and rearms the closing notice.
					isKaijianging = false;
					fengpanisShowing = false;
					// For lotteries 1 and 7, at 255 seconds left a fresh previous-issue poll
					// starts unless one is running. twoMinutes is reset to 150, so the poll again
					// lasts about 150 s.
					if (("1".equals(lotteryid) || "7".equals(lotteryid))) {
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
					// At 60 seconds left the XMPP link is checked before the local one-minute
					// reminder is added to the chat.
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
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			// The application's finishActivity closes the screen; onDestroy then stops the timers
			// and the connection.
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(FeitingRoomPrimaryActivity.this);
				break;
			// The connection is dropped before the service screen opens. On return, onResume
			// reconnects because isTopTen is true by then.
			case R.id.tv_title_right:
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
			// The startdate and enddate built from the Calendar fields are overwritten further
			// down. The extras that reach JiResultActivity are the last day of the previous month
			// and the last day of this month.
			case R.id.ll_game_record:
				Intent intent3 = new Intent(FeitingRoomPrimaryActivity.this, JiResultActivity.class);
				final Calendar calendar = Calendar.getInstance();
				intent3.putExtra("lotteryid", lotteryid);
				intent3.putExtra("type", "touzhu");
				int nowYear = calendar.get(Calendar.YEAR);
				// Calendar.MONTH counts from zero, so in the third month this gives 2, padded to
				// 02.
				int Shangyue = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				String month;
				String dayStr;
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
				// Day 0 makes the lenient Calendar roll back to the last day of the previous
				// month.
				cale.set(Calendar.DAY_OF_MONTH, 0);
				String lastDay = format.format(cale.getTime());
				System.out.println("-----2------lastDay:" + lastDay);
				Calendar ca = Calendar.getInstance();
				// getActualMaximum gives this month's length, such as 30, so this is the last day
				// of the current month.
				ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
				String last = format.format(ca.getTime());
				System.out.println("===============last:" + last);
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
	/**
	 * Hides the keyboard and both face panels when the user starts dragging the chat list, and
	 * tracks whether its last row is visible.
	 */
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
				// A drag means the user is reading; the keyboard and face panels are closed so
				// they do not cover the list.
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
			// True when the last row is visible: 10 rows with 5 shown from index 5 gives 5 + 5 =
			// 10. An empty list stays false, and setAdapterDatas uses this to decide whether
			// incoming messages may scroll.
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
				isScrollLastRoll = true;
			} else {
				isScrollLastRoll = false;
			}
		}
	};
	/**
	 * Set when the gentou confirm starts a bet, so that setTouzhuBut re-enables that confirm
	 * button after any outcome.
	 */
	private boolean mIsGenTou = false;
	private boolean mIsNormalTou = false;
	/**
	 * Remembers the tapped index so getPlaytListRule can restore the same rule after a reload,
	 * highlights it, and shows the rule's win numbers.
	 */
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
	/**
	 * Same pattern as the first grid, for the number grid; its index is kept in caishuziPosition.
	 */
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
	/**
	 * Also stores the tapped rule's name in roleName. The three colour names show the rule's win
	 * numbers, 豹子 shows a fixed sentence, and any other name leaves the text unchanged.
	 */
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
	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			// Losing focus closes the keyboard and both face panels.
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
				// Returning true consumes Enter, so no line break reaches the input box.
				sendMsg();
				return true;
			}
			return false;
		}
	};
	/**
	 * Text of the next mute or ban notice. setUserNobibiState and fengJinUserCount write it before
	 * their request and sendNobibiMsg reads it on success, so a second action started before the
	 * first answers replaces it.
	 */
	private String bodyStr = "";
	String banForbidReason = "";
	/**
	 * Grade from get4, "1" until then, attached to own outgoing entries.
	 */
	private String myGrade = "1";
	/**
	 * Records that mAnimLayout was hidden when the PK popup opened, so the dismiss listener shows
	 * it again only in that case.
	 */
	boolean animb = false;
	/**
	 * Pager pages of the PK popup, filled once by initFragment.
	 */
	private ArrayList<View> list = new ArrayList<View>();

	/**
	 * Shows the notice banner on the main thread. A body shorter than 22 characters is repeated
	 * three times with spaces so the marquee has enough text: a 10-character notice becomes 10 × 3
	 * + 10 = 40 characters. delayed() hides the banner after 60 s.
	 */
	private Handler getsystemmsg = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tv_jinji_tongzhi.setVisibility(View.VISIBLE);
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

    // Inserts the chosen face key at the cursor, or deletes one entry for the delete icon
    private Handler faceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String key = (String) msg.obj;
            if (key.equals("[DELETE_ICON]")) {
                deleOneString();
            } else {
                // The key is inserted into the Editable, the text is set back, and the cursor
                // moves by key.length(), so the caret ends after the key: cursor 3 plus a
                // 4-character key gives 7.
                int edittextCursor = edit_shuru.getSelectionStart();
                Editable editable = edit_shuru.getText();
                editable.insert(edittextCursor, key);
                int newCursor = edittextCursor + key.length();
                edit_shuru.setText(editable);
                edit_shuru.setSelection(newCursor);
            }
        }
    };

    // Sends the chosen emoji key as a message
    private Handler emojiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String key = (String) msg.obj;
            sendMsg(key);
        }
    };

    // Handles clicks on chat items: follow bet, avatar, repeat message
    private Handler mItemClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOUZHU_CLICK:
                    itemPosition = (Integer) msg.obj;
                    gentou(itemPosition);
                    break;
                case MSG_TOUXIANG_CLICK:
                    itemPosition = (Integer) msg.obj;
                    // The tapped entry is handed to myDialogForbidBibi so its mute and ban buttons
                    // later act on that user through itemChatMsgEntity.
                    myDialogForbidBibi.show();
                    if (groupData != null && groupData.size() != 0) {
                        itemChatMsgEntity = groupData.get(itemPosition);
                        if (myDialogForbidBibi != null) {
                            myDialogForbidBibi.setUserData(itemChatMsgEntity);
                            break;
                        }
                        LogUtils.e(TAG, "myDialogForbidBibi == null");
                        break;
                    }
                    LogUtils.e(TAG, "mItemClickHandler,点击的用户是:" + itemChatMsgEntity.getNickname());
                    break;
                case MSG_SENDREPEAT_CLICK:
                    // The stored entry object is resent, so its status flags change in place and
                    // the row updates on the next refresh.
                    itemPosition = (Integer) msg.obj;
                    if (groupData != null && groupData.size() != 0) {
                        itemChatMsgEntity = groupData.get(itemPosition);
                        sendMsgRePeat(itemChatMsgEntity);
                    }
                    break;
                default:
                    break;
            }
        }
    };

	/**
	 * The three rule pages of viewTouzhu, in the order 0, 1, 2 that getPlaytListRule's position
	 * uses.
	 */
	private ArrayList<View> views = new ArrayList<View>();
    private int currentItem;

	/**
	 * Runs on the Timer thread and only posts to handler30Second, so the counting and view changes
	 * happen on the main thread.
	 */
	class ThirtySecondTimerTask extends TimerTask {
		@Override
		public void run() {
			handler30Second.sendEmptyMessage(0);
		}
	}

	/**
	 * Timer-thread task that only posts to handler150Second every 5 s.
	 */
	class TwoMinutesTimerTask extends TimerTask {
		@Override
		public void run() {
			handler150Second.sendEmptyMessage(0);
		}
	}

    /**
     * Paints the ten numbers, their colours and the two result rows, but only while isMove is
     * true. dealPreDate calls it before clearing isMove, so the values replace what the race
     * showed. Each numResult entry must be 1 to 10 for the colour lookup, result1 needs three
     * entries and result2 needs five.
     */
    private void setNumValue(String[] numResult, String[] result1, String[] result2) {
        if (isMove) {
            mtv1.setText(numResult[0]);
            mtv2.setText(numResult[1]);
            mtv3.setText(numResult[2]);
            mtv4.setText(numResult[3]);
            mtv5.setText(numResult[4]);
            mtv6.setText(numResult[5]);
            mtv7.setText(numResult[6]);
            mtv8.setText(numResult[7]);
            mtv9.setText(numResult[8]);
            mtv10.setText(numResult[9]);

            int i1 = Integer.valueOf(numResult[0]);
            int i2 = Integer.valueOf(numResult[1]);
            int i3 = Integer.valueOf(numResult[2]);
            int i4 = Integer.valueOf(numResult[3]);
            int i5 = Integer.valueOf(numResult[4]);
            int i6 = Integer.valueOf(numResult[5]);
            int i7 = Integer.valueOf(numResult[6]);
            int i8 = Integer.valueOf(numResult[7]);
            int i9 = Integer.valueOf(numResult[8]);
            int i10 = Integer.valueOf(numResult[9]);
            //设置对应的号码背景色
            mtv1.setBackgroundColor(getResources().getColor(color[i1 - 1]));
            mtv2.setBackgroundColor(getResources().getColor(color[i2 - 1]));
            mtv3.setBackgroundColor(getResources().getColor(color[i3 - 1]));
            mtv4.setBackgroundColor(getResources().getColor(color[i4 - 1]));
            mtv5.setBackgroundColor(getResources().getColor(color[i5 - 1]));
            mtv6.setBackgroundColor(getResources().getColor(color[i6 - 1]));
            mtv7.setBackgroundColor(getResources().getColor(color[i7 - 1]));
            mtv8.setBackgroundColor(getResources().getColor(color[i8 - 1]));
            mtv9.setBackgroundColor(getResources().getColor(color[i9 - 1]));
            mtv10.setBackgroundColor(getResources().getColor(color[i10 - 1]));

            mPkResultTv1.setText(result1[0]);
            mPkResultTv2.setText(result1[1]);
            mPkResultTv3.setText(result1[2]);
            mPkTigerTv1.setText(result2[0]);
            mPkTigerTv2.setText(result2[1]);
            mPkTigerTv3.setText(result2[2]);
            mPkTigerTv4.setText(result2[3]);
            mPkTigerTv5.setText(result2[4]);
        }
    }

    /**
     * A vertical swipe on the top bar toggles mAnimLayout. It counts only if the finger moved more
     * than 100 px: down at y 200 and up at y 350 is 150 px downward and expands, while 60 px
     * either way does nothing. Returning true keeps the gesture here, so ACTION_MOVE and ACTION_UP
     * arrive.
     */
    private void setGestureListener() {
        mTopLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //获取X,Y轴坐标
                        mPosX = event.getX();
                        mPosY = event.getY();

                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > 100)) {
                            //向下滑动，展开
                            mAnimLayout.setVisibility(View.VISIBLE);
                            mCloseView.setVisibility(View.VISIBLE);
                            mShowView.setVisibility(View.GONE);
                        } else {
                            if (mCurPosY - mPosY < 0
                                    && (Math.abs(mCurPosY - mPosY) > 100)) {
                                //向上滑动，向上伸缩
                                mAnimLayout.setVisibility(View.GONE);
                                mCloseView.setVisibility(View.GONE);
                                mShowView.setVisibility(View.VISIBLE);
                            }

                        }

                        // Positions are cleared after each gesture; the next ACTION_DOWN sets
                        // fresh ones.
                        mCurPosX = 0;
                        mCurPosY = 0;
                        mPosX = 0;
                        mPosX = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Order matters here. The intent extras are read before init() because init builds popups with
     * parentid, room_level and lotteryid. init() runs setTitle before tv_title is used below, and
     * initFace needs the face views that init's initEmojiBar looks up. The XMPP watchdog and the
     * two-minute poll start last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mApiClientVolley = new ApiClientVolley(this);
        // contentView is kept for later lookups and as the anchor for mPk10Dialog.
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_feiting_room_primary, null);
        this.setContentView(contentView);

        mPkNextQiTv = (TextView) findViewById(R.id.pk_next_tv);
        mPkNextTimeTv = (TextView) findViewById(R.id.pk_next_time);

        mAnimLayout = (RelativeLayout) findViewById(R.id.anim_top_lay);
        mTopLayout = (LinearLayout) findViewById(R.id.top_lay);
        setGestureListener();

        mCloseView = (ImageView) findViewById(R.id.close_anim_view);
        mShowView = (ImageView) findViewById(R.id.show_anim_view);

        mShowView.setVisibility(View.GONE);

        mCloseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mAnimLayout.setVisibility(View.GONE);
                mCloseView.setVisibility(View.GONE);
                mShowView.setVisibility(View.VISIBLE);
            }
        });

        mShowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mAnimLayout.setVisibility(View.VISIBLE);
                mCloseView.setVisibility(View.VISIBLE);
                mShowView.setVisibility(View.GONE);
            }
        });

        mPkPreQiTv = (TextView) findViewById(R.id.pk10_pre_qihao);
        mPkResultTv1 = (TextView) findViewById(R.id.pk_result_tv1);
        mPkResultTv2 = (TextView) findViewById(R.id.pk_result_tv2);
        mPkResultTv3 = (TextView) findViewById(R.id.pk_result_tv3);
        mPkTigerTv1 = (TextView) findViewById(R.id.pk_tiger_tv1);
        mPkTigerTv2 = (TextView) findViewById(R.id.pk_tiger_tv2);
        mPkTigerTv3 = (TextView) findViewById(R.id.pk_tiger_tv3);
        mPkTigerTv4 = (TextView) findViewById(R.id.pk_tiger_tv4);
        mPkTigerTv5 = (TextView) findViewById(R.id.pk_tiger_tv5);

        // Question marks stay until dealPreDate fills in the last result.
        mPkResultTv1.setText("?");
        mPkResultTv2.setText("?");
        mPkResultTv3.setText("?");
        mPkTigerTv1.setText("?");
        mPkTigerTv2.setText("?");
        mPkTigerTv3.setText("?");
        mPkTigerTv4.setText("?");
        mPkTigerTv5.setText("?");

        textAnimation = AnimationUtils.loadAnimation(
                this, R.anim.animation_text);//加载动画资源文件

        mTimeTv = (TextView) findViewById(R.id.time_left);
        mtv1 = (TextView) findViewById(R.id.tv_num1);
        mtv2 = (TextView) findViewById(R.id.tv_num2);
        mtv3 = (TextView) findViewById(R.id.tv_num3);
        mtv4 = (TextView) findViewById(R.id.tv_num4);
        mtv5 = (TextView) findViewById(R.id.tv_num5);
        mtv6 = (TextView) findViewById(R.id.tv_num6);
        mtv7 = (TextView) findViewById(R.id.tv_num7);
        mtv8 = (TextView) findViewById(R.id.tv_num8);
        mtv9 = (TextView) findViewById(R.id.tv_num9);
        mtv10 = (TextView) findViewById(R.id.tv_num10);
        // Default colours for positions 1 to 10 before any result arrives.
        mtv1.setBackgroundColor(getResources().getColor(color[0]));
        mtv2.setBackgroundColor(getResources().getColor(color[1]));
        mtv3.setBackgroundColor(getResources().getColor(color[2]));
        mtv4.setBackgroundColor(getResources().getColor(color[3]));
        mtv5.setBackgroundColor(getResources().getColor(color[4]));
        mtv6.setBackgroundColor(getResources().getColor(color[5]));
        mtv7.setBackgroundColor(getResources().getColor(color[6]));
        mtv8.setBackgroundColor(getResources().getColor(color[7]));
        mtv9.setBackgroundColor(getResources().getColor(color[8]));
        mtv10.setBackgroundColor(getResources().getColor(color[9]));

        mPkNumLayout = (LinearLayout) findViewById(R.id.pk_num_result_lay);
        ship_gameview = (ShipGameView) findViewById(R.id.ship_gameview);
        // The ship view reports its running order back through onOrderCallBacl.
        ship_gameview.setShipCallBack(this);
        isFirst();
        // Allows one stopped-sale message for lottery 7 per visit to this screen.
        tingshouisShowing = true;
        tv_begin_time = (TextView) contentView.findViewById(R.id.tv_begin_time);

        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
        tv_tishi.setText("获取中...");
        // Inflated once here and reused by every showPopwindow call; its empty view shows the
        // loading text until a fetch answers.
        viewNearlyTen = LayoutInflater.from(context).inflate(R.layout.layout_kaijiang_popwxindow, null);

        list_kaijiang = (ListView) viewNearlyTen.findViewById(R.id.list_kaijiang);
        list_kaijiang.setEmptyView(emptyView);

        // 添加Activity进程管理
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
                Log.e("lotteryid--->" , lotteryid+"");
            }
            // The three limits are read only when room_level is present. Otherwise they stay 0 and
            // dealNowPreData never starts the countdown.
            if (bundle.containsKey("room_level")) {
                room_level = bundle.getInt("room_level");
                sumbet = bundle.getDouble("sumbet");
                singlebet = bundle.getDouble("singlebet");
                minsinglebe = bundle.getDouble("minsinglebe");
            }
        }

        USERNAME = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_USERNAME, "");
        PASSWORD = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_PWD, "");

        LogUtils.i(TAG, "onCreate()-roomId:" + roomId);
        LogUtils.i(TAG, "onCreate()-roomName:" + roomName);
        LogUtils.i(TAG, "onCreate()-parentid:" + parentid);
        LogUtils.i(TAG, "onCreate()-lotteryid:" + lotteryid);
        LogUtils.i(TAG, "onCreate()-room_level:" + room_level);

        init();
        initFace();

        // roomName holds comma-separated titles. With two or more, the RollView starts on the
        // first two and then cycles through all of them.
        if (roomName != null) {
            mTitles = roomName.split(",");
            if (mTitles.length > 1) {
                tv_title.initText(mTitles[0], mTitles[1]);
            }
            tv_title.setOnPreTextChangeListener(new RollView.OnPreTextChangeListener() {
                @Override
                public void SetOnPreTextChangeListener(TextView tv) {
                    tv.setText(mTitles[mNumber % mTitles.length]);
                    mNumber++;
                }
            });
        }

        mIsRunXmpp = true;
        // The first watchdog run comes after 60 s; onResume posts another copy, which the first
        // run folds into one.
        mXmppHandler.postDelayed(mXmppThread, mConnectTime);
        //每5秒向handler150Second发送一次消息
        if (twoMinutesTimerTask == null) {
            twoMinutesTimerTask = new TwoMinutesTimerTask();
            LogUtils.e(TAG, "创建一个两分半的任务");
            twoMinutes = 150;
            if (timer != null) {
                LogUtils.e(TAG, "执行两分半任务");
                timer.scheduleAtFixedRate(twoMinutesTimerTask, 0, 5000);
            }
        }
    }

    /**
     * ShipGameView callback with the current running order. The new Thread only hands the work to
     * runOnUiThread. Each value must be 1 to 10 because it indexes color[value - 1], so 3 gives
     * color[2].
     */
    @Override
    public void onOrderCallBacl(final short[] order) {
        new Thread() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mtv1.setText(order[0] + "");
                        mtv2.setText(order[1] + "");
                        mtv3.setText(order[2] + "");
                        mtv4.setText(order[3] + "");
                        mtv5.setText(order[4] + "");
                        mtv6.setText(order[5] + "");
                        mtv7.setText(order[6] + "");
                        mtv8.setText(order[7] + "");
                        mtv9.setText(order[8] + "");
                        mtv10.setText(order[9] + "");

                        int i1 = Integer.valueOf(order[0]);
                        int i2 = Integer.valueOf(order[1]);
                        int i3 = Integer.valueOf(order[2]);
                        int i4 = Integer.valueOf(order[3]);
                        int i5 = Integer.valueOf(order[4]);
                        int i6 = Integer.valueOf(order[5]);
                        int i7 = Integer.valueOf(order[6]);
                        int i8 = Integer.valueOf(order[7]);
                        int i9 = Integer.valueOf(order[8]);
                        int i10 = Integer.valueOf(order[9]);
                        //设置对应的号码背景色
                        mtv1.setBackgroundColor(getResources().getColor(color[i1 - 1]));
                        mtv2.setBackgroundColor(getResources().getColor(color[i2 - 1]));
                        mtv3.setBackgroundColor(getResources().getColor(color[i3 - 1]));
                        mtv4.setBackgroundColor(getResources().getColor(color[i4 - 1]));
                        mtv5.setBackgroundColor(getResources().getColor(color[i5 - 1]));
                        mtv6.setBackgroundColor(getResources().getColor(color[i6 - 1]));
                        mtv7.setBackgroundColor(getResources().getColor(color[i7 - 1]));
                        mtv8.setBackgroundColor(getResources().getColor(color[i8 - 1]));
                        mtv9.setBackgroundColor(getResources().getColor(color[i9 - 1]));
                        mtv10.setBackgroundColor(getResources().getColor(color[i10 - 1]));
                    }
                });

            }
        }.start();
    }

    /**
     * Shows the room overlay once per day of the month, with the preferences file named by the app
     * version code, so an update starts over. Only the day of the month is stored: stored 5 and
     * today 6 shows the overlay and stores 6, but the 5th of the next month matches the stored 5
     * and shows nothing.
     */
    public void isFirst() {
        calendar = Calendar.getInstance(); // current day

        int day = calendar.get(Calendar.DAY_OF_MONTH);

        SharedPreferences sp = getSharedPreferences(MainActivity.getAppVersionCode(this), MODE_PRIVATE);

        boolean isFirstRun = sp.getBoolean("isFirstRunfeiting", true);

        int today = sp.getInt("todayfeiting", 0);

        SharedPreferences.Editor editor = sp.edit();

        try {
            if (isFirstRun) {
                LogUtils.d("debug", "第一次运行");
                editor.putInt("todayfeiting", day);
                editor.putBoolean("isFirstRunfeiting", false);
                editor.commit();
                showtishi("tishi");
            } else {
                if (day != today) {
                    int i = day + 1;
                    editor.putInt("todayfeiting", day);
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


	/**
	 * Shows the betting overlay on the first ever open. After that it shows only when today is
	 * exactly one day of the month after the stored day: stored 5 and today 6 shows it and stores
	 * 6, while stored 5 and today 7 neither shows nor updates it. Its preferences file touzhu is
	 * separate from isFirst's, though the keys are the same.
	 */
	public void isFirstclicktouzhu(){
		calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DATE);   //获取日
		boolean isFirstRun ; 
		int today;
		SharedPreferences sharedPreferences = getSharedPreferences("touzhu", Context.MODE_PRIVATE); 
		isFirstRun = sharedPreferences.getBoolean("isFirstRunfeiting", true); 
		today = sharedPreferences.getInt("todayfeiting", 0); 
		SharedPreferences.Editor editor = sharedPreferences.edit();
		try {
			if (!isFirstRun ) {
                if((day-1)==today){
                	int i = day+1;
                	editor.putInt("todayfeiting", day);
        			editor.commit();
                	showtishi("touzhu");
                	return;
                	}
                LogUtils.d("debug","不是第一次运行");
                }else {
                	LogUtils.d("debug","第一次运行"); 
    				editor.putInt("todayfeiting", day);
    				editor.putBoolean("isFirstRunfeiting", false); 
    				editor.commit();
    				showtishi("touzhu");
    			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//添加一个全屏的提示蒙版，点击后移除
	public void showtishi(String msg){
		// The overlay is added straight to the WindowManager, sized by Utility to the screen, so
		// it lies over the whole layout. img is kept in a field so the click listener can remove
		// it. msg touzhu picks the betting image and anything else picks the room image.
		windowManager = getWindowManager();
		img = new ImageView(this);
		// 设置宽高
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		if ("touzhu".equals(msg)) {
			img.setImageResource(R.drawable.img_mb_xyft);
		}else {
			img.setImageResource(R.drawable.img_feiting_mengban);
		}
		WindowManager.LayoutParams params = new  WindowManager.LayoutParams();
		// 类型
		params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;

		// 参数的类型
		params.format = 1;

		// 设置Gravity
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = Utility.getScreenWidth(FeitingRoomPrimaryActivity.this);
		params.height = Utility.getScreenWidthHeight(FeitingRoomPrimaryActivity.this);
		windowManager.addView(img, params);

		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				windowManager.removeView(img) ;  
			}
		});
	}

	/**
	 * Binds the chat screen and builds the dialogs. initTouzhuView runs first because btn_touzhu1
	 * lives in viewTouzhu, screenHeight must be set before initEmojiBar sizes the face pagers, and
	 * the chat adapter is attached before getTopTenChats fills groupData.
	 */
	private void init(){
		initTouzhuView();

		tv_earn_money = (TextView) contentView.findViewById(R.id.tv_earn_money);
		iv_arrow = (TextView) contentView.findViewById(R.id.iv_arrow);//当前倍率
		tv_earn_money.setVisibility(View.GONE);
		iv_arrow.setVisibility(View.GONE);
		btn_touzhu1 = (Button) viewTouzhu.findViewById(R.id.btn_touzhu1);// 确定投注
		// 键盘相关
		screenHeight = CustomApplication.app.displayMetrics.heightPixels;
		keyHeight = screenHeight / 3;
		
		myDialog1 = new MyDialog1(context);
		myDialogCancelAndOk = new MyDialogCancelAndOk(context);
		groupData = new ArrayList<ChatMsgEntity>();
		gentouDialog = new OkAndCanleDialog(context);// 跟投
		dialogyuECharge = new MyDialogYuECharge(context);// 余额不足充值
		myOddsPopuWindow = new MyOddsPopuWindow(context, parentid);
		newMyOddsPopuWindow = new NewMyOddsPopuWindow(context, parentid,room_level,lotteryid);
		myDialogForbidBibi = new MyDialogForbidBibi(context);

		// Confirm mutes the user in itemChatMsgEntity. The ban button asks again through
		// myDialogCancelAndOk, whose listeners are replaced on each tap, so only the latest
		// closure runs.
		myDialogForbidBibi.setOnButtonGroupClick(new MyDialogForbidBibi.MyDialogListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_confirm:// 确认
					setUserNobibiState(itemChatMsgEntity);
					myDialogForbidBibi.dismiss();
					break;

				case R.id.btn_cancle:// 取消
					myDialogForbidBibi.dismiss();
					break;

				case R.id.btn_fengjin:// 点击封禁
					final String nickname = itemChatMsgEntity.getNickname();
					myDialogCancelAndOk.show();
					myDialogCancelAndOk.setMessage("确定要封禁"+nickname+"用户吗？");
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

				default:
					break;
				}
			}
		});


		edit_shuru = (FaceEditText) contentView.findViewById(R.id.edit_shuru);
		// Enter in the chat box sends the message through sendMsg.
		edit_shuru.setOnKeyListener(onKey);
		edit_shuru.setOnFocusChangeListener(onFocusChangeListener);

		lin_0 = (LinearLayout) contentView.findViewById(R.id.lin_0);
		tv_game_time = (TextView) contentView.findViewById(R.id.tv_game_time);
		tv_game_time.setVisibility(View.GONE);//隐藏
		txt_current_issue = (TextView) contentView.findViewById(R.id.txt_current_issue);
		txt_current_issue.setText("距离 ? 期截止");
		txt_time_left = (TextView) contentView.findViewById(R.id.txt_time_left);
		txt_money_left = (TextView) contentView.findViewById(R.id.txt_money_left);
		
		findViewById(R.id.ll_bg).setVisibility(View.GONE);
		txt_pre_issue = (TextView) contentView.findViewById(R.id.txt_pre_issue);
		txt_pre_issue.setText("?");
		txt_pre_issue_no = (TextView) contentView.findViewById(R.id.txt_pre_issue_no);
		txt_pre_issue_no.setText("? + ? + ? = ?  (类型)");
		// The issue result text, the recent-ten row and the arrow all open the recent-draws popup
		// through this activity's onClick.
		txt_pre_issue_no.setOnClickListener(this);

		lin_nearly_ten = (LinearLayout) contentView.findViewById(R.id.lin_nearly_ten);
		lin_nearly_ten.setOnClickListener(this);//最近十期
		lin_user_amount = (RelativeLayout) contentView.findViewById(R.id.lin_user_amount);
		lin_user_amount.setOnClickListener(this);//在线人数

		list_group_chat = (ListView) contentView.findViewById(R.id.list_touzhu);
		list_group_chat.setOnScrollListener(onScrollListener);

		img_xiala = (ImageView) contentView.findViewById(R.id.img_xiala);
		img_xiala.setOnClickListener(this);
		img_touzhu = (ImageView) contentView.findViewById(R.id.img_touzhu);//添加下注数据
		img_touzhu.setOnClickListener(this);
		img_biaoqing = (ImageView) contentView.findViewById(R.id.img_biaoqing);//表情
		img_biaoqing.setOnClickListener(this);
		img_fasong = (ImageView) contentView.findViewById(R.id.img_fasong_face);//发送
		img_fasong.setOnClickListener(this);
		img_face = (ImageView) contentView.findViewById(R.id.img_face);//表情
		img_face.setOnClickListener(this);
		img_emoji = (ImageView) contentView.findViewById(R.id.img_emoji);//表情
		img_emoji.setOnClickListener(this);


		tv_jinji_tongzhi = (AlwaysMarqueeTextView) contentView.findViewById(R.id.tv_jinji_tongzhi);
		tv_jinji_tongzhi.setVisibility(View.GONE);

		// The chat adapter is created once and shares groupData by reference.
		if (groupchatMsgViewAdpater == null) {
			groupchatMsgViewAdpater = new PkGroupChatMsgViewAdpater(context, groupData,mItemClickHandler);
			list_group_chat.setAdapter(groupchatMsgViewAdpater);
		}

		// View.VISIBLE is 0, so the 0 arguments make the left back icon and the right menu icon
		// visible, while the GONE arguments hide the text slots.
		setTitle(View.GONE, 0, R.drawable.img_fj_fanhui, "", 0, View.GONE,0, R.drawable.img_add, true);

		rel_root = (KeyboardLayout) contentView.findViewById(R.id.rel_root);
		initEmojiBar();
		initUserDatas();
		getTopTenChats();
		// The receiver is registered last and unregistered in onDestroy.
		registerNetReceiver();
	}



	/**
	 * Builds the three rule pages of viewTouzhu with empty lists, and getPlaytListRule later swaps
	 * real lists in with setData. The adapters are created only on the first call and keep the
	 * list objects they were given until setData runs.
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

		ruleBaseBeansCai = new ArrayList<RuleBaseBean>();
		ruleBaseBeansDa = new ArrayList<RuleBaseBean>();
		ruleBaseBeansTe = new ArrayList<RuleBaseBean>();

		if (views.size()!=0) {
			views.clear();
		}
		views.add(viewDaXiaoDanS);
		views.add(viewCaiShuZ);
		views.add(viewTeShuWanF);

		if (daxiaodanSGridViewAdapter == null) {
			daxiaodanSGridViewAdapter = new CaihezhiGridViewAdapter(context,ruleBaseBeansDa,"");
			gv_daxiaodans.setAdapter(daxiaodanSGridViewAdapter);
		}
		if (caishuziGridViewAdapter == null) {
			caishuziGridViewAdapter = new CaihezhiGridViewAdapter(context, ruleBaseBeansCai,"");
			gv_caishuzi.setAdapter(caishuziGridViewAdapter);
		}
		if (teshuWanFGridViewAdapter == null) {
			teshuWanFGridViewAdapter = new TeshuWanFGridViewAdapter(context, ruleBaseBeansTe,"");
			gv_teshuwanf.setAdapter(teshuWanFGridViewAdapter);
		}
	}
	/**
	 * Sizes both face pagers to a third of screenHeight, so 1920 px gives 640 px. The same
	 * LayoutParams object is set on both, so a later change to one also changes the other.
	 */
	private void initEmojiBar() {
		viewPagerFace = (ViewPager) findViewById(R.id.viewpagerFace);
		vp_emoji = (ViewPager) findViewById(R.id.vp_emoji);

		ViewGroup.LayoutParams layoutParams1 = viewPagerFace.getLayoutParams();
		layoutParams1.height = (screenHeight*1)/3;
		viewPagerFace.setLayoutParams(layoutParams1);
		vp_emoji.setLayoutParams(layoutParams1);

		lin_face = (LinearLayout) findViewById(R.id.lin_face);
		lin_face.setVisibility(View.GONE);

		lin_face2 = (LinearLayout) findViewById(R.id.lin_face2);
		lin_face2.setVisibility(View.GONE);

		ll_contact_service = (LinearLayout) findViewById(R.id.ll_contact_service);
		ll_guess_rule = (LinearLayout) findViewById(R.id.ll_guess_rule);
		ll_game_record = (LinearLayout) findViewById(R.id.ll_game_record);
		ll_before_result = (LinearLayout) findViewById(R.id.ll_before_result);

		ll_contact_service.setOnClickListener(onClickListener);
		ll_guess_rule.setOnClickListener(onClickListener);
		ll_game_record.setOnClickListener(onClickListener);
		ll_before_result.setOnClickListener(onClickListener);

		layoutDotsFace = (RadioGroup) findViewById(R.id.layout_dots);
		layoutDotsFace.setVisibility(View.VISIBLE);
	}
	/**
	 * Copies identity from the application's user bean. If the bean is null, nickName, userLogo,
	 * guid and memberId keep their field defaults.
	 */
	private void initUserDatas() {
		if (CustomApplication.app.userBaseBean != null) {
			nickName = CustomApplication.app.userBaseBean.getNick_name();
			CustomApplication.app.userBaseBean.getSignature();
			userLogo = CustomApplication.app.userBaseBean.getUser_logo();
			memberId = CustomApplication.app.userBaseBean.getMemberid();
			guid = CustomApplication.app.userBaseBean.getGuid();
		}
	}


    /**
     * Starts a thread that drops any current connection, opens a new one with automatic
     * reconnection and connectionListener attached, logs in with the room id and announces
     * presence. It returns at once, so callers cannot count on connection being set afterwards.
     * setConnection attaches packetListener, and any failure during login resets connection to
     * null so the next watchdog tick retries.
     */
    public void connectToXmpp() {

        LogUtils.d(TAG, "xmpp第" + (xmppConnCount + 1) + "次重连");
        LogUtils.d(TAG, "连接Xmpp服务器");
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Dropping the old connection first keeps at most one connection open from this
                // screen.
                disConnectionToXmpp();
                ConnectionConfiguration connConfig = new ConnectionConfiguration(HOST,
                        5222, "gmail.com");

                // With reconnection allowed, Smack's own reconnects report through
                // connectionListener's reconnecting callbacks.
                connConfig.setReconnectionAllowed(true);
                final XMPPConnection connection = new XMPPConnection(connConfig);
                connection.addConnectionListener(connectionListener);
                try {
                    connection.connect();
                    LogUtils.i(TAG, "Connected to " + connection.getHost());
                } catch (XMPPException ex) {
                    LogUtils.e(TAG, "Failed to connect to " + connection.getHost());
                    LogUtils.e(TAG, ex.toString());
                    setConnection(null);
                }
                // This block also runs after a failed connect, because the catch above does not
                // return. Any exception from the steps below resets connection to null.
                try {
                    setConnection(connection);
                    String source_type = CustomApplication.app.userBaseBean.getSource_type();
                    String appPre = AppConstants.WX_OPID;
                    String openIdStr = CustomApplication.app.preferencesUtil.getValue(appPre, "");

                    // WeChat users (source type "1") log in with their openid
                    if (null != source_type) {
                        if (source_type.equals("1")) {
                            connection.login(("wx|" + openIdStr), "123456", roomId);
                        } else {
                            connection.login(USERNAME, PASSWORD, roomId);
                        }
                    } else {
                        connection.login(USERNAME, PASSWORD, roomId);
                    }

                    LogUtils.i(TAG, "Logged in as " + connection.getUser());
                    dismissLoadingDialog();
                    // An available presence is sent once login succeeds; the roster loop after it
                    // only logs entries.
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
                        Presence entryPresence = roster.getPresence(entry
                                .getUser());

                        LogUtils.d(TAG, "Presence Status: "
                                + entryPresence.getStatus());
                        LogUtils.d(TAG, "Presence Type: "
                                + entryPresence.getType());
                        Presence.Type type = entryPresence.getType();
                        if (type == Presence.Type.available) {
                            LogUtils.d(TAG, "Presence AVIALABLE");
                        }
                        LogUtils.d(TAG, "Presence : " + entryPresence);

                    }
                } catch (XMPPException ex) {
                    LogUtils.e(TAG, "Failed to log in as " + USERNAME);
                    LogUtils.e(TAG, ex.toString());
                    setConnection(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    setConnection(null);
                }
            }
        });
        t.start();

    }


    /**
     * Broadcasts a type-5 notice into the room carrying the target's memberid and bodyStr.
     * packetListener on each client compares that memberid with its own and mutes itself on a
     * match. A null entry sends an empty memberid, which the receiving parse turns into -1.
     */
    private void sendNobibiMsg(ChatMsgEntity itemChatMsgEntity) {

        LogUtils.d(TAG, "发送禁言消息/封禁账号消息");
        String remindId = "";
        if (itemChatMsgEntity != null) {
            remindId = itemChatMsgEntity.getMemberid() + "";
            itemChatMsgEntity.getNickname();

        } else {
            LogUtils.e(TAG, "itemChatMsgEntity == null");
        }
        final org.jivesoftware.smack.packet.Message msgRemind = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);
        msgRemind.setMessagetype("5");
        msgRemind.setMemberid(remindId + "");
        msgRemind.setRoomid(roomId);
        msgRemind.setMessagedirect("1");
        msgRemind.setBody(bodyStr);
        msgRemind.setFrom(USERNAME + "@" + HOST);
        try {
            // With a null connection sendPacket is never reached normally; the
            // NullPointerException lands in this catch and the notice is only logged as failed.
            connection.sendPacket(msgRemind);
            LogUtils.i(TAG, "发送禁言消息成功:" + bodyStr);
        } catch (Exception e) {
            LogUtils.e(TAG, "发送禁言消息失败");
            e.printStackTrace();
        }

    }

    /**
     * Sends the input text as a type-1 groupchat packet and appends it locally either way.
     * isSendMsg is 1 only when the packet went out; otherwise a reconnect starts and the entry
     * keeps 0. Resending such an entry runs through MSG_SENDREPEAT_CLICK and sendMsgRePeat.
     */
    private void sendMsg() {
        if (!CustomApplication.app.isNetConnect) {
            UiUtil.showToast(context, "请检查您的网络");
            return;
        }
        String text;
        if (!isDebug) {
            text = edit_shuru.getText().toString();
        } else {
            text = groupchatMsgViewAdpater.data.size() + "[哭笑]";
        }
        LogUtils.e(TAG, "发送聊天消息text:" + text);

        // Text made only of spaces counts as empty and the box is cleared. The mute check comes
        // after it, so an empty message reports emptiness even when muted.
        if (TextUtils.isEmpty(text.trim())) {
            UiUtil.showToast(context, "消息不能为空哟");
            edit_shuru.setText("");
        } else if (1 == userNoBibiState) {

            UiUtil.showToast(context, "您已被禁言");
            return;

        } else {
            // comMsg 1 marks the entry as our own, so setAdapterDatas scrolls to it unless the
            // refresh follows a resend.
            ChatMsgEntity model = new ChatMsgEntity();
            model.setBody(text);
            model.setMessagetype("1");
            model.setComMsg(1);
            model.setPicurl(userLogo);
            model.setNickname(nickName);
            model.setUser_name(USERNAME);
            model.setSendtime(DateUtil.getNowTime() + "");

            final org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST,
                    org.jivesoftware.smack.packet.Message.Type.groupchat);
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

    /**
     * Resends an existing entry's body without adding a new row, then marks the row as a resend so
     * the list does not jump, and flags success later through delay().
     */
    private void sendMsgRePeat(final ChatMsgEntity model) {
        if (!CustomApplication.app.isNetConnect) {
            UiUtil.showToast(context, "请检查您的网络");
            return;
        }

        if (model == null) {
            LogUtils.e(TAG, "重发聊天消息model==null");
            return;
        }
        String text = model.getBody();
        LogUtils.e(TAG, "重发聊天消息text:" + text);
        if (1 == userNoBibiState) {
            UiUtil.showToast(context, "您已被禁言");
            return;
        } else {

            final org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST,
                    org.jivesoftware.smack.packet.Message.Type.groupchat);
            msg.setMessagetype("1");
            msg.setMemberid(memberId + "");
            msg.setRoomid(roomId);
            msg.setMessagedirect("1");
            msg.setBody(text);
            msg.setFrom(USERNAME + "@" + HOST);
            try {

                // connectToXmpp works on its own thread, so the check below sends only if
                // connection was already set.
                if (connection == null) {
                    connectToXmpp();

                }

                if (connection != null) {
                    connection.sendPacket(msg);
                    model.setIsSendMsg(1);
                    LogUtils.d(TAG, "发送XMPP消息成功：" + text);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "发送失败");
                e.printStackTrace();
                model.setIsSendMsg(0);
            }
            // isRepeatMsg stops setAdapterDatas from scrolling for this refresh, and delay() marks
            // the resend succeeded after 1500 ms.
            isRepeatMsg = true;
            model.setIsSendMsgRepeat(0);
            // The loop finds the entry by object identity, and set() puts the same object back.
            for (int i = 0; i < groupData.size(); i++) {
                ChatMsgEntity chatMsgEntity = groupData.get(i);
                if (chatMsgEntity != null) {

                    if (model == chatMsgEntity) {
                        groupData.set(i, model);
                        break;
                    }

                }
            }

            refeshChatListView();

            delay(model);
        }
    }

    // Marks the resent message as succeeded after a short delay
    private void delay(final ChatMsgEntity model) {
        delayHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                model.setIsSendMsgRepeatSucceed(1);
                for (int i = 0; i < groupData.size(); i++) {
                    ChatMsgEntity chatMsgEntity = groupData.get(i);
                    if (chatMsgEntity != null) {
                        if (model == chatMsgEntity) {
                            groupData.set(i, model);
                            break;
                        }

                    }
                }
                refeshChatListView();

            }
        }, 1500);

    }


    /**
     * Pushes groupData into the adapter and decides whether to scroll. Incoming entries (comMsg 0)
     * scroll only when the list already shows its last row; other entries scroll unless this
     * refresh follows a resend. Scrolling is done now and again in a post after layout, so the new
     * last row is reached once the new count is laid out.
     */
    private void setAdapterDatas() {
        if (groupchatMsgViewAdpater == null) {
            return;
        }

        groupchatMsgViewAdpater.setData(groupData);
        groupchatMsgViewAdpater.setCount(groupData.size());

        list_group_chat.requestLayout();
        groupchatMsgViewAdpater.notifyDataSetChanged();

        final int adapterCount = groupchatMsgViewAdpater.getCount();

        if (groupData == null || groupData.size() == 0) {
            return;

        }
        ChatMsgEntity chatMsgEntity = groupData.get(groupData.size() - 1);
        ChatMsgEntity model = null;
        if (chatMsgEntity != null) {

            model = chatMsgEntity;

        } else {
            return;
        }

        int type = model.isComMsg();

        // Incoming messages never pull a reader who scrolled up back to the bottom.
        if (type == 0) {
            if (isScrollLastRoll) {
                list_group_chat.post(new Runnable() {
                    @Override
                    public void run() {
                        list_group_chat.setSelection(adapterCount - 1);
                    }
                });
                list_group_chat.setSelection(list_group_chat.getBottom());
            }

            return;
        }


        if (!isRepeatMsg) {

            // System notices do not scroll the list unless it is already at the bottom
            if (!isScrollLastRoll) {
                String messageType = model.getMessagetype();
                if (messageType.equals("4")) {
                    return;
                }

            }

            list_group_chat.post(new Runnable() {
                @Override
                public void run() {
                    list_group_chat.setSelection(adapterCount - 1);
                }
            });
            list_group_chat.setSelection(list_group_chat.getBottom());

        }
        LogUtils.d(TAG, "isRepeatMsg：" + isRepeatMsg);

    }

    /**
     * Callable from any thread because it always goes through runOnUiThread; on the main thread
     * that runs setAdapterDatas at once.
     */
    private void refeshChatListView() {
        runOnUiThread(refeshRunnable);
    }


    /**
     * Hides the notice banner 60 s after getsystemmsg showed it.
     */
    private void delayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!"".equals(tv_jinji_tongzhi)) {
                    tv_jinji_tongzhi.setVisibility(View.GONE);
                }
            }
        }, 60 * 1000);
    }

    /**
     * Stores the connection and, if it is not null, registers packetListener with a filter for
     * Message.Type.chat. It runs on the connection thread, and each new connection gets its own
     * registration.
     */
    public void setConnection(XMPPConnection connectionTemp) {
        this.connection = connectionTemp;
        if (connection != null) {
            PacketFilter filter = new MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.chat);
            connection.addPacketListener(packetListener, filter);
        }
    }


    /**
     * Adds a local system entry (type 4, comMsg 4) to the chat. Nothing is sent over XMPP, so
     * every client builds its own reminders from its own timers.
     */
    private void sendTouzhuRemindMsg(String model) {
        ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
        chatMsgEntity.setBody(model);
        chatMsgEntity.setMessagetype("4");
        chatMsgEntity.setComMsg(4);
        chatMsgEntity.setPicurl("");
        chatMsgEntity.setNickname("系统提示");
        chatMsgEntity.setSendtime(DateUtil.getNowTime() + "");

        groupData.add(chatMsgEntity);

        isRepeatMsg = false;
        chatMsgEntity.setIsSendMsgRepeat(1);
        refeshChatListView();
    }

    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable,
                         int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
        // tv_title is assigned here, which is why onCreate's RollView setup comes after init().
        view_title = findViewById(R.id.view_title);
        tv_title = (RollView) view_title.findViewById(R.id.tv_title);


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
        tv_title_right.setOnClickListener(onClickListener);

        ImageView iv_title_right0 = (ImageView) view_title.findViewById(R.id.iv_title_right0);
        iv_title_right0.setVisibility(View.GONE);

        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(imgRightDrawable);


    }

    /**
     * Handles the chat bar and header views registered in init. img_touzhu opens the PK betting
     * popup only when the sale window is open, betting is not closed and get4 has delivered play
     * styles. Each refusal shows myDialog1 with a fresh confirm listener, so no listener from an
     * earlier message survives.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.txt_pre_issue_no:
            case R.id.lin_nearly_ten:
            case R.id.img_xiala:
                showPopwindow();
                img_xiala.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_shangjiantou));
                break;
            case R.id.lin_user_amount:
                getUserAmount();
                break;

            case R.id.img_touzhu:
                closeWindowSoftInput(edit_shuru);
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
                } else {
                    if (isKaijianging) {
                        myDialog1.setMessage("已封盘，停止下注");
                        myDialog1.show();
                        myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (myDialog1.isShowing() && myDialog1 != null) {
                                    myDialog1.dismiss();
                                }

                                // The popup's go button may have been disabled by
                                // showWillBuyList's Sure, so dismissing the closed message enables
                                // it again.
                                if (mGoTouZhuBut != null) {
                                    mGoTouZhuBut.setEnabled((true));
                                }

                            }
                        });
                    } else {
                        if ((playStyleBaseBeans != null && playStyleBaseBeans.size() > 0)) {

                            initPkTouzhuView();
                            isFirstclicktouzhu();

                        } else {
                            UiUtil.showToast(FeitingRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
                        }
                    }
                }
                break;

            case R.id.img_biaoqing:
                closeWindowSoftInput(edit_shuru);
                setLinFaceIsVisible();
                break;
            case R.id.img_face:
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
        // Toggles the face panel; Back and list drags also close it.
        if (lin_face2.getVisibility() == View.VISIBLE) {
            lin_face2.setVisibility(View.GONE);
        } else {
            lin_face2.setVisibility(View.VISIBLE);
        }
    }


    /**
     * popwindow 菜单
     */
    @SuppressLint("NewApi")
    public void showPopupWindowMenu() {
        popViewRight = LayoutInflater.from(this).inflate(R.layout.layout_pop_touzhu, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popViewRight, -2, -2, true);
        }

        TextView tv_menu01 = (TextView) popViewRight.findViewById(R.id.tv_menu01);
        TextView tv_menu02 = (TextView) popViewRight.findViewById(R.id.tv_menu02);
        TextView tv_menu03 = (TextView) popViewRight.findViewById(R.id.tv_menu03);
        TextView tv_menu04 = (TextView) popViewRight.findViewById(R.id.tv_menu04);
        View view_split_04 = popViewRight.findViewById(R.id.view_split_04);
        LinearLayout layout_menu04 = (LinearLayout) popViewRight.findViewById(R.id.layout_menu04);

        // The fourth menu entry is hidden when the user bean reports room owner "0" and shown
        // otherwise, including when the bean is null.
        if (CustomApplication.app.userBaseBean != null && "0".equals(CustomApplication.app.userBaseBean.getIsRoomOwner())) {
            view_split_04.setVisibility(View.GONE);
            layout_menu04.setVisibility(View.GONE);
        } else {
            view_split_04.setVisibility(View.VISIBLE);
            layout_menu04.setVisibility(View.VISIBLE);
        }

        tv_menu01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(FeitingRoomPrimaryActivity.this, JiResultActivity.class);
                Calendar calendar = Calendar.getInstance();
                intent.putExtra("lotteryid", lotteryid);
                intent.putExtra("type", "touzhu");

                int nowYear = calendar.get(Calendar.YEAR);
                int Shangyue = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);

                String month;
                if (new StringBuilder(String.valueOf(Shangyue)).toString().length() < 2) {
                    month = "0" + Shangyue;
                } else {
                    month = new StringBuilder(String.valueOf(Shangyue)).toString();
                }
                String dayStr;
                if (new StringBuilder(String.valueOf(day)).toString().length() < 2) {
                    dayStr = "0" + day;
                } else {
                    dayStr = new StringBuilder(String.valueOf(day)).toString();
                }
                intent.putExtra("startdate", new StringBuilder(String.valueOf(nowYear)).append("-").append(month).append("-").append(dayStr).toString());

                Shangyue = Shangyue + 1;
                if (new StringBuilder(String.valueOf(Shangyue)).toString().length() < 2) {
                    month = "0" + Shangyue;
                } else {
                    month = new StringBuilder(String.valueOf(Shangyue)).toString();
                }
                intent.putExtra("enddate", new StringBuilder(String.valueOf(nowYear)).append("-").append(month).append("-").append(dayStr).toString());

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cale = null;
                cale = Calendar.getInstance();
                cale.set(Calendar.DAY_OF_MONTH, 0);//上月最后一天
                String lastDay = format.format(cale.getTime());
                System.out.println("-----2------lastDay:" + lastDay);

                cale = Calendar.getInstance();
                cale.set(Calendar.DAY_OF_MONTH, cale.getActualMaximum(Calendar.DAY_OF_MONTH));
                String last = format.format(cale.getTime());
                System.out.println("===============last:" + last);
                intent.putExtra("startdate", lastDay);
                intent.putExtra("enddate", last);

                startActivity(intent);

                popupWindow.dismiss();

            }
        });
        tv_menu02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(FeitingRoomPrimaryActivity.this, WanfaHtmlActivity.class);
                intent.putExtra("instructionType", "7");
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        tv_menu03.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(FeitingRoomPrimaryActivity.this, PktenzoushiresultActivity.class);
                intent.putExtra("lotteryid", lotteryid);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        tv_menu04.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                startActivity(new Intent(FeitingRoomPrimaryActivity.this, RemoveNobibiActivity.class));//查看禁言列表
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.i("mengdd", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框

        // 设置好参数之后再show
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_touming));
        // Shown under the menu icon, which the caller switched to its pressed image; the dismiss
        // listener below restores it.
        popupWindow.showAsDropDown(iv_title_right, 0, 0);
        // 弹框消失时恢复标题栏图标
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_title_right.setImageResource(R.drawable.img_add);
            }
        });

    }


    /**
     * 弹出最近开奖列表
     */
    private void showPopwindow() {
        // Shows the recent-draws list under img_xiala at full screen width. The popup and adapter
        // are created once, and each opening starts a fresh fetch so the list refreshes while it
        // is open. Dismissing turns the arrow back down; the caller turned it up.
        LayoutInflater systemService = (LayoutInflater) getSystemService("layout_inflater");
        int width = CustomApplication.app.displayMetrics.widthPixels;
        if (popupWindowKaijiang == null) {
            popupWindowKaijiang = new PopupWindow(viewNearlyTen, -2, -2, true);
        }
        LinearLayout lin_content = (LinearLayout) viewNearlyTen.findViewById(R.id.lin_content);
        ViewGroup.LayoutParams ly = lin_content.getLayoutParams();
        ly.width = width;
        lin_content.setLayoutParams(ly);
        list_kaijiang = (ListView) viewNearlyTen.findViewById(R.id.list_kaijiang);
        if (kaijiangListAdapter == null) {
            kaijiangListAdapter = new KaijiangListAdapter(context, issueListBaseBeanList, "");
            list_kaijiang.setAdapter(kaijiangListAdapter);
            kaijiangListAdapter.notifyDataSetChanged();
        }

        getNearlyIssueResultList();//获取最近的开奖期号

        LinearLayout lin_aa = (LinearLayout) viewNearlyTen.findViewById(R.id.lin_aa);
        lin_aa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindowKaijiang.dismiss();
            }
        });

        popupWindowKaijiang.setFocusable(true);
        popupWindowKaijiang.setOutsideTouchable(true);
        // 设置背景图片
        popupWindowKaijiang.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_touming));
        // 弹出位置
        popupWindowKaijiang.showAsDropDown(img_xiala, 0, 0);
        popupWindowKaijiang.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LogUtils.d(TAG, "popWindow消失");
                img_xiala.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_xiajiantou));

            }
        });
    }

    /**
     * Follows a bet posted in the chat. The body must split on @ into at least six parts, read as
     * issue, type, amount, play id, odds and rule id. Single-bet bodies from goTouzhu and dealData
     * have seven parts, with USERNAME last, while the combined body from sureAction has four and
     * is rejected. Only bets on currentIssue can be followed, and only while the window is open
     * and betting is not closed.
     */
    private void gentou(int position) {
        if (groupData == null || groupData.size() == 0) {
            return;
        }
        ChatMsgEntity model = groupData.get(position);
        if (model != null && "2".equals(model.getMessagetype())) {
            String nickN = model.getNickname();
            String body = model.getBody();
            if (body == null) {
                LogUtils.e(TAG, "body == null");
                return;
            } else {
                String[] bodyList = body.split("@");
                if (bodyList.length < 6) {
                    LogUtils.e(TAG, "bodyList.length < 6");
                    return;
                }
                String qihao = bodyList[0];
                if (!isInDate) {
                    myDialog1.setMessage("还未到投注时间哦");
                    myDialog1.show();
                    myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (myDialog1.isShowing() && myDialog1 != null) {
                                myDialog1.dismiss();
                            }
                        }
                    });
                    return;
                } else {
                    // 如果正在开奖中，停止下注
                    if (isKaijianging) {
                        myDialog1.setMessage("已封盘，停止下注");
                        myDialog1.show();
                        myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (myDialog1.isShowing() && myDialog1 != null) {
                                    myDialog1.dismiss();
                                }
                                if (mGoTouZhuBut != null) {
                                    mGoTouZhuBut.setEnabled(true);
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
                            public void onClick(View arg0) {
                                if (myDialog1.isShowing() && myDialog1 != null) {
                                    myDialog1.dismiss();
                                }
                            }
                        });
                        return;
                    }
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
                    public void onClick(View arg0) {
                        // The confirm button is disabled first so a second tap cannot submit
                        // twice, and mIsGenTou lets setTouzhuBut enable it again whatever the
                        // outcome. A non-numeric play id becomes 0, and type goes into
                        // touzhuAction's roleName slot.
                        setgentouSureBtnIsEnable(false);
                        int mPlayId = 0;
                        try {
                            mPlayId = Integer.parseInt(playId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        mIsGenTou = true;
                        touzhuAction(roleIdS, odds, type, jine, mPlayId);

                    }
                });

            }
        }
    }

    /**
     * Re-enables only the button that started the current bet, as recorded by mIsGenTou or
     * mIsNormalTou, and clears that flag so a later bet from the other button is not affected.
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

    /**
     * Switches the gentou confirm between its active and grey backgrounds together with its
     * enabled state.
     */
    private void setgentouSureBtnIsEnable(boolean enable) {
        if (enable) {
            gentouDialog.btn_confirm.setBackgroundResource(R.drawable.tc_queding_bg_selector);
        } else {
            gentouDialog.btn_confirm.setBackgroundResource(R.drawable.img_tc_queding_duan_hui);
        }
        gentouDialog.btn_confirm.setEnabled(enable);

    }

    /**
     * Fetches only the current issue; the closed phase calls it when it ends. An empty body is
     * ignored, a parse failure shows a toast, flag -4 returns to MainActivity, and everything else
     * goes to dealNowPreData, which handles the remaining flags.
     */
    private void getCurrentIssue() {
        if (!"".equals(iv_arrow.getText())) {
            iv_arrow.setVisibility(View.GONE);
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lotteryid", lotteryid);
        LogUtils.i(TAG, "getCurrentIssue()-lotteryid:" + lotteryid);
        LogUtils.i(TAG, "URL:" + AppConstants.URL_GET_CURRENT_ISSUE);
        RequestNet.get(context, AppConstants.URL_GET_CURRENT_ISSUE, map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getCurrentIssue-result:" + e);
            }

            @Override
            public void onResponse(String s) {
                LogUtils.e(TAG, "---------:" + s);
                if (s == null || "".equals(s)) {
                    return;
                }
                Gson gson = new Gson();
                IssueBean issueBean = null;
                try {
                    issueBean = gson.fromJson(s, IssueBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (issueBean == null) {
                    UiUtil.showToast(context, "获取失败");
                    return;
                }
                if (issueBean.getFlag() == -4) {
                    activityStack.backToMain(MainActivity.class, context);// 返回主页面
                    return;
                }
                dealNowPreData(issueBean);
            }
        });

    }

    /**
     * 延时发送投注提醒
     *
     * @param body
     */
    private void yanshi1sSend(final String body) {
        // Posts the reminder 500 ms later through a Handler on the calling thread, which is the
        // main thread for every caller here.
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendTouzhuRemindMsg(body);// 下注后提醒
                }
            }, 500L);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the previous draw. The two-minute poll calls it, the end of the closed phase calls
     * it, it runs after the recent list loads, and dealPreDate calls it again when a reply has no
     * bean. Network errors are only logged.
     */
    private void getPreIssue() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lotteryid", lotteryid);
        LogUtils.d(TAG, "getPreIssue()-lotteryid:" + lotteryid);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_PRE_ISSUE);
        RequestNet.get(context, AppConstants.URL_GET_PRE_ISSUE, map, new StringCallback() {

            @Override
            public void onResponse(String s) {
                LogUtils.e(TAG, "获取当前在售期上一期:" + s);
                if (s == null || "".equals(s)) {
                    LogUtils.e(TAG, "result:" + s);
                    return;
                }
                Gson gson = new Gson();
                IssueBean issueBean = null;
                try {
                    issueBean = gson.fromJson(s, IssueBean.class);
                } catch (Exception e) {
                    // If parsing fails, the header shows the cached first-row issue and result
                    // instead, and dealPreDate is not called for this response.
                    LogUtils.e(TAG, "Exception:" + e.getMessage() + "s:" + s);
                    txt_pre_issue.setText(diyitiaoqihao);
                    txt_pre_issue_no.setText(diyitiaojieguo);
                    return;
                }
                dealPreDate(issueBean);
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getPreIssue-result:" + e);
            }
        });
    }

    protected void getPreProfitAndLoseMoney() {
    }

    /**
     * Screen position of a view in pixels as {x, y}, logged as well.
     */
    protected int[] getLocation(View iv) {
        int[] location = new int[2];
        iv.getLocationOnScreen(location);
        LogUtils.d(TAG, iv.getClass().getSimpleName() + "-X:" + location[0]);
        LogUtils.d(TAG, iv.getClass().getSimpleName() + "-Y:" + location[1]);

        return location;
    }

    /**
     * Flies a view toward (arr_x, arr_y), measured from (start_X, start_Y), while scaling from 2.5
     * to 0.2 and fading out over 2 s. isAnimRunning blocks a new start until 300 ms after the end,
     * and setFillAfter keeps the faded end state.
     */
    protected void startAnmi(final TextView view) {
        if (!isAnimRunning) {
            float disX = (arr_x - start_X);
            float dixY = (arr_y - start_Y);
            LogUtils.d(TAG, "位移距离:from x=" + start_X + "to" + disX + ",from y=" + start_Y + "to" + dixY);
            TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -0.5f,
                    TranslateAnimation.ABSOLUTE, disX - 10, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.ABSOLUTE, dixY - 10);
            ta.setDuration(2000);
            ta.setRepeatMode(TranslateAnimation.RESTART);

            AlphaAnimation aa = new AlphaAnimation(1, 0);
            aa.setDuration(2000);
            aa.setRepeatMode(TranslateAnimation.RESTART);

            ScaleAnimation sa = new ScaleAnimation(2.5f, 0.2f, 2.5f, 0.2f);
            sa.setDuration(2000);
            sa.setRepeatMode(TranslateAnimation.RESTART);

            AnimationSet set = new AnimationSet(false);
            set.addAnimation(sa);
            set.addAnimation(aa);
            set.addAnimation(ta);
            set.setFillEnabled(true);// 使其可以控制填充效果如alpha
            set.setFillAfter(true);
            set.setAnimationListener(new Animation.AnimationListener() {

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
                            iv_arrow.setVisibility(View.GONE);
                            isAnimRunning = false;
                        }
                    }, 300);
                }
            });
            view.startAnimation(set);
        }

    }

    /**
     * Loads the latest ten draws (page 1, size 10) into kaijiangListAdapter and caches the first
     * row for the header. On any failure the shared empty view shows the failure text. A
     * successful load also fetches the previous issue so the header refreshes.
     */
    private void getNearlyIssueResultList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lotteryid", lotteryid);
        map.put("page", "1");//当前页 1
        map.put("Pagesize", "10");//条数 10
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSUE_RESULT_LIST);
        RequestNet.get(context, AppConstants.URL_GET_ISSUE_RESULT_LIST, map, new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        LogUtils.e(TAG, "获取失败,getNearlyIssueResultList-result:" + arg1);
                        list_kaijiang.setEmptyView(emptyView);
                        tv_tishi.setText("获取失败");
                    }

                    @Override
                    public void onResponse(String arg0) {
                        LogUtils.e(TAG, "result:" + arg0);
                        if (arg0 != null && !"".equals(arg0)) {

                            Gson gson = new Gson();
                            IssueListBean issueListBean = null;
                            try {
                                issueListBean = gson.fromJson(arg0, IssueListBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (issueListBean == null) {
                                LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
                                tv_tishi.setText("获取失败");
                                return;
                            }
                            if (issueListBean.getFlag() == -4) {//掉线
                                activityStack.backToMain(MainActivity.class, context);
                                return;
                            } else if (issueListBean.getFlag() == -2) {//维护
                                showDownWireDialog();
                                return;
                            }

                            if (issueListBean.getFlag() == 1) {// 正常

                                // The list reference is replaced rather than copied and handed to
                                // the adapter with setData.
                                issueListBaseBeanList = issueListBean.getResult();
                                if (kaijiangListAdapter != null) {
                                    kaijiangListAdapter.setData(issueListBaseBeanList);
                                    kaijiangListAdapter.notifyDataSetChanged();
                                }

                                if (issueListBaseBeanList.size() > 0) {

                                    IssueListBaseBean issueListBaseBean = issueListBaseBeanList.get(0);

                                    if (issueListBaseBean != null) {

                                        diyitiaoqihao = issueListBaseBean.getIssue();

                                        // Commas become " + ", so 3,5,7 with sum 15 and type X is
                                        // cached as "3 + 5 + 7 = 15  (X)".
                                        String result = issueListBaseBean.getRealResult().replace(",", " + ");

                                        String sunhe = issueListBaseBean.getSumValue();
                                        String type = issueListBaseBean.getRealWin();

                                        if (sunhe != null && !"".equals(sunhe)) {
                                            diyitiaojieguo = result + " = " + sunhe + "  " + "(" + type + ")";
                                        } else {
                                            LogUtils.e(TAG, "上期期号没有获取到");

                                        }
                                    }
                                }

                                getPreIssue();

                            } else {
                                UiUtil.showToast(context, "" + issueListBean.getMsg());
                                LogUtils.e(TAG, "获取最近10期开奖结果getNearlyIssueResultList():" + issueListBean.getMsg());
                                tv_tishi.setText("获取失败");
                            }

                        } else {
                            LogUtils.e(TAG, "result:" + arg0);
                            tv_tishi.setText("获取失败");
                        }
                    }

                }

        );
    }


    /**
     * 获取彩种的所有玩法
     */
    public void getPlaytList() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lotteryid", lotteryid);

        LogUtils.i(TAG, "获取彩种的所有玩法getPlaytList()-lotteryid:" + lotteryid);
        LogUtils.i(TAG, "URL:" + AppConstants.URL_GET_PLAYLIST);

        RequestNet.get(context, AppConstants.URL_GET_PLAYLIST, map, new StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        LogUtils.e(TAG, "获取失败,getPlaytList-result:" + arg1);
                    }

                    @Override
                    public void onResponse(String arg0) {
                        LogUtils.d(TAG, "彩种所有玩法result:" + arg0);
                        if (arg0 != null && !"".equals(arg0)) {

                            Gson gson = new Gson();
                            try {
                                PlayStyleBean Bean = gson.fromJson(arg0, PlayStyleBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            LogUtils.e(TAG, "result:" + arg0);
                        }

                    }

                }

        );
    }


    /**
     * 获取玩法id
     */
    private int getPlayStyleId(int mCurrentPager) {
        // Maps a pager index to its play style id, or -1 when the list is empty, the index is past
        // the end, or the entry is null; an empty list also starts getPlaytList. Index 6 with six
        // styles gives -1.
        int playId = -1;
        if (playStyleBaseBeans == null || playStyleBaseBeans.size() == 0) {
            getPlaytList();
            LogUtils.e(TAG, "getPlayStyleId()-playStyleBaseBeans == null || playStyleBaseBeans.size() == 0");
        } else {
            if (playStyleBaseBeans != null && playStyleBaseBeans.size() != 0) {

                if (mCurrentPager > playStyleBaseBeans.size() - 1) {
                    LogUtils.e(TAG, "getPlayStyleId()-下标越界！");
                    return playId;
                } else {
                    PlayStyleBaseBean model = playStyleBaseBeans.get(mCurrentPager);
                    if (model == null) {
                        LogUtils.e(TAG, "getPlayStyleId()-model == null");
                        return playId;
                    } else {
                        playId = model.getId();
                        LogUtils.e(TAG, "getPlayStyleId()-获取到了playId=" + playId);
                    }
                }


                LogUtils.e(TAG, "getPlayStyleId()-playId=" + playId);

            }
        }

        return playId;
    }

    /**
     * 获取投注类型和玩法
     */
    private void getPlaytListRule(final int position, int playStleId) {
        // Loads the rules of one play style into the grid of page 0, 1 or 2. When that page is the
        // one showing (mCurrentPager), it reselects the remembered index or falls back to 0 if the
        // new list is shorter: a remembered 5 with four rules selects 0. It then copies the rule's
        // id, odds, name and play id into the selection fields.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("playid", "" + (playStleId));

        map.put("roomid", "" + parentid);
        LogUtils.i(TAG, "playid:" + playStleId);

        LogUtils.i(TAG, "roomid:" + parentid);//房间id
        LogUtils.i(TAG, "获取投注类型玩法URL:" + AppConstants.URL_GET_RULELIST);

        RequestNet.get(context, AppConstants.URL_GET_RULELIST, map, new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        LogUtils.e(TAG, "获取失败,getPlaytList-result:" + arg1);

                    }

                    @Override
                    public void onResponse(String arg0) {
                        LogUtils.d(TAG, "result:" + arg0);
                        if (arg0 != null && !"".equals(arg0)) {

                            Gson gson = new Gson();
                            RuleBean Bean = null;
                            try {
                                Bean = gson.fromJson(arg0, RuleBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (Bean == null) {
                                LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
                                return;
                            }

                            if (Bean.getFlag() == -4) {//掉线
                                activityStack.backToMain(MainActivity.class, context);
                                return;
                            } else if (Bean.getFlag() == 0) {
                                UiUtil.showToast(context, "" + Bean.getMsg());
                                return;
                            } else if (Bean.getFlag() == -2) {//维护
                                showDownWireDialog();
                                return;
                            } else if (Bean.getFlag() == -3) {//封禁
                                ShowFengjinDialog();
                                return;
                            }

                            if (Bean.getFlag() == 1) {// 正常

                                switch (position) {
                                    case 0:
                                        ruleBaseBeansDa = Bean.getResult();
                                        if (daxiaodanSGridViewAdapter != null) {
                                            daxiaodanSGridViewAdapter.setData(ruleBaseBeansDa);
                                            daxiaodanSGridViewAdapter.notifyDataSetChanged();

                                        }
                                        if (ruleBaseBeansDa != null && !ruleBaseBeansDa.isEmpty() && mCurrentPager == position) {

                                            RuleBaseBean model;
                                            if (ruleBaseBeansDa.size() > daxiaoDSPosition) {
                                                model = ruleBaseBeansDa.get(daxiaoDSPosition);
                                            } else {
                                                model = ruleBaseBeansDa.get(0);
                                                daxiaodanSGridViewAdapter.setSelection(0);
                                            }


                                            String haozhongzi = model.getWinNumber();

                                            roleId = model.getId() + "";
                                            Odds = model.getOdds() + "";
                                            roleName = model.getName();
                                            tv_introduce_daxiao.setText("中奖和值：" + haozhongzi);

                                            playStyleId = model.getPlayId();
                                        }

                                        break;
                                    case 1:

                                        ruleBaseBeansCai = Bean.getResult();
                                        if (caishuziGridViewAdapter != null) {
                                            caishuziGridViewAdapter.setData(ruleBaseBeansCai);
                                            caishuziGridViewAdapter.notifyDataSetChanged();
                                            if (ruleBaseBeansCai != null && !ruleBaseBeansCai.isEmpty() && mCurrentPager == position) {
                                                RuleBaseBean model;

                                                if (ruleBaseBeansCai.size() > caishuziPosition) {
                                                    model = ruleBaseBeansCai.get(caishuziPosition);
                                                } else {
                                                    model = ruleBaseBeansCai.get(0);
                                                    caishuziGridViewAdapter.setSelection(0);
                                                }

                                                String haozhongzi = model.getWinNumber();

                                                roleId = model.getId() + "";
                                                Odds = model.getOdds() + "";
                                                roleName = model.getName();
                                                tv_introduce_daxiao.setText("中奖和值：" + haozhongzi);

                                                playStyleId = model.getPlayId();
                                            }
                                        }

                                        break;
                                    case 2:

                                        ruleBaseBeansTe = Bean.getResult();
                                        if (teshuWanFGridViewAdapter != null) {
                                            teshuWanFGridViewAdapter.setData(ruleBaseBeansTe);
                                            teshuWanFGridViewAdapter.notifyDataSetChanged();
                                            if (ruleBaseBeansTe != null && !ruleBaseBeansTe.isEmpty() && mCurrentPager == position) {
                                                RuleBaseBean model;
                                                if (ruleBaseBeansTe.size() > teshuWFPosition) {
                                                    model = ruleBaseBeansTe.get(teshuWFPosition);
                                                } else {
                                                    model = ruleBaseBeansTe.get(0);
                                                    teshuWanFGridViewAdapter.setSelection(0);
                                                }

                                                String haozhongzi = model.getWinNumber();

                                                roleId = model.getId() + "";
                                                Odds = model.getOdds() + "";
                                                roleName = model.getName();
                                                tv_introduce_daxiao.setText("中奖和值：" + haozhongzi);

                                                playStyleId = model.getPlayId();
                                            }
                                        }

                                        break;
                                }

                            }

                        } else {
                            LogUtils.e(TAG, "result:" + arg0);

                        }

                    }

                }

        );

    }


    /**
     * Disabling also cancels pending requests tagged with this context through
     * RequestNet.cancelTag, so a reply for an abandoned bet is not handled.
     */
    private void setGoTouzhuBtnIsEnable(boolean enable) {
        if (enable) {
            btn_touzhu1.setBackgroundResource(R.drawable.btn_bg_touzhu1);
        } else {
            btn_touzhu1.setBackgroundResource(R.drawable.img_cjf_tk_touzhu_hui);
            RequestNet.cancelTag(context);
        }
        btn_touzhu1.setEnabled(enable);
    }

	/**
	 * 玩家下注操作
	 * 
	 * @param roleId
	 * @param Odds
	 * @param roleName
	 * @param touzhuJine
	 * @param playStyleId
	 */
	private void goTouzhu(final String roleId, final String Odds, final String roleName, final String touzhuJine, final int playStyleId) {
			
			
		// Checks and submits a single bet through RequestNet and handles the reply inline, while
		// touzhuAction goes through mApiClientVolley and dealData instead. The checks run in
		// order: closed betting, empty amount, lower and upper single limits, balance. The upper
		// check compares truncated ints, so with singlebet 500 an amount of 500.9 passes.
		if(edit_jine!=null)
			edit_jine.setText("");
		
		if(isKaijianging){
			myDialog1.setMessage("已封盘，停止下注");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing() && myDialog1!=null)
						myDialog1.dismiss();
					if(mGoTouZhuBut!=null)
						mGoTouZhuBut.setEnabled(true);
				}
			});
			setTouzhuBut();
		}else if ("".equals(touzhuJine)) {
			myDialog1.setMessage("请填写投注金额");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing() && myDialog1!=null)
						myDialog1.dismiss();
				}
			});
			setTouzhuBut();
		} else {
			
			
			try {
				double doubleBet = Double.parseDouble(touzhuJine);
				LogUtils.e(TAG, "userAmount:"+userAmount);
					if(doubleBet<minsinglebe){
						myDialog1.setMessage("单笔投注金额不能小于"+(int)minsinglebe+"元宝");
						myDialog1.show();
						myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if(myDialog1.isShowing() && myDialog1!=null)
									myDialog1.dismiss();
							}
						});
						setTouzhuBut();
						
						return;
					}
					
					
					
					if((int)doubleBet>(int)singlebet){
						myDialog1.setMessage("单笔投注金额不能大于"+(int)singlebet+"元宝");
						myDialog1.show();
						myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if(myDialog1.isShowing() && myDialog1!=null)
									myDialog1.dismiss();
							}
						});
						setTouzhuBut();
						
						return;
					}
			} catch (Exception e) {
				setTouzhuBut();
				
				e.printStackTrace();
			}try {
				double doubleBetMoney = Double.parseDouble(touzhuJine);
				double doubleLeftMonet = Double.parseDouble(userAmount);
				if (doubleBetMoney  > doubleLeftMonet) {
					LogUtils.e("" + TAG, "投注金额" + doubleBetMoney);
					LogUtils.e("" + TAG, "用户余额" + doubleLeftMonet);
					dialogyuECharge.show();
					if(gentouDialog!=null&&gentouDialog.isShowing())
						gentouDialog.dismiss();
					dialogyuECharge.btn_confirm.setOnClickListener(new OnClickListener() {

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

			
		
			// The request names the issue, the room from the intent and the play, rule and odds
			// chosen; buytype is fixed at 3 on every betting request here.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("lotteryid", lotteryid);
			params.put("memberid", memberId+"");
			params.put("playid", playStyleId+"");
			params.put("ruleid", roleId+"");
			params.put("roomid", roomId + "");
			params.put("issue", currentIssue+"");
			params.put("Odds", Odds+"");	
			params.put("buytype", "3");	
			
			// Laid out as roleName,roleId,Odds,amount, for example A,12,1.98,10.
			String betStr =  roleName +","+ roleId +","+ Odds +","+ touzhuJine ;
			
			params.put("betstr", betStr);	
			params.put("money", touzhuJine+"");
			RequestNet.get(context, AppConstants.URL_BETTING_ORDER, params,
					new StringCallback() {

						@Override
						public void onError(Call arg0, Exception arg1) {
							
							setTouzhuBut();
							
							gentouDialog.dismiss();
							if (popupWindowTouzhu != null) {
								if (popupWindowTouzhu.isShowing()) {
									popupWindowTouzhu.dismiss();
								}
							}

							closeWindowSoftInput(edit_jine);

							LogUtils.e(TAG,"获取失败,touzhu-result:" + arg1);

						}

						@Override
						public void onResponse(String result) {
							// Dialogs are closed and buttons re-enabled before the flag is read,
							// so every outcome leaves the screen ready for another bet.
							gentouDialog.dismiss();
							setTouzhuBut();
							if (popupWindowTouzhu != null) {
								if (popupWindowTouzhu.isShowing()) {
									popupWindowTouzhu.dismiss();
								}
							}

							closeWindowSoftInput(edit_jine);
							
							LogUtils.d(TAG, "result:" + result);
							if (result!= null && !"".equals(result)) {

								Gson gson = new Gson();
								TouzhuBean touzhuBean = null;
								try {
									touzhuBean = gson.fromJson(result,
											TouzhuBean.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (touzhuBean == null) {
									LogUtils.e(TAG, "getCurrSecond-touzhuBean == null，获取失败");
								} else {										
									if (touzhuBean.getFlag() == -4) {
										activityStack.backToMain(MainActivity.class, context);
									}else if (touzhuBean.getFlag() == 0) {
										if(touzhuBean.getLeftmoney()!=null){
											String leftmoney = touzhuBean.getLeftmoney();
											LogUtils.d("获取成功", "投注接口返回的余额"+leftmoney);
											
											userAmount = leftmoney;
										}
										try {
											double userAmountD = Double.parseDouble(userAmount);
											txt_money_left.setText(UiUtil.savePoint(userAmountD, 2));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
										myDialog1.setMessage(touzhuBean.getMsg());
										myDialog1.show();
										myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												if(myDialog1.isShowing() && myDialog1 != null)
													myDialog1.dismiss();
												}
										});										
									}else if (touzhuBean.getFlag() == -2) {										
										showDownWireDialog();
										
									}else if (touzhuBean.getFlag() == -3) {										
										ShowFengjinDialog();
										
									}else if (touzhuBean.getFlag() == 1) {
										LogUtils.d(TAG, "投注成功");
										
										if(touzhuBean.getLeftmoney()!=null){
											String leftmoney = touzhuBean.getLeftmoney();
											LogUtils.d("获取成功", "投注接口返回的余额"+leftmoney);
											
											userAmount = leftmoney;
										}
										
										try {
											double userAmountD = Double.parseDouble(userAmount);
											txt_money_left.setText(UiUtil.savePoint(userAmountD, 2));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
										
										
										String body = "";
										// Seven @-separated fields, the first six in the order
										// gentou reads them, so the chat row can be followed.
										body +=  currentIssue +"@"+roleName+"@"+touzhuJine+"@"+playStyleId+"@"+Odds+"@"+roleId+"@"+USERNAME;
										LogUtils.i(TAG, "sendTouzhuToXmpp()-body:"+body);
										//将本次投注作为自己的群聊消息（类型 2）加入聊天列表
										final ChatMsgEntity model = new ChatMsgEntity();
										model.setBody(body);
										model.setMessagetype("2");
										model.setMemberid(memberId);
										model.setComMsg(1);
										model.setNickname(nickName);
										model.setPicurl(userLogo);
										
										model.setSendtime(""+DateUtil.getNowTime());
										model.setComMsg(1);
										
										groupData.add(model);
										isRepeatMsg = false;
										model.setIsSendMsgRepeat(1);
										refeshChatListView();
										
										
										
									}
								}
							} else {
								LogUtils.e(TAG, "result:" + result);
							}
						}
					});

		}
	}

	//获取 10 条最近的聊天
	private void getTopTenChats() {
		// Loads the ten latest chat rows for the room and only then makes sure the XMPP link is
		// up, on success and on error alike, so history is in groupData before live packets
		// arrive. Rows whose nickname equals ours are marked as our own (comMsg 1, isSendMsg 1).
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pagesize", 10 + "");	
		params.put("page", page + "");
		params.put("roomid", roomId+"");
		
		LogUtils.d(TAG, "URL:"+AppConstants.URL_GET_ROOM_TOP_TEN_CHATS);
		RequestNet.get(context, AppConstants.URL_GET_ROOM_TOP_TEN_CHATS, params,
				new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1) {
						LogUtils.e(TAG, "获取失败,getNextIssue-result:" + arg1);
						isTopTen = true;
						if(connection==null){
							connectToXmpp();
						}else{
							if(!connection.isConnected())
								connectToXmpp();
						}
					}

					@Override
					public void onResponse(String result) {
						LogUtils.e(TAG, "十条聊天记录信息:" + result);
						isTopTen = true;
						if(connection==null){
							connectToXmpp();
						}else{
							if(!connection.isConnected())
								connectToXmpp();
						}
						if (result != null && !"".equals(result)) {
							Gson gson = new Gson();
							ChatMsgModel chatMsgModelRst = null;
							try {
								chatMsgModelRst = gson.fromJson(result, ChatMsgModel.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (chatMsgModelRst != null) {
								if(chatMsgModelRst.getFlag()==0){
									UiUtil.showToast(context, ""+chatMsgModelRst.getMsg());									
								}else if(chatMsgModelRst.getFlag()==-4){
									activityStack.backToMain(MainActivity.class, context);
								}else if(chatMsgModelRst.getFlag()==-2){
									showDownWireDialog();
									
								}else if(chatMsgModelRst.getFlag()==-3){
									ShowFengjinDialog();
									
								}else if(chatMsgModelRst.getFlag()==1){
									ArrayList<ChatMsgEntity> chatMsgEntities = chatMsgModelRst.getResult();
									ChatMsgEntity chatMsgModel = null;
									
									for (int i = 0; i < chatMsgEntities.size(); i++) {
										chatMsgModel = chatMsgEntities.get(i);
										if(chatMsgModel!=null){
											String nickNameStr = chatMsgModel.getNickname();
											LogUtils.d(TAG, "nickNameStr:"+nickNameStr);
											if(nickNameStr.equals(nickName)){
												chatMsgModel.setComMsg(1);
												chatMsgModel.setIsSendMsg(1);
											}else{
												chatMsgModel.setComMsg(0);
											}
											groupData.add(chatMsgModel);
										}
										
									}
	
									
									if(groupchatMsgViewAdpater!=null){
										groupchatMsgViewAdpater.setData(groupData);
										groupchatMsgViewAdpater.setCount(groupData.size());
										groupchatMsgViewAdpater.notifyDataSetChanged();
										int adapterCount = groupchatMsgViewAdpater.getCount();
										// Selecting one past the last row makes the ListView jump
										// to the end.
										list_group_chat.setSelection(adapterCount);
										LogUtils.i(TAG, "getTopTenChats()-groupData.size():"+groupData.size());
										LogUtils.i(TAG, "getTopTenChats()-adapterCount:"+adapterCount);
									}
								}
								
							} else {
								UiUtil.showToast(context, "获取失败");
							}
						}else {
							LogUtils.e(TAG, "result:" + result);
						}
					}
				});
	}

	//获取用户余额
	private void getUserAmount() {
		// Shows the loading text, then hands the parsed reply, or null for bad JSON, to
		// dealUserAmount. A network error leaves the loading text in place.
		txt_money_left.setText("获取中...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("guid", guid + "");
		LogUtils.d(TAG, "URL:"+AppConstants.URL_GET_USER_AMOUNT);
		RequestNet.get(context, AppConstants.URL_GET_USER_AMOUNT, params,
				new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1) {
						LogUtils.e(TAG, "获取失败,getUserAmount-result:" + arg1);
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
						dealUserAmount(baseDataObject);
					}

				});
	}

	
	/**
	 * Splits the default faces into pages of 27 and adds a delete key to each page, so a page
	 * holds up to 28 cells, with one radio dot per page. 60 faces give 60 / 27 + 1 = 3 pages of
	 * 27, 27 and 6. A page gets a fragment only if it has more than one face, but every page gets
	 * a dot. Tapping img_face rebuilds everything.
	 */
	private void initFace() {
		img_face.setBackgroundColor(0xffd3d3d3);
		img_emoji.setBackgroundColor(0x00000000);
		vp_emoji.setVisibility(View.GONE);
		viewPagerFace.setVisibility(View.VISIBLE);
		layoutDotsFace.removeAllViews();
	    fragments=new ArrayList<FaceFragment>();
	    
		
		List<FaceBean> allFaces=FaceUtil.getFaceList(context, "face_default_string");
		int allSize=0;
	     if( allFaces !=null){
	    	 if(allFaces.size() % 27 ==0){
			    	allSize=allFaces.size()/27;
			    }else{
			    	allSize=allFaces.size()/27+1;
			    } 
	     }
	   
	    for (int i = 0; i < allSize; i++) {
		    	 List<FaceBean>tempList =new ArrayList<FaceBean>();
			     // Full pages end at (i + 1) × 27, and the last page ends at the list size.
			     int pagerCount=(i+1)*27;
			     if(i==allSize-1){
			    	 pagerCount=allFaces.size();
			     }
			     tempList=allFaces.subList(i*27, pagerCount);//每个pager最多27个face
			     
			     List<FaceBean> pageFaces=new ArrayList<FaceBean>();
				 pageFaces.addAll(tempList);
				 // 每页末尾加一个删除键
				 FaceBean lastBean=new FaceBean();
				 lastBean.setKey("[DELETE_ICON]");
				 lastBean.setImageName("face_delete");
				 pageFaces.add(lastBean);

				 if (tempList != null&& tempList.size() > 1) {
					FaceFragment faceFragment = new FaceFragment();
					faceFragment.setFaces(pageFaces);
					faceFragment.setHandler(faceHandler);
					fragments.add(faceFragment);

				 }	        
	      
	    	  layoutDotsFace.addView(createRadioButton());
	      }
	      
	      // 表情适配器
		   ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		   viewPagerFace.setAdapter(pagerAdapter);
		   viewPagerFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			   @Override
			   public void onPageSelected(int position) {// 标识当前选择页
					
					// The dot at the page's position is checked, so the RadioGroup must hold at
					// least as many dots as there are pages.
					RadioButton radioButton=(RadioButton)layoutDotsFace.getChildAt(position);
					radioButton.setChecked(true);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

			});
		   
		   
		   RadioButton radioButton=(RadioButton)layoutDotsFace.getChildAt(0);
		   radioButton.setChecked(true);
	
		
	
	}
	
	
	/**
	 * Serves the face fragments from the fragments field, read at call time, so initFace assigns
	 * the list before setting this adapter.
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
	 * Builds emoji pages of up to eight. A page closes when it reaches 8 or the last emoji is
	 * added, so 20 emojis give pages of 8, 8 and 4. A tap goes through emojiHandler and is sent at
	 * once instead of being inserted. The dots are only cleared here, not rebuilt.
	 */
	private void initEmoji() {
		img_face.setBackgroundColor(0x00000000);
		img_emoji.setBackgroundColor(0xffd3d3d3);
		viewPagerFace.setVisibility(View.GONE);
		vp_emoji.setVisibility(View.VISIBLE);
		
		layoutDotsFace.removeAllViews();
	    emojifragments=new ArrayList<EmojiFragment>();
	    
		
		List<FaceBean> allFaces=FaceUtil.getFaceList(context, "xiaozhu_default_string");
		int allSize=allFaces.size();
		LogUtils.i(TAG,"allSize"+allSize);
		    List<FaceBean>tempList =new ArrayList<FaceBean>();
			for(int i=0;i<allFaces.size();i++){
				tempList.add(allFaces.get(i));
				if(tempList.size()==8||i==allFaces.size()-1){
					EmojiFragment fragment = new EmojiFragment();
					fragment.setFaces(tempList);
					fragment.setHandler(emojiHandler);
					emojifragments.add(fragment);
					LogUtils.i(TAG,"创建一个图片gradview="+tempList.size());
					tempList=new ArrayList<FaceBean>();
				}
			}
	   
		   EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(getSupportFragmentManager());
		   vp_emoji.setAdapter(pagerAdapter);
		   LogUtils.i(TAG,"更新adapter"+pagerAdapter.getCount());
		   vp_emoji.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			   @Override
			   public void onPageSelected(int position) {// 标识当前选择页
					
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
	 * POSITION_NONE makes the ViewPager treat every page as changed when notified, so it rebuilds
	 * pages rather than keeping old fragments.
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
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		@Override
		public int getCount() {
			return emojifragments == null ? 0 : emojifragments.size();
		}
	}
	
	
	/**
	 * Sends an emoji key as a type-3 packet. Unlike the text send, nothing is added to the chat
	 * when there is no connection; the user is asked whether to reconnect instead. The offline and
	 * muted states are checked first.
	 */
	private void sendMsg(String key) {
		LogUtils.d(TAG, "发送动态表情");
			if(!CustomApplication.app.isNetConnect){
				UiUtil.showToast(context, "请检查您的网络");
			}else if(1==userNoBibiState){
				UiUtil.showToast(context, "您已被禁言");
			}else{
				
	
	     org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST,
		    		org.jivesoftware.smack.packet.Message.Type.groupchat);
	     msg.setMessagetype("3");//消息类型
	     msg.setMemberid(memberId + "");// 用户ID
	     msg.setRoomid(roomId);
	     msg.setMessagedirect("1");
	     
	     msg.setBody(key);
	     msg.setFrom(USERNAME + "@" + HOST);// 自己的名字
	     msg.addBody("messagetype", "3");// 消息类型
	      
	     try {
	    			 if(connection==null){
		    				LogUtils.e(TAG, "connection = null");
		    				myDialogCancelAndOk.setMessage("聊天连接失败，确认是否重连");
		    				myDialogCancelAndOk.show();
		    				myDialogCancelAndOk.btn_confirm.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									myDialogCancelAndOk.dismiss();
									connectToXmpp();
								}
							});
		    	
		    	}else{
		    		connection.sendPacket(msg);
		    		LogUtils.d(TAG, "发送XMPP动态表情消息成功："+key);
		    		
					ChatMsgEntity model = new ChatMsgEntity();
					model.setBody(key);
					model.setMessagetype("3");
					model.setComMsg(1);
					model.setUser_name(USERNAME);
					model.setPicurl(userLogo);
					model.setNickname(nickName);
					model.setSendtime(DateUtil.getNowTime()+"");
					model.setUsergrade(myGrade);
					groupData.add(model);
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
	

	/**
	 * A 20 × 20 px page dot with a 5 px right margin. The empty BitmapDrawable removes the default
	 * radio circle, so only the selector background shows.
	 */
	private RadioButton createRadioButton() {

		RadioButton radioButton = new RadioButton(this);
		android.widget.RadioGroup.LayoutParams params = new android.widget.RadioGroup.LayoutParams(20, 20);
		params.rightMargin = 5;
		
		radioButton.setLayoutParams(params);
		radioButton.setButtonDrawable(new BitmapDrawable());
		radioButton.setBackgroundResource(R.drawable.selector_radiobuton);
		return radioButton;
		
	}
	
	
	/**
	 * If the character before the cursor is ], everything back to the last [ is deleted, so a face
	 * key goes in one step. In ab[xy] with the cursor at 6, ] is at 5, [ at 2, and 2 to 6 is
	 * removed, leaving ab; otherwise one character is deleted.
	 */
	private void deleOneString() {
		int edittextCursor =  edit_shuru.getSelectionStart();
		Editable editable =  edit_shuru.getText();
		String tempString = edit_shuru.getText().toString().substring(0, edittextCursor);
		int end = tempString.lastIndexOf("]");
		if(end == edittextCursor - 1){//如果是表情末端，直接删除整个表情文字
			int start = tempString.lastIndexOf("[");
			if(start != -1){
				editable.delete(start, edittextCursor);
			}else {
				if(edittextCursor != 0){
					editable.delete(edittextCursor - 1, edittextCursor);
				}
			}
		}else{//否则删除单个文字
			if(edittextCursor != 0){
				editable.delete(edittextCursor - 1, edittextCursor);
			}
		}
	}
	
	
	/**
	 * Back first closes the face panel. A second Back finishes the screen through the
	 * application's tracker and returns false; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flag=true;
	
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(lin_face2.getVisibility()==View.VISIBLE){
				lin_face2.setVisibility(View.GONE);
			}else{
				CustomApplication.app.finishActivity(FeitingRoomPrimaryActivity.this);
				flag=false;
			}
				
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/**
	 * Disconnects and clears connection. connectToXmpp calls it before every new connection, and
	 * the service button and onDestroy call it too.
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
	 * 获取用户禁言状态
	 */
	private void getUserNobibiState() {
	 	// Reads the mute state, reason and end time for memberId. A null result keeps the old
	 	// values, and the end time takes effect through setNobibiStateByServerTime on the next
	 	// dealNowPreData.
	 	HashMap<String,String> map=new HashMap<String, String>();
		map.put("memberid",memberId+"");
	 	LogUtils.d(TAG,"获取用户禁言状态URL:"+AppConstants.URL_GET_NOWORD_USER_STATE);
	    RequestNet.get(context,AppConstants.URL_GET_NOWORD_USER_STATE, map, new StringCallback(){
	    	
			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG,"获取禁言状态失败,getUserNobibiState-result:"+e);
			}

			@Override
			public void onResponse(String result) {
				LogUtils.d(TAG,"result:"+result);
				Gson gson =new Gson();
				NobibiBean nobibiBean=null;
				try {
					nobibiBean=gson.fromJson(result, NobibiBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(nobibiBean!=null){
					if(nobibiBean.getFlag()==-4){
						activityStack.backToMain(MainActivity.class, context);
					}else if(nobibiBean.getFlag()==0){
						UiUtil.showToast(context,""+nobibiBean.getMsg());
					}else if(nobibiBean.getFlag()==-2){//下线
						showDownWireDialog();
					}else if(nobibiBean.getFlag()==-3){//封禁
						ShowFengjinDialog();
					}else if(nobibiBean.getFlag()==1){
						LogUtils.i(TAG,"获取禁言状态成功");
						NobibiBaseModel model=nobibiBean.getResult();
						if(model==null){
							LogUtils.e(TAG,"获取禁言状态model==null");
						}else{
						 userNoBibiState=model.getState();
						 userNoBibireason=model.getReason();
						 userNoBibiEndTime=model.getEndtime();
						}
						LogUtils.i(TAG,"userNoBibiState:"+userNoBibiState);
						LogUtils.i(TAG,"reason:"+userNoBibireason);
						LogUtils.i(TAG,"userNoBibiEndTime:"+userNoBibiEndTime);
					}
				
				}
				
			
			}
		});
	}
	
	
	
	
	private void fengJinUserCount(ChatMsgEntity itemChatMsgEntity) {
		// Sends a ban request (state 3, empty banType) for the chosen user, with bodyStr prepared
		// before the request, and on success broadcasts the notice through sendNobibiMsg. With a
		// null entry banMemberid stays -1.
		int banMemberid=-1;//要封禁的账号
		String banUserNickName="";
		if(itemChatMsgEntity!=null){
		 banMemberid=itemChatMsgEntity.getMemberid();
		 banUserNickName=itemChatMsgEntity.getNickname();
		}else{
			LogUtils.e(TAG,"封禁账号itemChatMsgEntity == null");
		}
		bodyStr = banUserNickName+",已被房间管理员封禁账号";
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("memberid",memberId+"");// 操作用户id
		map.put("banMemberid",banMemberid+"");// 想要封禁的用户
		map.put("banType","");
		map.put("state","3");// 封禁账号
		LogUtils.d(TAG,"封禁账号URL:"+AppConstants.URL_ROOM_SETROOMNOWORD);
	 	RequestNet.get(context,AppConstants.URL_ROOM_SETROOMNOWORD, map, new StringCallback() {

	 		@Override
	 		public void onError(Call call, Exception e) {
				LogUtils.e(TAG,"封禁账号失败,setUserNobibiState-result:"+e);
	 		}


	 		@Override
	 		public void onResponse(String result) {
	 			LogUtils.d(TAG,"result:"+result);
	 			Gson gson =new Gson();
	 			BaseDataObject baseDataObject=null;
	 		
	 			try {
	 				baseDataObject=gson.fromJson(result, BaseDataObject.class);
	 			} catch (Exception e) {
	 				e.printStackTrace();
	 			}
	 			if(baseDataObject!=null){
	 				if(baseDataObject.getFlag()==-4){
	 					activityStack.backToMain(MainActivity.class, context);
	 				}else if(baseDataObject.getFlag()==0){
	 					UiUtil.showToast(context,""+baseDataObject.getMsg());
	 				}else if(baseDataObject.getFlag()==-2){//下线
	 					showDownWireDialog();
	 				}else if(baseDataObject.getFlag()==-3){//封禁
	 					ShowFengjinDialog();
	 				}else if(baseDataObject.getFlag()==1){
	 					LogUtils.i(TAG,"封禁账号成功");
	 					UiUtil.showToast(context,"封禁账号成功");
	 					sendNobibiMsg(itemChatMsgEntity);
	 					if(myDialogForbidBibi!=null){
	 						myDialogForbidBibi.dismiss();
	 					}
	 				}
	 			
	 			}
	 		}
	 	});
	 }

    /**
     * Sends a mute request (state 1) with banType from the dialog. Types 0 to 3 map to four
     * durations in the notice text, and any other value leaves the duration blank. bodyStr is
     * built before the request because sendNobibiMsg reads it in the success callback.
     */
    private void setUserNobibiState(final ChatMsgEntity itemChatMsgEntity) {

        String banMemberid = "";
        int forbidBibiType = -1;
        String banUserNickName = "";
        if (itemChatMsgEntity != null) {
            banMemberid = itemChatMsgEntity.getMemberid() + "";
            banUserNickName = itemChatMsgEntity.getNickname();
        } else {
            LogUtils.e(TAG, "itemChatMsgEntity == null");
        }
        if (myDialogForbidBibi != null) {
            forbidBibiType = myDialogForbidBibi.getForbidBibiType();
            banForbidReason = myDialogForbidBibi.getForbidBibiReason();//被禁言原因
            LogUtils.i(TAG, "forbidBibiType:" + forbidBibiType);
            LogUtils.i(TAG, "forbidReason:" + banForbidReason);
        } else {
            LogUtils.e(TAG, "myDialogForbidBibi == null");
        }
        String jinyanTime = "";
        switch (forbidBibiType) {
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
        }
        // An empty reason is replaced before it goes into both the notice and the request.
        if ("".equals(banForbidReason)) {
            banForbidReason = "无";
        }
        bodyStr = banUserNickName + "，已被房间管理员禁言，" + "时长" + jinyanTime + "，" + "禁言理由：" + banForbidReason;
        final Map<String, String> mapStr = new HashMap<String, String>();
        mapStr.put("memberid", "" + memberId);
        mapStr.put("banMemberid", "" + banMemberid);
        mapStr.put("banType", "" + forbidBibiType);
        mapStr.put("reason", "" + banForbidReason);
        mapStr.put("state", "1");

        LogUtils.d(TAG, "URL:" + AppConstants.URL_ROOM_SETROOMNOWORD);
        RequestNet.get(context, AppConstants.URL_ROOM_SETROOMNOWORD, mapStr,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e(TAG,"禁言失败,setUserNobibiState-result:"+e);
                    }

                    @Override
                    public void onResponse(String result) {
                        LogUtils.d(TAG, "result:" + result);
                        if (!result.isEmpty()) {
                            Gson gson = new Gson();
                            BaseDataObject baseDataObject = null;
                            try {
                                baseDataObject = gson.fromJson(result,
                                        BaseDataObject.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (baseDataObject != null) {
                                if (baseDataObject.getFlag() == -4) {
                                    activityStack.backToMain(MainActivity.class, context);
                                } else if (baseDataObject.getFlag() == 0) {
                                    UiUtil.showToast(context, baseDataObject.getMsg() + "");
                                } else if (baseDataObject.getFlag() == -2) {
                                    showDownWireDialog();
                                } else if (baseDataObject.getFlag() == -3) {
                                    ShowFengjinDialog();
                                } else if (baseDataObject.getFlag() == 1) {
                                    LogUtils.i(TAG,"禁言成功");
                                    UiUtil.showToast(context, "禁言成功");
                                    sendNobibiMsg(itemChatMsgEntity);
                                    if (myDialogForbidBibi != null) {
                                        myDialogForbidBibi.dismiss();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Loads the room's total info: current and previous issue, user amount and odds.
     */
    private void get4() {
        // The loading dialog opened here is closed on both callbacks. On flag 1 the four parts go
        // to the same handlers the separate requests use, in this order: current issue (which
        // starts the countdown), previous issue, balance and play styles. dealPkPeiLv is the only
        // place that fills playStyleBaseBeans, so the betting popup cannot open until this call
        // succeeds.
        showLoadingDialog();
        Map<String, String> mapStr = new HashMap<String, String>();
        mapStr.put("guid", "" + guid);
        mapStr.put("roomid", "" + parentid);
        mapStr.put("lotteryid", "" + lotteryid);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GETTOTALINFO);
        RequestNet.get(context, AppConstants.URL_GETTOTALINFO, mapStr,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        LogUtils.e(TAG,"获取失败,get4-result:"+e);
                    }

                    @Override
                    public void onResponse(String result) {
                        LogUtils.e(TAG, "result:" + result);
                        dismissLoadingDialog();
                        Gson gson = new Gson();
                        GetTotalInfoBean getTotalInfoBean = null;
                        try {
                            getTotalInfoBean = gson.fromJson(result,
                                    GetTotalInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (getTotalInfoBean != null) {
                            if (getTotalInfoBean.getFlag() == -4) {
                                activityStack.backToMain(MainActivity.class, context);
                            } else {
                                getTotalInfoBean.getFlag();
                                if (getTotalInfoBean.getFlag() == -2) {
                                    showDownWireDialog();
                                } else if (getTotalInfoBean.getFlag() == -3) {
                                    ShowFengjinDialog();
                                } else if (getTotalInfoBean.getFlag() == 1) {
                                    LogUtils.e(TAG,"getTotalInfoBean.getFlag() == 1");
                                    myGrade = getTotalInfoBean.getUsergrade();
                                    //getCurrentIssue
                                    IssueBean getnowPreIssue = getTotalInfoBean.getGetCurrentIssue();
                                    dealNowPreData(getnowPreIssue);

                                    IssueBean getPreIssue = getTotalInfoBean.getGetPreIssue();
                                    dealPreDate(getPreIssue);

                                    //getUserAmount
                                    BaseDataObject getUserAmount = getTotalInfoBean.getGetUserAmount();
                                    dealUserAmount(getUserAmount);

                                    //playtypelist
                                    PlayStyleBean playtypelist = getTotalInfoBean.getPlaytypelist();
                                    dealPkPeiLv(playtypelist);
                                }
                            }
                        }
                    }


                    });
    }

    /**
     * Listens for connectivity changes so that MyReceiver can keep isNetConnect current; onDestroy
     * unregisters it.
     */
    private void registerNetReceiver() {
        receiverNet = new MyReceiver();
        IntentFilter filter = new IntentFilter();

        // 监听 手机网路变化
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        filter.setPriority(1000);
        registerReceiver(receiverNet, filter);
        LogUtils.d(TAG, "【聊天室-网络监听】广播已经注册");
    }
    /**
     * Redraws the chat rows after layout without changing groupData.
     */
    public void updateChatListIcon(){
        if(list_group_chat != null&& groupchatMsgViewAdpater!= null)
        {


            list_group_chat.post(new Runnable() {

                @Override
                public void run() {
                    groupchatMsgViewAdpater.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Runs on every return to the screen. It restarts the watchdog, refreshes everything through
     * get4 and the other loaders, and reconnects XMPP only once the first history load has
     * finished (isTopTen). If the result text still shows the placeholder set in init, the recent
     * list is requested a second time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i(TAG, "onResume()");
        mIsRunXmpp = true;
        if(mXmppHandler != null)
        {
            mXmppHandler.postDelayed(mXmppThread,mConnectTime);
        }
        get4();
        getNearlyIssueResultList();
        getPreProfitAndLoseMoney();
        getUserNobibiState();
        if(isTopTen)
        {
            if(connection == null)
            {
                connectToXmpp();
            }else{
                if(! connection.isConnected())
                {
                    connectToXmpp();
                }
            }
        }
        String jieguo =txt_pre_issue_no.getText().toString().trim();
        String moren = "? + ? + ? = ?  (类型)";
        if(moren.equals(jieguo))
        {
            getNearlyIssueResultList();
        }

    }

    /**
     * Both values are in seconds, with serverDate's milliseconds divided by 1000. An end time of
     * 1000 with server time 999 keeps the mute (state 1), and a server time of 1000 or more lifts
     * it (state 0). A non-numeric end time leaves the state unchanged.
     */
    private void setNobibiStateByServerTime() {
        if (userNoBibiEndTime != null) {
            try {
                long serverTime = serverDate.getTime() / 1000;//秒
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

	@Override
	protected void onPause() {
		super.onPause();
		// The watchdog keeps running but stops reconnecting while the screen is paused.
		mIsRunXmpp = false;
		closeWindowSoftInput(edit_shuru);
	}
	@Override
	protected void onDestroy() {
		// Cancelling the Timer stops all its tasks, and the individual cancels and nulls let later
		// null checks see that nothing runs. The ship animation, XMPP, the receiver and the
		// watchdog also stop here.
		super.onDestroy();
		// {{ 小艇动画
		ship_gameview.onDestroy();
		// }} 小艇动画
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
        if(mXmppHandler != null)
        {
            mXmppHandler.removeCallbacks(mXmppThread);
        }
        mIsRunXmpp = false;
	}
	/**
	 * One-second countdown tick; it only posts to handlerCurrentIssue.
	 */
	class CurrentIssueTimerTask extends TimerTask{

		@Override
		public void run() {
			handlerCurrentIssue.sendEmptyMessage(0);
			//发送消息更新UI函数
		}
		
	}

    /**
     * 处理当前期数据与服务器时间
     */
    public void dealNowPreData(IssueBean bean){
        // Applies a current-issue result: parses the server time, refreshes the mute state,
        // decides whether the sale window is open and, when the room limits are known, sets
        // currentIssue and restarts the one-second countdown. getCurrentIssue and get4 both call
        // it.
        if(bean == null){
            UiUtil.showToast(context,"获取失败");
        }else if(bean.getFlag() == -4){
            activityStack.backToMain(MainActivity.class,context);
        }else{
            IssueBaseBean currentContentBean = bean.getResult();

                String currentServerTime = bean.getCurtime();
                LogUtils.i(TAG , "currentServerTime:" + currentServerTime);
                // curtime must be in yyyy-MM-dd HH:mm:ss form. Its first 11 characters, the date
                // and the space, are reused below to build today's window bounds.
                serverDate = DateUtil.getDateFromTimeString(currentServerTime,"yyyy-MM-dd HH:mm:ss");
                setNobibiStateByServerTime();
                /**
                 * 判断当前时间是否在游戏时间段内
                 */
                String todayTimeStr = currentServerTime.substring(0,11);
                Date nachtStartDate,nachtEndDate;
                if("1".equals(lotteryid)){
                    tv_game_time.setText("本游戏开售时间为09：00-23：55");
                    nachtStartDate = DateUtil.getDateFromTimeString(todayTimeStr+"09:00:00" , "yyyy-MM-dd HH:mm:ss");
                    nachtEndDate = DateUtil.getDateFromTimeString(todayTimeStr+"23:55:00" , "yyyy-MM-dd HH:mm:ss");
                    isInDate = DateUtil.isInDate(serverDate , nachtStartDate, nachtEndDate);
                    LogUtils.e(TAG, "lotteryid=1,isInDate:"+isInDate);
                }else if("2".equals(lotteryid)){
                    tv_game_time.setText("本游戏开售时间为00：00-09：00");
                    nachtStartDate = DateUtil.getDateFromTimeString(todayTimeStr+"00:00:00" , "yyyy-MM-dd HH:mm:ss");
                    // The window checked for lottery 2 spans the whole day, 00:00:00 to 23:59:59.
                    nachtEndDate = DateUtil.getDateFromTimeString(todayTimeStr+"23:59:59" , "yyyy-MM-dd HH:mm:ss");
                    isInDate = DateUtil.isInDate(serverDate , nachtStartDate, nachtEndDate);
                    LogUtils.e(TAG, "lotteryid=2,isInDate:"+isInDate);
                }else if("3".equals(lotteryid)){
                    isInDate = true;
                    LogUtils.e(TAG, "lotteryid=3,isInDate:"+isInDate);
                }else if("7".equals(lotteryid)){
                    //开售时间 13:04:00至次日04:04:00
                    nachtStartDate = DateUtil.getDateFromTimeString(todayTimeStr+"13:04:00" , "yyyy-MM-dd HH:mm:ss");
                    // The window runs from 13:04 to 04:04 the next day, so two ranges are tried:
                    // today 13:04 to tomorrow 04:04, then yesterday 13:04 to today 04:04. At 02:00
                    // the first fails and the second passes; at 08:00 both fail. Field 5 in add is
                    // Calendar.DATE.
                    nachtEndDate = DateUtil.getDateFromTimeString(todayTimeStr+"04:04:00" , "yyyy-MM-dd HH:mm:ss");
                    Calendar gc = new GregorianCalendar();
                    gc.setTime(nachtEndDate);
                    gc.add(5,1);  //把日期往后增加一天.整数往后推,负数往前移动
                    nachtEndDate=gc.getTime(); //这个时间就是日期往后推一天的结果
                    isInDate = DateUtil.isInDate(serverDate , nachtStartDate, nachtEndDate);
                    if(!isInDate){
                        nachtStartDate = DateUtil.getDateFromTimeString(todayTimeStr+"13:04:00" , "yyyy-MM-dd HH:mm:ss");
                        nachtEndDate = DateUtil.getDateFromTimeString(todayTimeStr+"04:04:00" , "yyyy-MM-dd HH:mm:ss");
                        //开始时间往前移动一天
                        gc.setTime(nachtStartDate);
                        gc.add(5,-1);
                        nachtStartDate=gc.getTime();
                        isInDate = DateUtil.isInDate(serverDate , nachtStartDate, nachtEndDate);
                    }
                }
                if(isInDate){
                    txt_time_left.setVisibility(View.VISIBLE);
                }else{
                    txt_current_issue.setText("停售中...");
                    txt_time_left.setVisibility(View.GONE);
                    // For lottery 7 the stopped-sale message goes out once per visit, after 500
                    // ms.
                    if("7".equals(lotteryid)){
                        if(tingshouisShowing){
                            String body = "各位老板，本游戏现处于停售时间段，想要继续娱乐的老板请到隔壁房间娱乐！！！";
                            yanshi1sSend(body);
                            tingshouisShowing = false;
                        }
                    }
                }

                if(bean.getFlag()!=0){
                    if(bean.getFlag()==-2){//被踢下线
                        showDownWireDialog();
                    }else if(bean.getFlag()==-3){//账号被冻结
                        ShowFengjinDialog();
                    }else if(bean.getFlag()== 1) {
                        LogUtils.e(TAG, "issueBean.getFlag() == 1");
                        // Only a result on sale starts a countdown: issale 1 with status -1 shows
                        // stopped, and issale 0 shows maintenance.
                        if(bean.getIssale() == 1){
                            LogUtils.e(TAG, "issueBean.getIssale() == 1");
                            if("-1".equals(bean.getStatus())){
                                LogUtils.e(TAG,"-1.equals(issueBean.getStatus())");
                                txt_time_left.setText("已停售...");
                            }else{
                                if(currentContentBean != null){
                                    // The countdown starts only when all three limits from the
                                    // intent are nonzero after int truncation.
                                    if((int)minsinglebe!=0&&(int)singlebet!=0&&(int)sumbet!=0){
                                        currentIssue = currentContentBean.getIssue();
                                        String cur = "距离"+currentIssue+"期截止";
                                        if(!txt_current_issue.getText().toString().equals(cur)){
                                            // The colour span covers indices 2 to 13, which for an
                                            // 11-character issue is exactly the issue number after
                                            // the two leading characters.
                                            SpannableStringBuilder ssb5 = new SpannableStringBuilder(cur);
                                            ForegroundColorSpan color5 = new ForegroundColorSpan(0xFFFF8560);
                                            ssb5.setSpan(color5,2,13,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//需要更换颜色的字的取值范围
                                            txt_current_issue.setText(ssb5);
                                        }

                                        // For lotteries 1 and 7 betting closes 30 s before the
                                        // server's second value plus 2. A second value of 100
                                        // gives timeLeft 72 and a closed phase of 30. A value of
                                        // 20 shortens the closed phase to 20 and starts timeLeft
                                        // at -8, so the first tick goes straight to it.
                                        if("1".equals(lotteryid) || "7".equals(lotteryid)){
                                            // 计算出剩余时间
                                            timeLeft = bean.getSecond()+2-30;
                                            thirtySecond = 30;
                                            if(bean.getSecond() <= 30){
                                                thirtySecond = bean.getSecond();
                                            }
                                            // The running countdown task is replaced, not added
                                            // to, so repeated replies never run two one-second
                                            // tasks; the first tick fires at once.
                                            if (timer != null) {
                                                if (currentIssueTimerTask != null) {
                                                    currentIssueTimerTask.cancel();
                                                    LogUtils.e(TAG,  "取消获取当前期任务：剩余时间" + timeLeft);
                                                    currentIssueTimerTask = null;
                                                }

                                                currentIssueTimerTask = new CurrentIssueTimerTask();
                                                timer.scheduleAtFixedRate(currentIssueTimerTask, 0, 1 * 1000);
                                                LogUtils.e(TAG,  "执行获取当前期任务：剩余时间" + timeLeft);

                                                // The open-betting message is queued once per issue;
                                                // handler30Second clears touzhuisShowing when the
                                                // closed phase ends.
                                                if(isInDate && timeLeft>0){
                                                    String body = "【"+currentIssue+"期】单注"+(int)minsinglebe+"起， "+(int)singlebet+"封顶，总注"+(int)sumbet+"封顶"+"<br>★★现在可以开始下注★★";
                                                    if(!touzhuisShowing){
                                                        yanshi1sSend(body);
                                                        touzhuisShowing = true;
                                                    }
                                                }else{
                                                    LogUtils.d(TAG, "已停售");
                                                }

                                            }

                                        }else if("3".equals(lotteryid)){
                                            // Lottery 3 uses 15 seconds instead of 30, so a second
                                            // value of 100 gives timeLeft 87.
                                            timeLeft = bean.getSecond()+2-15;
                                            thirtySecond = 15;
                                            if(bean.getSecond() <= 15){
                                                thirtySecond = bean.getSecond();
                                            }
                                            if (timer != null) {
                                                if (currentIssueTimerTask != null) {
                                                    currentIssueTimerTask.cancel();
                                                    LogUtils.e(TAG,  "取消获取当前期任务：剩余时间" + timeLeft);
                                                    currentIssueTimerTask = null;
                                                }

                                                currentIssueTimerTask = new CurrentIssueTimerTask();
                                                timer.scheduleAtFixedRate(currentIssueTimerTask, 0, 1 * 1000);
                                                LogUtils.e(TAG,  "执行获取当前期任务：剩余时间" + timeLeft);

                                            if(isInDate && timeLeft>0){
                                                String body = "【"+currentIssue+"期】单注"+(int)minsinglebe+"起， "+(int)singlebet+"封顶，总注"+(int)sumbet+"封顶"+"<br>★★现在可以开始下注★★";
                                                if(!jianadatouzhuisShowing){
                                                    yanshi1sSend(body);
                                                    jianadatouzhuisShowing = true;
                                                }
                                            }

                                            }

                                        }else if("4".equals(lotteryid)){
                                            // Lottery 4 uses the same 30-second numbers as
                                            // lotteries 1 and 7 but shares jianadatouzhuisShowing
                                            // with lottery 3.
                                            timeLeft = bean.getSecond()+2-30;
                                            thirtySecond = 30;
                                            if(bean.getSecond() <= 30){
                                                thirtySecond = bean.getSecond();
                                            }
                                            if (timer != null) {
                                                if (currentIssueTimerTask != null) {
                                                    currentIssueTimerTask.cancel();
                                                    LogUtils.e(TAG,  "取消获取当前期任务：剩余时间" + timeLeft);
                                                    currentIssueTimerTask = null;
                                                }

                                                currentIssueTimerTask = new CurrentIssueTimerTask();
                                                timer.scheduleAtFixedRate(currentIssueTimerTask, 0, 1 * 1000);
                                                LogUtils.e(TAG,  "执行获取当前期任务：剩余时间" + timeLeft);

                                            if(isInDate && timeLeft>0){
                                                String body = "【"+currentIssue+"期】单注"+(int)minsinglebe+"起， "+(int)singlebet+"封顶，总注"+(int)sumbet+"封顶"+"<br>★★现在可以开始下注★★";
                                                if(!jianadatouzhuisShowing){
                                                    yanshi1sSend(body);
                                                    jianadatouzhuisShowing = true;
                                                }
                                            }
                                            }

                                        }
                                    }else{
                                        LogUtils.e(TAG,"获取房间投注限制 暂未获取到数据 getRoomRule()");
                                    }

                                }

                            }
                        }else if(bean.getIssale() == 0){
                            txt_time_left.setText("维护中...");
                        }
                    }
                }
        }

    }



    /**
     * 期数处理
     * @param issueBean
     */
    private void dealPreDate(IssueBean issueBean){
        // Applies a previous-issue result: the header issue, the ten numbers with colours, the two
        // result rows, the next issue and its time, and the chat announcement. A reply without a
        // bean retries getPreIssue at once, and while isKaijianging is set the numbers are left
        // alone so the race keeps running.
        if(issueBean == null){
            this.getPreIssue();
            LogUtils.e(TAG, "获取失败");
        }else if(issueBean.getFlag() == -4){
            activityStack.backToMain(MainActivity.class,context);
        }else if(issueBean.getFlag() == 0){
            mPkPreQiTv.setText("获取中...");
        }else if(issueBean.getFlag() == -2){//被踢下线
            showDownWireDialog();
        }else if(issueBean.getFlag() == -3){//账号被冻结
            ShowFengjinDialog();
        }else{

        IssueBaseBean preIssueBean = issueBean.getResult();
        String bonusString = "";
            if(issueBean.getFlag() == 1){

                if(preIssueBean != null){
                    bonusString = issueBean.getRealWin();
                    preIssue = preIssueBean.getIssue();
                    mPkPreQiTv.setText("上期"+preIssue+"期");
                    txt_pre_issue.setText("" + preIssue);
                    String preTime = preIssueBean.getResult_Time();
					String resultTIME = "";
					LogUtils.i(TAG,"resultTime:"+preTime);
					if(preTime != null && !"".equals(preTime)) {
						// For a time in yyyy-MM-dd HH:mm:ss form, characters 11 to 16 are the
						// HH:mm part.
						resultTIME = preTime.substring(11,16);
						LogUtils.i(TAG,"resultTIME:"+resultTIME);
					}
                    String preResult = preIssueBean.getRealResult();

                    // A result counts as present only if it is not null, not empty and not the
                    // text null.
                    if(preResult!= null && !preResult.equals("") && !preResult.equals("null")){

                        String[] resultStrs1 = preIssueBean.getRYRealWin().split(" ");
                        String[] resultStrs2 = preIssueBean.getTigerRealWin().split(" ");
                        // The result must hold ten comma-separated numbers from 1 to 10, because
                        // each becomes color[n - 1] and fills the ten-slot array passed to the
                        // ship. getRYRealWin must split into at least three parts and
                        // getTigerRealWin into at least five.
                        String[] resultStrs = preResult.split(",");

                        short[] results =new short[10];
                        //将数组中的元素逐个取出并转换成short赋值给results
                        for(int i=0; i<resultStrs.length; i++){
                            results[i]=Short.parseShort(resultStrs[i]);
                        }
						if(!isKaijianging){
							mtv1.setText(resultStrs[0]);
							mtv2.setText(resultStrs[1]);
							mtv3.setText(resultStrs[2]);
							mtv4.setText(resultStrs[3]);
							mtv5.setText(resultStrs[4]);
							mtv6.setText(resultStrs[5]);
							mtv7.setText(resultStrs[6]);
							mtv8.setText(resultStrs[7]);
							mtv9.setText(resultStrs[8]);
							mtv10.setText(resultStrs[9]);

							int value1 = Integer.valueOf(resultStrs[0]);
							int value2 = Integer.valueOf(resultStrs[1]);
							int value3 = Integer.valueOf(resultStrs[2]);
							int value4 = Integer.valueOf(resultStrs[3]);
							int value5 = Integer.valueOf(resultStrs[4]);
							int value6 = Integer.valueOf(resultStrs[5]);
							int value7 = Integer.valueOf(resultStrs[6]);
							int value8 = Integer.valueOf(resultStrs[7]);
							int value9 = Integer.valueOf(resultStrs[8]);
							int value10 = Integer.valueOf(resultStrs[9]);

							mtv1.setBackgroundColor(getResources().getColor(color[(value1 - 1)]));
							mtv2.setBackgroundColor(getResources().getColor(color[(value2 - 1)]));
							mtv3.setBackgroundColor(getResources().getColor(color[(value3 - 1)]));
							mtv4.setBackgroundColor(getResources().getColor(color[(value4 - 1)]));
							mtv5.setBackgroundColor(getResources().getColor(color[(value5 - 1)]));
							mtv6.setBackgroundColor(getResources().getColor(color[(value6 - 1)]));
							mtv7.setBackgroundColor(getResources().getColor(color[(value7 - 1)]));
							mtv8.setBackgroundColor(getResources().getColor(color[(value8 - 1)]));
							mtv9.setBackgroundColor(getResources().getColor(color[(value9 - 1)]));
							mtv10.setBackgroundColor(getResources().getColor(color[(value10 - 1)]));


							mPkResultTv1.setText(resultStrs1[0]+"");
							mPkResultTv2.setText(resultStrs1[1]+"");
							mPkResultTv3.setText(resultStrs1[2]+"");

							mPkTigerTv1.setText(resultStrs2[0]+"");
							mPkTigerTv2.setText(resultStrs2[1]+"");
							mPkTigerTv3.setText(resultStrs2[2]+"");
							mPkTigerTv4.setText(resultStrs2[3]+"");
							mPkTigerTv5.setText(resultStrs2[4]+"");
							// The ship stops on the drawn order before isMove is cleared, and
							// setNumValue runs while isMove is still true.
							ship_gameview.stop(results);
							setNumValue(resultStrs,resultStrs1,resultStrs2);
							//设置结束标识,停止动画
							isMove = false;
						}

                        // The next issue and its open time fill the lower bar; only the HH:mm:ss
                        // part of the time is shown.
                        IssueBaseBean nextContentBean = issueBean.getNextresult();
                        mPkNextQiTv.setText(nextContentBean.getIssue()+"");

                        String time = nextContentBean.getOpen_Time();
						if(time != null){
							String string = DateUtil.StringToDate(time, "yyyy-MM-dd HH:mm:ss", "HH:mm:ss");
							mPkNextTimeTv.setText(string+"");
						}


						String oldShangqijieguo = preResult;
						String sumValue=preIssueBean.getSumValue();
						int status=preIssueBean.getStatus();
						if(sumValue!=null&&!"".equals(sumValue)){
							String Shangqijieguo = txt_pre_issue_no.getText().toString();
							String popShangqijieguo = preResult+" = "+sumValue;
							if(!popShangqijieguo.equals(Shangqijieguo)){
								txt_pre_issue_no.setText(popShangqijieguo+"  ("+bonusString+")");
							}

							// The announcement goes out once per armed flag and only while the new
							// countdown has time left; commas become spaces in the posted result.
							if(shangqijieguoisShowing && timeLeft >0){
								String body = "【"+preIssue +"期】开奖["+resultTIME+"]:"+oldShangqijieguo.replaceAll(",", " ");
								sendTouzhuRemindMsg(body);
								shangqijieguoisShowing = false;
							}
						}else{
							LogUtils.e(TAG, "sumValue==null");
						}

						// Once the status reaches 4 the previous-issue poll has done its job, so
						// it is cancelled and the balance is refreshed through getUserAmount.
						if((status >= 4)&& twoMinutesTimerTask!=null){
							LogUtils.i(TAG,"自动获取到了上期开奖结果，关闭2分钟定时任务！");
							twoMinutesTimerTask.cancel();
							twoMinutesTimerTask = null ;
							getUserAmount();
							getPreProfitAndLoseMoney();
						}

                    }else{
                    	// No result yet: placeholders are shown and the race starts, and the
                    	// two-minute poll keeps asking.
                    	mPkResultTv1.setText("?");
						mPkResultTv2.setText("?");
						mPkResultTv3.setText("?");

						mPkTigerTv1.setText("?");
						mPkTigerTv2.setText("?");
						mPkTigerTv3.setText("?");
						mPkTigerTv4.setText("?");
						mPkTigerTv5.setText("?");
						//开始动画
                        if(!isMove){
							ship_gameview.start();
                        }
						isMove = true;

                        IssueBaseBean nextContentBean = issueBean.getNextresult();
                        mPkNextQiTv.setText(nextContentBean.getIssue()+"");
                        //开奖时间
                        String time = nextContentBean.getOpen_Time();
						if(time != null){
							String string = DateUtil.StringToDate(time, "yyyy-MM-dd HH:mm:ss", "HH:mm:ss");
							mPkNextTimeTv.setText(string+"");
						}
                    }
				}
            }
        }

    }
	/**
	 * 处理用户余额
	 *
	 * @param obj
	 *            接口返回的数据
	 */
	private void dealUserAmount(BaseDataObject obj) {
		// Stores the balance string on flag 1 and shows it with two decimals through
		// UiUtil.savePoint. A non-numeric result is still stored; only the display step is skipped
		// then.
		if(obj != null){
			if(obj.getFlag() == -4){
				activityStack.backToMain(MainActivity.class, context);
			}else{
				obj.getFlag();
				if(obj.getFlag() == -2){
					// 显示拉线提示
					showDownWireDialog();
				}else if(obj.getFlag() == -3){
					ShowFengjinDialog();
				}else if (obj.getFlag() == 1) {
			    	// 请求成功
					String result = obj.getResult();
					LogUtils.d("获取成功", "getUserAmount()-result:" + result);
					userAmount = result;
					try{
						double dblUserAmount = Double.parseDouble(userAmount);
						txt_money_left.setText(UiUtil.savePoint(dblUserAmount, 2));
					}catch(NumberFormatException e){
						e.printStackTrace();
					}
			   }
			}
		}
	}

	/***
	 * 投注
	 */

	private void touzhuAction(String roleId, String Odds, String roleName, String touzhuJine, int playStyleId) {
		// Checks a single bet and submits it through mApiClientVolley. The reply comes back on
		// mDataHandler as what 1 and is handled by dealData, and the rolename parameter tells
		// dealData to build the chat body from these parameters. Each refusal calls setTouzhuBut
		// so the button the caller disabled comes back.
		if (edit_jine != null) {
			edit_jine.setText("");
		}
		// 判断是否已经封盘

		if (isKaijianging) {
			myDialog1.setMessage("已封盘，停止下注");
			myDialog1.show();
			myDialog1.btn_confirm
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (myDialog1.isShowing() && myDialog1 != null) {
								myDialog1.dismiss();
							}
							if (mGoTouZhuBut != null) {
								mGoTouZhuBut.setEnabled(true);
							}
						}
					});
			setTouzhuBut();
			return;
		} else if ("".equals(touzhuJine)) {
			myDialog1.setMessage("请填写投注金额");
			myDialog1.show();
			myDialog1.btn_confirm
					.setOnClickListener(new View.OnClickListener() {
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
		// 单笔投注金额超出上下限
		try {
			double dblSinglebe = Double.parseDouble(touzhuJine);
			LogUtils.e(TAG, "userAmount:" + userAmount);
			if (dblSinglebe < minsinglebe) {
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
			} else if ((int) dblSinglebe > (int) singlebet) {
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
		// 用户投注金额大于用户余额
		try {
			double dblTouzhu = Double.parseDouble(touzhuJine);
			double dblUserAmount = Double.parseDouble(userAmount);
			// With userAmount "50.5", an amount of 60 opens the recharge dialog and closes the
			// gentou dialog behind it.
			if (dblTouzhu > dblUserAmount) {

				LogUtils.e("" + TAG, "投注金额" + dblTouzhu);
				LogUtils.e("" + TAG, "用户余额" + dblUserAmount);
				dialogyuECharge.show();
				if (gentouDialog != null
						&& gentouDialog.isShowing()) {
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

		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("lotteryid", lotteryid);
		params.put("memberid", "" + memberId); // 用户id
		params.put("playid", "" + playStyleId); // 分类别id
		params.put("ruleid", "" + roleId); // 玩法规则id
		params.put("roomid", "" + roomId);
		params.put("issue", "" + currentIssue);
		params.put("Odds", "" + Odds);
		params.put("buytype", "3");
		params.put("betstr", roleName + "," + roleId + ","
				+ Odds + "," + touzhuJine);
		params.put("money", "" + touzhuJine);
		params.put("rolename", roleName);

		// list_address_tag is the request tag and 1 is the what value mDataHandler switches on;
		// params comes back as msg.obj.
		mApiClientVolley.send(mDataHandler, "list_address_tag", 1, params, this, AppConstants.URL_BETTING_ORDER);

	}

	@Override
	public void onStop() {
		// Stops reconnecting while the screen is not visible; onResume turns it back on.
		mIsRunXmpp = false;
		super.onStop();
	}

	/**
	 * 处理投注接口返回的数据
	 */
	private void dealData(String result, Map<String, String> params) {
		// Runs on the main thread through mDataHandler for both touzhuAction and touzhuAction2. It
		// first restores the screen by closing dialogs, enabling the confirm image and buttons and
		// hiding the keyboard, so every flag below starts from a usable state. Flag 1 adds the bet
		// to the chat and clears the current page; flags 0 and 100 show the server message, and 0
		// also updates the balance.
		gentouDialog.dismiss();
		if (mSureImageView != null) {
			mSureImageView.setEnabled(true);
		}
		dismissLoadingDialog();
		setTouzhuBut();
		if (popupWindowTouzhu != null && popupWindowTouzhu.isShowing()) {
			popupWindowTouzhu.dismiss();
		}
		closeWindowSoftInput(edit_jine);
		LogUtils.d(TAG, "result:" + result);
		if (result != null && !"".equals(result)) {
			Gson gson = new Gson();
			TouzhuBean touzhuBean = null;
			try {
				touzhuBean = gson.fromJson(result,
						TouzhuBean.class);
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
					case -3:
						ShowFengjinDialog();
						break;
					case -2:
						showDownWireDialog();
						break;
					case 1:
						// 成功
						if (mPk10WillBuyDialog != null && mPk10WillBuyDialog.isShowing()) {
							mPk10WillBuyDialog.dismiss();
						}

						if (mPk10Dialog != null && mPk10Dialog.isShowing()) {
							mPk10Dialog.dismiss();
						}
						LogUtils.d(TAG, "投注成功");
						if (touzhuBean.getLeftmoney() != null) {
							String leftMoney = touzhuBean.getLeftmoney();
							LogUtils.d("获取成功", "投注接口返回的余额" + leftMoney);
							userAmount = leftMoney;
						}
						// 初始化余额
						try {
							double dblUserAmount = Double.parseDouble(userAmount);
							txt_money_left.setText(UiUtil.savePoint(dblUserAmount, 2));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
			    		//投注成功后在聊天列表中显示投注信息
						String issue = params.get("issue");  // 投注的期号
						String rolename = params.get("rolename"); // 投注类型
						String money = params.get("money");// 投注的金额
						String playid = params.get("playid");// 玩法id
						String Odds = params.get("Odds");// 投注的赔率
						String ruleid = params.get("ruleid");// 投注规则
						// A single bet (the request that sends rolename) uses this string as the
						// chat entry body; a bet-string request uses mTouzhuStr.
						String touzhuBody = issue + "@" + rolename + "@" + money + "@" + playid
								+ "@" + Odds + "@" + ruleid + "@" + USERNAME;
						LogUtils.i(TAG, "sendTouzhuToXmpp()-body:" + touzhuBody);

			    		ChatMsgEntity tommsg = new ChatMsgEntity();
			    		tommsg.setBody(params.containsKey("rolename") ? touzhuBody : mTouzhuStr);
			    		tommsg.setMessagetype("2");
			    		tommsg.setMemberid(memberId);
			    		tommsg.setComMsg(1);
			    		tommsg.setNickname(nickName);
			    		tommsg.setUsergrade(myGrade);
			    		tommsg.setPicurl(userLogo);
			    		tommsg.setSendtime("" + DateUtil.getNowTime());
			    		tommsg.setComMsg(1);
			    		groupData.add(tommsg);
			    		isRepeatMsg = false;
			    		tommsg.setIsSendMsgRepeat(1);
			    		refeshChatListView();
			    		//投注完毕后清空
			    		if (mViewPager != null) {
			    		cleanView();
			    		clearSelect(mViewPager.getCurrentItem());
			    		celarMingci(mViewPager.getCurrentItem());
			    		}
						Toast.makeText(context, touzhuBean.getMsg(), Toast.LENGTH_SHORT).show();
						break;
					case 100:
						myDialog1.setMessage(touzhuBean.getMsg());
						myDialog1.show();
						myDialog1.btn_confirm
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if (myDialog1.isShowing() && myDialog1 != null) {
											myDialog1.dismiss();
										}
									}
								});
						break;
					case 0:
						if (touzhuBean.getLeftmoney() != null) {
							String leftMoney = touzhuBean.getLeftmoney();
							LogUtils.d("获取成功", "投注接口返回的余额" + leftMoney);
							userAmount = leftMoney;
						}
						// 初始化余额
						try {
							double dblUserAmount = Double.parseDouble(userAmount);
							txt_money_left.setText(UiUtil.savePoint(dblUserAmount, 2));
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
				}
			}
		} else {
			LogUtils.e(TAG, "result:" + result);
		}
	}
	/*** 按投注串投注 */

	private void touzhuAction2(String touzhuJine, int playStyleId, String berStr) {
		// Same checks as touzhuAction, for the combined bet from sureAction, where touzhuJine is
		// the total of all rows. Rows of 10 and 20 with singlebet 25 give a total of 30 and are
		// refused. Each refusal also enables mSureImageView, which showWillBuyList disabled. No
		// rolename is sent, so dealData shows mTouzhuStr in the chat.
		if (edit_jine != null) {
			edit_jine.setText("");
		}
		// 判断是否已经封盘

		if (isKaijianging) {
			myDialog1.setMessage("已封盘，停止下注");
			myDialog1.show();
			myDialog1.btn_confirm
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (myDialog1.isShowing() && myDialog1 != null) {
								myDialog1.dismiss();
							}
							if (mGoTouZhuBut != null) {
								mGoTouZhuBut.setEnabled(true);
							}
						}
					});
			if (mPk10WillBuyDialog != null && mPk10WillBuyDialog.isShowing()) {
				mPk10WillBuyDialog.dismiss();
			}
			mSureImageView.setEnabled(true);
			setTouzhuBut();
			return;
		} else if ("".equals(touzhuJine)) {
			myDialog1.setMessage("请填写投注金额");
			myDialog1.show();
			myDialog1.btn_confirm
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (myDialog1.isShowing() && myDialog1 != null) {
								myDialog1.dismiss();
							}
						}
					});
			mSureImageView.setEnabled(true);
			setTouzhuBut();
			return;
		}
		// 单笔投注金额超出上下限
		try {
			double dblSinglebe = Double.parseDouble(touzhuJine);
			LogUtils.e(TAG, "userAmount:" + userAmount);
			if (dblSinglebe < minsinglebe) {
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
				mSureImageView.setEnabled(true);
				setTouzhuBut();
				return;
			} else if ((int) dblSinglebe > (int) singlebet) {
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
				mSureImageView.setEnabled(true);
				setTouzhuBut();
				return;
			}
		} catch (Exception e) {
			setTouzhuBut();
			e.printStackTrace();
		}
		// 用户投注金额大于用户余额
		try {
			double dblTouzhu = Double.parseDouble(touzhuJine);
			double dblUserAmount = Double.parseDouble(userAmount);
			if (dblTouzhu > dblUserAmount) {

				LogUtils.e("" + TAG, "投注金额" + dblTouzhu);
				LogUtils.e("" + TAG, "用户余额" + dblUserAmount);
				dialogyuECharge.show();
				if (gentouDialog != null
						&& gentouDialog.isShowing()) {
					gentouDialog.dismiss();
				}

				dialogyuECharge.btn_confirm
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialogyuECharge.dismiss();
							}
						});
				mSureImageView.setEnabled(true);
				setTouzhuBut();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mSureImageView.setEnabled(true);
			setTouzhuBut();
		}

		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("lotteryid", lotteryid);
		params.put("memberid", "" + memberId); // 用户id
		params.put("playid", "" + playStyleId); // 分类别id
		params.put("ruleid", "250"); // 玩法规则id
		params.put("roomid", "" + roomId);
		params.put("issue", "" + currentIssue);
		params.put("Odds", "1"); //赔率
		params.put("buytype", "3");
		// Per-row names, ids, odds and amounts travel inside berStr as sureAction built it.
		params.put("betstr", berStr);
		params.put("money", "" + touzhuJine);

		showLoadingDialog();
		System.out.println("######################" + params);
		mApiClientVolley.send(mDataHandler, "list_address_tag", 1, params, this, AppConstants.URL_BETTING_ORDER);
	}

	/**
	 * 处理PK10赔率数据
	 *
	 */
	private void dealPkPeiLv(PlayStyleBean playStyleBean) {
		// Stores the play styles on flag 1 and reports other flags. A null bean is only logged,
		// leaving any earlier list in place.
		if (playStyleBean == null) {
			LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
		} else if(playStyleBean.getFlag() == -4){
			activityStack.backToMain(MainActivity.class, context);
		} else if (playStyleBean.getFlag() == 0) {
			UiUtil.showToast(context, "" + playStyleBean.getMsg());
		} else if (playStyleBean.getFlag() == -2) {
			// 拉线提示
			showDownWireDialog();
		} else if (playStyleBean.getFlag() == -3) {
			// 封禁提示
			ShowFengjinDialog();
		} else if(playStyleBean.getFlag() == 1){
			// 处理pk10赔率
			playStyleBaseBeans= playStyleBean.getResult();
		}
	}
	/** 初始化盘口投注界面 */
	private void initPkTouzhuView() {

		// Builds the full-screen PK betting popup on first use and shows it again afterwards.
		// Either way every wheel and grid selection is reset and the top animation area is hidden
		// while it is open. Building needs playStyleBaseBeans with six entries, because
		// initFragment reads indexes 0 to 5.
		if (playStyleBaseBeans != null
				&& playStyleBaseBeans.size() > 0) {
			if (mPk10Dialog == null) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.pk10_play_rule, null);
				RelativeLayout mContentLayout = (RelativeLayout) view
						.findViewById(R.id.mainLayout);
				mSureBut = (Button) view.findViewById(R.id.sure_but);
				mResetBut = (Button) view.findViewById(R.id.reset_but);
				mCancleBut = (Button) view.findViewById(R.id.pk_cancle_but);

				mPkLayout = (KeyboardLayout) view.findViewById(R.id.lin_aa);

				mPkBottomOneLay = (LinearLayout) view
						.findViewById(R.id.pk_one_lay);
				mPkBottomTwoLay = (LinearLayout) view
						.findViewById(R.id.pk_two_lay);

				mPkLayout
						.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

							@Override
							public void onKeyBoardStateChange(int state) {
								// State -3 swaps the bottom bar for the amount entry bar; -2 swaps
								// back and clears the amount.
								switch (state) {

								// 软键盘弹出
								case -3:
									mPkBottomOneLay.setVisibility(View.GONE);
									mPkBottomTwoLay.setVisibility(View.VISIBLE);
									break;
								// 软键盘收起
								case -2:
									mPkBottomOneLay.setVisibility(View.VISIBLE);
									mPkBottomTwoLay.setVisibility(View.GONE);
									mTouzhuEditText.setText("");
									break;
								default:
									break;
								}

							}
						});

				mSureBut.setEnabled(false);

				mGoTouZhuBut = (Button) view.findViewById(R.id.go_touzhu_but);
				mTouzhuNumTv = (TextView) view
						.findViewById(R.id.touzhu_num_tv);
				mTouzhuNumTv.setText("0");
				mTouzhuEditText = (EditText) view
						.findViewById(R.id.touzhu_money_tv);

				// Taps on the dim area around mContentLayout dismiss the popup. mContentLayout's
				// empty click listener takes taps inside it, so they do not reach mPkLayout.
				mPkLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPk10Dialog.dismiss();

					}
				});
				mContentLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				mTouzhuEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// The add button is usable only while the amount field has text, so the
						// addWillBuyLay methods never parse an empty amount.
						if (mTouzhuEditText.getText().toString().length() > 0) {
							if (mTouzhuEditText.getText().toString().length() > 0) {
								mSureBut.setEnabled(true);
							} else {
								mSureBut.setEnabled(false);
							}

						} else {
							mSureBut.setEnabled(false);
						}

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});

				DisplayMetrics metrics = new DisplayMetrics();
				metrics = FeitingRoomPrimaryActivity.this.getResources()
						.getDisplayMetrics();
				mPk10Dialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				// A 1920 px screen with a 150 px title, a 300 px number bar and a 120 px chat bar
				// gives 1350 px. The heights come from laid-out views, so any that has not been
				// measured counts as 0.
				ViewGroup.LayoutParams ly2 = mContentLayout.getLayoutParams();
				// 内容区高度为屏幕高度减去上方各栏高度
				ly2.height = CustomApplication.app.displayMetrics.heightPixels
						- view_title.getHeight() - mPkNumLayout.getHeight()
						- lin_0.getHeight();
				mContentLayout.setLayoutParams(ly2);

				mPk10Dialog.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
				mPk10Dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				mPk10Dialog.setFocusable(true);
				mPk10Dialog.setTouchable(true);
				mPk10Dialog.setOutsideTouchable(true);
				mPk10Dialog.setBackgroundDrawable(new ColorDrawable(0));

				// Only the last background takes effect. A non-null background lets the popup
				// react to outside touches and Back.
				mPk10Dialog.setBackgroundDrawable(new BitmapDrawable());
				mPk10Dialog.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.bg_touming));
				//设置显示位置
				mPk10Dialog.showAtLocation(contentView, Gravity.CENTER, 0, 0);
				mPkBottomOneLay.setVisibility(View.VISIBLE);
				mPkBottomTwoLay.setVisibility(View.GONE);
				mTouzhuEditText.setText("");
				mCateListView = (ListView) view.findViewById(R.id.pk10_list_play);
				mViewPager = (ViewPager) view.findViewById(R.id.pk_viewpager);
				mCateListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View v, int position, long id) {
								// Choosing a category switches page without animation and resets
								// that page's selection and wheel.
								if (mCateListAdapter != null) {
									mCateListAdapter.setSelectedPos(position);
								}
								mViewPager.setCurrentItem(position, false);
								clearSelect(position);
								celarMingci(position);
								if (FeitingRoomPrimaryActivity.this.isSoftShowing())
									UiUtil.hideSoftInput(
											FeitingRoomPrimaryActivity.this,
											mTouzhuEditText);
								setIsEnable();
							}
						});
				mCancleBut.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mTouzhuEditText.setText("");
						if (FeitingRoomPrimaryActivity.this.isSoftShowing())
							UiUtil.hideSoftInput(
									FeitingRoomPrimaryActivity.this,
									mTouzhuEditText);
					}
				});
				mSureBut.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The page index picks which add method reads the amount; afterwards the
						// amount is cleared and the buttons are updated.
						int pos = mViewPager.getCurrentItem();
						switch (pos) {
						case 0:
							addWillBuyLay();
							break;
						case 1:
							addWillBuyLay2();
							break;
						case 2:
							addWillBuyLay3();
							break;
						case 3:
							addWillBuyLay4();
							break;
						case 4:
							addWillBuyLay5();
							break;
						case 5:
							addWillBuyLay6();
							break;

						default:
							break;
						}
						if (FeitingRoomPrimaryActivity.this.isSoftShowing())
							UiUtil.hideSoftInput(
									FeitingRoomPrimaryActivity.this,
									mTouzhuEditText);
					
						mTouzhuEditText.setText("");
						setIsEnable();
					}
				});
				mResetBut.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialogCancelAndOk.show();
						if(myDialogCancelAndOk==null){
							myDialogCancelAndOk = new MyDialogCancelAndOk(FeitingRoomPrimaryActivity.this);
						}
						myDialogCancelAndOk.setMessage("是否清空当前所有投注订单?");

						myDialogCancelAndOk.btn_confirm
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Clears the current page's pending rows. The wheel reset
										// runs only for pages 0 to 2, the pages that have wheels.
										int pos = mViewPager.getCurrentItem();
										switch (pos) {
										case 0:
											mWillBuyLay1.removeAllViews();
											celarMingci(pos);
											break;
										case 1:
											mWillBuyLay2.removeAllViews();
											celarMingci(pos);
											break;
										case 2:
											mWillBuyLay3.removeAllViews();
											celarMingci(pos);
											break;
										case 3:
											mWillBuyLay4.removeAllViews();
											break;
										case 4:
											mWillBuyLay5.removeAllViews();
											break;
										case 5:
											mWillBuyLay6.removeAllViews();
											break;

										default:
											break;
										}
										clearSelect(pos);
										cleanView();
										setIsEnable();
										myDialogCancelAndOk.dismiss();
									}
								});

					}
				});
				mGoTouZhuBut.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the confirmation list for the current page; an empty page only
						// shows a toast.
						showWillBuyList();
					}
				});
				if (mCateListAdapter == null) {
					mCateListAdapter = new CateListAdapter(this,
							playStyleBaseBeans);
					mCateListView.setAdapter(mCateListAdapter);
				} else {
					mCateListAdapter.notifyDataSetChanged();
				}
				// Builds the six pages and their adapters; clearSelect below relies on them.
				initFragment();

				setIsEnable();
			} else {
				mPk10Dialog.showAtLocation(contentView, Gravity.CENTER, 0, 0);
				mPkBottomOneLay.setVisibility(View.VISIBLE);
				mPkBottomTwoLay.setVisibility(View.GONE);
				mTouzhuEditText.setText("");
				setIsEnable();
			}
			// Each opening starts with every wheel on the first position and no grid item
			// selected; pending rows are kept.
			celarMingci(0);
			celarMingci(1);
			celarMingci(2);
			clearSelect(0);
			clearSelect(1);
			clearSelect(2);
			clearSelect(3);
			clearSelect(4);
			clearSelect(5);

			setIsEnable();
			// animb records the hide so the dismiss listener shows the area again only if it was
			// visible before.
			if (mAnimLayout.isShown()) {
				mAnimLayout.setVisibility(View.GONE);
				animb=true;
			}
			mPk10Dialog
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
									if(animb==true){
										mAnimLayout.setVisibility(View.VISIBLE);
										animb =false;
									}

						}
					});
		}
	}

	/**
	 * Resets one page's wheel to the first label and sets that page's tag to 1, which matches
	 * PLANETS[0]. The wheels exist only after their dialog was first opened, hence the null
	 * checks; pages above 2 have no wheel.
	 */
	private void celarMingci(int index) {
		switch (index) {
		case 0:
			if (wva1 != null) {
				wva1.setSeletion(0);
				wva1.setSelectedIndex(1);
				wva1.startScrollerTask();
				mNumTv1.setText("冠军");
				mNumTv1.setTag(1);
			}
			break;
		case 1:
			if (wva2 != null) {
				wva2.setSeletion(0);
				wva2.setSelectedIndex(1);
				wva2.startScrollerTask();
				mNumTv2.setText("冠军");
				mNumTv2.setTag(1);
			}
			break;
		case 2:
			if (wva3 != null) {
				wva3.setSeletion(0);
				wva3.setSelectedIndex(1);
				wva3.startScrollerTask();
				mNumTv3.setText("冠军");
				mNumTv3.setTag(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the grid selection of one page, where -1 means nothing selected for the single-choice
	 * adapters. Page 4 clears its two-choice list through initSelect and page 5 clears all three
	 * sum grids. The adapters must exist, so this runs only after initFragment.
	 */
	private void clearSelect(int position) {

		switch (position) {
		case 0:
			mAdapter1.setSelectedPos(-1);
			mAdapter1.notifyDataSetChanged();
			break;
		case 1:
			mAdapter2.setSelectedPos(-1);
			mAdapter2.notifyDataSetChanged();
			break;
		case 2:
			mAdapter3.setSelectedPos(-1);
			mAdapter3.notifyDataSetChanged();
			break;
		case 3:
			mAdapter4.setSelectedPos(-1);
			mAdapter4.notifyDataSetChanged();
			break;
		case 4:
			mAdapter5.initSelect();
			break;
		case 5:
			mAdapter61.setSelectedPos(-1);
			mAdapter62.setSelectedPos(-1);
			mAdapter63.setSelectedPos(-1);
			mAdapter61.notifyDataSetChanged();
			mAdapter62.notifyDataSetChanged();
			mAdapter63.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	private void setIsEnable() {
		if (mViewPager != null) {
			// Reset and go are enabled only while the current page has pending rows.
			int index = mViewPager.getCurrentItem();
			switch (index) {
			case 0:
				mWillBuyLay1.getChildCount();
				if (mWillBuyLay1.getChildCount() > 0) {
					mResetBut.setEnabled(true);
					if (mGoTouZhuBut != null)
						mGoTouZhuBut.setEnabled(true);
				} else {
					mResetBut.setEnabled(false);
					mGoTouZhuBut.setEnabled(false);
				}

				break;
			case 1:
				mWillBuyLay2.getChildCount();
				if (mWillBuyLay2.getChildCount() > 0) {
					mResetBut.setEnabled(true);
					if (mGoTouZhuBut != null)
						mGoTouZhuBut.setEnabled(true);
				} else {
					mResetBut.setEnabled(false);
					mGoTouZhuBut.setEnabled(false);
				}
				break;
			case 2:
				mWillBuyLay3.getChildCount();
				if (mWillBuyLay3.getChildCount() > 0) {
					mResetBut.setEnabled(true);
					if (mGoTouZhuBut != null)
						mGoTouZhuBut.setEnabled(true);
				} else {
					mResetBut.setEnabled(false);
					mGoTouZhuBut.setEnabled(false);
				}
				break;
			case 3:
				mWillBuyLay4.getChildCount();
				if (mWillBuyLay4.getChildCount() > 0) {
					mResetBut.setEnabled(true);
					if (mGoTouZhuBut != null)
						mGoTouZhuBut.setEnabled(true);
				} else {
					mResetBut.setEnabled(false);
					mGoTouZhuBut.setEnabled(false);
				}
				break;
			case 4:
				mWillBuyLay5.getChildCount();
				if (mWillBuyLay5.getChildCount() > 0) {
					mResetBut.setEnabled(true);
					if (mGoTouZhuBut != null)
						mGoTouZhuBut.setEnabled(true);
				} else {
					mResetBut.setEnabled(false);
					mGoTouZhuBut.setEnabled(false);
				}
				break;
			case 5:
				mWillBuyLay6.getChildCount();
				if (mWillBuyLay6.getChildCount() > 0) {
					mResetBut.setEnabled(true);
					if (mGoTouZhuBut != null)
						mGoTouZhuBut.setEnabled(true);
				} else {
					mResetBut.setEnabled(false);
					mGoTouZhuBut.setEnabled(false);
				}
				break;

			default:
				break;
			}
		}
	}

	private void cleanView() {
		// Clears the amount and the current page's pending rows and sets the count label to 0.
		mTouzhuEditText.setText("");
		if (mViewPager != null) {
			int index = mViewPager.getCurrentItem();
			switch (index) {
			case 0:
				mWillBuyLay1.removeAllViews();
				mTouzhuNumTv.setText("" + mWillBuyLay1.getChildCount());
				break;
			case 1:
				mWillBuyLay2.removeAllViews();
				mTouzhuNumTv.setText("" + mWillBuyLay2.getChildCount());
				break;
			case 2:
				mWillBuyLay3.removeAllViews();
				mTouzhuNumTv.setText("" + mWillBuyLay3.getChildCount());
				break;
			case 3:
				mWillBuyLay4.removeAllViews();
				mTouzhuNumTv.setText("" + mWillBuyLay4.getChildCount());
				break;
			case 4:
				mWillBuyLay5.removeAllViews();
				mTouzhuNumTv.setText("" + mWillBuyLay5.getChildCount());
				break;
			case 5:
				mWillBuyLay6.removeAllViews();
				mTouzhuNumTv.setText("" + mWillBuyLay6.getChildCount());
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Posting lets the new row be laid out before scrolling to the bottom.
	 */
	private void scrollBottom(final ScrollView mScrollView) {
		mScrollView.post(new Runnable() {
			public void run() {
				mScrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	/**
	 * Replaces myDialog1's dismiss listener on each add, so closing a limit message brings the
	 * keyboard back for a corrected amount. The closed-betting message is the exception.
	 */
	private void dialogListener() {

		myDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!myDialog1.getMessage().equals("已封盘，停止下注")) {
					if (!FeitingRoomPrimaryActivity.this.isSoftShowing())
						UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this,
								mTouzhuEditText);
				}
			}
		});
	}

	/**
	 * Adds a pending row for page 0 after checking the amount against the single-bet limits. The
	 * row's tag map carries bean, money, order (the wheel tag) and orderStr (PLANETS[tag - 1]),
	 * which showWillBuyList and sureAction read back; tag 3 gives PLANETS[2]. The selection and
	 * wheel are reset after adding.
	 */
	private void addWillBuyLay() {
		dialogListener();
		String money = mTouzhuEditText.getText() + "";
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD < minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于"+(int) minsinglebe+"元宝");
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

		} else if ((int)touzhuJineD > (int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于"+(int) singlebet+"元宝");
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

			String num = mNumTv1.getText() + "";
			int nameIndex = mAdapter1.getSelectedPos();
			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
				return;
			}
			RuleBaseBean bean = mAdapter1.getItem(nameIndex);

			// 动态添加View至列表
			final View buyView = LayoutInflater.from(this).inflate(
					R.layout.pk_will_buy, null);

			TextView mNameTextView = (TextView) buyView
					.findViewById(R.id.name_tv);
			TextView moneyTv = (TextView) buyView.findViewById(R.id.money_tv);

			ImageView mCloseImageView = (ImageView) buyView
					.findViewById(R.id.remove_view);
			// 移除 投注
			mCloseImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mWillBuyLay1.removeView(buyView);
					mTouzhuNumTv.setText(mWillBuyLay1.getChildCount() + "");
					setIsEnable();

				}
			});

			String info = "【" + num + " / " + bean.getName() + "】   " + money;
			Map<String, Object> infoMap = new HashMap<>();
			// The tag was set by celarMingci, the page builder or the wheel's Sure button and must
			// be 1 to 10.
			int tagNum = (Integer) mNumTv1.getTag();
			infoMap.put("bean", bean);
			infoMap.put("money", money);
			infoMap.put("order", tagNum + "");
			infoMap.put("orderStr", PLANETS[tagNum - 1]);
			buyView.setTag(infoMap);

			mNameTextView.setText(info);

			mWillBuyLay1.addView(buyView);

			mTouzhuNumTv.setText(mWillBuyLay1.getChildCount() + "");

			scrollBottom(mPkScrollView1);

			clearSelect(0);
			celarMingci(0);
		}
	}

	/**
	 * Same as addWillBuyLay for page 1, using mAdapter2, mNumTv2 and the second wheel's tag.
	 */
	private void addWillBuyLay2() {
		dialogListener();
		String money = mTouzhuEditText.getText() + "";
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD < minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于"+(int)minsinglebe+"元宝");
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

		} else if ((int)touzhuJineD > (int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于"+(int)singlebet+"元宝");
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
			String num = mNumTv2.getText() + "";
			int nameIndex = mAdapter2.getSelectedPos();
			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
				return;
			}
			RuleBaseBean bean = mAdapter2.getItem(nameIndex);

			// 动态添加View至列表
			final View buyView = LayoutInflater.from(this).inflate(
					R.layout.pk_will_buy, null);

			TextView mNameTextView = (TextView) buyView
					.findViewById(R.id.name_tv);
			TextView moneyTv = (TextView) buyView.findViewById(R.id.money_tv);

			ImageView mCloseImageView = (ImageView) buyView
					.findViewById(R.id.remove_view);
			// 移除 投注
			mCloseImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mWillBuyLay2.removeView(buyView);
					mTouzhuNumTv.setText(mWillBuyLay2.getChildCount() + "");
					setIsEnable();

				}
			});

			String info = "【" + num + " / " + bean.getName() + "】   " + money;
			Map<String, Object> infoMap = new HashMap<>();
			int tagNum = (Integer) mNumTv2.getTag();
			infoMap.put("bean", bean);
			infoMap.put("money", money);
			infoMap.put("order", tagNum + "");
			infoMap.put("orderStr", PLANETS[tagNum - 1]);
			buyView.setTag(infoMap);

			mNameTextView.setText(info);

			mWillBuyLay2.addView(buyView);

			mTouzhuNumTv.setText(mWillBuyLay2.getChildCount() + "");

			scrollBottom(mPkScrollView2);

			clearSelect(1);
			celarMingci(1);
		}
	}

	/**
	 * Same as addWillBuyLay for page 2. Its wheel offers only five labels, so the tag stays within
	 * 1 to 5.
	 */
	private void addWillBuyLay3() {
		dialogListener();
		String money = mTouzhuEditText.getText() + "";
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD < minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于"+(int)minsinglebe+"元宝");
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

		} else if ((int)touzhuJineD > (int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于"+(int)singlebet+"元宝");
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

			String num = mNumTv3.getText() + "";
			int nameIndex = mAdapter3.getSelectedPos();

			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
				return;
			}
			RuleBaseBean bean = mAdapter3.getItem(nameIndex);

			// 动态添加View至列表
			final View buyView = LayoutInflater.from(this).inflate(
					R.layout.pk_will_buy, null);

			TextView mNameTextView = (TextView) buyView
					.findViewById(R.id.name_tv);
			TextView moneyTv = (TextView) buyView.findViewById(R.id.money_tv);

			ImageView mCloseImageView = (ImageView) buyView
					.findViewById(R.id.remove_view);
			// 移除 投注
			mCloseImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mWillBuyLay3.removeView(buyView);
					mTouzhuNumTv.setText(mWillBuyLay3.getChildCount() + "");
					setIsEnable();

				}
			});

			String info = "【" + num + " / " + bean.getName() + "】   " + money;
			int tagNum = (Integer) mNumTv3.getTag();
			Map<String, Object> infoMap = new HashMap<>();
			infoMap.put("bean", bean);
			infoMap.put("money", money);
			infoMap.put("order", tagNum + "");
			infoMap.put("orderStr", PLANETS[tagNum - 1]);
			buyView.setTag(infoMap);

			mNameTextView.setText(info);

			mWillBuyLay3.addView(buyView);

			mTouzhuNumTv.setText(mWillBuyLay3.getChildCount() + "");

			scrollBottom(mPkScrollView3);

			clearSelect(2);
			celarMingci(2);
		}

	}

	/**
	 * Page 3 has no position wheel, so the row's tag map holds only bean and money.
	 */
	private void addWillBuyLay4() {
		dialogListener();
		String money = mTouzhuEditText.getText() + "";
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD < minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于"+(int)minsinglebe+"元宝");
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

		} else if ((int)touzhuJineD > (int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于"+(int)singlebet+"元宝");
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
			int nameIndex = mAdapter4.getSelectedPos();
			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
				return;
			}

			RuleBaseBean bean = mAdapter4.getItem(nameIndex);
			// 动态添加View至列表
			final View buyView = LayoutInflater.from(this).inflate(
					R.layout.pk_will_buy, null);

			TextView mNameTextView = (TextView) buyView
					.findViewById(R.id.name_tv);
			TextView moneyTv = (TextView) buyView.findViewById(R.id.money_tv);

			ImageView mCloseImageView = (ImageView) buyView
					.findViewById(R.id.remove_view);
			// 移除 投注
			mCloseImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mWillBuyLay4.removeView(buyView);
					mTouzhuNumTv.setText(mWillBuyLay4.getChildCount() + "");
					setIsEnable();

				}
			});

			String info = "【" + bean.getName() + "】   " + money;
			Map<String, Object> infoMap = new HashMap<>();
			infoMap.put("bean", bean);
			infoMap.put("money", money);
			buyView.setTag(infoMap);

			mNameTextView.setText(info);

			mWillBuyLay4.addView(buyView);

			mTouzhuNumTv.setText(mWillBuyLay4.getChildCount() + "");

			scrollBottom(mPkScrollView4);

			clearSelect(3);
		}
	}

	/**
	 * Page 4 needs exactly two chosen numbers. The select list and the adapter's items are
	 * parallel by index, as built in initCaiGuanZuheView. The row's bean entry is a List of the
	 * two beans, which showWillBuyList and sureAction cast back; choosing 3 and 7 gives a row
	 * named 3-7.
	 */
	private void addWillBuyLay5() {
		dialogListener();
		String money = mTouzhuEditText.getText() + "";
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD < minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于"+(int)minsinglebe+"元宝");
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

		} else if ((int)touzhuJineD > (int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于"+(int)singlebet+"元宝");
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

			List<Map<String, Object>> lists = mAdapter5.getmSelectList();
			List<RuleBaseBean> mSelectBean = new ArrayList<>();
			for (int i = 0; i < lists.size(); i++) {
				Map<String, Object> map = lists.get(i);
				RuleBaseBean bean = mAdapter5.getItem(i);
				if ((Boolean) map.get("isSelect")) {
					mSelectBean.add(bean);
				}
			}

			if (mSelectBean.size() != 2) {
				Toast.makeText(this, "投注不正确", 0).show();
				return;
			}

			// 动态添加View至列表
			final View buyView = LayoutInflater.from(this).inflate(
					R.layout.pk_will_buy, null);

			TextView mNameTextView = (TextView) buyView
					.findViewById(R.id.name_tv);
			TextView moneyTv = (TextView) buyView.findViewById(R.id.money_tv);

			ImageView mCloseImageView = (ImageView) buyView
					.findViewById(R.id.remove_view);
			// 移除 投注
			mCloseImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mWillBuyLay5.removeView(buyView);
					mTouzhuNumTv.setText(mWillBuyLay5.getChildCount() + "");
					setIsEnable();

				}
			});

			RuleBaseBean bean = mSelectBean.get(0);
			RuleBaseBean bean2 = mSelectBean.get(1);
			String nameStr = bean.getName() + "-" + bean2.getName();

			String info = "【冠亚 / " + nameStr + "】   " + money;
			Map<String, Object> infoMap = new HashMap<>();
			infoMap.put("bean", mSelectBean);
			infoMap.put("money", money);
			buyView.setTag(infoMap);

			mNameTextView.setText(info);

			mWillBuyLay5.addView(buyView);

			mTouzhuNumTv.setText(mWillBuyLay5.getChildCount() + "");

			scrollBottom(mPkScrollView5);

			clearSelect(4);
		}

	}
	/**
	 * Adds up to three rows at once, one for each sum grid with a selection, all with the same
	 * amount. One choice in the first grid and one in the third adds two rows.
	 */
	private void addWillBuyLay6() {
		dialogListener();
		String money = mTouzhuEditText.getText()+"";
		double touzhuJineD = Double.parseDouble(money);
		if(touzhuJineD<minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于"+(int)minsinglebe+"元宝");
			myDialog1.show();
        	myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    					if(myDialog1.isShowing()){
    						if (myDialog1 != null) {
    							myDialog1.dismiss();
    						}
    					}
    			}
    		});
			setTouzhuBut();
		}else if((int)touzhuJineD>(int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于"+(int)singlebet+"元宝");
			myDialog1.show();
        	myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    					if(myDialog1.isShowing()){
    						if (myDialog1 != null) {
    							myDialog1.dismiss();
    						}
    					}
    			}
    		});
			setTouzhuBut();
		}else {
			final int nameIndex = mAdapter61.getSelectedPos();//和
			final int nameIndex2 = mAdapter62.getSelectedPos();//和
			final int nameIndex3 = mAdapter63.getSelectedPos();//和
			
			if(nameIndex<0&&nameIndex2<0&&nameIndex3<0) {
				Toast.makeText(this, "请选择投注", Toast.LENGTH_SHORT).show();
				return;
			}else{

				if (nameIndex >= 0) {
					final RuleBaseBean bean = mAdapter61.getItem(nameIndex);
					final View buyView = LayoutInflater.from(this).inflate(
							R.layout.pk_will_buy, null);
					TextView mNameTextView = (TextView) buyView.findViewById(R.id.name_tv);
					TextView moneyTextView = (TextView) buyView.findViewById(R.id.money_tv);
					ImageView mCloseImageView = (ImageView) buyView.findViewById(R.id.remove_view);
					mCloseImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							mWillBuyLay6.removeView(buyView);
							mTouzhuNumTv.setText(new StringBuilder().append(mWillBuyLay6.getChildCount()).toString());
							
						}
					});
					String info = "【和 / "+bean.getName()+"】   "+money;
					Map<String, Object> infoMap = new HashMap<>();
					infoMap.put("bean", bean);
					infoMap.put("money", money);
					buyView.setTag(infoMap);
					
					mNameTextView.setText(info);
					mWillBuyLay6.addView(buyView);
				}
				if (nameIndex2 >= 0) {
					final RuleBaseBean bean = mAdapter62.getItem(nameIndex2);
					final View buyView = LayoutInflater.from(this).inflate(
							R.layout.pk_will_buy, null);
					TextView mNameTextView = (TextView) buyView.findViewById(R.id.name_tv);
					TextView moneyTextView = (TextView) buyView.findViewById(R.id.money_tv);
					ImageView mCloseImageView = (ImageView) buyView.findViewById(R.id.remove_view);
					mCloseImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							mWillBuyLay6.removeView(buyView);
							mTouzhuNumTv.setText(new StringBuilder().append(mWillBuyLay6.getChildCount()).toString());
							
						}
					});
					String info = "【和 / "+bean.getName()+"】   "+money;
					Map<String, Object> infoMap = new HashMap<>();
					infoMap.put("bean", bean);
					infoMap.put("money", money);
					buyView.setTag(infoMap);
					
					mNameTextView.setText(info);
					mWillBuyLay6.addView(buyView);
				}
				if (nameIndex3 >= 0) {
					final RuleBaseBean bean = mAdapter63.getItem(nameIndex3);
					final View buyView = LayoutInflater.from(this).inflate(
							R.layout.pk_will_buy, null);
					TextView mNameTextView = (TextView) buyView.findViewById(R.id.name_tv);
					TextView moneyTextView = (TextView) buyView.findViewById(R.id.money_tv);
					ImageView mCloseImageView = (ImageView) buyView.findViewById(R.id.remove_view);
					mCloseImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							mWillBuyLay6.removeView(buyView);
							mTouzhuNumTv.setText(new StringBuilder().append(mWillBuyLay6.getChildCount()).toString());
							setIsEnable();
						}
					});
					String info = "【和 / "+bean.getName()+"】   "+money;
					Map<String, Object> infoMap = new HashMap<>();
					infoMap.put("bean", bean);
					infoMap.put("money", money);
					buyView.setTag(infoMap);
					
					mNameTextView.setText(info);
					mWillBuyLay6.addView(buyView);
				}
				
				scrollBottom(mPkScrollView6);
				mTouzhuNumTv.setText(new StringBuilder().append(mWillBuyLay6.getChildCount()).toString());
				clearSelect(5);
			
			}
		}
		
		
	}
	
	/**
	 * Inflates the six pages in pager order and fills each from playStyleBaseBeans index 0 to 5.
	 * The order of list.add must match the indexes used by clearSelect, setIsEnable, cleanView and
	 * sureAction. On a page change the count label, selection and buttons follow the new page.
	 */
	private void initFragment() {
		
		mPkView1 = LayoutInflater.from(this).inflate(
				R.layout.pk10_view1, null);
		mPkView2 = LayoutInflater.from(this).inflate(
				R.layout.pk10_view2, null);
		mPkView3 = LayoutInflater.from(this).inflate(
				R.layout.pk10_view3, null);
		mPkView4 = LayoutInflater.from(this).inflate(
				R.layout.pk10_view4, null);
		mPkView5 = LayoutInflater.from(this).inflate(
				R.layout.pk10_view5, null);
		mPkView6 = LayoutInflater.from(this).inflate(
				R.layout.pk10_view6, null);
		
		list.add(mPkView1);
		list.add(mPkView2);
		list.add(mPkView3);
		list.add(mPkView4);
		list.add(mPkView5);
		list.add(mPkView6);
		
		initDxdsView();
		initCaiNumView();
		initCaiTiagerView();
		initCaiZhuangView();
		initCaiGuanZuheView();
		initHeValueView();
		
		TouzhuViewPagerAdapter fragmentAdapter = new TouzhuViewPagerAdapter(list, this);
		mViewPager.setAdapter(fragmentAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				mCateListAdapter.setSelectedPos(arg0);
				int count = 0;
				switch (arg0) {
				case 0:
					count = mWillBuyLay1.getChildCount();
					mTouzhuNumTv.setText(new StringBuilder().append(count).toString());
					break;
				case 1:
					count = mWillBuyLay2.getChildCount();
					mTouzhuNumTv.setText(new StringBuilder().append(count).toString());
					break;
				case 2:
					count = mWillBuyLay3.getChildCount();
					mTouzhuNumTv.setText(new StringBuilder().append(count).toString());
					break;
				case 3:
					count = mWillBuyLay4.getChildCount();
					mTouzhuNumTv.setText(new StringBuilder().append(count).toString());
					break;
				case 4:
					count = mWillBuyLay5.getChildCount();
					mTouzhuNumTv.setText(new StringBuilder().append(count).toString());
					break;
				case 5:
					count = mWillBuyLay6.getChildCount();
					mTouzhuNumTv.setText(new StringBuilder().append(count).toString());
					break;

				default:
					break;
				}
				clearSelect(arg0);
				if(isSoftShowing()){
					UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
				}
				setIsEnable();
				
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
	 * 当前键盘是否已经显示
	 */
	private boolean isSoftShowing() {
	    //获取当屏幕内容的高度
	    int screenHeight = getWindow().getDecorView().getHeight();
	    //获取View可见区域的bottom
	    Rect rect = new Rect();
	    // The keyboard counts as shown when the visible frame ends above the window bottom: a 1920
	    // px decor view with a visible bottom of 1200 px gives 720 and returns true.
	    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
	    return screenHeight - rect.bottom != 0;
	}
	
	/**
	 * Page 0 uses the server's odds list as is. Tapping the selected item again clears it and
	 * hides the keyboard; tapping another selects it and opens the keyboard on the amount field.
	 */
	private void initDxdsView(){
		if(playStyleBaseBeans!=null&&playStyleBaseBeans.size()>0){
			TextView mTitleView = (TextView) mPkView1.findViewById(R.id.pk_title_view);
			mTitleView.setText(playStyleBaseBeans.get(0).getPlayName());
			GridView mGridView = (GridView) mPkView1.findViewById(R.id.dxds_girdview);
			
			mNumTv1 = (TextView) mPkView1.findViewById(R.id.order_tv);
			mNumTv1.setText("冠军");
			mNumTv1.setTag(1);
			
			mWillBuyLay1 = (LinearLayout) mPkView1.findViewById(R.id.dxds_willbuy_lay);
			mPkScrollView1 = (ScrollView) mPkView1.findViewById(R.id.content_scroll_view);
			List<RuleBaseBean> ll = playStyleBaseBeans.get(0).getOddsList();
				
			mAdapter1 = new PkHeValueGridViewAdapter(this, ll);
			mGridView.setAdapter(mAdapter1);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					final int selectedPos = mAdapter1.getSelectedPos();
					if (selectedPos == arg2) {
						mAdapter1.setSelectedPos(-1);
						if(isSoftShowing()){
							UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
						}
						
					} else {
						mAdapter1.setSelectedPos(arg2);
						if(!isSoftShowing()){
							UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
							mTouzhuEditText.setFocusable(true);
							mTouzhuEditText.requestFocus();
						}
						
					}
				}
			});
			
			
			
			mNumTv1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showSelectOrderView();
				}
			});
		
		}else{
			UiUtil.showToast(FeitingRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
		}
		
	}
	
	
	/**
	 * Page 1 shows ten items named 1 to 10, all copied from the first odds entry, so they share
	 * its id, odds and play id; the chosen number appears only in the row name.
	 */
	private void initCaiNumView(){
		if(playStyleBaseBeans!=null&&playStyleBaseBeans.size()>0){
			TextView mTitleView = (TextView) mPkView2.findViewById(R.id.pk_title_view);
			mTitleView.setText(playStyleBaseBeans.get(1).getPlayName());
			GridView mGridView = (GridView) mPkView2.findViewById(R.id.cainum_girdview);
			mWillBuyLay2 = (LinearLayout) mPkView2.findViewById(R.id.dxds_willbuy_lay);
			mPkScrollView2 = (ScrollView) mPkView2.findViewById(R.id.content_scroll_view);
			
			mNumTv2 = (TextView) mPkView2.findViewById(R.id.order_tv);
			mNumTv2.setText("冠军");
			mNumTv2.setTag(1);
			List<RuleBaseBean> ll = playStyleBaseBeans.get(1).getOddsList();
			List<RuleBaseBean> resultList = new ArrayList<>();
			if(ll!=null&&ll.size()>0){
				RuleBaseBean baseBean = ll.get(0);
				for(int i = 0;i<10;i++){
					RuleBaseBean bean = new RuleBaseBean();
					bean.setName((i+1)+"");
					bean.setBonus(baseBean.getBonus());
					bean.setCtype(baseBean.getCtype());
					bean.setId(baseBean.getId());
					bean.setIsLock(baseBean.getIsLock());
					bean.setLotteryId(baseBean.getLotteryId());
					bean.setOdds(baseBean.getOdds());
					bean.setPlayId(baseBean.getPlayId());
					bean.setSortId(baseBean.getSortId());
					bean.setWinNumber(baseBean.getWinNumber());
					resultList.add(bean);
				}
				
			}
			
			mAdapter2 = new PkCaiNumGridViewAdapter(this, resultList);
			mGridView.setAdapter(mAdapter2);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					final int selectedPos = mAdapter2.getSelectedPos();
					if (selectedPos == arg2) {
						mAdapter2.setSelectedPos(-1);
						if(isSoftShowing()){
							UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
						}
					} else {
						mAdapter2.setSelectedPos(arg2);
						if(!isSoftShowing()){
							UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
							mTouzhuEditText.setFocusable(true);
							mTouzhuEditText.requestFocus();
						}
					}
				}
			});
			
			mNumTv2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showSelectOrderView2();
				}
			});
		
			
		}else{
			UiUtil.showToast(FeitingRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
		}
		
	}

    /**
     * Page 2 shows two named items, both copied from the first odds entry, so both carry the same
     * id and odds.
     */
    private void initCaiTiagerView() {
        if (playStyleBaseBeans == null || playStyleBaseBeans.size() <= 0) {
            UiUtil.showToast(FeitingRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
            return;
        }

        TextView mTitleView = (TextView) mPkView3.findViewById(R.id.pk_title_view);
        mTitleView.setText(playStyleBaseBeans.get(2).getPlayName());

        GridView mGridView = (GridView) mPkView3.findViewById(R.id.cai_tiger_girdview);
        mWillBuyLay3 = (LinearLayout) mPkView3
                .findViewById(R.id.dxds_willbuy_lay);
        mPkScrollView3 = (ScrollView) mPkView3
                .findViewById(R.id.content_scroll_view);
        mNumTv3 = (TextView) mPkView3.findViewById(R.id.order_tv);
        mNumTv3.setText("冠军");
        mNumTv3.setTag(1);

        List<RuleBaseBean> ll = playStyleBaseBeans.get(2).getOddsList();

        List<RuleBaseBean> resultList = new ArrayList<RuleBaseBean>();// 显示在GridView里面的选项

        if (ll != null && ll.size() > 0) {

            RuleBaseBean baseBean = ll.get(0);

            RuleBaseBean bean = new RuleBaseBean();
            bean.setName("龙");
            bean.setBonus(baseBean.getBonus());
            bean.setCtype(baseBean.getCtype());
            bean.setId(baseBean.getId());
            bean.setIsLock(baseBean.getIsLock());
            bean.setLotteryId(baseBean.getLotteryId());
            bean.setOdds(baseBean.getOdds());
            bean.setPlayId(baseBean.getPlayId());
            bean.setSortId(baseBean.getSortId());
            bean.setWinNumber(baseBean.getWinNumber());
            resultList.add(bean);

            bean = new RuleBaseBean();
            bean.setName("虎");
            bean.setBonus(baseBean.getBonus());
            bean.setCtype(baseBean.getCtype());
            bean.setId(baseBean.getId());
            bean.setIsLock(baseBean.getIsLock());
            bean.setLotteryId(baseBean.getLotteryId());
            bean.setOdds(baseBean.getOdds());
            bean.setPlayId(baseBean.getPlayId());
            bean.setSortId(baseBean.getSortId());
            bean.setWinNumber(baseBean.getWinNumber());
            resultList.add(bean);

        }

        mAdapter3 = new PkHeValueGridViewAdapter(this, resultList);
        mGridView.setAdapter(mAdapter3);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                int ii = mAdapter3.getSelectedPos();

                if (ii == position) {
                    mAdapter3.setSelectedPos(-1);
                    if (isSoftShowing()) {
                        UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                    }
                } else {
                    mAdapter3.setSelectedPos(position);
                    if (!isSoftShowing()) {
                        UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                        mTouzhuEditText.setFocusable(true);
                        mTouzhuEditText.requestFocus();
                    }
                }

            }
        });

        mNumTv3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                FeitingRoomPrimaryActivity.this.showSelectOrderView3();
            }
        });

    }

    /**
     * Page 3 shows two named items copied from the first odds entry and has no position wheel.
     */
    private void initCaiZhuangView() {
        if (playStyleBaseBeans == null || playStyleBaseBeans.size() <= 0) {
            UiUtil.showToast(FeitingRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
            return;
        }

        TextView mTitleView = (TextView) mPkView4.findViewById(R.id.pk_title_view);
        mTitleView.setText(playStyleBaseBeans.get(3).getPlayName());

        GridView mGridView = (GridView) mPkView4.findViewById(R.id.caiZhuang_girdview);
        mWillBuyLay4 = (LinearLayout) mPkView4
                .findViewById(R.id.dxds_willbuy_lay);
        mPkScrollView4 = (ScrollView) mPkView4
                .findViewById(R.id.content_scroll_view);

        List<RuleBaseBean> ll = playStyleBaseBeans.get(3).getOddsList();

        List<RuleBaseBean> resultList = new ArrayList<RuleBaseBean>();// 显示在GridView里面的选项

        if (ll != null && ll.size() > 0) {

            RuleBaseBean baseBean = ll.get(0);

            RuleBaseBean bean = new RuleBaseBean();
            bean.setName("庄");
            bean.setBonus(baseBean.getBonus());
            bean.setCtype(baseBean.getCtype());
            bean.setId(baseBean.getId());
            bean.setIsLock(baseBean.getIsLock());
            bean.setLotteryId(baseBean.getLotteryId());
            bean.setOdds(baseBean.getOdds());
            bean.setPlayId(baseBean.getPlayId());
            bean.setSortId(baseBean.getSortId());
            bean.setWinNumber(baseBean.getWinNumber());
            resultList.add(bean);

            bean = new RuleBaseBean();
            bean.setName("闲");
            bean.setBonus(baseBean.getBonus());
            bean.setCtype(baseBean.getCtype());
            bean.setId(baseBean.getId());
            bean.setIsLock(baseBean.getIsLock());
            bean.setLotteryId(baseBean.getLotteryId());
            bean.setOdds(baseBean.getOdds());
            bean.setPlayId(baseBean.getPlayId());
            bean.setSortId(baseBean.getSortId());
            bean.setWinNumber(baseBean.getWinNumber());
            resultList.add(bean);

        }

        mAdapter4 = new PkHeValueGridViewAdapter(this, resultList);
        mGridView.setAdapter(mAdapter4);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                int ii = mAdapter4.getSelectedPos();

                if (ii == position) {
                    mAdapter4.setSelectedPos(-1);
                    if (isSoftShowing()) {
                        UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                    }
                } else {
                    mAdapter4.setSelectedPos(position);
                    if (!isSoftShowing()) {
                        UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                        mTouzhuEditText.setFocusable(true);
                        mTouzhuEditText.requestFocus();
                    }
                }

            }
        });

    }

    /**
     * Page 4 shows ten numbers copied from the first odds entry plus a parallel list of isSelect
     * flags that the adapter and addWillBuyLay5 share. The odds label is set from the same entry
     * on every loop pass.
     */
    private void initCaiGuanZuheView() {
        if (playStyleBaseBeans == null || playStyleBaseBeans.size() <= 0) {
            UiUtil.showToast(FeitingRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
            return;
        }

        TextView mTitleView = (TextView) mPkView5.findViewById(R.id.pk_title_view);
        mTitleView.setText(playStyleBaseBeans.get(4).getPlayName());

        GridView mGridView = (GridView) mPkView5.findViewById(R.id.caiguan_zuhe_girdview);
        mWillBuyLay5 = (LinearLayout) mPkView5
                .findViewById(R.id.dxds_willbuy_lay);
        mPkScrollView5 = (ScrollView) mPkView5
                .findViewById(R.id.content_scroll_view);
        TextView mPeiLvTv = (TextView) mPkView5.findViewById(R.id.pk_peilv_tv);

        List<RuleBaseBean> ll = playStyleBaseBeans.get(4).getOddsList();
        List<Map<String, Object>> mSelectList = new ArrayList<Map<String, Object>>();// 存储列表是否被选中

        List<RuleBaseBean> resultList = new ArrayList<RuleBaseBean>();// 显示在GridView里面的选项

        if (ll != null && ll.size() > 0) {

            RuleBaseBean baseBean = ll.get(0);
            for (int i = 0; i < 10; i++) {
                RuleBaseBean bean = new RuleBaseBean();
                bean.setName(1 + i + "");
                bean.setBonus(baseBean.getBonus());
                bean.setCtype(baseBean.getCtype());
                bean.setId(baseBean.getId());
                bean.setIsLock(baseBean.getIsLock());
                bean.setLotteryId(baseBean.getLotteryId());
                bean.setOdds(baseBean.getOdds());
                bean.setPlayId(baseBean.getPlayId());
                bean.setSortId(baseBean.getSortId());
                bean.setWinNumber(baseBean.getWinNumber());
                resultList.add(bean);

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("isSelect", false);
                mSelectList.add(map);
                mPeiLvTv.setText("倍数：" + UiUtil.savePoint(baseBean.getOdds(), 2));

            }

        }

        mAdapter5 = new PkCaiZuheGridViewAdapter(this, resultList);
        mAdapter5.setmSelectList(mSelectList);
        mGridView.setAdapter(mAdapter5);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // At most two numbers can be chosen. With two already selected, tapping one of
                // them clears it and tapping a third only shows a toast; the keyboard opens
                // exactly when two are selected after the tap.
                mAdapter5.setSelectedPos(position);
                List<Map<String, Object>> listSelect = mAdapter5
                        .getmSelectList();
                int num = 0;
                for (int i = 0; i < listSelect.size(); i++) {
                    boolean b = (Boolean) listSelect.get(i).get("isSelect");
                    if (b) {
                        num++;
                    }
                }
                Map<String, Object> clickMap = listSelect.get(position);

                if (num == 2) {
                    boolean b = (Boolean) clickMap.get("isSelect");
                    if (b) {
                        clickMap.put("isSelect", false);
                    } else {
                        Toast.makeText(FeitingRoomPrimaryActivity.this, "已经选择两个", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    boolean b = (Boolean) clickMap.get("isSelect");
                    clickMap.put("isSelect", !b);
                }

                // 统计点击后选中的个数
                int num2 = 0;
                for (int i = 0; i < listSelect.size(); i++) {
                    boolean isSelect = (Boolean) listSelect.get(i).get("isSelect");
                    if (isSelect) {
                        num2++;
                    }
                }

                if (num2 == 2) {
                    if (!isSoftShowing()) {
                        UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                    }
                } else {
                    if (isSoftShowing() == true) {
                        UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                    }
                }

                mAdapter5.notifyDataSetChanged();
            }
        });

    }

    /**
     * Routes the odds list into three grids by ctype 17, 18 and 19, each with its own parallel
     * select list; other ctype values are dropped.
     */
    private void initHeValueView() {
        if (playStyleBaseBeans == null || playStyleBaseBeans.size() <= 0) {
            UiUtil.showToast(FeitingRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
            return;
        }

        TextView mTitleView = (TextView) mPkView6.findViewById(R.id.pk_title_view);
        mTitleView.setText(playStyleBaseBeans.get(5).getPlayName());

        GridView mGridView = (GridView) mPkView6.findViewById(R.id.he_value_girdview1);
        GridView mGridView2 = (GridView) mPkView6.findViewById(R.id.he_value_girdview2);
        GridView mGridView3 = (GridView) mPkView6.findViewById(R.id.he_value_girdview3);
        mWillBuyLay6 = (LinearLayout) mPkView6
                .findViewById(R.id.dxds_willbuy_lay);
        mPkScrollView6 = (ScrollView) mPkView6
                .findViewById(R.id.content_scroll_view);

        List<RuleBaseBean> ll = playStyleBaseBeans.get(5).getOddsList();

        List<RuleBaseBean> chlidList1 = new ArrayList<RuleBaseBean>();// 显示在GridView里面的选项
        List<RuleBaseBean> chlidList2 = new ArrayList<RuleBaseBean>();// 显示在GridView里面的选项
        List<RuleBaseBean> chlidList3 = new ArrayList<RuleBaseBean>();// 显示在GridView里面的选项

        List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();// 储存选中记录
        List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> list3 = new ArrayList<Map<String, Object>>();

        if (ll != null) {
            // 按ctype分到三个GridView
            for (int i = 0; i < ll.size(); i++) {
                RuleBaseBean bean = ll.get(i);
                int type = bean.getCtype();
                Map<String, Object> map;
                switch (type) {
                    case 17:

                        map = new HashMap<String, Object>();
                        map.put("isSelect", false);
                        list1.add(map);

                        chlidList1.add(bean);

                        break;
                    case 18:

                        map = new HashMap<String, Object>();
                        map.put("isSelect", false);
                        list2.add(map);

                        chlidList2.add(bean);
                        break;
                    case 19:

                        map = new HashMap<String, Object>();
                        map.put("isSelect", false);
                        list3.add(map);

                        chlidList3.add(bean);
                        break;

                    default:
                        break;
                }

            }
        }

        mAdapter61 = new PkHeValueGridViewAdapter(this, chlidList1);
        mAdapter61.setmSelectList(list1);
        mGridView.setAdapter(mAdapter61);

        mAdapter62 = new PkHeValueGridViewAdapter2(this, chlidList2);
        mAdapter62.setmSelectList(list2);
        mGridView2.setAdapter(mAdapter62);

        mAdapter63 = new PkHeValueGridViewAdapter3(this, chlidList3);
        mAdapter63.setmSelectList(list3);
        mGridView3.setAdapter(mAdapter63);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                int ii = mAdapter61.getSelectedPos();
                int ii2 = mAdapter62.getSelectedPos();
                int ii3 = mAdapter63.getSelectedPos();

                if (ii == position) {
                    mAdapter61.setSelectedPos(-1);
                    // A deselect hides the keyboard only when the other two grids are also empty.
                    if (isSoftShowing() && ii2 == -1 && ii3 == -1) {
                        UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                    }
                } else {
                    mAdapter61.setSelectedPos(position);
                    if (!isSoftShowing()) {
                        UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                        mTouzhuEditText.setFocusable(true);
                        mTouzhuEditText.requestFocus();
                    }
                }
            }
        });

        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                int ii = mAdapter61.getSelectedPos();
                int ii2 = mAdapter62.getSelectedPos();
                int ii3 = mAdapter63.getSelectedPos();

                if (ii2 == position) {
                    mAdapter62.setSelectedPos(-1);
                    if (isSoftShowing() && ii == -1 && ii3 == -1) {
                        UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                    }
                } else {
                    mAdapter62.setSelectedPos(position);
                    if (!isSoftShowing()) {
                        UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                        mTouzhuEditText.setFocusable(true);
                        mTouzhuEditText.requestFocus();
                    }
                }

            }
        });

        mGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                int ii = mAdapter61.getSelectedPos();
                int ii2 = mAdapter62.getSelectedPos();
                int ii3 = mAdapter63.getSelectedPos();

                if (ii3 == position) {
                    mAdapter63.setSelectedPos(-1);
                    if (isSoftShowing() && ii == -1 && ii2 == -1) {
                        UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                    }
                } else {
                    mAdapter63.setSelectedPos(position);
                    if (!isSoftShowing()) {
                        UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                        mTouzhuEditText.setFocusable(true);
                        mTouzhuEditText.requestFocus();
                    }
                }
            }
        });

    }
	
	//弹出排序
	private  void showSelectOrderView(){
		// Opens the bottom wheel dialog for page 0's position. The dialog and wheel are built
		// once, and the Sure listener copies the shared numString and num into mNumTv1's text and
		// tag. The items and listener are set again on every call.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.wheel_view, null);
		if (mSelectOrderWindow == null) {
			mSelectOrderWindow =  new AlertDialog.Builder(this,R.style.Dialog).create();
			mSelectOrderWindow.show();
			mSelectOrderWindow.setContentView(view);
			TextView mSureTv = (TextView) view.findViewById(R.id.select_sure_but);
			TextView mCancleTv = (TextView) view.findViewById(R.id.select_cancle_but);
			
			mSureTv.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mSelectOrderWindow.dismiss();
					mNumTv1.setText(numString);
					mNumTv1.setTag(num);
					if(mAdapter1.getSelectedPos() != -1&&!isSoftShowing()){//已有选中项且键盘未显示时弹出键盘
						UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
                    }
				}
			});
			mCancleTv.setOnClickListener(new  View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mSelectOrderWindow.dismiss();
				}
			});
			wva1 = (WheelView) view.findViewById(R.id.wheel_view_wv);
			Window w=mSelectOrderWindow.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			w.setGravity(Gravity.BOTTOM);
			DisplayMetrics  dm = new DisplayMetrics(); 
			dm = getResources().getDisplayMetrics();
			lp.width =  dm.widthPixels;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.dimAmount = 0.5f;
			w.setAttributes(lp);
			mSelectOrderWindow.setCancelable(false); // 不可用“返回键”取消  
			mSelectOrderWindow.setCanceledOnTouchOutside(true);//点击外部取消   

		}else {
			mSelectOrderWindow.show();
		}
		wva1.setOffset(1);
		wva1.setItems(Arrays.asList(PLANETS));
		wva1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				num = selectedIndex;
				numString = item ;
			}
		});
		
	};
	
	//弹出排序2
	private  void showSelectOrderView2(){
		// Same as showSelectOrderView for page 1, writing into mNumTv2.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.wheel_view, null);
		if (mSelectOrderWindow2 == null) {
			mSelectOrderWindow2 =  new AlertDialog.Builder(this,R.style.Dialog).create();
			mSelectOrderWindow2.show();
			mSelectOrderWindow2.setContentView(view);
			TextView mSureTv = (TextView) view.findViewById(R.id.select_sure_but);
			TextView mCancleTv = (TextView) view.findViewById(R.id.select_cancle_but);
			
			mSureTv.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mSelectOrderWindow2.dismiss();
					mNumTv2.setText(numString);
					mNumTv2.setTag(num);
					if(mAdapter2.getSelectedPos() != -1&&!isSoftShowing()){//已有选中项且键盘未显示时弹出键盘
						UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
                    }
				}
			});
			mCancleTv.setOnClickListener(new  View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mSelectOrderWindow2.dismiss();
				}
			});
			wva2 = (WheelView) view.findViewById(R.id.wheel_view_wv);
			Window w=mSelectOrderWindow2.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			w.setGravity(Gravity.BOTTOM);
			DisplayMetrics  dm = new DisplayMetrics(); 
			dm = getResources().getDisplayMetrics();
			lp.width =  dm.widthPixels;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.dimAmount = 0.5f;
			w.setAttributes(lp);
			mSelectOrderWindow2.setCancelable(false); // 不可用“返回键”取消  
			mSelectOrderWindow2.setCanceledOnTouchOutside(true);//点击外部取消   

		}else {
			mSelectOrderWindow2.show();
		}
		wva2.setOffset(1);
		wva2.setItems(Arrays.asList(PLANETS2));
		wva2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				num = selectedIndex;
				numString = item ;
			}
		});
		
	};
	private  void showSelectOrderView3(){
		// Same as showSelectOrderView for page 2, but with the five labels of PLANETS3.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.wheel_view, null);
		if (mSelectOrderWindow3 == null) {
			mSelectOrderWindow3 =  new AlertDialog.Builder(this,R.style.Dialog).create();
			mSelectOrderWindow3.show();
			mSelectOrderWindow3.setContentView(view);
			TextView mSureTv = (TextView) view.findViewById(R.id.select_sure_but);
			TextView mCancleTv = (TextView) view.findViewById(R.id.select_cancle_but);
			
			mSureTv.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mSelectOrderWindow3.dismiss();
					mNumTv3.setText(numString);
					mNumTv3.setTag(num);
					if(mAdapter3.getSelectedPos() != -1&&!isSoftShowing()){//已有选中项且键盘未显示时弹出键盘
						UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
                    }
				}
			});
			mCancleTv.setOnClickListener(new  View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mSelectOrderWindow3.dismiss();
				}
			});
			wva3 = (WheelView) view.findViewById(R.id.wheel_view_wv);
			Window w=mSelectOrderWindow3.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			w.setGravity(Gravity.BOTTOM);
			DisplayMetrics  dm = new DisplayMetrics(); 
			dm = getResources().getDisplayMetrics();
			lp.width =  dm.widthPixels;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.dimAmount = 0.5f;
			w.setAttributes(lp);
			mSelectOrderWindow3.setCancelable(false); // 不可用“返回键”取消  
			mSelectOrderWindow3.setCanceledOnTouchOutside(true);//点击外部取消   

		}else {
			mSelectOrderWindow3.show();
		}
		wva3.setOffset(1);
		wva3.setItems(Arrays.asList(PLANETS3));
		wva3.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				num = selectedIndex;
				numString = item ;
			}
		});
		
	};
	
	/**
	 * 展示准备提交投注的列表
	 */
	private void showWillBuyList(){
		// Lists the current page's pending rows in a confirm dialog with their count and total.
		// Amounts are summed with Integer.valueOf, so each row's money must be a whole number. The
		// Sure image and go button are disabled before sureAction so a second tap cannot resubmit;
		// dealData and touzhuAction2's refusals enable the image again.
		int index = mViewPager.getCurrentItem();
        int count = 0;
        int moneyAll =  0;
        
        View showView = null;
        TextView mTextView,view;
        List<RuleBaseBean>list;
        if (null == mPk10WillBuyDialog) {
        	LayoutInflater inflater = LayoutInflater.from(this);
        	View view2 = inflater.inflate(R.layout.pk_dialog_list, null);
        	mPk10WillBuyDialog = new Dialog(context, R.style.Dialog);
     	    mScrollView = (ScrollView) view2.findViewById(R.id.scrollView);
            mSureImageView = (ImageView) view2.findViewById(R.id.btn_confirm);
            mCancleImageView = (ImageView) view2.findViewById(R.id.btn_cancle);
            mPkNumTv = (TextView) view2.findViewById(R.id.pk_zhu_num_tv);
            mPkMoneyTv = (TextView) view2.findViewById(R.id.pk_mm_tv);
     	    WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();
            mPk10WillBuyDialog.setContentView(view2);
            mBuyListLayout = (LinearLayout) view2.findViewById(R.id.content_lay); 
            ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
            // The list area is a third of the display height.
            layoutParams.height = (d.getHeight() / 3);
		}
        mBuyListLayout.removeAllViews();
        switch(index){
        	case 0:
        		count = mWillBuyLay1.getChildCount();
        		for(int i=0;i<count;i++){
        			 @SuppressWarnings("unchecked")
                     Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay1.getChildAt(i).getTag();
                     RuleBaseBean bean2 = (RuleBaseBean) infoMap.get("bean");
                     String money2 = ""+infoMap.get("money");
                     String s1 = ""+infoMap.get("order");
                     String orderStr2 = ""+infoMap.get("orderStr");
                     int m = Integer.valueOf(money2);
                     moneyAll+=m;
                     showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                     mTextView = (TextView) showView.findViewById(R.id.name_tv);
                     view = (TextView) showView.findViewById(R.id.money_tv);
                     mTextView.setText("【"+orderStr2+"/"+bean2.getName()+"】"+"*"+UiUtil.savePoint(bean2.getOdds(),2)+"x"+money2);
                     mBuyListLayout.addView(showView);
                }
        		break;
        	case 1:
        		count = mWillBuyLay2.getChildCount();
        		for(int i=0;i<count;i++){
        			 @SuppressWarnings("unchecked")
                     Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay2.getChildAt(i).getTag();
                     RuleBaseBean bean2 = (RuleBaseBean) infoMap.get("bean");
                     String money2 = ""+infoMap.get("money");
                     String s1 = ""+infoMap.get("order");
                     String orderStr2 = ""+infoMap.get("orderStr");
                     int m = Integer.valueOf(money2);
                     moneyAll+=m;
                     showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                     mTextView = (TextView) showView.findViewById(R.id.name_tv);
                     view = (TextView) showView.findViewById(R.id.money_tv);
                     mTextView.setText("【"+orderStr2+"/"+bean2.getName()+"】"+"*"+UiUtil.savePoint(bean2.getOdds(),2)+"x"+money2);
                     mBuyListLayout.addView(showView);
                }
        		break;
        	case 2:
        		count = mWillBuyLay3.getChildCount();
        		for(int i=0;i<count;i++){
        			 @SuppressWarnings("unchecked")
                     Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay3.getChildAt(i).getTag();
                     RuleBaseBean bean2 = (RuleBaseBean) infoMap.get("bean");
                     String money2 = ""+infoMap.get("money");
                     String s1 = ""+infoMap.get("order");
                     String orderStr2 = ""+infoMap.get("orderStr");
                     int m = Integer.valueOf(money2);
                     moneyAll+=m;
                     showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                     mTextView = (TextView) showView.findViewById(R.id.name_tv);
                     view = (TextView) showView.findViewById(R.id.money_tv);
                     mTextView.setText("【"+orderStr2+"/"+bean2.getName()+"】"+"*"+UiUtil.savePoint(bean2.getOdds(),2)+"x"+money2);
                     mBuyListLayout.addView(showView);
                }
        		break;
        	case 3:
        		count = mWillBuyLay4.getChildCount();
        		for(int i=0;i<count;i++){
        			 @SuppressWarnings("unchecked")
                     Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay4.getChildAt(i).getTag();
                     RuleBaseBean bean2 = (RuleBaseBean) infoMap.get("bean");
                     String money2 = ""+infoMap.get("money");
                     int m = Integer.valueOf(money2);
                     moneyAll+=m;
                     showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                     mTextView = (TextView) showView.findViewById(R.id.name_tv);
                     view = (TextView) showView.findViewById(R.id.money_tv);
                     mTextView.setText("【"+bean2.getName()+"】"+"*"+UiUtil.savePoint(bean2.getOdds(),2)+"x"+money2);
                     mBuyListLayout.addView(showView);
                }
        		break;
        	case 4:
        		count = mWillBuyLay5.getChildCount();
        		for(int i=0;i<count;i++){
        			 @SuppressWarnings("unchecked")
                     Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay5.getChildAt(i).getTag();
                     list = (List<RuleBaseBean>) infoMap.get("bean");
                     RuleBaseBean bean2 = list.get(0);
                     RuleBaseBean bean3 = list.get(1);
                     String name2 = bean2.getName()+"-"+bean3.getName();
                     String money2 = ""+infoMap.get("money");
                     int m = Integer.valueOf(money2);
                     moneyAll+=m;
                     showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                     mTextView = (TextView) showView.findViewById(R.id.name_tv);
                     view = (TextView) showView.findViewById(R.id.money_tv);
                     mTextView.setText("【"+"冠亚/"+name2+"】"+"*"+UiUtil.savePoint(bean2.getOdds(),2)+"x"+money2);
                     mBuyListLayout.addView(showView);
                }
        		break;
        	case 5:
        		count = mWillBuyLay6.getChildCount();
        		for(int i=0;i<count;i++){
        			 @SuppressWarnings("unchecked")
                     Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay6.getChildAt(i).getTag();
                     RuleBaseBean bean2 = (RuleBaseBean) infoMap.get("bean");
                     String name2 = bean2.getName();
                     String money2 = ""+infoMap.get("money");
                     int m = Integer.valueOf(money2);
                     moneyAll+=m;
                     showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                     mTextView = (TextView) showView.findViewById(R.id.name_tv);
                     view = (TextView) showView.findViewById(R.id.money_tv);
                     mTextView.setText("【"+"和/"+name2+"】"+"*"+UiUtil.savePoint(bean2.getOdds(),2)+"x"+money2);
                     mBuyListLayout.addView(showView);
                }
        		break;
        }
        mPkNumTv.setText(count+"");
        mPkMoneyTv.setText(moneyAll+"");
        mSureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mGoTouZhuBut.setEnabled(false);
                mSureImageView.setEnabled(false);
                sureAction();
                mPk10WillBuyDialog.dismiss();
            }
        });

        mCancleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPk10WillBuyDialog.dismiss();
            }
        });
        if(count == 0){
        	UiUtil.showToast(context, "请选择投注");
        }else{
        	mPk10WillBuyDialog.show();
        }
	}

	/**
	 * Builds the bet string and the display string from the bets chosen on
	 * the current page and submits them.
	 */
	private void sureAction() {
		// Each row becomes one segment of betStr joined with |, laid out as
		// order,name,id,odds,money$playId on pages 0 to 2 (pages 3 to 5 drop the order). Rows (1,
		// A, 12, 10) and (2, B, 12, 20) with formatted odds O and play id 3 give
		// 1,A,12,O,10$3|2,B,12,O,20$3 and a total of 30. The chat body becomes
		// issue@【冠军/A】10|【亚军/B】20@2@30. playId is taken from the last row.
		int currentItem = mViewPager.getCurrentItem();
		int count;
		String beTaoStr = "", touzhuStr = "", touzhuStr2 = "";
		int playId = 0, chongqing_num = 0;
		View view;
		Map<String, Object> betMap = null;
		RuleBaseBean bean = null;
		String betVal = "";
		String betOrder;
		String touzhuStr2Item;
		int betValNum = 0;
		switch (currentItem) {
		case 0:
			count = mWillBuyLay1.getChildCount();
			for (int i = 0; i < count; i++) {
				view = mWillBuyLay1.getChildAt(i);
				betMap = (Map<String, Object>) view.getTag();
				bean = (RuleBaseBean) betMap.get("bean");
				betVal = betMap.get("money") + "";
				betOrder = betMap.get("order") + "";
				// Integer.valueOf throws on an amount such as 10.5, so this path needs
				// whole-number amounts.
				betValNum = Integer.valueOf(betVal);
				chongqing_num += betValNum;
				if (i == 0) {
					beTaoStr += betOrder + "," + bean.getName() + ","
							+ bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "【" + betMap.get("orderStr") + "/"
							+ bean.getName() + "】" + betValNum;
				} else {
					beTaoStr += "|" + betOrder + "," + bean.getName() + ","
							+ bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "|【" + betMap.get("orderStr") + "/"
							+ bean.getName() + "】" + betValNum;
				}
				playId = bean.getPlayId();
				touzhuStr2 += touzhuStr2Item;
			}
			touzhuStr = currentIssue + "@" + touzhuStr2 + "@" + count + "@"
					+ chongqing_num;
			mTouzhuStr = touzhuStr;
			touzhuAction2(chongqing_num + "", playId, beTaoStr);
			break;
		case 1:
			count = mWillBuyLay2.getChildCount();
			for (int i = 0; i < count; i++) {
				view = mWillBuyLay2.getChildAt(i);
				betMap = (Map<String, Object>) view.getTag();
				bean = (RuleBaseBean) betMap.get("bean");
				betVal = betMap.get("money") + "";
				betOrder = betMap.get("order") + "";
				betValNum = Integer.valueOf(betVal);
				chongqing_num += betValNum;
				if (i == 0) {
					beTaoStr += betOrder + "," + bean.getName() + ","
							+ bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "【" + betMap.get("orderStr") + "/"
							+ bean.getName() + "】" + betValNum;
				} else {
					beTaoStr += "|" + betOrder + "," + bean.getName() + ","
							+ bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "|【" + betMap.get("orderStr") + "/"
							+ bean.getName() + "】" + betValNum;
				}
				playId = bean.getPlayId();
				touzhuStr2 += touzhuStr2Item;
			}
			touzhuStr = currentIssue + "@" + touzhuStr2 + "@" + count + "@"
					+ chongqing_num;
			mTouzhuStr = touzhuStr;
			touzhuAction2(chongqing_num + "", playId, beTaoStr);
			break;
		case 2:
			count = mWillBuyLay3.getChildCount();
			for (int i = 0; i < count; i++) {
				view = mWillBuyLay3.getChildAt(i);
				betMap = (Map<String, Object>) view.getTag();
				bean = (RuleBaseBean) betMap.get("bean");
				betVal = betMap.get("money") + "";
				betOrder = betMap.get("order") + "";
				betValNum = Integer.valueOf(betVal);
				chongqing_num += betValNum;
				if (i == 0) {
					beTaoStr += betOrder + "," + bean.getName() + ","
							+ bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "【" + betMap.get("orderStr") + "/"
							+ bean.getName() + "】" + betValNum;
				} else {
					beTaoStr += "|" + betOrder + "," + bean.getName() + ","
							+ bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "|【" + betMap.get("orderStr") + "/"
							+ bean.getName() + "】" + betValNum;
				}
				playId = bean.getPlayId();
				touzhuStr2 += touzhuStr2Item;
			}
			touzhuStr = currentIssue + "@" + touzhuStr2 + "@" + count + "@"
					+ chongqing_num;
			mTouzhuStr = touzhuStr;
			touzhuAction2(chongqing_num + "", playId, beTaoStr);
			break;
		case 3:
			count = mWillBuyLay4.getChildCount();
			for (int i = 0; i < count; i++) {
				view = mWillBuyLay4.getChildAt(i);
				betMap = (Map<String, Object>) view.getTag();
				bean = (RuleBaseBean) betMap.get("bean");
				betVal = betMap.get("money") + "";
				betValNum = Integer.valueOf(betVal);
				chongqing_num += betValNum;
				if (i == 0) {
					beTaoStr += bean.getName() + "," + bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "【" + bean.getName() + "】" + betValNum;
				} else {
					beTaoStr += "|" + bean.getName() + "," + bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "|【" + bean.getName() + "】" + betValNum;
				}
				playId = bean.getPlayId();
				touzhuStr2 += touzhuStr2Item;
			}
			touzhuStr = currentIssue + "@" + touzhuStr2 + "@" + count + "@"
					+ chongqing_num;
			mTouzhuStr = touzhuStr;
			touzhuAction2(chongqing_num + "", playId, beTaoStr);
			break;
		case 4:
			count = mWillBuyLay5.getChildCount();
			for (int i = 0; i < count; i++) {
				view = mWillBuyLay5.getChildAt(i);
				betMap = (Map<String, Object>) view.getTag();
				List<RuleBaseBean> list = (List<RuleBaseBean>) betMap
						.get("bean");
				RuleBaseBean bean1 = list.get(0);
				RuleBaseBean bean2 = list.get(1);
				String name1 = bean1.getName();
				String name2 = bean2.getName();
				String betName = name1 + "-" + name2;
				betVal = betMap.get("money") + "";
				betValNum = Integer.valueOf(betVal);
				chongqing_num += betValNum;
				if (i == 0) {
					beTaoStr += betName + "," + bean1.getId() + ","
							+ UiUtil.savePoint(bean1.getOdds(), 2) + "," + betVal
							+ "$" + bean1.getPlayId();
					touzhuStr2Item = "【冠亚" + "/" + betName + "】" + betValNum;
				} else {
					beTaoStr += "|" + betName + "," + bean1.getId() + ","
							+ UiUtil.savePoint(bean1.getOdds(), 2) + "," + betVal
							+ "$" + bean1.getPlayId();
					touzhuStr2Item = "|【冠亚" + "/" + betName + "】" + betValNum;
				}
				playId = bean1.getPlayId();
				touzhuStr2 += touzhuStr2Item;
			}
			touzhuStr = currentIssue + "@" + touzhuStr2 + "@" + count + "@"
					+ chongqing_num;
			mTouzhuStr = touzhuStr;
			touzhuAction2(chongqing_num + "", playId, beTaoStr);
			break;
		case 5:
			count = mWillBuyLay6.getChildCount();
			for (int i = 0; i < count; i++) {
				view = mWillBuyLay6.getChildAt(i);
				betMap = (Map<String, Object>) view.getTag();
				bean = (RuleBaseBean) betMap.get("bean");
				betOrder = bean.getName();
				betVal = betMap.get("money") + "";
				betValNum = Integer.valueOf(betVal);
				chongqing_num += betValNum;
				if (i == 0) {
					beTaoStr += betOrder + "," + bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "【和/" + bean.getName() + "】" + betValNum;
				} else {
					beTaoStr += "|" + betOrder + "," + bean.getId() + ","
							+ UiUtil.savePoint(bean.getOdds(), 2) + "," + betVal
							+ "$" + bean.getPlayId();
					touzhuStr2Item = "|【和/" + bean.getName() + "】" + betValNum;
				}
				playId = bean.getPlayId();
				touzhuStr2 += touzhuStr2Item;
			}
			touzhuStr = currentIssue + "@" + touzhuStr2 + "@" + count + "@"
					+ chongqing_num;
			mTouzhuStr = touzhuStr;
			touzhuAction2(chongqing_num + "", playId, beTaoStr);
			break;
		}
	}

	/**
	 * Keeps CustomApplication.app.isNetConnect in step with connectivity, and every send checks
	 * that flag first. When the network returns it reconnects only if a connection object exists
	 * but is down; a null connection is left to the watchdog.
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				boolean success = SystemHelper.isConnected(context);
				if (success && SystemHelper.getNetworkType(context) != -1) {
					CustomApplication.app.isNetConnect = true;
					SystemHelper.getNetworkType(getApplicationContext());
					SystemHelper.getNetworkType(getApplicationContext());
					LogUtils.i(TAG, "网络连接正常");
					if (connection != null && !connection.isConnected()) {
						connectToXmpp();
					}
				} else {
					CustomApplication.app.isNetConnect = false;
					return;
				}
			}
		}
	}
}
