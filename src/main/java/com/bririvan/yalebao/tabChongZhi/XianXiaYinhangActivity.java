/*
 * Collects the details of an offline bank transfer deposit and submits them to the server. The
 * screen shows the receiving account passed in through the Intent, with copy buttons for its
 * fields, and a form for the payer's bank, name, account, amount and transfer method. Pressing
 * submit first re-fetches the list of payment types. dealPayList then checks that this screen's
 * payment id is still in that list. Only then does TransMoney validate the form and send it. The
 * amount limits come from the PayTypeBean extra and are shared between the input hint and the
 * validation.
 */
package com.bririvan.yalebao.tabChongZhi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.bririvan.yalebao.model.GetZZZHlistBaseBean;
import com.bririvan.yalebao.model.PayTypeBean;
import com.bririvan.yalebao.model.PayTypeListBean;
import com.bririvan.yalebao.tools.CashierInputFilter;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class XianXiaYinhangActivity extends BaseActivity {
    private TextView tv_bankname, tv_bankcard_number, tv_username, tv_bankaddress;
    private ImageView tv_copy_username, tv_copy_bank_number, tv_copy_bank_address, btn_modify;
    private RelativeLayout rl_cunkuanfangshi;
    private Button img_comit;
    View view;
    private EditText et_zhifubao_huming, et_zhifu_zhanghao, et_cun_money, et_bank_name;
    private ImageView img_user_card_type;
    private TextView edit_user_card_type;
    /**
     * Receiving account read from the "bean" Intent extra; it fills the four account text views
     * and supplies bank_id for the request.
     */
    private GetZZZHlistBaseBean bean;
    private int bank_id,memberid;
    private Context context;
    /**
     * Payment id from the "id" extra, defaulting to 0; it is sent as "paymentid" and is also the
     * value dealPayList looks for in the refreshed list.
     */
    private int id;
    private PayTypeBean mPayTypeBean;
    private String TAG = "XianXiaYinlianActivity";
    private View view_title;
    private ImageView iv_title_right;

    private MyDialog1 myDialog1;
    /**
     * Default amount limits, replaced in init when a PayTypeBean extra is present; with the
     * defaults the amount hint reads "(100-5000000)".
     */
    private int mMaxNum=5000000,mMinNum=100;

    /**
     * Builds the screen: registers the activity with the application, shows a title bar with only
     * the back image, and caches memberid if a user is logged in, before init wires up the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xianxia_yinlianpay);
        CustomApplication.app.addActivity(this);
        context = this;
        setTitle(View.GONE, View.VISIBLE,
                R.drawable.img_fj_fanhui, "填写存款信息", 0,
                View.GONE, View.GONE, 0, true);
        // When no user is stored, memberid stays 0, and that is what TransMoney sends.
        if (CustomApplication.app.userBaseBean!=null){
            memberid=CustomApplication.app.userBaseBean.getMemberid();
        }
        init();

    }

    /**
     * Reads the Intent extras, fills the account views, attaches the shared click listener to
     * every clickable view, and sets up the amount field.
     */
    private void init() {
        bean = (GetZZZHlistBaseBean) getIntent().getSerializableExtra("bean");
        id = getIntent().getIntExtra("id",0);
        mPayTypeBean = (PayTypeBean) this.getIntent().getSerializableExtra("payTypeBean");
        if (mPayTypeBean != null ) {

            // The limits arrive as strings and are truncated to whole numbers; for example
            // "5000.50" becomes 5000.5 and then 5000, so any fraction of the maximum is dropped.
            double maxd =Double.valueOf(mPayTypeBean.getMax_paymoney());
            mMaxNum = (int) (maxd);
            double mind =Double.valueOf(mPayTypeBean.getMin_paymoney());
            mMinNum= (int) (mind);

        }
        // The account text views are only looked up and filled when the bean extra exists.
        if (bean!=null){
            bank_id = bean.getId();
            String bankname = bean.getBankname();
            String bankaddress = bean.getBankaddress();
            String accountholder = bean.getAccountholder();
            String bankcardid = bean.getBankcardid();

            tv_bankname= (TextView) findViewById(R.id.tv_bankname);
            tv_bankname.setText(bankname);
            tv_username= (TextView) findViewById(R.id.tv_username);
            tv_username.setText(accountholder);
            tv_bankaddress= (TextView) findViewById(R.id.tv_bankaddress);
            tv_bankaddress.setText(bankaddress);
            tv_bankcard_number= (TextView) findViewById(R.id.tv_bankcard_number);
            tv_bankcard_number.setText(bankcardid);

        }
        rl_cunkuanfangshi = (RelativeLayout) findViewById(R.id.rl_cunkuanfangshi);
        rl_cunkuanfangshi.setOnClickListener(onClickListener);

        et_zhifubao_huming = (EditText) findViewById(R.id.et_zhifubao_huming);
        et_zhifu_zhanghao = (EditText) findViewById(R.id.et_zhifu_zhanghao);
        et_cun_money = (EditText) findViewById(R.id.et_cun_money);
        et_bank_name= (EditText) findViewById(R.id.et_bank_name);

        img_comit= (Button) findViewById(R.id.img_comit);
        img_user_card_type = (ImageView) findViewById(R.id.img_user_card_type);
        edit_user_card_type = (TextView) findViewById(R.id.edit_user_card_type);

        tv_copy_username  = (ImageView) findViewById(R.id.tv_copy_username);
        tv_copy_bank_number  = (ImageView) findViewById(R.id.tv_copy_bank_number);
        tv_copy_bank_address  = (ImageView) findViewById(R.id.tv_copy_bank_address);

        tv_copy_username.setOnClickListener(onClickListener);
        tv_copy_bank_number.setOnClickListener(onClickListener);
        tv_copy_bank_address.setOnClickListener(onClickListener);

        // The first popup option is preselected, so TransMoney maps an untouched form to paytype
        // 1.
        edit_user_card_type.setText("网银转账");
        edit_user_card_type.setOnClickListener(onClickListener);
        img_comit.setOnClickListener(onClickListener);
        img_user_card_type.setOnClickListener(onClickListener);

        // The phone keypad limits the amount keyboard, and CashierInputFilter is then applied to
        // each edit.
        et_cun_money.setInputType(InputType.TYPE_CLASS_PHONE);
        //这里我们需要使用定义的过滤器
        InputFilter[] filters= {new CashierInputFilter()};
        et_cun_money.setFilters(filters);

        et_cun_money .setHint("请填写您此次转账的金额("+mMinNum+"-"+mMaxNum+")");

    }
    /**
     * Configures the shared title bar: it shows or hides it, sets the title text, and applies
     * visibility, drawable and click handling to each left and right element. It also stores the
     * right image in iv_title_right. The local view_title hides the field of the same name, which
     * is left unset.
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft,
                         int imgLeftDrawable, String title, int imgTitleDrawable,
                         int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
        View view_title = findViewById(R.id.view_title);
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
        // The back image shares onClickListener; that field is set during construction, so it
        // already exists when onCreate calls this method.
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);

        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(textRight);
        tv_title_right.setOnClickListener(onClickListener);

        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(imgRightDrawable);

    }
    /**
     * Handles every click on the screen by view id: back, the three copy buttons, the
     * transfer-method row and submit.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_title_left:
                    // The keyboard is hidden for all four inputs before the activity is finished,
                    // so it does not stay on screen after the page closes.
                    closeWindowSoftInput(et_bank_name);
                    closeWindowSoftInput(et_zhifubao_huming);
                    closeWindowSoftInput(et_zhifu_zhanghao);
                    closeWindowSoftInput(et_cun_money);
                    CustomApplication.app.finishActivity(XianXiaYinhangActivity.this);
                    break;
                case R.id.tv_copy_username:
                    // The copy icon switches to its grey image and delayed restores it after two
                    // seconds; on empty text the method returns with a failure toast and copies
                    // nothing.
                    tv_copy_username.setBackgroundResource(R.drawable.img_tianxiecunkuan_fuzhihuise);
                    delayed(tv_copy_username);
                    String text= tv_username.getText().toString();
                    if (TextUtils.isEmpty(text)){
                        UiUtil.showToast("复制失败");
                        return;
                    }
                    UiUtil.showToast("复制成功");
                    UiUtil.copy(text, context);
                    break;
                case R.id.tv_copy_bank_number:
                    tv_copy_bank_number.setBackgroundResource(R.drawable.img_tianxiecunkuan_fuzhihuise);
                    delayed(tv_copy_bank_number);
                    String text2= tv_bankcard_number.getText().toString();
                    if (TextUtils.isEmpty(text2)){
                        UiUtil.showToast("复制失败");
                        return;
                    }
                    UiUtil.showToast("复制成功");
                    UiUtil.copy(text2, context);
                    break;
                case R.id.tv_copy_bank_address:
                    tv_copy_bank_address.setBackgroundResource(R.drawable.img_tianxiecunkuan_fuzhihuise);
                    delayed(tv_copy_bank_address);
                    String text3= tv_bankaddress.getText().toString();
                    if (TextUtils.isEmpty(text3)){
                        UiUtil.showToast("复制失败");
                        return;
                    }
                    UiUtil.showToast("复制成功");
                    UiUtil.copy(text3, context);
                    break;
                case R.id.rl_cunkuanfangshi:
                    showselecttypePopwindow();
                    break;
                    // Submit does not send the form directly; it goes through getPayTypeList, then
                    // dealPayList, then TransMoney.
                    case R.id.img_comit:
                        getPayTypeList();
                        break;
                default:
                    break;
            }
        }
    };
    /**
     * Restores the normal copy icon 2000 ms later; the Handler is created on the calling thread,
     * which for click handlers is the main thread.
     */
    private void delayed(final ImageView img) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (img!=null){
                    img.setBackgroundResource(R.drawable.img_tianxiecunkuan_fuzhi);
                }
            }
        }, 2000);
    }
    /**
     * Shows a dropdown under the transfer-method text with two choices. Picking one writes its
     * label into edit_user_card_type, and TransMoney later maps that label to a paytype number.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void showselecttypePopwindow() {
        int layoutId = R.layout.layout_select_bank_popwindow;
        view = LayoutInflater.from(context).inflate(layoutId, null);
        int width = rl_cunkuanfangshi.getWidth();
        int height = rl_cunkuanfangshi.getHeight();
        // The popup takes the row's width and twice its height minus 10; for a 50 px row that is
        // 90 px, enough for the two entries.
        final PopupWindow popupWindow = new PopupWindow(view, width, height*2-10, true);
        ListView list = (ListView) view.findViewById(R.id.list);
        // The popup offers only these two labels, which TransMoney turns into paytype 1 and 4.
        final String[] type={"网银转账","银行柜台"};

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.activity_boundbank_select_bank,type);
        list.setAdapter(arrayAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    edit_user_card_type.setText(type[position]);
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //设置popwindow弹出窗体外部可点击
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Setting a background drawable lets outside touches dismiss the popup on older platform
        // versions.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jilu_popwindow_style));
        popupWindow.showAsDropDown(edit_user_card_type, 0, 0);//设置弹出位置
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Switches the submit button between its active and grey looks and sets its enabled state to
     * match.
     */
    private void setLoginBtnIsEnable(boolean isEnable){
        if(isEnable){
            img_comit.setBackgroundResource(R.color.ylb_btn_confirm_color);
            img_comit.setTextColor(context.getResources().getColor(R.color.ylb_text_color_red1));
        }else{
            img_comit.setBackgroundResource(R.color.tijiao_hui);
            img_comit.setTextColor(context.getResources().getColor(R.color.tijiao_hui_zi));

        }
        img_comit.setEnabled(isEnable);
    }
    /**
     * Validates the form and posts the deposit. The checks run in order and only the first failure
     * shows a toast: bank name present, bank name all Chinese, payer name present, payer name all
     * Chinese, account present, amount present, then the amount limits.
     */
    private void TransMoney() {
        String real_name =  et_zhifubao_huming.getText().toString().trim();
        String bank_card =  et_zhifu_zhanghao.getText().toString().trim();
        String money =  et_cun_money.getText().toString().trim();
        String bank_name=et_bank_name.getText().toString().trim();
        String type =  edit_user_card_type.getText().toString();
        if ("".equals(bank_name)) {
            UiUtil.showToast("银行名称不能为空");
        } else if(!UiUtil.isAllChinese(bank_name)){
            UiUtil.showToast("请检查您的银行名称");
        }else if ("".equals(real_name)) {
            UiUtil.showToast("请填写您的存款人姓名");
        } else if (!UiUtil.isAllChinese(real_name)) {
            UiUtil.showToast("请检查您的存款人姓名");
        } else if ("".equals(bank_card)) {
            UiUtil.showToast("请填写账号");
        } else if ("".equals(money)) {
            UiUtil.showToast("请填写金额");
        } else {
            // The amount is parsed twice, once for each bound. With limits 100 and 5000 (min and
            // max), "50" is rejected as too low, "6000" as too high, and "150" passes.
            try {
                double Mmoney=  Double.parseDouble(money);
                if (Mmoney>mMaxNum){
                    UiUtil.showToast("金额不能超过"+mMaxNum);
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                double Mmoney=  Double.parseDouble(money);
                if (Mmoney<mMinNum){
                    UiUtil.showToast("金额不能低于"+mMinNum);
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            LogUtils.e(TAG,"type = " +type);
            // Maps the method label to a paytype number. An unmatched label leaves 0; for example
            // "银行柜台" gives 4.
            int paytype = 0;
            if ("网银转账".equals(type)) {
                paytype = 1;
            }
            if ("ATM自动柜员机".equals(type)) {
                paytype = 2;
            }
            if ("ATM现金入款".equals(type)) {
                paytype = 3;
            }
            if ("银行柜台".equals(type)) {
                paytype = 4;
            }
            // The button stays disabled while the request is in flight, so it cannot be submitted
            // twice. Both onResponse and onError enable it again.
            setLoginBtnIsEnable(false);
            HashMap<String, String> map = new HashMap<>();
            map.put("real_name", real_name);
            map.put("memberid", memberid + "");
            map.put("bank_card", bank_card);
            map.put("bank_name", bank_name);
            map.put("bank_id", bank_id + "");
            map.put("money", money);
            map.put("paytype", paytype + "");
            map.put("paymentid",id+"");
            LogUtils.e(TAG,"url"+AppConstants.URL_GET_SUBMITTRANSMONEY);
            // The callback runs the branch that matches the response flag. An unparsable body
            // leaves baseDataObject null, and then nothing follows except the button being enabled
            // again.
            RequestNet.get(context, AppConstants.URL_GET_SUBMITTRANSMONEY, map, new StringCallback() {
                @Override
                public void onResponse(String s) {
                    setLoginBtnIsEnable(true);
                    Gson gson = new Gson();
                    BaseDataObject baseDataObject = null;
                    try {
                        baseDataObject = gson.fromJson(s, BaseDataObject.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (baseDataObject != null) {
                        // Flag -4 returns to MainActivity. Flags -2 and -3 call dialog methods
                        // inherited from the base activity.
                        if (baseDataObject.getFlag() == -4) {
                            activityStack.backToMain(MainActivity.class,context);
                        } else if (baseDataObject.getFlag() == 0) {
                            // For flag 0 the message dialog appears only when the server sent a
                            // message.
                            if (baseDataObject.getMsg()!=null){
                                ShowDialog1(baseDataObject.getMsg());
                            }
                            LogUtils.e(TAG,"入账失败："+baseDataObject.getMsg());
                        } else if (baseDataObject.getFlag() == -2) {
                            showDownWireDialog();
                        } else if (baseDataObject.getFlag() == -3) {
                            ShowFengjinDialog();
                        }else if (baseDataObject.getFlag()==1){
                            LogUtils.e(TAG,"入账成功  baseDataObject.getFlag()==1");
                           ShowDialog1(baseDataObject.getMsg());
                            et_zhifubao_huming.setText("");
                            et_zhifu_zhanghao.setText("");
                            et_cun_money.setText("");
                            et_bank_name.setText("");
                        }
                    }
                }
                @Override
                public void onError(Call call, Exception e) {
               setLoginBtnIsEnable(true);
                    LogUtils.e(TAG, "入账失败:TransMoney()" + e);
                }
            });
        }
    }

    /**
     * Hides the keyboard for every input whenever the screen loses focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeWindowSoftInput(et_bank_name);
        closeWindowSoftInput(et_zhifubao_huming);
        closeWindowSoftInput(et_zhifu_zhanghao);
        closeWindowSoftInput(et_cun_money);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests the current payment types for the logged-in member before submitting. With no
     * stored user nothing is sent, so pressing submit has no effect.
     */
    public  void getPayTypeList(){
        HashMap<String, String> map = new HashMap<>();
        if (CustomApplication.app.userBaseBean!=null) {
            // The member id is read fresh from the application here, and this local hides the
            // field.
            int memberid = CustomApplication.app.userBaseBean.getMemberid();
            map.put("memberid", memberid + "");
            RequestNet.get(this, AppConstants.URL_GETPAYSTATE, map, new StringCallback() {
                @Override
                public void onResponse(String s) {
                    Gson gson = new Gson();
                    PayTypeListBean payTypeListBean = null;
                    try {
                        payTypeListBean = gson.fromJson(s, PayTypeListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The flags are handled as in TransMoney, except that -2 and -3 go through the
                    // static MainActivity instance, and only flag 1 continues to dealPayList.
                    if (payTypeListBean != null) {
                        if (payTypeListBean.getFlag() == -4) {
                            ActivityStack.getInstance().backToMain(MainActivity.class, XianXiaYinhangActivity.this);
                        } else if (payTypeListBean.getFlag() == 0) {
                            ShowDialog1(payTypeListBean.getMsg());
                        } else if (payTypeListBean.getFlag() == -2) {
                            MainActivity.mainActivity.showOffLineDialog();
                        }else if (payTypeListBean.getFlag() == -3) {
                            MainActivity.mainActivity.showFengjinDialog();
                        } else if (payTypeListBean.getFlag()==1) {
                           dealPayList(payTypeListBean.getResult());
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.e(TAG, "获取失败getoauthuserstate()-result:" + e);
                }
            });
        }
    }
    /**
     * The ids gathered from the last pay-type list; each call to dealPayList replaces the list.
     */
    private List<Integer> payIds = new ArrayList<>();

    /**
     * Allows the deposit only if this screen's id still appears among the listed payment types;
     * otherwise it shows a dialog saying this method is closed.
     */
    private void dealPayList(List<PayTypeBean> list) {
        payIds = new ArrayList<>();
        // A null or empty list returns at once: no submission and no dialog.
        if (list == null || list.size() <= 0)
            return;

        for (PayTypeBean payTypeBean : list) {
            try {
                // Each entry contributes its isSdkEffective value parsed as an int; values that
                // fail to parse are skipped. The loop's local id does not replace the field.
                int id = Integer.valueOf(payTypeBean.getIsSdkEffective());
                payIds.add(id);
            } catch (Exception e) {

            }
        }
        // The check uses the id field from the Intent; for example, with list values "3" and "7"
        // and id 7 the form is submitted.
        if (payIds.contains(id)) {
            TransMoney();
        } else {
            // A new dialog is built on each rejection, and its confirm button only closes it.
            myDialog1 = new MyDialog1(this);
            myDialog1.setMessage("此充值方式已关闭,请返回选择其他充值方式");
            myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog1.dismiss();
                }
            });
            myDialog1.show();
        }
    }
}
