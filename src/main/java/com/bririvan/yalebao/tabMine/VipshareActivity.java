/*
 * Shows a sharing screen for the signed-in user. onCreate reads guid and memberid from
 * CustomApplication.app.userBaseBean and, only when that bean exists, fires three GET requests:
 * share info, a rate list for the pull-to-refresh list, and rule info that fills tv_rule. onResume
 * requests a short URL and QR image on every return. A radio group swaps between an account form,
 * which posts a new account with the current memberid as pid, and a link panel with copy, QR and
 * save actions. Each response handler parses JSON with Gson and branches on a flag field: -2, -3
 * and -4 call shared BaseActivity handlers, and 1 applies the data.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bririvan.yalebao.adapter.backruleRateListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.GetOauthAndReturnRuleInfoBean;
import com.bririvan.yalebao.model.GetWaterRateListBaseBean;
import com.bririvan.yalebao.model.GetWaterRateListModel;
import com.bririvan.yalebao.model.ShareInfoBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.CustomDialog;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class VipshareActivity extends BaseActivity{
	/**
	 * Static because the static saveFile records the last written file here; onPause reads it to
	 * request a media scan. It stays null until a save happens and outlives any single instance of
	 * the activity.
	 */
	private static File myCaptureFile; 
	/**
	 * Static reference to the most recently created instance, set in onCreate; saveFile uses it
	 * for its toast because it has no instance of its own.
	 */
	private static Context context;
	private String TAG="VipshareActivity";
	private View emptyView;
	private TextView tv_tishi;
	private backruleRateListAdapter adapter;
	private PullToRefreshListView mPullRefreshListView;
	private View view_title;
	/**
	 * Empty until onCreate copies it from the user bean; getShareInfo sends it as the guid
	 * parameter.
	 */
	private String guid = "";
	/**
	 * Backing list shared with the adapter; getVipListProfitList appends to it with addAll and
	 * nothing in this class clears it.
	 */
	private ArrayList<GetWaterRateListBaseBean> result=new ArrayList<>();
	private TextView tv_id;
	private EditText et_user_name;
	private EditText et_user_psw;
	private EditText et_sure_psw;
	private ImageView img_commit;
	private boolean isEnd = false;
	private boolean isRefesh = true;
	private int page = 1;
	/**
	 * Re-read from the user bean before getShortUrl, initDate and the list request when a bean
	 * exists; otherwise the previous value, initially 0, is used.
	 */
	private int memberid;
	private String usernam;
	private String userpwd;
	private String userpwd2;
	private ImageView btn_modify;
	private ShareInfoBean shareInfoBean;
	private TextView tv_miaoshu;
	private RadioGroup rg_top_tag;
	private RadioButton rb_title1;
	private RadioButton rb_title2;
	private LinearLayout tv_tishi1;
	private TextView tv_tishi2;
	private LinearLayout ll_zhijiekaihu;
	private RelativeLayout ll_lianjiekaihu;
	private TextView tv_short_url;
	private ImageView img_copy_url;
	private ImageView iv_qrcode;
	private ImageView iv_down;
	private TextView tv_rule;
	private ImageView iv_title_right;
	private LinearLayout ll_share_title;
	private LinearLayout ll_share_msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application's activity list so the back arrow can close this screen
		// through CustomApplication.app.finishActivity.
		CustomApplication.app.addActivity(this);
		// Must be set before init, which inflates the empty view with
		// LayoutInflater.from(context).
		context=this;
		setContentView(R.layout.activity_vip_share);
		init();
		// Hides the left text, shows the back arrow, uses no title drawable, hides the right text,
		// shows the share icon and makes the bar visible.
		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "VIP 分享", 
				0, View.GONE, View.VISIBLE, R.drawable.img_fenxiang  , true);
		// Without a user bean none of the three requests runs and the memberid label is not
		// filled, so the list stays empty and tv_rule keeps its layout text.
		if (CustomApplication.app.userBaseBean != null) {
			guid = CustomApplication.app.userBaseBean.getGuid();
			memberid = CustomApplication.app.userBaseBean.getMemberid();
			tv_id.setText(memberid+"");
			getShareInfo();
			getVipListProfitList();
			getoauthandreturnruleinfo();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();  
		// Placed in onResume so the short URL and QR code are fetched again each time the screen
		// returns, not only on creation.
		getShortUrl();
	}
	private void init() {
		tv_rule = (TextView) findViewById(R.id.tv_tv_rule);
		// Inflated without a parent; it only appears once a list request calls setEmptyView.
		emptyView=LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
		tv_tishi=(TextView) emptyView.findViewById(R.id.tv_tishi);
		tv_tishi.setText("暂无数据");
		mPullRefreshListView=(PullToRefreshListView) findViewById(R.id.myget_list);
		// With the mode DISABLED, the user cannot trigger the refresh listener below by pulling.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// isHeaderShown tells a pull-down from a pull-up. The pull-down branch only sets
				// the flag and starts no request, while the pull-up branch increments page and
				// calls getVipListProfitList again, whose results are appended to the list.
				if (mPullRefreshListView.isHeaderShown()) {
					// is Refresh
					isRefesh = true;
					LogUtils.e(TAG, "mPullRefreshListView刷新");
				} else {
					// is loadmore
					isRefesh = false;
					LogUtils.e(TAG, "mPullRefreshListView加载");
					// The toast is shown, but page is still incremented and the request still
					// runs.
					if (isEnd) {
						UiUtil.showToast(context, "暂无更多数据");
					}
					page++;
					getVipListProfitList();
				}

			}
		});
		// The adapter is created once over the shared result list, so later appends only need
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new backruleRateListAdapter(context, result);
			mPullRefreshListView.setAdapter(adapter);
        }
		adapter.notifyDataSetChanged();
		ll_share_title = (LinearLayout) findViewById(R.id.ll_share_title);
		ll_share_msg = (LinearLayout) findViewById(R.id.ll_share_msg);
		tv_tishi1 = (LinearLayout) findViewById(R.id.tv_tishi1);
		tv_tishi2 = (TextView) findViewById(R.id.tv_tishi2);
		// Both hint views start hidden because rb_title1 is checked by default.
		tv_tishi1.setVisibility(View.GONE);
		tv_tishi2.setVisibility(View.GONE);
		tv_id = (TextView) findViewById(R.id.tv_id);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_user_psw = (EditText) findViewById(R.id.et_user_psw);
		et_sure_psw = (EditText) findViewById(R.id.et_sure_psw);
		tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
		img_commit = (ImageView) findViewById(R.id.img_queding);
		img_copy_url = (ImageView) findViewById(R.id.img_copy_url);
		img_copy_url.setOnClickListener(onClickListener);
		tv_short_url = (TextView) findViewById(R.id.tv_short_url);
		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
		iv_down = (ImageView) findViewById(R.id.iv_down);
		iv_down.setVisibility(View.GONE);
		iv_down.setOnClickListener(onClickListener);
		img_commit.setOnClickListener(onClickListener);
		rg_top_tag = (RadioGroup) findViewById(R.id.rg_top_tag);
		rb_title1=(RadioButton) findViewById(R.id.rb_title1);
		rb_title2=(RadioButton) findViewById(R.id.rb_title2);
		// Checked before the listener is attached, so the change callback does not run for this
		// initial state; the explicit setVisibility calls around it set the first tab's layout
		// instead.
		rg_top_tag.check(R.id.rb_title1);
		ll_zhijiekaihu = (LinearLayout) findViewById(R.id.ll_zhijiekaihu);
		ll_lianjiekaihu = (RelativeLayout) findViewById(R.id.ll_lianjiekaihu);
		ll_lianjiekaihu.setVisibility(View.GONE);
		tv_miaoshu.setVisibility(View.GONE);
		rg_top_tag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// The two tabs toggle complementary view sets. rb_title1 shows the account form,
				// the list and the share headers. rb_title2 shows the link panel, the hints and
				// the description. Any other id leaves visibility unchanged.
				switch(i){
					case R.id.rb_title1:
						tv_tishi1.setVisibility(View.GONE);
						tv_tishi2.setVisibility(View.GONE);
						ll_zhijiekaihu.setVisibility(View.VISIBLE);
						ll_lianjiekaihu.setVisibility(View.GONE);
						tv_miaoshu.setVisibility(View.GONE);
						mPullRefreshListView.setVisibility(View.VISIBLE);
						ll_share_title.setVisibility(View.VISIBLE);
						ll_share_msg.setVisibility(View.VISIBLE);
						break;
					case R.id.rb_title2:
						tv_tishi1.setVisibility(View.VISIBLE);
						tv_tishi2.setVisibility(View.VISIBLE);
						ll_zhijiekaihu.setVisibility(View.GONE);
						ll_lianjiekaihu.setVisibility(View.VISIBLE);
						tv_miaoshu.setVisibility(View.VISIBLE);
						mPullRefreshListView.setVisibility(View.GONE);
						ll_share_title.setVisibility(View.GONE);
						ll_share_msg.setVisibility(View.GONE);
						break;
					default:
						break;
				}
			}
		});
	}

	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft,int imgLeftDrawable, String title,int imgTitleDrawable,
						 int textRight, int imgRight,int imgRightDrawable, boolean isShow){ 
		// Looks the title views up on every call; this local variable shadows the view_title
		// field, which stays null.
		View view_title = findViewById(R.id.view_title);
		if(isShow)view_title.setVisibility(View.VISIBLE);
		else view_title.setVisibility(View.GONE);
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(title);
		TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(textLeft);
		ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftDrawable);
		TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(textRight);
		tv_title_right.setOnClickListener(onClickListener);
		// Stored in a field, unlike the other title views, so it stays reachable after setTitle
		// returns.
		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
	}
	/**
	 * One listener dispatches by view id for the back arrow, right text, right icon, download,
	 * commit and copy buttons. The right text and right icon ids have no case, so their clicks
	 * fall to default and do nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(VipshareActivity.this);
				break;
			case R.id.iv_down:
				showErWeimaPopupWindow();
				break;
			case R.id.img_queding:
				initDate();
				break;
			case R.id.img_copy_url:
				// Swaps to the grey icon, and delayed restores the normal one after 2 seconds,
				// even when the URL turns out to be empty.
				img_copy_url.setImageResource(R.drawable.img_tianxiecunkuan_fuzhihuise);
				delayed(img_copy_url);
				String urlString = tv_short_url.getText().toString();
				if (TextUtils.isEmpty(urlString)) {
					UiUtil.showToast("短链接地址为空");
				}else {
					UiUtil.showToast("短链接已复制到剪贴板");
					UiUtil.copy(urlString, context);
				}
				break;

			default:
				break;
			}
		}
	};
	private void delayed(final ImageView img){
		// new Handler() binds to the calling thread's looper; calls from click handlers run on the
		// UI thread, so the icon reset runs there too.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (img!=null) {
					img.setImageResource(R.drawable.img_tianxiecunkuan_fuzhi);
				}
			}
		}, 2000);
	}
	public  void getShortUrl(){
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid",memberid+"");
		LogUtils.i(TAG, "url" + AppConstants.URL_GET_GETSHORTURL);
		// The loading dialog is dismissed in both onError and onResponse, so every request path
		// closes it.
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_GETSHORTURL, map,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e("注册失败", "register-result:" + e);
						dismissLoadingDialog();
					}

					@Override
					public void onResponse(String result) {
						dismissLoadingDialog();
						// Only non-empty bodies are parsed; a Gson failure leaves bean null and
						// the response is ignored.
						if (!result.isEmpty()) {
							LogUtils.e(TAG, "代理注册结果：" + result);
							Gson gson = new Gson();
								ShortUrl bean = null;
							try {
								bean = gson.fromJson(result, ShortUrl.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (null != bean) {
								if (bean.flag == -2) {
									showDownWireDialog();
								} else if (bean.flag == -3) {
									ShowFengjinDialog();
								} else if (bean.flag == -4) {
									activityStack.backToMain(MainActivity.class, context);
								}else if (bean.flag==1) {
									// Each field is applied on its own: an empty address skips the
									// QR load, and an empty shorturl leaves the previous text in
									// place.
									if (!TextUtils.isEmpty(bean.address)) {
										setqrcode(bean.address);
										LogUtils.e(TAG,"bean.address:"+bean.address);
									}
									if (!TextUtils.isEmpty(bean.shorturl)) {
										tv_short_url.setText(bean.shorturl);
									}
								}
							}
						}
					}
				});
	}
	@SuppressWarnings("static-access")
	private void setqrcode(final String Imgurl) {
		// The address is appended directly to BASE_URL_IMG with no separator added; for example,
		// "qr/1.png" becomes BASE_URL_IMG followed by "qr/1.png".
		String qrcodeRel = AppConstants.BASE_URL_IMG + Imgurl;
		RequestNet.bindImageToView(qrcodeRel,context, new BitmapCallback() {
			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "loadImage-访问失败");
			}
			@Override
			public void onResponse(Bitmap response) {
				LogUtils.d(TAG, "下载图像成功");
				if(response!=null){
					iv_qrcode.setImageBitmap(response);
					iv_qrcode.setScaleType(ImageView.ScaleType.CENTER_CROP);	
					
					// The download button and the long-press are enabled only after a bitmap
					// arrives, because the save action in showErWeimaPopupWindow reads the bitmap
					// from iv_qrcode.
					iv_down.setVisibility(View.VISIBLE);
					iv_qrcode.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							showErWeimaPopupWindow();
							return true;
						}
					});
				}else{
					LogUtils.e(TAG, "图像bitmap==null");
				}
				
			}
		} );
		LogUtils.d(TAG, "qrcodeRel:"+qrcodeRel);
		
	}



	public void showErWeimaPopupWindow(){
		
		 View pview = LayoutInflater.from(this).inflate(R.layout.layout_save_erweima, null);
		 TextView tv_save_erweima = (TextView) pview.findViewById(R.id.tv_save_erweima);
		 TextView tv_cancle = (TextView) pview.findViewById(R.id.tv_cancle);
		 // Both buttons in the dialog close it through this final reference.
		 final CustomDialog builder = new CustomDialog(this,R.style.my_dialog).create(pview, true, 1f, 0.2f, 1f);
		 builder.show();	
		 
		 tv_save_erweima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Reads the bitmap shown in iv_qrcode and casts it to BitmapDrawable. It always
				// saves under the fixed name qrcode5.jpg in /pic, so each save overwrites the last
				// one.
				BitmapDrawable drawable = (BitmapDrawable) iv_qrcode.getDrawable();      
				Bitmap bitmap = drawable.getBitmap();
				try {
					VipshareActivity.saveFile(bitmap, "qrcode5.jpg","/pic");
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The dialog is dismissed after the attempt whether or not saveFile threw.
				builder.dismiss();
			}
		});
		 
		 tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	
		 
	}
  
	  /**
	   * Builds the target directory from the external storage root plus path; "/pic", for example,
	   * gives the root followed by /pic. It creates any missing directories and the file, then
	   * writes the bitmap as a JPEG at quality 80.
	   */
	  public static void saveFile(Bitmap bm, String fileName, String path) throws IOException { 
	         String subForder = Environment.getExternalStorageDirectory().getAbsolutePath() + path;

	         File foder = new File(subForder);

	         if (!foder.exists()) {

	             foder.mkdirs();

	         }

	        	 // Assigned to the static field so the next onPause broadcasts a media scan for
	        	 // this file.
	        	 myCaptureFile = new File(subForder, fileName);

	         if (!myCaptureFile.exists()) {

	             myCaptureFile.createNewFile();

	         }

	         BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));

	         bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
	         // The success toast is shown once compress returns, before the stream is flushed and
	         // closed.
	         UiUtil.showToast(context, "保存二维码成功");
	         bos.flush();

	         bos.close();

	  }
	  
	/**
	 * Checks run in order: name, password presence, password format, confirmation presence and
	 * match. The first failure shows a toast and returns, and registration starts only when all
	 * pass. For example, "abc" with "123456" and "123457" passes the earlier checks and stops at
	 * the mismatch.
	 */
	private void initDate() {
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
		usernam = et_user_name.getText().toString().trim();
		userpwd = et_user_psw.getText().toString().trim();
		userpwd2 = et_sure_psw.getText().toString().trim();
		if ("".equals(usernam)) {
			UiUtil.showToast(context, "用户名不能为空");
			return;
		}
		if ("".equals(userpwd)) {
			UiUtil.showToast(context, "密码不能为空");
			return;
		}
		// The format check delegates to UiUtil.isValidUserName.
		if (!UiUtil.isValidUserName(userpwd)) {
			UiUtil.showToast(context, "密码应为6~12位字母或数字");
			return;
		}
		if ("".equals(userpwd2)) {
			UiUtil.showToast(context, "确认密码不能为空");
			return;
		}
		if(!userpwd.equals(userpwd2)){
			UiUtil.showToast(context, "两次密码不一致");
			return;
		}
			registdaili();
	}

	/**
	 * 设置确定注册按钮是否可点击
	 */
	private void setQuedingBtnIsEnable(boolean flag){
		// While the request is in flight, the button gets a grey background and is disabled; both
		// callbacks re-enable it, so a second tap cannot send a duplicate registration.
		if(flag){
			img_commit.setBackgroundResource(R.drawable.dailikaihu_queding_bg_selector);
		}else{
			img_commit.setBackgroundResource(R.drawable.img_daili_queding_an_hui);
		}
		img_commit.setEnabled(flag);
	}

	private void registdaili() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Sends an empty nick_name, the form's name and password, and the current memberid as pid,
		// which ties the new account to this user.
		map.put("nick_name","");
		map.put("user_name",usernam);
		map.put("password",userpwd );
		map.put("pid",  memberid+"");
		LogUtils.i(TAG, "url" + AppConstants.URL_REGISTER);
		showLoadingDialog();
		setQuedingBtnIsEnable(false);
		RequestNet.post(context, AppConstants.URL_REGISTER, map,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e("注册失败", "register-result:" + e);
						dismissLoadingDialog();
						setQuedingBtnIsEnable(true);
					}

					@Override
					public void onResponse(String result) {
						dismissLoadingDialog();
						setQuedingBtnIsEnable(true);
						if (!result.isEmpty()) {
							LogUtils.e(TAG, "代理注册结果：" + result);
							Gson gson = new Gson();
							BaseDataObject baseDataObject = null;
							try {
								baseDataObject = gson.fromJson(result,
										BaseDataObject.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (null != baseDataObject) {
								if (baseDataObject.getFlag() == -2) {
									showDownWireDialog();
								} else if (baseDataObject.getFlag() == -3) {
									ShowFengjinDialog();
								} else if (baseDataObject.getFlag() == -4) {
									activityStack.backToMain(MainActivity.class, context);
								} else if (baseDataObject.getFlag() == 1) {
									ShowDialog1(baseDataObject.getMsg());
									et_user_name.setText("");
									et_user_psw.setText("");
									et_sure_psw.setText("");

								} else {
									ShowDialog1(baseDataObject.getMsg());
								}
							}
						}
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// After any save in this process, every pause broadcasts a media scan request for the last
		// saved file.
		if (myCaptureFile!= null) { 
	         Uri uri = Uri.fromFile(myCaptureFile); 
	         Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri); 
	        sendBroadcast(intent); 
	       } 
		// closeWindowSoftInput comes from the base class and is called once for each of the three
		// inputs.
		closeWindowSoftInput(et_user_name);
		closeWindowSoftInput(et_user_psw);
		closeWindowSoftInput(et_sure_psw);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void getShareInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The type is fixed at "2". The parsed bean is kept in shareInfoBean, but only flag -4 is
		// acted on here.
		map.put("Type", "2");
		map.put("guid",guid);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_GETSHAREURL, map,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e("注册失败", "register-result:" + e);
						dismissLoadingDialog();
					}

					@Override
					public void onResponse(String result) {
						dismissLoadingDialog();
						if (!result.isEmpty()) {
							LogUtils.e(TAG, "代理注册结果：" + result);
							Gson gson = new Gson();
							// Reset first, so a failed parse does not leave an older result in the
							// field.
							shareInfoBean = null;
							try {
								shareInfoBean = gson.fromJson(result, ShareInfoBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (null != shareInfoBean && shareInfoBean.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class, context);
							}
						}
					}
				});
	}

	// 获取代理收益列表
	private void getVipListProfitList() {
		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		// Only type=1 is sent; memberid and page, though read or updated above, are not included.
		map.put("type","1");		
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_GETWATERRATELIST);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GET_GETWATERRATELIST, map,
				new StringCallback() {

					@Override
					public void onResponse(String response) {
						dismissLoadingDialog();
						// Called in both callbacks so any running refresh animation ends whatever
						// the outcome.
						mPullRefreshListView.onRefreshComplete();
						LogUtils.d(TAG, "result:" + response);
						// An empty body only shows the empty view; the list contents stay as they
						// were.
						if (UiUtil.IsValueEmpty(response)) {
						    LogUtils.d(TAG, "result:" + response);
							mPullRefreshListView.setEmptyView(emptyView);
						}else {
							Gson gson = new Gson();
							GetWaterRateListModel getVipListProfitListModel = null;
							try {
								getVipListProfitListModel = gson.fromJson(response, GetWaterRateListModel.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (getVipListProfitListModel == null) {
								 LogUtils.e(TAG, "获取失败");
								mPullRefreshListView.setEmptyView(emptyView);
							} else {
								// Flag 0 shows the empty view and resets its hint text.
								if (getVipListProfitListModel.getFlag() == 0) {
										 LogUtils.e(TAG, "returnwaterResultModel.getFlag() != 1,0,-2");
										mPullRefreshListView.setEmptyView(emptyView);
										tv_tishi.setText("暂无数据");
								}else if (getVipListProfitListModel.getFlag() == -2) {
									showDownWireDialog();
								} else if (getVipListProfitListModel.getFlag() == -3) {
									ShowFengjinDialog();
								} else if (getVipListProfitListModel.getFlag() == -4) {
									activityStack.backToMain(MainActivity.class, context);
								}else if (getVipListProfitListModel.getFlag() == 1) {
										if (getVipListProfitListModel.getResult()==null) {
											 LogUtils.e(TAG, "bean.getResult() == null");
										}else{
											// Appended to the existing list, so each successful
											// call grows it. The size check after addAll only
											// triggers when both the list and the response were
											// empty.
											result.addAll(getVipListProfitListModel.getResult());
											if (result == null || result.size() == 0) {
												mPullRefreshListView.setEmptyView(emptyView);
												tv_tishi.setText("暂无数据");
											}
											// setData receives the same list instance the adapter
											// already holds, followed by a redraw.
											adapter.setData(result);
											adapter.notifyDataSetChanged();
										}
								}
							}
						}   
					}
					
					@Override
					public void onError(Call arg0, Exception arg1) {
						dismissLoadingDialog();
						LogUtils.e(TAG, "获取失败,获取提现记录:" + arg1);
						mPullRefreshListView.onRefreshComplete();
						mPullRefreshListView.setEmptyView(emptyView);
					}
				});
	}

	/**
	 * VIP分享调用获取分享规则信息接口
	 */
	private void getoauthandreturnruleinfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GETOAUTHANDRETURNRULEINFO);
		showLoadingDialog();
		RequestNet.get(context, AppConstants.URL_GETOAUTHANDRETURNRULEINFO, map,
				new StringCallback() {

					@Override
					public void onResponse(String result) {
						dismissLoadingDialog();
						LogUtils.d(TAG, "getoauthandreturnruleinfo   result:" + result);
						// An empty body is only logged, and tv_rule keeps its layout text.
						if (UiUtil.IsValueEmpty(result)) {
							LogUtils.d(TAG, "getoauthandreturnruleinfo result:" + result);
						} else {
							Gson gson = new Gson();
							GetOauthAndReturnRuleInfoBean getOauthAndReturnRuleInfoBean = null;
							try {
								getOauthAndReturnRuleInfoBean = gson.fromJson(result, GetOauthAndReturnRuleInfoBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (getOauthAndReturnRuleInfoBean == null) {
								LogUtils.e(TAG, "获取失败");
							} else if (getOauthAndReturnRuleInfoBean.getFlag() != 0) {
								if (getOauthAndReturnRuleInfoBean.getFlag() == -2) {
									showDownWireDialog();
								} else if (getOauthAndReturnRuleInfoBean.getFlag() == -3) {
									ShowFengjinDialog();
								} else if (getOauthAndReturnRuleInfoBean.getFlag() == -4) {
									activityStack.backToMain(MainActivity.class, context);
								} else if (getOauthAndReturnRuleInfoBean.getFlag() == 1) {
									int vip_votecount = getOauthAndReturnRuleInfoBean.getVip_votecount();
									// A count of 0 leaves the layout text. A count of 10 shows a
									// first line requiring referred users to bet 10 times a day,
									// then a second line on commission.
									if (vip_votecount!=0) {
										tv_rule.setText("1.条件：VIP分享所发展的用户每天投注满" + vip_votecount + " 次；"
												+"\n2.佣金：按下线用户有效投注额为准（元宝）；");
									}
								}
							}
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1) {
						dismissLoadingDialog();
					}
				});
	}
	/**
	 * Gson target for the short URL response, with public fields matched by name to the JSON keys.
	 * It is a static nested class, so Gson can create it without an outer instance. msg is not
	 * read in this class.
	 */
	public static class ShortUrl{
		public  int flag ;
		public  String msg;
		public  String address;
		public  String shorturl;
	}
}
