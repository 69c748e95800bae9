/*
 * Drives a recharge screen: onCreate builds the views, asks the server whether the user must first
 * bind an account name and password, and downloads the payment methods, which dealPayList splits
 * into an online list (type 2) and an offline list (type 1), each sorted by kfPartnerID. Picking
 * an online row sets zhifuType, and the pay button routes on that id either to weixinpayActivity
 * or to an amount popup whose confirm button calls getPay, which posts the recharge and then opens
 * the returned pay URL in WanfaHtmlActivity or hands it to PayUtils. The fields guid, zhifuType,
 * state and mLoginType are shared by these paths; while mLoginType is "2" and state is 1, both the
 * pay button and the offline list open the binding popup instead, and a successful bind in
 * ChangeUserInfo puts state back to 0. Every server reply is parsed with Gson and dispatched on
 * its flag: -4 returns to MainActivity, 0 shows the message in myDialog1, -2 and -3 show offline
 * or ban dialogs, and 1 carries the data.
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
import com.bririvan.yalebao.tabMine.BackRuleActivity;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as its own click listener for the service, record and pay buttons, and as the item
 * listener of both payment lists; onItemClick tells the two lists apart by the parent view's id.
 */
public class ChongzhiActivity2 extends BaseActivity implements OnClickListener, OnItemClickListener {
    private String TAG = "ChongzhiActivity";

    /**
     * window1 is the amount popup and is rebuilt on every showyinlianPopwindow call; getPay
     * dismisses it after a successful "yinlian" request.
     */
    private PopupWindow window, window1;
    private Context context;
    private View contentView;
    private View view_title;
    private ImageView iv_kefu;
    private ImageView iv_chongzhi_jilu;
    private ImageView btn_zf;
    /**
     * edit_jin_e1 is the amount field of the most recent amount popup; textWatcher and the confirm
     * button read this field, so it is repointed each time that popup is built.
     */
    private EditText edit_jin_e, edit_jin_e1;

    /**
     * Created with the first amount popup and reused afterwards; it was built with
     * noticeListChongZhi, which each popup clears and refills with the same eight preset amounts.
     */
    private ChongZJinEGridViewAdapter chongZJinEGridViewAdapter;

    /**
     * One dialog is shared by every request; each use sets a new message and replaces the confirm
     * button's listener, so the last caller decides what confirming does.
     */
    private MyDialog1 myDialog1 = null;
    private Button btn_zf_confirm, btn_zf_confirm1;
    /**
     * Filled from the user bean in onCreate and again in init; sent with the recharge, user-state
     * and binding requests.
     */
    private String guid = "";// 提交充值表中的guid和提交领取记录的guid

    private ImageView iv_title_right;
    private TextView mLoadTv;
    public static ChongZhiFragment fragment;

    private String substring;
    private String title;
    private String money = "100";

    /**
     * 线上/线下支付
     */
    private LinearLayout mXianShangLayout;
    private ListView mXianShangListView;

    private LinearLayout mXianXiaLayout;
    private ListView mXianXiaListView;

    /**
     * mAdapter shows the online rows and holds the single-selection flags that the pay button
     * reads; mAdapter2 shows the offline rows.
     */
    private ChongZhiListAdapter mAdapter;
    private ChongZhiListAdapter mAdapter2;

    /**
     * init must run before the two requests, because their callbacks use myDialog1, the layouts
     * and the list views that init looks up. The requests run side by side, so until
     * getoauthuserstate answers, state is still 0 and the binding gate lets payment through.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // The inflated root is kept in contentView so setTitle and init can find views in it and
        // the popups can anchor on it.
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_chongzhi2, null);
        setContentView(contentView);
        CustomApplication.app.addActivity(this);

        // The stored login type defaults to "1"; only the value "2" takes part in the binding
        // gate.
        mLoginType = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_TYPE, "1");
        guid = CustomApplication.app.userBaseBean.getGuid();

        init();
        getoauthuserstate();// 判断用户是否是新用户充值

        getPayTypeList();
    }

    /**
     * Configures the title bar inside contentView; the visibility arguments take View.VISIBLE or
     * View.GONE and the drawable arguments take resource ids. The second right icon is always
     * hidden, and only the left icon gets a listener, which closes this screen through
     * onClickListener.
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable, int textRight, int imgRight,
            int imgRightDrawable, boolean isShow) {

        View view_title = contentView.findViewById(R.id.view_title);

        // GONE rather than INVISIBLE, so a hidden bar also gives up its layout space.
        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }

        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);

        TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(textLeft);

        ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(imgLeft);
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);
        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(textRight);
        ImageView iv_title_right0 = (ImageView) view_title.findViewById(R.id.iv_title_right0);
        iv_title_right0.setVisibility(View.GONE);
        // Only the right icon is kept in a field; every other title view is a local lookup.
        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setImageResource(imgRightDrawable);
    }

    /**
     * 封装页面顶部背景的监听器
     *
     *
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        // Only the back icon is handled; it closes the screen through the same application object
        // that registered it in onCreate.
        public void onClick(View v) {

            switch (v.getId()) {
            case R.id.iv_title_left: {// 返回键
                CustomApplication.app.finishActivity(ChongzhiActivity2.this);
                break;
            }
            default:
                break;
            }
        }
    };

    /**
     * Payment method id taken from the selected online row's isSdkEffective; it picks the branch
     * in the pay button and in getPay and is sent as payment_id. It stays 1 until dealPayList
     * selects the first sorted online row.
     */
    int zhifuType = 1;// 默认选中支付宝
    /**
     * Label shown at the top of the amount popup; the pay button sets it just before opening that
     * popup.
     */
    String zhifuTypeStr = "支付宝";// 默认充值界面支付宝
    boolean isInstalled = true;// 支付宝是否安装

    /**
     * Passed unchanged as extras in the fixed-id 6 and 7 branches of the pay button; both start
     * true and are not reassigned in this class.
     */
    private boolean isZhifuBao = true;
    private boolean isWeixin = true;

    /**
     * Handles the screen's own buttons; the pay button first applies the binding gate, then
     * branches on zhifuType.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_kefu:
            startActivity(new Intent(this, CustomServiceActivity.class));
            break;

        case R.id.iv_chongzhi_jilu:
            Intent jilu = new Intent(this, XianxiaTijiaoJiluActivity.class);
            startActivity(jilu);
            break;

        case R.id.btn_zf:

            // A user whose login type is "2" and whom the server marked with state 1 must bind an
            // account name and password before paying, so the binding popup opens instead of any
            // payment step.
            if (mLoginType.equals("2") && state == 1) {
                showNewuserRegisterPopwindow();
            } else {

                // Ids 4, 5, 8 and 11 collect an amount in the popup and post it through getPay; 6
                // and 7 hand off to weixinpayActivity with a fixed type; any other id is
                // classified by the selected row's title.
                switch (zhifuType) {
                // 4 and 5 share the card popup; getPay later tells them apart, sending 4 to a web
                // page and 5 to PayUtils.
                case 4:
                    zhifuTypeStr = "银联支付";
                    showyinlianPopwindow();
                    break;
                case 5:
                    zhifuTypeStr = "银联支付";
                    showyinlianPopwindow();
                    break;
                // In this branch and the next, id is put as an int extra, while the default branch
                // puts it as a String extra.
                case 6:
                    Intent yinlinaintent2 = new Intent(this, weixinpayActivity.class);
                    yinlinaintent2.putExtra("type", "weixin");
                    yinlinaintent2.putExtra("id", 6);
                    yinlinaintent2.putExtra("paytype", "6");
                    yinlinaintent2.putExtra("isZhifubao", isZhifuBao);
                    yinlinaintent2.putExtra("isWeixin", isWeixin);
                    // mXianShangList is created as an ArrayList, so the cast succeeds and the
                    // whole online list travels as a Serializable extra.
                    yinlinaintent2.putExtra("listobj", (Serializable) mXianShangList);
                    startActivity(yinlinaintent2);
                    break;
                case 7:
                    Intent yinlinaintent3 = new Intent(this, weixinpayActivity.class);
                    yinlinaintent3.putExtra("type", "zhifubao");
                    yinlinaintent3.putExtra("isZhifubao", isZhifuBao);
                    yinlinaintent3.putExtra("id", 7);

                    yinlinaintent3.putExtra("paytype", "7");
                    yinlinaintent3.putExtra("isWeixin", isWeixin);
                    yinlinaintent3.putExtra("listobj", (Serializable) mXianShangList);

                    startActivity(yinlinaintent3);
                    break;
                // 8 and 11 reuse the amount popup with an Alipay label; on success getPay opens
                // both as a web page titled 支付宝充值.
                case 8:
                    zhifuTypeStr = "支付宝支付";
                    showyinlianPopwindow();
                    break;
                case 11:
                    zhifuTypeStr = "支付宝支付";
                    showyinlianPopwindow();
                    break;
                default:
                    // Without an adapter the online list has not loaded yet, so the press does
                    // nothing.
                    if (mAdapter == null) {
                        break;
                    }
                    // Scans the selection flags for the checked row; onItemClick and dealPayList
                    // leave at most one flag true.
                    List<Boolean> getmCheckList = mAdapter.getmCheckList();

                    for (int i = 0; i < getmCheckList.size(); i++) {
                        boolean checked = getmCheckList.get(i);
                        if (checked) {
                            PayTypeBean item = (PayTypeBean) mAdapter.getItem(i);
                            // Keeps only the first two characters of the row's title; a title
                            // beginning with 微信, for example, yields "微信".
                            substring = item.getTitle().substring(0, 2);

                        }
                    }
                    // Null until a checked row has been found on some press, which covers an
                    // online list with no rows.
                    if (substring == null) {
                        break;
                    }
                    // The tests run in order: "微信" first, then any prefix containing "支付", then
                    // "QQ"; a prefix matching none of them shows a dialog asking the user to
                    // update.
                    if (substring.contains("微信")) {
                        Intent mIntent = new Intent(this, weixinpayActivity.class);
                        mIntent.putExtra("type", "weixin");
                        mIntent.putExtra("isZhifubao", isZhifuBao3);
                        mIntent.putExtra("isWeixin", isWeixin3);
                        // paytype and id both carry zhifuType as text, e.g. "9" for a row whose
                        // isSdkEffective is "9".
                        mIntent.putExtra("paytype", zhifuType + "");
                        mIntent.putExtra("id", zhifuType + "");
                        mIntent.putExtra("listobj", (Serializable) mXianShangList);
                        startActivity(mIntent);

                    } else if (substring.contains("支付")) {
                        Intent mIntent = new Intent(this, weixinpayActivity.class);
                        mIntent.putExtra("type", "zhifubao");
                        mIntent.putExtra("isZhifubao", isZhifuBao3);
                        mIntent.putExtra("isWeixin", isWeixin3);
                        mIntent.putExtra("paytype", zhifuType + "");
                        mIntent.putExtra("id", zhifuType + "");
                        mIntent.putExtra("listobj", (Serializable) mXianShangList);
                        startActivity(mIntent);
                    }

                    else if (substring.contains("QQ")) {
                        Intent mIntent = new Intent(this, weixinpayActivity.class);
                        mIntent.putExtra("type", "QQ");
                        mIntent.putExtra("isZhifubao", isZhifuBao3);
                        mIntent.putExtra("isWeixin", isWeixin3);
                        mIntent.putExtra("paytype", zhifuType + "");
                        mIntent.putExtra("id", zhifuType + "");
                        mIntent.putExtra("listobj", (Serializable) mXianShangList);
                        startActivity(mIntent);
                    } else {
                        ShowDialog1("使用此支付方式必须更新至最新版本！");
                    }
                    break;
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Read from the user bean in init and only written to the log.
     */
    private String payID;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化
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

        // Title bar: no left text, visible back icon, title 充值, no right text or icon, bar shown.
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "充值", 0, View.GONE, View.GONE, 0, true);

        myDialog1 = new MyDialog1(context);
        iv_kefu = (ImageView) findViewById(R.id.iv_kefu);
        iv_kefu.setOnClickListener(this);

        btn_zf = (ImageView) contentView.findViewById(R.id.btn_zf);
        btn_zf.setOnClickListener(this);
        // guid and payID are refreshed from the user bean only when it exists.
        if (CustomApplication.app.userBaseBean != null) {
            payID = CustomApplication.app.userBaseBean.getPayId();
            guid = CustomApplication.app.userBaseBean.getGuid();
        }
        LogUtils.i(TAG, "payID:" + payID);

        iv_chongzhi_jilu = (ImageView) contentView.findViewById(R.id.iv_chongzhi_jilu);
        iv_chongzhi_jilu.setOnClickListener(this);
        // Inflated once here; every opening of the binding popup reuses this view and its typed
        // contents until dismissal clears them.
        viewRegisterNew = LayoutInflater.from(ChongzhiActivity2.this).inflate(R.layout.layout_pop_new_user_register, null);
        img_register_new = (ImageView) viewRegisterNew.findViewById(R.id.img_register);
    }

    /**
     * Extras for the title-matched default branch of the pay button; both start true and are not
     * reassigned in this class.
     */
    private boolean isZhifuBao3 = true;
    private boolean isWeixin3 = true;

    /**
     * 显示银行卡充值窗口
     */
    private void showyinlianPopwindow() {

        // Builds a fresh full-screen popup on each call, so its views and listeners are new every
        // time; window1 and edit_jin_e1 are repointed to it, which getPay and textWatcher rely on.
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_pop_zhifu_yinlian, null);
        int mWidth = CustomApplication.app.displayMetrics.widthPixels;

        int height = (mWidth / 10) * 8;
        int height1 = (height / 10) * 9;

        window1 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Focusable so the amount field inside the popup can receive keyboard input.
        window1.setFocusable(true);

        TextView tv_zhihfu_style = (TextView) view.findViewById(R.id.tv_zhihfu_style);
        tv_zhihfu_style.setText(zhifuTypeStr);// 这里是选择的支付方式文字

        LinearLayout lin_aa = (LinearLayout) view.findViewById(R.id.lin_aa);
        lin_aa.setBackgroundResource(R.drawable.backscrollview);

        // The field must be assigned before the watcher is attached, because textWatcher reads
        // edit_jin_e1 rather than its CharSequence argument.
        edit_jin_e1 = (EditText) view.findViewById(R.id.edit_jin_e);
        edit_jin_e1.addTextChangedListener(textWatcher);
        GridView gv_chongzhi = (GridView) view.findViewById(R.id.gv_chongzhi);// 系统预留充值金额

        // The shared list is cleared first, so repeated openings show the same eight presets, 10
        // up to 5000, instead of a growing list.
        noticeListChongZhi.clear();
        NoticeBaseModel minjintiao01 = new NoticeBaseModel();
        minjintiao01.setName("10");
        noticeListChongZhi.add(minjintiao01);
        NoticeBaseModel minjintiao02 = new NoticeBaseModel();
        minjintiao02.setName("50");
        noticeListChongZhi.add(minjintiao02);
        NoticeBaseModel minjintiao0 = new NoticeBaseModel();
        minjintiao0.setName("100");
        noticeListChongZhi.add(minjintiao0);
        NoticeBaseModel minjintiao1 = new NoticeBaseModel();
        minjintiao1.setName("200");
        noticeListChongZhi.add(minjintiao1);
        NoticeBaseModel minjintiao2 = new NoticeBaseModel();
        minjintiao2.setName("500");
        noticeListChongZhi.add(minjintiao2);
        NoticeBaseModel minjintiao3 = new NoticeBaseModel();
        minjintiao3.setName("1000");
        noticeListChongZhi.add(minjintiao3);
        NoticeBaseModel minjintiao4 = new NoticeBaseModel();
        minjintiao4.setName("2000");
        noticeListChongZhi.add(minjintiao4);
        NoticeBaseModel minjintiao5 = new NoticeBaseModel();
        minjintiao5.setName("5000");
        noticeListChongZhi.add(minjintiao5);
        // The adapter is made only on the first opening; later popups bind the same adapter, whose
        // list has just been refilled.
        if (chongZJinEGridViewAdapter == null) {
            chongZJinEGridViewAdapter = new ChongZJinEGridViewAdapter(context, noticeListChongZhi);
            chongZJinEGridViewAdapter.notifyDataSetChanged();
        }
        gv_chongzhi.setAdapter(chongZJinEGridViewAdapter);

        // Resize mode lets the keyboard shrink the popup instead of covering the amount field.
        window1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 输入法遮盖问题

        btn_zf_confirm1 = (Button) view.findViewById(R.id.btn_zf_confirm);

        // Checks in order: empty text shows one toast, an amount under 10 shows another, anything
        // else is posted. Text that is not a whole number, such as "12.5", makes parseInt throw,
        // which is caught and printed with no toast.
        btn_zf_confirm1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String chongzhiMoney = edit_jin_e1.getText().toString().trim();

                try {
                    if ("".equals(chongzhiMoney)) {
                        UiUtil.showToast(context, "请填写您的充值金额");
                    } else if (Integer.parseInt(chongzhiMoney) < 10) {
                        UiUtil.showToast(context, "充值金额最低10元");
                    } else {
                        getPay("yinlian", chongzhiMoney);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        // Brought to front so the close icon stays above the popup's other views and receives the
        // tap.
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
        // Shown over contentView, centred, with a 60 px vertical offset.
        window1.showAtLocation(contentView, Gravity.CENTER, 0, 60);

        window1.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Caps the amount at 5000000: typing "5000001" replaces the text with "5000000". That setText
     * fires this method again, but 5000000 is not above the cap, so it stops there. Empty text, or
     * digits beyond int range such as "9999999999", make parseInt throw and the text is left as
     * typed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                String jine = edit_jin_e1.getText().toString().trim();// 充值金额
                if (Integer.parseInt(jine) > 5000000) {
                    edit_jin_e1.setText("5000000");
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 设置确定按钮是否可用
     *
     * @param isEnable
     */
    private void setSureBtnIsEnable(boolean isEnable) {
        // Greys out and disables, or restores, both confirm buttons; each is null-checked because
        // a button exists only once its popup has been inflated. getPay disables before the
        // request and re-enables in both callbacks, so a second submit cannot start while one is
        // pending.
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
        if (btn_zf_confirm != null)
            btn_zf_confirm.setEnabled(isEnable);
        if (btn_zf_confirm1 != null)
            btn_zf_confirm1.setEnabled(isEnable);
    }

    // 支付
    private void getPay(final String type, final String chongzhiMoney) {

        // Sends the amount, guid, client IP, zhifuType as payment_id and an empty pay_sn; type
        // only decides which popup is closed on success, and the amount popup passes "yinlian".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("amount", "" + chongzhiMoney); // 充值金额
        map.put("guid", guid);// 用户guid
        map.put("client_Ip", "" + CustomApplication.app.NetIP);// 网络ip
        map.put("payment_id", "" + zhifuType);// 支付方式id
        map.put("pay_sn", "");
        setSureBtnIsEnable(false);

        RequestNet.get(context, AppConstants.URL_RECHARGE, map, new StringCallback() {

            @Override
            public void onError(Call arg0, Exception e) {
                // A failed request only logs and re-enables the buttons, so the user can press
                // confirm again.
                setSureBtnIsEnable(true);
                LogUtils.e(TAG, "获取失败getPay()-result:" + e);
            }

            @Override
            public void onResponse(String result) {
                ReChargeBaseData reChargeBaseDataObject = null;
                // Re-enabled before parsing, so even an unreadable reply gives the button back.
                setSureBtnIsEnable(true);
                Gson gson = new Gson();
                try {
                    // A reply that Gson cannot parse leaves the object null and is then ignored.
                    reChargeBaseDataObject = gson.fromJson(result, ReChargeBaseData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (reChargeBaseDataObject != null) {
                    if (reChargeBaseDataObject.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);

                    } else if (reChargeBaseDataObject.getFlag() == 0) {

                        // Flag 0 shows the server message, and confirming the dialog closes this
                        // screen as well.
                        myDialog1.setMessage(reChargeBaseDataObject.getMsg());
                        myDialog1.show();
                        myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                myDialog1.dismiss();
                                CustomApplication.app.finishActivity(ChongzhiActivity2.this);
                            }
                        });

                    } else if (reChargeBaseDataObject.getFlag() == -2) {
                        showDownWireDialog();// 禁止登录

                    } else if (reChargeBaseDataObject.getFlag() == -3) {
                        ShowFengjinDialog();// 封禁登录

                    } else if (reChargeBaseDataObject.getFlag() == 1) {
                        // result holds the order number, which is passed on as payNo.
                        String result1 = reChargeBaseDataObject.getResult();
                        LogUtils.d("获取成功", "getPay()-result:" + result1);

                        // The amount popup is closed before routing so it does not stay over the
                        // screen.
                        if ("yinlian".equals(type)) {

                            if (window1.isShowing()) {
                                window1.dismiss();
                            }
                        } else {
                            if (window.isShowing()) {
                                window.dismiss();
                            }
                        }

                        // Only a logged-in user is routed on; otherwise the reply is just logged
                        // and the screen stays open.
                        if (CustomApplication.app.isLogin) {// 已经登陆了

                            Intent intent = new Intent();
                            intent.setClass(context, WanfaHtmlActivity.class);

                            String url = "";
                            // Picks the payment step by the method id the request was sent with:
                            // 4, 8 and 11 open the returned pay URL in a web page, 5 goes to
                            // PayUtils.
                            switch (zhifuType) {
                            case 4:// 银联支付

                                url = reChargeBaseDataObject.getPayurl();
                                intent.putExtra("title", "银联支付");
                                intent.putExtra("url", url);
                                intent.putExtra("payNo", "" + result1);

                                startActivity(intent);

                                break;

                            // Passes the order number, pay URL and amount to PayUtils; any
                            // exception it throws becomes a network-error toast instead of a
                            // crash.
                            case 5:
                                try {
                                    PayUtils.pay(ChongzhiActivity2.this, reChargeBaseDataObject.getResult(),
                                            reChargeBaseDataObject.getPayurl(), chongzhiMoney);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    UiUtil.showToast(ChongzhiActivity2.this, "网络异常，请稍后重试");
                                }
                                break;

                            case 8:// 支付宝支付

                                url = reChargeBaseDataObject.getPayurl();
                                intent.putExtra("title", "支付宝充值");
                                intent.putExtra("url", url);
                                intent.putExtra("payNo", "" + result1);
                                startActivity(intent);
                                break;

                            case 11:// 支付宝支付

                                url = reChargeBaseDataObject.getPayurl();
                                intent.putExtra("title", "支付宝充值");
                                intent.putExtra("url", url);
                                intent.putExtra("payNo", "" + result1);
                                startActivity(intent);

                                break;

                            // Other ids open nothing, but the screen still closes below.
                            default:
                                break;
                            }
                            // Runs after every id, including those that opened nothing.
                            CustomApplication.app.finishActivity(ChongzhiActivity2.this);
                        } else {// 没有登陆
                            LogUtils.d(" getPay()", "getPay()-没有登陆");
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Both lists report here; the parent's id tells them apart.
        switch (parent.getId()) {
        case R.id.xianshang_list:
            PayTypeBean item = (PayTypeBean) parent.getAdapter().getItem(position);

            // Radio-style selection: the tapped row is set true and every other false, so tapping
            // row 2 of 4 gives false, false, true, false.
            for (int i = 0; i < mAdapter.getmCheckList().size(); i++) {

                if (i == position) {
                    mAdapter.getmCheckList().set(position, true);
                } else {
                    mAdapter.getmCheckList().set(i, false);

                }
            }
            mAdapter.notifyDataSetChanged();
            // The row's isSdkEffective text becomes the method id; Integer.valueOf throws
            // NumberFormatException for text that is not a whole number.
            zhifuType = Integer.valueOf(item.getIsSdkEffective());

            break;

        case R.id.xianxia_list:
            PayTypeBean xianxiaPay = (PayTypeBean) parent.getAdapter().getItem(position);
            // Offline rows apply the same binding gate as the pay button.
            if (mLoginType.equals("2") && state == 1) {
                showNewuserRegisterPopwindow();
            } else {
                Intent intent1 = new Intent();
                intent1.setClass(ChongzhiActivity2.this, GetZZZHlistActivity.class);
                // id goes as an int and Ctype as the raw string, together with the whole row bean.
                intent1.putExtra("id", Integer.valueOf(xianxiaPay.getIsSdkEffective()));
                intent1.putExtra("Ctype", xianxiaPay.getIsSdkEffective());
                intent1.putExtra("payTypeBean", xianxiaPay);
                startActivity(intent1);
            }
            break;

        default:
            break;
        }

    }

    // =====新用户充值
    private String registerpid;
    /**
     * Created on the first opening of the binding popup and reused after that.
     */
    PopupWindow window_register_new;

    private String registerUserNameNew = "";// 用户名
    private String registerUserPswNew = "";// 密码
    private String registerUserPswRpNew = "";// 重复密码
    private String registerNickNameNew = "";// 昵称
    private String registerIntroduceIdNew = "";// 推广员ID

    private EditText edit_register_username_new;// 登录用户名
    private EditText edit_register_psw_new;// 密码输入框
    private EditText edit_register_rppsw_new; // 再次密码输入框
    private EditText edit_register_nickname_new, edit_register_introduce_new;// 昵称输入框,推广员ID输入框

    private ImageView img_register_new;
    private TextView tv_user_name_tishi_new, tv_user_psw_tishi_new;// 判断用户名，密码是否为空的提醒字段
    private TextView tv_user_con_psw_tishi_new, tv_user_nick_name_tishi_new;// 判断确认密码，昵称是否为空的提醒字段
    private CheckBox ck_xieyi_new; // 注册协议
    private TextView tv_xieyi_new, tv_forget_pwd_new, tv_go_register_new, tv_lianxi_kefu_new; // 去忘记密码和去注册界面，联系客服
    private ScrollView scroll_register_new;

    /**
     * Inflated in init; holds the binding form shared by every opening of the popup.
     */
    View viewRegisterNew;

    /**
     * Replaced in onCreate by the stored login type.
     */
    private String mLoginType = "1";

    /**
     * 新用户绑定账号密码的注册弹窗
     *
     */
    private void showNewuserRegisterPopwindow() {
        // Reuses the popup window and its view across calls but re-attaches every listener each
        // time, replacing the previous ones, and unticks the agreement box so consent is given
        // again on each opening.
        viewRegisterNew.bringToFront();
        scroll_register_new = (ScrollView) viewRegisterNew.findViewById(R.id.scroll_register);
        int width = CustomApplication.app.displayMetrics.widthPixels;
        int height = width * 4 / 3;
        if (window_register_new == null) {
            window_register_new = new PopupWindow(viewRegisterNew, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        window_register_new.setFocusable(true);
        // Outside touches are accepted, so tapping outside dismisses the popup and runs the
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

        tv_user_name_tishi_new = (TextView) viewRegisterNew.findViewById(R.id.tv_user_name_tishi);// 判断用户名是否为空的提醒字段
        tv_user_psw_tishi_new = (TextView) viewRegisterNew.findViewById(R.id.tv_user_psw_tishi);// 判断密码是否为空的提醒字段
        tv_user_con_psw_tishi_new = (TextView) viewRegisterNew.findViewById(R.id.tv_user_con_psw_tishi);// 判断确认密码是否为空的提醒字段
        tv_user_nick_name_tishi_new = (TextView) viewRegisterNew.findViewById(R.id.tv_user_nick_name_tishi);// 判断昵称是否为空的提醒字段
        tv_xieyi_new = (TextView) viewRegisterNew.findViewById(R.id.tv_xieyi);// 注册协议的文字

        ck_xieyi_new = (CheckBox) viewRegisterNew.findViewById(R.id.ck_xieyi);// 注册协议的勾选框
        ck_xieyi_new.setChecked(false);

        tv_xieyi_new.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewRegisterNew.bringToFront();
                Intent intent = new Intent();
                intent.setClass(ChongzhiActivity2.this, WanfaHtmlActivity.class);
                // The agreement page address is built from the image base URL.
                String url = AppConstants.BASE_URL_IMG + "/wap/xy.html";
                intent.putExtra("url", url);
                intent.putExtra("title", "注册协议");

                startActivity(intent);
            }
        });

        tv_lianxi_kefu_new = (TextView) viewRegisterNew.findViewById(R.id.tv_lianxi_kefu);// 联系客服的文字

        tv_lianxi_kefu_new.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewRegisterNew.bringToFront();
                Intent intent = new Intent(ChongzhiActivity2.this, CustomServiceActivity.class);
                startActivity(intent);
            }
        });

        edit_register_username_new = (EditText) viewRegisterNew.findViewById(R.id.edit_register_username);
        // Checks only when the account field loses focus: empty text, then UiUtil.isValidUserName,
        // whose message asks for 6 to 12 characters or digits; the hint clears when both pass.
        edit_register_username_new.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                registerUserNameNew = edit_register_username_new.getText().toString();// 用户名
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
        // Password checks also run on focus loss and write their messages into the account hint
        // view, tv_user_name_tishi_new.
        edit_register_psw_new.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                registerUserPswNew = edit_register_psw_new.getText().toString();// 密码
                if (!edit_register_psw_new.hasFocus()) {
                    if ("".equals(registerUserPswNew)) {
                        tv_user_name_tishi_new.setText("请输入您的密码");
                    } else if (!UiUtil.isValidUserName(registerUserPswNew)) {
                        tv_user_name_tishi_new.setText("密码需要6~12位字符或数字");
                    } else if (registerUserNameNew.equals(registerUserPswNew)) {
                        tv_user_name_tishi_new.setText("账号和密码不能一致");
                    } else {
                        tv_user_name_tishi_new.setText("");
                    }
                }
            }
        });

        edit_register_rppsw_new = (EditText) viewRegisterNew.findViewById(R.id.edit_register_rppsw);
        edit_register_rppsw_new.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                registerUserPswRpNew = edit_register_rppsw_new.getText().toString();// 重复密码
                if (!edit_register_rppsw_new.hasFocus()) {
                    // Compares the repeat with the password captured when the password field last
                    // lost focus.
                    if (!registerUserPswNew.equals(registerUserPswRpNew)) {
                        tv_user_name_tishi_new.setText("两次密码不一致");
                    } else {
                        tv_user_name_tishi_new.setText("");
                    }

                }
            }
        });

        edit_register_introduce_new = (EditText) viewRegisterNew.findViewById(R.id.edit_register_introduce);
        // Read once when the popup opens, when the field is still empty or holds earlier text.
        registerpid = edit_register_introduce_new.getText().toString().trim();// 推荐人注册id

        edit_register_nickname_new = (EditText) viewRegisterNew.findViewById(R.id.edit_register_nickname);
        // The nickname field is hidden; its listener stays attached, and ChangeUserInfo reads it
        // without checking it.
        edit_register_nickname_new.setVisibility(View.GONE);
        edit_register_nickname_new.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                registerNickNameNew = edit_register_nickname_new.getText().toString();// 昵称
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
        window_register_new.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 输入法遮盖问题

        // The register button submits through ChangeUserInfo.
        img_register_new.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                ChangeUserInfo();
            }
        });
        window_register_new.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_half_touming_no_corners));
        window_register_new.setAnimationStyle(R.style.mypopwindow_anim_style_frombottom);
        window_register_new.showAtLocation(contentView, Gravity.CENTER, 0, 60);
        // Dismissal clears all five fields and four hints, so the next opening of the reused view
        // starts blank.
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
     * Set from the server in getoauthuserstate and reset to 0 by a successful bind in
     * ChangeUserInfo.
     */
    private int state = 0; // 为1时需先绑定账号密码

    /**
     * Shows the loading dialog for the request and hides it in both callbacks. Only flag 1 changes
     * state; on error or any other flag state stays 0, so the payment paths are not gated.
     */
    public void getoauthuserstate() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("guid", guid);

        RequestNet.get(this, AppConstants.URL_GET_GETOAUTHUSERSTATE, map, new StringCallback() {

            @Override
            public void onError(Call arg0, Exception e) {
                dismissLoadingDialog();
                LogUtils.e(TAG, "获取失败getoauthuserstate()-result:" + e);
            }

            @Override
            public void onResponse(String result) {
                dismissLoadingDialog();
                GetOauthUserStateBase getOauthUserStateBaseObject = null;
                Gson gson = new Gson();
                try {
                    getOauthUserStateBaseObject = gson.fromJson(result, GetOauthUserStateBase.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getOauthUserStateBaseObject != null) {
                    if (getOauthUserStateBaseObject.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);

                    } else if (getOauthUserStateBaseObject.getFlag() == 0) {

                        myDialog1.setMessage(getOauthUserStateBaseObject.getMsg());
                        myDialog1.show();
                        myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                myDialog1.dismiss();
                            }
                        });

                    } else if (getOauthUserStateBaseObject.getFlag() == -2) {
                        // Flags -2 and -3 go to dialogs on the static MainActivity instance, while
                        // getPay uses this screen's own dialogs for them.
                        MainActivity.mainActivity.showOffLineDialog();

                    } else if (getOauthUserStateBaseObject.getFlag() == -3) {
                        MainActivity.mainActivity.showFengjinDialog();

                    } else if (getOauthUserStateBaseObject.getFlag() == 1) {
                        state = getOauthUserStateBaseObject.getState();

                    }
                }
            }
        });
    }

    /**
     * Re-reads every field at submit, so values typed without leaving a field still count, then
     * checks in order: empty name, invalid name, empty password, password equal to name,
     * mismatched repeat. The first failure writes its hint, focuses that field and stops.
     */
    private void ChangeUserInfo() {

        registerUserNameNew = edit_register_username_new.getText().toString();// 用户名
        registerUserPswNew = edit_register_psw_new.getText().toString();// 密码
        registerUserPswRpNew = edit_register_rppsw_new.getText().toString();// 重复密码
        registerNickNameNew = edit_register_nickname_new.getText().toString();// 昵称
        registerIntroduceIdNew = edit_register_introduce_new.getText().toString();// 推广员ID

        if ("".equals(registerUserNameNew)) {
            tv_user_name_tishi_new.setText("请输入您的账号");
            edit_register_username_new.requestFocus();
            // Only the empty-name case scrolls the form back to the top.
            scroll_register_new.fullScroll(ScrollView.FOCUS_UP);// 滚动到最开始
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

            // An empty promoter ID becomes "0".
            if ("".equals(registerIntroduceIdNew)) {
                registerIntroduceIdNew = "0"; // 未填写推广员ID时默认为0
            }
            // The agreement box must be ticked; otherwise a dialog asks for consent and nothing is
            // sent.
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
                // All hints are cleared before the request, since every check has passed.
                tv_user_name_tishi_new.setText("");
                tv_user_psw_tishi_new.setText("");
                tv_user_con_psw_tishi_new.setText("");
                tv_user_nick_name_tishi_new.setText("");

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("user_name", "" + registerUserNameNew);
                // The repeated password is sent; the checks above have made it equal to the
                // password.
                map.put("password", "" + registerUserPswRpNew);
                map.put("pid", "19036");
                map.put("guid", guid);

                RequestNet.post(this, AppConstants.URL_GET_CHANGEUSERINFO, map, new StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception e) {
                        LogUtils.e(TAG, "获取失败ChangeUserInfo()-result:" + e);
                    }

                    @Override
                    public void onResponse(String result) {
                        GetOauthUserStateBase changeUserInfoBaseObject = null;
                        Gson gson = new Gson();
                        try {
                            changeUserInfoBaseObject = gson.fromJson(result, GetOauthUserStateBase.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (changeUserInfoBaseObject != null) {
                            if (changeUserInfoBaseObject.getFlag() == -4) {
                                activityStack.backToMain(MainActivity.class, context);

                            } else if (changeUserInfoBaseObject.getFlag() == 0) {

                                myDialog1.setMessage(changeUserInfoBaseObject.getMsg());
                                myDialog1.show();
                                myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        myDialog1.dismiss();
                                    }
                                });

                            } else if (changeUserInfoBaseObject.getFlag() == 1) {
                                // state 0 lifts the binding gate for later taps; the new name is
                                // stored on the user bean and the name and password are saved
                                // under the login preference keys.
                                state = 0;
                                UiUtil.showToast(ChongzhiActivity2.this, "绑定成功");

                                // 保存新用户名和密码
                                CustomApplication.app.userBaseBean.setUser_name(registerUserNameNew);
                                CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_USERNAME, registerUserNameNew);
                                CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_PWD, registerUserPswNew);

                                window_register_new.dismiss();
                            }
                            // A separate if after the first chain; flag 1 cannot match it, so a
                            // successful bind shows no extra dialog.
                            if (changeUserInfoBaseObject.getFlag() == -2) {
                                MainActivity.mainActivity.showOffLineDialog();

                            } else if (changeUserInfoBaseObject.getFlag() == -3) {
                                MainActivity.mainActivity.showFengjinDialog();
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * 获取可用的充值方式*
     */

    public void getPayTypeList() {
        // Requests only when a user bean exists, keyed by memberid; otherwise the loading text
        // stays and both sections remain hidden. A failed request is only logged.
        HashMap<String, String> map = new HashMap<>();

        if (CustomApplication.app.userBaseBean != null) {
            int memberid = CustomApplication.app.userBaseBean.getMemberid();
            map.put("memberid", memberid + "");

            RequestNet.get(this, AppConstants.URL_GETPAYSTATE, map, new StringCallback() {

                @Override
                public void onError(Call arg0, Exception e) {
                    LogUtils.e(TAG, "获取失败getoauthuserstate()-result:" + e);
                }

                @Override
                public void onResponse(String result) {
                    PayTypeListBean listBean = null;
                    Gson gson = new Gson();
                    try {
                        listBean = gson.fromJson(result, PayTypeListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (listBean != null) {
                        if (listBean.getFlag() == -4) {
                            ActivityStack.getInstance().backToMain(MainActivity.class, ChongzhiActivity2.this);
                        } else if (listBean.getFlag() == 0) {

                            myDialog1.setMessage(listBean.getMsg());
                            myDialog1.show();
                            myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    myDialog1.dismiss();
                                }
                            });
                        } else if (listBean.getFlag() == -2) {
                            MainActivity.mainActivity.showOffLineDialog();
                        } else if (listBean.getFlag() == -3) {
                            MainActivity.mainActivity.showFengjinDialog();
                        } else if (listBean.getFlag() == 1) {
                            // Flag 1 carries the full method list, which replaces both lists'
                            // contents.
                            dealPayList(listBean.getResult());

                        }

                    }
                }
            });
        }
    }

    /**
     * Filled by dealPayList; they are cleared and refilled but never reassigned, so they stay the
     * same list objects that were given to the adapters.
     */
    private List<PayTypeBean> mXianShangList = new ArrayList<>();
    private List<PayTypeBean> mXianXiaList = new ArrayList<>();
    /**
     * Preset amounts for the amount popup's grid, refilled on each opening.
     */
    private ArrayList<NoticeBaseModel> noticeListChongZhi = new ArrayList<>();

    /**
     * Splits rows by type: 1 goes to offline, 2 to online, and any other type is dropped; result
     * must not be null, because the loop dereferences it.
     */
    private void dealPayList(List<PayTypeBean> result) {
        mXianShangList.clear();
        mXianXiaList.clear();
        for (PayTypeBean bean : result) {
            int mType = bean.getType();
            if (mType == 1) {
                mXianXiaList.add(bean);
            } else if (mType == 2) {
                mXianShangList.add(bean);
            }
        }

        // The loading text is hidden as soon as either list has rows; when both are empty it stays
        // visible and both sections stay hidden.
        if (mXianShangList != null && mXianShangList.size() > 0) {
            mXianShangLayout.setVisibility(View.VISIBLE);
            mLoadTv.setVisibility(View.GONE);
        } else {
            mXianShangLayout.setVisibility(View.GONE);
        }

        if (mXianXiaList != null && mXianXiaList.size() > 0) {
            mXianXiaLayout.setVisibility(View.VISIBLE);
            mLoadTv.setVisibility(View.GONE);
        } else {
            mXianXiaLayout.setVisibility(View.GONE);
        }

        // Orders ascending by kfPartnerID read as an integer, so "3" sorts before "10", which
        // plain string order would reverse. A non-numeric ID makes Integer.valueOf throw.
        // Collections.sort is stable, so rows with equal IDs keep the server's order.
        Comparator comp = new Comparator() {
            public int compare(Object o1, Object o2) {
                PayTypeBean s1 = (PayTypeBean) o1;
                PayTypeBean s2 = (PayTypeBean) o2;
                int a = Integer.valueOf(s1.getKfPartnerID());
                int b = Integer.valueOf(s2.getKfPartnerID());
                int flag = 0;
                if (a < b) {
                    flag = -1;
                } else if (a == b) {
                    flag = 0;
                } else if (a > b) {
                    flag = 1;
                }

                return flag;
            }
        };
        Collections.sort(mXianShangList, comp);
        Collections.sort(mXianXiaList, comp);

        // Marks the first sorted online row as selected and takes its id and title, so pressing
        // pay before tapping any row uses that first method.
        List<Boolean> isiChecks = new ArrayList<>();
        for (int i = 0; i < mXianShangList.size(); i++) {
            if (i == 0) {

                PayTypeBean item = mXianShangList.get(0);
                zhifuType = Integer.valueOf(item.getIsSdkEffective());
                title = item.getTitle();
                isiChecks.add(true);
            } else {
                isiChecks.add(false);
            }
        }

        // Adapters are made on the first load and bound to the list views; a later load only swaps
        // in fresh selection flags and notifies the adapter.
        if (mAdapter == null) {
            mAdapter = new ChongZhiListAdapter(ChongzhiActivity2.this, mXianShangList, "2");
            mAdapter.setmCheckList(isiChecks);
            mXianShangListView.setAdapter(mAdapter);
        } else {
            mAdapter.setmCheckList(isiChecks);
            mAdapter.notifyDataSetChanged();
        }
        // The first offline row is likewise marked; offline taps do not read these flags, they act
        // on the tapped row.
        List<Boolean> xianxiaChecks = new ArrayList<>();

        for (int i = 0; i < mXianXiaList.size(); i++) {
            if (i == 0) {
                xianxiaChecks.add(true);
            } else {
                xianxiaChecks.add(false);
            }
        }
        if (mAdapter2 == null) {
            mAdapter2 = new ChongZhiListAdapter(ChongzhiActivity2.this, mXianXiaList, "1");
            mAdapter2.setmCheckList(xianxiaChecks);
            mXianXiaListView.setAdapter(mAdapter2);
        } else {
            mAdapter2.setmCheckList(xianxiaChecks);
            mAdapter2.notifyDataSetChanged();
        }
        BackRuleActivity.setListViewHeightBasedOnChildren(mXianShangListView);
        BackRuleActivity.setListViewHeightBasedOnChildren(mXianXiaListView);

    }

}
