package com.renlania.app.settings;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renlania.app.AppHarness;
import com.renlania.app.R;
import com.renlania.app.activity.AboutUsActivity;
import com.renlania.app.net.DownloadService;
import com.renlania.app.util.AppStorage;
import com.renlania.app.util.AppUtils;
import com.renlania.app.util.Prefs;
import com.renlania.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J27: the update check, its dialog and the APK download. */
public class AppUpdateTest extends AppHarness {

    /** Lays out external storage as a device does (app dirs under the storage root, which FileProvider's
     * external-path names) and initialises AppStorage as LoadActivity does at the start. */
    @Before
    public void initStorage() {
        // On a device this directory is <root>/Android/data/<package>/files, so the three
        // getParentFile steps below climb files, <package> and data, then Android, to reach the
        // storage root.
        File files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        ShadowEnvironment.setExternalStorageDirectory(files.getParentFile().getParentFile().getParentFile().toPath());
        // Runs after the root is moved so that the directories AppStorage derives land under it,
        // where the FileProvider path can reach the downloaded APK.
        AppStorage.init();
    }

    @Test
    public void newerVersionDownloadsAndOffersTheInstall() throws Exception {
        // The about screen elsewhere shows v1.0 as installed, so 1.1 is newer and the dialog must
        // appear.
        server.setAppVersion("1.1");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        click(about, R.id.tv_check_version);
        // The check's reply arrives asynchronously, so the dialog is only looked up once one
        // exists.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复了一些问题，体验更流畅。", ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString());
        // Pressing OK must show the toast, dismiss the dialog and request the download service.
        dialog.findViewById(R.id.umeng_update_id_ok).performClick();
        assertEquals("正在下载,请稍后...", lastToast());
        assertFalse(dialog.isShowing());

        // Robolectric records a started service instead of running it, so the test builds
        // DownloadService itself from the recorded intent.
        Intent start = shadowOf(about).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        DownloadService service;
        synchronized (server) { // the APK is served only after startCommand has run the main looper
            service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        }
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time until the first notification appears or 20 s pass.
        // It sleeps 5 ms when the looper is idle so the download thread can post. Stepping singly
        // stops before later tasks replace the progress text.
        for (long end = System.currentTimeMillis() + 20000; notifications().size() == 0 && System.currentTimeMillis() < end; ) {
            if (main.isIdle()) Thread.sleep(5);
            else main.runOneTask(); // up to the first notice: the first progress report
        }
        assertEquals("下载中..", text(notifications().getNotification(0)));
        // The service stopping itself marks the end of the download, after which the file and
        // install intent can be checked.
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        assertNotNull(server.last("/apk/renlania-latest.apk"));
        File apk = new File(AppStorage.getDownloadDir(), "renlania.apk");
        // Checking the exact length rather than existence catches an empty or truncated write.
        assertEquals(22, apk.length());

        // The installer is started from the application context, not an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is required below.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI under the app's provider authority, not as a
        // file path.
        assertEquals("com.renlania.app.provider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(0, notifications().size()); // the finished notice is withdrawn once the installer opens
    }

    /**
     * Uses the server's default version first, which the test treats as equal to the installed
     * one.
     */
    @Test
    public void dialogAtMostOnceADayUnlessAskedAndOnlyForANewerVersion() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        check(about, false); // the same version, not asked: nothing shows
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertNull(lastToast());

        // The test expects "1.01" to count as newer than the installed version.
        server.setAppVersion("1.01");
        check(about, false);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Cancelling stores the current time under "Cur_Time"; the next assertion allows 5 s of
        // slack.
        ShadowDialog.getLatestDialog().findViewById(R.id.umeng_update_id_cancel).performClick();
        long later = Prefs.getInstance().getLong("Cur_Time", 0);
        assertTrue(System.currentTimeMillis() - later < 5000);
        // Unasked and within a day of the stamp, the count stays at 1; asked=true then bypasses
        // the throttle.
        check(about, false);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        check(about, true);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Moves the stamp back 25 h (90,000,000 ms), past one day, so the next unasked check shows
        // the dialog again.
        Prefs.getInstance().putLong("Cur_Time", System.currentTimeMillis() - 25 * 3600 * 1000L);
        check(about, false);
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void downloadFailuresEndInAFailedNotice() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .putExtra("apkUrl", "http://dl.service.example/apk/renlania-latest.apk");
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
        // With a null intent the failure notice and stopSelf happen within this call, so they are
        // asserted without waiting.
        service.onStartCommand(null, 0, 1); // a restarted service gets no intent
        assertEquals("文件下载失败", text(notifications().getNotification(0)));
        assertTrue(shadowOf(service).isStoppedBySelf());

        File apk = new File(AppStorage.getDownloadDir(), "renlania.apk");
        // A directory at the APK's path makes opening it for writing fail, forcing the second
        // failure case.
        apk.mkdirs(); // the APK can't be written
        ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        try {
            DownloadService second = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
            waitUntil(() -> shadowOf(second).isStoppedBySelf());
            assertEquals("文件下载失败", text(notifications().getNotification(0)));
            // A failed download must start no installer.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Removes the directory again so later tests can write the APK there.
            apk.delete();
        }
    }

    private void check(Context context, boolean asked) {
        // Compares by identity against the last recorded call (null if none) so a fresh request is
        // detected even when earlier checks hit the same path.
        BackendServer.Call before = server.last("/pubapi1/android_app_settings");
        AppUtils.checkForUpdate(context, asked);
        waitUntil(() -> server.last("/pubapi1/android_app_settings") != before);
        // Runs after the reply arrives so the dialog or toast it triggers is in place before the
        // caller asserts.
        settle();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text into "null", so a mismatch fails the assertion
        // instead of throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
