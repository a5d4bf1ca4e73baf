/*
 * Stand-in for Baidu push's PushManager (see com.baidu.android.pushservice.PushConstants):
 * startWork binds at once; the bind result (error code 0, app id, user id and channel id derived
 * from the api key and the device, a request id) reaches the app's PushMessageReceiver as the
 * ACTION_RECEIVE broadcast described in PushConstants.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    private static int requests;

    /**
     * loginType is ignored here; the real SDK uses it to tell whether apiKey holds an api key or
     * an access token.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        String device = Build.MODEL + "/" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushConstants.EXTRA_APP_ID, number("app:" + apiKey));
        intent.putExtra(PushConstants.EXTRA_USER_ID, number("user:" + apiKey + "/" + device));
        intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, number("channel:" + apiKey + "/" + device));
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(++requests));
        context.sendBroadcast(intent);
    }

    private static String number(String seed) {
        return Long.toString(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
    }
}
