/*
 * Shows the signed-in member's saved bank card (holder, bank name, card number, bank address) and
 * leads to the card binding screen. onCreate builds the custom title bar through setTitle and
 * binds the views, and onResume calls Issetbankcard, which sends the member id to the server and
 * fills the views from the parsed reply. One click listener serves the back arrow and the commit
 * image. The title's right-side views get the same listener, but no case in the switch matches
 * them, so clicks on them do nothing. The reply's flag picks between a toast, base-class dialogs,
 * a jump back to the main screen, or showing the card data.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.IsSetBankCardBean;
import com.bririvan.yalebao.model.IsSetBankCardModel;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/***
 * 银行卡信息
 */
public class BankCardActivity extends BaseActivity {
    private String TAG = "-BankCardActivity-";
    private Context context;
    private View view_title;
    private TextView tv_user_rela_name, tv_user_bank_name, tv_user_bank_num, tv_user_bank_address;
    private ImageView iv_title_right, img_commit;
    /**
     * Only set when a user bean exists. If there is none, it keeps its earlier value, which is 0
     * on the first request.
     */
    private int memberid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        // Registers this screen in the application's activity list, which the back arrow later
        // uses through finishActivity.
        CustomApplication.app.addActivity(this);
        context = BankCardActivity.this;
        // Hides the left text, shows the back arrow with its drawable, passes no right-side
        // drawable, hides both right-side views and keeps the bar visible.
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "银行卡", 0, View.GONE, View.GONE, 0, true);

        tv_user_rela_name= (TextView) findViewById(R.id.tv_user_rela_name);
        tv_user_bank_name= (TextView) findViewById(R.id.tv_user_bank_name);
        tv_user_bank_num= (TextView) findViewById(R.id.tv_user_bank_num);
        tv_user_bank_address= (TextView) findViewById(R.id.tv_user_bank_address);
        img_commit= (ImageView) findViewById(R.id.img_commit);
        img_commit.setOnClickListener(onClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so coming back from BoundBankCardActivity
        // shows a newly bound card.
        Issetbankcard();

    }
    //点击事件
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by id, so the same listener works for the title views wired up in
            // setTitle.
            switch (v.getId()){
                case R.id.iv_title_left:    //返回
                    CustomApplication.app.finishActivity(BankCardActivity.this);
                    break;

                case R.id.img_commit:    //提交
                        startActivity(new Intent(BankCardActivity.this, BoundBankCardActivity.class));
                    break;


            }

        }
    };

    /**
     * 自定义标题栏
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable, int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
        //常规标题栏
        View view_title = findViewById(R.id.view_title);
        // isShow switches the whole bar on or off, while the int arguments set each child's
        // visibility.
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
        // The back arrow shares the activity's listener and reaches the iv_title_left case.
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);
        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(textRight);
        tv_title_right.setOnClickListener(onClickListener);
        // Only the right image view is kept in a field; the other title views stay local to this
        // method.
        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(imgRightDrawable);

    }

    /* 是否设置银行卡
  	 * */
    public void Issetbankcard(){
        if (CustomApplication.app.userBaseBean != null){
           memberid= CustomApplication.app.userBaseBean.getMemberid();
        }
        // Request parameters; the member id is sent as a string, e.g. 0 becomes "0".
        HashMap<String ,String > map=new HashMap<>();
        map.put("memberid",""+memberid);
        LogUtils.d(TAG,"URL:"+ AppConstants.URL_GET_ISSETBANKCARD);
        // Shown before the request. Both onResponse and onError dismiss it, so each path must keep
        // that call.
        showLoadingDialog();
        RequestNet.get(context, AppConstants.URL_GET_ISSETBANKCARD, map, new StringCallback() {

            @Override
            public void onResponse(String result) {
                dismissLoadingDialog();
                // An empty reply is only logged, and the text views keep whatever they showed
                // before.
                if (UiUtil.IsValueEmpty(result)) {
                    LogUtils.d(TAG,"为空时result:"+result);
                }else {
                    Gson gson=new Gson();
                    IsSetBankCardModel isSetBankCardModel=null;
                    // A reply that is not valid JSON throws here. The exception is caught, the
                    // model stays null and the null branch below logs it.
                    try {
                        isSetBankCardModel = gson.fromJson(result, IsSetBankCardModel.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (isSetBankCardModel==null){
                        LogUtils.e(TAG,"isSetBankCardModel，获取失败");
                    }
                    else if (isSetBankCardModel.getFlag()==0){
                        // Flag 0 shows the server message; the empty-string prefix turns a null
                        // message into the text "null".
                        UiUtil.showToast(context,""+isSetBankCardModel.getMsg());
                    }else  if(isSetBankCardModel.getFlag()==-2){
                        // Flags -2, -3 and -4 are passed to base-class helpers. A flag that
                        // matches no branch is ignored without any message.
                        showDownWireDialog();
                    }
                    else  if(isSetBankCardModel.getFlag()==-3){
                        ShowFengjinDialog();
                    }
                    else if(isSetBankCardModel.getFlag()==-4){
                        activityStack.backToMain(MainActivity.class,context);
                    }
                    else if(isSetBankCardModel.getFlag()==1){  //成功：1
                        IsSetBankCardBean bankinfo=isSetBankCardModel.getBankinfo();
                        // A success flag without a bankinfo object is only logged, and the views
                        // are left unchanged.
                        if (bankinfo != null ){
                            String accountholder=bankinfo.getAccountholder();
                            String bankcardid=bankinfo.getBankcardid();
                            String bankname=bankinfo.getBankname();
                            String bankaddress=bankinfo.getBankaddress();

                            // Each missing field is shown as the literal text "null" rather than
                            // left blank, e.g. a null accountholder shows "null" in the name row.
                            if (accountholder==null){
                                tv_user_rela_name.setText("null");
                            }else {
                                tv_user_rela_name.setText(accountholder);
                            }
                            if (bankname==null){
                                tv_user_bank_name.setText("null");
                            }else {
                                tv_user_bank_name.setText(bankname);
                            }
                            if (bankcardid==null){
                                tv_user_bank_num.setText("null");
                            }else {
                                tv_user_bank_num.setText(bankcardid);
                            }
                            if (bankaddress==null){
                                tv_user_bank_address.setText("null");
                            }else {
                                tv_user_bank_address.setText(bankaddress);
                            }
                        }else {
                            LogUtils.e(TAG,"isSetBankCardModel-result=null");
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network errors only dismiss the dialog and log; the user sees no message and the
                // old values stay on screen.
                dismissLoadingDialog();
                LogUtils.e(TAG,"获取失败,获取提现记录:"+e);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
