/*
 * Stand-in server, the rooms' draws and bets: the issue on sale, the last result and the recent
 * draws, the play styles and rules, and the bet engine. A bet is taken while its issue is open,
 * within the room's limits and the balance; the stake is taken and the order kept with the user,
 * the room's other users see it in the chat, and when the issue is drawn the order is settled by
 * its rules and a win is paid.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class BettingApi implements Lottery.DrawListener {

    private final StandInServer server;
    private final Map<String, List<Order>> pending = new ConcurrentHashMap<String, List<Order>>();
    private final AtomicInteger orderIds = new AtomicInteger(100000);

    private BettingApi(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer s) {
        BettingApi b = new BettingApi(s);
        s.addDrawListener(b);
        s.api("/betting/GetTotalInfo", true, b::totalInfo);
        s.api("/Betting/GetCurrentIssue", false, b::currentIssue);
        s.api("/Betting/GetPreIssue", false, b::preIssue);
        s.api("/Betting/GetIssueResultList", false, b::issueList);
        s.api("/Betting/GetIssueChartList", false, b::issueList);
        s.api("/user/GetPreProfitAndLossMoney", true, b::preProfit);
        s.api("/Betting/GetPlayList", false, b::playList);
        s.api("/Betting/GetruleList", false, b::ruleList);
        s.api("/Betting/BettingOrder", true, b::order);
    }

    private Lottery lottery(StandInServer.Call call) {
        try {
            return server.lottery(Integer.parseInt(call.param("lotteryid")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private Object totalInfo(StandInServer.Call call) {
        Lottery lottery = lottery(call);
        if (lottery == null) {
            return StandInServer.refuse("彩种不存在");
        }
        long now = System.currentTimeMillis();
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("usergrade", String.valueOf(call.user.grade));
        reply.put("getCurrentIssue", lottery.currentBean(now));
        reply.put("getPreIssue", lottery.preBean(now));
        reply.put("getUserAmount", StandInServer.reply(1, "", StandInServer.money(call.user.balance())));
        reply.put("playtypelist", StandInServer.reply(1, "", lottery.plays));
        return reply;
    }

    private Object currentIssue(StandInServer.Call call) {
        Lottery lottery = lottery(call);
        return lottery == null ? StandInServer.refuse("彩种不存在") : lottery.currentBean(System.currentTimeMillis());
    }

    private Object preIssue(StandInServer.Call call) {
        Lottery lottery = lottery(call);
        return lottery == null ? StandInServer.refuse("彩种不存在") : lottery.preBean(System.currentTimeMillis());
    }

    private Object issueList(StandInServer.Call call) {
        Lottery lottery = lottery(call);
        if (lottery == null) {
            return StandInServer.refuse("彩种不存在");
        }
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Lottery.Issue issue : lottery.history(number(call.param("page"), 1), number(call.param("Pagesize"), 10))) {
            list.add(lottery.bean(issue, true, now));
        }
        return StandInServer.reply(1, "", list);
    }

    /** The user's gain (bonus less stakes) on the lottery's last drawn issue; issue "0" when no bet was on it. */
    private Object preProfit(StandInServer.Call call) {
        Lottery lottery = lottery(call);
        if (lottery == null) {
            return StandInServer.refuse("彩种不存在");
        }
        Lottery.Issue last = lottery.last();
        boolean any = false;
        double gain = 0;
        for (Order order : call.user.orders) {
            if (last != null && order.lottery == lottery && order.issue.equals(last.issue)
                    && order.status() == Order.SETTLED) {
                any = true;
                gain += order.bonus() - order.money();
            }
        }
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("issue", any ? last.issue : "0");
        reply.put("bonus", Math.round(gain * 100) / 100.0);
        return reply;
    }

    private Object playList(StandInServer.Call call) {
        Lottery lottery = lottery(call);
        return lottery == null ? StandInServer.refuse("彩种不存在") : StandInServer.reply(1, "", lottery.plays);
    }

    private Object ruleList(StandInServer.Call call) {
        int playId = number(call.param("playid"), -1);
        Room room = server.room(number(call.param("roomid"), -1));
        for (Lottery lottery : server.lotteries()) {
            Play play = lottery.play(playId);
            if (play != null) {
                if (room == null || room.lottery_id != lottery.id) {
                    return StandInServer.refuse("房间不存在");
                }
                return StandInServer.reply(1, "", play.OddsList);
            }
        }
        return StandInServer.refuse("玩法不存在");
    }

    /**
     * The picks of betstr: rows joined by "|", each "[order,]name,ruleId,odds,money[$playId]"; null
     * when a row does not name a rule of the lottery or a positive stake.
     */
    static List<Order.Line> lines(Lottery lottery, String betstr) {
        List<Order.Line> lines = new ArrayList<Order.Line>();
        for (String row : betstr.split("\\|")) {
            String[] parts = row.split("\\$");
            String[] f = parts[0].split(",");
            if (f.length != 4 && f.length != 5) {
                return null;
            }
            int i = f.length - 4;
            try {
                int order = i == 0 ? 0 : Integer.parseInt(f[0].trim());
                Rule rule = lottery.rule(Integer.parseInt(f[i + 1].trim()));
                double money = Double.parseDouble(f[i + 3].trim());
                if (rule == null || !(money > 0) || Double.isInfinite(money)
                        || parts.length > 1 && Integer.parseInt(parts[1].trim()) != rule.PlayId) {
                    return null;
                }
                lines.add(new Order.Line(lottery.play(rule.PlayId), rule, order, f[i].trim(), money));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return lines;
    }

    private static Map<String, Object> refuse(String msg, User user) {
        Map<String, Object> reply = StandInServer.refuse(msg);
        reply.put("leftmoney", StandInServer.money(user.balance()));
        return reply;
    }

    private Object order(StandInServer.Call call) {
        User user = call.user;
        Lottery lottery = lottery(call);
        Room room = server.room(number(call.param("roomid"), -1));
        if (lottery == null || room == null || room.lottery_id != lottery.id) {
            return refuse("房间不存在", user);
        }
        List<Order.Line> lines = lines(lottery, call.param("betstr"));
        if (lines == null || lines.isEmpty()) {
            return refuse("投注内容有误", user);
        }
        String issue = call.param("issue");
        Order order;
        synchronized (lottery) {
            Lottery.Issue current = lottery.current();
            if (!current.issue.equals(issue) || !current.open(System.currentTimeMillis())) {
                return refuse("第" + issue + "期已封盘，停止下注", user);
            }
            for (Order.Line line : lines) {
                if (line.money < room.minsinglebe()) {
                    return refuse("单笔投注金额不能小于" + (int) room.minsinglebe() + "元宝", user);
                }
                if (line.money > room.singlebet()) {
                    return refuse("单笔投注金额不能大于" + (int) room.singlebet() + "元宝", user);
                }
            }
            order = new Order(orderIds.incrementAndGet(), user, lottery, room, issue, call.param("betstr"), lines);
            double total = order.money();
            for (Order earlier : user.orders) {
                if (earlier.room == room && earlier.lottery == lottery && earlier.issue.equals(issue)) {
                    total += earlier.money();
                }
            }
            if (total > room.sumbet()) {
                return refuse("本期总注不能大于" + (int) room.sumbet() + "元宝", user);
            }
            if (!user.change(-order.money(), "2", lottery.name + "第" + issue + "期投注")) {
                return refuse("余额不足，请充值", user);
            }
            user.orders.add(order);
            pending.computeIfAbsent(lottery.id + "/" + issue, k -> new ArrayList<Order>()).add(order);
            current.saleMoney += order.money();
        }
        String roleName = call.param("rolename");
        if (!roleName.isEmpty() && server.chat() != null) {
            server.chat().post(String.valueOf(room.id), user.user_name, user.profile(), "2", issue + "@" + roleName
                    + "@" + call.param("money") + "@" + call.param("playid") + "@" + call.param("Odds") + "@"
                    + call.param("ruleid") + "@" + user.user_name);
        }
        Map<String, Object> reply = StandInServer.reply(1, "投注成功", null);
        reply.put("leftmoney", StandInServer.money(user.balance()));
        return reply;
    }

    @Override
    public void drawn(Lottery lottery, Lottery.Issue issue) {
        List<Order> orders = pending.remove(lottery.id + "/" + issue.issue);
        if (orders == null) {
            return;
        }
        for (Order order : orders) {
            double bonus = order.settle(issue.numbers, issue.resultTime);
            if (bonus > 0) {
                order.user.change(bonus, "3", lottery.name + "第" + issue.issue + "期中奖");
                issue.bonusMoney += bonus;
            }
        }
    }
}
