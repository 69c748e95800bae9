/*
 * Shows the signed-in member's prize history as a pull-to-refresh list filled from the server page
 * by page. Pulling down resets to page 1 and replaces the list. Pulling up raises the page number
 * and appends the next page. Both paths fill the same result list that backs the adapter. The
 * response flag decides whether the list is updated, the empty view is shown, one of the
 * base-class dialogs opens, or the app returns to MainActivity.
 */
package com.bririvan.yalebao.zhuanpan;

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
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.GiftHistoryListModel;
import com.bririvan.yalebao.model.GiftHistoryModel;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 转盘——抽奖记录
 * */
public class PrizeHistoryActivity extends BaseActivity {

	private String TAG = "AccountChangeActivity";
	private View contentView;
	private View view_title;
	private TextView tv_tishi;
	private View emptyView;
	private PullToRefreshListView mPullRefreshListView;
	private PrizeHistoryListAdapter adapter;
	/**
	 * The single list the adapter shows. A refresh clears and refills it, and loading more appends
	 * to it.
	 */
	private ArrayList<GiftHistoryModel> result = new ArrayList<GiftHistoryModel>();
	/**
	 * One-based page index, sent as "pageindex". The refresh path resets it to 1, and the
	 * load-more path raises it before requesting.
	 */
	private int page = 1;

	private Context context;
	private ImageView iv_title_right;
	/**
	 * Stays 0 when no user is signed in, and 0 is then sent as the member id.
	 */
	private int memberid;

	private boolean isEnd = false;// 是否滑动到底部
	private boolean isRefesh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_prize_history);
		// The activity is registered with the application's list so that
		// CustomApplication.app.finishActivity can close it from the back button.
		CustomApplication.app.addActivity(this);
		// The visibility arguments are passed straight to View.setVisibility, where 8 is GONE and
		// 0 is VISIBLE. This hides the left and right texts and the right image, and shows the
		// left back image.
		setTitle(8, 0, R.drawable.img_fj_fanhui, "抽奖记录", 0, 8, 8, 0, true);

		// init must run before the first request, because the response callbacks use the adapter,
		// the empty view and the list view it sets up.
		init();

		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
		getAmountRecordAndLossMoneyList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	int screenWidth;
	int itemWidth;

	private void init() {
		screenWidth = CustomApplication.app.displayMetrics.widthPixels;
		// One third of the width left after two 10 dp margins. For example, 1080 px at density 3
		// gives (1080 − 60) / 3 = 340 px.
		itemWidth = (screenWidth - UiUtil.dip2px(context, 10.0F) * 2) / 3;

		// Inflated without a parent. It only appears once a callback passes it to setEmptyView.
		emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
		tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("获取中...");
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pulling from the top, which refreshes, and pulling from the bottom, which
		// loads more.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// A visible header means the user pulled down from the top. Otherwise the pull
				// came from the bottom.
				if (mPullRefreshListView.isHeaderShown()) {
					isRefesh = true;
					LogUtils.e(TAG, "mPullRefreshListView刷新");
					refeshAmountRecordAndLossMoneyList();
				} else {
					isRefesh = false;

					LogUtils.e(TAG, "mPullRefreshListView加载");
					page++;
					getAmountRecordAndLossMoneyList();
				}
			}
		});
		
		// The adapter is created once and bound to the shared result list, so later calls only
		// need notifyDataSetChanged.
		if(adapter == null){
			adapter = new PrizeHistoryListAdapter(context, result);
			mPullRefreshListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable,
			int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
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
	 * Only the left back image has an action. The other two cases do nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(PrizeHistoryActivity.this);
				break;
			case R.id.tv_title_right:

				break;
			case R.id.iv_title_right:

				break;
			}
		}
	};

	private void refeshAmountRecordAndLossMoneyList() {
		// Resetting to page 1 here means the next pull-up continues from page 2.
		page = 1;

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid + "");
		map.put("pageindex", page + "");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GETGIFTHISTORY);
		// No loading dialog is shown on this path. The pull-to-refresh header serves as the
		// progress indicator.
		RequestNet.get(context, AppConstants.URL_GETGIFTHISTORY, map, new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1) {
				LogUtils.e(TAG, "获取失败,获取提现记录:" + arg1);
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setEmptyView(emptyView);
			}

			@Override
			public void onResponse(String s) {
				mPullRefreshListView.onRefreshComplete();

				LogUtils.d(TAG, "result:数据" + s);

				if (UiUtil.IsValueEmpty(s)) {
					LogUtils.d(TAG, "为空时result:" + s);
					mPullRefreshListView.setEmptyView(emptyView);
				} else {
					Gson gson = new Gson();
					GiftHistoryListModel bean = null;
					try {
						bean = gson.fromJson(s, GiftHistoryListModel.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (bean == null) {
						LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
						mPullRefreshListView.setEmptyView(emptyView);
						tv_tishi.setText("获取失败");
					} else {
						// Flag 1 replaces the list. Flag 0 shows the empty view. Flags -2 and -3
						// open base-class dialogs, and -4 returns to MainActivity. Any other flag
						// changes nothing beyond stopping the refresh indicator.
						if (bean.getFlag() == 0) {
							LogUtils.e(TAG, "getPreProfitAndLossMoneyModel.getFlag() != 1&&-2");
							mPullRefreshListView.setEmptyView(emptyView);

							tv_tishi.setText("暂无数据");
						} else if (bean.getFlag() == -2) {
							showDownWireDialog();
						} else if (bean.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (bean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (bean.getFlag() == 1) {
							if (bean.getResults() == null) {
								LogUtils.e(TAG, "bean.getResult() == null");
							} else {
								if (result != null) {
									// The list is cleared before the first page is added back, so
									// a refresh replaces the old entries instead of adding
									// duplicates.
									result.clear();
								}
								result.addAll(bean.getResults());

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
			}
		});

	}

	private void getAmountRecordAndLossMoneyList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid + "");
		map.put("pageindex", page + "");
		Log.d(TAG, "URL:" + AppConstants.URL_GETGIFTHISTORY);
		// The loading dialog opened here is dismissed at the start of both onResponse and onError.
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GETGIFTHISTORY, map, new StringCallback() {

			@Override
			public void onResponse(String s) {
				dismissLoadingDialog();
				mPullRefreshListView.onRefreshComplete();
				LogUtils.d(TAG, "result:数据" + s);

				if (UiUtil.IsValueEmpty(s)) {
					LogUtils.d(TAG, "为空时result:" + s);
					mPullRefreshListView.setEmptyView(emptyView);
				} else {
					Gson gson = new Gson();
					GiftHistoryListModel bean = null;
					try {
						bean = gson.fromJson(s, GiftHistoryListModel.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (bean == null) {
						LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
						mPullRefreshListView.setEmptyView(emptyView);
					} else {
						if (bean.getFlag() == 0) {
							LogUtils.e(TAG, "getPreProfitAndLossMoneyModel.getFlag() != 1&&-2");
							mPullRefreshListView.setEmptyView(emptyView);
							tv_tishi.setText("暂无红包记录");
						} else if (bean.getFlag() == -2) {
							showDownWireDialog();
						} else if (bean.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (bean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (bean.getFlag() == 1) {
							if (bean.getResults() == null) {
								LogUtils.e(TAG, "bean.getResult() == null");
								tv_tishi.setText("暂无红包记录");
							} else {
								// Load-more appends the new page after the entries already shown.
								result.addAll(bean.getResults());

								if (result.size() == 0) {
									mPullRefreshListView.setEmptyView(emptyView);

									tv_tishi.setText("暂无红包记录");
								}
								LogUtils.e(TAG, "result.size():" + result.size());

								// This compares the size of the whole accumulated list, not the
								// page just received. For example, 10 rows from page 1 plus 3 from
								// page 2 make 13, so isEnd becomes false.
								if (result.size() < 10) {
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
			}

			@Override
			public void onError(Call arg0, Exception e) {
				dismissLoadingDialog();
				LogUtils.e(TAG, "获取失败,获取提现记录:" + e);
				// Undoes the increment made before a load-more request, so the next pull-up asks
				// for the same page again. Page 1 is never lowered.
				if (page > 1) page--;
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setEmptyView(emptyView);
			}
		});

	}
}
