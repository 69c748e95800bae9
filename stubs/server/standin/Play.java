/*
 * Stand-in server data: a play style of a lottery with its odds entries, under the JSON names the
 * app's PlayStyleBaseBean reads.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public class Play {

    public final int Id;
    public final String PlayName;
    public final int LotteryId;
    public final int IsLock = 0;
    public final List<Rule> OddsList = new ArrayList<Rule>();

    Play(int id, String playName, int lotteryId) {
        this.Id = id;
        this.PlayName = playName;
        this.LotteryId = lotteryId;
    }

    Rule add(int ctype, String name, String winNumber, double chance, boolean shown, Rule.Judge judge) {
        Rule rule = new Rule(Id * 100 + OddsList.size() + 1, Id, LotteryId, OddsList.size() + 1, ctype, name,
                winNumber, chance, shown, judge);
        OddsList.add(rule);
        return rule;
    }

    public Rule rule(String name) {
        for (Rule rule : OddsList) {
            if (rule.Name.equals(name)) {
                return rule;
            }
        }
        return null;
    }
}
