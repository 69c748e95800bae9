/*
 * Notice dialog with a title, three message lines and one confirm button. Both constructors run
 * initDialog, which sets the layout, finds the public views and leaves sizing to the layout.
 * setMessage fills only the first message line, and callers set the other two lines and the
 * confirm behavior through the public fields. The listener setters only record the listeners they
 * are given.
 */
package com.bririvan.yalebao.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daili.cqssc.R;

/**
 * 通知
 */
public class SystemnotificationDialog extends Dialog {

    /**
     * Public so callers can fill tv_tishi2 and tv_tishi3 directly, since no setter writes them.
     */
    public  TextView tv_title,tv_tishi1,tv_tishi2,tv_tishi3;
    /**
     * No click handler is attached here, so the button does nothing unless a caller sets one.
     */
    public Button btn_confirm;

    private MyDialogListener defaultListener = null;
    private MyDialogListener cancleListener = null;
    private MyDialogListener okListener = null;
    private float heightProportion = 0.12f;
    private float widthProportion = 0.7f;
    private Context context;

    /**
     * 按钮点击回调
     */
    public interface MyDialogListener {
        public void onClick();
    }

    @SuppressWarnings("deprecation")
    public SystemnotificationDialog(Context context) {
        super(context);
        this.context = context;
        // Runs during construction, so all view fields are set before setTitle or setMessage can
        // be called.
        this.initDialog();
    }

    public SystemnotificationDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.initDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initDialog() {
        // Must come before setContentView, because Android rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 加载自定义Dialog布局
        getWindow().setContentView(R.layout.system_notification_dialog1);
        // Outside taps are ignored, so apart from the back key the dialog closes only through code
        // a caller attaches.
        setCanceledOnTouchOutside(false);
        // Makes the window background fully transparent so only the layout's own background shows.
        getWindow().getDecorView().getBackground().setAlpha(0);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_tishi1 = (TextView) findViewById(R.id.tv_tishi1);
        tv_tishi2 = (TextView) findViewById(R.id.tv_tishi2);
        tv_tishi3 = (TextView) findViewById(R.id.tv_tishi3);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        setDialogSize(this.widthProportion, this.heightProportion, Gravity.CENTER);
    }

    public void setIcon(int rid) {
    }

    /**
     * 设置弹出框标题
     *
     * @param title_text
     */
    public void setTitle(String title_text) {
        this.tv_title.setText(title_text);
    }

    /**
     * 设置弹出框提示语句
     *
     * @param message_text
     */
    public void setMessage(String message_text) {
        // Writes only the first message line; the second and third lines keep whatever the layout
        // or the caller gave them.
        this.tv_tishi1.setText(message_text);
    }

    /**
     * 设置弹出框默认监听器
     *
     * @param listener
     */
    public void setOnDefaultButtonClick(MyDialogListener listener) {
        this.defaultListener = listener;
    }

    /**
     * 设置弹出框默认监听器
     *
     * @param btn_desc
     * @param listener
     */
    public void setOnDefaultButtonClick(String btn_desc, MyDialogListener listener) {
        this.defaultListener = listener;
    }

    /**
     * 设置弹出框取消和确定监听
     *
     * @param listener_left_cancle
     * @param listener_right_ok
     */
    public void setOnButtonGroupClick(MyDialogListener listener_left_cancle, MyDialogListener listener_right_ok) {
        // Only records the listeners; nothing in this class calls them.
        this.cancleListener = listener_left_cancle;
        this.okListener = listener_right_ok;
    }

    /**
     * 设置弹出框取消和确定监听
     *
     * @param btn_left_cancle
     * @param listener_left_cancle
     * @param listener_right_ok
     * @param btn_right_ok
     */
    public void setOnButtonGroupClick(String btn_left_cancle, MyDialogListener listener_left_cancle, String btn_right_ok, MyDialogListener listener_right_ok) {
        this.cancleListener = listener_left_cancle;
        this.okListener = listener_right_ok;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * 尺寸由布局决定，此处不做调整
     */
    public void setDialogSize(float widthProportion, float heightProportion, int gravityValue)
    {
    }
}
