package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.PkGroupChatMsgViewAdpater;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.GetTotalInfoBean;
import com.bririvan.yalebao.model.IssueBean;
import com.bririvan.yalebao.model.PlayStyleBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialogForbidBibi;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import org.jivesoftware.smack.XMPPConnection;

public class FeitingRoomPrimaryActivity extends BaseActivity implements
        View.OnClickListener, ShipGameView.ShipCallBack {
    private Timer timer = new Timer();

    private Context context;
    private int memberId;

    private Date serverDate;
    private TimerTask currentIssueTimerTask;
    private TimerTask thirtySecondTimerTask;
    private TimerTask twoMinutesTimerTask;

    private int mConnectTime;
    final Handler mXmppHandler;
    Runnable mXmppThread;

    /**
     * Missing data still sends a request. A null entity sends an empty banMemberid, and a null
     * dialog sends banType -1 with an empty duration. Only an empty reason becomes "无"; a null
     * reason goes into the notice and the request as the text "null".
     */
    private void setUserNobibiState(final ChatMsgEntity itemChatMsgEntity) {

        String banMemberid = "";
        int forbidBibiType = -1;
        String banUserNickName = "";
        if (itemChatMsgEntity != null) {
            banMemberid = itemChatMsgEntity.getMemberid() + "";
            banUserNickName = itemChatMsgEntity.getNickname();
        } else {
            LogUtils.e(TAG, "itemChatMsgEntity == null");
        }
        if (myDialogForbidBibi != null) {
            forbidBibiType = myDialogForbidBibi.getForbidBibiType();
            banForbidReason = myDialogForbidBibi.getForbidBibiReason();//被禁言原因
            LogUtils.i(TAG, "forbidBibiType:" + forbidBibiType);
            LogUtils.i(TAG, "forbidReason:" + banForbidReason);
        } else {
            LogUtils.e(TAG, "myDialogForbidBibi == null");
        }
        String jinyanTime = "";
        switch (forbidBibiType) {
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
        }
        if ("".equals(banForbidReason)) {
            banForbidReason = "无";
        }
        bodyStr = banUserNickName + "，已被房间管理员禁言，" + "时长" + jinyanTime + "，" + "禁言理由：" + banForbidReason;
        final Map<String, String> mapStr = new HashMap<String, String>();
        mapStr.put("memberid", "" + memberId);
        mapStr.put("banMemberid", "" + banMemberid);
        mapStr.put("banType", "" + forbidBibiType);
        mapStr.put("reason", "" + banForbidReason);
        mapStr.put("state", "1");

        LogUtils.d(TAG, "URL:" + AppConstants.URL_ROOM_SETROOMNOWORD);
        RequestNet.get(context, AppConstants.URL_ROOM_SETROOMNOWORD, mapStr,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e(TAG,"禁言失败,setUserNobibiState-result:"+e);
                    }

                    @Override
                    public void onResponse(String result) {
                        LogUtils.d(TAG, "result:" + result);
                        if (!result.isEmpty()) {
                            Gson gson = new Gson();
                            BaseDataObject baseDataObject = null;
                            try {
                                baseDataObject = gson.fromJson(result,
                                        BaseDataObject.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (baseDataObject != null) {
                                // Only flag 1 sends the ban notice and closes the dialog. Flag 0
                                // shows the server message, and an unparsable or empty response
                                // does nothing.
                                if (baseDataObject.getFlag() == -4) {
                                    activityStack.backToMain(MainActivity.class, context);
                                } else if (baseDataObject.getFlag() == 0) {
                                    UiUtil.showToast(context, baseDataObject.getMsg() + "");
                                } else if (baseDataObject.getFlag() == -2) {
                                    showDownWireDialog();
                                } else if (baseDataObject.getFlag() == -3) {
                                    ShowFengjinDialog();
                                } else if (baseDataObject.getFlag() == 1) {
                                    LogUtils.i(TAG,"禁言成功");
                                    UiUtil.showToast(context, "禁言成功");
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

    private String lotteryid;
    private String parentid;
    private String userNoBibiEndTime;
    private int userNoBibiState;

    /**
     * Loads the room's total info: current and previous issue, user amount and odds.
     */
    private void get4() {
        showLoadingDialog();
        Map<String, String> mapStr = new HashMap<String, String>();
        // "" + null yields the text "null", so unset values are still sent as a parameter.
        mapStr.put("guid", "" + guid);
        mapStr.put("roomid", "" + parentid);
        mapStr.put("lotteryid", "" + lotteryid);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GETTOTALINFO);
        RequestNet.get(context, AppConstants.URL_GETTOTALINFO, mapStr,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        LogUtils.e(TAG,"获取失败,get4-result:"+e);
                    }

                    @Override
                    public void onResponse(String result) {
                        LogUtils.e(TAG, "result:" + result);
                        dismissLoadingDialog();
                        Gson gson = new Gson();
                        GetTotalInfoBean getTotalInfoBean = null;
                        try {
                            getTotalInfoBean = gson.fromJson(result,
                                    GetTotalInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A parse failure leaves the bean null and changes nothing on screen.
                        // Fields are only applied on flag 1, in the order current issue, previous
                        // issue, amount, odds.
                        if (getTotalInfoBean != null) {
                            if (getTotalInfoBean.getFlag() == -4) {
                                activityStack.backToMain(MainActivity.class, context);
                            } else {
                                getTotalInfoBean.getFlag();
                                if (getTotalInfoBean.getFlag() == -2) {
                                    showDownWireDialog();
                                } else if (getTotalInfoBean.getFlag() == -3) {
                                    ShowFengjinDialog();
                                } else if (getTotalInfoBean.getFlag() == 1) {
                                    LogUtils.e(TAG,"getTotalInfoBean.getFlag() == 1");
                                    myGrade = getTotalInfoBean.getUsergrade();
                                    //getCurrentIssue
                                    IssueBean getnowPreIssue = getTotalInfoBean.getGetCurrentIssue();
                                    dealNowPreData(getnowPreIssue);

                                    IssueBean getPreIssue = getTotalInfoBean.getGetPreIssue();
                                    dealPreDate(getPreIssue);

                                    //getUserAmount
                                    BaseDataObject getUserAmount = getTotalInfoBean.getGetUserAmount();
                                    dealUserAmount(getUserAmount);

                                    //playtypelist
                                    PlayStyleBean playtypelist = getTotalInfoBean.getPlaytypelist();
                                    dealPkPeiLv(playtypelist);
                                }
                            }
                        }
                    }


                    });
    }
	private ShipGameView ship_gameview;

    private PkGroupChatMsgViewAdpater groupchatMsgViewAdpater;
    private ListView list_group_chat;
    private TextView txt_pre_issue_no;
    private FaceEditText edit_shuru;
	private String TAG = "FeitingRoomPrimaryActivity";

    private void registerNetReceiver() {
        receiverNet = new MyReceiver();
        IntentFilter filter = new IntentFilter();

        // 监听 手机网路变化
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Priority only affects ordered broadcasts; connectivity changes are received either way.
        filter.setPriority(1000);
        registerReceiver(receiverNet, filter);
        LogUtils.d(TAG, "【聊天室-网络监听】广播已经注册");
    }
    private FeitingRoomPrimaryActivity.MyReceiver receiverNet = null;
    public void updateChatListIcon(){
        if(list_group_chat != null&& groupchatMsgViewAdpater!= null)
        {


            // Posting to the list runs notifyDataSetChanged on the UI thread, so this method can
            // be called from any thread.
            list_group_chat.post(new Runnable() {

                @Override
                public void run() {
                    groupchatMsgViewAdpater.notifyDataSetChanged();
                }
            });
        }
    }
    private String guid = "";
    private boolean mIsRunXmpp;
    private boolean isTopTen = false;
    private XMPPConnection connection;
    private String bodyStr;
    String banForbidReason;
    private String myGrade;

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i(TAG, "onResume()");
        // Set the run flag before posting the XMPP runnable. onPause clears it and onDestroy
        // removes the pending callback.
        mIsRunXmpp = true;
        if(mXmppHandler != null)
        {
            mXmppHandler.postDelayed(mXmppThread,mConnectTime);
        }
        get4();
        getNearlyIssueResultList();
        getPreProfitAndLoseMoney();
        getUserNobibiState();
        // Only top-ten rooms keep an XMPP connection, and it is rebuilt only when absent or
        // disconnected.
        if(isTopTen)
        {
            if(connection == null)
            {
                connectToXmpp();
            }else{
                if(! connection.isConnected())
                {
                    connectToXmpp();
                }
            }
        }
        String jieguo =txt_pre_issue_no.getText().toString().trim();
        String moren = "? + ? + ? = ?  (类型)";
        // If the previous-issue label still shows its placeholder, the result list is requested a
        // second time in the same resume.
        if(moren.equals(jieguo))
        {
            getNearlyIssueResultList();
        }

    }

    private void setNobibiStateByServerTime() {
        if (userNoBibiEndTime != null) {
            try {
                // serverDate is in milliseconds and userNoBibiEndTime in seconds, so divide first.
                // Example: 5000 ms gives 5 s; an end time of "8" keeps the state at 1, an end time
                // of "5" sets it to 0. If the end time doesn't parse, the state stays as it was.
                long serverTime = serverDate.getTime() / 1000;//秒
                long nobibiEndTime = Long.parseLong(userNoBibiEndTime);

                LogUtils.i(TAG, "serverTime:" + serverTime);
                LogUtils.i(TAG, "nobibiEndTime:" + nobibiEndTime);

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

	@Override
	protected void onPause() {
		super.onPause();
		mIsRunXmpp = false;
		closeWindowSoftInput(edit_shuru);
	}

    private MyDialogForbidBibi myDialogForbidBibi;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// {{ 小艇动画
		ship_gameview.onDestroy();
		// }} 小艇动画
		disConnectionToXmpp();
		// A cancelled Timer cannot schedule again, so the field is nulled along with the tasks.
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
		// receiverNet is null only if registerNetReceiver never ran; unregistering a receiver that
		// was never registered throws.
		if (receiverNet != null) {
			unregisterReceiver(receiverNet);
		} else {
			LogUtils.e(TAG, "onDestroy(),网络监听注销失败");
		}
        if(mXmppHandler != null)
        {
            mXmppHandler.removeCallbacks(mXmppThread);
        }
        mIsRunXmpp = false;
	}
}
