package com.bririvan.yalebao.tabIndex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import com.bririvan.yalebao.car.AutoPlayView;
import com.bririvan.yalebao.car.AutoPlayViewBg;
import com.bririvan.yalebao.car.CardView;
import com.bririvan.yalebao.car.DynamicWeatherCloudyView;
import com.bririvan.yalebao.car.DynamicWeatherCloudyView2;
import com.bririvan.yalebao.car.LocationListener;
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
import org.jivesoftware.smack.XMPPConnection;

/**
 * Activity for one race room, combining the group chat, bet entry panels, draw results and the car
 * race animation; it is its own click listener and LocationListener.
 */
public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, LocationListener {

    private String TAG = "-RoomPrimaryActivity-";
    private Context context;
    private ApiClientVolley mApiClientVolley;

    private TouzhuViewPagerAdapter pagerAdapter;
    private RadioGroup layoutDotsFace;
    private List<FaceFragment> fragments;
    private List<EmojiFragment> emojifragments;
    private FaceEditText edit_shuru;
    private ImageView img_biaoqing, img_emoji, img_face;
    private Button btn_touzhu1;
    private PopupWindow mPk10Dialog;
    private Button btn_max_touzhu, btn_min_touzhu;
    private TextView txt_money_left,
            txt_current_issue, txt_pre_issue, txt_pre_issue_no, txt_time_left;

    private ImageView img_xiala, img_touzhu;
    private PopupWindow popupWindowTouzhu;
    RollView tv_title;
    private LinearLayout ll_before_result;
    PkDxdsGridViewAdapter mAdapter1;
    PkCaiNumGridViewAdapter mAdapter2;
    PkCaiGridViewAdapter mAdapter3;
    PkCaiGridViewAdapter mAdapter4;
    PkCaiZuheGridViewAdapter mAdapter5;
    PkHeValueGridViewAdapter mAdapter61;
    PkHeValueGridViewAdapter2 mAdapter62;
    PkHeValueGridViewAdapter3 mAdapter63;
    private PopupWindow popupWindowKaijiang;
    private double sumbet, minsinglebe, singlebet;
    private String systemmag;
    private KaijiangListAdapter kaijiangListAdapter;
    private MyDialogCancelAndOk myDialogCancelAndOk;
    private EditText edit_jine;
    private Calendar calendar;
    private int screenWidth;
    private int screenHeight;
    private MyOddsPopuWindow myOddsPopuWindow;
    private NewMyOddsPopuWindow newMyOddsPopuWindow;
    private MyDialogForbidBibi myDialogForbidBibi;
    private boolean isScrollLastRoll;

    private String preIssue;
    private String parentid;
    private Animation textAnimation;

    private String userNoBibireason;
    private String userNoBibiEndTime;
    private int userNoBibiState;
    private MyDialogYuECharge dialogyuECharge;

    private View view_title;
    private Dialog mPk10WillBuyDialog;
    private int memberId;
    private String mRoleName;
    private String mRoleId;
    private String mTouzhuJine;
    private TextView mPkNumTv, mPkMoneyTv;
    private String mTouzhuStr;
    private TextView mPkTigerTv1;
    private LinearLayout mBuyListLayout;
    private TextView mPkTigerTv2;
    private TextView mPkTigerTv3;
    private TextView mPkTigerTv4;
    private TextView mPkTigerTv5;
    private TextView mtv1;
    private TextView mtv2;
    private TextView mtv3;
    private TextView mtv4;
    private TextView mtv5;
    private TextView mtv6;
    private TextView mtv7;
    private TextView mtv8;
    private TextView mtv9;
    private TextView mtv10;

    private Button mResetBut;
    private Button mSureBut;
    private int mPlayStyleId;
    private ScrollView mPkScrollView1;
    private ScrollView mPkScrollView2;
    private ScrollView mPkScrollView3;
    private ScrollView mPkScrollView4;
    private AlertDialog mSelectOrderWindow;
    private ScrollView mScrollView;
    private AlertDialog mSelectOrderWindow2;
    private AlertDialog mSelectOrderWindow3;
    private TextView mPkResultTv1;
    private TextView mPkResultTv2;
    private TextView mPkResultTv3;
    private View popViewRight;
    private ImageView iv_title_right;
    private View mPkView2;
    private View mPkView3;
    private View mPkView4;
    private View mPkView1;
    private TextView mTimeTv;
    private TextView mPkNextTimeTv;
    private TextView mPkNextQiTv;
    private TextView mPkPreQiTv;
    private CardView mCardView2;
    private CardView mCardView3;
    private CardView mCardView4;
    private CardView mCardView5;
    private CardView mCardView6;
    private CardView mCardView7;
    private CardView mCardView8;
    private CardView mCardView9;
    private CardView mCardView10;

    private ImageView mNum1ImageView;
    private ImageView mCloseView;
    private LinearLayout mPkNumLayout;
    private LinearLayout mWillBuyLay1;
    private LinearLayout mWillBuyLay2;
    private LinearLayout mWillBuyLay3;
    private LinearLayout mWillBuyLay4;
    private LinearLayout mWillBuyLay5;
    private LinearLayout mWillBuyLay6;
    private ImageView mNum2ImageView;
    private ImageView mNum3ImageView;
    private KeyboardLayout mPkLayout;
    private TextView mNumTv1;
    private TextView mNumTv2;
    private TextView mNumTv3;
    private EditText mTouzhuEditText;
    private ImageView mCancleImageView;
    private ImageView mSureImageView;

    private LinearLayout mPkBottomOneLay;
    private LinearLayout mPkBottomTwoLay;

    private LinearLayout mTopLayout;
    LinearLayout mPaoDaoLayout;

    private DynamicWeatherCloudyView2 mCloudyView3;
    private DynamicWeatherCloudyView2 mCloudyView2;
    private AutoPlayView mChangjinView;
    private ImageView mQiPaoView;
    private Bitmap mLastBitmap;
    private Bitmap mQidianBitmap;
    private Bitmap mChangJingBitmap;
    private Bitmap mPaoDaoBitmap;
    private AutoPlayViewBg mPaoDaoView;
    private Animation mQiPaoAnimation;
    private ImageView mShowView;

    View viewCaiShuZ;


    private ViewPager mViewPager;

    View viewDaXiaoDanS;
    View viewTeShuWanF;
    private Button mGoTouZhuBut;
    private Button mCancleBut;

    private View viewNearlyTen;
    private PopupWindow popupWindow;
    private View contentView;

    private DaxiaodanSGridViewAdapter daxiaodanSGridViewAdapter;
    private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;
    private TextView iv_arrow;
    private LinearLayout ll_guess_rule;
    private ArrayList<RuleBaseBean> ruleBaseBeansDa;
    public ArrayList<RuleBaseBean> ruleBaseBeansCai;
    public ArrayList<RuleBaseBean> ruleBaseBeansTe;
    private String diyitiaoqihao;
    private String diyitiaojieguo;
    private GridView gv_caishuzi, gv_daxiaodans, gv_teshuwanf;
    private CaishuziGridViewAdapter caishuziGridViewAdapter;
    private ListView list_kaijiang;
    private RelativeLayout mAnimLayout;
    private RelativeLayout flLayout;
    private LinearLayout lin_face;
    private LinearLayout lin_face2;


    /**
     * Ten finishing places from first to tenth; the position in the array is the place index the
     * pickers use.
     */
    private static final String[] PLANETS = new String[]{"冠军", "亚军", "第三名", "第四名", "第五名",
            "第六名", "第七名", "第八名", "第九名", "第十名"};
    private static final String[] PLANETS2 = new String[]{"冠军", "亚军", "第三名", "第四名", "第五名",
            "第六名", "第七名", "第八名", "第九名", "第十名"};
    /**
     * Only the first five places, for selectors that offer just the top half of the field.
     */
    private static final String[] PLANETS3 = new String[]{"冠军", "亚军", "第三名", "第四名", "第五名"};

    /**
     * Values of Message.what read by mItemClickHandler to tell the three chat item actions apart;
     * they must stay distinct.
     */
    public static final int MSG_SENDREPEAT_CLICK = 3;
    public static final int MSG_TOUXIANG_CLICK = 2;
    public static final int MSG_TOUZHU_CLICK = 1;
    /**
     * 5222 is the standard XMPP client port, used with HOST for the Smack connection.
     */
    public static final int PORT = 5222;
    public static final String SERVICE = "gmail.com";
    public static int h;
    public static int w;
    /**
     * The chat server host comes from AppConstants so it can be changed in one place.
     */
    public static final String HOST = AppConstants.IMIP;
    /**
     * Static, so this value is shared by every instance and outlives a recreated activity; it
     * stays 0 until assigned.
     */
    public static float mScrW = 0.0F;

    private AnimationDrawable animationDrawable;
    private float arr_x;
    private float arr_y;
    private XMPPConnection connection;
    private TimerTask currentIssueTimerTask;
    private View emptyView;
    OkAndCanleDialog gentouDialog;
    private ArrayList<ChatMsgEntity> groupData;
    private PkGroupChatMsgViewAdpater groupchatMsgViewAdpater;
    private ImageView img;
    private ImageView img_fasong;
    boolean isAnimRunning;
    private ChatMsgEntity itemChatMsgEntity;
    private int keyHeight;
    private LinearLayout lin_0;
    private LinearLayout lin_nearly_ten;
    private RelativeLayout lin_user_amount;
    private ListView list_group_chat;
    private LinearLayout ll_contact_service;
    private LinearLayout ll_game_record;
    private LinearLayout ll_jiezhi;
    private LinearLayout ll_paoma;
    private String lotteryid;
    private CardView mCardView;
    private CateListAdapter mCateListAdapter;
    private ListView mCateListView;
    private String mOdds;
    private ScrollView mPkScrollView5;
    private ScrollView mPkScrollView6;
    private View mPkView5;
    private View mPkView6;
    float mPosX;
    float mPosY;
    private PreProfitAndLossMoneyBean mPreProfitAndLossMoneyBean;
    private MyDialog1 myDialog1;
    private RelativeLayout rel_content;
    private KeyboardLayout rel_root;
    private int room_level;
    private Date serverDate;
    private boolean shangqijieguoisShowing;
    protected int start_X;
    protected int start_Y;
    private TimerTask thirtySecondTimerTask;
    int timeLeft;
    private TextView tv_begin_time;
    private TextView tv_earn_money;
    private TextView tv_game_time;
    private TextView tv_introduce_cai;
    private TextView tv_introduce_daxiao;
    private TextView tv_introduce_teshu;
    private AlwaysMarqueeTextView tv_jinji_tongzhi;
    private TextView tv_tishi;
    private TimerTask twoMinutesTimerTask;
    DynamicWeatherCloudyView view3;
    DynamicWeatherCloudyView view4;
    private ViewPager viewPagerFace;
    private View viewTouzhu;
    private ViewPager vp_emoji;
    private WindowManager windowManager;
    WheelView wva1;
    WheelView wva2;
    WheelView wva3;
    int xmppConnCount;
    /**
     * Held as a string and starts at "0" so the balance has something to show before the real
     * amount arrives.
     */
    private String userAmount = "0";
    private ArrayList<IssueListBaseBean> issueListBaseBeanList = new ArrayList<>();
    /**
     * TimerTask bodies run on the Timer's own background thread, not the UI thread, so any view
     * update they make has to be posted back to the main thread.
     */
    private Timer timer = new Timer();
    private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<>();
    public String USERNAME = "";
    public String PASSWORD = "";
    private boolean isInDate = true;
    private pktenRoomPrimaryActivity.MyReceiver receiverNet = null;
    private boolean isDebug = false;

    // 表情点击：删除一个字符或把表情插入到输入框光标处
    private Handler faceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a non-null String; anything else fails on the cast or on equals.
            String key = (String) msg.obj;
            if (key.equals("[DELETE_ICON]")) {
                deleOneString();
            } else {
                // Insertion goes at the selection start, so a selected range is not replaced, only
                // pushed right.
                int edittextCursor = edit_shuru.getSelectionStart();
                Editable editable = edit_shuru.getText();
                editable.insert(edittextCursor, key);
                // New cursor sits just past the inserted key; cursor 3 with a 7-character key such
                // as "[smile]" gives 10.
                int newCursor = edittextCursor + key.length();
                edit_shuru.setText(editable);
                // Selection is set after setText so the cursor lands after the inserted key rather
                // than wherever setText leaves it.
                edit_shuru.setSelection(newCursor);
            }
        }
    };

    // 大表情点击直接发送
    private Handler emojiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be the String key to send.
            String key = (String) msg.obj;
            sendMsg(key);
        }
    };

    int mNumber = 2;
    String[] mTitles = {"VIP房间1", "VIP房间2", "VIP房间3"};
    private String guid = "";
    private String nickName = "";
    private String userLogo = "";
    /**
     * -1 means no chat item has been clicked yet; each click below overwrites it with the clicked
     * row's position.
     */
    private int itemPosition = -1;

    // 聊天列表条目点击：跟投、点击头像、重发
    private Handler mItemClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOUZHU_CLICK:
                    // msg.obj carries the clicked row as an Integer position into groupData.
                    itemPosition = (Integer) msg.obj;
                    gentou(itemPosition);
                    break;
                case MSG_TOUXIANG_CLICK:
                    itemPosition = (Integer) msg.obj;
                    myDialogForbidBibi.show();
                    // The position is only used to index groupData when the list is non-empty; it
                    // is assumed to lie within the list's range.
                    if (groupData != null && groupData.size() != 0) {
                        // The clicked entry is kept in itemChatMsgEntity so the dialog's later
                        // actions refer to this user.
                        itemChatMsgEntity = groupData.get(itemPosition);
                        if (myDialogForbidBibi != null) {
                            myDialogForbidBibi.setUserData(itemChatMsgEntity);
                        } else {
                            LogUtils.e(TAG, "myDialogForbidBibi == null");
                        }
                    } else {
                        LogUtils.e(TAG, "mItemClickHandler,点击的用户是:" + itemChatMsgEntity.getNickname());
                    }
                    break;
                case MSG_SENDREPEAT_CLICK:
                    itemPosition = (Integer) msg.obj;
                    // A resend only happens when the list still holds messages; the stored entry
                    // is sent again as it is.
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

    private int i = 0;
    /**
     * Four animation frames per car, listed from frame 04 down to 01, which is the order they are
     * loaded and played.
     */
    private int[] id1 = {R.drawable.carracin_b1_04, R.drawable.carracin_b1_03, R.drawable.carracin_b1_02,
            R.drawable.carracin_b1_01};
    private int[] id2 = {R.drawable.carracin_b2_04, R.drawable.carracin_b2_03, R.drawable.carracin_b2_02,
            R.drawable.carracin_b2_01};
    private int[] id3 = {R.drawable.carracin_b3_04, R.drawable.carracin_b3_03, R.drawable.carracin_b3_02,
            R.drawable.carracin_b3_01};
    private int[] id4 = {R.drawable.carracin_b4_04, R.drawable.carracin_b4_03, R.drawable.carracin_b4_02,
            R.drawable.carracin_b4_01};
    private int[] id5 = {R.drawable.carracin_b5_04, R.drawable.carracin_b5_03, R.drawable.carracin_b5_02,
            R.drawable.carracin_b5_01};
    private int[] id6 = {R.drawable.carracin_b6_04, R.drawable.carracin_b6_02, R.drawable.carracin_b6_02,
            R.drawable.carracin_b6_01};
    private int[] id7 = {R.drawable.carracin_b7_04, R.drawable.carracin_b7_03, R.drawable.carracin_b7_02,
            R.drawable.carracin_b7_01};
    private int[] id8 = {R.drawable.carracin_b8_04, R.drawable.carracin_b8_03, R.drawable.carracin_b8_02,
            R.drawable.carracin_b8_01};
    private int[] id9 = {R.drawable.carracin_b9_04, R.drawable.carracin_b9_03, R.drawable.carracin_b9_02,
            R.drawable.carracin_b9_01};
    private int[] id10 = {R.drawable.carracin_b10_04, R.drawable.carracin_b10_03, R.drawable.carracin_b10_02,
            R.drawable.carracin_b10_01};
    /**
     * Flame and exhaust frames for the race animation, played in listed order.
     */
    private int[] fireIds = {R.drawable.fire_1, R.drawable.fire_2, R.drawable.fire_3};
    private int[] qiliuIds = {R.drawable.qiliu_1, R.drawable.qiliu_2, R.drawable.qiliu_3, R.drawable.qiliu_4};
    /**
     * Each bitmap array takes its length from its id array, so adding or removing a frame id
     * resizes the matching cache with no other change.
     */
    private Bitmap[] mfireBitmaps = new Bitmap[fireIds.length];
    private Bitmap[] mQiLiuBitmaps = new Bitmap[qiliuIds.length];
    private Bitmap[] mBitmap1 = new Bitmap[id1.length];
    private Bitmap[] mBitmap2 = new Bitmap[id2.length];
    private Bitmap[] mBitmap3 = new Bitmap[id3.length];
    private Bitmap[] mBitmap4 = new Bitmap[id4.length];
    private Bitmap[] mBitmap5 = new Bitmap[id5.length];
    private Bitmap[] mBitmap6 = new Bitmap[id6.length];
    private Bitmap[] mBitmap7 = new Bitmap[id7.length];
    private Bitmap[] mBitmap8 = new Bitmap[id8.length];
    private Bitmap[] mBitmap9 = new Bitmap[id9.length];
    private Bitmap[] mBitmap10 = new Bitmap[id10.length];
    private List<Map<String, Object>> paixunList = new ArrayList<>();
}
