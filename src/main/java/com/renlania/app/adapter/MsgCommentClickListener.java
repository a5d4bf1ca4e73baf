/*
 * A per-row click listener that keeps the MsgInfo it was created with and hands it, together with
 * the clicked view, to MsgCommentAdapter.openFeedDetail.
 */
package com.renlania.app.adapter;

import android.view.View;

import com.renlania.app.entity.MsgInfo;

final class MsgCommentClickListener implements View.OnClickListener {

    private final MsgInfo info;
    private final MsgCommentAdapter adapter;

    private MsgCommentClickListener(final MsgCommentAdapter adapter, final MsgInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    /**
     * The captured info is final, so a row that is bound to new data needs a new listener.
     */
    public static View.OnClickListener create(final MsgCommentAdapter adapter, final MsgInfo info) {
        return new MsgCommentClickListener(adapter, info);
    }

    @Override
    public void onClick(final View anchor) {
        adapter.openFeedDetail(info, anchor);
    }

}
