package com.bririvan.yalebao.tabIndex;

import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.CateListAdapter;
import com.bririvan.yalebao.adapter.PkCaiNumGridViewAdapter;
import com.bririvan.yalebao.adapter.PkDxdsGridViewAdapter;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter2;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter3;
import com.bririvan.yalebao.adapter.PkViewPagerAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.weight.MyDialog1;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Betting room with six swipeable play pages. Each page has its own pick grid and its own list of
 * pending bet rows, and mTouzhuNumTv shows the row count of the current page.
 */
public class FeitingRoomPrimaryActivity extends BaseActivity implements View.OnClickListener,ShipGameView.ShipCallBack{

	private TextView mTouzhuNumTv;
	private EditText mTouzhuEditText;
	private ViewPager mViewPager;
	private ArrayList<View> list;
	private ScrollView mPkScrollView1,mPkScrollView2,mPkScrollView6;
	private View mPkView1,mPkView2,mPkView3,mPkView4,mPkView5,mPkView6;
	PkDxdsGridViewAdapter mAdapter1;
	PkCaiNumGridViewAdapter mAdapter2;
	PkHeValueGridViewAdapter mAdapter61;//和
	PkHeValueGridViewAdapter2 mAdapter62;//和
	PkHeValueGridViewAdapter3 mAdapter63;//和
	private TextView mNumTv1,mNumTv2;
	private LinearLayout mWillBuyLay1,mWillBuyLay2,mWillBuyLay3,mWillBuyLay4,mWillBuyLay5,mWillBuyLay6;
	private CateListAdapter mCateListAdapter;
	private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<>();
	private double minsinglebe;
	private double singlebet;
	private MyDialog1 myDialog1;
	/**
	 * Checks the entered amount against minsinglebe and singlebet. Then it turns the picks of the
	 * three 和 grids on page 6 into pending rows in mWillBuyLay6.
	 */
	private void addWillBuyLay6() {
		dialogListener();
		String money = mTouzhuEditText.getText()+"";
		// The amount field must hold a number here, since parseDouble throws NumberFormatException
		// on empty or non-numeric text.
		double touzhuJineD = Double.parseDouble(money);
		if(touzhuJineD<minsinglebe) {
			myDialog1.setMessage("单笔投注金额不能小于"+(int)minsinglebe+"元宝");
			myDialog1.show();
        	myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    					if(myDialog1.isShowing()){
    						if (myDialog1 != null) {
    							myDialog1.dismiss();
    						}
    					}
    			}
    		});
			setTouzhuBut();
		}else if((int)touzhuJineD>(int)singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于"+(int)singlebet+"元宝");
			myDialog1.show();
        	myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    					if(myDialog1.isShowing()){
    						if (myDialog1 != null) {
    							myDialog1.dismiss();
    						}
    					}
    			}
    		});
			setTouzhuBut();
		}else {
			final int nameIndex = mAdapter61.getSelectedPos();//和
			final int nameIndex2 = mAdapter62.getSelectedPos();//和
			final int nameIndex3 = mAdapter63.getSelectedPos();//和
			
			// When none of the three 和 grids has a pick, nothing is added and no selection is
			// cleared.
			if(nameIndex<0&&nameIndex2<0&&nameIndex3<0) {
				Toast.makeText(this, "请选择投注", Toast.LENGTH_SHORT).show();
				return;
			}else{

				// Each of the three 和 grids adds at most one row, so one call adds up to three
				// rows, all with the same amount text.
				if (nameIndex >= 0) {
					final RuleBaseBean bean = mAdapter61.getItem(nameIndex);
					final View buyView = LayoutInflater.from(this).inflate(
							R.layout.pk_will_buy, null);
					TextView mNameTextView = (TextView) buyView.findViewById(R.id.name_tv);
					TextView moneyTextView = (TextView) buyView.findViewById(R.id.money_tv);
					ImageView mCloseImageView = (ImageView) buyView.findViewById(R.id.remove_view);
					mCloseImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// The count is read after removal, so it shows the rows left in this
							// list.
							mWillBuyLay6.removeView(buyView);
							mTouzhuNumTv.setText(new StringBuilder().append(mWillBuyLay6.getChildCount()).toString());
							
						}
					});
					String info = "【和 / "+bean.getName()+"】   "+money;
					Map<String, Object> infoMap = new HashMap<>();
					infoMap.put("bean", bean);
					infoMap.put("money", money);
					// The row keeps its bean and the amount text in its tag map under "bean" and
					// "money".
					buyView.setTag(infoMap);
					
					mNameTextView.setText(info);
					mWillBuyLay6.addView(buyView);
				}
				if (nameIndex2 >= 0) {
					final RuleBaseBean bean = mAdapter62.getItem(nameIndex2);
					final View buyView = LayoutInflater.from(this).inflate(
							R.layout.pk_will_buy, null);
					TextView mNameTextView = (TextView) buyView.findViewById(R.id.name_tv);
					TextView moneyTextView = (TextView) buyView.findViewById(R.id.money_tv);
					ImageView mCloseImageView = (ImageView) buyView.findViewById(R.id.remove_view);
					mCloseImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							mWillBuyLay6.removeView(buyView);
							mTouzhuNumTv.setText(new StringBuilder().append(mWillBuyLay6.getChildCount()).toString());
							
						}
					});
					String info = "【和 / "+bean.getName()+"】   "+money;
					Map<String, Object> infoMap = new HashMap<>();
					infoMap.put("bean", bean);
					infoMap.put("money", money);
					buyView.setTag(infoMap);
					
					mNameTextView.setText(info);
					mWillBuyLay6.addView(buyView);
				}
				if (nameIndex3 >= 0) {
					final RuleBaseBean bean = mAdapter63.getItem(nameIndex3);
					final View buyView = LayoutInflater.from(this).inflate(
							R.layout.pk_will_buy, null);
					TextView mNameTextView = (TextView) buyView.findViewById(R.id.name_tv);
					TextView moneyTextView = (TextView) buyView.findViewById(R.id.money_tv);
					ImageView mCloseImageView = (ImageView) buyView.findViewById(R.id.remove_view);
					mCloseImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							mWillBuyLay6.removeView(buyView);
							mTouzhuNumTv.setText(new StringBuilder().append(mWillBuyLay6.getChildCount()).toString());
							setIsEnable();
						}
					});
					String info = "【和 / "+bean.getName()+"】   "+money;
					Map<String, Object> infoMap = new HashMap<>();
					infoMap.put("bean", bean);
					infoMap.put("money", money);
					buyView.setTag(infoMap);
					
					mNameTextView.setText(info);
					mWillBuyLay6.addView(buyView);
				}
				
				// Rows are added at the bottom of the list, so it scrolls there. The count then
				// reflects this page's list, and only then are the page 6 selections cleared.
				scrollBottom(mPkScrollView6);
				mTouzhuNumTv.setText(new StringBuilder().append(mWillBuyLay6.getChildCount()).toString());
				clearSelect(5);
			
			}
		}
		
		
	}
	
	private void initFragment() {
		
		mPkView1 = LayoutInflater.from(this).inflate(
				R.layout.pk10_view1, null);
		mPkView2 = LayoutInflater.from(this).inflate(
				R.layout.pk10_view2, null);
		mPkView3 = LayoutInflater.from(this).inflate(
				R.layout.pk10_view3, null);
		mPkView4 = LayoutInflater.from(this).inflate(
				R.layout.pk10_view4, null);
		mPkView5 = LayoutInflater.from(this).inflate(
				R.layout.pk10_view5, null);
		mPkView6 = LayoutInflater.from(this).inflate(
				R.layout.pk10_view6, null);
		
		// This order fixes the page indices used by onPageSelected, the category list and
		// clearSelect, so page 6 is index 5.
		list.add(mPkView1);
		list.add(mPkView2);
		list.add(mPkView3);
		list.add(mPkView4);
		list.add(mPkView5);
		list.add(mPkView6);
		
		initDxdsView();
		initCaiNumView();
		initCaiTiagerView();
		initCaiZhuangView();
		initCaiGuanZuheView();
		initHeValueView();
		
		PkViewPagerAdapter fragmentAdapter = new PkViewPagerAdapter(list, this);
		mViewPager.setAdapter(fragmentAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the category list and the count text in step with the swiped page. Each
				// case shows how many rows wait in that page's own list.
				mCateListAdapter.setSelectedPos(arg0);
				int count = 0;
				switch (arg0) {
				case 0:
					count = mWillBuyLay1.getChildCount();
					mTouzhuNumTv.setText(new StringBuilder().append(count).toString());
					break;
				case 1:
					count = mWillBuyLay2.getChildCount();
					mTouzhuNumTv.setText(new StringBuilder().append(count).toString());
					break;
				case 2:
					count = mWillBuyLay3.getChildCount();
					mTouzhuNumTv.setText(new StringBuilder().append(count).toString());
					break;
				case 3:
					count = mWillBuyLay4.getChildCount();
					mTouzhuNumTv.setText(new StringBuilder().append(count).toString());
					break;
				case 4:
					count = mWillBuyLay5.getChildCount();
					mTouzhuNumTv.setText(new StringBuilder().append(count).toString());
					break;
				case 5:
					count = mWillBuyLay6.getChildCount();
					mTouzhuNumTv.setText(new StringBuilder().append(count).toString());
					break;

				default:
					break;
				}
				clearSelect(arg0);
				if(isSoftShowing()){
					UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
				}
				setIsEnable();
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	
	/**
	 * 当前键盘是否已经显示
	 */
	private boolean isSoftShowing() {
	    //获取当屏幕内容的高度
	    int screenHeight = getWindow().getDecorView().getHeight();
	    //获取View可见区域的bottom
	    Rect rect = new Rect();
	    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
	    // A nonzero gap between the decor view height and the visible frame's bottom counts as the
	    // keyboard being shown. For example, a height of 1920 and a bottom of 1200 leave 720 and
	    // return true.
	    return screenHeight - rect.bottom != 0;
	}
	
	private void initDxdsView(){
		if(playStyleBaseBeans!=null&&playStyleBaseBeans.size()>0){
			TextView mTitleView = (TextView) mPkView1.findViewById(R.id.pk_title_view);
			mTitleView.setText(playStyleBaseBeans.get(0).getPlayName());
			GridView mGridView = (GridView) mPkView1.findViewById(R.id.dxds_girdview);
			
			mNumTv1 = (TextView) mPkView1.findViewById(R.id.order_tv);
			mNumTv1.setText("冠军");
			// The label and the tag both start at first place, and the tag 1 goes with "冠军".
			mNumTv1.setTag(1);
			
			mWillBuyLay1 = (LinearLayout) mPkView1.findViewById(R.id.dxds_willbuy_lay);
			mPkScrollView1 = (ScrollView) mPkView1.findViewById(R.id.content_scroll_view);
			List<RuleBaseBean> ll = playStyleBaseBeans.get(0).getOddsList();
				
			mAdapter1 = new PkDxdsGridViewAdapter(this, ll);
			mGridView.setAdapter(mAdapter1);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					final int selectedPos = mAdapter1.getSelectedPos();
					// Tapping the selected cell again clears the pick to -1 and hides the
					// keyboard. Tapping another cell selects it and, if the keyboard is closed,
					// opens it on the amount field.
					if (selectedPos == arg2) {
						mAdapter1.setSelectedPos(-1);
						if(isSoftShowing()){
							UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
						}
						
					} else {
						mAdapter1.setSelectedPos(arg2);
						if(!isSoftShowing()){
							UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
							mTouzhuEditText.setFocusable(true);
							mTouzhuEditText.requestFocus();
						}
						
					}
				}
			});
			
			
			
			mNumTv1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showSelectOrderView();
				}
			});
		
		}else{
			// With no play styles loaded, only a toast is shown, and this page's grid, list and
			// label fields stay unset.
			UiUtil.showToast(FeitingRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
		}
		
	}
	
	
	private void initCaiNumView(){
		if(playStyleBaseBeans!=null&&playStyleBaseBeans.size()>0){
			TextView mTitleView = (TextView) mPkView2.findViewById(R.id.pk_title_view);
			// This page reads the second play style, so the list needs at least two entries.
			mTitleView.setText(playStyleBaseBeans.get(1).getPlayName());
			GridView mGridView = (GridView) mPkView2.findViewById(R.id.cainum_girdview);
			mWillBuyLay2 = (LinearLayout) mPkView2.findViewById(R.id.dxds_willbuy_lay);
			mPkScrollView2 = (ScrollView) mPkView2.findViewById(R.id.content_scroll_view);
			
			mNumTv2 = (TextView) mPkView2.findViewById(R.id.order_tv);
			mNumTv2.setText("冠军");
			mNumTv2.setTag(1);
			List<RuleBaseBean> ll = playStyleBaseBeans.get(1).getOddsList();
			List<RuleBaseBean> resultList = new ArrayList<>();
			if(ll!=null&&ll.size()>0){
				RuleBaseBean baseBean = ll.get(0);
				// Expands the first odds entry into ten cells named "1" to "10". Each cell copies
				// every field of that entry, so all ten share its id and odds. An empty or null
				// odds list leaves the grid empty.
				for(int i = 0;i<10;i++){
					RuleBaseBean bean = new RuleBaseBean();
					bean.setName((i+1)+"");
					bean.setBonus(baseBean.getBonus());
					bean.setCtype(baseBean.getCtype());
					bean.setId(baseBean.getId());
					bean.setIsLock(baseBean.getIsLock());
					bean.setLotteryId(baseBean.getLotteryId());
					bean.setOdds(baseBean.getOdds());
					bean.setPlayId(baseBean.getPlayId());
					bean.setSortId(baseBean.getSortId());
					bean.setWinNumber(baseBean.getWinNumber());
					resultList.add(bean);
				}
				
			}
			
			mAdapter2 = new PkCaiNumGridViewAdapter(this, resultList);
			mGridView.setAdapter(mAdapter2);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					final int selectedPos = mAdapter2.getSelectedPos();
					if (selectedPos == arg2) {
						mAdapter2.setSelectedPos(-1);
						if(isSoftShowing()){
							UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
						}
					} else {
						mAdapter2.setSelectedPos(arg2);
						if(!isSoftShowing()){
							UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this, mTouzhuEditText);
							mTouzhuEditText.setFocusable(true);
							mTouzhuEditText.requestFocus();
						}
					}
				}
			});
			
			mNumTv2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showSelectOrderView2();
				}
			});
		
			
		}else{
			UiUtil.showToast(FeitingRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
		}
		
	}
}
