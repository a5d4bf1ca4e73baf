/*
 * Shows the text from the "scanReuslt" intent extra under a title bar.
 */
package com.renlania.app.activity;

import android.widget.TextView;

import com.renlania.app.R;

public class ScanResultActivity extends BaseActivity {

    private TextView resultView;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_scan_result);
        resultView = (TextView) findViewById(R.id.tv_reuslt);
        String result = getIntent().getStringExtra("scanReuslt");
        resultView.setText(result);
        setupTitleBar("扫描结果");
    }
}
