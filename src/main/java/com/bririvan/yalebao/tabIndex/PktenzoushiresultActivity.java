/*
 * Android screen that shows a paged list of chart rows for the `lotteryid` it receives, with
 * pull-to-refresh at both ends of the list. In `onCreate` the title bar and views are set up, and
 * then the first page is requested. Pulling down resets to page 1 and replaces the list. Pulling
 * up requests the next page and appends it. Every request goes through `getNearlyIssueResultList`,
 * which parses the JSON reply with Gson, branches on its flag, and feeds the shared list into a
 * single adapter.
 */
package com.bririvan.yalebao.tabIndex;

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
import com.bririvan.yalebao.adapter.PktenZoushituAdapter;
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

public class PktenzoushiresultActivity extends BaseActivity {

	private String TAG = PktenzoushiresultActivity.class.getSimpleName();
	private Context context;
	private PullToRefreshListView lv_zoushitu;

	private PktenZoushituAdapter zoushituAdapter;
	private View emptyView;
	private TextView tv_tishi;
	int screenWidth;
	int itemWidth;
	/**
	 * One-based page number sent with each request: pull-up increments it, a refresh sets it back
	 * to 1, and a failed load-more decrements it.
	 */
	private int page = 1;
	/**
	 * Set only after a load-more appends rows; it triggers a toast but never stops the next
	 * request.
	 */
	private boolean isEnd = false;
	private boolean isRefesh = true;
	private ImageView iv_title_right;
	/**
	 * Rows backing the adapter: replaced by the server's list on the first load or a refresh,
	 * appended to on load-more.
	 */
	private ArrayList<IssueListBaseBean> issueListBaseBeanList;
	/**
	 * Shared by the title bar's left icon, right text and right icon, but only the left icon's id
	 * has a case, so the right views do nothing on click.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(PktenzoushiresultActivity.this);

				break;

			default:
				break;
			}
		}
	};
	/**
	 * The default is overwritten in `initView` by the intent extra; a missing extra makes it null,
	 * which `lotteryid+""` then sends as the text "null".
	 */
	private String lotteryid = "4";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context =this;
		setContentView(R.layout.activity_history_result);

		CustomApplication.app.addActivity(PktenzoushiresultActivity.this);

		// Must run after `setContentView`, since it looks up the title views; this shows the back
		// icon and title, and hides the left text and both right views.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "走势图",  0, View.GONE, View.GONE, 0, true);
		initView();
		initData();

	}

	private void initView() {
		lotteryid = getIntent().getStringExtra("lotteryid");
		lv_zoushitu = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Shown whenever the list has no rows; its text moves from loading to "获取失败" when a
		// request or its parse fails.
		emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
		tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("获取中...");
		lv_zoushitu.setEmptyView(emptyView);

		initRefresh();
	}

	private void initRefresh() {
		// BOTH allows pulling at top and bottom; `isHeaderShown` in the listener tells the two
		// apart.
		lv_zoushitu.setMode(PullToRefreshBase.Mode.BOTH);

		lv_zoushitu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// The header is shown for a pull from the top, so this is a refresh; otherwise it
				// is a load-more.
				if (lv_zoushitu.isHeaderShown()) {
					LogUtils.e(TAG,"mPullRefreshListView刷新");
					refeshList();

				} else {
					LogUtils.e(TAG,"mPullRefreshListView加载");

					if (isEnd) {
						UiUtil.showToast(context, "暂无更多数据");
					}

					// The page number advances before the request is sent, even when isEnd is set;
					// a failed load steps it back and refeshList resets it.
					page++;
					getMoreList();

				}
			}
		});
	}

	/**
	 * 加载更多列表
	 */
	protected void getMoreList() {
		getNearlyIssueResultList(true);
	}

	/**
	 * 下拉刷新
	 */
	protected void refeshList() {
		// Reset before the request so the refresh fetches the first page.
		page =1;
		getNearlyIssueResultList(false);
	}



	private void initData() {
		// Created before the first request, so that a load-more arriving before any success still
		// has a non-null list to append to.
		issueListBaseBeanList = new ArrayList<IssueListBaseBean>();
		getNearlyIssueResultList(false);
	}

	@SuppressLint("NewApi")
	public void setTitle(int tv_title_lefts, int iv_title_lefts, int iv_title_leftdrawable, String btn_titles, int iv_title_center_drawable, int tv_title_rights, int iv_title_rights, int iv_title_rightdrawable,
			boolean isShowTitle) {

		View view_title = findViewById(R.id.view_title);
		if (isShowTitle) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}

		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(btn_titles);
		btn_title.setTextSize(22);
		TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(tv_title_lefts);
		ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(iv_title_lefts);
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(iv_title_leftdrawable);
		TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(tv_title_rights);
		tv_title_right.setOnClickListener(onClickListener);

		// The field first hides `iv_title_right0` and is then reassigned, so it ends up holding
		// `iv_title_right`.
		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right0);
		iv_title_right.setVisibility(View.GONE);

		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(iv_title_rights);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(iv_title_rightdrawable);

	}



	/**
	 * 分页获取走势图开奖列表
	 */
	private void getNearlyIssueResultList(final boolean isLoadMore) {
		HashMap<String, String> loginMap = new HashMap<String,String>();
		loginMap.put("lotteryid", lotteryid+"");
		loginMap.put("page", page+"");
		// Page size is fixed at 15 rows per request.
		loginMap.put("Pagesize", "15");
		LogUtils.d(TAG, "URL:"+AppConstants.URL_GET_ISSUE_CHART_LIST);
		RequestNet.get(context, AppConstants.URL_GET_ISSUE_CHART_LIST, loginMap, new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				// Stops the spinner first; on load-more the page is stepped back so the next pull
				// asks for the same page, e.g. 2 fails, 1 is kept, and 2 is requested again.
				lv_zoushitu.onRefreshComplete();
				if (isLoadMore) {
					page--;
				}
				LogUtils.e(TAG, "获取失败,getNearlyIssueResultList-result:"+e);
				lv_zoushitu.setEmptyView(emptyView);
				tv_tishi.setText("获取失败");
			}

			@Override
			public void onResponse(String s) {
				LogUtils.e(TAG, "result:"+ s);
				lv_zoushitu.onRefreshComplete();
				// A null or empty body is treated as a failure, like a parse error.
				if (s != null && !"".equals(s)) {
					IssueListBean issueListBean = null;
					Gson gson = new Gson();
					try {
						// Parse exceptions are only printed, which leaves `issueListBean` null for
						// the check below.
						issueListBean = gson.fromJson(s, IssueListBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (issueListBean == null) {// 说明解析失败
						LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
						tv_tishi.setText("获取失败");
						return;
					}

					// Flag 0 sends the user back to the main activity and ends handling here.
					if (issueListBean.getFlag() == 0) {
						// 提示就重登
						activityStack.backToMain(MainActivity.class,context);
						return;
					}
					System.out.println("获取flag=" + issueListBean.getFlag());
					if (issueListBean.getFlag() == 0) {
						UiUtil.showToast(context, "" + issueListBean.getMsg());
						LogUtils.e(TAG, "获取最近10期开奖结果getNearlyIssueResultList():" + issueListBean.getMsg());
						tv_tishi.setText("获取失败");
					} else if (issueListBean.getFlag() == -2) {
						showDownWireDialog();
					} else if (issueListBean.getFlag() == -3) {
						ShowFengjinDialog();
					}else if (issueListBean.getFlag() == 1) {
						if (issueListBean.result != null) {
							if (isLoadMore) {
								// A load-more appends only a non-empty page; `isEnd` comes from
								// the total size, e.g. 8 rows in all gives true and 25 gives
								// false.
								if (issueListBaseBeanList != null && issueListBean.result.size() > 0) {
									issueListBaseBeanList.addAll(issueListBean.getResult());
									if (issueListBaseBeanList.size() < 10) {
										isEnd = true;
									} else {
										isEnd = false;
									}
								}
							} else {
								// A refresh or the first load takes the server's list object
								// itself as the new backing list.
								issueListBaseBeanList = issueListBean.getResult();
							}

							for(int i=0;i<issueListBaseBeanList.size();i++){
								System.out.println("RealWin"+issueListBaseBeanList.get(i).RealWin);

							}

							// The adapter is built on the first successful load; later loads hand
							// it the current list and notify it.
							if (zoushituAdapter != null) {
								zoushituAdapter.setData(issueListBaseBeanList);
								zoushituAdapter.notifyDataSetChanged();
								System.out.println("更新数据");
							} else {
								zoushituAdapter = new PktenZoushituAdapter(context, issueListBaseBeanList);
								lv_zoushitu.setAdapter(zoushituAdapter);
								System.out.println("第一次设置数据");
							}
						} else {
							// A null result is only printed; the empty view's text stays as it
							// was.
							System.out.println("服务器返回数据错误=" + issueListBean.result + "=null");
						}
					}
				} else {
					LogUtils.e(TAG, "s == null" + s);
					tv_tishi.setText("获取失败");
					return;
				}
			}
		});
	}


}
