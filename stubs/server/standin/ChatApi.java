/*
 * Stand-in server, chat in the rooms: the recent messages of a room (from the chat relay's history),
 * a room owner's mutes (one hour, day, month or year) and account bans, a member's own mute state,
 * the list of muted members, and the lifting of a mute. A ban is handed to the banned member
 * through the relay as a type-5 notice from "banuser".
 */
package standin;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ChatApi {

    /** Mute lengths in seconds for banType 0-3. */
    private static final long[] LENGTHS = {3600L, 86400L, 30 * 86400L, 365 * 86400L};

    private static final class Mute {
        final long since = System.nanoTime();
        final long endtime;
        final String reason;

        Mute(long endtime, String reason) {
            this.endtime = endtime;
            this.reason = reason;
        }
    }

    private final StandInServer server;
    private final Map<Integer, Mute> mutes = new ConcurrentHashMap<Integer, Mute>();

    private ChatApi(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer s) {
        ChatApi c = new ChatApi(s);
        s.api("/Room/GetRoomTop10Chats", true, c::recentChats);
        s.api("/room/SetRoomNoWord", true, c::setNoWord);
        s.api("/room/GetNoWordUserStatus", true, c::noWordStatus);
        s.api("/Room/GetTop10NoWordsUser", true, c::mutedList);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private Mute mute(int memberid) {
        Mute mute = mutes.get(memberid);
        if (mute != null && mute.endtime <= now()) {
            mutes.remove(memberid, mute);
            return null;
        }
        return mute;
    }

    private Object recentChats(StandInServer.Call call) {
        int size = Math.max(1, number(call.param("pagesize"), 10));
        int page = Math.max(1, number(call.param("page"), 1));
        List<Map<String, String>> kept = server.chat().recent(call.param("roomid"), page * size);
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, String> message : kept.subList(0, Math.min(size, kept.size()))) {
            Map<String, Object> entity = new LinkedHashMap<String, Object>();
            entity.put("body", message.get("body"));
            entity.put("messagetype", message.get("messagetype"));
            entity.put("nickname", message.get("nickname"));
            entity.put("picurl", message.get("picurl"));
            entity.put("sendtime", message.get("sendtime"));
            entity.put("memberid", number(message.get("memberid"), 0));
            entity.put("user_name", message.get("username"));
            entity.put("usergrade", message.get("usergrade"));
            result.add(entity);
        }
        return StandInServer.reply(1, "", result);
    }

    private Object setNoWord(StandInServer.Call call) {
        if ("0".equals(call.user.IsRoomOwner)) {
            return StandInServer.refuse("您不是房间管理员，无权操作");
        }
        User target = server.member(number(call.param("banMemberid"), -1));
        if (target == null) {
            return StandInServer.refuse("用户不存在");
        }
        String state = call.param("state");
        if ("1".equals(state)) {
            int type = number(call.param("banType"), -1);
            if (type < 0 || type >= LENGTHS.length) {
                return StandInServer.refuse("请选择禁言时长");
            }
            String reason = call.param("reason");
            mutes.put(target.memberid, new Mute(now() + LENGTHS[type], reason.isEmpty() ? "无" : reason));
            return StandInServer.reply(1, "禁言成功", null);
        } else if ("2".equals(state)) {
            if (mute(target.memberid) == null) {
                return StandInServer.refuse("该用户未被禁言");
            }
            mutes.remove(target.memberid);
            return StandInServer.reply(1, "解禁成功", null);
        } else if ("3".equals(state)) {
            target.banned = true;
            server.chat().tell(String.valueOf(target.memberid), "5", "banuser", "您的账号已被房间管理员封禁");
            return StandInServer.reply(1, "封禁账号成功", null);
        }
        return StandInServer.refuse("参数错误");
    }

    private Object noWordStatus(StandInServer.Call call) {
        Mute mute = mute(number(call.param("memberid"), -1));
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("state", mute == null ? 0 : 1);
        result.put("reason", mute == null ? "" : mute.reason);
        result.put("endtime", mute == null ? "0" : String.valueOf(mute.endtime));
        return StandInServer.reply(1, "", result);
    }

    private Object mutedList(StandInServer.Call call) {
        if ("0".equals(call.user.IsRoomOwner)) {
            return StandInServer.refuse("您不是房间管理员，无权操作");
        }
        int size = Math.max(1, number(call.param("pagesize"), 10));
        int page = Math.max(1, number(call.param("page"), 1));
        List<Map.Entry<Integer, Mute>> muted = new ArrayList<Map.Entry<Integer, Mute>>();
        for (Integer memberid : mutes.keySet()) {
            Mute mute = mute(memberid);
            if (mute != null) {
                muted.add(new AbstractMap.SimpleEntry<Integer, Mute>(memberid, mute));
            }
        }
        Collections.sort(muted, new Comparator<Map.Entry<Integer, Mute>>() {
            @Override
            public int compare(Map.Entry<Integer, Mute> a, Map.Entry<Integer, Mute> b) {
                return Long.compare(b.getValue().since, a.getValue().since);
            }
        });
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map.Entry<Integer, Mute> entry : muted.subList(Math.min((page - 1) * size, muted.size()),
                Math.min(page * size, muted.size()))) {
            int memberid = entry.getKey();
            Mute mute = entry.getValue();
            User user = server.member(memberid);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("memberid", String.valueOf(memberid));
            row.put("nick_name", user.nick_name);
            row.put("user_name", user.user_name);
            row.put("picurl", user.user_logo);
            row.put("state", 1);
            row.put("reason", mute.reason);
            row.put("endtime", String.valueOf(mute.endtime));
            result.add(row);
        }
        return StandInServer.reply(1, "", result);
    }
}
