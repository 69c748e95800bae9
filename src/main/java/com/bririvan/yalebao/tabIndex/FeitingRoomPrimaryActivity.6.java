package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.KaijiangListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.IssueBean;
import com.bririvan.yalebao.model.IssueListBaseBean;
import com.bririvan.yalebao.tabMine.JiResultActivity;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.OkAndCanleDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;

public class FeitingRoomPrimaryActivity extends BaseActivity
        implements View.OnClickListener, ShipGameView.ShipCallBack {
    private String TAG = FeitingRoomPrimaryActivity.class.getSimpleName();
    private Calendar calendar;
    private String lotteryid;

    private ImageView iv_title_right;
    private PopupWindow popupWindow;
    private PopupWindow popupWindowKaijiang;
    private View popViewRight;

    private View viewNearlyTen;//开奖弹出框
    private ArrayList<IssueListBaseBean> issueListBaseBeanList = new ArrayList<IssueListBaseBean>();//开奖期号集合
    private KaijiangListAdapter kaijiangListAdapter;
    private ListView list_kaijiang;//弹出框控件
    private ImageView img_xiala;//弹出框开始的下拉控件
    private TextView txt_pre_issue;//获取最新一期的控件
    private TextView txt_pre_issue_no;//获取最新一期开奖结果的控件
    private String diyitiaoqihao;
    private String diyitiaojieguo;
    OkAndCanleDialog gentouDialog;
    private Button mGoTouZhuBut;
    private boolean mIsNormalTou;//普通聊天下注
    private boolean mIsGenTou;//跟投下注
    private boolean isInDate = true;//是否是投注时间
    private boolean isKaijianging;//是否正在开奖中
    private MyDialog1 myDialog1;
    private Context context;
    private ArrayList<ChatMsgEntity> groupData;
    private LinearLayout lin_face2;

    private void setLinFaceIsVisible() {
        if (lin_face2.getVisibility() == View.VISIBLE) {
            lin_face2.setVisibility(View.GONE);
        } else {
            lin_face2.setVisibility(View.VISIBLE);
        }
    }


    /**
     * popwindow 菜单
     */
    @SuppressLint("NewApi")
    public void showPopupWindowMenu() {
        popViewRight = LayoutInflater.from(this).inflate(R.layout.layout_pop_touzhu, null);
        // The popup is built once and reused. Later calls inflate a fresh popViewRight and attach
        // the menu listeners to that view.
        if (popupWindow == null) {
            // -2 is WRAP_CONTENT for width and height. true makes the popup focusable so Back can
            // dismiss it.
            popupWindow = new PopupWindow(popViewRight, -2, -2, true);
        }

        TextView tv_menu01 = (TextView) popViewRight.findViewById(R.id.tv_menu01);
        TextView tv_menu02 = (TextView) popViewRight.findViewById(R.id.tv_menu02);
        TextView tv_menu03 = (TextView) popViewRight.findViewById(R.id.tv_menu03);
        TextView tv_menu04 = (TextView) popViewRight.findViewById(R.id.tv_menu04);
        View view_split_04 = popViewRight.findViewById(R.id.view_split_04);
        LinearLayout layout_menu04 = (LinearLayout) popViewRight.findViewById(R.id.layout_menu04);

        // Item 4 (the mute list) is hidden only when the user is known and IsRoomOwner is "0".
        // With no user loaded it stays visible.
        if (CustomApplication.app.userBaseBean != null && "0".equals(CustomApplication.app.userBaseBean.getIsRoomOwner())) {
            view_split_04.setVisibility(View.GONE);
            layout_menu04.setVisibility(View.GONE);
        } else {
            view_split_04.setVisibility(View.VISIBLE);
            layout_menu04.setVisibility(View.VISIBLE);
        }

        tv_menu01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(FeitingRoomPrimaryActivity.this, JiResultActivity.class);
                Calendar calendar = Calendar.getInstance();
                intent.putExtra("lotteryid", lotteryid);
                intent.putExtra("type", "touzhu");

                int nowYear = calendar.get(Calendar.YEAR);
                int Shangyue = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);

                String month;
                if (new StringBuilder(String.valueOf(Shangyue)).toString().length() < 2) {
                    month = "0" + Shangyue;
                } else {
                    month = new StringBuilder(String.valueOf(Shangyue)).toString();
                }
                String dayStr;
                if (new StringBuilder(String.valueOf(day)).toString().length() < 2) {
                    dayStr = "0" + day;
                } else {
                    dayStr = new StringBuilder(String.valueOf(day)).toString();
                }
                intent.putExtra("startdate", new StringBuilder(String.valueOf(nowYear)).append("-").append(month).append("-").append(dayStr).toString());

                Shangyue = Shangyue + 1;
                if (new StringBuilder(String.valueOf(Shangyue)).toString().length() < 2) {
                    month = "0" + Shangyue;
                } else {
                    month = new StringBuilder(String.valueOf(Shangyue)).toString();
                }
                intent.putExtra("enddate", new StringBuilder(String.valueOf(nowYear)).append("-").append(month).append("-").append(dayStr).toString());

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cale = null;
                cale = Calendar.getInstance();
                // A day of month of 0 rolls the lenient Calendar back to the last day of the
                // previous month; in any March this gives the last day of February. This value
                // becomes the "startdate" extra.
                cale.set(Calendar.DAY_OF_MONTH, 0);//上月最后一天
                String lastDay = format.format(cale.getTime());
                System.out.println("-----2------lastDay:" + lastDay);

                cale = Calendar.getInstance();
                // getActualMaximum gives the real length of the current month (28 to 31), so the
                // "enddate" extra is always the last day of this month.
                cale.set(Calendar.DAY_OF_MONTH, cale.getActualMaximum(Calendar.DAY_OF_MONTH));
                String last = format.format(cale.getTime());
                System.out.println("===============last:" + last);
                // These puts replace the "startdate" and "enddate" values set above, because
                // putExtra keeps only the last value for a key.
                intent.putExtra("startdate", lastDay);
                intent.putExtra("enddate", last);

                startActivity(intent);

                popupWindow.dismiss();

            }
        });
        tv_menu02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(FeitingRoomPrimaryActivity.this, WanfaHtmlActivity.class);
                intent.putExtra("instructionType", "7");
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        tv_menu03.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(FeitingRoomPrimaryActivity.this, PktenzoushiresultActivity.class);
                intent.putExtra("lotteryid", lotteryid);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        tv_menu04.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                startActivity(new Intent(FeitingRoomPrimaryActivity.this, RemoveNobibiActivity.class));//查看禁言列表
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.i("mengdd", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框

        // 设置好参数之后再show
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_touming));
        popupWindow.showAsDropDown(iv_title_right, 0, 0);
        // 弹框消失时恢复标题栏图标
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the title bar icon each time the menu closes, however it was dismissed.
                iv_title_right.setImageResource(R.drawable.img_add);
            }
        });

    }


    /**
     * 弹出最近开奖列表
     */
    private void showPopwindow() {
        LayoutInflater systemService = (LayoutInflater) getSystemService("layout_inflater");
        int width = CustomApplication.app.displayMetrics.widthPixels;
        if (popupWindowKaijiang == null) {
            // viewNearlyTen must already be inflated; it is the content of the popup for every
            // later showing.
            popupWindowKaijiang = new PopupWindow(viewNearlyTen, -2, -2, true);
        }
        LinearLayout lin_content = (LinearLayout) viewNearlyTen.findViewById(R.id.lin_content);
        ViewGroup.LayoutParams ly = lin_content.getLayoutParams();
        // The content row is stretched to the full screen width, taken from the application's
        // displayMetrics.
        ly.width = width;
        lin_content.setLayoutParams(ly);
        list_kaijiang = (ListView) viewNearlyTen.findViewById(R.id.list_kaijiang);
        // The adapter is created only once and keeps a reference to issueListBaseBeanList. Later
        // refreshes must change that same list instead of replacing it.
        if (kaijiangListAdapter == null) {
            kaijiangListAdapter = new KaijiangListAdapter(context, issueListBaseBeanList, "");
            list_kaijiang.setAdapter(kaijiangListAdapter);
            kaijiangListAdapter.notifyDataSetChanged();
        }

        getNearlyIssueResultList();//获取最近的开奖期号

        LinearLayout lin_aa = (LinearLayout) viewNearlyTen.findViewById(R.id.lin_aa);
        lin_aa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindowKaijiang.dismiss();
            }
        });

        popupWindowKaijiang.setFocusable(true);
        popupWindowKaijiang.setOutsideTouchable(true);
        // 设置背景图片
        popupWindowKaijiang.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_touming));
        // 弹出位置
        popupWindowKaijiang.showAsDropDown(img_xiala, 0, 0);
        popupWindowKaijiang.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LogUtils.d(TAG, "popWindow消失");
                // Restores the down arrow whenever the draw list closes.
                img_xiala.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_xiajiantou));

            }
        });
    }

    private void gentou(int position) {
        // Nothing is done when no chat messages are loaded.
        if (groupData == null || groupData.size() == 0) {
            return;
        }
        ChatMsgEntity model = groupData.get(position);
        // Only messages of type "2" carry a followable bet; all other types are ignored.
        if (model != null && "2".equals(model.getMessagetype())) {
            String nickN = model.getNickname();
            String body = model.getBody();
            if (body == null) {
                LogUtils.e(TAG, "body == null");
                return;
            } else {
                // The body is '@'-separated: issue, type, amount, play id, odds, roleIdS. Fewer
                // than six fields means the message cannot be followed and is dropped.
                String[] bodyList = body.split("@");
                if (bodyList.length < 6) {
                    LogUtils.e(TAG, "bodyList.length < 6");
                    return;
                }
                String qihao = bodyList[0];
                // The checks run in this order: outside betting time, then sealed during a draw,
                // then wrong issue. The first one that fails shows its dialog and stops the follow
                // bet.
                if (!isInDate) {
                    myDialog1.setMessage("还未到投注时间哦");
                    myDialog1.show();
                    myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (myDialog1.isShowing() && myDialog1 != null) {
                                myDialog1.dismiss();
                            }
                        }
                    });
                    return;
                } else {
                    // 如果正在开奖中，停止下注
                    if (isKaijianging) {
                        myDialog1.setMessage("已封盘，停止下注");
                        myDialog1.show();
                        myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (myDialog1.isShowing() && myDialog1 != null) {
                                    myDialog1.dismiss();
                                }
                                // In the sealed case the main bet button is also turned back on
                                // when the dialog is closed.
                                if (mGoTouZhuBut != null) {
                                    mGoTouZhuBut.setEnabled(true);
                                }
                            }
                        });
                        return;
                    }
                    // Only a bet on the issue now on sale can be followed; an empty or older
                    // currentIssue blocks it.
                    if (!qihao.equals(currentIssue)) {
                        myDialog1.setMessage("只能跟投当前期");
                        myDialog1.show();
                        myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (myDialog1.isShowing() && myDialog1 != null) {
                                    myDialog1.dismiss();
                                }
                            }
                        });
                        return;
                    }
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
                gentouDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The confirm button is greyed out before the request so a second tap
                        // cannot place the same bet twice. setTouzhuBut turns it back on only
                        // while mIsGenTou is set.
                        setgentouSureBtnIsEnable(false);
                        int mPlayId = 0;
                        // A play id that is not numeric is logged and the bet is still sent with
                        // play id 0.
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
    }

    /**
     * Each flag is cleared before its button is turned back on, so a repeated call leaves the
     * buttons alone. Only the flow that was in progress is restored.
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
     * The background is changed together with the enabled state so the greyed image always matches
     * a button that does not respond.
     */
    private void setgentouSureBtnIsEnable(boolean enable) {
        if (enable) {
            gentouDialog.btn_confirm.setBackgroundResource(R.drawable.tc_queding_bg_selector);
        } else {
            gentouDialog.btn_confirm.setBackgroundResource(R.drawable.img_tc_queding_duan_hui);
        }
        gentouDialog.btn_confirm.setEnabled(enable);

    }

    private void getCurrentIssue() {
        // The arrow stays hidden once it holds text. The animation end handler also ends with it
        // hidden.
        if (!"".equals(iv_arrow.getText())) {
            iv_arrow.setVisibility(View.GONE);
        }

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
                // An empty response is ignored silently, while a response that cannot be parsed
                // shows a toast.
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
                if (issueBean == null) {
                    UiUtil.showToast(context, "获取失败");
                    return;
                }
                // Flag -4 sends the user back to MainActivity and skips issue handling.
                if (issueBean.getFlag() == -4) {
                    activityStack.backToMain(MainActivity.class, context);// 返回主页面
                    return;
                }
                dealNowPreData(issueBean);
            }
        });

    }

    /**
     * 延时发送投注提醒
     *
     * @param body
     */
    private void yanshi1sSend(final String body) {
        try {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. The reminder goes out 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendTouzhuRemindMsg(body);// 下注后提醒
                }
            }, 500L);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getPreIssue() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lotteryid", lotteryid);
        LogUtils.d(TAG, "getPreIssue()-lotteryid:" + lotteryid);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_PRE_ISSUE);
        RequestNet.get(context, AppConstants.URL_GET_PRE_ISSUE, map, new StringCallback() {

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
                    issueBean = gson.fromJson(s, IssueBean.class);
                } catch (Exception e) {
                    // If parsing fails, the header shows the cached first-row issue and result
                    // instead. issueBean stays null and is still passed to dealPreDate.
                    LogUtils.e(TAG, "Exception:" + e.getMessage() + "s:" + s);
                    txt_pre_issue.setText(diyitiaoqihao);
                    txt_pre_issue_no.setText(diyitiaojieguo);
                }
                dealPreDate(issueBean);
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getPreIssue-result:" + e);
            }
        });
    }

    protected void getPreProfitAndLoseMoney() {
    }

    /**
     * Returns screen coordinates as {x, y} in pixels.
     */
    protected int[] getLocation(View iv) {
        int[] location = new int[2];
        iv.getLocationOnScreen(location);
        LogUtils.d(TAG, iv.getClass().getSimpleName() + "-X:" + location[0]);
        LogUtils.d(TAG, iv.getClass().getSimpleName() + "-Y:" + location[1]);

        return location;
    }

    protected void startAnmi(final TextView view) {
        // isAnimRunning keeps a second animation from starting over one in progress. It is set in
        // onAnimationStart and cleared 300 ms after the end.
        if (!isAnimRunning) {
            // This is the distance from the start point to the arrow. For example, start_X=100 and
            // arr_x=400 give disX=300, and the translation ends 10 px short at 290.
            float disX = (arr_x - start_X);
            float dixY = (arr_y - start_Y);
            LogUtils.d(TAG, "位移距离:from x=" + start_X + "to" + disX + ",from y=" + start_Y + "to" + dixY);
            // X starts half the view's width to the left, and Y starts at the view's own position.
            // Both end at absolute offsets.
            TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -0.5f,
                    TranslateAnimation.ABSOLUTE, disX - 10, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.ABSOLUTE, dixY - 10);
            ta.setDuration(2000);
            ta.setRepeatMode(TranslateAnimation.RESTART);

            AlphaAnimation aa = new AlphaAnimation(1, 0);
            aa.setDuration(2000);
            aa.setRepeatMode(TranslateAnimation.RESTART);

            // The view shrinks from 2.5x to 0.2x around its top-left corner, since no pivot is
            // given, while fading from opaque to transparent over the same 2000 ms.
            ScaleAnimation sa = new ScaleAnimation(2.5f, 0.2f, 2.5f, 0.2f);
            sa.setDuration(2000);
            sa.setRepeatMode(TranslateAnimation.RESTART);

            // false lets each child animation keep its own interpolator.
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(sa);
            set.addAnimation(aa);
            set.addAnimation(ta);
            set.setFillEnabled(true);// 使其可以控制填充效果如alpha
            // fillAfter keeps the final transparent, shrunken state after the set ends, so the
            // view does not snap back.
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

    boolean isAnimRunning;
    private TextView iv_arrow;
    private float arr_x;
    private float arr_y;
    protected int start_X;
    protected int start_Y;
    String currentIssue;


}
