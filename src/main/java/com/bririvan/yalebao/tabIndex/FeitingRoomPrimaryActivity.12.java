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
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.PlayStyleBean;
import com.bririvan.yalebao.model.TouzhuBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.volley.ApiClientVolley;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogYuECharge;
import com.bririvan.yalebao.weight.OkAndCanleDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeitingRoomPrimaryActivity extends BaseActivity implements
		ShipGameView.ShipCallBack,
		View.OnClickListener {
	private String TAG = "FeitingRoomPrimaryActivity";

	private String userAmount = "0"; // 用户余额
	private ApiClientVolley mApiClientVolley;
	boolean isRepeatMsg;
	private Context context;

	public String USERNAME = "";
	private String nickName = "";
	private String userLogo = "";
	private String lotteryid;// 彩种玩法ID
	String roomId;
	String currentIssue;
	private int memberId;

	private double minsinglebe;
	private double singlebet;

	private MyDialog1 myDialog1;
	private MyDialogYuECharge dialogyuECharge;
	OkAndCanleDialog gentouDialog;
	private boolean isKaijianging;
	private boolean mIsRunXmpp;
	
	private Handler mDataHandler;
	/**
	 * 处理用户余额
	 *
	 * @param obj
	 *            接口返回的数据
	 */
	private void dealUserAmount(BaseDataObject obj) {
		// Flag codes shared with dealData and dealPkPeiLv: -4 returns to MainActivity, -2 shows
		// the down-wire dialog, -3 shows the ban dialog, and 1 is success. A null object is
		// ignored.
		if(obj != null){
			if(obj.getFlag() == -4){
				activityStack.backToMain(MainActivity.class, context);
			}else{
				obj.getFlag();
				if(obj.getFlag() == -2){
					// 显示拉线提示
					showDownWireDialog();
				}else if(obj.getFlag() == -3){
					ShowFengjinDialog();
				}else if (obj.getFlag() == 1) {
			    	// 请求成功
					String result = obj.getResult();
					LogUtils.d("获取成功", "getUserAmount()-result:" + result);
					// userAmount is replaced before parsing. If the string is not numeric, the
					// label keeps its old text while userAmount already holds the new value.
					userAmount = result;
					try{
						double dblUserAmount = Double.parseDouble(userAmount);
						txt_money_left.setText(UiUtil.savePoint(dblUserAmount, 2));
					}catch(NumberFormatException e){
						e.printStackTrace();
					}
			   }
			}
		}
	}

	/***
	 * 投注
	 */

	private void touzhuAction(String roleId, String Odds, String roleName, String touzhuJine, int playStyleId) {
		// The amount was already passed in as touzhuJine, so clearing the field first does not
		// affect the checks below. The checks run in a fixed order: sealed round, empty amount,
		// single-bet limits, then balance. Each failing check shows one dialog and returns before
		// any request is sent.
		if (edit_jine != null) {
			edit_jine.setText("");
		}
		// 判断是否已经封盘

		if (isKaijianging) {
			// Only the sealed-round dialog re-enables mGoTouZhuBut when it is confirmed. The other
			// dialogs just dismiss.
			myDialog1.setMessage("已封盘，停止下注");
			myDialog1.show();
			myDialog1.btn_confirm
					.setOnClickListener(new View.OnClickListener() {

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
			setTouzhuBut();
			return;
		} else if ("".equals(touzhuJine)) {
			myDialog1.setMessage("请填写投注金额");
			myDialog1.show();
			myDialog1.btn_confirm
					.setOnClickListener(new View.OnClickListener() {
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
		// 单笔投注金额超出上下限
		try {
			double dblSinglebe = Double.parseDouble(touzhuJine);
			LogUtils.e(TAG, "userAmount:" + userAmount);
			if (dblSinglebe < minsinglebe) {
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
			} else if ((int) dblSinglebe > (int) singlebet) {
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
		// 用户投注金额大于用户余额
		try {
			double dblTouzhu = Double.parseDouble(touzhuJine);
			double dblUserAmount = Double.parseDouble(userAmount);
			if (dblTouzhu > dblUserAmount) {

				LogUtils.e("" + TAG, "投注金额" + dblTouzhu);
				LogUtils.e("" + TAG, "用户余额" + dblUserAmount);
				dialogyuECharge.show();
				// The follow dialog is closed so that the recharge dialog is the only one left on
				// screen.
				if (gentouDialog != null
						&& gentouDialog.isShowing()) {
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

		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("lotteryid", lotteryid);
		params.put("memberid", "" + memberId); // 用户id
		params.put("playid", "" + playStyleId); // 分类别id
		params.put("ruleid", "" + roleId); // 玩法规则id
		params.put("roomid", "" + roomId);
		params.put("issue", "" + currentIssue);
		params.put("Odds", "" + Odds);
		params.put("buytype", "3");
		// The bet string is "name,ruleId,odds,amount". For example, name A, rule 12, odds 1.98 and
		// amount 10 give "A,12,1.98,10".
		params.put("betstr", roleName + "," + roleId + ","
				+ Odds + "," + touzhuJine);
		params.put("money", "" + touzhuJine);
		params.put("rolename", roleName);

		mApiClientVolley.send(mDataHandler, "list_address_tag", 1, params, this, AppConstants.URL_BETTING_ORDER);

	}

	@Override
	public void onStop() {
		// Cleared on every stop, so anything checking mIsRunXmpp sees false while the activity is
		// not visible.
		mIsRunXmpp = false;
		super.onStop();
	}

	/**
	 * 处理投注接口返回的数据
	 */
	private void dealData(String result, Map<String, String> params) {
		// The controls are reset before the result is parsed. This means empty or unparsable
		// responses still re-enable mSureImageView and close the loading dialog and popups.
		gentouDialog.dismiss();
		mSureImageView.setEnabled(true);
		dismissLoadingDialog();
		setTouzhuBut();
		if (popupWindowTouzhu != null && popupWindowTouzhu.isShowing()) {
			popupWindowTouzhu.dismiss();
		}
		closeWindowSoftInput(edit_jine);
		LogUtils.d(TAG, "result:" + result);
		if (result != null && !"".equals(result)) {
			Gson gson = new Gson();
			TouzhuBean touzhuBean = null;
			try {
				touzhuBean = gson.fromJson(result,
						TouzhuBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (touzhuBean == null) {
				LogUtils.e(TAG, "getCurrSecond-touzhuBean == null，获取失败");
			} else {
				int code = touzhuBean.getFlag();
				// Flags not listed here (for example -1) fall through with no UI feedback beyond
				// the reset above.
				switch (code) {
					case -4:
						activityStack.backToMain(MainActivity.class, context);
						break;
					case -3:
						ShowFengjinDialog();
						break;
					case -2:
						showDownWireDialog();
						break;
					case 1:
						// 成功
						if (mPk10WillBuyDialog != null && mPk10WillBuyDialog.isShowing()) {
							mPk10WillBuyDialog.dismiss();
						}

						if (mPk10Dialog != null && mPk10Dialog.isShowing()) {
							mPk10Dialog.dismiss();
						}
						LogUtils.d(TAG, "投注成功");
						if (touzhuBean.getLeftmoney() != null) {
							String leftMoney = touzhuBean.getLeftmoney();
							LogUtils.d("获取成功", "投注接口返回的余额" + leftMoney);
							// The balance from the bet response replaces the cached one. If
							// leftmoney is absent, the old cached value is shown again.
							userAmount = leftMoney;
						}
						// 初始化余额
						try {
							double dblUserAmount = Double.parseDouble(userAmount);
							txt_money_left.setText(UiUtil.savePoint(dblUserAmount, 2));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
			    		//投注成功后在聊天列表中显示投注信息
						String issue = params.get("issue");  // 投注的期号
						String rolename = params.get("rolename"); // 投注类型
						String money = params.get("money");// 投注的金额
						String playid = params.get("playid");// 玩法id
						String Odds = params.get("Odds");// 投注的赔率
						String ruleid = params.get("ruleid");// 投注规则
						// This string is only logged. The chat entry below uses mTouzhuStr as its
						// body.
						String touzhuBody = issue + "@" + rolename + "@" + money + "@" + playid
								+ "@" + Odds + "@" + ruleid + "@" + USERNAME;
						LogUtils.i(TAG, "sendTouzhuToXmpp()-body:" + touzhuBody);

			    		ChatMsgEntity tommsg = new ChatMsgEntity();
			    		tommsg.setBody(mTouzhuStr);
			    		tommsg.setMessagetype("2");
			    		tommsg.setMemberid(memberId);
			    		tommsg.setComMsg(1);
			    		tommsg.setNickname(nickName);
			    		tommsg.setUsergrade(myGrade);
			    		tommsg.setPicurl(userLogo);
			    		tommsg.setSendtime("" + DateUtil.getNowTime());
			    		tommsg.setComMsg(1);
			    		groupData.add(tommsg);
			    		isRepeatMsg = false;
			    		tommsg.setIsSendMsgRepeat(1);
			    		refeshChatListView();
			    		//投注完毕后清空
			    		cleanView();
			    		// The selection on the current pager page is cleared only after a
			    		// successful bet. Flags 0 and 100 keep it, so the user can retry.
			    		clearSelect(mViewPager.getCurrentItem());
			    		celarMingci(mViewPager.getCurrentItem());
						Toast.makeText(context, touzhuBean.getMsg(), Toast.LENGTH_SHORT).show();
						break;
					// Flag 100 only shows the server message and leaves the balance untouched.
					case 100:
						myDialog1.setMessage(touzhuBean.getMsg());
						myDialog1.show();
						myDialog1.btn_confirm
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if (myDialog1.isShowing() && myDialog1 != null) {
											myDialog1.dismiss();
										}
									}
								});
						break;
					// Flag 0 still updates the balance before showing the server message, unlike
					// flag 100.
					case 0:
						if (touzhuBean.getLeftmoney() != null) {
							String leftMoney = touzhuBean.getLeftmoney();
							LogUtils.d("获取成功", "投注接口返回的余额" + leftMoney);
							userAmount = leftMoney;
						}
						// 初始化余额
						try {
							double dblUserAmount = Double.parseDouble(userAmount);
							txt_money_left.setText(UiUtil.savePoint(dblUserAmount, 2));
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
				}
			}
		} else {
			LogUtils.e(TAG, "result:" + result);
		}
	}
	/*** 按投注串投注 */

	private void touzhuAction2(String touzhuJine, int playStyleId, String berStr) {
		if (edit_jine != null) {
			edit_jine.setText("");
		}
		// 判断是否已经封盘

		if (isKaijianging) {
			myDialog1.setMessage("已封盘，停止下注");
			myDialog1.show();
			myDialog1.btn_confirm
					.setOnClickListener(new View.OnClickListener() {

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
			if (mPk10WillBuyDialog != null && mPk10WillBuyDialog.isShowing()) {
				mPk10WillBuyDialog.dismiss();
			}
			mSureImageView.setEnabled(true);
			setTouzhuBut();
			return;
		} else if ("".equals(touzhuJine)) {
			myDialog1.setMessage("请填写投注金额");
			myDialog1.show();
			myDialog1.btn_confirm
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (myDialog1.isShowing() && myDialog1 != null) {
								myDialog1.dismiss();
							}
						}
					});
			mSureImageView.setEnabled(true);
			setTouzhuBut();
			return;
		}
		// 单笔投注金额超出上下限
		try {
			double dblSinglebe = Double.parseDouble(touzhuJine);
			LogUtils.e(TAG, "userAmount:" + userAmount);
			if (dblSinglebe < minsinglebe) {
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
				// Every early exit here also re-enables mSureImageView, because dealData, which
				// normally does it, is never reached.
				mSureImageView.setEnabled(true);
				setTouzhuBut();
				return;
			} else if ((int) dblSinglebe > (int) singlebet) {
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
			setTouzhuBut();
			e.printStackTrace();
		}
		// 用户投注金额大于用户余额
		try {
			double dblTouzhu = Double.parseDouble(touzhuJine);
			double dblUserAmount = Double.parseDouble(userAmount);
			if (dblTouzhu > dblUserAmount) {

				LogUtils.e("" + TAG, "投注金额" + dblTouzhu);
				LogUtils.e("" + TAG, "用户余额" + dblUserAmount);
				dialogyuECharge.show();
				if (gentouDialog != null
						&& gentouDialog.isShowing()) {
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
				setTouzhuBut();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mSureImageView.setEnabled(true);
			setTouzhuBut();
		}

		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("lotteryid", lotteryid);
		params.put("memberid", "" + memberId); // 用户id
		params.put("playid", "" + playStyleId); // 分类别id
		// Bets by bet string always send rule 250 and odds "1". The actual picks travel in betstr,
		// and no rolename is sent.
		params.put("ruleid", "250"); // 玩法规则id
		params.put("roomid", "" + roomId);
		params.put("issue", "" + currentIssue);
		params.put("Odds", "1"); //赔率
		params.put("buytype", "3");
		params.put("betstr", berStr);
		params.put("money", "" + touzhuJine);

		// Unlike touzhuAction, this path shows the loading dialog. dealData dismisses it when the
		// response arrives.
		showLoadingDialog();
		System.out.println("######################" + params);
		mApiClientVolley.send(mDataHandler, "list_address_tag", 1, params, this, AppConstants.URL_BETTING_ORDER);
	}

	private ViewPager mViewPager;

	private PopupWindow mPk10Dialog;
	private Button mGoTouZhuBut;
	private Dialog mPk10WillBuyDialog;
	private ImageView mSureImageView;

	private String mTouzhuStr;
	private EditText edit_jine;
	private TextView txt_money_left;
	private ArrayList<ChatMsgEntity> groupData;
	private PopupWindow popupWindowTouzhu;
	private String myGrade;
	private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<>();

	/**
	 * 处理PK10赔率数据
	 *
	 */
	private void dealPkPeiLv(PlayStyleBean playStyleBean) {
		// A null bean only logs. The odds list keeps its previous contents.
		if (playStyleBean == null) {
			LogUtils.e(TAG, "getCurrSecond-issueTimeBean == null，获取失败");
		} else if(playStyleBean.getFlag() == -4){
			activityStack.backToMain(MainActivity.class, context);
		} else if (playStyleBean.getFlag() == 0) {
			UiUtil.showToast(context, "" + playStyleBean.getMsg());
		} else if (playStyleBean.getFlag() == -2) {
			// 拉线提示
			showDownWireDialog();
		} else if (playStyleBean.getFlag() == -3) {
			// 封禁提示
			ShowFengjinDialog();
		} else if(playStyleBean.getFlag() == 1){
			// 处理pk10赔率
			playStyleBaseBeans= playStyleBean.getResult();
		}
	}
}
