/*
 * Lets the signed-in user change their nickname and signature. onCreate builds the title bar, then
 * init fills the form from the application-wide user bean and wires the confirm button. Pressing
 * confirm runs postData, which checks the input, posts it with the stored guid, and keeps the
 * button disabled until the request callback arrives. On success the returned values are written
 * back into that shared bean, and a dialog is shown whose confirm button closes this screen.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.UserBaseBean;
import com.bririvan.yalebao.model.UserBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 修改资料
 */
public class EditDataActivity extends BaseActivity {

    private String TAG = "EditDataActivity";
    private View view_title;
    private GridView gv_home;
    private ImageView iv_title_right;
    private Context context;

    private EditText edit_nick_name;
    private EditText edit_ge_qian;
    private ImageView btn_modify;
    /**
     * Reused for both validation messages and the success message; on success its confirm button
     * gets a new listener that also closes the activity.
     */
    private MyDialog1 myDialog1;
    private TextView tv_user_name;

    /**
     * One listener serves the title-bar views and the confirm button, so clicks are told apart by
     * view id; ids with no case do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_left:
                    CustomApplication.app.finishActivity(EditDataActivity.this);
                    break;
                case R.id.btn_modify:
                    postData();
                    // Runs whether or not postData returned early on a validation error, so the
                    // keyboard is hidden in every case.
                    closeWindowSoftInput(btn_modify);
                    break;
            }
        }
    };

    private String userNickName = "";
    private String userGeQian = "";
    /**
     * Stays empty unless a user bean exists when init runs; it is sent with every update request
     * to identify the user.
     */
    private String guid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data);
        CustomApplication.app.addActivity(this);
        context = this;

        // The visibility values go straight to View.setVisibility, so 8 is View.GONE and 0 is
        // View.VISIBLE: the left text is hidden, the left back image is shown, and the right image
        // is hidden.
        setTitle(8, 0, R.drawable.img_fj_fanhui, "修改资料", 0, 8, View.GONE, 0, true);

        init();
    }

    private void init() {
        myDialog1 = new MyDialog1(context);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        edit_nick_name = (EditText) findViewById(R.id.edit_nick_name);
        edit_ge_qian = (EditText) findViewById(R.id.edit_ge_qian);
        btn_modify = (ImageView) findViewById(R.id.btn_modify);
        btn_modify.setOnClickListener(onClickListener);

        // With no user bean the fields stay empty and guid stays "", so a later request carries an
        // empty guid.
        if (CustomApplication.app.userBaseBean != null) {
            String userName = CustomApplication.app.userBaseBean.getUser_name();
            String nickName = CustomApplication.app.userBaseBean.getNick_name();
            String geQian = CustomApplication.app.userBaseBean.getSignature();
            guid = CustomApplication.app.userBaseBean.getGuid();

            // Each field is filled only when its value is present, so null values leave the
            // layout's default text.
            if (userName != null) {
                tv_user_name.setText(userName);
            }
            if (nickName != null) {
                edit_nick_name.setText(nickName);
            }
            if (geQian != null) {
                edit_ge_qian.setText(geQian);
            }
        }

    }

    /**
     * 设置标题内容
     *
     * @param textLeft        左边文字：是否显示 0为显示 8为不显示
     * @param imgLeft         左边图片：是否显示 0为显示 8为不显示
     * @param imgLeftDrawable 左边图片：资源文件
     * @param title           中间标题文字
     * @param imgTitleDrawable   标题图片
     * @param textRight       右边文字：是否显示 0为显示 8为不显示
     * @param imgRight        右边图片：是否显示 0为显示 8为不显示
     * @param imgRightDrawable 右边图片：资源文件
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable,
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
        // Shares the activity-wide listener, whose iv_title_left case finishes this activity.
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

    //设置确定按钮是否可点击
    private void setSureBtnIsEnable(boolean flag) {
        // Swaps the background as well as the enabled state, so the disabled button also looks
        // grey.
        if (flag) {
            btn_modify.setBackgroundResource(R.drawable.queding_button_selector);

        } else {
            btn_modify.setBackgroundResource(R.drawable.img_xgzl_queding_hui);
        }
        btn_modify.setEnabled(flag);
    }

    /**
     * Reads the current text each time, so edits made after a failed attempt are picked up on
     * retry.
     */
    private void postData() {
        userNickName = edit_nick_name.getText().toString();
        userGeQian = edit_ge_qian.getText().toString();

        // Only an exactly empty nickname is rejected; a nickname made only of spaces passes.
        if ("".equals(userNickName)) {
            ShowDialog1("请输入您的昵称");
            return;
        } else if (userGeQian.length() > 20) {
            UiUtil.showToast(context, "个签不能超过20个字");
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nick_name", userNickName);
        map.put("signature", userGeQian);
        map.put("guid", "" + guid);
        LogUtils.i(TAG, "userNickName:" + userNickName);
        LogUtils.i(TAG, "userGeQian:" + userGeQian);
        LogUtils.i(TAG, "url:" + AppConstants.URL_CHANGE_USER_INFO);

        showLoadingDialog();
        // Disabling before the request stops a second tap from sending a duplicate update; both
        // callbacks enable the button again.
        setSureBtnIsEnable(false);
        RequestNet.post(context, AppConstants.URL_CHANGE_USER_INFO, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                setSureBtnIsEnable(true);
                LogUtils.e("返回失败", "result:" + e);
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                setSureBtnIsEnable(true);
                LogUtils.d("返回成功", "result:" + response);
                Gson gson = new Gson();
                UserBean userBean = null;
                // If parsing throws, userBean stays null and the user sees the same failure dialog
                // as for an empty response.
                try {
                    userBean = gson.fromJson(response, UserBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (userBean == null) {
                    ShowDialog1("修改失败");
                } else {
                    // The flag picks the outcome: 0 and 2 show the server's message, -2 and -3
                    // each open their own dialog, -4 goes back to MainActivity, and 1 is success;
                    // any other value does nothing visible.
                    if (userBean.getFlag() == 0) {
                        ShowDialog1(userBean.getMsg());
                    } else if (userBean.getFlag() == -2) {
                        showDownWireDialog();
                    } else if (userBean.getFlag() == -3) {
                        ShowFengjinDialog();
                    } else if (userBean.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);
                    } else if (userBean.getFlag() == 2) {
                        ShowDialog1(userBean.getMsg());
                    } else if (userBean.getFlag() == 1) {
                        UserBaseBean model = userBean.getResult();
                        // The shared bean is updated only when the response has a result, so later
                        // screens that read it get the server's values, not the raw input.
                        if (model != null) {
                            CustomApplication.app.userBaseBean.setNick_name(model.getNick_name());
                            CustomApplication.app.userBaseBean.setSignature(model.getSignature());
                        }
                        myDialog1.show();
                        myDialog1.setMessage("修改成功");
                        // The listener is set again on every success because the dialog object is
                        // reused for other messages.
                        myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog1.dismiss();
                                // Finishes by class, not by instance, unlike the back button.
                                CustomApplication.app.finishActivity(EditDataActivity.class);
                            }
                        });
                        closeWindowSoftInput(edit_ge_qian);
                    }
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses focus, so it does not stay open over the
        // next screen.
        closeWindowSoftInput(edit_ge_qian);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
