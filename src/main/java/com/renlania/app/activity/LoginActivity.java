/*
 * Login screen that offers a form button and three social platforms through ShareSDK. A platform
 * tap stores the chosen Platform and calls authorizePlatform. That call either posts an "already
 * authorized" message to handleMessage, or starts authorization with this activity as the
 * listener. onComplete then sends the platform user id, name, avatar, nickname and access token to
 * registerSnsUser. On success it saves the returned token in prefs under "token". The form button
 * writes "app_token" and goes to MainActivity.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.utils.UIHandler;
import com.renlania.app.R;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.push.PushTool;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Prefs;
import com.renlania.app.util.PressableView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {
    private ImageView ivHeader;
    private Button btnLogin = null;
    private EditText etEmailMobile, etPsw;
    private TextView tvForgotPsw, tvSuberRegist, tvWeibo, tvQq, tvWeixin;
    private Platform platform;


    /**
     * Turns a Platform action code into a readable name for the toasts, and falls back to
     * "UNKNOWN" for any code not listed.
     */
    public static String actionName(int action) {
        String res;
        switch (action) {
            case Platform.ACTION_AUTHORIZING:
                res = "ACTION_AUTHORIZING";
                break;
            case Platform.ACTION_GETTING_FRIEND_LIST:
                res = "ACTION_GETTING_FRIEND_LIST";
                break;
            case Platform.ACTION_FOLLOWING_USER:
                res = "ACTION_FOLLOWING_USER";
                break;
            case Platform.ACTION_SENDING_DIRECT_MESSAGE:
                res = "ACTION_SENDING_DIRECT_MESSAGE";
                break;
            case Platform.ACTION_SHARE:
                res = "ACTION_SHARE";
                break;
            case Platform.ACTION_TIMELINE:
                res = "ACTION_TIMELINE";
                break;
            case Platform.ACTION_USER_INFOR:
                res = "ACTION_USER_INFOR";
                break;
            default:
                res = "UNKNOWN";
                break;
        }
        return res;
    }

    /**
     * A null platform is ignored. An already valid session with a known user id skips
     * authorization. It sends UIHandler an empty ACTION_AUTHORIZING message whose arg1 is 0, so
     * handleMessage matches no case and shows no toast. A toast is shown directly instead.
     * Otherwise this activity becomes the listener, and showUser(null) asks for the current user's
     * profile, which also drives authorization. The result arrives in onComplete, onError or
     * onCancel.
     */
    private void authorizePlatform(Platform plat) {
        if (plat != null) {
            if (plat.isAuthValid() && plat.getDb().getUserId() != null) {
                UIHandler.sendEmptyMessage(Platform.ACTION_AUTHORIZING, LoginActivity.this);
                Toast.makeText(getApplicationContext(),"wo shouquan le",Toast.LENGTH_LONG).show();
                return;
            }
            plat.setPlatformActionListener(this);
            plat.SSOSetting(false);
            plat.showUser(null);
            plat.setPlatformActionListener(this);
            plat.authorize();
        }
    }

    /**
     * The access token is masked as *** in the logged URL while the real value goes into the
     * request parameters. Only onSuccess is overridden, so a failed request has no handling here.
     */
    private void registerSnsUser(String other_id, String other_web, String head_img, String nick, String access_token) {
        Logger.log("xxx", "url:https://api.vendor.example/pubapi1/sns_new_user?other_id=" + other_id + "&other_web=" + other_web + "&head_img=" + head_img + "&nick=" + nick + "&access_token=***");
        new ApiRequest("https://api.vendor.example/pubapi1/sns_new_user", HttpMethod.POST,
                "other_id", other_id,
                "other_web", other_web,
                "head_img", head_img,
                "nick", nick,
                "access_token", access_token
        ) {
            @Override
            public void onSuccess(String data) {
                // The platform's stored account is removed before parsing, so it is cleared even
                // if the response is not valid JSON. This uses the platform field set in onClick.
                platform.removeAccount(true);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The "token" key is the one MainActivity and LoadActivity read to skip login.
                    // If parsing fails, no token is stored and push info is not reported.
                    prefs.putString("token", jsonObject.getString("token"));
                    new PushTool().reportPushInfo(context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Every clickable view uses this activity as its listener, so all taps meet in onClick.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_login);
        tvForgotPsw = (TextView) findViewById(R.id.tvForgotPsw);
        tvSuberRegist = (TextView) findViewById(R.id.tvSuberRegist);
        etEmailMobile = ((EditText) findViewById(R.id.etEmailMobile));
        etPsw = ((EditText) findViewById(R.id.etPsw));
        btnLogin = (Button) findViewById(R.id.btnLogin);

        tvWeibo = ((TextView) findViewById(R.id.tv_weibo));
        tvQq = ((TextView) findViewById(R.id.tv_qq));
        tvWeixin = ((TextView) findViewById(R.id.tv_weixin));

        tvForgotPsw.setOnClickListener(this);
        tvSuberRegist.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        tvWeixin.setOnClickListener(this);
        tvQq.setOnClickListener(this);
        tvWeibo.setOnClickListener(this);

        ivHeader = (ImageView) findViewById(R.id.iv);
        // The header image gets press feedback, but releasing it does nothing.
        new PressableView(ivHeader) {
            @Override
            public void onReleased(View v) {

            }
        };
    }

    /**
     * arg1 selects the outcome: 1 is completed, 2 is error and 3 is canceled. arg2 is passed
     * through actionName for the toast text. Any other arg1 shows nothing. Returning false reports
     * the message as not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        String text = actionName(msg.arg2);
        Platform plat = (Platform) msg.obj;
        switch (msg.arg1) {
            case 1:
                Toast.makeText(this, plat.getName() + " completed at " + text, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, plat.getName() + " caught error at " + text, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, plat.getName() + " canceled at " + text, Toast.LENGTH_SHORT).show();
                break;
        }

        return false;
    }

    /**
     * Cancellation is ignored, and the user stays on this screen with no message.
     */
    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * The chosen Platform is kept in a field because registerSnsUser's success callback later
     * calls removeAccount on it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_weibo:
                platform = ShareSDK.getPlatform("SinaWeibo");
                authorizePlatform(platform);
                break;
            case R.id.tv_weixin:
                platform = ShareSDK.getPlatform("Wechat");
                authorizePlatform(platform);
                break;
            case R.id.tv_qq:
                platform = ShareSDK.getPlatform("QQ");
                authorizePlatform(platform);
                break;
            case R.id.btnLogin:
                // The value goes to the Prefs singleton under "app_token". MainActivity then
                // routes on the "token" key instead.
                Prefs.getInstance().putString("app_token", "login");
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }


    /**
     * The user id and token come from the platform's stored data. The avatar and nickname are
     * taken from the user map under "figureurl_2" and "nickname". Either key being absent makes
     * toString throw.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        Logger.log("xxx", stringObjectHashMap.toString() + "     userId: " + platform.getDb().getUserId());
        registerSnsUser(platform.getDb().getUserId(), platform.getName().toString(), stringObjectHashMap.get("figureurl_2").toString(), stringObjectHashMap.get("nickname").toString(), platform.getDb().getToken());
    }

    /**
     * Errors are ignored, so a failed authorization leaves the screen unchanged and nothing is
     * registered.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }
}
