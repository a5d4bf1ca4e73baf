/*
 * Shows short toasts through one shared Toast bound to the Application, so init must run before
 * the first show. Reusing the Toast means a new message replaces the current text instead of
 * queueing behind it.
 */
package com.renlania.app.util;

import android.app.Application;
import android.widget.Toast;

public class Toaster {
	private static Application application;
	private static Toast toast = null;

	public static void init(Application application) {
		Toaster.application = application;
	}

	public static void showToast(String res) {
		if (toast == null) {
			toast = Toast.makeText(application, res, Toast.LENGTH_SHORT);

		} 
		toast.setText(res);
		toast.show();
		
	}

	/**
	 * res is a string resource id, shown through the same shared Toast.
	 */
	public static void showToastRes(int res) {
		if (toast == null) {
			toast = Toast.makeText(application, res, Toast.LENGTH_SHORT);

		} 
		toast.setText(res);
		toast.show();
	}

}
