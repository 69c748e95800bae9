/*
 * Shows a room information screen with two tab-style layouts, lin_qunchengyuan and lin_guanliyuan,
 * whose look switches when either is tapped. onCreate inflates the layout, registers the activity
 * with the application, caches Resources and calls init, which finds the views, makes the activity
 * itself their click listener and builds the title bar. Taps on the tabs change only backgrounds,
 * icons and text colors; no data is loaded. The title's back icon uses a separate listener that
 * finishes the activity.
 */
package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;

public class RoomInfoActivity extends BaseActivity implements View.OnClickListener
{
	private String TAG="-RoomInfoActivity-";
	private View contentView;
	private Context context;
	private View view_title;
	private ImageView iv_title_right;

	private LinearLayout lin_qunchengyuan;
	private LinearLayout lin_guanliyuan;

	private ImageView img_qunchengyuan;
	private ImageView img_guanliyuan;

	private TextView tv_qunchengyuan;
	private TextView tv_guanliyuan;

	/**
	 * Cached in onCreate before init so onClick can fetch drawables and colors without looking
	 * them up each time.
	 */
	private Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.activity_room_info, null);
		setContentView(contentView);
		CustomApplication.app.addActivity(this);
		resources = context.getResources();
		init();
	}

	private void init()
	{
		// Views are looked up in contentView, the inflated root, which is the content view set in
		// onCreate.
		lin_qunchengyuan = (LinearLayout) contentView
				.findViewById(R.id.lin_qunchengyuan);
		lin_guanliyuan = (LinearLayout) contentView
				.findViewById(R.id.lin_guanliyuan);
		lin_qunchengyuan.setOnClickListener(this);
		lin_guanliyuan.setOnClickListener(this);
		
		img_qunchengyuan = (ImageView) contentView
				.findViewById(R.id.img_qunchengyuan);
		img_guanliyuan = (ImageView) contentView
				.findViewById(R.id.img_guanliyuan);
		tv_qunchengyuan = (TextView) contentView
				.findViewById(R.id.tv_qunchengyuan);
		tv_guanliyuan = (TextView) contentView.findViewById(R.id.tv_guanliyuan);

		// Same convention as RemoveNobibiActivity: only the back icon and the title text are
		// shown.
		setTitle(8, 0, R.drawable.img_fj_fanhui, "房间信息", 0, 8, 8, 0, true);
	}

	/**
	 * Visibility arguments take View constants (0 visible, 8 gone). The right-side views share
	 * onClickListener, which reacts only to iv_title_left.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
			String title, int imgTitleDrawable, int textRight, int imgRight,
			int imgRightDrawable, boolean isShow)
	{
		View view_title = findViewById(R.id.view_title);
		if (isShow)
		{
			view_title.setVisibility(View.VISIBLE);
		}
		else
		{
			view_title.setVisibility(View.GONE);
		}
		TextView btn_title = (TextView) view_title
				.findViewById(R.id.btn_title);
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

	/**
	 * Kept apart from the activity's own onClick, which handles the two tab layouts; each switches
	 * on view id and ignores other ids.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.iv_title_left:
				// 返回
				CustomApplication.app.finishActivity(RoomInfoActivity.this);
				break;

			}
		}
	};

	/**
	 * Each branch sets background, icon and text color for both tabs, so exactly one tab looks
	 * selected afterwards. Until the first tap, the look comes from the layout.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.lin_qunchengyuan:
			// Left tab gets its highlighted background and the right tab its dim one; the icons
			// and colors below follow the same pairing.
			lin_qunchengyuan.setBackgroundDrawable(resources.getDrawable(R.drawable.img_fjxx_qh_zuoliang));
			lin_guanliyuan.setBackgroundDrawable(resources.getDrawable(R.drawable.img_fjxx_qh_youan));
			
			img_qunchengyuan.setImageDrawable(resources.getDrawable(R.drawable.img_fjxx_qcy_tubiao));
			img_guanliyuan.setImageDrawable(resources.getDrawable(R.drawable.img_fjxx_guanly_tubiao_an));
			
			tv_qunchengyuan.setTextColor(resources.getColor(R.color.ylb_room_text_color1));
			tv_guanliyuan.setTextColor(resources.getColor(R.color.deep_grey));
			
			
			break;

		// Mirror of the branch above, with the highlighted and dim resources swapped between the
		// two tabs.
		case R.id.lin_guanliyuan:
			lin_qunchengyuan.setBackgroundDrawable(resources.getDrawable(R.drawable.img_fjxx_qh_zuoan));
			lin_guanliyuan.setBackgroundDrawable(resources.getDrawable(R.drawable.img_fjxx_qh_youliang));
			
			img_qunchengyuan.setImageDrawable(resources.getDrawable(R.drawable.img_fjxx_qcy_tubiao_an));
			img_guanliyuan.setImageDrawable(resources.getDrawable(R.drawable.img_fjxx_guanly_tubiao));
			
			tv_qunchengyuan.setTextColor(resources.getColor(R.color.deep_grey));
			tv_guanliyuan.setTextColor(resources.getColor(R.color.ylb_room_text_color1));
			

			break;

		}

	}

}
