package com.bririvan.yalebao.tabIndex;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.PkCaiGridViewAdapter;
import com.bririvan.yalebao.adapter.PkCaiZuheGridViewAdapter;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter2;
import com.bririvan.yalebao.adapter.PkHeValueGridViewAdapter3;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.UiUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Betting room screen that fills four prebuilt panels (mPkView3 to mPkView6) with bet grids, one
 * per play style. Each panel must be inflated before its init method runs, because the method
 * looks up its children without a null check.
 */
public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, LocationListener{

	
	private ScrollView mPkScrollView3,mPkScrollView4,mPkScrollView5,mPkScrollView6;//投注内容的scrollview
	private View mPkView3,mPkView4,mPkView5,mPkView6;//格子布局
	private EditText mTouzhuEditText;//输入金额edittext
	private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<PlayStyleBaseBean>();
	private int i = 0;
	
	PkCaiGridViewAdapter mAdapter3,mAdapter4;
	PkCaiZuheGridViewAdapter mAdapter5;
	PkHeValueGridViewAdapter  mAdapter61;
	PkHeValueGridViewAdapter2 mAdapter62;
	PkHeValueGridViewAdapter3 mAdapter63;
	
	private LinearLayout mWillBuyLay3,mWillBuyLay4,mWillBuyLay5,mWillBuyLay6;//可下注列表
	
	private TextView mNumTv3;
	
	private void initCaiTiagerView(){
		// The guard only catches an empty or null list. Index 2 is read below, so the list must
		// hold at least three play styles by the time this runs.
		if(playStyleBaseBeans==null||playStyleBaseBeans.size()<=0){
			UiUtil.showToast(this, "正在获取玩法，请稍后或者重新进入房间");
			return;
		}
		
		TextView mTitleView = (TextView) mPkView3.findViewById(R.id.pk_title_view);
		mTitleView.setText(playStyleBaseBeans.get(2).getPlayName());
		GridView mGridView=(GridView) mPkView3.findViewById(R.id.cai_tiger_girdview);
		mWillBuyLay3 = (LinearLayout) mPkView3.findViewById(R.id.dxds_willbuy_lay);
		mPkScrollView3 = (ScrollView) mPkView3.findViewById(R.id.content_scroll_view);
		mNumTv3 = (TextView)mPkView3.findViewById(R.id.order_tv);
		mNumTv3.setText("冠军");
		// The tag holds, as a number, the same position the label shows in words. Change the text
		// and the tag together.
		mNumTv3.setTag(1);
		List<RuleBaseBean> ll = playStyleBaseBeans.get(2).getOddsList();
		List<RuleBaseBean> resultList = new ArrayList<RuleBaseBean>();
		// Both cells copy every field of the first odds entry and differ only in name, so they
		// share the same id, odds and lock state. An empty odds list leaves the grid with no
		// cells, but the click listener is still attached.
		if(ll!=null&&ll.size()>0){
			RuleBaseBean baseBean = ll.get(0);
			RuleBaseBean bean = new RuleBaseBean();
			bean.setName("龙");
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
			
			RuleBaseBean bean1 = new RuleBaseBean();
			bean1.setName("虎");
			bean1.setBonus(baseBean.getBonus());
			bean1.setCtype(baseBean.getCtype());
			bean1.setId(baseBean.getId());
			bean1.setIsLock(baseBean.getIsLock());
			bean1.setLotteryId(baseBean.getLotteryId());
			bean1.setOdds(baseBean.getOdds());
			bean1.setPlayId(baseBean.getPlayId());
			bean1.setSortId(baseBean.getSortId());
			bean1.setWinNumber(baseBean.getWinNumber());
			resultList.add(bean1);
			
		}
		
		mAdapter3 = new PkCaiGridViewAdapter(this, resultList);
		mGridView.setAdapter(mAdapter3);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Single selection. Tapping the selected cell clears it to -1 and hides the
				// keyboard. Tapping any other cell moves the selection there and brings up the
				// amount field.
				int ii = mAdapter3.getSelectedPos();
				if (ii == arg2) {
					mAdapter3.setSelectedPos(-1);
					if (isSoftShowing()) {
						UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
					}
				} else {
					mAdapter3.setSelectedPos(arg2);
					if (!isSoftShowing()) {
						UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						// Focus is requested only when the keyboard was hidden. If it is already
						// showing, the field keeps whatever focus it had.
						mTouzhuEditText.setFocusable(true);
						mTouzhuEditText.requestFocus();
					}
				}
				
			}
		});
		
		mNumTv3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//选择冠军
				showSelectOrderView3();
			}
		});
		
		
	}
	
	
	private void initCaiZhuangView(){
		if(playStyleBaseBeans==null||playStyleBaseBeans.size()<=0){
			UiUtil.showToast(this, "正在获取玩法，请稍后或者重新进入房间");
			return;
		}
		TextView mTitleView = (TextView) mPkView4.findViewById(R.id.pk_title_view);
		mTitleView.setText(playStyleBaseBeans.get(3).getPlayName());
		GridView mGridView=(GridView) mPkView4.findViewById(R.id.caiZhuang_girdview);
		mWillBuyLay4 = (LinearLayout) mPkView4.findViewById(R.id.dxds_willbuy_lay);
		mPkScrollView4 = (ScrollView) mPkView4.findViewById(R.id.content_scroll_view);
		// Index 3 is read, so at least four play styles must be loaded.
		List<RuleBaseBean> ll = playStyleBaseBeans.get(3).getOddsList();
		List<RuleBaseBean> resultList = new ArrayList<RuleBaseBean>();
		if(ll!=null&&ll.size()>0){
			RuleBaseBean baseBean = ll.get(0);
			RuleBaseBean bean = new RuleBaseBean();
			bean.setName("庄");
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
			
			RuleBaseBean bean1 = new RuleBaseBean();
			bean1.setName("闲");
			bean1.setBonus(baseBean.getBonus());
			bean1.setCtype(baseBean.getCtype());
			bean1.setId(baseBean.getId());
			bean1.setIsLock(baseBean.getIsLock());
			bean1.setLotteryId(baseBean.getLotteryId());
			bean1.setOdds(baseBean.getOdds());
			bean1.setPlayId(baseBean.getPlayId());
			bean1.setSortId(baseBean.getSortId());
			bean1.setWinNumber(baseBean.getWinNumber());
			resultList.add(bean1);
		}
		
		mAdapter4 = new PkCaiGridViewAdapter(this, resultList);
		mGridView.setAdapter(mAdapter4);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				int ii = mAdapter4.getSelectedPos();
				if (ii == arg2) {
					mAdapter4.setSelectedPos(-1);
					if (isSoftShowing()) {
						UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
					}
				} else {
					mAdapter4.setSelectedPos(arg2);
					if (!isSoftShowing()) {
						UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						mTouzhuEditText.setFocusable(true);
						mTouzhuEditText.requestFocus();
					}
				}
				
			}
		});
	}
	
	private void initCaiGuanZuheView(){
		if(playStyleBaseBeans==null||playStyleBaseBeans.size()<=0){
			UiUtil.showToast(this, "正在获取玩法，请稍后或者重新进入房间");
			return;
		}
		TextView mTitleView = (TextView) mPkView5.findViewById(R.id.pk_title_view);
		mTitleView.setText(playStyleBaseBeans.get(4).getPlayName());
		GridView mGridView=(GridView) mPkView5.findViewById(R.id.caiguan_zuhe_girdview);
		mWillBuyLay5 = (LinearLayout) mPkView5.findViewById(R.id.dxds_willbuy_lay);
		mPkScrollView5 = (ScrollView) mPkView5.findViewById(R.id.content_scroll_view);
		TextView mPeiLvTv = (TextView) mPkView5.findViewById(R.id.pk_peilv_tv);
		// Index 4 is read, so at least five play styles must be loaded.
		List<RuleBaseBean> ll = playStyleBaseBeans.get(4).getOddsList();
		List<Map<String,Object>> mSelectList = new ArrayList<Map<String,Object>>();
		List<RuleBaseBean> resultList = new ArrayList<RuleBaseBean>();
		if(ll!=null&&ll.size()>0){
			RuleBaseBean baseBean = ll.get(0);
			
			// Builds ten numbered cells, "1" to "10", all cloned from the first odds entry.
			// mSelectList is filled in the same loop, so entry i of it always belongs to cell i.
			for(int i=0;i<10;i++){
			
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
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("isSelect", false);
			mSelectList.add(map);
			
			// Every cell carries the same odds, so rewriting the label on each pass leaves the
			// first entry's odds, rounded to two places.
			mPeiLvTv.setText("倍数："+UiUtil.savePoint(baseBean.getOdds(),2));
			
			}
			
		}
		
		mAdapter5 = new PkCaiZuheGridViewAdapter(this, resultList);
		mAdapter5.setmSelectList(mSelectList);
		mGridView.setAdapter(mAdapter5);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The count is taken before the tapped cell changes. Every map must hold a Boolean
				// under "isSelect", or the unboxing cast fails.
				mAdapter5.setSelectedPos(arg2);
				List<Map<String, Object>> listSelect = mAdapter5.getmSelectList();
				int num = 0;
				for (int i=0;i<listSelect.size();i++) {
					boolean b = (Boolean)listSelect.get(i).get("isSelect");
					if (b) {
						num++ ;
					}
				}
				Map<String, Object> clickMap = listSelect.get(arg2);
				// At most two cells may be selected. With two already chosen, a tap can only
				// deselect. For example, if 1 and 3 are selected, tapping 5 shows the toast and
				// changes nothing, while tapping 3 leaves only 1 selected.
				if (num == 2) {
					boolean b = (Boolean)clickMap.get("isSelect");
					if (b) {
						clickMap.put("isSelect", false);
					} else {
						Toast.makeText(pktenRoomPrimaryActivity.this, "已经选择两个", Toast.LENGTH_SHORT).show();
					}
				} else {
					clickMap.put("isSelect", !(Boolean)clickMap.get("isSelect"));
				}
				// Recounts after the toggle. The keyboard is shown only when exactly two cells are
				// chosen and hidden for any other count.
				int num2 = 0;
				for (int i=0;i<listSelect.size();i++) {
					boolean bbb = (Boolean)listSelect.get(i).get("isSelect");
					if (bbb) {
						num2++;
					}
				}
				if (num2 == 2) {
					if (!isSoftShowing()) {
						UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
					}
				} else {
					if (isSoftShowing()) {
						UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
					}
				}
				
				
				// The selection maps were changed in place, so the grid has to be told to redraw.
				mAdapter5.notifyDataSetChanged();
				
			}
		});
	}
	
	private void initHeValueView(){
		if(playStyleBaseBeans==null||playStyleBaseBeans.size()<=0){
			UiUtil.showToast(this, "正在获取玩法，请稍后或者重新进入房间");
			return;
		}
		TextView mTitleView = (TextView) mPkView6.findViewById(R.id.pk_title_view);
		mTitleView.setText(playStyleBaseBeans.get(5).getPlayName());
		GridView mGridView=(GridView) mPkView6.findViewById(R.id.he_value_girdview1);
		GridView mGridView2=(GridView) mPkView6.findViewById(R.id.he_value_girdview2);
		GridView mGridView3=(GridView) mPkView6.findViewById(R.id.he_value_girdview3);
		mWillBuyLay6 = (LinearLayout) mPkView6.findViewById(R.id.dxds_willbuy_lay);
		mPkScrollView6 = (ScrollView) mPkView6.findViewById(R.id.content_scroll_view);
		// Index 5 is read, so at least six play styles must be loaded. This odds list is iterated
		// without a null check, so it must be non-null.
		List<RuleBaseBean> ll = playStyleBaseBeans.get(5).getOddsList();
		List<RuleBaseBean> chlidList1 = new ArrayList<RuleBaseBean>();
		List<RuleBaseBean> chlidList2 = new ArrayList<RuleBaseBean>();
		List<RuleBaseBean> chlidList3 = new ArrayList<RuleBaseBean>();
		List<Map<String,Object>> list1 = new ArrayList<Map<String,Object>>();
		List<Map<String,Object>> list2 = new ArrayList<Map<String,Object>>();
		List<Map<String,Object>> list3 = new ArrayList<Map<String,Object>>();
		for (int i= 0;i<ll.size();i++) {
			RuleBaseBean bean = ll.get(i);
			int type = bean.getCtype();
			Map<String, Object> map = new HashMap<String, Object>();
			// Splits the entries by ctype 17, 18 and 19 into three grids and drops any other
			// ctype. Each grid gets its own selection-map list, filled in step with it, so the
			// indexes line up.
			switch (type) {
			case 17:
				map.put("isSelect", false);
				list1.add(map);
				chlidList1.add(bean);
				break;
			case 18:
				map.put("isSelect", false);
				list2.add(map);
				chlidList2.add(bean);
				break;
			case 19:
				map.put("isSelect", false);
				list3.add(map);
				chlidList3.add(bean);
				break;

			default:
				break;
			}
		}
		
		mAdapter61 = new PkHeValueGridViewAdapter(this, chlidList1);
		mAdapter61.setmSelectList(list1);
		mGridView.setAdapter(mAdapter61);
		mAdapter62 = new PkHeValueGridViewAdapter2(this, chlidList2);
		mAdapter62.setmSelectList(list2);
		mGridView2.setAdapter(mAdapter62);
		mAdapter63 = new PkHeValueGridViewAdapter3(this, chlidList3);
		mAdapter63.setmSelectList(list3);
		mGridView3.setAdapter(mAdapter63);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Each of the three grids keeps its own single selection, independent of the
				// others. Clearing a cell hides the keyboard only when the other two grids, read
				// before this change, have nothing selected.
				int ii = mAdapter61.getSelectedPos();
				int ii2 = mAdapter62.getSelectedPos();
				int ii3 = mAdapter63.getSelectedPos();
				
				if (ii == arg2) {
					mAdapter61.setSelectedPos(-1);
					if (isSoftShowing()) {
						if (ii2 == -1 && ii3 == -1) {
							UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						}
					}
				} else {
					mAdapter61.setSelectedPos(arg2);
					if (!isSoftShowing()) {
						UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						mTouzhuEditText.setFocusable(true);
						mTouzhuEditText.requestFocus();
					}
				}
				
				
			}
		});
		mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Same rule as the first grid, with this grid's selection in ii2.
				int ii = mAdapter61.getSelectedPos();
				int ii2 = mAdapter62.getSelectedPos();
				int ii3 = mAdapter63.getSelectedPos();
				
				if (ii2 == arg2) {
					mAdapter62.setSelectedPos(-1);
					if (isSoftShowing()) {
						if (ii == -1 && ii3 == -1) {
							UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						}
					}
				} else {
					mAdapter62.setSelectedPos(arg2);
					if (!isSoftShowing()) {
						UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						mTouzhuEditText.setFocusable(true);
						mTouzhuEditText.requestFocus();
					}
				}
				
				
			}
		});
		mGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Same rule as the first grid, with this grid's selection in ii3.
				int ii = mAdapter61.getSelectedPos();
				int ii2 = mAdapter62.getSelectedPos();
				int ii3 = mAdapter63.getSelectedPos();
				
				if (ii3 == arg2) {
					mAdapter63.setSelectedPos(-1);
					if (isSoftShowing()) {
						if (ii == -1 && ii2 == -1) {
							UiUtil.hideSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						}
					}
				} else {
					mAdapter63.setSelectedPos(arg2);
					if (!isSoftShowing()) {
						UiUtil.showSoftInput(pktenRoomPrimaryActivity.this, mTouzhuEditText);
						mTouzhuEditText.setFocusable(true);
						mTouzhuEditText.requestFocus();
					}
				}
				
				
			}
		});
		
	}

	
}
