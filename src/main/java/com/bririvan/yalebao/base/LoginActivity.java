/*
 * Shows a portrait, full-screen entry screen with two image buttons that open a login pop-up or a
 * registration pop-up. Each pop-up is built on a view inflated once in onCreate and wrapped in a
 * new PopupWindow every time it opens. Login posts the two login fields with device details; when
 * the server returns flag 1, it stores the returned user record and login state on
 * CustomApplication.app, saves the token, account and password in its preferences, and finishes
 * the activity. Registration validates its fields when each loses focus and again on submit, then
 * posts them; on success it fills the login fields and calls goLogin to sign in at once. The entry
 * buttons hide while a pop-up is open, reappear when it is dismissed, and back-key presses are
 * swallowed.
 */
package com.bririvan.yalebao.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.UserBean;
import com.bririvan.yalebao.tabIndex.CustomServiceActivity;
import com.bririvan.yalebao.tabMine.ForgetLoginPwdActivity;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Implements OnClickListener so one onClick serves the two entry buttons and the forget-password
 * link. The buttons inside the pop-ups use their own anonymous listeners, which are set again each
 * time a pop-up opens.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "LoginActivity";
    private ImageView iv_login, iv_register;
    private Context context;
    /**
     * Root of the activity layout, kept because both pop-ups are anchored to it with
     * showAtLocation.
     */
    private View contentView;
    /**
     * Pop-up bodies are inflated once in onCreate and reused, so text typed in either pop-up
     * survives closing and reopening it.
     */
    View viewLogin, viewRegister;
    /**
     * Each field gets a new PopupWindow on every open. window_login stays null until the login
     * pop-up is first shown, which goLogin checks before dismissing it.
     */
    public PopupWindow window_login, window_register;
    /**
     * Bound in onCreate from viewLogin; the registration success path also writes these before it
     * calls goLogin.
     */
    public EditText edit_login_username, edit_login_psw;
    private TextView tv_forget_pwd;
    private ImageView img_login, img_register;
    private EditText edit_register_nickname;
    private EditText edit_register_introduce;
    /**
     * Hint labels under each registration field. They are found in showRegisterPopwindow, so they
     * stay null until the registration pop-up has opened.
     */
    private TextView tv_user_name_tishi, tv_user_psw_tishi, tv_user_con_psw_tishi, tv_user_nick_name_tishi;
    private ScrollView scroll_register;
    private Resources resources;
    private TextView tv_lianxi_kefu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView below, since window features
        // cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_login, null);
        setContentView(contentView);
        // Registers with the application's activity list so finishActivity can later close this
        // screen after a login.
        CustomApplication.app.addActivity(this);
        iv_login = (ImageView) contentView.findViewById(R.id.iv_login);
        iv_register = (ImageView) contentView.findViewById(R.id.iv_register);
        iv_login.setOnClickListener(this);
        iv_register.setOnClickListener(this);

        resources = context.getResources();
        // The login pop-up content is inflated here rather than in showLoginPopwindow, so its
        // field references exist from the start and the text watcher is attached only once.
        viewLogin = LayoutInflater.from(context).inflate(R.layout.layout_pop_login, null);
        tv_forget_pwd = (TextView) viewLogin.findViewById(R.id.tv_forget_pwd);
        tv_forget_pwd.setOnClickListener(this);
        img_login = (ImageView) viewLogin.findViewById(R.id.img_login);
        edit_login_username = (EditText) viewLogin.findViewById(R.id.edit_login_username);
        // textWatcher is set by an instance initializer, which runs during construction, so it is
        // non-null here even though it is declared below onCreate.
        edit_login_username.addTextChangedListener(textWatcher);
        edit_login_psw = (EditText) viewLogin.findViewById(R.id.edit_login_psw);
        //注册
        viewRegister = LayoutInflater.from(context).inflate(R.layout.layout_pop_register, null);
        // Only the register button is looked up now; the other registration views are bound in
        // showRegisterPopwindow.
        img_register = (ImageView) viewRegister.findViewById(R.id.img_register);
    }

    @Override
    public void onClick(View v) {
        // Handles iv_login, iv_register and tv_forget_pwd; any other id skips the switch and only
        // reaches the hiding below.
        switch (v.getId()) {
            case R.id.iv_login:
                showLoginPopwindow();
                break;
            case R.id.iv_register:
                showRegisterPopwindow();
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(LoginActivity.this, ForgetLoginPwdActivity.class));
                break;
        }
        // Both entry buttons hide after every click handled here, and each pop-up's dismiss
        // listener makes them visible again. The forget-password link sits inside the login
        // pop-up, so in that case the buttons are already hidden.
        iv_login.setVisibility(View.GONE);
        iv_register.setVisibility(View.GONE);
    }


    // 清空账号时同时清空密码
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s and runs on every change, so the password
            // clears the moment the last character of the account is deleted.
            if ("".equals(edit_login_username.getText().toString())) {
                edit_login_psw.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 登录弹窗
     */
    private void showLoginPopwindow() {
        int w = CustomApplication.app.displayMetrics.widthPixels / 10 * 10;
        int w1 = w / 10 * 9;
        // Wraps the same viewLogin each time. setFocusable(true) lets the EditTexts inside the
        // pop-up take keyboard input.
        window_login = new PopupWindow(viewLogin, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window_login.setFocusable(true);
        // The close and login listeners are set again on every open, replacing the earlier ones on
        // the shared views.
        ImageView iv_close = (ImageView) viewLogin.findViewById(R.id.img_close);
        iv_close.bringToFront();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window_login.dismiss();
            }
        });
        // If a preference is absent, the current userName and userPsw are the fallback. The first
        // open therefore uses the empty defaults, and later opens use the last saved or typed
        // values.
        userName = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_USERNAME, userName);
        userPsw = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_PWD, userPsw);
        // Only non-empty values overwrite the fields; with nothing saved, whatever is still typed
        // in the reused view stays.
        if (!"".equals(userName)) {
            edit_login_username.setText(userName);
        }
        if (!"".equals(userPsw)) {
            edit_login_psw.setText(userPsw);
        }
        window_login.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        img_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard for whichever view holds focus, then runs validation and
                // the request.
                closeWindowSoftInput(getCurrentFocus());
                goLogin();
            }
        });
        window_login.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_half_touming_no_corners));
        window_login.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
        // Centered over contentView with a 60-pixel vertical offset; the window itself fills its
        // parent.
        window_login.showAtLocation(contentView, Gravity.CENTER, 0, 60);
        // Whether the pop-up closes by the close button, by a successful login or otherwise, this
        // restores the entry buttons hidden in onClick.
        window_login.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_login.setVisibility(View.VISIBLE);
                iv_register.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * act登陆界面 按钮 是否可点击
     *
     * @param enable
     */
    private void setLoginBtnIsEnable(boolean enable) {
        // Switches between the active and grey backgrounds and toggles the enabled state. goLogin
        // disables the button before posting and both callbacks re-enable it, so a second tap
        // cannot send a duplicate request while one is pending.
        if (enable) {
            img_login.setBackgroundResource(R.drawable.btn_login_confirm);
        } else {
            img_login.setBackgroundResource(R.drawable.dl_anniu_chang_hui);
        }
        img_login.setEnabled(enable);
    }

    /**
     * act注册界面 按钮 是否可点击
     *
     * @param enable
     */
    private void setRegisterBtnIsEnable(boolean enable) {
        // Same pattern for the register button, driven by goRegister and its callbacks.
        if (enable) {
            img_register.setBackgroundResource(R.drawable.btn_register_confirm);
        } else {
            img_register.setBackgroundResource(R.drawable.zc_anniu_chang_hui);
        }
        img_register.setEnabled(enable);
    }

    //登陆验证
    private String userName = "", userPsw = "";

    /**
     * Copies both fields into userName and userPsw first; these values are saved on success and
     * reused as defaults by showLoginPopwindow.
     */
    private void goLogin() {
        userName = edit_login_username.getText().toString();
        userPsw = edit_login_psw.getText().toString();
        // The account is checked before the password, so when both are empty only the account
        // prompt shows and the account field gets focus.
        if ("".equals(userName)) {
            UiUtil.showToast(context, "请输入您的账号");
            edit_login_username.requestFocus();
        } else if ("".equals(userPsw)) {
            UiUtil.showToast(context, "请输入您的密码");
            edit_login_psw.requestFocus();
        } else {
            // The + "" turns a null IMEI or NetIP into the text "null" rather than putting a null
            // value in the map.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_name", userName + "");
            map.put("password", userPsw + "");
            map.put("client_type", "1");
            map.put("client_Id", CustomApplication.app.IMEI + "");
            map.put("Client_Ip", CustomApplication.app.NetIP + "");
            LogUtils.d(TAG, "userName:" + userName);

            // Disabled before the post; each callback below re-enables it.
            setLoginBtnIsEnable(false);
            RequestNet.post(context, AppConstants.URL_LOGIN, map, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // A network or server failure only logs and re-enables the button; the user
                    // sees no message.
                    LogUtils.e(TAG, "登陆失败,login-result:" + e);
                    setLoginBtnIsEnable(true);
                }

                @Override
                public void onResponse(String s) {
                    // Re-enabled before any parsing, so every response path leaves the button
                    // usable.
                    setLoginBtnIsEnable(true);
                    // An empty body only logs; the pop-up stays open and nothing is shown.
                    if (s.isEmpty()) {
                        LogUtils.e(TAG, "AppConstants.URL_LOGIN s.isEmpty()");
                    } else {
                        Gson gson = new Gson();
                        UserBean userBean = null;
                        // Malformed JSON is caught and leaves userBean null, which leads to the
                        // failure toast below.
                        try {
                            userBean = gson.fromJson(s, UserBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (userBean == null) {
                            UiUtil.showToast(context, "登陆失败");
                        } else {
                            LogUtils.e(TAG, "s:  " + s);
                            // The result is stored before the flag check, so a response with any
                            // other flag also replaces userBaseBean.
                            CustomApplication.app.userBaseBean = userBean.getResult();
                            // Flag 1 means success; any other flag shows the server message in a
                            // dialog.
                            if (userBean.getFlag() == 1) {//登录成功
                                // Success also needs a non-null result; with flag 1 and no result,
                                // nothing visible happens.
                                if (CustomApplication.app.userBaseBean != null) {
                                    LogUtils.i(TAG, "登陆成功");
                                    CustomApplication.app.isLogin = true;
                                    String guid = CustomApplication.app.userBaseBean.getGuid();
                                    String accessToken = CustomApplication.app.userBaseBean.getAccessToken();
                                    LogUtils.d(TAG, "guid：" + guid);
                                    LogUtils.d(TAG, "memberId：" + CustomApplication.app.userBaseBean.getMemberid());
                                    // window_login can still be null when this login was started
                                    // by registration and the login pop-up was never opened.
                                    if (window_login != null) {
                                        window_login.dismiss();
                                    }
                                    // The account and password saved here are what
                                    // showLoginPopwindow reads back the next time it opens.
                                    CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_TOKEN, accessToken);
                                    CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_USERNAME, userName);
                                    CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_PWD, userPsw);

                                    // Back presses are swallowed by dispatchKeyEvent, so after a
                                    // login the screen is closed here, through the application's
                                    // list.
                                    CustomApplication.app.finishActivity(LoginActivity.this);
                                }
                            } else {
                                ShowDialog1("" + userBean.getMsg());
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Bound in showRegisterPopwindow, so goRegister can only run after the registration pop-up has
     * opened.
     */
    private EditText edit_register_username;
    private EditText edit_register_psw;
    private EditText edit_register_rppsw;
    /**
     * Hold the values captured by the focus listeners or by goRegister. The password listener
     * compares against registerUserName as last captured, not against the live field.
     */
    private String registerUserName = "", registerUserPsw = "", registerUserPswRp = "", registerNickName = "";
    /**
     * Sent as pid; goRegister replaces an empty value with "0".
     */
    private String registerIntroduceId = "";

    /**
     * 注册会员
     */
    private void showRegisterPopwindow() {
        // Views in the reused viewRegister are looked up again and their listeners set again on
        // every open.
        scroll_register = (ScrollView) viewRegister.findViewById(R.id.scroll_register);
        int w = CustomApplication.app.displayMetrics.widthPixels;
        int w1 = w * 4 / 3;
        // Same window setup as the login pop-up: it fills its parent and is focusable for typing.
        window_register = new PopupWindow(viewRegister, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window_register.setFocusable(true);
        ImageView iv_close = (ImageView) viewRegister.findViewById(R.id.img_close);
        iv_close.bringToFront();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window_register.dismiss();
            }
        });
        tv_user_name_tishi = (TextView) viewRegister.findViewById(R.id.tv_user_name_tishi);
        tv_user_psw_tishi = (TextView) viewRegister.findViewById(R.id.tv_user_psw_tishi);
        tv_user_con_psw_tishi = (TextView) viewRegister.findViewById(R.id.tv_user_con_psw_tishi);
        tv_user_nick_name_tishi = (TextView) viewRegister.findViewById(R.id.tv_user_nick_name_tishi);
        // Opens the customer service screen above this activity, leaving the pop-up in place.
        tv_lianxi_kefu = (TextView) viewRegister.findViewById(R.id.tv_lianxi_kefu);
        tv_lianxi_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, CustomServiceActivity.class));
            }
        });
        edit_register_username = (EditText) viewRegister.findViewById(R.id.edit_register_username);
        // Checks edit_register_username.hasFocus() rather than the hasFocus argument. The text is
        // captured on both focus gain and focus loss, but validation runs only on loss.
        edit_register_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                registerUserName = edit_register_username.getText().toString();
                if (edit_register_username.hasFocus()) {

                } else {
                    // An empty account shows the prompt; otherwise UiUtil.isValidUserName decides
                    // between the format hint and an empty hint.
                    if ("".equals(registerUserName)) {
                        tv_user_name_tishi.setText("请输入您的账号");
                    } else {
                        boolean result = UiUtil.isValidUserName(registerUserName);
                        if (!result) {
                            tv_user_name_tishi.setText("账号需要6~12位字符或数字");
                        } else {
                            tv_user_name_tishi.setText("");
                        }
                    }
                }
            }
        });
        edit_register_psw = (EditText) viewRegister.findViewById(R.id.edit_register_psw);
        edit_register_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                registerUserPsw = edit_register_psw.getText().toString();
                if (edit_register_psw.hasFocus()) {

                } else {
                    if ("".equals(registerUserPsw)) {
                        tv_user_psw_tishi.setText("请输入您的密码");
                    } else {
                        // The password uses the same isValidUserName rule as the account and is
                        // then compared with the account, so account abc123 with password abc123
                        // shows the must-differ hint.
                        boolean result = UiUtil.isValidUserName(registerUserPsw);
                        if (!result) {
                            tv_user_psw_tishi.setText("密码需要6~12位字符或数字");
                        } else {
                            // registerUserName holds whatever was captured last. If the account
                            // field never lost focus, this compares against an earlier value or
                            // against "".
                            if (registerUserName.equals(registerUserPsw)) {
                                tv_user_psw_tishi.setText("账号和密码不能一致");
                            } else {
                                tv_user_psw_tishi.setText("");
                            }
                        }
                    }
                }
            }
        });
        edit_register_rppsw = (EditText) viewRegister.findViewById(R.id.edit_register_rppsw);
        edit_register_rppsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                registerUserPswRp = edit_register_rppsw.getText().toString();
                if (edit_register_rppsw.hasFocus()) {

                } else {
                    // Compares with registerUserPsw as last captured, so an empty confirmation
                    // counts as matching while the captured password is also empty.
                    if (!registerUserPsw.equals(registerUserPswRp)) {
                        tv_user_con_psw_tishi.setText("两次密码不一致");
                    } else {
                        tv_user_con_psw_tishi.setText("");
                    }
                }
            }
        });
        // The referrer field has no focus listener; goRegister is the only place it is read.
        edit_register_introduce = (EditText) viewRegister.findViewById(R.id.edit_register_introduce);

        edit_register_nickname = (EditText) viewRegister.findViewById(R.id.edit_register_nickname);
        edit_register_nickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                registerNickName = edit_register_nickname.getText().toString();
                LogUtils.e(TAG, "registerNickName：" + registerNickName);
                if (edit_register_nickname.hasFocus()) {

                } else {
                    // An empty nickname shows the prompt; otherwise UiUtil.isContainsChinese must
                    // return true, so a Latin-only name such as Tom gets the hint.
                    if ("".equals(registerNickName)) {
                        tv_user_nick_name_tishi.setText("请输入您的昵称");
                    } else {
                        boolean result = UiUtil.isContainsChinese(registerNickName);
                        if (!result) {
                            tv_user_nick_name_tishi.setText("昵称需要包含中文");
                        } else {
                            tv_user_nick_name_tishi.setText("");
                        }
                    }
                }
            }
        });

        window_register.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // As with login, the keyboard is hidden for the focused view before goRegister validates.
        img_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeWindowSoftInput(getCurrentFocus());
                goRegister();
            }
        });

        window_register.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_half_touming_no_corners));
        window_register.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
        window_register.showAtLocation(contentView, Gravity.CENTER, 0, 60);
        // Mirrors the login pop-up: any dismissal restores the entry buttons.
        window_register.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_login.setVisibility(View.VISIBLE);
                iv_register.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Re-reads every field rather than using values from the focus listeners, since a field may
     * never have lost focus before the tap.
     */
    private void goRegister() {
        registerUserName = edit_register_username.getText().toString();
        registerUserPsw = edit_register_psw.getText().toString();
        registerUserPswRp = edit_register_rppsw.getText().toString();
        registerNickName = edit_register_nickname.getText().toString();
        registerIntroduceId = edit_register_introduce.getText().toString();
        // The checks run in a fixed order: empty account, account format, empty password, account
        // equal to password, confirmation match, empty nickname, then a nickname with Chinese. The
        // first failure sets that field's hint and focus and stops.
        if ("".equals(registerUserName)) {
            tv_user_name_tishi.setText("请输入您的账号");
            edit_register_username.requestFocus();
            // Only this first case scrolls the form to the top; the later failures only request
            // focus.
            scroll_register.fullScroll(ScrollView.FOCUS_UP);
        } else {
            boolean result = UiUtil.isValidUserName(registerUserName);
            if (!result) {
                tv_user_name_tishi.setText("6~12位字母或数字");
                edit_register_username.requestFocus();
            } else {
                // On submit the password is checked only for being empty before the equality
                // tests; the format rule from the focus listener is not applied here.
                if ("".equals(registerUserPsw)) {
                    tv_user_psw_tishi.setText("请输入您的密码");
                    edit_register_psw.requestFocus();
                } else {
                    //前端字符 字母 判断账号和密码是否一致
                    if (registerUserName.equals(registerUserPsw)) {
                        tv_user_psw_tishi.setText("账号和密码不能一致");
                        edit_register_psw.requestFocus();
                    } else {
                        if (!registerUserPsw.equals(registerUserPswRp)) {
                            tv_user_con_psw_tishi.setText("两次密码不一致");
                            edit_register_rppsw.requestFocus();
                        } else {
                            // An empty referrer becomes "0" before the nickname checks, so pid is
                            // never empty in the request.
                            if ("".equals(registerIntroduceId)) {
                                registerIntroduceId = "0";
                            }
                            if ("".equals(registerNickName)) {
                                tv_user_nick_name_tishi.setText("请输入您的昵称");
                                edit_register_nickname.requestFocus();
                            } else {
                                boolean result2 = UiUtil.isContainsChinese(registerNickName);
                                if (!result2) {
                                    tv_user_nick_name_tishi.setText("昵称需要包含中文");
                                    edit_register_nickname.requestFocus();
                                } else {
                                    // All four hints are cleared only after every check passes,
                                    // just before the request.
                                    tv_user_name_tishi.setText("");
                                    tv_user_psw_tishi.setText("");
                                    tv_user_con_psw_tishi.setText("");
                                    tv_user_nick_name_tishi.setText("");
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("nick_name", registerNickName + "");
                                    map.put("user_name", registerUserName + "");
                                    map.put("password", registerUserPsw + "");
                                    map.put("pid", registerIntroduceId + "");

                                    // Disabled for the duration of the post; both callbacks
                                    // re-enable it.
                                    setRegisterBtnIsEnable(false);
                                    RequestNet.post(context, AppConstants.URL_REGISTER, map, new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            // Failure only logs and re-enables the button; the
                                            // user sees no message.
                                            LogUtils.e("注册失败", "register-result:" + e);
                                            setRegisterBtnIsEnable(true);
                                        }

                                        @Override
                                        public void onResponse(String s) {
                                            // Re-enabled first; an empty body then ends the
                                            // handling with nothing shown.
                                            setRegisterBtnIsEnable(true);
                                            if (s.isEmpty()) {

                                            } else {
                                                Gson gson = new Gson();
                                                BaseDataObject bean = null;
                                                try {
                                                    // Malformed JSON leaves bean null, and a null bean
                                                    // is ignored with no message.
                                                    bean = gson.fromJson(s, BaseDataObject.class);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (bean != null) {
                                                    // Flag 1 means registration succeeded; any other
                                                    // flag shows the server message in a dialog.
                                                    if (bean.getFlag() == 1) {
                                                        LogUtils.d("注册成功", "register-result:" + s);
                                                        UiUtil.showToast(context, "注册成功");
                                                        window_register.dismiss();
                                                        // The registered credentials become the login
                                                        // credentials. They are saved to preferences, copied
                                                        // into the login fields and passed to goLogin, which
                                                        // sends the login request without showing the login
                                                        // pop-up.
                                                        userName = registerUserName;
                                                        userPsw = registerUserPsw;
                                                        CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_USERNAME, registerUserName);
                                                        CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_PWD, registerUserPsw);

                                                        closeWindowSoftInput(getCurrentFocus());
                                                        edit_login_username.setText(registerUserName);
                                                        edit_login_psw.setText(registerUserPsw);
                                                        goLogin();

                                                    } else {
                                                        ShowDialog1(bean.getMsg());
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }

                            }


                        }
                    }
                }
            }
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back-key down event returns false here and never reaches the default dispatch. Every
        // other key and action, including the back-key release, goes through super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
