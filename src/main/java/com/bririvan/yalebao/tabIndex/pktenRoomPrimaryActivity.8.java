package com.bririvan.yalebao.tabIndex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.adapter.PkGroupChatMsgViewAdpater;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.car.LocationListener;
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

public class pktenRoomPrimaryActivity extends BaseActivity implements
        View.OnClickListener, LocationListener {

    private String TAG = "-RoomPrimaryActivity-";

    private ArrayList<ChatMsgEntity> groupData;
    private boolean isScrollLastRoll;
    private Context context;
    private ListView list_group_chat;
    private AlwaysMarqueeTextView tv_jinji_tongzhi;
    private PkGroupChatMsgViewAdpater groupchatMsgViewAdpater;
    private FaceEditText edit_shuru;

    private XMPPConnection connection;
    public static final String HOST = AppConstants.IMIP;
    public String USERNAME = "";
    public String PASSWORD = "";
    String roomId;

    private boolean isDebug = false;
    private String nickName = "";
    private int memberId;
    private String userLogo = "";

    private View view_title;
    private ImageView iv_title_right;

    private int userNoBibiState;
    RollView tv_title;
    private int i = 0;
    ConnectionListener connectionListener;
    int xmppConnCount;
    private String bodyStr;
    private Handler mHandler;
    private String myGrade;
    boolean isRepeatMsg;
    Handler delayHandler;
    Runnable refeshRunnable;
    PacketListener packetListener;
    View.OnClickListener onClickListener;

    public void connectToXmpp() {
        LogUtils.d(TAG, "xmpp第" + (xmppConnCount + 1) + "次重连");
        LogUtils.d(TAG, "连接Xmpp服务器");
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears the field first, so connection stays null until this attempt reaches
                // setConnection below. A send in that window sees null and starts yet another
                // connect thread.
                setConnection(null);
                // 5222 is the standard XMPP client port.
                ConnectionConfiguration connConfig = new ConnectionConfiguration(
                        HOST, 5222, "gmail.com");
                // 开启断线重连
                connConfig.setReconnectionAllowed(true);
                XMPPConnection connection = new XMPPConnection(connConfig);
                // 监听连接
                connection.addConnectionListener(connectionListener);

                try {
                    // Connect to the server
                    connection.connect();
                    LogUtils.i(TAG, "Connected to " + connection.getHost());
                } catch (XMPPException ex) {
                    LogUtils.e(TAG, "Failed to connect to "
                            + connection.getHost());
                    LogUtils.e(TAG, ex.toString());
                    setConnection(null);
                }
                try {
                    // Runs even after a failed connect. A login failure on that connection lands
                    // in one of the catches below, which set the field back to null.
                    setConnection(connection); // 成员变量赋值

                    String source_type = CustomApplication.app.userBaseBean
                            .getSource_type();
                    String openid = CustomApplication.app.preferencesUtil
                            .getValue(AppConstants.WX_OPID, "");
                    // source_type "1" logs in with the stored openid under the "wx|" prefix. A
                    // null or any other value uses USERNAME and PASSWORD. roomId is passed as the
                    // resource.
                    if (source_type != null) // 判空
                    {
                        if (source_type.equals("1")) {
                            // 使用微信登录
                            connection.login("wx|" + openid, "PLACEHOLDER_PASSWORD", roomId);
                        } else {
                            connection.login(USERNAME, PASSWORD, roomId);
                        }
                    } else {
                        connection.login(USERNAME, PASSWORD, roomId);
                    }

                    LogUtils.i(TAG, "Logged in as " + connection.getUser());

                    // Set the status to available
                    dismissLoadingDialog();
                    Presence presence = new Presence(Presence.Type.available);
                    connection.sendPacket(presence);

                    Roster roster = connection.getRoster(); // 可用于管理用户的好友
                    Collection<RosterEntry> entries = roster.getEntries();
                    LogUtils.d(TAG,
                            "--------------------------------------");
                    // The roster is only logged here; nothing is kept.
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
                        if (type == Presence.Type.available)
                            LogUtils.d(TAG,
                                    "Presence AVIALABLE");
                        LogUtils.d(TAG, "Presence : "
                                + entryPresence);

                    }
                    return;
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

    private void Set6sdismiss() {

        // An empty Message, what 0, reaches mHandler after 6000 ms.
        Message msg = new Message();
        mHandler.sendMessageDelayed(msg, 6000);
    }

    /**
     * @param itemChatMsgEntity 要被禁言的实体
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
        // Type "5" is the ban packet. memberid carries the banned member's id, not the sender's.
        // If the entity is null it is "" and the packet is still sent. The body comes from the
        // field bodyStr, so it must be set before calling.
        org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST,
                org.jivesoftware.smack.packet.Message.Type.groupchat);
        msg.setMessagetype("5");
        msg.setMemberid("" + banMemberId); // 被禁言者的id
        msg.setRoomid(roomId); // 房间号码
        msg.setMessagedirect("1");
        msg.setBody(bodyStr); // 消息体
        msg.setFrom(USERNAME + "@" + HOST);

        // 发送消息
        try {
            // A null connection throws here and is only logged by the catch.
            connection.sendPacket(msg);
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
        // With isDebug on, the input box is ignored and the current adapter size is sent instead,
        // so test messages are numbered.
        if (!isDebug) {
            text = edit_shuru.getText().toString();
        } else {// 测试消息编号
            text = groupchatMsgViewAdpater.data.size() + "[哭笑]";
        }

        LogUtils.e(TAG, "发送聊天消息text:" + text);
        // Whitespace-only input is rejected and the box is cleared.
        if (TextUtils.isEmpty(text.trim())) {// 消息的内容为空或者空格都不行
            UiUtil.showToast(context, "消息不能为空哟");
            edit_shuru.setText("");

        } else {
            // A banned user keeps the typed text in the box.
            if (1 == userNoBibiState) { // 禁言状态"1"被禁言
                UiUtil.showToast(context, "您已被禁言");
            } else {

                final ChatMsgEntity model = new ChatMsgEntity();
                model.setBody(text);
                model.setMessagetype("1");
                model.setComMsg(1);
                model.setPicurl(userLogo);
                model.setNickname(nickName);
                model.setUser_name(USERNAME);
                model.setSendtime("" + DateUtil.getNowTime());

                org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST,
                        org.jivesoftware.smack.packet.Message.Type.groupchat);
                msg.setMessagetype("1");
                msg.setMemberid("" + memberId); // 发送者ID
                msg.setRoomid(roomId); // 房间号码
                msg.setMessagedirect("1");
                msg.setBody(text); // 消息体
                msg.setFrom(USERNAME + "@" + HOST); // 我的名字

                // The message is added to groupData below in every case. isSendMsg 0 marks it as
                // failed so it can be resent. A reconnect started here does not queue this
                // message.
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
                        model.setIsSendMsg(0); // 代表发送失败
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "发送失败");
                    e.printStackTrace();
                    model.setIsSendMsg(0); // 代表发送失败
                }
                groupData.add(model);
                edit_shuru.setText("");

                // Lets setAdapterDatas scroll to the new message.
                isRepeatMsg = false;
                model.setIsSendMsgRepeat(1);
                model.setUsergrade(myGrade);

                refeshChatListView();
            }

        }
    }

    /**
     * 重发失败的消息数据
     */
    private void sendMsgRePeat(ChatMsgEntity model) {
        // Nothing is changed if the network is down, so the message can be retried later.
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
        if (1 == userNoBibiState) { // 禁言状态"1"被禁言
            UiUtil.showToast(context, "您已被禁言");
            return;
        }

        org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(roomId + "@" + HOST,
                org.jivesoftware.smack.packet.Message.Type.groupchat);
        msg.setMessagetype("1");
        msg.setMemberid("" + memberId); // 发送者ID
        msg.setRoomid(roomId); // 房间号码
        msg.setMessagedirect("1");
        msg.setBody(text); // 消息体
        msg.setFrom(USERNAME + "@" + HOST); // 我的名字

        try {
            // connectToXmpp works on a new thread and nulls the field first, so the check below
            // can still see null. In that case nothing is sent and isSendMsg keeps its old value.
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
            model.setIsSendMsg(0); // 代表发送失败
        }
        isRepeatMsg = true;
        model.setIsSendMsgRepeat(0);
        // Matches by reference, so only this same instance is found. set() stores that same object
        // back, and the list order is unchanged.
        for (int i = 0; i < groupData.size(); i++) {
            ChatMsgEntity chatMsgEntity = groupData.get(i);
            // 找到该消息并重新赋值
            if (chatMsgEntity != null && model == chatMsgEntity) {
                groupData.set(i, model);
                break;
            }
        }
        refeshChatListView();
        // Marks the resend as finished after 1.5 s, whether or not the packet actually went out.
        delay(model);
    }

    private void delay(final ChatMsgEntity model) {
        // model is captured, so the update hits the same entry even if more messages were added
        // meanwhile.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                model.setIsSendMsgRepeatSucceed(1);
                for (int i = 0; i < groupData.size(); i++) {
                    ChatMsgEntity chatMsgEntity = groupData.get(i);
                    // 找到该消息并重新赋值
                    if (chatMsgEntity != null && model == chatMsgEntity) {
                        groupData.set(i, model);
                        break;
                    }
                }
                refeshChatListView();
            }
        }, 1500);

    }

    /**
     * 给适配器添加数据
     */

    private void setAdapterDatas() {
        if (groupchatMsgViewAdpater != null) {

            groupchatMsgViewAdpater.setData(groupData);
            groupchatMsgViewAdpater.setCount(groupData.size());

            list_group_chat.requestLayout();
            groupchatMsgViewAdpater.notifyDataSetChanged();
            // Captured as final for the posted runnable. The post runs after notifyDataSetChanged
            // has laid out, so the last row exists when it is selected.
            final int adapterCount = groupchatMsgViewAdpater.getCount();
            if (groupData != null && groupData.size() != 0) {
                ChatMsgEntity model = groupData.get(groupData.size() - 1);

                if (model != null) {
                    int comMSg = model.isComMsg();

                    if (comMSg == 0) {
                        // Received messages (comMsg 0) only scroll when the user is already at the
                        // bottom.
                        if (isScrollLastRoll) {
                            list_group_chat.post(new Runnable() {
                                @Override
                                public void run() {
                                    list_group_chat.setSelection(adapterCount - 1);
                                }
                            });
                            list_group_chat.setSelection(list_group_chat.getBottom());
                        }
                    } else {
                        // A resend (isRepeatMsg true) keeps the current scroll position. A new own
                        // message or system hint jumps to the last row.
                        if (!isRepeatMsg) {
                            // 系统提示消息("4")只在需要滚动到底部时才滚动
                            if (!isScrollLastRoll && model.getMessagetype().equals("4")) {
                                return;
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
                }
            }
        }

    }

    /**
     * 刷新组聊消息
     */
    private void refeshChatListView() {
        // Posted to the UI thread so it can be called from the XMPP thread and the delayed
        // runnables.
        runOnUiThread(refeshRunnable);
    }

    /**
     * 60秒后关闭紧急通知消息的显示
     */
    private void delayed() {
        // new Handler() binds to the calling thread's Looper. 60000 ms hides the notice after 60
        // s.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!"".equals(tv_jinji_tongzhi)) {
                    tv_jinji_tongzhi.setVisibility(View.GONE);
                }
            }
        }, 60000);

    }

    /**
     * 将连接保存为成员变量
     *
     * @param connectionTemp
     */
    public void setConnection(XMPPConnection connectionTemp) {
        // Only packets of type chat reach packetListener through this registration. The room's
        // groupchat messages are not matched by this filter. Each call with a non-null connection
        // adds the listener to that connection.
        connection = connectionTemp;
        if (connection != null) {
            // 创建包过滤器
            PacketFilter filter = new MessageTypeFilter(
                    org.jivesoftware.smack.packet.Message.Type.chat);
            // 注册pakcet监听器
            connection.addPacketListener(packetListener, filter);

        }
    }

    /**
     * 发送投注提醒消息
     */
    private void sendTouzhuRemindMsg(String touzhuRemindMsg) {
        // Local only: this hint is added to the list and never sent to the server. Type "4" is
        // also what setAdapterDatas checks to limit scrolling.
        ChatMsgEntity model = new ChatMsgEntity();
        model.setBody(touzhuRemindMsg);
        model.setMessagetype("4");
        model.setComMsg(4);
        model.setPicurl("");
        model.setNickname("系统提示");
        model.setSendtime("" + DateUtil.getNowTime());
        groupData.add(model);
        isRepeatMsg = false;
        model.setIsSendMsgRepeat(1);
        refeshChatListView();
    }


    /**
     * 从服务器加载数据
     */
    private void getDatasFromServer() {

        get4();
        getCurrentIssue();
        getPreIssue();
        getNearlyIssueResultList(); // 近期开奖结果列表
        getPreProfitAndLoseMoney();
        getUserAmount(); // 获取用户余额
        getUserNobibiState();
    }

    /**
     * @param textLeft         标题左边文字 为0：显示 8，不显示 GONE
     * @param imgLeft          标题左边图片 为0：显示 8，不显示 GONE
     * @param imgLeftDrawable  左边图片
     * @param title            标题
     * @param imgTitleDrawable 未使用
     * @param textRight        未使用
     * @param imgRight         显示/不显示 右边的图片
     * @param imgRightDrawable 设置右边的图片
     * @param isShow           为true,显示title、为false,隐藏
     */
    @SuppressLint("NewApi")
    public void setTitle(int textLeft, int imgLeft, int imgLeftDrawable,
                         String title, int imgTitleDrawable, int textRight, int imgRight,
                         int imgRightDrawable, boolean isShow) {
        // Views are looked up again on every call. iv_title_right is kept as a field for later
        // use.
        view_title = findViewById(R.id.view_title);
        tv_title = (RollView) view_title.findViewById(R.id.tv_title);
        // 设置title的显示/隐藏状态
        if (isShow) {
            view_title.setVisibility(View.VISIBLE);
        } else {
            view_title.setVisibility(View.GONE);
        }
        // 中间
        TextView btn_title = (TextView) view_title.findViewById(R.id.btn_title);
        btn_title.setText(title);
        // 左边的文字
        TextView tv_title_left = (TextView) view_title
                .findViewById(R.id.tv_title_left);
        // 设置显示/不显示(设置为8的时候，不显示GONE)
        tv_title_left.setVisibility(textLeft);

        // 左边的图片
        ImageView iv_title_left = (ImageView) view_title
                .findViewById(R.id.iv_title_left);
        // 设置显示/不显示
        iv_title_left.setVisibility(imgLeft);
        iv_title_left.setOnClickListener(onClickListener);
        // 设置左边的图片
        iv_title_left.setImageResource(imgLeftDrawable);

        // 右边的文字
        TextView tv_title_right = (TextView) view_title
                .findViewById(R.id.tv_title_right);
        tv_title_right.setOnClickListener(onClickListener);

        ImageView iv_title_right0 = (ImageView) view_title
                .findViewById(R.id.iv_title_right0);
        // The second right-side image is hidden on every call.
        iv_title_right0.setVisibility(View.GONE);

        // 右边的图片
        iv_title_right = (ImageView) view_title
                .findViewById(R.id.iv_title_right);
        // 设置显示/不显示
        iv_title_right.setVisibility(imgRight);
        iv_title_right.setOnClickListener(onClickListener);
        // 设置右边的图片
        iv_title_right.setImageResource(imgRightDrawable);

    }

}
