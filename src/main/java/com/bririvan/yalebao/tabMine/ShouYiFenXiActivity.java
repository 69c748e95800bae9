/*
 * Shows the member's agent profit list ten rows per page, optionally filtered by a year chosen
 * from a popup offering last year and this year. onCreate builds the title bar and year selector,
 * sets up the pull-to-refresh list in init, and requests page 1; onResume creates the adapter over
 * the shared result list. Pulling from the end raises page and requests again, and each successful
 * page is appended to result. Choosing a year resets page to 1, clears result and reloads with a
 * year parameter; a failed request rolls page back so the same page is asked for again.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bririvan.yalebao.adapter.GetAgentProfitListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.GetAgentProfitListBean;
import com.bririvan.yalebao.model.GetAgentProfitListBeanModel;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;

public class ShouYiFenXiActivity extends BaseActivity {
    private String TAG = "ShouYiFenXiActivity";
    /**
     * Static and set in onCreate before any request, since the adapter, popup and request
     * callbacks all use it.
     */
    private static Context context;
    private ImageView iv_title_right;
    private TextView tv_tishi;
    private View emptyView;
    //年份选择
    private RelativeLayout rl_year;
    private EditText et_end_tiem;
    private ImageView img_xiala_year;
    PopupWindow popupWindowstart;
    private int mYear;
    private Calendar calendar;
    private int memberid;
    /**
     * Shared by the adapter and every response. Each page is appended here; picking a year clears
     * it.
     */
    private ArrayList<GetAgentProfitListBeanModel> result = new ArrayList<>();
    private GetAgentProfitListAdapter adapter;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * One-based page index sent as "Page"; raised by a pull from the end, reset to 1 by a year
     * pick, lowered again on a failed request.
     */
    private int page = 1;
    /**
     * Set true when the latest page brought fewer than ten rows, false otherwise.
     */
    private boolean isEnd = false;
    private boolean isRefesh = true;
    // The year picked from the popup; until then no year is sent.
    private String yearStr;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syfx);
        CustomApplication.app.addActivity(this);
        context = this;
        //设置标题
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui,
                "收益分析", 0, View.GONE,
                View.GONE, 0, true);

        calendar = Calendar.getInstance();
        rl_year = (RelativeLayout) findViewById(R.id.rl_year);
        rl_year.setOnClickListener(onClickListener);
        img_xiala_year = (ImageView) findViewById(R.id.img_xiala_year);
        et_end_tiem = (EditText) findViewById(R.id.et_end_tiem);
        // TYPE_NULL keeps the soft keyboard from opening; the field only displays the chosen year
        // and opening the picker goes through rl_year.
        et_end_tiem.setInputType(InputType.TYPE_NULL);
        if (CustomApplication.app.userBaseBean != null) {
            memberid = CustomApplication.app.userBaseBean.getMemberid();
        }

        init();
        // The first request is sent before onResume creates the adapter, so its success path
        // relies on the adapter existing by the time the reply arrives.
        GetAgentProfitList();
    }

    private void init() {
        // The empty view starts with a loading hint; it switches to the no-data text only when a
        // successful reply leaves result empty.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
        tv_tishi.setText("获取中...");
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setEmptyView(emptyView);
        // Only pulling from the end is enabled, so a pull always means loading the next page,
        // never reloading from the top.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Abbreviated current date and time, shown as the last-updated label in the pull
                // footer.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 上拉加载更多
                if (mPullRefreshListView.isFooterShown()) {
                    LogUtils.e(TAG, "mPullRefreshListView加载");
                    // Raised before the request; onError lowers it again, so if page 2 fails page
                    // returns to 1 and the next pull asks for 2 again.
                    page++;
                    GetAgentProfitList();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is created once and bound to the same result list that responses append to;
        // later resumes only tell it to redraw.
        if (adapter == null) {
            adapter = new GetAgentProfitListAdapter(context, result);
            mPullRefreshListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_title_left:
                    CustomApplication.app.finishActivity(ShouYiFenXiActivity.this);
                    break;
                case R.id.rl_year:
                    showyearPopwindow();
                    break;
            }
        }
    };


    //设置标题
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable,
                         int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
        View view_title = findViewById(R.id.view_title);
        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }
        //btn_title
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);

        //tv_title_left
        TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(textLeft);

        //iv_title_left
        ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(imgLeft);
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);

        //tv_title_right
        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(textRight);
        tv_title_right.setOnClickListener(onClickListener);

        //iv_title_right
        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(imgRightDrawable);
    }

    // 弹出年份选择列表（去年、今年）
    @SuppressLint("NewApi")
    @TargetApi(12)
    private void showyearPopwindow() {
        // Switches the arrow image while the popup is open; choosing a year switches it back.
        img_xiala_year.setImageResource(R.drawable.img_jlcx_xl_sanjiao_an);
        int layoutId = R.layout.layout_select_bank_popwindow;
        View view = (View) LayoutInflater
                .from(context).inflate(layoutId, null);
        // The popup takes rl_year's width and twice its height, room for the two year rows.
        int width = rl_year.getWidth();
        int height = rl_year.getHeight();
        final PopupWindow popupWindow = new PopupWindow(view, width,
                height * 2, true);
        ListView list = (ListView) view.findViewById(R.id.list);
        int year = calendar.get(Calendar.YEAR);
        // For current year Y the entries are Y-1 then Y, as strings; the chosen string is what
        // goes into the "year" parameter.
        final String[] bankname = new String[]{year - 1 + "",
                year + ""};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                context, R.layout.activity_boundbank_select_bank,
                bankname);
        list.setAdapter(arrayAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    et_end_tiem.setText(bankname[position] + "年");
                    yearStr = bankname[position];
                    // Page and list are reset before the request so the chosen year's rows replace
                    // the old ones instead of being appended after them.
                    page = 1;
                    result.clear();
                    adapter.notifyDataSetChanged();
                    img_xiala_year.setImageResource(R.drawable.img_jlcx_xl_sanjiao);
                    //获取筛选后的list
                    GetAgentProfitList();
                    // The popup closes after the request is sent; an exception in the steps above
                    // is only printed and leaves it open.
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.jilu_popwindow_style));
        popupWindow.showAsDropDown(et_end_tiem, 0, 0);
    }

    // 代理商返利列表
    private void GetAgentProfitList() {
        // Sends memberid, Page and Pagesize 10, plus year only once one has been chosen; flags are
        // handled as in the other screens: 0 shows the empty view, -2 and -3 open dialogs, -4 goes
        // back to MainActivity, 1 appends rows.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberid + "");
        map.put("Page", page + "");
        if (yearStr != null) {
            map.put("year", yearStr);
        }
        map.put("Pagesize", 10 + "");
        String url = AppConstants.URL_GET_GETNEWAGENTPROFITLIST;
        LogUtils.d(TAG, "URL:" + url);
        showLoadingDialog();
        RequestNet.get(context, url, map, new StringCallback() {

            @Override
            public void onResponse(String s) {
                dismissLoadingDialog();
                // Ends the pull footer's loading state whatever the reply holds, so a new pull can
                // start.
                mPullRefreshListView.onRefreshComplete();
                LogUtils.d(TAG, "result:" + s);
                if (UiUtil.IsValueEmpty(s)) {
                    LogUtils.d(TAG, "result:" + s);
                    mPullRefreshListView.setEmptyView(emptyView);
                } else {
                    Gson gson = new Gson();
                    GetAgentProfitListBean getAgentProfitListBean = null;
                    try {
                        getAgentProfitListBean = gson.fromJson(s, GetAgentProfitListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (getAgentProfitListBean == null) {
                        mPullRefreshListView.setEmptyView(emptyView);
                        LogUtils.e(TAG, "getAgentProfitListBean == null");
                    } else {
                        if (getAgentProfitListBean.getFlag() == 0) {
                            mPullRefreshListView.setEmptyView(emptyView);
                            LogUtils.e(TAG, "getAgentProfitListBean.getFlag() ==0");
                        } else if (getAgentProfitListBean.getFlag() == -2) {
                            showDownWireDialog();
                        } else if (getAgentProfitListBean.getFlag() == -3) {
                            ShowFengjinDialog();
                        } else if (getAgentProfitListBean.getFlag() == -4) {
                            activityStack.backToMain(MainActivity.class, context);
                        } else if (getAgentProfitListBean.getFlag() == 1) {
                            if (getAgentProfitListBean.getResult() == null) {
                                LogUtils.e(TAG, "getAgentProfitListBean.getResult() == null");
                            } else {
                                // New rows are appended, so result holds every page loaded so far
                                // for the current year filter.
                                result.addAll(getAgentProfitListBean.getResult());
                                // Only true when result is still empty after appending, that is, a
                                // first page with no rows; the hint then changes from the loading
                                // text to the no-data text.
                                if (result == null || result.size() == 0) {
                                    tv_tishi.setText("暂无数据");
                                    mPullRefreshListView.setEmptyView(emptyView);
                                    LogUtils.e(TAG, "result == null || result.size() == 0");
                                }
                                // A short page marks the end: with page size 10, a reply of 7 rows
                                // sets isEnd true and a reply of 10 sets it false.
                                if (getAgentProfitListBean.getResult().size() < 10) {
                                    isEnd = true;
                                } else {
                                    isEnd = false;
                                }

                                //填入适配器
                                adapter.setData(result);
                                // setData receives the same list object the adapter was created
                                // with; the notify makes the list redraw with the appended rows.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                // Undoes the increment from onRefresh so the failed page is requested again next
                // time; page never drops below 1.
                if (page > 1) page--;
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setEmptyView(emptyView);
                LogUtils.e(TAG, "获取失败,获取代理商返利列表:" + e);
            }

        });
    }


}
