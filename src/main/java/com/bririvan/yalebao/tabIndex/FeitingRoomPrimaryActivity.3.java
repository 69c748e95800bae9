package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.volley.ApiClientVolley;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.RollView;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class FeitingRoomPrimaryActivity extends BaseActivity implements
        View.OnClickListener,
        ShipGameView.ShipCallBack {

    private String TAG = FeitingRoomPrimaryActivity.class.getSimpleName();
    String roomId;

    private Context context;
    private ApiClientVolley mApiClientVolley;

    private View contentView;
    private ShipGameView ship_gameview;

    private ListView list_kaijiang;

    String roomName;
    private String parentid;
    private String lotteryid;
    private int room_level;
    private double sumbet;
    private double singlebet;
    private double minsinglebe;

    RollView tv_title;

    private TextView mPkNextQiTv;
    private TextView mPkNextTimeTv;

    private TextView mPkResultTv1;
    private TextView mPkResultTv2;
    private TextView mPkResultTv3;

    private TextView mPkTigerTv1;
    private TextView mPkTigerTv2;
    private TextView mPkTigerTv3;
    private TextView mPkTigerTv4;
    private TextView mPkTigerTv5;
    private TextView mPkPreQiTv;

    private TextView mTimeTv;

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

    private LinearLayout mPkNumLayout;

    private RelativeLayout mAnimLayout;
    private LinearLayout mTopLayout;

    private Animation textAnimation;

    private Calendar calendar;

    private ImageView mCloseView;
    private ImageView mShowView;

    private Timer timer = new Timer();

    public String USERNAME = "";
    public String PASSWORD = "";
    /**
     * Starts at 2 because titles 0 and 1 are handed to the roll view up front. The change listener
     * continues from the third title.
     */
    int mNumber = 2;
    String[] mTitles = {"VIP房间1", "VIP房间2", "VIP房间3"};
    private boolean isMove = false;
    int[] color = {
            R.color.no1,
            R.color.no2,
            R.color.no3,
            R.color.no4,
            R.color.no5,
            R.color.no6,
            R.color.no7,
            R.color.no8,
            R.color.no9,
            R.color.no10,
    };

    private TimerTask twoMinutesTimerTask;//两分钟任务

    private int mConnectTime;
    private boolean mIsRunXmpp;
    final Handler mXmppHandler;
    Runnable mXmppThread;

    /**
     * Only fills the board while isMove is true; otherwise the call does nothing. numResult needs
     * at least 10 entries, result1 at least 3 and result2 at least 5.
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

            // Each number must parse as an integer from 1 to 10, because it picks its colour as
            // color[n - 1]. For example, "3" gives color[2], which is R.color.no3. A "0", an "11"
            // or a non-numeric string throws instead of drawing.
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
     * Swiping down on the top bar opens the animation panel, and swiping up closes it. Both do the
     * same as the show and close buttons.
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
                        // Compares the last position seen (from DOWN or the latest MOVE) with the
                        // DOWN position. More than 100 px down expands the panel and more than 100
                        // px up collapses it. Anything within 100 px leaves it unchanged. For
                        // example, DOWN at y=200 and UP at y=350 gives 150, so the panel expands.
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
                // Returning true consumes the gesture. Without it, MOVE and UP would not reach
                // this listener after DOWN.
                return true;
            }
        });
    }

    /**
     * ACTION_DOWN overwrites these before any comparison in a normal gesture, and they go back to
     * zero after each UP.
     */
    float mPosX, mPosY, mCurPosX = 1000, mCurPosY = 1000;
    int twoMinutes;
    private boolean tingshouisShowing;
    private TextView tv_begin_time;
    private TextView tv_tishi;
    private View emptyView;
    private View viewNearlyTen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mApiClientVolley = new ApiClientVolley(this);
        // Inflated with no parent and kept in a field, so tv_begin_time is looked up on this view
        // later.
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

        // Placeholders until the first draw result arrives.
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
        // Default colours in slot order, no1 through no10, until real numbers recolour them.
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
        ship_gameview.setShipCallBack(this);
        isFirst();
        tingshouisShowing = true;
        tv_begin_time = (TextView) contentView.findViewById(R.id.tv_begin_time);

        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
        tv_tishi.setText("获取中...");
        // This layout is inflated but not attached here. list_kaijiang and its empty view live
        // inside it rather than in the activity's content view.
        viewNearlyTen = LayoutInflater.from(context).inflate(R.layout.layout_kaijiang_popwxindow, null);

        list_kaijiang = (ListView) viewNearlyTen.findViewById(R.id.list_kaijiang);
        list_kaijiang.setEmptyView(emptyView);

        // 添加Activity进程管理
        CustomApplication.app.addActivity(this);
        // Every extra is optional. A missing key leaves the field null, or 0 for numbers.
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
            if (bundle.containsKey("room_level")) {
                // The three bet limits are read only when room_level is present, and any of them
                // missing reads as 0.0.
                room_level = bundle.getInt("room_level");
                sumbet = bundle.getDouble("sumbet");
                singlebet = bundle.getDouble("singlebet");
                minsinglebe = bundle.getDouble("minsinglebe");
            }
        }

        // Both fall back to an empty string when nothing has been saved under the key.
        USERNAME = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_USERNAME, "");
        PASSWORD = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_PWD, "");

        LogUtils.i(TAG, "onCreate()-roomId:" + roomId);
        LogUtils.i(TAG, "onCreate()-roomName:" + roomName);
        LogUtils.i(TAG, "onCreate()-parentid:" + parentid);
        LogUtils.i(TAG, "onCreate()-lotteryid:" + lotteryid);
        LogUtils.i(TAG, "onCreate()-room_level:" + room_level);

        init();
        initFace();

        if (roomName != null) {
            // roomName is a comma-separated list of titles. With three titles the roll shows 0 and
            // 1 first, then 2, 0, 1, 2 and so on through the modulo. With a single title, initText
            // is skipped and every change shows title 0.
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
        // The XMPP runnable starts after mConnectTime milliseconds. mIsRunXmpp is set first so the
        // runnable sees the loop as active.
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

                        // Same rule as the text results: each order value must be 1 to 10, or
                        // color[n - 1] goes out of range. The colours change on the UI thread
                        // through runOnUiThread, so the callback can arrive from any thread.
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
     * Runs on the Timer's background thread, so it only sends a message and leaves all view work
     * to the handler.
     */
    class TwoMinutesTimerTask extends TimerTask {

        @Override
        public void run() {
            handler150Second.sendEmptyMessage(0);
        }
    }

    /**
     * Shows the tip on the first run and then once whenever the day of month differs from the
     * stored one. The preferences file is named after the app version code, so a new version code
     * starts a fresh file and counts as a first run again. Only the day of month is stored, so the
     * 5th of one month and the 5th of the next count as the same day.
     */
    public void isFirst() {
        calendar = Calendar.getInstance(); // current day

        int day = calendar.get(Calendar.DAY_OF_MONTH);

        SharedPreferences sp = getSharedPreferences(MainActivity.getAppVersionCode(this), MODE_PRIVATE);

        boolean isFirstRun = sp.getBoolean("isFirstRunfeiting", true);

        int today = sp.getInt("todayfeiting", 0);

        SharedPreferences.Editor editor = sp.edit();

        // Any exception here is only printed, and onCreate carries on without the tip.
        try {
            if (isFirstRun) {
                LogUtils.d("debug", "第一次运行");
                editor.putInt("todayfeiting", day);
                editor.putBoolean("isFirstRunfeiting", false);
                // commit writes synchronously, so the date is saved before the tip appears. A
                // crash inside showtishi would still not repeat the tip the same day.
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

}
