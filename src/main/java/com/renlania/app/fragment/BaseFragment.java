package com.renlania.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.b.j;

import com.renlania.app.util.Prefs;

/**
 * Shared state for the app's fragments: log tag, preferences, saved token and a context.
 */
public class BaseFragment extends j {
    protected String logTag;
    protected Context activityContext;
    protected Prefs prefs;
    protected String token;

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        logTag = getClass().getSimpleName();
        prefs = Prefs.getInstance();
        // A null token means no saved login. FeedFragment then builds one page and uses the public
        // feed.
        token = prefs.getString("token", null);
        if (c() == null){
            activityContext = b();
        }else {
            activityContext = c();
        }
    }

    @Override
    public void k() {
        super.k();
        // Re-read here as well as at creation, so activityContext is refreshed on this later call
        // too.
        if (c() == null){
            activityContext = b();
        }else{
            activityContext = c();
        }
    }
}
