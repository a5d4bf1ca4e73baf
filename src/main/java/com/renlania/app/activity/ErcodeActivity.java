/*
 * Shows the signed-in user's QR code, loaded as an image from a URL that carries the session
 * token. It also has a scan button that opens ErCodeScanActivity.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renlania.app.R;
import com.renlania.app.util.ImageOptions;
import com.renlania.app.util.Logger;

public class ErcodeActivity extends BaseActivity {
    private ImageView qrImageView;
    private ImageView backButton;
    private TextView titleView;
    private TextView scanButton;

    void onScanClick(final View target){
        startActivity(new Intent(context, ErCodeScanActivity.class));
    }

    /**
     * Must run before loadQrCode, because qrImageView is found here.
     */
    private void initViews() {
        qrImageView = (ImageView) findViewById(R.id.iv_ercode);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        scanButton = (TextView) findViewById(R.id.tv_saoyisao);

        scanButton.setOnClickListener(this::onScanClick);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_ercode);
        initViews();
        // token is an inherited field. It is sent as a query parameter so that the server returns
        // this user's code.
        String resultString= "https://api.service.example/priapi1/my_qrcode?token="+token;
        loadQrCode(resultString);
        // The token itself is kept out of the log
        Logger.error(tag, "resultString:https://api.service.example/priapi1/my_qrcode?token=***");
        setupTitleBar(getString(R.string.ercode));
    }

    public void loadQrCode(String resultString) {
        // The image loader fetches the URL in the background and sets the image on the view, using
        // the app's default display options.
        ImageLoader.getInstance().displayImage(resultString, qrImageView, ImageOptions.defaultOptions());
    }
}
