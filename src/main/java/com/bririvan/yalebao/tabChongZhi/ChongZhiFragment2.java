/*
 * Builds the recharge screen. On view creation it reads the login type and guid, checks a
 * once-per-day bank-rate notice, and requests both the pay-type list and the account's
 * authorization state. The pay-type response is split by type into two lists, each shown in its
 * own ListView. Picking an online row sets zhifuType, which the btn_zf handler then routes either
 * straight to weixinpayActivity or to an amount popup whose confirm button calls getPay. Each
 * network response is parsed with Gson and branched on its flag. When mLoginType is "2" and the
 * fetched state is 1, paying is replaced by a registration popup whose submit posts new
 * credentials through ChangeUserInfo.
 */
package com.bririvan.yalebao.tabChongZhi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.ChongZJinEGridViewAdapter;
import com.bririvan.yalebao.adapter.ChongZhiListAdapter;
import com.bririvan.yalebao.base.ActivityStack;
import com.bririvan.yalebao.base.BaseFragment;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.merchant.activity.PayUtils;
import com.bririvan.yalebao.model.GetOauthUserStateBase;
import com.bririvan.yalebao.model.GetTransBankRateBean;
import com.bririvan.yalebao.model.NoticeBaseModel;
import com.bririvan.yalebao.model.PayTypeBean;
import com.bririvan.yalebao.model.PayTypeListBean;
import com.bririvan.yalebao.model.ReChargeBaseData;
import com.bririvan.yalebao.tabIndex.CustomServiceActivity;
import com.bririvan.yalebao.tabMine.BackRuleActivity;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.ChongzhitishiDialog;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * The fragment is its own click listener for btn_zf, iv_kefu and iv_chongzhi_jilu, and its own
 * item-click listener for both pay lists; both handlers dispatch on the view id.
 */
@SuppressLint("NewApi")
public class ChongZhiFragment2 extends BaseFragment implements OnClickListener,OnItemClickListener {
	private PopupWindow window;
	private ListView mXianShangListView;
	private ListView mXianXiaListView;
	private View contentView;
	private LinearLayout mXianShangLayout;
	private LinearLayout mXianXiaLayout;
	private TextView mLoadTv;
	/**
	 * mAdapter backs mXianShangListView, which holds the items whose type is 2. mAdapter2 backs
	 * mXianXiaListView, which holds the items whose type is 1. Both are built on the first
	 * dealPayList call and reused on later calls.
	 */
	private ChongZhiListAdapter mAdapter;
	private ChongZhiListAdapter mAdapter2;

	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static ChongZhiFragment2 fragment;
	private String TAG="ChongZhiFragment";
	private MyDialog1 myDialog1=null;
	/**
	 * Login type read from preferences in onCreateView, with "1" as the default. The value "2",
	 * together with state == 1, diverts both the pay button and the offline-list clicks to the
	 * registration popup.
	 */
	private String mLoginType = "1";
	/**
	 * Refreshed from the user bean in onResume; in this class it is only logged.
	 */
	private String payID;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment=this;
	}
	private ImageView btn_zf;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent, and the same view is the anchor for every popup
		// shown by this fragment.
		contentView = inflater.inflate(R.layout.fragment_chongzhi2, null);
		// Must be read before any click is handled, because both onClick and onItemClick compare
		// it with "2".
		mLoginType = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_TYPE, "1");
		if (CustomApplication.app.userBaseBean!=null) {
			guid = CustomApplication.app.userBaseBean.getGuid();
		}
		// init runs first because isFirst and the network callbacks use myDialog1, the list views
		// and the layouts that init looks up and creates.
		init();
		// May call showImgView synchronously from the cached response, or start a request through
		// gettransbankrate.
		isFirst();
		getPayTypeList();
		// Fills state, which stays 0 until a flag 1 response arrives. Until then the registration
		// gate never triggers.
		getoauthuserstate();
		return contentView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads guid and payID each time the fragment returns to the foreground, but only while
		// logged in and while the user bean exists.
		if (CustomApplication.app.isLogin) {
			if (CustomApplication.app.userBaseBean!=null) {
				payID = CustomApplication.app.userBaseBean.getPayId();
				guid = CustomApplication.app.userBaseBean.getGuid();
			}
		}
		LogUtils.i(TAG, "payID:"+payID);
	}
	/**
	 * Payment id sent as payment_id by getPay and switched on by onClick. dealPayList sets it from
	 * the first online item's getIsSdkEffective value, and online row clicks replace it.
	 */
	int zhifuType=1;
	/**
	 * Label shown at the top of the amount popup. onClick sets it before calling
	 * showyinlianPopwindow.
	 */
	String zhifuTypeStr="支付宝";
	/**
	 * These flags are passed unchanged as the isZhifubao and isWeixin extras to weixinpayActivity.
	 */
	boolean isInstalled=true;
	private boolean isZhifuBao = true;
	private boolean isWeixin = true;
	private boolean isZhifuBao3 = true;
	private boolean isWeixin3 = true;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zf:
			// A login of type "2" whose fetched state is 1 must finish registration before paying,
			// so the popup opens instead of any payment route.
			if (mLoginType.equals("2") && state==1) {
				showNewuserRegisterPopwindow();
			} else {
				// Ids 6 and 7 go directly to weixinpayActivity with a fixed type. Ids 4, 5, 8 and
				// 11 open the amount popup. Any other id is routed by the title of the checked
				// online row.
				switch (zhifuType) {
				// Each weixinpayActivity route passes the whole online list as the Serializable
				// "listobj" extra, along with the id and paytype.
				case 6:
					Intent weixinIntent=new Intent(getActivity(),weixinpayActivity.class);
					weixinIntent.putExtra("type", "weixin");
					weixinIntent.putExtra("id", 6);
					weixinIntent.putExtra("paytype", "6");
					weixinIntent.putExtra("isZhifubao", isZhifuBao);
					weixinIntent.putExtra("isWeixin", isWeixin);
					weixinIntent.putExtra("listobj", (Serializable)mXianShangList);
					startActivity(weixinIntent);
					break;
				case 5:
					zhifuTypeStr="银联支付";
					showyinlianPopwindow();
					break;
				case 7:
					Intent zhifubaoIntent=new Intent(getActivity(),weixinpayActivity.class);
					zhifubaoIntent.putExtra("type", "zhifubao");
					zhifubaoIntent.putExtra("isZhifubao", isZhifuBao);
					zhifubaoIntent.putExtra("id", 7);
					zhifubaoIntent.putExtra("paytype", "7");
					zhifubaoIntent.putExtra("isWeixin", isWeixin);
					zhifubaoIntent.putExtra("listobj", (Serializable)mXianShangList);
					startActivity(zhifubaoIntent);
					break;
				case 11:
					zhifuTypeStr="支付宝支付";
					showyinlianPopwindow();
					break;
				case 8:
					zhifuTypeStr="支付宝支付";
					showyinlianPopwindow();
					break;
				case 4:
					zhifuTypeStr="银联支付";
					showyinlianPopwindow();
					break;
					// For ids not listed above, the route comes from the first two characters of
					// the checked row's title. For example, a title starting "微信" matches the
					// first branch and sends type "weixin". A title starting "支付" sends
					// "zhifubao", and one starting "QQ" sends "QQ".
					default:
						if (mAdapter == null) {
							break;
						}
						// If several entries were true, the last checked row would win.
						// onItemClick keeps exactly one entry true.
						List<Boolean> getmCheckList = mAdapter.getmCheckList();
						for (int i = 0; i < getmCheckList.size(); i++) {
							boolean booleanValue = getmCheckList.get(i);
							if (booleanValue) {
								PayTypeBean payTypeBean = (PayTypeBean)mAdapter.getItem(i);
								substring = payTypeBean.getTitle().substring(0, 2);
							}
						}
						// substring is a field, so it is null only before the first match. After
						// that, a click with no checked row reuses the prefix from an earlier
						// click.
						if (substring == null) {
							break;
						}
						if (substring.contains("微信")) {
							Intent mIntent = new Intent(getActivity(), weixinpayActivity.class);
							mIntent.putExtra("type", "weixin");
							mIntent.putExtra("isZhifubao", isZhifuBao3);
							mIntent.putExtra("isWeixin", isWeixin3);
							// Unlike cases 6 and 7, which put an int id, this route puts both
							// paytype and id as the string form of zhifuType.
							mIntent.putExtra("paytype", zhifuType+"");
							mIntent.putExtra("id", zhifuType+"");
							mIntent.putExtra("listobj", (Serializable)mXianShangList);
							startActivity(mIntent);
						} else if (substring.contains("支付")) {
							Intent mIntent = new Intent(getActivity(), weixinpayActivity.class);
							mIntent.putExtra("type", "zhifubao");
							mIntent.putExtra("isZhifubao", isZhifuBao3);
							mIntent.putExtra("isWeixin", isWeixin3);
							mIntent.putExtra("paytype", zhifuType+"");
							mIntent.putExtra("id", zhifuType+"");
							mIntent.putExtra("listobj", (Serializable)mXianShangList);
							startActivity(mIntent);
						} else if (substring.contains("QQ")) {
							Intent mIntent = new Intent(getActivity(), weixinpayActivity.class);
							mIntent.putExtra("type", "QQ");
							mIntent.putExtra("isZhifubao", isZhifuBao3);
							mIntent.putExtra("isWeixin", isWeixin3);
							mIntent.putExtra("paytype", zhifuType+"");
							mIntent.putExtra("id", zhifuType+"");
							mIntent.putExtra("listobj", (Serializable)mXianShangList);
							startActivity(mIntent);
						} else {
							myDialog1.setMessage("使用此支付方式必须更新至最新版本！");
							myDialog1.show();
							myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									myDialog1.dismiss();
								}
							});
						}
					break;
				}
			}
			break;
		case R.id.iv_chongzhi_jilu:
			Intent jilu=new Intent(getActivity(),XianxiaTijiaoJiluActivity.class);
			startActivity(jilu);
			break;
		case R.id.iv_kefu:
			Intent intent2 = new Intent(getActivity(), CustomServiceActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
	/**
	 * Title prefix of the checked online row, kept between clicks.
	 */
	private String substring;
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Wires every view lookup and listener, then hides both pay sections and shows the loading
	 * text. dealPayList reverses this once either list has items.
	 */
	public void init() {
		mXianShangListView = (ListView) contentView.findViewById(R.id.xianshang_list);
		mXianXiaListView = (ListView) contentView.findViewById(R.id.xianxia_list);
		mXianShangListView.setOnItemClickListener(this);
		mXianXiaListView.setOnItemClickListener(this);
		mXianShangLayout = (LinearLayout) contentView.findViewById(R.id.xianshang_lay);
		mXianXiaLayout = (LinearLayout) contentView.findViewById(R.id.xianxia_lay);
		mLoadTv = (TextView) contentView.findViewById(R.id.loading_tv);
		mXianShangLayout.setVisibility(View.GONE);
		mXianXiaLayout.setVisibility(View.GONE);
		mLoadTv.setVisibility(View.VISIBLE);

		// This single dialog instance is reused by every message path in the fragment, and each
		// caller re-sets its confirm listener to plain dismiss.
		myDialog1=new MyDialog1(getActivity());

		iv_kefu = (ImageView) contentView.findViewById(R.id.iv_kefu);
		iv_kefu.setOnClickListener(this);

		iv_chongzhi_jilu = (ImageView) contentView.findViewById(R.id.iv_chongzhi_jilu);
		iv_chongzhi_jilu.setOnClickListener(this);

		btn_zf = (ImageView) contentView.findViewById(R.id.btn_zf);
		btn_zf.setOnClickListener(this);
		// The registration layout is inflated once here, so showNewuserRegisterPopwindow always
		// reuses the same views and the text typed into them.
		viewRegisterNew = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_pop_new_user_register, null);
		img_register_new = (ImageView)viewRegisterNew.findViewById(R.id.img_register);
	}
	private PopupWindow window1;
	private ChongZJinEGridViewAdapter chongZJinEGridViewAdapter;
	private EditText edit_jin_e;
	private Button btn_zf_confirm;
	private ImageView iv_kefu;
	private ImageView iv_chongzhi_jilu;

	/**
	 * Shows a full-screen amount-entry popup labelled with zhifuTypeStr. It offers eight preset
	 * amounts from 10 to 5000 in a grid and a free-text field. Confirming calls getPay("yinlian",
	 * amount).
	 */
	private void showyinlianPopwindow() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_pop_zhifu_yinlian, null);
		final int width = CustomApplication.app.displayMetrics.widthPixels / 10 * 8;
		final int height =  width / 10 * 9;

		// A new PopupWindow is built on each call, and window1 always points to the latest one,
		// which getPay dismisses on success.
		window1 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
		window1.setFocusable(true);
		//支付方式
		TextView tv_zhihfu_style = (TextView) view
				.findViewById(R.id.tv_zhihfu_style);
		tv_zhihfu_style.setText(zhifuTypeStr);
		//输入金额
		LinearLayout lin_aa = (LinearLayout)view.findViewById(R.id.lin_aa);
		lin_aa.setBackgroundResource(R.drawable.backscrollview);
		// edit_jin_e1 is a field because the confirm listener and textWatcher both read it after
		// this method returns.
		edit_jin_e1 = (EditText)view.findViewById(R.id.edit_jin_e);
		edit_jin_e1.addTextChangedListener(textWatcher);

		GridView gv_chongzhi = (GridView) view.findViewById(R.id.gv_chongzhi);
		//准备充值数据
		noticeListChongZhi.clear();
		NoticeBaseModel noticeBean10 = new NoticeBaseModel();
		noticeBean10.setName("10");
		noticeListChongZhi.add(noticeBean10);

		NoticeBaseModel noticeBean50 = new NoticeBaseModel();
		noticeBean50.setName("50");
		noticeListChongZhi.add(noticeBean50);
		NoticeBaseModel noticeBean100 = new NoticeBaseModel();
		noticeBean100.setName("100");
		noticeListChongZhi.add(noticeBean100);

		NoticeBaseModel noticeBean200 = new NoticeBaseModel();
		noticeBean200.setName("200");
		noticeListChongZhi.add(noticeBean200);

		NoticeBaseModel noticeBean500 = new NoticeBaseModel();
		noticeBean500.setName("500");
		noticeListChongZhi.add(noticeBean500);

		NoticeBaseModel noticeBean1000 = new NoticeBaseModel();
		noticeBean1000.setName("1000");
		noticeListChongZhi.add(noticeBean1000);


		NoticeBaseModel noticeBean2000 = new NoticeBaseModel();
		noticeBean2000.setName("2000");
		noticeListChongZhi.add(noticeBean2000);

		NoticeBaseModel noticeBean5000 = new NoticeBaseModel();
		noticeBean5000.setName("5000");
		noticeListChongZhi.add(noticeBean5000);

		// The grid adapter is built only on the first open; later opens reuse the existing
		// adapter.
		if (chongZJinEGridViewAdapter == null) {
			chongZJinEGridViewAdapter = new ChongZJinEGridViewAdapter(getActivity(), noticeListChongZhi);
			chongZJinEGridViewAdapter.notifyDataSetChanged();
		}
		gv_chongzhi.setAdapter(chongZJinEGridViewAdapter);

		window1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		btn_zf_confirm1 = (Button) view
				.findViewById(R.id.btn_zf_confirm);
		// Checks the amount before sending it. An empty field gives a prompt, and for example "5"
		// gives the minimum-10 toast while "100" calls getPay. Text that Integer.parseInt rejects
		// throws, and the catch only prints the stack trace, so nothing is shown to the user.
		btn_zf_confirm1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String chongzhiMoney  = edit_jin_e1.getText().toString().trim();
				try {
					if ("".equals(chongzhiMoney)) {
						UiUtil.showToast(getActivity(), "请填写您的充值金额");
					}else if (Integer.parseInt(chongzhiMoney) < 10) {
						UiUtil.showToast(getActivity(), "充值金额最低10元");
					}else{
						getPay("yinlian",chongzhiMoney);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		});
		ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
		img_close.bringToFront();
		img_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(window1.isShowing()){
					window1.dismiss();
				}
			}
		});
		window1.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
		window1.setBackgroundDrawable(getActivity().getResources().getDrawable(
				R.drawable.bg_half_touming_no_corners));
		// The popup is centered on contentView and shifted down by 60 pixels.
		window1.showAtLocation(contentView, Gravity.CENTER, 0, 60);
		window1.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{

			}
		});
	}
	/**
	 * Caps the typed amount at 5000000. Typing 6000000 rewrites the field to "5000000", which
	 * calls onTextChanged again. That second pass parses exactly 5000000, which is not greater
	 * than the cap, so the rewriting stops. Empty text or numbers past the int range throw inside
	 * parseInt and are ignored.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
   		        String jine = edit_jin_e1.getText().toString().trim();
				int jineInt = Integer.parseInt(jine);
				if (jineInt > 5000000) {
					edit_jin_e1.setText("5000000");
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private Button btn_zf_confirm1;



	/**
	 * Switches both confirm buttons between the enabled selector background and the grey one, and
	 * sets their enabled state to match. Each button is null-checked because either may not have
	 * been created yet.
	 */
	private void setSureBtnIsEnable(boolean isEnable){
		if (isEnable) {
			if (btn_zf_confirm!=null) {
				btn_zf_confirm.setBackgroundResource(R.drawable.queding_button_selector);
			}
			if (btn_zf_confirm1!=null) {
				btn_zf_confirm1.setBackgroundResource(R.drawable.queding_button_selector);
			}
		}else{
			if (btn_zf_confirm1!=null) {
				btn_zf_confirm1.setBackgroundResource(R.drawable.img_xgzl_queding_hui);
			}
			if (btn_zf_confirm!=null) {
				btn_zf_confirm.setBackgroundResource(R.drawable.img_xgzl_queding_hui);
			}
		}
		if (btn_zf_confirm!=null) {
			btn_zf_confirm.setEnabled(isEnable);
		}
		if (btn_zf_confirm1!=null) {
			btn_zf_confirm1.setEnabled(isEnable);
		}
	}
	/**
	 * Sends amount, guid, client_Ip and payment_id (the current zhifuType) to the recharge URL.
	 * The confirm button is disabled while the request is in flight and re-enabled when it
	 * succeeds or fails.
	 */
	private void getPay(final String type,final String chongzhiMoney){
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("amount", ""+chongzhiMoney);
		map.put("guid", guid);
		map.put("client_Ip", ""+CustomApplication.app.NetIP);
		map.put("payment_id", ""+zhifuType);
		LogUtils.e(TAG, "client_Ip"+CustomApplication.app.NetIP);
		LogUtils.e(TAG, "payment_id"+zhifuType);
		setSureBtnIsEnable(false);
		RequestNet.get(getActivity(), AppConstants.URL_RECHARGE, map, new StringCallback() {
			
			@Override
			public void onResponse(String result) {
				LogUtils.d("获取成功", "getPay()-result:"+result);
				setSureBtnIsEnable(true);
				Gson gson=new Gson();
				ReChargeBaseData baseDataObject = null;
				try {
					// A body Gson cannot parse leaves baseDataObject null, and the whole response
					// is then ignored without any message.
					baseDataObject = gson.fromJson(result, ReChargeBaseData.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (baseDataObject!=null) {
					
					// Flag -4 returns to MainActivity through ActivityStack. Flag -3 calls
					// showFengjinDialog, flag 0 shows the server message, flag -2 calls
					// showOffLineDialog, and any unlisted flag toasts the message.
					if (baseDataObject.getFlag() == -4) {
						ActivityStack.getInstance().backToMain(MainActivity.class, getActivity());
					}else if (baseDataObject.getFlag() == -3) {
						MainActivity.mainActivity.showFengjinDialog();
					}else if (baseDataObject.getFlag()==0) {
						myDialog1.setMessage(baseDataObject.getMsg());
						myDialog1.show();
						myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog1.dismiss();
							}
						});
					}else if (baseDataObject.getFlag()==1) {
						String result2 = baseDataObject.getResult();
						LogUtils.d("获取成功", "getPay()-result:"+result2);
						// The only caller in this class passes "yinlian", so the popup dismissed
						// here is window1, the one that started the request.
						if("yinlian".equals(type)){
							if (window1.isShowing()) {
								window1.dismiss();
							}
						}else{
							if (window.isShowing()) {
								window.dismiss();
							}
						}
						if (CustomApplication.app.isLogin){
							Intent intent = new Intent();
							intent.setClass(getActivity(), WanfaHtmlActivity.class);
							String payUrl = "";
							// Ids 4, 8 and 11 open the returned payurl in WanfaHtmlActivity, with
							// the result as payNo. Id 5 hands the result, payurl and amount to
							// PayUtils.pay. Any other id does nothing after the popup closes.
							switch (zhifuType) {
							case 4://银联
								payUrl = baseDataObject.getPayurl();
								intent.putExtra("title", "银联支付");
								intent.putExtra("url", payUrl);
								intent.putExtra("payNo", ""+result2);
								startActivity(intent);
								break;
							case 5://银联
								// An exception from PayUtils.pay is caught and shown as a
								// network-error toast.
								try {
									PayUtils.pay(getActivity(),baseDataObject.getResult(),
											baseDataObject.getPayurl(),chongzhiMoney);
								}catch(Exception e){
									e.printStackTrace();
									UiUtil.showToast(getActivity(), "网络异常，请稍后重试");
								}
								break;
							case 8://支付宝
								payUrl = baseDataObject.getPayurl();
								intent.putExtra("title", "支付宝充值");
								intent.putExtra("url", payUrl);
								intent.putExtra("payNo", ""+result2);
								startActivity(intent);
								break;
							case 11://支付宝
								payUrl = baseDataObject.getPayurl();
								intent.putExtra("title", "支付宝充值");
								intent.putExtra("url", payUrl);
								intent.putExtra("payNo", ""+result2);
								startActivity(intent);
								break;

							}
						}else{
							LogUtils.d(" getPay()", "getPay()-没有登陆");
						}
					}else if (baseDataObject.getFlag() == -2) {
						MainActivity.mainActivity.showOffLineDialog();
					}else {
						UiUtil.showToast(getActivity(), ""+baseDataObject.getMsg());
					}
				}
			}
			

			@Override
			public void onError(Call call, Exception e) {
				setSureBtnIsEnable(true);
				LogUtils.e("获取失败", "getPay()-result:"+e);
			}
		});
	}

	private ChongzhitishiDialog chongzhitishiDialog;
	/**
	 * Runs only when logged in. The raw response is stored under "chongzhiCache" in the private
	 * "chongzhi" preferences before showImgView runs, so isFirst can reuse it on a later open the
	 * same day.
	 */
	public void gettransbankrate() {
		if (CustomApplication.app.isLogin) {
	        HashMap<String, String> map = new HashMap<String, String>();
	        map.put("memberid", CustomApplication.app.userBaseBean.getMemberid()+"");

			LogUtils.d(TAG, "URL:"+AppConstants.URL_GET_GETTRANSBANKRATE);
	        RequestNet.get(getActivity(), AppConstants.URL_GET_GETTRANSBANKRATE, map, new StringCallback() {

	            @Override
	            public void onResponse(String result) {
					Log.e(TAG, result);
					SharedPreferences sharedPreferences = getActivity().getSharedPreferences("chongzhi", getActivity().MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("chongzhiCache",result);
					editor.commit();
					showImgView(result);
	            }

				@Override
				public void onError(Call call, Exception e) {
					LogUtils.e(TAG, "获取失败,gettransbankrate():"+e);
				}
	        });
		}
	}

	/**
	 * Shows the recharge notice dialog. If the dialog already exists and the main tab index is 1,
	 * it is simply shown again. Otherwise a non-empty result is parsed, and flag 1 builds a new
	 * dialog whose title comes from the response and whose message has its percentages colored.
	 */
	private void showImgView(String result) {
		if(chongzhitishiDialog!=null && MainActivity.selectIndex==1){
			chongzhitishiDialog.show();
		} else if(result!= null && !"".equals(result)){
			Gson gson = new Gson();
			GetTransBankRateBean getTransBankRateBean = null;
			try {
				getTransBankRateBean = gson.fromJson(result, GetTransBankRateBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (getTransBankRateBean == null) {
				LogUtils.e(TAG, "gettransbankrate == null，获取失败");
			}else{
				// Flag 0 is accepted silently. Flags -2 and -3 go to the main activity's dialogs,
				// as in the other responses.
				if (getTransBankRateBean.getFlag() == 0) {
				}else if (getTransBankRateBean.getFlag() == -2) {
					MainActivity.mainActivity.showOffLineDialog();
				}else if (getTransBankRateBean.getFlag() == -3) {
					MainActivity.mainActivity.showFengjinDialog();
				}else if (getTransBankRateBean.getFlag()==1) {
					chongzhitishiDialog = new ChongzhitishiDialog(getActivity());
					chongzhitishiDialog.tv_title.setText(""+getTransBankRateBean.getTitle());
					String msg=getTransBankRateBean.getMsg();
					String first_rate = getTransBankRateBean.getFirst_rate();
					String rate = getTransBankRateBean.getRate();
					double parseDouble = 0.0;
					double ratedouble = 0.0;
					try {
						parseDouble = Double.parseDouble(first_rate);
						ratedouble = Double.parseDouble(rate);

					} catch (Exception e) {
						e.printStackTrace();
					}

					parseDouble=parseDouble*100;
					ratedouble=ratedouble*100;
					int result2 = msg.indexOf(parseDouble+"%");
					int rateresult = msg.indexOf(ratedouble+"%");

					int begin = result2 + 2;
					int end = rateresult + 2;
					int indexOf = msg.indexOf("①");
					int indexOf2 = msg.indexOf("②");
					// "".endsWith(msg) is true only when msg is empty. So a non-empty message gets
					// colored text and is shown when selectIndex is 1, while an empty one is set
					// plainly in black and the dialog is not shown.
					if(!"".endsWith(msg)){
						chongzhitishiDialog.tv_tishi.setText(parseValueColor(msg));
						if (MainActivity.selectIndex==1) {
							chongzhitishiDialog.show();
						}
						chongzhitishiDialog.tv_tishi.setText(parseValueColor(msg));
					}else{
						chongzhitishiDialog.tv_tishi.setText(""+msg);
						chongzhitishiDialog.tv_tishi.setTextColor(getActivity().getResources().getColor(R.color.black));
					}
				}
			}
		}else{
			LogUtils.e(TAG, "result:"+result);
		}
	}

	/**
	 * Colors every percentage in values with chongzhi_color. For "1.5%, 2%", p2 matches "1.5%",
	 * and p3 matches both the "5%" inside it and "2%". The overlapping spans use the same color,
	 * so the result looks like one span per percentage.
	 */
	public SpannableString parseValueColor(String values) {
		SpannableString mSpannableString = new SpannableString(values);
		Pattern p2 = Pattern.compile("\\d+\\.\\d%");  //带一位小数的百分比
		Pattern p3 = Pattern.compile("\\d%");  //个位数字的百分比

		List<Map<String, Object>> list2 = getBeginAndEnd(p2,p3, values);
		if (list2 != null && list2.size() > 0){
			for (Map<String, Object> map2 : list2) {
				int begin = Integer.parseInt(map2.get("BEGIN").toString());
				int end = Integer.parseInt(map2.get("END").toString());
				mSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.chongzhi_color)), begin, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return mSpannableString;
		} else {
			return mSpannableString;
		}
	}

	/**
	 * Collects every match of p first and then every match of p1. Each match becomes a map with
	 * VALUE, BEGIN and END, where END is exclusive, as Matcher.end gives it. BEGIN and END are
	 * boxed Integers that parseValueColor reads back through toString and parseInt. A value with
	 * no match returns an empty list.
	 */
	private List<Map<String, Object>> getBeginAndEnd(Pattern p,Pattern p1, String value) {
		List<Map<String, Object>> returnList = new ArrayList<Map<String, Object>>();
		Matcher m = p.matcher(value);//正则判断  
		Matcher m1 = p1.matcher(value);//正则判断 

		while (m.find()) { //判断是否有符合正则表达式的字符串 
			Map<String, Object> returnMap = new HashMap<String, Object>();
			returnMap.put("VALUE", m.group());
			returnMap.put("BEGIN", m.start());
			returnMap.put("END", m.end());
			returnList.add(returnMap);
		}
		while (m1.find()) { //判断是否有符合正则表达式的字符串 
			Map<String, Object> returnMap = new HashMap<String, Object>();
			returnMap.put("VALUE", m1.group());
			returnMap.put("BEGIN", m1.start());
			returnMap.put("END", m1.end());
			returnList.add(returnMap);
		}
		return returnList;
	}
	Calendar calendar ;
	/**
	 * Fetches the bank-rate notice at most once per calendar day. Only the day of the month is
	 * compared: a stored 14 with today being 15 stores 15 and fetches. A match uses the cached
	 * response, or fetches anyway when the cache is empty.
	 */
	public void isFirst() {
		// 获得SharedPreferences对象
		calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DATE);

		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
				"chongzhi", getActivity().MODE_PRIVATE);
		// **getSharedPreferences**
		// 参数1：指定操作的xml文件名称，参数2：指定操作模式（私有）
		int lastDay = sharedPreferences.getInt("day", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit(); // 获得Editor对象

		try {
			String chongzhiCache = sharedPreferences.getString("chongzhiCache", "");
			// 判断字段day是否与今天相同，不相同则执行逻辑代码，并修改day值为今天日期
			if (lastDay != today) {
				// The new day is committed before the request starts, so a failed request is not
				// retried until the day changes or the cache is found empty.
				editor.putInt("day", today);
				editor.commit();
				gettransbankrate();
			}else{

				if (chongzhiCache==null || "".equals(chongzhiCache)) {
					gettransbankrate();
				}else{
					showImgView(chongzhiCache);
				}
			LogUtils.d("debug", "不是第一次运行");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private EditText edit_register_username_new,edit_register_psw_new,
			edit_register_rppsw_new,edit_register_nickname_new,edit_register_introduce_new;
	private TextView tv_user_name_tishi_new,tv_user_psw_tishi_new,tv_user_con_psw_tishi_new
			,tv_user_nick_name_tishi_new;
	private String guid="";
	private TextView tv_xieyi_new,tv_lianxi_kefu_new,tv_go_register_new,
			tv_forget_pwd_new;
	private ImageView img_register_new;
	PopupWindow window_register_new;
	private String registerpid;
	private CheckBox ck_xieyi_new;
	private String registerUserNameNew="";
	private String registerUserPswNew="";
	private String registerUserPswRpNew="";
	private String registerNickNameNew="";
	private String registerIntroduceIdNew="";
	private ScrollView scroll_register_new;
	View viewRegisterNew ;
	private int state=0;


	/**
	 * 如果用户登陆账号不是正式会员，此弹窗需要填写注册信息后显示
	 */
	private void showNewuserRegisterPopwindow() {
		// Shows the registration popup for accounts that still need credentials. The PopupWindow
		// is created once and reused. The listeners and hint views are looked up again on every
		// call, and each field checks its own rule when it loses focus.
		viewRegisterNew.bringToFront();
		scroll_register_new = (ScrollView)viewRegisterNew.findViewById(R.id.scroll_register);
		final int height =  CustomApplication.app.displayMetrics.widthPixels * 4 / 3;
		if (window_register_new==null) {
			window_register_new = new PopupWindow(viewRegisterNew, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		window_register_new.setFocusable(true);
		window_register_new.setOutsideTouchable(true);
        ImageView img_close = (ImageView)viewRegisterNew.findViewById(R.id.img_close);
        img_close.bringToFront();
		img_close.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				window_register_new.dismiss();
			}
		});
		tv_user_name_tishi_new = (TextView)viewRegisterNew.findViewById(R.id.tv_user_name_tishi);//用户名提示
		tv_user_psw_tishi_new = (TextView)viewRegisterNew.findViewById(R.id.tv_user_psw_tishi);//密码提示
		tv_user_con_psw_tishi_new = (TextView)viewRegisterNew.findViewById(R.id.tv_user_con_psw_tishi);//确认密码提示
		tv_user_nick_name_tishi_new = (TextView)viewRegisterNew.findViewById(R.id.tv_user_nick_name_tishi);//昵称提示
		tv_xieyi_new = (TextView)viewRegisterNew.findViewById(R.id.tv_xieyi);//注册协议
		ck_xieyi_new = (CheckBox)viewRegisterNew.findViewById(R.id.ck_xieyi);
		// The agreement box is cleared on every open, so ChangeUserInfo requires it to be ticked
		// again.
		ck_xieyi_new.setChecked(false);
		tv_xieyi_new.setOnClickListener(new OnClickListener()//注册协议
		{
			@Override
			public void onClick(View v)
			{
				viewRegisterNew.bringToFront();
				Intent intent = new Intent();
				intent.setClass(getActivity(), WanfaHtmlActivity.class);
				String url=AppConstants.BASE_URL_IMG+"/wap/xy.html";

				intent.putExtra("url", url);
				intent.putExtra("title", "注册协议");
				startActivity(intent);
			}
		});
		tv_lianxi_kefu_new = (TextView)viewRegisterNew.findViewById(R.id.tv_lianxi_kefu);//联系客服
		tv_lianxi_kefu_new.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewRegisterNew.bringToFront();
				Intent intent_kefu = new Intent(getActivity(), CustomServiceActivity.class);
				startActivity(intent_kefu);
			}
		});

		//获取输入用户名信息
		edit_register_username_new = (EditText)viewRegisterNew.findViewById(R.id.edit_register_username);
		// When the field loses focus, empty input asks for an account, and input that fails
		// UiUtil.isValidUserName shows the 6-to-12-character rule. Valid input clears the hint.
		edit_register_username_new.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				registerUserNameNew = edit_register_username_new.getText().toString();
				if (!edit_register_username_new.hasFocus())
				{
					if ("".equals(registerUserNameNew))
					{
						tv_user_name_tishi_new.setText("请输入您的账号");
					}
					else
					{
						if (!UiUtil.isValidUserName(registerUserNameNew))
						{
							tv_user_name_tishi_new.setText("账号需要6~12位字符或数字");
						}
						else
						{
							tv_user_name_tishi_new.setText("");
						}
					}
				}
			}
		});
		//获取输入密码信息

		edit_register_psw_new = (EditText)viewRegisterNew.findViewById(R.id.edit_register_psw);
		// On blur the password is checked in order: not empty, passes UiUtil.isValidUserName, and
		// differs from the account captured at the account field's last blur.
		edit_register_psw_new.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				registerUserPswNew = edit_register_psw_new.getText().toString();
				if (!edit_register_psw_new.hasFocus())
				{
					if ("".equals(registerUserPswNew))
					{
						tv_user_name_tishi_new.setText("请输入您的密码");
					}
					else
					{
						if (!UiUtil.isValidUserName(registerUserPswNew))
						{
							tv_user_name_tishi_new.setText("密码需要6~12位字符或数字");
						}
						else
						{
							if (registerUserNameNew.equals(registerUserPswNew))
							{
								tv_user_name_tishi_new.setText("账号和密码不能一致");
							}else{
								tv_user_name_tishi_new.setText("");
							}
						}
					}
				}
			}
		});
		//获取再次输入密码信息
		edit_register_rppsw_new = (EditText)viewRegisterNew.findViewById(R.id.edit_register_rppsw);
		// Compares the repeated password with the value captured at the password field's last
		// blur, not with what that field holds now.
		edit_register_rppsw_new.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				registerUserPswRpNew = edit_register_rppsw_new.getText().toString();
				if (!edit_register_rppsw_new.hasFocus())
				{
					if (!(registerUserPswNew.equals(registerUserPswRpNew)))
					{
						tv_user_name_tishi_new.setText("两次密码不一致");
					}else{
						tv_user_name_tishi_new.setText("");
					}
				}
			}
		});
		//获取推荐人和昵称信息
		edit_register_introduce_new = (EditText)viewRegisterNew.findViewById(R.id.edit_register_introduce);
		// Captured when the popup opens; ChangeUserInfo overwrites it from the same field when the
		// form is submitted.
		registerpid = edit_register_introduce_new.getText().toString().trim();
		edit_register_nickname_new = (EditText)viewRegisterNew.findViewById(R.id.edit_register_nickname);
		// The nickname field is hidden, so its focus listener runs only if the field becomes
		// visible.
		edit_register_nickname_new.setVisibility(View.GONE);
		edit_register_nickname_new.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				registerNickNameNew =edit_register_nickname_new.getText().toString();
				LogUtils.e(TAG, "registerNickName：" + registerNickNameNew);
				if (!edit_register_nickname_new.hasFocus())
				{
					if ("".equals(registerNickNameNew))
					{
						tv_user_nick_name_tishi_new.setText("请输入您的昵称");
					}
					else
					{
						if (!UiUtil.isContainsChinese(registerNickNameNew))
						{
							tv_user_nick_name_tishi_new.setText("昵称需要包含中文");
						}
						else
						{
							tv_user_nick_name_tishi_new.setText("");
						}
					}
				}
			}
		});
		window_register_new.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		img_register_new.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ChangeUserInfo();
			}
		});
		window_register_new.setBackgroundDrawable(getActivity().getResources().getDrawable(
				R.drawable.bg_half_touming_no_corners));
		window_register_new.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
		window_register_new.showAtLocation(contentView, Gravity.CENTER,0, 60);
		// Clearing every input and hint on dismiss lets the reused layout open empty next time.
		window_register_new.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{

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
	 *调用接口判断账号是否有权限充值
	 *如果账号不是正式会员需要更新账号 然后显示可以充值
	 */
	public void getoauthuserstate(){
		HashMap<String,String> map=new HashMap<String, String>();
		if ( CustomApplication.app.userBaseBean!=null) {
			guid = CustomApplication.app.userBaseBean.getGuid();
			map.put("guid", guid);
			RequestNet.get(getActivity(), AppConstants.URL_GET_GETOAUTHUSERSTATE, map, new StringCallback() {

				@Override
				public void onResponse(String result) {
					Gson gson=new Gson();
					GetOauthUserStateBase baseDataObject = null;
					try {
						baseDataObject = gson.fromJson(result, GetOauthUserStateBase.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (baseDataObject!=null) {
						if (baseDataObject.getFlag() == -4) {
							ActivityStack.getInstance().backToMain(MainActivity.class, getActivity());
						}else if (baseDataObject.getFlag()==0) {
							myDialog1.setMessage(baseDataObject.getMsg());
							myDialog1.show();
							myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									myDialog1.dismiss();
								}
							});
						}else if (baseDataObject.getFlag() == -2) {
							MainActivity.mainActivity.showOffLineDialog();
						}
						else if (baseDataObject.getFlag() == -3) {
							MainActivity.mainActivity.showFengjinDialog();
						}
						else if (baseDataObject.getFlag() == 1) {
							state = baseDataObject.getState();
						}
					}
				}

				@Override
				public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败getoauthuserstate()-result:"+e);
				}
			});
		}
	}
	/**
	 * 用这个接口更新账号
	 */
	private void ChangeUserInfo() {
		registerUserNameNew = edit_register_username_new.getText().toString();
		registerUserPswNew = edit_register_psw_new.getText().toString();
		registerUserPswRpNew = edit_register_rppsw_new.getText().toString();
		registerNickNameNew = edit_register_nickname_new.getText().toString();
		registerIntroduceIdNew = edit_register_introduce_new.getText().toString();
		registerpid = edit_register_introduce_new.getText() + "";
		if ("".equals(registerUserNameNew)){
			tv_user_name_tishi_new.setText("请输入您的账号");
			edit_register_username_new.requestFocus();
			// Only the empty-account failure scrolls the form back to the top.
			scroll_register_new.fullScroll(ScrollView.FOCUS_UP);
			return;
		}else if (!UiUtil.isValidUserName(registerUserNameNew)){
			tv_user_name_tishi_new.setText("账号需要6~12位字母或数字");
			edit_register_username_new.requestFocus();
			return;
		}else if ("".equals(registerUserPswNew)) {
			tv_user_psw_tishi_new.setText("请输入您的密码");
			edit_register_psw_new.requestFocus();
			return ;
		}else if (registerUserNameNew.equals(registerUserPswNew)){
			tv_user_psw_tishi_new.setText("账号和密码不能一致");
			edit_register_psw_new.requestFocus();
			return;
		}else if (!registerUserPswNew.equals(registerUserPswRpNew)) {

			tv_user_con_psw_tishi_new.setText("两次密码不一致");
			edit_register_rppsw_new.requestFocus();
			return ;
		}else {
			if ("".equals(registerIntroduceIdNew)) {
				registerIntroduceIdNew = "0";
			}
			// An unticked agreement box shows a prompt and sends nothing.
			if (!ck_xieyi_new.isChecked()) {
				myDialog1.setMessage("请阅读并同意《注册协议》");
				myDialog1.show();
				myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog1.dismiss();
					}
				});
			} else{
				tv_user_name_tishi_new.setText("");
				tv_user_psw_tishi_new.setText("");
				tv_user_con_psw_tishi_new.setText("");
				tv_user_nick_name_tishi_new.setText("");
				// Posts user_name, the repeated password (which equals the password once the
				// earlier check has passed), a fixed pid and guid.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("user_name", ""+registerUserNameNew);
				map.put("password", ""+registerUserPswRpNew);
				map.put("pid", "19036");
				map.put("guid", guid);
				RequestNet.post(getActivity(), AppConstants.URL_GET_CHANGEUSERINFO, map, new StringCallback() {

					@Override
					public void onResponse(String result) {
						Gson gson=new Gson();
						GetOauthUserStateBase baseDataObject = null;
						try {
							baseDataObject = gson.fromJson(result, GetOauthUserStateBase.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (baseDataObject!=null) {
							if (baseDataObject.getFlag() == -4) {
								ActivityStack.getInstance().backToMain(MainActivity.class, getActivity());
							}else if (baseDataObject.getFlag()==0) {
								myDialog1.setMessage(baseDataObject.getMsg());
								myDialog1.show();
								myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										myDialog1.dismiss();
									}
								});
							}else if (baseDataObject.getFlag()==1){
								state=0;
								UiUtil.showToast(getActivity(), "绑定成功");
								CustomApplication.app.userBaseBean.setUser_name(registerUserNameNew);
								CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_USERNAME, registerUserNameNew);
								CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_PWD, registerUserPswNew);
								window_register_new.dismiss();
							}else if (baseDataObject.getFlag() == -2) {
								MainActivity.mainActivity.showOffLineDialog();
							}
							else if (baseDataObject.getFlag() == -3) {
								MainActivity.mainActivity.showFengjinDialog();
							}
						}
					}

					@Override
					public void onError(Call call, Exception e) {
							LogUtils.e(TAG, "获取失败ChangeUserInfo()-result:"+e);
					}
				});
			}
		}
	}




	/** 充值列表*/
	private ArrayList<NoticeBaseModel> noticeListChongZhi = new ArrayList<NoticeBaseModel>();
	private String money = "100";
	private EditText edit_jin_e1;

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 获取充值方式
	 */
	public void getPayTypeList() {
		HashMap<String, String> map = new HashMap<String, String>();
		if ( CustomApplication.app.userBaseBean!=null) {
			int memberid = CustomApplication.app.userBaseBean.getMemberid();
			map.put("memberid", memberid+"");
			RequestNet.get(getActivity(), AppConstants.URL_GETPAYSTATE, map, new StringCallback() {
				
				@Override
				public void onResponse(String result) {
					LogUtils.d(TAG, "result:"+result);
					Gson gson=new Gson();
					PayTypeListBean payTypeListBean = null;
					try {
						payTypeListBean = gson.fromJson(result, PayTypeListBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (payTypeListBean!=null) {
						if (payTypeListBean.getFlag() == -4) {
							ActivityStack.getInstance().backToMain(MainActivity.class, getActivity());
						}else if (payTypeListBean.getFlag() == 0) {
							myDialog1.setMessage(payTypeListBean.getMsg());
							myDialog1.show();
							myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									myDialog1.dismiss();
								}
							});
						}else if (payTypeListBean.getFlag() == -2) {
							MainActivity.mainActivity.showOffLineDialog();
						}
						else if (payTypeListBean.getFlag() == -3) {
							MainActivity.mainActivity.showFengjinDialog();
						}
						else if (payTypeListBean.getFlag() == 1) {
							dealPayList(payTypeListBean.getResult());
						}
					}
				}


				@Override
				public void onError(Call call, Exception e) {
					LogUtils.e(TAG, "获取失败getoauthuserstate()-result:"+e);
				}
			});
		}
	}

	private List<PayTypeBean> mXianShangList = new ArrayList<PayTypeBean>();
	private List<PayTypeBean> mXianXiaList= new ArrayList<PayTypeBean>();
	/**
	 * Rebuilds both pay lists from the server result. Items with type 1 go to mXianXiaList and
	 * items with type 2 go to mXianShangList; other types are dropped. If both lists end up empty,
	 * neither section becomes visible and the loading text stays.
	 */
	private void dealPayList(List<PayTypeBean> result){
		mXianShangList.clear();
		mXianXiaList.clear();
		for (PayTypeBean item: result) {
			int type = item.getType();
			item.getIsSdkEffective();
			if (type == 1) {
				mXianXiaList.add(item);
			} else if (type == 2){
				mXianShangList.add(item);
			}
		}
		if (mXianShangList!=null && mXianShangList.size()>0) {
			mXianShangLayout.setVisibility(View.VISIBLE);
			mLoadTv.setVisibility(View.GONE);
		}else{
			mXianShangLayout.setVisibility(View.GONE);
		}
		if (mXianXiaList!=null && mXianXiaList.size()>0) {
			mXianXiaLayout.setVisibility(View.VISIBLE);
			mLoadTv.setVisibility(View.GONE);
		}else{
			mXianXiaLayout.setVisibility(View.GONE);
		}
		// Sorts by kfPartnerID parsed as an int, so "3" comes before "12", where plain string
		// order would put "12" first.
		Comparator comp = new Comparator()  
		{  
			public int compare(Object o1, Object o2)  
			{  
				PayTypeBean payTypeBean1 = (PayTypeBean)o1;  
				PayTypeBean payTypeBean2 = (PayTypeBean)o2; 
				int num1 = Integer.valueOf(payTypeBean1.getKfPartnerID());
				int num2 = Integer.valueOf(payTypeBean2.getKfPartnerID());
				return  (num1 < num2) ? -1 : ((num1 == num2) ? 0 : 1);  
			}  
		};  
		Collections.sort(mXianShangList, comp);
		Collections.sort(mXianXiaList, comp);
		// One flag per online row, with only index 0 true, so the first sorted row starts selected
		// and its getIsSdkEffective value becomes zhifuType. An empty list leaves zhifuType
		// unchanged.
		List<Boolean> mCheckList = new ArrayList<Boolean>();
		for (int i = 0; i < mXianShangList.size(); i++) {
			if (i == 0) {
				PayTypeBean payTypeBean = mXianShangList.get(0);
				zhifuType = Integer.valueOf(payTypeBean.getIsSdkEffective());
				mCheckList.add(true);
			} else {
				mCheckList.add(false);
			}
		}
		// The first call builds each adapter and attaches it. Later calls only replace the check
		// list and notify.
		if (mAdapter == null) {
			mAdapter = new ChongZhiListAdapter(getActivity(),mXianShangList, "2");
			mAdapter.setmCheckList(mCheckList);
			mXianShangListView.setAdapter(mAdapter);
		} else {
			mAdapter.setmCheckList(mCheckList);
			mAdapter.notifyDataSetChanged();
		}

		List<Boolean> mCheckList2 = new ArrayList<Boolean>();
		for (int i = 0; i < mXianXiaList.size(); i++) {
			if (i == 0) {
				mCheckList2.add(true);
			} else {
				mCheckList2.add(false);
			}
		}
		if (mAdapter2 == null) {
			mAdapter2 = new ChongZhiListAdapter(getActivity(),mXianXiaList, "1");
			mAdapter2.setmCheckList(mCheckList2);
			mXianXiaListView.setAdapter(mAdapter2);
		} else {
			mAdapter2.setmCheckList(mCheckList2);
			mAdapter2.notifyDataSetChanged();
		}
		// Resizes each ListView's height from its children after the data changes.
		BackRuleActivity.setListViewHeightBasedOnChildren(mXianShangListView);
		BackRuleActivity.setListViewHeightBasedOnChildren(mXianXiaListView);
	}

	/**
	 * An online row click makes that row the only checked entry and sets zhifuType from its
	 * getIsSdkEffective value. An offline row click passes the registration gate, then opens
	 * GetZZZHlistActivity. That activity gets the row's id as an int, its Ctype as the raw string,
	 * and the whole PayTypeBean.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.xianshang_list:
			PayTypeBean payTypeBean =  (PayTypeBean) parent.getAdapter().getItem(position);
			for (int i = 0; i < mAdapter.getmCheckList().size(); i++) {
				if (i == position) {
					mAdapter.getmCheckList().set(position, true);
				} else {
					mAdapter.getmCheckList().set(i, false);
				}
			}
			mAdapter.notifyDataSetChanged();
			zhifuType = Integer.valueOf(payTypeBean.getIsSdkEffective());
			break;
		case R.id.xianxia_list:
			PayTypeBean payTypeBean2 =  (PayTypeBean) parent.getAdapter().getItem(position);
			if (mLoginType.equals("2") && state==1) {
				showNewuserRegisterPopwindow();
			}else{
				Intent intent2 = new Intent();
				intent2.setClass(getActivity(), GetZZZHlistActivity.class);
				intent2.putExtra("id", Integer.valueOf(payTypeBean2.getIsSdkEffective()));
				intent2.putExtra("Ctype", payTypeBean2.getIsSdkEffective());
				intent2.putExtra("payTypeBean", payTypeBean2);
				startActivity(intent2);
			}
			break;

		default:
			break;
		}
	}
}
