/*
 * Gives every fragment subclass shared fields set up in onCreate: a log tag from the runtime
 * class's simple name, the Prefs singleton, the saved "token" string, and a context taken from the
 * host activity when attached, else from getContext().
 */
package com.renlania.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renlania.app.util.Prefs;

public class BaseFragment extends Fragment {
    protected String logTag;
    protected Context activityContext;
    protected Prefs prefs;
    protected String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = getClass().getSimpleName();
        prefs = Prefs.getInstance();
        // Read once per fragment creation and null when no "token" is stored; FeedFragment uses
        // null to pick its signed-out layout and endpoints.
        token = prefs.getString("token", null);
        if (getActivity() == null){
            activityContext = getContext();
        }else {
            activityContext = getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so that activityContext follows the current host activity.
        if (getActivity() == null){
            activityContext = getContext();
        }else{
            activityContext = getActivity();
        }
    }
}
