/*
 * Stand-in server data: a room level of a lottery (under the lottery's parent id) or a room (under a
 * level), under the JSON names the app's RoomListBaseBean reads; the level's bet limits are the
 * GetRoomRuleBaseBean fields.
 */
package standin;

public class Room {

    public final int id;
    public final int lottery_id;
    public final String title;
    public final String content;
    public final int room_level;
    public final double min_money;
    public final int min_betmoney;
    public int online_num;
    public final String allname;
    final transient int parent;
    final transient double sumbet;
    final transient double singlebet;
    final transient double minsinglebe;

    Room(int id, int parent, int lotteryId, int level, String title, String content, String allname,
            double minMoney, int minBet, double singleBet, double sumBet) {
        this.id = id;
        this.parent = parent;
        this.lottery_id = lotteryId;
        this.room_level = level;
        this.title = title;
        this.content = content;
        this.allname = allname;
        this.min_money = minMoney;
        this.min_betmoney = minBet;
        this.minsinglebe = minBet;
        this.singlebet = singleBet;
        this.sumbet = sumBet;
    }

    public int parent() {
        return parent;
    }

    public double sumbet() {
        return sumbet;
    }

    public double singlebet() {
        return singlebet;
    }

    public double minsinglebe() {
        return minsinglebe;
    }
}
