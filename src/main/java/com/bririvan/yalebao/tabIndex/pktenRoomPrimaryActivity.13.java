package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.PkGroupChatMsgViewAdpater;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.ChatMsgModel;
import com.bririvan.yalebao.model.TouzhuBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogYuECharge;
import com.bririvan.yalebao.weight.OkAndCanleDialog;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Room screen for placing bets in one play and showing the room's group chat. Bets are checked
 * locally and sent over HTTP, and placed bets are added to the chat list.
 */
public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener,LocationListener{
    private String TAG = "-RoomPrimaryActivity-";
    /**
     * The balance is kept as text and parsed to a double wherever it is compared or displayed.
     */
    private String userAmount = "0";
    public String USERNAME = "";
    private String guid = "";
    private String nickName = "";
    // 头像地址
    private String userLogo = "";

    private int i = 0;

    private boolean isTopTen = false;
    boolean isRepeatMsg;
    /**
     * 该玩法 最少单笔
     */
    private double minsinglebe;
    /**
     * 该玩法 最大单笔
     */
    private double singlebet;
    private Context context;

    private MyDialog1 myDialog1;

    private int memberId;

    private PkGroupChatMsgViewAdpater groupchatMsgViewAdpater;

    private TextView txt_money_left;

    private ListView list_group_chat;
    private EditText edit_jine;

    // 弹出 投注 框
    private PopupWindow popupWindowTouzhu;
    private Button mGoTouZhuBut;
    //余额不足
    private MyDialogYuECharge dialogyuECharge;
    //投注
    OkAndCanleDialog gentouDialog;
    private ArrayList<ChatMsgEntity> groupData;

    // 开奖中
    private boolean isKaijianging;
    // 玩法彩种id
    private String lotteryid;
    private XMPPConnection connection;
    String roomId;
    String currentIssue;
    int page;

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
}
