/*
 * Routing screen with no layout. It reads the stored "token", starts push registration, then
 * replaces itself with LoginActivity when there is no token or TabsActivity when there is one.
 */
package com.renlania.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.renlania.app.push.baidu.PushMetaUtil;
import com.renlania.app.util.Prefs;

public class MainActivity extends Activity {
    private Prefs prefs;
    private String token;

    /**
     * finish removes this screen, so Back from the next screen does not return here.
     */
    private void navigateNext() {
        Intent intent;
        if (token == null) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, TabsActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = Prefs.getInstance();
        token = prefs.getString("token", null);
        PushManager.startWork(getApplicationContext(),
                PushConstants.LOGIN_TYPE_API_KEY,
                PushMetaUtil.getMetaData(this, "api_key"));
        navigateNext();
    }
}
