package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.CaishuziGridViewAdapter;
import com.bririvan.yalebao.adapter.DaxiaodanSGridViewAdapter;
import com.bririvan.yalebao.adapter.TeshuWanFGridViewAdapter;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.model.RuleBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Room screen that shows three groups of play rules in grids; the selected rule's id, name, odds
 * and play id are kept in fields.
 */
public class RoomPrimaryActivity extends BaseActivity implements View.OnClickListener
{

    private Context context;

    private String parentid;//房间Id

    private TextView tv_introduce_daxiao;

    private DaxiaodanSGridViewAdapter daxiaodanSGridViewAdapter;
    private CaishuziGridViewAdapter caishuziGridViewAdapter;
    private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;

    private Button btn_touzhu1;

    private String TAG = "-RoomPrimaryActivity-";
    private ArrayList<RuleBaseBean> ruleBaseBeansDa;


    public ArrayList<RuleBaseBean> ruleBaseBeansTe;

    public ArrayList<RuleBaseBean> ruleBaseBeansCai;

    private int i = 0;
    //大小单双
    private int daxiaoDSPosition;
    //猜数字
    private int caishuziPosition;
    //特殊玩法
    private int teshuWFPosition;


    /**
     * 玩法总类别点击对应的当前 id
     */
    int playStyleId;
    String roleId;
    String roleName;//id 和 id name 以及赔率
    String Odds;

    /**
     * Index of the group page on screen; rule replies for other pages refresh only their grid.
     */
    private int mCurrentPager;


    /**
     * 获取玩法规则
     * @param position 了解当前属于那一项
     * @param playID 玩法 id
     */
    private void getPlaytListRule(final int position,final int playID) {
        String url = AppConstants.URL_GET_RULELIST;

        HashMap<String, String> params = new HashMap<>();
        params.put("playid", playID + "");
        // If parentid is unset, string concatenation sends the text "null".
        params.put("roomid", parentid + "");
        LogUtils.i(TAG, "playid:" + playID);
        LogUtils.i(TAG, "roomid:" + parentid);
        LogUtils.i(TAG, "获取投注类型玩法URL:" + AppConstants.URL_GET_RULELIST);

        // The reply arrives later, so the shared selection fields are set only when the response
        // comes in.
        RequestNet.get(context, url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);

            }

            @Override
            public void onResponse(String result)  {
                LogUtils.d(TAG, "result:" + result);
                // An empty or null body is logged and dropped without changing any state.
                if (result == null || "".equals(result)) {
                    LogUtils.e(TAG, "result:" + result);
                    return;
                }

                // 解析json可能会报异常
                Gson gson = new Gson();
                RuleBean ruleBean = null;
                // A parse failure leaves ruleBean null, which the next check turns into an early
                // return.
                try {
                    ruleBean = gson.fromJson(result, RuleBean.class);
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                if (ruleBean == null) {
                    LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
                    return;
                }

                // Flag 1 is success; -4 returns to the main screen, 0 shows the server message, -2
                // and -3 open their dialogs. Any other flag is ignored.
                if (ruleBean.getFlag() == -4) {
                    activityStack.backToMain(MainActivity.class,context);   //返回到主界面
                } else if (ruleBean.getFlag() == 0) {
                    UiUtil.showToast(context, "" + ruleBean.getMsg());
                } else if (ruleBean.getFlag() == -2) {
                    showDownWireDialog();
                } else if (ruleBean.getFlag() == -3) {
                    ShowFengjinDialog();
                } else if ( ruleBean.getFlag() == 1 ) {

                    // Position 0 is the size/odd-even group, 1 the number-guess group and 2 the
                    // special group; other values change nothing.
                    switch (position){
                        case 0://点击大小单双
                            ruleBaseBeansDa = ruleBean.getResult();
                            if (daxiaodanSGridViewAdapter != null) {
                                daxiaodanSGridViewAdapter.setData(ruleBaseBeansDa);
                                daxiaodanSGridViewAdapter.notifyDataSetChanged();
                            }
                            // Only a reply for the page on screen may overwrite roleId, Odds,
                            // roleName and playStyleId, so a late reply for a hidden page leaves
                            // the current selection alone.
                            if (ruleBaseBeansDa != null  && mCurrentPager==position) {
                                RuleBaseBean model = null;
                                if (ruleBaseBeansDa.size() > daxiaoDSPosition){
                                    model = ruleBaseBeansDa.get(daxiaoDSPosition);
                                }else{
                                    // If the saved selection is beyond the new list, e.g. position
                                    // 5 in a 3-item list, the first rule is shown and the grid
                                    // selection is reset to 0.
                                    model  = ruleBaseBeansDa.get(0);
                                    daxiaodanSGridViewAdapter.setSelection(0);
                                }
                                String description = model.getWinNumber();
                                // Id and odds are kept as strings.
                                roleId = model.getId()+"";
                                Odds = model.getOdds()+"";
                                roleName = model.getName();
                                tv_introduce_daxiao.setText("中奖和值：" + description);
                                playStyleId = model.getPlayId();

                            }
                            break;
                        case 1://点击猜数字
                        	 ruleBaseBeansCai = ruleBean.getResult();
                        	 if (caishuziGridViewAdapter != null) {
                        	 	caishuziGridViewAdapter.setData(ruleBaseBeansCai);
                        	 	caishuziGridViewAdapter.notifyDataSetChanged();

                                // Unlike group 0, the selected rule here is applied only when this
                                // group's adapter exists.
                                if (ruleBaseBeansCai != null && mCurrentPager==position) {
                                    RuleBaseBean model = null;
                                    if (ruleBaseBeansCai.size() > caishuziPosition){
                                        model = ruleBaseBeansCai.get(caishuziPosition);
                                    }else{
                                        model = ruleBaseBeansCai.get(0);
                                        caishuziGridViewAdapter.setSelection(0);
                                    }
                                    String description = model.getWinNumber();
                                    roleId = model.getId()+"";
                                    Odds = model.getOdds()+"";
                                    roleName = model.getName();
                                    tv_introduce_daxiao.setText("中奖和值：" + description);
                                    playStyleId = model.getPlayId();
                                }
                        	 }
                             break;
                      case 2:
                          ruleBaseBeansTe = ruleBean.getResult();
                          if (teshuWanFGridViewAdapter != null) {
                              teshuWanFGridViewAdapter.setData(ruleBaseBeansTe);
                              teshuWanFGridViewAdapter.notifyDataSetChanged();

                              if (ruleBaseBeansTe != null && mCurrentPager==position) {
                                  RuleBaseBean model = null;
                                  if (ruleBaseBeansTe.size() > teshuWFPosition){
                                      model = ruleBaseBeansTe.get(teshuWFPosition);
                                  }else{
                                      model = ruleBaseBeansTe.get(0);
                                      teshuWanFGridViewAdapter.setSelection(0);
                                  }
                                  String description = model.getWinNumber();
                                  roleId = model.getId()+"";
                                  Odds = model.getOdds()+"";
                                  roleName = model.getName();
                                  tv_introduce_daxiao.setText("中奖和值：" + description);
                                  playStyleId = model.getPlayId();
                              }
                          }
                            break;
                    }
                }
            }
        });
    }

    //设置投注按钮是否可用
    private void setGoTouzhuBtnIsEnable(boolean enable){
        if (enable){
            btn_touzhu1.setBackgroundResource(R.drawable.btn_bg_touzhu1);
        }else{
            btn_touzhu1.setBackgroundResource(R.drawable.img_cjf_tk_touzhu_hui);
            // Disabling the button also cancels requests tagged with this context, so late replies
            // cannot act on the screen.
            RequestNet.cancelTag(context);
        }
        btn_touzhu1.setEnabled(enable);
    }

}
