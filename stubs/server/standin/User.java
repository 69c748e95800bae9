/*
 * Stand-in server: a user account, with its live session (one at a time: a new login ends the last).
 */
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class User {

    public final int memberid;
    public volatile String user_name;
    public final String guid = UUID.randomUUID().toString();
    public final String pid;
    public final long created = System.currentTimeMillis();
    public volatile String password;
    public volatile String nick_name;
    public volatile String user_logo = "";
    public volatile String signature = "";
    public volatile String phone = "";
    public volatile String IsRoomOwner = "0";
    public volatile String source_type = "0";
    public volatile int group_Id;
    public volatile int depth;
    public volatile int grade = 1;
    /** Banned by a room owner: no log-in, no session route, no chat. */
    public volatile boolean banned;
    private double balance;
    /** The bet orders and the balance changes, oldest first. */
    public final List<Order> orders = new CopyOnWriteArrayList<Order>();
    public final List<Change> changes = new CopyOnWriteArrayList<Change>();
    /** The online recharge orders, the reported offline transfers and the withdrawals, oldest first. */
    public final List<Recharge> recharges = new CopyOnWriteArrayList<Recharge>();
    public final List<Transfer> transfers = new CopyOnWriteArrayList<Transfer>();
    public final List<Withdrawal> withdrawals = new CopyOnWriteArrayList<Withdrawal>();
    /** The withdraw password and the bound bank card ("" until set). */
    public volatile String payPassword = "";
    public volatile String bankname = "";
    public volatile String accountholder = "";
    public volatile String bankcardid = "";
    public volatile String bankaddress = "";
    /** Made by a WeChat log-in and not yet given an account name and password of its own. */
    public volatile boolean weixinMade;
    /** The user's own messages, oldest first. */
    public final List<Message> messages = new CopyOnWriteArrayList<Message>();
    /** The WeChat account tied to this user ("" when none). */
    public volatile String openid = "";
    /** The last SMS code made for this account (no SMS leaves the server), the number it is for, and when it lapses. */
    public volatile String smsCode = "";
    public volatile String smsMobile = "";
    public volatile long smsExpires;
    volatile String sessionToken;
    volatile String accessToken;

    User(int memberid, String userName, String password, String nickName, String pid) {
        this.memberid = memberid;
        this.user_name = userName;
        this.password = password;
        this.nick_name = nickName;
        this.pid = pid;
    }

    public synchronized double balance() {
        return balance;
    }

    /** Adds amount (negative to take) unless that would leave the balance below zero. */
    public synchronized boolean change(double amount) {
        if (balance + amount < 0) {
            return false;
        }
        balance += amount;
        return true;
    }

    /**
     * As change(amount), and records it with the type code and remark the account-change list shows;
     * every change but a stake (type 2) also leaves the user a message.
     */
    public synchronized boolean change(double amount, String type, String remark) {
        if (!change(amount)) {
            return false;
        }
        changes.add(new Change(amount, type, remark));
        if (!"2".equals(type)) {
            messages.add(new Message(Message.PERSONAL, remark, remark + "：" + (amount > 0 ? "+" : "")
                    + StandInServer.money(amount) + "元宝，当前余额" + StandInServer.money(balance) + "元宝"));
        }
        return true;
    }

    /** The login reply's UserBaseBean. */
    public Map<String, Object> bean() {
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        bean.put("memberid", memberid);
        bean.put("guid", guid);
        bean.put("accessToken", accessToken);
        bean.put("sessionToken", sessionToken);
        bean.put("user_name", user_name);
        bean.put("nick_name", nick_name);
        bean.put("user_logo", user_logo);
        bean.put("signature", signature);
        bean.put("phone", phone);
        bean.put("IsRoomOwner", IsRoomOwner);
        bean.put("source_type", source_type);
        bean.put("group_Id", group_Id);
        bean.put("depth", depth);
        return bean;
    }

    /** The chat relay's profile of this user. */
    Map<String, String> profile() {
        Map<String, String> profile = new LinkedHashMap<String, String>();
        profile.put("nickname", nick_name == null || nick_name.isEmpty() ? user_name : nick_name);
        profile.put("picurl", user_logo);
        profile.put("usergrade", String.valueOf(grade));
        profile.put("memberid", String.valueOf(memberid));
        return profile;
    }
}
