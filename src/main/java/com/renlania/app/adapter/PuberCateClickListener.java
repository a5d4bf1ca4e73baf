/*
 * A per-row click listener that keeps the PuberTuijianInfo it was built with and passes it, with
 * the clicked view, to PuberTuiJianAdapter.startCateActivity.
 */
package com.renlania.app.adapter;

import android.view.View;

import com.renlania.app.entity.PuberTuijianInfo;

final class PuberCateClickListener implements View.OnClickListener {

    private final PuberTuijianInfo info;
    private final PuberTuiJianAdapter adapter;

    private PuberCateClickListener(final PuberTuiJianAdapter adapter, final PuberTuijianInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    /**
     * Built only through this factory. Since info is fixed at creation, a rebound row needs a new
     * listener.
     */
    public static View.OnClickListener create(final PuberTuiJianAdapter adapter, final PuberTuijianInfo info) {
        return new PuberCateClickListener(adapter, info);
    }

    @Override
    public void onClick(final View anchor) {
        adapter.startCateActivity(info, anchor);
    }

}
