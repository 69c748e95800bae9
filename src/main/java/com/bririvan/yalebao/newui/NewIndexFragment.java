/*
 * Builds the home tab: a four-page banner carousel with a dot indicator, two game-introduction
 * entries, two message entries, and figures fetched from the server. onCreateView inflates the
 * layout, reads the screen size, wires the views in init and then starts the carousel. The
 * carousel must start after init because it fills layout_dots and dot_view and notifies
 * pagerAdapter. A TimerTask posts to handler every four seconds, handler advances viewPager, and
 * the page-change listener then moves the highlighted dot. Each onResume requests the config
 * figures and the ad list again, and onDestroy stops the timer.
 */
package com.bririvan.yalebao.newui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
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

/**
 * 首页标签
 */
@SuppressLint("NewApi")
public class NewIndexFragment extends BaseFragment implements View.OnClickListener {
	/** 本类私有的 TAG */
	private String TAG = "IndexFragment";
	private View contentView;
	/**
	 * Set in onCreate, so it holds the most recently created instance for code that reaches it
	 * statically.
	 */
	public static NewIndexFragment fragment;
	
	private ImageView img;


	private ViewPager viewPager;
	private LinearLayout layout_dots;
	private ArrayList<ImageView> dot_view;
	private NewViewPagerAdapter pagerAdapter;
	/**
	 * Banner entries handed to pagerAdapter when it is built; init fills the list with four local
	 * entries whose ids 0 to 3 pick the bundled drawables.
	 */
	public ArrayList<AvdBaseModel> pic_ids;
	/**
	 * Created without a Looper, so handleMessage runs on the thread that constructed the fragment;
	 * that is what lets ticks from the background Timer thread change the pager.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (null != viewPager) {
				if (null != pic_ids && pic_ids.size() != 0) {
					// Wraps to the first page after the last: with four banners, page 3 gives (3 +
					// 1) % 4 = 0. The size check avoids a modulo by zero when the list is empty.
					currentItem = (viewPager.getCurrentItem() + 1) % pic_ids.size();
					viewPager.setCurrentItem(currentItem);
				}
			}
			LogUtils.i(TAG, "currentItem:" + currentItem);
		}
	};

	private TextView tv_earn_money_index;
	private TextView tv_register_people_count;
	private TextView tv_zhuanqian_percent;
	private RelativeLayout lin_paking_28;
	private RelativeLayout lin_canda_28;
	
	private ImageView img_scroll_left;
	private ImageView img_scroll_right;
	private LinearLayout lin_rooms;
	
	private ImageView img_wanfa_paking;
	
	private ImageView img_wanfa_canada;
	private WindowManager windowManager;
	/**
	 * One Timer for the fragment's life; onDestroy cancels it and sets it to null, and a cancelled
	 * Timer cannot schedule new tasks.
	 */
	private Timer timer = new Timer();
	private AdvTimerTask timerTask;
	private LinearLayout mOneLayout;
	private LinearLayout mTwoLayout;

	private int currentItem = 0;
	/**
	 * Cleared in onDestroy so that page-selection callbacks arriving afterwards stop changing the
	 * dots.
	 */
	private boolean isRunning = true;
     
 	private int screenWidth = 0;
 	private int screenHeight = 0;
 	String pakingLotteryId;
 	String pakingRoomId;
 	String canadaRoomId;
 	String canadaLotteryId;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.new_fragment_index, null);
		// Read before init, which uses screenWidth to size the two introduction images.
		screenWidth=CustomApplication.app.displayMetrics.widthPixels;
 		screenHeight=CustomApplication.app.displayMetrics.heightPixels;
		init();
		// Must run after init, since it relies on pic_ids, dot_view, layout_dots and pagerAdapter
		// being set there.
		getBanners2();

		return contentView;
	}

	private void init() {
 	    mOneLayout = (LinearLayout) contentView.findViewById(R.id.one_layview);
	    mTwoLayout = (LinearLayout) contentView.findViewById(R.id.two_layview);
		mOneLayout.setOnClickListener(this);
		mTwoLayout.setOnClickListener(this);
 
		pic_ids = new ArrayList<AvdBaseModel>();
 		dot_view = new ArrayList<>();
		pic_ids.clear();
		// Only the length of this array is used here: each entry gets its index as id, and
		// NewViewPagerAdapter maps ids 0 to 3 to these same four drawables.
		int[] pics = {R.drawable.banner1, R.drawable.banner2, R.drawable.banner3, R.drawable.banner4};
		for (int i = 0; i < pics.length; i++) {
			AvdBaseModel ad = new AvdBaseModel();
			ad.setId(i);
			pic_ids.add(ad);
		}

		layout_dots =(LinearLayout) contentView.findViewById(R.id.layout_dots);
		viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
		if (pagerAdapter == null) {
			pagerAdapter = new NewViewPagerAdapter(pic_ids, getActivity());
		}
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Index of the highlighted dot; it starts at 0 and is updated on every selection so
			// the previous dot can be reset.
			int oldPosition = 0;

			@Override
			public void onPageSelected(int position) {
				if (isRunning) {
					// dot_view must hold one dot per page, as built in initDotsAndMakeStart, or
					// these lookups throw.
					dot_view.get(oldPosition).setImageResource(R.drawable.img_zf_danxuan_n);
					dot_view.get(position).setImageResource(R.drawable.img_zf_danxuan_p);
					oldPosition = position;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				LogUtils.d("onPageScrollStateChanged", "arg0:" + arg0);
			}
		});

		tv_earn_money_index = (TextView) contentView.findViewById(R.id.tv_earn_money);
		tv_register_people_count = (TextView) contentView.findViewById(R.id.tv_register_people_count);
		tv_zhuanqian_percent = (TextView) contentView.findViewById(R.id.tv_zhuanqian_percent);
		lin_paking_28 = (RelativeLayout) contentView.findViewById(R.id.lin_paking_28);
		lin_canda_28 = (RelativeLayout) contentView.findViewById(R.id.lin_canda_28);
		
		img_scroll_left = (ImageView) contentView.findViewById(R.id.img_scroll_left);
		img_scroll_left.setVisibility(View.GONE);
		img_scroll_right = (ImageView) contentView.findViewById(R.id.img_scroll_right);
		img_scroll_right.setVisibility(View.GONE);
		img_wanfa_paking = (ImageView) contentView.findViewById(R.id.img_wanfa_paking);
		img_wanfa_canada = (ImageView) contentView.findViewById(R.id.img_wanfa_canada);
		int picWidth=0;
		// Each introduction image gets half the screen width, e.g. 1080 px gives 540 px. The same
		// LayoutParams object is set on both images, so they share one set of dimensions.
		picWidth=screenWidth / 2;
		ViewGroup.LayoutParams ly = img_wanfa_paking.getLayoutParams();  
		ly.width = picWidth;  
		img_wanfa_paking.setLayoutParams(ly);
		img_wanfa_canada.setLayoutParams(ly);

		lin_paking_28.setOnClickListener(this);
		lin_canda_28.setOnClickListener(this);
		img_scroll_left.setOnClickListener(this);
		img_scroll_right.setOnClickListener(this);
		img_wanfa_paking.setOnClickListener(this);
		img_wanfa_canada.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the figures and the ad list are fetched again each time the tab
		// returns to the foreground.
		getDatasFromServer();
	}

	public void getDatasFromServer() {

		getNumberInfo();

		getBanners();
	}

	@Override
	public void onClick(View v) {
		// The entry row and the image of a game both open WanfaHtmlActivity with the same
		// instructionType, "1" for one game and "3" for the other. The two message layouts open
		// NewDetailMessageActivity with type "1" or "2".
		switch (v.getId()) {
		
		case R.id.lin_paking_28:
			//北京28游戏介绍
 			Intent intent1=new Intent(getActivity(),WanfaHtmlActivity.class);
 			intent1.putExtra("instructionType", "1");
			startActivity(intent1);
			
			break;
			
		case R.id.img_wanfa_paking:
			//北京28游戏介绍
 			Intent  intent33=new Intent(getActivity(),WanfaHtmlActivity.class);
 			intent33.putExtra("instructionType", "1");
			startActivity(intent33);
			break;
			
			
		case R.id.lin_canda_28:
			//加拿大28游戏介绍
			Intent  intent2=new Intent(getActivity(),WanfaHtmlActivity.class);
			intent2.putExtra("instructionType", "3");
			startActivity(intent2);
			break;

		case R.id.img_wanfa_canada:
			//加拿大28游戏介绍
			Intent  intent44=new Intent(getActivity(),WanfaHtmlActivity.class);
			intent44.putExtra("instructionType", "3");
			startActivity(intent44);
			break;
			
		case R.id.one_layview:
			Intent  lay1=new Intent(getActivity(),NewDetailMessageActivity.class);
			lay1.putExtra("type", "1");
			startActivity(lay1);
			
			break;
			
		case R.id.two_layview:
			Intent  lay2=new Intent(getActivity(),NewDetailMessageActivity.class);
			lay2.putExtra("type", "2");
			startActivity(lay2);
			
			break;

		default:
			break;
		}
	}

	/**
	 * Requests the ad list with Type "0" and num "4". A response that Gson cannot parse leaves
	 * model null, so the callback only logs.
	 */
	private void getBanners() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Type", "0");
		map.put("num", "4");
		RequestNet.get(getActivity(), AppConstants.URL_GET_AD_LIST, map, new StringCallback() {


			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,获取banner:" + e);
			}

			@Override
			public void onResponse(String s) {
				LogUtils.d(TAG, "result:" + s);
				AvdModel model = null;
				Gson gson = new Gson();
				try {
					model = gson.fromJson(s, AvdModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (model == null) {
					LogUtils.e(TAG, "获取失败");
					return;
				}
				
				// -4 returns to MainActivity, 0 shows the server message, -2 and -3 show dialogs.
				// Any other flag is ignored: the pager keeps the bundled banners, the only ones
				// NewViewPagerAdapter draws, and their dots.
				if(model.getFlag() ==-4){
					ActivityStack.getInstance().backToMain(MainActivity.class, getActivity());
				}else if (model.getFlag() == 0) {
					UiUtil.showToast(getActivity(), model.getMsg() + "");
				}else if(model.getFlag() == -2){
					MainActivity.mainActivity.showOffLineDialog();
				}else if(model.getFlag() == -3){
					MainActivity.mainActivity.showFengjinDialog();
				}

			}
		});

	}
	
	/**
	 * Starts the carousel on the local placeholder list.
	 */
	private void getBanners2() {
 		initDotsAndMakeStart();

	}

	/**
	 * Rebuilds the dot row and restarts the carousel, and does nothing when there are no banners.
	 * Any earlier task is cancelled first so that two tasks never advance the pager at once.
	 */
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
		}

		if (dot_view != null && dot_view.size() != 0) {
			dot_view.clear();
		}

		for (int i = 0; i < pic_ids.size(); i++) {
			ImageView dot = new ImageView(getActivity());
			// Every dot starts with the unselected drawable; a dot is highlighted only when
			// onPageSelected fires.
			dot.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_zf_danxuan_n));
			dot_view.add(dot);
			layout_dots.addView(dot);
		}

		// NewViewPagerAdapter returns POSITION_NONE for every page, so this call makes the pager
		// rebuild all pages from pic_ids.
		pagerAdapter.notifyDataSetChanged();

		timerTask = new AdvTimerTask();
		// Zero delay makes the first tick fire at once, so the pager moves from page 0 to page 1
		// right after start, then one page every 4000 ms.
		timer.scheduleAtFixedRate(timerTask, 0, 4000);
	}
	
	/**
	 * Fetches the registration count, total earnings and earning rate; an empty or unparsable body
	 * ends the callback with only a log entry.
	 */
	private void getNumberInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
 		LogUtils.i(TAG, "getNumberInfo()-Url:" + AppConstants.URL_GET_CONFIG);
		RequestNet.get(getActivity(), AppConstants.URL_GET_CONFIG, map, new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				Log.e(TAG, "获取失败,获取首页注册人数 赚钱率:" + e);
			}

			@Override
			public void onResponse(String s) {
				LogUtils.d(TAG, "result:" + s);
				if (s == null || "".equals(s)) {
					return;
				}
				NumberModel model = null;
				Gson gson = new Gson();
				try {
					model = gson.fromJson(s, NumberModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (model == null) {
					LogUtils.e(TAG, "获取失败");
					return;
				}
				
				// Flag 1 fills the three texts, -4 returns to MainActivity, -2 shows the offline
				// dialog, and any other flag shows the server message as a toast.
				if(model.getFlag() == -4){
					ActivityStack.getInstance().backToMain(MainActivity.class, getActivity());
				}else if (model.getFlag() == 1) {
					int regNum = model.getReg_num();
					double earnMoney = model.getEarn_total();
					double earnRate = model.getEarn_rate();
					
					// The three text views are looked up again from contentView before each
					// update.
					tv_earn_money_index = (TextView) contentView.findViewById(R.id.tv_earn_money_index);
					tv_register_people_count = (TextView) contentView.findViewById(R.id.tv_register_people_count);
					tv_zhuanqian_percent = (TextView) contentView.findViewById(R.id.tv_zhuanqian_percent);
					// Casts truncate toward zero: earnings of 1234.56 show as 1234, and an earning
					// rate of 0.25 shows as 25.
					tv_earn_money_index.setText(((int) earnMoney) + "元宝");
					tv_register_people_count.setText(regNum + "人");
					tv_zhuanqian_percent.setText("" + (int) (100.0 * earnRate));
				}else if(model.getFlag() ==-2){
					MainActivity.mainActivity.showOffLineDialog();
				}else{
					UiUtil.showToast(getActivity(), model.getMsg() + "");
				}
			}
		});

	}
	
	/**
	 * Asks for rooms with parentID "0" and lottery_id "0". On flag 1 it stores, as strings, the
	 * room id and lottery id of the rooms whose titles equal the two literals below. Later matches
	 * overwrite earlier ones, and null entries are skipped; other flags are handled as in
	 * getNumberInfo.
	 */
	private void getParent0RoomListInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("parentID","0");
		map.put("lottery_id", "0");
 		LogUtils.i(TAG, "getParent0RoomListInfo()-Url:" + AppConstants.URL_GET_ROOMBYPARENTID);
		RequestNet.get(getActivity(), AppConstants.URL_GET_ROOMBYPARENTID, map, new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,getParent1RoomListInfo-result:" + e);
			}

			@Override
			public void onResponse(String s) {
				LogUtils.d(TAG, "result:" + s);
				RoomListBean roomListBean = null;
				Gson gson = new Gson();
				try {
					roomListBean = gson.fromJson(s, RoomListBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (roomListBean == null) {
					LogUtils.e(TAG, "获取失败");
					return;
				}
				if(roomListBean.getFlag() ==-4){
					ActivityStack.getInstance().backToMain(MainActivity.class, getActivity());
				}else  if (roomListBean.getFlag() == 1) {
					
					ArrayList<RoomListBaseBean> result  = roomListBean.getResult();
					if(result!=null&&result.size()>0){
						RoomListBaseBean roomListBaseBean;
						for(int i=0;i<result.size();i++){
							roomListBaseBean = result.get(i);
							if(roomListBaseBean==null){
								continue;
							}
							
							String titile = roomListBaseBean.getTitle();
							roomListBaseBean.getOnline_num();
							int roomid = roomListBaseBean.getId();
							int lotteryid = roomListBaseBean.getLottery_id();
							//记录北京快乐28和加拿大28的房间id和彩种id
							if("北京快乐28".equals(titile)){
								pakingRoomId=""+roomid;
								pakingLotteryId=""+lotteryid;
							}
							
							if("加拿大28".equals(titile)){
								canadaRoomId=""+roomid;
								canadaLotteryId=""+lotteryid;
							}
						}
					}
 					
				} else if(roomListBean.getFlag() ==-2){
					MainActivity.mainActivity.showOffLineDialog();
				} else {
					UiUtil.showToast(getActivity(), roomListBean.getMsg() + "");
				}
			}
		});

	}
	


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Runs on the Timer's background thread, so it only posts a message and leaves the view change
	 * to handler.
	 */
	class AdvTimerTask extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRunning = false;
		// Both the Timer and its task are cancelled, so no further ticks are scheduled after
		// destruction.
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
