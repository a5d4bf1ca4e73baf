/*
 * Checks the URL picture viewer and TestPicActivity's download of a single picture. The gallery
 * tests pass backend-served image URLs through intent extras and read the counter views. The
 * TestPicActivity tests steer the app's HTTP traffic with the http.proxyHost and http.proxyPort
 * properties, either to the backend or to a local HttpServer that breaks the download, and judge
 * the outcome by the centre pixel of the image view drawn over black. directNetwork clears the
 * proxy properties after every test so later tests connect directly.
 */
package com.renlania.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renlania.app.activity.GalleryUrlActivity;
import com.renlania.app.activity.TestPicActivity;
import com.renlania.app.customview.image.AsyncImageLoader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J30: the picture viewer (GalleryUrlActivity) and TestPicActivity's downloaded picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinksPictureTest extends AppHarness {
    /**
     * This host is reached only through the proxy the tests set, and the backend is expected to be
     * asked for exactly this path.
     */
    private static final String TEST_PIC = "http://img.newsbox.example/feed/20160910/pfPWPWQUwpGQmpClR3Qovc6uBHNpsAcB.jpg_middle";

    @After
    public void directNetwork() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static String text(GalleryUrlActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void galleryPagesWithCounterAndTapCloses() {
        ArrayList<String> imgs = new ArrayList<>(Arrays.asList(
                server.base() + "/img/a.png", server.base() + "/img/b.png", server.base() + "/img/c.png"));
        // position is zero-based, so position 1 opens the second of three pictures and the counter
        // reads "2" of "3".
        Intent intent = new Intent().putStringArrayListExtra("imgs", imgs).putExtra("position", 1);
        GalleryUrlActivity activity = Robolectric.buildActivity(GalleryUrlActivity.class, intent).setup().get();
        assertEquals("2", text(activity, R.id.tv_curPos));
        assertEquals("3", text(activity, R.id.tv_size));

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewer);
        // Paging to index 2 should move the counter to "3"; settle lets the page change and any
        // loads it starts finish first.
        pager.setCurrentItem(2);
        settle();
        assertEquals("3", text(activity, R.id.tv_curPos));

        // A tap on a page view is expected to close the viewer.
        pager.getChildAt(0).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void singlePictureHidesCounter() {
        // The single "img" extra instead of the "imgs" list gives a one-page pager with the
        // counter views gone.
        Intent intent = new Intent().putExtra("img", server.base() + "/img/head.png");
        ActivityController<GalleryUrlActivity> controller = Robolectric.buildActivity(GalleryUrlActivity.class, intent).setup();
        GalleryUrlActivity activity = controller.get();
        for (int id : new int[]{R.id.tv_curPos, R.id.tv_line, R.id.tv_size}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewer)).getAdapter().getCount());
        controller.destroy(); // the quit receiver, registered without export flags (target SDK 23), goes again
    }

    @Test
    public void testPicShowsDownloadedPicture() {
        // the device: storage mounted, and its network reaches the picture host through the backend stand-in
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.base().replaceAll(".*:", ""));
        // Removing the cached file forces a real download instead of a read from the cache.
        AsyncImageLoader.getInstance().getCacheFile(TEST_PIC).delete();

        TestPicActivity activity = Robolectric.buildActivity(TestPicActivity.class).setup().get();
        View view = activity.findViewById(R.id.imageView);
        // centre paints black before drawing the view, so the pixel stays black until the
        // downloaded picture is drawn.
        waitUntil(() -> centre(view) != Color.BLACK);
        assertTrue(server.last("/feed/20160910/pfPWPWQUwpGQmpClR3Qovc6uBHNpsAcB.jpg_middle") != null);
        assertNull(lastToast());
    }

    @Test
    public void testPicToastsWhenDownloadFails() {
        // With storage not mounted the activity is expected to show the failure toast and leave
        // the image view empty, so the centre stays black.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        TestPicActivity activity = Robolectric.buildActivity(TestPicActivity.class).setup().get();
        settle();
        assertEquals("原图下载失败", lastToast());
        assertEquals(Color.BLACK, centre(activity.findViewById(R.id.imageView)));
    }

    @Test
    public void testPicKeepsNoHalfDownloadedFile() throws Exception {
        // the picture host breaks the connection after the first bytes
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 lets the system pick a free port, read back below through getAddress.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/", ex -> {
            // A length of 0 starts a chunked response of unknown length; after 100 bytes the
            // handler throws, so the client sees the connection end in the middle of the body.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(new byte[100]);
            ex.getResponseBody().flush();
            throw new RuntimeException("connection lost");
        });
        host.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + host.getAddress().getPort());
        File file = AsyncImageLoader.getInstance().getCacheFile(TEST_PIC);
        file.delete();

        Robolectric.buildActivity(TestPicActivity.class).setup();
        // The toast marks the end of the failed download, and only then is the host stopped.
        waitUntil(() -> lastToast() != null);
        host.stop(0);
        assertEquals("原图下载失败", lastToast());
        // The cache file must be gone after the failure, so a later start cannot treat 100 stray
        // bytes as a cached picture.
        assertFalse(file.exists());
    }

    private static int centre(View view) {
        // The view must already be laid out with a non-zero size, since createBitmap throws for a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        view.draw(canvas);
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
