/*
 * Tests the me tab, a FragmentAdmin inside TabsActivity. The page is first drawn from the myInfo
 * JSON stored in Prefs, then redrawn from the server's my_info answer, which is also saved to
 * Prefs and to the MyInfo that EntityUtils shares. Helpers find the fragment's view, read its
 * TextViews, tap and idle the main looper, and read private fields by reflection to reach the
 * blurred background's image request. Without a session only the stored profile is drawn. A
 * returned result redraws from the shared MyInfo, also after the fragment's view is rebuilt.
 */
package com.renlania.app.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.renlania.app.AppHarness;
import com.renlania.app.R;
import com.renlania.app.activity.ChongzhiActivity;
import com.renlania.app.activity.CollectActivity;
import com.renlania.app.activity.ErcodeActivity;
import com.renlania.app.activity.GalleryUrlActivity;
import com.renlania.app.activity.JianYiActivity;
import com.renlania.app.activity.ManagementCenterAcitvity;
import com.renlania.app.activity.PersonalInformationActivity;
import com.renlania.app.activity.PubActivity;
import com.renlania.app.activity.SettingActivity;
import com.renlania.app.activity.SubHomeActivity;
import com.renlania.app.activity.TabsActivity;
import com.renlania.app.entity.EntityUtils;
import com.renlania.app.entity.MyInfo;
import com.renlania.app.fragment.FragmentAdmin;
import com.renlania.app.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends AppHarness {

    static TabsActivity openTabs() {
        return Robolectric.buildActivity(TabsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabsActivity.class)).setup().get();
    }

    /**
     * Returns the view of the first FragmentAdmin the manager holds. It throws if none has been
     * added yet.
     */
    static View mePage(TabsActivity tabs) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentAdmin) return f.getView();
        }
        throw new AssertionError("no me page");
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** A tap on a view of the page; the main looper then runs what ButterKnife posts after a click. */
    static void tap(View page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only one class's own fields, so the walk goes up through each
        // superclass and the first match wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        // The walk ends at Object; no class declaring the name ends the lookup with this
        // exception.
        throw new NoSuchFieldException(name);
    }

    @Test
    public void meTabShowsStoredProfileThenTheServersAndOpensItsRows() throws Exception {
        login("wx_1005");
        // The server now holds a new signature and 30 coins. The stored JSON keeps older values,
        // so the two sources can be told apart on the page.
        post("/priapi1/change_info", "info", "爱读书");
        server.setCoins("1005", 30);
        // suber_coins is stored as the string "5" and shown as it is.
        Prefs.getInstance().putString("myInfo", "{\"id\":\"1005\",\"nick\":\"旧昵称\",\"info\":\"旧签名\",\"suber_coins\":\"5\"}");
        TabsActivity tabs;
        View page;
        synchronized (server) { // the server answers nothing while the stored profile is looked at
            tabs = openTabs();
            click(tabs, R.id.rb_tab4);
            page = mePage(tabs);
            assertEquals("旧昵称", text(page, R.id.tv_nick));
            assertEquals("旧签名", text(page, R.id.tv_userSign));
            assertEquals("5", text(page, R.id.tv_tuibi));
        }
        // Once the lock is released the server answers, and every field switches to the server's
        // values.
        waitForCall("/priapi1/my_info");
        assertEquals("读者阿明", text(page, R.id.tv_nick));
        assertEquals("爱读书", text(page, R.id.tv_userSign));
        assertEquals("30", text(page, R.id.tv_tuibi));
        // The answer is written back both to Prefs and to the shared MyInfo.
        assertTrue(Prefs.getInstance().getString("myInfo", "").contains("读者阿明"));
        assertEquals("读者阿明", EntityUtils.getMyInfo().getNick());

        // the background is the head picture, blurred
        SimpleDraweeView bg = page.findViewById(R.id.sdv_bg);
        // The controller's data source supplier keeps the ImageRequest in a captured field named
        // val$imageRequest, reached by two reflective reads.
        ImageRequest request = (ImageRequest) field(field(bg.getController(), "mDataSourceSupplier"), "val$imageRequest");
        assertEquals(EntityUtils.getMyInfo().getHead_img(), request.getSourceUri().toString());
        // The test image is 60 by 20 with a hard edge: columns 0 to 29 are black, 30 to 59 white.
        Bitmap edge = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 60; x++) for (int y = 0; y < 20; y++) edge.setPixel(x, y, x < 30 ? Color.BLACK : Color.WHITE);
        ((BasePostprocessor) request.getPostprocessor()).process(edge);
        int left = Color.red(edge.getPixel(0, 10)), right = Color.red(edge.getPixel(59, 10));
        // After the postprocessor the left end's red rises above 60 and the right end's falls
        // below 195, so colour has spread across the whole width. The pixel at the edge stays
        // fully opaque.
        assertTrue(left > 60 && right < 195 && Color.alpha(edge.getPixel(30, 10)) == 255);

        // Each pair is a row view and the screen its tap must start. tap idles the main looper, so
        // the intent can be read right after.
        Object[][] rows = {{R.id.ll_head, SubHomeActivity.class}, {R.id.iv_head, GalleryUrlActivity.class},
                {R.id.ll_myorder, ErcodeActivity.class}, {R.id.ll_fabu, PubActivity.class},
                {R.id.ll_manager, ManagementCenterAcitvity.class}, {R.id.ll_like, CollectActivity.class},
                {R.id.ll_tuibi, ChongzhiActivity.class}, {R.id.ll_myInfo, PersonalInformationActivity.class},
                {R.id.ll_setting, SettingActivity.class}, {R.id.ll_jianyi, JianYiActivity.class}};
        for (Object[] row : rows) {
            tap(page, (Integer) row[0]);
            Intent next = shadowOf(tabs).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            // Two rows also carry extras: the head row passes the user id, the info row passes the
            // current MyInfo.
            if (row[0].equals(R.id.ll_head)) assertEquals("1005", next.getStringExtra("puberId"));
            if (row[0].equals(R.id.ll_myInfo)) assertEquals("读者阿明", ((MyInfo) next.getSerializableExtra("myInfo")).getNick());
        }
    }

    @Test
    public void withoutSessionOnlyTheStoredProfileShowsAndAReturnReadsTheSharedCopy() {
        // Only a stored profile is set up, with no login, so the app has no token.
        Prefs.getInstance().putString("myInfo", "{\"id\":\"1005\",\"nick\":\"旧昵称\",\"suber_coins\":\"5\"}");
        TabsActivity tabs = openTabs();
        settle();
        View page = mePage(tabs);
        assertEquals("旧昵称", text(page, R.id.tv_nick));
        // Without a session no my_info call is ever made.
        assertNull(server.last("/priapi1/my_info"));

        // a screen opened with 201 changed the shared profile: the page shows it on return
        tap(page, R.id.ll_tuibi);
        Intent recharge = shadowOf(tabs).getNextStartedActivity();
        // Only the shared object changes, with no server call, so the page can show 12 only by
        // reading EntityUtils when the result comes back.
        EntityUtils.getMyInfo().setSuber_coins("12");
        // The result goes back against the intent that was started, so Robolectric can match it to
        // its request and pass it to the fragment.
        shadowOf(tabs).receiveResult(recharge, android.app.Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12", text(page, R.id.tv_tuibi));
    }

    @Test
    public void aRecreatedViewIsBoundAgainForAReturnedProfile() {
        Prefs.getInstance().putString("myInfo", "{\"id\":\"1005\",\"nick\":\"旧昵称\",\"suber_coins\":\"5\"}");
        TabsActivity tabs = openTabs();
        settle();
        Fragment admin = null;
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) if (f instanceof FragmentAdmin) admin = f;
        // Detaching and attaching rebuilds the fragment's view. The result below must then fill
        // the new view's TextView, not the old one's.
        tabs.getSupportFragmentManager().beginTransaction().detach(admin).attach(admin).commit();
        tabs.getSupportFragmentManager().executePendingTransactions();
        EntityUtils.getMyInfo().setSuber_coins("12");
        // The fragment is called directly with request code 201 and no data. Only the result code
        // and the shared MyInfo drive the redraw.
        admin.onActivityResult(201, android.app.Activity.RESULT_OK, null);
        assertEquals("12", text(admin.getView(), R.id.tv_tuibi));
    }
}
