/*
 * Shows a QR code for a scan-to-pay recharge order and lets the user either open the matching
 * payment app or ask the server whether the order has been paid. onCreate reads the order, amount,
 * paytype and pay-type bean from the Intent extras, sets up the views through init and setTitle,
 * and then starts a worker thread. That thread fetches the pay URL content, or uses it directly,
 * and picks a message code from paytype and the resolve type. The Handler receives the code on the
 * main thread and builds the QR image by one of several routes, enabling the two action buttons
 * along the way. Those buttons then drive saveCroppedImage and getStatus, which share the
 * title-derived substring to decide which app and texts apply.
 */
package com.bririvan.yalebao.tabChongZhi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.HtmlService;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.PayResultBean;
import com.bririvan.yalebao.model.PayTypeBean;
import com.bririvan.yalebao.model.ReChargeBaseData;
import com.bririvan.yalebao.tools.QRCodeUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogCancelAndOk;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class WeixinCodeActivity extends BaseActivity {
    private ImageView mPreView;
    private ImageView mNowChongzhiView;
    private ImageView mHasChongzhiView;
    private ImageView mCodeImageView;
    private TextView tv_title;
    private TextView tv_miaoshu;
    private String TAG = "WeixinCodeActivity";
    private String guid = "";
    /**
     * The default is replaced by the bundle value in onCreate. The worker thread compares it as a
     * string and also parses it as an integer, so a non-numeric value throws there and ends in
     * message 1.
     */
    private String paytype = "6";
    private PayTypeBean mPayTypeBean;
    /**
     * Filled from the logged-in user bean and sent as memberid in getStatus. It stays 0 when no
     * user bean is present.
     */
    private int memberid;
    private String money;
    private TextView mOrderNumTv;
    private TextView mMoneyTv;
    private ReChargeBaseData mReChargeBaseData;
    /**
     * Static and assigned in onCreate. The handler callbacks, Glide, the dialogs and the network
     * requests all use it as their Context.
     */
    private static Context context;
    private MyDialog1 myDialog1;
    /**
     * Built as a field while the Activity is constructed, so it runs on the main thread. It
     * dispatches on the msg.what set by the worker thread: 0 scrapes img tags from HTML, 1 shows
     * an error dialog, 2 encodes the text as a QR code, 3 loads it as an image URL, and 4 decodes
     * a base64 data URI.
     */
    private Handler handler = new Handler() {
        // Holds the HTML payload of the most recent case-0 message.
        private String htmlStr;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://正常的解析
                    htmlStr = (String) msg.obj;
                    dismissLoadingDialog();
                    // Every img element is checked. Only src values that carry a query string are
                    // considered, and the part before '?' is compared with fixed endpoint
                    // addresses.
                    Elements elements = Jsoup.parse(htmlStr).select("img");
                    String imgUrl;
                    // Reset before scanning, so the error dialog below reflects only this page.
                    isUseful = false;
                    for (int i = 0; i < elements.size(); i++) {
                        imgUrl = elements.get(i).attr("src");
                        if (imgUrl.contains("?")) {
                            // For example, a src of "host/path?a=1" splits at the first '?' and
                            // yields "host/path" for the comparison.
                            String substring_url = imgUrl.split("\\?")[0];
                            System.out.println("#################################" + imgUrl);
                            if (substring_url.equals("http://wytj.9vpay.com/MakeQRCode.aspx")) {
                                isUseful = true;
                                // The download is asynchronous and the buttons are enabled only in
                                // onResponse with a non-null bitmap. If several img tags match,
                                // each one starts its own download and the last to complete
                                // decides the image shown.
                                RequestNet.bindImageToView(imgUrl, context,
                                        new BitmapCallback() {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                                // On failure only the loading dialog is closed. The
                                                // buttons stay disabled, so the user cannot go on to
                                                // pay or query status.
                                                dismissLoadingDialog();
                                                LogUtils.e(TAG, "loadImage-访问失败");
                                            }

                                            @Override
                                            public void onResponse(Bitmap bitmap) {
                                                // 下载图片成功
                                                LogUtils.d(TAG, "下载图像成功");
                                                // A null bitmap is only logged. The buttons stay
                                                // disabled, and the loading dialog is left to the
                                                // earlier dismiss call.
                                                if (bitmap != null) {
                                                    dismissLoadingDialog();
                                                    mNowChongzhiView.setEnabled(true);
                                                    mHasChongzhiView.setEnabled(true);
                                                    mCodeImageView.setImageBitmap(bitmap);
                                                } else {
                                                    LogUtils.e(TAG, "图像bitmap==null");
                                                }
                                            }
                                        });
                            }
                            // The second group of accepted endpoints is handled the same way as
                            // the first.
                            if (substring_url.equals("http://pan.baidu.com/share/qrcode") || substring_url.equals("http://wx.aishundianzi.com/qr.aspx")) {
                                isUseful = true;
                                RequestNet.bindImageToView(imgUrl, context,
                                        new BitmapCallback() {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                                dismissLoadingDialog();
                                                LogUtils.e(TAG, "loadImage-访问失败");
                                            }

                                            @Override
                                            public void onResponse(Bitmap bitmap) {
                                                // 下载图片成功
                                                LogUtils.d(TAG, "下载图像成功");
                                                if (bitmap != null) {
                                                    dismissLoadingDialog();
                                                    mNowChongzhiView.setEnabled(true);
                                                    mHasChongzhiView.setEnabled(true);
                                                    mCodeImageView.setImageBitmap(bitmap);
                                                } else {
                                                    LogUtils.e(TAG, "图像bitmap==null");
                                                }
                                            }
                                        });
                            }
                        }
                    }
                    // Shows the dialog only when no accepted img was found. isUseful turns true as
                    // soon as a download starts, so a download that later fails produces no
                    // dialog.
                    if (!isUseful) {
                        myDialog1.setMessage("网络繁忙，请稍后再试");
                        myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                CustomApplication.app.finishActivity(WeixinCodeActivity.this);
                            }
                        });
                        myDialog1.show();
                    }
                    break;
                // Sent by the worker thread for an empty result or any exception. Confirming the
                // dialog closes this screen.
                case 1:
                    dismissLoadingDialog();
                    myDialog1.setMessage("网络繁忙，请稍后再试");
                    myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            CustomApplication.app.finishActivity(WeixinCodeActivity.this);
                        }
                    });
                    myDialog1.show();
                    break;
                case 2:
                    dismissLoadingDialog();
                    // Encodes the text in msg.obj as a 300x300 QR image. The "" + prefix turns the
                    // object into a String, so a null obj becomes the text "null" and does not
                    // throw.
                    Bitmap bitmap = QRCodeUtil.createImage("" + msg.obj, 300, 300, null);
                    if (bitmap != null) {
                        mCodeImageView.setImageBitmap(bitmap);
                        mNowChongzhiView.setEnabled(true);
                        mHasChongzhiView.setEnabled(true);
                    } else {
                        myDialog1.setMessage("网络繁忙，请稍后再试");
                        myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                CustomApplication.app.finishActivity(WeixinCodeActivity.this);
                            }
                        });
                        myDialog1.show();
                    }
                    break;
                case 3:
                    dismissLoadingDialog();
                    // Glide loads msg.obj as an image URL and shows the placeholder until the
                    // image arrives. The buttons are enabled at once, before loading finishes.
                    Glide.with(context).load("" + msg.obj).placeholder(R.drawable.img_erweima_default).crossFade().into(mCodeImageView);
                    mNowChongzhiView.setEnabled(true);
                    mHasChongzhiView.setEnabled(true);
                    break;
                // Expects a data URI of the form "data:image/png;base64,<payload>". Splitting at
                // "base64," gives ["data:image/png;", "<payload>"], and element 1 is decoded.
                case 4:
                    dismissLoadingDialog();
                    String result = "" + msg.obj;
                    Bitmap bitmap1 = null;
                    if (result.contains("base64,")) {
                        String[] split = result.split("base64,");
                        if (split != null && split.length > 0) {
                            bitmap1 = stringtoBitmap(split[1]);
                        }
                    }
                    if (bitmap1 != null) {
                        mCodeImageView.setImageBitmap(bitmap1);
                    }
                    // Enabled even when decoding failed and the view kept its previous image.
                    mNowChongzhiView.setEnabled(true);
                    mHasChongzhiView.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by handler case 0 when at least one img src matched an accepted endpoint.
     */
    private boolean isUseful = false;
    /**
     * The first two characters of the pay-type title. It selects the title texts, the
     * confirm-dialog message and the app launched in saveCroppedImage.
     */
    private String substring;
    private ImageView iv_title_right;
    private MyDialogCancelAndOk myDialogCancelAndOk;
    private static File myCaptureFile;

    @TargetApi(19)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixin_pay_code);
        // Must be assigned before init, because the MyDialog1 created there is built with this
        // context.
        context = this;
        Intent intent = getIntent(); //获取Intent
        Bundle bundle = intent.getExtras(); //获取intent里面的bundle对象
        if (bundle != null) {
            mReChargeBaseData = (ReChargeBaseData) bundle.getSerializable("result");
            money = bundle.getString("money");
            paytype = bundle.getString("paytype");
            mPayTypeBean = (PayTypeBean) bundle.getSerializable("payTypeBean");
            // The title must have at least two characters, or substring throws.
            substring = mPayTypeBean.getTitle().substring(0, 2);
        }
        // init reads mReChargeBaseData and money, so it has to run after the bundle is read.
        init();
        // A title starting with "微信" selects the WeChat texts and one containing "支付" selects
        // Alipay. Any other title falls through to the QQ texts, although saveCroppedImage
        // launches QQ only when the substring really contains "QQ".
        if (substring.contains("微信")) {
            setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "微信充值", 0, View.GONE, View.GONE, 0, true);
            tv_title.setText("微信支付扫码信息:");
            tv_miaoshu.setText(R.string.weixinchongzhi);
        } else if (substring.contains("支付")) {
            setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "支付宝充值", 0, View.GONE, View.GONE, 0, true);
            tv_title.setText("支付宝支付扫码信息:");
            tv_miaoshu.setText(R.string.zhifubaochongzhi);
        } else {
            setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "QQ充值", 0, View.GONE, View.GONE, 0, true);
            tv_title.setText("QQ支付扫码信息:");
            tv_miaoshu.setText(R.string.qqchongzhi);
        }
        // Without a user bean, memberid stays 0 and guid stays empty.
        if (CustomApplication.app.userBaseBean != null) {
            memberid = CustomApplication.app.userBaseBean.getMemberid();
            guid = CustomApplication.app.userBaseBean.getGuid();
        }
        // Shown before the thread starts. Every handler branch dismisses it.
        showLoadingDialog();
        // The network fetch runs off the main thread. Its result reaches the views only through
        // handler.sendMessage.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message msg = handler.obtainMessage();
                String html = "";
                try {
                    // With resolve type 3 the pay URL itself is the content and nothing is
                    // fetched. Every other resolve type downloads the URL through HtmlService.
                    if (mPayTypeBean.getResolveType() == 3) {
                        html = mReChargeBaseData.getPayurl();
                    } else {
                        html = HtmlService.getHtml(mReChargeBaseData.getPayurl());
                    }
                    // Null or empty content always leads to message 1.
                    if (html != null && !html.equals("")) {
                        // String routing: "6", "7", "9" and "10" go to 0, "12" to "16" go to 2,
                        // and "17" goes to 3. Any other value keeps the 0 that obtainMessage
                        // starts with, so paytype "8" is scraped as HTML.
                        if (paytype.equals("6") || paytype.equals("7")) {
                            msg.what = 0;
                        } else if (paytype.equals("9") || paytype.equals("10")) {
                            msg.what = 0;
                        } else if (paytype.equals("12") || paytype.equals("13")) {// json, r_data = 二维码
                            msg.what = 2;
                            // Only a body wrapped in braces is parsed. For {"r_data":"X"} the
                            // content becomes "X" and the message is 2, an empty r_data gives 1,
                            // and a missing key makes getString throw, which also gives 1.
                            if (html.startsWith("{") && html.endsWith("}")) {
                                JSONObject getObj = new JSONObject(html);
                                html = getObj.getString("r_data");
                                if (html != null && html.length() > 0) {
                                    msg.what = 2;
                                } else {
                                    msg.what = 1;
                                }
                            }
                        } else if (paytype.equals("14") || paytype.equals("15")) {
                            msg.what = 2;
                        } else if (paytype.equals("16")) {
                            msg.what = 2;
                        } else if (paytype.equals("17")) {
                            msg.what = 3;
                        }
                        // For values above 17 the resolve type decides instead: 1 encodes the text
                        // (message 2), while 2 and 3 load an image URL (message 3). For example,
                        // paytype "20" with resolve type 3 uses the pay URL directly and loads it
                        // with Glide. Any other resolve type leaves the message at 0.
                        if (Integer.parseInt(paytype) > 17) {
                            int resolveType = mPayTypeBean.getResolveType();
                            switch (resolveType) {
                                case 1:
                                    msg.what = 2;
                                    break;
                                case 2:
                                    msg.what = 3;
                                    break;
                                case 3:
                                    msg.what = 3;
                                    break;
                            }
                        }
                    } else {
                        msg.what = 1;
                    }
                    LogUtils.e(TAG, "解析后的字符串:" + html);
                } catch (Exception e) {
                    // Covers the integer parse of paytype, JSON parsing and fetch failures alike.
                    msg.what = 1;
                    e.printStackTrace();
                }
                // Set after the routing, so the rewritten r_data value is what reaches the
                // handler.
                msg.obj = html;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Invalid base64 throws and is caught, giving null. Valid base64 that is not an image makes
     * decodeByteArray return null, so callers must check the result for null.
     */
    public Bitmap stringtoBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);} catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The order number shown is the result field of the recharge data, and getStatus sends the
     * same value as orderid. Both action buttons start disabled until the handler has produced or
     * requested an image.
     */
    private void init() {
        myDialog1 = new MyDialog1(context);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
        mCodeImageView = (ImageView) findViewById(R.id.code_image);
        mOrderNumTv = (TextView) findViewById(R.id.ordernum_tv);
        mMoneyTv = (TextView) findViewById(R.id.money_tv);
        mPreView = (ImageView) findViewById(R.id.pre_view);
        mNowChongzhiView = (ImageView) findViewById(R.id.now_chongzhi);
        mHasChongzhiView = (ImageView) findViewById(R.id.has_chongzhi);
        mPreView.setOnClickListener(onClickListener);
        mNowChongzhiView.setOnClickListener(onClickListener);
        mHasChongzhiView.setOnClickListener(onClickListener);
        mOrderNumTv.setText(mReChargeBaseData.getResult());
        mMoneyTv.setText(money);
        mNowChongzhiView.setEnabled(false);
        mHasChongzhiView.setEnabled(false);
    }

    /**
     * The visibility arguments take View.VISIBLE or View.GONE constants. All title views share
     * onClickListener, which handles only the left image, so taps on the right-side views reach
     * its default branch.
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable, int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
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
     * Shared by the title bar and the three bottom buttons. It dispatches on the view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.iv_title_left:
                    CustomApplication.app.finishActivity(WeixinCodeActivity.this);
                    break;
                case R.id.pre_view:
                    CustomApplication.app.finishActivity(WeixinCodeActivity.this);
                    break;
                case R.id.now_chongzhi:
                    // The dialog is created once and reused. Its message is fixed on first use
                    // from substring, and none is set for a title matching none of the three keys.
                    if (myDialogCancelAndOk == null) {
                        myDialogCancelAndOk = new MyDialogCancelAndOk(WeixinCodeActivity.this);
                        if (substring.contains("微信")) {
                            myDialogCancelAndOk.setMessage("将为您保存二维码并打开微信，是否立即充值?");
                        } else if (substring.contains("支付")) {
                            myDialogCancelAndOk.setMessage("将为您保存二维码并打开支付宝，是否立即充值?");
                        } else if (substring.contains("QQ")) {
                            myDialogCancelAndOk.setMessage("将为您保存二维码并打开QQ，是否立即充值?");
                        }
                        myDialogCancelAndOk.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Confirming saves the current QR image and then opens the payment
                                // app.
                                saveCroppedImage();
                            }
                        });
                    }
                    myDialogCancelAndOk.show();
                    break;
                case R.id.has_chongzhi:
                    getStatus();
                    break;
                default:
                    break;
            }
        }


    };

    /**
     * 保存当前图像，根据相应的跳转类型去跳转相应的跳转
     */
    private void saveCroppedImage() {
        // Captures whatever the view currently draws, so the Glide placeholder is saved if the
        // image has not loaded yet.
        mCodeImageView.setDrawingCacheEnabled(true);
        Bitmap bmp = mCodeImageView.getDrawingCache();
        try {
            // Files go under a "pic" folder on external storage. The name is "wx_" plus the
            // current epoch milliseconds, so repeated saves do not overwrite each other.
            File saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/pic/");
            String filepath = saveFile + "/wx_" + new Date().getTime() + ".png";
            File file = new File(filepath);
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            File saveFile2 = new File(filepath);
            FileOutputStream fos = new FileOutputStream(saveFile2);
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
            mCodeImageView.setDrawingCacheEnabled(false);

            //更新相册
            Uri localUri = Uri.fromFile(file);
            // The media-scan broadcast makes the saved file appear in the gallery, where it can be
            // picked from the payment app.
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
            sendBroadcast(localIntent);
            Toast.makeText(WeixinCodeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            // A storage failure is only logged. The app launch below still runs.
            e.printStackTrace();
        }
        if (substring.contains("微信")) {
            try {
                Intent intent = new Intent();
                // Targets the WeChat launcher component directly. If WeChat is not installed,
                // starting the activity throws and the toast is shown.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                UiUtil.showToast(context, "无法跳转到微信，请检查您是否安装了微信！");
            }
        } else if (substring.contains("支付")) {
            try {
                // getLaunchIntentForPackage returns null when the package is absent. The launch
                // then fails into the catch, which shows the toast.
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                startActivity(intent);
            } catch (Exception e) {
                UiUtil.showToast(context, "无法跳转到支付宝，请检查您是否安装了支付宝！");
            }
        } else if (substring.contains("QQ")) {
            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                startActivity(intent);
            } catch (Exception e) {
                UiUtil.showToast(context, "无法跳转到QQ，请检查您是否安装了QQ！");
            }
        }
        // Closed in every case, whether the save or the launch succeeded or not.
        myDialogCancelAndOk.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 是否生效点击事件
     */
    private void setBtnIsEnable(boolean isEnable) {
        // Changes both the image and the enabled state of the "already paid" button only. The "pay
        // now" button is left as it is.
        if (isEnable) {
            mHasChongzhiView.setImageResource(R.drawable.has_chongzhi_bg);
        } else {
            mHasChongzhiView.setImageResource(R.drawable.img_yizhifu_hui);
        }
        mHasChongzhiView.setEnabled(isEnable);
    }

    /**
     * 获取订单状态信息
     */
    private void getStatus() {
        // The status query sends memberid and the order number that init shows on screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("memberid", "" + memberid);
        map.put("orderid", "" + mReChargeBaseData.getResult());
        LogUtils.e(TAG, "client_Ip" + CustomApplication.app.NetIP);
        // Disabled while the request is in flight to stop duplicate queries. Both callbacks enable
        // it again before handling the result.
        setBtnIsEnable(false);// 屏蔽点击事件
        showLoadingDialog();
        RequestNet.get(context, AppConstants.URL_GET_RECHARGE_STATUS, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                setBtnIsEnable(true);// 放开点击
                dismissLoadingDialog();
                LogUtils.e("获取失败", "getPay()-result:" + e);
            }

            @Override
            public void onResponse(String result) {
                setBtnIsEnable(true);// 放开点击
                dismissLoadingDialog();
                LogUtils.d(TAG, "result:" + result);
                // An empty reply is only logged, and the screen stays as it is.
                if (UiUtil.IsValueEmpty(result)) {
                    LogUtils.d(TAG, "result为空");
                } else {
                    Gson gson = new Gson();
                    PayResultBean payResultBean = null;
                    try {
                        // Malformed JSON is caught, so payResultBean stays null and the failure is
                        // only logged.
                        payResultBean = gson.fromJson(result, PayResultBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (payResultBean == null) {
                        LogUtils.e(TAG, "获取失败");
                    } else {
                        // -4 returns to MainActivity. 0 inspects the message: "充值中" shows it in a
                        // dialog, "充值失败" opens the failure screen, and any other text does
                        // nothing. -2 and -3 each open their own dialog, 1 opens the success
                        // screen, and any other flag is ignored.
                        if (payResultBean.getFlag() == -4) {
                            activityStack.backToMain(MainActivity.class, context);
                        } else if (payResultBean.getFlag() == 0) {
                            String msg = payResultBean.getMsg();
                            if (msg.contains("充值中")) {
                                ShowDialog1(msg);
                            } else if (msg.contains("充值失败")) {
                                startActivity(new Intent(context, WeixinFailActivity.class));
                            }
                        } else if (payResultBean.getFlag() == -2) {
                            showDownWireDialog();
                        } else if (payResultBean.getFlag() == -3) {
                            ShowFengjinDialog();
                        } else if (payResultBean.getFlag() == 1) {
                            // The success screen gets the amount and is started before the stack
                            // is unwound back to MainActivity.
                            Intent intent = new Intent(WeixinCodeActivity.this, WeixinResultActivity.class);
                            intent.putExtra("money", money);
                            startActivity(intent);
                            activityStack.backTo(MainActivity.class);
                        }
                    }
                }
            }
        });
    }
}
