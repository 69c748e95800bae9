/*
 * Shows a pull-to-refresh list of sub-agent records filtered by year, month and agent level, with
 * the current year and month as defaults. Three popup pickers write the filter fields yearStr,
 * mmonth1 and cengji, and each pick triggers GetAgentProfitList. Every onResume and every pull
 * also triggers it. GetAgentProfitList sends those fields as a GET query, parses the JSON reply
 * with Gson and branches on its flag. On success it refills the shared result list, which the
 * adapter displays.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.bririvan.yalebao.adapter.GetAgentDailiListtAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.GetAgentUserListBean;
import com.bririvan.yalebao.model.GetAgentUserListBeanModel;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;

public class LookDownDailiActivity extends BaseActivity {
	/**
	 * Log tag passed to every LogUtils call in this class.
	 */
	private String TAG = "LookDownDailiActivity";
	/**
	 * Set to this activity in onCreate; every inflate, adapter, resource lookup and request in
	 * this class goes through it.
	 */
	private static Context context;

	private ImageView iv_title_right;
	private RelativeLayout rl_year, rl_daili_cengji, rl_month;
	private EditText et_daili_cengji, et_month, et_year;
	private ImageView img_xiala_year, img_xiala_month, img_xiala_cengji;
	private PullToRefreshListView mPullRefreshListView;
	private GetAgentDailiListtAdapter adapter;
	private View emptyView;
	private TextView tv_tishi;
	/**
	 * Owned jointly with the adapter, which receives this same instance; responses clear and
	 * refill it in place, then notify the adapter, so it must never be reassigned.
	 */
	private ArrayList<GetAgentUserListBeanModel> result = new ArrayList<>();
	private Calendar calendar;
	PopupWindow popupWindownian, popupWindowsyue, popupWindowscengji;
	/**
	 * nowMonth is 1-based because Calendar.MONTH counts from 0, e.g. March gives 2 + 1 = 3.
	 */
	private int mYear, nowMonth;
	/**
	 * Month sent to the server as an unpadded 1-based string such as "7"; onResume sets it from
	 * nowMonth and the month picker sets it from the row position.
	 */
	private String mmonth1;

	/**
	 * Level filter: null until the first onResume, then "全部" or one of "1" to "9" from the level
	 * picker.
	 */
	private String cengji;
	private int memberid;
	/**
	 * init overwrites this with the calendar year, so the request year matches the displayed year.
	 */
	private String yearStr = "2016";

	@TargetApi(19)
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before setTitle and init, since both look up views in this layout by id.
		setContentView(R.layout.activity_look_down_daili);
		// Registers with the application object; the back icon later passes this same activity to
		// finishActivity.
		CustomApplication.app.addActivity(this);
		context = this;
		// One Calendar snapshot taken at creation; the default year and month and the two
		// year-picker choices all come from it.
		calendar = Calendar.getInstance();
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "代理分红",
				0, View.GONE, View.GONE, 0, true);
		init();

	}

	/* 初始化控件 */
	private void init() {

		et_daili_cengji = (EditText) findViewById(R.id.et_daili_cengji);
		et_year = (EditText) findViewById(R.id.et_year);
		et_year.setText(calendar.get(Calendar.YEAR) + "年");
		// 请求的年份与显示的年份保持一致
		yearStr = calendar.get(Calendar.YEAR) + "";
		et_month = (EditText) findViewById(R.id.et_month);
		// TYPE_NULL keeps the soft keyboard from opening, so these fields only show values chosen
		// in the popups.
		et_month.setInputType(InputType.TYPE_NULL);
		nowMonth = calendar.get(Calendar.MONTH) + 1;
		// Zero-padding makes the default text match the picker rows: 7 shows "07 月", while 11
		// shows "11 月" unchanged.
		if (nowMonth < 10) {
			et_month.setText("0" + nowMonth + " 月");
		} else {
			et_month.setText(nowMonth + " 月");
		}

		et_year.setInputType(InputType.TYPE_NULL);
		et_daili_cengji.setInputType(InputType.TYPE_NULL);

		rl_year = (RelativeLayout) findViewById(R.id.rl_year);
		rl_year.setOnClickListener(onClickListener);

		rl_daili_cengji = (RelativeLayout) findViewById(R.id.rl_daili_cengji);
		rl_daili_cengji.setOnClickListener(onClickListener);

		rl_month = (RelativeLayout) findViewById(R.id.rl_month);
		rl_month.setOnClickListener(onClickListener);

		img_xiala_year = (ImageView) findViewById(R.id.img_xiala_year);
		img_xiala_month = (ImageView) findViewById(R.id.img_xiala_month);
		img_xiala_cengji = (ImageView) findViewById(R.id.img_xiala_cengji);

		emptyView = LayoutInflater.from(context).inflate(
				R.layout.layout_empty_view, null);
		tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		// The placeholder keeps this loading text until a flag-1 response with no rows switches
		// it.
		tv_tishi.setText("获取中...");
		// 设置数据
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setEmptyView(emptyView);
		// Pulling from either end runs the same full reload; there is no paging.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				GetAgentProfitList();
			}
		});

		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(
				this);
		soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH,
				R.raw.pull_event);
		soundListener.addSoundEvent(PullToRefreshBase.State.RESET,
				R.raw.reset_sound);
		soundListener.addSoundEvent(PullToRefreshBase.State.REFRESHING,
				R.raw.refreshing_sound);

		// The adapter is created once and bound to the shared result list.
		if (adapter == null) {
			adapter = new GetAgentDailiListtAdapter(context, result);
			mPullRefreshListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The first resume starts with all levels and the current month. Every resume reloads.
		if (cengji == null) {
			cengji = "全部";
		}
		if (mmonth1 == null) {
			mmonth1 = nowMonth + "";
		}
		// Reloads on every resume, including the first one after onCreate, which performs the
		// initial load.
		GetAgentProfitList();

	}

	/* 设置头部 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
			String title, int imgTitleDrawable, int textRight, int imgRight,
			int imgRightDrawable, boolean isShow) {
		// All title views are found inside view_title, and the int arguments go straight to
		// setVisibility. onCreate uses them to show only the back icon and the title text.
		View view_title = findViewById(R.id.view_title);
		if (isShow) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}

		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(title);

		// 左边
		TextView tv_title_left = (TextView) view_title
				.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(textLeft);

		ImageView iv_title_left = (ImageView) view_title
				.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		// A click on the back icon reaches the iv_title_left case of onClickListener, which
		// finishes this activity.
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftDrawable);
		// 右边

		TextView tv_title_right = (TextView) view_title
				.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);
		// The right-hand views share the listener, but its switch has no case for their ids, so
		// clicks on them do nothing.
		tv_title_right.setOnClickListener(onClickListener);

		iv_title_right = (ImageView) view_title
				.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);

	}

	/**
	 * 监听函数
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches by view id to either the back action or one of the three pickers.
			switch (v.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(LookDownDailiActivity.this);
				break;
			case R.id.rl_year:
				showyearPopwindow();
				break;
			case R.id.rl_daili_cengji:
				popupWindowscengji();
				break;
			case R.id.rl_month:
				showmonthPopwindow();
				break;

			}
		}
	};

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void showyearPopwindow() {

		// The arrow switches to its "_an" image while a popup is open; choosing an entry switches
		// it back.
		img_xiala_year.setImageResource(R.drawable.img_jlcx_xl_sanjiao_an);

		final int layoutId = R.layout.layout_select_bank_popwindow;
		View view = LayoutInflater.from(context).inflate(layoutId, null);

		// The popup matches the year row's width and is twice its height, which leaves room for
		// the two entries.
		int width = rl_year.getWidth();
		int height = rl_year.getHeight();
		final PopupWindow popupWindow = new PopupWindow(view, width,
				height * 2, true);
		ListView list = (ListView) view.findViewById(R.id.list);
		int year = calendar.get(Calendar.YEAR);
		// Only two choices are offered: for calendar year Y, the previous year Y-1 and Y itself.
		final String[] bankname = { (year - 1) + "", year + "" };
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
				R.layout.activity_boundbank_select_bank, bankname);
		list.setAdapter(arrayAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					et_year.setText(bankname[position] + "年");
					// yearStr is updated before the request below, so the reload uses the newly
					// chosen year.
					yearStr = bankname[position] + "";
					img_xiala_year.setImageResource(R.drawable.img_jlcx_xl_sanjiao);
					GetAgentProfitList();
					popupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Outside-touchable combined with the background drawable set below lets a tap outside the
		// popup dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.jilu_popwindow_style));

		popupWindow.showAsDropDown(et_year, 0, 0);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void showmonthPopwindow() {

		img_xiala_month.setImageResource(R.drawable.img_jlcx_xl_sanjiao_an);

		final int layoutId = R.layout.layout_select_bank_popwindow;
		View view = LayoutInflater.from(context).inflate(layoutId, null);

		int width = rl_daili_cengji.getWidth();
		// The height is a fixed 400 pixels; the twelve month rows scroll inside it.
		final PopupWindow popupWindow = new PopupWindow(view, width, 400, true);
		ListView list = (ListView) view.findViewById(R.id.list);

		final String[] bankname = new String[] { "01 月", "02 月", "03 月",
				"04 月", "05 月", "06 月", "07 月", "08 月", "09 月", "10 月",
				"11 月", "12 月" };

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
				R.layout.activity_boundbank_select_bank, bankname);
		list.setAdapter(arrayAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					et_month.setText(bankname[position]);
					// Positions are 0-based, so picking "07 月" at position 6 sends "7".
					mmonth1 = position + 1 + "";
					img_xiala_month.setImageResource(R.drawable.img_jlcx_xl_sanjiao);
					GetAgentProfitList();

					popupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.jilu_popwindow_style));

		popupWindow.showAsDropDown(et_month, 0, 0);
	}

	/**
	 * 代理层级
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void popupWindowscengji() {

		img_xiala_cengji.setImageResource(R.drawable.img_jlcx_xl_sanjiao_an);

		final int layoutId = R.layout.layout_select_bank_popwindow;
		View view = LayoutInflater.from(context).inflate(layoutId, null);

		int width = rl_daili_cengji.getWidth();
		final PopupWindow popupWindow = new PopupWindow(view, width, 400, true);
		ListView list = (ListView) view.findViewById(R.id.list);
		// Index 0 is the all-levels entry; indexes 1 to 9 are depths sent as-is.
		final String[] bankname = new String[] { "全部", "1", "2", "3", "4", "5",
				"6", "7", "8", "9" };
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
				R.layout.activity_boundbank_select_bank, bankname);
		list.setAdapter(arrayAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					et_daili_cengji.setText(bankname[position]);
					// Reads the value back from the field, so cengji equals the chosen bankname
					// entry.
					cengji = et_daili_cengji.getText().toString();
					img_xiala_cengji.setImageResource(R.drawable.img_jlcx_xl_sanjiao);
					GetAgentProfitList();

					popupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.jilu_popwindow_style));

		popupWindow.showAsDropDown(et_daili_cengji, 0, 0);
	}

	/* 获取下级代理列表 */
	private void GetAgentProfitList() {
		// memberid is refreshed before each request; if there is no user bean, it keeps its
		// previous value, which starts at 0.
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean
					.getMemberid();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid + "");
		map.put("month", mmonth1);
		map.put("year", yearStr);
		int ctype;
		String depth;
		// Maps the level choice to query parameters: "全部" sends ctype 2 with depth 9, while a
		// level n sends ctype 1 with depth n, e.g. "3" gives depth=3&ctype=1.
		if ("全部".equals(cengji)) {
			ctype = 2;
			depth = "9";
		} else {
			ctype = 1;
			depth = cengji;
		}
		map.put("depth", depth);
		map.put("ctype", ctype + "");
		LogUtils.e(TAG, "memberid=" + memberid + "year=" + yearStr + "depth:"
				+ depth + "ctype=" + ctype + "month=" + mmonth1);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_GETAGENTUSERLIST);

		// Both callbacks dismiss this dialog as their first step.
		showLoadingDialog();

		RequestNet.get(context, AppConstants.URL_GET_GETAGENTUSERLIST, map,
				new StringCallback() {

					@Override
					public void onResponse(String s) {
						dismissLoadingDialog();
						// Ends the pull indicator before any early return below.
						mPullRefreshListView.onRefreshComplete();
						LogUtils.d(TAG, "result:" + s);
						// An empty body returns without touching result, so the previous rows stay
						// visible.
						if (UiUtil.IsValueEmpty(s)) {
							LogUtils.d(TAG, "result:" + s);
							mPullRefreshListView.setEmptyView(emptyView);
							return;
						}
						Gson gson = new Gson();
						GetAgentUserListBean getAgentUserListBean = null;
						// A parse failure leaves the bean null, which the next check handles.
						try {
							getAgentUserListBean = gson.fromJson(s,
									GetAgentUserListBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (getAgentUserListBean == null) {
							mPullRefreshListView.setEmptyView(emptyView);
							LogUtils.e(TAG, "getAgentUserListBean == null");
							return;
						}

						// Flag 0 clears the list. Flags -2 and -3 open dialogs, flag -4 returns to
						// MainActivity, and flag 1 replaces the rows. Any other flag changes
						// nothing.
						if (getAgentUserListBean.getFlag() == 0) {
							result.clear();
							adapter.notifyDataSetChanged();
							mPullRefreshListView.setEmptyView(emptyView);
							LogUtils.e(TAG, "getAgentUserListBean.getFlag() ==0");

						} else if (getAgentUserListBean.getFlag() == -2) {
							showDownWireDialog();
							return;

						} else if (getAgentUserListBean.getFlag() == -3) {
							ShowFengjinDialog();
							return;

						} else if (getAgentUserListBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class,
									context);
							return;

						} else if (getAgentUserListBean.getFlag() == 1) {
							// A flag-1 reply with no result field keeps the previous rows.
							if (getAgentUserListBean.getResult() == null) {
								LogUtils.e(TAG,
										"getAgentUserListBean.getResult() == null");
								return;
							} else {
								// clear and addAll keep the same list instance the adapter holds,
								// instead of swapping in the parsed list.
								result.clear();
								result.addAll(getAgentUserListBean.getResult());
							}
							if (result == null || result.size() == 0) {
								// An empty flag-1 result swaps the placeholder from the loading
								// text to the no-data text.
								tv_tishi.setText("暂无数据");
								mPullRefreshListView.setEmptyView(emptyView);
								LogUtils.e(TAG,
										"result == null || result.size() == 0");
							}

							// The same list instance is handed back to the adapter before the
							// refresh.
							adapter.setData(result);
							adapter.notifyDataSetChanged();

						}
					}

					@Override
					public void onError(Call call, Exception e) {
						// A failed request only logs the error; the list keeps whatever rows it
						// already had.
						dismissLoadingDialog();
						mPullRefreshListView.onRefreshComplete();
						LogUtils.e(TAG, "获取失败, 获取代理商下代理列表:" + e);

					}
				});
	}

}
