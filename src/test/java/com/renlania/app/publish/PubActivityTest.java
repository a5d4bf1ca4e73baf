/*
 * Runs the publish screen end to end under Robolectric, against the BackendServer that the harness
 * exposes as server. DeviceImages stands in for the device media store, and takePictures writes
 * real PNG files and registers their rows, so the photo chooser has something to scan. Each test
 * logs a publisher in and opens PubActivity, which must first load the publisher's categories. It
 * then picks pictures, either through ChoosePhotoActivity or by handing PubActivity a finished
 * chooser result, and taps send. The checks cover the recorded publish call's params and files,
 * what the server answers afterwards, and the limits on pictures, categories, repeated sends and
 * empty text.
 */
package com.renlania.app.publish;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.renlania.app.R;
import com.renlania.app.activity.ChoosePhotoActivity;
import com.renlania.app.activity.PubActivity;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.server.BackendServer;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PubActivityTest extends PublisherHarness {

    /** The device's media store: image rows as a gallery app's scan would insert them. */
    public static class DeviceImages extends ContentProvider {
        /**
         * Static, so every provider instance and every test shares one list. Each cursor that
         * query hands out is kept here so a test can later check that the caller closed it. The
         * list is never cleared, so the close check also covers cursors from earlier queries.
         */
        static final List<Cursor> cursors = new ArrayList<>();
        /**
         * Newest row first, because insert always adds at index 0.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            // The id is taken before the row is added, so ids run 1, 2, 3 in insertion order while
            // the list reads [3, 2, 1].
            row.put(MediaStore.Images.Media._ID, rows.size() + 1);
            rows.add(0, row);
            // The list size after the add equals the id just given, so the returned URI points at
            // the new row.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are exactly the caller's projection, so the cursor has the shape the
            // caller expects even when it has no rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursors.add(cursor);
            // Only the external images URI yields rows. Any other URI gets an empty cursor with
            // the requested columns.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (ContentValues row : rows) {
                    Object[] values = new Object[projection.length];
                    // A requested column that was never stored comes back as null. Only _ID and
                    // the three columns takePictures puts are stored.
                    for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The tests here only insert and query, so type, delete and update report nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Real pictures in the camera folder, registered with the media store. */
    private static void takePictures(int n) throws Exception {
        // Registers DeviceImages under the media store authority so that resolver calls on
        // MediaStore URIs reach it. Each call sets up a new provider, so the store then holds only
        // the pictures made by this call.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        for (int i = 0; i < n; i++) {
            File file = new File(camera, "IMG_" + i + ".png");
            // Widths 200, 201, 202 and so on give each file its own content. Every file is 150
            // high.
            ImageIO.write(new BufferedImage(200 + i, 150, BufferedImage.TYPE_INT_RGB), "png", file);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            // All pictures share one bucket id and name, so they fall into a single bucket.
            values.put(MediaStore.Images.Media.BUCKET_ID, "1");
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
            // Going through the application's resolver lets DeviceImages assign the _ID and keep
            // the row order.
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    private PubActivity openPub() {
        // setup() drives the activity through create, start and resume, so its startup request is
        // already sent.
        PubActivity pub = Robolectric.buildActivity(PubActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PubActivity.class)).setup().get();
        // The category tabs are filled from this answer, so tests must not count tabs before it
        // arrives.
        waitForCall("/pubapi1/get_puber_cates");
        return pub;
    }

    private static ViewGroup tabs(Activity pub) {
        // ll_tab holds one child view per category of the publisher.
        return pub.findViewById(R.id.ll_tab);
    }

    @Test
    public void publishesTextAndChosenPicturesToACategory() throws Exception {
        loginPublisher("wx_1001");
        takePictures(3);
        PubActivity pub = openPub();
        // Three tabs, one for each of the publisher's three categories.
        assertEquals(3, tabs(pub).getChildCount());
        ((TextView) pub.findViewById(R.id.et_content)).setText("今晚的发布会现场");

        click(pub, R.id.iv_img_add);
        Intent choose = shadowOf(pub).getNextStartedActivity();
        assertEquals(ChoosePhotoActivity.class.getName(), choose.getComponent().getClassName());
        // The chooser is built from the very intent PubActivity started, so it receives every
        // extra that PubActivity set.
        ChoosePhotoActivity chooser = Robolectric.buildActivity(ChoosePhotoActivity.class, choose).setup().get();
        GridView grid = chooser.findViewById(R.id.gv_photos);
        // One grid cell for each of the three pictures inserted above.
        assertEquals(3, grid.getAdapter().getCount());
        for (Cursor c : DeviceImages.cursors) assertTrue(c.isClosed()); // the scan closes what it queried
        // Positions 0, 1 and 2 select all three pictures.
        for (int i = 0; i < 3; i++) grid.performItemClick(null, i, i);
        click(chooser, R.id.tv_menu);
        // Passes the chooser's result code and intent back as onActivityResult would, so
        // PubActivity adds the thumbnails.
        shadowOf(pub).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        ViewGroup pics = pub.findViewById(R.id.ll_pics);
        assertEquals(3, pics.getChildCount());
        // Removing the first thumbnail leaves two, which is why the publish call below carries two
        // files.
        pics.getChildAt(0).findViewById(R.id.iv_del).performClick();
        assertEquals(2, pics.getChildCount());

        // The first tab is the category with id 101, which the call below sends as to_cates.
        tabs(pub).getChildAt(0).performClick();
        click(pub, R.id.tv_menu);
        waitForCall("/priapi1/publish");
        // PubActivity finishes itself only after a successful publish, so this wait also proves
        // success.
        waitUntil(pub::isFinishing);

        BackendServer.Call call = server.last("/priapi1/publish");
        assertEquals(2, call.files().size());
        assertEquals("今晚的发布会现场", call.params().get("content"));
        assertEquals("101", call.params().get("to_cates"));
        // Neither the fee group nor the push level was touched, so these are the defaults:
        // pay_group 2 and weight 1.
        assertEquals("2", call.params().get("pay_group"));
        assertEquals("1", call.params().get("weight"));
        assertEquals("发布成功", lastToast());
        JSONArray mine = list(post("/priapi1/my_feed_list"), "feeds");
        assertEquals("今晚的发布会现场", mine.getJSONObject(0).getString("content"));
        assertEquals(2, mine.getJSONObject(0).getJSONArray("imgs").length());
        // A second account sees the post on its timeline, so the publish reached that account's
        // feed.
        assertEquals("今晚的发布会现场", list(postAs("wx_1005", "/priapi1/my_timeline"), "feeds").getJSONObject(0).getString("content"));
    }

    @Test
    public void aBodyThatIsNotTheApisJsonEndsTheRequestAsAFailure() {
        // A one-element array lets the anonymous subclass record which callback ran.
        String[] end = {null};
        // Nothing else is called on the object, so constructing the request is what sends it;
        // waitForCall then sees it arrive.
        new ApiRequest("https://api.app.example/apk/renlania-latest.apk", HttpMethod.GET) {
            @Override
            public void onSuccess(String response) {
                end[0] = "success";
            }

            @Override
            public void onFailure(int code, String msg) {
                end[0] = code + " " + msg;
            }
        };
        waitForCall("/apk/renlania-latest.apk");
        // The body is not the API's JSON, so onFailure runs with code -1 and onSuccess never does.
        assertEquals("-1 请求数据失败", end[0]);
    }

    /**
     * Skips the chooser screen by answering PubActivity's chooser intent with RESULT_OK and a
     * pic_paths list. The paths are only strings and need not exist on disk.
     */
    private static void choose(PubActivity pub, String... paths) {
        // The add button must be tapped first so that PubActivity starts the chooser and the fake
        // result matches that started intent.
        click(pub, R.id.iv_img_add);
        Intent choose = shadowOf(pub).getNextStartedActivity();
        ArrayList<String> list = new ArrayList<>(Arrays.asList(paths));
        shadowOf(pub).receiveResult(choose, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_paths", list));
    }

    @Test
    public void capsPicturesAtNineAndCategoriesAtThree() throws Exception {
        loginPublisher("wx_1001");
        // Adds a fourth category, so four tabs appear when the screen opens.
        post("/priapi1/add_my_cates", "name", "数码");
        PubActivity pub = openPub();
        choose(pub, "/a/1.jpg", "/a/2.jpg", "/a/3.jpg", "/a/4.jpg", "/a/5.jpg");
        choose(pub, "/a/6.jpg", "/a/7.jpg", "/a/8.jpg", "/a/9.jpg");
        // Results add up: five plus four gives nine thumbnails.
        assertEquals(9, ((ViewGroup) pub.findViewById(R.id.ll_pics)).getChildCount());
        click(pub, R.id.iv_img_add);
        assertEquals("最多选择9张照片", lastToast());
        // At nine pictures the add button only shows a toast and starts no chooser.
        assertNull(shadowOf(pub).getNextStartedActivity());

        takePictures(2);
        // choosedList tells the chooser that eight paths are already taken, so it opens at 8 of 9.
        Intent eight = new Intent(pub, ChoosePhotoActivity.class).putStringArrayListExtra("choosedList",
                new ArrayList<>(Arrays.asList("/a/1.jpg", "/a/2.jpg", "/a/3.jpg", "/a/4.jpg", "/a/5.jpg", "/a/6.jpg", "/a/7.jpg", "/a/8.jpg")));
        ChoosePhotoActivity chooser = Robolectric.buildActivity(ChoosePhotoActivity.class, eight).setup().get();
        GridView grid = chooser.findViewById(R.id.gv_photos);
        grid.performItemClick(null, 0, 0);
        // The first tap makes nine; this second tap is refused with the cap toast.
        grid.performItemClick(null, 1, 1);
        assertEquals("最多选择9张照片", lastToast());
        assertEquals("完成(9/9)", ((TextView) chooser.findViewById(R.id.tv_menu)).getText().toString());
        click(chooser, R.id.tv_menu);
        // The result holds only the picture newly picked in this chooser, not the eight passed in.
        assertEquals(1, shadowOf(chooser).getResultIntent().getStringArrayListExtra("pic_paths").size());

        ViewGroup tabs = tabs(pub);
        assertEquals(4, tabs.getChildCount());
        // The fourth tap is refused: only the first three tabs end up selected.
        for (int i = 0; i < 4; i++) tabs.getChildAt(i).performClick();
        assertEquals("最多选三项！", lastToast());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(3).isSelected());
    }

    @Test
    public void sendsTheGroupAndPushLevelAsAPlainPost() {
        loginPublisher("wx_1001");
        PubActivity pub = openPub();
        // This publisher may post to the fee group, so the option is shown.
        assertEquals(View.VISIBLE, pub.findViewById(R.id.rb_fee_user).getVisibility());
        tabs(pub).getChildAt(0).performClick();
        click(pub, R.id.rb_fee_user);
        // Choosing the fee group clears any selected category, so to_cates goes out empty below.
        assertFalse(tabs(pub).getChildAt(0).isSelected());
        click(pub, R.id.rb_push_level1);
        ((TextView) pub.findViewById(R.id.et_content)).setText("付费专享：今晚八点");
        click(pub, R.id.tv_menu);
        waitForCall("/priapi1/publish");

        BackendServer.Call call = server.last("/priapi1/publish");
        // With no pictures the publish carries no files.
        assertTrue(call.files().isEmpty());
        assertEquals("1", call.params().get("pay_group"));
        assertEquals("", call.params().get("to_cates"));
        // Push level 1 is sent as weight 0, against the default 1 seen in the first test.
        assertEquals("0", call.params().get("weight"));
        assertTrue(pub.isFinishing());
    }

    @Test
    public void aSecondTapOnSendPublishesNothingMore() throws Exception {
        loginPublisher("wx_1001");
        PubActivity pub = openPub();
        ((TextView) pub.findViewById(R.id.et_content)).setText("只发一次");
        click(pub, R.id.tv_menu);
        // A second tap comes before the first request answers.
        click(pub, R.id.tv_menu);
        waitForCall("/priapi1/publish");
        // settle lets a second publish, if one was sent, finish before the feed is read.
        settle();
        JSONArray mine = list(post("/priapi1/my_feed_list"), "feeds");
        int sent = 0;
        // Counts posts with exactly this text; anything but one means the second tap published
        // again.
        for (int i = 0; i < mine.length(); i++) if ("只发一次".equals(mine.getJSONObject(i).getString("content"))) sent++;
        assertEquals(1, sent);
    }

    @Test
    public void refusesEmptyTextAndOffersNoFeeGroupToAFreePublisher() {
        // This account has no fee group and no categories to offer.
        loginPublisher("wx_new_puber");
        PubActivity pub = openPub();
        assertEquals(View.GONE, pub.findViewById(R.id.rb_fee_user).getVisibility());
        assertEquals(View.GONE, tabs(pub).getVisibility());
        // A picture alone is not enough to publish.
        choose(pub, "/a/1.jpg");
        click(pub, R.id.tv_menu);
        settle();
        assertEquals("请输入发布内容", lastToast());
        // The empty-text check stops the send before any request is made.
        assertNull(server.last("/priapi1/publish"));
        // The screen stays open so the text can still be entered.
        assertFalse(pub.isFinishing());
    }
}
