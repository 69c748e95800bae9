/*
 * Lets a logged-in user change the login password. onCreate builds the title bar and binds the
 * modify button, and a click runs postPassword, which checks the three fields against each other
 * and against the password held in preferences before posting them. The button is disabled while
 * the request is in flight and re-enabled by either callback. The response flag decides which
 * dialog or navigation follows, and only flag 1 writes the new password back to preferences, so
 * the next change compares against it. Soft keyboards are hidden on back, on success confirmation
 * and in onPause.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Title: PassWordActivity
 * Description:  登录密码
 */

public class PassWordActivity extends BaseActivity {

    private String TAG = "-PassWordActivity-";

    private Context context;
    /**
     * Filled from the user bean just before a post; it stays 0 if no user bean is set, giving a
     * token of "0|1023".
     */
    private int memberid;

    private View view_title;
    private ImageView iv_title_right;

    private EditText edit_old_psw;
    private EditText edit_new_psw;
    private EditText edit_confirm_psw;
    private ImageView btn_modify_psw;
    private MyDialog1 myDialog1;
    /**
     * Overwritten only when a user bean exists, so a post without one sends an empty guid or the
     * value from an earlier call.
     */
    private String guid = "";//用户guid

    /* start ============================= onClickListener 监听事件 ======================================= */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves the back image and the modify button; setTitle also attaches it
            // to the right text and image, whose ids fall to default and do nothing.
            switch (v.getId()) {

                case R.id.iv_title_left:
                    // All three fields are handled because any of them may hold focus when back is
                    // pressed.
                    closeWindowSoftInput(edit_old_psw);
                    closeWindowSoftInput(edit_new_psw);
                    closeWindowSoftInput(edit_confirm_psw);
                    CustomApplication.app.finishActivity(PassWordActivity.this);
                    break;

                case R.id.btn_modify_psw:
                    postPassword();
                    break;

                default:
                    break;
            }
        }
    };
    /* end ============================= onClickListener 监听事件 ======================================= */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_word_main);
        CustomApplication.app.addActivity(this);
        context = this;

        // Left text and both right views are hidden, the back image is shown, and the final true
        // makes the whole bar visible.
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "修改登录密码", 0, View.GONE, View.GONE, 0, true);

        init();

        // Built once here and reused by the success path of postPassword, so postPassword needs
        // onCreate to have run.
        myDialog1 = new MyDialog1(context);
    }

    /**
     * 初始化
     */
    private void init(){
        btn_modify_psw = (ImageView) findViewById(R.id.btn_modify_psw);
        edit_old_psw = (EditText) findViewById(R.id.edit_old_psw);
        edit_new_psw = (EditText) findViewById(R.id.edit_new_psw);
        edit_confirm_psw = (EditText) findViewById(R.id.edit_confirm_psw);

        // Only the modify button is wired here; the back arrow gets the listener in setTitle.
        btn_modify_psw.setOnClickListener(onClickListener);



    }

    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft,
                         int imgLeftDrawable, String title, int imgTitleDrawable,
                         int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
        View view_title = findViewById(R.id.view_title);
        // isShow toggles only the whole bar; the other visibility arguments go straight to
        // setVisibility, so they must be View.VISIBLE, INVISIBLE or GONE.
        if(isShow) {
            view_title.setVisibility(View.VISIBLE);
        }else {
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
        tv_title_right.setOnClickListener(onClickListener);

		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
	}

    /**
     * 设置修改按钮是否可用
     */
    private void setChangeBtnIsEnable(boolean isEnable){
        // The disabled state swaps in the grey image as well as blocking clicks.
        if(isEnable) {
            btn_modify_psw.setBackgroundResource(R.drawable.xg_bg_selector);
        }else {
            btn_modify_psw.setBackgroundResource(R.drawable.img_xgzl_xiugai_hui);
        }

        btn_modify_psw.setEnabled(isEnable);
    }

    /**
     * 提交信息
     */
    private void postPassword(){
        // The saved login password is the reference for the old-password check and defaults to
        // empty; since an empty old field is rejected first, nothing saved means the check always
        // fails.
        String userPsw = CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_PWD,"");
        String userOldPsw = edit_old_psw.getText().toString();
        String userNewPsw = edit_new_psw.getText().toString();
        String userConfirmPsw = edit_confirm_psw.getText().toString();

        // Checks run in a fixed order and stop at the first failure with one message: old empty,
        // old mismatch, new empty, new format, confirm empty, confirm mismatch.
        if ("".equals(userOldPsw)) {
            ShowDialog1("请输入您的原密码");
            return;
        }

        if (!userOldPsw.equals(userPsw)) {
            ShowDialog1("原密码输入错误");
            return;
        }

        if ("".equals(userNewPsw)) {
            ShowDialog1("请输入您的新密码");
            return;
        }

        // Acceptance is decided by UiUtil.isValidUserName, whatever rule it applies; the message
        // only describes it.
        if (!UiUtil.isValidUserName(userNewPsw)) {
            ShowDialog1("密码需要6~12位字符或数字");
            return;
        }

        if ("".equals(userConfirmPsw)) {
            ShowDialog1("请输入确认密码");

            return;
        }

        // Example: new "abc123" with confirm "abc124" stops here and nothing is sent.
        if (!userNewPsw.equals(userConfirmPsw)) {
            ShowDialog1("密码输入不一致，请重新输入");
            return;
        }


        // Without a user bean, guid and memberid keep their previous values or their initial
        // defaults.
        if (CustomApplication.app.userBaseBean != null) {
            guid = CustomApplication.app.userBaseBean.getGuid();
        }

        if (CustomApplication.app.userBaseBean != null) {
            memberid = CustomApplication.app.userBaseBean.getMemberid();
        }
        /*start ============================= postData ======================================= */
        HashMap<String, String> map = new HashMap<>();
        // All three passwords are sent, not just the new one; the "" + turns each value into a
        // String.
        map .put("oldpwd", ""+userOldPsw);
        map.put("newpwd", ""+userNewPsw);
        map.put("confirmpwd", ""+userConfirmPsw);
        map .put("guid", guid);
        // The token is memberid, a bar and the constant 1023, so memberid 57 gives "57|1023".
        map .put("Session-Token", memberid + "|" + 1023);

        LogUtils.e(TAG, "guid:"+guid);

        // 请求期间禁用按钮，避免重复提交
        setChangeBtnIsEnable(false);

        RequestNet.post(context, AppConstants.URL_CHANGE_PSW, map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // A network error re-enables the button and only logs; the user sees no dialog.
                setChangeBtnIsEnable(true);

                LogUtils.e("返回失败", "result:" + e);
            }

            @Override
            public void onResponse(String response) {
                // The button is re-enabled before the flag is read, so every outcome, including an
                // unrecognised flag, leaves it usable.
                setChangeBtnIsEnable(true);

                Gson gson = new Gson();
                BaseDataObject baseDataObject = null;
                // A parse failure is caught and leaves baseDataObject null, which then takes the
                // same path as an empty response.
                try {
                    baseDataObject = gson.fromJson(response, BaseDataObject.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (baseDataObject == null) { // 修改失败
                    ShowDialog1("修改失败");
                } else {
                    // Flag 0 shows the server message; -2, -3 and -4 hand off to other handlers or
                    // to navigation; any other value shows nothing.
                    if (baseDataObject.getFlag() == 0) { // 修改失败
                        ShowDialog1(baseDataObject.getMsg());
                    }else if(baseDataObject.getFlag()==-2){
                        showDownWireDialog();
                    }else if(baseDataObject.getFlag()==-3){
                        ShowFengjinDialog();
                    }
                    else if(baseDataObject.getFlag() == -4){
                        activityStack.backToMain(MainActivity.class,context);
                    }
                    else if(baseDataObject.getFlag() == 1) { // 修改成功

                        // The new password is saved to preferences right after the dialog opens,
                        // without waiting for the user to confirm.
                        myDialog1.setMessage(baseDataObject.getMsg());
                        myDialog1.show();

                        // The confirm listener is replaced on each success because the dialog is
                        // shared; confirming closes it, hides keyboards and finishes this activity
                        // by class.
                        myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                myDialog1.dismiss();
                                closeWindowSoftInput(edit_old_psw);
                                closeWindowSoftInput(edit_new_psw);
                                closeWindowSoftInput(edit_confirm_psw);
                                CustomApplication.app.finishActivity(PassWordActivity.class);
                            }
                        });

                        //保存修改成功的密码
                        CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_PWD, userNewPsw);
                    }
                }
            }

        });

        /*end ============================= postData ======================================= */
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the keyboard for all three fields whenever the activity leaves the foreground,
        // whichever field had focus.
        closeWindowSoftInput(edit_old_psw);
        closeWindowSoftInput(edit_new_psw);
        closeWindowSoftInput(edit_confirm_psw);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
