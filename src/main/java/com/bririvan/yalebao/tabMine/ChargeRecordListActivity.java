/*
 * Shows the logged-in user's recharge records as a paged list. onCreate builds the pull-to-refresh
 * list and fetches page 1. Each pull at the list's end fetches the next page of up to 10 entries
 * and appends it to the shared result list. The adapter is created in onResume, which Android runs
 * after onCreate, and the response callback passes it the accumulated list. Any failed fetch rolls
 * the page counter back so the next pull asks for the same page again.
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
import com.bririvan.yalebao.adapter.ChargeRecordListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.ChargeResultBaseBean;
import com.bririvan.yalebao.model.ChargeResultModel;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class ChargeRecordListActivity extends BaseActivity {
	private  String TAG = "JiResultActivity";
	private Context context;
	private ImageView iv_title_right;
	
	private View view_title;
	private PullToRefreshListView mPullRefreshListView;
	private ListView list_record;
	
	private ChargeRecordListAdapter adapter;
	/**
	 * Every fetched page is appended here in order; nothing in this class clears it.
	 */
	private ArrayList<ChargeResultBaseBean> result = new ArrayList<ChargeResultBaseBean>();
	
	/**
	 * 1-based page number sent as "page"; it only advances on a footer pull.
	 */
	private int page = 1;//当前页
	/**
	 * Set true when a page comes back with fewer than 10 items.
	 */
	private boolean isEnd = false; //是否加载完当前
	private boolean isRefesh = true;
	/**
	 * Inflated once; its text starts as the loading message and is replaced when a successful
	 * fetch leaves the list empty.
	 */
	private View emptyView;			// 默认的空的视图
	private TextView tv_tishi;
	private String guid = ""; //访问码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_result);
		CustomApplication.app.addActivity(this);
		context = this;
		
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "\u5145\u503c\u8bb0\u5f55", 0, View.GONE, View.GONE, 0, true);

		// init must run first because the request callbacks use mPullRefreshListView and
		// emptyView.
		init();
		getRecordList();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is built once over result; later resumes only notify it.
		if(adapter == null){
			adapter = new ChargeRecordListAdapter(context,result);
			mPullRefreshListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}
	private void init(){
		emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
		tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("\u83b7\u53d6\u4e2d...");
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setEmptyView(emptyView);
		// PULL_FROM_END means only a pull at the bottom triggers onRefresh, so this listener only
		// loads more. Page 1 comes from onCreate.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Shows the current date and time as the pull header's last-updated label.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				if(mPullRefreshListView.isFooterShown()){
					LogUtils.e(TAG, "mPullRefreshListView\u52a0\u8f7d");
					// page is incremented before the fetch, and the failure paths undo it.
					page++;
					getRecordList();
				}
			}
		});
	}

	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable, int textRight,
			int imgRight, int imgRightDrawable, boolean isShow) {
		// Same title-bar wiring as the other activities; only the left image's id is handled by
		// onClickListener.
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


	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(ChargeRecordListActivity.this);
				break;
			default:
				break;
			}
		}
	};
	
	private void getRecordList() {
		if(CustomApplication.app.userBaseBean != null){
			// guid stays at its previous value, initially empty, when userBaseBean is null.
			guid = CustomApplication.app.userBaseBean.getGuid();
		}

		HashMap<String, String> paramMap = new HashMap<String, String>(); 
		paramMap.put("guid", guid);
		paramMap.put("status", "-1");
		paramMap.put("page", page + "");
		// Must stay equal to the size that the fewer-than-10 end check compares against.
		paramMap.put("pagesize", "10");

		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_RECHARGE_RESULT_LIST); // 充值记录列表
		// Dismissed at the top of both callbacks.
		showLoadingDialog();
		RequestNet.get(context,AppConstants.URL_GET_RECHARGE_RESULT_LIST, paramMap, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				dismissLoadingDialog();
				LogUtils.e(TAG, "\u83b7\u53d6\u5931\u8d25,\u83b7\u53d6\u5145\u503c\u8bb0\u5f55:" + e);
				// Example: a pull advances page from 2 to 3; on error it goes back to 2, so the
				// next pull requests 3 again. A failure on page 1 leaves it at 1.
				if(page > 1) page--;
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setEmptyView(emptyView);
			}
			@Override
			public void onResponse(String response) {
				dismissLoadingDialog();
				mPullRefreshListView.onRefreshComplete();
				LogUtils.d(TAG, "result:" + response);
				// An empty body is treated like a failure: the page is rolled back and the empty
				// view kept.
				if(UiUtil.IsValueEmpty(response)){
					if(page > 1) page--;
					LogUtils.d(TAG, "result:" + response);
					mPullRefreshListView.setEmptyView(emptyView);
					return;
				}
				Gson gson = new Gson();
				ChargeResultModel bean = null;
				try {
					bean = gson.fromJson(response, ChargeResultModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unparseable JSON also rolls back the page.
				if (bean == null) {
					LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null\uff0c\u83b7\u53d6\u5931\u8d25");
					if(page > 1) page--;
					mPullRefreshListView.setEmptyView(emptyView);
				} else{
					// Flag 0 shows the server message and rolls back; -2, -3 and -4 leave page as
					// it is.
					if (bean.getFlag() == 0) {
						UiUtil.showToast(context, "" + bean.getMsg());
						if(page > 1) page--;
						mPullRefreshListView.setEmptyView(emptyView);
					} else if (bean.getFlag() == -2) {
						showDownWireDialog();
					} else if (bean.getFlag() == -3) {// 封禁
						ShowFengjinDialog();
					} else if (bean.getFlag() == -4) {// 直接退到首页
						activityStack.backToMain(MainActivity.class,context);
					} else if (bean.getFlag() == 1){
						// A null result list is only logged; page is not rolled back.
						if (bean.getResult() == null){
							LogUtils.e(TAG,"bean.getResult() == null");
						} else {
							// New items go after those already loaded, so the list grows page by
							// page.
							result.addAll(bean.getResult());
							// Reached only when page 1 returned no items, because earlier pages
							// would already have filled result.
							if(result == null || result.size() == 0){
								tv_tishi.setText("\u6682\u65e0\u6570\u636e");
								mPullRefreshListView.setEmptyView(emptyView);
							}
							// Example: 10 items keep isEnd false, 7 items set it true.
							if(bean.getResult().size() < 10){
								isEnd = true;
							}else{
								isEnd = false;
							}
							adapter.setData(result);
							adapter.notifyDataSetChanged();
						}
					} 
				}
			}
		});
		
	}

}
