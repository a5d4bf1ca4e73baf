/*
 * Small static helpers: read the installed version name, check a remote settings endpoint for a
 * newer release, show or hide the soft keyboard, and load a blurred square image through Fresco.
 * The update check compares the server's version number with the local one as floats. When the
 * server's is higher, it passes the release text and package link to UiHelper.showUpdateDialog.
 * That dialog's cancel button stores the time in Prefs under "Cur_Time", and this check reads the
 * value back to stay quiet for a day.
 */
package com.renlania.app.util;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;

import org.json.JSONObject;

public class AppUtils {

    /**
     * Returns the versionName from the package manager, or null if the lookup throws.
     */
    public static String getVersionName(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * showToast marks a check the user asked for: it skips the one-day quiet period and reports
     * when no update exists.
     */
    public static void checkForUpdate(final Context context, final boolean showToast) {

        String url = "https://api.pushhub.example/pubapi1/android_app_settings";
        new ApiRequest(url, HttpMethod.GET) {
            @Override
            public void onSuccess(String data) {

                Logger.info("xxx", "data:" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Logger.info("xxx", "jsonObject:" +jsonObject);
                    // The version name must parse as one decimal number, e.g. "1.5" gives 1.5f;
                    // null or any other form throws into the catch below, so nothing is shown.
                    final float currentVersion = Float.parseFloat(getVersionName(context));
                    Logger.info("xxx", "currentVersion:" +currentVersion);
                    final float latestVersion = (float) jsonObject.getDouble("version");
                    Logger.info("xxx", "latestVersion:" +latestVersion);
                    String content = jsonObject.getString("content");
                    Logger.info("xxx", "content:" +content);
                    String apkUrl = jsonObject.getString("new_pakage");

                    Long dismissedAt = Prefs.getInstance().getLong("Cur_Time",0);
                    Long now = System.currentTimeMillis();
                    // Seconds since the last dismissal; e.g. now = 1,000,000,000 ms and
                    // dismissedAt = 996,400,000 ms give 3600 s.
                    Long time = (now-dismissedAt)/1000;
                    Logger.info("xxx","time:"+(now-dismissedAt)/1000+"    dismissedAt:"+dismissedAt/1000+"    now:"+now/1000);

                    if (latestVersion > currentVersion) {
                        // Shows when never dismissed (0, which Prefs also returns before init),
                        // when more than 86400 s have passed, or when the user asked; with the
                        // 3600 s above and showToast false, the dialog stays hidden.
                        if(dismissedAt==0||time>24*60*60||showToast) {
                            UiHelper.showUpdateDialog(context, content, apkUrl);
                        }
                    }else if(showToast){
                        Toaster.showToast("当前已是最新版本");
                    }
                } catch (Exception e) {
                    Logger.error("xxx", "data:" +e.toString());
                }
            }
        };
    }


    public static void hideKeyboard(View view) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only while the input method is active, using the view's application window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }

    }

    public static void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so if the keyboard is already up this
        // call hides it.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void loadImage(String path, SimpleDraweeView imageView){
        // Forces a square view before the image arrives.
        imageView.setAspectRatio(1);
        try {
            // Every image loaded here is blurred by BoxBlurPostprocessor and rotated by its
            // orientation metadata.
            com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(path))
                    .setPostprocessor(new BoxBlurPostprocessor(10, 50))
                    .setAutoRotateEnabled(true)
                    .build();
            imageView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(imageView.getController())
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
