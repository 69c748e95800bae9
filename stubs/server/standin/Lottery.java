/*
 * Stand-in server: one lottery's draws. Issues are numbered in sequence (the date and the draw number:
 * three digits for 幸运飞艇, whose room reads an 11-character issue, four for the others) and close on a
 * schedule; when one closes a random result is drawn (three digits for the 28 games, five for SSC, an order
 * of 1..10 for the races) and the draw listeners settle it before it shows as drawn. The maps it
 * gives carry the JSON names of the app's IssueBean, IssueBaseBean and IssueListBaseBean.
 */
package standin;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class Lottery {

    public enum Kind { PC28, SSC, RACE }

    public interface DrawListener {
        /** Runs under the lottery's lock, after the result is drawn and before the issue shows as drawn. */
        void drawn(Lottery lottery, Issue issue);
    }

    public static final int SELLING = 1;
    public static final int SEALED = 2;
    public static final int DRAWN = 4;
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE);
    private static final int KEPT = 500;
    private static final AtomicInteger IDS = new AtomicInteger();

    public final int id;
    public final String name;
    public final Kind kind;
    public final int parentId;
    public final int sealSeconds;
    public final List<Play> plays = new ArrayList<Play>();
    /** Test only: moves the server time the rooms are told (curtime) by this many ms; the draws keep real time. */
    public volatile long clockShift;
    final long period;
    private final Deque<Issue> drawn = new ArrayDeque<Issue>();
    private Issue current;
    private String prefix;
    private int seq;

    public class Issue {
        public final int id;
        public final String issue;
        public final long start;
        public final long end;
        int[] numbers;
        long resultTime;
        int status = SELLING;
        public double saleMoney;
        public double bonusMoney;

        Issue(int seq, long start, long end) {
            this.id = IDS.incrementAndGet();
            this.issue = prefix + String.format(Lottery.this.id == 7 ? "%03d" : "%04d", seq);
            this.start = start;
            this.end = end;
        }

        public Lottery lottery() {
            return Lottery.this;
        }

        public int[] numbers() {
            synchronized (Lottery.this) {
                return numbers == null ? null : numbers.clone();
            }
        }

        /** Bets are taken until sealSeconds before the draw. */
        public boolean open(long now) {
            synchronized (Lottery.this) {
                return status(now) == SELLING;
            }
        }

        int status(long now) {
            if (status == DRAWN) {
                return DRAWN;
            }
            return now >= end - sealSeconds * 1000L ? SEALED : SELLING;
        }
    }

    Lottery(int id, String name, Kind kind, int parentId, long period, int sealSeconds) {
        this.id = id;
        this.name = name;
        this.kind = kind;
        this.parentId = parentId;
        this.period = period;
        this.sealSeconds = sealSeconds;
    }

    Play play(String playName) {
        Play play = new Play(id * 10 + plays.size() + 1, playName, id);
        plays.add(play);
        return play;
    }

    /** Opens the first issue, ending at firstEnd, after a history of drawn ones. */
    synchronized void begin(long firstEnd, int history, Random random) {
        prefix = LocalDate.now(ZONE).format(DateTimeFormatter.BASIC_ISO_DATE);
        for (int i = history; i > 0; i--) {
            Issue old = new Issue(++seq, firstEnd - (i + 1) * period, firstEnd - i * period);
            old.numbers = draw(random);
            old.resultTime = old.end;
            old.status = DRAWN;
            drawn.addFirst(old);
        }
        current = new Issue(++seq, firstEnd - period, firstEnd);
    }

    /** Draws the current issue and opens the next one. */
    synchronized Issue close(long now, Random random, List<DrawListener> listeners) {
        Issue closing = current;
        closing.numbers = draw(random);
        closing.resultTime = now;
        for (DrawListener listener : listeners) {
            try {
                listener.drawn(this, closing);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        closing.status = DRAWN;
        drawn.addFirst(closing);
        if (drawn.size() > KEPT) {
            drawn.removeLast();
        }
        long start = Math.min(now, closing.end);
        current = new Issue(++seq, start, start + period);
        return closing;
    }

    int[] draw(Random random) {
        if (kind == Kind.RACE) {
            int[] order = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
            for (int i = order.length - 1; i > 0; i--) {
                int j = random.nextInt(i + 1);
                int t = order[i];
                order[i] = order[j];
                order[j] = t;
            }
            return order;
        }
        int[] digits = new int[kind == Kind.SSC ? 5 : 3];
        for (int i = 0; i < digits.length; i++) {
            digits[i] = random.nextInt(10);
        }
        return digits;
    }

    public synchronized Issue current() {
        return current;
    }

    /** The last drawn issue, or null. */
    public synchronized Issue last() {
        return drawn.peekFirst();
    }

    /** Drawn issues, newest first; page counts from 1. */
    public synchronized List<Issue> history(int page, int size) {
        List<Issue> list = new ArrayList<Issue>(drawn);
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<Issue>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    public synchronized Issue find(String number) {
        if (current.issue.equals(number)) {
            return current;
        }
        for (Issue issue : drawn) {
            if (issue.issue.equals(number)) {
                return issue;
            }
        }
        return null;
    }

    public Play play(int playId) {
        for (Play play : plays) {
            if (play.Id == playId) {
                return play;
            }
        }
        return null;
    }

    public Rule rule(int ruleId) {
        for (Play play : plays) {
            for (Rule rule : play.OddsList) {
                if (rule.Id == ruleId) {
                    return rule;
                }
            }
        }
        return null;
    }

    public static String time(long millis) {
        return TIME.format(Instant.ofEpochMilli(millis));
    }

    public int sum(int[] numbers) {
        if (kind == Kind.RACE) {
            return numbers[0] + numbers[1];
        }
        int sum = 0;
        for (int n : numbers) {
            sum += n;
        }
        return sum;
    }

    /** The names of the shown rules that win: the type of a result ("大,单,大单" for a 28 game). */
    public String realWin(int[] numbers) {
        StringBuilder names = new StringBuilder();
        for (Play play : plays) {
            for (Rule rule : play.OddsList) {
                if (rule.shown && rule.wins(numbers)) {
                    names.append(names.length() == 0 ? "" : ",").append(rule.Name);
                }
            }
        }
        return names.toString();
    }

    /** Race only: the sum of the first two, its size, parity, 庄/闲 and range, space-separated. */
    public String ryRealWin(int[] numbers) {
        Play sums = plays.get(5);
        StringBuilder text = new StringBuilder().append(sum(numbers));
        for (Rule rule : sums.OddsList) {
            if (rule.Ctype == 18 && rule.wins(numbers)) {
                text.append(' ').append(rule.Name);
            }
        }
        text.append(' ').append(plays.get(3).OddsList.get(0).wins(numbers, 0, "庄") ? "庄" : "闲");
        for (Rule rule : sums.OddsList) {
            if (rule.Ctype == 19 && rule.wins(numbers)) {
                text.append(' ').append(rule.Name);
            }
        }
        return text.toString();
    }

    /** Race only: 龙 or 虎 for the places 1..5 against 10..6, space-separated. */
    public String tigerRealWin(int[] numbers) {
        Rule rule = plays.get(2).OddsList.get(0);
        StringBuilder text = new StringBuilder();
        for (int order = 1; order <= 5; order++) {
            text.append(order == 1 ? "" : " ").append(rule.wins(numbers, order, "龙") ? "龙" : "虎");
        }
        return text.toString();
    }

    private static String join(int[] numbers) {
        StringBuilder text = new StringBuilder();
        for (int n : numbers) {
            text.append(text.length() == 0 ? "" : ",").append(n);
        }
        return text.toString();
    }

    /** An issue as IssueBaseBean, or with RealWin as IssueListBaseBean. */
    public synchronized Map<String, Object> bean(Issue issue, boolean withRealWin, long now) {
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        bean.put("Id", issue.id);
        bean.put("Issue", issue.issue);
        bean.put("Start_Time", time(issue.start));
        bean.put("End_Time", time(issue.end));
        bean.put("Open_Time", time(issue.end));
        bean.put("Add_Time", time(issue.start));
        bean.put("Status", issue.status(now));
        bean.put("Bonus_Money", Math.round(issue.bonusMoney));
        bean.put("Sale_Money", Math.round(issue.saleMoney));
        bean.put("LotteryId", id);
        boolean isDrawn = issue.status == DRAWN;
        bean.put("Result", isDrawn ? join(issue.numbers) : "");
        bean.put("RealResult", isDrawn ? join(issue.numbers) : "");
        bean.put("SumValue", isDrawn ? String.valueOf(sum(issue.numbers)) : "");
        if (isDrawn) {
            bean.put("Result_Time", time(issue.resultTime));
            if (kind == Kind.RACE) {
                bean.put("RYRealWin", ryRealWin(issue.numbers));
                bean.put("TigerRealWin", tigerRealWin(issue.numbers));
            }
        }
        if (withRealWin) {
            bean.put("RealWin", isDrawn ? realWin(issue.numbers) : "");
        }
        return bean;
    }

    private Map<String, Object> issueBean(long now) {
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        bean.put("flag", 1);
        bean.put("msg", "");
        bean.put("issale", 1);
        bean.put("Status", String.valueOf(current.status(now)));
        bean.put("second", (int) Math.max(0, (current.end - now + 999) / 1000));
        bean.put("curtime", time(now + clockShift));
        return bean;
    }

    /** IssueBean of the issue on sale, with the one after it as nextresult. */
    public synchronized Map<String, Object> currentBean(long now) {
        Map<String, Object> bean = issueBean(now);
        bean.put("RealWin", "");
        bean.put("result", bean(current, false, now));
        Map<String, Object> next = new LinkedHashMap<String, Object>();
        next.put("Issue", prefix + String.format("%04d", seq + 1));
        next.put("Start_Time", time(current.end));
        next.put("End_Time", time(current.end + period));
        next.put("Open_Time", time(current.end + period));
        next.put("Status", SELLING);
        next.put("LotteryId", id);
        bean.put("nextresult", next);
        return bean;
    }

    /** IssueBean of the last drawn issue, with the issue on sale as nextresult. */
    public synchronized Map<String, Object> preBean(long now) {
        Issue last = drawn.peekFirst();
        if (last == null) {
            Map<String, Object> none = new LinkedHashMap<String, Object>();
            none.put("flag", 0);
            none.put("msg", "暂无开奖结果");
            return none;
        }
        Map<String, Object> bean = issueBean(now);
        bean.put("RealWin", realWin(last.numbers));
        bean.put("result", bean(last, false, now));
        bean.put("nextresult", bean(current, false, now));
        return bean;
    }
}
