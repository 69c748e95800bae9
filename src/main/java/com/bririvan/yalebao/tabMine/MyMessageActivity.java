/*
 * Shows the signed-in member's messages in a pull-to-refresh list, fetched from a remote endpoint
 * ten at a time. onCreate inflates the layout, reads memberid from the application's user bean and
 * requests page 1. Pulling down resets page to 1 and replaces the list; pulling up moves page
 * forward and appends to it. Both go through getMessageTitle, whose callback parses the JSON with
 * Gson, branches on its flag, and then either rebinds the shared adapter or shows the empty view
 * with a status text. Tapping a row opens DetailMessageActivity with that message and marks it
 * read in memory.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bririvan.yalebao.adapter.DongTaiMessageListViewAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.MessageTitleBean;
import com.bririvan.yalebao.tools.NoDoubleClickUtils;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class MyMessageActivity extends BaseActivity {

	private PullToRefreshListView listview;
	private View contentView;
	private ImageView iv_title_right;
	private Context context;
	private View emptyView;
	private TextView tv_tishi;
	private String TAG = "MyMessageActivity";

	/**
	 * Set after each non-empty load-more from the cumulative list size; it only triggers the "no
	 * more data" toast and never blocks a request.
	 */
	private boolean isEnd = false;
	/**
	 * 1-based page number sent to the server; it is stepped back after a failed or empty load-more
	 * so the next pull-up asks for the same page again.
	 */
	private int page = 1;
	/**
	 * On refresh this is replaced by the parsed result list, and on load-more new items are
	 * appended to it; the adapter is handed this same list.
	 */
	private ArrayList<MessageTitleBean.ResultBean> messageList;
	DongTaiMessageListViewAdapter adapter;
	/**
	 * Stays 0 when no user bean exists, and is then sent as "0".
	 */
	int memberid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.activity_my_message, null);
		setContentView(contentView);
		CustomApplication.app.addActivity(this);
		initView();
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
		initData();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					if (!NoDoubleClickUtils.isDoubleClick()) {
						// 列表带有头部，位置需减一
						int position = arg2 - 1;
						Intent i = new Intent(MyMessageActivity.this,
								DetailMessageActivity.class);
						// A tap on the header gives position -1, so get throws and the catch below
						// swallows it.
						MessageTitleBean.ResultBean messageBean = messageList
								.get(position);
						i.putExtra("message", messageBean);
						startActivity(i);
						// This flag changes only the in-memory bean; notifyDataSetChanged lets the
						// row redraw with its read state.
						messageBean.IsRead = "1";
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	private void initView() {
		listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		emptyView = LayoutInflater.from(context).inflate(
				R.layout.layout_empty_view, null);
		tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("获取中...");

		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "我的消息",
				0, View.GONE, View.GONE, 0, true);
		initRefresh();
	}

	private void initRefresh() {
		// BOTH enables pull-down and pull-up, and isHeaderShown in the listener tells the two
		// apart.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// 下拉刷新
				if (listview.isHeaderShown()) {
					LogUtils.e(TAG, "mPullRefreshListView刷新");
					refeshList();
				} else {
					LogUtils.e(TAG, "mPullRefreshListView加载");
					if (isEnd) {
						UiUtil.showToast(context, "暂无更多数据");
					}
					// 上拉加载
					page = page + 1;
					getMoreList();
				}
			}
		});
	}

	protected void getMoreList() {
		getMessageTitle(true);
	}

	protected void refeshList() {
		page = 1;
		getMessageTitle(false);
	}

	private void initData() {
		messageList = new ArrayList<MessageTitleBean.ResultBean>();
		getMessageTitle(false);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * The request sends isread -1, pagesize 10 and type 2 on every call; isLoadMore only decides
	 * whether the callback appends to messageList or replaces it.
	 */
	private void getMessageTitle(boolean isLoadMore) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid + "");
		map.put("isread", "-1");
		map.put("page", page + "");
		map.put("pagesize", "10");
		map.put("type", "2");
		LogUtils.e(TAG, "memberid:" + memberid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_USER_GETMESSAGELIST);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_USER_GETMESSAGELIST, map,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						dismissLoadingDialog();
						// This rolls back a failed page step, for example from 3 back to 2, so a
						// later pull-up retries page 3.
						if (page > 1) page--;
						listview.onRefreshComplete();
						LogUtils.e(TAG, "获取失败,getMessageTitle-result:" + e);
						// The empty view only appears when the adapter has no rows.
						listview.setEmptyView(emptyView);
						tv_tishi.setText("获取失败");
					}

					@Override
					public void onResponse(String result) {
						dismissLoadingDialog();
						listview.onRefreshComplete();
						// A null or empty body is handled like a failed request.
						if (result != null && !"".equals(result)) {
							Gson json = new Gson();
							MessageTitleBean issueListBean = null;
							try {
								issueListBean = json.fromJson(result,
										MessageTitleBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// A body Gson cannot parse leaves issueListBean null and ends here.
							if (issueListBean == null) {
								LogUtils.e(TAG, "getMessageTitle == null，获取失败");
								tv_tishi.setText("获取失败");
								return;
							}
							LogUtils.e(TAG, "获取flag=" + issueListBean.flag);
							if (issueListBean.flag == 0) {
								listview.setEmptyView(emptyView);
								tv_tishi.setText("暂无消息");
								// Only a load-more rolls back the page here, because a refresh is
								// already on page 1.
								if (isLoadMore && page > 1) page--;
								return;
							} else if (issueListBean.flag == -2) {// 下线
								showDownWireDialog();
								return;
							} else if (issueListBean.flag == -3) {// 封禁
								ShowFengjinDialog();
								return;
							} else if (issueListBean.flag == -4) {
								// Flag -4 unwinds the activity stack back to MainActivity.
								activityStack.backToMain(MainActivity.class,
										context);
								return;
							} else if (issueListBean.flag == 1) {
								if (issueListBean.result != null) {
									if (isLoadMore) {
										// On load-more, an empty page leaves both the list and
										// isEnd unchanged, and steps page back.
										if (messageList != null
												&& issueListBean.result.size() > 0) {
											messageList
													.addAll(issueListBean.result);
											// The check uses the cumulative size, not the page
											// size: 10 items from page 1 plus 3 from page 2 give
											// 13, so isEnd stays false.
											if (messageList.size() < 10) {
												isEnd = true;
											} else {
												isEnd = false;
											}
										} else if (page > 1) {
											page--;
										}
									} else {
										// The reference now points at the parsed list, so a later
										// load-more appends into that object.
										messageList = issueListBean.result;
									}
									for (int i = 0; i < messageList.size(); i++) {
										LogUtils.e(
												TAG,
												"title"
														+ messageList.get(i).Title);
									}
									if (messageList.size() == 0) {
										listview.setEmptyView(emptyView);
										tv_tishi.setText("暂无消息");
										return;
									} else {
										// The adapter is created once and bound to the list view;
										// after that it only gets setData with the current list.
										if (adapter != null) {
											adapter.setData(messageList);
											adapter.notifyDataSetChanged();
											LogUtils.e(TAG, "更新数据");
										} else {
											adapter = new DongTaiMessageListViewAdapter(
													messageList, context);
											listview.setAdapter(adapter);
											LogUtils.e(TAG, "第一次设置数据");
										}
									}
								} else {
									// A success flag with a null result is only logged, and any
									// flag not tested above changes nothing.
									LogUtils.e(TAG,
											"issueListBean.result == null");
								}
							}
						} else {
							LogUtils.e(TAG, "result:" + result);
							tv_tishi.setText("获取失败");
						}
					}
				});

	}

	/**
	 * 设置标题栏
	 */
	@SuppressLint("NewApi")
	public void setTitle(int tv_left, int iv_left, int iv_left_image,
			String btn_title_name, int btn_image, int tv_right, int iv_right,
			int iv_right_image, boolean isShow) {

		// Each visibility argument is one of the View constants and is applied as given; this
		// screen shows only the left back icon and the title text.
		View view_title = findViewById(R.id.view_title);

		if (isShow) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}

		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(btn_title_name);

		TextView tv_title_left = (TextView) view_title
				.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(tv_left);

		ImageView iv_title_left = (ImageView) view_title
				.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(iv_left);
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(iv_left_image);

		TextView tv_title_right = (TextView) view_title
				.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(tv_right);
		tv_title_right.setOnClickListener(onClickListener);

		iv_title_right = (ImageView) view_title
				.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(iv_right);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(iv_right_image);

	}

	/**
	 * Shared by the title bar's left icon, right text and right icon, but only the left icon's id
	 * triggers an action.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.iv_title_left:
				// Closes the screen through the application object, which also tracks activities
				// registered in onCreate.
				CustomApplication.app.finishActivity(MyMessageActivity.this);
				break;
			default:
				break;

			}
		}
	};
}
