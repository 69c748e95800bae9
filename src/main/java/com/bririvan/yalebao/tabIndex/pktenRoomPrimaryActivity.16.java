package com.bririvan.yalebao.tabIndex;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.model.IssueBaseBean;
import com.bririvan.yalebao.model.IssueBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class pktenRoomPrimaryActivity extends BaseActivity implements
		View.OnClickListener, LocationListener {

	private String TAG = "-RoomPrimaryActivity-";

	private TextView txt_time_left;
	private TextView txt_current_issue;
	private TextView tv_begin_time;
	private TextView tv_game_time;
	private LinearLayout lin_0;
	private LinearLayout ll_jiezhi;

	private String lotteryid;
	private Context context;

	private Timer timer = new Timer();

	private TimerTask currentIssueTimerTask;

	class CurrentIssueTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's background thread, so it only posts message 0 to
			// handlerCurrentIssue and touches no views itself.
			handlerCurrentIssue.sendEmptyMessage(0);
		}
	}

	private Date serverDate;
	/**
	 * Starts true, so an id with no branch below keeps the room shown as open.
	 */
	private boolean isInDate = true;

	int timeLeft;
	int thirtySecond;

	private boolean touzhuisShowing;
	private boolean tingshouisShowing;
	private boolean jianadatouzhuisShowing;

	private double sumbet;// 总注
	private double singlebet;// 单注
	private double minsinglebe;// 最低单注

	String currentIssue;

	/**
	 * Handles one current-issue response. Flag -4 returns to the main screen; otherwise the sale
	 * window is checked against the server's time rather than the device clock, and then flag 0,
	 * -2, -3 or 1 picks the view state.
	 */
	public void dealNowPreData(IssueBean issue) {
		if (null == issue) {
			UiUtil.showToast(context, "获取失败");
		} else {
			if (issue.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else {
				IssueBaseBean issueNow = issue.getResult();
				String currentServerTime = issue.getCurtime();
				LogUtils.i(TAG, "currentServerTime:" + currentServerTime);

				serverDate = DateUtil.getDateFromTimeString(currentServerTime,
						"yyyy-MM-dd HH:mm:ss");
				// Called after serverDate is assigned, so it sees this response's time.
				setNobibiStateByServerTime();
				// 从服务器时间中提取年月日
				String today = currentServerTime.substring(0, 11);

				if ("1".equals(lotteryid)) {

					tv_game_time.setText("本游戏开售时间为09：00-23：55");
					Date beginTime = DateUtil.getDateFromTimeString(today
							+ "09:00:00", "yyyy-MM-dd HH:mm:ss");
					Date endTime = DateUtil.getDateFromTimeString(today
							+ "23:55:00", "yyyy-MM-dd HH:mm:ss");
					isInDate = DateUtil.isInDate(serverDate, beginTime, endTime);
					LogUtils.e(TAG, "lotteryid=1,isInDate:" + isInDate);
				} else if ("2".equals(lotteryid)) {

					tv_game_time.setText("本游戏开售时间为00：00-09：00");
					Date beginTime = DateUtil.getDateFromTimeString(today
							+ "00:00:00", "yyyy-MM-dd HH:mm:ss");
					Date endTime = DateUtil.getDateFromTimeString(today
							+ "23:59:59", "yyyy-MM-dd HH:mm:ss");
					isInDate = DateUtil.isInDate(serverDate, beginTime, endTime);
					LogUtils.e(TAG, "lotteryid=2,isInDate:" + isInDate);
				} else if ("3".equals(lotteryid)) {
					// Lottery 3 has no fixed window here. Under flag 0 its pause window comes from
					// opentime/endtime further down.
					isInDate = true;
					LogUtils.e(TAG, "lotteryid=3,isInDate:" + isInDate);
				} else if ("4".equals(lotteryid)) {

					tv_game_time.setText("本游戏开售时间为09：02-23：52");
					Date beginTime = DateUtil.getDateFromTimeString(today
							+ "09:02:00", "yyyy-MM-dd HH:mm:ss");
					Date endTime = DateUtil.getDateFromTimeString(today
							+ "23:57:00", "yyyy-MM-dd HH:mm:ss");
					isInDate = DateUtil.isInDate(serverDate, beginTime, endTime);
					LogUtils.e(TAG, "lotteryid=3,isInDate:" + isInDate);
				}

				if (isInDate) {
					tv_game_time.setVisibility(View.GONE);
					lin_0.setVisibility(View.VISIBLE);
				} else {
					tv_game_time.setVisibility(View.VISIBLE);
					lin_0.setVisibility(View.GONE);
					// 不在开售时间内

					if ("1".equals(lotteryid)) {
						// The stop-sale message goes out only while tingshouisShowing is true, and
						// clearing it keeps later polls from sending it again.
						if (tingshouisShowing) {
							String yanshiMsg = "各位老板，本游戏现处于停售时间段，想要继续娱乐的老板请到隔壁加拿大28房间娱乐！！！";
							yanshi1sSend(yanshiMsg);
							tingshouisShowing = false;
						}
					}

				}

				if (issue.getFlag() == 0) {
					if ("3".equals(lotteryid)) {
						// Assumes opentime and endtime come as HH:mm:ss. From here isInDate is
						// true while inside the pause window.
						Date beginTime = DateUtil.getDateFromTimeString(today
								+ issue.getOpentime(), "yyyy-MM-dd HH:mm:ss");
						Date endTime = DateUtil.getDateFromTimeString(today
								+ issue.getEndtime(), "yyyy-MM-dd HH:mm:ss");

						isInDate = DateUtil.isInDate(serverDate, beginTime,
								endTime);

						LogUtils.e(TAG, "isInDate:" + isInDate);
						if (isInDate) {
							// 在休停时间内
							tv_begin_time.setText("开售时间"
									+ issue.getDescription());
							tv_begin_time.setVisibility(View.VISIBLE);
							txt_current_issue.setText("?");
							ll_jiezhi.setVisibility(View.GONE);
							txt_time_left.setText("已停售...");

							if (tingshouisShowing) {
								String yanshiMsg = "各位老板，本游戏每天在本时间段内需要进行服务器维护，暂停销售，再次开售时间"
										+ issue.getDescription()
										+ "，想继续娱乐的老板请耐心等待或到隔壁的北京 28 房间娱乐！！！";
								yanshi1sSend(yanshiMsg);
								tingshouisShowing = false;
							}
						}
					}
				} else if (issue.getFlag() == -2) {
					showDownWireDialog();
				} else if (issue.getFlag() == -3) {
					ShowFengjinDialog();
				} else if (issue.getFlag() == 1) {
					LogUtils.e(TAG, "issueBean.getFlag() == 1");
					if (issue.getIssale() == 1) {
						LogUtils.e(TAG, "issueBean.getIssale() == 1");
						if ("-1".equals(issue.getStatus())) {
							LogUtils.e(TAG, "-1.equals(issueBean.getStatus())");
							txt_time_left.setText("已停售...");
						} else {
							if (null != issueNow) {
								// The (int) casts make limits below 1 count as zero, so nothing is
								// scheduled until the room rules have loaded.
								if (0 != (int) minsinglebe
										&& 0 != (int) singlebet
										&& 0 != (int) sumbet) {
									// 可以获取到 单注 总注等限制
									currentIssue = issueNow.getIssue();

									txt_current_issue
											.setText(currentIssue);

									if ("1".equals(lotteryid) || "2".equals(lotteryid)) {
										// Example: second 90 gives 90 + 2 - 30 = 62 seconds left.
										// thirtySecond is 30, or the remaining seconds when they
										// are 30 or fewer.
										timeLeft = (issue.getSecond() + 2)
												- (30);
										thirtySecond = 30;
										if (issue.getSecond() <= 30) {
											thirtySecond = issue.getSecond();
										}

										if (null != timer) {
											// The old task is cancelled first so only one task
											// posts each second. A new instance is needed because
											// a TimerTask cannot be scheduled twice, and a
											// cancelled timer would throw here.
											if (null != currentIssueTimerTask) {
												currentIssueTimerTask.cancel();
												LogUtils.e(TAG, "取消获取当前期任务：剩余时间"
														+ timeLeft);
												currentIssueTimerTask = null;
											}

											currentIssueTimerTask = new CurrentIssueTimerTask();// 生成计算剩余时间的Task
											timer.scheduleAtFixedRate(
													currentIssueTimerTask, 0,
													1000);

											LogUtils.e(TAG, "执行获取当前期任务：剩余时间"
													+ timeLeft);

											if (isInDate && timeLeft > 0) {
												String yanshiMsg = "【"
														+ currentIssue
														+ "期】单注"
														+ (int) minsinglebe
														+ "起， " + (int) singlebet
														+ "封顶，总注"
														+ (int) sumbet
														+ "封顶<br>★★现在可以开始下注★★";
												// The bet-open announcement is sent once and stays
												// suppressed while touzhuisShowing is set.
												if (!touzhuisShowing) {
													yanshi1sSend(yanshiMsg);
													touzhuisShowing = true;
												}
											} else {
												LogUtils.d(TAG, "已停售");
											}
										}
									} else if ("3".equals(lotteryid)) {
										// Same rule with a 15-second window: second 40 gives 40 +
										// 2 - 15 = 27.
										timeLeft = (issue.getSecond() + 2)
												- (15);
										thirtySecond = 15;
										if (issue.getSecond() <= 15) {
											thirtySecond = issue.getSecond();
										}

										if (null != timer) {
											if (null != currentIssueTimerTask) {
												currentIssueTimerTask.cancel();
												LogUtils.e(TAG, "取消获取当前期任务：剩余时间"
														+ timeLeft);
												currentIssueTimerTask = null;
											}

											currentIssueTimerTask = new CurrentIssueTimerTask();// 生成计算剩余时间的Task
											timer.scheduleAtFixedRate(
													currentIssueTimerTask, 0,
													1000);

											LogUtils.e(TAG, "执行获取当前期任务：剩余时间"
													+ timeLeft);

											if (isInDate && timeLeft > 0) {
												String yanshiMsg = "【"
														+ currentIssue
														+ "期】单注"
														+ (int) minsinglebe
														+ "起， " + (int) singlebet
														+ "封顶，总注"
														+ (int) sumbet
														+ "封顶<br>★★现在可以开始下注★★";
												// Lotteries 3 and 4 share jianadatouzhuisShowing, so
												// an announcement from either suppresses the
												// other's.
												if (!jianadatouzhuisShowing) {
													yanshi1sSend(yanshiMsg);
													jianadatouzhuisShowing = true;
												}
											}
										}
									} else if ("4".equals(lotteryid)) {
										timeLeft = (issue.getSecond() + 2)
												- (30);
										thirtySecond = 30;
										if (issue.getSecond() <= 30) {
											thirtySecond = issue.getSecond();
										}

										if (null != timer) {
											if (null != currentIssueTimerTask) {
												currentIssueTimerTask.cancel();
												LogUtils.e(TAG, "取消获取当前期任务：剩余时间"
														+ timeLeft);
												currentIssueTimerTask = null;
											}

											currentIssueTimerTask = new CurrentIssueTimerTask();// 生成计算剩余时间的Task
											timer.scheduleAtFixedRate(
													currentIssueTimerTask, 0,
													1000);

											LogUtils.e(TAG, "执行获取当前期任务：剩余时间"
													+ timeLeft);

											if (isInDate && timeLeft > 0) {
												String yanshiMsg = "【"
														+ currentIssue
														+ "期】单注"
														+ (int) minsinglebe
														+ "起， " + (int) singlebet
														+ "封顶，总注"
														+ (int) sumbet
														+ "封顶<br>★★现在可以开始下注★★";
												if (!jianadatouzhuisShowing) {
													yanshi1sSend(yanshiMsg);
													jianadatouzhuisShowing = true;
												}
											}
										}
									}

									Log.d(TAG, "the issue last time:"
											+ timeLeft);

								} else {
									LogUtils.e(TAG,
											"获取房间投注限制 暂未获取到数据 getRoomRule()");
								}
							}
						}
					} else if (issue.getIssale() == 0) {
						txt_time_left.setText("维护中...");
					}
				}
			}
		}
	}

}
