package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.GroupChatMsgViewAdpater;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.face.FaceBean;
import com.bririvan.yalebao.face.FaceFragment;
import com.bririvan.yalebao.face.FaceUtil;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.ChatMsgModel;
import com.bririvan.yalebao.model.TouzhuBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialog1;
import com.bririvan.yalebao.weight.MyDialogYuECharge;
import com.bririvan.yalebao.weight.OkAndCanleDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import org.jivesoftware.smack.XMPPConnection;

public class RoomPrimaryActivity extends BaseActivity implements View.OnClickListener {

	// -----------------ui相关-----------------

	private ImageView img_emoji;// 表情符号按钮
	private ImageView img_face;// 系统表情按钮

	private TextView txt_money_left;// 余额

	private EditText edit_jine;

	OkAndCanleDialog gentouDialog;
	private PopupWindow popupWindowTouzhu;

	private ListView list_group_chat;// 群聊会话视图
	private GroupChatMsgViewAdpater groupchatMsgViewAdpater;
	private ArrayList<ChatMsgEntity> groupData;

	private MyDialogYuECharge dialogyuECharge;

	private MyDialog1 myDialog1;

	private ViewPager vp_emoji;// 表情符号容器

	private RadioGroup layoutDotsFace;// 微信表情底部点点集合

	private ViewPager viewPagerFace;// 微信表情容器

	private List<FaceFragment> fragments;// 微信表情

	// -----------------外部参数-----------------

	String roomId;// 房间id

	String currentIssue;// 当期id

	private String lotteryid;

	private int memberId;

	/**
	 * Lower and upper limits for a single bet. Both are shown to the user truncated to int.
	 */
	private double minsinglebe;

	private double singlebet;

	// -----------------其它成员-----------------

	private XMPPConnection connection;

	private Context context;

	private String TAG = "-RoomPrimaryActivity-";

	/**
	 * Kept as a string and parsed on each check. It is replaced by the leftmoney the bet reply
	 * returns.
	 */
	private String userAmount = "0";

	int page;// 聊天历史请求页码
	
	public String  USERNAME=	"";
	
	private String guid = "";

	private String nickName = "";

	private String userLogo = "";

	private int i = 0;

	private boolean isTopTen = false;// 判断是否接入十条聊天记录
	boolean isRepeatMsg;// 判断不是消息回执

	private boolean isKaijianging;

	/********************************************/

	private void goTouzhu(String roleId, String Odds, String roleName,
			String touzhuJine, int playStyleId) {
		// The input is cleared first. The amount being bet has already been passed in as
		// touzhuJine.
		if (edit_jine != null) {
			edit_jine.setText("");
		}

		// While isKaijianging is true, every bet is refused before the amount is even looked at.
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

		} else {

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
			}

			try {
				double jine = Double.parseDouble(touzhuJine);

				LogUtils.e(TAG, "userAmount:" + userAmount);

				// The minimum is checked on the raw amount, but the maximum compares both sides
				// truncated to int. With a limit of 100, an amount of 100.9 passes (100 > 100 is
				// false) and 101 is refused.
				if (jine < minsinglebe) {

					myDialog1
							.setMessage("单笔投注金额不能小于" + (int) minsinglebe + "元宝");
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
				} else if ((int) jine > (int) singlebet) {

					myDialog1
							.setMessage("单笔投注金额不能大于" + (int) singlebet + "元宝");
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

			} catch (Exception e2) {
				setTouzhuBut();
				e2.printStackTrace();
			}

			/*
			 * 判断投注金额是否大于用户余额
			 */
			double jine;
			double yuE;
			try {
				jine = Double.parseDouble(touzhuJine);
				yuE = Double.parseDouble(userAmount);
				// If the balance is short, the recharge dialog opens and the confirm dialog is
				// closed, so the two never show together.
				if (jine > yuE) {

					LogUtils.e("" + TAG, "投注金额" + jine);
					LogUtils.e("" + TAG, "用户余额" + yuE);
					// 金额不足对话框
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
			} catch (Exception e1) {
				e1.printStackTrace();
				setTouzhuBut();
			}

			String url = AppConstants.URL_BETTING_ORDER;

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("lotteryid", lotteryid);
			params.put("memberid", "" + memberId);
			params.put("playid", "" + playStyleId);
			params.put("ruleid", "" + roleId);
			params.put("roomid", "" + roomId);
			params.put("issue", "" + currentIssue);
			params.put("Odds", "" + Odds);
			params.put("buytype", "3");
			// Comma-joined as name, rule id, odds, amount. Odds itself is sent separately too.
			params.put("betstr", roleName + "," + roleId + "," + Odds + ","
					+ touzhuJine);
			params.put("money", "" + touzhuJine);

			RequestNet.get(context, url, params, new StringCallback() {

				@Override
				public void onResponse(String result) {
					gentouDialog.dismiss();
					setTouzhuBut();
					if (popupWindowTouzhu != null
							&& popupWindowTouzhu.isShowing()) {
						popupWindowTouzhu.dismiss();
					}
					closeWindowSoftInput(edit_jine);
					LogUtils.d(TAG, "result:" + result);
					if (result != null && !"".equals(result)) {
						Gson gson = new Gson();
						TouzhuBean touzhuBean = null;
						try {
							touzhuBean = gson
									.fromJson(result, TouzhuBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (touzhuBean == null) {
							LogUtils.e(TAG, "getCurrSecond-touzhuBean == null，获取失败");
						} else {
							// Flags handled below: -4 returns to the main screen, 0 refreshes the
							// balance and shows the server message, -2 and -3 open their own
							// dialogs, and 1 is success. Any other flag only closes the windows
							// above.
							if (touzhuBean.getFlag() == -4) {

								activityStack.backToMain(MainActivity.class,
										context);
								return;
							}

							if (touzhuBean.getFlag() == 0) {
								// When leftmoney is missing, userAmount keeps its old value, and
								// that value is what gets shown again.
								if (touzhuBean.getLeftmoney() != null) {
									String leftMoney = touzhuBean
											.getLeftmoney();
									LogUtils.d("获取成功", "投注接口返回的余额"
											+ leftMoney);
									userAmount = leftMoney;
								}
								try {
									double jine = Double
											.parseDouble(userAmount);
									txt_money_left.setText(UiUtil.savePoint(
											jine, 2) + "元宝");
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

								return;
							} else if (touzhuBean.getFlag() == -2) {

								showDownWireDialog();
								return;
							} else if (touzhuBean.getFlag() == -3) {
								ShowFengjinDialog();
								return;
							} else if (touzhuBean.getFlag() == 1) {

								// Success refreshes the balance the same way flag 0 does. The bet
								// is then shown in the chat.
								LogUtils.d(TAG, "投注成功");

								if (touzhuBean.getLeftmoney() != null) {
									String leftMoney = touzhuBean
											.getLeftmoney();
									LogUtils.d("获取成功", "投注接口返回的余额"
											+ leftMoney);
									userAmount = leftMoney;
								}
								try {
									double jine = Double
											.parseDouble(userAmount);
									txt_money_left.setText(UiUtil.savePoint(
											jine, 2) + "元宝");
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								// 消息结构：期号@玩法@金额@玩法id@赔率@规则id@用户名
								String xmppMessage = currentIssue
										+ "@"
										+ roleName
										+ "@"
										+ touzhuJine
										+ "@"
										+ playStyleId
										+ "@"
										+ Odds
										+ "@"
										+ roleId
										+ "@"
										+ USERNAME;
								LogUtils.i(TAG,
										"sendTouzhuToXmpp()-body:"
												+ xmppMessage);
								// A type "2" entry marked with comMsg 1, so the bet appears as the
								// user's own message.
								ChatMsgEntity entity = new ChatMsgEntity();
								entity.setBody(xmppMessage);
								entity.setMessagetype("2");
								entity.setMemberid(memberId);
								entity.setComMsg(1);
								entity.setNickname(nickName);
								entity.setPicurl(userLogo);
								entity.setSendtime(""
										+ DateUtil.getNowTime());

								entity.setComMsg(1);


								// Only the local list changes here. Nothing is sent over XMPP in
								// this method.
								groupData.add(entity);
								isRepeatMsg = false;
								entity.setIsSendMsgRepeat(1);

								refeshChatListView();
							}
						}
					} else {
						LogUtils.e(TAG, "result:" + result);
					}
				}

				@Override
				public void onError(Call call, Exception e) {
					setTouzhuBut();
					gentouDialog.dismiss();
					if (popupWindowTouzhu != null
							&& popupWindowTouzhu.isShowing()) {
						popupWindowTouzhu.dismiss();
					}
					closeWindowSoftInput(edit_jine);
					LogUtils.e(TAG, "获取失败,touzhu-result:" + e);
				}
			});

		}
	}

	private void getTopTenChats() {
		
		String url = AppConstants.URL_GET_ROOM_TOP_TEN_CHATS;
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pagesize", "10");// 每页显示的十条数数量
		params.put("page", "" + page);// 页码
		params.put("roomid", "" + roomId);
		
		LogUtils.d(TAG, "URL:" + url);
		RequestNet.get(context, url, params, new StringCallback() {

			@Override
			public void onResponse(String result) {
				// This runs on success and on failure alike, so the XMPP connection is started
				// once the history request ends, whatever it returned. It reconnects only if there
				// is no connection object or the existing one is not connected.
				isTopTen = true;
				if (connection == null) {// 是否已经初始回话，换句话说，就是是否已经登陆完成
					connectToXmpp();
				} else {// 登陆回话已经完成
					if (!connection.isConnected()) {// 是否连接
						connectToXmpp();
					}
				}
				if (result != null && !"".equals(result)) {
					String nickNameStr;
					Gson gson = new Gson();
					ChatMsgModel chatMsgModel = null;
					try {
						chatMsgModel = gson.fromJson(result, ChatMsgModel.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (chatMsgModel == null) {
						UiUtil.showToast(context, "获取失败");
						return;
					} else {
						if (chatMsgModel.getFlag() == 0) {
							UiUtil.showToast(context, "" + chatMsgModel.getMsg());
							return;
						} else if (chatMsgModel.getFlag() == -4) {

							activityStack
									.backToMain(MainActivity.class, context);
							return;
						} else if (chatMsgModel.getFlag() == -2) {

							showDownWireDialog();
							return;
						} else if (chatMsgModel.getFlag() == -3) {
							ShowFengjinDialog();
							return;
						} else if (chatMsgModel.getFlag() == 1) {
							ArrayList<ChatMsgEntity> topTenList = chatMsgModel
									.getResult();
							for (int i = 0; i < topTenList.size(); i++) {
								ChatMsgEntity model = topTenList.get(i);
								if (model == null) {
									continue;
								} else {
									nickNameStr = model.getNickname();
									LogUtils.d(TAG, "nickNameStr:"
											+ nickNameStr);
									// A message counts as the user's own when its nickname
									// matches, not its member id.
									if (nickNameStr.equals(nickName)) {
										// 是本人发送的消息
										model.setComMsg(1);
										model.setIsSendMsg(1);
									} else {
										model.setComMsg(0);
									}
									// History is appended to groupData, which is never cleared
									// here, so each call adds to what is already shown.
									groupData.add(model);
								}
							}
							if (groupchatMsgViewAdpater != null) {
								groupchatMsgViewAdpater.setData(groupData);
								groupchatMsgViewAdpater.setCount(groupData
										.size());
								groupchatMsgViewAdpater.notifyDataSetChanged();
								
								int adapterCount = groupchatMsgViewAdpater.getCount() ;
								

								// Selects the position one past the last item so that the list
								// shows its end.
								list_group_chat.setSelection(adapterCount);
								LogUtils.i(TAG,
										"getTopTenChats()-groupData.size():"
												+ groupData.size());
								LogUtils.i(TAG,
										"getTopTenChats()-adapterCount:"
												+ adapterCount);
								return;
							}

						}
					}
				} else {
					LogUtils.e(TAG, "result:" + result);
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,getNextIssue-result:" + e);
				isTopTen = true;
				if (connection == null) {// 是否已经初始回话，换句话说，就是是否已经登陆完成
					connectToXmpp();
				} else {// 登陆回话已经完成
					if (!connection.isConnected()) {// 是否连接
						connectToXmpp();
					}
				}
			}
		});

	}

	private void getUserAmount() {
		// The placeholder stays if the request fails, because onError does not touch this label.
		txt_money_left.setText("获取中...");
		String url = AppConstants.URL_GET_USER_AMOUNT;

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("guid", "" + guid);
		LogUtils.d(TAG, "URL:" + url);

		RequestNet.get(context, url, params, new StringCallback() {

			@Override
			public void onResponse(String result) {
				LogUtils.d(TAG, "result:" + result);
				Gson gson = new Gson();
				BaseDataObject dataObject = null;
				try {
					dataObject = gson.fromJson(result, BaseDataObject.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// dataObject is null when parsing fails, so dealUserAmount must handle null.
				dealUserAmount(dataObject);
			}

			@Override
			public void onError(Call call, Exception e) {
				LogUtils.e(TAG, "获取失败,getUserAmount-result:" + e);
			}
		});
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
			// Returns 0 before initFace has built the list.
			return fragments == null ? 0 : fragments.size();
		}
	}

	private void initFace() {
		// Highlights the face tab and clears the emoji tab's background, then shows only the face
		// pager.
		img_face.setBackgroundColor(0xffd3d3d3);
		img_emoji.setBackgroundColor(0);
		vp_emoji.setVisibility(View.GONE);
		viewPagerFace.setVisibility(View.VISIBLE);

		layoutDotsFace.removeAllViews();
		fragments = new ArrayList<FaceFragment>();

		List<FaceBean> alist = FaceUtil.getFaceList(context,
				"face_default_string");

		// 每页27个表情
		int allSize = 0;
		if (alist != null) {
			// Ceiling division into pages of 27 faces, e.g. 28 faces give 2 pages and 27 give 1.
			// The last page takes whatever is left.
			if (alist.size() % 27 == 0) {
				allSize = alist.size() / 27;
			} else {
				allSize = (alist.size() / 27 + 1);
			}
		}

		for (int i = 0; i < allSize; i++) {
			ArrayList<FaceBean> pageFaceBeans = new ArrayList<FaceBean>();
			int end = 27 * (i + 1);
			if (i == allSize - 1) {
				end = alist.size();
			}
			// subList is a view onto alist. Its items are copied into pageFaceBeans so that
			// appending the delete key below never changes alist.
			List<FaceBean> tempList = alist.subList(
					i * 27, end);
			pageFaceBeans.addAll(tempList);
			FaceBean f = new FaceBean();
			f.setKey("[DELETE_ICON]");
			f.setImageName("face_delete");
			pageFaceBeans.add(f);
			// A page becomes a fragment only if it holds more than one face. Its dot is still
			// added below.
			if (tempList != null && tempList.size() > 1) {
				FaceFragment faceFragment = new FaceFragment();
				faceFragment.setFaces(pageFaceBeans);
				faceFragment.setHandler(faceHandler);
				fragments.add(faceFragment);

			}

			layoutDotsFace.addView(createRadioButton());
		}

		// 设置ViewPager的适配器和监听
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(
				getSupportFragmentManager());

		viewPagerFace.setAdapter(pagerAdapter);

		// Keeps the dot whose index equals the selected page checked.
		viewPagerFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				((RadioButton) layoutDotsFace.getChildAt(arg0)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Needs at least one page, otherwise there is no first dot to check.
		RadioButton childAt = (RadioButton) layoutDotsFace.getChildAt(0);
		childAt.setChecked(true);
	}

	

}
