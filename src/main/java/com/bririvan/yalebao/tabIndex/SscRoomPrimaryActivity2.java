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
import com.bririvan.yalebao.adapter.CaidanshuangAdapter;
import com.bririvan.yalebao.adapter.CaihezhiGridViewAdapter;
import com.bririvan.yalebao.adapter.GroupChatMsgViewAdpater;
import com.bririvan.yalebao.adapter.SscCaidaxiaoAdapter;
import com.bririvan.yalebao.adapter.SscKaijiangListAdapter;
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
    private Context context;

    private ApiClientVolley mApiClientVolley;
    private String mOdds;
    private String mTouzhuJine;
    private String lotteryid;// 彩种ID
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
     * The single-issue minimum, the current bet total and the remaining allowance are all plain
     * doubles, so any comparisons between them use floating-point values.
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
    private String diyitiaoqihao;
    private TextView iv_arrow;
    /**
     * The balance is kept as a string and starts at "0" until a value is assigned.
     */
    private String userAmount = "0";
    private ArrayList<IssueListBaseBean> issueListBaseBeanList = new ArrayList<>();
    private String parentid;
    private Timer timer = new Timer();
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
    /**
     * 5222 is the standard XMPP client port used by Smack connections.
     */
    public static final int PORT = 5222;
    public static final String HOST = AppConstants.IMIP;// 服务器ip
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

    private ArrayList<ChatMsgEntity> groupData;
    /**
     * Being final, the maximum connection count must be assigned in every constructor and cannot
     * change afterwards.
     */
    private final int XMPP_MAX_CONN_COUNT;
    private boolean mIsRunXmpp;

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
            String key = (String) msg.obj;
            // msg.obj must be a non-null String. The key "[DELETE_ICON]" removes one character,
            // and any other key is inserted as text.
            if (key.equals("[DELETE_ICON]")) {
                deleOneString();
            } else {
                // Inserts at the selection start, so the face text goes where the user is typing,
                // not at the end.
                int edittextCursor = edit_shuru.getSelectionStart();
                Editable editable = edit_shuru.getText();
                editable.insert(edittextCursor, key);
                // The cursor moves past the inserted key. For example, cursor 3 and a 4-character
                // key give cursor 7.
                int newCursor = edittextCursor + key.length();
                // setText resets the selection, so the cursor is restored on the next line.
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
            // Unlike faceHandler, an emoji key is sent at once as a message and is not put into
            // edit_shuru.
            String key = (String) msg.obj;
            sendMsg(key);
        };
    };

    int mNumber = 2;
    /**
     * Three titles are listed here. mNumber is a separate value and is not derived from this
     * array's length.
     */
    String[] mTitles = {"VIP房间1", "VIP房间2", "VIP房间3"};

    private ArrayList<RuleBaseBean> ruleBaseBeansDa;
    private RelativeLayout lin_user_amount;

    private LinearLayout lin_face;
    private PopupWindow popupWindow;
    private int keyHeight;
    private int screenWidth;
    private ListView list_kaijiang;

    private int mConnectTime;
    private View viewTouzhu;
    private Button btn_min_touzhu;
    private Button btn_max_touzhu;
    private Button btn_touzhu1;
    private LinearLayout ll_jiezhi;
    private LinearLayout ll_pre_issue_result;
    private TimerTask thirtySecondTimerTask ;
    private TimerTask currentIssueTimerTask;
    private TimerTask twoMinutesTimerTask;
    int timeLeft;
    int thirtySecond;
    int twoMinutes;
    /**
     * These showing flags track which popup state is currently visible, so the same state is not
     * shown twice.
     */
    private boolean fengpanisShowing;//封盘
    private boolean jianadatouzhuisShowing;
    private boolean shangqijieguoisShowing;//上期结果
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
     * -1 means no list item has been clicked yet. Each handled message overwrites it with msg.obj.
     */
    private int itemPosition = -1;
    private Handler mItemClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For every case, msg.obj must be a boxed Integer, because the (int) cast throws on
            // any other type.
            switch (msg.what) {
                case MSG_TOUZHU_CLICK://点击投注区域按钮
                    // The position is passed straight to gentou without checking it against
                    // groupData.
                    itemPosition = (int) msg.obj;
                    gentou(itemPosition);
                    break;

                case MSG_TOUXIANG_CLICK://点击列表头像按钮
                    itemPosition = (int) msg.obj;
                    myDialogForbidBibi.show();
                    // With no chat data, itemChatMsgEntity is left as it was and the dialog gets
                    // no new user data.
                    if (groupData == null || groupData.size() == 0) {
                        LogUtils.e(TAG, "mItemClickHandler,点击的用户是:" + itemChatMsgEntity.getNickname());
                    } else {
                        // itemPosition must be a valid index into groupData, or get throws.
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
                    // A resend only happens when chat data exists. Otherwise the click is ignored.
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

    ConnectionListener connectionListener;
    PacketListener packetListener;
    private String systemmag;
    private RelativeLayout rel_root;
    private int screenHeight;
    private String myGrade;
    private MyDialogYuECharge dialogyuECharge;
    boolean isRepeatMsg;
    private boolean mIsNormalTou;//普通投注
    private boolean mIsGenTou;//跟投按钮
    OkAndCanleDialog gentouDialog;
    Handler delayHandler;
    Runnable refeshRunnable;
    private String userNoBibiEndTime;//禁闭结束时间
    private int userNoBibiState;//禁闭状态
    private String userNoBibireason;//禁闭原因
    private Handler handlerTest;
    private MyDialog1 myDialog1;
    private Handler getsystemmsg;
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
    private Handler mDataHandler;
    String roomId;//房间id
    String roomName;
    String roleId;
    String roleName;
    String currentIssue;
    String Odds;
    String touzhuJine;
    int playStyleId;
    int page;
    private int mCurrentPager;
    public ArrayList<RuleBaseBean> ruleBaseBeansCai;
    private SscKaijiangListAdapter kaijiangListAdapter;
    public ArrayList<RuleBaseBean> ruleBaseBeansTe;

    private ArrayList<View> views;
    private int currentItem;
    /**
     * Each grid keeps its own selected position, so switching pages does not lose another grid's
     * selection.
     */
    private int daxiaoDSPosition;
    private int caishuziPosition;
    private int teshuWFPosition;
    View.OnClickListener onClickListener;
    AbsListView.OnScrollListener onScrollListener;
    AdapterView.OnItemClickListener onItemClickListenerDaxiaoSD;
    AdapterView.OnItemClickListener onItemClickListenerCaishuzi;
    AdapterView.OnItemClickListener onItemClickListenerTeShuWF;
    View.OnFocusChangeListener onFocusChangeListener;
    View.OnKeyListener onKey;

    private Handler handler30Second;
    private Handler handler120Second;

    private Handler handlerCurrentIssue;

    private boolean isKaijianging;

    private String bodyStr;
    String banForbidReason;

    Runnable mXmppThread;
    /**
     * Final, so it is bound once at construction and every xmpp runnable is posted to this same
     * handler.
     */
    final Handler mXmppHandler;

    /**
     * Counts connection attempts. It is the running value checked against XMPP_MAX_CONN_COUNT.
     */
    int xmppConnCount;//连接次数
}
