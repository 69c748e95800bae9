/*
 * Shows one message that arrives as a Serializable extra and reports it to the server as read.
 * onCreate inflates the layout, registers the activity with CustomApplication, and lets initView
 * find the views and pick the title. It then reads the member id, and initData fills the three
 * text views and calls markMessage. markMessage sends the message id and member id, parses the
 * reply with Gson into MessageTitleBean and branches on its flag. A successful mark changes
 * nothing on screen.
 */
package com.bririvan.yalebao.tabMine;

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

import java.io.Serializable;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 消息详情
 *
 */
public class DetailMessageActivity extends BaseActivity {
	private String TAG = "DetailMessageActivity";
	private MessageTitleBean.ResultBean bean; // 站内信model

	private TextView tv_title; // 标题
	private TextView tv_time; // 时间
	private TextView tv_content; // 主要内容

	/**
	 * The inflated layout is kept so that initView can look up the text views on it.
	 */
	private View contentView;

	/**
	 * Read from the "MsgType" extra; only the value "tongzhi" selects the first title.
	 */
	private String msgType;
	private ImageView iv_title_right;

	/**
	 * Stays 0 when no user data is held, and markMessage then sends it as "0".
	 */
	int memberid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the layout is inflated, because the inflater and later requests use it.
		context = this;
		contentView = LayoutInflater.from(context).inflate(R.layout.activity_detail_message, null);
		setContentView(contentView);
		CustomApplication.app.addActivity(this);
		initView();
		// Read before initData because markMessage, called from initData, puts memberid into the
		// request.
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
		initData();
	}

	private void initData() {
		Serializable serializable = getIntent().getSerializableExtra("message");
		// The instanceof check is false for a missing extra or one of another type. In that case
		// bean stays null, the text views keep their layout contents, and markMessage returns
		// early.
		if (serializable instanceof MessageTitleBean.ResultBean) {
			bean = (MessageTitleBean.ResultBean) getIntent().getSerializableExtra("message");
			if (bean != null) {
				tv_title.setText(bean.Title);
				tv_time.setText(bean.Add_Time);
				tv_content.setText(bean.Message);
			}
		}

		markMessage(); // 标记为已读
	}

	private void initView() {
		msgType = getIntent().getStringExtra("MsgType");
		tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		tv_time = (TextView) contentView.findViewById(R.id.tv_time);
		tv_content = (TextView) contentView.findViewById(R.id.tv_content);
		// Calling equals on the literal tolerates a null extra, which falls through to the else
		// title.
		if ("tongzhi".equals(msgType)) {
			setTitle(8, 0, R.drawable.img_fj_fanhui, "公告详情", 0, 8, 8, 0, true);
		} else {
			setTitle(8, 0, R.drawable.img_fj_fanhui, "消息内容", 0, 8, 8, 0, true);
		}

	}

	/**
	 * Only the title back image has a case here; the right title text and right image share this
	 * listener but do nothing on tap.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(DetailMessageActivity.this);
				break;
			}
		}
	};

	/**
	 * 标记为已读
	 */
	private void markMessage() {
		// 没有消息时无可标记
		if (bean == null) {
			return;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("messageid", bean.Id);
		map.put("memberid", memberid + "");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_USER_UPDATEISREAD);
		// No loading dialog is shown for this request, so a failure is only logged and the screen
		// is left as it is.
		RequestNet.get(context, AppConstants.URL_USER_UPDATEISREAD, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "网络故障,markMessage-result:" + e);
			}

			@Override
			public void onResponse(String result) {
				LogUtils.i(TAG, "标记联网成功" + result);
				if (result == null || "".equals(result)) {
					LogUtils.e(TAG, "标记结果失败result:" + result);
					return;
				} else {
					Gson gson = new Gson();
					MessageTitleBean issueListBean = null;
					try {
						// A parse exception is caught and leaves issueListBean null, which the
						// branch below logs.
						issueListBean = gson.fromJson(result, MessageTitleBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (issueListBean == null) {
						LogUtils.e(TAG, "markMessage == null，获取失败");
					} else {
						System.out.println("获取flag=" + issueListBean.flag);
						// Flags -2 and -3 open the two BaseActivity dialogs, -4 returns to
						// MainActivity, 1 only prints, and any other value, such as 0, does
						// nothing.
						if (issueListBean.flag == -2) {
							showDownWireDialog();
						} else if (issueListBean.flag == -3) {
							ShowFengjinDialog();
						} else if (issueListBean.flag == -4) {
							activityStack.backToMain(MainActivity.class, context);
						} else if (issueListBean.flag == 1) {
							System.out.println("标记成功");
						}
					}
				}
			}
		});
	}

	private Context context;

	/***
	 * 自定义标题栏
	 */
	@SuppressLint("NewApi")
	public void setTitle(int title_textLetfVis, int title_imageLetfVis, int title_leftDrawable, String textName,
			int title_rightTextDrawable, int title_textVis, int title_imageVis, int title_rightDrawable,
			boolean title_Show) {
		// 自定义标题栏
		View view_title = findViewById(R.id.view_title);
		// view_title is found in the layout set in onCreate; a title_Show of false hides the bar
		// with GONE.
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

}
