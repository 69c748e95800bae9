/*
 * Shows one of two fixed articles, chosen by the "type" intent extra. onCreate inflates the layout
 * and reads the extra into mType. initView then binds the three text views and sets up the title
 * bar, and initData fills the views from hardcoded titles, dates and string resources. The title
 * bar's left image closes the screen through the shared click listener.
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

import java.util.HashMap;

import okhttp3.Call;

public class NewDetailMessageActivity extends BaseActivity {

	private Context context;
	private View contentView;
	private TextView tv_title, tv_time, tv_content;
	private ImageView iv_title_right;
	private MessageTitleBean.ResultBean bean;
	int memberid;
	private String TAG = "DetailMessageActivity";
	private String msgType;
	/**
	 * Defaults to "1", so the first article is shown when the extra is absent.
	 */
	private String mType="1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Inflated with no parent and kept so initView can find child views on it.
		contentView = LayoutInflater.from(context).inflate(
				R.layout.new_activity_des, null);
		setContentView(contentView);
		// getExtras returns null when the intent has no extras; in that case, as when the bundle
		// lacks "type", mType keeps its default.
		Bundle bundle=getIntent().getExtras();
		if (bundle!=null){
			if (bundle.containsKey("type")){
				mType=bundle.getString("type");
			}
		}
		// Order matters: initData writes into the text views that initView looks up, and setTitle
		// inside initView needs setContentView to have run.
		initView();
		initData();
	}

	private void initData() {
	    // Only the exact text "1" picks the first article; "2", "01" or "" all fall to the else
	    // branch.
	    if (mType.equals("1")){
			tv_title.setText("psp《讨鬼传》大魔缘及迦楼罗招式研究");
			tv_content.setText(getResources().getString(R.string.one_content));
			tv_time.setText("2016-11-20");
		}else{
			tv_title.setText("《逃生》关闭QTE的修改方法");
			tv_time.setText("2016-11-20");
			tv_content.setText(getResources().getString(R.string.two_content));
		}

	}

	private void initView() {
		msgType = getIntent().getStringExtra("MsgType");
		tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		tv_time = (TextView) contentView.findViewById(R.id.tv_time);
		tv_content = (TextView) contentView.findViewById(R.id.tv_content);

		// Hides the left text, shows the left back image with img_fj_fanhui, sets the bar title,
		// hides both right views and shows the bar itself.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "今日攻略",
				0, View.GONE, View.GONE, 0, true);
	}

	/**
	 * 消息打开后标记为已读
	 */
	private void markMessage() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("messageid", bean.Id);
		map.put("memberid", memberid + "");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_USER_UPDATEISREAD);
		RequestNet.get(context, AppConstants.URL_USER_UPDATEISREAD, map,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "网络故障,markMessage-result:" + e);

					}

					@Override
					public void onResponse(String s) {
						LogUtils.i(TAG, "标记联网成功" + s);
						if (s != null && !"".equals(s)) {
							Gson gson = new Gson();
							MessageTitleBean issueListBean = null;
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
	 * Created as a field initializer, so it exists before onCreate calls setTitle, which attaches
	 * it. Only the left image's id is acted on; clicks from the right views reach default and do
	 * nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			// 标题左侧返回
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(NewDetailMessageActivity.this);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Each visibility argument takes a View constant such as View.VISIBLE or View.GONE and is
	 * applied as given. isShow toggles the whole view_title bar, and the right image and right
	 * text get the same listener as the left image.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
			String title, int imgTitleDrawable, int textRight, int imgRight,
			int imgRightDrawable, boolean isShow) {
		// Looked up on the activity, so this must be called after setContentView.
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
