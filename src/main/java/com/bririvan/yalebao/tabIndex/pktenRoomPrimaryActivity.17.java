package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.car.AutoPlayView;
import com.bririvan.yalebao.car.AutoPlayViewBg;
import com.bririvan.yalebao.car.CardView;
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.IssueBaseBean;
import com.bririvan.yalebao.model.IssueBean;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.PlayStyleBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.volley.ApiClientVolley;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogYuECharge;
import com.bririvan.yalebao.weight.MyOddsPopuWindow;
import com.bririvan.yalebao.weight.OkAndCanleDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;

public class pktenRoomPrimaryActivity extends BaseActivity implements
		View.OnClickListener, LocationListener {

	private String TAG = "-RoomPrimaryActivity-";
	private Context context;
	private ApiClientVolley mApiClientVolley;
	private TextView txt_money_left;
	private TextView txt_pre_issue_no;
	private String userAmount = "0";
	private EditText edit_jine;// 投注金额输入框
	private Button mGoTouZhuBut;
	private MyDialogYuECharge dialogyuECharge;
	private MyDialog1 myDialog1;
	private MyOddsPopuWindow myOddsPopuWindow;
	OkAndCanleDialog gentouDialog;

	private boolean mIsRunXmpp;

	private Handler mDataHandler;
	private RelativeLayout flLayout;

	int timeLeft;

	private RelativeLayout mAnimLayout;
	private RelativeLayout mResultLayout;

	private CardView mCardView;// 一
	private CardView mCardView2;// 二
	private CardView mCardView3;// 三
	private CardView mCardView4;// 四
	private CardView mCardView5;// 五
	private CardView mCardView6;// 六
	private CardView mCardView7;// 七
	private CardView mCardView8;// 八
	private CardView mCardView9;// 九
	private CardView mCardView10;// 十

	private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<PlayStyleBaseBean>();

	private AutoPlayView mChangjinView;
	private AutoPlayViewBg mPaoDaoView;

	private ImageView mQiPaoView;

	private ImageView mNum1ImageView;
	private ImageView mNum2ImageView;
	private ImageView mNum3ImageView;

	private String lotteryid;
	private int memberId;
	private double minsinglebe;
	private double singlebet;

	private int i = 0;

	private boolean isMove = false;

	// 是否正在开奖（已封盘）
	private boolean isKaijianging;

	@Override
	public void onStop() {
		// Clearing this keeps dealPreDate from starting the finishing animation after the screen
		// is no longer visible.
		mIsRunXmpp = false;
		super.onStop();
	}

	private TimerTask twoMinutesTimerTask;

	/**
	 * These are indexed by car number minus one, so the order must follow numbers 1 to 10.
	 */
	int[] color = { R.color.no1, R.color.no2, R.color.no3, R.color.no4,
			R.color.no5, R.color.no6, R.color.no7, R.color.no8, R.color.no9,
			R.color.no10 };

	String roomId;
	// 当前期号
	String currentIssue;

	// 流水布局
	private TextView mtv1;
	private TextView mtv2;
	private TextView mtv3;
	private TextView mtv4;
	private TextView mtv5;
	private TextView mtv6;
	private TextView mtv7;
	private TextView mtv8;
	private TextView mtv9;
	private TextView mtv10;

	private TextView mPkPreQiTv;// 上期
	private TextView mPkTigerTv1;
	private TextView mPkTigerTv2;
	private TextView mPkTigerTv3;
	private TextView mPkTigerTv4;
	private TextView mPkTigerTv5;
	private TextView mPkNextQiTv;// 下期
	private TextView mPkNextTimeTv;// 下期时间

	private TextView mPkResultTv1;
	private TextView mPkResultTv2;
	private TextView mPkResultTv3;

	// 是否播报上期开奖结果
	private boolean shangqijieguoisShowing;
	// 上期期号
	private String preIssue;

	@SuppressWarnings("deprecation")
	private void dealPreDate(IssueBean object) {
		// A null response leads to another getPreIssue call.
		if (object == null) {
			getPreIssue();
			LogUtils.e(TAG, "获取失败");
		} else {
			// The same flag handling is used in every response handler here: -4 returns to
			// MainActivity, -2 and -3 open their dialogs, and 1 carries data.
			if (object.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else if (object.getFlag() == 0) {
				mPkPreQiTv.setText("获取中...");
			} else if (object.getFlag() == -2) {
				showDownWireDialog();
			} else if (object.getFlag() == -3) {
				ShowFengjinDialog();
			} else {
				IssueBaseBean resultBaseBean = object.getResult();
				String resultTIME = "";
				if (object.getFlag() == 1 && resultBaseBean != null) {
					String realWin = object.getRealWin();
					// 期数
					preIssue = resultBaseBean.getIssue();
					mPkPreQiTv.setText("上期" + preIssue + "期");
					// 开奖时间
					String resultTime = resultBaseBean.getResult_Time();
					LogUtils.i(TAG, "resultTime:" + resultTime);
					if (resultTime != null && !"".equals(resultTime)) {
						// Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" time are the hour and
						// minute, e.g. "12:34". A time shorter than 16 characters throws here.
						resultTIME = resultTime.substring(11, 16);
						LogUtils.i(TAG, "resultTIME:" + resultTIME);
					}
					// 开奖号码
					String realResult = resultBaseBean.getRealResult();
					if (realResult != null && !realResult.equals("")
							&& !realResult.equals("null")) {
						String zercenttemp = resultBaseBean.getRYRealWin();
						String hunewzercent = resultBaseBean.getTigerRealWin();
						String[] ss1 = zercenttemp.split(" ");
						String[] ss2 = hunewzercent.split(" ");
						// The result must hold at least ten comma-separated numbers, each from 1
						// to 10. ss1 needs three space-separated parts and ss2 needs five, or the
						// lookups below throw.
						String[] sss = realResult.split(",");

						// While betting is closed, the shown draw is left untouched. The next
						// issue and time below are still updated.
						if (!isKaijianging) {
							mtv1.setText(sss[0]);
							mtv2.setText(sss[1]);
							mtv3.setText(sss[2]);
							mtv4.setText(sss[3]);
							mtv5.setText(sss[4]);
							mtv6.setText(sss[5]);
							mtv7.setText(sss[6]);
							mtv8.setText(sss[7]);
							mtv9.setText(sss[8]);
							mtv10.setText(sss[9]);

							// Each number n picks color[n - 1], e.g. "3" gives that box the no3
							// color. A value outside 1..10 throws ArrayIndexOutOfBoundsException,
							// and a non-number throws NumberFormatException.
							int posA = Integer.valueOf(sss[0]);
							int posB = Integer.valueOf(sss[1]);
							int posC = Integer.valueOf(sss[2]);
							int posD = Integer.valueOf(sss[3]);
							int posE = Integer.valueOf(sss[4]);
							int posF = Integer.valueOf(sss[5]);
							int posG = Integer.valueOf(sss[6]);
							int posH = Integer.valueOf(sss[7]);
							int posI = Integer.valueOf(sss[8]);
							int posJ = Integer.valueOf(sss[9]);

							mtv1.setBackgroundColor(getResources().getColor(
									color[posA - 1]));
							mtv2.setBackgroundColor(getResources().getColor(
									color[posB - 1]));
							mtv3.setBackgroundColor(getResources().getColor(
									color[posC - 1]));
							mtv4.setBackgroundColor(getResources().getColor(
									color[posD - 1]));
							mtv5.setBackgroundColor(getResources().getColor(
									color[posE - 1]));
							mtv6.setBackgroundColor(getResources().getColor(
									color[posF - 1]));
							mtv7.setBackgroundColor(getResources().getColor(
									color[posG - 1]));
							mtv8.setBackgroundColor(getResources().getColor(
									color[posH - 1]));
							mtv9.setBackgroundColor(getResources().getColor(
									color[posI - 1]));
							mtv10.setBackgroundColor(getResources().getColor(
									color[posJ - 1]));
							mPkResultTv1.setText(ss1[0]);
							mPkResultTv2.setText(ss1[1]);
							mPkResultTv3.setText(ss1[2]);

							mPkTigerTv1.setText(ss2[0]);
							mPkTigerTv2.setText(ss2[1]);
							mPkTigerTv3.setText(ss2[2]);
							mPkTigerTv4.setText(ss2[3]);
							mPkTigerTv5.setText(ss2[4]);

							// The race is only animated to its finish while the animation layout
							// is on screen and mIsRunXmpp is true. Otherwise every animation is
							// stopped, the result is set directly and the cars are reset.
							if (mAnimLayout.isShown() && mIsRunXmpp) {
								lastMove(sss, ss1, ss2);
							} else {
								mCardView.cancleAll();
								mCardView2.cancleAll();
								mCardView3.cancleAll();
								mCardView4.cancleAll();
								mCardView5.cancleAll();
								mCardView6.cancleAll();
								mCardView7.cancleAll();
								mCardView8.cancleAll();
								mCardView9.cancleAll();
								mCardView10.cancleAll();
								
								mChangjinView.stopPlay();
								mPaoDaoView.stopPlay();

								setNumValue(sss, ss1, ss2);

								mResultLayout.setVisibility(View.GONE);
								mResultLayout.setTag(View.GONE);
								isMove = false;
								flLayout.removeAllViews();
								// 清除动画
								mQiPaoView.clearAnimation();
								mNum1ImageView.clearAnimation();
								mNum2ImageView.clearAnimation();
								mNum3ImageView.clearAnimation();
								initCarAnim();
							}
						}
						IssueBaseBean nextBean = object.getNextresult();
						// 更新下一期的期号和时间
						mPkNextQiTv.setText(nextBean.getIssue() + "");
						String Open_time = nextBean.getOpen_Time();
						if (Open_time != null) {
							String open_time_HHmmss = DateUtil.StringToDate(
									Open_time, "yyyy-MM-dd HH:mm:ss",
									"HH:mm:ss");
							mPkNextTimeTv.setText(open_time_HHmmss + "");
						}
						String sumValue = resultBaseBean.getSumValue();
						int status = resultBaseBean.getStatus();
						if (sumValue != null && !"".equals(sumValue)) {
							String Shangqijieguo = txt_pre_issue_no
									.getText().toString();
							String popShangqijieguo = realResult + " = "
									+ sumValue;
							if (!popShangqijieguo.equals(Shangqijieguo)) {
								txt_pre_issue_no.setText(popShangqijieguo
										+ "  (" + realWin + ")");
							}

							// The result message is sent at most once each time
							// shangqijieguoisShowing is set, and only while timeLeft is positive.
							if (shangqijieguoisShowing && timeLeft > 0) {
								String body = "【" + preIssue + "期】开奖[" + resultTIME
										+ "]:" + realResult.replaceAll(",", " ");
								// 发送上期开奖结果
								sendTouzhuRemindMsg(body);
								shangqijieguoisShowing = false;
							}
						} else {
							LogUtils.e(TAG, "sumValue==null");
						}
						// A status of 4 or more ends the two-minute task. Because the task is
						// nulled, the balance and profit refresh runs once per task.
						if (status >= 4) {
							if (twoMinutesTimerTask != null) {
								LogUtils.i(TAG,
										"自动获取到了上期开奖结果，关闭2分钟定时任务！");
								twoMinutesTimerTask.cancel();
								twoMinutesTimerTask = null;

								// 刷新自己的用余额
								getUserAmount();
								getPreProfitAndLoseMoney();
							}
						}
					} else {
						// No result yet: the fields show "?" and the race animation starts.
						mPkResultTv1.setText("?");
						mPkResultTv2.setText("?");
						mPkResultTv3.setText("?");
						mPkTigerTv1.setText("?");
						mPkTigerTv2.setText("?");
						mPkTigerTv3.setText("?");
						mPkTigerTv4.setText("?");
						mPkTigerTv5.setText("?");
						startMove();
						IssueBaseBean nextBean = object.getNextresult();
						// 更新下一期的期号和时间
						mPkNextQiTv.setText(nextBean.getIssue() + "");
						String Open_time = nextBean.getOpen_Time();
						if (Open_time != null) {
							String open_time_HHmmss = DateUtil.StringToDate(
									Open_time, "yyyy-MM-dd HH:mm:ss",
									"HH:mm:ss");
							mPkNextTimeTv.setText(open_time_HHmmss + "");
						}
					}
				}
			}

		}

	}

	private void dealUserAmount(BaseDataObject userAmountObj) {
		if (userAmountObj != null) {
			if (userAmountObj.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else if (userAmountObj.getFlag() == -2) {
				showDownWireDialog();
			} else if (userAmountObj.getFlag() == -3) {
				ShowFengjinDialog();
			} else {
				if (userAmountObj.getFlag() == 1) {
					String result = userAmountObj.getResult();
					LogUtils.d("获取成功", "getUserAmount()-result:" + result);
					// userAmount takes the server text even when it cannot be parsed; in that case
					// only the label keeps its old value.
					userAmount = result;
					try {
						double userAmountD = Double.parseDouble(userAmount);
						txt_money_left.setText(UiUtil.savePoint(
								userAmountD, 2));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void dealpeilv(PlayStyleBean object) {
		if (object == null) {
			LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
		} else {
			if (object.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else if (object.getFlag() == 0) {
				UiUtil.showToast(context, "" + object.getMsg());
			} else if (object.getFlag() == -2) {
				showDownWireDialog();
			} else if (object.getFlag() == -3) {
				ShowFengjinDialog();
			} else if (object.getFlag() == 1) {
				playStyleBaseBeans = object.getResult();
				if (myOddsPopuWindow != null) {
					myOddsPopuWindow
							.setPlayStyleData(playStyleBaseBeans);
					if (playStyleBaseBeans.size() != 0) {
						// Odds for each play style are requested by list position, one request per
						// entry.
						for (int i = 0; i < playStyleBaseBeans.size(); i++) {
							int playStyleId = getPlayStyleId(i);
							getPlaytListRule(i, playStyleId);// 获取投注区域赔率
						}
					}
				} else {
					LogUtils.e(TAG, "playStyleBaseBeans==null");
				}
			}
		}

	}

	/**
	 * 投注接口。
	 * 
	 * @param roleId
	 *            规则id
	 * @param Odds
	 *            赔率
	 * @param roleName
	 *            规则名称
	 * @param touzhuJine
	 *            投注金额
	 * @param playStyleId
	 *            玩法id
	 */
	private void touzhuAction(String roleId, final String Odds,
			final String roleName, final String touzhuJine,int playStyleId) {
		// The amount field is cleared before any check, so a rejected amount must be typed again.
		if (edit_jine != null) {
			edit_jine.setText("");
		}

		// Once betting is closed, no request is sent. Confirming the dialog re-enables the bet
		// button.
		if (isKaijianging) {
			myDialog1.setMessage("已封盘，停止下注");
			myDialog1.show();
			myDialog1.btn_confirm
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (myDialog1.isShowing()
									&& myDialog1 != null) {
								myDialog1.dismiss();
							}
							if (mGoTouZhuBut != null) {
								mGoTouZhuBut.setEnabled(true);
							}
						}
					});
			setTouzhuBut();
		} else {
			// Only an empty string counts as no amount here; other text goes on to the parse
			// below.
			if ("".equals(touzhuJine)) {
				myDialog1.setMessage("请填写投注金额");
				myDialog1.show();
				myDialog1.btn_confirm
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (myDialog1.isShowing()
										&& myDialog1 != null) {
									myDialog1.dismiss();
								}
							}
						});
				setTouzhuBut();
			} else {
				try {
					double parseDouble = Double
							.parseDouble(touzhuJine);
					LogUtils.e(TAG, "userAmount:" + userAmount);
					// The minimum is compared as a double but shown as an int, e.g. a minimum of
					// 5.5 is shown as "5".
					if (parseDouble < minsinglebe) {
						myDialog1.setMessage("单笔投注金额不能小于"
								+ (int) minsinglebe + "元宝");
						myDialog1.show();
						myDialog1.btn_confirm
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if (myDialog1.isShowing()
												&& myDialog1 != null) {
											myDialog1.dismiss();
										}
									}
								});
						setTouzhuBut();
						return;
					}
					// The maximum is compared on truncated values, e.g. with singlebet 100 an
					// amount of 100.9 becomes 100 and is accepted.
					if ((int) parseDouble > (int) singlebet) {
						myDialog1.setMessage("单笔投注金额不能大于"
								+ (int) singlebet + "元宝");
						myDialog1.show();
						myDialog1.btn_confirm
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if (myDialog1.isShowing()
												&& myDialog1 != null) {
											myDialog1.dismiss();
										}
									}
								});
						setTouzhuBut();
						return;
					}
				} catch (Exception e) {
					setTouzhuBut();
					e.printStackTrace();
				}

				try {
					double touzhuJineD = Double
							.parseDouble(touzhuJine);
					double userAmountD = Double
							.parseDouble(userAmount);
					// A bet larger than the known balance opens the top-up dialog and closes
					// gentouDialog if it is open.
					if (touzhuJineD > userAmountD) {
						LogUtils.e("" + TAG, "投注金额"
								+ touzhuJineD);
						LogUtils.e(
								"" + TAG, "用户余额"
										+ userAmountD);
						dialogyuECharge.show();
						if (gentouDialog != null
								&& gentouDialog
										.isShowing()) {
							gentouDialog.dismiss();
						}
						dialogyuECharge.btn_confirm
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(
											View arg0) {
										dialogyuECharge
												.dismiss();
									}
								});
						setTouzhuBut();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					setTouzhuBut();
				}

				// The amount and odds go to the server as text, exactly as passed in.
				HashMap<String, String> touzhuMap = new HashMap<String, String>();
				touzhuMap.put("lotteryid", lotteryid);
				touzhuMap.put("memberid",
						memberId + "");
				touzhuMap.put("playid", playStyleId + "");
				touzhuMap.put("ruleid",
						roleId + "");
				touzhuMap.put("roomid",
						roomId + "");
				touzhuMap.put("issue",
						currentIssue + "");
				touzhuMap.put("Odds", Odds
						+ "");
				// buytype is always "3" for bets placed from this screen.
				touzhuMap.put("buytype", "3");
				// betstr joins name, rule id, odds and amount with commas, e.g. "name,12,1.98,10".
				touzhuMap.put("betstr", roleName
						+ "," + roleId
						+ "," + Odds
						+ "," + touzhuJine);
				touzhuMap.put("money",
						touzhuJine + "");
				touzhuMap.put("rolename", roleName);

				mApiClientVolley
						.send(mDataHandler,
								"list_address_tag", 1,
								touzhuMap, this,
								AppConstants.URL_BETTING_ORDER);
			}
		}
	}
}
