/*
 * Scans QR codes from the camera preview. onResume opens the camera and sets onPreviewFrame as the
 * frame callback, and startPreview links the camera to the SurfaceView once both exist; onPause
 * takes all of this down again. Each frame goes through decodeFrame, which asks ZXing's
 * QRCodeReader for a code and, on success, stops the callbacks before handing the text on. The
 * back and flash views reach onBackClick and onToggleFlashClick through small listener classes.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renlania.app.R;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;

import java.io.IOException;

/**
 * QR scanner: decodes the camera preview frames and shows the first code found in
 * ScanResultActivity. The camera is held only while the screen is resumed.
 */
public class ErCodeScanActivity extends BaseActivity implements SurfaceHolder.Callback {
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * Tracks the flash state for the label. It is reset in onPause because the camera is released
     * there.
     */
    private boolean torchOn = false;
    private TextView tvFlash;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_ercode_scan);
        tvFlash = (TextView) findViewById(R.id.tv_flash);
        findViewById(R.id.iv_back).setOnClickListener(ErCodeScanBackClickListener.create(this));
        tvFlash.setOnClickListener(ErCodeScanToggleClickListener.create(this));
        ((SurfaceView) findViewById(R.id.sv_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Throws a RuntimeException when the camera can't be opened, for example while it is
            // in use; the screen then stays without a preview.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Logger.error(tag, "camera open failed: " + e);
            Toaster.showToast("无法打开相机");
            return;
        }
        // Turns the shown preview a quarter turn for the portrait screen; the frames handed to the
        // callback keep the sensor's layout.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this::onPreviewFrame);
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before stopping and releasing, so no frame arrives for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            torchOn = false;
            tvFlash.setText("开灯");
        }
    }

    /**
     * Runs once both the camera and the preview surface are there, whichever comes last.
     */
    private void startPreview() {
        if (camera != null && surfaceHolder != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (IOException e) {
                Logger.error(tag, "preview failed: " + e);
            }
        }
    }

    private void onPreviewFrame(byte[] data, Camera camera) {
        // Read per frame so that decodeFrame gets the dimensions the byte array was filled with.
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /**
     * Decodes one NV21 preview frame; a code found opens ScanResultActivity and closes the
     * scanner. QR codes read in any orientation, so the landscape frame is used as it is.
     */
    void decodeFrame(byte[] data, int width, int height) {
        // Uses the first width × height bytes, the Y plane of an NV21 frame, as the luminance
        // picture, with the crop covering the whole frame and no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        } finally {
            // Clears the reader's state after every attempt, because one reader is shared by all
            // frames.
            reader.reset();
        }
        if (camera != null) {
            // Stops further frames so that only the first code found starts the result screen.
            camera.setPreviewCallback(null);
        }
        Intent intent = new Intent(context, ScanResultActivity.class);
        // The key is spelled "scanReuslt", and reading it needs the same spelling.
        intent.putExtra("scanReuslt", result.getText());
        startActivity(intent);
        finish();
    }

    void onBackClick(View view) {
        finish();
    }

    void onToggleFlashClick(View view) {
        // Nothing to toggle while the camera is closed, for example after opening failed.
        if (camera == null) {
            return;
        }
        torchOn = !torchOn;
        Camera.Parameters parameters = camera.getParameters();
        // Torch mode keeps the flash lit continuously until it is switched off.
        parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        tvFlash.setText(torchOn ? "关灯" : "开灯");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // The surface can come before or after onResume; whichever call comes second starts the
        // preview.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A later surfaceCreated sets it again and restarts the preview if the camera is open.
        surfaceHolder = null;
    }
}
