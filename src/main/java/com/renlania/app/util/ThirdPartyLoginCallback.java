/*
 * authorize registers this object as the platform's listener and starts ShareSDK authorization,
 * after which ShareSDK calls onComplete, onError or onCancel. onComplete reads the account from
 * the platform's PlatformDb and posts it to sns_new_user together with the stored token. Only the
 * request's onSuccess leads on to onRegistered, which subclasses override to act on the reply.
 * Errors are logged and shown as a toast.
 */
package com.renlania.app.util;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;

import java.util.HashMap;

/**
 * Authorizes a ShareSDK platform ("SinaWeibo", "Wechat", "QQ") and registers the account with the
 * server through sns_new_user. With a stored token the server binds the account to the logged-in
 * user; onBindFinished then gets the platform nick.
 */
public abstract class ThirdPartyLoginCallback implements PlatformActionListener {
    protected final Activity activity;
    /**
     * Shared with subclasses, which use them to store the reply and start screens.
     */
    protected final Prefs prefs;

    public ThirdPartyLoginCallback(Activity activity, Prefs prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    public abstract void onBindFinished(String nick);

    public void authorize(String platform) {
        Platform plat = ShareSDK.getPlatform(platform);
        plat.setPlatformActionListener(this);
        plat.authorize();
    }

    /**
     * Called with the reply's data once the server has taken the account.
     */
    void onRegistered(String data, String nick) {
        onBindFinished(nick);
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
        PlatformDb db = platform.getDb();
        // Final so the request's callback can pass the same nick on.
        final String nick = db.getUserName();
        // The access token is masked in the log line; the real value goes only in the request.
        Logger.log("xxx", "url:https://api.vendor.example/pubapi1/sns_new_user?other_id=" + db.getUserId() + "&other_web=" + platform.getName() + "&nick=" + nick + "&access_token=***");
        new ApiRequest("https://api.vendor.example/pubapi1/sns_new_user", HttpMethod.POST,
                "other_id", db.getUserId(),
                "other_web", platform.getName(),
                "head_img", db.getUserIcon(),
                "nick", nick,
                "access_token", db.getToken(),
                "token", prefs.getString("token", null)
        ) {
            @Override
            public void onSuccess(String data) {
                // The platform's local account is removed only after the server answered with
                // success, and before the subclass runs.
                platform.removeAccount(true);
                onRegistered(data, nick);
            }
        };
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Logger.error("ThirdPartyLogin", platform.getName() + " authorize failed: " + throwable);
        Toaster.showToast("授权失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
