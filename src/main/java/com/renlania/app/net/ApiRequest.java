/*
 * Base for the app's API calls. A subclass is created with a URL, a method and alternating
 * key/value params, and the constructor builds and sends the request at once through OkHttpUtils.
 * Both submit paths add the same token, client and version headers, then pass the body to
 * handleResponse. handleResponse reads the server's code field and routes to the abstract
 * onSuccess or the overridable onFailure, while transport errors go straight to onFailure with
 * code -1. The no-argument constructor sends nothing, leaving uploadFile to set up a POST builder
 * with files before submitting.
 */
package com.renlania.app.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.renlania.app.MyApplication;
import com.renlania.app.util.AppUtils;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Prefs;
import com.renlania.app.util.Toaster;
import com.renlania.app.util.UiHelper;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest {

    private com.zhy.http.okhttp.builder.PostFormBuilder postBuilder;
    private com.zhy.http.okhttp.builder.GetBuilder getBuilder;

    public ApiRequest(String url, HttpMethod method, String... params) {
        // The toast only warns; the request is still built and sent, and a dead network then
        // surfaces through onError.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toaster.showToast("网络异常，请检查您的网络");
        }
        Logger.info("xm", "url:" + url);
        switch (method) {
            case POST:
                postBuilder = com.zhy.http.okhttp.OkHttpUtils.post().url(url);
                submitPost(params);
                break;
            case GET:
                getBuilder = com.zhy.http.okhttp.OkHttpUtils.get().url(url);
                submitGet(params);
            default:
                break;
        }
    }

    public ApiRequest() {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toaster.showToast("网络异常，请检查您的网络");
        }
    }

    private void submitPost(String[] params) {

        // params alternate key, value
        for (int i = 0; i < params.length; i += 2) {
            // params is read in pairs, e.g. ("total","50","method",null) sends only total=50; a
            // null value drops its key, and an odd-length array throws at params[i + 1].
            if (params[i + 1] != null) {
                postBuilder.addParams(params[i], params[i + 1]);
            }
        }
        HashMap<String, String> hashMap = new HashMap<>();
        Context context = MyApplication.getAppContext();
        hashMap.put("token", Prefs.getInstance().getString("token", ""));
        hashMap.put("myclient", "android");
        hashMap.put("myversion", AppUtils.getVersionName(context));
        postBuilder.headers(hashMap);
        postBuilder.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                Toaster.showToast("请求数据失败");
                onFailure(-1, "网络异常");
            }

            @Override
            public void onResponse(final String response, int id) {
                Logger.debug("NetUtils", "response:" + response);
                handleResponse(response);
            }
        });
    }

    /**
     * No-op by default; subclasses override it to react to transport errors (code -1) and to any
     * server code other than 1.
     */
    public void onFailure(int code, String msg) {
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void handleResponse(String response) {
        com.orhanobut.logger.Logger.json(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-integer code throws JSONException and ends in the catch below with
            // onFailure(-1, ...).
            int code = jsonObject.getInt("code");
            if (code == 1) {//操作成功
                try {
                    // getString coerces the value to text, so an object or array in data arrives
                    // as its JSON string for the subclass to parse; a missing data field gives
                    // onSuccess(null).
                    String data = jsonObject.getString("data");
                    onSuccess(data);
                } catch (JSONException e) {
                    onSuccess(null);
                }
            } else {
                // Each branch only adds a toast, a re-login or a log line; every code other than
                // 1, including unlisted ones such as -9, still reaches the onFailure call below.
                if (code == -1) {
                    // If info or its detail is absent, this line (and for other codes the
                    // onFailure call below) throws, so the catch reports -1 with the generic
                    // message instead.
                    Toaster.showToast(jsonObject.getJSONObject("info").getString("detail"));
                    com.orhanobut.logger.Logger.e("操作失败：" + "    response: " + response);
                } else if (code == -2) {
                    UiHelper.handleTokenExpired();
                    com.orhanobut.logger.Logger.e("未登录，需要登录：" + "    response: " + response);
                } else if (code == -3) {
                    com.orhanobut.logger.Logger.e("参数错误：" + "    response: " + response);
                } else if (code == -4) {
                    com.orhanobut.logger.Logger.e("数据未更新：" + "    response: " + response);
                } else if (code == -5) {
                    com.orhanobut.logger.Logger.e("需要图片验证码：" + "    response: " + response);
                } else if (code == 0) {
                    com.orhanobut.logger.Logger.e("暂无：" + "    response: " + response);
                }
                onFailure(code, (jsonObject.getJSONObject("info").getString("detail")));
            }
        } catch (Exception e) {
            // This catch also receives exceptions thrown inside onSuccess and onFailure overrides;
            // only JSONException ones lead to onFailure, anything else is just logged.
            com.orhanobut.logger.Logger.e("错误：" + e.toString() + "    response: " + response);
            // a body that isn't the expected JSON, or an error without its info, still ends the request
            if (e instanceof JSONException) {
                onFailure(-1, "请求数据失败");
            }
        }
    }

    public abstract void onSuccess(String response);

    private void submitGet(String[] params) {

        // params alternate key, value
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                getBuilder.addParams(params[i], params[i + 1]);
            }
        }
        HashMap<String, String> hashMap = new HashMap<>();
        Context context = MyApplication.getAppContext();
        hashMap.put("token", Prefs.getInstance().getString("token", ""));
        hashMap.put("myclient", "android");
        hashMap.put("myversion", AppUtils.getVersionName(context));
        getBuilder.headers(hashMap);
        getBuilder.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                Toaster.showToast("请求数据失败");
                // Same flow as submitPost, except the message passed on for transport errors is
                // 请求数据失败 rather than 网络异常.
                onFailure(-1, "请求数据失败");
            }

            @Override
            public void onResponse(final String response, int id) {

                Logger.error("NetUtils", "response:" + response);
                handleResponse(response);
            }
        });
    }

    /**
     * Meant for an instance made with the no-argument constructor: it replaces postBuilder and
     * attaches every file in fileHashMap under the same form key. It then sends through
     * submitPost, so extra params and headers are added exactly as for a plain POST.
     */
    public void uploadFile(final String url, String key, HashMap<String, File> fileHashMap, String... param) {
        postBuilder = com.zhy.http.okhttp.OkHttpUtils.post().url(url);
        Logger.info("xxx","url:"+url);
        postBuilder.files(key, fileHashMap);
        submitPost(param);
    }
}
