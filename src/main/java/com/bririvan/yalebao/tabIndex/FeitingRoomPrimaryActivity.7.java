package com.bririvan.yalebao.tabIndex;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.CaishuziGridViewAdapter;
import com.bririvan.yalebao.adapter.DaxiaodanSGridViewAdapter;
import com.bririvan.yalebao.adapter.KaijiangListAdapter;
import com.bririvan.yalebao.adapter.TeshuWanFGridViewAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.IssueListBaseBean;
import com.bririvan.yalebao.model.IssueListBean;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.PlayStyleBean;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.model.RuleBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 游戏主界面
 */
public class FeitingRoomPrimaryActivity extends BaseActivity implements View.OnClickListener
,ShipGameView.ShipCallBack {
    /**
     * Log tag shared by every callback in this class.
     */
    private String TAG = "FeitingRoomPrimaryActivity";

    private Context context;

    private ListView list_kaijiang;// 开奖列表

    private KaijiangListAdapter kaijiangListAdapter;

    private DaxiaodanSGridViewAdapter daxiaodanSGridViewAdapter;

    private CaishuziGridViewAdapter caishuziGridViewAdapter;

    private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;

    private Button btn_touzhu1;

    private TextView tv_introduce_daxiao;

    private View emptyView;

    private TextView tv_tishi;

    private String lotteryid;

    private ArrayList<RuleBaseBean> ruleBaseBeansDa;

    public ArrayList<RuleBaseBean> ruleBaseBeansCai;

    public ArrayList<RuleBaseBean> ruleBaseBeansTe;

    private ArrayList<IssueListBaseBean> issueListBaseBeanList = new ArrayList<IssueListBaseBean>();

    private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<PlayStyleBaseBean>();

    private String diyitiaoqihao;//第一条期号

    private String diyitiaojieguo;//第一条开奖结果

    private String parentid;

    /**
     * Saved selection index in the rule list for tab 0. If the newly loaded list is too short, it
     * falls back to item 0.
     */
    private int daxiaoDSPosition;

    /**
     * Saved selection indices for tab 1 and tab 2, with the same fallback to item 0 as tab 0.
     */
    private int caishuziPosition;
    private int teshuWFPosition;
     /**
      * Details of the currently selected rule. They are overwritten only when rules arrive for the
      * tab that is current at that moment.
      */
     int playStyleId;
     String roleId;
     String roleName;
     String Odds;

    /**
     * Index of the tab currently shown. It is compared with the position passed to
     * getPlaytListRule, and it is also the index into playStyleBaseBeans.
     */
    private int mCurrentPager;

    /**
     * Loads the 10 most recent draws (page 1). On success it records the newest issue and its
     * formatted result, then chains to getPreIssue.
     */
    private void getNearlyIssueResultList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lotteryid", lotteryid);
        map.put("page", "1");//当前页 1
        map.put("Pagesize", "10");//条数 10
        LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSUE_RESULT_LIST);
        RequestNet.get(context, AppConstants.URL_GET_ISSUE_RESULT_LIST, map, new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        LogUtils.e(TAG, "获取失败,getNearlyIssueResultList-result:" + arg1);
                        // Attaching the empty view here lets the list show the failure text
                        // instead of staying blank.
                        list_kaijiang.setEmptyView(emptyView);
                        tv_tishi.setText("获取失败");
                    }

                    @Override
                    public void onResponse(String arg0) {
                        LogUtils.e(TAG, "result:" + arg0);
                        // A null or empty body is treated the same as a failed request.
                        if (arg0 != null && !"".equals(arg0)) {

                            Gson gson = new Gson();
                            IssueListBean issueListBean = null;
                            try {
                                // A parse exception leaves issueListBean null, so it falls into
                                // the failure branch below.
                                issueListBean = gson.fromJson(arg0, IssueListBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (issueListBean == null) {
                                LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
                                tv_tishi.setText("获取失败");
                                return;
                            }
                            // Flag -4 sends the user back to MainActivity and flag -2 shows the
                            // maintenance dialog. Only flag 1 updates the list; any other flag
                            // shows the server message.
                            if (issueListBean.getFlag() == -4) {//掉线
                                activityStack.backToMain(MainActivity.class, context);
                                return;
                            } else if (issueListBean.getFlag() == -2) {//维护
                                showDownWireDialog();
                                return;
                            }

                            if (issueListBean.getFlag() == 1) {// 正常

                                // The server list replaces the old one entirely. The adapter is
                                // refreshed only if it has already been created.
                                issueListBaseBeanList = issueListBean.getResult();
                                if (kaijiangListAdapter != null) {
                                    kaijiangListAdapter.setData(issueListBaseBeanList);
                                    kaijiangListAdapter.notifyDataSetChanged();
                                }

                                if (issueListBaseBeanList.size() > 0) {

                                    IssueListBaseBean issueListBaseBean = issueListBaseBeanList.get(0);

                                    if (issueListBaseBean != null) {

                                        diyitiaoqihao = issueListBaseBean.getIssue();

                                        // For example, realResult "3,5,8" with sumValue "16" and
                                        // realWin "x" gives "3 + 5 + 8 = 16  (x)".
                                        String result = issueListBaseBean.getRealResult().replace(",", " + ");

                                        String sunhe = issueListBaseBean.getSumValue();
                                        String type = issueListBaseBean.getRealWin();

                                        if (sunhe != null && !"".equals(sunhe)) {
                                            // When the sum is missing, diyitiaojieguo keeps its
                                            // previous value, while diyitiaoqihao has already
                                            // moved to the new issue.
                                            diyitiaojieguo = result + " = " + sunhe + "  " + "(" + type + ")";
                                        } else {
                                            LogUtils.e(TAG, "上期期号没有获取到");

                                        }
                                    }
                                }

                                // Called only after a flag 1 response, so it runs after the list
                                // and first-issue fields are up to date.
                                getPreIssue();

                            } else {
                                UiUtil.showToast(context, "" + issueListBean.getMsg());
                                LogUtils.e(TAG, "获取最近10期开奖结果getNearlyIssueResultList():" + issueListBean.getMsg());
                                tv_tishi.setText("获取失败");
                            }

                        } else {
                            LogUtils.e(TAG, "result:" + arg0);
                            tv_tishi.setText("获取失败");
                        }
                    }

                }

        );
    }


    /**
     * 获取彩种的所有玩法
     */
    public void getPlaytList() {

        // Requests every play style for lotteryid. Errors and empty responses are only logged.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lotteryid", lotteryid);

        LogUtils.i(TAG, "获取彩种的所有玩法getPlaytList()-lotteryid:" + lotteryid);
        LogUtils.i(TAG, "URL:" + AppConstants.URL_GET_PLAYLIST);

        RequestNet.get(context, AppConstants.URL_GET_PLAYLIST, map, new StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        LogUtils.e(TAG, "获取失败,getPlaytList-result:" + arg1);
                    }

                    @Override
                    public void onResponse(String arg0) {
                        LogUtils.d(TAG, "彩种所有玩法result:" + arg0);
                        if (arg0 != null && !"".equals(arg0)) {

                            Gson gson = new Gson();
                            try {
                                PlayStyleBean Bean = gson.fromJson(arg0, PlayStyleBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            LogUtils.e(TAG, "result:" + arg0);
                        }

                    }

                }

        );
    }


    /**
     * 获取玩法id
     */
    private int getPlayStyleId(int mCurrentPager) {
        // -1 means no usable id: the list is empty, mCurrentPager is past the end, or the entry is
        // null.
        int playId = -1;
        if (playStyleBaseBeans == null || playStyleBaseBeans.size() == 0) {
            // The fetch is asynchronous, so this call still returns -1.
            getPlaytList();
            LogUtils.e(TAG, "getPlayStyleId()-playStyleBaseBeans == null || playStyleBaseBeans.size() == 0");
        } else {
            if (playStyleBaseBeans != null && playStyleBaseBeans.size() != 0) {

                if (mCurrentPager > playStyleBaseBeans.size() - 1) {
                    LogUtils.e(TAG, "getPlayStyleId()-下标越界！");
                    return playId;
                } else {
                    PlayStyleBaseBean model = playStyleBaseBeans.get(mCurrentPager);
                    if (model == null) {
                        LogUtils.e(TAG, "getPlayStyleId()-model == null");
                        return playId;
                    } else {
                        playId = model.getId();
                        LogUtils.e(TAG, "getPlayStyleId()-获取到了playId=" + playId);
                    }
                }


                LogUtils.e(TAG, "getPlayStyleId()-playId=" + playId);

            }
        }

        return playId;
    }

    /**
     * 获取投注类型和玩法
     */
    private void getPlaytListRule(final int position, int playStleId) {
        // Loads the rules for one play style in room parentid. Position chooses which tab's list
        // and adapter receive them.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("playid", "" + (playStleId));

        map.put("roomid", "" + parentid);
        LogUtils.i(TAG, "playid:" + playStleId);

        LogUtils.i(TAG, "roomid:" + parentid);//房间id
        LogUtils.i(TAG, "获取投注类型玩法URL:" + AppConstants.URL_GET_RULELIST);

        RequestNet.get(context, AppConstants.URL_GET_RULELIST, map, new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        LogUtils.e(TAG, "获取失败,getPlaytList-result:" + arg1);

                    }

                    @Override
                    public void onResponse(String arg0) {
                        LogUtils.d(TAG, "result:" + arg0);
                        if (arg0 != null && !"".equals(arg0)) {

                            Gson gson = new Gson();
                            RuleBean Bean = null;
                            try {
                                Bean = gson.fromJson(arg0, RuleBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (Bean == null) {
                                LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
                                return;
                            }

                            // Flags -4, 0, -2 and -3 each stop here. Only flag 1 reaches the
                            // switch, and positions other than 0, 1 and 2 are ignored.
                            if (Bean.getFlag() == -4) {//掉线
                                activityStack.backToMain(MainActivity.class, context);
                                return;
                            } else if (Bean.getFlag() == 0) {
                                UiUtil.showToast(context, "" + Bean.getMsg());
                                return;
                            } else if (Bean.getFlag() == -2) {//维护
                                showDownWireDialog();
                                return;
                            } else if (Bean.getFlag() == -3) {//封禁
                                ShowFengjinDialog();
                                return;
                            }

                            if (Bean.getFlag() == 1) {// 正常

                                switch (position) {
                                    case 0:
                                        ruleBaseBeansDa = Bean.getResult();
                                        if (daxiaodanSGridViewAdapter != null) {
                                            daxiaodanSGridViewAdapter.setData(ruleBaseBeansDa);
                                            daxiaodanSGridViewAdapter.notifyDataSetChanged();

                                        }
                                        // The selection is applied only when the response belongs
                                        // to the current tab. This stops a reply for a background
                                        // tab from overwriting roleId, Odds, roleName and
                                        // playStyleId.
                                        if (ruleBaseBeansDa != null && !ruleBaseBeansDa.isEmpty() && mCurrentPager == position) {

                                            RuleBaseBean model;
                                            // The saved index is reused only while it is still in
                                            // range. For example, saved index 5 with a list of 4
                                            // selects item 0 and moves the grid selection back to
                                            // 0.
                                            if (ruleBaseBeansDa.size() > daxiaoDSPosition) {
                                                model = ruleBaseBeansDa.get(daxiaoDSPosition);
                                            } else {
                                                model = ruleBaseBeansDa.get(0);
                                                daxiaodanSGridViewAdapter.setSelection(0);
                                            }


                                            String haozhongzi = model.getWinNumber();

                                            // roleId and Odds are kept as strings built from the
                                            // rule's values.
                                            roleId = model.getId() + "";
                                            Odds = model.getOdds() + "";
                                            roleName = model.getName();
                                            tv_introduce_daxiao.setText("中奖和值：" + haozhongzi);

                                            // playStyleId is taken from the chosen rule, not from
                                            // the playid that was sent in the request.
                                            playStyleId = model.getPlayId();
                                        }

                                        break;
                                    case 1:

                                        ruleBaseBeansCai = Bean.getResult();
                                        if (caishuziGridViewAdapter != null) {
                                            caishuziGridViewAdapter.setData(ruleBaseBeansCai);
                                            caishuziGridViewAdapter.notifyDataSetChanged();
                                            // Unlike tab 0, the selection here is applied only
                                            // when the adapter exists.
                                            if (ruleBaseBeansCai != null && !ruleBaseBeansCai.isEmpty() && mCurrentPager == position) {
                                                RuleBaseBean model;

                                                if (ruleBaseBeansCai.size() > caishuziPosition) {
                                                    model = ruleBaseBeansCai.get(caishuziPosition);
                                                } else {
                                                    model = ruleBaseBeansCai.get(0);
                                                    caishuziGridViewAdapter.setSelection(0);
                                                }

                                                String haozhongzi = model.getWinNumber();

                                                roleId = model.getId() + "";
                                                Odds = model.getOdds() + "";
                                                roleName = model.getName();
                                                tv_introduce_daxiao.setText("中奖和值：" + haozhongzi);

                                                playStyleId = model.getPlayId();
                                            }
                                        }

                                        break;
                                    case 2:

                                        ruleBaseBeansTe = Bean.getResult();
                                        if (teshuWanFGridViewAdapter != null) {
                                            teshuWanFGridViewAdapter.setData(ruleBaseBeansTe);
                                            teshuWanFGridViewAdapter.notifyDataSetChanged();
                                            // Same as tab 1: the selection is applied only when
                                            // the adapter exists.
                                            if (ruleBaseBeansTe != null && !ruleBaseBeansTe.isEmpty() && mCurrentPager == position) {
                                                RuleBaseBean model;
                                                if (ruleBaseBeansTe.size() > teshuWFPosition) {
                                                    model = ruleBaseBeansTe.get(teshuWFPosition);
                                                } else {
                                                    model = ruleBaseBeansTe.get(0);
                                                    teshuWanFGridViewAdapter.setSelection(0);
                                                }

                                                String haozhongzi = model.getWinNumber();

                                                roleId = model.getId() + "";
                                                Odds = model.getOdds() + "";
                                                roleName = model.getName();
                                                tv_introduce_daxiao.setText("中奖和值：" + haozhongzi);

                                                playStyleId = model.getPlayId();
                                            }
                                        }

                                        break;
                                }

                            }

                        } else {
                            LogUtils.e(TAG, "result:" + arg0);

                        }

                    }

                }

        );

    }


    /**
     * Only disabling calls RequestNet.cancelTag(context); enabling changes the background and the
     * enabled state and nothing else.
     */
    private void setGoTouzhuBtnIsEnable(boolean enable) {
        if (enable) {
            btn_touzhu1.setBackgroundResource(R.drawable.btn_bg_touzhu1);
        } else {
            btn_touzhu1.setBackgroundResource(R.drawable.img_cjf_tk_touzhu_hui);
            RequestNet.cancelTag(context);
        }
        // Done after the background swap so the look and the clickability change together.
        btn_touzhu1.setEnabled(enable);
    }



}
