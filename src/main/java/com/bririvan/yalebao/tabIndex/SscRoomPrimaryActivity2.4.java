package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.bririvan.yalebao.weight.MyDialog1;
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

/**
 * 房间聊天页：XMPP 连接与消息发送、聊天列表刷新、标题栏设置及投注相关按钮点击处理。
 */
public class SscRoomPrimaryActivity2 extends BaseActivity implements View.OnClickListener{

	private String TAG = "SscRoomPrimaryActivity2";
	public static final String HOST = AppConstants.IMIP;
	public String USERNAME = "";
	public String PASSWORD = "";
	private XMPPConnection connection;
	//投注按钮
	private ImageView img_touzhu;
	private ListView list_group_chat;


	int xmppConnCount;

	private String nickName = "";
	private String userLogo = "";
	private int memberId;
	private String guid = "";

	private Context context;

	private FaceEditText edit_shuru;
	private int userNoBibiState;
	private ArrayList<ChatMsgEntity> groupData;
	private GroupChatMsgViewAdpater groupchatMsgViewAdpater;
	boolean isRepeatMsg;
	Handler delayHandler;
	Runnable refeshRunnable;
	//标题
	RollView tv_title;
	private AlwaysMarqueeTextView tv_jinji_tongzhi;
	private boolean isInDate = true;
	private LinearLayout lin_face;
	private boolean isDebug = false;
	//表情按钮
	private ImageView img_biaoqing;
	private ImageView img_face;
	PacketListener packetListener;
	private ImageView img_xiala;
	private LinearLayout ll_pre_issue_result;
	private MyDialog1 myDialog1;
	private boolean isKaijianging;//是否开奖中
	private ImageView iv_title_right;
	private int i = 0;
	View.OnClickListener onClickListener;


	String roomId;
	private String bodyStr;
	private String myGrade;
	
	private void initUserDatas() {
		if(CustomApplication.app.userBaseBean!=null){
			nickName = CustomApplication.app.userBaseBean.getNick_name();
			CustomApplication.app.userBaseBean.getSignature();
			userLogo = CustomApplication.app.userBaseBean.getUser_logo();
			memberId = CustomApplication.app.userBaseBean.getMemberid();
			guid = CustomApplication.app.userBaseBean.getGuid();
		}
	}
	ConnectionListener connectionListener;
	public void connectToXmpp() {
		LogUtils.d(TAG, "xmpp第" + (xmppConnCount+1) +"次重连");
		LogUtils.d(TAG, "连接Xmpp服务器");
		Thread t = new Thread(new Runnable() {
			
			
			public void run() {
				setConnection(null);
				ConnectionConfiguration connConfig = new ConnectionConfiguration(HOST, 5222, "gmail.com");
				connConfig.setReconnectionAllowed(true);//重连机制
				XMPPConnection connection = new XMPPConnection(connConfig);
				connection.addConnectionListener(connectionListener);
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
						if(sourceType.equals("1")) {
							connection.login("wx|"+openidStr, "123456", roomId);
						}else{
							connection.login(USERNAME, PASSWORD,roomId);
						}
					}else{
						connection.login(USERNAME, PASSWORD,roomId);
					}

					LogUtils.i(TAG, "Logged in as " + connection.getUser());
					dismissLoadingDialog();
                    //更改在线状态  
                    Presence presence = new Presence(Presence.Type.available);  
                    connection.sendPacket(presence);

                    Roster roster = connection.getRoster();
                    Collection<RosterEntry> entries = roster.getEntries();
                   for(RosterEntry entry : entries){
					   LogUtils.d(TAG,"RosterEntry "+entry);
					   LogUtils.d(TAG,"User: " +entry.getUser());
					   LogUtils.d(TAG,"Name: " +entry.getName());
					   LogUtils.d(TAG,"Status: " +entry.getStatus());
					   LogUtils.d(TAG,"Type: " +entry.getType());
						  Presence entryPresence = roster.getPresence(entry.getUser());
						  LogUtils.d(TAG,"Presence Status: " +entryPresence.getStatus());
						  LogUtils.d(TAG,"Presence Type: " +entryPresence.getType());
						  Presence.Type type = entryPresence.getType();
						  if(type==Presence.Type.available) {
							  LogUtils.d(TAG,"Presence AVIALABLE");
						  }
						  LogUtils.d(TAG,"Presence : " +entryPresence);
					   }
				} catch (XMPPException ex) {
					LogUtils.e(TAG, "Failed to log in as " + USERNAME);
					LogUtils.e(TAG, ex.toString());
					setConnection(null);
				}  catch (Exception ex) {
					ex.printStackTrace();
					setConnection(null);
				}
			}

		});
		t.start();
	}



	private void sendNobibiMsg(ChatMsgEntity itemChatMsgEntity) {
		
		LogUtils.d(TAG, "发送禁言消息/封禁账号消息");
		String banMemberId = "";
		if(itemChatMsgEntity!=null){
			banMemberId = itemChatMsgEntity.getMemberid() +"";
			itemChatMsgEntity.getNickname();
		}else{
			LogUtils.e(TAG, "itemChatMsgEntity == null");
		}
		org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId+"@"+ HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);
		msg.setMessagetype("5");
		msg.setMemberid(banMemberId+"");//banmember_id
		msg.setRoomid(roomId);
		msg.setMessagedirect("1");
		msg.setBody(bodyStr);
		msg.setFrom(USERNAME+"@"+ HOST);
		try {
			connection.sendPacket(msg);
			LogUtils.i(TAG, "发送禁言消息成功:"+bodyStr);
		} catch (Exception e) {
			LogUtils.e(TAG, "发送禁言消息失败");
			e.printStackTrace();
		}
	}
	private void sendMsg() {
		if(!CustomApplication.app.isNetConnect){
			UiUtil.showToast(context, "请检查您的网络");
			return;
		}
		final String text;
		if(!isDebug){
			text = edit_shuru.getText().toString();	
		}else{
			text = groupchatMsgViewAdpater.data.size()+"[哭笑]";
		}
		LogUtils.e(TAG, "发送聊天消息text:"+ text );
		if(TextUtils.isEmpty(text.trim())){
			UiUtil.showToast(context, "消息不能为空哟");
			edit_shuru.setText("");
		}else{
			if (userNoBibiState==1) {
				UiUtil.showToast(context, "您已被禁言");
			}else {
				final ChatMsgEntity model = new ChatMsgEntity();
				model.setBody(text);
				model.setMessagetype("1");
				model.setComMsg(1);
				model.setPicurl(userLogo);
				model.setNickname(nickName);
				model.setUser_name(USERNAME);
				model.setSendtime(DateUtil.getNowTime()+"");
				org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId+"@"+ HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);
				msg.setMessagetype("1");
				msg.setMemberid(memberId+"");
				msg.setRoomid(roomId);
				msg.setMessagedirect("1");
				msg.setBody(text);
				msg.setFrom(USERNAME+"@"+ HOST);
				try {
					if(connection!=null){
						if(connection.isConnected()){
							connection.sendPacket(msg);
							model.setIsSendMsg(1);
							LogUtils.e(TAG, "发送XMPP消息成功："+ text );
						}else{
							connectToXmpp();
							model.setIsSendMsg(0);
							LogUtils.e(TAG, "not connected to server!");
						}
					}else{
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
	 * 重发消息，单条Model
	 * @param model
	 */
	private void sendMsgRePeat(ChatMsgEntity model) {
		if(!CustomApplication.app.isNetConnect){
			UiUtil.showToast(context, "请检查您的网络");
			return;
		}
		if(model == null){
			LogUtils.e(TAG, "重发聊天消息model==null");
			return;
		}
		String body = model.getBody();
		LogUtils.e(TAG, "重发聊天消息text:"+ body );
		if (1==userNoBibiState) {
			UiUtil.showToast(context, "您已被禁言");
		}else {
			org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId+"@"+ HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);
			msg.setMessagetype("1");
			msg.setMemberid(memberId+"");
			msg.setRoomid(roomId);
			msg.setMessagedirect("1");
			msg.setBody(body);
			msg.setFrom(USERNAME+"@"+ HOST);
			try {
				if(connection == null){
					connectToXmpp();
				}
				if(connection!=null){
					connection.sendPacket(msg);
					model.setIsSendMsg(1);
					LogUtils.d(TAG, "发送XMPP消息成功："+ body );
				}
			} catch (Exception e) {
				LogUtils.e(TAG, "发送失败");
				e.printStackTrace();
				model.setIsSendMsg(0);
			}
			isRepeatMsg = true;
			model.setIsSendMsgRepeat(0);
			//更新本条消息数据
			for (int i = 0; i < groupData.size(); i++) {
				ChatMsgEntity chatMsgEntity = groupData.get(i);
				if(chatMsgEntity!=null){
					if(model == chatMsgEntity){
						groupData.set(i, model);//更新本条消息数据
						break;
					}
				}
			}

			refeshChatListView();
			//延时标记重发完成
			delay(model);
		}
	}

	private void delay(final ChatMsgEntity model) {

		delayHandler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				model.setIsSendMsgRepeatSucceed(1);
				//找到刷新的消息，刷新page
				for (int i = 0; i < groupData.size(); i++) {
					ChatMsgEntity chatMsgEntity = groupData.get(i);
					if(chatMsgEntity!=null){
						if(model == chatMsgEntity){
							groupData.set(i, model);
							break;
						}
					}
				}
				refeshChatListView();
			}
		}, 1500);
	}	

	private boolean isScrollLastRoll;
	private void setAdapterDatas() {
		if(groupchatMsgViewAdpater!=null){
			groupchatMsgViewAdpater.setData(groupData);
			groupchatMsgViewAdpater.setCount(groupData.size());
			list_group_chat.requestLayout();
			groupchatMsgViewAdpater.notifyDataSetChanged();
			final int adapterCount = groupchatMsgViewAdpater.getCount();
			if (groupData != null && groupData.size() != 0) {
				ChatMsgEntity model = groupData.get(groupData.size() - 1);
				if (model != null) {
					int comMsg = model.isComMsg();
					if (comMsg == 0) {//接收到消息，并且当前listview处于滚动到最后一条的状态
						if(isScrollLastRoll){//如果listView滚动到底了，则重新刷新到下面
							list_group_chat.post(new Runnable() {						
								@Override
								public void run() {
									list_group_chat.setSelection(adapterCount-1);
								}
							});
							list_group_chat.setSelection(list_group_chat.getBottom());
						}
					}else {
						if(!isRepeatMsg){//设置是重发的消息的时候，不滚动
							if(!isScrollLastRoll && model.getMessagetype().equals("4")){//如果listView没有滚动到底部，则不再滚动到下面
								return;
							}
							list_group_chat.post(new Runnable() {				
								@Override
								public void run() {
									list_group_chat.setSelection(adapterCount-1);
								}
							});
							list_group_chat.setSelection(list_group_chat.getBottom());
						}
						LogUtils.d(TAG, "isRepeatMsg："+isRepeatMsg);
					}
				}
			}
		}
	}

	private void refeshChatListView() {
		runOnUiThread(refeshRunnable);
	}


	private void delayed() {
		//60秒后隐藏紧急通知
		new Handler().postDelayed(new Runnable(){
			public void run() {
				if(!"".equals(tv_jinji_tongzhi)){
					tv_jinji_tongzhi.setVisibility(View.GONE);
				}
			}
		}, 60*1000);
	}

	public void setConnection(XMPPConnection connectionTemp) {
		this.connection = connectionTemp;
		if (connection != null) {

			// Packet 拦截器
			PacketFilter filter = new MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.chat);
			connection.addPacketListener(packetListener, filter);
		}
	}


	/**
	 * 在聊天列表中添加系统提示消息
	 */
	private void sendTouzhuRemindMsg(String body) {

		final ChatMsgEntity model = new ChatMsgEntity();
		model.setBody(body);
		model.setMessagetype("4");
		model.setComMsg(4);
		model.setPicurl("");
		model.setNickname("系统提示");
		model.setSendtime(DateUtil.getNowTime()+"");
		groupData.add(model);

		isRepeatMsg = false;
		model.setIsSendMsgRepeat(1);
		refeshChatListView();

	}

	private RelativeLayout lin_user_amount;
	private ImageView img_emoji;

	@SuppressLint("NewApi") 
	public void setTitle(int textLeft,int imgLeft,int imgLeftDrawable,
			String title,int imgTitleDrawable,
			int textRight,int imgRight,int imgRightDrawable,boolean isShow){
		View view_title = findViewById(R.id.view_title);
		tv_title = (RollView) view_title.findViewById(R.id.tv_title);
		if(isShow){
			view_title.setVisibility(View.VISIBLE);
		}else{
			view_title.setVisibility(View.GONE);
		}
		TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
		btn_title.setText(title);

		TextView tv_title_left_ = (TextView) view_title.findViewById(R.id.tv_title_left);
		tv_title_left_.setVisibility(textLeft);
		
		ImageView iv_title_left_ = (ImageView) view_title.findViewById(R.id.iv_title_left);
		iv_title_left_.setVisibility(imgLeft);

		iv_title_left_.setOnClickListener(onClickListener);
		iv_title_left_.setImageResource(imgLeftDrawable);

		TextView tv_title_right = (TextView) view_title.findViewById(R.id.tv_title_right);
		tv_title_right.setOnClickListener(onClickListener);
		
		ImageView iv_title_center_ = (ImageView) view_title.findViewById(R.id.iv_title_right0);
		iv_title_center_.setVisibility(View.GONE);

		iv_title_right = (ImageView) view_title.findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(imgRight);
		iv_title_right.setOnClickListener(onClickListener);
		iv_title_right.setImageResource(imgRightDrawable);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.lin_user_amount:
			getUserAmount();
			
			break;
		case R.id.ll_pre_issue_result:
			showPopwindow();
			img_xiala.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_shangjiantou));
			break;
		case R.id.img_touzhu:
			closeWindowSoftInput(edit_shuru);
			if (!isInDate) {
				myDialog1.setMessage("还未到投注时间哦");
				myDialog1.show();
				myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(myDialog1.isShowing()&&myDialog1!=null){
							myDialog1.dismiss();
						}
					}
				});
				return;
			}
			if(isKaijianging){
				myDialog1.setMessage("已封盘，停止下注");
				myDialog1.show();
				myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(myDialog1.isShowing()&&myDialog1!=null){
							myDialog1.dismiss();
						}
					}
				});
				return;
			}
			showPopwindowTouzhu();
			isFirstclicktouzhu();
			
			break;
		case R.id.img_biaoqing:
			closeWindowSoftInput(edit_shuru);
			setLinFaceIsVisible();
			break;

		case R.id.img_face:
			initFace();
			break;

		case R.id.img_emoji:
			initEmoji();
			break;

		case R.id.img_fasong_face:
			sendMsg();
			break;

		default:
			break;
		}
	}

	private void setLinFaceIsVisible() {
		if (lin_face.getVisibility()==View.VISIBLE){
			lin_face.setVisibility(View.GONE);
		}else{
			lin_face.setVisibility(View.VISIBLE);
		}
	}
}
