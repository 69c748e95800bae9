/*
 * Confirmation dialog with a title, a prompt, four public detail texts, and confirm and cancel
 * buttons. Both constructors run initDialog, which sets the layout and finds the views, so the
 * text setters work as soon as the dialog is constructed. The cancel button only dismisses the
 * dialog. No click handler is attached to the confirm button here, so callers reach it through its
 * public field. The listener setters only record the listeners they are given.
 */
package com.bririvan.yalebao.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daili.cqssc.R;

/**
 * 带确定和取消按钮的自定义dialog
 */
public class OkAndCanleDialog extends Dialog {

    private TextView tv_title;
    private TextView tv_tishi;
    /**
     * These are public so callers fill them and attach the confirm handler directly instead of
     * going through setters.
     */
    public TextView tv_user_name,tv_type,tv_qishu,tv_money;
    public Button btn_confirm,btn_cancle;

    private MyDialogListener defaultListener = null;
    private MyDialogListener cancleListener = null;
    private MyDialogListener okListener = null;
    /**
     * Passed to setDialogSize, which leaves the size to the layout.
     */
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
    public OkAndCanleDialog(Context context) {
        super(context);
        this.context = context;
        // Runs during construction, so every view field is set before any setter or show() call.
        this.initDialog();
    }

    public OkAndCanleDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.initDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initDialog() {
        // Must run before the content view is set, because Android rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 加载自定义Dialog布局
        getWindow().setContentView(R.layout.okandcanledialog);
        // Taps outside the dialog do not close it, but the back key still can, since the dialog
        // remains cancelable.
        setCanceledOnTouchOutside(false);
        // Makes the window's own background fully transparent, so only the layout's background is
        // visible.
        getWindow().getDecorView().getBackground().setAlpha(0);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_qishu = (TextView) findViewById(R.id.tv_qishu);
        tv_money = (TextView) findViewById(R.id.tv_money);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses without calling any of the stored listeners.
                dismiss();
            }
        });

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
        // Works only after initDialog has found tv_title, which the constructors guarantee.
        this.tv_title.setText(title_text);
    }

    /**
     * 设置弹出框提示语句
     *
     * @param message_text
     */
    public void setMessage(String message_text) {
        this.tv_tishi.setText(message_text);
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
        // Only records the listeners; the buttons' behavior is unchanged.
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
