/*
 * Stand-in server data: one odds entry of a play, with what wins. Its public fields carry the JSON
 * names the app's RuleBaseBean reads; the judge decides from a drawn result whether a pick wins.
 */
package standin;

public class Rule {

    public interface Judge {
        /** numbers: the drawn result; order: the position a race pick names (1..10, else 0); pick: the picked name. */
        boolean wins(int[] numbers, int order, String pick);
    }

    static final double RATE = 0.98;

    public final int Id;
    public final int PlayId;
    public final int LotteryId;
    public final int SortId;
    public final int Ctype;
    public final int IsLock = 0;
    public final int Bonus = 0;
    public final String Name;
    public final String WinNumber;
    public final double Odds;
    final transient Judge judge;
    final transient boolean shown;

    Rule(int id, int playId, int lotteryId, int sortId, int ctype, String name, String winNumber,
            double chance, boolean shown, Judge judge) {
        this.Id = id;
        this.PlayId = playId;
        this.LotteryId = lotteryId;
        this.SortId = sortId;
        this.Ctype = ctype;
        this.Name = name;
        this.WinNumber = winNumber;
        this.Odds = Math.round(RATE / chance * 100) / 100.0;
        this.shown = shown;
        this.judge = judge;
    }

    public boolean wins(int[] numbers, int order, String pick) {
        return judge.wins(numbers, order, pick);
    }

    /** For a rule whose name is the pick itself (every rule of the 28 games and SSC). */
    public boolean wins(int[] numbers) {
        return judge.wins(numbers, 0, Name);
    }
}
