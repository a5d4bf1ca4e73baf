/*
 * Drives the app's entry screens under Robolectric against the harness's BackendServer and checks
 * where each screen routes. LoadActivity is reached through the package's launcher intent. Its
 * login row, its permission request and its delayed hand-off to TabsActivity depend on two things:
 * whether Prefs holds a token and whether the required permissions are granted. The Wechat login
 * tests set the sign-in account through the renlania.sns.* system properties. They then read the
 * sns_new_user call, the stored token and the push report off the server. MainActivity is checked
 * as a router: without a token it sends the reader to LoginActivity, and with one it sends them to
 * TabsActivity.
 */
package com.renlania.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.renlania.app.AppHarness;
import com.renlania.app.R;
import com.renlania.app.util.PermissionHelper;
import com.renlania.app.util.Prefs;
import com.renlania.server.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: launch screen, WeChat login, the login screen and the routing activity (jobs J1–J4). */
public class StartTest extends AppHarness {

    /**
     * Resolves the launcher intent from the manifest instead of building one by hand, so the
     * assertion also proves LoadActivity is the declared entry point. setup() runs create, start
     * and resume before the test looks at the activity.
     */
    private LoadActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoadActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoadActivity.class, launcher).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports the next start
     * not yet seen. Null means nothing further was started.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launchAsksForPermissionsThenOpensTabsWithAToken() {
        // A stored token plus denied permissions: the screen must ask first and may route only
        // after the grant.
        String token = login("wx_1001");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionHelper.REQUIRED_PERMISSIONS);
        LoadActivity load = launch();
        // Robolectric records the permission dialog as a started activity with this action.
        // Reading it here also takes it out of the queue before started() is used.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(load).getNextStartedActivity().getAction());
        assertTrue(Arrays.asList(shadowOf(load).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(PermissionHelper.REQUIRED_PERMISSIONS)));
        // After two seconds with the request still open, the login row is shown and nothing has
        // been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, load.findViewById(R.id.ll_unLogin).getVisibility());
        assertNull(started(load));

        // The person allows them all
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.REQUIRED_PERMISSIONS);
        // Builds a result array of equal length filled with PERMISSION_GRANTED, as the system
        // would deliver after every permission is allowed.
        int[] granted = new int[PermissionHelper.REQUIRED_PERMISSIONS.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        load.onRequestPermissionsResult(166, PermissionHelper.REQUIRED_PERMISSIONS, granted);
        assertEquals(View.GONE, load.findViewById(R.id.ll_unLogin).getVisibility());
        // At 1400 ms after the grant nothing has started, and by 1600 ms TabsActivity has, so the
        // hand-off is scheduled between those two marks. Moving that delay breaks this pair of
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(started(load));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(TabsActivity.class.getName(), started(load));
        assertTrue(load.isFinishing());
        // The push report is sent after routing and carries the stored token in its header.
        waitForCall("/priapi1/set_push_info");
        assertEquals(token, server.last("/priapi1/set_push_info").headers().get("token"));
    }

    @Test
    public void launchWithoutATokenKeepsTheLoginRow() {
        LoadActivity load = launch();
        // Three seconds is past the 1.6 s hand-off above, so the missing start here comes from the
        // missing token, not from timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, load.findViewById(R.id.ll_unLogin).getVisibility());
        assertNull(started(load));
        assertFalse(load.isFinishing());
    }

    @Test
    public void wechatLoginRegistersStoresTheTokenReportsPushAndOpensTabs() {
        // These properties set the account id and nickname that the Wechat sign-in reports, which
        // the sns_new_user parameters must echo.
        System.setProperty("renlania.sns.id", "wx_9001");
        System.setProperty("renlania.sns.nick", "新读者");
        LoadActivity load = launch();
        settle();
        click(load, R.id.ll_login);
        waitForCall("/pubapi1/sns_new_user");
        BackendServer.Call call = server.last("/pubapi1/sns_new_user");
        assertEquals("Wechat", call.params().get("other_web"));
        assertEquals("wx_9001", call.params().get("other_id"));
        assertEquals("新读者", call.params().get("nick"));

        // The token is taken from the server's reply, and userIdOf proves the server recognises
        // it.
        String token = Prefs.getInstance().getString("token", null);
        assertNotNull(server.userIdOf(token));
        assertEquals(TabsActivity.class.getName(), started(load));
        assertTrue(load.isFinishing());
        waitForCall("/priapi1/set_push_info");
        BackendServer.Call push = server.last("/priapi1/set_push_info");
        assertEquals(token, push.headers().get("token"));
        // Baidu's and Xiaomi's reports are sent together: the last one to arrive is either
        String channel = push.params().get("channel_name");
        assertTrue(channel.equals("baidu") || channel.equals("xiaomi"));
        // Whichever channel's report arrived last, its channel_id must equal the id stored under
        // that channel's name plus "_id".
        assertEquals(Prefs.getInstance().getString(channel + "_id", null), push.params().get("channel_id"));
    }

    @Test
    public void wechatLoginWithoutAnAccountStays() {
        // No renlania.sns.id is set in this test, so the sign-in yields no account: only the toast
        // follows, with no registration call, token or start.
        LoadActivity load = launch();
        click(load, R.id.ll_login);
        settle();
        assertEquals("授权失败", lastToast());
        assertNull(server.last("/pubapi1/sns_new_user"));
        assertNull(Prefs.getInstance().getString("token", null));
        assertNull(started(load));
        assertFalse(load.isFinishing());
    }

    @Test
    public void aRefusedRegistrationStoresNoTokenAndStays() {
        // Logged in as 1001 while the permission request is still open: the login row shows, and
        // WeChat answers with another reader's account, which the server won't bind to 1001.
        String token = login("wx_1001");
        // Denying permissions keeps the login row visible even though a token exists.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionHelper.REQUIRED_PERMISSIONS);
        System.setProperty("renlania.sns.id", "wx_1005");
        LoadActivity load = launch();
        // Discards the permission-request intent so that started() later reports only real screen
        // changes.
        shadowOf(load).getNextStartedActivity();
        click(load, R.id.ll_login);
        waitForCall("/pubapi1/sns_new_user");
        assertEquals("该账号已绑定其他用户", lastToast());
        // The refused registration leaves the earlier token in place.
        assertEquals(token, Prefs.getInstance().getString("token", null));
        assertNull(started(load));
        assertFalse(load.isFinishing());
    }

    @Test
    public void loginScreenButtonsRegisterTheirPlatformsAccounts() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();

        // Each case holds the button id name, the platform name sent as other_web, the account id
        // and the expected user id.
        String[][] cases = {{"tv_weibo", "SinaWeibo", "wb_1004", "1004"}, {"tv_qq", "QQ", "qq_1003", "1003"},
                {"tv_weixin", "Wechat", "wx_1005", "1005"}};
        for (String[] c : cases) {
            // Clearing the token first lets the waitUntil below detect this round's token rather
            // than the previous round's.
            Prefs.getInstance().putString("token", null);
            System.setProperty("renlania.sns.id", c[2]);
            System.setProperty("renlania.sns.nick", "n" + c[2]);
            System.setProperty("renlania.sns.head", "http://img.example/" + c[2] + ".png");
            // Button ids are looked up by name because the case table holds names, not R
            // constants.
            click(loginScreen, loginScreen.getResources().getIdentifier(c[0], "id", loginScreen.getPackageName()));
            // showUser and authorize each answer, so the account registers twice: let both replies land
            waitUntil(() -> Prefs.getInstance().getString("token", null) != null);
            settle();
            BackendServer.Call call = server.last("/pubapi1/sns_new_user");
            assertEquals(c[1], call.params().get("other_web"));
            assertEquals("http://img.example/" + c[2] + ".png", call.params().get("head_img"));
            assertEquals("n" + c[2], call.params().get("nick"));
            assertEquals(c[3], server.userIdOf(Prefs.getInstance().getString("token", null)));
        }
        // Cleared so the head image does not carry over into later tests.
        System.clearProperty("renlania.sns.head");
        waitForCall("/priapi1/set_push_info");

        // btnLogin leaves for MainActivity and finishes the login screen.
        click(loginScreen, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), started(loginScreen));
        assertTrue(loginScreen.isFinishing());
    }

    @Test
    public void mainRoutesByTheToken() {
        // With no token yet, MainActivity routes to LoginActivity and finishes itself.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
        settle();
        // Even without a token, start-up stores a push id under baidu_id once the looper settles.
        assertNotNull(Prefs.getInstance().getString("baidu_id", null));

        // login() stores a token, after which a fresh MainActivity routes to TabsActivity instead.
        login("wx_1001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(TabsActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
    }
}
