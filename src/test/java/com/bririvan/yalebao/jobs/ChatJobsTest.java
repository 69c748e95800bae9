/*
 * Drives the app's room chat, the owners' mute and ban actions and customer service under
 * Robolectric, with real Smack XMPP connections playing the other party. Each test adds accounts
 * to the shared server, logs the app in, and enters a room through an Intent built like the room
 * list's. Then it trades packets both ways: what a peer sends must appear in the chat list, and
 * what the app sends must arrive in the peer's inbox queue. Every wait goes through
 * AppDriver.until, so conditions are polled while the app keeps running. The server is fetched
 * once per class, so each test uses its own account names to keep its users apart.
 */
package com.bririvan.yalebao.jobs;

import static com.bririvan.yalebao.AppDriver.WAIT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvan.yalebao.AppDriver;
import com.bririvan.yalebao.Screens;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.db.ChatMessageUtil;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.tabIndex.CustomServiceActivity;
import com.bririvan.yalebao.tabIndex.FeitingRoomPrimaryActivity;
import com.bririvan.yalebao.tabIndex.RemoveNobibiActivity;
import com.bririvan.yalebao.tabIndex.RoomPrimaryActivity;
import com.bririvan.yalebao.tabIndex.SscRoomPrimaryActivity2;
import com.bririvan.yalebao.tabIndex.pktenRoomPrimaryActivity;
import com.bririvan.yalebao.weight.MyDialogCancelAndOk;
import com.daili.cqssc.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import standin.StandInServer;
import standin.User;

/** Chat in the rooms, the room owners' mutes and bans, and customer service, against the stand-in server and relay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatJobsTest {
    /**
     * Shared by every test of the class; set once in startServer and read by all helpers.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.server();
    }

    @After
    public void settle() {
        // Runs after every test so the next one starts from AppDriver's settled state, whatever
        // this test left open.
        AppDriver.settle();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    private static User account(String name) {
        // Every account gets the password "pass123", which logIn, join and session rely on. The
        // nickname is the fixed prefix plus the name, so account "chatot01" shows as "昵称chatot01"
        // in the chat assertions.
        return server.addUser(name, "pass123", "昵称" + name, "0");
    }

    private static MainActivity logIn(String name) throws Exception {
        // Starts a fresh MainActivity and logs in with the shared password through Screens.
        return Screens.logIn(AppDriver.start(MainActivity.class), name, "pass123");
    }

    /** Enters a room as the room list does, and waits until its chat connection is logged in. */
    private static Activity enter(Class<? extends Activity> type, int roomId, int lotteryId, int level) throws Exception {
        // The online count is taken before the screen starts. The wait at the end can then tell
        // that this screen's own connection logged in, not just count peers already in the room.
        int online = server.chat().online(String.valueOf(roomId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("roomId", String.valueOf(roomId));
        intent.putExtra("roomName", server.room(roomId).allname);
        intent.putExtra("parentid", String.valueOf(server.room(roomId).parent()));
        intent.putExtra("lotteryid", String.valueOf(lotteryId));
        // room_level is passed as an int extra, unlike the other extras, which are all strings.
        intent.putExtra("room_level", level);
        intent.putExtra("sumbet", server.room(roomId).sumbet());
        intent.putExtra("singlebet", server.room(roomId).singlebet());
        intent.putExtra("minsinglebe", server.room(roomId).minsinglebe());
        Activity room = AppDriver.start(intent);
        // Fails the test if the room's online count never rises within WAIT.
        assertTrue(AppDriver.until(() -> server.chat().online(String.valueOf(roomId)) > online, WAIT));
        return room;
    }

    /** A second user, as a plain chat client in a room (or "kefu" for the service side). */
    private static XMPPConnection join(User user, String resource, BlockingQueue<Message> inbox) throws Exception {
        // The XMPP port is the third entry of server.ports(); the peer always connects over
        // loopback.
        XMPPConnection connection = new XMPPConnection(
                new ConnectionConfiguration("127.0.0.1", server.ports()[2], "gmail.com"));
        connection.connect();
        // The listener is registered before login, so no message delivered right after login is
        // missed. Only packets of type chat pass the filter, so every queued packet is a Message.
        connection.addPacketListener(packet -> inbox.add((Message) packet), new MessageTypeFilter(Message.Type.chat));
        // The resource is the room id that the peer joins, or "kefu" for the service desk.
        connection.login(user.user_name, user.password, resource);
        return connection;
    }

    private static Message roomMessage(String roomId, User from, String body) {
        // Addressed to the room's JID as groupchat. Messagetype "1" marks plain text, the type the
        // tests wait for with next(..., "1"); "3" is used for GIFs and "5" for mute and ban
        // notices.
        Message msg = new Message(roomId + "@127.0.0.1", Message.Type.groupchat);
        msg.setMessagetype("1");
        msg.setMemberid(String.valueOf(from.memberid));
        msg.setRoomid(roomId);
        msg.setMessagedirect("1");
        msg.setBody(body);
        return msg;
    }

    /** The next message of that type, or null when none comes in millis (the app runs meanwhile). */
    private static Message next(BlockingQueue<Message> inbox, String type, long millis) {
        // A one-element array, because the lambda cannot assign a local variable.
        Message[] found = new Message[1];
        AppDriver.until(() -> {
            // Drains the queue. Messages of other types polled before a match are thrown away, so
            // a later call will not see them.
            for (Message msg; (msg = inbox.poll()) != null; ) {
                if (type.equals(msg.getMessagetype())) {
                    found[0] = msg;
                    return true;
                }
            }
            return false;
        }, millis);
        // Stays null when until timed out without a match.
        return found[0];
    }

    private static List<String> chat(Activity room) {
        return AppDriver.texts(room.findViewById(R.id.list_touzhu));
    }

    private static boolean shows(Activity room, String text) {
        // The list's contains means an exact match, so text must equal a whole text view's
        // content, not just part of it.
        return AppDriver.until(() -> chat(room).contains(text), WAIT);
    }

    /**
     * Types into the input box and taps the send button; nothing is sent if the app refuses the
     * text.
     */
    private static void say(Activity room, String text) {
        ((EditText) room.findViewById(R.id.edit_shuru)).setText(text);
        room.findViewById(R.id.img_fasong_face).performClick();
    }

    /** The row of the chat list that shows text. */
    private static View row(ListView list, String text) {
        // getChildAt only covers rows that are laid out, so a row scrolled out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row of the chat list that shows a GIF emoji. */
    private static View gifRow(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without an iv_gif view, or with it hidden, are skipped; the first row with a
            // visible GIF wins.
            View gif = list.getChildAt(i).findViewById(R.id.iv_gif);
            if (gif != null && gif.getVisibility() == View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The view with that id in any window on screen (popups included). */
    private static View onScreen(int id) {
        // Looks through the root of every window, so views in popup windows are found as well as
        // the activity's own.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = root.findViewById(id);
            // isShown needs the view and all its ancestors to be visible, so a dismissed menu's
            // leftover view does not count.
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** A field of the screen's state that no view shows, for waiting on it. */
    private static Object state(Activity screen, String name) {
        try {
            // getDeclaredField looks only at fields declared by the screen's own runtime class,
            // not its superclasses. A missing field fails the test through the AssertionError.
            Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject get(String path, String session) throws Exception {
        return AppDriver.api(server, path, session);
    }

    /** Logs in over HTTP, as another device: the session header, or null when the log-in is refused. */
    private static String session(User user) throws Exception {
        // The credentials go into the query string as they are; the account names used here are
        // plain ASCII.
        JsonObject reply = get("/User/login?user_name=" + user.user_name + "&password=" + user.password, null);
        // The session header is "memberid|sessionToken". Any flag other than 1 gives null, which
        // the ban test uses to show that a banned player can no longer log in.
        return reply.get("flag").getAsInt() != 1 ? null
                : user.memberid + "|" + reply.getAsJsonObject("result").get("sessionToken").getAsString();
    }

    /**
     * Covers history on entry, receiving and sending text, face and GIF emojis, announcements, and
     * how the app behaves as the server keeps dropping its chat connection.
     */
    @Test
    public void chatInARoom() throws Exception {
        User me = account("chatme01");
        User other = account("chatot01");
        BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
        XMPPConnection peer = join(other, "5", inbox);
        // Sent before the app enters the room, so seeing it afterwards proves the room shows
        // earlier messages.
        peer.sendPacket(roomMessage("5", other, "进房前的消息"));
        logIn("chatme01");
        Activity room = enter(RoomPrimaryActivity.class, 5, 1, 1);
        assertTrue(shows(room, "进房前的消息"));

        peer.sendPacket(roomMessage("5", other, "欢迎新朋友"));
        assertTrue(shows(room, "欢迎新朋友"));
        // The sender's nickname must be shown beside its message.
        assertTrue(chat(room).contains("昵称chatot01"));

        say(room, "大家好");
        // The peer receives what the app sent, with the room id, member id and nickname that the
        // app fills in.
        Message got = next(inbox, "1", WAIT);
        assertEquals("大家好", got.getBody());
        assertEquals("5", got.getRoomid());
        assertEquals(String.valueOf(me.memberid), got.getMemberid());
        assertEquals("昵称chatme01", got.getNickname());

        room.findViewById(R.id.img_biaoqing).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.lin_face).getVisibility());
        assertTrue(AppDriver.until(() -> room.findViewById(R.id.viewpagerFace).findViewById(R.id.gridview) != null, WAIT));
        AdapterView<?> faces = (AdapterView<?>) room.findViewById(R.id.viewpagerFace).findViewById(R.id.gridview);
        // A face item only puts its token into the input box; it is not sent until the send button
        // is tapped.
        faces.performItemClick(null, 0, 0);
        // Gives the click's posted work 50 ms to run before the input box is read.
        AppDriver.pump(50);
        assertEquals("[微笑]", ((EditText) room.findViewById(R.id.edit_shuru)).getText().toString());
        room.findViewById(R.id.img_fasong_face).performClick();
        assertEquals("[微笑]", next(inbox, "1", WAIT).getBody());

        room.findViewById(R.id.img_emoji).performClick();
        assertTrue(AppDriver.until(() -> room.findViewById(R.id.vp_emoji).findViewById(R.id.gridview) != null, WAIT));
        ((AdapterView<?>) room.findViewById(R.id.vp_emoji).findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        assertEquals("xiaozhu_01.gif", next(inbox, "3", WAIT).getBody());

        // One announcement must reach both the marquee bar and the chat list.
        server.chat().announce("5", "今晚十点系统维护");
        TextView marquee = (TextView) room.findViewById(R.id.tv_jinji_tongzhi);
        assertTrue(AppDriver.until(() -> marquee.getVisibility() == View.VISIBLE
                && marquee.getText().toString().contains("今晚十点系统维护"), WAIT));
        assertTrue(shows(room, "今晚十点系统维护"));

        // After the first drop the count returns to 2, the app plus the peer, once the app
        // reconnects. A message sent after that must still show.
        server.chat().drop("chatme01");
        assertTrue(AppDriver.until(() -> server.chat().online("5") == 2, WAIT));
        peer.sendPacket(roomMessage("5", other, "断线后的消息"));
        assertTrue(shows(room, "断线后的消息"));

        // The second and third drops are each followed by a reconnect.
        for (int drop = 2; drop <= 3; drop++) {
            server.chat().drop("chatme01");
            assertTrue(AppDriver.until(() -> server.chat().online("5") == 2, WAIT));
        }
        // After the fourth drop the app's connection is left closed or null, and only the peer
        // stays online.
        server.chat().drop("chatme01");
        // null when the drop came while the app's connect thread still sent its presence: the thread gives the link up
        assertTrue(AppDriver.until(() -> state(room, "connection") == null
                || !((XMPPConnection) state(room, "connection")).isConnected(), WAIT));
        assertEquals(1, server.chat().online("5"));
        // Sent while offline, the message gets a visible resend icon, and nothing reaches the peer
        // within 300 ms.
        say(room, "重发这条");
        ListView list = (ListView) room.findViewById(R.id.list_touzhu);
        assertTrue(AppDriver.until(() -> row(list, "重发这条") != null
                && row(list, "重发这条").findViewById(R.id.iv_send_repeat).getVisibility() == View.VISIBLE, WAIT));
        assertNull(next(inbox, "1", 300));
        // The app comes back online later; the resend icon then delivers the same body.
        assertTrue(AppDriver.until(() -> server.chat().online("5") == 2, WAIT));
        row(list, "重发这条").findViewById(R.id.iv_send_repeat).performClick();
        assertEquals("重发这条", next(inbox, "1", WAIT).getBody());
        peer.disconnect();
    }

    /**
     * Repeats the core receive, announce and send checks for three other room screens, each with
     * its own room and lottery.
     */
    @Test
    public void chatInTheOtherRoomScreens() throws Exception {
        User other = account("chatot02");
        logIn(account("chatme02").user_name);
        // Each entry holds the activity class, the room id and the lottery id.
        Object[][] rooms = {{SscRoomPrimaryActivity2.class, 86, 6}, {pktenRoomPrimaryActivity.class, 54, 4},
                {FeitingRoomPrimaryActivity.class, 102, 7}};
        for (Object[] each : rooms) {
            String roomId = String.valueOf(each[1]);
            // A new inbox for each room, so no leftover message from an earlier room can satisfy
            // next.
            BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
            XMPPConnection peer = join(other, roomId, inbox);
            @SuppressWarnings("unchecked")
            Activity room = enter((Class<? extends Activity>) each[0], (Integer) each[1], (Integer) each[2], 1);
            Message elsewhere = roomMessage(roomId, other, "别的房间的消息");
            // Same room JID but a room id one higher, e.g. 87 for room 86. It must not show, so
            // the app goes by the roomid field. It is sent first, so by the time the second
            // message shows, the first has had its chance.
            elsewhere.setRoomid(String.valueOf((Integer) each[1] + 1));
            peer.sendPacket(elsewhere);
            peer.sendPacket(roomMessage(roomId, other, "本房间的消息" + roomId));
            assertTrue(each[0] + " shows", shows(room, "本房间的消息" + roomId));
            assertTrue(chat(room).contains("昵称chatot02"));
            assertFalse(chat(room).contains("别的房间的消息"));
            server.chat().announce(roomId, "公告" + roomId);
            assertTrue(each[0] + " announces", shows(room, "公告" + roomId));
            say(room, "回复" + roomId);
            Message got = next(inbox, "1", WAIT);
            assertEquals("回复" + roomId, got.getBody());
            assertEquals(roomId, got.getRoomid());
            peer.disconnect();
        }
    }

    /**
     * The owner mutes a player for a day through the avatar dialog, then bans them; both notices
     * and the server's state are checked.
     */
    @Test
    public void roomOwnerMutesAndBansAPlayer() throws Exception {
        // The owner flag is set on the server's user before the app logs in, so the app sees an
        // owner.
        account("chatown3").IsRoomOwner = "1";
        User player = account("chatpl03");
        // Taken before the ban, since session() gives null once the player is banned.
        String playerSession = session(player);
        BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
        XMPPConnection peer = join(player, "38", inbox);
        logIn("chatown3");
        Activity room = enter(RoomPrimaryActivity.class, 38, 3, 1);
        peer.sendPacket(roomMessage("38", player, "刷屏刷屏"));
        assertTrue(shows(room, "刷屏刷屏"));
        ListView list = (ListView) room.findViewById(R.id.list_touzhu);

        row(list, "刷屏刷屏").findViewById(R.id.img_photo).performClick();
        assertTrue(AppDriver.until(() -> AppDriver.dialog() != null, WAIT));
        Dialog forbid = AppDriver.dialog();
        assertEquals("昵称chatpl03", ((TextView) forbid.findViewById(R.id.text_nick_name)).getText().toString());
        // Option tv_1 is the one whose notice reads as lasting a day; the endtime check below
        // expects 86400 seconds.
        forbid.findViewById(R.id.tv_1).performClick();
        ((EditText) forbid.findViewById(R.id.edit_forbid_reason)).setText("广告");
        forbid.findViewById(R.id.btn_confirm).performClick();
        Message notice = next(inbox, "5", WAIT);
        assertEquals(String.valueOf(player.memberid), notice.getMemberid());
        assertEquals("昵称chatpl03，已被房间管理员禁言，时长一天，禁言理由：广告", notice.getBody());
        JsonObject state = get("/room/GetNoWordUserStatus?memberid=" + player.memberid, playerSession)
                .getAsJsonObject("result");
        assertEquals(1, state.get("state").getAsInt());
        // endtime is in seconds. Between 86000 and 86400 left allows up to 400 seconds between the
        // mute and this check.
        long left = state.get("endtime").getAsLong() - System.currentTimeMillis() / 1000;
        assertTrue(left > 86000 && left <= 86400);

        row(list, "刷屏刷屏").findViewById(R.id.img_photo).performClick();
        assertTrue(AppDriver.until(() -> AppDriver.dialog() != null, WAIT));
        // Banning asks first, in a MyDialogCancelAndOk, before anything is sent.
        AppDriver.dialog().findViewById(R.id.btn_fengjin).performClick();
        MyDialogCancelAndOk confirm = (MyDialogCancelAndOk) AppDriver.dialog();
        confirm.btn_confirm.performClick();
        Message ban = next(inbox, "5", WAIT);
        // The ban notice is also type "5"; it is told apart from the mute by the username
        // "banuser".
        assertEquals("banuser", ban.getUsername());
        assertEquals(String.valueOf(player.memberid), ban.getMemberid());
        // The old session now gets flag -3 from the status query.
        assertEquals(-3, get("/room/GetNoWordUserStatus?memberid=" + player.memberid, playerSession).get("flag").getAsInt());
        assertNull(session(player));
        peer.disconnect();
    }

    /**
     * A muted player is refused locally; a ban made while the player is in the room shows a dialog
     * and logs the app out.
     */
    @Test
    public void aMutedPlayerCannotSendAndABannedOneIsTold() throws Exception {
        User owner = account("chatown4");
        owner.IsRoomOwner = "1";
        User me = account("chatme04");
        String ownerSession = session(owner);
        // The mute is set over HTTP before the app logs in, with banType 1 and state 1.
        assertEquals(1, get("/room/SetRoomNoWord?memberid=" + owner.memberid + "&banMemberid=" + me.memberid
                + "&banType=1&reason=&state=1", ownerSession).get("flag").getAsInt());
        BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
        XMPPConnection peer = join(owner, "39", inbox);
        logIn("chatme04");
        Activity room = enter(RoomPrimaryActivity.class, 39, 3, 1);
        // The app must have loaded its mute state before speaking, or the message could go out
        // before the app knows of the mute.
        assertTrue(AppDriver.until(() -> Integer.valueOf(1).equals(state(room, "userNoBibiState")), WAIT));
        say(room, "我要说话");
        assertEquals("您已被禁言", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the peer within 500 ms, and the refused text is not echoed into the list
        // either.
        assertNull(next(inbox, "1", 500));
        assertFalse(chat(room).contains("我要说话"));

        // state 3 with an empty banType bans the player while they are in the room.
        assertEquals(1, get("/room/SetRoomNoWord?memberid=" + owner.memberid + "&banMemberid=" + me.memberid
                + "&banType=&state=3", ownerSession).get("flag").getAsInt());
        assertTrue(AppDriver.until(() -> AppDriver.dialog() != null
                && AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("您的账号已被封禁，请联系客服"), WAIT));
        AppDriver.dialog().findViewById(R.id.btn_confirm).performClick();
        // Confirming the ban dialog clears the login and the cached user.
        assertFalse(CustomApplication.app.isLogin);
        assertNull(CustomApplication.app.userBaseBean);
        peer.disconnect();
    }

    /**
     * The owner opens the muted list from the title-bar menu and lifts a mute; the server's state
     * must go back to 0.
     */
    @Test
    public void roomOwnerListsMutedPlayersAndLiftsAMute() throws Exception {
        User owner = account("chatown5");
        owner.IsRoomOwner = "1";
        User player = account("chatpl05");
        assertEquals(1, get("/room/SetRoomNoWord?memberid=" + owner.memberid + "&banMemberid=" + player.memberid
                + "&banType=0&reason=&state=1", session(owner)).get("flag").getAsInt());
        logIn("chatown5");
        Activity room = enter(RoomPrimaryActivity.class, 40, 3, 1);
        room.findViewById(R.id.iv_title_right).performClick();
        // The menu is a popup window, so its item is found through onScreen rather than the room's
        // views.
        View item = onScreen(R.id.tv_menu04);
        assertNotNull(item);
        item.performClick();
        RemoveNobibiActivity muted = AppDriver.follow(room, RemoveNobibiActivity.class, WAIT);
        ListView list = ((PullToRefreshListView) muted.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(AppDriver.until(() -> row(list, "昵称chatpl05") != null, WAIT));
        row(list, "昵称chatpl05").findViewById(R.id.img_cancle).performClick();
        // Both the toast and the row's removal are required before the server is asked.
        assertTrue(AppDriver.until(() -> "解禁成功".equals(ShadowToast.getTextOfLatestToast()) && row(list, "昵称chatpl05") == null, WAIT));
        assertEquals(0, get("/room/GetNoWordUserStatus?memberid=" + player.memberid, session(player))
                .getAsJsonObject("result").get("state").getAsInt());
    }

    /**
     * A non-owner tapping avatars on text and GIF rows gets no dialog, and the menu lacks the
     * owner's item tv_menu04.
     */
    @Test
    public void anOrdinaryPlayerIsNotOfferedTheOwnersActions() throws Exception {
        User other = account("chatot06");
        BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
        XMPPConnection peer = join(other, "41", inbox);
        logIn(account("chatme06").user_name);
        Activity room = enter(RoomPrimaryActivity.class, 41, 3, 1);
        peer.sendPacket(roomMessage("41", other, "普通消息"));
        Message gif = roomMessage("41", other, "xiaozhu_02.gif");
        gif.setMessagetype("3");
        peer.sendPacket(gif);
        ListView list = (ListView) room.findViewById(R.id.list_touzhu);
        assertTrue(shows(room, "普通消息"));
        assertTrue(AppDriver.until(() -> gifRow(list) != null, WAIT));
        row(list, "普通消息").findViewById(R.id.img_photo).performClick();
        gifRow(list).findViewById(R.id.img_photo).performClick();
        // 200 ms is given for any dialog to appear before asserting there is none.
        AppDriver.pump(200);
        assertNull(AppDriver.dialog());

        room.findViewById(R.id.iv_title_right).performClick();
        assertNotNull(onScreen(R.id.tv_menu01));
        assertNull(onScreen(R.id.tv_menu04));
        peer.disconnect();
    }

    /** Opens customer service from the title bar. */
    private static CustomServiceActivity customService(MainActivity main) throws Exception {
        AppDriver.pump(1100); // the title bar takes no second tap within a second (NoDoubleClickUtils)
        // Then waits for CustomServiceActivity to start from the main screen.
        main.findViewById(R.id.tv_title_right).performClick();
        return AppDriver.follow(main, CustomServiceActivity.class, WAIT);
    }

    /**
     * The greeting shows, a question reaches the desk and its answer comes back, both are stored
     * on the device, and a new screen reloads them.
     */
    @Test
    public void customerServiceGreetsAndKeepsTheTalkOnTheDevice() throws Exception {
        User agent = account("chatkf07");
        BlockingQueue<Message> desk = new LinkedBlockingQueue<Message>();
        XMPPConnection service = join(agent, "kefu", desk);
        CustomServiceActivity talk = customService(logIn(account("chatme07").user_name));
        View list = talk.findViewById(R.id.list_chat_msg);
        assertTrue(AppDriver.until(() -> AppDriver.texts(list).contains("您好，欢迎咨询客服，请问有什么可以帮您？"), WAIT));

        ((EditText) talk.findViewById(R.id.edit_text_input)).setText("我要充值");
        talk.findViewById(R.id.img_fasong).performClick();
        Message asked = next(desk, "1", WAIT);
        assertEquals("我要充值", asked.getBody());
        Message answer = new Message(asked.getFrom().split("@")[0] + "@127.0.0.1", Message.Type.chat);
        answer.setMessagetype("1");
        answer.setBody("请稍等");
        service.sendPacket(answer);
        assertTrue(AppDriver.until(() -> AppDriver.texts(list).contains("请稍等"), WAIT));

        List<String> kept = new ArrayList<String>();
        // Stored history is keyed by the login name "chatme07".
        for (ChatMsgEntity entity : ChatMessageUtil.getInstance(talk).getAllMessage("chatme07")) {
            kept.add(entity.getBody());
        }
        assertTrue(kept.containsAll(Arrays.asList("我要充值", "请稍等")));
        // A second activity instance; it can only show the earlier question by loading it from
        // storage.
        CustomServiceActivity again = (CustomServiceActivity) AppDriver.start(new Intent(talk, CustomServiceActivity.class));
        assertTrue(AppDriver.until(() -> AppDriver.texts(again.findViewById(R.id.list_chat_msg)).contains("我要充值"), WAIT));
        service.disconnect();
    }

    /**
     * Without a login the app talks to the desk under a name starting with "anonymous", and that
     * talk is not stored under the guest name.
     */
    @Test
    public void customerServiceWithoutLogInIsAnonymous() throws Exception {
        BlockingQueue<Message> desk = new LinkedBlockingQueue<Message>();
        XMPPConnection service = join(account("chatkf08"), "kefu", desk);
        CustomServiceActivity talk = customService(AppDriver.start(MainActivity.class));
        assertTrue(AppDriver.until(() -> AppDriver.texts(talk.findViewById(R.id.list_chat_msg))
                .contains("您好，欢迎咨询客服，请问有什么可以帮您？"), WAIT));
        ((EditText) talk.findViewById(R.id.edit_text_input)).setText("请问怎么注册");
        talk.findViewById(R.id.img_fasong).performClick();
        Message asked = next(desk, "1", WAIT);
        assertEquals("请问怎么注册", asked.getBody());
        String guest = asked.getFrom().split("@")[0];
        assertTrue(guest.startsWith("anonymous"));
        for (ChatMsgEntity entity : ChatMessageUtil.getInstance(talk).getAllMessage(guest)) {
            assertFalse("请问怎么注册".equals(entity.getBody()));
        }
        service.disconnect();
    }
}
