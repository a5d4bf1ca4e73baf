/*
 * Stand-in for Baidu push (com.baidu.android.pushservice), a push service no registry serves: its
 * constants, and the broadcasts by which the push service talks to the app's PushMessageReceiver
 * (explicit to the app's package). A test sends such a broadcast as the push server would:
 *   ACTION_RECEIVE  + EXTRA_METHOD = METHOD_BIND, EXTRA_ERROR_CODE (int), EXTRA_APP_ID, EXTRA_USER_ID,
 *                     EXTRA_CHANNEL_ID, EXTRA_REQUEST_ID (Strings)             -> onBind
 *   ACTION_MESSAGE  + EXTRA_MESSAGE, EXTRA_CUSTOM_CONTENT                     -> onMessage
 *   ACTION_NOTIFICATION_CLICK + EXTRA_TITLE, EXTRA_DESCRIPTION, EXTRA_CUSTOM_CONTENT
 *                                                                             -> onNotificationClicked
 */
package com.baidu.android.pushservice;

public class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    public static final String EXTRA_METHOD = "method";
    public static final String METHOD_BIND = "method_bind";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
}
