/*
 * Stand-in for ShareSDK (cn.sharesdk), a third-party sign-in service that no registry serves: it
 * opens nothing. initSDK registers the platforms; an authorisation succeeds only with the account
 * that a test's own call to setAccount gave that platform, and is cancelled otherwise.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
    private static final Map<String, HashMap<String, Object>> accounts = new HashMap<String, HashMap<String, Object>>();

    /**
     * ShareSDK reads its platforms from the app's configuration; this stub ignores the context and
     * registers only Wechat and QQ.
     */
    public static synchronized void initSDK(Context context) {
        if (platforms.isEmpty()) {
            platforms.put(Wechat.NAME, new Wechat());
            platforms.put(QQ.NAME, new QQ());
        }
    }

    public static synchronized Platform getPlatform(String name) {
        return platforms.get(name);
    }

    public static synchronized void setAccount(String platformName, String nickname, String openid, String headimgurl) {
        HashMap<String, Object> account = new HashMap<String, Object>();
        account.put("nickname", nickname);
        account.put("openid", openid);
        account.put("headimgurl", headimgurl);
        accounts.put(platformName, account);
    }

    static synchronized HashMap<String, Object> account(String platformName) {
        HashMap<String, Object> account = accounts.get(platformName);
        return account == null ? null : new HashMap<String, Object>(account);
    }
}
