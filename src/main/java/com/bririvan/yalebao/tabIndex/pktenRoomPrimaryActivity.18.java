package com.bririvan.yalebao.tabIndex;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.car.LocationListener;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.PlayStyleBean;
import com.bririvan.yalebao.model.TouzhuBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.volley.ApiClientVolley;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogYuECharge;
import com.bririvan.yalebao.weight.OkAndCanleDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class pktenRoomPrimaryActivity extends BaseActivity implements
		View.OnClickListener, LocationListener {

	private String TAG = "-RoomPrimaryActivity-";
	private ViewPager mViewPager;
	private Context context;
	private String userAmount = "0";
	private ApiClientVolley mApiClientVolley;
	private TextView txt_money_left;
	/** 投注成功布局 */
	private PopupWindow popupWindowTouzhu;// 投注成功的布局
	private double minsinglebe;// 种玩法的投注金额下限
	private PopupWindow mPk10Dialog;// 投注提交界面的弹窗
	private double singlebet;// 种玩法的投注金额上限
	private Button mGoTouZhuBut;
	private EditText edit_jine;
	private Dialog mPk10WillBuyDialog;// 投注提交界面
	private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<PlayStyleBaseBean>();
	/** 个人所属id */
	private int memberId;
	/** 个人所設的名称 */
	public String USERNAME = "";
	/** 个人昵称 */
	private String nickName = "";
	/** 个人等级 */
	private String myGrade;
	/** 个人头像 */
	private String userLogo = "";
	private String mTouzhuStr;// 投注的详情
	private ImageView mSureImageView;
	/** 余额不足弹窗 */
	private MyDialogYuECharge dialogyuECharge;
	// 聊天相关
	private ArrayList<ChatMsgEntity> groupData;// 聊天部分的消息集合
	private int i = 0;
	/** 是否重复发消息 */
	boolean isRepeatMsg;
	/** 确认投注的弹窗 */
	OkAndCanleDialog gentouDialog;
	private MyDialog1 myDialog1;
	private boolean isKaijianging;
	/** 彩种id，房间id，当前奖期 */
	private String lotteryid;
	String roomId, currentIssue;
	private Handler mDataHandler;

	/**
	 * Handles the betting response. The confirm dialog, buttons, popup and keyboard are reset
	 * before the result is examined, so the UI is unlocked even on an empty or unparseable reply.
	 */
	private void dealData(String result, Map<String, String> map) {
		gentouDialog.dismiss();
		mSureImageView.setEnabled(true);
		dismissLoadingDialog();
		setTouzhuBut();
		if (popupWindowTouzhu != null && popupWindowTouzhu.isShowing()) {
			popupWindowTouzhu.dismiss();
		}
		closeWindowSoftInput(edit_jine);
		LogUtils.d(TAG, "result:" + result);
		// A null or empty result only logs. No message is shown to the user.
		if (result != null && !"".equals(result)) {
			Gson gson = new Gson();
			TouzhuBean touzhuBean = null;
			try {
				touzhuBean = gson.fromJson(result, TouzhuBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (touzhuBean == null) {
				LogUtils.e(TAG, "getCurrSecond-touzhuBean == null，获取失败");
			} else {
				int code = touzhuBean.getFlag();
				// Handles -4 (return to main), -3, -2, 0, 1 and 100. Any other flag is ignored.
				switch (code) {
				case -4:// 请重新登入
					activityStack.backToMain(MainActivity.class, context);
					break;
				case -3:// 查询是否被封禁*提示请联系在线客服
					ShowFengjinDialog();
					break;
				case -2:
					showDownWireDialog();
					break;
				case 0:
					// 接口返回余额
					if (touzhuBean.getLeftmoney() != null) {
						// userAmount changes only when the server returns a balance. Otherwise the
						// last known value is shown again.
						String leftmoney = touzhuBean.getLeftmoney();
						LogUtils.d("获取成功", "投注接口返回的余额" + leftmoney);
						userAmount = leftmoney;
					}
					// 设置余额
					try {
						// If the balance text is not numeric, the label keeps its previous value.
						double doubleLeftmoney = Double
								.parseDouble(userAmount);
						txt_money_left.setText(UiUtil.savePoint(
								doubleLeftmoney, 2));
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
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
				// On success, both bet dialogs are closed, the bet is echoed into the chat list as
				// the user's own message, and the selections on the current page are cleared.
				case 1:// 投注成功
						// 关闭投注dialog
					if (mPk10WillBuyDialog != null
							&& mPk10WillBuyDialog.isShowing()) {
						mPk10WillBuyDialog.dismiss();
					}
					// 关闭选择注数dialog
					if (mPk10Dialog != null && mPk10Dialog.isShowing()) {
						mPk10Dialog.dismiss();
					}
					LogUtils.d(TAG, "投注成功");
					// 接口返回余额
					if (touzhuBean.getLeftmoney() != null) {
						String leftmoney = touzhuBean.getLeftmoney();
						LogUtils.d("获取成功", "投注接口返回的余额" + leftmoney);
						userAmount = leftmoney;
					}
					// 设置余额
					try {
						double doubleLeftmoney = Double
								.parseDouble(userAmount);
						txt_money_left.setText(UiUtil.savePoint(
								doubleLeftmoney, 2));
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
					}
					// 在聊天列表显示投注消息
					// 奖期
					String issue = map.get("issue");
					// 玩法名称
					String rolename = map.get("rolename");
					// 投注金额
					String money = map.get("money");
					// 玩法id
					String playid = map.get("playid");
					// 赔率
					String Odds = map.get("Odds");
					// 规则id
					String ruleid = map.get("ruleid");
					String body = issue + "@" + rolename + "@" + money + "@"
							+ playid + "@" + Odds + "@" + ruleid + "@"
							+ USERNAME;
					LogUtils.i(TAG, "sendTouzhuToXmpp()-body:" + body);
					ChatMsgEntity chatMsgEntity_Touzhu = new ChatMsgEntity();
					// The chat body is the stored bet detail text, not the string built above.
					chatMsgEntity_Touzhu.setBody(mTouzhuStr);

					chatMsgEntity_Touzhu.setMessagetype("2");

					// 用户id
					chatMsgEntity_Touzhu.setMemberid(memberId);
					// 聊天类型为自己说
					chatMsgEntity_Touzhu
							.setComMsg(1);
					// 用户昵称
					chatMsgEntity_Touzhu.setNickname(nickName);
					// 用户等级
					chatMsgEntity_Touzhu.setUsergrade(myGrade);
					// 用户头像
					chatMsgEntity_Touzhu.setPicurl(userLogo);
					// 时间
					chatMsgEntity_Touzhu.setSendtime(DateUtil.getNowTime()+ "");
					// 添加到聊天buff
					chatMsgEntity_Touzhu
							.setComMsg(1);
					// The entry is added before the list refresh, so the refresh includes it.
					groupData.add(chatMsgEntity_Touzhu);
					isRepeatMsg = false;
					chatMsgEntity_Touzhu
							.setIsSendMsgRepeat(1);
					// 更新聊天列表
					refeshChatListView();
					cleanView();// 清空
					// Both clears use the page currently showing, so selections on other pages
					// stay.
					clearSelect(mViewPager.getCurrentItem());
					celarMingci(mViewPager.getCurrentItem());

					Toast.makeText(context, touzhuBean.getMsg(), Toast.LENGTH_SHORT).show();

					break;
				// Flag 100 only shows the server message and leaves the dialogs and balance
				// unchanged.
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
		} else {
			LogUtils.e(TAG, "result:" + result);
		}

	}

	/**
	 * The amount arrives as a parameter, so the edit box can be cleared before any check runs.
	 */
	private void touzhuAction2(String money, int playId, String betstr) {
		// 清空编辑框中的数据

		if (edit_jine != null) {
			edit_jine.setText("");

		}
		// 控制封盘
		if (isKaijianging) {
			// The bet is blocked while the draw is closed. Dismissing the notice also re-enables
			// the submit button.
			myDialog1.setMessage("已封盘，停止下注");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (myDialog1.isShowing() && myDialog1 != null) {
						myDialog1.dismiss();
					}
					if (mGoTouZhuBut != null) {
						mGoTouZhuBut.setEnabled(true);
					}
				}
			});

			mSureImageView.setEnabled(true);
			setTouzhuBut();
		} else {

			// Only an exact empty string is caught here. Blank or non-numeric text goes on to
			// parsing.
			if ("".equals(money)) {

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

				mSureImageView.setEnabled(true);
				setTouzhuBut();
			} else {
				// A parse failure here does not return. It only re-enables the button and falls
				// through to the balance check.
				try {
					// The lower limit compares exact doubles, but the upper limit compares
					// truncated ints. With singlebet 500, an amount of 500.9 passes because (int)
					// 500.9 is 500. With minsinglebe 10, an amount of 9.5 is rejected.
					double doublemoney = Double.parseDouble(money);
					LogUtils.e(TAG, "userAmount:" + userAmount);
					// 判断单笔投注金额必须在范围内
					if (doublemoney < minsinglebe) {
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
						mSureImageView.setEnabled(true);
						setTouzhuBut();
						return;

					}

					else if ((int) doublemoney > (int) singlebet) {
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
						mSureImageView.setEnabled(true);
						setTouzhuBut();
						return;

					}
				} catch (Exception e) {
					// 重开投注button
					setTouzhuBut();
					e.printStackTrace();
				}
				// If either value fails to parse, the catch re-enables the controls without
				// returning, so the request below is still built and sent.
				try {
					double doublemoneyuser = Double.parseDouble(money);
					double doubleuserAmount = Double.parseDouble(userAmount);

					// 用户余额不足
					if (doublemoneyuser > doubleuserAmount) {
						LogUtils.e("" + TAG, "投注金额" + doublemoneyuser);
						LogUtils.e("" + TAG, "用户余额" + doubleuserAmount);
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
						mSureImageView.setEnabled(true);

						// 重开投注button
						setTouzhuBut();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					mSureImageView.setEnabled(true);
					// 重开投注button
					setTouzhuBut();
				}
				// 执行投注请求接口
				Map<String, String> map = new HashMap<String, String>();
				// dealData reads issue, money, playid, Odds and ruleid back from the map it is
				// handed. Renaming these keys breaks the chat entry built on success.
				map.put("lotteryid", lotteryid);// 彩种id
				map.put("memberid", memberId + "");// 用户id
				map.put("playid", playId + "");// 玩法id
				map.put("ruleid", "250");// 规则id
				map.put("roomid", roomId + "");// 房间id
				map.put("issue", currentIssue + "");// 当前奖期
				map.put("Odds", 1 + "");// 当前赔率
				map.put("buytype", 3 + "");// 投注类型
				map.put("betstr", betstr);// 投注内容
				map.put("money", money + "");// 投注金额
				showLoadingDialog();
				System.out.println("######################"+map);
				mApiClientVolley.send(mDataHandler, "list_address_tag",
						1, map, this,
						AppConstants.URL_BETTING_ORDER);
			}
		}
	}

	/**
	 * 处理玩法的赔率接口
	 * 
	 * @param tagBean
	 */
	private void dealPkPeiLv(PlayStyleBean tagBean) {

		// Each flag other than 1 only reports, leaving the previous playStyleBaseBeans in place.
		if (tagBean == null) {
			LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
		} else {
			if (tagBean.getFlag() == -4) {
				// 请重新登入
				activityStack.backToMain(MainActivity.class, context);
			} else if (tagBean.getFlag() == 0) {// 获取失败
				UiUtil.showToast(context, "" + tagBean.getMsg());
			} else if (tagBean.getFlag() == -2) {
				showDownWireDialog();
			} else if (tagBean.getFlag() == -3) {
				ShowFengjinDialog();
			} else if (tagBean.getFlag() == 1) {
				// The list is replaced, not merged.
				playStyleBaseBeans = tagBean.getResult();

			}
		}

	}

}
