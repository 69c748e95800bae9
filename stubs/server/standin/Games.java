/*
 * Stand-in server data: the five lotteries the app names, their play styles and rules (odds follow
 * from each rule's chance), and their room levels and rooms under the parent ids IndexFragment sends.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.IntPredicate;

final class Games {

    private static final String[] LEVELS = {"初级房", "中级房", "高级房"};
    private static final String[] LEVEL_TEXT = {"10元起投", "50元起投", "100元起投"};
    private static final double[] MIN_MONEY = {0, 100, 1000};
    private static final int[] MIN_BET = {10, 50, 100};
    private static final double[] SINGLE_BET = {5000, 20000, 50000};
    private static final double[] SUM_BET = {20000, 100000, 200000};
    private static final int ROOMS_PER_LEVEL = 3;

    private Games() {
    }

    /** period: the draw period in ms for every lottery, or 0 for each lottery's own. */
    static List<Lottery> lotteries(long period) {
        List<Lottery> list = new ArrayList<Lottery>();
        list.add(pc28(new Lottery(1, "北京28", Lottery.Kind.PC28, 1, period > 0 ? period : 300000, 30)));
        list.add(pc28(new Lottery(3, "加拿大28", Lottery.Kind.PC28, 34, period > 0 ? period : 210000, 15)));
        list.add(race(new Lottery(4, "北京赛车PK10", Lottery.Kind.RACE, 50, period > 0 ? period : 300000, 30)));
        list.add(ssc(new Lottery(6, "重庆时时彩", Lottery.Kind.SSC, 82, period > 0 ? period : 600000, 30)));
        list.add(race(new Lottery(7, "幸运飞艇", Lottery.Kind.RACE, 98, period > 0 ? period : 300000, 30)));
        return list;
    }

    /** The three levels under the lottery's parent id, and the rooms under each level. */
    static List<Room> rooms(Lottery lottery) {
        List<Room> rooms = new ArrayList<Room>();
        int next = lottery.parentId + LEVELS.length + 1;
        for (int level = 0; level < LEVELS.length; level++) {
            int levelId = lottery.parentId + level + 1;
            rooms.add(new Room(levelId, lottery.parentId, lottery.id, level + 1, LEVELS[level], LEVEL_TEXT[level],
                    lottery.name + LEVELS[level], MIN_MONEY[level], MIN_BET[level], SINGLE_BET[level], SUM_BET[level]));
            for (int n = 1; n <= ROOMS_PER_LEVEL; n++) {
                rooms.add(new Room(next++, levelId, lottery.id, level + 1, n + "号房", LEVEL_TEXT[level],
                        lottery.name + LEVELS[level] + n + "号房", MIN_MONEY[level], MIN_BET[level],
                        SINGLE_BET[level], SUM_BET[level]));
            }
        }
        return rooms;
    }

    private static Lottery pc28(Lottery lottery) {
        final double[] chance = sums(3);
        Play size = lottery.play("大小单双");
        sum(size, 0, "大", chance, true, s -> s >= 14);
        sum(size, 0, "小", chance, true, s -> s <= 13);
        sum(size, 0, "单", chance, true, s -> s % 2 == 1);
        sum(size, 0, "双", chance, true, s -> s % 2 == 0);
        sum(size, 0, "大单", chance, true, s -> s >= 14 && s % 2 == 1);
        sum(size, 0, "小单", chance, true, s -> s <= 13 && s % 2 == 1);
        sum(size, 0, "大双", chance, true, s -> s >= 14 && s % 2 == 0);
        sum(size, 0, "小双", chance, true, s -> s <= 13 && s % 2 == 0);
        Play number = lottery.play("猜数字");
        for (int k = 0; k <= 27; k++) {
            final int value = k;
            sum(number, 0, String.valueOf(k), chance, false, s -> s == value);
        }
        Play special = lottery.play("特殊玩法");
        sum(special, 0, "红", chance, false, in(3, 6, 9, 12, 15, 18, 21, 24));
        sum(special, 0, "绿", chance, false, in(1, 4, 7, 10, 16, 19, 22, 25));
        sum(special, 0, "蓝", chance, false, in(2, 5, 8, 11, 17, 20, 23, 26));
        special.add(0, "豹子", "三码相同", 0.01, false, (n, order, pick) -> n[0] == n[1] && n[1] == n[2]);
        return lottery;
    }

    private static Lottery ssc(Lottery lottery) {
        final double[] chance = sums(5);
        Play size = lottery.play("猜大小");
        sum(size, 0, "小", chance, true, s -> s <= 20);
        sum(size, 0, "中", chance, true, s -> s >= 21 && s <= 24);
        sum(size, 0, "大", chance, true, s -> s >= 25);
        Play parity = lottery.play("猜单双");
        sum(parity, 0, "单", chance, true, s -> s % 2 == 1);
        sum(parity, 0, "双", chance, true, s -> s % 2 == 0);
        Play number = lottery.play("猜和值");
        for (int k = 0; k <= 45; k++) {
            final int value = k;
            sum(number, 0, String.valueOf(k), chance, true, s -> s == value);
        }
        return lottery;
    }

    private static Lottery race(Lottery lottery) {
        Play size = lottery.play("大小单双");
        size.add(0, "大", "[6,7,8,9,10]", 0.5, false, (n, order, pick) -> place(n, order) >= 6);
        size.add(0, "小", "[1,2,3,4,5]", 0.5, false, (n, order, pick) -> place(n, order) >= 1 && place(n, order) <= 5);
        size.add(0, "单", "[1,3,5,7,9]", 0.5, false, (n, order, pick) -> place(n, order) % 2 == 1);
        size.add(0, "双", "[2,4,6,8,10]", 0.5, false, (n, order, pick) -> place(n, order) % 2 == 0 && place(n, order) > 0);
        lottery.play("猜数字").add(0, "猜数字", "[1,2,3,4,5,6,7,8,9,10]", 0.1, false,
                (n, order, pick) -> place(n, order) > 0 && String.valueOf(place(n, order)).equals(pick));
        lottery.play("龙虎").add(0, "龙虎", "[龙,虎]", 0.5, false, (n, order, pick) -> order >= 1 && order <= 5
                && ("龙".equals(pick) ? n[order - 1] > n[10 - order] : "虎".equals(pick) && n[order - 1] < n[10 - order]));
        lottery.play("庄闲").add(0, "庄闲", "[庄,闲]", 0.5, false,
                (n, order, pick) -> "庄".equals(pick) ? n[0] > n[1] : "闲".equals(pick) && n[0] < n[1]);
        lottery.play("冠亚组合").add(0, "冠亚组合", "[1,2,3,4,5,6,7,8,9,10]", 1 / 45.0, false, (n, order, pick) -> {
            String[] two = pick.split("-");
            return two.length == 2 && !two[0].equals(two[1])
                    && (two[0].equals(String.valueOf(n[0])) || two[0].equals(String.valueOf(n[1])))
                    && (two[1].equals(String.valueOf(n[0])) || two[1].equals(String.valueOf(n[1])));
        });
        final double[] chance = pairSums();
        Play sums = lottery.play("冠亚和");
        for (int k = 3; k <= 19; k++) {
            final int value = k;
            sum(sums, 17, String.valueOf(k), chance, false, s -> s == value);
        }
        sum(sums, 18, "大", chance, true, s -> s >= 12);
        sum(sums, 18, "小", chance, true, s -> s <= 11);
        sum(sums, 18, "单", chance, true, s -> s % 2 == 1);
        sum(sums, 18, "双", chance, true, s -> s % 2 == 0);
        sum(sums, 19, "小段", chance, false, s -> s <= 9);
        sum(sums, 19, "中段", chance, false, s -> s >= 10 && s <= 13);
        sum(sums, 19, "大段", chance, false, s -> s >= 14);
        return lottery;
    }

    /** The number at a place 1..10 of a race, or 0 for no place. */
    private static int place(int[] n, int order) {
        return order >= 1 && order <= n.length ? n[order - 1] : 0;
    }

    /** A rule that wins when the result's sum is in the set the predicate picks out of the possible sums. */
    private static void sum(Play play, int ctype, String name, double[] chance, boolean shown, IntPredicate wins) {
        final Set<Integer> set = new TreeSet<Integer>();
        double p = 0;
        for (int s = 0; s < chance.length; s++) {
            if (chance[s] > 0 && wins.test(s)) {
                set.add(s);
                p += chance[s];
            }
        }
        final boolean race = ctype >= 17;
        play.add(ctype, name, set.toString().replace(" ", ""), p, shown, (n, order, pick) -> {
            int s = 0;
            for (int i = 0; i < (race ? 2 : n.length); i++) {
                s += n[i];
            }
            return set.contains(s);
        });
    }

    private static IntPredicate in(final int... values) {
        return s -> {
            for (int v : values) {
                if (v == s) {
                    return true;
                }
            }
            return false;
        };
    }

    /** The chance of each sum of the given count of digits 0..9. */
    private static double[] sums(int digits) {
        double[] chance = {1};
        for (int d = 0; d < digits; d++) {
            double[] next = new double[chance.length + 9];
            for (int s = 0; s < chance.length; s++) {
                for (int v = 0; v <= 9; v++) {
                    next[s + v] += chance[s] / 10;
                }
            }
            chance = next;
        }
        return chance;
    }

    /** The chance of each sum of the first two places of a race. */
    private static double[] pairSums() {
        double[] chance = new double[20];
        for (int a = 1; a <= 10; a++) {
            for (int b = 1; b <= 10; b++) {
                if (a != b) {
                    chance[a + b] += 1 / 90.0;
                }
            }
        }
        return chance;
    }
}
