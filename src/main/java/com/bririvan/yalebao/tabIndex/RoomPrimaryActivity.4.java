package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.GroupChatMsgViewAdpater;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.AlwaysMarqueeTextView;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.RollView;

import java.util.ArrayList;
import java.util.Collection;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Presence;

public class RoomPrimaryActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "-RoomPrimaryActivity-";


	String roomId;
	public String USERNAME = "";
	
	public String PASSWORD = "";

	/** DEBUG */
	private boolean isDebug = false;

	private Context context;

	/** 聊天界面 */
	private GroupChatMsgViewAdpater groupchatMsgViewAdpater;
	private ListView list_group_chat;
	private FaceEditText edit_shuru;
	private String guid = "";
	private String nickName = "";
	private String userLogo = "";
	public static final String HOST = AppConstants.IMIP;
	private ArrayList<ChatMsgEntity> groupData;
	private int i = 0;
	private int memberId;
	private int userNoBibiState;


	/** xmpp相关 */
	private XMPPConnection connection;
	ConnectionListener connectionListener;

	/**
	 * 连接XMPP
	 */
	public void connectToXmpp() {
		LogUtils.d(TAG, "xmpp第" + (xmppConnCount + 1) + "次重连");
		LogUtils.d(TAG, "连接Xmpp服务器");
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				setConnection(null);
				ConnectionConfiguration connConfig = new ConnectionConfiguration(HOST, 5222, "gmail.com");
				connConfig.setReconnectionAllowed(true);
				XMPPConnection connection = new XMPPConnection(connConfig);
				connection.addConnectionListener(connectionListener);
				// Connect to the server
				try {
					connection.connect();
					LogUtils.i(TAG, "Connected to " + connection.getHost());
				} catch (XMPPException ex) {
					LogUtils.e(TAG, "Failed to connect to " + connection.getHost());
					LogUtils.e(TAG, ex.toString());
					setConnection(null);
				}
				try {
					setConnection(connection);
					String sourceType = CustomApplication.app.userBaseBean.getSource_type();
					String openidStr = CustomApplication.app.preferencesUtil.getValue(AppConstants.WX_OPID, "");
					if(sourceType!=null){
						if(sourceType.equals("1")){
								connection.login("wx|"+openidStr, "123456", roomId);
						}else {
							connection.login(USERNAME, PASSWORD, roomId);
						}
					}else {
						connection.login(USERNAME, PASSWORD, roomId);
					}
					LogUtils.i(TAG, "Logged in as " + connection.getUser());
					dismissLoadingDialog();
					// Set the status to available
					Presence presence = new Presence(Presence.Type.available);
					connection.sendPacket(presence);
					Roster roster = connection.getRoster();
					Collection<RosterEntry> entries = roster.getEntries();
					LogUtils.d(TAG, "--------------------------------------");
					for (RosterEntry entry : entries) {
						LogUtils.d(TAG, "RosterEntry " + entry);
						LogUtils.d(TAG, "User: " + entry.getUser());
						LogUtils.d(TAG, "Name: " + entry.getName());
						LogUtils.d(TAG, "Status: " + entry.getStatus());
						LogUtils.d(TAG, "Type: " + entry.getType());
						Presence entryPresence = roster.getPresence(entry.getUser());
						LogUtils.d(TAG, "Presence Status: " + entryPresence.getStatus());
						LogUtils.d(TAG, "Presence Type: " + entryPresence.getType());
						Presence.Type type = entryPresence.getType();
						if (type == Presence.Type.available)
							LogUtils.d(TAG, "Presence AVIALABLE");
						LogUtils.d(TAG, "Presence : " + entryPresence);
					}
				} catch (XMPPException ex) {
					LogUtils.e(TAG, "Failed to log in as " + USERNAME);
					LogUtils.e(TAG, ex.toString());
					setConnection(null);
				} catch (Exception ex) {
					ex.printStackTrace();
					setConnection(null);
				}
			}
		});
		t.start();
	}

	boolean isRepeatMsg;

	/** xmpp自动重连总次数 */
	int xmppConnCount = 0;
	Handler delayHandler;
	Runnable refeshRunnable;
	private AlwaysMarqueeTextView tv_jinji_tongzhi;
	RollView tv_title;// 跑马灯
	private RadioGroup layoutDotsFace;
	/** 表情View可视化 */
	private LinearLayout lin_face;
	/** 表情动态 */
	private ViewPager viewPagerFace;
	private ViewPager vp_emoji;
	/** 屏幕高度 */
	private int screenHeight;
	private ImageView iv_title_right;

	private void initEmojiBar() {
		viewPagerFace = (ViewPager) findViewById(R.id.viewpagerFace);
		vp_emoji = (ViewPager) findViewById(R.id.vp_emoji);
		ViewGroup.LayoutParams layoutParams = viewPagerFace.getLayoutParams();
		layoutParams.height = screenHeight * 1 / 3;
		viewPagerFace.setLayoutParams(layoutParams);
		vp_emoji.setLayoutParams(layoutParams);
		lin_face = (LinearLayout) findViewById(R.id.lin_face);
		lin_face.setVisibility(View.GONE);
		layoutDotsFace = (RadioGroup) findViewById(R.id.layout_dots);
		layoutDotsFace.setVisibility(View.VISIBLE);

	}

	/**
	 * 从userBaseBean转到类中
	 */
	private void initUserDatas() {
		if (CustomApplication.app.userBaseBean != null) {
			nickName = CustomApplication.app.userBaseBean.getNick_name();
			CustomApplication.app.userBaseBean.getSignature();
			userLogo = CustomApplication.app.userBaseBean.getUser_logo();
			memberId =CustomApplication. app.userBaseBean.getMemberid();
			guid = CustomApplication.app.userBaseBean.getGuid();
		}

	}

	/**
	 * 6秒后关闭加载对话框
	 */
	private void Set6sdismiss() {
		try {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// 延迟后dismiss掉progressBar
					dismissLoadingDialog();
				}
			}, 6000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String bodyStr;

	/**
	 * 发送禁言消息/封禁账号消息
	 */
	private void sendNobibiMsg(ChatMsgEntity itemChatMsgEntity) {
		LogUtils.d(TAG, "发送禁言消息/封禁账号消息");
		String banMemberId = "";
		if (itemChatMsgEntity != null) {
			banMemberId = itemChatMsgEntity.getMemberid() + "";
			itemChatMsgEntity.getNickname();
		} else {
			LogUtils.e(TAG, "itemChatMsgEntity == null");
		}
		org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);
		msg.setMessagetype("5");
		msg.setMemberid(banMemberId + "");
		msg.setRoomid(roomId);
		msg.setMessagedirect("1");
		msg.setBody(bodyStr);
		msg.setFrom(USERNAME + "@" + HOST);
		try {
			connection.sendPacket(msg);
			LogUtils.i(TAG, "发送禁言消息成功:" + bodyStr);
		} catch (Exception e) {
			LogUtils.e(TAG, "发送禁言消息失败");
			e.printStackTrace();
		}
	}

	private String myGrade;

	private void sendMsg() {
		if (!CustomApplication.app.isNetConnect) {
			UiUtil.showToast(context, "请检查您的网络");
		} else {
			String text;
			if (!isDebug) {
				text = edit_shuru.getText().toString();
			} else {
				text = (groupchatMsgViewAdpater.data.size() + "[哭笑]");
			}
			LogUtils.e(TAG, "发送聊天消息text:" + text);
			if (TextUtils.isEmpty(text.trim())) {
				UiUtil.showToast(context, "消息不能为空哟");
				edit_shuru.setText("");
			} else if (1 == this.userNoBibiState) {
				UiUtil.showToast(context, "您已被禁言");
			} else {
				ChatMsgEntity model = new ChatMsgEntity();
				model.setBody(text);
				model.setMessagetype("1");
				model.setComMsg(1);
				model.setPicurl(userLogo);
				model.setNickname(nickName);
				model.setUser_name(USERNAME);
				model.setSendtime(DateUtil.getNowTime() + "");

				org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);

				msg.setMessagetype("1");

				msg.setMemberid(memberId + "");
				msg.setRoomid(roomId);
				msg.setMessagedirect("1");
				msg.setBody(text);
				msg.setFrom(USERNAME + "@" + HOST);
				try {
					if (connection != null) {
						if (connection.isConnected()) {
							connection.sendPacket(msg);
							model.setIsSendMsg(1);
							LogUtils.e(TAG, "发送XMPP消息成功：" + text);
						} else {
							connectToXmpp();
							model.setIsSendMsg(0);
							LogUtils.e(TAG, "not connected to server!");
						}
					} else {
						connectToXmpp();
						model.setIsSendMsg(0);
					}
				} catch (Exception e) {
					LogUtils.e(TAG, "发送失败");
					e.printStackTrace();
					model.setIsSendMsg(0);
				}
				groupData.add(model);
				edit_shuru.setText("");
				isRepeatMsg = false;
				model.setIsSendMsgRepeat(1);
				model.setUsergrade(myGrade);
				refeshChatListView();

			}
		}
	}

	/**
	 * 重发聊天消息
	 */
	private void sendMsgRePeat(ChatMsgEntity model) {
		if (!CustomApplication.app.isNetConnect) {
			UiUtil.showToast(context, "请检查您的网络");
		} else {
			if (model == null) {
				LogUtils.e(TAG, "重发聊天消息model==null");
			} else {
				String body = model.getBody();
				LogUtils.e(TAG, "重发聊天消息text:" + body);
				if (1 == this.userNoBibiState) {
					UiUtil.showToast(context, "您已被禁言");
				} else {

					org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);

					msg.setMessagetype("1");

					msg.setMemberid(memberId + "");
					msg.setRoomid(roomId);
					msg.setMessagedirect("1");
					msg.setBody(body);
					msg.setFrom(USERNAME + "@" + HOST);
					try {
						if (connection == null) {
							connectToXmpp();
						}
						if (connection != null) {
							connection.sendPacket(msg);
							model.setIsSendMsg(1);
							LogUtils.d(TAG, "发送XMPP消息成功：" + body);
						}
					} catch (Exception e) {
						LogUtils.e(TAG, "发送失败");
						e.printStackTrace();
						model.setIsSendMsg(0);
					}
					isRepeatMsg = true;
					model.setIsSendMsgRepeat(0);
					for (int i = 0; i < groupData.size(); i++) {
						ChatMsgEntity ce = groupData.get(i);
						if (ce != null && model == ce) {
							groupData.set(i, model);
							break;
						}
					}
					refeshChatListView();
					delay(model);
				}
			}
		}
	}

	/** 1.5秒后进行延迟操作 */
	private void delay(final ChatMsgEntity model) {
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				model.setIsSendMsgRepeatSucceed(1);// 重发成功-在转圈
				for (int i = 0; i < groupData.size(); i++) {
					ChatMsgEntity ce = groupData.get(i);
					if (ce != null && model == ce) {
						groupData.set(i, model);
						break;
					}
				}
				refeshChatListView();// 刷新
			}
		}, 1500);
	}

	private boolean isScrollLastRoll;

	/**
	 * 聊天消息设置适配器数据
	 */
	private void setAdapterDatas() {
		if (groupchatMsgViewAdpater != null) {

			groupchatMsgViewAdpater.setData(groupData);
			groupchatMsgViewAdpater.setCount(groupData.size());
			list_group_chat.requestLayout();
			groupchatMsgViewAdpater.notifyDataSetChanged();
			int adapterCount = groupchatMsgViewAdpater.getCount();
			if (groupData != null && groupData.size() != 0) {
				ChatMsgEntity obj = groupData.get(groupData.size() - 1);
				if (obj != null) {
					int comMsg = obj.isComMsg();
					if (comMsg == 0) {
						if (isScrollLastRoll) {
							list_group_chat.post(new Runnable() {
								// mListView.SetSelection()的简单实现
								@Override
								public void run() {
									list_group_chat.setSelection(adapterCount - 1);
								}
							});
							list_group_chat.setSelection(list_group_chat.getBottom());
						}
					} else {
						if (!isRepeatMsg) {
							if (!isScrollLastRoll) {// 不是向下滚动
								// 投注提示消息不跳转到最后一条
								String messagetype = obj.getMessagetype();
								if (messagetype.equals("4")) {
									return;
								}
							}
							list_group_chat.post(new Runnable() {
								// mListView.SetSelection()的简单实现
								@Override
								public void run() {
									list_group_chat.setSelection(adapterCount - 1);
								}
							});
							list_group_chat.setSelection(list_group_chat.getBottom());
						}
						LogUtils.d(TAG, "isRepeatMsg：" + isRepeatMsg);
					}
				}
			}
		}
	}

	/**
	 * 刷新聊天消息ListView
	 */
	private void refeshChatListView() {
		runOnUiThread(refeshRunnable);
	}

	/**
	 * 60秒后隐藏紧急通知
	 */
	private void delayed() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (!"".equals(tv_jinji_tongzhi)) {
					tv_jinji_tongzhi.setVisibility(View.GONE);
				}
			}
		}, 60 * 1000);
	}

	public void setConnection(XMPPConnection connection) {
		this.connection = connection;
		if (connection != null) {
			// Add a packet listener to get messages sent to us
			PacketFilter filter = new MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.chat);
			connection.addPacketListener(packetListener, filter);
		}
	}

	PacketListener packetListener;
	View.OnClickListener onClickListener;

	/**
	 * 设置发送投注提示信息
	 */
	private void sendTouzhuRemindMsg(String msgBody) {
		ChatMsgEntity model = new ChatMsgEntity();
		model.setBody(msgBody);
		model.setMessagetype("4");
		model.setComMsg(4);
		model.setPicurl("");
		model.setNickname("系统提示");
		model.setSendtime(DateUtil.getNowTime() + "");
		groupData.add(model);
		isRepeatMsg = false;
		model.setIsSendMsgRepeat(1);
		refeshChatListView();
	}

	private void getDatasFromServer() {
		get4();
		getCurrentIssue();
		getPreIssue();
		getNearlyIssueResultList();
		getPreProfitAndLoseMoney();
		getUserAmount();
		getUserNobibiState();
	}

	/**
	 * 设置标题头
	 * 
	 * @param isShow
	 *            是否显示标题头
	 */
	@SuppressLint("NewApi")
	public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable, int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
		View view_title = (View) findViewById(R.id.view_title);
		tv_title = (RollView) view_title.findViewById(R.id.tv_title);
		if (isShow) {
			view_title.setVisibility(View.VISIBLE);
		} else {
			view_title.setVisibility(View.GONE);
		}
		TextView btnTitle = (TextView) view_title.findViewById(R.id.btn_title);
		btnTitle.setText(title);
		TextView tv_title_left = (TextView) view_title.findViewById(R.id.tv_title_left);
		tv_title_left.setVisibility(textLeft);
		ImageView iv_title_left = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title_left.setVisibility(imgLeft);
		iv_title_left.setOnClickListener(onClickListener);
		iv_title_left.setImageResource(imgLeftDrawable);
		TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
		tv_title_right.setOnClickListener(onClickListener);
		ImageView iv_title_right0 = (ImageView) view_title.findViewById(R.id.iv_title_right0);
		iv_title_right0.setVisibility(View.GONE);
		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);
	}

}
