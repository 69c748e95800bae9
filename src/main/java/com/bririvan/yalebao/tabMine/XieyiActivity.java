/*
 * Shows the registration agreement from a fixed layout. Its only behavior is a title bar whose
 * back image closes the activity through the application object.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;

/*
用户注册协议
 */
public class XieyiActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "XieyiActivity";

    private static Context context;

    private int memberid;//用户id

    private ImageView iv_title_right;
    /**
     * Registered on the title's left image, right text and right image; only the left image's id
     * closes the activity.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_left:
                    CustomApplication.app.finishActivity(XieyiActivity.this);
                    break;
            }
        }
    };

    @TargetApi(19)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        context = this;
        // Same arguments as other screens: the back image is visible, and the text buttons and
        // right image are hidden (0 is View.VISIBLE, 8 is View.GONE).
        setTitle(8, 0, R.drawable.img_fj_fanhui, "注册协议", 0, 8, 8, 0, true);
    }

    /**
     * 自定义的标题栏
     */
    @SuppressLint("NewApi")
    public void setTitle(int text_left,int img_left,int left_img,String title,int img_title_right,int text_right,int img_right,int right_img,boolean isShow) {
        // Views are looked up directly on the activity, so activity_xieyi must contain the title
        // ids itself.
        TextView btn_title = (TextView) findViewById(R.id.btn_title);
        btn_title.setText(title);
        TextView tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(text_left);

        ImageView iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(img_left);
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(left_img);

        TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(text_right);
        tv_title_right.setOnClickListener(onClickListener);

        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(img_right);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(right_img);

    }

    /**
     * Required by the View.OnClickListener interface; setTitle registers the onClickListener field
     * instead, so title clicks never reach this method.
     */
    @Override
    public void onClick(View v) {
    }
}
