/*
 * Stand-in server, the messages: a page of the user's own messages (type 2) or of the site's
 * announcements (type 1), newest first, all or only the unread or read ones, with their count;
 * and the newest pinned notice of a type.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MessageApi {

    private final StandInServer server;

    private MessageApi(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer s) {
        MessageApi m = new MessageApi(s);
        s.api("/user/GetMessageList", true, m::list);
        s.api("/user/GetTopMessage", true, m::top);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private Object list(StandInServer.Call call) {
        int type = number(call.param("type"), Message.PERSONAL);
        int isread = number(call.param("isread"), -1);
        int page = Math.max(1, number(call.param("page"), 1));
        int size = Math.max(1, number(call.param("pagesize"), 10));
        List<Message> all = type == Message.PERSONAL ? call.user.messages : server.notices;
        List<Message> found = new ArrayList<Message>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Message message = all.get(i);
            if (message.type == type && (isread < 0 || message.read == (isread == 1))) {
                found.add(message);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            rows.add(found.get(i).row());
        }
        Map<String, Object> reply = StandInServer.reply(1, "", rows);
        reply.put("total", found.size());
        return reply;
    }

    private Object top(StandInServer.Call call) {
        int type = number(call.param("type"), Message.PINNED);
        for (int i = server.notices.size() - 1; i >= 0; i--) {
            Message notice = server.notices.get(i);
            if (notice.type == type) {
                Map<String, Object> reply = StandInServer.reply(1, "", null);
                reply.put("title", notice.title);
                reply.put("intro", notice.text);
                reply.put("ctype", notice.id);
                reply.put("date", Lottery.time(notice.time));
                return reply;
            }
        }
        return StandInServer.refuse("暂无公告");
    }
}
