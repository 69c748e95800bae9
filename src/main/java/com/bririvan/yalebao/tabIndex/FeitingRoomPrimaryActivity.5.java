package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.PkGroupChatMsgViewAdpater;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.face.FaceEditText;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.ui.widget.ShipGameView;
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

public class FeitingRoomPrimaryActivity extends BaseActivity implements View.OnClickListener, ShipGameView.ShipCallBack {

    private ListView list_group_chat;
    private FaceEditText edit_shuru;

    private boolean isScrollLastRoll;
    private TextView txt_pre_issue_no;
    private LinearLayout lin_nearly_ten;
    private ImageView img_xiala;

    public static final String HOST = AppConstants.IMIP;
    private XMPPConnection connection;
    private ArrayList<ChatMsgEntity> groupData;
    private PkGroupChatMsgViewAdpater groupchatMsgViewAdpater;

    private Context context;

    private int memberId;

    private String TAG = "FeitingRoomPrimaryActivity";

    private ArrayList<PlayStyleBaseBean> playStyleBaseBeans = new ArrayList<PlayStyleBaseBean>();
    int xmppConnCount;

    public String USERNAME = "";
    public String PASSWORD = "";

    private RelativeLayout lin_user_amount;

    private boolean isInDate = true;
    private boolean isDebug = false;
    private String nickName = "";
    private String userLogo = "";

    private int userNoBibiState;

    private ImageView img_biaoqing;
    private ImageView img_face;
    private ImageView img_emoji;

    private AlwaysMarqueeTextView tv_jinji_tongzhi;
    private ImageView iv_title_right;
    RollView tv_title;
    private View view_title;
    ConnectionListener connectionListener;

    Handler delayHandler;
    Runnable refeshRunnable;
    boolean isRepeatMsg;

    PacketListener packetListener;
    private boolean isKaijianging;
    private MyDialog1 myDialog1;

    private ImageView img_touzhu;

    View.OnClickListener onClickListener;
    String roomId;
    private Button mGoTouZhuBut;
    private String bodyStr;
    private String myGrade;


    public void connectToXmpp() {

        LogUtils.d(TAG, "xmpp第" + (xmppConnCount + 1) + "次重连");
        LogUtils.d(TAG, "连接Xmpp服务器");
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                setConnection(null);
                ConnectionConfiguration connConfig = new ConnectionConfiguration(HOST,
                        5222, "gmail.com");

                connConfig.setReconnectionAllowed(true);
                final XMPPConnection connection = new XMPPConnection(connConfig);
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
                    String source_type = CustomApplication.app.userBaseBean.getSource_type();
                    String appPre = AppConstants.WX_OPID;
                    String openIdStr = CustomApplication.app.preferencesUtil.getValue(appPre, "");

                    // WeChat users (source type "1") log in with their openid
                    if (null != source_type) {
                        if (source_type.equals("1")) {
                            connection.login(("wx|" + openIdStr), "123456", roomId);
                        } else {
                            connection.login(USERNAME, PASSWORD, roomId);
                        }
                    } else {
                        connection.login(USERNAME, PASSWORD, roomId);
                    }

                    LogUtils.i(TAG, "Logged in as " + connection.getUser());
                    dismissLoadingDialog();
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
                        Presence entryPresence = roster.getPresence(entry
                                .getUser());

                        LogUtils.d(TAG, "Presence Status: "
                                + entryPresence.getStatus());
                        LogUtils.d(TAG, "Presence Type: "
                                + entryPresence.getType());
                        Presence.Type type = entryPresence.getType();
                        if (type == Presence.Type.available) {
                            LogUtils.d(TAG, "Presence AVIALABLE");
                        }
                        LogUtils.d(TAG, "Presence : " + entryPresence);

                    }
                } catch (XMPPException ex) {
                    LogUtils.e(TAG, "Failed to log in as " + USERNAME);
                    LogUtils.e(TAG, ex.toString());
                    setConnection(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    setConnection(null);
                }
            }
        });
        t.start();

    }


    private void sendNobibiMsg(ChatMsgEntity itemChatMsgEntity) {

        LogUtils.d(TAG, "发送禁言消息/封禁账号消息");
        String remindId = "";
        if (itemChatMsgEntity != null) {
            remindId = itemChatMsgEntity.getMemberid() + "";
            itemChatMsgEntity.getNickname();

        } else {
            LogUtils.e(TAG, "itemChatMsgEntity == null");
        }
        final org.jivesoftware.smack.packet.Message msgRemind = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST, org.jivesoftware.smack.packet.Message.Type.groupchat);
        msgRemind.setMessagetype("5");
        msgRemind.setMemberid(remindId + "");
        msgRemind.setRoomid(roomId);
        msgRemind.setMessagedirect("1");
        msgRemind.setBody(bodyStr);
        msgRemind.setFrom(USERNAME + "@" + HOST);
        try {
            connection.sendPacket(msgRemind);
            LogUtils.i(TAG, "发送禁言消息成功:" + bodyStr);
        } catch (Exception e) {
            LogUtils.e(TAG, "发送禁言消息失败");
            e.printStackTrace();
        }

    }

    private void sendMsg() {
        if (!CustomApplication.app.isNetConnect) {
            UiUtil.showToast(context, "请检查您的网络");
            return;
        }
        String text;
        if (!isDebug) {
            text = edit_shuru.getText().toString();
        } else {
            text = groupchatMsgViewAdpater.data.size() + "[哭笑]";
        }
        LogUtils.e(TAG, "发送聊天消息text:" + text);

        if (TextUtils.isEmpty(text.trim())) {
            UiUtil.showToast(context, "消息不能为空哟");
            edit_shuru.setText("");
        } else if (1 == userNoBibiState) {

            UiUtil.showToast(context, "您已被禁言");
            return;

        } else {
            ChatMsgEntity model = new ChatMsgEntity();
            model.setBody(text);
            model.setMessagetype("1");
            model.setComMsg(1);
            model.setPicurl(userLogo);
            model.setNickname(nickName);
            model.setUser_name(USERNAME);
            model.setSendtime(DateUtil.getNowTime() + "");

            final org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST,
                    org.jivesoftware.smack.packet.Message.Type.groupchat);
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

    private void sendMsgRePeat(final ChatMsgEntity model) {
        if (!CustomApplication.app.isNetConnect) {
            UiUtil.showToast(context, "请检查您的网络");
            return;
        }

        if (model == null) {
            LogUtils.e(TAG, "重发聊天消息model==null");
            return;
        }
        String text = model.getBody();
        LogUtils.e(TAG, "重发聊天消息text:" + text);
        if (1 == userNoBibiState) {
            UiUtil.showToast(context, "您已被禁言");
            return;
        } else {

            final org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST,
                    org.jivesoftware.smack.packet.Message.Type.groupchat);
            msg.setMessagetype("1");
            msg.setMemberid(memberId + "");
            msg.setRoomid(roomId);
            msg.setMessagedirect("1");
            msg.setBody(text);
            msg.setFrom(USERNAME + "@" + HOST);
            try {

                if (connection == null) {
                    connectToXmpp();

                }

                if (connection != null) {
                    connection.sendPacket(msg);
                    model.setIsSendMsg(1);
                    LogUtils.d(TAG, "发送XMPP消息成功：" + text);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "发送失败");
                e.printStackTrace();
                model.setIsSendMsg(0);
            }
            isRepeatMsg = true;
            model.setIsSendMsgRepeat(0);
            for (int i = 0; i < groupData.size(); i++) {
                ChatMsgEntity chatMsgEntity = groupData.get(i);
                if (chatMsgEntity != null) {

                    if (model == chatMsgEntity) {
                        groupData.set(i, model);
                        break;
                    }

                }
            }

            refeshChatListView();

            delay(model);
        }
    }

    // Marks the resent message as succeeded after a short delay
    private void delay(final ChatMsgEntity model) {
        delayHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                model.setIsSendMsgRepeatSucceed(1);
                for (int i = 0; i < groupData.size(); i++) {
                    ChatMsgEntity chatMsgEntity = groupData.get(i);
                    if (chatMsgEntity != null) {
                        if (model == chatMsgEntity) {
                            groupData.set(i, model);
                            break;
                        }

                    }
                }
                refeshChatListView();

            }
        }, 1500);

    }


    private void setAdapterDatas() {
        if (groupchatMsgViewAdpater == null) {
            return;
        }

        groupchatMsgViewAdpater.setData(groupData);
        groupchatMsgViewAdpater.setCount(groupData.size());

        list_group_chat.requestLayout();
        groupchatMsgViewAdpater.notifyDataSetChanged();

        final int adapterCount = groupchatMsgViewAdpater.getCount();

        if (groupData == null || groupData.size() == 0) {
            return;

        }
        ChatMsgEntity chatMsgEntity = groupData.get(groupData.size() - 1);
        ChatMsgEntity model = null;
        if (chatMsgEntity != null) {

            model = chatMsgEntity;

        } else {
            return;
        }

        int type = model.isComMsg();

        if (type == 0) {
            if (isScrollLastRoll) {
                list_group_chat.post(new Runnable() {
                    @Override
                    public void run() {
                        list_group_chat.setSelection(adapterCount - 1);
                    }
                });
                list_group_chat.setSelection(list_group_chat.getBottom());
            }

            return;
        }


        if (!isRepeatMsg) {

            // System notices do not scroll the list unless it is already at the bottom
            if (!isScrollLastRoll) {
                String messageType = model.getMessagetype();
                if (messageType.equals("4")) {
                    return;
                }

            }

            list_group_chat.post(new Runnable() {
                @Override
                public void run() {
                    list_group_chat.setSelection(adapterCount - 1);
                }
            });
            list_group_chat.setSelection(list_group_chat.getBottom());

        }
        LogUtils.d(TAG, "isRepeatMsg：" + isRepeatMsg);

    }

    private void refeshChatListView() {
        runOnUiThread(refeshRunnable);
    }


    private void delayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!"".equals(tv_jinji_tongzhi)) {
                    tv_jinji_tongzhi.setVisibility(View.GONE);
                }
            }
        }, 60 * 1000);
    }

    public void setConnection(XMPPConnection connectionTemp) {
        this.connection = connectionTemp;
        if (connection != null) {
            PacketFilter filter = new MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.chat);
            connection.addPacketListener(packetListener, filter);
        }
    }


    private void sendTouzhuRemindMsg(String model) {
        ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
        chatMsgEntity.setBody(model);
        chatMsgEntity.setMessagetype("4");
        chatMsgEntity.setComMsg(4);
        chatMsgEntity.setPicurl("");
        chatMsgEntity.setNickname("系统提示");
        chatMsgEntity.setSendtime(DateUtil.getNowTime() + "");

        groupData.add(chatMsgEntity);

        isRepeatMsg = false;
        chatMsgEntity.setIsSendMsgRepeat(1);
        refeshChatListView();
    }

    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable, String title, int imgTitleDrawable,
                         int textRight, int imgRight, int imgRightDrawable, boolean isShow) {
        view_title = findViewById(R.id.view_title);
        tv_title = (RollView) view_title.findViewById(R.id.tv_title);


        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }

        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);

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

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.txt_pre_issue_no:
            case R.id.lin_nearly_ten:
            case R.id.img_xiala:
                showPopwindow();
                img_xiala.setImageDrawable(context.getResources().getDrawable(R.drawable.img_cjf_shangjiantou));
                break;
            case R.id.lin_user_amount:
                getUserAmount();
                break;

            case R.id.img_touzhu:
                closeWindowSoftInput(edit_shuru);
                if (isInDate == false) {
                    myDialog1.setMessage("还未到投注时间哦");
                    myDialog1.show();
                    myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (myDialog1.isShowing() && myDialog1 != null) {
                                myDialog1.dismiss();
                            }

                        }
                    });
                } else {
                    if (isKaijianging) {
                        myDialog1.setMessage("已封盘，停止下注");
                        myDialog1.show();
                        myDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (myDialog1.isShowing() && myDialog1 != null) {
                                    myDialog1.dismiss();
                                }

                                if (mGoTouZhuBut != null) {
                                    mGoTouZhuBut.setEnabled((true));
                                }

                            }
                        });
                    } else {
                        if ((playStyleBaseBeans != null && playStyleBaseBeans.size() > 0)) {

                            initPkTouzhuView();
                            isFirstclicktouzhu();

                        } else {
                            UiUtil.showToast(FeitingRoomPrimaryActivity.this, "正在获取玩法，请稍后或者重新进入房间");
                        }
                    }
                }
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


}
