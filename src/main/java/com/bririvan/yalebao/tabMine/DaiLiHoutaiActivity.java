/*
 * Shows an agent summary screen with a custom title bar, four tappable rows that open further
 * screens, and two counters filled from a network request. onCreate sets the layout and the static
 * context, builds the title bar, and wires the rows through the shared onClickListener in init. It
 * then calls GetUserCount, which needs the counter views already found by init. GetUserCount reads
 * the member id from CustomApplication.app and shows a loading dialog. Its callback parses the
 * JSON reply with Gson into GetUserCountBean and branches on its flag to fill the counters, show a
 * dialog or return to MainActivity.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.GetUserCountBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

public class DaiLiHoutaiActivity extends BaseActivity {
	private String TAG = "DaiLiHoutaiActivity";
	private ImageView iv_title_right;
	private LinearLayout ll_syfx;
	private LinearLayout ll_look_down_daili;
	private LinearLayout ll_look_down_user;
	private LinearLayout ll_daili_xieyi;
	private TextView tv_today_add;
	private TextView tv_vip_count;
	/**
	 * Member id sent with the count request; it stays 0 when CustomApplication.app.userBaseBean is
	 * null, so the request then carries "0".
	 */
	private int memberid;

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daili_houtai);
		// Must be set before init and GetUserCount, because the agreement click handler and
		// RequestNet.get both use this static context.
		context = this;
		// The visibility arguments are Android View constants, where 8 is GONE and 0 is VISIBLE.
		// This call hides the left text and shows the left back image, and also hides the right
		// text and the right image.
		setTitle(8, 0, R.drawable.img_fj_fanhui, "代理后台", 0, 8, 8, 0, true);
		init();
		// Runs after init so that both counter views exist when their placeholder text is set.
		GetUserCount();
	}

	private static Context context;

	private void init() {
		tv_today_add = (TextView) findViewById(R.id.tv_today_add);
		tv_vip_count = (TextView) findViewById(R.id.tv_vip_count);
		// 代理收益分析
		ll_syfx = (LinearLayout) findViewById(R.id.ll_syfx);
		// 查看二级代理
		ll_look_down_daili = (LinearLayout) findViewById(R.id.ll_look_down_daili);
		// 查看下级会员
		ll_look_down_user = (LinearLayout) findViewById(R.id.ll_look_down_user);
		// 代理协议
		ll_daili_xieyi = (LinearLayout) findViewById(R.id.ll_daili_xieyi);
		ll_syfx.setOnClickListener(onClickListener);
		ll_look_down_daili.setOnClickListener(onClickListener);
		ll_look_down_user.setOnClickListener(onClickListener);
		ll_daili_xieyi.setOnClickListener(onClickListener);
	}

	/**
	 * Shared by the four rows and by the title bar views registered in setTitle. The title back
	 * image finishes this activity through CustomApplication, and a tap on the right text or right
	 * image matches no case and does nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(DaiLiHoutaiActivity.this);
				break;
			case R.id.ll_syfx:// 代理收益分析
				startActivity(new Intent(DaiLiHoutaiActivity.this, ShouYiFenXiActivity.class));
				break;
			case R.id.ll_look_down_user:// 查看会员信息
				startActivity(new Intent(DaiLiHoutaiActivity.this, LookDownUserActivity.class));
				break;
			case R.id.ll_look_down_daili:// 查看二级代理
				startActivity(new Intent(DaiLiHoutaiActivity.this, LookDownDailiActivity.class));
				break;
			case R.id.ll_daili_xieyi:// 代理协议

				Intent intent = new Intent();
				intent.setClass(context, WanfaHtmlActivity.class);
				// The agreement page is opened in WanfaHtmlActivity, which reads the "url" and
				// "title" extras.
				String url = AppConstants.BASE_URL_IMG + "/wap/agree.aspx";
				intent.putExtra("url", url);
				intent.putExtra("title", "代理协议");
				startActivity(intent);
				
				break;
			}
		}
	};

	/***
	 * 自定义标题栏
	 */
	@SuppressLint("NewApi")
	public void setTitle(int title_textLetfVis, int title_imageLetfVis, int title_leftDrawable, String textName,
			int title_rightTextDrawable, int title_textVis, int title_imageVis, int title_rightDrawable,
			boolean title_Show) {
		// 自定义标题栏
		View view_title = findViewById(R.id.view_title);
		// view_title is looked up in the layout set by setContentView, so setTitle must run after
		// it; a title_Show of false removes the bar from layout with GONE.
		if (title_Show) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}
		// 中间标题
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(textName);
		// 左边文字是否可见
		TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(title_textLetfVis);
		// 左边图片是否
		ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(title_imageLetfVis);
		// Registering the shared listener here is what lets the iv_title_left case close the
		// screen.
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(title_leftDrawable);
		// 右边文字
		TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(title_textVis);
		tv_title_right.setOnClickListener(onClickListener);
		// 右边图片
		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(title_imageVis);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(title_rightDrawable);
	}

	/**
	 * 获取代理的总会员数 和当日会员你数
	 */
	private void GetUserCount() {
		// The placeholder stays when the request fails, or when the reply is empty, unparseable,
		// has flag 0 or has any flag that is not handled, because only flag 1 overwrites it.
		tv_today_add.setText("获取中...");
		tv_vip_count.setText("获取中...");
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("memberid", memberid + "");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_GETUSERCOUNT);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_GETUSERCOUNT, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				// Dismissed first in both callbacks so that the loading dialog shown before the
				// request closes on every outcome.
				dismissLoadingDialog();
				LogUtils.e(TAG, "获取失败,获取代理的总会员数 和当日会员你数:" + e);
			}

			@Override
			public void onResponse(String result) {
				dismissLoadingDialog();
				LogUtils.d(TAG, "result:" + result);
				if (UiUtil.IsValueEmpty(result)) {// 判断data是否为空
					LogUtils.d(TAG, "result:" + result);
					return;
				} else {
					Gson gson = new Gson();
					GetUserCountBean getUserCountBean = null;
					try {
						// A parse exception is caught and leaves getUserCountBean null, which the
						// null branch below then logs.
						getUserCountBean = gson.fromJson(result, GetUserCountBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (getUserCountBean == null) {
						LogUtils.e(TAG, "getUserCountBean == null");
					} else {
						// Flag routing: 0 only logs, -2 and -3 open the two BaseActivity dialogs,
						// -4 returns to MainActivity through activityStack, 1 shows the counts,
						// and any other value is ignored.
						if (getUserCountBean.getFlag() == 0) {
							LogUtils.e(TAG, "getUserCountBean.getFlag() ==0");
						} else if (getUserCountBean.getFlag() == -2) {
							showDownWireDialog();
						} else if (getUserCountBean.getFlag() == -3) {
							ShowFengjinDialog();
						} else if (getUserCountBean.getFlag() == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (getUserCountBean.getFlag() == 1) {
							try {
								int todaycount = getUserCountBean.getTodaycount();
								int totalcount = getUserCountBean.getTotalcount();
								// The counts are ints turned into text by concatenation; for
								// example, todaycount 3 and totalcount 120 are displayed as "3"
								// and "120".
								tv_today_add.setText(todaycount + "");
								tv_vip_count.setText(totalcount + "");
								LogUtils.d(TAG, "todaycount:" + todaycount);
								LogUtils.d(TAG, "totalcount:" + totalcount);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
	}

}
