/*
 * Shows a fixed list of six job postings built from string resources in a pull-to-refresh list,
 * and opens NewZhaopinDetailActivity for the tapped posting. onCreateView first runs initData,
 * which builds messageList, and then init, which hands that list to the adapter, so the two calls
 * must stay in that order. Tapping an item passes its ZhaoPinBean under the "data" extra. The
 * refresh listener only adjusts the page counter and closes the indicator.
 */
package com.bririvan.yalebao.newui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daili.cqssc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bririvan.yalebao.base.BaseFragment;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.model.ZhaoPinBean;
import com.bririvan.yalebao.weight.LogUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")

public class NewZhaopinFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static NewZhaopinFragment fragment = null;
    NewZhaoPinAdapter adapter;
    private View contentView;
    private boolean isgonggao;

    private PullToRefreshListView listview;
    private MainActivity mainActivity;
    private ArrayList<ZhaoPinBean> messageList;
    private String TAG = "-DongTaiFragment-";
    private Resources resources = null;
    private int currentItem = 0;
    private boolean isRunning = true;
    private int page = 1;
    private String MsgType = "tongzhi";
    int oldPosition = 0;
    /**
     * This and the seven arrays below are parallel: index i in each describes the same posting.
     * Each must have at least zhiwei.length entries, because initData's loop is bounded by zhiwei.
     */
    int[] zhiwei = {R.string.zhiwei0, R.string.zhiwei1,
            R.string.zhiwei2, R.string.zhiwei3,
            R.string.zhiwei4, R.string.zhiwei5
    };

    int[] gongsiName = {R.string.gongsiName0, R.string.gongsiName1,
            R.string.gongsiName2, R.string.gongsiName3,
            R.string.gongsiName4, R.string.gongsiName5
    };

    int[] address = {R.string.address0, R.string.address1,
            R.string.address2, R.string.address3,
            R.string.address4, R.string.address5
    };

    int[] money = {R.string.money0, R.string.money1,
            R.string.money2, R.string.money3,
            R.string.money4, R.string.money5
    };
    int[] youhuo = {R.string.youhuo0, R.string.youhuo1,
            R.string.youhuo2, R.string.youhuo3,
            R.string.youhuo4, R.string.youhuo5
    };
    int[] des = {R.string.des0, R.string.des1,
            R.string.des2, R.string.des3,
            R.string.des4, R.string.des5
    };

    int[] tel = {R.string.tel0, R.string.tel1,
            R.string.tel2, R.string.tel3,
            R.string.tel4, R.string.tel5
    };
    int[] dizhi = {R.string.dizhi0, R.string.dizhi1,
            R.string.dizhi2, R.string.dizhi3,
            R.string.dizhi4, R.string.dizhi5
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.new_fragment_zhaopin, null);
        // initData must run before init, because init builds the adapter from messageList.
        initData();
        init();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initRefresh() {

        // With mode DISABLED the list offers no pull gesture, so the listener below has no user
        // pull to trigger it.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Builds an abbreviated date and time label for the current moment and shows it as
                // the last-updated text.
                String label = DateUtils.formatDateTime(
                        getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);

                // A visible header means a pull-down, which resets to page 1; otherwise it is a
                // pull-up, which advances the page, for example from 1 to 2. No data is loaded, so
                // the indicator is closed at once.
                if (listview.isHeaderShown()) {
                    LogUtils.e(TAG, "mPullRefreshListView刷新");
                    page = 1;
                } else {
                    LogUtils.e(TAG, "mPullRefreshListView加载");
                    page++;
                }
                listview.onRefreshComplete();
            }
        });

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void init() {
        listview = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);
        // The adapter is created only once per fragment instance. When the view is recreated, the
        // existing adapter and the list it was first given are reused.
        if (adapter == null) {
            adapter = new NewZhaoPinAdapter(messageList, getActivity());
            adapter.setData(messageList);
            adapter.notifyDataSetChanged();
        }
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the ListView's own adapter, so the position is resolved
                // against the adapter the list actually uses.
                ZhaoPinBean zhaoPinBean = (ZhaoPinBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), NewZhaopinDetailActivity.class);
                // The detail screen reads this back with getSerializable under the same "data"
                // key.
                intent.putExtra("data", zhaoPinBean);
                startActivity(intent);

            }
        });
        initRefresh();
    }

    private void initData() {

        messageList = new ArrayList<ZhaoPinBean>();
        // Trace: at i = 0 the bean receives gongsiName0, zhiwei0, address0, money0, des0, youhuo0,
        // tel0 and dizhi0. Six passes give six postings.
        for (int i = 0; i < zhiwei.length; i++) {
            ZhaoPinBean zhaoPinBean = new ZhaoPinBean();
            zhaoPinBean.setGongsiName(getResources().getString(gongsiName[i]));
            zhaoPinBean.setZhiwei(getResources().getString(zhiwei[i]));
            zhaoPinBean.setAddress(getResources().getString(address[i]));
            zhaoPinBean.setMoney(getResources().getString(money[i]));
            zhaoPinBean.setDes(getResources().getString(des[i]));
            zhaoPinBean.setYouhuo(getResources().getString(youhuo[i]));
            zhaoPinBean.setTel(getResources().getString(tel[i]));
            zhaoPinBean.setDizhi(getResources().getString(dizhi[i]));
            messageList.add(zhaoPinBean);
        }
    }

}
