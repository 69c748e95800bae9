/*
 * Shows the sharing-rules screen, with a title bar, a list of rate entries loaded from the server
 * and a rule text. onCreate sets the layout and the title bar, then builds the list, its adapter
 * and its empty view in init. It then starts two independent GET requests, and their callbacks
 * fill the list and the rule text. Each request shows the shared loading dialog, and each callback
 * dismisses it. Every response carries a flag that chooses one outcome: the empty state,
 * showDownWireDialog, ShowFengjinDialog, a return to MainActivity, or showing the data.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bririvan.yalebao.adapter.backruleRateListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.GetOauthAndReturnRuleInfoBean;
import com.bririvan.yalebao.model.GetWaterRateListBaseBean;
import com.bririvan.yalebao.model.GetWaterRateListModel;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Title: MygetguizeActivity
 * Description:  分享规则
 */

public class MygetguizeActivity extends BaseActivity {

    private String TAG = "MygetguizeActivity";

    private Context context;
    /**
     * Copied from the logged-in user before each list request; stays 0 when no user is stored.
     */
    private int memberid;

    private View view_title;
    private ImageView iv_title_right;
    private TextView tv_guize;

    private PullToRefreshListView mPullRefreshListView;
    private View emptyView;
    private TextView tv_tishi;

    private backruleRateListAdapter adapter;

    /**
     * Backing list handed to the adapter in init; each successful list response appends to it, so
     * repeated loads accumulate entries.
     */
    private ArrayList<GetWaterRateListBaseBean> result = new ArrayList<GetWaterRateListBaseBean>();

    private boolean isEnd = false;// 是否最后一页
    private boolean isRefesh = true;// 是否刷新,false:加载
    /**
     * Starts at 1 and is advanced by each load-more pull before the list is requested again.
     */
    private int page = 1;

    /* start ============================= onClickListener 监听事件 ======================================= */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the title bar's left image is handled; the right title views share this
            // listener but fall through to default.
            switch (v.getId()) {

                case R.id.iv_title_left:
                    // Finishes through the application's activity registry, the same registry
                    // onCreate adds this activity to.
                    CustomApplication.app.finishActivity(MygetguizeActivity.this);
                    break;

                default:
                    break;
            }
        }
    };
    /* end ============================= onClickListener 监听事件 ======================================= */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myget_guize);
        // Registers the activity with the application so it can be finished later through
        // finishActivity.
        CustomApplication.app.addActivity(this);
        context = this;

        // Hides the left text, shows the back image with img_fj_fanhui, sets the title text, hides
        // both right views and shows the bar; the 0 for imgTitleDrawable is never applied by
        // setTitle.
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "分享规则", 0, View.GONE, View.GONE, 0, true);

        // init must run before the two requests because their callbacks use mPullRefreshListView,
        // emptyView, tv_guize and adapter.
        init();

        //获取返水比例列表
        getVipListProfitList();
        //获取规则
        getoauthandreturnruleinfo();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * 初始化
     */
    private void init() {
        tv_guize = findViewById(R.id.tv_guize);

        /* start ============================= init emptyview 数据加载为空时 ======================================= */
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        // The empty view is inflated without a parent and attached only when a response is blank,
        // unparsable, flagged 0 or an error.
        tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
        tv_tishi.setText("暂无数据");
        /* end ============================= init emptyview 数据加载为空时 ======================================= */

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.myget_list);
/*
 * PULL_FROM_START ：下拉时刷新
 * PULL_FROM_END：上拉加载
 * BOTH：上拉下拉两种刷新方式都启动
 * MANUAL_REFRESH_ONLY：关闭下拉刷新功能，只保留上拉加载的功能，且只在手动操作时才进行刷新
 * DISABLED：禁用
 */
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // The listener stays registered although the mode above is DISABLED; it chooses between
        // refresh and load-more by which end of the list is showing.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Builds an abbreviated date-and-time label for the pull header's last-updated
                // text.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                //下拉刷新
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A visible header means a pull from the top (refresh); otherwise the pull came
                // from the bottom and counts as load-more.
                if (mPullRefreshListView.isHeaderShown()) {
                    isRefesh = true;
                    LogUtils.e(TAG, "mPullRefreshListView刷新");
                }
                //加载更多时
                else {
                    isRefesh = false;
                    LogUtils.e(TAG, "mPullRefreshListView加载");


                    // The toast is shown when isEnd is true, but page is still advanced and the
                    // request still runs.
                    if (isEnd) {
                        UiUtil.showToast(context, "暂无更多数据");
                    }
                    page++;
                    //向服务器请求更多数据
                    getVipListProfitList();
                }
            }
        });

        // The adapter is created once and shares the result list; the notify call draws the
        // initially empty list.
        if (adapter == null) {
            adapter = new backruleRateListAdapter(context, result);
            mPullRefreshListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Configures the title bar: each int visibility argument goes straight to setVisibility, so
     * callers pass View.VISIBLE or View.GONE; imgTitleDrawable is accepted but not used, and all
     * three clickable views share onClickListener. The local view_title shadows the field of the
     * same name.
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable, int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
        View view_title = findViewById(R.id.view_title);
        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }

        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);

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

    /**
     * 获取返水比例列表数据
     */
    private void getVipListProfitList() {
        if (CustomApplication.app.userBaseBean != null) {
            memberid = CustomApplication.app.userBaseBean.getMemberid();
        }

        HashMap<String, String> map = new HashMap<>();
        // The only query parameter sent is type set to "1".
        map.put("type", "1");

        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_GETWATERRATELIST);
        showLoadingDialog();// 显示加载对话框

        RequestNet.get(context, AppConstants.URL_GET_GETWATERRATELIST, map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();// 取消加载对话框
                LogUtils.e(TAG, "获取失败,获取提现记录:" + e);
                // Resets the pull state even on failure so the list does not stay in a refreshing
                // state.
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setEmptyView(emptyView);
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                mPullRefreshListView.onRefreshComplete();
                LogUtils.d(TAG, "result:" + response);

                // A blank body is treated like a failure and only attaches the empty view.
                if (UiUtil.IsValueEmpty(response)) {
                    LogUtils.d(TAG, "result:" + response);
                    mPullRefreshListView.setEmptyView(emptyView);
                } else {
                    Gson gson = new Gson();
                    GetWaterRateListModel getVipListProfitListModel = null;
                    try {
                        // A parse exception is swallowed and leaves the model null, which falls
                        // into the failure branch below.
                        getVipListProfitListModel = gson.fromJson(response, GetWaterRateListModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (getVipListProfitListModel == null) { // 获取失败
                        LogUtils.e(TAG, "获取失败");
                        mPullRefreshListView.setEmptyView(emptyView);
                    } else {
                        // Flag 0 shows the empty state, -2 and -3 open the shared account dialogs,
                        // -4 returns to MainActivity, and 1 shows the data; any other flag leaves
                        // the screen unchanged.
                        if(getVipListProfitListModel.getFlag() == 0){
                            LogUtils.e(TAG, "returnwaterResultModel.getFlag() != 1,0,-2");
                            mPullRefreshListView.setEmptyView(emptyView);
                            tv_tishi.setText("暂无数据");
                        }else if(getVipListProfitListModel.getFlag()==-2){
                            showDownWireDialog();
                        }else if(getVipListProfitListModel.getFlag()==-3){
                            ShowFengjinDialog();
                        }else if(getVipListProfitListModel.getFlag()==-4){
                            activityStack.backToMain(MainActivity.class,context);
                        }else if(getVipListProfitListModel.getFlag() == 1) {
                            if (getVipListProfitListModel.getResult() == null) {
                                LogUtils.e(TAG, "bean.getResult() == null");
                            } else {
                                // Appends rather than replaces, so two successful loads of 3
                                // entries each leave 6 in the list.
                                result.addAll(getVipListProfitListModel.getResult());

                                // The empty view is attached only when the list is still empty
                                // after the append.
                                if(result == null || result.size() == 0){
                                    mPullRefreshListView.setEmptyView(emptyView);
                                    tv_tishi.setText("暂无数据");
                                }

                                // Passes the same list object the adapter already holds, then
                                // redraws.
                                adapter.setData(result);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                }
            }

        });


    }
    /**
     * 查询分享和返水规则
     */
    private void getoauthandreturnruleinfo() {

        // The rule request sends no query parameters.
        HashMap<String, String> map = new HashMap<String, String>();

        LogUtils.d(TAG, "URL:" + AppConstants.URL_GETOAUTHANDRETURNRULEINFO);
        showLoadingDialog();// 显示加载对话框

        RequestNet.get(context, AppConstants.URL_GETOAUTHANDRETURNRULEINFO, map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // On error only the loading dialog is dismissed; tv_guize keeps its layout text.
                dismissLoadingDialog();// 取消加载对话框
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                LogUtils.d(TAG, "getoauthandreturnruleinfo   result:" + response);

                if (UiUtil.IsValueEmpty(response)) {
                    LogUtils.d(TAG, "getoauthandreturnruleinfo result:" + response);
                } else {
                    Gson gson = new Gson();
                    GetOauthAndReturnRuleInfoBean getOauthAndReturnRuleInfoBean = null;
                    try {
                        getOauthAndReturnRuleInfoBean = gson.fromJson(response, GetOauthAndReturnRuleInfoBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (getOauthAndReturnRuleInfoBean == null) { // 解析获取失败
                        LogUtils.e(TAG, "获取失败");
                    } else {
                        // Flag 0 leaves the rule text unchanged; the other flags are handled the
                        // same way as in the list request.
                        if(getOauthAndReturnRuleInfoBean.getFlag() == 0) {
                        }else if(getOauthAndReturnRuleInfoBean.getFlag()==-2){
                            showDownWireDialog();
                        }else if(getOauthAndReturnRuleInfoBean.getFlag()==-3){
                            ShowFengjinDialog();
                        }else if(getOauthAndReturnRuleInfoBean.getFlag()==-4){
                            activityStack.backToMain(MainActivity.class,context);
                        }else if(getOauthAndReturnRuleInfoBean.getFlag() == 1){
                            int vip_votecount = getOauthAndReturnRuleInfoBean.getVip_votecount();
                            // Inserts the count into the rule text, e.g. 5 gives "每天投注满5 次"; a
                            // count of 0 keeps the layout text.
                            if(vip_votecount!=0) tv_guize.setText("1.条件：VIP分享所发展的用户每天投注满"+vip_votecount+" 次；\n2.佣金：按下线用户有效投注额为准（元宝）；");
                        }


                    }

                }
            }

        });


    }



}
