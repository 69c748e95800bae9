/*
 * Shows a room's odds explanation in a popup and loads it from the server when there is nothing to
 * show yet. Although the class extends PopupWindow, it displays an inner PopupWindow built around
 * the inflated layout. The constructor looks up the views, wires the close button and the
 * rebate-rule link, binds the adapter to the result list and sizes the body. show() starts
 * getroomRuleInfo when the list is empty and then displays the inner window. The response fills
 * the description text and, on success, hands the new list to setDataTe, which refreshes the
 * adapter.
 */
package com.bririvan.yalebao.weight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.NewOddsListViewAdapter;
import com.bririvan.yalebao.base.ActivityStack;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.PlayroomRuleinfoBaseBean;
import com.bririvan.yalebao.model.PlayroomRuleinfoBean;
import com.bririvan.yalebao.tabMine.BackRuleActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 房间赔率说明弹窗
 */
public  class NewMyOddsPopuWindow extends PopupWindow{
    private String TAG = "NewMyOddsPopuWindow";
    private Context context;

    private MyDialogListener defaultListener = null;
    private MyDialogListener cancleListener = null;
    private MyDialogListener okListener = null;
    /**
     * Starts as an empty list, so the first show() triggers a fetch; the adapter is built over
     * this same instance and is later given replacement lists through setData.
     */
    public ArrayList <PlayroomRuleinfoBaseBean> result=new ArrayList<PlayroomRuleinfoBaseBean>();
    /**
     * Both shares are passed to setDialogSize in the constructor; only the height share affects
     * the result.
     */
    private float heightProportion = 0.9f;
    private float widthProportion = 0.9f;
    /**
     * The window that show() displays and the close button dismisses; this object itself is not
     * shown by the code here.
     */
    private PopupWindow popwindow;
    private OnDismissListener dismissListener;
    View view;
    private LinearLayout layout_body;
    private TextView tv_close,tv_shuoming,tv_look_backrule;
    private SelfListView lv_teshu;
    private ScrollView sc_peilv_shuoming;
    String roomId, lotteryid;
    int room_level;
    public NewOddsListViewAdapter adapter;

    /**
     * 按钮点击回调
     */
    public interface MyDialogListener {
        public void onClick();
    }

    @SuppressWarnings("deprecation")
    public NewMyOddsPopuWindow(Context context, String roomId, int room_level, String lotteryid) {
        super(context);
        this.context = context;
        this.roomId=roomId;
        this.room_level=room_level;
        this.lotteryid=lotteryid;

        view = LayoutInflater.from(context).inflate(R.layout.layout_new_odds_dialog, null);
        if (popwindow == null) {
            // The fourth argument makes the window focusable; WRAP_CONTENT lets the body's
            // explicit size from setDialogSize decide how big the popup is.
            popwindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }
        layout_body = (LinearLayout) view.findViewById(R.id.layout_body);
        sc_peilv_shuoming = (ScrollView) view.findViewById(R.id.sc_peilv_shuoming);
        tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_shuoming = (TextView) view.findViewById(R.id.tv_shuoming);
        tv_look_backrule = (TextView) view.findViewById(R.id.tv_look_backrule);

        tv_look_backrule.setVisibility(View.VISIBLE);
        // setFlags replaces the paint's whole flag set with the single underline flag.
        tv_look_backrule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        tv_look_backrule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, BackRuleActivity.class));
            }
        });
        /**这几个彩种不显示返水规则入口**/
        if ("4".equals(lotteryid) || "5".equals(lotteryid) || "6".equals(lotteryid) || "7".equals(lotteryid)){
            // Runs for lottery ids "4", "5", "6" and "7"; because the literals are the receivers
            // of equals, a null lotteryid leaves the link visible.
            tv_look_backrule.setVisibility(View.GONE);
        }
        lv_teshu = (SelfListView) view.findViewById(R.id.lv_teshu);
        if (adapter == null) {
            // The adapter receives the same list object as the result field.
            adapter = new NewOddsListViewAdapter(context, result);
        }
        lv_teshu.setAdapter(adapter);

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow.dismiss();
            }
        });

        // With a 1920-pixel-tall screen, the 0.9 share gives a body height of 1728 pixels and the
        // full screen width.
        setDialogSize(widthProportion, heightProportion, Gravity.CENTER);
    }

    /**
     * contentView only supplies the window token to showAtLocation, so it must already be attached
     * to a window.
     */
    public void show(View contentView) {
        /**防止数据为空**/
        if (result==null || result.size()==0){
            // The fetch is asynchronous, so the popup opens with an empty list and fills in when
            // the response arrives. Every show() made while the list is still empty, for example
            // after a failed fetch, requests it again.
            getroomRuleInfo();
        }
        tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_close.requestFocus();
        // 设置可以获取焦点
        popwindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popwindow.setOutsideTouchable(true);

        // 设置popupwindow背景
        popwindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_touming));
        // 显示popupWindow
        popwindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        //设置popuwindow消失监听
        popwindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                RequestNet.cancelTag(context);
                System.out.println("popWindow消失");
                // The listener was stored by the overridden setOnDismissListener. It is forwarded
                // from here because it is the inner window, not this object, that gets dismissed.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // Returns the explanation to the top on each show, so a position scrolled during an
        // earlier display does not carry over.
        sc_peilv_shuoming.smoothScrollTo(0,0);
    }

    /**
     * 设置赔率数据并刷新列表
     */
    public void setDataTe(ArrayList<PlayroomRuleinfoBaseBean> result) {
        // When the adapter exists, result must be non-null because its size is logged below.
        this.result=result;
        if(adapter != null)
        {
            adapter.setData(result);
            adapter.notifyDataSetChanged();
            LogUtils.i(TAG, "dataTe.size():"+result.size());
        }else {
            LogUtils.e(TAG, "adapterTe == null");
        }

    }

    /**
     * 获取该房间赔率说明
     */
    private void getroomRuleInfo() {
        // roomId + "" turns a null roomId into the text "null" rather than leaving the parameter
        // out.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("roomid", roomId + "");
        LogUtils.i(TAG, "roomid:" + roomId);
        LogUtils.i(TAG, "URL:" + AppConstants.URL_GET_GETROOMRULEINFO);
        // Depends on the static MainActivity.mainActivity being set. Both callbacks hide the
        // loading dialog again.
        MainActivity.mainActivity.showLoadingDialog();
        RequestNet.get(context, AppConstants.URL_GET_GETROOMRULEINFO, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MainActivity.mainActivity.dismissLoadingDialog();
                LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);
            }

            @Override
            public void onResponse(String s) {
                MainActivity.mainActivity.dismissLoadingDialog();
                LogUtils.d(TAG, "result:" + s);
                if (s != null && !"".equals(s)) {
                    Gson gson = new Gson();
                    PlayroomRuleinfoBean ruleBean = null;
                    try {
                        // A parse failure is caught and leaves ruleBean null, which the branch
                        // below logs.
                        ruleBean = gson.fromJson(s, PlayroomRuleinfoBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (ruleBean == null) {
                        LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
                    } else {
                        String description = ruleBean.getDescription();
                        // The description is shown whatever the flag value is.
                        tv_shuoming.setText(description);
                        LogUtils.e(TAG, "ruleBean.getDescription()：" + ruleBean.getDescription());
                        // Flag 1 carries the odds list. Flags -2 and -3 open MainActivity dialogs,
                        // and -4 returns to MainActivity. Any other flag changes nothing beyond
                        // the description.
                        if (ruleBean.getFlag() == 1) {
                            result = ruleBean.getResult();
                            setDataTe(result);
                        } else if (ruleBean.getFlag() == -2) {
                            MainActivity.mainActivity.showOffLineDialog();
                        } else if (ruleBean.getFlag() == -3) {
                            MainActivity.mainActivity.showFengjinDialog();
                        } else if (ruleBean.getFlag() == -4) {
                            ActivityStack.getInstance().backToMain(MainActivity.class, context);
                        }
                    }
                } else {
                    LogUtils.e(TAG, "result:" + s);
                }

            }
        });

    }

    /**
     * 设置弹出框默认监听器
     *
     * @param listener
     */
    public void setOnDefaultButtonClick(MyDialogListener listener) {
        // The setters here only record listeners, and their String arguments are not stored.
        this.defaultListener = listener;
    }

    /**
     * 设置弹出框默认监听器
     *
     * @param btn_desc
     * @param listener
     */
    public void setOnDefaultButtonClick(String btn_desc, MyDialogListener listener) {
        this.defaultListener = listener;
    }

    /**
     * 设置弹出框取消和确定监听
     *
     * @param listener_left_cancle
     * @param listener_right_ok
     */
    public void setOnButtonGroupClick(MyDialogListener listener_left_cancle, MyDialogListener listener_right_ok) {
        this.cancleListener = listener_left_cancle;
        this.okListener = listener_right_ok;
    }

    /**
     * 设置弹出框取消和确定监听
     *
     * @param btn_left_cancle
     * @param listener_left_cancle
     * @param listener_right_ok
     * @param btn_right_ok
     */
    public void setOnButtonGroupClick(String btn_left_cancle, MyDialogListener listener_left_cancle, String btn_right_ok, MyDialogListener listener_right_ok) {
        this.cancleListener = listener_left_cancle;
        this.okListener = listener_right_ok;
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        // Keeps its own copy so the inner window's dismiss handler in show() can forward to it.
        this.dismissListener = listener;
    }

    /**
     * Sets the content body to the full screen width and to the given share of the screen height.
     *
     * @param widthProportion not used, the width is always the full screen width
     * @param heightProportion share of the screen height taken by the body
     * @param gravityValue not used
     */
    public void setDialogSize(float widthProportion, float heightProportion, int gravityValue)
    {
        // get device's height and width
        int screenWidth = CustomApplication.app.displayMetrics.widthPixels;
        int screenHeigh = CustomApplication.app.displayMetrics.heightPixels;

        // layout_body sits inside the inflated tree, so it already has layout params from its
        // parent that can be edited.
        ViewGroup.LayoutParams lp = layout_body.getLayoutParams();
        // The cast truncates, so 1000 × 0.9 gives 900 and 1001 × 0.9 = 900.9 also gives 900.
        lp.height = (int)(screenHeigh * heightProportion);
        lp.width = (int)(screenWidth );
        layout_body.setLayoutParams(lp);
    }
}
