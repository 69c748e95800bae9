/*
 * Shows an about screen that fetches contact details and a share QR code from the server and lets
 * the user copy them or save the QR image. onCreate wires the title bar and the copy buttons,
 * fills the version label from the package info, then calls getAbout, which sends the member id
 * and, on a flag-1 reply, fills the QQ, WeChat and domain labels and loads the QR image.
 * Long-pressing that image or tapping the download button opens a dialog whose save action writes
 * the bitmap as a JPEG through saveFile. The saved file is kept in a static field so onPause can
 * ask the media scanner to index it.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.bririvan.yalebao.model.AboutBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.CustomDialog;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the current instance in onCreate; the static saveFile needs it for its toast, and the
     * request callback passes it on.
     */
    private static Context context;
    /**
     * Stays null until saveFile runs; after that, onPause of any later instance rescans this same
     * file.
     */
    private static File myCaptureFile;
    private ImageView iv_down;
    private ImageView iv_qrcode;
    private ImageView iv_copy_url;
    private ImageView iv_copy_qq;
    private ImageView iv_copy_weixin;

    private String TAG = AboutActivity.class.getSimpleName();

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        context = this;
        // Hides the left text and the right text and image, shows the left back image, and sets
        // the title.
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "关于", 0, View.GONE, View.GONE, 0, true);
        tv_domain = (TextView) findViewById(R.id.tv_domain);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        iv_copy_url = (ImageView) findViewById(R.id.img_copy_url);
        iv_copy_qq = (ImageView) findViewById(R.id.img_copy_qq);
        iv_copy_weixin = (ImageView) findViewById(R.id.img_copy_weixin);
        iv_copy_url.setOnClickListener(this);
        iv_copy_qq.setOnClickListener(this);
        iv_copy_weixin.setOnClickListener(this);
        //版本号
        try {
            // The label is "V" plus versionName, so a versionName of "1.2.0" shows as "V1.2.0"; a
            // lookup failure leaves the label unchanged.
            tv_version.setText("V" + this.getPackageManager().
                    getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        iv_down = (ImageView) findViewById(R.id.iv_down);
        // Kept hidden until a flag-1 reply carries a non-empty QR code path.
        iv_down.setVisibility(View.GONE);
        // Uses the shared field listener rather than this, because the activity's own onClick
        // handles only the three copy buttons.
        iv_down.setOnClickListener(onClickListener);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        getAbout();
    }

    /**
     * 显示二维码下载的弹窗
     */
    public void showErWeimaPopupWindow() {
        // Builds a dialog with save and cancel actions; both actions close it.
        View pview = LayoutInflater.from(AboutActivity.this).inflate(R.layout.layout_save_erweima, null);
        TextView tv_save_erweima = (TextView) pview.findViewById(R.id.tv_save_erweima);
        TextView tv_cancle = (TextView) pview.findViewById(R.id.tv_cancle);
        final CustomDialog builder = new CustomDialog(AboutActivity.this, R.style.my_dialog).create(pview, true, 1.0f, 0.2f, 1.0f);
        builder.show();
        tv_save_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存图片到SD卡
                BitmapDrawable drawable = (BitmapDrawable) iv_qrcode.getDrawable();
                // Takes the bitmap currently shown in the QR view, so the saved file matches what
                // the user sees.
                Bitmap bitmap = drawable.getBitmap();
                try {
                    // The file name and folder are fixed, so each save overwrites the previous
                    // image.
                    saveFile(bitmap, "qrcode7.jpg", "/pic");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs even when saving threw, because the IOException is caught above.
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

    /**
     * Builds the folder from the external storage root plus path, creates the folder and the file
     * when missing, then writes the bitmap as JPEG at quality 80 out of 100.
     */
    public static void saveFile(Bitmap bm, String fileName, String path) throws IOException {
        // path is joined as plain text, so it must begin with a separator: root
        // "/storage/emulated/0" plus "/pic" gives "/storage/emulated/0/pic".
        String subForder = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
        File foder = new File(subForder);
        if (!foder.exists()) {
            foder.mkdirs();
        }
        // Stored in the static field so onPause can broadcast a scan for it.
        myCaptureFile = new File(subForder, fileName);
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        UiUtil.showToast(context, "保存二维码成功");
        bos.flush();
        bos.close();
    }

    /**
     * 设置标题
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable, int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
        // Looks up the title-bar views and applies each visibility and drawable argument. The
        // visibility arguments take View constants such as View.GONE.
        TextView btn_title = (TextView) findViewById(R.id.btn_title);
        btn_title.setText(title);
        TextView tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(textLeft);
        ImageView iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(imgLeft);
        // The left image and the right text and image all use onClickListener, which has a case
        // only for the left image, so taps on the right items fall through its switch.
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);
        TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(textRight);
        tv_title_right.setOnClickListener(onClickListener);
        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(imgRightDrawable);
    }

    private ImageView iv_title_right;
    /**
     * Shared listener for the title back button and the download button; any other id matches no
     * case.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_left://返回
                    // Closes the screen through the application object rather than by calling
                    // finish directly.
                    CustomApplication.app.finishActivity(AboutActivity.this);
                    break;
                case R.id.iv_down://二维码下载
                    showErWeimaPopupWindow();
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the media scanner about the saved JPEG so gallery apps can list it; the null check
        // skips the broadcast when nothing has been saved.
        if (myCaptureFile != null) {
            Uri uri = Uri.fromFile(myCaptureFile);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent);
        }
    }
    TextView tv_domain;
    TextView tv_qq;
    TextView tv_version;
    TextView tv_weixin;
    /**
     * Stays 0 when no user data is present, and 0 is then sent as the member id.
     */
    private int memberid;
    /**
     * 获取关于
     */
    private void getAbout() {
        if (CustomApplication.app.userBaseBean != null) {
            memberid = CustomApplication.app.userBaseBean.getMemberid();
        }
        HashMap<String, String> map = new HashMap<String, String>();

        // The empty-string concatenation turns the int into text, so 0 becomes "0".
        map.put("memberid", "" + memberid);

        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ABOUT);
        // The loading dialog is dismissed in both onResponse and onError.
        showLoadingDialog();

        RequestNet.get(context, AppConstants.URL_GET_ABOUT, map, new StringCallback() {
            @Override
            public void onResponse(String result) {
                dismissLoadingDialog();
                LogUtils.d(TAG, "result:数据" + result);
                // An empty reply ends here with only a log line.
                if (UiUtil.IsValueEmpty(result)) {
                    LogUtils.d(TAG,"为空时result:" + result);
                    return;
                } else {
                    AboutBean model = null;
                    Gson gson = new Gson();
                    // A parse failure leaves model null, and the null check below stops
                    // processing.
                    try {
                        model = gson.fromJson(result, AboutBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (model == null) {
                        LogUtils.e(TAG, "model == null，获取失败");
                        return;
                    }
                    // Dispatches on the flag: 0 only logs, -2 shows showDownWireDialog, -3 shows
                    // ShowFengjinDialog, -4 returns to MainActivity, and 1 fills the labels. Any
                    // other value is ignored.
                    if (model.getFlag() == 0) {
                        LogUtils.e(TAG, "model.getFlag() == 0");
                    } else if (model.getFlag() == -2) {
                        showDownWireDialog();
                    }else if (model.getFlag() == -3) {
                        ShowFengjinDialog();
                        return;
                    }else if (model.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);
                        return;
                    } else if (model.getFlag() == 1) {
                        tv_qq.setText(model.getQq());
                        tv_weixin.setText(model.getWeinxin());
                        tv_domain.setText(model.getUrl());
                        String qrcode = model.getShareqrcode();
                        if (qrcode != null && !"".equals(qrcode)) {
                            LogUtils.e(TAG, "qrcode:" + qrcode);
                            // Any path without the substring "http" anywhere is treated as
                            // relative: "/img/a.png" becomes BASE_URL_IMG followed by
                            // "/img/a.png".
                            if (!qrcode.contains("http")) {
                                qrcode = AppConstants.BASE_URL_IMG + qrcode;
                            }
                            UiUtil.loadImage(qrcode,context, iv_qrcode);
                            LogUtils.e(TAG, "qrcodeRel:" + qrcode);
                            iv_qrcode.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    showErWeimaPopupWindow();
                                    // Returning false leaves the long press unconsumed.
                                    return false;
                                }
                            });
                            // The download button appears only once a QR code has been loaded.
                            iv_down.setVisibility(View.VISIBLE);
                        }
                        LogUtils.e(TAG, "model.getQq():" + model.getQq());
                        LogUtils.e(TAG, "model.getWeinxin():" + model.getWeinxin());
                        LogUtils.e(TAG, "model.getUrl():" + model.getUrl());
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                LogUtils.e(TAG, "获取失败,获取关于:" + e);
            }
        });
    }

    /**
     * Restores the normal copy icon 2000 ms after a tap. The Handler posts to the looper of the
     * thread that calls this, the UI thread here.
     */
    private void delayed(final ImageView img){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (img != null) {
                    img.setImageResource(R.drawable.img_tianxiecunkuan_fuzhi);
                }
            }
        }, 2000);
    }
    @Override
    public void onClick(View v) {
        // Each case greys the tapped icon and schedules its restore, then copies the matching
        // label. An empty label shows a failure toast and copies nothing, though the icon still
        // comes back because the restore was already posted.
        switch (v.getId()) {
            case R.id.img_copy_url:
                iv_copy_url.setImageResource(R.drawable.img_tianxiecunkuan_fuzhihuise);
                delayed(iv_copy_url);
                String domain = tv_domain.getText().toString();
                if (TextUtils.isEmpty(domain)) {
                    UiUtil.showToast("复制失败");
                    return;
                }
                UiUtil.showToast("复制成功");
                UiUtil.copy(domain, context);
                break;
            case R.id.img_copy_qq:
                iv_copy_qq.setImageResource(R.drawable.img_tianxiecunkuan_fuzhihuise);
                delayed(iv_copy_qq);
                String qq = tv_qq.getText().toString();
                if (TextUtils.isEmpty(qq)) {
                    UiUtil.showToast("复制失败");
                    return;
                }
                UiUtil.showToast("复制成功");
                UiUtil.copy(qq, context);
                break;
            case R.id.img_copy_weixin:
                iv_copy_weixin.setImageResource(R.drawable.img_tianxiecunkuan_fuzhihuise);
                delayed(iv_copy_weixin);
                String weixin = tv_weixin.getText().toString();
                if (TextUtils.isEmpty(weixin)) {
                    UiUtil.showToast("复制失败");
                    return;
                }
                UiUtil.showToast("复制成功");
                UiUtil.copy(weixin, context);
                break;
        }
    }
}
