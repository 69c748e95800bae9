/*
 * Shows the signed-in member's withdrawal records as a list that grows one page at a time.
 * onCreate builds the title bar and list, then requests page 1. Each pull from the list end
 * advances page and requests the next page. Responses are parsed with Gson into
 * WithdrawResultModel and handled by their flag. Rows from a successful response are appended to
 * the shared result list, which the adapter created in onResume displays. Failed or rejected
 * requests roll page back, so the next pull asks for the same page again.
 */
package com.bririvan.yalebao.tabMine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bririvan.yalebao.adapter.WithdrawRecordListAdapter;
import com.bririvan.yalebao.base.ActivityStack;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.WithdrawResultBaseBean;
import com.bririvan.yalebao.model.WithdrawResultModel;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 提现记录列表
 */
public class WithdrawRecordListActivity extends BaseActivity{

    private String TAG = "WithdrawRecordListActivity";
    private Context context;
    /**
     * Refreshed from the application's user bean before every request. When no bean is set it
     * keeps its last value, which is 0 at first.
     */
    private int memberid;//用户id

    private TextView tv_tishi;//提示信息
    private ImageView iv_title_right;
    private WithdrawRecordListAdapter adapter;//adapter
    private PullToRefreshListView mPullRefreshListView;//listView
    private View view_title;//自定义的显示title的view
    /**
     * Inflated once in init and attached again as the list's empty view after each failure, so the
     * hint text shows whenever no rows are loaded.
     */
    private View emptyView ; // 列表为空时显示的view

    /**
     * Collects every page received. The adapter is built over this same list and redrawn after
     * each append.
     */
    private ArrayList<WithdrawResultBaseBean> result = new ArrayList<WithdrawResultBaseBean>();//保存提现记录

    /**
     * Page number sent to the server, starting at 1. It is advanced before a load-more request and
     * rolled back if that request fails, but never drops below 1.
     */
    private int page = 1;
    /**
     * Set to true when a page comes back with fewer than 10 rows.
     */
    private boolean isEnd = false;//是否请求完毕

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_result);
        CustomApplication.app.addActivity(this);
        context = this;
        // Shows the back image and the title text, and hides the text buttons and the right image;
        // see setTitle for how the numbers map to visibility.
        setTitle(8, 0, R.drawable.img_fj_fanhui, "提现记录", 0, 8, 8, 0, true);
        init();
        getRecordList();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // The adapter is created on the first resume only and bound to result; later resumes just
        // redraw it.
        if (adapter == null){
            adapter = new WithdrawRecordListAdapter(context,result);
            mPullRefreshListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化数据
     */
    private void init(){
        //提示信息
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view,null);
        tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
        // Loading hint, replaced only when a successful response leaves the list with no rows.
        tv_tishi.setText("获取中...");
        //提现记录listview
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setEmptyView(emptyView);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//只能 上拉加载
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL
                );
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Acts only when the footer is shown, that is on a pull from the end. page is
                // advanced before the request, so page 2 becomes 3 and page=3 is sent.
                if (mPullRefreshListView.isFooterShown()) {
                    LogUtils.e(TAG, "mPullRefreshListView加载");
                    //加载更多
                    page++;
                    getRecordList();
                }
            }
        });

    }

    /**
     * 自定义的标题栏
     * @param text_left
     * @param img_left
     * @param left_img
     * @param title
     * @param img_title_right
     * @param text_right
     * @param img_right
     * @param right_img
     * @param isShow
     */
    @SuppressLint("NewApi")
    public void setTitle(int text_left,int img_left,int left_img,String title,int img_title_right,int text_right,int img_right,int right_img,boolean isShow) {
        View view_title = findViewById(R.id.view_title);
        if (isShow){
            view_title.setVisibility(View.VISIBLE);
        }else{
            view_title.setVisibility(View.GONE);
        }
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);
        TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
        // The visibility ints are passed straight to setVisibility, so 0 (View.VISIBLE) shows a
        // view and 8 (View.GONE) hides it.
        tv_title_left.setVisibility(text_left);

        ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(img_left);
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(left_img);

        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(text_right);
        tv_title_right.setOnClickListener(onClickListener);

        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(img_right);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(right_img);

    }

    /**
     * title栏监听事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back image is handled; clicks on the right-side views registered in
            // setTitle fall through and do nothing.
            switch (v.getId()){
                case R.id.iv_title_left:
                    CustomApplication.app.finishActivity(WithdrawRecordListActivity.this);
                    break;
            }
        }
    };

    /**
     * 获取提现记录
     */
    private void getRecordList() {
        if (CustomApplication.app.userBaseBean != null){
            memberid = CustomApplication.app.userBaseBean.getMemberid();
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberid+"");
        map.put("page",page + "");
        // pagesize is fixed at 10, the same threshold the success branch uses to detect the last
        // page; status is sent as -1.
        map.put("pagesize",10+ "");
        map.put("status",-1+ "");
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_WITHDRAW_RESULT_LIST);
        showLoadingDialog();
        RequestNet.get(context, AppConstants.URL_GET_WITHDRAW_RESULT_LIST, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Both callbacks dismiss the loading dialog first, pairing it with the
                // showLoadingDialog call before the request.
                dismissLoadingDialog();
                LogUtils.e(TAG, "获取失败,获取提现记录:"+e);
                // Undoes the advance made by the pull: a failed page 3 leaves page at 2, so the
                // next pull asks for page 3 again, and page 1 stays 1.
                if (page > 1) page--;
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setEmptyView(emptyView);
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                mPullRefreshListView.onRefreshComplete();
                LogUtils.d(TAG,"result:数据"+response);
                // An empty response is handled like a failure.
                if(UiUtil.IsValueEmpty(response)){
                    LogUtils.d(TAG,"为空时result:"+response);
                    if (page > 1) page--;
                    mPullRefreshListView.setEmptyView(emptyView);
                }else{
                    Gson gson = new Gson();
                    WithdrawResultModel bean = null;
                    try{
                        // A parse exception leaves bean null, which the next check handles as a
                        // failure.
                        bean = gson.fromJson(response, WithdrawResultModel.class);
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    if (bean == null) {
                        LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
                        if (page > 1) page--;
                        mPullRefreshListView.setEmptyView(emptyView);
                        return;
                    } else if(bean.getFlag() == 0){
                        LogUtils.e(TAG, "withdrawResultModel.getFlag() != 1");
                        if (page > 1) page--;
                        mPullRefreshListView.setEmptyView(emptyView);
                        return;
                    }else if(bean.getFlag() == -2){
                        if (page > 1) page--;
                        showDownWireDialog();
                        return;
                    }else if(bean.getFlag() == -3){//用户被冻结
                        if (page > 1) page--;
                        ShowFengjinDialog();
                        return;
                    }else if(bean.getFlag() == -4){//登录失效，重新登陆，再反馈信息
                        if (page > 1) page--;
                        ActivityStack.getInstance().backToMain(MainActivity.class,context);
                        return;
                    }else if(bean.getFlag() == 1){//获取成功
                        // A null result returns without changing page or the list.
                        if (bean.getResult()==null) {
                            LogUtils.e(TAG, "bean.getResult() == null");
                            return;
                        }

                        // Appends rather than replaces, so rows from earlier pages stay in the
                        // list.
                        result.addAll(bean.getResult());

                        // The hint changes to no data only when no rows have arrived from any page
                        // so far.
                        if (result == null || result.size() == 0){
                            tv_tishi.setText("暂无数据");
                            mPullRefreshListView.setEmptyView(emptyView);
                        }

                        // A page of 7 rows marks the end, while exactly 10 rows leaves more
                        // loading possible.
                        if (bean.getResult().size() < 10) {//如果当前请求到的数据不足10条
                            isEnd = true;
                        }else{
                            isEnd = false;
                        }

                        // Passes the same list instance back to the adapter and redraws it.
                        adapter.setData(result);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        });
    }


}
