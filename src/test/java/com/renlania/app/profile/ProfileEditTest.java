/*
 * Tests the profile edit screens against the test backend. PersonalInformationActivity and
 * AccountManagementActivity start with a MyInfo read from my_info. Each field row opens
 * ChangeInfoActivity, whose save posts that field's own request, and its result is handed back so
 * the profile reloads. Head picture tests follow the gallery or camera intent, the crop intent and
 * the upload of one file. Others check input limits, the gender change, social account binding
 * driven by system properties, and logout. Results are checked through the server's recorded
 * calls, its stored profile and the last toast.
 */
package com.renlania.app.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.renlania.app.AppHarness;
import com.renlania.app.R;
import com.renlania.app.activity.AccountManagementActivity;
import com.renlania.app.activity.ChangeInfoActivity;
import com.renlania.app.activity.PersonalInformationActivity;
import com.renlania.app.activity.TabsActivity;
import com.renlania.app.activity.WebActivity;
import com.renlania.app.entity.EntityUtils;
import com.renlania.app.entity.MyInfo;
import com.renlania.app.util.Prefs;
import com.renlania.server.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import static com.renlania.app.profile.MeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileEditTest extends AppHarness {

    /**
     * Posts my_info with the current session and parses the answer's "data" field with Gson. It
     * both seeds screens and checks what the server has stored.
     */
    private MyInfo myInfo() throws Exception {
        return new Gson().fromJson(new JSONObject(post("/priapi1/my_info")).getString("data"), MyInfo.class);
    }

    private <T extends Activity> T open(Class<T> screen) throws Exception {
        // The screen opens directly with that MyInfo as its "myInfo" extra, skipping the me tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("myInfo", myInfo());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void chooseItem(int position) {
        // Clicks a position in the latest alert dialog, then settles so the work the click started
        // can run.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        settle();
    }

    /** Taps a field's row, types the text in the edit screen it opens and taps save; the edit screen is returned. */
    private static ChangeInfoActivity change(Activity profile, int row, String value) {
        click(profile, row);
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // The row's tap must start ChangeInfoActivity. That intent is then built into a real
        // activity so its save button can be pressed.
        assertEquals(ChangeInfoActivity.class.getName(), intent.getComponent().getClassName());
        ChangeInfoActivity edit = Robolectric.buildActivity(ChangeInfoActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_content)).setText(value);
        click(edit, R.id.tv_menu);
        return edit;
    }

    /** The edit screen's answer handed back to the profile screen that asked for it. */
    private static void returnFrom(Activity profile, ChangeInfoActivity edit) {
        // The edit screen finishes only after its request is answered, so the wait comes before
        // its result code is read.
        waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edit screen's own intent stands for the request, so the result reaches the
        // onActivityResult branch that started it.
        shadowOf(profile).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
    }

    @Test
    public void personalInformationChangesNickAndHeadAndReloads() throws Exception {
        login("wx_1005");
        TabsActivity tabs = MeTabTest.openTabs();
        // rb_tab4 selects the me tab, which then loads my_info before its info row is tapped.
        click(tabs, R.id.rb_tab4);
        waitForCall("/priapi1/my_info");
        MeTabTest.tap(MeTabTest.mePage(tabs), R.id.ll_myInfo);
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        // The nick comes from the MyInfo extra the me tab passed.
        assertEquals("读者阿明", text(info.getWindow().getDecorView(), R.id.tv_nick));

        ChangeInfoActivity edit = change(info, R.id.ll_nick, "新昵称");
        waitForCall("/priapi1/change_nick");
        assertEquals("修改成功", lastToast());
        returnFrom(info, edit);
        // After the result the screen reloads, and both its text and the shared MyInfo show the
        // new nick.
        waitUntil(() -> "新昵称".equals(text(info.getWindow().getDecorView(), R.id.tv_nick)));
        assertEquals("新昵称", EntityUtils.getMyInfo().getNick());

        click(info, R.id.ll_head);
        // Item 0 of the head menu must start an ACTION_PICK intent for the gallery.
        chooseItem(0);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The picked uri goes on unchanged as the crop intent's data.
        assertEquals(chosen, crop.getData());
        Bitmap square = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop answer carries a 200 by 200 bitmap in "data", which is sent as exactly one
        // non-empty file.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
        waitForCall("/priapi1/upload_head_img");
        BackendServer.Call upload = server.last("/priapi1/upload_head_img");
        assertEquals(1, upload.files().size());
        assertTrue(upload.files().values().iterator().next().length > 0);
        // The upload answer gives a path ending in .jpg, and the shared MyInfo must then match the
        // server's stored profile.
        waitUntil(() -> EntityUtils.getMyInfo().getHead_img().endsWith(".jpg"));
        assertEquals("上传成功", lastToast());
        assertEquals(myInfo().getHead_img(), EntityUtils.getMyInfo().getHead_img());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraWritesThroughTheProviderAndTheCroppedPictureGoesUp() throws Exception {
        login("wx_1005");
        PersonalInformationActivity info = open(PersonalInformationActivity.class);
        click(info, R.id.ll_head);
        chooseItem(1);
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's output target must be a content uri under the app's own provider authority.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.renlania.app.provider", out.getScheme() + "://" + out.getAuthority());
        try (OutputStream photo = info.getContentResolver().openOutputStream(out)) { // the camera app saves its picture
            // ImageIO writes a blank 640 by 480 JPEG through the stream the provider opened.
            ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        }
        // The camera answers with no data intent, since its picture already sits at EXTRA_OUTPUT.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivity(); // the device's crop screen answers with the squared picture
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        waitForCall("/priapi1/upload_head_img");
        assertEquals(1, server.last("/priapi1/upload_head_img").files().size());
        waitUntil(() -> EntityUtils.getMyInfo().getHead_img().endsWith(".jpg"));

        // the camera again, cancelled: the photo of the run before is not cropped and sent again
        click(info, R.id.ll_head);
        chooseItem(1);
        // A cancelled camera result must start no crop, so no older photo is sent again.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void eachFieldPostsItsOwnRequest() throws Exception {
        login("wx_1005");
        AccountManagementActivity account = open(AccountManagementActivity.class);
        // A one-character nick is rejected on the phone with a toast.
        change(account, R.id.ll_nick, "阿");
        assertEquals("昵称2～8个字！！", lastToast());
        // 51 characters is one over the signature's 50-character limit.
        change(account, R.id.ll_sign, new String(new char[51]).replace('\0', '长'));
        assertEquals("不能超过50个字！", lastToast());
        settle();
        // Neither rejected value reached the server.
        assertNull(server.last("/priapi1/change_nick"));
        assertNull(server.last("/priapi1/change_info"));

        // Each triple holds the endpoint, its parameter and the value. rows holds the field row
        // with the same index.
        String[][] fields = {{"change_nick", "nick", "小明同学"}, {"change_domain", "domain", "xiaoming"}, {"change_info", "info", "爱读书"}};
        int[] rows = {R.id.ll_nick, R.id.ll_gxym, R.id.ll_sign};
        for (int i = 0; i < 3; i++) {
            ChangeInfoActivity edit = change(account, rows[i], fields[i][2]);
            waitForCall("/priapi1/" + fields[i][0]);
            assertEquals(fields[i][2], server.last("/priapi1/" + fields[i][0]).params().get(fields[i][1]));
            returnFrom(account, edit);
        }
        View page = account.getWindow().getDecorView();
        // Waiting on the last field's text covers the reload, after which all three new values
        // show.
        waitUntil(() -> "爱读书".equals(text(page, R.id.tv_sign)));
        assertEquals("小明同学", text(page, R.id.tv_nick));
        assertEquals("xiaoming", text(page, R.id.tv_gxym));

        click(account, R.id.ll_bind_mobile);
        Intent web = shadowOf(account).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Binding a mobile number opens a WebActivity whose url ends with the bind page's path.
        assertTrue(web.getStringExtra("web_url").endsWith("/home/bind_mobile"));

        PersonalInformationActivity info = open(PersonalInformationActivity.class);
        click(info, R.id.ll_set_gender);
        // Gender item 0 is sent as "0", shown as the female label and stored on the server as
        // Female.
        chooseItem(0);
        waitForCall("/priapi1/change_gender");
        assertEquals("0", server.last("/priapi1/change_gender").params().get("gender"));
        assertEquals("女", text(info.getWindow().getDecorView(), R.id.tv_gender));
        assertEquals("Female", myInfo().getGender());
    }

    @Test
    public void bindsOnlyAnAccountNotYetBound() throws Exception {
        // login returns the session token, which the bind request below must carry.
        String token = login("wx_1005");
        AccountManagementActivity account = open(AccountManagementActivity.class);
        View page = account.getWindow().getDecorView();
        assertEquals("阿明", text(page, R.id.tv_weixin));

        click(account, R.id.ll_weixin);
        settle();
        assertEquals("已绑定", lastToast());
        // The last sns_new_user call is still the login's own with the WeChat id, so tapping an
        // account already bound sent no new request.
        assertEquals("wx_1005", server.last("/pubapi1/sns_new_user").params().get("other_id"));

        // These system properties supply the id and nick the social login returns in this test
        // run.
        System.setProperty("renlania.sns.id", "wb_77");
        System.setProperty("renlania.sns.nick", "微博阿明");
        click(account, R.id.ll_weibo);
        waitUntil(() -> "微博阿明".equals(text(page, R.id.tv_weibo)));
        BackendServer.Call bind = server.last("/pubapi1/sns_new_user");
        assertEquals("SinaWeibo", bind.params().get("other_web"));
        // The bind carries the current token, so the server attaches the Weibo id to this user
        // rather than making a new one.
        assertEquals(token, bind.params().get("token"));
        assertEquals("wb_77", myInfo().getWeibo_id());
    }

    @Test
    public void withoutTheProfileExtraABindWorksAndAReloadKnowsIt() throws Exception {
        login("wx_1005");
        // No MyInfo extra is given, so the screen has to work without one.
        AccountManagementActivity account = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
        System.setProperty("renlania.sns.id", "wb_77");
        click(account, R.id.ll_weibo);
        waitForCall("/pubapi1/sns_new_user");
        assertEquals("wb_77", myInfo().getWeibo_id());
        // The nick change returns a result, after which the screen reloads the profile. The
        // reloaded profile now has the Weibo id, so a second tap only toasts that it is bound.
        returnFrom(account, change(account, R.id.ll_nick, "小明同学"));
        waitUntil(() -> "小明同学".equals(text(account.getWindow().getDecorView(), R.id.tv_nick)));
        click(account, R.id.ll_weibo);
        assertEquals("已绑定", lastToast());
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndClearsTheToken() throws Exception {
        String token = login("wx_1005");
        AccountManagementActivity account = open(AccountManagementActivity.class);
        click(account, R.id.tv_logout);
        // The token is cleared and the screen finishes at once, before the server's logout call is
        // checked.
        assertNull(Prefs.getInstance().getString("token", null));
        assertTrue(account.isFinishing());
        assertEquals(TabsActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        waitForCall("/priapi1/logout");
        // The logout call carries the old token in a header. After it the server maps that token
        // to no user.
        assertEquals(token, server.last("/priapi1/logout").headers().get("token"));
        assertNull(server.userIdOf(token));
        assertEquals("退出成功", lastToast());
    }
}
