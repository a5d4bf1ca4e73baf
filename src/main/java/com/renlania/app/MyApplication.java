/*
 * Sets the static instance and starts the app-wide libraries (preferences, toasts, two image
 * loaders, logging, push registration) once per process in onCreate. It also keeps a list of
 * activities that screens add themselves to through addActivity, and finishAllActivities and
 * getTopActivityName read that list. The lifecycle callback only removes destroyed activities;
 * adding is left to the screens, so an activity that never calls addActivity is never tracked.
 */
package com.renlania.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renlania.app.util.Prefs;
import com.renlania.app.util.Toaster;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	private static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
	private static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";

	/**
	 * Null until onCreate runs, so before that getInstance returns null and getAppContext throws a
	 * NullPointerException.
	 */
	private static MyApplication instance;
	// Live activities in the order they were created; the last one is the top.
	private final List<Activity> activities = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the init calls below, so any code they reach through getInstance or
		// getAppContext already sees this application.
		instance = this;
		Prefs.getInstance().init(this);
		Toaster.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Fresco.initialize(this);
		com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter());
		MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

			@Override
			public void onActivityStarted(Activity activity) {}

			@Override
			public void onActivityResumed(Activity activity) {}

			@Override
			public void onActivityPaused(Activity activity) {}

			@Override
			public void onActivityStopped(Activity activity) {}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}
		});
	}

	public void addActivity(Activity activity) {
		// A second add of the same activity is ignored, so it appears once and keeps its first
		// position.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void finishAllActivities() {
		// Walks a copy, so removals made by onActivityDestroyed cannot change the list while the
		// loop runs.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	public String getTopActivityName() {
		if (activities.isEmpty()) {
			return null;
		}
		// Returns the last added entry. For example, after adding A and then B it returns B's full
		// class name.
		return activities.get(activities.size() - 1).getClass().getName();
	}
}
