/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework), a sign-in and share service no
 * registry serves. authorize() and showUser(null) answer the listener on the main thread, as the
 * service would once the user signs in: onComplete with the account the system properties give
 * (renlania.sns.id, renlania.sns.nick, renlania.sns.head, renlania.sns.token), its user map
 * holding "nickname" and "figureurl_2", and getDb() then holding that account; onError when
 * renlania.sns.id is not set. Nothing leaves the device.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_TIMELINE = 7;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean authValid;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; in ShareSDK, SSOSetting(true) turns off sign-in through the installed client
     * app.
     */
    public void SSOSetting(boolean disable) {
    }

    public void authorize() {
        answer(ACTION_AUTHORIZING);
    }

    /**
     * The account argument is ignored; the answer always comes from the system properties, as for
     * authorize.
     */
    public void showUser(String account) {
        answer(ACTION_USER_INFOR);
    }

    public void removeAccount(boolean removeCookie) {
        authValid = false;
        db.set(null, null, null, null);
    }

    private void answer(final int action) {
        final PlatformActionListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            String id = System.getProperty("renlania.sns.id");
            if (id == null || id.isEmpty()) {
                if (target != null) {
                    target.onError(this, action, new Throwable("no account signed in on " + name));
                }
                return;
            }
            String nick = System.getProperty("renlania.sns.nick", "");
            String head = System.getProperty("renlania.sns.head", "");
            db.set(id, System.getProperty("renlania.sns.token", ""), nick, head);
            authValid = true;
            HashMap<String, Object> user = new HashMap<>();
            user.put("nickname", nick);
            user.put("figureurl_2", head);
            if (target != null) {
                target.onComplete(this, action, user);
            }
        });
    }
}
