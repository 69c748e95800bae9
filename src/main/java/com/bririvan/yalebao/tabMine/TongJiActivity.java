/*
 * Shows the statistics screen with a title bar: it sets the title, hides the left text and both
 * right items, gives the left icon a back drawable, and makes that icon close the screen through
 * the application object.
 */
package com.bririvan.yalebao.tabMine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;

/**
 * 统计
 */
public class TongJiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tongji);
		// Passes itself to the application's addActivity before setting up views; the back tap
		// later calls that object's finishActivity.
		CustomApplication.app.addActivity(this);
		View view_title = findViewById(R.id.view_title);
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText("统计");
		// The bar's items are hidden one by one here instead of through a shared setTitle helper.
		view_title.findViewById(R.id.tv_title_left).setVisibility(View.GONE);
		view_title.findViewById(R.id.tv_title_right).setVisibility(View.GONE);
		view_title.findViewById(R.id.iv_title_right).setVisibility(View.GONE);
		ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title_left.setImageResource(R.drawable.img_fj_fanhui);
		iv_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomApplication.app.finishActivity(TongJiActivity.this);
			}
		});
	}
}
