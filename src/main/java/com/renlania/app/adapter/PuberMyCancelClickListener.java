/*
 * Each cancel button gets its own listener from create, fixed to one PuberInfo, so a row reused
 * for another publisher needs a new listener. The PuberMyAdapter stays referenced while the button
 * holds it.
 */
package com.renlania.app.adapter;

import android.view.View;

import com.renlania.app.entity.PuberInfo;

/**
 * Ties one followed publisher to its cancel button; a click hands that publisher to the adapter's
 * cancel handling.
 */
final class PuberMyCancelClickListener implements View.OnClickListener {

    private final PuberInfo info;
    private final PuberMyAdapter adapter;

    private PuberMyCancelClickListener(final PuberMyAdapter adapter, final PuberInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public static View.OnClickListener create(final PuberMyAdapter adapter, final PuberInfo info) {
        return new PuberMyCancelClickListener(adapter, info);
    }

    @Override
    public void onClick(final View anchor) {
        adapter.onCancelClick(info, anchor);
    }

}
