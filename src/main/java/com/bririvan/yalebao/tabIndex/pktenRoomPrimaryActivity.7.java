package com.bririvan.yalebao.tabIndex;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.CaishuziGridViewAdapter;
import com.bririvan.yalebao.adapter.DaxiaodanSGridViewAdapter;
import com.bririvan.yalebao.adapter.PkGroupChatMsgViewAdpater;
import com.bririvan.yalebao.adapter.TeshuWanFGridViewAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.Utility;
import com.bririvan.yalebao.weight.AlwaysMarqueeTextView;
import com.bririvan.yalebao.weight.KeyboardLayout;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogCancelAndOk;
import com.bririvan.yalebao.weight.MyDialogForbidBibi;
import com.bririvan.yalebao.weight.MyDialogYuECharge;
import com.bririvan.yalebao.weight.MyOddsPopuWindow;
import com.bririvan.yalebao.weight.NewMyOddsPopuWindow;
import com.bririvan.yalebao.weight.OkAndCanleDialog;
import java.util.ArrayList;
import java.util.Calendar;

public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener,LocationListener {
	private ImageView img_xiala, img_touzhu, img_biaoqing, img_fasong, img_face, img_emoji;
	private AlwaysMarqueeTextView tv_jinji_tongzhi;
	private ListView list_group_chat;
	
	private String guid="";
	private String nickName="";
	private String userLogo="";
	private int memberId;

	private ArrayList<ChatMsgEntity> groupData;// 群聊

	private PkGroupChatMsgViewAdpater groupchatMsgViewAdpater;

    private LinearLayout ll_guess_rule, ll_before_result, ll_game_record, ll_contact_service;
	private WindowManager windowManager;
	private ImageView img;
	private Calendar calendar;
	public ArrayList<RuleBaseBean> ruleBaseBeansCai;
	private ArrayList<RuleBaseBean> ruleBaseBeansDa;
	public ArrayList<RuleBaseBean> ruleBaseBeansTe;
	private DaxiaodanSGridViewAdapter daxiaodanSGridViewAdapter;
	private CaishuziGridViewAdapter caishuziGridViewAdapter;
	private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;
	OkAndCanleDialog gentouDialog;
	private MyDialogYuECharge dialogyuECharge;
	private String lotteryid;
	private RelativeLayout lin_user_amount;
	private MyDialog1 myDialog1;
	private MyDialogCancelAndOk myDialogCancelAndOk;
	private View viewTouzhu;
	View viewDaXiaoDanS;
	View viewCaiShuZ;
	View viewTeShuWanF;
	private GridView gv_daxiaodans;
	private GridView gv_caishuzi;
	private GridView gv_teshuwanf;
	private TextView tv_introduce_daxiao;
	private TextView tv_introduce_cai;
	private TextView tv_introduce_teshu;
	private MyOddsPopuWindow myOddsPopuWindow;
	private NewMyOddsPopuWindow newMyOddsPopuWindow;
	private String parentid;
	private ViewPager viewPagerFace;
	private FaceEditText edit_shuru;
	private int screenHeight;
	private int keyHeight; // 软件盘弹起后所占高度阀值
	private LinearLayout lin_0;
	private Button btn_touzhu1;
	private RadioGroup layoutDotsFace;
	private LinearLayout lin_face;
	private LinearLayout lin_face2;
	private TextView iv_arrow;
	private TextView tv_earn_money;
	private ViewPager vp_emoji;
	private int room_level;

	private RelativeLayout rel_content;
	private ChatMsgEntity itemChatMsgEntity;
	private MyDialogForbidBibi myDialogForbidBibi;
	private KeyboardLayout rel_root;

	private View contentView;
	private TextView tv_game_time;// 游戏时间
	private TextView txt_current_issue;// 当前期号
	private TextView txt_time_left;// 剩余时间
	private TextView txt_money_left;// 奖池金额
	private TextView txt_pre_issue;// 上期期号
	private TextView txt_pre_issue_no;// 上期开奖号码

	private LinearLayout lin_nearly_ten;// 北京赛车10期查询

	private Context context;

	private ArrayList<View> views;
	View.OnClickListener onClickListener;
	AbsListView.OnScrollListener onScrollListener;
	AdapterView.OnItemClickListener onItemClickListenerDaxiaoSD;
	AdapterView.OnItemClickListener onItemClickListenerCaishuzi;
	AdapterView.OnItemClickListener onItemClickListenerTeShuWF;
	View.OnFocusChangeListener onFocusChangeListener;
	View.OnKeyListener onKey;

	/**
	 * Shows the betting tip on first run. After that it shows only when the stored day-of-month is
	 * exactly one less than today's. For example, stored 14 and today 15 shows the tip and stores
	 * 15, while stored 15 and today 15 shows nothing. Month ends do not count as consecutive:
	 * stored 31 and today 1 gives 0 ≠ 31. Days that show nothing leave the stored day unchanged.
	 */
	public void isFirstclicktouzhu(){
		calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// Mode 0 is Context.MODE_PRIVATE. The "pk10" key suffixes keep this room's state apart
		// from other entries in the shared "touzhu" file.
		SharedPreferences shareData = getSharedPreferences("touzhu", 0);
		boolean isFirst = shareData.getBoolean("isFirstRunpk10", true);
		int today = shareData.getInt("todaypk10", 0);
		// 判断是否是第一次运行程序
		SharedPreferences.Editor editor = shareData.edit();
		try {
			if (isFirst) {
				LogUtils.d("debug", "第一次运行");
				editor.putInt("todaypk10", day);
				editor.putBoolean("isFirstRunpk10", false);// 还原状态
				// The flag is committed synchronously before the overlay is added. If showtishi
				// throws, the tip is already marked as shown and is not retried.
				editor.commit();
			
				showtishi("touzhu");
			}else{
				if((day-1)==today){
					editor.putInt("todaypk10", day);
					editor.commit();
					showtishi("touzhu");
				}else{
					LogUtils.d("debug", "不是第一次运行");
				}
			}
		} catch (Exception e) {
			// Catches and only prints anything thrown while writing preferences or adding the
			// overlay window, so the caller never sees it.
			e.printStackTrace();
		}
	}
	/**
	 * Covers the activity with a full-screen tip image in its own window. "touzhu" selects the
	 * betting image and any other value selects the other one. A tap on the image removes the
	 * window.
	 */
	public void showtishi(String msg){
  	  	windowManager = getWindowManager();
  			img = new ImageView(this);
  			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
  			img.setScaleType(ImageView.ScaleType.FIT_XY);
  			if("touzhu".equals(msg)){
  				img.setImageResource(R.drawable.img_mb_dxds);
  			}else {
  				img.setImageResource(R.drawable.img_mb_tzlb);
			}
  			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
  			// 类型
  			params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
  			// 设置背景
  			params.format = PixelFormat.RGBA_8888;
  			// 设置对齐方式
  			params.gravity = Gravity.LEFT | Gravity.TOP;

  			// 设置宽和高，注意，在LayoutParams这里，只有px
  			params.width = Utility.getScreenWidth(this);
  			params.height = Utility.getScreenWidthHeight(this);
  			// 添加ImageView
  			windowManager.addView(img, params);
  			img.setOnClickListener(new View.OnClickListener() {

  				@Override
  				public void onClick(View arg0) {
  					windowManager.removeView(img);
  					
  				}
  			});
  	}
	
	
	
	

	/**
	 * Order matters here. initTouzhuView must run first because btn_touzhu1 is looked up in the
	 * view it inflates. contentView, views and the listener fields must already be set, or the
	 * views receive null listeners or the call fails.
	 */
	private void init() {
		initTouzhuView();

		tv_earn_money = (TextView) contentView.findViewById(R.id.tv_earn_money);
		iv_arrow = (TextView) contentView.findViewById(R.id.iv_arrow);
		tv_earn_money.setVisibility(View.GONE);
		iv_arrow.setVisibility(View.GONE);
		btn_touzhu1 = (Button) viewTouzhu.findViewById(R.id.btn_touzhu1);
		// 获取屏幕高度来计算软件盘弹起后的阀值
		screenHeight = CustomApplication.app.displayMetrics.heightPixels;
		// A third of the screen height marks the keyboard as open. For example, 1920 px gives 640
		// px.
		keyHeight = screenHeight / 3;

		myDialog1 = new MyDialog1(context);
		myDialogCancelAndOk = new MyDialogCancelAndOk(context);

		// group 聊天内容
		groupData = new ArrayList<ChatMsgEntity>();

		gentouDialog = new OkAndCanleDialog(context);
		dialogyuECharge = new MyDialogYuECharge(context);

		// parentid, room_level and lotteryid are read here, so they must be assigned before init
		// runs.
		myOddsPopuWindow = new MyOddsPopuWindow(context,parentid);
		newMyOddsPopuWindow = new NewMyOddsPopuWindow(context,parentid,room_level,lotteryid);

		myDialogForbidBibi = new MyDialogForbidBibi(context);

		myDialogForbidBibi.setOnButtonGroupClick(new MyDialogForbidBibi.MyDialogListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_fengjin:
					// 封禁用户
					//dialog 显示是否封禁用户 
					 final String nickname = itemChatMsgEntity.getNickname();
					myDialogCancelAndOk.show();
					myDialogCancelAndOk.setMessage("确定要封禁"+nickname+"用户吗？");
					// Both button listeners are replaced on every ban click, so only the latest
					// pair is active.
					myDialogCancelAndOk.btn_cancle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							myDialogCancelAndOk.dismiss();
						}
					});
					myDialogCancelAndOk.btn_confirm.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// Closes both the confirmation dialog and the ban/private-chat dialog
							// after banning.
							fengJinUserCount(itemChatMsgEntity);
							myDialogCancelAndOk.dismiss();
							myDialogForbidBibi.dismiss();
						}
					});
					break;
				case R.id.btn_confirm:
					// 禁止私聊
					setUserNobibiState(itemChatMsgEntity);
					myDialogForbidBibi.dismiss();
					break;
				case R.id.btn_cancle:
					myDialogForbidBibi.dismiss();
					break;

				default:
					break;
				}
			}
		});

		// 输入框
		edit_shuru = (FaceEditText) contentView.findViewById(R.id.edit_shuru);
		edit_shuru.setOnKeyListener(onKey);
		edit_shuru.setOnFocusChangeListener(onFocusChangeListener);

		lin_0 = (LinearLayout) contentView.findViewById(R.id.lin_0);
		lin_0.setVisibility(View.GONE);

		tv_game_time = (TextView) contentView.findViewById(R.id.tv_game_time);
		// 游戏时间
		tv_game_time.setVisibility(View.GONE);
			txt_current_issue = (TextView) contentView.findViewById(R.id.txt_current_issue);
			txt_current_issue.setText("?");
			 txt_time_left = (TextView) contentView.findViewById(R.id.txt_time_left);
			 txt_money_left = (TextView) contentView.findViewById(R.id.txt_money_left);
			// Looked up on the activity window, not on contentView.
			findViewById(R.id.ll_bg).setVisibility(View.GONE);
		
			txt_pre_issue = (TextView) contentView.findViewById(R.id.txt_pre_issue);
			txt_pre_issue.setText("?");
			txt_pre_issue_no = (TextView) contentView.findViewById(R.id.txt_pre_issue_no);
			txt_pre_issue_no.setText("? + ? + ? = ?  (类型)");
			txt_pre_issue_no.setOnClickListener(this);
			lin_nearly_ten = (LinearLayout) contentView.findViewById(R.id.lin_nearly_ten);
			
			// 北京赛车10期查询
			lin_nearly_ten.setOnClickListener(this);
			
			lin_user_amount = (RelativeLayout) contentView.findViewById(R.id.lin_user_amount);
			lin_user_amount.setOnClickListener(this);

		list_group_chat = (ListView) contentView.findViewById(R.id.list_touzhu);
		 list_group_chat.setOnScrollListener(onScrollListener);

		// 下拉
		img_xiala = (ImageView) contentView.findViewById(R.id.img_xiala);
		img_xiala.setOnClickListener(this);
		// 投注
		img_touzhu = (ImageView) contentView.findViewById(R.id.img_touzhu);
		img_touzhu.setOnClickListener(this);
		// 表情
		img_biaoqing = (ImageView) contentView.findViewById(R.id.img_biaoqing);
		img_biaoqing.setOnClickListener(this);
		// 发送
		img_fasong = (ImageView) contentView.findViewById(R.id.img_fasong_face);
		img_fasong.setOnClickListener(this);
		// face
		img_face = (ImageView) contentView.findViewById(R.id.img_face);
		img_face.setOnClickListener(this);
		// emoji
		img_emoji = (ImageView) contentView.findViewById(R.id.img_emoji);
		img_emoji.setOnClickListener(this);
		// 紧急通知
		tv_jinji_tongzhi = (AlwaysMarqueeTextView) contentView.findViewById(R.id.tv_jinji_tongzhi);
		tv_jinji_tongzhi.setVisibility(View.GONE);

		// The adapter is created only once and holds the groupData list passed in at that point.
		if (groupchatMsgViewAdpater == null) {
			groupchatMsgViewAdpater = new PkGroupChatMsgViewAdpater(context, groupData, mItemClickHandler);
			list_group_chat.setAdapter(groupchatMsgViewAdpater);
		}

		setTitle(View.GONE, 0, R.drawable.img_fj_fanhui, "", 0, View.GONE, 0, R.drawable.img_add, true);
		rel_root = (KeyboardLayout) contentView.findViewById(R.id.rel_root);
		

		// 初始化表情bar
		initEmojiBar();
		// 初始化用户信息
		initUserDatas();
		// 获取最近的聊天记录
		getTopTenChats();
		// Runs last, after the chat list, adapter and user fields exist.
		registerNetReceiver();
	}

	// 初始化下注布局
	private void initTouzhuView() {
		viewTouzhu = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_popwxindow, null);
		rel_content = (RelativeLayout) viewTouzhu.findViewById(R.id.rel_content);

		viewDaXiaoDanS = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_daxiao_danshuang, null);
		viewCaiShuZ = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_caishuzi, null);
		viewTeShuWanF = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_teshuwanfa, null);
		tv_introduce_daxiao = (TextView) viewDaXiaoDanS.findViewById(R.id.tv_introduce_daxiao);
		gv_daxiaodans = (GridView) viewDaXiaoDanS.findViewById(R.id.gv_daxiaodans);
		gv_daxiaodans.setOnItemClickListener(onItemClickListenerDaxiaoSD);

		tv_introduce_cai = (TextView) viewCaiShuZ.findViewById(R.id.tv_introduce_cai);
		gv_caishuzi = (GridView) viewCaiShuZ.findViewById(R.id.gv_caishuzi);
		gv_caishuzi.setOnItemClickListener(onItemClickListenerCaishuzi);

		tv_introduce_teshu = (TextView) viewTeShuWanF.findViewById(R.id.tv_introduce_teshu);
		gv_teshuwanf = (GridView) viewTeShuWanF.findViewById(R.id.gv_teshuwanf);
		gv_teshuwanf.setOnItemClickListener(onItemClickListenerTeShuWF);

		ruleBaseBeansCai = new ArrayList<RuleBaseBean>();
		ruleBaseBeansDa = new ArrayList<RuleBaseBean>();
		ruleBaseBeansTe = new ArrayList<RuleBaseBean>();

		// Clearing first keeps exactly three pages in a fixed order on every call: index 0
		// big/small, 1 numbers, 2 special.
		if (views.size() != 0) {
			views.clear();
		}

		views.add(viewDaXiaoDanS);
		views.add(viewCaiShuZ);
		views.add(viewTeShuWanF);

		// Each grid gets an adapter only when none exists yet. Its list is the one created a few
		// lines above on that first call.
		if (daxiaodanSGridViewAdapter == null) {
			daxiaodanSGridViewAdapter = new DaxiaodanSGridViewAdapter(context, ruleBaseBeansDa,"");
			gv_daxiaodans.setAdapter(daxiaodanSGridViewAdapter);
		}

		if (caishuziGridViewAdapter == null) {
			caishuziGridViewAdapter = new CaishuziGridViewAdapter(context, ruleBaseBeansCai,"");
			gv_caishuzi.setAdapter(caishuziGridViewAdapter);
		}
		if (teshuWanFGridViewAdapter == null) {
			teshuWanFGridViewAdapter = new TeshuWanFGridViewAdapter(context, ruleBaseBeansTe,"");
			gv_teshuwanf.setAdapter(teshuWanFGridViewAdapter);
		}

	}

	private void initEmojiBar() {
		viewPagerFace = (ViewPager) findViewById(R.id.viewpagerFace);
		vp_emoji = (ViewPager) findViewById(R.id.vp_emoji);
		// 设置大小
		ViewGroup.LayoutParams layoutParams = viewPagerFace.getLayoutParams();
		// The face pager takes a third of the screen height, the same value as keyHeight. For
		// example, 1920 px gives 640 px.
		layoutParams.height = screenHeight * 1 / 3;
		viewPagerFace.setLayoutParams(layoutParams);
		// The same LayoutParams object is shared by both pagers, so a later change to one also
		// changes the other.
		vp_emoji.setLayoutParams(layoutParams);
		lin_face = (LinearLayout) findViewById(R.id.lin_face);
		lin_face.setVisibility(View.GONE);
		lin_face2 = (LinearLayout) findViewById(R.id.lin_face2);
		lin_face2.setVisibility(View.GONE);
		ll_contact_service = (LinearLayout) findViewById(R.id.ll_contact_service);
		ll_guess_rule = (LinearLayout) findViewById(R.id.ll_guess_rule);
		ll_game_record = (LinearLayout) findViewById(R.id.ll_game_record);
		ll_before_result = (LinearLayout) findViewById(R.id.ll_before_result);
		ll_contact_service.setOnClickListener(onClickListener);
		ll_guess_rule.setOnClickListener(onClickListener);
		ll_game_record.setOnClickListener(onClickListener);
		ll_before_result.setOnClickListener(onClickListener);
		layoutDotsFace = (RadioGroup) findViewById(R.id.layout_dots);
		layoutDotsFace.setVisibility(View.VISIBLE);
	}

	private void initUserDatas() {

		// Without a logged-in user bean, nickName, userLogo and guid stay "" and memberId stays 0.
		if (CustomApplication.app.userBaseBean != null) {
			nickName = CustomApplication.app.userBaseBean.getNick_name();
			CustomApplication.app.userBaseBean.getSignature();
			userLogo = CustomApplication.app.userBaseBean.getUser_logo();
			memberId = CustomApplication.app.userBaseBean.getMemberid();
			guid = CustomApplication.app.userBaseBean.getGuid();
		}
	}
}
