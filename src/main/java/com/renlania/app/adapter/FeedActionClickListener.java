package com.renlania.app.adapter;

import android.view.View;

import com.renlania.app.entity.FeedInfo;

/**
 * Ties one feed item to a view; a click has the adapter open that item's publisher home, with the
 * clicked view as anchor.
 */
final class FeedActionClickListener implements View.OnClickListener {

    private final FeedInfo info;
    private final FeedsAdapter adapter;

    private FeedActionClickListener(final FeedsAdapter adapter, final FeedInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public static View.OnClickListener create(final FeedsAdapter adapter, final FeedInfo info) {
        return new FeedActionClickListener(adapter, info);
    }

    @Override
    public void onClick(final View anchor) {
        adapter.openPublisherHome(info, anchor);
    }

}
