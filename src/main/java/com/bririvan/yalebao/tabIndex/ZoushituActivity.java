/*
 * Shows a pull-to-refresh list of issue results for the lottery id from the intent extra
 * "lotteryid", fetched page by page from AppConstants.URL_GET_ISSUE_CHART_LIST and rendered with
 * ZoushituAdapter. onCreate sets the layout, then initView prepares the empty view, the title bar
 * and the refresh listener before initData requests the first page. A top pull resets page to 1
 * and replaces the rows, and a bottom pull raises page and appends. All loading runs through
 * getNearlyIssueResultList, whose callback stops the refresh animation, updates isEnd, and creates
 * or refreshes the adapter; page is lowered again only on a network error.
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

public class ZoushituActivity extends BaseActivity {
	public static final String TAG = "ZoushituActivity";
	Context context;
	private PullToRefreshListView lv_zoushitu;
	private ZoushituAdapter zoushituAdapter;
	/**
	 * Starts empty in initData, is replaced by the server's list on a refresh, and grows with
	 * addAll on a load-more.
	 */
	private ArrayList<IssueListBaseBean> issueListBaseBeanList;// 开奖结果列表
	private String lotteryid;
	private TextView tv_tishi;
	private View emptyView;
	/**
	 * Changed only when a load-more brings rows; it only decides whether the "no more data" toast
	 * appears and never blocks the request.
	 */
	private boolean isEnd = false;// 是否已无更多数据
	/**
	 * 1-based page sent as the "page" query parameter; a top pull resets it to 1.
	 */
	private int page = 1;
	private ImageView iv_title_right;
	// ************标题栏点击事件************
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The same listener is attached to three title views, but only the left image has
				// a case; the right text and the right image do nothing when tapped.
				switch (arg0.getId()) {

				case R.id.iv_title_left:
					CustomApplication.app.finishActivity(ZoushituActivity.this);
					break;
				default:
					break;
				}
			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoushitu);
		context = this;
		//获取intent中携带的参数
		lotteryid = getIntent().getStringExtra("lotteryid");
		System.out.println("获取到的lotteryid："+lotteryid);
		// initView must come first, because it assigns the list and the empty-view text that the
		// request callback writes to.
		initView();
		initData();
	}

	private void initView() {
		lv_zoushitu = (PullToRefreshListView) findViewById(R.id.lv_zoushitu);
		// 给ListView设置空布局
		emptyView = LayoutInflater.from(context).inflate(
				R.layout.layout_empty_view, null);
		tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		// Shown until a request fails, when the callbacks switch it to "获取失败".
		tv_tishi.setText("获取中...");
		lv_zoushitu.setEmptyView(emptyView);

		// 设置标题栏
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "走势图",
				0, View.GONE, View.GONE, 0, true);

		// 设置下拉刷新、上拉加载
		initRefresh();
	}

	// **********初始化下拉刷新、上拉加载**********
	private void initRefresh() {
		// 1. 设置刷新模式(上拉加载，下拉刷新)
		lv_zoushitu.setMode(PullToRefreshBase.Mode.BOTH);
		// 2. 设置刷新监听事件,实现上拉和下拉事件
		lv_zoushitu
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// 更新刷新时间
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Sets the header's last-updated label to the current date and time before
						// deciding the direction.
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Do work to refresh the list here.
						if (lv_zoushitu.isHeaderShown()) {
							// A pull from the top reloads page 1; a pull from the bottom loads the
							// next page.
							LogUtils.e(TAG, "mPullRefreshListView刷新");
							refeshList();
						} else {
							LogUtils.e(TAG, "mPullRefreshListView加载");
							if (isEnd) {
								UiUtil.showToast(context, "暂无更多数据");
							}
							// page goes up before the request is built, so the request asks for
							// the next page. It goes back down on a network error, and it goes up
							// even after the "no more data" toast.
							page++;
							getMoreList();
						}
					}

				});

	}

	// 上拉加载更多
	protected void getMoreList() {
		getNearlyIssueResultList(true);
	}

	// 顶部刷新
	protected void refeshList() {
		// Only this path resets page, and passing false makes the callback replace the list
		// instead of appending.
		page = 1;
		getNearlyIssueResultList(false);
	}

	private void initData() {
		// The list is non-null from the start; the first reply replaces it with the server's list.
		issueListBaseBeanList = new ArrayList<IssueListBaseBean>();
		getNearlyIssueResultList(false);
	}
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
			String title, int imgTitleDrawable, int textRight, int imgRight,
			int imgRightDrawable, boolean isShow) {
		// The four visibility arguments go straight to setVisibility, so they take View.VISIBLE,
		// View.INVISIBLE or View.GONE; isShow controls the whole bar.
		View view_title = findViewById(R.id.view_title); // 引入界面头部布局

		if (isShow) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}

		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);// 获取头部标题
		btn_title.setText(title);
		// setTextSize(float) is in scaled pixels, so 22 scales with the user's font setting.
		btn_title.setTextSize(22);

		TextView tv_title_left = (TextView) view_title
				.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(textLeft);

		ImageView iv_title_left = (ImageView) view_title
				.findViewById(R.id.iv_title_left);// 获取头部左侧按钮
		iv_title_left.setVisibility(imgLeft);
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftDrawable);

		TextView tv_title_right = (TextView) view_title
				.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);
		tv_title_right.setOnClickListener(onClickListener);

		ImageView iv_title_right0 = (ImageView) view_title
				.findViewById(R.id.iv_title_right0);
		// Always hidden, whatever the arguments are.
		iv_title_right0.setVisibility(View.GONE);

		iv_title_right = (ImageView) view_title
				.findViewById(R.id.iv_title_right);// 获取头部右侧按钮
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
	}

	
	/**
	 * 获取每期开奖结果列表
	 * 
	 * @param isLoadMore 是否为上拉加载更多
	 */
	private void getNearlyIssueResultList(final boolean isLoadMore) {
		// Reads page at call time, so the caller sets it first; Pagesize is fixed at 15.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid);
		map.put("page", page+"");
		map.put("Pagesize","15");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSUE_CHART_LIST);
		RequestNet.get(context, AppConstants.URL_GET_ISSUE_CHART_LIST, map,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception result) {
						lv_zoushitu.onRefreshComplete();
						LogUtils.e(TAG, "获取失败,getNearlyIssueResultList-result:"
								+ result);
						lv_zoushitu.setEmptyView(emptyView);
						tv_tishi.setText("获取失败");
						// Runs after the failure text is set, and restores page so the next bottom
						// pull retries the same page.
						if (isLoadMore) {
							page--;
						}
					}

					@Override
					public void onResponse(String result) {
						// A response never changes page here, so each bottom pull moves on even
						// when the reply was empty or unparseable. Example: page 1, two bottom
						// pulls with empty replies leave page at 3, until a top pull resets it to
						// 1.
						lv_zoushitu.onRefreshComplete();
						if (result != null && !"".equals(result)) {
							Gson gson = new Gson();
							IssueListBean issueListBean = null;
							try {
								// fromJson throws on a malformed body; the exception is printed
								// and the null result is reported as "获取失败" below.
								issueListBean = gson.fromJson(result,
										IssueListBean.class);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							if (issueListBean == null) {
								LogUtils.e(TAG,
										"getCurrSecond-issueTimeBean == null，获取失败");
								tv_tishi.setText("获取失败");
							} else {
								// Flag 0 returns the user to MainActivity; the nested checks run
								// only for other flags.
								if (issueListBean.getFlag() == 0) {
									activityStack.backToMain(MainActivity.class,
											context);// 返回到主页
								} else {

									System.out.println("获取flag="
											+ issueListBean.getFlag());

									if (issueListBean.getFlag() == 0) {
										UiUtil.showToast(context,
												"" + issueListBean.getMsg());
										LogUtils.e(
												TAG,
												"获取最近10期开奖结果getNearlyIssueResultList():"
														+ issueListBean
																.getMsg());
										tv_tishi.setText("获取失败");
									} else if (issueListBean.getFlag() == -2) {
										showDownWireDialog();
									} else if (issueListBean.getFlag() == -3) {
										ShowFengjinDialog();
									} else if (issueListBean.getFlag() == 1) {
										// Only flag 1 with a non-null result touches the list or
										// the adapter.
										if (issueListBean.result != null) {
											if (isLoadMore) {//上拉加载，追加数据
												// There is no page++ here, because the bottom pull
												// advanced page before the request was sent; an
												// empty page appends nothing.
												if (issueListBaseBeanList != null&& issueListBean.result.size()>0) {
													issueListBaseBeanList.addAll(issueListBean.getResult());
													// Counts the whole accumulated list, not the fetched
													// page: 15 rows plus 3 rows make 18, so isEnd is
													// false.
													if (issueListBaseBeanList.size()<10) {
														isEnd = true;
													}else {
														isEnd = false;
													}												
												}
											} else {
												// 下拉刷新，替换数据
												issueListBaseBeanList = issueListBean
														.getResult();

											}
											for (int i = 0; i < issueListBaseBeanList
													.size(); i++) {
												System.out
														.println("RealWin"+issueListBaseBeanList.get(i).RealWin);
											}
											
											// 设置数据
											if (null != zoushituAdapter) {
												// 如果不为空，则直接更新数据就好
												zoushituAdapter
														.setData(issueListBaseBeanList);
												// The adapter gets the list again because after a
												// refresh the field points to a different list
												// object.
												zoushituAdapter
														.notifyDataSetChanged();
												System.out.println("更新数据");
											} else {
												// The first successful reply creates and attaches
												// the adapter; later replies reuse it.
												zoushituAdapter = new ZoushituAdapter(
														context,
														issueListBaseBeanList);
												lv_zoushitu
														.setAdapter(zoushituAdapter);
												System.out.println("第一次设置数据");
											}
										} else {
											System.out.println("服务器返回数据错误="
													+ issueListBean.result
													+ "=null");
										}
									}
								}
							}
						} else {
							// A null or empty body is shown as a failure.
							LogUtils.e(TAG, "result:" + result);
							tv_tishi.setText("获取失败");

						}
					}
				});
	}
}
