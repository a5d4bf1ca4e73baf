/*
 * Finishes a login once the server has accepted the platform account. onRegistered is overridden
 * without calling the base, so onBindFinished is never reached through it here. Storing the token
 * comes first; data that does not parse shows a toast and leaves the user on the current screen.
 */
package com.renlania.app.util;

import android.app.Activity;
import android.content.Intent;

import com.renlania.app.activity.TabsActivity;
import com.renlania.app.push.PushTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with a ShareSDK platform: registers the account, stores the returned token under
 * "token", reports the push channels and opens the tabs in place of the activity.
 */
public class SnsLoginHelper extends ThirdPartyLoginCallback {

    public SnsLoginHelper(Activity activity, Prefs prefs) {
        super(activity, prefs);
    }

    @Override
    void onRegistered(String data, String nick) {
        try {
            prefs.putString("token", new JSONObject(data).getString("token"));
        } catch (JSONException e) {
            Toaster.showToast("登录失败");
            return;
        }
        new PushTool().reportPushInfo(activity);
        activity.startActivity(new Intent(activity, TabsActivity.class));
        // Finishing removes the login screen, so Back does not return to it.
        activity.finish();
    }

    /**
     * A login binds nothing to show.
     */
    @Override
    public void onBindFinished(String nick) {
    }
}
