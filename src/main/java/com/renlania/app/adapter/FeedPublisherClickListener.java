/*
 * One listener is made per feed item through create, and it keeps that FeedInfo for good. Binding
 * a row to another item needs a fresh listener. The listener holds the FeedsAdapter as long as the
 * view keeps it.
 */
package com.renlania.app.adapter;

import android.view.View;

import com.renlania.app.entity.FeedInfo;

/**
 * Ties one feed item to a view; a click has the adapter open that item's publisher home, with the
 * clicked view as anchor.
 */
final class FeedPublisherClickListener implements View.OnClickListener {

    private final FeedInfo info;
    private final FeedsAdapter adapter;

    private FeedPublisherClickListener(final FeedsAdapter adapter, final FeedInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public static View.OnClickListener create(final FeedsAdapter adapter, final FeedInfo info) {
        return new FeedPublisherClickListener(adapter, info);
    }

    @Override
    public void onClick(final View anchor) {
        adapter.openPublisherHome(info, anchor);
    }

}
