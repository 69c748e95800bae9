/*
 * Shows either a web page or a game-rules HTML text in a WebView, depending on the extras it is
 * started with. With a url extra it loads that page with JavaScript enabled and drives a progress
 * bar from WebChromeClient. Without one it fetches all rule descriptions and renders the entry
 * whose id matches instructionType. A type extra of -1 hides the title bar, and a payNo extra
 * makes leaving by the title back icon or the Back key open PayResultActivity for that payment.
 */
package com.bririvan.yalebao.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.WanfaBaseBean;
import com.bririvan.yalebao.model.WanfaBean;
import com.bririvan.yalebao.tabChongZhi.PayResultActivity;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

@SuppressLint("SetJavaScriptEnabled")
public class WanfaHtmlActivity extends BaseActivity implements View.OnClickListener {
	private WebView mCotentWebView;
	private ProgressBar mPb;
	private TextView tv_title;
	private Context context;
	private String TAG = "WanfaHtmlActivity";
	private String instructionType = "";
	private int mType = 0;// -1:不显示标题栏；0：显示标题栏
	private String url;
	private String payNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html_detail);
		context = this;
		init();
	}

	public void init() {

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, url stays null and mType stays 0, so the rules request is made and the
		// title bar shows.
		if (bundle != null) {

			instructionType = bundle.getString("instructionType");
			url = bundle.getString("url");
			payNo = bundle.getString("payNo");
			mType = bundle.getInt("type", 0);
		}

		// The title is 玩法说明 only in the rules view; with a url it comes from the title extra,
		// which can be null. mType must already be read here because setTitle hides the bar for
		// -1.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, url == null ? "玩法说明"
				: intent.getStringExtra("title"), View.GONE, View.GONE, 0);
		mCotentWebView = (WebView) findViewById(R.id.cotent_webView);
		mPb = (ProgressBar) findViewById(R.id.pb_view);
		// The bar starts hidden and appears only while a page is below 100 percent loaded.
		mPb.setVisibility(View.GONE);
		mPb.setMax(100);
		if (url == null) {
			getWanfa(instructionType);
		} else {
			mCotentWebView.getSettings().setJavaScriptEnabled(true);
			// A plain WebViewClient keeps link navigation inside this WebView rather than handing
			// it to an external browser.
			mCotentWebView.setWebViewClient(new WebViewClient());
			mCotentWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					mPb.setProgress(newProgress);
					// For example, progress 40 shows the bar at 40, and 100 hides it.
					mPb.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
				}
			});
			mCotentWebView.loadUrl(url);
		}
	}

	/** 离开支付页面时查看充值结果 */
	private void showPayResult() {
		if (payNo != null) {
			Intent intent = new Intent(context, PayResultActivity.class);
			intent.putExtra("payNo", payNo);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View arg0) {
	
	}
	
	/**
	 * Tapping the left title icon checks the payment result, if any, then closes this screen; the
	 * right title text also uses this listener but has no case here, so it does nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_title_left:
				showPayResult();
				CustomApplication.app.finishActivity(WanfaHtmlActivity.this);
				break;
			}
		}
	};
	/**
	 * Looks up the title bar views on each call and sets their visibilities and icons from the
	 * arguments. It then shows or hides the whole bar by mType, which overrides the individual
	 * visibilities.
	 */
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
			String title, int textRight, int imgRight, int imgRightDrawable) {
		View view_title = findViewById(R.id.view_title);
		tv_title = (TextView) view_title.findViewById(R.id.btn_title);
		tv_title.setText(title);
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
		ImageView iv_title_right = (ImageView) view_title
				.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setImageResource(imgRightDrawable);
		if (mType == -1) {
			view_title.setVisibility(View.GONE);
		} else {
			view_title.setVisibility(View.VISIBLE);
		}
	}

	/** 按键监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; only when there is none does it open the pay
		// result for a payment page and pass the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mCotentWebView.canGoBack()) {
			mCotentWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showPayResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取玩法说明
	 * 
	 */
	private void getWanfa(String id) {

		// The request carries no parameters; the whole list is fetched and filtered locally by id.
		Map<String, String> params = new HashMap<String, String>();
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GETLOTTERYDESCRIPTION);
		showLoadingDialog();
		RequestNet.get(this, AppConstants.URL_GETLOTTERYDESCRIPTION,
				(HashMap<String, String>) params, new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissLoadingDialog();
						LogUtils.e(TAG, "获取失败,获取玩法:" + e);
						tv_title.setText("暂无数据");
					}

					@Override
					public void onResponse(String response) {
						dismissLoadingDialog();
						LogUtils.d(TAG, "result:数据" + response);
						if (UiUtil.IsValueEmpty(response)) {
							LogUtils.d(TAG, "为空时result:" + response);
						} else {
							Gson gson = new Gson();
							WanfaBean model = null;
							try {
								model = gson.fromJson(response, WanfaBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (model == null) {
								LogUtils.e(TAG, "model == null，获取失败");
							} else {
								// Flag 1 means success; -2 and -3 show the base class dialogs, -4
								// goes back to MainActivity, and 0 or any other value only logs.
								if (model.getFlag() == 0) {
									LogUtils.e(TAG, "model.getFlag() == 0");
								} else if(model.getFlag() == -2){
									showDownWireDialog();
								}else if(model.getFlag() == -3){
									ShowFengjinDialog();
								}else if(model.getFlag() == -4){
									activityStack.backToMain(MainActivity.class,
											context);
								}else if (model.getFlag() == 1) {

									ArrayList<WanfaBaseBean> result = model
											.getResult();
									LogUtils.e(TAG, "result：" + model.getResult());
									// 找到与当前彩种对应的玩法说明并显示
									for (int i = 0; i < result.size(); i++) {
										WanfaBaseBean wanfaBaseBean = result
												.get(i);
										String lotteryid = wanfaBaseBean.getId();

										if (instructionType
												.equals(lotteryid)) {
											String content = wanfaBaseBean
													.getContent();

											// A null base URL loads the HTML as data, so relative
											// links inside it have no page address to resolve
											// against.
											mCotentWebView.loadDataWithBaseURL(null,
													content, "text/html",
													"utf-8", null);

										}
									}
								}
							}
						}
					}
				});
	}
}
