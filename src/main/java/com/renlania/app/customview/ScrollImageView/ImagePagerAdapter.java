/*
 * Builds each picture page as a new ImageView that Universal Image Loader fills from the url at
 * that position, and the base class removes it again when the pager drops the page. The url list
 * is held by reference, so getCount reads its current size on every call.
 */
package com.renlania.app.customview.ScrollImageView;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One page per picture url. A tap on a picture sends the broadcast that closes the viewer.
 */
public class ImagePagerAdapter extends BasePagerAdapter {
    private Context context;
    private List<String> urls;

    public ImagePagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> {
            Intent intent = new Intent("com.renlania.app.imamge_quit");
            // Limiting the broadcast to this app's package means only receivers inside the app get
            // it.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        });
        ImageLoader.getInstance().displayImage(urls.get(position), imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }
}
