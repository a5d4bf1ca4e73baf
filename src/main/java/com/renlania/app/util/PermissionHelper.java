/*
 * Serves the runtime permission flow: checkAndRequest asks for whatever is missing, the activity's
 * onRequestPermissionsResult hands its arrays to allGranted, joinNames turns the denied list into
 * one line of display names, and openAppSettings opens the app's system settings page.
 * Activity.checkSelfPermission and requestPermissions exist from API level 23.
 */
package com.renlania.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

	public static final String[] REQUIRED_PERMISSIONS = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CAMERA
	};

	/**
	 * Returns true when all permissions are granted; otherwise requests the missing ones (the answer
	 * comes to onRequestPermissionsResult with reqCode) and returns false.
	 */
	public static boolean checkAndRequest(Activity activity, String[] permissions, int reqCode) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			return true;
		}
		activity.requestPermissions(missing.toArray(new String[missing.size()]), reqCode);
		return false;
	}

	/**
	 * Adds each denied permission to deniedOut; true when there were results and none was denied.
	 */
	public static boolean allGranted(int[] results, String[] perms, List<String> deniedOut) {
		// results and perms are indexed together, so both must come from the same result callback;
		// deniedOut is only appended to, and entries already in it make the result false.
		for (int i = 0; i < results.length; i++) {
			if (results[i] != PackageManager.PERMISSION_GRANTED) {
				deniedOut.add(perms[i]);
			}
		}
		// An empty results array, which Android delivers when a request is interrupted, counts as
		// not granted.
		return results.length > 0 && deniedOut.isEmpty();
	}

	public static String joinNames(List<String> permissions) {
		StringBuilder sb = new StringBuilder();
		for (String permission : permissions) {
			if (sb.length() > 0) {
				// The separator goes before every name but the first: CAMERA then READ_PHONE_STATE
				// give 相机、读取手机状态 plus a newline, and an empty list gives an empty string.
				sb.append("、");
			}
			sb.append(nameOf(permission));
		}
		if (sb.length() > 0) {
			sb.append("\n");
		}
		return sb.toString();
	}

	private static String nameOf(String permission) {
		switch (permission) {
			case Manifest.permission.READ_EXTERNAL_STORAGE:
				return "读取存储卡";
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				return "写入存储卡";
			case Manifest.permission.READ_PHONE_STATE:
				return "读取手机状态";
			case Manifest.permission.CAMERA:
				return "相机";
			default:
				return permission;
		}
	}

	public static void openAppSettings(Context context, String pkg) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
		// NEW_TASK lets a context that is not an activity start the settings screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
