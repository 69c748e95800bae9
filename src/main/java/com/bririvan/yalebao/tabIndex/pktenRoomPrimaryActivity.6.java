package com.bririvan.yalebao.tabIndex;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.car.AutoPlayView;
import com.bririvan.yalebao.car.AutoPlayViewBg;
import com.bririvan.yalebao.car.DynamicWeatherCloudyView2;
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.volley.ApiClientVolley;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.RollView;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Room screen that plays the car race animation, shows draw results and runs the countdown timer
 * and connection loop.
 */
public class pktenRoomPrimaryActivity extends BaseActivity implements
        View.OnClickListener, LocationListener {
    private String lotteryid;
    private Context context;
    private View contentView;

    private TextView mPkPreQiTv;
    private TextView mPkResultTv1;
    private TextView mPkResultTv2;
    private TextView mPkResultTv3;
    private TextView mPkTigerTv1;
    private TextView mPkTigerTv2;
    private TextView mPkTigerTv3;
    private TextView mPkTigerTv4;
    private TextView mPkTigerTv5;
    private Animation textAnimation;

    private TextView mtv1, mtv2, mtv3, mtv4, mtv5;
    private TextView mtv6, mtv7, mtv8, mtv9, mtv10;
    private Bitmap mLastBitmap;// 终点
    private Bitmap mPaoDaoBitmap;// 跑道
    private Bitmap mChangJingBitmap;// 场景
    private Bitmap mQidianBitmap;


    /***************************************
     * 汽车比赛动画
     ***************************************/
    private ImageView mQiPaoView;
    private Animation mQiPaoAnimation;

    private DynamicWeatherCloudyView2 mCloudyView2;
    private DynamicWeatherCloudyView2 mCloudyView3;

    private RelativeLayout flLayout;
    private ImageView mNum1ImageView, mNum2ImageView, mNum3ImageView;
    private AutoPlayViewBg mPaoDaoView;
    private AutoPlayView mChangjinView;
    LinearLayout mPaoDaoLayout;
    /***************************************
     * 汽车比赛动画
     ***************************************/

    private TextView mTimeTv;
    private RelativeLayout mAnimLayout;
    private LinearLayout mTopLayout;
    private LinearLayout mPkNumLayout;
    // 关闭
    private ImageView mCloseView;
    private ImageView mShowView;
    private RelativeLayout mResultLayout;
    private ListView list_kaijiang;
    private LinearLayout ll_jiezhi;
    private View emptyView, viewNearlyTen;
    private TextView tv_tishi;
    private TextView tv_begin_time;

    private TextView mPkNextQiTv;
    private TextView mPkNextTimeTv;

    private String parentid;
    String roomId;
    private int room_level;
    private double sumbet;
    private double singlebet;
    private double minsinglebe;

    private ApiClientVolley mApiClientVolley;
    private String TAG = "-RoomPrimaryActivity-";
    private Timer timer = new Timer();
    private TimerTask twoMinutesTimerTask;

    public static int w;
    public static int h;
    public String USERNAME = "";
    public String PASSWORD = "";
    int twoMinutes;// 两分半的时间

    RollView tv_title;

    /**
     * 滚动次数
     */
    int mNumber = 2;

    /**
     * 要滚动的文本数组
     */
    String[] mTitles = {"VIP房间1", "VIP房间2", "VIP房间3"};
    private int i = 0;

    /**
     * Frames are listed from 04 down to 01, and the loops below keep this order in the bitmap
     * arrays.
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
    private int[] fireIds = {R.drawable.fire_1, R.drawable.fire_2, R.drawable.fire_3};
    private int[] qiliuIds = {R.drawable.qiliu_1, R.drawable.qiliu_2, R.drawable.qiliu_3, R.drawable.qiliu_4};
    /**
     * These arrays are sized from the id arrays, so each decode loop fills every slot.
     */
    private Bitmap[] mfireBitmaps = new Bitmap[fireIds.length];
    private Bitmap[] mQiLiuBitmaps = new Bitmap[qiliuIds.length];
    private Bitmap[] mBitmap1 = new Bitmap[id1.length];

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
}
