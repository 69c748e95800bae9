/*
 * Runs the app's main screen: five bottom tabs that each lazily place a fragment into their own
 * container, a title bar rewritten per tab, and popup windows for the side panel, menus, login,
 * registration and WeChat sign-in. Login, registration and WeChat sign-in first call getToken
 * whenever AppConstants.NO_LOGIN_TOKEN is empty, and mActionType tells getToken which step to
 * resume once the token arrives. A successful login stores the user bean in CustomApplication.app,
 * caches credentials in preferencesUtil, then runs initUserData before getUserAmount so guid is
 * filled in. Withdrawal passes three chained server checks before TiXianActivity opens.
 */
package com.bririvan.yalebao.newui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.db.DatabaseHelper;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.GetTopMessageBean;
import com.bririvan.yalebao.model.IsBoundPhoneBean;
import com.bririvan.yalebao.model.IsSetBankCardBean;
import com.bririvan.yalebao.model.IsSetBankCardModel;
import com.bririvan.yalebao.model.IsSetPayPasswordBean;
import com.bririvan.yalebao.model.MessageTitleBean;
import com.bririvan.yalebao.model.TokenModel;
import com.bririvan.yalebao.model.UpdateBean;
import com.bririvan.yalebao.model.UserBean;
import com.bririvan.yalebao.otherlogin.LoginApi;
import com.bririvan.yalebao.otherlogin.OnLoginListener;
import com.bririvan.yalebao.otherlogin.Tool;
import com.bririvan.yalebao.otherlogin.UserInfo;
import com.bririvan.yalebao.tabChongZhi.ChongzhiActivity;
import com.bririvan.yalebao.tabIndex.CustomServiceActivity;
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
import com.bririvan.yalebao.tools.FileTools;
import com.bririvan.yalebao.tools.NoDoubleClickUtils;
import com.bririvan.yalebao.tools.SystemHelper;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.tools.Utility;
import com.bririvan.yalebao.weight.CustomDialog;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyUpdateDialog;
import com.bririvan.yalebao.weight.RoundImageView;
import com.bririvan.yalebao.weight.SystemnotificationDialog;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("deprecation")
public class NewMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag passed to the LogUtils calls in this class, so filtering on it collects the login,
     * update and message traces.
     */
    private String TAG = "==MainActivity==";
    // 四个Fragment页面
    NewIndexFragment indexFragment = null;
    NewuiMineFragment mineFragment = null;
    /**
     * Holds the fragment for the second tab (index 1, container2). Like the other three fragment
     * fields it stays null until its tab is first tapped; the null check in onClick is what keeps
     * a second instance from being added to the container on later taps.
     */
    NewZhaopinFragment chongZhiFragment = null;
    NewDongTaiFragment dongtaiFragment = null;

    /**
     * Row layouts of the five bottom tabs, index-aligned with containers, mBtnList and mTvList.
     * Being static, the array is shared by every instance of the activity and overwritten by each
     * init call; performClickBtn drives tab switches through it.
     */
    public static LinearLayout[] mLinList;
    private ImageButton button1, button2;
    private FrameLayout[] containers;
    private Button[] mBtnList;
    private TextView[] mTvList;
    private int[] containerIds, bottomLinIds, bottomBtnIds, bottomTvIds;
    /**
     * Index of the shown tab, -1 until init performs the first click. onClick sets it to 0–4,
     * setButtonColor uses it to choose the visible container, dispatchKeyEvent returns to tab 0
     * when it is non-zero, and the title-bar right icon acts only when it is 0.
     */
    public static int selectIndex = -1;
    private WindowManager windowManager;
    private ImageView img;

    // 登陆
    public Button home_rb_nav02;
    public ImageView iv_msg_number;
    /**
     * Set to the latest instance in init; being static, it keeps pointing at that instance until
     * another init replaces it.
     */
    public static NewMainActivity mainActivity;
    public static int loading_process;

    /**
     * Screen width in pixels, read from CustomApplication's displayMetrics during init.
     */
    private int screenWidth;
    private AlertDialog mModifyDialog;

    /**
     * Account id copied from the user bean by initUserData. It starts empty, so getUserAmount and
     * getTopMessage send an empty guid if they run before a login has filled the bean.
     */
    private String guid = "";
    private String userNickName, geQian, imgPartUrl;
    public Context context;

    /**
     * Root view inflated in onCreate; the login, register and old-user popups pass it to
     * showAtLocation as their parent.
     */
    View contentView;
    private View viewLeft;
    /**
     * Shared message dialog used by the uninstall, download, withdrawal and registration flows.
     * Each flow sets the message and replaces btn_confirm's listener right before showing it, so
     * only the listener set last is active.
     */
    private MyDialog1 myDialog1;
    /**
     * Retry dialog, created anew by the handler each time the server connection check fails.
     */
    private MyDialog1 myDialog12;
    /**
     * Popup windows for the side panel, right menu, login, old-user binding and registration. The
     * login, register and old-user ones are created once and reused, while popWindowLeft and
     * popupWindowRight are rebuilt on every show.
     */
    public PopupWindow popWindowLeft, popupWindowRight, window_login, old_userpop, window_register, window_register_new;

    // 拍照，调用系统功能
    private String camera_fileName;
    /**
     * URI the crop screen writes its output to; startPhotoZoom and the crop branch of
     * onActivityResult both build it from imgName.
     */
    Uri uritempFile;
    InputMethodManager imm;

    // 左菜单
    private TextView tv_user_amount;
    // 右菜单
    View viewRight;
    /**
     * Content views inflated once in init and wrapped by the login, register and old-user popups,
     * so their EditTexts keep their text between showings until code clears it.
     */
    View viewLogin, viewRegister, olduserpop;
    /**
     * Login inputs, filled from cached credentials each time showLoginPopwindow runs; textWatcher
     * clears the password whenever the username becomes empty.
     */
    public EditText edit_login_username, edit_login_psw;
    private EditText edit_register_username, edit_register_psw, edit_register_rppsw, edit_register_nickname,
            edit_register_introduce;
    /**
     * Scroll container of the registration form; goRegister scrolls it to the top when the
     * username is missing so the hint is visible.
     */
    private ScrollView scroll_register;
    private ScrollView scroll_register_new;
    private TextView tv_go_register, tv_forget_pwd, tv_lianxi_kefu, tv_xieyi;
    /**
     * img_login submits the login form; img_old_user and img_new_user belong to the new-or-old
     * chooser and are bound when that chooser is first built.
     */
    private ImageView img_login, img_old_user, img_new_user;
    private ImageView img_register;
    /**
     * WeChat and QQ sign-in buttons on the login popup; the WeChat one is disabled once a sign-in
     * returns from ShareSDK and re-enabled when wxLogin gets a reply or the login popup is shown
     * again.
     */
    private ImageView qq_login_view, wx_login_view;
    // 弹出box中的跳转接收参数
    private String paypass;
    /**
     * Hint labels under the registration inputs; the focus listeners and goRegister write
     * validation messages into them, and the register popup's dismiss listener empties them.
     */
    private TextView tv_user_name_tishi, tv_user_psw_tishi, tv_user_con_psw_tishi, tv_user_nick_name_tishi;
    /**
     * Agreement checkbox; reset to unchecked on every register popup show, and goRegister refuses
     * to submit while it is unchecked.
     */
    private CheckBox ck_xieyi;
    /**
     * Old-user binding inputs, emptied on each show of the old-user popup and again after a
     * successful bind.
     */
    private EditText edit_bound_username, edit_bound_psw;
    private ImageView img_bound_sure, img_bound_close;

    /**
     * File name of the latest crop output, for example 123456.jpg built from the current time;
     * saved in onSaveInstanceState so the crop result can still be found after recreation.
     */
    String imgName;
    /**
     * Becomes true in onRestoreInstanceState whenever the saved key exists; onCreate only logs it.
     */
    Boolean isBundleSaved = false;
    private ImageView iv_title_right;
    /**
     * Update progress dialog, kept in a field so doCheckUpdateDone can avoid opening a second one
     * while one is showing and the download callbacks can update or dismiss it.
     */
    MyUpdateDialog myUpdateDialog;

    /**
     * Offers to remove the given package when checkApplication finds it installed: myDialog1 shows
     * a prompt and its confirm button launches the system uninstall screen through ACTION_DELETE
     * with a package: URI. It runs from onResume, so the prompt comes back on every resume while
     * the package stays installed. myDialog1 must already exist, which init guarantees before the
     * first onResume.
     */
    private void Uninstall(String PackageName) {
        if (checkApplication(PackageName)) {// 判断应用是否已安装
            myDialog1.setMessage("系统将为您卸载老版本");
            myDialog1.show();
            // The listener is attached here because myDialog1 is shared; setting it replaces
            // whatever action an earlier flow attached.
            myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Acts only while the dialog is still showing, so a tap arriving after
                    // dismissal does not launch the uninstaller.
                    if (myDialog1 != null && myDialog1.isShowing()) {
                        myDialog1.dismiss();
                        // 通过程序的包名创建URI
                        Uri packageURI = Uri.parse("package:" + PackageName);
                        // 创建Intent意图
                        Intent intent = new Intent(Intent.ACTION_DELETE);
                        intent.setData(packageURI);
                        // 执行卸载程序
                        startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Reports whether PackageManager knows the package: a successful getApplicationInfo means
     * true, NameNotFoundException means false, and a null or empty name returns false without
     * asking.
     */
    public boolean checkApplication(String PackageName) {
        boolean isExist = false;
        if (PackageName == null || "".equals(PackageName)) {
            return false;
        }
        try {
            // getPackageManager获得PackageManager对象
            // PackageManager中保存所有安装包的信息
            getPackageManager().getApplicationInfo(PackageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            isExist = true;
        } catch (PackageManager.NameNotFoundException e) {
            isExist = false;
        }
        return isExist;
    }

    /**
     * Runs the first-launch steps once per installation. The flag lives in the share19 preferences
     * and defaults to true, so a fresh install takes the first branch, writes false, shows the
     * guide overlay and clears the stored notice markers; every later launch only logs.
     */
    public void isFirst() {
        SharedPreferences preferences = getSharedPreferences("share19",
                MODE_PRIVATE);
        boolean isFirstRun = preferences.getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = preferences.edit();
        if (isFirstRun) {
            LogUtils.d(TAG, "第一次运行");
            editor.putBoolean("isFirstRun", false);
            // commit writes synchronously before the overlay is shown, so even if the process dies
            // right after, the next launch reads false and skips the guide.
            editor.commit();
            showtishi();
            deleteolddate();
        } else {
            LogUtils.d(TAG, "不是第一次运行");
        }
    }

    /**
     * 删除旧的公告信息，未读状态
     */
    public void deleteolddate() {
        // Empties gonggao in the date preferences and weidugonggao in the dicos preferences.
        // getHasNoRead compares these two strings to decide the third tab's icon, and while
        // gonggao is empty that icon branch is not taken.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "date", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("gonggao", "");
        edit.commit();
        // 个人信息未读状态
        SharedPreferences sharedPreferences2 = context.getSharedPreferences(
                "dicos", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit2 = sharedPreferences2.edit();
        edit2.putString("weidugonggao", "");
        edit2.commit();

    }

    /**
     * 第一次启动弹出一次引导界面
     */
    public void showtishi() {
        // Places a full-screen guide image directly on the window manager, above the activity's
        // own views; the image removes itself when tapped.
        windowManager = getWindowManager();
        img = new ImageView(this);
        ViewGroup.LayoutParams imglayout = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        img.setLayoutParams(imglayout);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageResource(R.drawable.img_sy_kfts);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = 99;
        params.format = 1;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // Width and height come from Utility's screen-size helpers and the gravity pins the view
        // to the top-left corner, so the overlay covers the whole screen.
        params.width = Utility.getScreenWidth(this);
        params.height = Utility.getScreenWidthHeight(this);
        windowManager.addView(img, params);
        // Removal goes through the same windowManager and img fields that were used to add the
        // view.
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                windowManager.removeView(img);

            }
        });

    }

    /**
     * 显示掉线提示
     */
    public void showOffLineDialog() {
        // Public entry point that forwards to the inherited showDownWireDialog.
        showDownWireDialog();
    }

    /**
     * Public entry point that forwards to the inherited ShowFengjinDialog, the same dialog that
     * server flag -3 leads to elsewhere in this class.
     */
    public void showFengjinDialog() {
        ShowFengjinDialog();
    }

    /**
     * 弹出登录
     */
    public void showLoginPop() {
        // Clears the app-wide login flag before showing the popup, so the title-bar and resume
        // logic treat the user as signed out from here on.
        CustomApplication.app.isLogin = false;
        showLoginPopwindow();

    }

    /**
     * 自动登陆
     */
    public void autoLogin() {
        // Retries a password login with the cached username and password, only while not logged
        // in. An empty or missing cached value stops it before any request. The reply is handled
        // like goLogin's, except that a failing flag only shows a toast and no popup is involved.
        if (!CustomApplication.app.isLogin) {
            String userName = CustomApplication.app.preferencesUtil
                    .getValue(AppConstants.LOGIN_USERNAME, "");
            String userPsw = CustomApplication.app.preferencesUtil
                    .getValue(AppConstants.LOGIN_PWD, "");
            if (userName == null || "".equals(userName)) {
                LogUtils.e(TAG, "userName should be valued!");
                return;
            }

            if (userPsw == null || "".equals(userPsw)) {
                LogUtils.e(TAG, "userPsw should be valued!");
                return;
            }

            // Same request fields as goLogin; the "" + prefix turns a null IMEI or NetIP into the
            // text null rather than a missing value.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_name", "" + userName);
            map.put("password", "" + userPsw);
            map.put("client_type", "1");
            map.put("client_Id", "" + CustomApplication.app.IMEI);// APP识别码
            map.put("Client_Ip", "" + CustomApplication.app.NetIP);// 客户端IP

            LogUtils.d(TAG, "userName:" + userName);
            RequestNet.post(context, AppConstants.URL_LOGIN, map, new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    // 获取失败
                    LogUtils.e(TAG, "获取失败,login-result:" + e);
                }

                @Override
                public void onResponse(String s) {
                    LogUtils.i(TAG, s);
                    // An empty body skips parsing, so nothing changes and no message appears.
                    if (!s.isEmpty()) {
                        Gson gson = new Gson();
                        UserBean userBean = null;
                        try {// 可能抛空指针
                            // Parsing errors are swallowed and leave userBean null, which then
                            // counts as a failed automatic login.
                            userBean = gson.fromJson(s, UserBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (userBean == null) {
                            // 解析为空，登陆失败
                            LogUtils.d(TAG, "自动登陆失败");
                        } else {
                            if (userBean != null) {// 获取成功了
                                // Flag -4 sends the stack back to this activity through
                                // activityStack.backToMain; every request handler in this class
                                // treats -4 that way.
                                if (userBean.getFlag() == -4) {
                                    activityStack.backToMain(NewMainActivity.class,
                                            NewMainActivity.this);
                                } else {
                                    // The result is stored before the flag is checked, so after a
                                    // failing reply userBaseBean holds whatever result field that
                                    // reply carried.
                                    CustomApplication.app.userBaseBean = userBean.getResult();
                                    if (userBean.getFlag() != 1) {
                                        CustomApplication.app.isLogin = false;
                                        UiUtil.showToast(getApplicationContext(), "" + userBean.getMsg());
                                    } else {
                                        if (CustomApplication.app.userBaseBean != null) {
                                            LogUtils.d(TAG, "自动登陆成功");
                                            // On success the login flag, the dynamics tab refresh,
                                            // the cached token and the user fields are updated in
                                            // that order; initUserData runs before getUserAmount
                                            // because the balance request sends the guid it
                                            // copies.
                                            CustomApplication.app.isLogin = true;
                                            // 动态更新
                                            if (dongtaiFragment != null && CustomApplication.app.isLogin) {
                                                dongtaiFragment.getDataFromServer();
                                            }
                                            CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_TOKEN, CustomApplication.app.userBaseBean.getAccessToken());
                                            // 初始化用户信息
                                            initUserData();
                                            getUserAmount(tv_user_amount);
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

    /**
     * Builds the screen and starts the login state check. The content view is set before init
     * because init looks up the tab views with findViewById, and context is assigned first because
     * init and isFirst use it. With no anonymous token yet, getToken runs with mActionType still
     * at its default "1", so a successful token reply continues into chekcLogin; otherwise
     * chekcLogin runs directly. The network receiver registered last is unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = NewMainActivity.this;

        contentView = LayoutInflater.from(context).inflate(R.layout.newui_activity_main_tab, null);
        setContentView(contentView);

        init();
        initOtherLogin();

        // Third tab's icon button; getHasNoRead swaps its background when no unread notices
        // remain.
        home_rb_nav02 = (Button) contentView.findViewById(R.id.home_rb_nav02);// 企业动态底部图标
        isFirst();

        if (AppConstants.NO_LOGIN_TOKEN.equals("")) {// 没有token就去获取
            getToken();
        } else {
            // 检查登录状态
            chekcLogin();
        }

        Log.d(TAG, "isBundleSaved:" + isBundleSaved);

        registerNetReceiver();// 注册网络监听广播

    }

    /**
     * 检查登录
     */
    private void chekcLogin() {
        // Resumes the last saved login type, defaulting to "1". Type 1 retries the password login;
        // type 2 rebuilds the WeChat identity from the WX_ preferences and replays wxLogin with
        // isWxDefaultLogin set, so a flag-0 reply does not open the new-or-old chooser; type 0
        // does nothing.
        String type = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_TYPE, "1");

        if (type.equals("1")) {// 普通登陆
            // With mActionType at "1", a later getToken failure stays silent, since its "1"
            // branches show no toast.
            mActionType = "1";
            autoLogin();
        } else if (type.equals("2")) {// 微信登陆
            mActionType = "1";
            isWxDefaultLogin = true;
            HashMap<String, Object> map = new HashMap<String, Object>();
            String nameStr = CustomApplication.app.preferencesUtil.getValue(AppConstants.WX_NAME, "");
            String openidStr = CustomApplication.app.preferencesUtil.getValue(AppConstants.WX_OPID, "");
            String headimgurlStr = CustomApplication.app.preferencesUtil.getValue(AppConstants.WX_HEAD_IMG, "");
            map.put("nickname", nameStr);
            map.put("openid", "" + openidStr);
            map.put("headimgurl", "" + headimgurlStr);
            wxLogin(map);
        } else if (type.equals("0")) {// QQ登陆

        }
    }

    @Override
    protected void onResume() {
        // Every resume checks for an update and, when logged in, refreshes the cached user fields,
        // balance, unread dot and top system message. The old-package uninstall prompt runs
        // whether or not the user is logged in.
        super.onResume();

        httpupdate();// 检查一次版本更新包
        if (CustomApplication.app.isLogin) {// 登陆了
            initUserData();// 初始化用户信息
            getUserAmount(tv_user_amount);
            getHasNoRead(iv_msg_number);
            getTopMessage();//系统消息获取
        } else {
            LogUtils.e(TAG, "未登录");
        }

        // Package name checked by Uninstall; nothing happens when it is not installed.
        String PackageName = "com.bririvan.pcdd";// 老版本信息
        Uninstall(PackageName);

    }

    /**
     * Copies nickname, signature, avatar path and guid from the app's user bean into fields used
     * by showPopwindow, getUserAmount and getTopMessage. When the bean is null the fields keep
     * their previous values.
     */
    private void initUserData() {
        if (null != CustomApplication.app.userBaseBean) {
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

    /**
     * 检查一次版本更新包
     */
    public void httpupdate() {
        // Fetches the server's version record and, when its Android version is a plain number,
        // hands it to doCheckUpdateDone. apk_url is updated from the same reply before the check,
        // so downloadApk uses the most recently fetched address. It runs on every resume, on each
        // connectivity change that finds a connection, and from the reconnect handler.
        HashMap<String, String> map = new HashMap<String, String>();
        RequestNet.get(context, AppConstants.URL_GET_GETAPPVERISON, map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,获取服务器版本号:" + e);
            }

            @Override
            public void onResponse(String s) {
                LogUtils.e("---", "~~~~~~~~~~~~" + s);
                Gson gson = new Gson();
                UpdateBean updateBean = null;
                try {
                    updateBean = gson.fromJson(s, UpdateBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (updateBean != null) {
                    // Unlike the other replies in this class, this flag is a string, so it is
                    // compared with equals rather than ==.
                    if (updateBean.getFlag().equals("-4")) {// 登陆冲突
                        activityStack.backToMain(NewMainActivity.class,
                                NewMainActivity.this);
                    } else {// 正常返回
                        Float serverAppVersion;
                        String versionName_ = updateBean.getAndroid_version();
                        apk_url = updateBean.getAndroid_url();
                        try {
                            // The pattern accepts digits with at most one fractional part: 1.2 and
                            // 12 pass, 1.2.3 and v1.2 do not, and a value that fails skips the
                            // update check silently.
                            if (!TextUtils.isEmpty(versionName_)
                                    && versionName_.matches("^\\d+(\\.\\d+)?$")) {// 数字或带一位小数点的数字
                                serverAppVersion = Float
                                        .parseFloat(versionName_);
                                // 与应用现版本号比较
                                doCheckUpdateDone(serverAppVersion);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns versionName, not the integer versionCode, or an empty string if the package lookup
     * fails; doCheckUpdateDone parses the result as a float.
     */
    public static String getAppVersionCode(Context ctx) {
        String appVersion = "";
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);// 获取包的版本
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Shows the update dialog when the installed versionName parses lower than the server version.
     * Both are compared as floats, so 1.10 reads as 1.1 and counts as older than 1.9; an installed
     * name that does not parse, such as 1.2.3 or an empty string, throws NumberFormatException and
     * no dialog appears. A dialog is created only if none is showing, which keeps repeated checks
     * from resume and the network receiver from stacking dialogs.
     */
    private void doCheckUpdateDone(Float serverAppVersion) {
        // 获取应用现版本号
        Float appversion;
        try {
            appversion = Float.parseFloat(getAppVersionCode(getApplicationContext()));
            if ((appversion < serverAppVersion)) {
                // 弹出自定义进度框对话框
                if (myUpdateDialog == null || !myUpdateDialog.isShowing()) {
                    myUpdateDialog = new MyUpdateDialog(context);
                    myUpdateDialog.show();
                    myUpdateDialog
                            .setConfirmButtonOnClickListener(new View.OnClickListener() {

                                // The dialog stays open after confirm so inProgress can show the
                                // download percentage in it.
                                @Override
                                public void onClick(View arg0) {
                                    // 下载服务器最新版本
                                    downloadApk();
                                }
                            });
                    LogUtils.e(TAG, "现版本:" + appversion);
                    LogUtils.e(TAG, "服务器:" + serverAppVersion);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    String apk_url;

    /**
     * 下载更新APP
     */
    @SuppressWarnings("deprecation")
    private void downloadApk() {
        // Downloads apk_url to a fixed file name inside the download cache directory, overwriting
        // any earlier download. mkdir creates only the last directory level, so the parent of
        // CACHE_DIR_DOWNLOAD must already exist. On completion the file is installed only when its
        // signatures match the running app; a mismatch deletes it and reports failure.
        final String destFileDir =
                DatabaseHelper.CACHE_DIR_DOWNLOAD;
        final File fileDestFileDir = new File(destFileDir);
        if (!fileDestFileDir.exists()) {// 文件不存在，创建
            fileDestFileDir.mkdir();
        }
        String destFileName = "yalebao.apk";

        // Same directory and name as the FileCallBack target, so this File points at the
        // downloaded archive the install intent opens.
        final File file = new File(destFileDir, destFileName);
        LogUtils.e(TAG, "apk_url:" + apk_url);
        RequestNet.downLoadFile(context, apk_url, new FileCallBack(destFileDir,
                destFileName) {

            @Override
            public void onResponse(File arg0) {
                // The progress dialog closes first; if the file turns out not to exist, no further
                // message is shown.
                myUpdateDialog.dismiss();
                boolean isExists = arg0.exists();
                LogUtils.e(TAG, "isExists:" + isExists);
                // Signature check first: an existing file from a different signer is deleted
                // before the failure message, so it is not left for a later install.
                if (isExists && !hasSameSigner(arg0)) {
                    arg0.delete();
                    myDialog1.setMessage("下载失败");
                    myDialog1.show();
                    myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog1.dismiss();
                        }
                    });
                } else if (isExists) {
                    Intent intent = new Intent();
                    // NEW_TASK plus ACTION_VIEW with the package-archive MIME type hands the file
                    // to the system installer.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Call arg0, Exception e) {
                // Download errors show a non-cancelable failure message whose confirm button
                // finishes this activity through CustomApplication; the progress dialog is left as
                // it was.
                myDialog1.show();
                myDialog1.setMessage("下载失败");
                myDialog1.setCancelable(false);
                myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 退出app
                        CustomApplication.app.finishActivity(NewMainActivity.this);
                    }
                });
            }

            @Override
            public void inProgress(final float progress) {
                LogUtils.d(TAG, "progress:" + 100 * progress);
                // progress arrives as a fraction; values outside 0 to 1 are ignored, and the rest
                // are posted to the UI thread as whole percentages, for example 0.374 becomes 37
                // after truncation.
                if (progress <= 1.0f && progress >= 0f) {
                    NewMainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myUpdateDialog.progress((int) (100 * progress));
                        }
                    });
                }

            }
        });
    }

    /**
     * 安装包与当前应用签名一致
     */
    private boolean hasSameSigner(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return ownInfo.signatures != null && Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Wires the tab bar and pre-inflates the popup content views. containerIds, bottomLinIds,
     * bottomBtnIds and bottomTvIds each hold five entries and are index-aligned, so position i in
     * every array belongs to the same tab. performClickBtn(0) selects the first tab before
     * myDialog1 and the popup views are created.
     */
    public void init() {
        mainActivity = this;
        // 获取屏幕宽度
        screenWidth = CustomApplication.app.displayMetrics.widthPixels;
        // 初始化容器
        containerIds = new int[]{R.id.container1, R.id.container2,
                R.id.container3, R.id.container4, R.id.container5};
        containers = new FrameLayout[containerIds.length];
        for (int i = 0; i < containerIds.length; i++) {
            containers[i] = (FrameLayout) findViewById(containerIds[i]);
        }
        // 初始化底部
        bottomLinIds = new int[]{R.id.lin_0, R.id.lin_1, R.id.lin_2,
                R.id.lin_3, R.id.lin_4};
        bottomBtnIds = new int[]{R.id.home_rb_nav00, R.id.home_rb_nav01,
                R.id.home_rb_nav02, R.id.home_rb_nav03, R.id.home_rb_nav04};

        bottomTvIds = new int[]{R.id.home_tv_nav00, R.id.home_tv_nav01,
                R.id.home_tv_nav02, R.id.home_tv_nav03, R.id.home_tv_nav04};

        mLinList = new LinearLayout[bottomLinIds.length];
        mBtnList = new Button[bottomBtnIds.length];
        mTvList = new TextView[bottomTvIds.length];
        for (int i = 0; i < bottomLinIds.length; i++) {
            mLinList[i] = (LinearLayout) findViewById(bottomLinIds[i]);
            // Only the row layouts get the click listener; the activity itself handles the tap in
            // onClick.
            mLinList[i].setOnClickListener(this);
        }
        for (int i = 0; i < bottomBtnIds.length; i++) {
            mBtnList[i] = (Button) findViewById(bottomBtnIds[i]);
            // Buttons and labels are made non-clickable so a tap on them falls through to the
            // parent row, which owns the listener.
            mBtnList[i].setClickable(false);
        }

        for (int i = 0; i < bottomTvIds.length; i++) {
            mTvList[i] = (TextView) findViewById(bottomTvIds[i]);
            mTvList[i].setClickable(false);
        }

        performClickBtn(0);

        // Created once and shared by every flow in this class that needs a simple confirm message.
        myDialog1 = new MyDialog1(context);

        // 左侧主窗口
        viewLeft = LayoutInflater.from(context).inflate(R.layout.main_popwxindow, null);

        // The balance label and unread dot live inside the side panel's view, so getUserAmount and
        // getHasNoRead update them even while the panel is hidden.
        tv_user_amount = (TextView) viewLeft.findViewById(R.id.tv_user_amount);
        iv_msg_number = (ImageView) viewLeft.findViewById(R.id.iv_msg_number);

        // Content of the title-bar drop-down menu, inflated once and wrapped by a new PopupWindow
        // in each showPopupWindowMenu call.
        viewRight = LayoutInflater.from(this).inflate(R.layout.layout_title_menu2, null);
        // 登录和注册
        viewLogin = LayoutInflater.from(context).inflate(R.layout.layout_pop_login, null);
        olduserpop = LayoutInflater.from(context).inflate(R.layout.layout_pop_old_user_login, null);

        tv_go_register = (TextView) viewLogin.findViewById(R.id.tv_go_register);
        // Switching to registration closes the login popup inside showRegisterPopwindow before the
        // register popup appears.
        tv_go_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 去注册界面
                showRegisterPopwindow();
            }
        });

        tv_forget_pwd = (TextView) viewLogin.findViewById(R.id.tv_forget_pwd);
        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 忘了密码
                startActivity(new Intent(NewMainActivity.this, ForgetLoginPwdActivity.class));

            }
        });

        img_login = (ImageView) viewLogin.findViewById(R.id.img_login);
        wx_login_view = (ImageView) viewLogin.findViewById(R.id.wx_login_view);
        qq_login_view = (ImageView) viewLogin.findViewById(R.id.qq_login_view);
        edit_login_username = (EditText) viewLogin.findViewById(R.id.edit_login_username);
        // textWatcher empties the password field whenever the username becomes empty.
        edit_login_username.addTextChangedListener(textWatcher);// 账号文本监听
        edit_login_psw = (EditText) viewLogin.findViewById(R.id.edit_login_psw);

        // Registration content is inflated here so img_register exists before getToken's failure
        // paths call setRegisterBtnIsEnable.
        viewRegister = LayoutInflater.from(context).inflate(R.layout.layout_pop_register, null);
        img_register = (ImageView) viewRegister.findViewById(R.id.img_register);
    }

    /**
     * 设置标题
     *
     * @param textLeft
     * @param imgLeft
     * @param imgLeftDrawable
     * @param title
     * @param textRight
     * @param imgRight
     * @param isShow
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable, int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
        // The visibility arguments take View constants such as GONE directly. A drawable id of 0
        // clears the background or image, so callers pass 0 when no drawable is wanted; isShow
        // false hides the whole bar, which the fourth tab uses. Both side icons and the right text
        // get onClickListener, which picks the action by view id.
        View view_title = this.findViewById(R.id.view_title);
        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }
        // 标题
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setBackgroundResource(imgTitleDrawable);
        btn_title.setText(title);
        // 左侧
        TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(textLeft);
        ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(imgLeft);
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);
        // 右侧
        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(textRight);
        tv_title_right.setOnClickListener(onClickListener);
        // Kept in a field because onClickListener and showPopupWindowMenu swap this icon's image
        // while the menu is open.
        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(imgRightDrawable);
    }

    /**
     * Replaces whatever is in the container with the fragment and records the transaction on the
     * back stack under the fragment's simple class name; commit schedules the change rather than
     * applying it immediately.
     */
    @Override
    public void navigateToNoAnimWithId(Fragment fragment, int id) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.replace(id, fragment);
        ft.addToBackStack(fragment.getClass().getSimpleName());

        ft.commit();
    }

    /**
     * 顶部栏监听事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Title-bar actions by view id: the left icon opens the login popup or, when logged
            // in, the side panel; the right text opens customer service unless NoDoubleClickUtils
            // flags a rapid repeat; the right icon acts only on tab 0.
            switch (arg0.getId()) {
                case R.id.iv_title_left:
                    // 点击左边图标
                    if (!CustomApplication.app.isLogin) {// 如果没有登录
                        showLoginPop();
                    } else {
                        showPopwindow();
                    }
                    break;
                case R.id.tv_title_right:
                    if (!NoDoubleClickUtils.isDoubleClick()) {// 快速点击处理
                        startActivity(new Intent(NewMainActivity.this, CustomServiceActivity.class));
                    }
                    break;
                case R.id.iv_title_right:
                    switch (selectIndex) {
                        case 0:// 首页：弹出右侧菜单
                            if (!CustomApplication.app.isLogin) {// 如果没有登录
                                showLoginPop();
                                return;
                            } else {
                                showPopupWindowMenu();
                                // The icon switches to its pressed image while the menu is open;
                                // the menu's dismiss listener puts img_add back.
                                iv_title_right
                                        .setImageResource(R.drawable.img_add_an);
                            }

                            break;
                    }
                    break;

            }
        }
    };

    /**
     * 底部栏监听事件处理
     */
    @Override
    public void onClick(View v) {
        // Each tab case sets selectIndex, creates its fragment on first use and rewrites the title
        // bar; setButtonColor then shows the matching container. Because setButtonColor makes the
        // selected row non-clickable, tapping the current tab again does nothing, while
        // performClickBtn still reaches here. The fifth tab only sets index 4, which shows
        // container5 without placing a fragment.
        switch (v.getId()) {
            case R.id.lin_0:// 首页
                if (CustomApplication.app.isLogin) {
                    // The top system message is fetched only for logged-in users, since
                    // getTopMessage sends their guid.
                    getTopMessage();
                }
                selectIndex = 0;

                getHasNoRead(iv_msg_number);
                // 初始化IndexFragment
                if (indexFragment == null) {
                    indexFragment = new NewIndexFragment();
                    navigateToNoAnimWithId(indexFragment, R.id.container1);
                }
                // Every side view is passed GONE, so only the title text shows; the drawables are
                // still applied to the hidden icons.
                setTitle(View.GONE, View.GONE, R.drawable.img_zuohua, "幸运28",
                        0, View.GONE, View.GONE, R.drawable.img_add, true);

                break;
            case R.id.lin_1:// 招聘
                getHasNoRead(iv_msg_number);

                selectIndex = 1;

                // 初始化招聘Fragment
                if (chongZhiFragment == null) {
                    chongZhiFragment = new NewZhaopinFragment();
                    navigateToNoAnimWithId(chongZhiFragment, R.id.container2);
                }
                setTitle(View.GONE, View.GONE, 0, "招聘", 0, View.GONE,
                        View.GONE, 0, true);
                break;
            case R.id.lin_2:// 动态

                getHasNoRead(iv_msg_number);
                selectIndex = 2;

                // 初始化动态Fragment
                if (dongtaiFragment == null) {
                    dongtaiFragment = new NewDongTaiFragment<>();
                    navigateToNoAnimWithId(dongtaiFragment, R.id.container3);
                }
                setTitle(View.GONE, View.GONE, 0, "动态", 0, View.GONE,
                        View.GONE, 0, true);
                break;
            case R.id.lin_3:// 我的
                getHasNoRead(iv_msg_number);

                selectIndex = 3;

                // 初始化我的Fragment
                if (mineFragment == null) {
                    mineFragment = new NewuiMineFragment();
                    navigateToNoAnimWithId(mineFragment, R.id.container4);
                }
                // isShow false hides the whole title bar on the fourth tab.
                setTitle(View.GONE, View.GONE, 0, "我的", 0, View.GONE,
                        View.GONE, 0, false);
                break;
            case R.id.lin_4:// 屏蔽按钮
                selectIndex = 4;

                break;
            default:
                break;
        }
        setButtonColor(selectIndex);
    }

    /**
     * Applies the selection to every array: only container index is visible, only tab index is
     * marked selected, and only tab index is non-clickable. With index -1 every container is
     * hidden and every tab stays clickable.
     */
    private void setButtonColor(int index) {
        for (int i = 0; i < containerIds.length; i++) {
            if (index == i) {
                containers[i].setVisibility(View.VISIBLE);
            } else {
                containers[i].setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < bottomBtnIds.length; i++) {
            if (index == i) {
                mLinList[i].setSelected(true);
                mBtnList[i].setSelected(true);
                mTvList[i].setSelected(true);
            } else {
                mLinList[i].setSelected(false);
                mBtnList[i].setSelected(false);
                mTvList[i].setSelected(false);
            }
        }
        for (int i = 0; i < mLinList.length; i++) {
            if (index == i) {
                mLinList[i].setClickable(false);
            } else {
                mLinList[i].setClickable(true);
            }
        }
    }

    /**
     * performClick calls the row's listener directly, so this runs onClick for tab i even when
     * that row is non-clickable; i must be 0 to 4.
     */
    public void performClickBtn(int i) {
        mLinList[i].performClick();
    }

    /**
     * 监听back键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 退出主界面
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // Only the first back key-down is handled here. Away from the home tab it switches to
            // tab 0; on the home tab two presses within 2000 ms exit. Example: a press while
            // mExitTime is 0 is far past 2000 ms, so it only toasts and stores the time; a second
            // press 1500 ms later finishes every activity, kills the process and exits. Returning
            // true consumes the key so the default back handling never sees it.
            if (selectIndex != 0) {// 不是在首页
                performClickBtn(0);
            } else {// 首页
                if ((System.currentTimeMillis() - mExitTime) > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
                    UiUtil.showToast(context, "再按一次退出");
                    mExitTime = System.currentTimeMillis();// 更新mExitTime
                } else {
                    CustomApplication.app.finishAllActivity();
                    this.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Starts at 0, so the first back press on the home tab always shows the toast instead of
     * exiting.
     */
    long mExitTime = 0;
    /**
     * Labels cycled by the side panel's arrows; within this class featherIndex is read only to
     * pick which label to display.
     */
    String[] featherStr = new String[]{"正常模式", "白天模式", "夜晚模式"};
    /**
     * 0：APP自适应（正常） 1：浅色 2：深色
     **/
    int featherIndex = 0;

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void showPopwindow() {
        // Refreshes the user fields first so the nickname and avatar set below reflect the current
        // bean, then builds a new PopupWindow around the reused viewLeft and shows it at the top
        // of the window holding the title icon.
        if (CustomApplication.app.isLogin) {
            initUserData();// 初始化用户信息
            getUserAmount(tv_user_amount);
        }

        getHasNoRead(iv_msg_number);

        button1 = (ImageButton) viewLeft.findViewById(R.id.button1);
        button2 = (ImageButton) viewLeft.findViewById(R.id.button2);
        // Looked up again from the same viewLeft, so these refer to the same views init found.
        tv_user_amount = (TextView) viewLeft.findViewById(R.id.tv_user_amount);
        iv_msg_number = (ImageView) viewLeft.findViewById(R.id.iv_msg_number);
        RoundImageView img_photo = (RoundImageView) viewLeft.findViewById(R.id.img_photo);

        // 设置关联数据
        TextView text_user_name = (TextView) viewLeft.findViewById(R.id.text_user_name);//用户名
        if (userNickName != null) {
            text_user_name.setText(userNickName);
        } else {
            text_user_name.setText("");
        }

        // 头像
        if ((imgPartUrl != null) && (!("".equals(imgPartUrl)))) {
            // The avatar URL is BASE_URL_IMG plus the stored partial path; a null or empty path
            // shows the default avatar instead.
            String imgFullRul = AppConstants.BASE_URL_IMG + imgPartUrl;

            UiUtil.loadRoundImage(imgFullRul, context, img_photo);
        } else {
            img_photo.setImageResource(R.drawable.img_touxiang_moren);
        }
        LinearLayout lin_wallte = (LinearLayout) viewLeft.findViewById(R.id.lin_wallte);
        lin_wallte.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 我的钱包
                startActivity(new Intent(NewMainActivity.this, QianBaoActivity.class));

            }
        });
        LinearLayout lin_message = (LinearLayout) viewLeft.findViewById(R.id.lin_message);
        lin_message.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!NoDoubleClickUtils.isDoubleClick()) {// 快速点击处理
                    startActivity(new Intent(NewMainActivity.this, MyMessageActivity.class));

                }
            }
        });
        // 底部充值框
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!NoDoubleClickUtils.isDoubleClick()) {// 快速点击处理
                    startActivity(new Intent(NewMainActivity.this, ChongzhiActivity.class));
                }

            }
        });
        // 底部提现框
        button2.setOnClickListener(new View.OnClickListener() {
            // Starts the chain of phone check, then pay password, then bank card, before the
            // withdrawal screen can open.
            public void onClick(View v) {
                //提现界面
                Isboundphone();
            }
        });

        popWindowLeft = new PopupWindow(viewLeft, android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so the back key or a touch outside closes the panel and
        // fires the dismiss listener below.
        popWindowLeft.setFocusable(true);
        popWindowLeft.setOutsideTouchable(true);
        popWindowLeft.setAnimationStyle(R.style.mypopwindow_anim_style);
        popWindowLeft.showAtLocation((View) findViewById(R.id.iv_title_left), Gravity.TOP, 0, 0);

        ImageView img_back_up = (ImageView) viewLeft.findViewById(R.id.up);
        RelativeLayout rl = (RelativeLayout) viewLeft.findViewById(R.id.rl);

        // 消除popwindow
        img_back_up.setOnClickListener(new View.OnClickListener() {//向上箭头

            @Override
            public void onClick(View v) {
                if (popWindowLeft.isShowing()) {
                    popWindowLeft.dismiss();
                }
            }
        });

        final ImageView iv_close_pop = (ImageView) viewLeft.findViewById(R.id.iv_close_pop);
        // Shows the open-state icon while the panel is up; the dismiss listener restores the
        // closed one.
        iv_close_pop.setImageResource(R.drawable.img_zuohua_kai);
        iv_close_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindowLeft.dismiss();
            }
        });

        // 夜间或白天转换模式
        final TextView tv_feather_style = (TextView) viewLeft.findViewById(R.id.tv_feather_style);
        tv_feather_style.setText(featherStr[featherIndex]);

        ImageView btn_left = (ImageView) viewLeft.findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wraps around: stepping left from index 0 lands on the last label, 2; stepping
                // right from 2 goes back to 0.
                featherIndex--;
                if (featherIndex < 0) {// 切换至最后
                    featherIndex = featherStr.length - 1;
                    tv_feather_style.setText(featherStr[featherIndex]);
                } else {
                    tv_feather_style.setText(featherStr[featherIndex]);
                }
            }
        });
        ImageView btn_right = (ImageView) viewLeft.findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                featherIndex++;
                if (featherIndex > featherStr.length - 1) {// 切换至第一个
                    featherIndex = 0;
                    tv_feather_style.setText(featherStr[featherIndex]);
                } else {
                    tv_feather_style.setText(featherStr[featherIndex]);
                }
            }
        });
        // An upward swipe over rl closes the panel, as measured by MyGestureListener.
        rl.setOnTouchListener(new MyGestureListener());//滑动事件的监听

        popWindowLeft.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                iv_close_pop.setImageResource(R.drawable.img_zuohua);
                System.out.println("popWindowLeft消失");
            }
        });
    }

    /**
     * Closes the side panel after an upward swipe of more than 300 pixels, measured from the DOWN
     * position stored in mPosY to the UP position. Example: down at y 900 and up at 550 gives 350
     * and closes; up at 700 gives 200 and keeps it open. Returning true for every event keeps the
     * view receiving the rest of the gesture after DOWN.
     */
    class MyGestureListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPosY = event.getY();
                    LogUtils.e(TAG, "DOWN-Y:" + mPosY);
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtils.d(TAG, "UP-Y:" + event.getY());

                    LogUtils.e(TAG, "DOWN-Y:" + mPosY);
                    LogUtils.d(TAG, "差值:" + (mPosY - event.getY()));
                    // 向上滑动超过300像素时关闭
                    if ((mPosY - event.getY()) > 300 && popWindowLeft != null
                            && popWindowLeft.isShowing()) {
                        popWindowLeft.dismiss();
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * Y coordinate of the last ACTION_DOWN, kept between events for MyGestureListener.
     */
    float mPosY = 0;

    /**
     * 底部未读消息查询
     */
    public void getHasNoRead(final ImageView iv_msg_number) {
        // Asks for the first page of up to 10 unread type-2 messages, only when logged in, and
        // updates two indicators from the reply's total: the given dot shows when total is above 0
        // and hides otherwise, and the third tab's icon changes when total is 0 and the stored
        // notice markers allow it. Flag -2 only closes the side panel and -3 opens the ban dialog.
        // The parameter shadows the field of the same name.
        if (CustomApplication.app.isLogin) {

            HashMap<String, String> map = new HashMap<String, String>();
            // Needs userBaseBean, which every login path in this class sets before it sets isLogin
            // to true.
            map.put("memberid","" + CustomApplication.app.userBaseBean.getMemberid());
            map.put("isread", "0");//信息阅读标识[0：未阅读]
            map.put("page", "1");
            map.put("pagesize", "10");
            map.put("type", "2");
            LogUtils.d(TAG, "URL:" + AppConstants.URL_USER_GETMESSAGELIST);
            RequestNet.get(context, AppConstants.URL_USER_GETMESSAGELIST, map, new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.e(TAG, "获取失败,getMessageTitle-result:" + e);
                }

                @Override
                public void onResponse(String s) {
                    if ((s != null) && (!("".equals(s)))) {
                        LogUtils.i(TAG, "服务器返回未读消息=" + s);
                        Gson gson = new Gson();
                        MessageTitleBean issueListBean = null;
                        try {
                            issueListBean = gson.fromJson(s, MessageTitleBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (issueListBean == null) {
                            LogUtils.e(TAG, "getMessageTitle == null，获取失败");
                        } else {
                            if (issueListBean.flag == -4) {
                                activityStack.backToMain(NewMainActivity.class, NewMainActivity.this);
                            } else {
                                System.out.println("获取flag=" + issueListBean.flag);
                                if (issueListBean.flag == -2) {
                                    if (popWindowLeft != null) {
                                        popWindowLeft.dismiss();
                                    }
                                    LogUtils.e(TAG, " 判断popup是否有未读消息");
                                } else if (issueListBean.flag == -3) {
                                    ShowFengjinDialog();
                                } else if (issueListBean.flag == 1) {// 获取成功

                                    SharedPreferences sharedPreferences = context.getSharedPreferences(
                                            "date", Context.MODE_PRIVATE);
                                    String old = sharedPreferences.getString(
                                            "gonggao", "");
                                    LogUtils.e(TAG, "old:" + old);
                                    SharedPreferences sharedPreferences2 = context.getSharedPreferences(
                                            "dicos", Context.MODE_PRIVATE);
                                    String weidugonggao = sharedPreferences2.getString(
                                            "weidugonggao", "");
                                    int length = weidugonggao.length();
                                    // Example: gonggao "abc" and weidugonggao "ab" with total 0
                                    // pass both checks and set main_navi_three; an empty gonggao
                                    // or a total above 0 leaves the icon as it was, since nothing
                                    // here sets it back.
                                    if (issueListBean.total <= 0
                                            && (!(""
                                            .equals(old)))
                                            && old.length() >= length) {

                                        if (issueListBean.total == 0
                                                && (!(""
                                                .equals(old)))) {
                                            LogUtils.e(TAG, "没有公告未读消息=" + issueListBean.total);

                                            home_rb_nav02
                                                    .setBackgroundResource(R.drawable.main_navi_three);

                                        }
                                    } else {
                                        LogUtils.e(TAG, "有公告未读消息=" + issueListBean.total);
                                    }
                                    // 判断有无消息
                                    if (issueListBean.total > 0) {

                                        iv_msg_number.setVisibility(View.VISIBLE);
                                        LogUtils.e(TAG, "有个人未读消息=" + issueListBean.total);
                                    } else {
                                        iv_msg_number.setVisibility(View.GONE);
                                        LogUtils.e(TAG, "没有个人未读消息=" + issueListBean.total);
                                    }
                                }
                            }
                        }
                    } else {
                        LogUtils.e(TAG, "result:" + s);
                    }
                }

            });
        }
    }

    /**
     * 点击右上角图标弹出菜单
     */
    @SuppressLint("NewApi")
    public void showPopupWindowMenu() {

        int screenW = CustomApplication.app.displayMetrics.widthPixels;
        int width = screenW / 10 * 6;

        // A new PopupWindow wraps the reused viewRight on every call; the fourth argument makes it
        // focusable, so back and outside touches can close it.
        popupWindowRight = new PopupWindow(viewRight, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        TextView tv_menu01 = (TextView) viewRight.findViewById(R.id.tv_menu01);
        TextView tv_menu02 = (TextView) viewRight.findViewById(R.id.tv_menu02);
        TextView tv_menu03 = (TextView) viewRight.findViewById(R.id.tv_menu03);
        TextView tv_menu04 = (TextView) viewRight.findViewById(R.id.tv_menu04);

        // Each menu item starts its screen and then closes the menu: records, recharge, the
        // withdrawal check chain and customer service.
        tv_menu01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(NewMainActivity.this, JiLuActivity.class));
                popupWindowRight.dismiss();
            }
        });

        tv_menu02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(NewMainActivity.this, ChongzhiActivity.class));
                popupWindowRight.dismiss();
            }
        });

        tv_menu03.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Isboundphone();
                popupWindowRight.dismiss();

            }
        });

        tv_menu04.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(NewMainActivity.this, CustomServiceActivity.class));
                popupWindowRight.dismiss();
            }
        });

        popupWindowRight.setTouchable(true);

        popupWindowRight.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.i("mengdd", "onTouch : ");
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        // A background drawable is set because on older platform versions a PopupWindow without
        // one does not close on outside touches.
        popupWindowRight.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg_touming));

        // 相对布局定位
        popupWindowRight.showAsDropDown(iv_title_right, 0, 0);

        popupWindowRight.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LogUtils.d(TAG, "popupWindowRight消失");
                // 图标复原
                iv_title_right.setImageResource(R.drawable.img_add);
            }
        });
    }

    /**
     * 弹出拍照和相册选框
     */
    public void showPickPhotoPopupWindow() {
        // Offers camera or gallery as the photo source; each choice starts an activity for result
        // (codes 1 and 2) whose reply onActivityResult passes on to cropping (code 3) and then
        // upload.
        View pview = LayoutInflater.from(this).inflate(R.layout.layout_pick_photo_select, null);
        TextView tv_pick_from_take = (TextView) pview.findViewById(R.id.tv_pick_from_take);
        TextView tv_pick_from_dicm = (TextView) pview.findViewById(R.id.tv_pick_from_dicm);
        TextView tv_show_cancle = (TextView) pview.findViewById(R.id.tv_show_cancle);

        // CustomDialog.create receives the content view and its display settings; the dialog is
        // shown before its listeners are attached.
        final CustomDialog builder = new CustomDialog(this, R.style.my_dialog).create(pview, true, 1, 0.4f, 1);
        builder.show();

        tv_show_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        tv_pick_from_take.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takePhoto();
                builder.dismiss();
            }
        });

        tv_pick_from_dicm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPic();
                builder.dismiss();
            }
        });
        tv_show_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
            }
        });

    }

    /**
     * Keeps the camera file path and crop file name across recreation, since onActivityResult
     * rebuilds files from them when the camera or crop screen returns.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle)

    {
        /* 保存数据到bundle中 */
        bundle.putString("save_camera_fileName", camera_fileName);
        bundle.putString("imgName", imgName);
        bundle.putBoolean("isBundleSaved", isBundleSaved);
        /* 调用父类的保存操作 */
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        if (bundle.containsKey("save_camera_fileName")) {
            camera_fileName = bundle.getString("save_camera_fileName");
        }
        if (bundle.containsKey("imgName")) {
            imgName = bundle.getString("imgName");
        }
        if (bundle.containsKey("isBundleSaved")) {
            // Set to true whenever the key exists, regardless of the saved value;
            // onSaveInstanceState always writes the key.
            isBundleSaved = true;
        }

        LogUtils.d(TAG, "屏幕旋转啦！isBundleSaved：" + isBundleSaved);
        super.onRestoreInstanceState(bundle);
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Starts a square crop at 400 by 400 pixels that writes JPEG output to a new time-named
        // file in CACHE_DIR_UPLOADING_IMG. imgName is stored in a field so the crop branch of
        // onActivityResult can rebuild the same URI, and the result returns with request code 3.
        LogUtils.d(TAG, "裁剪图片宽高:" + CustomApplication.app.displayMetrics.widthPixels);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, AppFinal.IMAGE_UNSPECIFIED);
        LogUtils.d("Uri:", "" + uri);
        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        // Example: a current time of 123456 ms gives the name 123456.jpg.
        imgName = System.currentTimeMillis() + ".jpg";
        uritempFile = Uri.parse("file://" + "/" + AppFinal.CACHE_DIR_UPLOADING_IMG + "/" + imgName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    /**
     * 处理拍照、相册和裁剪的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are handled; a cancelled camera, gallery or crop screen falls
        // through without action.
        switch (resultCode) {
            case RESULT_OK:
                Uri uri = null;
                switch (requestCode) {
                    case 1:// 拍照
                        // The camera reply carries no path of its own, so the file comes from
                        // camera_fileName stored by takePhoto.
                        File file = new File(camera_fileName);
                        uri = Uri.fromFile(file);
                        LogUtils.d(TAG, "uri:" + uri);
                        if (uri != null) {
                            // 拍照裁剪
                            startPhotoZoom(uri);
                        }
                        break;
                    case 2:// 相册
                        // A gallery reply without data ends here; otherwise AppFinal.getPath turns
                        // the content URI into a file path for cropping.
                        if (data == null)
                            return;
                        String filePath = AppFinal.getPath(NewMainActivity.this, data.getData());
                        uri = Uri.fromFile(new File(filePath));
                        startPhotoZoom(uri);
                        break;
                    case 3:// 裁剪
                        try {
                            // Rebuilt from imgName rather than reused, so the path still matches
                            // after the activity has been recreated.
                            uritempFile = Uri.parse("file://" + "/" + AppFinal.CACHE_DIR_UPLOADING_IMG + "/" + imgName);
                            LogUtils.d(TAG, "uritempFile:" + uritempFile);

                            // A missing crop output throws FileNotFoundException, which is only
                            // printed, so no upload starts.
                            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
                            sendUserPhoto(bitmap);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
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

    /**
     * 拍照获取图片
     */
    public void takePhoto() {
        // The output file is named nc_ plus the current time in milliseconds inside
        // CACHE_DIR_IMAGE; its path is saved before the camera starts so the reply with request
        // code 1 can find it.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(AppFinal.CACHE_DIR_IMAGE, "nc_"
                + System.currentTimeMillis() + ".jpg");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        camera_fileName = file.getAbsolutePath();
        LogUtils.d(TAG, "camera_fileName:" + camera_fileName);
        startActivityForResult(cameraIntent, 1);
    }

    /**
     * 选择图片库图片
     */
    public void selectPic() {
        // ACTION_GET_CONTENT through a chooser, limited to AppFinal.IMAGE_UNSPECIFIED, with
        // request code 2.
        Intent localIntent = new Intent(Intent.ACTION_GET_CONTENT);
        localIntent.setType(AppFinal.IMAGE_UNSPECIFIED);
        startActivityForResult(Intent.createChooser(localIntent, "选择图片"), 2);
    }

    /**
     * 向服务器发送更新用户图片的请求
     *
     * @param bitmap
     */
    private void sendUserPhoto(Bitmap bitmap) {
        // Uploads the bitmap as Base64 together with the user's guid, read straight from
        // userBaseBean, so a logged-in bean must exist. On flag 1 only user_logo is copied from
        // the reply into the app bean, then the avatar in MineFragment.fragment is reloaded if
        // that fragment exists.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("guid", "" + CustomApplication.app.userBaseBean.getGuid()); // 用户编号
        String imgBase64 = FileTools.Bitmap2StrByBase64(bitmap);
        map.put("base64", imgBase64);
        RequestNet.post(context, AppConstants.URL_POST_USER_PIC, map,
                new StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception e) {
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
                        // An unparseable reply shows the upload-failed toast; a non-1 flag shows
                        // the server's message instead.
                        if (userBean == null) {
                            UiUtil.showToast(context, "上传头像失败");
                        } else {
                            if (userBean.getFlag() == -4) {
                                activityStack.backToMain(NewMainActivity.class, NewMainActivity.this);
                            } else if (userBean.getFlag() != 1) {
                                UiUtil.showToast(context, "" + userBean.getMsg());
                            } else {
                                if (CustomApplication.app.userBaseBean != null) {
                                    CustomApplication.app.userBaseBean.user_logo = userBean.getResult().user_logo;
                                }

                                if (CustomApplication.app.userBaseBean != null) {
                                    UiUtil.showToast(context, "上传头像成功");
                                    // 重新更新头像
                                    String imgPartUrl = CustomApplication.app.userBaseBean.getUser_logo();
                                    LogUtils.d(TAG, "imgPartUrl:" + imgPartUrl);
                                    if ((imgPartUrl != null)
                                            && (!("".equals(imgPartUrl)))) {
                                        String imgFullUrl = AppConstants.BASE_URL_IMG
                                                + imgPartUrl;
                                        LogUtils.d(TAG, "imgFullUrl:"
                                                + imgFullUrl);
                                        if (MineFragment.fragment != null) {
                                            UiUtil.loadRoundImage(imgFullUrl, context, MineFragment.fragment.img_photo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取企业用户是否绑定了自己的手机号码
     */
    public void Isboundphone() {

        // First of three chained checks before withdrawal. Flag -4 returns to main, -2 closes the
        // side panel and shows the offline dialog, -3 the ban dialog, 0 the server's message. On
        // flag 1 a state of 0 moves on to Issetpaypassword, and any other state asks the user to
        // bind a phone through BoundPhoneActivity.
        HashMap<String, String> map = new HashMap<String, String>();
        // Reads memberid from userBaseBean; both callers sit in UI that is shown only to logged-in
        // users.
        map.put("memberid", "" + CustomApplication.app.userBaseBean.getMemberid());
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_TELEPHONESTATE);
        RequestNet.get(context, AppConstants.URL_GET_TELEPHONESTATE, map, new StringCallback() {

            @Override
            public void onError(Call arg0, Exception e) {
                LogUtils.e(TAG, "获取失败,是否绑定手机:" + e);
            }

            @Override
            public void onResponse(final String s) {
                LogUtils.d(TAG, "是否绑定手机" + s);

                if (UiUtil.IsValueEmpty(s)) {
                    LogUtils.d(TAG, "为空时result:" + s);
                } else {
                    Gson gson = new Gson();
                    IsBoundPhoneBean isBoundPhoneBean = null;
                    try {
                        isBoundPhoneBean = gson.fromJson(s,
                                IsBoundPhoneBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isBoundPhoneBean == null) {
                        LogUtils.e(TAG, "isBoundPhoneBean，获取失败");
                    } else {
                        if (isBoundPhoneBean.getFlag() == -4) {
                            activityStack.backToMain(NewMainActivity.class,
                                    NewMainActivity.this);
                        } else if (isBoundPhoneBean.getFlag() == -2) {// 掉线
                            if (popWindowLeft != null) {
                                popWindowLeft.dismiss();
                            }
                            showDownWireDialog();
                        } else if (isBoundPhoneBean.getFlag() == -3) {// 封禁
                            ShowFengjinDialog();
                        } else if (isBoundPhoneBean.getFlag() == 0) {// 接口失败
                            myDialog1.setMessage(isBoundPhoneBean.getMsg());
                            myDialog1.show();
                            myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    myDialog1.dismiss();
                                }
                            });
                        } else if (isBoundPhoneBean.getFlag() == 1) {

                            // 接口成功
                            int boundphonestate = isBoundPhoneBean.getState();
                            if (boundphonestate == 0) {

                                Issetpaypassword();

                            } else {

                                myDialog1.setMessage("为了您的资金安全，请绑定手机号");
                                myDialog1.show();
                                myDialog1.btn_confirm
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                startActivity(new Intent(
                                                        NewMainActivity.this,
                                                        BoundPhoneActivity.class));
                                                myDialog1.dismiss();
                                            }
                                        });

                            }

                        }
                    }
                }
            }
        });

    }

    /**
     * 查询用户是否设置了提现密码
     */
    public void Issetpaypassword() {
        // Second check. Here flag 0 means no pay password is set, so it prompts for
        // SafeCodeActivity instead of showing a server message; flag 1 saves paypass and continues
        // to Issetbankcard.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberid", ""
                + CustomApplication.app.userBaseBean.getMemberid());
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSETPAYPASSWORD);
        RequestNet.get(context, AppConstants.URL_GET_ISSETPAYPASSWORD, map,
                new StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception e) {
                        LogUtils.e(TAG, "获取失败,获取提现记录:" + e);
                    }

                    @Override
                    public void onResponse(String s) {
                        if (UiUtil.IsValueEmpty(s)) {
                            LogUtils.d(TAG, "为空时result:" + s);
                        } else {
                            Gson gson = new Gson();
                            IsSetPayPasswordBean isSetPayPasswordBean = null;
                            try {
                                isSetPayPasswordBean = gson.fromJson(s,
                                        IsSetPayPasswordBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (isSetPayPasswordBean == null) {
                                LogUtils.e(TAG,
                                        "IsSetPayPasswordBean，获取失败");
                            } else {
                                if (isSetPayPasswordBean.getFlag() == -4) {
                                    activityStack.backToMain(
                                            NewMainActivity.class,
                                            NewMainActivity.this);
                                } else if (isSetPayPasswordBean.getFlag() == -2) {// 掉线
                                    if (popWindowLeft != null) {
                                        popWindowLeft.dismiss();
                                    }
                                    showDownWireDialog();
                                } else if (isSetPayPasswordBean.getFlag() == -3) {// 封禁
                                    ShowFengjinDialog();
                                } else if (isSetPayPasswordBean.getFlag() == 0) {// 未设置提现密码
                                    myDialog1
                                            .setMessage("请先设置您的提现密码");
                                    myDialog1.show();
                                    myDialog1.btn_confirm
                                            .setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        View arg0) {
                                                    startActivity(new Intent(
                                                            NewMainActivity.this,
                                                            SafeCodeActivity.class));
                                                    myDialog1.dismiss();
                                                }
                                            });
                                } else if (isSetPayPasswordBean.getFlag() == 1) {// 接口成功
                                    // Stored in a field because Issetbankcard passes it to
                                    // TiXianActivity; the chain order sets it before that read.
                                    paypass = isSetPayPasswordBean
                                            .getPaypass();
                                    // 继续检查银行卡绑定
                                    Issetbankcard();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 查询用户是否有绑定银行卡
     */
    public void Issetbankcard() {
        // Last check, under a loading dialog that both callbacks dismiss first. Flag 0 prompts to
        // bind a bank card; any flag other than -4, -2, -3 and 0 is treated as success and opens
        // TiXianActivity with the holder, card id, bank name and the paypass from the previous
        // step, provided bankinfo is present.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberid", "" + CustomApplication.app.userBaseBean.getMemberid());
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSETBANKCARD);
        showLoadingDialog();
        RequestNet.get(context, AppConstants.URL_GET_ISSETBANKCARD, map, new StringCallback() {

            @Override
            public void onError(Call arg0, Exception e) {
                dismissLoadingDialog();
                LogUtils.e(TAG, "获取失败,获取提现记录:" + e);
            }

            @Override
            public void onResponse(String s) {
                dismissLoadingDialog();
                if (UiUtil.IsValueEmpty(s)) {
                    LogUtils.d(TAG, "为空时result:" + s);
                } else {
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
                        if (isSetBankCardModel.getFlag() == -4) {
                            activityStack.backToMain(NewMainActivity.class, NewMainActivity.this);
                        } else if (isSetBankCardModel.getFlag() == -2) {// 掉线
                            if (popWindowLeft != null) {
                                popWindowLeft.dismiss();
                            }
                            showDownWireDialog();
                        } else if (isSetBankCardModel.getFlag() == -3) {// 封禁
                            ShowFengjinDialog();
                        } else if (isSetBankCardModel.getFlag() == 0) {// 没有绑定
                            myDialog1.setMessage("请先绑定您的银行卡");
                            myDialog1.show();
                            // Gives the shared dialog's confirm button the bind-card background
                            // before the prompt is used.
                            myDialog1.btn_confirm.setBackgroundResource(R.drawable.img_cz_bd_chang);
                            myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    startActivity(new Intent(NewMainActivity.this, BoundBankCardActivity.class));
                                    myDialog1.dismiss();
                                }
                            });
                        } else {// 接口成功

                            IsSetBankCardBean bankinfo = isSetBankCardModel.getBankinfo();
                            if (bankinfo == null) {
                                LogUtils.e(TAG, "isSetBankCardModel-result=null");
                            } else {
                                String accountholder = bankinfo.getAccountholder();
                                String bankcardid = bankinfo.getBankcardid();
                                String bankname = bankinfo.getBankname();

                                Intent intent = new Intent();
                                intent.putExtra("accountholder", accountholder);
                                intent.putExtra("bankcardid", bankcardid);
                                intent.putExtra("bankname", bankname);

                                intent.putExtra("paypass", paypass);
                                intent.setClass(NewMainActivity.this, TiXianActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 从服务器获取用户余额
     */
    private void getUserAmount(final TextView txt_money_left) {
        // ======圈圈提示=======
        getHasNoRead(iv_msg_number);
        // The placeholder stays if the request fails, since onError does not touch the label.
        txt_money_left.setText("获取中...");

        // The balance is looked up by guid, which initUserData must have copied from the user bean
        // beforehand.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("guid", "" + guid);
        LogUtils.d(TAG, "guid:" + guid);
        // 获取用户余额
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_USER_AMOUNT);
        RequestNet.get(context, AppConstants.URL_GET_USER_AMOUNT, map, new StringCallback() {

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
                    baseDataObject = gson.fromJson(s, BaseDataObject.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (baseDataObject != null) {
                    if (baseDataObject.getFlag() == -4) {
                        activityStack.backToMain(NewMainActivity.class, NewMainActivity.this);
                    } else {
                        int falg = baseDataObject.getFlag();
                        // Flag 0 shows the server's message, -2 the offline dialog and -3 the ban
                        // dialog; other flags besides 1 change nothing.
                        if (falg == 0) {// 失败
                            UiUtil.showToast(context, "" + baseDataObject.getMsg());
                        } else if (baseDataObject.getFlag() == -2) {

                            showDownWireDialog();
                        } else if (baseDataObject.getFlag() == -3) {// 封禁

                            ShowFengjinDialog();
                        } else if (baseDataObject.getFlag() == 1) {
                            String result = baseDataObject.getResult();

                            if (result != null) {
                                try {
                                    // The displayed text is the raw result; a value that does not
                                    // parse as a double is still shown but leaves userAmount
                                    // unchanged, and a null result shows an empty label.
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

    private void showLoginPopwindow() {
        // Brings the login view forward, creates the full-screen popup once and then re-binds its
        // listeners and input values on every show. The inputs are filled from the cached
        // credentials, falling back to the current userName and userPsw when nothing is cached.
        viewLogin.bringToFront();// 设置最上层显示
        // 设置PopupWindow的宽度和高度
        int screenW = CustomApplication.app.displayMetrics.widthPixels;
        int width = screenW / 10 * 9;
        if (window_login == null) {
            window_login = new PopupWindow(viewLogin, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        window_login.setFocusable(true);
        ImageView iv_close = (ImageView) viewLogin.findViewById(R.id.img_close);
        iv_close.bringToFront();
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window_login.dismiss();
            }
        });
        // 初始化控件的数据
        userName = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_USERNAME, userName);
        userPsw = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_PWD, userPsw);
        edit_login_username.setText(userName);
        edit_login_psw.setText(userPsw);
        // 设置软键盘不挡PopWindows
        window_login.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        img_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 关闭软键盘
                closeWindowSoftInput(getCurrentFocus());
                // Clearing the shared token makes goLogin fetch a fresh one: goLogin sets
                // mActionType "0" and calls getToken, whose success calls goLogin again, and that
                // second pass posts the login.
                AppConstants.NO_LOGIN_TOKEN = "";

                goLogin();// 登录
            }
        });

        wx_login_view.setEnabled(true);
        wx_login_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isWxDefaultLogin = false;
                showLoadingDialog();
                // WeChat sign-in always requests a token first; getToken's success then runs
                // weixinBut, which asks ShareSDK for authorization and ends in wxLogin.
                mActionType = "2";
                getToken();
            }
        });

        qq_login_view.setEnabled(true);
        qq_login_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                UiUtil.showToast(NewMainActivity.this, "暂未开放");
            }
        });

        window_login.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.bg_half_touming_no_corners));
        window_login.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);

        // 居中显示
        window_login.showAtLocation(contentView, Gravity.CENTER, 0, 60);

        window_login.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * True only while chekcLogin replays a cached WeChat login; it keeps a flag-0 wxLogin reply
     * from opening the new-or-old chooser. weixinBut and the WeChat button reset it to false.
     */
    private boolean isWxDefaultLogin = false;//微信默认自动登陆

    /**
     * 微信登陆
     */
    private void weixinBut() {
        // Drops any stored WeChat authorization first so the user authorizes again, then signs in
        // only when Tool.canGetUserInfo allows it and the platform is not a CustomPlatform.
        isWxDefaultLogin = false;
        showLoadingDialog();

        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (platform.isValid()) {
            platform.removeAccount();
        }

        if (Tool.canGetUserInfo(platform) && !(platform instanceof CustomPlatform)) {
            login(Wechat.NAME);
        }
    }

    /**
     * 老用户登录界面
     */
    private void showOldUserPopwindow() {
        // Popup for binding the WeChat identity in weixinMap to an existing account. It is created
        // once, its inputs are emptied on every show and the confirm button submits through
        // bindUserAction.
        olduserpop.bringToFront();// 设置最上层显示
        // 设置PopupWindow的宽度和高度
        int screenW = CustomApplication.app.displayMetrics.widthPixels;
        int width = screenW / 10 * 9;
        if (old_userpop == null) {
            old_userpop = new PopupWindow(olduserpop, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        old_userpop.setFocusable(true);
        edit_bound_username = (EditText) olduserpop.findViewById(R.id.edit_bound_username);
        edit_bound_psw = (EditText) olduserpop.findViewById(R.id.edit_bound_psw);

        edit_bound_username.setText("");
        edit_bound_psw.setText("");
        img_bound_sure = (ImageView) olduserpop.findViewById(R.id.img_bound_sure);
        img_bound_close = (ImageView) olduserpop.findViewById(R.id.img_bound_close);
        img_bound_close.bringToFront();
        img_bound_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                old_userpop.dismiss();
            }
        });

        // 设置软键盘不挡PopWindows
        old_userpop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        img_bound_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Disabled until bindUserAction answers; every early return and callback there
                // enables it again, so a quick second tap does not send a second request.
                img_bound_sure.setEnabled(false);
                // 关闭软键盘
                closeWindowSoftInput(getCurrentFocus());

                bindUserAction(weixinMap);
            }
        });

        old_userpop.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.bg_half_touming_no_corners));
        old_userpop.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);

        // 居中显示
        old_userpop.showAtLocation(contentView, Gravity.CENTER, 0, 60);

        old_userpop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }


    /**
     * 账号清空时同时清空密码
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Example: deleting the last character of the username also empties the password,
            // whereas editing a non-empty username leaves it alone.
            if ("".equals(edit_login_username.getText().toString())) {
                edit_login_psw.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void setLoginBtnIsEnable(boolean enable) {
        // Background and enabled state change together, so the gray image always marks a disabled
        // button.
        if (enable) {// 可用
            img_login.setBackgroundResource(R.drawable.btn_login_confirm);
        } else {
            img_login.setBackgroundResource(R.drawable.dl_anniu_chang_hui);
        }
        img_login.setEnabled(enable);
    }

    private void setRegisterBtnIsEnable(boolean enable) {
        if (enable) {// 可用
            img_register.setBackgroundResource(R.drawable.btn_register_confirm);
        } else {
            img_register.setBackgroundResource(R.drawable.zc_anniu_chang_hui);
        }
        img_register.setEnabled(enable);
    }

    /**
     * Credentials used by goLogin; filled from the inputs by goLogin, from the cache by
     * showLoginPopwindow and from the new account after registration.
     */
    private String userName = "", userPsw = "";

    /**
     * 执行登录功能
     */
    private void goLogin() {
        // Reads the inputs, checks that both are non-empty, and either fetches a token first or
        // posts the login. Without a token the map built here is discarded: getToken calls goLogin
        // again on success, which re-reads the inputs and posts. The loading dialog and disabled
        // button set here are undone by whichever callback ends the attempt.
        userName = edit_login_username.getText().toString();
        userPsw = edit_login_psw.getText().toString();

        if ("".equals(userName)) {
            UiUtil.showToast(context, "请输入您的账号");
            edit_login_username.requestFocus();
            return;
        }
        if ("".equals(userPsw)) {
            UiUtil.showToast(context, "请输入您的密码");
            edit_login_username.requestFocus();
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_name", "" + userName);
        map.put("password", "" + userPsw);
        map.put("client_type", "1");
        map.put("client_Id", "" + CustomApplication.app.IMEI);// APP识别码
        map.put("Client_Ip", "" + CustomApplication.app.NetIP);// 客户端IP

        LogUtils.d(TAG, "userName:" + userName);

        showLoadingDialog();
        setLoginBtnIsEnable(false);

        // Tells getToken to come back here if a token has to be fetched first.
        mActionType = "0";

        if (AppConstants.NO_LOGIN_TOKEN.equals("")) {// 没有token就去获取
            getToken();
        } else {
            RequestNet.post(context, AppConstants.URL_LOGIN, map,
                    new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // 获取失败
                            Log.e(TAG, "登陆失败,login-result:" + e);
                            UiUtil.showToast(context, "登陆失败");
                            dismissLoadingDialog();
                            setLoginBtnIsEnable(true);
                        }

                        @Override
                        public void onResponse(String s) {
                            setLoginBtnIsEnable(true);
                            dismissLoadingDialog();
                            if (!s.isEmpty()) {

                                Gson gson = new Gson();
                                UserBean userBean = null;
                                try {// 可能抛空指针
                                    userBean = gson
                                            .fromJson(s, UserBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (userBean == null) {
                                    // 解析为空，登陆失败
                                    UiUtil.showToast(context, "登陆失败");
                                } else {
                                    if (userBean.getFlag() == -4) {
                                        activityStack.backToMain(
                                                NewMainActivity.class,
                                                NewMainActivity.this);
                                    } else {

                                        LogUtils.e(TAG, "s:  " + s);
                                        // Stored before the flag check, as in autoLogin, so a
                                        // failing reply also replaces userBaseBean.
                                        CustomApplication.app.userBaseBean = userBean
                                                .getResult();
                                        // A non-1 flag shows the server's message in myDialog1
                                        // through ShowDialog1.
                                        if (userBean.getFlag() != 1) {
                                            ShowDialog1(userBean.getMsg());
                                        } else {
                                            if (CustomApplication.app.userBaseBean != null) {

                                                LogUtils.i(TAG, "登陆成功");
                                                //记录登陆状态
                                                CustomApplication.app.isLogin = true;
                                                String guid = CustomApplication.app.userBaseBean
                                                        .getGuid();
                                                String accessToken = CustomApplication.app.userBaseBean
                                                        .getAccessToken();

                                                // 动态更新
                                                if (dongtaiFragment != null
                                                        && CustomApplication.app.isLogin) {
                                                    dongtaiFragment
                                                            .getDataFromServer();
                                                }

                                                LogUtils.d(TAG, "guid：" + guid);

                                                LogUtils.d(
                                                        TAG,
                                                        "memberId："
                                                                + CustomApplication.app.userBaseBean
                                                                .getMemberid());

                                                LogUtils.d(
                                                        TAG,
                                                        "IsRoomOwner："
                                                                + CustomApplication.app.userBaseBean.IsRoomOwner);

                                                LogUtils.d(
                                                        TAG,
                                                        "nick_name："
                                                                + CustomApplication.app.userBaseBean.nick_name);

                                                // 退出登录框
                                                if (window_login != null) {
                                                    window_login.dismiss();
                                                }

                                                // 缓存accessToken
                                                CustomApplication.app.preferencesUtil
                                                        .setValue(
                                                                AppConstants.LOGIN_TOKEN,
                                                                accessToken);
                                                // 缓存成功登陆的用户名和密码
                                                CustomApplication.app.preferencesUtil
                                                        .setValue(
                                                                AppConstants.LOGIN_USERNAME,
                                                                userName);
                                                CustomApplication.app.preferencesUtil
                                                        .setValue(
                                                                AppConstants.LOGIN_PWD,
                                                                userPsw);
                                                // Login type "1" makes the next chekcLogin retry
                                                // this username and password through autoLogin.
                                                CustomApplication.app.preferencesUtil
                                                        .setValue(AppConstants.LOGIN_TYPE,
                                                                "1");
                                                // 初始化用户信息
                                                initUserData();
                                                // initUserData runs first so getUserAmount sends the
                                                // new guid.
                                                getUserAmount(tv_user_amount);

                                            }
                                        }
                                    }
                                }
                            }

                        }
                    });
        }
    }

    private void showRegisterPopwindow() {
        // window_login must already exist; the only caller is the link inside the login popup. The
        // register popup is created once, its validators and links are re-bound on every show, and
        // the agreement box starts unchecked each time.
        if (window_login.isShowing()) {
            window_login.dismiss();
        }
        viewRegister.bringToFront();// 设置最上层显示
        scroll_register = (ScrollView) viewRegister
                .findViewById(R.id.scroll_register);
        // 设置PopupWindow的宽度和高度
        int screenW = CustomApplication.app.displayMetrics.widthPixels;
        int height = screenW * 4 / 3;

        if (window_register == null) {
            window_register = new PopupWindow(viewRegister,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        window_register.setFocusable(true);
        window_register.setOutsideTouchable(true);
        ImageView iv_close = (ImageView) viewRegister
                .findViewById(R.id.img_close);
        iv_close.bringToFront();
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismiss runs before showLoginPop because the dismiss listener closes
                // window_login if it is showing; reversed, the newly shown login popup would be
                // closed again.
                window_register.dismiss();
                // 回到登录框
                showLoginPop();
            }
        });

        tv_user_name_tishi = (TextView) viewRegister
                .findViewById(R.id.tv_user_name_tishi);
        tv_user_psw_tishi = (TextView) viewRegister
                .findViewById(R.id.tv_user_psw_tishi);
        tv_user_con_psw_tishi = (TextView) viewRegister
                .findViewById(R.id.tv_user_con_psw_tishi);
        tv_user_nick_name_tishi = (TextView) viewRegister
                .findViewById(R.id.tv_user_nick_name_tishi);

        tv_xieyi = (TextView) viewRegister.findViewById(R.id.tv_xieyi);
        ck_xieyi = (CheckBox) viewRegister.findViewById(R.id.ck_xieyi);
        ck_xieyi.setChecked(false);
        tv_xieyi.setOnClickListener(new View.OnClickListener() {// 协议

            @Override
            public void onClick(View arg0) {
                viewRegister.bringToFront();// 设置最上层显示
                final Intent intent = new Intent();

                intent.setClass(context, WanfaHtmlActivity.class);
                // The agreement page is BASE_URL_IMG plus /wap/xy.html, shown in WanfaHtmlActivity
                // under its title.
                String url = AppConstants.BASE_URL_IMG + "/wap/xy.html";
                intent.putExtra("url", url);
                intent.putExtra("title", "注册协议");
                startActivity(intent);

            }
        });
        tv_lianxi_kefu = (TextView) viewRegister
                .findViewById(R.id.tv_lianxi_kefu);
        tv_lianxi_kefu.setOnClickListener(new View.OnClickListener() {// 联系客服

            @Override
            public void onClick(View arg0) {
                viewRegister.bringToFront();// 设置最上层显示
                startActivity(new Intent(NewMainActivity.this, CustomServiceActivity.class));
            }
        });

        edit_register_username = (EditText) viewRegister
                .findViewById(R.id.edit_register_username);
        edit_register_username
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View arg0, boolean arg1) {
                        // Validation runs when the field loses focus: an empty value gives one
                        // hint, a name rejected by UiUtil.isValidUserName another, and a valid one
                        // clears the hint.
                        registerUserName = edit_register_username.getText().toString();
                        if (!edit_register_username.hasFocus()) {// 失去焦点
                            if ("".equals(registerUserName)) {
                                tv_user_name_tishi.setText("请输入您的账号");
                            } else {
                                if (!UiUtil
                                        .isValidUserName(registerUserName)) {
                                    tv_user_name_tishi.setText("账号需要6~12位字符或数字");
                                } else {
                                    tv_user_name_tishi.setText("");
                                }
                            }
                        }
                    }
                });
        edit_register_psw = (EditText) viewRegister
                .findViewById(R.id.edit_register_psw);
        edit_register_psw
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View arg0, boolean arg1) {
                        // The password is checked with the same isValidUserName rule and must
                        // differ from the username captured by the username field's focus
                        // listener.
                        registerUserPsw = edit_register_psw.getText().toString();
                        if (!edit_register_psw.hasFocus()) {// 失去焦点
                            if ("".equals(registerUserPsw)) {
                                tv_user_name_tishi.setText("请输入您的密码");
                            } else {
                                if (!UiUtil
                                        .isValidUserName(registerUserPsw)) {
                                    tv_user_name_tishi.setText("密码需要6~12位字符或数字");
                                } else if (registerUserName
                                        .equals(registerUserPsw)) {
                                    tv_user_name_tishi.setText("账号和密码不能一致");
                                } else {
                                    tv_user_name_tishi.setText("");
                                }
                            }
                        }
                    }
                });
        edit_register_rppsw = (EditText) viewRegister
                .findViewById(R.id.edit_register_rppsw);
        edit_register_rppsw
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View arg0, boolean arg1) {
                        registerUserPswRp = edit_register_rppsw.getText().toString();
                        if (!edit_register_rppsw.hasFocus()) {// 失去焦点
                            // Compares with registerUserPsw as captured at the password field's
                            // last focus change, not with its current text.
                            if (!registerUserPsw.equals(registerUserPswRp)) {
                                tv_user_name_tishi.setText("两次密码不一致");
                            } else {
                                tv_user_name_tishi.setText("");
                            }

                        }
                    }
                });

        edit_register_introduce = (EditText) viewRegister
                .findViewById(R.id.edit_register_introduce);
        edit_register_nickname = (EditText) viewRegister
                .findViewById(R.id.edit_register_nickname);
        // 隐藏昵称输入框
        edit_register_nickname.setVisibility(View.GONE);
        // The nickname field is hidden but keeps its validator, which requires at least one
        // Chinese character through UiUtil.isContainsChinese.
        edit_register_nickname
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View arg0, boolean arg1) {
                        registerNickName = edit_register_nickname.getText()
                                .toString();
                        LogUtils.e(TAG, "registerNickName：" + registerNickName);
                        if (!edit_register_nickname.hasFocus()) {// 失去焦点
                            if ("".equals(registerNickName)) {
                                tv_user_nick_name_tishi.setText("请输入您的昵称");
                            } else {
                                if (!UiUtil
                                        .isContainsChinese(registerNickName)) {
                                    tv_user_nick_name_tishi.setText("昵称需要包含中文");
                                } else {
                                    tv_user_nick_name_tishi.setText("");
                                }
                            }
                        }
                    }
                });

        // 设置软键盘不挡PopWindows
        window_register.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        img_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same token refresh as login: clearing it makes goRegister fetch a token with
                // mActionType "3" and run again once the token arrives.
                AppConstants.NO_LOGIN_TOKEN = "";
                // 关闭软键盘
                closeWindowSoftInput(getCurrentFocus());
                goRegister();// 注册

            }
        });

        // 设置弹出窗体的背景
        window_register.setBackgroundDrawable(context.getResources()
                .getDrawable(R.drawable.bg_half_touming_no_corners));

        // 设置弹出窗体显示时的动画，从底部向上弹出
        window_register.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
        // 居中显示
        window_register.showAtLocation(contentView,
                Gravity.CENTER, 0, 60);

        // Closing the register popup also closes a showing login popup and empties every register
        // input and hint, so each show starts blank.
        window_register.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (window_login.isShowing()) {
                    window_login.dismiss();
                }
                // 将注册输入框的数据清空
                edit_register_username.setText("");
                edit_register_psw.setText("");
                edit_register_rppsw.setText("");
                edit_register_nickname.setText("");
                edit_register_introduce.setText("");
                // 将错误提示文本清空
                tv_user_name_tishi.setText("");
                tv_user_psw_tishi.setText("");
                tv_user_con_psw_tishi.setText("");
                tv_user_nick_name_tishi.setText("");
            }
        });

    }

    /**
     * Register inputs shared between the focus listeners and goRegister; goRegister overwrites
     * them all from the inputs before validating.
     */
    private String registerUserName = "";
    private String registerUserPsw = "";
    private String registerUserPswRp = "";
    private String registerNickName = "";
    private String registerIntroduceId = "";

    /**
     * 执行注册功能
     */
    private void goRegister() {
        // Validation stops at the first failure, in this order: empty username (scrolling the form
        // to the top), invalid username, empty password, password equal to username, mismatched
        // repeat. After that the agreement box must be checked. Then the request is posted, or a
        // token is fetched first when none is held, in which case getToken calls goRegister again.
        registerUserName = edit_register_username.getText().toString();
        registerUserPsw = edit_register_psw.getText().toString();
        registerUserPswRp = edit_register_rppsw.getText().toString();
        registerNickName = edit_register_nickname.getText().toString();
        registerIntroduceId = edit_register_introduce.getText().toString();
        if ("".equals(registerUserName)) {
            tv_user_name_tishi.setText("请输入您的账号");
            edit_register_username.requestFocus();
            scroll_register.fullScroll(ScrollView.FOCUS_UP);
            return;
        } else if (!UiUtil.isValidUserName(registerUserName)) {
            tv_user_name_tishi.setText("账号需要6~12位字母或数字");
            edit_register_username.requestFocus();
            return;
        } else if ("".equals(registerUserPsw)) {
            tv_user_psw_tishi.setText("请输入您的密码");
            edit_register_psw.requestFocus();
            return;
        } else if (registerUserName.equals(registerUserPsw)) {
            tv_user_psw_tishi.setText("账号和密码不能一致");
            edit_register_psw.requestFocus();
            return;
        } else if (!registerUserPsw.equals(registerUserPswRp)) {
            tv_user_con_psw_tishi.setText("两次密码不一致");
            edit_register_rppsw.requestFocus();
            return;
        } else {
            if ("".equals(registerIntroduceId)) {
                // A blank referrer field is sent as pid "0"; for example an empty input gives "0"
                // while 1024 stays "1024".
                registerIntroduceId = "0";
            }
            if (ck_xieyi.isChecked() == false) {
                ShowDialog1("请阅读并同意《注册协议》");
                return;
            } else {

                tv_user_name_tishi.setText("");
                tv_user_psw_tishi.setText("");
                tv_user_con_psw_tishi.setText("");
                tv_user_nick_name_tishi.setText("");
            }

            HashMap<String, String> map = new HashMap<String, String>();
            // The nickname input is hidden, so nick_name normally goes out empty.
            map.put("nick_name", "" + registerNickName);
            map.put("user_name", "" + registerUserName);
            map.put("password", "" + registerUserPsw);
            map.put("pid", "" + registerIntroduceId);

            mActionType = "3";
            showLoadingDialog();
            setRegisterBtnIsEnable(false);
            if (AppConstants.NO_LOGIN_TOKEN.equals("")) {// 没有token就去获取
                getToken();
            } else {
                RequestNet.post(context, AppConstants.URL_REGISTER, map,
                        new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e) {
                                // 注册失败
                                LogUtils.e("注册失败", "register-result:" + e);
                                UiUtil.showToast(context, "注册失败");
                                dismissLoadingDialog();
                                setRegisterBtnIsEnable(true);
                            }

                            @Override
                            public void onResponse(String s) {
                                dismissLoadingDialog();
                                setRegisterBtnIsEnable(true);
                                if (!s.isEmpty()) {

                                    Gson gson = new Gson();
                                    BaseDataObject baseDataObject = null;
                                    try {
                                        baseDataObject = gson.fromJson(s, BaseDataObject.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (baseDataObject == null) {
                                        // 解析为空，注册失败
                                    } else {
                                        if (baseDataObject.getFlag() != 1) {
                                            ShowDialog1(baseDataObject.getMsg());
                                        } else {

                                            // The welcome dialog appears only when the server's
                                            // message is non-empty; the popup closing and
                                            // follow-up login below happen either way.
                                            if (!("".equals(baseDataObject
                                                    .getMsg()))) {
                                                LogUtils.d(
                                                        "注册成功",
                                                        "register-result:"
                                                                + s);
                                                // The text is split on the colon and then on the
                                                // space before the 尊 character to color the middle
                                                // part blue. For text shaped like "A: B 尊C" the
                                                // result is gray "A: ", blue " B", then " 尊" and
                                                // gray "C"; any other shape shows the whole text in
                                                // one color.
                                                String tishi = "恭喜成为pcdd会员,您可添加VIP专属客服微信: vipkefu 尊享贵宾服务";
                                                String[] split1 = tishi
                                                        .trim().split(":");

                                                if (split1.length == 2) {
                                                    String[] split2 = split1[1]
                                                            .split(" 尊");
                                                    if (split2.length == 2) {// 微信号截取成功
                                                        String html = "<font color='#333333'>"
                                                                + split1[0]
                                                                + ": </font>";
                                                        html += "<font color='#3b85ff'>"
                                                                + split2[0]
                                                                + "</font>";

                                                        final CharSequence charSequence = Html.fromHtml(html + " 尊<font color='#333333'>" + split2[1]
                                                                + "</font>");
                                                        myDialog1.tv_tishi
                                                                .setText(charSequence);
                                                        // LinkMovementMethod lets any link spans in the text
                                                        // respond to taps.
                                                        myDialog1.tv_tishi
                                                                .setMovementMethod(LinkMovementMethod
                                                                        .getInstance());

                                                    } else {

                                                        myDialog1.tv_tishi
                                                                .setText(tishi);
                                                        myDialog1.tv_tishi
                                                                .setTextColor(context.getResources().getColor(R.color.heise_zi));
                                                    }

                                                } else {
                                                    myDialog1.tv_tishi
                                                            .setText(tishi);
                                                    myDialog1.tv_tishi
                                                            .setTextColor(context
                                                                    .getResources()
                                                                    .getColor(
                                                                            R.color.heise_zi));
                                                }

                                                myDialog1.show();
                                                myDialog1.btn_confirm
                                                        .setOnClickListener(new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(
                                                                    View arg0) {
                                                                myDialog1
                                                                        .dismiss();
                                                            }
                                                        });

                                            }
                                            window_register.dismiss();
                                            // 将注册的账号密码放入登录框
                                            userName = registerUserName;
                                            // The new credentials go into the login fields and the
                                            // cache so goLogin below signs in with them; the
                                            // shared token is still held, so goLogin posts
                                            // directly.
                                            userPsw = registerUserPsw;
                                            // 缓存成功注册的用户名和密码
                                            CustomApplication.app.preferencesUtil
                                                    .setValue(
                                                            AppConstants.LOGIN_USERNAME,
                                                            registerUserName);
                                            CustomApplication.app.preferencesUtil
                                                    .setValue(
                                                            AppConstants.LOGIN_PWD,
                                                            registerUserPsw);
                                            // 关闭软键盘
                                            closeWindowSoftInput(getCurrentFocus());
                                            edit_login_username
                                                    .setText(registerUserName);
                                            edit_login_psw
                                                    .setText(registerUserPsw);
                                            // 将注册输入框的数据清空
                                            edit_register_username.setText("");
                                            edit_register_psw.setText("");
                                            edit_register_rppsw.setText("");
                                            edit_register_nickname.setText("");
                                            edit_register_introduce.setText("");

                                            // 执行登陆功能
                                            goLogin();
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    // 网络监听广播
    private NewMainActivity.MyReceiver receiverNet = null;

    /**
     * Registers for connectivity changes, paired with the unregister in onDestroy. This broadcast
     * is sticky, so the receiver also gets the current state right after registering, which runs
     * the refresh and update check once at startup when connected.
     */
    private void registerNetReceiver() {
        // 初始化receiver
        receiverNet = new NewMainActivity.MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.setPriority(1000);
        registerReceiver(receiverNet, intentFilter);

        System.out.println("【IndexFrament-网络监听】广播已经注册");
    }

    /**
     * 网络监听广播
     */
    public class MyReceiver extends BroadcastReceiver {

        /**
         * Marks the app offline when there is no connection or SystemHelper reports network type
         * -1; otherwise marks it online, refreshes the index and dynamics fragments that already
         * exist and checks for an update. doCheckUpdateDone's showing-dialog check keeps repeated
         * changes from stacking update dialogs.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // 系统发出广播，网络发生变化
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean isConnect = SystemHelper.isConnected(context); // 是否有网络连接

                // 如果没有网络
                if ((!(isConnect))
                        || (SystemHelper.getNetworkType(context) == -1)) {
                    CustomApplication.app.isNetConnect = false;

                } else {
                    CustomApplication.app.isNetConnect = true;
                    SystemHelper.getNetworkType(context);
                    SystemHelper.getNetworkType(context);

                    // 先获取公告
                    if (indexFragment != null) {
                        indexFragment.getDatasFromServer();
                    }
                    // 同时获取动态
                    if (dongtaiFragment != null) {
                        dongtaiFragment.getDataFromServer();
                    }
                    httpupdate();// 检查一次版本更新包
                }
            }
        }
    }

    /**
     * Unregisters the network receiver registered in onCreate; receiverNet is null only if
     * registration never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mModifyDialog != null && mModifyDialog.isShowing()) {
            mModifyDialog.dismiss();
            mModifyDialog = null;
        }
        // 注销广播
        if (receiverNet != null) {
            this.unregisterReceiver(receiverNet);
        } else {
            LogUtils.e(TAG, "onDestroy(),网络监听注销失败");
        }
    }

    /**
     * 微信登录返回的数据
     */
    private Map<String, Object> weixinMap = new HashMap<String, Object>();

    /**
     * Binds the WeChat identity to an existing account. Empty inputs stop it before any request
     * and re-enable the confirm button. The request carries the WeChat nickname, openid and avatar
     * URL plus the typed credentials with login_type "2"; "" + turns a missing map key into the
     * text null. On flag 1 it closes the old-user popup, the chooser and the login popup, caches
     * the token, WeChat identity, login type "2" and the server's username, and refreshes user
     * data and balance.
     */
    private void bindUserAction(Map<String, Object> wxmap) {

        String binduserName = edit_bound_username.getText().toString();
        String binduserPsw = edit_bound_psw.getText().toString();

        if ("".equals(binduserName)) {
            UiUtil.showToast(context, "请输入您的账号");
            edit_bound_username.requestFocus();
            img_bound_sure.setEnabled(true);
            return;
        }
        if ("".equals(binduserPsw)) {
            UiUtil.showToast(context, "请输入您的密码");
            edit_bound_psw.requestFocus();
            img_bound_sure.setEnabled(true);
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nickname", "" + wxmap.get("nickname"));
        map.put("open_id", "" + wxmap.get("openid"));
        map.put("headimgurl", "" + wxmap.get("headimgurl"));
        map.put("client_type", "1");
        map.put("user_name", "" + binduserName);
        map.put("password", "" + binduserPsw);
        map.put("login_type", "2");
        map.put("client_Id", "" + CustomApplication.app.IMEI);// APP识别码

        LogUtils.d(TAG, "userName:" + binduserName);

        showLoadingDialog();

        RequestNet.post(context, AppConstants.URL_GET_OLDUSERLOGIN, map,
                new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // 获取失败
                        Log.e(TAG, "登陆失败,login-result:" + e);
                        dismissLoadingDialog();
                        img_bound_sure.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String s) {
                        img_bound_sure.setEnabled(true);
                        dismissLoadingDialog();
                        if (!s.isEmpty()) {

                            Gson gson = new Gson();
                            UserBean userBean = null;
                            try {// 可能抛空指针
                                userBean = gson.fromJson(s, UserBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (userBean == null) {
                                // 解析为空，登陆失败
                                UiUtil.showToast(context, "登陆失败");
                            } else {
                                if (userBean.getFlag() == -4) {
                                    activityStack.backToMain(NewMainActivity.class,
                                            NewMainActivity.this);
                                } else {

                                    LogUtils.e(TAG, "s:  " + s);
                                    CustomApplication.app.userBaseBean = userBean.getResult();

                                    if (userBean.getFlag() != 1) {
                                        ShowDialog1(userBean.getMsg());
                                    } else {
                                        if (CustomApplication.app.userBaseBean != null) {

                                            LogUtils.i(TAG, "登陆成功");
                                            // 记录登陆状态
                                            CustomApplication.app.isLogin = true;

                                            UiUtil.showToast(context, userBean.getMsg());
                                            old_userpop.dismiss();
                                            selectPopupWindow.dismiss();
                                            String guid = CustomApplication.app.userBaseBean.getGuid();
                                            String accessToken = CustomApplication.app.userBaseBean.getAccessToken();

                                            // 动态更新
                                            if (dongtaiFragment != null && CustomApplication.app.isLogin) {
                                                dongtaiFragment.getDataFromServer();
                                            }

                                            LogUtils.d(TAG, "guid：" + guid);

                                            LogUtils.d(TAG, "memberId：" + CustomApplication.app.userBaseBean.getMemberid());

                                            LogUtils.d(TAG, "IsRoomOwner："
                                                    + CustomApplication.app.userBaseBean.IsRoomOwner);

                                            LogUtils.d(TAG, "nick_name："
                                                    + CustomApplication.app.userBaseBean.nick_name);

                                            // 退出登录框
                                            if (window_login != null) {
                                                window_login.dismiss();
                                            }

                                            // 缓存accessToken
                                            CustomApplication.app.preferencesUtil
                                                    .setValue(
                                                            AppConstants.LOGIN_TOKEN,
                                                            accessToken);

                                            // 微信账户部分赋值
                                            CustomApplication.app.preferencesUtil
                                                    .setValue(AppConstants.WX_NAME,
                                                            wxmap
                                                                    .get("nickname"));
                                            CustomApplication.app.preferencesUtil
                                                    .setValue(AppConstants.WX_OPID,
                                                            wxmap.get("openid"));
                                            CustomApplication.app.preferencesUtil
                                                    .setValue(AppConstants.WX_HEAD_IMG,
                                                            wxmap
                                                                    .get("headimgurl"));

                                            // Login type "2" makes the next chekcLogin replay
                                            // wxLogin from these cached WeChat values; no password
                                            // is cached on this path.
                                            CustomApplication.app.preferencesUtil
                                                    .setValue(AppConstants.LOGIN_TYPE, "2");
                                            // 缓存普通用户名
                                            CustomApplication.app.preferencesUtil
                                                    .setValue(
                                                            AppConstants.LOGIN_USERNAME,
                                                            CustomApplication.app.userBaseBean.getUser_name());

                                            // 初始化用户信息
                                            initUserData();
                                            getUserAmount(tv_user_amount);

                                            edit_bound_username.setText("");
                                            edit_bound_psw.setText("");

                                        }
                                    }
                                }
                            }
                        }

                    }
                });

    }

    private PopupWindow selectPopupWindow;

    // 选择新老用户
    private void showSelectWindow() {
        // The chooser is built once and afterwards only re-shown; the new-user button stays
        // disabled until newLogin answers.
        if (selectPopupWindow == null) {
            // PopupWindow浮动下拉框布局
            View view = (View) this.getLayoutInflater().inflate(
                    R.layout.select_new_or_old_user, null);
            // 创建一个PopupWindow
            selectPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            img_old_user = (ImageView) view.findViewById(R.id.img_old_user);
            img_new_user = (ImageView) view.findViewById(R.id.img_new_user);
            selectPopupWindow.setFocusable(true);
            selectPopupWindow.setOutsideTouchable(true);
            selectPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            img_old_user.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showOldUserPopwindow();

                }
            });
            img_new_user.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    img_new_user.setEnabled(false);
                    newLogin(weixinMap);
                }
            });
        }
        // Placed at the top of the window that holds the title-left icon, which serves only as the
        // anchor for the window token.
        selectPopupWindow.showAtLocation((View) findViewById(R.id.iv_title_left), Gravity.TOP, 0, 0);
    }

    // 回执微信登陆结果
    private void wxLogin(Map<String, Object> res) {
        // Sends the WeChat identity to WX_LOGIN and re-enables the WeChat button on any reply.
        // Flag 0 opens the new-or-old chooser unless this is the cached replay; flag 1 completes
        // the login and caches the token, WeChat identity, login type "2" and username; any other
        // flag except -4 shows the server's message. userBaseBean is replaced before the flag is
        // checked.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nickname", "" + res.get("nickname"));
        map.put("open_id", "" + res.get("openid"));
        map.put("headimgurl", "" + res.get("headimgurl"));
        map.put("client_type", "1");
        map.put("client_Id", "" + CustomApplication.app.IMEI);// APP识别码

        RequestNet.get(context, AppConstants.WX_LOGIN, map,
                new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // 获取失败
                        Log.e(TAG, "登陆失败,login-result:" + e);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String s) {
                        dismissLoadingDialog();
                        wx_login_view.setEnabled(true);
                        if (!s.isEmpty()) {

                            Gson gson = new Gson();
                            UserBean userBean = null;
                            try {// 可能抛空指针
                                userBean = gson.fromJson(s, UserBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (userBean == null) {
                                // 解析为空，登陆失败
                                UiUtil.showToast(context, "登陆失败");
                            } else {
                                if (userBean.getFlag() == -4) {
                                    activityStack.backToMain(NewMainActivity.class,
                                            NewMainActivity.this);
                                } else {

                                    LogUtils.e(TAG, "s:  " + s);
                                    CustomApplication.app.userBaseBean = userBean
                                            .getResult();

                                    if (userBean.getFlag() == 0
                                            || userBean.getFlag() == 1) {
                                        if (userBean.getFlag() == 0
                                                && !isWxDefaultLogin) {
                                            showSelectWindow();

                                        }
                                        if (userBean.getFlag() == 1
                                                && CustomApplication.app.userBaseBean != null) {

                                            LogUtils.i(TAG, "登陆成功");
                                            // 记录登陆状态
                                            CustomApplication.app.isLogin = true;

                                            String guid = CustomApplication.app.userBaseBean
                                                    .getGuid();
                                            String accessToken = CustomApplication.app.userBaseBean
                                                    .getAccessToken();

                                            LogUtils.d(TAG, "guid：" + guid);

                                            LogUtils.d(
                                                    TAG,
                                                    "memberId："
                                                            + CustomApplication.app.userBaseBean
                                                            .getMemberid());

                                            LogUtils.d(
                                                    TAG,
                                                    "IsRoomOwner："
                                                            + CustomApplication.app.userBaseBean.IsRoomOwner);

                                            LogUtils.d(
                                                    TAG,
                                                    "nick_name："
                                                            + CustomApplication.app.userBaseBean.nick_name);

                                            // 退出登录框
                                            if (window_login != null) {
                                                window_login.dismiss();
                                            }

                                            // 缓存accessToken
                                            CustomApplication.app.preferencesUtil
                                                    .setValue(
                                                            AppConstants.LOGIN_TOKEN,
                                                            accessToken);

                                            // 微信账户部分赋值
                                            CustomApplication.app.preferencesUtil
                                                    .setValue(
                                                            AppConstants.WX_NAME,
                                                            res.get("nickname"));
                                            CustomApplication.app.preferencesUtil
                                                    .setValue(
                                                            AppConstants.WX_OPID,
                                                            res.get("openid"));
                                            CustomApplication.app.preferencesUtil
                                                    .setValue(
                                                            AppConstants.WX_HEAD_IMG,
                                                            res.get("headimgurl"));

                                            // 登陆类型
                                            CustomApplication.app.preferencesUtil
                                                    .setValue(
                                                            AppConstants.LOGIN_TYPE,
                                                            "2");
                                            // 缓存普通用户名
                                            CustomApplication.app.preferencesUtil
                                                    .setValue(
                                                            AppConstants.LOGIN_USERNAME,
                                                            CustomApplication.app.userBaseBean
                                                                    .getUser_name());
                                            // 初始化用户信息
                                            initUserData();
                                            getUserAmount(tv_user_amount);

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

    // 新用户绑定-登陆
    private void newLogin(Map<String, Object> res) {
        // Registers a new account from the WeChat identity, sending login_type "1" where
        // bindUserAction sends "2". Flag 0 shows the server's message; flag 1 completes the login
        // with the same caching as wxLogin and then closes the chooser. Other flags besides -4
        // show nothing.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nickname", "" + res.get("nickname")); // 用户昵称
        map.put("open_id", "" + res.get("openid")); // openid
        map.put("headimgurl", "" + res.get("headimgurl")); // 用户头像图片路径
        map.put("client_type", "1");
        map.put("client_Id", "" + CustomApplication.app.IMEI);
        map.put("login_type", "1");

        showLoadingDialog();

        RequestNet.get(context, AppConstants.URL_GET_NEWWEXINLOGIN, map,
                new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // 获取失败
                        Log.e(TAG, "登陆失败,login-result:" + e);
                        dismissLoadingDialog();
                        img_new_user.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String s) {
                        img_new_user.setEnabled(true);
                        dismissLoadingDialog();
                        if (!s.isEmpty()) {

                            Gson gson = new Gson();
                            UserBean userBean = null;
                            try {// 可能抛空指针
                                userBean = gson.fromJson(s, UserBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (userBean == null) {
                                // 解析为空，登陆失败
                                UiUtil.showToast(context, "登陆失败");
                            } else {
                                if (userBean.getFlag() == -4) {
                                    activityStack.backToMain(NewMainActivity.class,
                                            NewMainActivity.this);
                                } else {

                                    LogUtils.e(TAG, "s:  " + s);
                                    CustomApplication.app.userBaseBean = userBean
                                            .getResult();

                                    if (userBean.getFlag() == 0) {
                                        // 登陆失败
                                        ShowDialog1(userBean.getMsg());
                                    }
                                    if (userBean.getFlag() == 1
                                            && CustomApplication.app.userBaseBean != null) {

                                        LogUtils.i(TAG, "登陆成功");
                                        CustomApplication.app.isLogin = true;
                                        UiUtil.showToast(context, "登录成功");

                                        String guid = CustomApplication.app.userBaseBean
                                                .getGuid();
                                        String accessToken = CustomApplication.app.userBaseBean
                                                .getAccessToken();

                                        LogUtils.d(TAG, "guid：" + guid);

                                        LogUtils.d(
                                                TAG,
                                                "memberId："
                                                        + CustomApplication.app.userBaseBean
                                                        .getMemberid());

                                        LogUtils.d(
                                                TAG,
                                                "IsRoomOwner："
                                                        + CustomApplication.app.userBaseBean.IsRoomOwner);

                                        LogUtils.d(
                                                TAG,
                                                "nick_name："
                                                        + CustomApplication.app.userBaseBean.nick_name);

                                        // 退出登录框
                                        if (window_login != null) {
                                            window_login.dismiss();
                                        }

                                        // 缓存accessToken
                                        CustomApplication.app.preferencesUtil.setValue(
                                                AppConstants.LOGIN_TOKEN, accessToken);

                                        // 微信账户部分赋值
                                        CustomApplication.app.preferencesUtil.setValue(
                                                AppConstants.WX_NAME, res.get("nickname"));
                                        CustomApplication.app.preferencesUtil.setValue(
                                                AppConstants.WX_OPID, res.get("openid"));
                                        CustomApplication.app.preferencesUtil.setValue(
                                                AppConstants.WX_HEAD_IMG, res.get("headimgurl"));

                                        // 登陆类型
                                        CustomApplication.app.preferencesUtil.setValue(
                                                AppConstants.LOGIN_TYPE, "2");
                                        // 缓存普通用户名
                                        CustomApplication.app.preferencesUtil.setValue(
                                                AppConstants.LOGIN_USERNAME,
                                                CustomApplication.app.userBaseBean.getUser_name());
                                        // 初始化用户信息
                                        initUserData();
                                        getUserAmount(tv_user_amount);
                                        selectPopupWindow.dismiss();
                                    }
                                }
                            }
                        }
                    }
                });

    }

    // 初始化第三方登录
    private void initOtherLogin() {
        // Initializes ShareSDK once in onCreate, before weixinBut looks up the WeChat platform.
        ShareSDK.initSDK(this);
    }

    /**
     * 第三方平台登录
     *
     * @param platformName
     */
    private void login(final String platformName) {
        // Hands the sign-in to LoginApi for the named platform. On success the WeChat button is
        // disabled until wxLogin's reply re-enables it, and the returned map is kept in weixinMap
        // so the chooser's old-user and new-user paths can reuse it. A cancelled sign-in only
        // closes the loading dialog.
        LoginApi api = new LoginApi();
        // 设置登录的平台后执行登录的方法
        api.setPlatform(platformName);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(String platform, HashMap<String, Object> res) {

                wx_login_view.setEnabled(false);

                if (platformName.equals(Wechat.NAME)) {// 微信登录
                    weixinMap = res;
                    wxLogin(res);
                } else {

                    if (platformName.equals(QQ.NAME)) {// QQ登录

                    }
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
            }
        });
        api.login(this);
    }

    /**
     * getToken reads this to decide which step to resume after fetching the token; it keeps the
     * default "1" for the startup fetch in onCreate, and the login, WeChat and register paths set
     * it before they may call getToken.
     */
    private String mActionType = "1";//1：自动登录 0：普通登陆 2：微信登陆 3：普通注册

    // 获取未登录token，成功后继续执行对应操作
    private void getToken(){
        // Fetches an anonymous client_credentials token. On success it stores the token in the
        // shared AppConstants.NO_LOGIN_TOKEN and resumes: "1" chekcLogin, "0" goLogin, "2"
        // weixinBut, "3" goRegister. A network error or a reply without access_token resets the
        // loading dialog and both buttons and shows a failure toast, except for "1", which stays
        // silent. Example: tapping register clears the token, goRegister sets "3" and calls here,
        // and the successful reply calls goRegister again, which now posts the form.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("grant_type", "client_credentials");

        RequestNet.postToken(context, AppConstants.URL_GETTOKEN, map,
                new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // 获取失败
                        LogUtils.e(TAG, "获取失败,getParent2RoomListInfo-result:" + e);
                        dismissLoadingDialog();
                        setLoginBtnIsEnable(true);
                        setRegisterBtnIsEnable(true);
                        setLoginBtnIsEnable(true);

                        if (mActionType.equals("0")) {
                            UiUtil.showToast(context, "登录失败");
                        } else if (mActionType.equals("1")) {

                        } else if (mActionType.equals("2")) {
                            UiUtil.showToast(context, "登录失败");
                        } else if (mActionType.equals("3")) {
                            UiUtil.showToast(context, "注册失败");
                        }
                    }

                    @Override
                    public void onResponse(String s) {
                        Gson gson = new Gson();
                        TokenModel tokenModel = null;
                        try {// 可能抛空指针
                            tokenModel = gson.fromJson(s, TokenModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A reply that parses but lacks access_token is handled exactly like a
                        // network error.
                        if (tokenModel == null || tokenModel.getAccess_token() == null) {// 失败
                            LogUtils.e(TAG, "获取失败");
                            dismissLoadingDialog();
                            setLoginBtnIsEnable(true);
                            setRegisterBtnIsEnable(true);
                            setLoginBtnIsEnable(true);

                            if (mActionType.equals("0")) {
                                UiUtil.showToast(context, "登录失败");
                            } else if (mActionType.equals("1")) {

                            } else if (mActionType.equals("2")) {
                                UiUtil.showToast(context, "登录失败");
                            } else if (mActionType.equals("3")) {
                                UiUtil.showToast(context, "注册失败");
                            }

                        } else if (tokenModel != null) {
                            AppConstants.NO_LOGIN_TOKEN = tokenModel
                                    .getAccess_token();

                            if (mActionType.equals("1")) {
                                chekcLogin();// 自动登录
                            } else if (mActionType.equals("0")) {// 登录
                                goLogin();
                            } else if (mActionType.equals("2")) {
                                weixinBut();
                            } else if (mActionType.equals("3")) {// 注册
                                goRegister();
                            }
                        }
                    }
                });
    }

    /**
     * 检测服务器是否可以连接
     */
    Runnable networkTask = new Runnable() {

        // Started on its own thread by the retry button, so the connection check, which can block
        // for up to 5 seconds, stays off the main thread; the message then lets the handler read
        // isUse on the main thread.
        @Override
        public void run() {
            // 服务端的IP和端口
            isUse = startPing(AppConstants.IP);
            Message m = new Message();
            Bundle data = new Bundle();
            data.putString("value", "请求结果");
            m.setData(data);
            handler.sendMessage(m);
        }

    };
    /**
     * Result of the last connection check, written by startPing on the worker thread and read by
     * the handler.
     */
    private boolean isUse = false;

    /**
     * Opens a TCP connection to AppConstants.IP on BASEPORT with a 5000 ms timeout; success sets
     * isUse and returns true, any IOException returns false, and the socket is closed in finally
     * either way.
     */
    private boolean startPing(String host) {
        boolean isConnectted = false;
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(AppConstants.IP, Integer.valueOf(AppConstants.BASEPORT)), 5000);
            isUse = socket.isConnected();
            isConnectted = isUse;
        } catch (IOException e) {
            e.printStackTrace();
            isUse = false;
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isConnectted;
    }

    /**
     * Set once the user has pressed retry; only after that does a successful check refresh the
     * update state and index data.
     */
    private boolean isGo = false;
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. A failed check shows a non-cancelable retry dialog whose button looks up the server
     * through SystemHelper.getServer and runs networkTask again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String val = msg.getData().getString("value");// 请求结果
            if (isUse) {
                if (isGo) {
                    httpupdate();// 检查一次版本更新包
                    if (indexFragment != null) {
                        indexFragment.getDatasFromServer();
                    }
                }
            } else {
                myDialog12 = new MyDialog1(NewMainActivity.this);
                myDialog12.setCancelable(false);
                myDialog12.setMessage("服务器连接失败，请重新连接");
                myDialog12.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        isGo = true;
                        // 手动获取ip
                        SystemHelper.getServer(NewMainActivity.this);
                        new Thread(networkTask).start();
                        myDialog12.dismiss();
                    }
                });
                myDialog12.show();

            }
            Log.i("mylog", "请求结果为-->" + val);
        }

    };

    /**
     * Fetches the type-5 top system message by guid. Flag 0 is ignored, -2 and -3 open the offline
     * and ban dialogs, and on flag 1 the dialog shows only when the message's ctype differs from
     * the id stored in the syatemmessage preferences; the ctype is then stored, so the same
     * message is not shown twice.
     */
    private void getTopMessage(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("guid", ""+guid);
        map.put("type","5");
        LogUtils.e(TAG, "---guid:"+guid);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GETTOPMESSAGE);
        RequestNet.get(context, AppConstants.URL_GETTOPMESSAGE, map,
                new StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception e) {
                        LogUtils.e(TAG, "获取失败,getTopMessage-result:" + e);
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d(TAG, "-------getTopMessage:" + s);
                        Gson gson = new Gson();
                        GetTopMessageBean getTopMessageBean = null;
                        try {
                            getTopMessageBean = gson.fromJson(s, GetTopMessageBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (getTopMessageBean != null) {
                            if (getTopMessageBean.getFlag() == -4) {
                                activityStack.backToMain(NewMainActivity.class,NewMainActivity.this);
                            } else if (getTopMessageBean.getFlag() != 0) {// 0：接口失败
                                if (getTopMessageBean.getFlag() == -2) {// 掉线
                                    showDownWireDialog();
                                } else if (getTopMessageBean.getFlag() == -3) {//封禁
                                    ShowFengjinDialog();
                                } else if (getTopMessageBean.getFlag() == 1) {
                                    String ctype = getTopMessageBean.getCtype();
                                    SharedPreferences sharedPreferences = getSharedPreferences("syatemmessage",
                                            Context.MODE_PRIVATE);
                                    String string = sharedPreferences.getString("id", "");
                                    // 同一条系统消息只弹出一次
                                    if(!string.equals(ctype)){
                                        final SystemnotificationDialog dialog = new SystemnotificationDialog(context);
                                        dialog.tv_tishi1.setText(""+getTopMessageBean.getTitle());
                                        dialog.tv_tishi2.setText(""+getTopMessageBean.getIntro());
                                        // Only the text before the first space of the date is
                                        // shown; a date without a space is shown whole.
                                        String[] split = getTopMessageBean.getDate().split(" ");
                                        dialog.tv_tishi3.setText(""+split[0]);
                                        if(!dialog.isShowing()){
                                            dialog.show();
                                        }

                                        dialog.btn_confirm.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                dialog.dismiss();
                                            }
                                        });
                                        SharedPreferences.Editor edit = sharedPreferences.edit();
                                        edit.putString("id", ctype);
                                        edit.commit();
                                    }
                                }
                            }
                        }
                    }
                });
    }

}
