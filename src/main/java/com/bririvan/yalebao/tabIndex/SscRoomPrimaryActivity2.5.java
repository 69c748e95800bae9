package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.SscKaijiangListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.model.IssueListBaseBean;
import com.bririvan.yalebao.tabMine.JiResultActivity;
import com.bririvan.yalebao.weight.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Room screen that drops two popups: the title-bar menu under iv_title_right and the recent
 * results list under img_xiala.
 */
public class SscRoomPrimaryActivity2 extends BaseActivity implements View.OnClickListener
{
	private Calendar calendar;
	private Context context;
	private ImageView iv_title_right;
	private String TAG = "SscRoomPrimaryActivity2";
	private ImageView img_xiala;					//开奖视图右
	private ListView list_kaijiang;
	/**
	 * Passed on as the "lotteryid" extra to the results and trend screens.
	 */
	private String lotteryid;					//彩种 
	private View viewNearlyTen;					//最近十期结果的弹出窗口
	private SscKaijiangListAdapter kaijiangListAdapter;
	private ArrayList<IssueListBaseBean> issueListBaseBeanList = new ArrayList<IssueListBaseBean>();
	/*********************弹出框**************************/
	private View popViewRight;
	private PopupWindow popupWindow;	
	private PopupWindow popupWindowKaijiang;	
	private int i = 0;
	/*** 弹出选择菜单*/
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void showPopupWindowMenu() {
		// The view is inflated on every call, but the PopupWindow is built only on the first call
		// and keeps the view it was given then.
		popViewRight = LayoutInflater.from(this).inflate(R.layout.layout_pop_touzhu, null);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popViewRight, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); 
		}
		TextView tv_menu01 = (TextView) popViewRight.findViewById(R.id.tv_menu01);
		TextView tv_menu02 = (TextView) popViewRight.findViewById(R.id.tv_menu02);
		TextView tv_menu03 = (TextView) popViewRight.findViewById(R.id.tv_menu03);
		TextView tv_menu04 = (TextView) popViewRight.findViewById(R.id.tv_menu04);
		View view_split_04 = popViewRight.findViewById(R.id.view_split_04);
		LinearLayout layout_menu04 = (LinearLayout) popViewRight.findViewById(R.id.layout_menu04);

		//判断是否是房主  
		if(CustomApplication.app.userBaseBean != null
				&& "0".equals(CustomApplication.app.userBaseBean.getIsRoomOwner())){
			view_split_04.setVisibility(View.GONE);
			layout_menu04.setVisibility(View.GONE);
		}else{
			view_split_04.setVisibility(View.VISIBLE);
			layout_menu04.setVisibility(View.VISIBLE);
		}
		tv_menu01.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SscRoomPrimaryActivity2.this, JiResultActivity.class);
				Calendar calendar = Calendar.getInstance(); 
				intent.putExtra("lotteryid", lotteryid);
				intent.putExtra("type", "touzhu");
				int y = calendar.get(Calendar.YEAR); 
				int m = calendar.get(Calendar.MONTH); 
				int d = calendar.get(Calendar.DAY_OF_MONTH); 
				String ch_m = "";
				String ch_d = "";
				if(new StringBuilder().append(m ).toString().length()<2){
					ch_m = "0"+m;
				}else{
					ch_m = new StringBuilder().append(m ).toString();
				}
				if(new StringBuilder().append(d ).toString().length()<2){
					ch_d = "0"+d;
				}else{
					ch_d = new StringBuilder().append(d ).toString();
				}
				// Calendar.MONTH counts from zero, and both dates here are built with the same key
				// names that are put again further down.
				intent.putExtra("startdate", new StringBuilder().append(y).append("-").append(ch_m).append("-").append(ch_d).toString());		
				m = m + 1;
				String ch_m1 = "";
				if(new StringBuilder().append(m ).toString().length()<2){
					ch_m1 = "0"+m;
				}else{
					ch_m1 = new StringBuilder().append(m ).toString();
				}
				intent.putExtra("enddate", new StringBuilder().append(y).append("-").append(ch_m1).append("-").append(ch_d).toString());
				SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
				Calendar lastDate = Calendar.getInstance();
				// Day 0 rolls back to the last day of the previous month. On any day in March this
				// gives the last day of February.
				lastDate.set(Calendar.DATE, 0);//上月最后一天
				String day_first = dft.format(lastDate.getTime());
				System.out.println("-----2------lastDay:"+day_first);
				Calendar ca = Calendar.getInstance();
				//获取这个月的最后一天
				ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
				String day_last = dft.format(ca.getTime());

				System.out.println("===============last:"+day_last);
				// These puts reuse the "startdate" and "enddate" keys, so the extras receive the
				// last day of last month through the last day of this month.
				intent.putExtra("startdate", day_first);
				intent.putExtra("enddate", day_last);
				startActivity(intent);
				popupWindow.dismiss();				
			}
		});
		tv_menu02.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SscRoomPrimaryActivity2.this, WanfaHtmlActivity.class);
				intent.putExtra("instructionType", "6");
				startActivity(intent);
				popupWindow.dismiss();			
			}
		});
		tv_menu03.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				Intent intent2 = new Intent(SscRoomPrimaryActivity2.this,SscZoushituActivity2.class);
				intent2.putExtra("lotteryid",lotteryid );
				startActivity(intent2);
				popupWindow.dismiss();
			}
		});
		tv_menu04.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SscRoomPrimaryActivity2.this, RemoveNobibiActivity.class);
				startActivity(intent);
				popupWindow.dismiss();			
			}
		});
		popupWindow.setTouchable(true);
		// Returning false lets every touch reach the popup as usual; the listener only logs.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				LogUtils.i("mengdd", "onTouch : "); 
				return false;
			}
		});
		// Outside taps only dismiss a PopupWindow when it has a background drawable.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_touming));  
		popupWindow.showAsDropDown(iv_title_right, 0, 0);   
		popupWindow.setOnDismissListener( new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Whatever closes the menu, the title icon goes back to img_add.
				iv_title_right.setImageResource(R.drawable.img_add);
			}
		} );
	}
 
	/**
	 * Shows the recent results list stretched to the full screen width.
	 */
	private void showPopwindow(){
		int width = CustomApplication.app.displayMetrics.widthPixels;
		if(popupWindowKaijiang == null){
			popupWindowKaijiang = new PopupWindow(viewNearlyTen, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		LinearLayout lin_content = (LinearLayout) viewNearlyTen.findViewById(R.id.lin_content);
		ViewGroup.LayoutParams ly = lin_content.getLayoutParams();
		ly.width = width;
		lin_content.setLayoutParams(ly);	
		list_kaijiang = (ListView) viewNearlyTen.findViewById(R.id.list_kaijiang);
		// The adapter and its binding to the list are set up only once and reused on later
		// openings.
		if(kaijiangListAdapter == null){
			kaijiangListAdapter = new SscKaijiangListAdapter(context,issueListBaseBeanList,"");
			list_kaijiang.setAdapter(kaijiangListAdapter);
			kaijiangListAdapter.notifyDataSetChanged();
		}
		getNearlyIssueResultList();
		LinearLayout lin_aa = (LinearLayout) viewNearlyTen.findViewById(R.id.lin_aa);
		lin_aa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {		
				// Tapping lin_aa closes the popup, which also runs the dismiss listener below.
				popupWindowKaijiang.dismiss();
			}
		});
		popupWindowKaijiang.setFocusable(true);
		popupWindowKaijiang.setOutsideTouchable(true);		
		popupWindowKaijiang.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_touming));
		popupWindowKaijiang.showAsDropDown(img_xiala, 0, 0);		
		popupWindowKaijiang.setOnDismissListener( new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				LogUtils.d(TAG, "popWindow消失");
				// Puts the down arrow back on img_xiala whenever the list closes.
				img_xiala.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_xiajiantou));	
			}
		} ); 
		
	}
}
