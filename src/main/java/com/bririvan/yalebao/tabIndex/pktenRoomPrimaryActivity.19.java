package com.bririvan.yalebao.tabIndex;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.CateListAdapter;
import com.bririvan.yalebao.adapter.PkCaiGridViewAdapter;
import com.bririvan.yalebao.adapter.PkCaiNumGridViewAdapter;
import com.bririvan.yalebao.adapter.PkCaiZuheGridViewAdapter;
import com.bririvan.yalebao.adapter.PkDxdsGridViewAdapter;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter2;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter3;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.KeyboardLayout;
import com.bririvan.yalebao.weight.KeyboardLayout.onKybdsChangeListener;
import com.bririvan.yalebao.weight.MyDialogCancelAndOk;
import com.bririvan.yalebao.weight.WheelView;
import java.util.ArrayList;

public class pktenRoomPrimaryActivity extends BaseActivity implements OnClickListener,LocationListener{
	
	
	//pk10
	private RelativeLayout mAnimLayout;
	private ListView mCateListView;						//注码玩法
	
    private RelativeLayout mResultLayout;//开奖结果
	
	private CateListAdapter mCateListAdapter;
	private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<PlayStyleBaseBean>();
	private Button mCancleBut,mGoTouZhuBut;				//取消，下一步 按钮
	private EditText mTouzhuEditText;					//投注金额输入框
	private TextView mNumTv1,mNumTv2,mNumTv3,mTouzhuNumTv;//冠军，亚军显示的数字

	private KeyboardLayout mPkLayout;
	private Button mSureBut;							//确认按钮				
	private Button mResetBut;							//重填按钮
	WheelView wva1,wva2,wva3;//滚轮

	private ViewPager mViewPager;								//注码view

	private LinearLayout mPkBottomOneLay,mPkBottomTwoLay;//第一行

	private LinearLayout lin_0;
	
	private LinearLayout mWillBuyLay1,mWillBuyLay2,mWillBuyLay3,mWillBuyLay4,mWillBuyLay5,mWillBuyLay6;// 数字投注父容器
	PkDxdsGridViewAdapter mAdapter1;
	private LinearLayout mPkNumLayout;
	private PopupWindow mPk10Dialog;
 	PkCaiNumGridViewAdapter mAdapter2;
    PkCaiGridViewAdapter mAdapter3;
    PkCaiGridViewAdapter mAdapter4;
    PkCaiZuheGridViewAdapter mAdapter5;
    PkHeValueGridViewAdapter mAdapter61;				//和值
    PkHeValueGridViewAdapter2 mAdapter62;
    PkHeValueGridViewAdapter3 mAdapter63;

    private View contentView;
	private Context context;
	private MyDialogCancelAndOk myDialogCancelAndOk;
	private View view_title;
	boolean animb;//暂停动画标志
	/**
	 * Builds the bet popup on first call and only reshows it afterwards. With no play styles it
	 * does nothing, so the popup is never created.
	 */
	private void initPkTouzhuView(){
		if (playStyleBaseBeans == null || playStyleBaseBeans.size() <= 0) {
			return;
		}
		if(mPk10Dialog==null){
		View view = LayoutInflater.from(this).inflate(R.layout.pk10_play_rule, null);
		final RelativeLayout mContentLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);//布局父类
		mSureBut = (Button) view.findViewById(R.id.sure_but);//确定按钮
		mResetBut = (Button)view.findViewById(R.id.reset_but);//重置按钮
		mCancleBut = (Button)view.findViewById(R.id.pk_cancle_but);//取消次按钮
		mPkLayout = (KeyboardLayout) view.findViewById(R.id.lin_aa);//键盘父类
		mPkBottomOneLay = (LinearLayout)view.findViewById(R.id.pk_one_lay);//悬浮层第一层
		mPkBottomTwoLay = (LinearLayout)view.findViewById(R.id.pk_two_lay);//悬浮层第二层
		mPkLayout.setOnkbdStateListener(new onKybdsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state) {
				//键盘弹出隐藏监听者
				switch (state) {
				// -3 swaps to the second bottom layer; -2 restores the first and clears the
				// amount, so a half-typed amount is dropped when this state arrives.
				case -3:
					mPkBottomOneLay.setVisibility(View.GONE);
					mPkBottomTwoLay.setVisibility(View.VISIBLE);
					break;
				case -2:
					mPkBottomOneLay.setVisibility(View.VISIBLE);
					mPkBottomTwoLay.setVisibility(View.GONE);
					mTouzhuEditText.setText("");
					break;
				}
			}
		});
		mSureBut.setEnabled(false);
		mGoTouZhuBut = (Button)view.findViewById(R.id.go_touzhu_but);
		mTouzhuNumTv = (TextView)view.findViewById(R.id.touzhu_num_tv);
		mTouzhuNumTv.setText("0");
		mTouzhuEditText = (EditText)view.findViewById(R.id.touzhu_money_tv);//投注金额
		mPkLayout.setOnClickListener(new OnClickListener() {//最外层背景按钮
			@Override
			public void onClick(View arg0) {
				mPk10Dialog.dismiss();
			}
		});
		// Consumes taps on the content so they never reach mPkLayout's listener, which dismisses
		// the popup for any tap on the backdrop.
		mContentLayout.setOnClickListener(new OnClickListener() {//popwindow内容部分，如果不设置就会隐藏
			@Override
			public void onClick(View arg0) {

			}
		});
		mTouzhuEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The confirm button is enabled only while the amount field holds at least one
				// character.
				if(mTouzhuEditText.getText().toString().length()>0){
					if (mTouzhuEditText.getText().toString().length()>0) {
						mSureBut.setEnabled(true);
					}else {
						mSureBut.setEnabled(false);
					}
				}else{
					mSureBut.setEnabled(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		// The popup covers the whole screen; mPkLayout acts as the backdrop that dismisses it.
		mPk10Dialog = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		
		ViewGroup.LayoutParams ly2 = mContentLayout.getLayoutParams();
		// Content height is the screen height minus the title bar, the number strip and lin_0,
		// e.g. 1920 - 150 - 200 - 100 = 1470 px. Those views must already be laid out, or
		// getHeight() returns 0 and the content fills the whole screen.
		ly2.height=CustomApplication.app.displayMetrics.heightPixels-
				view_title.getHeight()-mPkNumLayout.getHeight()-lin_0.getHeight();
		mContentLayout.setLayoutParams(ly2);
		mPk10Dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		mPk10Dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPk10Dialog.setFocusable(true);
		mPk10Dialog.setTouchable(true); // 设置popupwindow可点击
		mPk10Dialog.setOutsideTouchable(true); // 设置popupwindow外部可点击
		mPk10Dialog.setBackgroundDrawable(new ColorDrawable(0));
		mPk10Dialog.setBackgroundDrawable(new BitmapDrawable());
		
		// context must be non-null here. The last background set is the one the popup uses.
		Drawable d = context.getResources().getDrawable(R.drawable.bg_touming);  
		mPk10Dialog.setBackgroundDrawable(d);
		mPk10Dialog.showAtLocation(contentView, Gravity.CENTER,0,0);
		

		mPkBottomOneLay.setVisibility(View.VISIBLE);
		mPkBottomTwoLay.setVisibility(View.GONE);
		mTouzhuEditText.setText("");
		mCateListView = (ListView)view.findViewById(R.id.pk10_list_play);
		mViewPager = (ViewPager)view.findViewById(R.id.pk_viewpager);
		mCateListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (mCateListAdapter != null) {
					mCateListAdapter.setSelectedPos(arg2);
				}
				// List positions map one to one onto pager pages; false switches without the slide
				// animation.
				mViewPager.setCurrentItem(arg2, false);
				clearSelect(arg2);//清除选择
				celarMingci(arg2);//清除名次
				if(isSoftShowing()){
					UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this,mTouzhuEditText);
				}
				
				setIsEnable();
			}
		});
		mCancleBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mTouzhuEditText.setText("");
				if(isSoftShowing()){
					UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this,mTouzhuEditText);
				}
			}
		});
		mSureBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int pos = mViewPager.getCurrentItem();
				// Pages 0 to 5 each add to their own list; any other page adds nothing, but the
				// amount is still cleared.
				switch (pos) {
				case 0://单双大小
					addWillBuyLay();
					break;
				case 1:
					addWillBuyLay2();
					break;
				case 2:
					addWillBuyLay3();
					break;
				case 3:
					addWillBuyLay4();
					break;
				case 4:
					addWillBuyLay5();
					break;
				case 5://和值
					addWillBuyLay6();
					break;
				}
				//收起键盘
				if(isSoftShowing()){
					UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this,mTouzhuEditText);
				}
				mTouzhuEditText.setText("");
				setIsEnable();
			}
		});
		
		mResetBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(myDialogCancelAndOk==null){
					myDialogCancelAndOk = new MyDialogCancelAndOk(pktenRoomPrimaryActivity.this);
				}
				myDialogCancelAndOk.show();
				myDialogCancelAndOk.setMessage("是否清空当前所有投注订单?");
				
				// The confirm listener is replaced each time the dialog opens; the page is read at
				// confirm time, not when reset was pressed.
				myDialogCancelAndOk.btn_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
				
				int pos = mViewPager.getCurrentItem();
				switch (pos) {
				// Only pages 0 to 2 have wheels, so only they reset the ranking; cleanView below
				// clears the same list again and sets the count to 0.
				case 0:
					 mWillBuyLay1.removeAllViews();
					 celarMingci(pos);//选择冠亚军
					 break;
				case 1:
					 mWillBuyLay2.removeAllViews();
					 celarMingci(pos);//选择冠亚军
					 break;
				case 2:
					 mWillBuyLay3.removeAllViews();
					 celarMingci(pos);//选择冠亚军
					 break;
				case 3:
					mWillBuyLay4.removeAllViews();
					 break;
				case 4:
					mWillBuyLay5.removeAllViews();
					 break;
				case 5:
					mWillBuyLay6.removeAllViews();
					 break;
				}
				clearSelect(pos);
					cleanView();
					setIsEnable();
					myDialogCancelAndOk.dismiss();
				}});
			}
		});
		mGoTouZhuBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(true){
					showWillBuyList();
				}
			}
		});
		if(mCateListAdapter==null){
			mCateListAdapter = new CateListAdapter(this, playStyleBaseBeans);
			mCateListView.setAdapter(mCateListAdapter);
		}else{
			mCateListAdapter.notifyDataSetChanged();
		}
		initFragment();
		setIsEnable();
		}else{//重新显示
			mPk10Dialog.showAtLocation(contentView, Gravity.CENTER,0,0);
			mPkBottomOneLay.setVisibility(View.VISIBLE);
			mPkBottomTwoLay.setVisibility(View.GONE);
			mTouzhuEditText.setText("");
			setIsEnable();
		}
		
		// Runs on both first build and reshow: every open starts with the wheels at their first
		// entry and no grid selection, while the pending bet lists are kept. clearSelect uses the
		// adapters without null checks, so they must exist by now.
		celarMingci(0);
		celarMingci(1);
		celarMingci(2);
		clearSelect(0);
		clearSelect(1);
		clearSelect(2);
		clearSelect(3);
		clearSelect(4);
		clearSelect(5);
		setIsEnable();
		
		// The animation and result layers are hidden while the popup is up; animb records that, so
		// the dismiss listener restores them only if this block hid them.
		if(mAnimLayout.isShown()){
			if(mResultLayout.getVisibility()==View.VISIBLE){
				mResultLayout.setTag(0);
				mResultLayout.setVisibility(View.GONE);
			}
			mAnimLayout.setVisibility(View.GONE);
			animb=true;
		}
		// The listener is set again on every open and replaces the previous one.
		mPk10Dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if(animb){
					mAnimLayout.setVisibility(View.VISIBLE);
					animb=false;
					// Tag 0 is set only when the result layout was visible at the moment the popup
					// opened, so it is shown again only in that case.
					if(mResultLayout.getTag()!=null&&((Integer)mResultLayout.getTag()).equals(0)){
						mResultLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	
	/**
	 * Resets the wheel for pages 0 to 2 and puts the label back to 冠军 with tag 1; any other page,
	 * or a wheel not yet created, is left alone.
	 */
	private void celarMingci(int pos){
		switch (pos) {
		case 0:
			if (wva1!=null) {
				wva1.setSeletion(0);
				wva1.setSelectedIndex(1);
				wva1.startScrollerTask();
				mNumTv1.setText("冠军");
				mNumTv1.setTag(1);
			}
			break;
		case 1:
			if (wva2!=null) {
				wva2.setSeletion(0);
				wva2.setSelectedIndex(1);
				wva2.startScrollerTask();
				mNumTv2.setText("冠军");
				mNumTv2.setTag(1);
			}
			break;
		case 2:
			if (wva3!=null) {
				wva3.setSeletion(0);
				wva3.setSelectedIndex(1);
				wva3.startScrollerTask();
				mNumTv3.setText("冠军");
				mNumTv3.setTag(1);
			}
			break;
		}
	}
	
	/**
	 * -1 marks no selected cell; page 4 uses its own initSelect and page 5 clears all three sum
	 * grids.
	 */
	private void clearSelect(int pos){
		switch (pos) {
		case 0:
			mAdapter1.setSelectedPos(-1);
			mAdapter1.notifyDataSetChanged();
			break;
		case 1:
			mAdapter2.setSelectedPos(-1);
			mAdapter2.notifyDataSetChanged();
			break;
		case 2:
			mAdapter3.setSelectedPos(-1);
			mAdapter3.notifyDataSetChanged();
			break;
		case 3:
			mAdapter4.setSelectedPos(-1);
			mAdapter4.notifyDataSetChanged();
			break;
		case 4:
			mAdapter5.initSelect();
			break;
		case 5:
			mAdapter61.setSelectedPos(-1);
			mAdapter62.setSelectedPos(-1);
			mAdapter63.setSelectedPos(-1);
			mAdapter61.notifyDataSetChanged();
			mAdapter62.notifyDataSetChanged();
			mAdapter63.notifyDataSetChanged();
			break;
		}
	}
	/**
	 * 设置当前是否能点击
	 */
	private void setIsEnable(){
		if (mViewPager==null) {
			return;
		}
		int pos = mViewPager.getCurrentItem();
		switch (pos) {
		case 0:
			int num1 = mWillBuyLay1.getChildCount();
			if (mWillBuyLay1.getChildCount()>0) {
				mResetBut.setEnabled(true);
				// mGoTouZhuBut is null-checked only when enabling; the disable branch needs it
				// set.
				if (mGoTouZhuBut!=null) {
					mGoTouZhuBut.setEnabled(true);
				}
			}else{
				mResetBut.setEnabled(false);
				mGoTouZhuBut.setEnabled(false);
			}
			break;
		case 1:
			int num2 = mWillBuyLay2.getChildCount();
			if (mWillBuyLay2.getChildCount()>0) {
				mResetBut.setEnabled(true);
				if (mGoTouZhuBut!=null) {
					mGoTouZhuBut.setEnabled(true);
				}
			}else{
				mResetBut.setEnabled(false);
				mGoTouZhuBut.setEnabled(false);
			}
			break;
		case 2:
			int num3 = mWillBuyLay3.getChildCount();
			if (mWillBuyLay3.getChildCount()>0) {
				mResetBut.setEnabled(true);
				if (mGoTouZhuBut!=null) {
					mGoTouZhuBut.setEnabled(true);
				}
			}else{
				mResetBut.setEnabled(false);
				mGoTouZhuBut.setEnabled(false);
			}
			break;
		case 3:
			int num4 = mWillBuyLay4.getChildCount();
			if (mWillBuyLay4.getChildCount()>0) {
				mResetBut.setEnabled(true);
				if (mGoTouZhuBut!=null) {
					mGoTouZhuBut.setEnabled(true);
				}
			}else{
				mResetBut.setEnabled(false);
				mGoTouZhuBut.setEnabled(false);
			}
			break;
		case 4:
			int num5 = mWillBuyLay5.getChildCount();
			if (mWillBuyLay5.getChildCount()>0) {
				mResetBut.setEnabled(true);
				if (mGoTouZhuBut!=null) {
					mGoTouZhuBut.setEnabled(true);
				}
			}else{
				mResetBut.setEnabled(false);
				mGoTouZhuBut.setEnabled(false);
			}
			break;
		case 5:
			int num6 = mWillBuyLay6.getChildCount();
			if (mWillBuyLay6.getChildCount()>0) {
				mResetBut.setEnabled(true);
				if (mGoTouZhuBut!=null) {
					mGoTouZhuBut.setEnabled(true);
				}
			}else{
				mResetBut.setEnabled(false);
				mGoTouZhuBut.setEnabled(false);
			}
			break;
		}
	}
	/**
	 * 清空当前玩法的投注内容
	 */
	private void cleanView() {
		mTouzhuEditText.setText("");
		if (mViewPager==null) {
			return;
		}
		int pos = mViewPager.getCurrentItem();
		switch (pos) {
		case 0:
			mWillBuyLay1.removeAllViews();
			// After removeAllViews the count is always 0.
			mTouzhuNumTv.setText(mWillBuyLay1.getChildCount()+"");
			break;
		case 1:
			mWillBuyLay2.removeAllViews();
			mTouzhuNumTv.setText(mWillBuyLay2.getChildCount()+"");
			break;
		case 2:
			mWillBuyLay3.removeAllViews();
			mTouzhuNumTv.setText(mWillBuyLay3.getChildCount()+"");
			break;
		case 3:
			mWillBuyLay4.removeAllViews();
			mTouzhuNumTv.setText(mWillBuyLay4.getChildCount()+"");
			break;
		case 4:
			mWillBuyLay5.removeAllViews();
			mTouzhuNumTv.setText(mWillBuyLay5.getChildCount()+"");
			break;
		case 5:
			mWillBuyLay6.removeAllViews();
			mTouzhuNumTv.setText(mWillBuyLay6.getChildCount()+"");
			break;
		}
	}
	/**
	 * Posted so the scroll runs after the next layout pass; called right after adding a child, the
	 * new row would not be measured yet and the view would stop short of the bottom.
	 */
	private void scrollBottom(final ScrollView mScrollView) {
		mScrollView.post(new Runnable() {
		@Override
		public void run() {
		mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
}
