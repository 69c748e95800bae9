package com.bririvan.yalebao.jobs;

import static com.bririvan.yalebao.AppDriver.WAIT;
import static com.bririvan.yalebao.Screens.dialogSaying;
import static com.bririvan.yalebao.Screens.launchToMain;
import static com.bririvan.yalebao.Screens.open;
import static com.bririvan.yalebao.Screens.set;
import static com.bririvan.yalebao.Screens.shown;
import static com.bririvan.yalebao.Screens.submitLogin;
import static com.bririvan.yalebao.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bririvan.yalebao.AppDriver;
import com.bririvan.yalebao.Screens;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.base.LoginActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.tabMine.BoundPhoneActivity;
import com.bririvan.yalebao.tabMine.EditDataActivity;
import com.bririvan.yalebao.tabMine.ForgetLoginPwdActivity;
import com.bririvan.yalebao.tabMine.MineFragment;
import com.bririvan.yalebao.tabMine.PassWordActivity;
import com.bririvan.yalebao.tabMine.QianBaoActivity;
import com.bririvan.yalebao.tabMine.SetActivity;
import com.bririvan.yalebao.tabMine.WithdrawRecordListActivity;
import com.daili.cqssc.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import standin.Message;
import standin.StandInServer;
import standin.User;

/**
 * The account jobs, from the program's start against the stand-in server. The WeChat tests run in name order:
 * the first finds no WeChat account set, as every later one sets its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountJobsTest {
    /**
     * Shared by every test in the class. Users and notices added to it stay for later tests unless
     * they are removed, which is why each test uses its own account names.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class; every test here adds its users to the server returned by this
        // call.
        server = AppDriver.server();
    }

    @After
    public void settle() {
        // JUnit runs this after each test, including failed ones.
        AppDriver.settle();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after all tests of the class have finished.
        AppDriver.stopServer();
    }

    private static User account(String name) {
        // Every account made here has the password pass123, which the tests type into the login,
        // reset and change screens.
        return server.addUser(name, "pass123", "", "0");
    }

    /** Logs in through the title icon's popup of a MainActivity started as the splash screen starts it. */
    private static MainActivity logIn(String name, String password) throws Exception {
        // Starts MainActivity directly rather than through the splash screen, then logs in and
        // waits until CustomApplication.app.isLogin is set.
        return Screens.logIn(AppDriver.start(MainActivity.class), name, password);
    }

    private static ShadowActivity.IntentForResult forResult(ShadowActivity shadow, int requestCode) {
        // Takes the started-for-result intents in order and throws away each one whose request
        // code differs, so a later call can't find an intent that an earlier call skipped past.
        for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
            if (started.requestCode == requestCode) {
                return started;
            }
        }
        // Reached only when the queue ran empty before a match.
        throw new AssertionError("nothing started for result " + requestCode);
    }

    private static MineFragment mineTab(MainActivity main) {
        // R.id.lin_3 is the Mine tab. MineFragment.fragment is the static field that Screens.tab
        // polls until it holds this activity's fragment with its view.
        return Screens.tab(main, R.id.lin_3, () -> MineFragment.fragment);
    }

    private static void installWeixin() {
        // Registers a package under WeChat's package name with Robolectric's package manager, so
        // the app's installed check passes; until this runs, the WeChat button only shows the
        // not-installed toast.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.applicationInfo = new ApplicationInfo();
        weixin.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
    }

    /** Opens the login popup and taps its WeChat button; returns the button. */
    private static View weixinButton(MainActivity main) {
        // While logged out, the title icon opens the login popup, and that popup's content view
        // holds the WeChat button.
        main.findViewById(R.id.iv_title_left).performClick();
        View button = main.window_login.getContentView().findViewById(R.id.wx_login_view);
        button.performClick();
        return button;
    }

    private static String pref(String key) {
        // A key that was never set reads as the empty string.
        return CustomApplication.app.preferencesUtil.getValue(key, "");
    }

    /** A text message as the phone's radio hands it on: an SMS-DELIVER PDU in UCS-2. */
    private static Intent sms(String from, String body) {
        // Bytes are written in the order of the PDU's fields. The sender's digit count goes in
        // unchanged, so from must hold digits only.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(from.length());
        pdu.write(0x81);
        // Packs the sender's digits two to a byte, with the later digit in the high nibble; an odd
        // count fills the last high nibble with 0xf. For 10690001 the pairs 10, 69, 00 and 01 give
        // 0x01, 0x96, 0x00 and 0x10.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xf;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.write(new byte[]{0x62, 0x21, 0x51, 0x21, 0x00, 0x00, 0x23}, 0, 7);
        // Encodes the body as UTF-16 big-endian, two bytes for each character of the test's
        // Chinese text.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The length is written as one byte, so the body must stay within 255 bytes, which is 127
        // characters.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        // Sent as the system's SMS-received broadcast, with the PDU array under pdus and the
        // format 3gpp; Telephony.Sms.Intents.getMessagesFromIntent reads these two extras.
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        return intent;
    }

    private static void writeJpeg(File file, int rgb) throws Exception {
        // Makes a 64 by 64 image in a single colour. Only its being a decodable JPEG matters, not
        // its content.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        // Creates the parent directories first, because the crop output path that the app hands
        // out may name a folder that doesn't exist yet.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
    }

    /**
     * With a non-null form, sends it as a url-encoded POST body; otherwise makes a plain GET.
     * Returns the whole response body. HttpURLConnection throws on an error status instead of
     * returning that status's body.
     */
    private static byte[] fetch(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void logInFromTheTitleIconShowsTheBalance() throws Exception {
        // Gives the account 12.5, which the drawer must later show with two decimals as 12.50.
        account("aclogin01").change(12.5);
        MainActivity main = launchToMain();
        submitLogin(main, "aclogin01", "pass123");
        // Logging in is asynchronous, so the test polls for the flag instead of checking it at
        // once.
        assertTrue(AppDriver.until(() -> CustomApplication.app.isLogin, WAIT));
        assertEquals("aclogin01", pref(AppConstants.LOGIN_USERNAME));
        assertEquals("pass123", pref(AppConstants.LOGIN_PWD));
        // Type 1 marks a login by name and password; the WeChat test expects 2, and the logout
        // test expects 0.
        assertEquals("1", pref(AppConstants.LOGIN_TYPE));
        // Once logged in, the same title icon opens the drawer popWindowLeft instead of the login
        // popup.
        main.findViewById(R.id.iv_title_left).performClick();
        View drawer = main.popWindowLeft.getContentView();
        assertTrue(AppDriver.until(() -> "12.50".equals(text(drawer, R.id.tv_user_amount)), WAIT));
    }

    @Test
    public void savedAccountLogsInAtStart() throws Exception {
        account("acauto01");
        // Writes the saved login before launch, so the start through the splash screen has it to
        // log in with.
        CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_USERNAME, "acauto01");
        CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_PWD, "pass123");
        CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_TYPE, "1");
        launchToMain();
        assertTrue(AppDriver.until(() -> CustomApplication.app.isLogin, WAIT));
        assertEquals("acauto01", CustomApplication.app.userBaseBean.getUser_name());
    }

    @Test
    public void popupsCheckTheirFields() throws Exception {
        account("acfields1");
        MainActivity main = AppDriver.start(MainActivity.class);
        // The popup refuses empty fields on its own with a toast, synchronously, which is why the
        // toast is checked without waiting.
        submitLogin(main, "", "");
        assertEquals("请输入您的账号", ShadowToast.getTextOfLatestToast());
        submitLogin(main, "acfields1", "");
        assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());
        // A wrong password goes to the server and comes back as a dialog. The dialog is dismissed
        // so that later dialog lookups can't match it.
        submitLogin(main, "acfields1", "wrong99");
        dialogSaying("账号或密码错误").dismiss();
        assertFalse(CustomApplication.app.isLogin);

        View register = main.window_login.getContentView();
        register.findViewById(R.id.tv_go_register).performClick();
        View pop = main.window_register.getContentView();
        // Each row holds the username, the password, the repeated password and the expected
        // message. Each row fixes the field that made the row before it fail, so the next check in
        // line is the one that fires.
        String[][] cases = {
                {"", "", "", "请输入您的账号"},
                {"ab", "", "", "账号需要6~12位字母或数字"},
                {"acfields2", "", "", "请输入您的密码"},
                {"acfields2", "acfields2", "acfields2", "账号和密码不能一致"},
                {"acfields2", "pass123", "pass124", "两次密码不一致"},
                {"acfields1", "pass123", "pass123", "该账号已被注册"}};
        ((CheckBox) pop.findViewById(R.id.ck_xieyi)).setChecked(true);
        // The agreement box is ticked before the loop, so no case is stopped by the agreement
        // check.
        for (String[] c : cases) {
            ((EditText) pop.findViewById(R.id.edit_register_username)).setText(c[0]);
            ((EditText) pop.findViewById(R.id.edit_register_psw)).setText(c[1]);
            ((EditText) pop.findViewById(R.id.edit_register_rppsw)).setText(c[2]);
            pop.findViewById(R.id.img_register).performClick();
            // Only the duplicate name is caught by the server and shown as a dialog. Every other
            // message is written into tv_user_name_tishi by the popup itself.
            if (c[3].startsWith("该账号")) {
                dialogSaying(c[3]).dismiss();
            } else {
                assertEquals(c[3], text(pop, R.id.tv_user_name_tishi));
            }
        }
        // No case created the name, including the rows whose fields were otherwise valid.
        assertNull(server.user("acfields2"));
    }

    @Test
    public void registerAfterReadingTheAgreementLogsIn() throws Exception {
        MainActivity main = AppDriver.start(MainActivity.class);
        main.findViewById(R.id.iv_title_left).performClick();
        main.window_login.getContentView().findViewById(R.id.tv_go_register).performClick();
        View pop = main.window_register.getContentView();
        // The agreement link opens WanfaHtmlActivity, with the page's address in its url extra.
        WanfaHtmlActivity agreement = open(main, pop.findViewById(R.id.tv_xieyi), WanfaHtmlActivity.class);
        String url = agreement.getIntent().getStringExtra("url");
        assertEquals(AppConstants.BASE_URL_IMG + "/wap/xy.html", url);
        assertTrue(new String(fetch(url, null), StandardCharsets.UTF_8).contains("注册协议"));

        ((EditText) pop.findViewById(R.id.edit_register_username)).setText("acnew0001");
        ((EditText) pop.findViewById(R.id.edit_register_psw)).setText("pass123");
        ((EditText) pop.findViewById(R.id.edit_register_rppsw)).setText("pass123");
        pop.findViewById(R.id.img_register).performClick();
        // With the agreement box unticked, a dialog refuses the registration and no user is
        // created.
        dialogSaying("请阅读并同意《注册协议》").dismiss();
        assertNull(server.user("acnew0001"));
        ((CheckBox) pop.findViewById(R.id.ck_xieyi)).setChecked(true);
        pop.findViewById(R.id.img_register).performClick();
        // A successful registration also logs the new user in.
        assertTrue(AppDriver.until(() -> CustomApplication.app.isLogin, WAIT));
        dialogSaying("注册成功");
        assertEquals("acnew0001", CustomApplication.app.userBaseBean.getUser_name());
        assertEquals("pass123", server.user("acnew0001").password);
        // The server ends up holding the chosen password, but the register request's URI must not
        // contain it as typed.
        assertFalse(server.lastUri(AppConstants.URL_REGISTER).contains("pass123"));
    }

    @Test
    public void loginActivityRegistersWithItsIntroducerAndLogsIn() throws Exception {
        // The introducer's memberid, typed into the introducer field, must become the new user's
        // pid.
        User introducer = account("acintro01");
        LoginActivity login = AppDriver.start(LoginActivity.class);
        login.findViewById(R.id.iv_register).performClick();
        View pop = login.window_register.getContentView();
        ((EditText) pop.findViewById(R.id.edit_register_username)).setText("acnew0002");
        ((EditText) pop.findViewById(R.id.edit_register_psw)).setText("pass123");
        ((EditText) pop.findViewById(R.id.edit_register_rppsw)).setText("pass123");
        ((EditText) pop.findViewById(R.id.edit_register_nickname)).setText("小明");
        ((EditText) pop.findViewById(R.id.edit_register_introduce)).setText(String.valueOf(introducer.memberid));
        pop.findViewById(R.id.img_register).performClick();
        assertTrue(AppDriver.until(() -> CustomApplication.app.isLogin, WAIT));
        // LoginActivity finishes itself once the login has gone through.
        assertTrue(AppDriver.until(login::isFinishing, WAIT));
        User user = server.user("acnew0002");
        assertEquals(String.valueOf(introducer.memberid), user.pid);
        assertEquals("小明", user.nick_name);
        assertFalse(server.lastUri(AppConstants.URL_REGISTER).contains("pass123"));
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        account("aclogout1");
        MainActivity main = logIn("aclogout1", "pass123");
        // ll_set on the Mine tab opens the settings screen, and that screen's ll_06 row logs out.
        SetActivity set = open(main, mineTab(main).getView().findViewById(R.id.ll_set), SetActivity.class);
        set.findViewById(R.id.ll_06).performClick();
        // The local login state is cleared at once, before any reply, so only the server's session
        // token needs to be waited for.
        assertFalse(CustomApplication.app.isLogin);
        assertEquals("0", pref(AppConstants.LOGIN_TYPE));
        assertEquals("", pref(AppConstants.LOGIN_PWD));
        // sessionToken disappears from the server's record of the user only after the logout
        // request arrives.
        assertTrue(AppDriver.until(() -> server.user("aclogout1").bean().get("sessionToken") == null, WAIT));
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeTheSmsBrings() throws Exception {
        User user = account("acforget1");
        // The reset form asks for both a name and a phone, so the account is given the same phone
        // that is typed below.
        user.phone = "13800000001";
        MainActivity main = AppDriver.start(MainActivity.class);
        main.findViewById(R.id.iv_title_left).performClick();
        ForgetLoginPwdActivity forget = open(main, main.window_login.getContentView().findViewById(R.id.tv_forget_pwd),
                ForgetLoginPwdActivity.class);
        set(forget, R.id.edit_user_name, "acforget1");
        set(forget, R.id.edit_user_phone_no, "13800000001");
        forget.findViewById(R.id.get_veriycode).performClick();
        // The server keeps the code it sends in user.smsCode; the test waits until that field is
        // set.
        assertTrue(AppDriver.until(() -> !user.smsCode.isEmpty(), WAIT));
        String code = user.smsCode;

        set(forget, R.id.edit_user_veriy_code, code.equals("111111") ? "222222" : "111111");
        set(forget, R.id.edit_new_loginpwd, "newpass1");
        // The code typed just above is chosen to differ from the real one: 222222 if the real code
        // is 111111, and 111111 otherwise. This first attempt must therefore fail.
        forget.findViewById(R.id.img_sure).performClick();
        dialogSaying("验证码错误").dismiss();

        // Delivers the real code the way a phone would, as an SMS-received broadcast. The screen
        // must pull the code out of the message text and fill the field on its own.
        forget.sendBroadcast(sms("10690001", "【验证码】您正在找回密码，验证码" + code + "，5分钟内有效。"));
        assertTrue(AppDriver.until(() -> code.equals(((EditText) forget.findViewById(R.id.edit_user_veriy_code)).getText().toString()), WAIT));
        forget.findViewById(R.id.img_sure).performClick();
        dialogSaying("密码已重置");
        assertEquals("newpass1", user.password);
        // The new password must not appear as typed in the request's URI.
        assertFalse(server.lastUri(AppConstants.URL_GET_FINDPASSWORD).contains("newpass1"));
    }

    @Test
    public void anExpiredCodeIsRefused() throws Exception {
        User user = account("acexpire1");
        user.phone = "13800000002";
        ForgetLoginPwdActivity forget = AppDriver.start(ForgetLoginPwdActivity.class);
        set(forget, R.id.edit_user_name, "acexpire1");
        set(forget, R.id.edit_user_phone_no, "13800000002");
        forget.findViewById(R.id.get_veriycode).performClick();
        assertTrue(AppDriver.until(() -> !user.smsCode.isEmpty(), WAIT));
        // Moves the code's expiry one millisecond into the past, so the correct code is refused as
        // expired and the password stays pass123.
        user.smsExpires = System.currentTimeMillis() - 1;
        set(forget, R.id.edit_user_veriy_code, user.smsCode);
        set(forget, R.id.edit_new_loginpwd, "newpass2");
        forget.findViewById(R.id.img_sure).performClick();
        dialogSaying("验证码已过期");
        assertEquals("pass123", user.password);
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        User user = account("acpasswd1");
        MainActivity main = logIn("acpasswd1", "pass123");
        SetActivity set = open(main, mineTab(main).getView().findViewById(R.id.ll_set), SetActivity.class);
        PassWordActivity screen = open(set, set.findViewById(R.id.ll_02), PassWordActivity.class);
        set(screen, R.id.edit_old_psw, "pass999");
        set(screen, R.id.edit_new_psw, "pass456");
        set(screen, R.id.edit_confirm_psw, "pass456");
        // The first attempt uses a wrong old password and must be refused without changing
        // anything.
        screen.findViewById(R.id.btn_modify_psw).performClick();
        dialogSaying("原密码输入错误").dismiss();
        set(screen, R.id.edit_old_psw, "pass123");
        screen.findViewById(R.id.btn_modify_psw).performClick();
        dialogSaying("修改成功");
        assertEquals("pass456", user.password);
        // The saved login password follows the change, so a later automatic login uses the new
        // password.
        assertEquals("pass456", pref(AppConstants.LOGIN_PWD));
        assertFalse(server.lastUri(AppConstants.URL_CHANGE_PSW).contains("pass456"));
    }

    @Test
    public void editNicknameAndSignature() throws Exception {
        User user = account("acedit001");
        MainActivity main = logIn("acedit001", "pass123");
        EditDataActivity edit = open(main, mineTab(main).getView().findViewById(R.id.lin_user_data), EditDataActivity.class);
        // The edit screen shows the account name before anything is edited.
        assertEquals("acedit001", text(edit.getWindow().getDecorView(), R.id.tv_user_name));
        set(edit, R.id.edit_nick_name, "小红");
        set(edit, R.id.edit_ge_qian, "天天开心");
        edit.findViewById(R.id.btn_modify).performClick();
        dialogSaying("修改成功");
        assertEquals("小红", user.nick_name);
        assertEquals("天天开心", user.signature);
        // The app's own user record follows the change without a new login.
        assertEquals("小红", CustomApplication.app.userBaseBean.getNick_name());
    }

    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndServed() throws Exception {
        User user = account("acavatar1");
        MainActivity main = logIn("acavatar1", "pass123");
        // Tapping the avatar shows a choice dialog, in which tv_pick_from_dicm picks from the
        // gallery.
        mineTab(main).img_photo.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_from_dicm).performClick();
        ShadowActivity shadow = shadowOf(main);
        // The gallery pick is request code 2 and the crop that follows it is 3. Both are taken
        // from the activity's started-for-result queue in that order.
        ShadowActivity.IntentForResult gallery = forResult(shadow, 2);
        File picked = new File(main.getCacheDir(), "picked.jpg");
        writeJpeg(picked, 0x3366cc);
        // Answers the gallery pick with the JPEG's file Uri, as if the user had chosen that file.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = forResult(shadow, 3);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop intent names its output file in EXTRA_OUTPUT. The test writes the cropped image
        // there before returning the crop's result.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(output.getPath()), 0x3366cc);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // Waits first for the server to record the uploaded logo's path, then for the app's
        // success toast.
        assertTrue(AppDriver.until(() -> !user.user_logo.isEmpty(), WAIT));
        assertTrue(AppDriver.until(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertEquals(user.user_logo, CustomApplication.app.userBaseBean.getUser_logo());
        byte[] served = fetch(AppConstants.BASE_URL_IMG + user.user_logo, null);
        // A served JPEG starts with the start marker FF D8, which is checked here through its
        // second byte.
        assertEquals(0xd8, served[1] & 0xff);
    }

    @Test
    public void bindPhoneByItsSmsCode() throws Exception {
        User user = account("acphone01");
        MainActivity main = logIn("acphone01", "pass123");
        SetActivity set = open(main, mineTab(main).getView().findViewById(R.id.ll_set), SetActivity.class);
        BoundPhoneActivity bind = open(set, set.findViewById(R.id.ll_04), BoundPhoneActivity.class);
        set(bind, R.id.edit_user_phone_no, "13912345678");
        bind.findViewById(R.id.get_veriycode).performClick();
        assertTrue(AppDriver.until(() -> !user.smsCode.isEmpty(), WAIT));
        set(bind, R.id.edit_user_veriy_code, user.smsCode.equals("111111") ? "222222" : "111111");
        // The code typed above is chosen to differ from the real one, so this attempt fails. The
        // error is then closed through MyDialog1's confirm button.
        bind.findViewById(R.id.img_commit).performClick();
        ((com.bririvan.yalebao.weight.MyDialog1) dialogSaying("验证码错误")).btn_confirm.performClick();
        set(bind, R.id.edit_user_phone_no, "13912345678");
        set(bind, R.id.edit_user_veriy_code, user.smsCode);
        // Retries with the real code, after typing the phone number in again.
        bind.findViewById(R.id.img_commit).performClick();
        ((com.bririvan.yalebao.weight.MyDialog1) dialogSaying("绑定成功")).btn_confirm.performClick();
        assertEquals("13912345678", user.phone);
        assertEquals("13912345678", CustomApplication.app.userBaseBean.getPhone());
        // Confirming the success dialog finishes the bind screen.
        assertTrue(bind.isFinishing());
    }

    @Test
    public void unreadDotAnnouncementMarkerAndPinnedNotice() throws Exception {
        // The messages are created outside try, so that finally can remove exactly these two from
        // the server's notices.
        Message announcement = new Message(Message.ANNOUNCEMENT, "开奖公告", "北京28今日正常开奖");
        Message pinned = new Message(Message.PINNED, "系统维护通知", "今晚02:00至04:00系统维护");
        try {
            User user = account("acnotice1");
            // The personal message goes on the user's own list; the announcement and the pinned
            // notice go on the server's shared notices list.
            user.messages.add(new Message(Message.PERSONAL, "提现到账", "您的提现已到账"));
            server.notices.add(announcement);
            server.notices.add(pinned);
            MainActivity main = logIn("acnotice1", "pass123");
            main.findViewById(R.id.iv_title_left).performClick();
            // With the drawer open, both iv_msg_number and red_dian_view must be visible for the
            // unread items.
            assertTrue(AppDriver.until(() -> main.iv_msg_number.getVisibility() == View.VISIBLE
                    && main.findViewById(R.id.red_dian_view).getVisibility() == View.VISIBLE, WAIT));
            main.popWindowLeft.dismiss();

            mineTab(main);
            // Switching to lin_0 after the Mine tab brings up the pinned notice as a dialog that
            // holds its full text.
            main.findViewById(R.id.lin_0).performClick();
            Dialog notice = dialogSaying("系统维护通知");
            assertTrue(AppDriver.texts(notice.getWindow().getDecorView()).contains("今晚02:00至04:00系统维护"));
        } finally {
            // The notices sit on the server that the class's tests share, so they are removed even
            // when an assertion fails.
            server.notices.remove(announcement);
            server.notices.remove(pinned);
        }
    }

    @Test
    public void aLogInOnAnotherDeviceBringsTheUserBackToMainLoggedOut() throws Exception {
        account("acoffline");
        MainActivity main = logIn("acoffline", "pass123");
        QianBaoActivity wallet = open(main, mineTab(main).getView().findViewById(R.id.ll_qb), QianBaoActivity.class);
        // Logs the same account in again straight over HTTP, as another device would.
        fetch(AppConstants.BASE_URL + AppConstants.URL_LOGIN, "user_name=acoffline&password=pass123");
        // The records screen's request then runs on the old session. The app must respond by
        // finishing both wallet screens, leaving main open and logged out.
        Activity records = open(wallet, wallet.findViewById(R.id.ll_tx_record), WithdrawRecordListActivity.class);
        assertTrue(AppDriver.until(() -> records.isFinishing() && wallet.isFinishing(), WAIT));
        assertFalse(main.isFinishing());
        assertFalse(CustomApplication.app.isLogin);
    }

    @Test
    public void weixin1CancelledThenNewUser() throws Exception {
        MainActivity main = AppDriver.start(MainActivity.class);
        View button = weixinButton(main);
        // While the WeChat package isn't installed, the tap does nothing but show a toast.
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
        installWeixin();
        button.performClick();
        // With no ShareSDK account set yet, authorization comes back cancelled and the user stays
        // logged out.
        assertTrue(AppDriver.until(() -> "授权已取消".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertFalse(CustomApplication.app.isLogin);

        // As the asserts below show, the first text argument becomes the user's nickname and the
        // second becomes the openid.
        ShareSDK.setAccount(Wechat.NAME, "微信新人", "wxopen-new-1", "");
        button.performClick();
        // An openid the server doesn't know brings up a choice popup, in which img_new_user
        // creates a fresh account tied to that openid.
        shown(R.id.img_new_user).performClick();
        assertTrue(AppDriver.until(() -> CustomApplication.app.isLogin, WAIT));
        // Type 2 marks a WeChat login, and the openid is saved for the next start.
        assertEquals("2", pref(AppConstants.LOGIN_TYPE));
        assertEquals("wxopen-new-1", pref(AppConstants.WX_OPID));
        User user = server.user(CustomApplication.app.userBaseBean.getUser_name());
        assertEquals("wxopen-new-1", user.openid);
        // Accounts tied to WeChat, whether new or existing, are expected to carry source_type 1.
        assertEquals("1", user.source_type);
        assertEquals("微信新人", user.nick_name);
    }

    @Test
    public void weixin2OldUserWithAWrongPasswordIsRefusedThenTied() throws Exception {
        User user = account("acwxold01");
        installWeixin();
        ShareSDK.setAccount(Wechat.NAME, "老朋友", "wxopen-old-1", "");
        MainActivity main = AppDriver.start(MainActivity.class);
        weixinButton(main);
        // img_old_user ties the openid to an existing account, once that account's name and
        // password pass the check.
        shown(R.id.img_old_user).performClick();
        ((EditText) shown(R.id.edit_bound_username)).setText("acwxold01");
        ((EditText) shown(R.id.edit_bound_psw)).setText("pass999");
        shown(R.id.img_bound_sure).performClick();
        dialogSaying("账号或密码错误").dismiss();
        // A refused password leaves the account's openid empty.
        assertEquals("", user.openid);
        ((EditText) shown(R.id.edit_bound_psw)).setText("pass123");
        shown(R.id.img_bound_sure).performClick();
        assertTrue(AppDriver.until(() -> CustomApplication.app.isLogin, WAIT));
        assertEquals("acwxold01", CustomApplication.app.userBaseBean.getUser_name());
        assertEquals("wxopen-old-1", user.openid);
        assertEquals("1", user.source_type);
        assertEquals("wxopen-old-1", pref(AppConstants.WX_OPID));
        // The request for an existing user's login must not carry the password as typed.
        assertFalse(server.lastUri(AppConstants.URL_GET_OLDUSERLOGIN).contains("pass123"));
    }

    @Test
    public void weixin3SavedWeixinLogsInAtStart() throws Exception {
        User user = account("acwxauto1");
        user.openid = "wxopen-auto-1";
        // Only the WeChat name and openid are saved, with no password, so the login has to find
        // the account through the openid set on the server.
        CustomApplication.app.preferencesUtil.setValue(AppConstants.LOGIN_TYPE, "2");
        CustomApplication.app.preferencesUtil.setValue(AppConstants.WX_NAME, "自动");
        CustomApplication.app.preferencesUtil.setValue(AppConstants.WX_OPID, "wxopen-auto-1");
        launchToMain();
        assertTrue(AppDriver.until(() -> CustomApplication.app.isLogin, WAIT));
        assertEquals("acwxauto1", CustomApplication.app.userBaseBean.getUser_name());
    }
}
