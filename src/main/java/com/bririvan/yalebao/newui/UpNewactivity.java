/*
 * Shows a paged list of draw results for one of two types picked in a radio group, plus a
 * per-second countdown to the next draw. getData posts page_no, page_size and type to the results
 * feed. Its callback parses the JSON into maps, resets the countdown fields from data.current and
 * puts data.list into mDataList behind the adapter. runnable ticks once a second on mHandler; when
 * the seconds run out, runnable2 on mHandler2 refetches page 1 every five seconds until a response
 * brings a positive left_time. mPage and mType are shared by the tab listener, both
 * pull-to-refresh listeners and both runnables, so each fetch uses whatever they hold at that
 * moment.
 */
package com.bririvan.yalebao.newui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpNewactivity extends BaseActivity {

    private String TAG = "Upupactivity";

    /**
     * Sent as page_no. It is reset to 1 for a fresh load and raised by one on each pull-up, so two
     * pull-ups after a refresh request page 3 of 20 rows.
     */
    private int mPage = 1;
    private int mPageSize = 20;

    private List<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> mDataList2 = new ArrayList<Map<String, Object>>();

    private PullToRefreshListView listview, listview2;
    private UpNewIndexAdapter mAdapter, mAdapter2;

    private LinearLayout img_wanfa_jieshao, img_kaijiang_zoushi, img_guanfang_chaxun, img_xiangguan_zixun;

    private RadioGroup rg_top_tag;
    private RadioButton rb_title1, rb_title2;
    /**
     * Holds "1" or "2". The click handler sends "1" for type "1" and "3" for anything else, and
     * the timer refetch and the first list's pull reuse it.
     */
    private String mType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomApplication.app.addActivity(this);
        setContentView(R.layout.up_new);

        // init must run before the first fetch, because the response callback writes to
        // tv_daojishi and listview, which init looks up.
        init();
        getData("1");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops any queued ticks and refetches so that neither runs after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler2.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.img_wanfa_jieshao:
                    // Type "1" opens instruction type "1"; any other type opens "3".
                    if (mType.equals("1")) {
                        Intent intent = new Intent(UpNewactivity.this, WanfaHtmlActivity.class);
                        intent.putExtra("instructionType", "1");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(UpNewactivity.this, WanfaHtmlActivity.class);
                        intent.putExtra("instructionType", "3");
                        startActivity(intent);
                    }
                    break;
                case R.id.img_kaijiang_zoushi:
                    // Same mapping as above: type "1" sends lotteryid "1", and any other type
                    // sends "3".
                    if (mType.equals("1")) {
                        Intent intentsx = new Intent(UpNewactivity.this, UpNewZoushituActivity.class);
                        intentsx.putExtra("lotteryid", "1");
                        startActivity(intentsx);
                    } else {
                        Intent intentsx = new Intent(UpNewactivity.this, UpNewZoushituActivity.class);
                        intentsx.putExtra("lotteryid", "3");
                        startActivity(intentsx);
                    }
                    break;
                case R.id.img_guanfang_chaxun:
                    // Opens the same web activity with a URL from resources and type 0, whatever
                    // mType holds.
                    Intent intent = new Intent(UpNewactivity.this, WanfaHtmlActivity.class);
                    intent.putExtra("url", getString(R.string.official_query_url));
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    break;

                case R.id.img_xiangguan_zixun:
                    Intent intentnews = new Intent(UpNewactivity.this, UpNewDongTaiActivity.class);
                    startActivity(intentnews);
                    break;
                default:
                    break;
            }
        }
    };

    private TextView tv_daojishi;

    private void init() {

        listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listview2 = (PullToRefreshListView) findViewById(R.id.pull_refresh_list2);
        initRefresh();

        img_wanfa_jieshao = (LinearLayout) findViewById(R.id.img_wanfa_jieshao);
        img_kaijiang_zoushi = (LinearLayout) findViewById(R.id.img_kaijiang_zoushi);
        img_guanfang_chaxun = (LinearLayout) findViewById(R.id.img_guanfang_chaxun);
        img_xiangguan_zixun = (LinearLayout) findViewById(R.id.img_xiangguan_zixun);

        img_wanfa_jieshao.setOnClickListener(onClickListener);
        img_kaijiang_zoushi.setOnClickListener(onClickListener);
        img_guanfang_chaxun.setOnClickListener(onClickListener);
        img_xiangguan_zixun.setOnClickListener(onClickListener);

        tv_daojishi = (TextView) findViewById(R.id.tv_daojishi);

        rg_top_tag = (RadioGroup) findViewById(R.id.rg_top_tag);
        rb_title1 = (RadioButton) findViewById(R.id.rb_title1);
        rb_title2 = (RadioButton) findViewById(R.id.rb_title2);

        // The initial check happens before the listener is attached, so it does not start a second
        // fetch on top of onCreate's getData("1").
        rg_top_tag.check(R.id.rb_title1);

        rg_top_tag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int id) {
                switch (id) {
                    case R.id.rb_title1:
                        // Stops the old countdown before refetching; the response restarts it from
                        // the new left_time. mPage is reset so the response replaces the list
                        // instead of appending rows of the other type.
                        mHandler.removeCallbacks(runnable);
                        mType = "1";
                        mPage = 1;
                        getData("1");
                        break;
                    case R.id.rb_title2:
                        mHandler.removeCallbacks(runnable);
                        mType = "2";
                        mPage = 1;
                        getData("2");
                        break;

                    default:
                        break;
                }
            }
        });

    }

    /**
     * Fetches one page of the given type. On success it restarts the countdown and replaces the
     * list on page 1 or appends to it on later pages; on failure it rolls back a pull-up's page
     * increment.
     */
    private void getData(final String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page_no", mPage + "");
        map.put("page_size", mPageSize + "");
        map.put("type", type);
        UpNewUtils.post2(this, getString(R.string.results_feed_url), map, new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1) {
                // Ends the pull spinner whether or not the request succeeded.
                listview.onRefreshComplete();
                LogUtils.e(TAG, "获取失败,获取banner:" + arg1);
                // Only a pull-up asks for a page past 1; a failed one is asked again on the next.
                if (mPage > 1) {
                    mPage--;
                }
            }

            @Override
            public void onResponse(String arg0) {
                LogUtils.d(TAG, "result:" + arg0);

                listview.onRefreshComplete();

                Map<String, Object> allMap = getMapForJson(arg0);
                if (allMap == null) {
                    return;
                }

                // A missing key turns into the text "null" through string concatenation. That text
                // does not parse as an object, so getMapForJson returns null and the handler stops
                // here.
                String mDataStr = "" + allMap.get("data");
                Map<String, Object> dataMap = getMapForJson(mDataStr);
                if (dataMap == null) {
                    return;
                }
                String currentStr = "" + dataMap.get("current");
                Map<String, Object> currentMap = getMapForJson(currentStr);
                if (currentMap == null) {
                    return;
                }

                // left_time sets the starting seconds. For example, 12 shows a 12-second message,
                // while 0 or less shows the drawing message and schedules a refetch five seconds
                // later.
                mDaojishi = Integer.valueOf("" + currentMap.get("left_time"));
                mCurrentQi = "" + currentMap.get("issue");
                if (mDaojishi <= 0) {
                    tv_daojishi.setText("第" + mCurrentQi + "期开奖中...");
                    mHandler2.postDelayed(runnable2, 1000 * 5);
                } else {
                    tv_daojishi.setText("第" + mCurrentQi + "期还有" + mDaojishi + "秒开奖");
                }
                // Starts the ticking. Each tick removes its own pending copies before reposting,
                // so repeated responses do not stack extra ticks.
                mHandler.postDelayed(runnable, 1000); // 启动

                String listStr = "" + dataMap.get("list");
                List<Map<String, Object>> listMaps = getlistForJson(listStr);

                listview.setVisibility(View.VISIBLE);
                listview2.setVisibility(View.GONE);

                // Page 1 replaces the rows and later pages append. If list is not a JSON array,
                // getlistForJson returns null and nothing is added.
                if (mPage == 1) {
                    mDataList.clear();
                }
                if (listMaps != null) {
                    mDataList.addAll(listMaps);
                }

                // The adapter is built once over mDataList; later responses change that same list
                // and only notify the adapter.
                if (mAdapter == null) {
                    mAdapter = new UpNewIndexAdapter(mDataList, UpNewactivity.this);
                    listview.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    private int mDaojishi = 0;
    private String mCurrentQi = "";
    private Handler mHandler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            mHandler.removeCallbacks(runnable);
            // Reposting first keeps the timer running. With left_time 3, the ticks show 2, then 1,
            // and the third tick reaches 0 and switches to the drawing message.
            mHandler.postDelayed(runnable, 1000);

            // The value keeps dropping below zero. Every tick at or below zero schedules runnable2
            // five seconds out, until a response resets the value from left_time.
            mDaojishi--;
            if (mDaojishi <= 0) {
                tv_daojishi.setText("第" + mCurrentQi + "期开奖中...");
                mHandler2.postDelayed(runnable2, 1000 * 5);
            } else {
                tv_daojishi.setText("第" + mCurrentQi + "期还有" + mDaojishi + "秒开奖");
            }
        }
    };

    private Handler mHandler2 = new Handler();
    Runnable runnable2 = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            mHandler2.removeCallbacks(runnable2);
            // Refetches only while the count is still at or below zero. Once a response has set a
            // positive left_time, this run ends without reposting, which ends the five-second
            // polling.
            if (mDaojishi <= 0) {
                mHandler2.postDelayed(runnable2, 1000 * 5);
                mPage = 1;
                getData(mType);
            }
        }
    };

    private void initRefresh() {
        // BOTH enables pull-down and pull-up on the list.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(UpNewactivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A shown header means a pull-down, which reloads page 1; otherwise it is a
                // pull-up for the next page, which onError rolls back if the request fails.
                if (listview.isHeaderShown()) {
                    // 刷新
                    LogUtils.e(TAG, "mPullRefreshListView刷新");
                    mPage = 1;
                } else {
                    // 加载
                    LogUtils.e(TAG, "mPullRefreshListView加载");
                    mPage = mPage + 1;
                }
                getData(mType + "");

            }
        });

        listview2.setMode(PullToRefreshBase.Mode.BOTH);
        listview2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(UpNewactivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (listview2.isHeaderShown()) {
                    // 刷新
                    LogUtils.e(TAG, "mPullRefreshListView刷新");
                    mPage = 1;
                } else {
                    // 加载
                    LogUtils.e(TAG, "mPullRefreshListView加载");
                    mPage = mPage + 1;
                }
                // The second list always fetches type "2", whatever mType holds.
                getData("2");

            }
        });
    }

    long mExitTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Requiring a repeat count of 0 makes holding the back key count as a single press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // Exits only on a second press within 2000 ms. For example, presses at 10,000 and
            // 11,500 ms are 1,500 apart and exit, while a press at 12,500 ms only shows the toast
            // again and restarts the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                UiUtil.showToast(this, "再按一次退出");
                mExitTime = System.currentTimeMillis();
            } else {
                CustomApplication.app.finishAllActivity();
                finish();
                // After finishing the activities, the process is killed and the VM exited.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
            // Consuming the event stops the default back handling from finishing the activity on
            // the first press.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 解析json为map对象
     */
    public static Map<String, Object> getMapForJson(String jsonStr) {
        try {
            // Copies the object's top-level keys into a HashMap. Nested objects and arrays stay as
            // org.json values, which callers turn back into text and parse again.
            JSONObject jsonObject = new JSONObject(jsonStr);

            Iterator<String> jsonKeys = jsonObject.keys();
            Map<String, Object> jsonMap = new HashMap<String, Object>();
            while (jsonKeys.hasNext()) {
                String jsonKey = (String) jsonKeys.next();
                Object jsonValue = jsonObject.get(jsonKey);
                jsonMap.put(jsonKey, jsonValue);
            }
            return jsonMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any parse failure, including a null input or the text "null", so callers must
        // check for null.
        return null;
    }

    /**
     * 解析json为map对象列表
     */
    public static List<Map<String, Object>> getlistForJson(String jsonStr) {
        List<Map<String, Object>> list = null;
        try {
            // If the text is not an array, list stays null. If an element is not an object, the
            // cast throws and the entries read so far are returned.
            JSONArray jsonArray = new JSONArray(jsonStr);
            list = new ArrayList<Map<String, Object>>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                list.add(getMapForJson(jsonObj.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


}
