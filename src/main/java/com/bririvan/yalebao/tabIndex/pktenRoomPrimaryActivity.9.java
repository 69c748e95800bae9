package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.KaijiangListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.model.IssueListBaseBean;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.tabMine.JiResultActivity;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Room screen for this lottery: shows recent draws, the title-bar menu, the face/emoji panel and
 * the bet entry, which is guarded by the time window and the sealed state.
 */
public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, LocationListener
{
	private String TAG = "-RoomPrimaryActivity-";
	private PopupWindow popupWindow, popupWindowKaijiang;
	private Context context;
	private ImageView iv_title_right, img_xiala, img_face, img_emoji;
	private TextView txt_pre_issue_no;
	private LinearLayout lin_face2, lin_nearly_ten;
	private View viewNearlyTen, popViewRight;
	// 开奖信息
	private ListView list_kaijiang;
	private KaijiangListAdapter kaijiangListAdapter;
	private ArrayList<IssueListBaseBean> issueListBaseBeanList = new ArrayList<IssueListBaseBean>();
	private RelativeLayout lin_user_amount;
	
	// 底部
	private ImageView img_touzhu, img_biaoqing;
	// 底部输入框
	private FaceEditText edit_shuru;
	private MyDialog1 myDialog1;
	private Button mGoTouZhuBut;// 去投注
	private Calendar calendar;
	private String lotteryid;

	private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<PlayStyleBaseBean>();

	/**
	 * isInDate starts true and isKaijianging starts false, so betting is allowed until one of them
	 * changes.
	 */
	private boolean isInDate = true, isKaijianging;
	private int i = 0;

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
			// All three views open the same recent-draws popup and flip the arrow up; its dismiss
			// listener flips it back down.
			case R.id.txt_pre_issue_no:// 最新期开奖号码
			case R.id.lin_nearly_ten:
			case R.id.img_xiala://下拉
				showPopwindow();
				img_xiala.setImageDrawable(context.getResources().getDrawable(
						R.drawable.img_cjf_shangjiantou));
				break;
			case R.id.lin_user_amount:
				getUserAmount();
				break;
			case R.id.img_touzhu:
				// Hides the keyboard before a dialog or the bet view appears.
				closeWindowSoftInput(edit_shuru);

				// The time-window check runs first, so outside the window the sealed message is
				// never shown.
				if (!isInDate)
				{
					myDialog1
							.setMessage("还未到投注时间哦");
					myDialog1.show();
					myDialog1.btn_confirm
							.setOnClickListener(new View.OnClickListener()
							{

								@Override
								public void onClick(View arg0)
								{
									if (myDialog1.isShowing()
											&& myDialog1 != null)
									{
										myDialog1.dismiss();
									}
								}
							});
					break;
				}
				// 开奖中，封盘中
				if (isKaijianging)
				{

					myDialog1.setMessage("已封盘，停止下注");
					myDialog1.show();
					myDialog1.btn_confirm
							.setOnClickListener(new View.OnClickListener()
							{

								@Override
								public void onClick(View arg0)
								{
									if (myDialog1.isShowing()
											&& myDialog1 != null)
									{
										myDialog1.dismiss();
									}
									if (mGoTouZhuBut != null)
									{
										// Closing the sealed notice also re-enables the bet
										// button.
										mGoTouZhuBut.setEnabled(true);
									}
								}
							});
					break;
				}

				// 投注之前判断玩法是否已获取
				if ((playStyleBaseBeans != null && playStyleBaseBeans.size() > 0))
				{
					initPkTouzhuView();
					isFirstclicktouzhu();

				} else
				{
					UiUtil.showToast(this, "正在获取玩法，请稍后或者重新进入房间");
				}
				break;
			case R.id.img_biaoqing:
				closeWindowSoftInput(edit_shuru);
				setLinFaceIsVisible();
				break;
			case R.id.img_face:
				initFace();
				break;
			case R.id.img_emoji:
				initEmoji();
				break;
			case R.id.img_fasong_face:
				sendMsg();
				break;
			default:
				break;
		}
	}

	/**
	 * Each tap flips the face panel between shown and gone.
	 */
	private void setLinFaceIsVisible()
	{
		if (lin_face2.getVisibility() == View.VISIBLE)
		{
			lin_face2.setVisibility(View.GONE);

		} else
		{
			
			lin_face2.setVisibility(View.VISIBLE);
		}

	}

	@SuppressLint("NewApi")
	public void showPopupWindowMenu()
	{

		popViewRight = LayoutInflater.from(this).inflate(
				R.layout.layout_pop_touzhu, null);

		// The window is created once and keeps the content view it was first built with.
		if (popupWindow == null)
		{
			// 创建PopupWindow对象，指定宽度和高度
			popupWindow = new PopupWindow(popViewRight,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}

		// 为各个选项设置点击事件。
		final TextView tv_menu01 = (TextView) popViewRight
				.findViewById(R.id.tv_menu01);
		TextView tv_menu02 = (TextView) popViewRight
				.findViewById(R.id.tv_menu02);
		TextView tv_menu03 = (TextView) popViewRight
				.findViewById(R.id.tv_menu03);
		TextView tv_menu04 = (TextView) popViewRight
				.findViewById(R.id.tv_menu04);
		// 分割线04
		View view_split_04 = (View) popViewRight.findViewById(R.id.view_split_04);
		LinearLayout layout_menu04 = (LinearLayout) popViewRight.findViewById(R.id.layout_menu04);
		// The fourth item is hidden only when user data is present and the room-owner flag is "0";
		// with no user data it stays visible.
		if(CustomApplication.app.userBaseBean != null
				&& "0".equals( CustomApplication.app.userBaseBean.getIsRoomOwner())){
			view_split_04.setVisibility(View.GONE);
			layout_menu04.setVisibility(View.GONE);
		}else{
			view_split_04.setVisibility(View.VISIBLE);
			layout_menu04.setVisibility(View.VISIBLE);
		}
		
		tv_menu01.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(pktenRoomPrimaryActivity.this,
						JiResultActivity.class);
				Calendar calendar = Calendar.getInstance();
				intent.putExtra("lotteryid", lotteryid);
				intent.putExtra("type", "touzhu");
				int Nianfen = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so in October this is 9 and pads to "09" until the
				// +1 below.
				int Shangyue = calendar.get(Calendar.MONTH);
				int Riqi = calendar.get(Calendar.DATE);
				String mYue = null;
				String mRiqi = null;

				// Pads single digits to two characters, for example 5 becomes "05".
				if ((new StringBuilder(String.valueOf(Shangyue)).toString())
						.length() < 2)
				{
					mYue = "0" + Shangyue;
				} else
				{
					mYue = "" + Shangyue;
				}
				if ((new StringBuilder(String.valueOf(Riqi)).toString())
						.length() < 2)
				{
					mRiqi = "0" + Riqi;
				} else
				{
					mRiqi = "" + Riqi;
				}
				intent.putExtra("startdate", Nianfen + "-" + mYue + "-" + mRiqi);
				// Shifts to the one-based month, so October gives "10" for enddate.
				Shangyue = Shangyue + 1;
				if ((new StringBuilder(String.valueOf(Shangyue)).toString())
						.length() < 2)
				{
					mYue = "0" + Shangyue;
				} else
				{
					mYue = "" + Shangyue;
				}
				intent.putExtra("enddate", Nianfen + "-" + mYue + "-" + mRiqi);

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

				// 获取上个月的最后一天
				Calendar ca = Calendar.getInstance();
				// Day 0 rolls back to the last day of the previous month, for example the last day
				// of February when run in March.
				ca.set(Calendar.DAY_OF_MONTH, 0);
				String lastDay = dateFormat.format(ca.getTime());
				System.out.println("-----2------lastDay:" + lastDay);

				// 获取本月的最后一天
				Calendar c = Calendar.getInstance();
				// getActualMaximum follows the month and leap year, giving 28 to 31.
				c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
				String one = dateFormat.format(c.getTime());
				System.out.println("===============last:" + one);
				// These reuse the keys written above, so the receiving screen gets the previous
				// month's last day to this month's last day.
				intent.putExtra("startdate", lastDay);
				intent.putExtra("enddate", one);
				startActivity(intent);

				popupWindow.dismiss();

			}
		});

		tv_menu02.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				Intent intent = new Intent(pktenRoomPrimaryActivity.this, WanfaHtmlActivity.class);
				intent.putExtra("instructionType", "4");
				startActivity(intent);
				popupWindow.dismiss();

			}
		});

		tv_menu03.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(pktenRoomPrimaryActivity.this,
						PktenzoushiresultActivity.class);
				intent.putExtra("lotteryid",lotteryid);
				startActivity(intent);

				popupWindow.dismiss();

			}
		});

		tv_menu04.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				startActivity(new Intent(pktenRoomPrimaryActivity.this, RemoveNobibiActivity.class));

				popupWindow.dismiss();

			}
		});

		// 设置点击window外能响应事件
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				LogUtils.i("popupmenu", "onTouch : ");

				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});

		// 设置背景，这时点击外部会自动dismiss
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_touming));

		// 设置pop出现在控件的下方
		popupWindow.showAsDropDown(iv_title_right, 0, 0);

		// On dismiss, the title icon goes back to img_add.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{

				iv_title_right.setImageResource(R.drawable.img_add);
			}
		});

	}

	// 弹出“最近10期开奖”窗口
	private void showPopwindow()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int width = CustomApplication.app.displayMetrics.widthPixels;// 屏幕宽度

		// 设置PopupWindow的View
		if (popupWindowKaijiang == null)
		{
			// 创建PopupWindow对象，指定宽度和高度
			popupWindowKaijiang = new PopupWindow(viewNearlyTen,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		// 获取控件
		LinearLayout lin_content = (LinearLayout) viewNearlyTen
				.findViewById(R.id.lin_content);
		// Stretches the content to the full screen width on every show.
		ViewGroup.LayoutParams ly = lin_content.getLayoutParams();
		ly.width = width;
		lin_content.setLayoutParams(ly);
		// listview
		list_kaijiang = (ListView) viewNearlyTen
				.findViewById(R.id.list_kaijiang);
		// 开奖adapter初始化
		if (kaijiangListAdapter == null)
		{
			kaijiangListAdapter = new KaijiangListAdapter(context,
					issueListBaseBeanList, "");
			list_kaijiang.setAdapter(kaijiangListAdapter);
			kaijiangListAdapter.notifyDataSetChanged();
		}
		// 获取最近十期开奖结果信息
		getNearlyIssueResultList();
		// 最近10期开奖win
		LinearLayout lin_aa = (LinearLayout) viewNearlyTen
				.findViewById(R.id.lin_aa);
		// Tapping this area closes the popup.
		lin_aa.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				popupWindowKaijiang.dismiss();
			}
		});
		// Focusable, outside-touchable and a background together let a tap outside close the
		// popup.
		popupWindowKaijiang.setFocusable(true);
		popupWindowKaijiang.setOutsideTouchable(true);
		popupWindowKaijiang.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.bg_touming));
		popupWindowKaijiang.showAsDropDown(img_xiala, 0, 0);

		// Restores the down arrow set when the popup opened.
		popupWindowKaijiang.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				LogUtils.d(TAG, "popWindow消失");
				img_xiala.setImageDrawable(context.getResources().getDrawable(
						R.drawable.img_cjf_xiajiantou));
			}
		});
	}

}
