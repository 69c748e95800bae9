/*
 * Stand-in for the app's patched Smack XMPPConnection (not served): a client of the chat relay
 * (standin.ChatRelay) over a socket, one JSON object a line. login(user, password, resource) takes
 * the room id as resource; packets from the relay go to the listeners whose filters accept them, on
 * the connection's reader thread; a dropped link is reported to the ConnectionListeners.
 */
package org.jivesoftware.smack;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class XMPPConnection {

    private static final int TIMEOUT = 10000;

    private final ConnectionConfiguration config;
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
    private final List<Object[]> packetListeners = new CopyOnWriteArrayList<Object[]>();
    private final BlockingQueue<JsonObject> loginReplies = new LinkedBlockingQueue<JsonObject>();
    private Socket socket;
    private Writer writer;
    private volatile boolean connected;
    private volatile boolean closing;
    private String user;

    public XMPPConnection(ConnectionConfiguration config) {
        this.config = config;
    }

    public String getHost() {
        return config.getHost();
    }

    public String getUser() {
        return user;
    }

    public boolean isConnected() {
        return connected;
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null) {
            connectionListeners.add(listener);
        }
    }

    public void addPacketListener(PacketListener listener, PacketFilter filter) {
        // Smack throws NullPointerException for a null packet listener; this stub drops it without
        // a word.
        if (listener != null) {
            packetListeners.add(new Object[]{listener, filter});
        }
    }

    /**
     * Smack returns the connection's one roster, loaded from the server; this stub gives a new,
     * empty Roster on every call.
     */
    public Roster getRoster() {
        return new Roster();
    }

    public void connect() throws XMPPException {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(config.getHost(), config.getPort()), TIMEOUT);
            writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            final BufferedReader reader = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            connected = true;
            Thread readerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    read(reader);
                }
            }, "chat-reader");
            readerThread.setDaemon(true);
            readerThread.start();
        } catch (IOException e) {
            throw new XMPPException("Could not connect to " + config.getHost() + ":" + config.getPort(), e);
        }
    }

    public void login(String username, String password, String resource) throws XMPPException {
        // Smack throws IllegalStateException when not connected and also rejects a second login;
        // this stub throws XMPPException here and lets login run again.
        if (!connected) {
            throw new XMPPException("Not connected to server.");
        }
        JsonObject request = new JsonObject();
        request.addProperty("op", "login");
        request.addProperty("user", username);
        request.addProperty("password", password);
        request.addProperty("resource", resource);
        request.addProperty("service", config.getServiceName());
        try {
            write(request);
            JsonObject reply = loginReplies.poll(TIMEOUT, TimeUnit.MILLISECONDS);
            if (reply == null) {
                throw new XMPPException("No response from the server.");
            }
            if (!reply.get("ok").getAsBoolean()) {
                throw new XMPPException(text(reply, "error"));
            }
            user = text(reply, "jid");
        } catch (IOException e) {
            throw new XMPPException("Login failed", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new XMPPException("Login interrupted", e);
        }
    }

    public void sendPacket(Packet packet) {
        if (!connected) {
            throw new IllegalStateException("Not connected to server.");
        }
        JsonObject json = new JsonObject();
        json.addProperty("to", packet.getTo());
        json.addProperty("from", packet.getFrom());
        if (packet instanceof Message) {
            Message message = (Message) packet;
            json.addProperty("op", "message");
            json.addProperty("type", message.getType().name());
            json.addProperty("body", message.getBody());
            json.addProperty("messagetype", message.getMessagetype());
            json.addProperty("memberid", message.getMemberid());
            json.addProperty("roomid", message.getRoomid());
            json.addProperty("messagedirect", message.getMessagedirect());
            JsonObject bodies = new JsonObject();
            for (Map.Entry<String, String> entry : message.getBodies().entrySet()) {
                bodies.addProperty(entry.getKey(), entry.getValue());
            }
            json.add("bodies", bodies);
        } else {
            // Smack sends any packet, IQs included; here every packet that is not a Message is
            // cast to Presence, so any other kind throws ClassCastException.
            Presence presence = (Presence) packet;
            json.addProperty("op", "presence");
            json.addProperty("type", presence.getType().name());
            json.addProperty("status", presence.getStatus());
        }
        try {
            write(json);
        } catch (IOException e) {
            linkLost(e);
            throw new IllegalStateException("Not connected to server.", e);
        }
    }

    /**
     * Smack's disconnect first sends an unavailable presence; this stub closes the socket without
     * sending anything.
     */
    public void disconnect() {
        closing = true;
        boolean wasConnected = connected;
        connected = false;
        closeSocket();
        if (wasConnected) {
            for (ConnectionListener listener : connectionListeners) {
                listener.connectionClosed();
            }
        }
    }

    private synchronized void write(JsonObject json) throws IOException {
        writer.write(json.toString());
        writer.write('\n');
        writer.flush();
    }

    private void read(BufferedReader reader) {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                JsonObject json = JsonParser.parseString(line).getAsJsonObject();
                String op = text(json, "op");
                if ("login".equals(op)) {
                    loginReplies.add(json);
                } else if ("message".equals(op)) {
                    dispatch(toMessage(json));
                } else if ("presence".equals(op)) {
                    Presence presence = new Presence(Presence.Type.valueOf(text(json, "type")));
                    presence.setFrom(text(json, "from"));
                    presence.setTo(text(json, "to"));
                    presence.setStatus(text(json, "status"));
                    dispatch(presence);
                }
            }
            linkLost(new IOException("Connection closed by the chat server"));
        } catch (Exception e) {
            linkLost(e);
        }
    }

    private void linkLost(Exception e) {
        if (closing || !connected) {
            return;
        }
        connected = false;
        closeSocket();
        Exception reported = e.getMessage() == null ? new IOException("Connection lost", e) : e;
        for (ConnectionListener listener : connectionListeners) {
            listener.connectionClosedOnError(reported);
        }
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Smack hands packets to listeners on its own executor thread; here a slow listener holds up
     * the reading of the next line from the relay.
     */
    private void dispatch(Packet packet) {
        for (Object[] entry : packetListeners) {
            PacketFilter filter = (PacketFilter) entry[1];
            if (filter == null || filter.accept(packet)) {
                ((PacketListener) entry[0]).processPacket(packet);
            }
        }
    }

    private static Message toMessage(JsonObject json) {
        Message message = new Message(text(json, "to"), Message.Type.valueOf(text(json, "type")));
        message.setFrom(text(json, "from"));
        message.setBody(text(json, "body"));
        message.setMessagetype(text(json, "messagetype"));
        message.setMemberid(text(json, "memberid"));
        message.setRoomid(text(json, "roomid"));
        message.setMessagedirect(text(json, "messagedirect"));
        message.setNickname(text(json, "nickname"));
        message.setPicurl(text(json, "picurl"));
        message.setSendtime(text(json, "sendtime"));
        message.setUsergrade(text(json, "usergrade"));
        message.setUsername(text(json, "username"));
        if (json.has("bodies") && json.get("bodies").isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("bodies").entrySet()) {
                message.addBody(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
            }
        }
        return message;
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
