/*
 * Tests the feedback screen (JianYiActivity) and the settings and about screens. Feedback refuses
 * empty text without any request and otherwise sends it to leave_message. Settings shows the
 * combined size of the internal and external caches and clears both. It opens help and the user
 * agreement in WebActivity and reaches the about screen's version check. Logout clears the stored
 * token at once, then tells the server with the old token. Each started screen is popped in click
 * order through `next`.
 */
package com.renlania.app.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renlania.app.AppHarness;
import com.renlania.app.R;
import com.renlania.app.activity.AboutUsActivity;
import com.renlania.app.activity.JianYiActivity;
import com.renlania.app.activity.LoadActivity;
import com.renlania.app.activity.SettingActivity;
import com.renlania.app.activity.WebActivity;
import com.renlania.app.util.CacheManager;
import com.renlania.app.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J25 feedback, J26 settings and about. */
public class SettingActivityTest extends AppHarness {

    @Test
    public void feedbackIsSentAndEmptyTextRefused() {
        login("wx_1005");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JianYiActivity.class)
                .putExtra("web_url", "https://www.service.example/pub/help_m");
        JianYiActivity activity = Robolectric.buildActivity(JianYiActivity.class, intent).setup().get();

        click(activity, R.id.tv_menu);
        assertEquals("请输入内容！", lastToast());
        // Lets any pending work run first, so the absence of a leave_message call is meaningful.
        settle();
        assertNull(server.last("/priapi1/leave_message"));

        ((EditText) activity.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        click(activity, R.id.tv_menu);
        waitForCall("/priapi1/leave_message");
        assertEquals("希望增加夜间模式", server.last("/priapi1/leave_message").params().get("text"));
        assertEquals("已反馈", lastToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsShowCacheOpenPagesAndLogOut() throws Exception {
        String token = login("wx_1005");
        File cache = RuntimeEnvironment.getApplication().getCacheDir(), external = RuntimeEnvironment.getApplication().getExternalCacheDir();
        // 3072 + 1024 = 4096 bytes, shown as 4.0KB, so the label must sum both cache directories.
        writeBytes(new File(cache, "img/a.bin"), 3072);
        writeBytes(new File(external, "b.bin"), 1024);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.tv_cache_size);
        assertEquals("4.0KB", size.getText().toString());

        click(activity, R.id.ll_clear_cache);
        // After clearing, the label is emptied while CacheManager itself reports 0.0KB.
        assertEquals("", size.getText().toString());
        assertEquals("0.0KB", CacheManager.getTotalCacheSize(activity));
        assertEquals(0, cache.list().length + external.list().length);

        click(activity, R.id.ll_helper);
        assertEquals("https://www.newsbox.example/pub/help_m", next(activity, WebActivity.class).getStringExtra("web_url"));
        click(activity, R.id.ll_xieyi);
        assertEquals("https://www.newsbox.example/pub/user_agreement", next(activity, WebActivity.class).getStringExtra("web_url"));

        click(activity, R.id.ll_about);
        // The about screen is built from the intent settings recorded, since Robolectric records
        // rather than launches started activities.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next(activity, AboutUsActivity.class)).setup().get();
        assertEquals("推送号v1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        click(about, R.id.tv_check_version);
        waitForCall("/pubapi1/android_app_settings");
        // The server's default version matches the installed one, so an asked check ends in the
        // already-latest toast.
        assertEquals("当前已是最新版本", lastToast());

        click(activity, R.id.tv_logout);
        // The token is cleared on the click itself, before the logout request completes.
        assertNull(Prefs.getInstance().getString("token", null));
        next(activity, LoadActivity.class);
        assertTrue(activity.isFinishing());
        waitForCall("/priapi1/logout");
        // The logout request must still carry the old token in its header, and the server must
        // then no longer map it to a user.
        assertEquals(token, server.last("/priapi1/logout").headers().get("token"));
        assertNull(server.userIdOf(token));
    }

    private static Intent next(Activity activity, Class<?> type) {
        // Each call consumes one recorded start, so calls must follow the order of the clicks.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void writeBytes(File file, int n) throws Exception {
        // Creates missing parent directories (such as img/) before writing n zero bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[n]);
        }
    }
}
