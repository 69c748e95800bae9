/*
 * Stand-in server, the wallet. The recharge channels with their limits. An online recharge is an
 * order with a pay page on the image port (a scan channel's pay url gives the pay page's address as
 * its code); paying is a billing service that is not rebuilt, so every order stays unpaid (充值中)
 * until a test settles it (StandInServer.settleRecharge): a paid order credits its amount once
 * (account change type 1), a failed one nothing. Offline transfers to the receiving accounts (their
 * QR codes served on the image port) are recorded under review, with the once-a-day fee notice.
 * Withdrawals to the bound bank card, with the withdraw password, at least 100, within the balance
 * and the day's times, are taken from the balance at once (type 6) and recorded under review. Also
 * the withdraw password, the bank card, and the name and password a WeChat-made account takes.
 */
package standin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * install builds one instance, binds each path to a handler, and publishes a generated QR image
 * for every receiving account with a non-empty qrcode path. Each handler first looks up the caller
 * through RecordApi.mine. It refuses with 用户不存在 before any other check when there is none, then
 * tests its parameters in a fixed order and returns the first refusal. State lives on the User:
 * its lists, balance, passwords and card fields. The check-then-act steps in settle,
 * changeUserInfo, drawMoney and changeBankCard hold the user's monitor, which User.change also
 * locks. This keeps the draw count, the balance test and the debit from interleaving with other
 * calls that lock the same user.
 */
final class WalletApi {

    static final double DRAW_MIN = 100;
    static final int DRAW_TIMES = 3;
    static final String DRAW_RATE = "0";
    static final String FIRST_RATE = "0.01";
    static final String RATE = "0.005";
    private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9]{6,12}");
    private static final Pattern CARD = Pattern.compile("\\d{16,19}");
    private static final DateTimeFormatter ORDER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(Lottery.ZONE);

    /** A recharge channel under the JSON names of the app's PayTypeBean: type 1 offline transfer, 2 online. */
    static final class Channel {
        final String isSdkEffective;
        final String title;
        final int type;
        final String kfPartnerID;
        final String min_paymoney;
        final String max_paymoney;
        final int resolveType = 0;
        /** How the pay url answers: "json" ({"r_data": pay page}), "text" (the pay page's address), "web" (the page). */
        final transient String payurl;

        Channel(String id, String title, int type, int sort, double min, double max, String payurl) {
            this.isSdkEffective = id;
            this.title = title;
            this.type = type;
            this.kfPartnerID = String.valueOf(sort);
            this.min_paymoney = StandInServer.money(min);
            this.max_paymoney = StandInServer.money(max);
            this.payurl = payurl;
        }

        double min() {
            return Double.parseDouble(min_paymoney);
        }

        double max() {
            return Double.parseDouble(max_paymoney);
        }
    }

    /** A receiving account of the offline transfers, under the JSON names of GetZZZHlistBaseBean; ctype is the channel id. */
    static final class Account {
        final int id;
        final String ctype;
        final String bankname;
        final String bankaddress;
        final String accountholder;
        final String bankcardid;
        final String qrcode;

        Account(int id, String ctype, String bankname, String bankaddress, String accountholder, String bankcardid,
                String qrcode) {
            this.id = id;
            this.ctype = ctype;
            this.bankname = bankname;
            this.bankaddress = bankaddress;
            this.accountholder = accountholder;
            this.bankcardid = bankcardid;
            this.qrcode = qrcode;
        }
    }

    /** The payment ids as the app's code treats them: 1-3 offline, 4 and 8 a web page, 5 the pay SDK, 12-16 a scan. */
    static final List<Channel> CHANNELS = Collections.unmodifiableList(Arrays.asList(
            new Channel("12", "微信扫码支付", 2, 1, 10, 3000, "json"),
            new Channel("14", "支付宝扫码支付", 2, 2, 10, 10000, "text"),
            new Channel("16", "QQ钱包扫码支付", 2, 3, 10, 3000, "text"),
            new Channel("4", "银联在线支付", 2, 4, 10, 50000, "web"),
            new Channel("8", "支付宝网页支付", 2, 5, 10, 10000, "web"),
            new Channel("5", "银联快捷支付", 2, 6, 10, 50000, "web"),
            new Channel("1", "银行转账", 1, 7, 100, 5000000, null),
            new Channel("2", "支付宝转账", 1, 8, 100, 50000, null),
            new Channel("3", "微信转账", 1, 9, 100, 50000, null)));

    static final List<Account> ACCOUNTS = Collections.unmodifiableList(Arrays.asList(
            new Account(1, "1", "中国工商银行", "广东省深圳市福田支行", "陈立新", "6222021001122334455", ""),
            new Account(2, "1", "中国建设银行", "广东省广州市天河支行", "陈立新", "6217003100223344556", ""),
            new Account(3, "2", "支付宝", "", "陈立新", "13912345678", "/upload/qrcode/alipay_3.png"),
            new Account(4, "3", "微信", "", "陈立新", "chenlixin_pay", "/upload/qrcode/weixin_4.png")));

    private final StandInServer server;
    private final AtomicInteger orders = new AtomicInteger();

    private WalletApi(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer s) {
        WalletApi w = new WalletApi(s);
        s.api("/Betting/GetPayState", true, w::payState);
        s.api("/user/GetOauthUserState", true, w::oauthUserState);
        s.api("/Oauth/ChangeUserInfo", true, w::changeUserInfo);
        s.api("/User/ReCharge", true, w::recharge);
        s.api("/User/GetRechargeStatus", true, w::rechargeStatus);
        s.api("/user/GetBankList", true, w::bankList);
        s.api("/user/SubmitTransMoney", true, w::submitTransfer);
        s.api("/user/GetTransRecordList", true, w::transferList);
        s.api("/user/GetTransBankRate", true, w::transferRate);
        s.api("/betting/GetTelephoneState", true, w::telephoneState);
        s.api("/user/IsSetPayPassword", true, w::isSetPayPassword);
        s.api("/user/IsSetBankCard", true, w::isSetBankCard);
        s.api("/user/GetDrawTimes", true, w::drawTimes);
        s.api("/user/drawmoney", true, w::drawMoney);
        s.api("/User/ChangePayPassword", true, w::setPayPassword);
        s.api("/user/SetPayPassword", true, w::changePayPassword);
        s.api("/User/ChangeBankCard", true, w::changeBankCard);
        for (Account account : ACCOUNTS) {
            if (!account.qrcode.isEmpty()) {
                s.putFile(account.qrcode, "image/png",
                        qrPng(account.bankname + " " + account.accountholder + " " + account.bankcardid));
            }
        }
    }

    /** Settles the unpaid order orderid of any user: paid credits its amount, else it fails. */
    static boolean settle(StandInServer server, String orderid, boolean paid) {
        for (User user : server.users()) {
            for (Recharge order : user.recharges) {
                if (order.orderid.equals(orderid)) {
                    synchronized (user) {
                        if (!Recharge.UNPAID.equals(order.status)) {
                            return false;
                        }
                        if (paid) {
                            user.change(order.value, "1", channel(order.payment_id).title + "充值");
                        }
                        order.status = paid ? Recharge.PAID : Recharge.FAILED;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    static Channel channel(String id) {
        for (Channel channel : CHANNELS) {
            if (channel.isSdkEffective.equals(id)) {
                return channel;
            }
        }
        return null;
    }

    private static Account account(String id) {
        for (Account account : ACCOUNTS) {
            if (String.valueOf(account.id).equals(id)) {
                return account;
            }
        }
        return null;
    }

    /** The amount in yuan to the fen, or -1 when the text is not a positive amount. */
    private static double amount(String text) {
        try {
            double value = Math.round(Double.parseDouble(text) * 100) / 100.0;
            return value > 0 && value < 1e12 ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String yuan(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : StandInServer.money(value);
    }

    private static byte[] qrPng(String text) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240, hints);
            BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean today(long millis) {
        return Instant.ofEpochMilli(millis).atZone(Lottery.ZONE).toLocalDate().equals(LocalDate.now(Lottery.ZONE));
    }

    private static int drawsLeft(User user) {
        int used = 0;
        for (Withdrawal withdrawal : user.withdrawals) {
            if (today(withdrawal.time)) {
                used++;
            }
        }
        return Math.max(0, DRAW_TIMES - used);
    }

    private Object payState(StandInServer.Call call) {
        return RecordApi.mine(call) == null ? StandInServer.refuse("用户不存在") : StandInServer.reply(1, "", CHANNELS);
    }

    private Object oauthUserState(StandInServer.Call call) {
        User user = RecordApi.mine(call);
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("state", user.weixinMade ? 1 : 0);
        return reply;
    }

    private Object changeUserInfo(StandInServer.Call call) {
        User user = RecordApi.mine(call);
        String userName = call.param("user_name");
        String password = call.param("password");
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        if (!user.weixinMade) {
            return StandInServer.refuse("该账号已设置账号密码");
        }
        if (!PASSWORD.matcher(userName).matches()) {
            return StandInServer.refuse("账号须为6-12位字母或数字");
        }
        if (!PASSWORD.matcher(password).matches()) {
            return StandInServer.refuse("密码须为6-12位字母或数字");
        }
        if (userName.equals(password)) {
            return StandInServer.refuse("账号和密码不能一致");
        }
        synchronized (user) {
            if (!user.weixinMade) {
                return StandInServer.refuse("该账号已设置账号密码");
            }
            if (!server.rename(user, userName)) {
                return StandInServer.refuse("该账号已被注册");
            }
            user.password = password;
            user.weixinMade = false;
        }
        Map<String, Object> reply = StandInServer.reply(1, "绑定成功", null);
        reply.put("state", 0);
        return reply;
    }

    private Object recharge(StandInServer.Call call) {
        User user = RecordApi.mine(call);
        Channel channel = channel(call.param("payment_id"));
        double value = amount(call.param("amount"));
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        if (channel == null || channel.type != 2) {
            return StandInServer.refuse("此充值方式已关闭,请返回选择其他充值方式");
        }
        if (value < 0) {
            return StandInServer.refuse("请填写正确的充值金额");
        }
        if (value < channel.min()) {
            return StandInServer.refuse("充值金额最低" + yuan(channel.min()) + "元");
        }
        if (value > channel.max()) {
            return StandInServer.refuse("充值金额最高" + yuan(channel.max()) + "元");
        }
        String orderid = "CZ" + ORDER.format(Instant.now()) + String.format("%04d", orders.incrementAndGet() % 10000);
        String base = "http://127.0.0.1:" + server.ports()[1];
        String page = "/wap/pay/" + orderid + ".html";
        server.putFile(page, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + channel.title + "</title></head><body><h3>" + channel.title + "</h3><p>订单号 " + orderid
                + "</p><p>金额 " + StandInServer.money(value) + " 元</p><p>请在" + channel.title
                + "中完成付款，到账后余额自动增加。</p></body></html>").getBytes(StandardCharsets.UTF_8));
        String payurl = base + page;
        if ("json".equals(channel.payurl)) {
            server.putFile("/wap/qr/" + orderid, "application/json; charset=utf-8",
                    ("{\"r_data\":\"" + payurl + "\"}").getBytes(StandardCharsets.UTF_8));
            payurl = base + "/wap/qr/" + orderid;
        } else if ("text".equals(channel.payurl)) {
            server.putFile("/wap/qr/" + orderid, "text/plain; charset=utf-8", payurl.getBytes(StandardCharsets.UTF_8));
            payurl = base + "/wap/qr/" + orderid;
        }
        user.recharges.add(new Recharge(orderid, channel.isSdkEffective, value));
        Map<String, Object> reply = StandInServer.reply(1, "下单成功", orderid);
        reply.put("payurl", payurl);
        return reply;
    }

    private Object rechargeStatus(StandInServer.Call call) {
        User user = RecordApi.mine(call);
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        for (Recharge order : user.recharges) {
            if (order.orderid.equals(call.param("orderid"))) {
                if (Recharge.PAID.equals(order.status)) {
                    return StandInServer.reply(1, "充值成功，" + order.amount + "元已到账", order.orderid);
                }
                return StandInServer.refuse(Recharge.FAILED.equals(order.status) ? "充值失败，请重新充值"
                        : "充值中，到账后余额自动增加，请稍后查询");
            }
        }
        return StandInServer.refuse("订单不存在");
    }

    private Object bankList(StandInServer.Call call) {
        if (RecordApi.mine(call) == null) {
            return StandInServer.refuse("用户不存在");
        }
        List<Account> accounts = new ArrayList<Account>();
        for (Account account : ACCOUNTS) {
            if (account.ctype.equals(call.param("Ctype"))) {
                accounts.add(account);
            }
        }
        int rows = Math.max(1, number(call.param("Pagesize"), 10));
        int from = (Math.max(1, number(call.param("page"), 1)) - 1) * rows;
        return StandInServer.reply(1, "", from >= accounts.size() ? new ArrayList<Account>()
                : accounts.subList(from, Math.min(accounts.size(), from + rows)));
    }

    private Object submitTransfer(StandInServer.Call call) {
        User user = RecordApi.mine(call);
        Channel channel = channel(call.param("paymentid"));
        Account to = account(call.param("bank_id"));
        double value = amount(call.param("money"));
        int paytype = number(call.param("paytype"), 0);
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        if (channel == null || channel.type != 1) {
            return StandInServer.refuse("此充值方式已关闭,请返回选择其他充值方式");
        }
        if (to == null || !to.ctype.equals(channel.isSdkEffective)) {
            return StandInServer.refuse("收款账户不存在，请重新选择");
        }
        if (call.param("real_name").isEmpty()) {
            return StandInServer.refuse("请填写存款人姓名");
        }
        if (call.param("bank_card").isEmpty()) {
            return StandInServer.refuse("请填写账号");
        }
        if (paytype < 1 || paytype > 4) {
            return StandInServer.refuse("请选择存款方式");
        }
        if (value < 0) {
            return StandInServer.refuse("请填写正确的金额");
        }
        if (value < channel.min()) {
            return StandInServer.refuse("金额不能低于" + yuan(channel.min()));
        }
        if (value > channel.max()) {
            return StandInServer.refuse("金额不能超过" + yuan(channel.max()));
        }
        user.transfers.add(new Transfer(channel.isSdkEffective, to, call.param("real_name"), call.param("bank_card"),
                call.param("bank_name"), String.valueOf(paytype), value));
        return StandInServer.reply(1, "提交成功，请等待审核", null);
    }

    private Object transferList(StandInServer.Call call) {
        User user = RecordApi.mine(call);
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        String paymentid = call.param("paymentid");
        String status = call.param("status");
        List<Transfer> transfers = new ArrayList<Transfer>();
        for (Transfer transfer : user.transfers) {
            if ((paymentid.isEmpty() || "-1".equals(paymentid) || paymentid.equals(transfer.payment_id))
                    && (status.isEmpty() || "-1".equals(status) || status.equals(transfer.status))) {
                transfers.add(transfer);
            }
        }
        return StandInServer.reply(1, "", RecordApi.page(transfers, call.param("page"), call.param("pagesize")));
    }

    private Object transferRate(StandInServer.Call call) {
        if (RecordApi.mine(call) == null) {
            return StandInServer.refuse("用户不存在");
        }
        double first = Double.parseDouble(FIRST_RATE) * 100;
        double rate = Double.parseDouble(RATE) * 100;
        Map<String, Object> reply = StandInServer.reply(1, "①每日首笔转账充值收取" + first + "%手续费；②当日其后每笔转账充值收取"
                + rate + "%手续费。手续费在审核到账时从转账金额中扣除。", null);
        reply.put("title", "转账充值手续费说明");
        reply.put("first_rate", FIRST_RATE);
        reply.put("rate", RATE);
        return reply;
    }

    private Object telephoneState(StandInServer.Call call) {
        User user = RecordApi.mine(call);
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("state", user.phone.isEmpty() ? 1 : 0);
        return reply;
    }

    private Object isSetPayPassword(StandInServer.Call call) {
        User user = RecordApi.mine(call);
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        if (user.payPassword.isEmpty()) {
            return StandInServer.refuse("未设置提现密码");
        }
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("paypass", user.payPassword.replaceAll(".", "*"));
        return reply;
    }

    private Object isSetBankCard(StandInServer.Call call) {
        User user = RecordApi.mine(call);
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        if (user.bankcardid.isEmpty()) {
            return StandInServer.refuse("未绑定银行卡");
        }
        Map<String, Object> bankinfo = new HashMap<String, Object>();
        bankinfo.put("accountholder", user.accountholder);
        bankinfo.put("bankname", user.bankname);
        bankinfo.put("bankcardid", user.bankcardid);
        bankinfo.put("bankaddress", user.bankaddress);
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("bankinfo", bankinfo);
        return reply;
    }

    private Object drawTimes(StandInServer.Call call) {
        User user = RecordApi.mine(call);
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        Map<String, Object> reply = StandInServer.reply(1, "", null);
        reply.put("lefttimes", String.valueOf(drawsLeft(user)));
        reply.put("totaltimes", String.valueOf(DRAW_TIMES));
        reply.put("rate", DRAW_RATE);
        return reply;
    }

    private Object drawMoney(StandInServer.Call call) {
        User user = RecordApi.mine(call);
        double value = amount(call.param("drawmoney"));
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        if (user.bankcardid.isEmpty()) {
            return StandInServer.refuse("请先绑定银行卡");
        }
        if (user.payPassword.isEmpty()) {
            return StandInServer.refuse("请先设置提现密码");
        }
        if (!user.payPassword.equals(call.param("Password"))) {
            return StandInServer.refuse("提现密码错误");
        }
        if (value < 0) {
            return StandInServer.refuse("请输入正确的提现金额");
        }
        if (value < DRAW_MIN) {
            return StandInServer.refuse("最低请提现" + yuan(DRAW_MIN) + "元宝");
        }
        synchronized (user) {
            if (drawsLeft(user) == 0) {
                return StandInServer.refuse("今日提现次数已用完，请明天再来");
            }
            if (!user.change(-value, "6", "提现")) {
                return StandInServer.refuse("提现金额已超过您的账户余额");
            }
            user.withdrawals.add(new Withdrawal(value, user.bankname, user.bankcardid));
        }
        return StandInServer.reply(1, "提现申请已提交，请等待审核", null);
    }

    private Object setPayPassword(StandInServer.Call call) {
        User user = RecordApi.mine(call);
        String password = call.param("password");
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        if (!user.payPassword.isEmpty()) {
            return StandInServer.refuse("提现密码已设置，请在账户安全中修改");
        }
        if (!PASSWORD.matcher(password).matches()) {
            return StandInServer.refuse("提现密码需要6~12位字母或数字");
        }
        if (password.equals(user.password)) {
            return StandInServer.refuse("提现密码和登录密码不能一致");
        }
        user.payPassword = password;
        return StandInServer.reply(1, "设置成功", null);
    }

    private Object changePayPassword(StandInServer.Call call) {
        User user = RecordApi.mine(call);
        String password = call.param("newpassword");
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        if (user.payPassword.isEmpty()) {
            return StandInServer.refuse("请先设置您的提现密码");
        }
        if (!user.payPassword.equals(call.param("password"))) {
            return StandInServer.refuse("原提现密码错误");
        }
        if (!PASSWORD.matcher(password).matches()) {
            return StandInServer.refuse("提现密码需要6~12位字母或数字");
        }
        if (password.equals(user.password)) {
            return StandInServer.refuse("提现密码和登录密码不能一致");
        }
        user.payPassword = password;
        return StandInServer.reply(1, "修改成功", null);
    }

    private Object changeBankCard(StandInServer.Call call) {
        User user = RecordApi.mine(call);
        String holder = call.param("accountholder");
        String card = call.param("bankcardid").replace(" ", "");
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        if (user.payPassword.isEmpty()) {
            return StandInServer.refuse("请先设置您的提现密码");
        }
        if (!user.payPassword.equals(call.param("password"))) {
            return StandInServer.refuse("提现密码错误");
        }
        if (call.param("bankname").isEmpty()) {
            return StandInServer.refuse("请选择您的银行卡类型");
        }
        if (!CARD.matcher(card).matches()) {
            return StandInServer.refuse("请检查您的卡号");
        }
        if (call.param("bankaddress").isEmpty()) {
            return StandInServer.refuse("输入您的银行卡开户地址");
        }
        boolean bound = !user.bankcardid.isEmpty();
        if (bound ? !holder.equals(user.accountholder) : holder.isEmpty()) {
            return StandInServer.refuse(bound ? "开户姓名须与已绑定的一致" : "请输入您的真实姓名");
        }
        synchronized (user) {
            user.accountholder = holder;
            user.bankname = call.param("bankname");
            user.bankcardid = card;
            user.bankaddress = call.param("bankaddress");
        }
        return StandInServer.reply(1, bound ? "修改成功" : "绑定成功", null);
    }
}
