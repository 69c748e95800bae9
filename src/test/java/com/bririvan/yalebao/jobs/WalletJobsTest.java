/*
 * Drives the app's wallet screens under Robolectric from launch and checks both what they show and
 * what the server records. The covered jobs are online recharge by code, by web page and by pay
 * SDK, transfer recharges sent for review, withdrawals, and setting up the phone, withdraw
 * password and card. Each test makes its own user with a starting balance. logInReady also writes
 * a phone, withdraw password and card straight onto the server's user. Payments are settled on the
 * server with settleRecharge while the app checks the order. Several tests read the server's last
 * request URI for an endpoint to check that passwords and card numbers are not in it.
 */
package com.bririvan.yalebao.jobs;

import static com.bririvan.yalebao.AppDriver.WAIT;
import static com.bririvan.yalebao.Screens.dialogSaying;
import static com.bririvan.yalebao.Screens.launchToMain;
import static com.bririvan.yalebao.Screens.next;
import static com.bririvan.yalebao.Screens.open;
import static com.bririvan.yalebao.Screens.set;
import static com.bririvan.yalebao.Screens.shown;
import static com.bririvan.yalebao.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvan.yalebao.AppDriver;
import com.bririvan.yalebao.Screens;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.tabChongZhi.ChongZhiFragment2;
import com.bririvan.yalebao.tabChongZhi.ChongzhiActivity2;
import com.bririvan.yalebao.tabChongZhi.GetZZZHlistActivity;
import com.bririvan.yalebao.tabChongZhi.PayResultActivity;
import com.bririvan.yalebao.tabChongZhi.WeixinCodeActivity;
import com.bririvan.yalebao.tabChongZhi.WeixinFailActivity;
import com.bririvan.yalebao.tabChongZhi.WeixinResultActivity;
import com.bririvan.yalebao.tabChongZhi.XianXiaAliPayActivity;
import com.bririvan.yalebao.tabChongZhi.XianXiaYinhangActivity;
import com.bririvan.yalebao.tabChongZhi.XianxiaTijiaoJiluActivity;
import com.bririvan.yalebao.tabChongZhi.weixinpayActivity;
import com.bririvan.yalebao.tabMine.BankCardActivity;
import com.bririvan.yalebao.tabMine.BoundBankCardActivity;
import com.bririvan.yalebao.tabMine.BoundPhoneActivity;
import com.bririvan.yalebao.tabMine.ChangePayPasswordActivity;
import com.bririvan.yalebao.tabMine.ChargeRecordListActivity;
import com.bririvan.yalebao.tabMine.MineFragment;
import com.bririvan.yalebao.tabMine.QianBaoActivity;
import com.bririvan.yalebao.tabMine.SafeCodeActivity;
import com.bririvan.yalebao.tabMine.SetActivity;
import com.bririvan.yalebao.tabMine.TiXianActivity;
import com.bririvan.yalebao.tabMine.WithdrawRecordListActivity;
import com.daili.cqssc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import standin.StandInServer;
import standin.User;

/** The wallet jobs from the program's start: recharge online and by transfer, withdraw, the withdraw password and card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletJobsTest {
    /**
     * Shared by every test in the class and set once in startServer; each test creates users under
     * its own names.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.server();
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    private static MainActivity logIn(String name, double balance) throws Exception {
        // change credits the starting balance to the new user before the app logs in, so the app's
        // first fetch shows it.
        server.addUser(name, "pass123", "", "0").change(balance);
        return Screens.logIn(launchToMain(), name, "pass123");
    }

    /** A user with a bound phone, withdraw password pay12345 and card, logged in. */
    private static MainActivity logInReady(String name, double balance) throws Exception {
        // The phone, withdraw password and card are set on the server after login, so the wallet
        // jobs skip the binding prompts the next time the app asks the server.
        MainActivity main = logIn(name, balance);
        User user = server.user(name);
        user.phone = "13800138000";
        user.payPassword = "pay12345";
        user.accountholder = "张三";
        user.bankname = "中国银行";
        user.bankcardid = "6216600000000000001";
        user.bankaddress = "北京海淀支行";
        return main;
    }

    /**
     * Scans every dialog shown so far and returns the first one that is still showing and whose
     * texts contain text, else null; a test can then wait for a dialog to go away.
     */
    private static Dialog showing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppDriver.texts(d.getWindow().getDecorView()).toString().contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** Taps the confirm button of the dialog saying text. */
    private static void confirm(String text) {
        // dialogSaying finds the dialog by its text, and the confirm button is looked up inside
        // that dialog only.
        dialogSaying(text).findViewById(R.id.btn_confirm).performClick();
    }

    private static boolean toasted(String text) {
        // Only the latest toast is compared, so a toast that a later one replaces before the check
        // is not seen.
        return AppDriver.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    /** Taps the row at position of a pay-method list once the list holds it. */
    private static void pick(ListView list, int position) {
        // Waits until the adapter holds more than position rows, because the pay-method lists fill
        // only after the server replies. The row view is then made with getView and passed with
        // position as both position and id.
        assertTrue(AppDriver.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > position, WAIT));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static QianBaoActivity wallet(MainActivity main) throws Exception {
        // The wallet is reached through the left title popup's wallet entry.
        main.findViewById(R.id.iv_title_left).performClick();
        return open(main, main.popWindowLeft.getContentView().findViewById(R.id.lin_wallte), QianBaoActivity.class);
    }

    private static ChongzhiActivity2 rechargeScreen(Activity from, View button) throws Exception {
        ChongzhiActivity2 recharge = open(from, button, ChongzhiActivity2.class);
        // The online section becomes visible once the pay methods have loaded, so tests pick from
        // its list only after this wait.
        assertTrue(AppDriver.until(() -> recharge.findViewById(R.id.xianshang_lay).getVisibility() == View.VISIBLE, WAIT));
        return recharge;
    }

    @Test
    public void rechargeByScanOnTheTabStaysUnpaidUntilPaidThenCreditsOnce() throws Exception {
        MainActivity main = logIn("wlscan01", 0);
        User user = server.user("wlscan01");
        // Switches to the lin_1 tab and waits for that fragment's online section before its pay
        // button is tapped.
        View recharge = Screens.tab(main, R.id.lin_1, () -> ChongZhiFragment2.fragment).getView();
        assertTrue(AppDriver.until(() -> recharge.findViewById(R.id.xianshang_lay).isShown(), WAIT));
        weixinpayActivity pay = open(main, recharge.findViewById(R.id.btn_zf),
                weixinpayActivity.class);
        // The pay screen shows the 10 to 3000 range for this method.
        assertEquals("金额范围：10-3000元，推荐使用，支付后立即到账", text(pay, R.id.tv_msg));
        set(pay, R.id.money_edit, "50");
        WeixinCodeActivity code = open(pay, pay.findViewById(R.id.btn_next), WeixinCodeActivity.class);
        assertTrue(AppDriver.until(() -> code.findViewById(R.id.has_chongzhi).isEnabled(), WAIT));
        // The payment code is drawn as a bitmap 300 px wide.
        assertEquals(300, ((BitmapDrawable) ((ImageView) code.findViewById(R.id.code_image)).getDrawable()).getBitmap().getWidth());
        String order = text(code, R.id.ordernum_tv);
        // The order is on the server, at 50.00, before anything is paid.
        assertEquals("50.00", user.recharges.get(0).amount);

        // Checking before payment shows the still-charging dialog and changes nothing: the balance
        // stays 0 and the order's status stays "0".
        code.findViewById(R.id.has_chongzhi).performClick();
        dialogSaying("充值中").dismiss();
        assertEquals(0, user.balance(), 0);
        assertEquals("0", user.recharges.get(0).status);

        // The first settlement succeeds and a second one on the same order is refused, so the
        // order can only be credited once; after it the balance is 50 and there is a single
        // account change.
        assertTrue(server.settleRecharge(order, true));
        assertFalse(server.settleRecharge(order, true));
        WeixinResultActivity result = open(code, code.findViewById(R.id.has_chongzhi), WeixinResultActivity.class);
        assertTrue(AppDriver.texts(result.getWindow().getDecorView()).contains("充值金额50元"));
        assertEquals(50, user.balance(), 0);
        assertEquals(1, user.changes.size());
        assertEquals("1", user.recharges.get(0).status);
    }

    @Test
    public void rechargeByScanFromTheMenuKeepsTheLimitsAndAFailedOrderShowsTheFailure() throws Exception {
        MainActivity main = logIn("wlscan02", 0);
        // The real pay-type reply is fetched first in the user's session, so the delayed handler
        // below can return it unchanged.
        JsonObject payTypes = AppDriver.api(server, "/Betting/GetPayState", CustomApplication.app.userBaseBean.getMemberid()
                + "|" + CustomApplication.app.userBaseBean.getSessionToken());
        CountDownLatch slow = new CountDownLatch(1); // the pay types come late, as on a slow line
        // The handler blocks until the latch is released or WAIT ms pass, then returns the saved
        // reply.
        server.api("/Betting/GetPayState", true, call -> {
            slow.await(WAIT, TimeUnit.MILLISECONDS);
            return payTypes;
        });
        main.findViewById(R.id.iv_title_right).performClick();
        ChongzhiActivity2 recharge = open(main, main.popupWindowRight.getContentView().findViewById(R.id.tv_menu02),
                ChongzhiActivity2.class);
        recharge.findViewById(R.id.btn_zf).performClick(); // before the pay types are in: nothing to pay with yet
        // Releasing the latch lets the delayed reply through, and the online section appears only
        // after that.
        slow.countDown();
        assertTrue(AppDriver.until(() -> recharge.findViewById(R.id.xianshang_lay).getVisibility() == View.VISIBLE, WAIT));
        // Row 1 of the online list opens a pay screen with its own title and limits, 10 to 10000.
        pick((ListView) recharge.findViewById(R.id.xianshang_list), 1);
        weixinpayActivity pay = open(recharge, recharge.findViewById(R.id.btn_zf), weixinpayActivity.class);
        assertEquals("支付宝充值", ((TextView) pay.findViewById(R.id.view_title).findViewById(R.id.btn_title)).getText());
        set(pay, R.id.money_edit, "9");
        pay.findViewById(R.id.btn_next).performClick();
        // 9 is below the minimum and 10001 above the maximum; both stop at a toast and create no
        // order on the server.
        assertEquals("充值金额最低10元", ShadowToast.getTextOfLatestToast());
        set(pay, R.id.money_edit, "10001");
        pay.findViewById(R.id.btn_next).performClick();
        assertEquals("充值金额最高10000元", ShadowToast.getTextOfLatestToast());
        assertTrue(server.user("wlscan02").recharges.isEmpty());

        set(pay, R.id.money_edit, "10000");
        WeixinCodeActivity code = open(pay, pay.findViewById(R.id.btn_next), WeixinCodeActivity.class);
        assertTrue(AppDriver.until(() -> code.findViewById(R.id.has_chongzhi).isEnabled(), WAIT));
        // A failed settlement leads the check to the failure screen and leaves the balance at 0.
        assertTrue(server.settleRecharge(text(code, R.id.ordernum_tv), false));
        open(code, code.findViewById(R.id.has_chongzhi), WeixinFailActivity.class);
        assertEquals(0, server.user("wlscan02").balance(), 0);
    }

    @Test
    public void walletRechargeThroughTheWebPayPageChecksTheOrderUntilPaid() throws Exception {
        MainActivity main = logIn("wlweb01", 20);
        QianBaoActivity wallet = wallet(main);
        assertTrue(AppDriver.until(() -> "20.00 元宝".equals(text(wallet, R.id.txt_money_left)), WAIT));
        // Both record screens are opened from the wallet before the recharge screen.
        open(wallet, wallet.findViewById(R.id.ll_cz_record), ChargeRecordListActivity.class);
        open(wallet, wallet.findViewById(R.id.ll_tx_record), WithdrawRecordListActivity.class);

        ChongzhiActivity2 recharge = rechargeScreen(wallet, wallet.findViewById(R.id.ll_cz));
        // Row 3 of the online list asks for the amount in a popup and then opens the web pay page.
        pick((ListView) recharge.findViewById(R.id.xianshang_list), 3);
        recharge.findViewById(R.id.btn_zf).performClick();
        ((EditText) shown(R.id.edit_jin_e)).setText("100");
        WanfaHtmlActivity web = open(recharge, shown(R.id.btn_zf_confirm), WanfaHtmlActivity.class);
        User user = server.user("wlweb01");
        String order = user.recharges.get(0).orderid;
        String url = web.getIntent().getStringExtra("url");
        // The page's order number in the intent is the server's order id, and the page fetched
        // from the intent's url mentions that order.
        assertEquals(order, web.getIntent().getStringExtra("payNo"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(order));
        }

        // Leaving the web page by its title button opens the result screen, which keeps checking
        // the order. It shows charging until the server settles it, then success; the balance
        // becomes 20 + 100 = 120.
        PayResultActivity result = open(web, web.findViewById(R.id.iv_title_left), PayResultActivity.class);
        assertTrue(AppDriver.until(() -> text(result, R.id.tv_pay_result).startsWith("充值中"), WAIT));
        assertTrue(server.settleRecharge(order, true));
        assertTrue(AppDriver.until(() -> text(result, R.id.tv_pay_result).startsWith("充值成功"), WAIT));
        assertEquals(120, user.balance(), 0);
    }

    @Test
    public void rechargeThroughThePaySdkStaysUnpaid() throws Exception {
        MainActivity main = logIn("wlsdk01", 0);
        main.findViewById(R.id.iv_title_left).performClick();
        ChongzhiActivity2 recharge = rechargeScreen(main, main.popWindowLeft.getContentView().findViewById(R.id.button1));
        // Row 5 of the online list goes through the pay SDK. With nothing paid the app toasts
        // unpaid, and the server keeps the 200.00 order at status "0" with the balance at 0.
        pick((ListView) recharge.findViewById(R.id.xianshang_list), 5);
        recharge.findViewById(R.id.btn_zf).performClick();
        ((EditText) shown(R.id.edit_jin_e)).setText("200");
        shown(R.id.btn_zf_confirm).performClick();
        assertTrue(toasted("未支付"));
        User user = server.user("wlsdk01");
        assertEquals("200.00", user.recharges.get(0).amount);
        assertEquals("0", user.recharges.get(0).status);
        assertEquals(0, user.balance(), 0);
    }

    @Test
    public void weixinMadeUserBindsAnAccountBeforePaying() throws Exception {
        // This user exists only so that its name is already taken when the binding form below
        // tries it.
        server.addUser("wltaken01", "pass123", "", "0");
        // Installing a package with this name makes the package manager report it as present, and
        // the ShareSDK account is set so the weixin login can run.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.applicationInfo = new ApplicationInfo();
        weixin.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        ShareSDK.setAccount(Wechat.NAME, "微信充值", "wxopen-wallet-1", "");
        MainActivity main = launchToMain();
        main.findViewById(R.id.iv_title_left).performClick();
        main.window_login.getContentView().findViewById(R.id.wx_login_view).performClick();
        shown(R.id.img_new_user).performClick();
        assertTrue(AppDriver.until(() -> CustomApplication.app.isLogin, WAIT));
        // The account the server made for the weixin login is the user the rest of the test
        // follows.
        User user = server.user(CustomApplication.app.userBaseBean.getUser_name());

        main.findViewById(R.id.iv_title_right).performClick();
        ChongzhiActivity2 recharge = rechargeScreen(main, main.popupWindowRight.getContentView().findViewById(R.id.tv_menu02));
        // The loading dialog must be gone before the pay button is tapped, because the tap's
        // outcome depends on the loaded pay methods.
        assertTrue(AppDriver.until(() -> showing("加载中") == null, WAIT));
        // For an account made by the weixin login, paying first asks for a name and password to
        // bind.
        recharge.findViewById(R.id.btn_zf).performClick();
        ((EditText) shown(R.id.edit_register_username)).setText("wltaken01");
        ((EditText) shown(R.id.edit_register_psw)).setText("newpass1");
        ((EditText) shown(R.id.edit_register_rppsw)).setText("newpass1");
        ((CheckBox) shown(R.id.ck_xieyi)).setChecked(true);
        shown(R.id.img_register).performClick();
        // A taken name is refused with a dialog, and the account stays one made by the weixin
        // login.
        dialogSaying("该账号已被注册").dismiss();
        assertTrue(user.weixinMade);

        ((EditText) shown(R.id.edit_register_username)).setText("wlbound01");
        shown(R.id.img_register).performClick();
        // With a free name the binding succeeds on the same server user, which now logs in by the
        // new name and password. The app's saved login is updated to both, and the password is
        // kept out of the request URI.
        assertTrue(toasted("绑定成功"));
        assertFalse(user.weixinMade);
        assertEquals(user, server.user("wlbound01"));
        assertNotNull(server.login("wlbound01", "newpass1"));
        assertEquals("wlbound01", CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_USERNAME, ""));
        assertEquals("newpass1", CustomApplication.app.preferencesUtil.getValue(AppConstants.LOGIN_PWD, ""));
        assertFalse(server.lastUri(AppConstants.URL_GET_CHANGEUSERINFO).contains("newpass1"));
        // Once bound, the pay button leads to the pay screen.
        open(recharge, recharge.findViewById(R.id.btn_zf), weixinpayActivity.class);
    }

    @Test
    public void bankTransferIsSubmittedForReviewAndListed() throws Exception {
        MainActivity main = logIn("wlbank01", 0);
        main.findViewById(R.id.iv_title_left).performClick();
        ChongzhiActivity2 recharge = rechargeScreen(main, main.popWindowLeft.getContentView().findViewById(R.id.button1));
        // Row 0 of the offline list opens the list of accounts to transfer to.
        pick((ListView) recharge.findViewById(R.id.xianxia_list), 0);
        GetZZZHlistActivity accounts = next(recharge, GetZZZHlistActivity.class);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) accounts.findViewById(R.id.pull_refresh_list))
                .getRefreshableView();
        assertTrue(AppDriver.until(() -> list.getAdapter().getCount() >= 4, WAIT));
        // Position 1 is the first account row after the list's pull header; the list itself is
        // passed as the clicked view.
        list.performItemClick(list, 1, 1);
        XianXiaYinhangActivity bank = next(accounts, XianXiaYinhangActivity.class);
        assertEquals("中国工商银行", text(bank, R.id.tv_bankname));
        set(bank, R.id.et_bank_name, "中国农业银行");
        set(bank, R.id.et_zhifubao_huming, "李四");
        set(bank, R.id.et_zhifu_zhanghao, "6228480000000000000");
        set(bank, R.id.et_cun_money, "500");
        bank.findViewById(R.id.img_comit).performClick();
        dialogSaying("提交成功，请等待审核").dismiss();
        User user = server.user("wlbank01");
        // The transfer is stored at 500.00 with paytype "1", and the balance is not credited until
        // it is reviewed.
        assertEquals("500.00", user.transfers.get(0).amount);
        assertEquals("1", user.transfers.get(0).paytype);
        assertEquals(0, user.balance(), 0);

        XianxiaTijiaoJiluActivity records = open(recharge, recharge.findViewById(R.id.iv_chongzhi_jilu),
                XianxiaTijiaoJiluActivity.class);
        // The record screen loads after it opens, so the test waits for the under-review state
        // before checking the amount.
        assertTrue(AppDriver.until(() -> AppDriver.texts(records.getWindow().getDecorView()).contains("正在审核"), WAIT));
        assertTrue(AppDriver.texts(records.getWindow().getDecorView()).contains("500.00元"));
    }

    @Test
    public void alipayTransferShowsTheAccountsQrCodeAndIsSubmitted() throws Exception {
        MainActivity main = logIn("wlali01", 0);
        View recharge = Screens.tab(main, R.id.lin_1, () -> ChongZhiFragment2.fragment).getView();
        assertTrue(AppDriver.until(() -> recharge.findViewById(R.id.xianxia_lay).isShown(), WAIT));
        // Row 1 of the offline list leads to the accounts of the second transfer kind.
        pick((ListView) recharge.findViewById(R.id.xianxia_list), 1);
        GetZZZHlistActivity accounts = next(main, GetZZZHlistActivity.class);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) accounts.findViewById(R.id.pull_refresh_list))
                .getRefreshableView();
        assertTrue(AppDriver.until(() -> list.getAdapter().getCount() >= 3, WAIT));
        list.performItemClick(list, 1, 1);
        XianXiaAliPayActivity alipay = next(accounts, XianXiaAliPayActivity.class);
        assertEquals("13912345678", text(alipay, R.id.tv_bankcardid));
        // The QR code path from the intent is fetched from the image base URL; its second byte is
        // 'P', as in the PNG file signature.
        try (InputStream in = new URL(AppConstants.BASE_URL_IMG + alipay.getIntent().getStringExtra("qrcode")).openStream()) {
            assertEquals('P', in.readAllBytes()[1]);
        }
        set(alipay, R.id.et_real_name, "李四");
        set(alipay, R.id.et_bank_card, "lisi@pay");
        set(alipay, R.id.et_money, "200");
        alipay.findViewById(R.id.iv_submit).performClick();
        dialogSaying("提交成功，请等待审核").dismiss();
        User user = server.user("wlali01");
        // The submitted transfer carries payment_id "2" and the bank_name that the app fills in
        // for this kind of transfer.
        assertEquals("2", user.transfers.get(0).payment_id);
        assertEquals("支付宝转账", user.transfers.get(0).bank_name);
    }

    @Test
    public void transferFeeNoticeIsFetchedOnceADay() throws Exception {
        MainActivity main = logIn("wlrate01", 0);
        main.findViewById(R.id.lin_1).performClick();
        // Opening the recharge tab shows the fee notice.
        dialogSaying("①每日首笔转账充值收取1.0%手续费").dismiss();
        // The app stores the day of the month it fetched the notice and the notice itself under
        // "chongzhi"; only the day of the month is compared.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("chongzhi", Context.MODE_PRIVATE);
        assertEquals(Calendar.getInstance().get(Calendar.DATE), prefs.getInt("day", 0));
        assertTrue(prefs.getString("chongzhiCache", "").contains("转账充值手续费说明"));

        // The cached notice's title is rewritten to a marker, so a notice shown later can only
        // have come from the cache.
        prefs.edit().putString("chongzhiCache", prefs.getString("chongzhiCache", "").replace("转账充值手续费说明", "今日已取"))
                .commit();
        MainActivity again = AppDriver.start(MainActivity.class);
        again.findViewById(R.id.lin_1).performClick();
        // A new main screen on the same day shows the marker, so the notice was not fetched again.
        dialogSaying("今日已取");
    }

    @Test
    public void withdrawFromTheMenuTakesTheAmountWithTheWithdrawPassword() throws Exception {
        MainActivity main = logInReady("wldraw01", 500);
        main.findViewById(R.id.iv_title_right).performClick();
        TiXianActivity draw = open(main, main.popupWindowRight.getContentView().findViewById(R.id.tv_menu03), TiXianActivity.class);
        // The bank name comes from the card set on the server, and the screen loads the balance of
        // 500.00 and 3 remaining withdrawals.
        assertEquals("中国银行", text(draw, R.id.bank_name));
        assertTrue(AppDriver.until(() -> "您的余额为500.00元宝".equals(text(draw, R.id.et_leave_money))
                && "3".equals(text(draw, R.id.tv_now_have_time)), WAIT));
        set(draw, R.id.withdraw_money, "200");
        set(draw, R.id.withdraw_password, "pay00000");
        draw.findViewById(R.id.btn_tixian).performClick();
        // A wrong withdraw password is refused and the balance stays 500.
        dialogSaying("提现密码错误").dismiss();
        User user = server.user("wldraw01");
        assertEquals(500, user.balance(), 0);

        set(draw, R.id.withdraw_money, "200");
        set(draw, R.id.withdraw_password, "pay12345");
        draw.findViewById(R.id.btn_tixian).performClick();
        confirm("提现申请已提交，请等待审核");
        // After the confirmed withdrawal the screen reloads 300.00 and 2 remaining withdrawals.
        assertTrue(AppDriver.until(() -> "您的余额为300.00元宝".equals(text(draw, R.id.et_leave_money))
                && "2".equals(text(draw, R.id.tv_now_have_time)), WAIT));
        assertEquals("200.00", user.withdrawals.get(0).drawmonery);
        // The withdraw password is not in the request URI, and the server records the withdrawal
        // as an account change of type "6".
        assertFalse(server.lastUri(AppConstants.URL_GET_DRAWMONEY).contains("pay12345"));
        assertEquals("6", user.changes.get(0).type);
    }

    @Test
    public void walletWithdrawAsksForAPhoneThenAWithdrawPasswordThenACard() throws Exception {
        MainActivity main = logIn("wlchain01", 0);
        User user = server.user("wlchain01");
        QianBaoActivity wallet = wallet(main);
        wallet.findViewById(R.id.ll_tx).performClick();
        // With no phone bound, the first tap asks for one and opens the phone screen; the phone is
        // then set on the server directly.
        confirm("为了您的资金安全，请绑定手机号");
        next(wallet, BoundPhoneActivity.class);
        user.phone = "13800138001";

        wallet.findViewById(R.id.ll_tx).performClick();
        confirm("请先设置您的提现密码");
        SafeCodeActivity safe = next(wallet, SafeCodeActivity.class);
        set(safe, R.id.edit_safe_psw, "pass123");
        set(safe, R.id.edit_safe_psw2, "pass123");
        safe.findViewById(R.id.img_modify).performClick();
        // A withdraw password equal to the login password is refused.
        dialogSaying("提现密码和登陆密码不能一致").dismiss();
        set(safe, R.id.edit_safe_psw, "pay45678");
        set(safe, R.id.edit_safe_psw2, "pay45678");
        safe.findViewById(R.id.img_modify).performClick();
        confirm("设置成功");
        assertEquals("pay45678", user.payPassword);
        // The server now holds the new withdraw password, which is absent from the request URI.
        assertFalse(server.lastUri(AppConstants.URL_CHANGE_PAY_PSW).contains("pay45678"));

        wallet.findViewById(R.id.ll_tx).performClick();
        confirm("您尚未绑定银行卡，请绑定");
        BoundBankCardActivity card = next(wallet, BoundBankCardActivity.class);
        set(card, R.id.edit_user_rela_name1, "王五");
        set(card, R.id.edit_user_card_type, "中国农业银行");
        set(card, R.id.edit_user_card_num, "6228480012345678901");
        set(card, R.id.edit_user_card_address, "北京朝阳支行");
        set(card, R.id.edit_user_tixian_psw, "pay00000");
        card.findViewById(R.id.img_commit).performClick();
        // Binding a card checks the withdraw password first, so a wrong one is refused before the
        // card is saved.
        dialogSaying("提现密码错误").dismiss();
        set(card, R.id.edit_user_tixian_psw, "pay45678");
        card.findViewById(R.id.img_commit).performClick();
        confirm("绑定成功");
        assertEquals("6228480012345678901", user.bankcardid);
        // Neither the withdraw password nor the card number appears in the request URI.
        assertFalse(server.lastUri(AppConstants.URL_CHANGE_BANK_CARD).matches(".*(pay45678|6228480012345678901).*"));

        // With phone, withdraw password and card all set, the withdraw button opens the withdraw
        // screen, which shows the card holder's name.
        TiXianActivity draw = open(wallet, wallet.findViewById(R.id.ll_tx), TiXianActivity.class);
        assertEquals("王五", text(draw, R.id.user_name));
    }

    @Test
    public void changeTheWithdrawPasswordFromTheSettings() throws Exception {
        MainActivity main = logInReady("wlpaypw01", 0);
        View mine = Screens.tab(main, R.id.lin_3, () -> MineFragment.fragment).getView();
        SetActivity settings = open(main, mine.findViewById(R.id.ll_set), SetActivity.class);
        ChangePayPasswordActivity change = open(settings, settings.findViewById(R.id.ll_03), ChangePayPasswordActivity.class);
        set(change, R.id.edit_old_psw, "pay00000");
        set(change, R.id.edit_new_psw, "pay67890");
        set(change, R.id.et_sure_psw, "pay67890");
        change.findViewById(R.id.img_change).performClick();
        // A wrong old withdraw password is refused by a toast.
        assertTrue(toasted("原提现密码错误"));
        set(change, R.id.edit_old_psw, "pay12345");
        change.findViewById(R.id.img_change).performClick();
        confirm("修改成功");
        assertEquals("pay67890", server.user("wlpaypw01").payPassword);
        // The new withdraw password is kept on the server and is not in the request URI.
        assertFalse(server.lastUri(AppConstants.URL_GET_SETPAYPASSWORD).contains("pay67890"));
    }

    @Test
    public void walletBankCardIsShownAndChangedWithTheWithdrawPassword() throws Exception {
        MainActivity main = logInReady("wlcard01", 0);
        QianBaoActivity wallet = wallet(main);
        BankCardActivity shownCard = open(wallet, wallet.findViewById(R.id.ll_bc), BankCardActivity.class);
        // The card screen loads the number that logInReady set on the server.
        assertTrue(AppDriver.until(() -> "6216600000000000001".equals(text(shownCard, R.id.tv_user_bank_num)), WAIT));
        BoundBankCardActivity card = open(shownCard, shownCard.findViewById(R.id.img_commit), BoundBankCardActivity.class);
        // The edit screen loads the card holder's name, which the change keeps while only the
        // number is replaced, given the withdraw password.
        assertTrue(AppDriver.until(() -> "张三".equals(text(card, R.id.tv_user_rela_name)), WAIT));
        set(card, R.id.edit_user_card_num, "6216600000000000002");
        set(card, R.id.edit_user_tixian_psw, "pay12345");
        card.findViewById(R.id.img_commit).performClick();
        confirm("修改成功");
        User user = server.user("wlcard01");
        assertEquals("6216600000000000002", user.bankcardid);
        assertEquals("张三", user.accountholder);
    }
}
