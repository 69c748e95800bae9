package com.bririvan.yalebao.newui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bririvan.yalebao.adapter.DongTaiMessageListViewAdapter;
import com.bririvan.yalebao.base.ActivityStack;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.AvdBaseModel;
import com.bririvan.yalebao.model.AvdModel;
import com.bririvan.yalebao.model.MessageTitleBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.NoDoubleClickUtils;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

@SuppressLint("NewApi")
public class UpNewDongTaiActivity extends BaseActivity implements View.OnClickListener {
    public static UpNewDongTaiActivity fragment;
    private String TAG = "-DongTaiFragment-";
    private Resources resources = null;
    private ViewPager viewPager;
    private LinearLayout layout_dots;
    private NewViewPagerAdapter pagerAdapter;
    private ArrayList<AvdBaseModel> pic_ids;
    private ArrayList<ImageView> dot_view;
    private int currentItem = 0;
    private boolean isRunning = true;
    private boolean isEnd = false;
    private Timer timer = new Timer();
    private AdvTimerTask timerTask;
    private PullToRefreshListView listview;
    DongTaiMessageListViewAdapter adapter;
    private ArrayList<MessageTitleBean.ResultBean> messageList;
    private int page = 1;
    private TextView tv_tongzhi;
    private TextView tv_mymsg;
    private ImageView view_tongzhi_xian;
    private ImageView view_mymsg_xian;
    private LinearLayout ll_tongzhi;
    private LinearLayout ll_mymsg;
    private View emptyView;
    private TextView tv_tishi;
    private ImageView iv_title_right;
    public ImageView img_gonggao_msg;
    private ImageView img_xiaoxitixing;
    private boolean isgonggao;
    private int memberid;

    private NewMainActivity mainActivity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newui_fragment_dongtai);
        fragment=this;
        setTitle(View.GONE,View.VISIBLE,R.drawable.img_fj_fanhui,"相关资讯",0,
                View.GONE,View.GONE,0,true);
        initData();
        init();
        getBanners2();
    }

    // 设置标题栏：各控件的可见性、左右图标和标题文字
    @SuppressLint("NewApi")
    public void setTitle(int txtLeft, int imgLeft,int imgLeftDrawable, String title,int imgTitleDrawable,
                         int txtRight, int imgRight,int imgRightDrawable, boolean isTitle) {
        View view_title = findViewById(R.id.view_title);
        if (isTitle) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);
        TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(txtLeft);

        ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
        iv_title_left.setVisibility(imgLeft);
        iv_title_left.setOnClickListener(onClickListener);
        iv_title_left.setImageResource(imgLeftDrawable);


        TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(txtRight);
        tv_title_right.setOnClickListener(onClickListener);

        iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        iv_title_right.setImageResource(imgRightDrawable);

    }



    @SuppressLint("ResourceType")
    int[] mStrTitle={
            R.string.new_title0,
            R.string.new_title1,
            R.string.new_title2,
            R.string.new_title3,
            R.string.new_title4,
            R.string.new_title5,
            R.string.new_title6,
            R.string.new_title7,
            R.string.new_title8,
            R.string.new_title9
    };
    @SuppressLint("ResourceType")
    int[] mStrContent={
            R.string.new_gonglue0,
            R.string.new_gonglue1,
            R.string.new_gonglue2,
            R.string.new_gonglue3,
            R.string.new_gonglue4,
            R.string.new_gonglue5,
            R.string.new_gonglue6,
            R.string.new_gonglue7,
            R.string.new_gonglue8,
            R.string.new_gonglue9
    };

    private void initData() {
        messageList=new ArrayList<>();
        for(int i=0;i<10;i++){
            MessageTitleBean.ResultBean message=new MessageTitleBean.ResultBean();
            message.Title=getResources().getString(mStrTitle[i]);
            message.Message=getResources().getString(mStrContent[i]);
            message.Add_Time="2016-11-19 11:12:50";
            messageList.add(message);
        }
    }

    public void getDataFromServer() {
        if (IsMy && CustomApplication.app.isLogin) {// 判断是否是查看我的消息

            getMessageTitle(false, 2);
        } else {
            getMessageTitle(false, 1);
        }
        getHasNoRead(img_xiaoxitixing);// 有无未读消息返回

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initRefresh() {// 下拉刷新加载
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(UpNewDongTaiActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                listview.onRefreshComplete();
                if (listview.isHeaderShown()) {
                    LogUtils.e(TAG, "mPullRefreshListView刷新");
                    page = 1;
                } else {
                    LogUtils.e(TAG, "mPullRefreshListView加载");
                    page++;
                }
                //页面刷新完成
                listview.onRefreshComplete();
            }
        });
    }

    private boolean IsMy = false;//false为通知true为查看我的消息

    private void setBtnColor(boolean isMy) {
        if (isMy) {
            tv_mymsg.setTextColor(fragment.getResources().getColor(
                    R.color.popwindow_jine));
            tv_tongzhi.setTextColor(fragment.getResources().getColor(
                    R.color.Dongtai_moren));
            view_mymsg_xian.setBackgroundColor(fragment.getResources()
                    .getColor(R.color.Dongtai_fenge));
            view_tongzhi_xian.setBackgroundColor(fragment.getResources()
                    .getColor(R.color.min_grey));
        } else {
            tv_tongzhi.setTextColor(fragment.getResources().getColor(
                    R.color.popwindow_jine));
            tv_mymsg.setTextColor(fragment.getResources().getColor(
                    R.color.Dongtai_moren));
            view_mymsg_xian.setBackgroundColor(fragment.getResources()
                    .getColor(R.color.min_grey));
            view_tongzhi_xian.setBackgroundColor(fragment.getResources()
                    .getColor(R.color.Dongtai_fenge));
        }

    }

    private String MsgType = "tongzhi";


    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tongzhi:
                MsgType = "tongzhi";
                page = 1;
                IsMy = false;
                setBtnColor(IsMy);
                initData();
                if (adapter != null) {
                    adapter.setData(messageList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_mymsg:
                MsgType = "mymsg";
                page = 1;
                IsMy = true;
                setBtnColor(IsMy);
                getMessageTitle(false, 2);
                youmeiyouweiduxiaoxi();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 点击监听器
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_left:
                    CustomApplication.app.finishActivity(UpNewDongTaiActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    private void init() {
        pic_ids = new ArrayList<AvdBaseModel>();
        dot_view = new ArrayList<ImageView>();
        pic_ids.clear();
        int[] pics = {R.drawable.banner1,R.drawable.banner2,R.drawable.banner3,R.drawable.banner4};
        for (int i = 0; i < pics.length; i++) {
            AvdBaseModel ad = new AvdBaseModel();
            ad.setId(i);
            pic_ids.add(ad);
        }

        layout_dots = (LinearLayout) findViewById(R.id.layout_dots);
        ll_tongzhi = (LinearLayout) findViewById(R.id.ll_tongzhi);
        ll_mymsg = (LinearLayout) findViewById(R.id.ll_mymsg);
        ll_tongzhi.setOnClickListener(fragment);
        ll_mymsg.setOnClickListener(fragment);
        tv_tongzhi = (TextView) findViewById(R.id.tv_tongzhi);
        tv_mymsg = (TextView) findViewById(R.id.tv_mymsg);
        view_tongzhi_xian = (ImageView) findViewById(R.id.view_tongzhi_xian);
        tv_tongzhi.setText("资讯内容");
        view_mymsg_xian = (ImageView) findViewById(R.id.view_mymsg_xian);
        img_xiaoxitixing = (ImageView) findViewById(R.id.img_xiaoxitixing);
        view_tongzhi_xian.setBackgroundColor(fragment.getResources().getColor(
                R.color.Dongtai_fenge));

        img_gonggao_msg = (ImageView) findViewById(R.id.img_gonggao_msg);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        if (pagerAdapter== null) {
            pagerAdapter = new NewViewPagerAdapter(pic_ids, this);
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.setAdapter(pagerAdapter);
        initDotsAndMakeStart();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (isRunning) {
                    //滚动ViewPager的时候，修改点击的小点
                    LogUtils.i(TAG, "position:" + position);
                    dot_view.get(oldPosition).setImageDrawable(
                            getResources().getDrawable(
                                    R.drawable.img_zf_danxuan_n));
                    dot_view.get(position).setImageDrawable(
                            getResources().getDrawable(
                                    R.drawable.img_zf_danxuan_p));
                    // 把当前位置赋值为旧位置
                    oldPosition = position;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                LogUtils.d("onPageScrollStateChanged", "arg0:" + arg0);
            }
        });
        listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        // 创建ListView适配器
        if (adapter == null) {
            adapter = new DongTaiMessageListViewAdapter(messageList, this);
            adapter.setData(messageList);
            adapter.notifyDataSetChanged();
        }
        listview.setAdapter(adapter);
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        tv_tishi = (TextView) emptyView.findViewById(R.id.tv_tishi);
        tv_tishi.setText("获取中...");
        // 注册Item监听器的监听事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                try {
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        // 下拉刷新头部占用一个位置
                        int position = arg2 - 1;
                        Intent intent = new Intent(UpNewDongTaiActivity.this,
                                NewGonglueActivity.class);
                        MessageTitleBean.ResultBean message = messageList.get(position);
                        if ("tongzhi".equals(MsgType)) {
                            intent.putExtra("MsgType", "tongzhi");
                        } else {
                            intent.putExtra("MsgType", "mymsg");
                        }
                        intent.putExtra("message", message);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        initRefresh();
    }

    public void youmeiyouweiduxiaoxi() {
        SharedPreferences oldpreferences = getSharedPreferences("date",MODE_PRIVATE);
        String old = oldpreferences.getString("gonggao", "");
        SharedPreferences weidugonggao = getSharedPreferences("dicos",0);
        String weidugonggao_id = weidugonggao.getString("weidugonggao", "");
        int length = weidugonggao_id.length();
        if (!"".equals(old) && old.length() >= length) {
            img_gonggao_msg.setVisibility(View.INVISIBLE);
        } else {
            img_gonggao_msg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取公告/消息列表
     * isLoadMore 是否是加载更多
     * type 消息类型
     */

    public void getMessageTitle(final boolean isLoadMore, int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (IsMy && CustomApplication.app.isLogin) {
            params.put("memberid", ""
                    + CustomApplication.app.userBaseBean.memberid);
        }
        params.put("isread", "-1");
        params.put("page", page + "");
        params.put("pagesize", "10");
        params.put("type", type + "");
        if (type == 1) {
            this.isgonggao = true;
        } else {
            isgonggao = false;
        }
        LogUtils.d(TAG, "URL:" + AppConstants.URL_USER_GETMESSAGELIST);
        showLoadingDialog();
        RequestNet.get(this, AppConstants.URL_USER_GETMESSAGELIST, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                listview.onRefreshComplete();
                LogUtils.e(TAG, "获取失败,getMessageTitle-result:"+e);
                if (messageList != null) {
                    messageList.clear();
                }
                try {
                    tv_tishi.setText("获取失败");
                    listview.setEmptyView(emptyView);
                } catch (Exception e1) {
                }

            }


            @Override
            public void onResponse(String s) {
                dismissLoadingDialog();
                listview.onRefreshComplete();
                if ((!"".equals(s))&&(s!=null)) {
                    MessageTitleBean issueListBean = null;
                    Gson gson = new Gson();
                    try {
                        issueListBean = gson.fromJson(s, MessageTitleBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (issueListBean == null) {
                        LogUtils.e(TAG, "getMessageTitle == null，获取失败");
                        tv_tishi.setText("获取失败");
                        listview.setEmptyView(emptyView);
                    } else if (issueListBean.flag == -4) {
                        ActivityStack.getInstance().backToMain(NewMainActivity.class, UpNewDongTaiActivity.this);
                    } else if (issueListBean.flag == 0) {
                        tv_tishi.setText("暂无消息");
                        listview.setEmptyView(emptyView);
                    } else if (issueListBean.flag == -2) {
                        showDownWireDialog();
                    } else if (issueListBean.flag == -3) {
                        ShowFengjinDialog();
                    } else if (issueListBean.flag == 1) {// 如果返回值正常
                        youmeiyouweiduxiaoxi();
                        LogUtils.e(TAG,"issueListBean.result == 1");
                        if (issueListBean.result != null) {
                            if (isLoadMore) {// 加载下页
                                if (messageList != null
                                        && issueListBean.result.size() > 0) {
                                    messageList.addAll(issueListBean.result);
                                    if (issueListBean.result.size() < 10) {// 如果返回的数据小于一页则说明已经是最后一页了
                                        isEnd = true;
                                    } else {
                                        isEnd = false;
                                    }
                                }
                            } else { // 刷新or第一次获取

                                if (messageList != null) {
                                    messageList.clear();
                                }
                                messageList = issueListBean.result;

                            }
                            for (int i = 0; i < messageList.size(); i++) {
                                LogUtils.e(TAG, "id" + messageList.get(i).Id);
                                //资讯内容的红点
                                if (isgonggao) {
                                    Date nowDate = new Date();
                                    Date beforeDate = DateUtil.getDateBefore(
                                            nowDate, 5);// 5天前的今天
                                    Date messageDate = DateUtil
                                            .getDateFromTimeString(
                                                    messageList.get(i).Add_Time,
                                                    "yyyy-MM-dd HH:mm:ss");
                                    boolean isInDate = DateUtil.isInDate(
                                            messageDate, beforeDate, nowDate);// 判断这几天内的消息的id存入字典
                                    if (isInDate) {
                                        SharedPreferences sp = getSharedPreferences("dicos",MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp
                                                .edit();

                                        String oldstring = sp.getString(
                                                "weidugonggao", "");
                                        String id = messageList.get(i).Id;
                                        if (oldstring.contains(id)) {
                                            // 包含id
                                        } else {
                                            // 不包含id
                                            id = oldstring + id + ",";
                                            editor.putString("weidugonggao", id);
                                            editor.commit();
                                        }
                                    }
                                } else if (isgonggao == false) {
                                    // 如果是我的消息除去已读的
                                    SharedPreferences sp = getSharedPreferences("myself", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp
                                            .edit();

                                    String oldstring = sp.getString(
                                            "myselfmsg", "");
                                    String id = messageList.get(i).Id;
                                    if (oldstring.contains(id)) {
                                        // 包含id
                                    } else {
                                        // 不包含id
                                        id = oldstring + id + ",";
                                        editor.putString("myselfmsg", id);
                                        editor.commit();
                                    }
                                }
                            }
                            if (messageList.size() == 0) {
                                try {
                                    tv_tishi.setText("暂无消息");
                                    listview.setEmptyView(emptyView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (adapter != null) {
                                adapter.setData(messageList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            LogUtils.e(TAG,"issueListBean.result == null");
                            tv_tishi.setText("暂无消息");
                            listview.setEmptyView(emptyView);
                        }
                    }
                } else {
                    LogUtils.e(TAG, "result:" + s);
                    tv_tishi.setText("获取失败");
                    listview.setEmptyView(emptyView);
                }
            }

        });
    }

    /**
     * 获取未读消息的个数，在消息列表上显示红点
     */
    public void getHasNoRead(final ImageView iv_msg_number) {
        if (CustomApplication.app.isLogin) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("memberid", CustomApplication.app.userBaseBean
                    .getMemberid()
                    + "");
            params.put("isread", "0");
            params.put("page", 1 + "");
            params.put("pagesize", "10");
            params.put("type", 2 + "");
            LogUtils.d(TAG, "URL:" + AppConstants.URL_USER_GETMESSAGELIST + ",memberid="
                    + memberid);
            RequestNet.get(this, AppConstants.URL_USER_GETMESSAGELIST, params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.e(TAG,"获取失败,getMessageTitle-result:"+e);
                }

                @Override
                public void onResponse(String s) {
                    if ((!"".equals(s))&&(s!=null)) {
                        LogUtils.i(TAG, "服务器返回未读消息=" + s);
                        MessageTitleBean issueListBean = null;
                        Gson gson = new Gson();
                        try {
                            issueListBean = gson.fromJson(s, MessageTitleBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (issueListBean == null) {
                            LogUtils.e(TAG, "getMessageTitle == null，获取失败");

                        } else if (issueListBean.flag == -4) {
                            ActivityStack.getInstance().backToMain(NewMainActivity.class, UpNewDongTaiActivity.this);
                        } else {
                            System.out.println("获取flag=" + issueListBean.flag);
                            if (issueListBean.flag == -2) {
                                showDownWireDialog();
                            } else if (issueListBean.flag == -3) {
                                ShowFengjinDialog();
                            } else if (issueListBean.flag == 1) {// 如果返回值正常
                                if (issueListBean.total > 0) {
                                    iv_msg_number.setVisibility(View.VISIBLE);
                                    LogUtils.e(TAG, "有未读消息="
                                            + issueListBean.total);
                                } else {
                                    iv_msg_number.setVisibility(View.GONE);
                                    LogUtils.e(TAG, "没有未读消息="
                                            + issueListBean.total);
                                }

                            }
                        }
                    } else {
                        LogUtils.e(TAG, "result:" + s);
                    }
                }
            });
        }
    }

    /**
     * 从服务器获取轮播广告
     */
    public void getBanners() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Type", "0");
        params.put("num", "4");
        RequestNet.get(this, AppConstants.URL_GET_AD_LIST, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,获取banner:"+e);
            }
            @Override
            public void onResponse(String s) {
                LogUtils.d(TAG, "result:" + s);
                AvdModel adv = null;
                Gson gson = new Gson();
                try {
                    adv=gson.fromJson(s,AvdModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (adv == null) {
                    LogUtils.e(TAG, "获取失败");
                } else if (adv.getFlag() == -4) {
                    ActivityStack.getInstance().backToMain(NewMainActivity.class, UpNewDongTaiActivity.this);
                } else if (adv.getFlag() == 0) {
                    UiUtil.showToast(UpNewDongTaiActivity.this,
                            "" + adv.getMsg());
                } else if (adv.getFlag() == -2) {
                    showDownWireDialog();
                } else if (adv.getFlag() == -3) {
                    ShowFengjinDialog();
                } else if (adv.getFlag() == 1) {// 如果返回值正常
                    pic_ids = adv.getResult();
                    initDotsAndMakeStart();
                }
            }
        });
    }

    private void getBanners2() {
        pic_ids.clear();
        int[] pics = {R.drawable.banner1,R.drawable.banner2,R.drawable.banner3,R.drawable.banner4};
        for (int i = 0; i < pics.length; i++) {
            AvdBaseModel ad = new AvdBaseModel();
            ad.setId(i);
            pic_ids.add(ad);
        }
       initDotsAndMakeStart();
    }

    private void initDotsAndMakeStart() {
        if (pic_ids == null || pic_ids.size() <= 0) {
            return;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (layout_dots != null) {
            layout_dots.removeAllViews();
            layout_dots.setVisibility(View.GONE);
        }
        if (dot_view != null && dot_view.size() != 0) {
            dot_view.clear();
        }
        for (int i = 0; i < pic_ids.size(); i++) {
            ImageView list_ima = new ImageView(this);
            list_ima.setImageDrawable(getResources().getDrawable(
                    R.drawable.img_zf_danxuan_n));
            dot_view.add(list_ima);
            layout_dots.addView(list_ima);
            layout_dots.setVisibility(View.VISIBLE);
        }
        pagerAdapter.notifyDataSetChanged();
        timerTask = new AdvTimerTask();
        timer.scheduleAtFixedRate(timerTask, 0, 4000);
    }



    /**
     * 在普通线程中有新的数据需要更新UI时，使用Handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (viewPager != null && pic_ids != null && pic_ids.size() != 0) {
                // 判断是否执行完最后一条数据如果是则跳到第一个
                currentItem = (viewPager.getCurrentItem() + 1) % pic_ids.size();
                viewPager.setCurrentItem(currentItem);
            }
            LogUtils.i(TAG, "currentItem:" + currentItem);
        }
    };

    int oldPosition = 0;// 记录上一次点的位置
    class AdvTimerTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

}
