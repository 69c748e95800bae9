/*
 * Shows a hall of three room tiers (levels 1, 2 and 3) for one lottery, fills each tier's tile
 * from a server room list and opens a room list screen once a tier passes a server entry check.
 * onCreate reads parentid and lotteryid from the intent extras, init binds the views and sizes the
 * tiles, and onResume reloads the list each time the screen comes back. The list response stores
 * each tier's room id and lottery id in fields, which a later tile tap sends to the entry check
 * and forwards to pktenRoomListActivity. In both responses, flags -4, -2 and -3 go back to
 * MainActivity, call showDownWireDialog or call ShowFengjinDialog.
 */
package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.GetRoomRuleBean;
import com.bririvan.yalebao.model.RoomListBaseBean;
import com.bririvan.yalebao.model.RoomListBean;
import com.bririvan.yalebao.tools.SystemHelper;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.NewMyOddsPopuWindow;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 *北京pk10打厅界面
 */
@SuppressLint("NewApi")
@SuppressWarnings({ "unused", "deprecation" })
public class pktenDaTingActivity extends BaseActivity implements View.OnClickListener {
	// Log tag for every LogUtils call in this activity.
	private String TAG = "pktenDaTingActivity";
	/**上下文*/
	private Context context;
	private ImageView iv_title_right;
	/**当前Activity的contentview*/
	private View contentView;
	/**初级厅布局*/
	private RelativeLayout rel_primary;
	/**中级厅布局*/
	private RelativeLayout rel_middle;
	/**高级厅布局*/
	private RelativeLayout rel_high;
	private LinearLayout lin_rooms;
	private int screenHeight=0;
	private View view_title;
	/**初级厅玩家人数*/
	private TextView tv_primary_people_count;
	/**中级厅玩家人数*/
	private TextView tv_middle_people_count;
	/**高级厅玩家人数*/
	private TextView tv_high_people_count;

	private MyDialog1 myDialog1;
	private NewMyOddsPopuWindow newMyOddsPopuWindow;
	
	// Both come from the intent extras and stay null if a key is missing; they go into the room
	// list request, and lotteryid also goes to each odds popup.
	private String parentid,lotteryid;
	private TextView mChujiTv,mChujiDesTv,mZhongjiTv,mZhongjiDesTv,mGaojiTv,mGaojiDesTv;
	
	// Tapping one of these opens a NewMyOddsPopuWindow for the room id of the matching tier.
	private ImageView mChujiPeilvView,mZhongjiPeilvView,mGaojiPeilvView;

	/**各级厅的最低金额*/
	private double chujimin,zhongjimin,gaojimin;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context=this;
		// Inflated with no parent and kept in a field because init finds views through it and each
		// popup is shown against it.
		contentView = LayoutInflater.from(context).inflate(R.layout.activity_pkten_dating, null);
		screenHeight=CustomApplication.app.displayMetrics.heightPixels;
		setContentView(contentView);
		// Registers the activity with the application so the back button's finishActivity call can
		// close it.
		CustomApplication.app.addActivity(this);
		// Extras may be absent; the id fields then stay null and are still put into the request
		// map.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			if (bundle.containsKey("parentid")) {
				parentid=bundle.getString("parentid");
			}
			if (bundle.containsKey("lotteryid")) {
				lotteryid=bundle.getString("lotteryid");
			}

		}
		LogUtils.i(TAG, "parentid:"+parentid);
		LogUtils.i(TAG, "lotteryid:"+lotteryid);

		// Runs after the extras are read, so the title check in init already sees lotteryid.
		init();

	}

	private void init() {
		mChujiPeilvView = (ImageView) findViewById(R.id.chuji_peilv_view);
		mZhongjiPeilvView = (ImageView) findViewById(R.id.zhongji_peilv_view);
		mGaojiPeilvView = (ImageView) findViewById(R.id.gaoji_peilv_view);
		
		mChujiPeilvView.setOnClickListener(this);
		mZhongjiPeilvView.setOnClickListener(this);
		mGaojiPeilvView.setOnClickListener(this);
		
		myDialog1=new MyDialog1(context);
		String title="北京PK10";
		if("4".equals(lotteryid)){
			title="北京PK10";
		}
		// Hides the left text, shows the back image, hides both right-side items and makes the
		// title bar visible.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, title, 0, View.GONE, View.GONE, 0, true);
		lin_rooms = (LinearLayout) contentView.findViewById(R.id.lin_rooms);

		rel_primary = (RelativeLayout) contentView.findViewById(R.id.rel_primary);
		rel_middle = (RelativeLayout) contentView.findViewById(R.id.rel_middle);
		rel_high = (RelativeLayout) contentView.findViewById(R.id.rel_high);

		/***************根据图片资源的宽度和屏幕的宽度比动态设置布局大小**************/
		BitmapFactory.Options opt =new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable=true;
		opt.inInputShareable=true;
		InputStream is=getResources().openRawResource(R.drawable.img_sy_chujifang_di);
		// The whole background image is decoded only to read its width and height.
		Bitmap bitmap=BitmapFactory.decodeStream(is,null,opt);
		int bwidth=bitmap.getWidth();
		int bHeight=bitmap.getHeight();
		DisplayMetrics  displayMetrics=getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		// Keeps the image's aspect ratio at full screen width with integer math; for example, a
		// 720x300 image on a 1080-pixel-wide screen gives 1080*300/720 = 450.
		int height=width*bHeight/bwidth;
		// The same params instance is handed to all three tiles, so all three take this height and
		// the primary tile's other layout values.
		ViewGroup.LayoutParams para=rel_primary.getLayoutParams();
		para.height=height;
		rel_primary.setLayoutParams(para);
		rel_middle.setLayoutParams(para);
		rel_high.setLayoutParams(para);
		/**************************************************************************/

		rel_primary.setOnClickListener(this);
		rel_middle.setOnClickListener(this);
		rel_high.setOnClickListener(this);

		tv_primary_people_count = (TextView) contentView.findViewById(R.id.tv_primary_people_count);
		tv_middle_people_count = (TextView) contentView.findViewById(R.id.tv_middle_people_count);
		tv_high_people_count = (TextView) contentView.findViewById(R.id.tv_high_people_count);
		
		mChujiTv=(TextView) contentView.findViewById(R.id.chuji_title);
		mChujiDesTv=(TextView) contentView.findViewById(R.id.chuji_des);
		mZhongjiTv=(TextView) contentView.findViewById(R.id.zhongji_title);
		mZhongjiDesTv=(TextView) contentView.findViewById(R.id.zhongji_des);
		mGaojiTv=(TextView) contentView.findViewById(R.id.gaoji_title);
		mGaojiDesTv=(TextView) contentView.findViewById(R.id.gaoji_des);
	}

	/** 设置标题等
     *
     */
    @SuppressLint("NewApi")
	public void setTitle(int textLeft,int imgLeft,int imgLeftDrawable, String title,int imgTitleDrawable,int textRight,int imgRight,int imgRightDrawable,boolean isShow){
		// This local view shadows the view_title field, so every title view below is looked up
		// inside the bar of the current layout.
		View view_title = findViewById(R.id.view_title);
		if (isShow) {
			view_title.setVisibility(View.VISIBLE);
		}else {
			view_title.setVisibility(View.GONE);
		}
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(title);
        btn_title.setText(title);

		TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
		// The int parameters are View visibility constants passed straight through.
		tv_title_left.setVisibility(textLeft);
		
		ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		// The left image, the right text and the right image share one listener, but it only
		// reacts to the left image.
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
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume so that online counts and room ids are refreshed after returning
		// from a room list.
		getParent1RoomListInfo();	
	}
	View.OnClickListener onClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case  R.id.iv_title_left:
				// Closes the activity through the application, which also holds it from onCreate.
				CustomApplication.app.finishActivity(pktenDaTingActivity.this);
				break;
			default:
				break;
			}
		}
	};

	// These stay null until a list response with flag 1 fills them; a tile tapped earlier sends
	// the text "null" as roomid.
	String primaryRoomId,middleRoomId,highRoomId;
	String primaryLotteryId,middleLotteryId,highLotteryId;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_primary:
			// Only the three tiles check the network first; the odds images open their popup
			// without a check and with whatever room id is stored.
			if (!SystemHelper.isConnected(context)) {
				UiUtil.showToast(context, "请检查您的网络");
			} else {
				// The tile's view id is passed as the flag, so the response knows which tier's ids
				// to forward.
				getIsEnterRoom(R.id.rel_primary, primaryRoomId);
			}
			break;
		case R.id.chuji_peilv_view:
			newMyOddsPopuWindow = new NewMyOddsPopuWindow(context, primaryRoomId,0,lotteryid);
			newMyOddsPopuWindow.show(contentView);
			break;
		case R.id.rel_middle:
			if (!SystemHelper.isConnected(context)) {
				UiUtil.showToast(context, "请检查您的网络");
			} else {
				getIsEnterRoom(R.id.rel_middle, middleRoomId);
			}
			
			break;
		case R.id.zhongji_peilv_view:
			newMyOddsPopuWindow = new NewMyOddsPopuWindow(context, middleRoomId,0,lotteryid);
			newMyOddsPopuWindow.show(contentView);
			break;
		case R.id.rel_high:
			if (!SystemHelper.isConnected(context)) {
				UiUtil.showToast(context, "请检查您的网络");
			} else {
				getIsEnterRoom(R.id.rel_high, highRoomId);
			}
			break;
		case R.id.gaoji_peilv_view:
			newMyOddsPopuWindow = new NewMyOddsPopuWindow(context, highRoomId,0,lotteryid);
			newMyOddsPopuWindow.show(contentView);
			break;
			default:
				break;	
		}
	}
	
	/**
	 * 打厅
	 */
	private void getParent1RoomListInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("parentID", parentid);
		map.put("lottery_id", lotteryid);
		LogUtils.i(TAG, "getParent1RoomListInfo()()-lotteryid:"+lotteryid);
		 	    // Every path through both callbacks dismisses this dialog before anything else
		 	    // happens.
		 	    showLoadingDialog();
		
		RequestNet.get(context, AppConstants.URL_GET_ROOMBYPARENTID, map, new StringCallback() {
			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "result:" + response);
				dismissLoadingDialog();
				
				RoomListBean roomListBean=null;
				// An empty body changes nothing; a body Gson cannot parse leaves roomListBean
				// null, which is only logged.
				if (response.isEmpty()) {
					
				} else {
					Gson gson=new Gson();
					
					try {
						 roomListBean= gson.fromJson(response, RoomListBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (roomListBean==null) {
						LogUtils.e(TAG, "获取失败");
					}else{
						// Flag 1 carries the room list; flags -4, -2, -3 and 0 are handled without
						// touching the tiles, and any other value does nothing.
						if (roomListBean.getFlag()==-4) {
							activityStack.backToMain(MainActivity.class, context);
							
						}else if (roomListBean.getFlag()==-2) {
							showDownWireDialog();
						}else if (roomListBean.getFlag()==-3) {
							ShowFengjinDialog();
						}else if (roomListBean.getFlag()==0) {
							UiUtil.showToast(context, ""+roomListBean.getMsg());
						}else if(roomListBean.getFlag()==1){
							
							ArrayList<RoomListBaseBean> result=roomListBean.getResult();
							if(result!=null&&result.size()>0){
								// Entries with a room_level other than 1, 2 or 3 are skipped, and
								// a second entry with the same level overwrites the earlier one.
								for(int i=0;i<result.size();i++){
									
									RoomListBaseBean roomListBaseBean=result.get(i);
									if(roomListBaseBean!=null){
										String titile=roomListBaseBean.getTitle(); 
										String content=roomListBaseBean.getContent();
										int online_num=roomListBaseBean.getOnline_num();
										int roomid=roomListBaseBean.getId();
										int room_level=roomListBaseBean.getRoom_level();
										// This local shadows the lotteryid field, so the field
										// read from the intent is not changed here.
										int lotteryid=roomListBaseBean.getLottery_id();
										if(room_level==1){
											tv_primary_people_count.setText(online_num+"人");
											// Ids are stored as text, so room id 12 becomes "12",
											// ready to be put into the request map and the intent
											// extras.
											primaryRoomId=roomid+"";
											primaryLotteryId=lotteryid+"";
											chujimin=roomListBaseBean.getMin_money();
											
											mChujiTv.setText(titile);
											// The content is wrapped in parentheses, so "abc" is
											// shown as "(abc)".
											mChujiDesTv.setText("("+content+")");
										}else if(room_level==2){
											tv_middle_people_count.setText(online_num+"人");
											middleRoomId=roomid+"";
											middleLotteryId=lotteryid+"";
											zhongjimin=roomListBaseBean.getMin_money();
											
											mZhongjiTv.setText(titile);
											mZhongjiDesTv.setText("("+content+")");
										}else if(room_level==3){
											tv_high_people_count.setText(online_num+"人");
											highRoomId=roomid+"";
											highLotteryId=lotteryid+"";
											gaojimin=roomListBaseBean.getMin_money();
											
											mGaojiTv.setText(titile);
											mGaojiDesTv.setText("("+content+")");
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
				// On failure the tiles keep the values from the last successful load.
				dismissLoadingDialog();
				LogUtils.e(TAG, "获取失败,getParent1RoomListInfo-result:" + e);
			}
		});
	}
	// Only roomId is sent to the server; on success the intent reads the tier's ids from the
	// fields chosen by flag, not from this argument.
	private void getIsEnterRoom(final int flag, String roomId) {
		// A member id of 0 is sent when no user is logged in or no user data is held.
		int memberId = 0;
		HashMap<String, String> map = new HashMap<String, String>();
		if (CustomApplication.app.isLogin && CustomApplication.app.userBaseBean != null) {
			memberId = CustomApplication.app.userBaseBean.getMemberid();
		}
		map.put("memberid", memberId+"");
		map.put("roomid", roomId+"");
		map.put("client_Ip", CustomApplication.app.NetIP);
		LogUtils.i(TAG, "memberId:"+memberId);
		LogUtils.i(TAG, "roomId:"+roomId);
		showLoadingDialog();
		
		LogUtils.i(TAG, "getIsEnterRoom()-URL:" + AppConstants.URL_GET_ISENTERROOM);
		RequestNet.get(context, AppConstants.URL_GET_ISENTERROOM, map, new StringCallback() {
			@Override
			public void onResponse(String response) {
				dismissLoadingDialog();
				LogUtils.d(TAG, "result:" + response);
				if (response.isEmpty()) {
					LogUtils.d(TAG, "s.isEmpty");
				} else {
					Gson gson=new Gson();
					GetRoomRuleBean baseDataObject=null;
					try {
						baseDataObject= gson.fromJson(response, GetRoomRuleBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (baseDataObject==null) {
						LogUtils.e(TAG, "获取失败");
					}else{
						// Flags -4, 0, -2 and -3 block entry. Any other value, including 1,
						// opens the room list.
						if (baseDataObject.getFlag()==-4) {
							activityStack.backToMain(MainActivity.class, context);
							
						}else if (baseDataObject.getFlag()==0) {
							// Flag 0 shows the server message in a dialog instead of a toast as
							// the list response does.
							ShowDialog1(""+baseDataObject.getMsg());
						}else if (baseDataObject.getFlag()==-2) {
							showDownWireDialog();
						}else if (baseDataObject.getFlag()==-3) {
							ShowFengjinDialog();
						}else{
							// The tier's room id goes under the key parentid, the same key this
							// activity reads on start, together with that tier's lottery id.
							switch (flag) {
							case R.id.rel_primary:
								Intent intentPrimary = new Intent(pktenDaTingActivity.this, pktenRoomListActivity.class);
								intentPrimary.putExtra("parentid", primaryRoomId);
								intentPrimary.putExtra("lotteryid", primaryLotteryId);
								LogUtils.i(TAG, "primaryRoomId:"+primaryRoomId);
								LogUtils.i(TAG, "primaryLotteryId:"+primaryLotteryId);
								startActivity(intentPrimary);
								break;
							case R.id.rel_middle:
								Intent intentMiddle = new Intent(pktenDaTingActivity.this, pktenRoomListActivity.class);
								intentMiddle.putExtra("parentid", middleRoomId);
								intentMiddle.putExtra("lotteryid", middleLotteryId);
								LogUtils.i(TAG, "middleRoomId:"+middleRoomId);
								LogUtils.i(TAG, "middleLotteryId:"+middleLotteryId);
								startActivity(intentMiddle);
								break;
							case R.id.rel_high:
								Intent intentHigh = new Intent(pktenDaTingActivity.this, pktenRoomListActivity.class);
								intentHigh.putExtra("parentid", highRoomId);
								intentHigh.putExtra("lotteryid", highLotteryId);
								LogUtils.i(TAG, "highRoomId:"+highRoomId);
								LogUtils.i(TAG, "highLotteryId:"+highLotteryId);
								startActivity(intentHigh);
								break;
								default:
									break;
							}
							
						}
					}
				}
			}
			@Override
			public void onError(Call call, Exception e) {
				// The error path only logs; no room list is opened and the tiles stay tappable for
				// another try.
				dismissLoadingDialog();
				LogUtils.e(TAG, "获取失败,getParent2RoomListInfo-result:" + e);
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
