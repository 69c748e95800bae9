package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.IssueBaseBean;
import com.bririvan.yalebao.model.IssueBean;
import com.bririvan.yalebao.model.IssueTimeBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.OkAndCanleDialog;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/*
本类是PK10,赛车类型的游戏房间类*/
public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, LocationListener {

    private ArrayList<ChatMsgEntity> groupData;
    /**
     * 跟投是否正在操作中
     */
    private boolean mIsGenTou = false;
    /**
     * 正常投注是否正在操作中
     */
    private boolean mIsNormalTou = false;
    /**
     * 去投注按钮
     */
    private Button mGoTouZhuBut;
    /**
     * 上一期开奖结果
     */
    private TextView txt_pre_issue_no;
    /**
     * 上一期期号
     */
    private String diyitiaoqihao;
    /**
     * 跟投弹出框
     */
    OkAndCanleDialog gentouDialog;
    /**
     * 上一期结果
     */
    private String diyitiaojieguo;
    /**
     * 上一期开奖期号
     */
    private TextView txt_pre_issue;
    /**
     * 箭头
     */
    private TextView iv_arrow;
    private MyDialog1 myDialog1;
    /**
     * 是否在投注时间
     */
    private boolean isInDate = true;
    private int i = 0;
    /**
     * 本期剩余秒数
     */
    int timeLeft;
    /**
     * 是否已封盘开奖中
     */
    private boolean isKaijianging;
    /**
     * 彩种id
     */
    private String lotteryid;
    private Context context;
    /**
     * 动画的起始位置
     */
    protected int start_X;
    /**
     * 动画的起始位置
     */
    protected int start_Y;
    /**
     * 箭头的位置:分别为x,y坐标
     */
    private float arr_x;
    private float arr_y;
    boolean isAnimRunning;//动画正在运行,不要再次触发动画
    /**
     * 当前期期号
     */
    String currentIssue;
    private String TAG = "-RoomPrimaryActivity-";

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
                    // issue and result are shown first, and dealPreDate then receives null.
                    issueBean = gson.fromJson(s, IssueBean.class);
                } catch (Exception e) {
                    LogUtils.e(TAG, "Exception:" + e.getMessage() + "s:" + s);
                    txt_pre_issue.setText(diyitiaoqihao);
                    txt_pre_issue_no.setText(diyitiaojieguo);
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
}
