/*
 * Test screen that fetches one fixed remote image through AsyncImageLoader, which reports a local
 * file path when done. It shows that file in a SubsamplingScaleImageView, and shows a download
 * failure toast instead when no path comes back.
 */
package com.renlania.app.activity;

import android.text.TextUtils;

import butterknife.ButterKnife;

import com.renlania.app.R;
import com.renlania.app.customview.BigImageView.ImageSourceFactory;
import com.renlania.app.customview.BigImageView.SubsamplingScaleImageView;
import com.renlania.app.customview.image.AsyncImageLoader;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;

public class TestPicActivity extends BaseActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.a);
        ButterKnife.bind(this);

        final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);
        final String url = "http://img.newsbox.example/feed/20160910/pfPWPWQUwpGQmpClR3Qovc6uBHNpsAcB.jpg_middle";

        AsyncImageLoader.getInstance().loadImage(url, new AsyncImageLoader.LoadCallback() {
            @Override
            public void onLoaded(String url, String localPath) {
                Logger.error(tag, "本地长图：" + localPath);
                // A null path and an empty path both count as failure, since TextUtils.isEmpty
                // covers each.
                if (!TextUtils.isEmpty(localPath)) {
                    try {
                        // An error while building the image source from the path is only printed.
                        imageView.setImage(ImageSourceFactory.fromPath(localPath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toaster.showToast("原图下载失败");
                }
            }
        });

    }


}
