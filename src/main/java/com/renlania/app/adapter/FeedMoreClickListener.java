/*
 * create makes one listener per feed item, and each listener keeps the FeedInfo it was created
 * with. A row showing a different item therefore needs a new listener. The FeedsAdapter stays
 * referenced while the view holds it.
 */
package com.renlania.app.adapter;

import android.view.View;

import com.renlania.app.entity.FeedInfo;

/**
 * Ties one feed item to a view; a click asks the adapter to show that item's more menu, anchored
 * on the clicked view.
 */
final class FeedMoreClickListener implements View.OnClickListener {

    private final FeedInfo info;
    private final FeedsAdapter adapter;

    private FeedMoreClickListener(final FeedsAdapter adapter, final FeedInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public static View.OnClickListener create(final FeedsAdapter adapter, final FeedInfo info) {
        return new FeedMoreClickListener(adapter, info);
    }

    @Override
    public void onClick(final View anchor) {
        adapter.showMoreMenu(info, anchor);
    }

}
