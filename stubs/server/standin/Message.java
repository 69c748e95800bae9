/*
 * Stand-in server: a message. A user's own messages (type 2) are kept on the User; the site's
 * announcements (type 1) and pinned notices (type 5) in StandInServer.notices. row() carries the
 * JSON names of the app's MessageTitleBean.ResultBean.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Message {

    public static final int ANNOUNCEMENT = 1;
    public static final int PERSONAL = 2;
    public static final int PINNED = 5;
    private static final AtomicInteger IDS = new AtomicInteger(100);

    public final String id = String.valueOf(IDS.incrementAndGet());
    public final int type;
    public final String title;
    public final String text;
    public final long time = System.currentTimeMillis();
    public volatile boolean read;

    public Message(int type, String title, String text) {
        this.type = type;
        this.title = title;
        this.text = text;
    }

    public Map<String, Object> row() {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Id", id);
        row.put("Type", String.valueOf(type));
        row.put("Title", title);
        row.put("Add_Time", Lottery.time(time));
        row.put("Message", text);
        row.put("IsRead", read ? "1" : "0");
        return row;
    }
}
