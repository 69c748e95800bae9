package com.bririvan.yalebao.tabIndex;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.GroupChatMsgViewAdpater;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.GetTotalInfoBean;
import com.bririvan.yalebao.model.IssueBaseBean;
import com.bririvan.yalebao.model.IssueBean;
import com.bririvan.yalebao.model.PlayStyleBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class RoomPrimaryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 常规
     */
    private Context context;
    private String TAG = "-RoomPrimaryActivity-";
    private Timer timer = new Timer();
    /**
     * Treated as on sale until the server time has been checked.
     */
    private boolean isInDate = true;
    private RoomPrimaryActivity.MyReceiver receiverNet = null;
    private String guid = "";
    private String lotteryid;
    String roomId;
    String currentIssue;
    private String preIssue;
    private String myGrade;
    private boolean mIsRunXmpp;
    final Handler mXmppHandler;
    Runnable mXmppThread;

    /**
     * 投注区域（聊天部分）
     */
    private TextView txt_current_issue;
    private TextView txt_pre_issue;
    private TextView txt_pre_issue_no;
    private TextView txt_time_left;
    private LinearLayout ll_jiezhi;
    private LinearLayout lin_0;
    private TextView tv_begin_time;
    private TextView tv_game_time;

    /**
     * 聊天内容
     */
    private ListView list_group_chat;

    private GroupChatMsgViewAdpater groupchatMsgViewAdpater;
    int thirtySecond;
    private boolean touzhuisShowing;
    private boolean shangqijieguoisShowing;
    private boolean tingshouisShowing;
    private boolean jianadatouzhuisShowing;

    class CurrentIssueTimerTask extends TimerTask {
        @Override
        public void run() {
            // This runs on the Timer's background thread, so it only posts a message. The handler
            // does any view work.
            handlerCurrentIssue.sendEmptyMessage(0);
        }
    }

    private TimerTask currentIssueTimerTask;
    private TimerTask thirtySecondTimerTask;
    private TimerTask twoMinutesTimerTask;
    private double sumbet;
    private double singlebet;
    private double minsinglebe;
    int timeLeft;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disConnectionToXmpp();
        if (timer != null) {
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
        // receiverNet is non-null only after registerNetReceiver. Unregistering a receiver that
        // was never registered would throw.
        if (receiverNet != null) {
            unregisterReceiver(receiverNet);
        } else {
            LogUtils.e(TAG, "onDestroy(),网络监听注销失败");
        }

        // Removes any pending XMPP runnable so it cannot run after the activity is destroyed.
        if (mXmppHandler != null) {
            mXmppHandler.removeCallbacks(mXmppThread);
        }
        mIsRunXmpp = false;

    }

    private int userNoBibiState;/* 禁言状态：1 禁言中，0 未禁言 */
    private String userNoBibiEndTime;/* 禁言结束时间 */
    private Date serverDate;

    private void setNobibiStateByServerTime() {
        if (userNoBibiEndTime != null) {
            try {
                long serverTime = serverDate.getTime() / 1000L;
                long nobibiEndTime = Long.parseLong(userNoBibiEndTime);
                LogUtils.i(TAG, "serverTime:" + serverTime);
                LogUtils.i(TAG, "nobibiEndTime:" + nobibiEndTime);
                if (serverTime < nobibiEndTime) {
                    userNoBibiState = 1;
                } else {
                    userNoBibiState = 0;
                }
            } catch (NumberFormatException e) {
                // An unparsable end time leaves userNoBibiState unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断网络状态的广播
     */
    private void registerNetReceiver() {
        receiverNet = new RoomPrimaryActivity.MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.setPriority(1000);
        registerReceiver(receiverNet, intentFilter);
        LogUtils.d(TAG, "【聊天室-网络监听】广播已经注册");
    }

    // 加载"聊天室列表"图标
    public void updateChatListIcon() {
        if (list_group_chat != null && groupchatMsgViewAdpater != null) {
            // Posting to the list view runs the refresh on the UI thread, so this method can be
            // called from any thread.
            list_group_chat.post(new Runnable() {
                @Override
                public void run() {
                    groupchatMsgViewAdpater.notifyDataSetChanged();
                }
            });
        }
    }

    private void get4() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("guid", "" + guid);
        params.put("roomid", "" + roomId);
        params.put("lotteryid", "" + lotteryid);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GETTOTALINFO);
        RequestNet.get(context, AppConstants.URL_GETTOTALINFO, params, new StringCallback() {

            @Override
            public void onResponse(String result) {
                LogUtils.e("---", "result:" + result);
                Gson gson = new Gson();
                GetTotalInfoBean getTotalInfoBean = null;
                try {
                    // A body that fails to parse leaves the bean null, and the response is then
                    // ignored.
                    getTotalInfoBean = gson.fromJson(result, GetTotalInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getTotalInfoBean != null) {
                    // -4 returns to MainActivity, and -2 and -3 show their dialogs. Only flag 1
                    // updates the room.
                    if (getTotalInfoBean.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);

                    } else if (getTotalInfoBean.getFlag() == -2) {
                        showDownWireDialog();
                    } else if (getTotalInfoBean.getFlag() == -3) {
                        ShowFengjinDialog();
                    } else if (getTotalInfoBean.getFlag() == 1) {
                        LogUtils.e(TAG, "getTotalInfoBean.getFlag() == 1");
                        myGrade = getTotalInfoBean.getUsergrade();
                        // The current issue must be handled before the previous one, because
                        // dealPreDate reads the timeLeft that dealNowPreData sets.
                        IssueBean getnowPreIssue = getTotalInfoBean.getGetCurrentIssue();
                        dealNowPreData(getnowPreIssue);
                        IssueBean getPreIssue = getTotalInfoBean.getGetPreIssue();
                        dealPreDate(getPreIssue);
                        BaseDataObject getUserAmount = getTotalInfoBean.getGetUserAmount();
                        dealUserAmount(getUserAmount);
                        PlayStyleBean playtypelist = getTotalInfoBean.getPlaytypelist();
                        dealpeilv(playtypelist);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,get4-result:" + e);
            }
        });
    }

    /**
     * 获取并加载【最后一条期号和开奖结果信息】、【当前期号】
     */
    public void dealNowPreData(IssueBean issueResult) {
        if (issueResult == null) {
            UiUtil.showToast(context, "获取失败");
        } else if (issueResult.getFlag() == -4) {
            activityStack.backToMain(MainActivity.class, context);
        } else {
            IssueBaseBean issueBaseBean = issueResult.getResult();
            String currentServerTime = issueResult.getCurtime();
            LogUtils.i(TAG, "currentServerTime:" + currentServerTime);
            serverDate = DateUtil.getDateFromTimeString(currentServerTime, "yyyy-MM-dd HH:mm:ss");
            setNobibiStateByServerTime();
            // The first 11 characters of "yyyy-MM-dd HH:mm:ss" are the date plus the trailing
            // space. This lets a "HH:mm:ss" string be appended to build same-day bounds.
            String startDateStr = currentServerTime.substring(0, 11);
            if ("1".equals(lotteryid)) {
                tv_game_time.setText("本游戏开售时间为09：00-23：55");
                Date startDate = DateUtil.getDateFromTimeString(startDateStr + "09:00:00", "yyyy-MM-dd HH:mm:ss");
                Date endDate = DateUtil.getDateFromTimeString(startDateStr + "23:55:00", "yyyy-MM-dd HH:mm:ss");
                isInDate = DateUtil.isInDate(serverDate, startDate, endDate);
                LogUtils.e(TAG, "lotteryid=1,isInDate:" + isInDate);

            } else if ("2".equals(lotteryid)) {
                tv_game_time.setText("本游戏开售时间为00：00-09：00");
                Date startDate = DateUtil.getDateFromTimeString(startDateStr + "00:00:00", "yyyy-MM-dd HH:mm:ss");
                Date endDate = DateUtil.getDateFromTimeString(startDateStr + "23:59:59", "yyyy-MM-dd HH:mm:ss");
                isInDate = DateUtil.isInDate(serverDate, startDate, endDate);
                LogUtils.e(TAG, "lotteryid=2,isInDate:" + isInDate);
            } else if ("3".equals(lotteryid)) {
                isInDate = true;
                LogUtils.e(TAG, "lotteryid=3,isInDate:" + isInDate);
            }
            if (isInDate) {
                tv_game_time.setVisibility(View.GONE);
                lin_0.setVisibility(View.VISIBLE);
            } else {
                tv_game_time.setVisibility(View.VISIBLE);
                lin_0.setVisibility(View.GONE);
                if ("1".equals(lotteryid) && tingshouisShowing) {
                    String body = "各位老板，本游戏现处于停售时间段，想要继续娱乐的老板请到隔壁加拿大28房间娱乐！！！";
                    // tingshouisShowing works as a one-shot flag. It is cleared after sending, so
                    // the stop-sale notice goes out once until it is set again.
                    yanshi1sSend(body);
                    tingshouisShowing = false;
                }
            }

            if (issueResult.getFlag() == 0) {
                if ("3".equals(lotteryid)) {
                    Date startDate = DateUtil.getDateFromTimeString(startDateStr + issueResult.getOpentime(), "yyyy-MM-dd HH:mm:ss");
                    Date endDate = DateUtil.getDateFromTimeString(startDateStr + issueResult.getEndtime(), "yyyy-MM-dd HH:mm:ss");
                    isInDate = DateUtil.isInDate(serverDate, startDate, endDate);
                    LogUtils.e(TAG, "isInDate:" + isInDate);
                    // For lottery 3, being inside this window means sales are paused. The issue
                    // shows "?" and the countdown reads stopped.
                    if (isInDate) {
                        tv_begin_time.setText("开售时间" + issueResult.getDescription());
                        tv_begin_time.setVisibility(View.VISIBLE);
                        txt_current_issue.setText("?");
                        ll_jiezhi.setVisibility(View.GONE);
                        txt_time_left.setText("已停售...");
                        if (tingshouisShowing) {
                            String body = "各位老板，本游戏每天在本时间段内需要进行服务器维护，暂停销售，再次开售时间"
                                    + issueResult.getDescription() + "，想继续娱乐的老板请耐心等待或到隔壁的北京 28 房间娱乐！！！";
                            yanshi1sSend(body);
                            tingshouisShowing = false;
                        }
                    }
                }
            } else if (issueResult.getFlag() == -2) {
                showDownWireDialog();
            } else if (issueResult.getFlag() == -3) {
                ShowFengjinDialog();
            } else if (issueResult.getFlag() == 1) {// 请求后台正常返回
                LogUtils.e(TAG, "issueBean.getFlag() == 1");
                if (issueResult.getIssale() == 1) {// 1.在线销售期间 处理
                    LogUtils.e(TAG, "issueBean.getIssale() == 1");
                    // 已停盘
                    if ("-1".equals(issueResult.getStatus())) {
                        LogUtils.e(TAG, "-1.equals(issueBean.getStatus())");
                        txt_time_left.setText("已停售...");
                    } else {
                        if (issueBaseBean != null) {
                            // The casts truncate, so a limit below 1 counts as not yet loaded.
                            // Until all three bet limits are non-zero, the issue is not shown and
                            // no countdown starts.
                            if ((int) minsinglebe != 0 && (int) singlebet != 0 && (int) sumbet != 0) {
                                String issue = issueBaseBean.getIssue();
                                currentIssue = issue;
                                txt_current_issue.setText(issue);
                                if ("1".equals(lotteryid) || "2".equals(lotteryid)) {
                                    // 获取剩余时间
                                    timeLeft = issueResult.getSecond() + 2 - 30;
                                    if (issueResult.getSecond() > 30) {
                                        // thirtySecond is capped at 30. When fewer seconds remain,
                                        // it takes the server's remaining count instead; for
                                        // example, 12 s gives 12.
                                        thirtySecond = 30;
                                    } else {
                                        thirtySecond = issueResult.getSecond();
                                    }
                                    if (timer != null) {
                                        // Cancel any running countdown before starting another, so
                                        // only one 1 s task feeds the handler. A cancelled
                                        // TimerTask cannot be scheduled again, so a new instance
                                        // is needed each time.
                                        if (currentIssueTimerTask != null) {
                                            currentIssueTimerTask.cancel();
                                            LogUtils.e(TAG, "取消获取当前期任务：剩余时间" + timeLeft);
                                            currentIssueTimerTask = null;
                                        }
                                        currentIssueTimerTask = new CurrentIssueTimerTask();
                                        // The task first runs at once, then every second. timer is
                                        // null after onDestroy, and the null check above then
                                        // skips scheduling.
                                        timer.scheduleAtFixedRate(currentIssueTimerTask, 0, 1000L);
                                        LogUtils.e(TAG, "执行获取当前期任务：剩余时间" + timeLeft);
                                        if (isInDate && timeLeft > 0) {
                                            String body = "【" + currentIssue + "期】单注" + (int) minsinglebe + "起， "
                                                    + (int) singlebet + "封顶，总注" + (int) sumbet + "封顶<br>★★现在可以开始下注★★";
                                            // The start-betting notice is sent only while
                                            // touzhuisShowing is false. Setting it afterwards
                                            // stops the next refresh of the same state from
                                            // repeating it.
                                            if (!touzhuisShowing) {
                                                yanshi1sSend(body);
                                                touzhuisShowing = true;
                                            }
                                        } else {
                                            LogUtils.d(TAG, "已停售");
                                        }


                                    }

                                } else if ("3".equals(lotteryid)) {
                                    // Lottery 3 locks 15 s before the draw instead of 30; for
                                    // example, 40 s to the draw gives 40 + 2 - 15 = 27.
                                    timeLeft = issueResult.getSecond() + 2 - 15;
                                    if (issueResult.getSecond() > 15) {
                                        thirtySecond = 15;
                                    } else {
                                        thirtySecond = issueResult.getSecond();
                                    }
                                    if (timer != null) {

                                        if (currentIssueTimerTask != null) {
                                            currentIssueTimerTask.cancel();
                                            LogUtils.e(TAG, "取消获取当前期任务：剩余时间" + timeLeft);
                                            currentIssueTimerTask = null;
                                        }
                                        currentIssueTimerTask = new CurrentIssueTimerTask();
                                        timer.scheduleAtFixedRate(currentIssueTimerTask, 0, 1000L);
                                        LogUtils.e(TAG, "执行获取当前期任务：剩余时间" + timeLeft);
                                        //加拿大时间
                                        if (isInDate && timeLeft > 0) {
                                            String body = "【" + currentIssue + "期】单注" + (int) minsinglebe + "起， "
                                                    + (int) singlebet + "封顶，总注" + (int) sumbet + "封顶<br>★★现在可以开始下注★★";
                                            if (!jianadatouzhuisShowing) {
                                                yanshi1sSend(body);
                                                jianadatouzhuisShowing = true;
                                            }
                                        }
                                    }

                                }
                                Log.d(TAG, "the issue last time:" + timeLeft);
                            } else {
                                LogUtils.e(TAG, "获取房间投注限制 暂未获取到数据 getRoomRule()");
                            }
                        }
                    }
                } else if (issueResult.getIssale() == 0) {// 0:服务器维护
                    txt_time_left.setText("维护中...");
                }

            }
        }

    }

    /**
     * 加载【之前期号】
     */
    private void dealPreDate(IssueBean preData) {
        // Missing previous-issue data triggers a separate request instead of clearing the display.
        if (preData == null) {
            getPreIssue();
            LogUtils.e(TAG, "获取失败");
        } else if (preData.getFlag() == -4) {
            activityStack.backToMain(MainActivity.class, context);
        } else if (preData.getFlag() != 0) {
            if (preData.getFlag() == -2) {
                showDownWireDialog();
            } else if (preData.getFlag() == -3) {
                ShowFengjinDialog();
            } else {
                IssueBaseBean preIssueBaseBean = preData.getResult();
                String resultTIME = "";
                if (preData.getFlag() == 1) {// 请求后台正常返回
                    if (preIssueBaseBean != null) {
                        String realWin = preData.getRealWin();
                        preIssue = preIssueBaseBean.getIssue();
                        String resultTime = preIssueBaseBean.getResult_Time();
                        LogUtils.i(TAG, "resultTime:" + resultTime);
                        if (resultTime != null && !"".equals(resultTime)) {
                            // Takes "HH:mm" from "yyyy-MM-dd HH:mm:ss". The result time must be at
                            // least 16 characters long.
                            resultTIME = resultTime.substring(11, 16);
                            LogUtils.i(TAG, "resultTIME:" + resultTIME);
                        }

                        String realResult = preIssueBaseBean.getRealResult().replace(",", " + ");
                        String sumValue = preIssueBaseBean.getSumValue();
                        int status = preIssueBaseBean.getStatus();

                        //*****************【上期期号】*********************
                        String nowxianshi = txt_pre_issue.getText().toString();
                        // The result label is reset to the placeholder only when a new issue
                        // number arrives, so an unchanged issue keeps its shown result.
                        if (!preIssue.equals(nowxianshi)) {
                            txt_pre_issue.setText("" + preIssue);
                            txt_pre_issue_no.setText("? + ? + ? = ?  (类型)");
                        }
                        //*****************【开奖结果】*********************
                        if (sumValue != null && !"".equals(sumValue)) {

                            String Shangqijieguo = txt_pre_issue_no.getText().toString();

                            String popShangqijieguo = realResult + " = " + sumValue;
                            if (!popShangqijieguo.equals(Shangqijieguo)) {
                                txt_pre_issue_no.setText(popShangqijieguo + "  (" + realWin + ")");
                            }
                            // The previous result is announced once, and only while betting time
                            // remains on the current issue.
                            if (shangqijieguoisShowing && timeLeft > 0) {
                                String body = "【" + preIssue + "期】开奖[" + resultTIME + "]:" + realResult.replaceAll(" ", "") + "=" + sumValue;
                                sendTouzhuRemindMsg(body);
                                shangqijieguoisShowing = false;
                            }
                        } else {
                            LogUtils.e(TAG, "sumValue==null");
                        }
                        // A status of 4 or more is treated as drawn. The two-minute polling stops,
                        // and the balance and profit are refreshed once.
                        if (status >= 4 && twoMinutesTimerTask != null) {
                            LogUtils.i(TAG, "自动获取到了上期开奖结果，关闭2分钟定时任务！");
                            twoMinutesTimerTask.cancel();
                            twoMinutesTimerTask = null;
                            getUserAmount();
                            getPreProfitAndLoseMoney();
                        }
                    }
                }
            }
        }
    }

}
