/*
 * Caches one MyInfo, lazily parsed by Gson from the Prefs entry myInfo.
 */
package com.renlania.app.entity;

import com.google.gson.Gson;
import com.renlania.app.util.Prefs;

public class EntityUtils {

    private static MyInfo myInfo;

    public static MyInfo getMyInfo() {
        if (myInfo == null) {
            myInfo = new Gson().fromJson(Prefs.getInstance().getString("myInfo", ""), MyInfo.class);
            // Blank fallback, so getMyInfo never returns null.
            if (myInfo == null) {
                myInfo = new MyInfo();
            }
        }
        return myInfo;
    }

    /**
     * Sets only the cache, not Prefs; null forces a reload on the next get.
     */
    public static void setMyInfo(MyInfo info) {
        myInfo = info;
    }

}
