package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.PkGroupChatMsgViewAdpater;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.ChatMsgModel;
import com.bririvan.yalebao.model.TouzhuBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.ui.widget.ShipGameView;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogYuECharge;
import com.bririvan.yalebao.weight.OkAndCanleDialog;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import org.jivesoftware.smack.XMPPConnection;

public class FeitingRoomPrimaryActivity extends BaseActivity implements
		OnClickListener, ShipGameView.ShipCallBack {
	//声明一些工具类对象
	private Context context;	//基类Context
	private PopupWindow popupWindowTouzhu;	//下注的PopupWindow
	private MyDialog1 myDialog1;	//自定义样式Dialog
	private MyDialogYuECharge dialogyuECharge;	//自定义提示余额不足的Dialog
	//XMPP 连接
	private XMPPConnection connection;

	//声明一些变量
	private boolean isKaijianging;
	private double minsinglebe;
	private double singlebet;
	private int memberId;
	private String lotteryid;
	private EditText edit_jine;
	private TextView txt_money_left;	

	private Button mGoTouZhuBut;
	private ListView list_group_chat;


	private boolean isTopTen = false;	//是否已收到最近聊天记录的请求结果
	private PkGroupChatMsgViewAdpater groupchatMsgViewAdpater;	//聊天消息 Adapter
	private ArrayList<ChatMsgEntity> groupData;	//存放聊天信息数据的 ArrayList
	OkAndCanleDialog gentouDialog;
	private String userAmount = "0";	//获取到的用户可用余额
	boolean isRepeatMsg;

	//一些字符串变量
	public String USERNAME = "";
	private String guid = "";
	private String nickName = "";
	private String userLogo = "";
	String roomId;
	String currentIssue;
	int page;

	private String TAG = "FeitingRoomPrimaryActivity";

	/**
	 * 玩家下注操作
	 * 
	 * @param roleId
	 * @param Odds
	 * @param roleName
	 * @param touzhuJine
	 * @param playStyleId
	 */
	private void goTouzhu(final String roleId, final String Odds, final String roleName, final String touzhuJine, final int playStyleId) {
			
			
		// The field is cleared first; the amount to check was already passed in as touzhuJine.
		if(edit_jine!=null)
			edit_jine.setText("");
		
		// A closed round is checked before any amount rule, and only this dialog's confirm button
		// re-enables the bet button.
		if(isKaijianging){
			myDialog1.setMessage("已封盘，停止下注");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing() && myDialog1!=null)
						myDialog1.dismiss();
					if(mGoTouZhuBut!=null)
						mGoTouZhuBut.setEnabled(true);
				}
			});
			// Every exit that sends no request calls setTouzhuBut, as do both request callbacks.
			setTouzhuBut();
		}else if ("".equals(touzhuJine)) {
			myDialog1.setMessage("请填写投注金额");
			myDialog1.show();
			myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(myDialog1.isShowing() && myDialog1!=null)
						myDialog1.dismiss();
				}
			});
			setTouzhuBut();
		} else {
			
			
			try {
				double doubleBet = Double.parseDouble(touzhuJine);
				LogUtils.e(TAG, "userAmount:"+userAmount);
					if(doubleBet<minsinglebe){
						// The limit is shown truncated to int, so a minimum of 2.5 is displayed as
						// 2.
						myDialog1.setMessage("单笔投注金额不能小于"+(int)minsinglebe+"元宝");
						myDialog1.show();
						myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if(myDialog1.isShowing() && myDialog1!=null)
									myDialog1.dismiss();
							}
						});
						setTouzhuBut();
						
						return;
					}
					
					
					
					// Both sides are truncated to int before comparing, so with a limit of 100 a
					// bet of 100.9 passes, while the minimum check above compares the full
					// doubles.
					if((int)doubleBet>(int)singlebet){
						myDialog1.setMessage("单笔投注金额不能大于"+(int)singlebet+"元宝");
						myDialog1.show();
						myDialog1.btn_confirm.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if(myDialog1.isShowing() && myDialog1!=null)
									myDialog1.dismiss();
							}
						});
						setTouzhuBut();
						
						return;
					}
			} catch (Exception e) {
				setTouzhuBut();
				
				e.printStackTrace();
			}try {
				double doubleBetMoney = Double.parseDouble(touzhuJine);
				// userAmount starts as "0" and changes only when a balance response replaces it,
				// so until then any bet above zero opens the recharge dialog.
				double doubleLeftMonet = Double.parseDouble(userAmount);
				if (doubleBetMoney  > doubleLeftMonet) {
					LogUtils.e("" + TAG, "投注金额" + doubleBetMoney);
					LogUtils.e("" + TAG, "用户余额" + doubleLeftMonet);
					dialogyuECharge.show();
					// The follow-bet dialog is closed so the recharge dialog is not left behind
					// it.
					if(gentouDialog!=null&&gentouDialog.isShowing())
						gentouDialog.dismiss();
					dialogyuECharge.btn_confirm.setOnClickListener(new OnClickListener() {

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
			params.put("memberid", memberId+"");
			params.put("playid", playStyleId+"");
			params.put("ruleid", roleId+"");
			params.put("roomid", roomId + "");
			params.put("issue", currentIssue+"");
			params.put("Odds", Odds+"");	
			params.put("buytype", "3");	
			
			// Comma-joined in the fixed order roleName, roleId, Odds, amount, for example
			// "X,12,1.98,50"; the amount is the raw text as typed.
			String betStr =  roleName +","+ roleId +","+ Odds +","+ touzhuJine ;
			
			params.put("betstr", betStr);	
			params.put("money", touzhuJine+"");
			RequestNet.get(context, AppConstants.URL_BETTING_ORDER, params,
					new StringCallback() {

						@Override
						public void onError(Call arg0, Exception arg1) {
							
							setTouzhuBut();
							
							gentouDialog.dismiss();
							if (popupWindowTouzhu != null) {
								if (popupWindowTouzhu.isShowing()) {
									popupWindowTouzhu.dismiss();
								}
							}

							closeWindowSoftInput(edit_jine);

							LogUtils.e(TAG,"获取失败,touzhu-result:" + arg1);

						}

						@Override
						public void onResponse(String result) {
							gentouDialog.dismiss();
							setTouzhuBut();
							if (popupWindowTouzhu != null) {
								if (popupWindowTouzhu.isShowing()) {
									popupWindowTouzhu.dismiss();
								}
							}

							closeWindowSoftInput(edit_jine);
							
							LogUtils.d(TAG, "result:" + result);
							if (result!= null && !"".equals(result)) {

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
									// Flag -4 returns to MainActivity, 0 shows the server message,
									// -2 and -3 open their dialogs, and 1 is a placed bet.
									if (touzhuBean.getFlag() == -4) {
										activityStack.backToMain(MainActivity.class, context);
									}else if (touzhuBean.getFlag() == 0) {
										// If no balance comes back, the previous userAmount is
										// kept and shown again.
										if(touzhuBean.getLeftmoney()!=null){
											String leftmoney = touzhuBean.getLeftmoney();
											LogUtils.d("获取成功", "投注接口返回的余额"+leftmoney);
											
											userAmount = leftmoney;
										}
										try {
											double userAmountD = Double.parseDouble(userAmount);
											// Shown with two decimals; if userAmount cannot be
											// parsed, the label keeps its old text.
											txt_money_left.setText(UiUtil.savePoint(userAmountD, 2));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
										myDialog1.setMessage(touzhuBean.getMsg());
										myDialog1.show();
										myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												if(myDialog1.isShowing() && myDialog1 != null)
													myDialog1.dismiss();
												}
										});										
									}else if (touzhuBean.getFlag() == -2) {										
										showDownWireDialog();
										
									}else if (touzhuBean.getFlag() == -3) {										
										ShowFengjinDialog();
										
									}else if (touzhuBean.getFlag() == 1) {
										LogUtils.d(TAG, "投注成功");
										
										// Same balance update as the flag 0 branch: a missing
										// value keeps the old amount.
										if(touzhuBean.getLeftmoney()!=null){
											String leftmoney = touzhuBean.getLeftmoney();
											LogUtils.d("获取成功", "投注接口返回的余额"+leftmoney);
											
											userAmount = leftmoney;
										}
										
										try {
											double userAmountD = Double.parseDouble(userAmount);
											txt_money_left.setText(UiUtil.savePoint(userAmountD, 2));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
										
										
										String body = "";
										// Fields are joined by "@" in a fixed order (issue,
										// roleName, amount, playStyleId, Odds, roleId, USERNAME),
										// so whatever splits this body depends on that order.
										body +=  currentIssue +"@"+roleName+"@"+touzhuJine+"@"+playStyleId+"@"+Odds+"@"+roleId+"@"+USERNAME;
										LogUtils.i(TAG, "sendTouzhuToXmpp()-body:"+body);
										//将本次投注作为自己的群聊消息（类型 2）加入聊天列表
										final ChatMsgEntity model = new ChatMsgEntity();
										model.setBody(body);
										model.setMessagetype("2");
										model.setMemberid(memberId);
										model.setComMsg(1);
										model.setNickname(nickName);
										model.setPicurl(userLogo);
										
										model.setSendtime(""+DateUtil.getNowTime());
										model.setComMsg(1);
										
										// The bet is added to the list at once as the user's own
										// type "2" message, marked as sent, instead of waiting for
										// it to come back over chat.
										groupData.add(model);
										isRepeatMsg = false;
										model.setIsSendMsgRepeat(1);
										refeshChatListView();
										
										
										
									}
								}
							} else {
								LogUtils.e(TAG, "result:" + result);
							}
						}
					});

		}
	}

	//获取 10 条最近的聊天
	private void getTopTenChats() {
		HashMap<String, String> params = new HashMap<String, String>();
		// One page holds 10 messages; page chooses which one.
		params.put("pagesize", 10 + "");	
		params.put("page", page + "");
		params.put("roomid", roomId+"");
		
		LogUtils.d(TAG, "URL:"+AppConstants.URL_GET_ROOM_TOP_TEN_CHATS);
		RequestNet.get(context, AppConstants.URL_GET_ROOM_TOP_TEN_CHATS, params,
				new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1) {
						LogUtils.e(TAG, "获取失败,getNextIssue-result:" + arg1);
						// The flag is set and XMPP is connected on failure as well as on success,
						// so live chat starts once the history request finishes, whatever its
						// result. A new connection is made only if there is none or it has
						// dropped.
						isTopTen = true;
						if(connection==null){
							connectToXmpp();
						}else{
							if(!connection.isConnected())
								connectToXmpp();
						}
					}

					@Override
					public void onResponse(String result) {
						LogUtils.e(TAG, "十条聊天记录信息:" + result);
						isTopTen = true;
						if(connection==null){
							connectToXmpp();
						}else{
							if(!connection.isConnected())
								connectToXmpp();
						}
						if (result != null && !"".equals(result)) {
							Gson gson = new Gson();
							ChatMsgModel chatMsgModelRst = null;
							try {
								chatMsgModelRst = gson.fromJson(result, ChatMsgModel.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (chatMsgModelRst != null) {
								if(chatMsgModelRst.getFlag()==0){
									UiUtil.showToast(context, ""+chatMsgModelRst.getMsg());									
								}else if(chatMsgModelRst.getFlag()==-4){
									activityStack.backToMain(MainActivity.class, context);
								}else if(chatMsgModelRst.getFlag()==-2){
									showDownWireDialog();
									
								}else if(chatMsgModelRst.getFlag()==-3){
									ShowFengjinDialog();
									
								}else if(chatMsgModelRst.getFlag()==1){
									ArrayList<ChatMsgEntity> chatMsgEntities = chatMsgModelRst.getResult();
									ChatMsgEntity chatMsgModel = null;
									
									for (int i = 0; i < chatMsgEntities.size(); i++) {
										chatMsgModel = chatMsgEntities.get(i);
										if(chatMsgModel!=null){
											String nickNameStr = chatMsgModel.getNickname();
											LogUtils.d(TAG, "nickNameStr:"+nickNameStr);
											// A message counts as the user's own when its nickname
											// matches, not its member id.
											if(nickNameStr.equals(nickName)){
												chatMsgModel.setComMsg(1);
												chatMsgModel.setIsSendMsg(1);
											}else{
												chatMsgModel.setComMsg(0);
											}
											// Messages are appended after whatever groupData
											// already holds, in the order returned.
											groupData.add(chatMsgModel);
										}
										
									}
	
									
									// With no adapter the messages stay in groupData and the list
									// is not refreshed here.
									if(groupchatMsgViewAdpater!=null){
										groupchatMsgViewAdpater.setData(groupData);
										groupchatMsgViewAdpater.setCount(groupData.size());
										groupchatMsgViewAdpater.notifyDataSetChanged();
										int adapterCount = groupchatMsgViewAdpater.getCount();
										// Selecting the position equal to the count scrolls the
										// list to the newest message.
										list_group_chat.setSelection(adapterCount);
										LogUtils.i(TAG, "getTopTenChats()-groupData.size():"+groupData.size());
										LogUtils.i(TAG, "getTopTenChats()-adapterCount:"+adapterCount);
									}
								}
								
							} else {
								UiUtil.showToast(context, "获取失败");
							}
						}else {
							LogUtils.e(TAG, "result:" + result);
						}
					}
				});
	}

	//获取用户余额
	private void getUserAmount() {
		// Placeholder text until dealUserAmount handles the response; on error it is left in
		// place.
		txt_money_left.setText("获取中...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("guid", guid + "");
		LogUtils.d(TAG, "URL:"+AppConstants.URL_GET_USER_AMOUNT);
		RequestNet.get(context, AppConstants.URL_GET_USER_AMOUNT, params,
				new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1) {
						LogUtils.e(TAG, "获取失败,getUserAmount-result:" + arg1);
					}

					@Override
					public void onResponse(String result) {
						LogUtils.d(TAG, "result:" + result);
						Gson gson = new Gson();
						BaseDataObject baseDataObject = null;
						try {
							baseDataObject = gson.fromJson(result, BaseDataObject.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// baseDataObject is null here when the body cannot be parsed, so
						// dealUserAmount gets null.
						dealUserAmount(baseDataObject);
					}

				});
	}
}
