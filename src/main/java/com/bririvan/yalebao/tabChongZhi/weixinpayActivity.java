/*
 * Drives a recharge screen for one pay type. onCreate reads the pay type and a list of pay-type
 * beans from the launching intent, puts the matching bean in mCurrentPay, shows that bean's amount
 * range and fetches the balance. Tapping the weixin or zhifubao row swaps mCurrentPay and paytype
 * to the bean stored as that row's view tag. The next button checks the amount against
 * mCurrentPay. getPayTypeList then asks the server which pay types are open, dealPayList confirms
 * paytype is among them and checks the amount again, and getPay submits the recharge and opens
 * WeixinCodeActivity with the reply.
 */
package com.bririvan.yalebao.tabChongZhi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.ActivityStack;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.PayTypeBean;
import com.bririvan.yalebao.model.PayTypeListBean;
import com.bririvan.yalebao.model.ReChargeBaseData;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Uses showLoadingDialog, dismissLoadingDialog, ShowDialog1, showDownWireDialog, ShowFengjinDialog
 * and activityStack from BaseActivity, because none of them is declared here.
 */
public class weixinpayActivity extends BaseActivity {
    private TextView name_tv;
    private String TAG = "weixinpayActivity";
    /**
     * Static and set in onCreate; the network callbacks and toasts below use it as their Context.
     */
    private static Context context;
    /**
     * Sent as the session key with the balance and recharge requests; it stays empty if no user
     * was logged in when onCreate ran.
     */
    private String guid = "";
    private int memberid;
    private TextView yue_tv;
    private static File myCaptureFile;
    private TextView tv_wexin;
    /**
     * Numeric form of the paytype extra, fixed in onCreate; it picks the switch branch that fills
     * the row tags and selects mCurrentPay.
     */
    private int parseInt;
    private TextView tv_zhifubao;
    private ImageView img_shuaxin;
    private ImageView view_weixin, view_zhifubao;
    private EditText money_edit;
    private LinearLayout ll_weixin;
    private LinearLayout ll_zhifubao;
    private CheckBox ck_weixin;
    private Button btn_next;
    private TextView tv_title;
    private TextView tv_msg;
    /**
     * Pay-type number as a string. onCreate replaces it with the intent extra and a row tap
     * replaces it with the tagged bean's value; getPay sends it as payment_id and dealPayList
     * checks it against the open list.
     */
    private String paytype = "6";
    /**
     * Availability flags from the intent; a row tap switches pay type only when its flag is true,
     * even if a tag bean exists.
     */
    private boolean isZhifubao = false;
    private boolean isWeixin = false;
    /**
     * Only the value 7 changes the zhifubao range text, raising the upper bound from 3000 to 10000
     * before the bean's own range replaces it.
     */
    private int id = 0;
    private boolean iswx = false;
    /**
     * Supplies the min and max that bound the amount and is passed on to WeixinCodeActivity; the
     * next button and dealPayList both need it non-null.
     */
    private PayTypeBean mCurrentPay;
    private ImageView iv_title_right;
    private MyDialog1 myDialog1;
    private TextView tv_miaoshu;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixin_pay);
        // Assigned before any request starts so that the static context is ready when callbacks
        // fire.
        context = this;
        if (CustomApplication.app.userBaseBean != null) {
            memberid = CustomApplication.app.userBaseBean.getMemberid();
            guid = CustomApplication.app.userBaseBean
                    .getGuid();
        }
        // Must run before the intent branches below, which write into tv_title, tv_miaoshu and
        // tv_msg.
        init();
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("type");
        isZhifubao = intent.getBooleanExtra("isZhifubao", false);
        isWeixin = intent.getBooleanExtra("isWeixin", false);
        id = intent.getIntExtra("id", 0);
        ArrayList<PayTypeBean> listObj = (ArrayList<PayTypeBean>) intent
                .getSerializableExtra("listobj");
        paytype = intent.getStringExtra("paytype");
        // paytype must be a numeric string: a missing extra gives null and Integer.parseInt throws
        // NumberFormatException, as does text such as "six".
        parseInt = Integer.parseInt(paytype);
        LogUtils.e(TAG, "isZhifubao" + isZhifubao + "--id" + id + "---paytype"
                + paytype);
        // The "type" extra picks the title and texts; a value other than weixin, zhifubao or QQ
        // leaves the layout's own texts in place.
        if ("weixin".equals(stringExtra)) {
            setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "微信充值",
                    0, View.GONE, View.GONE, 0, true);
            iswx = true;
            setBtnColor(iswx);
            tv_title.setText("微信支付(扫一扫直接支付)");
            tv_miaoshu.setText(R.string.wexin_tip);
            tv_msg.setText("金额范围：10-3000元，推荐使用，支付后立即到账");
            paytype = paytype + "";
        } else if ("zhifubao".equals(stringExtra)) {
            setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "支付宝充值",
                    0, View.GONE, View.GONE, 0, true);
            iswx = false;
            setBtnColor(iswx);
            tv_title.setText("支付宝支付(扫一扫直接支付)");
            tv_miaoshu.setText(R.string.zhifubao_tip);
            if (id == 7) {
                tv_msg.setText("金额范围：10-10000元，推荐使用，支付后立即到账");
            } else {
                tv_msg.setText("金额范围：10-3000元，推荐使用，支付后立即到账");
            }
            paytype = paytype + "";
        } else if ("QQ".equals(stringExtra)) {
            setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "QQ充值",
                    0, View.GONE, View.GONE, 0, true);
            tv_title.setText("QQ支付(扫一扫直接支付)");
            tv_miaoshu.setText(R.string.qq_tip);
        }
        // Types 6 (WeChat) and 7 (Alipay) can be switched between, so both entries are kept as tags
        switch (parseInt) {
            case 6:
            case 7:
                // Each bean's getIsSdkEffective value is parsed as its type number. The beans for
                // 6 and 7 become the row tags that the click handler reads later, and the bean
                // equal to parseInt becomes mCurrentPay; if a number repeats, the last bean in the
                // list wins.
                for (int i = 0; i < listObj.size(); i++) {
                    PayTypeBean payTypeBean = listObj.get(i);
                    String payType = payTypeBean.getIsSdkEffective();
                    int typeId = Integer.valueOf(payType);
                    if (typeId == 6) {
                        ll_weixin.setTag(payTypeBean);
                    } else if (typeId == 7) {
                        ll_zhifubao.setTag(payTypeBean);
                    }
                    if (typeId == parseInt) {
                        mCurrentPay = payTypeBean;
                    }
                }
                break;

            // No row tags are set on this path, so tapping either row later finds a null tag and
            // shows the unavailable dialog.
            default:
                for (int i = 0; i < listObj.size(); i++) {
                    PayTypeBean payTypeBean = listObj.get(i);
                    String payType = payTypeBean.getIsSdkEffective();
                    int typeId = Integer.valueOf(payType);
                    if (typeId == parseInt) {
                        mCurrentPay = payTypeBean;
                    }
                }
                break;
        }
        // Replaces the fixed range text set above with the bean's own bounds. The cast truncates,
        // so "10.00" gives 10 and "2999.99" gives 2999. listobj must contain a bean whose number
        // equals parseInt.
        int minNum = (int) Double.parseDouble(mCurrentPay.getMin_paymoney());
        int maxNum = (int) Double.parseDouble(mCurrentPay.getMax_paymoney());
        tv_msg.setText("金额范围：" + minNum + "-" + maxNum + "元，推荐使用，支付后立即到账");
        // Fills the balance on open; the refresh image calls the same method again.
        getUserAmount(yue_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the views and routes clicks on refresh, both rows and next to the shared
     * onClickListener; the title bar views are wired separately in setTitle.
     */
    private void init() {
        name_tv = (TextView) findViewById(R.id.name_tv);
        if (CustomApplication.app.userBaseBean != null) {
            String user_name = CustomApplication.app.userBaseBean.getUser_name();
            // Concatenating with "" turns a null user name into the text "null" rather than
            // throwing.
            name_tv.setText(""+user_name);
        }

        yue_tv = (TextView) findViewById(R.id.yue_tv);
        tv_wexin = (TextView) findViewById(R.id.tv_wexin);
        tv_zhifubao = (TextView) findViewById(R.id.tv_zhifubao);
        img_shuaxin = (ImageView) findViewById(R.id.img_shuaxin);
        view_weixin = (ImageView) findViewById(R.id.view_weixin);
        view_zhifubao = (ImageView) findViewById(R.id.view_zhifubao);
        money_edit = (EditText) findViewById(R.id.money_edit);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        ck_weixin = (CheckBox) findViewById(R.id.ck_weixin);
        btn_next = (Button) findViewById(R.id.btn_next);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
        img_shuaxin.setOnClickListener(onClickListener);
        ll_weixin.setOnClickListener(onClickListener);
        ll_zhifubao.setOnClickListener(onClickListener);
        btn_next.setOnClickListener(onClickListener);
    }

    private void setnextBtnIsEnable(boolean enable) {
        btn_next.setEnabled(enable);
    }

    /**
     * Shared by the content views and by the title bar views wired in setTitle. The title-right
     * text and image have no case here, so their clicks do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_title_left:
                    CustomApplication.app.finishActivity(weixinpayActivity.this);
                    break;
                case R.id.img_shuaxin:
                    getUserAmount(yue_tv);
                    break;
                case R.id.ll_weixin:
                    // A null tag (the pay type was not 6 or 7, or type 6 was absent from listobj)
                    // or isWeixin false shows the unavailable dialog. Otherwise mCurrentPay and
                    // paytype switch to the tagged bean and the range text follows its bounds.
                    PayTypeBean bean = (PayTypeBean) ll_weixin.getTag();
                    if (bean == null) {
                        ShowDialog1("微信支付暂不可用");
                    } else if (isWeixin == false) {
                        ShowDialog1("微信支付暂不可用");
                    } else {
                        iswx = true;
                        setBtnColor(iswx);
                        tv_title.setText("微信支付(扫一扫直接支付)");
                        tv_miaoshu.setText(R.string.wexin_tip);
                        mCurrentPay = (PayTypeBean) ll_weixin.getTag();
                        paytype = mCurrentPay.getIsSdkEffective() + "";
                        int minWx = (int) Double.parseDouble(mCurrentPay
                                .getMin_paymoney());
                        int maxWx = (int) Double.parseDouble(mCurrentPay
                                .getMax_paymoney());
                        tv_msg.setText("金额范围：" + minWx + "-" + maxWx
                                + "元，推荐使用，支付后立即到账");
                        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui,
                                "微信充值", 0, View.GONE, View.GONE, 0, true);
                    }
                    break;
                case R.id.ll_zhifubao:
                    // Same switch as the weixin row, with one extra check: mCurrentPay must
                    // already be non-null.
                    PayTypeBean bean2 = (PayTypeBean) ll_zhifubao.getTag();
                    if (bean2 == null) {
                        ShowDialog1("支付宝支付暂不可用");
                    } else if (mCurrentPay == null) {
                        ShowDialog1("支付宝支付暂不可用");
                    } else if (isZhifubao == false) {
                        ShowDialog1("支付宝支付暂不可用");
                    } else {
                        iswx = false;
                        setBtnColor(iswx);
                        tv_title.setText("支付宝支付(扫一扫直接支付)");
                        // These fixed range texts are overwritten further down by the bean's own
                        // min and max.
                        tv_msg.setText("金额范围：10-3000元，推荐使用，支付后立即到账");
                        if (id == 7) {
                            tv_msg.setText("金额范围：10-10000元，推荐使用，支付后立即到账");
                        } else {
                            tv_msg.setText("金额范围：10-3000元，推荐使用，支付后立即到账");
                        }
                        tv_miaoshu.setText(R.string.wexin_tip);
                        mCurrentPay = (PayTypeBean) ll_zhifubao.getTag();
                        paytype = mCurrentPay.getIsSdkEffective() + "";
                        int minNum = (int) Double.parseDouble(mCurrentPay
                                .getMin_paymoney());
                        int maxNum = (int) Double.parseDouble(mCurrentPay
                                .getMax_paymoney());
                        tv_msg.setText("金额范围：" + minNum + "-" + maxNum
                                + "元，推荐使用，支付后立即到账");
                        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui,
                                "支付宝充值", 0, View.GONE, View.GONE, 0, true);
                    }
                    break;
                // The loading dialog is shown and the button disabled before validation, so each
                // early return re-enables the button and hides the dialog.
                case R.id.btn_next:
                    showLoadingDialog();
                    setnextBtnIsEnable(false);
                    String chongzhiMoney = money_edit.getText().toString()
                            .trim();
                    try {
                        if ("".equals(chongzhiMoney)) {
                            setnextBtnIsEnable(true);
                            dismissLoadingDialog();
                            UiUtil.showToast(context, "请填写您的充值金额");
                            return;
                        }
                        // Whole-yuan amounts only. With "50.5" Integer.parseInt throws, the catch
                        // only logs, and the flow still reaches getPayTypeList, where
                        // dealPayList's own parse fails and resets the UI. Bounds are inclusive:
                        // for a 10-3000 range, 10 and 3000 pass, while 9 and 3001 show a toast and
                        // stop.
                        int parseInt = Integer.parseInt(chongzhiMoney);
                        int minNum = (int) Double.parseDouble(mCurrentPay
                                .getMin_paymoney());
                        int maxNum = (int) Double.parseDouble(mCurrentPay
                                .getMax_paymoney());
                        if (parseInt < minNum) {
                            setnextBtnIsEnable(true);
                            dismissLoadingDialog();
                            UiUtil.showToast(context, "充值金额最低" + minNum + "元");
                            return;
                        } else if (parseInt > maxNum) {
                            setnextBtnIsEnable(true);
                            dismissLoadingDialog();
                            UiUtil.showToast(context, "充值金额最高" + maxNum + "元");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Passing the local check is not enough; the server's list of open pay types
                    // is checked before any recharge request is sent.
                    getPayTypeList();
                    break;
            }
        }
    };

    /**
     * Visibility arguments take View constants and drawable arguments are resource ids. The left
     * image acts as a back button through the iv_title_left case of onClickListener. Each row
     * switch calls this again to change the title text.
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
                         String title, int imgTitleDrawable, int textRight,
                         int imgRight, int imgRightDrawable, boolean isShow) {
        View view_title = findViewById(R.id.view_title);
        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);
        TextView tv_title_left = (TextView) view_title
                .findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(textLeft);
        ImageView iv_title_left = (ImageView) view_title
                .findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(imgLeft);
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);
        TextView tv_title_right = (TextView) view_title
                .findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(textRight);
        tv_title_right.setOnClickListener(onClickListener);
        iv_title_right = (ImageView) view_title
                .findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(imgRightDrawable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When myCaptureFile is set, broadcasts a media scanner request so the file gets indexed.
        // The field is static, so all instances share it.
        if (myCaptureFile != null) {
            Uri localUri = Uri.fromFile(myCaptureFile);
            Intent localIntent = new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
            sendBroadcast(localIntent);
        }
    }

    private void setBtnColor(boolean isMy) {
    }

    /**
     * Shows a placeholder, requests the balance with guid and writes the outcome to yue_tv.
     */
    private void getUserAmount(final TextView txt_money_left) {
        yue_tv.setText("获取中...");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("guid", "" + guid);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_USER_AMOUNT);
        RequestNet.get(context, AppConstants.URL_GET_USER_AMOUNT, map,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error is only logged, so yue_tv keeps the loading placeholder.
                        LogUtils.e(TAG, "获取失败,getUserAmount-result:" + e);
                    }

                    @Override
                    public void onResponse(String result) {
                        LogUtils.d(TAG, "result:" + result);
                        Gson gson = new Gson();
                        BaseDataObject userMoneyBase1 = null;
                        try {
                            // Unparseable JSON leaves the object null, and the response is then
                            // ignored.
                            userMoneyBase1 = gson.fromJson(result,
                                    BaseDataObject.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (userMoneyBase1 != null) {
                            // Flag -4 returns to MainActivity through activityStack, 0 toasts the
                            // server message, -2 and -3 open the inherited dialogs, and 1 carries
                            // the balance; any other flag changes nothing.
                            if (userMoneyBase1.getFlag() == -4) {
                                activityStack.backToMain(
                                        MainActivity.class, context);
                            } else {
                                int falg = userMoneyBase1.getFlag();
                                if (falg == 0) {
                                    UiUtil.showToast(context, "" + userMoneyBase1.getMsg());
                                } else if (userMoneyBase1.getFlag() == -2) {
                                    showDownWireDialog();
                                } else if (userMoneyBase1.getFlag() == -3) {
                                    ShowFengjinDialog();
                                } else if (userMoneyBase1.getFlag() == 1) {
                                    String result_msg = userMoneyBase1.getResult();
                                    if (result_msg != null) {
                                        try {
                                            // A non-numeric result keeps the previous userAmount,
                                            // but the raw text is still shown in yue_tv.
                                            CustomApplication.app.userAmount = Double
                                                    .parseDouble(result_msg);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    LogUtils.d("获取成功",
                                            "getUserAmount()-result:" + result_msg);
                                    yue_tv.setText(result_msg);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sends the amount, guid, client IP from CustomApplication.app.NetIP and payment_id (the
     * paytype string) to URL_RECHARGE. Both callbacks hide the loading dialog and re-enable the
     * button before doing anything else.
     */
    private void getPay(final String payment_id, final String chongzhiMoney) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("amount", "" + chongzhiMoney);
        map.put("guid", guid);
        map.put("client_Ip", "" + CustomApplication.app.NetIP);
        map.put("payment_id", "" + payment_id);
        LogUtils.e(TAG, "client_Ip" + CustomApplication.app.NetIP);
        LogUtils.e(TAG, "payment_id" + payment_id);
        RequestNet.get(context, AppConstants.URL_RECHARGE, map,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        setnextBtnIsEnable(true);
                        LogUtils.e("获取失败", "getPay()-result:" + e);
                    }

                    @Override
                    public void onResponse(String result) {
                        LogUtils.e("获取成功", "getPay()-result:" + result);
                        dismissLoadingDialog();
                        setnextBtnIsEnable(true);
                        Gson gson = new Gson();
                        ReChargeBaseData baseDataObject = null;
                        try {
                            baseDataObject = gson.fromJson(result,
                                    ReChargeBaseData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (baseDataObject != null) {
                            // Flag dispatch as in getUserAmount, except flag 0 shows the message
                            // in a dialog instead of a toast.
                            if (baseDataObject.getFlag() == -4) {
                                activityStack.backToMain(
                                        MainActivity.class, context);
                            } else if (baseDataObject.getFlag() == -2) {
                                showDownWireDialog();
                            } else if (baseDataObject.getFlag() == -3) {
                                ShowFengjinDialog();
                            } else if (baseDataObject.getFlag() == 0) {
                                ShowDialog1(baseDataObject.getMsg());
                            } else if (baseDataObject.getFlag() == 1) {
                                String result_msg = baseDataObject.getResult();
                                LogUtils.d("获取成功", "getPay()-result:" + result_msg);
                                // On flag 1 the amount, the whole ReChargeBaseData, mCurrentPay
                                // and paytype go to WeixinCodeActivity; the putExtra calls compile
                                // only because both bean types are Serializable or Parcelable.
                                Intent intent = new Intent();
                                intent.setClass(context, WeixinCodeActivity.class);
                                intent.putExtra("money", "" + chongzhiMoney);
                                intent.putExtra("result", baseDataObject);
                                intent.putExtra("payTypeBean", mCurrentPay);
                                intent.putExtra("paytype", paytype);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * Pay-type numbers the server reported as open at the last check; dealPayList replaces the
     * list on each call.
     */
    private List<Integer> payIds = new ArrayList<>();

    /**
     * With no logged-in user it only resets the button and dialog and sends nothing. Otherwise it
     * queries URL_GETPAYSTATE with memberid. Flags -4, 0, -2 and -3 reset the UI and stop, and
     * only flag 1 continues to dealPayList.
     */
    public void getPayTypeList() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (CustomApplication.app.userBaseBean == null) {
            dismissLoadingDialog();
            setnextBtnIsEnable(true);
        } else {
            int memberid = CustomApplication.app.userBaseBean.getMemberid();
            map.put("memberid", memberid + "");
            RequestNet.get(weixinpayActivity.this, AppConstants.URL_GETPAYSTATE,
                    map, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            setnextBtnIsEnable(true);
                            LogUtils.e(TAG, "获取失败getoauthuserstate()-result:" + e);
                        }

                        @Override
                        public void onResponse(String result) {
                            System.out.println(result);
                            Gson gson = new Gson();
                            PayTypeListBean baseDataObject = null;
                            try {
                                baseDataObject = gson.fromJson(result,
                                        PayTypeListBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A reply that Gson cannot parse resets the UI so the user can try
                            // again.
                            if (baseDataObject == null) {
                                dismissLoadingDialog();
                                setnextBtnIsEnable(true);
                            } else {
                                if (baseDataObject.getFlag() == -4) {
                                    dismissLoadingDialog();
                                    setnextBtnIsEnable(true);
                                    ActivityStack.getInstance().backToMain(
                                            MainActivity.class, weixinpayActivity.this);
                                } else if (baseDataObject.getFlag() == 0) {
                                    dismissLoadingDialog();
                                    setnextBtnIsEnable(true);
                                    ShowDialog1(baseDataObject.getMsg());
                                } else if (baseDataObject.getFlag() == -2) {
                                    dismissLoadingDialog();
                                    setnextBtnIsEnable(true);
                                    // Uses the static MainActivity.mainActivity rather than the
                                    // inherited dialogs, so that instance must exist when this
                                    // flag arrives.
                                    MainActivity.mainActivity.showOffLineDialog();
                                } else if (baseDataObject.getFlag() == -3) {
                                    // 封号
                                    dismissLoadingDialog();
                                    setnextBtnIsEnable(true);
                                    MainActivity.mainActivity.showFengjinDialog();
                                } else if (baseDataObject.getFlag() == 1) {
                                    List<PayTypeBean> payTypeBeanList1 = baseDataObject
                                            .getResult();
                                    dealPayList(payTypeBeanList1);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Takes the open pay types and stops if paytype is not among them. It then checks the amount
     * again, since the text may have changed during the request, and calls getPay. A null or empty
     * list resets the UI and stops.
     */
    private void dealPayList(List<PayTypeBean> payTypeBeanList1) {
        payIds = new ArrayList<>();
        if (payTypeBeanList1 != null && payTypeBeanList1.size() > 0) {
            for (PayTypeBean th : payTypeBeanList1) {
                int id;
                try {
                    // Entries whose value does not parse as an integer are skipped without notice.
                    id = Integer.valueOf(th.getIsSdkEffective());
                    payIds.add(id);
                } catch (Exception e) {
                }
            }
            System.out.println(payIds + "         " + paytype);
            int parseInt2 = Integer.valueOf(paytype);
            // Example: open numbers [6, 9] with paytype "7" shows the closed dialog; confirming
            // only dismisses it, and the user stays on this screen to pick another way.
            if (!payIds.contains(parseInt2)){
                setnextBtnIsEnable(true);
                dismissLoadingDialog();
                myDialog1 = new MyDialog1(this);
                myDialog1.setMessage("此充值方式已关闭,请返回选择其他充值方式");
                myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myDialog1.dismiss();
                    }
                });
                myDialog1.show();
                return;
            }

            String chongzhiMoney = money_edit.getText().toString().trim();
            try {
                if ("".equals(chongzhiMoney)) {
                    setnextBtnIsEnable(true);
                    dismissLoadingDialog();
                    UiUtil.showToast(context, "请填写您的充值金额");
                    return;
                }
                // A non-integer amount throws here, and the catch below resets the UI without a
                // toast.
                int parseInt = Integer.parseInt(chongzhiMoney);
                int minNum = (int) Double.parseDouble(mCurrentPay
                        .getMin_paymoney());
                int maxNum = (int) Double.parseDouble(mCurrentPay
                        .getMax_paymoney());
                if (parseInt < minNum) {
                    setnextBtnIsEnable(true);
                    dismissLoadingDialog();
                    UiUtil.showToast(context, "充值金额最低" + minNum + "元");
                    return;
                } else if (parseInt > maxNum) {
                    setnextBtnIsEnable(true);
                    dismissLoadingDialog();
                    UiUtil.showToast(context, "充值金额最高" + maxNum + "元");
                    return;
                }
                // The loading dialog stays up and the button disabled until getPay's response
                // arrives.
                getPay(paytype, chongzhiMoney);
            } catch (Exception e) {
                e.printStackTrace();
                setnextBtnIsEnable(true);
                dismissLoadingDialog();
                return;
            }
        } else {
            setnextBtnIsEnable(true);
            dismissLoadingDialog();
        }
    }
}
