/*
 * saveToFile and compress share one writer that creates the folder, takes a unique IMG_ name
 * ending in .jpg from File.createTempFile and encodes JPEG at the given quality. compress first
 * reads only the image size, then decodes with a power-of-two sample size and writes that smaller
 * bitmap.
 */
package com.renlania.app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renlania.app.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps as JPEG files under a unique name in the given directory, which is created when
 * missing. Both methods return null when nothing could be written.
 */
public class BitmapSaver {
    private static final String TAG = "BitmapSaver";
    private static final int MAX_SIDE = 1280;

    public static File saveToFile(Bitmap bitmap, String dir) {
        return write(bitmap, dir, 90);
    }

    /**
     * A smaller copy for upload: sampled down until its long side is at most 1280 px, quality 80.
     */
    public static File compress(String srcPath, String dir) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // An unreadable file leaves both sizes non-positive, so compress returns null.
        BitmapFactory.decodeFile(srcPath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // A 4000 px long side gives 2000 at 2, then 1000 at 4, so 4 is used.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        File file = write(bitmap, dir, 80);
        // The decoded bitmap is recycled after the write, whether or not the write succeeded.
        bitmap.recycle();
        return file;
    }

    private static File write(Bitmap bitmap, String dir, int quality) {
        File folder = new File(dir);
        folder.mkdirs();
        try {
            // If the folder could not be made this throws, which ends in null.
            File file = File.createTempFile("IMG_", ".jpg", folder);
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            Logger.error(TAG, "save failed: " + e);
            return null;
        }
    }
}
