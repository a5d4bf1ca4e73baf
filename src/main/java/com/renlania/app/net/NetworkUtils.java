/*
 * Reports whether the device has a usable active network, read through ConnectivityManager with
 * the application context.
 */
package com.renlania.app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.renlania.app.MyApplication;

/**
 * 获取网络连接
 *
 */

public class NetworkUtils {
    //默认的APN
    private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Check if there is any connectivity
     */
    public static boolean isNetworkAvailable() {
        Context context = MyApplication.getAppContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself available; it does not check
        // that any server is reachable.
        return (info != null && info.isAvailable());
    }

}
