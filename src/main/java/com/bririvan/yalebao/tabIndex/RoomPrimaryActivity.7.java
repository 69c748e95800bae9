package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.view.View;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.IssueBaseBean;
import com.bririvan.yalebao.model.IssueBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.OkAndCanleDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class RoomPrimaryActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "-RoomPrimaryActivity-";
    private Context context;
    private String lotteryid;
    //是否正常投注
    private boolean isInDate = true;
    private boolean mIsGenTou;//是否是跟投,如果跟投完成后得响应点
    private boolean mIsNormalTou;//是否是普通投注,如果投注完成后得响应点
    private boolean isKaijianging;
    private ArrayList<ChatMsgEntity> groupData;
    private MyDialog1 myDialog1;
    OkAndCanleDialog gentouDialog;
    String currentIssue;

    /**
     * 点击跟投事件
     */

    private void gentou(int position) {
        if (groupData == null || groupData.size() == 0) {
            return;
        }
        ChatMsgEntity model = groupData.get(position);
        if (model == null) {
            return;
        }

        // Only messages of type "2" carry a follow-bet body; other types are ignored without any
        // feedback.
        if (!"2".equals(model.getMessagetype())) {
            return;
        }

        String nickN = model.getNickname();

        String body = model.getBody();//@分割

        if (body == null) {
            LogUtils.e(TAG, "body == null");
            return;
        }
        // Fields are issue, type, amount, play id, odds and role id, in that order; extra fields
        // are ignored. split drops trailing empty strings, so "a@b@c@d@e@" yields 5 parts and is
        // rejected.
        String[] bodyList = body.split("@");//必须分割成6份

        if (bodyList.length < 6) {
            LogUtils.e(TAG, "bodyList.length < 6");
            return;
        }

        String qihao = bodyList[0];//期号

        // The three gates run in this order, so a message outside the betting window reports that
        // first even when its issue is also stale.
        if (isInDate == false) {
            myDialog1.setMessage("还未到投注时间哦");
            myDialog1.show();
            myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog1.isShowing() && myDialog1 != null) {
                        myDialog1.dismiss();
                    }
                }
            });
            return;
        }
        if (isKaijianging == true) {//已封盘，停止下注
            myDialog1.setMessage("已封盘，停止下注");
            myDialog1.show();
            myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog1.isShowing() && myDialog1 != null) {
                        myDialog1.dismiss();
                    }
                }
            });
            return;
        }

        // The message's issue must equal currentIssue exactly; while currentIssue is null every
        // follow-bet is refused here.
        if (!qihao.equals(currentIssue)) {
            myDialog1.setMessage("只能跟投当前期");
            myDialog1.show();
            myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog1.isShowing() && myDialog1 != null) {
                        myDialog1.dismiss();
                    }
                }
            });
            return;
        }

        final String type = bodyList[1];

        final String jine = bodyList[2];

        final String playId = bodyList[3];

        final String odds = bodyList[4];

        final String roleIdS = bodyList[5];

        gentouDialog.show();

        gentouDialog.tv_money.setText(jine);
        gentouDialog.tv_qishu.setText(qihao);
        gentouDialog.tv_type.setText(type);
        gentouDialog.tv_user_name.setText("" + nickN);

        // The listener is replaced on every call, so confirming always bets with the fields of the
        // last message opened.
        gentouDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled before the request so repeated taps cannot send duplicate bets;
                // setTouzhuBut turns it back on.
                setgentouSureBtnIsEnable(false);

                int mPlayId = 0;

                // A non-numeric play id leaves mPlayId at 0 and the bet is still sent.
                try {
                    mPlayId = Integer.parseInt(playId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Marks a follow-bet as pending so setTouzhuBut restores this dialog's button
                // rather than the normal bet button.
                mIsGenTou = true;
                touzhuAction(roleIdS, odds, type, jine, mPlayId);
            }
        });
    }

    /**
     * Each flag is cleared as its button is restored, so calling this again does nothing until
     * another bet starts.
     */
    private void setTouzhuBut() {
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
     * Background and enabled state change together, so a greyed button is also untappable.
     */
    private void setgentouSureBtnIsEnable(boolean isEnable) {
        if (isEnable) {
            gentouDialog.btn_confirm.setBackgroundResource(R.drawable.tc_queding_bg_selector);
        } else {
            gentouDialog.btn_confirm.setBackgroundResource(R.drawable.img_tc_queding_duan_hui);
        }
        gentouDialog.btn_confirm.setEnabled(isEnable);
    }

    /**
     * 获取下期
     */
    private void getNextIssue() {
        HashMap<String, String> getParam = new HashMap<String, String>();
        getParam.put("lotteryid", lotteryid);
        LogUtils.d(TAG, "getNextIssue()-lotteryid:" + lotteryid);
        LogUtils.d(TAG, "getNextIssue()-URL:" + AppConstants.URL_GET_NEXT_ISSUE);

        RequestNet.get(context, AppConstants.URL_GET_NEXT_ISSUE, getParam, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getNextIssue-result:" + e);
            }

            @Override
            public void onResponse(String result) {
                // An empty response is only logged, while an unparsable one shows a toast below.
                if (result == null || "".equals(result)) {
                    LogUtils.e(TAG, "result:" + result);
                    return;
                }

                Gson gson = new Gson();
                IssueBean issueBean = null;

                try {
                    issueBean = gson.fromJson(result, IssueBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Flag -4 returns to MainActivity, 0 shows the server message if present, -2 and
                // -3 open their dialogs, and any other flag reaches the result branch.
                if (issueBean == null) {
                    UiUtil.showToast(context, "获取失败");
                    return;
                } else if (issueBean.getFlag() == -4) {
                    activityStack.backToMain(MainActivity.class, context);
                } else if (issueBean.getFlag() == 0) {

                    if (issueBean.getMsg() != null) {

                        UiUtil.showToast(context, "" + issueBean.getMsg());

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
}
