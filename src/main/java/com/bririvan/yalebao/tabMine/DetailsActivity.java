/*
 * Loads the detail rows of one order and lists them in a pull-to-refresh list with pulling turned
 * off. onCreate sets the layout and calls init, which reads the LotteryId, OrderId and
 * Order_Status extras. init then starts getRecordList and binds a DetailListAdapter over the
 * shared result list. The title bar and the empty view are prepared only after that. getRecordList
 * parses the reply with Gson into detailsbaseBean; on flag 1 it appends the rows to result and
 * passes the list back to the adapter, while empty, unparseable, flag 0 or zero-row replies show
 * the empty view.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bririvan.yalebao.adapter.DetailListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.DetailBean;
import com.bririvan.yalebao.model.detailsbaseBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 查看详情
 * 
 */
public class DetailsActivity extends BaseActivity {
	private String TAG = "DetailsActivity";
	private PullToRefreshListView mPullRefreshListView;
	private DetailListAdapter issueRecordListAdapter;// 详情列表适配器
	private ImageView iv_title_right;
	private View view_title;

	/**
	 * Shared with the adapter from its construction; the rows from each flag-1 reply are appended
	 * to it and never cleared.
	 */
	private ArrayList<DetailBean> result = new ArrayList<>();
	private int page = 1;
	private Context context;

	/**
	 * Filled from intent extras. A missing extra leaves null, and the + "" in getRecordList then
	 * sends the text "null".
	 */
	private String lotteryid = "";
	private String OrderId = "";
	private String Order_Status = ""; 
	private View emptyView; // 无数据的空界面
	private TextView tv_tishi; // 提示数据的内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ji_result);
		CustomApplication.app.addActivity(this);
		context = this;
		// init starts the request before setTitle runs and before emptyView is inflated. The reply
		// callbacks therefore rely on emptyView and the adapter being assigned by the time they
		// run.
		init();
		setTitle(8, 0, R.drawable.img_fj_fanhui, "查看详情", 0, 8, 8, 0, true);
		emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
		tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("暂无记录");
	}

	private void init() {
		Intent intent = getIntent();
		lotteryid= intent.getStringExtra("LotteryId");
		OrderId = intent.getStringExtra("OrderId");
		Order_Status = intent.getStringExtra("Order_Status");
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// DISABLED turns off the pull gestures, so the list is loaded only once; onRefreshComplete
		// is still called in both callbacks.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		getRecordList();
		// Created after getRecordList has started; the response handler calls setData on this
		// adapter.
		if (issueRecordListAdapter == null) {
			issueRecordListAdapter = new DetailListAdapter(context, result, Order_Status);
		}
		mPullRefreshListView.setAdapter(issueRecordListAdapter);
	}

	/**
	 * Only the title back image has a case here, and it finishes this activity through
	 * CustomApplication.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(DetailsActivity.this);
				break;
			}
		}
	};

	/***
	 * 自定义标题栏
	 */
	@SuppressLint("NewApi")
	public void setTitle(int title_textLetfVis, int title_imageLetfVis, int title_leftDrawable, String textName,
			int title_rightTextDrawable, int title_textVis, int title_imageVis, int title_rightDrawable,
			boolean title_Show) {
		// 自定义标题栏
		View view_title = findViewById(R.id.view_title);
		// view_title is looked up in activity_ji_result, so setTitle must run after
		// setContentView.
		if (title_Show) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}
		// 中间标题
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(textName);
		// 左边文字是否可见
		TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(title_textLetfVis);
		// 左边图片是否
		ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(title_imageLetfVis);
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(title_leftDrawable);
		// 右边文字
		TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(title_textVis);
		tv_title_right.setOnClickListener(onClickListener);
		// 右边图片
		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(title_imageVis);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(title_rightDrawable);
	}

	private int memberid; 

	// 获取订单详情
	private void getRecordList() {
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
		HashMap<String, String> map = new HashMap<>();
		// The request keys are "Lotteryid" and "OrderId", and their values come from the extras
		// read in init.
		map.put("Lotteryid", lotteryid + ""); 
		map.put("OrderId", OrderId + ""); 
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GETORDERDETAIL);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GETORDERDETAIL, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				dismissLoadingDialog();
				// Both callbacks close the loading dialog and end the refresh state before
				// anything else, so every outcome leaves the list idle.
				mPullRefreshListView.onRefreshComplete();
				LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);
			}

			@Override
			public void onResponse(String result) {
				dismissLoadingDialog();
				mPullRefreshListView.onRefreshComplete();
				LogUtils.d(TAG, "result:" + result);
				// An empty reply shows the empty view, with the hint text set in onCreate, and
				// adds no rows.
				if (UiUtil.IsValueEmpty(result)) {// 判断data是否为空
					LogUtils.d(TAG, "result:" + result);
					mPullRefreshListView.setEmptyView(emptyView);
					
					return;
				} else {
					Gson gson = new Gson();
					detailsbaseBean issueRecordListBean = null;
					try {
						// A parse exception is caught and leaves issueRecordListBean null, so the
						// null branch below shows the empty view.
						issueRecordListBean = gson.fromJson(result, detailsbaseBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (issueRecordListBean == null) {
						LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
						mPullRefreshListView.setEmptyView(emptyView);
						return;
					} else {
						// Flag 0 shows the empty view, -2 and -3 open the two BaseActivity
						// dialogs, -4 returns to MainActivity, 1 appends the rows, and other
						// values leave the list unchanged.
						if (issueRecordListBean.getFlag() == 0) {
							mPullRefreshListView.setEmptyView(emptyView);
						} else if (issueRecordListBean.getFlag() == -2) {
							showDownWireDialog();
						} else if (issueRecordListBean.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (issueRecordListBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (issueRecordListBean.getFlag() == 1) {
							ArrayList<DetailBean> list = issueRecordListBean.getResult();
							// The callback parameter named result hides the field, so the field
							// has to be reached through DetailsActivity.this.
							DetailsActivity.this.result.addAll(list);

							// For example, a flag-1 reply whose list is empty leaves the size at 0
							// on the first load and shows the empty view, but the adapter is still
							// refreshed below.
							if (DetailsActivity.this.result.size() == 0) {
								mPullRefreshListView.setEmptyView(emptyView);
							}
							LogUtils.e(TAG, "result.size():" + DetailsActivity.this.result.size());
							// setData is passed the same list object that was given to the
							// adapter's constructor, and notifyDataSetChanged then redraws the
							// rows.
							issueRecordListAdapter.setData(DetailsActivity.this.result);
							issueRecordListAdapter.notifyDataSetChanged();

						}
					}
				}
			}
		});
	}

}
