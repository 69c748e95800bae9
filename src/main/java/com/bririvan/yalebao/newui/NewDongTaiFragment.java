package com.bririvan.yalebao.newui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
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
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.AvdBaseModel;
import com.bririvan.yalebao.model.AvdModel;
import com.bririvan.yalebao.model.MessageTitleBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.NoDoubleClickUtils;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

@SuppressLint("NewApi")
public class NewDongTaiFragment<E> extends BaseFragment implements
		View.OnClickListener {
	public static NewDongTaiFragment fragment;
	private String TAG = "-DongTaiFragment-";
	private NewMainActivity mainActivity;
	private View contentView;
	private TextView tv_tongzhi;
	public ImageView img_gonggao_msg;
	private TextView tv_mymsg;
	private ImageView view_tongzhi_xian;
	private ImageView view_mymsg_xian;
	private Resources resources = null;
	// --------------------------------内容
	private LinearLayout layout_dots;
	private ViewPager viewPager;
	private LinearLayout ll_tongzhi;
	private LinearLayout ll_mymsg;
	// 轮播
	private NewViewPagerAdapter pagerAdapter;
	private int currentItem = 0;
	private ArrayList<ImageView> dot_view;
	private ArrayList<AvdBaseModel> pic_ids;
	private boolean isRunning = true;// 是否在自动轮转
	private TimerTask timerTask;// 轮播任务
	private boolean isEnd = false; // 加载更多
	private Timer timer = new Timer();
	// 刷新：
	private PullToRefreshListView listview;// 获取消息列表
	private ArrayList<MessageTitleBean.ResultBean> messageList;
	DongTaiMessageListViewAdapter adapter;
	private int page = 1;
	private View emptyView;
	private TextView tv_tishi;
	private boolean IsMy;// 是否是我的消息
	private boolean isgonggao;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (viewPager != null && pic_ids != null && pic_ids.size() != 0) {
				currentItem = (viewPager.getCurrentItem() + 1) % pic_ids.size();
				viewPager.setCurrentItem(currentItem);
			}
			LogUtils.i(TAG, "currentItem:" + currentItem);
		}
	};

	int mStrTitle[] = { R.string.new_title0, R.string.new_title1,
			R.string.new_title2, R.string.new_title3, R.string.new_title4,
			R.string.new_title5, R.string.new_title6, R.string.new_title7,
			R.string.new_title8, R.string.new_title9 };
	int mStrContent[] = { R.string.new_gonglue0, R.string.new_gonglue1,
			R.string.new_gonglue2, R.string.new_gonglue3, R.string.new_gonglue4,
			R.string.new_gonglue5, R.string.new_gonglue6, R.string.new_gonglue7,
			R.string.new_gonglue8, R.string.new_gonglue9 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.newui_fragment_dongtai, null);
		initData();
		init();
		getBanners2();
		return contentView;
	}

	private void initData() {
		messageList = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			MessageTitleBean.ResultBean resultBean = new MessageTitleBean.ResultBean();
			resultBean.Title = getResources().getString(mStrTitle[i]);
			resultBean.Message = getResources().getString(mStrContent[i]);
			resultBean.Add_Time = "2016-11-19 11:12:50";
			messageList.add(resultBean);
		}
	}

	public void getDataFromServer() {
		if (IsMy && CustomApplication.app.isLogin) {
			// 我的消息
			getMessageTitle(false, 2);
		} else {
			// 系统公告
			getMessageTitle(false, 1);
		}
		getHasNoRead(img_xiaoxitixing);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initRefresh() {
		listview.setMode(PullToRefreshBase.Mode.DISABLED); // 不能刷新和加载更多
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				listview.onRefreshComplete();

				if (listview.isHeaderShown()) {
					LogUtils.e(TAG, "mPullRefreshListView刷新");
					page = 1;
				} else {
					LogUtils.e(TAG, "mPullRefreshListView加载");
					page++;
				}
				listview.onRefreshComplete();
			}
		});
	}

	/**
	 * 初始化我的消息 和 通知的颜色
	 * 
	 * @param isMy
	 */
	private void setBtnColor(boolean isMy) {
		if (isMy) {
			// 字体颜色
			tv_mymsg.setTextColor(fragment.getResources().getColor(
					R.color.popwindow_jine));

			tv_tongzhi.setTextColor(fragment.getResources().getColor(
					R.color.Dongtai_moren));
			// 小线状态
			view_mymsg_xian.setBackgroundColor(fragment.getResources().getColor(
					R.color.Dongtai_fenge));
			view_tongzhi_xian.setBackgroundColor(fragment.getResources().getColor(
					R.color.min_grey));
		} else {
			// 字体颜色
			tv_tongzhi.setTextColor(fragment.getResources().getColor(
					R.color.popwindow_jine));
			tv_mymsg.setTextColor(fragment.getResources().getColor(
					R.color.Dongtai_moren));
			// 小线状态
			view_mymsg_xian.setBackgroundColor(fragment.getResources().getColor(
					R.color.min_grey));
			view_tongzhi_xian.setBackgroundColor(fragment.getResources().getColor(
					R.color.Dongtai_fenge));
		}
	}

	private String MsgType = "tongzhi";/* 记录目前信息的状态 ，tongzhi/mymsg */

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_tongzhi:
			MsgType = "tongzhi";
			page = 1;// page是从第一页开始
			IsMy = false;
			setBtnColor(IsMy);
			getMessageTitle(false, 1);
			break;
		case R.id.ll_mymsg:
			MsgType = "mymsg";
			page = 1;// page是从第一页开始
			IsMy = true;
			setBtnColor(IsMy);
			getMessageTitle(false, 2);
			youmeiyouweiduxiaoxi();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRunning = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	private ImageView img_xiaoxitixing;

	private void init() {
		pic_ids = new ArrayList<AvdBaseModel>();
		dot_view = new ArrayList<ImageView>();

		// 数据
		if (NewIndexFragment.fragment.pic_ids != null
				&& NewIndexFragment.fragment.pic_ids.size() != 0) {
			pic_ids = NewIndexFragment.fragment.pic_ids;
		}

		layout_dots = (LinearLayout) contentView.findViewById(R.id.layout_dots);

		ll_tongzhi = (LinearLayout) contentView.findViewById(R.id.ll_tongzhi);
		ll_mymsg = (LinearLayout) contentView.findViewById(R.id.ll_mymsg);
		ll_tongzhi.setOnClickListener(fragment);
		ll_mymsg.setOnClickListener(fragment);
		tv_tongzhi = (TextView) contentView.findViewById(R.id.tv_tongzhi);
		tv_mymsg = (TextView) contentView.findViewById(R.id.tv_mymsg);
		view_tongzhi_xian = (ImageView) contentView
				.findViewById(R.id.view_tongzhi_xian);
		view_mymsg_xian = (ImageView) contentView
				.findViewById(R.id.view_mymsg_xian);
		img_xiaoxitixing = (ImageView) contentView
				.findViewById(R.id.img_xiaoxitixing);
		// 初始化
		view_tongzhi_xian.setBackgroundColor(fragment.getResources().getColor(
				R.color.Dongtai_fenge));
		img_gonggao_msg = (ImageView) contentView
				.findViewById(R.id.img_gonggao_msg);
		// 图片轮播
		viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
		if (pagerAdapter == null) {
			pagerAdapter = new NewViewPagerAdapter(pic_ids, getActivity());
			pagerAdapter.notifyDataSetChanged();
		}
		viewPager.setAdapter(pagerAdapter);
		initDotsAndMakeStart();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (!isRunning) {
					return;
				}

				LogUtils.i(TAG, "position:" + position);
				dot_view.get(oldPosition).setImageDrawable(
						getActivity().getResources().getDrawable(
								R.drawable.img_zf_danxuan_n));

				dot_view.get(position).setImageDrawable(
						getActivity().getResources().getDrawable(
								R.drawable.img_zf_danxuan_p));
				oldPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				LogUtils.d("onPageScrollStateChanged", "arg0:" + arg0);
			}
		});

		// 消息列表
		listview = (PullToRefreshListView) contentView
				.findViewById(R.id.pull_refresh_list);
		if (adapter == null) {
			adapter = new DongTaiMessageListViewAdapter(messageList,
					getActivity());
			// 保证重新获取
			adapter.setData(messageList);
			adapter.notifyDataSetChanged();
		}
		listview.setAdapter(adapter);
		emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_empty_view, null);
		tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("获取中...");
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				try {
					if (!NoDoubleClickUtils.isDoubleClick())// 防止快速点击
					{
						// 列表带下拉头部，位置减一
						int position = index - 1;
						Intent intent = new Intent(
								getActivity(),
								NewGonglueActivity.class);
						MessageTitleBean.ResultBean bean = messageList
								.get(position);

						if ("tongzhi".equals(MsgType)) {
							intent.putExtra("MsgType", "tongzhi");
						} else {
							intent.putExtra("MsgType", "mymsg");
						}
						intent.putExtra("message", bean);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// 刷新
		initRefresh();
	}
	public void youmeiyouweiduxiaoxi(){
		
		SharedPreferences tor = getActivity().getSharedPreferences("date", Context.MODE_PRIVATE);
		String gonggao = tor.getString("gonggao", "");
		SharedPreferences dicos = getActivity().getSharedPreferences("dicos", Context.MODE_PRIVATE);
		String weidugonggao = dicos.getString("weidugonggao", "");
		int length = weidugonggao.length();
		if("".equals(gonggao)){
			img_gonggao_msg.setVisibility(View.VISIBLE);
		}else if(gonggao.length()<length){
			img_gonggao_msg.setVisibility(View.VISIBLE);
		}else{
			img_gonggao_msg.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 系统公告
	 */
	public void getMessageTitle(final boolean isLoadMore, final int type) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (IsMy && CustomApplication.app.isLogin) {
			map.put("memberid", CustomApplication.app.userBaseBean.memberid
					+ "");
		}
		map.put("isread", "-1");
		map.put("page", page + "");
		map.put("pagesize", "10");
		map.put("type", type + "");
		if (type == 1) {// 系统公告
			isgonggao = true;
		} else {// 我的消息
			isgonggao = false;
		}
		LogUtils.d(TAG, "URL:" + AppConstants.URL_USER_GETMESSAGELIST);
		NewMainActivity.mainActivity.showLoadingDialog();
		RequestNet.get(getActivity(),
				AppConstants.URL_USER_GETMESSAGELIST, map, new StringCallback() {
					@Override
					public void onError(Call arg0, Exception result) {
						NewMainActivity.mainActivity.dismissLoadingDialog();
						listview.onRefreshComplete();
						LogUtils.e(TAG, "获取失败,getMessageTitle-result:" + result);
						if (messageList != null) {
							messageList.clear();
						}
						try {
							tv_tishi.setText("获取失败");
							listview.setEmptyView(emptyView);
						} catch (Exception e) {
						}
					}

					@Override
					public void onResponse(String response) {
						NewMainActivity.mainActivity.dismissLoadingDialog();
						listview.onRefreshComplete();
						if (response != null && !"".equals(response) ) {
							Gson gson = new Gson();
							MessageTitleBean issueListBean = null;
							try {
								issueListBean = gson.fromJson(response,
										MessageTitleBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (issueListBean == null) {
								LogUtils.e(TAG, "getMessageTitle == null，获取失败");
								tv_tishi.setText("获取失败");
								listview.setEmptyView(emptyView);
							} else if (issueListBean.flag == -4) {
								// 账号在别处登录
								ActivityStack.getInstance().backToMain(
										NewMainActivity.class,getActivity());
							} else if (issueListBean.flag == 0) {
								tv_tishi.setText("暂无消息");
								listview.setEmptyView(emptyView);
							} else if (issueListBean.flag == -2) {
								NewMainActivity.mainActivity
										.showOffLineDialog();// 停机维护
							} else if (issueListBean.flag == -3) {
								NewMainActivity.mainActivity.showFengjinDialog();// 封禁
							} else if (issueListBean.flag == 1) {
								youmeiyouweiduxiaoxi();
								LogUtils.e(TAG, "issueListBean.result == 1");
								if (issueListBean.result != null) {
									if (!isLoadMore) {
										if (messageList != null) {
											messageList.clear();
										}
										messageList = issueListBean.result;
									} else if (issueListBean.result != null
											&& messageList != null
											&& issueListBean.result.size() > 0) {
										messageList.addAll(issueListBean.result);

										if (issueListBean.result.size() < 10) {
											isEnd = true;
										} else {
											isEnd = false;
										}
									}
									// sp
									for (int i = 0; i < messageList.size(); i++) {
										LogUtils.e(TAG, "id"
												+ messageList.get(i).Id);
										if (isgonggao) {// 系统公告
											// 当前时间前五天记录为红点点的情况
											Date endDate = new Date();
											Date startDate = DateUtil
													.getDateBefore(endDate, 5);

											Date sendTime = DateUtil
													.getDateFromTimeString(
															messageList.get(i).Add_Time,
															"yyyy-MM-dd HH:mm:ss");// 系统公告的时间
											boolean isInDate = DateUtil
													.isInDate(sendTime,
															startDate, endDate);// 当前时间-5天
																					// 与当前时间
											if (isInDate) {
												SharedPreferences sharedPreferences = getActivity()
														.getSharedPreferences(
																"dicos",
																Context.MODE_PRIVATE);
												SharedPreferences.Editor edit = sharedPreferences
														.edit();
												String oldstring = sharedPreferences
														.getString(
																"weidugonggao",
																"");
												String id = messageList.get(i).Id;
												if (!oldstring.contains(id)) {
													id = oldstring + id + ",";
													edit.putString(
															"weidugonggao", id);
													edit.commit();
												}
											}
										} else if (!isgonggao) {// 我的消息
											SharedPreferences sharedPreferences = getActivity()
													.getSharedPreferences(
															"myself",
															Context.MODE_PRIVATE);
											SharedPreferences.Editor edit = sharedPreferences
													.edit();
											String oldstring = sharedPreferences
													.getString("myselfmsg", "");
											String id = messageList.get(i).Id;
											if (!oldstring.contains(id)) {
												id = oldstring + id + ",";
												edit.putString("myselfmsg", id);
												edit.commit();
											}
										}
									}

									if (messageList.size() == 0) {
										try {
											tv_tishi.setText("暂无消息");
											listview.setEmptyView(emptyView);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									if (adapter != null) {
										adapter.setData(messageList);
										adapter.notifyDataSetChanged();
									}
								} else {
									LogUtils.e(TAG, "issueListBean.result == null");
									tv_tishi.setText("暂无消息");
									listview.setEmptyView(emptyView);
								}
							}
						} else {
							LogUtils.e(TAG, "result:" + response);
							tv_tishi.setText("获取失败");
							listview.setEmptyView(emptyView);
						}
					}
				});
	}

	private int memberid;

	/**
	 * 获取未读的消息
	 */
	public void getHasNoRead(final ImageView iv_msg_number) {
		if (CustomApplication.app.isLogin) {

			HashMap<String, String> map = new HashMap<String, String>();

			map.put("memberid",
					CustomApplication.app.userBaseBean.getMemberid() + "");

			map.put("isread", "0");
			map.put("page", "1");
			map.put("pagesize", "10");
			map.put("type", "2");
			LogUtils.d(TAG, "URL:" + AppConstants.URL_USER_GETMESSAGELIST
					+ ",memberid=" + memberid);
			RequestNet.get(getActivity(),
					AppConstants.URL_USER_GETMESSAGELIST, map,
					new StringCallback() {
						@Override
						public void onError(Call arg0, Exception result) {
							LogUtils.e(TAG, "获取失败,getMessageTitle-result:" + result);
						}

						@Override
						public void onResponse(String response) {
							if (response != null && !"".equals(response)) {
								LogUtils.i(TAG, "服务器返回未读消息=" + response);
								Gson gson = new Gson();
								MessageTitleBean issueListBean = null;
								try {
									issueListBean = gson.fromJson(response,
											MessageTitleBean.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (issueListBean == null) {
									LogUtils.e(TAG, "getMessageTitle == null，获取失败");
								} else if (issueListBean.flag == -4) {
									// 账号在别处登录
									ActivityStack.getInstance().backToMain(
											NewMainActivity.class,
											getActivity());
								} else {
									System.out.println("获取flag="
											+ issueListBean.flag);
									if (issueListBean.flag == -2) {
										NewMainActivity.mainActivity
												.showOffLineDialog();// 停机维护
									} else if (issueListBean.flag == -3) {
										NewMainActivity.mainActivity
												.showFengjinDialog();// 封禁
									} else if (issueListBean.flag == 1) {
										// 获取未读信息的条数==================
										if (issueListBean.total > 0) {
											iv_msg_number
													.setVisibility(View.VISIBLE);
											LogUtils.e(TAG, "有未读消息="
													+ issueListBean.total);
										} else {
											iv_msg_number
													.setVisibility(View.GONE);
											LogUtils.e(TAG, "没有未读消息="
													+ issueListBean.total);
										}
									}
								}
							} else {
								LogUtils.e(TAG, "result:" + response);
							}
						}
					});
		}
	}

	/**
	 * 获取首页广告列表
	 */
	public void getBanners() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Type", "0");
		map.put("num", "4");
		RequestNet.get(getActivity(), AppConstants.URL_GET_AD_LIST, map,
				new StringCallback() {
					@Override
					public void onError(Call arg0, Exception result) {
						LogUtils.e(TAG, "获取失败,获取banner:" + result);
					}

					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "result:" + response);
						Gson gson = new Gson();
						AvdModel model = null;
						try {
							model = gson.fromJson(response, AvdModel.class);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (model == null) {
							LogUtils.e(TAG, "获取失败");
						} else if (model.getFlag() == -4) {
							// 账号在别处登录
							ActivityStack.getInstance().backToMain(
									NewMainActivity.class, getActivity());
						} else if (model.getFlag() == 0) {
							UiUtil.showToast(getActivity(), "" + model.getMsg());
						} else if (model.getFlag() == -2) {
							NewMainActivity.mainActivity.showOffLineDialog();// 停机维护
						} else if (model.getFlag() == -3) {
							NewMainActivity.mainActivity.showFengjinDialog();// 封禁
						} else if (model.getFlag() == 1) {
							pic_ids = model.getResult();
							initDotsAndMakeStart();
						}
					}
				});
	}

	private void getBanners2() {
		pic_ids.clear();
		int[] pics = { R.drawable.banner1, R.drawable.banner2,
				R.drawable.banner3, R.drawable.banner4 };
		for (int i = 0; i < pics.length; i++) {
			AvdBaseModel ad = new AvdBaseModel();
			ad.setId(i);
			pic_ids.add(ad);
		}
		initDotsAndMakeStart();
	}

	int oldPosition = 0;

	private void initDotsAndMakeStart() {
		if (pic_ids == null || pic_ids.size() <= 0) {
			return;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (layout_dots != null) {
			layout_dots.removeAllViews();
			layout_dots.setVisibility(View.GONE);
		}

		if (dot_view != null && dot_view.size() != 0) {
			dot_view.clear();
		}
		for (int i = 0; i < pic_ids.size(); i++) {
			ImageView dot = new ImageView(getActivity());
			dot.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.img_zf_danxuan_n));
			dot_view.add(dot);
			layout_dots.addView(dot);
			layout_dots.setVisibility(View.VISIBLE);
		}

		pagerAdapter.notifyDataSetChanged();

		timerTask = new AdvTimerTask();
		timer.scheduleAtFixedRate(timerTask, 0, 4 * 1000);
	}

	class AdvTimerTask extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}
}
