/*
 * A fragment whose onCreateView returns null, so it shows no view; onResume only defers to
 * BaseFragment.
 */
package com.renlania.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BlankFragment extends BaseFragment{
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
