/*
 * Stand-in server: a bet order, one or more picks on one issue of a lottery in a room, settled
 * when the issue is drawn: each pick that its rule judges a win pays its stake times the rule's
 * odds. bean() and details() carry the JSON names of the app's IssueRecordListBaseBean and
 * DetailBean.
 */
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Order {

    public static final int PENDING = 1;
    public static final int SETTLED = 3;

    /** One pick: a rule, the place a race pick names (1..10, else 0), the picked name and the stake. */
    public static final class Line {
        public final Play play;
        public final Rule rule;
        public final int order;
        public final String pick;
        public final double money;
        private boolean won;
        private double bonus;

        public Line(Play play, Rule rule, int order, String pick, double money) {
            this.play = play;
            this.rule = rule;
            this.order = order;
            this.pick = pick;
            this.money = money;
        }

        /** What the pick names, as the order detail shows it. */
        public String content() {
            return order > 0 ? "第" + order + "名 " + pick : pick;
        }
    }

    public final int id;
    public final User user;
    public final Lottery lottery;
    public final Room room;
    public final String issue;
    public final String betStr;
    public final long betTime = System.currentTimeMillis();
    public final List<Line> lines;
    private int status = PENDING;
    private int[] numbers;
    private long prizeTime;

    Order(int id, User user, Lottery lottery, Room room, String issue, String betStr, List<Line> lines) {
        this.id = id;
        this.user = user;
        this.lottery = lottery;
        this.room = room;
        this.issue = issue;
        this.betStr = betStr;
        this.lines = lines;
    }

    public double money() {
        double sum = 0;
        for (Line line : lines) {
            sum += line.money;
        }
        return sum;
    }

    public synchronized int status() {
        return status;
    }

    /** The sum paid out; 0 until settled. */
    public synchronized double bonus() {
        double sum = 0;
        for (Line line : lines) {
            sum += line.bonus;
        }
        return sum;
    }

    public synchronized boolean won() {
        for (Line line : lines) {
            if (line.won) {
                return true;
            }
        }
        return false;
    }

    /** Judges every pick by the drawn result; returns the sum won. */
    synchronized double settle(int[] drawn, long time) {
        numbers = drawn.clone();
        prizeTime = time;
        for (Line line : lines) {
            line.won = line.rule.wins(drawn, line.order, line.pick);
            line.bonus = line.won ? Math.round(line.money * line.rule.Odds * 100) / 100.0 : 0;
        }
        status = SETTLED;
        return bonus();
    }

    private static String odds(double odds) {
        return new BigDecimal(String.valueOf(odds)).stripTrailingZeros().toPlainString();
    }

    /** The order as IssueRecordListBaseBean. */
    public synchronized Map<String, Object> bean() {
        Line first = lines.get(0);
        StringBuilder picks = new StringBuilder();
        for (Line line : lines) {
            picks.append(picks.length() == 0 ? "" : ",").append(line.content());
        }
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        bean.put("OrderId", String.valueOf(id));
        bean.put("LotteryId", String.valueOf(lottery.id));
        bean.put("LotteryName", lottery.name);
        bean.put("Order_Status", String.valueOf(status));
        bean.put("Bet_Time", Lottery.time(betTime));
        bean.put("Issue", issue);
        bean.put("Bet_str", betStr);
        bean.put("Money", StandInServer.money(money()));
        bean.put("Bonus", StandInServer.money(bonus()));
        bean.put("PlayId", String.valueOf(lines.get(lines.size() - 1).play.Id));
        bean.put("PlayName", first.play.PlayName);
        bean.put("Odds", odds(first.rule.Odds));
        bean.put("RuleName", picks.toString());
        bean.put("IsWon", won() ? "1" : "0");
        StringBuilder result = new StringBuilder();
        if (numbers != null) {
            for (int n : numbers) {
                result.append(result.length() == 0 ? "" : ",").append(n);
            }
        }
        bean.put("RealResult", result.toString());
        bean.put("SumValue", numbers == null ? "" : String.valueOf(lottery.sum(numbers)));
        bean.put("RealWin", numbers == null ? "" : lottery.realWin(numbers));
        return bean;
    }

    /** Each pick as DetailBean. */
    public synchronized List<Map<String, Object>> details() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            Map<String, Object> bean = new LinkedHashMap<String, Object>();
            bean.put("ID", String.valueOf(i + 1));
            bean.put("PlayId", String.valueOf(line.play.Id));
            bean.put("PlayName", line.play.PlayName);
            bean.put("BettingContent", line.content() + " @" + odds(line.rule.Odds));
            bean.put("Money", StandInServer.money(line.money));
            bean.put("IsWon", status == SETTLED ? (line.won ? "1" : "0") : "");
            bean.put("PrizeTime", Lottery.time(status == SETTLED ? prizeTime : betTime));
            bean.put("Bonus", StandInServer.money(line.bonus));
            list.add(bean);
        }
        return list;
    }
}
