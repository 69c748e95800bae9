/*
 * Shows the recharge screen and routes the user's chosen payment method to the matching flow.
 * onCreate reads the login type and guid, then fires two requests: getoauthuserstate fills state,
 * which decides whether pay actions first demand account binding, and getPayTypeList lists the
 * enabled payment ids, which dealPayList uses to show, hide and preselect the online and offline
 * entries. Tapping an entry sets zhifuType; the pay button then either opens weixinpayActivity,
 * opens GetZZZHlistActivity, or shows an amount popup whose confirm re-queries the id list through
 * checkZhifu before getPay asks the server for a payment address. Shared fields (zhifuType, state,
 * isYinlian, the popup windows and confirm buttons) carry state between these asynchronous
 * callbacks.
 */
package com.bririvan.yalebao.tabChongZhi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.ChongZJinEGridViewAdapter;
import com.bririvan.yalebao.base.ActivityStack;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.merchant.activity.PayUtils;
import com.bririvan.yalebao.model.GetOauthUserStateBase;
import com.bririvan.yalebao.model.NoticeBaseModel;
import com.bririvan.yalebao.model.PayTypeBean;
import com.bririvan.yalebao.model.PayTypeListBean;
import com.bririvan.yalebao.model.ReChargeBaseData;
import com.bririvan.yalebao.tabIndex.CustomServiceActivity;
import com.bririvan.yalebao.tabMine.XieyiActivity;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * All clicks on the payment entries, the pay button, the offline entries, the history icon and the
 * service icon arrive at onClick in this class; the title back icon uses its own listener instead.
 */
public class ChongzhiActivity extends BaseActivity  implements OnClickListener {

	private String TAG = "ChongzhiActivity";
	public static ChongZhiFragment fragment;
	private Context context;

	/**
	 * window belongs to the preset-amount popup and window1 to the typed-amount popup; getPay
	 * dismisses one or the other depending on the type string it is given.
	 */
	private PopupWindow window,window1;
	private View contentView;

	private RelativeLayout layout_weixin;// 微信
	private RelativeLayout layout_zhifubao;// 支付宝
	private RelativeLayout layout_zaixianzf;
	private ImageView iv_kefu;
	/**
	 * Created in init and shared by every server callback; checkZhifu replaces it with a fresh
	 * instance before showing its closed-method message.
	 */
	private MyDialog1 myDialog1 = null;
	private String guid = "";
	/**
	 * Compared with "2" before each pay action; together with state == 1 it makes those actions
	 * show the binding popup instead of paying.
	 */
	private String mLoginType ="1";
	private ImageView btn_zf;

	private CheckBox ck_zhifubao, ck_weixin, ck_zaixinzf,ck_zhifubao2,ck_zhifubao3,ck_weixin3,ck_zaixinzf2;// 支付宝，微信;
	private Button btn_zf_confirm,btn_zf_confirm1;

	// 左ImageView单击事件的处理
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.iv_title_left:// 左ImageView
				// Leaves the screen through the application's finishActivity, which is passed the
				// activity itself.
				CustomApplication.app.finishActivity(ChongzhiActivity.this);
				break;
			default:
				break;
			}
		}
	};
	private View view_title;
	private ImageView iv_title_right;
	private ImageView iv_chongzhi_jilu;
	private TextView mXianshangTv, mXianXiaTv,mLoadingTv;
	private LinearLayout mXianshangLay,mXianXiaLay,mBottomLay;
	private ImageView mZhifubaoLine, mWeixinLine, mYinlianLine,mYinlianLine1,mYinlianLine2,mXxZhifubaoLine,mXxWeixinLine,mXxYinlianLine,mZhifubaoLine2,mZhifubaoLine3,mWeixinLine3;//左边的竖线
	private RelativeLayout layout_zhifubao2;
	private RelativeLayout  layout_zhifubao3,layout_weixin3,mYinLian2;
	private LinearLayout ll_xianxia_zhifubao,ll_xianxia_weixin,ll_xianxia_yinhang;
	/**
	 * Currently selected payment code; onClick sets it to 4 through 10, and getPay sends it as
	 * payment_id. The starting value 1 matches no case in the pay-button switch, so pressing pay
	 * before any online entry is selected opens nothing.
	 */
	int zhifuType = 1;
	String zhifuTypeStr = "支付宝";
	/**
	 * Assigned here only; nothing shown reads or changes it.
	 */
	boolean isInstalled = true;// 是否安装
	/**
	 * Set just before the re-query made by the typed-amount confirm, so the getPayTypeList
	 * response goes to checkZhifu instead of rebuilding the screen through dealPayList.
	 */
	private boolean isYinlian = false;
	/**
	 * Configures the shared title bar inside contentView, so it must run after onCreate inflates
	 * the layout. The int arguments are View visibility constants or drawable ids; isShow hides
	 * the whole bar when false. The second right-hand icon is always hidden whatever is passed.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int txt_l, int imgv_l, int imgv_ll, String cen, int imgv_r_left, int txt_r, int imgv_r, int imgv_r_right, boolean isShow) {
		View gallery = contentView.findViewById(R.id.view_title);
		if (isShow) {
			gallery.setVisibility(View.VISIBLE);
		} else {
			gallery.setVisibility(View.GONE);
		}
		// 最中间的TextView
		TextView btn_title = (TextView) gallery.findViewById(R.id.btn_title);
		btn_title.setText(cen);
		// 左TextView
		TextView tv_title_left = (TextView) gallery.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(txt_l);
		// 注销监听，改为自己监听
		ImageView iv_title_left = (ImageView) gallery.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgv_l);
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgv_ll);

		// 右TextView
		TextView tv_title_right = (TextView) gallery.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(txt_r);
		ImageView iv_title_right0 = (ImageView) gallery.findViewById(R.id.iv_title_right0);
		iv_title_right0.setVisibility(View.GONE);
		iv_title_right=(ImageView) gallery.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgv_r);
		iv_title_right.setImageResource(imgv_r_right);
	}

	/**
	 * The layout is inflated into contentView rather than set by id because setTitle, init and
	 * every popup look views up through, or anchor to, that field.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		contentView = LayoutInflater.from(context).inflate(R.layout.activity_chongzhi, null);
		setContentView(contentView);
		CustomApplication.app.addActivity(ChongzhiActivity.this);
		// The login type comes from stored preferences with "1" as the default, so a missing value
		// never triggers the binding popup.
		mLoginType=CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_TYPE,"1");
		guid=CustomApplication.app.userBaseBean.getGuid();
		init();
		// Both requests run in parallel and each response updates its own fields; until
		// getPayTypeList answers, init leaves the bottom area hidden and the loading text showing.
		getoauthuserstate();
		getPayTypeList();
	}

	/**
	 * Each entry case sets zhifuType and its display string and checks exactly one of the seven
	 * checkboxes, so the boxes behave like one radio group. dealPayList also reaches these cases
	 * through performClick to preselect an entry.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_zhifubao:
			zhifuType = 7;
			zhifuTypeStr = "支付宝支付";
			ck_zhifubao.setChecked(true);
			ck_weixin.setChecked(false);
			ck_zaixinzf.setChecked(false);
			ck_zhifubao2.setChecked(false);
			ck_zhifubao3.setChecked(false);
			ck_weixin3.setChecked(false);
			ck_zaixinzf2.setChecked(false);
			break;
		case R.id.layout_zhifubao3:
			zhifuType = 9;
			zhifuTypeStr = "支付宝支付";
			ck_zhifubao.setChecked(false);
			ck_weixin.setChecked(false);
			ck_zaixinzf.setChecked(false);
			ck_zhifubao2.setChecked(false);
			ck_zhifubao3.setChecked(true);
			ck_weixin3.setChecked(false);
			ck_zaixinzf2.setChecked(false);
			break;
		case R.id.layout_zhifubao2:
			zhifuType = 8;
			zhifuTypeStr = "支付宝支付";
			ck_zhifubao.setChecked(false);
			ck_weixin.setChecked(false);
			ck_zaixinzf.setChecked(false);
			ck_zhifubao2.setChecked(true);
			ck_zhifubao3.setChecked(false);
			ck_weixin3.setChecked(false);
			ck_zaixinzf2.setChecked(false);
			break;
		case R.id.layout_weixin:
			zhifuType = 6;
			zhifuTypeStr = "微信";
			ck_weixin.setChecked(true);
			ck_zhifubao.setChecked(false);
			ck_zaixinzf.setChecked(false);
			ck_zhifubao2.setChecked(false);
			ck_zhifubao3.setChecked(false);
			ck_weixin3.setChecked(false);
			ck_zaixinzf2.setChecked(false);
			break;
		case R.id.layout_weixin3:
			zhifuType = 10;
			zhifuTypeStr = "微信";
			ck_weixin.setChecked(false);
			ck_zhifubao.setChecked(false);
			ck_zaixinzf.setChecked(false);
			ck_zhifubao2.setChecked(false);
			ck_zhifubao3.setChecked(false);
			ck_weixin3.setChecked(true);
			ck_zaixinzf2.setChecked(false);
			break;
		case R.id.layout_zaixianzf:
			zhifuType = 4;
			zhifuTypeStr = "银联支付";
			ck_zaixinzf.setChecked(true);
			ck_weixin.setChecked(false);
			ck_zhifubao.setChecked(false);
			ck_zhifubao2.setChecked(false);
			ck_zhifubao3.setChecked(false);
			ck_weixin3.setChecked(false);
			ck_zaixinzf2.setChecked(false);
			break;
		case R.id.layout_zaixianzf2:
			zhifuType = 5;
			zhifuTypeStr = "银联支付";
			ck_zaixinzf.setChecked(false);
			ck_weixin.setChecked(false);
			ck_zhifubao.setChecked(false);
			ck_zhifubao2.setChecked(false);
			ck_zhifubao3.setChecked(false);
			ck_weixin3.setChecked(false);
			ck_zaixinzf2.setChecked(true);
			break;
		case R.id.btn_zf:
			// state comes from getoauthuserstate; if that response has not arrived yet, state is
			// still 0 and the pay flow goes ahead.
			if (mLoginType.equals("2")&&state==1) {
				showNewuserRegisterPopwindow();
			} else {
				// Codes 4, 5 and 8 collect a typed amount in the popup and are paid through
				// getPay; 6, 7, 9 and 10 hand over to weixinpayActivity with the code as both int
				// id and string paytype.
				switch (zhifuType) {
					case 4:// 银联支付
						showyinlianPopwindow();
						break;
					case 5:// 银联支付
						showyinlianPopwindow();
						break;
					case 6:// 微信
						// The two booleans passed on tell the next screen which of the first
						// zhifubao and weixin entries are enabled; codes 9 and 10 pass the flags
						// of the third entries instead.
						Intent yinlinaintent2=new Intent(ChongzhiActivity.this, weixinpayActivity.class);
						yinlinaintent2.putExtra("type","weixin");
						yinlinaintent2.putExtra("id",6);
						yinlinaintent2.putExtra("paytype","6");
						yinlinaintent2.putExtra("isZhifubao",isZhifuBao);
						yinlinaintent2.putExtra("isWeixin",isWeixin);
						startActivity(yinlinaintent2);
						break;
					case 7:
						Intent yinlinaintent3=new Intent(ChongzhiActivity.this, weixinpayActivity.class);
						yinlinaintent3.putExtra("type","zhifubao");
						yinlinaintent3.putExtra("isZhifubao",isZhifuBao);
						yinlinaintent3.putExtra("id",7);
						yinlinaintent3.putExtra("paytype","7");
						yinlinaintent3.putExtra("isWeixin",isWeixin);
						startActivity(yinlinaintent3);
						break;
					case 8://第二个支付宝
						showyinlianPopwindow();
						break;
					case 9://第三个支付宝
						Intent yinlinaintent4=new Intent(ChongzhiActivity.this, weixinpayActivity.class);
						yinlinaintent4.putExtra("type","zhifubao");
						yinlinaintent4.putExtra("isZhifubao",isZhifuBao3);
						yinlinaintent4.putExtra("paytype","9");
						yinlinaintent4.putExtra("id",9);
						yinlinaintent4.putExtra("isWeixin",isWeixin3);
						startActivity(yinlinaintent4);
						break;
					case 10://第二个微信
						Intent yinlinaintent5=new Intent(ChongzhiActivity.this, weixinpayActivity.class);
						yinlinaintent5.putExtra("type","weixin");
						yinlinaintent5.putExtra("paytype","10");
						yinlinaintent5.putExtra("id",10);
						yinlinaintent5.putExtra("isZhifubao",isZhifuBao3);
						yinlinaintent5.putExtra("isWeixin",isWeixin3);
						startActivity(yinlinaintent5);
						break;
				}
			}
			break;
		case R.id.ll_xianxia_zhifubao://线下支付宝
			if (mLoginType.equals("2")&&state==1) {
				showNewuserRegisterPopwindow();
			} else {
				// Offline entries share the binding check, then open the account list with
				// matching id and Ctype values: bank 1, zhifubao 2, weixin 3, which are the
				// offline slots ids[0] to ids[2].
				Intent intent1=new Intent();
				intent1.setClass(ChongzhiActivity.this,GetZZZHlistActivity.class);
				intent1.putExtra("id",2);
				intent1.putExtra("Ctype","2");
				startActivity(intent1);
			}
			break;
		case R.id.ll_xianxia_weixin://线下微信
			if (mLoginType.equals("2")&&state==1) {
				showNewuserRegisterPopwindow();
			} else {
				Intent intent2=new Intent(ChongzhiActivity.this,GetZZZHlistActivity.class);
				intent2.putExtra("Ctype","3");
				intent2.putExtra("id",3);
				startActivity(intent2);
			}
			break;
		case R.id.ll_xianxia_yinhang://线下银行转账
			if (mLoginType.equals("2")&&state==1) {
				showNewuserRegisterPopwindow();
			} else {
				Intent intent3=new Intent(ChongzhiActivity.this,GetZZZHlistActivity.class);
				intent3.putExtra("Ctype","1");
				intent3.putExtra("id",1);
				startActivity(intent3);
				}
			break;
		case R.id.iv_chongzhi_jilu://充值记录
			Intent jilu=new Intent(ChongzhiActivity.this,XianxiaTijiaoJiluActivity.class);
			startActivity(jilu);
			break;
		case R.id.iv_kefu:
			startActivity(new Intent(ChongzhiActivity.this, CustomServiceActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Must run after contentView is set, because setTitle and the lookups below read it. It binds
	 * every entry and its check box, hides both payment sections and the bottom area and shows the
	 * loading text until dealPayList decides what to reveal.
	 */
	public void init() {
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "充值", 0, View.GONE, View.GONE, 0, true);
		myDialog1 = new MyDialog1(context);
		iv_kefu = (ImageView) findViewById(R.id.iv_kefu);
		iv_kefu.setOnClickListener(this);
		btn_zf = (ImageView) contentView.findViewById(R.id.btn_zf);
		btn_zf.setOnClickListener(this);

		layout_weixin = (RelativeLayout) contentView.findViewById(R.id.layout_weixin);
		layout_zhifubao = (RelativeLayout) contentView.findViewById(R.id.layout_zhifubao);
		layout_zaixianzf = (RelativeLayout) contentView.findViewById(R.id.layout_zaixianzf);
		ck_zhifubao = (CheckBox) contentView.findViewById(R.id.ck_zhifubao);
		// Starts with the first zhifubao box checked while zhifuType stays 1; dealPayList later
		// fixes both through performClick when any online code is enabled.
		ck_zhifubao.setChecked(true);
		ck_weixin = (CheckBox) contentView.findViewById(R.id.ck_weixin);
		ck_weixin.setChecked(false);
		ck_zaixinzf = (CheckBox) contentView.findViewById(R.id.ck_zaixinzf);
		ck_zaixinzf.setChecked(false);
		layout_weixin.setOnClickListener(this);
		layout_zhifubao.setOnClickListener(this);
		layout_zaixianzf.setOnClickListener(this);
		// 获取payid
		if (CustomApplication.app.userBaseBean != null) {
			payID = CustomApplication.app.userBaseBean.getPayId();
			guid=CustomApplication.app.userBaseBean.getGuid();
		}
		LogUtils.i(TAG, "payID:" + payID);

		ll_xianxia_zhifubao = (LinearLayout) contentView.findViewById(R.id.ll_xianxia_zhifubao);
		ll_xianxia_weixin = (LinearLayout) contentView.findViewById(R.id.ll_xianxia_weixin);
		ll_xianxia_yinhang = (LinearLayout) contentView.findViewById(R.id.ll_xianxia_yinhang);
		ll_xianxia_zhifubao.setOnClickListener(this);
		ll_xianxia_weixin.setOnClickListener(this);
		ll_xianxia_yinhang.setOnClickListener(this);
		iv_chongzhi_jilu = (ImageView) contentView.findViewById(R.id.iv_chongzhi_jilu);
		iv_chongzhi_jilu.setOnClickListener(ChongzhiActivity.this);
		// The binding popup's view is inflated once here and reused every time
		// showNewuserRegisterPopwindow runs, so its fields keep their listeners across showings.
		viewRegisterNew = LayoutInflater.from(ChongzhiActivity.this).inflate(R.layout.layout_pop_new_user_register, null);
		img_register_new=(ImageView) viewRegisterNew.findViewById(R.id.img_register);

		mXianshangTv = (TextView) contentView.findViewById(R.id.xianshang_tv);//线上支付标题
		mXianshangLay = (LinearLayout) contentView.findViewById(R.id.lin_content);//线上支付内容
		mXianXiaTv = (TextView) contentView.findViewById(R.id.xianxia_tv);//线下充值标题
		mXianXiaLay = (LinearLayout) contentView.findViewById(R.id.xianxia_lay);//线下充值内容
		mZhifubaoLine = (ImageView) contentView.findViewById(R.id.zhifubao_line);//左边的竖线
		mWeixinLine = (ImageView) contentView.findViewById(R.id.weixin_line);
		mYinlianLine = (ImageView) contentView.findViewById(R.id.yinlian_line);
		mXxZhifubaoLine = (ImageView) contentView.findViewById(R.id.xxzhifubao_line);//线下充值竖线
		mXxWeixinLine = (ImageView) contentView.findViewById(R.id.xxweixin_line);
		// Both sections start hidden so no entry the server has not enabled is ever tappable
		// before dealPayList runs.
		mXianshangTv.setVisibility(View.GONE);
		mXianshangLay.setVisibility(View.GONE);
		mXianXiaTv.setVisibility(View.GONE);
		mXianXiaLay.setVisibility(View.GONE);
		layout_zhifubao2 = (RelativeLayout) contentView.findViewById(R.id.layout_zhifubao2);
		ck_zhifubao2 = (CheckBox) contentView.findViewById(R.id.ck_zhifubao2);
		mZhifubaoLine2 = (ImageView) contentView.findViewById(R.id.zhifubao_line2);
		ck_zhifubao2.setChecked(false);
		layout_zhifubao2.setOnClickListener(this);
		mBottomLay= (LinearLayout) contentView.findViewById(R.id.bottom_lay);
		mLoadingTv= (TextView) contentView.findViewById(R.id.loading_tv);
		mBottomLay.setVisibility(View.GONE);
		mLoadingTv.setVisibility(View.VISIBLE);
		layout_zhifubao3=(RelativeLayout) contentView.findViewById(R.id.layout_zhifubao3);
		layout_weixin3=(RelativeLayout) contentView.findViewById(R.id.layout_weixin3);
		layout_zhifubao3.setOnClickListener(this);
		layout_weixin3.setOnClickListener(this);
		ck_zhifubao3=(CheckBox) contentView.findViewById(R.id.ck_zhifubao3);
		ck_zhifubao3.setChecked(false);
		ck_weixin3=(CheckBox) contentView.findViewById(R.id.ck_weixin3);
		ck_weixin3.setChecked(false);
		mZhifubaoLine3 = (ImageView) contentView.findViewById(R.id.zhifubao_line3);
		mWeixinLine3 = (ImageView) contentView.findViewById(R.id.weixin_line3);
		mYinLian2=(RelativeLayout) contentView.findViewById(R.id.layout_zaixianzf2);
		mYinlianLine1 = (ImageView) contentView.findViewById(R.id.yinlian1);
		mYinlianLine2 = (ImageView) contentView.findViewById(R.id.yinlian2);
		mYinLian2.setOnClickListener(this);
		ck_zaixinzf2 = (CheckBox) contentView.findViewById(R.id.ck_zaixinzf2);
		ck_zaixinzf2.setChecked(false);
	}

	/**
	 * Caps the typed amount at 5000000 on every change. Writing the capped value fires the watcher
	 * again, but 5000000 is not greater than the limit, so it stops there. Empty or non-numeric
	 * text makes parseInt throw and is ignored.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				String jine = edit_jin_e1.getText().toString().trim();
				if (Integer.parseInt(jine) > 5000000) {
					edit_jin_e1.setText("" + 5000000);
				}
			} catch (Exception e) {

			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Builds the preset-amount popup: the typed field is hidden and the grid lists eight fixed
	 * amounts from 10 to 5000. Tapping a cell stores its text in money, and confirm sends it
	 * through getPay with the "zhifubao" type, so window is the popup getPay later dismisses.
	 */
	private void showZhifuPopwindow() {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_pop_zhifu, null);
		int screenWidth = CustomApplication.app.displayMetrics.widthPixels / 10 * 8;
		int screenHeight = screenWidth / 10 * 9;
		window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		TextView tv_zhihfu_style = (TextView) view.findViewById(R.id.tv_zhihfu_style);
		tv_zhihfu_style.setText(zhifuTypeStr);
		LinearLayout lin_aa = (LinearLayout) view.findViewById(R.id.lin_aa);
		lin_aa.setBackgroundResource(R.drawable.img_zh_bg);

		edit_jin_e = (EditText) view.findViewById(R.id.edit_jin_e);
		edit_jin_e.setVisibility(View.GONE);

		GridView gv_chongzhi = (GridView) view.findViewById(R.id.gv_chongzhi);
		// The list is cleared and refilled in place because the adapter, once created, keeps this
		// same list instance; replacing the list object would leave the adapter on stale data.
		noticeListChongZhi.clear();

		NoticeBaseModel model1 = new NoticeBaseModel();
		model1.setName("10");
		noticeListChongZhi.add(model1);
		NoticeBaseModel model2 = new NoticeBaseModel();
		model2.setName("50");
		noticeListChongZhi.add(model2);
		NoticeBaseModel model3 = new NoticeBaseModel();
		model3.setName("100");
		noticeListChongZhi.add(model3);
		NoticeBaseModel model4 = new NoticeBaseModel();
		model4.setName("200");
		noticeListChongZhi.add(model4);
		NoticeBaseModel model5 = new NoticeBaseModel();
		model5.setName("500");
		noticeListChongZhi.add(model5);
		NoticeBaseModel model6 = new NoticeBaseModel();
		model6.setName("1000");
		noticeListChongZhi.add(model6);
		NoticeBaseModel model7 = new NoticeBaseModel();
		model7.setName("2000");
		noticeListChongZhi.add(model7);
		NoticeBaseModel model8 = new NoticeBaseModel();
		model8.setName("5000");
		noticeListChongZhi.add(model8);

		// 充值金额
		if (chongZJinEGridViewAdapter == null) {
			chongZJinEGridViewAdapter = new ChongZJinEGridViewAdapter(context, noticeListChongZhi);
			chongZJinEGridViewAdapter.notifyDataSetChanged();
		}
		gv_chongzhi.setAdapter(chongZJinEGridViewAdapter);
		gv_chongzhi.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					chongZJinEGridViewAdapter.setSelection(position);
					chongZJinEGridViewAdapter.notifyDataSetChanged();
					NoticeBaseModel model = (NoticeBaseModel) noticeListChongZhi.get(position);
					// Without a tap, money keeps its previous value, which starts at "100".
					money = model.getName();
					LogUtils.d("onItemClickListener", "" + money);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		btn_zf_confirm = (Button) view.findViewById(R.id.btn_zf_confirm);
		btn_zf_confirm.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// getPay disables this button until the request answers.
				getPay("zhifubao",money);
			}
		});
		ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
		img_close.bringToFront();
		img_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (window.isShowing()) {
					window.dismiss();
				}
			}
		});
		window.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
		window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_half_touming_no_corners));
		window.showAtLocation(contentView, Gravity.CENTER, 0, 60);

		window.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Builds the typed-amount popup stored in window1. Confirm checks that the text is non-empty
	 * and at least 10, then re-queries the enabled payment ids; checkZhifu continues from that
	 * response. Text that is not a number makes parseInt throw, which is only logged, so no toast
	 * appears.
	 */
	private void showyinlianPopwindow() {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_pop_zhifu_yinlian, null);
		int screenWidth = CustomApplication.app.displayMetrics.widthPixels / 10 * 8;
		int screenHeight = screenWidth / 10 * 9;
		window1 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window1.setFocusable(true);
		TextView tv_zhihfu_style = (TextView) view.findViewById(R.id.tv_zhihfu_style);
		tv_zhihfu_style.setText(zhifuTypeStr);
		LinearLayout lin_aa = (LinearLayout) view.findViewById(R.id.lin_aa);
		lin_aa.setBackgroundResource(R.drawable.backscrollview);

		edit_jin_e1 = (EditText) view.findViewById(R.id.edit_jin_e);
		// Adds the 5000000 cap; edit_jin_e1 is later read again by checkZhifu, so this field must
		// point at the most recently shown popup.
		edit_jin_e1.addTextChangedListener(textWatcher);

		GridView gv_chongzhi = (GridView) view.findViewById(R.id.gv_chongzhi);
		noticeListChongZhi.clear();

		NoticeBaseModel model1 = new NoticeBaseModel();
		model1.setName("10");
		noticeListChongZhi.add(model1);
		NoticeBaseModel model2 = new NoticeBaseModel();
		model2.setName("50");
		noticeListChongZhi.add(model2);
		NoticeBaseModel model3 = new NoticeBaseModel();
		model3.setName("100");
		noticeListChongZhi.add(model3);
		NoticeBaseModel model4 = new NoticeBaseModel();
		model4.setName("200");
		noticeListChongZhi.add(model4);
		NoticeBaseModel model5 = new NoticeBaseModel();
		model5.setName("500");
		noticeListChongZhi.add(model5);
		NoticeBaseModel model6 = new NoticeBaseModel();
		model6.setName("1000");
		noticeListChongZhi.add(model6);
		NoticeBaseModel model7 = new NoticeBaseModel();
		model7.setName("2000");
		noticeListChongZhi.add(model7);
		NoticeBaseModel model8 = new NoticeBaseModel();
		model8.setName("5000");
		noticeListChongZhi.add(model8);

		// 充值金额
		if (chongZJinEGridViewAdapter == null) {
			chongZJinEGridViewAdapter = new ChongZJinEGridViewAdapter(context, noticeListChongZhi);
			chongZJinEGridViewAdapter.notifyDataSetChanged();
		}
		gv_chongzhi.setAdapter(chongZJinEGridViewAdapter);

		window1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		btn_zf_confirm1 = (Button) view.findViewById(R.id.btn_zf_confirm);
		btn_zf_confirm1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Example: "8" shows the minimum-10 toast; "50" sets isYinlian and calls
				// getPayTypeList.
				String chongzhiMoney = edit_jin_e1.getText().toString().trim();
				try{
					if("".equals(chongzhiMoney)){
						UiUtil.showToast(context,"请填写您的充值金额");
					}else {
						int money= Integer.parseInt(chongzhiMoney);
						if(money<10){
							UiUtil.showToast(context,"充值金额最低10元");
						}else{
							// The payment is not requested here; it continues only after the
							// server confirms this code is still enabled.
							isYinlian = true;
							getPayTypeList();
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
		img_close.bringToFront();
		img_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (window1.isShowing()) {
					window1.dismiss();
				}
			}
		});
		window1.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
		window1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_half_touming_no_corners));
		window1.showAtLocation(contentView, Gravity.CENTER, 0, 60);

		window1.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Either confirm button may not exist yet because its popup was never shown, hence each null
	 * check. Disabled buttons get the grey background and enabled ones the selector.
	 */
	private void setSureBtnIsEnable(boolean isEnable){
		if(isEnable){
			if(btn_zf_confirm!=null){
				btn_zf_confirm.setBackgroundResource(R.drawable.queding_button_selector);
			}if(btn_zf_confirm1!=null){
				btn_zf_confirm1.setBackgroundResource(R.drawable.queding_button_selector);
			}
		}else{
			if(btn_zf_confirm1!=null){
				btn_zf_confirm1.setBackgroundResource(R.drawable.img_xgzl_queding_hui);
			}
			if(btn_zf_confirm!=null){
				btn_zf_confirm.setBackgroundResource(R.drawable.img_xgzl_queding_hui);
			}

		}
		if(btn_zf_confirm!=null){
			btn_zf_confirm.setEnabled(isEnable);
		}
		if(btn_zf_confirm1!=null){
			btn_zf_confirm1.setEnabled(isEnable);
		}

	}

	private String registerpid;
	/**
	 * Sends amount, guid, client IP, zhifuType as payment_id and an empty pay_sn. On flag 1 it
	 * dismisses window1 for type "yinlian" and window otherwise, then, if the user is logged in,
	 * opens the returned payurl in WanfaHtmlActivity for codes 4 and 8, or calls PayUtils.pay for
	 * code 5, and finishes this screen.
	 */
	private void getPay(final String type,String chongzhiMoney) {
		HashMap<String, String> map = new HashMap<>();
		map.put("amount",  chongzhiMoney+"");
		map.put("guid", guid);
		map.put("client_Ip", CustomApplication.app.NetIP+"");
		map.put("payment_id",zhifuType+"");
		map.put("pay_sn","");
		// Blocks repeat taps while the request is in flight; both callbacks turn the buttons back
		// on before anything else.
		setSureBtnIsEnable(false);

		RequestNet.get(context, AppConstants.URL_RECHARGE, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				setSureBtnIsEnable(true);
				LogUtils.e(TAG,"获取失败getPay()-result:" +e);
			}

			@Override
			public void onResponse(String s) {
				setSureBtnIsEnable(true);
				Gson gson = new Gson();
				ReChargeBaseData baseDataObject = null;
				try {
					baseDataObject = gson.fromJson(s, ReChargeBaseData.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (baseDataObject != null) {
					// Flag -4 returns to MainActivity, 0 shows the server message and closes this
					// screen on confirm, -2 and -3 show the offline and ban dialogs; any other
					// flag is ignored.
					if (baseDataObject.getFlag() == -4) {//在别处登陆
						activityStack.backToMain(MainActivity.class, context);
					} else if (baseDataObject.getFlag() == 0) {//操作失败
						myDialog1.setMessage(baseDataObject.getMsg());
						myDialog1.show();
						myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								myDialog1.dismiss();
								CustomApplication.app.finishActivity(ChongzhiActivity.this);
							}
						});
					} else if (baseDataObject.getFlag() == -2) {//离线
						showDownWireDialog();
					} else if (baseDataObject.getFlag() == -3) {//封禁
						ShowFengjinDialog();
					} else if (baseDataObject.getFlag() == 1) {//获取支付地址
						String result = baseDataObject.getResult();
						LogUtils.d("获取成功", "getPay()-result:" + result);
						// The type string, not zhifuType, selects which popup to close, so a
						// caller must pass "yinlian" exactly when window1 is the open popup.
						if("yinlian".equals(type)){
							if (window1.isShowing()) {
								window1.dismiss();
							}
						}else{
							if (window.isShowing()) {
								window.dismiss();
							}
						}
						// When not logged in, the popup is closed but nothing opens and the screen
						// stays.
						if (CustomApplication.app.isLogin) {
							Intent intent = new Intent();
							intent.setClass(context,WanfaHtmlActivity.class);
							String url;
							switch (zhifuType) {
								case 4:
									url = baseDataObject.getPayurl();
									intent.putExtra("title", "银联支付");
									intent.putExtra("url", url);
									intent.putExtra("payNo", "" + result);
									startActivity(intent);
									break;
								case 5:
									try {
										// chongzhiMoney is read inside this callback, so the
										// parameter is never reassigned in the method.
										PayUtils.pay(ChongzhiActivity.this, baseDataObject.getResult(), baseDataObject.getPayurl(), chongzhiMoney);
									}catch (Exception e){
										e.printStackTrace();
										UiUtil.showToast(ChongzhiActivity.this,"网络异常，请稍后重试");
									}
									break;
								case 8:
									url = baseDataObject.getPayurl();
									intent.putExtra("title", "支付宝充值");
									intent.putExtra("url", url);
									intent.putExtra("payNo", "" + result);
									startActivity(intent);
									break;
								default:
									break;
							}
							// Runs for every code once logged in, including codes with no case
							// above, which simply close the screen.
							CustomApplication.app.finishActivity(ChongzhiActivity.this);
						} else {
							LogUtils.d(" getPay()", "getPay()-没有登陆");
						}
					}
				}
			}
		});
	}

	View viewRegisterNew;
	private TextView tv_user_name_tishi_new, tv_user_psw_tishi_new, tv_user_con_psw_tishi_new, tv_user_nick_name_tishi_new;
	private TextView tv_xieyi_new, tv_lianxi_kefu_new, tv_forget_pwd_new, tv_go_register_new;
	private CheckBox ck_xieyi_new;
	private EditText edit_register_username_new, edit_register_psw_new, edit_register_rppsw_new, edit_register_nickname_new, edit_register_introduce_new;
	PopupWindow window_register_new;
	private ImageView img_register_new;
	private ScrollView scroll_register_new;

	private String registerUserNameNew = "";
	private String registerUserPswNew = "";
	private String registerUserPswRpNew = "";
	private String registerNickNameNew = "";
	private String registerIntroduceIdNew = "";
	/**
	 * Filled by getoauthuserstate and reset to 0 after a successful bind.
	 */
	private int state=0;//0-废除1-使用
	private String payID;
	private boolean isZhifuBao=true;
	private boolean isWeixin=true;//是否开启支付宝，微信
	private boolean isZhifuBao3=true;
	private boolean isWeixin3=true;
	/**
	 * Index i holds code i + 1, so ids[3] is code 4 and ids[9] is code 10; the first three are the
	 * offline methods.
	 */
	private int[] ids={1,2,3,4,5,6,7,8,9,10};//接口指定的支付id，一到十，一二三为线下
	/**
	 * Rebuilt on each dealPayList call with the codes parsed from the server list; payIds2 is the
	 * copy checkZhifu rebuilds for its own check.
	 */
	private List<Integer> payIds=new ArrayList<>();
	private List<Integer> payIds2=new ArrayList<>();
	/**
	 * 新用户绑定页面
	 */
	private void showNewuserRegisterPopwindow() {
		// The PopupWindow is created on first use and reused, but the close, link, focus and
		// submit listeners are attached again on every showing, replacing the earlier ones.
		// Closing it triggers the dismiss listener, which clears every field and hint.
		viewRegisterNew.bringToFront();
		scroll_register_new = (ScrollView) viewRegisterNew.findViewById(R.id.scroll_register);
		int screenWidth = CustomApplication.app.displayMetrics.widthPixels;
		int screenHeight = screenWidth * 4 /3;
		if (window_register_new == null) {
			window_register_new = new PopupWindow(viewRegisterNew, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		window_register_new.setFocusable(true);
		window_register_new.setOutsideTouchable(true);
		ImageView img_close = (ImageView) viewRegisterNew.findViewById(R.id.img_close);
		img_close.bringToFront();
		img_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window_register_new.dismiss();
			}
		});
		tv_user_name_tishi_new = (TextView) viewRegisterNew.findViewById(R.id.tv_user_name_tishi);
		tv_user_psw_tishi_new = (TextView) viewRegisterNew.findViewById(R.id.tv_user_psw_tishi);
		tv_user_con_psw_tishi_new = (TextView) viewRegisterNew.findViewById(R.id.tv_user_con_psw_tishi);
		tv_user_nick_name_tishi_new = (TextView) viewRegisterNew.findViewById(R.id.tv_user_nick_name_tishi);
		tv_xieyi_new = (TextView) viewRegisterNew.findViewById(R.id.tv_xieyi);

		ck_xieyi_new = (CheckBox) viewRegisterNew.findViewById(R.id.ck_xieyi);
		ck_xieyi_new.setChecked(false);
		tv_xieyi_new.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewRegisterNew.bringToFront();
				startActivity(new Intent(ChongzhiActivity.this, XieyiActivity.class));
			}
		});
		tv_lianxi_kefu_new = (TextView) viewRegisterNew.findViewById(R.id.tv_lianxi_kefu);
		tv_lianxi_kefu_new.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewRegisterNew.bringToFront();
				startActivity(new Intent(ChongzhiActivity.this, CustomServiceActivity.class));
			}
		});
		// 登录账号
		edit_register_username_new = (EditText) viewRegisterNew.findViewById(R.id.edit_register_username);
		edit_register_username_new.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checks run only when focus leaves the field, so hints appear after the user
				// moves on and not while typing.
				registerUserNameNew = edit_register_username_new.getText().toString();
				if (edit_register_username_new.hasFocus()) {

				} else {
					if ("".equals(registerUserNameNew)) {
						tv_user_name_tishi_new.setText("请输入您的账号");
					} else if (!UiUtil.isValidUserName(registerUserNameNew)) {
						tv_user_name_tishi_new.setText("账号需要6~12位字符或数字");
					} else {
						tv_user_name_tishi_new.setText("");
					}
				}
			}
		});
		// 登录密码
		edit_register_psw_new = (EditText) viewRegisterNew.findViewById(R.id.edit_register_psw);
		edit_register_psw_new.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				registerUserPswNew = edit_register_psw_new.getText().toString();
				if (edit_register_psw_new.hasFocus()) {

				} else {
					if ("".equals(registerUserPswNew)) {
						tv_user_psw_tishi_new.setText("请输入您的密码");
					} else if (!UiUtil.isValidUserName(registerUserPswNew)) {
						tv_user_psw_tishi_new.setText("密码需要6~12位字符或数字");
					} else if (registerUserNameNew.equals(registerUserPswNew)) {
						tv_user_psw_tishi_new.setText("账号和密码不能一致");
					} else {
						tv_user_psw_tishi_new.setText("");
					}
				}
			}
		});
		// 确认密码
		edit_register_rppsw_new = (EditText) viewRegisterNew.findViewById(R.id.edit_register_rppsw);
		edit_register_rppsw_new.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				registerUserPswRpNew = edit_register_rppsw_new.getText().toString();
				if (edit_register_rppsw_new.hasFocus()) {

				} else {
					if (!registerUserPswNew.equals(registerUserPswRpNew)) {
						tv_user_con_psw_tishi_new.setText("两次密码不一致");
					} else {
						tv_user_con_psw_tishi_new.setText("");
					}
				}
			}
		});
		// 推荐人ID
		edit_register_introduce_new = (EditText) viewRegisterNew.findViewById(R.id.edit_register_introduce);
		// Read once at showing time, when the field is still empty after the last dismiss;
		// ChangeUserInfo reads the referrer field again on submit.
		registerpid = edit_register_introduce_new.getText().toString().trim();
		// 昵称
		edit_register_nickname_new = (EditText) viewRegisterNew.findViewById(R.id.edit_register_nickname);
		edit_register_nickname_new.setVisibility(View.GONE);
		edit_register_nickname_new.setOnFocusChangeListener(new OnFocusChangeListener() {//控制文字显示
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				registerNickNameNew = edit_register_nickname_new.getText().toString();
				LogUtils.e(TAG, "registerNickName：" + registerNickNameNew);
				if (edit_register_nickname_new.hasFocus()) {

				} else {
					if ("".equals(registerNickNameNew)) {
						tv_user_nick_name_tishi_new.setText("请输入您的昵称");
					} else if (!UiUtil.isContainsChinese(registerNickNameNew)) {
						tv_user_nick_name_tishi_new.setText("昵称需要包含中文");
					} else {
						tv_user_nick_name_tishi_new.setText("");
					}
				}
			}
		});
		window_register_new.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 立即注册
		img_register_new.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeUserInfo();
			}
		});
		window_register_new.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_half_touming_no_corners));
		window_register_new.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
		window_register_new.showAtLocation(contentView, Gravity.CENTER, 0, 60);
		// Clearing on dismiss means the next showing starts blank even though the same view is
		// reused.
		window_register_new.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				edit_register_username_new.setText("");
				edit_register_psw_new.setText("");
				edit_register_rppsw_new.setText("");
				edit_register_nickname_new.setText("");
				edit_register_introduce_new.setText("");
				tv_user_name_tishi_new.setText("");
				tv_user_psw_tishi_new.setText("");
				tv_user_con_psw_tishi_new.setText("");
				tv_user_nick_name_tishi_new.setText("");
			}
		});
	}
	/**
	 * 获取新用户绑定状态
	 */
	public void getoauthuserstate() {
		// The loading dialog is dismissed in both callbacks, so it stays up exactly as long as the
		// request.
		showLoadingDialog();
		HashMap<String, String> httpParams = new HashMap<>();
		httpParams.put("guid", guid);

		RequestNet.get(this, AppConstants.URL_GET_GETOAUTHUSERSTATE, httpParams,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissLoadingDialog();
						LogUtils.e(TAG, "获取失败getoauthuserstate()-result:" +e);
					}

					@Override
					public void onResponse(String s) {
						dismissLoadingDialog();
						Gson gson = new Gson();
						GetOauthUserStateBase baseDataObject = null;
						try {
							baseDataObject = gson.fromJson(s, GetOauthUserStateBase.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (baseDataObject!=null) {
							if (baseDataObject.getFlag() == -4) {//在别处登陆
								activityStack.backToMain(MainActivity.class, context);
							} else if (baseDataObject.getFlag() == 0) {//操作失败
								myDialog1.setMessage(baseDataObject.getMsg());
								myDialog1.show();
								myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										myDialog1.dismiss();
									}
								});
							} else if (baseDataObject.getFlag() == -2) {//离线
								MainActivity.mainActivity.showOffLineDialog();
							} else if (baseDataObject.getFlag() == -3) {//封禁
								MainActivity.mainActivity.showFengjinDialog();
							} else if (baseDataObject.getFlag() == 1) {//新用户绑定状态成功
								// Only a flag-1 response changes state; any other result leaves
								// the previous value in place, 0 at first.
								state=baseDataObject.getState();
							}
						}
					}
				});

	}

	/**
	 * 新用户绑定提交
	 */
	private void ChangeUserInfo() {
		// Validates in a fixed order and stops at the first failure, showing its hint and focusing
		// that field: empty account, invalid account, empty password, account equal to password,
		// mismatched repeat. The hidden nickname field is not checked.
		registerUserNameNew = edit_register_username_new.getText().toString();
		registerUserPswNew = edit_register_psw_new.getText().toString();
		registerUserPswRpNew = edit_register_rppsw_new.getText().toString();
		registerNickNameNew = edit_register_nickname_new.getText().toString();
		registerIntroduceIdNew = edit_register_introduce_new.getText().toString();
		if ("".equals(registerUserNameNew)) {
			tv_user_name_tishi_new.setText("请输入您的账号");
			edit_register_username_new.requestFocus();
			scroll_register_new.fullScroll(ScrollView.FOCUS_UP);
		} else if (!UiUtil.isValidUserName(registerUserNameNew)) {
			tv_user_name_tishi_new.setText("账号需要6~12位字母或数字");
			edit_register_username_new.requestFocus();
		} else if ("".equals(registerUserPswNew)) {
			tv_user_psw_tishi_new.setText("请输入您的密码");
			edit_register_psw_new.requestFocus();
		} else if (registerUserNameNew.equals(registerUserPswNew)) {
			tv_user_psw_tishi_new.setText("账号和密码不能一致");
			edit_register_psw_new.requestFocus();
		} else if (!registerUserPswNew.equals(registerUserPswRpNew)) {
			tv_user_con_psw_tishi_new.setText("两次密码不一致");
			edit_register_rppsw_new.requestFocus();
		} else {
			// An empty referrer is sent as "0" instead of an empty string.
			if ("".equals(registerIntroduceIdNew)) {
				registerIntroduceIdNew = "0";
			}
			if (!ck_xieyi_new.isChecked()) {
				myDialog1.setMessage("请阅读并同意《注册协议》");
				myDialog1.show();
				myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog1.dismiss();
					}
				});
			} else {
				tv_user_name_tishi_new.setText("");
				tv_user_psw_tishi_new.setText("");
				tv_user_con_psw_tishi_new.setText("");
				tv_user_nick_name_tishi_new.setText("");
				HashMap<String, String> httpParams = new HashMap<>();
				httpParams.put("user_name", registerUserNameNew+"");
				// The repeated password is sent; the checks above have already made it equal to
				// the first one.
				httpParams.put("password", registerUserPswRpNew+"");
				httpParams.put("pid", registerIntroduceIdNew+"");
				httpParams.put("guid", guid);

				RequestNet.post(this, AppConstants.URL_GET_CHANGEUSERINFO, httpParams,
						new StringCallback() {
							@Override
							public void onError(Call call, Exception e) {
								LogUtils.e(TAG, "获取失败ChangeUserInfo()-result:" +e);
							}

							@Override
							public void onResponse(String s) {
								Gson gson = new Gson();
								GetOauthUserStateBase baseDataObject = null;
								try {
									baseDataObject = gson.fromJson(s, GetOauthUserStateBase.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (baseDataObject != null) {
									if (baseDataObject.getFlag() == -4) {//在别处登陆
										activityStack.backToMain(MainActivity.class, context);
									} else if (baseDataObject.getFlag() == 0) {//操作失败
										myDialog1.setMessage(baseDataObject.getMsg());
										myDialog1.show();
										myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												myDialog1.dismiss();
											}
										});
									} else {
										if (baseDataObject.getFlag() == 1) {//提交成功绑定状态为0
											// Clearing state lets the next pay action go straight
											// through, and the new account name and password are
											// stored in the user bean and preferences.
											state=0;
											UiUtil.showToast(ChongzhiActivity.this,"绑定成功");
											CustomApplication.app.userBaseBean.setUser_name(registerUserNameNew);
											CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_USERNAME, registerUserNameNew);
											CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_PWD, registerUserPswNew);
											window_register_new.dismiss();
										}
										if (baseDataObject.getFlag() == -2) {//离线
											MainActivity.mainActivity.showOffLineDialog();
										} else if (baseDataObject.getFlag() == -3) {//封禁
											MainActivity.mainActivity.showFengjinDialog();
										}
									}
								}
							}
						});
			}
		}
	}
	/**
	 * Shared by both amount popups; each popup clears and refills it before showing.
	 */
	private ArrayList<NoticeBaseModel> noticeListChongZhi = new ArrayList<NoticeBaseModel>();
	/**
	 * Default sent by the preset popup when no grid cell has been tapped.
	 */
	private String money="100";
	private EditText edit_jin_e, edit_jin_e1;
	/**
	 * Created on the first popup and then kept, so it stays bound to noticeListChongZhi.
	 */
	private ChongZJinEGridViewAdapter chongZJinEGridViewAdapter;
	/**
	 * 获取可用的充值方式列表
	 */
	public void getPayTypeList() {
		HashMap<String,String> map=new HashMap<>();
		// With no user bean no request is sent, so the screen keeps showing its loading text and
		// neither handler runs.
		if(CustomApplication.app.userBaseBean != null){
			int memberid=CustomApplication.app.userBaseBean.getMemberid();
			map.put("memberid", memberid+"");

			RequestNet.get(this, AppConstants.URL_GETPAYSTATE, map, new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {
					LogUtils.e(TAG,"获取失败getoauthuserstate()-result:" +e);
				}
				@Override
				public void onResponse(String s) {
					Gson gson = new Gson();
					PayTypeListBean baseDataObject = null;
					try {
						baseDataObject = gson.fromJson(s, PayTypeListBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (baseDataObject != null) {
						if (baseDataObject.getFlag() == -4) {//在别处登陆
							ActivityStack.getInstance().backToMain(MainActivity.class, ChongzhiActivity.this);
						} else if (baseDataObject.getFlag() == 0) {//操作失败
							myDialog1.setMessage(baseDataObject.getMsg());
							myDialog1.show();
							myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									myDialog1.dismiss();
								}
							});
						} else if (baseDataObject.getFlag() == -2) {//离线
							MainActivity.mainActivity.showOffLineDialog();
						} else if (baseDataObject.getFlag() == -3) {//封禁
							MainActivity.mainActivity.showFengjinDialog();
						} else if (baseDataObject.getFlag() == 1) {//获取充值支持接口列表
							// One endpoint serves two purposes: the first load builds the screen,
							// while a typed-amount confirm only checks that the chosen code is
							// still enabled.
							if(isYinlian){
								checkZhifu(baseDataObject.getResult());
							}else{
								dealPayList(baseDataObject.getResult());
							}
							// Cleared only after a flag-1 response; after any other flag or a
							// network error, the next successful response is still routed to
							// checkZhifu.
							isYinlian = false;
						}
					}
				}
			});
		}

	}

	/**
	 * Parses each bean's getIsSdkEffective as a payment code, silently skipping values that are
	 * not numbers, and shows only enabled entries. An entry is preselected through performClick in
	 * the priority order 7, 9, 8, 6, 10, 4, 5, so the first enabled code in that order sets
	 * zhifuType. Example: codes {2, 6, 10} show the offline zhifubao entry plus both weixin
	 * entries, and code 6 is selected.
	 */
	private void dealPayList(List<com.bririvan.yalebao.model.PayTypeBean> result) {
		payIds=new ArrayList<>();
		if(result!=null&& result.size()>0){
			for(PayTypeBean bean:result){
				try {
					// The enabled payment code is carried by this field of each bean.
					int isSdkEffective=Integer.valueOf(bean.getIsSdkEffective());
					payIds.add(isSdkEffective);
				}catch (Exception e){

				}

			}
			// The loading text is hidden and the bottom area shown only when a section has at
			// least one enabled code; a list holding no known code leaves both sections hidden and
			// the loading text visible.
			if(payIds.contains(ids[0])||payIds.contains(ids[1])||payIds.contains(ids[2])){
				mXianXiaTv.setVisibility(View.VISIBLE);
				mXianXiaLay.setVisibility(View.VISIBLE);
				mBottomLay.setVisibility(View.VISIBLE);
				mLoadingTv.setVisibility(View.GONE);
			}else{
				mXianXiaTv.setVisibility(View.GONE);
				mXianXiaLay.setVisibility(View.GONE);
			}
			if(payIds.contains(ids[3])||payIds.contains(ids[4])||payIds.contains(ids[5])
					||payIds.contains(ids[6])||payIds.contains(ids[7])||payIds.contains(ids[8])||payIds.contains(ids[9])){
				mXianshangTv.setVisibility(View.VISIBLE);
				mXianshangLay.setVisibility(View.VISIBLE);
				mBottomLay.setVisibility(View.VISIBLE);
				mLoadingTv.setVisibility(View.GONE);
			}else{
				mXianshangTv.setVisibility(View.GONE);
				mXianshangLay.setVisibility(View.GONE);
			}
			if(payIds.contains(ids[0])){
				ll_xianxia_yinhang.setVisibility(View.VISIBLE);
			}else{
				ll_xianxia_yinhang.setVisibility(View.GONE);
			}
			if(payIds.contains(ids[1])){
				ll_xianxia_zhifubao.setVisibility(View.VISIBLE);
				mXxZhifubaoLine.setVisibility(View.VISIBLE);
			}else{
				ll_xianxia_zhifubao.setVisibility(View.GONE);
				mXxZhifubaoLine.setVisibility(View.GONE);
			}
			if(payIds.contains(ids[2])){
				mXxWeixinLine.setVisibility(View.VISIBLE);
				ll_xianxia_weixin.setVisibility(View.VISIBLE);
			}else{
				ll_xianxia_weixin.setVisibility(View.GONE);
				mXxWeixinLine.setVisibility(View.GONE);
			}
			// performClick runs onClick at once, so zhifuType and the check boxes already match
			// the preselected entry when this method returns.
			if(payIds.contains(ids[6])){
				layout_zhifubao.setVisibility(View.VISIBLE);
				mZhifubaoLine.setVisibility(View.VISIBLE);
				layout_zhifubao.performClick();
				isZhifuBao=true;
			}else{
				layout_zhifubao.setVisibility(View.GONE);
				mZhifubaoLine.setVisibility(View.GONE);
				isZhifuBao=false;
			}

			if(payIds.contains(ids[8])){
				layout_zhifubao3.setVisibility(View.VISIBLE);
				mZhifubaoLine3.setVisibility(View.VISIBLE);
				// Each later entry clicks itself only when every higher-priority code is absent,
				// so exactly one online entry ends up selected when any is enabled.
				if(!payIds.contains(ids[6])){
					layout_zhifubao3.performClick();
				}
				isZhifuBao3=true;
			}else{
				layout_zhifubao3.setVisibility(View.GONE);
				mZhifubaoLine3.setVisibility(View.GONE);
				isZhifuBao3=false;
			}
			if(payIds.contains(ids[7])){
				layout_zhifubao2.setVisibility(View.VISIBLE);
				mZhifubaoLine2.setVisibility(View.VISIBLE);
				if(!payIds.contains(ids[6])&&!payIds.contains(ids[8])){
					layout_zhifubao2.performClick();
				}
			}else {
				layout_zhifubao2.setVisibility(View.GONE);
				mZhifubaoLine2.setVisibility(View.GONE);
			}
			if(payIds.contains(ids[5])){
				layout_weixin.setVisibility(View.VISIBLE);
				mWeixinLine.setVisibility(View.VISIBLE);
				if(!payIds.contains(ids[6])&&!payIds.contains(ids[7])&&!payIds.contains(ids[8])){
					layout_weixin.performClick();
				}
				isWeixin=true;
			}else {
				layout_weixin.setVisibility(View.GONE);
				mWeixinLine.setVisibility(View.GONE);
				isWeixin=false;
			}
			if(payIds.contains(ids[9])){
				layout_weixin3.setVisibility(View.VISIBLE);
				mWeixinLine3.setVisibility(View.VISIBLE);
				if(!payIds.contains(ids[5])&&!payIds.contains(ids[6])&&!payIds.contains(ids[7])&&!payIds.contains(ids[8])){
					layout_weixin3.performClick();
				}
				isWeixin3=true;
			}else {
				layout_weixin3.setVisibility(View.GONE);
				mWeixinLine3.setVisibility(View.GONE);
				isWeixin3=false;
			}
			if(payIds.contains(ids[3])){
				layout_zaixianzf.setVisibility(View.VISIBLE);
				mYinlianLine.setVisibility(View.VISIBLE);
				mYinlianLine1.setVisibility(View.VISIBLE);
				if(!payIds.contains(ids[5])&&!payIds.contains(ids[6])&&!payIds.contains(ids[7])&&!payIds.contains(ids[8])&&!payIds.contains(ids[9])){
					layout_zaixianzf.performClick();
				}
			}else {
				layout_zaixianzf.setVisibility(View.GONE);
				mYinlianLine.setVisibility(View.GONE);
				mYinlianLine1.setVisibility(View.GONE);
			}
			if(payIds.contains(ids[4])){
				mYinLian2.setVisibility(View.VISIBLE);
				mYinlianLine2.setVisibility(View.VISIBLE);
				if(!payIds.contains(ids[3])&&!payIds.contains(ids[5])&&!payIds.contains(ids[6])&&!payIds.contains(ids[7])&&!payIds.contains(ids[8])&&!payIds.contains(ids[9])){
					mYinLian2.performClick();
				}
			}else {
				mYinLian2.setVisibility(View.GONE);
				mYinlianLine2.setVisibility(View.GONE);
			}

		}else{
			// An empty or null list is treated like the loading state: everything hidden and the
			// loading text left showing.
			mXianshangTv.setVisibility(View.GONE);
			mXianshangLay.setVisibility(View.GONE);
			mXianXiaTv.setVisibility(View.GONE);
			mXianXiaLay.setVisibility(View.GONE);
			mBottomLay.setVisibility(View.GONE);
			mLoadingTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Continues a typed-amount payment only for codes 8, 4 and 5, each checked against the freshly
	 * fetched ids; a code no longer listed shows a closed-method dialog, and any other zhifuType
	 * does nothing. The amount is validated again because the field may have changed while the
	 * request was running.
	 */
	private void checkZhifu(List<com.bririvan.yalebao.model.PayTypeBean> result){
		payIds2=new ArrayList<>();
		if(result!=null&&result.size()>0){
			for(PayTypeBean bean:result){
				try {
					int isSdkEffective=Integer.valueOf(bean.getIsSdkEffective());
					payIds2.add(isSdkEffective);
				}catch (Exception e){

				}
			}
		}
		// Example: with zhifuType 8 and ids {4, 8}, amount "100" passes both checks and
		// getPay("yinlian", "100") is called.
		if(zhifuType==8){
			if(!payIds2.contains(8)){
				// A new dialog replaces the shared myDialog1, so later callbacks use this
				// instance.
				myDialog1=new MyDialog1(ChongzhiActivity.this);
				myDialog1.setMessage("此充值方式已关闭,请返回选择其他充值方式");
				myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog1.dismiss();
					}
				});
				myDialog1.show();
			}else{
				String chongzhiMoney = edit_jin_e1.getText().toString().trim();
				try{
					if("".equals(chongzhiMoney)){
						UiUtil.showToast(ChongzhiActivity.this,"请填写您的充值金额");
					}else {
						int money= Integer.parseInt(chongzhiMoney);
						if(money<10){
							UiUtil.showToast(ChongzhiActivity.this,"充值金额最低10元");
						}else{
							getPay("yinlian",chongzhiMoney);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}else if(zhifuType==4){
			if(!payIds2.contains(4)){
				myDialog1=new MyDialog1(ChongzhiActivity.this);
				myDialog1.setMessage("此充值方式已关闭,请返回选择其他充值方式");
				myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog1.dismiss();
					}
				});
				myDialog1.show();
			}else{
				String chongzhiMoney = edit_jin_e1.getText().toString().trim();
				try{
					if("".equals(chongzhiMoney)){
						UiUtil.showToast(ChongzhiActivity.this,"请填写您的充值金额");
					}else {
						int money= Integer.parseInt(chongzhiMoney);
						if(money<10){
							UiUtil.showToast(ChongzhiActivity.this,"充值金额最低10元");
						}else{
							getPay("yinlian",chongzhiMoney);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}else if(zhifuType==5){
			if(!payIds2.contains(5)){
				myDialog1=new MyDialog1(ChongzhiActivity.this);
				myDialog1.setMessage("此充值方式已关闭,请返回选择其他充值方式");
				myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog1.dismiss();
					}
				});
				myDialog1.show();
			}else{
				String chongzhiMoney = edit_jin_e1.getText().toString().trim();
				try{
					if("".equals(chongzhiMoney)){
						UiUtil.showToast(ChongzhiActivity.this,"请填写您的充值金额");
					}else {
						int money= Integer.parseInt(chongzhiMoney);
						if(money<10){
							UiUtil.showToast(ChongzhiActivity.this,"充值金额最低10元");
						}else{
							getPay("yinlian",chongzhiMoney);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
