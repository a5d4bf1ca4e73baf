/*
 * Covers showing the user's QR code and scanning one from the camera preview. The first test opens
 * the code screen from the tab bar's popup, makes Universal Image Loader fetch images for .example
 * hosts from the backend, then draws the image view and decodes it with ZXing to compare it with
 * the profile URL. The second test fires the preview surface's callbacks so the scanner starts its
 * camera, toggles the torch, and feeds NV21 frames built by frame through ShadowCamera.
 * dropImageLoader destroys the loader singleton after each test so its configuration does not
 * carry over.
 */
package com.renlania.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.renlania.app.activity.ErCodeScanActivity;
import com.renlania.app.activity.ErcodeActivity;
import com.renlania.app.activity.ScanResultActivity;
import com.renlania.app.activity.TabsActivity;
import com.renlania.app.customview.TabView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29: my QR code (from the home tab's popup) and the scanner reading a code from the camera's preview. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinksQrTest extends AppHarness {

    @After
    public void dropImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    /** The device's network: the app's *.example image hosts are the backend stand-in. */
    private void imagesFromBackend() {
        Context app = RuntimeEnvironment.getApplication();
        // init does nothing once the singleton is configured, so the loader is destroyed first to
        // make the new downloader take effect.
        dropImageLoader();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app)
                .imageDownloader(new BaseImageDownloader(app) {
                    @Override
                    protected InputStream getStreamFromNetwork(String uri, Object extra) throws IOException {
                        return super.getStreamFromNetwork(uri.replaceFirst("^https?://[^/]+\\.example", server.base()), extra);
                    }
                }).build());
    }

    @Test
    public void myCodeFromHomePopupThenScan() throws Exception {
        String token = login("wx_1001");
        imagesFromBackend();
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        settle();
        ImageView add = ((TabView) tabs.findViewById(R.id.tabview)).rightIcon;
        // A real down and up touch pair at (1, 1) rather than performClick, so handlers that react
        // to touch events fire as well.
        long now = SystemClock.uptimeMillis();
        add.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        add.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ll_ercode).performClick();
        // The code screen is only asked to start; it is built below from the captured intent.
        Intent mine = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ErcodeActivity.class.getName(), mine.getComponent().getClassName());

        ErcodeActivity ercode = Robolectric.buildActivity(ErcodeActivity.class, mine).setup().get();
        ImageView code = (ImageView) ercode.findViewById(R.id.iv_ercode);
        // The code image arrives asynchronously, so the test waits until the view has a drawable.
        waitUntil(() -> code.getDrawable() != null);
        assertEquals(token, server.last("/priapi1/my_qrcode").params().get("token"));
        Bitmap shown = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        code.draw(new Canvas(shown));
        // The decoded text must be the profile URL ending in the backend's user id for the
        // logged-in token.
        assertEquals("https://www.service.example/puber/personal_detail?id=" + server.userIdOf(token), decode(shown));

        click(ercode, R.id.tv_saoyisao);
        assertEquals(ErCodeScanActivity.class.getName(), shadowOf(ercode).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scannerReadsPreviewFrameAndTogglesFlash() throws Exception {
        ErCodeScanActivity scan = Robolectric.buildActivity(ErCodeScanActivity.class).setup().get();
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.sv_preview);
        // Robolectric creates no real surface, so surfaceCreated is called by hand; after it the
        // camera is expected to be previewing.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The activity's private camera field is read reflectively to reach the ShadowCamera.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        ShadowCamera device = shadowOf(camera);
        assertTrue(device.isPreviewing());

        TextView flash = (TextView) scan.findViewById(R.id.tv_flash);
        flash.performClick();
        assertEquals("关灯", flash.getText().toString());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        flash.performClick();
        assertEquals("开灯", flash.getText().toString());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame is width times height luma bytes plus half that again for chroma, so 640
        // by 480 needs 460800 bytes; an all-zero frame holds no code and must start nothing.
        device.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]); // an empty frame: nothing happens
        assertNull(shadowOf(scan).getNextStartedActivity());
        device.invokePreviewCallback(frame("https://www.service.example/puber/personal_detail?id=2001", size.width, size.height));
        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        // A successful read starts ScanResultActivity with the text and finishes the scanner.
        assertTrue(scan.isFinishing());

        Activity shown = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
        assertEquals("https://www.service.example/puber/personal_detail?id=2001",
                ((TextView) shown.findViewById(R.id.tv_reuslt)).getText().toString());

        // A new scanner instance, because the first one has already finished.
        ErCodeScanActivity again = Robolectric.buildActivity(ErCodeScanActivity.class).setup().get();
        click(again, R.id.iv_back);
        assertTrue(again.isFinishing());
    }

    /** An NV21 preview frame showing the QR code of text in its middle (the chroma half left grey). */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code takes three quarters of the shorter side and is centred: 640 by 480 gives a 360
        // pixel square at left 140 and top 60.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] data = new byte[width * height * 3 / 2];
        // 0x80 is neutral chroma, so the whole frame is grey until the luma plane is written
        // below.
        Arrays.fill(data, (byte) 0x80);
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && matrix.get(x - left, y - top);
                // Only the first width times height bytes, the luma plane, are written: dark
                // modules at 0x10 and everything else at 0xF0, which gives the binarizer strong
                // contrast.
                data[y * width + x] = (byte) (dark ? 0x10 : 0xF0);
            }
        }
        return data;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Throws ZXing's NotFoundException when no code is found, which fails the test rather than
        // returning null.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
