/*
 * Shows a message passed in the intent and reports it to the server as read. onCreate inflates the
 * layout, registers the activity with the application, binds the views, takes memberid from the
 * application's user bean when there is one, and then runs initData. initData fills the views and
 * calls markMessage. markMessage sends the message id and member id as a GET request and reacts to
 * the flag in the parsed reply with a dialog, a return to MainActivity or a log line.
 */
package com.bririvan.yalebao.newui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import com.bririvan.yalebao.model.MessageTitleBean;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.HashMap;

import okhttp3.Call;

public class NewGonglueActivity extends BaseActivity{

    private Context context;
    private View contentView;
    private TextView tv_title, tv_time, tv_content;
    private ImageView iv_title_right;
    private MessageTitleBean.ResultBean bean;
    int memberid;
    private String TAG = "DetailMessageActivity";
    private String msgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.activity_detail_message, null);
        setContentView(contentView);
        // Registers with the application object, whose finishActivity the back button later calls.
        CustomApplication.app.addActivity(this);
        initView();
        // Runs before initData because markMessage, called from there, sends memberid; when
        // userBaseBean is null it stays 0 and "0" is sent.
        if (CustomApplication.app.userBaseBean != null) {
            memberid = CustomApplication.app.userBaseBean.getMemberid();
        }
        initData();
    }

    private void initData() {
        Serializable serializable= getIntent().getSerializableExtra("message");
        // instanceof is false for a missing extra or one of another type. In that case bean stays
        // null, the views keep their layout text, and markMessage returns without a request.
        if (serializable instanceof MessageTitleBean.ResultBean) {
            bean = (MessageTitleBean.ResultBean) getIntent()
                    .getSerializableExtra("message");
            if (bean != null) {
                tv_title.setText(bean.Title);
                tv_time.setText(bean.Add_Time);
                tv_content.setText(bean.Message);
            }
        }
        markMessage();

    }

    private void initView() {
        msgType = getIntent().getStringExtra("MsgType");
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_time = (TextView) contentView.findViewById(R.id.tv_time);
        tv_content = (TextView) contentView.findViewById(R.id.tv_content);

        // The title reads 资讯详情; the left image shows img_fj_fanhui as a back button, and both
        // right views stay hidden.
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "资讯详情", 0,
                View.GONE, View.GONE, 0, true);
    }

    /**
     * 消息打开后标记为已读
     */
    private void markMessage() {
        // 没有传入消息时无可标记的内容
        if (bean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("messageid", bean.Id);
        // memberid + "" gives the decimal text, e.g. 1024 becomes "1024".
        map.put("memberid", memberid + "");
        LogUtils.d(TAG, "URL:" + AppConstants.URL_USER_UPDATEISREAD);
        // The result arrives through the StringCallback: onError only logs, and onResponse parses
        // the body.
        RequestNet.get(context, AppConstants.URL_USER_UPDATEISREAD, map,
                new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e(TAG, "网络故障,markMessage-result:" + e);

                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.i(TAG, "标记联网成功" + s);
                        // A null or empty body skips parsing and is logged as a failed mark.
                        if (s != null && !"".equals(s)) {
                            Gson gson = new Gson();
                            MessageTitleBean issueListBean = null;
                            // Gson throws on malformed JSON, and the catch leaves issueListBean
                            // null, so the body is handled below as a failed result. A body
                            // holding the JSON literal null also yields null.
                            try {
                                issueListBean = gson.fromJson(s,
                                        MessageTitleBean.class);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (issueListBean == null) {

                                LogUtils.e(TAG, "markMessage == null，获取失败");
                            } else {

                                System.out.println("获取flag="
                                        + issueListBean.flag);

                                // Flags -2, -3 and -4 each trigger their own action and 1 is only
                                // printed; any other value, e.g. 0 or -1, is ignored.
                                if (issueListBean.flag == -2) {

                                    showDownWireDialog();

                                } else if (issueListBean.flag == -3) {

                                    ShowFengjinDialog();

                                } else if (issueListBean.flag == -4) {

                                    activityStack
                                            .backToMain(MainActivity.class,
                                                    context);
                                } else if (issueListBean.flag == 1) {
                                    System.out.println("标记成功");
                                }

                            }
                        } else {
                            LogUtils.e(TAG, "标记结果失败result:" + s);
                        }
                    }
                });
    }

    /**
     * Dispatches by view id; only the left back image closes the activity, and other views
     * attached by setTitle fall to default.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                // 标题左侧返回
                case R.id.iv_title_left:
                    // Closes through the application object this activity registered with in
                    // onCreate, instead of calling finish directly.
                    CustomApplication.app.finishActivity(NewGonglueActivity.this);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Fills the shared view_title bar. isShow shows or hides the whole bar, the int visibility
     * arguments are applied unchanged, and both image arguments are resource ids passed to
     * setImageResource. The same listener is set on the left image and on both right views.
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
                         String title, int imgTitleDrawable, int textRight, int imgRight,
                         int imgRightDrawable, boolean isShow) {
        // Found on the activity's content, so setContentView must already have run, as it does in
        // onCreate before initView.
        View view_title = findViewById(R.id.view_title);
        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);
        TextView tv_title_left = (TextView) view_title
                .findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(textLeft);
        ImageView iv_title_left = (ImageView) view_title
                .findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(imgLeft);
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);
        TextView tv_title_right = (TextView) view_title
                .findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(textRight);
        tv_title_right.setOnClickListener(onClickListener);
        iv_title_right = (ImageView) view_title
                .findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(imgRightDrawable);

    }

}
