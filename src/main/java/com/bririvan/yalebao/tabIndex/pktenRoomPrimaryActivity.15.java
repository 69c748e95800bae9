package com.bririvan.yalebao.tabIndex;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.PkGroupChatMsgViewAdpater;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.car.AutoPlayView;
import com.bririvan.yalebao.car.AutoPlayViewBg;
import com.bririvan.yalebao.car.CardView;
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.GetTotalInfoBean;
import com.bririvan.yalebao.model.IssueBean;
import com.bririvan.yalebao.model.PlayStyleBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialogForbidBibi;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import org.jivesoftware.smack.XMPPConnection;

public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, LocationListener {
    private String TAG = "-RoomPrimaryActivity-";

    private PkGroupChatMsgViewAdpater groupchatMsgViewAdpater;
    private Context context;
    private TextView txt_pre_issue_no;
    private FaceEditText edit_shuru;
    private MyDialogForbidBibi myDialogForbidBibi;

    private String lotteryid, parentid;//彩种id
    private TimerTask currentIssueTimerTask;//定时器任务
    private TimerTask thirtySecondTimerTask, twoMinutesTimerTask;
    private ListView list_group_chat;//聊天信息列表
    private Timer timer = new Timer();//定时器

    // xmpp连接
    private XMPPConnection connection;
    private Bitmap mLastBitmap;
    private String userNoBibiEndTime;// 用户禁言的截止时间
    private int userNoBibiState;//用户禁言状态 0--未禁言 1--已经禁言
    private pktenRoomPrimaryActivity.MyReceiver receiverNet = null;// 网络监听的广播

    private boolean isDebug = false;//为了后期测试方便而设定的条件
    private Date serverDate;

    private int memberId;//用户ID
    private String guid = "";
    private int i = 0;
    private AutoPlayView mChangjinView;
    private AutoPlayViewBg mPaoDaoView;
    private Bitmap mPaoDaoBitmap;
    private Bitmap mChangJingBitmap;
    private CardView mCardView;
    private CardView mCardView2;
    private CardView mCardView3;
    private CardView mCardView4;
    private CardView mCardView5;
    private CardView mCardView6;
    private CardView mCardView7;
    private CardView mCardView8;
    private CardView mCardView9;
    private CardView mCardView10;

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

    final Handler mXmppHandler;
    Runnable mXmppThread;
    private int mConnectTime;
    private boolean mIsRunXmpp;
    private String myGrade;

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
     * Each array has one slot per id in the matching id array.
     */
    private Bitmap[] mfireBitmaps = new Bitmap[fireIds.length];
    private Bitmap[] mQiLiuBitmaps = new Bitmap[qiliuIds.length];
    //固定的那些车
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
    private boolean isTopTen = false;
    private Handler handlerTest;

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

    private String bodyStr;


    String banForbidReason;

}
