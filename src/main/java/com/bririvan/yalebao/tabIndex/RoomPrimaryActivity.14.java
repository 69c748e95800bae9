package com.bririvan.yalebao.tabIndex;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.face.EmojiFragment;
import com.bririvan.yalebao.face.FaceFragment;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.PlayStyleBean;
import com.bririvan.yalebao.model.TouzhuBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.SystemHelper;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.volley.ApiClientVolley;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogYuECharge;
import com.bririvan.yalebao.weight.MyOddsPopuWindow;
import com.bririvan.yalebao.weight.OkAndCanleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import org.jivesoftware.smack.XMPPConnection;

public class RoomPrimaryActivity extends BaseActivity implements View.OnClickListener {

    private XMPPConnection connection;// XMPP连接
    private Context context;
    private String TAG = "-RoomPrimaryActivity-";
    /**
     * Starts as "0" until the first balance reply arrives. It is held as a string and parsed each
     * time it is used.
     */
    private String userAmount = "0";// 用户余额
    private int memberId;// 用户Id
    /**
     * 用户余额
     */
    private TextView txt_money_left;
    private String lotteryid;// 彩种Id

    private Handler mDataHandler;
    private ApiClientVolley mApiClientVolley;
    String roomId;
    String currentIssue;
    /**
     * 单笔投注最小金额
     */
    private double minsinglebe;
    /**
     * 单笔投注最大金额
     */
    private double singlebet;
    public String USERNAME = "";// 登录xmpp账号
    // 个人信息
    private String nickName = "";
    private String userLogo = "";
    private String myGrade;// 用户等级
    private int i = 0;
    /**
     * 玩法数组
     */
    private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<>();
    private boolean mIsRunXmpp;
    private ArrayList<ChatMsgEntity> groupData;// 群聊数据集合
    boolean isRepeatMsg;
    /**
     * While this is true, touzhuAction refuses every bet before checking the amount.
     */
    private boolean isKaijianging;// 是否已封盘
    private MyDialog1 myDialog1;// 自定义弹出框
    /**
     * 自定义余额不足提示框对象
     */
    private MyDialogYuECharge dialogyuECharge;
    private PopupWindow popupWindowTouzhu;
    private MyOddsPopuWindow myOddsPopuWindow;
    private List<FaceFragment> fragments;
    private List<EmojiFragment> emojifragments;
    private Handler handlerCurrentIssue;
    private Handler handler120Second;
    private Handler handler30Second;
    private EditText edit_jine;// 投注金额
    OkAndCanleDialog gentouDialog;

    /**
     * 广播接收者
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the connectivity-change broadcast is acted on. Any other action is ignored.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                // 判断手机当前网络状态
                if (SystemHelper.isConnected(context)
                        && SystemHelper.getNetworkType(context) != -1) {
                    // The flag is kept on the application object, so other screens read the same
                    // network state.
                    CustomApplication.app.isNetConnect = true;
                    SystemHelper.getNetworkType(getApplicationContext());
                    SystemHelper.getNetworkType(getApplicationContext());
                    LogUtils.i(TAG, "网络连接正常");
                    // Reconnects only when a connection object exists but has dropped. A null
                    // connection is not created here.
                    if (connection != null && !connection.isConnected()) {
                        connectToXmpp();
                    }
                } else {
                    CustomApplication.app.isNetConnect = false;
                }
            }
        }
    }

    /**
     * 处理用户余额
     *
     * @Title: dealUserAmount
     * @param baseDataObject
     * @return: void
     */
    private void dealUserAmount(BaseDataObject baseDataObject) {
        if (baseDataObject == null) {

        } else {
            // Unlike dealpeilv, flag 0 is ignored here. A null reply is dropped without any
            // message.
            int flag = baseDataObject.getFlag();
            // 未登陆
            if (flag == -4) {
                activityStack.backToMain(MainActivity.class, context);
            } else if (baseDataObject.getFlag() == -2) // 下线
            {
                showDownWireDialog();
            } else if (baseDataObject.getFlag() == -3) // 封禁
            {
                ShowFengjinDialog();
            } else if (baseDataObject.getFlag() == 1) {
                String result = baseDataObject.getResult();
                LogUtils.d("获取成功", "getUserAmount()-result:" + result);
                // The raw string is stored even if it is not numeric. The label is only updated
                // when it parses, and touzhuAction parses this value again.
                userAmount = result;
                try {
                    double userAmountD = Double.parseDouble(userAmount);
                    txt_money_left
                            .setText(UiUtil.savePoint(userAmountD, 2) + "元宝");
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    /**
     * 处理玩法
     *
     * @Title: dealpeilv
     * @param playStyleBean
     */
    private void dealpeilv(PlayStyleBean playStyleBean) {
        if (playStyleBean == null) {
            LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
        } else {
            // 未登陆
            if (playStyleBean.getFlag() == -4) {
                activityStack.backToMain(MainActivity.class, context);
            } else if (playStyleBean.getFlag() == 0) // 显示消息
            {
                UiUtil.showToast(context, playStyleBean.getMsg() + "");
            } else if (playStyleBean.getFlag() == -2) // 下线
            {
                showDownWireDialog();
            } else if (playStyleBean.getFlag() == -3) // 封禁
            {
                ShowFengjinDialog();
            } else if (playStyleBean.getFlag() == 1) // 正常接口返回
            {
                playStyleBaseBeans = playStyleBean.getResult();
                // Odds are only requested when the popup exists. The new list is stored either
                // way.
                if (myOddsPopuWindow != null) {
                    myOddsPopuWindow.setPlayStyleData(playStyleBaseBeans);
                    if (playStyleBaseBeans.size() == 0) {

                    } else {
                        // Sends one odds request per play style, passing its index and id. This
                        // loop variable hides the field i.
                        for (int i = 0; i < playStyleBaseBeans.size(); i++) {
                            // 根据赛事Id和玩法Id取赔率
                            getPlaytListRule(i, getPlayStyleId(i));
                        }
                    }

                } else {
                    LogUtils.e(TAG, "playStyleBaseBeans==null");
                }
            }
        }
    }


    /**
     * 投注
     *
     * @Title: touzhuAction
     * @param roleId
     * @param Odds
     * @param roleName
     * @param touzhuJine
     */
    private void touzhuAction(String roleId, String Odds, String roleName,
                              String touzhuJine, int playStyleId) {
        // The input field is cleared up front. The amount has already been passed in as
        // touzhuJine, so clearing it does not affect this bet.
        if (edit_jine != null) {
            edit_jine.setText("");
        }
        // 已经开奖
        if (isKaijianging == true) {
            myDialog1.setMessage("已封盘，停止下注");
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
            // 字符串为空串
            if ("".equals(touzhuJine)) {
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
                setTouzhuBut();
            } else {
                // 先判断单笔投注最低金额
                try {
                    double touzhuJineD = Double.parseDouble(touzhuJine);
                    LogUtils.e(TAG, "userAmount:" + userAmount);
                    // The minimum is checked before the balance, so an undersized bet never
                    // reaches the balance check or the order request.
                    if (touzhuJineD < minsinglebe) {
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
                    } else if ((int) touzhuJineD > (int) singlebet) {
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

                // 再判断余额不足
                try {
                    double touzhuJineD = Double.parseDouble(touzhuJine);
                    double userAmountD = Double.parseDouble(userAmount);
                    // Compares against the balance string last stored by dealUserAmount or
                    // dealData. It is not the server's live balance.
                    if (touzhuJineD > userAmountD) {
                        LogUtils.e("" + TAG, "投注金额" + touzhuJineD);
                        LogUtils.e("" + TAG, "用户余额" + userAmountD);

                        // 余额不足
                        dialogyuECharge.show();
                        // Closes the follow-bet dialog so the top-up prompt is not left behind it.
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
                        setTouzhuBut();
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    setTouzhuBut();
                }

                HashMap<String, String> map = new HashMap<String, String>();

                map.put("lotteryid", lotteryid);// 彩种唯一标识
                map.put("memberid", memberId + "");// 用户Id
                map.put("playid", playStyleId + "");// 玩法Id
                map.put("ruleid", roleId + "");// 规则Id
                map.put("roomid", roomId + "");// 房间Id
                map.put("issue", currentIssue + "");// 期次号
                map.put("Odds", Odds + "");// 赔率
                map.put("buytype", "3");// 投注类型
                // The bet string is rolename,ruleid,Odds,money. For example, "大,12,1.98,50". The
                // same values are also sent as separate fields.
                map.put("betstr", roleName + "," + roleId + ","
                        + Odds + "," + touzhuJine); // 投注字符串
                map.put("money", touzhuJine + "");// 投注金额
                map.put("rolename", roleName);
                // The reply comes back through mDataHandler. dealData later reads issue, rolename,
                // money, playid, Odds and ruleid from this same map, so those keys must stay in
                // step with it.
                mApiClientVolley.send(mDataHandler, "list_address_tag",
                        1, map, this,
                        AppConstants.URL_BETTING_ORDER);

            }
        }

    }


    /**
     * 处理投注数据
     *
     * @Title: dealData
     * @param result
     * @return: void
     */
    private void dealData(String result, Map<String, String> map) {
        // 隐藏提示框
        gentouDialog.dismiss();
        // The bet button, popup and keyboard are reset on every reply before the flag is read, so
        // failed and empty replies also restore the input state.
        setTouzhuBut();
        if (popupWindowTouzhu != null && popupWindowTouzhu.isShowing()) {
            popupWindowTouzhu.dismiss();
        }
        closeWindowSoftInput(edit_jine);
        LogUtils.d(TAG, "result:" + result);
        if (result == null || "".equals(result)) {
            LogUtils.e(TAG, "result:" + result);
        } else {

            Gson gson = new Gson();
            TouzhuBean touzhuBean = null;
            try {
                // A JSON parse failure leaves touzhuBean null, which is handled the same way as a
                // missing reply.
                touzhuBean = gson.fromJson(result, TouzhuBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (touzhuBean == null) {
                LogUtils.e(TAG, "getCurrSecond-touzhuBean == null，获取失败");
            } else {
                // Flags: -4 returns to the main screen, -3 banned, -2 taken offline, 1 bet placed,
                // 0 shows the message and updates the balance, 100 shows the message only. Any
                // other flag is ignored.
                switch (touzhuBean.getFlag()) {
                    // 未登陆
                    case -4:
                        activityStack.backToMain(MainActivity.class, context);
                        break;
                    case -3:// 封禁
                        ShowFengjinDialog();
                        break;
                    case -2:
                        // 下线
                        showDownWireDialog();
                        break;
                    case 1:// 投注成功
                        LogUtils.d(TAG, "投注成功");
                        // When leftmoney is absent the previous balance is kept and shown again.
                        if (touzhuBean.getLeftmoney() != null) {
                            String result1 = touzhuBean.getLeftmoney();
                            LogUtils.d("获取成功", "投注接口返回的余额" + result1);
                            userAmount = result1;
                        }
                        try {
                            double userAmountD = Double
                                    .parseDouble(userAmount);
                            txt_money_left.setText(UiUtil.savePoint(
                                    userAmountD, 2)
                                    + "元宝");
                        } catch (NumberFormatException e1) {
                            e1.printStackTrace();
                        }

                        // 将投注信息显示到本地(将投注时间和投注赔率类型显示)
                        // 格式:期号@玩法@金额@玩法Id@赔率@规则Id@userName
                        String touzhuQihao = map.get("issue");
                        String touzhuType = map.get("rolename");
                        // 投注金额
                        String touzhujine = map.get("money");
                        // 玩法Id
                        String touzhuPlayId = map.get("playid");
                        // 赔率
                        String touzhuOdds = map.get("Odds");
                        // 规则Id
                        String touzhuRoleId = map.get("ruleid");
                        String body = touzhuQihao + "@" + touzhuType + "@"
                                + touzhujine + "@" + touzhuPlayId + "@"
                                + touzhuOdds + "@" + touzhuRoleId + "@"
                                + USERNAME;
                        LogUtils.i(TAG, "sendTouzhuToXmpp()-body:" + body);

                        // The bet is added to the group chat list straight away as message type
                        // "2". It does not wait for the message to come back over XMPP.
                        final ChatMsgEntity entity = new ChatMsgEntity();
                        entity.setBody(body);// 投注内容
                        entity.setMessagetype("2");// 投注消息
                        entity.setMemberid(memberId);// 用户Id
                        entity.setComMsg(1);
                        entity.setNickname(nickName);// 昵称
                        entity.setUsergrade(myGrade);// 用户等级
                        entity.setPicurl(userLogo);// 会员头像
                        entity.setSendtime(DateUtil.getNowTime() + "");// 投注时间
                        entity.setComMsg(1);
                        groupData.add(entity);
                        isRepeatMsg = false;
                        entity.setIsSendMsgRepeat(1);
                        refeshChatListView();

                        break;
                case 0:
                    if (touzhuBean.getLeftmoney() != null) {
                        String result1 = touzhuBean.getLeftmoney();
                        LogUtils.d("获取成功", "投注接口返回的余额" + result1);
                        userAmount = result1;
                    }
                    try {
                        double userAmountD = Double.parseDouble(userAmount);
                        txt_money_left.setText(UiUtil.savePoint(
                                userAmountD, 2)
                                + "元宝");
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                    myDialog1.setMessage(touzhuBean.getMsg());
                    myDialog1.show();
                    myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (myDialog1.isShowing() && myDialog1 != null) {
                                myDialog1.dismiss();
                            }
                        }
                    });
                    break;
                case 100:
                    myDialog1.setMessage(touzhuBean.getMsg());
                    myDialog1.show();
                    myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (myDialog1.isShowing() && myDialog1 != null) {
                                myDialog1.dismiss();
                            }
                        }
                    });
                    break;
                default:
                    break;
                }
            }
        }

    }

    /**
     * Timer tasks run on the Timer's thread. Each one only posts an empty message, so the real
     * work runs on that Handler's Looper thread.
     */
    class CurrentIssueTimerTask extends TimerTask {

        @Override
        public void run() {
            handlerCurrentIssue.sendEmptyMessage(0);
        }

    }

    /**
     * 两分钟定时任务
     */
    class TwoMinutesTimerTask extends TimerTask {

        @Override
        public void run() {
            handler120Second.sendEmptyMessage(0);
        }
    }

    /**
     * 30秒定时任务
     */
    class ThirtySecondTimerTask extends TimerTask {

        @Override
        public void run() {
            handler30Second.sendEmptyMessage(0);
        }
    }

    /**
     * onStop()方法中中止Xmpp更新线程
     */
    @Override
    public void onStop() {
        // The flag is cleared before super.onStop(). The XMPP update loop reads it to stop.
        mIsRunXmpp = false;
        super.onStop();

    }

    /**
     * ViewPager适配器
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
            // A null list reports zero pages, so getItem is never called before the fragments are
            // set.
            return fragments == null ? 0 : fragments.size();
        }

    }

    private class EmojiPagerAdapter extends FragmentPagerAdapter {
        public EmojiPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return emojifragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a replaced
            // emojifragments list shows up.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return emojifragments == null ? 0 : emojifragments.size();
        }

    }

}
