/*
 * Shows a pull-to-refresh list of messages under two tabs: system notices (request type 1) and the
 * user's own messages (type 2). onCreateView builds the views, loads page one of notices, and
 * separately asks whether unread personal messages exist. Tab taps, pull-down refresh and pull-up
 * load all go through getMessageTitle, which shares the page, isEnd, IsMy and messageList fields
 * with them. The notice red dot compares two SharedPreferences strings: ids of notices sent within
 * five days, written when notices load, and ids of notices the user has opened, written when an
 * item is tapped.
 */
package com.bririvan.yalebao.tabDongTai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bririvan.yalebao.adapter.DongTaiMessageListViewAdapter;
import com.bririvan.yalebao.base.ActivityStack;
import com.bririvan.yalebao.base.BaseFragment;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.MessageTitleBean;
import com.bririvan.yalebao.tabMine.DetailMessageActivity;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.NoDoubleClickUtils;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 动态：系统公告和我的消息
 */
@SuppressLint("NewApi")
public class DongTaiFragment2 extends BaseFragment implements View.OnClickListener {
	/**
	 * Set in onCreate, so it holds the most recently created instance.
	 */
	public static DongTaiFragment2 fragment;
	private String TAG = "-DongTaiFragment-";
	private View contentView;
	private TextView tv_tongzhi;
	public ImageView img_gonggao_msg;
	private TextView tv_mymsg;
	private ImageView view_tongzhi_xian;
	private ImageView view_mymsg_xian;
	private ImageView img_xiaoxitixing;
	private PullToRefreshListView listview;// 获取消息列表
	private ArrayList<MessageTitleBean.ResultBean> messageList = new ArrayList<MessageTitleBean.ResultBean>();
	DongTaiMessageListViewAdapter adapter;
	/**
	 * 1-based page number. It is reset to 1 on a tab switch or refresh, raised before a load-more,
	 * and lowered again when that load-more fails.
	 */
	private int page = 1;
	/**
	 * Set when a page returns fewer than 10 items. It only triggers the toast; the next load-more
	 * request is still sent.
	 */
	private boolean isEnd = false; // 加载更多
	private View emptyView;
	private TextView tv_tishi;
	/**
	 * Chooses request type 2 or 1, and whether memberid is sent.
	 */
	private boolean IsMy;// 是否是我的消息
	/**
	 * Passed to the detail screen, and decides whether a tapped item is recorded in preferences or
	 * only flagged on its bean.
	 */
	private String MsgType = "tongzhi";/* 记录目前信息的状态 ，tongzhi/mymsg */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_dongtai, null);
		init();
		// The first load always shows notices, matching the defaults of IsMy and MsgType.
		getMessageTitle(false, 1);
		// img_xiaoxitixing is the unread badge for personal messages.
		getHasNoRead(img_xiaoxitixing);
		return contentView;
	}

	private void init() {
		LinearLayout ll_tongzhi = (LinearLayout) contentView.findViewById(R.id.ll_tongzhi);
		LinearLayout ll_mymsg = (LinearLayout) contentView.findViewById(R.id.ll_mymsg);
		ll_tongzhi.setOnClickListener(this);
		ll_mymsg.setOnClickListener(this);
		tv_tongzhi = (TextView) contentView.findViewById(R.id.tv_tongzhi);
		tv_mymsg = (TextView) contentView.findViewById(R.id.tv_mymsg);
		view_tongzhi_xian = (ImageView) contentView.findViewById(R.id.view_tongzhi_xian);
		view_mymsg_xian = (ImageView) contentView.findViewById(R.id.view_mymsg_xian);
		img_xiaoxitixing = (ImageView) contentView.findViewById(R.id.img_xiaoxitixing);
		img_gonggao_msg = (ImageView) contentView.findViewById(R.id.img_gonggao_msg);
		setBtnColor(false);

		// 消息列表
		listview = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);
		adapter = new DongTaiMessageListViewAdapter(messageList, getActivity());
		listview.setAdapter(adapter);
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_view, null);
		tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		// The empty view is attached only through setEmptyView, after a failure or an empty
		// result, and its text is changed then.
		tv_tishi.setText("获取中...");
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				try {
					if (!NoDoubleClickUtils.isDoubleClick())// 防止快速点击
					{
						// 列表带下拉头部，位置减一
						int position = index - 1;
						Intent intent = new Intent(getActivity(), DetailMessageActivity.class);
						MessageTitleBean.ResultBean bean = messageList.get(position);
						intent.putExtra("MsgType", MsgType);
						intent.putExtra("message", bean);
						startActivity(intent);
						if ("tongzhi".equals(MsgType)) {
							// The id goes into two preference files; the "date" file is the one
							// youmeiyouweiduxiaoxi reads, so the dot is recomputed right after.
							markGonggaoRead("date", bean.Id);
							markGonggaoRead("gonggaoInfo", bean.Id);
							youmeiyouweiduxiaoxi();
						} else {
							// A personal message is flagged read only on the local bean; no
							// request is sent from here.
							bean.IsRead = "1";
						}
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// BOTH lets the top pull refresh and the bottom pull load the next page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// isHeaderShown tells which end was pulled.
				if (listview.isHeaderShown()) {
					LogUtils.e(TAG, "mPullRefreshListView刷新");
					page = 1;
					getMessageTitle(false, IsMy ? 2 : 1);
				} else {
					LogUtils.e(TAG, "mPullRefreshListView加载");
					if (isEnd) {
						UiUtil.showToast(getActivity(), "暂无更多数据");
					}
					page++;
					getMessageTitle(true, IsMy ? 2 : 1);
				}
			}
		});
	}

	/** 记下已读公告的id */
	private void markGonggaoRead(String name, String id) {
		// Ids are stored under the key "gonggao" as a comma-terminated list, e.g. "5,6,". An id is
		// skipped when the stored string already contains it.
		SharedPreferences sp = getActivity().getSharedPreferences(name, Context.MODE_PRIVATE);
		String old = sp.getString("gonggao", "");
		if (!old.contains(id)) {
			sp.edit().putString("gonggao", old + id + ",").commit();
		}
	}

	/**
	 * 初始化我的消息 和 通知的颜色
	 */
	private void setBtnColor(boolean isMy) {
		// isMy true highlights the my-messages text and underline and dims the notices tab; false
		// does the reverse.
		tv_mymsg.setTextColor(getResources().getColor(isMy ? R.color.popwindow_jine : R.color.Dongtai_moren));
		tv_tongzhi.setTextColor(getResources().getColor(isMy ? R.color.Dongtai_moren : R.color.popwindow_jine));
		view_mymsg_xian.setBackgroundColor(getResources().getColor(isMy ? R.color.Dongtai_fenge : R.color.min_grey));
		view_tongzhi_xian.setBackgroundColor(getResources().getColor(isMy ? R.color.min_grey : R.color.Dongtai_fenge));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_tongzhi:
			MsgType = "tongzhi";
			IsMy = false;
			break;
		case R.id.ll_mymsg:
			MsgType = "mymsg";
			IsMy = true;
			break;
		default:
			// Clicks from other views return here without reloading.
			return;
		}
		// A tab switch always starts again from page 1, and getMessageTitle(false, ...) replaces
		// the list instead of appending.
		page = 1;// page是从第一页开始
		setBtnColor(IsMy);
		getMessageTitle(false, IsMy ? 2 : 1);
		youmeiyouweiduxiaoxi();
	}

	/**
	 * Compares only the string lengths of the two id lists. Example: recent "5,6," (4 chars) and
	 * read "5," (2 chars) shows the dot; read "5,6," hides it. An empty read list always shows the
	 * dot.
	 */
	public void youmeiyouweiduxiaoxi() {
		SharedPreferences tor = getActivity().getSharedPreferences("date", Context.MODE_PRIVATE);
		String gonggao = tor.getString("gonggao", "");
		SharedPreferences dicos = getActivity().getSharedPreferences("dicos", Context.MODE_PRIVATE);
		String weidugonggao = dicos.getString("weidugonggao", "");
		int length = weidugonggao.length();
		if ("".equals(gonggao)) {
			img_gonggao_msg.setVisibility(View.VISIBLE);
		} else if (gonggao.length() < length) {
			img_gonggao_msg.setVisibility(View.VISIBLE);
		} else {
			img_gonggao_msg.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 系统公告(type 1) / 我的消息(type 2)
	 */
	public void getMessageTitle(final boolean isLoadMore, final int type) {
		HashMap<String, String> map = new HashMap<String, String>();
		// memberid is added only on the my-messages tab and only while logged in.
		if (IsMy && CustomApplication.app.isLogin) {
			map.put("memberid", CustomApplication.app.userBaseBean.memberid + "");
		}
		map.put("isread", "-1");
		map.put("page", page + "");
		map.put("pagesize", "10");
		map.put("type", type + "");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_USER_GETMESSAGELIST);
		// Every branch of both callbacks dismisses this dialog first.
		MainActivity.mainActivity.showLoadingDialog();
		RequestNet.get(getActivity(), AppConstants.URL_USER_GETMESSAGELIST, map, new StringCallback() {
			@Override
			public void onError(Call arg0, Exception result) {
				MainActivity.mainActivity.dismissLoadingDialog();
				// Ends the pull animation whichever way the request was started.
				listview.onRefreshComplete();
				LogUtils.e(TAG, "获取失败,getMessageTitle-result:" + result);
				if (isLoadMore) {
					// Steps page back so the next load-more asks for the same page again.
					page--;
				}
				tv_tishi.setText("获取失败");
				listview.setEmptyView(emptyView);
			}

			@Override
			public void onResponse(String response) {
				MainActivity.mainActivity.dismissLoadingDialog();
				listview.onRefreshComplete();
				MessageTitleBean issueListBean = null;
				try {
					// A parse failure leaves the bean null, which is then handled like a network
					// error.
					issueListBean = new Gson().fromJson(response, MessageTitleBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (issueListBean == null) {
					LogUtils.e(TAG, "getMessageTitle == null，获取失败");
					if (isLoadMore) {
						page--;
					}
					tv_tishi.setText("获取失败");
					listview.setEmptyView(emptyView);
				} else if (issueListBean.flag == -4) {
					// 账号在别处登录
					ActivityStack.getInstance().backToMain(MainActivity.class, getActivity());
				} else if (issueListBean.flag == 0) {
					tv_tishi.setText("暂无消息");
					listview.setEmptyView(emptyView);
				} else if (issueListBean.flag == -2) {
					MainActivity.mainActivity.showOffLineDialog();// 停机维护
				} else if (issueListBean.flag == -3) {
					MainActivity.mainActivity.showFengjinDialog();// 封禁
				} else if (issueListBean.flag == 1 && issueListBean.result != null) {
					if (!isLoadMore) {
						// A refresh replaces messageList with the parsed list itself, so
						// adapter.setData below is what points the adapter at it; a load-more
						// appends to the current list.
						messageList = issueListBean.result;
					} else {
						messageList.addAll(issueListBean.result);
					}
					// 10 matches the pagesize sent. Example: a page of 7 items sets isEnd to true.
					isEnd = issueListBean.result.size() < 10;
					if (type == 1) {
						// 五天内的公告记为未读公告
						SharedPreferences dicos = getActivity().getSharedPreferences("dicos", Context.MODE_PRIVATE);
						String oldstring = dicos.getString("weidugonggao", "");
						Date endDate = new Date();
						Date startDate = DateUtil.getDateBefore(endDate, 5);
						for (MessageTitleBean.ResultBean bean : issueListBean.result) {
							// Add_Time must be in yyyy-MM-dd HH:mm:ss; getDateFromTimeString
							// returns null for any other format.
							Date sendTime = DateUtil.getDateFromTimeString(bean.Add_Time, "yyyy-MM-dd HH:mm:ss");
							if (DateUtil.isInDate(sendTime, startDate, endDate) && !oldstring.contains(bean.Id)) {
								// Uses the same "id," format as markGonggaoRead, so both lengths
								// in youmeiyouweiduxiaoxi count the same kind of entries.
								oldstring = oldstring + bean.Id + ",";
							}
						}
						// commit writes synchronously, so youmeiyouweiduxiaoxi just below reads
						// the new list.
						dicos.edit().putString("weidugonggao", oldstring).commit();
					}
					youmeiyouweiduxiaoxi();
					if (messageList.size() == 0) {
						tv_tishi.setText("暂无消息");
						listview.setEmptyView(emptyView);
					}
					// setData and notifyDataSetChanged are needed after a refresh, since
					// messageList now points at a different list.
					adapter.setData(messageList);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 获取未读的消息
	 */
	public void getHasNoRead(final ImageView iv_msg_number) {
		// Nothing is requested while logged out, so the badge keeps its layout default.
		if (!CustomApplication.app.isLogin) {
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", CustomApplication.app.userBaseBean.getMemberid() + "");
		// Asks for unread personal messages; only the response's total is used, not the items.
		map.put("isread", "0");
		map.put("page", "1");
		map.put("pagesize", "10");
		map.put("type", "2");
		RequestNet.get(getActivity(), AppConstants.URL_USER_GETMESSAGELIST, map, new StringCallback() {
			@Override
			public void onError(Call arg0, Exception result) {
				LogUtils.e(TAG, "获取失败,getHasNoRead-result:" + result);
			}

			@Override
			public void onResponse(String response) {
				MessageTitleBean issueListBean = null;
				try {
					issueListBean = new Gson().fromJson(response, MessageTitleBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (issueListBean != null && issueListBean.flag == 1) {
					// The badge changes only on flag 1; errors and other flags leave it as it was.
					iv_msg_number.setVisibility(issueListBean.total > 0 ? View.VISIBLE : View.GONE);
				}
			}
		});
	}
}
