package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.IssueBaseBean;
import com.bririvan.yalebao.model.IssueBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class RoomPrimaryActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "-RoomPrimaryActivity-";
	private Context context;
	private double minsinglebe, singlebet, sumbet;
	private Timer timer = new Timer();
	private TimerTask currentIssueTimerTask;
	private String lotteryid;

	private TextView tv_game_time;// 本游戏开售时间
	private TextView txt_current_issue;// 本期可投注期号
	private TextView txt_time_left;// 本期投注剩余时间
	private TextView iv_arrow;
	private TextView tv_begin_time, txt_pre_issue, txt_pre_issue_no;

	String currentIssue;

	private String diyitiaoqihao;
	private String diyitiaojieguo;
	private LinearLayout ll_jiezhi;
	private boolean touzhuisShowing;// 投注提醒弹出标记 默认

	private boolean tingshouisShowing;// 提醒弹出标记 默认

	private boolean jianadatouzhuisShowing;// 提醒弹出标记

	int timeLeft;// 倒计时，单位秒
	int thirtySecond;
	private boolean isInDate = true;// 是否在本游戏销售时间内 每个游戏的销售时间段不同 默认在时间段内

	private int i = 0;

	private LinearLayout lin_0;

	private Date serverDate;

	/**
	 * Runs on the Timer's background thread, so it only posts message 0 and never touches views
	 * itself.
	 */
	class CurrentIssueTimerTask extends TimerTask {
		@Override
		public void run() {
			handlerCurrentIssue.sendEmptyMessage(0);
		}
	}

	/** 获取当期期号*/
	private void getCurrentIssue() {
		// The arrow is hidden only when it has text; an empty arrow keeps its visibility.
		if (!"".equals(iv_arrow.getText())) {
			iv_arrow.setVisibility(View.INVISIBLE);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid);

		LogUtils.i(TAG, "getCurrentIssue()-lotteryid:" + lotteryid);
		LogUtils.i(TAG, "URL:" + AppConstants.URL_GET_CURRENT_ISSUE);

		RequestNet.get(context, AppConstants.URL_GET_CURRENT_ISSUE, map,
				new StringCallback() {

					@Override
					public void onResponse(String response) {
						LogUtils.e(TAG, "---------:"+response);
						if (response != null && !"".equals(response)) {
							Gson gson = new Gson();
							IssueBean issueBean = null;
							try {
								issueBean = gson.fromJson(response,
										IssueBean.class);
							} catch (Exception e) {
								e.printStackTrace();

							}
							// Reached on both a parse exception and a JSON body that gives null.
							if (issueBean == null) {
								UiUtil.showToast(context, "获取失败");
							} else {
								// Flag -4 returns to the main screen, and nothing else in this
								// response is applied.
								if (issueBean.getFlag() == -4) {
									activityStack.backToMain(MainActivity.class,
											context);
								} else {
									IssueBaseBean baseIssuebean = issueBean
											.getResult();
									String currentServerTime = issueBean
											.getCurtime();// 根据当前服务器的时间来判断游戏销售时间
									LogUtils.i(TAG, "currentServerTime:"
											+ currentServerTime);
									// Parsed from the server's clock, not the device's, and set
									// before the sale-window checks below read it.
									serverDate = DateUtil
											.getDateFromTimeString(
													currentServerTime,
													"yyyy-MM-dd HH:mm:ss");
									setNobibiStateByServerTime();
									// Keeps "yyyy-MM-dd " with its trailing space, so appending
									// "09:00:00" matches the pattern. curtime must be at least 11
									// characters, or substring throws.
									String currentDate = currentServerTime
											.substring(0, 11);

									if ("1".equals(lotteryid)) {
										tv_game_time
												.setText("本游戏开售时间为09：00-23：55");
										Date dateMin = DateUtil
												.getDateFromTimeString(currentDate
														+ "09:00:00",
														"yyyy-MM-dd HH:mm:ss");
										Date dateMax = DateUtil
												.getDateFromTimeString(currentDate
														+ "23:55:00",
														"yyyy-MM-dd HH:mm:ss");
										isInDate = DateUtil.isInDate(serverDate,
												dateMin, dateMax);
										LogUtils.e(TAG, "lotteryid=1,isInDate:"
												+ isInDate);
									} else if ("2".equals(lotteryid)) {

										tv_game_time
												.setText("本游戏开售时间为00：00-09：00");
										Date dateMin = DateUtil
												.getDateFromTimeString(currentDate
														+ "00:00:00",
														"yyyy-MM-dd HH:mm:ss");
										Date dateMax = DateUtil
												.getDateFromTimeString(currentDate
														+ "23:59:59",
														"yyyy-MM-dd HH:mm:ss");
										isInDate = DateUtil.isInDate(serverDate,
												dateMin, dateMax);
										LogUtils.e(TAG, "lotteryid=2,isInDate:"
												+ isInDate);
									} else if ("3".equals(lotteryid)) {
										// Room 3 counts as in date here; its real window is
										// checked below when flag is 0.
										isInDate = true;
										LogUtils.e(TAG, "lotteryid=3,isInDate:"
												+ isInDate);
									}
									if (isInDate) {
										tv_game_time.setVisibility(View.GONE);
										lin_0.setVisibility(View.VISIBLE);
									} else {
										tv_game_time.setVisibility(View.VISIBLE);
										lin_0.setVisibility(View.GONE);
										if ("1".equals(lotteryid)
												&& tingshouisShowing) {
											String body = "各位老板，本游戏现处于停售时间段，想要继续娱乐的老板请到隔壁加拿大28房间娱乐！！！";
											yanshi1sSend(body);

											// Cleared after one send so later polls stay silent
											// until the flag is set again.
											tingshouisShowing = false;
										}

									}

									if (issueBean.getFlag() == 0) {
										if ("3".equals(lotteryid)) {

											// For room 3, opentime to endtime is the daily
											// maintenance window, so being inside it means the
											// room is stopped, not selling.
											Date datestart = DateUtil
													.getDateFromTimeString(
															currentDate
																	+ issueBean
																			.getOpentime(),
															"yyyy-MM-dd HH:mm:ss");
											Date dateend = DateUtil
													.getDateFromTimeString(
															currentDate
																	+ issueBean
																			.getEndtime(),
															"yyyy-MM-dd HH:mm:ss");
											isInDate = DateUtil.isInDate(
													serverDate, datestart,
													dateend);
											LogUtils.e(TAG, "isInDate:"
													+ isInDate);
											if (isInDate) {
												tv_begin_time.setText("开售时间"
														+ issueBean
																.getDescription());
												tv_begin_time
														.setVisibility(View.VISIBLE);
												txt_current_issue.setText("?");

												ll_jiezhi
														.setVisibility(View.GONE);
												txt_time_left.setText("已停售...");

												if (tingshouisShowing) {

													String body = "各位老板，本游戏每天在本时间段内需要进行服务器维护，暂停销售，再次开售时间"
															+ issueBean
																	.getDescription()
															+ "，想继续娱乐的老板请耐心等待或到隔壁的北京 28 房间娱乐！！！";
													yanshi1sSend(body);

													tingshouisShowing = false;

												}
											}
										}
									} else if (issueBean.getFlag() == -2) {
										showDownWireDialog();
									} else if (issueBean.getFlag() == -3) {
										ShowFengjinDialog();
									} else if (issueBean.getFlag() == 1) {
										LogUtils.e(TAG, "issueBean.getFlag() == 1");
										// issale 1 means on sale and 0 means maintenance; status
										// "-1" overrides this as stopped.
										if (issueBean.getIssale() == 1) {
											LogUtils.e(TAG, "issueBean.getIssale() == 1");
											if ("-1".equals(issueBean
													.getStatus())) {
												LogUtils.e(TAG, "-1.equals(issueBean.getStatus())");
												txt_time_left.setText("已停售...");
											} else if (baseIssuebean != null) {

												// Room limits must already be loaded. A value below
												// 1 truncates to 0 and counts as not loaded, so the
												// issue is not shown.
												if ((int) minsinglebe != 0
														&& (int) singlebet != 0
														&& (int) sumbet != 0) {
													currentIssue = baseIssuebean
															.getIssue();
													txt_current_issue
															.setText(currentIssue);

														if ("1".equals(lotteryid)
																|| "2".equals(lotteryid)) {
															// Betting closes 30 seconds before the draw, with 2
															// seconds of slack; for example, second = 90 gives
															// timeLeft = 62. If second is 28 or less, timeLeft
															// is zero or negative and no betting notice is sent.
															timeLeft = issueBean
																	.getSecond() + 2
																	- 30;
	
															// thirtySecond is the length of the closing phase,
															// capped by what is left. second = 20 gives 20;
															// second = 90 gives 30.
															thirtySecond = 30;
															if (issueBean
																	.getSecond() <= 30) {
																thirtySecond = issueBean
																		.getSecond();
															}
															if (timer != null) {
																if (currentIssueTimerTask != null) {

																	currentIssueTimerTask
																			.cancel();
																	LogUtils.e(
																			TAG,
																			"取消获取当前期任务：剩余时间"
																					+ timeLeft);
																	currentIssueTimerTask = null;
																}
																// A cancelled TimerTask cannot be scheduled again,
																// so each poll creates a new one. The old one is
																// cancelled first so only one task ticks.
																currentIssueTimerTask = new CurrentIssueTimerTask();
	
																// The first tick runs at once, then one every 1000
																// ms on the Timer thread.
																timer.scheduleAtFixedRate(
																		currentIssueTimerTask,
																		0L, 1000L);
																LogUtils.e(
																		TAG,
																		"执行获取当前期任务：剩余时间"
																				+ timeLeft);
	
																if (isInDate
																		&& timeLeft > 0) {
	
																	String body = "【"
																			+ currentIssue
																			+ "期】单注"
																			+ (int) minsinglebe
																			+ "起， "
																			+ (int) singlebet
																			+ "封顶，总注"
																			+ (int) sumbet
																			+ "封顶"
																			+ "<br>"
																			+ "★★现在可以开始下注★★";
	
																	// Sent once per flag. This flag is never reset in
																	// this class, so repeated polls do not repeat the
																	// notice.
																	if (!touzhuisShowing) {// 显示30秒娱乐室消息
																		yanshi1sSend(body);
																		touzhuisShowing = true;
																	}
	
																} else {
																	LogUtils.d(TAG, "已停售");
																}
	
															}
														} else if ("3"
																.equals(lotteryid)) {
	
															// This room closes 15 seconds before the draw. For
															// example, second = 40 gives timeLeft = 40 + 2 - 15
															// = 27.
															timeLeft = issueBean
																	.getSecond() + 2
																	- 15;
	
															// Capped like the 30-second rooms: second = 10 gives
															// 10, anything above 15 gives 15.
															thirtySecond = 15;
															if (issueBean
																	.getSecond() <= 15) {
																thirtySecond = issueBean
																		.getSecond();
															}
															if (timer != null) {
																if (currentIssueTimerTask != null) {
	
																	currentIssueTimerTask
																			.cancel();
																	LogUtils.e(
																			TAG,
																			"取消获取当前期任务：剩余时间"
																					+ timeLeft);
																	currentIssueTimerTask = null;
																}
																currentIssueTimerTask = new CurrentIssueTimerTask();
	
																timer.scheduleAtFixedRate(
																		currentIssueTimerTask,
																		0L, 1000L);
																LogUtils.e(
																		TAG,
																		"执行获取当前期任务：剩余时间"
																				+ timeLeft);
	
																if (isInDate
																		&& timeLeft > 0) {
	
																	String body = "【"
																			+ currentIssue
																			+ "期】单注"
																			+ (int) minsinglebe
																			+ "起， "
																			+ (int) singlebet
																			+ "封顶，总注"
																			+ (int) sumbet
																			+ "封顶"
																			+ "<br>"
																			+ "★★现在可以开始下注★★";
	
																	// Room 3 uses its own flag, separate from
																	// touzhuisShowing.
																	if (!jianadatouzhuisShowing) {// 显示15秒娱乐室消息
																		yanshi1sSend(body);
																		jianadatouzhuisShowing = true;
																	}
																}
															}
	
														}

													Log.d(TAG,
															"the issue last time:"
																	+ timeLeft);
												} else {
													LogUtils.e(
															TAG,
															"获取房间投注限制 暂未获取到数据 getRoomRule()");
												}
											}
										} else if (issueBean.getIssale() == 0) {// 维护中
											txt_time_left.setText("维护中...");
										}
									}

								}
							}
						}

					}

					@Override
					public void onError(Call call, Exception e) {
						// A network failure only shows a dialog; no retry is scheduled here.
						ShowDialog1("网络不给力");
						LogUtils.e(TAG, "获取失败,getCurrentIssue-result:" + e);

					}

				});
	}

	/**
	 * 延时0.5秒发送投注提醒
	 */
	private void yanshi1sSend(final String body) {
		try {
			// new Handler() needs a Looper on the calling thread. Without one it throws, the catch
			// swallows it, and the reminder is dropped.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					sendTouzhuRemindMsg(body);
				}
			}, 500L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getPreIssue() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid);

		LogUtils.d(TAG, "getPreIssue()-lotteryid:" + lotteryid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_PRE_ISSUE);

		RequestNet.get(context, AppConstants.URL_GET_PRE_ISSUE, map,
				new StringCallback() {

					@Override
					public void onResponse(String response) {
						if (response != null && !"".equals(response)) {
							Gson gson = new Gson();
							IssueBean issueBean = null;
							try {
								issueBean = gson.fromJson(response,
										IssueBean.class);
							} catch (Exception e) {
								LogUtils.e(TAG, "Exception:" + e.getMessage()
										+ "s:" + response);
								// On a parse failure the cached first row is shown again.
								// dealPreDate is still called, with a null bean.
								txt_pre_issue.setText(diyitiaoqihao);
								txt_pre_issue_no.setText(diyitiaojieguo);
							}
							dealPreDate(issueBean);
						} else {
							LogUtils.e(TAG, "result:" + response);
						}

					}

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getPreIssue-result:" + e);
					}
				});
	}

}
