/*
 * Runs a ChatRelay with an in-memory account check and connects Smack XMPPConnections to it as
 * room members. Login passes the room id where the resource goes. The relay delivers each
 * groupchat message to the other members of the same room as a chat message, adding the sender's
 * profile from Accounts and a send time. It also keeps a per-room history that recent() reads.
 * Each test gets its own relay, started before the test and stopped after it.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ChatRelayTest {

    private ChatRelay relay;

    @Before
    public void startRelay() throws Exception {
        // The relay is built with port 0 and tests read the real port back with getPort.
        relay = new ChatRelay(0, new ChatRelay.Accounts() {
            @Override
            public Map<String, String> login(String user, String password) {
                // A password is valid only if it equals the user name plus "pw"; returning null
                // tells the relay to refuse the login.
                if (!(user + "pw").equals(password)) {
                    return null;
                }
                // Every user gets grade "3" and member id "7", while the nickname and picture path
                // are built from the name so senders can be told apart.
                Map<String, String> profile = new HashMap<String, String>();
                profile.put("nickname", "nick-" + user);
                profile.put("picurl", "/head/" + user + ".png");
                profile.put("usergrade", "3");
                profile.put("memberid", "7");
                return profile;
            }
        });
        relay.start();
    }

    @After
    public void stopRelay() {
        relay.stop();
    }

    /**
     * The listener is added before login so that no message delivered right after joining is
     * missed, and only chat-type messages are queued, which is the type the relay delivers in.
     */
    private XMPPConnection join(String user, String password, String roomId, final BlockingQueue<Message> inbox)
            throws XMPPException {
        XMPPConnection connection = new XMPPConnection(
                new ConnectionConfiguration("127.0.0.1", relay.getPort(), "gmail.com"));
        connection.connect();
        connection.addPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                inbox.add((Message) packet);
            }
        }, new MessageTypeFilter(Message.Type.chat));
        // The third argument, where XMPP takes the resource, carries the room id to join.
        connection.login(user, password, roomId);
        return connection;
    }

    /**
     * Addressed to the room id at the relay host; the memberid set here is passed through as the
     * sender gave it, unlike the profile fields.
     */
    private static Message roomMessage(String roomId, String memberId, String body) {
        Message msg = new Message(roomId + "@127.0.0.1", Message.Type.groupchat);
        msg.setMessagetype("1");
        msg.setMemberid(memberId);
        msg.setRoomid(roomId);
        msg.setMessagedirect("1");
        msg.setBody(body);
        return msg;
    }

    @Test
    public void roomMessageReachesTheOthersInThatRoomOnly() throws Exception {
        BlockingQueue<Message> aliceInbox = new LinkedBlockingQueue<Message>();
        BlockingQueue<Message> bobInbox = new LinkedBlockingQueue<Message>();
        BlockingQueue<Message> carolInbox = new LinkedBlockingQueue<Message>();
        XMPPConnection alice = join("alice", "alicepw", "101", aliceInbox);
        join("bob", "bobpw", "101", bobInbox);
        join("carol", "carolpw", "102", carolInbox);
        XMPPConnection dave = join("dave", "davepw", "102", new LinkedBlockingQueue<Message>());

        // Seconds taken before sending, so the relay's sendtime must not be earlier.
        long before = System.currentTimeMillis() / 1000;
        alice.sendPacket(roomMessage("101", "21", "hello 101"));

        // The timed poll turns a lost message into null instead of blocking the test forever.
        Message got = bobInbox.poll(10, TimeUnit.SECONDS);
        assertEquals("hello 101", got.getBody());
        assertEquals("101", got.getRoomid());
        assertEquals("1", got.getMessagedirect());
        assertEquals("1", got.getMessagetype());
        assertEquals("21", got.getMemberid());
        // User name, nickname, picture and grade come from the login profile, not from the packet.
        assertEquals("alice", got.getUsername());
        assertEquals("nick-alice", got.getNickname());
        assertEquals("/head/alice.png", got.getPicurl());
        assertEquals("3", got.getUsergrade());
        // The from address is the sender's bare JID under the service name given at connect.
        assertEquals("alice@gmail.com", StringUtils.parseBareAddress(got.getFrom()));
        assertTrue(Long.parseLong(got.getSendtime()) >= before);

        dave.sendPacket(roomMessage("102", "22", "hello 102"));
        assertEquals("hello 102", carolInbox.poll(10, TimeUnit.SECONDS).getBody());
        // Empty short polls show that carol got only the room-102 message, and that alice received
        // neither her own message nor room 102's.
        assertNull(carolInbox.poll(300, TimeUnit.MILLISECONDS));
        assertNull(aliceInbox.poll(300, TimeUnit.MILLISECONDS));
        // The room's history keeps the text that was sent to room 101.
        assertEquals("hello 101", relay.recent("101", 10).get(0).get("body"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        XMPPConnection connection = new XMPPConnection(
                new ConnectionConfiguration("127.0.0.1", relay.getPort(), "gmail.com"));
        connection.connect();
        try {
            // A wrong password makes login throw XMPPException and leaves the connection with no
            // user.
            connection.login("alice", "wrong", "101");
            fail("login with a wrong password succeeded");
        } catch (XMPPException expected) {
            assertNull(connection.getUser());
        }
    }
}
