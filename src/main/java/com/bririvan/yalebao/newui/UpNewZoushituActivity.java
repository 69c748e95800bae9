/*
 * Shows a paged, pull-to-refresh list of draw-trend records for the lottery id passed in the
 * launching intent. onCreate reads the id, builds the empty view and title bar, then fetches page
 * 1. Pulling down resets the page to 1 and replaces the list; pulling up increments the page and
 * appends. Every request goes through getNearlyIssueResultList, whose callback stops the refresh
 * animation, steps the page back when a load-more fails, and acts on the response flag. The
 * refresh listener and that callback share the list, page counter, isEnd flag and adapter.
 */
package com.bririvan.yalebao.newui;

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
import com.bririvan.yalebao.adapter.ZoushituAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.IssueListBaseBean;
import com.bririvan.yalebao.model.IssueListBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 走势图
 */
public class UpNewZoushituActivity extends BaseActivity {
    private TextView tv_tishi;
    /**
     * Holds every row on screen. A refresh replaces the reference with the parsed result, and a
     * load-more appends to it, so the adapter must be handed the current reference after each
     * success.
     */
    private ArrayList<IssueListBaseBean> issueListBaseBeanList;
    private ZoushituAdapter zoushituAdapter;
    private ImageView iv_title_right;
    private PullToRefreshListView lv_zoushitu;
    /**
     * Set only after a non-empty append, from the combined list size, and read only to show a
     * toast; it never stops a request.
     */
    private boolean isEnd = false;
    /**
     * One-based page number, sent as the "page" request parameter; load-more raises it before
     * requesting, refresh resets it to 1.
     */
    private int page = 1;
    Context context;
    public static final String TAG = "ZoushituActivity";
    private String lotteryid;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoushitu);
        context = this;
        // Sent unchanged as the lotteryid request parameter on every fetch.
        lotteryid = getIntent().getStringExtra("lotteryid");
        initView();
        initData();
    }

    private void initView() {
        lv_zoushitu = (PullToRefreshListView) findViewById(R.id.lv_zoushitu);
        // Inflated without a parent and shown while the list is empty; it reads "获取中..." until a
        // callback replaces the text with "获取失败".
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
        tv_tishi.setText("获取中...");
        lv_zoushitu.setEmptyView(emptyView);
        // Shows the bar with only the left back image and the title; the right text and right
        // image are hidden and no image resource is given for them.
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "开奖走势", 0,
                View.GONE, View.GONE, 0, true);
        initRefresh();
    }

    /**
     * 刷新方法
     */
    private void initRefresh() {
        // BOTH enables pull-down and pull-up on the same listener; isHeaderShown below tells them
        // apart.
        lv_zoushitu.setMode(PullToRefreshBase.Mode.BOTH);
        lv_zoushitu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A visible header means a pull-down, so the list is reloaded from page 1;
                // otherwise the footer was pulled and the next page is requested.
                if (lv_zoushitu.isHeaderShown()) {
                    LogUtils.e(TAG, "mPullRefreshListView刷新");
                    refeshList();
                } else {
                    LogUtils.e(TAG, "mPullRefreshListView加载");
                    // Only warns the user; the page is still incremented and requested, e.g. page
                    // 2 becomes 3 and is fetched anyway.
                    if (isEnd) {
                        UiUtil.showToast(context, "暂无更多数据");
                    }
                    // Incremented before the request so the new value is sent; the callback
                    // decrements it on failure, so pulling again retries the same page.
                    page++;
                    getMoreList();
                }
            }
        });
    }

    /**
     * 上拉加载方法
     */
    protected void getMoreList() {
        getNearlyIssueResultList(true);
    }

    /**
     * 下拉刷新方法
     */
    protected void refeshList() {
        // Only the page is reset; isEnd keeps whatever the last append left.
        page = 1;
        getNearlyIssueResultList(false);
    }

    private void initData() {
        // The list must exist before the first response because the load-more branch appends to
        // it; a first-page success replaces it anyway.
        issueListBaseBeanList = new ArrayList<IssueListBaseBean>();
        getNearlyIssueResultList(false);
    }

    @SuppressLint("NewApi")
    public void setTitle(int btnLeftBack, int ivLeftBack,
                         int ivLeftImgBack, String titleName,
                         int ivTitleNameImgBack, int tvRightBack, int ivRightBack,
                         int ivRightImgBack, boolean isShow) {
        // The int arguments are View visibility constants applied directly, and isShow toggles the
        // whole bar.
        View view_title = findViewById(R.id.view_title);
        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(titleName);
        btn_title.setTextSize(22);

        TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(btnLeftBack);

        ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(ivLeftBack);
        // The left image, right text and right image share one listener, but only the left image's
        // id is handled.
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(ivLeftImgBack);

        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(tvRightBack);
        tv_title_right.setOnClickListener(onClickListener);

        // Always hidden, whatever the arguments are.
        ImageView iv_title_right0 = (ImageView) view_title.findViewById(R.id.iv_title_right0);
        iv_title_right0.setVisibility(View.GONE);

        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(ivRightBack);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(ivRightImgBack);

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.iv_title_left:
                    // Closes this screen through the application object rather than by calling
                    // finish directly.
                    CustomApplication.app.finishActivity(UpNewZoushituActivity.this);
                    break;
            }
        }
    };

    /**
     * 获取开奖走势列表
     */
    private void getNearlyIssueResultList(final boolean isLoadMore) {
        // Page size is fixed at 15 per request.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lotteryid", lotteryid);
        map.put("page", page + "");
        map.put("Pagesize", "15");
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSUE_CHART_LIST);
        RequestNet.get(context, AppConstants.URL_GET_ISSUE_CHART_LIST,
                map, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Called first on each path so the pull indicator stops whether or not the
                        // data is usable.
                        lv_zoushitu.onRefreshComplete();
                        LogUtils.e(TAG, "获取失败,getNearlyIssueResultList-result:" + e);
                        // Undoes the increment made before a load-more, keeping page equal to the
                        // last page actually loaded.
                        if (isLoadMore) page--;
                        lv_zoushitu.setEmptyView(emptyView);
                        tv_tishi.setText("获取失败");
                    }

                    @Override
                    public void onResponse(String result) {
                        lv_zoushitu.onRefreshComplete();
                        // An empty body counts as a failure like onError, but the empty view is
                        // not reattached here.
                        if (result == null || "".equals(result)) {
                            LogUtils.e(TAG, "result:" + result);
                            if (isLoadMore) page--;
                            tv_tishi.setText("获取失败");
                            return;
                        }
                        Gson gson = new Gson();
                        IssueListBean issueListBean = null;
                        // A parse exception is swallowed and leaves issueListBean null, which
                        // sends control into the failure branch below.
                        try {
                            issueListBean = gson.fromJson(
                                    result, IssueListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (issueListBean == null) {
                            LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
                            if (isLoadMore) page--;
                            tv_tishi.setText("获取失败");
                        } else {
                            // A flag of 0 sends the user back to MainActivity through
                            // activityStack, and nothing is shown here.
                            if (issueListBean.getFlag() == 0) {
                                activityStack.backToMain(MainActivity.class, context);
                            } else {
                                System.out.println("获取flag=" + issueListBean.getFlag());
                                if (issueListBean.getFlag() == 0) {
                                    UiUtil.showToast(context, "" + issueListBean.getMsg());
                                    LogUtils.e(TAG, "获取最近10期开奖结果getNearlyIssueResultList():" + issueListBean.getMsg());
                                    tv_tishi.setText("获取失败");
                                } else if (issueListBean.getFlag() == -2) {
                                    showDownWireDialog();
                                } else if (issueListBean.getFlag() == -3) {
                                    ShowFengjinDialog();
                                } else if (issueListBean.getFlag() == 1) {
                                    // A flag of 1 with no result only prints a message, and the
                                    // list and adapter stay as they were.
                                    if (issueListBean.result == null) {
                                        // 服务器返回数据错误
                                        System.out.println("服务器返回数据错误=" + issueListBean.result + "=null");
                                    } else {
                                        if (isLoadMore) {
                                            // Only non-empty pages are appended. Example: if the
                                            // first page returned 4 rows and the next returns 3,
                                            // the combined 7 is under 10, so isEnd becomes true;
                                            // with 15 plus 15 it becomes false.
                                            if (issueListBaseBeanList != null && issueListBean.result.size() > 0) {
                                                issueListBaseBeanList.addAll(issueListBean.getResult());
                                                if (issueListBaseBeanList.size() < 10) {
                                                    isEnd = true;
                                                } else {
                                                    isEnd = false;
                                                }
                                            }
                                        } else {
                                            // A refresh takes the parsed list as the new backing
                                            // list, whatever its size.
                                            issueListBaseBeanList = issueListBean.getResult();
                                        }

                                        // Debug output only; it prints each row's RealWin value
                                        // and changes nothing.
                                        for (int i = 0; i < issueListBaseBeanList.size(); i++) {
                                            System.out.println("RealWin" + issueListBaseBeanList.get(i).RealWin);
                                        }
                                        // The adapter is created on the first success only; later
                                        // successes push the possibly replaced list reference with
                                        // setData and then notify, because a refresh replaces the
                                        // reference the adapter holds.
                                        if (zoushituAdapter != null) {
                                            zoushituAdapter.setData(issueListBaseBeanList);
                                            zoushituAdapter.notifyDataSetChanged();
                                            System.out.println("更新数据");
                                        } else {
                                            zoushituAdapter = new ZoushituAdapter(
                                                    context, issueListBaseBeanList);
                                            lv_zoushitu.setAdapter(zoushituAdapter);
                                            System.out.println("第一次设置数据");
                                        }
                                    }
                                }
                            }
                        }
                    }

                });
    }

}
