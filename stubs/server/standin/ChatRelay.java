/*
 * Stand-in for the app's chat server (the patched Smack's XMPP server), on 127.0.0.1: the relay
 * that org.jivesoftware.smack.XMPPConnection (stubs/lib) talks to, one JSON object a line.
 * A session logs in with user, password and a resource: a room id for a room, "<room>|kefu" for a
 * user of customer service, "kefu" for the service side. Accounts checks the password; "anonymous"
 * may log in to customer service only, under a name of its own.
 * A groupchat message to "<room>@..." goes to every other session in that room; a chat message to
 * "<user>@..." goes between a customer-service user and the service side ("kefu@..." reaches any
 * session of the service side, which greets each user of customer service on log-in). Both are typed
 * chat and stamped with the sender's name, nickname, avatar, grade and send time. The server hands
 * its own notices (announcements, the ban notice) to a room or a member through the relay.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatRelay {

    public interface Accounts {
        Map<String, String> login(String user, String password);
    }

    private static final String SERVICE_RESOURCE = "kefu";
    private static final String SERVICE_SUFFIX = "|kefu";
    private static final String SYSTEM = "system";
    private static final String GREETING = "您好，欢迎咨询客服，请问有什么可以帮您？";
    private static final int KEPT = 100;
    private static final String[] STORED = {"body", "messagetype", "memberid", "roomid", "nickname", "picurl",
            "sendtime", "usergrade", "username"};

    private final int port;
    private final Accounts accounts;
    private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
    private final Map<String, Deque<Map<String, String>>> history = new HashMap<String, Deque<Map<String, String>>>();
    private final AtomicInteger guests = new AtomicInteger();
    private ServerSocket server;

    public ChatRelay(int port, Accounts accounts) {
        this.port = port;
        this.accounts = accounts;
    }

    public void start() throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        Session session = new Session(server.accept());
                        sessions.add(session);
                        Thread thread = new Thread(session, "chat-session");
                        thread.setDaemon(true);
                        thread.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "chat-relay");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
        }
        for (Session session : sessions) {
            session.close();
        }
    }

    /** The last n messages of a room, oldest first, each with the fields of STORED. */
    public List<Map<String, String>> recent(String roomId, int n) {
        synchronized (history) {
            Deque<Map<String, String>> kept = history.get(roomId);
            List<Map<String, String>> all = kept == null ? new ArrayList<Map<String, String>>()
                    : new ArrayList<Map<String, String>>(kept);
            return all.subList(Math.max(0, all.size() - n), all.size());
        }
    }

    /** The sessions logged in to a room. */
    public int online(String roomId) {
        int count = 0;
        for (Session session : sessions) {
            if (session.user != null && roomId.equals(session.resource)) {
                count++;
            }
        }
        return count;
    }

    /** Sends a message of the server's making into a room under a user's name, to the room's other users. */
    public void post(String roomId, String userName, Map<String, String> profile, String messageType, String body) {
        JsonObject message = new JsonObject();
        message.addProperty("op", "message");
        message.addProperty("type", "chat");
        message.addProperty("from", userName + "@" + roomId + "/" + roomId);
        message.addProperty("roomid", roomId);
        message.addProperty("messagedirect", "1");
        message.addProperty("messagetype", messageType);
        message.addProperty("body", body);
        message.addProperty("username", userName);
        for (Map.Entry<String, String> entry : profile.entrySet()) {
            message.addProperty(entry.getKey(), entry.getValue());
        }
        message.addProperty("sendtime", String.valueOf(System.currentTimeMillis() / 1000));
        keep(roomId, message);
        for (Session session : sessions) {
            if (session.user != null && roomId.equals(session.resource) && !userName.equals(session.user)) {
                session.deliver(message);
            }
        }
    }

    /** Shows an announcement (type 9) to everyone in a room, as the room's marquee. */
    public void announce(String roomId, String body) {
        for (Session session : sessions) {
            if (session.user != null && roomId.equals(session.resource)) {
                session.deliver(notice(roomId, "9", "0", "", body));
            }
        }
    }

    /** Hands a server notice of the given type to a member in each room the member is in. */
    public void tell(String memberId, String messageType, String userName, String body) {
        for (Session session : sessions) {
            if (session.user != null && session.profile != null && memberId.equals(session.profile.get("memberid"))
                    && !session.resource.endsWith(SERVICE_SUFFIX) && !SERVICE_RESOURCE.equals(session.resource)) {
                session.deliver(notice(session.resource, messageType, memberId, userName, body));
            }
        }
    }

    /** Closes every session of a user, as a dropped link. */
    public void drop(String userName) {
        for (Session session : sessions) {
            if (userName.equals(session.user)) {
                session.close();
            }
        }
    }

    private static JsonObject notice(String roomId, String messageType, String memberId, String userName, String body) {
        JsonObject message = new JsonObject();
        message.addProperty("op", "message");
        message.addProperty("type", "chat");
        message.addProperty("from", SYSTEM + "@" + roomId + "/" + roomId);
        message.addProperty("roomid", roomId);
        message.addProperty("messagedirect", "1");
        message.addProperty("messagetype", messageType);
        message.addProperty("memberid", memberId);
        message.addProperty("username", userName);
        message.addProperty("nickname", "系统消息");
        message.addProperty("picurl", "");
        message.addProperty("body", body);
        message.addProperty("sendtime", String.valueOf(System.currentTimeMillis() / 1000));
        return message;
    }

    private void keep(String roomId, JsonObject message) {
        Map<String, String> entry = new LinkedHashMap<String, String>();
        for (String key : STORED) {
            entry.put(key, text(message, key));
        }
        synchronized (history) {
            Deque<Map<String, String>> kept = history.get(roomId);
            if (kept == null) {
                kept = new ArrayDeque<Map<String, String>>();
                history.put(roomId, kept);
            }
            kept.addLast(entry);
            if (kept.size() > KEPT) {
                kept.removeFirst();
            }
        }
    }

    private void route(Session sender, JsonObject message) {
        String to = localPart(text(message, "to"));
        message.addProperty("from", sender.jid());
        message.addProperty("username", sender.user);
        message.addProperty("nickname", sender.profile.get("nickname"));
        message.addProperty("picurl", sender.profile.get("picurl"));
        message.addProperty("usergrade", sender.profile.get("usergrade"));
        message.addProperty("sendtime", String.valueOf(System.currentTimeMillis() / 1000));
        if (text(message, "memberid") == null || text(message, "memberid").isEmpty()) {
            message.addProperty("memberid", sender.profile.get("memberid"));
        }
        if ("groupchat".equals(text(message, "type"))) {
            message.addProperty("type", "chat");
            keep(to, message);
            for (Session session : sessions) {
                if (session != sender && session.user != null && to.equals(session.resource)) {
                    session.deliver(message);
                }
            }
        } else if ("chat".equals(text(message, "type"))) {
            boolean fromService = SERVICE_RESOURCE.equals(sender.resource);
            if (fromService) {
                message.addProperty("messagedirect", "2");
            }
            for (Session session : sessions) {
                if (session != sender && session.user != null && (fromService
                        ? to.equals(session.user) && session.resource.endsWith(SERVICE_SUFFIX)
                        : SERVICE_RESOURCE.equals(session.resource) && (to.equals(session.user) || SERVICE_RESOURCE.equals(to)))) {
                    session.deliver(message);
                }
            }
        }
    }

    private void announceToService(Session user, JsonObject presence) {
        presence.addProperty("from", user.jid());
        for (Session session : sessions) {
            if (session.user != null && SERVICE_RESOURCE.equals(session.resource)) {
                session.deliver(presence);
            }
        }
    }

    private static String localPart(String address) {
        if (address == null) {
            return "";
        }
        int at = address.indexOf('@');
        return at < 0 ? address : address.substring(0, at);
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private class Session implements Runnable {

        private final Socket socket;
        private final Writer writer;
        private volatile String user;
        private String resource;
        private String service;
        private Map<String, String> profile;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        String jid() {
            return user + "@" + service + "/" + resource;
        }

        @Override
        public void run() {
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    JsonObject json = JsonParser.parseString(line).getAsJsonObject();
                    String op = text(json, "op");
                    if ("login".equals(op)) {
                        login(json);
                    } else if (user == null) {
                        continue;
                    } else if ("message".equals(op)) {
                        route(this, json);
                    } else if ("presence".equals(op) && resource.endsWith(SERVICE_SUFFIX)) {
                        announceToService(this, json);
                    }
                }
            } catch (Exception ignored) {
            } finally {
                close();
            }
        }

        private void login(JsonObject json) {
            String name = text(json, "user");
            String res = text(json, "resource");
            JsonObject reply = new JsonObject();
            reply.addProperty("op", "login");
            boolean named = name != null && res != null && !res.isEmpty();
            Map<String, String> found = null;
            if (named && !"anonymous".equals(name)) {
                found = accounts.login(name, text(json, "password"));
            } else if (named && res.endsWith(SERVICE_SUFFIX)) {
                name = "anonymous" + guests.incrementAndGet();
                found = new HashMap<String, String>();
                found.put("nickname", name);
            }
            if (found == null) {
                reply.addProperty("ok", false);
                reply.addProperty("error", "not-authorized");
            } else {
                resource = res;
                service = text(json, "service");
                profile = found;
                user = name;
                reply.addProperty("ok", true);
                reply.addProperty("jid", jid());
            }
            deliver(reply);
            if (found != null && res.endsWith(SERVICE_SUFFIX)) {
                greet();
            }
        }

        /** The service side's first line to a user of customer service, so that the user has someone to write to. */
        private void greet() {
            JsonObject message = new JsonObject();
            message.addProperty("op", "message");
            message.addProperty("type", "chat");
            message.addProperty("from", SERVICE_RESOURCE + "@" + service + "/" + SERVICE_RESOURCE);
            message.addProperty("roomid", "0");
            message.addProperty("messagedirect", "2");
            message.addProperty("messagetype", "1");
            message.addProperty("nickname", "客服");
            message.addProperty("picurl", "");
            message.addProperty("body", GREETING);
            message.addProperty("sendtime", String.valueOf(System.currentTimeMillis() / 1000));
            deliver(message);
        }

        void deliver(JsonObject json) {
            JsonObject copy = json.deepCopy();
            if (user != null && copy.has("from")) {
                copy.addProperty("to", user + "@" + service);
            }
            synchronized (this) {
                try {
                    writer.write(copy.toString());
                    writer.write('\n');
                    writer.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
