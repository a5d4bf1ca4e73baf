/*
 * Stand-in for Tencent MTA analytics (com.tencent.stat), which no registry serves: the calls the
 * app makes, doing nothing; nothing is counted or sent.
 */
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

public class StatService {

    public static void setContext(Application application) {
    }

    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        return true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
