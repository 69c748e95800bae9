/*
 * Runs the app's main tabbed screen and its login, registration, withdrawal-check and gift flows.
 * onCreate builds the five tab containers and starts the push and share SDKs. It then either
 * fetches an anonymous token through getToken or goes straight to chekcLogin; getToken stores the
 * token in AppConstants.NO_LOGIN_TOKEN and resumes the action named in mActionType. Each
 * successful login path writes the user into CustomApplication.app, saves the access token through
 * preferencesUtil, refreshes balance and unread state, and calls GetGiftCount. Server replies
 * share a flag convention: -4 returns here through activityStack, -2 and -3 open dialogs, and 1 is
 * success.
 */
package com.bririvan.yalebao.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.db.DatabaseHelper;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.jpush.ExampleUtil;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.GetGiftCountBean;
import com.bririvan.yalebao.model.GetTopMessageBean;
import com.bririvan.yalebao.model.GiftModel;
import com.bririvan.yalebao.model.GiftMoreModel;
import com.bririvan.yalebao.model.IsBoundPhoneBean;
import com.bririvan.yalebao.model.IsSetBankCardBean;
import com.bririvan.yalebao.model.IsSetBankCardModel;
import com.bririvan.yalebao.model.IsSetPayPasswordBean;
import com.bririvan.yalebao.model.MessageTitleBean;
import com.bririvan.yalebao.model.TokenModel;
import com.bririvan.yalebao.model.UserBean;
import com.bririvan.yalebao.otherlogin.LoginApi;
import com.bririvan.yalebao.otherlogin.OnLoginListener;
import com.bririvan.yalebao.otherlogin.Tool;
import com.bririvan.yalebao.otherlogin.UserInfo;
import com.bririvan.yalebao.tabChongZhi.ChongZhiFragment2;
import com.bririvan.yalebao.tabChongZhi.ChongzhiActivity2;
import com.bririvan.yalebao.tabDongTai.DongTaiFragment2;
import com.bririvan.yalebao.tabIndex.CustomServiceActivity;
import com.bririvan.yalebao.tabIndex.IndexFragment;
import com.bririvan.yalebao.tabMine.BoundBankCardActivity;
import com.bririvan.yalebao.tabMine.BoundPhoneActivity;
import com.bririvan.yalebao.tabMine.ForgetLoginPwdActivity;
import com.bririvan.yalebao.tabMine.JiLuActivity;
import com.bririvan.yalebao.tabMine.MineFragment;
import com.bririvan.yalebao.tabMine.MyMessageActivity;
import com.bririvan.yalebao.tabMine.QianBaoActivity;
import com.bririvan.yalebao.tabMine.SafeCodeActivity;
import com.bririvan.yalebao.tabMine.TiXianActivity;
import com.bririvan.yalebao.tools.AppFinal;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.FileTools;
import com.bririvan.yalebao.tools.NoDoubleClickUtils;
import com.bririvan.yalebao.tools.SystemHelper;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.tools.Utility;
import com.bririvan.yalebao.ui.widget.DisplayUtil;
import com.bririvan.yalebao.volley.ApiClientVolley;
import com.bririvan.yalebao.weight.CustomDialog;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyUpdateDialog;
import com.bririvan.yalebao.weight.RoundImageView;
import com.bririvan.yalebao.weight.SystemnotificationDialog;
import com.bririvan.yalebao.zhuanpan.DialogActivity;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class MainActivity extends BaseActivity implements OnClickListener{
	private String TAG = "==MainActivity==";
	
	/**
	 * Screen width and height in pixels, cached statically. onCreate fills them from the default
	 * display, and getWidth/getHeight fall back to DisplayUtil while they are still zero or
	 * negative.
	 */
	public static int w;
	public static int h;
	
	View contentView;
	public Context context;
	private int[] bottomLinIds;
	private int[] bottomBtnIds;
	private int[] bottomTvIds;
	
	private Button[] mBtnList;
	private TextView[] mTvList;
	/**
	 * Bottom tab rows, indexed 0 to 4 in the same order as the containers array. performClickBtn
	 * clicks through this array, so any index passed to it must stay within that range.
	 */
	public static LinearLayout[] mLinList;
	/**
	 * Static handle to the running instance, set in init. Callbacks use it to reach setAlias and
	 * the offline and Fengjin dialogs.
	 */
	public static MainActivity mainActivity;
	
	/**
	 * Each tab fragment is created on the first visit to its tab. While it is null the tab has
	 * never been opened; once set, later visits call refresh methods on it instead of adding it
	 * again.
	 */
	IndexFragment indexFragment = null;
	MineFragment mineFragment = null;
	ChongZhiFragment2 chongZhiFragment = null;
	DongTaiFragment2 dongtaiFragment = null;
	
	private FrameLayout[] containers;
	private int[] containerIds;
	
	/**
	 * Index of the selected bottom tab, or -1 before the first selection. The back key and the
	 * right title icon both branch on it.
	 */
	public static int selectIndex = -1;
	private ApiClientVolley mApiClientVolley;
	private int screenWidth;
	public static int loading_process = 0;
	
	/**
	 * Public static so it can be set before this screen resumes. onResume opens that tab through
	 * performClickBtn and then resets it to -1, so each request is handled once.
	 */
	public static int mItem = -1; //具体栏目
	
	private ImageView mRedView;
	private AlertDialog mModifyDialog;
	InputMethodManager imm;
	/**
	 * Set to true by onRestoreInstanceState whenever the saved bundle has the key, whatever value
	 * was stored. onCreate only logs it.
	 */
	Boolean isBundleSaved = false;
	/**
	 * True while the WeChat login is being replayed at startup from saved preferences. wxLogin
	 * reads it to skip the new/old user chooser when the server answers flag 0.
	 */
	private boolean isWxDefaultLogin = false;
	
	/**
	 * Lazily reads the width from DisplayUtil when onCreate has not yet stored a positive value.
	 */
	public static int getWidth() {
		if (w <= 0) {
			w = DisplayUtil.getWidth();
		}
		return w;
	}
	
	/**
	 * Same lazy fallback as getWidth, for the height.
	 */
	public static int getHeight() {
		if (h <= 0) {
			h = DisplayUtil.getHeight();
		}
		return h;
	}
	
	/**
	 * Setup order matters. The display is measured first, then init() binds the views that later
	 * login callbacks write into. Only after that does the token or login request start, so a fast
	 * reply never finds null views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//作用是获取设备分辨率
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		w = wm.getDefaultDisplay().getWidth();   
	    h = wm.getDefaultDisplay().getHeight();  
	    
		mApiClientVolley = new ApiClientVolley(this);
		
		// The build fingerprint is stored as the device id. Every login map sends it as client_Id.
		CustomApplication.app.IMEI = Build.FINGERPRINT;

		context = MainActivity.this;
		
		// contentView is kept in a field because the login, register and binding popups are all
		// shown anchored to it.
		contentView =   LayoutInflater.from(context).inflate(R.layout.activity_main_tab, null);
		setContentView(contentView);
		
		initJPush();
		init();	
		initOtherLogin();
		home_rb_nav02 = (Button) contentView.findViewById(R.id.home_rb_nav02);
		// isFirst may add a full-screen guide overlay the first time each app version runs.
		isFirst();
		
		// Without an anonymous token, getToken fetches one and, because mActionType starts as "1",
		// calls chekcLogin when it succeeds. With a token already present, chekcLogin runs at
		// once.
		if(AppConstants.NO_LOGIN_TOKEN.equals(""))
		getToken();
		else {
			chekcLogin();
		}
		Log.d(TAG, "isBundleSaved:"+isBundleSaved);
		
		// Paired with unregisterReceiver in onDestroy.
		registerNetReceiver();
	}
	
	/**
	 * Handles the WeChat new-user login reply that mDataHandler forwards from wxNewAction. The
	 * new-user button is re-enabled and the loading dialog closed first, whatever the reply. Flag
	 * -4 returns to this screen, flag 0 shows the server message, and flag 1 with a user result
	 * completes the login and closes the new/old user chooser.
	 */
	private void dealData(String s,Map<String,String> res) {
		img_new_user.setEnabled(true);
		dismissLoadingDialog();
		// An empty reply does nothing beyond the re-enabling above.
		if (s.isEmpty()) {
		} else {
			//解析
			Gson gson = new Gson();
			UserBean userBean = null;

			try {
				userBean = gson.fromJson(s, UserBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (userBean == null) {
				UiUtil.showToast(context, "登陆失败");
			} else {
				//判断是否在别处登陆
				if (userBean.getFlag() == -4) {
					activityStack.backToMain(MainActivity.class, MainActivity.this);
				} else {
					LogUtils.e(TAG, "s:  "+s);
					// The stored user is replaced with the result before the flag is checked, so a
					// reply with a non-success flag can leave userBaseBean null.
					CustomApplication.app.userBaseBean = userBean.getResult();
					if(userBean.getFlag()==0) {
						ShowDialog1(userBean.getMsg());
					}
					if (userBean.getFlag() == 1) {
						if(CustomApplication.app.userBaseBean != null) {
							LogUtils.i(TAG, "登陆成功");
							CustomApplication.app.isLogin = true;
							
							UiUtil.showToast(context, "登录成功");
							
							String guid = CustomApplication.app.userBaseBean.getGuid();
							String accessToken = CustomApplication.app.userBaseBean.getAccessToken();
							
							LogUtils.d(TAG, "guid：" + guid);
							LogUtils.d(TAG, "accessToken：******");
							LogUtils.d(TAG, "memberId：" + CustomApplication.app.userBaseBean.getMemberid());
							LogUtils.d(TAG, "SessionToken：******");
							LogUtils.d(TAG, "IsRoomOwner：" + CustomApplication.app.userBaseBean.IsRoomOwner);
							LogUtils.d(TAG, "nick_name：" + CustomApplication.app.userBaseBean.nick_name);
							
							if (window_login != null)
								window_login.dismiss();
							
							// LOGIN_TYPE "2" together with the WX_ fields lets chekcLogin replay
							// the WeChat login on the next launch without asking again.
							CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_TOKEN, accessToken);
							CustomApplication.app.preferencesUtil.setValue(AppConstants.WX_NAME, res.get("nickname"));
							CustomApplication.app.preferencesUtil.setValue(AppConstants.WX_OPID, res.get("openid"));
							CustomApplication.app.preferencesUtil.setValue(AppConstants.WX_HEAD_IMG, res.get("headimgurl"));
							CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_TYPE, "2");
							CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_USERNAME,CustomApplication.app.userBaseBean.getUser_name());
							
							initUserData();
							getUserAmount(tv_user_amount);
							// Closes the new/old user chooser that led here.
							selectPopupWindow.dismiss();
							//领取礼物
							GetGiftCount();
						}
					}
				}
				}
		}
	}
	
	
	
	/**
	 * Builds the WeChat new-user request (login_type "1") and sends it through ApiClientVolley
	 * with mDataHandler. mDataHandler's case 1 expects a "data" string in the message bundle and
	 * the profile map as msg.obj, and passes both to dealData.
	 */
	private void wxNewAction(Map<String, Object> res) {
		//微信登录
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("nickname",""+res.get("nickname"));
				map.put("open_id",""+res.get("openid"));
				map.put("headimgurl",""+res.get("headimgurl"));
				map.put("client_type", "1");
				map.put("client_Id", ""+CustomApplication.app.IMEI);
				map.put("client_Ip", ""+CustomApplication.app.NetIP);
				map.put("login_type","1");
				mApiClientVolley.send(mDataHandler,"wx_new_tag", 1, map, MainActivity.this, AppConstants.URL_GET_NEWWEXINLOGIN);
	}
	
	
	/**
	 * Replays the last login method saved in LOGIN_TYPE, which defaults to "1" when nothing is
	 * stored. "1" posts the saved user name and password through autoLogin. "2" rebuilds the
	 * WeChat profile map from preferences and calls wxLogin with isWxDefaultLogin set. "0" and any
	 * other value do nothing, leaving the user logged out.
	 */
	private void chekcLogin() {
		String type = CustomApplication.app.preferencesUtil.getValue( AppConstants.LOGIN_TYPE,"1");
		if (type.equals("1")) {
			// 直接登录（口令登录）
			mActionType = "1";
			autoLogin();
		} else if (type.equals("2")) {
			// 微信登录
			mActionType = "1";
			isWxDefaultLogin = true;
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			String nameStr = CustomApplication.app.preferencesUtil.getValue( AppConstants.WX_NAME,"");
			String openidStr = CustomApplication.app.preferencesUtil.getValue( AppConstants.WX_OPID,"");
			String headimgurlStr = CustomApplication.app.preferencesUtil.getValue( AppConstants.WX_HEAD_IMG,"");
			map.put("nickname",nameStr);
			map.put("openid",""+openidStr);
			map.put("headimgurl",""+headimgurlStr);
			
			wxLogin(map);
		} else if (type.equals("0")) {
			
		}
	}
	/**
	 * Shared one-button message dialog, created in init. Many flows reuse it by replacing its text
	 * and confirm listener each time, so the last caller's listener is the one that runs.
	 */
	private MyDialog1 myDialog1;
	//卸载app
	private void Uninstall(String packageName) {
		// Runs on every onResume. If the given package is present, it shows myDialog1, and the
		// confirm button dismisses it and opens the system uninstall screen for that package
		// through ACTION_DELETE with a "package:" URI.
		if (checkApplication(packageName)){
			myDialog1.setMessage("系统将为您卸载老版本");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (myDialog1 != null && myDialog1.isShowing()) {
						myDialog1.dismiss();
						Uri packageURI = Uri.parse("package:"+ packageName);
						Intent intent = new Intent(Intent.ACTION_DELETE);
						intent.setData(packageURI);
						startActivity(intent);
					}

				}
			});
		}
	}
	/**
	 * Returns false for a null or empty name. Otherwise it asks the PackageManager for the
	 * application info and treats NameNotFoundException as "not installed".
	 * GET_UNINSTALLED_PACKAGES also matches apps that were removed but kept their data directory.
	 */
	public boolean checkApplication(String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		
		try {
			getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * 判断是不是第一次运行应用
	 */
	public void isFirst()
	{
		
		// The preference file is named after the version name from getAppVersionCode, so each new
		// version name starts with a fresh file. The isFirstRun default of true then fires once
		// per version.
		SharedPreferences sharedPreferences = getSharedPreferences(getAppVersionCode(this),0); //私有数据
				boolean isFirstRun=sharedPreferences.getBoolean("isFirstRun", true);
				
				Editor editor=sharedPreferences.edit();//获取编辑器
				if(isFirstRun)
				{				
					LogUtils.d(TAG, "第一次运行");
					// The flag is committed before the guide is shown. The guide and the data
					// reset below then happen once for this version, even if the user leaves
					// before dismissing the overlay.
					editor.putBoolean("isFirstRun", false);
					editor.commit();
					showtishi();
					deleteolddate();
					
				}
				else
				{
					LogUtils.d(TAG, "不是第一次运行");
				}

	}
	/**
	 * 删除上一版本未读公告数据
	 */
	public void deleteolddate(){
		// Empties the stored announcement record "gonggao" in the "date" file and "weidugonggao"
		// in the "dicos" file. Old announcements then count as unseen after an update.
		SharedPreferences sh = context.getSharedPreferences("date", MODE_PRIVATE);
		Editor edit = sh.edit();
		edit.putString("gonggao", "");
		edit.commit();
		
		SharedPreferences sh2 = context.getSharedPreferences("dicos", MODE_PRIVATE);
		Editor edit2 = sh2.edit();
		edit2.putString("weidugonggao", "");
		edit2.commit();
	}
	private ImageView img;
	private WindowManager windowManager;
	/**
	 * 显示引导图片
	 */
	public void showtishi(){
	
		// Adds a full-screen image straight to the WindowManager, above the activity's own views,
		// sized by Utility's screen measurements. Tapping it removes it through removeView; until
		// then it covers the screen.
		windowManager = this.getWindowManager();
		img = new ImageView(this);
		img.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));  
		img.setScaleType(ScaleType.FIT_XY);  
//		引导客服图片
		img.setImageResource(R.drawable.img_sy_kfts);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		 params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;  
	        params.format = PixelFormat.RGBA_8888;  
	        params.gravity = Gravity.LEFT | Gravity.TOP;  
	        params.width =Utility.getScreenWidth(this);
	        params.height =Utility.getScreenWidthHeight(this);  
	        windowManager.addView(img, params);  
		//添加监听
		img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				windowManager.removeView(img);
			}
		});

	}
	
	
	/**
	 * Public wrappers let code that holds the static mainActivity reference open these dialogs, as
	 * getMessageTitle does.
	 */
	public void showOffLineDialog(){
		showDownWireDialog();
	}
	
	public void showFengjinDialog(){
		ShowFengjinDialog();
	}
	
	/**
	 * isLogin is cleared before the login popup opens. Login-gated tabs and menus then keep
	 * sending the user here until a new login succeeds.
	 */
	public void showLoginPop() {
		CustomApplication.app.isLogin=false;
		showLoginPopwindow();
	}
	/**
	 * Silent login with the saved user name and password. It returns early if already logged in or
	 * if either value is missing. On flag 1 it marks the user logged in, saves the new access
	 * token, refreshes profile and balance, binds the push alias to the member id, and checks
	 * gifts. Any other flag except -4 clears isLogin and toasts the server message. Network errors
	 * are only logged.
	 */
	public void autoLogin() {
			if (!CustomApplication.app.isLogin) {
				String userName = CustomApplication.app.preferencesUtil.getValue( AppConstants.LOGIN_USERNAME,"");
				String userPsw = CustomApplication.app.preferencesUtil.getValue( AppConstants.LOGIN_PWD,"");
				if(userName==null || "".equals(userName)) {
					LogUtils.e(TAG,"userName should be valued!");
					return;
				}
				if(userPsw==null || "".equals(userPsw)) {
					LogUtils.e(TAG,"userPsw should be valued!");
					return;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("user_name", ""+userName);
				map.put("password", ""+userPsw);
				map.put("client_type", "1");
				map.put("client_Id", ""+CustomApplication.app.IMEI);
				map.put("client_Ip", ""+CustomApplication.app.NetIP);
				LogUtils.d(TAG, "userName:" + userName);
				LogUtils.d(TAG, "userPsw:******");
				
				RequestNet.post(context, AppConstants.URL_LOGIN, map,
						new StringCallback() {

							@Override
							public void onError(Call call, Exception e) {
								LogUtils.e(TAG, "获取失败,login-result:" + e);
							}

							@Override
							public void onResponse(String s) {
								LogUtils.i(TAG, s);
								if (s.isEmpty()) {
								} else {
									//解析
									Gson gson = new Gson();
									UserBean userBean = null;

									try {
										userBean = gson.fromJson(s, UserBean.class);
									} catch (Exception e) {
										e.printStackTrace();
									}

									if (userBean == null) {
										LogUtils.d(TAG, "自动登陆失败");
									} else {
										if (userBean != null) {
										//判断是否在别处登陆
										if (userBean.getFlag() == -4) {
											activityStack.backToMain(MainActivity.class, MainActivity.this);
										} else {
											
											CustomApplication.app.userBaseBean = userBean.getResult();
											if(userBean.getFlag() != 1) {
												CustomApplication.app.isLogin = false;
												UiUtil.showToast(getApplicationContext(),""+userBean.getMsg());
											}
											if(userBean.getFlag() == 1)	{if(CustomApplication.app.userBaseBean != null)	{
												LogUtils.d(TAG, "自动登陆成功");
												CustomApplication.app.isLogin = true;
												if(dongtaiFragment!=null) {
													boolean isLogin = CustomApplication.app.isLogin;
												}
												
												CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_TOKEN,CustomApplication.app.userBaseBean.getAccessToken());
												initUserData();
												getUserAmount(tv_user_amount);
												// Goes through mainActivity.setAlias, which posts to
												// mHandler, so a timed-out alias call can be retried
												// through the same message path.
												mainActivity.setAlias(CustomApplication.app.userBaseBean.getMemberid()+"");	
												//领取礼物
												GetGiftCount();

											  }
											 }
											}
										}

									}
								}
							}
						
						});
				}
		}
	
	MyUpdateDialog myUpdateDialog;
	
	/**
	 * Runs on each return to this screen. A logged-in user gets fresh profile data, balance,
	 * unread state and the top system message. The uninstall prompt is then re-checked, and any
	 * tab requested through mItem is opened.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		httpupdate();
		if(CustomApplication.app.isLogin) {
			initUserData();
			getUserAmount(tv_user_amount);
			getTopMessage();
		}else {
			LogUtils.e(TAG,"未登录");
		}
		String packageName="com.bririvan.pcdd";
		
		Uninstall(packageName);
		
		// mItem is consumed here and reset to -1, so a requested tab is opened on one resume only.
		if(mItem != -1){
			performClickBtn(mItem);
		}
		mItem = -1;
	}
	
	
	private MyDialog1 myDialog12;
	
	/**
	 * Copies nickname, signature, avatar path and guid from the logged-in user into fields. With
	 * no user the previous values are kept and only logged. guid is read afterwards by
	 * getUserAmount and getTopMessage.
	 */
	private void initUserData() {
		if(CustomApplication.app.userBaseBean != null) {
			userNickName = CustomApplication.app.userBaseBean.getNick_name();
			geQian = CustomApplication.app.userBaseBean.getSignature();
			imgPartUrl = CustomApplication.app.userBaseBean.getUser_logo();
			guid = CustomApplication.app.userBaseBean.getGuid();
			imgPartUrl = CustomApplication.app.userBaseBean.getUser_logo();
		}
		LogUtils.e(TAG, "userNickName:" + userNickName);
		LogUtils.e(TAG, "geQian:" + geQian);
		LogUtils.e(TAG, "imgPartUrl:" + imgPartUrl);
		LogUtils.e(TAG, "guid:" + guid);
		
	}

	
	 public void httpupdate()
     {
		 
     }

	/**
	 * Returns the version name, not the numeric version code. It returns "" if the package lookup
	 * fails. Callers use the result as a preference file name and as a float in doCheckUpdateDone.
	 */
	public static String getAppVersionCode(Context paramContext) {
		String versionCode = "";
		try {
			PackageInfo localPackageInfo = paramContext.getPackageManager()
					.getPackageInfo(paramContext.getPackageName(), 0);
			versionCode = localPackageInfo.versionName;
		} catch (NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}
		return versionCode;
	}
	
	String apk_url;
	
	/**
	 * Parses the local version name as a float and compares it with the server's. For example,
	 * local "1.5" against server 1.6 opens MyUpdateDialog, unless one is already showing, and its
	 * confirm button starts downloadApk. A name that is not a plain float, such as "1.2.3", throws
	 * NumberFormatException, which is caught, and no dialog appears.
	 */
	private void doCheckUpdateDone(Float serverAppVersion) {
		try{
			float appversion = Float.parseFloat(getAppVersionCode(getApplicationContext())); //启动mainactivity时的版本号
				if (appversion < serverAppVersion) {
					if(myUpdateDialog == null || !myUpdateDialog.isShowing()) {
						myUpdateDialog = new MyUpdateDialog(context);
						myUpdateDialog.show();
	
						myUpdateDialog
								.setConfirmButtonOnClickListener(new OnClickListener() {
	
									@Override
									public void onClick(View arg0) {
										downloadApk();
								
									}
	
								});
						LogUtils.e(TAG, "现版本:"+appversion);
						LogUtils.e(TAG, "服务器:"+serverAppVersion);
				}
			}
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
	
		
	}
	/**
	 * Downloads apk_url into DatabaseHelper.CACHE_DIR_DOWNLOAD as "yalebao.apk". mkdir creates
	 * only the last missing directory level. On success it closes the update dialog and, if the
	 * file exists, opens the system package installer on it. On error, myDialog1 shows a
	 * non-cancelable message whose confirm button finishes this activity.
	 */
	private void downloadApk() {
		String destFileDir = DatabaseHelper.CACHE_DIR_DOWNLOAD;
		File fileDestFileDir = new File(destFileDir);
		if(!fileDestFileDir.exists()) {
			fileDestFileDir.mkdir();
		}
		String destFileName = "yalebao.apk";
		File file = new File(destFileDir, destFileName);
		LogUtils.e(TAG,"apk_url:"+apk_url);
		RequestNet.downLoadFile(context, apk_url, new FileCallBack(destFileDir,destFileName) {

			@Override
			public void onResponse(File arg0) {
				myUpdateDialog.dismiss();
				boolean isExists = arg0.exists();
				LogUtils.e(TAG,"isExists:"+isExists);
				if(isExists) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
					startActivity(intent);
				}

			}

			@Override
			public void onError(Call arg0, Exception arg1) {
				myDialog1.show();
				myDialog1.setMessage("下载失败");
				myDialog1.setCancelable(false);
				myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						CustomApplication.app.finishActivity(MainActivity.this);
					}
				});
			}

			@Override
			public void inProgress(final float progress) {
				LogUtils.d(TAG,"progress:"+(100*progress));
				// Progress arrives as a 0 to 1 fraction and is shown as a percentage on the UI
				// thread. For example, 0.42 becomes 42. Values outside the range are ignored.
				if(progress <= 1 && progress >= 0){
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							myUpdateDialog.progress((int) (100*progress));
									
						}
					});
				}
					
			}
		});
	}
	
	private ImageView iv_title_right;
	
	/**
	 * Binds the five tab containers and bottom rows. Each row uses this activity as its click
	 * listener, while the icon and label inside are made non-clickable so taps land on the row. It
	 * then selects tab 0 and inflates the drawer, menu, login, old-user and register layouts once;
	 * later popups reuse these views.
	 */
	public void init() {
		
		mRedView = (ImageView) contentView.findViewById(R.id.red_dian_view);
		
		// Must be set before any callback calls mainActivity.setAlias or the dialogs through it.
		mainActivity = MainActivity.this;
		
		screenWidth = CustomApplication.app.displayMetrics.widthPixels;
		
		containerIds = new int[]{R.id.container1,R.id.container2,R.id.container3,R.id.container4,R.id.container5};
		containers = new FrameLayout[containerIds.length];
		int i = 0;
		for(i =0;i<containerIds.length;i++){
			containers[i] = (FrameLayout) findViewById(containerIds[i]);
		}
	   
		bottomLinIds = new int[]{R.id.lin_0,R.id.lin_1, R.id.lin_2,R.id.lin_3,R.id.lin_4};
		bottomBtnIds = new int[]{R.id.home_rb_nav00,R.id.home_rb_nav01,R.id.home_rb_nav02,R.id.home_rb_nav03,R.id.home_rb_nav04};
		bottomTvIds = new int[]{R.id.home_tv_nav00,R.id.home_tv_nav01,R.id.home_tv_nav02,R.id.home_tv_nav03,R.id.home_tv_nav04};
		mLinList = new LinearLayout[bottomLinIds.length];
		mBtnList = new Button[bottomBtnIds.length];
		mTvList = new TextView[bottomTvIds.length];
		for(i=0;i<bottomLinIds.length;i++){
			mLinList[i] = (LinearLayout) findViewById(bottomLinIds[i]);
			mLinList[i].setOnClickListener(this);
		}
		
		for(i=0;i<bottomBtnIds.length;i++){
			mBtnList[i] = (Button) findViewById(bottomBtnIds[i]);
			mBtnList[i].setClickable(false);
		}
		
		for(i=0;i<bottomTvIds.length;i++){
			mTvList[i] = (TextView) findViewById(bottomTvIds[i]);
			mTvList[i].setClickable(false);
		}
		
		// Runs after the three arrays are filled, because onClick and setButtonColor index all of
		// them.
		performClickBtn(0);

		myDialog1 = new MyDialog1(context);
		
		viewLeft = LayoutInflater.from(context).inflate(R.layout.main_popwxindow, null);

		
		tv_user_amount = (TextView) viewLeft.findViewById(R.id.tv_user_amount);
		iv_msg_number = (ImageView) viewLeft.findViewById(R.id.iv_msg_number);
		
		viewRight = LayoutInflater.from(this).inflate(R.layout.layout_title_menu2, null);
		
		viewLogin = LayoutInflater.from(context).inflate(R.layout.layout_pop_login, null);
		
		olduserpop = LayoutInflater.from(context).inflate(R.layout.layout_pop_old_user_login, null);
		
		tv_go_register = (TextView) viewLogin.findViewById(R.id.tv_go_register);
		tv_go_register.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				showRegisterPopwindow();
			}
		});
		
		tv_forget_pwd = (TextView) viewLogin.findViewById(R.id.tv_forget_pwd);
		tv_forget_pwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				startActivity(new Intent(MainActivity.this,ForgetLoginPwdActivity.class));
			}
		});
		
		img_login = (ImageView) viewLogin.findViewById(R.id.img_login);
		wx_login_view = (ImageView) viewLogin.findViewById(R.id.wx_login_view);      
		qq_login_view = (ImageView) viewLogin.findViewById(R.id.qq_login_view);
		edit_login_username =(EditText)viewLogin.findViewById(R.id.edit_login_username);
		// textWatcher reads edit_login_psw, which is assigned on the next line. It can only fire
		// on user input after init finishes.
		edit_login_username.addTextChangedListener(textWatcher);
		edit_login_psw =(EditText)viewLogin.findViewById(R.id.edit_login_psw);
		
		viewRegister = LayoutInflater.from(context).inflate(R.layout.layout_pop_register, null);
	        
	        img_register = (ImageView) viewRegister.findViewById(R.id.img_register);
	}
	 /**
	  * Clears the password field when the user name field is emptied, so a password filled in from
	  * preferences does not stay behind for another account.
	  */
	 private TextWatcher textWatcher = new TextWatcher() {

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before,
	                int count) {
	        	if("".equals(edit_login_username.getText().toString())){
	        		edit_login_psw.setText("");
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
	    
	public Button home_rb_nav02;
	public ImageView iv_msg_number;
	
	//返回点击事件
	OnClickListener onClickListener = new OnClickListener() {
		
		// Title bar clicks. The left icon opens the login popup or the left drawer, depending on
		// login state. The right text opens customer service, with a double-tap guard. The right
		// icon acts only on tab 0, where it opens the dropdown menu and swaps in the "open" icon,
		// which the menu's dismiss listener restores.
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.iv_title_left:
				
				if(!CustomApplication.app.isLogin) {
					showLoginPop();
				} else {
					showPopwindow();
				}
				
				
				break;
			case R.id.tv_title_right:
				if(!NoDoubleClickUtils.isDoubleClick())
				startActivity(new Intent(MainActivity.this, CustomServiceActivity.class));
				
				break;
			
			case R.id.iv_title_right:
				switch (selectIndex) {
				
				case 0:
					if(!CustomApplication.app.isLogin) {
						showLoginPop();
					} else {
						
						showPopupWindowMenu();
						iv_title_right.setImageResource(R.drawable.img_add_an);
					}
					break;

				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * mExitTime holds the time of the last back press for the double-press exit. featherStr and
	 * featherIndex drive the three-way style switcher in the drawer, and mPosY holds the y
	 * position where a drawer swipe started.
	 */
	long mExitTime = 0;
	String [] featherStr = {"正常模式","白天模式","夜晚模式"};
	int featherIndex = 0;
	float mPosY = 0;
	
	
	/**
	 * Configures the shared title bar. textLeft, imgLeft, textRight and imgRight are View
	 * visibility constants, and the other int arguments are resource ids. Because View.VISIBLE is
	 * 0, tab 0's call passes 0 for imgRight and still shows the right icon. Listeners are
	 * re-attached on every call, and iv_title_right is cached for the dropdown menu to anchor to.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft,int imgLeft,int imgLeftDrawable,String title,int imgTitleDrawable,int textRight ,int imgRight,int imgRightDrawable,boolean isShow) {
		
		//统一头部布局
		View view_title = (View) this.findViewById(R.id.view_title);
		if(isShow){
			view_title.setVisibility(View.VISIBLE);
		}else{
			view_title.setVisibility(View.GONE);
		}
		
		//标题
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		// A resource id of 0 removes the background, which is what the tab calls that pass 0 get.
		btn_title.setBackgroundResource(imgTitleDrawable);	
		btn_title.setText(title);
		
		//左边部分
		TextView tv_title_left  = (TextView) view_title.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(textLeft);
		ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		iv_title_left.setOnClickListener(onClickListener);	
		iv_title_left.setImageResource(imgLeftDrawable);
		
		//右边部分
		TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);
		tv_title_right.setOnClickListener(onClickListener);
		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
		
	}
	

	
	/**
	 * Replaces the contents of the given container and names the back-stack entry after the
	 * fragment class. Each tab has its own container, so replacing one does not touch the others.
	 * commitAllowingStateLoss lets this run even after the state has been saved, where a plain
	 * commit would throw.
	 */
	@Override
	public void navigateToNoAnimWithId(final Fragment fragment, int resId){
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final  FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(resId, fragment);
		ft.addToBackStack(fragment.getClass().getSimpleName());
		ft.commitAllowingStateLoss();
	}
	
	private boolean mReytryCon = false;
	/**
	 * Bottom tab handler. Tabs 1 to 3 require login: when logged out, the login popup opens and
	 * selectIndex keeps its old value. On the first visit each fragment is added to its own
	 * container; on later visits its refresh methods run instead. Tab 3 passes false to hide the
	 * title bar, and tab 4 only changes the index.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 游戏大厅
		case R.id.lin_0:
			if(CustomApplication.app.isLogin) {
				 getTopMessage();
			}
			selectIndex = 0;
			if (indexFragment == null) {
				indexFragment = new IndexFragment();
				navigateToNoAnimWithId(indexFragment, R.id.container1);
			}
			setTitle(View.GONE,View.VISIBLE,R.drawable.img_zuohua,"游戏大厅" ,0,View.VISIBLE,0,R.drawable.img_add,true);
			break;
			
		// 充值
		case R.id.lin_1:
			if(!CustomApplication.app.isLogin) {
				showLoginPop();
			} else {
				selectIndex = 1;
				if (chongZhiFragment == null) {
					chongZhiFragment = new ChongZhiFragment2();
					navigateToNoAnimWithId(chongZhiFragment, R.id.container2);
				} else {
					chongZhiFragment.isFirst();
					chongZhiFragment.getoauthuserstate();
					chongZhiFragment.getPayTypeList();
				}
				setTitle(View.GONE,View.GONE,0,"充值",0,View.GONE,View.GONE,0,true);
			} 
			break;
		// 动态
		case R.id.lin_2:
			if(!CustomApplication.app.isLogin) {
				showLoginPop();
			} else {
				// Unread state is refreshed before the messages tab is shown, so its dot matches
				// the server.
				getHasNoRead(iv_msg_number);
				selectIndex = 2;
				if (dongtaiFragment == null) {
					dongtaiFragment = new DongTaiFragment2();
					navigateToNoAnimWithId(dongtaiFragment, R.id.container3);
				} else {
					//判断有无消息
					dongtaiFragment.youmeiyouweiduxiaoxi();
				}
				setTitle(View.GONE,View.GONE,0,"动态",0,View.GONE,View.GONE,0,true);
			} 
			
			break;
			// 我的
		case R.id.lin_3:
			if (!CustomApplication.app.isLogin) {
				showLoginPop();
			} else {
				selectIndex = 3;
				if (mineFragment == null) {
					mineFragment = new MineFragment();
					navigateToNoAnimWithId(mineFragment, R.id.container4);
				} else {
					mineFragment.initUserDatas();
					mineFragment.getUserAmount();
					mineFragment.getUserGroupType();
				}
				setTitle(View.GONE,View.GONE,0,"我的",0,View.GONE,View.GONE,0,false);
			}
			break;
			// 其他
		case R.id.lin_4:
			selectIndex = 4;
			break;
		default:
			break;
		}
		// Runs even when login was refused above. The highlight then returns to the previously
		// selected tab instead of the tapped one.
		setButtonColor(selectIndex);
		
	}
	/**
	 * Shows only the container at index and marks only that row, icon and label as selected. The
	 * selected row is made non-clickable, so tapping the current tab again does not re-run
	 * onClick. An index of -1 hides every container.
	 */
	private void setButtonColor(int index) {
		int i = 0;
		for(i=0;i<containerIds.length;i++){
			if(index==i){
				containers[i].setVisibility(View.VISIBLE);
			}else{
				containers[i].setVisibility(View.GONE);
			}
		}
		for(i=0;i<bottomBtnIds.length;i++){
			if(index==i){
				mLinList[i].setSelected(true);
				mBtnList[i].setSelected(true);
				mTvList[i].setSelected(true);
			}else{
				mLinList[i].setSelected(false);
				mBtnList[i].setSelected(false);
				mTvList[i].setSelected(false);
			}
		}
		for(i=0;i<mLinList.length;i++){
			if(index==i){
				mLinList[i].setClickable(false);
			}else{
				mLinList[i].setClickable(true);
			}
		}
		
	}
	/**
	 * Calls performClick on the tab row, which runs onClick exactly as a tap would. i must be 0 to
	 * 4.
	 */
	public void performClickBtn(int i){
		this.mLinList[i].performClick();
	}
	
	/**
	 * 监听键盘返回事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handles the first back press that is not a repeat. On any tab other than 0 it jumps to
		// tab 0. On tab 0, a press more than 2000 ms after the last one shows a hint and records
		// the time, while a second press within 2000 ms closes every activity and kills the
		// process. For example, presses 1500 ms apart exit, and 2500 ms apart only hint again.
		int keyCode = event.getKeyCode();
		boolean result = true;
	   if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){
		   if(selectIndex != 0){
			   performClickBtn(0);
		   }else{
			 if (System.currentTimeMillis() - mExitTime > 2000) {
	             UiUtil.showToast(context, "再按一次退出");
	             mExitTime = System.currentTimeMillis();
	         } 
	            else {
	            
                CustomApplication.app.finishAllActivity();
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
			   }
		   }
	   }
		else {
		   // Only events outside the back-press case reach the default dispatch. Back key releases
		   // and repeats are consumed by returning true.
		   result = super.dispatchKeyEvent(event);
	   }
	   return result;

	}
	
	private ImageButton button1;
	private ImageButton button2;
	
	private TextView 	tv_user_amount;  //余额
	private String geQian;
	private String userNickName;
	private String imgPartUrl;
	/**
	 * Starts empty so the balance and top-message requests send a blank guid until initUserData
	 * sets one.
	 */
	private String guid = "";
	/**
	 * 获取左侧弹窗参数
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void  showPopwindow (){
		// Opens the left drawer. A logged-in user's profile and balance are refreshed first. Views
		// are looked up again from the reused viewLeft, and every listener is re-attached on each
		// opening. The PopupWindow itself is created once. The avatar URL is BASE_URL_IMG plus the
		// stored path, with a default image when the path is empty.
		if(CustomApplication.app.isLogin) {
			initUserData();
			getUserAmount(tv_user_amount);
		}
		getHasNoRead(iv_msg_number);
		button1 = (ImageButton) viewLeft.findViewById(R.id.button1);
		button2 = (ImageButton) viewLeft.findViewById(R.id.button2);
		
		tv_user_amount = (TextView) viewLeft.findViewById(R.id.tv_user_amount);
		iv_msg_number = (ImageView) viewLeft.findViewById(R.id.iv_msg_number);
		
		RoundImageView img_photo = (RoundImageView) viewLeft.findViewById(R.id.img_photo);
		TextView	text_user_name = (TextView) viewLeft.findViewById(R.id.text_user_name);
		if(userNickName!=null) {
			text_user_name.setText(userNickName);
		} else {
			text_user_name.setText("");
		}
		

		if(imgPartUrl==null || "".equals(imgPartUrl)) {
			//默认头像
			img_photo.setImageResource(R.drawable.img_touxiang_moren);
		} else {
			String imgFullRul = AppConstants.BASE_URL_IMG+imgPartUrl;
			UiUtil.loadRoundImage(imgFullRul, context,img_photo);
		}
		
		//我的钱包
		LinearLayout lin_wallte = (LinearLayout)viewLeft.findViewById(R.id.lin_wallte);
		lin_wallte.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				startActivity(new Intent(MainActivity.this,QianBaoActivity.class));
			}
		});
		
		LinearLayout lin_message = (LinearLayout)viewLeft.findViewById(R.id.lin_message);
		
		//消息
		lin_message.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!NoDoubleClickUtils.isDoubleClick())
				startActivity(new Intent(MainActivity.this,MyMessageActivity.class));
			}
		});
		
		//充值
		button1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!NoDoubleClickUtils.isDoubleClick())
				startActivity(new Intent(MainActivity.this,ChongzhiActivity2.class));
			}
		});
		
		//绑定信息
		button2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the withdrawal checks: phone bound, then withdrawal password set, then
				// bank card bound. Each step runs only after the previous request succeeds.
				Isboundphone();
			}
		});
		
		
		

		//popwindow 背景透明
		if (popWindowLeft == null) {
			popWindowLeft = new PopupWindow(viewLeft, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

			popWindowLeft.setFocusable(true);

			popWindowLeft.setOutsideTouchable(true);
			
			popWindowLeft.setAnimationStyle(R.style.mypopwindow_anim_style);// 动画效果
		}
		
		// Gravity 48 is Gravity.TOP, so the drawer is shown from the top edge.
		popWindowLeft.showAtLocation((View) findViewById(R.id.iv_title_left), 48, 0, 0);
		ImageView img_back_up = (ImageView) viewLeft.findViewById(R.id.up);
		RelativeLayout rl = (RelativeLayout) viewLeft.findViewById(R.id.rl);
		
		img_back_up.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popWindowLeft.isShowing()) {
					popWindowLeft.dismiss();
				}
			}
		});
		
		ImageView iv_close_pop = (ImageView) viewLeft.findViewById(R.id.iv_close_pop);
		iv_close_pop.setImageResource(R.drawable.img_zuohua_kai);
		iv_close_pop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindowLeft.dismiss();			}
		});
		
		//风格
		TextView tv_feather_style = (TextView) viewLeft.findViewById(R.id.tv_feather_style);
		tv_feather_style.setText(featherStr[featherIndex]);
		ImageView btn_left = (ImageView) viewLeft.findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The index wraps around both ways. Pressing left at 0 moves to 2, and pressing
				// right at 2 moves to 0.
				featherIndex --;
				if(featherIndex < 0) {
					featherIndex = featherStr.length -1;
					tv_feather_style.setText(featherStr[featherIndex]);
				} else {
					tv_feather_style.setText(featherStr[featherIndex]);
				}
			}
		});
		
		ImageView btn_right = (ImageView) viewLeft.findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				featherIndex ++;
				if(featherIndex > featherStr.length-1) {
					featherIndex = 0;
					tv_feather_style.setText(featherStr[featherIndex]);
				} else {
					tv_feather_style.setText(featherStr[featherIndex]);
				}
			}
		});
		
		// A long upward swipe on the drawer's content closes it; see MyGestureListener.
		rl.setOnTouchListener(new MyGestureListener());
		
		popWindowLeft.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				iv_close_pop.setImageResource(R.drawable.img_zuohua);
				System.out.println("popWindowLeft消失");
			}
		});

	}
	/**
	 * 获取未读信息条数
	 */
	public void getHasNoRead(final ImageView iv_msg_number) {
		// Runs only when logged in. It requests page 1, size 10, of unread type "2" messages. Flag
		// -2 closes the drawer and -3 opens the Fengjin dialog. On flag 1, a positive total shows
		// the drawer's message dot and calls getMessageTitle(true, 1); otherwise the dot is hidden
		// and getMessageTitle(false, 1) runs.
		if (CustomApplication.app.isLogin) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("memberid", "" + CustomApplication.app.userBaseBean.getMemberid());
			map.put("isread", "0");
			map.put("page", "1");
			map.put("pagesize", "10");
			map.put("type", "2");   //type=1游戏消息，2个人消息
			LogUtils.d(TAG, "URL:" + AppConstants.URL_USER_GETMESSAGELIST);
			
			RequestNet.get(context, AppConstants.URL_USER_GETMESSAGELIST,map, new StringCallback() {

						@Override
						public void onError(Call call, Exception e) {
							LogUtils.e(TAG, "获取失败,getMessageTitle-result:" + e);
						}

						@Override
						public void onResponse(String s) {
							if (s == null || "".equals(s)) {
								LogUtils.e(TAG, "result:" + s);
							} else {
								LogUtils.i(TAG, "服务器返回未读消息=" + s);
								Gson gson = new Gson();
								MessageTitleBean issueListBean = null;
								try {
									issueListBean = gson.fromJson(s,
											MessageTitleBean.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (issueListBean == null) {
									LogUtils.e(TAG,
											"getMessageTitle == null，获取失败");
								} else {
									// 判断是否在别处登陆
									if (issueListBean.flag == -4) {
										activityStack.backToMain(
												MainActivity.class,
												MainActivity.this);
									} else {
										System.out.println("获取flag="+issueListBean.flag);
										
										if(issueListBean.flag == -2){//调用接口返回为-2时，清除popup
											if (popWindowLeft!=null) {
												popWindowLeft.dismiss();
											}
											LogUtils.e(TAG, " 判断popup是否有未读消息");
										}else if(issueListBean.flag == -3){
											ShowFengjinDialog();
										}else if(issueListBean.flag==1){
										//获取公告数据
											SharedPreferences gonggao = context.getSharedPreferences("gonggaoInfo", MODE_PRIVATE);
											// old and gg only decide which line is logged here;
											// neither changes the UI.
											String old = gonggao.getString("gonggao", "");
											boolean gg=gonggao.getBoolean("gonggaoShow", true);
											LogUtils.e(TAG, "old:"+old);
											//判断全局变量未读消息数是否为0
											if (issueListBean.total >0||gg) {
												//系统公告弹窗状态
												LogUtils.e(TAG, "有公告未读消息=" + issueListBean.total);
											} else {
												LogUtils.e(TAG, "没有公告未读消息=" + issueListBean.total);
											}
											//个人信息
											if(issueListBean.total>0){
												iv_msg_number.setVisibility(View.VISIBLE);
												LogUtils.e(TAG, "有个人未读消息=" + issueListBean.total);
												getMessageTitle(true,1);
												
											}else{
												iv_msg_number.setVisibility(View.GONE);
												LogUtils.e(TAG, "没有个人未读消息=" + issueListBean.total);
												getMessageTitle(false,1);
											}
										}
									}
								}
							}
						}
					});
		}
	}
	/**
	 * Fetches page 1, size 10, of type "1" messages in any read state. On flag 1 it looks at
	 * entries of Type "1" whose Add_Time falls between DateUtil.getDateBefore(now, 5) and now. The
	 * first such entry whose Id is not in the stored "gonggao" string, or any such entry when bb
	 * is true, shows the red dot and ends the scan.
	 */
	public void getMessageTitle(final boolean bb,final int type) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("isread", "-1"); // isread为-1 时选取所有的数据
		map.put("page", "1");
		map.put("pagesize", "10");
		map.put("type", "1"); // 1=游戏消息
		LogUtils.d(TAG, "URL:" + AppConstants.URL_USER_GETMESSAGELIST);
		RequestNet.get(this, AppConstants.URL_USER_GETMESSAGELIST,
				map, new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getMessageTitle-result:" + e);
					}

					@Override
					public void onResponse(String s) {
						LogUtils.e(TAG, "result:" + s);
						if (s == null || "".equals(s)) {
							LogUtils.e(TAG, "result:" + s);
						} else {
							Gson gson = new Gson();
							MessageTitleBean issueListBean = null;
							try {
								issueListBean = gson.fromJson(s,
										MessageTitleBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (issueListBean == null) {
								LogUtils.e(TAG,
										"getMessageTitle == null，获取失败");
							} else {
								// 判断是否在别处登陆
								if (issueListBean.flag == -4) {
									activityStack.backToMain(
											MainActivity.class,
											MainActivity.this);
								} else if (issueListBean.flag == 0) {
									
								} 
								else {
									// -2 and -3 go through the mainActivity wrappers, which open
									// the offline and Fengjin dialogs.
									if (issueListBean.flag == -2) {
										//弹出重新登陆框
										mainActivity.showOffLineDialog();
									} else if (issueListBean.flag == -3) {
								
										mainActivity.showFengjinDialog();
									} else if (issueListBean.flag == 1) {
										LogUtils.e(TAG, "issueListBean.result == 1");
										if (issueListBean.result == null) {
											LogUtils.e(TAG, "issueListBean.result == null");
										} else {
											ArrayList<MessageTitleBean.ResultBean> messageList = issueListBean.result;
										
//											获取公告数据
											SharedPreferences gonggao = context.getSharedPreferences("gonggaoInfo", MODE_PRIVATE);
											String old = gonggao.getString("gonggao", "");
											//遍历公告全部活动weidu
											for(int i=0;i<messageList.size();i++){
													LogUtils.e(TAG, "id"+messageList.get(i).Id);
													MessageTitleBean.ResultBean bean = messageList.get(i);
												
												
												// Only entries with Type "1" take part. Entries
												// outside the date window leave the dot as it is, so
												// with no recent entry the dot keeps its previous
												// state.
												if(bean.Type.equals("1")){
													
														//判断日期是否在范围内
														Date endDate = new Date();
														Date startDate = DateUtil.getDateBefore(endDate, 5);
														String dateStr = bean.Add_Time;
														Date date = DateUtil.getDateFromTimeString(dateStr, "yyyy-MM-dd HH:mm:ss");
														
														// contains() is a substring test against the stored
														// record. Once an entry is found there and bb is
														// false, the dot is hidden and the scan moves on to
														// the next entry.
														if(DateUtil.isInDate(date, startDate, endDate)){
																//判断公告是否获取过（获取过不在获取）
																if(!old.contains(bean.Id)||bb){
																	//显示光芒
																	mRedView.setVisibility(View.VISIBLE);
																	return;
																}else{
																	//取消显示光芒
																	mRedView.setVisibility(View.GONE);
																}	
														}
												
												}
												}
										}
									}
								}
							}
						}
					}
				});
	}
	/**
	 * 获取右边弹窗参数
	 */
	@SuppressLint("NewApi")
	public void showPopupWindowMenu() {
		
		// Builds a new focusable PopupWindow around the reused viewRight on every call. Each item
		// opens its screen and then closes the menu; withdrawal goes through Isboundphone's check
		// chain instead of opening directly.
		int i1 = CustomApplication.app.displayMetrics.widthPixels/10*6;
		
		popupWindowRight = new PopupWindow(viewRight, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,true);
		TextView tv_menu01 = (TextView) viewRight.findViewById(R.id.tv_menu01);
		TextView tv_menu02 = (TextView) viewRight.findViewById(R.id.tv_menu02);
		TextView tv_menu03 = (TextView) viewRight.findViewById(R.id.tv_menu03);
		TextView tv_menu04 = (TextView) viewRight.findViewById(R.id.tv_menu04);		
		
		//打码记录
		tv_menu01.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
				startActivity(new Intent(MainActivity.this, JiLuActivity.class));
				popupWindowRight.dismiss();
			}
		});
		//充值
		tv_menu02.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					
				startActivity(new Intent(MainActivity.this, ChongzhiActivity2.class));
				popupWindowRight.dismiss();
			}
		});
		
		//提现
		tv_menu03.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// 是否绑定手机
				Isboundphone();
				popupWindowRight.dismiss();
			}
		});
		//客服帮助
		tv_menu04.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				startActivity(new Intent(MainActivity.this, CustomServiceActivity.class));
				popupWindowRight.dismiss();
			}
		});
		
		popupWindowRight.setTouchable(true);
		// The interceptor returns false, so touches are only logged and the popup's default touch
		// handling still runs.
		popupWindowRight.setTouchInterceptor(new View.OnTouchListener() {
			//外部点击事件获取
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogUtils.i("mengdd", "onTouch : ");				
				return false;
			}
		});

		popupWindowRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_touming));
		// 这里是位置显示方式,在这里的示例为：显示在标题的右下方
		popupWindowRight.showAsDropDown(iv_title_right, 0, 0);

		// Restores the "+" icon that the title click swapped out when the menu opened.
		popupWindowRight.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				LogUtils.d(TAG, "popupWindowRight消失");
				iv_title_right.setImageResource(R.drawable.img_add);// 恢复默认图标
			}
		});
	}
	
	/**
	 * 选择photoPopupWindow
	 */
	public void showPickPhotoPopupWindow() {
		// Offers camera or gallery in a CustomDialog. Either choice starts an activity for result:
		// the camera uses request 1 and the gallery request 2. onActivityResult then sends both
		// through startPhotoZoom, which uses request 3.
		View pview = LayoutInflater.from(this).inflate(R.layout.layout_pick_photo_select, null);
		TextView tv_pick_from_take = (TextView) pview.findViewById(R.id.tv_pick_from_take);
		TextView tv_pick_from_dicm =(TextView) pview.findViewById(R.id.tv_pick_from_dicm);
		TextView tv_show_cancle =(TextView) pview.findViewById(R.id.tv_show_cancle);
		
		final CustomDialog builder = new CustomDialog(this,R.style.my_dialog).create(pview, true, 1.0f, 0.4f, 1.0f);
        builder.show();
		tv_show_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		tv_pick_from_take.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				takePhoto();
				builder.dismiss();
			}
		});
		tv_pick_from_dicm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectPic();
				builder.dismiss();
			}
		});
		tv_show_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}
	
	private String camera_fileName;
	
	/**
	 * The camera and crop results can arrive after this activity has been recreated. Saving
	 * camera_fileName and imgName lets onActivityResult find the captured photo in case 1 and the
	 * cropped file in case 3.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		bundle.putString("save_camera_fileName", camera_fileName);
		bundle.putString("imgName",imgName);
		bundle.putBoolean("isBundleSaved",isBundleSaved);
		super.onSaveInstanceState(bundle);
	}
	
	String  imgName;
	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		if(bundle.containsKey("save_camera_fileName")) {
			camera_fileName = bundle.getString("save_camera_fileName");
		}
		if(bundle.containsKey("imgName")) {
			imgName = bundle.getString("imgName");
		}
		if(bundle.containsKey("isBundleSaved")) {
			isBundleSaved = true;
		}
		LogUtils.d(TAG,"屏幕旋转啦！isBundleSaved："+isBundleSaved);
		super.onRestoreInstanceState(bundle);
	}
	Uri uritempFile;
	/**
	 * Starts the system crop activity for a 1:1, 400x400 JPEG. The output goes to
	 * CACHE_DIR_UPLOADING_IMG under the current milliseconds plus ".jpg", and imgName is recorded
	 * so onActivityResult case 3 can rebuild the same URI.
	 */
	public void startPhotoZoom(Uri uri) {
		LogUtils.d(TAG, "裁剪图片宽高:"+CustomApplication.app.displayMetrics.widthPixels); 
	    Intent intent = new Intent("com.android.camera.action.CROP");
	    intent.setDataAndType(uri, AppFinal.IMAGE_UNSPECIFIED);
	    LogUtils.d("Uri:",""+uri);
	    intent.putExtra("crop", "true");
	    intent.putExtra("aspectX", 1);
	    intent.putExtra("aspectY", 1);
	    intent.putExtra("outputX", 400);
	    intent.putExtra("outputY", 400);
	    imgName = System.currentTimeMillis()+".jpg";
	    uritempFile = Uri.parse("file:///"+AppFinal.CACHE_DIR_UPLOADING_IMG+"/"+imgName);
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
	    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	    startActivityForResult(intent, 3);
	}
	
	/**
	 * Handles RESULT_OK only; cancelled or failed results are ignored. Case 1 crops the file the
	 * camera wrote to camera_fileName. Case 2 turns the gallery URI into a file path with
	 * AppFinal.getPath before cropping. Case 3 decodes the cropped file and uploads it through
	 * sendUserPhoto.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				File file = new File(camera_fileName);	 	 
				Uri uri = Uri.fromFile(file); 	
				LogUtils.d(TAG, "uri:"+uri); 	
				if(uri!=null) {
					startPhotoZoom(uri);
				}
				break;
			case 2:
				if(data!=null) {
					String filePath = AppFinal.getPath(this, data.getData());
					Uri uri2 = Uri.fromFile(new File(filePath));
					
					startPhotoZoom(uri2);
				}
				break;
			case 3:
				try {
					// The URI is rebuilt from imgName, which survives recreation through the saved
					// bundle, instead of relying on the uritempFile field.
					uritempFile = Uri.parse("file:///"+AppFinal.CACHE_DIR_UPLOADING_IMG+"/"+imgName);
					LogUtils.d(TAG, "uritempFile:"+uritempFile); 
						Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
						sendUserPhoto(bitmap);
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			
		}
		
	}
	/**
	 * 拍照获取图片
	 */
	public void takePhoto() {
		// The photo path, "nc_" plus the current milliseconds plus ".jpg" in CACHE_DIR_IMAGE, is
		// stored before the camera starts, because the camera's result carries no path back for a
		// file given through EXTRA_OUTPUT.
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 保存的文件路径
		File file = new File(AppFinal.CACHE_DIR_IMAGE, "nc_"+System.currentTimeMillis()+".jpg");
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// 这里将获取的图片的路径保存到一个变量中。
		camera_fileName = file.getAbsolutePath();
		LogUtils.d(TAG, "camera_fileName:"+camera_fileName);
		startActivityForResult(cameraIntent, 1);
	}
	/**
	 * 选择图片
	 */
	public void selectPic()
	{
		// Wrapped in a chooser so the user picks the image app. Request code 2 routes the result
		// to the gallery branch of onActivityResult.
		Intent localIntent = new Intent(Intent.ACTION_GET_CONTENT);
		localIntent.setType(AppFinal.IMAGE_UNSPECIFIED);
		startActivityForResult(Intent.createChooser(localIntent, "选择图片"), 2);
	}
	
	
	
	
	/**
	 * 上传图片到服务器
	 * @param bitmap
	 */
	private void sendUserPhoto(Bitmap bitmap) {
		// Base64-encodes the bitmap with FileTools and posts it with the user's guid. On flag 1
		// the returned user_logo is copied into the stored user. If MineFragment.fragment exists,
		// its round avatar is reloaded from BASE_URL_IMG plus that path. Other flags except -4
		// toast the server message.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("guid",""+CustomApplication.app.userBaseBean.getGuid());
		String imgBase64 = FileTools.Bitmap2StrByBase64(bitmap);
		map.put("base64", imgBase64);
		RequestNet.post(context, AppConstants.URL_POST_USER_PIC, map,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e("返回失败", "sendUserPhoto-result:" + e);
					}

					@Override
					public void onResponse(String s) {
						LogUtils.d("返回成功", "result:" + s);
						Gson gson = new Gson();
						UserBean userBean = null;

						try {
							userBean = gson.fromJson(s, UserBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (userBean == null) {
							UiUtil.showToast(context, "上传头像失败");
						} else {
							//判断是否在别处登陆
							if (userBean.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class, MainActivity.this);
							} else if (userBean.getFlag() != 1) {	
							UiUtil.showToast(context,""+userBean.getMsg());
							} 
							
							else {
								
							if (CustomApplication.app.userBaseBean != null) {
								CustomApplication.app.userBaseBean.user_logo = userBean.getResult().user_logo;
							}
							if (CustomApplication.app.userBaseBean != null) {
								UiUtil.showToast(context, "上传头像成功");
								// 更新用户logo
								String imgPartUrl = CustomApplication.app.userBaseBean
										.getUser_logo();
								LogUtils.d(TAG, "imgPartUrl:" + imgPartUrl);
								if (imgPartUrl == null || "".equals(imgPartUrl)) {
								} else {
									String imgFullUrl = AppConstants.BASE_URL_IMG
											+ imgPartUrl;
									LogUtils.d(TAG, "imgFullUrl:" + imgFullUrl);
									if (MineFragment.fragment != null)
										UiUtil.loadRoundImage(imgFullUrl, context,
												MineFragment.fragment.img_photo);
								}
							}
								
								
							}
							
						}
					}
				});
	}
	
	/**
	 * First step of the withdrawal checks. On flag 1, state 0 means a phone is bound, and the
	 * chain continues to Issetpaypassword. Any other state shows a prompt whose confirm opens
	 * BoundPhoneActivity. Flag 0 shows the server message, -2 closes the drawer and shows the
	 * offline dialog, and -3 shows the Fengjin dialog.
	 */
	public void Isboundphone(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid",""+CustomApplication.app.userBaseBean.getMemberid());
		LogUtils.d(TAG, "URL:"+AppConstants.URL_GET_TELEPHONESTATE);
		RequestNet.get(context, AppConstants.URL_GET_TELEPHONESTATE, map, new StringCallback() {

			@Override
			public void onResponse(String s) {
				LogUtils.d(TAG,"是否绑定手机" + s);
					
				if (UiUtil.IsValueEmpty(s)) {
					LogUtils.d(TAG, "为空时result:" + s);
				} else {
					// 解析
					Gson gson = new Gson();
					IsBoundPhoneBean isBoundPhoneBean = null;
					try {
						isBoundPhoneBean = gson.fromJson(s, IsBoundPhoneBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (isBoundPhoneBean == null) {
						LogUtils.e(TAG, "isBoundPhoneBean，获取失败");
					} else {
						// 判断是否在别处登陆
						if (isBoundPhoneBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, MainActivity.this);
						} else  if (isBoundPhoneBean.getFlag() == -2) {
							if(popWindowLeft!=null) {
								popWindowLeft.dismiss();
							}
							showDownWireDialog();
						}else  if (isBoundPhoneBean.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (isBoundPhoneBean.getFlag() == 0) {
							myDialog1.setMessage(isBoundPhoneBean.getMsg());
							myDialog1.show();
							myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									myDialog1.dismiss();
								}
							});
						} else if (isBoundPhoneBean.getFlag() == 1) {
							int boundphonestate = isBoundPhoneBean.getState();
							if(boundphonestate == 0){
								//已经绑定手机号码
								// 是否设置提现密码
								Issetpaypassword();

							}else{
								//没有绑定手机号码
								myDialog1.setMessage("为了您的资金安全，请绑定手机号");
								myDialog1.show();
								myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {					
										startActivity(new Intent(MainActivity.this, BoundPhoneActivity.class));
										
										myDialog1.dismiss();
									}
								});

							}
						
							
						}
					}
				}
			}

			@Override
			public void onError(Call arg0, Exception e) {
							LogUtils.e(TAG, "获取失败,是否绑定手机:" + e);
			}
		});
	}

	
	//是否设置提现密码
	public void Issetpaypassword(){
		// Second step. Flag 0 prompts the user to set a withdrawal password and opens
		// SafeCodeActivity on confirm. Flag 1 stores the returned paypass, which Issetbankcard
		// later puts into the withdrawal intent, and moves on to the bank card check.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid",""+CustomApplication.app.userBaseBean.getMemberid());
		LogUtils.d(TAG, "URL:"+AppConstants.URL_GET_ISSETPAYPASSWORD);
		RequestNet.get(context, AppConstants.URL_GET_ISSETPAYPASSWORD, map, new StringCallback() {

			@Override
			public void onResponse(String s) {

				if (UiUtil.IsValueEmpty(s)) {
					LogUtils.d(TAG, "为空时result:" + s);
				} else {
					// 解析
					Gson gson = new Gson();
					IsSetPayPasswordBean isSetPayPasswordBean = null;
					try {
						isSetPayPasswordBean = gson.fromJson(s, IsSetPayPasswordBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (isSetPayPasswordBean == null) {
						LogUtils.e(TAG, "IsSetPayPasswordBean，获取失败");
					} else {
						// 判断是否在别处登陆
						if (isSetPayPasswordBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, MainActivity.this);
						} else  if (isSetPayPasswordBean.getFlag() == -2) {
							if(popWindowLeft!=null) {
								popWindowLeft.dismiss();
							}
							showDownWireDialog();
						}else  if (isSetPayPasswordBean.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (isSetPayPasswordBean.getFlag() == 0) {
							myDialog1.setMessage("请先设置您的提现密码");
							myDialog1.show();
							myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									startActivity(new Intent(MainActivity.this, SafeCodeActivity.class));
									myDialog1.dismiss();
								}
							});
						} else if (isSetPayPasswordBean.getFlag() == 1) {
							paypass = isSetPayPasswordBean.getPaypass();    //提现密码
							// 是否设置银行卡
							Issetbankcard();
						}
					}
				}
			}

			@Override
			public void onError(Call arg0, Exception e) {
							LogUtils.e(TAG, "获取失败,获取提现记录:" + e);
			}
		});
		
	}
	
	
	private String mTishiStr;
	//是否设置银行卡
	public void Issetbankcard(){
		// Last step, shown with a loading dialog that both callbacks close. Flag 0 prompts card
		// binding through BoundBankCardActivity. The final else covers flag 1 and any flag not
		// handled above: it reads bankinfo and opens TiXianActivity with the holder, card number,
		// bank name and paypass.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid",""+CustomApplication.app.userBaseBean.getMemberid());
		LogUtils.d(TAG, "URL:"+AppConstants.URL_GET_ISSETBANKCARD);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_ISSETBANKCARD, map, new StringCallback() {

			@Override
			public void onResponse(String s) {

				dismissLoadingDialog();
				if (UiUtil.IsValueEmpty(s)) {
					LogUtils.d(TAG, "为空时result:" + s);
				} else {
					// 解析
					Gson gson = new Gson();
					IsSetBankCardModel isSetBankCardModel = null;
					try {
						isSetBankCardModel = gson.fromJson(s, IsSetBankCardModel.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (isSetBankCardModel == null) {
						LogUtils.e(TAG, "isSetBankCardModel，获取失败");
					} else {
						// 判断是否在别处登陆
						if (isSetBankCardModel.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, MainActivity.this);
						} else  if (isSetBankCardModel.getFlag() == -2) {
							if(popWindowLeft!=null) {
								popWindowLeft.dismiss();
							}
							showDownWireDialog();
						}else  if (isSetBankCardModel.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (isSetBankCardModel.getFlag() == 0) {
							myDialog1.setMessage("请先绑定您的银行卡");
							myDialog1.show();		
							// myDialog1 is shared, so this button background stays for the later
							// messages it shows.
							myDialog1.btn_confirm.setBackgroundResource( R.drawable.img_cz_bd_chang);	
							myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									
									startActivity(new Intent(MainActivity.this, BoundBankCardActivity.class));
									myDialog1.dismiss();
								}
							});
							
						}else {
							IsSetBankCardBean bankinfo = isSetBankCardModel.getBankinfo();
							
							if(bankinfo==null) {
								LogUtils.e(TAG, "isSetBankCardModel-result=null");
							} else {
								String accountholder = bankinfo.getAccountholder(); //持卡人
								String bankcardid = bankinfo.getBankcardid(); //银行卡号
								String bankname = bankinfo.getBankname(); //银行
								
								Intent intent = new Intent();
								intent.putExtra("accountholder", accountholder);
								intent.putExtra("bankcardid", bankcardid);
								intent.putExtra("bankname", bankname);
								intent.putExtra("paypass", paypass);
								intent.setClass(MainActivity.this, TiXianActivity.class);
								startActivity(intent);
								
							}
							
							
						}
					}
				}

			}
			@Override
			public void onError(Call arg0, Exception e) {
				dismissLoadingDialog();
				LogUtils.e(TAG, "获取失败,获取提现记录:" + e);
			}
		});
	}
	
	
	private String paypass; //提现密码
	/**
	 * 获取用户余额
	 * @param txt_money_left 
	 */
	private void getUserAmount(final TextView txt_money_left) {
		//获取消息
		getHasNoRead(iv_msg_number);
		// Also refreshes unread state through getHasNoRead. The balance label shows a placeholder
		// until a flag 1 reply arrives; on errors or other flags the placeholder stays. The reply
		// string is shown as given, and it is stored in app.userAmount only when it parses as a
		// double.
		txt_money_left.setText("获取中...");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("guid", "" + guid);
		LogUtils.d(TAG, "guid:" + guid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_USER_AMOUNT);
		RequestNet.get(context, AppConstants.URL_GET_USER_AMOUNT, map,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getUserAmount-result:" + e);
					}

					@Override
					public void onResponse(String s) {
						LogUtils.d(TAG, "result:" + s);
						Gson gson = new Gson();
						BaseDataObject baseDataObject = null;
						try {
							baseDataObject = gson.fromJson(s,
									BaseDataObject.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (baseDataObject != null) {
							// 判断是否在别处登陆
							if (baseDataObject.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class, MainActivity.this);
							}else{
								int falg = baseDataObject.getFlag();
								if (falg == 0) {
									UiUtil.showToast(context,""+ baseDataObject.getMsg());
								}else if(baseDataObject.getFlag() == -2){
									showDownWireDialog();
								}else if(baseDataObject.getFlag() == -3){
									ShowFengjinDialog();
								}else if(baseDataObject.getFlag() == 1){
									String result = baseDataObject.getResult();
									if(result != null) {
										try {
											CustomApplication.app.userAmount = Double.parseDouble(result);
										} catch (NumberFormatException e) {
											
											e.printStackTrace();
										}
									}
									LogUtils.d("获取成功", "getUserAmount()-result:" + result);
									txt_money_left.setText(result);
								}		
							}
						}
					}
				});
	}

	/** 登陆页面popupwindow */
	public PopupWindow window_login;
	/** 注册页面 popupwindow */
	public PopupWindow window_register ;
	
	/**
	 * The popup windows below are created on first use and then reused. Their content views are
	 * inflated once in init.
	 */
	public PopupWindow window_register_new ;
	private View viewLeft; // 左侧弹出式菜单
	View viewRight; // 右侧菜单
	public PopupWindow popWindowLeft;
	public PopupWindow popupWindowRight;
	
	
	View viewLogin; 
	View viewRegister;
	private TextView tv_go_register;
	private TextView tv_forget_pwd;
	
	private ImageView wx_login_view,qq_login_view;
	
	public EditText edit_login_username;
	public EditText edit_login_psw;
	private ImageView img_login;
	private ImageView img_register;

	
	private ScrollView scroll_register;
	
	
	private TextView tv_user_name_tishi;
	private TextView tv_user_psw_tishi;
	private TextView tv_user_con_psw_tishi;
	private TextView tv_user_nick_name_tishi;
	
	private TextView tv_xieyi,tv_lianxi_kefu;
	private CheckBox ck_xieyi;
	/**
	 * 获取用户登陆弹框
	 */
	private void showLoginPopwindow() {
		
		// Shows the full-screen login popup; -1 is MATCH_PARENT. Fields are filled from the saved
		// user name and password, falling back to the current fields when nothing is saved. The
		// password button and the WeChat button each set mActionType and, after any token fetch,
		// end in goLogin or weixinBut. The QQ button only shows a notice.
		viewLogin.bringToFront();
		int width = CustomApplication.app.displayMetrics.widthPixels;
		int i1 = width/10*9;

		if (window_login == null) {
			window_login = new PopupWindow(viewLogin,-1,-1);
		}
		window_login.setFocusable(true);
		ImageView iv_close = (ImageView) viewLogin.findViewById(R.id.img_close);
		iv_close.bringToFront();
		iv_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			window_login.dismiss();
			}
		});
		userName = CustomApplication.app.preferencesUtil.getValue( AppConstants.LOGIN_USERNAME,userName);
		userPsw = CustomApplication.app.preferencesUtil.getValue( AppConstants.LOGIN_PWD,userPsw);
		LogUtils.i(TAG, "showLoginPopwindow()-userPsw:******");
		edit_login_username.setText(userName);
		edit_login_psw.setText(userPsw);
		window_login.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		img_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				closeWindowSoftInput(getCurrentFocus());
				
				// Clearing the token makes goLogin fetch a fresh one through getToken first.
				// getToken then calls goLogin again, because goLogin sets mActionType to "0".
				AppConstants.NO_LOGIN_TOKEN = "";
				goLogin(false);			
			}
		});
		wx_login_view.setEnabled(true);
		wx_login_view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// WeChat login needs the WeChat app installed. With it present, the flow goes
				// getToken, then weixinBut, then login, then wxLogin.
				boolean isInstalled = UiUtil.isApplationInstalled(MainActivity.this, "com.tencent.mm");
				if(!isInstalled) {
					UiUtil.showToast(MainActivity.this, "您尚未安装微信");
				} else {
					isWxDefaultLogin = false;
					showLoadingDialog();
					mActionType = "2";
					getToken();
				}
			}
		});
		qq_login_view.setEnabled(true);
		qq_login_view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UiUtil.showToast(MainActivity.this, "暂未开放");			
			}
		});
		window_login.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_half_touming_no_corners));
		window_login.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);// 动画效果

		window_login.showAtLocation(contentView, Gravity.CENTER,0,60);

		window_login.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});

	}
	private String userName = "";
	private String userPsw = "";
	/**
	 * A still-valid cached WeChat authorization is removed first, so a fresh authorization and
	 * profile fetch runs. The login then starts only when Tool.canGetUserInfo accepts the platform
	 * and it is not a CustomPlatform.
	 */
	private void weixinBut() {
		isWxDefaultLogin = false;
		showLoadingDialog();
		Platform platform = ShareSDK.getPlatform(Wechat.NAME);
		if(platform.isValid()){
			platform.removeAccount();
		}
			if(Tool.canGetUserInfo(platform)&&!(platform instanceof CustomPlatform)){
				login(Wechat.NAME); 
			}
	}
	//旧用户
	View olduserpop;
	public PopupWindow old_userpop;
	private EditText edit_bound_username;
	private EditText edit_bound_psw;
	private ImageView img_bound_sure;
	private ImageView img_bound_close;
	/**
	 * Form that links the WeChat profile in weixinMap to an existing account. The fields are
	 * cleared on each opening. The confirm button disables itself before calling bindUserAction,
	 * which re-enables it on every outcome, so double submits are blocked.
	 */
	private void showOldUserPopwindow() {

		olduserpop.bringToFront();
		int width = CustomApplication.app.displayMetrics.widthPixels;
		int i1 = width/10*9;

		if (old_userpop == null) {
			old_userpop = new PopupWindow(olduserpop, -1, -1);
		}
			old_userpop.setFocusable(true);
			edit_bound_username =(EditText)olduserpop.findViewById(R.id.edit_bound_username);
			edit_bound_psw =(EditText)olduserpop.findViewById(R.id.edit_bound_psw);
			edit_bound_username.setText("");
			edit_bound_psw.setText("");
			
			img_bound_sure = (ImageView) olduserpop.findViewById(R.id.img_bound_sure);
			img_bound_close = (ImageView) olduserpop.findViewById(R.id.img_bound_close);
			img_bound_close.bringToFront();
			img_bound_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				old_userpop.dismiss();
			}
		});
			
			old_userpop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			img_bound_sure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					img_bound_sure.setEnabled(false);
					closeWindowSoftInput(getCurrentFocus());
					bindUserAction(weixinMap);
				}
			});
			

			old_userpop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_half_touming_no_corners));
			old_userpop.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);// 动画效果

			old_userpop.showAtLocation(contentView, Gravity.CENTER,0,60);

			old_userpop.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});
		
	}
	/**
	 * 设置登录按钮是否能点击
	 * @param n
	 */
	private void setLoginBtnIsEnable(boolean n) {
		// Swaps the button image along with the enabled state, so the grey image always marks a
		// disabled button.
		if(n) {
			img_login.setBackgroundResource(R.drawable.btn_login_confirm);
		} else {
			img_login.setBackgroundResource(R.drawable.dl_anniu_chang_hui);
		}
		img_login.setEnabled(n);
	}
	/**
	 * 设置注册按钮是否能点击
	 * @param n
	 */
	private void setRegisterBtnIsEnable(boolean n) {
		if(n) {
			img_register.setBackgroundResource(R.drawable.btn_register_confirm);
		} else {
			img_register.setBackgroundResource(R.drawable.zc_anniu_chang_hui);
		}
		img_register.setEnabled(n);
	}
	
	/**
	 * Reads and checks the login fields, then shows loading and disables the button. Without a
	 * token it calls getToken, which re-enters here as action "0" and reads the fields again. On
	 * flag 1 the user becomes logged in, and the name, password and LOGIN_TYPE "1" are saved for
	 * chekcLogin. With isShow true the registration message is shown first.
	 */
	private void goLogin(final boolean isShow) {
		userName = edit_login_username.getText().toString();
		userPsw = edit_login_psw.getText().toString();

		if ("".equals(userName)) {
			UiUtil.showToast(context, "请输入您的账号");
			edit_login_username.requestFocus();
		} else if ("".equals(userPsw)) {
			UiUtil.showToast(context, "请输入您的密码");
			edit_login_username.requestFocus();
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_name", "" + userName);
			map.put("password", "" + userPsw);
			map.put("client_type", "1");
			map.put("client_Id", "" + CustomApplication.app.IMEI);
			map.put("client_Ip", "" + CustomApplication.app.NetIP);
			LogUtils.d(TAG, "userName:" + userName);
			LogUtils.d(TAG, "userPsw:******");
			LogUtils.d(TAG, "AppConstants.NO_LOGIN_TOKEN:" + AppConstants.NO_LOGIN_TOKEN);
			
			showLoadingDialog();
			setLoginBtnIsEnable(false);
			mActionType = "0";
			// This request map is dropped on this branch. The re-entry after getToken rebuilds it
			// from the fields.
			if (AppConstants.NO_LOGIN_TOKEN.equals(""))
				getToken();
			else {
				RequestNet.post(context, AppConstants.URL_LOGIN, map,
						new StringCallback() {

							@Override
							public void onError(Call call, Exception e) {
								Log.e(TAG, "登陆失败,login-result:" + e);
								UiUtil.showToast(context, "登陆失败");
								dismissLoadingDialog();
								setLoginBtnIsEnable(true);
							}

							@Override
							public void onResponse(String s) {
								setLoginBtnIsEnable(true);
								dismissLoadingDialog();
								if (s.isEmpty()) {
								} else {
									//解析
									Gson gson = new Gson();
									UserBean userBean = null;

									try {
										userBean = gson.fromJson(s, UserBean.class);
									} catch (Exception e) {
										e.printStackTrace();
									}

									if (userBean == null) {
										UiUtil.showToast(context, "登陆失败");
									} else {
										//判断是否在别处登陆
										if (userBean.getFlag() == -4) {
											activityStack.backToMain(MainActivity.class, MainActivity.this);
										} else {
											LogUtils.e(TAG, "s:  "+s);
											CustomApplication.app.userBaseBean = userBean.getResult();
											if (userBean.getFlag() == 1) {
												if(CustomApplication.app.userBaseBean != null) {
													LogUtils.i(TAG, "登陆成功");
													CustomApplication.app.isLogin = true;
													
													String guid = CustomApplication.app.userBaseBean.getGuid();
													String accessToken = CustomApplication.app.userBaseBean.getAccessToken();
													if(dongtaiFragment!=null) {
														boolean isLogin = CustomApplication.app.isLogin;
													}
													
													LogUtils.d(TAG, "guid：" + guid);
													LogUtils.d(TAG, "accessToken：******");
													LogUtils.d(TAG, "memberId：" + CustomApplication.app.userBaseBean.getMemberid());
													LogUtils.d(TAG, "SessionToken：******");
													LogUtils.d(TAG, "IsRoomOwner：" + CustomApplication.app.userBaseBean.IsRoomOwner);
													LogUtils.d(TAG, "nick_name：" + CustomApplication.app.userBaseBean.nick_name);
													
													if (window_login != null)
														window_login.dismiss();
													
													CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_TOKEN, accessToken);
													CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_USERNAME, userName);
													CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_PWD , userPsw);
													// LOGIN_TYPE "1" makes the next launch replay this
													// login through autoLogin.
													CustomApplication.app.preferencesUtil.setValue( AppConstants.LOGIN_TYPE,"1");
													initUserData();
													getUserAmount(tv_user_amount);
													mainActivity.setAlias(CustomApplication.app.userBaseBean.getMemberid()+"");
													//注册后自动登录时先显示提示，关闭后再领取礼物
													if (isShow) {
														myDialog1.tv_tishi.setText(mTishiStr);
														myDialog1.show();
														myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
															
															@Override
															public void onClick(View arg0) {
																myDialog1.dismiss();
															}
														});
														//监听 弹框消失
														myDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
															
															@Override
															public void onDismiss(DialogInterface arg0) {
																GetGiftCount();
															}
														});
													}else {
														GetGiftCount();
													}
													
												}
											} else {
												ShowDialog1(userBean.getMsg());
											}
										}

									}
								}
							}
						});
			}
		}

	}

	/**
	 * 绑定到别名
	 */
	public void setAlias(String alias) {
		// Sends MSG_SET_ALIAS to mHandler, which calls JPush. mAliasCallback resends the same
		// message after 60 seconds on a timeout.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,alias));
	}

	private ScrollView scroll_register_new;
	
	
	private  String registerUserName = "";         //注册输入的账号
	private  String registerUserPsw = "";          //注册输入的密码
	private  String registerUserPswRp = "";        //注册输入的重复密码
	private  String registerNickName = "";         //注册输入的昵称
	private  String registerIntroduceId = "";      //注册输入的介绍人
	private EditText edit_register_username;		
	private EditText edit_register_psw;
	private EditText edit_register_rppsw;
	private EditText edit_register_introduce;
	private EditText edit_register_nickname;
	
	/**
	 * window_login must already exist, since it is checked and dismissed here. The register link
	 * lives in the login popup, so that popup has been built first. Blur listeners check each
	 * field, and password and repeat-password messages share tv_user_name_tishi. Closing with the
	 * icon reopens login, and any dismissal clears every field and hint.
	 */
	private void showRegisterPopwindow() {
		if(window_login.isShowing()) 
		window_login.dismiss();
		
		viewRegister.bringToFront();
		scroll_register = (ScrollView) viewRegister.findViewById(R.id.scroll_register);
		int width = CustomApplication.app.displayMetrics.widthPixels;
		int i1 = width*4/3;

		if (window_register == null) {
			window_register = new PopupWindow(viewRegister, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		window_register.setFocusable(true);
		window_register.setOutsideTouchable(true);
		ImageView iv_close = (ImageView) viewRegister.findViewById(R.id.img_close);
		iv_close.bringToFront();
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			window_register.dismiss();
			showLoginPop();
			}
		});
		
		tv_user_name_tishi =(TextView)viewRegister.findViewById(R.id.tv_user_name_tishi);
		tv_user_psw_tishi =(TextView)viewRegister.findViewById(R.id.tv_user_psw_tishi);
		tv_user_con_psw_tishi =(TextView)viewRegister.findViewById(R.id.tv_user_con_psw_tishi);
		tv_user_nick_name_tishi =(TextView)viewRegister.findViewById(R.id.tv_user_nick_name_tishi);
		
		tv_xieyi = (TextView)viewRegister.findViewById(R.id.tv_xieyi);
		ck_xieyi = (CheckBox)viewRegister.findViewById(R.id.ck_xieyi);
		
		ck_xieyi.setChecked(false);
		
		tv_xieyi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewRegister.bringToFront();
				Intent intent = new Intent();
				intent.setClass(context, WanfaHtmlActivity.class);
				// The agreement page is loaded from BASE_URL_IMG plus "/wap/xy.html" inside
				// WanfaHtmlActivity.
				String url = AppConstants.BASE_URL_IMG + "/wap/xy.html";
				intent.putExtra("url", url);
				intent.putExtra("title", "注册协议");
				startActivity(intent);
			}
		});
		
		tv_lianxi_kefu = (TextView)viewRegister.findViewById(R.id.tv_lianxi_kefu);
		tv_lianxi_kefu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewRegister.bringToFront();
				startActivity(new Intent(MainActivity.this, CustomServiceActivity.class));
			}
		});
		
		
		edit_register_username = (EditText)viewRegister.findViewById(R.id.edit_register_username);
		edit_register_username.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				registerUserName = edit_register_username.getText().toString();
				if(edit_register_username.hasFocus()==false) {  //失去焦点
					// 非空判断
			        if("".equals(registerUserName)) {
			        	tv_user_name_tishi.setText("请输入您的账号");
			        } else if(!UiUtil.isValidUserName(registerUserName)) {
			        	tv_user_name_tishi.setText("账号需要6~12位字符或数字");
			        } else {
			        	tv_user_name_tishi.setText("");
			        }
				}
			}
		});
		
		
		edit_register_psw = (EditText)viewRegister.findViewById(R.id.edit_register_psw);
		
		edit_register_psw.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				registerUserPsw = edit_register_psw.getText().toString();
				if(edit_register_psw.hasFocus()==false) {  //失去焦点
					// 非空判断
			        if("".equals(registerUserPsw)) {
			        	tv_user_name_tishi.setText("请输入您的密码");
			        } else if(!UiUtil.isValidUserName(registerUserPsw)) {
			        	tv_user_name_tishi.setText("密码需要6~12位字符或数字");
			        }else if(registerUserName.equals(registerUserPsw)) {
			        	tv_user_name_tishi.setText("账号和密码不能一致");
			        } else {
			        	tv_user_name_tishi.setText("");
			        }
				}
			}
		});
		
		edit_register_rppsw = (EditText)viewRegister.findViewById(R.id.edit_register_rppsw);   //重复密码
		edit_register_rppsw.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				registerUserPswRp = edit_register_rppsw.getText().toString();
				if(edit_register_rppsw.hasFocus()==false) {  //失去焦点
			        if(!registerUserPsw.equals(registerUserPswRp)) {
			        	tv_user_name_tishi.setText("两次密码不一致");
			        }  else {
			        	tv_user_name_tishi.setText("");
			        }
				}
			}
		});
		
		edit_register_introduce = (EditText)viewRegister.findViewById(R.id.edit_register_introduce);
		edit_register_nickname = (EditText)viewRegister.findViewById(R.id.edit_register_nickname);
		// The nickname field is hidden. Its check only runs if the field ever gains and loses
		// focus, and otherwise goRegister sends an empty nickname.
		edit_register_nickname.setVisibility(View.GONE);
		edit_register_nickname.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				registerNickName = edit_register_nickname.getText().toString();
				LogUtils.e(TAG, "registerNickName："+registerNickName);
				if(edit_register_nickname.hasFocus()==false) {  //失去焦点
					// 非空判断
			        if("".equals(registerNickName)) {
			        	tv_user_nick_name_tishi.setText("请输入您的昵称");
			        } else if(!UiUtil.isContainsChinese(registerNickName)) {
			        	tv_user_nick_name_tishi.setText("昵称需要包含中文");
			        } else {
			        	tv_user_nick_name_tishi.setText("");
			        }
				}
			}
		});
		
		window_register.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		
		img_register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Clearing the token makes goRegister fetch a fresh one before posting, the same
				// way the login button does.
				AppConstants.NO_LOGIN_TOKEN = "";
				closeWindowSoftInput(getCurrentFocus());

				goRegister();
			}
		});

		window_register.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_half_touming_no_corners));
		window_register.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);// 动画效果

		
		window_register.showAtLocation(contentView, Gravity.CENTER,0,60);

		window_register.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if(window_login.isShowing())
				window_login.dismiss();
				edit_register_username.setText("");
				edit_register_psw.setText("");
				edit_register_rppsw.setText("");
				edit_register_nickname.setText("");
				edit_register_introduce.setText("");
				tv_user_name_tishi.setText("");
				tv_user_psw_tishi.setText("");
				tv_user_con_psw_tishi.setText("");
				tv_user_nick_name_tishi.setText("");
			}
		});

	}


	/**
	 * Checks, in order: a user name is present, the user name passes isValidUserName, a password
	 * is present, the password differs from the user name, and the repeat matches. The first
	 * failure focuses its field and writes its hint. The agreement box must also be ticked. Like
	 * goLogin, it may go through getToken and come back here as action "3".
	 */
	private void goRegister() {
		registerUserName = edit_register_username.getText().toString();         //注册输入的账号
		registerUserPsw = edit_register_psw.getText().toString();          //注册输入的密码
		registerUserPswRp = edit_register_rppsw.getText().toString();        //注册输入的重复密码
		registerNickName = edit_register_nickname.getText().toString();         //注册输入的昵称
		registerIntroduceId = edit_register_introduce.getText().toString();      //注册输入的介绍人	

		// 非空判断
		if ("".equals(registerUserName)) {
			edit_register_username.requestFocus();
			tv_user_name_tishi.setText("请输入您的账号");
			scroll_register.fullScroll(ScrollView.FOCUS_UP);
		} else if(!UiUtil.isValidUserName(registerUserName)) {
			edit_register_username.requestFocus();
			tv_user_name_tishi.setText("账号需要6~12位字母或数字");
		}	else if ("".equals(registerUserPsw)) {
			edit_register_psw.requestFocus();
			tv_user_name_tishi.setText("请输入您的密码");
		} else if(registerUserName.equals(registerUserPsw)) {
			edit_register_psw.requestFocus();
			tv_user_name_tishi.setText("账号和密码不能一致");
		}else if(!registerUserPsw.equals(registerUserPswRp)) {
			edit_register_rppsw.requestFocus();
			tv_user_name_tishi.setText("两次密码不一致");
		}  else {
			// An empty introducer field is replaced with "0".
			if ("".equals(registerIntroduceId)) {
				registerIntroduceId = "0";
			}
			if(!ck_xieyi.isChecked()) {
				ShowDialog1("请阅读并同意《注册协议》");
			} else {
			tv_user_name_tishi.setText("");
			tv_user_psw_tishi.setText("");
			tv_user_con_psw_tishi.setText("");
			tv_user_nick_name_tishi.setText("");

			HashMap<String, String> map = new HashMap<String, String>();   
			map.put("nick_name", "" + registerNickName);                 
			map.put("user_name", "" + registerUserName);
			map.put("password", "" + registerUserPsw);
			map.put("pid", "19036");
			map.put("client_Ip", "" + CustomApplication.app.NetIP);
			mActionType = "3";
			showLoadingDialog();
			setRegisterBtnIsEnable(false);
			if (AppConstants.NO_LOGIN_TOKEN.equals(""))
				getToken();
			else {
			
			RequestNet.post(context, AppConstants.URL_REGISTER, map,
					new StringCallback() {

						@Override
						public void onError(Call call, Exception e) {
							LogUtils.e("注册失败", "register-result:" + e);
							UiUtil.showToast(context, "注册失败");
							dismissLoadingDialog();
							setRegisterBtnIsEnable(true);
						}

						@Override
						public void onResponse(String s) {
							dismissLoadingDialog();
							setRegisterBtnIsEnable(true);
							if (s.isEmpty()) {
							} else {
								//解析
								Gson gson = new Gson();
								BaseDataObject baseDataObject = null;

								try {
									baseDataObject = gson.fromJson(s, BaseDataObject.class);
								} catch (Exception e) {
									e.printStackTrace();
								}

								if (baseDataObject != null) {
									if(baseDataObject.getFlag()!=1) {
										ShowDialog1(baseDataObject.getMsg());
									}else{
										// With an empty message, mTishiStr keeps its previous
										// value, which goLogin(true) then shows.
										if("".equals(baseDataObject.getMsg())) {
											
										} else {
											LogUtils.d("注册成功", "register-result:" + s);

											//领取礼物需要的，这边获取txt数据
											mTishiStr = baseDataObject.getMsg();
											
											String tishi = baseDataObject.getMsg();
											
											myDialog1.tv_tishi.setText(tishi);
										}
										
										window_register.dismiss();
										
										// The new credentials go into the login fields and
										// preferences before goLogin(true) runs, because goLogin
										// reads them from the fields.
										userName = registerUserName;
										userPsw = registerUserPsw;
										
										CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_USERNAME,registerUserName);
										CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_PWD,registerUserPsw);
										closeWindowSoftInput(getCurrentFocus());
										
										edit_login_username.setText(registerUserName);
										edit_login_psw.setText(registerUserPsw);
										//注册完成自动登陆
										edit_register_username.setText("");
										edit_register_psw.setText("");
										edit_register_rppsw.setText("");
										edit_register_nickname.setText("");
										edit_register_introduce.setText("");
										goLogin(true);
								}
							}}
						}
					});
						}
			}
		}

	}

	/**
	 * Listens for connectivity changes and for the custom "RED_DIAN_ACTION" broadcast that toggles
	 * the red dot. The priority only affects ordered broadcasts.
	 */
	private void registerNetReceiver() {
		// 注册网络监听
		receiverNet = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("RED_DIAN_ACTION");
		intentFilter.setPriority(1000);
		registerReceiver(receiverNet, intentFilter);
		// 记录动作
		System.out.println("【IndexFrament-网络监听】广播已经注册");
	}
	private MyReceiver receiverNet = null;


	
	/**
	 * Closes mModifyDialog if it is showing, and unregisters the receiver added in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (mModifyDialog != null && mModifyDialog.isShowing()) {
				mModifyDialog.dismiss();
				mModifyDialog = null;
			}

		// 注销广播接收器
		if (receiverNet != null)
			unregisterReceiver(receiverNet);
		else
			LogUtils.e(TAG, "onDestroy(),网络监听注销失败");

	}



	/**
	 * Message what 1 carries the WeChat new-user reply: a "data" string in the bundle and the
	 * profile map in msg.obj, both handed to dealData. Any other what closes the loading dialog
	 * and re-enables the new-user button, so the chooser is usable again.
	 */
	private Handler mDataHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			if(null != b){
				switch (msg.what) {
				//微信新用户登录结果
				case 1:
					String s=b.getString("data");

					Map<String, String> res = (Map<String, String>) msg.obj;
					dealData(s,res);
					break;
				default:
					dismissLoadingDialog();
					img_new_user.setEnabled(true);
					break;
				}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 绑定老用户数据上传
	 */
	private void bindUserAction(Map<String, Object> wxmap) {
		// Checks the account fields, re-enabling the confirm button when one is empty. It then
		// posts the WeChat profile with login_type "2" to link it to that account. On flag 1 it
		// closes the binding, chooser and login popups and saves the login as WeChat type "2" so
		// chekcLogin replays it, then refreshes and checks gifts.
		String binduserName = edit_bound_username.getText().toString();
		String binduserPsw = edit_bound_psw.getText().toString();


		if ("".equals(binduserName)) {
			UiUtil.showToast(context, "请输入您的账号");
			edit_bound_username.requestFocus();
			img_bound_sure.setEnabled(true);
		} else if ("".equals(binduserPsw)) {
			UiUtil.showToast(context, "请输入您的密码");
			edit_bound_psw.requestFocus();
			img_bound_sure.setEnabled(true);
		} else {
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("nickname",""+wxmap.get("nickname"));
			map.put("open_id",""+wxmap.get("openid"));
			map.put("headimgurl",""+wxmap.get("headimgurl"));
			map.put("client_type", "1");
			map.put("user_name", "" + binduserName);
			map.put("password", "" + binduserPsw);
			map.put("login_type", "2");
			map.put("client_Id", "" + CustomApplication.app.IMEI);
			map.put("client_Ip", "" + CustomApplication.app.NetIP);
			LogUtils.d(TAG, "userName:" + binduserName);
			LogUtils.d(TAG, "userPsw:******");

			showLoadingDialog();

			RequestNet.post(context, AppConstants.URL_GET_OLDUSERLOGIN, map,
					new StringCallback() {

						@Override
						public void onError(Call call, Exception e) {
							Log.e(TAG, "登陆失败,login-result:" + e);
							dismissLoadingDialog();
							img_bound_sure.setEnabled(true);
						}

						@Override
						public void onResponse(String s) {
							img_bound_sure.setEnabled(true);
							dismissLoadingDialog();
							if (s.isEmpty()) {
							} else {
								//解析
								Gson gson = new Gson();
								UserBean userBean = null;

								try {
									userBean = gson.fromJson(s, UserBean.class);
								} catch (Exception e) {
									e.printStackTrace();
								}

								if (userBean == null) {
									UiUtil.showToast(context, "登陆失败");
								} else {
									//判断是否在别处登陆
									if (userBean.getFlag() == -4) {
										activityStack.backToMain(MainActivity.class, MainActivity.this);
									} else {
										
										LogUtils.e(TAG, "s:  "+s);
										CustomApplication.app.userBaseBean = userBean.getResult();
										if(userBean.getFlag()==1	) {
										
											if(CustomApplication.app.userBaseBean != null) {
												LogUtils.i(TAG, "登陆成功");
												CustomApplication.app.isLogin = true;
												UiUtil.showToast(context,userBean.getMsg());
												old_userpop.dismiss();
												selectPopupWindow.dismiss();
												String guid = CustomApplication.app.userBaseBean.getGuid();
												String accessToken = CustomApplication.app.userBaseBean.getAccessToken();
												if(dongtaiFragment!=null) {
													boolean isLogin = CustomApplication.app.isLogin;
												}
												
												LogUtils.d(TAG, "guid：" + guid);
												LogUtils.d(TAG, "accessToken：******");
												LogUtils.d(TAG, "memberId：" + CustomApplication.app.userBaseBean.getMemberid());
												LogUtils.d(TAG, "SessionToken：******");
												LogUtils.d(TAG, "IsRoomOwner：" + CustomApplication.app.userBaseBean.IsRoomOwner);
												LogUtils.d(TAG, "nick_name：" + CustomApplication.app.userBaseBean.nick_name);
												
												if (window_login != null)
													window_login.dismiss();
												
												CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_TOKEN,accessToken);
												CustomApplication.app.preferencesUtil.setValue(AppConstants.WX_NAME,wxmap.get("nickname"));
												CustomApplication.app.preferencesUtil.setValue(AppConstants.WX_OPID, wxmap.get("openid"));
												CustomApplication.app.preferencesUtil.setValue(AppConstants.WX_HEAD_IMG,wxmap.get("headimgurl"));
												CustomApplication.app.preferencesUtil.setValue( AppConstants.LOGIN_TYPE,"2");
												CustomApplication.app.preferencesUtil.setValue( AppConstants.LOGIN_USERNAME,CustomApplication.app.userBaseBean.getUser_name());
												initUserData();
												getUserAmount(tv_user_amount);
												
												 edit_bound_username.setText("");
												 edit_bound_psw.setText("");
												 
												 GetGiftCount();
											}

											
										} else {
											ShowDialog1(userBean.getMsg());
										}
									}

								}
							}
						}
					});

		}

	}
	
	
	/**
	 * 判断是否是新用户登陆还是旧用户登陆
	 */
	private ImageView img_old_user;
	/**
	 * Disabled while newLogin is in flight. Every newLogin and dealData outcome enables it again.
	 */
	private ImageView img_new_user;
	
	private PopupWindow selectPopupWindow;
	/**
	 * Replaced with the latest WeChat profile in login's onLogin. The chooser and binding popups
	 * read it later, so it must be filled before either is used.
	 */
	private Map<String,Object> weixinMap =new HashMap<String, Object>();
	/**
	 * Built once with its listeners, then shown again from the top edge (48 is Gravity.TOP). "Old
	 * user" opens the binding form, and "new user" disables itself and starts newLogin.
	 */
	private void showSelectWindow() {
		if(selectPopupWindow==null) {
			View view = getLayoutInflater()
					.inflate(R.layout.select_new_or_old_user, null);
			selectPopupWindow = new PopupWindow(view, -1,-1);
			img_old_user = (ImageView) view.findViewById(R.id.img_old_user);
			img_new_user = (ImageView) view.findViewById(R.id.img_new_user);
			selectPopupWindow.setFocusable(true);
			selectPopupWindow.setOutsideTouchable(true);
			selectPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

			img_old_user.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showOldUserPopwindow();
				}
			});

			img_new_user.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					img_new_user.setEnabled(false);
					newLogin(weixinMap);
				}
			});
		}
		selectPopupWindow.showAtLocation((View) findViewById(R.id.iv_title_left), 48, 0, 0);
	}
	
	/**
	 * The openid check catches a missing value and the text "null", which ""+null produces when a
	 * profile is rebuilt with a missing openid. On flag 1 the user is logged in and the WeChat
	 * profile saved with LOGIN_TYPE "2". Flag 0 opens the new/old user chooser, except during the
	 * startup replay. Other flags except -4 show the server message.
	 */
	private void wxLogin(Map<String, Object> res) {
		
		//没有拿到微信信息
		if(res==null || res.get("openid")==null ||("" + res.get("openid")).equals("") || ("" + res.get("openid")).equals("null")) {
				Toast.makeText(this, "拉取微信信息失败，请重试",Toast.LENGTH_SHORT).show();
				dismissLoadingDialog();
				wx_login_view.setEnabled(true);
				setWxBtnIsEnable(true);
				
		}else{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("nickname",""+res.get("nickname"));
			map.put("open_id",""+res.get("openid"));
			map.put("headimgurl",""+res.get("headimgurl"));
			map.put("client_type", "1");
			map.put("client_Id", ""+CustomApplication.app.IMEI);
			map.put("client_Ip", ""+CustomApplication.app.NetIP);
			RequestNet.get(context, AppConstants.WX_LOGIN, map, new StringCallback() {
				
				@Override
				public void onError(Call call, Exception e) {
					Log.e(TAG, "登陆失败,login-result:" + e);
					dismissLoadingDialog();
					setWxBtnIsEnable(true);			
				}
				
				@Override
				public void onResponse(String s) {
					dismissLoadingDialog();
					wx_login_view.setEnabled(true);
					if (s.isEmpty()) {
					} else {
						//解析
						Gson gson = new Gson();
						UserBean userBean = null;
						try {
							userBean = gson.fromJson(s, UserBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (userBean == null) {
							UiUtil.showToast(context, "登陆失败");
						} else {
							//判断是否在别处登陆
							if (userBean.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class, MainActivity.this);
							} else {
								LogUtils.e(TAG, "s:  "+s);
								CustomApplication.app.userBaseBean = userBean.getResult();
								if(userBean.getFlag()==1 || userBean.getFlag() == 0) {
								
								if(userBean.getFlag()==0 && !isWxDefaultLogin) {

								    //显示新老用户弹框
									showSelectWindow();

								}
								if(userBean.getFlag() == 1 && CustomApplication.app.userBaseBean != null) {
									LogUtils.i(TAG, "登陆成功");
									CustomApplication.app.isLogin = true;
								
									String guid = CustomApplication.app.userBaseBean.getGuid();
									String accessToken = CustomApplication.app.userBaseBean.getAccessToken();
									LogUtils.d(TAG, "guid：" + guid);
									LogUtils.d(TAG, "accessToken：******");
									LogUtils.d(TAG, "memberId：" + CustomApplication.app.userBaseBean.getMemberid());
									LogUtils.d(TAG, "SessionToken：******");
									LogUtils.d(TAG, "IsRoomOwner：" + CustomApplication.app.userBaseBean.IsRoomOwner);
									LogUtils.d(TAG, "nick_name：" + CustomApplication.app.userBaseBean.nick_name);
									
									if (window_login != null)
										window_login.dismiss();
									CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_TOKEN,accessToken);
									CustomApplication.app.preferencesUtil.setValue(AppConstants.WX_NAME,res.get("nickname"));
									CustomApplication.app.preferencesUtil.setValue(AppConstants.WX_OPID, res.get("openid"));
									CustomApplication.app.preferencesUtil.setValue(AppConstants.WX_HEAD_IMG,res.get("headimgurl"));
									CustomApplication.app.preferencesUtil.setValue( AppConstants.LOGIN_TYPE,"2");
									CustomApplication.app.preferencesUtil.setValue( AppConstants.LOGIN_USERNAME,CustomApplication.app.userBaseBean.getUser_name());
									initUserData();
									getUserAmount(tv_user_amount);
									mainActivity.setAlias(CustomApplication.app.userBaseBean.getMemberid()+"");	
									//领取礼物
									GetGiftCount();
									
								}
								} else {
									ShowDialog1(userBean.getMsg());
								}
								
							}

						}
					}
				}
			});
		}		
		
	}

	
	
	/**
	 * 通过老用户与新用户选择以后（新）登录接口
	 */
	private void newLogin(Map<String, Object> res) {
		// Registers the WeChat profile as a new account (login_type "1"). Flag 0 shows the server
		// message. Flag 1 with a user completes the login like wxLogin, closes the chooser and
		// checks gifts. The new-user button and loading dialog are reset on every outcome.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("nickname",""+res.get("nickname"));
		map.put("open_id",""+res.get("openid"));
		map.put("headimgurl",""+res.get("headimgurl"));
		map.put("client_type", "1");
		map.put("client_Id", ""+CustomApplication.app.IMEI);
		map.put("login_type", "1");   // 1-新用户，2-老用户
		showLoadingDialog();
		map.put("client_Ip", ""+CustomApplication.app.NetIP);
		RequestNet.get(context, AppConstants.URL_GET_NEWWEXINLOGIN, map, new StringCallback() {
			
			@Override
			public void onError(Call call, Exception e) {
				Log.e(TAG, "登陆失败,login-result:" + e);
				dismissLoadingDialog();
				img_new_user.setEnabled(true);
			}
			
			@Override
			public void onResponse(String s) {
				img_new_user.setEnabled(true);
				dismissLoadingDialog();
				if (s.isEmpty()) {
				} else {
					//解析
					Gson gson = new Gson();
					UserBean userBean = null;

					try {
						userBean = gson.fromJson(s, UserBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (userBean == null) {
						UiUtil.showToast(context, "登陆失败");
					} else {
						//判断是否在别处登陆
						if (userBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, MainActivity.this);
						} else {
							LogUtils.e(TAG, "s:  "+s);
							CustomApplication.app.userBaseBean = userBean.getResult();
							if(userBean.getFlag()==0) {
								ShowDialog1(userBean.getMsg());
						
							}
							if(userBean.getFlag() == 1 && CustomApplication.app.userBaseBean != null) {
								LogUtils.i(TAG, "登陆成功");
								CustomApplication.app.isLogin = true;
								
								UiUtil.showToast(context,"登录成功");
								
								String guid = CustomApplication.app.userBaseBean.getGuid();
								String accessToken = CustomApplication.app.userBaseBean.getAccessToken();
								
								LogUtils.d(TAG, "guid：" + guid);
								LogUtils.d(TAG, "accessToken：******");
								LogUtils.d(TAG, "memberId：" + CustomApplication.app.userBaseBean.getMemberid());
								LogUtils.d(TAG, "SessionToken：******");
								LogUtils.d(TAG, "IsRoomOwner：" + CustomApplication.app.userBaseBean.IsRoomOwner);
								LogUtils.d(TAG, "nick_name：" + CustomApplication.app.userBaseBean.nick_name);
								
								if (window_login != null)
									window_login.dismiss();
								
								CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_TOKEN, accessToken);
								CustomApplication.app.preferencesUtil.setValue(AppConstants.WX_NAME, res.get("nickname"));
								CustomApplication.app.preferencesUtil.setValue(AppConstants.WX_OPID, res.get("openid"));
								CustomApplication.app.preferencesUtil.setValue(AppConstants.WX_HEAD_IMG, res.get("headimgurl"));
								CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_TYPE, "2");
								CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_USERNAME,CustomApplication.app.userBaseBean.getUser_name());
								initUserData();
								getUserAmount(tv_user_amount);
								selectPopupWindow.dismiss();

								GetGiftCount();
							}
						}

					}
				}
			}
		});
	}
	

	/**
	 * Must run before weixinBut asks ShareSDK for the WeChat platform.
	 */
	private void initOtherLogin() {
		//初始化，应用程序注册
		ShareSDK.initSDK(this);
	}
	
	/**
	 * Starts the third-party login through LoginApi. For WeChat, onLogin stores the profile in
	 * weixinMap and passes it to wxLogin, disabling the WeChat button while that request runs.
	 * Cancelling closes the loading dialog and re-enables both login buttons.
	 */
	private void login(String platformName) {
		//对登录事件进行监听的监听器
		LoginApi api = new LoginApi();
		api.setPlatform(platformName); 
		api.setOnLoginListener(new OnLoginListener() {
			
			@Override
			public boolean onLogin(String platform, HashMap<String, Object> res) {
				
				wx_login_view.setEnabled(false);
				
				if(platformName.equals(Wechat.NAME)) {
					
					weixinMap = res;
					wxLogin(res);

				} else if(platformName.equals(QQ.NAME)){
					UiUtil.showToast(context, res+"登录成功");
				}
					
				return true;
			}

			@Override
			public boolean onRegister(UserInfo info) {
				return true;
			}

			@Override
			public void cancle() {
					dismissLoadingDialog();
					wx_login_view.setEnabled(true);
					qq_login_view.setEnabled(true);
			}
		});
	      api.login(this);
	}
	
	/**
	 * Keeps the WeChat button's image in step with its enabled state.
	 */
	private void setWxBtnIsEnable(boolean n) {
		wx_login_view.setEnabled(n);
		if(n) {
			wx_login_view.setBackgroundResource(R.drawable.img_dl_sq_weiixin);
		} else {
			wx_login_view.setBackgroundResource(R.drawable.img_dl_sq_weiixin_hui);
		}
	}
	
	
	/**
	 * 获取Token
	 */
	private void getToken() {

		// Requests an anonymous client_credentials token. Success stores it in
		// AppConstants.NO_LOGIN_TOKEN and resumes the pending action: "1" chekcLogin, "0"
		// goLogin(false), "2" weixinBut, "3" goRegister. Failure re-enables the login and register
		// buttons and toasts per action, staying silent for the startup action "1".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("grant_type", "client_credentials");

		RequestNet.postToken(context, AppConstants.URL_GETTOKEN, map, new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getParent2RoomListInfo-result:" + e);
						dismissLoadingDialog();
						setLoginBtnIsEnable(true);
						setRegisterBtnIsEnable(true);
						setLoginBtnIsEnable(true);
						if(mActionType.equals("0")) {
							UiUtil.showToast(context, "登录失败");
						} else if(!mActionType.equals("1")) {
							if(mActionType.equals("2")) {
								UiUtil.showToast(context, "登录失败");
							} else if(mActionType.equals("3")) {
								UiUtil.showToast(context, "注册失败");
							}
						}
						
					}

					@Override
					public void onResponse(String s) {
							Gson gson = new Gson();
							TokenModel tokenModel = null;
							try {
								tokenModel = gson.fromJson(s, TokenModel.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (tokenModel == null || tokenModel.getAccess_token() == null) {
								LogUtils.e(TAG, "获取失败");
								dismissLoadingDialog();
								setLoginBtnIsEnable(true);
								setRegisterBtnIsEnable(true);
								setLoginBtnIsEnable(true);
								
								if(mActionType.equals("0")) {
									UiUtil.showToast(context, "登录失败");
								} else if(!mActionType.equals("1")) {
									if(mActionType.equals("2")) {
										UiUtil.showToast(context, "登录失败");
									} else if(mActionType.equals("3")) {
										UiUtil.showToast(context, "注册失败");
									}
								}
								
							} else {
								if (tokenModel != null) {
									// Once the token is set, goLogin and goRegister skip the
									// getToken branch on re-entry and send their request.
									AppConstants.NO_LOGIN_TOKEN =tokenModel.getAccess_token();
									if(mActionType.equals("1")) {
										chekcLogin();
									} else if(mActionType.equals("0")) {
										goLogin(false);
									} else if(mActionType.equals("2")) {
										
										weixinBut();
									} else if(mActionType.equals("3")) {
										goRegister();
									}
									
								}
							}
					}
				});

	}
	
	/**
	 * Names the action that getToken resumes after fetching a token. It starts as "1" for the
	 * startup login check.
	 */
	private String mActionType = "1";
	
	/**
	 * Built once and non-cancelable, so it can only be closed with its retry button. Retry sets
	 * mReytryCon, asks SystemHelper for the server again, runs httpupdate and closes the dialog.
	 */
	private void showServerDialog() {
		if(myDialog12==null) {
			myDialog12 = new MyDialog1(this);
			myDialog12.setCancelable(false);
			myDialog12.btn_confirm.setBackgroundResource(R.drawable.conglian_bg_selector);
			myDialog12.setMessage("服务器连接失败，请重新连接");
			myDialog12.btn_confirm.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mReytryCon = true;
					SystemHelper.getServer(MainActivity.this);
					httpupdate();
					myDialog12.dismiss();
				}
			});
		}
		myDialog12.show();
	}
	
	/**
	 * On a connectivity change, a connection with a known network type sets app.isNetConnect,
	 * reloads the hall fragment's data if it exists, and runs httpupdate; otherwise isNetConnect
	 * is cleared. "RED_DIAN_ACTION" shows or hides the red dot from its "isShow" extra, and does
	 * nothing when it has no extras.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			//网络状态
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
			{
				if (SystemHelper.isConnected(context) && SystemHelper.getNetworkType(context)!=-1) { 
						//网络
						CustomApplication.app.isNetConnect = true;
						SystemHelper.getNetworkType(context);
						SystemHelper.getNetworkType(context);
						if(indexFragment!=null)
							indexFragment.getDatasFromServer();	
						httpupdate();
				}else{
					CustomApplication.app.isNetConnect = false;
				}
			}else if(intent.getAction().equals("RED_DIAN_ACTION")){
				//小红点
				Bundle bundle = intent.getExtras();
				if(bundle!=null){
					boolean isShow = bundle.getBoolean("isShow");
					if(isShow){
						mRedView.setVisibility(View.VISIBLE);
					}else
						mRedView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Fetches the type "5" top message for the user's guid. On flag 1 it compares the message's
	 * ctype with the "id" stored in the "syatemmessage" preferences and shows the dialog only when
	 * they differ. It then stores ctype, so each ctype is shown once.
	 */
	private void getTopMessage() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("guid", "" + guid);
		map.put("type", "5");
		LogUtils.e(TAG, "---guid:"+ guid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GETTOPMESSAGE);
		RequestNet.get(context, AppConstants.URL_GETTOPMESSAGE, map,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getTopMessage-result:" + e);
					}

					@Override
					public void onResponse(String s) {
						LogUtils.d(TAG, "-------getTopMessage:" + s);
						Gson gson = new Gson();
						GetTopMessageBean getTopMessageBean = null;
						try {
							getTopMessageBean = gson.fromJson(s,
									GetTopMessageBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (getTopMessageBean != null) {
							// 判断是否在别处登陆
							if (getTopMessageBean.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class, MainActivity.this);
							} else {
								if (getTopMessageBean.getFlag() == 0) {
								} else if(getTopMessageBean.getFlag() == -2){
									showDownWireDialog();
								}else if(getTopMessageBean.getFlag() == -3){
									ShowFengjinDialog();
								}else if(getTopMessageBean.getFlag() == 1){
									
									String ctype = getTopMessageBean.getCtype();
									//存在本地中，判断是否一致，一致就不显示，不一致就显示
									SharedPreferences systemmessage = getSharedPreferences("syatemmessage", MODE_PRIVATE);
									String string = systemmessage.getString("id", "");
									if(!string.equals(ctype)) {
										
										final SystemnotificationDialog dialog = new SystemnotificationDialog(context);
										dialog.tv_tishi1.setText(""+getTopMessageBean.getTitle());
										dialog.tv_tishi2.setText(""+getTopMessageBean.getIntro());
										
										//处理时间
										String date = getTopMessageBean.getDate();
										// Only the text before the first space is shown, so a
										// value of the form "day time" displays as "day".
										String dateString=date.split(" ")[0];
										dialog.tv_tishi3.setText(""+dateString);
										if(!dialog.isShowing())
										dialog.show();
										dialog.btn_confirm.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												dialog.dismiss();
											}
										});
										
										//将当前ID存在本地
										Editor edit = systemmessage.edit();
										edit.putString("id", ctype);
										edit.commit();
									}
								}
							}
						}
					}
				});
	}
	
	// 极光推送
	// 设置别名
	private static final int MSG_SET_ALIAS = 1001;
	// 设置标签
	private static final int MSG_SET_TAGS = 1002;
	
	// 极光推送初始化
	private void initJPush() {
		// Initialises JPush with the application context before any alias is set.
		JPushInterface.init(getApplicationContext());
	}

	// 设置别名 Handler 、JPush字段定义
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_TAGS:
				Log.e(TAG, "Set tags in handler." + msg.obj);
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						(Set<String>) msg.obj, mTagsCallback);
				break;

			case MSG_SET_ALIAS:
				Log.e(TAG, "Set alias in handler." + msg.obj);
				
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}

	};

	// 别名回调
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		// Code 0 is success. Code 6002 is a timeout, and the alias is resent after 60 s (1000 * 60
		// ms) if the network is up. Any other code is only logged.
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				// 延迟 60 秒来调用 Handler 设置别名
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};
	
	
	//标签回调
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		
		// Same retry rule as mAliasCallback, but resending the tag set through MSG_SET_TAGS.
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				// 延迟 60 秒来调用 Handler 设置标签
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_TAGS, tags),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
			
		}
	};	
	

	/**
	 * 是否显示领取礼物
	 */
	private void GetGiftCount2(){
		
		// Asks URL_GETGIFTCOUNT how many gifts the member has and opens DialogActivity when the
		// count is above zero. Flags -4, -2 and -3 are handled as in the other requests.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", ""+CustomApplication.app.userBaseBean.getMemberid());
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GETGIFTCOUNT);
		RequestNet.get(context, AppConstants.URL_GETGIFTCOUNT, map,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,GetGiftCount-result:" + e);
					}

					@Override
					public void onResponse(String s) {
						LogUtils.d(TAG, "-------GetGiftCount:" + s);
						Gson gson = new Gson();
						GetGiftCountBean getGiftCountBean = null;
						try {
							getGiftCountBean = gson.fromJson(s,
									GetGiftCountBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (getGiftCountBean != null) {
							// 判断是否在别处登陆
							if (getGiftCountBean.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class, MainActivity.this);
							} else {
								if (getGiftCountBean.getFlag() == 0) {
	
								} else if(getGiftCountBean.getFlag() == -2){
									showDownWireDialog();
								}else if(getGiftCountBean.getFlag() == -3){
									ShowFengjinDialog();
								}else if(getGiftCountBean.getFlag() == 1){
									int count = getGiftCountBean.getCount();
									String des = getGiftCountBean.getTitle();
									if(count >0) {
										showDialogView(count,des);
									}
								}
							}
						}
					}
				});
	}
	
	/**
	 * mEnable stays "-1" until GetGiftCount stores the server's enabled flag. mDataList holds the
	 * gift list from that reply.
	 */
	private String mEnable="-1";
	private List<GiftModel> mDataList =new ArrayList<GiftModel>();
	private String mGiftId="";
	private int mLevel = -1;
	/**
	 * Allows one retry of a failed GetGiftCount. It is never reset, so after the first retry later
	 * failures are only logged.
	 */
	private int mGiftRequest = 1; //请求次数
	
    public String getmEnable() {
		return mEnable;
	}


	public void setmEnable(String mEnable) {
		this.mEnable = mEnable;
	}


	/**
	 * Runs only with a logged-in user and shows loading while it waits. On flag 1 it stores the
	 * enabled flag and gift list and tells the mine fragment, if created, to update. When enabled
	 * is "1" and the list is not empty, DialogActivity opens with the list size. For example,
	 * three gifts give num 3.
	 */
	private void GetGiftCount(){
		if(CustomApplication.app.userBaseBean != null){
		showLoadingDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("memberid", ""+CustomApplication.app.userBaseBean.getMemberid());
			LogUtils.d("zhaugnpan", "URL:" + AppConstants.URL_GETGIFT);
			RequestNet.get(MainActivity.this, AppConstants.URL_GETGIFT, map,
					new StringCallback() {
	
						@Override
						public void onError(Call call, Exception e) {
							LogUtils.e("zhaugnpan", "获取失败,GetGiftCount-result:" + e);
							dismissLoadingDialog();
							
							//再重新访问一下
							if(mGiftRequest == 1){
								// The call happens before the counter moves from 1 to 2, so the
								// retried request's own failure sees 2 and stops.
								GetGiftCount();
								mGiftRequest ++;
							}
							
						}
	
						@Override
						public void onResponse(String s) {
							dismissLoadingDialog();
							LogUtils.d("zhaugnpan", "-------GetGiftCount:" + s);
							Gson gson = new Gson();
							GiftMoreModel giftMoreModel = null;
							try {
								giftMoreModel = gson.fromJson(s,
										GiftMoreModel.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (giftMoreModel != null) {
								// 判断是否在别处登陆
								if (giftMoreModel.getFlag() == -4) {
									activityStack.backToMain(MainActivity.class, MainActivity.this);
								} else {
									if (giftMoreModel.getFlag() == 0) {
		
									} else if(giftMoreModel.getFlag() == -2){
										showDownWireDialog();
									}else if(giftMoreModel.getFlag() == -3){
										ShowFengjinDialog();
									}else if(giftMoreModel.getFlag() == 1){
												//当前新增礼物
										mEnable = giftMoreModel.getEnabled();    
										mDataList = giftMoreModel.getGifts();
										if(mineFragment!=null)
										mineFragment.isShowZhuanPan();
										
										if(mEnable != null &&mEnable.equals("1")&&mDataList !=null&&mDataList.size()>0){
										
											String desStr = giftMoreModel.getTitle();
											
											//显示弹窗
											showDialogView(mDataList.size(), desStr);
											
										}
									}
								}
							}
						}
					});
		}
	}

	/**
	 * Passes the gift count as "num" and the title as "content". overridePendingTransition must
	 * follow startActivity directly to set that transition.
	 */
	@SuppressLint("NewApi")
	private void showDialogView(int n ,String des) {
		Intent intent = new Intent(MainActivity.this,DialogActivity.class);
		intent.putExtra("num", n);
		intent.putExtra("content", des);
		startActivity(intent);
		// 设置Activity进入和退出的动画
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	 /**
	  * Closes the left drawer on an upward swipe of more than 300 px between press and release.
	  * For example, a press at y=800 released at y=450 gives 350 and closes it. The listener
	  * returns true, so it consumes every touch on that layout.
	  */
	 class MyGestureListener implements OnTouchListener {
		    @Override  
	        public boolean onTouch(View v, MotionEvent event) {  
	       
		    	switch (event.getAction()) { 
	            case MotionEvent.ACTION_DOWN:  
	            	mPosY = event.getY();
					LogUtils.e(TAG,"DOWN-Y:"+mPosY);
	                break;  
	            case MotionEvent.ACTION_UP:  
	            	LogUtils.d(TAG,"UP-Y:"+event.getY());
					LogUtils.e(TAG,"DOWN-Y:"+mPosY);
					LogUtils.d(TAG, "差值:"+(mPosY-event.getY()));
					if(mPosY - event.getY() > 300 && popWindowLeft != null && popWindowLeft.isShowing()){
						popWindowLeft.dismiss();
					}
	                break;  
	            default:
	            	break;
	        	}  
	    	return true;
		    	
		    }
		}

}
