/*
 * A per-row click listener that keeps the MsgInfo it was created with and passes it, along with
 * the clicked view, to MsgLikeAdapter.openFeedDetail.
 */
package com.renlania.app.adapter;

import android.view.View;

import com.renlania.app.entity.MsgInfo;

final class MsgLikeClickListener implements View.OnClickListener {

    private final MsgInfo info;
    private final MsgLikeAdapter adapter;

    private MsgLikeClickListener(final MsgLikeAdapter adapter, final MsgInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    /**
     * Because info is fixed at creation, a rebound row needs a freshly created listener.
     */
    public static View.OnClickListener create(final MsgLikeAdapter adapter, final MsgInfo info) {
        return new MsgLikeClickListener(adapter, info);
    }

    @Override
    public void onClick(final View anchor) {
        adapter.openFeedDetail(info, anchor);
    }

}
