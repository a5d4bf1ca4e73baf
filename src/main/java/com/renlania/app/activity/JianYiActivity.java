/*
 * Feedback form: the title-bar menu button submits the entered text, and an empty entry only shows
 * a toast. A successful post closes the screen and confirms with a toast.
 */
package com.renlania.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlania.app.R;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.Toaster;

public class JianYiActivity extends BaseActivity {


    @Bind(R.id.et_content)
    EditText etContent;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_jianyi_fankui);
        setupTitleBar("建议与反馈");
        menuView.setText("提交");
        // The menu button is wired by hand, not by annotation, so the view binder attaches no
        // click listener here.
        menuView.setOnClickListener(view -> submitFeedback(view));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    void submitFeedback(View view) {
        String content = etContent.getText().toString();
        // Whitespace counts as content; only an empty string is rejected without a request.
        if (TextUtils.isEmpty(content)) {
            Toaster.showToast("请输入内容！");
        } else {
            // The text goes under the single key "text"; the screen stays open until the server
            // replies with success.
            new ApiRequest("https://api.service.example/priapi1/leave_message", HttpMethod.POST, "text", content) {
                @Override
                public void onSuccess(String result) {
                    // finish only schedules the close, so the toast and the field clear below
                    // still run.
                    finish();
                    Toaster.showToast("已反馈");
                    etContent.setText("");
                }
            };
        }


    }


}
