package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.KaijiangListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.model.IssueListBaseBean;
import com.bririvan.yalebao.tabMine.JiResultActivity;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;

import java.util.ArrayList;
import java.util.Calendar;

public class RoomPrimaryActivity extends BaseActivity implements OnClickListener {
	private String TAG = "-RoomPrimaryActivity-";
	private Context context;
	private ArrayList<IssueListBaseBean> issueListBaseBeanList = new ArrayList<IssueListBaseBean>();

	/** 右上角菜单弹出框 */
	private PopupWindow popupWindow;
	/** 开奖结果弹出框 */
	private PopupWindow popupWindowKaijiang;

	private ImageView img_biaoqing, img_touzhu;
	private ImageView img_face;
	private ImageView img_emoji;

	private ImageView img_xiala;
	private ImageView iv_title_right;

	private FaceEditText edit_shuru;
	/** 表情窗口 */
	private LinearLayout lin_face;

	private String lotteryid;

	/**
	 * 汇总右上角弹出框
	 */
	private View popViewRight;
	private MyDialog1 myDialog1;

	private View viewNearlyTen;
	private ListView list_kaijiang;
	private RelativeLayout lin_user_amount;
	/** 上一期期号 */
	private TextView txt_pre_issue_no;
	private LinearLayout lin_nearly_ten;
	/** 开奖结果适配器 */
	private KaijiangListAdapter kaijiangListAdapter;

	/** 获取当前日期 */
	private Calendar calendar;
	/** true: 允许投注时间内 */
	private boolean isInDate = true;
	private int i = 0;
	/** true: 已封盘 */
	private boolean isKaijianging;
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// All three views open the same recent-draws popup and flip the arrow upward. The dismiss
		// listener set in showPopwindow turns it back down.
		case R.id.txt_pre_issue_no:
		case R.id.lin_nearly_ten:
		case R.id.img_xiala://最近十期
			showPopwindow();
			img_xiala.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_shangjiantou));
			break;
			
		case R.id.lin_user_amount:
			getUserAmount();
			break;
			
		case R.id.img_touzhu://投注
			// The keyboard is closed first, so neither the dialog nor the popup opens over it.
			closeWindowSoftInput(edit_shuru);
			// Both checks run before the betting window opens. The time window is checked before
			// the sealed state, so outside betting hours only the time message appears, even if
			// the draw is also sealed.
			if(!isInDate){
				myDialog1.setMessage("还未到投注时间哦");
				myDialog1.show();
				myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(myDialog1.isShowing() && myDialog1 != null){
							myDialog1.dismiss();
						}
					}
				});
				return;
			}
			if(isKaijianging){
				myDialog1.setMessage("已封盘，停止下注");
				myDialog1.show();
				myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(myDialog1.isShowing() && myDialog1 != null){
							myDialog1.dismiss();
						}
					}
				});
				return;
			}
			showPopwindowTouzhu();//常用投注窗口
			isFirstclicktouzhu();
			break;
			
		case R.id.img_biaoqing://开启表情窗口
			closeWindowSoftInput(edit_shuru);//关闭键盘
			setLinFaceIsVisible();
			break;
			
		case R.id.img_face://切换到表情
			initFace();
			break;
			
		case R.id.img_emoji://切换到emoji
			initEmoji();
			break;
			
		case R.id.img_fasong_face: //发送消息
			sendMsg();
			break;
		default:
			break;
		}

	}
	/** 设置表情窗口是否显示
	 */
	private void setLinFaceIsVisible(){
		// Toggles the face panel: a visible panel is hidden, and a hidden or gone panel is shown.
		if(lin_face.getVisibility() == LinearLayout.VISIBLE){
			lin_face.setVisibility(LinearLayout.GONE);
		}else{
			lin_face.setVisibility(LinearLayout.VISIBLE);
		}
		
	}

	@SuppressLint("NewApi") 
	public void showPopupWindowMenu(){
		popViewRight = LayoutInflater.from(this).inflate(R.layout.layout_pop_touzhu, null); //右上角汇总
		
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popViewRight, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		}
		
		TextView tv_menu01 = (TextView) popViewRight.findViewById(R.id.tv_menu01);//开奖结果
		TextView tv_menu02 = (TextView) popViewRight.findViewById(R.id.tv_menu02);//玩法
		TextView tv_menu03 = (TextView) popViewRight.findViewById(R.id.tv_menu03);//走势图
		TextView tv_menu04 = (TextView) popViewRight.findViewById(R.id.tv_menu04);//移除无币用户
		View view_split_04 = (View) popViewRight.findViewById(R.id.view_split_04);
		LinearLayout layout_menu04 = (LinearLayout) popViewRight.findViewById(R.id.layout_menu04);
		
		// The remove-users item is hidden only when a user is loaded and getIsRoomOwner() is "0".
		// With no user bean, the item stays visible.
		if(null!=CustomApplication.app.userBaseBean&&"0".equals(CustomApplication.app.userBaseBean.getIsRoomOwner())){
			view_split_04.setVisibility(View.GONE);
			layout_menu04.setVisibility(View.GONE);
		}
		else{
			view_split_04.setVisibility(View.VISIBLE);
			layout_menu04.setVisibility(View.VISIBLE);
		}
		
		tv_menu01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RoomPrimaryActivity.this, JiResultActivity.class);
				Calendar calendar = Calendar.getInstance();

				intent.putExtra("lotteryid", lotteryid);
				intent.putExtra("type", "touzhu");

				int nowYear = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so this is the previous month's number. On the 5th
				// of March it is 2, which gives a startdate of "<year>-02-05" and an enddate of
				// "<year>-03-05".
				int Shangyue = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);

				String month;
				String start_day;
				// Pads one-digit values to two digits, so 2 becomes "02" while 11 stays "11".
				if (new StringBuilder(String.valueOf(Shangyue)).toString().length() < 2) {
					month = "0" + Shangyue;
				} else {
					month = new StringBuilder(String.valueOf(Shangyue)).toString();
				}
				if (new StringBuilder(String.valueOf(day)).toString().length() < 2) {
					start_day = "0" + day;
				} else {
					start_day = new StringBuilder(String.valueOf(day)).toString();
				}

				intent.putExtra("startdate", new StringBuilder(String.valueOf(nowYear)).append("-").append(month).append("-").append(start_day).toString());

				// Adding one turns the zero-based month into the current calendar month. The end
				// date therefore keeps the same day of the month as the start date.
				int end_month = Shangyue + 1;
				if (new StringBuilder(String.valueOf(end_month)).toString().length() < 2) {
					month = "0" + end_month;
				} else {
					month = new StringBuilder(String.valueOf(end_month)).toString();
				}
				intent.putExtra("enddate", new StringBuilder(String.valueOf(nowYear)).append("-").append(month).append("-").append(start_day).toString());
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		
		tv_menu02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RoomPrimaryActivity.this, WanfaHtmlActivity.class);
				// Only lotteryid "1" and "3" pass an instructionType. For any other id the
				// activity starts without that extra.
				if("3".equals(lotteryid)){
					intent.putExtra("instructionType", "3");
				}else if("1".equals(lotteryid)){
					intent.putExtra("instructionType", "1");
				}
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		
		tv_menu03.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RoomPrimaryActivity.this, ZoushituActivity.class);
				intent.putExtra("lotteryid", lotteryid);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		
		tv_menu04.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RoomPrimaryActivity.this, RemoveNobibiActivity.class);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogUtils.i("mengdd", "onTouch : ");
				// Returning false leaves the touch for the popup's own handling. The interceptor
				// only logs it.
				return false;
			}
		});
		// A background drawable lets PopupWindow dismiss on outside touches and the back key on
		// older Android versions.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_touming));

		popupWindow.showAsDropDown(iv_title_right, 0, 0);

		// Dismissing the menu always puts the title icon back to the add image.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				iv_title_right.setImageResource(R.drawable.img_add);
			}
		});
	}
	/** 最近十期开奖结果
	 */
	private void showPopwindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int width = CustomApplication.app.displayMetrics.widthPixels;
		
		// The popup is built once and reused on later calls. viewNearlyTen is used without a null
		// check, so it must already be inflated before the first call.
		if(popupWindowKaijiang == null){
			popupWindowKaijiang = new PopupWindow(viewNearlyTen, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		}
		
		LinearLayout lin_content = (LinearLayout) viewNearlyTen.findViewById(R.id.lin_content);
		ViewGroup.LayoutParams ly = lin_content.getLayoutParams();
		// The content is stretched to the full screen width each time, whatever size the layout
		// gives it.
		ly.width = width;
		lin_content.setLayoutParams(ly);
		
		list_kaijiang = (ListView) viewNearlyTen.findViewById(R.id.list_kaijiang);
		// The adapter is created and attached only on the first show. Later shows rely on
		// getNearlyIssueResultList to refresh the data.
		if (null == kaijiangListAdapter) {
			kaijiangListAdapter = new KaijiangListAdapter(context, issueListBaseBeanList,"");
			list_kaijiang.setAdapter(kaijiangListAdapter);
			kaijiangListAdapter.notifyDataSetChanged();
		}
		
		getNearlyIssueResultList();
		
		
		LinearLayout lin_aa = (LinearLayout) viewNearlyTen.findViewById(R.id.lin_aa);
		lin_aa.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				popupWindowKaijiang.dismiss();
			}
		});
		
		popupWindowKaijiang.setFocusable(true);
        popupWindowKaijiang.setOutsideTouchable(true);
        
		popupWindowKaijiang.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_touming));
		popupWindowKaijiang.showAsDropDown(img_xiala, 0, 0);
		popupWindowKaijiang.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				LogUtils.d(TAG, "popWindow消失");
				img_xiala.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_xiajiantou));
			}
		});
	}
	
	
	
}
