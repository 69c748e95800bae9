/*
 * Stand-in server, the home tab and the lobbies: banners (images served on the image port) and
 * site figures, the levels and rooms with their online counts, the entry check against a room's
 * minimum balance, the level limits, the odds of a level, the games' rules pages, and the
 * nickname a player sets on entering a room.
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class LobbyApi {

    /** type (1 the home tab, 0 the results front), sort_index, sort_id, colour, description. */
    private static final Object[][] ADS = {
            {1, 1, 0, 0xd84a38, "北京28"}, {1, 2, 0, 0x2f7fd8, "加拿大28"}, {1, 5, 0, 0x3a9d5d, "北京赛车PK10"},
            {1, 6, 0, 0x8e5bc8, "幸运飞艇"}, {1, 3, 0, 0xe0a020, "邀请好友一起玩"},
            {0, 0, 1, 0xd84a38, "北京28"}, {0, 0, 2, 0x2f7fd8, "加拿大28"}, {0, 0, 3, 0xe0a020, "邀请好友一起玩"},
            {0, 0, 4, 0x3a9d5d, "开奖走势"}};

    private final StandInServer server;
    private final List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();

    private LobbyApi(StandInServer server) {
        this.server = server;
        for (int i = 0; i < ADS.length; i++) {
            String path = "/upload/ad/" + (i + 1) + ".png";
            server.putFile(path, "image/png", png((Integer) ADS[i][3]));
            Map<String, Object> ad = new LinkedHashMap<String, Object>();
            ad.put("id", i + 1);
            ad.put("type", ADS[i][0]);
            ad.put("description", ADS[i][4]);
            ad.put("img_url", path);
            ad.put("link_url", "");
            ad.put("sort_index", ADS[i][1]);
            ad.put("sort_id", ADS[i][2]);
            ads.add(ad);
        }
    }

    static void install(StandInServer s) {
        LobbyApi l = new LobbyApi(s);
        s.api("/User/getad", false, l::ads);
        s.api("/User/getconfig", false, l::config);
        s.api("/Room/GetRoomByParentID", false, l::rooms);
        s.api("/user/GetIsEnterRoom", true, l::enter);
        s.api("/room/GetRoomRule", false, l::roomRule);
        s.api("/betting/GetRoomRuleInfo", false, l::roomRuleInfo);
        s.api("/room/GetLotteryDescription", false, l::descriptions);
        s.api("/User/ChangeUserInfo", true, l::changeUserInfo);
    }

    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(720, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String odds(double odds) {
        return new BigDecimal(String.valueOf(odds)).stripTrailingZeros().toPlainString();
    }

    private Object ads(StandInServer.Call call) {
        int type = number(call.param("Type"), 1);
        int num = number(call.param("num"), ADS.length);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> ad : ads) {
            if (list.size() < num && ad.get("type").equals(type)) {
                list.add(ad);
            }
        }
        return StandInServer.reply(1, "", list);
    }

    /** The registered players, the sum paid out on wins, and the share of settled orders that won. */
    private Object config(StandInServer.Call call) {
        List<User> users = server.users();
        double paid = 0;
        int settled = 0;
        int won = 0;
        for (User user : users) {
            for (Order order : user.orders) {
                if (order.status() == Order.SETTLED) {
                    settled++;
                    paid += order.bonus();
                    won += order.won() ? 1 : 0;
                }
            }
        }
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("reg_num", users.size());
        reply.put("earn_total", Math.round(paid * 100) / 100.0);
        reply.put("earn_rate", settled == 0 ? 0 : Math.round(won * 1000.0 / settled) / 1000.0);
        return reply;
    }

    /** The levels under a lottery's parent id, or the rooms under a level, with the players online in each. */
    private Object rooms(StandInServer.Call call) {
        int lotteryId = number(call.param("lottery_id"), 0);
        List<Room> list = new ArrayList<Room>();
        for (Room room : server.rooms(number(call.param("parentID"), -1))) {
            if (lotteryId <= 0 || room.lottery_id == lotteryId) {
                room.online_num = online(room);
                list.add(room);
            }
        }
        return StandInServer.reply(1, "", list);
    }

    private int online(Room room) {
        if (server.chat() == null) {
            return 0;
        }
        int count = server.chat().online(String.valueOf(room.id));
        for (Room inner : server.rooms(room.id)) {
            count += server.chat().online(String.valueOf(inner.id));
        }
        return count;
    }

    private static Map<String, Object> limits(Room room) {
        Map<String, Object> limits = new LinkedHashMap<String, Object>();
        limits.put("sumbet", room.sumbet());
        limits.put("singlebet", room.singlebet());
        limits.put("minsinglebe", room.minsinglebe());
        return limits;
    }

    /** Refuses a player whose balance is under the room's minimum; the 28 games' screens read no limits here. */
    private Object enter(StandInServer.Call call) {
        Room room = server.room(number(call.param("roomid"), -1));
        if (room == null) {
            return StandInServer.refuse("房间不存在");
        }
        if (call.user.balance() < room.min_money) {
            return StandInServer.refuse("余额不足" + (int) room.min_money + "元宝，不能进入" + room.allname);
        }
        Lottery lottery = server.lottery(room.lottery_id);
        return StandInServer.reply(1, "", lottery.kind == Lottery.Kind.PC28 ? null : limits(room));
    }

    private Object roomRule(StandInServer.Call call) {
        int level = number(call.param("room_level"), -1);
        for (Lottery lottery : server.lotteries()) {
            for (Room room : server.rooms(lottery.parentId)) {
                if (room.room_level == level) {
                    return StandInServer.reply(1, "", limits(room));
                }
            }
        }
        return StandInServer.refuse("房间级别不存在");
    }

    /** A level's (or room's) limits as text, and the odds of every rule of its lottery. */
    private Object roomRuleInfo(StandInServer.Call call) {
        Room room = server.room(number(call.param("roomid"), -1));
        if (room == null) {
            return StandInServer.refuse("房间不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Play play : server.lottery(room.lottery_id).plays) {
            for (Rule rule : play.OddsList) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("name", play.PlayName.equals(rule.Name) ? rule.Name : play.PlayName + "：" + rule.Name);
                row.put("odds", odds(rule.Odds));
                rows.add(row);
            }
        }
        Map<String, Object> reply = StandInServer.reply(1, "", rows);
        reply.put("description", room.allname + "：单注" + (int) room.minsinglebe() + "元宝起，单注最高"
                + (int) room.singlebet() + "元宝，每期总注" + (int) room.sumbet() + "元宝封顶；进入房间需余额"
                + (int) room.min_money + "元宝以上。");
        return reply;
    }

    private Object descriptions(StandInServer.Call call) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Lottery lottery : server.lotteries()) {
            Map<String, Object> bean = new LinkedHashMap<String, Object>();
            bean.put("Id", String.valueOf(lottery.id));
            bean.put("Lottery_Name", lottery.name);
            bean.put("IsSale", "1");
            bean.put("IsShow", "1");
            bean.put("Content", content(lottery));
            list.add(bean);
        }
        return StandInServer.reply(1, "", list);
    }

    /** A game's rules page: its draw, and each play style's rules with their winning numbers and odds. */
    private static String content(Lottery lottery) {
        StringBuilder html = new StringBuilder("<h3>").append(lottery.name).append("玩法说明</h3><p>每")
                .append(lottery.period / 1000).append("秒开奖一期，开奖前").append(lottery.sealSeconds)
                .append("秒封盘停止下注。");
        if (lottery.kind == Lottery.Kind.PC28) {
            html.append("每期开出三个0-9的号码，三个号码相加为和值（0-27）。");
        } else if (lottery.kind == Lottery.Kind.SSC) {
            html.append("每期开出五个0-9的号码，五个号码相加为和值（0-45）。");
        } else {
            html.append("每期开出1-10号的名次，冠军与亚军号码相加为冠亚和（3-19）。");
        }
        html.append("中奖金额为投注金额乘以赔率。</p>");
        for (Play play : lottery.plays) {
            html.append("<h4>").append(play.PlayName).append("</h4><table border=\"1\">")
                    .append("<tr><th>投注项</th><th>中奖号码</th><th>赔率</th></tr>");
            for (Rule rule : play.OddsList) {
                html.append("<tr><td>").append(rule.Name).append("</td><td>").append(rule.WinNumber)
                        .append("</td><td>").append(odds(rule.Odds)).append("</td></tr>");
            }
            html.append("</table>");
        }
        return html.toString();
    }

    private Object changeUserInfo(StandInServer.Call call) {
        String nickName = call.param("nick_name");
        String signature = call.param("signature");
        if (nickName.isEmpty()) {
            return StandInServer.refuse("昵称不能为空");
        }
        if (signature.length() > 20) {
            return StandInServer.refuse("个性签名不能超过20个字");
        }
        call.user.nick_name = nickName;
        call.user.signature = signature;
        return StandInServer.reply(1, "修改成功", call.user.bean());
    }
}
