/*
 * process copies the bitmap's pixels into one array, blurs every row and then every column through
 * blur, repeats both passes iterations times and writes the array back. Each line costs time in
 * proportion to its length whatever the radius, because the box sum changes by one entering and
 * one leaving pixel per step. Zero iterations write the pixels back unchanged.
 */
package com.renlania.app.util;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs the decoded bitmap in place: a box of side 2 * radius + 1, run across rows and columns
 * once per iteration, the edge pixels repeated past the border.
 */
public class BoxBlurPostprocessor extends BasePostprocessor {
    private final int iterations;
    private final int radius;

    public BoxBlurPostprocessor(int iterations, int radius) {
        this.iterations = iterations;
        this.radius = radius;
    }

    @Override
    public void process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // One scratch buffer, long enough for a row or a column, is reused by every call to blur.
        int[] line = new int[Math.max(width, height)];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < iterations; i++) {
            for (int y = 0; y < height; y++) {
                blur(pixels, line, y * width, 1, width);
            }
            for (int x = 0; x < width; x++) {
                blur(pixels, line, x, width, height);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Blurs the n pixels that begin at start and lie step apart, keeping a running sum of the
     * box for each of alpha, red, green and blue.
     */
    private void blur(int[] pixels, int[] line, int start, int step, int n) {
        for (int i = 0; i < n; i++) {
            // The line is copied first because results are written back into pixels while the sum
            // still needs the unblurred values.
            line[i] = pixels[start + i * step];
        }
        int size = 2 * radius + 1;
        int[] sum = new int[4];
        for (int k = -radius; k <= radius; k++) {
            // Clamped indices repeat the edge pixel: with radius 1 and values 0, 30, 60, the boxes
            // hold 0, 0, 30, then 0, 30, 60, then 30, 60, 60, giving 10, 30 and 50.
            int index = Math.min(Math.max(k, 0), n - 1);
            add(sum, line[index], 1);
        }
        for (int i = 0; i < n; i++) {
            int alpha = sum[0] / size;
            int red = sum[1] / size;
            int green = sum[2] / size;
            int blue = sum[3] / size;
            // Each channel average lies in 0..255 and integer division rounds it down, so the four
            // values pack without overlap.
            pixels[start + i * step] = (alpha << 24) | (red << 16) | (green << 8) | blue;
            int entering = Math.min(i + radius + 1, n - 1);
            int leaving = Math.max(i - radius, 0);
            add(sum, line[entering], 1);
            add(sum, line[leaving], -1);
        }
    }

    private static void add(int[] sum, int color, int sign) {
        for (int c = 0; c < 4; c++) {
            int shift = 24 - 8 * c;
            sum[c] += sign * ((color >>> shift) & 0xff);
        }
    }
}
