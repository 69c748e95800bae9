/*
 * Shows the logged-in member's direct subordinate accounts for a chosen year and month in a
 * pull-to-refresh list. onCreate builds the views, the title bar and a two-entry year list.
 * onResume, every pull, and every year or month pick call GetchildUserList, which sends memberid,
 * year and month to the child-user endpoint. The response is parsed with Gson and, by its flag,
 * either refills the shared result list the adapter shows, swaps the list's empty view, or opens
 * session dialogs. The fields yearStr and mmonth1 hold the current filter between the pickers and
 * the request.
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
import com.bririvan.yalebao.adapter.GetchildUserListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.GetchildUserListBean;
import com.bririvan.yalebao.model.GetchildUserListBeanModel;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;

/** 
 *  查看下级账号
 */
public class LookDownUserActivity extends BaseActivity{
	private String TAG = "LookDownUserActivity";
	private PullToRefreshListView mPullRefreshListView;
	private View emptyView1;
	private static Context context;
	private View emptyView;
	private TextView tv_tishi1;
	private ImageView iv_pic;
	private TextView tv_tishi;
	private GetchildUserListAdapter adapter;
	/**
	 * The adapter is built over this same list instance, so later loads clear and refill it in
	 * place rather than replacing it.
	 */
	private ArrayList<GetchildUserListBeanModel> result = new ArrayList<GetchildUserListBeanModel>();
	private ImageView iv_title_right;
	private EditText et_year;
	private String [] bankname;
	private RelativeLayout rl_year;
	private Calendar calendar ;
	private EditText et_month;
	private ImageView img_xiala_year;
	private ImageView img_xiala_month;
	private RelativeLayout rl_month;
	/**
	 * Read from the application's user data before every request; if that data is null it keeps
	 * its last value, which starts at 0.
	 */
	private int memberid ;
	private int Mmonth;
	private int mYear;
	PopupWindow popupWindownian;
	PopupWindow popupWindowsyue;
	/**
	 * One listener is shared by the title's back image and both picker rows; the title's right
	 * views also get it, but their ids match no case, so clicks on them do nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(LookDownUserActivity.this);
				break;
			case R.id.rl_year:
				showyearPopwindow();
				break;
			case R.id.rl_month:
				showmonthPopwindow();
				break;
			}
		}
		
	}; 
	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_down_user);
		CustomApplication.app.addActivity(this);
		
		// 设置Activity的title
		context = this;
		calendar = Calendar.getInstance();
		// Only the left back image and the title text are shown; the left text and both right
		// views are hidden, and the final true keeps the bar visible.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "用户信息", 0,
				View.GONE, View.GONE, 0, true);
		init();
		// Builds the year choices as the previous year and then the current year: for a current
		// year Y, the loop fills Y-1 then Y.
		int mYear = calendar.get(Calendar.YEAR);
		int count = 2;
		String [] bankname1 = new String [count];
		for (int i = 0; i < count; i++) {
			bankname1[i]=(mYear-1)+i+"";
		}
		bankname = bankname1;
		// The default year filter is the first entry, the previous year, and it is set before
		// onResume sends the first request.
		yearStr ="" +bankname[0];
	}
	private void init() {
		et_year = (EditText) findViewById(R.id.et_year);
		et_month = (EditText) findViewById(R.id.et_month);
		// TYPE_NULL keeps the soft keyboard from opening, so these fields only show values picked
		// from the popups.
		et_month.setInputType(InputType.TYPE_NULL);
		et_year.setInputType(InputType.TYPE_NULL);
		rl_year = (RelativeLayout) findViewById(R.id.rl_year);
		rl_year.setOnClickListener(onClickListener);
		rl_month = (RelativeLayout) findViewById(R.id.rl_month);
		rl_month.setOnClickListener(onClickListener);
		img_xiala_year = (ImageView) findViewById(R.id.img_xiala_year);
		img_xiala_month = (ImageView) findViewById(R.id.img_xiala_month);
		emptyView1 = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
		emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view2, null);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		iv_pic = (ImageView)emptyView.findViewById(R.id.iv_pic);
		tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		tv_tishi1 = (TextView)emptyView1.findViewById(R.id.tv_tishi);
		tv_tishi1.setText("获取中...");
		// The "获取中..." view stands in while the list is empty, until a response swaps in emptyView
		// for an empty result.
		mPullRefreshListView.setEmptyView(emptyView1);
		
		
		// BOTH lets a pull from either end trigger onRefresh, and each refresh reloads the whole
		// list with the current filter rather than fetching a next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				GetchildUserList();
			}
		});
		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(this);
		soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.pull_event);
		soundListener.addSoundEvent(PullToRefreshBase.State.RESET, R.raw.reset_sound);
		soundListener.addSoundEvent(PullToRefreshBase.State.REFRESHING, R.raw.refreshing_sound);
		// The adapter is created only when it is still null, binding it once to the shared result
		// list.
		if (adapter == null) {
			adapter = new GetchildUserListAdapter(context, result);
			
			mPullRefreshListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen comes to the front, including straight after onCreate.
		GetchildUserList();
	}
	/**
	 * Every int argument other than the drawable ids is a View visibility constant applied as
	 * given, while isShow shows or hides the whole bar.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
			String title, int imgTitleDrawable, int textRight, int imgRight,
			int imgRightDrawable, boolean isShow) {
		View view_title = this.findViewById(R.id.view_title);
		if (isShow) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(title);
		TextView tv_title_left = (TextView) view_title
				.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(textLeft);
		ImageView iv_title_left = (ImageView) view_title
				.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftDrawable);

		TextView tv_title_right = (TextView) view_title
				.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);
		tv_title_right.setOnClickListener(onClickListener);
		iv_title_right = (ImageView) view_title
				.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
	}
	// 年 弹出窗口
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void showyearPopwindow() {
		// The alternate arrow image marks the open popup, and it is switched back only when an
		// item is picked.
		img_xiala_year.setImageResource(R.drawable.img_jlcx_xl_sanjiao_an);
		int layoutId = R.layout.layout_select_bank_popwindow;
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		int width2 = rl_year.getWidth();
		int height2 = rl_year.getHeight();
		// The popup takes the row's width and twice its height so both year entries fit, and the
		// final true makes it focusable.
		final PopupWindow popupWindow = new PopupWindow(view,
				width2, height2*2, true);
		ListView list = (ListView) view.findViewById(R.id.list);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,R.layout.activity_boundbank_select_bank,bankname);
		list.setAdapter(arrayAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int postion, long id) {
				try {
						et_year.setText(bankname[postion]+"年");
						img_xiala_year.setImageResource(R.drawable.img_jlcx_xl_sanjiao);
						// yearStr keeps the bare year without the "年" suffix, because this is the
						// value sent as the year parameter.
						yearStr =""+bankname[postion];
						GetchildUserList();
						popupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jilu_popwindow_style));
		popupWindow.showAsDropDown(et_year, 0, 0);
		}
	// 月 弹出窗口
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void showmonthPopwindow() {
		img_xiala_month.setImageResource(R.drawable.img_jlcx_xl_sanjiao_an);
		int layoutId = R.layout.layout_select_bank_popwindow;
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		int width2 = rl_month.getWidth();
		final PopupWindow popupWindow = new PopupWindow(view,
				width2, 400, true);
		ListView list = (ListView) view.findViewById(R.id.list);
		// This local array hides the year field inside this method, so the popup list and its
		// listener both read month labels.
		final String [] bankname = new String [] {"全部","1 月","2 月","3 月","4 月","5 月","6 月","7 月","8 月","9 月","10 月","11 月","12 月"};
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,R.layout.activity_boundbank_select_bank,bankname);
		list.setAdapter(arrayAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int postion, long id) {
				try {
						et_month.setText(bankname[postion]);
						// "全部" is kept as is so the request asks for all months
						String replaceAll = bankname[postion];
						// Only numbered labels lose "月". For example, "10 月" becomes "10 " with
						// its space kept, and that text is what the request sends.
						if(!"全部".equals(bankname[postion])){
							replaceAll = bankname[postion].replaceAll("月", "");
						}
						mmonth1 =replaceAll;
						img_xiala_month.setImageResource(R.drawable.img_jlcx_xl_sanjiao);
						GetchildUserList();
						popupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jilu_popwindow_style));
		popupWindow.showAsDropDown(et_month, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				
			}
		});
	}
	
	/**
	 * Holds the picked month label; "全部" stands for all months and is turned into 0 when the
	 * request is built.
	 */
	private String mmonth1 ="全部";
	private String yearStr = "2016";
	private void GetchildUserList() {
		if(CustomApplication.app.userBaseBean!=null){	
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("memberid", memberid+"");
			// Picking "全部" sends month=0, while picking "7 月" sends the stored text "7 ".
			if("全部".equals(mmonth1)){
				map.put("month", 0+"");
			}else{
				map.put("month", mmonth1);
			}
			map.put("year", yearStr);
			LogUtils.d(TAG,"URL:" + AppConstants.URL_GET_GETCHILDUSERLIST);
			// The loading dialog is dismissed and the pull indicator stopped in both onError and
			// onResponse, so neither one is left showing after any outcome.
			showLoadingDialog();
			RequestNet.get(context, AppConstants.URL_GET_GETCHILDUSERLIST, map, new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {
					dismissLoadingDialog();
					mPullRefreshListView.onRefreshComplete();
					LogUtils.e(TAG, "获取失败,获取代理商下直接推荐用户列表:"+e);
				}
				
				@Override
				public void onResponse(String response) {
					dismissLoadingDialog();
					mPullRefreshListView.onRefreshComplete();
						LogUtils.d(TAG,"result:" + response);
						// An empty response only restores the loading-text empty view; the list
						// itself is untouched, so rows from an earlier load stay visible.
						if (UiUtil.IsValueEmpty(response)) {
							LogUtils.d(TAG,"result:" + response);
							mPullRefreshListView.setEmptyView(emptyView1);
						} else {
							Gson gson = new Gson();
							GetchildUserListBean getchildUserListBean = null;
							// A parse failure is caught and leaves the bean null, which the next
							// check treats like an empty response.
							try {
								getchildUserListBean = gson.fromJson(response, GetchildUserListBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (getchildUserListBean==null) {
								mPullRefreshListView.setEmptyView(emptyView1);
								LogUtils.e(TAG, "getchildUserListBean == null");
							}else{
								if (getchildUserListBean.getFlag()==0) {
									// Flag 0 clears the rows so stale entries from an earlier
									// filter disappear, then shows the second empty view.
									result.clear();
									adapter.notifyDataSetChanged();
									mPullRefreshListView.setEmptyView(emptyView);
									LogUtils.e(TAG, "getchildUserListBean.getFlag() ==0");
								}else{
									// Flags other than 0, -2, -3, -4 and 1 fall through with no
									// change to the list or the views.
									if (getchildUserListBean.getFlag()==-2) {	//掉线
										showDownWireDialog();
									}else if (getchildUserListBean.getFlag()==-3) {	//封禁
										ShowFengjinDialog();
									}else if (getchildUserListBean.getFlag()==-4) {	//被顶
										activityStack.backToMain(MainActivity.class,context);
									}else if (getchildUserListBean.getFlag()==1) {	//成功
										// A null result on success logs the case and leaves the
										// previous rows in place.
										if (getchildUserListBean.getResult()==null) {
											LogUtils.e(TAG, "getchildUserListBean.getResult() == null");
										}else{
											result.clear();
											result.addAll(getchildUserListBean.getResult());
											// After the clear and addAll, a size of 0 means the
											// server returned no children; the loading text is
											// then hidden and the second empty view takes its
											// place.
											if (result==null||result.size()==0) {
												tv_tishi1.setVisibility(View.GONE);
												mPullRefreshListView.setEmptyView(emptyView);
												LogUtils.e(TAG, "result == null || result.size() == 0");
											}
											// Hands the refilled list to the adapter, and the
											// notify that follows redraws the rows.
											adapter.setData(result);
											adapter.notifyDataSetChanged();
										}
									}
								}
							}
						}
				}
			});
				}
}
