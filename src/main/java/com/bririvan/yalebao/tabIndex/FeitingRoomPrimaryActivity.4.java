package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.Utility;
import com.bririvan.yalebao.ui.widget.ShipGameView;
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

/**
 * 组群聊天室
 */
public class FeitingRoomPrimaryActivity extends BaseActivity implements View.OnClickListener,ShipGameView.ShipCallBack{

	/**
	 * Must be assigned before init runs; every dialog, popup and adapter built there uses it.
	 */
	private Context context;

	private int keyHeight;//显示表情键盘布局
	private int screenHeight;

	private RelativeLayout rel_content;

	/****************投注start*****************************/

	private Button btn_touzhu1;
	private TextView iv_arrow;//当前倍率
	private TextView tv_earn_money;

	private TextView tv_introduce_daxiao;
	private GridView gv_daxiaodans;
	private TextView tv_introduce_cai;
	private GridView gv_caishuzi;
	private TextView tv_introduce_teshu;
	private GridView gv_teshuwanf;
	private View viewTouzhu;
	View viewDaXiaoDanS;
	View viewCaiShuZ;
	View viewTeShuWanF;
	/**
	 * Must exist before initTouzhuView, which only clears and refills it with viewDaXiaoDanS,
	 * viewCaiShuZ and viewTeShuWanF at indexes 0, 1 and 2.
	 */
	private ArrayList<View> views;
	public ArrayList<RuleBaseBean> ruleBaseBeansCai;
	private ArrayList<RuleBaseBean> ruleBaseBeansDa;
	public ArrayList<RuleBaseBean> ruleBaseBeansTe;
	private DaxiaodanSGridViewAdapter daxiaodanSGridViewAdapter;
	private CaishuziGridViewAdapter caishuziGridViewAdapter;
	private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;
	OkAndCanleDialog gentouDialog;
	private ImageView img ; 
	private Calendar  calendar; 
	private WindowManager windowManager; 

	private AlwaysMarqueeTextView tv_jinji_tongzhi;

	private MyDialog1 myDialog1;
	private MyDialogCancelAndOk myDialogCancelAndOk;
	private MyDialogForbidBibi myDialogForbidBibi;
	private MyDialogYuECharge dialogyuECharge;
	private MyOddsPopuWindow myOddsPopuWindow;
	private NewMyOddsPopuWindow newMyOddsPopuWindow;
	private String parentid;
	private String lotteryid;
	private int room_level;
	private ChatMsgEntity itemChatMsgEntity;

	private FaceEditText edit_shuru;
	private TextView tv_game_time;
	private TextView txt_current_issue;
	private TextView txt_time_left;
	private TextView txt_money_left;
	private TextView txt_pre_issue;
	private TextView txt_pre_issue_no;
	private LinearLayout lin_nearly_ten;
	private RelativeLayout lin_user_amount;
	private ListView list_group_chat;
	private ImageView img_xiala;
	private ImageView img_touzhu;
	private ImageView img_biaoqing;
	private ImageView img_fasong;
	private ImageView img_face;
	private ArrayList<ChatMsgEntity> groupData;
	private PkGroupChatMsgViewAdpater groupchatMsgViewAdpater;
	private KeyboardLayout rel_root;
	private int memberId;
	private String guid = "";

	/**
	 * These listener fields are read when init and initTouzhuView wire the views, so each must be
	 * assigned before init runs or that view gets no listener.
	 */
	View.OnClickListener onClickListener;
	AbsListView.OnScrollListener onScrollListener;
	AdapterView.OnItemClickListener onItemClickListenerDaxiaoSD;
	AdapterView.OnItemClickListener onItemClickListenerCaishuzi;
	AdapterView.OnItemClickListener onItemClickListenerTeShuWF;
	View.OnFocusChangeListener onFocusChangeListener;
	View.OnKeyListener onKey;


	/**
	 * Shows the betting hint on the very first call, and after that only when the stored day of
	 * month is exactly one less than today's.
	 */
	public void isFirstclicktouzhu(){
		calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DATE);   //获取日
		boolean isFirstRun ; 
		int today;
		SharedPreferences sharedPreferences = getSharedPreferences("touzhu", Context.MODE_PRIVATE); 
		// Both keys have defaults, so a fresh install takes the first-run branch.
		isFirstRun = sharedPreferences.getBoolean("isFirstRunfeiting", true); 
		today = sharedPreferences.getInt("todayfeiting", 0); 
		SharedPreferences.Editor editor = sharedPreferences.edit();
		try {
			if (!isFirstRun ) {
                // Stored 14, today 15: 15 is stored and the hint shows. Stored 14, today 16:
                // nothing shows and 14 stays stored.
                if((day-1)==today){
                	int i = day+1;
                	editor.putInt("todayfeiting", day);
        			editor.commit();
                	showtishi("touzhu");
                	return;
                	}
                LogUtils.d("debug","不是第一次运行");
                }else {
                	LogUtils.d("debug","第一次运行"); 
    				editor.putInt("todayfeiting", day);
    				editor.putBoolean("isFirstRunfeiting", false); 
    				editor.commit();
    				showtishi("touzhu");
    			}
		} catch (Exception e) {
			// Any exception from the preferences or the hint window is printed and swallowed, and
			// the activity carries on without the hint.
			e.printStackTrace();
		}
	}

	//添加一个全屏的提示蒙版，点击后移除
	public void showtishi(String msg){
		// Adds a full-screen ImageView as its own window above the activity. A tap on it removes
		// it again.
		windowManager = getWindowManager();
		img = new ImageView(this);
		// 设置宽高
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		// "touzhu" picks the betting hint image, and any other value picks the other one.
		if ("touzhu".equals(msg)) {
			img.setImageResource(R.drawable.img_mb_xyft);
		}else {
			img.setImageResource(R.drawable.img_feiting_mengban);
		}
		WindowManager.LayoutParams params = new  WindowManager.LayoutParams();
		// 类型
		params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;

		// 参数的类型
		params.format = 1;

		// 设置Gravity
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// With LEFT|TOP gravity the window is pinned to the top-left corner and sized by these two
		// values, not by the view's own layout params.
		params.width = Utility.getScreenWidth(FeitingRoomPrimaryActivity.this);
		params.height = Utility.getScreenWidthHeight(FeitingRoomPrimaryActivity.this);
		windowManager.addView(img, params);

		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				windowManager.removeView(img) ;  
			}
		});
	}

	private void init(){
		// Must run first: btn_touzhu1 below is looked up in viewTouzhu, which this call inflates.
		initTouzhuView();

		tv_earn_money = (TextView) contentView.findViewById(R.id.tv_earn_money);
		iv_arrow = (TextView) contentView.findViewById(R.id.iv_arrow);//当前倍率
		tv_earn_money.setVisibility(View.GONE);
		iv_arrow.setVisibility(View.GONE);
		btn_touzhu1 = (Button) viewTouzhu.findViewById(R.id.btn_touzhu1);// 确定投注
		// 键盘相关
		screenHeight = CustomApplication.app.displayMetrics.heightPixels;
		// A 1920 px tall screen gives 640.
		keyHeight = screenHeight / 3;
		
		myDialog1 = new MyDialog1(context);
		myDialogCancelAndOk = new MyDialogCancelAndOk(context);
		groupData = new ArrayList<ChatMsgEntity>();
		gentouDialog = new OkAndCanleDialog(context);// 跟投
		dialogyuECharge = new MyDialogYuECharge(context);// 余额不足充值
		// Both popups receive parentid, room_level and lotteryid as they are now. Later changes to
		// those fields do not reach them.
		myOddsPopuWindow = new MyOddsPopuWindow(context, parentid);
		newMyOddsPopuWindow = new NewMyOddsPopuWindow(context, parentid,room_level,lotteryid);
		myDialogForbidBibi = new MyDialogForbidBibi(context);

		myDialogForbidBibi.setOnButtonGroupClick(new MyDialogForbidBibi.MyDialogListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_confirm:// 确认
					// itemChatMsgEntity is read when the button is tapped, not when the listener
					// is made, so it must hold the chosen message by then.
					setUserNobibiState(itemChatMsgEntity);
					myDialogForbidBibi.dismiss();
					break;

				case R.id.btn_cancle:// 取消
					myDialogForbidBibi.dismiss();
					break;

				case R.id.btn_fengjin:// 点击封禁
					final String nickname = itemChatMsgEntity.getNickname();
					myDialogCancelAndOk.show();
					myDialogCancelAndOk.setMessage("确定要封禁"+nickname+"用户吗？");
					// Each tap on btn_fengjin replaces both button listeners, so only the latest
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
							fengJinUserCount(itemChatMsgEntity);
							myDialogCancelAndOk.dismiss();
							myDialogForbidBibi.dismiss();
						}
					});

					break;

				default:
					break;
				}
			}
		});


		edit_shuru = (FaceEditText) contentView.findViewById(R.id.edit_shuru);
		edit_shuru.setOnKeyListener(onKey);
		edit_shuru.setOnFocusChangeListener(onFocusChangeListener);

		lin_0 = (LinearLayout) contentView.findViewById(R.id.lin_0);
		tv_game_time = (TextView) contentView.findViewById(R.id.tv_game_time);
		tv_game_time.setVisibility(View.GONE);//隐藏
		txt_current_issue = (TextView) contentView.findViewById(R.id.txt_current_issue);
		// Placeholder texts stay until real issue data replaces them.
		txt_current_issue.setText("距离 ? 期截止");
		txt_time_left = (TextView) contentView.findViewById(R.id.txt_time_left);
		txt_money_left = (TextView) contentView.findViewById(R.id.txt_money_left);
		
		findViewById(R.id.ll_bg).setVisibility(View.GONE);
		txt_pre_issue = (TextView) contentView.findViewById(R.id.txt_pre_issue);
		txt_pre_issue.setText("?");
		txt_pre_issue_no = (TextView) contentView.findViewById(R.id.txt_pre_issue_no);
		txt_pre_issue_no.setText("? + ? + ? = ?  (类型)");
		txt_pre_issue_no.setOnClickListener(this);

		lin_nearly_ten = (LinearLayout) contentView.findViewById(R.id.lin_nearly_ten);
		lin_nearly_ten.setOnClickListener(this);//最近十期
		lin_user_amount = (RelativeLayout) contentView.findViewById(R.id.lin_user_amount);
		lin_user_amount.setOnClickListener(this);//在线人数

		list_group_chat = (ListView) contentView.findViewById(R.id.list_touzhu);
		list_group_chat.setOnScrollListener(onScrollListener);

		img_xiala = (ImageView) contentView.findViewById(R.id.img_xiala);
		img_xiala.setOnClickListener(this);
		img_touzhu = (ImageView) contentView.findViewById(R.id.img_touzhu);//添加下注数据
		img_touzhu.setOnClickListener(this);
		img_biaoqing = (ImageView) contentView.findViewById(R.id.img_biaoqing);//表情
		img_biaoqing.setOnClickListener(this);
		img_fasong = (ImageView) contentView.findViewById(R.id.img_fasong_face);//发送
		img_fasong.setOnClickListener(this);
		img_face = (ImageView) contentView.findViewById(R.id.img_face);//表情
		img_face.setOnClickListener(this);
		img_emoji = (ImageView) contentView.findViewById(R.id.img_emoji);//表情
		img_emoji.setOnClickListener(this);


		tv_jinji_tongzhi = (AlwaysMarqueeTextView) contentView.findViewById(R.id.tv_jinji_tongzhi);
		tv_jinji_tongzhi.setVisibility(View.GONE);

		// Created only when absent, so the adapter stays bound to the groupData list it was first
		// given.
		if (groupchatMsgViewAdpater == null) {
			groupchatMsgViewAdpater = new PkGroupChatMsgViewAdpater(context, groupData,mItemClickHandler);
			list_group_chat.setAdapter(groupchatMsgViewAdpater);
		}

		setTitle(View.GONE, 0, R.drawable.img_fj_fanhui, "", 0, View.GONE,0, R.drawable.img_add, true);

		rel_root = (KeyboardLayout) contentView.findViewById(R.id.rel_root);
		// Reads screenHeight, which is set above.
		initEmojiBar();
		initUserDatas();
		getTopTenChats();
		registerNetReceiver();
	}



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

		// Clearing first keeps the list at exactly three pages if this runs again.
		if (views.size()!=0) {
			views.clear();
		}
		views.add(viewDaXiaoDanS);
		views.add(viewCaiShuZ);
		views.add(viewTeShuWanF);

		// Each adapter is handed the list created just above. Fill those lists to change what the
		// grids show.
		if (daxiaodanSGridViewAdapter == null) {
			daxiaodanSGridViewAdapter = new DaxiaodanSGridViewAdapter(context,ruleBaseBeansDa,"");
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


	//表情
	private RadioGroup layoutDotsFace;
	private ViewPager viewPagerFace,vp_emoji;
	private LinearLayout ll_contact_service, ll_guess_rule, ll_game_record, ll_before_result;
	private View contentView;
	private ImageView img_emoji ; 
	private LinearLayout lin_0,lin_face,lin_face2;
	private void initEmojiBar() {
		viewPagerFace = (ViewPager) findViewById(R.id.viewpagerFace);
		vp_emoji = (ViewPager) findViewById(R.id.vp_emoji);

		// Both pagers share this one LayoutParams object, so their heights always match. A 1920 px
		// screen gives each a height of 640.
		ViewGroup.LayoutParams layoutParams1 = viewPagerFace.getLayoutParams();
		layoutParams1.height = (screenHeight*1)/3;
		viewPagerFace.setLayoutParams(layoutParams1);
		vp_emoji.setLayoutParams(layoutParams1);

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

	private String nickName = "";
	private String userLogo = "";
	private void initUserDatas() {
		// Without a user bean, nickName, userLogo and guid stay empty and memberId stays 0.
		if (CustomApplication.app.userBaseBean != null) {
			nickName = CustomApplication.app.userBaseBean.getNick_name();
			CustomApplication.app.userBaseBean.getSignature();
			userLogo = CustomApplication.app.userBaseBean.getUser_logo();
			memberId = CustomApplication.app.userBaseBean.getMemberid();
			guid = CustomApplication.app.userBaseBean.getGuid();
		}
	}




}
