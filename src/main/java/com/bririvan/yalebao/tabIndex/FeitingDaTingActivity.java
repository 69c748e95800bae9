/*
 * An Android screen that shows three room tiles for one lottery and lets the user open the room
 * list behind each tile. onCreate reads the optional parentid and lotteryid extras. init then
 * binds the views and gives the tiles the aspect ratio of a background bitmap. Each onResume asks
 * the server for the child rooms of parentid and fills the tiles, routing each room by room_level
 * into the primary, middle or high fields. Tapping a tile asks the server whether the current
 * member may enter; if so, it starts FeitingRoomListActivity with that tile's room id as the new
 * parentid. The odds images open NewMyOddsPopuWindow for the matching tier.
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

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

@SuppressLint("NewApi")
public class FeitingDaTingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Used as the log tag for every LogUtils call in this class.
	 */
	private String TAG = "FeitingDaTingActivity";
	private ImageView iv_title_right;
	private Context context;
	private NewMyOddsPopuWindow newMyOddsPopuWindow;
	private View contentView;
	private int screenHeight = 0;				// 屏幕的高度
	private LinearLayout lin_rooms;
	private RelativeLayout rel_primary,rel_middle,rel_high;
	private TextView tv_primary_people_count,tv_middle_people_count,tv_high_people_count;
	private MyDialog1 myDialog1 ;

	private View view_title;
	private TextView mChujiTv;
	private TextView mChujiDesTv;
	private TextView mZhongjiTv;
	private TextView mZhongjiDesTv;
	private TextView mGaojiTv;
	private TextView mGaojiDesTv;
	private ImageView mChujiPeilvView;
	private ImageView mZhongjiPeilvView;
	private ImageView mGaojiPeilvView;
	/**
	 * Per-tier room and lottery ids, written only when the room list loads successfully. Before
	 * that they are null, so getIsEnterRoom sends the text "null" as roomid and the odds popup
	 * receives null.
	 */
	String primaryRoomId;
	String primaryLotteryId;
	String middleRoomId;
	String middleLotteryId;
	String highRoomId;
	String highLotteryId;
	/**
	 * Copied from the launching intent's extras and stay null when absent; both are sent as query
	 * parameters by getParent1RoomListInfo.
	 */
	private String parentid;
	private String lotteryid;

	/**
	 * Minimum amounts per tier, taken from getMin_money() of the room with level 1, 2 and 3
	 * respectively.
	 */
	private double chujimin;
	private double zhongjimin;
	private double gaojimin;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The layout is inflated by hand so contentView can serve both as the root for
		// findViewById and as the anchor for the odds popup.
		contentView = LayoutInflater.from(context).inflate(R.layout.activity_ft_dating, null);
		screenHeight = CustomApplication.app.displayMetrics.heightPixels;
		setContentView(contentView);
		// Registers the activity in the application's list, which is what
		// CustomApplication.app.finishActivity works on when the back image is tapped.
		CustomApplication.app.addActivity(this);

		// 传过来的ID
		Bundle bundle = this.getIntent().getExtras();

		// Extras are optional; a missing bundle or key simply leaves the field null.
		if(bundle != null){
			if(bundle.containsKey("parentid")){
				this.parentid = bundle.getString("parentid");
			}
			if(bundle.containsKey("lotteryid")){
				this.lotteryid = bundle.getString("lotteryid");
			}
		}
		LogUtils.i(TAG, "parentid:"+parentid);
		LogUtils.i(TAG, "lotteryid:"+lotteryid);
		// Must run after setContentView, because init and setTitle look up views in the inflated
		// layout.
		init();
	}

	/**
	 * Binds views and click listeners, builds the title bar and sizes the three tiles; it does no
	 * network work.
	 */
	private void init() {
		mChujiPeilvView = (ImageView) findViewById(R.id.chuji_peilv_view);
		mZhongjiPeilvView = (ImageView) findViewById(R.id.zhongji_peilv_view);
		mGaojiPeilvView = (ImageView) findViewById(R.id.gaoji_peilv_view);
		mChujiPeilvView.setOnClickListener(this);
		mZhongjiPeilvView.setOnClickListener(this);
		mGaojiPeilvView.setOnClickListener(this);
		myDialog1 = new MyDialog1(context);
		String title = "幸运飞艇";
		// Hides the left text, shows the back image, hides the right text and right image, and
		// makes the whole bar visible.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, title, 0, View.GONE, View.GONE, 0, true);
		lin_rooms= (LinearLayout) contentView.findViewById(R.id.lin_rooms);
		rel_primary= (RelativeLayout) contentView.findViewById(R.id.rel_primary);
		rel_middle= (RelativeLayout) contentView.findViewById(R.id.rel_middle);
		rel_high= (RelativeLayout) contentView.findViewById(R.id.rel_high);
		BitmapFactory.Options opt = new BitmapFactory.Options();  
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;  
		opt.inPurgeable = true;  
		opt.inInputShareable = true;  
		// The bitmap is decoded only to read its width and height for the tile size below.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_sy_chujifang_di);  
		int bwidth =  bitmap.getWidth();
		int bHeight = bitmap.getHeight();
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;

		// Keeps the bitmap's aspect ratio at full screen width. For example, a 720x300 bitmap on a
		// 1080-pixel-wide screen gives 1080*300/720 = 450; integer division drops any fraction.
		int height = width*bHeight/bwidth;

		ViewGroup.LayoutParams para;
		// All three tiles are given this same LayoutParams instance, so each gets the computed
		// height.
		para = rel_primary.getLayoutParams();
		para.height = height; 
		rel_primary.setLayoutParams(para);
		rel_middle.setLayoutParams(para);
		rel_high.setLayoutParams(para);
		rel_primary.setOnClickListener(this);
		rel_middle.setOnClickListener(this);
		rel_high.setOnClickListener(this);
		tv_primary_people_count=(TextView) contentView.findViewById(R.id.tv_primary_people_count);
		tv_middle_people_count=(TextView) contentView.findViewById(R.id.tv_middle_people_count);
		tv_high_people_count=(TextView) contentView.findViewById(R.id.tv_high_people_count);
		mChujiTv = (TextView) contentView.findViewById(R.id.chuji_title);
		mChujiDesTv = (TextView) contentView.findViewById(R.id.chuji_des);
		mZhongjiTv = (TextView) contentView.findViewById(R.id.zhongji_title);
		mZhongjiDesTv = (TextView) contentView.findViewById(R.id.zhongji_des);
		mGaojiTv = (TextView) contentView.findViewById(R.id.gaoji_title);
		mGaojiDesTv = (TextView) contentView.findViewById(R.id.gaoji_des);
	}


	/**
	 * 统一设置标题显示
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft,int imgLeftDrawable , String title,int imgTitleDrawable ,int textRight, int imgRight,int imgRightDrawable ,boolean isShow) {
		// Looked up from the activity's content, so the layout must contain a view with id
		// view_title.
		View view_title = findViewById(R.id.view_title);

		if(isShow){
			view_title.setVisibility(View.VISIBLE);
		}else{
			view_title.setVisibility(View.GONE);
		}

		// The visibility arguments expect View.VISIBLE, View.INVISIBLE or View.GONE, as they are
		// passed straight to setVisibility.
		TextView btn_title=(TextView)view_title.findViewById(R.id.btn_title);
		btn_title.setText(title);
		btn_title.setText(title);
		TextView tv_title_left = (TextView)view_title.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(textLeft);
		ImageView iv_title_left = (ImageView)view_title.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		// The back image, right text and right image all share onClickListener, but only the back
		// image has a case there.
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftDrawable);

		TextView tv_title_right = (TextView)view_title.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);
		tv_title_right.setOnClickListener(onClickListener);
		iv_title_right = (ImageView)view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so counts and titles refresh after coming back
		// from a room list.
		getParent1RoomListInfo();//从后台获取数据

	}

	@Override
	public void onClick(View v) {
		// Tile clicks go through a network check and then the server permission check; odds clicks
		// open the popup straight away.
		switch (v.getId()) {
		case R.id.rel_primary:
			if(!SystemHelper.isConnected(context)){
				UiUtil.showToast(context, "请检查您的网络");
				break;
			}
			getIsEnterRoom(R.id.rel_primary,primaryRoomId);
			
			break;
		case R.id.chuji_peilv_view:
			// The popup gets this tier's room id together with the screen-level lotteryid from the
			// intent, not primaryLotteryId.
			newMyOddsPopuWindow = new NewMyOddsPopuWindow(context,primaryRoomId,0,lotteryid);
			newMyOddsPopuWindow.show(contentView);
			break;
		case R.id.rel_middle:
			if(!SystemHelper.isConnected(context)){
				UiUtil.showToast(context, "请检查您的网络");
				break;
			}
			getIsEnterRoom(R.id.rel_middle,middleRoomId);
			
			break;
		case R.id.zhongji_peilv_view:
			newMyOddsPopuWindow = new NewMyOddsPopuWindow(context,middleRoomId,0,lotteryid);
			newMyOddsPopuWindow.show(contentView);
			break;
		case R.id.rel_high:
			if(!SystemHelper.isConnected(context)){
				UiUtil.showToast(context, "请检查您的网络");
				break;
			}
			getIsEnterRoom(R.id.rel_high,highRoomId);
			
			break;
		case R.id.gaoji_peilv_view:
			newMyOddsPopuWindow = new NewMyOddsPopuWindow(context,highRoomId,0,lotteryid);
			newMyOddsPopuWindow.show(contentView);
			break;
		}
	}

	/**
	 * 获取parentID的下级房间列表数据
	 */
	private void getParent1RoomListInfo(){
		// The server is asked for the rooms under parentid for this lottery.
		HashMap<String, String> map= new HashMap<String, String>();
		map.put("parentID", parentid);
		map.put("lottery_id", this.lotteryid);
		LogUtils.i(TAG, "getParent1RoomListInfo()()-lotteryid:"+lotteryid);
		// The loading dialog is dismissed in both onResponse and onError, so every request path
		// closes it.
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_ROOMBYPARENTID, map, new StringCallback() {
			@Override
			public void onResponse(String s) {
				LogUtils.d(TAG,"result:"+s);
				dismissLoadingDialog();
				// An empty body leaves the tiles as they were.
				if (!s.isEmpty()) {
					RoomListBean roomListBean = null;
					Gson gson = new Gson();
					// A parse failure is swallowed here and shows up below as a null bean.
					try {
						roomListBean = gson.fromJson(s,RoomListBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (roomListBean == null) {
						LogUtils.e(TAG, "获取失败");
					} else {
						// Flag -4 returns to MainActivity, -2 shows the maintenance dialog, -3 the
						// ban dialog, 0 toasts the server message, and 1 fills the tiles; any
						// other flag does nothing.
						if (roomListBean.getFlag()== -4) {
							activityStack.backToMain(MainActivity.class, context);// 返回首页
						} else if (roomListBean.getFlag()== -2) {

							//断线维护
							showDownWireDialog();

						} else if (roomListBean.getFlag()== -3) {

							//封禁
							ShowFengjinDialog();

						}else if(roomListBean.getFlag()== 0){
							UiUtil.showToast(context, ""+roomListBean.getMsg());

						} else if (roomListBean.getFlag()== 1) {
							ArrayList<RoomListBaseBean> chat_roomList= roomListBean.getResult();

							if (chat_roomList != null && chat_roomList.size() > 0) {

								// Each room is routed by room_level. Levels outside 1 to 3 are
								// ignored, and if two rooms share a level the later one overwrites
								// the earlier one's text and ids.
								for (int i = 0; i < chat_roomList.size(); i++) {
									RoomListBaseBean chat_roomBean = chat_roomList
											.get(i);
									if (chat_roomBean != null) {
										String titile = chat_roomBean.getTitle();
										String content = chat_roomBean.getContent();
										int online_num= chat_roomBean.getOnline_num();
										int roomid = chat_roomBean.getId();
										int room_level=chat_roomBean.getRoom_level();
										// This local lotteryid shadows the field; only its string
										// form is stored in the tier's lottery id.
										int lotteryid=chat_roomBean.getLottery_id();
										if(room_level==1){
											tv_primary_people_count.setText(online_num+"人");
											primaryRoomId = ""+roomid;
											primaryLotteryId = ""+lotteryid;
											chujimin = chat_roomBean.getMin_money();
											mChujiTv.setText(titile);
											// For example, content "min 10" is shown as "(min
											// 10)".
											mChujiDesTv.setText("("+content+")");
										}else if(room_level==2){
											tv_middle_people_count.setText(online_num+"人");
											middleRoomId = ""+roomid;
											middleLotteryId = ""+lotteryid;
											zhongjimin = chat_roomBean.getMin_money();
											mZhongjiTv.setText(titile);
											mZhongjiDesTv.setText("("+content+")");
										}else if(room_level==3){
											tv_high_people_count.setText(online_num+"人");
											highRoomId = ""+roomid;
											highLotteryId = ""+lotteryid;
											gaojimin = chat_roomBean.getMin_money();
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
				dismissLoadingDialog();
				LogUtils.e(TAG, "获取失败,getParent1RoomListInfo-result:"+e);
			}
		});
	}
	/**
	 * 请求当前用户是否可以进入这个房间
	 */
	private void getIsEnterRoom(final int id,String roomId){
		// A guest, or a logged-in state without userBaseBean, is sent as memberid 0.
		int memberId=0;
		HashMap<String, String> map=new HashMap<String, String>();
		if(!CustomApplication.app.isLogin||CustomApplication.app.userBaseBean==null){
			
			memberId=0;
		}else{
			memberId = CustomApplication.app.userBaseBean.getMemberid();
		}
		map.put("memberid", ""+memberId);
		map.put("roomid", ""+roomId);
		// The client IP comes from CustomApplication.app.NetIP.
		map.put("client_Ip", CustomApplication.app.NetIP);
		LogUtils.i(TAG, "memberId:"+memberId);
		LogUtils.i(TAG, "roomId:"+roomId);
		showLoadingDialog();
		LogUtils.i(TAG, "getIsEnterRoom()-URL:"+AppConstants.URL_GET_ISENTERROOM);

		RequestNet.get(context, AppConstants.URL_GET_ISENTERROOM, map, new StringCallback() {
			@Override
			public void onResponse(String s) {
				dismissLoadingDialog();
				LogUtils.d(TAG,"result:"+s);
				// An empty body only logs, so nothing opens and no message is shown.
				if (s.isEmpty()) {
					LogUtils.d(TAG, "s.isEmpty");
				} else {

					GetRoomRuleBean baseDataObject = null;
					Gson gson = new Gson();
					try {
						baseDataObject = gson.fromJson(s,GetRoomRuleBean.class);
					}catch (Exception e) {
						e.printStackTrace();
					}
					if (baseDataObject == null) {
						LogUtils.e(TAG, "获取失败");
					} else {

						// The error flags mirror the room list handling, except that flag 0 shows
						// the server message in a dialog via ShowDialog1 instead of a toast.
						if (baseDataObject.getFlag()== -4) {
							activityStack.backToMain(MainActivity.class, context);// 返回首页
						} else if (baseDataObject.getFlag()== 0) {
							String message=baseDataObject.getMsg();
							ShowDialog1(""+message);


						} else if(baseDataObject.getFlag()== -2){
							//断线维护
							showDownWireDialog();

						}
						else if(baseDataObject.getFlag()== -3){
							ShowFengjinDialog();
						}
						else {
							// Every flag other than -4, 0, -2 and -3 counts as permission to
							// enter, including 1.
							switch (id) {
							// id is the clicked tile's view id, declared final so this callback
							// can read it. Each case passes that tier's room id on as parentid, so
							// the next screen lists the children of that room.
							case R.id.rel_primary:
								Intent intentPrimary = new Intent(FeitingDaTingActivity.this, FeitingRoomListActivity.class);
								intentPrimary.putExtra("parentid", primaryRoomId);
								intentPrimary.putExtra("lotteryid", primaryLotteryId);
								LogUtils.i(TAG, "primaryRoomId:"+primaryRoomId);
								LogUtils.i(TAG, "primaryLotteryId:"+primaryLotteryId);
								startActivity(intentPrimary);
								break;
							case R.id.rel_middle:
								Intent intentMiddle = new Intent(FeitingDaTingActivity.this, FeitingRoomListActivity.class);
								intentMiddle.putExtra("parentid", middleRoomId);
								intentMiddle.putExtra("lotteryid", middleLotteryId);
								LogUtils.i(TAG, "middleRoomId:"+middleRoomId);
								LogUtils.i(TAG, "middleLotteryId:"+middleLotteryId);
								startActivity(intentMiddle);
								break;

							case R.id.rel_high:
								Intent intentHigh = new Intent(FeitingDaTingActivity.this, FeitingRoomListActivity.class);
								intentHigh.putExtra("parentid", highRoomId);
								intentHigh.putExtra("lotteryid", highLotteryId);
								LogUtils.i(TAG, "highRoomId:"+highRoomId);
								LogUtils.i(TAG, "highLotteryId:"+highLotteryId);
								startActivity(intentHigh);
								break;

							}
						}

					}
				}
			}
			@Override
			public void onError(Call call, Exception e) {
				dismissLoadingDialog();
				// A network or HTTP failure only logs, and the user stays on this screen.
				LogUtils.e(TAG, "获取失败,getParent2RoomListInfo-result:"+e);
			}
		});
	}

	/**
	 * Handles the title bar. Only the back image acts, and it closes the screen through
	 * CustomApplication so the activity is also dropped from the list it was added to in onCreate.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(FeitingDaTingActivity.this);
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
