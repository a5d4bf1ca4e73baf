/*
 * Base for publisher tests. It logs an account in through AppHarness.login, stores that account's
 * my_info answer in Prefs under "myInfo" and resets the profile held by EntityUtils, so the app
 * sees the fresh profile. Helpers let a test post as a second account without losing the
 * publisher's token, and unwrap the server's answer envelope, whose payload sits under "data".
 */
package com.renlania.app.publish;

import com.renlania.app.AppHarness;
import com.renlania.app.entity.EntityUtils;
import com.renlania.app.util.Prefs;

import org.json.JSONArray;
import org.json.JSONObject;

/** A publisher logged in with the profile FragmentAdmin stores after my_info. */
public abstract class PublisherHarness extends AppHarness {

    /** Logs in and stores the my_info answer under "myInfo", as FragmentAdmin does. */
    protected String loginPublisher(String snsId) {
        String token = login(snsId);
        // Keeps only the data object, not the whole envelope.
        Prefs.getInstance().putString("myInfo", data(post("/priapi1/my_info")).toString());
        EntityUtils.setMyInfo(null);
        return token;
    }

    /** What another account's request answers (the app's login is for one account at a time). */
    protected String postAs(String snsId, String path, String... params) {
        // The publisher's token is saved and cleared, the other account logs in and posts, and
        // then the saved token is put back. Later calls therefore act as the publisher again.
        String token = Prefs.getInstance().getString("token", null);
        Prefs.getInstance().putString("token", null);
        login(snsId);
        String answer = post(path, params);
        Prefs.getInstance().putString("token", token);
        return answer;
    }

    protected static JSONObject data(String envelope) {
        try {
            return new JSONObject(envelope).getJSONObject("data");
        } catch (Exception e) {
            // The raw envelope becomes the message, so a failing test shows the body that could
            // not be read.
            throw new AssertionError(envelope, e);
        }
    }

    /** The "feeds" (or other list) of a paged answer. */
    protected static JSONArray list(String envelope, String key) {
        try {
            // A missing list key fails in the same way, with the raw envelope shown.
            return data(envelope).getJSONArray(key);
        } catch (Exception e) {
            throw new AssertionError(envelope, e);
        }
    }
}
