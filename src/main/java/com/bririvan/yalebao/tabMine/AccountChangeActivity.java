/*
 * Shows a member's account records, fetched from the server ten per page, in a pull-to-refresh
 * list that can be pulled down to reload page one or pulled up to append the next page. onCreate
 * builds the title bar and the list, reads the member id from the application's user object, then
 * loads the first page. Both fetch methods send the same query, decode the reply with Gson into
 * AmountRecordModel and branch on its flag. They share the result list, which the adapter also
 * holds, along with the page counter and isEnd. A pull-down replaces the contents of result, while
 * the first load and each pull-up append to it.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bririvan.yalebao.adapter.AccountChangeListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.AmountRecordBaseModel;
import com.bririvan.yalebao.model.AmountRecordModel;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class AccountChangeActivity extends BaseActivity{
    private String TAG = "AccountChangeActivity";
    private Context context;
    private PullToRefreshListView mPullRefreshListView;
    private AccountChangeListAdapter adapter;
    /**
     * One list is handed to the adapter when it is created; both fetch paths change it in place
     * and then pass it to setData, so the adapter and the activity always refer to the same
     * records.
     */
    private ArrayList<AmountRecordBaseModel> result = new ArrayList<AmountRecordBaseModel>();
    private View view_title;
    private ImageView iv_title_right;
    /**
     * Stays 0 if no user object exists when onCreate runs, and is then sent as "0" in the memberid
     * parameter.
     */
    private int memberid;
    /**
     * One-based page number sent with each request: refresh resets it to 1, a pull-up adds one
     * before fetching, and a failed append steps it back, so page 3 failing leaves 2 and the next
     * pull-up asks for 3 again.
     */
    private int page = 1;
    /**
     * Set after each successful append load, true when the returned page held fewer than ten
     * records.
     */
    private boolean isEnd = false;
    private TextView tv_tishi;
    /**
     * Records whether the last pull was a pull-down (true) or a pull-up (false).
     */
    private boolean isRefesh = true;
    int screenWidth;
    int itemWidth;
	/**
	 * Inflated once in init and reused; it is attached to the list only when a load fails or comes
	 * back empty.
	 */
	private View emptyView;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_accountchange_result);
        // Registers with the application's activity tracking so that finishActivity can close this
        // screen from the back button.
        CustomApplication.app.addActivity(this);
        // Left image shown with the back drawable, left text and both right views hidden, title
        // bar visible.
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "账变记录", 0, View.GONE, View.GONE, 0, true);
        init();
        // Without a logged-in user object, memberid keeps its default value.
        if (CustomApplication.app.userBaseBean != null) {
            memberid = CustomApplication.app.userBaseBean.getMemberid();
        }
        // First load uses page 1 and shows the loading dialog.
        getAmountRecordAndLossMoneyList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shared by the title-bar views; only the left image reacts, by closing this activity.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {				
			case R.id.iv_title_left:
			    CustomApplication.app.finishActivity(AccountChangeActivity.this);
				break;

			default:
				break;
			}
		}
	};

    /**
     * 初始化
     */
    private void init() {
        screenWidth = CustomApplication.app.displayMetrics.widthPixels;
        // Three items share the width left after 10dp margins on each side; with a 1080 px screen
        // and dip2px returning 30, the result is (1080 - 60) / 3 = 340.
        itemWidth = (screenWidth - UiUtil.dip2px(context, 10.0F) * 2) / 3;
        // Inflated with no parent because the list takes it over through setEmptyView.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
        // Placeholder text shown until a response changes it.
        tv_tishi.setText("获取中...");
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH turns on the pull-down header and the pull-up footer, and the listener below tells
        // them apart.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 上拉加载更多/下拉刷新，监听事件
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull indicator with the current date and time as the last-updated
                // label.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The header is shown only on a pull-down, so the else branch handles a pull-up.
                if (mPullRefreshListView.isHeaderShown()) {// 下拉刷新操作
                    isRefesh = true;
                    LogUtils.e(TAG, "mPullRefreshListView刷新");
                    refeshAmountRecordAndLossMoneyList();
                } else {
                    isRefesh = false;
                    LogUtils.e(TAG, "mPullRefreshListView加载");
                    // The toast only informs the user; the page is still advanced and requested
                    // afterwards.
                    if (isEnd) {
                        UiUtil.showToast(context, "暂无更多数据");
                    }
                    page = page + 1;
                    getAmountRecordAndLossMoneyList();
                }
            }
        });
        // Created once and bound to result, so later loads need only setData and
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new AccountChangeListAdapter(context, result);
            mPullRefreshListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Each int except the drawable ids is a View visibility constant applied to the matching
     * title-bar view; the left image, right text and right image all get onClickListener.
     */
    @SuppressLint("NewApi")
	public void setTitle(int tv_title_left, int iv_title_left, int img_title_left, String title_text, int iv_btn_title,
			int tv_title_right, int iv_title_right, int img_title_right, boolean show) {
		view_title = (View) findViewById(R.id.view_title);
		if (show) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(title_text);
		TextView tv_title = (TextView) view_title.findViewById(R.id.tv_title_left);
		tv_title.setVisibility(tv_title_left);
		ImageView iv_title = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title.setVisibility(iv_title_left);
		iv_title.setOnClickListener(onClickListener);
		iv_title.setImageResource(img_title_left);
		TextView tv_title_r = (TextView) view_title.findViewById(R.id.tv_title_right);
		tv_title_r.setVisibility(tv_title_right);
		tv_title_r.setOnClickListener(onClickListener);
		this.iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		this.iv_title_right.setVisibility(iv_title_right);
		this.iv_title_right.setOnClickListener(onClickListener);
		this.iv_title_right.setImageResource(img_title_right);
	}


    /**
     * 下拉刷新
     */
    private void refeshAmountRecordAndLossMoneyList() {
        // Resetting the page here makes the next pull-up ask for page 2.
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberid + "");//会员ID
        map.put("pagesize", "10");
        map.put("page", page + "");//页码（默认第一页）
        // Empty start and end dates are sent as empty strings rather than being left out.
        map.put("startdate", "");
        map.put("enddate", "");
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_AOMUNT_RECORD_LIST);
        // No loading dialog on this path; the pull header is the progress indicator.
        RequestNet.get(context, AppConstants.URL_GET_AOMUNT_RECORD_LIST, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,获取提现记录:" + e);
                // onRefreshComplete ends the pull animation; both callbacks call it so the header
                // never stays open.
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setEmptyView(emptyView);
            }

            @Override
            public void onResponse(String response) {
                mPullRefreshListView.onRefreshComplete();
                LogUtils.d(TAG, "result:数据" + response);
                if (UiUtil.IsValueEmpty(response)) {
                    LogUtils.d(TAG, "为空时result:" + response);
                    mPullRefreshListView.setEmptyView(emptyView);
                } else {
                    Gson gson = new Gson();
                    AmountRecordModel infoModel = null;
                    try {
                        // A parse failure is caught and leaves infoModel null, which falls into
                        // the failure branch below.
                        infoModel = gson.fromJson(response, AmountRecordModel.class);
                    } catch (Exception e) {
                        infoModel = null;
                        e.printStackTrace();
                    }
                    if (infoModel == null) {
                        LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
                        mPullRefreshListView.setEmptyView(emptyView);
                        tv_tishi.setText("获取失败");
                    } else if (infoModel.getFlag() == 0) {
                        LogUtils.e(TAG, "getPreProfitAndLossMoneyModel.getFlag() != 1&&-2");
                        mPullRefreshListView.setEmptyView(emptyView);
                        tv_tishi.setText("获取失败");
                    } else if (infoModel.getFlag() == -2) {
                        showDownWireDialog();
                    } else if (infoModel.getFlag() == -3) {
                        ShowFengjinDialog();
                    } else if (infoModel.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);
                    } else if (infoModel.getFlag() == 1) {
                        // A success with no result list leaves the records already shown
                        // untouched.
                        if (infoModel.getResult() == null) {
                            LogUtils.e(TAG, "bean.getResult() == null");
                        } else {
                            // Clearing before addAll replaces the contents instead of appending,
                            // and keeps the list instance the adapter holds.
                            if (result != null)
                                result.clear();
                            result.addAll(infoModel.getResult());
                            // An empty first page after a refresh shows the empty view.
                            if (result.size() == 0) {
                                mPullRefreshListView.setEmptyView(emptyView);
                            }
                            LogUtils.e(TAG, "result.size():" + result.size());
                            adapter.setData(result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取账变记录
     */
    private void getAmountRecordAndLossMoneyList() {
        // Same query as the refresh, but carries the current page so a pull-up fetches the next
        // one.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberid + "");//会员ID
        map.put("pagesize", "10");
        map.put("page", page + "");//页码（默认第一页）
        map.put("startdate", "");
        map.put("enddate", "");
        Log.d(TAG, "URL:" + AppConstants.URL_GET_AOMUNT_RECORD_LIST);
        // Dismissed first thing in both callbacks.
        showLoadingDialog();
        RequestNet.get(context, AppConstants.URL_GET_AOMUNT_RECORD_LIST, map, new StringCallback() {
            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                mPullRefreshListView.onRefreshComplete();
                LogUtils.d(TAG, "result:数据" + response);
                if (UiUtil.IsValueEmpty(response)) {
                    LogUtils.d(TAG, "为空时result:" + response);
                    mPullRefreshListView.setEmptyView(emptyView);
                } else {
                    Gson gson = new Gson();
                    AmountRecordModel infoModel = null;
                    try {
                        infoModel = gson.fromJson(response, AmountRecordModel.class);
                    } catch (Exception e) {
                        infoModel = null;
                        e.printStackTrace();
                    }
                    if (infoModel == null) {
                        LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
                        // Unlike the refresh path, failure here leaves tv_tishi with its current
                        // text.
                        mPullRefreshListView.setEmptyView(emptyView);
                    } else if (infoModel.getFlag() == 0) {
                        LogUtils.e(TAG, "getPreProfitAndLossMoneyModel.getFlag() != 1&&-2");
                        mPullRefreshListView.setEmptyView(emptyView);
                    } else if (infoModel.getFlag() == -2) {
                        showDownWireDialog();
                    } else if (infoModel.getFlag() == -3) {
                        ShowFengjinDialog();
                    } else if (infoModel.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);
                    } else if (infoModel.getFlag() == 1) {
                        if (infoModel.getResult() == null) {
                            LogUtils.e(TAG, "bean.getResult() == null");
                        } else {
                            // Appends, so after pages 1 and 2 with ten records each, result holds
                            // 20 in page order.
                            result.addAll(infoModel.getResult());
                            if (result.size() == 0) {
                                mPullRefreshListView.setEmptyView(emptyView);
                                // Shown only when the whole list is empty, not when a later page
                                // adds nothing.
                                tv_tishi.setText("暂无账变记录");
                            }
                            LogUtils.e(TAG, "result.size():" + result.size());
                            // 本页不足一页即已到末尾
                            if (infoModel.getResult().size() < 10) {
                                isEnd = true;
                            } else {
                                isEnd = false;
                            }
                            adapter.setData(result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                LogUtils.e(TAG, "获取失败,获取提现记录:" + e);
                // Stepping back keeps the page number aligned with the last page that loaded; page
                // 1 is never lowered to 0.
                if (page > 1) page--;
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setEmptyView(emptyView);
            }
        });
    }

}
