package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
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
import android.widget.TextView;
import com.bririvan.yalebao.adapter.CaishuziGridViewAdapter;
import com.bririvan.yalebao.adapter.DaxiaodanSGridViewAdapter;
import com.bririvan.yalebao.adapter.GroupChatMsgViewAdpater;
import com.bririvan.yalebao.adapter.KaijiangListAdapter;
import com.bririvan.yalebao.adapter.TeshuWanFGridViewAdapter;
import com.bririvan.yalebao.adapter.TouzhuViewPagerAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.face.EmojiFragment;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.face.FaceFragment;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.IssueListBaseBean;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.PreProfitAndLossMoneyBean;
import com.bririvan.yalebao.model.RuleBaseBean;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;

public class RoomPrimaryActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "-RoomPrimaryActivity-";
    public static final String HOST = AppConstants.IMIP;// 服务器IP地址

    /**
     * 5222 is the standard XMPP client port, used by the smack connection.
     */
    public static final int PORT = 5222;// 服务器聊天端口号

    public static final String SERVICE = "gmail.com";// 服务器资源

    /**
     * These are the msg.what codes that mItemClickHandler switches on. They must stay distinct,
     * and each sender must put the list position in msg.obj.
     */
    public static final int MSG_TOUZHU_CLICK = 1;
    public static final int MSG_TOUXIANG_CLICK = 2;
    public static final int MSG_SENDREPEAT_CLICK = 3;
    /**
     * Being final and not set here, this must be assigned in every constructor, or the class does
     * not compile.
     */
    private final int XMPP_MAX_CONN_COUNT;
    int xmppConnCount;
    private XMPPConnection connection;
    ConnectionListener connectionListener;
    PacketListener packetListener;
    public String USERNAME = "";
    public String PASSWORD = "";
    private int mConnectTime;
    private boolean mIsRunXmpp;
    /**
     * Final and not set here, so every constructor must assign it exactly once.
     */
    final Handler mXmppHandler;
    Runnable mXmppThread;
    private Context context;
    private boolean isDebug = false;


    private WindowManager windowManager;
    private DaxiaodanSGridViewAdapter daxiaodanSGridViewAdapter;
    private CaishuziGridViewAdapter caishuziGridViewAdapter;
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
    private boolean isTopTen = false;

    private boolean isScrollLastRoll;//是否在滚动到最后一条，
    //第二版
    private ApiClientVolley mApiClientVolley;

    //第二版 视图
    private ListView list_group_chat;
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
    private ArrayList<IssueListBaseBean> issueListBaseBeanList = new ArrayList<>();
    private PopupWindow popupWindowKaijiang;
    private View contentView;
    /**
     * Creating a java.util.Timer starts its background thread as soon as the activity is
     * constructed. Tasks scheduled on it run off the UI thread, so view updates must go through a
     * handler.
     */
    private Timer timer = new Timer();
    private Calendar calendar;
    private TextView tv_game_time;

    private Handler handlerCurrentIssue;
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
    private int userNoBibiState;
    private String userNoBibiEndTime;
    private String userNoBibireason;
    /**
     * The value -1 means no list item has been clicked yet. It is not a valid index until a click
     * message sets it.
     */
    private int itemPosition = -1;
    private ArrayList<ChatMsgEntity> groupData;
    OkAndCanleDialog gentouDialog;
    protected int start_X;
    protected int start_Y;
    private float arr_x;
    private float arr_y;
    int timeLeft;
    int mNumber = 2;
    String[] mTitles = {"VIP房间1", "VIP房间2", "VIP房间3"};

    // 表情面板点击：删除键删掉一个表情或字符，否则把表情插入到光标处
    private Handler faceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a non-null String. A null key throws on equals, and any other type
            // fails the cast.
            String key = (String) msg.obj;
            if (key.equals("[DELETE_ICON]")) {
                deleOneString();
            } else {
                // The insert position comes from the current selection start, and the cursor is
                // moved past the inserted text. For example, cursor 3 plus a 6-character key puts
                // the cursor at 9.
                int edittextCursor = edit_shuru.getSelectionStart();
                Editable editable = edit_shuru.getText();
                editable.insert(edittextCursor, key);
                int newCursor = edittextCursor + key.length();
                // setText moves the cursor, so the computed position is restored on the next line.
                edit_shuru.setText(editable);
                edit_shuru.setSelection(newCursor);
            }
        }
    };
    // emoji 点击后直接发送
    private Handler emojiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Emoji keys are sent as their own message and never enter the input box, unlike face
            // keys.
            String key = (String) msg.obj;
            sendMsg(key);
        }
    };
    private Handler mItemClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOUZHU_CLICK:
                    // msg.obj must be a boxed Integer. A null obj throws when unboxed.
                    itemPosition = (int) msg.obj;
                    gentou(itemPosition);
                    break;
                case MSG_TOUXIANG_CLICK:
                    itemPosition = (int) msg.obj;

                    // The dialog is shown before the clicked entry is looked up. Its contents are
                    // set only when groupData has entries.
                    myDialogForbidBibi.show();
                    if (groupData != null && groupData.size() != 0) {
                        // itemPosition indexes groupData, so it must be below groupData.size().
                        // The size check only rules out an empty list.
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
                        // The entry is resent only when groupData is non-empty. Otherwise the
                        // click is dropped without a message.
                        itemChatMsgEntity = ((ChatMsgEntity) (groupData.get(itemPosition)));
                        sendMsgRePeat(itemChatMsgEntity);
                    }
                    break;

            }
        }
    };
    private int i = 0;
    private Handler getsystemmsg;
    private ChatMsgEntity itemChatMsgEntity;
    private Handler handler30Second;
    private MyDialog1 myDialog1;
    private String parentid;
    private MyDialogCancelAndOk myDialogCancelAndOk;

    private Date serverDate;
    private TimerTask currentIssueTimerTask;
    private TimerTask thirtySecondTimerTask;
    private TimerTask twoMinutesTimerTask;
    int thirtySecond;
    int twoMinutes;
    private boolean isInDate = true;
    boolean isAnimRunning;
    boolean isRepeatMsg;
    Handler delayHandler;
    Runnable refeshRunnable;

    private PreProfitAndLossMoneyBean mPreProfitAndLossMoneyBean;
    private MyDialogForbidBibi myDialogForbidBibi;
    private String lotteryid;
    private String mOdds;
    private int mPlayStyleId;
    private String mRoleId;
    private String mRoleName;
    private String mTouzhuJine;
    private MyOddsPopuWindow myOddsPopuWindow;
    private Handler handlerTest;
    private MyDialogYuECharge dialogyuECharge;
    /**
     * The balance is held as text and starts at "0" until a real value is stored.
     */
    private String userAmount = "0";
    private ArrayList<RuleBaseBean> ruleBaseBeansDa;
    public ArrayList<RuleBaseBean> ruleBaseBeansCai;
    public ArrayList<RuleBaseBean> ruleBaseBeansTe;
    private boolean isKaijianging;
    private Handler handler120Second;
    private NewMyOddsPopuWindow newMyOddsPopuWindow;
    String roomId;
    String roomName;

    private int room_level;

    int playStyleId;
    String roleId;
    String roleName;
    String currentIssue;

    private String bodyStr;

    private double singlebet;
    private double sumbet;
    String Odds;
    String touzhuJine;

    int page;


    private ArrayList<View> views;
    private int currentItem;
    private int mCurrentPager;
    private int touzhuStyle;
    private int daxiaoDSPosition;
    private int caishuziPosition;
    private int teshuWFPosition;
    private boolean mIsGenTou;
    private boolean mIsNormalTou;
    private String preIssue;
    String banForbidReason;
    /**
     * Held so the network receiver can be unregistered later. It stays null until one is created.
     */
    private RoomPrimaryActivity.MyReceiver receiverNet = null;//网络广播接收器
    private String myGrade;

    View.OnClickListener onClickListener;
    AbsListView.OnScrollListener onScrollListener;
    AdapterView.OnItemClickListener onItemClickListenerDaxiaoSD;
    AdapterView.OnItemClickListener onItemClickListenerCaishuzi;
    AdapterView.OnItemClickListener onItemClickListenerTeShuWF;
    View.OnFocusChangeListener onFocusChangeListener;
    View.OnKeyListener onKey;

    private Handler mDataHandler;
}
