/*
 * Stand-in server: sharing, VIP and agent pages, and rebates. Invitation links (a short link to a
 * registration page whose pid is the sharer) and their QR images are made here and served on the image
 * port; subordinates are the accounts registered with pid = a memberid, counted through every level;
 * rebates, VIP earnings and agent profits are worked out from the members' settled bets by the rate
 * bands below.
 */
package standin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

import standin.StandInServer.Call;

public final class AgentApi {

    /** Issues bet on in a day at one room level before its loss earns a rebate. */
    static final int RETURN_WATER_NUM = 3;
    /** Bets a day a VIP's subordinate places before the VIP earns on them. */
    static final int VIP_VOTECOUNT = 3;
    /** The agent's share of its team's net loss in a month. */
    static final double AGENT_SHARE = 0.3;
    /** Rate bands by GetWaterRateList type: {start, end, rate}; start inclusive, end exclusive. */
    static final double[][][] BANDS = {
        {},
        {{0, 1000, 0.01}, {1000, 10000, 0.02}, {10000, 100000000, 0.03}},
        {{0, 500, 0}, {500, 5000, 0.08}, {5000, 50000, 0.1}, {50000, 100000000, 0.12}},
        {{0, 100, 0}, {100, 1000, 0.05}, {1000, 10000, 0.08}, {10000, 100000000, 0.1}},
        {{0, 1000, 0}, {1000, 10000, 0.1}, {10000, 100000, 0.12}, {100000, 100000000, 0.15}},
    };
    /** The GetWaterRateList type of the rebate table of room levels 1, 2, 3. */
    private static final int[] LEVEL_TABLE = {0, 3, 2, 4};
    private static final int MAX_DEPTH = 9;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ISO_LOCAL_DATE;

    /** A settled order as the rebates and earnings count it. */
    static final class Stake {
        final long time;
        final boolean pc28;
        final int level;
        final String issue;
        final double money;
        final double payout;

        Stake(Order order) {
            time = order.betTime;
            pc28 = order.lottery.kind == Lottery.Kind.PC28;
            level = order.room.room_level;
            issue = order.lottery.id + "-" + order.issue;
            money = order.money();
            payout = order.bonus();
        }

        LocalDate day() {
            return Instant.ofEpochMilli(time).atZone(Lottery.ZONE).toLocalDate();
        }
    }

    private final StandInServer server;
    private final Set<String> made = ConcurrentHashMap.newKeySet();

    private AgentApi(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer s) {
        AgentApi a = new AgentApi(s);
        s.api("/User/GetUserGroupType", true, a::groupType);
        s.api("/user/GetAbout", false, a::about);
        s.api("/user/GetShareUrl", true, a::shareUrl);
        s.api("/user/GetShortUrl", true, a::shortUrl);
        s.api("/user/GetWaterRateList", false, a::waterRateList);
        s.api("/Oauth/GetOauthAndReturnRuleInfo", false, a::ruleInfo);
        s.api("/Betting/GetReturnWaterState", false, a::returnWaterState);
        s.api("/user/GetrReturnWaterList", true, a::returnWaterList);
        s.api("/User/GetVipListProfitList", true, a::vipProfitList);
        s.api("/user/GetUserCount", true, a::userCount);
        s.api("/user/GetNewAgentProfitList", true, a::agentProfitList);
        s.api("/user/GetchildUserList", true, a::childUserList);
        s.api("/user/GetAgentUserList", true, a::agentUserList);
        s.putFile("/wap/agree.aspx", "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>代理协议</title></head><body><h3>代理协议</h3><p>代理通过推广链接或直接开户发展下级会员；"
                + "每月按团队会员的净亏损计算代理收益，比例为" + Math.round(AGENT_SHARE * 100) + "%。</p></body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The rate of a band table for an amount; 0 below the first band or past the last. */
    static double rate(int type, double amount) {
        for (double[] band : BANDS[type]) {
            if (amount >= band[0] && amount < band[1]) {
                return band[2];
            }
        }
        return 0;
    }

    /** The rebate rate of a day's loss at a room level, given the issues bet on there that day. */
    static double returnRate(int level, int issues, double loss) {
        return issues >= RETURN_WATER_NUM && loss > 0 ? rate(LEVEL_TABLE[level], loss) : 0;
    }

    /** The members whose pid is the user's memberid. */
    List<User> children(User user) {
        String id = String.valueOf(user.memberid);
        List<User> list = new ArrayList<User>();
        for (User other : server.users()) {
            if (id.equals(other.pid)) {
                list.add(other);
            }
        }
        list.sort((a, b) -> Integer.compare(a.memberid, b.memberid));
        return list;
    }

    /** The user's subordinates through every level, each with its level under the user (1 = direct). */
    Map<User, Integer> team(User user) {
        Map<User, Integer> team = new LinkedHashMap<User, Integer>();
        List<User> level = Collections.singletonList(user);
        for (int depth = 1; depth <= MAX_DEPTH && !level.isEmpty(); depth++) {
            List<User> next = new ArrayList<User>();
            for (User parent : level) {
                for (User child : children(parent)) {
                    if (!team.containsKey(child) && child != user) {
                        team.put(child, depth);
                        next.add(child);
                    }
                }
            }
            level = next;
        }
        return team;
    }

    /** The user's settled orders. */
    static List<Stake> stakes(User user) {
        List<Stake> list = new ArrayList<Stake>();
        for (Order order : user.orders) {
            if (order.status() == Order.SETTLED) {
                list.add(new Stake(order));
            }
        }
        return list;
    }

    /** Stake less payout of the bets settled in [from, to). */
    private double loss(User user, long from, long to) {
        double loss = 0;
        for (Stake stake : stakes(user)) {
            if (stake.time >= from && stake.time < to) {
                loss += stake.money - stake.payout;
            }
        }
        return loss;
    }

    private static long start(LocalDate day) {
        return day.atStartOfDay(Lottery.ZONE).toInstant().toEpochMilli();
    }

    /** The year, or one month of it when month is 1..12, as [from, to). */
    private static long[] period(Call call) {
        int year = number(call.param("year"), LocalDate.now(Lottery.ZONE).getYear());
        int month = number(call.param("month"), 0);
        if (month >= 1 && month <= 12) {
            YearMonth ym = YearMonth.of(year, month);
            return new long[]{start(ym.atDay(1)), start(ym.plusMonths(1).atDay(1))};
        }
        return new long[]{start(LocalDate.of(year, 1, 1)), start(LocalDate.of(year + 1, 1, 1))};
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static <T> List<T> page(List<T> list, Call call, String pageName, String sizeName, int size) {
        int page = Math.max(1, number(call.param(pageName), 1));
        size = Math.max(1, number(call.param(sizeName), size));
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private String fileBase() {
        return "http://127.0.0.1:" + server.ports()[1];
    }

    /** The short code of a member's invitation link. */
    private static String code(User user) {
        return Integer.toString(user.memberid, 36);
    }

    /** The user's invitation link: a registration page whose pid is the user; made and served on first use. */
    synchronized String inviteLink(User user) throws IOException, WriterException {
        String path = "/s/" + code(user);
        String link = fileBase() + path;
        if (made.add(path)) {
            String form = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>注册</title></head><body>"
                    + "<h3>" + (user.nick_name == null || user.nick_name.isEmpty() ? user.user_name : user.nick_name)
                    + " 邀请您注册</h3><form method=\"get\" action=\"http://127.0.0.1:" + server.ports()[0]
                    + "/Api/User/Register\"><input type=\"hidden\" name=\"pid\" value=\"" + user.memberid + "\">"
                    + "<input type=\"hidden\" name=\"nick_name\" value=\"\">"
                    + "<p>用户名 <input name=\"user_name\"></p><p>密码 <input name=\"password\" type=\"password\"></p>"
                    + "<p><button type=\"submit\">注册</button></p></form></body></html>";
            server.putFile(path, "text/html; charset=utf-8", form.getBytes(StandardCharsets.UTF_8));
            server.putFile(qrPath(user), "image/png", qr(link));
        }
        return link;
    }

    private static String qrPath(User user) {
        return "/qr/" + code(user) + ".png";
    }

    /** A PNG of the QR code of text. */
    static byte[] qr(String text) throws WriterException, IOException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private Object groupType(Call call) {
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("grouptype", call.user.group_Id);
        return reply;
    }

    private Object about(Call call) throws Exception {
        User user = server.member(number(call.param("memberid"), 0));
        String site = fileBase() + "/";
        if (user == null && made.add("/qr/site.png")) {
            server.putFile("/qr/site.png", "image/png", qr(site));
        }
        if (user != null) {
            inviteLink(user);
        }
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("qq", "800000000");
        reply.put("weinxin", "kefu800");
        reply.put("url", site);
        reply.put("shareqrcode", user == null ? "/qr/site.png" : qrPath(user));
        return reply;
    }

    private Object shareUrl(Call call) throws Exception {
        String type = call.param("Type");
        if (!"1".equals(type) && !"2".equals(type)) {
            return StandInServer.refuse("分享类型错误");
        }
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("url", inviteLink(call.user));
        return reply;
    }

    private Object shortUrl(Call call) throws Exception {
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("shorturl", inviteLink(call.user));
        reply.put("address", qrPath(call.user));
        return reply;
    }

    private Object waterRateList(Call call) {
        int type = number(call.param("type"), 0);
        if (type < 1 || type >= BANDS.length) {
            return StandInServer.refuse("类型错误");
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (double[] band : BANDS[type]) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("start_money", StandInServer.money(band[0]));
            row.put("end_money", StandInServer.money(band[1]));
            row.put("rate", String.valueOf(band[2]));
            list.add(row);
        }
        return StandInServer.reply(1, "", list);
    }

    private Object ruleInfo(Call call) {
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("return_water_num", String.valueOf(RETURN_WATER_NUM));
        reply.put("return_water_combine_rate", "0");
        reply.put("vip_votecount", VIP_VOTECOUNT);
        return reply;
    }

    private Object returnWaterState(Call call) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Room level : server.rooms(server.lotteries().get(0).parentId)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("level_type", level.room_level);
            row.put("rule_state", 1);
            row.put("level_name", level.title);
            list.add(row);
        }
        return StandInServer.reply(1, "", list);
    }

    /** Per day, newest first: the loss at the level's 28-game rooms and its rebate rate. */
    private Object returnWaterList(Call call) {
        int level = number(call.param("ctype"), 0);
        if (level < 1 || level >= LEVEL_TABLE.length) {
            return StandInServer.refuse("房间等级错误");
        }
        Map<LocalDate, double[]> days = new TreeMap<LocalDate, double[]>(Collections.reverseOrder());
        Map<LocalDate, Set<String>> issues = new TreeMap<LocalDate, Set<String>>();
        for (Stake stake : stakes(call.user)) {
            if (stake.pc28 && stake.level == level) {
                days.computeIfAbsent(stake.day(), d -> new double[1])[0] += stake.money - stake.payout;
                issues.computeIfAbsent(stake.day(), d -> new HashSet<String>()).add(stake.issue);
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<LocalDate, double[]> day : days.entrySet()) {
            double loss = day.getValue()[0];
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("days", day.getKey().format(DAY));
            row.put("lossmoney", StandInServer.money(loss));
            row.put("rate", String.valueOf(returnRate(level, issues.get(day.getKey()).size(), loss)));
            list.add(row);
        }
        return StandInServer.reply(1, "", page(list, call, "page", "pagesize", 10));
    }

    /** Per day and direct subordinate, newest first: the VIP's commission on that subordinate's bets. */
    private Object vipProfitList(Call call) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (User child : children(call.user)) {
            Map<LocalDate, double[]> days = new TreeMap<LocalDate, double[]>();
            for (Stake stake : stakes(child)) {
                double[] day = days.computeIfAbsent(stake.day(), d -> new double[2]);
                day[0]++;
                day[1] += stake.money;
            }
            for (Map.Entry<LocalDate, double[]> day : days.entrySet()) {
                double profit = day.getValue()[1] * rate(1, day.getValue()[1]);
                if (day.getValue()[0] >= VIP_VOTECOUNT && profit > 0) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("nick_name", child.nick_name == null || child.nick_name.isEmpty()
                            ? child.user_name : child.nick_name);
                    row.put("profits", StandInServer.money(profit));
                    row.put("add_time", day.getKey().format(DAY));
                    list.add(row);
                }
            }
        }
        list.sort((a, b) -> ((String) b.get("add_time")).compareTo((String) a.get("add_time")));
        return StandInServer.reply(1, "", page(list, call, "page", "pagesize", 20));
    }

    private Object userCount(Call call) {
        long today = start(LocalDate.now(Lottery.ZONE));
        int todayCount = 0;
        Map<User, Integer> team = team(call.user);
        for (User member : team.keySet()) {
            if (member.created >= today) {
                todayCount++;
            }
        }
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("todaycount", todayCount);
        reply.put("totalcount", team.size());
        return reply;
    }

    /**
     * Per month since the agent's account was opened (only those of year, when given), newest first: active
     * members, the agent's share, the team's loss.
     */
    private Object agentProfitList(Call call) {
        Map<User, Integer> team = team(call.user);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        YearMonth first = YearMonth.from(Instant.ofEpochMilli(call.user.created).atZone(Lottery.ZONE));
        int year = number(call.param("year"), 0);
        for (YearMonth month = YearMonth.now(Lottery.ZONE); !month.isBefore(first); month = month.minusMonths(1)) {
            if (year != 0 && month.getYear() != year) {
                continue;
            }
            long from = start(month.atDay(1));
            long to = start(month.plusMonths(1).atDay(1));
            int active = 0;
            double loss = 0;
            for (User member : team.keySet()) {
                boolean bet = false;
                for (Stake stake : stakes(member)) {
                    if (stake.time >= from && stake.time < to) {
                        bet = true;
                        loss += stake.money - stake.payout;
                    }
                }
                active += bet ? 1 : 0;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("start_date", month.atDay(1).format(DAY));
            row.put("end_date", month.atEndOfMonth().format(DAY));
            row.put("month", String.valueOf(active));
            row.put("price", StandInServer.money(loss > 0 ? loss * AGENT_SHARE : 0));
            row.put("profits", StandInServer.money(loss));
            list.add(row);
        }
        return StandInServer.reply(1, "", page(list, call, "Page", "Pagesize", 10));
    }

    private static Map<String, Object> memberRow(User member, double loss) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("user_name", member.user_name);
        row.put("nick_name", member.nick_name == null ? "" : member.nick_name);
        row.put("lossmoney", StandInServer.money(loss));
        return row;
    }

    /** The direct subordinates with their loss in the year or month. */
    private Object childUserList(Call call) {
        long[] period = period(call);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (User child : children(call.user)) {
            list.add(memberRow(child, loss(child, period[0], period[1])));
        }
        return StandInServer.reply(1, "", list);
    }

    /** The subordinates at one level (ctype 1) or down to a level (ctype 2), with their loss in the period. */
    private Object agentUserList(Call call) {
        long[] period = period(call);
        int depth = number(call.param("depth"), MAX_DEPTH);
        boolean exact = "1".equals(call.param("ctype"));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<User, Integer> member : team(call.user).entrySet()) {
            int level = member.getValue();
            if (exact ? level == depth : level <= depth) {
                Map<String, Object> row = memberRow(member.getKey(), loss(member.getKey(), period[0], period[1]));
                row.put("depth", call.user.depth + level);
                list.add(row);
            }
        }
        return StandInServer.reply(1, "", list);
    }
}
