/*
 * Stand-in server: what the other fronts ask for. The results feed of the state-1 front (POST /api.php,
 * in place of the outside feed the app names; type 1 is 北京28, type 2 加拿大28) and its "official query"
 * page /wap/kaijiang.html, both from this server's own draws; and the published app version
 * (/user/GetAppVersion; the system property standin.appversion, "1.0" by default) with its package
 * at /download/yalebao.apk (the file the system property standin.apk names, read by each version
 * check that finds it set; not found until one has).
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FrontApi {

    private static final int[] FEED = {1, 3};
    private static final int PAGE_ROWS = 20;
    private static final String APK = "/download/yalebao.apk";

    private final StandInServer server;

    private FrontApi(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer s) {
        FrontApi front = new FrontApi(s);
        s.route("/api.php", false, front::feed);
        s.api("/user/GetAppVersion", false, front::appVersion);
        s.addDrawListener(front::publish);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private Object feed(StandInServer.Call call) {
        Lottery lottery = server.lottery("2".equals(call.param("type")) ? FEED[1] : FEED[0]);
        int page = Math.max(1, number(call.param("page_no"), 1));
        int size = Math.max(1, Math.min(100, number(call.param("page_size"), PAGE_ROWS)));
        long now = System.currentTimeMillis();
        Lottery.Issue current = lottery.current();
        Map<String, Object> on = new LinkedHashMap<String, Object>();
        on.put("issue", current.issue);
        on.put("left_time", Math.max(0, (current.end - now + 999) / 1000));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Lottery.Issue issue : lottery.history(page, size)) {
            int[] numbers = issue.numbers();
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("issue", issue.issue);
            row.put("open_time", issue.end / 1000);
            row.put("result", numbers);
            row.put("conversion_result", String.valueOf(lottery.sum(numbers)));
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("current", on);
        data.put("list", list);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("data", data);
        publish(null, null);
        return reply;
    }

    /** Writes the official query page from the latest draws; closing is the issue being drawn now, if any. */
    private void publish(Lottery closed, Lottery.Issue closing) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>开奖查询</title>"
                + "</head><body>");
        for (int id : FEED) {
            Lottery lottery = server.lottery(id);
            html.append("<h3>").append(lottery.name).append("</h3><table border=\"1\" cellspacing=\"0\">")
                    .append("<tr><th>期号</th><th>开奖时间</th><th>开奖号码</th><th>和值</th></tr>");
            List<Lottery.Issue> issues = lottery.history(1, PAGE_ROWS);
            if (lottery == closed) {
                issues.add(0, closing);
                if (issues.size() > PAGE_ROWS) {
                    issues.remove(PAGE_ROWS);
                }
            }
            for (Lottery.Issue issue : issues) {
                int[] numbers = issue.numbers();
                StringBuilder drawn = new StringBuilder();
                for (int n : numbers) {
                    drawn.append(drawn.length() == 0 ? "" : " + ").append(n);
                }
                html.append("<tr><td>").append(issue.issue).append("</td><td>").append(Lottery.time(issue.end))
                        .append("</td><td>").append(drawn).append("</td><td>").append(lottery.sum(numbers))
                        .append("</td></tr>");
            }
            html.append("</table>");
        }
        server.putFile("/wap/kaijiang.html", "text/html; charset=utf-8",
                html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private Object appVersion(StandInServer.Call call) throws IOException {
        String apk = System.getProperty("standin.apk");
        if (apk != null) {
            server.putFile(APK, "application/vnd.android.package-archive", Files.readAllBytes(Paths.get(apk)));
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("flag", "1");
        reply.put("android_version", System.getProperty("standin.appversion", "1.0"));
        reply.put("android_url", "http://127.0.0.1:" + StandInServer.FILE_PORT + APK);
        return reply;
    }
}
