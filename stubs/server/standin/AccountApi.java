/*
 * Stand-in server, the account: a forgotten password reset and a phone bound by SMS code (the code
 * is made and kept on the User; no SMS leaves), the login password, the avatar (stored and served
 * on the image port at the user_logo path), and the WeChat log-in, where a WeChat user is a user
 * keyed by the openid it is tied to (source_type "1"). Installs the messages too.
 */
package standin;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.regex.Pattern;

final class AccountApi {

    static final long CODE_LIFE = 5 * 60 * 1000;
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9]{6,12}");

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();

    private AccountApi(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer s) {
        AccountApi a = new AccountApi(s);
        s.api("/user/VeryPassword", false, a::sendResetCode);
        s.api("/user/FindPassword", false, a::resetPassword);
        s.api("/User/ChangePwd", true, a::changePassword);
        s.api("/User/PostPic", true, a::postPic);
        s.api("/user/GetVeriyCode", true, a::sendBindCode);
        s.api("/user/ChangeMobile", true, a::changeMobile);
        s.api("/Oauth/WeixinLogin", false, a::weixinLogin);
        s.api("/Oauth/NewWeiXinLogin", false, a::newWeixinLogin);
        s.api("/Oauth/OldUserLogin", false, a::oldUserLogin);
        MessageApi.install(s);
    }

    /** The session's user, unless the guid the app sends names another account. */
    private static User owner(StandInServer.Call call) {
        String guid = call.param("guid");
        return guid.isEmpty() || guid.equals(call.user.guid) ? call.user : null;
    }

    private void makeCode(User user, String mobile) {
        user.smsCode = String.valueOf(100000 + random.nextInt(900000));
        user.smsMobile = mobile;
        user.smsExpires = System.currentTimeMillis() + CODE_LIFE;
    }

    /** Why the code for mobile is refused, or null when it holds; a held code is used up. */
    private static String useCode(User user, String mobile, String code) {
        if (user.smsCode.isEmpty() || !user.smsMobile.equals(mobile) || !user.smsCode.equals(code)) {
            return "验证码错误";
        }
        if (System.currentTimeMillis() > user.smsExpires) {
            return "验证码已过期，请重新获取";
        }
        user.smsCode = "";
        return null;
    }

    private Object signIn(User user, String msg) {
        user.accessToken = server.newToken();
        user.sessionToken = server.newToken();
        return StandInServer.reply(1, msg, user.bean());
    }

    private User byOpenid(String openid) {
        for (User user : server.users()) {
            if (openid.equals(user.openid)) {
                return user;
            }
        }
        return null;
    }

    private Object sendResetCode(StandInServer.Call call) {
        User user = server.user(call.param("user_name"));
        String mobile = call.param("mobile");
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        if (user.phone.isEmpty()) {
            return StandInServer.refuse("该账号未绑定手机号，请联系客服");
        }
        if (!user.phone.equals(mobile)) {
            return StandInServer.refuse("手机号与该账号绑定的不一致");
        }
        makeCode(user, mobile);
        return StandInServer.reply(1, "验证码已发送", null);
    }

    private Object resetPassword(StandInServer.Call call) {
        User user = server.user(call.param("user_name"));
        String mobile = call.param("mobile");
        String password = call.param("newpassword");
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        if (user.phone.isEmpty() || !user.phone.equals(mobile)) {
            return StandInServer.refuse("手机号与该账号绑定的不一致");
        }
        if (!PASSWORD.matcher(password).matches()) {
            return StandInServer.refuse("密码须为6-12位字母或数字");
        }
        String refused = useCode(user, mobile, call.param("code"));
        if (refused != null) {
            return StandInServer.refuse(refused);
        }
        user.password = password;
        return StandInServer.reply(1, "密码已重置，请用新密码登录", null);
    }

    private Object changePassword(StandInServer.Call call) {
        User user = owner(call);
        String password = call.param("newpwd");
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        if (!user.password.equals(call.param("oldpwd"))) {
            return StandInServer.refuse("原密码错误");
        }
        if (!PASSWORD.matcher(password).matches()) {
            return StandInServer.refuse("密码须为6-12位字母或数字");
        }
        if (!password.equals(call.param("confirmpwd"))) {
            return StandInServer.refuse("两次密码不一致");
        }
        user.password = password;
        return StandInServer.reply(1, "修改成功", null);
    }

    private Object postPic(StandInServer.Call call) {
        User user = owner(call);
        if (user == null) {
            return StandInServer.refuse("用户不存在");
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(call.param("base64"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        String type;
        if (image.length > 3 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8) {
            type = "jpg";
        } else if (image.length > 8 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G') {
            type = "png";
        } else {
            return StandInServer.refuse("图片格式不正确");
        }
        String path = "/upload/avatar/" + user.memberid + "_" + System.currentTimeMillis() + "." + type;
        server.putFile(path, "jpg".equals(type) ? "image/jpeg" : "image/png", image);
        user.user_logo = path;
        return StandInServer.reply(1, "上传成功", user.bean());
    }

    private Object sendBindCode(StandInServer.Call call) {
        String mobile = call.param("userphone");
        if (!MOBILE.matcher(mobile).matches()) {
            return StandInServer.refuse("手机号格式不正确");
        }
        if (mobile.equals(call.user.phone)) {
            return StandInServer.refuse("您已绑定该手机号");
        }
        for (User other : server.users()) {
            if (mobile.equals(other.phone)) {
                return StandInServer.refuse("该手机号已被其他账号绑定");
            }
        }
        makeCode(call.user, mobile);
        return StandInServer.reply(1, "验证码已发送", null);
    }

    private Object changeMobile(StandInServer.Call call) {
        String mobile = call.param("mobile");
        if (!String.valueOf(call.user.memberid).equals(call.param("memberid"))) {
            return StandInServer.refuse("用户不存在");
        }
        for (User other : server.users()) {
            if (other != call.user && mobile.equals(other.phone)) {
                return StandInServer.refuse("该手机号已被其他账号绑定");
            }
        }
        String refused = useCode(call.user, mobile, call.param("code"));
        if (refused != null) {
            return StandInServer.refuse(refused);
        }
        call.user.phone = mobile;
        return StandInServer.reply(1, "绑定成功", null);
    }

    private Object weixinLogin(StandInServer.Call call) {
        String openid = call.param("open_id");
        if (openid.isEmpty()) {
            return StandInServer.refuse("未取得微信授权");
        }
        User user = byOpenid(openid);
        return user == null ? StandInServer.refuse("该微信尚未绑定账号") : signIn(user, "登录成功");
    }

    /** Signs in the user the openid is tied to, or a new user made for it. */
    private synchronized Object newWeixinLogin(StandInServer.Call call) {
        String openid = call.param("open_id");
        if (openid.isEmpty()) {
            return StandInServer.refuse("未取得微信授权");
        }
        User user = byOpenid(openid);
        while (user == null) {
            byte[] secret = new byte[9];
            random.nextBytes(secret);
            user = server.addUser("wx" + (10000000 + random.nextInt(90000000)),
                    Base64.getUrlEncoder().encodeToString(secret), call.param("nickname"), "0");
            if (user != null) {
                user.weixinMade = true;
            }
        }
        user.source_type = "1";
        user.openid = openid;
        return signIn(user, "登录成功");
    }

    /** Ties the openid to an account named with its password, and signs it in. */
    private synchronized Object oldUserLogin(StandInServer.Call call) {
        String openid = call.param("open_id");
        User user = server.user(call.param("user_name"));
        if (openid.isEmpty()) {
            return StandInServer.refuse("未取得微信授权");
        }
        if (user == null || !user.password.equals(call.param("password"))) {
            return StandInServer.refuse("账号或密码错误");
        }
        User tied = byOpenid(openid);
        if (tied != null && tied != user) {
            return StandInServer.refuse("该微信已绑定其他账号");
        }
        if (!user.openid.isEmpty() && !user.openid.equals(openid)) {
            return StandInServer.refuse("该账号已绑定其他微信");
        }
        user.openid = openid;
        user.source_type = "1";
        return signIn(user, "绑定成功");
    }
}
