/*
 * Shows the receiving account for an offline transfer deposit, with its account number, holder and
 * rotating QR code images, and collects the payer's name, account, amount and transfer date to
 * send to the server. onCreate reads the logged-in member id, then init pulls the account bean,
 * amount limits and payment id from the launching Intent, wires the views and builds the banner;
 * initData then relabels the fields by the bean's ctype. Pressing submit first calls
 * getPayTypeList, whose response goes to dealPayList; submit validates and sendzhifu posts only
 * when this screen's id is among the ids the server returns. A saved QR image is remembered in the
 * static myCaptureFile so onPause can ask the media scanner to index it.
 */
package com.bririvan.yalebao.tabChongZhi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.ActivityStack;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.GetZZZHlistBaseBean;
import com.bririvan.yalebao.model.PayTypeBean;
import com.bririvan.yalebao.model.PayTypeListBean;
import com.bririvan.yalebao.tools.CashierInputFilter;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.tools.Utility;
import com.bririvan.yalebao.weight.CustomDialog;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.NumberPicker;
import com.bririvan.yalebao.weight.viewpager.BannerViewPager;
import com.bririvan.yalebao.weight.viewpager.ViewFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class XianXiaAliPayActivity extends BaseActivity implements View.OnClickListener {
	private View view_title;
	private TextView tv_huming_tishi;
	private TextView tv_bankcardid;
	private ImageView tv_copy_zhanghao;
	private ImageView tv_copy_name;
	private TextView tv_accountholder;
	private ImageView iv_qrcode;

	private EditText et_real_name;
	private EditText et_user_card_type;
	private EditText et_money, et_bank_card;
	private ImageView btn_modify;
	private Button iv_submit;
	/**
	 * Stays 0 when no user bean exists at creation, and is then sent as memberid "0".
	 */
	private int memberid;

	private ImageView iv_title_right;
	private String TAG = "XianXiaAliPayActivity";
	private GetZZZHlistBaseBean bean;
	private ImageView iv_down;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xianxia_alipay);
		CustomApplication.app.addActivity(this);
		// The static context must be set before anything that reads it: saveFile and
		// setLoginBtnIsEnable both use it.
		context = this;

		if (CustomApplication.app.userBaseBean != null) {
			memberid = CustomApplication.app.userBaseBean.getMemberid();
		}

		// init must run before initData, because initData reads the views and the bean that init
		// assigns.
		init();
		initData();
	}

	private ImageView img_user_card_type;
	private View view;
	private java.util.Calendar calendar;
	private PopupWindow popupWindow;
	/**
	 * Payment id from the Intent extra "id", default 0; it picks bank_name, is sent as paymentid
	 * and is matched against the server's enabled ids in dealPayList.
	 */
	private int id;

	// 1:存款信息
	// "2":支付宝转账
	// "3":微信转账
	// "4":财付通转账
	private TextView tv_pay_number;

	private TextView tv_sys_name;
	private String qrcode;

	private void init() {

		calendar = Calendar.getInstance();

		// The bean is required from here on: its qrcode string is split below without a null
		// check.
		bean = (GetZZZHlistBaseBean) getIntent().getSerializableExtra("bean");
		mPayTypeBean = (PayTypeBean) getIntent().getSerializableExtra("payTypeBean");
		if(mPayTypeBean!=null){
			// Limits are truncated to int, so a max of "99.9" becomes 99; without a pay type bean
			// the field defaults 5000000 and 100 stay.
			double maxd = Double.valueOf(mPayTypeBean.getMax_paymoney());
			mMaxNum = (int) maxd;
			double mind = Double.valueOf(mPayTypeBean.getMin_paymoney());
			mMinNum = (int) mind;
		}
		// The pipe is escaped because split takes a regex; "a.png|b.png" gives two entries, and a
		// string with no pipe gives one.
		imageUrls = bean.getQrcode().split("\\|");

		String qrcode = getIntent().getStringExtra("qrcode");
		id = getIntent().getIntExtra("id", 0);

		initTitle();

		tv_bankcardid = (TextView) findViewById(R.id.tv_bankcardid);
		tv_copy_zhanghao = (ImageView) findViewById(R.id.tv_copy_zhanghao);
		tv_copy_zhanghao.setOnClickListener(onClickListener);
		tv_copy_name = (ImageView) findViewById(R.id.tv_copy_name);
		tv_copy_name.setOnClickListener(onClickListener);

		tv_accountholder = (TextView) findViewById(R.id.tv_accountholder);

		tv_sys_name = (TextView) findViewById(R.id.tv_sys_name);
		tv_pay_number = (TextView) findViewById(R.id.tv_pay_number);

		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);


		iv_down = (ImageView) findViewById(R.id.iv_down);
		iv_down.setOnClickListener(onClickListener);
		// With the download icon hidden, the long press below is the only way into the save
		// dialog.
		iv_down.setVisibility(View.GONE);

		if (!"".equals(qrcode)) {
			LogUtils.e(TAG, "qrcode:" + qrcode);
			String qrcodeRel = AppConstants.BASE_URL_IMG + qrcode;
			LogUtils.e(TAG, "qrcodeRel:" + qrcodeRel);
			// The save dialog is reachable only when the qrcode extra is non-empty.
			iv_qrcode.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showErWeimaPopupWindow();
					return false;
				}
			});
		}

		img_user_card_type = (ImageView) findViewById(R.id.img_user_card_type);
		iv_submit = (Button) findViewById(R.id.iv_submit);

		et_real_name = (EditText) findViewById(R.id.et_real_name);
		et_bank_card = (EditText) findViewById(R.id.et_bank_card);
		et_money = (EditText) findViewById(R.id.et_money);
		et_user_card_type = (EditText) findViewById(R.id.edit_user_card_type);

		rl_select_time =
			(RelativeLayout) findViewById(R.id.rl_select_time);
		rl_select_time.setOnClickListener(this);
		iv_submit.setOnClickListener(this);
		et_money.setInputType(InputType.TYPE_CLASS_PHONE);  //设置EditText键盘类型为电话键盘
		InputFilter[] filters = { new CashierInputFilter() };
		// setFilters replaces any filters from the layout, so CashierInputFilter is the only
		// filter on the amount field.
		et_money.setFilters(filters);

		mScrollView = (ScrollView) findViewById(R.id.ali_scroll);
		mFlBanner = (BannerViewPager) findViewById(R.id.fl_banner);
		initViewPager();
		// Built after the limits are read, so with defaults the hint ends "(100-5000000)".
		et_money.setHint("请填写您此次转账的金额(" + mMinNum + "-" + mMaxNum + ")");
	}
	/**
	 * 加载首页轮播banner
	 */
	private BannerViewPager mFlBanner;
	/**
	 * Relative image paths from the bean; infos holds them prefixed with BASE_URL_IMG, and views
	 * holds their image views plus two extra copies for wrap-around.
	 */
	private String[] imageUrls;
	private List<ImageView> views = new ArrayList<>();
	private List<String> infos = new ArrayList<>();

	/**
	 * 保存二维码到本地
	 */
	public void showErWeimaPopupWindow() {
		View pview = LayoutInflater.from(this).inflate(R.layout.layout_save_erweima, null);
		TextView tv_save_erweima = (TextView) pview.findViewById(R.id.tv_save_erweima);
		TextView tv_cancle = (TextView) pview.findViewById(R.id.tv_cancle);

		final CustomDialog builder = new CustomDialog(this, R.style.my_dialog).create(pview, true, 1.0f, 0.2f, 1.0f);
		builder.show();

		tv_save_erweima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires the QR view to hold a BitmapDrawable at the moment save is
				// tapped.
				BitmapDrawable drawable = (BitmapDrawable) iv_qrcode.getDrawable();
				Bitmap bitmap = drawable.getBitmap();
				try {
					if(bean!=null){
						//bean.ctype 做判断
						if ("3".equals(bean.ctype)) {//微信转账
							saveFile(bitmap, "qrcode.jpg", "/pic");
						}else{
							saveFile(bitmap, "qrcode2.jpg", "/pic");
						}
					}else{
						saveFile(bitmap, "qrcode.jpg", "/pic");
					}
				}catch(IOException e){
					e.printStackTrace();
				}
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
	 * Static, so the static saveFile can show its toast; assigned in onCreate.
	 */
	private static Context context ;
	// 实现保存图片到sdcard
	public static void saveFile(Bitmap bm, String fileName, String path) throws IOException {
		String subForder = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
		File foder = new File(subForder);
		if (!foder.exists()) {
			foder.mkdirs();
		}
		myCaptureFile = new File(subForder, fileName);
		if (!myCaptureFile.exists()) {
			myCaptureFile.createNewFile();
		}
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		UiUtil.showToast(context,"保存二维码成功");
		bos.flush();
		bos.close();
	}
	/**
	 * ctype "1" to "4" each map to a title, and any other ctype leaves it empty. With a null bean
	 * setTitle is skipped and the title bar keeps its layout state.
	 */
	private void initTitle() {
		if(bean!=null){
			String title ="";
			if("1".equals(bean.ctype)){//1:存款信息
				 title = "填写存款信息";
			}else if("2".equals(bean.ctype)){//"2":支付宝转账
				 title = "支付宝转账";
			}else if("3".equals(bean.ctype)){//"3":微信转账
				 title = "微信转账";
			}else if("4".equals(bean.ctype)){//"4":财付通转账
				 title = "财付通转账";
			}
		// 8 and 0 are View.GONE and View.VISIBLE: left text, right text and right image are
		// hidden, and the back image is shown.
		setTitle(8, 0, R.drawable.img_fj_fanhui, title, 0, 8, 8, 0, true);
		}
	}

	private void initData() {

		if (bean != null) {

			tv_bankcardid.setText(bean.bankcardid + "");
			tv_accountholder.setText(bean.accountholder + "");

			// ctype "2" and "3" relabel both rows and hints; "4" changes only the name label; "1"
			// keeps the layout text.
			if("2".equals(bean.ctype)){
				tv_sys_name.setText("支付宝户名  ");
				tv_pay_number.setText("支付宝帐号  ");
				et_real_name.setHint("请填写您此次转账使用的支付宝户名");
				et_bank_card.setHint("请填写您此次转账使用的支付宝帐号");
			}
			if("3".equals(bean.ctype)){
				tv_sys_name.setText("微信户名  ");
				tv_pay_number.setText("微信帐号  ");
				et_real_name.setHint("请填写您此次转账使用的微信户名");
				et_bank_card.setHint("请填写您此次转账使用的微信帐号");
			}
			if("4".equals(bean.ctype)){
				tv_sys_name.setText("财付通户名  ");
			}
		}
		mScrollView.smoothScrollTo(0,20);
	}
	/**
	 * Disables submit while a request is in flight so it cannot be posted twice; both callbacks in
	 * sendzhifu enable it again.
	 */
	private void setLoginBtnIsEnable(boolean isEnable) {
		if (isEnable) {
			iv_submit.setBackgroundResource(R.color.ylb_btn_confirm_color);
			iv_submit.setTextColor(context.getResources().getColor(R.color.ylb_text_color_red1));

		} else {
			iv_submit.setBackgroundResource(R.color.tijiao_hui);
			iv_submit.setTextColor(context.getResources().getColor(R.color.tijiao_hui_zi));
		}
		iv_submit.setEnabled(isEnable);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_select_time:
				showtimePopwindow();

				break;

			// Submit never posts directly: it first asks the server which payment ids are enabled,
			// and submit runs only from dealPayList.
			case R.id.iv_submit:
				// 先检查充值方式是否可用，再提交
				getPayTypeList();

				break;

			default:
				break;
		}
	}

	// 提交
	private void submit() {
		String name = et_real_name.getText().toString();
		String money = et_money.getText().toString();
		String bankcard = et_bank_card.getText().toString();
		String time = et_user_card_type.getText().toString();
		// Checks run in order and the first failure shows a toast. ctype "2" also requires the
		// name to pass UiUtil.isAllChinese.
		if (TextUtils.isEmpty(name)) {
			UiUtil.showToast("请填写户名");
		} else if (bean != null && "2".equals(bean.ctype)  && !UiUtil.isAllChinese(name)) {
				UiUtil.showToast("请检查您的户名");
			}else if(TextUtils.isEmpty(bankcard)){
				UiUtil.showToast("请填写账号");
			} else if (TextUtils.isEmpty(money)) {
				UiUtil.showToast("请填写金额");
		} else if ("".equals(money)) {
			UiUtil.showToast("请填写金额");
		} else {
			// With limits 100 to 5000000, "50" stops at the minimum check and "6000000" at the
			// maximum. A non-numeric amount throws in both parses, which are caught, so neither
			// bound stops it.
			try {
				double Mmoney = Double.parseDouble(money);
				if (Mmoney > mMaxNum) {
					UiUtil.showToast("金额不能超过" + mMaxNum);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				double Mmoney = Double.parseDouble(money);
				if (Mmoney < mMinNum) {
					UiUtil.showToast("金额不能低于" + mMinNum);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			sendzhifu(name, money, bankcard, time);

		}
	}
	private void sendzhifu(String name, String money, String bankcard, String time) {
		// id 2 and 3 get their own labels; every other id, 0 included, is sent as the default
		// label.
		String bankName = "网银转账";
		if (id == 2) {
			bankName = "支付宝转账";
		} else if (id == 3) {
			bankName = "微信转账";
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", "" + memberid);
		map.put("real_name", name + "");
		map.put("bank_card", bankcard + "");
		map.put("bank_name", bankName + "");
		// Needs a non-null bean; paytype is always "1", and paymentid repeats the id chosen on the
		// previous screen.
		map.put("bank_id", bean.id + "");
		map.put("money", money + "");
		map.put("paytype", "1");
		map.put("paymentid", "" + id);

		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_SUBMITTRANSMONEY);
		setLoginBtnIsEnable(false);
		RequestNet.get(context , AppConstants.URL_GET_SUBMITTRANSMONEY, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				setLoginBtnIsEnable(true);
				LogUtils.e(TAG, "联网失败,sendzhifu-result:" + e);
			}
			@Override
			public void onResponse(String result) {
				setLoginBtnIsEnable(true);

				// A null or empty body and an unparsable body both show the same retry toast.
				if (result != null && !"".equals(result)) {
					Gson gson = new Gson();
					Result bean=null;
					try {
						bean = gson.fromJson(result, Result.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (bean == null) {
						LogUtils.e(TAG, "Result == null，获取失败");

						UiUtil.showToast("提交失败，请重试");

					} else {
							System.out.println("获取flag=" + bean.flag);
							// flag 0 shows the server message, -4 returns to the main screen, -2
							// and -3 open the base class dialogs, and 1 reports success. Any other
							// flag is ignored.
							if (bean.flag == 0) {
								// 失败
								if (bean.msg != null) {
									ShowDialog1(bean.msg);
								}

								LogUtils.e(TAG, "提交支付记录:" + bean.msg);
							} else if (bean.flag == -4) {
								activityStack.backToMain(MainActivity.class, XianXiaAliPayActivity.context);

							} else if (bean.flag == -2) {
								showDownWireDialog();
							} else if (bean.flag == -3) {
								ShowFengjinDialog();

							} else if (bean.flag == 1) {
								// 成功
								if (bean.msg == null) {
									System.out.println("服务器返回数据错误=" + bean.msg + "=null");
								} else {
									ShowDialog1(bean.msg);
									et_real_name.setText("");
									et_money.setText("");
									et_bank_card.setText("");
								}
							}


					}
				} else {
					LogUtils.e(TAG, "result:" + result);
					UiUtil.showToast("提交失败，请重试");
				}
			}
		});

	}

	/**
	 * Minimal Gson target: other JSON fields are ignored, and a missing flag leaves 0, which is
	 * handled as a failure.
	 */
	static class Result {
		public  int flag;
		public  String msg;
	}
	private MyDialog1 myDialog1;
	private RelativeLayout rl_select_time;
	private NumberPicker month_numberpicker;
	private NumberPicker day_numberpicker;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void showtimePopwindow() {
		img_user_card_type.setImageResource(R.drawable.img_jlcx_xl_sanjiao_an);
		int layoutId = R.layout.layout_touji_popwindow;
		view = LayoutInflater.from(context).inflate(layoutId, null);

		// Integer division comes first, so a width of 1085 px gives 108 * 6 = 648 px, about 60% of
		// the screen.
		int width = CustomApplication.app.displayMetrics.widthPixels / 10 * 6;
		if (popupWindow == null) {
			view = LayoutInflater.from(context).inflate(layoutId, null);
			popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, true);

			LinearLayout lin_content = (LinearLayout) view.findViewById(R.id.lin_content);
			ViewGroup.LayoutParams ly = lin_content.getLayoutParams();
			ly.width = width;
			lin_content.setLayoutParams(ly);

			day_numberpicker = (NumberPicker) view.findViewById(R.id.day_numberpicker);
			day_numberpicker.setMinValue(1);
			day_numberpicker.setMaxValue(30);
			// The starting values come from the Calendar made in init, so they reflect the time
			// this screen opened, not the time the popup is shown.
			mDay = calendar.get(Calendar.DAY_OF_MONTH);

			final NumberPicker year_numberpicker = (NumberPicker) view.findViewById(R.id.year_numberpicker);
			year_numberpicker.setMaxValue(2045);
			year_numberpicker.setMinValue(2015);
			mYear = calendar.get(Calendar.YEAR);
			year_numberpicker.setValue(mYear);
			final int NoChangeyear = year_numberpicker.getValue();

			month_numberpicker = (NumberPicker) view.findViewById(R.id.month_numberpicker);
			month_numberpicker.setMaxValue(12);
			month_numberpicker.setMinValue(1);
			// 月分从0开始
			mMonth = calendar.get(Calendar.MONTH) + 1;
			month_numberpicker.setValue(mMonth);
			final int NoChangenonth = month_numberpicker.getValue();
			// The day maximum is set before setValue(mDay), so the current day lies within the
			// range. For month 2, a year divisible by 4 gets 29 days and any other year gets 28.
			if (NoChangenonth == 1 || NoChangenonth == 3 || NoChangenonth == 5 || NoChangenonth == 7 || NoChangenonth == 8
				|| NoChangenonth == 10 || NoChangenonth == 12) {// 判断月份
				day_numberpicker.setMaxValue(31);

			} else if (NoChangenonth == 4 || NoChangenonth == 6 || NoChangenonth == 9 || NoChangenonth == 11) {
				day_numberpicker.setMaxValue(30);
			} else {// 如果月份是2月
				if (NoChangeyear % 4 == 0) {
					day_numberpicker.setMaxValue(29);
				} else {
					day_numberpicker.setMaxValue(28);
				}
			}
			day_numberpicker.setValue(mDay);

			year_numberpicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					// Only mYear is updated here; the day range is recomputed only when the month
					// changes.
					mYear = newVal;
				}
			});

			month_numberpicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					// Recomputes the day range from the new month and the stored mYear, then reads
					// mDay back from the picker so the stored day matches what it shows.
					mMonth = newVal;
					// 如果月分为1,3,5等的就和31天
					if (newVal == 1 || newVal == 3 || newVal == 5 || newVal == 7 || newVal == 8 || newVal == 10 || newVal == 12) {// 判断月份
						day_numberpicker.setMaxValue(31);
					} else if (newVal == 4 || newVal == 6 || newVal == 9 || newVal == 11) {
						day_numberpicker.setMaxValue(30);
					} else {// 如果月份是2月
						if (mYear % 4 == 0) {
							day_numberpicker.setMaxValue(29);
						} else {
							day_numberpicker.setMaxValue(28);
						}
					}
					mDay = day_numberpicker.getValue();
					LogUtils.i(TAG, "mMonth:" + mMonth);
				}
			});

			day_numberpicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					mDay = newVal;
					LogUtils.i(TAG, "mDay:" + mDay);
				}
			});
		}
		// Outside touch plus focus lets a tap outside close the popup, which fires the dismiss
		// listener below.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);//点击空白处时，隐藏掉pop窗口
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jilu_popwindow_style));
		popupWindow.showAsDropDown(et_user_card_type, 0, 0);
		// Replaced on every show, so exactly one listener writes the date. It joins the year with
		// the padded month and day using hyphens, for example month 3 and day 7 become "03" and
		// "07".
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			private String month;

			@Override
			public void onDismiss() {
				String dateStr;
				img_user_card_type.setImageResource(R.drawable.img_jlcx_xl_sanjiao);
				String year = "" + mYear;
				String monthStr = format(mMonth);
				String dayStr = format(mDay);

				dateStr = year + "-" + monthStr + "-" + dayStr;

				et_user_card_type.setText(dateStr);

			}
		});
	}

	/**
	 * Pads values under 10 with one zero, so 7 gives "07" and 12 stays "12".
	 */
	public String format(int value){
		String Str = String.valueOf(value);
		if(value<10){
			Str = "0"+Str;
		}
		return  Str;
	}

	private int mYear;

	private int mMonth;

	private int mDay;

	private PayTypeBean mPayTypeBean;

	/**
	 * The int parameters take View visibility constants. The back image and both right items share
	 * onClickListener, but only the back image has a case there, so the right items do nothing.
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable,
						 int textRight, int imgRight, int imgRightDrawable,boolean isShow) {
		View view_title = findViewById(R.id.view_title);
		if(isShow){
			view_title.setVisibility(View.VISIBLE);
		}else{
			view_title.setVisibility(View.GONE);
		}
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
		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
	}
	/**
	 * The back case hides the keyboard for the three inputs before finishing through the
	 * application, so the keyboard does not stay open over the previous screen.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_title_left:
					closeWindowSoftInput(et_real_name);
					closeWindowSoftInput(et_bank_card);
					closeWindowSoftInput(et_money);
					CustomApplication.app.finishActivity(XianXiaAliPayActivity.this);
					break;
				case R.id.iv_down:
					showErWeimaPopupWindow();
					break;
				case R.id.tv_copy_zhanghao:
					// Shows the grey pressed image, and delayed restores the normal one two
					// seconds later. Empty text reports failure and copies nothing.
					tv_copy_zhanghao.setBackgroundResource(R.drawable.img_tianxiecunkuan_fuzhihuise);

					delayed(tv_copy_zhanghao);
					String payno = tv_bankcardid.getText().toString();
					if (TextUtils.isEmpty(payno)) {
						UiUtil.showToast("复制失败");
					} else {
						UiUtil.showToast("复制成功");
						UiUtil.copy(payno, context);
					}

					break;
				case R.id.tv_copy_name:
					tv_copy_name.setBackgroundResource(R.drawable.img_tianxiecunkuan_fuzhihuise);
					delayed(tv_copy_name);
					String payname = tv_accountholder.getText().toString();
					if (TextUtils.isEmpty(payname)) {
						UiUtil.showToast("复制失败");
					} else {
						UiUtil.showToast("复制成功");
						UiUtil.copy(payname, context);
					}

					break;

				default:
					break;
			}
		}
	};
	/**
	 * new Handler() binds to the calling thread's looper; it is called from click handlers, so the
	 * restore runs on the UI thread after 2000 ms.
	 */
	private void delayed(final ImageView img) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (img != null) {
					img.setBackgroundResource(R.drawable.img_tianxiecunkuan_fuzhi);
				}
			}
		}, 2000);

	}
	private ScrollView mScrollView;
	@Override
	protected void onPause() {
		super.onPause();
		// myCaptureFile is static, so once any instance has saved an image, every later pause
		// broadcasts a scan request for that file.
		if (myCaptureFile != null) {
			Uri localUri = Uri.fromFile(myCaptureFile);
			Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
			sendBroadcast(localIntent);
		}
		closeWindowSoftInput(et_real_name);
		closeWindowSoftInput(et_bank_card);
		closeWindowSoftInput(et_money);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private static File myCaptureFile;

	/**
	 * Defaults used only when no pay type bean comes with the Intent; init otherwise overwrites
	 * them.
	 */
	private int mMaxNum = 5000000;
	private int mMinNum = 100;

	/**
	 * 请求充值方式列表，当前充值方式可用时提交
	 */
	public void getPayTypeList() {
		HashMap<String, String> map = new HashMap<>();
		if (CustomApplication.app.userBaseBean != null) {
			int memberid = CustomApplication.app.userBaseBean.getMemberid();

			map.put("memberid", memberid + "");

			RequestNet.get(this, AppConstants.URL_GETPAYSTATE, map, new StringCallback() {
				@Override public void onError(Call call, Exception e) {
					LogUtils.e(TAG, "获取失败getoauthuserstate()-result:" + e);
				}

				@Override public void onResponse(String s) {
					Gson gson = new Gson();
					PayTypeListBean payTypeListBean =null;
					try {
						payTypeListBean = gson.fromJson(s, PayTypeListBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(payTypeListBean!=null){
						// Same flag codes as sendzhifu, except -2 and -3 are handled through the
						// static MainActivity.mainActivity, and 1 passes the list to dealPayList.
						if(payTypeListBean.getFlag()==-4){
							ActivityStack.getInstance().backToMain(MainActivity.class, XianXiaAliPayActivity.this);
						}else if(payTypeListBean.getFlag()==0){
							ShowDialog1(payTypeListBean.getMsg());
						}else if(payTypeListBean.getFlag()==-2){
							MainActivity.mainActivity.showOffLineDialog();
						}else if(payTypeListBean.getFlag()==-3){
							MainActivity.mainActivity.showFengjinDialog();
						}else if(payTypeListBean.getFlag()==1){
							dealPayList(payTypeListBean.getResult());
						}

					}

				}
			});

		}

	}

	private List<Integer> payIds = new ArrayList<>();
	/**
	 * Collects each entry's getIsSdkEffective as an int and skips entries that fail to parse. For
	 * example, server values "2" and "3" with id 2 lead to submit, while id 4 shows the closed
	 * dialog. A null or empty list does neither.
	 */
	private void dealPayList(List<PayTypeBean> list) {
		payIds = new ArrayList<>();
		if(list!=null&&list.size()>0){
			for(PayTypeBean payTypeBean : list){
				try {
					int id  = Integer.valueOf(payTypeBean.getIsSdkEffective());
					payIds.add(id);
				}catch (Exception e){

				}

			}
			// this.id is written out because the loop's local id hides the field.
			if(!payIds.contains(this.id)){
				myDialog1 = new MyDialog1(this);
				myDialog1.setMessage("此充值方式已关闭,请返回选择其他充值方式");
				myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						myDialog1.dismiss();
					}
				});
				myDialog1.show();
				return;
			}else{
				submit();
			}
		}

	}

	/**
	 * Views are built as [last, all..., first], so URLs A, B and C give views C, A, B, C, A while
	 * infos stays A, B, C. The extra copies at both ends let the pager wrap in either direction.
	 */
	private void initViewPager() {
		for (int i=0;i<imageUrls.length;i++){
			infos.add(AppConstants.BASE_URL_IMG+ imageUrls[i]);
		}
		views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1)));
		for (int i = 0; i < infos.size(); i++) {//实际的布局图片
			views.add(ViewFactory.getImageView(this, infos.get(i)));
		}
		//伪造2个虚拟视图
		views.add(ViewFactory.getImageView(this, infos.get(0)));
		mFlBanner.setData(views, infos, new BannerViewPager.OnItemClickListener() {
			@Override
			public void onItemClick(final int postion) {

			}
		});
		// The banner height is the screen width minus 65, with the width set to fill the parent.
		mFlBanner.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utility.getScreenWidth(this)-65));
		//设置是否为轮播显示
		mFlBanner.setWheel(true);
		//设置轮播的切换时间
		mFlBanner.setScrollTime(3000);
		//设置指示 器的位置,居左,居中,居右
		mFlBanner.setIndicatorCenter();
	}

}
