/*
 * Shows a fixed list of job postings built from string resources. initData turns eight parallel
 * arrays of resource ids into ZhaoPinBean objects, init binds them to a pull-to-refresh list
 * through UpNewZixunAdapter, and tapping a row opens NewZhaopinDetailActivity with that bean. No
 * loading happens here: the refresh listener only updates its label and the page counter, and
 * pulling is switched off in any case.
 */
package com.bririvan.yalebao.newui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daili.cqssc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.model.ZhaoPinBean;
import com.bririvan.yalebao.weight.LogUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class UpNewZixunActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "-DongTaiFragment-";
	private Resources resources = null;

	private PullToRefreshListView listview;
	private MainActivity mainActivity;
	private boolean isgonggao;
	private int currentItem = 0;
	private boolean isRunning = true;
	private UpNewZixunAdapter adapter;
	private int page = 1;
	private String MsgType = "tongzhi";
	int oldPosition = 0;
	private ArrayList<ZhaoPinBean> messageList;
	/**
	 * Parallel arrays in which index i of each array describes the same posting; every array must
	 * be at least as long as zhiwei, which sets the loop bound in initData.
	 */
	int zhiwei[]={
				  R.string.zhiwei0,R.string.zhiwei1,
			      R.string.zhiwei2, R.string.zhiwei3,
			      R.string.zhiwei4,R.string.zhiwei5};
	int gongsiName[]={R.string.gongsiName0,R.string.gongsiName1,
		              R.string.gongsiName2,R.string.gongsiName3,
		              R.string.gongsiName4,R.string.gongsiName5};
	int address[]={R.string.address0,R.string.address1,
             R.string.address2,R.string.address3,
             R.string.address4,R.string.address5};
	int money[]={R.string.money0,R.string.money1,
             R.string.money2,R.string.money3,
             R.string.money4,R.string.money5};
	int youhuo[]={R.string.youhuo0,R.string.youhuo1,
            R.string.youhuo2,R.string.youhuo3,
            R.string.youhuo4,R.string.youhuo5};
	int des[]={R.string.des0,R.string.des1,
            R.string.des2,R.string.des3,
            R.string.des4,R.string.des5};
	int tel[]={R.string.tel0,R.string.tel1,
           R.string.tel2,R.string.tel3,
           R.string.tel4,R.string.tel5};
	int dizhi[]={R.string.dizhi0,R.string.dizhi1,
          R.string.dizhi2,R.string.dizhi3,
          R.string.dizhi4,R.string.dizhi5};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.up_new_zixun_activity);
		// Order matters, because init builds the adapter from messageList, which would still be
		// null without initData running first.
		initData();
		init();
	}
	

	@Override
	public void onResume() {
		super.onResume();

	}

	private void initRefresh() {
		// DISABLED turns off both pull directions, so gestures do not trigger the listener below
		// while this mode holds.
		listview.setMode(PullToRefreshBase.Mode.DISABLED);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(UpNewZixunActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull from the header restarts at page 1; a pull from the footer advances one
				// page.
				if (listview.isHeaderShown()) {
					LogUtils.e(TAG, "mPullRefreshListView刷新");
					page = 1;
				} else {
					LogUtils.e(TAG, "mPullRefreshListView加载");
					page++;
				}
				// Called at once because nothing loads, which returns the list from its refreshing
				// state.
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
	public void onDestroy() {
		super.onDestroy();

	}

	private void init() {

		listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// The guard keeps an existing adapter if init runs again; setData passes the same list the
		// constructor already received.
		if (adapter == null) {
			adapter = new UpNewZixunAdapter(messageList, UpNewZixunActivity.this);
			adapter.setData(messageList);
			adapter.notifyDataSetChanged();
		}
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The item comes from whatever adapter the clicked AdapterView holds, not from
				// this activity's adapter field directly.
				ZhaoPinBean zhaoPinBean = (ZhaoPinBean) arg0.getAdapter().getItem(arg2);
				Intent intent = new Intent(UpNewZixunActivity.this,NewZhaopinDetailActivity.class);
				// putExtra accepts the bean only as a Serializable or Parcelable, so the detail
				// screen receives it under the key "data".
				intent.putExtra("data", zhaoPinBean);
				startActivity(intent);
			}
		});

		initRefresh();
	}

	private void initData() {
		messageList = new ArrayList<ZhaoPinBean>();
		// Produces six postings, one per index; getString resolves each id against the resources
		// for the current configuration.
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
