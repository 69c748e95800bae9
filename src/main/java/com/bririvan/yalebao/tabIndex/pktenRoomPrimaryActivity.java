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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.bririvan.yalebao.car.AutoPlayView;
import com.bririvan.yalebao.car.AutoPlayViewBg;
import com.bririvan.yalebao.car.CardView;
import com.bririvan.yalebao.car.DynamicWeatherCloudyView;
import com.bririvan.yalebao.car.DynamicWeatherCloudyView2;
import com.bririvan.yalebao.car.LocationListener;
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
import com.bririvan.yalebao.weight.KeyboardLayout;
import com.bririvan.yalebao.weight.KeyboardLayout.onKybdsChangeListener;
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
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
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
 * Activity for one race room, combining the group chat, bet entry panels, draw results and the car
 * race animation; it is its own click listener and LocationListener.
 */
@SuppressLint("ClickableViewAccessibility")
@SuppressWarnings("unused")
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
    PkHeValueGridViewAdapter mAdapter1;
    PkCaiNumGridViewAdapter mAdapter2;
    PkHeValueGridViewAdapter mAdapter3;
    PkHeValueGridViewAdapter mAdapter4;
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

    private CaihezhiGridViewAdapter daxiaodanSGridViewAdapter;
    private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;
    private TextView iv_arrow;
    private LinearLayout ll_guess_rule;
    private ArrayList<RuleBaseBean> ruleBaseBeansDa;
    public ArrayList<RuleBaseBean> ruleBaseBeansCai;
    public ArrayList<RuleBaseBean> ruleBaseBeansTe;
    private String diyitiaoqihao;
    private String diyitiaojieguo;
    private GridView gv_caishuzi, gv_daxiaodans, gv_teshuwanf;
    private CaihezhiGridViewAdapter caishuziGridViewAdapter;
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
	private boolean shangqijieguoisShowing = false;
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
	private RelativeLayout mResultLayout;

	/**
	 * Number images for the results, where entry n - 1 belongs to car n.
	 */
	private int[] mingci = { R.drawable.carracin_b_01,
			R.drawable.carracin_b_02, R.drawable.carracin_b_03,
			R.drawable.carracin_b_04, R.drawable.carracin_b_05,
			R.drawable.carracin_b_06, R.drawable.carracin_b_07,
			R.drawable.carracin_b_08, R.drawable.carracin_b_09,
			R.drawable.carracin_b_10, };

	/**
	 * This handler stops both background animations together.
	 */
	private Handler mStopBgHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mChangjinView.stopPlay();
			mPaoDaoView.stopPlay();
		};
	};

	// 标记汽车是否正在移动
	private boolean isMove = false;

	/**
	 * This handler resets the race. It stops every car and both backgrounds, hides the result,
	 * clears leftover animations and views, and only then calls initCarAnim() to start a new run.
	 */
	private Handler mAnimHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			mCardView.cancleAll();
			mCardView2.cancleAll();
			mCardView3.cancleAll();
			mCardView4.cancleAll();
			mCardView5.cancleAll();
			mCardView6.cancleAll();
			mCardView7.cancleAll();
			mCardView8.cancleAll();
			mCardView9.cancleAll();
			mCardView10.cancleAll();

			mChangjinView.stopPlay();
			mPaoDaoView.stopPlay();

			mResultLayout.setVisibility(View.GONE);
			// The tag records GONE alongside the visibility.
			mResultLayout.setTag(View.GONE);

			isMove = false;
			flLayout.removeAllViews();
			mQiPaoView.clearAnimation();
			mNum1ImageView.clearAnimation();
			mNum2ImageView.clearAnimation();
			mNum3ImageView.clearAnimation();

			initCarAnim();
		};
	};

	private Handler mAnimationHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// paixunList is read in finishing order and needs at least three entries, each map
			// holding a CardView under "view" and a car number under "carNum".
			CardView cardView = (CardView) paixunList.get(0).get("view");
			CardView cardView2 = (CardView) paixunList.get(1).get("view");
			CardView cardView3 = (CardView) paixunList.get(2).get("view");

			CardView mSix = (CardView) paixunList.get(0).get("view");
			CardView mSeven = (CardView) paixunList.get(1).get("view");
			// The cars only drive off once the leading list entries have set isUse. Until then
			// this handler polls itself again every 2000 ms (see the else branch).
			if (cardView.isUse && cardView2.isUse && cardView3.isUse
					&& mSix.isUse && mSeven.isUse) {

				System.out.println("####################################"
						+ paixunList);

				mCardView.cancleLocation();
				mCardView2.cancleLocation();
				mCardView3.cancleLocation();
				mCardView4.cancleLocation();
				mCardView5.cancleLocation();
				mCardView6.cancleLocation();
				mCardView7.cancleLocation();
				mCardView8.cancleLocation();
				mCardView9.cancleLocation();
				mCardView10.cancleLocation();

				mCardView.isUse = false;
				mCardView2.isUse = false;
				mCardView3.isUse = false;
				mCardView4.isUse = false;
				mCardView5.isUse = false;
				mCardView6.isUse = false;
				mCardView7.isUse = false;
				mCardView8.isUse = false;
				mCardView9.isUse = false;
				mCardView10.isUse = false;

				// obtainMessage() carries what 0, the same as the polling messages. This drops any
				// poll still queued so the exit sequence runs only once.
				mAnimationHandler.removeMessages(mAnimationHandler
						.obtainMessage().what);
				for (int i = 0; i < paixunList.size(); i++) {
					final CardView cc = (CardView) paixunList.get(i)
							.get("view");

					// Drive each car off to the left past its own start position
					TranslateAnimation animation = new TranslateAnimation(0,
							(-(cc.getLeftNum() + mBitmap1[0].getWidth() + mfireBitmaps[0]
									.getWidth())), 0, 0);
					// Durations are staggered by list position: entry 0 takes 1000 ms and entry 9
					// takes 1900 ms. The last entry therefore ends last, which is why only its
					// listener shows the result.
					animation.setDuration((i * 100) + 1000);
					animation.setInterpolator(new AccelerateInterpolator());
					animation.setRepeatCount(0);
					animation.setFillAfter(true);
					// Only the first five entries in finishing order get type 1.
					if (i < 5) {
						cc.setType(1);
					}
					cc.startAnimation(animation);

					if (i == paixunList.size() - 1) {
						animation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								isMove = false;
								cc.cancleDraw();
								mResultLayout.setVisibility(View.VISIBLE);
								// carNum is 1-based and indexes mingci as carNum - 1, so it must
								// be 1 to 10. A missing value becomes the text "null" and fails to
								// parse.
								int carNum1 = Integer.valueOf(""
										+ paixunList.get(0).get("carNum"));

								int carNum2 = Integer.valueOf(""
										+ paixunList.get(1).get("carNum"));

								int carNum3 = Integer.valueOf(""
										+ paixunList.get(2).get("carNum"));

								mNum1ImageView
										.setImageResource(mingci[carNum1 - 1]);
								mNum2ImageView
										.setImageResource(mingci[carNum2 - 1]);
								mNum3ImageView
										.setImageResource(mingci[carNum3 - 1]);

								AnimationSet animationSet = new AnimationSet(
										false);
								Animation animation = new ScaleAnimation(1f,
										1.3f, 1f, 1.3f,
										Animation.RELATIVE_TO_SELF, 0.5f,
										Animation.RELATIVE_TO_SELF, 0.5f);
								animation.setDuration(2000);
								animation.setFillAfter(true);

								Animation weiyiAnimation = new TranslateAnimation(
										0, 0, 0, 30);
								weiyiAnimation.setDuration(2000);
								weiyiAnimation.setRepeatCount(0);
								weiyiAnimation.setFillAfter(true);
								animationSet.addAnimation(animation);
								animationSet.addAnimation(weiyiAnimation);
								animationSet.setFillAfter(true);
								animationSet.setRepeatCount(0);
								// One AnimationSet is shared by all three images, so they grow to
								// 1.3x and drop 30 px in step over 2000 ms.
								mNum1ImageView.startAnimation(animationSet);
								mNum2ImageView.startAnimation(animationSet);
								mNum3ImageView.startAnimation(animationSet);

								// The result stays up for 5000 ms before mAnimHandler resets the
								// race.
								mAnimHandler.sendEmptyMessageDelayed(1, 5000);

							}
						});

					} else {
						animation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								cc.cancleDraw();
							}
						});
						cc.setmLastaAnimation(animation);
					}
				}

				mCardView.cancleHandler();
				mCardView2.cancleHandler();
				mCardView3.cancleHandler();
				mCardView4.cancleHandler();
				mCardView5.cancleHandler();
				mCardView6.cancleHandler();
				mCardView7.cancleHandler();
				mCardView8.cancleHandler();
				mCardView9.cancleHandler();
				mCardView10.cancleHandler();

				view3.setRunning(true);
				view3.move();

			} else {
				mAnimationHandler.sendMessageDelayed(
						mAnimationHandler.obtainMessage(), 2000);
			}
		}
	};

	int[] color = { R.color.no1, R.color.no2, R.color.no3, R.color.no4,
			R.color.no5, R.color.no6, R.color.no7, R.color.no8, R.color.no9,
			R.color.no10 };

	float mCurPosX = 1000.0f;
	float mCurPosY = 1000.0f;
	private boolean isKeyboardShowing = false;
	private boolean isTopTen = false;
	private final int XMPP_MAX_CONN_COUNT = 3;
	ConnectionListener connectionListener = new ConnectionListener() {

		@Override
		public void connectionClosedOnError(Exception e) {
			LogUtils.e("connection", "connectionClosedOnError聊天连接断开");
			// Automatic retries stop after XMPP_MAX_CONN_COUNT attempts. The counter goes back to
			// 0 only in reconnectionSuccessful.
			if (xmppConnCount < XMPP_MAX_CONN_COUNT) {
				connectToXmpp();
				xmppConnCount++;
			}
			String msg = e.getMessage();
			if (msg != null && msg.contains("Connection timed out")) {
			}

		}

		/**
		 * Notification that the connection was closed normally.
		 */
		@Override
		public void connectionClosed() {

			LogUtils.e("connection", "connectionClosed()");
			try {
				if (connection != null) {

					// Clearing the reference makes the periodic check and the packet listener see
					// null and reconnect.
					connection = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void reconnectingIn(int seconds) {
			LogUtils.i("connection", "reconnectingIn");

		}

		@Override
		public void reconnectionFailed(Exception e) {
			if (xmppConnCount < XMPP_MAX_CONN_COUNT) {
				connectToXmpp();
				xmppConnCount++;
			}
			LogUtils.e("connection", "reconnectionFailed");
		}

		@Override
		public void reconnectionSuccessful() {
            xmppConnCount = 0;
            dismissLoadingDialog();
			LogUtils.i("connection", "reconnectionSuccessful");
		}
	};
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
		}
	};
	boolean isRepeatMsg = false;// 是否为重复消息
	Handler delayHandler = new Handler();
    Runnable refeshRunnable = new Runnable(){
        @Override
        public void run() { 
            setAdapterDatas();
        }
    };
	PacketListener packetListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {

			// With no connection, a reconnect starts and the packet is still processed. With a
			// disconnected connection, the packet is dropped after the reconnect starts.
			if (connection == null) {
				connectToXmpp();
			} else if (!connection.isConnected()) {
				connectToXmpp();
				return;
			}
			org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
			String body = message.getBody();
			String fromName = StringUtils.parseBareAddress(message.getFrom());
			String msgRoomId = message.getRoomid();
			LogUtils.i(TAG, "Text Recieved " + body + " from " + fromName);

			String messageDirect = message.getMessagedirect();
			LogUtils.e(TAG, "messageDirect(1群聊 2客服):" + messageDirect);
			// roomId starts as "" and is never null here. Messages for other rooms are dropped
			// before any parsing.
			if (!roomId.equals(msgRoomId)) {
				LogUtils.e(TAG, "不是本房间的消息");
				return;
			}
			// memberidX stays -1 when the member id is missing or not a number. Integer.parseInt
			// throws NumberFormatException for null too.
			int memberidX = -1;
			String memberIdX = message.getMemberid();
			try {
				memberidX = Integer.parseInt(memberIdX);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			String userName = message.getUsername(); // 用户名
			String nickName = message.getNickname(); // 昵称
			String picUrl = message.getPicurl(); // 头像
			String sendTime = message.getSendtime(); // 发送时间
			String dengji = message.getUsergrade();
			// Only group chat ("1") goes on. Customer-service messages ("2") are dropped.
			if (!"1".equals(messageDirect)) {
				LogUtils.e(TAG, "非群聊");
				return;
			}

			LogUtils.i(TAG, "收到消息body：" + body);
			LogUtils.i(TAG, "收到消息memberIdX：" + memberIdX);
			LogUtils.i(TAG, "当前用户memberId：" + memberId);
			LogUtils.i(TAG, "收到消息nickName：" + nickName);
			LogUtils.i(TAG, "收到消息userName：" + userName);
			LogUtils.i(TAG, "收到消息等级：" + dengji);
			ChatMsgEntity model = new ChatMsgEntity();
			model.setBody(body); // 消息
			model.setMemberid(memberidX); // 用户id
			model.setNickname(nickName); // 昵称
			model.setUser_name(userName); // 用户名
			model.setPicurl(picUrl); // 头像
			model.setSendtime(sendTime); // 发送时间
			model.setComMsg(0); // 接收的消息
			model.setUsergrade(dengji); // 等级
			String messageType = message.getMessagetype();
			LogUtils.e(TAG, "messageType:" + messageType);
			if ("1".equals(messageType)) {
				// 聊天消息
				LogUtils.i(TAG, " 聊天消息----------------------------");
				model.setMessagetype("1");
			} else if ("2".equals(messageType)) {
				// 投注的消息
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
				// A system message aimed at this member always mutes the user. It also shows the
				// ban dialog when userName is "banuser". Both are posted with runOnUiThread
				// because this listener may run off the main thread.
				if (memberidX == memberId) {
					// 用户被封时弹出封禁提示
					if ("banuser".equals(userName)) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ShowFengjinDialog();
							}
						});
					}
					// 改变禁言状态
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							UiUtil.showToast(context, "您已被禁言");
							userNoBibiState = 1;
						}
					});

				}
			} else if ("9".equals(messageType)) {
				// 公告
				model.setMessagetype("9");
				LogUtils.i(TAG, " 公告---------" + model.getBody());
				systemmag = model.getBody();
				getsystemmsg.sendEmptyMessageDelayed(0, 0);
			} else if ("10".equals(messageType)) {
				model.setMessagetype("10");
			} else if ("11".equals(messageType)) {
				model.setMessagetype("11");
			}
			// Every message type is appended, including types not matched above, which keep the
			// entity's default messagetype.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					groupData.add(model);
					isRepeatMsg = false;
					// 刷新聊天列表
					refeshChatListView();
				}
			});

		}
	};
	int thirtySecond = 30;// 第30秒定时任务
	int twoMinutes = 150;// 两分半定时任务计时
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
			// Every handled message schedules another, so once started this calls sendMsg every
			// 500 ms until the messages are removed.
			handlerTest.sendEmptyMessageDelayed(0, 500);
		}
	};
	private Handler getsystemmsg = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				tv_jinji_tongzhi.setVisibility(View.VISIBLE);

				// Short notices are repeated three times with five spaces between them so the
				// marquee has enough text. A 10-character notice becomes 40 characters.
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
		};
	};
    private Handler handler150Second = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    twoMinutes -= 5;
                    LogUtils.i(TAG, "twoMinutes剩余时间:" + twoMinutes);
                    if (twoMinutes < 0) {
                        twoMinutes = 0;
                        if (null != twoMinutesTimerTask) {
                            twoMinutesTimerTask.cancel();
                            LogUtils.e(TAG, "取消两分钟任务：剩余时间" + twoMinutes);
                            twoMinutesTimerTask = null;
                        }
                        break;
                    }
                    getPreIssue();
                    LogUtils.i("获取上一期", "获取上一期");
                    break;
            }
        }
    };
	private boolean isKaijianging=false;
	private Handler handler30Second = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				thirtySecond--;
				// Logs every 15 ticks to keep log volume down.
				if (thirtySecond % 15 == 0)
					LogUtils.i(TAG, "三十秒任务执行，剩余时间====" + thirtySecond);
				// thirtySecond is clamped to 0 here and is not set back to 30 in this handler. The
				// bet flags are cleared before the next issue and the previous result are fetched.
				if (thirtySecond < 0) {
					thirtySecond = 0;
					if (null != thirtySecondTimerTask) {
						// 尝试取消任务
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

				} else if (thirtySecond > 0) {
					txt_time_left.setText("封盘中");
					isKaijianging = true;
					startMove();
				}
				break;
			}
		};
	};
	private Handler handlerCurrentIssue = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				timeLeft--;
				if (timeLeft % 100 == 0)
					LogUtils.i(TAG, "每秒钟定时任务:剩余时间" + timeLeft);
				// This is the same as timeLeft > 0. Zero or a negative value falls through to the
				// closed branch, which clamps timeLeft to 0.
				if (timeLeft != 0 && timeLeft >= 0) {
					String timeStr = DateUtil.getStringfromInt(timeLeft);
					txt_time_left.setText(timeStr);
					if (isMove) {
						mTimeTv.setVisibility(View.GONE);
					} else {
						mTimeTv.setText(timeLeft + "");
						textAnimation.reset();
						mTimeTv.startAnimation(textAnimation);
						mTimeTv.setVisibility(View.VISIBLE);
					}
					isKaijianging = false;
					// Reset on every open tick so the closing message below is sent again at the
					// next close.
					fengpanisShowing = false;
					if ("1".equals(lotteryid) || "2".equals(lotteryid)) {
						// 封盘时间
						if (timeLeft == 255) {
							if (twoMinutesTimerTask == null) {
								twoMinutesTimerTask = new TwoMinutesTimerTask();
								LogUtils.e(TAG, "创建一个两分半的任务");
								twoMinutes = 150;
								if (timer != null) {
									LogUtils.e(TAG, "执行两分半任务");
									// A TimerTask can be scheduled only once, so a new instance is
									// created every time the two-and-a-half-minute polling starts.
									timer.scheduleAtFixedRate(twoMinutesTimerTask, 0, 5000);
								}
							}
						}
					} else if ("3".equals(lotteryid)) {
						if (timeLeft == 190) {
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
					} else if ("4".equals(lotteryid)) {
						if (timeLeft == 255) {
							if (twoMinutesTimerTask == null) {
								twoMinutesTimerTask = new TwoMinutesTimerTask();
								LogUtils.e(TAG, "创建一个两分半的任务");
								twoMinutes = 150;
								if (timer != null) {
									LogUtils.e(TAG, "执行两分半任务");
									timer.scheduleAtFixedRate(twoMinutesTimerTask, 0, 5000);
								}
							} else {
								// Lottery 4 cancels and replaces a running polling task when 255
								// is reached again; lotteries 1, 2 and 3 only start one when none
								// exists.
								twoMinutesTimerTask.cancel();
								twoMinutesTimerTask = null;
								twoMinutesTimerTask = new TwoMinutesTimerTask();
								LogUtils.e(TAG, "创建一个两分半的任务");
								twoMinutes = 150;
								if (timer != null) {
									LogUtils.e(TAG, "执行两分半任务");
									timer.scheduleAtFixedRate(twoMinutesTimerTask, 0, 5000);
								}
							}
						}
					}

					if (timeLeft == 60) {
						if (connection == null) {
							connectToXmpp();
						} else if (!connection.isConnected()) {
							connectToXmpp();
						}
						// 距离封盘还有60秒，请抓紧时间下注。
						String body = "【" + currentIssue + "期】 距封盘还有60秒，请抓紧时间下注。";
						sendTouzhuRemindMsg(body);
					}

				}
				// 已封盘
				else {
					mTimeTv.setText("");
					timeLeft = 0;
					shangqijieguoisShowing = true;
					String body = "【" + currentIssue + "期】 已封盘,下注结果以系统开奖为标准，如有异议，请及时联系客服。";
					if ("1".equals(lotteryid) || "3".equals(lotteryid) || "4".equals(lotteryid)) {
						// The closing branch can run on more than one tick. This flag lets the
						// closing message go out only once per close.
						if (!fengpanisShowing) {
							sendTouzhuRemindMsg(body);
						}

						fengpanisShowing = true;
					}

					if (thirtySecondTimerTask != null) {
						LogUtils.e(TAG, "时间到：取消30秒定时====剩余时间" + thirtySecond);
						thirtySecondTimerTask.cancel();
						thirtySecondTimerTask = null;
					}
					LogUtils.e(TAG, "创建30秒定时任务：剩余时间" + thirtySecond);
					// Any earlier 30-second task is cancelled first, so only one ticks
					// handler30Second at a time.
					thirtySecondTimerTask = new ThirtySecondTimerTask();
					if (timer != null) {
						LogUtils.e(TAG, "执行30秒定时任务：剩余时间" + thirtySecond);
						timer.scheduleAtFixedRate(thirtySecondTimerTask, 0, 1000);
					}
					// Cancelling and nulling the current-issue task here ends the per-second
					// countdown once the round is closed.
					if (currentIssueTimerTask != null) {
						currentIssueTimerTask.cancel();
						LogUtils.e(TAG, "取消获取当前期任务：剩余时间" + timeLeft);
						// 尝试取消任务
						currentIssueTimerTask = null;
					}

				}
				break;
			}

		};
	};
	private ArrayList<View> views = new ArrayList<View>();
	private int currentItem = 0; // 当前页面
	private int touzhuStyle = 0;
	private int daxiaoDSPosition = 0;
	private int caishuziPosition = 0;
	private int teshuWFPosition = 0;
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.iv_title_left:
				// 返回
				CustomApplication.app.finishActivity(pktenRoomPrimaryActivity.this);
				break;
			// The title button closes the chat connection before opening customer service. The
			// ll_contact_service entry keeps it open.
			case R.id.tv_title_right:
				disConnectionToXmpp();
				startActivity(new Intent(pktenRoomPrimaryActivity.this, CustomServiceActivity.class));
				break;
			case R.id.iv_title_right:
				// 显示菜单
				showPopupWindowMenu();
				iv_title_right.setImageResource(R.drawable.img_add_an);
				break;
			case R.id.ll_contact_service:
                // 联系客服
                Intent intent = new Intent(pktenRoomPrimaryActivity.this, CustomServiceActivity.class);
                startActivity(intent);

				break;
			case R.id.ll_guess_rule:// 游戏规则
				Intent intent5 = new Intent(pktenRoomPrimaryActivity.this, WanfaHtmlActivity.class);
				intent5.putExtra("instructionType", "4");
				startActivity(intent5);

				break;
			case R.id.ll_game_record:
				// 跳转到 游戏记录
				Intent intent2 = new Intent(pktenRoomPrimaryActivity.this, JiResultActivity.class);
				Calendar calendar = Calendar.getInstance();
				intent2.putExtra("lotteryid",lotteryid);
				intent2.putExtra("type","touzhu");
				int nowYear = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so March gives 2, padded to "02". The end month
				// adds 1.
				int Shangyue = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				String month;
				if(new StringBuilder(String.valueOf(Shangyue)).toString().length()<2){
					 month="0"+Shangyue;
				}else{
					 month=String.valueOf(Shangyue);
				}
				String dayStr;
				if(new StringBuilder(String.valueOf(day)).toString().length()<2){
					dayStr="0"+day;
				}else{
					dayStr=String.valueOf(day);
				}
				intent2.putExtra("startdate",nowYear+"-"+month+"-"+dayStr);
				Shangyue=Shangyue+1;
				if(new StringBuilder(String.valueOf(Shangyue)).toString().length()<2){
					month="0"+Shangyue;
				}else{
					month=String.valueOf(Shangyue);
				}
				
				intent2.putExtra("enddate",nowYear+"-"+month+"-"+dayStr);
				
				
				
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			    Calendar cale = Calendar.getInstance();
			    cale.set(Calendar.DAY_OF_MONTH, 0);// 设为0号，即上月最后一天
			    String lastDay = format.format(cale.getTime());
			    System.out.println("-----2------lastDay:"+lastDay);
			    
				Calendar ca = Calendar.getInstance();  
				ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));  
				String last = format.format(ca.getTime()); 
				System.out.println("===============last:"+last);
				
				// These overwrite the startdate and enddate put above. The range sent is the last
				// day of the previous month to the last day of the current month.
				intent2.putExtra("startdate",lastDay);
				intent2.putExtra("enddate",last);
				startActivity(intent2);
				
				break;
			case R.id.ll_before_result:// 往期结果
				Intent intent3 = new Intent(pktenRoomPrimaryActivity.this, PktenzoushiresultActivity.class);
				intent3.putExtra("lotteryid", lotteryid);
				startActivity(intent3);
				break;
			default:
				break;
			}
		}
	};
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 判断滚动到底部
				LogUtils.d(TAG, "listView不滚动时");
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					LogUtils.i(TAG, "listView 滚动到了底部");
				}

				break;
			// 滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				try {
					// Touch scrolling hides the keyboard and both face panels. Any exception is
					// logged and scrolling goes on.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit_shuru.getWindowToken(), 0);
					lin_face.setVisibility(View.GONE);
					lin_face2.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			// 滚动后离开
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// 当前可见的最后一个view的index等于总count，说明滚动到了底部
			if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount > 0)) {
				isScrollLastRoll = true;
			} else {
				isScrollLastRoll = false;
			}
		}

	};
	private boolean mIsGenTou = false;
	private boolean mIsNormalTou = false;
	AdapterView.OnItemClickListener onItemClickListenerDaxiaoSD = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			try {
				// The position is saved and the grid redrawn to show the selection before the
				// rule's winning sum is shown.
				daxiaoDSPosition = arg2;
				daxiaodanSGridViewAdapter.setSelection(arg2);
				daxiaodanSGridViewAdapter.notifyDataSetChanged();
				RuleBaseBean model = (RuleBaseBean)arg0.getAdapter().getItem(arg2);
				if(model!=null){
					tv_introduce_daxiao.setText("中奖和值："+model.getWinNumber());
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
				RuleBaseBean model = (RuleBaseBean)arg0.getAdapter().getItem(arg2);
				if(model!=null){
					String winNumberCai = model.getWinNumber();
					
					tv_introduce_cai.setText("中奖号码："+winNumberCai);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	// 特殊玩法
	AdapterView.OnItemClickListener onItemClickListenerTeShuWF = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			try {
				teshuWFPosition = arg2;

				teshuWanFGridViewAdapter.setSelection(arg2);
				teshuWanFGridViewAdapter.notifyDataSetChanged();
				RuleBaseBean model = (RuleBaseBean)arg0.getAdapter().getItem(arg2);
            	if(model!=null){
            		roleName = model.getName();
            		String winNumber = model.getWinNumber();
            		// Red, green and blue show the winning sum. 豹子 shows fixed text. Any other
            		// name leaves the text as it was but still updates roleName.
            		if ("红".equals(roleName)) {
						tv_introduce_teshu.setText("中奖和值："+winNumber);
					} else if ("绿".equals(roleName)) {
						tv_introduce_teshu.setText("中奖和值："+winNumber);
					} else if ("蓝".equals(roleName)) {
						tv_introduce_teshu.setText("中奖和值："+winNumber);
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
	String roomId = "";
	String roomName = "";
	String currentIssue = "";
	String Odds = "";
	String touzhuJine = "";
	// 当前第几页
	int page = 1;
	private int mCurrentPager = 0;
	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			// 失去焦点时收起键盘和表情面板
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
			// 回车键按下时发送消息
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				sendMsg();
				return true;
			}
			return false;
		}
	};
	private String bodyStr = "";
	String banForbidReason = "";
	private String myGrade = "1";
	private int mConnectTime = 60 * 1000;
	private boolean mIsRunXmpp = true;
	final Handler mXmppHandler;
	Runnable mXmppThread;
	private Handler mDataHandler;
	private List<Map<String, Object>> mCateList;
	boolean animb = false;
	private ArrayList<View> list = new ArrayList<View>();
	
	private TextView mTouzhuNumTv;//購物車圓點

	
	/**
	 * Timer tasks run on the Timer thread, so they only post to a handler and the countdown runs
	 * on the main thread where views can be changed.
	 */
	class ThirtySecondTimerTask extends TimerTask {
		@Override
		public void run() {
			handler30Second.sendEmptyMessage(0);
		}
	}

	/**
	 * Each tick takes 5 off twoMinutes. From 150 that gives 30 calls to getPreIssue, one every 5
	 * s. The 31st tick reaches -5, cancels the task and stops polling.
	 */
	class TwoMinutesTimerTask extends TimerTask {

		@Override
		public void run() {
			handler150Second.sendEmptyMessage(0);
		}

	}

	/**
	 * Handlers created here and in field initialisers bind to the looper of the thread that builds
	 * the activity.
	 */
	public pktenRoomPrimaryActivity() {
		mXmppHandler = new Handler();
		// 定时检查聊天连接，断开时重连
		mXmppThread = new Runnable() {
			@Override
			public void run() {
				// The next check is always re-armed before connecting, so a failing connectToXmpp
				// never stops the 60 s cycle. Removing first keeps only one pending run.
				// mIsRunXmpp pauses the connect, not the cycle.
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
		mDataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				if (null != data) {
					switch (msg.what) {
					// Only what == 1 is handled. msg.obj must be the Map<String, String> of
					// request parameters, and the response is under the "data" key.
					case 1:
						String response = data.getString("data");
						Map<String, String> paramMap = (Map<String, String>) msg.obj;
						dealData(response, paramMap);
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		mCateList = new ArrayList<Map<String, Object>>();
	}

	@Override
	public void locationInfo(int data, CardView cardView)
	{

		int[] location = new int[2];
		cardView.getLocationInWindow(location);
		int i4 = location[0];
		int i5 = location[1];

		// The tag must be a Map; put() changes it in place, and the sort below reads the "car"
		// values in paixunList.
		Map<String, Object> map = (Map) cardView.getTag();
		switch (cardView.getId())
		{
			case R.id.car_id1:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id2:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id3:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id4:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id5:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id6:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id7:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id8:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id9:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id10:
				map.put("car", cardView.getLeftNum());
				break;

			default:
				break;
		}

		// Sorts ascending by each card's last reported getLeftNum(), so mtv1 shows the car with
		// the smallest value. Every map needs a numeric "car": a missing key becomes the string
		// "null" and throws NumberFormatException. Sorting is stable, so tied cars keep their
		// previous order.
		Collections.sort(paixunList, new Comparator<Map>()
		{
			@Override
			public int compare(Map o1, Map o2)
			{
				Integer i1 = Integer.valueOf(o1.get("car") + "");
				Integer i2 = Integer.valueOf(o2.get("car") + "");
				return i1.compareTo(i2);
			}
		});

		// Assumes paixunList holds at least ten maps, one per text view.
		mtv1.setText(paixunList.get(0).get("carNum") + "");
		mtv2.setText(paixunList.get(1).get("carNum") + "");
		mtv3.setText(paixunList.get(2).get("carNum") + "");
		mtv4.setText(paixunList.get(3).get("carNum") + "");
		mtv5.setText(paixunList.get(4).get("carNum") + "");
		mtv6.setText(paixunList.get(5).get("carNum") + "");
		mtv7.setText(paixunList.get(6).get("carNum") + "");
		mtv8.setText(paixunList.get(7).get("carNum") + "");
		mtv9.setText(paixunList.get(8).get("carNum") + "");
		mtv10.setText(paixunList.get(9).get("carNum") + "");

		int i1 = Integer.valueOf(paixunList.get(0).get("carNum") + "");
		int i2 = Integer.valueOf(paixunList.get(1).get("carNum") + "");
		int i3 = Integer.valueOf(paixunList.get(2).get("carNum") + "");
		int i41 = Integer.valueOf(paixunList.get(3).get("carNum") + "");
		int i51 = Integer.valueOf(paixunList.get(4).get("carNum") + "");
		int i6 = Integer.valueOf(paixunList.get(5).get("carNum") + "");
		int i7 = Integer.valueOf(paixunList.get(6).get("carNum") + "");
		int i8 = Integer.valueOf(paixunList.get(7).get("carNum") + "");
		int i9 = Integer.valueOf(paixunList.get(8).get("carNum") + "");
		int i10 = Integer.valueOf(paixunList.get(9).get("carNum") + "");

		// Car numbers must be 1 to 10, since car number n takes color[n - 1]; a 0 or an 11 throws
		// ArrayIndexOutOfBoundsException.
		mtv1.setBackgroundColor(getResources().getColor(color[i1 - 1]));
		mtv2.setBackgroundColor(getResources().getColor(color[i2 - 1]));
		mtv3.setBackgroundColor(getResources().getColor(color[i3 - 1]));
		mtv4.setBackgroundColor(getResources().getColor(color[i41 - 1]));
		mtv5.setBackgroundColor(getResources().getColor(color[i51 - 1]));
		mtv6.setBackgroundColor(getResources().getColor(color[i6 - 1]));
		mtv7.setBackgroundColor(getResources().getColor(color[i7 - 1]));
		mtv8.setBackgroundColor(getResources().getColor(color[i8 - 1]));
		mtv9.setBackgroundColor(getResources().getColor(color[i9 - 1]));
		mtv10.setBackgroundColor(getResources().getColor(color[i10 - 1]));
	}

	@Override
	public void stopBg()
	{
		// Posts to the handler so that stopPlay() runs on the thread that created this activity's
		// Handler, whichever thread called stopBg(). The handler ignores the message code.
		mStopBgHandler.sendEmptyMessage(1);
	}

	private Bitmap getCarBitmap(Bitmap bitmap, double f)
	{
		// 获得图片的宽高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The sizes are truncated to int, so the real scale can fall below f. For example, width
		// 101 with f 0.5 gives 50, a scale of about 0.495.
		int newWidth = (int) (width * f);
		int newHeight = (int) (height * f);

		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return newBitmap;
	}


	private void startMove()
	{
		// The isMove guard keeps repeated calls from restarting the cars. clearAnimation() comes
		// first so the bubble animation starts from the beginning.
		if (!isMove)
		{
			mQiPaoView.clearAnimation();
			mChangjinView.startPlay();
			mPaoDaoView.startPlay();
			mQiPaoView.startAnimation(mQiPaoAnimation);
			mCardView.move();
			mCardView2.move();
			mCardView3.move();
			mCardView4.move();
			mCardView5.move();
			mCardView6.move();
			mCardView7.move();
			mCardView8.move();
			mCardView9.move();
			mCardView10.move();
			isMove = true;
		}
	}


	/**
	 * 赛车函数
	 *
	 * @param numResult 车号排名
	 */
	private void setNumValue(String[] numResult, String[] result1, String[] result2)
	{
		// Has no effect until startMove() has run. numResult needs ten entries from 1 to 10,
		// result1 needs three, and result2 needs five.
		if (isMove)
		{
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

	private void lastMove(String[] numResult, String[] result1, String[] result2)
	{
		if (isMove)
		{
			mCardView.setmLastTime(2);
			mCardView2.setmLastTime(4);
			mCardView3.setmLastTime(3);
			new Random();

			// 按结果名次给每辆车记下顺序
			for (int j = 0; j < numResult.length; j++)
			{
				// Stores each car's finishing index from numResult under "order". If a number
				// appears twice, the later index wins.
				int nn = Integer.valueOf(numResult[j]);
				for (int i = 0; i < paixunList.size(); i++)
				{

					Map<String, Object> map = paixunList.get(i);
					CardView view = (CardView) map.get("view");
					int carNum = Integer.valueOf(map.get("carNum") + "");
					if (carNum == nn)
					{

						map.put("order", j);
					}

				}
			}

			// Every map must have an "order" by now. A car whose carNum is not in numResult has
			// none and makes the comparator throw NumberFormatException.
			Collections.sort(paixunList, new Comparator<Map>()
			{
				@Override
				public int compare(Map o1, Map o2)
				{
					Integer i1 = Integer.valueOf(o1.get("order") + "");
					Integer i2 = Integer.valueOf(o2.get("order") + "");
					return i1.compareTo(i2);
				}
			});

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

			// The isEnd flags are set before the location callbacks are cancelled.
			mCardView.isEnd = true;
			mCardView2.isEnd = true;
			mCardView3.isEnd = true;
			mCardView4.isEnd = true;
			mCardView5.isEnd = true;
			mCardView6.isEnd = true;
			mCardView7.isEnd = true;
			mCardView8.isEnd = true;
			mCardView9.isEnd = true;
			mCardView10.isEnd = true;

			mCardView.cancleLocation();
			mCardView2.cancleLocation();

			mCardView3.cancleLocation();

			mCardView4.cancleLocation();
			mCardView5.cancleLocation();
			mCardView6.cancleLocation();
			mCardView7.cancleLocation();
			mCardView8.cancleLocation();
			mCardView9.cancleLocation();
			mCardView10.cancleLocation();

			// Sends the message one second after the final order is shown.
			mAnimationHandler.sendMessageDelayed(mAnimationHandler.obtainMessage(), 1000);
		}

	}

	/**
	 * Makes a copy through a serialization round trip, so the copy shares no objects with src. The
	 * list and every element must be Serializable, or writeObject throws NotSerializableException.
	 */
	public static <T> List<T> deepCopy(List<T> src) throws IOException,
			ClassNotFoundException
	{
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);

		ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut
				.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		@SuppressWarnings("unchecked")
		List<T> dest = (List<T>) in.readObject();
		return dest;
	}
	/**  
	 * 初始化Car动画模块
	 */
	private void initCarAnim() {
		// mChangJingBitmap, mPaoDaoBitmap, mLastBitmap, w and the first frame of each mBitmapN
		// must already be set, or this method throws.
		int changJingH = mChangJingBitmap.getHeight();
		view3 = new DynamicWeatherCloudyView(this, mLastBitmap, -500, changJingH,8, true);
		view3.setmLocationListener(this);
		
		 DisplayMetrics dm = new DisplayMetrics();  
	        //取得窗口属性  
	        getWindowManager().getDefaultDisplay().getMetrics(dm);  
	        //窗口的宽度  
	        int screenWidths= dm.widthPixels;  
	        //窗口高度  
	        int screenHeight = dm.heightPixels;  
	        //水平方向每英寸像素数  
	        float density = dm.xdpi;  
	        //垂直方向每英寸像素数  
	        float density1 = dm.ydpi;  
	        //屏幕密度DPI（120 / 160 / 240）  
	        int densityDPI = dm.densityDpi;  
	        //屏幕密度（像素比例，0.75/1.0 /1.5）  
	         mScrW = dm.density; 
	     
		
		        //获取 pai道间距
		        int he =mPaoDaoBitmap.getHeight()/10;
	
				// Lane spacing comes from the track bitmap height, banded by mScrW, which holds
				// dm.density. For a 500 px track: density 2.0 gives (int)(500/10.5) = 47, density
				// 2.75 gives 502/11 = 45, density 3.0 gives 470/10 = 47. Below 1.5 the default
				// height/10 is kept.
				if(mScrW>=3f){
					he =(mPaoDaoBitmap.getHeight()-30)/10; 
				}else if(mScrW>=1.5f&&mScrW<2f){
					he =mPaoDaoBitmap.getHeight()/10; 
				}else if(mScrW>=2f&&mScrW<2.5f){
					he =(int)(mPaoDaoBitmap.getHeight()/10.5);
				}else if(mScrW>=2.5f&&mScrW<3f){
					he =(mPaoDaoBitmap.getHeight()+2)/11; 
				}	
				
		        
		// Each car sits at the right edge minus its own width minus a share of MainActivity width,
		// and the divisor drops from 50 to 11 so lower lanes start further left. y is changJingH +
		// he*lane minus a growing offset. For example, with changJingH=300 and he=47, car 2 is at
		// 300+47-8 = 339.
		mCardView = new CardView(this, mBitmap1, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap1[0].getWidth())-MainActivity.getWidth()/50, changJingH-5,10);

		mCardView2 = new CardView(this, mBitmap2, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap2[0].getWidth())-MainActivity.getWidth()/36, changJingH+he-3-5,8);

		mCardView3 = new CardView(this, mBitmap3, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap3[0].getWidth())-MainActivity.getWidth()/30, (changJingH+he*2-5)-5,5);

		mCardView4 = new CardView(this, mBitmap4, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap4[0].getWidth())-MainActivity.getWidth()/23, changJingH+he*3-7-5,5);

		mCardView5 = new CardView(this, mBitmap5, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap5[0].getWidth())-MainActivity.getWidth()/20, changJingH+he*4-9-5,5);

		mCardView6 = new CardView(this, mBitmap6, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap6[0].getWidth())-MainActivity.getWidth()/18, changJingH+he*5-11-5,5);

		mCardView7 = new CardView(this, mBitmap7, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap7[0].getWidth())-MainActivity.getWidth()/15, changJingH+he*6-13-5,5);

		mCardView8 = new CardView(this, mBitmap8, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap8[0].getWidth())-MainActivity.getWidth()/13,changJingH+he*7-14-5,5);

		mCardView9 = new CardView(this, mBitmap9, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap9[0].getWidth())-MainActivity.getWidth()/12, changJingH+he*8-16-5,5);

		mCardView10 = new CardView(this, mBitmap10, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap10[0].getWidth())-MainActivity.getWidth()/11, changJingH+he*9-18-5,5);
		
		mCardView.setId(R.id.car_id1);
		mCardView2.setId(R.id.car_id2);
		mCardView3.setId(R.id.car_id3);
		mCardView4.setId(R.id.car_id4);
		mCardView5.setId(R.id.car_id5);
		mCardView6.setId(R.id.car_id6);
		mCardView7.setId(R.id.car_id7);
		mCardView8.setId(R.id.car_id8);
		mCardView9.setId(R.id.car_id9);
		mCardView10.setId(R.id.car_id10);
		
		// The list is cleared first so a repeat call keeps exactly ten entries instead of
		// appending another ten.
		if(paixunList==null){
			paixunList = new ArrayList<Map<String,Object>>();
		}else{
			paixunList.clear();
		}
		
		// Each map links both ways with its view through the "view" key and setTag, so a callback
		// given a car can read its map. carNum runs "1" to "10".
		for(int i=0;i<10;i++){
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("carNum", i+1+"");
			map.put("car", 10000);
			map.put("order", 0);
			paixunList.add(map);
			
			switch (i) {
			case 0:
				map.put("view", mCardView);
				mCardView.setTag(map);
				break;
			case 1:
				map.put("view", mCardView2);
				mCardView2.setTag(map);
				break;
			case 2:
				map.put("view", mCardView3);
				mCardView3.setTag(map);
				break;
			case 3:
				map.put("view", mCardView4);
				mCardView4.setTag(map);
				break;
			case 4:
				map.put("view", mCardView5);
				mCardView5.setTag(map);
				break;
			case 5:
				map.put("view", mCardView6);
				mCardView6.setTag(map);
				break;
			case 6:
				map.put("view", mCardView7);
				mCardView7.setTag(map);
				break;
			case 7:
				map.put("view", mCardView8);
				mCardView8.setTag(map);
				break;
			case 8:
				map.put("view", mCardView9);
				mCardView9.setTag(map);
				break;
			case 9:
				map.put("view", mCardView10);
				mCardView10.setTag(map);
				break;
				
			}
		}
		
	
		
		
		mCardView.setmLocationListener(this);
		mCardView2.setmLocationListener(this);
		mCardView3.setmLocationListener(this);
		mCardView4.setmLocationListener(this);
		mCardView5.setmLocationListener(this);
		mCardView6.setmLocationListener(this);
		mCardView7.setmLocationListener(this);
		mCardView8.setmLocationListener(this);
		mCardView9.setmLocationListener(this);
		mCardView10.setmLocationListener(this);
	
		
		
		// Children are drawn in the order they are added, so view3 is added first and lies beneath
		// the cars.
		flLayout.addView(view3);
		flLayout.addView(mCardView);
		flLayout.addView(mCardView2);
		flLayout.addView(mCardView3);
		flLayout.addView(mCardView4);
		flLayout.addView(mCardView5);
		flLayout.addView(mCardView6);
		flLayout.addView(mCardView7);
		flLayout.addView(mCardView8);
		flLayout.addView(mCardView9);
		flLayout.addView(mCardView10);
		
		
		
	}
	
	private void setGestureListener() {
		mTopLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning true consumes ACTION_DOWN, which is needed for MOVE and UP to reach
				// this listener.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mPosX = event.getX();
					mPosY = event.getY();
					mCurPosX = event.getX();
					mCurPosY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// A swipe counts only when the vertical travel is over 100 px. With no MOVE in
					// between, current equals start and nothing changes.
					if (mCurPosY - mPosY > 0
							&& (Math.abs(mCurPosY - mPosY) > 100)) {
						// 向下滑动
						mAnimLayout.setVisibility(View.VISIBLE);
						mCloseView.setVisibility(View.VISIBLE);
						mShowView.setVisibility(View.GONE);
						// The result panel is shown again only when its tag is the Integer 0. A
						// null tag leaves it hidden.
						if (mResultLayout.getTag() != null && ((Integer) mResultLayout.getTag()).equals(0)) {
							mResultLayout.setVisibility(View.VISIBLE);
						}
					} else if (mCurPosY - mPosY < 0
							&& (Math.abs(mCurPosY - mPosY) > 100)) {
						// 向上滑动
						mAnimLayout.setVisibility(View.GONE);
						mCloseView.setVisibility(View.GONE);
						mShowView.setVisibility(View.VISIBLE);
					}
					mCurPosX = mCurPosY = mPosX = mPosX = 0;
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
	 * This does nothing unless the view's layout params support margins. requestLayout applies the
	 * new margins.
	 */
	public void setMargins(View v, int l, int t, int r, int b) {
		    if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			    p.setMargins(l, t, r, b);
			    v.requestLayout();
   		 }
	}

    @SuppressWarnings("unused")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mApiClientVolley = new ApiClientVolley(this);
        // The inflated root is kept so later lookups can go through it.
        contentView = LayoutInflater.from(context).inflate(
                R.layout.pk_activity_room_primary, null);
        setContentView(contentView);
        /**********************
         * 赛车动画
         **********************/
        mPaoDaoLayout = (LinearLayout) this.findViewById(R.id.paodao_layout);
        mPkNextQiTv = (TextView) this.findViewById(R.id.pk_next_tv);
        mPkNextTimeTv = (TextView) this.findViewById(R.id.pk_next_time);
        mAnimLayout = (RelativeLayout) this.findViewById(R.id.anim_top_lay);
        mTopLayout = (LinearLayout) this.findViewById(R.id.top_lay);

        setGestureListener();

        mCloseView = (ImageView) this.findViewById(R.id.close_anim_view);
        mShowView = (ImageView) this.findViewById(R.id.show_anim_view);
        // The show button starts hidden while the close button is visible. The two click handlers
        // keep exactly one of them visible.
        mShowView.setVisibility(View.GONE);
        mCloseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closing hides the whole animation area and swaps the close button for the show
                // button.
                mAnimLayout.setVisibility(View.GONE);
                mCloseView.setVisibility(View.GONE);
                mShowView.setVisibility(View.VISIBLE);
            }
        });

        mShowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Pressing the show button does nothing while the result panel is on screen.
                if (!mResultLayout.isShown()) {
                    mAnimLayout.setVisibility(View.VISIBLE);
                    // The tag holds the result panel's last recorded visibility. View.VISIBLE is
                    // 0, so the panel reappears only if it was last recorded as visible. Since the
                    // tag is set to View.GONE at creation, the panel stays hidden until something
                    // records it as visible.
                    if (mResultLayout.getTag() != null
                            && ((Integer) mResultLayout.getTag()).equals(0)) {
                        mResultLayout.setVisibility(View.VISIBLE);
                    }
                    mCloseView.setVisibility(View.VISIBLE);
                    mShowView.setVisibility(View.GONE);
                }
            }
        });


        mPkPreQiTv = (TextView) this.findViewById(R.id.pk10_pre_qihao);
        mPkResultTv1 = (TextView) this.findViewById(R.id.pk_result_tv1);
        mPkResultTv2 = (TextView) this.findViewById(R.id.pk_result_tv2);
        mPkResultTv3 = (TextView) this.findViewById(R.id.pk_result_tv3);
        mPkTigerTv1 = (TextView) this.findViewById(R.id.pk_tiger_tv1);
        mPkTigerTv2 = (TextView) this.findViewById(R.id.pk_tiger_tv2);
        mPkTigerTv3 = (TextView) this.findViewById(R.id.pk_tiger_tv3);
        mPkTigerTv4 = (TextView) this.findViewById(R.id.pk_tiger_tv4);
        mPkTigerTv5 = (TextView) this.findViewById(R.id.pk_tiger_tv5);
        // All result and tiger fields start as "?" placeholders.
        mPkResultTv1.setText("?");
        mPkResultTv2.setText("?");
        mPkResultTv3.setText("?");
        mPkTigerTv1.setText("?");
        mPkTigerTv2.setText("?");
        mPkTigerTv3.setText("?");
        mPkTigerTv4.setText("?");
        mPkTigerTv5.setText("?");
        textAnimation = AnimationUtils.loadAnimation(this,
                R.anim.animation_text);



        mTimeTv = (TextView) this.findViewById(R.id.time_left);


        mtv1 = (TextView) this.findViewById(R.id.tv_num1);
        mtv2 = (TextView) this.findViewById(R.id.tv_num2);
        mtv3 = (TextView) this.findViewById(R.id.tv_num3);
        mtv4 = (TextView) this.findViewById(R.id.tv_num4);
        mtv5 = (TextView) this.findViewById(R.id.tv_num5);
        mtv6 = (TextView) this.findViewById(R.id.tv_num6);
        mtv7 = (TextView) this.findViewById(R.id.tv_num7);
        mtv8 = (TextView) this.findViewById(R.id.tv_num8);
        mtv9 = (TextView) this.findViewById(R.id.tv_num9);
        mtv10 = (TextView) this.findViewById(R.id.tv_num10);

        // Number cell n takes its background from color[n - 1].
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

        mResultLayout = (RelativeLayout) this.findViewById(R.id.result_lay);
        mResultLayout.setVisibility(View.GONE);
        // The tag is given an Integer here so the show button's cast to Integer has a value from
        // the start.
        mResultLayout.setTag(View.GONE);

        mPkNumLayout = (LinearLayout) this.findViewById(R.id.pk_num_result_lay);

        mNum1ImageView = (ImageView) this.findViewById(R.id.one_view);
        mNum2ImageView = (ImageView) this.findViewById(R.id.two_view);
        mNum3ImageView = (ImageView) this.findViewById(R.id.three_view);

        mQiPaoView = (ImageView) this.findViewById(R.id.qipao_view);
        // Slides the view horizontally by MainActivity.getWidth() over one second and plays once.
        mQiPaoAnimation = new TranslateAnimation(0.0f, MainActivity.getWidth(), 0.0f, 0.0f);
        mQiPaoAnimation.setDuration(1000);
        mQiPaoAnimation.setRepeatCount(0);
        // 动画停在结束位置
        mQiPaoAnimation.setFillAfter(true);
        flLayout = (RelativeLayout) this.findViewById(R.id.fllayout);

        mLastBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.zhongdian01);
        mPaoDaoBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.saidao01);

        mChangJingBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ddssaaaa);
        mQidianBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.qipao01_2);
        mCloudyView2 = new DynamicWeatherCloudyView2(this, mChangJingBitmap, 0,
                0, 10, false);
        mCloudyView3 = new DynamicWeatherCloudyView2(this, mPaoDaoBitmap, 0, 0,
                10, false);

        // The strip heights are set to their bitmaps' heights, so each strip is drawn at the
        // bitmap's own height.
        ViewGroup.LayoutParams layoutParams = mCloudyView2.getLayoutParams();
        layoutParams.height = mChangJingBitmap.getHeight();

        ViewGroup.LayoutParams layoutParams3 = mCloudyView3.getLayoutParams();
        layoutParams3.height = mPaoDaoBitmap.getHeight();

        // The race area is as tall as the track strip and the scene strip stacked together.
        RelativeLayout.LayoutParams paramsQiPao = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mPaoDaoBitmap.getHeight()
                + mChangJingBitmap.getHeight());
        flLayout.setLayoutParams(paramsQiPao);
        int t = 0;
        // Each decoded frame is replaced by its scaled copy. The factor rises by 0.01 per car,
        // from 0.8 for the first car to 0.89 for the tenth.
        for (t = 0; t < id1.length; t++) {
            mBitmap1[t] = BitmapFactory.decodeResource(getResources(),
                    id1[t]);
            mBitmap1[t] = getCarBitmap(mBitmap1[t], 0.8);
        }
        for (t = 0; t < id2.length; t++) {
            mBitmap2[t] = BitmapFactory.decodeResource(getResources(),
                    id2[t]);
            mBitmap2[t] = getCarBitmap(mBitmap2[t], 0.81);
        }
        for (t = 0; t < id3.length; t++) {
            mBitmap3[t] = BitmapFactory.decodeResource(getResources(),
                    id3[t]);
            mBitmap3[t] = getCarBitmap(mBitmap3[t], 0.82);
        }
        for (t = 0; t < id4.length; t++) {
            mBitmap4[t] = BitmapFactory.decodeResource(getResources(),
                    id4[t]);
            mBitmap4[t] = getCarBitmap(mBitmap4[t], 0.83);
        }
        for (t = 0; t < id5.length; t++) {
            mBitmap5[t] = BitmapFactory.decodeResource(getResources(),
                    id5[t]);
            mBitmap5[t] = getCarBitmap(mBitmap5[t], 0.84);
        }
        for (t = 0; t < id6.length; t++) {
            mBitmap6[t] = BitmapFactory.decodeResource(getResources(),
                    id6[t]);
            mBitmap6[t] = getCarBitmap(mBitmap6[t], 0.85);
        }
        for (t = 0; t < id7.length; t++) {
            mBitmap7[t] = BitmapFactory.decodeResource(getResources(),
                    id7[t]);
            mBitmap7[t] = getCarBitmap(mBitmap7[t], 0.86);
        }
        for (t = 0; t < id8.length; t++) {
            mBitmap8[t] = BitmapFactory.decodeResource(getResources(),
                    id8[t]);
            mBitmap8[t] = getCarBitmap(mBitmap8[t], 0.87);
        }
        for (t = 0; t < id9.length; t++) {
            mBitmap9[t] = BitmapFactory.decodeResource(getResources(),
                    id9[t]);
            mBitmap9[t] = getCarBitmap(mBitmap9[t], 0.88);
        }
        for (t = 0; t < id10.length; t++) {
            mBitmap10[t] = BitmapFactory.decodeResource(getResources(),
                    id10[t]);
            mBitmap10[t] = getCarBitmap(mBitmap10[t], 0.89);
        }
        for (t = 0; t < fireIds.length; t++) {
            mfireBitmaps[t] = BitmapFactory.decodeResource(getResources(),
                    fireIds[t]);
        }
        for (t = 0; t < qiliuIds.length; t++) {
            mQiLiuBitmaps[t] = BitmapFactory.decodeResource(getResources(),
                    qiliuIds[t]);
        }

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // These are static, so every instance of this class shares the last measured screen size.
        w = wm.getDefaultDisplay().getWidth();
        h = wm.getDefaultDisplay().getHeight();
        // The left margin places the start marker at the right edge, just left of the first car.
        // For example, with w = 1080, MainActivity.getWidth() = 1080, a first car frame 200 px
        // wide and a start bitmap 100 px wide, the margin is 1080 - 200 - 21 - 100 = 759. The
        // division by 50 is integer division. This line needs w and mBitmap1[0] to be set first.
        setMargins(mQiPaoView,
                w - mBitmap1[0].getWidth() - MainActivity.getWidth() / 50
                        - mQidianBitmap.getWidth(), 0, 0, 0);
        initCarAnim();
        mChangjinView = (AutoPlayView) this.findViewById(R.id.changjing);
        mPaoDaoView = (AutoPlayViewBg) this.findViewById(R.id.bgview);
        isFirst();
        /***********************
         * 赛车动画
         */
        tingshouisShowing = true;
        tv_begin_time = (TextView) contentView
                .findViewById(R.id.tv_begin_time);
        ll_jiezhi = (LinearLayout) contentView.findViewById(R.id.ll_jiezhi);

        emptyView = LayoutInflater.from(context).inflate(
                R.layout.layout_empty_view, null);
        tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
        // This text shows whenever the list has no items, because it is the list's empty view.
        tv_tishi.setText("获取中...");

        viewNearlyTen = LayoutInflater.from(context).inflate(
                R.layout.layout_kaijiang_popwxindow, null);
        list_kaijiang = (ListView) viewNearlyTen
                .findViewById(R.id.list_kaijiang);

        list_kaijiang.setEmptyView(emptyView);
        // The activity registers itself with the application's activity list.
        CustomApplication.app.addActivity(this);
        Bundle bundle = getIntent().getExtras();
        // Keys missing from the extras leave their fields null, and the log lines below print
        // "null".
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
            // The bet limits are read only when room_level is present. Otherwise they stay 0.
            if (bundle.containsKey("room_level")) {
                room_level = bundle.getInt("room_level");
                sumbet = bundle.getDouble("sumbet");
                singlebet = bundle.getDouble("singlebet");
                minsinglebe = bundle.getDouble("minsinglebe");
            }
        }
        // When no login is stored, both credentials fall back to an empty string.
        USERNAME = CustomApplication.app.preferencesUtil.getValue(
                AppConstants.LOGIN_USERNAME, "");
        PASSWORD = CustomApplication.app.preferencesUtil.getValue(
                AppConstants.LOGIN_PWD, "");
        LogUtils.i(TAG, "onCreate()-roomId:" + roomId);
        LogUtils.i(TAG, "onCreate()-roomName:" + roomName);
        LogUtils.i(TAG, "onCreate()-parentid:" + parentid);
        LogUtils.i(TAG, "onCreate()-lotteryid:" + lotteryid);
        LogUtils.i(TAG, "onCreate()-room_level:" + room_level);
        init();
        initFace();
        // The room name is split on commas into the rolling titles. Without a name, the three
        // default titles are kept and no listener is installed.
        if (roomName != null) {
            // 初始化文本数组
            mTitles = roomName.split(",");
            // 初始化文本
            if (mTitles.length > 1) {
                // The pair of starting texts is set only when the name gives at least two titles.
                // A name without a comma yields a single title.
                tv_title.initText(mTitles[0], mTitles[1]);
            }
            // 在文本需要滚动时，会回调该接口提供切换动画启动前要显示的文本
            tv_title.setOnPreTextChangeListener(new RollView.OnPreTextChangeListener() {
                @Override
                public void SetOnPreTextChangeListener(TextView tvTemplate) {
                    // mNumber starts at 2 because initText already showed titles 0 and 1. The
                    // modulo wraps the index, so with three titles the order is 2, 0, 1, 2, and
                    // the index stays in range however large mNumber grows.
                    tvTemplate
                            .setText(mTitles[mNumber % mTitles.length]);
                    mNumber++;
                }
            });
        }

        mIsRunXmpp = true;
        // The flag is set before posting, so it is already true when the runnable first runs after
        // mConnectTime.
        mXmppHandler.postDelayed(mXmppThread, mConnectTime);
        // The task is created only once per activity instance. 150 is two and a half minutes in
        // seconds.
        if (twoMinutesTimerTask == null) {
            twoMinutesTimerTask = new TwoMinutesTimerTask();
            LogUtils.e(TAG, "创建一个两分半的任务");
            twoMinutes = 150;
            if (timer != null) {
                LogUtils.e(TAG, "执行两分半任务");
                // The task runs at once and then every 5000 ms at a fixed rate on the timer's own
                // thread, not the UI thread.
                timer.scheduleAtFixedRate(twoMinutesTimerTask, 0, 5000);
            }
        }

    }
    /**
     * Shows the tip on first run, then again whenever the day of month differs from the stored
     * one. Only the day number is compared, so a run on the 5th after a last run on the 5th of an
     * earlier month shows nothing.
     */
    public void isFirst() {
        calendar = Calendar.getInstance();
        int todayNumber = calendar.get(Calendar.DAY_OF_MONTH);
        SharedPreferences ikdynamic = getSharedPreferences(
                MainActivity.getAppVersionCode(this), 0);
        // A missing flag counts as a first run, and a missing day reads as 0, which never matches
        // a real day of month.
        boolean isFirstRun = ikdynamic.getBoolean("isFirstRunpk10", true);
        int beforDay = ikdynamic.getInt("todaypk10", 0);
        SharedPreferences.Editor editor = ikdynamic.edit();
        try {
            if (isFirstRun) {
                LogUtils.d("debug", "第一次运行");
                editor.putInt("todaypk10", todayNumber);
                editor.putBoolean("isFirstRunpk10", false);
                // commit() writes synchronously, so the flag and day are stored before the tip is
                // shown.
                editor.commit();
                showtishi("tishi");

            } else {
                if (todayNumber != beforDay) {
                    int g = todayNumber + 1;
                    editor.putInt("todaypk10", todayNumber);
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
	 * Shows the betting tip on first run. After that it shows only when the stored day-of-month is
	 * exactly one less than today's. For example, stored 14 and today 15 shows the tip and stores
	 * 15, while stored 15 and today 15 shows nothing. Month ends do not count as consecutive:
	 * stored 31 and today 1 gives 0 ≠ 31. Days that show nothing leave the stored day unchanged.
	 */
	public void isFirstclicktouzhu(){
		calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// Mode 0 is Context.MODE_PRIVATE. The "pk10" key suffixes keep this room's state apart
		// from other entries in the shared "touzhu" file.
		SharedPreferences shareData = getSharedPreferences("touzhu", 0);
		boolean isFirst = shareData.getBoolean("isFirstRunpk10", true);
		int today = shareData.getInt("todaypk10", 0);
		// 判断是否是第一次运行程序
		SharedPreferences.Editor editor = shareData.edit();
		try {
			if (isFirst) {
				LogUtils.d("debug", "第一次运行");
				editor.putInt("todaypk10", day);
				editor.putBoolean("isFirstRunpk10", false);// 还原状态
				// The flag is committed synchronously before the overlay is added. If showtishi
				// throws, the tip is already marked as shown and is not retried.
				editor.commit();
			
				showtishi("touzhu");
			}else{
				if((day-1)==today){
					editor.putInt("todaypk10", day);
					editor.commit();
					showtishi("touzhu");
				}else{
					LogUtils.d("debug", "不是第一次运行");
				}
			}
		} catch (Exception e) {
			// Catches and only prints anything thrown while writing preferences or adding the
			// overlay window, so the caller never sees it.
			e.printStackTrace();
		}
	}
	/**
	 * Covers the activity with a full-screen tip image in its own window. "touzhu" selects the
	 * betting image and any other value selects the other one. A tap on the image removes the
	 * window.
	 */
	public void showtishi(String msg){
  	  	windowManager = getWindowManager();
  			img = new ImageView(this);
  			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
  			img.setScaleType(ImageView.ScaleType.FIT_XY);
  			if("touzhu".equals(msg)){
  				img.setImageResource(R.drawable.img_mb_dxds);
  			}else {
  				img.setImageResource(R.drawable.img_mb_tzlb);
			}
  			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
  			// 类型
  			params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
  			// 设置背景
  			params.format = PixelFormat.RGBA_8888;
  			// 设置对齐方式
  			params.gravity = Gravity.LEFT | Gravity.TOP;

  			// 设置宽和高，注意，在LayoutParams这里，只有px
  			params.width = Utility.getScreenWidth(this);
  			params.height = Utility.getScreenWidthHeight(this);
  			// 添加ImageView
  			windowManager.addView(img, params);
  			img.setOnClickListener(new View.OnClickListener() {

  				@Override
  				public void onClick(View arg0) {
  					windowManager.removeView(img);
  					
  				}
  			});
  	}
	
	
	
	

	/**
	 * Order matters here. initTouzhuView must run first because btn_touzhu1 is looked up in the
	 * view it inflates. contentView, views and the listener fields must already be set, or the
	 * views receive null listeners or the call fails.
	 */
	private void init() {
		initTouzhuView();

		tv_earn_money = (TextView) contentView.findViewById(R.id.tv_earn_money);
		iv_arrow = (TextView) contentView.findViewById(R.id.iv_arrow);
		tv_earn_money.setVisibility(View.GONE);
		iv_arrow.setVisibility(View.GONE);
		btn_touzhu1 = (Button) viewTouzhu.findViewById(R.id.btn_touzhu1);
		// 获取屏幕高度来计算软件盘弹起后的阀值
		screenHeight = CustomApplication.app.displayMetrics.heightPixels;
		// A third of the screen height marks the keyboard as open. For example, 1920 px gives 640
		// px.
		keyHeight = screenHeight / 3;

		myDialog1 = new MyDialog1(context);
		myDialogCancelAndOk = new MyDialogCancelAndOk(context);

		// group 聊天内容
		groupData = new ArrayList<ChatMsgEntity>();

		gentouDialog = new OkAndCanleDialog(context);
		dialogyuECharge = new MyDialogYuECharge(context);

		// parentid, room_level and lotteryid are read here, so they must be assigned before init
		// runs.
		myOddsPopuWindow = new MyOddsPopuWindow(context,parentid);
		newMyOddsPopuWindow = new NewMyOddsPopuWindow(context,parentid,room_level,lotteryid);

		myDialogForbidBibi = new MyDialogForbidBibi(context);

		myDialogForbidBibi.setOnButtonGroupClick(new MyDialogForbidBibi.MyDialogListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_fengjin:
					// 封禁用户
					//dialog 显示是否封禁用户 
					 final String nickname = itemChatMsgEntity.getNickname();
					myDialogCancelAndOk.show();
					myDialogCancelAndOk.setMessage("确定要封禁"+nickname+"用户吗？");
					// Both button listeners are replaced on every ban click, so only the latest
					// pair is active.
					myDialogCancelAndOk.btn_cancle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							myDialogCancelAndOk.dismiss();
						}
					});
					myDialogCancelAndOk.btn_confirm.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// Closes both the confirmation dialog and the ban/private-chat dialog
							// after banning.
							fengJinUserCount(itemChatMsgEntity);
							myDialogCancelAndOk.dismiss();
							myDialogForbidBibi.dismiss();
						}
					});
					break;
				case R.id.btn_confirm:
					// 禁止私聊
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

		// 输入框
		edit_shuru = (FaceEditText) contentView.findViewById(R.id.edit_shuru);
		edit_shuru.setOnKeyListener(onKey);
		edit_shuru.setOnFocusChangeListener(onFocusChangeListener);

		lin_0 = (LinearLayout) contentView.findViewById(R.id.lin_0);
		lin_0.setVisibility(View.GONE);

		tv_game_time = (TextView) contentView.findViewById(R.id.tv_game_time);
		// 游戏时间
		tv_game_time.setVisibility(View.GONE);
			txt_current_issue = (TextView) contentView.findViewById(R.id.txt_current_issue);
			txt_current_issue.setText("?");
			 txt_time_left = (TextView) contentView.findViewById(R.id.txt_time_left);
			 txt_money_left = (TextView) contentView.findViewById(R.id.txt_money_left);
			// Looked up on the activity window, not on contentView.
			findViewById(R.id.ll_bg).setVisibility(View.GONE);
		
			txt_pre_issue = (TextView) contentView.findViewById(R.id.txt_pre_issue);
			txt_pre_issue.setText("?");
			txt_pre_issue_no = (TextView) contentView.findViewById(R.id.txt_pre_issue_no);
			txt_pre_issue_no.setText("? + ? + ? = ?  (类型)");
			txt_pre_issue_no.setOnClickListener(this);
			lin_nearly_ten = (LinearLayout) contentView.findViewById(R.id.lin_nearly_ten);
			
			// 北京赛车10期查询
			lin_nearly_ten.setOnClickListener(this);
			
			lin_user_amount = (RelativeLayout) contentView.findViewById(R.id.lin_user_amount);
			lin_user_amount.setOnClickListener(this);

		list_group_chat = (ListView) contentView.findViewById(R.id.list_touzhu);
		 list_group_chat.setOnScrollListener(onScrollListener);

		// 下拉
		img_xiala = (ImageView) contentView.findViewById(R.id.img_xiala);
		img_xiala.setOnClickListener(this);
		// 投注
		img_touzhu = (ImageView) contentView.findViewById(R.id.img_touzhu);
		img_touzhu.setOnClickListener(this);
		// 表情
		img_biaoqing = (ImageView) contentView.findViewById(R.id.img_biaoqing);
		img_biaoqing.setOnClickListener(this);
		// 发送
		img_fasong = (ImageView) contentView.findViewById(R.id.img_fasong_face);
		img_fasong.setOnClickListener(this);
		// face
		img_face = (ImageView) contentView.findViewById(R.id.img_face);
		img_face.setOnClickListener(this);
		// emoji
		img_emoji = (ImageView) contentView.findViewById(R.id.img_emoji);
		img_emoji.setOnClickListener(this);
		// 紧急通知
		tv_jinji_tongzhi = (AlwaysMarqueeTextView) contentView.findViewById(R.id.tv_jinji_tongzhi);
		tv_jinji_tongzhi.setVisibility(View.GONE);

		// The adapter is created only once and holds the groupData list passed in at that point.
		if (groupchatMsgViewAdpater == null) {
			groupchatMsgViewAdpater = new PkGroupChatMsgViewAdpater(context, groupData, mItemClickHandler);
			list_group_chat.setAdapter(groupchatMsgViewAdpater);
		}

		setTitle(View.GONE, 0, R.drawable.img_fj_fanhui, "", 0, View.GONE, 0, R.drawable.img_add, true);
		rel_root = (KeyboardLayout) contentView.findViewById(R.id.rel_root);
		

		// 初始化表情bar
		initEmojiBar();
		// 初始化用户信息
		initUserDatas();
		// 获取最近的聊天记录
		getTopTenChats();
		// Runs last, after the chat list, adapter and user fields exist.
		registerNetReceiver();
	}

	// 初始化下注布局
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

		// Clearing first keeps exactly three pages in a fixed order on every call: index 0
		// big/small, 1 numbers, 2 special.
		if (views.size() != 0) {
			views.clear();
		}

		views.add(viewDaXiaoDanS);
		views.add(viewCaiShuZ);
		views.add(viewTeShuWanF);

		// Each grid gets an adapter only when none exists yet. Its list is the one created a few
		// lines above on that first call.
		if (daxiaodanSGridViewAdapter == null) {
			daxiaodanSGridViewAdapter = new CaihezhiGridViewAdapter(context, ruleBaseBeansDa,"");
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

	private void initEmojiBar() {
		viewPagerFace = (ViewPager) findViewById(R.id.viewpagerFace);
		vp_emoji = (ViewPager) findViewById(R.id.vp_emoji);
		// 设置大小
		ViewGroup.LayoutParams layoutParams = viewPagerFace.getLayoutParams();
		// The face pager takes a third of the screen height, the same value as keyHeight. For
		// example, 1920 px gives 640 px.
		layoutParams.height = screenHeight * 1 / 3;
		viewPagerFace.setLayoutParams(layoutParams);
		// The same LayoutParams object is shared by both pagers, so a later change to one also
		// changes the other.
		vp_emoji.setLayoutParams(layoutParams);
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

	private void initUserDatas() {

		// Without a logged-in user bean, nickName, userLogo and guid stay "" and memberId stays 0.
		if (CustomApplication.app.userBaseBean != null) {
			nickName = CustomApplication.app.userBaseBean.getNick_name();
			CustomApplication.app.userBaseBean.getSignature();
			userLogo = CustomApplication.app.userBaseBean.getUser_logo();
			memberId = CustomApplication.app.userBaseBean.getMemberid();
			guid = CustomApplication.app.userBaseBean.getGuid();
		}
	}

    public void connectToXmpp() {
        LogUtils.d(TAG, "xmpp第" + (xmppConnCount + 1) + "次重连");
        LogUtils.d(TAG, "连接Xmpp服务器");
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears the field first, so connection stays null until this attempt reaches
                // setConnection below. A send in that window sees null and starts yet another
                // connect thread.
                disConnectionToXmpp();
                // 5222 is the standard XMPP client port.
                ConnectionConfiguration connConfig = new ConnectionConfiguration(
                        HOST, 5222, "gmail.com");
                // 开启断线重连
                connConfig.setReconnectionAllowed(true);
                XMPPConnection connection = new XMPPConnection(connConfig);
                // 监听连接
                connection.addConnectionListener(connectionListener);

                try {
                    // Connect to the server
                    connection.connect();
                    LogUtils.i(TAG, "Connected to " + connection.getHost());
                } catch (XMPPException ex) {
                    LogUtils.e(TAG, "Failed to connect to "
                            + connection.getHost());
                    LogUtils.e(TAG, ex.toString());
                    setConnection(null);
                }
                try {
                    // Runs even after a failed connect. A login failure on that connection lands
                    // in one of the catches below, which set the field back to null.
                    setConnection(connection); // 成员变量赋值

                    String source_type = CustomApplication.app.userBaseBean
                            .getSource_type();
                    String openid = CustomApplication.app.preferencesUtil
                            .getValue(AppConstants.WX_OPID, "");
                    // source_type "1" logs in with the stored openid under the "wx|" prefix. A
                    // null or any other value uses USERNAME and PASSWORD. roomId is passed as the
                    // resource.
                    if (source_type != null) // 判空
                    {
                        if (source_type.equals("1")) {
                            // 使用微信登录
                            connection.login("wx|" + openid, "PLACEHOLDER_PASSWORD", roomId);
                        } else {
                            connection.login(USERNAME, PASSWORD, roomId);
                        }
                    } else {
                        connection.login(USERNAME, PASSWORD, roomId);
                    }

                    LogUtils.i(TAG, "Logged in as " + connection.getUser());

                    // Set the status to available
                    dismissLoadingDialog();
                    Presence presence = new Presence(Presence.Type.available);
                    connection.sendPacket(presence);

                    Roster roster = connection.getRoster(); // 可用于管理用户的好友
                    Collection<RosterEntry> entries = roster.getEntries();
                    LogUtils.d(TAG,
                            "--------------------------------------");
                    // The roster is only logged here; nothing is kept.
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
                        if (type == Presence.Type.available)
                            LogUtils.d(TAG,
                                    "Presence AVIALABLE");
                        LogUtils.d(TAG, "Presence : "
                                + entryPresence);

                    }
                    return;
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

    private void Set6sdismiss() {

        // An empty Message, what 0, reaches mHandler after 6000 ms.
        Message msg = new Message();
        mHandler.sendMessageDelayed(msg, 6000);
    }

    /**
     * @param itemChatMsgEntity 要被禁言的实体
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
        // Type "5" is the ban packet. memberid carries the banned member's id, not the sender's.
        // If the entity is null it is "" and the packet is still sent. The body comes from the
        // field bodyStr, so it must be set before calling.
        org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST,
                org.jivesoftware.smack.packet.Message.Type.groupchat);
        msg.setMessagetype("5");
        msg.setMemberid("" + banMemberId); // 被禁言者的id
        msg.setRoomid(roomId); // 房间号码
        msg.setMessagedirect("1");
        msg.setBody(bodyStr); // 消息体
        msg.setFrom(USERNAME + "@" + HOST);

        // 发送消息
        try {
            // A null connection throws here and is only logged by the catch.
            connection.sendPacket(msg);
            LogUtils.i(TAG, "发送禁言消息成功:" + bodyStr);
        } catch (Exception e) {
            LogUtils.e(TAG, "发送禁言消息失败");
            e.printStackTrace();
        }
    }

    private void sendMsg() {

        if (!CustomApplication.app.isNetConnect) {
            UiUtil.showToast(context, "请检查您的网络");
            return;
        }

        String text;
        // With isDebug on, the input box is ignored and the current adapter size is sent instead,
        // so test messages are numbered.
        if (!isDebug) {
            text = edit_shuru.getText().toString();
        } else {// 测试消息编号
            text = groupchatMsgViewAdpater.data.size() + "[哭笑]";
        }

        LogUtils.e(TAG, "发送聊天消息text:" + text);
        // Whitespace-only input is rejected and the box is cleared.
        if (TextUtils.isEmpty(text.trim())) {// 消息的内容为空或者空格都不行
            UiUtil.showToast(context, "消息不能为空哟");
            edit_shuru.setText("");

        } else {
            // A banned user keeps the typed text in the box.
            if (1 == userNoBibiState) { // 禁言状态"1"被禁言
                UiUtil.showToast(context, "您已被禁言");
            } else {

                final ChatMsgEntity model = new ChatMsgEntity();
                model.setBody(text);
                model.setMessagetype("1");
                model.setComMsg(1);
                model.setPicurl(userLogo);
                model.setNickname(nickName);
                model.setUser_name(USERNAME);
                model.setSendtime("" + DateUtil.getNowTime());

                org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST,
                        org.jivesoftware.smack.packet.Message.Type.groupchat);
                msg.setMessagetype("1");
                msg.setMemberid("" + memberId); // 发送者ID
                msg.setRoomid(roomId); // 房间号码
                msg.setMessagedirect("1");
                msg.setBody(text); // 消息体
                msg.setFrom(USERNAME + "@" + HOST); // 我的名字

                // The message is added to groupData below in every case. isSendMsg 0 marks it as
                // failed so it can be resent. A reconnect started here does not queue this
                // message.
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
                        model.setIsSendMsg(0); // 代表发送失败
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "发送失败");
                    e.printStackTrace();
                    model.setIsSendMsg(0); // 代表发送失败
                }
                groupData.add(model);
                edit_shuru.setText("");

                // Lets setAdapterDatas scroll to the new message.
                isRepeatMsg = false;
                model.setIsSendMsgRepeat(1);
                model.setUsergrade(myGrade);

                refeshChatListView();
            }

        }
    }

    /**
     * 重发失败的消息数据
     */
    private void sendMsgRePeat(ChatMsgEntity model) {
        // Nothing is changed if the network is down, so the message can be retried later.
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
        if (1 == userNoBibiState) { // 禁言状态"1"被禁言
            UiUtil.showToast(context, "您已被禁言");
            return;
        }

        org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST,
                org.jivesoftware.smack.packet.Message.Type.groupchat);
        msg.setMessagetype("1");
        msg.setMemberid("" + memberId); // 发送者ID
        msg.setRoomid(roomId); // 房间号码
        msg.setMessagedirect("1");
        msg.setBody(text); // 消息体
        msg.setFrom(USERNAME + "@" + HOST); // 我的名字

        try {
            // connectToXmpp works on a new thread and nulls the field first, so the check below
            // can still see null. In that case nothing is sent and isSendMsg keeps its old value.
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
            model.setIsSendMsg(0); // 代表发送失败
        }
        isRepeatMsg = true;
        model.setIsSendMsgRepeat(0);
        // Matches by reference, so only this same instance is found. set() stores that same object
        // back, and the list order is unchanged.
        for (int i = 0; i < groupData.size(); i++) {
            ChatMsgEntity chatMsgEntity = groupData.get(i);
            // 找到该消息并重新赋值
            if (chatMsgEntity != null && model == chatMsgEntity) {
                groupData.set(i, model);
                break;
            }
        }
        refeshChatListView();
        // Marks the resend as finished after 1.5 s, whether or not the packet actually went out.
        delay(model);
    }

    private void delay(final ChatMsgEntity model) {
        // model is captured, so the update hits the same entry even if more messages were added
        // meanwhile.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                model.setIsSendMsgRepeatSucceed(1);
                for (int i = 0; i < groupData.size(); i++) {
                    ChatMsgEntity chatMsgEntity = groupData.get(i);
                    // 找到该消息并重新赋值
                    if (chatMsgEntity != null && model == chatMsgEntity) {
                        groupData.set(i, model);
                        break;
                    }
                }
                refeshChatListView();
            }
        }, 1500);

    }

    /**
     * 给适配器添加数据
     */

    private void setAdapterDatas() {
        if (groupchatMsgViewAdpater != null) {

            groupchatMsgViewAdpater.setData(groupData);
            groupchatMsgViewAdpater.setCount(groupData.size());

            list_group_chat.requestLayout();
            groupchatMsgViewAdpater.notifyDataSetChanged();
            // Captured as final for the posted runnable. The post runs after notifyDataSetChanged
            // has laid out, so the last row exists when it is selected.
            final int adapterCount = groupchatMsgViewAdpater.getCount();
            if (groupData != null && groupData.size() != 0) {
                ChatMsgEntity model = groupData.get(groupData.size() - 1);

                if (model != null) {
                    int comMSg = model.isComMsg();

                    if (comMSg == 0) {
                        // Received messages (comMsg 0) only scroll when the user is already at the
                        // bottom.
                        if (isScrollLastRoll) {
                            list_group_chat.post(new Runnable() {
                                @Override
                                public void run() {
                                    list_group_chat.setSelection(adapterCount - 1);
                                }
                            });
                            list_group_chat.setSelection(list_group_chat.getBottom());
                        }
                    } else {
                        // A resend (isRepeatMsg true) keeps the current scroll position. A new own
                        // message or system hint jumps to the last row.
                        if (!isRepeatMsg) {
                            // 系统提示消息("4")只在需要滚动到底部时才滚动
                            if (!isScrollLastRoll && model.getMessagetype().equals("4")) {
                                return;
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
                }
            }
        }

    }

    /**
     * 刷新组聊消息
     */
    private void refeshChatListView() {
        // Posted to the UI thread so it can be called from the XMPP thread and the delayed
        // runnables.
        runOnUiThread(refeshRunnable);
    }

    /**
     * 60秒后关闭紧急通知消息的显示
     */
    private void delayed() {
        // new Handler() binds to the calling thread's Looper. 60000 ms hides the notice after 60
        // s.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!"".equals(tv_jinji_tongzhi)) {
                    tv_jinji_tongzhi.setVisibility(View.GONE);
                }
            }
        }, 60000);

    }

    /**
     * 将连接保存为成员变量
     *
     * @param connectionTemp
     */
    public void setConnection(XMPPConnection connectionTemp) {
        // Only packets of type chat reach packetListener through this registration. The room's
        // groupchat messages are not matched by this filter. Each call with a non-null connection
        // adds the listener to that connection.
        connection = connectionTemp;
        if (connection != null) {
            // 创建包过滤器
            PacketFilter filter = new MessageTypeFilter(
                    org.jivesoftware.smack.packet.Message.Type.chat);
            // 注册pakcet监听器
            connection.addPacketListener(packetListener, filter);

        }
    }

    /**
     * 发送投注提醒消息
     */
    private void sendTouzhuRemindMsg(String touzhuRemindMsg) {
        // Local only: this hint is added to the list and never sent to the server. Type "4" is
        // also what setAdapterDatas checks to limit scrolling.
        ChatMsgEntity model = new ChatMsgEntity();
        model.setBody(touzhuRemindMsg);
        model.setMessagetype("4");
        model.setComMsg(4);
        model.setPicurl("");
        model.setNickname("系统提示");
        model.setSendtime("" + DateUtil.getNowTime());
        groupData.add(model);
        isRepeatMsg = false;
        model.setIsSendMsgRepeat(1);
        refeshChatListView();
    }


    /**
     * 从服务器加载数据
     */
    private void getDatasFromServer() {

        get4();
        getCurrentIssue();
        getPreIssue();
        getNearlyIssueResultList(); // 近期开奖结果列表
        getPreProfitAndLoseMoney();
        getUserAmount(); // 获取用户余额
        getUserNobibiState();
    }

    /**
     * @param textLeft         标题左边文字 为0：显示 8，不显示 GONE
     * @param imgLeft          标题左边图片 为0：显示 8，不显示 GONE
     * @param imgLeftDrawable  左边图片
     * @param title            标题
     * @param imgTitleDrawable 未使用
     * @param textRight        未使用
     * @param imgRight         显示/不显示 右边的图片
     * @param imgRightDrawable 设置右边的图片
     * @param isShow           为true,显示title、为false,隐藏
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
                         String title, int imgTitleDrawable, int textRight, int imgRight,
                         int imgRightDrawable, boolean isShow) {
        // Views are looked up again on every call. iv_title_right is kept as a field for later
        // use.
        view_title = findViewById(R.id.view_title);
        tv_title = (RollView) view_title.findViewById(R.id.tv_title);
        // 设置title的显示/隐藏状态
        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }
        // 中间
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);
        // 左边的文字
        TextView tv_title_left = (TextView) view_title
                .findViewById(R.id.tv_title_left);
        // 设置显示/不显示(设置为8的时候，不显示GONE)
        tv_title_left.setVisibility(textLeft);

        // 左边的图片
        ImageView iv_title_left = (ImageView) view_title
                .findViewById(R.id.iv_title_left);
        // 设置显示/不显示
        iv_title_left.setVisibility(imgLeft);
        iv_title_left.setOnClickListener(onClickListener);
        // 设置左边的图片
        iv_title_left.setImageResource(imgLeftDrawable);

        // 右边的文字
        TextView tv_title_right = (TextView) view_title
                .findViewById(R.id.tv_title_right);
        tv_title_right.setOnClickListener(onClickListener);

        ImageView iv_title_right0 = (ImageView) view_title
                .findViewById(R.id.iv_title_right0);
        // The second right-side image is hidden on every call.
        iv_title_right0.setVisibility(View.GONE);

        // 右边的图片
        iv_title_right = (ImageView) view_title
                .findViewById(R.id.iv_title_right);
        // 设置显示/不显示
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        // 设置右边的图片
        iv_title_right.setImageResource(imgRightDrawable);

    }

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
			// All three views open the same recent-draws popup and flip the arrow up; its dismiss
			// listener flips it back down.
			case R.id.txt_pre_issue_no:// 最新期开奖号码
			case R.id.lin_nearly_ten:
			case R.id.img_xiala://下拉
				showPopwindow();
				img_xiala.setImageDrawable(context.getResources().getDrawable(
						R.drawable.img_cjf_shangjiantou));
				break;
			case R.id.lin_user_amount:
				getUserAmount();
				break;
			case R.id.img_touzhu:
				// Hides the keyboard before a dialog or the bet view appears.
				closeWindowSoftInput(edit_shuru);

				// The time-window check runs first, so outside the window the sealed message is
				// never shown.
				if (!isInDate)
				{
					myDialog1
							.setMessage("还未到投注时间哦");
					myDialog1.show();
					myDialog1.btn_confirm
							.setOnClickListener(new View.OnClickListener()
							{

								@Override
								public void onClick(View arg0)
								{
									if (myDialog1.isShowing()
											&& myDialog1 != null)
									{
										myDialog1.dismiss();
									}
								}
							});
					break;
				}
				// 开奖中，封盘中
				if (isKaijianging)
				{

					myDialog1.setMessage("已封盘，停止下注");
					myDialog1.show();
					myDialog1.btn_confirm
							.setOnClickListener(new View.OnClickListener()
							{

								@Override
								public void onClick(View arg0)
								{
									if (myDialog1.isShowing()
											&& myDialog1 != null)
									{
										myDialog1.dismiss();
									}
									if (mGoTouZhuBut != null)
									{
										// Closing the sealed notice also re-enables the bet
										// button.
										mGoTouZhuBut.setEnabled(true);
									}
								}
							});
					break;
				}

				// 投注之前判断玩法是否已获取
				if ((playStyleBaseBeans != null && playStyleBaseBeans.size() > 0))
				{
					initPkTouzhuView();
					isFirstclicktouzhu();

				} else
				{
					UiUtil.showToast(this, "正在获取玩法，请稍后或者重新进入房间");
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

	/**
	 * Each tap flips the face panel between shown and gone.
	 */
	private void setLinFaceIsVisible()
	{
		if (lin_face2.getVisibility() == View.VISIBLE)
		{
			lin_face2.setVisibility(View.GONE);

		} else
		{
			
			lin_face2.setVisibility(View.VISIBLE);
		}

	}

	@SuppressLint("NewApi")
	public void showPopupWindowMenu()
	{

		popViewRight = LayoutInflater.from(this).inflate(
				R.layout.layout_pop_touzhu, null);

		// The window is created once and keeps the content view it was first built with.
		if (popupWindow == null)
		{
			// 创建PopupWindow对象，指定宽度和高度
			popupWindow = new PopupWindow(popViewRight,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}

		// 为各个选项设置点击事件。
		final TextView tv_menu01 = (TextView) popViewRight
				.findViewById(R.id.tv_menu01);
		TextView tv_menu02 = (TextView) popViewRight
				.findViewById(R.id.tv_menu02);
		TextView tv_menu03 = (TextView) popViewRight
				.findViewById(R.id.tv_menu03);
		TextView tv_menu04 = (TextView) popViewRight
				.findViewById(R.id.tv_menu04);
		// 分割线04
		View view_split_04 = (View) popViewRight.findViewById(R.id.view_split_04);
		LinearLayout layout_menu04 = (LinearLayout) popViewRight.findViewById(R.id.layout_menu04);
		// The fourth item is hidden only when user data is present and the room-owner flag is "0";
		// with no user data it stays visible.
		if(CustomApplication.app.userBaseBean != null
				&& "0".equals( CustomApplication.app.userBaseBean.getIsRoomOwner())){
			view_split_04.setVisibility(View.GONE);
			layout_menu04.setVisibility(View.GONE);
		}else{
			view_split_04.setVisibility(View.VISIBLE);
			layout_menu04.setVisibility(View.VISIBLE);
		}
		
		tv_menu01.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(pktenRoomPrimaryActivity.this,
						JiResultActivity.class);
				Calendar calendar = Calendar.getInstance();
				intent.putExtra("lotteryid", lotteryid);
				intent.putExtra("type", "touzhu");
				int Nianfen = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so in October this is 9 and pads to "09" until the
				// +1 below.
				int Shangyue = calendar.get(Calendar.MONTH);
				int Riqi = calendar.get(Calendar.DATE);
				String mYue = null;
				String mRiqi = null;

				// Pads single digits to two characters, for example 5 becomes "05".
				if ((new StringBuilder(String.valueOf(Shangyue)).toString())
						.length() < 2)
				{
					mYue = "0" + Shangyue;
				} else
				{
					mYue = "" + Shangyue;
				}
				if ((new StringBuilder(String.valueOf(Riqi)).toString())
						.length() < 2)
				{
					mRiqi = "0" + Riqi;
				} else
				{
					mRiqi = "" + Riqi;
				}
				intent.putExtra("startdate", Nianfen + "-" + mYue + "-" + mRiqi);
				// Shifts to the one-based month, so October gives "10" for enddate.
				Shangyue = Shangyue + 1;
				if ((new StringBuilder(String.valueOf(Shangyue)).toString())
						.length() < 2)
				{
					mYue = "0" + Shangyue;
				} else
				{
					mYue = "" + Shangyue;
				}
				intent.putExtra("enddate", Nianfen + "-" + mYue + "-" + mRiqi);

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

				// 获取上个月的最后一天
				Calendar ca = Calendar.getInstance();
				// Day 0 rolls back to the last day of the previous month, for example the last day
				// of February when run in March.
				ca.set(Calendar.DAY_OF_MONTH, 0);
				String lastDay = dateFormat.format(ca.getTime());
				System.out.println("-----2------lastDay:" + lastDay);

				// 获取本月的最后一天
				Calendar c = Calendar.getInstance();
				// getActualMaximum follows the month and leap year, giving 28 to 31.
				c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
				String one = dateFormat.format(c.getTime());
				System.out.println("===============last:" + one);
				// These reuse the keys written above, so the receiving screen gets the previous
				// month's last day to this month's last day.
				intent.putExtra("startdate", lastDay);
				intent.putExtra("enddate", one);
				startActivity(intent);

				popupWindow.dismiss();

			}
		});

		tv_menu02.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				Intent intent = new Intent(pktenRoomPrimaryActivity.this, WanfaHtmlActivity.class);
				intent.putExtra("instructionType", "4");
				startActivity(intent);
				popupWindow.dismiss();

			}
		});

		tv_menu03.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(pktenRoomPrimaryActivity.this,
						PktenzoushiresultActivity.class);
				intent.putExtra("lotteryid",lotteryid);
				startActivity(intent);

				popupWindow.dismiss();

			}
		});

		tv_menu04.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				startActivity(new Intent(pktenRoomPrimaryActivity.this, RemoveNobibiActivity.class));

				popupWindow.dismiss();

			}
		});

		// 设置点击window外能响应事件
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				LogUtils.i("popupmenu", "onTouch : ");

				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});

		// 设置背景，这时点击外部会自动dismiss
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_touming));

		// 设置pop出现在控件的下方
		popupWindow.showAsDropDown(iv_title_right, 0, 0);

		// On dismiss, the title icon goes back to img_add.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{

				iv_title_right.setImageResource(R.drawable.img_add);
			}
		});

	}

	// 弹出“最近10期开奖”窗口
	private void showPopwindow()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int width = CustomApplication.app.displayMetrics.widthPixels;// 屏幕宽度

		// 设置PopupWindow的View
		if (popupWindowKaijiang == null)
		{
			// 创建PopupWindow对象，指定宽度和高度
			popupWindowKaijiang = new PopupWindow(viewNearlyTen,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		// 获取控件
		LinearLayout lin_content = (LinearLayout) viewNearlyTen
				.findViewById(R.id.lin_content);
		// Stretches the content to the full screen width on every show.
		ViewGroup.LayoutParams ly = lin_content.getLayoutParams();
		ly.width = width;
		lin_content.setLayoutParams(ly);
		// listview
		list_kaijiang = (ListView) viewNearlyTen
				.findViewById(R.id.list_kaijiang);
		// 开奖adapter初始化
		if (kaijiangListAdapter == null)
		{
			kaijiangListAdapter = new KaijiangListAdapter(context,
					issueListBaseBeanList, "");
			list_kaijiang.setAdapter(kaijiangListAdapter);
			kaijiangListAdapter.notifyDataSetChanged();
		}
		// 获取最近十期开奖结果信息
		getNearlyIssueResultList();
		// 最近10期开奖win
		LinearLayout lin_aa = (LinearLayout) viewNearlyTen
				.findViewById(R.id.lin_aa);
		// Tapping this area closes the popup.
		lin_aa.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				popupWindowKaijiang.dismiss();
			}
		});
		// Focusable, outside-touchable and a background together let a tap outside close the
		// popup.
		popupWindowKaijiang.setFocusable(true);
		popupWindowKaijiang.setOutsideTouchable(true);
		popupWindowKaijiang.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.bg_touming));
		popupWindowKaijiang.showAsDropDown(img_xiala, 0, 0);

		// Restores the down arrow set when the popup opened.
		popupWindowKaijiang.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				LogUtils.d(TAG, "popWindow消失");
				img_xiala.setImageDrawable(context.getResources().getDrawable(
						R.drawable.img_cjf_xiajiantou));
			}
		});
	}

	 /**
	  * The popup is built lazily: the whole block below runs only while popupWindowTouzhu is null.
	  * Later calls only refresh the selected rule and show it again. viewTouzhu, views, context,
	  * contentView, myDialog1 and newMyOddsPopuWindow must already be set before the first call.
	  */
	 private void showPopwindowTouzhu() {
	        if (popupWindowTouzhu == null) {
	            rel_content = (RelativeLayout) viewTouzhu.findViewById(R.id.rel_content);
	            screenWidth = CustomApplication.app.displayMetrics.widthPixels;
	            screenHeight = CustomApplication.app.displayMetrics.heightPixels;
	            if (popupWindowTouzhu == null) {
	                // Full screen and focusable, so the amount field can take keyboard input
	                // inside the popup.
	                popupWindowTouzhu = new PopupWindow(viewTouzhu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
	            }
	            popupWindowTouzhu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
	            popupWindowTouzhu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	            edit_jine = (EditText) viewTouzhu.findViewById(R.id.edit_jine);
	            Button btn_chongzhi = (Button) viewTouzhu.findViewById(R.id.btn_chongzhi);
	            Button btn_peilv = (Button) viewTouzhu.findViewById(R.id.btn_peilv);
	            btn_min_touzhu = (Button) viewTouzhu.findViewById(R.id.btn_min_touzhu);
	            btn_max_touzhu = (Button) viewTouzhu.findViewById(R.id.btn_max_touzhu);
	            btn_touzhu1 = (Button) viewTouzhu.findViewById(R.id.btn_touzhu1);
	            btn_chongzhi.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	
	                    // Request code 0; the top-up screen reports back through onActivityResult.
	                    startActivityForResult(new Intent(pktenRoomPrimaryActivity.this, ChongzhiActivity2.class), 0);
	                }
	            });

	            btn_peilv.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	// Hides the keyboard first so it does not stay over the odds list.
	                	closeWindowSoftInput(edit_jine);
	                    newMyOddsPopuWindow.show(contentView);// 弹出赔率列表
	                }
	            });


	            btn_touzhu1.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                    // The button is disabled before anything is checked. Only the
	                    // closed-betting branch turns it back on here; the bet branch leaves it
	                    // disabled.
	                    setGoTouzhuBtnIsEnable(false);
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
	                        setGoTouzhuBtnIsEnable(true);
	                    } else {
	                        // The amount is passed on as typed, without trimming or checks in this
	                        // handler.
	                        mTouzhuJine = edit_jine.getText().toString();
	                        // The page index chooses which list and position supply the bet. If
	                        // that list is null or empty, mRoleId, mOdds and mRoleName keep
	                        // whatever values an earlier bet left in them.
	                        switch (mCurrentPager) {
	                            case 0:
	                                mPlayStyleId = getPlayStyleId(mCurrentPager);
	                                if (ruleBaseBeansDa == null || ruleBaseBeansDa.size() == 0) {
	                                } else {
	                                    RuleBaseBean modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
	                                    mRoleId = modelDa.getId() + "";
	                                    mOdds = modelDa.getOdds() + "";
	                                    mRoleName = modelDa.getName();
	                                }

	                                break;
	                            case 1:
	                                mPlayStyleId = getPlayStyleId(mCurrentPager);
	                                if (ruleBaseBeansCai == null || ruleBaseBeansCai.size() == 0) {
	                                } else {
	                                    RuleBaseBean modelCai = ruleBaseBeansCai.get(caishuziPosition);
	                                    mRoleId = modelCai.getId() + "";
	                                    mOdds = modelCai.getOdds() + "";
	                                    mRoleName = modelCai.getName();
	                                }

	                                break;
	                            case 2:
	                                mPlayStyleId = getPlayStyleId(mCurrentPager);
	                                if (ruleBaseBeansTe == null || ruleBaseBeansTe.size() == 0) {
	                                } else {
	                                    RuleBaseBean modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
	                                    mRoleId = modelTeshu.getId() + "";
	                                    mOdds = modelTeshu.getOdds() + "";
	                                    mRoleName = modelTeshu.getName();
	                                }

	                                break;
	                            default:
	                                break;
	                        }
	                        // Marks this request as a normal bet, as opposed to other bet paths
	                        // that use the same fields.
	                        mIsNormalTou = true;
	                        // 购买请求
	                        touzhuAction(mRoleId, mOdds, mRoleName, mTouzhuJine, mPlayStyleId);
	                    }
	                }
	            });


	            // 最小
	            btn_min_touzhu.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View arg0) {
	                    try {
	                        // A balance that does not parse drops into the catch, and the field
	                        // stays as it was.
	                        double userAmountD = Double.parseDouble(userAmount);
	                        LogUtils.e(TAG, "userAmount:" + userAmount);
	                        // Three outcomes. A zero balance fills "0". A balance below the
	                        // minimum fills the truncated balance, e.g. 7.8 with a minimum of 10
	                        // shows 7. Otherwise the truncated minimum is filled, e.g. 10.5 shows
	                        // 10.
	                        if (userAmountD == 0) {
	                            UiUtil.showToast(context, "余额不足,请充值");
	                            edit_jine.setText("0");
	                        } else if (userAmountD < minsinglebe) { // 当前余额不足最小投注,则显示当前余额
	                            int MuserAmount = (int) userAmountD;
	                            UiUtil.showToast(context, "余额不足");
	                            edit_jine.setText(MuserAmount + "");
	                        } else {// 显示最小投注金额
	                            int min_betmoney_int = (int)  minsinglebe;
	                            edit_jine.setText(min_betmoney_int + "");
	                        }
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }

	                }
	            });




	            // 最大
	            btn_max_touzhu.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                    // The maximum button doubles the current amount and then caps it. Entry
	                    // 300, cap 500, balance 1000 gives 600 > 500, so 500 is filled. Entry 100,
	                    // cap 500, balance 150 gives 200 > 150, so 150 is filled. Entry 50,
	                    // balance 1000 fills 100.
	                    touzhuJine = edit_jine.getText().toString().trim();
	                    if ("".equals(touzhuJine) || "0".equals(touzhuJine)) {
	                        UiUtil.showToast(context, "请填写投注金额");
	                    } else {
	                        try {
	                            double userAmountD = Double.parseDouble(userAmount);// 用户余额
	                            double touzhuJineDouble = Double.parseDouble(touzhuJine) * 2;
	                            // The single-bet cap is checked before the balance. When the cap
	                            // is hit, the smaller of cap and balance is filled.
	                            if (touzhuJineDouble > singlebet) {// 当投注额度大于最大单笔购买
	                                UiUtil.showToast(context, "单笔投注金额不能大于" + (int) singlebet + "元宝");
	                                if (userAmountD > singlebet) {// 当用户余额大于最大单笔购买
	                                    edit_jine.setText((int) singlebet + "");// 设置成最大单笔购买
	                                } else {
	                                    edit_jine.setText((int) userAmountD + "");// 用户余额小于最大单笔购买
	                                }
	                            } else if (touzhuJineDouble > userAmountD) {// 当投注额度大于用户余额
	                                LogUtils.e(TAG, "用户余额(整型):" + (int) userAmountD);
	                                edit_jine.setText((int) userAmountD + "");// 填写用户余额
	                            } else {// 投注额度两倍
	                                int touzhuJineInt = Integer.parseInt(touzhuJine) * 2;
	                                edit_jine.setText(touzhuJineInt + "");
	                            }
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                        }

	                    }

	                }
	            });

	            // The pager position lives in currentItem. The arrows change it and onPageSelected
	            // writes it back, so swiping and tapping stay in step.
	            final ViewPager view_pager_touzhu = (ViewPager) viewTouzhu.findViewById(R.id.view_pager_touzhu);
	            final TextView tv_wanfa = (TextView) viewTouzhu.findViewById(R.id.tv_wanfa);
	            tv_wanfa.setText("大小单双");
	            final ImageView iv_wanfa_icon = (ImageView) viewTouzhu.findViewById(R.id.iv_wanfa_icon);
	            iv_wanfa_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_danshuang_tb));
	            final ImageView img_zuohua = (ImageView) viewTouzhu.findViewById(R.id.img_zuohua);
	            img_zuohua.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View arg0) {
	                    currentItem = currentItem - 1;
	                    if (currentItem < 0) {
	                        currentItem = views.size();
	                    }
	                    view_pager_touzhu.setCurrentItem(currentItem);
	                }
	            });
	            final ImageView img_youhua = (ImageView) viewTouzhu.findViewById(R.id.img_youhua);
	            img_youhua.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                    currentItem = currentItem + 1;
	                    if (currentItem > views.size()) {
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
	                public void onPageSelected(int position) {
	                    // Saved for the bet button and for the refresh at the end of
	                    // showPopwindowTouzhu.
	                    mCurrentPager = position;
	                    switch (position) {
	                        case 0:

	                            playStyleId = getPlayStyleId(position);
	                            // A page's rules are requested only while its list is still empty,
	                            // so switching back to a page that already has data sends no new
	                            // request.
	                            if (ruleBaseBeansDa.size() == 0) {
	                                getPlaytListRule(position, playStyleId);
	                            }

	                            tv_wanfa.setText("大小单双");

	                            iv_wanfa_icon.setImageResource(R.drawable.img_cjf_danshuang_tb);
	                            rel_content.setBackgroundResource(R.drawable.img_fj_daxiaodanshuang_di);
	                            if (ruleBaseBeansDa == null || ruleBaseBeansDa.size() == 0) {
	                            } else {
	                                RuleBaseBean modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
	                                String winNumber = modelDa.getWinNumber();
	                                roleId = modelDa.getId() + "";
	                                Odds = modelDa.getOdds() + "";
	                                roleName = modelDa.getName();
	                                tv_introduce_daxiao.setText("中奖和值：" + winNumber);
	                                LogUtils.i(TAG, "modelDa.getPlayId:" + modelDa.getPlayId());
	                            }
	                            break;
	                        case 1:
	                            playStyleId = getPlayStyleId(position);
	                            if (ruleBaseBeansCai.size() == 0) {
	                                getPlaytListRule(position, playStyleId);
	                            }

	                            tv_wanfa.setText("猜数字");
	                            iv_wanfa_icon.setImageResource(R.drawable.img_cjf_caishuzi_tb);
	                            rel_content.setBackgroundResource(R.drawable.img_fj_caishuzi_di);
	                            if (ruleBaseBeansCai == null || ruleBaseBeansCai.size() == 0) {
	                            } else {
	                                RuleBaseBean modelCai = ruleBaseBeansCai.get(caishuziPosition);
	                                roleId = modelCai.getId() + "";
	                                Odds = modelCai.getOdds() + "";
	                                roleName = modelCai.getName();
	                                String winNumberCai = modelCai.getWinNumber();
	                                tv_introduce_cai.setText("中奖号码：" + winNumberCai);
	                                LogUtils.i(TAG, "modelCai.getPlayId:" + modelCai.getPlayId());
	                            }

	                            break;
	                        case 2:
	                            playStyleId = getPlayStyleId(position);
	                            if (ruleBaseBeansTe.size() == 0) {
	                                getPlaytListRule(position, playStyleId);
	                            }

	                            tv_wanfa.setText("特殊玩法");
	                            iv_wanfa_icon.setImageResource(R.drawable.img_cjf_teshuwanfai_tb);
	                            rel_content.setBackgroundResource(R.drawable.img_fj_teshuwanfai_di);
	                            if (ruleBaseBeansTe == null || ruleBaseBeansTe.size() == 0) {
	                            } else {
	                                RuleBaseBean modelTeshu = ruleBaseBeansTe.get(teshuWFPosition);
	                                roleId = modelTeshu.getId() + "";
	                                Odds = modelTeshu.getOdds() + "";
	                                roleName = modelTeshu.getName();
	                                String winNumberTeshu = modelTeshu.getWinNumber();
	                                // Red, green and blue show the winning sum, and 豹子 shows a
	                                // fixed text. Any other name leaves the previous text in
	                                // place.
	                                if ("红".equals(roleName)) {
	                                    tv_introduce_teshu.setText("中奖和值：" + winNumberTeshu);
	                                } else if ("绿".equals(roleName)) {
	                                    tv_introduce_teshu.setText("中奖和值：" + winNumberTeshu);
	                                } else if ("蓝".equals(roleName)) {
	                                    tv_introduce_teshu.setText("中奖和值：" + winNumberTeshu);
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
	                public void onPageScrolled(int position, float arg1, int arg2) {

	                }

	                @Override
	                public void onPageScrollStateChanged(int position) {

	                }
	            });
	            LinearLayout lin_touzhu_cheng = (LinearLayout) viewTouzhu.findViewById(R.id.lin_touzhu_cheng);
	            ViewGroup.LayoutParams ly2 = rel_content.getLayoutParams();
	            // Division runs before multiplication, so the remainder is dropped. For example
	            // 1925 / 10 * 4 = 192 * 4 = 768 pixels, about 40% of the screen height.
	            ly2.height = (screenHeight / 10 * 4);
	            rel_content.setLayoutParams(ly2);
	            LinearLayout layout = (LinearLayout) viewTouzhu.findViewById(R.id.lin_aa);

	            // Tapping this area closes the popup without betting.
	            lin_touzhu_cheng.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View arg0) {
	                    popupWindowTouzhu.dismiss();
	                }
	            });
	            popupWindowTouzhu.setFocusable(true);
	            // Outside taps only dismiss the popup when a background drawable is set as well,
	            // which is why the line below sets one.
	            popupWindowTouzhu.setOutsideTouchable(true);
	            popupWindowTouzhu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_touming));
	            popupWindowTouzhu.setOnDismissListener(new PopupWindow.OnDismissListener() {

	                @Override
	                public void onDismiss() {

	                }
	            });
	        }
	        // This refresh runs on every call, not just the first, so the role fields always match
	        // the page and item currently selected.
	        playStyleId = getPlayStyleId(mCurrentPager);

	        switch (mCurrentPager) {
	            case 0:
	                if (ruleBaseBeansDa == null || ruleBaseBeansDa.size() == 0) {
	                } else {
	                    RuleBaseBean modelDa = null;
	                    // If the saved position is past the end of the list, for example position
	                    // 5 with 3 items, the first item is used and the grid highlight moves to
	                    // 0. The saved position field itself is not changed here.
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
	                    roleId = modelCai.getId() + "";
	                    Odds = modelCai.getOdds() + "";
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
	                    roleId = modelTeshu.getId() + "";
	                    Odds = modelTeshu.getOdds() + "";
	                    roleName = modelTeshu.getName();
	                }

	                break;
	            default:
	                break;
	        }
	        // Centred over contentView, which has to be attached to a window by the time this
	        // runs.
	        popupWindowTouzhu.showAtLocation(contentView, Gravity.CENTER, 0, 0);
	    }

    /**
     * 跟投操作
     */
    private void gentou(int positon) {
        if (groupData == null || groupData.size() == 0) {
            return;
        }
        ChatMsgEntity model = groupData.get(positon);

        if (model == null) {
            return;
        }
        if ("2".equals(model.getMessagetype())) {// 只有消息类型为2的才是跟投对象
            String nickN = model.getNickname();
            String body = model.getBody();
            if (body == null) {
                LogUtils.e(TAG, "body == null");
                return;
            }
            String[] bodyList = body.split("@");
            if (bodyList.length < 6) {
                LogUtils.e(TAG, "bodyList.length < 6");
                return;
            }
            final String qihao = bodyList[0];
            // The three checks run in a fixed order: betting time first, then sealed/drawing, then
            // issue match. Only the first failing check shows a dialog.
            if (!isInDate) {// 未到投注时间不能跟投
                myDialog1.setMessage("还未到投注时间哦");
                myDialog1.show();
                myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        if (myDialog1.isShowing() && myDialog1 != null) {
                            myDialog1.dismiss();
                        }
                    }
                });
                return;
            }
            if (isKaijianging) {// 封盘开奖中不能跟投
                myDialog1.setMessage("已封盘，停止下注");
                myDialog1.show();
                myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        if (myDialog1.isShowing() && myDialog1 != null) {
                            myDialog1.dismiss();
                        }
                        // Re-enables the main bet button when this dialog is confirmed, so it can
                        // be pressed again after the sealed state.
                        if (mGoTouZhuBut != null) {
                            mGoTouZhuBut.setEnabled(true);
                        }
                    }
                });
                return;
            }
            // The copied bet is accepted only when its issue exactly matches currentIssue. A null
            // currentIssue never matches.
            if (!qihao.equals(currentIssue)) {// 只有在当前期有效,跟投的那一期可能已经过了
                myDialog1.setMessage("只能跟投当前期");
                myDialog1.show();
                myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        if (myDialog1.isShowing() && myDialog1 != null) {
                            myDialog1.dismiss();
                        }
                    }
                });
                return;
            }

            final String type = bodyList[1];// 投注类型
            final String jine = bodyList[2];// 投注金额
            final String playId = bodyList[3]; // 玩法id:可以转换成相应的投注玩法
            final String odds = bodyList[4]; // 赔率
            final String roleIdS = bodyList[5]; // 投注角色id
            gentouDialog.show();
            gentouDialog.tv_money.setText(jine);
            gentouDialog.tv_qishu.setText(qihao);
            gentouDialog.tv_type.setText(type);
            gentouDialog.tv_user_name.setText("" + nickN);
            gentouDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    // The confirm button stays disabled until setTouzhuBut runs, because mIsGenTou
                    // is set below. Double taps therefore cannot send two copied bets.
                    setgentouSureBtnIsEnable(false);// 跟投时,把"确定"按钮设置不可点击,防止重复跟投
                    // A non-numeric play id leaves mPlayId at 0.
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

    /**
     * 操作结束后,恢复跟投和下注按钮可以点击
     */
    private void setTouzhuBut() {
        // Each flag is cleared only if it was set, so only the button that started the operation
        // is re-enabled. A second call does nothing.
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
     * 设置跟投确定下注是否可以按下
     */
    private void setgentouSureBtnIsEnable(boolean enable) {
        // The background is swapped together with the enabled state, so the disabled button also
        // looks greyed out.
        if (enable) {
            gentouDialog.btn_confirm.setBackgroundResource(R.drawable.tc_queding_bg_selector);
        } else {
            gentouDialog.btn_confirm.setBackgroundResource(R.drawable.img_tc_queding_duan_hui);
        }
        gentouDialog.btn_confirm.setEnabled(enable);
    }

    /**
     * 获取下一期接口
     */
    private void getNextIssue() {
        //保存字符串参数,然后传递给服务器端
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lotteryid", lotteryid);
        LogUtils.d(TAG, "getNextIssue()-lotteryid:" + lotteryid);
        LogUtils.d(TAG, "getNextIssue()-URL:" + AppConstants.URL_GET_NEXT_ISSUE);
        RequestNet.get(context, AppConstants.URL_GET_NEXT_ISSUE, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getNextIssue-result:" + e);
            }

            @Override
            public void onResponse(String s) {
                if (s == null || "".equals(s)) {
                    LogUtils.e(TAG, "result:" + s);
                    return;
                }
                Gson gson = new Gson();
                IssueBean issueBean = null;
                try {
                    issueBean = gson.fromJson(s, IssueBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null issueBean means the body was not valid IssueBean JSON. Flags are then
                // handled in this order: -4 returns to MainActivity, 0 shows the server message,
                // -2 and -3 open their dialogs, and anything else is treated as data.
                if (issueBean == null) {
                    UiUtil.showToast(context, "获取失败");
                } else if (issueBean.getFlag() == -4) {
                    activityStack.backToMain(MainActivity.class, context);
                } else if (issueBean.getFlag() == 0) {
                    if (issueBean.getMsg() != null) {
                        UiUtil.showToast(context, issueBean.getMsg() + "");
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
     * 获取当前期
     */
    private void getCurrentIssue() {
        // The arrow is hidden whenever it holds any text before a new current-issue request.
        if (!"".equals(iv_arrow.getText())) {
            iv_arrow.setVisibility(View.GONE);
        }
        //保存字符串参数,然后传递给服务器端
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
                // Every flag other than -4 is passed to dealNowPreData, including 0, -2 and -3.
                if (issueBean == null) {
                    UiUtil.showToast(context, "获取失败");
                } else if (issueBean.getFlag() == -4) {
                    activityStack.backToMain(MainActivity.class, context);
                } else {
                    dealNowPreData(issueBean);
                }
            }
        });
    }

    /**
     * 延迟500毫秒发送投注提醒消息
     *
     * @param body
     */
    private void yanshi1sSend(final String body) {
        try {
            // A Handler built without a Looper binds to the calling thread's Looper. This method
            // must therefore be called from a thread that has one, such as the UI thread. The
            // delay is 500 ms.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    sendTouzhuRemindMsg(body);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取上一期
     */
    private void getPreIssue() {
        //保存字符串参数,然后传递给服务器端
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lotteryid", lotteryid);
        LogUtils.d(TAG, "getPreIssue()-lotteryid:" + lotteryid);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_PRE_ISSUE);
        RequestNet.get(context, AppConstants.URL_GET_PRE_ISSUE, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getPreIssue-result:" + e);
            }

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
                    // issueBean stays null when parsing fails. In that case the cached previous
                    // issue and result are shown, and dealPreDate is not called.
                    issueBean = gson.fromJson(s, IssueBean.class);
                } catch (Exception e) {
                    LogUtils.e(TAG, "Exception:" + e.getMessage() + "s:" + s);
                    txt_pre_issue.setText(diyitiaoqihao);
                    txt_pre_issue_no.setText(diyitiaojieguo);
                    return;
                }
                dealPreDate(issueBean);
            }
        });
    }

    /**
     * 上一期盈亏
     */
    protected void getPreProfitAndLoseMoney() {
    }

    /**
     * 获取控件在屏幕上的位置
     */
    protected int[] getLocation(View iv) {
        // The coordinates are in screen space, in the order x, y. They are comparable with
        // arr_x/arr_y only if those were taken the same way.
        int[] local = new int[2];
        iv.getLocationOnScreen(local);
        LogUtils.d(TAG, iv.getClass().getSimpleName() + "-X:" + local[0]);
        LogUtils.d(TAG, iv.getClass().getSimpleName() + "-Y:" + local[1]);
        return local;
    }

    /**
     * 动画
     */
    protected void startAnmi(TextView view) {
        // isAnimRunning is set in onAnimationStart and cleared 300 ms after the end. Calls during
        // that window are ignored.
        if (!isAnimRunning) {
            // The travel distance is the arrow position minus the start position. For example,
            // arr_x=600 and start_X=100 give disX=500, so the view ends 490 px to the right of its
            // own left edge.
            float disX = arr_x - start_X;
            float dixY = arr_y - start_Y;
            LogUtils.d(TAG, "位移距离:from x=" + start_X + "to" + disX + ",from y=" + start_Y + "to" + dixY);
            // X starts half the view's width to the left, and Y starts at the view's own top. Both
            // end at an absolute offset 10 px short of the arrow.
            TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5f, Animation.ABSOLUTE, disX - 10, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, dixY - 10);
            ta.setDuration(2000);
            ta.setRepeatMode(Animation.RESTART);
            AlphaAnimation aa = new AlphaAnimation(1, 0.0f);
            aa.setDuration(2000);
            aa.setRepeatMode(Animation.RESTART);
            // With no pivot given, scaling is around the view's top-left corner. It shrinks from
            // 2.5x to 0.2x.
            ScaleAnimation sa = new ScaleAnimation(2.5f, 0.2f, 2.5f, 0.2f);
            sa.setDuration(2000);
            sa.setRepeatMode(Animation.RESTART);
            // false lets each child keep its own interpolator. All three children share the 2000
            // ms duration, so they finish together.
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(sa);
            set.addAnimation(aa);
            set.addAnimation(ta);
            // fillAfter keeps the view in its final faded, shrunk and moved state after the set
            // ends, until another animation replaces it.
            set.setFillEnabled(true);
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
                    // The 300 ms wait delays the reset of isAnimRunning, so a new animation cannot
                    // start right after the previous one ends.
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
     * 从服务器获取当前剩余秒数
     */
    private void getCurrSecond() {
        //保存字符串参数,然后传递给服务器端
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lotteryid", lotteryid);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_CURRENT_SECOND);
        RequestNet.get(context, AppConstants.URL_GET_CURRENT_SECOND, map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getCurrSecond-result:" + e);
            }

            @Override
            public void onResponse(String s) {
                if (s == null || "".equals(s)) {
                    LogUtils.e(TAG, "result:" + s);
                    return;
                }
                Gson gson = new Gson();
                IssueTimeBean issueTimeBean = null;
                try {
                    issueTimeBean = gson.fromJson(s, IssueTimeBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (issueTimeBean == null) {
                    LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
                } else if (issueTimeBean.getFlag() == -4) {
                    activityStack.backToMain(MainActivity.class, context);
                } else if (issueTimeBean.getFlag() == 1) {
                    // Only flag 1 updates timeLeft, in seconds. On any other flag or a failed
                    // request the previous value is kept.
                    int result = issueTimeBean.getResult();
                    timeLeft = result;
                    LogUtils.d(TAG, "the issue last time:" + timeLeft);
                } else if (issueTimeBean.getFlag() == -2) {
                    showDownWireDialog();
                } else {
                    UiUtil.showToast(context, issueTimeBean.getMsg() + "");
                    LogUtils.e(TAG, "getCurrSecond():" + issueTimeBean.getMsg());
                }
            }
        });
    }

	// 获取最近10期开奖结果
	private void getNearlyIssueResultList() {
		// Always the first page of 10 results, so only the latest 10 issues are shown.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid);
		map.put("page", "1");
		map.put("Pagesize", "10");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSUE_RESULT_LIST);

		RequestNet.get(context, AppConstants.URL_GET_ISSUE_RESULT_LIST, map, new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,getNearlyIssueResultList-result:" + e);
				// The empty-view hint is attached only on a network error. Other failure paths
				// just change its text.
				list_kaijiang.setEmptyView(emptyView); // 没有记录，显示出来提示
				tv_tishi.setText("获取失败");

			}

			@Override
			public void onResponse(String response) {
				LogUtils.e(TAG, "result:" + response);
				// A null or empty body counts as failure, the same as unparseable JSON, which
				// leaves issueListBean null.
				if (response != null && (!"".equals(response))) {// 获取到新的数据
					Gson gson = new Gson();
					IssueListBean issueListBean = null;

					try {
						issueListBean = gson.fromJson(response, IssueListBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (issueListBean == null) {
						LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
						tv_tishi.setText("获取失败");
					} else if (issueListBean.getFlag() == -4) {
						// Flag -4 leaves this screen for MainActivity and -2 opens a dialog.
						// Neither updates the list or the hint text.
						pktenRoomPrimaryActivity.activityStack.backToMain(MainActivity.class, context);

					} else if (issueListBean.getFlag() == -2) {
                        showDownWireDialog();

					} else if (issueListBean.getFlag() == 1) { // 请求成功
						// 刷新开奖数据记录列表
						issueListBaseBeanList = issueListBean.getResult();
						// The list is replaced by the server's list, not merged, so each load
						// shows only the latest page.
						if (kaijiangListAdapter != null) {
							kaijiangListAdapter.setData(issueListBaseBeanList);

							kaijiangListAdapter.notifyDataSetChanged();
						}

						// getPreIssue() runs only after flag 1, whether or not the list has
						// entries.
						if (issueListBaseBeanList.size() > 0) {
							IssueListBaseBean model = issueListBaseBeanList.get(0);
							if (model != null) {
								diyitiaoqihao = model.getIssue();
								String realResult = model.getRealResult();
								// The comma-separated numbers become an addition, e.g. "3,5,8"
								// becomes "3 + 5 + 8".
								realResult = realResult.replace(",", " + ");

								String sumValue = model.getSumValue();
								String realWin = model.getRealWin();
								// With no sum value, diyitiaojieguo keeps its previous text while
								// diyitiaoqihao is already the new issue. The two can therefore
								// refer to different issues.
								if((sumValue == null)||("".equals(sumValue))) {
									LogUtils.e(TAG,"上期期号没有获取到");

								}else {
									// Example: realResult "3,5,8" with sumValue "16" gives "3 + 5
									// + 8 = 16  (" + realWin + ")".
									diyitiaojieguo = ""+realResult+" = "+sumValue+"  ("+realWin+")";
								}

							}
						}

						// 获取期号
						getPreIssue();

					} else { // 请求失败
						UiUtil.showToast(context, "" + issueListBean.getMsg());
						LogUtils.e(TAG, "获取最近10期开奖结果getNearlyIssueResultList():" + issueListBean.getMsg());
						tv_tishi.setText("获取失败");
					}

				} else { // 没有获取到新的数据
					LogUtils.e(TAG, "result:" + response);
					tv_tishi.setText("获取失败");


				}

			}

		});
	}

	// 获取彩种的所有玩法
	public void getPlaytList() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid); // 彩种id
		LogUtils.i(TAG, "获取彩种的所有玩法getPlaytList()-lotteryid:" + lotteryid);
		LogUtils.i(TAG, "URL:" + AppConstants.URL_GET_PLAYLIST);

		RequestNet.get(context, AppConstants.URL_GET_PLAYLIST, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);
			}

			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "彩种所有玩法result:" + response);
				if (response != null && (!"".equals(response))) { // 请求成功

					Gson gson = new Gson();
					PlayStyleBean playStyleBean = null;
					try {
						playStyleBean = gson.fromJson(response, PlayStyleBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}




				} else { // 没有获取到新的数据
					LogUtils.e(TAG, "result:" + response);
				}

			}

		});

	}





	// 获取彩种的所有玩法的pid
	// 根据每个位置的下标 取相应的pid（玩法id）
	private int getPlayStyleId(int index) {
		int playId = -1;


		//判断数据是否请求过去了
		if(playStyleBaseBeans == null || playStyleBaseBeans.size()==0){
			// When the play list is empty, this only starts a fetch and returns -1 at once.
			// Callers must treat -1 as "not ready yet" and ask again later.
			getPlaytList();
			LogUtils.e(TAG, "getPlayStyleId()-playStyleBaseBeans == null || playStyleBaseBeans.size() == 0");
			return playId;
		}else {
			if(playStyleBaseBeans == null || playStyleBaseBeans.size()==0){
				return playId;
			}

			// An index past the last entry also yields -1 instead of throwing.
			if(index > (playStyleBaseBeans.size()-1)){
				LogUtils.e(TAG, "getPlayStyleId()-下标越界！");
				return playId;
			}


			// 从集合中获取playStyleId等固定数据
			PlayStyleBaseBean model = playStyleBaseBeans.get(index);
			if (model == null) {
				LogUtils.e(TAG, "getPlayStyleId()-model == null");
				return playId;
			} else {
				playId = model.getId();
				LogUtils.e(TAG, "getPlayStyleId()-获取到了playId="+playId);
			}
		}

		LogUtils.e(TAG, "getPlayStyleId()-playId="+playId);
		return playId;
	}

	// 获取房间内投注的所有玩法和赔率信息
	private void getPlaytListRule(final int index,int playStyleID) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("playid", "" + playStyleID);
		map.put("roomid", "" + parentid);
		LogUtils.i(TAG, "playid:" + playStyleID);
		LogUtils.i(TAG, "roomid:" + parentid);
		LogUtils.i(TAG, "获取投注类型玩法URL:" + AppConstants.URL_GET_RULELIST);


		RequestNet.get(context, AppConstants.URL_GET_RULELIST, map, new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);
			}

			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "result:" + response);
				if (response != null && (!"".equals(response))) { // 请求成功

					Gson gson = new Gson();
					RuleBean ruleBean = null;
					try {
						ruleBean = gson.fromJson(response, RuleBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (ruleBean == null) {
						LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
					} else if (ruleBean.getFlag() == -4) {
						pktenRoomPrimaryActivity.activityStack.backToMain(MainActivity.class, context);

					} else if (ruleBean.getFlag() == 0) { // 请求失败
						UiUtil.showToast(context, "" + ruleBean.getMsg());
					}else if (ruleBean.getFlag() == -2) {
                        showDownWireDialog();

					}else if (ruleBean.getFlag() == -3) {
                        ShowFengjinDialog();


					} else if (ruleBean.getFlag() == 1) { // 请求成功

						// 根据每个位置的下表分不同的数据，存储到不同的集合中区。
						switch (index) {
							case 0: // 大小单双
								ruleBaseBeansDa = ruleBean.getResult();
								// 刷新数据
								if(daxiaodanSGridViewAdapter != null) {
									daxiaodanSGridViewAdapter.setData(ruleBaseBeansDa);
									daxiaodanSGridViewAdapter.notifyDataSetChanged();
								}
								if(ruleBaseBeansDa != null){
                                    // Results for a page the user is not viewing still refresh
                                    // that page's adapter, but they stop here. That way they
                                    // cannot overwrite roleId, Odds, roleName and playStyleId,
                                    // which must describe the bet on the visible page. The same
                                    // rule is kept in cases 1 and 2.
                                    if(mCurrentPager!=index){
                                        return;
                                    }

                                    RuleBaseBean modelDa ;

                                    // The saved scroll position may be past the end of the new
                                    // list. In that case the first entry is used and the grid
                                    // selection is reset to 0, so the highlighted cell matches the
                                    // stored bet fields.
                                    if(ruleBaseBeansDa.size()>daxiaoDSPosition){
                                        modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
                                    }else {
                                        modelDa = ruleBaseBeansDa.get(0);
                                        daxiaodanSGridViewAdapter.setSelection(0);
                                    }
                                    String winNumber = modelDa.getWinNumber();
                                    roleId = modelDa.getId()+"";
                                    Odds = modelDa.getOdds()+"";
                                    roleName = modelDa.getName();
									tv_introduce_daxiao.setText("中奖和值："+winNumber);
                                    playStyleId = modelDa.getPlayId();

								}

								break;
							case 1: // 猜数字
								ruleBaseBeansCai = ruleBean.getResult();
								// 刷新数据
								if(caishuziGridViewAdapter != null) {
									caishuziGridViewAdapter.setData(ruleBaseBeansCai);
									caishuziGridViewAdapter.notifyDataSetChanged();

									if(ruleBaseBeansCai != null){

                                        // Unlike case 0, the selected bet is only updated here
                                        // when the adapter exists.
                                        if(mCurrentPager!=index){
                                            return;
                                        }


                                        RuleBaseBean modelDa ;

                                        if(ruleBaseBeansCai.size()>caishuziPosition){
                                            modelDa = ruleBaseBeansCai.get(caishuziPosition);
                                        }else {
                                            modelDa = ruleBaseBeansCai.get(0);
                                            caishuziGridViewAdapter.setSelection(0);
                                        }
                                        String winNumber = modelDa.getWinNumber();
                                        roleId = modelDa.getId()+"";
                                        Odds = modelDa.getOdds()+"";
                                        roleName = modelDa.getName();
                                        tv_introduce_daxiao.setText("中奖和值："+winNumber);
                                        playStyleId = modelDa.getPlayId();
                                    }
								}

								break;
							case 2: // 特数玩法
								ruleBaseBeansTe = ruleBean.getResult();
								// 刷新数据
								if(teshuWanFGridViewAdapter != null) {
									teshuWanFGridViewAdapter.setData(ruleBaseBeansTe);
									teshuWanFGridViewAdapter.notifyDataSetChanged();
									if(ruleBaseBeansTe != null){
                                        if(mCurrentPager!=index){
                                            return;
                                        }


										RuleBaseBean modelDa ;

									     if(ruleBaseBeansTe.size()>teshuWFPosition){
                                            modelDa = ruleBaseBeansTe.get(teshuWFPosition);
                                         }else {
                                             modelDa = ruleBaseBeansTe.get(0);
                                             teshuWanFGridViewAdapter.setSelection(0);
                                         }
                                        String winNumber = modelDa.getWinNumber();
                                        roleId = modelDa.getId()+"";
                                        Odds = modelDa.getOdds()+"";
                                        roleName = modelDa.getName();
                                        tv_introduce_daxiao.setText("中奖和值："+winNumber);
                                        playStyleId = modelDa.getPlayId();
                                    }
                                }
								break;
							default:
								break;
						}

					}

				} else { // 没有获取到新的数据
					LogUtils.e(TAG, "result:" + response);
				}

			}

		});

	}






	/**
	 * 设置投注的按钮可不可以点
	 * @param enable
	 */
	private void setGoTouzhuBtnIsEnable(boolean enable) {
		// Enabling only changes the background. Disabling also calls RequestNet.cancelTag(context)
		// before the button is turned off.
		if(enable){
			btn_touzhu1.setBackgroundResource(R.drawable.btn_bg_touzhu1);
		}else {
			btn_touzhu1.setBackgroundResource(R.drawable.img_cjf_tk_touzhu_hui);
			RequestNet.cancelTag(context);
		}

		btn_touzhu1.setEnabled(enable);
	}

    private void goTouzhu(String roleId, String Odds, final String roleName,
                          final String touzhuJine, final int playStyleId) {
        // The field is cleared before validation; the amount being checked has already been passed
        // in as touzhuJine.
        if(edit_jine != null){
            edit_jine.setText("");
        }

        // Checks run in this order: betting closed, empty amount, single-bet range, balance. Each
        // rejection shows a dialog, calls setTouzhuBut and returns before any request is made.
        if (isKaijianging) {
            myDialog1.setMessage("已封盘，停止下注");
            myDialog1.show();
            // myDialog1 is shared, so each branch sets its own confirm listener, replacing the one
            // left by the previous message. Only this closed-betting branch re-enables
            // mGoTouZhuBut.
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
        }
        if ("".equals(touzhuJine)) {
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
        try {
            double touzhuJineD = Double.parseDouble(touzhuJine);
            LogUtils.e(TAG, "userAmount:" + userAmount);
            // The minimum is compared as a double, but the maximum compares truncated ints. With
            // singlebet 100, an amount of 100.9 passes because 100 > 100 is false. The messages
            // also show the limits truncated, so a minsinglebe of 9.5 is shown as 9.
            if (touzhuJineD < minsinglebe) {
                myDialog1.setMessage("单笔投注金额不能小于" + (int)minsinglebe + "元宝");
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
            } else if (((int)touzhuJineD )> ((int)singlebet)) {
                myDialog1.setMessage("单笔投注金额不能大于" + (int)singlebet + "元宝");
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
        } catch (Exception e) {
            setTouzhuBut();
            e.printStackTrace();
        }

        try {
            double touzhuJineD = Double.parseDouble(touzhuJine);
            double userAmountD = Double.parseDouble(userAmount);
            if (touzhuJineD > userAmountD) {
                LogUtils.e("" + TAG, "投注金额" + touzhuJineD);
                LogUtils.e("" + TAG, "用户余额" + userAmountD);
                // gentouDialog is closed so the top-up dialog does not sit on top of the bet
                // dialog.
                dialogyuECharge.show();
                if(gentouDialog != null && gentouDialog.isShowing()){
                    gentouDialog.dismiss();
                }
                dialogyuECharge.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

        // Values go through string concatenation, so a null roomId or currentIssue is sent as the
        // text "null" rather than left out. lotteryid is put as it is and may stay null.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lotteryid", lotteryid);// 彩种id
        map.put("memberid", "" + memberId); // 会员id
        map.put("playid", "" + playStyleId); // 玩法id
        map.put("ruleid", "" + roleId); // 角色id
        map.put("roomid", "" + roomId);

        map.put("issue", "" + currentIssue); // 投注期号
        map.put("Odds", "" + Odds); // 赔率
        map.put("buytype", "3"); // 购买方式

        // betstr joins name, role id, odds and amount with commas. roleName "X", roleId "3", Odds
        // "1.98" and amount "50" give "X,3,1.98,50".
        map.put("betstr", roleName + "," + roleId + "," + Odds + "," + touzhuJine); // 投注字符串

        map.put("money", "" + touzhuJine);

        RequestNet.get(context, AppConstants.URL_BETTING_ORDER, map,
                new StringCallback() {

                    // Both callbacks close the bet dialog, the bet popup and the keyboard, so the
                    // screen is reset whatever the outcome.
                    @Override
                    public void onError(Call call, Exception e) {
                        setTouzhuBut();
                        gentouDialog.dismiss();
                        if (popupWindowTouzhu != null && popupWindowTouzhu.isShowing()) {
                            popupWindowTouzhu.dismiss();
                        }
                        closeWindowSoftInput(edit_jine);
                        LogUtils.e(TAG, "获取失败,touzhu-result:" + e);

                    }

                    @Override
                    public void onResponse(String result) {
                        gentouDialog.dismiss();
                        setTouzhuBut();
                        if (popupWindowTouzhu != null && popupWindowTouzhu.isShowing()) {
                            popupWindowTouzhu.dismiss();
                        }
                        closeWindowSoftInput(edit_jine);
                        LogUtils.d(TAG, "result:" + result);
                        if (result == null || "".equals(result)) {
                            LogUtils.e(TAG, "result:" + result);
                            return;
                        }

                        Gson gson = new Gson();
                        TouzhuBean touzhuBean = null;
                        try {
                            touzhuBean = gson.fromJson(result, TouzhuBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (touzhuBean == null) {
                            LogUtils.e(TAG,
                                    "getCurrSecond-touzhuBean == null，获取失败");
                            return;
                        }

                        // Flags handled: -4 returns to MainActivity, 0 shows the server message,
                        // -2 and -3 open their dialogs, and 1 is a placed bet. Any other flag does
                        // nothing beyond the resets above.
                        if (touzhuBean.getFlag() == -4) {
                            activityStack.backToMain(MainActivity.class, context);
                            return;
                        }

                        // Flag 0 still carries a balance, so it is refreshed the same way as on
                        // success before the message is shown.
                        if(touzhuBean.getFlag() == 0){
                            // When leftmoney is absent, the previous userAmount is shown again. If
                            // it does not parse as a number, the label keeps its old text.
                            if (touzhuBean.getLeftmoney() != null) {
                                String result2 = touzhuBean.getLeftmoney();
                                LogUtils.d("获取成功", "投注接口返回的余额" + result2);
                                userAmount = result2;// 用户余额
                            }
                            try {
                                double userAmountD = Double.parseDouble(userAmount);

                                txt_money_left.setText(UiUtil.savePoint(
                                        userAmountD, 2));
                            } catch (NumberFormatException e2) {
                                e2.printStackTrace();
                            }
                            myDialog1.setMessage(touzhuBean
                                    .getMsg());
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

                        }

                        if (touzhuBean.getFlag() == -2) {
                            showDownWireDialog();
                            return;
                        } else if (touzhuBean.getFlag() == -3) {
                            ShowFengjinDialog();
                            return;

                        } else if (touzhuBean.getFlag() == 1) {// 投注成功
                            LogUtils.d(TAG, "投注成功");

                            if (touzhuBean.getLeftmoney() != null) {
                                String result2 = touzhuBean.getLeftmoney();
                                LogUtils.d("获取成功", "投注接口返回的余额" + result2);
                                userAmount = result2;// 用户余额
                            }
                            try {
                                double userAmountD = Double.parseDouble(userAmount);

                                txt_money_left.setText(UiUtil.savePoint(
                                        userAmountD, 2));
                            } catch (NumberFormatException e2) {
                                e2.printStackTrace();
                            }
                            String touzhuQihao = currentIssue;
                            String touzhuType = roleName;
                            String touzhujine = touzhuJine;
                            String touzhuPlayId = "" + playStyleId;
                            String touzhuOdds = ""+Odds;
                            String touzhuRoleId = "" + roleId;

                            String body = touzhuQihao + "@" + touzhuType + "@"
                                    + touzhujine + "@" + touzhuPlayId + "@"
                                    + touzhuOdds + "@" + touzhuRoleId + "@"
                                    + USERNAME;

                            LogUtils.i(TAG,
                                    "sendTouzhuToXmpp()-body:" + body);

                            // The entry is only appended to the local list and redrawn. comMsg 1
                            // is the same value history items get when they carry this user's
                            // nickname.
                            ChatMsgEntity item = new ChatMsgEntity();
                            item.setBody(body);
                            item.setMessagetype("2");
                            item.setMemberid(memberId);
                            item.setComMsg(1);
                            item.setNickname(nickName);
                            item.setPicurl(userLogo);
                            item.setSendtime("" + DateUtil.getNowTime());
                            item.setComMsg(1);

                            groupData.add(item);
                            isRepeatMsg = false;
                            item.setIsSendMsgRepeat(1);
                            refeshChatListView();
                        }

                    }
                });
    }

    private void getTopTenChats() {
        HashMap<String, String> map = new HashMap<String, String>();

        // History is requested ten entries per page, with page sent as it stands.
        map.put("pagesize", "" + 10);
        map.put("page", "" + page);
        map.put("roomid", "" + roomId);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ROOM_TOP_TEN_CHATS);
        RequestNet.get(context, AppConstants.URL_GET_ROOM_TOP_TEN_CHATS, map,
                new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e(TAG, "获取失败,getNextIssue-result:" + e);
                        // Both callbacks set isTopTen and connect only when there is no connection
                        // or it has dropped. This way a failed history load does not keep live
                        // chat from starting.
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
                        LogUtils.e(TAG, "十条聊天记录信息:" + result);
                        // The connection starts before the response is checked, so an empty or
                        // unparsable result still leads to a connection.
                        isTopTen = true;
                        if (connection == null) {
                            connectToXmpp();
                        } else {
                            if (!connection.isConnected()) {
                                connectToXmpp();
                            }
                        }

                        if (result == null || "".equals(result)) {
                            LogUtils.e(TAG, "result:" + result);
                            return;
                        }

                        Gson gson = new Gson();
                        ChatMsgModel topTenBean = null;

                        try {
                            topTenBean = gson.fromJson(result,
                                    ChatMsgModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (topTenBean == null) {
                            UiUtil.showToast(context, "获取失败");
                            return;
                        }

                        if (topTenBean.getFlag() == 0) {
                            UiUtil.showToast(context, ""
                                    + topTenBean.getMsg());
                            return;
                        }

                        if (topTenBean.getFlag() == -4) {
                            activityStack.backToMain(MainActivity.class, context);
                            return;
                        }

                        if (topTenBean.getFlag() == -2) {
                            showDownWireDialog();
                            return;
                        }

                        if (topTenBean.getFlag() == -3) {
                            ShowFengjinDialog();
                            return;
                        }

                        if (topTenBean.getFlag() == 1) {

                            ArrayList<ChatMsgEntity> data = topTenBean
                                    .getResult();
                            for (int i = 0; i < data.size(); i++) {
                                ChatMsgEntity item = data.get(i);
                                if (item != null) {

                                    String nickNameStr = item.getNickname();
                                    LogUtils.d(TAG, "nickNameStr:"
                                            + nickNameStr);

                                    // Own messages are recognised only by nickname equality, so a
                                    // message from another member with the same nickname is also
                                    // marked as own.
                                    if (nickNameStr.equals(nickName)) {
                                        item.setComMsg(1);
                                        item.setIsSendMsg(1);
                                    } else {
                                        item.setComMsg(0);
                                    }
                                    // Items are appended to groupData rather than replacing it, so
                                    // a later call for another page adds after what is already
                                    // shown.
                                    groupData.add(item);
                                }
                            }

                            if (groupchatMsgViewAdpater != null) {
                                groupchatMsgViewAdpater
                                        .setData(groupData);
                                groupchatMsgViewAdpater.setCount(groupData
                                        .size());
                                groupchatMsgViewAdpater
                                        .notifyDataSetChanged();
                                int adapterCount = groupchatMsgViewAdpater
                                        .getCount();
                                // Selecting the adapter count scrolls the list to its end, keeping
                                // the newest message in view.
                                list_group_chat.setSelection(adapterCount);
                                LogUtils.i(TAG,
                                        "getTopTenChats()-groupData.size():"
                                                + groupData.size());
                                LogUtils.i(
                                        TAG,
                                        "getTopTenChats()-adapterCount:"
                                                + adapterCount);
                            }

                        }
                    }
                });
    }
    private void getUserAmount() {
        // This placeholder stays on screen if the request fails, since onError does not touch the
        // label.
        txt_money_left.setText("获取中...");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("guid", "" + guid);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_USER_AMOUNT);
        RequestNet.get(context, AppConstants.URL_GET_USER_AMOUNT, map,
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
                            baseDataObject = gson.fromJson(result, BaseDataObject.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // baseDataObject is null here when the body is empty or not valid JSON;
                        // dealUserAmount receives it either way.
                        dealUserAmount(baseDataObject);
                    }
                });
    }

	private void initFace() {
		img_face.setBackgroundColor(0xffd3d3d3);
		img_emoji.setBackgroundColor(0x00000000);
		vp_emoji.setVisibility(View.GONE);
		viewPagerFace.setVisibility(View.VISIBLE);

		layoutDotsFace.removeAllViews();

		fragments = new ArrayList<FaceFragment>();
		int allSize = 0;

		List<FaceBean> allFaces;
		allFaces = FaceUtil.getFaceList(context, "face_default_string");
		if (allFaces != null) {
			// Each page holds at most 27 faces, and a partial remainder gets a page of its own.
			// For example, 60 faces give 60 / 27 = 2 full pages plus 6 left over, so 3 pages. A
			// null list gives 0 pages.
			if (allFaces.size() % 27 == 0) {// 27个表情一组
				allSize = allFaces.size() / 27;
			} else {
				allSize = (allFaces.size() / 27) + 1;
			}
		}
		for (int i = 0; i < allSize; i++) {
			List<FaceBean> pageFaces = new ArrayList<FaceBean>();
			int pagerCount = (i + 1) * 27;
			if (i == allSize - 1) {
				// The last page ends at the list size rather than at (i + 1) * 27, so a short
				// final page never reads past the end. With 60 faces the third page covers indexes
				// 54 to 59.
				pagerCount = allFaces.size();
			}
			List<FaceBean> tempList = allFaces.subList(i * 27, pagerCount);
			pageFaces.addAll(tempList);
			// Every page ends with a delete key, so a full page shows 28 cells. The
			// "[DELETE_ICON]" key tells the face handler to remove text instead of inserting it.
			FaceBean lastBean = new FaceBean();
			lastBean.setKey("[DELETE_ICON]");
			lastBean.setImageName("face_delete");
			pageFaces.add(lastBean);
			
			if (tempList != null && tempList.size() > 1) {
				FaceFragment faceFragment = new FaceFragment();
				
				faceFragment.setFaces(pageFaces);
				faceFragment.setHandler(faceHandler);
				// 每一个faceFragment界面
				fragments.add(faceFragment);
			}
			// 每一个表情集合提示底部小点
			layoutDotsFace.addView(createRadioButton());
		}
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		viewPagerFace.setAdapter(pagerAdapter);
		viewPagerFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) (layoutDotsFace.getChildAt(position))).setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		// The first dot starts checked to match the first page.
		RadioButton radioButton = ((RadioButton) layoutDotsFace.getChildAt(0));
		radioButton.setChecked(true);
	}

	private void initEmoji() {
		img_face.setBackgroundColor(0x00000000);
		img_emoji.setBackgroundColor(0xffd3d3d3);
		viewPagerFace.setVisibility(View.GONE);
		vp_emoji.setVisibility(View.VISIBLE);

		layoutDotsFace.removeAllViews();

		emojifragments = new ArrayList<EmojiFragment>();
		List<FaceBean> allFaces = FaceUtil.getFaceList(context, "xiaozhu_default_string");
		int allSize = allFaces.size();
		LogUtils.i(TAG, "allSize"+allSize);
		
		// 每8个动态表情一页
		List<FaceBean> tempList = new ArrayList<FaceBean>();
		// Pages of 8 are cut whenever the buffer fills or the last face is reached. For example,
		// 20 faces give pages of 8, 8 and 4. An empty list makes no pages.
		for (int i = 0; i < allFaces.size(); i++) {
			tempList.add(allFaces.get(i));
			if (tempList.size() == 8 || i== allFaces.size()-1) {
				EmojiFragment fragment = new EmojiFragment();
				fragment.setFaces(tempList);
				fragment.setHandler(emojiHandler);
				emojifragments.add(fragment);
				LogUtils.i(TAG, "创建一个图片gradview="+tempList.size());
				// A new buffer is started because the fragment keeps the list it was given, and
				// reusing it would change that page.
				tempList = new ArrayList<FaceBean>();
			}
		}
		
		
		EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(getSupportFragmentManager());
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
		// Sending stops before anything is built when there is no network or the user is banned.
		// State 1 is the ban value loaded by getUserNobibiState.
		if (!CustomApplication.app.isNetConnect) {
			UiUtil.showToast(context, "请检查您的网络");
			return;
		}

		if (1 == userNoBibiState) {
			UiUtil.showToast(context, "您已被禁言");
			return;
		}
		
		// The group chat is addressed as roomId@HOST. Message type "3" is set both as a field and
		// as a body entry.
		org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST,
				org.jivesoftware.smack.packet.Message.Type.groupchat);
		msg.setMessagetype("3");
		msg.setMemberid(memberId+"");
		msg.setRoomid(roomId);
		msg.setMessagedirect("1");
		msg.setBody(key);
		msg.setFrom(USERNAME + "@" + HOST);
		msg.addBody("messagetype", "3");
		try {
			//连接为空时提示用户重连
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
				// The list is updated locally after a successful send, so the sender sees the
				// message without waiting for the server to echo it.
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
				//刷新消息列表
				refeshChatListView();
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "发送失败");
			e.printStackTrace();
		}
	}
	/**
	 * 创建水平滑动的标签
	 */
	private RadioButton createRadioButton() {
		RadioButton button = new RadioButton(this);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(20, 20);
		params.rightMargin = 5;
		button.setLayoutParams(params);
		button.setButtonDrawable(new BitmapDrawable());
		button.setBackgroundResource(R.drawable.selector_radiobuton);
		return button;
	}
	/**
	 * 删一个表情
	 */
	private void deleOneString() {
		int edittextCursor = edit_shuru.getSelectionStart();
		Editable editable = edit_shuru.getText();
		// Only the text before the cursor is inspected. If it ends in "]", everything back to the
		// last "[" is removed as one face token. For example, "ab[smile]" with the cursor at 9
		// becomes "ab".
		String tempString = edit_shuru
				.getText().toString().substring(0,edittextCursor);
		int end = tempString.lastIndexOf("]");
		if(end == edittextCursor -1 ){
			int start = tempString.lastIndexOf("[");
			if(start != -1){
				editable.delete(start, edittextCursor);
			}else{
				//删一个字符
				if(edittextCursor != 0)
				editable.delete(edittextCursor - 1, edittextCursor);
			}
		}else{
			//删一般字符
			if(edittextCursor != 0)
			editable.delete(edittextCursor - 1, edittextCursor);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open face panel and consumes the key. Otherwise it returns
			// false, so the default back handling also runs.
			if (lin_face2.getVisibility() == View.VISIBLE){
				lin_face2.setVisibility(View.GONE);
				return true;
			}else{
				CustomApplication.app.finishActivity(this);
				return false;
			}
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	
	private void disConnectionToXmpp() {
		try {
			if (connection != null) {
				connection.disconnect();
			}
			// Clearing the field makes a later sendMsg take the reconnect path.
			connection = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void getUserNobibiState() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", ""+memberId);
		LogUtils.d(TAG, "获取用户禁言状态URL:" + AppConstants.URL_GET_NOWORD_USER_STATE);
		RequestNet.get(context, AppConstants.URL_GET_NOWORD_USER_STATE,
				map, new StringCallback() {
					
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "result:" + response);
						Gson gson = new Gson();
						NobibiBean nobibiBean =null;
						try {
							
							nobibiBean = gson.fromJson(response,
									NobibiBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// An unparsable response leaves the bean null, and the reply is ignored.
						if(nobibiBean!=null){
							// Flags map as follows: -4 returns to the main screen, 0 shows the
							// server message, -2 and -3 show their dialogs, and 1 carries the ban
							// state.
							if(nobibiBean.getFlag()==-4){
								activityStack.backToMain(MainActivity.class,context);
							} else if(nobibiBean.getFlag()==0){
									UiUtil.showToast(context, nobibiBean.getMsg()+"");
									
							} else if(nobibiBean.getFlag()==-2){
								showDownWireDialog();
									
							} else if(nobibiBean.getFlag()==-3){
								ShowFengjinDialog();
								
							} else if(nobibiBean.getFlag()==1){
								LogUtils.i(TAG, "获取禁言状态成功");
								NobibiBaseModel model = nobibiBean.getResult();
								// A null result keeps the previously loaded ban state.
								if(model==null){
									LogUtils.e(TAG, "获取禁言状态model==null");
								}else{
									userNoBibiState = model.getState();
									userNoBibireason = model.getReason();
									userNoBibiEndTime = model.getEndtime();
								}
								
								LogUtils.i(TAG, "userNoBibiState:"+userNoBibiState);
								LogUtils.i(TAG, "reason:"+userNoBibireason);
								LogUtils.i(TAG, "userNoBibiEndTime:"+userNoBibiEndTime);
								
							}
						}
						
					}
					
					@Override
					public void onError(Call call, Exception e) {
						// On failure userNoBibiState keeps its earlier value.
						LogUtils.e(TAG, "获取禁言状态失败,getUserNobibiState-result:"+e);
						
					}
				});
		
	}

	/**
	 * 封禁账号
	 * @param itemChatMsgEntity
	 */
	private void fengJinUserCount(final ChatMsgEntity itemChatMsgEntity) {
		// With a null entity the request is still sent, with -1 as the target member.
		int banMemberid = -1;
		String banUserNickName = "";
		if(itemChatMsgEntity!=null){
			banMemberid = itemChatMsgEntity.getMemberid();
			banUserNickName = itemChatMsgEntity.getNickname();
		}else{
			LogUtils.e(TAG, "封禁账号itemChatMsgEntity == null");
		}
		
		// bodyStr is set before the request and read by the code that reports the ban.
		bodyStr = banUserNickName+",已被房间管理员封禁账号";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", ""+memberId);
		map.put("banMemberid", ""+banMemberid);
		map.put("banType", "");
		/**
		 * 封禁状态，3为封禁账号
		 */
		map.put("state", "3");
		
		LogUtils.d(TAG, "封禁账号URL:" + AppConstants.URL_ROOM_SETROOMNOWORD);
		RequestNet.get(context, AppConstants.URL_ROOM_SETROOMNOWORD,
				map, new StringCallback() {
					
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "result:" + response);
						Gson gson = new Gson();
						BaseDataObject baseDataObject =null;
						try {
							baseDataObject = gson.fromJson(response,
							 BaseDataObject.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(baseDataObject!=null){
							if(baseDataObject.getFlag()==-4){
								activityStack.backToMain(MainActivity.class,context);
							}else if(baseDataObject.getFlag()==0){
								UiUtil.showToast(context, baseDataObject.getMsg()+"");
							} else if(baseDataObject.getFlag()==-2){
								showDownWireDialog();
							} else if(baseDataObject.getFlag()==-3){
								ShowFengjinDialog();
							} else if(baseDataObject.getFlag()==1){
								LogUtils.i(TAG, "封禁账号成功");
								UiUtil.showToast(context, "封禁账号成功");
								// The ban notice is sent and the dialog closed only after the
								// server confirms with flag 1.
								sendNobibiMsg(itemChatMsgEntity);
								if(myDialogForbidBibi!=null)
								myDialogForbidBibi.dismiss();
							}
							
						}
					}
					
					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "封禁账号失败,setUserNobibiState-result:"+e);
						
					}
				});
	}

	/**
	 * Emoji表情适配器
	 * 
	 * 
	 */
	private class EmojiPagerAdapter extends FragmentPagerAdapter {

		public EmojiPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages, like the other adapter.
			return emojifragments == null ? 0 : emojifragments.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as changed makes the pager rebuild its pages after
			// notifyDataSetChanged, so a replaced emojifragments list shows up.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			return emojifragments.get(position);
		}

	}

	/**
	 * 表情的ViewPager适配器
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
     * Asks the server to ban the chosen chat member with the type and reason from
     * myDialogForbidBibi. The ban message is sent and the dialog closed only when the reply flag
     * is 1.
     */
    private void setUserNobibiState(final ChatMsgEntity itemChatMsgEntity) {
        String banMemberid = "";
        int banForbidBibiType = -1;// 0--1小时  1--1天  2--1个月    3--1年
        String banUserNickName = "";
        // With a null entity, banMemberid stays empty and the nickname stays empty, but the
        // request is still sent.
        if (itemChatMsgEntity != null) {
            banMemberid = itemChatMsgEntity.getMemberid() + "";
            banUserNickName = itemChatMsgEntity.getNickname();
        } else {
            LogUtils.e(TAG, "itemChatMsgEntity == null");
        }

        // Without the dialog, banForbidBibiType stays -1, so jinyanTime stays empty and "-1" goes
        // out as banType.
        if (myDialogForbidBibi != null) {
            banForbidBibiType = myDialogForbidBibi.getForbidBibiType();
            banForbidReason = myDialogForbidBibi.getForbidBibiReason();
            LogUtils.i(TAG, "forbidBibiType:" + banForbidBibiType);
            LogUtils.i(TAG, "forbidReason:" + banForbidReason);
        } else {
            LogUtils.e(TAG, "myDialogForbidBibi == null");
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
        // Only an exactly empty reason becomes "无"; a null reason is left as it is.
        if ("".equals(banForbidReason)) {
            banForbidReason = "无";
        }

        //设置消息体
        bodyStr = banUserNickName + "，已被房间管理员禁言，时长" + jinyanTime + "，禁言理由：" + banForbidReason;

        HashMap<String, String> map = new HashMap<>();

        map.put("memberid", memberId + "");
        map.put("banMemberid", banMemberid + "");

        map.put("banType", banForbidBibiType + "");
        map.put("reason", banForbidReason + "");
        map.put("state", "1");
        // 执行请求——获取数据，并在成功后发送禁言消息
        LogUtils.d(TAG, "URL:" + AppConstants.URL_ROOM_SETROOMNOWORD);
        RequestNet.get(context, AppConstants.URL_ROOM_SETROOMNOWORD, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

                LogUtils.e(TAG, "禁言失败,setUserNobibiState-result:" + e);
            }

            @Override
            public void onResponse(String result) {
                LogUtils.d(TAG, "result:" + result);
                if (!result.isEmpty()) {
                    Gson gson = new Gson();
                    BaseDataObject baseDataObject = null;
                    // A reply that fails to parse leaves baseDataObject null, and the response is
                    // then ignored.
                    try {
                        baseDataObject = gson.fromJson(result, BaseDataObject.class);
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

                            LogUtils.i(TAG, "禁言成功");
                            UiUtil.showToast(context, "禁言成功");

                            // The ban notice goes out only after the server has confirmed the ban.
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

    @Override
    protected void onResume() {
        super.onResume();

        LogUtils.i(TAG, "onResume()");
        // The flag is set before mXmppThread is posted, and that post waits mConnectTime ms.
        mIsRunXmpp = true;
        if (mXmppHandler != null) {
            mXmppHandler.postDelayed(mXmppThread, mConnectTime);
        }

        get4();

        //跳过来的 要刷新绘制马啊
        getNearlyIssueResultList();

        getPreProfitAndLoseMoney();
        //获取用户禁言状态
        getUserNobibiState();


        // XMPP is connected only for isTopTen, and only when there is no connection or it has
        // dropped.
        if (isTopTen) {
            if (connection == null) {
                connectToXmpp();
            } else if (!connection.isConnected())
                connectToXmpp();
        }

        if (isDebug) {

            handlerTest.sendEmptyMessageDelayed(0, 1000);

        }
        // If the previous-issue line still shows the default placeholder, the result list is
        // requested a second time.
        String jieguo = txt_pre_issue_no.getText().toString().trim();
        String moren = "? + ? + ? = ?  (类型)";
        if (moren.equals(jieguo)) {
            getNearlyIssueResultList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only the flag is cleared here; posted mXmppThread callbacks are removed in onDestroy.
        mIsRunXmpp = false;

        closeWindowSoftInput(edit_shuru);

    }

    /**
     * 获取不整体影响的刷新数据
     */
    private void get4() {

        showLoadingDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("guid", guid + "");
        map.put("roomid", parentid + "");
        map.put("lotteryid", lotteryid + "");

        LogUtils.d(TAG, "URL:" + AppConstants.URL_GETTOTALINFO);

        RequestNet.get(context, AppConstants.URL_GETTOTALINFO, map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {

                dismissLoadingDialog();
                LogUtils.e(TAG, "获取失败,get4-result:" + e);
            }

            @Override
            public void onResponse(String result) {

                LogUtils.e(TAG, "result:" + result);
                dismissLoadingDialog();

                Gson gson = new Gson();
                GetTotalInfoBean getTotalInfoBean = null;
                try {
                    getTotalInfoBean = gson.fromJson(result, GetTotalInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getTotalInfoBean != null) {
                    // Flag 0 is accepted with no action and no toast.
                    if (getTotalInfoBean.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);
                    } else if (getTotalInfoBean.getFlag() == 0) {

                    } else if (getTotalInfoBean.getFlag() == -2) {
                        showDownWireDialog();
                    } else if (getTotalInfoBean.getFlag() == -3) {
                        ShowFengjinDialog();
                    } else if (getTotalInfoBean.getFlag() == 1) {
                        LogUtils.e(TAG, "getTotalInfoBean.getFlag() == 1");

                        // myGrade is stored before the four parts are applied, in this order.
                        myGrade = getTotalInfoBean.getUsergrade();
                        IssueBean getnowPreIssue = getTotalInfoBean.getGetCurrentIssue();
                        dealNowPreData(getnowPreIssue);
                        IssueBean getPreIssue = getTotalInfoBean.getGetPreIssue();
                        dealPreDate(getPreIssue);
                        BaseDataObject getUserAmount = getTotalInfoBean.getGetUserAmount();
                        dealUserAmount(getUserAmount);
                        PlayStyleBean playtypelist = getTotalInfoBean.getPlaytypelist();
                        dealPkPeiLv(playtypelist);

                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Teardown order is XMPP, timers, the receiver, handler callbacks, views, then bitmaps.
        // The views are stopped before the bitmaps they may use are recycled.
        super.onDestroy();

        disConnectionToXmpp();

        if (timer != null) {

            // A cancelled Timer cannot schedule again, so the field is cleared.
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

        // receiverNet is non-null only if registerNetReceiver ran; that method is its one
        // registration.
        if (receiverNet != null) {
            unregisterReceiver(receiverNet);
        } else {
            LogUtils.e(TAG, "onDestroy(),网络监听注销失败");
        }

        if (mXmppHandler != null) {
            mXmppHandler.removeCallbacks(mXmppThread);
        }
        mIsRunXmpp = false;

        mChangjinView.stopPlay();
        mPaoDaoView.stopPlay();
        //pk10专属
        mCardView.cancleAll();
        mCardView2.cancleAll();
        mCardView3.cancleAll();
        mCardView4.cancleAll();
        mCardView5.cancleAll();
        mCardView6.cancleAll();
        mCardView7.cancleAll();
        mCardView8.cancleAll();
        mCardView9.cancleAll();
        mCardView10.cancleAll();

        // Every slot of each array below must hold a bitmap by now, since each entry is recycled
        // without a null check.
        mLastBitmap.recycle();
        for (int i = 0; i < mfireBitmaps.length; i++) {
            mfireBitmaps[i].recycle();
        }

        for (int i = 0; i < mQiLiuBitmaps.length; i++) {
            mQiLiuBitmaps[i].recycle();
        }

        for (int i = 0; i < mBitmap1.length; i++) {
            mBitmap1[i].recycle();
        }
        for (int i = 0; i < mBitmap2.length; i++) {
            mBitmap2[i].recycle();
        }
        for (int i = 0; i < mBitmap3.length; i++) {
            mBitmap3[i].recycle();
        }
        for (int i = 0; i < mBitmap4.length; i++) {
            mBitmap4[i].recycle();
        }
        for (int i = 0; i < mBitmap5.length; i++) {
            mBitmap5[i].recycle();
        }
        for (int i = 0; i < mBitmap6.length; i++) {
            mBitmap6[i].recycle();
        }
        for (int i = 0; i < mBitmap7.length; i++) {
            mBitmap7[i].recycle();
        }
        for (int i = 0; i < mBitmap8.length; i++) {
            mBitmap8[i].recycle();
        }
        for (int i = 0; i < mBitmap9.length; i++) {
            mBitmap9[i].recycle();
        }
        for (int i = 0; i < mBitmap10.length; i++) {
            mBitmap10[i].recycle();
        }
        mPaoDaoBitmap.recycle();
        mChangJingBitmap.recycle();
    }

    /**
     * Compares the server clock with the ban end time, both in whole seconds. serverDate is in
     * milliseconds and is divided by 1000; userNoBibiEndTime is parsed as seconds. For example,
     * 5,000,999 ms becomes 5000 s, so an end time of "5001" gives state 1 and "5000" gives state
     * 0. A non-numeric end time leaves userNoBibiState unchanged.
     */
    private void setNobibiStateByServerTime() {
        if (userNoBibiEndTime != null) {
            long serverTime;
            try {
                serverTime = serverDate.getTime() / 1000;
                long nobibiEndTime = Long.parseLong(userNoBibiEndTime);
                LogUtils.i(TAG, "serverTime:" + serverTime);
                LogUtils.i(TAG, "nobibiEndTime:" + nobibiEndTime);

                // Strictly less than, so the ban is over at the exact end second.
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
     * 注册广播
     */
    private void registerNetReceiver() {

        receiverNet = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 网络改变
        // The receiver is created and registered here and unregistered in onDestroy.
        filter.setPriority(1000);
        registerReceiver(receiverNet, filter);

        LogUtils.d(TAG, "【聊天室-网络监听】广播已经注册");
    }

    /**
     * 刷新聊天列表
     */
    public void updateChatListIcon() {
        // The check and post may run on any thread; post runs notifyDataSetChanged on the UI
        // thread.
        if ((list_group_chat != null) && groupchatMsgViewAdpater != null) {
            list_group_chat.post(new Runnable() {
                @Override
                public void run() {
                    groupchatMsgViewAdpater.notifyDataSetChanged();
                }
            });
        }

    }

	class CurrentIssueTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's background thread, so it only posts message 0 to
			// handlerCurrentIssue and touches no views itself.
			handlerCurrentIssue.sendEmptyMessage(0);
		}
	}

	/**
	 * Handles one current-issue response. Flag -4 returns to the main screen; otherwise the sale
	 * window is checked against the server's time rather than the device clock, and then flag 0,
	 * -2, -3 or 1 picks the view state.
	 */
	public void dealNowPreData(IssueBean issue) {
		if (null == issue) {
			UiUtil.showToast(context, "获取失败");
		} else {
			if (issue.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else {
				IssueBaseBean issueNow = issue.getResult();
				String currentServerTime = issue.getCurtime();
				LogUtils.i(TAG, "currentServerTime:" + currentServerTime);

				serverDate = DateUtil.getDateFromTimeString(currentServerTime,
						"yyyy-MM-dd HH:mm:ss");
				// Called after serverDate is assigned, so it sees this response's time.
				setNobibiStateByServerTime();
				// 从服务器时间中提取年月日
				String today = currentServerTime.substring(0, 11);

				if ("1".equals(lotteryid)) {

					tv_game_time.setText("本游戏开售时间为09：00-23：55");
					Date beginTime = DateUtil.getDateFromTimeString(today
							+ "09:00:00", "yyyy-MM-dd HH:mm:ss");
					Date endTime = DateUtil.getDateFromTimeString(today
							+ "23:55:00", "yyyy-MM-dd HH:mm:ss");
					isInDate = DateUtil.isInDate(serverDate, beginTime, endTime);
					LogUtils.e(TAG, "lotteryid=1,isInDate:" + isInDate);
				} else if ("2".equals(lotteryid)) {

					tv_game_time.setText("本游戏开售时间为00：00-09：00");
					Date beginTime = DateUtil.getDateFromTimeString(today
							+ "00:00:00", "yyyy-MM-dd HH:mm:ss");
					Date endTime = DateUtil.getDateFromTimeString(today
							+ "23:59:59", "yyyy-MM-dd HH:mm:ss");
					isInDate = DateUtil.isInDate(serverDate, beginTime, endTime);
					LogUtils.e(TAG, "lotteryid=2,isInDate:" + isInDate);
				} else if ("3".equals(lotteryid)) {
					// Lottery 3 has no fixed window here. Under flag 0 its pause window comes from
					// opentime/endtime further down.
					isInDate = true;
					LogUtils.e(TAG, "lotteryid=3,isInDate:" + isInDate);
				} else if ("4".equals(lotteryid)) {

					tv_game_time.setText("本游戏开售时间为09：02-23：52");
					Date beginTime = DateUtil.getDateFromTimeString(today
							+ "09:02:00", "yyyy-MM-dd HH:mm:ss");
					Date endTime = DateUtil.getDateFromTimeString(today
							+ "23:57:00", "yyyy-MM-dd HH:mm:ss");
					isInDate = DateUtil.isInDate(serverDate, beginTime, endTime);
					LogUtils.e(TAG, "lotteryid=3,isInDate:" + isInDate);
				}

				if (isInDate) {
					tv_game_time.setVisibility(View.GONE);
					lin_0.setVisibility(View.VISIBLE);
				} else {
					tv_game_time.setVisibility(View.VISIBLE);
					lin_0.setVisibility(View.GONE);
					// 不在开售时间内

					if ("1".equals(lotteryid)) {
						// The stop-sale message goes out only while tingshouisShowing is true, and
						// clearing it keeps later polls from sending it again.
						if (tingshouisShowing) {
							String yanshiMsg = "各位老板，本游戏现处于停售时间段，想要继续娱乐的老板请到隔壁加拿大28房间娱乐！！！";
							yanshi1sSend(yanshiMsg);
							tingshouisShowing = false;
						}
					}

				}

				if (issue.getFlag() == 0) {
					if ("3".equals(lotteryid)) {
						// Assumes opentime and endtime come as HH:mm:ss. From here isInDate is
						// true while inside the pause window.
						Date beginTime = DateUtil.getDateFromTimeString(today
								+ issue.getOpentime(), "yyyy-MM-dd HH:mm:ss");
						Date endTime = DateUtil.getDateFromTimeString(today
								+ issue.getEndtime(), "yyyy-MM-dd HH:mm:ss");

						isInDate = DateUtil.isInDate(serverDate, beginTime,
								endTime);

						LogUtils.e(TAG, "isInDate:" + isInDate);
						if (isInDate) {
							// 在休停时间内
							tv_begin_time.setText("开售时间"
									+ issue.getDescription());
							tv_begin_time.setVisibility(View.VISIBLE);
							txt_current_issue.setText("?");
							ll_jiezhi.setVisibility(View.GONE);
							txt_time_left.setText("已停售...");

							if (tingshouisShowing) {
								String yanshiMsg = "各位老板，本游戏每天在本时间段内需要进行服务器维护，暂停销售，再次开售时间"
										+ issue.getDescription()
										+ "，想继续娱乐的老板请耐心等待或到隔壁的北京 28 房间娱乐！！！";
								yanshi1sSend(yanshiMsg);
								tingshouisShowing = false;
							}
						}
					}
				} else if (issue.getFlag() == -2) {
					showDownWireDialog();
				} else if (issue.getFlag() == -3) {
					ShowFengjinDialog();
				} else if (issue.getFlag() == 1) {
					LogUtils.e(TAG, "issueBean.getFlag() == 1");
					if (issue.getIssale() == 1) {
						LogUtils.e(TAG, "issueBean.getIssale() == 1");
						if ("-1".equals(issue.getStatus())) {
							LogUtils.e(TAG, "-1.equals(issueBean.getStatus())");
							txt_time_left.setText("已停售...");
						} else {
							if (null != issueNow) {
								// The (int) casts make limits below 1 count as zero, so nothing is
								// scheduled until the room rules have loaded.
								if (0 != (int) minsinglebe
										&& 0 != (int) singlebet
										&& 0 != (int) sumbet) {
									// 可以获取到 单注 总注等限制
									currentIssue = issueNow.getIssue();

									txt_current_issue
											.setText(currentIssue);

									if ("1".equals(lotteryid) || "2".equals(lotteryid)) {
										// Example: second 90 gives 90 + 2 - 30 = 62 seconds left.
										// thirtySecond is 30, or the remaining seconds when they
										// are 30 or fewer.
										timeLeft = (issue.getSecond() + 2)
												- (30);
										thirtySecond = 30;
										if (issue.getSecond() <= 30) {
											thirtySecond = issue.getSecond();
										}

										if (null != timer) {
											// The old task is cancelled first so only one task
											// posts each second. A new instance is needed because
											// a TimerTask cannot be scheduled twice, and a
											// cancelled timer would throw here.
											if (null != currentIssueTimerTask) {
												currentIssueTimerTask.cancel();
												LogUtils.e(TAG, "取消获取当前期任务：剩余时间"
														+ timeLeft);
												currentIssueTimerTask = null;
											}

											currentIssueTimerTask = new CurrentIssueTimerTask();// 生成计算剩余时间的Task
											timer.scheduleAtFixedRate(
													currentIssueTimerTask, 0,
													1000);

											LogUtils.e(TAG, "执行获取当前期任务：剩余时间"
													+ timeLeft);

											if (isInDate && timeLeft > 0) {
												String yanshiMsg = "【"
														+ currentIssue
														+ "期】单注"
														+ (int) minsinglebe
														+ "起， " + (int) singlebet
														+ "封顶，总注"
														+ (int) sumbet
														+ "封顶<br>★★现在可以开始下注★★";
												// The bet-open announcement is sent once and stays
												// suppressed while touzhuisShowing is set.
												if (!touzhuisShowing) {
													yanshi1sSend(yanshiMsg);
													touzhuisShowing = true;
												}
											} else {
												LogUtils.d(TAG, "已停售");
											}
										}
									} else if ("3".equals(lotteryid)) {
										// Same rule with a 15-second window: second 40 gives 40 +
										// 2 - 15 = 27.
										timeLeft = (issue.getSecond() + 2)
												- (15);
										thirtySecond = 15;
										if (issue.getSecond() <= 15) {
											thirtySecond = issue.getSecond();
										}

										if (null != timer) {
											if (null != currentIssueTimerTask) {
												currentIssueTimerTask.cancel();
												LogUtils.e(TAG, "取消获取当前期任务：剩余时间"
														+ timeLeft);
												currentIssueTimerTask = null;
											}

											currentIssueTimerTask = new CurrentIssueTimerTask();// 生成计算剩余时间的Task
											timer.scheduleAtFixedRate(
													currentIssueTimerTask, 0,
													1000);

											LogUtils.e(TAG, "执行获取当前期任务：剩余时间"
													+ timeLeft);

											if (isInDate && timeLeft > 0) {
												String yanshiMsg = "【"
														+ currentIssue
														+ "期】单注"
														+ (int) minsinglebe
														+ "起， " + (int) singlebet
														+ "封顶，总注"
														+ (int) sumbet
														+ "封顶<br>★★现在可以开始下注★★";
												// Lotteries 3 and 4 share jianadatouzhuisShowing, so
												// an announcement from either suppresses the
												// other's.
												if (!jianadatouzhuisShowing) {
													yanshi1sSend(yanshiMsg);
													jianadatouzhuisShowing = true;
												}
											}
										}
									} else if ("4".equals(lotteryid)) {
										timeLeft = (issue.getSecond() + 2)
												- (30);
										thirtySecond = 30;
										if (issue.getSecond() <= 30) {
											thirtySecond = issue.getSecond();
										}

										if (null != timer) {
											if (null != currentIssueTimerTask) {
												currentIssueTimerTask.cancel();
												LogUtils.e(TAG, "取消获取当前期任务：剩余时间"
														+ timeLeft);
												currentIssueTimerTask = null;
											}

											currentIssueTimerTask = new CurrentIssueTimerTask();// 生成计算剩余时间的Task
											timer.scheduleAtFixedRate(
													currentIssueTimerTask, 0,
													1000);

											LogUtils.e(TAG, "执行获取当前期任务：剩余时间"
													+ timeLeft);

											if (isInDate && timeLeft > 0) {
												String yanshiMsg = "【"
														+ currentIssue
														+ "期】单注"
														+ (int) minsinglebe
														+ "起， " + (int) singlebet
														+ "封顶，总注"
														+ (int) sumbet
														+ "封顶<br>★★现在可以开始下注★★";
												if (!jianadatouzhuisShowing) {
													yanshi1sSend(yanshiMsg);
													jianadatouzhuisShowing = true;
												}
											}
										}
									}

									Log.d(TAG, "the issue last time:"
											+ timeLeft);

								} else {
									LogUtils.e(TAG,
											"获取房间投注限制 暂未获取到数据 getRoomRule()");
								}
							}
						}
					} else if (issue.getIssale() == 0) {
						txt_time_left.setText("维护中...");
					}
				}
			}
		}
	}

	@Override
	public void onStop() {
		// Clearing this keeps dealPreDate from starting the finishing animation after the screen
		// is no longer visible.
		mIsRunXmpp = false;
		super.onStop();
	}

	@SuppressWarnings("deprecation")
	private void dealPreDate(IssueBean object) {
		// A null response leads to another getPreIssue call.
		if (object == null) {
			getPreIssue();
			LogUtils.e(TAG, "获取失败");
		} else {
			// The same flag handling is used in every response handler here: -4 returns to
			// MainActivity, -2 and -3 open their dialogs, and 1 carries data.
			if (object.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else if (object.getFlag() == 0) {
				mPkPreQiTv.setText("获取中...");
			} else if (object.getFlag() == -2) {
				showDownWireDialog();
			} else if (object.getFlag() == -3) {
				ShowFengjinDialog();
			} else {
				IssueBaseBean resultBaseBean = object.getResult();
				String resultTIME = "";
				if (object.getFlag() == 1 && resultBaseBean != null) {
					String realWin = object.getRealWin();
					// 期数
					preIssue = resultBaseBean.getIssue();
					mPkPreQiTv.setText("上期" + preIssue + "期");
					txt_pre_issue.setText("" + preIssue);
					// 开奖时间
					String resultTime = resultBaseBean.getResult_Time();
					LogUtils.i(TAG, "resultTime:" + resultTime);
					if (resultTime != null && !"".equals(resultTime)) {
						// Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" time are the hour and
						// minute, e.g. "12:34". A time shorter than 16 characters throws here.
						resultTIME = resultTime.substring(11, 16);
						LogUtils.i(TAG, "resultTIME:" + resultTIME);
					}
					// 开奖号码
					String realResult = resultBaseBean.getRealResult();
					if (realResult != null && !realResult.equals("")
							&& !realResult.equals("null")) {
						String zercenttemp = resultBaseBean.getRYRealWin();
						String hunewzercent = resultBaseBean.getTigerRealWin();
						String[] ss1 = zercenttemp.split(" ");
						String[] ss2 = hunewzercent.split(" ");
						// The result must hold at least ten comma-separated numbers, each from 1
						// to 10. ss1 needs three space-separated parts and ss2 needs five, or the
						// lookups below throw.
						String[] sss = realResult.split(",");

						// While betting is closed, the shown draw is left untouched. The next
						// issue and time below are still updated.
						if (!isKaijianging) {
							mtv1.setText(sss[0]);
							mtv2.setText(sss[1]);
							mtv3.setText(sss[2]);
							mtv4.setText(sss[3]);
							mtv5.setText(sss[4]);
							mtv6.setText(sss[5]);
							mtv7.setText(sss[6]);
							mtv8.setText(sss[7]);
							mtv9.setText(sss[8]);
							mtv10.setText(sss[9]);

							// Each number n picks color[n - 1], e.g. "3" gives that box the no3
							// color. A value outside 1..10 throws ArrayIndexOutOfBoundsException,
							// and a non-number throws NumberFormatException.
							int posA = Integer.valueOf(sss[0]);
							int posB = Integer.valueOf(sss[1]);
							int posC = Integer.valueOf(sss[2]);
							int posD = Integer.valueOf(sss[3]);
							int posE = Integer.valueOf(sss[4]);
							int posF = Integer.valueOf(sss[5]);
							int posG = Integer.valueOf(sss[6]);
							int posH = Integer.valueOf(sss[7]);
							int posI = Integer.valueOf(sss[8]);
							int posJ = Integer.valueOf(sss[9]);

							mtv1.setBackgroundColor(getResources().getColor(
									color[posA - 1]));
							mtv2.setBackgroundColor(getResources().getColor(
									color[posB - 1]));
							mtv3.setBackgroundColor(getResources().getColor(
									color[posC - 1]));
							mtv4.setBackgroundColor(getResources().getColor(
									color[posD - 1]));
							mtv5.setBackgroundColor(getResources().getColor(
									color[posE - 1]));
							mtv6.setBackgroundColor(getResources().getColor(
									color[posF - 1]));
							mtv7.setBackgroundColor(getResources().getColor(
									color[posG - 1]));
							mtv8.setBackgroundColor(getResources().getColor(
									color[posH - 1]));
							mtv9.setBackgroundColor(getResources().getColor(
									color[posI - 1]));
							mtv10.setBackgroundColor(getResources().getColor(
									color[posJ - 1]));
							mPkResultTv1.setText(ss1[0]);
							mPkResultTv2.setText(ss1[1]);
							mPkResultTv3.setText(ss1[2]);

							mPkTigerTv1.setText(ss2[0]);
							mPkTigerTv2.setText(ss2[1]);
							mPkTigerTv3.setText(ss2[2]);
							mPkTigerTv4.setText(ss2[3]);
							mPkTigerTv5.setText(ss2[4]);

							// The race is only animated to its finish while the animation layout
							// is on screen and mIsRunXmpp is true. Otherwise every animation is
							// stopped, the result is set directly and the cars are reset.
							if (mAnimLayout.isShown() && mIsRunXmpp) {
								lastMove(sss, ss1, ss2);
							} else {
								mCardView.cancleAll();
								mCardView2.cancleAll();
								mCardView3.cancleAll();
								mCardView4.cancleAll();
								mCardView5.cancleAll();
								mCardView6.cancleAll();
								mCardView7.cancleAll();
								mCardView8.cancleAll();
								mCardView9.cancleAll();
								mCardView10.cancleAll();
								
								mChangjinView.stopPlay();
								mPaoDaoView.stopPlay();

								setNumValue(sss, ss1, ss2);

								mResultLayout.setVisibility(View.GONE);
								mResultLayout.setTag(View.GONE);
								isMove = false;
								flLayout.removeAllViews();
								// 清除动画
								mQiPaoView.clearAnimation();
								mNum1ImageView.clearAnimation();
								mNum2ImageView.clearAnimation();
								mNum3ImageView.clearAnimation();
								initCarAnim();
							}
						}
						IssueBaseBean nextBean = object.getNextresult();
						// 更新下一期的期号和时间
						mPkNextQiTv.setText(nextBean.getIssue() + "");
						String Open_time = nextBean.getOpen_Time();
						if (Open_time != null) {
							String open_time_HHmmss = DateUtil.StringToDate(
									Open_time, "yyyy-MM-dd HH:mm:ss",
									"HH:mm:ss");
							mPkNextTimeTv.setText(open_time_HHmmss + "");
						}
						String sumValue = resultBaseBean.getSumValue();
						int status = resultBaseBean.getStatus();
						if (sumValue != null && !"".equals(sumValue)) {
							String Shangqijieguo = txt_pre_issue_no
									.getText().toString();
							String popShangqijieguo = realResult + " = "
									+ sumValue;
							if (!popShangqijieguo.equals(Shangqijieguo)) {
								txt_pre_issue_no.setText(popShangqijieguo
										+ "  (" + realWin + ")");
							}

							// The result message is sent at most once each time
							// shangqijieguoisShowing is set, and only while timeLeft is positive.
							if (shangqijieguoisShowing && timeLeft > 0) {
								String body = "【" + preIssue + "期】开奖[" + resultTIME
										+ "]:" + realResult.replaceAll(",", " ");
								// 发送上期开奖结果
								sendTouzhuRemindMsg(body);
								shangqijieguoisShowing = false;
							}
						} else {
							LogUtils.e(TAG, "sumValue==null");
						}
						// A status of 4 or more ends the two-minute task. Because the task is
						// nulled, the balance and profit refresh runs once per task.
						if (status >= 4) {
							if (twoMinutesTimerTask != null) {
								LogUtils.i(TAG,
										"自动获取到了上期开奖结果，关闭2分钟定时任务！");
								twoMinutesTimerTask.cancel();
								twoMinutesTimerTask = null;

								// 刷新自己的用余额
								getUserAmount();
								getPreProfitAndLoseMoney();
							}
						}
					} else {
						// No result yet: the fields show "?" and the race animation starts.
						mPkResultTv1.setText("?");
						mPkResultTv2.setText("?");
						mPkResultTv3.setText("?");
						mPkTigerTv1.setText("?");
						mPkTigerTv2.setText("?");
						mPkTigerTv3.setText("?");
						mPkTigerTv4.setText("?");
						mPkTigerTv5.setText("?");
						startMove();
						IssueBaseBean nextBean = object.getNextresult();
						// 更新下一期的期号和时间
						mPkNextQiTv.setText(nextBean.getIssue() + "");
						String Open_time = nextBean.getOpen_Time();
						if (Open_time != null) {
							String open_time_HHmmss = DateUtil.StringToDate(
									Open_time, "yyyy-MM-dd HH:mm:ss",
									"HH:mm:ss");
							mPkNextTimeTv.setText(open_time_HHmmss + "");
						}
					}
				}
			}

		}

	}

	private void dealUserAmount(BaseDataObject userAmountObj) {
		if (userAmountObj != null) {
			if (userAmountObj.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else if (userAmountObj.getFlag() == -2) {
				showDownWireDialog();
			} else if (userAmountObj.getFlag() == -3) {
				ShowFengjinDialog();
			} else {
				if (userAmountObj.getFlag() == 1) {
					String result = userAmountObj.getResult();
					LogUtils.d("获取成功", "getUserAmount()-result:" + result);
					// userAmount takes the server text even when it cannot be parsed; in that case
					// only the label keeps its old value.
					userAmount = result;
					try {
						double userAmountD = Double.parseDouble(userAmount);
						txt_money_left.setText(UiUtil.savePoint(
								userAmountD, 2));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void dealpeilv(PlayStyleBean object) {
		if (object == null) {
			LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
		} else {
			if (object.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else if (object.getFlag() == 0) {
				UiUtil.showToast(context, "" + object.getMsg());
			} else if (object.getFlag() == -2) {
				showDownWireDialog();
			} else if (object.getFlag() == -3) {
				ShowFengjinDialog();
			} else if (object.getFlag() == 1) {
				playStyleBaseBeans = object.getResult();
				if (myOddsPopuWindow != null) {
					myOddsPopuWindow
							.setPlayStyleData(playStyleBaseBeans);
					if (playStyleBaseBeans.size() != 0) {
						// Odds for each play style are requested by list position, one request per
						// entry.
						for (int i = 0; i < playStyleBaseBeans.size(); i++) {
							int playStyleId = getPlayStyleId(i);
							getPlaytListRule(i, playStyleId);// 获取投注区域赔率
						}
					}
				} else {
					LogUtils.e(TAG, "playStyleBaseBeans==null");
				}
			}
		}

	}

	/**
	 * 投注接口。
	 * 
	 * @param roleId
	 *            规则id
	 * @param Odds
	 *            赔率
	 * @param roleName
	 *            规则名称
	 * @param touzhuJine
	 *            投注金额
	 * @param playStyleId
	 *            玩法id
	 */
	private void touzhuAction(String roleId, final String Odds,
			final String roleName, final String touzhuJine,int playStyleId) {
		// The amount field is cleared before any check, so a rejected amount must be typed again.
		if (edit_jine != null) {
			edit_jine.setText("");
		}

		// Once betting is closed, no request is sent. Confirming the dialog re-enables the bet
		// button.
		if (isKaijianging) {
			myDialog1.setMessage("已封盘，停止下注");
			myDialog1.show();
			myDialog1.btn_confirm
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (myDialog1.isShowing()
									&& myDialog1 != null) {
								myDialog1.dismiss();
							}
							if (mGoTouZhuBut != null) {
								mGoTouZhuBut.setEnabled(true);
							}
						}
					});
			setTouzhuBut();
		} else {
			// Only an empty string counts as no amount here; other text goes on to the parse
			// below.
			if ("".equals(touzhuJine)) {
				myDialog1.setMessage("请填写投注金额");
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
			} else {
				try {
					double parseDouble = Double
							.parseDouble(touzhuJine);
					LogUtils.e(TAG, "userAmount:" + userAmount);
					// The minimum is compared as a double but shown as an int, e.g. a minimum of
					// 5.5 is shown as "5".
					if (parseDouble < minsinglebe) {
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
					}
					// The maximum is compared on truncated values, e.g. with singlebet 100 an
					// amount of 100.9 becomes 100 and is accepted.
					if ((int) parseDouble > (int) singlebet) {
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

				try {
					double touzhuJineD = Double
							.parseDouble(touzhuJine);
					double userAmountD = Double
							.parseDouble(userAmount);
					// A bet larger than the known balance opens the top-up dialog and closes
					// gentouDialog if it is open.
					if (touzhuJineD > userAmountD) {
						LogUtils.e("" + TAG, "投注金额"
								+ touzhuJineD);
						LogUtils.e(
								"" + TAG, "用户余额"
										+ userAmountD);
						dialogyuECharge.show();
						if (gentouDialog != null
								&& gentouDialog
										.isShowing()) {
							gentouDialog.dismiss();
						}
						dialogyuECharge.btn_confirm
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(
											View arg0) {
										dialogyuECharge
												.dismiss();
									}
								});
						setTouzhuBut();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					setTouzhuBut();
				}

				// The amount and odds go to the server as text, exactly as passed in.
				HashMap<String, String> touzhuMap = new HashMap<String, String>();
				touzhuMap.put("lotteryid", lotteryid);
				touzhuMap.put("memberid",
						memberId + "");
				touzhuMap.put("playid", playStyleId + "");
				touzhuMap.put("ruleid",
						roleId + "");
				touzhuMap.put("roomid",
						roomId + "");
				touzhuMap.put("issue",
						currentIssue + "");
				touzhuMap.put("Odds", Odds
						+ "");
				// buytype is always "3" for bets placed from this screen.
				touzhuMap.put("buytype", "3");
				// betstr joins name, rule id, odds and amount with commas, e.g. "name,12,1.98,10".
				touzhuMap.put("betstr", roleName
						+ "," + roleId
						+ "," + Odds
						+ "," + touzhuJine);
				touzhuMap.put("money",
						touzhuJine + "");
				touzhuMap.put("rolename", roleName);

				mApiClientVolley
						.send(mDataHandler,
								"list_address_tag", 1,
								touzhuMap, this,
								AppConstants.URL_BETTING_ORDER);
			}
		}
	}

	/**
	 * Handles the betting response. The confirm dialog, buttons, popup and keyboard are reset
	 * before the result is examined, so the UI is unlocked even on an empty or unparseable reply.
	 */
	private void dealData(String result, Map<String, String> map) {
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
		// A null or empty result only logs. No message is shown to the user.
		if (result != null && !"".equals(result)) {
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
				int code = touzhuBean.getFlag();
				// Handles -4 (return to main), -3, -2, 0, 1 and 100. Any other flag is ignored.
				switch (code) {
				case -4:// 请重新登入
					activityStack.backToMain(MainActivity.class, context);
					break;
				case -3:// 查询是否被封禁*提示请联系在线客服
					ShowFengjinDialog();
					break;
				case -2:
					showDownWireDialog();
					break;
				case 0:
					// 接口返回余额
					if (touzhuBean.getLeftmoney() != null) {
						// userAmount changes only when the server returns a balance. Otherwise the
						// last known value is shown again.
						String leftmoney = touzhuBean.getLeftmoney();
						LogUtils.d("获取成功", "投注接口返回的余额" + leftmoney);
						userAmount = leftmoney;
					}
					// 设置余额
					try {
						// If the balance text is not numeric, the label keeps its previous value.
						double doubleLeftmoney = Double
								.parseDouble(userAmount);
						txt_money_left.setText(UiUtil.savePoint(
								doubleLeftmoney, 2));
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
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
				// On success, both bet dialogs are closed, the bet is echoed into the chat list as
				// the user's own message, and the selections on the current page are cleared.
				case 1:// 投注成功
						// 关闭投注dialog
					if (mPk10WillBuyDialog != null
							&& mPk10WillBuyDialog.isShowing()) {
						mPk10WillBuyDialog.dismiss();
					}
					// 关闭选择注数dialog
					if (mPk10Dialog != null && mPk10Dialog.isShowing()) {
						mPk10Dialog.dismiss();
					}
					LogUtils.d(TAG, "投注成功");
					// 接口返回余额
					if (touzhuBean.getLeftmoney() != null) {
						String leftmoney = touzhuBean.getLeftmoney();
						LogUtils.d("获取成功", "投注接口返回的余额" + leftmoney);
						userAmount = leftmoney;
					}
					// 设置余额
					try {
						double doubleLeftmoney = Double
								.parseDouble(userAmount);
						txt_money_left.setText(UiUtil.savePoint(
								doubleLeftmoney, 2));
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
					}
					// 在聊天列表显示投注消息
					// 奖期
					String issue = map.get("issue");
					// 玩法名称
					String rolename = map.get("rolename");
					// 投注金额
					String money = map.get("money");
					// 玩法id
					String playid = map.get("playid");
					// 赔率
					String Odds = map.get("Odds");
					// 规则id
					String ruleid = map.get("ruleid");
					String body = issue + "@" + rolename + "@" + money + "@"
							+ playid + "@" + Odds + "@" + ruleid + "@"
							+ USERNAME;
					LogUtils.i(TAG, "sendTouzhuToXmpp()-body:" + body);
					ChatMsgEntity chatMsgEntity_Touzhu = new ChatMsgEntity();
					// A single bet (the request that sends rolename) uses the string built above as
					// the chat body; a bet-string request uses the stored bet detail text.
					chatMsgEntity_Touzhu.setBody(map.containsKey("rolename") ? body : mTouzhuStr);

					chatMsgEntity_Touzhu.setMessagetype("2");

					// 用户id
					chatMsgEntity_Touzhu.setMemberid(memberId);
					// 聊天类型为自己说
					chatMsgEntity_Touzhu
							.setComMsg(1);
					// 用户昵称
					chatMsgEntity_Touzhu.setNickname(nickName);
					// 用户等级
					chatMsgEntity_Touzhu.setUsergrade(myGrade);
					// 用户头像
					chatMsgEntity_Touzhu.setPicurl(userLogo);
					// 时间
					chatMsgEntity_Touzhu.setSendtime(DateUtil.getNowTime()+ "");
					// 添加到聊天buff
					chatMsgEntity_Touzhu
							.setComMsg(1);
					// The entry is added before the list refresh, so the refresh includes it.
					groupData.add(chatMsgEntity_Touzhu);
					isRepeatMsg = false;
					chatMsgEntity_Touzhu
							.setIsSendMsgRepeat(1);
					// 更新聊天列表
					refeshChatListView();
					if (mViewPager != null) {
					cleanView();// 清空
					// Both clears use the page currently showing, so selections on other pages
					// stay.
					clearSelect(mViewPager.getCurrentItem());
					celarMingci(mViewPager.getCurrentItem());
					}

					Toast.makeText(context, touzhuBean.getMsg(), Toast.LENGTH_SHORT).show();

					break;
				// Flag 100 only shows the server message and leaves the dialogs and balance
				// unchanged.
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
		} else {
			LogUtils.e(TAG, "result:" + result);
		}

	}

	/**
	 * The amount arrives as a parameter, so the edit box can be cleared before any check runs.
	 */
	private void touzhuAction2(String money, int playId, String betstr) {
		// 清空编辑框中的数据

		if (edit_jine != null) {
			edit_jine.setText("");

		}
		// 控制封盘
		if (isKaijianging) {
			// The bet is blocked while the draw is closed. Dismissing the notice also re-enables
			// the submit button.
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

			mSureImageView.setEnabled(true);
			setTouzhuBut();
		} else {

			// Only an exact empty string is caught here. Blank or non-numeric text goes on to
			// parsing.
			if ("".equals(money)) {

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

				mSureImageView.setEnabled(true);
				setTouzhuBut();
			} else {
				// A parse failure here does not return. It only re-enables the button and falls
				// through to the balance check.
				try {
					// The lower limit compares exact doubles, but the upper limit compares
					// truncated ints. With singlebet 500, an amount of 500.9 passes because (int)
					// 500.9 is 500. With minsinglebe 10, an amount of 9.5 is rejected.
					double doublemoney = Double.parseDouble(money);
					LogUtils.e(TAG, "userAmount:" + userAmount);
					// 判断单笔投注金额必须在范围内
					if (doublemoney < minsinglebe) {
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

					}

					else if ((int) doublemoney > (int) singlebet) {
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
					// 重开投注button
					setTouzhuBut();
					e.printStackTrace();
				}
				// If either value fails to parse, the catch re-enables the controls without
				// returning, so the request below is still built and sent.
				try {
					double doublemoneyuser = Double.parseDouble(money);
					double doubleuserAmount = Double.parseDouble(userAmount);

					// 用户余额不足
					if (doublemoneyuser > doubleuserAmount) {
						LogUtils.e("" + TAG, "投注金额" + doublemoneyuser);
						LogUtils.e("" + TAG, "用户余额" + doubleuserAmount);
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
						mSureImageView.setEnabled(true);

						// 重开投注button
						setTouzhuBut();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					mSureImageView.setEnabled(true);
					// 重开投注button
					setTouzhuBut();
				}
				// 执行投注请求接口
				Map<String, String> map = new HashMap<String, String>();
				// dealData reads issue, money, playid, Odds and ruleid back from the map it is
				// handed. Renaming these keys breaks the chat entry built on success.
				map.put("lotteryid", lotteryid);// 彩种id
				map.put("memberid", memberId + "");// 用户id
				map.put("playid", playId + "");// 玩法id
				map.put("ruleid", "250");// 规则id
				map.put("roomid", roomId + "");// 房间id
				map.put("issue", currentIssue + "");// 当前奖期
				map.put("Odds", 1 + "");// 当前赔率
				map.put("buytype", 3 + "");// 投注类型
				map.put("betstr", betstr);// 投注内容
				map.put("money", money + "");// 投注金额
				showLoadingDialog();
				System.out.println("######################"+map);
				mApiClientVolley.send(mDataHandler, "list_address_tag",
						1, map, this,
						AppConstants.URL_BETTING_ORDER);
			}
		}
	}

	/**
	 * 处理玩法的赔率接口
	 * 
	 * @param tagBean
	 */
	private void dealPkPeiLv(PlayStyleBean tagBean) {

		// Each flag other than 1 only reports, leaving the previous playStyleBaseBeans in place.
		if (tagBean == null) {
			LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
		} else {
			if (tagBean.getFlag() == -4) {
				// 请重新登入
				activityStack.backToMain(MainActivity.class, context);
			} else if (tagBean.getFlag() == 0) {// 获取失败
				UiUtil.showToast(context, "" + tagBean.getMsg());
			} else if (tagBean.getFlag() == -2) {
				showDownWireDialog();
			} else if (tagBean.getFlag() == -3) {
				ShowFengjinDialog();
			} else if (tagBean.getFlag() == 1) {
				// The list is replaced, not merged.
				playStyleBaseBeans = tagBean.getResult();

			}
		}

	}
	/**
	 * Builds the bet popup on first call and only reshows it afterwards. With no play styles it
	 * does nothing, so the popup is never created.
	 */
	private void initPkTouzhuView(){
		if (playStyleBaseBeans == null || playStyleBaseBeans.size() <= 0) {
			return;
		}
		if(mPk10Dialog==null){
		View view = LayoutInflater.from(this).inflate(R.layout.pk10_play_rule, null);
		final RelativeLayout mContentLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);//布局父类
		mSureBut = (Button) view.findViewById(R.id.sure_but);//确定按钮
		mResetBut = (Button)view.findViewById(R.id.reset_but);//重置按钮
		mCancleBut = (Button)view.findViewById(R.id.pk_cancle_but);//取消次按钮
		mPkLayout = (KeyboardLayout) view.findViewById(R.id.lin_aa);//键盘父类
		mPkBottomOneLay = (LinearLayout)view.findViewById(R.id.pk_one_lay);//悬浮层第一层
		mPkBottomTwoLay = (LinearLayout)view.findViewById(R.id.pk_two_lay);//悬浮层第二层
		mPkLayout.setOnkbdStateListener(new onKybdsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state) {
				//键盘弹出隐藏监听者
				switch (state) {
				// -3 swaps to the second bottom layer; -2 restores the first and clears the
				// amount, so a half-typed amount is dropped when this state arrives.
				case -3:
					mPkBottomOneLay.setVisibility(View.GONE);
					mPkBottomTwoLay.setVisibility(View.VISIBLE);
					break;
				case -2:
					mPkBottomOneLay.setVisibility(View.VISIBLE);
					mPkBottomTwoLay.setVisibility(View.GONE);
					mTouzhuEditText.setText("");
					break;
				}
			}
		});
		mSureBut.setEnabled(false);
		mGoTouZhuBut = (Button)view.findViewById(R.id.go_touzhu_but);
		mTouzhuNumTv = (TextView)view.findViewById(R.id.touzhu_num_tv);
		mTouzhuNumTv.setText("0");
		mTouzhuEditText = (EditText)view.findViewById(R.id.touzhu_money_tv);//投注金额
		mPkLayout.setOnClickListener(new OnClickListener() {//最外层背景按钮
			@Override
			public void onClick(View arg0) {
				mPk10Dialog.dismiss();
			}
		});
		// Consumes taps on the content so they never reach mPkLayout's listener, which dismisses
		// the popup for any tap on the backdrop.
		mContentLayout.setOnClickListener(new OnClickListener() {//popwindow内容部分，如果不设置就会隐藏
			@Override
			public void onClick(View arg0) {

			}
		});
		mTouzhuEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The confirm button is enabled only while the amount field holds at least one
				// character.
				if(mTouzhuEditText.getText().toString().length()>0){
					if (mTouzhuEditText.getText().toString().length()>0) {
						mSureBut.setEnabled(true);
					}else {
						mSureBut.setEnabled(false);
					}
				}else{
					mSureBut.setEnabled(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		// The popup covers the whole screen; mPkLayout acts as the backdrop that dismisses it.
		mPk10Dialog = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		
		ViewGroup.LayoutParams ly2 = mContentLayout.getLayoutParams();
		// Content height is the screen height minus the title bar, the number strip and lin_0,
		// e.g. 1920 - 150 - 200 - 100 = 1470 px. Those views must already be laid out, or
		// getHeight() returns 0 and the content fills the whole screen.
		ly2.height=CustomApplication.app.displayMetrics.heightPixels-
				view_title.getHeight()-mPkNumLayout.getHeight()-lin_0.getHeight();
		mContentLayout.setLayoutParams(ly2);
		mPk10Dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		mPk10Dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPk10Dialog.setFocusable(true);
		mPk10Dialog.setTouchable(true); // 设置popupwindow可点击
		mPk10Dialog.setOutsideTouchable(true); // 设置popupwindow外部可点击
		mPk10Dialog.setBackgroundDrawable(new ColorDrawable(0));
		mPk10Dialog.setBackgroundDrawable(new BitmapDrawable());
		
		// context must be non-null here. The last background set is the one the popup uses.
		Drawable d = context.getResources().getDrawable(R.drawable.bg_touming);  
		mPk10Dialog.setBackgroundDrawable(d);
		mPk10Dialog.showAtLocation(contentView, Gravity.CENTER,0,0);
		

		mPkBottomOneLay.setVisibility(View.VISIBLE);
		mPkBottomTwoLay.setVisibility(View.GONE);
		mTouzhuEditText.setText("");
		mCateListView = (ListView)view.findViewById(R.id.pk10_list_play);
		mViewPager = (ViewPager)view.findViewById(R.id.pk_viewpager);
		mCateListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (mCateListAdapter != null) {
					mCateListAdapter.setSelectedPos(arg2);
				}
				// List positions map one to one onto pager pages; false switches without the slide
				// animation.
				mViewPager.setCurrentItem(arg2, false);
				clearSelect(arg2);//清除选择
				celarMingci(arg2);//清除名次
				if(isSoftShowing()){
					UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this,mTouzhuEditText);
				}
				
				setIsEnable();
			}
		});
		mCancleBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mTouzhuEditText.setText("");
				if(isSoftShowing()){
					UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this,mTouzhuEditText);
				}
			}
		});
		mSureBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int pos = mViewPager.getCurrentItem();
				// Pages 0 to 5 each add to their own list; any other page adds nothing, but the
				// amount is still cleared.
				switch (pos) {
				case 0://单双大小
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
				case 5://和值
					addWillBuyLay6();
					break;
				}
				//收起键盘
				if(isSoftShowing()){
					UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this,mTouzhuEditText);
				}
				mTouzhuEditText.setText("");
				setIsEnable();
			}
		});
		
		mResetBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(myDialogCancelAndOk==null){
					myDialogCancelAndOk = new MyDialogCancelAndOk(pktenRoomPrimaryActivity.this);
				}
				myDialogCancelAndOk.show();
				myDialogCancelAndOk.setMessage("是否清空当前所有投注订单?");
				
				// The confirm listener is replaced each time the dialog opens; the page is read at
				// confirm time, not when reset was pressed.
				myDialogCancelAndOk.btn_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
				
				int pos = mViewPager.getCurrentItem();
				switch (pos) {
				// Only pages 0 to 2 have wheels, so only they reset the ranking; cleanView below
				// clears the same list again and sets the count to 0.
				case 0:
					 mWillBuyLay1.removeAllViews();
					 celarMingci(pos);//选择冠亚军
					 break;
				case 1:
					 mWillBuyLay2.removeAllViews();
					 celarMingci(pos);//选择冠亚军
					 break;
				case 2:
					 mWillBuyLay3.removeAllViews();
					 celarMingci(pos);//选择冠亚军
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
				}
				clearSelect(pos);
					cleanView();
					setIsEnable();
					myDialogCancelAndOk.dismiss();
				}});
			}
		});
		mGoTouZhuBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(true){
					showWillBuyList();
				}
			}
		});
		if(mCateListAdapter==null){
			mCateListAdapter = new CateListAdapter(this, playStyleBaseBeans);
			mCateListView.setAdapter(mCateListAdapter);
		}else{
			mCateListAdapter.notifyDataSetChanged();
		}
		initFragment();
		setIsEnable();
		}else{//重新显示
			mPk10Dialog.showAtLocation(contentView, Gravity.CENTER,0,0);
			mPkBottomOneLay.setVisibility(View.VISIBLE);
			mPkBottomTwoLay.setVisibility(View.GONE);
			mTouzhuEditText.setText("");
			setIsEnable();
		}
		
		// Runs on both first build and reshow: every open starts with the wheels at their first
		// entry and no grid selection, while the pending bet lists are kept. clearSelect uses the
		// adapters without null checks, so they must exist by now.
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
		
		// The animation and result layers are hidden while the popup is up; animb records that, so
		// the dismiss listener restores them only if this block hid them.
		if(mAnimLayout.isShown()){
			if(mResultLayout.getVisibility()==View.VISIBLE){
				mResultLayout.setTag(0);
				mResultLayout.setVisibility(View.GONE);
			}
			mAnimLayout.setVisibility(View.GONE);
			animb=true;
		}
		// The listener is set again on every open and replaces the previous one.
		mPk10Dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if(animb){
					mAnimLayout.setVisibility(View.VISIBLE);
					animb=false;
					// Tag 0 is set only when the result layout was visible at the moment the popup
					// opened, so it is shown again only in that case.
					if(mResultLayout.getTag()!=null&&((Integer)mResultLayout.getTag()).equals(0)){
						mResultLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	
	/**
	 * Resets the wheel for pages 0 to 2 and puts the label back to 冠军 with tag 1; any other page,
	 * or a wheel not yet created, is left alone.
	 */
	private void celarMingci(int pos){
		switch (pos) {
		case 0:
			if (wva1!=null) {
				wva1.setSeletion(0);
				wva1.setSelectedIndex(1);
				wva1.startScrollerTask();
				mNumTv1.setText("冠军");
				mNumTv1.setTag(1);
			}
			break;
		case 1:
			if (wva2!=null) {
				wva2.setSeletion(0);
				wva2.setSelectedIndex(1);
				wva2.startScrollerTask();
				mNumTv2.setText("冠军");
				mNumTv2.setTag(1);
			}
			break;
		case 2:
			if (wva3!=null) {
				wva3.setSeletion(0);
				wva3.setSelectedIndex(1);
				wva3.startScrollerTask();
				mNumTv3.setText("冠军");
				mNumTv3.setTag(1);
			}
			break;
		}
	}
	
	/**
	 * -1 marks no selected cell; page 4 uses its own initSelect and page 5 clears all three sum
	 * grids.
	 */
	private void clearSelect(int pos){
		switch (pos) {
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
		}
	}
	/**
	 * 设置当前是否能点击
	 */
	private void setIsEnable(){
		if (mViewPager==null) {
			return;
		}
		int pos = mViewPager.getCurrentItem();
		switch (pos) {
		case 0:
			int num1 = mWillBuyLay1.getChildCount();
			if (mWillBuyLay1.getChildCount()>0) {
				mResetBut.setEnabled(true);
				// mGoTouZhuBut is null-checked only when enabling; the disable branch needs it
				// set.
				if (mGoTouZhuBut!=null) {
					mGoTouZhuBut.setEnabled(true);
				}
			}else{
				mResetBut.setEnabled(false);
				mGoTouZhuBut.setEnabled(false);
			}
			break;
		case 1:
			int num2 = mWillBuyLay2.getChildCount();
			if (mWillBuyLay2.getChildCount()>0) {
				mResetBut.setEnabled(true);
				if (mGoTouZhuBut!=null) {
					mGoTouZhuBut.setEnabled(true);
				}
			}else{
				mResetBut.setEnabled(false);
				mGoTouZhuBut.setEnabled(false);
			}
			break;
		case 2:
			int num3 = mWillBuyLay3.getChildCount();
			if (mWillBuyLay3.getChildCount()>0) {
				mResetBut.setEnabled(true);
				if (mGoTouZhuBut!=null) {
					mGoTouZhuBut.setEnabled(true);
				}
			}else{
				mResetBut.setEnabled(false);
				mGoTouZhuBut.setEnabled(false);
			}
			break;
		case 3:
			int num4 = mWillBuyLay4.getChildCount();
			if (mWillBuyLay4.getChildCount()>0) {
				mResetBut.setEnabled(true);
				if (mGoTouZhuBut!=null) {
					mGoTouZhuBut.setEnabled(true);
				}
			}else{
				mResetBut.setEnabled(false);
				mGoTouZhuBut.setEnabled(false);
			}
			break;
		case 4:
			int num5 = mWillBuyLay5.getChildCount();
			if (mWillBuyLay5.getChildCount()>0) {
				mResetBut.setEnabled(true);
				if (mGoTouZhuBut!=null) {
					mGoTouZhuBut.setEnabled(true);
				}
			}else{
				mResetBut.setEnabled(false);
				mGoTouZhuBut.setEnabled(false);
			}
			break;
		case 5:
			int num6 = mWillBuyLay6.getChildCount();
			if (mWillBuyLay6.getChildCount()>0) {
				mResetBut.setEnabled(true);
				if (mGoTouZhuBut!=null) {
					mGoTouZhuBut.setEnabled(true);
				}
			}else{
				mResetBut.setEnabled(false);
				mGoTouZhuBut.setEnabled(false);
			}
			break;
		}
	}
	/**
	 * 清空当前玩法的投注内容
	 */
	private void cleanView() {
		mTouzhuEditText.setText("");
		if (mViewPager==null) {
			return;
		}
		int pos = mViewPager.getCurrentItem();
		switch (pos) {
		case 0:
			mWillBuyLay1.removeAllViews();
			// After removeAllViews the count is always 0.
			mTouzhuNumTv.setText(mWillBuyLay1.getChildCount()+"");
			break;
		case 1:
			mWillBuyLay2.removeAllViews();
			mTouzhuNumTv.setText(mWillBuyLay2.getChildCount()+"");
			break;
		case 2:
			mWillBuyLay3.removeAllViews();
			mTouzhuNumTv.setText(mWillBuyLay3.getChildCount()+"");
			break;
		case 3:
			mWillBuyLay4.removeAllViews();
			mTouzhuNumTv.setText(mWillBuyLay4.getChildCount()+"");
			break;
		case 4:
			mWillBuyLay5.removeAllViews();
			mTouzhuNumTv.setText(mWillBuyLay5.getChildCount()+"");
			break;
		case 5:
			mWillBuyLay6.removeAllViews();
			mTouzhuNumTv.setText(mWillBuyLay6.getChildCount()+"");
			break;
		}
	}
	/**
	 * Posted so the scroll runs after the next layout pass; called right after adding a child, the
	 * new row would not be measured yet and the view would stop short of the bottom.
	 */
	private void scrollBottom(final ScrollView mScrollView) {
		mScrollView.post(new Runnable() {
		@Override
		public void run() {
		mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

	/**
	 * Replaces the dismiss listener on every call. After any dialog closes, the keyboard reopens
	 * on the amount field unless the message is the market-closed one and the keyboard is already
	 * showing.
	 */
	private void dialogListener(){
		myDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				if(!myDialog1.getMessage().equals("已封盘，停止下注")){
					if(!isSoftShowing()){
						UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);	
					}
				}
			}
		});
	}
	//第1区域
	private void addWillBuyLay() {
		// Installed before either amount dialog below can be shown, so dismissing it reopens the
		// keyboard.
		dialogListener();
		// 投注金額
		String money = mTouzhuEditText.getText() + "";
		// 投注金額
		double touzhuJineD = Double.parseDouble(money);
		// The amount field must hold a number, because parseDouble throws on empty or non-numeric
		// text. The minimum is compared as a double, so 4.5 against a minimum of 5 is rejected.
		if (touzhuJineD<minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于" +(int) minsinglebe+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		}else if ((int)touzhuJineD>(int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于" + (int) singlebet+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		} else {
			// //投注数字
			String num = mNumTv1.getText() + "";
			// A negative position means nothing is selected. The amount checks run first, so an
			// amount error is shown before a missing-selection toast.
			int nameIndex = mAdapter1.getSelectedPos();
			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
			} else {
				final RuleBaseBean bean = mAdapter1.getItem(nameIndex);

				// 生成待購買的代碼段
				final View buyView = LayoutInflater.from(this).inflate(
						R.layout.pk_will_buy, null);

				TextView mNameTextView = (TextView) buyView
						.findViewById(R.id.name_tv);
				TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
				ImageView mCloseImageView = (ImageView) buyView
						.findViewById(R.id.remove_view);

				// Removes only this row, then sets the badge from this area's child count.
				mCloseImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mWillBuyLay1.removeView(buyView);
						mTouzhuNumTv.setText(mWillBuyLay1.getChildCount() + "");
						setIsEnable();
					}
				});

				// For num "A", name "B" and money "10" the row reads "【A / B】   10".
				String info = "【" + num + " / " + bean.getName() + "】   "
						+ money;

				Map<String, Object> infoMap = new HashMap<String, Object>();
				//获取冠亚军位置
				int tagNum = (Integer) (mNumTv1.getTag());

				// Each cart row carries its data in its tag under the keys "bean", "money",
				// "order" and "orderStr". "money" keeps the raw field text, not the parsed value.
				infoMap.put("bean", bean);
				infoMap.put("money", money);
				infoMap.put("order", tagNum + "");
				infoMap.put("orderStr", PLANETS[tagNum - 1]);
				buyView.setTag(infoMap);

				mNameTextView.setText(info);
				mWillBuyLay1.addView(buyView);
				// The badge counts rows in this area's layout only, not across all areas.
				mTouzhuNumTv.setText(mWillBuyLay1.getChildCount() + "");

				// 滚到底部
				scrollBottom(mPkScrollView1);
				// 清除記憶數據
				clearSelect(0);
				// Only areas 1 to 3 reset the position here. They are the areas whose rows carry
				// "order".
				celarMingci(0);
			}
		}
	}
	//第2区域
	private void addWillBuyLay2() {
		// Same amount checks and dialogs as addWillBuyLay, applied to area 2.
		dialogListener();
		// 投注金額
		String money = mTouzhuEditText.getText() + "";
		// 投注金額
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD<minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于" +(int) minsinglebe+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		}else if ((int)touzhuJineD>(int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于" + (int) singlebet+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		} else {
			// //投注数字
			String num = mNumTv2.getText() + "";
			int nameIndex = mAdapter2.getSelectedPos();
			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
			} else {
				final RuleBaseBean bean = mAdapter2.getItem(nameIndex);

				// 生成待購買的代碼段
				final View buyView = LayoutInflater.from(this).inflate(
						R.layout.pk_will_buy, null);

				TextView mNameTextView = (TextView) buyView
						.findViewById(R.id.name_tv);
				TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
				ImageView mCloseImageView = (ImageView) buyView
						.findViewById(R.id.remove_view);

				mCloseImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mWillBuyLay2.removeView(buyView);
						mTouzhuNumTv.setText(mWillBuyLay2.getChildCount() + "");
						setIsEnable();
					}
				});

				String info = "【" + num + " / " + bean.getName() + "】   "
						+ money;

				Map<String, Object> infoMap = new HashMap<String, Object>();

				// Same 1-based tag rule as area 1. tagNum - 1 indexes PLANETS.
				int tagNum = (Integer) (mNumTv2.getTag());

				infoMap.put("bean", bean);
				infoMap.put("money", money);
				infoMap.put("order", tagNum + "");
				infoMap.put("orderStr", PLANETS[tagNum - 1]);
				buyView.setTag(infoMap);

				mNameTextView.setText(info);
				mWillBuyLay2.addView(buyView);
				mTouzhuNumTv.setText(mWillBuyLay2.getChildCount() + "");

				// 滚到底部
				scrollBottom(mPkScrollView2);
				// 清除記憶數據
				clearSelect(1);
				celarMingci(1);
			}
		}

	}
	//第3区域
	private void addWillBuyLay3() {
		// Same amount checks and dialogs as addWillBuyLay, applied to area 3.
		dialogListener();
		// 投注金額
		String money = mTouzhuEditText.getText() + "";
		// 投注金額
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD<minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于" +(int) minsinglebe+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		}else if ((int)touzhuJineD>(int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于" + (int) singlebet+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		} else {
			// //投注数字
			String num = mNumTv3.getText() + "";
			int nameIndex = mAdapter3.getSelectedPos();
			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
			} else {
				final RuleBaseBean bean = mAdapter3.getItem(nameIndex);

				// 生成待購買的代碼段
				final View buyView = LayoutInflater.from(this).inflate(
						R.layout.pk_will_buy, null);

				TextView mNameTextView = (TextView) buyView
						.findViewById(R.id.name_tv);
				TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
				ImageView mCloseImageView = (ImageView) buyView
						.findViewById(R.id.remove_view);

				mCloseImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mWillBuyLay3.removeView(buyView);
						mTouzhuNumTv.setText(mWillBuyLay3.getChildCount() + "");
						setIsEnable();
					}
				});

				String info = "【" + num + " / " + bean.getName() + "】   "
						+ money;

				int tagNum = (Integer) (mNumTv3.getTag());

				Map<String, Object> infoMap = new HashMap<String, Object>();
				infoMap.put("bean", bean);
				infoMap.put("money", money);
				infoMap.put("order", tagNum + "");
				infoMap.put("orderStr", PLANETS[tagNum - 1]);
				buyView.setTag(infoMap);

				mNameTextView.setText(info);
				mWillBuyLay3.addView(buyView);
				mTouzhuNumTv.setText(mWillBuyLay3.getChildCount() + "");

				// 滚到底部
				scrollBottom(mPkScrollView3);
				// 清除記憶數據
				clearSelect(2);
				celarMingci(2);
			}
		}
	}
	//第4区域
	private void addWillBuyLay4() {
		// Same amount checks and dialogs as addWillBuyLay, applied to area 4.
		dialogListener();
		// 投注金額
		String money = mTouzhuEditText.getText() + "";
		// 投注金額
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD<minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于" +(int) minsinglebe+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		}else if ((int)touzhuJineD>(int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于" + (int) singlebet+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		} else {
			int nameIndex = mAdapter4.getSelectedPos();
			if (nameIndex < 0) {
				UiUtil.showToast(this, "请选择号码");
			} else {
				final RuleBaseBean bean = mAdapter4.getItem(nameIndex);

				// 生成待購買的代碼段
				final View buyView = LayoutInflater.from(this).inflate(
						R.layout.pk_will_buy, null);

				TextView mNameTextView = (TextView) buyView
						.findViewById(R.id.name_tv);
				TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
				ImageView mCloseImageView = (ImageView) buyView
						.findViewById(R.id.remove_view);

				mCloseImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mWillBuyLay4.removeView(buyView);
						mTouzhuNumTv.setText(mWillBuyLay4.getChildCount() + "");
						setIsEnable();
					}
				});

				// Area 4 rows have no position, so the label and the tag hold only the bean and
				// the money.
				String info = "【" + bean.getName() + "】   " + money;

				Map<String, Object> infoMap = new HashMap<String, Object>();
				infoMap.put("bean", bean);
				infoMap.put("money", money);
				buyView.setTag(infoMap);

				mNameTextView.setText(info);
				mWillBuyLay4.addView(buyView);
				mTouzhuNumTv.setText(mWillBuyLay4.getChildCount() + "");

				// 滚到底部
				scrollBottom(mPkScrollView4);
				// 清除記憶數據
				clearSelect(3);
			}
		}

	}
	//第5区域
	private void addWillBuyLay5() {
		// Same amount checks and dialogs as addWillBuyLay, applied to area 5.
		dialogListener();
		// 投注金額
		String money = mTouzhuEditText.getText() + "";
		// 投注金額
		double touzhuJineD = Double.parseDouble(money);
		if (touzhuJineD<minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于" +(int) minsinglebe+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		}else if ((int)touzhuJineD>(int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于" + (int) singlebet+"元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing()&&myDialog1!=null){
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		} else {
			// 存放选择的数据
			List<RuleBaseBean> mSelectBean = new ArrayList<RuleBaseBean>();

			// Index i of the select list must match item i of the adapter. Each "isSelect" must be
			// a non-null Boolean, or unboxing fails.
			List<Map<String, Object>> lists = mAdapter5.getmSelectList();
			for (int i = 0; i < lists.size(); i++) {
				Map<String, Object> map = lists.get(i);
				RuleBaseBean bean = mAdapter5.getItem(i);
				if ((Boolean) map.get("isSelect")) {
					mSelectBean.add(bean);
				}
			}
			// A combination bet needs exactly two picks. With zero, one or three or more picks, no
			// row is added.
			if (mSelectBean.size() != 2) {
				Toast.makeText(this, "投注不正确", Toast.LENGTH_SHORT).show();
				return;
			}

			// 生成待購買的代碼段
			final View buyView = LayoutInflater.from(this).inflate(
					R.layout.pk_will_buy, null);

			TextView mNameTextView = (TextView) buyView
					.findViewById(R.id.name_tv);
			TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
			ImageView mCloseImageView = (ImageView) buyView
					.findViewById(R.id.remove_view);

			mCloseImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mWillBuyLay5.removeView(buyView);
					mTouzhuNumTv.setText(mWillBuyLay5.getChildCount() + "");
					setIsEnable();
				}
			});

			// The picks keep adapter order, so choosing items named "3" and "7" gives "3-7"
			// whatever order they were tapped in.
			RuleBaseBean bean = mSelectBean.get(0);
			RuleBaseBean bean2 = mSelectBean.get(1);
			String ruleName = bean.getName() + "-" + bean2.getName();
			String info = "【冠亚 / " + ruleName + "】   " + money;

			Map<String, Object> infoMap = new HashMap<String, Object>();
			// Unlike the other areas, "bean" here holds a two-element list rather than a single
			// bean.
			infoMap.put("bean", mSelectBean);
			infoMap.put("money", money);
			buyView.setTag(infoMap);

			mNameTextView.setText(info);
			mWillBuyLay5.addView(buyView);
			mTouzhuNumTv.setText(mWillBuyLay5.getChildCount() + "");

			// 滚到底部
			scrollBottom(mPkScrollView5);
			// 清除記憶數據
			clearSelect(4);
		}
	}

	/**
	 * Checks the typed amount against minsinglebe and singlebet. Then it adds one pending row to
	 * mWillBuyLay6 for each of the three sum grids that has a selection.
	 */
	private void addWillBuyLay6() {
		dialogListener();
		String money = "" + mTouzhuEditText.getText();
		// Text that is empty or not a number makes parseDouble throw NumberFormatException before
		// any bound is checked.
		double touzhuJineD = Double.parseDouble(money);

		if (touzhuJineD < minsinglebe) {
			// The limit is shown cut to int, so a minimum of 9.5 is displayed as 9.
			myDialog1.setMessage("单笔投注金额不能小于" + (int) minsinglebe + "元宝");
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
		} else if ((int) touzhuJineD > (int) singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于" + (int) singlebet + "元宝");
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
			int nameIndex = mAdapter61.getSelectedPos();
			int nameIndex2 = mAdapter62.getSelectedPos();
			int nameIndex3 = mAdapter63.getSelectedPos();
			// A negative position means nothing is selected in that grid. Up to three rows can be
			// added in one call, and every row carries the same amount text.
			if (nameIndex < 0 && nameIndex2 < 0 && nameIndex3 < 0) {
				Toast.makeText(this, "请选择投注", Toast.LENGTH_SHORT).show();
			} else {
				if (nameIndex >= 0) {
					RuleBaseBean bean = mAdapter61.getItem(nameIndex);
					final View buyView = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk_will_buy, null);
					TextView mNameTextView = (TextView) buyView.findViewById(R.id.name_tv);
					TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
					ImageView mCloseImageView = (ImageView) buyView.findViewById(R.id.remove_view);
					mCloseImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The counter is refreshed from the children left after the removal,
							// so it stays equal to the layout's row count.
							mWillBuyLay6.removeView(buyView);
							mTouzhuNumTv.setText(mWillBuyLay6.getChildCount() + "");
						}
					});

					String info = "【和 / " + bean.getName() + "】   " + money;
					Map<String, Object> infoMap = new HashMap<String, Object>();
					infoMap.put("bean", bean);
					infoMap.put("money", money);
					// The tag keeps the bean and the raw amount string under "bean" and "money",
					// not the parsed double.
					buyView.setTag(infoMap);
					mNameTextView.setText(info);
					mWillBuyLay6.addView(buyView);
				}
				if (nameIndex2 >= 0) {
					RuleBaseBean bean = mAdapter62.getItem(nameIndex2);
					final View buyView = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk_will_buy, null);
					TextView mNameTextView = (TextView) buyView.findViewById(R.id.name_tv);
					TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
					ImageView mCloseImageView = (ImageView) buyView.findViewById(R.id.remove_view);
					mCloseImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mWillBuyLay6.removeView(buyView);
							mTouzhuNumTv.setText(mWillBuyLay6.getChildCount() + "");
						}
					});

					String info = "【和 / " + bean.getName() + "】   " + money;
					Map<String, Object> infoMap = new HashMap<String, Object>();
					infoMap.put("bean", bean);
					infoMap.put("money", money);
					buyView.setTag(infoMap);
					mNameTextView.setText(info);
					mWillBuyLay6.addView(buyView);
				}
				if (nameIndex3 >= 0) {
					RuleBaseBean bean = mAdapter63.getItem(nameIndex3);
					final View buyView = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk_will_buy, null);
					TextView mNameTextView = (TextView) buyView.findViewById(R.id.name_tv);
					TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
					ImageView mCloseImageView = (ImageView) buyView.findViewById(R.id.remove_view);
					mCloseImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mWillBuyLay6.removeView(buyView);
							mTouzhuNumTv.setText(mWillBuyLay6.getChildCount() + "");
							setIsEnable();
						}
					});

					String info = "【和 / " + bean.getName() + "】   " + money;
					Map<String, Object> infoMap = new HashMap<String, Object>();
					infoMap.put("bean", bean);
					infoMap.put("money", money);
					buyView.setTag(infoMap);
					mNameTextView.setText(info);
					mWillBuyLay6.addView(buyView);
				}

				scrollBottom(mPkScrollView6);
				mTouzhuNumTv.setText(mWillBuyLay6.getChildCount() + "");
				// 5 is this page's pager index, the sixth view added in initFragment.
				clearSelect(5);
			}
		}
	}

	private void initFragment() {
		mPkView1 = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk10_view1, null);
		mPkView2 = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk10_view2, null);
		mPkView3 = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk10_view3, null);
		mPkView4 = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk10_view4, null);
		mPkView5 = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk10_view5, null);
		mPkView6 = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk10_view6, null);

		// The order of adding sets the page index. Indexes 0 to 5 must match mWillBuyLay1 to
		// mWillBuyLay6 in onPageSelected and the index passed to clearSelect.
		list.add(mPkView1);
		list.add(mPkView2);
		list.add(mPkView3);
		list.add(mPkView4);
		list.add(mPkView5);
		list.add(mPkView6);
		// These must run after the six views are inflated, since each one looks up its children in
		// its own mPkView. The layouts and adapters are only assigned when play styles are already
		// loaded.
		initDxdsView();
		initCaiNumView();
		initCaiTiagerView();
		initCaiZhuangView();
		initCaiGuanZuheView();
		initHeValueView();

		TouzhuViewPagerAdapter fragmentAdapter = new TouzhuViewPagerAdapter(list, pktenRoomPrimaryActivity.this);
		mViewPager.setAdapter(fragmentAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// On every page change the category list and the counter are moved to the new
				// page. Then its selection is cleared and the keyboard is hidden.
				mCateListAdapter.setSelectedPos(arg0);
				int count = 0;
				switch (arg0) {
				case 0:

					count = mWillBuyLay1.getChildCount();
					mTouzhuNumTv.setText(count + "");
					break;
				case 1:
					count = mWillBuyLay2.getChildCount();
					mTouzhuNumTv.setText(count + "");
					break;
				case 2:
					count = mWillBuyLay3.getChildCount();
					mTouzhuNumTv.setText(count + "");
					break;
				case 3:
					count = mWillBuyLay4.getChildCount();
					mTouzhuNumTv.setText(count + "");
					break;
				case 4:
					count = mWillBuyLay5.getChildCount();
					mTouzhuNumTv.setText(count + "");
					break;
				case 5:
					count = mWillBuyLay6.getChildCount();
					mTouzhuNumTv.setText(count + "");
					break;

				default:
					break;
				}
				clearSelect(arg0);
				if (isSoftShowing()) {
					UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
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
	 * 检测软键盘是否显示
	 */
	private boolean isSoftShowing() {
		// 获取当屏幕内容的高度
		int screenHeight = getWindow().getDecorView().getHeight();
		// 获取View可见区域的bottom
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		// Any gap between the decor view height and the visible frame bottom counts as a keyboard.
		// For example, a height of 1920 with a bottom of 1200 gives true.
		return screenHeight - rect.bottom != 0;
	}

	private void initDxdsView() {
		// Page 1 reads entry 0 of playStyleBaseBeans. With no entries it only shows a toast, and
		// its fields stay null.
		if (playStyleBaseBeans != null && playStyleBaseBeans.size() > 0) {
			TextView mTitleView = (TextView) mPkView1.findViewById(R.id.pk_title_view);
			mTitleView.setText(playStyleBaseBeans.get(0).getPlayName());
			GridView mGridView = (GridView) mPkView1.findViewById(R.id.dxds_girdview);
			mNumTv1 = (TextView) mPkView1.findViewById(R.id.order_tv);
			mNumTv1.setText("冠军");
			mNumTv1.setTag(1);
			mWillBuyLay1 = (LinearLayout) mPkView1.findViewById(R.id.dxds_willbuy_lay);
			mPkScrollView1 = (ScrollView) mPkView1.findViewById(R.id.content_scroll_view);
			List<RuleBaseBean> ll = playStyleBaseBeans.get(0).getOddsList();
			mAdapter1 = new PkHeValueGridViewAdapter(pktenRoomPrimaryActivity.this, ll);
			mGridView.setAdapter(mAdapter1);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					int ii = mAdapter1.getSelectedPos();
					// Tapping the selected cell again deselects it (-1) and hides the keyboard.
					// Tapping another cell selects it and puts focus on the amount field.
					if (ii == arg2) {
						mAdapter1.setSelectedPos(-1);
						if (isSoftShowing()) {
							UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						}
					} else {
						mAdapter1.setSelectedPos(arg2);
						if (!isSoftShowing()) {
							UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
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
		} else {
			UiUtil.showToast(pktenRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
		}
	}

	private void initCaiNumView() {
		// This page reads entry 1, so playStyleBaseBeans must hold at least two entries.
		if (playStyleBaseBeans != null && playStyleBaseBeans.size() > 0) {
			TextView mTitleView = (TextView) mPkView2.findViewById(R.id.pk_title_view);
			mTitleView.setText(playStyleBaseBeans.get(1).getPlayName());
			GridView mGridView = (GridView) mPkView2.findViewById(R.id.cainum_girdview);
			mWillBuyLay2 = (LinearLayout) mPkView2.findViewById(R.id.dxds_willbuy_lay);
			mPkScrollView2 = (ScrollView) mPkView2.findViewById(R.id.content_scroll_view);
			mNumTv2 = (TextView) mPkView2.findViewById(R.id.order_tv);
			mNumTv2.setText("冠军");
			mNumTv2.setTag(1);
			List<RuleBaseBean> ll = playStyleBaseBeans.get(1).getOddsList();
			List<RuleBaseBean> resultList = new ArrayList<RuleBaseBean>();
			// With a null or empty odds list the grid gets an empty list.
			if (ll != null && ll.size() > 0) {
				// the first odds entry is copied into ten picks named 1 to 10
				RuleBaseBean bean = ll.get(0);
				for (int i = 0; i < 10; i++) {
					// Every copy shares the source entry's id, odds and play id, so the ten picks
					// differ only by name.
					RuleBaseBean bean2 = new RuleBaseBean();
					bean2.setName((i + 1) + "");
					bean2.setBonus(bean.getBonus());
					bean2.setCtype(bean.getCtype());
					bean2.setId(bean.getId());
					bean2.setIsLock(bean.getIsLock());
					bean2.setLotteryId(bean.getLotteryId());
					bean2.setOdds(bean.getOdds());
					bean2.setPlayId(bean.getPlayId());
					bean2.setSortId(bean.getSortId());
					bean2.setWinNumber(bean.getWinNumber());
					resultList.add(bean2);
				}
			}

			mAdapter2 = new PkCaiNumGridViewAdapter(pktenRoomPrimaryActivity.this, resultList);
			mGridView.setAdapter(mAdapter2);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					int ii = mAdapter2.getSelectedPos();
					// Same toggle as page 1: a second tap clears the selection, and a new tap
					// opens the keyboard.
					if (ii == arg2) {
						mAdapter2.setSelectedPos(-1);
						if (isSoftShowing()) {
							UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						}
					} else {
						mAdapter2.setSelectedPos(arg2);
						if (!isSoftShowing()) {
							UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
							mTouzhuEditText.setFocusable(true);
							mTouzhuEditText.requestFocus();
						}
					}

				}
			});

			mNumTv2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					showSelectOrderView2();
				}
			});
		} else {
			UiUtil.showToast(pktenRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
		}
	}
	
	private void initCaiTiagerView(){
		// The guard only catches an empty or null list. Index 2 is read below, so the list must
		// hold at least three play styles by the time this runs.
		if(playStyleBaseBeans==null||playStyleBaseBeans.size()<=0){
			UiUtil.showToast(this, "正在获取玩法，请稍后或者重新进入房间");
			return;
		}
		
		TextView mTitleView = (TextView) mPkView3.findViewById(R.id.pk_title_view);
		mTitleView.setText(playStyleBaseBeans.get(2).getPlayName());
		GridView mGridView=(GridView) mPkView3.findViewById(R.id.cai_tiger_girdview);
		mWillBuyLay3 = (LinearLayout) mPkView3.findViewById(R.id.dxds_willbuy_lay);
		mPkScrollView3 = (ScrollView) mPkView3.findViewById(R.id.content_scroll_view);
		mNumTv3 = (TextView)mPkView3.findViewById(R.id.order_tv);
		mNumTv3.setText("冠军");
		// The tag holds, as a number, the same position the label shows in words. Change the text
		// and the tag together.
		mNumTv3.setTag(1);
		List<RuleBaseBean> ll = playStyleBaseBeans.get(2).getOddsList();
		List<RuleBaseBean> resultList = new ArrayList<RuleBaseBean>();
		// Both cells copy every field of the first odds entry and differ only in name, so they
		// share the same id, odds and lock state. An empty odds list leaves the grid with no
		// cells, but the click listener is still attached.
		if(ll!=null&&ll.size()>0){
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
			
			RuleBaseBean bean1 = new RuleBaseBean();
			bean1.setName("虎");
			bean1.setBonus(baseBean.getBonus());
			bean1.setCtype(baseBean.getCtype());
			bean1.setId(baseBean.getId());
			bean1.setIsLock(baseBean.getIsLock());
			bean1.setLotteryId(baseBean.getLotteryId());
			bean1.setOdds(baseBean.getOdds());
			bean1.setPlayId(baseBean.getPlayId());
			bean1.setSortId(baseBean.getSortId());
			bean1.setWinNumber(baseBean.getWinNumber());
			resultList.add(bean1);
			
		}
		
		mAdapter3 = new PkHeValueGridViewAdapter(this, resultList);
		mGridView.setAdapter(mAdapter3);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Single selection. Tapping the selected cell clears it to -1 and hides the
				// keyboard. Tapping any other cell moves the selection there and brings up the
				// amount field.
				int ii = mAdapter3.getSelectedPos();
				if (ii == arg2) {
					mAdapter3.setSelectedPos(-1);
					if (isSoftShowing()) {
						UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
					}
				} else {
					mAdapter3.setSelectedPos(arg2);
					if (!isSoftShowing()) {
						UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						// Focus is requested only when the keyboard was hidden. If it is already
						// showing, the field keeps whatever focus it had.
						mTouzhuEditText.setFocusable(true);
						mTouzhuEditText.requestFocus();
					}
				}
				
			}
		});
		
		mNumTv3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//选择冠军
				showSelectOrderView3();
			}
		});
		
		
	}
	
	
	private void initCaiZhuangView(){
		if(playStyleBaseBeans==null||playStyleBaseBeans.size()<=0){
			UiUtil.showToast(this, "正在获取玩法，请稍后或者重新进入房间");
			return;
		}
		TextView mTitleView = (TextView) mPkView4.findViewById(R.id.pk_title_view);
		mTitleView.setText(playStyleBaseBeans.get(3).getPlayName());
		GridView mGridView=(GridView) mPkView4.findViewById(R.id.caiZhuang_girdview);
		mWillBuyLay4 = (LinearLayout) mPkView4.findViewById(R.id.dxds_willbuy_lay);
		mPkScrollView4 = (ScrollView) mPkView4.findViewById(R.id.content_scroll_view);
		// Index 3 is read, so at least four play styles must be loaded.
		List<RuleBaseBean> ll = playStyleBaseBeans.get(3).getOddsList();
		List<RuleBaseBean> resultList = new ArrayList<RuleBaseBean>();
		if(ll!=null&&ll.size()>0){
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
			
			RuleBaseBean bean1 = new RuleBaseBean();
			bean1.setName("闲");
			bean1.setBonus(baseBean.getBonus());
			bean1.setCtype(baseBean.getCtype());
			bean1.setId(baseBean.getId());
			bean1.setIsLock(baseBean.getIsLock());
			bean1.setLotteryId(baseBean.getLotteryId());
			bean1.setOdds(baseBean.getOdds());
			bean1.setPlayId(baseBean.getPlayId());
			bean1.setSortId(baseBean.getSortId());
			bean1.setWinNumber(baseBean.getWinNumber());
			resultList.add(bean1);
		}
		
		mAdapter4 = new PkHeValueGridViewAdapter(this, resultList);
		mGridView.setAdapter(mAdapter4);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				int ii = mAdapter4.getSelectedPos();
				if (ii == arg2) {
					mAdapter4.setSelectedPos(-1);
					if (isSoftShowing()) {
						UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
					}
				} else {
					mAdapter4.setSelectedPos(arg2);
					if (!isSoftShowing()) {
						UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						mTouzhuEditText.setFocusable(true);
						mTouzhuEditText.requestFocus();
					}
				}
				
			}
		});
	}
	
	private void initCaiGuanZuheView(){
		if(playStyleBaseBeans==null||playStyleBaseBeans.size()<=0){
			UiUtil.showToast(this, "正在获取玩法，请稍后或者重新进入房间");
			return;
		}
		TextView mTitleView = (TextView) mPkView5.findViewById(R.id.pk_title_view);
		mTitleView.setText(playStyleBaseBeans.get(4).getPlayName());
		GridView mGridView=(GridView) mPkView5.findViewById(R.id.caiguan_zuhe_girdview);
		mWillBuyLay5 = (LinearLayout) mPkView5.findViewById(R.id.dxds_willbuy_lay);
		mPkScrollView5 = (ScrollView) mPkView5.findViewById(R.id.content_scroll_view);
		TextView mPeiLvTv = (TextView) mPkView5.findViewById(R.id.pk_peilv_tv);
		// Index 4 is read, so at least five play styles must be loaded.
		List<RuleBaseBean> ll = playStyleBaseBeans.get(4).getOddsList();
		List<Map<String,Object>> mSelectList = new ArrayList<Map<String,Object>>();
		List<RuleBaseBean> resultList = new ArrayList<RuleBaseBean>();
		if(ll!=null&&ll.size()>0){
			RuleBaseBean baseBean = ll.get(0);
			
			// Builds ten numbered cells, "1" to "10", all cloned from the first odds entry.
			// mSelectList is filled in the same loop, so entry i of it always belongs to cell i.
			for(int i=0;i<10;i++){
			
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
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("isSelect", false);
			mSelectList.add(map);
			
			// Every cell carries the same odds, so rewriting the label on each pass leaves the
			// first entry's odds, rounded to two places.
			mPeiLvTv.setText("倍数："+UiUtil.savePoint(baseBean.getOdds(),2));
			
			}
			
		}
		
		mAdapter5 = new PkCaiZuheGridViewAdapter(this, resultList);
		mAdapter5.setmSelectList(mSelectList);
		mGridView.setAdapter(mAdapter5);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The count is taken before the tapped cell changes. Every map must hold a Boolean
				// under "isSelect", or the unboxing cast fails.
				mAdapter5.setSelectedPos(arg2);
				List<Map<String, Object>> listSelect = mAdapter5.getmSelectList();
				int num = 0;
				for (int i=0;i<listSelect.size();i++) {
					boolean b = (Boolean)listSelect.get(i).get("isSelect");
					if (b) {
						num++ ;
					}
				}
				Map<String, Object> clickMap = listSelect.get(arg2);
				// At most two cells may be selected. With two already chosen, a tap can only
				// deselect. For example, if 1 and 3 are selected, tapping 5 shows the toast and
				// changes nothing, while tapping 3 leaves only 1 selected.
				if (num == 2) {
					boolean b = (Boolean)clickMap.get("isSelect");
					if (b) {
						clickMap.put("isSelect", false);
					} else {
						Toast.makeText(pktenRoomPrimaryActivity.this, "已经选择两个", Toast.LENGTH_SHORT).show();
					}
				} else {
					clickMap.put("isSelect", !(Boolean)clickMap.get("isSelect"));
				}
				// Recounts after the toggle. The keyboard is shown only when exactly two cells are
				// chosen and hidden for any other count.
				int num2 = 0;
				for (int i=0;i<listSelect.size();i++) {
					boolean isSelect = (Boolean)listSelect.get(i).get("isSelect");
					if (isSelect) {
						num2++;
					}
				}
				if (num2 == 2) {
					if (!isSoftShowing()) {
						UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
					}
				} else {
					if (isSoftShowing()) {
						UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
					}
				}
				
				
				// The selection maps were changed in place, so the grid has to be told to redraw.
				mAdapter5.notifyDataSetChanged();
				
			}
		});
	}
	
	private void initHeValueView(){
		if(playStyleBaseBeans==null||playStyleBaseBeans.size()<=0){
			UiUtil.showToast(this, "正在获取玩法，请稍后或者重新进入房间");
			return;
		}
		TextView mTitleView = (TextView) mPkView6.findViewById(R.id.pk_title_view);
		mTitleView.setText(playStyleBaseBeans.get(5).getPlayName());
		GridView mGridView=(GridView) mPkView6.findViewById(R.id.he_value_girdview1);
		GridView mGridView2=(GridView) mPkView6.findViewById(R.id.he_value_girdview2);
		GridView mGridView3=(GridView) mPkView6.findViewById(R.id.he_value_girdview3);
		mWillBuyLay6 = (LinearLayout) mPkView6.findViewById(R.id.dxds_willbuy_lay);
		mPkScrollView6 = (ScrollView) mPkView6.findViewById(R.id.content_scroll_view);
		// Index 5 is read, so at least six play styles must be loaded. This odds list is iterated
		// without a null check, so it must be non-null.
		List<RuleBaseBean> ll = playStyleBaseBeans.get(5).getOddsList();
		List<RuleBaseBean> chlidList1 = new ArrayList<RuleBaseBean>();
		List<RuleBaseBean> chlidList2 = new ArrayList<RuleBaseBean>();
		List<RuleBaseBean> chlidList3 = new ArrayList<RuleBaseBean>();
		List<Map<String,Object>> list1 = new ArrayList<Map<String,Object>>();
		List<Map<String,Object>> list2 = new ArrayList<Map<String,Object>>();
		List<Map<String,Object>> list3 = new ArrayList<Map<String,Object>>();
		for (int i= 0;i<ll.size();i++) {
			RuleBaseBean bean = ll.get(i);
			int type = bean.getCtype();
			Map<String, Object> map = new HashMap<String, Object>();
			// Splits the entries by ctype 17, 18 and 19 into three grids and drops any other
			// ctype. Each grid gets its own selection-map list, filled in step with it, so the
			// indexes line up.
			switch (type) {
			case 17:
				map.put("isSelect", false);
				list1.add(map);
				chlidList1.add(bean);
				break;
			case 18:
				map.put("isSelect", false);
				list2.add(map);
				chlidList2.add(bean);
				break;
			case 19:
				map.put("isSelect", false);
				list3.add(map);
				chlidList3.add(bean);
				break;

			default:
				break;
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Each of the three grids keeps its own single selection, independent of the
				// others. Clearing a cell hides the keyboard only when the other two grids, read
				// before this change, have nothing selected.
				int ii = mAdapter61.getSelectedPos();
				int ii2 = mAdapter62.getSelectedPos();
				int ii3 = mAdapter63.getSelectedPos();
				
				if (ii == arg2) {
					mAdapter61.setSelectedPos(-1);
					if (isSoftShowing()) {
						if (ii2 == -1 && ii3 == -1) {
							UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						}
					}
				} else {
					mAdapter61.setSelectedPos(arg2);
					if (!isSoftShowing()) {
						UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						mTouzhuEditText.setFocusable(true);
						mTouzhuEditText.requestFocus();
					}
				}
				
				
			}
		});
		mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Same rule as the first grid, with this grid's selection in ii2.
				int ii = mAdapter61.getSelectedPos();
				int ii2 = mAdapter62.getSelectedPos();
				int ii3 = mAdapter63.getSelectedPos();
				
				if (ii2 == arg2) {
					mAdapter62.setSelectedPos(-1);
					if (isSoftShowing()) {
						if (ii == -1 && ii3 == -1) {
							UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						}
					}
				} else {
					mAdapter62.setSelectedPos(arg2);
					if (!isSoftShowing()) {
						UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						mTouzhuEditText.setFocusable(true);
						mTouzhuEditText.requestFocus();
					}
				}
				
				
			}
		});
		mGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Same rule as the first grid, with this grid's selection in ii3.
				int ii = mAdapter61.getSelectedPos();
				int ii2 = mAdapter62.getSelectedPos();
				int ii3 = mAdapter63.getSelectedPos();
				
				if (ii3 == arg2) {
					mAdapter63.setSelectedPos(-1);
					if (isSoftShowing()) {
						if (ii == -1 && ii2 == -1) {
							UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						}
					}
				} else {
					mAdapter63.setSelectedPos(arg2);
					if (!isSoftShowing()) {
						UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						mTouzhuEditText.setFocusable(true);
						mTouzhuEditText.requestFocus();
					}
				}
				
				
			}
		});
		
	}

    /**
     * Opens a bottom sheet with a wheel for picking an entry of PLANETS. Sure writes the pick into
     * mNumTv1, and Cancel closes without changing it.
     */
    private void showSelectOrderView() {

        // A new view is inflated on every call, but only the first one becomes the dialog content.
        // Later inflations are discarded and wva1 keeps pointing at the first wheel.
        View view = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        if (mSelectOrderWindow == null) {
            mSelectOrderWindow = new AlertDialog.Builder(this, R.style.Dialog).create();
            // show() runs before setContentView so the custom view replaces the layout AlertDialog
            // installs on its first show. Swapping these lines would leave the wheel view hidden.
            mSelectOrderWindow.show();
            mSelectOrderWindow.setContentView(view);

            final TextView mSureTv = view.findViewById(R.id.select_sure_but);
            final TextView mCancleTv = view.findViewById(R.id.select_cancle_but);
            mSureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mSelectOrderWindow.dismiss();
                    // The tag holds the index last passed to onSelected, taken here as 1-based
                    // under offset 1, so tag 1 gives PLANETS[0]. The tag has to be set before Sure
                    // is tapped, because casting a missing tag to int cannot succeed.
                    mNumTv1.setText(PLANETS[((int) mNumTv1.getTag()) - 1]);
                    // The keyboard opens for the amount field only when the adapter already has a
                    // selection and the keyboard is not up yet.
                    if (mAdapter1.getSelectedPos() != -1 && !isSoftShowing()) {
                        UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
                    }
                }
            });
            mCancleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mSelectOrderWindow.dismiss();
                }
            });
            wva1 = view.findViewById(R.id.wheel_view_wv);

            // This local w is the dialog window and hides the static field w inside this block.
            Window w = mSelectOrderWindow.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            w.setGravity(Gravity.BOTTOM);//可以设置显示的位置
            DisplayMetrics dm = new DisplayMetrics();//获取屏幕分辨率
            dm = getResources().getDisplayMetrics();
            // The sheet spans the full screen width in pixels, and its height follows its content.
            lp.width = dm.widthPixels;//获取屏幕宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//这里是设置dialog的宽高,实际开发时需要算一下宽高的px值
            lp.dimAmount = 0.5f;//dialog以外背景变暗的程度,越大越暗
            w.setAttributes(lp);
            // Order matters. setCanceledOnTouchOutside(true) also turns cancelable back on, so
            // after these two calls both the back key and a touch outside close the dialog.
            mSelectOrderWindow.setCancelable(false);
            mSelectOrderWindow.setCanceledOnTouchOutside(true);
        } else {
            mSelectOrderWindow.show();
        }
        // Offset, items and listener are applied again on every show, to the same wheel created on
        // first use.
        wva1.setOffset(1);
        wva1.setItems(Arrays.asList(PLANETS));

        wva1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                mNumTv1.setTag(selectedIndex);
            }
        });
    }

    /**
     * Same flow as showSelectOrderView, using PLANETS2, wva2, mNumTv2 and mAdapter2.
     */
    private void showSelectOrderView2() {
        View view = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        if (mSelectOrderWindow2 == null) {
            mSelectOrderWindow2 = new AlertDialog.Builder(this, R.style.Dialog).create();
            mSelectOrderWindow2.show();
            mSelectOrderWindow2.setContentView(view);

            final TextView mSureTv = view.findViewById(R.id.select_sure_but);
            final TextView mCancleTv = view.findViewById(R.id.select_cancle_but);
            mSureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mSelectOrderWindow2.dismiss();
                    mNumTv2.setText(PLANETS2[((int) mNumTv2.getTag()) - 1]);
                    if (mAdapter2.getSelectedPos() != -1 && !isSoftShowing()) {
                        //获取焦点
                        UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
                    }
                }
            });
            mCancleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mSelectOrderWindow2.dismiss();
                }
            });
            wva2 = view.findViewById(R.id.wheel_view_wv);

            Window w = mSelectOrderWindow2.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            w.setGravity(Gravity.BOTTOM);//可以设置显示的位置
            DisplayMetrics dm = new DisplayMetrics();//获取屏幕分辨率
            dm = getResources().getDisplayMetrics();
            lp.width = dm.widthPixels;//获取屏幕宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//这里是设置dialog的宽高,实际开发时需要算一下宽高的px值
            lp.dimAmount = 0.5f;//dialog以外背景变暗的程度,越大越暗
            w.setAttributes(lp);
            mSelectOrderWindow2.setCancelable(false);
            mSelectOrderWindow2.setCanceledOnTouchOutside(true);
        } else {
            mSelectOrderWindow2.show();
        }
        wva2.setOffset(1);
        wva2.setItems(Arrays.asList(PLANETS2));
        wva2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                mNumTv2.setTag(selectedIndex);
            }
        });
    }

    /**
     * Same flow as showSelectOrderView, using the five ranks in PLANETS3, wva3, mNumTv3 and
     * mAdapter3.
     */
    private void showSelectOrderView3() {
        View view = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        if (mSelectOrderWindow3 == null) {
            mSelectOrderWindow3 = new AlertDialog.Builder(this, R.style.Dialog).create();
            mSelectOrderWindow3.show();
            mSelectOrderWindow3.setContentView(view);

            final TextView mSureTv = view.findViewById(R.id.select_sure_but);
            final TextView mCancleTv = view.findViewById(R.id.select_cancle_but);
            mSureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mSelectOrderWindow3.dismiss();
                    mNumTv3.setText(PLANETS3[((int) mNumTv3.getTag()) - 1]);
                    if (mAdapter3.getSelectedPos() != -1 && !isSoftShowing()) {
                        UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
                    }
                }
            });
            mCancleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mSelectOrderWindow3.dismiss();
                }
            });
            wva3 = view.findViewById(R.id.wheel_view_wv);

            Window w = mSelectOrderWindow3.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            w.setGravity(Gravity.BOTTOM);//可以设置显示的位置
            DisplayMetrics dm = new DisplayMetrics();//获取屏幕分辨率
            dm = getResources().getDisplayMetrics();
            lp.width = dm.widthPixels;//获取屏幕宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//这里是设置dialog的宽高,实际开发时需要算一下宽高的px值
            lp.dimAmount = 0.5f;//dialog以外背景变暗的程度,越大越暗
            w.setAttributes(lp);
            mSelectOrderWindow3.setCancelable(false);
            mSelectOrderWindow3.setCanceledOnTouchOutside(true);
        } else {
            mSelectOrderWindow3.show();
        }
        wva3.setOffset(1);
        wva3.setItems(Arrays.asList(PLANETS3));
        wva3.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                mNumTv3.setTag(selectedIndex);
            }
        });
    }


    /**
     * Lists the pending bets of the current ViewPager page in a confirm dialog, with the bet count
     * and total stake. Each page keeps its bets as child views of its own mWillBuyLay layout. Each
     * child's tag is a Map whose "bean" and "money" entries are read below.
     */
    private void showWillBuyList() {
        int index = mViewPager.getCurrentItem();
        // The dialog and its views are built once and reused, so anything that depends on the
        // current bets is set below, outside this block.
        if (mPk10WillBuyDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pk_dialog_list, null);
            mPk10WillBuyDialog = new Dialog(context, R.style.Dialog);
            mScrollView = contentView.findViewById(R.id.scrollView);
            mSureImageView = contentView.findViewById(R.id.btn_confirm);
            mCancleImageView = contentView.findViewById(R.id.btn_cancle);
            mPkNumTv = contentView.findViewById(R.id.pk_zhu_num_tv);
            mPkMoneyTv = contentView.findViewById(R.id.pk_mm_tv);
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();

            mPk10WillBuyDialog.setContentView(contentView);
            mBuyListLayout = contentView.findViewById(R.id.content_lay);
            ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
            // The list area is capped at a third of the screen height, for example 640 px on a
            // 1920 px screen. Longer lists scroll.
            layoutParams.height = d.getHeight() / 3;
        }

        // Rows from the previous showing are cleared first, because the dialog is reused.
        mBuyListLayout.removeAllViews();
        int count = 0;
        int m = 0;
        int moneyAll = 0;
        String money = "";
        switch (index) {
            case 0:
                count = mWillBuyLay1.getChildCount();
                for (int i = 0; i < count; i++) {
                    Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay1.getChildAt(i).getTag();
                    RuleBaseBean bean = (RuleBaseBean) infoMap.get("bean");
                    // "money" must hold a whole number. A null entry becomes the text "null", and
                    // that or any non-numeric text makes Integer.valueOf throw.
                    money = infoMap.get("money") + "";
                    String s1 = infoMap.get("order") + "";
                    String orderStr = infoMap.get("orderStr") + "";
                    m = Integer.valueOf(money);
                    // Running total over the page, for example stakes 10, 20 and 5 give moneyAll
                    // 35 with count 3. The sum is an int and is not checked for overflow.
                    moneyAll += m;
                    View showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                    TextView mTextView = showView.findViewById(R.id.name_tv);
                    TextView view = showView.findViewById(R.id.money_tv);
                    mTextView.setText("【" + orderStr + "/" + bean.getName() + "】*" + UiUtil.savePoint(bean.getOdds(), 2) + "x" + money);
                    mBuyListLayout.addView(showView);
                }
                break;
            case 1:
                count = mWillBuyLay2.getChildCount();
                for (int i = 0; i < count; i++) {
                    Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay2.getChildAt(i).getTag();
                    RuleBaseBean bean = (RuleBaseBean) infoMap.get("bean");
                    money = infoMap.get("money") + "";
                    String s1 = infoMap.get("order") + "";
                    String orderStr = infoMap.get("orderStr") + "";
                    m = Integer.valueOf(money);
                    moneyAll += m;
                    View showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                    TextView mTextView = showView.findViewById(R.id.name_tv);
                    TextView view = showView.findViewById(R.id.money_tv);
                    mTextView.setText("【" + orderStr + "/" + bean.getName() + "】*" + UiUtil.savePoint(bean.getOdds(), 2) + "x" + money);
                    mBuyListLayout.addView(showView);
                }
                break;
            case 2:
                count = mWillBuyLay3.getChildCount();
                for (int i = 0; i < count; i++) {
                    Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay3.getChildAt(i).getTag();
                    RuleBaseBean bean = (RuleBaseBean) infoMap.get("bean");
                    money = infoMap.get("money") + "";
                    String s1 = infoMap.get("order") + "";
                    String orderStr = infoMap.get("orderStr") + "";
                    m = Integer.valueOf(money);
                    moneyAll += m;
                    View showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                    TextView mTextView = showView.findViewById(R.id.name_tv);
                    TextView view = showView.findViewById(R.id.money_tv);
                    mTextView.setText("【" + orderStr + "/" + bean.getName() + "】*" + UiUtil.savePoint(bean.getOdds(), 2) + "x" + money);
                    mBuyListLayout.addView(showView);
                }
                break;
            case 3:
                // Bets on this page are labelled by name only, without an order prefix.
                count = mWillBuyLay4.getChildCount();
                for (int i = 0; i < count; i++) {
                    Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay4.getChildAt(i).getTag();
                    RuleBaseBean bean = (RuleBaseBean) infoMap.get("bean");
                    money = infoMap.get("money") + "";
                    m = Integer.valueOf(money);
                    moneyAll += m;
                    View showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                    TextView mTextView = showView.findViewById(R.id.name_tv);
                    TextView view = showView.findViewById(R.id.money_tv);
                    mTextView.setText("【" + bean.getName() + "】*" + UiUtil.savePoint(bean.getOdds(), 2) + "x" + money);
                    mBuyListLayout.addView(showView);
                }
                break;
            case 4:
                count = mWillBuyLay5.getChildCount();
                for (int i = 0; i < count; i++) {
                    Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay5.getChildAt(i).getTag();
                    // On this page "bean" is a list, not a single bean. It needs at least two
                    // entries, the label joins the first two names, and the odds come from the
                    // first.
                    List<RuleBaseBean> beanList = (List<RuleBaseBean>) infoMap.get("bean");
                    RuleBaseBean bean = beanList.get(0);
                    RuleBaseBean bean2 = beanList.get(1);
                    String name = bean.getName() + "-" + bean2.getName();
                    money = infoMap.get("money") + "";
                    m = Integer.valueOf(money);
                    moneyAll += m;
                    View showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                    TextView mTextView = showView.findViewById(R.id.name_tv);
                    TextView view = showView.findViewById(R.id.money_tv);
                    mTextView.setText("【冠亚/" + name + "】*" + UiUtil.savePoint(bean.getOdds(), 2) + "x" + money);
                    mBuyListLayout.addView(showView);
                }
                break;
            case 5:
                count = mWillBuyLay6.getChildCount();
                for (int i = 0; i < count; i++) {
                    Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay6.getChildAt(i).getTag();
                    RuleBaseBean bean = (RuleBaseBean) infoMap.get("bean");
                    String name = bean.getName();
                    money = infoMap.get("money") + "";
                    m = Integer.valueOf(money);
                    moneyAll += m;
                    View showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                    TextView mTextView = showView.findViewById(R.id.name_tv);
                    TextView view = showView.findViewById(R.id.money_tv);
                    // Bets on this page are labelled with the fixed prefix 和.
                    mTextView.setText("【和/" + name + "】*" + UiUtil.savePoint(bean.getOdds(), 2) + "x" + money);
                    mBuyListLayout.addView(showView);
                }
                break;
        }
        // count is the child count of the current page's layout. A page index outside 0 to 5
        // matches no case and leaves count and total at 0.
        mPkNumTv.setText(count + "");
        mPkMoneyTv.setText(moneyAll + "");

        // Listeners are set again on each call, replacing the previous ones.
        mSureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sure is disabled before sureAction runs, so a second tap cannot submit the same
                // list twice.
                mSureImageView.setEnabled(false);
                sureAction();
                mPk10WillBuyDialog.dismiss();
            }
        });
        mCancleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPk10WillBuyDialog.dismiss();
            }
        });
        // With no bets only a toast appears. The list has already been cleared and the labels set
        // to 0, but the dialog is not shown.
        if (count == 0) {
            UiUtil.showToast(context, "请选择投注");
            return;
        } else {
            mPk10WillBuyDialog.show();
        }
    }

	/** 监听网络变化 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (SystemHelper.isConnected(context)) {
					// 有网
					int netType = SystemHelper.getNetworkType(context);
					// A connected state whose type reads as -1 is still recorded as offline, and
					// the method returns before any reconnect.
					if (netType == -1) {
						// 没网
						CustomApplication.app.isNetConnect = false;
						return;
					}
					CustomApplication.app.isNetConnect = true;
					SystemHelper.getNetworkType(getApplicationContext());
					SystemHelper.getNetworkType(getApplicationContext());
					LogUtils.i(TAG, "网络连接正常");
					// Reconnecting happens only when a connection object already exists and has
					// dropped. A null connection is left alone.
					if (connection != null) {
						if (!connection.isConnected()) {
							// 重连xmpp
							connectToXmpp();
						}
					}
				} else {
					// Losing connectivity only clears the flag; the connection is not closed here.
					CustomApplication.app.isNetConnect = false;
				}
			}
		}
	}

	/**
	 * 确认投注
	 */
	private void sureAction() {
		String berStr = "";
		String showStr = "";
		int playId = 0;
		int allNum = 0;
		// The visible pager page picks which pending-bet layout is submitted, with pages 0 to 5
		// mapping to mWillBuyLay1 to mWillBuyLay6. Any other page index submits nothing.
		int currentItem = mViewPager.getCurrentItem();
		switch (currentItem) {
		case 0:
			int count = mWillBuyLay1.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = mWillBuyLay1.getChildAt(i);
				// Every child's tag must be a Map holding "bean" and "money". Pages 0 to 2 also
				// read "order" and "orderStr".
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				RuleBaseBean ruleBean = (RuleBaseBean) map.get("bean");
				String money = map.get("money") + "";
				String order = map.get("order") + "";
				// A missing money value becomes the text "null", so this parse throws, as does any
				// non-numeric amount. With no rows at all, touzhuAction2 is still called with
				// price "0", playId 0 and an empty bet string.
				int money_ok = Integer.valueOf(money);
				allNum += money_ok;
				String encodeStr = "";
				String showStr2 = "";
				if (i == 0) {
					// Each entry is order,name,id,odds,money$playId, with odds rounded to 2
					// places. Later entries get a leading "|", so "|" appears only between
					// entries.
					encodeStr = order + "," + ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "【" + map.get("orderStr") + "/" + ruleBean.getName() + "】" + money_ok;
				} else {
					encodeStr = "|" + order + "," + ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "|【" + map.get("orderStr") + "/" + ruleBean.getName() + "】" + money_ok;
				}
				berStr += encodeStr;
				// Only the last row's playId survives, and that single value is sent for the whole
				// batch.
				playId = ruleBean.getPlayId();

				showStr += showStr2;
			}
			String price = allNum + "";
			// The summary is issue@display@count@total. For issue "701" with bets of 10 and 5, it
			// starts "701@" and ends "@2@15".
			mTouzhuStr = currentIssue + "@" + showStr + "@" + count + "@" + price;
			touzhuAction2(price, playId, berStr);
			break;
		case 1:
			count = mWillBuyLay2.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = mWillBuyLay2.getChildAt(i);
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				RuleBaseBean ruleBean = (RuleBaseBean) map.get("bean");
				String money = map.get("money") + "";
				String order = map.get("order") + "";
				int money_ok = Integer.valueOf(money);
				allNum += money_ok;
				String encodeStr = "";
				String showStr2 = "";
				if (i == 0) {
					encodeStr = order + "," + ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "【" + map.get("orderStr") + "/" + ruleBean.getName() + "】" + money_ok;
				} else {
					encodeStr = "|" + order + "," + ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "|【" + map.get("orderStr") + "/" + ruleBean.getName() + "】" + money_ok;
				}
				berStr += encodeStr;
				playId = ruleBean.getPlayId();

				showStr += showStr2;
			}
			price = allNum + "";
			mTouzhuStr = currentIssue + "@" + showStr + "@" + count + "@" + price;
			touzhuAction2(price, playId, berStr);
			break;
		case 2:
			count = mWillBuyLay3.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = mWillBuyLay3.getChildAt(i);
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				RuleBaseBean ruleBean = (RuleBaseBean) map.get("bean");
				String money = map.get("money") + "";
				String order = map.get("order") + "";
				int money_ok = Integer.valueOf(money);
				allNum += money_ok;
				String encodeStr = "";
				String showStr2 = "";
				if (i == 0) {
					encodeStr = order + "," + ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "【" + map.get("orderStr") + "/" + ruleBean.getName() + "】" + money_ok;
				} else {
					encodeStr = "|" + order + "," + ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "|【" + map.get("orderStr") + "/" + ruleBean.getName() + "】" + money_ok;
				}
				berStr += encodeStr;
				playId = ruleBean.getPlayId();

				showStr += showStr2;
			}
			price = allNum + "";
			mTouzhuStr = currentIssue + "@" + showStr + "@" + count + "@" + price;
			touzhuAction2(price, playId, berStr);
			break;
		case 3:
			count = mWillBuyLay4.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = mWillBuyLay4.getChildAt(i);
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				RuleBaseBean ruleBean = (RuleBaseBean) map.get("bean");
				String money = map.get("money") + "";
				int money_ok = Integer.valueOf(money);
				allNum += money_ok;
				String encodeStr = "";
				String showStr2 = "";
				if (i == 0) {
					// This page's entries have no order field, so each one starts with the name.
					encodeStr = ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "【" + ruleBean.getName() + "】" + money_ok;
				} else {
					encodeStr = "|" + ruleBean.getName() + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "|【" + ruleBean.getName() + "】" + money_ok;
				}
				berStr += encodeStr;
				playId = ruleBean.getPlayId();

				showStr += showStr2;
			}
			price = allNum + "";
			mTouzhuStr = currentIssue + "@" + showStr + "@" + count + "@" + price;
			touzhuAction2(price, playId, berStr);
			break;
		case 4:
			count = mWillBuyLay5.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = mWillBuyLay5.getChildAt(i);
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				// Here "bean" holds a list of at least two beans. Both names are joined with "-",
				// but only the first bean's id, odds and playId are sent.
				List<RuleBaseBean> beanList = (List<RuleBaseBean>) map.get("bean");
				RuleBaseBean longBean = beanList.get(0);
				RuleBaseBean huBean = beanList.get(1);
				String name = longBean.getName() + "-" + huBean.getName();
				String money = map.get("money") + "";
				int money_ok = Integer.valueOf(money);
				allNum += money_ok;
				String encodeStr = "";
				String showStr2 = "";
				if (i == 0) {
					encodeStr = name + "," + longBean.getId() + "," + UiUtil.savePoint(longBean.getOdds(), 2) + "," + money + "$" + longBean.getPlayId();
					showStr2 = "【冠亚/" + name + "】" + money_ok;
				} else {
					encodeStr = "|" + name + "," + longBean.getId() + "," + UiUtil.savePoint(longBean.getOdds(), 2) + "," + money + "$" + longBean.getPlayId();
					showStr2 = "|【冠亚/" + name + "】" + money_ok;
				}
				berStr += encodeStr;
				playId = longBean.getPlayId();

				showStr += showStr2;
			}
			price = allNum + "";
			mTouzhuStr = currentIssue + "@" + showStr + "@" + count + "@" + price;
			touzhuAction2(price, playId, berStr);
			break;
		case 5:
			count = mWillBuyLay6.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = mWillBuyLay6.getChildAt(i);
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				RuleBaseBean ruleBean = (RuleBaseBean) map.get("bean");
				String name = ruleBean.getName();
				String money = map.get("money") + "";
				int money_ok = Integer.valueOf(money);
				allNum += money_ok;
				String encodeStr = "";
				String showStr2 = "";
				if (i == 0) {
					// Like page 3, entries have no order field, and the display label gets a fixed
					// prefix.
					encodeStr = name + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "【和/" + ruleBean.getName() + "】" + money_ok;
				} else {
					encodeStr = "|" + name + "," + ruleBean.getId() + "," + UiUtil.savePoint(ruleBean.getOdds(), 2) + "," + money + "$" + ruleBean.getPlayId();
					showStr2 = "|【和/" + ruleBean.getName() + "】" + money_ok;
				}
				berStr += encodeStr;
				playId = ruleBean.getPlayId();

				showStr += showStr2;
			}
			price = allNum + "";
			mTouzhuStr = currentIssue + "@" + showStr + "@" + count + "@" + price;
			touzhuAction2(price, playId, berStr);
			break;
		}
	}
}
