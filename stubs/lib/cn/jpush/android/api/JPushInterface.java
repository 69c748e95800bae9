/*
 * Stand-in for JPush (cn.jpush.android.api), a push service that no registry serves: it connects
 * to nothing and answers every alias and tag setting with success (code 0).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        // Calls back at once with code 0. JPush instead reports the server's result to the
        // callback later.
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
