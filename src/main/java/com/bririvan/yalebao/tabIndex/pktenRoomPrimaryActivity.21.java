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
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.MyDialog1;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts six pager pages, each with its own option grid and pending-bet layout. mTouzhuNumTv always
 * shows the row count of the layout on the current page.
 */
public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, LocationListener {
	private int i = 0;

	private TextView mNumTv1, mNumTv2;

	private MyDialog1 myDialog1;
	private ArrayList<View> list;
	private CateListAdapter mCateListAdapter;
	private View mPkView1, mPkView2, mPkView3, mPkView4, mPkView5, mPkView6;
	PkDxdsGridViewAdapter mAdapter1;
	PkCaiNumGridViewAdapter mAdapter2;
	PkHeValueGridViewAdapter mAdapter61;
	PkHeValueGridViewAdapter2 mAdapter62;
	PkHeValueGridViewAdapter3 mAdapter63;
	private ScrollView mPkScrollView1, mPkScrollView2, mPkScrollView6;
	private LinearLayout mWillBuyLay1, mWillBuyLay2, mWillBuyLay3, mWillBuyLay4, mWillBuyLay5, mWillBuyLay6;
	private double singlebet;
	private double minsinglebe;
	private ViewPager mViewPager;
	private TextView mTouzhuNumTv;
	private EditText mTouzhuEditText;
	private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<PlayStyleBaseBean>();

	/**
	 * Checks the typed amount against minsinglebe and singlebet. Then it adds one pending row to
	 * mWillBuyLay6 for each of the three sum grids that has a selection.
	 */
	private void addWillBuyLay6() {
		dialogListener();
		String money = "" + mTouzhuEditText.getText();
		// Text that is empty or not a number makes parseDouble throw NumberFormatException before
		// any bound is checked.
		double touzhuJineD = Double.parseDouble(money);

		if (touzhuJineD < minsinglebe) {
			// The limit is shown cut to int, so a minimum of 9.5 is displayed as 9.
			myDialog1.setMessage("单笔投注金额不能小于" + (int) minsinglebe + "元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		} else if ((int) touzhuJineD > (int) singlebet) {
			myDialog1.setMessage("单笔投注金额不能大于" + (int) singlebet + "元宝");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
		} else {
			int nameIndex = mAdapter61.getSelectedPos();
			int nameIndex2 = mAdapter62.getSelectedPos();
			int nameIndex3 = mAdapter63.getSelectedPos();
			// A negative position means nothing is selected in that grid. Up to three rows can be
			// added in one call, and every row carries the same amount text.
			if (nameIndex < 0 && nameIndex2 < 0 && nameIndex3 < 0) {
				Toast.makeText(this, "请选择投注", Toast.LENGTH_SHORT).show();
			} else {
				if (nameIndex >= 0) {
					RuleBaseBean bean = mAdapter61.getItem(nameIndex);
					final View buyView = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk_will_buy, null);
					TextView mNameTextView = (TextView) buyView.findViewById(R.id.name_tv);
					TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
					ImageView mCloseImageView = (ImageView) buyView.findViewById(R.id.remove_view);
					mCloseImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The counter is refreshed from the children left after the removal,
							// so it stays equal to the layout's row count.
							mWillBuyLay6.removeView(buyView);
							mTouzhuNumTv.setText(mWillBuyLay6.getChildCount() + "");
						}
					});

					String info = "【和 / " + bean.getName() + "】   " + money;
					Map<String, Object> infoMap = new HashMap<String, Object>();
					infoMap.put("bean", bean);
					infoMap.put("money", money);
					// The tag keeps the bean and the raw amount string under "bean" and "money",
					// not the parsed double.
					buyView.setTag(infoMap);
					mNameTextView.setText(info);
					mWillBuyLay6.addView(buyView);
				}
				if (nameIndex2 >= 0) {
					RuleBaseBean bean = mAdapter62.getItem(nameIndex2);
					final View buyView = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk_will_buy, null);
					TextView mNameTextView = (TextView) buyView.findViewById(R.id.name_tv);
					TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
					ImageView mCloseImageView = (ImageView) buyView.findViewById(R.id.remove_view);
					mCloseImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mWillBuyLay6.removeView(buyView);
							mTouzhuNumTv.setText(mWillBuyLay6.getChildCount() + "");
						}
					});

					String info = "【和 / " + bean.getName() + "】   " + money;
					Map<String, Object> infoMap = new HashMap<String, Object>();
					infoMap.put("bean", bean);
					infoMap.put("money", money);
					buyView.setTag(infoMap);
					mNameTextView.setText(info);
					mWillBuyLay6.addView(buyView);
				}
				if (nameIndex3 >= 0) {
					RuleBaseBean bean = mAdapter63.getItem(nameIndex3);
					final View buyView = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk_will_buy, null);
					TextView mNameTextView = (TextView) buyView.findViewById(R.id.name_tv);
					TextView view1 = (TextView) buyView.findViewById(R.id.money_tv);
					ImageView mCloseImageView = (ImageView) buyView.findViewById(R.id.remove_view);
					mCloseImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mWillBuyLay6.removeView(buyView);
							mTouzhuNumTv.setText(mWillBuyLay6.getChildCount() + "");
							setIsEnable();
						}
					});

					String info = "【和 / " + bean.getName() + "】   " + money;
					Map<String, Object> infoMap = new HashMap<String, Object>();
					infoMap.put("bean", bean);
					infoMap.put("money", money);
					buyView.setTag(infoMap);
					mNameTextView.setText(info);
					mWillBuyLay6.addView(buyView);
				}

				scrollBottom(mPkScrollView6);
				mTouzhuNumTv.setText(mWillBuyLay6.getChildCount() + "");
				// 5 is this page's pager index, the sixth view added in initFragment.
				clearSelect(5);
			}
		}
	}

	private void initFragment() {
		mPkView1 = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk10_view1, null);
		mPkView2 = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk10_view2, null);
		mPkView3 = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk10_view3, null);
		mPkView4 = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk10_view4, null);
		mPkView5 = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk10_view5, null);
		mPkView6 = LayoutInflater.from(pktenRoomPrimaryActivity.this).inflate(R.layout.pk10_view6, null);

		// The order of adding sets the page index. Indexes 0 to 5 must match mWillBuyLay1 to
		// mWillBuyLay6 in onPageSelected and the index passed to clearSelect.
		list.add(mPkView1);
		list.add(mPkView2);
		list.add(mPkView3);
		list.add(mPkView4);
		list.add(mPkView5);
		list.add(mPkView6);
		// These must run after the six views are inflated, since each one looks up its children in
		// its own mPkView. The layouts and adapters are only assigned when play styles are already
		// loaded.
		initDxdsView();
		initCaiNumView();
		initCaiTiagerView();
		initCaiZhuangView();
		initCaiGuanZuheView();
		initHeValueView();

		PkViewPagerAdapter fragmentAdapter = new PkViewPagerAdapter(list, pktenRoomPrimaryActivity.this);
		mViewPager.setAdapter(fragmentAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// On every page change the category list and the counter are moved to the new
				// page. Then its selection is cleared and the keyboard is hidden.
				mCateListAdapter.setSelectedPos(arg0);
				int count = 0;
				switch (arg0) {
				case 0:

					count = mWillBuyLay1.getChildCount();
					mTouzhuNumTv.setText(count + "");
					break;
				case 1:
					count = mWillBuyLay2.getChildCount();
					mTouzhuNumTv.setText(count + "");
					break;
				case 2:
					count = mWillBuyLay3.getChildCount();
					mTouzhuNumTv.setText(count + "");
					break;
				case 3:
					count = mWillBuyLay4.getChildCount();
					mTouzhuNumTv.setText(count + "");
					break;
				case 4:
					count = mWillBuyLay5.getChildCount();
					mTouzhuNumTv.setText(count + "");
					break;
				case 5:
					count = mWillBuyLay6.getChildCount();
					mTouzhuNumTv.setText(count + "");
					break;

				default:
					break;
				}
				clearSelect(arg0);
				if (isSoftShowing()) {
					UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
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
	 * 检测软键盘是否显示
	 */
	private boolean isSoftShowing() {
		// 获取当屏幕内容的高度
		int screenHeight = getWindow().getDecorView().getHeight();
		// 获取View可见区域的bottom
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		// Any gap between the decor view height and the visible frame bottom counts as a keyboard.
		// For example, a height of 1920 with a bottom of 1200 gives true.
		return screenHeight - rect.bottom != 0;
	}

	private void initDxdsView() {
		// Page 1 reads entry 0 of playStyleBaseBeans. With no entries it only shows a toast, and
		// its fields stay null.
		if (playStyleBaseBeans != null && playStyleBaseBeans.size() > 0) {
			TextView mTitleView = (TextView) mPkView1.findViewById(R.id.pk_title_view);
			mTitleView.setText(playStyleBaseBeans.get(0).getPlayName());
			GridView mGridView = (GridView) mPkView1.findViewById(R.id.dxds_girdview);
			mNumTv1 = (TextView) mPkView1.findViewById(R.id.order_tv);
			mNumTv1.setText("冠军");
			mNumTv1.setTag(1);
			mWillBuyLay1 = (LinearLayout) mPkView1.findViewById(R.id.dxds_willbuy_lay);
			mPkScrollView1 = (ScrollView) mPkView1.findViewById(R.id.content_scroll_view);
			List<RuleBaseBean> ll = playStyleBaseBeans.get(0).getOddsList();
			mAdapter1 = new PkDxdsGridViewAdapter(pktenRoomPrimaryActivity.this, ll);
			mGridView.setAdapter(mAdapter1);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					int ii = mAdapter1.getSelectedPos();
					// Tapping the selected cell again deselects it (-1) and hides the keyboard.
					// Tapping another cell selects it and puts focus on the amount field.
					if (ii == arg2) {
						mAdapter1.setSelectedPos(-1);
						if (isSoftShowing()) {
							UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						}
					} else {
						mAdapter1.setSelectedPos(arg2);
						if (!isSoftShowing()) {
							UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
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
		} else {
			UiUtil.showToast(pktenRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
		}
	}

	private void initCaiNumView() {
		// This page reads entry 1, so playStyleBaseBeans must hold at least two entries.
		if (playStyleBaseBeans != null && playStyleBaseBeans.size() > 0) {
			TextView mTitleView = (TextView) mPkView2.findViewById(R.id.pk_title_view);
			mTitleView.setText(playStyleBaseBeans.get(1).getPlayName());
			GridView mGridView = (GridView) mPkView2.findViewById(R.id.cainum_girdview);
			mWillBuyLay2 = (LinearLayout) mPkView2.findViewById(R.id.dxds_willbuy_lay);
			mPkScrollView2 = (ScrollView) mPkView2.findViewById(R.id.content_scroll_view);
			mNumTv2 = (TextView) mPkView2.findViewById(R.id.order_tv);
			mNumTv2.setText("冠军");
			mNumTv2.setTag(1);
			List<RuleBaseBean> ll = playStyleBaseBeans.get(1).getOddsList();
			List<RuleBaseBean> resultList = new ArrayList<RuleBaseBean>();
			// With a null or empty odds list the grid gets an empty list.
			if (ll != null && ll.size() > 0) {
				// the first odds entry is copied into ten picks named 1 to 10
				RuleBaseBean bean = ll.get(0);
				for (int i = 0; i < 10; i++) {
					// Every copy shares the source entry's id, odds and play id, so the ten picks
					// differ only by name.
					RuleBaseBean bean2 = new RuleBaseBean();
					bean2.setName((i + 1) + "");
					bean2.setBonus(bean.getBonus());
					bean2.setCtype(bean.getCtype());
					bean2.setId(bean.getId());
					bean2.setIsLock(bean.getIsLock());
					bean2.setLotteryId(bean.getLotteryId());
					bean2.setOdds(bean.getOdds());
					bean2.setPlayId(bean.getPlayId());
					bean2.setSortId(bean.getSortId());
					bean2.setWinNumber(bean.getWinNumber());
					resultList.add(bean2);
				}
			}

			mAdapter2 = new PkCaiNumGridViewAdapter(pktenRoomPrimaryActivity.this, resultList);
			mGridView.setAdapter(mAdapter2);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					int ii = mAdapter2.getSelectedPos();
					// Same toggle as page 1: a second tap clears the selection, and a new tap
					// opens the keyboard.
					if (ii == arg2) {
						mAdapter2.setSelectedPos(-1);
						if (isSoftShowing()) {
							UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						}
					} else {
						mAdapter2.setSelectedPos(arg2);
						if (!isSoftShowing()) {
							UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
							mTouzhuEditText.setFocusable(true);
							mTouzhuEditText.requestFocus();
						}
					}

				}
			});

			mNumTv2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					showSelectOrderView2();
				}
			});
		} else {
			UiUtil.showToast(pktenRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
		}
	}

	
}
