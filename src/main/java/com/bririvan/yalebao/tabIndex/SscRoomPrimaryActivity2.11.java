package com.bririvan.yalebao.tabIndex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.face.EmojiFragment;
import com.bririvan.yalebao.face.FaceFragment;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.IssueBaseBean;
import com.bririvan.yalebao.model.IssueBean;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.PlayStyleBean;
import com.bririvan.yalebao.model.TouzhuBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.SystemHelper;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.volley.ApiClientVolley;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogYuECharge;
import com.bririvan.yalebao.weight.MyOddsPopuWindow;
import com.bririvan.yalebao.weight.OkAndCanleDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import org.jivesoftware.smack.XMPPConnection;

public class SscRoomPrimaryActivity2 extends BaseActivity implements
		View.OnClickListener {
	private String TAG = SscRoomPrimaryActivity2.class.getSimpleName() + "";
	private String lotteryid;
	private Context context;

	private ArrayList<ChatMsgEntity> groupData;

	private XMPPConnection connection;
	private int memberId;

	private String userAmount = "0";/** 账户余额 */
	private double singlebet;
	private double minsinglebe;

	private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<PlayStyleBaseBean>();
	OkAndCanleDialog gentouDialog;
	private MyOddsPopuWindow myOddsPopuWindow;

	public String USERNAME = "";

	private String nickName = "";

	private String userLogo = "";

	private int i = 0;

	/* 键盘支持变量 */
	private List<FaceFragment> fragments;
	private List<EmojiFragment> emojifragments;

	boolean isRepeatMsg;// 用于去除群聊返回的重复数据

	private PopupWindow popupWindowTouzhu;

	private TextView txt_money_left;

	private EditText edit_jine;

	/* 倒计时 */
	private TimerTask twoMinutesTimerTask;// 定时每两分钟的定时器

	private Handler handlerCurrentIssue;// 获取当前期号，核对当前期号

	private Handler handler120Second;// 用于两分钟的数据刷新

	private Handler handler30Second;// 用于30s的数据刷新

	private TextView txt_pre_issue;// 上期期号

	private TextView txt_pre_issue_no;// 上期结果

	private boolean isKaijianging;// 是否停止下注

	private boolean shangqijieguoisShowing = false;

	int timeLeft;

	private MyDialogYuECharge dialogyuECharge;

	private MyDialog1 myDialog1;

	private String preIssue;

	String roomId;

	String currentIssue;

	private Handler mDataHandler;
	private ApiClientVolley mApiClientVolley;
	private boolean mIsRunXmpp;
	private String myGrade;


	private void dealPreDate(IssueBean preDateIssueNum) {
		// A null response retries the request straight away. There is no retry limit.
		if (preDateIssueNum == null) {
			getPreIssue();
			LogUtils.e(TAG, "获取失败");
		} else {
			// Flag codes used by every response here: -4 goes back to the main screen, -2 and -3
			// show their dialogs, 1 carries data, and 0 is ignored.
			if (preDateIssueNum.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else if (preDateIssueNum.getFlag() == 0) {

			} else if (preDateIssueNum.getFlag() == -2) {
				showDownWireDialog();
			} else if (preDateIssueNum.getFlag() == -3) {
				ShowFengjinDialog();
			} else {
				IssueBaseBean issueBaseBean = preDateIssueNum.getResult();

				String resultTIME = "";
				if (preDateIssueNum.getFlag() == 1 && issueBaseBean != null) {
					preIssue = issueBaseBean.getIssue();
					String resultTime = issueBaseBean.getResult_Time();
					LogUtils.i(TAG, "resultTime:" + resultTime);
					if (resultTime == null || "".equals(resultTime)) {
					} else {
						// A non-empty time is assumed to be "yyyy-MM-dd HH:mm:ss" or longer;
						// characters 11 to 15 are the "HH:mm" part shown in the group notice. A
						// shorter non-empty value throws here.
						resultTIME = resultTime.substring(11, 16);
						LogUtils.i(TAG, "resultTIME:" + resultTIME);
					}
					String realResult = issueBaseBean.getRealResult().replace(
							",", " ");
					String sumValue = issueBaseBean.getSumValue();
					int status = issueBaseBean.getStatus();

					String nowxianshi = txt_pre_issue.getText().toString();
					if (!preIssue.equals(nowxianshi)) {
						txt_pre_issue.setText("" + preIssue);
						SpannableStringBuilder style1 = new SpannableStringBuilder(
								"?  ?  ?  ?  ?  (和:?)");

						// Indices are for the placeholder "?  ?  ?  ?  ?  (和:?)": 9 to 13 covers
						// the 4th and 5th "?", and 18 to 19 covers the "?" after "和:".
						style1.setSpan(
								new ForegroundColorSpan(Color.RED),
								9,
								13,
								android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 值
						style1.setSpan(
								new ForegroundColorSpan(Color.RED),
								18,
								19,
								android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 和
						txt_pre_issue_no.setText(style1);
					}

					SpannableStringBuilder style;
					if (sumValue != null && !"".equals(sumValue)) {
						String Shangqijieguo = txt_pre_issue_no.getText()
								.toString();

						String popShangqijieguo = realResult;

						if (!popShangqijieguo.equals(Shangqijieguo)) {
							style = new SpannableStringBuilder(
									popShangqijieguo + "  (和:" + sumValue + ")");

							// 设置指定位置文字的颜色
							if (sumValue.length() == 1) {
								style.setSpan(
										new ForegroundColorSpan(Color.RED),
										6,
										9,
										android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 值
								style.setSpan(
										new ForegroundColorSpan(Color.RED),
										14,
										15,
										android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 和

							} else {
								style.setSpan(
										new ForegroundColorSpan(Color.RED),
										6,
										9,
										android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 值
								style.setSpan(
										new ForegroundColorSpan(Color.RED),
										14,
										16,
										android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 和
							}

							txt_pre_issue_no.setText(style);
						}

						// The draw notice is sent at most once per set of the flag, and only while
						// the countdown is still running.
						if (shangqijieguoisShowing) {
							if (timeLeft > 0) {
								// 发送群通知该期号投注
								String body = "【" + preIssue + "期】" + "开奖"
										+ "[" + resultTIME + "]:" + realResult
										+ "(和:" + sumValue + ")";
								sendTouzhuRemindMsg(body);
								shangqijieguoisShowing = false;
							}
						}
					} else {
						LogUtils.e(TAG, "sumValue==null");
					}

					// Status 4 or above means the draw result is final. Nulling the task makes the
					// balance and profit refresh run once per task.
					if (status >= 4) {
						if (twoMinutesTimerTask != null) {
							LogUtils.i(TAG, "自动获取到了上期开奖结果，关闭2分钟定时任务！");
							twoMinutesTimerTask.cancel();
							twoMinutesTimerTask = null;
							getUserAmount();
							getPreProfitAndLoseMoney();
						}
					}
				}
			}
		}
	}

	private void dealUserAmount(BaseDataObject baseDataObject) {
		if (baseDataObject != null) {
			if (baseDataObject.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else {
				baseDataObject.getFlag();
				if (baseDataObject.getFlag() == -2) {
					showDownWireDialog();
				} else if (baseDataObject.getFlag() == -3) {
					ShowFengjinDialog();
				} else if (baseDataObject.getFlag() == 1) {
					String result = baseDataObject.getResult();
					LogUtils.d("获取成功", "getUserAmount()-result:" + result);
					// The raw string is stored before parsing. If it is not numeric, the label
					// keeps its old value.
					userAmount = result;
					try {
						double userAmountD = Double.parseDouble(userAmount);
						txt_money_left.setText(UiUtil.savePoint(userAmountD, 2)
								+ "元宝");
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void dealpeilv(PlayStyleBean playStyleBean) {
		if (playStyleBean == null) {
			LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
		} else {
			if (playStyleBean.getFlag() == -4) {
				activityStack.backToMain(MainActivity.class, context);
			} else if (playStyleBean.getFlag() == 0) {
				UiUtil.showToast(context, " 解析赔率" + playStyleBean.getMsg());
			} else if (playStyleBean.getFlag() == -2) {
				showDownWireDialog();
			} else if (playStyleBean.getFlag() == -3) {
				ShowFengjinDialog();
			} else if (playStyleBean.getFlag() == 1) {

				playStyleBaseBeans = playStyleBean.getResult();
				// Odds and rule lists are only loaded when the odds popup exists. One rule request
				// goes out per play style, indexed by position.
				if (myOddsPopuWindow != null) {
					myOddsPopuWindow.setPlayStyleData(playStyleBaseBeans);
					if (playStyleBaseBeans.size() != 0) {
						int playStyleID;
						for (int i = 0; i < playStyleBaseBeans.size(); i++) {
							playStyleID = getPlayStyleId(i);
							getPlaytListRule(i, playStyleID);
						}
					}
				} else {
					LogUtils.e(TAG, "playStyleBaseBeans==null");
				}
			}
		}
	}

	private void touzhuAction(final String roleId,final  String Odds,final  String roleName,final  String touzhuJine,final int playStyleId) {
		// The amount field is cleared before validation, so every early return below also leaves
		// it empty.
		if (edit_jine != null) {
			edit_jine.setText("");
		}

		// 封盘
		if (isKaijianging) {
			myDialog1.setMessage("已封盘，停止下注");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();
			return;
		}
		if ("".equals(touzhuJine)) {
			myDialog1.setMessage("请填写投注金额");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}
				}
			});
			setTouzhuBut();

			return;
		} else {
			try {
				double touzhuJineD = Double.parseDouble(touzhuJine);
				LogUtils.e(TAG, "userAmount:" + userAmount);
				if (touzhuJineD < minsinglebe) {
					myDialog1.setMessage("单笔投注金额不能小于"
							+ (int) minsinglebe + "元宝");
					myDialog1.show();
					myDialog1
							.btn_confirm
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
				} else if ((int) touzhuJineD > (int) singlebet) {
					myDialog1.setMessage("单笔投注金额不能大于"
							+ (int) singlebet + "元宝");
					myDialog1.show();
					myDialog1
							.btn_confirm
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
				double touzhuJineD = Double.parseDouble(touzhuJine);
				double userAmountD = Double.parseDouble(userAmount);
				// When the stake is above the balance, the top-up dialog is shown and any
				// follow-bet dialog is closed.
				if (touzhuJineD > userAmountD) {
					LogUtils.e("" + TAG, "投注金额" + touzhuJineD);
					LogUtils.e("" + TAG, "用户余额" + userAmountD);
					dialogyuECharge.show();

					if (gentouDialog != null && gentouDialog.isShowing()) {
						gentouDialog.dismiss();
					}
					dialogyuECharge.btn_confirm
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialogyuECharge.dismiss();
								}
							});
					setTouzhuBut();

					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				setTouzhuBut();

			}

			// These keys are read back by name in dealData after a successful bet. Renaming one
			// here means changing it there too.
			Map<String, String> map = new HashMap<String, String>();

			map.put("lotteryid", lotteryid);
			map.put("memberid", memberId + "");
			map.put("playid", playStyleId + "");
			map.put("ruleid", roleId + "");
			map.put("roomid", roomId + "");
			map.put("issue", currentIssue + "");
			map.put("Odds", Odds + "");
			map.put("buytype", 3 + "");
			// The bet string is "name,ruleid,odds,amount".
			map.put("betstr", roleName + "," + roleId + "," + Odds + ","
					+ touzhuJine);
			map.put("money", touzhuJine + "");
			map.put("rolename", roleName);
			mApiClientVolley.send(mDataHandler, "list_address_tag", 1,
					map, this, AppConstants.URL_BETTING_ORDER);

		}


	}

	/**
	 * Dialogs, popup and keyboard are reset before the response is parsed, so the UI is restored
	 * whatever the outcome. gentouDialog must be non-null here.
	 */
	private void dealData(final String s , Map<String, String> map) {
		gentouDialog.dismiss();
		setTouzhuBut();

		if (popupWindowTouzhu != null && popupWindowTouzhu.isShowing()) {
			popupWindowTouzhu.dismiss();
		}
		closeWindowSoftInput(edit_jine);
		LogUtils.d(TAG, "result:" + s);
		if (s != null && !"".equals(s)) {
			Gson gson = new Gson();
			TouzhuBean touzhuBean = null;
			try {
				touzhuBean = gson.fromJson(s, TouzhuBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (touzhuBean == null) {
				LogUtils.e(TAG, "getCurrSecond-touzhuBean == null，获取失败");
			} else {
				int code = touzhuBean.getFlag();
				switch (code) {
				case -4:
					activityStack.backToMain(MainActivity.class, context);
					break;
				case -2:
					showDownWireDialog();

					break;
				case -3:
					ShowFengjinDialog();
					break;
				case 1:// 投注成功
					LogUtils.d(TAG, "投注成功");
				{
					// The bet response carries the new balance, so no separate balance request is
					// needed.
					if (touzhuBean.getLeftmoney() != null) {// 将投注接口
															// 返回的余额直接显示在屏幕上
						String result = touzhuBean.getLeftmoney();
						LogUtils.d("获取成功", "投注接口返回的余额" + result);
						userAmount = result;
					}
					try {
						double userAmountD = Double.parseDouble(userAmount);
						txt_money_left.setText(UiUtil.savePoint(userAmountD, 2)
								+ "元宝");
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					String touzhuQihao = map.get("issue");
					String touzhuType = map.get("rolename");
					String touzhujine = map.get("money");
					String touzhuPlayId = map.get("playid");
					String touzhuOdds = map.get("Odds");
					String touzhuRoleId = map.get("ruleid");
					// Group bet message format: issue@rolename@money@playid@odds@ruleid@USERNAME.
					// Receivers split it on "@", so none of these values may contain "@".
					String body = touzhuQihao + "@" + touzhuType + "@"
							+ touzhujine + "@" + touzhuPlayId + "@"
							+ touzhuOdds + "@" + touzhuRoleId + "@"+USERNAME;

					LogUtils.i(TAG, "sendTouzhuToXmpp()-body:" + body);
					ChatMsgEntity coMsg = new ChatMsgEntity();
					coMsg.setBody(body);
					coMsg.setMessagetype("2");
					coMsg.setMemberid(memberId);
					coMsg.setComMsg(1);
					coMsg.setNickname(nickName);
					coMsg.setUsergrade(myGrade);
					coMsg.setPicurl(userLogo);
					coMsg.setSendtime(DateUtil.getNowTime() + "");
					coMsg.setComMsg(1);

					// The own bet is added to the chat list directly. It is marked as a repeat so
					// the copy echoed back by the group chat can be dropped.
					groupData.add(coMsg);
					isRepeatMsg = false;
					coMsg.setIsSendMsgRepeat(1);

					refeshChatListView();
				}

					break;
				// Flag 0 is a rejected bet: the returned balance is shown together with the server
				// message.
				case 0:
					if (touzhuBean.getLeftmoney() != null) { // 将投注接口
																// 返回的余额直接显示在屏幕上
						String result = touzhuBean.getLeftmoney();
						LogUtils.d("获取成功",
								"投注接口返回的余额"
										+ result);
						userAmount = result;
					}
						try {
							double userAmountD = Double.parseDouble(userAmount);
							txt_money_left.setText(UiUtil
									.savePoint(userAmountD, 2)
									+ "元宝");
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						myDialog1.setMessage(touzhuBean.getMsg());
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

					break;
				// Flag 100 only shows the server message and leaves the balance unchanged.
				case 100:
					myDialog1.setMessage(touzhuBean.getMsg());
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
					break;
				default:
					break;
				}
			}
			} else

			{
				LogUtils.e(TAG, "result:" + s);
			}

	}

	@Override
	public void onStop() {
		// Cleared before the superclass call, so XMPP work checking this flag stops once the
		// activity is no longer visible.
		mIsRunXmpp = false;
		super.onStop();
	}

	/**
	 * TimerTask runs on the timer thread. Each task only posts to its handler, so the UI work runs
	 * on that handler's thread.
	 */
	class TwoMinutesTimerTask extends TimerTask {
		@Override
		public void run() {
			handler120Second.sendEmptyMessage(0);
		}
	}

	class ThirtySecondTimerTask extends TimerTask {
		@Override
		public void run() {
			handler30Second.sendEmptyMessage(0);
		}
	}

	class CurrentIssueTimerTask extends TimerTask {
		@Override
		public void run() {
			handlerCurrentIssue.sendEmptyMessage(0);
		}
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (SystemHelper.isConnected(context)) {
					// A network type of -1 is treated as no usable connection, even when
					// isConnected reports true.
					if (SystemHelper.getNetworkType(context) != -1) {// 有网络
						CustomApplication.app.isNetConnect = true;
						SystemHelper.getNetworkType(getApplicationContext());
						SystemHelper.getNetworkType(getApplicationContext());
						LogUtils.i(TAG, "网络连接正常");
						// XMPP is reconnected only if a connection was already created and has
						// dropped. It is never first created from this receiver.
						if (connection != null && !connection.isConnected()) {
							connectToXmpp();
						}
					} else {
						CustomApplication.app.isNetConnect = false;
					}

				} else {
					CustomApplication.app.isNetConnect = false;
				}
			}
		}
	}

	private class EmojiPagerAdapter extends FragmentPagerAdapter {

		public EmojiPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return emojifragments.get(position);
		}

		@Override
		public int getItemPosition(Object object)   
		{   
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a replaced
		// emojifragments list is shown.
		return POSITION_NONE;   
		} 
		@Override
		public int getCount() {
			// A null list gives an empty pager instead of a crash.
			return emojifragments == null ? 0 : emojifragments.size();
		}

	}

	private class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}

	}



}
