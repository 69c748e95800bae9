package com.bririvan.yalebao.tabIndex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.CaishuziGridViewAdapter;
import com.bririvan.yalebao.adapter.CateListAdapter;
import com.bririvan.yalebao.adapter.DaxiaodanSGridViewAdapter;
import com.bririvan.yalebao.adapter.KaijiangListAdapter;
import com.bririvan.yalebao.adapter.PkCaiGridViewAdapter;
import com.bririvan.yalebao.adapter.PkCaiNumGridViewAdapter;
import com.bririvan.yalebao.adapter.PkCaiZuheGridViewAdapter;
import com.bririvan.yalebao.adapter.PkDxdsGridViewAdapter;
import com.bririvan.yalebao.adapter.PkGroupChatMsgViewAdpater;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter2;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter3;
import com.bririvan.yalebao.adapter.TeshuWanFGridViewAdapter;
import com.bririvan.yalebao.adapter.TouzhuViewPagerAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.car.DynamicWeatherCloudyView;
import com.bririvan.yalebao.face.EmojiFragment;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.face.FaceFragment;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.IssueListBaseBean;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.PreProfitAndLossMoneyBean;
import com.bririvan.yalebao.model.RuleBaseBean;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;

public class FeitingRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, ShipGameView.ShipCallBack {
    public  static final String HOST = AppConstants.IMIP;
    public  static final String SERVICE =  "gmail.com";

    /**
     * 5222 is the standard XMPP client-to-server port. It is used together with HOST and SERVICE
     * to open the connection.
     */
    public  static final int PORT = 5222;
    public static int h;
    /**
     * This blank final must be assigned exactly once in every constructor, or the class won't
     * compile.
     */
    private final int XMPP_MAX_CONN_COUNT;
    private Context context;
    private RadioGroup layoutDotsFace;
    /**
     * All tasks on one java.util.Timer run on a single background thread, so a slow task delays
     * the others. After cancel() this timer accepts no more tasks.
     */
    private Timer timer = new Timer();

    private AlertDialog mSelectOrderWindow;
    private AlertDialog mSelectOrderWindow2;
    private AlertDialog mSelectOrderWindow3;
    private Dialog mPk10WillBuyDialog;
    private PopupWindow mPk10Dialog;
    /**
     * This field is static, so every instance of this activity shares one value.
     */
    public static float mScrW = 0;
    private ApiClientVolley mApiClientVolley;
    private LinearLayout ll_contact_service;
    private LinearLayout lin_face, lin_face2;

    private TimerTask twoMinutesTimerTask;
    private TimerTask thirtySecondTimerTask;
    private TimerTask currentIssueTimerTask;

    private ImageView img_emoji;
    private ArrayList<ChatMsgEntity> groupData;
    private PkGroupChatMsgViewAdpater groupchatMsgViewAdpater;

    private RelativeLayout rel_content;
    private ListView list_group_chat;

    private ImageView img_xiala, img_biaoqing, img_touzhu, img_face, img_fasong, img;
    private ImageView iv_title_right;
    private Animation textAnimation;
    private TextView iv_arrow;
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
    boolean isAnimRunning = false;
    private ViewPager mViewPager;
    private ViewPager viewPagerFace;

    private RelativeLayout lin_user_amount;
    private RelativeLayout mAnimLayout;
    private int memberId;
    private String systemmag;
    public String USERNAME = "";
    public String PASSWORD = "";
    private int userNoBibiState;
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
    private Date serverDate;

    private boolean isInDate = true;
    private String lotteryid;
    private LinearLayout lin_nearly_ten;
    private View viewNearlyTen;

    private TextView tv_introduce_daxiao;
    private TextView tv_introduce_cai;
    private TextView tv_introduce_teshu;
    /**
     * These lists are created up front, so code can add to them without a null check.
     */
    private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<>();
    public ArrayList<RuleBaseBean> ruleBaseBeansCai;
    private ArrayList<RuleBaseBean> ruleBaseBeansDa;
    public ArrayList<RuleBaseBean> ruleBaseBeansTe;
    int playStyleId;
    String roleId;
    String roleName;
    String roomId;
    String roomName;
    private int mPlayStyleId;
    private String mRoleId;
    private String mRoleName;
    private View view_title;
    private PopupWindow popupWindow;
    private View popViewRight;
    private boolean shangqijieguoisShowing;
    private boolean tingshouisShowing;
    private boolean fengpanisShowing;
    private boolean jianadatouzhuisShowing;
    private ViewPager vp_emoji;
    private ImageView mShowView, mCloseView;
    private MyDialog1 myDialog1;


    private List<FaceFragment> fragments;
    private List<EmojiFragment> emojifragments;
    private TouzhuViewPagerAdapter pagerAdapter;


    private ArrayList<IssueListBaseBean> issueListBaseBeanList = new ArrayList<>();
    private View viewTouzhu;
    private View contentView;
    private View emptyView;
    private PopupWindow popupWindowTouzhu;
    private PopupWindow popupWindowKaijiang;
    private TextView tv_begin_time;
    private boolean isMove;
    private boolean touzhuisShowing;
    private GridView gv_daxiaodans;
    private GridView gv_caishuzi;
    private GridView gv_teshuwanf;
    View viewDaXiaoDanS;
    View viewCaiShuZ;
    View viewTeShuWanF;

    private DaxiaodanSGridViewAdapter daxiaodanSGridViewAdapter;
    private CaishuziGridViewAdapter caishuziGridViewAdapter;

    private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;

    PkDxdsGridViewAdapter mAdapter1;
    PkCaiNumGridViewAdapter mAdapter2;
    PkCaiGridViewAdapter mAdapter3;
    PkCaiGridViewAdapter mAdapter4;
    PkCaiZuheGridViewAdapter mAdapter5;
    PkHeValueGridViewAdapter mAdapter61;
    PkHeValueGridViewAdapter2 mAdapter62;
    PkHeValueGridViewAdapter3 mAdapter63;

    private MyDialogCancelAndOk myDialogCancelAndOk;

    private ListView list_kaijiang;
    private KaijiangListAdapter kaijiangListAdapter;

    private float arr_x;
    private float arr_y;

    private ShipGameView ship_gameview;
    private TextView tv_game_time;
    private MyDialogYuECharge dialogyuECharge;
    float mPosX, mPosY;
    float mCurPosX = 1000.0F;
    float mCurPosY = 1000.0F;

    protected int start_X;
    protected int start_Y;
    /**
     * These are ten place labels, where index 0 is first place and index 9 is tenth.
     */
    private static final String[] PLANETS = new String[]{"冠军", "亚军", "第三名", "第四名", "第五名", "第六名",
            "第七名", "第八名", "第九名", "第十名"};
    private WindowManager windowManager;
    private int screenHeight;
    private int screenWidth;
    private String preIssue;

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
    private LinearLayout mWillBuyLay1, mWillBuyLay2, mWillBuyLay3, mWillBuyLay4, mWillBuyLay5, mWillBuyLay6;
    private ListView mCateListView;
    private CateListAdapter mCateListAdapter;
    private List<Map<String, Object>> mCateList;

    /**
     * These are the msg.what codes handled by mItemClickHandler. Senders put the clicked chat
     * position in msg.obj.
     */
    public static final int MSG_TOUZHU_CLICK = 1;
    public static final int MSG_TOUXIANG_CLICK = 2;
    public static final int MSG_SENDREPEAT_CLICK = 3;
    private String guid = "";
    private String nickName = "";
    private String userLogo = "";

    /**
     * -1 means no chat item has been clicked yet. Each handled click overwrites it.
     */
    private int itemPosition = -1;
    private ChatMsgEntity itemChatMsgEntity;

    private ImageView mSureImageView, mCancleImageView;
    private MyOddsPopuWindow myOddsPopuWindow;
    private NewMyOddsPopuWindow newMyOddsPopuWindow;


    private int room_level;

    /**
     * This holds the same ten labels as PLANETS, in the same order.
     */
    private final static String[] PLANETS2 = new String[]{"冠军", "亚军", "第三名", "第四名", "第五名", "第六名",
            "第七名", "第八名", "第九名", "第十名"};

    /**
     * This holds only the first five place labels.
     */
    private final static String[] PLANETS3 = new String[]{"冠军", "亚军", "第三名", "第四名", "第五名"};
    private boolean isKaijianging;


    private String numString;

    String currentIssue;

    String touzhuJine;
    String Odds;  //赔率
    private String mTouzhuJine;
    private String mTouzhuStr;
    private String mOdds;

    int page;
    private int mCurrentPager;

    private double singlebet;
    private double sumbet;
    private double minsinglebe;

    private String parentid;
    private int touzhuStyle;
    private int daxiaoDSPosition;
    private int caishuziPosition;
    private int teshuWFPosition;

    private PreProfitAndLossMoneyBean mPreProfitAndLossMoneyBean;
    private XMPPConnection connection;
    ConnectionListener connectionListener;
    PacketListener packetListener;
    int xmppConnCount;
    private int mConnectTime;
    private boolean mIsRunXmpp;
    /**
     * This is also a blank final, so every constructor must assign it.
     */
    final Handler mXmppHandler;
    Runnable mXmppThread;
    private Handler mDataHandler;

    private String TAG = "FeitingRoomPrimaryActivity";
    /**
     * The balance is kept as text and reads "0" until a real value is stored.
     */
    private String userAmount = "0";
    private String diyitiaojieguo;
    private String diyitiaoqihao;
    private boolean isScrollLastRoll;
    private int num;
    /**
     * This stays null until a receiver is created and assigned.
     */
    private FeitingRoomPrimaryActivity.MyReceiver receiverNet = null;
    private boolean isDebug = false;
    int mNumber = 2;
    String[] mTitles = {"VIP房间1", "VIP房间2", "VIP房间3"};
    private List<Map<String, Object>> paixunList = new ArrayList<>();
    /**
     * There is one color per place, and index i pairs with PLANETS[i].
     */
    int[] color = {R.color.no1, R.color.no2, R.color.no3, R.color.no4, R.color.no5, R.color.no6, R.color.no7,
            R.color.no8, R.color.no9, R.color.no10};
    private boolean isTopTen = false;
    boolean isRepeatMsg;
    Handler delayHandler;
    Runnable refeshRunnable;
    int thirtySecond;
    int twoMinutes;
    private Handler handler150Second;
    private Handler handler30Second;
    private Handler handlerCurrentIssue;
    View.OnClickListener onClickListener;
    AbsListView.OnScrollListener onScrollListener;
    private boolean mIsGenTou;
    private boolean mIsNormalTou;
    AdapterView.OnItemClickListener onItemClickListenerDaxiaoSD;
    AdapterView.OnItemClickListener onItemClickListenerCaishuzi;
    AdapterView.OnItemClickListener onItemClickListenerTeShuWF;
    View.OnFocusChangeListener onFocusChangeListener;
    View.OnKeyListener onKey;
    private String bodyStr;
    String banForbidReason;
    private String myGrade;
    boolean animb;
    private ArrayList<View> list;

    private Handler getsystemmsg;

    // Inserts the chosen face key at the cursor, or deletes one entry for the delete icon
    private Handler faceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a String. The "[DELETE_ICON]" key is a marker that deletes one entry
            // instead of inserting text.
            String key = (String) msg.obj;
            if (key.equals("[DELETE_ICON]")) {
                deleOneString();
            } else {
                // Insertion needs a cursor position of 0 or more, which getSelectionStart only
                // gives while the field has a selection.
                int edittextCursor = edit_shuru.getSelectionStart();
                Editable editable = edit_shuru.getText();
                editable.insert(edittextCursor, key);
                // The new cursor is computed before setText, because setText moves the cursor. A
                // 4-character key inserted at position 3 leaves the cursor at 7.
                int newCursor = edittextCursor + key.length();
                edit_shuru.setText(editable);
                // Restores the cursor just after the inserted key, so consecutive faces are
                // inserted in order rather than at the start.
                edit_shuru.setSelection(newCursor);
            }
        }
    };

    // Sends the chosen emoji key as a message
    private Handler emojiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String key = (String) msg.obj;
            // Emoji keys are sent at once as a whole message rather than inserted into the input
            // field.
            sendMsg(key);
        }
    };

    // Handles clicks on chat items: follow bet, avatar, repeat message
    private Handler mItemClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOUZHU_CLICK:
                    // For every case here msg.obj must be an Integer chat-list position. Unboxing
                    // a null obj would throw.
                    itemPosition = (Integer) msg.obj;
                    gentou(itemPosition);
                    break;
                case MSG_TOUXIANG_CLICK:
                    itemPosition = (Integer) msg.obj;
                    // The dialog is shown before its data is set. setUserData fills it in
                    // afterwards.
                    myDialogForbidBibi.show();
                    if (groupData != null && groupData.size() != 0) {
                        // The position must lie within groupData. Only emptiness is checked here,
                        // not the range.
                        itemChatMsgEntity = groupData.get(itemPosition);
                        if (myDialogForbidBibi != null) {
                            myDialogForbidBibi.setUserData(itemChatMsgEntity);
                            // This break leaves the switch, so the null log below runs only when
                            // the dialog is missing.
                            break;
                        }
                        LogUtils.e(TAG, "myDialogForbidBibi == null");
                        break;
                    }
                    // Reached only when groupData is null or empty.
                    LogUtils.e(TAG, "mItemClickHandler,点击的用户是:" + itemChatMsgEntity.getNickname());
                    break;
                case MSG_SENDREPEAT_CLICK:
                    itemPosition = (Integer) msg.obj;
                    // A repeat click on an empty or null list does nothing.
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

    private ArrayList<View> views;
    private int currentItem;
}
