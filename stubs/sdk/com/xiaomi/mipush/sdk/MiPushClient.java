/*
 * Stand-in for MiPush's MiPushClient (see com.xiaomi.mipush.sdk.PushMessageReceiver): registerPush
 * registers at once; the result (command COMMAND_REGISTER, result code 0, arguments: a
 * registration id derived from the app id and the device, then the package name) reaches the
 * app's receiver as an ACTION_RECEIVE_MESSAGE broadcast.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    /**
     * appKey is unused here; the real client sends it along with appId when it registers with the
     * push service.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        String device = Build.MODEL + "/" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] seed = UUID.nameUUIDFromBytes((appId + "/" + device).getBytes(StandardCharsets.UTF_8)).toString().getBytes(StandardCharsets.UTF_8);
        ArrayList<String> arguments = new ArrayList<>();
        arguments.add(Base64.encodeToString(seed, Base64.NO_WRAP | Base64.NO_PADDING));
        arguments.add(context.getPackageName());
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, COMMAND_REGISTER);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_COMMAND_ARGUMENTS, arguments);
        intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 0L);
        context.sendBroadcast(intent);
    }
}
