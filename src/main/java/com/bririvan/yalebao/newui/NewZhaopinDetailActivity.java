/*
 * Shows the details of one job posting that arrives as a Serializable ZhaoPinBean under the "data"
 * Intent extra, and supplies the title bar with its back button. onCreate reads that bean and the
 * logged-in user's member id and guid, configures the title bar, then calls init, which fills each
 * TextView from the bean. getAbout and getShareInfo each send a GET request through RequestNet
 * with a loading dialog that both callbacks dismiss. Each parses the JSON reply with Gson and
 * branches on its flag field. The static context set in onCreate is the Context passed to those
 * requests and to image loading.
 */
package com.bririvan.yalebao.newui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.AboutBean;
import com.bririvan.yalebao.model.ShareInfoBean;
import com.bririvan.yalebao.model.ZhaoPinBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

public class NewZhaopinDetailActivity extends BaseActivity {
    /**
     * Static, so it holds whichever instance last ran onCreate; it is used as the Context for
     * requests and image loading.
     */
    private static Context context;
    private static File myCaptureFile;
    private String imageUrl;
    private ImageView iv_down;
    private Button iv_now_share;
    private ImageView iv_qrcode;
    private ImageView iv_title_right;
    private TextView mAddressTv;
    private TextView mAddressTv2;
    private TextView mDesTv;
    private TextView mGongsiNameTv;
    private TextView mMoneyTv;
    private TextView mTelTv;
    private TextView mYouhuoTv;
    private TextView mZhiweiTv;
    /**
     * Stays 0, and guid stays the empty string, when no user is logged in; both are sent as
     * request parameters.
     */
    private int memberid;
    private ShareInfoBean shareInfoBean;
    ZhaoPinBean zhaoPinBean;
    private String TAG = "ShareActivity";
    private String guid = "";
    /**
     * setTitle attaches this one listener to the left image, the right text and the right image.
     * Only the back-arrow id has a case, so taps on the right-hand views do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_left:
                    // Closes this screen through the application object instead of calling
                    // finish() directly.
                    CustomApplication.app.finishActivity(NewZhaopinDetailActivity.this);
                    break;
            }
        }
    };

    @TargetApi(19)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_zhaopin_detail);
        context = this;

        // The "data" key must match the one NewZhaopinFragment uses with putExtra. init reads the
        // bean's fields directly, so the caller must supply it.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            zhaoPinBean = (ZhaoPinBean) bundle.getSerializable("data");
        }

        // User fields are copied only when a user is logged in; otherwise the defaults stay in
        // place.
        if (CustomApplication.app.userBaseBean != null) {
            memberid = CustomApplication.app.userBaseBean.getMemberid();
            guid = CustomApplication.app.userBaseBean.getGuid();
        }
        // Argument trace: the left text is hidden, the left image is shown with the back drawable,
        // the title is "资讯详情", the right text and right image are hidden with drawable 0, and the
        // whole bar is shown.
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "资讯详情", 0, View.GONE,
                View.GONE, 0, true);

        init();
    }

    private void init() {
        mZhiweiTv = (TextView) this.findViewById(R.id.zhiwei_tv);
        mGongsiNameTv = (TextView) this.findViewById(R.id.gongsiname_tv);
        mAddressTv = (TextView) this.findViewById(R.id.address_tv);
        mAddressTv2 = (TextView) this.findViewById(R.id.address2_tv);
        mMoneyTv = (TextView) this.findViewById(R.id.money_tv);
        mDesTv = (TextView) this.findViewById(R.id.des_tv);
        mTelTv = (TextView) this.findViewById(R.id.tel_tv);
        mYouhuoTv = (TextView) this.findViewById(R.id.youhuo_tv);

        mZhiweiTv.setText(zhaoPinBean.getZhiwei());
        mGongsiNameTv.setText(zhaoPinBean.getGongsiName());
        mAddressTv.setText(zhaoPinBean.getAddress());
        mAddressTv2.setText(zhaoPinBean.getDizhi());
        mMoneyTv.setText(zhaoPinBean.getMoney());
        mDesTv.setText(zhaoPinBean.getDes());
        // The phone number and perks get fixed prefixes; the other fields are shown as stored in
        // the bean.
        mTelTv.setText("TEL:" + zhaoPinBean.getTel());
        mYouhuoTv.setText("职位诱惑：" + zhaoPinBean.getYouhuo());
    }

    /**
     * Each int visibility argument is a View constant (VISIBLE or GONE) applied as given. The
     * right image view is also kept in a field so other code can reach it.
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title,
                         int imgTitleDrawable, int textRight, int imgRight,
                         int imgRightDrawable, boolean isShow) {
        View view_title = findViewById(R.id.view_title);
        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);
        // 设置标题左边内容：文字、图片
        TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(textLeft);
        ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(imgLeft);
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);
        // 设置标题右边内容：文字
        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(textRight);
        tv_title_right.setOnClickListener(onClickListener);
        // 设置标题右边内容：图片
        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(imgRightDrawable);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Sends memberid as a decimal string, for example 0 becomes "0" when no user is logged in.
     */
    private void getAbout() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberid + "");
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ABOUT);
        showLoadingDialog();
        RequestNet.get(context, AppConstants.URL_GET_ABOUT, map, new
        StringCallback() {

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                LogUtils.d(TAG, "result:数据" + response);
                // The branches work as follows: an empty reply, a failed parse, or flag 0 are only
                // logged. Flag -2 shows the disconnected dialog, -3 the ban dialog, and -4 returns
                // to MainActivity. Only flag 1 uses the QR code, and any other flag is ignored.
                if (UiUtil.IsValueEmpty(response)) {
                    LogUtils.d(TAG, "为空时result:" + response);
                } else {
                    Gson gson = new Gson();
                    AboutBean model = null;
                    try {
                        // A parse exception is printed and leaves model null, which the first
                        // branch below handles.
                        model = gson.fromJson(response, AboutBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (model == null) {
                        LogUtils.e(TAG, "model == null，获取失败");
                    } else if (model.getFlag() == 0) {
                        LogUtils.e(TAG, "model.getFlag() == 0");
                    } else if (model.getFlag() == -2) {// 掉线
                        showDownWireDialog();

                    } else if (model.getFlag() == -3) {// 封禁
                        ShowFengjinDialog();

                    } else if (model.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);
                    } else if (model.getFlag() == 1) {
                        String qrcode = model.getShareqrcode();
                        // The server returns a relative path; prefixing BASE_URL_IMG turns "x.png"
                        // into BASE_URL_IMG + "x.png".
                        if (!"".equals(qrcode)) {
                            LogUtils.e(TAG, "qrcode:" + qrcode);
                            String qrcodeRel = AppConstants.BASE_URL_IMG + qrcode;
                            // Keeps the full image URL in a field after loading it into the QR
                            // code view.
                            imageUrl = qrcodeRel;
                            UiUtil.loadImage(qrcodeRel, context, iv_qrcode);
                            LogUtils.e(TAG, "qrcodeRel:" + qrcodeRel);
                            // Returning false leaves the long press unconsumed, so the view's
                            // default long-press handling still applies.
                            iv_qrcode.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View arg0) {

                                    return false;
                                }
                            });
                            iv_down.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                LogUtils.e(TAG, "获取失败,我要分享二维码:" + e);

            }
        });
    }

    // 代理注册
    private void getShareInfo() {

        // Type is always "1". guid is the logged-in user's value, or "" when none was found in
        // onCreate.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Type", "1");
        map.put("guid", guid);

        showLoadingDialog();
        RequestNet.get(context, AppConstants.URL_GET_GETSHAREURL, map, new StringCallback() {


            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e("注册失败", "register-result:" + e);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                // An empty reply skips parsing entirely. A parse failure leaves shareInfoBean
                // null, and that null branch takes no action.
                if (!response.isEmpty()) {
                    LogUtils.e(TAG, "代理注册结果：" + response);
                    Gson gson = new Gson();
                    shareInfoBean = null;
                    try {
                        shareInfoBean = gson.fromJson(response, ShareInfoBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (shareInfoBean == null) {

                    } else if (shareInfoBean.getFlag() == -2) {// 掉线

                    } else if (shareInfoBean.getFlag() == -3) {// 封禁

                    } else if (shareInfoBean.getFlag() == 1) {

                    } else if (shareInfoBean.getFlag() == -4) {
                        // Flag -4 sends the user back to MainActivity, the same handling getAbout
                        // uses for -4.
                        activityStack.backToMain(MainActivity.class, context);
                    }
                }
            }
        });
    }
}
