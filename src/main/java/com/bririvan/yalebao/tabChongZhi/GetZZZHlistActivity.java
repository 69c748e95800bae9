/*
 * Shows a pull-to-refresh list of transfer accounts fetched page by page from
 * AppConstants.URL_GET_ZZZHLIST for the current member and the account type passed in as Ctype,
 * and opens a matching payment screen when an entry is tapped. onCreate reads Ctype, id and
 * payTypeBean from the intent, picks the title and calls init, which wires the list listeners,
 * requests the first page and binds a ZZZHListAdapter to the shared result list. Pulling from the
 * list end advances page and appends through getzzzhList. refeshgetzzzzhList resets page to 1 and
 * replaces the contents. Both request callbacks dispatch on the same flag values.
 */
package com.bririvan.yalebao.tabChongZhi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.bririvan.yalebao.adapter.ZZZHListAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.GetZZZHlistBaseBean;
import com.bririvan.yalebao.model.GetZZZHlistBean;
import com.bririvan.yalebao.model.PayTypeBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class GetZZZHlistActivity extends BaseActivity {
    private String TAG = "GetZZZHlistActivity";
    private Context context;
    private int memberid;
    private ArrayList<GetZZZHlistBaseBean> list;
    private GridView gv_home;
    private PullToRefreshListView mPullRefreshListView;
    private ZZZHListAdapter adapter;
    /**
     * Backing list for the adapter. Both loaders write into it and item clicks index into it, so
     * its order must match the rows shown.
     */
    private ArrayList<GetZZZHlistBaseBean> result = new ArrayList<>();
    /**
     * One-based page number sent as the "page" parameter. It always equals the highest page whose
     * request has been sent.
     */
    private int page = 1;
    /**
     * Expected to be "1", "2" or "3". It picks the title, the adapter mode and the screen opened
     * on click, and is also sent as the "Ctype" request parameter.
     */
    private String Ctype = "";
    /**
     * 是否到底
     **/

    private boolean isEnd = false;
    /**
     * 是否刷新
     **/
    private boolean isRefesh = true;
    private String title = "选择微信账号";
    private PayTypeBean mPayTypeBean;
    /**
     * Read from the intent with a default of 0 and forwarded unchanged to the next screen.
     */
    private int id = 0;
    /**
     * Inflated without a parent and set as the list's empty view when a response is empty, fails
     * to parse or returns flag 0.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanzhangzhanghu_list);
        context = this;
        Intent intent = getIntent();
        Ctype = intent.getStringExtra("Ctype");
        id = intent.getIntExtra("id", 0);
        // Forwarded unchanged to whichever payment screen is opened from this list.
        mPayTypeBean = (PayTypeBean) intent.getSerializableExtra("payTypeBean");
        LogUtils.e(TAG, "Ctype1:" + Ctype);
        // Any value other than "1" or "2", including a missing extra (null), falls back to the
        // same WeChat title as "3".
        if ("1".equals(Ctype)) {
            title = "选择银行帐号";
        } else if ("2".equals(Ctype)) {
            title = "选择支付宝帐号";
        } else if ("3".equals(Ctype)) {
            title = "选择微信帐号";
        } else {
            title = "选择微信帐号";
        }
        // Hides the left text, shows the back image, hides both right-side controls and makes the
        // title bar visible.
        this.setTitle(View.GONE, View.VISIBLE
                , R.drawable.img_fj_fanhui
                , title, 0, View.GONE, View.GONE, 0, true);
        init();
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view,null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        // If no user is logged in, memberid stays 0 and is still sent with every request.
        if (CustomApplication.app.userBaseBean != null) {
            memberid = CustomApplication.app.userBaseBean.getMemberid();
        }
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int listPosition, long rowId) {
                // the list's header takes the first position
                int position = listPosition - 1;
                // A tap outside the data rows gives a position outside result, for example -1 on
                // the header. result.get then throws, and the catch below ends the click with no
                // navigation.
                try {
                    GetZZZHlistBaseBean bean = result.get(position);

                    // Type "1" opens the bank screen. Types "2" and "3" both open
                    // XianXiaAliPayActivity, which also receives the entry's qrcode as a separate
                    // extra.
                    if (Ctype.equals("1")) {
                        Intent intent = new Intent(GetZZZHlistActivity.this
                                , XianXiaYinhangActivity.class);
                        intent.putExtra("bean", bean);
                        intent.putExtra("id", id);
                        intent.putExtra("payTypeBean", mPayTypeBean);
                        startActivity(intent);

                    }
                    if (Ctype.equals("2")) {
                        Intent intent = new Intent(GetZZZHlistActivity.this
                                , XianXiaAliPayActivity.class);
                        intent.putExtra("bean", bean);
                        String qrcode = bean.getQrcode();
                        intent.putExtra("qrcode", qrcode);
                        intent.putExtra("id", id);
                        intent.putExtra("payTypeBean", mPayTypeBean);
                        startActivity(intent);
                    }
                    if (Ctype.equals("3")) {
                        Intent intent = new Intent(GetZZZHlistActivity.this
                                , XianXiaAliPayActivity.class);
                        intent.putExtra("bean", bean);
                        String qrcode = bean.getQrcode();
                        intent.putExtra("id", id);
                        intent.putExtra("qrcode", qrcode);
                        intent.putExtra("payTypeBean", mPayTypeBean);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // Only a pull from the end of the list triggers onRefresh, so the next-page branch below
        // is the one normally reached.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A visible header means a refresh from the top: the list is reloaded from page 1.
                // Otherwise the next page is appended.
                if (mPullRefreshListView.isHeaderShown()) {
                    isRefesh = true;
                    LogUtils.e(TAG, "mPullRefreshListView刷新");
                    refeshgetzzzzhList();
                } else {
                    isRefesh = false;
                    LogUtils.e(TAG, "mPullRefreshListView加载");
                    // isEnd was set by the previous getzzzhList response when that page held fewer
                    // than 10 entries. The toast does not stop the request below.
                    if (isEnd) {
                        UiUtil.showToast(context, "暂无更多数据");
                    }

                    // Example: after the first load page is 1, so a pull sends page 2. If that
                    // request fails, onError sees isRefesh false and puts page back to 1.
                    page = page + 1;
                    getzzzhList();
                }

            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                LogUtils.d(TAG, "End of List!");
            }
        });

        // Maps pull states to raw sound resources.
        SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(this);
        soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.pull_event);
        soundListener.addSoundEvent(PullToRefreshBase.State.RESET, R.raw.reset_sound);
        soundListener.addSoundEvent(PullToRefreshBase.State.REFRESHING, R.raw.refreshing_sound);
        // The first request runs with page 1 and isRefesh true, so a failure here leaves page
        // unchanged.
        getzzzhList();
        // Mode "1" is used for bank accounts. Mode "2" is shared by the Alipay and WeChat types,
        // which matches the shared target screen on click.
        if (adapter == null) {
            if ("1".equals(Ctype)) {
                adapter = new ZZZHListAdapter(context, result, "1");
            }
            if ("2".equals(Ctype) || "3".equals(Ctype)) {
                adapter = new ZZZHListAdapter(context, result, "2");
            }
        }
        mPullRefreshListView.setAdapter(adapter);
    }

    /**
     * Configures the title bar: each visibility argument takes a View constant, and isShow shows
     * or hides the whole bar. The back image, the right text and the right image all share
     * onClickListener, where only the back image's id does anything.
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable
            , String title, int imgTitleDrawable, int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
        View view_title = findViewById(R.id.view_title);
        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);
        TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(textLeft);
        ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(imgLeft);
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);
        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(textRight);
        tv_title_right.setOnClickListener(onClickListener);
        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(imgRightDrawable);
    }


    private View view_title;
    /**
     * Tapping the back image closes this screen through CustomApplication.app.finishActivity.
     * Clicks on any other id fall into the default case and do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_left: {
                    CustomApplication.app.finishActivity(GetZZZHlistActivity.this);
                    break;
                }

                default: {
                    break;
                }

            }

        }

    };
    private ImageView iv_title_right;


    /**
     * Reloads from the top. page goes back to 1 before the request, so a later pull continues from
     * page 2.
     */
    private void refeshgetzzzzhList() {
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberid", "" + memberid);
        map.put("page", "" + page);
        map.put("Pagesize", "" + 10);
        map.put("Ctype", Ctype);

        LogUtils.e(TAG, "getzzzhList(),page:" + page);
        LogUtils.e(TAG, "refeshgetzzzzhList()  Ctype:" + Ctype);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ZZZHLIST);
        RequestNet.get(context,AppConstants.URL_GET_ZZZHLIST, map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // onRefreshComplete is called first so the refresh indicator stops on every
                // outcome, errors included.
                mPullRefreshListView.onRefreshComplete();
                LogUtils.e(TAG, "获取失败,refeshgetzzzzhList-result:" + e);
                mPullRefreshListView.setEmptyView(emptyView);
            }

            @Override
            public void onResponse(String result) {

                mPullRefreshListView.onRefreshComplete();
                LogUtils.d(TAG, "result:" + result);
                // An empty body is treated like no data and only shows the empty view.
                if (UiUtil.IsValueEmpty(result)) {
                    LogUtils.d(TAG, "result:" + result);
                    mPullRefreshListView.setEmptyView(emptyView);
                } else {
                    Gson gson = new Gson();
                    GetZZZHlistBean getzzzhList = null;
                    // A body that Gson cannot parse leaves getzzzhList null, which takes the same
                    // path as an empty result.
                    try {
                        getzzzhList = gson.fromJson(result, GetZZZHlistBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtils.d(TAG, "获取投注记录result:" + result);
                    if (getzzzhList == null) {
                        LogUtils.e(TAG, "getzzzhList == null，获取失败");
                        mPullRefreshListView.setEmptyView(emptyView);
                    } else if (getzzzhList.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);
                    } else if (getzzzhList.getFlag() == 0) {
                        mPullRefreshListView.setEmptyView(emptyView);
                    } else if (getzzzhList.getFlag() == -2) {
                        showDownWireDialog();
                    } else if (getzzzhList.getFlag() == -3) {
                        ShowFengjinDialog();
                    } else if (getzzzhList.getFlag() == 1) {
                        ArrayList<GetZZZHlistBaseBean> list = getzzzhList.getResult();
                        // The qualified name is needed because the callback parameter, also called
                        // result, shadows the field.
                        if (GetZZZHlistActivity.this.result != null) {
                            GetZZZHlistActivity.this.result.clear();
                        }
                        // When list is present, the old rows were cleared just above, so the
                        // adapter ends up showing only the fresh first page.
                        if (list != null) {
                            GetZZZHlistActivity.this.result.addAll(list);
                            if (GetZZZHlistActivity.this.result.size() == 0) {
                                mPullRefreshListView.setEmptyView(emptyView);
                            }
                            LogUtils.e(TAG, "result.size():" + GetZZZHlistActivity.this.result.size());
                            // The adapter receives the same list instance it already holds, and
                            // notifyDataSetChanged redraws the rows.
                            adapter.setData(GetZZZHlistActivity.this.result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取转账账户列表
     */
    private void getzzzhList() {
        // Requests the current page without resetting it. On flag 1 the rows are appended to
        // result, so calls must follow page order for the list to stay ordered.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberid", "" + memberid);
        map.put("page", "" + page);
        map.put("Pagesize", "" + 10);
        map.put("Ctype", Ctype);

        LogUtils.e(TAG, "getzzzhList(),page:" + page);
        LogUtils.e(TAG, " getzzzhList()   Ctype:" + Ctype);
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ZZZHLIST);
        RequestNet.get(context,AppConstants.URL_GET_ZZZHLIST, map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                mPullRefreshListView.onRefreshComplete();
                LogUtils.e(TAG, "获取失败,getzzzhList-result:" + e);
                // A failed next-page load steps page back, so the following pull asks for the same
                // page again. A failed top refresh leaves page at 1.
                if (!isRefesh) {
                    page = page - 1;
                }
            }

            @Override
            public void onResponse(String result) {

                mPullRefreshListView.onRefreshComplete();
                LogUtils.d(TAG, "result:" + result);
                // This branch does not touch page, so an empty body on a next-page load still
                // counts that page as loaded.
                if (UiUtil.IsValueEmpty(result)) {
                    LogUtils.d(TAG, "result:" + result);
                    mPullRefreshListView.setEmptyView(emptyView);
                } else {
                    Gson gson = new Gson();
                    GetZZZHlistBean getzzzhList = null;
                    try {
                        getzzzhList = gson.fromJson(result, GetZZZHlistBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Same flag handling as the refresh request, except that flag 1 appends
                    // instead of replacing.
                    if (getzzzhList == null) {
                        LogUtils.e(TAG, "getzzzhList == null，获取失败");
                        mPullRefreshListView.setEmptyView(emptyView);
                    } else if (getzzzhList.getFlag() == -4) {
                        activityStack.backToMain(MainActivity.class, context);
                    } else if (getzzzhList.getFlag() == 0) {
                        LogUtils.e(TAG, "getzzzhList.getFlag() ！= 1" + "   " + "2");
                        mPullRefreshListView.setEmptyView(emptyView);
                    } else if (getzzzhList.getFlag() == -2) {
                        showDownWireDialog();
                    } else if (getzzzhList.getFlag() == -3) {
                        ShowFengjinDialog();
                    } else if (getzzzhList.getFlag() == 1) {
                        if (getzzzhList.getResult() == null) {
                            LogUtils.e(TAG, "getzzzhList.getResult() == null");
                        } else {
                            // Appends without clearing, which is what makes pulls accumulate
                            // pages.
                            GetZZZHlistActivity.this.result.addAll(getzzzhList.getResult());
                            if(GetZZZHlistActivity.this.result==null||GetZZZHlistActivity.this.result.size()==0){
                                mPullRefreshListView.setEmptyView(emptyView);
                            }
                            // The page size is 10. A full page of 10 entries leaves isEnd false,
                            // while a page of, say, 7 entries sets it true for the next pull's
                            // toast.
                            if (getzzzhList.getResult().size() < 10) {
                                isEnd = true;
                            } else {
                                isEnd = false;
                            }
                            LogUtils.e(TAG, "page:" + page);
                            LogUtils.e(TAG, "result.size():" + GetZZZHlistActivity.this.result.size());
                            // setData receives the same shared list, and notifyDataSetChanged
                            // makes the appended rows appear below the existing ones.
                            adapter.setData(GetZZZHlistActivity.this.result);
                            adapter.notifyDataSetChanged();

                        }
                    }
                }
            }
        });
    }

}
