/*
 * Shows a finished recharge: the amount from the "money" extra fills the label, and the finish
 * button opens ChargeRecordListActivity and closes this screen. onCreate copies memberid and guid
 * from the logged-in user, sets the title bar, and then init binds the views. getStatus queries
 * the recharge-status URL with the order id taken from mRchargeBaseData and branches on the
 * returned flag. A flag of 0 starts a FiveSecondTimerTask whose ticks post message 0 to the
 * handler, which counts fiveSecond down and calls getStatus again at zero. onDestroy cancels the
 * Timer and task.
 */
package com.bririvan.yalebao.tabChongZhi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.PayResultBean;
import com.bririvan.yalebao.model.ReChargeBaseData;
import com.bririvan.yalebao.tabMine.ChargeRecordListActivity;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialogCancelAndOk;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class WeixinResultActivity extends BaseActivity {
    private String TAG = "WeixinResultActivity";
    private TextView mMoneyTv;
    private Button finish_but;
    private int memberid;
    private ReChargeBaseData mRchargeBaseData;
    private static Context context;
    private ImageView mOneImageview;
    private ImageView mTwoImageView;
    private View mOneLineView;
    private View mTwoLineView;
    private MyDialogCancelAndOk myDialogCancelAndOk;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixin_pay_result);

        context = this;


        Intent i = getIntent();

        Bundle bundle = i.getExtras();
        if (bundle != null) {
            // If the bundle lacks the key, getString returns null and the label later reads "null"
            // in place of the amount.
            money = bundle.getString("money");
        }


        // With no logged-in user, memberid stays 0 and guid stays empty.
        if (CustomApplication.app.userBaseBean != null) {
            memberid = CustomApplication.app.userBaseBean.getMemberid();
            guid = CustomApplication.app.userBaseBean.getGuid();
        }

        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "充值成功", 0, View.GONE, View.GONE, 0, true);

        init();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 监听事件
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.iv_title_left:// 返回
                    CustomApplication.app.finishActivity(WeixinResultActivity.this);
                    break;
                case R.id.finish_but:
                    startActivity(new Intent(context, ChargeRecordListActivity.class));
                    CustomApplication.app.finishActivity(WeixinResultActivity.this);

                    break;
            }
        }
    };

    private void init() {

        mMoneyTv = (TextView) findViewById(R.id.money_tv);

        // init runs after onCreate has read money, so the label shows the extra's value rather
        // than the empty default.
        mMoneyTv.setText("充值金额" + money + "元");

        finish_but = (Button) findViewById(R.id.finish_but);
        finish_but.setOnClickListener(onClickListener);

        mOneImageview = (ImageView) findViewById(R.id.one_view);

        mOneLineView = (View) findViewById(R.id.one_line);

        mTwoImageView = (ImageView) findViewById(R.id.two_view);

        mTwoLineView = (View) findViewById(R.id.two_line);

    }

    private String money = "";
    private ImageView iv_title_right;

    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable, int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
        View view_title = (View) findViewById(R.id.view_title);
        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);// 设置文本信息

        TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(textLeft);

        ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(imgLeft);
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);

        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(textRight);
        tv_title_right.setOnClickListener(onClickListener);

        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(imgRightDrawable);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private String guid = "";

    /**
     * Each call is a single query. Only a flag-0 response arranges the next call, six ticks later,
     * so an error, an empty body or any other flag ends the cycle.
     */
    private void getStatus() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberid", "" + memberid);
        map.put("orderid", "" + mRchargeBaseData.getResult());
        LogUtils.e(TAG, "guid" + guid);
        LogUtils.e(TAG, "client_Ip" + CustomApplication.app.NetIP);
        RequestNet.get(context, AppConstants.URL_GET_RECHARGE_STATUS, map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e("获取失败", "getPay()-result:" + e);
            }

            @Override
            public void onResponse(String s) {
                LogUtils.d(TAG, "result:" + s);

                if (UiUtil.IsValueEmpty(s)) {
                    LogUtils.d(TAG, "result为空");
                    return;
                } else {

                    Gson gson = new Gson();

                    PayResultBean payResultBean = null;
                    try {
                        // A parse failure leaves payResultBean null and drops into the logging
                        // branch, which schedules nothing.
                        payResultBean = gson.fromJson(s, PayResultBean.class);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (payResultBean == null) {
                        LogUtils.e(TAG, "获取失败");

                    } else if (payResultBean.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);
                    } else if (payResultBean.getFlag() == 0) {
                        // 需要轮询充值结果
                        fiveSecond = 6;
                        // The guard matters after onDestroy has nulled the Timer: a cancelled
                        // Timer would throw IllegalStateException on schedule.
                        if (timer != null) {// 定时器不为空时开始定时器任务
                            // A cancelled TimerTask cannot be rescheduled, so every round creates
                            // a new one. The field lets the handler and onDestroy cancel it.
                            fiveSecondTimerTask = new FiveSecondTimerTask();
                            timer.schedule(fiveSecondTimerTask, 1000, 1000);
                        }
                    } else if (payResultBean.getFlag() == -2) {
                        showDownWireDialog();
                    } else if (payResultBean.getFlag() == -3) {
                        ShowFengjinDialog();
                    } else if (payResultBean.getFlag() == 1) {
                        payResultBean.getResult();

                        // The null check covers a success on the first query, before any task
                        // exists.
                        if (fiveSecondTimerTask != null) {
                            fiveSecondTimerTask.cancel();// 停止计时
                        }

                    }

                }

            }


        });

    }

    /**
     * Countdown in seconds, reset to 6 by each flag-0 response. From 6, the sixth one-second tick
     * brings it to 0, about six seconds after scheduling.
     */
    int fiveSecond = 6;

    class FiveSecondTimerTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);

        }
    }

    /**
     * Bound to the activity's creating thread, so getStatus is always started from there rather
     * than from the timer thread. Unlike the other result screen, it changes no label while
     * counting.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    fiveSecond--;
                    LogUtils.e(TAG, "fiveSecond:" + fiveSecond);
                    // The task is cancelled before the next query, so a round's ticks stop before
                    // the following round can schedule a new task.
                    if (fiveSecond == 0) {// 计数器为0时，关闭定时器任务
                        fiveSecond = 0;
                        fiveSecondTimerTask.cancel();
                        getStatus();
                    }

                    break;
            }
        }
    };
    // 倒计时TimerTask，每秒刷新
    TimerTask fiveSecondTimerTask;

    private static File myCaptureFile;

    private Timer timer = new Timer();// 定义一个定时器对象

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling discards pending ticks. Setting the field to null makes the guard in
        // getStatus skip scheduling for any response that arrives later.
        if (timer != null) {// 定时器对象不为空时，销毁定时器
            timer.cancel();// 结束定时器
            timer = null;
        }
        if (fiveSecondTimerTask != null) {
            fiveSecondTimerTask.cancel();
            fiveSecondTimerTask = null;
        }

    }
}
