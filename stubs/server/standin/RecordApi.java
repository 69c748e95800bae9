/*
 * Stand-in server, the user's records, read from what the user did: the bet orders by game, state
 * and days, with an order's picks; the online recharge orders; the withdrawals; the account changes
 * (every User.change: stakes, wins, recharges, withdrawals, rebates, gifts) by days; and marking a
 * message read. Each list is newest first, a page at a time.
 */
package standin;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class RecordApi {

    private final StandInServer server;

    private RecordApi(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer s) {
        RecordApi r = new RecordApi(s);
        s.api("/Betting/GetBettingRecordList", true, r::orders);
        s.api("/Betting/GetOrderDetail", true, r::orderDetail);
        s.api("/User/GetReChargeResultList", true, r::recharges);
        s.api("/user/GetrDrawRecordList", true, r::withdrawals);
        s.api("/user/GetAmountRecordList", true, r::changes);
        s.api("/user/UpdateIsRead", true, r::read);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The session's user, unless the memberid or guid the app sends names another account. */
    static User mine(StandInServer.Call call) {
        String memberid = call.param("memberid");
        String guid = call.param("guid");
        if (!memberid.isEmpty() && !memberid.equals(String.valueOf(call.user.memberid))
                || !guid.isEmpty() && !guid.equals(call.user.guid)) {
            return null;
        }
        return call.user;
    }

    /** The records of the given status; an empty status or "-1" means all. */
    private static <T> List<T> byStatus(List<T> records, Function<T, String> statusOf, String status) {
        List<T> found = new ArrayList<T>();
        for (T record : records) {
            if (status.isEmpty() || "-1".equals(status) || status.equals(statusOf.apply(record))) {
                found.add(record);
            }
        }
        return found;
    }

    /** Page page (from 1) of size rows of the oldest-first list, newest first. */
    static <T> List<T> page(List<T> list, String page, String size) {
        List<T> newest = new ArrayList<T>(list);
        Collections.reverse(newest);
        int rows = Math.max(1, number(size, 10));
        int from = (Math.max(1, number(page, 1)) - 1) * rows;
        return from >= newest.size() ? new ArrayList<T>()
                : new ArrayList<T>(newest.subList(from, Math.min(newest.size(), from + rows)));
    }

    /** The day (yyyy-MM-dd, in the server's zone) as a bound; null when empty. */
    private static LocalDate day(String text) {
        return text.isEmpty() ? null : LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
    }

    /** Whether millis falls on a day from start to end, both included; a null bound is open. */
    static boolean within(long millis, LocalDate start, LocalDate end) {
        LocalDate day = Instant.ofEpochMilli(millis).atZone(Lottery.ZONE).toLocalDate();
        return (start == null || !day.isBefore(start)) && (end == null || !day.isAfter(end));
    }

    private Object orders(StandInServer.Call call) {
        User user = mine(call);
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        LocalDate start;
        LocalDate end;
        try {
            start = day(call.param("startdate"));
            end = day(call.param("enddate"));
        } catch (DateTimeParseException e) {
            return StandInServer.refuse("日期格式有误");
        }
        int lotteryid = number(call.param("lotteryid"), 0);
        int won = number(call.param("Iswon"), -1);
        int status = number(call.param("Status"), 0);
        List<Order> found = new ArrayList<Order>();
        for (Order order : user.orders) {
            if ((lotteryid == 0 || order.lottery.id == lotteryid) && (won < 0 || order.won() == (won == 1))
                    && (status == 0 || order.status() == status) && within(order.betTime, start, end)) {
                found.add(order);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Order order : page(found, call.param("page"), call.param("Pagesize"))) {
            rows.add(order.bean());
        }
        return StandInServer.reply(1, "", rows);
    }

    private Object orderDetail(StandInServer.Call call) {
        for (Order order : call.user.orders) {
            if (String.valueOf(order.id).equals(call.param("OrderId"))
                    && String.valueOf(order.lottery.id).equals(call.param("Lotteryid"))) {
                return StandInServer.reply(1, "", order.details());
            }
        }
        return StandInServer.refuse("订单不存在");
    }

    private Object recharges(StandInServer.Call call) {
        User user = mine(call);
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        List<Recharge> found = byStatus(user.recharges, recharge -> recharge.status, call.param("status"));
        return StandInServer.reply(1, "", page(found, call.param("page"), call.param("pagesize")));
    }

    private Object withdrawals(StandInServer.Call call) {
        User user = mine(call);
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        List<Withdrawal> found = byStatus(user.withdrawals, withdrawal -> withdrawal.status, call.param("status"));
        return StandInServer.reply(1, "", page(found, call.param("page"), call.param("pagesize")));
    }

    private Object changes(StandInServer.Call call) {
        User user = mine(call);
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        LocalDate start;
        LocalDate end;
        try {
            start = day(call.param("startdate"));
            end = day(call.param("enddate"));
        } catch (DateTimeParseException e) {
            return StandInServer.refuse("日期格式有误");
        }
        List<Change> found = new ArrayList<Change>();
        for (Change change : user.changes) {
            if (within(change.time, start, end)) {
                found.add(change);
            }
        }
        return StandInServer.reply(1, "", page(found, call.param("page"), call.param("pagesize")));
    }

    /** Marks the user's message read; an announcement's read mark is kept by the app itself. */
    private Object read(StandInServer.Call call) {
        User user = mine(call);
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        String id = call.param("messageid");
        for (Message message : user.messages) {
            if (message.id.equals(id)) {
                message.read = true;
                return StandInServer.reply(1, "", null);
            }
        }
        for (Message notice : server.notices) {
            if (notice.id.equals(id)) {
                return StandInServer.reply(1, "", null);
            }
        }
        return StandInServer.refuse("消息不存在");
    }
}
