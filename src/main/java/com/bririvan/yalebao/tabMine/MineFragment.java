/*
 * Builds the "我的" tab: a profile header (avatar, nickname, signature, balance) above a list of
 * menu rows whose clicks all go through one onClick switch that opens an activity or a dialog.
 * Each onResume reloads the header from CustomApplication.app.userBaseBean and, if logged in,
 * sends two GET requests keyed by guid: one fills the balance, the other returns a group type that
 * picks which share, VIP and agent rows are shown. guid is copied in initUserDatas, so that call
 * has to come before the requests. Both responses use the same flag codes: 0 shows the message, -2
 * and -3 open dialogs on MainActivity, -4 returns to the main screen, and 1 applies the result.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.GetUserGroupTypeModel;
import com.bririvan.yalebao.tools.NoDoubleClickUtils;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.RoundImageView;
import com.bririvan.yalebao.zhuanpan.ZhuanPanActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

@SuppressLint("NewApi")
public class MineFragment extends BaseFragment implements View.OnClickListener {
	private String TAG = "MineFragment";
	private View contentView;
	private MyDialog1 myDialog1;
	/**
	 * Assigned in onCreate, so it holds the most recently created instance; nothing in this class
	 * clears it.
	 */
	public static MineFragment fragment;//本类的自身对象
	public RoundImageView img_photo;
	private TextView text_user_name,text_ge_xian;
	private LinearLayout lin_personal_info,lin_user_data,ll_tongji,ll_set,ll_vip_fx,ll_daili_kaihu,ll_myget,ll_qb,ll_jl,ll_about;
	private LinearLayout ll_wf,ll_bq,ll_huishui,ll_fx,ll_zb,ll_luckcz,ll_daili_houtai;
	private ImageView img_edit_data;
	/**
	 * These three are copied from userBaseBean in initUserDatas; until then guid stays "" and the
	 * two ints stay 0.
	 */
	private int memberId;
	private String guid = "";
	private int group_Id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = this;
		// Built once with the host activity and reused for the "此功能暂未开放" notice in onClick.
		myDialog1 = new MyDialog1(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because setTitle, init and closeWindowSoftInput all look up views or the
		// window token through it, so it must be assigned before init and setTitle run.
		contentView = inflater.inflate(R.layout.fragment_mine, null);

		//初始化界面控件
		init();



		// Shows the bar with only the title text; both side texts and images are GONE and get
		// drawable id 0.
		setTitle(View.GONE, View.GONE, 0, "我的",
				0, View.GONE, View.GONE, 0, true);

		return contentView;
	}

	/**
	 * setTitle has a parameter with the same name, which shadows this field inside that method.
	 */
	int imgRight = View.GONE;

	/**
	 * Each visibility argument is passed straight to setVisibility, so it should be View.VISIBLE,
	 * INVISIBLE or GONE. isShow only switches the whole bar between VISIBLE and GONE; the title
	 * text, visibilities and image resources are still applied while it is hidden.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
			String title, int imgTitleDrawable, int textRight, int imgRight,
			int imgRightDrawable, boolean isShow) {
		View view_title = contentView.findViewById(R.id.view_title);
		if (isShow) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}

		// 设置标题
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(title);

		// 左边文本可见性
		TextView tv_title_left = (TextView) view_title
				.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(textLeft);

		ImageView iv_title_left = (ImageView) view_title
				.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		iv_title_left.setImageResource(imgLeftDrawable);

		// 右边文本可见性
		TextView tv_title_right = (TextView) view_title
				.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);

		ImageView iv_title_right = (ImageView) view_title
				.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setImageResource(imgRightDrawable);
	}

	@Override
	public void onClick(View v) {	
		// Every row registered with setOnClickListener(this) comes here; an id with no case falls
		// through to default and does nothing.
		switch (v.getId()) {
	

		case R.id.img_photo:

			//跳转到个人信息的选择图片的dialog
			MainActivity.mainActivity.showPickPhotoPopupWindow();

			break;


		case R.id.lin_user_data:
		case R.id.img_edit_data:
			// Only the edit-profile entry is guarded against quick repeat taps; every other row
			// starts its activity on each tap.
			if (!NoDoubleClickUtils.isDoubleClick()) {
				//跳转到编辑资料界面完成编辑资料的功能
				startActivity(new Intent(getActivity(),EditDataActivity.class));

			}

			break;

		case R.id.ll_qb:
			startActivity(new Intent(getActivity(),QianBaoActivity.class));
			break;

		case R.id.ll_huishui:
			startActivity(new Intent(getActivity(),HuiShuiActivity.class));
			break;

		case R.id.ll_luckcz:
			startActivity(new Intent(getActivity(),ZhuanPanActivity.class));
        break;
		case R.id.ll_tongji:
			startActivity(new Intent(getActivity(),TongJiActivity.class));
			break;

		case R.id.ll_zb:
			startActivity(new Intent(getActivity(),AccountChangeActivity.class));
			break;
		case R.id.ll_jl:
			startActivity(new Intent(getActivity(),JiLuActivity.class));
			break;
		case R.id.ll_fx://分享

			startActivity(new Intent(getActivity(),ShareActivity.class));

			break;
		case R.id.ll_wf://玩法
			Intent intent = new Intent(getActivity(),WanfaHtmlActivity.class);
			// The extra is the string "0", not an int, so the receiver has to read it as a String.
			intent.putExtra("instructionType", "0");
			startActivity(intent);
			break;

		case R.id.ll_vip_fx://VIP分享
			startActivity(new Intent(getActivity(),VipshareActivity.class));
			break;

		case R.id.ll_myget://我的牙币-获取,领取
			startActivity(new Intent(getActivity(),MygetActivity.class));
			break;

		case R.id.ll_daili_kaihu:
			//代理开户
			startActivity(new Intent(getActivity(),DaiLiActivity.class));
			break;

		case R.id.ll_daili_houtai:
			//代理后台
			startActivity(new Intent(getActivity(),DaiLiHoutaiActivity.class));
			break;

		case R.id.ll_bq:
			// The confirm listener is set again on each tap, and each time it replaces the
			// previous one; it only dismisses the shared dialog.
			myDialog1.setMessage("此功能暂未开放");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myDialog1.dismiss();
				}
			});
			break;

		case R.id.ll_set:
			startActivity(new Intent(getActivity(),SetActivity.class));
			break;

		case R.id.ll_about:
			startActivity(new Intent(getActivity(),AboutActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println(TAG+"onResume");
		// Runs first so guid holds the current user's value before getUserAmount and
		// getUserGroupType send it.
		initUserDatas();

		// When not logged in no request is made, so the balance text and row visibilities keep
		// whatever they showed before.
		if(CustomApplication.app.isLogin){
			//获取资金
			getUserAmount();
			//获取身份
			getUserGroupType();
		}


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides the soft keyboard as the fragment is destroyed; the method needs getActivity() and
		// contentView to still be available.
		closeWindowSoftInput();
	}

	/**
	 * 初始化
	 */
	public void init() {

		lin_personal_info = (LinearLayout) contentView.findViewById(R.id.lin_personal_info);
		img_photo = (RoundImageView) contentView.findViewById(R.id.img_photo);
		img_photo.setOnClickListener(this);
		text_user_name = (TextView) contentView.findViewById(R.id.text_user_name);

		text_ge_xian = (TextView) contentView.findViewById(R.id.text_ge_xian);
		// Declared further down as a public field; getUserAmount writes the placeholder and the
		// balance into it.
		txt_money_left = (TextView) contentView.findViewById(R.id.txt_money_left);
		//适配屏幕
		int heigh=CustomApplication.app.getScreenSize().heightPixels;
		// The header height is a quarter of the screen height in pixels, e.g. 1920 px gives 480
		// px, with integer division dropping any remainder.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heigh/4);
		lin_personal_info.setLayoutParams(params);

		//编辑个人资料
		lin_user_data = (LinearLayout) contentView.findViewById(R.id.lin_user_data);
		img_edit_data = (ImageView) contentView.findViewById(R.id.img_edit_data);


		ll_tongji = (LinearLayout) contentView.findViewById(R.id.ll_tongji);
		// The statistics row is hidden here, but its click listener is still registered below.
		ll_tongji.setVisibility(View.GONE);




		//设置
		ll_set = (LinearLayout) contentView.findViewById(R.id.ll_set);

		//钱包
		ll_qb = (LinearLayout) contentView.findViewById(R.id.ll_qb);

		//玩法
		ll_wf = (LinearLayout) contentView.findViewById(R.id.ll_wf);

		//关于
		ll_about = (LinearLayout) contentView.findViewById(R.id.ll_about);

		// The rules row is hidden in the same way, so its onClick case only runs if something
		// makes it visible again.
		ll_wf.setVisibility(View.GONE);


		//新增变现
		ll_bq = (LinearLayout) contentView.findViewById(R.id.ll_bq);
		//新增回水
		ll_huishui = (LinearLayout) contentView.findViewById(R.id.ll_huishui);
		//新增交易
		ll_jl = (LinearLayout) contentView.findViewById(R.id.ll_jl);

		//新增我的领取
		ll_myget = (LinearLayout) contentView.findViewById(R.id.ll_myget);

		ll_zb = (LinearLayout) contentView.findViewById(R.id.ll_zb);
		ll_fx = (LinearLayout) contentView.findViewById(R.id.ll_fx);
        //VIP分享
		ll_vip_fx = (LinearLayout) contentView.findViewById(R.id.ll_vip_fx);
		//代理开户
		ll_daili_kaihu = (LinearLayout) contentView.findViewById(R.id.ll_daili_kaihu);
		//代理后台
		ll_daili_houtai = (LinearLayout) contentView.findViewById(R.id.ll_daili_houtai);
		//编辑点击事件
		lin_personal_info.setOnClickListener(this);
		ll_daili_houtai.setOnClickListener(this);
        lin_user_data.setOnClickListener(this);

		//修改资料事件
		img_edit_data.setOnClickListener(this);

		//统计
		ll_tongji.setOnClickListener(this);

		//设置
		ll_set.setOnClickListener(this);

		//钱包
		ll_qb.setOnClickListener(this);

		//玩法
		ll_wf.setOnClickListener(this);


        //变现 赠送
		ll_bq.setOnClickListener(this);

		//回水
		ll_huishui.setOnClickListener(this);

		ll_jl.setOnClickListener(this);

		//关于
		ll_about.setOnClickListener(this);

		//账变信息
		ll_zb.setOnClickListener(this);
		ll_fx.setOnClickListener(this);

		//我的领取 myget
		ll_myget.setOnClickListener(this);

		ll_daili_kaihu.setOnClickListener(this);

		//VIP分享
        ll_vip_fx.setOnClickListener(this);

		ll_luckcz = (LinearLayout) contentView.findViewById(R.id.ll_luckcz);
		ll_luckcz.setOnClickListener(this);
		// The lucky-wheel row is visible only when MainActivity reports exactly "1"; null or any
		// other string hides it. isShowZhuanPan repeats this check later.
		if(MainActivity.mainActivity.getmEnable()!=null&&MainActivity.mainActivity.getmEnable().equals("1")){
			ll_luckcz.setVisibility(View.VISIBLE);
		}else{
			ll_luckcz.setVisibility(View.GONE);
		}

	}

	/**
	 * 数据更新
	 */
	public void initUserDatas(){

		//更新界面用户相关的数据
		if(CustomApplication.app.userBaseBean != null){

			// If userBaseBean is null, the whole block is skipped, so the labels, avatar and the
			// memberId/guid/group_Id fields keep their earlier values.
			String userNickName = CustomApplication.app.userBaseBean.getNick_name();
			String geQian = CustomApplication.app.userBaseBean.getSignature();

			// A null or empty nickname shows the "点击设置昵称" prompt instead; the signature below
			// follows the same rule.
			if(userNickName != null && !"".equals(userNickName)){
				text_user_name.setText(userNickName);
			}else{
				text_user_name.setText("点击设置昵称");
			}

			if(geQian != null && !"".equals(geQian)){
				text_ge_xian.setText(geQian);
			}else{
				text_ge_xian.setText("这个人很懒，没有签名");
			}

			String imgPartUrl = CustomApplication.app.userBaseBean.getUser_logo();

			//更新头像
			if(imgPartUrl != null && !"".equals(imgPartUrl)){
				// The stored logo is a relative path, so it is prefixed with BASE_URL_IMG before
				// being loaded as a round image.
				String imgFullRul = AppConstants.BASE_URL_IMG + imgPartUrl;
				UiUtil.loadRoundImage(imgFullRul, this.getActivity(), img_photo);
			}else{
				img_photo.setImageResource(R.drawable.img_touxiang_moren);
			}

			memberId = CustomApplication.app.userBaseBean.getMemberid();
			guid = CustomApplication.app.userBaseBean.getGuid();
			group_Id = CustomApplication.app.userBaseBean.getGroup_Id();
			LogUtils.e(TAG, "group_Id:" + group_Id);
		}
	}


	/**
	 * 强制隐藏键盘
	 */
	private void closeWindowSoftInput(){

		// Asks InputMethodManager whether input is active, and only then hides the keyboard using
		// contentView's window token with flags 0.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isSoftActive = imm.isActive();
		LogUtils.d("-MianWebActivity-", "isSoftActive："+isSoftActive);
		if(isSoftActive){
			imm.hideSoftInputFromWindow(this.contentView.getApplicationWindowToken(),0);
			LogUtils.d(TAG, "强制隐藏键盘");
		}
	}


	public TextView txt_money_left;
	public void  getUserAmount(){
		// The placeholder replaces the old balance straight away, so a failed or unparsable reply
		// leaves "获取中..." on screen.
		txt_money_left.setText("获取中...");
		HashMap<String, String> map = new HashMap<String, String>();

		// String concatenation turns a null guid into the text "null" rather than throwing.
		map.put("guid", ""+guid);

		LogUtils.d(TAG, "URL:"+AppConstants.URL_GET_USER_AMOUNT);
		RequestNet.get(getActivity(),AppConstants.URL_GET_USER_AMOUNT, map, new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,getUserAmount-result:" + e);
			}

			@Override
			public void onResponse(String result) {
				LogUtils.d(TAG, "result:" + result);
				Gson gson = new Gson();
				BaseDataObject baseData = null;
				try {
					// A Gson failure is only printed; baseData stays null and the reply is
					// ignored.
					baseData = gson.fromJson(result, BaseDataObject.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if(baseData != null){
					// Only flags 0, -2, -3, -4 and 1 are handled; any other value changes nothing.
					if (baseData.getFlag() == 0) {//失败
						UiUtil.showToast(MineFragment.this.getActivity(), "" + baseData.getMsg());
					} else if (baseData.getFlag() == -2) {//离线
						FragmentActivity activity = MineFragment.this.getActivity();
						if (activity instanceof MainActivity) {
							((MainActivity)activity).showOffLineDialog();
						}
					} else if (baseData.getFlag() == -3) {//封禁
						FragmentActivity activity = MineFragment.this.getActivity();
						if (activity instanceof  MainActivity) {
							((MainActivity)activity).showFengjinDialog();
						}
					} else if (baseData.getFlag() == -4) {//返回主界面
						ActivityStack.getInstance().backToMain(MainActivity.class, MineFragment.this.getActivity());
					} else if (baseData.getFlag() == 1) {//成功
						String result1 = baseData.getResult();

						if(result1 != null){
							try {
								// userAmount is updated only when the string parses as a double,
								// e.g. "12.5" gives 12.5, but the label is set to result1 + "元宝"
								// ("12.5元宝") even when parsing fails.
								CustomApplication.app.userAmount = Double.parseDouble(result1);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						LogUtils.d("获取成功", "getUserAmount()-result:" + result1);
						txt_money_left.setText(result1+"元宝");
					}
				}
			}
		});
	}


	public void getUserGroupType(){
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("guid", ""+guid);

		LogUtils.d(TAG, "URL:"+AppConstants.URL_GET_USER_GETUSERGROUPTYPE);

		// The loading dialog is shown before the request and dismissed first thing in both
		// callbacks, so it closes on errors and on every flag.
		MainActivity.mainActivity.showLoadingDialog();
		RequestNet.get(getActivity(),AppConstants.URL_GET_USER_GETUSERGROUPTYPE, map, new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				MainActivity.mainActivity.dismissLoadingDialog();
				// On a network error the rows fall back to the same layout as group type 0 or 1:
				// plain share only.
				ll_fx.setVisibility(View.VISIBLE);
				ll_vip_fx.setVisibility(View.GONE);
				ll_myget.setVisibility(View.GONE);
				ll_daili_houtai.setVisibility(View.GONE);
				ll_daili_kaihu.setVisibility(View.GONE);
				LogUtils.e(TAG, "获取失败,getUserGroupType-result:" + e);
			}

			@Override
			public void onResponse(String result) {
				MainActivity.mainActivity.dismissLoadingDialog();
				LogUtils.d(TAG, "result:" + result);
				Gson gson = new Gson();
				GetUserGroupTypeModel baseData = null;
				try {
					baseData = gson.fromJson(result, GetUserGroupTypeModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if(baseData != null){
					if (baseData.getFlag() == 0) {//失败

						UiUtil.showToast(MineFragment.this.getActivity(), "" + baseData.getMsg());

					} else if (baseData.getFlag() == -2) {//离线
						FragmentActivity activity = MineFragment.this.getActivity();
						if (activity instanceof MainActivity) {
							((MainActivity)activity).showOffLineDialog();
						}
					} else if (baseData.getFlag() == -3) {//封禁
						FragmentActivity activity = MineFragment.this.getActivity();
						if (activity instanceof  MainActivity) {
							((MainActivity)activity).showFengjinDialog();
						}
					} else if (baseData.getFlag() == -4) {//返回主界面
						ActivityStack.getInstance().backToMain(MainActivity.class, MineFragment.this.getActivity());
					} else if (baseData.getFlag() == 1) {//成功
						// Group type decides the rows: 0 or 1 shows only plain share; 2 and
						// anything from 4 upward show VIP share and 我的领取; 3 shows plain share plus
						// both agent rows; negative values take the final else and match 0/1.
						// Flags other than 1 leave the rows as they were.
						int grouptype = baseData.getGrouptype();
						LogUtils.e(TAG,	"getUserGroupType()-grouptype:"+grouptype);

						if (grouptype == 0 || 1 == grouptype) {//只显示普通分享
							ll_fx.setVisibility(View.VISIBLE);
							ll_vip_fx.setVisibility(View.GONE);
							ll_myget.setVisibility(View.GONE);
							ll_daili_houtai.setVisibility(View.GONE);
							ll_daili_kaihu.setVisibility(View.GONE);
						} else if (2 == grouptype) {//VIP分享
							ll_myget.setVisibility(View.VISIBLE);
							ll_vip_fx.setVisibility(View.VISIBLE);
							ll_fx.setVisibility(View.GONE);
							ll_daili_houtai.setVisibility(View.GONE);
							ll_daili_kaihu.setVisibility(View.GONE);
						} else if (3 == grouptype) {//显示代理开户和代理后台,隐藏VIP项

							//VIP
							ll_vip_fx.setVisibility(View.GONE);
							ll_myget.setVisibility(View.GONE);

							//代理
							ll_fx.setVisibility(View.VISIBLE);
							ll_daili_houtai.setVisibility(View.VISIBLE);
							ll_daili_kaihu.setVisibility(View.VISIBLE);
							

						}  else if(grouptype >= 4) {
							//VIP
							ll_myget.setVisibility(View.VISIBLE);
							ll_vip_fx.setVisibility(View.VISIBLE);

							//普通
							ll_fx.setVisibility(View.GONE);
							ll_daili_houtai.setVisibility(View.GONE);
							ll_daili_kaihu.setVisibility(View.GONE);
						}else {//其它情况

							ll_fx.setVisibility(View.VISIBLE);
							ll_vip_fx.setVisibility(View.GONE);
							ll_myget.setVisibility(View.GONE);
							ll_daili_houtai.setVisibility(View.GONE);
							ll_daili_kaihu.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}


	/**
	 * ll_luckcz is only assigned in init, so the null check lets outside callers use this method
	 * before the view exists without a crash.
	 */
	public void isShowZhuanPan(){
		if(ll_luckcz!=null){
			if(MainActivity.mainActivity.getmEnable()!=null&&MainActivity.mainActivity.getmEnable().equals("1")){
				ll_luckcz.setVisibility(View.VISIBLE);
			}else{
				ll_luckcz.setVisibility(View.GONE);
			}
		}

	}

}
