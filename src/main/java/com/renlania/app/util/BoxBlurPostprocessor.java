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
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h], line = new int[Math.max(w, h)];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < iterations; i++) {
            for (int y = 0; y < h; y++) blur(pixels, line, y * w, 1, w);
            for (int x = 0; x < w; x++) blur(pixels, line, x, w, h);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private void blur(int[] pixels, int[] line, int start, int step, int n) {
        for (int i = 0; i < n; i++) line[i] = pixels[start + i * step];
        int size = 2 * radius + 1;
        int[] sum = new int[4];
        for (int k = -radius; k <= radius; k++) add(sum, line[Math.min(Math.max(k, 0), n - 1)], 1);
        for (int i = 0; i < n; i++) {
            pixels[start + i * step] = sum[0] / size << 24 | sum[1] / size << 16 | sum[2] / size << 8 | sum[3] / size;
            add(sum, line[Math.min(i + radius + 1, n - 1)], 1);
            add(sum, line[Math.max(i - radius, 0)], -1);
        }
    }

    private static void add(int[] sum, int color, int sign) {
        for (int c = 0; c < 4; c++) sum[c] += sign * (color >>> 24 - 8 * c & 0xff);
    }
}
