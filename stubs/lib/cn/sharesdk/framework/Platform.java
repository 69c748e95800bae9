/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk, a sign-in service, not served): showUser
 * authorises with the account set by ShareSDK.setAccount and reports its user info, or reports
 * the authorisation cancelled.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private PlatformActionListener listener;
    private boolean valid;

    public abstract String getName();

    public boolean isValid() {
        return valid;
    }

    public void removeAccount() {
        valid = false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * ShareSDK signs in and reports later; this stub ignores the argument and calls the listener
     * before returning.
     */
    public void showUser(String account) {
        HashMap<String, Object> info = ShareSDK.account(getName());
        valid = info != null;
        if (listener == null) {
            return;
        }
        if (info == null) {
            listener.onCancel(this, ACTION_USER_INFOR);
        } else {
            listener.onComplete(this, ACTION_USER_INFOR, info);
        }
    }
}
