/*
 * Lets a logged-in member open sub-accounts in one of two ways, picked by a two-tab radio group: a
 * direct form that posts a user name and password with the member's ID as parent, or a link tab
 * that shows a short URL and a QR code fetched from the server. onCreate reads guid and memberid
 * from the application's user bean, builds the views and requests share info, and onResume fetches
 * the short link each time the screen comes back. Each of the three server calls parses its reply
 * with Gson and branches on its flag: -4 always returns to MainActivity, 1 updates the screen, and
 * in the short-link and registration calls -2 and -3 open dialogs. The QR bitmap can be saved to
 * external storage, and onPause asks the media scanner to index the last saved file.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.ShareInfoBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.CustomDialog;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class DaiLiActivity extends BaseActivity {

    private String TAG = "DaiLiActivity";
    /**
     * Static so that the static saveFile can show its toast. It is assigned in onCreate, so it
     * holds the most recently created instance.
     */
    private static Context context;

    private View view_title;
    private ImageView btn_modify;
    private TextView tv_id;
    private EditText et_user_name;
    private EditText et_user_psw;
    private EditText et_sure_psw;
    private TextView tv_miaoshu;
    private ImageView img_commit;
    private ImageView img_copy_url, iv_down;//复制链接地址
    private TextView tv_short_url;//短链接地址

    private LinearLayout tv_tishi1;
    private TextView tv_tishi2;


    //二维码
    private ImageView iv_qrcode;//二维码
    /**
     * Set by saveFile and read in onPause. Nothing here resets it, so after the first save every
     * later pause broadcasts a scan for that file again.
     */
    private static File myCaptureFile;
    private ImageView iv_title_right;//右边按钮

    private RadioGroup rg_top_tag;
    private RadioButton rb_title1;
    private RadioButton rb_title2;
    private LinearLayout ll_zhijiekaihu;
    private RelativeLayout ll_lianjiekaihu;
    private ShareInfoBean shareInfoBean;
    /**
     * Re-read from the user bean before each request. It goes out as "memberid" for the short link
     * and as "pid" when registering, and stays 0 if no user bean was ever present.
     */
    private int memberid;//用户ID
    /**
     * Starts empty and is only replaced in onCreate, so getShareInfo sends an empty guid when no
     * user bean exists.
     */
    private String guid = "";//用户guid值
    private String usernam;//开户的用户名
    private String userpwd;//开户的密码

    private String userpwd2;//确认密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen with the application's activity list, which the back arrow later
        // uses through finishActivity.
        CustomApplication.app.addActivity(this);
        context = this;
        setContentView(R.layout.activity_daili_open);
        init();
        // Hides the left text, shows the left image with the back drawable, and sets the title
        // text. The title image, right text and right image are all hidden (the right image still
        // gets its share drawable), and the bar itself is shown.
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "代理开户", 0, View.GONE, View.GONE, R.drawable.img_fenxiang, true);
        if (CustomApplication.app.userBaseBean != null) {
            guid = CustomApplication.app.userBaseBean.getGuid();
            memberid = CustomApplication.app.userBaseBean.getMemberid();
            // Concatenating with "" turns the int into text. Passing a bare int to
            // TextView.setText would be read as a string resource ID.
            tv_id.setText(memberid + "");
        }
        // Share info is requested once per creation, while the short link is requested from
        // onResume. Both requests therefore start when the screen first opens.
        getShareInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the short link
        // and QR code are refreshed whenever the user returns.
        getShortUrl();
    }


    private void init() {
        tv_tishi1 = (LinearLayout) findViewById(R.id.tv_tishi1);
        tv_tishi2 = (TextView) findViewById(R.id.tv_tishi2);
        // The hints belong to the link tab. Since the first tab starts checked, they start hidden,
        // matching what the listener does for rb_title1.
        tv_tishi1.setVisibility(View.GONE);
        tv_tishi2.setVisibility(View.GONE);
        tv_id = (TextView) findViewById(R.id.tv_id);


        et_user_name = (EditText) findViewById(R.id.et_user_name);

        et_user_psw = (EditText) findViewById(R.id.et_user_psw);


        et_sure_psw = (EditText) findViewById(R.id.et_sure_psw);


        tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);


        img_commit = (ImageView) findViewById(R.id.img_queding);

        img_copy_url = (ImageView) findViewById(R.id.img_copy_url);


        img_copy_url.setOnClickListener(onClickListener);

        tv_short_url = (TextView) findViewById(R.id.tv_short_url);


        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);


        iv_down = (ImageView) findViewById(R.id.iv_down);
        // Stays hidden until setqrcode has received a bitmap, so saving is only offered once there
        // is something to save.
        iv_down.setVisibility(View.GONE);


        iv_down.setOnClickListener(onClickListener);


        img_commit.setOnClickListener(onClickListener);

        rg_top_tag = (RadioGroup) findViewById(R.id.rg_top_tag);
        rb_title1 = (RadioButton) findViewById(R.id.rb_title1);
        rb_title2 = (RadioButton) findViewById(R.id.rb_title2);
        // The check happens before the listener is attached, so it does not fire. That is why the
        // visibilities for the first tab are set by hand here and just below.
        rg_top_tag.check(R.id.rb_title1);
        ll_zhijiekaihu = (LinearLayout) findViewById(R.id.ll_zhijiekaihu);
        ll_lianjiekaihu = (RelativeLayout) findViewById(R.id.ll_lianjiekaihu);

        ll_lianjiekaihu.setVisibility(View.GONE);
        tv_miaoshu.setVisibility(View.GONE);

        rg_top_tag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each case sets all five views, so a tab's layout never depends on which tab was
                // shown before.
                switch (i) {
                    case R.id.rb_title1:
                        tv_tishi1.setVisibility(View.GONE);
                        tv_tishi2.setVisibility(View.GONE);
                        ll_zhijiekaihu.setVisibility(View.VISIBLE);
                        ll_lianjiekaihu.setVisibility(View.GONE);
                        tv_miaoshu.setVisibility(View.GONE);
                        break;
                    case R.id.rb_title2:
                        tv_tishi1.setVisibility(View.VISIBLE);
                        tv_tishi2.setVisibility(View.VISIBLE);
                        ll_zhijiekaihu.setVisibility(View.GONE);
                        ll_lianjiekaihu.setVisibility(View.VISIBLE);
                        tv_miaoshu.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

    }


    /**
     * 设置标题栏各控件的显示和图片
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable,
                         int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
        // The bar is looked up fresh on each call, and every widget below is found inside it.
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
        // All clickable title parts share onClickListener. Only iv_title_left has a case there, so
        // clicks on tv_title_right and iv_title_right fall to default and do nothing.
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
     * 点击事件处理
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Routes by view ID. Title, copy, download and confirm clicks all arrive through this
            // one listener.
            switch (v.getId()) {
                case R.id.iv_title_left:
                    CustomApplication.app.finishActivity(DaiLiActivity.this);
                    break;


                case R.id.img_copy_url://复制短链接地址
                    // The grey image is shown at once, and delayed swaps back the normal image
                    // after two seconds. The feedback appears even when there is nothing to copy.
                    img_copy_url.setImageResource(R.drawable.img_tianxiecunkuan_fuzhihuise);
                    delayed(img_copy_url);
                    String content = tv_short_url.getText().toString();
                    // tv_short_url stays empty until getShortUrl gets a flag 1 reply with a
                    // non-empty shorturl.
                    if (TextUtils.isEmpty(content)) {
                        UiUtil.showToast("短链接地址为空");
                    } else {
                        UiUtil.showToast("短链接已复制到剪贴板");
                        UiUtil.copy(content, context);
                    }

                    break;

                case R.id.iv_down://保存二维码
                    showErWeimaPopupWindow();
                    break;

                case R.id.img_queding://点击确认
                    initDate();
                    break;
                default:
                    break;
            }
        }
    };


    // 设置图片显示几秒自动更换
    private void delayed(final ImageView img) {
        // A Handler created here binds to the calling thread's looper (the main thread when called
        // from a click), so the image swap runs there after 2000 ms. Repeated taps each schedule
        // their own restore.
        Handler d = new Handler();
        d.postDelayed(new Runnable() {
            public void run() {
                if (img != null) {
                    img.setImageResource(R.drawable.img_tianxiecunkuan_fuzhi);
                }
            }
        }, 2000);
    }


    /**
     * 获取短链接 flag=-2，下线，flag=-3，封禁，flag= -4，被抢登
     */
    public void getShortUrl() {
        // Re-reads the ID in case the user bean changed since onCreate. If it is null, the last
        // known memberid is sent.
        if (CustomApplication.app.userBaseBean != null) {
            memberid = CustomApplication.app.userBaseBean.getMemberid();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("memberid", memberid + "");
        LogUtils.i(TAG, "url" + AppConstants.URL_GET_GETSHORTURL);
        showLoadingDialog();
        RequestNet.get(context, AppConstants.URL_GET_GETSHORTURL, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e("注册失败", "register-result:" + e);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s) {
                dismissLoadingDialog();
                // Assumes the callback never passes null. An empty body skips all handling.
                if (!s.isEmpty()) {
                    LogUtils.e(TAG, "代理注册结果：" + s);
                    Gson gson = new Gson();
                    ShortUrl bean = null;
                    // Malformed JSON is caught here and leaves bean null. Only the stack trace is
                    // printed and the screen is left unchanged.
                    try {
                        bean = gson.fromJson(s, ShortUrl.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (bean != null) {

                        if (bean.flag == -2) {
                            showDownWireDialog();
                        } else if (bean.flag == -3) {
                            ShowFengjinDialog();
                        } else if (bean.flag == -4) {
                            activityStack.backToMain(MainActivity.class, context);
                        } else if (bean.flag == 1) {

                            if (!TextUtils.isEmpty(bean.address)) {
                                setqrcode(bean.address);
                                LogUtils.e(TAG, "bean.address:" + bean.address);
                            }

                            if (!TextUtils.isEmpty(bean.shorturl)) {
                                tv_short_url.setText(bean.shorturl);
                            }
                        }
                    }
                }
            }
        });
    }


    private void setqrcode(String address) {
        // The server sends a path that is appended to the image base URL. For example, address
        // "qr/7.png" loads BASE_URL_IMG + "qr/7.png".
        String qrcodeRel = AppConstants.BASE_URL_IMG + address;

        RequestNet.bindImageToView(qrcodeRel, context, new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "loadImage-访问失败");

            }

            @Override
            public void onResponse(Bitmap bitmap) {
                LogUtils.d(TAG, "下载图像成功");
                // The download button and the long-press handler are only enabled here, once a
                // real bitmap is shown. Both save paths therefore start after iv_qrcode holds this
                // bitmap.
                if (null != bitmap) {
                    iv_qrcode.setImageBitmap(bitmap);
                    iv_qrcode.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv_down.setVisibility(View.VISIBLE);
                    iv_qrcode.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showErWeimaPopupWindow();
                            return true;
                        }
                    });

                } else {
                    LogUtils.e(TAG, "图像bitmap==null");
                }
            }
        });
        LogUtils.d(TAG, "qrcodeRel:" + qrcodeRel);
    }


    /**
     * 保存二维码对话框
     */
    public void showErWeimaPopupWindow() {
        View pview = LayoutInflater.from(this).inflate(R.layout.layout_save_erweima, null);
        TextView tv_save_erweima = (TextView) pview.findViewById(R.id.tv_save_erweima);
        TextView tv_cancle = (TextView) pview.findViewById(R.id.tv_cancle);
        final CustomDialog builder = new CustomDialog(this, R.style.my_dialog).create(pview, true, 1, (float) 0.2, (float) 1);
        builder.show();
        tv_save_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast relies on iv_qrcode holding the BitmapDrawable set by setqrcode. The
                // only ways into this dialog become available after that happens.
                BitmapDrawable drawable = (BitmapDrawable) iv_qrcode.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                try {
                    // The name is built as "qrcode" + 5 + ".jpg", which is always "qrcode5.jpg".
                    // Each save therefore overwrites the previous one in /pic.
                    saveFile(bitmap, "qrcode" + 5 + ".jpg", "/pic");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                builder.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }


    //保存二维码
    public static void saveFile(Bitmap bm, String fileName, String path)
            throws IOException {
        // The folder is the external storage root plus path. With "/pic", that is root + "/pic",
        // and mkdirs also creates any missing parents.
        String subForder = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + path;
        File foder = new File(subForder);
        if (!foder.exists()) {
            foder.mkdirs();
        }
        myCaptureFile = new File(subForder, fileName);
        // The file is created only if absent. FileOutputStream truncates an existing file anyway,
        // so old contents never remain.
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        // Writes JPEG at quality 80 on the 0–100 scale Bitmap.compress uses.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        // The toast is shown before flush and close, using the static context captured in
        // onCreate.
        UiUtil.showToast(context, "保存二维码成功");

        bos.flush();
        bos.close();
    }


    /**
     * 判断用户名和密码是否为空
     * 判断密码规则
     * 判断两次是否一致
     */
    private void initDate() {
        // The current member becomes the parent ("pid") of the account being opened.
        if (CustomApplication.app.userBaseBean != null) {
            memberid = CustomApplication.app.userBaseBean.getMemberid();
        }
        // All three inputs are trimmed, so a value made only of spaces counts as empty.
        usernam = et_user_name.getText().toString().trim();
        userpwd = et_user_psw.getText().toString().trim();
        userpwd2 = et_sure_psw.getText().toString().trim();


        // Checks run in order and only the first failure shows a toast. For example, an empty name
        // with mismatched passwords reports only the name. registdaili runs only when every check
        // passes.
        if ("".equals(usernam)) {
            UiUtil.showToast(context, "用户名不能为空");
        } else if ("".equals(userpwd)) {
            UiUtil.showToast(context, "密码不能为空");
        } else if (!UiUtil.isValidUserName(userpwd)) {
            UiUtil.showToast(context, "密码应为6~12位字母或数字");
        } else if ("".equals(userpwd2)) {
            UiUtil.showToast(context, "确认密码不能为空");
        } else if (!userpwd.equals(userpwd2)) {
            UiUtil.showToast(context, "两次密码不一致");
        } else {
            registdaili();
        }

    }


    /**
     * 设置确定按钮是否可用
     *
     * @param isEnable
     */
    private void setQuedingBtnIsEnable(boolean isEnable) {

        // Enabled uses the selector background and disabled uses the grey image, so the look
        // follows setEnabled.
        if (isEnable) {
            img_commit.setBackgroundResource(R.drawable.dailikaihu_queding_bg_selector);
        } else {
            img_commit.setBackgroundResource(R.drawable.img_daili_queding_an_hui);
        }
        img_commit.setEnabled(isEnable);
    }

    /**
     * 注册代理
     * flag=-2，下线，flag=-3，封禁，flag= -4，被抢登
     */
    private void registdaili() {

        HashMap<String, String> map = new HashMap<>();
        // The nick name is always sent empty. Only the user name, password and parent ID come from
        // the screen.
        map.put("nick_name", "");
        map.put("user_name", usernam);
        map.put("password", userpwd);
        map.put("pid", memberid + "");
        LogUtils.i(TAG, "url" + AppConstants.URL_REGISTER);
        showLoadingDialog();
        // The confirm button is disabled while the request is in flight, so it cannot be submitted
        // twice. Both onError and onResponse enable it again.
        setQuedingBtnIsEnable(false);
        RequestNet.post(context, AppConstants.URL_REGISTER, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e("注册失败", "register-result:" + e);
                dismissLoadingDialog();
                setQuedingBtnIsEnable(true);
            }

            @Override
            public void onResponse(String s) {
                dismissLoadingDialog();
                setQuedingBtnIsEnable(true);
                if (!s.isEmpty()) {
                    LogUtils.e(TAG, "代理注册结果：" + s);
                    Gson gson = new Gson();
                    BaseDataObject baseDataObject = null;
                    try {
                        baseDataObject = gson.fromJson(s, BaseDataObject.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (baseDataObject != null) {
                        if (baseDataObject.getFlag() == -2) {
                            showDownWireDialog();
                        } else if (baseDataObject.getFlag() == -3) {
                            ShowFengjinDialog();
                        } else if (baseDataObject.getFlag() == -4) {
                            activityStack.backToMain(MainActivity.class, context);
                        } else if (baseDataObject.getFlag() == 1) {
                            // On success the server message is shown and the form is cleared for
                            // the next account. Other unhandled flags show the message but keep
                            // the fields so the user can correct them.
                            ShowDialog1(baseDataObject.getMsg());
                            et_user_name.setText("");
                            et_user_psw.setText("");
                            et_sure_psw.setText("");
                        } else {
                            ShowDialog1(baseDataObject.getMsg());
                        }
                    }
                }
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Broadcasts MEDIA_SCANNER_SCAN_FILE for the saved file so gallery apps can list it. This
        // happens on each pause rather than right after saving.
        if (myCaptureFile != null) {
            Uri localUri = Uri.fromFile(myCaptureFile);
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
            DaiLiActivity.this.sendBroadcast(localIntent);
        }
        // Hides the soft keyboard for each input so it does not stay open over the next screen.
        closeWindowSoftInput(et_user_name);
        closeWindowSoftInput(et_user_psw);
        closeWindowSoftInput(et_sure_psw);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取分享信息
     */
    private void getShareInfo() {

        HashMap<String, String> map = new HashMap<>();


        // Sent as the literal string "2", together with the guid read in onCreate.
        map.put("Type", "2");

        map.put("guid", guid);

        showLoadingDialog();

        RequestNet.get(context, AppConstants.URL_GET_GETSHAREURL, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e("注册失败", "register-result:" + e);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s) {
                dismissLoadingDialog();
                if (!s.isEmpty()) {
                    LogUtils.e(TAG, "代理注册结果：" + s);
                    Gson gson = new Gson();
                    shareInfoBean = null;
                    try {
                        shareInfoBean = gson.fromJson(s, ShareInfoBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != shareInfoBean) {
                        // Only -4 does anything in this reply: it returns to MainActivity. The -2,
                        // -3 and 1 branches take no action, and the parsed bean is just kept in
                        // shareInfoBean.
                        if (shareInfoBean.getFlag() == -2) {
                            //下线了,状态值
                        } else if (shareInfoBean.getFlag() == -3) {
                            //封禁，状态值
                        } else if (shareInfoBean.getFlag() == -4) {
                            //被抢登，状态值
                            activityStack.backToMain(MainActivity.class, context);
                        } else if (shareInfoBean.getFlag() == 1) {
                            // 获取分享信息正确
                        }
                    }
                }
            }
        });
    }


    //短链接的json类
    public static class ShortUrl {

        /**
         * Gson fills these fields by matching JSON keys to the field names. If "flag" is missing
         * it stays 0, which matches none of the branches in getShortUrl.
         */
        public String shorturl;
        public String msg;
        public String address;
        public int flag;

    }
}
