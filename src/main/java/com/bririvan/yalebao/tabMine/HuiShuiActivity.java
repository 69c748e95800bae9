/*
 * Shows a paged, pull-to-refresh list of records for the logged-in member, split into tabs built
 * from a status list the server sends. onCreate builds the views and then calls getStatusList.
 * That call adds one radio button per active status and checks the first, and the button's
 * listener loads page 1 through getRecordList. Pulling down calls refeshRecordList to reload page
 * 1. Pulling up increments page and appends the next page through getRecordList. The fields page,
 * isClear, isEnd and selectMap, and the shared result list, carry state between these calls and
 * their network callbacks.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.bririvan.yalebao.adapter.ReturnwaterListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.HuiShuiListBean;
import com.bririvan.yalebao.model.HuiShuiStatusBean;
import com.bririvan.yalebao.model.ReturnwaterResultBaseBean;
import com.bririvan.yalebao.model.ReturnwaterResultModel;
import com.bririvan.yalebao.tabIndex.CustomServiceActivity;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HuiShuiActivity extends BaseActivity {
	
	private String TAG = "HuiShuiActivity";
	private ReturnwaterListAdapter adapter;
	private Context context;
	/**
	 * Member id sent with each record request. It is re-read from the app's userBaseBean before
	 * every request and keeps its previous value (0 at first) when that bean is null.
	 */
	private int memberid;
	
	private View view_title;
	private TextView tv_guize;
	
	private PullToRefreshListView mPullRefreshListView;
	private View emptyView;
	/**
	 * Backing list shared with the adapter. refeshRecordList replaces its contents, while
	 * getRecordList clears it only when isClear is true and otherwise appends to it.
	 */
	private ArrayList<ReturnwaterResultBaseBean> result = new ArrayList<ReturnwaterResultBaseBean>();
	/**
	 * Set after each successful page load: true when that page held fewer than 10 rows, which
	 * makes the next pull-up show a no-more-data toast.
	 */
	private boolean isEnd = false;
	private boolean isRefesh = true;
	/**
	 * 1-based page number sent to the server. It is reset to 1 on a tab change or pull-down,
	 * raised on pull-up, and lowered again if an appending request fails.
	 */
	private int page = 1;
	private ImageView iv_title_right;
	private RadioGroup rg_top_tag;
	private RadioButton rb_title1, rb_title2, rb_title3;
	/**
	 * Type code set only by the listener attached in init; requests made after the status tabs
	 * exist use selectMap's level type instead.
	 */
	private String ctype = "1";
	private GridView gv_home;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hui_shui);
		CustomApplication.app.addActivity(HuiShuiActivity.this);
		context = this;
        
        tv_guize = (TextView) findViewById(R.id.tv_guize);
        // Paint.setFlags replaces the whole flag set with just the underline flag, so the rule
        // link is drawn underlined.
        tv_guize.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_guize.setOnClickListener(onClickListener);
		
		// Hides the left and right title texts, shows the back icon and the service icon on the
		// right, and makes the bar visible.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "我的回水", 0, View.GONE, 
				 View.VISIBLE, R.drawable.img_hhuishui_kefu, true);
		
		init();
		
		// Must run after init, because its callback adds buttons to rg_top_tag and replaces the
		// listener set on it there.
		getStatusList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_guize:
				Intent intent1 = new Intent(HuiShuiActivity.this, BackRuleActivity.class);//回水规则
				// Passes the last parsed status response, which is still null if getStatusList has
				// not parsed one yet.
				intent1.putExtra("bean", huiShuiListBean);
				startActivity(intent1);
				break;
				
			case R.id.iv_title_left:
				// Closes through the application object, with which onCreate registered this
				// screen via addActivity.
				CustomApplication.app.finishActivity(HuiShuiActivity.this);
				break;
			case R.id.iv_title_right:
				//在线客服
				Intent intent2 = new Intent(HuiShuiActivity.this, CustomServiceActivity.class);
				startActivity(intent2);
				break;
			}
		}
	};
	
	private void init(){
		
		rg_top_tag = (RadioGroup) findViewById(R.id.rg_top_tag);
		rb_title1 = (RadioButton) findViewById(R.id.rb_title1);
		rb_title2 = (RadioButton) findViewById(R.id.rb_title2);
		rb_title3 = (RadioButton) findViewById(R.id.rb_title3);
		
		// Checking before the listener is attached fires no callback, so no record load starts
		// here; the first load comes from getStatusList.
		rg_top_tag.check(R.id.rb_title1);
        // Listener for the buttons defined in the layout. getStatusList replaces it once the
        // statuses arrive.
        rg_top_tag.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_title1:
					ctype = "1";
					page = 1;
					isClear = true;
					getRecordList(ctype);
					break;
				case R.id.rb_title2:
					ctype = "2";
					page = 1;
					isClear = true;
					getRecordList(ctype);
					break;
				case R.id.rb_title3:
					ctype = "2";
					page = 1;
					isClear = true;
					getRecordList(ctype);
					break;
				default:
					break;
				}
			}
        });
		
		// Inflated without a parent. It reaches the screen only through setEmptyView, when a load
		// fails or comes back empty.
		emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
		TextView tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("暂无回水记录");
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables the pull-down header and the pull-up footer; onRefresh tells them apart
		// with isHeaderShown.
		mPullRefreshListView.setMode(Mode.BOTH);

		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the loading layout with the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (mPullRefreshListView.isHeaderShown()) {// 下拉刷新
					isRefesh = true;
					LogUtils.e(TAG, "mPullRefreshListView刷新");
					// Uses selectMap's level type. Until a status button has been picked, that
					// comes from the default bean set in the field initializer.
					refeshRecordList(selectMap.getLevel_type()+"");
				} else {
					isRefesh = false;
					LogUtils.e(TAG, "mPullRefreshListView加载");
					if(isEnd){
						UiUtil.showToast(context, "暂无更多数据");
					}
					// The page is raised before the request, so after page 1 a pull-up asks for
					// page 2. With isClear false, the response is appended rather than replacing
					// the list.
					page++;
					isClear = false;
					getRecordList(selectMap.getLevel_type()+"");
				}
			}
		});
		// Add an end-of-list listener
		mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				LogUtils.d(TAG, "End of List!");

			}
		});

		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(this);
		soundListener.addSoundEvent(State.PULL_TO_REFRESH, R.raw.pull_event);
		soundListener.addSoundEvent(State.RESET, R.raw.reset_sound);
		soundListener.addSoundEvent(State.REFRESHING, R.raw.refreshing_sound);
		
		// The adapter is built once over the shared result list, and later loads hand it that same
		// list through setData.
		if (adapter == null) {
			adapter = new ReturnwaterListAdapter(context, result);
			mPullRefreshListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Configures the shared title bar. Each int is a View visibility constant or a drawable id for
	 * the matching element, and isShow shows or hides the whole bar. Both title icons get
	 * onClickListener, and the right icon is also kept in iv_title_right.
	 */
	@SuppressLint("NewApi")
	public void setTitle (int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable,
			int textRight, int imgRight, int imgRightDrawable,boolean isShow) {
		View view_title =  findViewById(R.id.view_title);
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
	
	/**
	 * 下拉刷新
	 * 从第一页重新获取回水记录
	 */
	private void refeshRecordList(String ctype) {
		
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
		
		// Reloads from the first page whatever page pull-up had reached; the request otherwise
		// matches getRecordList's.
		page = 1;
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid+"");
		map.put("page", page+"");
		map.put("pagesize", "10");
		map.put("ctype", ctype+"");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_RETURN_WATER_LIST);
		RequestNet.get(context, AppConstants.URL_GET_RETURN_WATER_LIST, map, new StringCallback() {
			
			@Override
			public void onResponse(String s) {
				// The pull header is stopped before any parsing, so it stops whatever the response
				// holds.
				mPullRefreshListView.onRefreshComplete();
				LogUtils.d(TAG, "result:" + s);
				if (UiUtil.IsValueEmpty(s)) {
					LogUtils.d(TAG, "result:" + s);
					mPullRefreshListView.setEmptyView(emptyView);
				} else {
					Gson gson = new Gson();
					ReturnwaterResultModel returnwaterResultModel = null;
					// A parse failure is only printed; the model stays null and the branch below
					// shows the empty view.
					try {
						returnwaterResultModel = gson.fromJson(s, ReturnwaterResultModel.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (returnwaterResultModel == null) {
						LogUtils.e(TAG, "获取失败");
						mPullRefreshListView.setEmptyView(emptyView);
					} else {
						// Flag 1 carries data and 0 shows the empty view. -2 and -3 open the
						// inherited dialogs, and -4 returns to MainActivity. Any other flag leaves
						// the list untouched.
						if (returnwaterResultModel.getFlag() == 0) {
							LogUtils.e(TAG, "returnwaterResultModel.getFlag() != 1,0,-2");
							mPullRefreshListView.setEmptyView(emptyView);
						} else if (returnwaterResultModel.getFlag() == -2) {
							showDownWireDialog();
						} else if (returnwaterResultModel.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (returnwaterResultModel.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (returnwaterResultModel.getFlag() == 1) {
							if (returnwaterResultModel.getResult() == null) {
								LogUtils.e(TAG, "bean.getResult() == null");
							} else {
								// Unlike getRecordList, this always clears, since a pull-down
								// replaces the list with page 1.
								if (result != null) {
									result.clear();
								}
								result.addAll(returnwaterResultModel.getResult());
								
								// result cannot be null here, so this fires only when the server
								// sent an empty list.
								if (result == null || result.size() == 0) {
									LogUtils.e(TAG, "result:" + String.valueOf(result));
									mPullRefreshListView.setEmptyView(emptyView);
								}
								adapter.setData(result);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,获取提现记录:" + e);
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setEmptyView(emptyView);

			}
		});
	}
	
	/**
	 * 按当前页获取回水记录
	 * isClear为true时先清空已有数据
	 */
	private boolean isClear = false;
	private void getRecordList(String ctype) {

		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid+"");
		map.put("page", page+"");
		map.put("pagesize", "10");
		map.put("ctype", ctype+"");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_RETURN_WATER_LIST);
		// The loading dialog appears for every call, pull-up included, and both callbacks dismiss
		// it.
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_RETURN_WATER_LIST, map, new StringCallback() {

			@Override
			public void onResponse(String s) {
				dismissLoadingDialog();
				mPullRefreshListView.onRefreshComplete();
				LogUtils.d(TAG, "result:" + s);
				if (UiUtil.IsValueEmpty(s)) {
					LogUtils.d(TAG, "result:" + s);
					mPullRefreshListView.setEmptyView(emptyView);
				} else {
					Gson gson = new Gson();
					ReturnwaterResultModel returnwaterResultModel = null;
					try {
						returnwaterResultModel = gson.fromJson(s, ReturnwaterResultModel.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (returnwaterResultModel == null) {
						LogUtils.e(TAG, "获取失败");
						mPullRefreshListView.setEmptyView(emptyView);
					} else {
						if (returnwaterResultModel.getFlag() == 0) {
							LogUtils.e(TAG, "returnwaterResultModel.getFlag() != 1,0,-2");
							mPullRefreshListView.setEmptyView(emptyView);
						} else if (returnwaterResultModel.getFlag() == -2) {
							showDownWireDialog();
						} else if (returnwaterResultModel.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (returnwaterResultModel.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (returnwaterResultModel.getFlag() == 1) {
							if (returnwaterResultModel.getResult() == null) {
								LogUtils.e(TAG, "bean.getResult() == null");
							} else {
								// isClear is true after a tab pick and false after a pull-up. For
								// example, page 1 with 10 rows followed by a page 2 with 4 rows
								// leaves 14 rows in result.
								if (result != null && isClear) {
									result.clear();
								}
								result.addAll(returnwaterResultModel.getResult());

								if (result == null || result.size() == 0) {
									mPullRefreshListView.setEmptyView(emptyView);
								}
								// 10 matches the pagesize sent in the request, so a short page is
								// taken as the last one.
								if(returnwaterResultModel.getResult().size()<10){//每页10条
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
			}
			@Override
			public void onError(Call call, Exception e) {
				dismissLoadingDialog();
				LogUtils.e(TAG, "获取失败,获取提现记录:" + e);
				// Undoes the pull-up's increment so the same page is asked for again. For example,
				// after loading page 2, a failed pull-up to page 3 sets page back to 2, and the
				// next pull-up requests 3 again.
				if (!isClear && page > 1) {
					page--;
				}
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setEmptyView(emptyView);

			}
		});

	}
	
	/**
	 * 获取回水状态列表，并据此生成顶部选项
	 */
	private List<HuiShuiStatusBean> mHuiShuiList = new ArrayList<HuiShuiStatusBean>();
	/**
	 * Last parsed status response. It is reset to null when parsing throws and is handed to
	 * BackRuleActivity by the rule link.
	 */
	private HuiShuiListBean huiShuiListBean;
	/**
	 * Sends no query parameters. On flag 1 it keeps the status list, builds the tab buttons, and
	 * triggers the first record load; on the same -2, -3 and -4 flags as the record loads, it
	 * calls the same handlers.
	 */
	private void getStatusList() {

		Map<String, String> map = new HashMap<String, String>();
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GETRETURNWATERSTATE);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GETRETURNWATERSTATE, map, new StringCallback() {
			@Override
			public void onResponse(String s) {
				dismissLoadingDialog();
				LogUtils.d(TAG, "result:" + s);
				if (UiUtil.IsValueEmpty(s)) {
					LogUtils.d(TAG, "result:" + s);
				} else {
					Gson gson = new Gson();
					try {
						huiShuiListBean = gson.fromJson(s, HuiShuiListBean.class);
					} catch (Exception e) {
						huiShuiListBean = null;
						e.printStackTrace();
					}
					if (huiShuiListBean == null) {
						LogUtils.e(TAG, "获取失败");
					} else {
						if (huiShuiListBean.getFlag() == 0) {
							LogUtils.e(TAG, "returnwaterResultModel.getFlag() != 1,0,-2");
						} else if (huiShuiListBean.getFlag() == -2) {
							showDownWireDialog();
						} else if (huiShuiListBean.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (huiShuiListBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (huiShuiListBean.getFlag() == 1) {
							if (huiShuiListBean.getResult() == null) {
								LogUtils.e(TAG, "bean.getResult() == null");
							} else {
								// Replaces any earlier list. The buttons built below are added to
								// rg_top_tag next to the layout's own buttons.
								mHuiShuiList = huiShuiListBean.getResult();
								
								 // Replaces the listener from init. It reads the checked button's
								 // tag as its status bean and stores it in selectMap, so pull-down
								 // and pull-up reuse that level type.
								 rg_top_tag.setOnCheckedChangeListener(new OnCheckedChangeListener() {
										@Override
										public void onCheckedChanged(RadioGroup group, int checkedId) {
											// Looks up the checked button by the group's current
											// id and reads the bean from the button's tag.
											int radioButtonId = group.getCheckedRadioButtonId();
											RadioButton rb = (RadioButton)HuiShuiActivity.this.findViewById(radioButtonId);
											selectMap = (HuiShuiStatusBean)rb.getTag();
											
											page = 1;
											isClear = true;
											getRecordList(selectMap.getLevel_type()+"");
										}
							        });
								
								boolean b = false;
								for (int i = 0; i < mHuiShuiList.size(); i++) {
									HuiShuiStatusBean mBean = mHuiShuiList.get(i);
									
									// A status whose rule_state is 0 gets no button.
									if (mBean.getRule_state() != 0) {
										RadioGroup.LayoutParams lp = new LayoutParams(
												LayoutParams.WRAP_CONTENT,
												LayoutParams.WRAP_CONTENT);
										// LayoutParams margins are in pixels: 10 on each side,
										// none above or below.
										lp.setMargins(10, 0, 10, 0);
										RadioButton radio = (RadioButton) LayoutInflater.from(HuiShuiActivity.this).inflate(R.layout.radio_but, null);
										radio.setText(mBean.getLevel_name());
										radio.setLayoutParams(lp);
										radio.setTag(mBean);
										rg_top_tag.addView(radio);

										// 默认选中第一个可用选项
										if (!b) {
											// Checking the first added button fires the listener
											// set above, which loads page 1 for that status; b
											// keeps the later buttons unchecked.
											radio.setChecked(true);
											radio.performClick();
											b = true;
										}
									}
								}
							}
						}
					}
				}
			}
			@Override
			public void onError(Call call, Exception e) {

				dismissLoadingDialog();
				// A failed status request is only logged, so no status buttons are added and no
				// records load until the list is pulled.
				LogUtils.e(TAG, "获取失败,获取提现记录:" + e);

			}
		});
	}
	/**
	 * Default bean read by the pull listeners until a status button's tag replaces it.
	 */
	private HuiShuiStatusBean selectMap = new HuiShuiStatusBean();
}
