/*
 * setImage stores the source and decodes right away if the view already has a size; otherwise
 * onSizeChanged decodes once it gets one. decode reads the picture's dimensions, picks a
 * power-of-two sample size from the fit scale and keeps the decoded bitmap. onDraw then maps that
 * bitmap into a centred rectangle computed from the original dimensions.
 */
package com.renlania.app.customview.BigImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a large local picture, decoded with a sample size that fits the view and drawn centred
 * inside it (never enlarged). A file that can't be decoded leaves the view empty.
 */
public class SubsamplingScaleImageView extends View {

    private ImageSourceFactory.ImageSource source;
    private Bitmap bitmap;
    private int imageWidth, imageHeight;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dst = new RectF();

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(ImageSourceFactory.ImageSource source) {
        this.source = source;
        // Cleared first so that, if the new file can't be decoded, the old picture isn't drawn.
        bitmap = null;
        decode();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        decode();
    }

    /**
     * Waits for the view's size. The sample size halves the picture while it stays at least as
     * large as the area it is drawn in.
     */
    private void decode() {
        if (source == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions. BitmapFactory reports -1 for them when the
        // file can't be read, which the check below catches.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.path, options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        float scale = scale();
        int sample = 1;
        // For example, a 4000×3000 picture in a 1000×1000 view has scale 0.25 and target 1000×750.
        // Sample 2 gives 2000×1500 and 4 gives 1000×750, both large enough, while 8 would give 500
        // wide, so sample stays 4.
        while (imageWidth / (sample * 2) >= imageWidth * scale && imageHeight / (sample * 2) >= imageHeight * scale) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(source.path, options);
    }

    private float scale() {
        // The fit scale is capped at 1, so a 200×100 picture in a 1000×1000 view keeps scale 1 and
        // is drawn at its own size.
        return Math.min(1f, Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float scale = scale();
        float w = imageWidth * scale;
        float h = imageHeight * scale;
        // The rectangle comes from the original dimensions, so the sampled bitmap is stretched
        // back. For the 4000×3000 picture in a 1000×1000 view it is (0, 125, 1000, 875).
        dst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(bitmap, null, dst, paint);
    }
}
