package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.IssueBean;
import com.bririvan.yalebao.model.PreProfitAndLossMoneyBean;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.OkAndCanleDialog;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

// Betting (touzhu), issue lookup and profit/loss display for the room,
// plus the animation that moves the profit/loss label onto the arrow.
public class SscRoomPrimaryActivity2 extends BaseActivity implements
		OnClickListener {
	private TextView iv_arrow;
	private TextView tv_earn_money;

	String currentIssue;

	private TextView txt_pre_issue;
	private TextView txt_pre_issue_no;
	private int memberId;
	OkAndCanleDialog gentouDialog;
	private String lotteryid;
	private MyDialog1 myDialog1;
	private String TAG = "SscRoomPrimaryActivity2";
	private String preIssue;
	private Context context;
	private String diyitiaojieguo;
	private String diyitiaoqihao;
	private ArrayList<ChatMsgEntity> groupData;
	private PreProfitAndLossMoneyBean mPreProfitAndLossMoneyBean;
	private boolean isInDate = true;
	private int i = 0;
	private boolean isKaijianging;
	private boolean mIsGenTou;
	private boolean mIsNormalTou;

	private void gentou(int position) {
		if(groupData == null || groupData.size() == 0){
			return ;
		}
		final ChatMsgEntity model = groupData.get(position);
		if (model != null) {
			// Only message type "2" is a follow-bet message; any other type is ignored.
			if ("2".equals(model.getMessagetype())) {
				// 跟投消息
				final String nickN = model.getNickname();
				String body = model.getBody();
				if(body == null){
					LogUtils.e(TAG, "body == null");
					return ;
				}
				// The follow-bet body is '@'-separated: issue, type, amount, playId, odds, roleId.
				// At least six fields are required, and extra fields are ignored.
				String[] bodyList = body.split("@");
				if(bodyList.length < 6){
					LogUtils.e(TAG, "bodyList.length < 6");
					return;
				}
				final String qihao = bodyList[0];
				// The checks run in this order: outside betting time, then betting closed, then a
				// different issue. Only a message that passes all three opens the follow dialog.
				if (!isInDate) {
					// 不在投注时间内，取消跟投
					myDialog1.setMessage("还未到投注时间哦");
					myDialog1.show();
					myDialog1.btn_confirm
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if (myDialog1.isShowing()
											&& myDialog1 != null) {
										myDialog1.dismiss();
									}
								}
							});
				} else if (isKaijianging) {
					myDialog1.setMessage("已封盘，停止下注");
					myDialog1.show();
					myDialog1.btn_confirm
							.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									if (myDialog1.isShowing()
											&& myDialog1 != null) {
										myDialog1.dismiss();
									}
								}
							});
				}else if (!qihao.equals(currentIssue)) {
					// 非当前投注期，取消跟投
					myDialog1.setMessage("只能跟投当前期");
					myDialog1.show();
					myDialog1.btn_confirm
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if (myDialog1.isShowing()
											&& myDialog1 != null) {
										myDialog1.dismiss();
									}
								}
							});
				}else{
					// 弹框
					final String type = bodyList[1];
					final String jine = bodyList[2];
					final String playId = bodyList[3];
					final String odds = bodyList[4];
					final String roleIdS = bodyList[5];
					gentouDialog.show();
					gentouDialog.tv_money.setText(jine);
					gentouDialog.tv_qishu.setText(qihao);
					gentouDialog.tv_type.setText(type);
					gentouDialog.tv_user_name.setText("" + nickN);
					gentouDialog.btn_confirm
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// The confirm button is disabled before the request so
									// repeated taps cannot submit the same follow bet twice;
									// mIsGenTou tells setTouzhuBut which button to re-enable
									// afterwards.
									setgentouSureBtnIsEnable(false);
									int mPlayId = 0;
									try {
										mPlayId = Integer.parseInt(playId);
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									mIsGenTou = true;
									touzhuAction(roleIdS, odds, type, jine,mPlayId);
								}
							});
				}
			}
		}
	}

	/**
	 * Re-enables only the button whose flag is set and clears that flag, so a later call leaves
	 * the other button alone.
	 */
	private void setTouzhuBut() {
		if (mIsGenTou) {
			mIsGenTou = false;
			setgentouSureBtnIsEnable(true);
		}
		if (mIsNormalTou ) {
			mIsNormalTou = false;
			setGoTouzhuBtnIsEnable(true);
		}
	}

	private void setgentouSureBtnIsEnable(boolean enable) {
		if (enable) {
			gentouDialog.btn_confirm
					.setBackgroundResource(R.drawable.tc_queding_bg_selector);
		} else {
			gentouDialog.btn_confirm
					.setBackgroundResource(R.drawable.img_tc_queding_duan_hui);
		}
		gentouDialog.btn_confirm.setEnabled(enable);
	}

	/**
	 * 获取当前在售期号
	 */
	private void getCurrentIssue() {

		// A previous profit/loss figure is hidden while the current issue is fetched again.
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
					public void onError(Call call, Exception e) {
						ShowDialog1("网络不给力");
						LogUtils.e(TAG, "获取失败,getCurrentIssue-result:" + e);
					}

					@Override
					public void onResponse(String s) {
						LogUtils.e(TAG, "---------:" + s);
						if (null != s && !"".equals(s)) {
							Gson gson = new Gson();
							IssueBean issueBean = null;
							try {
								issueBean = gson.fromJson(s,IssueBean.class);
							} catch (Exception e1) {
								e1.printStackTrace();
							}

							if (null == issueBean) {
								UiUtil.showToast(context, "获取失败");
							} else {
								// Flag -4 sends the user back to MainActivity without applying the
								// issue data.
								if (issueBean.getFlag() == -4) {
									activityStack.backToMain(MainActivity.class,
											context);
									return;
								}
								dealNowPreData(issueBean);
							}
						}
					}
				});
	}

	/**
	 * Waits 500 ms, not one second, before sending the bet reminder. The Handler binds to the
	 * calling thread's Looper, so this must run on a thread that has one, such as the UI thread.
	 */
	private void yanshi1sSend(final String body){
		try {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					sendTouzhuRemindMsg(body);
				}
			}, 500);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 获取上一期的期号与开奖结果
	 */
	private void getPreIssue() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid);
		LogUtils.d(TAG, "getPreIssue()-lotteryid:" + lotteryid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_PRE_ISSUE);
		RequestNet.get(context, AppConstants.URL_GET_PRE_ISSUE, map,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getPreIssue-result:" + e);
					}

					@Override
					public void onResponse(String s) {
						if (null != s && !"".equals(s)) {
							Gson gson = new Gson();
							IssueBean issueBean = null;
							try {
								issueBean = gson.fromJson(s,IssueBean.class);
							} catch (Exception e2) {
								LogUtils.e(TAG, "Exception:"+ e2.getMessage()+ "s:"+ s);
								LogUtils.e(TAG, "-----获取当前在售期上一期开奖结果" + diyitiaojieguo);
								txt_pre_issue.setText(diyitiaoqihao);
								txt_pre_issue_no.setText(diyitiaojieguo);
							}
							dealPreDate(issueBean);
						} else {
							LogUtils.e(TAG, "result:" + s);
						}
					}
				});
	}

	/**
	 * 获取参与用户的返奖和盈亏信息 */

	protected void getPreProfitAndLoseMoney() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberid", "" + memberId);
		map.put("lotteryid", "" + lotteryid);
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_PREPROFIT_AND_LOSSMONEY);
		RequestNet.get(context, AppConstants.URL_GET_PREPROFIT_AND_LOSSMONEY,
				map, new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getUserAmount-result:" + e);
					}

					@Override
					public void onResponse(String s) {
						LogUtils.d(TAG, "返奖信息result:" + s);
						Gson gson = new Gson();
						try {
							mPreProfitAndLossMoneyBean = gson.fromJson(s,PreProfitAndLossMoneyBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (null != mPreProfitAndLossMoneyBean) {
							if (mPreProfitAndLossMoneyBean.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class,context);
								return;
							} else if (mPreProfitAndLossMoneyBean.getFlag() == -2) {// 下线用户处理
								showDownWireDialog();
							} else if (mPreProfitAndLossMoneyBean.getFlag() == -3) {// -3显示封禁弹框
								ShowFengjinDialog();
							} else if (mPreProfitAndLossMoneyBean.getFlag() == 1) {

								// Issue "0" means there is no previous-issue result, so the arrow
								// is hidden. A bonus of exactly 0 leaves both labels unchanged.
								if ("0".equals(mPreProfitAndLossMoneyBean.getIssue())) {
									iv_arrow.setVisibility(View.INVISIBLE);
								} else if (mPreProfitAndLossMoneyBean.getBonus() != 0){

									// A win shows red and disables the arrow. A loss shows green,
									// enables it, and displays the absolute value, so the label
									// text and colour carry the sign.
									if(mPreProfitAndLossMoneyBean.getBonus() > 0){
										iv_arrow.setEnabled(false);
										iv_arrow.setText(UiUtil.savePoint(mPreProfitAndLossMoneyBean.bonus, 2)+ "");
										tv_earn_money.setText("上期赢");
										tv_earn_money.setTextColor(Color.RED);
										iv_arrow.setTextColor(Color.RED);
										LogUtils.e(TAG, "上期赢"+ mPreProfitAndLossMoneyBean.bonus);
									}else if(mPreProfitAndLossMoneyBean.getBonus() < 0){
										iv_arrow.setEnabled(true);

										iv_arrow.setText(UiUtil.savePoint(Math.abs(mPreProfitAndLossMoneyBean.bonus), 2)+ "");
										tv_earn_money.setText("上期亏");
										tv_earn_money.setTextColor(0xFF38B727);
										iv_arrow.setTextColor(0xFF38B727);
										LogUtils.e(TAG, "上期亏"+Math.abs(mPreProfitAndLossMoneyBean.bonus));
									}

									// The label flies to the arrow only when the profit/loss
									// belongs to the issue this screen shows as previous;
									// otherwise the arrow is hidden.
									iv_arrow.postDelayed(new Runnable() {
										@Override
										public void run() {
											if(preIssue != null&&preIssue.equals(String.valueOf(mPreProfitAndLossMoneyBean.issue))){
												LogUtils.e(TAG, "当上一期和返回盈亏期数一样才执行动画 ");
												int[] location =  getLocation(iv_arrow);
												arr_x = location[0];
												arr_y = location[1];
												int[] location2 =  getLocation(tv_earn_money);
												start_X = location2[0];
												start_Y = location2[1];
												startAnmi(tv_earn_money);
											}else {
												iv_arrow.setVisibility(View.INVISIBLE);
											}
										}
									}	, 2000);

								}
							}
						}
						
					}
				});

	}
	/** 获取手机坐标 */
	private float arr_x;
	private float arr_y;
	protected int start_X;
	protected int start_Y;

	/**
	 * getLocationOnScreen gives zeros until the view is attached and laid out.
	 */
	protected int[] getLocation(View iv) {
		int[] location = new int[2];
		iv.getLocationOnScreen(location);
		LogUtils.d(TAG, iv.getClass().getSimpleName() + "-X:" + location[0]);
		LogUtils.d(TAG, iv.getClass().getSimpleName() + "-Y:" + location[1]);
		return location;
	}

	boolean isAnimRunning ;

	protected void startAnmi(TextView view) {// 从当前视图移向箭头位置的动画
		if (!isAnimRunning) {
			// Offsets run from the label to the arrow. With the arrow at (600,100) and the label
			// at (200,300), disX is 400 and dixY is -200, so the move ends at (390,-210) relative
			// to the label.
			float disX = arr_x - start_X;
			float dixY = arr_y - start_Y;
			LogUtils.d(TAG, "位移距离:"
					+ "from x=" + start_X + "to" + disX + ""
					+ ",from y=" + start_Y + "to" + dixY);
			// 移动
			Animation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					-0.5f, Animation.ABSOLUTE, disX - 10,
					Animation.RELATIVE_TO_SELF, 0,Animation.ABSOLUTE, dixY - 10);
			ta.setDuration(2000);
			ta.setRepeatMode(Animation.RESTART);
			// 渐变
			Animation aa = new AlphaAnimation(1.0f, 0.00f);
			aa.setDuration(2000);
			aa.setRepeatMode(Animation.RESTART);
			// 缩放
			Animation sa = new ScaleAnimation(2.5f, 0.2f, 2.5f, 0.2f);
			sa.setDuration(2000);
			sa.setRepeatMode(Animation.RESTART);
			// 组合动画
			AnimationSet set = new AnimationSet(false);
			set.addAnimation(sa);
			set.addAnimation(aa);
			set.addAnimation(ta);
			set.setFillEnabled(true);
			set.setFillAfter(true);

			set.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					isAnimRunning = true;
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {

				}
				@Override
				public void onAnimationEnd(Animation arg0) {
					// The arrow reappears, and a new animation is allowed, 300 ms after this one
					// ends.
					iv_arrow.postDelayed(new Runnable() {
						@Override
						public void run() {
							iv_arrow.setVisibility(View.VISIBLE);
							isAnimRunning = false;
						}
					}, 300);
				}
			});

			view.startAnimation(set);
		}
	}

}
