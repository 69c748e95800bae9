/*
 * Shows the signed-in member's profit records in a pull-to-refresh list, twenty per request, and
 * opens a rules screen from an underlined link. onCreate builds the title bar and the list, then
 * loads page 1 through getVipListProfitList, which appends each fetched page to the shared result
 * list that the adapter displays. Pulling from the end bumps page and appends the next page, while
 * refeshgetVipListProfitList resets page to 1 and replaces the rows. The page, isRefesh and isEnd
 * fields tie these together: a failed or empty load-more steps page back, so the next pull asks
 * for the same page again.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.bririvan.yalebao.adapter.GetVipListProfitListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.GetVipListProfitListBaseBean;
import com.bririvan.yalebao.model.GetVipListProfitListModel;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class MygetActivity extends BaseActivity {
	private String TAG = "MygetActivity";
	private PullToRefreshListView mPullRefreshListView;
	private GetVipListProfitListAdapter adapter;
	private Context context;
	private ImageView iv_title_right;
	/**
	 * Backing list handed to the adapter; load-more appends to it, and refresh clears and refills
	 * it, so both request callbacks change this same instance.
	 */
	private ArrayList<GetVipListProfitListBaseBean> result = new ArrayList<GetVipListProfitListBaseBean>();
	private View emptyView;
	private TextView tv_tishi;
	/**
	 * Recomputed after each successful load from the size of the accumulated list; it only decides
	 * whether the next pull shows a toast.
	 */
	private boolean isEnd = false;
	/**
	 * Tells the callbacks whether the request is a refresh; page is stepped back only when this is
	 * false. It starts true, so a failed first load leaves page at 1.
	 */
	private boolean isRefesh = true;
	private TextView tv_guize;
	/**
	 * One-based page number sent with each request; a load-more increments it before the request
	 * goes out.
	 */
	private int page = 1;
	private View view_title;
	/**
	 * Keeps its last value, or 0 before any user data, when the application has no user bean at
	 * request time.
	 */
	private int memberid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myget);
		CustomApplication.app.addActivity(this);
		context = this;
		// Left image shown and wired as the back button, left text and both right views hidden;
		// the final true makes the title bar visible.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "我的收益", 0, View.GONE, View.GONE, 0, true);
		tv_guize = (TextView) findViewById(R.id.tv_guize);
		tv_guize.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tv_guize.setOnClickListener(onClickListener);
		init();
		getVipListProfitList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		// Inflated without a parent and attached only through setEmptyView on failure or empty
		// data; tv_tishi lets the callbacks change its message.
		emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
		tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("暂无收益记录");
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.myget_list);
		// Only pulling from the bottom is enabled, and that gesture serves as load-more.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);

				// The header branch reloads from page 1; the other branch sets isRefesh false
				// before bumping page, so the callback knows it may roll page back.
				if (mPullRefreshListView.isHeaderShown()) {
					isRefesh = true;
					LogUtils.e(TAG, "mPullRefreshListView刷新");
					refeshgetVipListProfitList();
				} else {
					isRefesh = false;
					LogUtils.e(TAG, "mPullRefreshListView加载");
					// The toast does not stop the request: the next page is fetched, and an
					// empty or failed one steps page back.
					if (isEnd) {
						UiUtil.showToast(context, "暂无更多数据");
					}
					page++;
					getVipListProfitList();
				}
			}
		});
		// The guard keeps a single adapter bound to the result list if init runs again.
		if (adapter == null) {
			adapter = new GetVipListProfitListAdapter(context, result);
			mPullRefreshListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable,
	                     int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
		// Visibility arguments go straight to setVisibility, so they take View.VISIBLE,
		// View.INVISIBLE or View.GONE.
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
		// All three clickable title views share onClickListener, whose switch has no case for the
		// right-hand views, so taps on those do nothing.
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
	 * Assigned when the activity is constructed, before onCreate runs, so it is already non-null
	 * when setTitle and tv_guize register it.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_title_left:
					CustomApplication.app.finishActivity(MygetActivity.this);
					break;
				case R.id.tv_guize:
					startActivity(new Intent(MygetActivity.this, MygetguizeActivity.class));
					break;
			}
		}
	};

	/**
	 * 刷新列表
	 */
	private void refeshgetVipListProfitList() {
		// Refresh always restarts from the first page; it sends the same twenty-row request as a
		// load-more but shows no loading dialog.
		page = 1;
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", "" + memberid);
		map.put("page", "" + page);
		map.put("pagesize", "20");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_USER_GETVIPLISTPROFITLIST);
		RequestNet.get(context, AppConstants.URL_GET_USER_GETVIPLISTPROFITLIST, map, new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,获取提现记录:" + e);
				// Both callbacks call onRefreshComplete first, so the pull indicator is released
				// whatever the outcome.
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setEmptyView(emptyView);
			}

			@Override
			public void onResponse(String result) {
				mPullRefreshListView.onRefreshComplete();
				LogUtils.d(TAG, "result:" + result);
				if (UiUtil.IsValueEmpty(result)) {
					LogUtils.d(TAG, "result:" + result);
					mPullRefreshListView.setEmptyView(emptyView);
					return;
				}
				Gson gson = new Gson();
				GetVipListProfitListModel getVipListProfitListModel = null;
				try {
					getVipListProfitListModel = gson.fromJson(result, GetVipListProfitListModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (getVipListProfitListModel == null) {
					LogUtils.e(TAG, "获取失败");
					mPullRefreshListView.setEmptyView(emptyView);
					tv_tishi.setText("获取失败");
					return;
				} else if (getVipListProfitListModel.getFlag() == 0) {
					LogUtils.e(TAG, "returnwaterResultModel.getFlag() != 1,0,-2");
					mPullRefreshListView.setEmptyView(emptyView);
					tv_tishi.setText("获取失败");
					return;
				} else if (getVipListProfitListModel.getFlag() == -2) {
					showDownWireDialog();
				} else if (getVipListProfitListModel.getFlag() == -3) {
					ShowFengjinDialog();
				} else if (getVipListProfitListModel.getFlag() == -4) {
					activityStack.backToMain(MainActivity.class, context);
				} else if (getVipListProfitListModel.getFlag() == 1) {
					if (getVipListProfitListModel.getResult() == null) {
						LogUtils.e(TAG, "bean.getResult() == null");
					} else {
						if (MygetActivity.this.result != null) {
							// Clearing before addAll makes a refresh replace the rows instead of
							// appending; an empty server list then leaves the list empty and shows
							// emptyView.
							MygetActivity.this.result.clear();
						}
						MygetActivity.this.result.addAll(getVipListProfitListModel.getResult());
						if (MygetActivity.this.result == null || MygetActivity.this.result.size() == 0) {
							mPullRefreshListView.setEmptyView(emptyView);
						}
						adapter.setData(MygetActivity.this.result);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	private void getVipListProfitList() {
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", "" + memberid);
		map.put("page", "" + page);
		map.put("pagesize", "20");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_USER_GETVIPLISTPROFITLIST);
		// Unlike the refresh path, this shows a loading dialog, which both callbacks dismiss
		// first.
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_USER_GETVIPLISTPROFITLIST, map, new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				dismissLoadingDialog();
				// Example: loading page 3 fails, page drops back to 2, and the next pull asks for
				// 3 again. The page > 1 check stops it going below 1.
				if (!isRefesh && page > 1) page--;
				LogUtils.e(TAG, "获取失败,获取提现记录:" + e);
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setEmptyView(emptyView);
			}

			@Override
			public void onResponse(String result) {
				dismissLoadingDialog();
				mPullRefreshListView.onRefreshComplete();
				LogUtils.d(TAG, "result:" + result);
				if (UiUtil.IsValueEmpty(result)) {
					LogUtils.d(TAG, "result:" + result);
					if (!isRefesh && page > 1) page--;
					mPullRefreshListView.setEmptyView(emptyView);
					return;
				}
				Gson gson = new Gson();
				GetVipListProfitListModel getVipListProfitListModel = null;
				try {
					getVipListProfitListModel = gson.fromJson(result, GetVipListProfitListModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (getVipListProfitListModel == null) {
					LogUtils.e(TAG, "获取失败");
					if (!isRefesh && page > 1) page--;
					mPullRefreshListView.setEmptyView(emptyView);
					return;
				} else if (getVipListProfitListModel.getFlag() == 0) {
					LogUtils.e(TAG, "returnwaterResultModel.getFlag() != 1,0,-2");
					mPullRefreshListView.setEmptyView(emptyView);
					// On this path flag 0 means no records rather than failure, and setting the
					// text replaces a failure message left by an earlier refresh.
					tv_tishi.setText("暂无收益记录");
					if (!isRefesh && page > 1) page--;
					return;
				} else if (getVipListProfitListModel.getFlag() == -2) {
					// Flags -2, -3 and -4 return without stepping page back, so a later pull moves
					// on to the following page.
					showDownWireDialog();
				} else if (getVipListProfitListModel.getFlag() == -3) {
					ShowFengjinDialog();
				} else if (getVipListProfitListModel.getFlag() == -4) {
					activityStack.backToMain(MainActivity.class, context);
				} else if (getVipListProfitListModel.getFlag() == 1) {
					if (getVipListProfitListModel.getResult() == null) {
						LogUtils.e(TAG, "bean.getResult() == null");
					} else {
						// Appends, so rows from earlier pages stay above the new ones.
						MygetActivity.this.result.addAll(getVipListProfitListModel.getResult());
						if (MygetActivity.this.result == null || MygetActivity.this.result.size() == 0) {
							mPullRefreshListView.setEmptyView(emptyView);
							tv_tishi.setText("暂无收益记录");
						}
						// This counts the whole accumulated list, not the page just fetched. A
						// first page of 7 rows sets isEnd true; after pages of 20 and 3 rows, the
						// total of 23 sets it false.
						if (MygetActivity.this.result.size() < 10) {
							isEnd = true;
						} else {
							isEnd = false;
						}
						adapter.setData(MygetActivity.this.result);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

}
