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
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the betting grids for the 3rd to 6th play styles, wiring each grid
 * to its adapter, its selection state and the soft keyboard.
 */
public class FeitingRoomPrimaryActivity extends BaseActivity implements
        View.OnClickListener, ShipGameView.ShipCallBack {

    /**
     * These views must be inflated before the matching setup method runs, because every lookup
     * goes through them.
     */
    private View mPkView3, mPkView4, mPkView5, mPkView6;
    private int num;
    private TextView mNumTv3;

    /**
     * This is the shared amount field. Every grid opens or hides the keyboard against it.
     */
    private EditText mTouzhuEditText;
    PkCaiZuheGridViewAdapter mAdapter5;
    PkCaiGridViewAdapter mAdapter4,mAdapter3;

    PkHeValueGridViewAdapter mAdapter61;
    PkHeValueGridViewAdapter2 mAdapter62;
    PkHeValueGridViewAdapter3 mAdapter63;

    private LinearLayout mWillBuyLay3, mWillBuyLay4, mWillBuyLay5,
            mWillBuyLay6;

    /**
     * The list starts empty, and each setup method checks it first, toasting and returning while
     * it is empty.
     */
    private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<PlayStyleBaseBean>();

    private ScrollView mPkScrollView3, mPkScrollView4, mPkScrollView5,
            mPkScrollView6;

    private void initCaiTiagerView() {
        // Until the play styles arrive, each view shows a toast and is left unbuilt. It has to be
        // set up again once the list is filled.
        if (playStyleBaseBeans == null || playStyleBaseBeans.size() <= 0) {
            UiUtil.showToast(FeitingRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
            return;
        }

        TextView mTitleView = (TextView) mPkView3.findViewById(R.id.pk_title_view);
        // This grid reads play style index 2. The other three views read indexes 3, 4 and 5, so
        // the list order decides which play each grid shows.
        mTitleView.setText(playStyleBaseBeans.get(2).getPlayName());

        GridView mGridView = (GridView) mPkView3.findViewById(R.id.cai_tiger_girdview);
        mWillBuyLay3 = (LinearLayout) mPkView3
                .findViewById(R.id.dxds_willbuy_lay);
        mPkScrollView3 = (ScrollView) mPkView3
                .findViewById(R.id.content_scroll_view);
        mNumTv3 = (TextView) mPkView3.findViewById(R.id.order_tv);
        mNumTv3.setText("冠军");
        // The order label starts at 冠军, with tag 1 stored alongside it. showSelectOrderView3 is
        // reached from a tap on this label.
        mNumTv3.setTag(1);

        List<RuleBaseBean> ll = playStyleBaseBeans.get(2).getOddsList();

        List<RuleBaseBean> resultList = new ArrayList<RuleBaseBean>();// 显示在GridView里面的选项

        // If there are no odds, the adapter still gets an empty list and the grid shows no cells.
        if (ll != null && ll.size() > 0) {

            // Only the first odds entry is used. Both cells copy its id, odds and play id and
            // differ only by name, so either pick carries the same rule data.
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

            bean = new RuleBaseBean();
            bean.setName("虎");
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

        mAdapter3 = new PkCaiGridViewAdapter(this, resultList);
        mGridView.setAdapter(mAdapter3);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The grid has a single selection, with -1 meaning none. Tapping the selected cell
                // clears it and hides the keyboard, and tapping another cell moves the selection
                // and opens the keyboard for the amount.
                int ii = mAdapter3.getSelectedPos();

                if (ii == position) {
                    mAdapter3.setSelectedPos(-1);
                    if (isSoftShowing()) {
                        UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                    }
                } else {
                    mAdapter3.setSelectedPos(position);
                    if (!isSoftShowing()) {
                        UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                        // The field is made focusable before asking for focus, so typed input
                        // lands in the amount field.
                        mTouzhuEditText.setFocusable(true);
                        mTouzhuEditText.requestFocus();
                    }
                }

            }
        });

        mNumTv3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                FeitingRoomPrimaryActivity.this.showSelectOrderView3();
            }
        });

    }

    private void initCaiZhuangView() {
        if (playStyleBaseBeans == null || playStyleBaseBeans.size() <= 0) {
            UiUtil.showToast(FeitingRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
            return;
        }

        TextView mTitleView = (TextView) mPkView4.findViewById(R.id.pk_title_view);
        mTitleView.setText(playStyleBaseBeans.get(3).getPlayName());

        GridView mGridView = (GridView) mPkView4.findViewById(R.id.caiZhuang_girdview);
        mWillBuyLay4 = (LinearLayout) mPkView4
                .findViewById(R.id.dxds_willbuy_lay);
        mPkScrollView4 = (ScrollView) mPkView4
                .findViewById(R.id.content_scroll_view);

        List<RuleBaseBean> ll = playStyleBaseBeans.get(3).getOddsList();

        List<RuleBaseBean> resultList = new ArrayList<RuleBaseBean>();// 显示在GridView里面的选项

        if (ll != null && ll.size() > 0) {

            // As with the dragon/tiger grid, both cells copy the first odds entry and differ only
            // by name.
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

            bean = new RuleBaseBean();
            bean.setName("闲");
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

        mAdapter4 = new PkCaiGridViewAdapter(this, resultList);
        mGridView.setAdapter(mAdapter4);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // This uses the same single-selection toggle as the dragon/tiger grid, with -1
                // meaning no pick.
                int ii = mAdapter4.getSelectedPos();

                if (ii == position) {
                    mAdapter4.setSelectedPos(-1);
                    if (isSoftShowing()) {
                        UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                    }
                } else {
                    mAdapter4.setSelectedPos(position);
                    if (!isSoftShowing()) {
                        UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                        mTouzhuEditText.setFocusable(true);
                        mTouzhuEditText.requestFocus();
                    }
                }

            }
        });

    }

    private void initCaiGuanZuheView() {
        if (playStyleBaseBeans == null || playStyleBaseBeans.size() <= 0) {
            UiUtil.showToast(FeitingRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
            return;
        }

        TextView mTitleView = (TextView) mPkView5.findViewById(R.id.pk_title_view);
        mTitleView.setText(playStyleBaseBeans.get(4).getPlayName());

        GridView mGridView = (GridView) mPkView5.findViewById(R.id.caiguan_zuhe_girdview);
        mWillBuyLay5 = (LinearLayout) mPkView5
                .findViewById(R.id.dxds_willbuy_lay);
        mPkScrollView5 = (ScrollView) mPkView5
                .findViewById(R.id.content_scroll_view);
        TextView mPeiLvTv = (TextView) mPkView5.findViewById(R.id.pk_peilv_tv);

        List<RuleBaseBean> ll = playStyleBaseBeans.get(4).getOddsList();
        List<Map<String, Object>> mSelectList = new ArrayList<Map<String, Object>>();// 存储列表是否被选中

        List<RuleBaseBean> resultList = new ArrayList<RuleBaseBean>();// 显示在GridView里面的选项

        if (ll != null && ll.size() > 0) {

            RuleBaseBean baseBean = ll.get(0);
            // All ten cells, named "1" to "10", copy the first odds entry and differ only by name.
            // Each cell gets a matching "isSelect" map at the same index, which the click handler
            // relies on.
            for (int i = 0; i < 10; i++) {
                RuleBaseBean bean = new RuleBaseBean();
                bean.setName(1 + i + "");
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
                // This runs on every pass with the same odds, so the label ends up showing the
                // first entry's odds at two decimal places.
                mPeiLvTv.setText("倍数：" + UiUtil.savePoint(baseBean.getOdds(), 2));

            }

        }

        mAdapter5 = new PkCaiZuheGridViewAdapter(this, resultList);
        mAdapter5.setmSelectList(mSelectList);
        mGridView.setAdapter(mAdapter5);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The adapter's selected position is set on every tap. The pair limit itself is
                // kept only in the "isSelect" maps.
                mAdapter5.setSelectedPos(position);
                List<Map<String, Object>> listSelect = mAdapter5
                        .getmSelectList();
                // This local count shadows the field num, and the field is left unchanged here.
                int num = 0;
                for (int i = 0; i < listSelect.size(); i++) {
                    // The cast needs every map to hold a Boolean under "isSelect". The maps built
                    // during setup always start with false.
                    boolean b = (Boolean) listSelect.get(i).get("isSelect");
                    if (b) {
                        num++;
                    }
                }
                // Position indexes the selection list directly, because it was filled in the same
                // order as the grid items.
                Map<String, Object> clickMap = listSelect.get(position);

                // The count here is taken before the tap changes anything. With two cells already
                // selected, tapping one of them clears it, and tapping a third cell only shows a
                // toast. For example, with 3 and 7 selected, tapping 5 changes nothing, while
                // tapping 7 leaves only 3 selected.
                if (num == 2) {
                    boolean b = (Boolean) clickMap.get("isSelect");
                    if (b) {
                        clickMap.put("isSelect", false);
                    } else {
                        Toast.makeText(FeitingRoomPrimaryActivity.this, "已经选择两个", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    boolean b = (Boolean) clickMap.get("isSelect");
                    clickMap.put("isSelect", !b);
                }

                // 统计点击后选中的个数
                int num2 = 0;
                for (int i = 0; i < listSelect.size(); i++) {
                    boolean bbb = (Boolean) listSelect.get(i).get("isSelect");
                    if (bbb) {
                        num2++;
                    }
                }

                // The keyboard opens only when exactly two numbers are picked, and closes for zero
                // or one. The count is redone after the toggle so it matches what the grid will
                // show.
                if (num2 == 2) {
                    if (!isSoftShowing()) {
                        UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                    }
                } else {
                    if (isSoftShowing() == true) {
                        UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                    }
                }

                // The selection maps are changed in place, which the adapter cannot detect, so the
                // grid is redrawn explicitly.
                mAdapter5.notifyDataSetChanged();
            }
        });

    }

    private void initHeValueView() {
        if (playStyleBaseBeans == null || playStyleBaseBeans.size() <= 0) {
            UiUtil.showToast(FeitingRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
            return;
        }

        TextView mTitleView = (TextView) mPkView6.findViewById(R.id.pk_title_view);
        mTitleView.setText(playStyleBaseBeans.get(5).getPlayName());

        GridView mGridView = (GridView) mPkView6.findViewById(R.id.he_value_girdview1);
        GridView mGridView2 = (GridView) mPkView6.findViewById(R.id.he_value_girdview2);
        GridView mGridView3 = (GridView) mPkView6.findViewById(R.id.he_value_girdview3);
        mWillBuyLay6 = (LinearLayout) mPkView6
                .findViewById(R.id.dxds_willbuy_lay);
        mPkScrollView6 = (ScrollView) mPkView6
                .findViewById(R.id.content_scroll_view);

        List<RuleBaseBean> ll = playStyleBaseBeans.get(5).getOddsList();

        List<RuleBaseBean> chlidList1 = new ArrayList<RuleBaseBean>();// 显示在GridView里面的选项
        List<RuleBaseBean> chlidList2 = new ArrayList<RuleBaseBean>();// 显示在GridView里面的选项
        List<RuleBaseBean> chlidList3 = new ArrayList<RuleBaseBean>();// 显示在GridView里面的选项

        List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();// 储存选中记录
        List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> list3 = new ArrayList<Map<String, Object>>();

        // Beans are routed to one of three grids by ctype 17, 18 or 19, and any other ctype is
        // dropped. Each bean and its selection map are appended together, so their positions stay
        // aligned within each grid. An empty list just gives three empty grids.
        if (ll != null) {
            // 按ctype分到三个GridView
            for (int i = 0; i < ll.size(); i++) {
                RuleBaseBean bean = ll.get(i);
                int type = bean.getCtype();
                Map<String, Object> map;
                switch (type) {
                    case 17:

                        map = new HashMap<String, Object>();
                        map.put("isSelect", false);
                        list1.add(map);

                        chlidList1.add(bean);

                        break;
                    case 18:

                        map = new HashMap<String, Object>();
                        map.put("isSelect", false);
                        list2.add(map);

                        chlidList2.add(bean);
                        break;
                    case 19:

                        map = new HashMap<String, Object>();
                        map.put("isSelect", false);
                        list3.add(map);

                        chlidList3.add(bean);
                        break;

                    default:
                        break;
                }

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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // All three selections are read before any change. The keyboard is hidden only
                // when clearing this grid's cell leaves the other two grids at -1 too, so a pick
                // in any grid keeps the amount field open.
                int ii = mAdapter61.getSelectedPos();
                int ii2 = mAdapter62.getSelectedPos();
                int ii3 = mAdapter63.getSelectedPos();

                if (ii == position) {
                    mAdapter61.setSelectedPos(-1);
                    if (isSoftShowing() && ii2 == -1 && ii3 == -1) {
                        UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                    }
                } else {
                    mAdapter61.setSelectedPos(position);
                    if (!isSoftShowing()) {
                        UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                        mTouzhuEditText.setFocusable(true);
                        mTouzhuEditText.requestFocus();
                    }
                }
            }
        });

        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // This follows the same rule as the first grid, with the hide check now covering
                // grids one and three.
                int ii = mAdapter61.getSelectedPos();
                int ii2 = mAdapter62.getSelectedPos();
                int ii3 = mAdapter63.getSelectedPos();

                if (ii2 == position) {
                    mAdapter62.setSelectedPos(-1);
                    if (isSoftShowing() && ii == -1 && ii3 == -1) {
                        UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                    }
                } else {
                    mAdapter62.setSelectedPos(position);
                    if (!isSoftShowing()) {
                        UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                        mTouzhuEditText.setFocusable(true);
                        mTouzhuEditText.requestFocus();
                    }
                }

            }
        });

        mGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // This follows the same rule as the first grid, with the hide check now covering
                // grids one and two.
                int ii = mAdapter61.getSelectedPos();
                int ii2 = mAdapter62.getSelectedPos();
                int ii3 = mAdapter63.getSelectedPos();

                if (ii3 == position) {
                    mAdapter63.setSelectedPos(-1);
                    if (isSoftShowing() && ii == -1 && ii2 == -1) {
                        UiUtil.hideSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                    }
                } else {
                    mAdapter63.setSelectedPos(position);
                    if (!isSoftShowing()) {
                        UiUtil.showSoftInput(FeitingRoomPrimaryActivity.this,
                                mTouzhuEditText);
                        mTouzhuEditText.setFocusable(true);
                        mTouzhuEditText.requestFocus();
                    }
                }
            }
        });

    }

}
