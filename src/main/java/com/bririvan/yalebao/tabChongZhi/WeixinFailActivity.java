/*
 * Shows the recharge-failed screen. onCreate draws a title bar with a back icon and wires the
 * finish button. A single click listener switches on the view id: the back icon closes the screen,
 * and the button opens the charge record list and then closes this one.
 */
package com.bririvan.yalebao.tabChongZhi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.tabMine.ChargeRecordListActivity;

/**
 * 充值失败
 */
public class WeixinFailActivity extends BaseActivity {
    private Button finish_but;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixin_pay_fail);

        // Arguments in order: left text hidden, left icon visible with the back drawable, title
        // text, title drawable 0, right text and right icon hidden, right drawable 0, and the bar
        // shown.
        setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "充值失败", 0, View.GONE, View.GONE, 0, true);

        finish_but = (Button) findViewById(R.id.finish_but);
        finish_but.setOnClickListener(onClickListener);
    }

    // 监听事件
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.iv_title_left:// 返回
                    CustomApplication.app.finishActivity(WeixinFailActivity.this);
                    break;
                case R.id.finish_but:
                    // The record list is started before this screen closes, so it takes this
                    // screen's place.
                    startActivity(new Intent(WeixinFailActivity.this, ChargeRecordListActivity.class));
                    CustomApplication.app.finishActivity(WeixinFailActivity.this);
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable, int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
        View view_title = (View) findViewById(R.id.view_title);
        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);// 设置文本信息

        TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(textLeft);

        ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(imgLeft);
        // Only the left icon gets the shared listener, so a back tap reaches the iv_title_left
        // case; the right icon and texts take no clicks.
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);

        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(textRight);

        ImageView iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setImageResource(imgRightDrawable);
    }
}
