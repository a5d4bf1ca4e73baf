/*
 * Keeps the process-wide text log that the Baidu receiver appends to, and reads one string entry
 * from the app's manifest meta-data. getMetaData returns null when either argument is null, when
 * the package or its meta-data bundle cannot be found, or when the key is absent.
 */
package com.renlania.app.push.baidu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class PushMetaUtil {
	/**
	 * Starts empty; MyPushMessageReceiver replaces it with the extended text on each pass-through
	 * message.
	 */
	public static String messageLog = "";

	public static String getMetaData(Context context, String metaDataName) {
	       String data = null;
	       if (context == null || metaDataName == null) {
	           return null;
	       }
	       try {
	           ApplicationInfo ai = context.getPackageManager()
	                   .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	           Bundle bundle = null;
	           if (ai != null) {
	               bundle = ai.metaData;
	           }
	           if (bundle != null) {
	               // Bundle.getString returns null when the manifest stores this key as a
	               // non-string type, such as a number.
	               data = bundle.getString(metaDataName);
	           }
	       } catch (PackageManager.NameNotFoundException e) {
	           Log.e("PushDemoActivity", "error " + e.getMessage());
	       }

	       return data;
	   }
}
