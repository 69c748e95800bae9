/*
 * Stand-in server: the login gifts of the lucky wheel. The first GetGift of a user's day gives that
 * day's gift, its star level drawn by the wheel's slots; BeforeOpenGift marks it spun (an unopened
 * red packet from then on); PullGiftCallback opens it once: the amount is drawn in the level's
 * range, credited to the balance as a gift (account change type 5) and kept in the opened records.
 */
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class GiftApi {

    /** The wheel's slots per level (ZhuanPanActivity's mLevel1..5), so a level's chance is its share of 12. */
    private static final int[] SLOTS = {5, 3, 2, 1, 1};
    /** The amount range of each level, in yuan. */
    private static final double[] LOW = {1, 3, 8, 18, 38};
    private static final double[] HIGH = {3, 8, 18, 38, 88};
    private static final int PAGE = 10;
    private static final String TITLE = "每日首次登录赠送幸运转盘抽奖一次";
    private static final String COPY = "恭喜发财，大吉大利";
    private static final int NEW = 1;
    private static final int SPUN = 2;

    static final class Gift {
        final String giftid;
        final int level;
        int type = NEW;
        boolean opened;
        String value;
        long openTime;

        Gift(String giftid, int level) {
            this.giftid = giftid;
            this.level = level;
        }
    }

    /** A user's gifts, oldest first, and the last day a login gift was given. */
    static final class Box {
        final List<Gift> gifts = new ArrayList<Gift>();
        LocalDate given;
    }

    private final Map<Integer, Box> boxes = new ConcurrentHashMap<Integer, Box>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Random random = new Random();

    private GiftApi() {
    }

    static void install(StandInServer s) {
        GiftApi gifts = new GiftApi();
        s.api("/User/GetGift", true, gifts::getGift);
        s.api("/User/GetRuleContent", false, gifts::ruleContent);
        s.api("/User/BeforeOpenGift", true, gifts::beforeOpen);
        s.api("/User/PullGiftCallback", true, gifts::open);
        s.api("/User/GetPulledRecords", true, gifts::records);
    }

    private Box box(User user) {
        return boxes.computeIfAbsent(user.memberid, k -> new Box());
    }

    private int drawLevel() {
        int slot = random.nextInt(12);
        for (int level = 0; level < SLOTS.length; level++) {
            slot -= SLOTS[level];
            if (slot < 0) {
                return level + 1;
            }
        }
        return 1;
    }

    private Gift find(Box box, String giftid) {
        for (Gift gift : box.gifts) {
            if (gift.giftid.equals(giftid)) {
                return gift;
            }
        }
        return null;
    }

    private Object getGift(StandInServer.Call call) {
        Box box = box(call.user);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (box) {
            LocalDate today = LocalDate.now(Lottery.ZONE);
            if (!today.equals(box.given)) {
                box.given = today;
                box.gifts.add(new Gift(String.valueOf(ids.incrementAndGet()), drawLevel()));
            }
            for (Gift gift : box.gifts) {
                if (!gift.opened) {
                    Map<String, Object> bean = new LinkedHashMap<String, Object>();
                    bean.put("giftid", gift.giftid);
                    bean.put("level", gift.level);
                    bean.put("type", gift.type);
                    list.add(bean);
                }
            }
        }
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("enabled", "1");
        reply.put("title", TITLE);
        reply.put("gifts", list);
        return reply;
    }

    private Object ruleContent(StandInServer.Call call) {
        StringBuilder rule = new StringBuilder("1. ").append(TITLE).append("，转到几星即得几星红包。\n2. 红包金额随机：");
        for (int level = 0; level < SLOTS.length; level++) {
            rule.append(level == 0 ? "" : "，").append(level + 1).append("星").append((int) LOW[level]).append('-')
                    .append((int) HIGH[level]).append("元");
        }
        rule.append("。\n3. 拆开后金额即时存入余额，可在抽奖记录中查看。");
        List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
        for (String type : call.param("rule_type").split(",")) {
            String text = "1".equals(type.trim()) ? rule.toString() : "2".equals(type.trim()) ? COPY : null;
            if (text != null) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("type", type.trim());
                item.put("content", text);
                datas.add(item);
            }
        }
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("datas", datas);
        return reply;
    }

    private Object beforeOpen(StandInServer.Call call) {
        Box box = box(call.user);
        synchronized (box) {
            Gift gift = find(box, call.param("giftid"));
            if (gift == null || gift.opened) {
                return StandInServer.refuse("红包不存在或已拆开");
            }
            gift.type = SPUN;
        }
        return StandInServer.reply(1, "", null);
    }

    private Object open(StandInServer.Call call) {
        Box box = box(call.user);
        synchronized (box) {
            Gift gift = find(box, call.param("giftid"));
            if (gift == null || gift.opened) {
                return StandInServer.refuse("红包不存在或已拆开");
            }
            double low = LOW[gift.level - 1];
            double amount = Math.round((low + random.nextDouble() * (HIGH[gift.level - 1] - low)) * 100) / 100.0;
            gift.opened = true;
            gift.type = SPUN;
            gift.value = StandInServer.money(amount);
            gift.openTime = System.currentTimeMillis();
            call.user.change(amount, "5", gift.level + "星红包");
            return StandInServer.reply(1, "恭喜您获得" + gift.value + "元", null);
        }
    }

    private Object records(StandInServer.Call call) {
        Box box = box(call.user);
        List<Gift> gifts = new ArrayList<Gift>();
        synchronized (box) {
            for (Gift gift : box.gifts) {
                if (gift.opened) {
                    gifts.add(gift);
                }
            }
        }
        gifts.sort((a, b) -> Long.compare(b.openTime, a.openTime));
        List<Map<String, Object>> opened = new ArrayList<Map<String, Object>>();
        for (Gift gift : gifts) {
            Map<String, Object> bean = new LinkedHashMap<String, Object>();
            bean.put("add_time", Lottery.time(gift.openTime));
            bean.put("level", gift.level);
            bean.put("value", gift.value);
            opened.add(bean);
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(call.param("pageindex")));
        } catch (NumberFormatException e) {
            // the first page
        }
        int from = Math.min((page - 1) * PAGE, opened.size());
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("results", new ArrayList<Map<String, Object>>(opened.subList(from, Math.min(from + PAGE, opened.size()))));
        return reply;
    }
}
