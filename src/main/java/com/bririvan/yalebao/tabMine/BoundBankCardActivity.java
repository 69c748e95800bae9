/*
 * Lets the user bind a bank card, or send new details for a card already on file, through a form
 * with name, bank, card number, branch address and withdrawal password. Each onResume calls
 * Issetbankcard, which asks the server whether a card is bound. The reply's flag sets
 * isSetBankCard and decides whether the name is an editable field or a fixed label, which is then
 * filled from the stored card along with the other fields. Tapping the bank field opens a
 * drop-down list that writes the chosen name back into it. Submitting runs postBankCardInfo, which
 * validates the fields and posts them with the guid read in onCreate.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.IsSetBankCardBean;
import com.bririvan.yalebao.model.IsSetBankCardModel;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * @Description 绑定银行 卡的界面
 */
public class BoundBankCardActivity extends BaseActivity
{
    /**
     * Wraps the class name in dashes, giving "-BoundBankCardActivity-", and tags the logs of the
     * status request; the post callbacks log under their own tags.
     */
    private String TAG = "-" + BoundBankCardActivity.class.getSimpleName() + "-";

    private View view_title;
    private ImageView iv_title_right;
    private ImageView img_commit, img_user_card_type;
    public EditText edit_user_rela_name;
    private EditText edit_user_card_num, edit_user_card_address, edit_user_tixian_psw,
            edit_user_card_type;
    /**
     * Stays empty when no user bean exists at onCreate, in which case postBankCardInfo sends an
     * empty guid.
     */
    private String guid = "";
    /**
     * Holder name taken from the server's stored card. It is null until a flag-1 reply arrives,
     * and postBankCardInfo sends it instead of the typed name once isSetBankCard is true.
     */
    private String accountholder;//姓名
    private Context context;
    View view;

    /**
     * 提示对话框
     */
    private MyDialog1 myDialog1;
    /**
     * Defaults to 0, so the status request sends "0" when no user bean is present.
     */
    private int memberid;
    /**
     * False until a flag-1 reply carrying bank info arrives; it picks which name postBankCardInfo
     * uses and whether that name is validated.
     */
    public boolean isSetBankCard;
    /**
     * Shows the bound holder's name and reads "获取中" until the status reply replaces it.
     */
    public TextView tv_user_rela_name;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_bank_card);
        CustomApplication.app.addActivity(this);
        context = this;
        // Hides the left text, shows the back image, sets the title, hides the right text and
        // right image (right drawable 0) and shows the bar.
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "银行卡", 0, View.GONE, View.GONE, 0, true);
        edit_user_rela_name = (EditText) findViewById(R.id.edit_user_rela_name1);
        edit_user_card_type = (EditText) findViewById(R.id.edit_user_card_type);
        // Input type 0 keeps the keyboard from opening, so this field is filled only by the bank
        // picker or by the server reply.
        edit_user_card_type.setInputType(0);
        edit_user_card_type.setOnClickListener(onClickListener);
        img_user_card_type = (ImageView) findViewById(R.id.img_user_card_type);
        img_user_card_type.setOnClickListener(onClickListener);
        edit_user_card_num = (EditText) findViewById(R.id.edit_user_card_num);
        edit_user_card_address = (EditText) findViewById(R.id.edit_user_card_address);
        edit_user_tixian_psw = (EditText) findViewById(R.id.edit_user_tixian_psw);
        tv_user_rela_name = (TextView) findViewById(R.id.tv_user_rela_name);
        tv_user_rela_name.setText("获取中");
        img_commit = (ImageView) findViewById(R.id.img_commit);
        img_commit.setOnClickListener(onClickListener);
        // Created once and reused for the success message after a bind.
        myDialog1 = new MyDialog1(context);
        //必需判空
        if (CustomApplication.app.userBaseBean != null)
        {
            // The guid is read only here and is not refreshed in onResume.
            guid = CustomApplication.app.userBaseBean.getGuid();
        }

    }

    @Override
    protected void onResume()
    {
        // Runs on every resume, so returning to the page reloads the stored card and overwrites
        // whatever the fields hold.
        super.onResume();
        //获取是否设置银行卡
        Issetbankcard();
    }

    /**
     * Visibility arguments go straight to setVisibility and drawable ids to setImageResource. The
     * left image, right text and right image all get onClickListener, but only iv_title_left has a
     * case there, so tapping the other two does nothing.
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable,
                         int textRight, int imgRight, int imgRightDrawable, boolean isShow)
    {
        View view_title = findViewById(R.id.view_title);
        // 是否显示标题栏
        if (isShow)
        {
            view_title.setVisibility(View.VISIBLE);
        }
        else
        {
            view_title.setVisibility(View.GONE);
        }
        // 中间标题
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);

        // 左边的文字
        TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(textLeft);

        // 左边图片
        ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(imgLeft);
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);

        // 右边文字
        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(textRight);
        tv_title_right.setOnClickListener(onClickListener);

        // 右边图片
        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(imgRightDrawable);

    }




    /**
     * One listener dispatches on view id. As a field initializer it is set before onCreate runs,
     * so it is ready when onCreate and setTitle attach it.
     */
    View.OnClickListener onClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View arg0)
        {
            switch (arg0.getId())
            {

                case R.id.iv_title_left:
                    // Hides the soft input for each of the three typed fields before the page is
                    // finished.
                    closeWindowSoftInput(edit_user_tixian_psw);
                    closeWindowSoftInput(edit_user_card_num);
                    closeWindowSoftInput(edit_user_card_address);
                    CustomApplication.app.finishActivity(BoundBankCardActivity.this);//关闭当前页面
                    break;
                // The field and its arrow icon both open the same bank picker.
                case R.id.edit_user_card_type:
                case R.id.img_user_card_type:
                    showselectbangkPopwindow();
                    break;

                case R.id.img_commit:
                    postBankCardInfo();
                    break;
            }
        }
    };


    /**
     * 设置确定按钮是否可点击
     */
    private void setSureBtnIsEnable(boolean isClickable)
    {
        // Changes the background and the enabled state together, so the button's look always
        // matches whether it responds. It is set false before a post and true in both post
        // callbacks, which blocks a second submit while one is in flight.
        if (isClickable)
        {
            img_commit.setBackgroundResource(R.drawable.queding_button_selector);
        }
        else
        {
            img_commit.setBackgroundResource(R.drawable.img_xgzl_queding_hui);

        }
        img_commit.setEnabled(isClickable);
    }

    /**
     * Sends a GET with memberid and shows a loading dialog that both callbacks dismiss. Flag 0
     * means no card, flag 1 means a card is bound, and -2, -3 and -4 go to the base-class dialogs
     * or back to the main screen. Any other flag leaves the form as it is.
     */
    public void Issetbankcard() {
        if (CustomApplication.app.userBaseBean !=null) {
            memberid=CustomApplication.app.userBaseBean.getMemberid();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberid", memberid + "");
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSETBANKCARD);
        showLoadingDialog();
        RequestNet.get(this, AppConstants.URL_GET_ISSETBANKCARD, params, new StringCallback() {

            @Override
            public void onResponse(String arg0) {
                dismissLoadingDialog();
                // An empty body is only logged, and the name label keeps its placeholder text.
                if (UiUtil.IsValueEmpty(arg0)) {
                    LogUtils.d(TAG, "为空时result:" + arg0);
                } else {
                    Gson gson = new Gson();
                    IsSetBankCardModel isSetBankCardModel = null;
                    // A parse failure is caught and leaves the model null, which the next check
                    // treats as a failure.
                    try {
                        isSetBankCardModel = gson.fromJson(arg0, IsSetBankCardModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isSetBankCardModel == null) {
                        LogUtils.e(TAG, "isSetBankCardModel，获取失败");
                        return;
                    } else {
                        // Flag 0 leaves isSetBankCard false and swaps the label for the editable
                        // name field, so the user types a new holder name.
                        if (isSetBankCardModel.getFlag() == 0) {
                            //要求绑定银行卡
                            isSetBankCard = false;
                            edit_user_rela_name.setVisibility(View.VISIBLE);
                            tv_user_rela_name.setVisibility(View.GONE);
                        } else if (isSetBankCardModel.getFlag() == -2) {
                            //掉线
                            showDownWireDialog();
                        } else if (isSetBankCardModel.getFlag() == -3) {
                            //封禁
                            ShowFengjinDialog();
                        } else if (isSetBankCardModel.getFlag() == -4) {
                            //重新登录
                            BoundBankCardActivity.activityStack.backToMain(MainActivity.class, context);
                        } else if (isSetBankCardModel.getFlag() == 1) {
                            //已绑定银行卡
                            IsSetBankCardBean mdata = isSetBankCardModel.getBankinfo();
                            // A flag-1 reply without bankinfo returns early, so isSetBankCard
                            // keeps its previous value and the form is not filled.
                            if (mdata == null) {
                                LogUtils.e(TAG, "isSetBankCardModel-result=null");
                                return;
                            } else {
                                // The stored bank, number and address go into editable fields so
                                // they can be changed and resubmitted. The name goes into the
                                // read-only label, so it stays fixed.
                                isSetBankCard = true;
                                edit_user_rela_name.setVisibility(View.GONE);
                                tv_user_rela_name.setVisibility(View.VISIBLE);
                                accountholder = mdata.getAccountholder();
                                String bankcardid = mdata.getBankcardid();
                                String bankname = mdata.getBankname();
                                String bankaddress = mdata.getBankaddress();
                                tv_user_rela_name.setText(accountholder);
                                edit_user_card_type.setText(bankname);
                                edit_user_card_num.setText(bankcardid);
                                edit_user_card_address.setText(bankaddress);
                            }
                        }
                    }

                }
            }



            @Override
            public void onError(Call arg0, Exception arg1) {
                // On network failure the form is left unchanged and the error is only logged.
                dismissLoadingDialog();
                LogUtils.e(TAG, "获取失败,获取提现记录:" + arg1);
            }
        });

    }

    /**
     * Each call inflates a fresh list and builds a new PopupWindow that is as wide as the bank
     * field and 500 px tall. The arrow icon switches to its dark drawable while the list is open
     * and switches back in the dismiss listener.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void showselectbangkPopwindow()
    {
        img_user_card_type.setImageResource(R.drawable.img_jlcx_xl_sanjiao_an);
        int layoutId = R.layout.layout_select_bank_popwindow;
        view = LayoutInflater.from(context).inflate(layoutId, null);
        int width = edit_user_card_type.getWidth();
        final PopupWindow popupWindow = new PopupWindow(view, width, 500, true);
        final ListView list = (ListView) view.findViewById(R.id.list);
        // The chosen string is sent verbatim as the "bankname" parameter, so these names must
        // match what the server accepts.
        final String[] bankname = new String[]{"中国农业银行",
                "中国建设银行",
                "中国工商银行",
                "中国银行",
                "交通银行",
                "中国邮政储蓄银行",
                "招商银行",
                "兴业银行",
                 "中信银行",
                 "中国光大银行",
                 "上海浦东发展银行",
                 "中国民生银行",
                 "深圳发展银行",
                 "民生银行","广东发展银行",
                 "华夏银行"};
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
                R.layout.activity_boundbank_select_bank, bankname);
        list.setAdapter(arrayAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {
                try
                {
                    // The position indexes the same array the adapter was built from, so each row
                    // maps straight to its name.
                    edit_user_card_type.setText(bankname[position]);
                    popupWindow.dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Outside touch together with the background drawable lets a tap outside close the window;
        // both are set before showAsDropDown.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jilu_popwindow_style));
        popupWindow.showAsDropDown(edit_user_card_type, 0, 0);
        // Set after the window is shown, it still fires on every later dismiss, whether from a row
        // tap or an outside touch, and restores the light arrow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {

            @Override
            public void onDismiss()
            {

                img_user_card_type.setImageResource(R.drawable.img_jlcx_xl_sanjiao);

            }
        });
    }

    /**
     * Reads all five fields, then checks them in order and stops at the first failure with a
     * dialog. Card numbers pass on length only, 16 to 19 characters: for example, 16 passes, while
     * 15 or 20 fail.
     */
    private void postBankCardInfo() {

        String userRealName = edit_user_rela_name.getText().toString();
        String userCardType = edit_user_card_type.getText().toString();
        String userCardNo = edit_user_card_num.getText().toString();
        String userCardAddress = edit_user_card_address.getText().toString();
        String userSafePsw = edit_user_tixian_psw.getText().toString();

        // Without a bound card, the typed name must be non-empty and pass UiUtil.isAllChinese.
        // With a card bound, the typed name is ignored and accountholder is sent.
        if (!isSetBankCard) {
            //未绑定银行卡
            // 判断真实姓名
            if ("".equals(userRealName)) {
                ShowDialog1("请输入您的真实姓名");
                return;
            }
           else if (!UiUtil.isAllChinese(userRealName)) {
                ShowDialog1("请检查您的开户姓名");
                return;
            }
        } else {
            //已绑定银行卡，沿用原开户姓名
            isSetBankCard = true;
            userRealName = accountholder;
        }
            // 判断银行类型
            if ("".equals(userCardType)) {
                ShowDialog1("请选择您的银行卡类型");
                return;
            }
            //判断银行卡号
            else if ("".equals( userCardNo )) {
                ShowDialog1( "请输入您的卡号" );
                return;
            } else if (userCardNo.length() < 16) {
                ShowDialog1("请检查您的卡号");
                return;
            } else if (userCardNo.length() > 19) {
                ShowDialog1("请检查您的卡号");
                return;
            } else if ("".equals(userCardAddress)) {
                ShowDialog1("输入您的银行卡开户地址");
                return;
            } else if ("".equals(userSafePsw)) {
                ShowDialog1("密码不能为空");
                return;
            } else if (!UiUtil.isValidUserName(userSafePsw)) {
                ShowDialog1("密码需要6~12位字符或数字");
                return;
            } else {
                // Parameter keys match the names the server fields use, and the password travels
                // in the same POST body.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("bankname", userCardType);
                params.put("accountholder", userRealName);
                params.put("bankcardid", userCardNo);
                params.put("guid", guid);
                params.put("bankaddress", userCardAddress);
                params.put("password", userSafePsw);
                // Disabled before sending; onError and onResponse each re-enable it, whatever the
                // result.
                setSureBtnIsEnable(false);// 设置为不可点击状态
                RequestNet.post(this, AppConstants.URL_CHANGE_BANK_CARD, params, new StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        setSureBtnIsEnable(true);
                        LogUtils.e("返回失败", "result:" + arg1);
                    }

                    @Override
                    public void onResponse(String arg0) {
                        setSureBtnIsEnable(true);
                        LogUtils.d("返回成功", "result:" + arg0);
                        Gson gson = new Gson();
                        BaseDataObject baseDataObject = null;
                        try {
                            baseDataObject = gson.fromJson(arg0, BaseDataObject.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A body that cannot be parsed shows both the failure dialog and a toast,
                        // and the form keeps its input.
                        if (baseDataObject == null) {
                            ShowDialog1("修改失败");
                            UiUtil.showToast(context, "绑定失败");
                            return;
                        }
                        // Flags 0 and 3 show the server's message and keep the form for
                        // correction, while -2, -3 and -4 are handled as in Issetbankcard.
                        if (baseDataObject.getFlag() == 0) {
                            ShowDialog1(baseDataObject.getMsg());
                            return;

                        } else if (baseDataObject.getFlag() == -2) {
                            //掉线
                            showDownWireDialog();
                        } else if (baseDataObject.getFlag() == -3) {
                            //封禁
                            ShowFengjinDialog();
                        } else if (baseDataObject.getFlag() == -4) {
                            //重新登录
                            BoundBankCardActivity.activityStack.backToMain(MainActivity.class, context);
                        } else if (baseDataObject.getFlag() == 3) {
                            ShowDialog1(baseDataObject.getMsg());
                            return;
                        } else if (baseDataObject.getFlag() == 1) {
                            // 绑定成功，关闭当前页面
                            myDialog1.setMessage(baseDataObject.getMsg());
                            myDialog1.show();
                            myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    CustomApplication.app.finishActivity(BoundBankCardActivity.this);//关闭当前页面
                                    myDialog1.dismiss();
                                }
                            });
                            closeWindowSoftInput(edit_user_tixian_psw);
                            edit_user_rela_name.setText("");
                            edit_user_card_type.setText("");
                            edit_user_card_num.setText("");
                            edit_user_card_address.setText("");
                            edit_user_tixian_psw.setText("");
                        }
                    }
                });
            }
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        // Hides the soft input for the same three typed fields as the back button.
        closeWindowSoftInput(edit_user_tixian_psw);
        closeWindowSoftInput(edit_user_card_num);
        closeWindowSoftInput(edit_user_card_address);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }
}
