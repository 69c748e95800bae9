package com.bririvan.yalebao.tabIndex;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.google.gson.Gson;
import com.bririvan.yalebao.adapter.GroupChatMsgViewAdpater;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.face.EmojiFragment;
import com.bririvan.yalebao.face.FaceBean;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.face.FaceFragment;
import com.bririvan.yalebao.face.FaceUtil;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.http.RequestNet;
import com.bririvan.yalebao.model.BaseDataObject;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.ChatMsgModel;
import com.bririvan.yalebao.model.NobibiBaseModel;
import com.bririvan.yalebao.model.NobibiBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.MyDialogCancelAndOk;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import org.jivesoftware.smack.XMPPConnection;

public class SscRoomPrimaryActivity2 extends BaseActivity implements View.OnClickListener {
	private String TAG = "SscRoomPrimaryActivity2";

	private LinearLayout lin_face;
	private ImageView img_face;
	private ImageView img_emoji;
	private FaceEditText edit_shuru;
	private ListView list_group_chat;

	private RadioGroup layoutDotsFace;
	private ViewPager viewPagerFace;
	private ViewPager vp_emoji;
	private List<FaceFragment> fragments;
	private List<EmojiFragment> emojifragments;

	public static final String HOST = AppConstants.IMIP;
	private GroupChatMsgViewAdpater groupchatMsgViewAdpater;
	private ArrayList<ChatMsgEntity> groupData;
	private XMPPConnection connection;
	public String USERNAME = "";
	private Context context;
	private int memberId;
	private MyDialogCancelAndOk myDialogCancelAndOk;
	/**
	 * msg.obj must be the emoji key String. Tapping an emoji sends it at once as its own chat
	 * message rather than inserting it into the text box.
	 */
	private Handler emojiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String key = (String) msg.obj;
			sendMsg(key);

		}
	};

	private TextView txt_money_left;

	private String guid = "";
	private String nickName = "";

	private String userLogo = "";

	private int i = 0;

	private int userNoBibiState;
	private String userNoBibireason;
	private String userNoBibiEndTime;

	private boolean isTopTen = false;
	boolean isRepeatMsg;
	String roomId;
	int page;
	private String myGrade;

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
			// A null list counts as zero pages, so the pager can be set up before fragments are
			// built.
			return fragments == null ? 0 : fragments.size();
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
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-fetch every page on notifyDataSetChanged.
			// Without it, a rebuilt emojifragments list would keep showing the old fragments.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return emojifragments == null ? 0 : emojifragments.size();
		}

	}

	/**
	 * 获取房间内的前十条聊天记录
	 */
	private void getTopTenChats() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pagesize", "10");
		params.put("page", page + "");
		params.put("roomid", roomId + "");
		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_ROOM_TOP_TEN_CHATS);
		RequestNet.get(context,
				AppConstants.URL_GET_ROOM_TOP_TEN_CHATS, params,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						LogUtils.e(TAG, "获取失败,getNextIssue-result:" + e);
						// The live connection is started after the history request whether it
						// fails or succeeds. It only connects when there is no connection or it
						// has dropped.
						isTopTen = true;
						if (connection == null) {
							connectToXmpp();
						} else {
							if (!connection.isConnected()) {
								connectToXmpp();
							}
						}
					}

					@Override
					public void onResponse(String result) {
						LogUtils.e(TAG, "getNextIssue-result:" + result);
						isTopTen = true;
						if (connection == null) {
							connectToXmpp();
						} else {
							if (!connection.isConnected()) {
								connectToXmpp();
							}
						}

						if (result != null && !"".equals(result)) {
							Gson gson = new Gson();
							ChatMsgModel model = null;
							try {
								model = gson.fromJson(result,
										ChatMsgModel.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (model == null) {
								UiUtil.showToast(context, "获取失败");
							} else {
								// Flag meanings are shared with the mute-state request: 1 carries
								// data, 0 shows the server message, -4 returns to MainActivity, -2
								// and -3 open their dialogs.
								if (model.getFlag() == 0) {
									UiUtil.showToast(context,
											"" + model.getMsg());
								} else if (model.getFlag() == -4) {
									activityStack.backToMain(MainActivity.class, context);
								} else if (model.getFlag() == -2) {
									showDownWireDialog();
								} else if (model.getFlag() == -3) {
									ShowFengjinDialog();
								} else if (model.getFlag() == 1) {
									ArrayList<ChatMsgEntity> data = model
											.getResult();
									for (int i = 0; i < data.size(); i++) {
										ChatMsgEntity chatMsgEntity = data
												.get(i);
										if (chatMsgEntity != null) {
											String nickNameStr = chatMsgEntity
													.getNickname();
											LogUtils.d(TAG, "nickNameStr:"
													+ nickNameStr);
											// A record counts as the user's own when its nickname
											// equals the current nickName. It is then shown on the
											// sender side with comMsg 1.
											if (nickNameStr.equals(nickName)) {
												chatMsgEntity.setComMsg(1);
												chatMsgEntity
														.setIsSendMsg(1);
											} else {
												chatMsgEntity.setComMsg(0);
											}
											groupData.add(chatMsgEntity);

										}
									}

									if (groupchatMsgViewAdpater != null) {
										groupchatMsgViewAdpater
												.setData(groupData);
										groupchatMsgViewAdpater
												.setCount(groupData.size());
										groupchatMsgViewAdpater
												.notifyDataSetChanged();

										// 保证listview跳到最后一条
										int adapterCount = groupchatMsgViewAdpater
												.getCount();
										// Selecting index getCount() scrolls the list to the
										// newest row.
										list_group_chat
												.setSelection(adapterCount);
										LogUtils.i(
												TAG,
												"getTopTenChats()-groupData.size():"
														+ groupData.size());
										LogUtils.i(TAG,
												"getTopTenChats()-adapterCount:"
														+ adapterCount);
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
	 * 获取用户身上的钱额
	 */
	private void getUserAmount() {
		// The placeholder text stays if the request fails, because onError does not touch the
		// view.
		txt_money_left.setText("获取中...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("guid", guid + "");

		LogUtils.d(TAG, "URL:" + AppConstants.URL_GET_USER_AMOUNT);
		RequestNet.get(context,
				AppConstants.URL_GET_USER_AMOUNT, params,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {

						LogUtils.e(TAG, "获取失败,getUserAmount-result:" + e);
					}

					@Override
					public void onResponse(String result) {

						LogUtils.d(TAG, "result:" + result);
						Gson gson = new Gson();
						BaseDataObject baseDataObject = null;

						try {
							baseDataObject = gson.fromJson(result,
									BaseDataObject.class);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// dealUserAmount also receives null when the JSON cannot be parsed.
						dealUserAmount(baseDataObject);
					}
				});
	}

	private void initFace() {

		img_face.setBackgroundColor(0xFFD3D3D3);
		img_emoji.setBackgroundColor(0);
		vp_emoji.setVisibility(View.GONE);
		viewPagerFace.setVisibility(View.VISIBLE);
		layoutDotsFace.removeAllViews();
		fragments = new ArrayList<FaceFragment>();
		List<FaceBean> allFaces = FaceUtil.getFaceList(context,
				"face_default_string");
		int allSize = 0;// 表情包要分成的页数
		if (allFaces != null) {
			// Faces are split into pages of 27, rounding up. For example, 60 faces give 3 pages
			// holding 27, 27 and 6 faces.
			if (allFaces.size() % 27 == 0) {
				allSize = allFaces.size() / 27;
			} else {
				allSize = (allFaces.size() / 27) + 1;
			}
		}
		for (int i = 0; i < allSize; i++) {
			List<FaceBean> tempGridFaces = new ArrayList<FaceBean>();
			int pagerCount = 27 * (i + 1);// 每页27个表情
			// The last page ends at the list size rather than 27 * (i + 1), so a partial final
			// page does not overrun subList.
			if (i == allSize - 1) {
				pagerCount = allFaces.size();
			}
			List<FaceBean> tempList = allFaces.subList(i * 27, pagerCount);
			tempGridFaces.addAll(tempList);
			// Every page gets a trailing delete key after its faces, so a full page holds 28
			// items.
			FaceBean lastBean = new FaceBean();
			lastBean.setKey("[DELETE_ICON]");
			lastBean.setImageName("face_delete");
			tempGridFaces.add(lastBean);
			if (tempList != null && tempList.size() > 1) {
				FaceFragment fragment = new FaceFragment();

				fragment.setFaces(tempGridFaces);
				fragment.setHandler(faceHandler);
				fragments.add(fragment);
			}
			// One dot is added per computed page. onPageSelected relies on dot index matching page
			// index.
			layoutDotsFace.addView(createRadioButton());
		}
		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(
				getSupportFragmentManager());
		viewPagerFace.setAdapter(viewPagerAdapter);
		viewPagerFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) layoutDotsFace.getChildAt(position))
						.setChecked(true);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		RadioButton radioButton = (RadioButton) layoutDotsFace.getChildAt(0);
		radioButton.setChecked(true);
	}

	private void initEmoji() {

		img_face.setBackgroundColor(0);
		img_emoji.setBackgroundColor(0xFFD3D3D3);
		viewPagerFace.setVisibility(View.GONE);
		vp_emoji.setVisibility(View.VISIBLE);
		layoutDotsFace.removeAllViews();
		emojifragments = new ArrayList<EmojiFragment>();
		List<FaceBean> allFaces = FaceUtil.getFaceList(context,
				"xiaozhu_default_string");
		int allSize = allFaces.size();
		LogUtils.i(TAG, "allSize" + allSize);
		// 每8个表情分成一页
		List<FaceBean> tempList = new ArrayList<FaceBean>();
		// Emojis are grouped 8 per page, and the last partial group is flushed when the final
		// index is reached. For example, 20 emojis give pages of 8, 8 and 4.
		for (int i = 0; i < allFaces.size(); i++) {
			tempList.add(allFaces.get(i));
			if (tempList.size() == 8 || i == allFaces.size() - 1) {
				EmojiFragment fragment2 = new EmojiFragment();
				fragment2.setFaces(tempList);
				fragment2.setHandler(emojiHandler);
				emojifragments.add(fragment2);
				LogUtils.i(TAG, "创建一个图片gradview=" + tempList.size());
				// A fresh list starts after each page, so no two fragments share the same backing
				// list.
				tempList = new ArrayList<FaceBean>();
			}
		}
		EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(
				getSupportFragmentManager());
		vp_emoji.setAdapter(pagerAdapter);
		LogUtils.i(TAG, "更新adapter" + pagerAdapter.getCount());
		vp_emoji.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	private void sendMsg(String key) {
		LogUtils.d(TAG, "发送动态表情");
		// Sending is refused while offline or while userNoBibiState is 1 (muted). userNoBibiState
		// stays 0 until getUserNobibiState succeeds, so sending is allowed before then.
		if (!CustomApplication.app.isNetConnect) {
			UiUtil.showToast(context, "请检查您的网络");
		} else {
			// 判断是否被禁言
			if (1 == userNoBibiState) {
				UiUtil.showToast(context, "您已被禁言");
			} else {
				// The message is addressed to the room's groupchat JID, with message type "3" set
				// both as a field and as a named body.
				org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(
						roomId + "@" + HOST,
						org.jivesoftware.smack.packet.Message.Type.groupchat);
				msg.setMessagetype("3");
				msg.setMemberid(memberId + "");
				msg.setRoomid(roomId);
				msg.setMessagedirect("1");
				msg.setBody(key);
				msg.setFrom(USERNAME + "@" + HOST);
				msg.addBody("messagetype", "3");
				try {
					// With no connection, nothing is queued. The user is only offered a reconnect,
					// and the emoji has to be sent again.
					if (connection == null) {
						LogUtils.e(TAG, "connection = null");
						myDialogCancelAndOk.setMessage("聊天连接失败，确认是否重连");
						myDialogCancelAndOk.show();
						myDialogCancelAndOk.btn_confirm
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										myDialogCancelAndOk.dismiss();
										connectToXmpp();
									}
								});
					} else {
						connection.sendPacket(msg);
						LogUtils.d(TAG, "发送XMPP动态表情消息成功：" + key);
						// After a successful send, the message is appended to groupData locally as
						// the user's own, with the current time.
						ChatMsgEntity model = new ChatMsgEntity();
						model.setBody(key);
						model.setMessagetype("3");
						model.setComMsg(1);
						model.setUser_name(USERNAME);
						model.setPicurl(userLogo);
						model.setNickname(nickName);
						model.setSendtime(DateUtil.getNowTime() + "");
						model.setUsergrade(myGrade);

						groupData.add(model);
						// 发送内容清空，文本框失去焦点
						edit_shuru.setText("");
						closeWindowSoftInput(edit_shuru);
						isRepeatMsg = false;
						model.setIsSendMsgRepeat(1);
						refeshChatListView();
					}

				} catch (Exception e) {
					LogUtils.e(TAG, "发送失败");
					e.printStackTrace();
				}
			}

		}
	}

	@SuppressWarnings("deprecation")
	private RadioButton createRadioButton() {
		RadioButton radioButton = new RadioButton(this);
		// The dot is a fixed 20x20 pixel view. The empty BitmapDrawable hides the stock radio
		// circle, so only the selector background shows the checked state.
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(20,
				20);
		layoutParams.rightMargin = 5;
		radioButton.setLayoutParams(layoutParams);
		radioButton.setButtonDrawable(new BitmapDrawable());
		radioButton
				.setBackgroundResource(R.drawable.selector_radiobuton);
		return radioButton;
	}

	private void deleOneString() {
		int edittextCursor = edit_shuru.getSelectionStart();
		Editable beforeTextEditable = edit_shuru.getText();
		String beforeTextString = edit_shuru.getText().toString();
		// Only text before the cursor is examined. If the character just before the cursor is "]"
		// and a "[" exists earlier, the whole bracketed face token is removed. For example,
		// "ab[smile]" with the cursor at 9 becomes "ab".
		String tempString = beforeTextString.substring(0, edittextCursor);
		int start = tempString.lastIndexOf("]");
		int end = tempString.lastIndexOf("[");
		if (start == edittextCursor - 1) {
			if (end != -1) {
				beforeTextEditable.delete(end, edittextCursor);
			} else {
				// With no "[" before it, a lone "]" is deleted as a single character. At cursor 0
				// nothing is deleted.
				if (edittextCursor != 0)
					beforeTextEditable.delete(edittextCursor - 1,
							edittextCursor);
			}
		} else {
			if (edittextCursor != 0)
				beforeTextEditable.delete(edittextCursor - 1, edittextCursor);
		}
	}

	/** 当手机有返回键按下时在自己的界面上写处理事件 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of a back press is handled, so a held key does not act
		// repeatedly.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// While the face panel is open, back only closes it and consumes the event, so the
			// activity stays.
			if (lin_face.getVisibility() == View.VISIBLE) {
				lin_face.setVisibility(View.GONE);
				return true;
			}
			// The event still falls through to super after finishing.
			CustomApplication.app.finishActivity(this);

		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * 断开连接
	 */
	private void disConnectionToXmpp() {
		try {
			if (connection != null) {
				connection.disconnect();
			}
			// Nulling the field makes later checks in sendMsg and getTopTenChats treat the chat as
			// disconnected.
			connection = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户禁言状态
	 */
	private void getUserNobibiState() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberid", memberId + "");
		LogUtils.d(TAG, "获取用户禁言状态URL:" + AppConstants.URL_GET_NOWORD_USER_STATE);
		RequestNet.get(context,
				AppConstants.URL_GET_NOWORD_USER_STATE, params,
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {

						LogUtils.e(TAG, "获取禁言状态失败,getUserNobibiState-result:"
								+ e);
					}

					@Override
					public void onResponse(String result) {
						LogUtils.d(TAG, "result:" + result);
						Gson gson = new Gson();
						NobibiBean nobibiBean = null;
						try {
							nobibiBean = gson.fromJson(result,
									NobibiBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The mute fields change only on flag 1 with a non-null result. Any other
						// response leaves the previous state in effect.
						if (nobibiBean != null) {
							if (nobibiBean.getFlag() == -4) {
								activityStack.backToMain(MainActivity.class, context);
							} else if (nobibiBean.getFlag() == 0) {
								UiUtil.showToast(context,
										"" + nobibiBean.getMsg());
							} else if (nobibiBean.getFlag() == -2) {
								showDownWireDialog();
							} else if (nobibiBean.getFlag() == -3) {
								ShowFengjinDialog();
							} else if (nobibiBean.getFlag() == 1) {
								LogUtils.i(TAG, "获取禁言状态成功");
								NobibiBaseModel model = nobibiBean
										.getResult();
								if (model == null) {
									LogUtils.e(TAG, "获取禁言状态model==null");
								} else {
									userNoBibiState = model.getState();
									userNoBibireason = model.getReason();
									userNoBibiEndTime = model.getEndtime();
								}
								LogUtils.i(TAG, "userNoBibiState:"
										+ userNoBibiState);
								LogUtils.i(TAG, "reason:" + userNoBibireason);
								LogUtils.i(TAG, "userNoBibiEndTime:"
										+ userNoBibiEndTime);
							}

						}
					}
				});

	}
}
