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
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.IssueListBaseBean;
import com.bririvan.yalebao.model.IssueListBean;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.PlayStyleBean;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.model.RuleBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Room screen for one lottery. It loads the latest results, the play styles and each play's rules,
 * and it keeps the currently selected bet in roleId, Odds, roleName and playStyleId.
 */
public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener,LocationListener{
	private String TAG = "-RoomPrimaryActivity-";

	private Context context;

	private ListView list_kaijiang;
	private View emptyView; // 用来作列表没有记录的提示
	private TextView tv_tishi;



	private KaijiangListAdapter kaijiangListAdapter;
	private ArrayList<IssueListBaseBean> issueListBaseBeanList = new ArrayList<IssueListBaseBean>(); // 开奖结果列表-每次从新获取要情况

	private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<PlayStyleBaseBean>();; // 所有玩法信息

	private String parentid;
	private String lotteryid;


	// 上一期期号
	private String diyitiaoqihao;

	private String diyitiaojieguo;


	private Button btn_touzhu1;


//////////////////////////////////////////////// 大小单双 starrt /////////////////////////////////
	private ArrayList<RuleBaseBean> ruleBaseBeansDa;
///////////////////////////////////////////////////// 大小单双结束  end ///////////////////////////////

////////////////////////////////////////////////// 猜数字开始 start///////////////////////////////
	private CaishuziGridViewAdapter caishuziGridViewAdapter;
	public ArrayList<RuleBaseBean> ruleBaseBeansCai;
////////////////////////////////////////////////// 猜数字结束 end///////////////////////////////

////////////////////////////////////////////////// 特数玩法开始 start//////////////////////////////////
	private TeshuWanFGridViewAdapter teshuWanFGridViewAdapter;
	public ArrayList<RuleBaseBean> ruleBaseBeansTe;
    private DaxiaodanSGridViewAdapter daxiaodanSGridViewAdapter;

///////////////////////////////////////////////// 特殊玩法结束 end/////////////////////////////////////

	private TextView tv_introduce_daxiao;
    private int i=0;

	/**
	 * Remembered per page so that a rule reload can reselect the same cell.
	 */
	private int daxiaoDSPosition;// 大小单双中的滑动位置。

	private int caishuziPosition;// 猜数字 中的滑动位置

	private int teshuWFPosition;// 特别玩法中的滑动位置

	int playStyleId;
	String roleId;
	String roleName;
	String Odds;

	private int mCurrentPager;

	// 获取最近10期开奖结果
	private void getNearlyIssueResultList() {
		// Always the first page of 10 results, so only the latest 10 issues are shown.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid);
		map.put("page", "1");
		map.put("Pagesize", "10");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSUE_RESULT_LIST);

		RequestNet.get(context, AppConstants.URL_GET_ISSUE_RESULT_LIST, map, new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,getNearlyIssueResultList-result:" + e);
				// The empty-view hint is attached only on a network error. Other failure paths
				// just change its text.
				list_kaijiang.setEmptyView(emptyView); // 没有记录，显示出来提示
				tv_tishi.setText("获取失败");

			}

			@Override
			public void onResponse(String response) {
				LogUtils.e(TAG, "result:" + response);
				// A null or empty body counts as failure, the same as unparseable JSON, which
				// leaves issueListBean null.
				if (response != null && (!"".equals(response))) {// 获取到新的数据
					Gson gson = new Gson();
					IssueListBean issueListBean = null;

					try {
						issueListBean = gson.fromJson(response, IssueListBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (issueListBean == null) {
						LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
						tv_tishi.setText("获取失败");
					} else if (issueListBean.getFlag() == -4) {
						// Flag -4 leaves this screen for MainActivity and -2 opens a dialog.
						// Neither updates the list or the hint text.
						pktenRoomPrimaryActivity.activityStack.backToMain(MainActivity.class, context);

					} else if (issueListBean.getFlag() == -2) {
                        showDownWireDialog();

					} else if (issueListBean.getFlag() == 1) { // 请求成功
						// 刷新开奖数据记录列表
						issueListBaseBeanList = issueListBean.getResult();
						// The list is replaced by the server's list, not merged, so each load
						// shows only the latest page.
						if (kaijiangListAdapter != null) {
							kaijiangListAdapter.setData(issueListBaseBeanList);

							kaijiangListAdapter.notifyDataSetChanged();
						}

						// getPreIssue() runs only after flag 1, whether or not the list has
						// entries.
						if (issueListBaseBeanList.size() > 0) {
							IssueListBaseBean model = issueListBaseBeanList.get(0);
							if (model != null) {
								diyitiaoqihao = model.getIssue();
								String realResult = model.getRealResult();
								// The comma-separated numbers become an addition, e.g. "3,5,8"
								// becomes "3 + 5 + 8".
								realResult = realResult.replace(",", " + ");

								String sumValue = model.getSumValue();
								String realWin = model.getRealWin();
								// With no sum value, diyitiaojieguo keeps its previous text while
								// diyitiaoqihao is already the new issue. The two can therefore
								// refer to different issues.
								if((sumValue == null)||("".equals(sumValue))) {
									LogUtils.e(TAG,"上期期号没有获取到");

								}else {
									// Example: realResult "3,5,8" with sumValue "16" gives "3 + 5
									// + 8 = 16  (" + realWin + ")".
									diyitiaojieguo = ""+realResult+" = "+sumValue+"  ("+realWin+")";
								}

							}
						}

						// 获取期号
						getPreIssue();

					} else { // 请求失败
						UiUtil.showToast(context, "" + issueListBean.getMsg());
						LogUtils.e(TAG, "获取最近10期开奖结果getNearlyIssueResultList():" + issueListBean.getMsg());
						tv_tishi.setText("获取失败");
					}

				} else { // 没有获取到新的数据
					LogUtils.e(TAG, "result:" + response);
					tv_tishi.setText("获取失败");


				}

			}

		});
	}

	// 获取彩种的所有玩法
	public void getPlaytList() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid); // 彩种id
		LogUtils.i(TAG, "获取彩种的所有玩法getPlaytList()-lotteryid:" + lotteryid);
		LogUtils.i(TAG, "URL:" + AppConstants.URL_GET_PLAYLIST);

		RequestNet.get(context, AppConstants.URL_GET_PLAYLIST, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);
			}

			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "彩种所有玩法result:" + response);
				if (response != null && (!"".equals(response))) { // 请求成功

					Gson gson = new Gson();
					PlayStyleBean playStyleBean = null;
					try {
						playStyleBean = gson.fromJson(response, PlayStyleBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}




				} else { // 没有获取到新的数据
					LogUtils.e(TAG, "result:" + response);
				}

			}

		});

	}





	// 获取彩种的所有玩法的pid
	// 根据每个位置的下标 取相应的pid（玩法id）
	private int getPlayStyleId(int index) {
		int playId = -1;


		//判断数据是否请求过去了
		if(playStyleBaseBeans == null || playStyleBaseBeans.size()==0){
			// When the play list is empty, this only starts a fetch and returns -1 at once.
			// Callers must treat -1 as "not ready yet" and ask again later.
			getPlaytList();
			LogUtils.e(TAG, "getPlayStyleId()-playStyleBaseBeans == null || playStyleBaseBeans.size() == 0");
			return playId;
		}else {
			if(playStyleBaseBeans == null || playStyleBaseBeans.size()==0){
				return playId;
			}

			// An index past the last entry also yields -1 instead of throwing.
			if(index > (playStyleBaseBeans.size()-1)){
				LogUtils.e(TAG, "getPlayStyleId()-下标越界！");
				return playId;
			}


			// 从集合中获取playStyleId等固定数据
			PlayStyleBaseBean model = playStyleBaseBeans.get(index);
			if (model == null) {
				LogUtils.e(TAG, "getPlayStyleId()-model == null");
				return playId;
			} else {
				playId = model.getId();
				LogUtils.e(TAG, "getPlayStyleId()-获取到了playId="+playId);
			}
		}

		LogUtils.e(TAG, "getPlayStyleId()-playId="+playId);
		return playId;
	}

	// 获取房间内投注的所有玩法和赔率信息
	private void getPlaytListRule(final int index,int playStyleID) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("playid", "" + playStyleID);
		map.put("roomid", "" + parentid);
		LogUtils.i(TAG, "playid:" + playStyleID);
		LogUtils.i(TAG, "roomid:" + parentid);
		LogUtils.i(TAG, "获取投注类型玩法URL:" + AppConstants.URL_GET_RULELIST);


		RequestNet.get(context, AppConstants.URL_GET_RULELIST, map, new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);
			}

			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "result:" + response);
				if (response != null && (!"".equals(response))) { // 请求成功

					Gson gson = new Gson();
					RuleBean ruleBean = null;
					try {
						ruleBean = gson.fromJson(response, RuleBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (ruleBean == null) {
						LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
					} else if (ruleBean.getFlag() == -4) {
						pktenRoomPrimaryActivity.activityStack.backToMain(MainActivity.class, context);

					} else if (ruleBean.getFlag() == 0) { // 请求失败
						UiUtil.showToast(context, "" + ruleBean.getMsg());
					}else if (ruleBean.getFlag() == -2) {
                        showDownWireDialog();

					}else if (ruleBean.getFlag() == -3) {
                        ShowFengjinDialog();


					} else if (ruleBean.getFlag() == 1) { // 请求成功

						// 根据每个位置的下表分不同的数据，存储到不同的集合中区。
						switch (index) {
							case 0: // 大小单双
								ruleBaseBeansDa = ruleBean.getResult();
								// 刷新数据
								if(daxiaodanSGridViewAdapter != null) {
									daxiaodanSGridViewAdapter.setData(ruleBaseBeansDa);
									daxiaodanSGridViewAdapter.notifyDataSetChanged();
								}
								if(ruleBaseBeansDa != null){
                                    // Results for a page the user is not viewing still refresh
                                    // that page's adapter, but they stop here. That way they
                                    // cannot overwrite roleId, Odds, roleName and playStyleId,
                                    // which must describe the bet on the visible page. The same
                                    // rule is kept in cases 1 and 2.
                                    if(mCurrentPager!=index){
                                        return;
                                    }

                                    RuleBaseBean modelDa ;

                                    // The saved scroll position may be past the end of the new
                                    // list. In that case the first entry is used and the grid
                                    // selection is reset to 0, so the highlighted cell matches the
                                    // stored bet fields.
                                    if(ruleBaseBeansDa.size()>daxiaoDSPosition){
                                        modelDa = ruleBaseBeansDa.get(daxiaoDSPosition);
                                    }else {
                                        modelDa = ruleBaseBeansDa.get(0);
                                        daxiaodanSGridViewAdapter.setSelection(0);
                                    }
                                    String winNumber = modelDa.getWinNumber();
                                    roleId = modelDa.getId()+"";
                                    Odds = modelDa.getOdds()+"";
                                    roleName = modelDa.getName();
									tv_introduce_daxiao.setText("中奖和值："+winNumber);
                                    playStyleId = modelDa.getPlayId();

								}

								break;
							case 1: // 猜数字
								ruleBaseBeansCai = ruleBean.getResult();
								// 刷新数据
								if(caishuziGridViewAdapter != null) {
									caishuziGridViewAdapter.setData(ruleBaseBeansCai);
									caishuziGridViewAdapter.notifyDataSetChanged();

									if(ruleBaseBeansCai != null){

                                        // Unlike case 0, the selected bet is only updated here
                                        // when the adapter exists.
                                        if(mCurrentPager!=index){
                                            return;
                                        }


                                        RuleBaseBean modelDa ;

                                        if(ruleBaseBeansCai.size()>caishuziPosition){
                                            modelDa = ruleBaseBeansCai.get(caishuziPosition);
                                        }else {
                                            modelDa = ruleBaseBeansCai.get(0);
                                            caishuziGridViewAdapter.setSelection(0);
                                        }
                                        String winNumber = modelDa.getWinNumber();
                                        roleId = modelDa.getId()+"";
                                        Odds = modelDa.getOdds()+"";
                                        roleName = modelDa.getName();
                                        tv_introduce_daxiao.setText("中奖和值："+winNumber);
                                        playStyleId = modelDa.getPlayId();
                                    }
								}

								break;
							case 2: // 特数玩法
								ruleBaseBeansTe = ruleBean.getResult();
								// 刷新数据
								if(teshuWanFGridViewAdapter != null) {
									teshuWanFGridViewAdapter.setData(ruleBaseBeansTe);
									teshuWanFGridViewAdapter.notifyDataSetChanged();
									if(ruleBaseBeansTe != null){
                                        if(mCurrentPager!=index){
                                            return;
                                        }


										RuleBaseBean modelDa ;

									     if(ruleBaseBeansTe.size()>teshuWFPosition){
                                            modelDa = ruleBaseBeansTe.get(teshuWFPosition);
                                         }else {
                                             modelDa = ruleBaseBeansTe.get(0);
                                             teshuWanFGridViewAdapter.setSelection(0);
                                         }
                                        String winNumber = modelDa.getWinNumber();
                                        roleId = modelDa.getId()+"";
                                        Odds = modelDa.getOdds()+"";
                                        roleName = modelDa.getName();
                                        tv_introduce_daxiao.setText("中奖和值："+winNumber);
                                        playStyleId = modelDa.getPlayId();
                                    }
                                }
								break;
							default:
								break;
						}

					}

				} else { // 没有获取到新的数据
					LogUtils.e(TAG, "result:" + response);
				}

			}

		});

	}






	/**
	 * 设置投注的按钮可不可以点
	 * @param enable
	 */
	private void setGoTouzhuBtnIsEnable(boolean enable) {
		// Enabling only changes the background. Disabling also calls RequestNet.cancelTag(context)
		// before the button is turned off.
		if(enable){
			btn_touzhu1.setBackgroundResource(R.drawable.btn_bg_touzhu1);
		}else {
			btn_touzhu1.setBackgroundResource(R.drawable.img_cjf_tk_touzhu_hui);
			RequestNet.cancelTag(context);
		}

		btn_touzhu1.setEnabled(enable);
	}






}
