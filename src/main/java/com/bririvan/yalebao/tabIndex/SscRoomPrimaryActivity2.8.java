package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.CaidanshuangAdapter;
import com.bririvan.yalebao.adapter.CaihezhiGridViewAdapter;
import com.bririvan.yalebao.adapter.SscCaidaxiaoAdapter;
import com.bririvan.yalebao.adapter.SscKaijiangListAdapter;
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
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class SscRoomPrimaryActivity2 extends BaseActivity implements View.OnClickListener {

	private String TAG = "SscRoomPrimaryActivity2";
	private Context context;
	private ArrayList<IssueListBaseBean> issueListBaseBeanList = new ArrayList<IssueListBaseBean>();// 开奖结果集合
	private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<PlayStyleBaseBean>();// 所有投注类型
	private SscKaijiangListAdapter kaijiangListAdapter;
	private String diyitiaoqihao;
	private String diyitiaojieguo;
	private ListView list_kaijiang;
	private View emptyView;
	private Button btn_touzhu1;
	private TextView tv_tishi;
	private ArrayList<RuleBaseBean> ruleBaseBeansDa;// 大小单双规则列表
	public ArrayList<RuleBaseBean> ruleBaseBeansCai;// 彩数字规则列表
	public ArrayList<RuleBaseBean> ruleBaseBeansTe;// 特殊玩法规则列表
	private SscCaidaxiaoAdapter daxiaodanSGridViewAdapter;
	private CaidanshuangAdapter caishuziGridViewAdapter;
	private CaihezhiGridViewAdapter teshuWanFGridViewAdapter;
	private TextView tv_introduce_daxiao;

	private int i = 0;

	private int mCurrentPager;// 当前tab项选择

	private String parentid;

	private String lotteryid;
	private int daxiaoDSPosition;

	private int caishuziPosition;

	private int teshuWFPosition;

	/**
	 * Loads the latest results: page 1 with 10 entries for lotteryid. Flag 1 replaces the list, -4
	 * returns to MainActivity, -2 shows the offline dialog, and any other flag, an empty body or
	 * JSON that fails to parse shows "获取失败".
	 */
	private void getNearlyIssueResultList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid);
		map.put("page", "1");
		map.put("Pagesize", "10");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ISSUE_RESULT_LIST);
		RequestNet.get(context, AppConstants.URL_GET_ISSUE_RESULT_LIST, map,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getNearlyIssueResultList-result:" + e);
						list_kaijiang.setEmptyView(emptyView);
						tv_tishi.setText("获取失败");
					}

					@Override
					public void onResponse(String result) {
						LogUtils.e(TAG, "result:" + result);
						if (result != null && !"".equals(result)) {
							Gson gson = new Gson();
							IssueListBean issueListBean = null;
							try {
								issueListBean = gson.fromJson(result,
										IssueListBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (issueListBean == null) {
								LogUtils.e(TAG,
										"getCurrSecond-issueTimeBean == null，获取失败");
								tv_tishi.setText("获取失败");
							} else {
								if (issueListBean.getFlag() == -4) {
									activityStack.backToMain(
											MainActivity.class, context);
								} else if (issueListBean.getFlag() == -2) {
									showDownWireDialog();
								} else if (issueListBean.getFlag() == 1) {
									// The adapter gets the new list directly; it is not merged
									// with earlier entries.
									issueListBaseBeanList = issueListBean.getResult();
									if (kaijiangListAdapter != null) {
										kaijiangListAdapter
												.setData(issueListBaseBeanList);
										kaijiangListAdapter.notifyDataSetChanged();
									}

									if (issueListBaseBeanList.size() > 0) {
										IssueListBaseBean model = issueListBaseBeanList.get(0);
										if (model != null) {
											diyitiaoqihao = model.getIssue();
											// Commas in the first entry's result become spaces.
											// With a result of "1,2,3" and a sum of "6",
											// diyitiaojieguo becomes "1 2 3  (和:6)".
											String realResult = model
													.getRealResult().replace(
															",", " ");
											String sumValue = model
													.getSumValue();

											// diyitiaoqihao is already updated at this point. If
											// the sum is empty, diyitiaojieguo keeps its previous
											// value.
											if (sumValue != null
													&& !("".equals(sumValue))) {
												diyitiaojieguo = realResult
														+ "  (和:" + sumValue
														+ ")";

											} else {
												LogUtils.e(TAG, "上期期号没有获取到");
											}
										}
									}
									// Runs on every flag-1 response, even when the list is empty
									// and the fields above were not updated.
									getPreIssue();
								} else {
									UiUtil.showToast(context, "获取最近10期开奖结" + issueListBean.getMsg());
									LogUtils.e(TAG, "获取最近10期开奖结果getNearlyIssueResultList():" + issueListBean.getMsg());
									tv_tishi.setText("获取失败");
								}
							}
						} else {
							LogUtils.e(TAG, "result:" + result);
							tv_tishi.setText("获取失败");
						}

					}

				});
	}

	/**
	 * 获取彩种的所有玩法
	 */
	public void getPlaytList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid);
		LogUtils.i(TAG, "获取彩种的所有玩法getPlaytList()-lotteryid:" + lotteryid);
		LogUtils.i(TAG, "URL:" + AppConstants.URL_GET_PLAYLIST);
		RequestNet.get(context, AppConstants.URL_GET_PLAYLIST, map,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);
					}

					@Override
					public void onResponse(String result) {
						LogUtils.d(TAG, "彩种所有玩法result:" + result);
						if (result != null && !"".equals(result)) {
							Gson gson = new Gson();
							PlayStyleBean playStyleBean = null;

							try {
								playStyleBean = gson.fromJson(result,
										PlayStyleBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// dealpeilv is also called when parsing fails, in which case it
							// receives null.
							dealpeilv(playStyleBean);
						} else {
							LogUtils.e(TAG, "result:" + result);
						}

					}

				});
	}

	/**
	 * Returns the play id at the given index, or -1. With no plays loaded yet, this starts the
	 * asynchronous getPlaytList fetch and returns -1 at once, so a caller has to try again after
	 * that fetch completes.
	 */
	private int getPlayStyleId(int index) {

		int playId = -1;
		if (playStyleBaseBeans == null || playStyleBaseBeans.size() == 0) {
			getPlaytList();
			LogUtils.e(TAG,
					"getPlayStyleId()-playStyleBaseBeans == null || playStyleBaseBeans.size() == 0");
		} else {// 以前已经获取过彩种玩法了
			if (playStyleBaseBeans != null && playStyleBaseBeans.size() != 0) {

				if (index > playStyleBaseBeans.size() - 1) {
					LogUtils.e(TAG, "getPlayStyleId()-下标越界！");
					return playId;
				}

				PlayStyleBaseBean model = playStyleBaseBeans.get(index);
				if (model == null) {
					LogUtils.e(TAG, "getPlayStyleId()-model == null");
					return playId;
				}
				playId = model.getId();
				LogUtils.e(TAG, "getPlayStyleId()-获取到了playId=" + playId);
			}
			LogUtils.e(TAG, "getPlayStyleId()-playId=" + playId);

		}
		return playId;

	}

	/**
	 * 获取投注类型的玩法
	 */
	private void getPlaytListRule(final int index, final int playStyleID) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("playid", "" + playStyleID);
		map.put("roomid", "" + parentid);
		LogUtils.i(TAG, "playid:" + playStyleID);
		LogUtils.i(TAG, "roomid:" + parentid);
		LogUtils.i(TAG, "获取投注类型玩法URL:" + AppConstants.URL_GET_RULELIST);
		RequestNet.get(context, AppConstants.URL_GET_RULELIST, map,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getPlaytList-result:" + e);
					}

					@Override
					public void onResponse(String result) {
						LogUtils.d(TAG, "result:" + result);
						if (result != null && !"".equals(result)) {
							Gson gson = new Gson();
							RuleBean ruleBean = null;
							try {
								ruleBean = gson
										.fromJson(result, RuleBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (ruleBean == null) {
								LogUtils.e(TAG,
										"getCurrSecond-issueTimeBean == null，获取失败");
							} else {
								if (ruleBean.getFlag() == -4) {
									activityStack.backToMain(
											MainActivity.class, context);
								} else if (ruleBean.getFlag() == 0) {
									UiUtil.showToast(context, ""
											+ ruleBean.getMsg());
								} else if (ruleBean.getFlag() == -2) {
									showDownWireDialog();
								} else if (ruleBean.getFlag() == -3) {
									ShowFengjinDialog();
								} else if (ruleBean.getFlag() == 1) {
									RuleBaseBean modelDa = null;
									switch (index) {
									case 0:// 大小
										// 加载大小+单双数据
										ruleBaseBeansDa = ruleBean.getResult();
										if (daxiaodanSGridViewAdapter != null) {
											daxiaodanSGridViewAdapter
													.setData(ruleBaseBeansDa);
											daxiaodanSGridViewAdapter
													.notifyDataSetChanged();
										}
										// The response may arrive after the user has switched
										// tabs. The selected-rule fields are only overwritten when
										// this tab is still the current page.
										if (ruleBaseBeansDa != null
												&& mCurrentPager == index) {
											// If the saved position is beyond the new list,
											// selection falls back to the first rule. For example,
											// position 5 with a list of 3 rules selects rule 0.
											if (ruleBaseBeansDa.size() > daxiaoDSPosition) {
												modelDa = ruleBaseBeansDa
														.get(daxiaoDSPosition);

											} else {
												modelDa = ruleBaseBeansDa
														.get(0);
												daxiaodanSGridViewAdapter
														.setSelection(0);
											}

											String winNumber = modelDa
													.getWinNumber();
											// These assignments copy the selected rule into the
											// fields the bet uses: roleId, Odds, roleName and
											// playStyleId.
											roleId = "" + modelDa.getId();
											Odds = "" + modelDa.getOdds();
											roleName = modelDa.getName();
											tv_introduce_daxiao
													.setText("中奖和值：" + winNumber);// 中奖号码或赔率
											playStyleId = modelDa.getPlayId();
										}
										break;

									case 1:// 彩数字
										ruleBaseBeansCai = ruleBean
												.getResult();
										// Unlike tab 0, tabs 1 and 2 update the selection only
										// when their adapter exists.
										if (caishuziGridViewAdapter != null) {
											caishuziGridViewAdapter
													.setData(ruleBaseBeansCai);
											caishuziGridViewAdapter
													.notifyDataSetChanged();

											if (ruleBaseBeansCai != null
													&& mCurrentPager == index) {
												if (ruleBaseBeansCai.size() > caishuziPosition) {
													modelDa = ruleBaseBeansCai
															.get(caishuziPosition);
												} else {
													modelDa = ruleBaseBeansCai
															.get(0);
													caishuziGridViewAdapter
															.setSelection(0);
												}
												String winNumber = modelDa
														.getWinNumber();
												roleId = "" + modelDa.getId();
												Odds = "" + modelDa.getOdds();
												roleName = modelDa.getName();
												tv_introduce_daxiao
														.setText("中奖和值：" + winNumber);// 中奖号码或赔率
												playStyleId = modelDa.getPlayId();
											}
										}
										break;

									case 2:// 特殊玩法
										ruleBaseBeansTe = ruleBean.getResult();
										if (teshuWanFGridViewAdapter != null) {
											teshuWanFGridViewAdapter
													.setData(ruleBaseBeansTe);
											teshuWanFGridViewAdapter
													.notifyDataSetChanged();

											if (ruleBaseBeansTe != null
													&& mCurrentPager == index) {
												if (ruleBaseBeansTe.size() > teshuWFPosition) {
													modelDa = ruleBaseBeansTe
															.get(teshuWFPosition);
												} else {
													modelDa = ruleBaseBeansTe
															.get(0);
													teshuWanFGridViewAdapter
															.setSelection(0);
												}
												String winNumber = modelDa
														.getWinNumber();
												roleId = "" + modelDa.getId();
												Odds = "" + modelDa.getOdds();
												roleName = modelDa.getName();
												tv_introduce_daxiao
														.setText("中奖和值：" + winNumber);// 中奖号码或赔率
												playStyleId = modelDa.getPlayId();
											}
										}
										break;

									default:
										break;
									}
								}
							}
						} else {
							LogUtils.e(TAG, "result:" + result);
						}

					}

				});
	}

	/**
	 * Disabling the button also cancels every pending request tagged with this context, so
	 * callbacks still in flight for this screen are dropped. The enabled state is set after the
	 * background is changed.
	 */
	private void setGoTouzhuBtnIsEnable(boolean can) {
		if (can) {
			btn_touzhu1.setBackgroundResource(R.drawable.btn_bg_touzhu1);
		} else {
			btn_touzhu1.setBackgroundResource(R.drawable.img_cjf_tk_touzhu_hui);
			RequestNet.cancelTag(context);
		}
		btn_touzhu1.setEnabled(can);
	}


	/**
	 * Odds, roleName, playStyleId and roleId describe the currently selected rule. They are
	 * overwritten by whichever tab's rule response matches mCurrentPager.
	 */
	String Odds;

	String roleName;

	int playStyleId;

	String roleId;


}
