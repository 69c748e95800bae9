/*
 * Stand-in for the app's patched Smack Message (not served): a chat message with the patched
 * fields the app sets (messagetype, memberid, roomid, messagedirect) and those the relay stamps on
 * delivery (nickname, picurl, sendtime, usergrade, username), plus named extra bodies.
 */
package org.jivesoftware.smack.packet;

import java.util.LinkedHashMap;
import java.util.Map;

public class Message extends Packet {

    public enum Type {
        normal, chat, groupchat, headline, error
    }

    private final Type type;
    private String body;
    private final Map<String, String> bodies = new LinkedHashMap<String, String>();
    private String messagetype;
    private String memberid;
    private String roomid;
    private String messagedirect;
    private String nickname;
    private String picurl;
    private String sendtime;
    private String usergrade;
    private String username;

    public Message(String to, Type type) {
        setTo(to);
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void addBody(String name, String value) {
        bodies.put(name, value);
    }

    /**
     * Returns the live map, keyed by the name given to addBody and kept apart from the setBody
     * text; Smack returns an unmodifiable collection of Body objects keyed by language, which
     * holds the setBody text too.
     */
    public Map<String, String> getBodies() {
        return bodies;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getMessagedirect() {
        return messagedirect;
    }

    public void setMessagedirect(String messagedirect) {
        this.messagedirect = messagedirect;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getUsergrade() {
        return usergrade;
    }

    public void setUsergrade(String usergrade) {
        this.usergrade = usergrade;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
