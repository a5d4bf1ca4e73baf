/*
 * Shows images full screen in a swipeable pager, starting at the index given in the intent. A "1 /
 * N" counter follows the current page. With no "imgs" list, the single "img" URL is shown and the
 * counter is hidden. A broadcast on the image-quit action closes the screen.
 */
package com.renlania.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlania.app.R;
import com.renlania.app.customview.ScrollImageView.BasePagerAdapter;
import com.renlania.app.customview.ScrollImageView.GalleryViewPager;
import com.renlania.app.customview.ScrollImageView.ImagePagerAdapter;

import java.util.ArrayList;

/**
 * 点击图片之后的展示
 */
public class GalleryUrlActivity extends BaseActivity {
    private GalleryViewPager viewPager;
    private TextView sizeText;
    private TextView lineText;
    private TextView curPosText;
    /**
     * Zero-based start page, read from the "position" extra only when a list was passed.
     */
    private int position = 0;
    private ImageQuitReceiver imageQuitReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galleryviewpager);
        curPosText = (TextView) findViewById(R.id.tv_curPos);
        sizeText = (TextView) findViewById(R.id.tv_size);
        lineText = (TextView) findViewById(R.id.tv_line);
        viewPager = (GalleryViewPager) findViewById(R.id.viewer);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("imgs");
        setupTitleBar("");
        // Registered here and unregistered in onDestroy, so the two calls must stay paired across
        // the activity's life.
        imageQuitReceiver = new ImageQuitReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.renlania.app.imamge_quit");
        registerReceiver(imageQuitReceiver, intentFilter);

        boolean isSigleImg;
        // A null or empty list falls back to a one-item list built from the "img" extra.
        if (urls == null || urls.size() == 0) {
            isSigleImg = true;
            urls = new ArrayList<>();
            urls.add(getIntent().getStringExtra("img"));
        } else {
            isSigleImg = false;
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, urls);
        adapter.setOnPageChangeListener(new BasePagerAdapter.OnPageChangeListener() {

            @Override
            public void onPageChanged(int position) {
                // Pages are zero-based, so page 0 shows "1".
                curPosText.setText((position + 1) + "");
            }
        });
        // Keeps up to three pages on each side of the current one built, so nearby images do not
        // reload on each swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        if (!isSigleImg) {
            position = getIntent().getIntExtra("position", 0);
            viewPager.setCurrentItem(position);
            curPosText.setText((position + 1) + "");
            sizeText.setText(urls.size() + "");
        } else {
            // 单张图片就隐藏顶部计数器
            lineText.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
            curPosText.setVisibility(View.GONE);
        }

    }

    /**
     * Empty because onCreate builds the whole screen.
     */
    @Override
    public void initLayout() {

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(imageQuitReceiver);
        super.onDestroy();
    }

    private class ImageQuitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
