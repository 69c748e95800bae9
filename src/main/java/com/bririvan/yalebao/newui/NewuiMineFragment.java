/*
 * Builds the "mine" screen as a fragment. onCreateView inflates the layout, init looks up every
 * row and sends its clicks to this fragment's onClick, and setTitle configures the title bar
 * inside the same inflated view. Only the update row and the clear-cache row act on a click: the
 * update row shows a fixed toast, and the clear-cache row empties the cache directory and reports
 * the size measured before it did so. The cacheDir and cacheSize fields tie init, onClick and
 * totalCacheSize together, so the size must be measured before any deletion for the dialog to
 * report it.
 */
package com.bririvan.yalebao.newui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.BaseFragment;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.db.DatabaseHelper;
import com.bririvan.yalebao.tools.IOHelper;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.RoundImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

@SuppressLint("NewApi")
public class NewuiMineFragment extends BaseFragment implements View.OnClickListener {

	private String TAG = "MineFragment";
	private View contentView;

	/**
	 * Static handle to the most recently created instance, assigned in onCreate; nothing in this
	 * class ever clears it.
	 */
	public static NewuiMineFragment fragment;

	public RoundImageView img_photo;
	public TextView txt_money_left;

	private LinearLayout lin_personal_info, lin_user_data,ll_wf;

	private ImageView img_edit_data;
	private TextView text_user_name, text_ge_xian;
	private LinearLayout ll_tongji, ll_set, ll_qb,ll_bq,ll_huishui ;

	private String guid = "";

	private int group_Id;
	private int memberId;

	private LinearLayout ll_about;
	private LinearLayout ll_jl;
	private LinearLayout ll_zb;
	private LinearLayout ll_fx;
	private LinearLayout ll_myget;
	private LinearLayout ll_daili_houtai;
	private LinearLayout ll_vip_fx;

	private LinearLayout ll_kefu_qq;
	private LinearLayout ll_kefu_weixin;

	private LinearLayout ll_update;
	private LinearLayout ll_clean_cache;
	/**
	 * Created once in onCreate and reused for every clear-cache click; its confirm button gets a
	 * new listener on each click.
	 */
	private MyDialog1 myDialog1;
	private LinearLayout ll_daili_kaihu;

	/**
	 * Visibility passed to setTitle for the right title image; 8 equals View.GONE, so that image
	 * is hidden.
	 */
	int imgRight = 8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = this;
		myDialog1 = new MyDialog1(getActivity());

	}

	/**
	 * Built in init from DatabaseHelper.CACHE_DIR; totalCacheSize measures it and the clear-cache
	 * click deletes its contents.
	 */
	private File cacheDir;
	/**
	 * Last measured cache size in megabytes, already formatted with two decimals, for example
	 * "1.50".
	 */
	private String cacheSize = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's XML layout params are not applied; contentView
		// must be set before init and setTitle because both find their views through it.
		contentView = inflater.inflate(R.layout.newui_fragment_mine, null);
		init();
		// Hides the left text, left image and right text (8 is View.GONE), shows the bar and sets
		// the title; a drawable id of 0 leaves an image view empty.
		setTitle(8, 8, 0, "关于", 0, 8, imgRight, 0, true);
		return contentView;
	}

	/**
	 * Each visibility argument goes straight to setVisibility, so callers pass View.VISIBLE (0),
	 * INVISIBLE (4) or GONE (8), while isShow controls the whole bar; contentView must already be
	 * inflated.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
			String title, int imgTitleDrawable, int textRight, int imgRight,
			int imgRightDrawable, boolean isShow) {
		View view_title = contentView.findViewById(R.id.view_title);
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
		iv_title_left.setImageResource(imgLeftDrawable);

		TextView tv_title_right = (TextView) view_title
				.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);

		ImageView iv_title_right = (ImageView) view_title
				.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setImageResource(imgRightDrawable);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_update:// 检查更新
			UiUtil.showToast(getActivity(), "当前已是最新版本");
			break;
		case R.id.ll_clean_cache: {// 清除缓存
			// The files are deleted first, but the dialog below reports cacheSize, which still
			// holds the size measured before deletion, so the message states how much was freed.
			IOHelper.deleteAllFiles(cacheDir);
			myDialog1.setMessage("已清除缓存" + cacheSize + "M");
			if (myDialog1 != null && !myDialog1.isShowing()) {
				myDialog1.show();
			}
			// Each click attaches a fresh listener, which replaces the one from the previous click
			// rather than adding to it.
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					myDialog1.dismiss();
				}
			});
			// Re-measures after deletion so the next click reports only what has built up since;
			// without this step a second click would repeat the old figure.
			totalCacheSize();
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides the soft keyboard as the fragment is destroyed, using contentView's window token.
		closeWindowSoftInput();
	}

	public void init() {
		lin_personal_info = (LinearLayout) contentView
				.findViewById(R.id.lin_personal_info);

		img_photo = (RoundImageView) contentView
				.findViewById(R.id.img_photo);
		img_photo.setOnClickListener(this);

		text_user_name = (TextView) contentView
				.findViewById(R.id.text_user_name);

		txt_money_left = (TextView) contentView
				.findViewById(R.id.txt_money_left);

		// The personal info header is sized to a quarter of the screen height, for example 1920 px
		// gives 480 px; integer division drops any remainder.
		int heigh = CustomApplication.app.getScreenSize().heightPixels;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, heigh / 4);
		lin_personal_info.setLayoutParams(params);
		lin_user_data = (LinearLayout) contentView
				.findViewById(R.id.lin_user_data);

		img_edit_data = (ImageView) contentView
				.findViewById(R.id.img_edit_data);

		ll_tongji = (LinearLayout) contentView
				.findViewById(R.id.ll_tongji);
		ll_tongji.setVisibility(View.GONE);
		ll_set = (LinearLayout) contentView.findViewById(R.id.ll_set);
		ll_qb = (LinearLayout) contentView.findViewById(R.id.ll_qb);
		ll_wf= (LinearLayout) contentView.findViewById(R.id.ll_wf);
		ll_about = (LinearLayout) contentView.findViewById(R.id.ll_about);
		ll_wf.setVisibility(View.GONE);
		
		ll_bq = (LinearLayout) contentView.findViewById(R.id.ll_bq);

		ll_huishui = (LinearLayout) contentView.findViewById(R.id.ll_huishui);

		ll_jl = (LinearLayout) contentView.findViewById(R.id.ll_jl);
		ll_myget = (LinearLayout) contentView.findViewById(R.id.ll_myget);
		ll_zb = (LinearLayout) contentView.findViewById(R.id.ll_zb);
		ll_fx = (LinearLayout) contentView.findViewById(R.id.ll_fx);
		ll_vip_fx = (LinearLayout) contentView.findViewById(R.id.ll_vip_fx);

		ll_daili_kaihu = (LinearLayout) contentView
				.findViewById(R.id.ll_daili_kaihu);
		ll_daili_houtai = (LinearLayout) contentView
				.findViewById(R.id.ll_daili_houtai);

		ll_kefu_qq = (LinearLayout) contentView.findViewById(R.id.ll_kefu_qq);
		ll_kefu_weixin = (LinearLayout) contentView
				.findViewById(R.id.ll_kefu_weixin);

		ll_update = (LinearLayout) contentView.findViewById(R.id.ll_update);
		ll_clean_cache = (LinearLayout) contentView
				.findViewById(R.id.ll_clean_cache);

		// Every row registers this fragment, but onClick acts only on ll_update and
		// ll_clean_cache; any other id reaches the default branch and does nothing.
		ll_kefu_qq.setOnClickListener(this);
		ll_kefu_weixin.setOnClickListener(this);
		ll_update.setOnClickListener(this);
		ll_clean_cache.setOnClickListener(this);

		lin_personal_info.setOnClickListener(this);
		ll_daili_houtai.setOnClickListener(this);

		lin_user_data.setOnClickListener(this);

		img_edit_data.setOnClickListener(this);

		ll_tongji.setOnClickListener(this);
		ll_set.setOnClickListener(this);
		ll_qb.setOnClickListener(this);
		ll_wf.setOnClickListener(this);
		ll_bq.setOnClickListener(this);
		ll_huishui.setOnClickListener(this);

		ll_jl.setOnClickListener(this);

		ll_about.setOnClickListener(this);
		ll_zb.setOnClickListener(this);
		ll_fx.setOnClickListener(this);
		ll_myget.setOnClickListener(this);

		ll_daili_kaihu.setOnClickListener(this);
		ll_vip_fx.setOnClickListener(this);

		// Measured once here so cacheSize is ready before the first clear-cache click.
		cacheDir = new File(DatabaseHelper.CACHE_DIR);
		totalCacheSize();

	}

	/**
	 * Sums the file sizes under cacheDir through IOHelper, then converts bytes to megabytes by
	 * dividing by 1048576 (1024 × 1024) and formats with grouping and two decimals: 5,242,880
	 * bytes gives "5.00" and 1,610,612,736 bytes gives "1,536.00".
	 */
	private void totalCacheSize() {
		long size = IOHelper.totalFileSize(cacheDir);
		NumberFormat nf = new DecimalFormat("#,##0.00");
		cacheSize = nf.format(size / 1048576.0);
	}

	private void closeWindowSoftInput() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() with no argument reports whether any view in this window is currently the
		// input method's target.
		boolean isSoftActive = imm.isActive(); // 虚拟键盘是否打开着
		LogUtils.d("-MianWebActivity-", "isSoftActive：" + isSoftActive);
		if (isSoftActive) {
			// Flag 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS.
			imm.hideSoftInputFromWindow(contentView.getApplicationWindowToken(),
					0);
			LogUtils.d(TAG, "强制隐藏键盘");
		}
	}

}
