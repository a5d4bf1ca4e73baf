/*
 * Exercises the app's push channels and the WeChat refresh broadcast through Robolectric
 * broadcasts. push delivers an intent to the app's own receivers and settles, and started takes
 * the next activity the application started, checking its class and FLAG_ACTIVITY_NEW_TASK.
 * Registration IDs of the two channels are read from Prefs under baidu_id and xiaomi_id. Reports
 * to the backend are read back with server.last, so they are checked by what the server actually
 * received.
 */
package com.renlania.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.baidu.android.pushservice.PushConstants;
import com.renlania.app.activity.FeedDetailActivity;
import com.renlania.app.activity.LoadActivity;
import com.renlania.app.activity.MainActivity;
import com.renlania.app.activity.SubHomeActivity;
import com.renlania.app.push.PushTool;
import com.renlania.app.push.baidu.PushMetaUtil;
import com.renlania.app.util.Prefs;
import com.renlania.server.BackendServer;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31 push registration, reporting and clicks; J32 the WeChat registration on WeChat's refresh broadcast. */
public class LinksPushTest extends AppHarness {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A broadcast from the push service to the app, as the push server would send it. */
    private static void push(Intent intent) {
        // setPackage limits delivery to the app's own receivers, and settle lets any requests the
        // receivers start answer.
        app().sendBroadcast(intent.setPackage(app().getPackageName()));
        settle();
    }

    private static Intent started(Class<?> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Starting an activity from a receiver or the application context requires
        // FLAG_ACTIVITY_NEW_TASK, so every push-driven start must carry it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void launchRegistersBothChannelsAndReportsThem() {
        String token = login("wx_1001");
        Robolectric.buildActivity(LoadActivity.class).setup();
        // Advances the main-looper clock by 1.6 s so work LoadActivity posts with a delay runs
        // before the test waits for the report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        waitForCall("/priapi1/set_push_info");

        Prefs prefs = Prefs.getInstance();
        assertFalse(prefs.getString("baidu_id", "").isEmpty());
        assertFalse(prefs.getString("xiaomi_id", "").isEmpty());
        BackendServer.Call report = server.last("/priapi1/set_push_info");
        assertEquals(token, report.params().get("token"));
        // channel_id must equal the Prefs value whose key is channel_name plus "_id"; for example
        // a channel_name of xiaomi is checked against xiaomi_id.
        assertEquals(prefs.getString(report.params().get("channel_name") + "_id", ""), report.params().get("channel_id"));
    }

    @Test
    public void xiaomiIsReportedWithoutBaidu() {
        login("wx_1001");
        settle(); // MiPush's registration answers at the application's start
        // An empty baidu_id with xiaomi_id set to mi-42 must produce a report with channel xiaomi
        // and id mi-42.
        Prefs.getInstance().putString("baidu_id", "");
        Prefs.getInstance().putString("xiaomi_id", "mi-42");
        new PushTool().reportPushInfo(app());
        waitForCall("/priapi1/set_push_info");
        assertEquals("xiaomi", server.last("/priapi1/set_push_info").params().get("channel_name"));
        assertEquals("mi-42", server.last("/priapi1/set_push_info").params().get("channel_id"));
    }

    @Test
    public void anAliasResultKeepsTheRegistrationId() {
        settle(); // MiPush's registration answers at the application's start
        String id = Prefs.getInstance().getString("xiaomi_id", "");
        assertFalse(id.isEmpty());
        // The result of a set-alias command must leave the stored registration id unchanged.
        push(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra(PushMessageReceiver.EXTRA_COMMAND, "set-alias")
                .putStringArrayListExtra(PushMessageReceiver.EXTRA_COMMAND_ARGUMENTS, new java.util.ArrayList<>(java.util.Arrays.asList("reader"))));
        assertEquals(id, Prefs.getInstance().getString("xiaomi_id", ""));
    }

    @Test
    public void notificationClickOpensItsSchemaOrMain() {
        settle();
        push(new Intent(PushConstants.ACTION_NOTIFICATION_CLICK).putExtra(PushConstants.EXTRA_TITLE, "新推送")
                .putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, "{\"schema\": \"renlania://feed/?id=301\"}"));
        assertEquals("301", started(FeedDetailActivity.class).getStringExtra("feedId"));

        // A MiPush message marked as notified follows the same schema rules, here a user link
        // opening SubHomeActivity.
        push(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra(PushMessageReceiver.EXTRA_NOTIFIED, true)
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, "{\"schema\": \"renlania://user/?id=2001\"}"));
        assertEquals("2001", started(SubHomeActivity.class).getStringExtra("puberId"));

        // Content without a schema falls back to MainActivity.
        push(new Intent(PushConstants.ACTION_NOTIFICATION_CLICK).putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, "{\"id\": 7}"));
        started(MainActivity.class);
    }

    @Test
    public void passThroughMessageIsLoggedAndBringsUpMain() {
        settle();
        push(new Intent(PushConstants.ACTION_MESSAGE).putExtra(PushConstants.EXTRA_MESSAGE, "你好"));
        // messageLog is static, so it keeps entries across everything that ran earlier in the same
        // process.
        assertTrue(PushMetaUtil.messageLog.contains("透传消息 onMessage=\"你好\""));
        started(MainActivity.class);
    }

    @Test
    public void weChatRefreshRegistersTheApp() throws Exception {
        // The same refresh intent is sent twice, first without and then with WeChat installed.
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // without WeChat: the opensdk refuses after its signature check, and nothing is sent
        push(refresh);
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.equals("register app failed for wechat app signature check failed")));
        // No register broadcast may be sent while the signature check fails.
        assertNull(registration());

        // with WeChat installed (signed as the opensdk expects): the app registers under its app id
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The signature is read reflectively from the opensdk's own WX_APP_SIGNATURE constant, so
        // the fake package passes the SDK's check.
        weChat.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(app().getPackageManager()).installPackage(weChat);
        push(refresh);
        // The register broadcast carries the registerapp URL with the app id in the
        // _mmessage_content extra.
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", registration().getStringExtra("_mmessage_content"));
    }

    private static Intent registration() {
        // getBroadcastIntents holds every broadcast sent during the test, including the refresh
        // intents, so only the first one with the register action is taken, or null if none was
        // sent.
        return shadowOf(app()).getBroadcastIntents().stream()
                .filter(i -> "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction()))
                .findFirst().orElse(null);
    }
}
