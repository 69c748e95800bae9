package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.CaishuziGridViewAdapter;
import com.bririvan.yalebao.adapter.DaxiaodanSGridViewAdapter;
import com.bririvan.yalebao.adapter.GroupChatMsgViewAdpater;
import com.bririvan.yalebao.adapter.TeshuWanFGridViewAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.RuleBaseBean;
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

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Chat room screen for one lottery room. It holds the bet pages, the group chat list, the emoji
 * bar and the daily tips, and it reads the room's data from the intent extras.
 */
public class RoomPrimaryActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "-RoomPrimaryActivity-";
    public String USERNAME = "", PASSWORD = "";

    // 房间id、房间名
    String roomId, roomName;
    private String parentid;
    private String lotteryid;// 彩种id
    private TextView tv_begin_time;

    private TextView txt_current_issue, txt_pre_issue, txt_pre_issue_no, txt_time_left, txt_money_left;
    private FaceEditText edit_shuru;
    private ImageView img_face, img_emoji, img_xiala, img_touzhu, img_fasong, img_biaoqing;

    int mNumber = 2;
    String[] mTitles = {"VIP房间1", "VIP房间2", "VIP房间3"};
    private int i = 0;

    private AlwaysMarqueeTextView tv_jinji_tongzhi;
    private LinearLayout ll_jiezhi;

    private int room_level;

    private Context context;
    private CaishuziGridViewAdapter caishuziGridViewAdapter;
    private DaxiaodanSGridViewAdapter daxiaodanSGridViewAdapter;
    private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;
    private ArrayList<ChatMsgEntity> groupData;
    private GridView gv_caishuzi;
    private GridView gv_daxiaodans;
    private GridView gv_teshuwanf;
    private ChatMsgEntity itemChatMsgEntity;
    private int keyHeight;
    private ListView list_group_chat;
    private double minsinglebe;
    private MyDialog1 myDialog1;
    private RelativeLayout rel_root;
    public ArrayList<RuleBaseBean> ruleBaseBeansCai;
    private ArrayList<RuleBaseBean> ruleBaseBeansDa;
    public ArrayList<RuleBaseBean> ruleBaseBeansTe;
    private int screenHeight;
    private double singlebet;
    private double sumbet;
    View viewCaiShuZ;
    View viewDaXiaoDanS;
    View viewTeShuWanF;
    private ArrayList<View> views;
    AbsListView.OnScrollListener onScrollListener;
    AdapterView.OnItemClickListener onItemClickListenerDaxiaoSD;
    AdapterView.OnItemClickListener onItemClickListenerCaishuzi;
    AdapterView.OnItemClickListener onItemClickListenerTeShuWF;
    private boolean tingshouisShowing;
    View.OnFocusChangeListener onFocusChangeListener;
    View.OnKeyListener onKey;
    private int mConnectTime;
    private boolean mIsRunXmpp;
    final Handler mXmppHandler;
    Runnable mXmppThread;

    private void init() {

        // This must come first, because btn_touzhu1 below is looked up in viewTouzhu, which this
        // call inflates.
        initTouzhuView();

        tv_earn_money = (TextView) contentView.findViewById(R.id.tv_earn_money);
        iv_arrow = (TextView) contentView.findViewById(R.id.iv_arrow);


        tv_earn_money.setVisibility(View.INVISIBLE);
        iv_arrow.setVisibility(View.INVISIBLE);

        btn_touzhu1 = (Button) viewTouzhu.findViewById(R.id.btn_touzhu1);
        screenHeight = CustomApplication.app.displayMetrics.heightPixels;
        // This is a third of the screen height. For example, 1920 px gives 640.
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
        myDialogForbidBibi.setOnButtonGroupClick(new MyDialogForbidBibi.MyDialogListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_fengjin:
                        // The nickname is taken when the ban prompt opens. The confirm button
                        // reads itemChatMsgEntity only when it is clicked, so the entity in the
                        // field at that moment is the one passed to fengJinUserCount.
                        final String nickname2 = itemChatMsgEntity.getNickname();
                        myDialogCancelAndOk.show();
                        myDialogCancelAndOk.setMessage("确定要封禁" + nickname2 + "用户吗？");
                        // The listeners are set again on every open, and each setOnClickListener
                        // call replaces the previous handler.
                        myDialogCancelAndOk.btn_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                myDialogCancelAndOk.dismiss();
                            }
                        });
                        myDialogCancelAndOk.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Confirming closes both the prompt and the dialog that opened it.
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
        // These placeholders stay until issue data is set on the views.
        txt_current_issue.setText("?");
        txt_time_left = (TextView) contentView.findViewById(R.id.txt_time_left);
        txt_money_left = (TextView) contentView.findViewById(R.id.txt_money_left);

        findViewById(R.id.ll_bg).setVisibility(View.GONE);
        // 前一期
        txt_pre_issue = (TextView) contentView.findViewById(R.id.txt_pre_issue);
        txt_pre_issue.setText("?");
        txt_pre_issue_no = (TextView) contentView.findViewById(R.id.txt_pre_issue_no);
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

        // The chat adapter is created only once, so a later init() keeps the list bound to the
        // first adapter.
        if (groupchatMsgViewAdpater == null) {
            groupchatMsgViewAdpater = new GroupChatMsgViewAdpater(context, groupData, mItemClickHandler, lotteryid);
            list_group_chat.setAdapter(groupchatMsgViewAdpater);
        }
        
        setTitle(8, 0, R.drawable.img_fj_fanhui, "", 0, 8, 0, R.drawable.img_add, true);
        

        rel_root = (RelativeLayout) contentView.findViewById(R.id.rel_root);
        // 表情工具条
        initEmojiBar();

        initUserDatas();
        getTopTenChats();

        registerNetReceiver();
    }

    private View viewTouzhu;
    private View viewNearlyTen;
    private Button btn_touzhu1;

    private RelativeLayout lin_user_amount, rel_content;
    private WindowManager windowManager;
    private ImageView img;

    private TextView tv_earn_money, iv_arrow;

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

        ruleBaseBeansCai = new ArrayList<>();
        ruleBaseBeansDa = new ArrayList<>();
        ruleBaseBeansTe = new ArrayList<>();

        // Clearing first means that a repeated call still leaves exactly three pages, in the order
        // 大小单双, 猜数字, 特殊玩法.
        if (views.size() != 0) {
            views.clear();
        }
        // 添加页卡
        views.add(viewDaXiaoDanS);
        views.add(viewCaiShuZ);
        views.add(viewTeShuWanF);

        // 实例化适配器
        if (daxiaodanSGridViewAdapter == null) {
            // Each grid adapter is built only once, and a later call leaves the existing one on
            // its grid.
            daxiaodanSGridViewAdapter = new DaxiaodanSGridViewAdapter(context, ruleBaseBeansDa, "");
            gv_daxiaodans.setAdapter(daxiaodanSGridViewAdapter);
        }

        if (caishuziGridViewAdapter == null) {
            caishuziGridViewAdapter = new CaishuziGridViewAdapter(context, ruleBaseBeansCai, "");
            gv_caishuzi.setAdapter(caishuziGridViewAdapter);
        }

        if (teshuWanFGridViewAdapter == null) {
            teshuWanFGridViewAdapter = new TeshuWanFGridViewAdapter(context, ruleBaseBeansTe, "");
            gv_teshuwanf.setAdapter(teshuWanFGridViewAdapter);
        }
    }

    /**
     * 充值界面
     */
    private MyDialogYuECharge dialogyuECharge;

    private View contentView;

    private MyOddsPopuWindow myOddsPopuWindow;

    private NewMyOddsPopuWindow newMyOddsPopuWindow;

    private View emptyView;
    private TextView tv_tishi;
    private ListView list_kaijiang;


    private MyDialogForbidBibi myDialogForbidBibi;

    RollView tv_title;
    private TextView tv_introduce_daxiao, tv_introduce_cai, tv_introduce_teshu;

    private Calendar calendar;

    private GroupChatMsgViewAdpater groupchatMsgViewAdpater;
    OkAndCanleDialog gentouDialog;

    private MyDialogCancelAndOk myDialogCancelAndOk;

    private LinearLayout lin_0,lin_nearly_ten;
    private TextView tv_game_time;
    private ApiClientVolley mApiClientVolley;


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
        // While list_kaijiang has no items, emptyView with "获取中..." is shown in its place.
        list_kaijiang.setEmptyView(emptyView);


        setContentView(contentView);
        CustomApplication.app.addActivity(this);

        final Bundle bundle = getIntent().getExtras();
        // Without extras, or without a given key, the field keeps null, or 0 for room_level.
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
            // sumbet, singlebet and minsinglebe are read only when room_level is present.
            // Otherwise they stay 0.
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

        // init() must run after the extras are read. It passes parentid, room_level and lotteryid
        // into the odds popups and the chat adapter, which would otherwise get null or 0.
        init();
        
        // 初始化表情
        initFace();

        if (roomName != null) {

            // 标题提示语
            mTitles = roomName.split(",");

            if (mTitles.length > 1) {
                tv_title.initText(mTitles[0], mTitles[1]);
            }
            tv_title.setOnPreTextChangeListener(new RollView.OnPreTextChangeListener() {

                @Override
                public void SetOnPreTextChangeListener(TextView tv) {
                    // mNumber starts at 2 because the first two titles were already passed to
                    // initText. With three titles the sequence after them is index 2, 0, 1, 2 and
                    // so on. A name without commas always shows index 0.
                    tv.setText(mTitles[mNumber++ % mTitles.length]);

                }
            });
        }

        // xmpp连接
        mIsRunXmpp = true;
        // The flag is set before posting so that the runnable sees it as true when it runs.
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
                // On the first run with this file, today's day and the cleared flag are committed
                // before the tip shows.
                showtishi("tishi");
            } else {
                // Only the day of the month is stored and compared. Any change in that number
                // shows the tip again and stores the new day. The same number in a later month
                // counts as already shown.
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
                // The tip shows only when the stored day is exactly the previous day of the month,
                // and then today is stored. Example: stored 14 and today 15 shows the tip and
                // stores 15. Stored 13 and today 15 shows nothing and keeps 13.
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
        // Any message other than "touzhu" shows the daily room tip image.
        if ("touzhu".equals(msg)) {
            img.setImageResource(R.drawable.img_peilv_shuoming);
        } else {
            img.setImageResource(R.drawable.img_cjf_jrtishi);
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = Utility.getScreenWidth(this);
        params.height = Utility.getScreenWidthHeight(this);

        // The image is added straight to the window manager, above the activity content. It is
        // sized to the screen width and to Utility.getScreenWidthHeight, and tapping it removes
        // it.
        windowManager.addView(img, params);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                windowManager.removeView(img);
            }
        });
    }

}
