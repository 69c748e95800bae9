/*
 * Shows the result of a recharge order whose number arrives as the "payNo" intent extra, and keeps
 * asking the server until it reports a final state. onCreate binds the views and title bar, then
 * calls getPayResult, which sends memberid and orderid to the recharge-status URL and branches on
 * the parsed flag. A flag of 0 starts a FiveSecondTimerTask on the shared Timer. Each tick posts
 * message 0 to the handler, which counts fiveSecond down and calls getPayResult again at zero, so
 * rounds repeat until another flag arrives. onDestroy cancels the Timer and task.
 */
package com.bririvan.yalebao.tabChongZhi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.bririvan.yalebao.tabMine.QianBaoActivity;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "PayResultActivity";
    private View view_title;
    private TextView tv_pay_result;

    private Context context;
    private int memberid;

    private ImageView btn_back_home, btn_check_wallte;

    /**
     * One Timer serves every polling round. onDestroy cancels it and sets it to null, and the null
     * check before scheduling stops a late response from scheduling on a cancelled Timer, which
     * would throw IllegalStateException.
     */
    private Timer timer = new Timer();// 定义一个定时器对象
    String payNo = "";
    /**
     * Countdown in seconds. It is reset to 6 by each flag-0 response and decremented once per tick
     * by the handler.
     */
    int fiveSecond = 6;
    /**
     * Bound to the thread that builds the activity, so the label is only touched there and the
     * timer thread only posts message 0 to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    fiveSecond--;
                    LogUtils.e(TAG, "fiveSecond:" + fiveSecond);
                    // Starting from 6, the ticks at 1 s to 5 s show 5 down to 1 in the label. The
                    // sixth tick, at 6 s, reaches 0, stops the task and queries again, so each
                    // round waits about six seconds.
                    if (fiveSecond == 0) {// 计数器为0时，关闭定时器任务
                        fiveSecond = 0;
                        fiveSecondTimerTask.cancel();
                        tv_pay_result.setText("正在刷新...");
                        getPayResult();// 刷新充值结果

                    } else {
                        if (fiveSecond != 0) {
                            tv_pay_result.setText("充值中...(" + fiveSecond + "s后刷新)");
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        CustomApplication.app.addActivity(this);
        context = this;
        tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);

        btn_back_home = (ImageView) findViewById(R.id.btn_back_home);
        btn_check_wallte = (ImageView) findViewById(R.id.btn_check_wallte);

        btn_back_home.setOnClickListener(this);
        btn_check_wallte.setOnClickListener(this);
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "充值状态", 0, View.GONE, View.GONE, 0, true);

        // If the extra is missing this is null, and the concatenation in getPayResult sends the
        // text "null" as orderid.
        payNo = getIntent().getStringExtra("payNo");

        getPayResult();

    }

    /**
     * 充值结果
     */
    private void getPayResult() {
        // With no logged-in user, memberid keeps its previous value, which is 0 on the first call.
        if (CustomApplication.app.userBaseBean != null) {
            memberid = CustomApplication.app.userBaseBean.getMemberid();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("memberid", "" + memberid);
        map.put("orderid", "" + payNo);

        LogUtils.d(TAG, "订单号orderid:" + payNo);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_RECHARGE_STATUS);
        // onError and the empty-body branch only clear isPayScuessed and schedule nothing, so
        // polling ends there.
        RequestNet.get(context, AppConstants.URL_GET_RECHARGE_STATUS, map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);
                isPayScuessed = false;

            }

            @Override
            public void onResponse(String s) {
                LogUtils.d(TAG, "result:" + s);

                if (UiUtil.IsValueEmpty(s)) {
                    LogUtils.d(TAG, "result为空");
                    isPayScuessed = false;
                    return;
                } else {

                    Gson gson = new Gson();

                    PayResultBean payResultBean = null;
                    try {
                        // A parse failure leaves payResultBean null and falls into the logging
                        // branch, which also schedules no further round.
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
                        if (timer != null) {// 定时器不为空时开始定时器任务
                            // A TimerTask cannot be scheduled twice, even after cancel, so each
                            // round needs a new instance. The field keeps it so the handler and
                            // onDestroy can cancel it.
                            fiveSecondTimerTask = new FiveSecondTimerTask();
                            timer.schedule(fiveSecondTimerTask, 1000, 1000);
                        }
                        isPayScuessed = false;
                    } else if (payResultBean.getFlag() == -2) {
                        showDownWireDialog();
                    } else if (payResultBean.getFlag() == -3) {
                        ShowFengjinDialog();
                    } else if (payResultBean.getFlag() == 1) {

                        // Only this branch sets the flag that lets the wallet button close the
                        // screen.
                        isPayScuessed = true;

                        payResultBean.getResult();

                        tv_pay_result.setText("" + payResultBean.getMsg());

                        // The null check covers a success on the very first query, when no task
                        // was ever created. Cancelling a task that the handler already cancelled
                        // has no effect.
                        if (fiveSecondTimerTask != null) {
                            fiveSecondTimerTask.cancel();// 停止计时
                        }

                    }

                }

            }


        });

    }

    // 倒计时TimerTask，每秒刷新
    TimerTask fiveSecondTimerTask;

    class FiveSecondTimerTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);

        }
    }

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

    private ImageView iv_title_right;

    private boolean isPayScuessed = false;
    // 监听事件
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_title_left:// 返回
                    CustomApplication.app.finishActivity(PayResultActivity.this);

                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_home:// 回到首页
                MainActivity.mainActivity.performClickBtn(0);
                CustomApplication.app.finishActivity(this);
                break;
            case R.id.btn_check_wallte:// 查看钱包
                // The wallet opens on every press, but this screen closes only after a confirmed
                // success, so otherwise it stays behind and keeps polling.
                startActivityForResult(new Intent(this, QianBaoActivity.class), 0);
                if (isPayScuessed == true) {
                    CustomApplication.app.finishActivity(this);
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer discards its scheduled tasks. Setting it to null makes the guard in
        // getPayResult skip scheduling if a response arrives after destruction.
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
