/*
 * Shows the signed-in member's share QR code and lets the user save it as a JPEG on external
 * storage. onCreate reads memberid and guid from the application's user record, builds the title
 * bar, then starts two GET requests. getAbout loads the QR image into iv_qrcode, then reveals
 * iv_down and adds a long-press handler; getShareInfo only reacts to a -4 flag by returning to the
 * main screen. Saving goes from showErWeimaPopupWindow, which takes the bitmap out of iv_qrcode,
 * to the static saveFile. saveFile records the written file in a static field, and onPause later
 * broadcasts that file to the media scanner.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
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

public class ShareActivity extends BaseActivity {
    private String TAG = "ShareActivity";
    private ImageView iv_down;
    private ImageView iv_title_right;
    /**
     * Static so the static saveFile can set it and onPause can read it; once any save has run it
     * stays set for later instances too, so every later pause rescans the same file.
     */
    private static File myCaptureFile;
    /**
     * Static so the static saveFile can show its toast; assigned in onCreate before either request
     * is sent, because both requests and backToMain take it.
     */
    private static Context context;
    private int memberid;
    /**
     * Starts empty, so with no user record the share request sends an empty guid instead of null.
     */
    private String guid = "";
    private ShareInfoBean shareInfoBean;	//分享信息实体类
    private ImageView iv_qrcode;	//二维码图片
    private String imageUrl;
    private Button iv_now_share;

    /**
     * One listener serves the title bar views and iv_down; only the back icon and iv_down have
     * branches, and every other id falls to the no-op default.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_title_left:
                    CustomApplication.app.finishActivity(ShareActivity.this);
                    break;
                case R.id.iv_down:
                    showErWeimaPopupWindow();
                    break;
                default:
                    break;
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Must run before getAbout and getShareInfo below, since their callbacks hand this context
        // to RequestNet, UiUtil and backToMain.
        context = this;
        // Without a user record memberid stays 0 and guid stays empty, and both requests are still
        // sent with those values.
        if (CustomApplication.app.userBaseBean != null) {
            memberid = CustomApplication.app.userBaseBean.getMemberid();
            guid = CustomApplication.app.userBaseBean.getGuid();
        }
        //设置标题
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui,
                "二维码分享", 0, View.GONE,
                View.GONE, 0, true);

        iv_down = (ImageView) findViewById(R.id.iv_down);
        // Hidden until getAbout gets flag 1 with a non-empty QR path, so saving is offered only
        // after an image has been requested into iv_qrcode.
        iv_down.setVisibility(View.GONE);
        iv_down.setOnClickListener(onClickListener);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);

        iv_now_share = (Button) findViewById(R.id.iv_now_share);
        iv_now_share.setOnClickListener(onClickListener);


        //获取二维码地址
        getAbout();
        //获取分享地址
        getShareInfo();
    }


    //保存二维码
    public void showErWeimaPopupWindow() {
        // Builds a small dialog from layout_save_erweima with a save action and a cancel action;
        // it is opened both from iv_down and from a long press on the QR image.
        View pview = LayoutInflater.from(this).inflate(R.layout.layout_save_erweima, null);
        TextView tv_save_erweima = (TextView) pview.findViewById(R.id.tv_save_erweima);
        TextView tv_cancle = (TextView) pview.findViewById(R.id.tv_cancle);
        //创建对话框
        final CustomDialog builder = new CustomDialog
                (this, R.style.my_dialog).create(pview,
                true, 1.0f, 0.2f, 1.0f);
        builder.show();
        tv_save_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Relies on UiUtil.loadImage having put a BitmapDrawable into iv_qrcode, which is
                // why this dialog is only reachable after getAbout succeeds.
                BitmapDrawable drawable = (BitmapDrawable) iv_qrcode.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                try {
                    // Every save uses the same name under the same folder, so a later save
                    // overwrites the earlier JPEG.
                    saveFile(bitmap, "qrcode3.jpg", "/pic");
                } catch (IOException e) {
                    // A failed write is only printed; the dialog below is dismissed either way and
                    // no failure message is shown.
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


    /**
     * 保存二维码
     */
    public static void saveFile(Bitmap bm, String fileName, String path)
            throws IOException {
        // The path argument is appended to the external storage root, so "/pic" gives the root
        // folder followed by "/pic".
        String subForder = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + path;
        File foder = new File(subForder);
        // mkdirs also creates any missing parent folders; its boolean result is not checked.
        if (!foder.exists()) {
            foder.mkdirs();
        }
        // Stored in the static field so onPause can broadcast this file to the media scanner.
        myCaptureFile = new File(subForder, fileName);
        // createNewFile runs only when the file is absent; an existing file is truncated by the
        // FileOutputStream opened next.
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        // JPEG at quality 80 on the 0–100 scale Bitmap.compress accepts.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        // The success toast is shown before flush and close, so it appears even if either of those
        // then throws.
        UiUtil.showToast(context, "保存二维码成功");
        bos.flush();
        bos.close();

    }


    //设置标题
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable,
                         int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
        // The int arguments are View visibility constants applied to each title view; isShow
        // switches the whole bar between VISIBLE and GONE.
        View view_title = findViewById(R.id.view_title);
        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }
        //btn_title
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);

        //tv_title_left
        TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(textLeft);

        //iv_title_left
        ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(imgLeft);
        // The title views all get the shared onClickListener, where only iv_title_left has its own
        // branch.
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);

        //tv_title_right
        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(textRight);
        tv_title_right.setOnClickListener(onClickListener);

        //iv_title_right
        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(imgRightDrawable);
    }


    /**
     * Each pause after a save sends ACTION_MEDIA_SCANNER_SCAN_FILE for the saved JPEG, so the
     * gallery picks it up.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 把图片添加到手机的库
        if (myCaptureFile != null) {
            Uri localUri = Uri.fromFile(myCaptureFile);
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            sendBroadcast(localIntent);
        }
    }


    /**
     * Requests the about data for memberid and acts on its flag: 0 is only logged, -2 calls
     * showDownWireDialog, -3 calls ShowFengjinDialog, -4 goes back to MainActivity, and 1 shows
     * the QR image.
     */
    private void getAbout() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberid + "");
        String url = AppConstants.URL_GET_ABOUT;
        LogUtils.d(TAG, "URL:" + url);
        // Both getAbout and getShareInfo show the loading dialog, and each callback dismisses it
        // on success or error.
        showLoadingDialog();
        RequestNet.get(context, url, map, new StringCallback() {

            @Override
            public void onResponse(String result) {
                dismissLoadingDialog();
                LogUtils.d(TAG, "result:数据" + result);
                if (UiUtil.IsValueEmpty(result)) {
                    LogUtils.d(TAG, "为空时result:" + result);
                } else {
                    Gson gson = new Gson();
                    AboutBean model = null;
                    // A parse failure leaves model null, which the null branch below then logs.
                    try {
                        model = gson.fromJson(result, AboutBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (model == null) {
                        LogUtils.e(TAG, "model == null，获取失败");
                    } else {
                        if (model.getFlag() == 0) {
                            LogUtils.e(TAG, "model.getFlag() == 0");
                        } else if (model.getFlag() == -2) {
                            showDownWireDialog();
                        } else if (model.getFlag() == -3) {
                            ShowFengjinDialog();
                        } else if (model.getFlag() == -4) {
                            activityStack.backToMain(MainActivity.class, context);
                        } else if (model.getFlag() == 1) {
                            String qrcode = model.getShareqrcode();
                            // An empty QR path leaves iv_down hidden and the image unset.
                            if (!"".equals(qrcode)) {
                                LogUtils.e(TAG, "qrcode:" + qrcode);
                                // Paths without "http" are taken as relative and prefixed with
                                // BASE_URL_IMG; for example "/qr/a.png" becomes BASE_URL_IMG plus
                                // "/qr/a.png", while a full URL is used as it is.
                                if (!qrcode.contains("http")) {
                                    qrcode = AppConstants.BASE_URL_IMG + qrcode;
                                }
                                UiUtil.loadImage(qrcode, context, iv_qrcode);
                                LogUtils.e(TAG, "qrcodeRel:" + qrcode);
                                iv_qrcode.setOnLongClickListener(new View.OnLongClickListener() {

                                    @Override
                                    public boolean onLongClick(View v) {
                                        showErWeimaPopupWindow();
                                        // Returning false leaves the long press unconsumed after
                                        // the save dialog is opened.
                                        return false;
                                    }
                                });
                                iv_down.setVisibility(View.VISIBLE);
                            }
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


    /**
     * Asks for the share URL with Type "1" and the member's guid; of the parsed reply, only a -4
     * flag is acted on here.
     */
    private void getShareInfo() {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("Type", "1");
        map.put("guid", guid);
        showLoadingDialog();
        RequestNet.get(context, AppConstants.URL_GET_GETSHAREURL, map,
                new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e("注册失败", "register-result:" + e);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String s) {
                        System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@" + s);
                        dismissLoadingDialog();
                        // An empty body skips parsing, so shareInfoBean keeps its previous value.
                        if (!s.isEmpty()) {
                            LogUtils.e(TAG, "代理注册结果：" + s);
                            Gson gson = new Gson();
                            // Cleared before parsing so that a failed parse leaves null rather
                            // than an earlier reply.
                            shareInfoBean = null;
                            try {
                                shareInfoBean = gson.fromJson(s, ShareInfoBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 在其他地点登录时返回主页面
                            if (shareInfoBean != null && shareInfoBean.getFlag() == -4) {
                                activityStack.backToMain(MainActivity.class, context);
                            }
                        }
                    }
                });
    }

}
