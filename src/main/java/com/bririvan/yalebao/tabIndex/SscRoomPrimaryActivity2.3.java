package com.bririvan.yalebao.tabIndex;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import com.bririvan.yalebao.adapter.CaidanshuangAdapter;
import com.bririvan.yalebao.adapter.CaihezhiGridViewAdapter;
import com.bririvan.yalebao.adapter.GroupChatMsgViewAdpater;
import com.bririvan.yalebao.adapter.SscCaidaxiaoAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.Utility;
import com.bririvan.yalebao.volley.ApiClientVolley;
import com.bririvan.yalebao.weight.AlwaysMarqueeTextView;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogCancelAndOk;
import com.bririvan.yalebao.weight.MyDialogForbidBibi;
import com.bririvan.yalebao.weight.MyDialogYuECharge;
import com.bririvan.yalebao.weight.MyOddsPopuWindow;
import com.bririvan.yalebao.weight.NewMyOddsPopuWindow;
import com.bririvan.yalebao.weight.OkAndCanleDialog;
import com.bririvan.yalebao.weight.RollView;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Room screen for one lottery room: chat list, betting panels, issue and countdown header, emoji
 * bar and first-visit overlays. Room settings come from intent extras, and the login name and
 * password from stored preferences.
 */
public class SscRoomPrimaryActivity2 extends BaseActivity implements View.OnClickListener {

	private String TAG = "SscRoomPrimaryActivity2";

	public String USERNAME = "";
	public String PASSWORD = "";
	private CaidanshuangAdapter caishuziGridViewAdapter;
	private SscCaidaxiaoAdapter daxiaodanSGridViewAdapter;
	private CaihezhiGridViewAdapter teshuWanFGridViewAdapter;
	public ArrayList<RuleBaseBean> ruleBaseBeansCai;
	private ArrayList<RuleBaseBean> ruleBaseBeansDa;
	public ArrayList<RuleBaseBean> ruleBaseBeansTe;
	private View contentView, viewTouzhu;
	View viewDaXiaoDanS, viewCaiShuZ, viewTeShuWanF;
	private View viewNearlyTen;
	private MyDialog1 myDialog1;
	private LinearLayout lin_nearly_ten;
	private LinearLayout lin_face;
	private ViewPager vp_emoji, viewPagerFace;
	private RadioGroup layoutDotsFace;
	private LinearLayout lin_0;
	private RelativeLayout lin_user_amount;
	private TextView txt_current_issue, txt_time_left, txt_money_left, txt_pre_issue, txt_pre_issue_no, txt_pre_issue_no_more;
	private LinearLayout ll_jiezhi;
	private LinearLayout ll_pre_issue_result;
	private TextView tv_begin_time;
	private ImageView img, img_fasong, img_face, img_emoji, img_xiala, img_touzhu, img_biaoqing;
	private TextView tv_game_time;

	private int screenHeight;
	private int keyHeight;
	private int room_level;
	private AlwaysMarqueeTextView tv_jinji_tongzhi;
	private TextView tv_introduce_daxiao, tv_introduce_cai, tv_introduce_teshu;
	private GridView gv_daxiaodans, gv_caishuzi, gv_teshuwanf;
	private MyDialogCancelAndOk myDialogCancelAndOk;
	OkAndCanleDialog gentouDialog;
	private boolean tingshouisShowing;
	private Button btn_touzhu1;
	private View emptyView;
	private TextView iv_arrow;
	private TextView tv_tishi;
	private TextView tv_earn_money;
	RollView tv_title;
	private MyDialogForbidBibi myDialogForbidBibi;
	private MyDialogYuECharge dialogyuECharge;
	private MyOddsPopuWindow myOddsPopuWindow;
	private NewMyOddsPopuWindow newMyOddsPopuWindow;
	private FaceEditText edit_shuru;
	private GroupChatMsgViewAdpater groupchatMsgViewAdpater;

	private ListView list_group_chat;
	private Calendar calendar;
	private ListView list_kaijiang;

	private Context context;
	private ChatMsgEntity itemChatMsgEntity;

	private WindowManager windowManager;
	private ArrayList<ChatMsgEntity> groupData;
	private ApiClientVolley mApiClientVolley;
	private RelativeLayout rel_content;
	String roomId;
	String roomName;
	private String parentid;
	private String lotteryid;
	private double sumbet, singlebet, minsinglebe;
	private RelativeLayout rel_root;

	int mNumber = 2;
	String[] mTitles = {"VIP\u623f\u95f41", "VIP\u623f\u95f42", "VIP\u623f\u95f43"};
	private int i = 0;
	private ArrayList<View> views;
	AbsListView.OnScrollListener onScrollListener;
	AdapterView.OnItemClickListener onItemClickListenerDaxiaoSD;
	AdapterView.OnItemClickListener onItemClickListenerCaishuzi;
	AdapterView.OnItemClickListener onItemClickListenerTeShuWF;
	View.OnFocusChangeListener onFocusChangeListener;
	View.OnKeyListener onKey;
	private int mConnectTime;
	private boolean mIsRunXmpp;
	final Handler mXmppHandler;
	Runnable mXmppThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mApiClientVolley = new ApiClientVolley(this);
		contentView = LayoutInflater.from(context).inflate(R.layout.activity_room_primary_ssc, null);
		// Runs before setContentView. The overlay goes into its own window through the
		// WindowManager, so it does not depend on this activity's layout.
		isFirst();
		tingshouisShowing = true;
		tv_begin_time = (TextView) contentView.findViewById(R.id.tv_begin_time);
		ll_jiezhi = (LinearLayout) contentView.findViewById(R.id.ll_jiezhi);
		ll_pre_issue_result = (LinearLayout) contentView.findViewById(R.id.ll_pre_issue_result);
		emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
		tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("获取中...");
		viewNearlyTen = LayoutInflater.from(context).inflate(R.layout.layout_kaijiang_popwxindow, null);
		list_kaijiang = (ListView) viewNearlyTen.findViewById(R.id.list_kaijiang);
		// The list shows this placeholder with its loading text while it has no rows.
		list_kaijiang.setEmptyView(emptyView);
		setContentView(contentView);
		CustomApplication.app.addActivity(this);
		// Extras must be read before init(). init() passes parentid, room_level and lotteryid to
		// the odds popups and the chat adapter.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("roomId")) {
				roomId = bundle.getString("roomId");
			}
			if (bundle.containsKey("roomName")) {
				roomName = bundle.getString("roomName");
			}
			if (bundle.containsKey("parentid")) {
				parentid = bundle.getString("parentid");
			}
			if (bundle.containsKey("lotteryid")) {
				lotteryid = bundle.getString("lotteryid");
			}
			// The bet limits are read only when room_level is present. Otherwise they stay 0.0, as
			// does room_level at 0.
			if (bundle.containsKey("room_level")) {
				room_level = bundle.getInt("room_level");
				sumbet = bundle.getDouble("sumbet");
				singlebet = bundle.getDouble("singlebet");
				minsinglebe = bundle.getDouble("minsinglebe");
			}
		}
		USERNAME = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_USERNAME, "");
		PASSWORD = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_PWD, "");
		LogUtils.i(TAG, "onCreate()-roomId:" + roomId);
		LogUtils.i(TAG, "onCreate()-roomName:" + roomName);
		LogUtils.i(TAG, "onCreate()-parentid:" + parentid);
		LogUtils.i(TAG, "onCreate()-lotteryid:" + lotteryid);
		LogUtils.i(TAG, "onCreate()-room_level:" + room_level);
		init();
		initFace();
		if (null != roomName) {
			// The room name is comma separated. Two or more parts start the rolling title with the
			// first two.
			mTitles = roomName.split(",");
			if (mTitles.length > 1) {
				tv_title.initText(mTitles[0], mTitles[1]);
			}
			tv_title.setOnPreTextChangeListener(new RollView.OnPreTextChangeListener() {
				// 字体切换
				@Override
				public void SetOnPreTextChangeListener(TextView tv) {
					// mNumber starts at 2, so the roll continues after the two titles already
					// shown. With "A,B,C" it shows A, B, then C (2%3), A (3%3), B (4%3). With one
					// part the index is always 0.
					tv.setText(mTitles[mNumber % mTitles.length]);
					mNumber++;

				}
			});
		}
		mIsRunXmpp = true;
		// Starts the first connection attempt after mConnectTime milliseconds. mIsRunXmpp is set
		// first.
		mXmppHandler.postDelayed(mXmppThread, mConnectTime);
	}

	/*判断第一次打开**/
	public void isFirst() {
		calendar = Calendar.getInstance();
		int mDay;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);//取得日
		// The preferences file is named after the app version code. A new version code starts with
		// no stored flags, so the tip shows again.
		SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.getAppVersionCode(this), MODE_PRIVATE);
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		// Default 0 never equals a real day of month (1..31).
		int today = sharedPreferences.getInt("today", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		try {
			if (isFirstRun) {
				LogUtils.d("debug", "第一次运行");
				editor.putInt("today", mDay);
				editor.putBoolean("isFirstRun", false);
				// The day is committed before the overlay is shown, so the tip is counted even if
				// showing it fails.
				editor.commit();
				showtishi("tishi");
			} else {

				if (mDay != today) {
					int nextDay = mDay + 1;

					editor.putInt("today", mDay);
					editor.commit();
					showtishi("tishi");

				} else {
					LogUtils.d("debug", "不是第一次运行");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*投注**/
	public void isFirstclicktouzhu() {
		calendar = Calendar.getInstance();
		int mDay;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);//取得日
		SharedPreferences sharedPreferences = getSharedPreferences("touzhu", MODE_PRIVATE);
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		int today = sharedPreferences.getInt("today", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		try {
			if (isFirstRun) {
				LogUtils.d("debug", "第一次运行");
				editor.putInt("today", mDay);
				editor.putBoolean("isFirstRun", false);
				editor.commit();
				showtishi("touzhu");
			} else {
				if (mDay - 1 == today) {
					int nextDay = mDay + 1;

					editor.putInt("today", mDay);
					editor.commit();
					showtishi("touzhu");

				} else {
					LogUtils.d("debug", "不是第一次运行");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a full-screen image above the app's windows. "touzhu" picks the bet overlay; any other
	 * tag picks the daily tip. Tapping the image removes it.
	 */
	public void showtishi(String tag) {
		windowManager = getWindowManager();
		img = new ImageView(this);
		ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		img.setLayoutParams(params1);
		img.setScaleType(ImageView.ScaleType.FIT_XY);

		if ("touzhu".equals(tag)) {
			img.setImageResource(R.drawable.new_ssc_touzhumengban);
		} else {
			img.setImageResource(R.drawable.img_cjf_jrtishi);
		}

		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// The overlay is a window of its own, so it also covers dialogs and the content view.
		params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
		params.format = 1;
		params.gravity = Gravity.LEFT | Gravity.TOP;

		params.width = Utility.getScreenWidth(SscRoomPrimaryActivity2.this);
		params.height = Utility.getScreenWidthHeight(SscRoomPrimaryActivity2.this);
		windowManager.addView(img, params);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				windowManager.removeView(img);

			}
		});
	}

	/**
	 * initTouzhuView() must run first, because btn_touzhu1 is looked up in viewTouzhu.
	 * screenHeight is set here before initEmojiBar() reads it.
	 */
	private void init() {
		initTouzhuView();
		tv_earn_money = (TextView) contentView.findViewById(R.id.tv_earn_money);
		iv_arrow = (TextView) contentView.findViewById(R.id.iv_arrow);
		tv_earn_money.setVisibility(View.INVISIBLE);
		iv_arrow.setVisibility(View.INVISIBLE);
		btn_touzhu1 = (Button) viewTouzhu.findViewById(R.id.btn_touzhu1);
		screenHeight = CustomApplication.app.displayMetrics.heightPixels;
		// One third of the screen height, e.g. 1920 px gives 640 px.
		keyHeight = screenHeight / 3;
		myDialog1 = new MyDialog1(context);
		myDialogCancelAndOk = new MyDialogCancelAndOk(context);
		groupData = new ArrayList<ChatMsgEntity>();
		gentouDialog = new OkAndCanleDialog(context);
		dialogyuECharge = new MyDialogYuECharge(context);
		myOddsPopuWindow = new MyOddsPopuWindow(context, parentid);
		newMyOddsPopuWindow = new NewMyOddsPopuWindow(context, parentid, room_level, lotteryid);
		myDialogForbidBibi = new MyDialogForbidBibi(context);
		myDialogForbidBibi.setOnButtonGroupClick(new MyDialogForbidBibi.MyDialogListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_fengjin:
					// 封禁用户
					final String nickname = itemChatMsgEntity.getNickname();
					myDialogCancelAndOk.show();
					myDialogCancelAndOk.setMessage("确定要封禁" + nickname + "用户吗？");
					// Each opening replaces both button listeners, so only the latest handlers
					// run.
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
				case R.id.btn_cancle:
					// 取消
					myDialogForbidBibi.dismiss();
					break;
				case R.id.btn_confirm:
					setUserNobibiState(itemChatMsgEntity);
					myDialogForbidBibi.dismiss();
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
		lin_0.setVisibility(View.GONE);
		tv_game_time = (TextView) contentView.findViewById(R.id.tv_game_time);
		tv_game_time.setVisibility(View.GONE);
		txt_current_issue = (TextView) contentView.findViewById(R.id.txt_current_issue);
		// "?" stays until issue data is filled in.
		txt_current_issue.setText("?");
		txt_time_left = (TextView) contentView.findViewById(R.id.txt_time_left);
		txt_money_left = (TextView) contentView.findViewById(R.id.txt_money_left);
		findViewById(R.id.ll_bg).setVisibility(View.GONE);
		txt_pre_issue = (TextView) contentView.findViewById(R.id.txt_pre_issue);
		txt_pre_issue.setText("?");
		txt_pre_issue_no = (TextView) contentView.findViewById(R.id.txt_pre_issue_no);
		txt_pre_issue_no_more = (TextView) contentView.findViewById(R.id.txt_pre_issue_no_more);
		ll_pre_issue_result.setOnClickListener(this);
		lin_nearly_ten = (LinearLayout) contentView.findViewById(R.id.lin_nearly_ten);
		lin_user_amount = (RelativeLayout) contentView.findViewById(R.id.lin_user_amount);
		lin_user_amount.setOnClickListener(this);
		list_group_chat = (ListView) contentView.findViewById(R.id.list_touzhu);
		list_group_chat.setOnScrollListener(onScrollListener);
		img_xiala = (ImageView) contentView.findViewById(R.id.img_xiala);
		img_touzhu = (ImageView) contentView.findViewById(R.id.img_touzhu);
		img_touzhu.setOnClickListener(this);
		img_biaoqing = (ImageView) contentView.findViewById(R.id.img_biaoqing);
		img_biaoqing.setOnClickListener(this);
		img_fasong = (ImageView) contentView.findViewById(R.id.img_fasong_face);
		img_fasong.setOnClickListener(this);
		img_face = (ImageView) contentView.findViewById(R.id.img_face);
		img_face.setOnClickListener(this);
		img_emoji = (ImageView) contentView.findViewById(R.id.img_emoji);
		img_emoji.setOnClickListener(this);
		tv_jinji_tongzhi = (AlwaysMarqueeTextView) contentView.findViewById(R.id.tv_jinji_tongzhi);
		tv_jinji_tongzhi.setVisibility(View.GONE);
		// The chat adapter is created once and is bound to groupData. groupData is created above
		// in this method.
		if (groupchatMsgViewAdpater == null) {
			groupchatMsgViewAdpater = new GroupChatMsgViewAdpater(context, groupData, mItemClickHandler, lotteryid);
			list_group_chat.setAdapter(groupchatMsgViewAdpater);
		}
		this.setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "", 0, View.GONE,
				View.VISIBLE, R.drawable.img_add, true);
		rel_root = (RelativeLayout) contentView.findViewById(R.id.rel_root);
		initEmojiBar();
		initUserDatas();
		// Runs after the chat adapter is attached, so loaded messages have a list to show in.
		getTopTenChats();
		registerNetReceiver();
	}

	/**
	 * Inflates the bet panel and its three pages. The item click listeners are whatever those
	 * fields hold when this runs.
	 */
	private void initTouzhuView() {
		viewTouzhu = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_ssc, null);
		rel_content = (RelativeLayout) viewTouzhu.findViewById(R.id.rel_content);
		viewDaXiaoDanS = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_ssc_caidaxiao, null);
		viewCaiShuZ = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_ssc_caidanshuang, null);
		viewTeShuWanF = LayoutInflater.from(context).inflate(R.layout.layout_touzhu_ssc_caihezhi, null);
		tv_introduce_daxiao = (TextView) viewDaXiaoDanS.findViewById(R.id.tv_caidaxiao);
		gv_daxiaodans = (GridView) viewDaXiaoDanS.findViewById(R.id.gv_caidaxiao);
		gv_daxiaodans.setOnItemClickListener(onItemClickListenerDaxiaoSD);
		tv_introduce_cai = (TextView) viewCaiShuZ.findViewById(R.id.tv_caidanshuang);
		gv_caishuzi = (GridView) viewCaiShuZ.findViewById(R.id.gv_caidanshuang);
		gv_caishuzi.setOnItemClickListener(onItemClickListenerCaishuzi);
		tv_introduce_teshu = (TextView) viewTeShuWanF.findViewById(R.id.tv_caihezhi);
		gv_teshuwanf = (GridView) viewTeShuWanF.findViewById(R.id.gv_caihezhi);
		gv_teshuwanf.setOnItemClickListener(onItemClickListenerTeShuWF);
		ruleBaseBeansCai = new ArrayList<RuleBaseBean>();
		ruleBaseBeansDa = new ArrayList<RuleBaseBean>();
		ruleBaseBeansTe = new ArrayList<RuleBaseBean>();
		// Pages are added in a fixed order: 0 big/small, 1 digits, 2 special. Clearing first keeps
		// exactly three pages.
		if (views.size() != 0) {
			views.clear();
		}
		views.add(viewDaXiaoDanS);
		views.add(viewCaiShuZ);
		views.add(viewTeShuWanF);
		// Each adapter is created only once and is bound to the rule list created just above.
		if (daxiaodanSGridViewAdapter == null) {
			daxiaodanSGridViewAdapter = new SscCaidaxiaoAdapter(context, ruleBaseBeansDa, "");
			gv_daxiaodans.setAdapter(daxiaodanSGridViewAdapter);
		}
		if (caishuziGridViewAdapter == null) {
			caishuziGridViewAdapter = new CaidanshuangAdapter(context, ruleBaseBeansCai, "");
			gv_caishuzi.setAdapter(caishuziGridViewAdapter);
		}
		if (teshuWanFGridViewAdapter == null) {
			teshuWanFGridViewAdapter = new CaihezhiGridViewAdapter(context, ruleBaseBeansTe, "");
			gv_teshuwanf.setAdapter(teshuWanFGridViewAdapter);
		}
	}

	private void initEmojiBar() {
		viewPagerFace = (ViewPager) findViewById(R.id.viewpagerFace);
		vp_emoji = (ViewPager) findViewById(R.id.vp_emoji);
		ViewGroup.LayoutParams layoutParams1 = viewPagerFace.getLayoutParams();
		// Both pagers get the same LayoutParams object, so a later height change to one also
		// changes the other.
		layoutParams1.height = screenHeight * 1 / 3;
		viewPagerFace.setLayoutParams(layoutParams1);
		vp_emoji.setLayoutParams(layoutParams1);
		lin_face = (LinearLayout) findViewById(R.id.lin_face);
		lin_face.setVisibility(View.GONE);
		layoutDotsFace = (RadioGroup) findViewById(R.id.layout_dots);
		layoutDotsFace.setVisibility(View.VISIBLE);
	}
}
