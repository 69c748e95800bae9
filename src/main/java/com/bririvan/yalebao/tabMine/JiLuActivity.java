/*
 * Lets the user pick a game type, a record type and a begin and end date, then opens
 * JiResultActivity with those choices as Intent extras. The date pickers are PopupWindows holding
 * three NumberPickers. The begin popup and the end popup are each built once and reused. Their
 * listeners write into two separate sets of year, month and day fields. When a popup is dismissed,
 * the matching EditText is rewritten as yyyy-MM-dd. The confirm button reads those texts back,
 * checks them and turns the chosen game label into a numeric "lotteryid" extra.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.NumberPicker;
import com.bririvan.yalebao.weight.NumberPicker.OnValueChangeListener;

import java.util.Calendar;

/**
 * 游戏记录查询
 * 
 */
public class JiLuActivity extends BaseActivity implements OnClickListener, OnValueChangeListener {

	private Context context;
	private View contentView;
	private View view_title;
	private RelativeLayout rl_game_type;// 选择彩种
	private ImageView iv_title_right;

	private EditText et_game_type, et_record_type, et_begin_time, et_end_tiem;
	private ImageView img_xiala_game_type, img_xiala_record_type, img_begin_time,
			img_xiala_end_time;
	private LinearLayout lin_record_type;
	/**
	 * Each of these is created the first time its picker is opened and then reused, so its pickers
	 * keep their last values between openings.
	 */
	PopupWindow popupWindowEnd, popupWindowstart;
	private Calendar calendar;
	private RelativeLayout rl_end_time;
	private ImageView img_qd;
	private GridView gv_home;

	/**
	 * Begin-date selection, written by the begin popup's picker listeners and read back when that
	 * popup is dismissed. Before that popup is first built, all three stay 0.
	 */
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	/**
	 * End-date selection, kept apart from the begin fields so the two popups don't overwrite each
	 * other's dates.
	 */
	private int mYear1 = 0;
	private int mMonth1 = 0;
	private int mDay1 = 0;
	/**
	 * Both date popups assign these fields, so they point at the pickers of whichever popup was
	 * built last. Each popup's own listeners use the final local copies instead.
	 */
	private NumberPicker day_numberpicker;
	private NumberPicker month_numberpicker;
	private String TAG="JiLuActivity";
	Spinner spinner = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The layout is inflated by hand and kept in contentView before it is passed to
		// setContentView.
		contentView = LayoutInflater.from(context).inflate(R.layout.activity_ji_lu, null);
		setContentView(contentView);
		// Registers with the application's activity list; the back arrow in the title bar closes
		// the screen through the same object, in finishActivity.
		CustomApplication.app.addActivity(this);
		calendar = Calendar.getInstance();

		setTitle(View.GONE, View.VISIBLE, R.drawable.img_fj_fanhui, "游戏记录",
				0, View.GONE, View.GONE, 0,true);
		
		rl_game_type = (RelativeLayout) findViewById(R.id.rl_game_type);
		rl_game_type.setOnClickListener(onClickListener);
		rl_end_time = (RelativeLayout) findViewById(R.id.rl_end_time);
		rl_end_time.setOnClickListener(onClickListener);

		et_game_type = (EditText) findViewById(R.id.et_game_type);
		et_game_type.setText("全部");
		// With TYPE_NULL no soft keyboard comes up, so these fields only show text that the popups
		// set.
		et_game_type.setInputType(InputType.TYPE_NULL);
		img_xiala_game_type = (ImageView) findViewById(R.id.img_xiala_game_type);
		img_xiala_game_type.setOnClickListener(onClickListener);

		et_record_type = (EditText) findViewById(R.id.et_record_type);
		et_record_type.setText("投注记录");
		et_record_type.setInputType(InputType.TYPE_NULL);
		et_record_type.setOnClickListener(onClickListener);

		img_xiala_record_type = (ImageView) findViewById(R.id.img_xiala_record_type);
		img_xiala_record_type.setOnClickListener(onClickListener);

		// 选择开始时间查询单
		et_begin_time = (EditText) findViewById(R.id.et_begin_time);
		et_begin_time.setInputType(InputType.TYPE_NULL);
		et_begin_time.setOnClickListener(onClickListener);
		img_begin_time = (ImageView) findViewById(R.id.img_begin_time);
		img_begin_time.setOnClickListener(onClickListener);

		// 选择结束查询单
		et_end_tiem = (EditText) findViewById(R.id.et_end_tiem);
		et_end_tiem.setInputType(InputType.TYPE_NULL);
		et_end_tiem.setOnClickListener(onClickListener);
		img_xiala_end_time = (ImageView) findViewById(R.id.img_xiala_end_time);
		img_xiala_end_time.setOnClickListener(onClickListener);

		img_qd = (ImageView) findViewById(R.id.img_qd);
		// The confirm button goes to the activity's own onClick, unlike the other views, which
		// share the onClickListener field.
		img_qd.setOnClickListener(this);

		lin_record_type = (LinearLayout) findViewById(R.id.lin_record_type);
		// The record-type row is hidden from the start, so its popup can only be reached if this
		// view is shown elsewhere.
		lin_record_type.setVisibility(View.GONE);


		// Calendar.MONTH counts from 0, hence the +1. For July it returns 6, which becomes 7 and
		// is formatted to "07", giving a default like 2016-07-05 in both date fields.
		String defaultMonth = format(calendar.get(Calendar.MONTH)+1);		
		String defaultDay = format(calendar.get(Calendar.DAY_OF_MONTH));
		et_begin_time.setText(calendar.get(Calendar.YEAR)+"-"+defaultMonth+"-"+defaultDay);
		et_end_tiem.setText(calendar.get(Calendar.YEAR)+"-"+defaultMonth+"-"+defaultDay);
	}

	/**
	 * 顶部标题栏
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title,
			int imgTitleDrawable, int textRight, int imgRight, int imgRightDrawable,boolean isShow) {
		// Looks up the title bar and sets its visibility from isShow. It then sets each child's
		// visibility from its argument and gives the left and right buttons the shared click
		// listener. A drawable id of 0, as onCreate passes for the right icon, goes straight to
		// setImageResource.
		View view_title = findViewById(R.id.view_title);
		if (isShow) {
			view_title.setVisibility(View.VISIBLE);
		} else {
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
	 * One click handler serves the title bar and the form rows. The row container and its arrow
	 * icon share a case, so tapping either opens the same popup.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {

			case R.id.iv_title_left:
				CustomApplication.app.finishActivity(JiLuActivity.this);
				break;
			case R.id.rl_game_type: // 选择彩种
			case R.id.img_xiala_game_type:
				showgametypePopwindow();
				break;
			case R.id.et_record_type:// 选择记录类型
			case R.id.img_xiala_record_type:
				showrecordtypePopwindow();
				break;
			case R.id.et_begin_time:
			case R.id.img_begin_time:
				showbegintimePopwindow();
				break;
			case R.id.rl_end_time:
			case R.id.img_xiala_end_time:
				showendtimePopwindow();
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Swaps in the darker arrow, then shows the begin-date popup under et_begin_time. The dismiss
	 * listener swaps the arrow back and writes the chosen date into the field.
	 */
	@SuppressLint("NewApi")
	@TargetApi(12)
	private void showbegintimePopwindow() {
		img_begin_time.setImageResource(R.drawable.img_jlcx_xl_sanjiao_an);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_touji_popwindow, null);
		// The width is 60% of the screen, using integer division first. For 1085 px, 1085/10 is
		// 108, times 6 is 648.
		int width = CustomApplication.app.displayMetrics.widthPixels / 10 * 6;
		// The popup is built only on the first call, so the pickers start at today's date just
		// once. Later openings show whatever was last picked.
		if (popupWindowstart == null) {
			popupWindowstart = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			LinearLayout lin_content = (LinearLayout) view.findViewById(R.id.lin_content);
			ViewGroup.LayoutParams ly = lin_content.getLayoutParams();
			ly.width = width;
			lin_content.setLayoutParams(ly);

			day_numberpicker = (NumberPicker) view.findViewById(R.id.day_numberpicker);
			final NumberPicker startDayPicker = day_numberpicker;
			day_numberpicker.setMinValue(1);
			// This maximum of 30 is temporary; it is replaced below once the current month is
			// known.
			day_numberpicker.setMaxValue(30);
			mDay = calendar.get(Calendar.DATE);

			NumberPicker year_numberpicker = (NumberPicker) view
					.findViewById(R.id.year_numberpicker);
			year_numberpicker.setMaxValue(calendar.get(Calendar.YEAR));
			// The year range runs from 2015 up to the current year, so no future year can be
			// picked.
			year_numberpicker.setMinValue(2015 );
			mYear = calendar.get(Calendar.YEAR);
			year_numberpicker.setValue(mYear);
			int NoChangeyear = year_numberpicker.getValue();

			month_numberpicker = (NumberPicker) view.findViewById(R.id.month_numberpicker);
			month_numberpicker.setMaxValue(12);
			month_numberpicker.setMinValue(1);
			mMonth = calendar.get(Calendar.MONTH) + 1;			
			month_numberpicker.setValue(mMonth);
			int NoChangenonth = month_numberpicker.getValue();

			// The day maximum is set from the starting month. February gets 29 when the year is
			// divisible by 4 and 28 otherwise, so 2024 gives 29 and 2023 gives 28.
			if (NoChangenonth == 1 || NoChangenonth == 3 || NoChangenonth == 5 || NoChangenonth == 7
					|| NoChangenonth == 8 || NoChangenonth == 10 || NoChangenonth == 12) {
				day_numberpicker.setMaxValue(31);
			}

			else if (NoChangenonth == 4 || NoChangenonth == 6 || NoChangenonth == 9
					|| NoChangenonth == 11) {
				day_numberpicker.setMaxValue(30);
			} else {
				if ((NoChangeyear % 4) == 0) {
					day_numberpicker.setMaxValue(29);
				} else {
					day_numberpicker.setMaxValue(28);
				}

			}
			// The day is set only after the maximum is raised to fit the month, so a date such as
			// the 31st stays within range.
			day_numberpicker.setValue(mDay);

			year_numberpicker.setOnValueChangedListener(new OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					// Changing the year only stores it. The day limit is recomputed the next time
					// the month changes, and February uses whatever mYear holds at that moment.
					mYear = newVal;
				}
			});

			// 监听月份变化
			month_numberpicker.setOnValueChangedListener(new OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					// Recomputes the day maximum for the new month. It then rereads the day
					// picker, because the picker may clamp its current value to the new maximum.
					mMonth = newVal;
					if (mMonth == 1 || mMonth == 3 || mMonth == 5 || mMonth == 7 || mMonth == 8
							|| mMonth == 10 || mMonth == 12)
						startDayPicker.setMaxValue(31);
					else if (mMonth == 4 || mMonth == 6 || mMonth == 9 || mMonth == 11) {
						startDayPicker.setMaxValue(30);
					} else {
						if ((mYear % 4) == 0) {
							startDayPicker.setMaxValue(29);
						} else {
							startDayPicker.setMaxValue(28);
						}

					}
					mDay = startDayPicker.getValue();
					LogUtils.i(TAG, "mMonth:" + mMonth);
				}
			});
			// 监听天
			day_numberpicker.setOnValueChangedListener(new OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					mDay = newVal;
					LogUtils.i(TAG, "mDay:" + mDay);
				}
			});

		}

		// These settings run on every opening. Outside touches and the back key can dismiss the
		// popup because it is focusable and has a background.
		popupWindowstart.setOutsideTouchable(true);
		popupWindowstart.setFocusable(true);
		popupWindowstart.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.jilu_popwindow_style));
		popupWindowstart.showAsDropDown(et_begin_time, 0, 0);
		// Registered again on each opening, which replaces the earlier listener. The written text
		// comes from the mYear, mMonth and mDay fields, not from the pickers. For example, 2016,
		// 3, 9 gives "2016-03-09".
		popupWindowstart.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			private String month;
			@Override
			public void onDismiss() {
				img_begin_time.setImageResource(R.drawable.img_jlcx_xl_sanjiao);
				String yearStr=mYear+"";
				String monthStr=format(mMonth);
				String dayStr=format(mDay);
				String dateStr=yearStr+"-"+monthStr+"-"+dayStr;
				et_begin_time.setText(dateStr);				
			}

			
		});
	}

	/**
	 * Works like the begin popup, but uses popupWindowEnd, the mYear1, mMonth1 and mDay1 fields,
	 * et_end_tiem and the end arrow icon.
	 */
	@SuppressLint("NewApi")
	@TargetApi(12)
	private void showendtimePopwindow() {
		img_xiala_end_time.setImageResource(R.drawable.img_jlcx_xl_sanjiao_an);
		int width = CustomApplication.app.displayMetrics.widthPixels / 10 * 6;
		if (popupWindowEnd == null) {
			// The layout is inflated only inside the first-build branch here. The begin version
			// inflates a view on every call, and on later calls that view goes unused.
			View view = LayoutInflater.from(context).inflate(R.layout.layout_touji_popwindow, null);
			popupWindowEnd = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			LinearLayout lin_content = (LinearLayout) view.findViewById(R.id.lin_content);
			ViewGroup.LayoutParams ly = lin_content.getLayoutParams();
			ly.width = width;
			lin_content.setLayoutParams(ly);

			day_numberpicker = (NumberPicker) view.findViewById(R.id.day_numberpicker);
			final NumberPicker endDayPicker = day_numberpicker;
			day_numberpicker.setMinValue(1);
			day_numberpicker.setMaxValue(30);
			mDay1 = calendar.get(Calendar.DATE);

			NumberPicker year_numberpicker = (NumberPicker) view
					.findViewById(R.id.year_numberpicker);
			year_numberpicker.setMaxValue(calendar.get(Calendar.YEAR));
			year_numberpicker.setMinValue(2015 );
			mYear1 = calendar.get(Calendar.YEAR);
			year_numberpicker.setValue(mYear1);
			int NoChangeyear = year_numberpicker.getValue();

			month_numberpicker = (NumberPicker) view.findViewById(R.id.month_numberpicker);
			month_numberpicker.setMaxValue(12);
			month_numberpicker.setMinValue(1);
			mMonth1 = calendar.get(Calendar.MONTH) + 1;
			month_numberpicker.setValue(mMonth1);
			int NoChangenonth = month_numberpicker.getValue();
		
			// The same month-length rule as the begin popup, with February depending on whether
			// the year is divisible by 4.
			if (NoChangenonth == 1 || NoChangenonth == 3 || NoChangenonth == 5 || NoChangenonth == 7
					|| NoChangenonth == 8 || NoChangenonth == 10 || NoChangenonth == 12)
				day_numberpicker.setMaxValue(31);
			else if (NoChangenonth == 4 || NoChangenonth == 6 || NoChangenonth == 9
					|| NoChangenonth == 11) {
				day_numberpicker.setMaxValue(30);
			} else {
				if ((NoChangeyear % 4) == 0) {
					day_numberpicker.setMaxValue(29);
				} else {
					day_numberpicker.setMaxValue(28);
				}
			}
			day_numberpicker.setValue(mDay1);

			year_numberpicker.setOnValueChangedListener(new OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					mYear1 = newVal;
				}
			});

			// 监听月份变化
			month_numberpicker.setOnValueChangedListener(new OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					// Updates only the end-date fields, so moving the end month never changes the
					// begin date.
					mMonth1 = newVal;
					if (mMonth1 == 1 || mMonth1 == 3 || mMonth1 == 5 || mMonth1 == 7 || mMonth1 == 8
							|| mMonth1 == 10 || mMonth1 == 12)
						endDayPicker.setMaxValue(31);
					else if (mMonth1 == 4 || mMonth1 == 6 || mMonth1 == 9 || mMonth1 == 11) {
						endDayPicker.setMaxValue(30);
					} else {
						if ((mYear1 % 4) == 0) {
							endDayPicker.setMaxValue(29);
						} else {
							endDayPicker.setMaxValue(28);
						}

					}
					mDay1 = endDayPicker.getValue();
					LogUtils.i(TAG, "mMonth1:" + mMonth1);
				}
			});
			// 监听天
			day_numberpicker.setOnValueChangedListener(new OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					mDay1 = newVal;
					LogUtils.i(TAG, "mDay1:" + mDay1);
				}
			});

		}

		popupWindowEnd.setOutsideTouchable(true);
		popupWindowEnd.setFocusable(true);
		popupWindowEnd.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.jilu_popwindow_style));
		popupWindowEnd.showAsDropDown(et_end_tiem, 0, 0);
		// On dismiss the end date is rebuilt from the end fields and written to et_end_tiem as
		// yyyy-MM-dd.
		popupWindowEnd.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {				
				img_xiala_end_time.setImageResource(R.drawable.img_jlcx_xl_sanjiao);
				String yearStr=mYear1+"";
				String monthStr=format(mMonth1);
				String dayStr=format(mDay1);
				String dateStr=yearStr+"-"+monthStr+"-"+dayStr;
				et_end_tiem.setText(dateStr);				
			}
		});
	}
	
	/**
	 * Left-pads values below 10 with one zero, so 7 becomes "07" and 12 stays "12". A negative
	 * value such as -3 would also get a zero, becoming "0-3".
	 */
	public String format(int value){
		String Str=String.valueOf(value);
		if(value<10){
			Str="0"+Str;
		}
		return Str;
	}
	/*
	 * 选择彩种
	 */
	@SuppressLint("NewApi")
	@TargetApi(12)
	private void showgametypePopwindow() {

		// Unlike the date pickers, this popup is built fresh on every call, so it keeps no state
		// between openings.
		img_xiala_game_type.setImageResource(R.drawable.img_jlcx_xl_sanjiao_an);

		int layoutId = R.layout.layout_jilu_gametype_popwindow;

		View view = LayoutInflater.from(context).inflate(layoutId, null);
		// The width is a fixed 400 pixels, not scaled to the screen like the date popups.
		final PopupWindow popupWindow = new PopupWindow(view, 400, LayoutParams.WRAP_CONTENT, true);

		final TextView tv_menu01 = (TextView) view.findViewById(R.id.tv_menu01);
		final TextView tv_menu02 = (TextView) view.findViewById(R.id.tv_menu02);
		final TextView tv_menu03 = (TextView) view.findViewById(R.id.tv_menu03);
		final TextView tv_menu04 = (TextView) view.findViewById(R.id.tv_menu04);
		final TextView tv_menu05 = (TextView) view.findViewById(R.id.tv_menu05);
		final TextView tv_menu06 = (TextView) view.findViewById(R.id.tv_menu06);

		// These labels must match the strings the confirm handler compares against, or no
		// lotteryid extra will be attached.
		tv_menu01.setText("全部");
		tv_menu02.setText("北京28");
		tv_menu03.setText("加拿大28");
		tv_menu04.setText("北京赛车PK10");
		tv_menu05.setText("幸运飞艇");
		tv_menu06.setText("重庆时时彩");

		// Each item copies its own label into et_game_type and closes the popup. Closing fires the
		// dismiss listener, which restores the arrow icon.
		tv_menu01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_game_type.setText(tv_menu01.getText());
				popupWindow.dismiss();
			}
		});
		tv_menu02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_game_type.setText(tv_menu02.getText());
				popupWindow.dismiss();
			}
		});

		tv_menu03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_game_type.setText(tv_menu03.getText());
				popupWindow.dismiss();
			}
		});

		tv_menu04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_game_type.setText(tv_menu04.getText());
				popupWindow.dismiss();
			}
		});

		tv_menu05.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_game_type.setText(tv_menu05.getText());
				popupWindow.dismiss();
			}
		});

		tv_menu06.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_game_type.setText(tv_menu06.getText());
				popupWindow.dismiss();
			}
		});

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.jilu_popwindow_style));
		// The popup is placed under et_game_type, not under the row or the arrow that was tapped.
		popupWindow.showAsDropDown(et_game_type, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				img_xiala_game_type.setImageResource(R.drawable.img_jlcx_xl_sanjiao);
			}
		});
	}

	/*
	 * 选择记录类型
	 */
	@SuppressLint("NewApi")
	@TargetApi(12)
	private void showrecordtypePopwindow() {

		// Built fresh on every call, like the game-type popup. Each of its four items copies its
		// text into et_record_type.
		img_xiala_record_type.setImageResource(R.drawable.img_jlcx_xl_sanjiao_an);

		int layoutId = R.layout.layout_jilu_recordtype_popwindow;

		View view = LayoutInflater.from(context).inflate(layoutId, null);

		final PopupWindow popupWindow = new PopupWindow(view, 400, LayoutParams.WRAP_CONTENT, true);

		final TextView tv_menu01 = (TextView) view.findViewById(R.id.tv_menu01);
		final TextView tv_menu02 = (TextView) view.findViewById(R.id.tv_menu02);
		final TextView tv_menu03 = (TextView) view.findViewById(R.id.tv_menu03);
		final TextView tv_menu04 = (TextView) view.findViewById(R.id.tv_menu04);

		LinearLayout ll_other = (LinearLayout) view.findViewById(R.id.ll_other);

		tv_menu01.setText("投注记录");
		// ll_other is hidden right away, so only the items outside it remain visible.
		ll_other.setVisibility(View.GONE);
		tv_menu02.setText("加拿大28");
		
		tv_menu01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				et_record_type.setText(tv_menu01.getText());
				popupWindow.dismiss();
			}
		});

		tv_menu02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				et_record_type.setText(tv_menu02.getText());
				popupWindow.dismiss();
			}
		});

		tv_menu03.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				et_record_type.setText(tv_menu03.getText());
				popupWindow.dismiss();
			}
		});

		tv_menu04.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				et_record_type.setText(tv_menu04.getText());
				popupWindow.dismiss();
			}
		});

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.jilu_popwindow_style));
		popupWindow.showAsDropDown(et_record_type, 0, 0);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				img_xiala_record_type.setImageResource(R.drawable.img_jlcx_xl_sanjiao);
			}
		});
	}

	/**
	 * Required by the interface the activity implements. The body reads the picker id and discards
	 * it.
	 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		picker.getId();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_qd: {
			// The dates are read back from the text fields, which hold either the onCreate
			// defaults or whatever the last dismissed popup wrote.
			String startdate = et_begin_time.getText().toString();
			String enddate = et_end_tiem.getText().toString();

			// The empty checks run first, so DateUtil.getTime is only called when both fields hold
			// text.
			if("".equals(startdate)){
		    	UiUtil.showToast(context, "请选择您的开始时间");
		   }else if("".equals(enddate)){
			   UiUtil.showToast(context, "请选择您的结束时间");
		   }else{
			   // Both strings are parsed with the same yyyy-MM-dd pattern, and the two int results
			   // are compared. Equal dates pass, so a single-day range is allowed.
			   int startTime = DateUtil.getTime(startdate, "yyyy-MM-dd");
				int endTime = DateUtil.getTime(enddate, "yyyy-MM-dd");
				
				if(startTime>endTime){
					ShowDialog1("开始时间超过了结束时间");
				}else{
			    Intent intent = new Intent(this, JiResultActivity.class);
				String string = et_game_type.getText().toString();
				// Maps the shown game label to the "lotteryid" extra; "全部" maps to "0". A label
				// matching none of these branches adds no lotteryid extra at all.
				if ("北京28".equals(string)) {
					intent.putExtra("lotteryid", "1");
				} else if ("全部".equals(string)) {
					intent.putExtra("lotteryid", "0");
				} else if ("加拿大28".equals(string)) {
					intent.putExtra("lotteryid", "3");
				} else if ("北京赛车PK10".equals(string)) {
					intent.putExtra("lotteryid", "4");
				} else if ("幸运飞艇".equals(string)) {
					intent.putExtra("lotteryid", "7");
				} else if ("重庆时时彩".equals(string)) {
					intent.putExtra("lotteryid", "6");
				}
				
				// The dates are passed in the same text form they were checked in, not as the
				// parsed numbers.
				intent.putExtra("startdate", startdate);
				intent.putExtra("enddate", enddate);
				startActivity(intent);
				}
				}

			
		}
			break;
		default:
			break;
		}
	}
}
