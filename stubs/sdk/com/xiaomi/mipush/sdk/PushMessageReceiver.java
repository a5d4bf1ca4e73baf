/*
 * Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk), a push service no registry serves: the
 * receiver base that turns the push service's broadcasts (explicit to the app's package) into the
 * callbacks. A test sends such a broadcast as the push server would:
 *   ACTION_RECEIVE_MESSAGE or ACTION_ERROR + EXTRA_COMMAND (String), EXTRA_COMMAND_ARGUMENTS
 *       (ArrayList<String>), EXTRA_RESULT_CODE (long)  -> onReceiveRegisterResult (for
 *       MiPushClient.COMMAND_REGISTER only), then onCommandResult
 *   ACTION_RECEIVE_MESSAGE + EXTRA_CONTENT, EXTRA_TOPIC, EXTRA_ALIAS, EXTRA_USER_ACCOUNT (Strings),
 *       EXTRA_NOTIFIED (boolean)  -> onNotificationMessageClicked when notified (a tap on the
 *       notification), else onReceivePassThroughMessage
 *   ACTION_MESSAGE_ARRIVED + the same message extras  -> onNotificationMessageArrived
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";

    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_COMMAND_ARGUMENTS = "command_arguments";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_TOPIC = "topic";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_USER_ACCOUNT = "user_account";
    public static final String EXTRA_NOTIFIED = "notified";

    /**
     * Every callback here runs inside onReceive, on the receiver's main thread. The real SDK hands
     * messages to its own service and calls these methods off the UI thread, so threading seen in
     * tests differs from the real SDK.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (intent.hasExtra(EXTRA_COMMAND) && (ACTION_RECEIVE_MESSAGE.equals(action) || ACTION_ERROR.equals(action))) {
            MiPushCommandMessage command = new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                    intent.getStringArrayListExtra(EXTRA_COMMAND_ARGUMENTS), intent.getLongExtra(EXTRA_RESULT_CODE, 0));
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        } else if (ACTION_RECEIVE_MESSAGE.equals(action) || ACTION_MESSAGE_ARRIVED.equals(action)) {
            MiPushMessage message = new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_TOPIC),
                    intent.getStringExtra(EXTRA_ALIAS), intent.getStringExtra(EXTRA_USER_ACCOUNT));
            if (ACTION_MESSAGE_ARRIVED.equals(action)) {
                onNotificationMessageArrived(context, message);
            } else if (intent.getBooleanExtra(EXTRA_NOTIFIED, false)) {
                onNotificationMessageClicked(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
