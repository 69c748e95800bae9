/*
 * Builds and drives the recharge screen: it shows the online and offline payment rows the server
 * reports as enabled, keeps one online row selected, and starts the matching payment flow. When
 * the view is created, init hides both sections behind a loading text. Then isFirst may fetch or
 * reuse a cached rate notice, getPayTypeList fetches the enabled pay ids, and getoauthuserstate
 * fetches the bind state. dealPayList turns the pay ids into visible rows and clicks a default
 * row, which sets zhifuType through onClick. The go-pay button then opens the register popup, an
 * external pay activity or the amount popup. The amount popup's confirm sets isYinlian and fetches
 * the pay list again, so that checkZhifu re-checks the chosen type before getPay sends the
 * recharge request.
 */
package com.bririvan.yalebao.tabChongZhi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.AdapterView;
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
import com.bririvan.yalebao.tabMine.XieyiActivity;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.ChongzhitishiDialog;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 充值
 */
@SuppressLint("NewApi")
public class ChongZhiFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set to each newly created instance in onCreate, which gives static access to the current
     * fragment.
     */
    public static ChongZhiFragment fragment;

    /**
     * Log tag passed to every LogUtils and Log call in this class.
     */
    private String TAG = "ChongZhiFragment";

    private View contentView;
    /**
     * edit_jin_e belongs to the fixed-amount popup and is hidden there, while edit_jin_e1 is the
     * typed-amount field of the popup from showyinlianPopwindow. edit_jin_e1 is replaced each time
     * that popup opens, and checkZhifu reads the amount from it.
     */
    private EditText edit_jin_e, edit_jin_e1;
    /**
     * These seven checkboxes act as one radio group: every row case in onClick checks one of them
     * and clears the other six.
     */
    private CheckBox ck_weixin, ck_zhifubao, ck_zaixinzf, ck_zhifubao2, ck_zaixinzf2;
    private CheckBox ck_weixin3, ck_zhifubao3;
    private ChongZJinEGridViewAdapter chongZJinEGridViewAdapter;
    /**
     * window comes from showZhifuPopwindow and window1 from showyinlianPopwindow; after a
     * successful recharge, getPay dismisses window1 when its type argument is "yinlian" and window
     * otherwise.
     */
    private PopupWindow window, window1;
    private ImageView btn_zf, iv_chongzhi_jilu, iv_kefu, mZhifubaoLine, mZhifubaoLine2, mWeixinLine, mYinlianLine, mXxZhifubaoLine, mXxWeixinLine;
    private ImageView mYinlianLine1, mYinlianLine2;
    private ImageView mZhifubaoLine3, mWeixinLine3;
    private RelativeLayout layout_weixin, layout_zhifubao, layout_zaixianzf, layout_zhifubao2, mYinLian2;
    private RelativeLayout layout_zhifubao3, layout_weixin3;
    /**
     * Shared message dialog used for server flag 0 and for the agreement prompt; checkZhifu
     * replaces it with a new instance before showing its "closed" message.
     */
    private MyDialog1 myDialog1 = null;
    /**
     * Read from preferences in onCreateView with default "1"; the value "2" together with state ==
     * 1 sends every pay entry to the register popup instead of paying.
     */
    private String mLoginType = "1";
    /**
     * Built only when a rate response has flag 1; once it exists, showImgView shows it again
     * without parsing.
     */
    private ChongzhitishiDialog mChongzhitishiDialog;

    /**
     * Offline entries for bank card (id 1), 支付宝 (id 2) and 微信 (id 3); dealPayList shows each only
     * when its id is in the server list.
     */
    private LinearLayout ll_xianxia_weixin, ll_xianxia_zhifubao, ll_xianxia_yinhang;

    /**
     * Confirm buttons of the two popups; either stays null until its popup has been opened, which
     * is why setSureBtnIsEnable checks each for null.
     */
    private Button btn_zf_confirm, btn_zf_confirm1;
    /**
     * Payment id of the selected online row, from 4 to 10, set only by the row cases of onClick.
     * getPay sends it as payment_id, and the go-pay switch and checkZhifu branch on it. Its start
     * value 1 matches no case, so go-pay does nothing until a row is clicked.
     */
    int zhifuType = 1;
    String zhifuTypeStr = "支付宝";
    boolean isInstalled = true;
    /**
     * Section titles and the register popup's text views; mXianshang* is the online section and
     * mXianXia* the offline section, and both start hidden in init.
     */
    private TextView mXianshangTv, mXianXiaTv, text_name;
    private LinearLayout mXianshangLay, mXianXiaLay;
    /**
     * mBottomLay and mLoadingTv switch places: the loading text stays visible until dealPayList
     * finds at least one enabled section.
     */
    private LinearLayout mBottomLay;
    private TextView mLoadingTv;
    /**
     * Cleared and refilled with the same eight preset amounts, 10 to 5000, every time either popup
     * opens; the grid adapter is built from this list only the first time.
     */
    private ArrayList<NoticeBaseModel> noticeListChongZhi = new ArrayList<>();
    /**
     * Amount the fixed-amount popup sends with getPay; it stays "100" until a grid cell is tapped.
     */
    private String money = "100";

    /**
     * Caps the typed amount of the amount popup at 5000000 by rewriting the field whenever its
     * text changes.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Empty or non-numeric text, and numbers beyond int range, make parseInt throw; the empty
        // catch leaves such text untouched.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                String jine = edit_jin_e1.getText().toString().trim();
                int jineInt = Integer.parseInt(jine);
                // Example: typing "6000000" makes the field read "5000000"; setText fires this
                // listener again, and 5000000 is not greater than the cap, so the text is
                // rewritten only once.
                if (jineInt > 5000000)
                    edit_jin_e1.setText("5000000");
            } catch (Exception e) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Set to true only by the amount popup's confirm just before getPayTypeList, so that the
     * flag-1 response goes to checkZhifu instead of dealPayList. It is cleared after any flag-1
     * response.
     */
    private boolean isYinlian = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance through the static field before any view exists.
        fragment = this;
    }

    /**
     * Looked up nowhere in this class; declared alongside the register popup fields.
     */
    private LinearLayout lin_personal_info;
    //屏幕的宽度和高度
    private int screenWidth, screenHeigth;
    /**
     * Session id sent with the recharge, bind and state requests; refreshed from userBaseBean in
     * onCreateView, onResume and getoauthuserstate, and left empty while no user bean exists.
     */
    private String guid = "";
    private ScrollView scroll_register_new;
    /**
     * Input fields of the register popup, looked up again each time showNewuserRegisterPopwindow
     * opens because that popup's view is reused.
     */
    private EditText edit_register_username_new, edit_register_psw_new, edit_register_rppsw_new, edit_register_nickname_new;
    private EditText edit_register_introduce_new;
    private ImageView img_register_new;
    private TextView tv_xieyi_new, tv_lianxi_kefu_new, tv_user_name_tishi_new, tv_user_psw_tishi_new, tv_user_con_psw_tishi_new;
    private TextView tv_user_nick_name_tishi_new, tv_go_register_new, tv_forget_pwd_new;
    private CheckBox ck_xieyi_new;
    View viewRegisterNew;
    /**
     * Mirrors of the register fields. The focus listeners refresh them on every focus change, and
     * ChangeUserInfo reads all of them again before validating.
     */
    private String registerUserNameNew = "";
    private String registerUserPswNew = "";
    private String registerUserPswRpNew = "";
    private String registerNickNameNew = "";
    /**
     * Sent as pid; ChangeUserInfo replaces an empty value with "0".
     */
    private String registerIntroduceIdNew = "";
    /**
     * Bind state from getoauthuserstate on flag 1. With login type "2", the value 1 routes go-pay
     * and the offline entries to the register popup, and a successful bind in ChangeUserInfo sets
     * it back to 0. It stays 0 until the state response arrives.
     */
    private int state = 0;
    private LinearLayout lin_huodong_text;
    private String registerpid;
    /**
     * Availability flags passed as extras to weixinpayActivity. isZhifuBao and isWeixin mirror ids
     * 7 and 6, and the "3" pair mirrors ids 9 and 10. They are true until dealPayList overwrites
     * them.
     */
    private boolean isZhifuBao = true;
    private boolean isWeixin = true;
    private boolean isZhifuBao3 = true;
    private boolean isWeixin3 = true;

    /**
     * The order matters: init must bind every view before the requests, whose callbacks show rows,
     * checkboxes and dialogs. getPayTypeList and getoauthuserstate both skip the request when
     * there is no user bean.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without a parent gives the root no layout params from a container; the
        // fragment's host attaches the returned view.
        contentView = inflater.inflate(R.layout.fragment_chongzhi, null);

        // Screen size from the application's display metrics; init uses the width to size the
        // activity title block.
        screenWidth = CustomApplication.app.displayMetrics.widthPixels;
        screenHeigth = CustomApplication.app.displayMetrics.heightPixels;

        // Defaults to "1" when no login type has been stored, which disables the register gate in
        // onClick.
        mLoginType = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_TYPE, "1");

        // Without a user bean, guid stays empty; getoauthuserstate and onResume refresh it later.
        if (CustomApplication.app.userBaseBean != null) {
            guid = CustomApplication.app.userBaseBean.getGuid();
        }
        //控件之初始化
        init();
        // Shows the rate notice from cache, or fetches it, depending on the stored day; see
        // isFirst.
        isFirst();
        // Without a user bean this sends nothing, and the screen keeps showing the loading text.
        getPayTypeList();
        getoauthuserstate();
        return contentView;
    }

    /**
     * Pay id of the logged-in user, refreshed on each resume; it is only written to the log.
     */
    private String payID;

    @Override
    public void onResume() {
        super.onResume();

        // Both values are refreshed only while logged in with a user bean, so a logout keeps the
        // previous values.
        if (CustomApplication.app.isLogin && CustomApplication.app.userBaseBean != null) {
            payID = CustomApplication.app.userBaseBean.getPayId();
            guid = CustomApplication.app.userBaseBean.getGuid();
        }
        LogUtils.i(TAG, "payID:" + payID);

    }


    /**
     * Row cases set zhifuType, the label used in the popup title and the checkbox group. The
     * mapping is layout_zaixianzf 4, layout_zaixianzf2 5, layout_weixin 6, layout_zhifubao 7,
     * layout_zhifubao2 8, layout_zhifubao3 9 and layout_weixin3 10, the same numbers as ids[3..9]
     * in dealPayList. Action cases use the selection that is current at tap time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // dealPayList calls performClick on these rows, so these cases also run when the
            // default row is chosen automatically, not only on user taps.
            case R.id.layout_zhifubao://支付宝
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
            case R.id.layout_zhifubao3://支付宝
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
            case R.id.layout_zhifubao2://支付宝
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
            case R.id.layout_weixin://微信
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
            case R.id.layout_weixin3://微信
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
            case R.id.layout_zaixianzf://银联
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
            case R.id.layout_zaixianzf2://银联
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
            // Go-pay. Types 4, 5 and 8 open the amount popup, whose confirm later leads to getPay.
            // Types 6, 7, 9 and 10 open weixinpayActivity with the type as a string and an int
            // plus the availability flags. Types 6 and 7 pass the plain flags and types 9 and 10
            // pass the "3" flags.
            case R.id.btn_zf://去支付
                // The register gate applies only when both the login type is "2" and the server's
                // bind state is 1; the offline entries below use the same check.
                if (mLoginType.equals("2") && state == 1) {
                    showNewuserRegisterPopwindow();
                } else {
                    switch (zhifuType) {
                        case 4://银联支付
                            showyinlianPopwindow();
                            break;
                        case 5://银联支付
                            showyinlianPopwindow();
                            break;
                        case 6:
                            Intent yinlinaintent2 = new Intent(getActivity(), weixinpayActivity.class);
                            yinlinaintent2.putExtra("type", "weixin");
                            yinlinaintent2.putExtra("id", 6);
                            yinlinaintent2.putExtra("paytype", "6");
                            yinlinaintent2.putExtra("isZhifubao", isZhifuBao);
                            yinlinaintent2.putExtra("isWeixin", isWeixin);
                            startActivity(yinlinaintent2);
                            break;
                        case 7:
                            Intent yinlinaintent3 = new Intent(getActivity(), weixinpayActivity.class);
                            yinlinaintent3.putExtra("type", "zhifubao");
                            yinlinaintent3.putExtra("isZhifubao", isZhifuBao);
                            yinlinaintent3.putExtra("id", 7);
                            yinlinaintent3.putExtra("paytype", "7");
                            yinlinaintent3.putExtra("isWeixin", isWeixin);
                            startActivity(yinlinaintent3);
                            break;
                        case 8:
                            showyinlianPopwindow();
                            break;
                        case 9:
                            Intent zhifubao3 = new Intent(getActivity(), weixinpayActivity.class);
                            zhifubao3.putExtra("type", "zhifubao");
                            zhifubao3.putExtra("isZhifubao", isZhifuBao3);
                            zhifubao3.putExtra("paytype", "9");
                            zhifubao3.putExtra("id", 9);
                            zhifubao3.putExtra("isWeixin", isWeixin3);
                            startActivity(zhifubao3);
                            break;
                        case 10:
                            Intent weixin3 = new Intent(getActivity(), weixinpayActivity.class);
                            weixin3.putExtra("type", "weixin");
                            weixin3.putExtra("paytype", "10");
                            weixin3.putExtra("id", 10);
                            weixin3.putExtra("isZhifubao", isZhifuBao3);
                            weixin3.putExtra("isWeixin", isWeixin3);
                            startActivity(weixin3);
                            break;
                        // zhifuType 1, which is kept until a row is clicked, falls here and
                        // nothing happens.
                        default:
                            break;
                    }
                }
                break;
            // Offline entries open GetZZZHlistActivity with matching Ctype and id values: bank
            // card 1, 支付宝 2, 微信 3, the same numbers as ids[0..2] in dealPayList.
            case R.id.ll_xianxia_zhifubao://线下支付宝
                if (mLoginType.equals("2") && state == 1) {
                    showNewuserRegisterPopwindow();
                } else {
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), GetZZZHlistActivity.class);
                    intent1.putExtra("id", 2);
                    intent1.putExtra("Ctype", "2");
                    startActivity(intent1);
                }
                break;
            case R.id.ll_xianxia_weixin://线下微信
                if (mLoginType.equals("2") && state == 1) {
                    showNewuserRegisterPopwindow();
                } else {
                    Intent intent2 = new Intent(getActivity(), GetZZZHlistActivity.class);
                    intent2.putExtra("Ctype", "3");
                    intent2.putExtra("id", 3);
                    startActivity(intent2);
                }

                break;
            case R.id.ll_xianxia_yinhang://线下银行卡
                if (mLoginType.equals("2") && state == 1) {
                    showNewuserRegisterPopwindow();
                } else {
                    Intent intent3 = new Intent(getActivity(), GetZZZHlistActivity.class);
                    intent3.putExtra("Ctype", "1");
                    intent3.putExtra("id", 1);
                    startActivity(intent3);
                }

                break;
            // Records and customer service are reachable without the register gate.
            case R.id.iv_chongzhi_jilu://充值记录
                Intent jilu = new Intent(getActivity(), XianxiaTijiaoJiluActivity.class);
                startActivity(jilu);
                break;
            case R.id.iv_kefu:
                Intent intent = new Intent(getActivity(), CustomServiceActivity.class);
                startActivity(intent);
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
     * Must run before any request callback, because those callbacks touch the views bound here.
     * Only ck_zhifubao starts checked, while zhifuType stays 1 until a row is clicked by the user
     * or by dealPayList.
     */
    public void init() {
        myDialog1 = new MyDialog1(getActivity());
        //活动标题  和 背影图片背影图片显示的宽度
        lin_huodong_text = (LinearLayout) contentView.findViewById(R.id.lin_huodong_text);
        // Division comes first, so the width is truncated: 1080 px gives 1080/10*6 = 648, and 1085
        // px also gives 648.
        int width = screenWidth / 10 * 6;
        ViewGroup.LayoutParams ly = lin_huodong_text.getLayoutParams();
        ly.width = width;
        lin_huodong_text.setLayoutParams(ly);
        iv_kefu = (ImageView) contentView.findViewById(R.id.iv_kefu);
        iv_kefu.setOnClickListener(this);
        iv_chongzhi_jilu = (ImageView) contentView.findViewById(R.id.iv_chongzhi_jilu);
        iv_chongzhi_jilu.setOnClickListener(this);
        btn_zf = (ImageView) contentView.findViewById(R.id.btn_zf);
        btn_zf.setOnClickListener(this);

        layout_weixin = (RelativeLayout) contentView.findViewById(R.id.layout_weixin);
        layout_zhifubao = (RelativeLayout) contentView.findViewById(R.id.layout_zhifubao);
        layout_zaixianzf = (RelativeLayout) contentView.findViewById(R.id.layout_zaixianzf);
        layout_zhifubao2 = (RelativeLayout) contentView.findViewById(R.id.layout_zhifubao2);

        layout_zhifubao3 = (RelativeLayout) contentView.findViewById(R.id.layout_zhifubao3);
        layout_weixin3 = (RelativeLayout) contentView.findViewById(R.id.layout_weixin3);

        // The offline entries and every online row send their clicks to onClick, which tells them
        // apart by view id.
        layout_zhifubao3.setOnClickListener(this);
        layout_weixin3.setOnClickListener(this);

        ck_zhifubao3 = (CheckBox) contentView.findViewById(R.id.ck_zhifubao3);
        ck_zhifubao3.setChecked(false);
        ck_weixin3 = (CheckBox) contentView.findViewById(R.id.ck_weixin3);
        ck_weixin3.setChecked(false);

        mZhifubaoLine3 = (ImageView) contentView.findViewById(R.id.zhifubao_line3);
        mWeixinLine3 = (ImageView) contentView.findViewById(R.id.weixin_line3);

        mYinLian2 = (RelativeLayout) contentView.findViewById(R.id.layout_zaixianzf2);
        mYinlianLine1 = (ImageView) contentView.findViewById(R.id.yinlian1);
        mYinlianLine2 = (ImageView) contentView.findViewById(R.id.yinlian2);
        mYinLian2.setOnClickListener(this);
        ck_zaixinzf2 = (CheckBox) contentView.findViewById(R.id.ck_zaixinzf2);
        // The row of type 5 is held as mYinLian2 and its checkbox as ck_zaixinzf2; both start
        // unselected.
        ck_zaixinzf2.setChecked(false);

        ll_xianxia_zhifubao = (LinearLayout) contentView.findViewById(R.id.ll_xianxia_zhifubao);
        ll_xianxia_weixin = (LinearLayout) contentView.findViewById(R.id.ll_xianxia_weixin);
        ll_xianxia_yinhang = (LinearLayout) contentView.findViewById(R.id.ll_xianxia_yinhang);
        ll_xianxia_zhifubao.setOnClickListener(this);
        ll_xianxia_weixin.setOnClickListener(this);
        ll_xianxia_yinhang.setOnClickListener(this);

        ck_zhifubao = (CheckBox) contentView.findViewById(R.id.ck_zhifubao);
        ck_zhifubao.setChecked(true);
        ck_zhifubao2 = (CheckBox) contentView.findViewById(R.id.ck_zhifubao2);
        ck_zhifubao2.setChecked(false);
        ck_weixin = (CheckBox) contentView.findViewById(R.id.ck_weixin);
        ck_weixin.setChecked(false);
        ck_zaixinzf = (CheckBox) contentView.findViewById(R.id.ck_zaixinzf);
        ck_zaixinzf.setChecked(false);


        layout_weixin.setOnClickListener(this);
        layout_zhifubao.setOnClickListener(this);
        layout_zaixianzf.setOnClickListener(this);
        layout_zhifubao2.setOnClickListener(this);


        // The register popup's view is inflated once here and reused by every
        // showNewuserRegisterPopwindow call, so its fields keep their text between openings unless
        // the dismiss listener clears them.
        viewRegisterNew = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_new_user_register, null);
        img_register_new = (ImageView) viewRegisterNew.findViewById(R.id.img_register);

        mXianshangTv = (TextView) contentView.findViewById(R.id.xianshang_tv);
        mXianshangLay = (LinearLayout) contentView.findViewById(R.id.lin_content);
        mXianXiaTv = (TextView) contentView.findViewById(R.id.xianxia_tv);
        mXianXiaLay = (LinearLayout) contentView.findViewById(R.id.xianxia_lay);
        mZhifubaoLine = (ImageView) contentView.findViewById(R.id.zhifubao_line);
        mZhifubaoLine2 = (ImageView) contentView.findViewById(R.id.zhifubao_line2);
        mWeixinLine = (ImageView) contentView.findViewById(R.id.weixin_line);
        mYinlianLine = (ImageView) contentView.findViewById(R.id.yinlian_line);
        mXxZhifubaoLine = (ImageView) contentView.findViewById(R.id.xxzhifubao_line);
        mXxWeixinLine = (ImageView) contentView.findViewById(R.id.xxweixin_line);

        mBottomLay = (LinearLayout) contentView.findViewById(R.id.bottom_lay);
        mLoadingTv = (TextView) contentView.findViewById(R.id.loading_tv);

        // Both sections and the bottom area start hidden, and the loading text is shown until
        // dealPayList finds enabled ids.
        mXianshangTv.setVisibility(View.GONE);
        mXianshangLay.setVisibility(View.GONE);
        mXianXiaTv.setVisibility(View.GONE);
        mXianXiaLay.setVisibility(View.GONE);

        mBottomLay.setVisibility(View.GONE);
        mLoadingTv.setVisibility(View.VISIBLE);

    }


    /**
     * 显示支付popwindow
     */
    private void showZhifuPopwindow() {
        // Fixed-amount popup: the amount comes only from the grid, and the confirm sends getPay
        // with type "zhifubao", so a success dismisses window.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_zhifu, null);
        int width = CustomApplication.app.displayMetrics.widthPixels / 10 * 8;
        int popWidth = width / 10 * 9;
        // Full-screen and focusable, so the popup receives key input and its own outside area
        // covers the screen behind it.
        window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.setFocusable(true);

        TextView tv_zhihfu_style = (TextView) view.findViewById(R.id.tv_zhihfu_style);
        tv_zhihfu_style.setText(zhifuTypeStr);
        LinearLayout lin_aa = (LinearLayout) view.findViewById(R.id.lin_aa);
        lin_aa.setBackgroundResource(R.drawable.img_zh_bg);
        edit_jin_e = (EditText) view.findViewById(R.id.edit_jin_e);
        // The text field is hidden, so money keeps its last value, "100" at first, until a grid
        // cell is tapped.
        edit_jin_e.setVisibility(View.GONE);
        GridView gv_chongzhi = (GridView) view.findViewById(R.id.gv_chongzhi);
        // The list is rebuilt in place, because the adapter created the first time still uses it.
        noticeListChongZhi.clear();
        NoticeBaseModel modelChongZhiJinE1 = new NoticeBaseModel();
        modelChongZhiJinE1.setName("10");
        noticeListChongZhi.add(modelChongZhiJinE1);
        NoticeBaseModel modelChongZhiJinE = new NoticeBaseModel();
        modelChongZhiJinE.setName("50");
        noticeListChongZhi.add(modelChongZhiJinE);
        NoticeBaseModel modelChongZhiJinE2 = new NoticeBaseModel();
        modelChongZhiJinE2.setName("100");
        noticeListChongZhi.add(modelChongZhiJinE2);
        NoticeBaseModel modelChongZhiJinE3 = new NoticeBaseModel();
        modelChongZhiJinE3.setName("200");
        noticeListChongZhi.add(modelChongZhiJinE3);
        NoticeBaseModel modelChongZhiJinE4 = new NoticeBaseModel();
        modelChongZhiJinE4.setName("500");
        noticeListChongZhi.add(modelChongZhiJinE4);
        NoticeBaseModel modelChongZhiJinE5 = new NoticeBaseModel();
        modelChongZhiJinE5.setName("1000");
        noticeListChongZhi.add(modelChongZhiJinE5);
        NoticeBaseModel modelChongZhiJinE6 = new NoticeBaseModel();
        modelChongZhiJinE6.setName("2000");
        noticeListChongZhi.add(modelChongZhiJinE6);
        NoticeBaseModel modelChongZhiJinE7 = new NoticeBaseModel();
        modelChongZhiJinE7.setName("5000");
        noticeListChongZhi.add(modelChongZhiJinE7);
        // The adapter is created only once; later popups reuse it with the refilled list and keep
        // its last selection.
        if (chongZJinEGridViewAdapter == null) {
            chongZJinEGridViewAdapter = new ChongZJinEGridViewAdapter(getActivity(), noticeListChongZhi);
            chongZJinEGridViewAdapter.notifyDataSetChanged();
        }
        gv_chongzhi.setAdapter(chongZJinEGridViewAdapter);
        gv_chongzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0,
                                    View arg1, int arg2, long arg3) {
                try {
                    // Marks the tapped cell in the adapter, then takes the amount from the model
                    // at the same position; for example, position 3 gives "200".
                    chongZJinEGridViewAdapter.setSelection(arg2);
                    chongZJinEGridViewAdapter.notifyDataSetChanged();
                    NoticeBaseModel modelChongZhiJinE = noticeListChongZhi.get(arg2);
                    money = modelChongZhiJinE.getName();
                    LogUtils.d("onItemClickListener", "" + money);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        btn_zf_confirm = (Button) view.findViewById(R.id.btn_zf_confirm);
        btn_zf_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // money is read at tap time, so the last grid choice is sent, together with the
                // current zhifuType as payment_id.
                getPay("zhifubao", money);
            }
        });
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        // Raised above sibling views so the close icon stays clickable over the popup content.
        img_close.bringToFront();
        img_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        });


        //设置popwindow的动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
        //设置popwindow背景透明
        window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_half_touming_no_corners));
        //显示popwindow
        window.showAtLocation(contentView, Gravity.CENTER, 0, 60);

        // Empty listener; closing the popup changes no state.
        window.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 显示银联支付popwindow
     */
    private void showyinlianPopwindow() {
        // Typed-amount popup for types 4, 5 and 8. The confirm only validates and fetches the pay
        // list again; getPay runs from checkZhifu once the server still lists the selected type.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_zhifu_yinlian, null);
        int width = CustomApplication.app.displayMetrics.widthPixels / 10 * 8;
        int popWidth = width / 10 * 9;
        window1 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window1.setFocusable(true);

        TextView tv_zhihfu_style = (TextView) view.findViewById(R.id.tv_zhihfu_style);
        tv_zhihfu_style.setText(zhifuTypeStr);
        LinearLayout lin_aa = (LinearLayout) view.findViewById(R.id.lin_aa);
        lin_aa.setBackgroundResource(R.drawable.backscrollview);
        // A new EditText each time the popup opens; the shared textWatcher reads edit_jin_e1, so
        // it always follows the newest field.
        edit_jin_e1 = (EditText) view.findViewById(R.id.edit_jin_e);
        edit_jin_e1.addTextChangedListener(textWatcher);

        // Unlike the fixed-amount popup, this grid gets no item-click listener, so only the typed
        // amount is used.
        GridView gv_chongzhi = (GridView) view.findViewById(R.id.gv_chongzhi);
        noticeListChongZhi.clear();
        NoticeBaseModel modelChongZhiJinE1 = new NoticeBaseModel();
        modelChongZhiJinE1.setName("10");
        noticeListChongZhi.add(modelChongZhiJinE1);
        NoticeBaseModel modelChongZhiJinE = new NoticeBaseModel();
        modelChongZhiJinE.setName("50");
        noticeListChongZhi.add(modelChongZhiJinE);
        NoticeBaseModel modelChongZhiJinE2 = new NoticeBaseModel();
        modelChongZhiJinE2.setName("100");
        noticeListChongZhi.add(modelChongZhiJinE2);
        NoticeBaseModel modelChongZhiJinE3 = new NoticeBaseModel();
        modelChongZhiJinE3.setName("200");
        noticeListChongZhi.add(modelChongZhiJinE3);
        NoticeBaseModel modelChongZhiJinE4 = new NoticeBaseModel();
        modelChongZhiJinE4.setName("500");
        noticeListChongZhi.add(modelChongZhiJinE4);
        NoticeBaseModel modelChongZhiJinE5 = new NoticeBaseModel();
        modelChongZhiJinE5.setName("1000");
        noticeListChongZhi.add(modelChongZhiJinE5);
        NoticeBaseModel modelChongZhiJinE6 = new NoticeBaseModel();
        modelChongZhiJinE6.setName("2000");
        noticeListChongZhi.add(modelChongZhiJinE6);
        NoticeBaseModel modelChongZhiJinE7 = new NoticeBaseModel();
        modelChongZhiJinE7.setName("5000");
        noticeListChongZhi.add(modelChongZhiJinE7);
        if (chongZJinEGridViewAdapter == null) {
            chongZJinEGridViewAdapter = new ChongZJinEGridViewAdapter(getActivity(), noticeListChongZhi);
            chongZJinEGridViewAdapter.notifyDataSetChanged();
        }
        gv_chongzhi.setAdapter(chongZJinEGridViewAdapter);

        //防止虚拟软键盘被弹出菜单遮住
        window1.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        btn_zf_confirm1 = (Button) view.findViewById(R.id.btn_zf_confirm);
        // Example: "" shows the fill-in toast and "5" shows the minimum-10 toast. "abc" throws in
        // parseInt, which the catch swallows with no message. "200" sets isYinlian and fetches the
        // pay list.
        btn_zf_confirm1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String chongzhiMoney = edit_jin_e1.getText().toString().trim();
                try {
                    if ("".equals(chongzhiMoney)) {
                        UiUtil.showToast(getActivity(), "请填写您的充值金额");
                    } else {
                        int jineInt = Integer.parseInt(chongzhiMoney);
                        if (jineInt < 10) {
                            UiUtil.showToast(getActivity(), "充值金额最低10元");
                        } else {
                            isYinlian = true;
                            getPayTypeList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The close icon only dismisses; typed text is lost with the view, because the next
        // opening inflates a new layout.
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        img_close.bringToFront();
        img_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (window1.isShowing()) {
                    window1.dismiss();
                }
            }
        });

        //设置popwindow的动画
        window1.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
        //设置popwindow背景透明
        window1.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_half_touming_no_corners));
        //显示popwindow
        window1.showAtLocation(contentView, Gravity.CENTER, 0, 60);

        // Empty listener; isYinlian is not reset on close.
        window1.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 设置按钮是否可以选择
     *
     * @param isEnable
     */
    private void setSureBtnIsEnable(boolean isEnable) {
        if (isEnable) {
            if (btn_zf_confirm != null) {
                btn_zf_confirm.setBackgroundResource(R.drawable.queding_button_selector);
            }
            if (btn_zf_confirm1 != null) {
                btn_zf_confirm1.setBackgroundResource(R.drawable.queding_button_selector);
            }
        } else {
            if (btn_zf_confirm1 != null) {
                btn_zf_confirm1.setBackgroundResource(R.drawable.img_xgzl_queding_hui);
            }
            if (btn_zf_confirm != null) {
                btn_zf_confirm.setBackgroundResource(R.drawable.img_xgzl_queding_hui);
            }
        }
        if (btn_zf_confirm != null) {
            btn_zf_confirm.setEnabled(isEnable);
        }
        if (btn_zf_confirm1 != null) {
            btn_zf_confirm1.setEnabled(isEnable);
        }
    }

    /**
     * 获取充值地址
     *
     * @param money
     */
    private void getPay(final String type, String money) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("amount", "" + money);
        map.put("guid", guid);
        map.put("client_Ip", "" + CustomApplication.app.NetIP);
        map.put("payment_id", "" + zhifuType);
        LogUtils.e(TAG, "guid" + guid);
        LogUtils.e(TAG, "client_Ip" + CustomApplication.app.NetIP);
        LogUtils.e(TAG, "payment_id" + zhifuType);
        // Blocks a second confirm tap until the request fails or answers.
        setSureBtnIsEnable(false);
        RequestNet.get(getActivity(), AppConstants.URL_RECHARGE, map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                setSureBtnIsEnable(true);
                LogUtils.e("获取失败", "getPay()-result:" + e);
            }

            @Override
            public void onResponse(String result) {
                LogUtils.d("获取成功", "getPay()-result:" + result);
                setSureBtnIsEnable(true);
                Gson gson = new Gson();
                ReChargeBaseData baseDataObject = null;
                try {
                    // A parse failure leaves baseDataObject null, which skips every branch below.
                    baseDataObject = gson.fromJson(result,
                            ReChargeBaseData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 失败  返回为null
                if (baseDataObject != null) {
                    if (baseDataObject.getFlag() == -4) {
                        ActivityStack.getInstance().backToMain(MainActivity.class, getActivity());

                    } else if (baseDataObject.getFlag() == -3) {
                        MainActivity.mainActivity.showFengjinDialog();
                    } else if (baseDataObject.getFlag() == 0) {
                        myDialog1.setMessage(baseDataObject.getMsg());
                        myDialog1.show();
                        myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                myDialog1.dismiss();
                            }
                        });
                    } else if (baseDataObject.getFlag() == 1) {
                        // result is the payment number: type 4 and type 8 pass it as payNo to the
                        // web page, and type 5 passes it to PayUtils.pay.
                        String result1 = baseDataObject.getResult();
                        LogUtils.d("获取成功", "getPay()-result:" + result1);
                        // type is the first argument of getPay: checkZhifu passes "yinlian"
                        // (window1) and the fixed-amount popup passes "zhifubao" (window).
                        if ("yinlian".equals(type)) {
                            if (window1.isShowing()) {
                                window1.dismiss();
                            }
                        } else {
                            if (window.isShowing()) {
                                window.dismiss();
                            }
                        }
                        // Without login, the popup is still dismissed but no payment page opens.
                        if (CustomApplication.app.isLogin) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), WanfaHtmlActivity.class);
                            // Only types 4, 5 and 8 are handled, which are the ones whose go-pay
                            // opens the amount popup; any other type does nothing here.
                            switch (zhifuType) {
                                case 4:
                                    String baseUrl3 = baseDataObject.getPayurl();
                                    String result_payNo3 = result1;
                                    intent.putExtra("title", "银联支付");
                                    intent.putExtra("url", baseUrl3);
                                    intent.putExtra("payNo", "" + result_payNo3);
                                    startActivity(intent);
                                    break;
                                case 5:
                                    try {
                                        // money here is the getPay parameter, the typed amount,
                                        // not the field of the same name; exceptions become a
                                        // network-error toast.
                                        PayUtils.pay(getActivity(), baseDataObject.getResult(), baseDataObject.getPayurl(), money);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        UiUtil.showToast(getActivity(), "网络异常，请稍后重试");
                                    }
                                    break;
                                case 8:
                                    String baseUrl4 = baseDataObject.getPayurl();
                                    String result_payNo4 = result1;
                                    intent.putExtra("title", "支付宝充值");
                                    intent.putExtra("url", baseUrl4);
                                    intent.putExtra("payNo", "" + result_payNo4);
                                    startActivity(intent);
                                    break;
                            }
                        } else {
                            LogUtils.d(" getPay()", "getPay()-没有登陆");
                        }
                    } else if (baseDataObject.getFlag() == -2) {
                        MainActivity.mainActivity.showOffLineDialog();
                    } else {
                        UiUtil.showToast(getActivity(), "" + baseDataObject.getMsg());
                    }
                }
            }
        });
    }


    /**
     * Fetches the rate notice only while logged in. The raw response is stored under
     * "chongzhiCache" before it is parsed, so isFirst can show it again later on the same day
     * without a request.
     */
    public void gettransbankrate() {
        if (CustomApplication.app.isLogin) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("memberid", new StringBuilder(String.valueOf(CustomApplication.app.userBaseBean.getMemberid())).toString());
            LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_GETTRANSBANKRATE);
            RequestNet.get(getActivity(), AppConstants.URL_GET_GETTRANSBANKRATE, map, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.e(TAG, "获取失败,gettransbankrate():" + e);
                }

                @Override
                public void onResponse(String result) {
                    Log.e(TAG, result);
                    // commit writes the preference file synchronously on the callback thread.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("chongzhi",
                            getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("chongzhiCache", result);
                    editor.commit();
                    showImgView(result);

                }

            });
        }
    }

    /**
     * A dialog that already exists is shown again, without parsing, whenever
     * MainActivity.selectIndex is 1. Otherwise an empty string is only logged. On flag 1 the
     * dialog is built with the title and the colored message, and it is shown only when
     * selectIndex is 1. Flag 0 does nothing, and -2 and -3 show the offline and ban dialogs.
     */
    private void showImgView(String s) {
        if (mChongzhitishiDialog != null && MainActivity.selectIndex == 1) {
            mChongzhitishiDialog.show();
        } else if (s == null || "".equals(s)) {
            LogUtils.e(TAG, "result:" + s);
        } else {
            Gson gson = new Gson();
            GetTransBankRateBean getTransBankRateBean = null;
            try {
                // Bad JSON leaves the bean null, which is only logged.
                getTransBankRateBean = gson.fromJson(s, GetTransBankRateBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (getTransBankRateBean == null) {
                LogUtils.e(TAG, "gettransbankrate == null，获取失败");
            } else {
                if (getTransBankRateBean.getFlag() == 0) {
                } else if (getTransBankRateBean.getFlag() == -2) {
                    MainActivity.mainActivity.showOffLineDialog();
                } else if (getTransBankRateBean.getFlag() == -3) {
                    MainActivity.mainActivity.showFengjinDialog();
                } else if (getTransBankRateBean.getFlag() == 1) {
                    // A new dialog replaces the previous one, so a later cached call finds it and
                    // takes the quick path above.
                    mChongzhitishiDialog = new ChongzhitishiDialog(getActivity());
                    mChongzhitishiDialog.tv_title.setText("" + getTransBankRateBean.getTitle());
                    String msg = getTransBankRateBean.getMsg();
                    String first_rate = getTransBankRateBean.getFirst_rate();
                    String rate = getTransBankRateBean.getRate();
                    int firstIndex = 0;
                    int rateIndex = 0;
                    double firstRatePercent = 0;
                    double ratePercent = 0;
                    try {
                        // first_rate and rate are parsed as fractions; 0.005 becomes 0.5, and a
                        // parse failure leaves both at 0.
                        double firstRateValue = Double.parseDouble(first_rate);
                        double rateValue = Double.parseDouble(rate);
                        firstRatePercent = firstRateValue * 100;
                        ratePercent = rateValue * 100;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    firstIndex = msg.indexOf(firstRatePercent + "%") + 2;
                    rateIndex = msg.indexOf(ratePercent + "%") + 2;
                    int zhifubaoIndex = msg.indexOf("②");
                    int weixinIndex = msg.indexOf("③");

                    // "".endsWith(msg) is true only when msg is empty, so a non-empty message gets
                    // its percentages colored and an empty one takes the plain black branch.
                    if (!"".endsWith(msg)) {
                        mChongzhitishiDialog.tv_tishi.setText(parseValueColor(msg));
                        if (MainActivity.selectIndex == 1) {
                            mChongzhitishiDialog.show();
                        }
                        mChongzhitishiDialog.tv_tishi.setText(parseValueColor(msg));
                    } else {//显示原始提示数据
                        mChongzhitishiDialog.tv_tishi.setText(msg + "");
                        mChongzhitishiDialog.tv_tishi.setTextColor(getActivity().getResources().getColor(R.color.black));
                    }
                }
            }
        }
    }

    /**
     * 将 参数进行 颜色处理
     *
     * @param content
     * @return
     */
    public SpannableString parseValueColor(String content) {
        SpannableString mSpannableString = new SpannableString(content);
        List<Map<String, Object>> values = getBeginAndEnd(Pattern.compile("\\d+\\.\\d%"), content);
        if (values == null || values.size() <= 0) {
            values = getBeginAndEnd(Pattern.compile("\\d%"), content);
        }
        for (Map<String, Object> value : values) {
            // BEGIN and END go into the map as Integer objects and are read back through toString
            // and parseInt.
            int begin = Integer.parseInt(value.get("BEGIN").toString());
            int end = Integer.parseInt(value.get("END").toString());
            // A new span for each match, because one span object can cover only one range; with
            // SPAN_EXCLUSIVE_EXCLUSIVE the color does not spread to text typed at either edge.
            ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.chongzhi_color));
            mSpannableString.setSpan(mForegroundColorSpan, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return mSpannableString;
    }

    /**
     * 获取指定数据的开始 和 结束 位置
     *
     * @param pattern
     * @param content
     * @return
     */
    private List<Map<String, Object>> getBeginAndEnd(Pattern pattern, String content) {
        List<Map<String, Object>> values = new ArrayList<>();
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            Map<String, Object> value = new HashMap<>();
            value.put("VALUE", matcher.group());
            value.put("BEGIN", matcher.start());
            value.put("END", matcher.end());
            values.add(value);
        }
        return values;
    }

    private Calendar calendar;

    /**
     * Compares today's day of the month with the stored "day", where the default 0 never equals a
     * real day. A different day stores today and fetches; the same day shows the cache, or fetches
     * when the cache is empty. Only the day number is compared, so a stored 15 also matches the
     * 15th of a later month.
     */
    public void isFirst() {
        calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("chongzhi",
                getActivity().MODE_PRIVATE);
        int day = sharedPreferences.getInt("day", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            String cacheStr = sharedPreferences.getString("chongzhiCache", "");
            if (day != today) {
                // The day is stored before the request runs, so a failed request still counts as
                // today's fetch; the older cache, if any, stays in place.
                editor.putInt("day", today);
                editor.commit();
                gettransbankrate();
            } else {
                if (cacheStr != null && !cacheStr.equals("")) {
                    showImgView(cacheStr);
                } else {
                    gettransbankrate();
                }
                LogUtils.d("debug", "不是第一次运行");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 填写新用户线上注册的信息
     */
    PopupWindow window_register_new;

    /**
     * Opens the bind form for accounts gated by login type "2" and state 1. Every call sets the
     * listeners of the reused view again, the focus listeners show hints when a field loses focus,
     * and the dismiss listener clears all fields and hints. The register image runs
     * ChangeUserInfo.
     */
    private void showNewuserRegisterPopwindow() {
        viewRegisterNew.bringToFront();
        scroll_register_new = (ScrollView) viewRegisterNew.findViewById(R.id.scroll_register);
        int width = CustomApplication.app.displayMetrics.widthPixels;
        int popWidth = width * 4 / 3;
        if (window_register_new == null) {
            window_register_new = new PopupWindow(viewRegisterNew, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        window_register_new.setFocusable(true);
        // Focusable and touchable outside, so a tap outside closes the popup and triggers the
        // clearing dismiss listener.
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
            public void onClick(View arg0) {
                // Opening the agreement page leaves the popup and its typed values in place.
                viewRegisterNew.bringToFront();
                startActivity(new Intent(getActivity(), XieyiActivity.class));
            }
        });

        tv_lianxi_kefu_new = (TextView) viewRegisterNew.findViewById(R.id.tv_lianxi_kefu);
        tv_lianxi_kefu_new.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                viewRegisterNew.bringToFront();
                startActivity(new Intent(getActivity(), CustomServiceActivity.class));
            }
        });

        edit_register_username_new = (EditText) viewRegisterNew.findViewById(R.id.edit_register_username);
        // Fires on gaining and losing focus; the text is recorded both times, but hints appear
        // only when focus leaves. The 6 to 12 character rule is the hint's wording; the check
        // itself is UiUtil.isValidUserName.
        edit_register_username_new.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                // 判断输入用户名的有效性
                registerUserNameNew = edit_register_username_new.getText().toString();
                if (!edit_register_username_new.hasFocus()) {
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

        edit_register_psw_new = (EditText) viewRegisterNew.findViewById(R.id.edit_register_psw);
        // Passwords use the same UiUtil.isValidUserName check as account names, and they are
        // compared with the account name recorded by the name field's focus listener.
        edit_register_psw_new.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                registerUserPswNew = edit_register_psw_new.getText().toString();
                if (!edit_register_psw_new.hasFocus()) {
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
        edit_register_rppsw_new = (EditText) viewRegisterNew.findViewById(R.id.edit_register_rppsw);
        // Compares with the password recorded by the password field's listener, not with its
        // current text.
        edit_register_rppsw_new.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                registerUserPswRpNew = edit_register_rppsw_new.getText().toString();
                if (!edit_register_rppsw_new.hasFocus()) {
                    if (!registerUserPswNew.equals(registerUserPswRpNew)) {
                        tv_user_con_psw_tishi_new.setText("两次密码不一致");
                    } else {
                        tv_user_con_psw_tishi_new.setText("");
                    }
                }
            }
        });
        edit_register_introduce_new = (EditText) viewRegisterNew.findViewById(R.id.edit_register_introduce);

        registerpid = edit_register_introduce_new.getText().toString().trim();
        edit_register_nickname_new = (EditText) viewRegisterNew.findViewById(R.id.edit_register_nickname);
        // The nickname field is hidden, and ChangeUserInfo neither checks nor sends it, so its
        // listener only matters if the field is shown again.
        edit_register_nickname_new.setVisibility(View.GONE);
        edit_register_nickname_new.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                // 判断输入昵称的有效性
                registerNickNameNew = edit_register_nickname_new.getText().toString();
                LogUtils.e(TAG, "registerNickName：" + registerNickNameNew);
                if (!edit_register_nickname_new.hasFocus()) {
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
        window_register_new.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //注册按钮
        img_register_new.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ChangeUserInfo();
            }
        });
        //设置popwindow背景透明
        window_register_new.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_half_touming_no_corners));
        //设置popwindow的动画
        window_register_new.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
        //显示popwindow
        window_register_new.showAtLocation(contentView, Gravity.CENTER, 0, 60);

        // Clearing here means reopening the reused view always starts empty, including after a
        // successful bind, which dismisses the popup.
        window_register_new.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                //清空数据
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


    //获取用户信息
    public void getoauthuserstate() {
        HashMap<String, String> map = new HashMap<>();
        if (CustomApplication.app.userBaseBean == null) {
            return;
        }
        guid = CustomApplication.app.userBaseBean.getGuid();
        map.put("guid", guid);
        RequestNet.get(getActivity(), AppConstants.URL_GET_GETOAUTHUSERSTATE, map, new StringCallback() {


            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败getoauthuserstate()-result:" + e);
            }

            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                GetOauthUserStateBase getOauthUserStateBase = null;
                try {
                    // Unparseable JSON leaves the bean null and changes nothing.
                    getOauthUserStateBase = gson.fromJson(result, GetOauthUserStateBase.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getOauthUserStateBase != null) {
                    if (getOauthUserStateBase.getFlag() == -4) {
                        ActivityStack.getInstance().backToMain(MainActivity.class, getActivity());

                    } else if (getOauthUserStateBase.getFlag() == 0) {
                        //提示 成功或失败
                        myDialog1.setMessage(getOauthUserStateBase.getMsg());
                        myDialog1.show();
                        myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                myDialog1.dismiss();
                            }
                        });
                    } else if (getOauthUserStateBase.getFlag() == -2) {//下线
                        MainActivity.mainActivity.showOffLineDialog();
                    } else if (getOauthUserStateBase.getFlag() == -3) {//封禁
                        MainActivity.mainActivity.showFengjinDialog();
                    } else if (getOauthUserStateBase.getFlag() == 1) {
                        state = getOauthUserStateBase.getState();
                    }
                }
            }
        });


    }

    /**
     * 绑定新用户
     */
    private void ChangeUserInfo() {
        registerUserNameNew = edit_register_username_new.getText().toString();
        registerUserPswNew = edit_register_psw_new.getText().toString();
        registerUserPswRpNew = edit_register_rppsw_new.getText().toString();
        registerNickNameNew = edit_register_nickname_new.getText().toString();
        registerIntroduceIdNew = edit_register_introduce_new.getText().toString();
        registerpid = edit_register_introduce_new.getText() + "";    //获取推荐 ID

        if ("".equals(registerUserNameNew)) {
            tv_user_name_tishi_new.setText("请输入您的账号");
            edit_register_username_new.requestFocus();
            // Only the empty-name case also scrolls the form to the top.
            scroll_register_new.fullScroll(ScrollView.FOCUS_UP);
            return;
        } else if (!UiUtil.isValidUserName(registerUserNameNew)) {
            tv_user_name_tishi_new.setText("账号需要6~12位字母或数字");
            edit_register_username_new.requestFocus();
            return;
        } else if ("".equals(registerUserPswNew)) {
            tv_user_psw_tishi_new.setText("请输入您的密码");
            edit_register_psw_new.requestFocus();
            return;
        } else if (registerUserNameNew.equals(registerUserPswNew)) {
            tv_user_psw_tishi_new.setText("账号和密码不能一致");
            edit_register_psw_new.requestFocus();
            return;
        } else if (!registerUserPswNew.equals(registerUserPswRpNew)) {
            tv_user_con_psw_tishi_new.setText("两次密码不一致");
            edit_register_rppsw_new.requestFocus();
            return;
        } else {
            if ("".equals(registerIntroduceIdNew)) {
                registerIntroduceIdNew = "0";
            }
            if (!ck_xieyi_new.isChecked()) {
                myDialog1.setMessage("请阅读并同意《注册协议》");
                myDialog1.show();
                myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        myDialog1.dismiss();
                    }
                });
                return;
            } else {
                //清除提示信息
                tv_user_name_tishi_new.setText("");
                tv_user_psw_tishi_new.setText("");
                tv_user_con_psw_tishi_new.setText("");
                tv_user_nick_name_tishi_new.setText("");
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_name", "" + registerUserNameNew);
            // The confirmation field is sent as the password; it already equals the password
            // field, because the mismatch check returned otherwise.
            map.put("password", "" + registerUserPswRpNew);
            map.put("pid", "" + registerIntroduceIdNew);
            map.put("guid", guid);
            // Unlike the other requests, this one is a POST; it sends the name, password, pid and
            // guid.
            RequestNet.post(getActivity(), AppConstants.URL_GET_CHANGEUSERINFO, map, new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.e(TAG, "获取失败ChangeUserInfo()-result:" + e);
                }

                @Override
                public void onResponse(String result) {
                    Gson gson = new Gson();
                    GetOauthUserStateBase getOauthUserStateBase = null;
                    try {
                        getOauthUserStateBase = gson.fromJson(result, GetOauthUserStateBase.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (getOauthUserStateBase != null) {
                        if (getOauthUserStateBase.getFlag() == -4) {
                            ActivityStack.getInstance().backToMain(MainActivity.class, getActivity());

                        } else if (getOauthUserStateBase.getFlag() == 0) {
                            //提示 成功或失败
                            myDialog1.setMessage(getOauthUserStateBase.getMsg());
                            myDialog1.show();
                            myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    myDialog1.dismiss();
                                }
                            });
                        } else {
                            // Flag 1 clears state so later pay taps skip the gate, renames the
                            // in-memory user and stores the new name and password in preferences.
                            // Dismissing then clears the form. The -2 and -3 checks below are only
                            // reached for other flags.
                            if (getOauthUserStateBase.getFlag() == 1) {
                                state = 0;
                                UiUtil.showToast(getActivity(), "绑定成功");
                                CustomApplication.app.userBaseBean.setUser_name(registerUserNameNew);
                                CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_USERNAME, registerUserNameNew);
                                CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_PWD, registerUserPswNew);
                                window_register_new.dismiss();
                            }
                            if (getOauthUserStateBase.getFlag() == -2) {//下线
                                MainActivity.mainActivity.showOffLineDialog();
                            } else if (getOauthUserStateBase.getFlag() == -3) {//封禁
                                MainActivity.mainActivity.showFengjinDialog();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Fetches the enabled pay ids for the member, only when a user bean exists. On flag 1,
     * isYinlian picks the handler: checkZhifu when the amount popup asked for it, and dealPayList
     * when the screen is being built. Either way, isYinlian is then cleared.
     */
    public void getPayTypeList() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (CustomApplication.app.userBaseBean != null) {
            int memberid = CustomApplication.app.userBaseBean.getMemberid();
            map.put("memberid", new StringBuilder(String.valueOf(memberid)).toString());
            RequestNet.get(getActivity(), AppConstants.URL_GETPAYSTATE, map, new StringCallback() {


                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.e(TAG, "获取失败getoauthuserstate()-result:" + e);
                }

                @Override
                public void onResponse(String result) {
                    LogUtils.d(TAG, "result:" + result);
                    Gson gson = new Gson();
                    PayTypeListBean payTypeListBean = null;
                    try {
                        payTypeListBean = gson.fromJson(result, PayTypeListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (payTypeListBean != null) {
                        if (payTypeListBean.getFlag() == -4) {
                            ActivityStack.getInstance().backToMain(MainActivity.class, getActivity());

                        } else if (payTypeListBean.getFlag() == 0) {
                            //提示 成功或失败
                            myDialog1.setMessage(payTypeListBean.getMsg());
                            myDialog1.show();
                            myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    myDialog1.dismiss();
                                }
                            });
                        } else if (payTypeListBean.getFlag() == -2) {//下线
                            MainActivity.mainActivity.showOffLineDialog();
                        } else if (payTypeListBean.getFlag() == -3) {//封禁
                            MainActivity.mainActivity.showFengjinDialog();
                        } else if (payTypeListBean.getFlag() == 1) {
                            if (isYinlian) {
                                checkZhifu(payTypeListBean.getResult());
                            } else {
                                dealPayList(payTypeListBean.getResult());
                            }
                            // Reset only on flag 1; after an error or another flag, isYinlian
                            // stays true until the next flag-1 response.
                            isYinlian = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * ids[i] equals i + 1: ids[0..2] are the offline types 1 to 3 and ids[3..9] the online types 4
     * to 10, the same values as zhifuType.
     */
    private int[] ids = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    /**
     * payIds comes from the last dealPayList call and payIds2 from the last checkZhifu call; each
     * is replaced by a new list on every call.
     */
    private List<Integer> payIds = new ArrayList<>();
    private List<Integer> payIds2 = new ArrayList<>();

    /**
     * 设置是否显示支付入口
     *
     * @param list
     */
    private void dealPayList(List<PayTypeBean> list) {
        payIds = new ArrayList<Integer>();
        if (list != null && list.size() > 0) {
            for (PayTypeBean payTypeBean : list) {
                try {
                    int id = Integer.valueOf(payTypeBean.getIsSdkEffective());
                    payIds.add(id);
                } catch (Exception e) {
                }
            }
            // 线下
            if (payIds.contains(ids[0]) || payIds.contains(ids[1]) || payIds.contains(ids[2])) {
                mXianXiaTv.setVisibility(View.VISIBLE);
                mXianXiaLay.setVisibility(View.VISIBLE);
                mBottomLay.setVisibility(View.VISIBLE);
                mLoadingTv.setVisibility(View.GONE);
            } else {
                mXianXiaTv.setVisibility(View.GONE);
                mXianXiaLay.setVisibility(View.GONE);
            }
            // 线上
            if (payIds.contains(ids[3]) || payIds.contains(ids[4]) || payIds.contains(ids[5]) || payIds.contains(ids[6])
                    || payIds.contains(ids[7]) || payIds.contains(ids[8]) || payIds.contains(ids[9])) {
                mXianshangTv.setVisibility(View.VISIBLE);
                mXianshangLay.setVisibility(View.VISIBLE);
                mBottomLay.setVisibility(View.VISIBLE);
                mLoadingTv.setVisibility(View.GONE);
            } else {
                mXianshangTv.setVisibility(View.GONE);
                mXianshangLay.setVisibility(View.GONE);
            }

            if (payIds.contains(ids[0])) {//银行
                ll_xianxia_yinhang.setVisibility(View.VISIBLE);
            } else {
                ll_xianxia_yinhang.setVisibility(View.GONE);
            }

            if (payIds.contains(ids[1])) {//支付宝
                ll_xianxia_zhifubao.setVisibility(View.VISIBLE);
                mXxZhifubaoLine.setVisibility(View.VISIBLE);
            } else {
                ll_xianxia_zhifubao.setVisibility(View.GONE);
                mXxZhifubaoLine.setVisibility(View.GONE);
            }

            if (payIds.contains(ids[2])) {//微信
                mXxWeixinLine.setVisibility(View.VISIBLE);
                ll_xianxia_weixin.setVisibility(View.VISIBLE);
            } else {
                ll_xianxia_weixin.setVisibility(View.GONE);
                mXxWeixinLine.setVisibility(View.GONE);
            }

            //支付宝
            if (payIds.contains(ids[6])) {
                layout_zhifubao.setVisibility(View.VISIBLE);
                mZhifubaoLine.setVisibility(View.VISIBLE);
                layout_zhifubao.performClick();
                isZhifuBao = true;
            } else {
                layout_zhifubao.setVisibility(View.GONE);
                mZhifubaoLine.setVisibility(View.GONE);
                isZhifuBao = false;
            }

            //支付宝3
            if (payIds.contains(ids[8])) {
                layout_zhifubao3.setVisibility(View.VISIBLE);
                mZhifubaoLine3.setVisibility(View.VISIBLE);
                if (!payIds.contains(ids[6]))
                    layout_zhifubao3.performClick();
                isZhifuBao3 = true;
            } else {
                layout_zhifubao3.setVisibility(View.GONE);
                mZhifubaoLine3.setVisibility(View.GONE);
                isZhifuBao3 = false;
            }

            //支付宝2
            if (payIds.contains(ids[7])) {
                layout_zhifubao2.setVisibility(View.VISIBLE);
                mZhifubaoLine2.setVisibility(View.VISIBLE);
                // Type 8 is clicked only when neither 7 nor 9 is present.
                if (!payIds.contains(ids[6]) && !payIds.contains(ids[8]))
                    layout_zhifubao2.performClick();
            } else {
                layout_zhifubao2.setVisibility(View.GONE);
                mZhifubaoLine2.setVisibility(View.GONE);
            }

            //微信
            if (payIds.contains(ids[5])) {
                layout_weixin.setVisibility(View.VISIBLE);
                mWeixinLine.setVisibility(View.VISIBLE);
                // Type 6 is clicked only when 7, 8 and 9 are all absent.
                if (!payIds.contains(ids[6]) && !payIds.contains(ids[7]) && !payIds.contains(ids[8]))
                    layout_weixin.performClick();
                isWeixin = true;
            } else {
                layout_weixin.setVisibility(View.GONE);
                mWeixinLine.setVisibility(View.GONE);
                isWeixin = false;
            }

            //微信3
            if (payIds.contains(ids[9])) {
                layout_weixin3.setVisibility(View.VISIBLE);
                mWeixinLine3.setVisibility(View.VISIBLE);
                // Type 10 is clicked only when 6, 7, 8 and 9 are all absent.
                if (!payIds.contains(ids[5]) && !payIds.contains(ids[6]) && !payIds.contains(ids[7]) && !payIds.contains(ids[8]))
                    layout_weixin3.performClick();
                isWeixin3 = true;
            } else {
                layout_weixin3.setVisibility(View.GONE);
                mWeixinLine3.setVisibility(View.GONE);
                isWeixin3 = false;
            }

            //银联
            if (payIds.contains(ids[3])) {
                layout_zaixianzf.setVisibility(View.VISIBLE);
                mYinlianLine.setVisibility(View.VISIBLE);
                mYinlianLine1.setVisibility(View.VISIBLE);
                // Type 4 is clicked only when none of the types 6 to 10 is present.
                if (!payIds.contains(ids[5]) && !payIds.contains(ids[6]) && !payIds.contains(ids[7]) && !payIds.contains(ids[8]) && !payIds.contains(ids[9]))
                    layout_zaixianzf.performClick();
            } else {
                layout_zaixianzf.setVisibility(View.GONE);
                mYinlianLine.setVisibility(View.GONE);
                mYinlianLine1.setVisibility(View.GONE);
            }

            //银联2
            if (payIds.contains(ids[4])) {
                mYinLian2.setVisibility(View.VISIBLE);
                mYinlianLine2.setVisibility(View.VISIBLE);
                // Type 5 has the lowest priority and is clicked only when 4 and 6 to 10 are all
                // absent; type 5 is the last fallback.
                if (!payIds.contains(ids[3]) && !payIds.contains(ids[5]) && !payIds.contains(ids[6]) && !payIds.contains(ids[7]) && !payIds.contains(ids[8]) && !payIds.contains(ids[9]))
                    mYinLian2.performClick();

            } else {
                mYinLian2.setVisibility(View.GONE);
                mYinlianLine2.setVisibility(View.GONE);
            }
        } else {
            // An empty or null list hides both sections and puts the loading text back.
            mXianshangTv.setVisibility(View.GONE);
            mXianshangLay.setVisibility(View.GONE);
            mXianXiaTv.setVisibility(View.GONE);
            mXianXiaLay.setVisibility(View.GONE);

            mBottomLay.setVisibility(View.GONE);
            mLoadingTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after the amount popup's confirm, with a freshly fetched list. For zhifuType 8, 4 or 5
     * it shows a "closed" dialog when that id is missing; otherwise it checks the amount again and
     * calls getPay with "yinlian". Any other zhifuType does nothing. Example: type 4, list {4, 6}
     * and "200" lead to getPay("yinlian", "200").
     */
    private void checkZhifu(List<PayTypeBean> list) {
        payIds2 = new ArrayList<Integer>();
        if (list != null && list.size() > 0) {
            for (PayTypeBean payTypeBean : list) {
                try {
                    int id = Integer.valueOf(payTypeBean.getIsSdkEffective());
                    payIds2.add(id);
                } catch (Exception e) {
                }
            }
        }

        if (zhifuType == 8) {
            if (!payIds2.contains(8)) {
                // A new dialog replaces the shared myDialog1, so the later server-flag branches
                // show this instance.
                myDialog1 = new MyDialog1(getActivity());
                myDialog1.setMessage("此充值方式已关闭,请返回选择其他充值方式");
                myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        myDialog1.dismiss();
                    }
                });
                myDialog1.show();
            } else {
                // The same empty and minimum-10 checks as the popup's confirm, repeated here
                // because this runs later, with whatever text edit_jin_e1 then holds.
                String chongzhiMoney = edit_jin_e1.getText().toString().trim();
                try {
                    if ("".equals(chongzhiMoney)) {
                        UiUtil.showToast(getActivity(), "请填写您的充值金额");
                    } else {
                        int jineInt = Integer.parseInt(chongzhiMoney);
                        if (jineInt < 10) {
                            UiUtil.showToast(getActivity(), "充值金额最低10元");
                        } else {
                            // "yinlian" makes a successful getPay dismiss window1, the popup that
                            // holds this amount.
                            getPay("yinlian", chongzhiMoney);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (zhifuType == 4) { //检查银联是否关闭
            if (!payIds2.contains(4)) {
                myDialog1 = new MyDialog1(getActivity());

                myDialog1.setMessage("此充值方式已关闭,请返回选择其他充值方式");
                myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        myDialog1.dismiss();
                    }
                });
                myDialog1.show();
            } else {
                String chongzhiMoney = edit_jin_e1.getText().toString().trim();
                try {
                    if ("".equals(chongzhiMoney)) {
                        UiUtil.showToast(getActivity(), "请填写您的充值金额");
                    } else {
                        int jineInt = Integer.parseInt(chongzhiMoney);
                        if (jineInt < 10) {
                            UiUtil.showToast(getActivity(), "充值金额最低10元");
                        } else {
                            getPay("yinlian", chongzhiMoney);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (zhifuType == 5) {
            if (!payIds2.contains(5)) {
                myDialog1 = new MyDialog1(getActivity());
                myDialog1.setMessage("此充值方式已关闭,请返回选择其他充值方式");
                myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        myDialog1.dismiss();
                    }
                });
                myDialog1.show();
            } else {
                String chongzhiMoney = edit_jin_e1.getText().toString().trim();
                try {
                    if ("".equals(chongzhiMoney)) {
                        UiUtil.showToast(getActivity(), "请填写您的充值金额");
                    } else {
                        int jineInt = Integer.parseInt(chongzhiMoney);
                        if (jineInt < 10) {
                            UiUtil.showToast(getActivity(), "充值金额最低10元");
                        } else {
                            getPay("yinlian", chongzhiMoney);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
