/*
 * Shows a paged list of transfer records for the stored member in a pull-to-refresh list that can
 * be pulled both ways. getResultList sends memberid, page, a page size of 10 and -1 for paymentid
 * and status, then parses the JSON reply into XianXiaResultBean. Pulling down resets page to 1 and
 * replaces the list. Pulling up advances page first, and the reply handler then settles page and
 * isEnd and appends the rows. The adapter is created on the first successful load and after that
 * is only given new data.
 */
package com.bririvan.yalebao.tabChongZhi;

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
import com.bririvan.yalebao.adapter.XianXiaJiLuListViewAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.XianXiaResultBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class XianxiaTijiaoJiluActivity extends BaseActivity {

	public static final String TAG = "ZoushituActivity";
	private ImageView iv_title_right;
	private PullToRefreshListView lv;
	/**
	 * Holds the rows shown by the adapter. A fresh load replaces the reference and load-more
	 * appends to it, so each reply passes the current reference to the adapter through setData.
	 */
	private ArrayList<XianXiaResultBean.ResultBean> list;
	private XianXiaJiLuListViewAdapter adapter;
	Context context;
	/**
	 * Set only by a load-more reply that brings rows: true when fewer than 10 arrive. The pull-up
	 * toast reads it, but the request is sent either way.
	 */
	private boolean isEnd = false;// 记录是否加载到末尾了
	/**
	 * Stays 0 when no user is stored in the application at creation, and 0 is then sent as
	 * memberid.
	 */
	int memberid;
	private View emptyView;
	private TextView tv_tishi;
	/**
	 * This is the 1-based page number sent as "page". The pull-up listener raises it before the
	 * request, and the reply handlers lower it or restore it.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xianxia_tijiao_jilu);
		context = this;
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
		initView();
		initData();
	}

	private void initView() {
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		// The view is inflated without a parent and shows "获取中..." until a reply sets a status
		// text. The same view stays the list's empty view.
		emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
		tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("获取中...");
		lv.setEmptyView(emptyView);

		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "查看转账记录", 0, View.GONE, View.GONE, 0, true);
		initRefresh();
	}

	/********** 自定义方法 ***********/

	/** 上下拉刷新 */
	private void initRefresh() {
		// 设置模式（可以实现上拉和下拉）
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A visible header means the user pulled down, which reloads from page 1.
				// Otherwise the footer triggered the gesture and the next page is appended.
				if (lv.isHeaderShown()) {
					LogUtils.e(TAG, "mPullRefreshListView刷新");
					// 刷新最新数据内容
					refeshList();
				} else {
					LogUtils.e(TAG, "mPullRefreshListView加载");
					// 加载更多
					if (isEnd) {
						UiUtil.showToast(context, "暂无更多数据");
					}
					// 获取更多记录
					page++;
					getMoreList();
				}
			}
		});
	}

	protected void getMoreList() {
		getResultList(true);
	}

	protected void refeshList() {
		page = 1;
		getResultList(false);
	}

	private void initData() {
		list = new ArrayList<>();
		getResultList(false);
	}

	/************ 网络请求方法 ***************/
	/** 获取转账记录 */
	private void getResultList(final boolean isLoadMore) {
		// Sends a fixed page size of 10, and the isEnd check and the load-more step depend on that
		// same 10.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid + "");
		map.put("page", "" + page);
		map.put("pagesize", 10 + "");
		map.put("paymentid", "-1");
		map.put("status", "-1");

		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_GETTRANSRECORDLIST);

		RequestNet.get(context, AppConstants.URL_GET_GETTRANSRECORDLIST, map, new StringCallback() {
			@Override
			public void onError(Call requestCall, Exception e) {
				lv.onRefreshComplete();
				if (isLoadMore) {
					// Undoes the pull-up's advance, so the same page is asked for again on the
					// next pull.
					page--;
				}
				LogUtils.e(TAG, "获取失败,getResultList-result:" + e);
				lv.setEmptyView(emptyView);
				tv_tishi.setText("获取失败");
			}

			@Override
			public void onResponse(String result) {
				lv.onRefreshComplete();
				// A load-more page counts only once its rows are appended below.
				if (isLoadMore) {
					page--;
				}
				// An empty body stops here after the page adjustment, leaving the list and the
				// adapter unchanged.
				if (result == null || "".equals(result)) {
					LogUtils.e(TAG, "result:" + result);
					// 为空，获取失败
					tv_tishi.setText("获取失败");
					return;
				}
				Gson gson = new Gson();
				XianXiaResultBean Bean = null;
				try {
					// A parse exception is only printed, which leaves Bean null so the check below
					// reports the failure.
					Bean = gson.fromJson(result, XianXiaResultBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (Bean == null) {
					LogUtils.e(TAG, "getResultList-Bean == null，获取失败");
					tv_tishi.setText("获取失败");
					return;
				}
				System.out.println("获取flag=" + Bean.flag);
				// The result flag picks the outcome. 0 shows a failure text, -4 returns to
				// MainActivity, -2 and -3 open dialogs, and only 1 updates the list. Any other
				// value leaves the screen as it is.
				if (Bean.flag == 0) {
					tv_tishi.setText("获取失败");
					// 获取失败
				} else if (Bean.flag == -4) {
					activityStack.backToMain(MainActivity.class, context);// 重新登录
				} else if (Bean.flag == -2) {
					showDownWireDialog();// 线路升级
				} else if (Bean.flag == -3) {
					ShowFengjinDialog();
				} else if (Bean.flag == 1) {
					// 赋值
					if (Bean.result == null) {
						System.out.println("服务器返回数据错误=" + Bean.result + "=null");
					} else {
						if (isLoadMore) {
							// A load-more reply with no rows changes neither list nor isEnd, so
							// page stays at the last page that had rows.
							if (list != null && Bean.result.size() > 0) {
								System.out.println("加载更多数据:" + Bean.result.size() + "条");
								list.addAll(Bean.result);
								page++;
								if (Bean.result.size() < 10) {
									isEnd = true;
								} else {
									isEnd = false;
								}
							}
						} else {
							// A fresh load takes the parsed list itself, dropping every row loaded
							// before.
							list = Bean.result;
						}
						if (list.size() == 0) {
							tv_tishi.setText("暂无记录");
						}
						// Reusing the adapter keeps the list's scroll state. It is created once
						// and bound to the list on the first successful load.
						if (adapter != null) {
							adapter.setData(list);
							adapter.notifyDataSetChanged();
							System.out.println("更新数据");
						} else {
							adapter = new XianXiaJiLuListViewAdapter(context, list);
							lv.setAdapter(adapter);
							System.out.println("第一次设置数据");
						}
					}
				}
			}
		});
	}

	/**
	 * Only the left image has a case here, and it closes this screen through the application.
	 * Clicks on the right text and the right image reach default and do nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(XianxiaTijiaoJiluActivity.this);
				break;
			default:
				break;
			}
		}
	};

	/** 设置标题栏；imgTitleDrawable 未使用，iv_title_right0 始终隐藏 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title,
			int imgTitleDrawable, int textRight, int imgRight, int imgRightDrawable,
			boolean isShow) {

		// The visibility arguments are View constants applied directly, for example View.GONE to
		// hide the left text as onCreate's call does.
		View view_title = findViewById(R.id.view_title);
		if (isShow == true) {
			view_title.setVisibility(View.VISIBLE);
		} else {// isShow == false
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

		ImageView iv_title_right0 = (ImageView) view_title.findViewById(R.id.iv_title_right0);
		iv_title_right0.setVisibility(View.GONE);

		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
	}
}
