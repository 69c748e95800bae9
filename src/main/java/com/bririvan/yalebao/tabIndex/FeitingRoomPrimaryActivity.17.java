package com.bririvan.yalebao.tabIndex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.PkCaiGridViewAdapter;
import com.bririvan.yalebao.adapter.PkCaiNumGridViewAdapter;
import com.bririvan.yalebao.adapter.PkDxdsGridViewAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.weight.WheelView;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Betting-room screen with six pages of bet choices, three wheel pickers that write into
 * mNumTv1..3, and a confirmation dialog listing the pending bets of the current page.
 */
public class FeitingRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, ShipGameView.ShipCallBack {

	private ViewPager mViewPager;
	private Button mGoTouZhuBut;//投注按钮
	
	private EditText mTouzhuEditText;
	private Dialog mPk10WillBuyDialog;
	
	private TextView mNumTv1,mNumTv2,mNumTv3;
	private AlertDialog mSelectOrderWindow,mSelectOrderWindow2,mSelectOrderWindow3;
	WheelView wva1,wva2,wva3;
	private String numString;
	private int num;
	
	private LinearLayout mWillBuyLay1,mWillBuyLay2,mWillBuyLay3,mWillBuyLay4,mWillBuyLay5,mWillBuyLay6;//存放布局
	private ImageView mSureImageView,mCancleImageView;
	private TextView  mPkNumTv,mPkMoneyTv;
	private LinearLayout mBuyListLayout;
	private ScrollView mScrollView;
	PkDxdsGridViewAdapter mAdapter1;
	PkCaiNumGridViewAdapter mAdapter2;
	PkCaiGridViewAdapter mAdapter3;
	private Context context;
	
	private View contentView;
	
	//弹出排序
	private  void showSelectOrderView(){
		LayoutInflater inflater = LayoutInflater.from(this);
		// A fresh view is inflated on every call but used only when the dialog is first built; on
		// later calls it is thrown away and the cached wva1 is reused.
		View view = inflater.inflate(R.layout.wheel_view, null);
		if (mSelectOrderWindow == null) {
			mSelectOrderWindow =  new AlertDialog.Builder(this,R.style.Dialog).create();
			// The AlertDialog installs its own layout the first time it is shown, so the custom
			// view is set after show() or it would be replaced.
			mSelectOrderWindow.show();
			mSelectOrderWindow.setContentView(view);
			TextView mSureTv = (TextView) view.findViewById(R.id.select_sure_but);
			TextView mCancleTv = (TextView) view.findViewById(R.id.select_cancle_but);
			
			mSureTv.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mSelectOrderWindow.dismiss();
					// num and numString are shared by all three pickers and hold the last value
					// from any wheel's onSelected, so this writes whatever was scrolled most
					// recently.
					mNumTv1.setText(numString);
					mNumTv1.setTag(num);
					// getSelectedPos() of -1 means no option is picked, and then the keyboard
					// stays hidden.
					if(mAdapter1.getSelectedPos() != -1&&!isSoftShowing()){//已有选中项且键盘未显示时弹出键盘
						UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
                    }
				}
			});
			mCancleTv.setOnClickListener(new  View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mSelectOrderWindow.dismiss();
				}
			});
			wva1 = (WheelView) view.findViewById(R.id.wheel_view_wv);
			Window w=mSelectOrderWindow.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			w.setGravity(Gravity.BOTTOM);
			DisplayMetrics  dm = new DisplayMetrics(); 
			dm = getResources().getDisplayMetrics();
			// The picker spans the full screen width and sits at the bottom.
			lp.width =  dm.widthPixels;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.dimAmount = 0.5f;
			w.setAttributes(lp);
			mSelectOrderWindow.setCancelable(false); // 不可用“返回键”取消  
			mSelectOrderWindow.setCanceledOnTouchOutside(true);//点击外部取消   

		}else {
			mSelectOrderWindow.show();
		}
		// Offset, items and listener are reapplied on every open, so a new listener replaces the
		// old one each time.
		wva1.setOffset(1);
		wva1.setItems(Arrays.asList(PLANETS));
		wva1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				num = selectedIndex;
				numString = item ;
			}
		});
		
	};
	
	//弹出排序2
	private  void showSelectOrderView2(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.wheel_view, null);
		if (mSelectOrderWindow2 == null) {
			// Same build-once pattern as the first picker, feeding mNumTv2 and checking mAdapter2.
			mSelectOrderWindow2 =  new AlertDialog.Builder(this,R.style.Dialog).create();
			mSelectOrderWindow2.show();
			mSelectOrderWindow2.setContentView(view);
			TextView mSureTv = (TextView) view.findViewById(R.id.select_sure_but);
			TextView mCancleTv = (TextView) view.findViewById(R.id.select_cancle_but);
			
			mSureTv.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mSelectOrderWindow2.dismiss();
					mNumTv2.setText(numString);
					mNumTv2.setTag(num);
					if(mAdapter2.getSelectedPos() != -1&&!isSoftShowing()){//已有选中项且键盘未显示时弹出键盘
						UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
                    }
				}
			});
			mCancleTv.setOnClickListener(new  View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mSelectOrderWindow2.dismiss();
				}
			});
			wva2 = (WheelView) view.findViewById(R.id.wheel_view_wv);
			Window w=mSelectOrderWindow2.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			w.setGravity(Gravity.BOTTOM);
			DisplayMetrics  dm = new DisplayMetrics(); 
			dm = getResources().getDisplayMetrics();
			lp.width =  dm.widthPixels;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.dimAmount = 0.5f;
			w.setAttributes(lp);
			mSelectOrderWindow2.setCancelable(false); // 不可用“返回键”取消  
			mSelectOrderWindow2.setCanceledOnTouchOutside(true);//点击外部取消   

		}else {
			mSelectOrderWindow2.show();
		}
		wva2.setOffset(1);
		wva2.setItems(Arrays.asList(PLANETS2));
		wva2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				num = selectedIndex;
				numString = item ;
			}
		});
		
	};
	
	//弹出排序3
	private static final String[] PLANETS3 = { "冠军", "亚军","第三名","第四名","第五名" };
	private  void showSelectOrderView3(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.wheel_view, null);
		if (mSelectOrderWindow3 == null) {
			// Same build-once pattern again, feeding mNumTv3 from PLANETS3 and checking mAdapter3.
			mSelectOrderWindow3 =  new AlertDialog.Builder(this,R.style.Dialog).create();
			mSelectOrderWindow3.show();
			mSelectOrderWindow3.setContentView(view);
			TextView mSureTv = (TextView) view.findViewById(R.id.select_sure_but);
			TextView mCancleTv = (TextView) view.findViewById(R.id.select_cancle_but);
			
			mSureTv.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mSelectOrderWindow3.dismiss();
					mNumTv3.setText(numString);
					mNumTv3.setTag(num);
					if(mAdapter3.getSelectedPos() != -1&&!isSoftShowing()){//已有选中项且键盘未显示时弹出键盘
						UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
                    }
				}
			});
			mCancleTv.setOnClickListener(new  View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mSelectOrderWindow3.dismiss();
				}
			});
			wva3 = (WheelView) view.findViewById(R.id.wheel_view_wv);
			Window w=mSelectOrderWindow3.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			w.setGravity(Gravity.BOTTOM);
			DisplayMetrics  dm = new DisplayMetrics(); 
			dm = getResources().getDisplayMetrics();
			lp.width =  dm.widthPixels;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.dimAmount = 0.5f;
			w.setAttributes(lp);
			mSelectOrderWindow3.setCancelable(false); // 不可用“返回键”取消  
			mSelectOrderWindow3.setCanceledOnTouchOutside(true);//点击外部取消   

		}else {
			mSelectOrderWindow3.show();
		}
		wva3.setOffset(1);
		wva3.setItems(Arrays.asList(PLANETS3));
		wva3.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				num = selectedIndex;
				numString = item ;
			}
		});
		
	};
	
	/**
	 * 展示准备提交投注的列表
	 */
	private void showWillBuyList(){
		// The current page picks which container is read; an index outside 0..5 matches no case,
		// leaves count at 0 and only shows the toast.
		int index = mViewPager.getCurrentItem();
        int count = 0;
        int moneyAll =  0;
        
        View showView = null;
        TextView mTextView,view;
        List<RuleBaseBean>list;
        // The dialog and its views are built once and kept in fields; later calls reuse them.
        if (null == mPk10WillBuyDialog) {
        	LayoutInflater inflater = LayoutInflater.from(this);
        	View view2 = inflater.inflate(R.layout.pk_dialog_list, null);
        	// Uses the context field, which must already be set before the first call.
        	mPk10WillBuyDialog = new Dialog(context, R.style.Dialog);
     	    mScrollView = (ScrollView) view2.findViewById(R.id.scrollView);
            mSureImageView = (ImageView) view2.findViewById(R.id.btn_confirm);
            mCancleImageView = (ImageView) view2.findViewById(R.id.btn_cancle);
            mPkNumTv = (TextView) view2.findViewById(R.id.pk_zhu_num_tv);
            mPkMoneyTv = (TextView) view2.findViewById(R.id.pk_mm_tv);
     	    WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();
            mPk10WillBuyDialog.setContentView(view2);
            mBuyListLayout = (LinearLayout) view2.findViewById(R.id.content_lay); 
            ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
            // The scroll area is a third of the display height, e.g. 1920 px gives 640 px.
            layoutParams.height = (d.getHeight() / 3);
		}
        // Rows from the previous opening are cleared first so they are not listed twice.
        mBuyListLayout.removeAllViews();
        switch(index){
        	case 0:
        		count = mWillBuyLay1.getChildCount();
        		for(int i=0;i<count;i++){
        			 @SuppressWarnings("unchecked")
                     Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay1.getChildAt(i).getTag();
                     RuleBaseBean bean2 = (RuleBaseBean) infoMap.get("bean");
                     String money2 = ""+infoMap.get("money");
                     String s1 = ""+infoMap.get("order");
                     String orderStr2 = ""+infoMap.get("orderStr");
                     // The amount must be a plain integer string such as "10"; "10.5" or an empty
                     // string throws.
                     int m = Integer.valueOf(money2);
                     moneyAll+=m;
                     showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                     mTextView = (TextView) showView.findViewById(R.id.name_tv);
                     view = (TextView) showView.findViewById(R.id.money_tv);
                     // Row text follows the pattern 【orderStr/name】*odds x money; pages 0 to 2
                     // include the order label, the later pages do not.
                     mTextView.setText("【"+orderStr2+"/"+bean2.getName()+"】"+"*"+UiUtil.savePoint(bean2.getOdds(),2)+"x"+money2);
                     mBuyListLayout.addView(showView);
                }
        		break;
        	case 1:
        		count = mWillBuyLay2.getChildCount();
        		for(int i=0;i<count;i++){
        			 @SuppressWarnings("unchecked")
                     Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay2.getChildAt(i).getTag();
                     RuleBaseBean bean2 = (RuleBaseBean) infoMap.get("bean");
                     String money2 = ""+infoMap.get("money");
                     String s1 = ""+infoMap.get("order");
                     String orderStr2 = ""+infoMap.get("orderStr");
                     int m = Integer.valueOf(money2);
                     moneyAll+=m;
                     showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                     mTextView = (TextView) showView.findViewById(R.id.name_tv);
                     view = (TextView) showView.findViewById(R.id.money_tv);
                     mTextView.setText("【"+orderStr2+"/"+bean2.getName()+"】"+"*"+UiUtil.savePoint(bean2.getOdds(),2)+"x"+money2);
                     mBuyListLayout.addView(showView);
                }
        		break;
        	case 2:
        		count = mWillBuyLay3.getChildCount();
        		for(int i=0;i<count;i++){
        			 @SuppressWarnings("unchecked")
                     Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay3.getChildAt(i).getTag();
                     RuleBaseBean bean2 = (RuleBaseBean) infoMap.get("bean");
                     String money2 = ""+infoMap.get("money");
                     String s1 = ""+infoMap.get("order");
                     String orderStr2 = ""+infoMap.get("orderStr");
                     int m = Integer.valueOf(money2);
                     moneyAll+=m;
                     showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                     mTextView = (TextView) showView.findViewById(R.id.name_tv);
                     view = (TextView) showView.findViewById(R.id.money_tv);
                     mTextView.setText("【"+orderStr2+"/"+bean2.getName()+"】"+"*"+UiUtil.savePoint(bean2.getOdds(),2)+"x"+money2);
                     mBuyListLayout.addView(showView);
                }
        		break;
        	case 3:
        		count = mWillBuyLay4.getChildCount();
        		for(int i=0;i<count;i++){
        			 @SuppressWarnings("unchecked")
                     Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay4.getChildAt(i).getTag();
                     RuleBaseBean bean2 = (RuleBaseBean) infoMap.get("bean");
                     String money2 = ""+infoMap.get("money");
                     int m = Integer.valueOf(money2);
                     moneyAll+=m;
                     showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                     mTextView = (TextView) showView.findViewById(R.id.name_tv);
                     view = (TextView) showView.findViewById(R.id.money_tv);
                     mTextView.setText("【"+bean2.getName()+"】"+"*"+UiUtil.savePoint(bean2.getOdds(),2)+"x"+money2);
                     mBuyListLayout.addView(showView);
                }
        		break;
        	case 4:
        		count = mWillBuyLay5.getChildCount();
        		for(int i=0;i<count;i++){
        			 @SuppressWarnings("unchecked")
                     Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay5.getChildAt(i).getTag();
                     // On this page "bean" is a list with at least two beans; fewer throws
                     // IndexOutOfBoundsException.
                     list = (List<RuleBaseBean>) infoMap.get("bean");
                     RuleBaseBean bean2 = list.get(0);
                     RuleBaseBean bean3 = list.get(1);
                     // The two names are joined with a dash, e.g. "3" and "5" give "3-5".
                     String name2 = bean2.getName()+"-"+bean3.getName();
                     String money2 = ""+infoMap.get("money");
                     int m = Integer.valueOf(money2);
                     moneyAll+=m;
                     showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                     mTextView = (TextView) showView.findViewById(R.id.name_tv);
                     view = (TextView) showView.findViewById(R.id.money_tv);
                     // Only the first bean's odds are shown for the pair.
                     mTextView.setText("【"+"冠亚/"+name2+"】"+"*"+UiUtil.savePoint(bean2.getOdds(),2)+"x"+money2);
                     mBuyListLayout.addView(showView);
                }
        		break;
        	case 5:
        		count = mWillBuyLay6.getChildCount();
        		for(int i=0;i<count;i++){
        			 @SuppressWarnings("unchecked")
                     Map<String, Object> infoMap = (Map<String, Object>) mWillBuyLay6.getChildAt(i).getTag();
                     RuleBaseBean bean2 = (RuleBaseBean) infoMap.get("bean");
                     String name2 = bean2.getName();
                     String money2 = ""+infoMap.get("money");
                     int m = Integer.valueOf(money2);
                     moneyAll+=m;
                     showView = LayoutInflater.from(this).inflate(R.layout.pk_show_buy, null);
                     mTextView = (TextView) showView.findViewById(R.id.name_tv);
                     view = (TextView) showView.findViewById(R.id.money_tv);
                     // This page's rows carry the 和/ prefix instead of an order label.
                     mTextView.setText("【"+"和/"+name2+"】"+"*"+UiUtil.savePoint(bean2.getOdds(),2)+"x"+money2);
                     mBuyListLayout.addView(showView);
                }
        		break;
        }
        // count is the number of rows in the chosen container, i.e. how many bets are listed.
        mPkNumTv.setText(count+"");
        mPkMoneyTv.setText(moneyAll+"");
        // Listeners are set again on every call, replacing those from the previous opening.
        mSureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both buttons are disabled before sureAction runs, so repeated taps cannot submit
                // the same list twice.
                mGoTouZhuBut.setEnabled(false);
                mSureImageView.setEnabled(false);
                sureAction();
                mPk10WillBuyDialog.dismiss();
            }
        });

        mCancleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPk10WillBuyDialog.dismiss();
            }
        });
        // With no pending bets the dialog is still built and wired, but only a toast appears.
        if(count == 0){
        	UiUtil.showToast(context, "请选择投注");
        }else{
        	mPk10WillBuyDialog.show();
        }
	}
}
