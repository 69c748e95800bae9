/*
 * Shows a paged list of records fetched from AppConstants.URL_GET_RECORDLIST, filtered by the date
 * range, lottery id and type passed in the launching Intent and by the logged-in member id. init()
 * reads the extras, wires the pull-to-refresh list and starts the first page load. A header pull
 * calls refeshRecordList(), which resets to page 1 and replaces the shared result list. A footer
 * pull advances page and calls getRecordList(), which appends to that list. Both paths parse the
 * response with Gson, branch on its flag and push the same result list into the adapter.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.bririvan.yalebao.adapter.IssueRecordListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.IssueRecordListBaseBean;
import com.bririvan.yalebao.model.IssueRecordListBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class JiResultActivity extends BaseActivity {
	private Context context;
	private String TAG = "JiResultActivity";
	private GridView gv_home;
	private View view_title;
	private PullToRefreshListView mPullRefreshListView;
	private View emptyView;
	private TextView tv_tishi;
	private IssueRecordListAdapter issueRecordListAdapter;
	/**
	 * Backing list shared with the adapter: refeshRecordList() clears and refills it,
	 * getRecordList() only appends, and both then pass this same instance to setData().
	 */
	private ArrayList<IssueRecordListBaseBean> result = new ArrayList<>();
	private int memberid;
	/**
	 * 1-based page number sent to the server; incremented before a footer load and rolled back by
	 * getRecordList() on error.
	 */
	private int page = 1;
	/**
	 * Set by each successful getRecordList() response when the returned page is shorter than 10
	 * items; read by the footer-pull branch.
	 */
	private boolean isEnd = false;
	private boolean isRefesh = true;
	private String startdate ;
	private String enddate ;
	private String lotteryid ;
	private ImageView iv_title_right;
	/**
	 * Replaced in init() by the "type" extra, which may be null if the Intent lacks it.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ji_result);
		CustomApplication.app.addActivity(JiResultActivity.this);
		context = this;
		init();

		// Must run after init(), because type is only read from the Intent there; a null or other
		// value falls through to the second title.
		if ("touzhu".equals(type)) {
			setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "投注记录", 0, View.GONE, View.GONE, 0, true);
		} else {
			setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "游戏记录", 0, View.GONE, View.GONE, 0, true);
		}
		// The request callbacks pass this view to setEmptyView, yet it is assigned only after
		// init() has already started the first request.
		emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view,null);
		tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("暂无记录");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * 获取控件
	 */
	private void init() {

		// These extras are copied straight into the query map, so a missing extra is sent as a
		// null value.
		Intent intent = getIntent();
		startdate = intent.getStringExtra("startdate");
		enddate = intent.getStringExtra("enddate");
		lotteryid = intent.getStringExtra("lotteryid");
		type = intent.getStringExtra("type");


		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pulling from the header (reload) and from the footer (next page), which
		// onRefresh tells apart with isHeaderShown().
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Header pulled: reload from the first page; footer pulled: load the next page
				if (mPullRefreshListView.isHeaderShown()== true){
					isRefesh = true;
					LogUtils.e(TAG,"mPullRefreshListView刷新");
					refeshRecordList();
				}else {
					isRefesh = false;
					LogUtils.e(TAG,"mPullRefreshListView加载");
					// The toast does not stop the request below; page still advances and another
					// load is sent.
					if (isEnd == true){
						UiUtil.showToast(context, "暂无更多数据");
					}
					// Incremented before the request; if it fails, getRecordList().onError steps
					// it back, e.g. 2 → 3 → error → 2.
					page ++;
					getRecordList();
				}
			}
		});
		// Add an end-of-list listener
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				LogUtils.d(TAG, "End of List!");
			}
		});
		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(this);
		soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.pull_event);
		soundListener.addSoundEvent(PullToRefreshBase.State.RESET, R.raw.reset_sound);
		soundListener.addSoundEvent(PullToRefreshBase.State.REFRESHING, R.raw.refreshing_sound);

		// The request is asynchronous; its callbacks use issueRecordListAdapter, which is created
		// just below, before they run.
		getRecordList();

		if(issueRecordListAdapter == null){
			issueRecordListAdapter =  new IssueRecordListAdapter(context,result);
		}
		mPullRefreshListView.setAdapter(issueRecordListAdapter);
	}

	/**
	 * Visibility arguments take View.VISIBLE/GONE constants and are applied to the matching
	 * title-bar views; isShow hides or shows the whole bar.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable,
						 int textRight, int imgRight, int imgRightDrawable,boolean isShow) {
		View view_title = findViewById(R.id.view_title);
		if (isShow == true){
			view_title.setVisibility(View.VISIBLE);
		}else {
			view_title.setVisibility(View.GONE);
		}

		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(title);

		TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(textLeft);

		ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		// The same listener goes on three views, but it acts only on the left image's id.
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
	 * Created as a field initializer, so it already exists when setTitle() runs from onCreate().
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.iv_title_left:
				// Closing goes through CustomApplication, which also received this activity in
				// onCreate() via addActivity.
				CustomApplication.app.finishActivity(JiResultActivity.this);
				break;

			default:
				break;
			}
		}

	};

	/**
	 *
	 * 下拉刷新
	 */
	private void refeshRecordList() {
		// A header pull always restarts at the first page; isEnd is not recomputed on this path.
		page = 1;
		// If no user is loaded, memberid keeps its previous value, which is 0 on the first call.
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
		HashMap<String,String> map = new HashMap<>();
		map.put("lotteryid", lotteryid);
		map.put("memberid", memberid+"");
		map.put("Iswon", "-1");
		map.put("Status", "0");
		map.put("page", page+"");
		// Pagesize 10 matches the list.size() < 10 end-of-data check in getRecordList().
		map.put("Pagesize", "10");
		map.put("startdate", startdate);
		map.put("enddate", enddate);

		LogUtils.e(TAG, "getRecordList(),page:" + page);
		System.out.println("################" + map);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_RECORDLIST);

		RequestNet.get(context, AppConstants.URL_GET_RECORDLIST, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				// Must be called on every outcome so the pull indicator stops spinning.
				mPullRefreshListView.onRefreshComplete();
				LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);
				mPullRefreshListView.setEmptyView(emptyView);
			}
			@Override
			public void onResponse(String response) {
				mPullRefreshListView.onRefreshComplete();

				LogUtils.d(TAG, "result:" + response);
				if (UiUtil.IsValueEmpty(response)) {
					LogUtils.d(TAG, "result:" + response);
					mPullRefreshListView.setEmptyView(emptyView);
				} else {
					Gson gson = new Gson();
					IssueRecordListBean issueRecordListBean = null;
					// A malformed body makes fromJson throw; the exception is swallowed so the
					// bean stays null and the empty view is shown.
					try {
						issueRecordListBean = gson.fromJson(response, IssueRecordListBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					LogUtils.d(TAG, "获取投注记录result:" + response);
					if (issueRecordListBean == null) {
						LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
						mPullRefreshListView.setEmptyView(emptyView);
					} else {
						// Only flags 0, -2, -3, -4 and 1 are handled; any other value leaves the
						// list and adapter untouched.
						if (issueRecordListBean.getFlag() == 0) {
							UiUtil.showToast(context, "" + issueRecordListBean.getMsg());
							mPullRefreshListView.setEmptyView(emptyView);
						}else if (issueRecordListBean.getFlag() == -2) {
							showDownWireDialog();
						}else if (issueRecordListBean.getFlag() == -3) {
							ShowFengjinDialog();
						}else if (issueRecordListBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (issueRecordListBean.getFlag() == 1) {
							ArrayList<IssueRecordListBaseBean> list = issueRecordListBean.getResult();

							// Cleared before adding so a refresh replaces the list rather than
							// appending to it.
							if (result != null){
								result.clear();
							}

							result.addAll(list);
							if (result.size() == 0){
								mPullRefreshListView.setEmptyView(emptyView);
							}
							LogUtils.e(TAG, "result.size():"+result.size());

							issueRecordListAdapter.setData(result);
							issueRecordListAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}

	/**
	 *
	 * 获取记录列表
	 */
	private void getRecordList() {

		// Repeats the member lookup so a login that happened after the last request is picked up.
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}

		HashMap<String,String> map = new HashMap<>();
		map.put("lotteryid", lotteryid);
		map.put("memberid", memberid+"");
		map.put("Iswon", "-1");
		map.put("Status", "0");
		map.put("page", page+"");
		map.put("Pagesize", "10");
		map.put("startdate", startdate);
		map.put("enddate", enddate);

		LogUtils.e(TAG, "getRecordList(),page:" + page);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_RECORDLIST);

		// Unlike refeshRecordList(), this path shows a loading dialog, which both callbacks
		// dismiss.
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_RECORDLIST, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				dismissLoadingDialog();
				// Undoes the footer pull's page++; the first load stays at page 1 because of the >
				// 1 guard.
				if (page > 1) {
					page --;
				}
				mPullRefreshListView.onRefreshComplete();
				LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);
			}

			@Override
			public void onResponse(String response) {
				dismissLoadingDialog();
				mPullRefreshListView.onRefreshComplete();

				LogUtils.d(TAG, "result:" + response);
				// An empty body shows the empty view without touching already-loaded rows.
				if (UiUtil.IsValueEmpty(response)) {
					LogUtils.d(TAG, "result:" + response);
					mPullRefreshListView.setEmptyView(emptyView);
				} else {
					Gson gson = new Gson();
					IssueRecordListBean issueRecordListBean = null ;
					try {
						issueRecordListBean = gson.fromJson(response, IssueRecordListBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (issueRecordListBean == null) {
						LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
						mPullRefreshListView.setEmptyView(emptyView);
					} else {
						// Same flag dispatch as refeshRecordList(); unlisted flags leave result
						// unchanged.
						if (issueRecordListBean.getFlag() == 0) {
							UiUtil.showToast(context, "" + issueRecordListBean.getMsg());
							mPullRefreshListView.setEmptyView(emptyView);
						}else if (issueRecordListBean.getFlag() == -2) {
							showDownWireDialog();
						}else if (issueRecordListBean.getFlag() == -3) {
							ShowFengjinDialog();
						}else if (issueRecordListBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (issueRecordListBean.getFlag() == 1) {
							ArrayList<IssueRecordListBaseBean> list = issueRecordListBean.getResult();
							// Appends without clearing, so earlier pages stay on screen after a
							// footer load.
							result.addAll(list);
							// Only true when no page so far has returned any rows.
							if (result.size() == 0){
								mPullRefreshListView.setEmptyView(emptyView);
							}
							// A page shorter than the page size means there is nothing more to load
							if(list.size()<10){
								isEnd = true;
							}else {
								isEnd = false;
							}
							LogUtils.e(TAG, "page:"+page);
							LogUtils.e(TAG, "result.size():"+result.size());

							// Example: pages 1 and 2 return 10 items each and page 3 returns 7, so
							// result holds 27 rows and isEnd is true before the adapter is
							// refreshed.
							issueRecordListAdapter.setData(result);
							issueRecordListAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}
}
