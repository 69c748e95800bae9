/*
 * Serves the home tab: it shows a banner carousel loaded from the server, shows the
 * registered-user and earnings figures, and sends taps on game tiles either to a lobby screen
 * (only when logged in) or to a rules page. onCreateView inflates the layout and init wires the
 * views. Each successful banner response replaces pic_ids, and initDotsAndMakeStart rebuilds the
 * dots and schedules a repeating task. That task runs on a Timer thread and posts to the handler,
 * which turns the pager. onResume refetches the figures and banners, and onDestroy stops the timer
 * so late responses cannot restart the carousel.
 */
package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.AdvViewPagerAdapter;
import com.bririvan.yalebao.base.ActivityStack;
import com.bririvan.yalebao.base.BaseFragment;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.AvdBaseModel;
import com.bririvan.yalebao.model.AvdModel;
import com.bririvan.yalebao.model.NumberModel;
import com.bririvan.yalebao.model.RoomListBaseBean;
import com.bririvan.yalebao.model.RoomListBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

@SuppressLint("NewApi")
public class IndexFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onCreate to the instance being created, so it holds the most recently created
	 * IndexFragment.
	 */
	public static IndexFragment fragment;
	public static String bjStr = "";
	public static String canStr = "";
	private View contentView;
	private LinearLayout layout_dots;
	private RelativeLayout lin_canda_28, lin_paking_28, lin_feiting, rl_pkten;
	private LinearLayout lin_ssc;

	private WindowManager wm;

	private TextView tv_earn_money_index;
	private TextView tv_register_people_count;
	private TextView tv_zhuanqian_percent;

	private AdvViewPagerAdapter pagerAdapter;
	public ArrayList<AvdBaseModel> pic_ids;
	private ArrayList<ImageView> dot_view;
	private ViewPager viewPager;
	private View v;
	private String TAG = "IndexFragment";

	private int currentItem = 0;
	private boolean isRunning = true;

	private ImageView img, img_scroll_left, img_scroll_right, img_wanfa_paking,
			img_wanfa_canada, img_wanfa_pkten, img_wanfa_feiting, img_wanfa_ssc;

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates the fragment. The size check prevents a modulo by zero. The modulo wraps the pager:
	 * with 3 banners, item 2 becomes (2+1)%3 = 0, the first banner.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (viewPager != null && pic_ids != null
					&& pic_ids.size() != 0) {
				currentItem = (viewPager.getCurrentItem() + 1) % pic_ids.size();
				viewPager.setCurrentItem(currentItem);
			}
			LogUtils.i(TAG, "currentItem:" + currentItem);
		};
	};

	/**
	 * Filled only by getParent0RoomListInfo when a room title matches. onClick only logs them.
	 */
	String pakingRoomId, canadaRoomId, pakingLotteryId, canadaLotteryId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = this;
	}

	private AdvTimerTask timerTask;

	/**
	 * One Timer per fragment instance. onDestroy cancels it and sets it to null, and
	 * initDotsAndMakeStart treats null as the signal to schedule nothing.
	 */
	private Timer timer = new Timer();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_index, null);
		v = contentView.findViewById(R.id.layout);
		// Once a layout pass gives the view a nonzero height, its measured size is copied into its
		// layout params so later passes keep that size. The listener then removes itself so it
		// runs once. While the height is still 0 it stays registered and retries on the next pass.
		v.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (v.getHeight() > 0) {
							// 布局完成后，固定视图的宽高
							v.getLayoutParams().width = v.getWidth();
							v.getLayoutParams().height = v.getHeight();
							v.setLayoutParams(v.getLayoutParams());
							v.requestLayout();
							v.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}
					}

				});
		// init must run first, because the banner callback uses pagerAdapter, dot_view and
		// layout_dots, which init creates.
		init();
		getBanners();

		return contentView;
	}

	/**
	 * 初始化控件及监听事件
	 */
	private void init() {
		pic_ids = new ArrayList<AvdBaseModel>();
		dot_view = new ArrayList<ImageView>();
		layout_dots = (LinearLayout) contentView.findViewById(R.id.layout_dots);
		viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
		// The adapter survives a rebuilt view, so it is handed the new empty list here and
		// the next successful banner response hands it the loaded one.
		if (pagerAdapter == null) {
			pagerAdapter = new AdvViewPagerAdapter(pic_ids, getActivity());
		} else {
			pagerAdapter.pic_ids = pic_ids;
		}
		viewPager.setAdapter(pagerAdapter);
		// oldPosition remembers which dot is highlighted, so each selection resets that dot and
		// highlights the new one. Indices line up only because initDotsAndMakeStart adds one dot
		// per banner. Once isRunning is false, dots are no longer updated.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int oldPosition = 0;

			@Override
			public void onPageSelected(int arg0) {
				if (isRunning) {
					dot_view.get(oldPosition).setImageResource(
							R.drawable.img_zf_danxuan_n);
					dot_view.get(arg0).setImageResource(
							R.drawable.img_zf_danxuan_p);
					oldPosition = arg0;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				LogUtils.d("onPageScrollStateChanged", "arg0:" + arg0);
			}
		});

		// 赚钱多少，及注册人数，赚钱的百分率初始化
		tv_earn_money_index = (TextView) contentView
				.findViewById(R.id.tv_earn_money);
		tv_register_people_count = (TextView) contentView
				.findViewById(R.id.tv_register_people_count);
		tv_zhuanqian_percent = (TextView) contentView
				.findViewById(R.id.tv_zhuanqian_percent);
		tv_zhuanqian_percent.setTextColor(getResources().getColor(
				R.color.ylb_text_color_orange));
		// 点击事件
		lin_paking_28 = (RelativeLayout) contentView
				.findViewById(R.id.lin_paking_28);
		lin_canda_28 = (RelativeLayout) contentView
				.findViewById(R.id.lin_canda_28);
		rl_pkten = (RelativeLayout) contentView.findViewById(R.id.rl_pkten);
		lin_feiting =(RelativeLayout) contentView.findViewById(R.id.lin_feiting);
		lin_ssc = (LinearLayout) contentView.findViewById(R.id.lin_ssc);
		img_wanfa_ssc = (ImageView) contentView.findViewById(R.id.img_wanfa_ssc);
		// Sizes a half-screen tile from the bitmap's aspect ratio. On a 1080-pixel-wide screen
		// with a 400x300 bitmap, width = 540 - 10 = 530 and height = 530*300/400 = 397, because
		// integer division drops the .5.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_beijing28);
		int bWidth = bitmap.getWidth();
		int bHeight = bitmap.getHeight();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = (dm.widthPixels / 2) - 10;
		int height = (width * bHeight) / bWidth;

		img_wanfa_paking = (ImageView) contentView
				.findViewById(R.id.img_wanfa_paking);
		img_wanfa_canada = (ImageView) contentView
				.findViewById(R.id.img_wanfa_canada);
		img_wanfa_pkten =(ImageView) contentView
				.findViewById(R.id.img_wanfa_pkten);
		img_wanfa_feiting=(ImageView) contentView
				.findViewById(R.id.img_wanfa_feiting);
		lin_paking_28.setOnClickListener(this);
		lin_canda_28.setOnClickListener(this);
		rl_pkten.setOnClickListener(this);
		lin_feiting.setOnClickListener(this);
		lin_ssc.setOnClickListener(this);
		img_wanfa_paking.setOnClickListener(this);
		img_wanfa_canada.setOnClickListener(this);
		img_wanfa_pkten.setOnClickListener(this);
		img_wanfa_feiting.setOnClickListener(this);
		img_wanfa_ssc.setOnClickListener(this);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the tab resumes, so the figures and banners are requested again every
		// time it becomes visible.
		getDatasFromServer();
	}

	public void getDatasFromServer() {
		getNumberInfo();
		getBanners();
	}

	@Override
	public void onClick(View v) {
		// Each tile that opens a lobby first checks CustomApplication.app.isLogin and shows
		// MainActivity's login popup instead when it is false. Each rules image opens
		// WanfaHtmlActivity with an instructionType equal to the lotteryid its matching tile
		// sends: 1, 3, 4, 7 and 6.
		switch (v.getId()) {
		case R.id.lin_paking_28:
			if (!CustomApplication.app.isLogin) {
				MainActivity.mainActivity.showLoginPop();
			} else {
				Intent intentPaking = new Intent(getActivity(),
						DaTingActivity.class);
				intentPaking.putExtra("parentid", "1");
				intentPaking.putExtra("lotteryid", "1");
				startActivity(intentPaking);
			}

			break;
		case R.id.img_wanfa_paking:
			Intent intent1 = new Intent(getActivity(), WanfaHtmlActivity.class);
			intent1.putExtra("instructionType", "1");
			startActivity(intent1);
			break;
		case R.id.lin_canda_28:
			if (!CustomApplication.app.isLogin) {
				MainActivity.mainActivity.showLoginPop();
			} else {
				Intent intentCanada = new Intent(getActivity(),
						DaTingActivity.class);
				intentCanada.putExtra("parentid", "34");
				intentCanada.putExtra("lotteryid", "3");
				LogUtils.i(TAG, "canadaRoomId:" + canadaRoomId);
				LogUtils.i(TAG, "canadaLotteryId:" + canadaLotteryId);
				startActivity(intentCanada);
			}

			break;
		case R.id.img_wanfa_canada:
			Intent intent2 = new Intent(getActivity(), WanfaHtmlActivity.class);
			intent2.putExtra("instructionType", "3");
			startActivity(intent2);
			break;
		case R.id.rl_pkten:
			if (!CustomApplication.app.isLogin) {
				MainActivity.mainActivity.showLoginPop();
			} else {
				Intent intentpkten = new Intent(getActivity(),
						pktenDaTingActivity.class);
				intentpkten.putExtra("parentid", "50");
				intentpkten.putExtra("lotteryid", "4");
				LogUtils.i(TAG, "canadaRoomId:" + canadaRoomId);
				LogUtils.i(TAG, "canadaLotteryId:" + canadaLotteryId);
				startActivity(intentpkten);
			}

			break;
		case R.id.img_wanfa_pkten:
			Intent intent5 = new Intent(getActivity(), WanfaHtmlActivity.class);
			intent5.putExtra("instructionType", "4");
			startActivity(intent5);
			break;
		case R.id.lin_feiting:
			if (!CustomApplication.app.isLogin) {
				MainActivity.mainActivity.showLoginPop();
			} else {
				Intent intentft = new Intent(getActivity(),
						FeitingDaTingActivity.class);
				intentft.putExtra("parentid", "98");
				intentft.putExtra("lotteryid", "7");
				LogUtils.i(TAG, "canadaRoomId:" + canadaRoomId);
				LogUtils.i(TAG, "canadaLotteryId:" + canadaLotteryId);
				startActivity(intentft);
			}

			break;
		case R.id.img_wanfa_feiting:
			Intent intent6 = new Intent(getActivity(), WanfaHtmlActivity.class);
			intent6.putExtra("instructionType", "7");
			startActivity(intent6);
			break;
		case R.id.lin_ssc:
			if (!CustomApplication.app.isLogin) {
				MainActivity.mainActivity.showLoginPop();
			} else {
				Intent intentssc = new Intent(getActivity(),
						SscDaTingActivity.class);
				intentssc.putExtra("parentid", "82");
				intentssc.putExtra("lotteryid", "6");
				LogUtils.i(TAG, "canadaRoomId:" + canadaRoomId);
				LogUtils.i(TAG, "canadaLotteryId:" + canadaLotteryId);
				startActivity(intentssc);
			}

			break;
		case R.id.img_wanfa_ssc:
			Intent intent7 = new Intent(getActivity(), WanfaHtmlActivity.class);
			intent7.putExtra("instructionType", "6");
			startActivity(intent7);
			break;
		}
	}

	/**
	 * Runs on the Timer's background thread, so it only posts an empty message. The page change
	 * itself happens in the handler.
	 */
	class AdvTimerTask extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}

	// 获取广告
	private void getBanners() {
		// Asks the ad list endpoint for type 1 with num 10.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Type", "1");
		map.put("num", "10");

		RequestNet.get(getActivity(), AppConstants.URL_GET_AD_LIST, map,
				new StringCallback() {

					@Override
					public void onResponse(String jsonString) {
						LogUtils.d(TAG, "result:" + jsonString);
						Gson gson = new Gson();
						AvdModel avdModelBean = null;
						try {
							avdModelBean = gson.fromJson(jsonString,
									AvdModel.class);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// A null result means the text could not be parsed into AvdModel. The
						// error is logged and nothing on screen changes.
						if (avdModelBean == null) {
							LogUtils.e(TAG, "获取失败");
							return;
						}
						// Flag -4 returns to MainActivity, 0 shows the server message, -2 and -3
						// show MainActivity's dialogs, and 1 replaces the banner list and restarts
						// the carousel. Any other flag is ignored.
						if (avdModelBean.getFlag() == -4) {
							ActivityStack.getInstance().backToMain(
									MainActivity.class, getActivity());
						} else if (avdModelBean.getFlag() == 0) {
							UiUtil.showToast(getActivity(),
									""+avdModelBean.getMsg());
						} else if (avdModelBean.getFlag() == -2) {
							MainActivity.mainActivity.showOffLineDialog();
						} else if (avdModelBean.getFlag() == -3) {
							MainActivity.mainActivity.showFengjinDialog();
						} else if (avdModelBean.getFlag() == 1) {
							pic_ids = avdModelBean.getResult();
							initDotsAndMakeStart();
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,获取banner:" + e);
					}

				});
	}

	/**
	 * 根据图片数量设置 通知适配器
	 */
	private void initDotsAndMakeStart() {
		// timer is null after onDestroy and getActivity() is null when the fragment is detached,
		// so a response arriving afterwards does nothing. An empty or null list also leaves the
		// current dots and task as they are.
		if (timer == null || getActivity() == null) {
			return;
		}
		if (pic_ids != null && pic_ids.size() > 0) {
			// Cancels the previous task before scheduling a new one, so only one task turns the
			// pager. Without this, every banner response would add another task and pages would
			// advance more than once per period.
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			if (layout_dots != null) {
				layout_dots.removeAllViews();
			}
			if (dot_view != null && dot_view.size() != 0) {
				dot_view.clear();
			}
			// Adds one unselected dot per banner, matching pager positions to dot_view indices for
			// the page listener.
			for (int i = 0; i < pic_ids.size(); i++) {
				ImageView dot = new ImageView(getActivity());
				dot.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_zf_danxuan_n));
				dot_view.add(dot);
				layout_dots.addView(dot);
			}
			pagerAdapter.pic_ids = pic_ids;
			pagerAdapter.notifyDataSetChanged();
			timerTask = new AdvTimerTask();
			// Runs immediately and then every 4000 ms at a fixed rate. The first run therefore
			// advances the pager by one page as soon as banners load.
			timer.scheduleAtFixedRate(timerTask, 0, 4000);
		}
	}

	// 获取注册人数和赚钱率
	private void getNumberInfo() {
		// Sends an empty parameter map; the config endpoint is called without arguments.
		HashMap<String, String> map = new HashMap<String, String>();
		LogUtils.i(TAG, "getNumberInfo()-Url:" + AppConstants.URL_GET_CONFIG);
		RequestNet.get(getActivity(), AppConstants.URL_GET_CONFIG, map,
				new StringCallback() {

					@Override
					public void onResponse(String jsonString) {
						LogUtils.d(TAG, "result:" + jsonString);
						// A null or empty body is ignored silently, without a log or a toast.
						if (jsonString == null || "".equals(jsonString)) {

						} else {
							Gson gson = new Gson();
							NumberModel numModel = null;
							try {
								numModel = gson.fromJson(jsonString,
										NumberModel.class);
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (numModel == null) {
								LogUtils.e(TAG, "获取失败");
								return;
							}
							// Unlike the banner request, only -4, 1 and -2 are handled specially
							// here; every other flag, including 0 and -3, shows the server message
							// as a toast.
							if (numModel.getFlag() == -4) {
								ActivityStack.getInstance().backToMain(
										MainActivity.class, getActivity());
							} else if (numModel.getFlag() == 1) {
								int reg_num = numModel.getReg_num();
								double earn_total = numModel.getEarn_total();
								double earn_rate = numModel.getEarn_rate();
								// The three text views are looked up again from contentView before
								// their text is set.
								tv_earn_money_index = (TextView) contentView
										.findViewById(R.id.tv_earn_money_index);
								tv_register_people_count = (TextView) contentView
										.findViewById(R.id.tv_register_people_count);
								tv_zhuanqian_percent = (TextView) contentView
										.findViewById(R.id.tv_zhuanqian_percent);
								// The int casts truncate rather than round. An earn_total of
								// 1234.9 shows as 1234, and an earn_rate of 0.876 shows as 87,
								// with no percent sign added.
								tv_earn_money_index.setText((int) earn_total
										+ "元宝");
								tv_register_people_count.setText(reg_num + "人");
								tv_zhuanqian_percent.setText(""
										+ (int) (earn_rate * 100));
							} else if (numModel.getFlag() == -2) {
								MainActivity.mainActivity.showOffLineDialog();
							} else {
								UiUtil.showToast(getActivity(), ""+numModel.getMsg());
							}
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						Log.e(TAG, "获取失败,获取首页注册人数 赚钱率:" + e);
					}

				});
	}

	private void getParent0RoomListInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Requests the room list with parent and lottery both set to 0.
		map.put("parentID", "0");
		map.put("lottery_id", "0");
		LogUtils.i(TAG,
				"getParent0RoomListInfo()-Url:"
						+ AppConstants.URL_GET_ROOMBYPARENTID);
		RequestNet.get(getActivity(), AppConstants.URL_GET_ROOMBYPARENTID, map,
				new StringCallback() {

					@Override
					public void onResponse(String jsonString) {
						LogUtils.d(TAG, "result:" + jsonString);
						Gson gson = new Gson();
						RoomListBean roomListBean = null;
						try {
							roomListBean = gson.fromJson(jsonString,
									RoomListBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (roomListBean == null) {
							LogUtils.e(TAG, "获取失败");
							return;
						}
						if (roomListBean.getFlag() == -4) {
							ActivityStack.getInstance().backToMain(
									MainActivity.class, getActivity());
						} else if (roomListBean.getFlag() == 1) {
							ArrayList<RoomListBaseBean> result = roomListBean
									.getResult();
							if (result != null && result.size() > 0) {
								// Null entries are skipped. When one of the two titles appears
								// more than once, the later entry's ids overwrite the earlier
								// ones. Ids are stored as strings by concatenating them with an
								// empty string.
								for (int i = 0; i < result.size(); i++) {
									RoomListBaseBean roomListBaseBean = result
											.get(i);
									if (roomListBaseBean != null) {
										String titile = roomListBaseBean
												.getTitle();
										roomListBaseBean.getOnline_num();
										int roomid = roomListBaseBean.getId();
										int lotteryid = roomListBaseBean
												.getLottery_id();
										if ("北京快乐28".equals(titile)) {
											pakingRoomId = roomid + "";
											pakingLotteryId = lotteryid + "";
										}
										if ("加拿大28".equals(titile)) {
											canadaRoomId = roomid + "";
											canadaLotteryId = lotteryid + "";
										}
									}
								}
							}
						} else if (roomListBean.getFlag() == -2) {
							// Flag -2 shows the offline dialog, and any flag other than -4, 1 and
							// -2 shows the server message as a toast.
							MainActivity.mainActivity.showOffLineDialog();
						} else {
							UiUtil.showToast(getActivity(),
									""+roomListBean.getMsg());
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getParent1RoomListInfo-result:"
								+ e);
					}

				});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// isRunning false stops dot updates in the page listener. Cancelling the Timer ends its
		// thread and every scheduled task. Setting it to null makes initDotsAndMakeStart return
		// early for responses still in flight.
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
}
