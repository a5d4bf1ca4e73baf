/*
 * Edits one text field of the user's profile. The launching intent's "info" array gives the
 * endpoint, the parameter name and the title. The save menu checks the text according to the
 * parameter name and posts it; success returns RESULT_OK and closes the screen.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renlania.app.R;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.Toaster;

public class ChangeInfoActivity extends BaseActivity {

    private String[] infoArgs;
    private EditText contentEdit;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_change_info);

        contentEdit = (EditText) findViewById(R.id.et_content);
        // The extra must be present with at least three entries, or the title lookup below throws.
        infoArgs = getIntent().getStringArrayExtra("info");

        setupTitleBar(infoArgs[2]);
        menuView.setText(getString(R.string.save));
        menuView.setTextColor(getResources().getColor(R.color.tv_blue));
        menuView.setOnClickListener(view -> onSave(view));
    }

    void onSave(View view) {
        String s = contentEdit.getText().toString();
        if ("nick".equals(infoArgs[1])) {
            // A nick must be 2 to 8 chars inclusive, counted as UTF-16 units: "ab" passes, while a
            // single char or nine chars shows the toast and nothing is sent.
            if (s.length() > 8 || s.length() < 2)
                Toaster.showToast("昵称2～8个字！！");
            else {
                submitChange(s);
            }
        } else if ("info".equals(infoArgs[1])) {
            if (s.length() > 50)
                Toaster.showToast("不能超过50个字！");
            else
                submitChange(s);
        } else {
            submitChange(s);
        }
    }

    private void submitChange(String s) {
        // Posts s to infoArgs[0] under the parameter named by infoArgs[1]; on success the empty
        // RESULT_OK intent returns to AccountManagementActivity, which waits on code 204 and then
        // reloads the profile.
        new ApiRequest(infoArgs[0], HttpMethod.POST, infoArgs[1], s) {
            @Override
            public void onSuccess(String data) {
                Toaster.showToast(getString(R.string.change_succ));
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        };
    }

}
